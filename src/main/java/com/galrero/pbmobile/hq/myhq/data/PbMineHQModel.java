package com.galrero.pbmobile.hq.myhq.data;

/**
 * One market tab of the "my quotes" page: its id and names, the kind of market it belongs to
 * (hqType: futures, foreign, options, stocks ...), and whether it is the settings entry at the
 * end of the tab bar (footer).
 */
public class PbMineHQModel {
    public int id;
    public int hqType;
    public String marketName;
    public String shortName;
    public boolean footer;

    @Override
    public String toString() {
        return "PbMineHQModel{id=" + id + ", hqType=" + hqType + ", marketName=" + marketName
                + ", shortName=" + shortName + ", footer=" + footer + "}";
    }
}
