/*
 * TextView that applies the PTNarrwowbold.ttf typeface from Typefaces.get. The context-only
 * constructor delegates with null attributes, so both construction paths set this font.
 */
package com.quavodor.mnexperts.application.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewCondensed extends TextView {

	public TextViewCondensed(Context context) {
		this(context, null);
	}

	public TextViewCondensed(Context context, AttributeSet attrs) {
		super(context, attrs);

		setTypeface(Typefaces.get(context, "PTNarrwowbold.ttf"));
	}
}
