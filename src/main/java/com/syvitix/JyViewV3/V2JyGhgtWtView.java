/*
 * Builds and runs a buy-or-sell order form for connect-channel trading, where account category 40
 * is the Shanghai channel and 41 is the Shenzhen channel. InitView lays out the controls: a code
 * and name row, the quote-method box, price and quantity adjust edits, an info strip, a
 * funds/quantity row and the confirm button. A security code can arrive through SetCodeInfo,
 * through setBundleData followed by InitView, or through the switch-stock notify. Each of these
 * calls ReqGghq178. SetViewInfo then chains the replies: "scinfo_178" picks the account category
 * and calls ReqGgtInfo1452, "ggt_info" fills price, lot size and quantities and calls ReqGghq102,
 * and "sccx_102" fills the limit prices. An order is sent by OnWtjy, which locks further orders
 * through mbLockJy until "FLAG_RECEWT" arrives.
 */
package com.syvitix.JyViewV3;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxGuideView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.AndroidCore.tdxT2EEReuslt;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxAdjustEdit;
import com.syvitix.javaControl.tdxButton;
import com.syvitix.javaControl.tdxJywtGgInfo2;
import com.syvitix.javaControl.tdxLabel;
import com.syvitix.jyViewV2.CfgDefine.tdxBjfsMan;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class V2JyGhgtWtView extends V2JyWtBaseViewPt
{
    private tdxZdyTextView mCommBjfs = null; //报价方式
    private tdxAdjustEdit mEditWtJg = null;    //委托价格
    private tdxAdjustEdit mEditAWtSl = null;//委托数量
    private UIViewBase mShzqWtView = null;

    /**
     * Set from mViewType in InitView or from the bundle's "ggtwtflag". It selects the buy or sell
     * skins, labels and the confirmation text.
     */
    private int mGgtWtFlag = 0;//0买入，1，卖出
    private static final int ID_EDITWTJG = 1;//委托价格
    private static final int V2JYVIEW_EDITWTSL = 11;//委托数量
    private static final int ID_LAYOUTGUIDE = 12;
    /**
     * Buy/sell flag passed to every controller request. InitView and setBundleData keep it equal
     * to mGgtWtFlag.
     */
    private int mTdxMmbz = 0; //0买入，1 卖出
    /**
     * Starts as entry 0 of the quote-method list and is replaced by SetTdxBjfs. Its mBjfsNo goes
     * into every quantity, info and order request, and its mstrBjfsDes is shown in mCommBjfs and
     * in the confirmation text.
     */
    private tdxBjfsMan.tdxBjfs mWtTdxBjfs = null;//委托报价方式
    /**
     * Set true by OnWtjy just before an order is sent and cleared only by the "FLAG_RECEWT" reply.
     * While it is true, OnWtjy returns at once and the confirm button only shows a toast.
     */
    private boolean mbLockJy = false; //是否锁定委托操作 防止多次操作

    /**
     * Current security code. SetCodeInfo and the switch-stock notify accept only 5-character
     * codes. While it is empty, onNotify skips the price-step and quantity requests.
     */
    private String mstrZqdm = "";
    private String mstrZqmc = "";
    private String mszZtjg = "0.0";
    private String mszDtjg = "0.0";
    private int mMrsl = 100;

    private V2JyGgtWtViewCtroller mJyGgtWtViewCtroller = null;

    private tdxZdyTextView mTxtKy = null;//可用资金
    private tdxZdyTextView mTxtKm = null;//可买可卖数量
    private tdxZdyTextView mLabelKm = null;
    private tdxZdyTextView mLabelKy = null;
    private tdxZdyTextView mLabelMsgs = null;//一手的股数
    private tdxZdyTextView mTxtMsgs = null;//一手的股数

    /**
     * Available funds from reply field 301. It is shown with a currency suffix in mTxtKy.
     */
    private String mszKyzj = "0.0";//可用资金
    /**
     * Lot size used as the quantity edit's step and as the divisor for the fractional-quantity
     * notifies. It is replaced by field 187 of "ggt_info" and reset to 100 by CleanViewData.
     */
    private int mZxjygs = 100; //最小交易股数


    /**
     * Last quoted price from field 145 of "ggt_info". It is the fallback input for CalcGgWtjg, and
     * it is resent with ReqGgtInfo1452 after an order reply.
     */
    private String mWtjg = "0.0";

    private tdxZdyTextView mEditGpdm = null;

    private tdxZdyTextView mTextGpmc = null;

    private tdxJywtGgInfo2 mJyWtGgInfo2 = null; //汇率、涨跌停价格信息

    protected tdxGuideView mGuideBottomView = null;//底部新手引导
    protected ArrayList<UIViewBase> mListView = null;
    protected tdxGuideView.MyAdpterListener mGuideAdpter = null;
    private AnimatorSet mAnimSet = null;

    /**
     * Read from trade config "PROHIBITGGTWT" in InitView.
     */
    private int mProhibitGgtWtjy = 0; //==1 时无沪港通权限禁止委托
    /**
     * Raw buyable/sellable count from field 201 of "ggt_info" or "ggtmk_info". The quantity
     * shortcuts read it, and an empty value counts as 0.
     */
    private String mKmsl = "";//可卖数量

    /**
     * Set in setBundleData only when the run parameter Funid is "TM_GHGTMR" or "TM_GHGTMC". While
     * it is empty, the confirm button refuses to go on.
     */
    private String mViewFunid = "";

    /**
     * -1 means no category has been chosen yet. SetGpInfo and the bundle's "ZHLB" set it, and
     * CleanCtrl resets it. Values 40 and 41 select the channel names in ClickEnter.
     */
    private int mCurZhlb = -1;//当前账户类别

    /**
     * One GhgtInfo per row of the "scinfo_178" reply. Its size decides how the account category is
     * chosen.
     */
    private ArrayList<GhgtInfo> mGhgtInfoList = null;//沪港通代码信息

    /**
     * Used both as the code field's hint and as a value that ClickEnter rejects as if no code were
     * entered.
     */
    private final String TOAST_GPDM = "请输入代码";

    /**
     * Read from trade config "JYGGTSDX". When it is 1, a buy order in OnWtjy first goes through
     * JyCheckUpSdx, and tdxActivity no longer re-requests the quote.
     */
    private int mJywtCheckUpSdx = 0;//是否需要进行委托代码安全校验
    /**
     * Table string from field 1227 of "ggt_info". It holds "begin,end,step" ranges separated by
     * "@", and GetJgAdjustButtonData looks up the price step in it.
     */
    private String mJcTable = "";//集成委托表格式

    public V2JyGhgtWtView(Context context) {
        // The controller is chosen by name before any other setup. InitView later casts the
        // resulting controller to V2JyGgtWtViewCtroller.
        super(context);
        //使用自定义的JyViewCtroller
        SetJyViewV3Ctroller("V2JyGgtWtViewCtroller");
        // get(0) requires the quote-method list to hold at least one entry, or construction fails
        // with an index exception. The switch-stock notify resets to this same entry.
        mWtTdxBjfs = (tdxBjfsMan.tdxBjfs) tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetGgtWtfs().get(0);
    	mCurFlag = "GGT";
    	mGhgtInfoList = new ArrayList<>();
        mbV2JyGhgtWtViewFlag = true;
    }

    public void SetShzqWtView(UIViewBase shzqWtView) {
        mShzqWtView = shzqWtView;
    }


    @Override
    public View InitView(Handler pWnd, Context context) {

        int iBackcolor = tdxColorSetV2.getInstance().GetDefaultColor("BackColor");
        // The base InitView returns the root RelativeLayout, and its contents are replaced at the
        // end of this method.
        RelativeLayout layoutRoot = (RelativeLayout) super.InitView(pWnd, context);

        mProhibitGgtWtjy = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "PROHIBITGGTWT", 0);
        mJywtCheckUpSdx = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "JYGGTSDX", 0);

        // If the base created a different controller type, mJyGgtWtViewCtroller stays null and
        // every null-guarded request below is skipped.
        if (mV2JyViewCtroller instanceof V2JyGgtWtViewCtroller)
            mJyGgtWtViewCtroller = (V2JyGgtWtViewCtroller) mV2JyViewCtroller;

        mHandler = pWnd;
        // Only these two view types force the side. Any other value keeps the flag that
        // setBundleData set, or 0 (buy) by default.
        if (mViewType == 1378025472) {
            mGgtWtFlag = 0;//买入
            mTdxMmbz = 0;
        } else if (mViewType == 1378091008) {
            mGgtWtFlag = 1;//卖出
            mTdxMmbz = 1;
        }
        int iTxtColor = Color.rgb(80, 80, 80);
        JD_MARGIN_L = 0;
        JD_MARGIN_R = 0;
        tdxColorSetV2.getInstance().GetMiscColor("Up");
        int iKmslTxtColor = Color.rgb(64, 118, 184);
        float fTextSize = 0.8f * tdxAppFuncs.getInstance().GetNormalSize();
        LinearLayout layoutTop = new LinearLayout(context);
        layoutTop.setOrientation(LinearLayout.VERTICAL);

        //计算委拖单高度，行数设置为6行
        int iHeightWtd = GetLayoutheight() + (int) (tdxSizeSetV2.getInstance().GetScScrollEdge("Height") * tdxAppFuncs.getInstance().GetVRate());
        // Half of the order area minus seven bottom gaps and the top margin, split into six rows.
        // For example, iHeightWtd 1200, JD_MARGIN_B 20 and JD_MARGIN_T 10 give (600 - 7*15 - 10) /
        // 6 = 485 / 6, which is 80 px.
        int iItemHeight = (int) ((iHeightWtd * 0.5 - 7 * (int) (0.75 * JD_MARGIN_B) - JD_MARGIN_T) / 6.0);

        //根据宽度设置边距
        int iMargin = (int) (tdxAppFuncs.getInstance().GetMarginLeft() * 0.80);
        // Half the screen width minus one and a half margins. For example, width 1080 and iMargin
        // 40 give 540 - 40 - 20 = 480.
        int iContentW = tdxAppFuncs.getInstance().GetWidth() / 2 - iMargin - iMargin / 2;

        LinearLayout layoutTradeInfor = new LinearLayout(context);
        LinearLayout layoutTradeBtn = new LinearLayout(context);
        //创建水平布局
        layoutTradeInfor.setOrientation(LinearLayout.HORIZONTAL);
        layoutTradeBtn.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams layoutParamsInfor = new LinearLayout.LayoutParams(iContentW,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParamsInfor.setMargins(0, 0, JD_MARGIN_L, 0);
        LinearLayout.LayoutParams layoutParamsBtn = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParamsBtn.setMargins(0, 0, 0, 0);
        

        LinearLayout layoutInl = new LinearLayout(context);
        layoutInl.setOrientation(LinearLayout.VERTICAL);

        mJyScrollView = layoutInl;

        LinearLayout.LayoutParams layoutItemBorder = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iItemHeight);
        LinearLayout.LayoutParams layoutParamsbjfs = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(0.85*iItemHeight));
        layoutItemBorder.setMargins(iMargin, 0, iMargin, (int) (0.75 * JD_MARGIN_B));

        //增加一个控件用来区分委托单和股票代码显示窗口
        LinearLayout layoutDoubleOnClick = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutDoubleBorder = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iItemHeight);
        layoutDoubleBorder.setMargins(iMargin, 0, iMargin, (int) (0.75 * JD_MARGIN_B));
        layoutDoubleOnClick.setOrientation(LinearLayout.HORIZONTAL);
        layoutDoubleOnClick.setLayoutParams(layoutDoubleBorder);
        LinearLayout.LayoutParams layoutFuncBtn = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        mEditGpdm = new tdxZdyTextView(mContext);
        mEditGpdm.setText(mstrZqdm);
        mEditGpdm.SetPadding((int) (15.0f * tdxAppFuncs.getInstance().GetHRate()), 0);
        mEditGpdm.setTextAlign(257);
        mEditGpdm.SetCommboxFlag(true);
        mEditGpdm.setTextSize(fTextSize);
        mEditGpdm.setHint(TOAST_GPDM);
        mEditGpdm.setHintTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("SubTxtColor"));
        mEditGpdm.setTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("CodeColor"));
        layoutDoubleOnClick.addView(mEditGpdm, layoutFuncBtn);


        mTextGpmc = new tdxZdyTextView(mContext);
        mTextGpmc.setText(mstrZqdm);
        mTextGpmc.SetPadding((int) (15.0f * tdxAppFuncs.getInstance().GetHRate()), 0);
        mTextGpmc.setTextAlign(272);
        mTextGpmc.setTextSize(fTextSize);
        mTextGpmc.setTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("NameColor"));
        layoutDoubleOnClick.addView(mTextGpmc, layoutFuncBtn);

        layoutDoubleOnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowViewDialog(mGgtWtFlag, mViewFunid);
            }
        });
        layoutDoubleOnClick.setBackgroundColor(iBackcolor);

        // The buy and sell skins differ only by resource name. The same if/else on mGgtWtFlag
        // repeats for each control below.
        if (mGgtWtFlag == 0) {
            layoutDoubleOnClick.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("adjusteditbox_buy"));
        } else {
            layoutDoubleOnClick.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("adjusteditbox_sell"));
        }

        layoutTop.addView(layoutDoubleOnClick, layoutDoubleBorder);


        LinearLayout.LayoutParams layoutLabelBorder = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iItemHeight);
        layoutLabelBorder.setMargins((int)(tdxAppFuncs.getInstance().GetHRate() * 1.5), 0, 0, 0);
        tdxLabel labelDes = new tdxLabel(context,this);
        labelDes.SetLabelText("报价方式");
        labelDes.setLabelWidth(0);
        labelDes.SetLabelStyle(1,"下单",-1,-1,-1);


        mCommBjfs = new tdxZdyTextView(context);
        mCommBjfs.setId(2);
        mCommBjfs.setTextSize(fTextSize);
        mCommBjfs.setTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("QuotationsColor"));

        if (mGgtWtFlag == 0) {
            mCommBjfs.SetCommBoxBkg("commbox_buy", "commbox_buy");
        } else {
            mCommBjfs.SetCommBoxBkg("commbox_sell", "commbox_sell");
        }

        // Taps on the quote-method box are forwarded to the controller's onViewClick, the same
        // handler that the overridden onViewClick uses.
        mCommBjfs.setText(mWtTdxBjfs.mstrBjfsDes);mCommBjfs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mJyGgtWtViewCtroller != null)
                    mJyGgtWtViewCtroller.onViewClick(v);
            }
        });
        mCommBjfs.setTextAlign(4352);
        layoutTop.addView(mCommBjfs, layoutItemBorder);

        // Price edit with an initial step of 0.001. "ggt_info" and the price-change notify replace
        // this step once a code is loaded.
        mEditWtJg = new tdxAdjustEdit(context, this, pWnd, 4);
        mEditWtJg.setId(ID_EDITWTJG);
        mEditWtJg.setTextSize(fTextSize);
        mEditWtJg.SetTdxType(3);
        mEditWtJg.SetUseGgMode(true);
        mEditWtJg.SetAdjustType(2);
        mEditWtJg.SetCurShowKeyBoardType(4);

        mEditWtJg.setGravity(Gravity.CENTER);
        mEditWtJg.SetEditTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("TxtColor"));
        mEditWtJg.setHighlightColor(Color.rgb(100, 100, 100));
        // The popup setting is read from the base class. It also enables the amount popup on the
        // quantity edit below.
        if (mWtslPopupWindow >= 1)
        {
            mEditWtJg.setTextMessageFlag(true);//开启提示字符
        }
        mEditWtJg.GetLayoutView().setBackgroundColor(iBackcolor);
        mEditWtJg.setHighlightColor(Color.rgb(100, 100, 100));
        mEditWtJg.SetAdjustButtonData("0.001");
        if (mGgtWtFlag == 0) {
            mEditWtJg.ResetUpPic("btn_spin_up_buy", "btn_spin_up_buy_p");
            mEditWtJg.ResetDownPic("btn_spin_down_buy", "btn_spin_down_buy_p");
            mEditWtJg.ResetEditPic("adjusteditbox_buy", "adjusteditbox_buy");
        } else {
            mEditWtJg.ResetUpPic("btn_spin_up_sell", "btn_spin_up_sell_p");
            mEditWtJg.ResetDownPic("btn_spin_down_sell", "btn_spin_down_sell_p");
            mEditWtJg.ResetEditPic("adjusteditbox_sell", "adjusteditbox_sell");
        }
        layoutTop.addView(mEditWtJg.GetLayoutView(), layoutItemBorder);



        //汇率、涨跌停价格等信息
        mJyWtGgInfo2 = new tdxJywtGgInfo2(context, this, 1, false);
        int tDlgWidth = (tdxAppFuncs.getInstance().GetWidth() * 2 / 3);
        int itemh = iItemHeight / 2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tDlgWidth, itemh);
        lp.setMargins(iMargin, 0, iMargin,(int) (0.75 * JD_MARGIN_B));
        layoutTop.addView(mJyWtGgInfo2.GetShowView(), lp);


        // Quantity edit with a default step of 100 shares. "ggt_info" replaces it with the real
        // lot size.
        mEditAWtSl = new tdxAdjustEdit(context, this, pWnd, 4);
        mEditAWtSl.setTextSize(fTextSize);
        mEditAWtSl.setId(V2JYVIEW_EDITWTSL);
        mEditAWtSl.SetTdxType(3);
        mEditAWtSl.SetAdjustType(1);
        mEditAWtSl.SetCurShowKeyBoardType(5);
        mEditAWtSl.setGravity(Gravity.CENTER);
        mEditAWtSl.SetEditTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("TxtColor"));
        mEditAWtSl.setHighlightColor(Color.rgb(100, 100, 100));
        mEditAWtSl.GetLayoutView().setBackgroundColor(iBackcolor);

        // With the popup enabled, changeWtslPopupWindow writes the computed order amount into this
        // edit's error popup, which opens on focus.
        if (mWtslPopupWindow >= 1) {
            mEditAWtSl.SetShowErrorPadding((int) (tdxAppFuncs.getInstance().GetHRate() * 20.0f), (int) (tdxAppFuncs.getInstance().GetVRate() * 5.0f),
                    (int) (tdxAppFuncs.getInstance().GetVRate() * 15.0f));
            mEditAWtSl.setTextMessageFlag(true);//字符太长使用自定义TextView显示

            mEditAWtSl.SetErrorBackgroundAbove(tdxAppFuncs.getInstance().GetResDrawable("jy_sl_popup"));
            mEditAWtSl.SetErrorBackground(tdxAppFuncs.getInstance().GetResDrawable("jy_sl_popup"));
            mEditAWtSl.SetFocusShowErrorFlag(true);//是否获取焦点弹出悬浮窗

        }
        mEditAWtSl.SetAdjustButtonData("" + 100);
        if (mGgtWtFlag == 0) {
            mEditAWtSl.ResetUpPic("btn_spin_up_buy", "btn_spin_up_buy_p");
            mEditAWtSl.ResetDownPic("btn_spin_down_buy", "btn_spin_down_buy_p");
            mEditAWtSl.ResetEditPic("adjusteditbox_buy", "adjusteditbox_buy");
        } else {
            mEditAWtSl.ResetUpPic("btn_spin_up_sell", "btn_spin_up_sell_p");
            mEditAWtSl.ResetDownPic("btn_spin_down_sell", "btn_spin_down_sell_p");
            mEditAWtSl.ResetEditPic("adjusteditbox_sell", "adjusteditbox_sell");
        }
        layoutTop.addView(mEditAWtSl.GetLayoutView(), layoutItemBorder);

        //可买可卖数量、资金和每手数量
        int iOtherInfoW = tdxAppFuncs.getInstance().GetWidth() * 2 / 3;
        int iOtherInfoItemW = iOtherInfoW / 2;
        LinearLayout.LayoutParams layoutParamOtherInfo = new LinearLayout.LayoutParams(iOtherInfoItemW, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams layoutParamKyQz = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int iKyWidth = (int) (40 * tdxAppFuncs.getInstance().GetHRate());
        LinearLayout.LayoutParams layoutParamLabel = new LinearLayout.LayoutParams(iKyWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        mLabelKy = new tdxZdyTextView(context);
        mLabelKy.setTextColor(iTxtColor);
        mLabelKy.setText("可用");
        float fSmasize = tdxAppFuncs.getInstance().GetNormalSize() * 0.63f;
        mLabelKy.setTextSize(fSmasize);
        mLabelKy.setLayoutParams(layoutParamLabel);
        mLabelKy.setPadding(0, 0, 0, 0);

        mTxtKy = new tdxZdyTextView(context);
        mTxtKy.setLayoutParams(layoutParamKyQz);
        mTxtKy.setTextColor(iKmslTxtColor);
        fSmasize = 0.6f * tdxAppFuncs.getInstance().GetNormalSize();
        mTxtKy.setTextSize(fSmasize);
        mTxtKy.setPadding(0, 0, 0, 0);

        LinearLayout layoutTradeKY = new LinearLayout(context);
        layoutTradeKY.setLayoutParams(layoutParamOtherInfo);
        layoutTradeKY.addView(mLabelKy);
        layoutTradeKY.addView(mTxtKy);


        mLabelMsgs = new tdxZdyTextView(context);
        mLabelMsgs.setTextColor(iTxtColor);
        mLabelMsgs.setText("每手");
        mLabelMsgs.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.63f);
        mLabelMsgs.setLayoutParams(layoutParamLabel);
        mLabelMsgs.setPadding(0, 0, 0, 0);

        mTxtMsgs = new tdxZdyTextView(context);
        mTxtMsgs.setLayoutParams(layoutParamKyQz);
        mTxtMsgs.setTextColor(iKmslTxtColor);
        fSmasize = 0.6f * tdxAppFuncs.getInstance().GetNormalSize();
        mTxtMsgs.setTextSize(fSmasize);
        mTxtMsgs.setPadding(0, 0, 0, 0);

        LinearLayout layoutTradeMSGS = new LinearLayout(context);
        layoutTradeMSGS.setLayoutParams(layoutParamOtherInfo);
        layoutTradeMSGS.addView(mLabelMsgs);
        layoutTradeMSGS.addView(mTxtMsgs);

        mLabelKm = new tdxZdyTextView(context);
        mLabelKm.setTextColor(iTxtColor);
        mLabelKm.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.63f);
        mLabelKm.setLayoutParams(layoutParamLabel);
        mLabelKm.setText("可买");
        mLabelKm.setPadding(0, 0, 0, 0);
        mTxtKm = new tdxZdyTextView(context);
        mTxtKm.setLayoutParams(layoutParamKyQz);
        fSmasize = 0.6f * tdxAppFuncs.getInstance().GetNormalSize();
        mTxtKm.setTextSize(fSmasize);
        mTxtKm.setTextColor(iKmslTxtColor);
        mTxtKm.setPadding(0, 0, 0, 0);
        mTxtKm.SetCommboxFlag(true);
        //可买可卖数量点击目前只进行填充数量，不做转换赋值
        mTxtKm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditAWtSl != null)
                    mEditAWtSl.setText(mKmsl);
            }
        });

        LinearLayout layoutTradeKM = new LinearLayout(context);
        layoutTradeKM.setLayoutParams(layoutParamOtherInfo);
        layoutTradeKM.addView(mLabelKm);
        layoutTradeKM.addView(mTxtKm);

        LinearLayout.LayoutParams layoutParamOther = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, itemh);
        layoutParamOther.setMargins(0, 0, 0, (int) (0.4 * JD_MARGIN_B));
        LinearLayout layoutOther = new LinearLayout(context);
        layoutOther.setOrientation(LinearLayout.HORIZONTAL);
        layoutOther.setLayoutParams(layoutParamOther);
        layoutOther.addView(layoutTradeKM);
        // The second cell shows available funds only for a buy when config "GGTKYORMORE" is 0. In
        // every other case it shows the lot size.
        if (mGgtWtFlag == 0 && tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
                "GGTKYORMORE", 0) == 0) {
            layoutOther.addView(layoutTradeKY);
        } else {
            layoutOther.addView(layoutTradeMSGS);
        }
        layoutTop.addView(layoutOther);

        LinearLayout.LayoutParams layoutParamBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iItemHeight);
        layoutParamBtn.setMargins(iMargin, 0, iMargin, 0);

        mBtnOkBig = new tdxButton(mContext);
        // Checks run in this order: funid present, order not locked, then connect permission. The
        // button only opens the confirmation dialog through ClickEnter. The order itself is sent
        // by OnWtjy.
        mBtnOkBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewFunid == null || mViewFunid.isEmpty()) {
                    tdxMessageBox("业务类型初始化错误!");
                    return;
                }

                if (!mbLockJy) {
                    if (mProhibitGgtWtjy == 1) {
                        tdxV2JyUserInfo accountInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
                        // When PROHIBITGGTWT is 1, an account with no category-40 holder entry is
                        // blocked. If no current account info exists, the check is passed.
                        if (accountInfo != null && accountInfo.GetQueryGdInfoByZhlb40(40) == null) {
                            tdxMessageBox("不具有沪港通（深港通）买卖权限，请先开通沪港通（深港通）权限!");
                            return;
                        }
                    }
                    ClickEnter(true);
                } else {
                    ToastTs("出现未知错误!");
                }
            }
        });

        mBtnOkBig.setTextColor(Color.WHITE);
        mBtnOkBig.SetFakeBoldText(true);
        mBtnOkBig.setTextSize((float) (0.8 * tdxAppFuncs.getInstance().GetNormalSize()));

        if (mGgtWtFlag == 0) {
            mBtnOkBig.SetResName("textbutton", "textbutton");
        } else {
            mBtnOkBig.SetResName("textbutton_p", "textbutton_p");
        }


        layoutTop.addView(mBtnOkBig, layoutParamBtn);


        // The form takes two thirds of the width. InitXxpkView fills the rest of the row, with a
        // right margin.
        int iWidth = tdxAppFuncs.getInstance().GetWidth() * 2 / 3;
        int iHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iWidth, iHeight);
        layoutParams.setMargins(JD_MARGIN_L, JD_MARGIN_T, JD_MARGIN_R, JD_MARGIN_B);
        layoutTop.setLayoutParams(layoutParams);

        LinearLayout layoutInfo = new LinearLayout(context);
        layoutInfo.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutPos = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (iHeightWtd * 0.5));
        layoutInfo.setLayoutParams(layoutPos);
        layoutInfo.addView(layoutTop);

        LinearLayout.LayoutParams layoutParamsXXPK = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParamsXXPK.rightMargin = (int) (10 * tdxAppFuncs.getInstance().GetHRate());
        layoutInfo.addView(InitXxpkView(), layoutParamsXXPK);

        //加入底部引导按钮View
        RelativeLayout layoutBottom = new RelativeLayout(context);
        layoutBottom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        setFuncAndName(mViewFunid);
        View viewGuide = InitGuideView();
        if (viewGuide != null) {
            layoutBottom.addView(viewGuide, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        Log.d("XXF", "买入界面装载完成GuideView" + this);


        LinearLayout layoutBuySell = new LinearLayout(context);
        layoutBuySell.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParamsBs = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iHeightWtd);
        layoutBuySell.setLayoutParams(layoutParamsBs);
        layoutBuySell.addView(layoutInfo);
        layoutBuySell.addView(layoutBottom);
        // Clears whatever the base InitView placed in the root, then removes mLayoutBottom as
        // well.
        layoutRoot.removeAllViews();
        layoutRoot.addView(layoutBuySell);
        layoutRoot.removeView(mLayoutBottom);
        // Must run after the controls above exist, because InitCtrlInfo dereferences them without
        // null checks. A code already supplied by setBundleData starts the 178 request chain here.
        InitCtrlInfo();
        if (mJyGgtWtViewCtroller != null) {
            if (mstrZqdm != null && mstrZqdm.length() > 0)
                mJyGgtWtViewCtroller.ReqGghq178(mstrZqdm);
        }
        return layoutRoot;
    }


    /**
     * Shows price × quantity in the quantity edit's popup whenever either edit changes, but only
     * when the popup setting is above 0. A missing, empty or non-positive new value clears the
     * popup.
     */
    private void changeWtslPopupWindow(String wType, String wValue) {
        if (mWtslPopupWindow <= 0)
            return;
        int iType = tdxTransfersDataTypeUtil.GetParseInt(wType);
        double iVal = tdxTransfersDataTypeUtil.GetParseDouble(wValue);
        // 1 and 11 are the ids given to the price and quantity edits (ID_EDITWTJG and
        // V2JYVIEW_EDITWTSL).
        if (iType == 11 || iType == 1) {
            if (wValue == null || wValue.isEmpty() || iVal <= 0)//iVal大于0时才显示弹窗
            {
                if (mEditAWtSl != null) {
                    mEditAWtSl.SetErrorEditText(null, -1);

                }
                return;
            }

            // The other edit's value is multiplied by the new one. For example, a new price of
            // 12.5 with quantity 400 shows "5000" as formatted by TransfersNumberFormat. A zero
            // product clears the popup.
            double iNumber = tdxTransfersDataTypeUtil.GetParseDouble(iType == 1 ? mEditAWtSl.getText().toString() : mEditWtJg.getText().toString());
            String strRes = TransfersNumberFormat((iVal) * iNumber);
            if (strRes == null || strRes.isEmpty() || tdxTransfersDataTypeUtil.GetParseDouble(strRes) <= 0)
            {
                mEditAWtSl.SetErrorEditText(null, -1);
            } else {
                mEditAWtSl.SetErrorEditText(strRes, -1);
            }
        }
    }


    /**
     * Sets labels, hints and the button text for the current side. It is called from InitView and
     * after a stock switch, and it needs the InitView controls to exist.
     */
    public void InitCtrlInfo() {
        if (mGgtWtFlag == 0) {
            tdxColorSetV2.getInstance().GetMiscColor("Up");
            mLabelKm.setText("可买");

            mEditWtJg.setHint("买入价");
            mBtnOkBig.setText("买入");
            mEditAWtSl.setHint("买入量");
        } else {
            mLabelKm.setText("可卖");

            mEditWtJg.setHint("卖出价");
            mBtnOkBig.setText("卖出");
            mEditAWtSl.setHint("卖出量");

        }
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if (mJyGgtWtViewCtroller != null)
            mJyGgtWtViewCtroller.onViewClick(v);
    }

    /**
     * Cases that end with break fall through to the base onNotify. The early "return 0" paths skip
     * the base handler.
     */
    @Override
    public int onNotify(int iNotifyCode, tdxParam pNotifyInfo, long param) {
        switch (iNotifyCode) {
            case 1342177419://编辑框文字变化
                if (pNotifyInfo != null && mJyGgtWtViewCtroller != null) {
                    String strWpType = pNotifyInfo.getParamByNo(0);
                    String strVl = pNotifyInfo.getParamByNo(1);
                    if (strWpType == null || strVl == null || strWpType.length() == 0
                            || strVl.length() == 0)
                        break;
                    // The amount popup is updated for both edits before the type check below
                    // limits further work to price changes.
                    changeWtslPopupWindow(strWpType, strVl);
                    float fVl = 0.0f;
                    int iTypeFlag = -1;
                    try {
                        // A parse failure leaves iTypeFlag at -1 and fVl at 0, so the rest of the
                        // case is skipped.
                        iTypeFlag = Integer.valueOf(strWpType);
                        fVl = Float.parseFloat(strVl);
                    } catch (Exception e2) {
                    }

                    if (iTypeFlag == 1) {
                        // When a price above 0.01 is entered for a loaded code, the step is looked
                        // up in mJcTable at the new price. If nothing is found, CalcGgWtjg of the
                        // last quoted mWtjg is used. ReqKmInfo then refreshes the buyable/sellable
                        // count, which comes back as "ggtmk_info".
                        if (mstrZqdm != null && mstrZqdm.length() > 0 && 0.01f < fVl && mEditWtJg != null) {
                            String adjustButtonData = GetJgAdjustButtonData(mJcTable, strVl);
                            if (TextUtils.isEmpty(adjustButtonData)) {
                                //默认为空的情况还是使用之前的计算方式
                                adjustButtonData = CalcGgWtjg(mWtjg);
                            }

                            if (adjustButtonData != null && !adjustButtonData.isEmpty()) {
                                try {
                                    mEditWtJg.SetAdjustButtonData(adjustButtonData);

                                    mJyGgtWtViewCtroller.ReqKmInfo(mstrZqdm,
                                            mTdxMmbz, mWtTdxBjfs.mBjfsNo, strVl,mCurZhlb);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }

                }
                break;
            // Applies a new step only for the price edit (type 1) and only while a code is loaded.
            // Non-numeric types leave the case.
            case 1342177425://价格调整步长变化
                if (pNotifyInfo != null) {
                    String strWpType = pNotifyInfo.getParamByNo(0);
                    String strVl = pNotifyInfo.getParamByNo(1);
                    try {
                        int iTypeFlag = Integer.valueOf(strWpType);
                        if (iTypeFlag != 1)
                            break;
                    } catch (Exception e2) {
                        break;
                    }
                    if (mstrZqdm != null && mstrZqdm.length() > 0) {
                        if (mEditWtJg != null)
                            mEditWtJg.SetAdjustButtonData("" + strVl);
                    }

                }
                break;
            case 1342177283://按钮
                if (pNotifyInfo != null) {
                    // Both parameters must be numeric strings. Integer.valueOf is not guarded
                    // here, so a non-numeric value throws.
                    int iQsID = Integer.valueOf(pNotifyInfo.getParamByNo(0));
                    int iBtnID = Integer.valueOf(pNotifyInfo.getParamByNo(1));
                    if (iBtnID == 1 && iQsID == 8194) {
                        OnWtjy();
                    }
                }
                break;
            case 1342177429://点击“切换股票”后，发送此消息
            {
                // pNotifyInfo is read without a null check. A non-5-character code is rejected
                // after the form has already been cleared, while a null code passes the length
                // test.
                CleanCtrl();
                mstrZqdm = pNotifyInfo.getParamByNo(0);
                if (mstrZqdm != null && mstrZqdm.length() != 5) {
                    ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("业务类型错误"));
                    return 0;
                }
                if (mJyGgtWtViewCtroller != null) {
                    // A new stock resets the quote method to the first entry before the 178
                    // request starts.
                    mWtTdxBjfs = (tdxBjfsMan.tdxBjfs) tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetGgtWtfs().get(0);
                    mCommBjfs.setText(mWtTdxBjfs.mstrBjfsDes);
                    mJyGgtWtViewCtroller.ReqGghq178(mstrZqdm);
                }

                InitCtrlInfo();
            }
            break;
            case 1342177433://全部可买卖数量
                String SBL = mKmsl;
                if (SBL == null || SBL.length() <= 0)
                    SBL = "0";
                try {
                    // For example, mKmsl "1500.0" becomes 1500.
                    double iKmnum = Double.valueOf(SBL);

                    if (mEditAWtSl != null)
                        mEditAWtSl.setText("" + (int) iKmnum);

                } catch (Exception e) {

                }
                break;
            case 1342177434://1/2可买卖数量
                String S2BL = mKmsl;
                if (S2BL == null || S2BL.length() <= 0)
                    S2BL = "0";
                try {
                    double iKmnum = Double.valueOf(S2BL);
                    // Counts whole lots, then halves them. For example, mKmsl "2300" with a lot of
                    // 100 gives 23 lots, then 11, which fills 1100.
                    long iTakeCount = (int) (iKmnum / mZxjygs);
                    iTakeCount = iTakeCount / 2 < 1 && iTakeCount / 2 > 0 ? 1 : iTakeCount / 2;
                    if (mEditAWtSl != null)
                        mEditAWtSl.setText("" + (int) ((iTakeCount * mZxjygs)));
                } catch (Exception e) {
                }
                break;
            case 1342177435://1/3可买卖数量
                String S3BL = mKmsl;
                if (S3BL == null || S3BL.length() <= 0)
                    S3BL = "0";
                try {
                    double iKmnum = Double.valueOf(S3BL);
                    // Same lot rounding with thirds. For example, 23 lots / 3 = 7, which fills 700
                    // with a lot of 100.
                    long iTakeCount = (int) (iKmnum / mZxjygs);
                    iTakeCount = iTakeCount / 3 < 1 && iTakeCount / 3 > 0 ? 1 : iTakeCount / 3;
                    if (mEditAWtSl != null)
                        mEditAWtSl.setText("" + (int) ((iTakeCount * mZxjygs)));
                } catch (Exception e) {
                }
                break;
            case 1342177436://1/4可买卖数量
                String S4BL = mKmsl;
                if (S4BL == null || S4BL.length() <= 0)
                    S4BL = "0";
                try {
                    double iKmnum = Double.valueOf(S4BL);
                    // Same lot rounding with quarters. For example, 23 lots / 4 = 5, which fills
                    // 500 with a lot of 100.
                    long iTakeCount = (int) (iKmnum / mZxjygs);
                    iTakeCount = iTakeCount / 4 < 1 && iTakeCount / 4 > 0 ? 1 : iTakeCount / 4;
                    if (mEditAWtSl != null)
                        mEditAWtSl.setText("" + (int) ((iTakeCount * mZxjygs)));
                } catch (Exception e) {
                }

                break;
            case 1342177458:
                if (pNotifyInfo != null) {
                    // With a loaded code and a non-empty type, the popup is updated and the base
                    // handler still runs. Otherwise 0 is returned and the base is skipped.
                    if (mstrZqdm != null && mstrZqdm.length() > 0) {
                        String strWpType = pNotifyInfo.getParamByNo(0);
                        String strVl = pNotifyInfo.getParamByNo(1);
                        if (strWpType != null && strVl != null && strWpType.length() != 0) {
                            changeWtslPopupWindow(strWpType, strVl);
                            break;
                        }
                    }
                    return 0;
                }

                break;
            default:
                break;
        }
        return super.onNotify(iNotifyCode, pNotifyInfo, param);
    }


    @Override
    public String GetJavaViewInfo(int iQs) {
        return super.GetJavaViewInfo(iQs);
    }

    @Override
    protected void SetCodeInfo(String strCode, int iSetcode, int iBusiId) {
        //发送了用户输入的代码或者从之前界面传递过来的参数
        CleanCtrl();
        // The form is cleared before validation, so a rejected code still empties it. Only
        // 5-character codes go on.
        if (strCode == null || strCode.length() != 5) {
            tdxMessageBox("该证券暂不支持此交易.");
            return;
        }
        // The preset holder code is dropped so that the account is chosen again from the 178
        // reply. The controller is used without a null check here, so it must exist.
        mCurDMGdInfo = "";
        mstrZqdm = strCode;
        mJyGgtWtViewCtroller.ReqGghq178(mstrZqdm);

        // A negative business id defaults to 71, the same id that "ggt_info" reports in
        // SendCallBackMsg.
        iBusiId = iBusiId >= 0 ? iBusiId : 71;
        super.SetCodeInfo(strCode, iSetcode, iBusiId);
    }

    @Override
    public void tdxActivity() {
        Log.d("XXF", "==tdxActivity==");
        // Re-requests the quote on reactivation unless the JYGGTSDX check is enabled. It also
        // hides the custom keyboard if it is showing.
        if (mJyGgtWtViewCtroller != null)
            if (mstrZqdm != null && mstrZqdm.length() > 0)
                if (mJywtCheckUpSdx != 1) {
                    mJyGgtWtViewCtroller.ReqGghq178(mstrZqdm);
                }
        if (tdxAppFuncs.getInstance().GetTdxKeyBoard() != null && tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow())
            tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
        super.tdxActivity();
    }

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
        if (bundle != null) {
            // Any nonzero flag means sell. A missing key reads as 0, which means buy.
            mGgtWtFlag = bundle.getInt("ggtwtflag");
            if (mGgtWtFlag == 0) {
                mTdxMmbz = 0;
            } else {
                mTdxMmbz = 1;
            }
            mCurDMGdInfo = bundle.getString("GDDM");
            mstrZqdm = bundle.getString("zqdm");
            // "ZQCODE" is only a fallback when "zqdm" is missing or empty.
            if (mstrZqdm == null || mstrZqdm.isEmpty()) {
                mstrZqdm = bundle.getString("ZQCODE");
            }
            mCurZhlb = tdxTransfersDataTypeUtil.GetParseInt(bundle.getString("ZHLB"));
        }
        if (mTdxBaseItemInfo != null) {
            // Any other Funid leaves mViewFunid unchanged, which keeps the confirm button blocked
            // while it is empty.
            String strFunid = mTdxBaseItemInfo.getRunParamValue("Funid");
            if (strFunid != null && !strFunid.isEmpty()) {
                if (strFunid.equals("TM_GHGTMR")) {
                    mViewFunid = "TM_GHGTMR";
                } else if (strFunid.equals("TM_GHGTMC")) {
                    mViewFunid = "TM_GHGTMC";
                }
            }
        }
    }

    @Override
    protected void ProcessTdxEditChange(int iEditId, String strText) {
        super.ProcessTdxEditChange(iEditId, strText);
    }

    //取消所有控件上面的数据，数量价格~~~~
    protected void CleanCtrl() {
        // Clears inputs, name, quantity and info strip, the account list and mCurZhlb. Unlike
        // CleanViewData, it keeps mstrZqdm, the steps, the lot size and mKmsl.
        if (mEditWtJg != null) {
            mEditWtJg.setText("");
        }
        if (mEditAWtSl != null) {
            mEditAWtSl.setText("");
        }
        if (mEditGpdm != null)
            mEditGpdm.setText("");
        if (mJyWtGgInfo2 != null)
            mJyWtGgInfo2.CleanCont();
        if (mTextGpmc != null)
            mTextGpmc.setText("");
        if (mTxtKm != null)
            mTxtKm.setText("");
        if (mGhgtInfoList != null)
            mGhgtInfoList.clear();
        mCurZhlb = -1;

    }

    @Override
    public int SetViewInfo(String strType, JIXCommon pmsg) {
        if (strType == null)
            return 0;
        // The reply lists one row per account category that can trade the code. Rows are read from
        // 1 to iCount.
        if(strType.equals("scinfo_178"))
        {
            int iCount = pmsg.GetTotalReturn();
            pmsg.MoveToFirst();

            if(mGhgtInfoList != null)
                mGhgtInfoList.clear();
            for(int i =1 ;i<= iCount;i++)
            {
                pmsg.MoveToLine(i);
                int iZhlb = pmsg.GetItemLongValueFromID(125);
                String strGhCode = pmsg.GetItemValueFromID(140);
                String strGhName = pmsg.GetItemValueFromID(141);

                GhgtInfo ghgtInfo = new GhgtInfo();
                ghgtInfo.setSzCode(strGhCode);
                ghgtInfo.setSzZhlb(iZhlb);
                ghgtInfo.setSzZqmc(strGhName);
                mGhgtInfoList.add(ghgtInfo);

            }

            // A single row decides the category directly. The holder account is then set by
            // SetGpInfo and the info request uses the new mCurZhlb.
            if(mGhgtInfoList.size()==1)//只返回一条
            {
                GhgtInfo ghgtInfo = mGhgtInfoList.get(0);
                if(ghgtInfo != null){
                    SetGpInfo(ghgtInfo.szZhlb);
                    mJyGgtWtViewCtroller.ReqGgtInfo1452(mstrZqdm, mTdxMmbz, mWtTdxBjfs.mBjfsNo,"",mCurZhlb);
                }
            }
            else if (mGhgtInfoList.size() == 2)//都有的情况
            {
                tdxV2JyUserInfo accountInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
                if(accountInfo != null)
                {
                    tdxV2JyUserInfo.JyGdInfo hgtGdInfo = accountInfo.GetHsgtInfoByZhlb(40);
                    tdxV2JyUserInfo.JyGdInfo sgtGdInfo = accountInfo.GetHsgtInfoByZhlb(41);
                    // With both channels open, a buy always asks the user through the chooser. A
                    // sell reuses the bundle's holder code when its category is 40 or 41 and the
                    // account is found, and falls back to the chooser otherwise.
                    if(hgtGdInfo!=null && sgtGdInfo != null)
                    {
                        if(mGgtWtFlag == 0){
                            ShowViewQueryHqGpdmDialog(1);
                        }
                        else {
                            if(!TextUtils.isEmpty(mCurDMGdInfo) &&
                                (mCurZhlb == 40 || mCurZhlb == 41))
                            {
                                hgtGdInfo = accountInfo.GetGdInfoByGddm(mCurDMGdInfo,mCurZhlb);
                                if(hgtGdInfo != null)
                                {
                                    accountInfo.SetCurGdInfo(hgtGdInfo);//设置为当前账户
                                    mJyGgtWtViewCtroller.ReqGgtInfo1452(mstrZqdm, mTdxMmbz, mWtTdxBjfs.mBjfsNo,"",mCurZhlb);
                                }
                                else {
                                    ShowViewQueryHqGpdmDialog(1);
                                }
                            }
                            else {
                                ShowViewQueryHqGpdmDialog(1);
                            }

                        }
                    }
                    else if(hgtGdInfo!=null &&  sgtGdInfo == null)//只有沪港通的
                    {
                        SetGpInfo(40);
                        mJyGgtWtViewCtroller.ReqGgtInfo1452(mstrZqdm, mTdxMmbz, mWtTdxBjfs.mBjfsNo,"",mCurZhlb);
                    }
                    else if(hgtGdInfo==null && sgtGdInfo != null)//只有深港通
                    {
                        SetGpInfo(41);
                        mJyGgtWtViewCtroller.ReqGgtInfo1452(mstrZqdm, mTdxMmbz, mWtTdxBjfs.mBjfsNo,"",mCurZhlb);
                    }
                    else
                    {
                        //什么都没有开通  不给操作
                        mJyGgtWtViewCtroller.ReqGgtInfo1452(mstrZqdm, mTdxMmbz, mWtTdxBjfs.mBjfsNo,"",-1);
                        tdxMessageBox("无沪深港通股东账户.");
                    }
                }
                else {
                    tdxAppFuncs.getInstance().ToastTs("登陆信息错误,请尝试重新登陆.");
                }
            }
            else {
                // Zero rows, or more than two, are treated as unsupported. Returning 0 skips the
                // base handler.
                tdxMessageBox("该证券暂不支持此交易.");
                return 0;
            }
        }
        if (strType.equals("ggt_info")) {
            // An empty price keeps the previous mWtjg, and the table lookup then uses "0".
            String strWtjg = pmsg.GetItemValueFromID(145);
            if (strWtjg != null && strWtjg.length() != 0)
                mWtjg = strWtjg;
            else
                strWtjg = "0";
            //集成委托表格格式
            String szJgAdjustButtonData = GetJgAdjustButtonData(mJcTable = pmsg.GetItemValueFromID(1227), strWtjg);
            if (TextUtils.isEmpty(szJgAdjustButtonData)) {
                //默认为空的情况还是使用之前的计算方式
                szJgAdjustButtonData = CalcGgWtjg(mWtjg);
            }
            mEditWtJg.SetFloatStep(tdxTransfersDataTypeUtil.GetParseFloat(szJgAdjustButtonData));
            if (mEditWtJg != null && tdxTransfersDataTypeUtil.GetParseFloat(szJgAdjustButtonData) > 0.01)
                mEditWtJg.SetAdjustButtonData(szJgAdjustButtonData);
            String strMrsl = pmsg.GetItemValueFromID(187);
            mstrZqmc = pmsg.GetItemValueFromID(141);
            if (mTextGpmc != null) {
                mTextGpmc.setText(mstrZqmc);
            }
            if (mEditGpdm != null) {
                mEditGpdm.setText(mstrZqdm);
            }
            // Reports the code and name back with business id 71, then switches to the first page.
            SendCallBackMsg(mstrZqdm,mstrZqmc,"71");
            SetCurPange(1);
            mEditWtJg.setText(mWtjg);
            mszKyzj = pmsg.GetItemValueFromID(301);
            String strKmsl = pmsg.GetItemValueFromID(201);
            String strHl = pmsg.GetItemValueFromID(278);
            if (mszKyzj == null || mszKyzj.length() == 0)
                mszKyzj = "";
            mTxtKy.setText(mszKyzj + " 元");
            mTxtMsgs.setText(strMrsl + " 股");
            // The lot size must parse as an integer. It becomes both the quantity edit's button
            // step and its int step.
            if (mEditAWtSl != null && strMrsl != null && strMrsl.length() > 0) {
                mZxjygs = Integer.parseInt(strMrsl);
                mEditAWtSl.SetAdjustButtonData(strMrsl);
            }
            if (strKmsl == null || strKmsl.length() == 0)
                strKmsl = "";
            mKmsl = strKmsl;
            mTxtKm.setText(strKmsl + " 股");
            if(mJyWtGgInfo2!=null)
                mJyWtGgInfo2.SetHl(strHl);
            mEditAWtSl.SetIntStep(mZxjygs);
            // Continues the chain with the limit-price request, which is answered as "sccx_102".
            mJyGgtWtViewCtroller.ReqGghq102(mstrZqdm);
        }
        if (strType.equals("sccx_102")) {

            String strUpProce = pmsg.GetItemValueFromID(949);
            String strDownProce = pmsg.GetItemValueFromID(946);
            // Field 949 is passed as the upper price and 946 as the lower, together with the fixed
            // argument 3.
            if(mJyWtGgInfo2!=null)
                mJyWtGgInfo2.SetZf(strUpProce,strDownProce,3);
        }
        // Reply to ReqKmInfo. It only refreshes the count after a price change.
        if (strType.equals("ggtmk_info")) {
            String strKmsl = pmsg.GetItemValueFromID(201);
            if (strKmsl == null || strKmsl.length() == 0)
                strKmsl = "";
            mKmsl = strKmsl;
            mTxtKm.setText(strKmsl + " 股");
        }
        if (strType.equals("ggt_wtjy")) {
            pmsg.MoveToFirst();
            // Field 149 must be present, since its length is read. Empty means success, and
            // contract number 146 is then shown.
            String strErr = pmsg.GetItemValueFromID(149);
            mEditAWtSl.setText("");
            if (strErr.length() == 0) {
                tdxMessageBox("您的申请已提交，合同号是:" + pmsg.GetItemValueFromID(146));
            } else {
                tdxMessageBox(strErr);
            }
            // With mWtjyCleanData set to 1, the whole form is reset and the base handler skipped.
            // Otherwise info is requested again at the last price to refresh the quantities.
            if (mWtjyCleanData == 1) {
                CleanViewData();
                return 0;
            }
            mJyGgtWtViewCtroller.ReqGgtInfo1452(mstrZqdm, mTdxMmbz, mWtTdxBjfs.mBjfsNo, mWtjg,mCurZhlb);
        }
        if (strType.equals("FLAG_RECEWT"))//停止接收委托
        {
            // This is the only place that releases the order lock set by OnWtjy. It also closes
            // the waiting dialog.
            mbLockJy = false;
            DismissJywtDialog();
        }
        return super.SetViewInfo(strType, pmsg);
    }

    /**
     * @param table         集成委托表格式字段 JcTable
     * @param currentPrice  当前价格
     * @return 当前价格所在区间的调整精度，未找到时为空
     */
    private String GetJgAdjustButtonData(String table, String currentPrice) {
        // Looks up the step for a price in "begin,end,step" ranges separated by "@". Ranges are
        // half-open, from begin up to but not including end, and the first match wins. For
        // example, "0,10,0.01@10,100,0.05" at 10 gives "0.050". A table without "@", even one with
        // a single valid range, falls back to CalcGgWtjg(mWtjg). No match gives "", and callers
        // then apply their own fallback.
        String adjustData = "";
        if (!TextUtils.isEmpty(table) && table.contains("@")) {
            String[] tableDatas = table.split("@", -1);
            if (tableDatas != null && tableDatas.length >= 1) {
                for (int i = 0; i < tableDatas.length; i++) {
                    String tempData = tableDatas[i];
                    // Segments that are empty or have no comma are skipped. With limit -1,
                    // trailing empty segments are kept, so they must be skipped here.
                    if (TextUtils.isEmpty(tempData) || !tempData.contains(",")) {
                        //如果tempData里面不包含","数据不合法
                        continue;
                    }
                    String[] loopAdjustDatas = tempData.split(",", -1);
                    if (loopAdjustDatas != null && loopAdjustDatas.length >= 3) {
                        String sectionBeginPrice = loopAdjustDatas[0];//区间开始
                        String sectionEndPrice = loopAdjustDatas[1];//区间结束
                        String sectionAdjust = loopAdjustDatas[2];//调整精度
                        if (tdxTransfersDataTypeUtil.GetParseFloat(currentPrice) >= tdxTransfersDataTypeUtil.GetParseFloat(sectionBeginPrice) && tdxTransfersDataTypeUtil.GetParseFloat(currentPrice) < tdxTransfersDataTypeUtil.GetParseFloat(sectionEndPrice)) {
                            // The step must be numeric for BigDecimal. Rounding to three places
                            // HALF_UP turns "0.02" into "0.020" and "0.0005" into "0.001".
                            adjustData = new BigDecimal(sectionAdjust).setScale(3, BigDecimal.ROUND_HALF_UP).toString();
                            break;//找到符合的调整精度
                        }
                    } else {
                        //数据不合法 跳过
                        continue;
                    }

                }
            } else {
                return adjustData;
            }

        } else {
            adjustData = CalcGgWtjg(mWtjg);
        }
        return adjustData;
    }

    @Override
    public void CleanViewData() {
        if (mEditWtJg != null) {
            // Restores the defaults that InitView set, a 0.001 price step and a 100-share lot,
            // before the base class clears its own data.
            mEditWtJg.SetAdjustButtonData("0.001");
            mEditWtJg.setText("");
        }
        if (mEditAWtSl != null) {
            mEditAWtSl.setText("");
            mZxjygs = 100;
            mEditAWtSl.SetAdjustButtonData("" + mZxjygs);
            mEditAWtSl.SetIntStep(mZxjygs);
        }
        if(mEditGpdm!=null)
            mEditGpdm.setText("");
        if(mTextGpmc!=null)
            mTextGpmc.setText("");
        if(mTxtKm!=null)
            mTxtKm.setText("");
        if (mTxtKy != null)
            mTxtKy.setText("");
        if (mJyWtGgInfo2 != null)
            mJyWtGgInfo2.CleanCont();
        if(mTxtMsgs!=null)
            mTxtMsgs.setText("");
        mszKyzj="";
        mstrZqdm = "";
        mKmsl = "";
        super.CleanViewData();//清空父类的数据
    }

    protected void DisableCtrl()//禁用控件
    {
    }

    /**
     * 设置当前账户类别和股东账户
     * @param zhlb 账户类别
     */
    private void SetGpInfo(int zhlb)
    {

        // The category is recorded even when no holder account is found.
        mCurZhlb = zhlb;
        tdxV2JyUserInfo accountInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        if(accountInfo != null)
        {
            // A preset holder code is tried first within this category, then any connect holder of
            // the category. The missing-account toast shows only when there is no preset code.
            if(mCurDMGdInfo != null && mCurDMGdInfo.length() > 0)
            {
                tdxV2JyUserInfo.JyGdInfo gdInfo = accountInfo.GetGdInfoByGddm(mCurDMGdInfo,zhlb);
                if(gdInfo != null)
                    accountInfo.SetCurGdInfo(gdInfo);//设置为当前账户
                else
                {
                    gdInfo = accountInfo.GetHsgtInfoByZhlb(zhlb);
                    if (gdInfo != null)
                        accountInfo.SetCurGdInfo(gdInfo);//设置为当前账户
                }
            }
            else {
                tdxV2JyUserInfo.JyGdInfo gdInfo = accountInfo.GetHsgtInfoByZhlb(zhlb);
                if (gdInfo != null)
                    accountInfo.SetCurGdInfo(gdInfo);//设置为当前账户
                else {

                    // The toast wording follows the category: 40 for the Shanghai channel, 41 for
                    // the Shenzhen channel, and a general message otherwise.
                    if (zhlb == 40)
                    {
                        tdxAppFuncs.getInstance().ToastTs("无沪港通股东账户.");
                    }
                    else if (zhlb == 41)
                    {
                        tdxAppFuncs.getInstance().ToastTs("无深港通股东账户.");
                    }
                    else
                        tdxAppFuncs.getInstance().ToastTs("无港股通股东账户.");
                }
            }
        }
    }

    @Override
    public void SetChooesGpdm(int iZhlb) {
        super.SetChooesGpdm(iZhlb);
        // Handles the category picked in the chooser dialog. It sets the account, then continues
        // the chain with the info request.
        if(mJyGgtWtViewCtroller != null)
        {
            SetGpInfo(iZhlb);
            mJyGgtWtViewCtroller.ReqGgtInfo1452(mstrZqdm, mTdxMmbz, mWtTdxBjfs.mBjfsNo,"",mCurZhlb);

        }
    }

    @Override
    public void SetGCodeInfo(String strCode, int iZhlb) {

       super.SetGCodeInfo(strCode,iZhlb);
        // Categories 0 or below are rejected before anything is cleared.
        if(iZhlb <=0 )
        {
            tdxAppFuncs.getInstance().ToastTs("账号类别未知.");
            return ;
        }
        if(mJyGgtWtViewCtroller!=null)
        {

            // CleanCtrl resets mCurZhlb to -1, so it has to run before SetGpInfo sets the new
            // category.
            CleanCtrl();

            mstrZqdm = strCode;
            SetGpInfo(iZhlb);
            mJyGgtWtViewCtroller.ReqGgtInfo1452(mstrZqdm, mTdxMmbz, mWtTdxBjfs.mBjfsNo, "",mCurZhlb);
        }
    }

    @Override
    protected void SetFromXxpkPrice(String strPrice) {
        if (mEditWtJg != null) {
            // An empty or null price leaves the edit as it is. The base class still receives the
            // value.
            if (strPrice != null && strPrice.length() > 0)
                mEditWtJg.setText(strPrice);
        }

        super.SetFromXxpkPrice(strPrice);
    }

    protected void EnableCtrl()//启用控件
    {

    }

    /**
     * One row of the "scinfo_178" reply. Only szZhlb is read, by the single-row case.
     */
    class GhgtInfo
    {
        String szZqmc = "";
        String szCode = "";
        int szZhlb = -1;

        public String getSzZqmc() {
            return szZqmc;
        }

        public void setSzZqmc(String szZqmc) {
            this.szZqmc = szZqmc;
        }

        public String getSzCode() {
            return szCode;
        }

        public void setSzCode(String szCode) {
            this.szCode = szCode;
        }

        public int getSzZhlb() {
            return szZhlb;
        }

        public void setSzZhlb(int szZhlb) {
            this.szZhlb = szZhlb;
        }
    }

    @Override
    public void OnWtjy()
    {
    	 // Type 0 with no check result means a buy goes through the JYGGTSDX check first when it
    	 // is enabled.
    	 OnWtjy(0, null);
    }
    @Override
    public void OnWtjy(int type, tdxT2EEReuslt sczb)
    {

        // Inputs are read as trimmed text and are not validated here, because ClickEnter does the
        // empty checks.
        String strPrice = mEditWtJg.getText().toString().trim();
        String strWtsl = mEditAWtSl.getText().toString().trim();

        if(mbLockJy == true)//委托锁定状态下
        {
            return;
        }

        // A buy with type 0 only starts the product check and returns. A call with any other type
        // skips it and sends the check result along.
        if(mJywtCheckUpSdx == 1)
        {
            if(mGgtWtFlag == 0)
            {
                if(type == 0)
                {
                    String strPageID = "";
                    if (mTdxBaseItemInfo != null)
                        strPageID = mTdxBaseItemInfo.GetSDXPageID();
                    String strWtparam = SdxParam(strPageID);
                    JyCheckUpSdx(strPageID,strWtparam);
                    return;
                }
            }
        }

        // Lock, waiting dialog and the delayed message 16 after 30000 ms are all set before the
        // request goes out.
        mbLockJy = true;
        if(mTdxJywtDialog!=null&&mTdxJywtDialog.isShowing()==false)
            mTdxJywtDialog.show();
        mJywtHandler.sendEmptyMessageDelayed(16, 30000);
        JSONObject jsonObject = new JSONObject();
        // With the check disabled, the extra parameter sent is an empty JSON object "{}".
        if(mJywtCheckUpSdx == 1)
        {
        	String SDXPageID = "";
    		String strSDXResult = "";
    		if(sczb != null)
    		{
    			SDXPageID = sczb.GetReturnItem("F1217");
        		strSDXResult = sczb.GetReturnItem("F1284");
    		}
    		
    		try {
				jsonObject.put("1217", SDXPageID);
				jsonObject.put("1284", strSDXResult);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        // The code, side, price, quantity, quote method and account category all come from the
        // current form state.
        mJyGgtWtViewCtroller.ReqGgtWtjy1450(mstrZqdm,mTdxMmbz,strPrice,strWtsl, mWtTdxBjfs.mBjfsNo,mCurZhlb,jsonObject.toString());

    }
    /**
     * Builds the product-check request: side, the code under both keys 140 and 391, quote method,
     * the check name and the page id passed in as wtfs.
     */
    private String SdxParam(String wtfs) {
		JSONObject json = new JSONObject();
		try {
			json.put("130", mTdxMmbz);
			json.put("140", mstrZqdm);
			json.put("391", mstrZqdm);
			json.put("166", mWtTdxBjfs.mBjfsNo);
			json.put("1217", "SDX.CHECK_RISK_PRODUCTCODE,");//此处后面加了一个‘，’符号
			json.put("362",wtfs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
    @Override
    public void SetTdxBjfs(tdxBjfsMan.tdxBjfs tdxBjfs) {
        // A null quote method is ignored. Otherwise the box text follows the new choice.
        if (tdxBjfs != null) {
            mWtTdxBjfs = tdxBjfs;
            mCommBjfs.setText(tdxBjfs.mstrBjfsDes);
        }
    }

    @Override
    public void ExitView() {
        super.ExitView();
    }


    /**
     * Validates code, price and quantity in that order and toasts the first one missing, returning
     * "". On success it returns the confirmation text and, if asked, shows it in a confirm/cancel
     * dialog.
     */
    public String ClickEnter(boolean bWithEndDialog) {
        String strWtjg = mEditWtJg.getText().toString().trim();
        String strWtsl = mEditAWtSl.getText().toString().trim();

        if (mEditGpdm.getText() == null) {
            ToastTs("请输入股票代码");
            return "";
        }
        String strGpdm = mEditGpdm.getText().toString().trim();
        // A code equal to the hint text counts as empty.
        if (strGpdm.length() == 0 || strGpdm.equals(TOAST_GPDM)) {
            ToastTs("请输入股票代码");
            return "";
        }
        if (strWtjg.length() == 0) {
            ToastTs("请输入委托价格");
            return "";
        }
        if (strWtsl.length() == 0) {
            ToastTs("请输入委托数量");
            return "";
        }
        String strCurOpName = "操作未知";
        // The operation name depends on side and category. Categories other than 40 and 41 keep
        // "操作未知".
        if (mGgtWtFlag == 0){
            if(mCurZhlb == 40)
                strCurOpName = "沪港通买入";
            else if(mCurZhlb == 41)
                strCurOpName = "深港通买入";
        }
        else {
            if(mCurZhlb == 40)
                strCurOpName = "沪港通卖出";
            else if(mCurZhlb == 41)
                strCurOpName = "深港通卖出";
        }

        // Name and code come from the last "ggt_info" reply, not from the code field.
        String strWtok = "操作类别：\r\r" + strCurOpName + "\r\n\r\n证券代码：\r\r" + mstrZqmc + "  " + mstrZqdm + "\r\n\r\n委托价格：\r\r"
                + strWtjg + "\r\n\r\n委托数量：\r\r" + strWtsl + "股\r\n\r\n报价方式：\r\r" + mWtTdxBjfs.mstrBjfsDes + "\r\n\r\n如果股东代码有误，请选择正确的股东代码。\r\n";

        if (bWithEndDialog) {
            ShowViewEditDialog("请确认以下信息", strWtok, "取消", "确认");
        }

        return strWtok;
    }

    @Override
    public void setWtjg(String strVl) {
        // Writes the price into the edit first, then lets the base class handle it.
        if (mEditWtJg != null) {
            mEditWtJg.setText(strVl);
        }
        super.setWtjg(strVl);
    }



}
