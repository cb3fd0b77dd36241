/*
 * Sends the app's API calls through one shared Volley queue and routes each answer back by its
 * apiName. GET, POST and PUT go through a StringRequest that takes its headers and form params
 * from the caller's maps. File uploads go through MultipartRequest, which builds its whole body in
 * memory. On success the response text goes to the parser and the result to the listener; a
 * JSONException from the parser becomes onAPIParsingException, and any Volley error becomes
 * onInternalServerError. The parser and listener must be set, by the two-argument constructor or
 * initWebService, before a request is made, because the listeners call them directly.
 */
package com.quavodor.mnexperts.application.model.manager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.j256.ormlite.dao.Dao;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.constants.MessageConstants;
import com.quavodor.mnexperts.application.model.database.ORMDatabaseHelper;
import com.quavodor.mnexperts.application.model.listener.OnAPIResponseListener;
import com.quavodor.mnexperts.application.model.parser.ApiParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.Map;

import org.json.JSONException;

/**
 * Base of the managers. Requests go through ApplicationObject's Volley queue, tagged with
 * apiName. The response text goes to the parser, and the parsed result to the listener, both with
 * apiName. The parser and listener are taken when the request is made, so a later initWebService
 * does not redirect a request already sent.
 */
public class Manager implements WebServiceRules {

    private ApiParser apiParser;
    private OnAPIResponseListener onAPIResponseListener;
    private Dao dao;

    /**
     * Ready for requests at once; the no-argument and Dao constructors leave the parser and
     * listener null until initWebService is called.
     */
    public Manager(ApiParser apiParser, OnAPIResponseListener onAPIResponseListener) {
        initWebService(apiParser, onAPIResponseListener);
    }

    public Manager() {
    }

    public Manager(Dao dao) {
        this.dao = dao;
    }

    /**
     * Sets the parser and listener for the requests made after this call.
     */
    public void initWebService(ApiParser apiParser, OnAPIResponseListener onAPIResponseListener) {
        this.apiParser = apiParser;
        this.onAPIResponseListener = onAPIResponseListener;
    }

    /**
     * Returns the application-wide ORM helper, shared by every manager rather than owned by this
     * one.
     */
    public ORMDatabaseHelper getHelper() {
        return ApplicationObject.getInstance().getHelper();
    }

    @Override
    public void getData(String url, Map<String, String> header, String apiName) {
        // GET carries no params, so getParams returns null and nothing is sent as a body.
        sendRequest(Request.Method.GET, url, header, null, apiName);
    }

    /**
     * params are sent as a form body; null sends no body.
     */
    @Override
    public void postData(String url, Map<String, String> header, Map<String, String> params, String apiName) {
        sendRequest(Request.Method.POST, url, header, params, apiName);
    }

    @Override
    public void putData(String url, Map<String, String> header, Map<String, String> params, String apiName) {
        // Same form body as postData, sent with the PUT method.
        sendRequest(Request.Method.PUT, url, header, params, apiName);
    }

    /**
     * POSTs multipart/form-data: params as text parts, then one file part per files key, named by
     * the key.
     */
    @Override
    public void uploadFiles(String url, Map<String, String> header, Map<String, String> params, Map<String, File> files, String apiName) {
        // Queued with apiName as its tag, so cancelRequestByTag(apiName) reaches uploads as well
        // as plain requests.
        ApplicationObject.getInstance().addToRequestQueue(new MultipartRequest(url, header, params, files,
                getResponseListener(apiName), getErrorListener(apiName)), apiName);
    }

    /**
     * The answer images upload; the same multipart request as uploadFiles.
     */
    public void uploadAnswerFiles(String url, Map<String, String> header, Map<String, String> params, Map<String, File> files, String apiName) {
        uploadFiles(url, header, params, files, apiName);
    }

    /**
     * Cancels the queued requests carrying this tag (the apiName they were sent with).
     */
    @Override
    public void cancelRequestByTag(String tag) {
        ApplicationObject.getInstance().cancelPendingRequests(tag);
    }

    /**
     * Builds the listeners before the request object, so they capture the parser and listener
     * current at this moment.
     */
    private void sendRequest(int method, String url, final Map<String, String> header, final Map<String, String> params, String apiName) {
        StringRequest request = new StringRequest(method, url, getResponseListener(apiName), getErrorListener(apiName)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A null header map falls back to Volley's default headers, which are empty for a
                // plain request.
                return header != null ? header : super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the body, with UTF-8 by default.
                return params;
            }
        };
        ApplicationObject.getInstance().addToRequestQueue(request, apiName);
    }

    private Response.Listener<String> getResponseListener(final String apiName) {
        final ApiParser parser = apiParser;
        final OnAPIResponseListener listener = onAPIResponseListener;
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only a JSONException is caught here; any other exception from the parser or
                    // the listener is left to Volley's delivery code.
                    listener.onAPIResponse(parser.parseApiResponse(response, apiName), apiName);
                } catch (JSONException e) {
                    listener.onAPIParsingException(e, apiName);
                }
            }
        };
    }

    /**
     * Volley gives no message for some errors (e.g. an HTTP error status); the general message is
     * passed then.
     */
    private Response.ErrorListener getErrorListener(final String apiName) {
        final OnAPIResponseListener listener = onAPIResponseListener;
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.getMessage();
                listener.onInternalServerError(message != null ? message
                        : MessageConstants.SOMETHING_WENT_WRONG_MESSAGE, apiName);
            }
        };
    }

    /**
     * multipart/form-data POST whose body is built by hand from the text params and the files.
     */
    private static class MultipartRequest extends Request<String> {
        /**
         * Taken from the clock when the request is built. The same value goes into the content
         * type and into every part separator, so both must read this one field.
         */
        private final String boundary = "----volley" + System.currentTimeMillis();
        private final Map<String, String> header;
        private final Map<String, String> params;
        private final Map<String, File> files;
        private final Response.Listener<String> listener;

        MultipartRequest(String url, Map<String, String> header, Map<String, String> params, Map<String, File> files,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(Method.POST, url, errorListener);
            this.header = header;
            this.params = params;
            this.files = files;
            this.listener = listener;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return header != null ? header : super.getHeaders();
        }

        @Override
        public String getBodyContentType() {
            return "multipart/form-data; boundary=" + boundary;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            try {
                // The whole body, file bytes included, is assembled in memory before sending, so
                // memory use grows with the total size of the files.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // Each text part is a separator line, a Content-Disposition line with the
                        // key as name, a blank line, then the value and CRLF. For example, key id
                        // with value 7 gives --boundary, Content-Disposition: form-data;
                        // name="id", an empty line, then 7.
                        out.write(("--" + boundary + "\r\n"
                                + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                                + entry.getValue() + "\r\n").getBytes("UTF-8"));
                    }
                }
                if (files != null) {
                    for (Map.Entry<String, File> entry : files.entrySet()) {
                        File file = entry.getValue();
                        // Guessed from the file extension, for example a.jpg gives image/jpeg; an
                        // unknown extension falls back to application/octet-stream.
                        String type = URLConnection.guessContentTypeFromName(file.getName());
                        out.write(("--" + boundary + "\r\n"
                                + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"\r\n"
                                + "Content-Type: " + (type != null ? type : "application/octet-stream") + "\r\n\r\n").getBytes("UTF-8"));
                        InputStream in = new FileInputStream(file);
                        try {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        } finally {
                            in.close();
                        }
                        // CRLF ends the file bytes before the next separator or the closing one.
                        out.write("\r\n".getBytes("UTF-8"));
                    }
                }
                // The closing separator carries two extra dashes, which marks the end of the
                // multipart body.
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                return out.toByteArray();
            } catch (IOException e) {
                // AuthFailureError is the only checked exception getBody may throw, so a failed
                // file read is wrapped in it.
                throw new AuthFailureError("multipart body", e);
            }
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String parsed;
            try {
                // The charset comes from the Content-Type header; Volley's parser falls back to
                // ISO-8859-1 when the header names none.
                parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException e) {
                // An unsupported charset name falls back to the platform default charset.
                parsed = new String(response.data);
            }
            // Cache headers are parsed the same way as for a StringRequest, so the queue can cache
            // this answer.
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(String response) {
            // Called by Volley's delivery, which on the default queue runs on the main thread;
            // from here the text reaches the same parser and listener as a plain request.
            listener.onResponse(response);
        }
    }
}
