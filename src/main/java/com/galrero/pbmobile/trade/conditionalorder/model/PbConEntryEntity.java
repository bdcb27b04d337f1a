/*
 * setData fills all four fields from one JSON object; only id and title have getters and setters.
 */
package com.galrero.pbmobile.trade.conditionalorder.model;

import net.minidev.json.JSONObject;

/**
 * 条件单类型入口：id为条件单类型(CustomFlag)，title名称，icon图标名，des描述
 */
public class PbConEntryEntity {
    public int id;
    public String title;
    public String icon;
    public String des;

    public void setData(JSONObject jsonObject) {
        // id accepts a number or a string. 3.9 becomes 3 through intValue, " 12 " becomes 12 after
        // trimming, an unparseable string gives 0, and a missing id keeps the current value.
        Object idObj = jsonObject.get("id");
        if (idObj instanceof Number) {
            id = ((Number) idObj).intValue();
        } else if (idObj != null) {
            try {
                id = Integer.parseInt(idObj.toString().trim());
            } catch (NumberFormatException e) {
                id = 0;
            }
        }
        // These three fields become null when their key is absent.
        title = jsonObject.getAsString("title");
        icon = jsonObject.getAsString("icon");
        des = jsonObject.getAsString("des");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
