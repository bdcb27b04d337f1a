/*
 * Drives an order-entry panel that opens a futures position with stop-loss and stop-gain price
 * differences attached. It themes the inflated layout, finds and caches child views on first use,
 * and fills them from state held in the shared TradeZSOrderManager: the selected contract's quote,
 * the open-able quantities, the price mode and the account fund record. Data flows both ways. The
 * holder writes direction, price mode, price step and decimal count into the manager, and the
 * manager's loss and gain calculations take the holder as an argument so they can read its fields.
 * The expected call order is assignViews, then delayedInit once the views exist, then
 * initZJConfigData before any updateZJView; updateHQView refreshes the panel after quote or fund
 * updates. A stop-loss type flag switches between two modes and chooses the label and the
 * loss-hint wording.
 */
package com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoCompleteTextView;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.PbRoundTextView;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.keyboard.PbNewQHStockZMKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendFrame;
import com.galrero.pbmobile.search.PbStockSearchActivity;
import com.galrero.pbmobile.settings.PbPresetZSZYSettingActivity;
import com.galrero.pbmobile.settings.PbPresetZSZYSpreadManager;
import com.galrero.pbmobile.trade.PbTradeOrderDefaultCountUtil;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbOpenZSHelper;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.TradeZSOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhCCView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhMxView;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeZJRecord;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * View holder for the stop-loss open-order layout. It is registered as the listener for the
 * long/short direction RadioGroup and for clicks on the clear-contract icon, so onCheckedChanged
 * and onClick below receive those events.
 */
public class PbTradeZSOrderViewHolder extends BaseViewHolder<PbBaseActivity> implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * TYPE_FDZS and TYPE_JCZS are the only values zskcType takes in this code; the click toggle in
     * delayedInit swaps between them, and initZSKCView and setLossHintText branch on them.
     */
    private static final int TYPE_FDZS = 0;
    private static final int TYPE_JCZS = 1;
    private static final int TYPE_JCZY = 2;

    public View bottomDivider;
    public View rightDivider;
    public RelativeLayout rlAvailableQuantityWrapper;
    public RelativeLayout rlPriceAndQuantityWrapper;
    public RelativeLayout rlTransactionDirection;
    public PbAutoCompleteTextView tvContractName;
    public TextView tvNewPrice;
    public TextView tvNewPriceFloating;
    public TextView tvBuyPrice;
    public TextView tvSellPrice;
    public TextView tvBuyQuantity;
    public TextView tvSellQuantity;
    public RelativeLayout rlBtnBuy;
    public RelativeLayout rlBtnSell;
    public ImageView ivAddPrice;
    public ImageView ivReducePrice;
    public EditText etTradePrice;
    public ImageView ivAddAmount;
    public ImageView ivReduceAmount;
    public EditText etTradeAmount;
    public ImageView ivFokFak;
    public TextView tv2KeysBuyOrOffsetAmountTag;
    public TextView tv2KeysBuyOrOffsetAmount;
    public TextView tv2KeysSellOrOffsetAmountTag;
    public TextView tv2KeysSellOrOffsetAmount;
    /**
     * Pixel offset computed by refreshSearchLayoutMarginTop and applied as the top margin of the
     * contract search container; public so callers can read the last value computed.
     */
    public float searchLayoutTopMargin;
    private TextView tvEquityTag;
    private TextView tvEquity;
    private TextView tvRiskRateTag;
    private TextView tvRiskRate;
    private TextView tvAvailableFund;
    private TextView tvAvailableFundTag;
    /**
     * Parallel arrays filled by initZJConfigData: entry i of mZJConfigTexts is the label and entry
     * i of mZJConfigAmounts is the value for record i of the manager's fund list. updateZJView
     * reads them without a null check, so initZJConfigData must run first.
     */
    private TextView[] mZJConfigTexts;
    private TextView[] mZJConfigAmounts;
    public RadioGroup rgTransType;
    public ImageView ivClearContract;
    private LinearLayout llContractWrapper;
    private RelativeLayout llContractContainerActual;
    private CheckBox cb_mima_display;
    private PbRoundTextView zsOpenBtn;
    private EditText etStopLossPriceDiff;
    private EditText etStopGainPriceDiff;
    private PbTextView ptvZSKCType;
    /**
     * Shared order state (selected contract, direction, price mode, quantities, fund data). Only
     * getStockRecord and updateMinStep check it for null; every other method dereferences it, so
     * the constructor must receive a non-null manager.
     */
    TradeZSOrderManager mTradeOrderMgr;

    /**
     * Starting value only; delayedInit overwrites it from the preset setting, and tapping the type
     * label toggles it.
     */
    private int zskcType = TYPE_JCZS;//价差止损

    private int zyType = TYPE_JCZY;

    private PbTextView ptvMinStep;

    private PbTextView ptvLostHint;

    private PbTextView ptvGainHint;

    private View transTypeDiv1;

    private ListView searchResultListView;
    /**
     * Exposed through getCountKeyboardAssetsModeEnable; onCheckedChanged clears it only for the
     * sell radio in two-key mode.
     */
    boolean bCountKeyboardAssetsEnable = true;
    /**
     * Makes the contract-name touch handler call keyboard.ResetKeyboard once per loaded contract;
     * updateHQView sets it back to true whenever a quote-driven refresh loads a contract.
     */
    private boolean resetKeyBoard = true;

    /**
     * Only stores the manager; views are looked up later because the layout from getViewResId may
     * not be inflated yet.
     */
    public PbTradeZSOrderViewHolder(PbBaseActivity context, TradeZSOrderManager manager) {
        super(context);
        mTradeOrderMgr = manager;
    }

    /**
     * Applies theme colours only. View fields are filled lazily by the getters or by delayedInit,
     * not here.
     */
    @Override
    protected void assignViews(View view) {
        initViewColors();
    }

    /**
     * 对全部的view进行颜色初始化
     */
    public void initViewColors() {
        // Each colour is looked up by theme id through PbThemeManager on every call, so running
        // initViewColors again after a theme switch recolours the whole panel.
        findViewById(R.id.rl_zskc_parent).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_4"));

        //账户状态
        findViewById(R.id.rl_account_status).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_5"));
        ((TextView) findViewById(R.id.tv_equity_tag)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_17"));
        ((TextView) findViewById(R.id.tv_equity)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_17"));
        ((TextView) findViewById(R.id.tv_avaliable_tag)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_17"));
        ((TextView) findViewById(R.id.tv_avaliable)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_17"));
        ((TextView) findViewById(R.id.tv_risk_rate_tag)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_17"));
        ((TextView) findViewById(R.id.tv_risk_rate)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_17"));
        findViewById(R.id.divider_account_status).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_6"));
        //合约信息
        findViewById(R.id.rl_contract_info).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_4"));
        ((TextView) findViewById(R.id.tv_contract_name)).setHintTextColor(PbThemeManager.getInstance().getColorById("c_1_8"));
        findViewById(R.id.v_contranct_name_right_divider).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_6"));
        findViewById(R.id.v_contract_name_bottom_divider).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_6"));
        //下单方式
        initRaidoOnCheckColor();
        //多空方向
        findViewById(R.id.transtype_div_1).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_6"));
        findViewById(R.id.v_transaction_type_right_divider).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_6"));
        //最新价
        ((TextView) findViewById(R.id.tv_desc_new)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        ((TextView) findViewById(R.id.tv_new_price)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_16"));
        ((TextView) findViewById(R.id.tv_new_floating)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_16"));
        //卖
        ((TextView) findViewById(R.id.tv_desc_sell)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        ((TextView) findViewById(R.id.tv_sell_price)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_3"));
        ((TextView) findViewById(R.id.tv_sell_quantity)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_3"));
        //买
        ((TextView) findViewById(R.id.tv_desc_buy)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        ((TextView) findViewById(R.id.tv_buy_price)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_2"));
        ((TextView) findViewById(R.id.tv_buy_quantity)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_2"));
        findViewById(R.id.divider_contract_info).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_6"));
        //价格数量调整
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

        //合约搜索部分
        getContractNameContainerActual().setClickable(true);
        // The search-result list divider is picked per theme: the black theme gets its own
        // drawable resource.
        findViewById(R.id.rl_trade_qh_contract_search_result_layout).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_3"));
        getSearchResultList().setDivider(ContextCompat.getDrawable(getActivity(), PbThemeManager.getInstance().isBlackTheme() ? R.drawable.pb_shape_qh_contract_name_search_list_divider_black : R.drawable.pb_shape_qh_contract_name_search_list_divider));
        // Rounded rectangle with a 4.0F corner radius, built from two theme colour ids, behind the
        // contract name input.
        findViewById(R.id.ll_contract_name_wrapper).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(4.0F, "c_7_1", "c_3_3"));
        findViewById(R.id.pb_qh_contract_name_search_result_line).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_6"));
        ((TextView) findViewById(R.id.tv_contract_name)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        ((TextView) findViewById(R.id.tv_contract_name)).setHintTextColor(PbThemeManager.getInstance().getColorById("c_1_8"));


    }

    /**
     * Both direction radios get a state-list background that differs only in the checked colour
     * (c_6_1 for buy, c_6_2 for sell) and shares c_6_4 when unchecked, plus one shared text colour
     * list.
     */
    private void initRaidoOnCheckColor() {
        ((RadioButton) findViewById(R.id.rb_buy_pos)).setBackground(createStateListDrawable("c_6_1", "c_6_4"));
        ((RadioButton) findViewById(R.id.rb_sell_pos)).setBackground(createStateListDrawable("c_6_2", "c_6_4"));

        ColorStateList colorStateList = createColorStateList();
        ((RadioButton) findViewById(R.id.rb_buy_pos)).setTextColor(colorStateList);
        ((RadioButton) findViewById(R.id.rb_sell_pos)).setTextColor(colorStateList);
    }

    /**
     * Order matters in a ColorStateList: the first state set that matches wins. Checked+enabled
     * comes first, then unchecked+enabled, and the lone "not enabled" entry catches any disabled
     * radio whether or not it is checked.
     */
    private ColorStateList createColorStateList() {
        int[][] states = {
                new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, // 选中
                new int[]{-android.R.attr.state_checked, android.R.attr.state_enabled}, // 未选中
                new int[]{-android.R.attr.state_enabled} // 不可用
        };

        int[] colors = {
                PbThemeManager.getInstance().getColorById("c_1_5"),  // 选中
                PbThemeManager.getInstance().getColorById("c_1_6"),  // 未选中
                PbThemeManager.getInstance().getColorById("c_4_18")   // 不可用
        };

        return new ColorStateList(states, colors);
    }

    /**
     * A new drawable is built per call, so each radio owns its own instance; a drawable with state
     * sets must not be shared between views.
     */
    private StateListDrawable createStateListDrawable(String selectColorId, String unSelectedColorId) {
        StateListDrawable drawable = new StateListDrawable();
        ColorDrawable selectedColor = new ColorDrawable(PbThemeManager.getInstance().getColorById(selectColorId));
        ColorDrawable unSelectedColor = new ColorDrawable(PbThemeManager.getInstance().getColorById(unSelectedColorId));
        // Checked and unchecked entries together cover every state, so the background is never
        // left without a matching drawable.
        drawable.addState(new int[]{android.R.attr.state_checked}, selectedColor);
        drawable.addState(new int[]{-android.R.attr.state_checked}, unSelectedColor);
        return drawable;
    }

    /**
     * ViewHolder派生类在所有按钮都显示之后的初始化操作
     */
    public void delayedInit() {
        // Each lookup runs only while its field is still null, so repeated calls do not look views
        // up again. The listeners and the stop-difference defaults below are set on every call,
        // though.
        if (rlTransactionDirection == null) {
            rlTransactionDirection = findViewById(R.id.rl_transaction_type);
        }
        if (rightDivider == null) {
            rightDivider = findViewById(R.id.v_contranct_name_right_divider);
        }
        if (bottomDivider == null) {
            bottomDivider = findViewById(R.id.v_contract_name_bottom_divider);
        }
        if (tvContractName == null) {
            tvContractName = findViewById(R.id.tv_contract_name);
        }
        if (cb_mima_display == null) {
            cb_mima_display = (CheckBox) findViewById(R.id.cb_mima_display);
            // Toggling the checkbox re-renders the fund values masked ("****") or in plain text.
            // It passes false, so the render may also start a position-data request.
            cb_mima_display.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView.getId() == cb_mima_display.getId()) {
                        updateZJView(false);
                    }
                }

            });
        }
        if (rlPriceAndQuantityWrapper == null) {
            rlPriceAndQuantityWrapper = findViewById(R.id.rl_2key_price_quantity_wrapper);
        }
        if (rlAvailableQuantityWrapper == null) {
            rlAvailableQuantityWrapper = findViewById(R.id.rl_avaliable_quantities);
        }
        if (rgTransType == null) {
            rgTransType = (RadioGroup) findViewById(R.id.rg_transaction_type);
        }

        // Routes direction changes to onCheckedChanged below; setTransTypeChecked relies on this
        // to keep the manager in sync.
        getRgTransType().setOnCheckedChangeListener(this);

        getClearTextBtn().setOnClickListener(this);

        // The stop-loss difference field is coloured and its cursor moved to the end of its text
        // only when first found here; getEtStopLossPriceDiff does the colouring but not the cursor
        // move.
        if (etStopLossPriceDiff == null) {
            etStopLossPriceDiff = (EditText) findViewById(R.id.stoploss_price_diff);
            etStopLossPriceDiff.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            etStopLossPriceDiff.setSelection(etStopLossPriceDiff.getText().length());
        }

        if (etStopGainPriceDiff == null) {
            etStopGainPriceDiff = (EditText) findViewById(R.id.stopgain_price_diff);
            etStopGainPriceDiff.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            etStopGainPriceDiff.setSelection(etStopLossPriceDiff.getText().length());
        }

        // Tapping the type label flips between the two stop-loss types and redraws the label and
        // the loss hint; the stop-gain hint is left unchanged.
        getZSKCTypeView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zskcType == TYPE_FDZS) {
                    zskcType = TYPE_JCZS;
                } else {
                    zskcType = TYPE_FDZS;
                }
                initZSKCView();
            }
        });

        // Both difference fields start from the preset spreads for the current contract, or "0"
        // when no positive preset exists (see getDefaultZSJiaCha).
        getEtStopLossPriceDiff().setText(getDefaultZSJiaCha());
        getEtStopGainPriceDiff().setText(getDefaultZYJiaCha());


        // The preset setting decides the starting type, so a type chosen earlier by tapping is
        // replaced each time delayedInit runs.
        if (PbPresetZSZYSettingActivity.isSpreadZSZY()) {
            zskcType = TYPE_JCZS;
        } else {
            zskcType = TYPE_FDZS;
        }

        // Must follow the assignment above so that both the label and the loss-hint format match
        // the chosen type.
        initZSKCView();

        initZYView();
    }

    /**
     * Returns the preset stop-loss spread for the current contract and trade code, but only when
     * it parses to a value above zero. For example, a preset of "5" gives "5", while a missing
     * preset or one that parses to 0 or below gives "0".
     */
    private String getDefaultZSJiaCha() {
        PbPresetZSZYSpreadManager.ZSZYSpread spread = PbOpenZSHelper.getInstance().getSettingOpenZSZY(getStockRecord(), getTradeCode());
        if (spread != null) {
            if (PbSTD.StringToValue(spread.zsSpread) > 0) {
                return spread.zsSpread;
            }
        }
        return "0";
    }

    /**
     * Same rule as getDefaultZSJiaCha, applied to the stop-gain spread: only a value that parses
     * above zero is returned, otherwise "0".
     */
    private String getDefaultZYJiaCha() {
        PbPresetZSZYSpreadManager.ZSZYSpread spread = PbOpenZSHelper.getInstance().getSettingOpenZSZY(getStockRecord(), getTradeCode());
        if (spread != null) {
            if (PbSTD.StringToValue(spread.zySpread) > 0) {
                return spread.zySpread;
            }
        }
        return "0";
    }

    /**
     * Null-safe read of the selected contract record; null means no contract is chosen.
     */
    private PbStockRecord getStockRecord() {
        if (mTradeOrderMgr != null) {
            return mTradeOrderMgr.mOptionData;
        }

        return null;
    }

    /**
     * Maps the selected contract's quote identifiers (contract id, exchange contract id, market)
     * to a trade code through the current trade data. Returns null when no contract is selected;
     * unlike getStockRecord it dereferences the manager directly.
     */
    private String getTradeCode() {
        if (mTradeOrderMgr.mOptionData != null) {
            return PbJYDataManager.getInstance().getCurrentTradeData().GetTradeCodeFromHQCode(mTradeOrderMgr.mOptionData.ContractID, mTradeOrderMgr.mOptionData.ExchContractID, mTradeOrderMgr.mOptionData.MarketID);
        }
        return null;
    }

    /**
     * Clear-contract tap. The record is cleared before the hint text and the minimum step are
     * refreshed, so both show the no-contract placeholders. The difference fields are then emptied
     * and locked.
     */
    @Override
    public void onClick(View view) {
        if (view == getClearTextBtn()) {
            getContractName().setText("");
            mTradeOrderMgr.mOptionData = null;
            // This check fires onCheckedChanged when the selection changes; updateKMSLView then
            // returns early because the record is already null. Nothing happens here while auto
            // trade mode is on.
            setTransTypeChecked(0);
            setPriceAddAndMinusBtnEnable(false);
            setAmountAddAndMinusBtnEnable(false);
            updateStopLossGainTipText();
            updateMinStep();
            enableStopLossPriceDiff(false);
            enableStopGainPriceDiff(false);

        }
    }

    /**
     * 清除RadioGroup的选中情况
     */
    private void clearCheck(RadioGroup rgNewTransactionType) {
        if (rgNewTransactionType == null) {
            return;
        }
        rgNewTransactionType.clearCheck();
        refreshRadiosDrawableState(rgNewTransactionType);
    }

    /**
     * Only RadioButton children are refreshed; other children such as dividers are skipped.
     */
    private void refreshRadiosDrawableState(RadioGroup radioGroup) {
        if (radioGroup == null) {
            return;
        }
        if (radioGroup.getChildCount() < 0) {
            return;
        }
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View view = radioGroup.getChildAt(i);
            if (view instanceof RadioButton) {
                view.refreshDrawableState();
            }
        }
    }

    //多空方向
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Reset to true first so that the buy branch and any other id end enabled; only the sell
        // branch below clears it again, and in three-key mode the setter ignores the argument.
        setCountKeyboardAssetsModeEnable(true);// 只有空仓调整键盘才能禁用
        // Events from any other RadioGroup are ignored.
        if (radioGroup == rgTransType) {
            if (i == R.id.rb_buy_pos) {
                // m2Key3CheckModule records the direction: 0 for buy, 1 for sell.
                // setBuySellOpenBtn and the manager's hint calculations read it.
                mTradeOrderMgr.m2Key3CheckModule = 0;
                updateKMSLView(mTradeOrderMgr.mKMSL);
                setBuySellOpenBtn();
            } else if (i == R.id.rb_sell_pos) {
                mTradeOrderMgr.m2Key3CheckModule = 1;
                updateKMSLView(mTradeOrderMgr.mKMSL);
                setBuySellOpenBtn();
                setCountKeyboardAssetsModeEnable(false);
            }
            // The loss and gain hints depend on the direction, so both are recomputed after every
            // change.
            updateStopLossGainTipText();
        }
    }

    /**
     * mKeysMode 0 is treated as two-key mode; any other value counts as three-key.
     */
    private boolean isTwoKeyMode() {
        return mTradeOrderMgr.mKeysMode == 0;
    }

    /**
     * Only two-key mode honours the argument. Otherwise the flag is forced to true, so selling in
     * three-key mode does not turn it off.
     */
    private void setCountKeyboardAssetsModeEnable(boolean enable) {
        if (isTwoKeyMode()) {
            bCountKeyboardAssetsEnable = enable;
        } else {
            // 3Key模式永远为true
            bCountKeyboardAssetsEnable = true;
        }
    }

    public boolean getCountKeyboardAssetsModeEnable() {
        return bCountKeyboardAssetsEnable;
    }

    public void setAllTransTypeDividerShown(boolean shown) {
        // Shown maps to VISIBLE and hidden maps to GONE, so a hidden divider also gives up its
        // layout space.
        int visibility = shown ? View.VISIBLE : View.GONE;
        getTransTypeDivider1().setVisibility(visibility);
    }

    /**
     * 布置最新价显示内容
     */
    public void setNewPrice(String price) {
        // The simple setters below share one pattern: find the view on first use, cache it in its
        // public field, then set the text.
        if (tvNewPrice == null) {
            tvNewPrice = findViewById(R.id.tv_new_price);
        }
        tvNewPrice.setText(price);
    }

    /**
     * 布置最新价涨跌显示内容
     */
    public void setNewPriceFloating(String price) {
        if (tvNewPriceFloating == null) {
            tvNewPriceFloating = findViewById(R.id.tv_new_floating);
        }
        tvNewPriceFloating.setText(price);
    }

    /**
     * 布置卖价显示
     */
    public void setSellPrice(String price) {
        if (tvSellPrice == null) {
            tvSellPrice = findViewById(R.id.tv_sell_price);
        }
        tvSellPrice.setText(price);
    }

    /**
     * 布置卖量显示
     */
    public void setSellQuantity(String quantity) {
        if (tvSellQuantity == null) {
            tvSellQuantity = findViewById(R.id.tv_sell_quantity);
        }
        tvSellQuantity.setText(quantity);
    }

    /**
     * 布置买量显示
     */
    public void setBuyQuantity(String quantity) {
        if (tvBuyQuantity == null) {
            tvBuyQuantity = findViewById(R.id.tv_buy_quantity);
        }
        tvBuyQuantity.setText(quantity);
    }

    /**
     * 调整三键模式和两键模式下的显示样子
     */
    public void setTradeKeysMode(int keysMode) {
        // Stores the mode but builds the same layout for every mode: dividers and the direction
        // row shown, and the price/quantity row and the available-quantity row weighted 825:255.
        // rlPriceAndQuantityWrapper, rlAvailableQuantityWrapper and the dividers are used
        // directly, so delayedInit must have run first.
        mTradeOrderMgr.mKeysMode = keysMode;
        LinearLayout.LayoutParams llpParams = (LinearLayout.LayoutParams) rlPriceAndQuantityWrapper.getLayoutParams();
        LinearLayout.LayoutParams llpBaseTradeQHParams = (LinearLayout.LayoutParams) rlAvailableQuantityWrapper.getLayoutParams();
        // The wrapper's rounded background set in initViewColors is removed here.
        getContractNameWrapper().setBackground(null);
        rightDivider.setVisibility(View.VISIBLE);
        bottomDivider.setVisibility(View.VISIBLE);
        rlTransactionDirection.setVisibility(View.VISIBLE);
        llpParams.weight = 825;
        llpBaseTradeQHParams.weight = 255;
        rlPriceAndQuantityWrapper.setLayoutParams(llpParams);
        rlAvailableQuantityWrapper.setLayoutParams(llpBaseTradeQHParams);

        // The search container's offset depends on the rows above it, so it is recomputed after
        // each layout change.
        refreshSearchLayoutMarginTop();
    }

    public void refreshSearchLayoutMarginTop() {
        ViewGroup.MarginLayoutParams searchLayoutParams = (ViewGroup.MarginLayoutParams) getContractNameContainerActual().getLayoutParams();
        View transTypeView = findViewById(R.id.rl_transaction_type);
        View setPriceAndQuantityView = findViewById(R.id.ll_set_price_and_quantity);
        View contractInfo = findViewById(R.id.divider_contract_info);
        // The offset is built from the price/quantity block's top minus the contract-info divider
        // height. For example, with top = 300 and a divider height of 1, the margin is 299; if the
        // direction row is visible with height 48 and the bottom divider is 1, it becomes 299 − 1
        // − 48 = 250. The measured values come from the last layout pass, so the result is 0-based
        // until the views have been laid out.
        searchLayoutTopMargin = setPriceAndQuantityView.getTop() - contractInfo.getMeasuredHeight();
        if (transTypeView.getVisibility() == View.VISIBLE) {
            searchLayoutTopMargin = searchLayoutTopMargin - bottomDivider.getMeasuredHeight() - transTypeView.getMeasuredHeight();
        }

        PbLog.d("search layout margin top：" + searchLayoutTopMargin);
        // The fraction is truncated to whole pixels.
        searchLayoutParams.topMargin = (int) searchLayoutTopMargin;
        getContractNameContainerActual().setLayoutParams(searchLayoutParams);
    }

    /**
     * 根据当前的按键模式刷新显示
     */
    public void invalidateByCurrentKeysMode() {
        // Re-applies the stored mode, which re-applies the layout weights and the search margin.
        setTradeKeysMode(mTradeOrderMgr.mKeysMode);
    }

    /**
     * 设置买卖方向
     *
     * @param type 0 = 买，1 = 卖
     */
    public void setTransTypeChecked(int type) {
        // In auto trade mode the caller's direction is ignored and neither the radio nor the
        // manager changes.
        if (mTradeOrderMgr.mbTradeModeAuto) {
            return;
        }
        // Checking a radio also fires onCheckedChanged, which sets m2Key3CheckModule itself and
        // updates the quantities and button text; the explicit assignments keep the manager right
        // even when the radio was already checked and no event fires.
        if (type == 0) {
            rgTransType.check(R.id.rb_buy_pos);
            mTradeOrderMgr.m2Key3CheckModule = 0;
        } else if (type == 1) {
            rgTransType.check(R.id.rb_sell_pos);
            mTradeOrderMgr.m2Key3CheckModule = 1;
        } else {
            rgTransType.check(R.id.rb_buy_pos);
            mTradeOrderMgr.m2Key3CheckModule = 0;
        }
    }

    @Override
    protected int getViewResId() {
        return R.layout.pb_trade_zskc;
    }

    /*******************************以下为调用方能直接获取的最小的List************************************/

    /**
     * 因为包括ListView、搜索图标在内的，显示在合约输入框下方的内容全都是自己布置，向外提供搜索框下方的线性布局
     */
    public LinearLayout getContractNameWrapper() {
        // The lazy getters below all cache on first lookup; a later lookup with a different id is
        // never made for the same field.
        if (llContractWrapper == null) {
            llContractWrapper = (LinearLayout) findViewById(R.id.ll_contract_name_wrapper);
        }
        return llContractWrapper;
    }

    public RelativeLayout getContractNameContainerActual() {
        if (llContractContainerActual == null) {
            llContractContainerActual = (RelativeLayout) findViewById(R.id.rl_trade_qh_contract_search_contain);
        }
        return llContractContainerActual;
    }

    /**
     * 布置买价显示
     */
    public void setBuyPrice(String price) {
        if (tvBuyPrice == null) {
            tvBuyPrice = findViewById(R.id.tv_buy_price);
        }
        tvBuyPrice.setText(price);
    }

    /**
     * 获得合约名字输入框，会到合约搜索adapter中取下拉条目
     */
    public PbAutoCompleteTextView getContractName() {
        // The drop-down anchor, zero offset and width are set only on the call that first finds
        // the view here; if delayedInit found the view first, this setup is not run.
        if (tvContractName == null) {
            tvContractName = findViewById(R.id.tv_contract_name);
            // Anchor the search result drop-down to the contract name container.
            tvContractName.setDropDownAnchor(R.id.rl_contract_name_container);
            tvContractName.setPopOffsetTo0();
            tvContractName.setDropDownWidth((int) (getResources().getDimension(R.dimen.pb_trade_search_result_total_width)));
        }
        return tvContractName;
    }

    public ListView getSearchResultList() {
        if (searchResultListView == null) {
            searchResultListView = (ListView) findViewById(R.id.pb_qh_contract_name_search_result_list);
        }
        return searchResultListView;
    }

    /**
     * Watchers are added, not replaced, so each call adds one more listener to the contract name
     * field.
     */
    public void addOnOptionChooseTextChangeListener(TextWatcher textWatcher) {
        getContractName().addTextChangedListener(textWatcher);
    }

    public ImageView getClearTextBtn() {
        if (ivClearContract == null) {
            ivClearContract = findViewById(R.id.iv_newtrade_clear_contract_name);
        }
        return ivClearContract;
    }

    /**
     * Uses tvContractName directly, so delayedInit or getContractName must have filled the field
     * first. On finger-up it shows any pending suggestions, sets the threshold to 1 so one typed
     * character starts filtering, turns off the system input type and hides the soft keyboard, and
     * then shows the custom keyboard at the bottom of the panel root.
     */
    public void setContractNameOnTouchListener(final PbNewQHStockZMKeyBoard keyboard, final Activity activity) {
        tvContractName.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The suggestion list is reopened only when there is text and the field's
                // completion flag is set.
                if (!(tvContractName.getText().length() == 0) && tvContractName.getCompleteBooleanFlag()) {
                    tvContractName.showDropDown();
                }
                tvContractName.setThreshold(1);
                tvContractName.setInputType(InputType.TYPE_NULL);
                PbTradeDetailUtils.hideSoftInputMethod(tvContractName, activity);
                // The keyboard is reset only on the first tap after a contract is loaded; later
                // taps keep the keyboard's current state.
                if (resetKeyBoard) {
                    keyboard.ResetKeyboard(tvContractName);
                    resetKeyBoard = false;
                }
                keyboard.setOutsideTouchable(true);
                keyboard.setFocusable(false);
                keyboard.showAtLocation((View) findViewById(R.id.rl_zskc_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            // Returning false lets the field handle the touch as usual as well (focus and cursor
            // placement).
            return false;
        });
    }

    /**
     * Variant that opens the stock search screen instead of a keyboard, with both search-origin
     * extras set to true. The result comes back to the fragment's onActivityResult under request
     * code 1340, so the fragment must check for that same code.
     */
    public void setContractNameOnTouchListener(Fragment fragment, Activity activity) {
        tvContractName.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                tvContractName.setThreshold(1);
                Intent intent = new Intent();
                intent.setClass(activity, PbStockSearchActivity.class);
                intent.putExtra("is_search_form_trade", true);
                intent.putExtra("is_search_form_yun_trade", true);
                fragment.startActivityForResult(intent, 1340);
            }
            return false;
        });
    }

    /**
     * Space left for the search pop-up: screen height minus the title bar, the account-status bar,
     * 41dp of header, a 10dp margin and the system status bar, minus the keyboard height when one
     * is shown. For example, 1920 − 144 − 120 − 123 − 30 − 72 = 1431, and with a 600-pixel
     * keyboard the result is 831. The result can be negative on short screens, and no check is
     * made for that.
     */
    public int getPopupHeight(Activity activity, boolean hasKeyBoard, int keyBordHeight) {
        // Screen height comes from this holder's own activity, while the dp conversions use the
        // activity passed in.
        int screenHeight = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        int titleBarHeight = getResources().getDimensionPixelSize(R.dimen.pb_public_head_height);
        int statusHeight = getResources().getDimensionPixelSize(R.dimen.pb_new_trade_account_status_height);
        int pbAccountCompleteHeight = PbViewTools.dip2px(activity, 41);
        int margin = PbViewTools.dip2px(activity, 10);

        int result = screenHeight - titleBarHeight - statusHeight - pbAccountCompleteHeight - margin - getStatusBarHeight(activity);
        if (hasKeyBoard) {
            result -= keyBordHeight;
        }

        PbLog.d("getPopupHeight,result=" + result + ",height=" + screenHeight + ",titleBarHeight=" + titleBarHeight + ",statusHeight=" + statusHeight + ",keyBordHeight=" + keyBordHeight + ",pbAccountCompleteHeight=" + pbAccountCompleteHeight + ",margin=" + margin + ",statusHeight=" + getStatusBarHeight(activity));
        return result;
    }

    /**
     * Reads the platform "status_bar_height" dimension by name; when the resource is not found,
     * the id is 0 and the height stays 0.
     */
    public int getStatusBarHeight(Activity activity) {
        int statusHeight = 0;
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusHeight = activity.getResources().getDimensionPixelSize(resId);
        }
        PbLog.d("getStatusBarHeight:" + statusHeight);
        return statusHeight;
    }
    /*************************下面是进入页面和输入框选择合约信息时，UI的初始化工作*************************/

    /**
     * 因为选择合约和退出选择时，都会清空UI显示和需要更新UI显示，所以将之抽取成一个方法
     */
    public void clearOptionViews(PbQhCCView cc, PbTradeOrderCodePriceKeyBoard pbTradeOrderCodePriceKeyBoard, PbQhMxView transactionDetailView, PbFFTrendFrame transactionFlowView) {
        // Resets every quote field to the no-data string and no-data colour, the direction to buy,
        // and the price and amount steppers to disabled. The open-able counts are zeroed and
        // shown, and the price format returns to defaults (step 0.01, two decimals, empty step
        // text). The price and amount inputs are reinitialised last, so they already use those
        // defaults.
        String nullStr = getResources().getString(R.string.IDS_QH_NULL);
        setNewPrice(nullStr);
        tvNewPrice.setTextColor(PbThemeManager.getInstance().getNoDataColor());
        setNewPriceFloating(nullStr);
        tvNewPriceFloating.setTextColor(PbThemeManager.getInstance().getNoDataColor());
        setBuyPrice(nullStr);
        setBuyQuantity(nullStr);
        setSellPrice(nullStr);
        setSellQuantity(nullStr);
        setTransTypeChecked(0);
        setPriceAddAndMinusBtnEnable(false);
        setAmountAddAndMinusBtnEnable(false);
        initKMSLAmount();
        // Runs after initKMSLAmount; with no contract selected, updateKMSLView returns at once and
        // the placeholder text stays.
        updateKMSLView(mTradeOrderMgr.mKMSL);
        mTradeOrderMgr.mMinPriceStep = 0.01f;
        mTradeOrderMgr.mStrMinStep = "";
        mTradeOrderMgr.mPriceDotLen = 2;
        setInitPriceAndVolume(pbTradeOrderCodePriceKeyBoard);
    }

    /**
     * Works out the order price from the price mode. With mode -1 and no ChaoYi flag, the typed
     * price is returned. With the flag set, modes 0 and 2 take the opposite side's quote (a buy
     * uses the field shown as the sell price, 73, falling back to 72) and mode 1 takes the latest
     * price (field 5, falling back to 73); each is passed through getPriceByStep with the buy flag
     * as its direction. With the flag set and modes 3 or 4, the result is "". Without the flag,
     * the raw quote is returned with no step rounding, and unknown modes give "".
     */
    public String getPriceEditContent(char orderFlag, boolean bIsBuy) {
        if (mTradeOrderMgr.mOptionData == null) {
            return "";
        }
        String strPrice = "";
        // The ChaoYi branch is entered for any price mode, including -1; with the flag set and
        // mode -1, none of the inner branches match and the result is "".
        if (mTradeOrderMgr.mSellWTPriceMode == -1 || mTradeOrderMgr.mbIsChaoYiUse) {
            if (mTradeOrderMgr.mbIsChaoYiUse) {
                if (mTradeOrderMgr.mSellWTPriceMode == 0 || mTradeOrderMgr.mSellWTPriceMode == 2) {
                    if (bIsBuy) {
                        String strSellPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 73);
                        if (strSellPrice.isEmpty()) {
                            strSellPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 72);
                        }
                        strPrice = PbViewTools.getPriceByStep(strSellPrice, mTradeOrderMgr.mMinPriceStep, true, mTradeOrderMgr.mPriceDotLen);
                    } else {
                        String strBuyPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 72);
                        if (strBuyPrice.isEmpty()) {
                            strBuyPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 73);
                        }
                        strPrice = PbViewTools.getPriceByStep(strBuyPrice, mTradeOrderMgr.mMinPriceStep, false, mTradeOrderMgr.mPriceDotLen);
                    }
                } else if (mTradeOrderMgr.mSellWTPriceMode == 1) {
                    String strNewPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 5);
                    if (strNewPrice.isEmpty()) {
                        strNewPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 73);
                    }

                    if (bIsBuy) {
                        strPrice = PbViewTools.getPriceByStep(strNewPrice, mTradeOrderMgr.mMinPriceStep, true, mTradeOrderMgr.mPriceDotLen);
                    } else {
                        strPrice = PbViewTools.getPriceByStep(strNewPrice, mTradeOrderMgr.mMinPriceStep, false, mTradeOrderMgr.mPriceDotLen);
                    }
                }
            } else {
                strPrice = etTradePrice.getText().toString();

            }
        } else if (mTradeOrderMgr.mSellWTPriceMode == 0 || mTradeOrderMgr.mSellWTPriceMode == 2) {
            String strPriceInput = etTradePrice.getText().toString();
            if (bIsBuy) {
                strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 73);
                if (strPrice.isEmpty()) {
                    strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 72);
                }
            } else {
                strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 72);

                if (strPrice.isEmpty()) {
                    strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 73);
                }

            }
        } else if (mTradeOrderMgr.mSellWTPriceMode == 1) {
            strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 5);
            if (strPrice.isEmpty()) {
                strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 73);
            }
        } else if (mTradeOrderMgr.mSellWTPriceMode == 3) {
            strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 70);
        } else if (mTradeOrderMgr.mSellWTPriceMode == 4) {
            strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 71);
        }

        return strPrice;
    }

    /**
     * @param orderFlag 委托方向标志
     */
    public String getPriceEditContent(char orderFlag) {
        String strPrice = "";
        if (mTradeOrderMgr.mOptionData == null) {
            return "";
        }
        if (mTradeOrderMgr.mSellWTPriceMode == -1 || mTradeOrderMgr.mbIsChaoYiUse) {
            if (mTradeOrderMgr.mbIsChaoYiUse) {
                // In mode 0 a '1' order uses field 72 (shown as the buy price) rounded with
                // direction false, and any other flag uses field 73 (shown as the sell price) with
                // direction true; mode 2 below swaps which field each flag reads.
                if (mTradeOrderMgr.mSellWTPriceMode == 0) {
                    if (orderFlag == '1') {
                        String strBuyPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 72);
                        if (strBuyPrice == null || strBuyPrice.isEmpty() || strBuyPrice.equalsIgnoreCase("--")) {
                            return "0";
                        }
                        strPrice = PbViewTools.getPriceByStep(strBuyPrice, mTradeOrderMgr.mMinPriceStep, false, mTradeOrderMgr.mPriceDotLen);
                    } else {
                        String strSellPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 73);
                        if (strSellPrice == null || strSellPrice.isEmpty() || strSellPrice.equalsIgnoreCase("--")) {
                            return "0";
                        }
                        strPrice = PbViewTools.getPriceByStep(strSellPrice, mTradeOrderMgr.mMinPriceStep, true, mTradeOrderMgr.mPriceDotLen);
                    }
                } else if (mTradeOrderMgr.mSellWTPriceMode == 1) {
                    if (orderFlag == '1') {
                        String strNewPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 5);
                        if (strNewPrice == null || strNewPrice.isEmpty() || strNewPrice.equalsIgnoreCase("--")) {
                            return "0";
                        }
                        strPrice = PbViewTools.getPriceByStep(strNewPrice, mTradeOrderMgr.mMinPriceStep, false, mTradeOrderMgr.mPriceDotLen);
                    } else {
                        String strNewPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 5);
                        if (strNewPrice == null || strNewPrice.isEmpty() || strNewPrice.equalsIgnoreCase("--")) {
                            return "0";
                        }
                        strPrice = PbViewTools.getPriceByStep(strNewPrice, mTradeOrderMgr.mMinPriceStep, true, mTradeOrderMgr.mPriceDotLen);
                    }
                } else if (mTradeOrderMgr.mSellWTPriceMode == 2) {
                    if (orderFlag == '1') {
                        String strSellPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 73);
                        if (strSellPrice == null || strSellPrice.isEmpty() || strSellPrice.equalsIgnoreCase("--")) {
                            return "0";
                        }
                        strPrice = PbViewTools.getPriceByStep(strSellPrice, mTradeOrderMgr.mMinPriceStep, false, mTradeOrderMgr.mPriceDotLen);
                    } else {
                        String strBuyPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 72);
                        if (strBuyPrice == null || strBuyPrice.isEmpty() || strBuyPrice.equalsIgnoreCase("--")) {
                            return "0";
                        }
                        strPrice = PbViewTools.getPriceByStep(strBuyPrice, mTradeOrderMgr.mMinPriceStep, true, mTradeOrderMgr.mPriceDotLen);
                    }
                }
            } else {
                strPrice = etTradePrice.getText().toString();
            }
        } else if (mTradeOrderMgr.mSellWTPriceMode == 0) {
            String strPriceInput = etTradePrice.getText().toString();
            if ('1' == orderFlag) {
                strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 72);
            } else {
                strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 73);
            }
        } else if (mTradeOrderMgr.mSellWTPriceMode == 1) {
            strPrice = PbViewTools.getStringByFieldID(mTradeOrderMgr.mOptionData, 5);
        } else if (mTradeOrderMgr.mSellWTPriceMode == 2) {
            if ('1' == orderFlag) {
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

        return strPrice;
    }

    /**
     * Both stepper buttons are switched together; they are disabled whenever there is no contract.
     */
    public void setPriceAddAndMinusBtnEnable(boolean enable) {
        getReducePriceBtn().setEnabled(enable);
        getAddPriceBtn().setEnabled(enable);
    }

    public void setAmountAddAndMinusBtnEnable(boolean enable) {
        getReduceAmountBtn().setEnabled(enable);
        getAddAmountBtn().setEnabled(enable);
    }

    public TextView getTv2KeysBuyOrOffsetAmountTag() {
        if (tv2KeysBuyOrOffsetAmountTag == null) {
            tv2KeysBuyOrOffsetAmountTag = findViewById(R.id.tv_avaliable_amount_to_buy_tag);
        }
        return tv2KeysBuyOrOffsetAmountTag;
    }

    public TextView getTv2KeysBuyOrOffsetAmount() {
        if (tv2KeysBuyOrOffsetAmount == null) {
            tv2KeysBuyOrOffsetAmount = findViewById(R.id.tv_avaliable_amount_to_buy);
        }
        return tv2KeysBuyOrOffsetAmount;
    }

    private TextView getTv2KeysSellOrOffsetAmountTag() {
        if (tv2KeysSellOrOffsetAmountTag == null) {
            tv2KeysSellOrOffsetAmountTag = findViewById(R.id.tv_avaliable_amount_to_sell_tag);
        }
        return tv2KeysSellOrOffsetAmountTag;
    }

    private TextView getTv2KeysSellOrOffsetAmount() {
        if (tv2KeysSellOrOffsetAmount == null) {
            tv2KeysSellOrOffsetAmount = findViewById(R.id.tv_avaliable_amount_to_sell);
        }
        return tv2KeysSellOrOffsetAmount;
    }

    /**
     * Shows the open-able quantities for the selected contract: index 0 goes to the buy line and
     * index 2 to the sell line, each with its "<=" prefix. A negative entry leaves that line's
     * earlier text in place. For example, KMSL {3, 0, 5, 0} shows "可买开<=" 3 and "可卖开<=" 5. Returns
     * without changes when no contract is selected.
     */
    public void updateKMSLView(int[] KMSL) {
        if (mTradeOrderMgr.mOptionData == null) {
            return;
        }

        // All four views are made visible before the checks, so the visibility calls inside each
        // branch do not change anything.
        getTv2KeysBuyOrOffsetAmountTag().setVisibility(View.VISIBLE);
        getTv2KeysBuyOrOffsetAmount().setVisibility(View.VISIBLE);
        getTv2KeysSellOrOffsetAmountTag().setVisibility(View.VISIBLE);
        getTv2KeysSellOrOffsetAmount().setVisibility(View.VISIBLE);

        //可开数量不小于0时才更新买开、卖开的可开仓信息
        if (KMSL[0] >= 0) {
            getTv2KeysBuyOrOffsetAmountTag().setVisibility(View.VISIBLE);
            getTv2KeysBuyOrOffsetAmount().setVisibility(View.VISIBLE);
            String openStr =
                    PbSTD.IntToString(KMSL[0]);
            getTv2KeysBuyOrOffsetAmountTag().setText("可买开<=");
            getTv2KeysBuyOrOffsetAmount().setText(openStr);
        }
        if (KMSL[2] >= 0) {
            getTv2KeysSellOrOffsetAmountTag().setVisibility(View.VISIBLE);
            getTv2KeysSellOrOffsetAmount().setVisibility(View.VISIBLE);
            String closeStr =
                    PbSTD.IntToString(KMSL[2]);
            getTv2KeysSellOrOffsetAmountTag().setText("可卖开<=");
            getTv2KeysSellOrOffsetAmount().setText(closeStr);
        }
    }


    /**
     * init amount allows buy or sell
     */
    public void initKMSLAmount() {
        // Writes indexes 0 to 3, so mKMSL must have at least four entries when it is non-null.
        // Only the value views get the no-data text; the tag views keep their last prefix.
        if (mTradeOrderMgr.mKMSL != null) {
            mTradeOrderMgr.mKMSL[0] = 0;
            mTradeOrderMgr.mKMSL[1] = 0;
            mTradeOrderMgr.mKMSL[2] = 0;
            mTradeOrderMgr.mKMSL[3] = 0;
        }

        if (tv2KeysBuyOrOffsetAmountTag == null) {
            tv2KeysBuyOrOffsetAmountTag = findViewById(R.id.tv_avaliable_amount_to_buy_tag);
        }
        if (tv2KeysBuyOrOffsetAmount == null) {
            tv2KeysBuyOrOffsetAmount = findViewById(R.id.tv_avaliable_amount_to_buy);
        }

        if (tv2KeysSellOrOffsetAmountTag == null) {
            tv2KeysSellOrOffsetAmountTag = findViewById(R.id.tv_avaliable_amount_to_sell_tag);
        }
        if (tv2KeysSellOrOffsetAmount == null) {
            tv2KeysSellOrOffsetAmount = findViewById(R.id.tv_avaliable_amount_to_sell);
        }


        String noDataStr = getResources().getString(R.string.IDS_QH_NULL);
        tv2KeysBuyOrOffsetAmount.setText(noDataStr);
        tv2KeysSellOrOffsetAmount.setText(noDataStr);

    }

    /**
     * @param isSuccess         是否成功，失败不做处理
     * @param isMoneyUpdateCome 是否是资金更新触发
     */
    public void updateHQView(boolean isSuccess, String strInputContent, boolean isMoneyUpdateCome, PbTradeOrderCodePriceKeyBoard inputKeyboard) {
        // Runs for two kinds of update. A quote update (isMoneyUpdateCome false) reloads the
        // contract name, unlocks and refills the stop differences, re-arms the keyboard reset, and
        // resets price, amount and FOK. A fund update only refreshes the quote fields and
        // decimals. A failed update changes nothing.
        if (!isSuccess)  //失败不做处理
        {
            return;
        }
        PbStockRecord stockRecord = mTradeOrderMgr.mOptionData;
        if (stockRecord != null) {

            if (!isMoneyUpdateCome) {
                // The threshold is raised to 100 before setText so that writing the contract name
                // does not start filtering and pop up the suggestion list; the touch handler
                // lowers it to 1 again.
                getContractName().setThreshold(100);
                getContractName().setText(stockRecord.ContractName);
                enableStopLossPriceDiff(true);
                enableStopGainPriceDiff(true);
                resetKeyBoard = true;
                updateMinStep();
            }
        } else {
            if (!isMoneyUpdateCome) {
                getContractName().setThreshold(100);
                getContractName().setText("");
                updateMinStep();
            }
        }


        // strInputContent is read with isEmpty, so it must be non-null on quote updates; non-empty
        // input replaces the default order amount.
        if (stockRecord != null && !isMoneyUpdateCome) {
            setInitPriceAndVolume(inputKeyboard);
            if (!strInputContent.isEmpty()) {

                getTradeAmount().setText(strInputContent);
            } else {
                // The default amount depends on the exchange contract id and on whether the
                // market/group flags mark a stock-index future.
                boolean isStockQH = PbDataTools.isStockQH(mTradeOrderMgr.mOptionData.MarketID,
                        mTradeOrderMgr.mOptionData.GroupFlag);
                int iOrderAmount = PbTradeOrderDefaultCountUtil.getQihuoDefaultOrderCount(
                        mTradeOrderMgr.mOptionData.ExchContractID, !isStockQH);
                getTradeAmount().setText(String.valueOf(iOrderAmount));
            }
            // FOK is switched off for each newly loaded contract, and the order keyboard's FOK
            // selection is synced to match.
            mTradeOrderMgr.mbFok = false;
            showFOK(mTradeOrderMgr.mbFok, inputKeyboard);
        }


        if (stockRecord != null) {
            // The decimal count is refreshed from the record on every successful update, including
            // fund updates.
            mTradeOrderMgr.mPriceDotLen = stockRecord.PriceDecimal;
            String price = PbViewTools.getStringByFieldID(stockRecord, 5);
            String floating = PbViewTools.getStringByFieldID(stockRecord, 32);

            // The latest price and its change are rewritten only when the text differs, which
            // avoids needless redraws. Both take their colour from field 5's colour rule.
            if (!getLatestPrice().getText().toString().equalsIgnoreCase(price)) {
                getLatestPrice().setText(price);
                getLatestPrice().setTextColor(PbViewTools.getColorByFieldID(stockRecord, 5));
            }
            if (!getLatestPriceFloating().getText().toString().equalsIgnoreCase(floating)) {
                getLatestPriceFloating().setText(floating);
                getLatestPriceFloating().setTextColor(PbViewTools.getColorByFieldID(stockRecord, 5));
            }

            // Buy price and quantity come from fields 72 and 60, sell price and quantity from
            // fields 73 and 61, and the stop hints are recomputed because they depend on these
            // prices.
            getBuyPrice().setText(PbViewTools.getStringByFieldID(stockRecord, 72));
            getBuyQuantity().setText(PbViewTools.getStringByFieldID(stockRecord, 60));

            getSellPrice().setText(PbViewTools.getStringByFieldID(stockRecord, 73));
            getSellQuantity().setText(PbViewTools.getStringByFieldID(stockRecord, 61));

            updateStopLossGainTipText();
        }
    }

    public TextView getBuyPrice() {
        if (tvBuyPrice == null) {
            tvBuyPrice = findViewById(R.id.tv_buy_price);
        }
        return tvBuyPrice;
    }

    public TextView getSellPrice() {
        if (tvSellPrice == null) {
            tvSellPrice = findViewById(R.id.tv_sell_price);
        }
        return tvSellPrice;
    }

    public TextView getBuyQuantity() {
        if (tvBuyQuantity == null) {
            tvBuyQuantity = findViewById(R.id.tv_buy_quantity);
        }
        return tvBuyQuantity;
    }

    public TextView getSellQuantity() {
        if (tvSellQuantity == null) {
            tvSellQuantity = findViewById(R.id.tv_sell_quantity);
        }
        return tvSellQuantity;
    }

    public TextView getLatestPrice() {
        if (tvNewPrice == null) {
            tvNewPrice = findViewById(R.id.tv_new_price);
        }
        return tvNewPrice;
    }

    public TextView getLatestPriceFloating() {
        if (tvNewPriceFloating == null) {
            tvNewPriceFloating = findViewById(R.id.tv_new_floating);
        }
        return tvNewPriceFloating;
    }

    /**
     * Resources always come from the hosting activity passed to the constructor.
     */
    public Resources getResources() {
        return mActivity.getResources();
    }

    public RadioGroup getRgTransType() {
        if (rgTransType == null) {
            rgTransType = (RadioGroup) findViewById(R.id.rg_transaction_type);
        }
        return rgTransType;
    }

    public ImageView getAddPriceBtn() {
        if (ivAddPrice == null) {
            ivAddPrice = (ImageView) findViewById(R.id.iv_add_price);
        }
        return ivAddPrice;
    }

    public ImageView getReducePriceBtn() {
        if (ivReducePrice == null) {
            ivReducePrice = (ImageView) findViewById(R.id.iv_reduce_price);
        }
        return ivReducePrice;
    }

    public EditText getTradePrice() {
        if (etTradePrice == null) {
            etTradePrice = (EditText) findViewById(R.id.edit_price);
        }
        return etTradePrice;
    }

    public ImageView getAddAmountBtn() {
        if (ivAddAmount == null) {
            ivAddAmount = (ImageView) findViewById(R.id.iv_add_quantity);
        }
        return ivAddAmount;
    }

    public ImageView getReduceAmountBtn() {
        if (ivReduceAmount == null) {
            ivReduceAmount = (ImageView) findViewById(R.id.iv_reduce_quantity);
        }
        return ivReduceAmount;
    }

    public EditText getTradeAmount() {
        if (etTradeAmount == null) {
            etTradeAmount = (EditText) findViewById(R.id.edit_quantity);
        }
        return etTradeAmount;
    }

    public ImageView getFakFokWrapper() {
        if (ivFokFak == null) {
            ivFokFak = (ImageView) findViewById(R.id.iv_fok_fak_container);
        }
        return ivFokFak;
    }

    /**
     * FAK and FOK share one indicator image, so whichever of showFAK or showFOK runs last decides
     * the icon; hiding either one hides the shared view. When a keyboard is given, its matching
     * selection is synced.
     */
    public void showFAK(boolean bShow, PbTradeOrderCodePriceKeyBoard pbTradeOrderCodePriceKeyBoard) {
        if (bShow) {
            getFakFokWrapper().setImageResource(R.drawable.pb_order_fak);
            getFakFokWrapper().setVisibility(View.VISIBLE);
        } else {
            getFakFokWrapper().setVisibility(View.GONE);
        }
        if (pbTradeOrderCodePriceKeyBoard != null) {
            pbTradeOrderCodePriceKeyBoard.setFakSelected(bShow);
        }
    }

    public void showFOK(boolean bShow, PbTradeOrderCodePriceKeyBoard pbTradeOrderCodePriceKeyBoard) {
        if (bShow) {
            getFakFokWrapper().setImageResource(R.drawable.pb_order_fok);
            getFakFokWrapper().setVisibility(View.VISIBLE);
        } else {
            getFakFokWrapper().setVisibility(View.GONE);
        }
        if (pbTradeOrderCodePriceKeyBoard != null) {
            pbTradeOrderCodePriceKeyBoard.setFokSelected(bShow);
        }
    }

    /**
     * The argument works in reverse: true hides the FOK/FAK indicator and false shows it.
     */
    public void showFOKFAK(boolean bIsShow) {
        if (bIsShow) {
            getFakFokWrapper().setVisibility(View.GONE);
        } else {
            getFakFokWrapper().setVisibility(View.VISIBLE);
        }
    }

    /*********************************以下为资金信息UI操作*******************************/

    //权益
    public TextView getEquityTag() {
        if (tvEquityTag == null) {
            tvEquityTag = findViewById(R.id.tv_equity_tag);
        }
        return tvEquityTag;
    }

    public TextView getEquity() {
        if (tvEquity == null) {
            tvEquity = findViewById(R.id.tv_equity);
        }
        return tvEquity;
    }

    //风险度
    public TextView getRiskRateTag() {
        if (tvRiskRateTag == null) {
            tvRiskRateTag = findViewById(R.id.tv_risk_rate_tag);
        }
        return tvRiskRateTag;
    }

    public TextView getRiskRate() {
        if (tvRiskRate == null) {
            tvRiskRate = findViewById(R.id.tv_risk_rate);
        }
        return tvRiskRate;
    }

    //可用
    public TextView getTvAvailableFundTag() {
        if (tvAvailableFundTag == null) {
            tvAvailableFundTag = findViewById(R.id.tv_avaliable_tag);
        }
        return tvAvailableFundTag;
    }

    //初始化资金配置数据，需要注意与updateZJView配合使用
    public void initZJConfigData() {
        // The label and value arrays are built in this order — equity, available, risk rate — and
        // updateZJView pairs them by index with the first three fund records. Records come from
        // one of three sources: the list already cached on the current trade data, the futures
        // money config, or built-in defaults.
        mZJConfigTexts = new TextView[]{getEquityTag(), getTvAvailableFundTag(), getRiskRateTag()};
        mZJConfigAmounts = new TextView[]{getEquity(), getTvAvailableFund(), getRiskRate()};
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();

        // With no current trade data, the arrays are still built but no records are added.
        if (tradeData == null) {
            return;
        }

        // 已有资金配置数据时直接使用
        if (tradeData.m_ZJDataList != null && tradeData.m_ZJDataList.size() > 0) {
            mTradeOrderMgr.m_ZJDataList.addAll(tradeData.m_ZJDataList);
            return;
        }

        JSONObject moneyWt = PbTradeConfigJson.getInstance().getFutureMoneyWt();
        if (moneyWt != null) {
            // The config holds "icount" and then entries "item1" to "itemN". Each entry is
            // comma-separated: title, primary field id, backup field id. For example, "A,12,34"
            // gives title "A" with mStepVaules {12, 34}. Entries with no title are skipped, and
            // entries missing an id keep that id's default value.
            int icount = PbSTD.StringToInt(moneyWt.getAsString("icount"));

            for (int i = 0; i < icount; i++) {
                String itemStr = moneyWt.getAsString(String.format("item%d", i + 1));

                if (TextUtils.isEmpty(itemStr)) {
                    continue;
                }
                String title = PbSTD.GetValue(itemStr, 1, ',');

                if (title.isEmpty()) {
                    continue;
                }

                PbTradeZJRecord zjRecord = new PbTradeZJRecord();
                zjRecord.mTitle = title;

                String titleEnable = PbSTD.GetValue(itemStr, 2, ',');
                if (titleEnable.isEmpty()) {
                    // Records are stored on the trade data's own list, so later calls find it
                    // filled and take the cached path above.
                    tradeData.m_ZJDataList.add(zjRecord);
                    continue;
                }

                zjRecord.mStepVaules[0] = PbSTD.StringToInt(titleEnable);

                String titleUnitEnable = PbSTD.GetValue(itemStr, 3, ',');

                if (titleUnitEnable.isEmpty()) {
                    tradeData.m_ZJDataList.add(zjRecord);
                    continue;
                }

                zjRecord.mStepVaules[1] = PbSTD.StringToInt(titleUnitEnable);

                tradeData.m_ZJDataList.add(zjRecord);
            }
        }

        // When neither the cache nor the config produced any records, three built-in records
        // (equity, available, risk rate) are used.
        if (tradeData.m_ZJDataList.size() <= 0) {
            String[] Num0 = new String[]{"权益", "可用", "风险度"};
            int[] Num1 = new int[]{97, 111, 345};
            int[] Num2 = new int[]{0, 0, 0};
            int size = Num0.length;
            for (int i = 0; i < size; i++) {
                PbTradeZJRecord zjRecord = new PbTradeZJRecord();
                zjRecord.mTitle = Num0[i];
                zjRecord.mStepVaules[0] = Num1[i];
                zjRecord.mStepVaules[1] = Num2[i];
                tradeData.m_ZJDataList.add(zjRecord);
            }
        }
        mTradeOrderMgr.m_ZJDataList.addAll(tradeData.m_ZJDataList);
    }

    //可用
    private TextView getTvAvailableFund() {
        if (tvAvailableFund == null) {
            tvAvailableFund = findViewById(R.id.tv_avaliable);
        }
        return tvAvailableFund;
    }

    /**
     * 更新资金信息
     *
     * @param bLoop 为true时不再请求持仓数据，避免重复调用
     */
    public void updateZJView(boolean bLoop) {
        // Renders the first element of the fund record's "data" array into the label/value pairs.
        // Values are masked with "****" when the checkbox is checked, and an empty value shows
        // "--". Needs initZJConfigData to have run. When "data" is absent, the three fixed fund
        // views get placeholders; when the array is empty, nothing is changed.
        if (mTradeOrderMgr.mMoney == null) {
            return;
        }

        boolean checked = false;
        if (cb_mima_display != null) {
            checked = cb_mima_display.isChecked();
        }

        JSONArray jsonArrayMoney = (JSONArray) mTradeOrderMgr.mMoney.get("data");
        JSONObject jsonMoneyData = null;
        if (jsonArrayMoney != null) {
            boolean bNeedCCData = false;
            if (jsonArrayMoney.size() > 0) {
                jsonMoneyData = (JSONObject) jsonArrayMoney.get(0);
            }
            if (jsonMoneyData != null) {
                // Stops at the shorter of the three view slots and the fund record list, so extra
                // config records are not shown.
                for (int index = 0; index < mZJConfigTexts.length && index < mTradeOrderMgr.m_ZJDataList.size(); index++) {
                    PbTradeZJRecord zjRecord = mTradeOrderMgr.m_ZJDataList.get(index);

                    mZJConfigTexts[index].setText(zjRecord.mTitle + ":");

                    int titleEnable = zjRecord.mStepVaules[0];
                    int titleUnitEnable = zjRecord.mStepVaules[1];
                    // Records that reference these two field ids need position data, so the flag
                    // below asks for positions once the loop ends.
                    if(titleEnable == PbSTD.StringToInt("1108") || titleEnable == PbSTD.StringToInt("1109")
                            || titleUnitEnable == PbSTD.StringToInt("1108") || titleUnitEnable == PbSTD.StringToInt("1109"))
                    {
                        bNeedCCData = true;
                    }

                    // Looks up the primary field id first and falls back to the backup id, using
                    // the trade data helper.
                    String strValue = PbTradeData.GetFieldValueStringWithBackup(titleEnable,titleUnitEnable,jsonMoneyData);

                    if (TextUtils.isEmpty(strValue)) {
                        // A missing value view ends the whole render; later items and the
                        // position-data request are skipped.
                        if (mZJConfigAmounts[index] == null) {
                            return;
                        }
                        if (checked) {
                            mZJConfigAmounts[index].setText("****");
                        } else {
                            mZJConfigAmounts[index].setText("--");
                        }
                        continue;
                    }

                    if (mZJConfigAmounts[index] != null) {
                        // The last slot shows the raw string. In the other slots, the 1107 field
                        // and any value containing "%" are also raw, and everything else is passed
                        // through roundDecimal.
                        if (index == mZJConfigAmounts.length - 1) {
                            if (checked) {
                                mZJConfigAmounts[index].setText("****");
                            } else {
                                mZJConfigAmounts[index].setText(strValue);
                            }
                        } else {
                            if (titleEnable == PbSTD.StringToInt("1107")) {
                                if (checked) {
                                    mZJConfigAmounts[index].setText("****");
                                } else {
                                    mZJConfigAmounts[index].setText(strValue);
                                }
                            } else if (strValue.contains("%")) {
                                if (checked) {
                                    mZJConfigAmounts[index].setText("****");
                                } else {
                                    mZJConfigAmounts[index].setText(strValue);
                                }
                            } else {
                                if (checked) {
                                    mZJConfigAmounts[index].setText("****");
                                } else {
                                    mZJConfigAmounts[index].setText(PbTradeDetailUtils.roundDecimal(strValue));
                                }
                            }
                        }
                    } else {
                        return;
                    }
                }
                // bLoop guards recursion: only the outer call may request position data. When no
                // positions come back, the manager refreshes fund data and the view is re-rendered
                // once with bLoop true, which cannot reach this block again.
                if (!bLoop) {
                    if (bNeedCCData) {
                        mTradeOrderMgr.mQQCCList = PbTradeDetailUtils.detailCCDataAndRequest();
                        if (mTradeOrderMgr.mQQCCList == null || mTradeOrderMgr.mQQCCList.size() <= 0) {
                            mTradeOrderMgr.updateZJData();
                            updateZJView(true);
                        }
                    }
                }
            }
        } else {
            // 需要在没有权益、可用、风险度中，某一个，例如为空的情况下，如果设置显示风险度等，需要进行修改
            if (checked == true) {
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

    //--------------------------------------------------------------------------------------------

    public void setInitPriceAndVolume(PbTradeOrderCodePriceKeyBoard inputKeyboard) {
        // The price field is cleared first so the manager fills it under the newly loaded mode.
        // The mode (default 0) and the ChaoYi flag (default false) are read from the user settings
        // store.
        getTradePrice().setText("");

        mTradeOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt(
                "MySettingConfig", "DefaultOrderMode_QH", 0);
        mTradeOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean(
                "MySettingConfig", "DefaultOrderMode_CHAOYI_QH", false);
        // The stored mode is used as an index into PbQqSJPopWindow.sKjbjTypesSH, so it must be
        // within that array's range. The manager writes the price into getTradePrice and may sync
        // the keyboard.
        mTradeOrderMgr.setPriceEditContent(
                PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode],
                getTradePrice(), inputKeyboard, this);
        // With no contract selected, both inputs end up empty even if the manager has written a
        // price; otherwise the amount gets the default count and the amount steppers are enabled.
        if (mTradeOrderMgr.mOptionData == null) {
            getTradeAmount().setText("");
            getTradePrice().setText("");
        } else {
            boolean isStockQH = PbDataTools.isStockQH(mTradeOrderMgr.mOptionData.MarketID,
                    mTradeOrderMgr.mOptionData.GroupFlag);
            int iOrderAmount = PbTradeOrderDefaultCountUtil.getQihuoDefaultOrderCount(
                    mTradeOrderMgr.mOptionData.ExchContractID, !isStockQH);
            getTradeAmount().setText(String.valueOf(iOrderAmount));
            setAmountAddAndMinusBtnEnable(true);
        }
    }

    /**
     * Button text follows the direction: m2Key3CheckModule 1 gives "下单(卖开仓)" and any other value
     * gives "下单(买开仓)".
     */
    public void setBuySellOpenBtn() {
        StringBuilder textBtn = new StringBuilder();
        textBtn.append("下单(");
        if (mTradeOrderMgr.m2Key3CheckModule
                == 1) {
            textBtn.append("卖");
        } else {
            textBtn.append("买");
        }
        textBtn.append("开仓)");
        getBuySellBtn().setText(textBtn.toString());
    }

    public PbRoundTextView getBuySellBtn() {
        if (zsOpenBtn == null) {
            zsOpenBtn = findViewById(R.id.btn_zs_open);
        }
        return zsOpenBtn;
    }

    /**
     * Unlike clearOptionViews, this keeps theme direction colours: neutral for the latest price
     * and its change, up colour for the buy side and down colour for the sell side.
     */
    public void clearPrices() {
        getLatestPrice().setText(getResources().getString(R.string.IDS_QH_NULL));
        getLatestPriceFloating().setText(getResources().getString(R.string.IDS_QH_NULL));
        getBuyPrice().setText(getResources().getString(R.string.IDS_QH_NULL));
        getBuyQuantity().setText(getResources().getString(R.string.IDS_QH_NULL));
        getSellPrice().setText(getResources().getString(R.string.IDS_QH_NULL));
        getSellQuantity().setText(getResources().getString(R.string.IDS_QH_NULL));
        getLatestPrice().setTextColor(PbThemeManager.getInstance().getEqualColor());
        getLatestPriceFloating().setTextColor(PbThemeManager.getInstance().getEqualColor());
        getBuyPrice().setTextColor(PbThemeManager.getInstance().getUpColor());
        getBuyQuantity().setTextColor(PbThemeManager.getInstance().getUpColor());
        getSellPrice().setTextColor(PbThemeManager.getInstance().getDownColor());
        getSellQuantity().setTextColor(PbThemeManager.getInstance().getDownColor());
    }

    public View getTransTypeDivider1() {
        if (transTypeDiv1 == null) {
            transTypeDiv1 = findViewById(R.id.transtype_div_1);
        }
        return transTypeDiv1;
    }

    public void setupContractNameHeight() {
        // The suggestion list shows at most five rows of the configured item height before it
        // scrolls.
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.pb_trade_search_result_item_height);
        getContractName().setMaxShowCount(5);
        getContractName().setItemHeight(itemHeight);
    }

    /**
     * 是否已经输入了交易价格
     */
    public boolean hasTradePrice() {
        // An empty field counts as no price; any typed text, even one that does not parse, counts
        // as present.
        return getTradePrice().getText().length() > 0;
    }

    public PbTextView getZSKCTypeView() {
        if (ptvZSKCType == null) {
            ptvZSKCType = findViewById(R.id.ptv_zskc_type);
        }

        return ptvZSKCType;
    }

    /**
     * Sets the type label text to "浮动止损" or "价差止损" and redraws the loss hint in the matching
     * format; any other zskcType leaves the label as it was.
     */
    public void initZSKCView() {

        if (zskcType == TYPE_FDZS) {
            getZSKCTypeView().setText("浮动止损");
        } else if (zskcType == TYPE_JCZS) {
            getZSKCTypeView().setText("价差止损");
        }

        updateStopLossTipText();
    }

    /**
     * The stop-gain hint has a single format, so initZYView only recomputes it.
     */
    public void initZYView() {

        updateStopGainTipText();
    }

    public PbTextView getMinStepView() {
        if (ptvMinStep == null) {
            ptvMinStep = findViewById(R.id.tv_minstep);
        }

        return ptvMinStep;
    }

    public PbTextView getLossHintView() {
        if (ptvLostHint == null) {
            ptvLostHint = findViewById(R.id.tv_loss_hint);
        }

        return ptvLostHint;
    }

    public PbTextView getGainHintView() {
        if (ptvGainHint == null) {
            ptvGainHint = findViewById(R.id.tv_gain_hint);
        }

        return ptvGainHint;
    }

    /**
     * Both hints are recomputed from the current price fields, contract and direction, so callers
     * run this after any of those change.
     */
    public void updateStopLossGainTipText() {
        updateStopLossTipText();
        updateStopGainTipText();
    }

    /**
     * The manager computes stop price, amount and percentage from this holder's fields, so those
     * fields must be set before this is called; empty results become "--" in setLossHintText.
     */
    public void updateStopLossTipText() {

        String lossPrice = mTradeOrderMgr.getLossPrice(this);
        String loss = mTradeOrderMgr.getLoss(this);
        String lossPercent = mTradeOrderMgr.getLossPercent(this);

        setLossHintText(lossPrice, loss, lossPercent);
    }

    public void updateStopGainTipText() {

        String gainPrice = mTradeOrderMgr.getGainPrice(this);
        String gain = mTradeOrderMgr.getGain(this);
        String gainPercent = mTradeOrderMgr.getGainPercent(this);

        setGainHintText(gainPrice, gain, gainPercent);
    }

    /**
     * With no manager, or with an empty step from it, the view shows "--".
     */
    public void updateMinStep() {

        String minStep = "";
        if (mTradeOrderMgr != null) {
            minStep = mTradeOrderMgr.getMinStep();
        }

        setMinStep(minStep);
    }

    private void setMinStep(String minStep) {

        // TextUtils.isEmpty treats both null and "" as empty.
        String value = (TextUtils.isEmpty(minStep)? "--":minStep);
        String format = String.format("最小变动价位： %s", value);

        getMinStepView().setText(format);
    }

    /**
     * The floating type shows only the expected loss and percentage; the spread type also shows
     * the stop price. The "%" is appended after String.format so the pattern needs no escaped
     * percent sign. An unknown type leaves the hint empty. The colour becomes c_1_3 when the loss
     * parses above zero — for example "120" — and c_1_7 otherwise, including "--".
     */
    private void setLossHintText(String price, String loss, String lossPercent) {

        if (TextUtils.isEmpty(price)) {
            price = "--";
        }
        if (TextUtils.isEmpty(loss)) {
            loss = "--";
        }
        if (TextUtils.isEmpty(lossPercent)) {
            lossPercent = "--";
        }
        StringBuilder builderLoss = new StringBuilder();
        if (zskcType == TYPE_FDZS) {
            builderLoss.append(String.format("预期最大亏损 %s 元 百分比 %s", loss, lossPercent));
            builderLoss.append("%");
        } else if (zskcType == TYPE_JCZS) {
            builderLoss.append(String.format("止损价格 %s 元 预期亏损 %s 元 百分比 %s", price, loss, lossPercent));
            builderLoss.append("%");
        }

        String hintText = builderLoss.toString();
        getLossHintView().setText(hintText);
        if (PbSTD.StringToValue(loss) > 0f) {
            getLossHintView().setPbTextColor("c_1_3");
        } else {
            getLossHintView().setPbTextColor("c_1_7");
        }
    }

    /**
     * Single format with price, expected gain and percentage, "--" for any empty part, and "%"
     * appended after formatting. The colour becomes c_1_2 when the gain parses above zero and
     * c_1_7 otherwise.
     */
    private void setGainHintText(String gainPrice, String gain, String gainPercent) {

        if (TextUtils.isEmpty(gainPrice)) {
            gainPrice = "--";
        }
        if (TextUtils.isEmpty(gain)) {
            gain = "--";
        }
        if(TextUtils.isEmpty(gainPercent))
        {
            gainPercent = "--";
        }

        String format = String.format("止盈价格 %s 元 预期盈利 %s 元 百分比 %s",
                gainPrice, gain,gainPercent);
        format += "%";
        getGainHintView().setText(format);
        if (PbSTD.StringToValue(gain) > 0f) {
            getGainHintView().setPbTextColor("c_1_2");
        } else {
            getGainHintView().setPbTextColor("c_1_7");
        }
    }

    /**
     * The colour is set only when this getter finds the view first; unlike delayedInit, it does
     * not move the cursor.
     */
    public EditText getEtStopLossPriceDiff() {
        if (etStopLossPriceDiff == null) {
            etStopLossPriceDiff = (EditText) findViewById(R.id.stoploss_price_diff);
            etStopLossPriceDiff.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        }

        return etStopLossPriceDiff;
    }


    public EditText getEtStopGainPriceDiff() {
        if (etStopGainPriceDiff == null) {
            etStopGainPriceDiff = (EditText) findViewById(R.id.stopgain_price_diff);
            etStopGainPriceDiff.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        }

        return etStopGainPriceDiff;
    }

    /**
     * Enabling refills the field with the preset spread (or "0") and allows decimal number input
     * (8194 combines the number class with the decimal flag). Disabling empties the field and sets
     * input type TYPE_NULL, so no keyboard opens. Either way, any value the user typed is
     * replaced.
     */
    public void enableStopGainPriceDiff(boolean enable) {
        if (enable) {
            getEtStopGainPriceDiff().setText(getDefaultZYJiaCha());
            getEtStopGainPriceDiff().setEnabled(true);
            getEtStopGainPriceDiff().setInputType(8194);
        } else {
            getEtStopGainPriceDiff().setText("");
            getEtStopGainPriceDiff().setEnabled(false);
            getEtStopGainPriceDiff().setInputType(InputType.TYPE_NULL);
        }
    }

    /**
     * Same behaviour as enableStopGainPriceDiff, using the stop-loss preset; updateHQView and
     * onClick call both together.
     */
    public void enableStopLossPriceDiff(boolean enable) {
        if (enable) {
            getEtStopLossPriceDiff().setText(getDefaultZSJiaCha());
            getEtStopLossPriceDiff().setEnabled(true);
            getEtStopLossPriceDiff().setInputType(8194);//输入小数
        } else {
            getEtStopLossPriceDiff().setText("");
            getEtStopLossPriceDiff().setEnabled(false);
            getEtStopLossPriceDiff().setInputType(InputType.TYPE_NULL);
        }
    }

    /**
     * True only for the TYPE_JCZS stop-loss type; the floating type returns false.
     */
    public boolean isAbsoluteStopLoss() {
        return zskcType == TYPE_JCZS;
    }
}
