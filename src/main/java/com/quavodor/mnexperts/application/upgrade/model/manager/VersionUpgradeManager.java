/*
 * Asks the server for the app's version-upgrade status by passing a fixed endpoint and the
 * caller's request tag to the inherited getData. The parser and listener given to the constructor
 * are handed to the Manager base class.
 */
package com.quavodor.mnexperts.application.upgrade.model.manager;

import com.quavodor.mnexperts.application.model.listener.OnAPIResponseListener;
import com.quavodor.mnexperts.application.model.manager.Manager;
import com.quavodor.mnexperts.application.model.parser.ApiParser;

public class VersionUpgradeManager extends Manager {

    public static final String API_GET_UPDATE_VERSION = "https://www.learning-portal.example/mobileapi/validate_version";

    public VersionUpgradeManager(ApiParser apiParser, OnAPIResponseListener apiResponseListener) {
        super(apiParser, apiResponseListener);
    }

    public VersionUpgradeManager() {
        super();
    }

    public void getVersionUpgradeData(String requestTag) {
        // null is passed as the second argument of getData, and the request tag goes through
        // unchanged.
        this.getData(API_GET_UPDATE_VERSION, null, requestTag);
    }
}
