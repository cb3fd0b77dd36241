/*
 * Stores and loads QuestionData rows through the DAO returned by getHelper(), and sends two server
 * requests through the inherited postData: fetching a question's answer thread and accepting a
 * student chat. Each successful create or update is also set as the application's current question
 * on ApplicationObject. SQLExceptions are printed and swallowed, so a failed read returns null and
 * a failed write changes nothing.
 */
package com.quavodor.mnexperts.modules.experts.maneger;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.model.listener.OnAPIResponseListener;
import com.quavodor.mnexperts.application.model.manager.Manager;
import com.quavodor.mnexperts.application.model.parser.ApiParser;
import com.quavodor.mnexperts.application.utilities.Utils;
import com.quavodor.mnexperts.modules.experts.model.data.QuestionData;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class ExpertManager extends Manager {
    public ExpertManager(ApiParser parse, OnAPIResponseListener listener) {
        super(parse, listener);
    }

    public ExpertManager() {
        super();
    }
    public ExpertManager(Dao dao) {
        super(dao);
    }

    /**
     * -1 means no question and returns null without touching the database. A missing row or an
     * SQLException also gives null.
     */
    public QuestionData getQuestionData(int id) {
        QuestionData qd = null;
        if(id == -1){
            return null;
        }
        try {
            qd = getHelper().getQuestionDataDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return  qd;
    }

    /**
     * The current-question update runs only after create succeeds, because an exception jumps past
     * it.
     */
    public void saveQuestionData(QuestionData qd) {
        try {
            getHelper().getQuestionDataDao().create(qd);
            ApplicationObject.getInstance().setNewQuestionData(qd);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * origin is only tested for emptiness. Any non-empty value adds source "SEARCH", and the
     * origin text itself is never sent.
     */
    public void getQuestionThread(String requestTag, String questionId, String origin) {
        String url = "https://www.tutorapp.example/askanswerapi/v1/getAnswersForQuestion";
        Map<String, String> request = new HashMap<>();
        request.put("userDetailFlag", String.valueOf(1));
        request.put("isQuesitonLike", String.valueOf(1));
        request.put("questionId", questionId);

        if (!TextUtils.isEmpty(origin)) {
            request.put("source", "SEARCH");
        }
        postData(url, null, request, requestTag);
    }

    /**
     * Same order as saveQuestionData: the row must update before it becomes the current question.
     */
    public void updateQuestionData(QuestionData qd) {
        try {
            getHelper().getQuestionDataDao().update(qd);
            ApplicationObject.getInstance().setNewQuestionData(qd);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The expert id is the logged-in user's id from the profile data, and the network type is read
     * with the application context, so both must be available when this is called.
     */
    public void acceptStudentChat(String tag, String questionId, String studentId) {
        String url = "https://www.tutorapp.example/expertapi/v1/expert/_accept_student_chat";
        Map<String,String> map = new HashMap<>();
        map.put("studentId", studentId);
        map.put("questionId", questionId);
        map.put("expertId",  "" + ApplicationObject.getInstance().getNewProfileData().getUserId());
        map.put("networkType", Utils.getAvailableNetworkType(ApplicationObject.getInstance().getApplicationContext()));
        postData(url, null, map, tag);
    }
}
