/*
 * Asks a server to send a one-time password to a mobile number. sendOtp posts the number through
 * the inherited postData to a fixed endpoint, and the caller's apiName goes with the request.
 * Construction mirrors the other managers, with a parser and listener, nothing, or a DAO.
 */
package com.quavodor.mnexperts.application.model.manager;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.quavodor.mnexperts.application.model.listener.OnAPIResponseListener;
import com.quavodor.mnexperts.application.model.parser.ApiParser;

import java.util.HashMap;
import java.util.Map;

public class OTPManager extends Manager {
    public static final String OTP_FILE_NAME = "OtpFile";
    /**
     * The query string already fixes op_code=send_otp and version=2, so a request needs only the
     * mobile field in its body.
     */
    public static final String API_SEND_OTP_TO_MOBILE = "http://www.learnportal." +
            "example/userapi/verify/phone?op_code=send_otp&version=2";

    public OTPManager(ApiParser parser, OnAPIResponseListener onAPIResponseListener) {
        super(parser, onAPIResponseListener);
    }

    public OTPManager() {
        super();
    }

    public OTPManager(Dao dao) {
        super(dao);
    }
      /**
       * Sends the number as the only field, "mobile", with null as the second argument to
       * postData.
       */
      public void sendOtp(String apiName, String mobileNo) {
        String url = API_SEND_OTP_TO_MOBILE;
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("mobile", mobileNo);

        postData(url, null, postParams, apiName);
    }

    public void verifyOtp(String apiName, String accessToken, String otp, final String mobileNo, Context context) {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("mobile", mobileNo);
        postParams.put("otp", otp);

    }

}
