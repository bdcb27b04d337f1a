/*
 * Builds and runs a treasury reverse-repo lending screen. The user enters an annualised rate and a
 * lending amount in yuan, and the screen shows the available amount, occupancy days, a settlement
 * timeline and estimated earnings before an order is submitted. Data arrives as a chain of replies
 * through SetViewInfo: the quote reply loads market info and a default rate, then triggers
 * ReqZqxx1124, whose reply triggers ReqGzhgJskms110, whose reply fills the available sheet count.
 * Amounts are shown in yuan but sent as sheets via mConversionUnit, and a successful order clears
 * the form and restarts the chain.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxT2EEReuslt;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxAdjustEdit;
import com.syvitix.javaControl.tdxButton;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.jyViewV2.CfgDefine.tdxBjfsMan;
import com.syvitix.jyViewV2.CfgDefine.tdxScinfo2;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

// 国债逆回购
public class V2JyGznhgView extends V2JyWtBaseViewPt {
    private RelativeLayout mLayout = null;
    /**
     * Typed view of the base-class controller, set in InitView only when that controller is a
     * V2JyGznhgViewCtroller; every request method below goes through it, and several paths check
     * it for null first.
     */
    private V2JyGznhgViewCtroller mJyGznhgViewCtroller = null;
    /**
     * Security code: filled by setBundleData, emptied by CleanViewData, and required to be
     * non-empty before any quote request or submission.
     */
    private String mstrZqdm = "";
    /**
     * Market code, -1 while unknown. setBundleData sets it from the bundle, and the sccx_102 reply
     * fills it only if it is still -1; InitView picks ReqGghq102 when it is 0 or more and
     * QueryHqGpdm otherwise.
     */
    private int mSetCode = -1;
    private String mstrZqmc = "";
    private tdxAdjustEdit mEditNhsyl = null;
    private final int ID_EDITNHSYL = 10;
    private tdxAdjustEdit mEditJcje = null;
    private final int ID_EDITJCJE = 11;
    private tdxZdyTextView mTxtKj = null;
    private tdxZdyTextView mTxtYjsy = null;
    /**
     * Set by OnWtjy when an order request goes out and cleared only by the FLAG_RECEWT message;
     * while it is set, OnWtjy returns at once and the submit button shows a toast instead of
     * calling ClickEnter.
     */
    private boolean mbLockJy = false;
    /**
     * Direction flag read by the default-rate lookup, the account choice, the 110 request and the
     * watch-list step; it is private and this class never reassigns it, so the branches for value
     * 1 are the ones taken.
     */
    private int mbIsBuy = 1;
    /**
     * Market details for the current code: loaded from the GetScinfo2 string or, when that is
     * empty, filled field by field from the sccx_102 reply; its market number mSc picks the
     * Shanghai or Shenzhen unit settings in OnWtjy and exchangeableBase.
     */
    private tdxScinfo2 mScInfo2;
    /**
     * Quote method; ResetJyData assigns the default when it is null, and ClickEnter and OnWtjy
     * read its number and description without a null check, so ResetJyData must run before either
     * of them.
     */
    private tdxBjfsMan.tdxBjfs mWtTdxBjfs = null;
    /**
     * Order direction, set to 1 by ResetJyData; ClickEnter labels only 1 as reverse repo and shows
     * ERR! for any other value.
     */
    private int mTdxMmbz = 1;
    /**
     * mszCxjg110 holds the default rate picked from the sccx_102 reply; it is shown in the rate
     * edit and passed to the 110 request. mszKyzj is the available-funds text from the 1124 reply
     * and becomes 0 when that reply has no value.
     */
    private String mszCxjg110 = "", mszKyzj = "0.0";
    /**
     * Per-exchange settings read once in InitView from the trade configuration, each 0 when
     * absent: the repo flag, order units, available-quantity units and quantity conversion flags
     * for Shanghai and Shenzhen.
     */
    private int mGzHgFlag, mSHGZBddw, mSZGZBddw, mSHKmsl, mSZKmsl, mSHGzbz, mSZGzbz;
    /**
     * Occupancy days as text: taken from the bundle's ZKTS, replaced by the 1124 reply when that
     * reply carries a value, and reset to 0 by CleanViewData; both earnings formulas parse it.
     */
    private String mszGzzktsToast = "0";
    /**
     * mstrJydw is the trade unit code set by SureJydw (0 shares, 1 lots, 2 sheets) and decides
     * which order request is sent; mWtjyBtnOk chooses the success dialog; mJywtAddZxg and
     * mSellAddZxg decide whether the code is added to the watch list after an order.
     */
    private int mstrJydw, mWtjyBtnOk,mJywtAddZxg,mSellAddZxg;
    /**
     * Available quantity in sheets after exchangeableBase has converted it; empty until the 110
     * reply arrives and again after AfterWtJy, and the onNotify quick-fill treats empty as 0.
     */
    private String mKmsl = "";
    /**
     * Page opened by the success dialog's query button; falls back to the built-in HTML path when
     * the configuration has no value.
     */
    private String mWtjyBtnOkPTDrWtHtml = "";
    // 列表数据
    private String[] mszBuyArr = new String[]{"借入1", "借入2", "借入3", "借入4", "借入5"};

    /**
     * Row labels for the five borrow and five lend levels of the quote panel built by
     * InitXxpkView.
     */
    private String[] mszSellArr = new String[]{"借出1", "借出2", "借出3", "借出4", "借出5"};
    /**
     * Adapter for the three-step timeline; created in initTimeLineView and given new steps by the
     * zqxx_1124 reply.
     */
    private TimeLineRecyclerAdapter mTimeLineRecyclerAdapter;
    /**
     * mLabelZktsnum shows the day count or --; mLabelZkts is its caption, switched to the
     * nominal-days wording when the reply has no actual day count.
     */
    private tdxTextView mLabelZktsnum;
    private tdxTextView mLabelZkts;
    /**
     * Dialog ids matched in onNotify: confirming the success dialog opens the order query page,
     * and confirming the occupancy-days notice runs ClickEnter again.
     */
    private static final int DIALOG_TYPE_WTJY_BTN_OK = 0x10;
    private static final int DIALOG_TYPE_WTJY_HGZKTS_TOAST = 17;
    /**
     * Chinese security name; when it is not empty it replaces mstrZqmc in the top-bar title.
     */
    private String mszCnmc="";
    /**
     * Help popup, created on the first tap of the question-mark icon and reused after that.
     */
    private JyTipsPopupWindow mJyTipsPopupWindow = null;

    // 张数与金额(元)的换算单位
    private int mConversionUnit = 100; // 默认值100元
    /**
     * mTxtKjje shows the available sheets multiplied by mConversionUnit (100 yuan per sheet by
     * default, so 50 sheets show as 5000) and fills the amount edit when tapped; mTxtJczs shows
     * lent sheets and is cleared along with the form.
     */
    private tdxZdyTextView mTxtKjje = null;
    private tdxZdyTextView mTxtJczs = null;

    /**
     * Names the controller the base class should create, and sets the base-class flag that marks
     * this view as the reverse-repo screen.
     */
    public V2JyGznhgView(Context context) {
        super(context);
        SetJyViewV3Ctroller("V2JyGznhgViewCtroller");
        mScInfo2 = new tdxScinfo2();
        mbV2JyGznhgViewFlag = true;
    }

    /**
     * Sets the top bar to the name and code on the first line and the account subtitle on the
     * second, then lets the base class activate. A non-empty Chinese name replaces the short name,
     * giving for example Chinese name, space, code, CRLF, subtitle.
     */
    @Override
    public void tdxActivity() {

        if (mstrZqdm != null) {
            String strName = mstrZqmc  + " " + mstrZqdm + "\r\n";
            tdxV2JyUserInfo jyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();

            // With no current user the trade-type name is used as the second line; otherwise the
            // user's subtitle is used.
            String jyname = null;
            if (jyUserInfo == null) {
                jyname = tdxJyInfo.mTdxJyInfoMan.GetCurJyTypeName();
            } else {
                jyname = jyUserInfo.GetJyTopBarSubTitle();
            }
            strName += jyname;
            if (mszCnmc  != null && !mszCnmc .isEmpty()) {
                strName = mszCnmc  + " " + mstrZqdm + "\r\n" + jyname;
            }
            SetPhoneTobBarTxtEx(strName);
        }
        super.tdxActivity();
    }

    /**
     * Height left for this page: screen height plus the state-title height, minus the visible
     * frame's top (the status bar) and the top bar. For example, 1800 + 60 - (60 + 120) = 1680
     * pixels.
     */
    @Override
    protected int GetLayoutheight() {
        Rect _Rect = new android.graphics.Rect();
        tdxAppFuncs.getInstance().getWindow().getDecorView().getWindowVisibleDisplayFrame(_Rect);//获取显示区域
        int statusHeight = _Rect.top;
        int topHeight = statusHeight + tdxAppFuncs.getInstance()
                .GetTopBarHeight();
        int layheight = tdxAppFuncs.getInstance().GetHeight()
                +tdxAppFuncs.getInstance().GetStateTitleHeight() - topHeight;
        return layheight;
    }

    /**
     * Builds the page inside the base layout. The top row holds the day count, a help icon and the
     * timeline, at 10% of the height. The middle row holds the entry column (3/5 of the width)
     * beside the quote panel, at 40% of the height. The guide view goes below. All per-exchange
     * settings are read first, then ResetJyData fills defaults, and finally the data chain starts
     * with ReqGghq102 or QueryHqGpdm when a code is known.
     */
    @Override
    public View InitView(Handler handler, Context context) {
        RelativeLayout layout = (RelativeLayout) super.InitView(handler, context);
        // Each setting is looked up for the current account's id and defaults to 0, except the
        // watch-list flag, which defaults to 1, and the query page path.
        mGzHgFlag = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "JYGZHGFLAG", 0);//国债回购标志

        mSHGZBddw = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "JYWTSLCVTSHBDDW", 0);//上海国债报单单位
        mSZGZBddw = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "JYWTSLCVTSZBDDW", 0);//深圳国债报单单位
        mSHKmsl = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "JYWTSLCVTSHKMDW", 0);//上海国债可卖数量单位
        mSZKmsl = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "JYWTSLCVTSZKMDW", 0);//深圳国债可卖数量单位
        mSHGzbz = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "JYWTSLCVTSH", 0);//上海国债数量转换标志
        mSZGzbz = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "JYWTSLCVTSZ", 0);//深圳国债数量转换标志

        mWtjyBtnOk = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "WTJYBTNOK", 0);//报单成功后是否弹出带委托查询按钮的提示框

        mWtjyBtnOkPTDrWtHtml = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(GetCurJyQsID(), "PTWTJYBTNOKDRWTHTML", "jyhtml/works/stock/drwt.html");
        mJywtAddZxg = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "JYWTADDZXG", 1);//委托交易完后自动加自选
        mSellAddZxg = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "SELLADDZXG", 0);
        // The cast is guarded, so a different controller type leaves mJyGznhgViewCtroller null;
        // InitView, onNotify and AfterWtJy check for that before making requests.
        if (mV2JyViewCtroller instanceof V2JyGznhgViewCtroller) {
            mJyGznhgViewCtroller = (V2JyGznhgViewCtroller) mV2JyViewCtroller;
        }
        // Stored before the edits are built, because both adjustable edits receive mHandler in
        // their constructors.
        this.mHandler = handler;
        int colorDays = Color.rgb(80, 80, 80);   //颜色值：灰色
        float fontSizeJd = (float) (tdxAppFuncs.getInstance().GetNormalSize() * 0.7);
        int itemMarginLeft = (int) (tdxAppFuncs.getInstance().GetMarginLeft() * 0.5);//距离左边
        int itemMarginBottom = (int) (JD_MARGIN_B * 0.45);//九宫格之间的距离
        int layheight = GetLayoutheight();
        // Row height for the entry column: 40% of the page height, minus seven row gaps and the
        // top margin, divided over 6.5 rows. With a page of 1600, gaps of 9 and a top margin of
        // 10, this is (640 - 63 - 10) / 6.5 = 87.
        int mTopLy2Height = (int) ((layheight * 0.4 - itemMarginBottom * 7 - JD_MARGIN_T) / 6.5);//标题的高度

        // 左边布局 委托及逆回购信息 start
        LinearLayout mLinearWTLeft = new LinearLayout(context);
        mLinearWTLeft.setWeightSum(8);
        mLinearWTLeft.setOrientation(LinearLayout.VERTICAL);
        int colorBlack = tdxColorSetV2.getInstance().GetGznhgColor("BackColor");


        // The entry column takes three fifths of the screen width; the quote panel added later
        // fills the rest of the middle row.
        LinearLayout.LayoutParams paramsWT = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth()*3/5, ViewGroup.LayoutParams.MATCH_PARENT);
        paramsWT.setMargins(JD_MARGIN_L, 0, JD_MARGIN_R, 0);
        mLinearWTLeft.setLayoutParams(paramsWT);

        //年化收益率  1
        LinearLayout.LayoutParams paramsTxtNhsyl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTopLy2Height);
        paramsTxtNhsyl.setMargins(itemMarginLeft, 0, itemMarginLeft, itemMarginBottom);
        tdxZdyTextView txtNhsyl = new tdxZdyTextView(mContext);
        txtNhsyl.setText("年化收益率(%):");
        txtNhsyl.setTextAlign(257);
        txtNhsyl.setTextSize(fontSizeJd);
        txtNhsyl.setTextColor(tdxColorSetV2.getInstance().GetGznhgColor("NameColor"));
        mLinearWTLeft.addView(txtNhsyl, paramsTxtNhsyl);

        // 报价 值
        LinearLayout.LayoutParams edit2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTopLy2Height);
        edit2.setMargins(itemMarginLeft, 0, itemMarginLeft, itemMarginBottom);
        // Rate edit. It starts at 0.000, and its integer step, decimal step and decimal places are
        // reset from the market info when the sccx_102 reply arrives.
        mEditNhsyl = new tdxAdjustEdit(context, this, mHandler, 5, mTopLy2Height, false);
        mEditNhsyl.setId(ID_EDITNHSYL);
        mEditNhsyl.setTextSize(fontSizeJd);
        mEditNhsyl.setText("0.000");
        mEditNhsyl.setHint("请输入年化收益率");
        mEditNhsyl.SetAdjustType(2);
        mEditNhsyl.SetTdxType(5);
        mEditNhsyl.SetCurShowKeyBoardType(4);
        mEditNhsyl.setGravity(Gravity.CENTER);
        mEditNhsyl.SetEditTextColor(tdxColorSetV2.getInstance().GetGznhgColor("CodeColor"));
        mEditNhsyl.setHighlightColor(Color.rgb(100, 100, 100));

        mEditNhsyl.GetLayoutView().setBackgroundColor(colorBlack);
        mEditNhsyl.ResetUpPic("btn_spin_up_buy", "btn_spin_up_buy_p");
        mEditNhsyl.ResetDownPic("btn_spin_down_buy", "btn_spin_down_buy_p");
        mEditNhsyl.ResetEditPic("adjusteditbox_buy", "adjusteditbox_buy");
        mLinearWTLeft.addView(mEditNhsyl.GetLayoutView(), edit2);

        // 借出金额
        LinearLayout.LayoutParams paramsTxt2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTopLy2Height);
        paramsTxt2.setMargins(itemMarginLeft, 0, itemMarginLeft, itemMarginBottom);
        tdxZdyTextView txt2 = new tdxZdyTextView(mContext);
        txt2.setText("借出金额(元):");
        txt2.setTextAlign(257);
        txt2.setTextSize(fontSizeJd);
        txt2.setTextColor(tdxColorSetV2.getInstance().GetGznhgColor("NameColor"));
        mLinearWTLeft.addView(txt2, paramsTxt2);

        // Amount edit, in yuan. The sccx_102 reply sets its step to 1000, so the spin buttons move
        // by the same 1000-yuan multiple that ClickEnter requires.
        mEditJcje = new tdxAdjustEdit(context, this, mHandler, 5, mTopLy2Height, false);
        mEditJcje.setTextSize(fontSizeJd);
        mEditJcje.SetTdxType(3);
        mEditJcje.SetAdjustType(1);
        mEditJcje.SetCurShowKeyBoardType(5);
        mEditJcje.SetEditTextColor(tdxColorSetV2.getInstance().GetGznhgColor("CodeColor"));
        mEditJcje.setGravity(Gravity.CENTER);
        mEditJcje.SetTdxLen(11);
        mEditJcje.setHint("请输入金额(元)");
        mEditJcje.setId(ID_EDITJCJE);
        mEditJcje.setHighlightColor(Color.rgb(100, 100, 100));

        mEditJcje.GetLayoutView().setBackgroundColor(colorBlack);
        mEditJcje.ResetUpPic("btn_spin_up_buy", "btn_spin_up_buy_p");
        mEditJcje.ResetDownPic("btn_spin_down_buy", "btn_spin_down_buy_p");
        mEditJcje.ResetEditPic("adjusteditbox_buy", "adjusteditbox_buy");
        // Reuses the rate edit's layout params, so both edits share the same height and margins.
        mLinearWTLeft.addView(mEditJcje.GetLayoutView(), edit2);

        // Used as the width of every info row: two thirds of the screen width.
        int mItemHeight = tdxAppFuncs.getInstance().GetWidth() * 2 / 3;

        LinearLayout.LayoutParams mTxtItemLayoutParams = new LinearLayout.LayoutParams(mItemHeight, mTopLy2Height / 2);
        mTxtItemLayoutParams.setMargins(itemMarginLeft, itemMarginBottom, itemMarginLeft, 0);


        LinearLayout.LayoutParams itemTxtLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);


        //**************** 可借金额
        int mTitWith = (int) (80 * tdxAppFuncs.getInstance().GetHRate());
        // Label width scaled by the horizontal rate, so the labels line up across all info rows.
        LinearLayout.LayoutParams leftTitParams = new LinearLayout.LayoutParams(mTitWith, LinearLayout.LayoutParams.MATCH_PARENT);
        tdxZdyTextView mLabelKjje = new tdxZdyTextView(context);
        mLabelKjje.setTextColor(tdxColorSetV2.getInstance().GetGznhgColor("NameColor"));
        mLabelKjje.setText("可借金额:");
        mLabelKjje.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.63f);
        mLabelKjje.setTextAlign(257);
        mLabelKjje.setLayoutParams(leftTitParams);
        mLabelKjje.setPadding(0, 0, 0, 0);


        mTxtKjje = new tdxZdyTextView(context);
        mTxtKjje.setLayoutParams(itemTxtLayoutParams);
        mTxtKjje.setTextAlign(257);
        mTxtKjje.setText("0 元");
        mTxtKjje.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.6F);
        mTxtKjje.setTextColor(tdxColorSetV2.getInstance().GetGznhgColor("CodeColor"));
        mTxtKjje.setPadding(0, 0, 0, 0);
        mTxtKjje.SetCommboxFlag(true);
        // Tapping the available amount copies the whole available amount into the amount edit.
        mTxtKjje.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEditJcje != null) {
                    // Example: mKmsl 50 times 100 gives 5000. Unlike the onNotify quick-fill, this
                    // value is not floored to thousands, so 15 sheets give 1500, which ClickEnter
                    // then refuses as not a multiple of 1000.
                    long keKe = tdxTransfersDataTypeUtil.GetParseInt(mKmsl) * mConversionUnit; //** 将可借张数乘以一定的倍数
                    mEditJcje.setText(keKe + "");
                }
            }
        });

        LinearLayout mLayKjje = new LinearLayout(context);
        mLayKjje.setLayoutParams(mTxtItemLayoutParams);
        mLayKjje.addView(mLabelKjje);

        mLayKjje.addView(mTxtKjje);

        mLinearWTLeft.addView(mLayKjje);
        // 可借金额  xx  元

        //*********** 可借张数
        tdxZdyTextView mLabelKj = new tdxZdyTextView(context);
        mLabelKj.setTextColor(tdxColorSetV2.getInstance().GetGznhgColor("NameColor"));
        mLabelKj.setText("可借张数:");
        mLabelKj.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.63f);
        mLabelKj.setTextAlign(257);
        mLabelKj.setLayoutParams(leftTitParams);
        mLabelKj.setPadding(0, 0, 0, 0);


        mTxtKj = new tdxZdyTextView(context);
        mTxtKj.setLayoutParams(itemTxtLayoutParams);
        mTxtKj.setTextAlign(257);
        mTxtKj.setText("0 张");
        mTxtKj.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.6F);
        mTxtKj.setTextColor(tdxColorSetV2.getInstance().GetGznhgColor("CodeColor"));
        mTxtKj.setPadding(0, 0, 0, 0);
        mTxtKj.SetCommboxFlag(true);
        // Same fill as the available-amount row: sheets multiplied by mConversionUnit.
        mTxtKj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEditJcje != null) {
                    mEditJcje.setText(tdxTransfersDataTypeUtil.GetParseInt(mKmsl) * mConversionUnit + "");
                }
            }
        });


        LinearLayout mLayKj = new LinearLayout(context);
        mLayKj.setLayoutParams(mTxtItemLayoutParams);
        mLayKj.addView(mLabelKj);

        mLayKj.addView(mTxtKj);

        // 可借张数  xx  张



        //*********** 借出张数
        tdxZdyTextView mLabelJczs = new tdxZdyTextView(context);
        mLabelJczs.setTextColor(tdxColorSetV2.getInstance().GetGznhgColor("NameColor"));
        mLabelJczs.setText("借出张数:");
        mLabelJczs.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.63f);
        mLabelJczs.setTextAlign(257);
        mLabelJczs.setLayoutParams(leftTitParams);
        mLabelJczs.setPadding(0, 0, 0, 0);


        mTxtJczs = new tdxZdyTextView(context);
        mTxtJczs.setLayoutParams(itemTxtLayoutParams);
        mTxtJczs.setTextAlign(257);
        mTxtJczs.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.6F);
        mTxtJczs.setTextColor(tdxColorSetV2.getInstance().GetGznhgColor("CodeColor"));
        mTxtJczs.setPadding(0, 0, 0, 0);
        mTxtJczs.SetCommboxFlag(true);
        mTxtJczs.setText("0 张");
        mTxtJczs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });

        LinearLayout mLayJczs = new LinearLayout(context);
        mLayJczs.setLayoutParams(mTxtItemLayoutParams);
        mLayJczs.addView(mLabelJczs);
        mLayJczs.addView(mTxtJczs);


        //*********** 预计收益
        LinearLayout.LayoutParams mYjsyLayoutParams = new LinearLayout.LayoutParams(mItemHeight, mTopLy2Height / 2);
        // The earnings row keeps a full gap below it, unlike the other info rows.
        mYjsyLayoutParams.setMargins(itemMarginLeft, itemMarginBottom, itemMarginLeft, itemMarginBottom / 1);

        LinearLayout.LayoutParams mTitleYjParams = new LinearLayout.LayoutParams(mTitWith, LinearLayout.LayoutParams.MATCH_PARENT);
        tdxZdyTextView mLabelYjsy = new tdxZdyTextView(context);
        mLabelYjsy.setTextColor(tdxColorSetV2.getInstance().GetGznhgColor("NameColor"));
        mLabelYjsy.setText("预计收益:");
        mLabelYjsy.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.63f);
        mLabelYjsy.setTextAlign(257);
        mLabelYjsy.setLayoutParams(mTitleYjParams);
        mLabelYjsy.setPadding(0, 0, 0, 0);

        // Estimated-earnings text, written by onNotify for command numbers 10 and 11 and by the
        // 1124 reply; CleanCtrl empties it.
        mTxtYjsy = new tdxZdyTextView(context);
        mTxtYjsy.setLayoutParams(itemTxtLayoutParams);
        mTxtYjsy.setText("0 元");
        mTxtYjsy.setTextAlign(257);
        mTxtYjsy.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.6F);
        mTxtYjsy.setTextColor(tdxColorSetV2.getInstance().GetGznhgColor("CodeColor"));
        mTxtYjsy.setPadding(0, 0, 0, 0);


        LinearLayout mLayYjsy = new LinearLayout(context);
        mLayYjsy.setLayoutParams(mYjsyLayoutParams);
        mLayYjsy.addView(mLabelYjsy);

        mLayYjsy.addView(mTxtYjsy);

        mLinearWTLeft.addView(mLayYjsy);


        //*************** 温馨提示
        LinearLayout.LayoutParams params_wxts = new LinearLayout.LayoutParams(mItemHeight, mTopLy2Height / 2);
        params_wxts.setMargins(itemMarginLeft * 2, 0, itemMarginLeft, itemMarginBottom/2);
        LinearLayout.LayoutParams params_wxts_img = new LinearLayout.LayoutParams(mTopLy2Height / 2, mTopLy2Height / 2);
        params_wxts_img.gravity = Gravity.CENTER;
        tdxZdyTextView txt_wxts_img = new tdxZdyTextView(context);
        txt_wxts_img.setTextColor(colorDays);
        txt_wxts_img.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("timeline_wxts"));
        txt_wxts_img.setTextAlign(4352);
        txt_wxts_img.setLayoutParams(params_wxts_img);
        txt_wxts_img.setPadding(0, 0, 0, 0);

        tdxZdyTextView txt_wxts = new tdxZdyTextView(context);
        txt_wxts.setLayoutParams(itemTxtLayoutParams);
        txt_wxts.setText("请按照实际年化收益率报价");
        txt_wxts.setTextAlign(257);
        txt_wxts.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.6F);
        txt_wxts.setTextColor(tdxColorSetV2.getInstance().GetGznhgColor("CodeColor"));
        txt_wxts.setPadding(0, 0, 0, 0);

        LinearLayout wxts = new LinearLayout(context);
        wxts.setOrientation(LinearLayout.HORIZONTAL);
        wxts.setLayoutParams(params_wxts);

        wxts.addView(txt_wxts_img);
        wxts.addView(txt_wxts);


        mLinearWTLeft.addView(wxts);


        // 提交按钮
        LinearLayout.LayoutParams paramsWT1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTopLy2Height);
        paramsWT1.setMargins(itemMarginLeft, itemMarginBottom, itemMarginLeft, 0);
        // Submit button; it goes through ClickEnter, which only validates the form and shows the
        // confirmation dialog.
        mBtnOkBig = new tdxButton(mContext);
        mBtnOkBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止点击多次
                if (!mbLockJy) {
                    // mbLockJy stays set from the moment OnWtjy sends an order until FLAG_RECEWT
                    // arrives, so a tap in that window only shows a toast.
                    ClickEnter(true, true);
                } else {
                    ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
                }
            }
        });
        mBtnOkBig.setTextColor(Color.WHITE);
        mBtnOkBig.setText("借出");
        mBtnOkBig.SetFakeBoldText(true);
        mBtnOkBig.setTextSize((float) (tdxAppFuncs.getInstance().GetNormalSize() * 0.8));
        mBtnOkBig.SetResName("textbutton", "textbutton");

        mLinearWTLeft.addView(mBtnOkBig, paramsWT1);

        // 左边布局 委托及逆回购信息 end

        // 根布局 start
        LinearLayout mLinearXXPK = new LinearLayout(context);
        mLinearXXPK.setOrientation(LinearLayout.VERTICAL);
        mLinearXXPK.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, layheight));
        // 宽
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        // f10 is 10% of the page height. The top row uses it, and the day number and its caption
        // split it two thirds to one third.
        double f10 = 0.1 * layheight;
        int itemHeight = (int) f10;
        LinearLayout.LayoutParams paramsTop = new LinearLayout.LayoutParams(width, itemHeight);
        int j = (int) (tdxAppFuncs.getInstance().GetHRate() * 10);
        paramsTop.setMargins(j, 0, j, 0);
        // 占款天数及提示

        LinearLayout mLayKjPan = new LinearLayout(context);
        mLayKjPan.setOrientation(LinearLayout.HORIZONTAL);
        // The day panel is a third of the screen width, and the help-icon column takes a quarter
        // of that.
        int mItemPanHeight = tdxAppFuncs.getInstance().GetWidth() / 3;
        LinearLayout.LayoutParams itemPanLParams = new LinearLayout.LayoutParams(mItemPanHeight, itemHeight);
        mLayKjPan.setLayoutParams(itemPanLParams);


        LinearLayout mLayOper = new LinearLayout(context);
        int mOperItemWidth = tdxAppFuncs.getInstance().GetWidth() / 3 / 4;
        mLayOper.setOrientation(LinearLayout.VERTICAL);
        mLayOper.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layout_opert_margin = new LinearLayout.LayoutParams(mOperItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mLayOper.setLayoutParams(layout_opert_margin);

        // The help icon is two thirds of an entry row's height on each side.
        int mimgwh = (int) (mTopLy2Height / 1.5);
        LinearLayout.LayoutParams param_qsimgv = new LinearLayout.LayoutParams(mimgwh, mimgwh);
        final tdxZdyTextView mLabelRqtb = new tdxZdyTextView(context);
        mLabelRqtb.SetCommBoxBkg("jytipsquestion", "jytipsquestion");
        mLabelRqtb.setLayoutParams(param_qsimgv);
        mLabelRqtb.setPadding(0, 0, 0, 0);
        // The popup is created once on demand and anchored to the icon on each tap.
        mLabelRqtb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mJyTipsPopupWindow == null) {
                    mJyTipsPopupWindow = new JyTipsPopupWindow(mContext);
                }
                mJyTipsPopupWindow.showPopupWindow(mLabelRqtb);
            }
        });

        mLayOper.addView(mLabelRqtb);


        // Left inset of the day column: the page's left margin plus 6 units scaled by the
        // horizontal rate.
        int mTitPanItemWidther = (int) (JD_MARGIN_L + (6 * tdxAppFuncs.getInstance().GetHRate()));
        LinearLayout mLayTitPaner = new LinearLayout(context);
        mLayTitPaner.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams layout_right_marginer = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
        layout_right_marginer.setMargins(mTitPanItemWidther, 0, 0, 0);
        mLayTitPaner.setLayoutParams(layout_right_marginer);

        mLayKjPan.addView(mLayTitPaner);

        mLayKjPan.addView(mLayOper);


        // 实际占款天数
        LinearLayout.LayoutParams msyLabelZktsParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (f10 / 3.0));
        msyLabelZktsParam.setMargins(itemMarginLeft, 0, 0, 0);
        mLabelZkts = new tdxTextView(context, 1);
        mLabelZkts.setTextColor(tdxColorSetV2.getInstance().GetGznhgColor("DaysTitleColor"));
        mLabelZkts.setText("实际占款天数");
        mLabelZkts.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.55F);
        mLabelZkts.setLayoutParams(msyLabelZktsParam);
        mLabelZkts.setPadding(0, 0, 0, 0);

        LinearLayout.LayoutParams msyZktsnumlParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (f10 * 2 / 3.0));
        msyZktsnumlParam.setMargins(itemMarginLeft, 0, 0, 0);

        mLabelZktsnum = new tdxTextView(context, 1);
        mLabelZktsnum.setTextColor(tdxColorSetV2.getInstance().GetGznhgColor("DaysColor"));
        mLabelZktsnum.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mLabelZktsnum.setText("--");
        mLabelZktsnum.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 1.30F);
        mLabelZktsnum.setLayoutParams(msyZktsnumlParam);
        mLabelZktsnum.setPadding(0, 0, 0, 0);

        LinearLayout.LayoutParams msyZktsTxtParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (f10 * 2 / 3.0));
        msyZktsTxtParam.setMargins(itemMarginLeft, 0, 0, 0);

        tdxTextView mTxtZkts = new tdxTextView(context, 1);
        mTxtZkts.setTextColor(tdxColorSetV2.getInstance().GetGznhgColor("DaysColor"));
        mTxtZkts.setText(" 天");
        mTxtZkts.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.7F);
        mTxtZkts.setLayoutParams(msyZktsTxtParam);
        mTxtZkts.setPadding(0, 0, 0, 0);


        LinearLayout mZktsnumLay = new LinearLayout(context);
        mZktsnumLay.setOrientation(LinearLayout.HORIZONTAL);
        mZktsnumLay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (f10 * 2 / 3.0)));

        mZktsnumLay.addView(mLabelZktsnum);
        mZktsnumLay.addView(mTxtZkts);
        mLayTitPaner.addView(mZktsnumLay);
        mLayTitPaner.addView(mLabelZkts);

        //时间轴
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        linearLayout.addView(mLayKjPan);
        // The timeline fills the rest of the top row after the day panel, with side margins of 10
        // scaled units.
        linearLayout.addView(initTimeLineView(), paramsTop);


        mLinearXXPK.addView(linearLayout);


        // 中间层布局为中间层布局容器
        LinearLayout mLayoutCenter = new LinearLayout(context);
        mLayoutCenter.setOrientation(LinearLayout.HORIZONTAL);
        // The middle row takes 40% of the page height, the same share used to derive
        // mTopLy2Height.
        paramsTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (layheight * 0.4));
        mLayoutCenter.setLayoutParams(paramsTop);
        mLayoutCenter.addView(mLinearWTLeft);
        paramsTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        paramsTop.rightMargin = (int) (10 * tdxAppFuncs.getInstance().GetHRate());
        // The quote panel fills the space to the right of the entry column; both index arguments
        // are 0, and the two label arrays name its rows.
        mLayoutCenter.addView(InitXxpkView(0, 0, mszBuyArr, mszSellArr), paramsTop);
        mLinearXXPK.addView(mLayoutCenter);
        // 创建管理页面布局
        RelativeLayout layoutGuide = new RelativeLayout(context);
        layoutGuide.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Function 1 with an empty name is set before InitGuideView is called, and the guide view
        // is added only when one is returned.
        setFuncAndName(1, 0, "");
        View mViewFunc = InitGuideView("");
        if (mViewFunc != null) {
            layoutGuide.addView(mViewFunc, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }

        mLinearXXPK.addView(layoutGuide);

        // Everything the base InitView put in the layout is replaced by this page, and the base
        // bottom layout is removed as well.
        layout.removeAllViews();
        layout.addView(mLinearXXPK);
        layout.removeView(mLayoutBottom);


        // ResetJyData runs next, before any reply can arrive, so mWtTdxBjfs and mTdxMmbz are set
        // before ClickEnter or OnWtjy can read them.
        mLayout = layout;
        // 初始化数据
        ResetJyData();
        if (mJyGznhgViewCtroller != null) {
            if (mstrZqdm != null && mstrZqdm.length() > 0) {
                // A known market code allows the direct quote request; otherwise QueryHqGpdm is
                // called with the code alone.
                if (mSetCode >= 0) {
                    mJyGznhgViewCtroller.ReqGghq102(mstrZqdm, "" + mSetCode);
                } else {
                    mJyGznhgViewCtroller.QueryHqGpdm(mstrZqdm);
                }
            }
        }
        return layout;
    }

    /**
     * Handles three kinds of notification: a dialog result, a value notification that recomputes
     * estimated earnings, and four quick-fill commands that set the amount from the available
     * sheets. Every case then falls through to the base onNotify.
     */
    @Override
    public int onNotify(int wParam, tdxParam lParam, long lpParam) {
        switch (wParam) {
            case 1342177283: // 对话框点击
                if (lParam == null) {
                    break;
                }
                // Parameter 0 is the dialog id and parameter 1 the result; only result 1, the
                // confirm button, is acted on.
                int Dialog_ID = Integer.valueOf(lParam.getParamByNo(0));
                int Resutl_ID = Integer.valueOf(lParam.getParamByNo(1));
                if (Resutl_ID == 1) {
                    switch (Dialog_ID) {
                        case DIALOG_TYPE_WTJY_BTN_OK:
                            // Confirming the success dialog asks the handler to open the
                            // configured order query page under the title 委托查询.
                            Bundle bundle = new Bundle();
                            bundle.putString("webpage", mWtjyBtnOkPTDrWtHtml);
                            bundle.putString("name", "委托查询");
                            Message message = new Message();
                            message.what = 1342177281;
                            message.arg1 = 839254016;
                            message.arg2 = 2;
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                            break;
                        case DIALOG_TYPE_WTJY_HGZKTS_TOAST:
                            // Confirming the occupancy-days notice runs the full validation and
                            // confirmation again.
                            ClickEnter(true, true);
                            break;
                        default:

                            break;
                    }
                }
                break;
            case 1342177419: // 行情返回
                if (lParam == null || mJyGznhgViewCtroller == null) {
                    break;
                }
                if (mstrZqdm == null || mstrZqdm.length() > 0) {
                    // Parameter 0 is a command number and parameter 1 a value; a missing value or
                    // an empty command number ends the case.
                    String ID = lParam.getParamByNo(0);
                    String hqlb = lParam.getParamByNo(1);
                    if (ID == null || hqlb == null || ID.length() == 0) {
                        break;
                    }
                    int iPosLb = tdxTransfersDataTypeUtil.GetParseInt(ID);// 发送后返回的命令号
                    // 11, the same value as ID_EDITJCJE, means the value is an amount in yuan; 10,
                    // the same value as ID_EDITNHSYL, means it is a rate in percent. An amount
                    // that fails to parse leaves result at 0, which computeEstimatedJe shows as a
                    // zero amount.
                    if (11 == iPosLb) {
                        long result = 0;
                        try {
                            result = tdxTransfersDataTypeUtil.GetParseLong(hqlb);
                        } catch (Exception e) {

                        }

                        if (mTxtYjsy != null) {
                            mTxtYjsy.setText(computeEstimatedJe(result) + " 元");
                        }

                    } else if (10 == iPosLb) {

                        if (mTxtYjsy != null) {
                            mTxtYjsy.setText(computeEstimatedLv(hqlb) + " 元");
                        }
                    }
                }
                break;
            case 1342177433:
            case 1342177434:
            case 1342177435:
            case 1342177436: {
                // Quick-fill: each of the four commands turns the available sheets into yuan and
                // writes a multiple of 1000 into the amount edit; an empty mKmsl counts as 0.
                String szKmslTemp;
                if (mKmsl != null && mKmsl.length() > 0) {
                    szKmslTemp = mKmsl;
                } else {
                    szKmslTemp = "0";
                }
                long mWtslTemp = 0;
                switch (wParam) {
                    case 1342177433:
                        try {
                            // Whole amount, floored to thousands: 15 sheets give 1500 yuan, 1500 /
                            // 1000 = 1, so 1000 is entered; anything under 1000 yuan gives 0.
                            mWtslTemp = tdxTransfersDataTypeUtil.GetParseLong(szKmslTemp) * mConversionUnit;
                            long AmountEntered = (int) (mWtslTemp / 1000);
                            if (mEditJcje != null) {
                                mEditJcje.setText((AmountEntered < 1L ? 0 : AmountEntered) * 1000 + "");
                            }
                        } catch (Exception e) {

                        }


                        break;
                    case 1342177434:

                        mWtslTemp = 0;
                        try {
                            mWtslTemp = tdxTransfersDataTypeUtil.GetParseLong(szKmslTemp) * mConversionUnit;
                        } catch (Exception e) {

                        }
                        if (mEditJcje != null) {
                            // Half, floored to thousands: 50 sheets are 5000 yuan, 5000 / 1000 =
                            // 5, 5 / 2 = 2, so 2000 is entered.
                            long mLotwsTemp = (mWtslTemp / 1000) / 2;
                            mEditJcje.setText((mLotwsTemp < 1 && mLotwsTemp > 0 ? 1 : mLotwsTemp) * 1000 + "");
                        }

                        break;
                    case 1342177435:
                        mWtslTemp = 0;
                        try {
                            mWtslTemp = tdxTransfersDataTypeUtil.GetParseLong(szKmslTemp) * mConversionUnit;
                        } catch (Exception e) {

                        }
                        if (mEditJcje != null) {
                            // A third: 5000 yuan gives 5 / 3 = 1, so 1000 is entered.
                            long mLotwsTemp = (mWtslTemp / 1000) / 3;
                            mEditJcje.setText((mLotwsTemp < 1 && mLotwsTemp > 0 ? 1 : mLotwsTemp) * 1000 + "");
                        }

                        break;
                    case 1342177436:
                        mWtslTemp = 0;
                        try {
                            mWtslTemp = tdxTransfersDataTypeUtil.GetParseLong(szKmslTemp) * mConversionUnit;
                        } catch (Exception e) {

                        }
                        if (mEditJcje != null) {
                            // A quarter: 5000 yuan gives 5 / 4 = 1, so 1000 is entered; any amount
                            // below 4000 yuan gives 0.
                            long mLotwsTemp = (mWtslTemp / 1000) / 4;
                            mEditJcje.setText((mLotwsTemp < 1 && mLotwsTemp > 0 ? 1 : mLotwsTemp) * 1000 + "");
                        }
                        break;
                }

                break;
            }
            default:
                break;
        }
        // Every notification, handled here or not, also reaches the base class.
        return super.onNotify(wParam, lParam, lpParam);
    }

    /**
     * 计算预计收益
     *
     * @param value 以元为单位
     */
    private String computeEstimatedJe(long value) {
        // Earnings = amount × days × rate / 365. The rate edit's percent is turned into a
        // fraction, the quotient is rounded half-up to 2 places by div, and the result is
        // formatted as China-locale currency. Example: 100000 yuan for 7 days at 2.5% gives 100000
        // × 7 × 0.025 = 17500, then / 365 = 47.945..., shown as 47.95 with the currency sign. A
        // zero or negative amount gives a formatted 0, and an empty rate edit counts as 0%.
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CHINA);
        if (value <= 0) {
            return format.format(0);
        }
        // 金额 * 占款天数 * 年化收益率 / 365

        int zkts = tdxTransfersDataTypeUtil.GetParseInt(mszGzzktsToast);
        double nhsyl = 0;
        if (mEditNhsyl != null) {
            if (mEditNhsyl.getText() != null && mEditNhsyl.getText().length() > 0) {
                nhsyl = tdxTransfersDataTypeUtil.GetParseDouble(mEditNhsyl.getText().toString()) * 0.01;
            }
        }
        double result = value * zkts * nhsyl;

        return format.format(div(result, 365, 2));
    }

    /**
     * 计算预计收益额
     *
     * @param nhsyl 年化收益率(%)
     */
    private String computeEstimatedLv(String nhsyl) {
        // Same formula, but the rate comes from the argument and the amount is read from the
        // amount edit. Example: 50000 yuan for 3 days at 1.8% gives 50000 × 3 × 0.018 = 2700, then
        // / 365 = 7.397..., shown as 7.40. A missing edit or an empty rate gives a formatted 0.
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CHINA);
        if (mEditJcje != null
                && mEditJcje.getText() != null
                && !TextUtils.isEmpty(nhsyl)) {

            String value = mEditJcje.getText().toString();
            int zkts = tdxTransfersDataTypeUtil.GetParseInt(mszGzzktsToast);
            double dnhsyl = tdxTransfersDataTypeUtil.GetParseDouble(nhsyl) * 0.01;
            double result = tdxTransfersDataTypeUtil.GetParseLong(value) * zkts * dnhsyl;
            return format.format(div(result, 365, 2));
        }
        return format.format(0);
    }

    //乘法
    private double mul(double v1, double v2, int scale) {
        // Multiplies through BigDecimal built from each double's decimal text, then rounds the
        // product half-up to the given scale through round.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return round(b1.multiply(b2).doubleValue(), scale);
    }

    //舍入
    private double round(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "保留的小数位数必须大于零");
        }
        // A negative scale is refused first. Otherwise the value is rounded half-up from its
        // decimal text, so 2.345 at scale 2 gives 2.35, because Double.toString yields exactly
        // 2.345.
        BigDecimal b = new BigDecimal(Double.toString(v));
        return b.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();//舍入
    }

    //除法
    private double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "保留的小数位数必须大于零");
        }
        // Building each BigDecimal from Double.toString keeps the short decimal form, so 17500 /
        // 365 rounds to 47.95 from exact decimal digits; the division itself rounds half-up to the
        // scale. Both callers divide by 365.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 判断是否为1000的倍数
     *
     * @param value
     * @param zqsetcode 市场代码
     * @return true 代表是数对应倍数
     */
    private boolean integerTimes(long value, int zqsetcode) {
        // Only market codes 0 and 1 can return true, and each needs a multiple of 1000; any other
        // code, including -1 for an unknown market, returns false, and ClickEnter then refuses the
        // amount.
        if (zqsetcode == 0 && (value % 1000) == 0) {
            return true;
        }
        if (zqsetcode == 1 && (value % 1000) == 0) {
            return true;
        }
        return false;
    }


    /**
     * Validates the form and builds the confirmation text, showing it in a dialog when
     * OnSubmitDialog is true; it returns that text on success and an empty string on any failure.
     * Checks run in this order: code, rate present, rate of at least 0.0001 when the quote method
     * number is 0, amount from 1000 to 10000000000 yuan, and a multiple of 1000. A failed amount
     * check also clears the amount edit. Nothing is sent from here.
     */
    public String ClickEnter(boolean OnSubmitDialog, boolean bCallBack) {

        // Both edits are read before any other check, so InitView must have run first.
        String szSrcNhsyl = mEditNhsyl.getText().toString().trim();
        String szSl = mEditJcje.getText().toString().trim();


        if (mstrZqdm != null) {

            if (mstrZqdm.length() == 0) {
                ToastTs("请输入股票代码");
                return "";
            }

            if (szSrcNhsyl.length() == 0) {
                ToastTs("请输入年化收益率");
                return "";
            }

            if (szSl.length() == 0) {
                final String entrustedVolume = "请输入借出金额";
                ToastTs(entrustedVolume);
                return "";
            }
            //** 报价方式为0时 报价值必须大于0
            if (mWtTdxBjfs.mBjfsNo == 0) {
                try {
                    // Rates below 0.0001, and text that does not parse, are refused with a message
                    // box.
                    if (Double.parseDouble(szSrcNhsyl) < 0.0001) {
                        tdxMessageBox("输入的年化收益率无效");
                        return "";
                    }

                } catch (Exception e) {
                    tdxMessageBox("输入的年化收益率无效");
                    e.printStackTrace();
                    return "";
                }
            }

            if (szSl != null && !szSl.isEmpty()) {
                try {
                    // Example: 1500 passes the minimum and the maximum but fails the 1000-multiple
                    // check, so the edit is cleared; 5000 on market 0 passes all three.
                    long long_value = tdxTransfersDataTypeUtil.GetParseLong(szSl);
                    if (long_value < 1000) {
                        tdxMessageBox("交易所规定: 最低金额1千元起，请重新输入!");
                        if (mEditJcje != null) {
                            mEditJcje.setText("");
                        }
                        return "";
                    }
                    if (long_value > 10000000000L) {
                        tdxMessageBox("交易所规定: 最大申报100亿元,请重新输入");
                        if (mEditJcje != null) {
                            mEditJcje.setText("");
                        }
                        return "";
                    }

                    if (!integerTimes(long_value, mSetCode)) {
                        tdxMessageBox("交易所规定: 交易国债,借出金额必须为1千元的整数倍!");
                        if (mEditJcje != null) {
                            mEditJcje.setText("");
                        }
                        return "";
                    }
                } catch (Exception e) {
                    // A parse failure is reported with the above-maximum wording and also clears
                    // the edit.
                    String nodayentrusted = "委托数量高于最高交易数量!";
                    ToastTs(nodayentrusted);
                    if (mEditJcje != null) {
                        mEditJcje.setText("");
                    }
                    return "";
                }
            }
            String szEntrustDirection = "ERR!";


            if (mTdxMmbz == 1) {
                szEntrustDirection = "国债逆回购";
            }

            String szHgzks = "";

            if (mScInfo2.isValidate()) {
                szHgzks = mScInfo2.mstrJldw;
            }
            String szSrc;

            // Each caption is followed by \r\r and items are separated by a blank line; the amount
            // appears in yuan as typed, not in sheets.
            szSrc = "操作类别：\r\r" + szEntrustDirection + "\r\n\r\n" + "证券代码：\r\r" + mstrZqmc + "  " + mstrZqdm + "\r\n\r\n"
                    + "年化收益率：\r\r" + szSrcNhsyl + "\r\n\r\n" + "借出金额：\r\r" + szSl + "元\r\n\r\n"
                    + "报价方式：\r\r" + mWtTdxBjfs.mstrBjfsDes + "\r\n\r\n"
                    + "如果股东代码有误，请选择正确的股东代码。\r\n";

            if (OnSubmitDialog)
            {
                // The dialog only displays the summary; this method returns right after showing
                // it.
                ShowViewEditDialog("请确认以下信息", szSrc, "取消", "确认");
            }

            return szSrc;
        } else {
            ToastTs("请输入股票代码");
            return "";
        }


    }

    /**
     * A null account leaves the local mGdInfo as it was but is still passed to the base class.
     */
    @Override
    public void setCurGdInfo(tdxV2JyUserInfo.JyGdInfo gdinfo) {
        if (gdinfo != null) {
            mGdInfo = gdinfo;
        }
        super.setCurGdInfo(gdinfo);
    }

    @Override
    public void OnWtjy() {
        // Submits with a quantity of 0 and no T2EE result.
        OnWtjy(0, null);
    }

    /**
     * Sends the order. It reads the rate and the amount and multiplies the amount by 10 when the
     * market's conversion flag is 1. It then locks, shows the progress dialog and converts yuan to
     * sheets by dividing by mConversionUnit. Example: 10000 yuan on Shanghai with mSHGzbz 1
     * becomes 100000 and then 1000 sheets; without the flag it becomes 100. A parse failure in the
     * ×10 step shows a toast, clears the rate edit and returns before locking.
     */
    @Override
    public void OnWtjy(int zqsl, tdxT2EEReuslt t2EEReuslt) {
        String mszPrice = mEditNhsyl.getText().toString().trim();
        String mszNumber = mEditJcje.getText().toString().trim();//数量
        // 按配置将数量乘以10
        if (mScInfo2.isValidate() && (mScInfo2.mGzbz != -1)) {
            // The conversion applies only when the market info is valid and its mGzbz is not -1;
            // market 1 uses the Shanghai flag and market 0 the Shenzhen flag.
            if (mScInfo2.mSc == 1) {//上海
                if (mSHGzbz == 1) {
                    try {
                        mszNumber = Long.parseLong(mszNumber) * 10L + "";
                    } catch (Exception e) {
                        ToastTs("年化收益率异常,重新输入");
                        if (mEditNhsyl != null) {
                            mEditNhsyl.setText("");
                        }
                        return;
                    }
                }
            } else if ((mScInfo2.mSc == 0)) {//深圳
                if (mSZGzbz == 1) {
                    try {
                        mszNumber = Long.parseLong(mszNumber) * 10L + "";
                    } catch (Exception e) {
                        ToastTs("年化收益率异常,重新输入");
                        if (mEditNhsyl != null) {
                            mEditNhsyl.setText("");
                        }
                        return;
                    }
                }
            }
        }
        //组装数量
        if (mbLockJy) {
            // Checked after the conversion but before the dialog, so a call made while an order is
            // pending shows nothing and sends nothing.
            return;
        }
        ShowJywtDialog();
        // The lock is set after the dialog is shown and is released in SetViewInfo on FLAG_RECEWT,
        // which also dismisses the dialog.
        mbLockJy = true;
        long long_value = tdxTransfersDataTypeUtil.GetParseLong(mszNumber);//金额
        // Integer division drops any remainder: 1050 yuan / 100 gives 10 sheets.
        mszNumber = (long_value / mConversionUnit) + "";
        // A non-zero unit code (lots or sheets) uses the extended request, which carries that
        // code; unit 0 (shares) uses the plain request with empty extra fields.
        if (mstrJydw != 0) {
            mJyGznhgViewCtroller.ReqGpwt202_extend(mstrZqdm, mszPrice, mszNumber, mTdxMmbz, mWtTdxBjfs.mBjfsNo, mstrJydw, "", 1);
        } else {
            mJyGznhgViewCtroller.ReqGpwt202(mstrZqdm, mszPrice, mszNumber, mTdxMmbz, mWtTdxBjfs.mBjfsNo, "", "", 1, "");
        }
    }

    @Override
    public int getCurZhlb() {
        // Returns -1 when there is no market info; otherwise the account category loaded from the
        // quote reply.
        if (mScInfo2 == null) {
            return -1;
        }
        return mScInfo2.mZhlb;
    }

    @Override
    protected void onViewClick(View v) {
        // The base class handles the click first, then the controller receives the same view.
        super.onViewClick(v);
        if (mJyGznhgViewCtroller != null) {
            mJyGznhgViewCtroller.onViewClick(v);
        }

    }


    /**
     * Maps the unit text from the market info to 0, 1 or 2; any other text leaves mstrJydw
     * unchanged.
     */
    private void SureJydw(String strJydw) {
        if (strJydw.equals("股")) {
            // 股
            mstrJydw = 0;
        } else if (strJydw.equals("手")) {
            // 手
            mstrJydw = 1;
        } else if (strJydw.equals("张")) {
            // 张
            mstrJydw = 2;
        }
    }


    /**
     * Reads the code, names, day count and market code from the launch bundle, trying lower-case
     * keys first and upper-case keys as a fallback. A menu launch whose bundle has neither zqdm
     * nor ZQCODE first gets ZQCODE, ZQNAME and ZQSETCODE copied from the item's run parameters.
     * The market code is read as an int under setcode, else parsed from the ZQSETCODE string, and
     * any failure leaves -1.
     */
    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
        if (bundle == null) {
            return;
        }
        // A menu item hands its repo code in its RunParam, under the keys the page's other callers use.
        if (mTdxBaseItemInfo != null && TextUtils.isEmpty(bundle.getString("zqdm")) && TextUtils.isEmpty(bundle.getString("ZQCODE"))) {
            for (String key : new String[]{"ZQCODE", "ZQNAME", "ZQSETCODE"}) bundle.putString(key, mTdxBaseItemInfo.getRunParamValue(key));
        }
        mstrZqdm = bundle.getString("zqdm");
        mstrZqmc = bundle.getString("zqname");

        mszCnmc = bundle.getString("cnzqname");// 证券中文名称
        if(mszCnmc == null || mszCnmc .isEmpty()){
            mszCnmc = bundle.getString("CNZQNAME");
        }

        // Taken as is, so a bundle without ZKTS leaves this null until the 1124 reply supplies a
        // count.
        mszGzzktsToast = bundle.getString("ZKTS");
        if (mstrZqdm == null || mstrZqdm.isEmpty()) {
            mstrZqdm = bundle.getString("ZQCODE");
        }

        if (mstrZqmc == null || mstrZqmc.isEmpty()) {
            mstrZqmc = bundle.getString("ZQNAME");
        }
        try {
            // getInt returns -1 both when the key is missing and when it holds a non-int value, so
            // the string key is tried in those cases; for example ZQSETCODE "1" gives 1, while
            // text that does not parse ends at -1.
            mSetCode = bundle.getInt("setcode", -1);
            if (mSetCode == -1) {
                mSetCode = Integer.parseInt(bundle.getString("ZQSETCODE","-1"));// 市场代码也可能以字符串传递
            }
        } catch (Exception e) {
            mSetCode = -1;
        }
    }

    /**
     * A horizontal RecyclerView with three steps (order, usable, withdrawable), each shown as - -
     * until the 1124 reply replaces them through mTimeLineRecyclerAdapter.
     */
    private View initTimeLineView() {
        LinearLayout view = new LinearLayout(mContext);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RecyclerView timeline = new RecyclerView(mContext);
        timeline.setItemAnimator(new DefaultItemAnimator());
        ArrayList<TimeLineRecyclerAdapter.TimeLineBean> mList = new ArrayList<>();
        mList.add(new TimeLineRecyclerAdapter.TimeLineBean("下单", "- -"));
        mList.add(new TimeLineRecyclerAdapter.TimeLineBean("可用", "- -"));
        mList.add(new TimeLineRecyclerAdapter.TimeLineBean("可取", "- -"));
        mTimeLineRecyclerAdapter = new TimeLineRecyclerAdapter(mList, mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayout.HORIZONTAL);
        timeline.setLayoutManager(layoutManager);
        timeline.setAdapter(mTimeLineRecyclerAdapter);
        view.addView(timeline);
        return view;
    }

    /**
     * Receives each reply by message name and drives the data chain. sccx_102 loads market info
     * and the default rate and calls ReqZqxx1124. zqxx_1124 sets the days, timeline and estimated
     * earnings and calls ReqGzhgJskms110. jskms_110 sets the available sheets. gpwt_202 reports
     * the order result and restarts the chain, and FLAG_RECEWT releases the submit lock. Every
     * sccx_102 path returns before the base class sees the message; the other messages fall
     * through to it.
     */
    @Override
    public int SetViewInfo(String strMsgName, JIXCommon jixInfo) {
        if (strMsgName == null) {
            return 0;
        }
        if (strMsgName.equals("sccx_102")) {
            jixInfo.MoveToFirst();
            // Field 100 is the market code and field 141 the name; an empty name stops here with a
            // warning and makes no further request.
            int setcode = jixInfo.GetItemLongValueFromID(100);
            mstrZqmc = jixInfo.GetItemValueFromID(141);

            if (mstrZqmc == null || mstrZqmc.isEmpty()) {
                ToastTs("股票信息查询异常,谨慎交易!");
                return 0;
            }
            // A market code already supplied by the bundle takes precedence over the reply's code.
            if (mSetCode == -1) {
                mSetCode = setcode;
            }
            // GetScinfo2 returns the encoded market info. A non-empty result is loaded; otherwise
            // the else branch fills mScInfo2 directly from the reply fields.
            String strExpand = mJyGznhgViewCtroller.GetScinfo2(mstrZqmc, mstrZqdm, setcode);

            if (strExpand != null && (strExpand == null || strExpand.length() > 0)) {
                mScInfo2.LoadScInfo2(strExpand);
                // Passes the resolved code, name and market to SendCallBackMsg, then selects page
                // 0.
                SendCallBackMsg(mstrZqdm, mstrZqmc, "" + mSetCode);
                SetCurPange(0);
                if (mScInfo2.isValidate()) {
                    tdxV2JyUserInfo jyuser = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
                    if (jyuser != null) {
                        tdxV2JyUserInfo.JyGdInfo tmpGdInfo = null;
                        // Account choice: when a code-specific shareholder code is set, that
                        // account is looked up and applied, or mGdInfo is cleared if it is absent.
                        // Otherwise the account is picked by the market's account category, with a
                        // warning when none exists. The chosen account becomes current on the user
                        // and is shown in mCommGddm.
                        if ((mbIsBuy == 1) && mCurDMGdInfo != null && mCurDMGdInfo.length() > 0) {
                            tmpGdInfo = jyuser.GetGdInfoByGddm(mCurDMGdInfo);
                            if (tmpGdInfo != null) {
                                jyuser.SetCurGdInfo(tmpGdInfo);
                                mGdInfo = tmpGdInfo;
                                if (mCommGddm != null) {
                                    mCommGddm.setText(mGdInfo.GetGdxx());
                                }
                            } else {
                                mGdInfo = null;
                            }

                        } else {
                            tmpGdInfo = jyuser.GetHsgtInfoByZhlb(mScInfo2.mZhlb);
                            if (tmpGdInfo != null) {
                                jyuser.SetCurGdInfo(tmpGdInfo);
                                mGdInfo = tmpGdInfo;
                                if (mCommGddm != null) {
                                    mCommGddm.setText(mGdInfo.GetGdxx());
                                }
                            } else {
                                ToastTs("没有相应的股东代码信息,可能导致交易无法成功!");
                                mGdInfo = null;
                            }

                        }

                        // Next link in the chain; it runs only when a user is logged in.
                        mJyGznhgViewCtroller.ReqZqxx1124(mstrZqdm, 0, 0, mTdxMmbz, "", 1);
                    }
                    String strCxjg = jixInfo.GetItemValueFromID(946);
                    int gzbz = mScInfo2.mGzbz;
                    if (mEditNhsyl != null) {
                        // Rate-edit steps: the integer step comes from mXsdw, the decimal places
                        // from mXs, and the decimal step is fixed at 0.005.
                        mEditNhsyl.SetIntStep(mScInfo2.mXsdw);// 设置调整步长
                    }
                    mEditNhsyl.SetFloatWs(mScInfo2.mXs);
                    mEditNhsyl.SetFloatStep(0.005f);// 不管小数位数 步长都是0.005
                    if (mEditJcje != null) {
                        mEditJcje.SetIntStep(1000);// 设置逆回购步长
                    }
                    // The unit text decides mstrJydw, and with it which order request OnWtjy
                    // sends.
                    SureJydw(mScInfo2.mstrJldw);
                    String strUp = jixInfo.GetItemValueFromID(949);
                    String strDown = null;
                    // The default rate is the first value of at least 0.0001 in this order: field
                    // 930 or 910 depending on direction, then field 949, then field 946; if none
                    // qualifies it is 0.00. Example: an empty 910 and a 949 of 2.150 give 2.150.
                    if (mbIsBuy == 0) {
                        strDown = jixInfo.GetItemValueFromID(930);
                    } else {
                        strDown = jixInfo.GetItemValueFromID(910);
                    }
                    if (strDown == null || strDown.length() == 0) { // Price=0
                        strDown = "0.0000";
                    }
                    if (Float.parseFloat(strDown) < 0.0001F) {
                        if (strUp == null || strUp.length() == 0) { // Price=0
                            strUp = "0.0000";
                        }
                        if (Float.parseFloat(strUp) < 0.0001F) {
                            if (strCxjg == null || strCxjg.isEmpty()) { // Price=0
                                strCxjg = "0.0000";
                            }
                            if (Float.parseFloat(strCxjg) < 0.0001F) {
                                mszCxjg110 = "0.00";//** 无值时 默认为 0.00
                            } else {
                                mszCxjg110 = strCxjg;
                            }
                        } else {
                            mszCxjg110 = strUp;
                        }
                    } else {
                        mszCxjg110 = strDown;
                    }
                    // The default rate is also kept in mszCxjg110, for the 110 request and for
                    // ResetJyData.
                    mEditNhsyl.setText(mszCxjg110);
                } else {
                    ToastTs("股票信息查询异常,谨慎交易!");
                }
                return 1;
            } else {
                ToastTs("股票信息查询异常,谨慎交易!");
                // Without encoded info the market fields are read directly: account category from
                // 125, decimal places counted from field 226's text (0.005 gives 3, no dot gives
                // 2), conversion flag from 958, mBz from 132 and the step from 187.
                mScInfo2.mZhlb = jixInfo.GetItemLongValueFromID(125);
                String strXsw = jixInfo.GetItemValueFromID(226);
                strXsw = jixInfo.GetItemValueFromID(226);
                int xsw = 2;
                if (strXsw.contains(".")) {
                    String[] strArray = strXsw.split("\\.", -1);
                    xsw = strArray[1].length();
                }
                mScInfo2.mXs = xsw;
                mScInfo2.mGzbz = jixInfo.GetItemLongValueFromID(958);
                mScInfo2.mBz = jixInfo.GetItemLongValueFromID(132);

                mScInfo2.mXsdw = jixInfo.GetItemLongValueFromID(187);
                // A negative conversion flag means the unit is shares, otherwise sheets; the info
                // is then marked valid and 0 is returned without touching the edits.
                if (mScInfo2 == null || mScInfo2.mGzbz < 0) {
                    mScInfo2.mstrJldw = "股";
                } else {
                    mScInfo2.mstrJldw = "张";
                }

                mScInfo2.SetIsValidate(true);
                return 0;
            }
        } else if (strMsgName.equals("zqxx_1124")) { // 证券信息查询
            jixInfo.MoveToFirst();

            // Field 301 is available funds, fields 142, 691 and 692 are the timeline values, and
            // field 1092 is the actual occupancy days, which replaces the bundle value only when
            // present.
            mszKyzj = jixInfo.GetItemValueFromID(301);//** 可用金额
            String entrustTime = jixInfo.GetItemValueFromID(142);//** 下单
            String canUseDays = jixInfo.GetItemValueFromID(691);//** 可用
            String canDays = jixInfo.GetItemValueFromID(692);//** 可取
            String gzzkts = jixInfo.GetItemValueFromID(1092);
            if (gzzkts != null && gzzkts.length() > 0) {
                mszGzzktsToast = gzzkts;
            }

            if (mTxtYjsy != null) { //** 预计收益
                // Earnings shown here are based on the available amount (mKmsl sheets × 100), not
                // on the typed amount; mKmsl is the value from before this chain's 110 reply,
                // which arrives later.
                mTxtYjsy.setText(computeEstimatedJe(tdxTransfersDataTypeUtil.GetParseInt(mKmsl) * mConversionUnit) + " 元");
            }
            // Positive days show the count and refresh the timeline; otherwise -- is shown and the
            // timeline is left as it was.
            if (tdxTransfersDataTypeUtil.GetParseInt(mszGzzktsToast) > 0) {
                if (mLabelZktsnum != null) {
                    mLabelZktsnum.setText(mszGzzktsToast);
                    if (gzzkts == null || gzzkts.isEmpty()) {
                        if (mLabelZkts != null) {// 未返回实际占款天数时显示名义占款天数
                            mLabelZkts.setText("名义占款天数:");
                        }
                    }
                    if (mTimeLineRecyclerAdapter != null) {
                        ArrayList<TimeLineRecyclerAdapter.TimeLineBean> mList = new ArrayList<>();
                        mList.add(new TimeLineRecyclerAdapter.TimeLineBean("下单", entrustTime == null || entrustTime.isEmpty() ? "- -" : entrustTime));
                        mList.add(new TimeLineRecyclerAdapter.TimeLineBean("可用", canUseDays == null || canUseDays.isEmpty() ? "- -" : canUseDays));
                        mList.add(new TimeLineRecyclerAdapter.TimeLineBean("可取", canDays == null || canDays.isEmpty() ? "- -" : canDays));
                        mTimeLineRecyclerAdapter.UpdataList(mList);
                        mTimeLineRecyclerAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                if (mLabelZktsnum != null) {
                    mLabelZktsnum.setText("--");
                }
            }

            if (mszKyzj == null || mszKyzj.length() < 1) {
                mszKyzj = "0";
            }

            // Next link: the 110 request with the funds and the default rate. With mbIsBuy 1 the
            // flag passed is 1 when mGzHgFlag is 1 and 0 otherwise, followed by -1; the other
            // direction inverts the flag and passes 0 instead of -1.
            if (mbIsBuy == 0) {
                int mGzHgFlageture = (mGzHgFlag == 1) ? 0 : 1;
                mJyGznhgViewCtroller.ReqGzhgJskms110(mstrZqdm, mszKyzj, mszCxjg110, mGzHgFlageture, 0, 0, 1);
            } else {
                int mGzHgFlageture = (mGzHgFlag == 1) ? 1 : 0;
                mJyGznhgViewCtroller.ReqGzhgJskms110(mstrZqdm, mszKyzj, mszCxjg110, mGzHgFlageture, -1, 0, 1);

            }


        } else if (strMsgName.equals("jskms_110")) {
            jixInfo.MoveToFirst();

            // Field 201 is the available quantity, with empty counting as 0. mKmsl is set to the
            // raw value first, so exchangeableBase leaves it unchanged when no unit rule matches.
            String szAvailableQuantity = jixInfo.GetItemValueFromID(201);// 可卖数量
            if (szAvailableQuantity == null || szAvailableQuantity.length() == 0) {
                szAvailableQuantity = "0";
            }
            mKmsl = szAvailableQuantity;
            exchangeableBase(szAvailableQuantity);
            // Available amount = sheets × 100; for example, 30 sheets show as 3000 元.
            long mlls = tdxTransfersDataTypeUtil.GetParseLong(mKmsl) * mConversionUnit; //** 张数换算为金额

            if (mTxtKjje != null) {
                mTxtKjje.setText(mlls + " 元");//** 可以借的金额（元）
            }

        } else if (strMsgName.equals("gpwt_202")) {//** 委托

            jixInfo.MoveToFirst();

            // Field 149 carries the error text; empty means the order was accepted, and field 146
            // then holds the contract number.
            String szErrinfo = jixInfo.GetItemValueFromID(149);
            if (szErrinfo.length() == 0) {

                String szEntrustNo = jixInfo.GetItemValueFromID(146);
                String szSrc = "您的申请已提交，合同号是:" + szEntrustNo;
                // mWtjyBtnOk 0 gives a plain message; otherwise a dialog is shown whose first
                // button opens the order query page through onNotify.
                if (mWtjyBtnOk == 0) {
                    tdxMessageBox(szSrc);
                } else {
                    String szTile = "提示";
                    tdxMessageBox(DIALOG_TYPE_WTJY_BTN_OK, szTile, szSrc, "委托查询", "继续交易");
                }
            } else {
                // 提示错误
                tdxMessageBox(szErrinfo);
            }
            // The watch-list add needs the configuration flag on, mbIsBuy 1 and the sell flag off;
            // codes already in the list are skipped, and the name is cached before adding.
            if(mJywtAddZxg==1 && mbIsBuy==1 && mSellAddZxg==0){
                if(!tdxAppFuncs.getInstance().IsInZxg(mstrZqdm,mSetCode)){
                    tdxAppFuncs.getInstance().setCacheStkName(mSetCode,mstrZqdm,mstrZqmc);
                    tdxAppFuncs.getInstance().AddZxg(mstrZqdm,mSetCode);
                }
            }
            // Runs whether or not the order was accepted: it clears the form and restarts the
            // chain.
            AfterWtJy();

        } else if (strMsgName.equals("FLAG_RECEWT")) {
            // Releases the lock set in OnWtjy and closes its progress dialog.
            mbLockJy = false;
            DismissJywtDialog();
        }
        return super.SetViewInfo(strMsgName, jixInfo);


    }

    /**
     * Converts the available quantity to the market's units. When the quantity-unit and order-unit
     * settings differ, it multiplies by 10 (quantity setting 1, order setting 0) or divides by 10
     * (quantity setting 0, order setting 1); equal settings keep the value. Example: Shanghai with
     * mSHKmsl 0 and mSHGZBddw 1 turns 37 into 3. Any other setting or market leaves mKmsl as the
     * caller set it.
     */
    private String exchangeableBase(String sl) {
        // 按配置换算可卖数量单位
        if (mScInfo2.mSc == 1) {//上海
            if (mSHKmsl == 1) {
                if (mSHGZBddw == 1) {

                    mKmsl = sl;
                } else if (mSHGZBddw == 0) {

                    try {
                        mKmsl = tdxTransfersDataTypeUtil.GetParseLong(sl) * 10 + "";
                    } catch (Exception e) {
                        mKmsl = "0";
                    }
                }
            } else if (mSHKmsl == 0) {
                if (mSHGZBddw == 1) {
                    try {
                        mKmsl = tdxTransfersDataTypeUtil.GetParseLong(sl) / 10 + "";
                    } catch (Exception e) {
                        mKmsl = "0";
                    }
                } else if (mSHGZBddw == 0) {
                    mKmsl = sl;
                }
            }
        }

        if (mScInfo2.mSc == 0) {//深圳
            if (mSZKmsl == 1) {
                if (mSZGZBddw == 1) {
                    mKmsl = sl;
                } else if (mSZGZBddw == 0) {
                    try {
                        mKmsl = tdxTransfersDataTypeUtil.GetParseLong(sl) * 10 + "";
                    } catch (Exception e) {
                        mKmsl = "0";
                    }
                }
            } else if (mSZKmsl == 0) {
                if (mSZGZBddw == 1) {
                    try {
                        mKmsl = tdxTransfersDataTypeUtil.GetParseLong(sl) / 10 + "";
                    } catch (Exception e) {
                        mKmsl = "0";
                    }
                } else if (mSZGZBddw == 0) {
                    mKmsl = sl;
                }
            }
        }
        return mKmsl;
    }

    /**
     * Puts the form back to its defaults: the default quote method if none is set yet, direction
     * 1, and the rate edit reset to the last default rate, enabled, with its editing flag and
     * colour restored.
     */
    public void ResetJyData() {

        if (mWtTdxBjfs == null) {
            mWtTdxBjfs = tdxJyInfo.mTdxJyInfoMan.GetBjfsMan()
                    .GetDefTdxBjfs();
        }
        mTdxMmbz = 1;// 委托买卖标志
        if (mEditNhsyl != null) {
            mEditNhsyl.setText(mszCxjg110);
            mEditNhsyl.SetEnableCtrl(true);
            mEditNhsyl.SetProhibitEdit(true);
            mEditNhsyl.SetEditTextColor(tdxColorSetV2.getInstance().GetGznhgColor("CodeColor"));
        }
    }

    /**
     * Clears the amounts and the available sheets, then requests the quote again so the whole
     * chain refreshes the available amount; the rate edit keeps its text.
     */
    public void AfterWtJy() {
        CleanCtrl();
        mKmsl = "";
        if (mJyGznhgViewCtroller != null) {
            if (mstrZqdm != null && mstrZqdm.length() > 0) {
                mJyGznhgViewCtroller.ReqGghq102(mstrZqdm, "" + mSetCode);
            }
        }
    }

    /**
     * Clears only the amount and the computed text fields; the code, rate and day count stay.
     */
    protected void CleanCtrl() {
        if (mEditJcje != null) {
            mEditJcje.setText("");
        }

        if (mTxtYjsy != null) {
            mTxtYjsy.setText("");
        }
        if (mTxtKjje != null) {
            mTxtKjje.setText("");
        }
        if (mTxtJczs != null) {
            mTxtJczs.setText("");
        }
    }

    /**
     * Clears every field along with the code, days, funds and default rate, so a new code must
     * arrive through setBundleData before InitView will request data or ClickEnter will submit.
     */
    @Override
    public void CleanViewData() {
        if (mEditNhsyl != null) {
            mEditNhsyl.setText("");
        }

        if (mEditJcje != null) {
            mEditJcje.setText("");
        }
        if (mTxtKj != null) {
            mTxtKj.setText("");
        }

        if (mTxtYjsy != null) {
            mTxtYjsy.setText("");
        }
        if (mTxtKjje != null) {
            mTxtKjje.setText("");
        }
        if (mTxtJczs != null) {
            mTxtJczs.setText("");
        }
        mszGzzktsToast = "0";
        mszKyzj = "";
        mstrZqdm = "";
        mszCxjg110 = "";
    }


    /**
     * A tapped quote level puts its price, here a rate, into the rate edit; empty prices are
     * ignored, and the base class still receives the call.
     */
    @Override
    protected void SetFromXxpkPrice(String strPrice) {
        if (mEditNhsyl != null && strPrice != null && strPrice.length() > 0) {
            mEditNhsyl.setText(strPrice);
        }
        super.SetFromXxpkPrice(strPrice);
    }

    /**
     * Shows the message before the base class handles the result.
     */
    @Override
    public void BtnWtSubmitBack(String cptype, String szMsg) {
        tdxMessageBox(szMsg);
        super.BtnWtSubmitBack(cptype, szMsg);
    }

    @Override
    public void ExitView() {
        super.ExitView();
    }
}
