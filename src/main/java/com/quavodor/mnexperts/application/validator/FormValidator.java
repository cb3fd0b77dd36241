package com.quavodor.mnexperts.application.validator;

import android.text.TextUtils;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Form field checks. A failed check shows its message as the field layout's error.
 */
public class FormValidator {

    /**
     * Blank means empty after trimming. Blank text sets message as the layout's error and returns
     * false; otherwise the error is cleared and true is returned.
     */
    public boolean isNotBlank(EditText editText, String message, TextInputLayout textInputLayout) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            textInputLayout.setError(message);
            return false;
        }
        textInputLayout.setError(null);
        return true;
    }
}
