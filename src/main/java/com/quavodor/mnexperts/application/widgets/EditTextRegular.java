/*
 * EditText that applies the PTsansregular.ttf typeface from Typefaces.get. The context-only
 * constructor delegates with null attributes, so both construction paths set this font.
 */
package com.quavodor.mnexperts.application.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextRegular extends EditText {

	public EditTextRegular(Context context) {
		this(context, null);

	}

	public EditTextRegular(Context context, AttributeSet attrs) {
		super(context, attrs);

			setTypeface(Typefaces.get(context, "PTsansregular.ttf"));

	}

}
