package com.quavodor.mnexperts.application.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Extends the text view with PT Bold font
 * 
 */
public class TextViewBold extends TextView {

	public TextViewBold(Context context) {
		this(context, null);
	}

	/**
	 * @param context context
	 * @param attrs attrs
	 */
	public TextViewBold(Context context, AttributeSet attrs) {
		// Setting the typeface after super() overrides any typeface or font family given in the
		// XML attributes.
		super(context, attrs);
		
		setTypeface(Typefaces.get(context, "PTbold.ttf"));
	}
}
