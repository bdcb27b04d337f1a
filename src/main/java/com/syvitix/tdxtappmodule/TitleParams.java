package com.syvitix.tdxtappmodule;

import java.io.Serializable;

/**
 * Parameters of a page's "change title" event: which title (nav item id) and its new text.
 */
public class TitleParams implements Serializable {
    private String type;
    private String text;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
