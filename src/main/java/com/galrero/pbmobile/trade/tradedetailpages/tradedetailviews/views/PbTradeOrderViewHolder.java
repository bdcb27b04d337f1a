/*
 * Runs the view layer of a futures order-entry screen built from the layout
 * pb_newtrade_drawerlayout. It looks views up lazily, paints them with theme colour keys, and
 * writes quote, account, available-quantity and order-button text from the shared
 * TradeOrderManager. Many methods both read and write that manager's fields (mOptionData,
 * mKeysMode, m2Key3CheckModule, mStatusInCC, mStatusPC, mSellWTPriceMode, mbIsChaoYiUse, mTbbz,
 * mTASState), so the holder must be built with the two-argument constructor before they run.
 * Several methods, such as setTradeKeysMode, showArrow and hideTaobaoView, use fields that only
 * delayedInit fills and have no null check, so delayedInit must run first. A switch between the
 * two-key and three-key layouts goes through setTradeKeysMode. It then re-applies the open/close
 * choice, the close-today button, the button prices and the search-popup offset, in that order.
 */
package com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbFutureBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbCommonConfigJson;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoCompleteTextView;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.PbRelativeLayout;
import com.galrero.pbmobile.customui.PbRoundColorRelativeLayout;
import com.galrero.pbmobile.customui.PbSelectionDialog;
import com.galrero.pbmobile.customui.PbTabLayout;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.PbThemeView;
import com.galrero.pbmobile.customui.PbViewPager;
import com.galrero.pbmobile.customui.Pb_trade_drawer_menu;
import com.galrero.pbmobile.customui.funcationguide.PbGuidePop;
import com.galrero.pbmobile.customui.keyboard.PbNewQHStockZMKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendFrame;
import com.galrero.pbmobile.search.PbStockSearchActivity;
import com.galrero.pbmobile.settings.PbPresetZSZYSpreadManager;
import com.galrero.pbmobile.settings.PbTradeBottomTagUtils;
import com.galrero.pbmobile.trade.PbTradeOrderDefaultCountUtil;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbOpenZSHelper;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.TradeOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.FutureExpandingLayoutManager;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhMxView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhNewCCView;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeZJRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Serves as the theme listener, as the checked-change listener of the open/close radio group, and
 * as the click listener of the clear-contract icon. delayedInit registers the last two on those
 * views. onThemeChanged repaints everything that initViewColors painted, plus the custom views
 * that have their own theme hooks.
 */
public class PbTradeOrderViewHolder extends BaseViewHolder<PbBaseActivity> implements PbOnThemeChangedListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Log tag used when showTemporaryPop schedules and cancels the delayed dismissal of the
     * temporary guide pop.
     */
    private static final String TAG = PbTradeOrderViewHolder.class.getName();
    /**
     * Chip that shows the current tbbz choice as 投机, 套利 or 保值. It is assigned only in delayedInit,
     * so hideTaobaoView and setTaobaoView need delayedInit to have run. Tapping it opens
     * showSpecDialog.
     */
    protected TextView tv_spec_flag;
    int mCurrentChecked = 0;
    /**
     * Read back through getCountKeyboardAssetsModeEnable. It is written only through
     * setCountKeyboardAssetsModeEnable, which forces it to true in three-key mode. So it can be
     * false only in two-key mode with close (202) or close-today (203) selected.
     */
    boolean bCountKeyboardAssetsEnable = true;
    /**
     * Set to true when updateHQView loads a contract. The next finger-up on the contract field
     * then calls ResetKeyboard on the custom keyboard once and clears the flag, so later touches
     * reuse the keyboard state without resetting it.
     */
    private boolean resetKeyBoard = true;
    /**
     * Shared order state. This holder reads it and also writes m2Key3CheckModule, mKeysMode,
     * mTASState, mTbbz, mSellWTPriceMode, mbIsChaoYiUse, mPriceDotLen, mMinPriceStep and the
     * contract fields back into it. Other code that holds the same manager sees these writes.
     */
    TradeOrderManager mTradeOrderMgr;
    private Pb_trade_drawer_menu tradeDrawerMenu;
    private DrawerLayout mDrawerLayout;
    public RelativeLayout rlAvailableQuantityWrapper;
    public RelativeLayout rlAvailableTradeQuantity2KeysWrapper;
    public LinearLayout rlAvailableTradeQuantity3KeysWrapper;
    public View rightDivider;
    public View bottomDivider;
    public LinearLayout llAccountStatus;
    private LinearLayout ll_account_status;
    public RelativeLayout rlPriceAndQuantityWrapper;
    public PbAutoCompleteTextView tvContractName;

    /**
     * mKeysMode 0 is the two-key layout and 1 the three-key layout, as the comment in
     * setTradeKeysMode states. This reads the manager, so it fails while mTradeOrderMgr is null.
     */
    private boolean isTwoKeyMode() {
        return mTradeOrderMgr.mKeysMode == 0;
    }


    /**
     * Leaves mTradeOrderMgr null. Nearly every method below reads the manager, so this form suits
     * only code paths that never reach them.
     */
    public PbTradeOrderViewHolder(PbBaseActivity activity) {
        super(activity);
    }

    /**
     * The manager is only referenced, not copied, so every change this holder makes to its fields
     * is visible to the caller.
     */
    public PbTradeOrderViewHolder(PbBaseActivity activity, TradeOrderManager mTradeOrderMgr) {
        super(activity);
        this.mTradeOrderMgr = mTradeOrderMgr;
    }

    /**
     * The drawer menu is looked up once and cached. assignViews, the drawer listener,
     * onThemeChanged and openDrawer all reach it through this getter.
     */
    public Pb_trade_drawer_menu getDrawerMenu() {
        if (tradeDrawerMenu == null) {
            tradeDrawerMenu = (Pb_trade_drawer_menu) findViewById(R.id.pb_newtrade_menu_view);
        }
        return tradeDrawerMenu;
    }

    @Override
    protected void assignViews(View view) {
        // The menu's key-mode choice goes straight into setTradeKeysMode. That method needs the
        // views that delayedInit looks up, so the menu must not report a choice before delayedInit
        // has run.
        getDrawerMenu().setTradeMenuListener(this::setTradeKeysMode);
        initViewColors();
    }

    /**
     * Paints every themed view of the page from colour keys of the current theme. onThemeChanged
     * calls it again, so a view that gets its colour anywhere else keeps the old theme after a
     * switch.
     */
    public void initViewColors() {
        findViewById(R.id.rl_newtrade_parent).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_4"));
        findViewById(R.id.rl_pb_trade_titlebar).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_2_1"));
        ((TextView) findViewById(R.id.tv_pb_trade_account_name)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_4"));

        findViewById(R.id.rl_account_status).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_5"));
        ((TextView) findViewById(R.id.tv_equity_tag)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_17"));
        ((TextView) findViewById(R.id.tv_equity)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_17"));
        ((TextView) findViewById(R.id.tv_avaliable_tag)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_17"));
        ((TextView) findViewById(R.id.tv_avaliable)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_17"));
        ((TextView) findViewById(R.id.tv_risk_rate_tag)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_17"));
        ((TextView) findViewById(R.id.tv_risk_rate)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_17"));
        findViewById(R.id.divider_account_status).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_6"));

        findViewById(R.id.rl_contract_info).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_4"));
        ((TextView) findViewById(R.id.tv_contract_name)).setHintTextColor(PbThemeManager.getInstance().getColorById("c_1_8"));
        findViewById(R.id.v_contranct_name_right_divider).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_6"));
        findViewById(R.id.v_contract_name_bottom_divider).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_6"));
        // The open, close and close-today radio buttons get state-dependent backgrounds and text
        // colours. Checking a button then restyles it without further code.
        initRaidoOnCheckColor();
        findViewById(R.id.transtype_div_1).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_6"));
        findViewById(R.id.transtype_div_2).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_6"));
        findViewById(R.id.v_transaction_type_right_divider).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_6"));

        ((TextView) findViewById(R.id.tv_desc_new)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        ((TextView) findViewById(R.id.tv_new_price)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_16"));
        ((TextView) findViewById(R.id.tv_new_floating)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_16"));
        ((TextView) findViewById(R.id.tv_desc_sell)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        ((TextView) findViewById(R.id.tv_sell_price)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_3"));
        ((TextView) findViewById(R.id.tv_sell_quantity)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_3"));
        ((TextView) findViewById(R.id.tv_desc_buy)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        ((TextView) findViewById(R.id.tv_buy_price)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_2"));
        ((TextView) findViewById(R.id.tv_buy_quantity)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_2"));

        findViewById(R.id.divider_contract_info).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_6"));

        findViewById(R.id.divider_price_quantity).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_6"));
        findViewById(R.id.ll_set_price_and_quantity).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_4"));

        ((EditText) findViewById(R.id.edit_price)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_15"));
        ((EditText) findViewById(R.id.edit_price)).setHintTextColor(PbThemeManager.getInstance().getColorById("c_1_8"));
        ((EditText) findViewById(R.id.edit_quantity)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_15"));
        ((EditText) findViewById(R.id.edit_quantity)).setHintTextColor(PbThemeManager.getInstance().getColorById("c_1_8"));

        findViewById(R.id.v_price_left_divider).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_6"));
        findViewById(R.id.v_price_right_divider).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_6"));
        findViewById(R.id.v_quantity_left_divider).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_6"));
        findViewById(R.id.v_quantity_right_divider).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_6"));
        findViewById(R.id.h_price_quantity_center_divider).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_6"));
        findViewById(R.id.v_price_quantity_right_divider).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_6"));

        ((TextView) findViewById(R.id.tv_avaliable_amount_to_buy_tag)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        ((TextView) findViewById(R.id.tv_avaliable_amount_to_buy)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        ((TextView) findViewById(R.id.tv_avaliable_amount_to_sell_tag)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        ((TextView) findViewById(R.id.tv_avaliable_amount_to_sell)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));

        ((TextView) findViewById(R.id.tv_avaliable_amount_to_buy_3keys)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        ((TextView) findViewById(R.id.tv_avaliable_amount_to_sell_3keys)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        ((TextView) findViewById(R.id.tv_avaliable_amount_to_offset_3keys)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));

        ((TextView) findViewById(R.id.tv_btn_buy_price)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
        ((TextView) findViewById(R.id.tv_trade_method_buy)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));

        ((TextView) findViewById(R.id.tv_btn_sell_price)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
        ((TextView) findViewById(R.id.tv_trade_method_sell)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
        ((TextView) findViewById(R.id.tv_btn_close)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
        ((TextView) findViewById(R.id.tv_trade_method_close)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
        // 搜索层消费点击，否则会点到搜索层下面的控件

        getContractNameContainerActual().setClickable(true);
        // The search-result panel and its list divider are themed here, and the divider drawable
        // has a separate variant for the black theme.
        findViewById(R.id.rl_trade_qh_contract_search_result_layout).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_3"));
        getSearchResultList().setDivider(ContextCompat.getDrawable(getActivity(), PbThemeManager.getInstance().isBlackTheme() ? R.drawable.pb_shape_qh_contract_name_search_list_divider_black : R.drawable.pb_shape_qh_contract_name_search_list_divider));
        // A rounded 4dp border for the contract-name box. setTradeKeysMode later replaces it with
        // the 3dp tvTextViewBorder in three-key mode or clears it in two-key mode, so this one is
        // seen only until the first mode switch.
        findViewById(R.id.ll_contract_name_wrapper).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(4.0F, "c_7_1", "c_3_3"));
        findViewById(R.id.pb_qh_contract_name_search_result_line).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_6"));
        ((TextView) findViewById(R.id.tv_contract_name)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        ((TextView) findViewById(R.id.tv_contract_name)).setHintTextColor(PbThemeManager.getInstance().getColorById("c_1_8"));

        // pb_spread_rr may be absent from the inflated layout, so it is null-checked before its
        // background is set and the group is passed to PbViewTools.traversalViewTheme.
        if (findViewById(R.id.pb_spread_rr) != null) {
            findViewById(R.id.pb_spread_rr).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_24_6"));
            PbViewTools.traversalViewTheme((ViewGroup) findViewById(R.id.pb_spread_rr));
        }
    }


    /**
     * Each button gets its own StateListDrawable because an Android drawable tracks the state of
     * the view it is attached to, so one instance cannot serve three buttons. A ColorStateList
     * holds no per-view state, so the one built below is shared.
     */
    private void initRaidoOnCheckColor() {
        ((RadioButton) findViewById(R.id.rb_open_pos)).setBackground(createStateListDrawable());
        ((RadioButton) findViewById(R.id.rb_close_pos)).setBackground(createStateListDrawable());
        ((RadioButton) findViewById(R.id.rb_close_pos_today)).setBackground(createStateListDrawable());
        ColorStateList colorStateList = createColorStateList();
        ((RadioButton) findViewById(R.id.rb_open_pos)).setTextColor(colorStateList);
        ((RadioButton) findViewById(R.id.rb_close_pos)).setTextColor(colorStateList);
        ((RadioButton) findViewById(R.id.rb_close_pos_today)).setTextColor(colorStateList);


    }

    /**
     * State rows are matched in order and the first match wins: checked and enabled, then
     * unchecked and enabled, then any disabled state. A disabled button therefore takes c_4_18
     * whether it is checked or not, as setRadioGroupTransTypeStatus(false) relies on in auto mode.
     */
    private ColorStateList createColorStateList() {
        // 定义状态列表
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},   // 选中
                new int[]{-android.R.attr.state_checked, android.R.attr.state_enabled},  // 未选中
                new int[]{-android.R.attr.state_enabled}                                  // 不可用
        };
        // 每个状态对应的颜色
        int[] colors = new int[]{
               PbThemeManager.getInstance().getColorById("c_1_5"), // 选中时的颜色
                PbThemeManager.getInstance().getColorById("c_1_7"), // 未选中时的颜色
                PbThemeManager.getInstance().getColorById("c_4_18")  // 不可用时的颜色
        };
        // 创建 ColorStateList
        return new ColorStateList(states, colors);


    }

    /**
     * This has only checked and unchecked entries and no disabled one. A disabled radio button
     * keeps its checked or unchecked background, and only its text colour shows that it is
     * disabled.
     */
    private StateListDrawable createStateListDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();

        // 定义选中状态和未选中状态的颜色
        ColorDrawable checkedDrawable = new ColorDrawable(PbThemeManager.getInstance().getColorById("c_6_3"));  // 选中时颜色
        ColorDrawable uncheckedDrawable = new ColorDrawable(PbThemeManager.getInstance().getColorById("c_6_4"));  // 未选中时颜色

        // 设置不同状态下的颜色
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);  // 选中状态
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, uncheckedDrawable);  // 未选中状态

        return stateListDrawable;
    }


    /**
     * Last top margin, in pixels, computed by refreshSearchLayoutMarginTop for the contract search
     * container. It is kept as a float and truncated to int when applied.
     */
    public float searchLayoutTopMargin;

    /**
     * The second stage of setup, run after assignViews. The null checks make the lookups
     * repeatable. The listeners are set again on every call: setOnClickListener and
     * setOnCheckedChangeListener replace the earlier ones, but addDrawerListener adds another
     * listener each time.
     */
    public void delayedInit() {
        if (rlTransactionDirection == null) {
            rlTransactionDirection = (RelativeLayout) findViewById(R.id.rl_transaction_type);
        }
        if (llAccountStatus == null) {
            llAccountStatus = (LinearLayout) findViewById(R.id.rl_account_status);
        }
        // Tapping the account-status bar runs UI command 802010 with an empty Intent. The tap does
        // nothing once getActivity() returns null.
        llAccountStatus.setOnClickListener(v -> {
            if (getActivity() != null) {
                Intent intent = new Intent();
                PbUIManager.getInstance().execUICommand(new PbUICommand(802010, (Activity) getActivity(), intent, false));
            }
        });
        if (rightDivider == null) {
            rightDivider = findViewById(R.id.v_contranct_name_right_divider);
        }
        if (bottomDivider == null) {
            bottomDivider = findViewById(R.id.v_contract_name_bottom_divider);
        }
        // Toggling the checkbox re-renders the account values through updateZJView(false). That
        // call masks every value as **** while the box is checked, and because it passes false it
        // may also trigger the holding request that updateZJView makes for flagged fields.
        if (cb_mima_display == null) {
            cb_mima_display = (CheckBox) findViewById(R.id.cb_mima_display);
            cb_mima_display.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView.getId() == cb_mima_display.getId()) {
                        updateZJView(false);
                    }
                }
            });
        }
        // This caches the contract field directly, without the drop-down anchor, offset and width
        // that getContractName sets when it does the lookup itself.
        if (tvContractName == null) {
            tvContractName = (PbAutoCompleteTextView) findViewById(R.id.tv_contract_name);
        }
        // Border for three-key mode. It is created once here, and onThemeChanged recreates it
        // because the drawable is built with the colours of the theme that is current at creation.
        if (tvTextViewBorder == null) {
            tvTextViewBorder = PbThemeManager.getInstance().createBackgroundRectShape(3.0F, "c_6_4", "c_6_6");
        }

        if (rlPriceAndQuantityWrapper == null) {
            rlPriceAndQuantityWrapper = (RelativeLayout) findViewById(R.id.rl_2key_price_quantity_wrapper);
        }

        if (rlAvailableQuantityWrapper == null) {
            rlAvailableQuantityWrapper = (RelativeLayout) findViewById(R.id.rl_avaliable_quantities);
        }

        if (rlAvailableTradeQuantity2KeysWrapper == null) {
            rlAvailableTradeQuantity2KeysWrapper = (RelativeLayout) findViewById(R.id.rl_avaliable_quantities_2keys_wrapper);
        }

        if (rlAvailableTradeQuantity3KeysWrapper == null) {
            rlAvailableTradeQuantity3KeysWrapper = (LinearLayout) findViewById(R.id.rl_avaliable_quantities_3keys_wrapper);
        }
        if (rgTransType == null) {
            rgTransType = (RadioGroup) findViewById(R.id.rg_transaction_type);
        }

        if (tvUpper == null) {
            tvUpper = (PbTextView) findViewById(R.id.tv_upper);
        }
        if (tvLower == null) {
            tvLower = (PbTextView) findViewById(R.id.tv_lower);
        }
        if (tvBZJ == null) {
            tvBZJ = (PbTextView) findViewById(R.id.tv_bzj);
        }
        if (pb_market_left_arrow == null) {
            pb_market_left_arrow = findViewById(R.id.pb_market_left_arrow);
        }
        if (pb_market_right_arrow == null) {
            pb_market_right_arrow = findViewById(R.id.pb_market_right_arrow);
        }

        // The initial left arrow is INVISIBLE, so it keeps its space. showArrow later uses GONE,
        // so after the first call to showArrow a hidden arrow takes no space.
        pb_market_left_arrow.setVisibility(View.INVISIBLE);
        pb_market_right_arrow.setVisibility(View.VISIBLE);

        // These two are assigned without a null check, so each call looks them up again and
        // re-attaches the spec-dialog click.
        tv_spec_flag = (TextView) findViewById(R.id.tv_spec_flag);
        tv_spec_flag.setOnClickListener(v -> showSpecDialog());
        tvTAS = (TextView) findViewById(R.id.tv_tas_flag);
        // Uses the getter so that rgTransType is non-null even if the lookup above was skipped.
        // onCheckedChanged compares the group it receives against this field.
        getRgTransType().setOnCheckedChangeListener(this);
        getClearTextBtn().setOnClickListener(this);
        // Any drawer movement clears the pressed state of all four order buttons. A touch that
        // began on a button and turned into a drawer swipe then does not leave the button drawn
        // pressed.
        getDrawer().addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (slideOffset > 0) {
                    getBuyBtn().setPressed(false);
                    getSellBtn().setPressed(false);
                    getCloseBtn().setPressed(false);
                    getCloseBtnExt().setPressed(false);
                }
            }

            // On open, the menu first refreshes which condition and stop-loss/take-profit items
            // are enabled, and then the one-time guide pops are offered.
            @Override
            public void onDrawerOpened(View drawerView) {
                getBuyBtn().setPressed(false);
                getSellBtn().setPressed(false);
                getCloseBtn().setPressed(false);
                getCloseBtnExt().setPressed(false);
                getDrawerMenu().setConditionAndZSZYEnable();

                showDrawerGuidePop();
            }

            // Closing the drawer dismisses whatever guide pop mPbGuidePop still holds, so a pop
            // anchored to the menu does not float over the order page.
            @Override
            public void onDrawerClosed(View drawerView) {
                destroyDrawerGuidePop();

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * The one guide pop this holder keeps a handle to. Each show path overwrites it, so only the
     * most recently created pop can be dismissed through this field.
     */
    private PbGuidePop mPbGuidePop;

    /**
     * Dismisses the pop and drops the reference, so a second call does nothing.
     */
    protected void destroyDrawerGuidePop() {
        if (mPbGuidePop != null) {
            mPbGuidePop.dismiss();
            mPbGuidePop = null;
        }
    }

    /**
     * Each guide is shown at most once. Its Boolean in the hq_detail_guide preference group stays
     * false until a pop reports isShowed(), and the block is skipped after that. The blocks run in
     * sequence, so one drawer opening can create several pops, and mPbGuidePop is left holding the
     * last one.
     */
    protected void showDrawerGuidePop() {
        if (mActivity == null || mActivity.isFinishing()) return;
        //弹出浮层
        if (!PbPreferenceEngine.getInstance().getBoolean("hq_detail_guide", "25", false) && !mActivity.isFinishing()) {
            // The pop is placed relative to the on-screen rectangle of the menu's preset-settings
            // item, with horizontal and vertical offsets of 44dp and -5dp passed to
            // showAtViewDownAlignLeft.
            Rect searchRect = getDrawerMenu().getMenuPresetSettingRect();
            mPbGuidePop = new PbGuidePop(mActivity, "pb_trade_menu_preset_setting_img");
            mPbGuidePop.showAtViewDownAlignLeft(mDrawerLayout, searchRect, PbViewTools.dip2px(44.0F), -PbViewTools.dip2px(5.0F));
            PbPreferenceEngine.getInstance().saveBoolean("hq_detail_guide", "25", mPbGuidePop.isShowed());
        }

        // The trade-style guide uses key "10" and aligns to the right edge of the menu's
        // trade-style rectangle, with no offset.
        if (!PbPreferenceEngine.getInstance().getBoolean("hq_detail_guide", "10", false) && !mActivity.isFinishing()) {
            Rect searchRect = getDrawerMenu().getMenuTradeStyleRect();
            mPbGuidePop = new PbGuidePop(mActivity, "pb_trade_guide_menu_trade_style");
            mPbGuidePop.showAtViewDownAlineRight(mDrawerLayout, searchRect, 0, 0);
            PbPreferenceEngine.getInstance().saveBoolean("hq_detail_guide", "10", mPbGuidePop.isShowed());
        }
        // This block checks preference key "25", the same key the first block writes. It therefore
        // shows only when the version-2 condition mode is on, the TJD tradition mode is off, and
        // the first pop did not report itself shown.
        if (PbGlobalData.getInstance().isVersion2Condition()&&!PbGlobalData.getInstance().isTJDTraditionMode()) {
            if (!PbPreferenceEngine.getInstance().getBoolean("hq_detail_guide", "25", false) && !mActivity.isFinishing()) {
                Rect searchRect = getDrawerMenu().getMenuMyConditionRect();
                mPbGuidePop = new PbGuidePop(mActivity, "pb_trade_menu_conditional_order_style_img");
                mPbGuidePop.showAtViewDownAlignLeft(mDrawerLayout, searchRect, PbViewTools.dip2px(44.0F), -PbViewTools.dip2px(5.0F));
                PbPreferenceEngine.getInstance().saveBoolean("hq_detail_guide", "25", mPbGuidePop.isShowed());
            }
        }

    }


    // 获取设置 是否打开投保框
    private boolean isTaoBaoOpen() {
        // Reads the MySettingConfig setting ISQHTaoBaoConfirm and defaults to false. While it is
        // false, setTaobaoView keeps the tbbz chip hidden even when a contract is loaded.
        return PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "ISQHTaoBaoConfirm", false);
    }


    /**
     * Does nothing without a loaded contract. mTbbz must be non-empty, because its first character
     * selects the pre-checked item and charAt(0) on an empty string throws.
     */
    private void showSpecDialog() {
        if (mTradeOrderMgr.mOptionData == null) return;
        PbSelectionDialog dialog = new PbSelectionDialog(mActivity);
        ArrayList<PbSelectionDialog.SelectionItem> arrayList = getSelectionArray(mTradeOrderMgr.mOptionData.MarketID);
        // An mTbbz outside '1'-'3' still yields a preselection, because createTaobaoSelectionItem
        // maps any other character to '1'.
        PbSelectionDialog.SelectionItem selectionItem = createTaobaoSelectionItem(mTradeOrderMgr.mTbbz.charAt(0));

        dialog.builder().setListData(arrayList)
                .setSelection(selectionItem).setOnItemClickListener((item, position) -> {
                    setTaobaoSpec(item);
                }).show();
    }


    /**
     * Stores the chosen id ('1', '2' or '3') and asks the manager for a new margin through
     * requestBZJ. It then redraws the chip, the available quantities and the preset-spread line.
     * The spread line depends on tbbz, because setSpreadView looks up a preset only while mTbbz is
     * "1".
     */
    private void setTaobaoSpec(PbSelectionDialog.SelectionItem item) {
        mTradeOrderMgr.mTbbz = item.id;
        // The margin request goes out before the views are redrawn, so the redraws below use
        // whatever margin state the manager already holds.
        mTradeOrderMgr.requestBZJ();
        PbLog.d("TaoBao", "on selection dialog tbbz change:" + mTradeOrderMgr.mTbbz);
        setTaobaoView(mTradeOrderMgr.mOptionData, mTradeOrderMgr.mTbbz);
        updateKMSLView(mTradeOrderMgr.mKMSL);
        setSpreadView(mTradeOrderMgr.getTradeStockCode());
    }

    // 生成选项对话框的列表数据
    private ArrayList<PbSelectionDialog.SelectionItem> getSelectionArray(int marketID) {
        // The list order is 投机 ('1'), then 保值 ('3'), then 套利 ('2'). 套利 is added only for markets
        // where PbDataTools.isSupportArbitrage returns true; for example, a market without that
        // support gets a two-item dialog.
        ArrayList<PbSelectionDialog.SelectionItem> arrayList = new ArrayList<>();

        arrayList.add(createTaobaoSelectionItem('1'));
        arrayList.add(createTaobaoSelectionItem('3'));
        if (PbDataTools.isSupportArbitrage(marketID)) {
            arrayList.add(createTaobaoSelectionItem('2'));
        }
        return arrayList;
    }

    // 生成title
    private PbSelectionDialog.SelectionItem createTaobaoSelectionItem(char type) {
        // Any character other than '2' or '3' falls through to '1'. An unknown tbbz therefore
        // becomes 投机 with id "1" instead of failing.
        if (type == '2') {
            return new PbSelectionDialog.SelectionItem("套利", String.valueOf('2'));
        } else if (type == '3') {
            return new PbSelectionDialog.SelectionItem("保值", String.valueOf('3'));
        } else {
            return new PbSelectionDialog.SelectionItem("投机", String.valueOf('1'));
        }
    }


    /**
     * Same result as createTaobaoSelectionItem('1'), the value that hideTaobaoView also writes
     * back into the manager.
     */
    private PbSelectionDialog.SelectionItem getDefaultTaobaoSelection() {
        // 默认显示 投机
        return createTaobaoSelectionItem('1');
    }

    /**
     * Logs the name of the first entry, so the list from PbTradeBottomTagUtils.getTradeBottoms
     * must contain at least one item, or get(0) throws.
     */
    public ArrayList<PbTradeBottomTagUtils.BottomTag> getBottomTextList() {
        ArrayList<PbTradeBottomTagUtils.BottomTag> bottomList = PbTradeBottomTagUtils.getTradeBottoms();
        PbLog.d("PbQuickTrade", " trade order view holder get bottom list:" + bottomList.get(0).name);
        return bottomList;
    }


    /**
     * The contract text is cleared first. Any TextWatcher added through
     * addOnOptionChooseTextChangeListener therefore fires while the manager still holds the old
     * contract. The manager's contract fields are then nulled, so the view resets that follow see
     * no contract.
     */
    public void clearTradeOption() {
        getContractName().setText("");
        mTradeOrderMgr.mOptionData = null;
        mTradeOrderMgr.mStockData = null;
        mTradeOrderMgr.mOptionCodeInfo = null;
        mTradeOrderMgr.convertToTradeItem(null);
        setTransTypeChecked(201);
        setOrderBtnEnable(false);
        setPriceAddAndMinusBtnEnable(false);
        setAmountAddAndMinusBtnEnable(false);
        setTASView(null);
        hideTaobaoView();
        setSpreadView(null);

    }

    /**
     * Only the clear-contract icon is registered with this listener in delayedInit, so no other
     * view is routed here.
     */
    @Override
    public void onClick(View v) {
        if (v == getClearTextBtn()) {
            clearTradeOption();
        }
    }

    /**
     * 清除RadioGroup中的选中状态，并刷新各RadioButton的drawable状态
     */
    private void clearCheck(RadioGroup radioGroup) {
        // Used by setTradeManagementMode in auto mode so that no open/close choice appears
        // selected. The clearCheck call also fires onCheckedChanged with -1.
        if (radioGroup == null) return;
        radioGroup.clearCheck();
        refreshRadiosDrawableState(radioGroup);
    }

    /** 刷新RadioGroup中各RadioButton的drawable状态 */
    private void refreshRadiosDrawableState(RadioGroup radioGroup) {
        // Only RadioButton children are refreshed, so dividers or other views placed inside the
        // group are skipped.
        if (radioGroup == null) return;
        if (radioGroup.getChildCount() < 0) return;
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View child = radioGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                child.refreshDrawableState();
            }
        }
    }

    private PbRelativeLayout rlTabLayout;

    /**
     * Like the other getters in this class, it looks the view up on first call and returns the
     * cached reference afterwards.
     */
    public PbRelativeLayout getRLTabLayout() {
        if (rlTabLayout == null) {
            rlTabLayout = (PbRelativeLayout) findViewById(R.id.rl_tab_layout);
        }
        return rlTabLayout;
    }

    private PbTabLayout tabLayout;

    public PbTabLayout getTabLayout() {
        if (tabLayout == null) {
            tabLayout = (PbTabLayout) findViewById(R.id.pb_bottom_tag_tab_layout);
        }
        return tabLayout;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden arrow gives up its space to the content between
     * the arrows.
     */
    public void showArrow(boolean isShowLeft, boolean isShowRight) {
        pb_market_left_arrow.setVisibility(isShowLeft ? View.VISIBLE : View.GONE);
        pb_market_right_arrow.setVisibility(isShowRight ? View.VISIBLE : View.GONE);

    }

    private PbViewPager viewPager;

    public PbViewPager getViewPager() {
        if (viewPager == null) {
            viewPager = (PbViewPager) findViewById(R.id.pb_bottom_view_pager);
        }
        return viewPager;
    }

    private View mConditionAlertViewPar;

    private TextView mConditionAlertText;

    private View mConditionAlertClose;

    /**
     * Shown only when the query succeeded (resultCode 0) and the two counts add up to more than
     * zero. For example, conditionOrderCount 2 and stopProfitCount 0 give "有2个条件单正在进行中". Tapping
     * anywhere on the banner hides it until the next call.
     */
    public void setConditionAlertViewParVisible(int resultCode, int conditionOrderCount, int stopProfitCount) {
        // If any of the three views is missing, all three are looked up again, so the cached set
        // is always refreshed together.
        if (mConditionAlertViewPar == null || mConditionAlertText == null || mConditionAlertClose == null) {
            mConditionAlertViewPar = findViewById(R.id.pb_iv_rl_condition_attention_par);
            mConditionAlertText = (TextView) findViewById(R.id.pb_tv_qh_condition_attention_msg);
            mConditionAlertClose = findViewById(R.id.pb_iv_qh_condition_attention_close);
        }
        // If one count is negative but the sum is positive, for example 3 and -1, none of the
        // message branches match. The banner then shows with empty text.
        if (resultCode == 0 && (conditionOrderCount + stopProfitCount) > 0) {
            mConditionAlertViewPar.setVisibility(View.VISIBLE);
            mConditionAlertViewPar.setOnClickListener(v -> mConditionAlertViewPar.setVisibility(View.GONE));

            setConditionAlertTheme();
            String message = "";
            if (conditionOrderCount > 0 && stopProfitCount > 0) {
                message = String.format("有%d个条件单、%d个止损止盈正在进行中", conditionOrderCount, stopProfitCount);
            } else if (conditionOrderCount > 0 && stopProfitCount == 0) {
                message = String.format("有%d个条件单正在进行中", conditionOrderCount);
            } else if (stopProfitCount > 0 && conditionOrderCount == 0) {
                message = String.format("有%d个止损止盈正在进行中", stopProfitCount);
            }
            mConditionAlertText.setText(message);
        } else {
            mConditionAlertViewPar.setVisibility(View.GONE);
        }
    }


    /**
     * Same banner as setConditionAlertViewParVisible, with different wording. For example,
     * conditionOrderCount 1 and todayDoneOrderCount 4 give "有1笔条件单正在监控中，今日已完成4笔", and 0 and 4 give
     * "今日已完成4笔".
     */
    public void setNewVersionConditionAlertViewParVisible(int resultCode, int conditionOrderCount, int todayDoneOrderCount) {
        if (mConditionAlertViewPar == null || mConditionAlertText == null || mConditionAlertClose == null) {
            mConditionAlertViewPar = findViewById(R.id.pb_iv_rl_condition_attention_par);
            mConditionAlertText = (TextView) findViewById(R.id.pb_tv_qh_condition_attention_msg);
            mConditionAlertClose = findViewById(R.id.pb_iv_qh_condition_attention_close);
        }
        // The banner shows only on resultCode 0 with a positive sum. Otherwise it is set to GONE,
        // even if the user had not closed it.
        if (resultCode == 0 && (conditionOrderCount + todayDoneOrderCount) > 0) {
            mConditionAlertViewPar.setVisibility(View.VISIBLE);
            mConditionAlertViewPar.setOnClickListener(v -> mConditionAlertViewPar.setVisibility(View.GONE));

            setConditionAlertTheme();
            String message = "";
            if (conditionOrderCount > 0 && todayDoneOrderCount > 0) {
                message = String.format("有%d笔条件单正在监控中，今日已完成%d笔", conditionOrderCount, todayDoneOrderCount);
            } else if (conditionOrderCount > 0 && todayDoneOrderCount == 0) {
                message = String.format("有%d个条件单正正在监控中", conditionOrderCount);
            } else if (todayDoneOrderCount > 0 && conditionOrderCount == 0) {
                message = String.format("今日已完成%d笔", todayDoneOrderCount);
            }
            mConditionAlertText.setText(message);
        } else {
            mConditionAlertViewPar.setVisibility(View.GONE);
        }
    }

    /**
     * Needs the banner views to be looked up already. Both banner methods call it after their own
     * lookup.
     */
    public void setConditionAlertTheme() {
        mConditionAlertViewPar.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_8_16"));
        mConditionAlertText.setTextColor(PbThemeManager.getInstance().getColorById("c_1_28"));

    }

    /**
     * Looks up only the banner container and leaves the text and close views untouched.
     * setConditionAlertViewParVisible therefore still performs its own three-view lookup
     * afterwards.
     */
    public View getConditionAlertView() {
        if (mConditionAlertViewPar == null) {
            mConditionAlertViewPar = findViewById(R.id.pb_iv_rl_condition_attention_par);
        }
        return mConditionAlertViewPar;
    }

    /**
     * Null-safe: it does nothing if the layout has no banner container.
     */
    public void hideConditionAlert() {
        View alert = getConditionAlertView();
        if (alert != null) {
            alert.setVisibility(View.GONE);
        }
    }

    /**
     * RadioGroup监听
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The assets flag is reset to true first, and only the close and close-today branches turn
        // it off again. check() from setTradeManagementMode also lands here, while clearCheck
        // passes -1, which matches no branch and only resets the flag.
        setCountKeyboardAssetsModeEnable(true);
        if (radioGroup == rgTransType) {
            if (i == R.id.rb_open_pos) {
                getTransTypeDivider1().setVisibility(View.GONE);
                getTransTypeDivider2().setVisibility(View.VISIBLE);
                mTradeOrderMgr.m2Key3CheckModule = 201;
                //当切换到开仓的时候刷新一下可开可平的信息
                updateKMSLView(mTradeOrderMgr.mKMSL);

            } else if (i == R.id.rb_close_pos) {
                getTransTypeDivider1().setVisibility(View.GONE);
                getTransTypeDivider2().setVisibility(View.GONE);
                mTradeOrderMgr.m2Key3CheckModule = 202;
                updateKMSLView(mTradeOrderMgr.mKMSL);

                setCountKeyboardAssetsModeEnable(false);
            } else if (i == R.id.rb_close_pos_today) {
                getTransTypeDivider1().setVisibility(View.VISIBLE);
                getTransTypeDivider2().setVisibility(View.GONE);
                mTradeOrderMgr.m2Key3CheckModule = 203;
                updateKMSLView(mTradeOrderMgr.mKMSL);
                setCountKeyboardAssetsModeEnable(false);
            }
        }
    }

    /**
     * In three-key mode the argument is ignored and the flag is forced to true. For example, with
     * mKeysMode 1 a close selection still leaves it true, and only two-key mode can store false.
     */
    private void setCountKeyboardAssetsModeEnable(boolean bCountKeyboardAssetsEnable) {
        if (isTwoKeyMode()) {
            this.bCountKeyboardAssetsEnable = bCountKeyboardAssetsEnable;
        } else {
            this.bCountKeyboardAssetsEnable = true;
        }
    }

    /**
     * The current value of bCountKeyboardAssetsEnable, as last set by
     * setCountKeyboardAssetsModeEnable.
     */
    public boolean getCountKeyboardAssetsModeEnable() {
        return this.bCountKeyboardAssetsEnable;
    }

    /**
     * In auto mode both dividers are shown, because no radio button is checked there to decide
     * which one to hide.
     */
    public void setAllTransTypeDividerShown(boolean isShow) {
        int visibility = isShow ? View.VISIBLE : View.GONE;
        getTransTypeDivider1().setVisibility(visibility);
        getTransTypeDivider2().setVisibility(visibility);
    }


    private TextView tvEquity;

    /**
     * The account-bar setters below follow one pattern: they look the view up on first use, cache
     * it, and write the text unchanged.
     */
    public void setEquity(String equity) {
        if (tvEquity == null) {
            tvEquity = (TextView) findViewById(R.id.tv_equity);
        }
        tvEquity.setText(equity);
    }

    private TextView tvAvailableFund;

    public void setAvailableFund(String fund) {
        if (tvAvailableFund == null) {
            tvAvailableFund = (TextView) findViewById(R.id.tv_avaliable);
        }
        tvAvailableFund.setText(fund);
    }

    private TextView tvRiskRate;

    public void setRiskRate(String value) {
        if (tvRiskRate == null) {
            tvRiskRate = (TextView) findViewById(R.id.tv_risk_rate);
        }
        tvRiskRate.setText(value);
    }

    public TextView tvAccountName;

    public void setContractName(String contractName) {
        if (tvAccountName == null) {
            tvAccountName = (TextView) findViewById(R.id.tv_pb_trade_account_name);
        }
        tvContractName.setText(contractName);
    }

    public TextView tvNewPrice;

    public void setNewPrice(String newPrice) {
        if (tvNewPrice == null) {
            tvNewPrice = (TextView) findViewById(R.id.tv_new_price);
        }
        tvNewPrice.setText(newPrice);
    }

    public TextView tvNewPriceFloating;

    public void setNewPriceFloating(String newPriceFloating) {
        if (tvNewPriceFloating == null) {
            tvNewPriceFloating = (TextView) findViewById(R.id.tv_new_floating);
        }
        tvNewPriceFloating.setText(newPriceFloating);
    }

    public TextView tvSellPrice;

    public void setSellPrice(String sellPrice) {
        if (tvSellPrice == null) {
            tvSellPrice = (TextView) findViewById(R.id.tv_sell_price);
        }
        tvSellPrice.setText(sellPrice);
    }

    public TextView tvSellQuantity;

    public void setSellQuantity(String sellQuantity) {
        if (tvSellQuantity == null) {
            tvSellQuantity = (TextView) findViewById(R.id.tv_sell_quantity);
        }
        tvSellQuantity.setText(sellQuantity);
    }

    public TextView tvBuyQuantity;

    public void setBuyQuantity(String buyQuantity) {
        if (tvBuyQuantity == null) {
            tvBuyQuantity = (TextView) findViewById(R.id.tv_buy_quantity);
        }
        tvBuyQuantity.setText(buyQuantity);
    }

    /**
     * The mode is written into the manager first, so the calls at the end see the new layout. The
     * method uses rlPriceAndQuantityWrapper, rlAvailableQuantityWrapper, the two dividers and
     * rlTransactionDirection without null checks, so delayedInit must have filled them. It also
     * uses rlBtnClose and rlBtnClose_ext directly, so those must already have been looked up.
     */
    public void setTradeKeysMode(int mode) {
        mTradeOrderMgr.mKeysMode = mode;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlPriceAndQuantityWrapper.getLayoutParams();
        LinearLayout.LayoutParams layoutParamsQuantityWrapper = (LinearLayout.LayoutParams) rlAvailableQuantityWrapper.getLayoutParams();
        // In three-key mode the contract box gets a border, the open/close row is hidden and the
        // close button is shown. The second close button appears only when mStatusPC is 4.
        if (mode == 1) {// 0 2key, 1, 3key
            getContractNameWrapper().setBackground(tvTextViewBorder);
            rightDivider.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
            rlTransactionDirection.setVisibility(View.GONE);
            rlBtnClose.setVisibility(View.VISIBLE);
            if (mTradeOrderMgr.mStatusPC == 4) {
                rlBtnClose_ext.setVisibility(View.VISIBLE);
            } else {
                rlBtnClose_ext.setVisibility(View.GONE);
            }
            rlAvailableTradeQuantity2KeysWrapper.setVisibility(View.GONE);
            rlAvailableTradeQuantity3KeysWrapper.setVisibility(View.VISIBLE);
            // Both modes use the same 825:255 weight split between the price/quantity block and
            // the available-quantity block. setLayoutParams is still called so that a new layout
            // pass is requested.
            layoutParams.weight = 825;
            layoutParamsQuantityWrapper.weight = 255;
            rlPriceAndQuantityWrapper.setLayoutParams(layoutParams);
            rlAvailableQuantityWrapper.setLayoutParams(layoutParamsQuantityWrapper);
        } else {
            getContractNameWrapper().setBackground(null);
            rightDivider.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
            rlBtnClose.setVisibility(View.GONE);
            rlBtnClose_ext.setVisibility(View.GONE);
            rlTransactionDirection.setVisibility(View.VISIBLE);
            rlAvailableTradeQuantity2KeysWrapper.setVisibility(View.VISIBLE);
            rlAvailableTradeQuantity3KeysWrapper.setVisibility(View.GONE);
            layoutParams.weight = 825;
            layoutParamsQuantityWrapper.weight = 255;
            rlPriceAndQuantityWrapper.setLayoutParams(layoutParams);
            rlAvailableQuantityWrapper.setLayoutParams(layoutParamsQuantityWrapper);
        }
        // The current m2Key3CheckModule is passed back in so the radio row matches the manager
        // after the switch. refreshSearchLayoutMarginTop runs last because it reads the visibility
        // of the open/close row set above.
        setTradeManagementMode(mTradeOrderMgr.m2Key3CheckModule);
        updateCloseTodayBtn();
        updateOrderPriceBtn(false);
        refreshSearchLayoutMarginTop();
    }


    /**
     * Moves the contract search container so it sits over the rows between the contract name and
     * the price/quantity block.
     */
    public void refreshSearchLayoutMarginTop() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getContractNameContainerActual().getLayoutParams();
        View transactionDirection = findViewById(R.id.rl_transaction_type);
        // 计算顶部距离1
        searchLayoutTopMargin = findViewById(R.id.rl_price_quantity).getTop() - findViewById(R.id.divider_contract_info).getMeasuredHeight();
        // The margin is the top of rl_price_quantity minus the height of divider_contract_info,
        // and minus the open/close row and its divider when that row is visible. For example, a
        // top of 300, a divider of 1, a row of 120 and a bottom divider of 1 give 300 - 1 - 1 -
        // 120 = 178. Before the first layout pass these measures are 0.
        if (transactionDirection.getVisibility() == View.VISIBLE) {
            // 计算顶部距离2
            searchLayoutTopMargin = searchLayoutTopMargin - bottomDivider.getMeasuredHeight() - transactionDirection.getMeasuredHeight();
        }
        PbLog.d("search layout margin top：" + searchLayoutTopMargin);
        // Truncated to int when applied; for example, 178.0 becomes 178.
        layoutParams.topMargin = (int) searchLayoutTopMargin;
        getContractNameContainerActual().setLayoutParams(layoutParams);
    }


    /**
     * Re-applies the stored key mode, so all the view changes of setTradeKeysMode run again, and
     * then lets the drawer menu redraw itself.
     */
    public void invalidateByCurrentKeysMode() {
        setTradeKeysMode(mTradeOrderMgr.mKeysMode);
        getDrawerMenu().refreshView();
    }

    public RelativeLayout rlTransactionDirection;

    /**
     * 设置开平方向
     *
     * @param mode
     */
    public void setTradeManagementMode(int mode) {
        // Looked up here as well, because this method can be reached from setTradeKeysMode before
        // delayedInit has cached the row.
        if (rlTransactionDirection == null) {
            rlTransactionDirection = (RelativeLayout) findViewById(R.id.rl_transaction_type);
        }
        // Resets the assets flag. Only the 202 and 203 branches below turn it off again.
        setCountKeyboardAssetsModeEnable(true);
        // Auto mode: the row is cleared, disabled and made non-clickable, both dividers are shown,
        // and m2Key3CheckModule is left as it was.
        if (mTradeOrderMgr.mbTradeModeAuto) {
            clearCheck(rgTransType);
            rlTransactionDirection.setEnabled(false);
            rlTransactionDirection.setClickable(false);
            setAllTransTypeDividerShown(true);

            setRadioGroupTransTypeStatus(false);
        } else {
            // Manual mode: each branch checks a button, which fires onCheckedChanged only when the
            // checked id actually changes, and enables the row. Any value other than 202 or 203
            // checks the open-position button.
            if (mode == 201) {
                this.rgTransType.check(R.id.rb_open_pos);
                rlTransactionDirection.setEnabled(true);
                rlTransactionDirection.setClickable(true);

                setRadioGroupTransTypeStatus(true);

            } else if (mode == 202) {
                this.rgTransType.check(R.id.rb_close_pos);
                rlTransactionDirection.setEnabled(true);
                rlTransactionDirection.setClickable(true);

                setRadioGroupTransTypeStatus(true);
                // Repeated here because check() on a button that is already checked fires no
                // callback, so the listener would not have cleared the flag.
                setCountKeyboardAssetsModeEnable(false);
            } else if (mode == 203) {
                this.rgTransType.check(R.id.rb_close_pos_today);
                rlTransactionDirection.setEnabled(true);
                rlTransactionDirection.setClickable(true);

                setRadioGroupTransTypeStatus(true);
                setCountKeyboardAssetsModeEnable(false);
            } else {
                this.rgTransType.check(R.id.rb_open_pos);
                rlTransactionDirection.setEnabled(true);
                rlTransactionDirection.setClickable(true);
                setRadioGroupTransTypeStatus(true);
            }
            // Stored after check(), so the value passed in overrides whatever the onCheckedChanged
            // callback wrote into m2Key3CheckModule.
            mTradeOrderMgr.m2Key3CheckModule = mode;
        }

    }

    /**
     * Enables or disables every child of the radio group.
     */
    private void setRadioGroupTransTypeStatus(boolean enabled) {
        // Called only so that rgTransType is looked up and non-null before the loop.
        getRgTransType();
        for (int i = 0; i < rgTransType.getChildCount(); i++) {
            rgTransType.getChildAt(i).setEnabled(enabled);

        }
    }

    /**
     * Does nothing in auto mode. Otherwise any type other than 202 or 203 becomes open position,
     * so after this call m2Key3CheckModule ends on 201, 202 or 203.
     */
    public void setTransTypeChecked(int type) {
        if (mTradeOrderMgr.mbTradeModeAuto) return;
        if (type == 201) {
            rgTransType.check(R.id.rb_open_pos);
            mTradeOrderMgr.m2Key3CheckModule = 201;
        } else if (type == 202) {
            rgTransType.check(R.id.rb_close_pos);
            mTradeOrderMgr.m2Key3CheckModule = 202;
        } else if (type == 203) {
            rgTransType.check(R.id.rb_close_pos_today);
            mTradeOrderMgr.m2Key3CheckModule = 203;
        } else {
            rgTransType.check(R.id.rb_open_pos);
            mTradeOrderMgr.m2Key3CheckModule = 201;
        }
    }


    /**
     * The buy, sell, close and second close buttons all share one enabled and clickable state.
     */
    public void setOrderBtnEnable(boolean enabled) {
        getBuyBtn().setEnabled(enabled);
        getBuyBtn().setClickable(enabled);
        getSellBtn().setEnabled(enabled);
        getSellBtn().setClickable(enabled);
        getCloseBtn().setEnabled(enabled);
        getCloseBtn().setClickable(enabled);
        getCloseBtnExt().setEnabled(enabled);
        getCloseBtnExt().setClickable(enabled);
    }


    /**
     * The layout BaseViewHolder inflates, holding the drawer, the order page and every id looked
     * up in this class.
     */
    @Override
    protected int getViewResId() {
        return R.layout.pb_newtrade_drawerlayout;
    }


    private LinearLayout llContractWrapper;

    public LinearLayout getContractNameWrapper() {
        if (llContractWrapper == null) {
            llContractWrapper = (LinearLayout) findViewById(R.id.ll_contract_name_wrapper);
        }
        return llContractWrapper;
    }


    private RelativeLayout llContractContainerActual;

    /**
     * The container whose top margin refreshSearchLayoutMarginTop sets. initViewColors also makes
     * it clickable, so taps on the search layer do not reach the views below it.
     */
    public RelativeLayout getContractNameContainerActual() {
        if (llContractContainerActual == null) {
            llContractContainerActual = (RelativeLayout) findViewById(R.id.rl_trade_qh_contract_search_contain);
        }
        return llContractContainerActual;
    }

    public TextView tvBuyPrice;

    public void setBuyPrice(String buyPrice) {
        if (tvBuyPrice == null) {
            tvBuyPrice = (TextView) findViewById(R.id.tv_buy_price);
        }
        tvBuyPrice.setText(buyPrice);
    }

    /**
     * The drop-down anchor, zero pop offset and width are set only on the call that performs the
     * lookup.
     */
    public PbAutoCompleteTextView getContractName() {
        if (tvContractName == null) {
            tvContractName = (PbAutoCompleteTextView) findViewById(R.id.tv_contract_name);
            tvContractName.setDropDownAnchor(R.id.rl_contract_name_container);
            tvContractName.setPopOffsetTo0();
            tvContractName.setDropDownWidth((int) getResources().getDimension(R.dimen.pb_trade_search_result_total_width));
        }
        return tvContractName;
    }


    private ListView searchResultListView;

    public ListView getSearchResultList() {
        if (searchResultListView == null) {
            searchResultListView = (ListView) findViewById(R.id.pb_qh_contract_name_search_result_list);
        }
        return searchResultListView;
    }

    /**
     * 添加搜索文本框输入监听
     *
     * @param watcher
     */
    public void addOnOptionChooseTextChangeListener(TextWatcher watcher) {
        // Watchers also fire on programmatic setText, such as the clears in clearTradeOption and
        // updateHQView and the contract name set when a record loads.
        getContractName().addTextChangedListener(watcher);
    }


    public ImageView ivClearContract;

    public ImageView getClearTextBtn() {
        if (ivClearContract == null) {
            ivClearContract = (ImageView) findViewById(R.id.iv_newtrade_clear_contract_name);
        }
        return ivClearContract;
    }

    private TextView tvTAS;

    public TextView getTASTextBtn() {
        if (tvTAS == null) {
            tvTAS = (TextView) findViewById(R.id.tv_tas_flag);
        }
        return tvTAS;
    }


    /**
     * 合约输入框监听
     *
     * @param boardTag
     * @param context
     */
    public void setContractNameOnTouchListener(PbNewQHStockZMKeyBoard boardTag, Activity context) {

        // The listener is attached to tvContractName directly, so the field must already be cached
        // by delayedInit or getContractName.
        tvContractName.setOnTouchListener((v, event) -> {

            // Acts only on finger-up. Down and move events still pass through, because the
            // listener returns false.
            if (event.getAction() == MotionEvent.ACTION_UP) {

                // 键盘监听
                if (getContractName().getText().length() != 0 && getContractName().getCompleteBooleanFlag()) {
                    getContractName().showDropDown();
                }
                // With a threshold of 1, a single typed character brings up suggestions.
                // updateHQView raises the threshold to 100 when it fills in a name.
                getContractName().setThreshold(1);
                // TYPE_NULL together with hideSoftInputMethod keeps the system keyboard away, so
                // only the custom contract keyboard edits this field.
                getContractName().setInputType(InputType.TYPE_NULL);
                PbTradeDetailUtils.hideSoftInputMethod(getContractName(), context);
                // The keyboard is reset once per loaded contract, not on every tap. The flag is
                // re-armed by updateHQView.
                if (resetKeyBoard) {
                    boardTag.ResetKeyboard(getContractName());
                    resetKeyBoard = false;
                }
                mTradeOrderMgr.mSelfSearch = false;
                boardTag.setOutsideTouchable(true);
                boardTag.setFocusable(false);
                // Non-focusable and closed by an outside touch, shown at the bottom centre of
                // rl_newtrade_parent with no offset.
                boardTag.showAtLocation((View) findViewById(R.id.rl_newtrade_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            // Returning false lets the field run its own touch handling after this listener.
            return false;
        });

    }

    /**
     * Each finger-up starts PbStockSearchActivity with is_search_form_trade=true and request code
     * 1340. Because the fragment starts it, the result goes to that fragment's onActivityResult.
     */
    public void setContractNameOnTouchListener(Fragment mContext, Activity context) {
        tvContractName.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                getContractName().setThreshold(1);
                Intent intent = new Intent();
                intent.setClass(context, PbStockSearchActivity.class);
                intent.putExtra("is_search_form_trade", true);
                mContext.startActivityForResult(intent, 1340);
            }
            return false;
        });

    }


    /**
     * Height left for a popup below the page header. Example: a 2000px display, 120 title bar, 90
     * status row, 123 for 41dp at 3x density, 30 for 10dp and a 75 status bar give 1562, and a
     * 600px keyboard leaves 962.
     */
    public int getPopupHeight(Activity context, boolean hasKeyBoard, int keyBordHeight) {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        int titleBarHeight = getResources().getDimensionPixelSize(R.dimen.pb_public_head_height);
        int statusHeight = getResources().getDimensionPixelSize(R.dimen.pb_new_trade_account_status_height);
        int pbAccountCompleteHeight = PbViewTools.dip2px(context, 41.0F);
        int margin = PbViewTools.dip2px(context, 10.0F);
        // The WindowManager comes from getActivity(), but the dp conversions and the status-bar
        // height use the context argument. Both must belong to the same screen for the sum to be
        // consistent.
        int result = height - titleBarHeight - statusHeight - pbAccountCompleteHeight - margin - getStatusBarHeight(context);
        if (hasKeyBoard) {
            result = result - keyBordHeight;
        }
        PbLog.d("getPopupHeight," + "result=" + result + ",height=" + height + ",titleBarHeight=" + titleBarHeight + ",statusHeight=" + statusHeight + ",keyBordHeight=" + keyBordHeight + ",pbAccountCompleteHeight=" + pbAccountCompleteHeight + ",margin=" + margin + ",statusHeight=" + getStatusBarHeight(context));
        return result;

    }

    /**
     * Reads the platform "status_bar_height" dimen. It returns 0 when the resource id is not
     * found.
     */
    public int getStatusBarHeight(Activity acitivty) {
        int result = 0;
        int resourceId = acitivty.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = acitivty.getResources().getDimensionPixelSize(resourceId);
        }
        PbLog.d("getStatusBarHeight:" + result);
        return result;
    }


    /**
     * Returns the order panel to its no-contract state. Quote text becomes the IDS_QH_NULL string,
     * the radio row goes back to open, buttons are disabled, available quantities are zeroed,
     * price and quantity are refilled from preferences, limits and margin are cleared, and deal
     * and trend data are emptied.
     */
    public void clearOptionViews(PbQhNewCCView lvCC, PbTradeOrderCodePriceKeyBoard numKeyBoard, PbQhMxView mxView, PbFFTrendFrame fenshiView) {

        int nullResId = R.string.IDS_QH_NULL;
        String nullStr = getResources().getString(nullResId);
        setNewPrice(nullStr);
        // tvNewPrice is non-null here because setNewPrice on the line before has just looked it
        // up. The same holds for tvNewPriceFloating.
        tvNewPrice.setTextColor(PbThemeManager.getInstance().getNoDataColor());
        setNewPriceFloating(nullStr);
        tvNewPriceFloating.setTextColor(PbThemeManager.getInstance().getNoDataColor());

        setBuyPrice(nullStr);
        setBuyQuantity(nullStr);
        setSellPrice(nullStr);
        setSellQuantity(nullStr);

        // Skipped in auto mode, like every call to setTransTypeChecked.
        setTransTypeChecked(201);
        setOrderBtnEnable(false);
        setPriceAddAndMinusBtnEnable(false);
        setAmountAddAndMinusBtnEnable(false);

        // Zeroes the quantity arrays and writes placeholders. The updateKMSLView that follows
        // returns early unless a contract and a holding list are still loaded.
        initKMSLAmount();
        updateKMSLView(mTradeOrderMgr.mKMSL);

        // Defaults used by getPriceByStep in the over-price paths until a contract supplies its
        // own. updateHQView later copies the record's PriceDecimal into mPriceDotLen.
        mTradeOrderMgr.mMinPriceStep = 0.01f;
        mTradeOrderMgr.mPriceDotLen = 2;

        // Re-reads the default order mode from preferences and redraws the button prices, so the
        // buttons show the default mode right after the clear.
        setInitPriceAndVolume(numKeyBoard);
        updateZDTView(null);
        showBaozhengJinView(null);

        // -1 means no holding row is selected. The holding list view, if given, clears its own
        // highlight to match.
        mTradeOrderMgr.mCCSelectedIndex = -1;
        if (lvCC != null) {
            lvCC.resetCurrentIndex();
        }
        clearDetailView(mxView);
        clearTrendView(fenshiView);
    }

    /**
     * Both deal lists are emptied, and the view is redrawn from the now empty mCJDataArray. A null
     * view still has its data cleared.
     */
    protected void clearDetailView(PbQhMxView dealView) {
        mTradeOrderMgr.mDealDataArray.clear();
        mTradeOrderMgr.mCJDataArray.clear();
        if (dealView != null) {
            dealView.updateData(mTradeOrderMgr.mCJDataArray);
        }
    }

    /**
     * The trend and trend-stock buffers are cleared, and the frame is told the stock changed
     * before it redraws all views.
     */
    protected void clearTrendView(PbFFTrendFrame pbFFTrendFrame) {

        mTradeOrderMgr.mTrendDataArray.clear();
        mTradeOrderMgr.mTrendStockDataArray.clear();
        if (pbFFTrendFrame != null) {
            pbFFTrendFrame.onStockChange();
            pbFFTrendFrame.updateAllView();
        }
    }


    /**
     * Returns "" until updateOrderPriceBtn has looked up the label. The two getters below behave
     * the same way.
     */
    public String getBuyButText() {
        if (tvTradeMethodBuyBtn != null) {
            return tvTradeMethodBuyBtn.getText().toString();
        }
        return "";
    }


    public String getSellButText() {
        if (tvTradeMethodSellBtn != null) {
            return tvTradeMethodSellBtn.getText().toString();
        }
        return "";
    }

    public String getPingButText() {
        if (tvTradeMethodCloseBtn != null) {
            return tvTradeMethodCloseBtn.getText().toString();
        }
        return "";
    }

    /**
     * Price lines on the four order buttons. updateOrderPriceBtn looks them up lazily, and
     * clearPrices resets three of them.
     */
    public TextView tvBuyPriceOnTheBtn;
    public TextView tvSellPriceOnTheBtn;

    public TextView tvClosePriceOnTheBtn;
    public TextView tvCloseExtPriceOnTheBtn;

    /**
     * Action labels on the same buttons, such as 买, 卖 and 平, which updateOrderPriceBtn rewrites
     * from the holding status.
     */
    public TextView tvTradeMethodBuyBtn;
    public TextView tvTradeMethodSellBtn;
    public TextView tvTradeMethodCloseBtn;
    public TextView tvTradeMethodCloseExtBtn;


    /**
     * isRefresh=false is a full update: it enables the buttons, rewrites the action labels, resets
     * the close-price placeholder, recolours the close buttons and redraws the available
     * quantities. isRefresh=true updates only the prices. The price source is chosen in order: TAS
     * state 2, then modes 0, 1 and 2 without over-price, then over-price, and otherwise
     * getPriceEditContent.
     */
    public void updateOrderPriceBtn(boolean isRefresh) {
        if (tvBuyPriceOnTheBtn == null) {
            tvBuyPriceOnTheBtn = (TextView) findViewById(R.id.tv_btn_buy_price);
        }
        if (tvSellPriceOnTheBtn == null) {
            tvSellPriceOnTheBtn = (TextView) findViewById(R.id.tv_btn_sell_price);
        }
        if (tvClosePriceOnTheBtn == null) {
            tvClosePriceOnTheBtn = (TextView) findViewById(R.id.tv_btn_close);
        }
        if (tvCloseExtPriceOnTheBtn == null) {
            tvCloseExtPriceOnTheBtn = (TextView) findViewById(R.id.tv_btn_close_ext);
        }
        if (tvTradeMethodBuyBtn == null) {
            tvTradeMethodBuyBtn = (TextView) findViewById(R.id.tv_trade_method_buy);
        }
        if (tvTradeMethodSellBtn == null) {
            tvTradeMethodSellBtn = (TextView) findViewById(R.id.tv_trade_method_sell);
        }
        if (tvTradeMethodCloseBtn == null) {
            tvTradeMethodCloseBtn = (TextView) findViewById(R.id.tv_trade_method_close);
        }
        if (tvTradeMethodCloseExtBtn == null) {
            tvTradeMethodCloseExtBtn = (TextView) findViewById(R.id.tv_trade_method_close_ext);
        }
        // With no contract, the buttons show "--" and plain labels, and the method returns before
        // any enable or colour change, so the buttons keep their current state.
        if (mTradeOrderMgr.mOptionData == null) {
            tvBuyPriceOnTheBtn.setText("--");
            tvSellPriceOnTheBtn.setText("--");
            tvClosePriceOnTheBtn.setText("--");
            tvCloseExtPriceOnTheBtn.setText("--");
            tvTradeMethodBuyBtn.setText("买");
            tvTradeMethodSellBtn.setText("卖");
            tvTradeMethodCloseBtn.setText("平");
            tvTradeMethodCloseExtBtn.setText("平");
            return;
        }
        // The close buttons are looked up here because the switch and the colour code below use
        // rlBtnClose and rlBtnClose_ext directly.
        if (rlBtnClose == null) {
            rlBtnClose = (PbRoundColorRelativeLayout) findViewById(R.id.rl_btn_close);
        }
        if (rlBtnClose_ext == null) {
            rlBtnClose_ext = (PbRoundColorRelativeLayout) findViewById(R.id.rl_btn_close_ext);
        }
        // Runs before mStatusInCC and mStatusPC are read below.
        mTradeOrderMgr.getCurrentFutureInHoldList();
        // The labels and enabled states change only on a full update, so a quote refresh does not
        // undo a state that the user can see.
        if (!isRefresh) {
            setOrderBtnEnable(true);
            setPriceAddAndMinusBtnEnable(true);
            setAmountAddAndMinusBtnEnable(true);
            // Hidden first. Only case 3 with mStatusPC 4 in three-key mode shows it again.
            rlBtnClose_ext.setVisibility(View.GONE);
            // In two-key mode (mKeysMode 0) buy and sell read 买 and 卖. In three-key mode, values 1
            // and 13 give 加多/锁仓, 2 and 14 give 锁仓/加空, and 3 gives 加多/加空. An unknown value leaves
            // the previous labels.
            switch (mTradeOrderMgr.mStatusInCC) {
                case 0:
                    tvTradeMethodBuyBtn.setText("买");
                    tvTradeMethodSellBtn.setText("卖");
                    tvTradeMethodCloseBtn.setText("平");
                    tvTradeMethodCloseExtBtn.setText("平");
                    break;
                case 1:
                    if (mTradeOrderMgr.mKeysMode == 0) {
                        tvTradeMethodBuyBtn.setText("买");
                        tvTradeMethodSellBtn.setText("卖");
                    } else {
                        tvTradeMethodBuyBtn.setText("加多");
                        tvTradeMethodSellBtn.setText("锁仓");
                    }
                    tvTradeMethodCloseBtn.setText("平");
                    tvTradeMethodCloseExtBtn.setText("平");
                    break;
                case 2:
                    if (mTradeOrderMgr.mKeysMode == 0) {
                        tvTradeMethodBuyBtn.setText("买");
                        tvTradeMethodSellBtn.setText("卖");
                    } else {
                        tvTradeMethodBuyBtn.setText("锁仓");
                        tvTradeMethodSellBtn.setText("加空");
                    }

                    tvTradeMethodCloseBtn.setText("平");
                    tvTradeMethodCloseExtBtn.setText("平");
                    break;
                case 3:
                    if (mTradeOrderMgr.mKeysMode == 0) {
                        tvTradeMethodBuyBtn.setText("买");
                        tvTradeMethodSellBtn.setText("卖");
                    } else {
                        tvTradeMethodBuyBtn.setText("加多");
                        tvTradeMethodSellBtn.setText("加空");

                    }
                    // With mStatusPC 4 the two close buttons split into 平多 and 平空. The second one
                    // is visible only in three-key mode (getKeyMode 1).
                    if (mTradeOrderMgr.mStatusPC == 4) {
                        if (mTradeOrderMgr.getKeyMode() == 1) {
                            rlBtnClose_ext.setVisibility(View.VISIBLE);
                        } else {
                            rlBtnClose_ext.setVisibility(View.GONE);
                        }
                        tvTradeMethodCloseBtn.setText("平多");
                        tvTradeMethodCloseExtBtn.setText("平空");
                    } else {
                        rlBtnClose_ext.setVisibility(View.GONE);
                        tvTradeMethodCloseBtn.setText("平");
                        tvTradeMethodCloseExtBtn.setText("平");
                    }
                    break;
                case 13:
                    if (mTradeOrderMgr.mKeysMode == 0) {
                        tvTradeMethodBuyBtn.setText("买");
                        tvTradeMethodSellBtn.setText("卖");
                    } else {
                        tvTradeMethodBuyBtn.setText("加多");
                        tvTradeMethodSellBtn.setText("锁仓");
                    }
                    tvTradeMethodCloseBtn.setText("平");
                    tvTradeMethodCloseExtBtn.setText("平");
                    break;
                case 14:
                    if (mTradeOrderMgr.mKeysMode == 0) {
                        tvTradeMethodBuyBtn.setText("买");
                        tvTradeMethodSellBtn.setText("卖");
                    } else {
                        tvTradeMethodBuyBtn.setText("锁仓");
                        tvTradeMethodSellBtn.setText("加空");
                    }
                    tvTradeMethodCloseBtn.setText("平");
                    tvTradeMethodCloseExtBtn.setText("平");
                    break;
                default:
                    break;
            }
        }
        // In TAS state 2 both trade buttons show "TAS". The close button shows 无仓位 when mStatusPC
        // is 0 and "TAS" otherwise, and the second close button keeps its earlier text.
        if (mTradeOrderMgr.mTASState == 2) {
            tvBuyPriceOnTheBtn.setText("TAS");
            tvSellPriceOnTheBtn.setText("TAS");
            if (mTradeOrderMgr.mStatusPC == 0) {
                tvClosePriceOnTheBtn.setText("无仓位");
            } else {
                tvClosePriceOnTheBtn.setText("TAS");
            }
        } else if (mTradeOrderMgr.mSellWTPriceMode == 0 && !mTradeOrderMgr.mbIsChaoYiUse) {
            // Mode 0 puts field 73 on buy and field 72 on sell. Mode 2 below swaps them, and mode
            // 1 puts field 5 on both. updateHQView shows field 72 in tv_buy_price and field 73 in
            // tv_sell_price.
            String stringBuy = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 73);
            String stringSell = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 72);
            String strBuy = tvBuyPriceOnTheBtn.getText().toString();
            String strSell = tvSellPriceOnTheBtn.getText().toString();
            // The text is written only when it differs, ignoring case, so an unchanged quote
            // causes no setText.
            if (!strBuy.equalsIgnoreCase(stringBuy)) {
                tvBuyPriceOnTheBtn.setText(stringBuy);
            }
            if (!strSell.equalsIgnoreCase(stringSell)) {
                tvSellPriceOnTheBtn.setText(stringSell);
            }
            // On a full update the close price first becomes "--" for mStatusPC 3 and 无仓位
            // otherwise. For 1, 2 and 4 it is then overwritten with a price.
            if (!isRefresh) {
                if (mTradeOrderMgr.mStatusPC == 3) {
                    tvClosePriceOnTheBtn.setText("--");
                } else {
                    tvClosePriceOnTheBtn.setText("无仓位");
                }
            }
            // mStatusPC 1 takes the buy-side price, 2 the sell-side price, and 4 puts the sell
            // price on the close button and the buy price on the second one. Example: mode 0,
            // field 73 = 3500 and 72 = 3499 with mStatusPC 4 give a close of 3499 and a second
            // close of 3500.
            if (mTradeOrderMgr.mStatusPC == 1) {
                tvClosePriceOnTheBtn.setText(stringBuy);
            } else if (mTradeOrderMgr.mStatusPC == 2) {
                tvClosePriceOnTheBtn.setText(stringSell);
            } else if (mTradeOrderMgr.mStatusPC == 4) {
                tvClosePriceOnTheBtn.setText(stringSell);
                tvCloseExtPriceOnTheBtn.setText(stringBuy);
            }
        } else if (mTradeOrderMgr.mSellWTPriceMode == 1 && !mTradeOrderMgr.mbIsChaoYiUse) {
            // Mode 1 uses field 5 for both sides, so both trade buttons and either close price
            // show the same value.
            String stringBuy = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 5);
            String stringSell = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 5);

            String strBuy = tvBuyPriceOnTheBtn.getText().toString();
            String strSell = tvSellPriceOnTheBtn.getText().toString();
            if (!strBuy.equalsIgnoreCase(stringBuy)) {
                tvBuyPriceOnTheBtn.setText(stringBuy);
            }
            if (!strSell.equalsIgnoreCase(stringSell)) {
                tvSellPriceOnTheBtn.setText(stringSell);
            }
            if (!isRefresh) {
                if (mTradeOrderMgr.mStatusPC == 3) {
                    tvClosePriceOnTheBtn.setText("--");
                } else {
                    tvClosePriceOnTheBtn.setText("无仓位");
                }
            }
            if (mTradeOrderMgr.mStatusPC == 1) {
                tvClosePriceOnTheBtn.setText(stringBuy);
            } else if (mTradeOrderMgr.mStatusPC == 2) {
                tvClosePriceOnTheBtn.setText(stringSell);
            } else if (mTradeOrderMgr.mStatusPC == 4) {
                tvClosePriceOnTheBtn.setText(stringSell);
                tvCloseExtPriceOnTheBtn.setText(stringBuy);
            }
        } else if (mTradeOrderMgr.mSellWTPriceMode == 2 && !mTradeOrderMgr.mbIsChaoYiUse) {
            // Mode 2 mirrors mode 0: buy takes field 72 and sell field 73, and the close buttons
            // follow the same mStatusPC rules.
            String stringBuy = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 72);
            String stringSell = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 73);
            String strBuy = tvBuyPriceOnTheBtn.getText().toString();
            String strSell = tvSellPriceOnTheBtn.getText().toString();
            if (!strBuy.equalsIgnoreCase(stringBuy)) {
                tvBuyPriceOnTheBtn.setText(stringBuy);
            }
            if (!strSell.equalsIgnoreCase(stringSell)) {
                tvSellPriceOnTheBtn.setText(stringSell);
            }
            if (!isRefresh) {
                if (mTradeOrderMgr.mStatusPC == 3) {
                    tvClosePriceOnTheBtn.setText("--");
                } else {
                    tvClosePriceOnTheBtn.setText("无仓位");
                }
            }
            if (mTradeOrderMgr.mStatusPC == 1) {
                tvClosePriceOnTheBtn.setText(stringBuy);
            } else if (mTradeOrderMgr.mStatusPC == 2) {
                tvClosePriceOnTheBtn.setText(stringSell);
            } else if (mTradeOrderMgr.mStatusPC == 4) {
                tvClosePriceOnTheBtn.setText(stringSell);
                tvCloseExtPriceOnTheBtn.setText(stringBuy);
            }

        } else if (mTradeOrderMgr.mbIsChaoYiUse) {
            // Over-price: the field choice per mode is the same as above. An unknown mode gives
            // empty strings, which become "--".
            String stringBuy;
            String stringSell;
            if (mTradeOrderMgr.mSellWTPriceMode == 0) {
                stringBuy = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 73);
                stringSell = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 72);
            } else if (mTradeOrderMgr.mSellWTPriceMode == 1) {
                stringBuy = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 5);
                stringSell = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 5);
            } else if (mTradeOrderMgr.mSellWTPriceMode == 2) {
                stringBuy = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 72);
                stringSell = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 73);
            } else {
                stringBuy = "";
                stringSell = "";
            }
            // Only real prices go through getPriceByStep with mMinPriceStep and mPriceDotLen, with
            // true for the buy side and false for the sell side. "--" passes through untouched.
            if (stringBuy.isEmpty()) {
                stringBuy = "--";
            } else if (!stringBuy.equalsIgnoreCase("--")) {
                stringBuy = PbViewTools.getPriceByStep(stringBuy, mTradeOrderMgr.mMinPriceStep, true, mTradeOrderMgr.mPriceDotLen);
            }

            if (stringSell.isEmpty()) {
                stringSell = "--";
            } else if (!stringSell.equalsIgnoreCase("--")) {
                stringSell = PbViewTools.getPriceByStep(stringSell, mTradeOrderMgr.mMinPriceStep, false, mTradeOrderMgr.mPriceDotLen);
            }


            String strBuy = tvBuyPriceOnTheBtn.getText().toString();
            String strSell = tvSellPriceOnTheBtn.getText().toString();
            if (!strBuy.equalsIgnoreCase(stringBuy)) {
                tvBuyPriceOnTheBtn.setText(stringBuy);
            }
            if (!strSell.equalsIgnoreCase(stringSell)) {
                tvSellPriceOnTheBtn.setText(stringSell);
            }
            if (!isRefresh) {
                if (mTradeOrderMgr.mStatusPC == 3) {
                    tvClosePriceOnTheBtn.setText("--");
                } else {
                    tvClosePriceOnTheBtn.setText("无仓位");
                }
            }
            if (mTradeOrderMgr.mStatusPC == 1) {
                tvClosePriceOnTheBtn.setText(stringBuy);
            } else if (mTradeOrderMgr.mStatusPC == 2) {
                tvClosePriceOnTheBtn.setText(stringSell);
            } else if (mTradeOrderMgr.mStatusPC == 4) {
                tvClosePriceOnTheBtn.setText(stringSell);
                tvCloseExtPriceOnTheBtn.setText(stringBuy);
            }
        } else {
            // Reached for modes such as -1, 3 and 4 without over-price. The same price from
            // getPriceEditContent(mMMLB) goes on buy, sell and either close button, or "--" when
            // it is empty.
            String strPrice = getPriceEditContent(mTradeOrderMgr.mMMLB);
            if (strPrice.isEmpty()) {
                strPrice = "--";
            }
            tvBuyPriceOnTheBtn.setText(strPrice);
            tvSellPriceOnTheBtn.setText(strPrice);
            if (!isRefresh) {
                if (mTradeOrderMgr.mStatusPC == 3) {
                    tvClosePriceOnTheBtn.setText("--");
                } else {
                    tvClosePriceOnTheBtn.setText("无仓位");
                }
            }
            // Here mStatusPC 1 and 2 both take the single price, and 4 sets it on both close
            // buttons.
            if ((mTradeOrderMgr.mStatusPC == 1) || (mTradeOrderMgr.mStatusPC == 2)) {
                tvClosePriceOnTheBtn.setText(strPrice);
            } else if (mTradeOrderMgr.mStatusPC == 4) {
                tvClosePriceOnTheBtn.setText(strPrice);
                tvCloseExtPriceOnTheBtn.setText(strPrice);
            }
        }


        // The close buttons are usable only while mStatusInCC is non-zero. The colour methods run
        // after setEnabled because they read isEnabled().
        if (!isRefresh) {
            rlBtnClose.setEnabled(mTradeOrderMgr.mStatusInCC != 0);
            rlBtnClose.setClickable(mTradeOrderMgr.mStatusInCC != 0);
            setCloseBtnEnableColors();
            rlBtnClose_ext.setEnabled(mTradeOrderMgr.mStatusInCC != 0);
            rlBtnClose_ext.setClickable(mTradeOrderMgr.mStatusInCC != 0);
            setCloseExtBtnEnableColors();
        }
        // Available quantities are redrawn only on a full update, after the status fields have
        // been read above.
        if (!isRefresh) {
            updateKMSLView(mTradeOrderMgr.mKMSL);
        }
        // The margin label is refreshed on every call, including quote refreshes, because it is
        // derived from the current field 5 value.
        showBaozhengJinView(mTradeOrderMgr.mOptionData);
    }


    /**
     * Reads the enabled state, so it must run after setEnabled. onThemeChanged calls it to restore
     * the colours of whichever state the button is in.
     */
    protected void setCloseBtnEnableColors() {
        if (rlBtnClose.isEnabled()) {
            rlBtnClose.setBackgroundColor("c_6_3");
            tvClosePriceOnTheBtn.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
            tvTradeMethodCloseBtn.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
        } else {
            rlBtnClose.setBackgroundColor("c_4_18");
            tvClosePriceOnTheBtn.setTextColor(PbThemeManager.getInstance().getColorById("c_1_9"));
            tvTradeMethodCloseBtn.setTextColor(PbThemeManager.getInstance().getColorById("c_1_9"));
        }
    }


    /**
     * Same as setCloseBtnEnableColors, for the second close button.
     */
    protected void setCloseExtBtnEnableColors() {
        if (rlBtnClose_ext.isEnabled()) {
            rlBtnClose_ext.setBackgroundColor("c_6_3");
            tvCloseExtPriceOnTheBtn.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
            tvTradeMethodCloseExtBtn.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
        } else {
            rlBtnClose_ext.setBackgroundColor("c_4_18");
            tvCloseExtPriceOnTheBtn.setTextColor(PbThemeManager.getInstance().getColorById("c_1_9"));
            tvTradeMethodCloseExtBtn.setTextColor(PbThemeManager.getInstance().getColorById("c_1_9"));
        }
    }

    /**
     * Resolves a price for one side, chosen by bSell, without involving the edit box in the quote
     * modes. A quote that is empty, equals VIEW_DEFAULT_EMPTY_PRICE or contains "--" falls back to
     * the other quote field. Returns "" when no contract is loaded.
     */
    public String getPriceEditContent(char mmlb, boolean bSell) {
        String strPrice = "";


        if (mTradeOrderMgr.mOptionData == null) {
            return strPrice;
        }

        // Without over-price: mode 1 returns field 5, or field 73 if field 5 is empty. Modes 3 and
        // 4 return fields 70 and 71, the values updateZDTView labels 涨停 and 跌停. Modes 0 and 2 fall
        // through to the side choice below, and any other mode returns "".
        if (mTradeOrderMgr.mSellWTPriceMode != -1 && !mTradeOrderMgr.mbIsChaoYiUse) {
            int priceMode = mTradeOrderMgr.mSellWTPriceMode;
            if (priceMode == 1) {//最新
                strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 5);
                if (!strPrice.isEmpty() && !strPrice.equalsIgnoreCase(PbViewTools.VIEW_DEFAULT_EMPTY_PRICE) && !strPrice.contains("--")) {
                    return strPrice;
                }
                return PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 73);
            } else if (priceMode == 3) {
                return PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 70);
            } else if (priceMode == 4) {
                return PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 71);
            } else if (priceMode != 0 && priceMode != 2) {
                return strPrice;
            }
            etTradePrice.getText().toString();
            // In modes 0 and 2 the sell side takes field 73 and falls back to 72, and the buy side
            // the reverse. Unlike the button code, the two modes are not swapped here.
            if (bSell) {
                strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 73);
                if (strPrice.isEmpty() || strPrice.equalsIgnoreCase(PbViewTools.VIEW_DEFAULT_EMPTY_PRICE) || strPrice.contains("--")) {
                    strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 72);
                }
            } else {
                strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 72);
                if (strPrice.isEmpty() || strPrice.equalsIgnoreCase(PbViewTools.VIEW_DEFAULT_EMPTY_PRICE) || strPrice.contains("--")) {
                    strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 73);
                }
            }
        } else if (mTradeOrderMgr.mbIsChaoYiUse) {//超价
            // Over-price in modes 0 and 2: the sell side starts from field 73 and the buy side
            // from field 72, each falling back to the other. The quote is then passed to
            // getPriceByStep, with true for sell and false for buy.
            if (mTradeOrderMgr.mSellWTPriceMode == 0 || mTradeOrderMgr.mSellWTPriceMode == 2) {
                if (bSell) {
                    String strQuote = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 73);
                    if (strQuote.isEmpty() || strQuote.equalsIgnoreCase(PbViewTools.VIEW_DEFAULT_EMPTY_PRICE) || strQuote.contains("--")) {
                        strQuote = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 72);
                    }
                    strPrice = PbViewTools.getPriceByStep(strQuote, mTradeOrderMgr.mMinPriceStep, true, mTradeOrderMgr.mPriceDotLen);
                } else {
                    String strQuote = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 72);
                    if (strQuote.isEmpty() || strQuote.equalsIgnoreCase(PbViewTools.VIEW_DEFAULT_EMPTY_PRICE) || strQuote.contains("--")) {
                        strQuote = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 73);
                    }
                    strPrice = PbViewTools.getPriceByStep(strQuote, mTradeOrderMgr.mMinPriceStep, false, mTradeOrderMgr.mPriceDotLen);
                }

            } else if (mTradeOrderMgr.mSellWTPriceMode == 1) {//最新
                // Over-price in mode 1: field 5, falling back to field 73, is passed to
                // getPriceByStep for either side. Other modes leave "".
                String strAverage = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 5);
                if (strAverage.isEmpty() || strAverage.equalsIgnoreCase(PbViewTools.VIEW_DEFAULT_EMPTY_PRICE) || strAverage.contains("--")) {
                    strAverage = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 73);
                }
                if (bSell) {
                    strPrice = PbViewTools.getPriceByStep(strAverage, mTradeOrderMgr.mMinPriceStep, true, mTradeOrderMgr.mPriceDotLen);
                } else {
                    strPrice = PbViewTools.getPriceByStep(strAverage, mTradeOrderMgr.mMinPriceStep, false, mTradeOrderMgr.mPriceDotLen);
                }
            }
        } else {
            // Mode -1 without over-price is a user-typed price, taken from the edit box as it
            // stands.
            strPrice = etTradePrice.getText().toString();
        }

        return strPrice;
    }

    /**
     * Resolves the price for direction mmlb, where '1' is treated as one side and anything else as
     * the other. Returns "" when neither contract record is loaded, or when mSellWTPriceMode is
     * 33.
     */
    public String getPriceEditContent(char mmlb) {
        String strPrice = "";

        if (mTradeOrderMgr.mOptionData == null && mTradeOrderMgr.mTradeOptionData == null) {
            return strPrice;
        }

        if (mTradeOrderMgr.mSellWTPriceMode == 33) {

            return strPrice;
        }


        // Without over-price: mode 0 gives field 72 for '1' and 73 otherwise, and mode 2 the
        // reverse. Mode 1 gives field 5, and modes 3 and 4 give fields 70 and 71. Any other value
        // returns the IDS_QHShiJiaWeitTuo string.
        if (mTradeOrderMgr.mSellWTPriceMode != -1 && !mTradeOrderMgr.mbIsChaoYiUse) {
            if (mTradeOrderMgr.mSellWTPriceMode == 0) {
                etTradePrice.getText().toString();
                if (mmlb == '1') {
                    strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 72);
                } else {
                    strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 73);
                }
            } else if (mTradeOrderMgr.mSellWTPriceMode == 1) {
                strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 5);
            } else if (mTradeOrderMgr.mSellWTPriceMode == 2) {
                if (mmlb == '1') {
                    strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 73);
                } else {
                    strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 72);
                }
            } else if (mTradeOrderMgr.mSellWTPriceMode == 3) {
                strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 70);
            } else if (mTradeOrderMgr.mSellWTPriceMode == 4) {
                strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 71);
            } else {
                strPrice = getResources().getString(R.string.IDS_QHShiJiaWeitTuo);
            }
        } else if (mTradeOrderMgr.mbIsChaoYiUse) {//超价
            // With over-price, the same per-mode quote is passed to getPriceByStep, with false for
            // mmlb '1' and true otherwise. A null, empty or "--" quote returns "0" instead. Modes
            // other than 0, 1 and 2 return "".
            if (mTradeOrderMgr.mSellWTPriceMode == 0) {
                if (mmlb == '1') {
                    strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 72);
                    if (strPrice == null || strPrice.isEmpty() || strPrice.equalsIgnoreCase("--"))
                        return "0";
                    strPrice = PbViewTools.getPriceByStep(strPrice, mTradeOrderMgr.mMinPriceStep, false, mTradeOrderMgr.mPriceDotLen);
                } else {
                    strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 73);
                    if (strPrice == null || strPrice.isEmpty() || strPrice.equalsIgnoreCase("--"))
                        return "0";
                    strPrice = PbViewTools.getPriceByStep(strPrice, mTradeOrderMgr.mMinPriceStep, true, mTradeOrderMgr.mPriceDotLen);
                }
            } else if (mTradeOrderMgr.mSellWTPriceMode == 1) {//最新
                if (mmlb == '1') {
                    strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 5);
                    if (strPrice == null || strPrice.isEmpty() || strPrice.equalsIgnoreCase("--"))
                        return "0";
                    strPrice = PbViewTools.getPriceByStep(strPrice, mTradeOrderMgr.mMinPriceStep, false, mTradeOrderMgr.mPriceDotLen);
                } else {
                    strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 5);
                    if (strPrice == null || strPrice.isEmpty() || strPrice.equalsIgnoreCase("--"))
                        return "0";
                    strPrice = PbViewTools.getPriceByStep(strPrice, mTradeOrderMgr.mMinPriceStep, true, mTradeOrderMgr.mPriceDotLen);
                }
            } else if (mTradeOrderMgr.mSellWTPriceMode == 2) {//对手
                if (mmlb == '1') {
                    strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 73);
                    if (strPrice == null || strPrice.isEmpty() || strPrice.equalsIgnoreCase("--"))
                        return "0";
                    strPrice = PbViewTools.getPriceByStep(strPrice, mTradeOrderMgr.mMinPriceStep, false, mTradeOrderMgr.mPriceDotLen);
                } else {
                    strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 72);
                    if (strPrice == null || strPrice.isEmpty() || strPrice.equalsIgnoreCase("--"))
                        return "0";
                    strPrice = PbViewTools.getPriceByStep(strPrice, mTradeOrderMgr.mMinPriceStep, true, mTradeOrderMgr.mPriceDotLen);
                }
            }
        } else {
            // Mode -1 without over-price: the edit box text as typed, which may be empty.
            strPrice = etTradePrice.getText().toString();
        }

        return strPrice;
    }

    /**
     * The price and quantity plus/minus buttons are enabled and disabled separately.
     * clearTradeOption disables both, and a full updateOrderPriceBtn enables both.
     */
    public void setPriceAddAndMinusBtnEnable(boolean enabled) {
        getReducePriceBtn().setEnabled(enabled);
        getAddPriceBtn().setEnabled(enabled);
    }

    public void setAmountAddAndMinusBtnEnable(boolean enabled) {
        getReduceAmountBtn().setEnabled(enabled);
        getAddAmountBtn().setEnabled(enabled);
    }


    /**
     * Labels for the 涨停 and 跌停 limits and the per-lot margin. They are looked up in delayedInit or
     * by the getters, and onThemeChanged calls their theme hook directly.
     */
    public PbTextView tvUpper, tvLower, tvBZJ;

    public PbTextView getTVUpper() {
        if (tvUpper == null) {
            tvUpper = (PbTextView) findViewById(R.id.tv_upper);
        }
        return tvUpper;
    }

    public PbTextView getTVLower() {
        if (tvLower == null) {
            tvLower = (PbTextView) findViewById(R.id.tv_lower);
        }
        return tvLower;
    }

    public PbTextView getTVBZJ() {
        if (tvBZJ == null) {
            tvBZJ = (PbTextView) findViewById(R.id.tv_bzj);
        }
        return tvBZJ;
    }

    /**
     * In two-key mode each side has a tag and an amount. Depending on the open/close choice, they
     * show either open or close quantities, which updateKMSLView picks.
     */
    public TextView tv2KeysBuyOrOffsetAmountTag;
    public TextView tv2KeysBuyOrOffsetAmount;



    public TextView getTv2KeysBuyOrOffsetAmountTag() {
        if (tv2KeysBuyOrOffsetAmountTag == null) {
            tv2KeysBuyOrOffsetAmountTag = (TextView) findViewById(R.id.tv_avaliable_amount_to_buy_tag);
        }
        return tv2KeysBuyOrOffsetAmountTag;
    }

    public TextView getTv2KeysBuyOrOffsetAmount() {
        if (tv2KeysBuyOrOffsetAmount == null) {
            tv2KeysBuyOrOffsetAmount = (TextView) findViewById(R.id.tv_avaliable_amount_to_buy);
        }
        return tv2KeysBuyOrOffsetAmount;
    }

    /**
     * The three-key block has a buy-open, a sell-open, a close and a second close line. The second
     * close line is used only when mStatusPC is 4.
     */
    public TextView tv3keysBuyAmount;


    private TextView getTv3keysBuyAmount() {
        if (tv3keysBuyAmount == null) {
            tv3keysBuyAmount = (TextView) findViewById(R.id.tv_avaliable_amount_to_buy_3keys);
        }
        return tv3keysBuyAmount;
    }

    public TextView tv3keysSellAmount;

    private TextView getTv3keysSellAmount() {
        if (tv3keysSellAmount == null) {
            tv3keysSellAmount = (TextView) findViewById(R.id.tv_avaliable_amount_to_sell_3keys);
        }
        return tv3keysSellAmount;
    }


    public TextView tv3keysOffsetAmount;

    private TextView getTv3keysOffsetAmount() {
        if (tv3keysOffsetAmount == null) {
            tv3keysOffsetAmount = (TextView) findViewById(R.id.tv_avaliable_amount_to_offset_3keys);
        }
        return tv3keysOffsetAmount;
    }

    public TextView tv3keysOffsetExtAmount;

    private TextView getTv3keysOffsetExtAmount() {
        if (tv3keysOffsetExtAmount == null) {
            tv3keysOffsetExtAmount = (TextView) findViewById(R.id.tv_avaliable_amount_to_offset_ext_3keys);
        }
        return tv3keysOffsetExtAmount;
    }

    /**
     * The sell side of the two-key block, filled the same way as the buy side.
     */
    public TextView tv2KeysSellOrOffsetAmountTag;
    public TextView tv2KeysSellOrOffsetAmount;

    private TextView getTv2KeysSellOrOffsetAmountTag() {
        if (tv2KeysSellOrOffsetAmountTag == null) {
            tv2KeysSellOrOffsetAmountTag = (TextView) findViewById(R.id.tv_avaliable_amount_to_sell_tag);
        }
        return tv2KeysSellOrOffsetAmountTag;
    }

    private TextView getTv2KeysSellOrOffsetAmount() {
        if (tv2KeysSellOrOffsetAmount == null) {
            tv2KeysSellOrOffsetAmount = (TextView) findViewById(R.id.tv_avaliable_amount_to_sell);
        }
        return tv2KeysSellOrOffsetAmount;
    }


    /**
     * Fills the available-quantity area from kmsl and from getPingArray. The labels show kmsl[0]
     * as the buy-open count and kmsl[2] as the sell-open count. The ping array holds close-short,
     * close-long, close-short-today and close-long-today in slots 0 to 3. A negative open count
     * leaves the previous text.
     */
    public void updateKMSLView(int[] kmsl) {
        // Returns without any change until both a contract and the holding list are loaded, so the
        // text set by initKMSLAmount stays.
        if (mTradeOrderMgr.mOptionData == null || mTradeOrderMgr.mListData_CC == null) return;
        // Three-key layout: the two-key labels are hidden, and the three open/close lines are
        // shown with the second close line hidden.
        if (mTradeOrderMgr.getKeyMode() == 1) {//3keys
            rlAvailableTradeQuantity3KeysWrapper.setVisibility(View.VISIBLE);
            rlAvailableTradeQuantity2KeysWrapper.setVisibility(View.GONE);
            getTv2KeysBuyOrOffsetAmountTag().setVisibility(View.GONE);
            getTv2KeysBuyOrOffsetAmount().setVisibility(View.GONE);
            getTv2KeysSellOrOffsetAmountTag().setVisibility(View.GONE);
            getTv2KeysSellOrOffsetAmount().setVisibility(View.GONE);
            getTv3keysBuyAmount().setVisibility(View.VISIBLE);
            getTv3keysSellAmount().setVisibility(View.VISIBLE);
            getTv3keysOffsetAmount().setVisibility(View.VISIBLE);
            getTv3keysOffsetAmount().setVisibility(View.VISIBLE);
            getTv3keysOffsetExtAmount().setVisibility(View.GONE);
            // With no holding (mStatusInCC 0) the close line reads "可平 ----", and only the open
            // counts are written.
            switch (mTradeOrderMgr.mStatusInCC) {
                case 0:
                    getTv3keysOffsetAmount().setText("可平 ----");
                    if (kmsl[0] >= 0) {
                        getTv3keysBuyAmount().setVisibility(View.VISIBLE);
                        String strBuy = PbSTD.IntToString(kmsl[0]);
                        getTv3keysBuyAmount().setText("可买开" + "<=" + strBuy);
                    }
                    if (kmsl[2] >= 0) {
                        getTv3keysSellAmount().setVisibility(View.VISIBLE);
                        String strSell = PbSTD.IntToString(kmsl[2]);
                        getTv3keysSellAmount().setText("可卖开" + "<=" + strSell);
                    }
                    break;
                default:
                    // The four close counts are read for every non-zero holding status before
                    // mStatusPC chooses which to show.
                    int[] tempPing = mTradeOrderMgr.getPingArray();
                    int canCloseShort = tempPing[0];
                    int canCloseLong = tempPing[1];
                    int closeShortToday = tempPing[2];
                    int closeLongToday = tempPing[3];

                    if (kmsl[0] >= 0) {
                        getTv3keysBuyAmount().setVisibility(View.VISIBLE);
                        String strBuy = PbSTD.IntToString(kmsl[0]);
                        getTv3keysBuyAmount().setText("可买开" + "<=" + strBuy);
                    }
                    if (kmsl[2] >= 0) {
                        getTv3keysSellAmount().setVisibility(View.VISIBLE);
                        String strSell = PbSTD.IntToString(kmsl[2]);
                        getTv3keysSellAmount().setText("可卖开" + "<=" + strSell);
                    }


                    // mStatusPC 1 shows the close-short count and 2 the close-long count, using
                    // the today counts when mIsJC is set. Statuses 0, 3 and unknown values show
                    // "可平 ----".
                    if (mTradeOrderMgr.mStatusPC == 3 || mTradeOrderMgr.mStatusPC == 0) {
                        getTv3keysOffsetAmount().setText("可平 ----");
                    } else if (mTradeOrderMgr.mStatusPC == 1) {
                        if (mTradeOrderMgr.mIsJC) {
                            String strCanClose = PbSTD.IntToString(closeShortToday);
                            getTv3keysOffsetAmount().setText("平空(今)" + " " + strCanClose);
                        } else {
                            String strCanClose = PbSTD.IntToString(canCloseShort);
                            getTv3keysOffsetAmount().setText("可平空" + " " + strCanClose);
                        }
                    } else if (mTradeOrderMgr.mStatusPC == 2) {
                        if (mTradeOrderMgr.mIsJC) {
                            String strCanClose = PbSTD.IntToString(closeLongToday);
                            getTv3keysOffsetAmount().setText("平多(今)" + " " + strCanClose);
                        } else {
                            String strCanClose = PbSTD.IntToString(canCloseLong);
                            getTv3keysOffsetAmount().setText("可平多" + " " + strCanClose);
                        }
                    } else if (mTradeOrderMgr.mStatusPC == 4) {
                        // mStatusPC 4 fills both lines. Example: mIsJC false and a ping array of
                        // {2, 5, 0, 1} give "可平多 5" and "可平空 2".
                        getTv3keysOffsetExtAmount().setVisibility(View.VISIBLE);
                        if (mTradeOrderMgr.mIsJC) {
                            String strCanCloseLong = PbSTD.IntToString(closeLongToday);
                            getTv3keysOffsetAmount().setText("平多(今)" + " " + strCanCloseLong);
                            String strCanCloseShort = PbSTD.IntToString(closeShortToday);
                            getTv3keysOffsetExtAmount().setText("平空(今)" + " " + strCanCloseShort);
                        } else {
                            String strCanCloseLong = PbSTD.IntToString(canCloseLong);
                            getTv3keysOffsetAmount().setText("可平多" + " " + strCanCloseLong);
                            String strCanCloseShort = PbSTD.IntToString(canCloseShort);
                            getTv3keysOffsetExtAmount().setText("可平空" + " " + strCanCloseShort);
                        }
                    } else {
                        getTv3keysOffsetAmount().setText("可平 ----");
                    }
                    break;
            }
        } else {
            // Two-key layout: the three-key lines are hidden, and all four two-key labels start
            // out visible before the branches below hide some of them.
            rlAvailableTradeQuantity3KeysWrapper.setVisibility(View.GONE);
            rlAvailableTradeQuantity2KeysWrapper.setVisibility(View.VISIBLE);
            getTv3keysBuyAmount().setVisibility(View.GONE);
            getTv3keysSellAmount().setVisibility(View.GONE);
            getTv3keysOffsetAmount().setVisibility(View.GONE);
            getTv3keysOffsetExtAmount().setVisibility(View.GONE);
            getTv2KeysBuyOrOffsetAmountTag().setVisibility(View.VISIBLE);
            getTv2KeysBuyOrOffsetAmount().setVisibility(View.VISIBLE);
            getTv2KeysSellOrOffsetAmountTag().setVisibility(View.VISIBLE);
            getTv2KeysSellOrOffsetAmount().setVisibility(View.VISIBLE);

            // In auto mode the labels follow the holding status rather than a radio choice. Status
            // 0 shows the open counts, and the other statuses show close counts.
            if (mTradeOrderMgr.mbTradeModeAuto) {
                switch (mTradeOrderMgr.mStatusInCC) {
                    case 0:
                        if (kmsl[0] >= 0) {
                            getTv2KeysBuyOrOffsetAmountTag().setVisibility(View.VISIBLE);
                            getTv2KeysBuyOrOffsetAmount().setVisibility(View.VISIBLE);
                            String strBuy = PbSTD.IntToString(kmsl[0]);
                            getTv2KeysBuyOrOffsetAmountTag().setText("可买开" + "<=");
                            getTv2KeysBuyOrOffsetAmount().setText(strBuy);
                        }
                        if (kmsl[2] >= 0) {
                            getTv2KeysSellOrOffsetAmountTag().setVisibility(View.VISIBLE);
                            getTv2KeysSellOrOffsetAmount().setVisibility(View.VISIBLE);
                            String strSell = PbSTD.IntToString(kmsl[2]);
                            getTv2KeysSellOrOffsetAmountTag().setText("可卖开" + "<=");
                            getTv2KeysSellOrOffsetAmount().setText(strSell);

                        }
                        break;
                    default:

                        // Close counts here add the plain and today values. Example: close-short 3
                        // and close-short-today 2 give "可买平 5".
                        int[] temp = mTradeOrderMgr.getPingArray();
                        int canCloseShort = temp[0];
                        int canCloseLong = temp[1];
                        int closeShortToday = temp[2];
                        int closeLongToday = temp[3];
                        // Status 3 shows both sides. Statuses 1 and 13 show only the sell close,
                        // and 2 and 14 only the buy close. Other non-zero statuses leave the
                        // previous text.
                        if (mTradeOrderMgr.mStatusInCC == 3) {
                            getTv2KeysBuyOrOffsetAmountTag().setVisibility(View.VISIBLE);
                            getTv2KeysBuyOrOffsetAmount().setVisibility(View.VISIBLE);
                            getTv2KeysSellOrOffsetAmountTag().setVisibility(View.VISIBLE);
                            getTv2KeysSellOrOffsetAmount().setVisibility(View.VISIBLE);
                            getTv2KeysBuyOrOffsetAmountTag().setText("可买平");
                            getTv2KeysBuyOrOffsetAmount().setText(PbSTD.IntToString(canCloseShort + closeShortToday));
                            getTv2KeysSellOrOffsetAmountTag().setText("可卖平");
                            getTv2KeysSellOrOffsetAmount().setText(PbSTD.IntToString(canCloseLong + closeLongToday));
                        } else if (mTradeOrderMgr.mStatusInCC == 1 || mTradeOrderMgr.mStatusInCC == 13) {
                            getTv2KeysBuyOrOffsetAmountTag().setVisibility(View.GONE);
                            getTv2KeysBuyOrOffsetAmount().setVisibility(View.GONE);
                            getTv2KeysSellOrOffsetAmountTag().setVisibility(View.VISIBLE);
                            getTv2KeysSellOrOffsetAmount().setVisibility(View.VISIBLE);
                            getTv2KeysSellOrOffsetAmountTag().setText("可卖平");
                            getTv2KeysSellOrOffsetAmount().setText(PbSTD.IntToString(canCloseLong + closeLongToday));
                        } else if (mTradeOrderMgr.mStatusInCC == 2 || mTradeOrderMgr.mStatusInCC == 14) {
                            getTv2KeysBuyOrOffsetAmountTag().setVisibility(View.VISIBLE);
                            getTv2KeysBuyOrOffsetAmount().setVisibility(View.VISIBLE);
                            getTv2KeysSellOrOffsetAmountTag().setVisibility(View.GONE);
                            getTv2KeysSellOrOffsetAmount().setVisibility(View.GONE);
                            getTv2KeysBuyOrOffsetAmountTag().setText("可买平");
                            getTv2KeysBuyOrOffsetAmount().setText(PbSTD.IntToString(canCloseShort + closeShortToday));
                        }
                        break;
                }
            } else {
                // Manual mode with open (201) selected shows the open counts.
                if (mTradeOrderMgr.m2Key3CheckModule == 201) {//开仓
                    if (kmsl[0] >= 0) {
                        getTv2KeysBuyOrOffsetAmountTag().setVisibility(View.VISIBLE);
                        getTv2KeysBuyOrOffsetAmount().setVisibility(View.VISIBLE);
                        String strBuy = PbSTD.IntToString(kmsl[0]);
                        // For a login where isWPLogin() is true the tags drop 开 and read 可买/可卖.
                        // Otherwise they read 可买开/可卖开.
                        if (PbGlobalData.getInstance().isWPLogin()) {
                            // 外盘登录时只显示 可买/可卖
                            getTv2KeysBuyOrOffsetAmountTag().setText("可买" + "<=");
                            getTv2KeysBuyOrOffsetAmount().setText(strBuy);
                        } else {
                            getTv2KeysBuyOrOffsetAmountTag().setText("可买开" + "<=");
                            getTv2KeysBuyOrOffsetAmount().setText(strBuy);
                        }
                    }
                    if (kmsl[2] >= 0) {
                        getTv2KeysSellOrOffsetAmountTag().setVisibility(View.VISIBLE);
                        getTv2KeysSellOrOffsetAmount().setVisibility(View.VISIBLE);
                        String strSell = PbSTD.IntToString(kmsl[2]);
                        if (PbGlobalData.getInstance().isWPLogin()) {
                            // 外盘登录时只显示 可买/可卖
                            getTv2KeysSellOrOffsetAmountTag().setText("可卖" + "<=");
                            getTv2KeysSellOrOffsetAmount().setText(strSell);
                        } else {
                            getTv2KeysSellOrOffsetAmountTag().setText("可卖开" + "<=");
                            getTv2KeysSellOrOffsetAmount().setText(strSell);
                        }
                    }
                } else {

                    // Manual mode with close or close-today selected shows close counts.
                    int[] temp = mTradeOrderMgr.getPingArray();
                    int canCloseShort = temp[0];
                    int canCloseLong = temp[1];
                    int closeShortToday = temp[2];
                    int closeLongToday = temp[3];
                    // 202 shows only the plain close counts, with no today counts added. Example:
                    // a ping array of {3, 4, 1, 2} gives 可买平 3 and 可卖平 4.
                    if (mTradeOrderMgr.m2Key3CheckModule == 202) {//平仓
                        getTv2KeysBuyOrOffsetAmountTag().setVisibility(View.VISIBLE);
                        getTv2KeysBuyOrOffsetAmount().setVisibility(View.VISIBLE);
                        getTv2KeysSellOrOffsetAmountTag().setVisibility(View.VISIBLE);
                        getTv2KeysSellOrOffsetAmount().setVisibility(View.VISIBLE);
                        getTv2KeysBuyOrOffsetAmountTag().setText("可买平");


                        getTv2KeysBuyOrOffsetAmount().setText(PbSTD.IntToString(canCloseShort));

                        getTv2KeysSellOrOffsetAmountTag().setText("可卖平");

                        getTv2KeysSellOrOffsetAmount().setText(PbSTD.IntToString(canCloseLong));
                    } else if (mTradeOrderMgr.m2Key3CheckModule == 203) {//平今
                        // 203 shows only the today counts. With the same array {3, 4, 1, 2} it
                        // gives 可买平今 1 and 可卖平今 2.
                        getTv2KeysBuyOrOffsetAmountTag().setVisibility(View.VISIBLE);
                        getTv2KeysBuyOrOffsetAmount().setVisibility(View.VISIBLE);
                        getTv2KeysSellOrOffsetAmountTag().setVisibility(View.VISIBLE);
                        getTv2KeysSellOrOffsetAmount().setVisibility(View.VISIBLE);
                        getTv2KeysBuyOrOffsetAmountTag().setText("可买平今");


                        getTv2KeysBuyOrOffsetAmount().setText(PbSTD.IntToString(closeShortToday));

                        getTv2KeysSellOrOffsetAmountTag().setText("可卖平今");

                        getTv2KeysSellOrOffsetAmount().setText(PbSTD.IntToString(closeLongToday));
                    }
                }
            }
        }

    }

    /**
     * Zeroes the quantity arrays and writes placeholder text into every quantity label, looking up
     * any that are missing.
     */
    public void initKMSLAmount() {
        if (mTradeOrderMgr.mKMSL != null) {
            // Writes slots 0 to 3, so both arrays must hold at least four entries when they are
            // non-null.
            mTradeOrderMgr.mKMSL[0] = 0;
            mTradeOrderMgr.mKMSL[1] = 0;
            mTradeOrderMgr.mKMSL[2] = 0;
            mTradeOrderMgr.mKMSL[3] = 0;
        }
        if (mTradeOrderMgr.mKePingSL != null) {
            mTradeOrderMgr.mKePingSL[0] = 0;
            mTradeOrderMgr.mKePingSL[1] = 0;
            mTradeOrderMgr.mKePingSL[2] = 0;
            mTradeOrderMgr.mKePingSL[3] = 0;
        }
        if (tv2KeysBuyOrOffsetAmountTag == null) {
            tv2KeysBuyOrOffsetAmountTag = (TextView) findViewById(R.id.tv_avaliable_amount_to_buy_tag);
        }
        if (tv2KeysBuyOrOffsetAmount == null) {
            tv2KeysBuyOrOffsetAmount = (TextView) findViewById(R.id.tv_avaliable_amount_to_buy);
        }
        if (tv2KeysSellOrOffsetAmountTag == null) {
            tv2KeysSellOrOffsetAmountTag = (TextView) findViewById(R.id.tv_avaliable_amount_to_sell_tag);
        }
        if (tv2KeysSellOrOffsetAmount == null) {
            tv2KeysSellOrOffsetAmount = (TextView) findViewById(R.id.tv_avaliable_amount_to_sell);
        }
        if (tv3keysBuyAmount == null) {
            tv3keysBuyAmount = (TextView) findViewById(R.id.tv_avaliable_amount_to_buy_3keys);
        }
        if (tv3keysSellAmount == null) {
            tv3keysSellAmount = (TextView) findViewById(R.id.tv_avaliable_amount_to_sell_3keys);
        }
        if (tv3keysOffsetAmount == null) {
            tv3keysOffsetAmount = (TextView) findViewById(R.id.tv_avaliable_amount_to_offset_3keys);
        }
        if (tv3keysOffsetExtAmount == null) {
            tv3keysOffsetExtAmount = (TextView) findViewById(R.id.tv_avaliable_amount_to_offset_ext_3keys);
        }
        // The placeholder is the IDS_QH_NULL string. Tags use the isWPLogin wording rule also used
        // in updateKMSLView, and the second close line is hidden.
        int resID = R.string.IDS_QH_NULL;
        String strNull = getResources().getString(resID);
        if (PbGlobalData.getInstance().isWPLogin()) {
            tv2KeysBuyOrOffsetAmountTag.setText("可买" + "<=");
            tv2KeysSellOrOffsetAmountTag.setText("可卖" + "<=");
        } else {
            tv2KeysBuyOrOffsetAmountTag.setText("可买开" + "<=");
            tv2KeysSellOrOffsetAmountTag.setText("可卖开" + "<=");
        }
        tv2KeysBuyOrOffsetAmount.setText(strNull);
        tv2KeysSellOrOffsetAmount.setText(strNull);

        tv3keysSellAmount.setText("可卖开" + "<=" + strNull);
        tv3keysBuyAmount.setText("可买开" + "<=" + strNull);
        tv3keysOffsetAmount.setText("可平" + "  " + strNull);

        tv3keysOffsetExtAmount.setText("可平" + "  " + strNull);
        tv3keysOffsetExtAmount.setVisibility(View.GONE);

    }

    /**
     * Uses only the first character of tbbz, so the string must be non-empty.
     */
    private void setTaobaoView(PbStockRecord record, String tbbz) {
        setTaobaoView(record, tbbz.charAt(0));
    }

    /**
     * Hides the chip and resets the manager's tbbz to "1". After this, setSpreadView looks up
     * presets again.
     */
    public void hideTaobaoView() {
        tv_spec_flag.setVisibility(View.GONE);
        mTradeOrderMgr.mTbbz = String.valueOf('1');
    }

    // 设置合约的投保标志
    protected void setTaobaoView(PbStockRecord record, char tbbz) {

        // With no contract the chip is hidden and the label is left as it was.
        if (record == null) {
            tv_spec_flag.setVisibility(View.GONE);
            return;
        }

        // With the ISQHTaoBaoConfirm setting off the chip stays hidden, even though mTbbz may hold
        // another value.
        if (!isTaoBaoOpen()) {
            tv_spec_flag.setVisibility(View.GONE);
            return;
        }

        tv_spec_flag.setVisibility(View.VISIBLE);
        if (tbbz == '2') {
            tv_spec_flag.setText("套利");
        } else if (tbbz == '3') {
            tv_spec_flag.setText("保值");
        } else {
            tv_spec_flag.setText("投机");
        }
    }


    /***
     * @param tasable 是否支持TAS
     */
    private void changeTAS(boolean tasable) {
        if (mTradeOrderMgr == null) return;
        if (mTradeOrderMgr.mTASState == 0) {
            tvTAS.setVisibility(View.GONE);
        } else {
            tvTAS.setVisibility(View.VISIBLE);
        }

        if (tasable) {
            mTradeOrderMgr.mTASState = 2;
            tvTAS.setEnabled(true);
        } else {
            mTradeOrderMgr.mTASState = 1;
            tvTAS.setEnabled(false);
        }
    }

    /***
     * 根据record和TAS状态设置TAS按钮的显示
     *
     * @param record
     */
    public void setTASView(PbStockRecord record) {

        // Looked up through the getter in case delayedInit has not run yet.
        if (tvTAS == null) {
            tvTAS = getTASTextBtn();
        }
        // A null record also resets the manager's TAS state to 0. After that, updateOrderPriceBtn
        // no longer shows "TAS" prices.
        if (record == null) {
            mTradeOrderMgr.mTASState = 0;
            tvTAS.setVisibility(View.GONE);
            return;
        }

        // State 0 means no TAS for this contract, so the button is hidden.
        if (mTradeOrderMgr == null || mTradeOrderMgr.mTASState == 0) {
            tvTAS.setVisibility(View.GONE);
            return;
        }

        // State 1 uses the unselected style, and any other non-zero state uses the selected style.
        // Only state 2 switches the button prices to "TAS" in updateOrderPriceBtn.
        if (mTradeOrderMgr.mTASState == 1) {
            tvTAS.setBackgroundResource(R.drawable.pb_tv_unselect);
            tvTAS.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        } else {
            tvTAS.setBackgroundResource(R.drawable.pb_tv_selected);
            tvTAS.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        }

        tvTAS.setVisibility(View.VISIBLE);

    }

    /**
     * Fields 70 and 71 are labelled 涨停 and 跌停. An empty value, or a null record, shows "----".
     */
    private void updateZDTView(PbStockRecord record) {
        if (record == null) {
            getTVUpper().setText("涨停: ----");
            getTVLower().setText("跌停: ----");
            return;
        }
        String zd = PbViewTools.getStringByFieldID(record, 70);
        String dd = PbViewTools.getStringByFieldID(record, 71);
        if (!TextUtils.isEmpty(zd)) {
            getTVUpper().setText("涨停: " + zd);
        } else {
            getTVUpper().setText("涨停: ----");
        }

        if (!TextUtils.isEmpty(dd)) {
            getTVLower().setText("跌停: " + dd);
        } else {
            getTVLower().setText("跌停: ----");
        }


    }

    /**
     * The margin uses field 5's text and the manager's getBZJ. When there is no record, when field
     * 5 equals VIEW_DEFAULT_EMPTY_PRICE, or when the result is 0, the label is set INVISIBLE and
     * keeps its space. Example: getBZJ returns 12000 and the label reads "每手保证金约: 12000".
     */
    public void showBaozhengJinView(PbStockRecord record) {

        if (record == null) {
            getTVBZJ().setVisibility(View.INVISIBLE);
            return;
        }

        int bzj = 0;
        String price = PbViewTools.getStringByFieldID(record, 5);
        if (price.equals(PbViewTools.VIEW_DEFAULT_EMPTY_PRICE)) {
            bzj = 0;
        } else {
            bzj = mTradeOrderMgr.getBZJ(price);
        }
        if (bzj != 0) {
            getTVBZJ().setText("每手保证金约: " + bzj);
            getTVBZJ().setVisibility(View.VISIBLE);
        } else {
            getTVBZJ().setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Does nothing unless isStockQH. isPriceType false is a contract change: the name, tbbz chip,
     * TAS, spread, price and quantity are rebuilt. isPriceType true is a quote update that only
     * refreshes the button prices. Both paths end by rewriting the limit and quote rows.
     */
    public void updateHQView(boolean isStockQH, String defaultQuantity, boolean isPriceType, PbTradeOrderCodePriceKeyBoard priceKeyBoard) {
        if (!isStockQH) return;

        PbStockRecord record = mTradeOrderMgr.mOptionData;

        if (record != null) {
            if (!isPriceType) {
                // A threshold of 100 keeps the programmatic name, shorter than 100 characters,
                // from opening the suggestion list. The touch listener sets it back to 1.
                getContractName().setThreshold(100);
                getContractName().setText(record.ContractName);
                mTradeOrderMgr.requestBZJ();
                // Re-arms the one-time ResetKeyboard for the next touch on the contract field.
                resetKeyBoard = true;
                setTaobaoView(record, mTradeOrderMgr.mTbbz);
                updateCloseTodayBtn();

                setTASView(record);
                // The spread line is refreshed only when the manager also holds trade-side data,
                // keyed by its tradeCode.
                if (mTradeOrderMgr.mTradeOptionData != null) setSpreadView(mTradeOrderMgr.mTradeOptionData.tradeCode);
            }
        } else {
            if (!isPriceType) {
                getContractName().setThreshold(100);
                getContractName().setText("");
                setTaobaoView(null, mTradeOrderMgr.mTbbz);
                setTASView(null);
                setSpreadView(null);
            }
        }
        updateZDTView(record);
        if (record != null) {
            if (!isPriceType) {
                setInitPriceAndVolume(priceKeyBoard);
                // A non-empty defaultQuantity wins. Otherwise the count comes from
                // PbTradeOrderDefaultCountUtil, with the negated isStockQH result for this market
                // and group as the second argument.
                if (!defaultQuantity.isEmpty()) {
                    getTradeAmount().setText(defaultQuantity);
                } else {
                    boolean isExistPriceStep = PbDataTools.isStockQH(mTradeOrderMgr.mOptionData.MarketID, mTradeOrderMgr.mOptionData.GroupFlag);
                    int number = PbTradeOrderDefaultCountUtil.getQihuoDefaultOrderCount(mTradeOrderMgr.mOptionData.ExchContractID, !isExistPriceStep);
                    getTradeAmount().setText(String.valueOf(number));
                }
                // Every contract change clears FOK and syncs the image and the keyboard.
                mTradeOrderMgr.mbFok = false;
                showFOK(mTradeOrderMgr.mbFok, priceKeyBoard);
            } else {
                // A quote update with a contract refreshes only prices (isRefresh true). Without a
                // contract, updateOrderPriceBtn shows placeholders and returns.
                updateOrderPriceBtn(isPriceType);
            }
        } else {
            updateOrderPriceBtn(isPriceType);
        }


        // The record's decimal count is stored for the later getPriceByStep calls in the
        // over-price paths.
        if (record != null) {
            mTradeOrderMgr.mPriceDotLen = record.PriceDecimal;
            String latestPrice = PbViewTools.getStringByFieldID(record, 5);
            String rise = PbViewTools.getStringByFieldID(record, 32);
            // The latest price and its change text are both coloured by field 5's colour, and each
            // is rewritten only when its text changed.
            if (!getLatestPrice().getText().toString().equalsIgnoreCase(latestPrice)) {
                getLatestPrice().setText(latestPrice);
                getLatestPrice().setTextColor(PbViewTools.getColorByFieldID(record, 5));
            }
            if (!getLatestPriceFloating().getText().toString().equalsIgnoreCase(rise)) {
                getLatestPriceFloating().setText(rise);
                getLatestPriceFloating().setTextColor(PbViewTools.getColorByFieldID(record, 5));
            }
            // The order-book rows take fields 72/60 and 73/61 unconditionally on each call.
            getBuyPrice().setText(PbViewTools.getStringByFieldID(record, 72));
            getBuyQuantity().setText(PbViewTools.getStringByFieldID(record, 60));
            getSellPrice().setText(PbViewTools.getStringByFieldID(record, 73));
            getSellQuantity().setText(PbViewTools.getStringByFieldID(record, 61));
        }
    }

    /**
     * Created lazily on the thread that first calls showTemporaryPop, so that thread needs a
     * Looper, normally the main thread.
     */
    Handler showPopHandler;

    /**
     * The pending dismiss task. It is kept so that a newer pop can cancel the older timer before
     * scheduling its own.
     */
    Runnable delayRunnable;

    /**
     * pastDay is the result of getDaysDruationFromToday2 for the market's trade date and the
     * record's OiExpireDate. From 0 up to getholdEndExpireDate inclusive, the position guide is
     * shown. A negative value shows the delivery guide, and anything larger dismisses the current
     * pop. Example: with a limit of 5, a pastDay of 3 shows the first, -1 the second, and 9
     * dismisses.
     */
    public void showTemporaryGuidePop(short marketID, PbFutureBaseInfoRecord record) {
        int expireDate = PbHQDataManager.getInstance().getMarketTradeDate(marketID);
        int pastDay = PbViewTools.getDaysDruationFromToday2(expireDate, record.OiExpireDate);

        //弹出浮层
        if (mActivity == null || mActivity.isFinishing())
            return;
        // No guide when the record has no OiExpireDate (0) or while FutureExpandingLayoutManager
        // reports its content as expanded.
        if (record.OiExpireDate == 0 || FutureExpandingLayoutManager.isContentExpand)
            return;

        if (pastDay >= 0 && pastDay <= PbCommonConfigJson.getInstance().getholdEndExpireDate()) {
            showTemporaryPop("pb_guide_trade_order_temporary_position");
        } else if (pastDay < 0) {
            showTemporaryPop("pb_guide_trade_order_temporary_delivery");
        } else {
            if (mPbGuidePop != null) {
                mPbGuidePop.dismiss();
                mPbGuidePop = null;
            }

        }
    }

    /**
     * Dismisses a showing pop first, so two temporary guides never overlap.
     */
    private void showTemporaryPop(String stringKey) {
        if (mPbGuidePop != null && mPbGuidePop.isShowing()) {
            mPbGuidePop.dismiss();
            mPbGuidePop = null;
        }
        // A new pop is created only when the contract field is visible and has text, because it is
        // anchored just below that field.
        if (tvContractName != null && !TextUtils.isEmpty(tvContractName.getText()) && (tvContractName.getVisibility() == View.VISIBLE)) {
            mPbGuidePop = new PbGuidePop(mActivity, stringKey, "temporary");
            mPbGuidePop.showAtViewDownAlignLeft(tvContractName, PbViewTools.dip2px(mActivity, 20.0F), -PbViewTools.dip2px(mActivity, 10.0F));
        }

        if (showPopHandler == null) {
            showPopHandler = new Handler();
        }
        // Removing the old callback keeps an earlier timer from dismissing the new pop before its
        // own 3000 ms are up.
        if (delayRunnable != null) {
            showPopHandler.removeCallbacks(delayRunnable);
            PbLog.d(TAG, "removeCallbacks:" + delayRunnable);
        }

        delayRunnable = () -> {
            if (mPbGuidePop != null) {
                mPbGuidePop.dismiss();
                mPbGuidePop = null;
                PbLog.d(TAG, " pop guide dismiss" + delayRunnable);
            }
        };
        PbLog.d(TAG, "postDelayed:" + delayRunnable);

        // The timer is armed even when no new pop was created above. It then dismisses whatever
        // mPbGuidePop holds when it runs.
        showPopHandler.postDelayed(delayRunnable, 3000L);
    }

    /**
     * Close-today is enabled only when the trade market mapped from the record's MarketID and
     * GroupFlag supports it and the mode is manual. It does nothing without a contract.
     */
    protected void updateCloseTodayBtn() {
        PbStockRecord record = mTradeOrderMgr.mOptionData;
        if (record == null) return;

        boolean isSupportPingJin = PbTradeData.IsTradeMarketSupportPingJin(PbTradeData.GetTradeMarketFromHQMarket(record.MarketID, record.GroupFlag));
        if (isSupportPingJin && (!mTradeOrderMgr.mbTradeModeAuto)) {
            getCloseToday().setEnabled(true);
        } else {
            // 设置不可用 平今 并且 切换到 平仓
            getCloseToday().setEnabled(false);
            // A 203 selection moves to 202, so the checked button is never the one just disabled.
            // setTransTypeChecked does nothing in auto mode.
            if (mTradeOrderMgr.m2Key3CheckModule == 203)
                setTransTypeChecked(202);
        }


    }


    public TextView getBuyPrice() {
        if (tvBuyPrice == null) {
            tvBuyPrice = (TextView) findViewById(R.id.tv_buy_price);
        }
        return tvBuyPrice;
    }


    public TextView getSellPrice() {
        if (tvSellPrice == null) {
            tvSellPrice = (TextView) findViewById(R.id.tv_sell_price);
        }
        return tvSellPrice;
    }


    public TextView getBuyQuantity() {
        if (tvBuyQuantity == null) {
            tvBuyQuantity = (TextView) findViewById(R.id.tv_buy_quantity);
        }
        return tvBuyQuantity;
    }

    public TextView getSellQuantity() {
        if (tvSellQuantity == null) {
            tvSellQuantity = (TextView) findViewById(R.id.tv_sell_quantity);
        }
        return tvSellQuantity;
    }


    public TextView getLatestPrice() {
        if (tvNewPrice == null) {
            tvNewPrice = (TextView) findViewById(R.id.tv_new_price);
        }
        return tvNewPrice;
    }

    public TextView getLatestPriceFloating() {
        if (tvNewPriceFloating == null) {
            tvNewPriceFloating = (TextView) findViewById(R.id.tv_new_floating);
        }
        return tvNewPriceFloating;
    }

    /**
     * Resources come from the activity passed to the constructor, so every string and dimen lookup
     * here needs mActivity to be set.
     */
    public Resources getResources() {
        return this.mActivity.getResources();
    }


    /**
     * Assigned in delayedInit or by getRgTransType. setTransTypeChecked uses the field directly,
     * so one of those must have run first.
     */
    public RadioGroup rgTransType;

    public RadioGroup getRgTransType() {
        if (rgTransType == null) {
            rgTransType = (RadioGroup) findViewById(R.id.rg_transaction_type);
        }

        return rgTransType;
    }

    public RadioButton rbCloseToday;

    public RadioButton getCloseToday() {
        if (rbCloseToday == null) {
            rbCloseToday = (RadioButton) findViewById(R.id.rb_close_pos_today);
        }
        return rbCloseToday;
    }

    public ImageView ivAddPrice;

    public ImageView getAddPriceBtn() {
        if (ivAddPrice == null) {
            ivAddPrice = (ImageView) findViewById(R.id.iv_add_price);
        }
        return ivAddPrice;
    }

    public ImageView ivReducePrice;

    public ImageView getReducePriceBtn() {
        if (ivReducePrice == null) {
            ivReducePrice = (ImageView) findViewById(R.id.iv_reduce_price);
        }
        return ivReducePrice;
    }

    public EditText etTradePrice;

    public EditText getTradePrice() {
        if (etTradePrice == null) {
            etTradePrice = (EditText) findViewById(R.id.edit_price);
        }
        return etTradePrice;
    }

    public ImageView ivAddAmount;

    public ImageView getAddAmountBtn() {
        if (ivAddAmount == null) {
            ivAddAmount = (ImageView) findViewById(R.id.iv_add_quantity);
        }
        return ivAddAmount;
    }

    public ImageView ivReduceAmount;

    public ImageView getReduceAmountBtn() {
        if (ivReduceAmount == null) {
            ivReduceAmount = (ImageView) findViewById(R.id.iv_reduce_quantity);
        }
        return ivReduceAmount;
    }

    public EditText etTradeAmount;

    public EditText getTradeAmount() {
        if (etTradeAmount == null) {
            etTradeAmount = (EditText) findViewById(R.id.edit_quantity);
        }
        return etTradeAmount;
    }

    public RelativeLayout rlBtnBuy;

    public RelativeLayout getBuyBtn() {
        if (rlBtnBuy == null) {
            rlBtnBuy = (RelativeLayout) findViewById(R.id.rl_btn_buy);
        }
        return rlBtnBuy;
    }

    public RelativeLayout rlBtnSell;

    public RelativeLayout getSellBtn() {
        if (rlBtnSell == null) {
            rlBtnSell = (RelativeLayout) findViewById(R.id.rl_btn_sell);
        }
        return rlBtnSell;
    }

    /**
     * The close buttons are PbRoundColorRelativeLayout, whose setBackgroundColor takes a theme
     * colour key such as "c_6_3" rather than a colour int.
     */
    public PbRoundColorRelativeLayout rlBtnClose;

    public RelativeLayout getCloseBtn() {
        if (rlBtnClose == null) {
            rlBtnClose = (PbRoundColorRelativeLayout) findViewById(R.id.rl_btn_close);
        }
        return rlBtnClose;
    }

    /**
     * Shown only in three-key mode with mStatusPC 4, where it carries the 平空 side.
     */
    public PbRoundColorRelativeLayout rlBtnClose_ext;

    public RelativeLayout getCloseBtnExt() {
        if (rlBtnClose_ext == null) {
            rlBtnClose_ext = (PbRoundColorRelativeLayout) findViewById(R.id.rl_btn_close_ext);
        }
        return rlBtnClose_ext;
    }

    /**
     * FAK and FOK share this one image view, so showing one replaces the other's image. A hide
     * from either method hides both.
     */
    public ImageView ivFokFak;

    public ImageView getFakFokWrapper() {
        if (ivFokFak == null) {
            ivFokFak = (ImageView) findViewById(R.id.iv_fok_fak_container);
        }
        return ivFokFak;
    }

    /**
     * 显示FAK
     */
    public void showFAK(boolean showFAK, PbTradeOrderCodePriceKeyBoard mHQCodeAndPriceKeyboard) {
        // The image is set before it is made visible, and the keyboard's FAK state is synced
        // whether the image is shown or hidden.
        if (showFAK) {
            getFakFokWrapper().setImageResource(R.drawable.pb_order_fak);
            getFakFokWrapper().setVisibility(View.VISIBLE);
        } else {
            getFakFokWrapper().setVisibility(View.GONE);
        }
        // A null keyboard skips the sync and only the image changes.
        if (mHQCodeAndPriceKeyboard != null) {
            mHQCodeAndPriceKeyboard.setFakSelected(showFAK);
        }
    }

    /**
     * 显示FOK
     */
    public void showFOK(boolean showFOK, PbTradeOrderCodePriceKeyBoard mHQCodeAndPriceKeyboard) {
        // Mirrors showFAK with the FOK image and the keyboard's FOK flag.
        if (showFOK) {
            getFakFokWrapper().setImageResource(R.drawable.pb_order_fok);
            getFakFokWrapper().setVisibility(View.VISIBLE);
        } else {
            getFakFokWrapper().setVisibility(View.GONE);
        }
        if (mHQCodeAndPriceKeyboard != null) {
            mHQCodeAndPriceKeyboard.setFokSelected(showFOK);
        }
    }

    /**
     * 隐藏FOK&FAK
     */
    public void showFOKFAK(boolean isHide) {
        // true hides the shared image and false shows it with whatever image was last set. The
        // keyboard flags are not touched.
        if (isHide) {
            getFakFokWrapper().setVisibility(View.GONE);
        } else {
            getFakFokWrapper().setVisibility(View.VISIBLE);
        }
    }


    private TextView tvEquityTag;

    public TextView getEquityTag() {
        if (tvEquityTag == null) {
            tvEquityTag = (TextView) findViewById(R.id.tv_equity_tag);
        }
        return tvEquityTag;
    }

    public TextView getEquity() {
        if (tvEquity == null) {
            tvEquity = (TextView) findViewById(R.id.tv_equity);
        }
        return tvEquity;
    }

    private TextView tvRiskRateTag;

    public TextView getRiskRateTag() {
        if (tvRiskRateTag == null) {
            tvRiskRateTag = (TextView) findViewById(R.id.tv_risk_rate_tag);
        }
        return tvRiskRateTag;
    }

    public TextView getRiskRate() {
        if (tvRiskRate == null) {
            tvRiskRate = (TextView) findViewById(R.id.tv_risk_rate);
        }
        return tvRiskRate;
    }

    private TextView tvAvailableFundTag;

    public TextView getTvAvailableFundTag() {
        if (tvAvailableFundTag == null) {
            tvAvailableFundTag = (TextView) findViewById(R.id.tv_avaliable_tag);
        }
        return tvAvailableFundTag;
    }


    /**
     * Null-safe: it returns null when there is no manager.
     */
    private PbStockRecord getStockRecord() {
        return mTradeOrderMgr != null ? mTradeOrderMgr.mOptionData : null;
    }

    /**
     * Returns null when presets do not apply. setSpreadView passes true only while mTbbz is "1".
     */
    private PbPresetZSZYSpreadManager.ZSZYSpread getSettingOpenZSZY(boolean hasPreset, String tradeCode) {
        if (!hasPreset) return null;
        PbPresetZSZYSpreadManager.ZSZYSpread spreadBean = PbOpenZSHelper.getInstance().getSettingOpenZSZY(getStockRecord(), tradeCode);
        return spreadBean;
    }

    /**
     * Needs both spread views in the layout, and returns otherwise. A spread that parses as 0 is
     * left out. Example: zsSpread "5" and zySpread "0" give "已预设止损价差: 5" followed by two spaces.
     * With no preset, or both spreads 0, the row is hidden and its text cleared.
     */
    public void setSpreadView(String tradeCode) {
        View spreadView = findViewById(R.id.pb_spread_rr);
        TextView desc = (TextView) findViewById(R.id.pb_contact_spread_tv);
        if (desc == null || spreadView == null) return;
        // mTbbz must be non-null here, because equals is called on it.
        PbPresetZSZYSpreadManager.ZSZYSpread spreadBean = getSettingOpenZSZY(mTradeOrderMgr.mTbbz.equals(String.valueOf('1')), tradeCode);
        if (spreadBean != null && (PbSTD.StringToValue(spreadBean.zsSpread) != 0 || PbSTD.StringToValue(spreadBean.zySpread) != 0)) {
            StringBuilder sb = new StringBuilder("已预设");
            if (PbSTD.StringToValue(spreadBean.zsSpread) != 0) {
                sb.append("止损价差: " + spreadBean.zsSpread);
                sb.append("  ");
            }
            if (PbSTD.StringToValue(spreadBean.zySpread) != 0)
                sb.append("止盈价差: " + spreadBean.zySpread);
            spreadView.setVisibility(View.VISIBLE);
            desc.setText(sb.toString());
        } else {
            spreadView.setVisibility(View.GONE);
            desc.setText("");
        }
    }

    /**
     * Parallel arrays: title view i and amount view i show entry i of the manager's m_ZJDataList.
     * Both init methods fill three slots: equity, available funds and risk rate.
     */
    private TextView mZJConfigTexts[];
    private TextView mZJConfigAmounts[];

    /**
     * Builds the list of account fields to display. A non-empty list on the current trade data is
     * reused as is. Otherwise the futures money config is parsed into that list, so later calls
     * reuse it. Results are appended to mTradeOrderMgr.m_ZJDataList without clearing it first.
     */
    public void initZJConfigData() {
            mZJConfigTexts = new TextView[]{getEquityTag(), getTvAvailableFundTag(), getRiskRateTag()};
            mZJConfigAmounts = new TextView[]{getEquity(), getTvAvailableFund(), getRiskRate()};

        // With no current trade data the view arrays are still set, but the field list stays as it
        // was.
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null) return;

        if (tradeData.m_ZJDataList != null && tradeData.m_ZJDataList.size() > 0) {
            mTradeOrderMgr.m_ZJDataList.addAll(tradeData.m_ZJDataList);
        } else {
            JSONObject object = PbTradeConfigJson.getInstance().getFutureMoneyWt();
            if (object != null) {
                // The config holds "icount" and then item1 to itemN. Each item is split on commas
                // into a title, a first field id and an optional second field id.
                int nCount = PbSTD.StringToInt(object.getAsString("icount"));
                for (int i = 0; i < nCount; i++) {
                    String temp = object.getAsString(String.format("item%d", i + 1));
                    if (TextUtils.isEmpty(temp)) continue;

                    // An item with an empty title is skipped entirely.
                    String tTitle = PbSTD.GetValue(temp, 1, ',');
                    if (tTitle.isEmpty()) continue;

                    PbTradeZJRecord data = new PbTradeZJRecord();
                    data.mTitle = tTitle;
                    String tStepValue1 = PbSTD.GetValue(temp, 2, ',');
                    // An item with only a title is still added, with its field ids left unset. One
                    // with a title and a first id keeps its second id unset.
                    if (tStepValue1.isEmpty()) {
                        tradeData.m_ZJDataList.add(data);
                        continue;
                    }
                    data.mStepVaules[0] = PbSTD.StringToInt(tStepValue1);

                    String tStepValue2 = PbSTD.GetValue(temp, 3, ',');
                    if (tStepValue2.isEmpty()) {
                        tradeData.m_ZJDataList.add(data);
                        continue;
                    }
                    data.mStepVaules[1] = PbSTD.StringToInt(tStepValue2);
                    tradeData.m_ZJDataList.add(data);
                }
            }

            // If neither trade data nor config gave any entry, three default titles with fixed
            // first field ids and a second id of 0 are used.
            if (tradeData.m_ZJDataList.size() <= 0) {
                //兜底：配置为空时使用默认字段
                String tWenziArray[] = {"权益", "可用", "风险度"};
                int tStepValue1Array[] = {97, 111, 345};
                int tStepValue2Array[] = {0, 0, 0};
                for (int i = 0, len = tWenziArray.length; i < len; i++) {
                    String tTitle = tWenziArray[i];
                    int tStepValue1 = tStepValue1Array[i];
                    int tStepValue2 = tStepValue2Array[i];
                    if (tTitle.isEmpty()) continue;
                    PbTradeZJRecord data = new PbTradeZJRecord();
                    data.mTitle = tTitle;
                    data.mStepVaules[0] = tStepValue1;
                    data.mStepVaules[1] = tStepValue2;
                    tradeData.m_ZJDataList.add(data);
                }
            }
            // The manager's list receives whatever the trade data list now holds, parsed or
            // default.
            mTradeOrderMgr.m_ZJDataList.addAll(tradeData.m_ZJDataList);
        }
    }

    /**
     * The same as initZJConfigData for the foreign-market money config, with the equity title and
     * value coloured c_1_2.
     */
    public void initWaiPanZJConfigData() {
        getEquityTag().setTextColor(PbThemeManager.getInstance().getColorById("c_1_2"));
        getEquity().setTextColor(PbThemeManager.getInstance().getColorById("c_1_2"));
        mZJConfigTexts = new TextView[]{getEquityTag(), getTvAvailableFundTag(), getRiskRateTag()};
        mZJConfigAmounts = new TextView[]{getEquity(), getTvAvailableFund(), getRiskRate()};
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null) return;

        // Here an empty config adds no default entries, so the manager's list may stay empty.
        // updateZJView then writes no titles.
        if (tradeData.m_ZJDataList != null && tradeData.m_ZJDataList.size() > 0) {
            mTradeOrderMgr.m_ZJDataList.addAll(tradeData.m_ZJDataList);
        } else {
            JSONObject object = PbTradeConfigJson.getInstance().getWaiPanMoneyWt();
            if (object != null) {
                int nCount = PbSTD.StringToInt(object.getAsString("icount"));
                for (int i = 0; i < nCount; i++) {
                    String temp = object.getAsString(String.format("item%d", i + 1));
                    if (TextUtils.isEmpty(temp)) continue;

                    String tTitle = PbSTD.GetValue(temp, 1, ',');
                    if (tTitle.isEmpty()) continue;

                    PbTradeZJRecord data = new PbTradeZJRecord();
                    data.mTitle = tTitle;
                    String tStepValue1 = PbSTD.GetValue(temp, 2, ',');
                    if (tStepValue1.isEmpty()) {
                        tradeData.m_ZJDataList.add(data);
                        continue;
                    }
                    data.mStepVaules[0] = PbSTD.StringToInt(tStepValue1);

                    String tStepValue2 = PbSTD.GetValue(temp, 3, ',');
                    if (tStepValue2.isEmpty()) {
                        tradeData.m_ZJDataList.add(data);
                        continue;
                    }
                    data.mStepVaules[1] = PbSTD.StringToInt(tStepValue2);
                    tradeData.m_ZJDataList.add(data);
                }
            }
            // Appended in the same way, without clearing the manager's list.
            mTradeOrderMgr.m_ZJDataList.addAll(tradeData.m_ZJDataList);
        }
    }


    /**
     * When checked, updateZJView shows every account value as "****". It is wired in delayedInit.
     */
    private CheckBox cb_mima_display;

    /**
     * Public so callers can reach the arrows directly. showArrow sets both, and delayedInit must
     * have looked them up.
     */
    public View pb_market_left_arrow;
    public View pb_market_right_arrow;


    private TextView getTvAvailableFund() {
        if (tvAvailableFund == null) {
            tvAvailableFund = (TextView) findViewById(R.id.tv_avaliable);
        }
        return tvAvailableFund;
    }


    /**
     * Fills the account bar from the first row of mMoney's "data". One of the init methods must
     * have set mZJConfigTexts first; slots beyond the entries of m_ZJDataList are left as they
     * are. A checked cb_mima_display masks every value as "****".
     */
    public void updateZJView(boolean bDNBRefresh) {
        // Nothing is drawn until the manager holds a money response.
        if (mTradeOrderMgr.mMoney == null) {
            return;
        }
        // Masking also applies when the checkbox has not been looked up yet. In that case the
        // values are shown unmasked.
        boolean cbDNBChecked = false;
        if (cb_mima_display != null) {
            cbDNBChecked = cb_mima_display.isChecked();
        }

        boolean bFieldZQFlag = false;
        // The response must carry a JSONArray under "data". Only its first object is read.
        JSONArray jsonArray = (JSONArray) mTradeOrderMgr.mMoney.get("data");
        if (jsonArray != null) {
            JSONObject cwObject = null;
            if (jsonArray.size() > 0) cwObject = (JSONObject) jsonArray.get(0);

            if (cwObject != null) {
                // Bounded by both the view slots and the manager's list, so a list with fewer
                // entries leaves the later slots untouched.
                for (int i = 0; i < mZJConfigTexts.length && i < mTradeOrderMgr.m_ZJDataList.size(); i++) {
                    PbTradeZJRecord data = mTradeOrderMgr.m_ZJDataList.get(i);
                    mZJConfigTexts[i].setText(data.mTitle + ":");
                    int tStepValue1 = data.mStepVaules[0];
                    int tStepValue2 = data.mStepVaules[1];
                    // A first or second field id of 1108 or 1109 sets a flag. After the loop, that
                    // flag can trigger a holding request.
                    if (tStepValue1 == PbSTD.StringToInt("1108") || tStepValue1 == PbSTD.StringToInt("1109") || tStepValue2 == PbSTD.StringToInt("1108") || tStepValue2 == PbSTD.StringToInt("1109")) {
                        bFieldZQFlag = true;
                    }
                    // The value comes from the first field id, with the second used as a backup,
                    // as GetFieldValueStringWithBackup's name says.
                    String tAmount = PbTradeData.GetFieldValueStringWithBackup(tStepValue1, tStepValue2, cwObject);
                    if (!TextUtils.isEmpty(tAmount) && mZJConfigAmounts[i] != null) {
                        // The last slot, the risk rate in the default setup, is written as the raw
                        // string. Other slots are also raw when the first field id is 1107 or the
                        // text contains "%". Everything else goes through
                        // PbTradeDetailUtils.roundDecimal.
                        if (i == (mZJConfigAmounts.length - 1)) {
                            if (cbDNBChecked) {
                                mZJConfigAmounts[i].setText("****");
                            } else {
                                mZJConfigAmounts[i].setText(tAmount);
                            }
                        } else {
                            if (tStepValue1 == PbSTD.StringToInt("1107")) {
                                if (cbDNBChecked) {
                                    mZJConfigAmounts[i].setText("****");
                                } else {
                                    mZJConfigAmounts[i].setText(tAmount);
                                }
                            } else {
                                if (tAmount.contains("%")) {
                                    if (cbDNBChecked) {
                                        mZJConfigAmounts[i].setText("****");
                                    } else {
                                        mZJConfigAmounts[i].setText(tAmount);
                                    }
                                } else {
                                    if (cbDNBChecked) {
                                        mZJConfigAmounts[i].setText("****");
                                    } else {
                                        mZJConfigAmounts[i].setText(PbTradeDetailUtils.roundDecimal(tAmount));
                                    }
                                }
                            }
                        }
                    } else {
                        // A missing amount view returns from the whole method. This skips the
                        // remaining slots and the holding request below.
                        if (mZJConfigAmounts[i] == null) {
                            return;
                        }
                        if (cbDNBChecked) {
                            mZJConfigAmounts[i].setText("****");
                        } else {
                            mZJConfigAmounts[i].setText("--");
                        }
                    }
                }

                // Only a non-refresh call with a flagged field requests holding data. If that
                // request yields an empty list, the money data is updated and this method runs
                // once more with true, which cannot recurse again.
                if (!bDNBRefresh) {
                    if (bFieldZQFlag) {
                        mTradeOrderMgr.mQQCCList = PbTradeDetailUtils.detailCCDataAndRequest();
                        if (mTradeOrderMgr.mQQCCList == null || mTradeOrderMgr.mQQCCList.size() <= 0) {
                            mTradeOrderMgr.updateZJData();
                            updateZJView(true);
                        }
                    }
                }
            }
        } else {
            // Without "data", all three amounts show "--", or "****" when masked.
            if (cbDNBChecked) {
                getEquity().setText("****");
                getTvAvailableFund().setText("****");
                getRiskRate().setText("****");
            } else {
                getEquity().setText("--");
                getTvAvailableFund().setText("--");
                getRiskRate().setText("--");
            }
        }
    }

    /**
     * 设置快速交易自定义价格和手数信息
     */
    public void setCustomerPriceAndVolume(PbTradeOrderCodePriceKeyBoard priceKeyBoard) {
        // Applies a one-shot custom order stored in the manager. The price type string becomes
        // mSellWTPriceMode, and the custom over-price flag replaces mbIsChaoYiUse.
        if (!TextUtils.isEmpty(mTradeOrderMgr.mCustomerPriceType)) {
            mTradeOrderMgr.mSellWTPriceMode = PbSTD.StringToInt(mTradeOrderMgr.mCustomerPriceType);
            mTradeOrderMgr.mbIsChaoYiUse = mTradeOrderMgr.mCustomerPriceTypeChaoYi;

            String strPrice = "";
            // -1 means an absolute price taken from mCustomerPrice, or empty when none is given.
            if (mTradeOrderMgr.mSellWTPriceMode == -1) { //自定义绝对值
                if (!TextUtils.isEmpty(mTradeOrderMgr.mCustomerPrice)) {
                    strPrice = mTradeOrderMgr.mCustomerPrice;
                } else {
                    strPrice = "";
                }
            } else {
                // Any other mode is used as an index into PbQqSJPopWindow.sKjbjTypesSH, so the
                // parsed type must lie within that array.
                strPrice = PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode];
            }


            // The manager writes the price into the edit box and keyboard before the button prices
            // are redrawn, so the buttons can pick up a typed absolute price.
            mTradeOrderMgr.setPriceEditContent(strPrice, getTradePrice(), priceKeyBoard, this);

            updateOrderPriceBtn(false);
        }
        // The quantity is applied only when a contract is loaded. Without one, price and quantity
        // are both cleared.
        if (mTradeOrderMgr.mOptionData == null) {
            getTradeAmount().setText("");
            getTradePrice().setText("");
        } else {
            if (!TextUtils.isEmpty(mTradeOrderMgr.mCustomerOrderNum)) {
                getTradeAmount().setText(mTradeOrderMgr.mCustomerOrderNum);
            }
        }
        // Clears the custom parameters, so each custom order is applied once.
        mTradeOrderMgr.setCustomerOrderParam("", "", "", false);


    }


    /**
     * Clears the price, then loads the default price mode and over-price flag from the
     * MySettingConfig preferences DefaultOrderMode_QH (default 0) and DefaultOrderMode_CHAOYI_QH
     * (default false).
     */
    public void setInitPriceAndVolume(PbTradeOrderCodePriceKeyBoard priceKeyBoard) {
        getTradePrice().setText("");
        mTradeOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_QH", 0);
        mTradeOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_QH", false);
        // The stored mode indexes sKjbjTypesSH directly, so it must be a valid index there. A
        // stored -1 would throw.
        mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode], getTradePrice(), priceKeyBoard, this);
        updateOrderPriceBtn(false);


        // With a contract, the quantity becomes the default lot count, using the rule also applied
        // in updateHQView.
        if (mTradeOrderMgr.mOptionData == null) {
            getTradeAmount().setText("");
            getTradePrice().setText("");
        } else {
            boolean isExistPriceStep = PbDataTools.isStockQH(mTradeOrderMgr.mOptionData.MarketID, mTradeOrderMgr.mOptionData.GroupFlag);
            int number = PbTradeOrderDefaultCountUtil.getQihuoDefaultOrderCount(mTradeOrderMgr.mOptionData.ExchContractID, !isExistPriceStep);
            getTradeAmount().setText(String.valueOf(number));
        }
    }


    /**
     * Resets the quote rows to the IDS_QH_NULL string and the button prices to "--", then clears
     * the limit and margin labels. The second close button's price is not touched.
     */
    public void clearPrices() {

        getLatestPrice().setText(getResources().getString(R.string.IDS_QH_NULL));
        getLatestPriceFloating().setText(getResources().getString(R.string.IDS_QH_NULL));
        getBuyPrice().setText(getResources().getString(R.string.IDS_QH_NULL));
        getBuyQuantity().setText(getResources().getString(R.string.IDS_QH_NULL));
        getSellPrice().setText(getResources().getString(R.string.IDS_QH_NULL));
        getSellQuantity().setText(getResources().getString(R.string.IDS_QH_NULL));

        // The no-data colours are the theme's equal colour for the latest price, its up colour for
        // the buy row and its down colour for the sell row.
        getLatestPrice().setTextColor(PbThemeManager.getInstance().getEqualColor());
        getLatestPriceFloating().setTextColor(PbThemeManager.getInstance().getEqualColor());
        getBuyPrice().setTextColor(PbThemeManager.getInstance().getUpColor());
        getBuyQuantity().setTextColor(PbThemeManager.getInstance().getUpColor());
        getSellPrice().setTextColor(PbThemeManager.getInstance().getDownColor());
        getSellQuantity().setTextColor(PbThemeManager.getInstance().getDownColor());

        getPriceOnTheBuyBtn().setText("--");
        getPriceOnTheSellBtn().setText("--");
        getPriceOnTheClosingBtn().setText("--");

        updateZDTView(null);
        showBaozhengJinView(null);

    }

    /**
     * These private getters share their fields with updateOrderPriceBtn, so whichever runs first
     * does the lookup.
     */
    private TextView getPriceOnTheBuyBtn() {
        if (tvBuyPriceOnTheBtn == null) {
            tvBuyPriceOnTheBtn = (TextView) findViewById(R.id.tv_btn_buy_price);
        }
        return tvBuyPriceOnTheBtn;
    }

    private TextView getPriceOnTheSellBtn() {
        if (tvSellPriceOnTheBtn == null) {
            tvSellPriceOnTheBtn = (TextView) findViewById(R.id.tv_btn_sell_price);
        }
        return tvSellPriceOnTheBtn;
    }

    private TextView getPriceOnTheClosingBtn() {
        if (tvClosePriceOnTheBtn == null) {
            tvClosePriceOnTheBtn = (TextView) findViewById(R.id.tv_btn_close);
        }
        return tvClosePriceOnTheBtn;
    }

    public LinearLayout llAccountContainer;

    /**
     * Container of the account name in the title bar, looked up on first use.
     */
    public ViewGroup getAccountNameContainer() {
        if (llAccountContainer == null) {
            llAccountContainer = (LinearLayout) findViewById(R.id.ll_account_name_container);
        }
        return llAccountContainer;
    }


    public ImageView ivBack;

    public View getIvBack() {
        if (ivBack == null) {
            ivBack = (ImageView) findViewById(R.id.iv_back);
        }

        return ivBack;
    }

    public ImageView ivMenu;

    public View getIvMenu() {
        if (ivMenu == null) {
            ivMenu = (ImageView) findViewById(R.id.iv_menu);
        }

        return ivMenu;
    }

    public ImageView ivRefresh;

    public View getIvRefresh() {
        if (ivRefresh == null) {
            ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
        }

        return ivRefresh;
    }

    /**
     * Writes the title-bar account name, the only place that tvAccountName's text is set through
     * its own getter.
     */
    public void setCurrentUser(String accountName) {
        getAccountName().setText(accountName);
    }

    private TextView getAccountName() {
        if (tvAccountName == null) {
            tvAccountName = (TextView) findViewById(R.id.tv_pb_trade_account_name);
        }

        return tvAccountName;
    }


    /**
     * Also caches mDrawerLayout, which showDrawerGuidePop and openDrawer use directly. One of
     * those callers must run after this getter.
     */
    public DrawerLayout getDrawer() {
        if (mDrawerLayout == null) {
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        }
        return mDrawerLayout;
    }

    private View transTypeDiv1;

    /**
     * Shown or hidden by onCheckedChanged, setAllTransTypeDividerShown and setTradeManagementMode.
     */
    public View getTransTypeDivider1() {
        if (transTypeDiv1 == null) {
            transTypeDiv1 = findViewById(R.id.transtype_div_1);
        }

        return transTypeDiv1;
    }

    private View transTypeDiv2;

    public View getTransTypeDivider2() {
        if (transTypeDiv2 == null) {
            transTypeDiv2 = findViewById(R.id.transtype_div_2);
        }

        return transTypeDiv2;
    }


    //设置 合约列表最大显示个数为5个
    public void setupContractNameHeight() {
        // Caps the suggestion list at five rows of pb_trade_search_result_item_height each, so its
        // height is at most five item heights.
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.pb_trade_search_result_item_height);
        getContractName().setMaxShowCount(5);
        getContractName().setItemHeight(itemHeight);
    }


    /**
     * The 3dp border used in three-key mode. It is created in delayedInit and recreated in
     * onThemeChanged.
     */
    public Drawable tvTextViewBorder;

    /**
     * True for any non-empty text, including text that is not a valid price.
     */
    public boolean hasTradePrice() {
        String price = getTradePrice().getText().toString();
        return (price.length() > 0);
    }

    /**
     * Repaints the base colours, then calls the custom views' own theme hooks. tvLower, tvUpper
     * and tvBZJ are used without null checks, so they must have been looked up.
     */
    @Override
    public void onThemeChanged() {
        initViewColors();
        ((PbRoundColorRelativeLayout) findViewById(R.id.rl_btn_buy)).onThemeChanged();
        ((PbRoundColorRelativeLayout) findViewById(R.id.rl_btn_sell)).onThemeChanged();
        setCloseBtnEnableColors();
        ((PbThemeView) findViewById(R.id.view_sep)).onThemeChanged();
        ((PbThemeView) findViewById(R.id.line_sep_down)).onThemeChanged();
        ((PbThemeView) findViewById(R.id.line_sep_down_tab)).onThemeChanged();
        getRLTabLayout().onThemeChanged();
        getDrawerMenu().onThemeChanged();
        // The border is rebuilt with the new theme colours and reapplied only in three-key mode,
        // matching setTradeKeysMode.
        tvTextViewBorder = PbThemeManager.getInstance().createBackgroundRectShape(3.0F, "c_6_4", "c_6_6");
        if (mTradeOrderMgr.mKeysMode == 1) {
            getContractNameWrapper().setBackground(tvTextViewBorder);
        } else {
            getContractNameWrapper().setBackground(null);
        }
        // Notifying the adapter makes the suggestion rows rebind, so they pick up the new colours.
        ListAdapter adapter = getSearchResultList().getAdapter();
        if (adapter != null && adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
        tvLower.onThemeChanged();
        tvUpper.onThemeChanged();
        tvBZJ.onThemeChanged();
    }

    /**
     * Does nothing until getDrawer has cached mDrawerLayout.
     */
    public void openDrawer() {
        if (mDrawerLayout != null) {
            // Only a closed drawer is opened. The menu's open() runs first so its content is ready
            // before the drawer slides in from the END edge.
            if (!mDrawerLayout.isDrawerOpen(Gravity.END)) {
                if (getDrawerMenu() != null) {
                    getDrawerMenu().open();
                }
                mDrawerLayout.openDrawer(Gravity.END);
            }
        }
    }
}
