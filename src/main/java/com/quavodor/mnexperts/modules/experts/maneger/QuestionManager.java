/*
 * Builds two request bodies and posts them through the inherited postData, each under the caller's
 * tag. One asks for a question's answers with user details and the current network type, and the
 * other asks for a question for the given expert to solve.
 */
package com.quavodor.mnexperts.modules.experts.maneger;

import com.j256.ormlite.dao.Dao;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.model.listener.OnAPIResponseListener;
import com.quavodor.mnexperts.application.model.manager.Manager;
import com.quavodor.mnexperts.application.model.parser.ApiParser;
import com.quavodor.mnexperts.application.utilities.Utils;

import java.util.HashMap;
import java.util.Map;

public class QuestionManager extends Manager {
    public QuestionManager(ApiParser parse, OnAPIResponseListener listener) {
        super(parse, listener);
    }

    public QuestionManager() {
        super();
    }
    public QuestionManager(Dao dao) {
        super(dao);
    }

    public void getQuestionDetail(String tag, String questionId) {
        String url = "https://www.tutorapp.example/askanswerapi/v1/getAnswersForQuestion";
        Map<String, String> request = new HashMap<>();
        request.put("questionId", questionId);
        request.put("userDetailFlag", "1");
        // The network type is read from the application context when the request is built, not
        // when it is sent.
        request.put("networkType", Utils.getAvailableNetworkType(ApplicationObject.getInstance().getApplicationContext()));
        postData(url, null, request, tag);
    }

    public void getQuestionForSolve(String tag, int expertId) {
        String url = "https://www.tutorapp.example/expertapi/v1/getquestion";
        Map<String,String> params = new HashMap<>();
        // The int id is sent as its decimal text, so 42 becomes "42".
        params.put("expertId", expertId+"");
        postData(url, null, params, tag);
    }


}
