package com.galrero.uimanager.data.theme;

import android.graphics.Color;

import net.minidev.json.JSONObject;

/**
 * One theme of PbThemeConfig.json: its id and name, its colours by id ("c_1_4": "#RRGGBB"), and
 * the flag PbThemeManager keeps in isInitialized (hollow rising candles).
 */
public class PbTheme {
    public String themeId = "";
    public String themeName = "";
    public boolean isInitialized;
    public JSONObject colors = new JSONObject();

    public boolean containColor(String colorId) {
        return colors != null && colorId != null && colors.containsKey(colorId);
    }

    /** The colour's text, "#000000" when the theme has none. */
    public String getColorStringById(String colorId) {
        String v = colors == null || colorId == null ? null : colors.getAsString(colorId);
        return v == null || v.isEmpty() ? "#000000" : v;
    }

    /** The colour, opaque black when the theme has none or its text is not a colour. */
    public int getColorById(String colorId) {
        try {
            return Color.parseColor(getColorStringById(colorId));
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }
}
