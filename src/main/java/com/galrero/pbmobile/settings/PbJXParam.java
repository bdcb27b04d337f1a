package com.galrero.pbmobile.settings;

/**
 * One average line of the K-line chart: its label, its period in days (as typed) and the unit
 * text shown after the period.
 */
public class PbJXParam {
    private String mJXName;
    private String mJXEditDay;
    private String mJXR;

    public PbJXParam() {
    }

    public PbJXParam(String jxName, String jxEditDay, String jxR) {
        mJXName = jxName;
        mJXEditDay = jxEditDay;
        mJXR = jxR;
    }

    public String getJXName() {
        return mJXName;
    }

    public void setJXName(String jxName) {
        mJXName = jxName;
    }

    public String getJXEditDay() {
        return mJXEditDay;
    }

    public void setJXEditDay(String jxEditDay) {
        mJXEditDay = jxEditDay;
    }

    public String getJXR() {
        return mJXR;
    }

    public void setJXR(String jxR) {
        mJXR = jxR;
    }
}
