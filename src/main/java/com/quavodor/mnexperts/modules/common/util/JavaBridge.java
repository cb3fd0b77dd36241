/*
 * Is the object handed to a WebView so page JavaScript can open native screens through the stored
 * Activity. Only methods annotated with @JavascriptInterface can be called from script.
 * launchLoginActvity and showEditAnswerMsg have no annotation, so only Java code can call them.
 */
package com.quavodor.mnexperts.modules.common.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.quavodor.mnexperts.QuestionActivity;
import com.quavodor.mnexperts.modules.app_init_auth.controller.LoginActivity;
import com.quavodor.mnexperts.modules.experts.AnswerUploadActivity;

public class JavaBridge {
    Activity parentActivity;

    public JavaBridge(Activity act) {
        this.parentActivity = act;
    }

    //This method is called from JavaScript
    @JavascriptInterface
    public void launchImageActvity(String questionId, String answerId, String isUpdateAnswer) {
        // WebView runs script-invoked methods on a background thread, not the main thread. All
        // three values go in as String extras, so the receiving activity must read isUpdateAnswer
        // with getStringExtra.
        Intent i = new Intent(parentActivity, AnswerUploadActivity.class);
        i.putExtra("isUpdateAnswer", isUpdateAnswer);
        i.putExtra("questionId", questionId);
        i.putExtra("answerId", answerId);
        parentActivity.startActivity(i);
    }

    @JavascriptInterface
    public void launchQuestionActvity(){
        Intent intent = new Intent(parentActivity, QuestionActivity.class);
        parentActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void showToast(String message) {
        // Only writes the message to the debug log under the tag "calling".
        Log.d("calling", "Call function"+message);
    }

    public void launchLoginActvity(){
        Intent intent = new Intent(parentActivity, LoginActivity.class);
        parentActivity.startActivity(intent);
    }

    public void showEditAnswerMsg() {
    }

}
