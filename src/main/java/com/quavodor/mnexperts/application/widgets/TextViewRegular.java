/*
 * TextView that applies the PTsansregular.ttf typeface from Typefaces.get. The context-only
 * constructor delegates with null attributes, so code-created and inflated views match.
 */
package com.quavodor.mnexperts.application.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewRegular extends TextView {

	public TextViewRegular(Context context) {
		this(context, null);
	}

	public TextViewRegular(Context context, AttributeSet attrs) {
		super(context, attrs);

		setTypeface(Typefaces.get(context, "PTsansregular.ttf"));
	}
}
