/*
 * Attachment choice with an id, label and icon. Each setter returns this, so calls can be chained
 * when building an option.
 */
package com.quavodor.mnexperts.modules.experts.model.data;

public class AttachmentOption {
    private String id;
    private String text;
    private String icon;

    public String getId() {
        return id;
    }

    public AttachmentOption setId(String id) {
        this.id = id;
        return this;
    }

    public String getText() {
        return text;
    }

    public AttachmentOption setText(String text) {
        this.text = text;
        return this;
    }

    public String getIcon() {
        return icon;
    }

    public AttachmentOption setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    /**
     * Package-private int constants 0 to 2, while the id field is a String, so any comparison
     * needs a conversion.
     */
    interface OPTION_ID {
        int CAMERA = 0;
        int GALLERY = 1;
        int FILE = 2;
    }
}
