package com.quavodor.mnexperts.application.upgrade.model.data;

import com.quavodor.mnexperts.application.model.data.AppData;

import java.io.Serializable;

/**
 * The version-status payload: status (see UpgradeVersionPagerActivity.VersionUpdateStatus), the
 * texts and ad URL, and the ad's start and end dates as epoch seconds in text. getData holds the
 * image URLs as an ArrayList of String.
 */
public class AppVersionStatusData extends AppData implements Serializable {

    private String id;
    private String status;
    private String message;
    private String text;
    private String url;
    private String start_date;
    private String end_date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
