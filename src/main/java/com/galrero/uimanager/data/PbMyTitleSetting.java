package com.galrero.uimanager.data;

/**
 * One column of a quote list: field id (and sub id), name, sort field, market, and whether it
 * is shown (isChecked) or fixed in place (isFixed).
 */
public class PbMyTitleSetting {
    public String id = "";
    public String subID = "";
    public String name = "";
    public String sortType = "";
    public String market = "";
    public boolean isChecked;
    public boolean isFixed;

    public boolean isEQuqla(PbMyTitleSetting o) {
        return o != null && id.equals(o.id) && subID.equals(o.subID) && name.equals(o.name)
                && isChecked == o.isChecked && isFixed == o.isFixed;
    }
}
