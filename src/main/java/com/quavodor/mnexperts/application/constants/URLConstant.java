/*
 * Server base URLs, with DOMAIN_NAME selecting one of the two.
 */
package com.quavodor.mnexperts.application.constants;

public interface URLConstant {
    final String LIVE_SERVER = "http://www.learning-portal.example";
    final String QA_SERVER = "http://qa-portal.example";
    /**
     * Pointing at QA means assigning QA_SERVER here instead.
     */
    final String DOMAIN_NAME = LIVE_SERVER;
}
