/*
 * Describes an icon entry read through Gson: background and foreground icon paths, a colour, the
 * offsets of a small red dot, and an action given by Type, RunTag and RunParam. Apart from setIcon
 * only getters are shown, so values come from deserialisation. color and runParam are kept as raw
 * JsonElement so any JSON shape is accepted, and their getters turn them back into JSON text.
 */
package com.syvitix.tdxtappmodule;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class IconModal {
    String backgroundIcon;//背景Icon路径
    String icon;//Icon路径
    JsonElement color;//icon颜色
    int topOffset;//小红点相对于底部icon的上偏移
    int rightOffset;//小红点相对于底部icon的右偏移


    String response;//描述。根据不同type处理
    /**
     * Gson maps the capitalised JSON key Type onto this field, and RunTag and RunParam below work
     * the same way.
     */
    @SerializedName("Type")
    private String type;//类型
    @SerializedName("RunTag")
    private String runTag;
    @SerializedName("RunParam")
    private JsonElement runParam;//整个参数对象转json

    public String getBackgroundIconPath() {
        return backgroundIcon;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns the colour as JSON text, or an empty string when it is absent. A JSON string value
     * keeps its quotes, so "#ff0000" comes back with the quote marks around it.
     */
    public String getColor() {
        if (color == null) {
            return "";
        }
        return color.toString();
    }
    public int getTopOffset() {
        return topOffset;
    }

    public int getRightOffset() {
        return rightOffset;
    }


    public String getResponse() {
        return response;
    }

    public String getType() {
        return type;
    }

    public String getRunTag() {
        return runTag;
    }

    /**
     * Serialises the whole parameter object back to a JSON string, giving an empty string rather
     * than null when RunParam was missing.
     */
    public String getRunParam() {
        if (runParam == null) {
            return "";
        }
        return runParam.toString();
    }


    @Override
    public String toString() {
        return "IconModal{" +
                "backgroundIcon='" + backgroundIcon + '\'' +
                ", icon='" + icon + '\'' +
                ", color='" + color + '\'' +
                ", topOffset=" + topOffset +
                ", rightOffset=" + rightOffset +
                ", response='" + response + '\'' +
                ", type='" + type + '\'' +
                ", runTag='" + runTag + '\'' +
                ", runParam='" + runParam + '\'' +
                '}';
    }
}
