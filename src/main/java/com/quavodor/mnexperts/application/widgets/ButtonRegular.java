/*
 * Button that applies the PTsansregular.ttf typeface from Typefaces.get. The context-only
 * constructor delegates with null attributes, so code-created and inflated buttons match.
 */
package com.quavodor.mnexperts.application.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonRegular extends Button {

	public ButtonRegular(Context context) {
		this(context, null);
	}

	public ButtonRegular(Context context, AttributeSet attrs) {
		super(context, attrs);
			setTypeface(Typefaces.get(context, "PTsansregular.ttf"));

	}
}
