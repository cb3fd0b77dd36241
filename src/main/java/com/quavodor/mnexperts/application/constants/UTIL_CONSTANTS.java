/*
 * Holds the sender name string used for SMS verification.
 */
package com.quavodor.mnexperts.application.constants;

public interface UTIL_CONSTANTS {
    String SMS_VERIFICATION_SENDER_NUMBER = "SENDER";

}
