/*
 * Builds the side drawer menu for a market detail screen from an inflated layout. initView
 * inflates the layout chosen by getMenuInflaterId and calls setCompleteMenu, which runs one setup
 * method per item. Each setup method looks its item up in mRootView and returns early if the
 * layout lacks it. Otherwise it wires a handler that closes the drawer, then opens a settings
 * screen, lets the item store a preference, or changes the theme. Option texts come from
 * PbSettingDataManager, PbContractDetailUtil and PbThemeManager, and updateMenuData re-reads them
 * later. setUITheme must run before setSystemUITheme, because refreshSystemMenuUiTheme reads
 * menu_ui_theme.
 */
package com.galrero.pbmobile.customui.hqmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbThemeView;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.search.PbOpenToTheElderlyActivity;
import com.galrero.pbmobile.settings.PbAlertSettingActivity;
import com.galrero.pbmobile.settings.PbBandHighLowPriceSettingActivity;
import com.galrero.pbmobile.settings.PbChoiceSettingActivity;
import com.galrero.pbmobile.settings.PbIndicatorSettingActivity;
import com.galrero.pbmobile.settings.PbKLineStyleSettingActivity;
import com.galrero.pbmobile.settings.PbMyTradeSettingActivity;
import com.galrero.pbmobile.settings.PbQhKmkmPriceSettingActivity;
import com.galrero.pbmobile.settings.PbRightCJDetailSettingActivity;
import com.galrero.pbmobile.settings.PbSignalSettingActivity;
import com.galrero.pbmobile.settings.PbSubViewSettingActivity;
import com.galrero.pbmobile.settings.PbSystemSettingActivity;
import com.galrero.pbmobile.settings.PbZhangdieChangeSettingActivity;
import com.galrero.pbmobile.stockdetail.PbDetailDrawLineSettingActivity;
import com.galrero.pbmobile.stockdetail.PbDrawLineManagerActivity;
import com.galrero.pbmobile.stockdetail.PbMarketDetailActivity;
import com.galrero.pbmobile.stockdetail.strategy.PbGDStrategy;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.pbmobile.utils.PbSettingDataManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbDefaultMenuViewHolder extends PbBaseMenuViewHolder {
    protected PbHqDrawerMenuItemText menu_syestem_setting;        // 系统设置
    protected PbHqDrawerMenuItemText menu_portrait_subview_setting; // 子视图设置
    protected PbHqDrawerMenuItemText menu_right_cjmx_setting; // 右侧档位成交显示
    protected PbHqDrawerMenuItemText menu_band_price; // 内外盘换手率盈亏计算方式
    protected PbHqDrawerMenuItemText menu_zd_calc_setting; // 涨跌和价格计算设置

    protected PbHqDrawerMenuItemText menu_teade_setting;        // 交易设置

    protected PbHqDrawerMenuItemText menu_zszy;        // 止损止盈
    protected PbHqDrawerMenuItemText menu_signal_setting;        // 交易信号
    protected PbHqDrawerMenuItemText menu_alert;        // 预警
    protected PbHqDrawerMenuItemText menu_notice_type_setting;        // 预警类型

    protected PbHqDrawerMenuItemText menu_condition_trade_list;        // 条件委托

    protected PbHqDrawerMenuItemText menu_indicator_setting;        // 指标设置
    protected PbHqDrawerMenuItemText menu_kline_candle_style;       // K线样式设置
    protected PbHqDrawerMenuItemToggle menu_crossline_attach_kline;
    protected PbHqDrawerMenuItemText menu_drawline_price_setting;        // 画线交易
    protected PbHqDrawerMenuItemText menu_figure_draw_line_setting;        // 画线工具显示设置
    protected PbHqDrawerMenuItemText menu_draw_line_management; //画线管理
    protected PbHqDrawerMenuItemText menu_go_trade_page; // 跳转交易主页面
    protected PbHqDrawerMenuItemText menu_kmkm_price;// 外盘快码快麦交易默认下单价格
    protected PbHqDrawerMenuItemText menu_figure_tab_setting;// 走势图底部周期显示设置
    protected PbHqDrawerMenuItemToggle menu_doubletap_switch_landscape; // 双击走势图全屏/恢复
    protected PbHqDrawerMenuItemToggle menu_singletap_switch_indicator; // 点击切换指标
    protected PbHqDrawerMenuItemToggle menu_singletap_switch_indicator_1; // 点击切换指标
    protected PbHqDrawerMenuItemToggle menu_hide_pankou_head_switch; // 是否隐藏盘口中的昨收和开盘
    protected PbHqDrawerMenuItemToggle menu_trend_shadow_switch; // 同日阴影
    protected PbHqDrawerMenuItemSwitch menu_kmkm_ui_style; // 外盘快码快麦交易界面风格
    protected PbHqDrawerMenuItemSwitch menu_ui_theme; // UI主题风格
    /**
     * Toggle for following the system light or dark mode. It is private, yet
     * refreshSystemMenuUiTheme dereferences it, so that method assumes setSystemUITheme has
     * already found it.
     */
    private PbHqDrawerMenuItemToggle pb_menu_self_system_theme; // 是否跟随系统UI主题风格
    /**
     * Host callback read only when the trade-page item is clicked, so it may be set before or
     * after initView. While it is null, that click only closes the drawer.
     */
    QHMenuInterface menuHolderQHInterface;
    protected PbHqDrawerMenuItemText elderSetting;//打开老年模式

    public PbDefaultMenuViewHolder(Context context, PbStockRecord mStockRecord) {
        super(context, mStockRecord);
    }

    @Override
    protected void initView() {
        // With a null parent, the layout-params attributes on the layout's root element are not
        // applied. The host places mRootView itself.
        mRootView = LayoutInflater.from(mContext).inflate(getMenuInflaterId(), null);
        // Items are configured first, so the theme pass below runs once over the finished tree.
        setCompleteMenu();
        //修完皮肤
        PbViewTools.traversalViewTheme((ViewGroup) mRootView);

    }

    //可重载不同的布局
    protected int getMenuInflaterId() {
        // Subclasses can return another layout. Each setup method null-checks its lookup, so a
        // layout may leave out any item.
        return R.layout.pb_detail_drawer_menu_qh;
    }


    /**
     * The call order matters in places. setUITheme must precede setSystemUITheme, whose refresh
     * reads menu_ui_theme. The quick-trade setters must run before the visibility block at the
     * end, which reads their fields.
     */
    protected void setCompleteMenu() {
        // 系统设置
        setSyestem();
        // 交易设置
        setTrade();
        //跳转交易主页面
        goTradePage();

        // 走势图设置指标
        setIndicator();
        // 走势图设置信号
        setSignal();

        // 竖屏走势图底部子视图数量
        addSubViewNum();
        //右侧CJMX档位成交显示在买一还是卖一档
        setCJMXShowOrder();
        //十字光标跟随K线
        crossLineAttach();
        // 画线工具显示设置
        setGraphLinesShow();
        // 涨跌和价格计算设置
        setZDComparePrice();

        //盈亏设置
        setBindPrice();
        // 不显示盘口开盘昨收设置
        hidePankou();

        // 同日阴影设置
        addTrendShadow();

        // 点击切换指标
        switchKLineIndicators();
        // A second toggle with its own preference key, PREF_KEY_IS_BD_TREND_SHOW, so it is stored
        // apart from the toggle above.
        switchKLineIndicators1();

        // 双击走势图全屏/恢复
        doubleClickSwitchLandView();

        // 走势图底部周期显示设置
        commonCycleSetting();

        // 快码快麦交易默认下单价格
        setQuickTradeStyle();
        setQuickTradeDefaultPrice();

        // 画线工具交易默认下单价格
        setLineTradeDefaultPrice();

        // 预警
        setAlert();
        //条件单
        setCondition();
        // 止损止盈
        setZSZY();

        //UI主题
        setUITheme();
        //设置是否跟随系统主题
        setSystemUITheme();
        // Looks up and wires the elder-mode item, and shows its current on or off state.
        refreshElderSettingItem();

        // K线K柱样式
        addKLineStyle();
        // 预警类型
        setAlertType();

        //画线管理
        setDrawLineManagement();
        // The separator is grouped with the two quick-trade items, so all three are shown or
        // hidden together.
        PbThemeView sep_line = mRootView.findViewById(R.id.sep_line);
        // This decides visibility for the three views whatever the layout declares. When
        // isTradeSupport("8") is false, they are all GONE.
        if (PbGlobalData.getInstance().isTradeSupport("8")) {
            if (menu_kmkm_ui_style != null) {
                menu_kmkm_ui_style.setVisibility(View.VISIBLE);
            }
            if (menu_kmkm_price != null) {
                menu_kmkm_price.setVisibility(View.VISIBLE);
            }
            if (sep_line != null) {
                sep_line.setVisibility(View.VISIBLE);
            }

        } else {
            if (menu_kmkm_ui_style != null) {
                menu_kmkm_ui_style.setVisibility(View.GONE);
            }
            if (menu_kmkm_price != null) {
                menu_kmkm_price.setVisibility(View.GONE);
            }
            if (sep_line != null) {
                sep_line.setVisibility(View.GONE);
            }


        }

    }

    /**
     * Acts only when isVersion2Condition is true. In traditional mode it renames the condition
     * list and adds a compatibility hint. Otherwise it hides the stop-loss item and renames the
     * list with a blank option text. Called before setCompleteMenu, the fields are still null and
     * nothing changes.
     */
    public void resetConditionMenuInNewVersion() {
        if (PbGlobalData.getInstance().isVersion2Condition()) {//新版成功，兼容显示下
            if (PbGlobalData.getInstance().isTJDTraditionMode()) {
                if (menu_condition_trade_list != null) {
                    menu_condition_trade_list.setTitleName("条件单列表");
                    menu_condition_trade_list.setOptionText("兼容显示高级版");
                }
            } else {
                if (menu_zszy != null) {
                    menu_zszy.setVisibility(View.GONE);
                }
                if (menu_condition_trade_list != null) {
                    menu_condition_trade_list.setTitleName("我的条件单");
                    menu_condition_trade_list.setOptionText("");
                }
            }
        }
    }

    /**
     * Stores the callback used by goTradePage's click handler.
     */
    public void setMenHolderInterface(QHMenuInterface menuHolderQHInterface) {
        this.menuHolderQHInterface = menuHolderQHInterface;
    }

    //获取竖屏子图设置的rect
    public Rect getMenuPortraitSubviewSettingRect() {
        // The returned rect is empty, (0,0,0,0), when the layout has no sub-view setting item.
        return getMenuSettingRect(menu_portrait_subview_setting);
    }

    //获取CJMX档位成交动态显示的rect
    public Rect getMenuPortraitCJMXSettingRect() {
        // Same contract as the sub-view rect, for the right-side CJMX item.
        return getMenuSettingRect(menu_right_cjmx_setting);
    }

    //获取的rect
    private Rect getMenuSettingRect(PbHqDrawerMenuItemText menuItem) {
        // A fresh rect is created on each call, so callers may keep or change the result freely.
        Rect childRect = new Rect();
        if (menuItem != null) {
            // Fills the rect with the item's visible area in window coordinates. The boolean
            // result, which says whether any part is visible, is ignored.
            menuItem.getGlobalVisibleRect(childRect);
        }
        return childRect;
    }

    //是否显示交易菜单入口
    public void seShowTradeMenu(boolean isShow) {
        // A no-op when the layout has no trade-page item.
        if (menu_go_trade_page != null) {
            menu_go_trade_page.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    // 同日阴影
    protected void addTrendShadow() {
        menu_trend_shadow_switch = (PbHqDrawerMenuItemToggle) mRootView.findViewById(R.id.menu_trend_shadow_indicator);
        if (menu_trend_shadow_switch == null) {
            return;
        }
        // Binds the toggle to key PREF_KEY_IS_TREND_SHADOW in the "MySettingConfig" preferences,
        // defaulting to true when nothing is stored.
        menu_trend_shadow_switch.setPrefAttrs("MySettingConfig", "PREF_KEY_IS_TREND_SHADOW", true);
        // The listener only closes the drawer. Whatever reads this preference is not notified from
        // here.
        menu_trend_shadow_switch.setOnCheckedListener(checked -> {
            closeDrawer();
        });
        // Guide flag in "hq_detail_guide", default false. updateNewFunRemind marks this toggle's
        // guide as shown.
        menu_trend_shadow_switch.setGuidePrefAttrs("hq_detail_guide", "pb_detail_drawer_trend_shadow_new", false);
    }

    // 不显示盘口开盘昨收设置
    protected void hidePankou() {
        menu_hide_pankou_head_switch = (PbHqDrawerMenuItemToggle) mRootView.findViewById(R.id.menu_pankou_head_indicator);
        if (menu_hide_pankou_head_switch == null) {
            return;
        }
        // Default false, so open and previous close are shown in the quote panel until the user
        // checks the toggle.
        menu_hide_pankou_head_switch.setPrefAttrs("MySettingConfig", "PREF_KEY_HIDE_PANKOW_HEAD", false);
        menu_hide_pankou_head_switch.setOnCheckedListener(checked -> {
            closeDrawer();
        });
        menu_hide_pankou_head_switch.setGuidePrefAttrs("hq_detail_guide", "pb_detail_drawer_hide_price_new", false);
    }

    // 竖屏走势图底部子视图数量
    protected void addSubViewNum() {
        menu_portrait_subview_setting = (PbHqDrawerMenuItemText) mRootView.findViewById(R.id.menu_portrait_subview_setting);
        if (menu_portrait_subview_setting == null) {
            return;
        }
        // The order is: clear the guide marker, close the drawer, then launch. The result returns
        // to the host Activity's onActivityResult under REQUEST_CODE_SUBVIEW_NUM.
        menu_portrait_subview_setting.setOnClickListener(v -> {
            menu_portrait_subview_setting.setGuideShowed();
            closeDrawer();
            // mContext must be an Activity here; any other Context throws ClassCastException when
            // the item is clicked.
            Activity activity = (Activity) mContext;
            Intent intent = new Intent(activity, PbSubViewSettingActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE_SUBVIEW_NUM);
        });
        menu_portrait_subview_setting.setGuidePrefAttrs("hq_detail_guide", "pb_detail_drawer_sub_view_spot", false);
    }

    //画线管理
    public void setDrawLineManagement() {
        menu_draw_line_management = mRootView.findViewById(R.id.menu_figure_draw_line_management);
        if (menu_draw_line_management == null) {
            return;
        }
        // Opens the manager with plain startActivity, so no result comes back to the host.
        menu_draw_line_management.setOnClickListener(v -> {
            menu_draw_line_management.setGuideShowed();
            closeDrawer();
            Activity activity = (Activity) mContext;
            Intent intent = new Intent(activity, PbDrawLineManagerActivity.class);
            activity.startActivity(intent);
        });
        menu_draw_line_management.setGuidePrefAttrs("hq_detail_guide", "pb_detail_draw_line_manager_spot", false);
    }

    // K线K柱样式
    protected void addKLineStyle() {
        menu_kline_candle_style = (PbHqDrawerMenuItemText) mRootView.findViewById(R.id.menu_kline_candle_style);
        if (menu_kline_candle_style == null) {
            return;
        }
        // Also casts mContext to Activity, though it only needs startActivity.
        menu_kline_candle_style.setOnClickListener(v -> {
            menu_kline_candle_style.setGuideShowed();
            closeDrawer();
            Activity activity = (Activity) mContext;
            Intent intent = new Intent(activity, PbKLineStyleSettingActivity.class);
            activity.startActivity(intent);
        });
        menu_kline_candle_style.setGuidePrefAttrs("hq_detail_guide", "pb_detail_kline_candle_style_spot", false);
    }

    // 走势图设置指标
    protected void setIndicator() {
        menu_indicator_setting = (PbHqDrawerMenuItemText) mRootView.findViewById(R.id.menu_indicator_setting);
        if (menu_indicator_setting == null) {
            return;
        }
        // The result comes back under REQUEST_CODE_INDICATOR, so the host can redraw indicators
        // after the user edits them.
        menu_indicator_setting.setOnClickListener(v -> {
            menu_indicator_setting.setGuideShowed();
            closeDrawer();
            Activity activity = (Activity) mContext;
            Intent intent = new Intent(activity, PbIndicatorSettingActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE_INDICATOR);
        });
        menu_indicator_setting.setGuidePrefAttrs("hq_detail_guide", "pb_detail_indicator_setting_spot", false);
    }

    /**
     * Unlike most items, this one sets no guide preference. It starts the activity from mContext
     * directly, so no Activity cast is needed.
     */
    protected void setSyestem() {
        menu_syestem_setting = (PbHqDrawerMenuItemText) mRootView.findViewById(R.id.pb_home_slide_menu_system_setting);
        if (menu_syestem_setting == null) {
            return;
        }
        menu_syestem_setting.setOnClickListener(v -> {
            closeDrawer();
            Intent intent = new Intent(mContext, PbSystemSettingActivity.class);
            mContext.startActivity(intent);
        });
    }

    /**
     * Same pattern as the system item: close the drawer, then start the trade settings screen from
     * mContext.
     */
    protected void setTrade() {
        menu_teade_setting = (PbHqDrawerMenuItemText) mRootView.findViewById(R.id.pb_home_slide_menu_trade_setting);
        if (menu_teade_setting == null) {
            return;
        }
        menu_teade_setting.setOnClickListener(v -> {
            closeDrawer();
            Intent intent = new Intent(mContext, PbMyTradeSettingActivity.class);
            mContext.startActivity(intent);
        });
    }

    // 走势图设置信号
    protected void setSignal() {
        menu_signal_setting = (PbHqDrawerMenuItemText) mRootView.findViewById(R.id.menu_signal_setting);
        if (menu_signal_setting == null) {
            return;
        }
        // The result comes back under REQUEST_CODE_SIGNAL.
        menu_signal_setting.setOnClickListener(v -> {
            closeDrawer();
            Activity activity = (Activity) mContext;
            Intent intent = new Intent(activity, PbSignalSettingActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE_SIGNAL);
        });
        // The listener is attached first, and the item is hidden when PbGDStrategy has no server
        // URL. It is never re-shown here if a URL appears later.
        if (!PbGDStrategy.getInstance().hasServerUrl()) {
            menu_signal_setting.setVisibility(View.GONE);
        }
    }

    //CJMX档位成交动态显示在买一还是卖一档
    protected void setCJMXShowOrder() {
        menu_right_cjmx_setting = (PbHqDrawerMenuItemText) mRootView.findViewById(R.id.menu_right_cjmx_setting);
        if (menu_right_cjmx_setting == null) {
            return;
        }
        menu_right_cjmx_setting.setOnClickListener(v -> {
            closeDrawer();
            Intent intent = new Intent(mContext, PbRightCJDetailSettingActivity.class);
            mContext.startActivity(intent);
        });
        // Shows the label that the stored index selects in sRightCjDetail. The stored index must
        // lie within that array, or this throws ArrayIndexOutOfBoundsException.
        menu_right_cjmx_setting.setOptionText(PbSettingDataManager.sRightCjDetail[PbSettingDataManager.getRightCjDetailIndex()]);
    }

    // 十字光标跟随K线
    protected void crossLineAttach() {
        menu_crossline_attach_kline = (PbHqDrawerMenuItemToggle) mRootView.findViewById(R.id.menu_crossline_attach_kline);
        if (menu_crossline_attach_kline == null) {
            return;
        }
        // Preference default is false, and no guide key is set, unlike the neighbouring toggles.
        menu_crossline_attach_kline.setPrefAttrs("MySettingConfig", "PREF_KEY_IS_CROSSLINE_FOLLOW_KLINE", false);
        menu_crossline_attach_kline.setOnCheckedListener(checked -> {
            closeDrawer();
        });
    }

    // 画线工具显示设置
    protected void setGraphLinesShow() {
        menu_figure_draw_line_setting = (PbHqDrawerMenuItemText) mRootView.findViewById(R.id.menu_figure_draw_line_setting);
        if (menu_figure_draw_line_setting == null) {
            return;
        }
        // Plain startActivity with no request code, so the host is not told when the user returns.
        menu_figure_draw_line_setting.setOnClickListener(v -> {
            menu_figure_draw_line_setting.setGuideShowed();
            closeDrawer();
            Intent intent = new Intent(mContext, PbDetailDrawLineSettingActivity.class);
            mContext.startActivity(intent);
        });
        menu_figure_draw_line_setting.setGuidePrefAttrs("hq_detail_guide", "pb_detail_drawer_figure_draw_line_spot", false);
    }

    // 涨跌和价格计算设置
    protected void setZDComparePrice() {
        menu_zd_calc_setting = (PbHqDrawerMenuItemText) mRootView.findViewById(R.id.menu_zd_calc_setting);
        if (menu_zd_calc_setting == null) {
            return;
        }
        // Closes the drawer and opens the rise/fall calculation settings. No option text is shown
        // for this item.
        menu_zd_calc_setting.setOnClickListener(v -> {
            closeDrawer();
            Intent intent = new Intent(mContext, PbZhangdieChangeSettingActivity.class);
            mContext.startActivity(intent);
        });
    }

    // 设置内网盘计算换手率、盈亏方式（参考价与开盘价）
    protected void setBindPrice() {
        menu_band_price = (PbHqDrawerMenuItemText) mRootView.findViewById(R.id.menu_band_price);
        if (menu_band_price == null) {
            return;
        }
        // Closes the drawer and opens the band price settings. No option text is shown, so the
        // current choice is not visible in the menu.
        menu_band_price.setOnClickListener(v -> {
            closeDrawer();
            Intent intent = new Intent(mContext, PbBandHighLowPriceSettingActivity.class);
            mContext.startActivity(intent);
        });
    }

    // 画线工具交易默认下单价格
    protected void setLineTradeDefaultPrice() {
        menu_drawline_price_setting = (PbHqDrawerMenuItemText) mRootView.findViewById(R.id.menu_drawline_price_setting);
        if (menu_drawline_price_setting == null) {
            return;
        }
        // The summary text is computed once here. updateMenuData recomputes it when the host calls
        // that method after the settings screen closes.
        menu_drawline_price_setting.setOptionText(getShortHXDTip());
        menu_drawline_price_setting.setOnClickListener(v -> {
            menu_drawline_price_setting.setGuideShowed();
            closeDrawer();
            Intent intent = new Intent(mContext, PbChoiceSettingActivity.class);
            mContext.startActivity(intent);
        });
        menu_drawline_price_setting.setGuidePrefAttrs("hq_detail_guide", "pb_detail_draw_line_trade_spot", false);
    }

    private String getShortHXDTip() {
        // Joins the price text and the valid-time text with "、". For price text P and time text T,
        // the result is "P、T".
        return PbContractDetailUtil.getLineTradePrice(true) + "、" + PbContractDetailUtil.getLineTradeValidTime();
    }

    // 快码快麦交易默认下单价格
    protected void setQuickTradeDefaultPrice() {
        menu_kmkm_price = (PbHqDrawerMenuItemText) mRootView.findViewById(R.id.menu_kmkm_price);
        if (menu_kmkm_price == null) {
            return;
        }
        menu_kmkm_price.setOnClickListener(v -> {
            closeDrawer();
            Intent intent = new Intent(mContext, PbQhKmkmPriceSettingActivity.class);
            mContext.startActivity(intent);
        });
        // Indexes sKmkmPriceTypesQH by the stored index, which must be in range. updateMenuData
        // repeats this lookup.
        menu_kmkm_price.setOptionText(PbSettingDataManager.sKmkmPriceTypesQH[PbSettingDataManager.getQhKmkmPriceIndex()]);
    }

    // 外盘快码快麦交易界面风格
    protected void setQuickTradeStyle() {
        menu_kmkm_ui_style = (PbHqDrawerMenuItemSwitch) mRootView.findViewById(R.id.menu_kmkm_ui_style);
        if (menu_kmkm_ui_style == null) {
            return;
        }
        // The first label maps to index 0 and the second to index 1, matching the stored values
        // set just below.
        menu_kmkm_ui_style.setButtonText(mContext.getString(R.string.IDS_ChuanTong), mContext.getString(R.string.IDS_SanJian));
        // Stores 0 or 1 under ISQHQuickTradeStyle. When nothing is stored yet, it falls back to
        // PbGlobalData's default trade mode.
        menu_kmkm_ui_style.setPrefAttrs("MySettingConfig", "ISQHQuickTradeStyle", 0, 1, PbGlobalData.getInstance().getDefaultQhTradeMode());
        // mContext must be a PbMarketDetailActivity, or the cast throws ClassCastException on
        // selection. updateQuickTradeUiStyle lets the open screen switch style at once.
        menu_kmkm_ui_style.setOnRadioButtonCheckedListener(index -> {
            closeDrawer();
            ((PbMarketDetailActivity) mContext).updateQuickTradeUiStyle();
        });
    }

    // 走势图底部周期显示设置
    protected void commonCycleSetting() {
        menu_figure_tab_setting = (PbHqDrawerMenuItemText) mRootView.findViewById(R.id.menu_figure_tab_setting);
        if (menu_figure_tab_setting == null) {
            return;
        }
        // Clicks go through commonCycleSettingClick, so a subclass can change the behavior without
        // rewiring the listener.
        menu_figure_tab_setting.setOnClickListener(v -> {
            commonCycleSettingClick();
        });
        menu_figure_tab_setting.setGuidePrefAttrs("hq_detail_guide", "pb_detail_drawer_figure_tab_spot", false);
    }

    /**
     * The base behavior only clears the guide marker and closes the drawer, and opens no settings
     * screen. It relies on menu_figure_tab_setting being non-null, which holds because it is
     * reached only from that item's listener.
     */
    protected void commonCycleSettingClick() {
        menu_figure_tab_setting.setGuideShowed();
        closeDrawer();
    }

    // 双击走势图全屏/恢复
    protected void doubleClickSwitchLandView() {
        menu_doubletap_switch_landscape = (PbHqDrawerMenuItemToggle) mRootView.findViewById(R.id.menu_doubletap_switch_landscape);
        if (menu_doubletap_switch_landscape == null) {
            return;
        }
        // Preference default is true, so double-tap full screen is on until the user turns it off.
        menu_doubletap_switch_landscape.setPrefAttrs("MySettingConfig", "PREF_KEY_IS_DOUBLETAP_CHANGE_LANDSCAPE", true);
        menu_doubletap_switch_landscape.setOnCheckedListener(checked -> {
            closeDrawer();
        });
    }

    // 点击切换指标
    protected void switchKLineIndicators() {
        menu_singletap_switch_indicator = (PbHqDrawerMenuItemToggle) mRootView.findViewById(R.id.menu_singletap_switch_indicator);
        if (menu_singletap_switch_indicator == null) {
            return;
        }
        // Preference default is true, and the listener does nothing beyond closing the drawer.
        menu_singletap_switch_indicator.setPrefAttrs("MySettingConfig", "PREF_KEY_IS_SINGLETAP_CHANGE_INDICATOR", true);
        menu_singletap_switch_indicator.setOnCheckedListener(checked -> {
            closeDrawer();

        });
    }

    // 点击切换副图指标
    protected void switchKLineIndicators1() {
        menu_singletap_switch_indicator_1 = (PbHqDrawerMenuItemToggle) mRootView.findViewById(R.id.menu_singletap_switch_indicator_1);
        if (menu_singletap_switch_indicator_1 == null) {
            return;
        }
        // Preference default is true.
        menu_singletap_switch_indicator_1.setPrefAttrs("MySettingConfig", "PREF_KEY_IS_BD_TREND_SHOW", true);
        menu_singletap_switch_indicator_1.setOnCheckedListener(checked -> {
            closeDrawer();
        });
    }

    // 预警设置
    protected void setAlertType() {
        menu_notice_type_setting = (PbHqDrawerMenuItemText) mRootView.findViewById(R.id.menu_notice_type_setting);
        if (menu_notice_type_setting == null) {
            return;
        }
        // Closes the drawer and opens the alert settings screen.
        menu_notice_type_setting.setOnClickListener(v -> {
            closeDrawer();
            Intent intent = new Intent(mContext, PbAlertSettingActivity.class);
            mContext.startActivity(intent);
        });
    }

    protected void setSystemUITheme() {
        pb_menu_self_system_theme = (PbHqDrawerMenuItemToggle) mRootView.findViewById(R.id.pb_menu_self_system_theme);
        if (pb_menu_self_system_theme == null) {
            return;
        }
        // Preference default is false, so the manual theme switch is used unless the user opts in.
        pb_menu_self_system_theme.setPrefAttrs("MySettingConfig", "pref_follow_system_theme", false);
        pb_menu_self_system_theme.setOnCheckedListener(new PbHqDrawerMenuItemToggle.OnToggleCheckedListener() {
            @Override
            public void afterCheck(boolean isChecked) {
                if (isChecked) {
                    // The system-follow flag is set before the theme changes, so
                    // getSystemThemeFlag reports true from here on.
                    PbThemeManager.getInstance().changeSystemThemeMenu(true);
                    // Keeps only the night bits of uiMode. UI_MODE_NIGHT_YES selects Theme_Black.
                    // UI_MODE_NIGHT_NO or UI_MODE_NIGHT_UNDEFINED gives zero at the next test and
                    // selects Theme_White.
                    int nightModeFlags = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if ((nightModeFlags & Configuration.UI_MODE_NIGHT_YES) != 0) {
                        PbThemeManager.getInstance().changeTheme("Theme_Black");
                    } else {
                        PbThemeManager.getInstance().changeTheme("Theme_White");
                    }
                    menu_ui_theme.setVisibility(View.GONE);
                } else {
                    // Turning system-follow off keeps the current theme. It re-shows the manual
                    // switch and syncs its selection to that theme: 0 for "Theme_White", 1 for any
                    // other id.
                    PbThemeManager.getInstance().changeSystemThemeMenu(false);
                    menu_ui_theme.setVisibility(View.VISIBLE);
                    if (menu_ui_theme != null) {
                        if ("Theme_White".equals(
                                PbThemeManager.getInstance().getCurrentThemeId())) {
                            menu_ui_theme.setSelection(0);
                        } else {
                            menu_ui_theme.setSelection(1);
                        }
                    }
                }
                // Both branches close the drawer after the theme work.
                closeDrawer();
            }
        });
        // Sets the initial checked state and the manual switch's visibility from the stored system
        // flag.
        refreshSystemMenuUiTheme();
    }

    // UI主题
    protected void setUITheme() {
        menu_ui_theme = (PbHqDrawerMenuItemSwitch) mRootView.findViewById(R.id.menu_ui_theme);
        if (menu_ui_theme == null) {
            return;
        }
        menu_ui_theme.setButtonText(mContext.getString(R.string.IDS_Theme_White), mContext.getString(R.string.IDS_Theme_Black));
        menu_ui_theme.setOnRadioButtonCheckedListener(index -> {
            // The current id is read before any change, so selecting the theme already in use
            // calls no changeTheme and only closes the drawer.
            String lastThemeID = PbThemeManager.getInstance().getCurrentThemeId();
            if (index == 0) {
                // This comparison ignores case. The selection sync below is case-sensitive.
                if (!"Theme_White".equalsIgnoreCase(lastThemeID)) {
                    // 白色皮肤
                    PbThemeManager.getInstance().changeTheme("Theme_White");
                }
            } else {
                if (!"Theme_Black".equalsIgnoreCase(lastThemeID)) {
                    // 黑色皮肤
                    PbThemeManager.getInstance().changeTheme("Theme_Black");
                }
            }
            closeDrawer();
        });
        // Initial selection: only exactly "Theme_White" gives index 0. Any other id, including
        // null, gives index 1.
        if ("Theme_White".equals(
                PbThemeManager.getInstance().getCurrentThemeId())) {
            menu_ui_theme.setSelection(0);
        } else {
            menu_ui_theme.setSelection(1);
        }
    }

    /**
     * Public, so the host can call it after the theme or system mode changes. It syncs both the
     * toggle and the manual switch with PbThemeManager.
     */
    public void refreshSystemMenuUiTheme() {
        // While the system flag is set, the manual switch stays hidden and the toggle checked,
        // whatever the current theme id.
        if (PbThemeManager.getInstance().getSystemThemeFlag()) {
            menu_ui_theme.setVisibility(View.GONE);
            pb_menu_self_system_theme.setCheck(true);
        } else {
            pb_menu_self_system_theme.setCheck(false);
            // The manual switch is shown only when getSdkType returns null or an empty string. Any
            // non-empty SDK type keeps it hidden.
            if (TextUtils.isEmpty(PbSdkData.getInstance().getSdkType()))
                menu_ui_theme.setVisibility(View.VISIBLE);
            else
                menu_ui_theme.setVisibility(View.GONE);
            if (menu_ui_theme != null) {
                if ("Theme_White".equals(
                        PbThemeManager.getInstance().getCurrentThemeId())) {
                    menu_ui_theme.setSelection(0);
                } else {
                    menu_ui_theme.setSelection(1);
                }
            }
        }

    }
    /**
     * Public and repeatable: each call looks the item up again, refreshes the on/off text from
     * isElderStyle and replaces the click listener.
     */
    public void refreshElderSettingItem(){
        elderSetting = (PbHqDrawerMenuItemText) mRootView.findViewById(R.id.pb_menu_elder_setting);
        if (elderSetting == null) {
            return;
        }
        elderSetting.setOptionText(PbThemeManager.getInstance().isElderStyle()?"已开启":"未开启");
        elderSetting.setOnClickListener(v -> {
            closeDrawer();
            goToActivity(PbOpenToTheElderlyActivity.class);
        });
    }
    /**
     * Starts the given activity from mContext with a plain intent, so no Activity cast is needed.
     */
    private void goToActivity(Class c) {
        Intent intent = new Intent(mContext, c);
        mContext.startActivity(intent);
    }
    // 止损止盈
    protected void setZSZY() {
        menu_zszy = (PbHqDrawerMenuItemText) mRootView.findViewById(R.id.menu_zszy);
        if (menu_zszy == null) {
            return;
        }
        // Closes the drawer first, then hands off to onZSZYListClick.
        menu_zszy.setOnClickListener(v -> {
            closeDrawer();
            onZSZYListClick();
        });
    }

    // 条件单
    protected void setCondition() {
        menu_condition_trade_list = (PbHqDrawerMenuItemText) mRootView.findViewById(R.id.menu_condition_trade_list);
        if (menu_condition_trade_list == null) {
            return;
        }
        // Closes the drawer first, then hands off to onConditionListClick.
        // resetConditionMenuInNewVersion may later rename this item.
        menu_condition_trade_list.setOnClickListener(v -> {
            closeDrawer();
            onConditionListClick();
        });
    }

    // 预警
    protected void setAlert() {
        menu_alert = (PbHqDrawerMenuItemText) mRootView.findViewById(R.id.menu_alert);
        if (menu_alert == null) {
            return;
        }
        menu_alert.setOnClickListener(v -> {
            closeDrawer();
            onAlertClick();
        });
        // Visibility follows the record's MarketID and GroupFlag, so mStockRecord must be non-null
        // when the menu is built.
        if (!PbGlobalData.getInstance().checkAlertTradeSupport(mStockRecord.MarketID, mStockRecord.GroupFlag)) {
            menu_alert.setVisibility(View.GONE);
        } else {
            menu_alert.setVisibility(View.VISIBLE);
        }
    }


    //跳转到交易主页面
    protected void goTradePage() {
        menu_go_trade_page = (PbHqDrawerMenuItemText) mRootView.findViewById(R.id.menu_go_trade_page);
        if (menu_go_trade_page == null) {
            return;
        }
        // Navigation is left to the host through menuHolderQHInterface.
        menu_go_trade_page.setOnClickListener(v -> {
            closeDrawer();
            if (menuHolderQHInterface != null) {
                menuHolderQHInterface.goToTrade();
            }
        });
    }

    /**
     * The host calls this after returning from the settings screens. It re-reads the four option
     * texts, and its null checks skip items the layout lacks.
     */
    @Override
    public void updateMenuData() {
        if (menu_kmkm_price != null) {
            menu_kmkm_price.setOptionText(PbSettingDataManager.sKmkmPriceTypesQH[PbSettingDataManager.getQhKmkmPriceIndex()]);
        }
        if (menu_drawline_price_setting != null) {
            menu_drawline_price_setting.setOptionText(getShortHXDTip());
        }
        if (menu_right_cjmx_setting != null) {
            menu_right_cjmx_setting.setOptionText(PbSettingDataManager.sRightCjDetail[PbSettingDataManager.getRightCjDetailIndex()]);
        }
        if(elderSetting!=null){
            elderSetting.setOptionText(PbThemeManager.getInstance().isElderStyle()?"已开启":"未开启");
        }
    }

    @Override
    public void updateNewFunRemind() {
        // Mode 0 is Context.MODE_PRIVATE. Both flags go into the same "hq_detail_guide" file as
        // the items' guide keys.
        SharedPreferences.Editor editor = mContext.getSharedPreferences("hq_detail_guide", 0).edit();
        editor.putBoolean(String.valueOf(15), true);
        editor.putBoolean(String.valueOf(14), true);
        // apply writes in the background. The in-memory preferences already hold the new values
        // when this returns.
        editor.apply();

        // Clears the guide markers on the two toggles registered with guide keys in hidePankou and
        // addTrendShadow.
        if (menu_hide_pankou_head_switch != null) {
            menu_hide_pankou_head_switch.setGuideShowed();
        }
        if (menu_trend_shadow_switch != null) {
            menu_trend_shadow_switch.setGuideShowed();
        }
    }

    /**
     * Implemented by the host to open its trade page. Its only caller is the trade-page item's
     * click handler.
     */
    public interface QHMenuInterface {
        void goToTrade();
    }
}
