/*
 * Holds a drawn line's label display option, label locations and ratio levels. Setting(int)
 * applies the PbLineConstants.initSetting defaults, then any preferences saved for that shape
 * type. There are two persistence forms: JSON for the drawing parameters, and preference strings
 * produced by Arrays.toString that getSettingFromSharePre parses back. clone deep-copies only the
 * ratio entries.
 */
package com.galrero.pbmobile.customui.render.line.data;

import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.customui.render.line.PbLineConstants;

import java.util.ArrayList;
import java.util.Arrays;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class Setting {
    private static final String TAG = "Setting 保存";


    // 基本版
    public String tagTitle = null;            // 第几条线段
    /**
     * 0 is read as "nothing saved" by getSettingFromSharePre and is written back by the reset
     * branch.
     */
    public int tagShow;                // 标签显示方式：1 居左，3 不显示
    /**
     * Shared by reference in clone; when it is null together with ratio, isEmpty is true.
     */
    public int[] tagLocations;


    // 黄金分割线
    public ArrayList<Ratio> ratio;//黄金分割线


    public Setting() {
    }

    public Setting(int shapeType) {
        PbLineConstants.initSetting(this, shapeType);
        getSettingFromSharePre(shapeType);
    }


    /**
     * Any value other than 3, including 0, counts as shown.
     */
    public boolean showTag() {
        return tagShow != 3;
    }

    public boolean showTagAtLeft() {
        //左边显示
        return tagShow == 1;
    }

    /**
     * Returns null when both tagLocations and ratio are null, even if tagShow is set.
     */
    public JSONObject getTextJSON() {
        if (isEmpty()) {
            return null;
        }
        JSONObject showSetting = new JSONObject();
        showSetting.put("Option", tagShow);
        return showSetting;
    }

    public void parseTextJSON(JSONObject showSetting) {
        if (showSetting != null) {
            // "Option" must be an Integer; a missing key gives null, and unboxing it throws
            // NullPointerException.
            this.tagShow = (int) showSetting.get("Option");
        }
    }

    public JSONArray getRatioJsonArray() {
        if (this.ratio == null) {
            return null;
        }
        if (this.ratio.isEmpty()) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (Ratio entity : ratio) {
            JSONObject json = new JSONObject();
            json.put("Value", entity.value);
            json.put("Option", entity.show ? 1 : 0);
            jsonArray.add(json);
        }
        return jsonArray;
    }

    /**
     * Null or empty input leaves the existing ratio list untouched; otherwise its contents are
     * replaced in place.
     */
    public void parseRatioJsonArray(JSONArray ratioJSONArray) {
        if (ratioJSONArray == null) {
            return;
        }
        if (ratioJSONArray.isEmpty()) {
            return;
        }

        if (this.ratio == null) {
            this.ratio = new ArrayList<>();
        } else {
            this.ratio.clear();
        }
        for (Object o : ratioJSONArray) {
            JSONObject json = (JSONObject) o;
            if (json == null) {
                continue;
            }
            // The (double) cast on an Object needs a Double; a Value held as any other number type
            // throws ClassCastException.
            double value = (double) json.get("Value");
            int show = (int) json.get("Option");
            // Option 1 means shown; any other value means hidden.
            Ratio ratioEntity = new Ratio((float) value, show == 1);
            this.ratio.add(ratioEntity);
        }
    }

    @Override
    public String toString() {
        return "Setting{" +
                "tagTitle='" + tagTitle + '\'' +
                ", tagShow=" + tagShow +
                ", tagLocations=" + Arrays.toString(this.tagLocations) +
                ", ratio=" + ratio +
                '}';
    }

    /**
     * tagShow plays no part in this test.
     */
    public boolean isEmpty() {

        if (tagLocations == null && ratio == null) {
            return true;
        }
        return false;
    }

    @Override
    public Setting clone() {
        Setting settingEntity = new Setting();
        settingEntity.tagTitle = this.tagTitle;
        settingEntity.tagLocations = this.tagLocations;
        settingEntity.tagShow = this.tagShow;
        if (this.ratio != null) {
            ArrayList<Ratio> ratioEntities = new ArrayList<>();
            for (Ratio entity : ratio) {
                ratioEntities.add(entity.clone());
            }
            settingEntity.ratio = ratioEntities;
        }

        return settingEntity;
    }


    /**
     * One ratio level: its value and whether it is drawn.
     */
    public static class Ratio {
        public float value;
        public boolean show;

        public Ratio(float value, boolean show) {
            this.value = value;
            this.show = show;
        }


        @Override
        public String toString() {
            return "Ratio{" +
                    "value=" + value +
                    ", show=" + show +
                    '}';
        }

        @Override
        public Ratio clone() {
            return new Ratio(this.value, this.show);
        }
    }


    /**
     * Ratios (0.382, true) and (0.618, false) are stored as "[0.382, 0.618]" and "[true, false]".
     * tagShow is saved only when ratio is non-null.
     */
    public void saveSettingToSharePre(int shapeType) {

        if (this.ratio != null) {
            PbPreferenceEngine.getInstance().saveInt("pref_name_hq_detail_draw_line_default", "def_setting_tag_show" + shapeType, this.tagShow);
            boolean[] shows = new boolean[this.ratio.size()];
            float[] values = new float[this.ratio.size()];
            for (int i = 0; i < this.ratio.size(); i++) {
                Ratio entity = this.ratio.get(i);
                values[i] = entity.value;
                shows[i] = entity.show;
            }
            PbPreferenceEngine.getInstance().saveString("pref_name_hq_detail_draw_line_default", "def_setting_values" + shapeType, Arrays.toString(values));
            PbPreferenceEngine.getInstance().saveString("pref_name_hq_detail_draw_line_default", "def_setting_shows" + shapeType, Arrays.toString(shows));
        } else {
            // Resets only the keys of this shape type to their unsaved values.
            PbPreferenceEngine.getInstance().saveInt("pref_name_hq_detail_draw_line_default", "def_setting_tag_show" + shapeType, 0);
            PbPreferenceEngine.getInstance().saveString("pref_name_hq_detail_draw_line_default", "def_setting_values" + shapeType, "");
            PbPreferenceEngine.getInstance().saveString("pref_name_hq_detail_draw_line_default", "def_setting_shows" + shapeType, "");
        }
    }

    public void getSettingFromSharePre(int shapeType) {
        // A stored 0 means nothing was saved, so the default is kept.
        int tagShow = PbPreferenceEngine.getInstance().getInt("pref_name_hq_detail_draw_line_default", "def_setting_tag_show" + shapeType, 0);
        if (tagShow != 0) {
            this.tagShow = tagShow;
        }

        String valuesStr = PbPreferenceEngine.getInstance().getString("pref_name_hq_detail_draw_line_default", "def_setting_values" + shapeType, "");
        String showStr = PbPreferenceEngine.getInstance().getString("pref_name_hq_detail_draw_line_default", "def_setting_shows" + shapeType, "");


        PbLog.d(TAG, "getSettingFromSharePre valuesStr= " + valuesStr + ", showStr=" + showStr);

        // Ratios are rebuilt only when both strings are present.
        if (!TextUtils.isEmpty(valuesStr) && !TextUtils.isEmpty(showStr)) {

            // Strips the brackets that Arrays.toString added; each part is trimmed after the
            // split.
            valuesStr = valuesStr.replace("[", "").replace("]", "").trim();
            showStr = showStr.replace("[", "").replace("]", "").trim();

            String[] values = valuesStr.split(",");
            String[] shows = showStr.split(",");
            // When the counts differ, the stored ratios are ignored and the defaults remain.
            if (values.length == shows.length) {

                if (this.ratio == null) {
                    this.ratio = new ArrayList<>();
                } else {
                    this.ratio.clear();
                }
                for (int i = 0; i < values.length; i++) {
                    double valueD = PbSTD.StringToValue(values[i].trim());
                    // Anything other than "true", ignoring case, gives false.
                    boolean showBool = Boolean.parseBoolean(shows[i].trim());
                    Ratio ratioEntity = new Ratio((float) valueD, showBool);
                    this.ratio.add(ratioEntity);
                }
                PbLog.d(TAG, "getSettingFromSharePre " + this.toString());


            }
        }
    }
}
