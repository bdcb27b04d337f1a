package com.galrero.pbmobile.trade;

import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.hq.ReferencePbHandler;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbMyOverScrollFrame;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOptionTradeDataStusBar;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOptionTradeViewPager;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionFragmentBridgeInter;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionRequestUtils;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;

/**
 * Option order-entry fragment. It handles clicks on price rows, order buttons and stepper
 * controls, follows theme changes, and owns the handler that routes request results to the order
 * pages.
 */
public class PbQQNewTradeOrderFragment extends PbBaseFragment implements View.OnClickListener,
        View.OnTouchListener,
        ProfitCheckManager.AfterCheck,
        PbAutoRefreshHqWithNetworkInter,
        PbOnThemeChangedListener,
        ReferenceHandlerInterface,
        PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge {

    private View bdView;
    private View buy2PriceView;
    private View buyPriceView;
    private View mAddAmount;
    private View mAddPrice;
    private TextView mAddText;
    private CheckBox mBdCheck;
    private View mBottomBelowView;
    View mBtn2View;
    private View mBtn3Ping;
    View mBtn3View;
    View mBtn4View;
    private View mBtnBuy2Open;
    private View mBtnBuy3Open;
    private View mBtnBuyOpen;
    private View mBtnBuyPing;
    private View mBtnNextOption;
    private View mBtnPreOption;
    private View mBtnSell2Ping;
    private View mBtnSell3Open;
    private View mBtnSellOpen;
    private View mBtnSellPing;
    private PbAutoScaleTextView mBuyOnePrice;
    private PbAutoScaleTextView mBuyOnePrice2;
    private TextView mBuyOnePrice2Value;
    private TextView mBuyOnePriceValue;
    private CheckBox mCb_showGoldMsg;
    private PbAutoScaleTextView mChooseOption;
    private View mConditionAlertClose;
    private TextView mConditionAlertText;
    private View mConditionAlertViewPar;
    private EditText mEditTradeAmount;
    private EditText mEditTradePrice;
    private ImageView mImg_NextOption;
    private ImageView mImg_PreOption;
    private ImageView mImg_fok;
    private PbAutoScaleTextView mLastNewPrice;
    private TextView mLastNewPriceValue;
    public TextView mLeftOptionName;
    public TextView mLeftOptionPrice;
    private TextView mMinUnitAdd;
    private TextView mMinUnitReduce;
    private View mMoneyView;
    private PbMyOverScrollFrame mMoveWithListView;
    private RelativeLayout mRLBuyPing;
    private RelativeLayout mRLSellOpen;
    private View mReduceAmount;
    private View mReducePrice;
    private TextView mReduceText;
    private PbOptionRequestUtils mRequestUtils;
    private PbOptionTradeDataStusBar mResultStatusView;
    public TextView mRightOptionName;
    public TextView mRightOptionPrice;
    private View mScrollSwitchView;
    private PbAutoScaleTextView mSellOnePrice;
    private PbAutoScaleTextView mSellOnePrice2;
    private TextView mSellOnePrice2Value;
    private TextView mSellOnePriceValue;
    private TabLayout mTabLayout;
    private TextView mTv3Ping;
    private TextView mTvBuy2Open;
    private TextView mTvBuy3Open;
    private TextView mTvBuyOpen;
    private TextView mTvBuyPing;
    private TextView mTvBuyTxOpen;
    private TextView mTvBuyTxPing;
    private TextView mTvMaxBuy;
    private TextView mTvMaxBuyPing;
    private TextView mTvMaxSell;
    private TextView mTvMaxSellPing;
    private TextView mTvSell2Ping;
    private TextView mTvSell3Open;
    private TextView mTvSellOpen;
    private TextView mTvSellPing;
    private TextView mTvSellTxOpen;
    private TextView mTvSellTxPing;
    private View mTv_PriceChooseView;
    public View mView;
    private PbOptionTradeViewPager mViewPager;
    private TextView[] mZJConfigAmounts;
    private TextView mdtText;
    private LinearLayout moneyLine;
    private TextView mxjText;
    private TextView mzdfText;
    private TextView mztText;
    private View newPriceView;
    private TextView qctView;
    private View sell2PriceView;
    private View sellPriceView;
    private TextView statusText;
    private TextView tv3Ping;
    /**
     * Overwritten in initView from the QQOrderUiStyle preference. This value only applies before
     * that runs.
     */
    private String mShowKey = "3key";
    /**
     * Null until initView picks a button id array. getTvId dereferences it without a check.
     */
    private int[] mIds = null;

    @Override
    public View initView() {
        // With a null parent, the layout params of the layout's root are ignored until the view is
        // attached by the caller.
        mView = mActivity.getLayoutInflater().inflate(R.layout.pb_jy_qq_trade_frag, null);

        moneyLine = mView.findViewById(R.id.ll_qq_money);
        mChooseOption = (PbAutoScaleTextView) mView.findViewById(R.id.qq_jy_option_choose);
        mChooseOption.setOnClickListener(this);
        mBtnPreOption = mView.findViewById(R.id.left_back_relativelayout);
        mBtnPreOption.setOnClickListener(this);
        mBtnNextOption = mView.findViewById(R.id.right_next_relativelayout);
        mBtnNextOption.setOnClickListener(this);
        mLeftOptionName = (TextView) mView.findViewById(R.id.front_option_name);
        mLeftOptionPrice = (TextView) mView.findViewById(R.id.front_option_price);
        mRightOptionName = (TextView) mView.findViewById(R.id.behind_option_name);
        mRightOptionPrice = (TextView) mView.findViewById(R.id.behind_option_price);
        mBtn4View = mView.findViewById(R.id.jy_lay4);
        mBtn2View = mView.findViewById(R.id.jy_lay5);
        mBtn3View = mView.findViewById(R.id.jy_lay6);
        mImg_PreOption = (ImageView) mView.findViewById(R.id.left_back_front);
        mImg_NextOption = (ImageView) mView.findViewById(R.id.right_go_next);

        mLastNewPrice = (PbAutoScaleTextView) mView.findViewById(R.id.qq_jy_tv_last_price);
        mSellOnePrice2 = (PbAutoScaleTextView) mView.findViewById(R.id.qq_jy_tv_sellprice2);
        mSellOnePrice = (PbAutoScaleTextView) mView.findViewById(R.id.qq_jy_tv_sellprice);
        mBuyOnePrice = (PbAutoScaleTextView) mView.findViewById(R.id.qq_jy_tv_buyprice);
        mBuyOnePrice2 = (PbAutoScaleTextView) mView.findViewById(R.id.qq_jy_tv_buyprice2);
        mLastNewPriceValue = (TextView) mView.findViewById(R.id.qq_jy_tv_last_price_df);
        mSellOnePrice2Value = (TextView) mView.findViewById(R.id.qq_jy_tv_sellprice2_am);
        mSellOnePriceValue = (TextView) mView.findViewById(R.id.qq_jy_tv_sellprice_am);
        mBuyOnePriceValue = (TextView) mView.findViewById(R.id.qq_jy_tv_buyprice_am);
        mBuyOnePrice2Value = (TextView) mView.findViewById(R.id.qq_jy_tv_buyprice2_am);
        newPriceView = mView.findViewById(R.id.pb_qq_trade_new_price_line);
        sell2PriceView = mView.findViewById(R.id.pb_qq_trade_sell2_price_line);
        sellPriceView = mView.findViewById(R.id.pb_qq_trade_sell_price_line);
        buyPriceView = mView.findViewById(R.id.pb_qq_trade_buy_price_line);
        buy2PriceView = mView.findViewById(R.id.pb_qq_trade_buy2_price_line);
        newPriceView.setOnClickListener(this);
        sell2PriceView.setOnClickListener(this);
        sellPriceView.setOnClickListener(this);
        buyPriceView.setOnClickListener(this);
        buy2PriceView.setOnClickListener(this);

        mxjText = (TextView) mView.findViewById(R.id.pb_jy_qq_xj_amount);
        mzdfText = (TextView) mView.findViewById(R.id.pb_jy_qq_zdf_amount);
        mztText = (TextView) mView.findViewById(R.id.pb_jy_qq_zt_amount);
        mdtText = (TextView) mView.findViewById(R.id.pb_jy_qq_dt_amount);

        mAddPrice = mView.findViewById(R.id.qq_reduceprice);
        mAddPrice.setOnClickListener(this);
        mReducePrice = mView.findViewById(R.id.qq_addprice);
        mReducePrice.setOnClickListener(this);
        mAddAmount = mView.findViewById(R.id.qq_addamount);
        mAddAmount.setOnClickListener(this);
        mReduceAmount = mView.findViewById(R.id.qq_reduceamount);
        mReduceAmount.setOnClickListener(this);
        mAddText = (TextView) mView.findViewById(R.id.zqupmin2);
        mReduceText = (TextView) mView.findViewById(R.id.zqdownmin2);
        mMinUnitReduce = (TextView) mView.findViewById(R.id.zqdownmin);
        mMinUnitAdd = (TextView) mView.findViewById(R.id.zqupmin);

        mEditTradePrice = (EditText) mView.findViewById(R.id.pb_qq_price);
        mEditTradeAmount = (EditText) mView.findViewById(R.id.pb_qq_amount);
        int[] array = {1,5,8,10,14};
        mEditTradePrice.setMaxLines(1);
        mEditTradePrice.setSingleLine(true);
        // The preset sizes are raw pixels because of COMPLEX_UNIT_PX, so 14 means 14 px on every
        // screen density. Autosizing picks the largest preset that fits the single line.
        mEditTradePrice.setAutoSizeTextTypeUniformWithPresetSizes(array,TypedValue.COMPLEX_UNIT_PX);
        mEditTradeAmount.setMaxLines(1);
        mEditTradeAmount.setSingleLine(true);
        mEditTradeAmount.setAutoSizeTextTypeUniformWithPresetSizes(array,TypedValue.COMPLEX_UNIT_PX);
        mTvMaxBuy = (TextView) mView.findViewById(R.id.jy_max_buy_amount);
        mTvMaxSell = (TextView) mView.findViewById(R.id.jy_max_sell_amount);
        mTvMaxBuyPing = (TextView) mView.findViewById(R.id.jy_max_buyping_amount);
        mTvMaxSellPing = (TextView) mView.findViewById(R.id.jy_max_sellping_amount);
        mRLBuyPing = mView.findViewById(R.id.jy_rlayout_max_buyping);
        mRLSellOpen = mView.findViewById(R.id.jy_rlayout_max_sell_open);
        // Any stored value other than 0 selects the second id array. mIds must be assigned here,
        // before any getBtnId or getTvId call below.
        int uiStyle = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "GaoJiButtonUiMode", 0);
        if(uiStyle == 0) {
            mIds  = getBtnIdArray(1);
        } else {
            mIds  = getBtnIdArray(2);
        }
        // The id is resolved by name at run time, so every name getBtnId can return must exist as
        // an id resource in this layout. A name with no match yields 0, and no view is found.
        mBtnBuyOpen = mView.findViewById(mActivity.getResources().getIdentifier(getBtnId(mIds,1),"id",mActivity.getPackageName()));
        mBtnBuyOpen.setOnClickListener(this);
        mBtnSellPing = mView.findViewById(mActivity.getResources().getIdentifier(getBtnId(mIds,2),"id",mActivity.getPackageName()));
        mBtnSellPing.setOnClickListener(this);
        mBtnSellOpen = mView.findViewById(mActivity.getResources().getIdentifier(getBtnId(mIds,3),"id",mActivity.getPackageName()));
        mBtnSellOpen.setOnClickListener(this);
        mBtnBuyPing = mView.findViewById(mActivity.getResources().getIdentifier(getBtnId(mIds,4),"id",mActivity.getPackageName()));
        mBtnBuyPing.setOnClickListener(this);
        mBtnBuy2Open = mView.findViewById(R.id.order_buy_2open);
        mBtnBuy2Open.setOnClickListener(this);
        mBtnSell2Ping = mView.findViewById(R.id.order_sell_2ping);
        mBtnSell2Ping.setOnClickListener(this);
        mBtnBuy3Open = mView.findViewById(R.id.order_buy_3open);
        mBtnBuy3Open.setOnClickListener(this);
        mBtnSell3Open = mView.findViewById(R.id.order_sell_3open);
        mBtnSell3Open.setOnClickListener(this);
        mBtn3Ping = mView.findViewById(R.id.order_3ping);
        mBtn3Ping.setOnClickListener(this);
        qctView = (TextView)mView.findViewById(R.id.pb_qq_trade_qc_tv);
        qctView.setOnClickListener(this);
        // getTvId reads mIds, so each label lands in the same slot as the button with the same
        // key, for either button layout.
        mTvBuyOpen = (TextView) mView.findViewById(mActivity.getResources().getIdentifier(getTvId(1),"id",mActivity.getPackageName()));
        mTvSellPing = (TextView) mView.findViewById(mActivity.getResources().getIdentifier(getTvId(2),"id",mActivity.getPackageName()));
        mTvSellOpen = (TextView) mView.findViewById(mActivity.getResources().getIdentifier(getTvId(3),"id",mActivity.getPackageName()));
        mTvBuyPing = (TextView) mView.findViewById(mActivity.getResources().getIdentifier(getTvId(4),"id",mActivity.getPackageName()));

        mTvBuyTxOpen = (TextView) mView.findViewById(mActivity.getResources().getIdentifier(getTvTxId(1),"id",mActivity.getPackageName()));
        mTvSellTxPing = (TextView) mView.findViewById(mActivity.getResources().getIdentifier(getTvTxId(2),"id",mActivity.getPackageName()));
        mTvSellTxOpen = (TextView) mView.findViewById(mActivity.getResources().getIdentifier(getTvTxId(3),"id",mActivity.getPackageName()));
        mTvBuyTxPing = (TextView) mView.findViewById(mActivity.getResources().getIdentifier(getTvTxId(4),"id",mActivity.getPackageName()));
        // Label texts are set by role after the ids are resolved, so they follow the button order
        // chosen by mIds.
        mTvBuyTxOpen.setText(R.string.IDS_QQ_BuyOpen);
        mTvSellTxPing.setText(R.string.IDS_QQ_SellPing);
        mTvSellTxOpen.setText(R.string.IDS_QQ_SellOpen);
        mTvBuyTxPing.setText(R.string.IDS_QQ_BuyPing);
        mTvBuy2Open = (TextView) mView.findViewById(R.id.tv_order_buy_2open);
        mTvSell2Ping = (TextView) mView.findViewById(R.id.tv_order_sell_2ping);
        mTvBuy3Open = (TextView) mView.findViewById(R.id.tv_order_buy_3open);
        mTvSell3Open = (TextView) mView.findViewById(R.id.tv_order_sell_3open);
        mTv3Ping = (TextView) mView.findViewById(R.id.tv_order_3ping);
        tv3Ping = (TextView) mView.findViewById(R.id.tv_3ping);
        mBdCheck = (CheckBox) mView.findViewById(R.id.qq_bd_check);
        mBdCheck.setOnCheckedChangeListener(bdCheckListener);

        mImg_fok = (ImageView) mView.findViewById(R.id.pb_order_fok);

        mTv_PriceChooseView = mView.findViewById(R.id.pb_jy_qq_price_type);
        mTv_PriceChooseView.setOnClickListener(this);

        bdView = mView.findViewById(R.id.rl_qq_beidui_border);
        // Tapping the surrounding row flips the checkbox only while it is enabled. A disabled
        // checkbox cannot be changed this way. A flip still fires bdCheckListener like a direct
        // tap.
        bdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBdCheck.isEnabled()) {
                    mBdCheck.setChecked(!mBdCheck.isChecked());
                }
            }
        });
        // 3 selects four buttons and 1 selects three. The default 1 also applies when nothing is
        // saved. Every other value falls back to the two-button layout.
        int uiStyleTmp = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "QQOrderUiStyle", 1);
        if(uiStyleTmp == 3) {
            mShowKey = "4key";
        } else if(uiStyleTmp == 1) {
            mShowKey = "3key";
        } else {
            mShowKey = "2key";
        }

        // Exactly one of the three button groups stays visible. The two-button layout also hides
        // the buy-ping and sell-open maximum rows and the bd row.
        if(TextUtils.equals(mShowKey,"4key")) {
            mBtn4View.setVisibility(View.VISIBLE);
            mBtn3View.setVisibility(View.GONE);
            mBtn2View.setVisibility(View.GONE);
        } else if(TextUtils.equals(mShowKey,"2key")) {
            mBtn2View.setVisibility(View.VISIBLE);
            mBtn4View.setVisibility(View.GONE);
            mBtn3View.setVisibility(View.GONE);
            mRLBuyPing.setVisibility(View.GONE);
            mRLSellOpen.setVisibility(View.GONE);
            bdView.setVisibility(View.GONE);
        } else if(TextUtils.equals(mShowKey,"3key")) {
            mBtn3View.setVisibility(View.VISIBLE);
            mBtn4View.setVisibility(View.GONE);
            mBtn2View.setVisibility(View.GONE);
        }
        initZJConfigData();
        initDrawTrendAndDayLine();
        initCodeKeyBoard();
        setInitPriceAndVolume();
        mTabLayout = mView.findViewById(R.id.pb_option_trade_radio_btn);
        mViewPager = mView.findViewById(R.id.pb_option_trade_viewpager);
        mViewPager.setupWith(this,TITLES);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setSlid(false);
        // Needs every order button found above, because each one gets a background from the
        // current theme.
        refreshBtnWithTheme();
        mMoneyView = mView.findViewById(R.id.ll_qq_money);
        mMoveWithListView = (PbMyOverScrollFrame) mView.findViewById(R.id.pb_fl_scroll);
        mMoveWithListView.setOverscrollHelper(getOverScrollHelper());
        mScrollSwitchView =  mView.findViewById(R.id.pb_option_trade_switch_scroll_view);
        mBottomBelowView =  mView.findViewById(R.id.divider);
        mResultStatusView =  mView.findViewById(R.id.pb_option_trade_order_status);
        statusText = (TextView)mView.findViewById(R.id.pb_qq_trade_status);
        // INVISIBLE keeps the status line's space in the layout, so showing it later does not
        // shift the rows around it.
        statusText.setVisibility(View.INVISIBLE);
        initViewColors();
        // Created only after the view pager is set up, because the pager becomes the child message
        // handler and this fragment becomes an extra handler.
        mRequestUtils = PbOptionRequestUtils.createWith(getActivity()).setChildMsgHandler(mViewPager).addExtraHandler(this);
        mBaseHandler = new ReferencePbHandler(mRequestUtils);
        // Runs after mBaseHandler is created, so the checkbox listener can post to it. It also
        // runs after the amount fields are set up, because setGoldViewShow iterates
        // mZJConfigAmounts, which must be non-null here.
        initPersonalData();
        mConditionAlertViewPar = mView.findViewById(R.id.pb_iv_rl_condition_attention_par);
        mConditionAlertText = mView.findViewById(R.id.pb_tv_qh_condition_attention_msg);
        mConditionAlertClose = mView.findViewById(R.id.pb_iv_qh_condition_attention_close);

        return mView;
    }

    /**
     * Shows the checkbox that toggles the money amounts, when the trade config enables it.
     */
    private void initPersonalData() {
        int defaultOption = PbTradeConfigJson.getInstance().getOptionInfoConfig();
        // -1 from the config turns the feature off. The checkbox is then never looked up or shown,
        // and mCb_showGoldMsg stays null.
        if(defaultOption != -1) {
            mCb_showGoldMsg = mView.findViewById(R.id.pb_trade_order_cb);
            mCb_showGoldMsg.setVisibility(View.VISIBLE);
            // -1 means the user has never toggled the checkbox, so the config default decides its
            // initial state.
            int isOpen = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "pref_key_option_money_show", -1);
            if (-1 != isOpen) {
                mCb_showGoldMsg.setChecked(isOpen == 1);
            } else {
                mCb_showGoldMsg.setChecked(defaultOption == 1);
            }
            setGoldViewShow(isOpen == 1);
            // The listener is attached only after the initial setChecked, so restoring the saved
            // state neither writes the preference back nor posts a message to the handler.
            mCb_showGoldMsg.setOnCheckedChangeListener((buttonView, isChecked) -> {
                PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "pref_key_option_money_show", isChecked ? 1 : 0);
                setGoldViewShow(isChecked);
                if (mBaseHandler != null) {
                    Message msg = mBaseHandler.obtainMessage();
                    msg.what = 64091;
                    // The new checked state travels as a Boolean in obj. The handler is told on
                    // every user toggle, not only when the state is restored.
                    msg.obj = isChecked;
                    mBaseHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * When shown, each field displays the value kept in its tag, or "--" if no tag is set. When
     * hidden, every field shows "****" and the tags are left untouched, so showing again restores
     * the values.
     */
    private void setGoldViewShow(boolean show) {
        if (show) {
            for (TextView textView : mZJConfigAmounts) {
                Object data = textView.getTag();
                if (data != null) {
                    textView.setText(String.valueOf(data));
                } else {
                    textView.setText("--");
                }
            }
        } else {
            for (TextView textView : mZJConfigAmounts) {
                textView.setText("****");
            }
        }
    }

    /**
     * The sell-open buttons of the three-key and four-key layouts share the three-key open
     * selector. The two open-buy buttons share the open selector with mBtnBuyOpen.
     */
    private void refreshBtnWithTheme() {
        mBtnBuyOpen.setBackground(getOpenBackgroundSelector());
        mBtnSellPing.setBackground(getSellPingBackgroundSelector());
        mBtnSellOpen.setBackground(get3KeyOpenBackgroundSelector());
        mBtnBuyPing.setBackground(getBuyPingBackgroundSelector());
        mBtnBuy2Open.setBackground(getOpenBackgroundSelector());
        mBtnSell2Ping.setBackground(getSellPingBackgroundSelector());
        mBtnBuy3Open.setBackground(getOpenBackgroundSelector());
        mBtnSell3Open.setBackground(get3KeyOpenBackgroundSelector());
        mBtn3Ping.setBackground(get3PingBackgroundSelector());
    }

    // Falls back to the first button when the key is not in the array.
    private String getBtnId(int [] ids,int key) {
        int index = 0;
        for(index = 0;index < ids.length;index ++) {
            if(ids[index] == key) {
                break;
            }
        }
        if (index >= ids.length) {
            index = 0;
        }
        // Builds the 1-based slot name for the position of key in ids. For ids {2,1,4,3} and key
        // 1, the index is 1, giving "qq_order_2". If the key appears twice, the first match wins.
        // An absent key or an empty array gives "qq_order_1", so two keys can resolve to the same
        // view.
        String str = String.format("qq_order_%d",index + 1);
        return str;
    }

    // Falls back to the first text view when the key is not in the array.
    private String getTvId(int key) {
        int index = 0;
        for(index = 0;index < mIds.length;index ++) {
            if(mIds[index] == key) {
                break;
            }
        }
        if (index >= mIds.length) {
            index = 0;
        }
        String str = String.format("tv_order_%d",index + 1);
        return str;
    }

}
