/*
 * Holds the marker shown on a navigation item: dot colour, background colour, position, marker
 * type, text and icon path. Both colours pass through colorAutoCompletion when read, so a
 * three-digit hex form is widened to six digits. The stored value stays as given, and toString
 * shows that raw value.
 */
package com.syvitix.tdxtappmodule;

import java.io.Serializable;

public class MarkerInfo implements Serializable {
    private String color;//红点颜色
    private String bgColor;//背景颜色

    private String position;
    //type表示红点的类型
    private String type;
    private String text;//文本
    private String iconPath;//图标路径

    /**
     * Sets neither colour, so getColor and getBgColor return null until their setters run.
     */
    public MarkerInfo(String position, String type, String text, String iconPath) {
        this.position = position;
        this.type = type;
        this.text = text;
        this.iconPath = iconPath;
    }

    /**
     * Leaves every field null.
     */
    public MarkerInfo() {

    }
    public String getColor() {
        return colorAutoCompletion(this.color);
    }

    public void setColor(String color) {
        this.color = color;
    }
    public String getBgColor() {
        return colorAutoCompletion(this.bgColor);
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
    //颜色自动补全  例如：#000  ->#000000
    private String  colorAutoCompletion(String color){
        if (color != null && color.startsWith("#") && color.length() == 4) {
            char[] charArray = color.toCharArray();
            charArray = new char[]{charArray[0], charArray[1], charArray[1], charArray[2], charArray[2], charArray[3], charArray[3]};
            color = new String(charArray);
        }
        return color;
    }

    @Override
    public String toString() {
        return "MarkerInfo{" +
                "color='" + color + '\'' +
                ", bgColor='" + bgColor + '\'' +
                ", position='" + position + '\'' +
                ", type='" + type + '\'' +
                ", text='" + text + '\'' +
                ", iconPath='" + iconPath + '\'' +
                '}';
    }
}
