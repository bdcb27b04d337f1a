/*
 * Plain holder for three string values of a product, with getters, setters and a toString that
 * quotes each value. No constructor sets them, so each stays null until its setter runs.
 */
package com.zaldetro.app.model.ddi;

public class DDICommonInfo {
    /**
     * Kept as raw text like the other fields; callers convert it if they need a number.
     */
    private String qrnhsy;
    private String wfsy;//每万份分收益
    private String proShortname;//产品名称简称

    public String getQrnhsy() {
        return qrnhsy;
    }

    public void setQrnhsy(String qrnhsy) {
        this.qrnhsy = qrnhsy;
    }

    public String getWfsy() {
        return wfsy;
    }

    public void setWfsy(String wfsy) {
        this.wfsy = wfsy;
    }

    public String getProShortname() {
        return proShortname;
    }

    public void setProShortname(String proShortname) {
        this.proShortname = proShortname;
    }

    @Override
    public String toString() {
        return "DDICommonInfo{" +
                "qrnhsy='" + qrnhsy + '\'' +
                ", wfsy='" + wfsy + '\'' +
                ", proShortname='" + proShortname + '\'' +
                '}';
    }
}
