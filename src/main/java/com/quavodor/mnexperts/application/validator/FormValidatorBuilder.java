package com.quavodor.mnexperts.application.validator;

import android.app.Activity;
import android.content.Context;

/**
 * Hands out the form validator screens use.
 */
public class FormValidatorBuilder {

    /**
     * Called once at app start for app-wide rules. No rule source exists, so there is nothing to
     * load and the validators use their built-in checks only.
     */
    public static void buildAppFormValidatorRulesFromNetwork(Context context) {
    }

    public static FormValidator buildAppFormValidator(Activity activity) {
        return new FormValidator();
    }
}
