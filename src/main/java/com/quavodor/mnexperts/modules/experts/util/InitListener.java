/*
 * Serializable data holder for one content item, built on BaseModel. It keeps HTML and text
 * fields, counts stored as strings, lists of strings for liked, unliked and followed-by entries,
 * flag state, and a UI view. Every accessor reads or assigns a field directly, with no validation
 * or copying. The class is abstract, so only subclasses are created.
 */
package com.quavodor.mnexperts.modules.experts.util;

import android.view.View;

import com.quavodor.mnexperts.modules.experts.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class InitListener extends BaseModel implements Serializable{

    private static final long serialVersionUID = 1L;
    /**
     * Public, so it can be changed directly as well as through its accessors.
     */
    public String noOfInappAttempt;
    /**
     * The counts are kept as unparsed strings and stay null until set.
     */
    private String expertSealInit,htmlOrg,noOfUp, html,noOfAnswers;
    /**
     * The setters store the caller's list reference, and the getters return it, so later edits on
     * either side show up in both. Each list is null until set.
     */
    private ArrayList<String> likedList;
    private ArrayList<String> unLikedList;
    private ArrayList<String> followedByList;
    
    /**
     * Defaults to -1, not 0, so an unset count can be told apart from a real count of zero.
     */
    private int likeCount = -1;
    private boolean tag = false;
    private boolean isFlaged ;
    private String id ;
    /**
     * Transient, so serialization skips it. After deserialization it is null until setFlagView
     * runs again.
     */
    private transient View flagView;

    public ArrayList<String> getFollowedByList() {
        return followedByList;
    }

    public void setFollowedByList(ArrayList<String> followedByList) {
        this.followedByList = followedByList;
    }

    /**
     * The public name ExpertSeal maps onto the field expertSealInit.
     */
    public String getExpertSeal() {
        return expertSealInit;
    }

    public void setExpertSeal(String exp) {
        expertSealInit = exp;
    }


    public String getHtmlOrg() {
        return htmlOrg;
    }

    public void setHtmlOrg(String htmlOrg) {
        this.htmlOrg = htmlOrg;
    }


    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean getTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }
    
    public String getNoOfAnswers() {
        return noOfAnswers;
    }

    public void setNoOfAnswers(String noAnswers) {
        noOfAnswers = noAnswers;
    }
    
    public boolean isFlaged() {
        return isFlaged;
    }

    public void setFlaged(boolean isFlaged) {
        this.isFlaged = isFlaged;
    }
    
    public View getFlagView() {
        return flagView;
    }

    public void setFlagView(View flagView) {
        this.flagView = flagView;
    }
    
    
    /**
     * Overrides BaseModel's id accessors and backs them with this class's own field.
     */
    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public void setId(String id) {
        this.id = id;    
    }
    
 public ArrayList<String> getLikedList() {
        return likedList;
    }
    public void setLikedList(ArrayList<String> liked) {
        this.likedList = liked;
    }
    
    public String getNoOfInappAttempt() {
        return noOfInappAttempt;
    }

    public void setNoOfInappAttempt(String noOfInappAttempt) {
        this.noOfInappAttempt = noOfInappAttempt;
    }
    
    public String getNoOfUp() {
        return noOfUp;
    }

    public void setNoOfUp(String noOfUp) {
        this.noOfUp = noOfUp;
    }
    
    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
    public ArrayList<String> getUnLikedList() {
        return unLikedList;
    }
    public void setUnLikedList(ArrayList<String> unLiked) {
        this.unLikedList = unLiked;
    }
}
