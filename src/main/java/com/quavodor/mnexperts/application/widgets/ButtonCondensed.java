/*
 * Button that applies the PTNarrwowbold.ttf typeface from Typefaces.get. The context-only
 * constructor passes null attributes to the two-argument one, so either path sets the font.
 */
package com.quavodor.mnexperts.application.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonCondensed extends Button {

	public ButtonCondensed(Context context) {
		this(context, null);
	}

	public ButtonCondensed(Context context, AttributeSet attrs) {
		super(context, attrs);
			setTypeface(Typefaces.get(context, "PTNarrwowbold.ttf"));

	}
}
