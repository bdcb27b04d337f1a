/*
 * Describes one share target: the platform name used by the share SDK, plus Android string and
 * drawable resource ids for its label and icon.
 */
package com.zaldetro.app.jShare;

import java.io.Serializable;

/**
 * Serializable, so these objects can be placed in an Intent or Bundle extra.
 */
public class JSharePlatform implements Serializable {

    /**
     * shareName
     */
    private String shareName;

    /**
     * display name string resource
     */
    private int name;
    /**
     * icon drawable resource
     */
    private int mIcone;

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public int getmIcone() {
        return mIcone;
    }

    public void setmIcone(int mIcone) {
        this.mIcone = mIcone;
    }

    public JSharePlatform(String shareName, int name, int mIcone) {
        this.shareName = shareName;
        this.name = name;
        this.mIcone = mIcone;
    }
}
