/*
 * Gathers the chart renderer's fixed settings: mode and range codes, touch modes and stroke widths
 * as constants, plus static getters for sizes, fonts and colors. Sizes given in dp are turned into
 * pixels through the display helpers on each call. Font sizes are read from dimension resources,
 * and colors are looked up by id in PbThemeManager on each call, so the result follows the current
 * theme. A few getters compute a value: getTitleColors joins title and curve colors, getSubViewNum
 * clamps the user setting, and getDefaultKNumInAScreen rounds a fitted candle count up to
 * hundreds.
 */
package com.galrero.pbmobile.customui.render;

import android.content.Context;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.settings.PbSubViewSettingActivity;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.pbmobile.utils.PbDisplayUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbFFConstants {

    /**
     * These three values are the modes named in the comment on getDefaultNightMode, whose default
     * 0 is NIGHT_AND_DAY.
     */
    public static final int NIGHT_AND_DAY = 0;
    public static final int DAY_ONLY = 1;
    public static final int NIGHT_ONLY = 2;
    public static final int STATE_INIT_RANGE = 0;
    public static final int STATE_UP_RANGE = 54;
    public static final int STATE_DOWN_RANGE = 55;
    public static final float PB_LOUPE_FRAME_ELEVATION_DP = 8.0f;
    /**
     * -1 marks no touch mode chosen yet and cannot clash with the positive mode codes.
     */
    public static final int TOUCH_MODE_INIT = -1;
    public static final int TOUCH_MODE_ZOOM = 1;
    public static final int TOUCH_MODE_LONG_PRESS = 2;
    public static final int TOUCH_MODE_SCROLL = 3;
    /**
     * These three fields are static but not final, so any code can change them at runtime, and
     * every later reader sees the new value.
     */
    public static int index_kline_scale_rate = 100;
    public static float min_valid_value = 0.000001f;
    public static int LINE_TRADE_DISTANCE = 100;//云交易趋势K线画积分线的下拉框的距离

    /**
     * The value is in dp; unlike getPinDistance, no pixel conversion is done here.
     */
    public static int getIconWidthDP(){
        return 56;
    }

    // 移动十字星的距离
    public static int getPinDistance(Context context) {
        return PbDisplayUtils.dp2px(context, 20);
    }

    public static float getLandMainSubHeightRation(){
        return 0.22f;
    }

    public static int getTJDFontSize(Context context){
        // getDimension returns pixels as a float; the int cast drops the fraction.
        int fontSize = (int) context.getResources().getDimension(R.dimen.pb_font_17);
        return fontSize;
    }

    public static int getIndexTitlePadding(Context context){
        return PbViewTools.dip2px(context, 5);
    }

    //副关图标题和参数颜色
    public static int getTitleDigestColor() {
        return PbThemeManager.getInstance().getColorById("c_21_1");
    }

    //副关图标题和参数颜色
    public static int getTitleParamsColor() {
        // Same theme color as the digest color, so changing c_21_1 in the theme changes both.
        return getTitleDigestColor();
    }


    /**
     * With the nine curve colors the result has eleven entries: indexes 0 and 1 hold the title
     * color and 2 to 10 the curves in getCurveColors order.
     */
    public static int[] getTitleColors() {
        // 前两项为标题色，其后依次为曲线颜色
        int titleDigestColor = getTitleDigestColor();
        int[] curveColors = getCurveColors();
        int[] colors = new int[curveColors.length + 2];
        colors[0] = titleDigestColor;
        colors[1] = titleDigestColor;
        System.arraycopy(curveColors, 0, colors, 2, curveColors.length);
        return colors;
    }

    //ma1-ma4和克线
    public static int[] getCurveColors() {
        // Order is fixed: index 0 is the K line and 1 to 4 are ma1 to ma4, so callers index into
        // this array by curve position.
        return new int[]{
                PbThemeManager.getInstance().getColorById("c_25_10"),//k线
                PbThemeManager.getInstance().getColorById("c_25_11"),//ma1
                PbThemeManager.getInstance().getColorById("c_25_12"),//ma2
                PbThemeManager.getInstance().getColorById("c_25_13"),//ma3
                PbThemeManager.getInstance().getColorById("c_25_14"),//ma4
                PbThemeManager.getInstance().getColorById("c_25_15"),
                PbThemeManager.getInstance().getColorById("c_25_16"),
                PbThemeManager.getInstance().getColorById("c_25_17"),
                PbThemeManager.getInstance().getColorById("c_25_36"),
        };
    }


    /**
     * Fields in an interface are implicitly public static final, so these are constants grouped
     * under one name.
     */
    public interface STROKE_WIDTH {
        float CURVE = 0.7f;
        float LOUPE_BORDER = 1f;
        float BACKGROUND_BORDER = 0.7f;
        float COLOR_DOT = 1f;
        float K_CANDLE = 1f;//可以动态变化
        float RULE = 0.8f;
        float TEXT = 0.3f;
        float INDEX = 0.7f;
        float DASH_LINE = 0.5f;
        float MAGNIFIER_CURVE = 2f;
        float VOLUME = 0.5f;
        float VOLUME_LAND = 1f;
        float TREND_CURVE = 0.7f;
    }

    public static int getBaseKlineColor(){
        return PbThemeManager.getInstance().getColorById("c_25_10");
    }


    public static int getCrossStarColor() {
        return PbThemeManager.getInstance().getColorById("c_5_23");
    }


    public static int getHorizontalMargin(Context context) {
        return (int) context.getResources().getDimension(R.dimen.pb_detail_landscape_trend_kline_padding);
    }

    public static int getVerticalMargin(Context context) {
        return 0;
    }

    public static int getMinMoveDistanceY(Context context) {
        return PbViewTools.dip2px(context, 10);
    }

    /**
     * Returned as float pixels; 6 dp for a single chart, against 5 dp in
     * getDefaultMultiKlineWidth.
     */
    public static float getDefaultKlineWidth(Context context) {
        return PbViewTools.dip2pxF(context, 6);
    }

    public static float getDefaultMultiKlineWidth(Context context) {
        return PbViewTools.dip2pxF(context, 5);
    }


    public static int getMinKlineWidth() {
        return 1;
    }

    // 0:NIGHT_AND_DAY;1:DAY_ONLY;2:NIGHT_ONLY
    public static int getDefaultNightMode() {
        return 0;
    }

    // 副图数量有效范围0～3
    public static int getMinSubViewNum() {
        return 0;
    }

    // 副图数量有效范围0～3
    public static int getMaxSubViewNum() {
        return 3;
    }

    // 默认副图数量
    public static int getDefaultSubViewNum() {
        return 2;
    }

    // 主图与副图的高度比例
    public static float getMainSubViewHeightRatio() {
        return 3.1f;
    }

    /**
     * The stored setting is clamped to 0 to 3, e.g. "5" gives 3 and "-1" gives 0.
     */
    public static int getSubViewNum() {
        int index = PbSTD.StringToInt(PbSubViewSettingActivity.getSubViewNum());
        return Math.max(getMinSubViewNum(), Math.min(index, getMaxSubViewNum()));
    }


    public static int getDefaultMultiKlineGear() {
        return 2;
    }


    public static int getBackgroundBorderColor() {
        return PbThemeManager.getInstance().getColorById("c_24_9");
    }

    public static int getBaseLineColor() {
        return PbThemeManager.getInstance().getColorById("c_24_10");
    }


    public static int getBaseCenterLineColor() {
        return PbThemeManager.getInstance().getColorById("c_24_8");
    }

    public static int getZDCenterTextColor() {
        return PbThemeManager.getInstance().getColorById("c_21_1");
    }

    public static int getZDTextColor() {
        return PbThemeManager.getInstance().getColorById("c_21_2");
    }


    public static float getFont(Context context) {
        // getFont and getCountFont both read pb_font_15, and getSmallFont reads the same
        // pb_font_17 as getTJDFontSize.
        return context.getResources().getDimension(R.dimen.pb_font_15);
    }

    public static float getSmallFont(Context context) {
        return context.getResources().getDimension(R.dimen.pb_font_17);
    }

    public static float getSmallCountFont(Context context) {
        return context.getResources().getDimension(R.dimen.pb_font_14);
    }

    public static float getCountFont(Context context) {
        return context.getResources().getDimension(R.dimen.pb_font_15);
    }


    public static float getLandFont(Context context) {
        return context.getResources().getDimension(R.dimen.pb_font_18);
    }


    public static int getDefaultKNumInAScreen() {
        // Counts how many scaled candles fit across the screen and rounds up to the next hundred,
        // even when exact: a 1080 px screen with 6 px candles fits 180, giving 200, and a count of
        // exactly 200 gives 300.
        Context context = PbGlobalData.getInstance().getContext();
        float width = PbContractDetailUtil.getKLineWidthAfterScale(context);
        int count = (int) (PbDisplayUtils.getScreenWidth(context) / width);
        return (count / 100 + 1) * 100;
    }

    public static int getTJDBuyRectColor() {
        return PbThemeManager.getInstance().getColorById("c_24_19");
    }


    public static int getTJDSellRectColor() {
        return PbThemeManager.getInstance().getColorById("c_24_20");
    }

    public static int getTJDOffsetRectColor() {
        return PbThemeManager.getInstance().getColorById("c_24_18");
    }


    public static int getTJDCircleColor() {
        return PbThemeManager.getInstance().getColorById("c_24_17");
    }

    public static int getYangCandleColor() {
        return PbThemeManager.getInstance().getColorById("c_25_8");
    }

    public static int getYinCandleColor() {
        return PbThemeManager.getInstance().getColorById("c_25_9");
    }

    public static int getRuleLineColor() {
        return PbThemeManager.getInstance().getColorById("c_24_15");
    }

    public static int getRuleTextColor() {
        return PbThemeManager.getInstance().getColorById("c_21_9");
    }

    public static int getRuleRectBGColor() {
        return PbThemeManager.getInstance().getColorById("c_24_17");
    }

    public static int getIndexTitleColor() {
        return PbThemeManager.getInstance().getColorById("c_21_1");
    }


    public static int getDaySeparateLineColor() {
        // Reuses the background border color c_24_9, so separators always match the chart border.
        return getBackgroundBorderColor();
    }

    public static int getTrendCurveColor() {
        return PbThemeManager.getInstance().getColorById("c_25_1");
    }

    public static int getStockTrendCurveColor() {
        return PbThemeManager.getInstance().getColorById("c_25_18");
    }

    public static int getTrendAverageCurveColor() {
        return PbThemeManager.getInstance().getColorById("c_25_2");
    }

    public static int getTrendFillColor() {
        return PbThemeManager.getInstance().getColorById("c_25_3");
    }

    public static int getTrendVolumeColor1() {
        return PbThemeManager.getInstance().getColorById("c_25_4");
    }

    public static int getTrendVolumeColor2() {
        return PbThemeManager.getInstance().getColorById("c_25_5");
    }

    public static int getTrendVolumeColor3() {
        return PbThemeManager.getInstance().getColorById("c_25_6");
    }

    public static int getTrendCCLColor() {
        return PbThemeManager.getInstance().getColorById("c_25_7");
    }

    public static int getLoupeBorderColor() {
        // c_24_10 is also used by getBaseLineColor and getDayNightLineColor; a theme change to it
        // affects all three.
        return PbThemeManager.getInstance().getColorById("c_24_10");
    }


    public static int getLoupePriceBGColor() {
        return PbThemeManager.getInstance().getColorById("c_24_21");
    }

    public static float getLineTradeTouchDistance(Context context){
        // Returned in float pixels for comparing against touch coordinates directly.
        return PbViewTools.dip2pxF(context, 36);
    }


    public static int getTitleAreaPadding(Context context) {
        return PbDisplayUtils.dp2px(context, 10);
    }

    public static int getTitleNumInIndexSelectionRect() {
        return 5;
    }

    public static int getDividerPriceColor() {
        return PbThemeManager.getInstance().getColorById("c_21_2");
    }

    public static int getMaxKlineWidth() {
        // Uses the context-free dip2px overload, unlike the other size getters here.
        return PbViewTools.dip2px(15);
    }

    public static float getMagnifierKLineItemWidth(Context context) {
        return PbViewTools.dip2pxF(context, 15);
    }

    public static float getMagnifierTrendItemWidth(Context context) {
        return PbViewTools.dip2pxF(context, 2);
    }

    public static int getDayNightLineColor() {
        return PbThemeManager.getInstance().getColorById("c_24_10");
    }

    public static int getDayNightCoverColor() {
        return PbThemeManager.getInstance().getColorById("c_24_14");
    }

    public static int getDayNightTextColor() {
        return PbThemeManager.getInstance().getColorById("c_21_2");
    }

    public static int getNightMarketStartTime() {
        return 19;
    }

    public static int getNightMarketEndTime() {
        return 7;
    }



    public static boolean isDayCycle(int mPeriod) {
        // True only for the five period codes listed; any other value, including negative ones,
        // gives false.
        return (mPeriod == 0)
                || (mPeriod == 5)
                || (mPeriod == 6)
                || (mPeriod == 14)
                || (mPeriod == 15);
    }
    //竖屏标题行最多的字数
    public static final int MAX_PORTRAIT_TITLE_NUM = 12;

    public static int getLoupeTouchPointPadding(Context context) {
        return PbViewTools.dip2px(context, 50);
    }

}
