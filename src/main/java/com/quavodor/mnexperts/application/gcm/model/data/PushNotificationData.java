/*
 * Carries the fields of one push message as a mutable bean that Android can pass between
 * components as a Parcelable. Values are set one by one through setters. writeToParcel flattens
 * all fourteen fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order, so the two lists must change together.
 */
package com.quavodor.mnexperts.application.gcm.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PushNotificationData
        implements
        Parcelable {
    private String message;
    private int messageId;
    private int hasEvent;
    private String openPage;
    private int currId;
    private int gradeId;
    private String Url;
    private int subjectId;
    private int textBookId;
    private int testId;
    private int chapterId;
    private int questionId;
    /**
     * Kept alongside the int messageId; nothing here keeps the two in step, so callers set both.
     */
    private String messageIdStr;
    private String mNotificationType;

    public String getMessageIdStr() {
        return messageIdStr;
    }

    public void setMessageIdStr(String messageIdStr) {
        this.messageIdStr = messageIdStr;
    }

    public String getMNotificationType() {
        return mNotificationType;
    }

    public void setMNotificationType(String mNotificationType) {
        this.mNotificationType = mNotificationType;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOpenPage() {
        return openPage;
    }

    public void setOpenPage(String openPage) {
        this.openPage = openPage;
    }

    public int getCurrId() {
        return currId;
    }

    public void setCurrId(int currId) {
        this.currId = currId;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getTextBookId() {
        return textBookId;
    }

    public void setTextBookId(int textBookId) {
        this.textBookId = textBookId;
    }

    public int getHasEvent() {
        return hasEvent;
    }

    public void setHasEvent(int hasEvent) {
        this.hasEvent = hasEvent;
    }

    public String getUrl() {
        return Url;
    }

    /**
     * The parameter differs from the field Url only in case, so the plain assignment targets the
     * field without needing this.
     */
    public void setUrl(String url) {
        Url = url;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    @Override
    public int describeContents() {
        // Zero tells the framework the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; Parcel writes and reads null strings as such, so unset text fields
        // survive the round trip.
        dest.writeString(this.message);
        dest.writeInt(this.messageId);
        dest.writeInt(this.hasEvent);
        dest.writeString(this.openPage);
        dest.writeInt(this.currId);
        dest.writeInt(this.gradeId);
        dest.writeString(this.Url);
        dest.writeInt(this.subjectId);
        dest.writeInt(this.textBookId);
        dest.writeInt(this.testId);
        dest.writeInt(this.chapterId);
        dest.writeInt(this.questionId);
        dest.writeString(this.messageIdStr);
        dest.writeString(this.mNotificationType);
    }

    /**
     * A new instance starts with every int at zero and every string null until setters run.
     */
    public PushNotificationData() {
    }

    /**
     * Each read must match the type and position of the matching write above; reading an int where
     * a string was written shifts every later field.
     */
    protected PushNotificationData(Parcel in) {
        this.message = in.readString();
        this.messageId = in.readInt();
        this.hasEvent = in.readInt();
        this.openPage = in.readString();
        this.currId = in.readInt();
        this.gradeId = in.readInt();
        this.Url = in.readString();
        this.subjectId = in.readInt();
        this.textBookId = in.readInt();
        this.testId = in.readInt();
        this.chapterId = in.readInt();
        this.questionId = in.readInt();
        this.messageIdStr = in.readString();
        this.mNotificationType = in.readString();
    }

    /**
     * The framework finds this by the exact public static field name CREATOR; newArray only
     * allocates, leaving the slots null.
     */
    public static final Creator<PushNotificationData> CREATOR = new Creator<PushNotificationData>() {
        @Override
        public PushNotificationData createFromParcel(Parcel source) {
            return new PushNotificationData(source);
        }

        @Override
        public PushNotificationData[] newArray(int size) {
            return new PushNotificationData[size];
        }
    };
}
