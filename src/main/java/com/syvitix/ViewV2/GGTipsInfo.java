/*
 * Holds one tip's settings as read from the tips JSON by Gson, which fills the private fields
 * directly, so only picName and height have setters. The getters supply defaults for missing
 * values: an empty background becomes colour 0 and an empty display mode becomes "image". The
 * nested Params object carries an optional message name and parameter that the pop-up window turns
 * into a JSON notification when the tip is dismissed.
 */
package com.syvitix.ViewV2;

import android.graphics.Color;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GGTipsInfo {

    public static final String MODE_IMAGE = "image";
    public static final String MODE_TEXT = "text";
    public static final String MODE_MIX = "mix";

    private String id;

    private String picName;

    private int showX;

    private int showY;

    private int batch;

    /**
     * Starts at -1 so that an entry whose JSON has no type matches neither of the type codes 0 and
     * 1 that the pop-up window filters on.
     */
    private int type =-1;

    private int width;

    private int height;

    /**
     * A fraction of the tip view's measured width that is added to the x position. For example,
     * 0.5 with a 400px view moves the tip 200px right.
     */
    private float arrowLeftPercent;

    private float arrowTopPercent;

    private int arrowTop;

    private String background;

    private String displayMode;

    private String paintColor;

    private String describe;

    private Params params;

    public String getTipsId(){
        return id;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String mPicName) {
        this.picName = mPicName;
    }

    public int getShowX() {
        return showX;
    }

    public int getShowY() {
        return showY;
    }

    public int getBatch() {
        return batch;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getArrowLeftPercent() {
        return arrowLeftPercent;
    }

    public float getArrowTopPercent() {
        return arrowTopPercent;
    }

    /**
     * An empty string gives 0, which is a fully transparent colour int. Otherwise the string must
     * be in a format Color.parseColor accepts, such as "#80000000", or it throws
     * IllegalArgumentException.
     */
    public int getBackground() {
        if(TextUtils.isEmpty(background)) {
            return 0;
        }
        return Color.parseColor(background);
    }

    public String getDisplayMode() {
        if(TextUtils.isEmpty(displayMode)) {
            return MODE_IMAGE;
        }
        return displayMode;
    }

    public String getPaintColor() {
        return paintColor;
    }

    public int getArrowTop() {
        return arrowTop;
    }

    public String getDescribe() {
        return describe;
    }

    /**
     * The pop-up window calls this when width is -1, so the tip takes its height from the saved
     * control height.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public Params getParams() {
        return this.params;
    }

    @Override
    public String toString() {
        return "GGTipsInfo{" +
                "id='" + id + '\'' +
                ", picName='" + picName + '\'' +
                ", showX=" + showX +
                ", showY=" + showY +
                ", batch=" + batch +
                ", type=" + type +
                ", width=" + width +
                ", height=" + height +
                ", arrowLeftPercent=" + arrowLeftPercent +
                ", arrowTopPercent=" + arrowTopPercent +
                '}';
    }

    class Params{
        public String tdxFuncName;
        public String tdxFuncParam;

        public String getTdxFuncName() {
            return tdxFuncName;
        }

        public String getTdxFuncParam() {
            // Null becomes "" so that the strParam key is always present in toString.
            // JSONObject.put with a null value drops the key, which still happens for a null
            // tdxFuncName.
            return tdxFuncParam==null?"":tdxFuncParam;
        }

        @Override
        public String toString() {
            JSONObject objParam = new JSONObject();
            try {
                objParam.put("MessageId",tdxFuncName);
                objParam.put("strParam",getTdxFuncParam());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return objParam.toString();
        }
    }

}
