/*
 * Describes one analytics event as an ORMLite-persisted row of the tracking table. Each row holds
 * the action type, screen and referrer, card details, question and test ids, curriculum-level ids,
 * the user, three timestamps and a sync flag. Every setter returns the same object, so an event
 * can be built in one chained expression, for example new
 * TrackingData().setOType(OType.VIEW_LESSON).setUserId(42).setChapterId(7). A new object starts
 * with syncStatus NOT_SYNCED (0) and keeps it until setSyncStatus is called.
 */
package com.quavodor.mnexperts.application.analytics.mnAnalytics.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.mnexperts.application.model.data.AppData;

@DatabaseTable(tableName = "tracking")
public class TrackingData extends AppData {
    /**
     * The database generates the id on insert when it is left at 0; because allowGeneratedIdInsert
     * is true, a non-zero id set through setId is inserted as given instead.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    private int id;

    /**
     * String fields default to the empty string, so an unset value is stored as "" rather than
     * null; questionNumber and questionPageNumber have no default and stay null until set.
     */
    @DatabaseField
    private String screenName = "";

    @DatabaseField
    private String referrer = "";

    /**
     * Int fields left unset are stored as 0, so a 0 here cannot be told apart from a value that
     * was never given.
     */
    @DatabaseField
    private int referrerTimeSpent;

    @DatabaseField
    private String textName = "";

    @DatabaseField
    private String oType = "";

    @DatabaseField
    private String authSource = "";

    @DatabaseField
    private String cardType = "";

    @DatabaseField
    private int cardOwnerId;

    @DatabaseField
    private String cardFilter = "";

    @DatabaseField
    private int questionId;

    /**
     * Question number and page number are kept as strings, unlike the int question id, and default
     * to null.
     */
    @DatabaseField
    private String questionNumber;

    @DatabaseField
    private String questionPageNumber;

    @DatabaseField
    private int testId;

    @DatabaseField
    private int testQuestionId;

    @DatabaseField
    private int testUserId;

    @DatabaseField
    private int curriculumId;

    @DatabaseField
    private int gradeId;

    @DatabaseField
    private int subjectId;

    @DatabaseField
    private int textBookId;

    @DatabaseField
    private int chapterId;

    @DatabaseField
    private int sloId;

    @DatabaseField
    private int courseId;

    @DatabaseField
    private int userId;

    /**
     * The three long time fields are independent: no setter derives one from another, so each must
     * be set by the caller or it stays 0.
     */
    @DatabaseField
    private long timeStamp;

    @DatabaseField
    private long creationTime;

    @DatabaseField
    private long actionTime;

    /**
     * Starts as NOT_SYNCED (0); only setSyncStatus changes it, and that setter accepts any int,
     * not just the two SYNC_STATUS values.
     */
    @DatabaseField
    private int syncStatus = SYNC_STATUS.NOT_SYNCED;





    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Like every setter here, it returns this so calls can be chained; it only assigns the field
     * and does not write to the database.
     */
    public TrackingData setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public int getTestQuestionId() {
        return testQuestionId;
    }

    public TrackingData setTestQuestionId(int testQuestionId) {
        this.testQuestionId = testQuestionId;
        return this;
    }

    public int getId() {
        return id;
    }

    /**
     * Setting a non-zero id makes an insert use that id instead of a generated one, because of
     * allowGeneratedIdInsert above.
     */
    public TrackingData setId(int id) {
        this.id = id;
        return this;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public TrackingData setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
        return this;
    }

    public int getCourseId() {
        return courseId;
    }

    public TrackingData setCourseId(int courseId) {
        this.courseId = courseId;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public TrackingData setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public int getCurriculumId() {
        return curriculumId;
    }

    public TrackingData setCurriculumId(int curriculumId) {
        this.curriculumId = curriculumId;
        return this;
    }

    public int getGradeId() {
        return gradeId;
    }

    public TrackingData setGradeId(int gradeId) {
        this.gradeId = gradeId;
        return this;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public TrackingData setSubjectId(int subjectId) {
        this.subjectId = subjectId;
        return this;
    }

    public int getTextBookId() {
        return textBookId;
    }

    public TrackingData setTextBookId(int textBookId) {
        this.textBookId = textBookId;
        return this;
    }

    public int getChapterId() {
        return chapterId;
    }

    public TrackingData setChapterId(int chapterId) {
        this.chapterId = chapterId;
        return this;
    }

    public int getSloId() {
        return sloId;
    }

    public TrackingData setSloId(int sloId) {
        this.sloId = sloId;
        return this;
    }

    public int getTestId() {
        return testId;
    }

    public TrackingData setTestId(int testId) {
        this.testId = testId;
        return this;
    }

    public String getScreenName() {
        return screenName;
    }

    /**
     * Takes any string, including null, which replaces the empty-string default.
     */
    public TrackingData setScreenName(String screenName) {
        this.screenName = screenName;
        return this;
    }

    public String getReferrer() {
        return referrer;
    }

    public TrackingData setReferrer(String referrer) {
        this.referrer = referrer;
        return this;
    }

    public int getReferrerTimeSpent() {
        return referrerTimeSpent;
    }

    public TrackingData setReferrerTimeSpent(int referrerTimeSpent) {
        this.referrerTimeSpent = referrerTimeSpent;
        return this;
    }

    public int getQuestionId() {
        return questionId;
    }

    public TrackingData setQuestionId(int questionId) {
        this.questionId = questionId;
        return this;
    }

    public String getQuestionNumber() {
        return questionNumber;
    }

    public TrackingData setQuestionNumber(String questionNumber) {
        this.questionNumber = questionNumber;
        return this;
    }

    public String getQuestionPageNumber() {
        return questionPageNumber;
    }

    public TrackingData setQuestionPageNumber(String questionPageNumber) {
        this.questionPageNumber = questionPageNumber;
        return this;
    }

    public int getTestUserId() {
        return testUserId;
    }

    public TrackingData setTestUserId(int testUserId) {
        this.testUserId = testUserId;
        return this;
    }

    public String getTextName() {
        return textName;
    }

    public TrackingData setTextName(String textName) {
        this.textName = textName;
        return this;
    }

    public String getOType() {
        return oType;
    }

    /**
     * Any string is accepted; OType supplies the usual values, such as OType.CARD_CLICK.
     */
    public TrackingData setOType(String oType) {
        this.oType = oType;
        return this;
    }

    public String getAuthSource() {
        return authSource;
    }

    public TrackingData setAuthSource(String authSource) {
        this.authSource = authSource;
        return this;
    }

    public String getCardType() {
        return cardType;
    }

    public TrackingData setCardType(String cardType) {
        this.cardType = cardType;
        return this;
    }

    public int getCardOwnerId() {
        return cardOwnerId;
    }

    public TrackingData setCardOwnerId(int cardOwnerId) {
        this.cardOwnerId = cardOwnerId;
        return this;
    }

    public String getCardFilter() {
        return cardFilter;
    }

    public TrackingData setCardFilter(String cardFilter) {
        this.cardFilter = cardFilter;
        return this;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public TrackingData setCreationTime(long creationTime) {
        this.creationTime = creationTime;
        return this;
    }

    public long getActionTime() {
        return actionTime;
    }

    public TrackingData setActionTime(long actionTime) {
        this.actionTime = actionTime;
        return this;
    }
}
