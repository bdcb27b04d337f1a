/*
 * Supplies the shared defaults for drawing chart lines: theme color ids, sizes in dp, width and
 * dash tables keyed 1 to 5, factories for the stroke, guide, dot, text and fill Paints, and
 * default Setting contents for each line type. The static fields depend on each other in
 * declaration order. The width values fill lineWidthPxArray, its key 2 becomes defLineWidthPx,
 * that width becomes the dash unit, and the dash arrays then fill lineDashArray. setInitPen and
 * the getInit* factories start a line from these defaults, and setPaintAttr later applies a Pen's
 * color, width and dash to a group of paints.
 */
package com.galrero.pbmobile.customui.render.line;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.util.SparseArray;

import com.galrero.pbmobile.customui.render.PbFFConstants;
import com.galrero.pbmobile.customui.render.line.data.Pen;
import com.galrero.pbmobile.customui.render.line.data.Setting;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

/**
 * 自选画线常量
 */

public class PbLineConstants {
    /**
     * These keys must match the keys read for defLineDashPath (1) and defLineWidthPx (2), because
     * setInitPen stores both the key and its value on a Pen.
     */
    public static final int defLineDashKey = 1;
    public static final int defLineWidthKey = 2;

    public static final int dashKey1 = 1;
    public static final int dashKey2 = 2;
    public static final int dashKey3 = 3;
    public static final int dashKey4 = 4;
    public static final int dashKey5 = 5;

    public static final int widthKey1 = 1;
    public static final int widthKey2 = 2;
    public static final int widthKey3 = 3;
    public static final int widthKey4 = 4;
    public static final int widthKey5 = 5;

    public static final int defDotAlpha = 255;

    public static final int pbLineColorColumnForLandScape = 4;
    public static final int pbLineColorColumnForPortrait = 7;
    public static final int pbLineDashColumnForLandScape = 5;
    public static final int pbLineDashColumnForPortrait = 5;
    public static final int pbLineHeightColumnForLandScape = 5;
    public static final int pbLineHeightColumnForPortrait = 5;
    public static final int pbLineSeleColumnForLandScape = 10;
    public static final int pbLineSeleColumnForPortrait = 5;

    /**
     * These are theme color ids that PbThemeManager resolves, not ARGB values. The default is the
     * second entry.
     */
    public static final String[] LINE_COLOR = {"c_25_22", "c_25_24", "c_25_26", "c_25_28", "c_25_30", "c_25_32", "c_25_34"};
    public static final String defLineColor = LINE_COLOR[1];
    /**
     * Resolves the id on every call, so the result follows whichever theme PbThemeManager holds at
     * that moment.
     */
    public static int getInitColor() {
        return PbThemeManager.getInstance().getColorById(PbLineConstants.defLineColor);
    }

    public static int getDrawDotRadius() {
        return PbViewTools.dip2px(5.0f);
    }

    public static int getLockedDotWidth() {
        return PbViewTools.dip2px(4.0f);
    }

    public static int getSelectedPointRadius() {
        return PbViewTools.dip2px(8.0f);
    }

    public static int getTouchRangeWidth() {
        return PbViewTools.dip2px(18.0f);
    }
    public static int getPointTouchRangeWidth() {
        return PbViewTools.dip2px(24.0f);
    }
    public static Paint getInitPathPaint() {
        Paint paint = new Paint(Paint.DITHER_FLAG);
        paint.setColor(getInitColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(defLineWidthPx);
        paint.setAntiAlias(true);
        paint.setDither(true);
        //线段连接点处理
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    /**
     * Converted from dp when the class loads. They must be declared before lineWidthPxArray, whose
     * initializer reads them during class initialization and would see 0 if they came later.
     */
    public static final float widthValue1 = PbViewTools.dip2px(0.7f);
    public static final float widthValue2 = PbViewTools.dip2px(1.0f);
    public static final float widthValue3 = PbViewTools.dip2px(1.5f);
    public static final float widthValue4 = PbViewTools.dip2px(2f);
    public static final float widthValue5 = PbViewTools.dip2px(2.5f);

    public static final SparseArray<Float> lineWidthPxArray = new SparseArray<Float>() {{
        put(1, widthValue1);
        put(2, widthValue2);
        put(3, widthValue3);
        put(4, widthValue4);
        put(5, widthValue5);
    }};
    /**
     * Key 2 of the width table, so widthValue2 (1 dp). It must come after lineWidthPxArray, and
     * unit and every dash array below are built from it.
     */
    public static final float defLineWidthPx = lineWidthPxArray.get(2);

    /**
     * Dash arrays alternate on and off lengths given as multiples of the default stroke width.
     */
    public static final float unit = defLineWidthPx;
    /**
     * The zero-length gap makes pattern 1 draw as a continuous line even though it is applied
     * through DashPathEffect.
     */
    public static final float[] dashValue1 = new float[]{unit, 0};
    public static final float[] dashValue2 = new float[]{unit, unit};
    public static final float[] dashValue3 = new float[]{unit * 3, unit};
    public static final float[] dashValue4 = new float[]{unit * 3, unit, unit, unit};
    public static final float[] dashValue5 = new float[]{unit * 4, unit, unit, unit, unit, unit};

    public static final SparseArray<float[]> lineDashArray = new SparseArray<float[]>() {{
        put(1, dashValue1);
        put(2, dashValue2);
        put(3, dashValue3);
        put(4, dashValue4);
        put(5, dashValue5);
    }};
    public static final float[] defLineDashPath = lineDashArray.get(1);


    /**
     * When the line is thicker than the default, scales the pattern for dashKey by lineWidthPx /
     * defLineWidthPx. For example, at twice the default width pattern 3 {3u, u} becomes {6u, 2u}.
     * Thinner or equal widths get an unscaled clone. Either way a new array is returned and the
     * table entries stay untouched. A key outside 1 to 5 makes lineDashArray return null, and
     * intervals.length then throws NullPointerException.
     */
    public static float[] getEnlargeIntervals(int dashKey, double lineWidthPx) {
        float[] intervals = lineDashArray.get(dashKey);
        //根据线条宽度优化间隔点的尺寸
        float[] enLargedIntervals = null;
        if (lineWidthPx > PbLineConstants.defLineWidthPx) {
            enLargedIntervals = new float[intervals.length];
            for (int i = 0; i < intervals.length; i++) {
                enLargedIntervals[i] = (float) (intervals[i]
                        * (lineWidthPx / (double) PbLineConstants.defLineWidthPx));
            }
        } else {
            enLargedIntervals = intervals.clone();
        }
        return enLargedIntervals;
    }

    /**
     * Created on the first getGuildEffects call and then shared by every guide paint.
     */
    static PathEffect guildEffects;

    protected static PathEffect getGuildEffects() {
        if (guildEffects == null) {
            float a = PbViewTools.dip2px(3.0f);
            guildEffects = new DashPathEffect(new float[]{a, a, a, a}, 0);
        }
        return guildEffects;
    }

    public static Paint getInitGuildPathPaint() {
        Paint paint = new Paint(Paint.DITHER_FLAG);
        paint.setColor(getInitColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(defLineWidthPx);
        paint.setAntiAlias(true);
        paint.setPathEffect(getGuildEffects());
        return paint;
    }

    /**
     * 画笔
     *
     * @return
     */
    public static Paint getInitControlDotsPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getInitColor());
        return paint;
    }

    public static Paint getInitTextPaint() {
        Paint paint = new Paint();
        paint.setColor(getInitColor());
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextSize(PbViewTools.dip2px(11.0f));
        return paint;
    }

    public static int getFontHeight(Context context) {
        float font = PbFFConstants.getFont(context);
        return PbViewTools.getFontHeight(font);
    }

    //默认线条色填充
    public static final int defFillAlpha = 51;

    public static Paint getInitFillPaint() {
        Paint paint = new Paint();
        paint.setColor(getInitColor());
        // setAlpha must follow setColor, because setColor replaces all four ARGB channels and
        // would undo the 51 alpha (20% of 255).
        paint.setAlpha(defFillAlpha);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        return paint;
    }

    /**
     * Resets the pen to width key 2 with its pixel width and dash key 1 with its pattern.
     * intervals receives the shared defLineDashPath array itself, so it must not be changed in
     * place.
     */
    public static void setInitPen(Pen pen) {
        pen.LineStyle = 0;
        pen.LineWidth = defLineWidthPx;
        pen.lineWidthKey = defLineWidthKey;
        pen.themeColor = defLineColor;
        pen.intervals = defLineDashPath;
        pen.intervalsKey = defLineDashKey;
    }
    /**
     * 相同属性设置不同的画笔
     *
     * @param paint
     * @param fillPaint
     * @param dotPaint
     * @param labelPaint
     * @param pen
     */
    public static void setPaintAttr(Paint paint, Paint fillPaint, Paint dotPaint, Paint labelPaint, Pen pen) {
        // Without a stroke paint or a pen nothing is changed, even when the other paints are
        // given.
        if (paint == null || pen == null)
            return;

        int color = PbThemeManager.getInstance().getColorById(pen.themeColor);
        paint.setStrokeWidth((float) pen.LineWidth);
        // A pen with null intervals leaves the paint's current path effect in place.
        if (pen.intervals != null) {
            PathEffect effect = new DashPathEffect(pen.intervals, 0);
            paint.setPathEffect(effect);
        }
        paint.setColor(color);
        //填充画笔
        if (fillPaint != null) {
            fillPaint.setStyle(Paint.Style.FILL);
            // The color is set before the alpha, because setColor would overwrite the fill alpha.
            fillPaint.setColor(color);
            fillPaint.setAlpha(defFillAlpha);
        }
        //监控点画笔
        if (dotPaint != null) {
            dotPaint.setColor(color);
        }
        //标签画笔
        if (labelPaint != null) {
            labelPaint.setColor(color);
        }
    }



    /**
     * 波浪默认单元尺寸比例
     *
     * @return
     */
    public static float[] getWaveProportion() {
        // Builds a new array on every call, so callers may modify the result without affecting
        // later calls.
        return new float[]{0.382f, 0.5f, 0.618f, 1, 1.382f, 1.5f, 1.618f, 2};
    }

    /**
     * Integer.toHexString drops leading zeros. 0xFF336699 gives "#ff336699", but 0x0000FF00 gives
     * "#ff00".
     */
    public static String getHexString(int color) {
        return "#" + Integer.toHexString(color);
    }


    //标签显示位置
    public static final int Tag_Show_Left = 1;
    public static final int Tag_Show_Right = 2;
    public static final int Tag_Hide = 3;
    public static final int Tag_Show = 4;
    public static final SparseArray<String> tagLocateName = new SparseArray<String>() {{
        put(Tag_Show_Left, "左侧");
        put(Tag_Show_Right, "右侧");
        put(Tag_Hide, "隐藏");
        put(Tag_Show, "显示");
    }};


    /**
     * Types 11, 12 and 13 get the same tagTitle, a right-side default and the left/hide/right
     * choices, and differ only in their ratio list (golden, percent or wave). Type 14 gets a
     * show/hide choice and no ratio list. Any other type leaves setting unchanged.
     */
    public static void initSetting(Setting setting, int lineType) {

        if (lineType == 11) {
            setting.tagTitle = "价格标注";
            setting.tagShow = Tag_Show_Right;
            setting.tagLocations = new int[]{Tag_Show_Left, Tag_Hide, Tag_Show_Right};
            setting.ratio = getRatioList(getDefGoldenRatio());
        } else if (lineType == 13) {
            setting.tagTitle = "价格标注";
            setting.tagShow = Tag_Show_Right;
            setting.tagLocations = new int[]{Tag_Show_Left, Tag_Hide, Tag_Show_Right};
            setting.ratio = getRatioList(getDefWaveRatio());
        }else if (lineType == 12) {
            setting.tagTitle = "价格标注";
            setting.tagShow = Tag_Show_Right;
            setting.tagLocations = new int[]{Tag_Show_Left, Tag_Hide, Tag_Show_Right};
            setting.ratio = getRatioList(getDefPercentRatio());
        } else if (lineType == 14) {
            setting.tagTitle = "下标";
            setting.tagLocations = new int[]{Tag_Show, Tag_Hide};
            setting.tagShow = Tag_Show;
        }


    }

    /**
     * Wraps each value in a Setting.Ratio built with true, keeping the array order. An empty array
     * gives an empty list.
     */
    public static ArrayList<Setting.Ratio> getRatioList(float[] ratios) {
        ArrayList<Setting.Ratio> list = new ArrayList<>();
        for (float ratio : ratios) {
            list.add(new Setting.Ratio(ratio, true));
        }
        return list;
    }

    public static float[] getDefGoldenRatio() {
        return new float[]{0.191f, 0.382f, 0.5f, 0.618f, 0.809f};
    }

    //计算百分比
    private static float[] getDefPercentRatio() {
        // Seven levels from 0 to 1: 0, 1/8, 1/4, 1/2, 3/4, 7/8 and 1, with no 3/8 or 5/8.
        float[] proportion = new float[]{0, 0.125f, 0.25f, 0.5f, 0.75f, 0.875f, 1.0f };
        return proportion;
    }

    //波浪默认比例
    private static float[] getDefWaveRatio() {
        float[] proportion = getWaveProportion();
        return proportion;
    }

    //折线最少的连接点数
    public static int Poly_Line_Point_Least = 3;
}
