/*
 * ORMLite entity mapped to the ana_questions table, stored and loaded by ExpertManager. Every
 * annotated field is persisted, and subjectName is the only field that is not. Image URLs are
 * stored as one comma-separated string that getImageUrl splits into a list. The user info is
 * stored as JSON text that getAllUserInfo parses back into a JSONObject.
 */
package com.quavodor.mnexperts.modules.experts.model.data;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.mnexperts.application.model.data.AppData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable (tableName = "ana_questions")
public class QuestionData extends AppData{

    // ORMLite generates the id when it is 0, and allowGeneratedIdInsert lets a row be created with
    // an id the caller has already set.
    @DatabaseField (generatedId = true, allowGeneratedIdInsert = true)
    private int id;
    @DatabaseField
    private int ownerId;
    @DatabaseField
    private int boardId;
    @DatabaseField
    private int gradeId;
    @DatabaseField
    private String gradeName;
    @DatabaseField
    private int chapterId;
    @DatabaseField
    private String chapterName;
    @DatabaseField
    private String htmlText;
    @DatabaseField
    private String html;
    // Starts as an empty string, so getImageUrl can split it before any setter runs.
    // setImageUrl(null) would make that split throw.
    @DatabaseField
    private String imageUrls = "";
    @DatabaseField
    private int expertSeal;
    @DatabaseField
    private String lastAsked;
    @DatabaseField
    private String allUserInfo;
    @DatabaseField
    private int isPaidQ;
    @DatabaseField
    private long modified;
    @DatabaseField
    private int appId;

    // Not annotated, so it is not stored. A QuestionData loaded from the table has a null
    // subjectName until it is set again.
    private String subjectName;

    public long getModified() {
        return modified;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public String getLastAsked() {
        return lastAsked;
    }

    public void setLastAsked(String lastAsked) {
        this.lastAsked = lastAsked;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getBoardId() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getExpertSeal() {
        return expertSeal;
    }

    public void setExpertSeal(int expertSeal) {
        this.expertSeal = expertSeal;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int id) {
        this.gradeId = id;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int id) {
        this.chapterId = id;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChaptName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getHtmlText() {
        return htmlText;
    }

    public void setHtmlText(String htmlText) {
        this.htmlText = htmlText;
    }

    // Splits on commas and drops empty pieces. For example, "a.png,,b.png" gives ["a.png",
    // "b.png"], and "" gives an empty list. A new list is built on each call.
    public ArrayList getImageUrl() {
        String[] arr = imageUrls.split(",");
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < arr.length; i++) {
            if(!TextUtils.isEmpty(arr[i])){
                list.add(arr[i]);
            }
        }
        return list;
    }

    // Stores the caller's string as is, so multiple URLs must already be joined with commas.
    public void setImageUrl(String imageUrl) {
        this.imageUrls = imageUrl;
    }

    // Stores the JSON text. A null argument throws NullPointerException.
    public void setAllUserInfo(JSONObject allUserInfo) {
        this.allUserInfo = allUserInfo.toString();
    }

    // Parses the stored text again on each call, returning a new JSONObject, and throws
    // JSONException if the text is not valid JSON.
    public JSONObject getAllUserInfo() throws JSONException {
        return new JSONObject(allUserInfo);
    }
}
