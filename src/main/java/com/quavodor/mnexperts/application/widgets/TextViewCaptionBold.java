/*
 * TextView that applies the PTCcaption.ttf typeface from Typefaces.get. The context-only
 * constructor forwards null attributes, so views built in code and inflated from XML share it.
 */
package com.quavodor.mnexperts.application.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewCaptionBold extends TextView {

	public TextViewCaptionBold(Context context) {
		this(context, null);
	}

	public TextViewCaptionBold(Context context, AttributeSet attrs) {
		super(context, attrs);

		setTypeface(Typefaces.get(context, "PTCcaption.ttf"));

	}
}
