/*
 * Describes a line's stroke: style, width key with its pixel width, theme colour id, and
 * dash-interval key with its intervals. Pen(int) takes defaults from PbLineConstants.setInitPen,
 * then overrides them with the values savePenToSharePre stored for that shape type. getPenAttrJson
 * writes a one-element parameter set and parsePenAttrJson reads it back, rebuilding LineWidth and
 * intervals from their keys rather than from raw values. The width has to be resolved before the
 * intervals, because the intervals are enlarged according to LineWidth.
 */
package com.galrero.pbmobile.customui.render.line.data;

import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.customui.render.line.PbLineConstants;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class Pen implements Cloneable {
    private static final String TAG = "Pen";
    public int LineStyle;
    public double LineWidth;
    public String themeColor;
    /**
     * Written by toString; getPenAttrJson resolves its colour from themeColor instead.
     */
    public long color;
    /**
     * Index into PbLineConstants.lineWidthPxArray, which gives LineWidth.
     */
    public int lineWidthKey;
    /**
     * Passed with LineWidth to getEnlargeIntervals to produce intervals.
     */
    public int intervalsKey;
    public float[] intervals;

    /**
     * Leaves every field at its Java default: 0, 0.0 or null.
     */
    public Pen() {
    }

    public Pen(int shapeType) {
        PbLineConstants.setInitPen(this);
        initPenFromSharePre(shapeType);
    }

    public Pen(int lineStyle, int lineWidthKey, float lineWidth, String themeColor, int intervalsKey, float[] intervals) {
        setAttr(lineStyle, lineWidthKey, lineWidth, themeColor, intervalsKey, intervals);

    }


    /**
     * Color is resolved through the theme manager at call time, so the JSON follows the current
     * theme; only intervalsKey is written, not the intervals array.
     */
    public JSONArray getPenAttrJson() {
        JSONArray paramSet = new JSONArray();
        JSONObject line = new JSONObject();
        line.put("Caption", "line");
        line.put("Id", "Line");
        line.put("Option", 1);
        JSONObject pen = new JSONObject();
        pen.put("Color", PbThemeManager.getInstance().getColorById(this.themeColor));
        pen.put("LineStyle", this.LineStyle);
        pen.put("LineWidth", this.LineWidth);
        pen.put("themeColor", this.themeColor);
        pen.put("lineWidthKey", this.lineWidthKey);
        pen.put("intervalsKey", this.intervalsKey);


        line.put("Pen", pen);
        paramSet.add(line);
        return paramSet;
    }

    /**
     * Every element overwrites the same fields, so when there are several elements the last one
     * wins.
     */
    public void parsePenAttrJson(JSONArray paramSet) {
        if (paramSet == null) {
            return;
        }
        if (paramSet.isEmpty()) {
            return;
        }
        for (Object o : paramSet) {
            JSONObject line = (JSONObject) o;
            if (line == null) {
                continue;
            }
            JSONObject pen = (JSONObject) line.get("Pen");
            // The (int) cast needs the stored value to be an Integer; any other number type throws
            // ClassCastException.
            this.LineStyle = (int) pen.get("LineStyle");
            this.themeColor = pen.getAsString("themeColor");
            this.lineWidthKey = (int) pen.get("lineWidthKey");
            // Taken from the key rather than from the JSON's LineWidth, so the width and its key
            // stay consistent.
            this.LineWidth = PbLineConstants.lineWidthPxArray.get(this.lineWidthKey).floatValue();
            this.intervalsKey = (int) pen.get("intervalsKey");
            // Must come after LineWidth is set, because the intervals are scaled by it.
            this.intervals = PbLineConstants.getEnlargeIntervals(intervalsKey, LineWidth);
        }


    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("LineStyle", String.valueOf(this.LineStyle));
        jsonObject.put("LineWidth", String.valueOf(this.LineWidth));
        jsonObject.put("Color", color);
        jsonObject.put("themeColor", this.themeColor);
        jsonObject.put("lineWidthKey", String.valueOf(this.lineWidthKey));
        jsonObject.put("intervalsKey", String.valueOf(this.intervalsKey));
        if (this.intervals != null) {
            JSONArray jsonArray = new JSONArray();
            for (float num : this.intervals) {
                jsonArray.add(num);
            }
            jsonObject.put("intervals", jsonArray);
        }
        return jsonObject.toJSONString();
    }

    /**
     * The intervals array is shared by reference with the source pen, and color is not copied.
     */
    public void setAttr(Pen pen) {
        this.LineStyle = pen.LineStyle;
        this.LineWidth = pen.LineWidth;
        this.lineWidthKey = pen.lineWidthKey;
        this.themeColor = pen.themeColor;
        this.intervals = pen.intervals;
        this.intervalsKey = pen.intervalsKey;
    }

    public void setAttr(int lineStyle, int lineWidthKey, float lineWidth, String themeColor, int intervalsKey, float[] intervals) {
        this.LineStyle = lineStyle;
        this.LineWidth = lineWidth;
        this.lineWidthKey = lineWidthKey;
        this.themeColor = themeColor;
        this.intervals = intervals;
        this.intervalsKey = intervalsKey;
    }

    /**
     * Like setAttr, this shares the intervals array and leaves color at 0.
     */
    @Override
    public Pen clone() {
        return new Pen(LineStyle, this.lineWidthKey, (float) LineWidth, this.themeColor, this.intervalsKey, this.intervals);
    }

    /**
     * Keys are suffixed with the shape type; for type 5 the width goes under "def_pen_width5". The
     * width key is stored, not the pixel width, and LineStyle is not saved.
     */
    public void savePenToSharePre(int shapeType) {
        PbPreferenceEngine.getInstance().saveString("pref_name_hq_detail_draw_line_default", "def_pen_theme_color" + shapeType, this.themeColor);
        PbPreferenceEngine.getInstance().saveString("pref_name_hq_detail_draw_line_default", "def_pen_width" + shapeType, String.valueOf(this.lineWidthKey));
        PbPreferenceEngine.getInstance().saveString("pref_name_hq_detail_draw_line_default", "def_pen_intervals_key" + shapeType, String.valueOf(this.intervalsKey));
        PbLog.d(TAG, "savePenToSharePre: ");
    }

    /**
     * Entries that are empty or non-numeric leave the current values in place, which after
     * Pen(int) are the setInitPen defaults.
     */
    public void initPenFromSharePre(int shapeType) {
        String themeColor = PbPreferenceEngine.getInstance().getString("pref_name_hq_detail_draw_line_default", "def_pen_theme_color" + shapeType, "");
        String width = PbPreferenceEngine.getInstance().getString("pref_name_hq_detail_draw_line_default", "def_pen_width" + shapeType, "");
        String intervalsKey = PbPreferenceEngine.getInstance().getString("pref_name_hq_detail_draw_line_default", "def_pen_intervals_key" + shapeType, "");

        if (!TextUtils.isEmpty(themeColor)) {
            this.themeColor = themeColor;
        }
        if (!TextUtils.isEmpty(width)) {
            // isDigitsOnly rejects signs, so negative keys are never parsed; a digit string too
            // large for an int reaches the catch and falls back to key 2.
            if (TextUtils.isDigitsOnly(width)) {

                try {
                    this.lineWidthKey = Integer.parseInt(width);
                } catch (Exception e) {
                    this.lineWidthKey = 2;
                }
                this.LineWidth = PbLineConstants.lineWidthPxArray.get(this.lineWidthKey).floatValue();

            }
        }
        if (!TextUtils.isEmpty(intervalsKey)) {
            if (TextUtils.isDigitsOnly(intervalsKey)) {

                try {
                    this.intervalsKey = Integer.parseInt(intervalsKey);
                } catch (Exception e) {
                    this.intervalsKey = 1;
                }
                // Uses the LineWidth just loaded if a width was stored; otherwise it uses the
                // existing LineWidth.
                this.intervals = PbLineConstants.getEnlargeIntervals(this.intervalsKey,this.LineWidth);

            }
        }
    }


}
