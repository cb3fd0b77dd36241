package com.quavodor.mnexperts.modules.user.model.data;

import com.quavodor.mnexperts.application.model.data.AppData;

import java.io.Serializable;

/**
 * A plain status and message reply, both kept as the raw strings.
 */
public class APIResponseData extends AppData implements Serializable {
    private String status;
    private String message;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
