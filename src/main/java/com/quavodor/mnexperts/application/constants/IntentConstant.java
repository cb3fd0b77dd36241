/*
 * Declares no constants, so implementing it adds nothing.
 */
package com.quavodor.mnexperts.application.constants;

public interface IntentConstant {
}
