/*
 * Central registry for the function guides. It holds the drawable names of the guide images and
 * the numeric guide ids. Lazily built, insertion-ordered maps group id-to-image pairs for the
 * detail screen, the self/HQ titles and the HQ menu. setShowed writes a per-id flag to
 * preferences, but only after a PbGuidePop reports that it was displayed. The isValidContext
 * overloads check that an Activity or Fragment can still host a guide before one is shown.
 */
package com.galrero.pbmobile.customui.funcationguide;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.galrero.commutils.fileutils.PbPreferenceEngine;

import java.util.LinkedHashMap;

/**
 * Every member is static. The three maps are cached in static fields and returned live, so any
 * change a caller makes to a returned map is seen by all later callers.
 */
public class PbGuideConstants {

    /** 是否显示引导页 */
    public static final boolean isShow = false;

    /** 切换合约图片资源ID */
    public static final String pb_detail_guide_switch_contract_img = "pb_hq_detail_guide_switch_contract_anim_frame";

    /** 划线交易图片资源ID */
    public static final String pb_detail_guide_line_trade_img = "pb_hq_detail_guide_line_trade_anim_frame";

    /** 自选列表图片资源ID */
    public static final String pb_detail_guide_self_img = "pb_detail_guide_self_img";

    /** 更多菜单图片资源ID */
    public static final String pb_detail_guide_more_img = "pb_detail_guide_more_img";

    /** 周期菜单图片资源ID */
    public static final String pb_detail_guide_cycle_img = "pb_detail_guide_cycle_img";

    /** 五档队列图片资源ID */
    public static final String pb_detail_guide_wudang_img = "pb_detail_guide_wudang_img";

    /** 指标图片资源ID */
    public static final String pb_detail_guide_index_img = "pb_detail_guide_index_img";

    /** 合约列表图片资源ID */
    public static final String pb_detail_guide_contract_list_img = "pb_detail_guide_contract_list_img";

    /** 菜单副图图片资源ID*/
    public static final String pb_detail_guide_menu_sub_num_img = "pb_detail_guide_menu_sub_num_img";

    /** 委托样式图片资源ID*/
    public static final String pb_trade_menu_style_img = "pb_trade_guide_menu_trade_style";

    /** 多列显示的图片资源ID*/
    public static final String pb_self_guide_mutil_colum_img = "pb_self_guide_multi_column";

    /** 附图菜单图片资源ID*/
    public static final String pb_detail_guide_zero_sub_view_img = "pb_detail_guide_zero_sub_view_img";

    /**
     * Paired with id 14 in the detail map.
     */
    public static final String pb_detail_guide_hide_price_img = "pb_detail_guide_hide_price_img";

    /** 自选列表编辑引导*/
    public static final String pb_guide_self_stock_edit_img = "pb_guide_self_stock_edit_img";

    /** 横竖屏副图*/
    public static final String pb_guide_self_stock_sub_switch_img = "pb_guide_self_stock_sub_switch_img";

    /** 自选股切换指标*/
    public static final String pb_guide_self_stock_indict_change_img = "pb_guide_self_stock_indict_change_img";

    /** 期货套利指标切换 */
    public static final String pb_guide_qihuo_taoli_indict_img = "pb_guide_qihuo_taoli_indict_img";

    /** 临时头寸 */
    public static final String pb_guide_trade_order_temporary_position = "pb_guide_trade_order_temporary_position";

    /** 临时交收 */
    public static final String pb_guide_trade_order_temporary_delivery = "pb_guide_trade_order_temporary_delivery";

    /**
     * Paired with id 20 in the detail map, as the next name is with id 21.
     */
    public static final String pb_detail_guide_condition_img = "pb_detail_guide_condition_img";

    public static final String pb_detail_guide_fast_trade_back_hand_img = "pb_detail_guide_fast_trade_back_hand_img";

    public static final String pb_detail_guide_draw_line_more_img = "pb_detail_guide_draw_line_more_img";

    /** 详情K线引导 */
    public static final String pb_detail_guide_k_style_img = "pb_detail_guide_k_style_img";

    /** 公共资源的id*/
    public static final String pb_guide_hq_title_img = "pb_guide_hq_title_img";
    /**
     * Paired with id 29, and the HQ title name with id 28, in the self-or-HQ map.
     */
    public static final String pb_guide_self_title_img = "pb_guide_self_title_img";

    /**交易----菜单明细下翻的引导*/
    public static final String pb_detail_guide_menu_mingxi_order_img = "pb_detail_guide_menu_mingxi_order";

    /**
     * 深度短视频录制的引导图
     */
    public static final String pb_singlevideo_guide_record_start_img = "pb_singlevideo_guide_record_start_img";
    /**
     * The start, stop and upload recording images share the single id 24.
     */
    public static final String pb_singlevideo_guide_record_stop_img = "pb_singlevideo_guide_record_stop_img";
    public static final String pb_singlevideo_guide_record_upload_img = "pb_singlevideo_guide_record_upload_img";

    /**
     * Paired with ids 25 and 26 respectively.
     */
    public static final String pb_trade_menu_conditional_order_style_img = "pb_trade_menu_conditional_order_style_img";
    public static final String pb_trade_menu_preset_setting_img = "pb_trade_menu_preset_setting_img";

    /**
     * Null until the first getHqDetailGuideSparseArray call builds it.
     */
    private static LinkedHashMap<Integer, String> mHQGuideMap;

    /** 目前暂时2个菜单有引导 */
    public static LinkedHashMap<Integer, String> mHQMenuMap;
    /**
     * Ids are declared out of numeric order; 2 and 11 appear further down, and no constant takes
     * 13 or 27. Each id must be unique because it keys the maps and becomes the preference key in
     * setShowed. Ids 1 and 2 are also the numbers PbAnimGuideDialog turns into its two frame
     * animations.
     */
    public static final int pb_detail_guide_switch_contract_no = 1;
    public static final int pb_detail_guide_self_no = 3;
    public static final int pb_detail_guide_more_no = 4;
    public static final int pb_detail_guide_cycle_no = 5;
    public static final int pb_detail_guide_wudang_no = 6;
    public static final int pb_detail_guide_index_no = 7;
    public static final int pb_detail_guide_contract_list_no = 8;
    public static final int pb_detail_guide_menu_sub_num_no = 9;
    public static final int pb_trade_menu_style_no = 10;
    public static final int pb_self_guide_mutil_colum_no = 12;
    /**
     * Same number that PbAnimGuideDialog uses to select the line-trade frames.
     */
    public static final int pb_detail_guide_line_trade_no = 2;
    public static final int pb_detail_guide_zero_sub_view_no = 15;
    public static final int pb_detail_guide_hide_price_no = 14;
    public static final int pb_guide_self_stock_edit_no = 16;
    public static final int pb_guide_self_stock_sub_switch_no = 17;
    public static final int pb_guide_self_stock_indict_change_no = 18;
    public static final int pb_guide_qihuo_taoli_indict_no = 19;
    public static final int pb_detail_guide_condition_no = 20;
    public static final int pb_detail_guide_fast_trade_back_hand_no = 21;
    public static final int pb_detail_guide_draw_line_more_no = 22;
    public static final int pb_detail_guide_k_style_no = 23;
    public static final int pb_detail_guide_menu_mingxi_order_no = 11;
    public static final int pb_singlevideo_guide_no = 24;
    public static final int pb_trade_menu_conditional_order_style_no = 25;
    public static final int pb_trade_menu_preset_setting_no = 26;
    public static final int pb_guide_hq_title_no = 28;
    public static final int pb_guide_self_title_no = 29;

    /**
     * 获取 -- 需要做引导的exCode
     */
    public static LinkedHashMap<Integer, String> getHqDetailGuideSparseArray() {
        // Built only while the field is null; every later call returns the same instance.
        if (mHQGuideMap == null) {
            mHQGuideMap = new LinkedHashMap<>();
            // LinkedHashMap keeps put order, so iteration yields 1, 3, 14, 4, 5, 6, 7, 15, 20, 21,
            // 23, 8 rather than numeric order. Reordering these lines changes the order callers
            // see.
            mHQGuideMap.put(pb_detail_guide_switch_contract_no, pb_detail_guide_switch_contract_img);
            mHQGuideMap.put(pb_detail_guide_self_no, pb_detail_guide_self_img);
            mHQGuideMap.put(pb_detail_guide_hide_price_no, pb_detail_guide_hide_price_img);
            mHQGuideMap.put(pb_detail_guide_more_no, pb_detail_guide_more_img);
            mHQGuideMap.put(pb_detail_guide_cycle_no, pb_detail_guide_cycle_img);
            mHQGuideMap.put(pb_detail_guide_wudang_no, pb_detail_guide_wudang_img);
            mHQGuideMap.put(pb_detail_guide_index_no, pb_detail_guide_index_img);
            mHQGuideMap.put(pb_detail_guide_zero_sub_view_no, pb_detail_guide_zero_sub_view_img);
            mHQGuideMap.put(pb_detail_guide_condition_no, pb_detail_guide_condition_img);
            mHQGuideMap.put(pb_detail_guide_fast_trade_back_hand_no, pb_detail_guide_fast_trade_back_hand_img);
            mHQGuideMap.put(pb_detail_guide_k_style_no, pb_detail_guide_k_style_img);
            mHQGuideMap.put(pb_detail_guide_contract_list_no, pb_detail_guide_contract_list_img);
        }
        return mHQGuideMap;
    }

    private static LinkedHashMap<Integer, String> mSelfOrHQGuideMap;

    public static LinkedHashMap<Integer, String> getSelfOrHQGuideSparseArray() {
        // Iteration gives the self title (29) before the HQ title (28).
        if (mSelfOrHQGuideMap == null) {
            mSelfOrHQGuideMap = new LinkedHashMap<>();
            mSelfOrHQGuideMap.put(PbGuideConstants.pb_guide_self_title_no, PbGuideConstants.pb_guide_self_title_img);
            mSelfOrHQGuideMap.put(PbGuideConstants.pb_guide_hq_title_no, PbGuideConstants.pb_guide_hq_title_img);
        }
        return mSelfOrHQGuideMap;
    }

    public static LinkedHashMap<Integer, String> getHQMenuMap() {
        // mHQMenuMap is public, so code that reads the field directly before this getter runs sees
        // null. After the getter runs, the map holds 9 then 11.
        if (mHQMenuMap == null) {
            mHQMenuMap = new LinkedHashMap<Integer, String>();
            mHQMenuMap.put(pb_detail_guide_menu_sub_num_no, pb_detail_guide_menu_sub_num_img);
            mHQMenuMap.put(PbGuideConstants.pb_detail_guide_menu_mingxi_order_no, PbGuideConstants.pb_detail_guide_menu_mingxi_order_img);
        }
        return mHQMenuMap;
    }

    /**
     * Records the guide only if the pop exists and has actually been shown through one of its show
     * methods. The id is stored as its decimal string under the "hq_detail_guide" name; for
     * example, funNo 14 saves key "14" as true. Returns whether anything was saved.
     */
    public static boolean setShowed(PbGuidePop guidePop, int funNo) {
        if (guidePop != null && guidePop.isShowed()) {
            String key = String.valueOf(funNo);
            PbPreferenceEngine.getInstance().saveBoolean("hq_detail_guide", key, true);
            return true;
        }

        return false;
    }

    /**
     * Returns true for every funNo without reading the flag that setShowed stores.
     */
    public static boolean hasShowed(int funNo) {
        return true;
    }

    /**
     * An Activity is usable only when it is non-null, not destroyed and not finishing.
     */
    public static boolean isValidContext(Activity context) {
        return context != null && !context.isDestroyed() && !context.isFinishing();
    }

    /**
     * A Fragment counts as valid only while resumed and only if its host Activity passes the
     * Activity check. A null host fails there through the null test.
     */
    public static boolean isValidContext(Fragment context) {
        if (context != null && context.isResumed()) {
            return isValidContext(context.getActivity());
        }

        return false;
    }

    /**
     * Preference key strings. Lookups match on the value, so each value must stay distinct from
     * the others.
     */
    public static final String PREF_KEY_TRADE_SETTING_CC_ADD_SELF_NEW = "pb_trade_setting_cc_add_self_new";
    public static final String PREF_KEY_SYSTEM_ELDERLY_NEW = "pb_system_elderly_new";
    public static final String PREF_KEY_TRADE_DADAN_ZIDONG_CHAIFEN_NEW = "pb_trade_setting_dadan_zidong_chaifen_new";

    public static final String PREF_KEY_HQ_MENU_NEW = "pb_trade_hq_menu_new";
    public static final String PREF_KEY_HQ_MENU_MORE = "pb_trade_hq_menu_more";
    public static final String PREF_KEY_DRAWER_SETTING_SHOW_CYCLE_NEW = "pb_detail_drawer_setting_show_cycle_new";
    public static final String PREF_KEY_DRAWER_MULTI_SETTING_SHOW_CYCLE_NEW = "pb_detail_drawer_multi_setting_show_cycle_new";
    public static final String PREF_KEY_DRAWER_SETTING_HIDE_CYCLE_NEW = "pb_detail_drawer_setting_hide_cycle_new";
    public static final String PREF_KEY_DRAWER_HIDE_PRICE_NEW = "pb_detail_drawer_hide_price_new";
    public static final String PREF_KEY_DRAWER_SETTING_ZERO_SUBVIEW_NEW = "pb_detail_drawer_setting_zero_sub_new";
    public static final String PREF_KEY_DRAWER_SETTING_ZSZY_NEW = "pb_detail_drawer_setting_zszy_new";
    public static final String PREF_KEY_DRAWER_TREND_SHADOW_NEW = "pb_detail_drawer_trend_shadow_new";

    public static final String PREF_KEY_QQ_EXCEEDS_NOTICE = "pb_qq_setting_exceeds_notice";

    public static final String PREF_KEY_LINE_TRADE_VALID_TIME_NEW = "pb_line_trade_valid_long_guide";

    /**
     * The keys from here down end in "_spot"; those above mostly end in "_new".
     */
    public static final String PREF_KEY_LINE_TRADE_SPOT = "pb_detail_draw_line_trade_spot";

    public static final String PREF_KEY_DRAWER_FIGURE_TAB_SPOT = "pb_detail_drawer_figure_tab_spot";
    public static final String PREF_KEY_MINE_TRADE_SETTING_SPOT = "pb_mine_trade_setting_spot";
    public static final String PREF_KEY_DRAWER_SUB_VIEW_SPOT = "pb_detail_drawer_sub_view_spot";
    public static final String PREF_KEY_DRAWER_FIGURE_DRAW_LINE_SPOT = "pb_detail_drawer_figure_draw_line_spot";
    public static final String PREF_KEY__KLINE_CANDLE_STYLE_SPOT = "pb_detail_kline_candle_style_spot";
    public static final String PREF_KEY__DRAW_LINE_MANAGER_SPOT = "pb_detail_draw_line_manager_spot";
    public static final String PREF_KEY_INDICATOR_SETTING_SPOT = "pb_detail_indicator_setting_spot";

}
