/*
 * Wraps one module configuration object and offers typed reads and writes into its nested
 * sections, mostly under "style". Getters return null or Integer.MIN_VALUE instead of throwing
 * when a section or value is absent, while setters create missing sections on the way down through
 * section. The wrapped object is stored by reference, so writes are seen by whoever passed it in.
 * It crosses pages as its JSON text in a Parcel.
 */
package com.wellebex.gmubase.manager;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One GMU (page module) configuration: a JSON object with the sections "config", "inputParams",
 * "style" and "navigationbar". Travels between pages as a Parcelable.
 */
public class GmuConfig implements Parcelable {
    private final JSONObject json;

    public GmuConfig(JSONObject json) {
        // A null argument becomes an empty object, so every method below can use json without a
        // null check.
        this.json = json == null ? new JSONObject() : json;
    }

    public JSONObject getByKey(String key) {
        // Null when the key is missing or holds something other than a JSON object.
        return json.optJSONObject(key);
    }

    public JSONObject getConfig() {
        return getByKey("config");
    }

    public JSONObject getInputParams() {
        return getByKey("inputParams");
    }

    public JSONObject getStyle() {
        return getByKey("style");
    }

    public JSONObject getNavigationBar() {
        return getByKey("navigationbar");
    }

    public void setValue(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Sets section.key (making the section). */
    public void setStringValue(String section, String key, Object value) {
        try {
            section(json, section).put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Sets section.sub.key (making the sections). */
    public void setStringValue(String section, String sub, String key, String value) {
        try {
            section(section(json, section), sub).put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJsonValue(String section, String key) {
        JSONObject s = json.optJSONObject(section);
        return s == null ? null : s.optJSONObject(key);
    }

    /** style.key as a colour, or Integer.MIN_VALUE when unset or not a colour. */
    public int getStyleColor(String key) {
        JSONObject style = getStyle();
        return color(style == null ? null : style.opt(key));
    }

    /** style.section.key as a colour (or a plain number, e.g. alpha), else Integer.MIN_VALUE. */
    public int getStyleColor(String section, String key) {
        return color(styleValue(section, key));
    }

    public String getStyleValue(String section, String key) {
        Object v = styleValue(section, key);
        return v == null ? null : v.toString();
    }

    /** style.section.key as a PorterDuff mode name (see AppConfig.BUTTON_MODE_MAP), else null. */
    public android.graphics.PorterDuff.Mode getMode(String section, String key) {
        String name = getStyleValue(section, key);
        // The map holds each mode's upper- and lower-case name, so "src_in" and "SRC_IN" resolve
        // but "Src_In" gives null.
        return name == null ? null : AppConfig.BUTTON_MODE_MAP.get(name);
    }

    private Object styleValue(String section, String key) {
        JSONObject style = getStyle();
        JSONObject s = style == null ? null : style.optJSONObject(section);
        return s == null ? null : s.opt(key);
    }

    /**
     * Numbers pass through as int; strings starting with "#" go to Color.parseColor and others to
     * Integer.parseInt, e.g. "255" gives 255. A bad string makes either parser throw an
     * IllegalArgumentException (NumberFormatException is one), giving MIN_VALUE, as do empty
     * strings, null and other types.
     */
    private static int color(Object v) {
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof String && ((String) v).length() > 0) {
            String s = (String) v;
            try {
                return s.startsWith("#") ? Color.parseColor(s) : Integer.parseInt(s);
            } catch (IllegalArgumentException e) {
                return Integer.MIN_VALUE;
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Returns the existing child object, or creates and attaches an empty one; a key holding a
     * non-object value is replaced by the new object.
     */
    private static JSONObject section(JSONObject parent, String key) throws JSONException {
        JSONObject s = parent.optJSONObject(key);
        if (s == null) {
            s = new JSONObject();
            parent.put(key, s);
        }
        return s;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json.toString());
    }

    public static final Creator<GmuConfig> CREATOR = new Creator<GmuConfig>() {
        @Override
        public GmuConfig createFromParcel(Parcel in) {
            try {
                // Text that does not parse as JSON yields an empty configuration rather than a
                // failure.
                return new GmuConfig(new JSONObject(in.readString()));
            } catch (JSONException e) {
                return new GmuConfig(null);
            }
        }

        @Override
        public GmuConfig[] newArray(int size) {
            return new GmuConfig[size];
        }
    };
}
