/*
 * Maps one user's local profile onto the ORMLite table "user_profile", one row per server user id.
 * The login flow saves it through AuthManager.saveUserProfile, and queries look rows up by userId
 * and the logged-in flag. ORMLite reads and writes the fields directly, so fields with no getter
 * or setter here still round-trip through the table. By default each column takes its field's
 * name; only the logged-in flag is renamed.
 */
package com.quavodor.mnexperts.modules.app_init_auth.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.mnexperts.application.model.data.AppData;

/**
 * The local profile row of a user, keyed by the server's user id. Queries name the columns
 * "userId" and "isUserLoggedIn"; the logged-in flag marks the current user's row.
 */
@DatabaseTable(tableName = "user_profile")
public class NewProfileData extends AppData {

    /**
     * id = true makes userId the primary key, so no two rows share a user id.
     */
    @DatabaseField(id = true)
    private int userId;
    @DatabaseField
    private String email;
    @DatabaseField
    private String password;
    @DatabaseField
    private String fullName;
    @DatabaseField
    private String firstName;
    @DatabaseField
    private String lastName;
    @DatabaseField
    private String mobileNumber;
    @DatabaseField
    private String gender;
    @DatabaseField
    private int userType;
    // Stored as int flags; nonzero means verified.
    @DatabaseField
    private int isMobileVerified;
    @DatabaseField
    private int isEmailVerified;
    @DatabaseField
    private String userImageUrlOriginal;
    /**
     * boardId and gradeId have setters but no getters here; LoginTest reads them back with a raw
     * query and expects "1" and "10" after the test login.
     */
    @DatabaseField
    private int boardId;
    @DatabaseField
    private int gradeId;
    /**
     * The column keeps the "is" prefix that the raw queries name. The field is a boolean, so a raw
     * query reads it back as "1" when true.
     */
    @DatabaseField(columnName = "isUserLoggedIn")
    private boolean userLoggedIn;
    // 0 for the app's own login, 1 for a Facebook login.
    @DatabaseField
    private int loginType;
    @DatabaseField
    private String fatherName;
    // 1 when push notifications are enabled.
    @DatabaseField
    private int pushNotificationChoice;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getGender() {
        return gender;
    }

    public int getUserType() {
        return userType;
    }

    public int getIsMobileVerified() {
        return isMobileVerified;
    }

    public int getIsEmailVerified() {
        return isEmailVerified;
    }

    public String getUserImageUrlOriginal() {
        return userImageUrlOriginal;
    }

    public void setUserImageUrlOriginal(String userImageUrlOriginal) {
        this.userImageUrlOriginal = userImageUrlOriginal;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    /**
     * This is the flag's only accessor; reads go through the "isUserLoggedIn" column.
     */
    public void setUserLoggedIn(boolean userLoggedIn) {
        this.userLoggedIn = userLoggedIn;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getFatherName() {
        return fatherName;
    }

    public int getPushNotificationChoice() {
        return pushNotificationChoice;
    }

    public void setPushNotificationChoice(int pushNotificationChoice) {
        this.pushNotificationChoice = pushNotificationChoice;
    }
}
