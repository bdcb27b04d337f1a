/*
 * Lists the drawable shapes as type ids 1 to 16, along with the two id lists the selection panel
 * uses. A static block fills lookup tables from one table of id, display name and saved name. It
 * maps each id to its display name, its image resource name and its saved name, and maps saved
 * names back to ids, which PbLineItem.parseJson uses to rebuild a line's type from a saved file.
 */
package com.galrero.pbmobile.customui.render.line;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * The shapes the user can draw on a chart: type id, name shown, icon and the name kept in the
 * saved line files.
 */
public class PbLineType {
    /**
     * These ids must equal the first column of the table in the static block, because the lookup
     * maps are keyed by that parsed column.
     */
    public static final int SEGMENT = 1;
    public static final int STRAIGHT = 2;
    public static final int RAY = 3;
    public static final int HORIZONTAL = 4;
    public static final int POLYLINE = 5;
    public static final int PARALLEL = 6;
    public static final int RECTANGLE = 7;
    public static final int VERTICAL = 8;
    public static final int TRIANGLE = 9;
    public static final int ARROW = 10;
    public static final int GOLDEN = 11;
    public static final int PERCENT = 12;
    public static final int WAVE_RULER = 13;
    public static final int FIVE_WAVES = 14;
    public static final int THREE_WAVES = 15;
    /**
     * STATISTIC is in neither panel list; together the two lists hold ids 1 to 15.
     */
    public static final int STATISTIC = 16;

    /**
     * Shown in the selection panel until the user edits the list.
     */
    public static final int[] DEF_LINE_SHAPE_IDS = {SEGMENT, STRAIGHT, RAY, HORIZONTAL, POLYLINE, GOLDEN};
    /**
     * The shapes the panel offers beyond the defaults, namely the ones from 1 to 15 not in
     * DEF_LINE_SHAPE_IDS.
     */
    public static final int[] OTHER_LINE_SHAPE_IDS = {PARALLEL, RECTANGLE, VERTICAL, TRIANGLE, ARROW, PERCENT,
            WAVE_RULER, FIVE_WAVES, THREE_WAVES};

    public static final SparseArray<String> chinaNameArray = new SparseArray<>();
    public static final SparseArray<String> imageNameArray = new SparseArray<>();
    public static final SparseArray<String> nameTypeArray = new SparseArray<>();
    /**
     * Inverse of nameTypeArray, from saved name to id; a name not in the table gets null back.
     */
    public static final HashMap<String, Integer> reverseNameTypeArray = new HashMap<>();

    static {
        // Each row is id, display name and saved name; the saved names are what toJSON writes and
        // parseJson looks up, so renaming one breaks lines that were saved earlier.
        String[][] types = {
                {"1", "线段", "Segment"}, {"2", "直线", "Line"}, {"3", "射线", "Ray"},
                {"4", "水平线", "HorizontalLine"}, {"5", "折线", "PolyLine"}, {"6", "平行线", "Parallel"},
                {"7", "矩形", "Rectangle"}, {"8", "垂直线", "VerticalLine"}, {"9", "三角形", "Triangle"},
                {"10", "箭头", "Arrow"}, {"11", "黄金分割", "GoldenSection"}, {"12", "百分比线", "Percent"},
                {"13", "波浪尺", "WaveRuler"}, {"14", "五浪标注", "FiveWaves"}, {"15", "三浪标注", "ThreeWaves"},
                {"16", "区间统计", "Statistic"}};
        for (String[] t : types) {
            // The id is parsed from text, so a non-numeric first column would throw while the
            // class loads.
            int type = Integer.parseInt(t[0]);
            chinaNameArray.put(type, t[1]);
            // The image name is built from the id, so type 4 maps to "pb_line_shape_4".
            imageNameArray.put(type, "pb_line_shape_" + type);
            nameTypeArray.put(type, t[2]);
            // Saved names must be unique, or a later row overwrites an earlier one in the reverse
            // map.
            reverseNameTypeArray.put(t[2], type);
        }
    }
}
