/*
 * Holds one column entry as text fields plus a subscribe flag that starts false, with plain
 * accessors and no checks.
 */
package com.zaldetro.app.model.message;

import java.io.Serializable;

/**
 * 消息栏目
 */
public class CczqMessageColumn implements Serializable {

    private String cid;
    private String name;
    /**
     * Text, not a number, so counting or comparing needs parsing by the caller, and null means
     * unset.
     */
    private String unread;
    private String content;
    /**
     * A single string; any structure inside it is left to the caller to parse.
     */
    private String extras;
    private boolean subscribe;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

}
