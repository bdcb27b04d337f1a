package com.galrero.pbmobile.jgchoose;

import java.util.List;

/**
 * One institution in the choice list: name and id, its pinyin (for sorting and search) and the
 * index letter it is listed under ("#" for names not starting with A-Z).
 */
public class PbJgChooseEntity {
    private String name;
    private String jgid;
    private String pinyin;
    private String firstLetter;
    private List<String> pingyinList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJgid() {
        return jgid;
    }

    public void setJgid(String jgid) {
        this.jgid = jgid;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public List<String> getPingyinList() {
        return pingyinList;
    }

    public void setPingyinList(List<String> pingyinList) {
        this.pingyinList = pingyinList;
    }
}
