/*
 * Button that applies the PTbold.ttf typeface from Typefaces.get in its constructor. The
 * one-argument constructor delegates with null attributes, so code and XML inflation get the same
 * font.
 */
package com.quavodor.mnexperts.application.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Extends the button with PT Bold font
 * 
 */
public class ButtonBold extends Button {

	public ButtonBold(Context context) {
		this(context, null);
	}

	public ButtonBold(Context context, AttributeSet attrs) {
		super(context, attrs);
			setTypeface(Typefaces.get(context, "PTbold.ttf"));
	}
}
