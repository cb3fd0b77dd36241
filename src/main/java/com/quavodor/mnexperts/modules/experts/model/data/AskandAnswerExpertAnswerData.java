/*
 * Serializable answer record built on InitListener, with flags, counts and times held mostly as
 * strings. Its natural order sorts answers by their up count in ascending order. getNoOfUp is
 * inherited and its text is parsed with Utils.parseInt, so the values from the parent class decide
 * the order. getExpertSeal and setExpertSeal override the parent's accessors and keep the value in
 * this class's own field.
 */
package com.quavodor.mnexperts.modules.experts.model.data;

import com.quavodor.mnexperts.application.utilities.Utils;
import com.quavodor.mnexperts.modules.experts.util.InitListener;

import java.io.Serializable;

public class AskandAnswerExpertAnswerData extends InitListener implements Serializable, Comparable<AskandAnswerExpertAnswerData> {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Values such as isQuestion, isExpert and noOfComments are kept as received strings; nothing
     * here converts or checks them.
     */
    private String userId, isQuestion, lastAsked, noOfComments, isExpert, expertSeal,
            hasExpertUp, threadId, lastAskedTimeInWords, linkedQustionAnswer;
    /**
     * likedBy and key are plain ints and default to 0 until set.
     */
    private int likedBy, key;
    private boolean isShowHeader;

    public String getLinkedQustionAnswer() {
        return linkedQustionAnswer;
    }

    public void setLinkedQustionAnswer(String linkedQustionAnswer) {
        this.linkedQustionAnswer = linkedQustionAnswer;
    }

    public String getLastAskedTimeInWords() {
        return lastAskedTimeInWords;
    }

    public void setLastAskedTimeInWords(String lastAskedTimeInWords) {
        this.lastAskedTimeInWords = lastAskedTimeInWords;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsQuestion() {
        return isQuestion;
    }

    public void setIsQuestion(String isQuestion) {
        this.isQuestion = isQuestion;
    }

    public String getLastAsked() {
        return lastAsked;
    }

    public void setLastAsked(String lastAsked) {
        this.lastAsked = lastAsked;
    }

    public String getNoOfComments() {
        return noOfComments;
    }

    public void setNoOfComments(String noOfComments) {
        this.noOfComments = noOfComments;
    }

    public String getIsExpert() {
        return isExpert;
    }

    public void setIsExpert(String isExpert) {
        this.isExpert = isExpert;
    }

    public String getHasExpertUp() {
        return hasExpertUp;
    }

    public void setHasExpertUp(String hasExpertUp) {
        this.hasExpertUp = hasExpertUp;
    }

    /**
     * Overrides the inherited accessor, so reads and writes through this type use the field
     * declared here.
     */
    @Override
    public String getExpertSeal() {
        return expertSeal;
    }

    @Override
    public void setExpertSeal(String expertSeal) {
        this.expertSeal = expertSeal;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public int getLikedBy() {
        return likedBy;
    }

    public void setLikedBy(int likedBy) {
        this.likedBy = likedBy;
    }

    /**
     * Compares the parsed up counts. For example, if this answer has "5" ups and another has "8",
     * the result is -1, so this answer sorts first; equal counts give 0, and otherwise the result
     * is 1. Any exception, including a null argument, is caught and printed, and -1 is returned.
     */
    @Override
    public int compareTo(AskandAnswerExpertAnswerData another) {
        try {
            return Utils.parseInt(another.getNoOfUp()) > Utils
                    .parseInt(getNoOfUp()) ? -1
                    : Utils.parseInt(another.getNoOfUp()) == Utils
                    .parseInt(getNoOfUp()) ? 0 : 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Header display flag, false until setShowHeader is called.
     */
    public boolean isShowHeader() {
        return isShowHeader;
    }

    public void setShowHeader(boolean isShowHeader) {
        this.isShowHeader = isShowHeader;
    }
}
