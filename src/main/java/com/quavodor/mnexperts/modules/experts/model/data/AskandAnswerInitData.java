/*
 * Holds one fetched set of questions: a question list, users keyed by string, a message and
 * status, one question's data, search positions, a separator set, and a fetch count.
 * setQuestionList and setUsersMap add entries instead of replacing the collections. The getters
 * return the live collections, so callers that change them change this object's state directly.
 */
package com.quavodor.mnexperts.modules.experts.model.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class AskandAnswerInitData extends AnaCardTypeData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The total is kept as a String, as received.
     */
    private String TOTALQUESTIONS;
    private List<AskandAnswerExpertQuestionList> questionList = new ArrayList<>();
    private Map<String, AskandAnswerUserData> usersMap = new HashMap<>();
    private String message;
    private boolean status;
    private AskandAnswerExpertQuestionData questionData;
    private ArrayList<Integer> searchListPos = new ArrayList<>();
    /**
     * Raw TreeSet: the elements must be mutually comparable, and they are kept sorted and unique.
     */
    private TreeSet mSeparatorsSet = new TreeSet();
    /**
     * Stays -1 until setQuestionsFetched is called.
     */
    private int questionsFetched = -1;

    public ArrayList<Integer> getSearchListPos() {
        return searchListPos;
    }

    /**
     * Appends the position, and duplicates are kept.
     */
    public void addSearchListPos(Integer searchListPos) {
        this.searchListPos.add(searchListPos);
    }

    public int getQuestionsFetched() {
        return questionsFetched;
    }

    public void setQuestionsFetched(int questionsFetched) {
        this.questionsFetched = questionsFetched;
    }

    public String getTOTALQUESTIONS() {
        return TOTALQUESTIONS;
    }

    public TreeSet getmSeparatorsSet() {
        return mSeparatorsSet;
    }

    public void setmSeparatorsSet(TreeSet mSeparatorsSet) {
        this.mSeparatorsSet = mSeparatorsSet;
    }

    public void setTOTALQUESTIONS(String tOTALQUESTIONS) {
        TOTALQUESTIONS = tOTALQUESTIONS;
    }

    public AskandAnswerExpertQuestionData getAskandAnswerExpertQuestionData() {
        return questionData;
    }

    public void setAskandAnswerExpertQuestionData(AskandAnswerExpertQuestionData askandAnswerExpertQuestionData) {
        this.questionData = askandAnswerExpertQuestionData;
    }

    public List<AskandAnswerExpertQuestionList> getQuestionList() {
        return questionList;
    }

    /**
     * Appends to the list despite the name, so each call makes it one item longer.
     */
    public void setQuestionList(AskandAnswerExpertQuestionList questionList) {
        this.questionList.add(questionList);
    }

    /**
     * Inserts at position and shifts later items right. position must be between 0 and the current
     * size, or ArrayList throws IndexOutOfBoundsException.
     */
    public void setQuestionList(AskandAnswerExpertQuestionList questionList, int position) {
        this.questionList.add(position, questionList);
    }

    public Map<String, AskandAnswerUserData> getUsersMap() {
        return usersMap;
    }

    /**
     * A repeated key replaces the user stored earlier for that key.
     */
    public void setUsersMap(String key, AskandAnswerUserData data) {
        this.usersMap.put(key, data);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
