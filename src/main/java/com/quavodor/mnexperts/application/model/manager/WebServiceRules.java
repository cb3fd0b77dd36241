/*
 * Declares the request operations a web service manager offers: GET, POST, multipart file upload
 * and PUT, each given headers and an API name, plus cancelling requests by tag.
 */
package com.quavodor.mnexperts.application.model.manager;

import java.io.File;
import java.util.Map;

public interface WebServiceRules {

    void getData(String url, Map<String, String> header, String apiName);

    void postData(String url, Map<String, String> header, Map<String, String> params, String apiName);

    void uploadFiles(String url, Map<String, String> header, Map<String, String> params, Map<String, File> files, String apiName);

    void putData(String url, Map<String, String> header, Map<String, String> params, String apiName);

    void cancelRequestByTag(String tag);
}
