/*
 * User-facing messages for a failed network connection, in two wordings, and for a generic error
 * that asks the user to retry later.
 */
package com.quavodor.mnexperts.application.constants;

public interface MessageConstants {
    String NO_NETWORK_MESSAGE_NEW = "Oops! Your network is refusing to connect with our servers. Don't worry. Try again, in a bit :)";
    String NO_NETWORK_MESSAGE = "No Internet Access! Please check your network settings and try again.";
    String SOMETHING_WENT_WRONG_MESSAGE = "Sorry! Something went wrong. Please try again later.";
}
