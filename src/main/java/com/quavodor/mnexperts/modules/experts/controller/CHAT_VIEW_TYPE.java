/*
 * Integer view-type codes that tell chat row kinds apart, from incoming messages to calls.
 */
package com.quavodor.mnexperts.modules.experts.controller;

public interface CHAT_VIEW_TYPE {
    int INCOMING = 0;
    int OUTGOING = 1;
    int DATE = 2;
    int CUSTOM_MESSAGE = 3;
    int CHANNEL_CUSTOM_MESSAGE = 4;
    int CALL = 5;
}
