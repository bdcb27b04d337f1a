/*
 * Plain holder of four strings, each null until its setter runs. It holds no logic and checks
 * nothing.
 */
package com.galrero.pbmobile.utils;

/**
 * One field of the position detail view, from PbQQPositionDetailConfig.json.
 */
public class PackagePbPositionDetail {
    private String tag;
    private String name;
    private String key;
    private String type;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
