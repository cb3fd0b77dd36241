/*
 * Serializable card model that adds subject, like, follow, text, image, id and follower fields on
 * top of AnaCardTypeData. Like counts and the follow state start at -1 and the like flag at 0, so
 * a reader who calls a getter before any setter gets these values rather than null.
 */
package com.quavodor.mnexperts.modules.experts.model;

import com.quavodor.mnexperts.modules.experts.model.data.AnaCardTypeData;

import java.io.Serializable;

public class BaseModel extends AnaCardTypeData implements Serializable {

    private String subjectNameBase;
    /**
     * Boxed Integers, so setters can store null and callers unboxing the getters must allow for
     * it.
     */
    private Integer initialLikeCount, modifiedLikeCount, isLiked;

    private Integer followed = -1;
    private String text;
    private boolean isImageContained;
    private String idBase;
    private String no_of_followers;

    /**
     * Both like counts share -1 until a setter changes them, and isLiked starts at 0.
     */
    public BaseModel() {
        initialLikeCount = modifiedLikeCount = -1;
        isLiked = 0;
    }

    /**
     * The subject name is kept in subjectNameBase, and getId/setId use idBase the same way.
     */
    public String getSubjectName() {
        return subjectNameBase;
    }

    public void setSubjectName(String name) {
        this.subjectNameBase = name;
    }

    public Integer getInitialLikeCount() {
        return initialLikeCount;
    }

    public void setInitialLikeCount(Integer count) {
        this.initialLikeCount = count;
    }

    public Integer getModifiedLikeCount() {
        return modifiedLikeCount;
    }

    public void setModifiedLikeCount(Integer count) {
        this.modifiedLikeCount = count;
    }

    public Integer getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(Integer is) {
        this.isLiked = is;
    }

    public Integer getFollowed() {
        return followed;
    }

    public void setFollowed(Integer followed) {
        this.followed = followed;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isImageContained() {
        return isImageContained;
    }

    public void setImageContained(boolean isImageContained) {
        this.isImageContained = isImageContained;
    }

    public String getId() {
        return idBase;
    }

    public void setId(String idBase) {
        this.idBase = idBase;
    }

    /**
     * The follower count is held as a String, so callers must parse it themselves.
     */
    public String getNoOfFollowers() {
        return no_of_followers;
    }

    public void setNoOfFollowers(String noOfFollowers) {
        this.no_of_followers = noOfFollowers;
    }
}
