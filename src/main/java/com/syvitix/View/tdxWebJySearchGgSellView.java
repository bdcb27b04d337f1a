/*
 * Builds and runs a sell-query screen: a code search box with an enter button, a hint row, a
 * scrolling list of holdings that can be sold, and a floating refresh button. The query sent
 * depends on the host type of the current trading user and on the RZRQFLAG value given to
 * setBundleData or setWeexParam. Each send method sets mbInReq, shows a loading dialog and passes
 * a text mark to the controller, and SetViewInfo parses a reply by that same mark. Each reply
 * branch drops rows with no sellable quantity, fills the list, and caches the kept rows as JSON,
 * so onNotify can filter them by code or by pinyin initials without a new request. A tapped row,
 * or a code typed and entered, goes to mSelMcListener.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.DialogView.tdxLoadingDialog;
import com.syvitix.javaControl.tdxButton;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.javaControl.tdxImageButton;
import com.syvitix.javaControl.tdxLog;
import com.syvitix.javaControl.tdxScrollList;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.V2JyMcCxCtroller;
import com.syvitix.jyViewV2.tdxJyTCFullReq;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.jyViewV2.tdxV2ReqParam;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxTxInterface.ITdxIXCallback;
import com.syvitix.tdxUtil.tdxGpInfoToPing;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tdxWebJySearchGgSellView extends V2JyBaseView {

    /**
     * Public sell-type label texts. DBPMC, HGTMC and SGTMC have the same text as the literals
     * onCxViewClick compares the label column against when it picks onSetCode or onGhgtSetCode.
     */
    public final static String DBPMC = "担保品卖出";
    public final static String RQMC = "融券卖出";
    public final static String SGTMC = "深港通卖出";
    public final static String HGTMC = "沪港通卖出";
    // 请求行数
    private final static int REQUESTLINE_SUM = 500;
    /**
     * Display cap for the credit and Hong Kong holding branches. A row is added to the list only
     * while the count of rows already kept is at most this value, so the list shows at most 10001
     * rows, while the cached JSON still holds every kept row.
     */
    public final static int XYSHOW_MAX = 10000;
    /**
     * View ids. InitView sets them on the containers so the RelativeLayout BELOW and ABOVE rules
     * can refer to them, which needs each id to be distinct within mLayout.
     */
    private final static int ID_TITLE = 0x2000;
    private final static int MSGDIALOG_INPUT = 0x1000;
    private final static int MSGDIALOG_TOP = 0x1001;
    private final static int MSGDIALOG_VIEW = 0x1002;
    private final static int MSGDIALOG_BOTTOM = 0x1003;
    private final static int SSDM_BOTTOM = 0x1004;
    private final static int DIALOG_DM = 0x1005;
    private final static int DIALOG_TITLE = 0x1006;

    protected tdxEditText mEditDM;
    /**
     * Extra request fields. onSendReq creates this object the first time it runs, so it is null
     * until the first send, and then puts the page id under key 362 and MultiPage set to 1.
     */
    protected JSONObject mJsonJycxExtra;
    private RelativeLayout mLayout;
    protected tdxScrollList mtdxScrollList;

    /**
     * Typed copy of the base view's controller. Each send method assigns it after an instanceof
     * check, so it stays null until the first request. The 1114 reply branch uses it to chain
     * further queries, so that branch depends on a send having set it first.
     */
    protected V2JyMcCxCtroller mV2JyMcCxCtroller = null;
    /**
     * Cache of rows kept from the 1114 reply, each holding name, code, quantity, type label and
     * exchange. SetInputCode and SetInputName filter it. The refresh button and tdxReActivity set
     * it to null, so a search made before the new reply arrives does not match old rows.
     */
    protected JSONArray mJsonArrayCxResult = null;
    /**
     * Cache of rows from the 3232, 3202 or 3410 replies, each holding name, code, quantity and
     * label. At the end of the 1114 branch for host type 1, a non-null cache is appended to the
     * list again instead of sending the 3232 query.
     */
    public JSONArray mJsonArrayXyGfcx = null;

    protected String[] mszTitle = new String[]{"证券名称", "证券代码", "可卖数量", "操作"};
    /**
     * Column alignment handed to the list, one entry per header: the name is left-aligned, the
     * code and quantity are right-aligned, and the action column is centred.
     */
    protected int[] mGravityInfo = new int[]{Gravity.LEFT | Gravity.CENTER_VERTICAL,
            Gravity.RIGHT | Gravity.CENTER_VERTICAL, Gravity.RIGHT | Gravity.CENTER_VERTICAL,
            Gravity.CENTER};

    /**
     * True from the moment a send method fires until the matching reply branch, or the gpxxyc
     * mark, clears it. The refresh button ignores taps while it is set. onSendGgtmcReq clears it
     * itself when it finds no matching account and so sends nothing.
     */
    public boolean mbInReq = false;

    /**
     * Function number that onSendReq sends and hands back with its reply. mstrSendMark travels
     * with the reply and equals the literal tested by the first result branch of SetViewInfo, so
     * changing the mark moves the reply out of that branch.
     */
    protected int mCxFuncId = 1114;
    protected String mstrSendMark = "gfcx_1114";

    protected String mstrEditHintText = "请输入股票代码/首字母";
    protected String mstrTitleTxt = "以下为可卖出股份信息";

    /**
     * Read only in InitView, where it is handed to the list, so it has to be set before InitView
     * runs.
     */
    protected boolean mbLastColClickable = true;

    /**
     * When one of these flags is false, InitView gives the hint row or the bottom strip a height
     * of zero instead of leaving it out, so the view ids and layout rules still resolve.
     */
    protected boolean mbHasTitle = true;
    protected boolean mbHasBottom = true;
    /**
     * Host type of the current trading user. When it is 1, the TM_RQMC and TM_ZXRQMC flags pick
     * the credit queries and the 1114 rows are labelled 担保品卖出. When it is 0, the connect flags
     * pick the holding queries. Every other combination sends the 1114 query.
     */
    private int mHostType = 0;
    /**
     * Module flag from the RZRQFLAG bundle entry. It defaults to an empty string, so the many
     * equals calls on it run on a non-null value. An empty flag means the first default query in
     * SetViewInfo: the list is not cleared before credit rows arrive, and for host type 1 the 1114
     * branch chains a 3232 query.
     */
    private String mQzQrFlag = "";
    //港股通账户标志：0-不允许委托，1-允许委托
    private int mGgtWtOpenFlag = 0;
    //融券卖出是否平台查询（模式一）
    private int mRqmcPtcx = 0;
    /**
     * Scratch row used by the 1114 and ghgt_ccinfo branches. Each row gets a new JSONArray, so
     * building the next row does not touch a row already handed to the list.
     */
    private JSONArray mArray = null;
    //融券卖出模式（模式二）
    private int mRqmcMode = 0;
    //tdx页面ID
    private String mtdxOpenPageId = "";
    /**
     * Static, so every instance of this view shares the last Hong Kong holding result. The
     * ggt_ccinfo and ghgt_ccinfo branches overwrite it. Unlike the two instance caches, the
     * refresh paths in this class do not set it to null.
     */
    public static JSONArray mJsonArrayGgtInfo;

    /**
     * Loading dialog. Each send method shows it, and only the FLAG_MCCX_DIALOG mark in SetViewInfo
     * dismisses it.
     */
    private tdxLoadingDialog mTdxSendDataDialog = null;

    //融券卖出查询可卖数量字段ID
    private String szXygfcxFuc = "";

    // 卖出查询mark
    private String mgsell = "mgsell", ggsell = "ggsell", hgtsell = "hgtsell", sgtsell = "sgtsell",
            bgsell = "bgsell", tgsell = "tgsell";

    protected V2JyFuncProtocol mV2JyFuncProtocol;

    /**
     * Reads the trade config keys GGTWT, RQMCPTCX, RQMCCX_MODE and RQMCCXKRSL once, defaulting to
     * 0 or an empty string, and keeps them in fields for the send methods and reply branches. It
     * also names V2JyMcCxCtroller as the view controller, which the send methods later cast to.
     */
    public tdxWebJySearchGgSellView(Context context) {
        super(context);

        mV2JyFuncProtocol = new V2JyFuncProtocol(context);

        SetJyViewCtroller("V2JyMcCxCtroller");

        tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        if (null != theV2JyUserInfo) {
            mHostType = theV2JyUserInfo.mHostType;
        }

        // This copy of GGTWT is used only when SetViewInfo chains the connect query. The enter
        // button and the two searches read GGTWT from config again each time they run.
        mGgtWtOpenFlag = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "GGTWT", 0);

        mRqmcPtcx = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "RQMCPTCX",
                0);

        mRqmcMode = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(),
                "RQMCCX_MODE", 0);

        szXygfcxFuc = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(GetCurJyQsID(),
                "RQMCCXKRSL", "");

        mTdxSendDataDialog = new tdxLoadingDialog(mContext, "正在查询中...");
    }

    private tdxTextView aText = null;

    /**
     * Reads the host type again and derives the hint text and list headers from it and from the
     * flag. InitView calls it before aText and mtdxScrollList exist, so on that first call it only
     * sets the text for InitView to use. setWeexParam calls it again after the flag changes, and
     * then the null checks let it update the built widgets. For host type 1 with TM_RQMC and
     * RQMCCX_MODE 1, the third header becomes 证券数量 instead of 可卖数量.
     */
    private void initJySearch() {

        tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        if (null != theV2JyUserInfo) {
            mHostType = theV2JyUserInfo.mHostType;
        }

        if (mHostType == 0) {
            mstrTitleTxt = "以下为可卖出的股份信息";
        } else if (mHostType == 1) {
            mstrTitleTxt = "以下为可卖出的标的信息";
        } else {
            mstrTitleTxt = "以下为可卖出的股份信息";
        }
        if (null != aText) {
            aText.setText(mstrTitleTxt);
        }
        if (mHostType == 1)
        {
            if (mQzQrFlag.equals("TM_RQMC") && mRqmcMode == 1) {
                String[] szArray = new String[]{"证券名称", "证券代码", "证券数量", "操作"};
                mszTitle = szArray;
            }
        }

        if (null != mtdxScrollList)
            mtdxScrollList.SetHeadInfo(mszTitle);
    }

    /**
     * Builds the widget tree: a FrameLayout holds mLayout, where the title bar is pinned to the
     * top, the search row sits below it, the hint row below that, and the list below the hint row.
     * SetShowView runs first and initJySearch runs before any widget is made, so the headers and
     * the hint text are ready when the list and the hint view are created.
     */
    @Override
    public View InitView(Handler theHandler, Context context) {
        super.InitView(theHandler, context);
        mHandler = theHandler;
        FrameLayout theFrameLayout = new FrameLayout(context);
        mLayout = new RelativeLayout(context);
        theFrameLayout.addView(mLayout);

        SetShowView(theFrameLayout);

        initJySearch();

        RelativeLayout theSearchLayout = new RelativeLayout(context);
        // 设置控件属性
        int theHeight = (int) (tdxSizeSetV2.getInstance().GetSearchEdge("Height") * tdxAppFuncs
                .getInstance().GetVRate());
        RelativeLayout.LayoutParams parentLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, theHeight);

        // Sizes and margins are scaled from the size set by the screen rates, horizontal values by
        // GetHRate and vertical ones by GetVRate, and the int cast truncates them. For example, 10
        // at an HRate of 1.5 gives a 15 px side margin.
        parentLayout.setMargins((int) (tdxAppFuncs.getInstance().GetHRate() * 10), (int) (tdxAppFuncs.getInstance().GetVRate() * 5), (int) (tdxAppFuncs.getInstance().GetHRate() * 10), 0);
        theSearchLayout.setLayoutParams(parentLayout);

        // 快速搜索按钮框
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams theParentParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
        theParentParams1.setMargins(
                0,
                0,
                0,
                0);
        theParentParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        theParentParams1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        relativeLayout.setLayoutParams(theParentParams1);
        relativeLayout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams theLayParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView textview_st = new TextView(mContext);
        // Handles the enter button. All-digit input of 000000 or 00000 is refused. Five or six
        // digits go on, except that a five-digit code is refused for host type 0 while GGTWT is 0.
        // Other lengths go straight to the listener for TM_TGMR, are zero-padded for the Hong Kong
        // flags in XG mode, and are refused otherwise. In XG mode CheckGpdmView checks the market;
        // otherwise the code goes to onSetCode with an empty name and exchange and type -1.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strDM = mEditDM.getText().toString().trim();
                if (checkNum(strDM)) {
                    if (mEditDM.length() == 0) {
                        ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码不能为空,请输入代码"));
                    } else {
                        if (strDM.equals("000000") || strDM.equals("00000")) {
                            ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码不存在，请重新输入"));
                            mEditDM.setText("");
                            return;
                        }

                        // Codes of five or six characters take this path. For example, 00700 for
                        // host type 0 with GGTWT set to 0 is refused just below, while 600000
                        // passes on.
                        if (mEditDM != null && mEditDM.length() == 6 || mEditDM.length() == 5) {
                            if (mEditDM.length() == 5) {
                                if (tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "GGTWT", 0) == 0 && mHostType == 0) {
                                    ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("港股通（深港通）业务尚未开通权限."));
                                    mEditDM.setText("");
                                    return;
                                }
                            }
                            if (tdxAppFuncs.getInstance().IsXGMode()) {
                                CheckGpdmView(mEditDM.getText().toString().trim());
                            } else {
                                if (null != mSelMcListener) {

                                    if (mQzQrFlag.equals("TM_RQMC")) {
                                        mSelMcListener.onSetCode(strDM, "", "", "-1");
                                    } else {
                                        mSelMcListener.onSetCode(strDM, "", "", "-1");
                                    }
                                }
                            }
                        } else if (null != mQzQrFlag && mQzQrFlag.equals("TM_TGMR")) {
                            if (null != mSelMcListener) {
                                mSelMcListener.onSetCode(strDM, "", "", "-1");
                            }
                        } else if (tdxAppFuncs.getInstance().IsXGMode() && (mQzQrFlag.equals("TM_GGMC") || mQzQrFlag.equals(ggsell))) {
                            strDM = CoverGgdm(strDM);
                            CheckGpdmView(strDM);

                        } else {
                            ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码有误，请重新输入"));
                            mEditDM.setText("");
                        }
                    }
                } else if (tdxAppFuncs.getInstance().IsXGMode() == true) {
                    if (mQzQrFlag.equals("TM_GGMC") || mQzQrFlag.equals(ggsell)) {
                        ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码有误，请重新输入"));
                        mEditDM.setText("");
                    } else if (mQzQrFlag.equals("TM_HGTMC") || mQzQrFlag.equals("TM_SGTMC") || mQzQrFlag.equals("TM_BGMC") || mQzQrFlag.equals(hgtsell) || mQzQrFlag.equals(sgtsell) || mQzQrFlag.equals(bgsell)) {
                        ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码有误，请重新输入"));
                        mEditDM.setText("");
                    }
                    else {
                        mSelMcListener.onSetCode(strDM, "", "", "-1");

                    }

                } else {

                    if (mEditDM != null && mEditDM.getText().toString().length() != 0) {
                        if (null != mSelMcListener) {
                            mSelMcListener.onSetCode(strDM, "", "", "-1");
                        }
                    } else if (mEditDM.getText().toString().length() == 0) {
                        ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码不能为空,请输入代码"));
                    }
                }
            }
        });

        textview_st.setText(tdxAppFuncs.getInstance().ConvertJT2FT("进入"));
        textview_st.setTextColor(Color.WHITE);
        textview_st.setGravity(Gravity.CENTER);
        relativeLayout.addView(textview_st, theLayParams1);

        relativeLayout.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("gpss_button"));
        LinearLayout.LayoutParams paramEditText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        paramEditText.setMargins((int) (tdxAppFuncs.getInstance().GetHRate()*10),0,(int) (tdxAppFuncs.getInstance().GetHRate()*10),0);
        mEditDM = new tdxEditText(context, this, this.mHandler);
        mEditDM.setId(DIALOG_DM);
        mEditDM.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("search_edit"));
        mEditDM.setPadding((int) (tdxAppFuncs.getInstance().GetHRate() * 60), 0, 0, 0);
        mEditDM.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance()
                .GetSearchEdge("Font")));
        // The keyboard type is 8 when the tdxWeexKeyBoard item is configured and 1 otherwise. The
        // numbers are handed to tdxEditText as they are.
        if (tdxAppFuncs.getInstance().FindTdxItemInfoByKey("tdxWeexKeyBoard") != null) {
            mEditDM.SetKeyBoardType(8);
        } else {
            mEditDM.SetKeyBoardType(1);
        }
        mEditDM.setTextColor(tdxColorSetV2.getInstance().GetSearchColor("TxtColor"));
        mEditDM.setHint(tdxAppFuncs.getInstance().ConvertJT2FT(mstrEditHintText));
        mEditDM.setHintTextColor(tdxColorSetV2.getInstance().GetSearchColor("NoteTxtColor"));
        mEditDM.SetTdxLen(6);
        mEditDM.SetIsKbBottom(false);
        mEditDM.setInputType(InputType.TYPE_CLASS_TEXT);
        mEditDM.SetTdxType(4);
        mEditDM.setGravity(Gravity.CENTER_VERTICAL);
        mEditDM.setLayoutParams(paramEditText);
        mEditDM.SetNoBackGround();
        mEditDM.SetIsKbBottom(false);



        theSearchLayout.addView(mEditDM);
        theSearchLayout.addView(relativeLayout);

        // The list reports row taps through onScrollListClick, which onCxViewClick turns into a
        // code selection. Data-change events are ignored.
        mtdxScrollList = new tdxScrollList(context);
        mtdxScrollList.SetGravityInfo(mGravityInfo);
        mtdxScrollList.SetHeadInfo(mszTitle);
        mtdxScrollList.SetLastColClickable(mbLastColClickable);

        mtdxScrollList
                .SetDataChangeListener(new tdxScrollList.OnDataChangeListener() {
                    @Override
                    public void onScrollListClick(int line) {
                        onCxViewClick(line);
                    }

                    @Override
                    public void onScrollListDataChange() {
                    }
                });

        // 历史搜索和列表
        RelativeLayout llSearch = new RelativeLayout(context);
        RelativeLayout llhist = new RelativeLayout(context);
        RelativeLayout llCode = new RelativeLayout(context);
        RelativeLayout llBottom = new RelativeLayout(context);
        RelativeLayout.LayoutParams theBParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (tdxAppFuncs.getInstance().GetVRate() * 65));
        RelativeLayout.LayoutParams theCParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (tdxAppFuncs.getInstance().GetVRate() * 50));
        RelativeLayout.LayoutParams theDParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        RelativeLayout.LayoutParams theBottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (tdxAppFuncs.getInstance().GetHRate() * 85));

        if (!mbHasTitle) {
            theCParams.height = 0;
        }
        if (!mbHasBottom) {
            theBottomParams.height = 0;
        }
        llSearch.setId(MSGDIALOG_INPUT);
        llSearch.setLayoutParams(theBParams);
        llhist.setId(MSGDIALOG_TOP);
        llhist.setBackgroundColor(tdxColorSetV2.getInstance().GetTradeSearchColor("BackColor"));
        llhist.setLayoutParams(theCParams);
        llCode.setId(MSGDIALOG_VIEW);
        llCode.setBackgroundColor(tdxColorSetV2.getInstance().GetTradeSearch_HistoryColor("BackColor"));
        llCode.setLayoutParams(theDParams);
        llBottom.setId(MSGDIALOG_BOTTOM);
        llBottom.setLayoutParams(theBottomParams);

        int theTitleHeight = (int) (tdxSizeSetV2.getInstance().GetTopBarEdge("Height") * tdxAppFuncs.getInstance().GetVRate());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, theTitleHeight);
        LinearLayout theTitleBar = new LinearLayout(mContext);
        theTitleBar.setOrientation(LinearLayout.HORIZONTAL);
        theTitleBar.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
        theTitleBar.setId(DIALOG_TITLE);
        theTitleBar.setLayoutParams(params);
        // These rules stack the containers top to bottom by id: search below the title bar, hint
        // row below search, and list below the hint row and above the bottom strip. Each getId
        // call reads an id that was set above, so the setId calls must come first.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        theBParams.addRule(RelativeLayout.BELOW, theTitleBar.getId());

        theCParams.addRule(RelativeLayout.BELOW, llSearch.getId());
        theDParams.addRule(RelativeLayout.BELOW, llhist.getId());
        theDParams.addRule(RelativeLayout.ABOVE, llBottom.getId());
        theBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        // initTitleView fills theTitleBar with the back button and the title and returns the same
        // bar, which is added to mLayout here.
        mLayout.addView(initTitleView(theTitleBar));
        mLayout.addView(llSearch);
        mLayout.addView(llhist);
        mLayout.addView(llCode);

        llSearch.setBackgroundColor(tdxColorSetV2.getInstance().GetSearchColor("BackColor"));
        llSearch.addView(theSearchLayout);
        LinearLayout.LayoutParams aParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        aText = new tdxTextView(context, 1);
        aText.setText(mstrTitleTxt);
        aText.setTextSize((float) (1.1 * tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetSearchEdge("Font"))));
        aText.setTextColor(tdxColorSetV2.getInstance().GetTradeSearch_HistoryColor("NoteTxtColor"));
        aText.setGravity(Gravity.CENTER | Gravity.LEFT);

        llhist.addView(aText, aParams2);

        llCode.addView(mtdxScrollList.GetShowView(), aParams2);

        // Refresh button, 80 by 80 units scaled by HRate, inside an 80 by 85 frame pinned to the
        // bottom-left of mLayout. The frame is added last, so it draws over the list.
        FrameLayout parentLayoutB = new FrameLayout(mContext);
        RelativeLayout.LayoutParams parentLayoutBParams = new RelativeLayout.LayoutParams(
                (int) (tdxAppFuncs.getInstance().GetHRate() * 80),
                (int) (tdxAppFuncs.getInstance().GetHRate() * 85));
        parentLayoutBParams.setMargins((int) (tdxAppFuncs.getInstance().GetHRate() * 10),
                (int) (tdxAppFuncs.getInstance().GetHRate() * 5), 0, 0);
        parentLayoutBParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                RelativeLayout.TRUE);
        parentLayoutB.setLayoutParams(parentLayoutBParams);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (int) (tdxAppFuncs.getInstance().GetHRate() * 80),
                (int) (tdxAppFuncs.getInstance().GetHRate() * 80));
        final tdxButton theButton = new tdxButton(context);
        // Ignores taps while a request is in flight and clears both instance caches. It then picks
        // the query. Host type 1 with TM_RQMC sends the 3202 query in RQMCCX_MODE 1 and the 3232
        // query otherwise. Host type 1 with TM_ZXRQMC sends the 3410 query. Host type 0 with
        // TM_GGTMC or TM_ASGTMC sends the connect holding query for account type 40 or 41. Host
        // type 0 with TM_GHGTMC sends the combined holding query. Anything else sends the 1114
        // query.
        theButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mbInReq == true)
                    return;
                mJsonArrayCxResult = null;
                mJsonArrayXyGfcx = null;

                if (mHostType == 1 && mQzQrFlag.equals("TM_RQMC")) {
                    if (mRqmcMode == 1) {
                        onSendQqmc3202Req();
                    } else {
                        onSendQqmcReq("");
                    }
                } else if (mHostType == 1 && mQzQrFlag.equals("TM_ZXRQMC")) {
                    onSendZxRqmcReq();
                }
                // 港股通
                else if (mHostType == 0) {
                    // 沪港通卖出
                    if (mQzQrFlag.equals("TM_GGTMC")) {
                        onSendGgtmcReq("TM_GGTMC");
                    }
                    // 深港通卖出
                    else if (mQzQrFlag.equals("TM_ASGTMC")) {
                        onSendGgtmcReq("TM_ASGTMC");
                    }
                    // 港股通卖出
                    else if (mQzQrFlag.equals("TM_GHGTMC")) {
                        onSendGhgtmcReq();
                    }
                    // 其他普通委托
                    else {
                        onSendReq();
                    }
                } else {
                    onSendReq();
                }
            }
        });
        theButton.setGravity(Gravity.BOTTOM);
        theButton.SetResName("btn_jywebrefresh", "btn_jywebrefresh");
        parentLayoutB.addView(theButton, layoutParams);
        mLayout.addView(parentLayoutB);

        mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetSearchColor(
                "BackColor"));

        // Binds the edit box to the app keyboard against this frame. tdxReActivity binds it again
        // and tdxUnActivity releases it with null and false, so these calls follow the view's
        // activity cycle.
        tdxAppFuncs.getInstance().GetTdxKeyBoard().SetSetKeyBoardTopEditByDialog(mEditDM, theFrameLayout, true);

        return theFrameLayout;
    }

    // 标题栏
    private View initTitleView(ViewGroup parent) {
        // Builds the top bar inside parent and returns parent itself. The bar holds a back button
        // sized from the IconX and IconY edges and a title 卖出查询 passed through ConvertJT2FT. The
        // back button calls the listener's onBackBtn before it posts the TOP_LAYOUT_EXIT notice
        // with ExitView.
        int padding = (int) (tdxSizeSetV2.getInstance().GetTopBarEdge("Edge") * tdxAppFuncs.getInstance().GetHRate());
        int imgh = (int) (tdxSizeSetV2.getInstance().GetTopBarEdge("IconX") * tdxAppFuncs.getInstance().GetHRate());
        int imgv = (int) (tdxSizeSetV2.getInstance().GetTopBarEdge("IconY") * tdxAppFuncs.getInstance().GetVRate());
        float tdxFontSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font"));

        LinearLayout.LayoutParams backImgParams = new LinearLayout.LayoutParams(imgh, imgv);
        backImgParams.leftMargin = padding;
        backImgParams.gravity = Gravity.CENTER_VERTICAL;
        tdxImageButton tdxback = new tdxImageButton(mContext);
        tdxback.SetResName("img_back", "img_back");

        tdxback.setImgPadding((int) (tdxAppFuncs.getInstance().GetHRate() * 0), (int) (tdxAppFuncs.getInstance().GetHRate() * 20), (int) (tdxAppFuncs.getInstance().GetHRate() * 20), (int) (tdxAppFuncs.getInstance().GetHRate() * 20));
        //设置返回事件响应
        tdxback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mSelMcListener) {
                    mSelMcListener.onBackBtn();
                }
                //关闭视图
                tdxAppFuncs.getInstance().SendSubscribeNotification("TOP_LAYOUT_EXIT", "ExitView");
            }
        });
        //添加返回按钮
        parent.addView(tdxback, backImgParams);
        //设置标题参数
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth() - (int) (tdxAppFuncs.getInstance().GetHRate() * 100), ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.setMargins(parent.getWidth() - tdxback.getWidth() - padding, 0, 0, 0);
        //设置标题属性
        tdxTextView tvTitle = new tdxTextView(mContext,1);
        tvTitle.setId(ID_TITLE);
        String szText = "卖出查询";
        tvTitle.setText(tdxAppFuncs.getInstance().ConvertJT2FT(szText));
        tvTitle.setTextSize(tdxFontSize);
        tvTitle.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
        tvTitle.setLayoutParams(titleParams);
        parent.addView(tvTitle, titleParams);
        return parent;
    }

    /**
     * Left-pads a one- to four-character code with zeros to five characters: 7 becomes 00007 and
     * 700 becomes 00700. A string of only zeros is returned as it is, so 00 stays 00. Codes of
     * five or more characters are returned unchanged, so the result is not always five characters
     * long.
     */
    public String CoverGgdm(String strDM) {
        if (strDM.length() == 1) {
            if (strDM.equals("0")) {
                return strDM;
            } else {
                return "0000" + strDM;
            }
        } else if (strDM.length() == 2) {
            if (strDM.equals("00")) {
                return strDM;
            } else {
                return "000" + strDM;
            }

        } else if (strDM.length() == 3) {
            if (strDM.equals("000")) {
                return strDM;
            } else {
                return "00" + strDM;
            }

        } else if (strDM.length() == 4) {
            if (strDM.equals("0000")) {
                return strDM;
            } else {
                return "0" + strDM;
            }
        }
        return strDM;
    }

    /**
     * 检查美股代码（首字符为字母）
     */
    private boolean CheckMg(char mgStr) {
        // Matches a single character against [a-zA-Z] as a whole string. A and z give true; 1, a
        // dot or a letter outside ASCII give false.
        Pattern pattern = Pattern.compile("[a-zA-Z]");
        Matcher matcher = pattern.matcher(String.valueOf(mgStr));
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Checks a typed code against the market of the current flag. If it passes, the code goes to
     * onSetCode with an empty name and exchange and type -1; if it fails, a toast is shown and the
     * edit box is cleared. Each market accepts its TM_ flag or the matching short mark, such as
     * ggsell or bgsell. Nothing happens when no listener is set.
     */
    private void CheckGpdmView(String strDM) {
        if (null != mSelMcListener) {
            if (mQzQrFlag.equals("TM_GGMC") || mQzQrFlag.equals(ggsell)) {
                // Hong Kong: the code must be exactly five characters that CheckTextIsNum accepts.
                // 00700 passes; 0700 and 600000 fail.
                if (strDM == null || strDM.length() != 5 || tdxStaticFuns.CheckTextIsNum(strDM) == false) {
                    ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易港股"));
                    if (null != mEditDM) {
                        mEditDM.setText("");
                    }
                    return;
                } else {
                    mSelMcListener.onSetCode(strDM, "", "", "-1");

                }
            }
            else if (mQzQrFlag.equals("TM_BGMC") || mQzQrFlag.equals(bgsell)) {
                // B shares: the code must be six characters starting with 9 or 2, such as 900901
                // or 200011.
                if (strDM == null || strDM.length() != 6) {
                    ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易B股"));
                    if (null != mEditDM) {
                        mEditDM.setText("");
                    }
                    return;
                }
                if (strDM.charAt(0) != '9' && strDM.charAt(0) != '2') {
                    ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易B股"));
                    if (null != mEditDM) {
                        mEditDM.setText("");
                    }
                    return;
                }
                mSelMcListener.onSetCode(strDM, "", "", "-1");

            } else if (mQzQrFlag.equals("TM_HGTMC") || mQzQrFlag.equals(hgtsell)) {
                // Shanghai connect: the code must be six characters starting with 6. 600000 passes
                // and 000001 fails.
                if (strDM == null || strDM.length() != 6) {
                    ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易沪股"));
                    if (null != mEditDM) {
                        mEditDM.setText("");
                    }
                    return;
                }

                if (strDM.charAt(0) != '6') {
                    ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易沪股"));
                    if (null != mEditDM) {
                        mEditDM.setText("");
                    }
                    return;
                }
                mSelMcListener.onSetCode(strDM, "", "", "-1");

            } else if (mQzQrFlag.equals("TM_SGTMC") || mQzQrFlag.equals(sgtsell)) {

                // Shenzhen connect: the code must be six characters whose first is not 2, 9 or 6.
                // 000001 and 300750 pass; 600000 fails.
                if (strDM == null || strDM.length() != 6) {
                    ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易深股"));
                    if (null != mEditDM) {
                        mEditDM.setText("");
                    }
                    return;
                }

                if (strDM.charAt(0) == '2' || strDM.charAt(0) == '9' || strDM.charAt(0) == '6') {
                    ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易深股"));
                    if (null != mEditDM) {
                        mEditDM.setText("");
                    }
                    return;
                }
                mSelMcListener.onSetCode(strDM, "", "", "-1");

            } else if (mQzQrFlag.equals("TM_MGMC") || mQzQrFlag.equals(mgsell)) {
                // US shares: the code must be non-empty and start with a letter, such as AAPL. The
                // rest of the code is not checked.
                if (null != strDM && strDM.length() > 0) {
                    if (CheckMg(strDM.charAt(0))) {
                        mSelMcListener.onSetCode(strDM, "", "", "-1");
                    } else {
                        ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易美股"));
                        if (null != mEditDM) {
                            mEditDM.setText("");
                        }
                    }
                } else {
                    ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易美股"));
                    if (null != mEditDM) {
                        mEditDM.setText("");
                    }
                }
            } else {
                mSelMcListener.onSetCode(strDM, "", "", "-1");
            }

        }
    }

    /**
     * Runs each time the view becomes active. It binds the keyboard again, drops both instance
     * caches and the typed code, and asks the list to refresh its text size. It then resends the
     * query chosen by host type and flag, as the refresh button does but without the mbInReq
     * guard, and calls super last.
     */
    @Override
    public void tdxReActivity() {
        tdxAppFuncs.getInstance().GetTdxKeyBoard().SetSetKeyBoardTopEditByDialog(mEditDM, (FrameLayout) GetShowView(), true);

        mJsonArrayCxResult = null;
        mJsonArrayXyGfcx = null;
        if (null != mEditDM) {
            mEditDM.setText("");
        }
        if (null != mtdxScrollList) {
            mtdxScrollList.SetTextSizeFlag(true);
        }
        if (mHostType == 1 && mQzQrFlag.equals("TM_RQMC")) {
            if (mRqmcMode == 1) {
                onSendQqmc3202Req();
            } else {
                onSendQqmcReq("");
            }
        } else if (mHostType == 0 && mQzQrFlag.equals("TM_GGTMC")) {
            onSendGgtmcReq("TM_GGTMC");
        } else if (mHostType == 0 && mQzQrFlag.equals("TM_ASGTMC")) {
            onSendGgtmcReq("TM_ASGTMC");
        } else if (mHostType == 0 && mQzQrFlag.equals("TM_GHGTMC")) {
            onSendGhgtmcReq();
        } else if (mHostType == 1 && mQzQrFlag.equals("TM_ZXRQMC")) {
            onSendZxRqmcReq();
        } else {
            onSendReq();
        }

        super.tdxReActivity();
    }

    /**
     * For the two notification kinds tested here, a parameter list of exactly two entries whose
     * first entry has type 0 carries the search text in its second entry. Text that CheckTextIsNum
     * accepts filters the cached rows by code, so 600 matches 600000. Other text, such as zgpa,
     * filters them by the pinyin initials of the name. The notice always goes on to super.
     */
    @Override
    public int onNotify(int nKind, tdxParam theParam, long dwExParam) {
        if (nKind == 1342177296 || nKind == 1342177419) {
            if (theParam.getParamNum() == 2
                    && theParam.getParamTypeByNo(0) == 0) {
                String szInput = theParam.getParamByNo(1);
                if (!TextUtils.isEmpty(szInput)) {
                    if (tdxStaticFuns.CheckTextIsNum(szInput))//是代码
                    {
                        SetInputCode(szInput.toUpperCase());
                    } else {
                        SetInputName(szInput);
                    }
                }
            }
        }

        return super.onNotify(nKind, theParam, dwExParam);
    }

    /**
     * Takes the module flag and the page id from the bundle, each defaulting to an empty string.
     * Unlike setWeexParam it does not rerun initJySearch, so it has to run before InitView for the
     * headers and the hint to follow the flag.
     */
    @Override
    public void setBundleData(Bundle tdxBundle) {
        super.setBundleData(tdxBundle);

        if (null != tdxBundle) {

            mQzQrFlag = tdxBundle.getString("RZRQFLAG", "");
            mtdxOpenPageId = tdxBundle.getString("tdxPageID", "");
        }
    }

    /**
     * Reads the same two keys as setBundleData, then reruns initJySearch so that the hint text and
     * list headers of an already built view follow the new flag.
     */
    @Override
    public void setWeexParam(Bundle TdxParam) {
        if (null != TdxParam) {
            mQzQrFlag = TdxParam.getString("RZRQFLAG", "");
            mtdxOpenPageId = TdxParam.getString("tdxPageID", "");
        }
        initJySearch();
    }

    /**
     * Dispatches on the reply mark. FLAG_MCCX_DIALOG closes the loading dialog and gpxxyc clears
     * mbInReq; these two are tested on their own before one result mark is parsed. Each result
     * branch walks the reply rows from 1 to the row count and keeps rows with a positive quantity;
     * in the 1114 branch a row must also fit the current flag. The kept rows are added to the
     * list, and JSON text of them becomes the matching cache. Every call ends in super.
     */
    @Override
    public int SetViewInfo(String szType, JIXCommon localJix) {
        if (null == szType)
            return 0;
        if (szType.equals("FLAG_MCCX_DIALOG")) {
            if (null != mTdxSendDataDialog) {

                mTdxSendDataDialog.dismiss();

            }
        }
        if (szType.equals("gpxxyc")) {
            mbInReq = false;

        }


        // Reply to the base 1114 query. Here the list is always cleared first, whatever the flag.
        if (szType.equals("gfcx_1114")) {

            tdxLog.e("====", localJix.GetCookies());
            mbInReq = false;
            mtdxScrollList.ClearList();
            // When GetMultiPageNum is positive, it replaces GetTotalReturn as the number of rows
            // walked. For example, values of 1200 and 500 walk 500 rows.
            int theMinCol = localJix.GetTotalReturn();
            if (localJix.GetMultiPageNum() > 0) {
                theMinCol = localJix.GetMultiPageNum();
            }

            localJix.MoveToFirst();
            String szReturnCont = "[";
            int nResultSum = 0;
            String szZqmc, szZqdm, szKMSL, szJYS = "";


            // Rows are numbered from 1, and after MoveToLine each field is read by numeric id: 123
            // for the exchange, 140 for the code, 141 for the name and 100 for the trade type.
            for (int i = 1; i <= theMinCol; i++) {
                if (nResultSum != 0) {
                    szReturnCont = szReturnCont + ",";
                }

                localJix.MoveToLine(i);
                szJYS = localJix.GetItemValueFromID(123);
                szZqdm = localJix.GetItemValueFromID(140);
                szZqmc = localJix.GetItemValueFromID(141);
                String szJylx = localJix.GetItemValueFromID(100);
                // A row with no name shows its code in the name column.
                if (TextUtils.isEmpty(szZqmc))
                    szZqmc = szZqdm;

                if (tdxJyInfo.mTdxJyInfoMan.GetCurQsID() == 65) {
                    szKMSL = localJix.GetItemValueFromID(5547); // 可卖数量
                } else {
                    szKMSL = localJix.GetItemValueFromID(201); // 可卖数量
                }

                // A missing or empty quantity becomes 0, and the positive-quantity check below
                // then drops the row.
                if (szKMSL != null) {
                    try {
                        int iLength = szKMSL.length();
                        if (iLength == 0) {
                            szKMSL = "0";
                        }
                    } catch (Exception e) {
                        continue;
                    }

                } else {
                    szKMSL = "0"; // 可卖数量
                }

                // Only a quantity that parses as a number and is zero or negative drops the
                // row. A positive decimal such as "100.00" is kept; the trim below then shows it
                // as "100".
                try {
                    BigDecimal bigI = new BigDecimal(szKMSL);// 可卖数量
                    BigDecimal bigR = BigDecimal.ZERO; // 大数值对比不能直接使用>,<,==等符号
                    if (bigI.compareTo(bigR) <= 0) {
                        continue;
                    }
                } catch (Exception e) {
                }

                // 港股卖出只出5位数字代码
                if (mQzQrFlag.equals("TM_GGMC") || mQzQrFlag.equals(ggsell)) {
                    // Hong Kong sell keeps only five-character codes that CheckTextIsNum accepts,
                    // such as 00700. A row like 600000 is skipped.
                    if (!(szZqdm == null || szZqdm.length() == 5)
                            || tdxStaticFuns.CheckTextIsNum(szZqdm) == false) {
                        continue;
                    }

                }
                // 沪港通卖出只出沪股
                else if (mQzQrFlag.equals("TM_HGTMC") || mQzQrFlag.equals(hgtsell)) {
                    // Shanghai connect keeps six-character numeric codes starting with 6.
                    if (!(szZqdm == null || szZqdm.length() == 6) || tdxStaticFuns.CheckTextIsNum(szZqdm) == false || !(szZqdm == null || szZqdm.charAt(0) == '6')) {
                        continue;
                    }

                }
                // B股卖出只出B股
                else if (mQzQrFlag.equals("TM_BGMC") || mQzQrFlag.equals(bgsell)) {
                    // B-share sell keeps six-character numeric codes starting with 9 or 2.
                    if (!(szZqdm == null || szZqdm.length() == 6) || tdxStaticFuns.CheckTextIsNum(szZqdm) == false ||!( szZqdm == null || szZqdm.charAt(0) == '9' || szZqdm.charAt(0) == '2')) {
                        continue;
                    }

                }
                // 深港通卖出只出深股
                else if (mQzQrFlag.equals("TM_SGTMC") || mQzQrFlag.equals(sgtsell)) {

                    // Shenzhen connect keeps six-character numeric codes that do not start with 2,
                    // 9 or 6. These are the same market rules that CheckGpdmView applies to typed
                    // codes.
                    if (!(szZqdm == null || szZqdm.length() == 6) || tdxStaticFuns.CheckTextIsNum(szZqdm) == false || !(szZqdm == null || szZqdm.charAt(0) != '2' && szZqdm.charAt(0) != '9' && szZqdm.charAt(0) != '6')) {
                        continue;
                    }
                } else if (mQzQrFlag.equals("TM_MGMC") || mQzQrFlag.equals(mgsell)) {
                    // 美股代码不能为纯数字
                    if (tdxStaticFuns.CheckTextIsNum(szZqdm)) {
                        // A code that CheckTextIsNum accepts, such as 600000, is skipped; AAPL
                        // stays.
                        continue;
                    }
                } else if (mQzQrFlag.equals("TM_TGMC") || mQzQrFlag.equals(tgsell)) {

                    // TM_TGMC keeps only rows whose field 100 reads as the number 4.
                    if (localJix.GetItemLongValueFromID(100) != 4) {
                        continue;
                    }
                }

                String szType1 = "卖出";

                // Under host type 1, 1114 rows are labelled 担保品卖出, which onCxViewClick outside XG
                // mode sends to onSetCode.
                if (mHostType == 1) {
                    szType1 = "担保品卖出";
                }

                // Trims trailing zeros after a decimal point: 12.50 becomes 12.5 and 12.00 becomes
                // 12. A whole number such as 1200 has no point, so the guard keeps its zeros.
                if (szKMSL.indexOf(".") > 0) {
                    szKMSL = szKMSL.replaceAll("0+?$", "");// 去掉多余的0，即小数点后面的
                    szKMSL = szKMSL.replaceAll("[.]$", "");// 如最后一位是.则去掉
                }

                // List rows carry six entries with the trade type last, and onCxViewClick reads
                // that entry as column 5. The cached copy built below stops at the exchange.
                mArray = new JSONArray();
                mArray.put(szZqmc);
                mArray.put(szZqdm);
                mArray.put(szKMSL);
                mArray.put(szType1);
                mArray.put(szJYS);
                mArray.put(szJylx);
                mtdxScrollList.AddListCont(mArray);// 添加到列表

                JSONArray theReturnArray = new JSONArray();
                theReturnArray.put(szZqmc);
                theReturnArray.put(szZqdm);
                theReturnArray.put(szKMSL);
                theReturnArray.put(szType1);
                theReturnArray.put(szJYS);

                szReturnCont = szReturnCont + theReturnArray.toString();
                nResultSum = nResultSum + 1;

            }
            szReturnCont = szReturnCont + "]";

            try {
                // The joined text becomes the cache that the code and name searches read. If
                // parsing fails, the stack trace is printed and the cache keeps its earlier value.
                mJsonArrayCxResult = new JSONArray(szReturnCont);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 融券卖出
            if (mHostType == 1) {
                // 刚进入融券卖出查询
                if (null != mJsonArrayXyGfcx) {
                    // Credit rows already cached from a 3232, 3202 or 3410 reply are appended
                    // after the 1114 rows instead of being fetched again.
                    JSONArray theArray = null;
                    for (int i = 0; i < mJsonArrayXyGfcx.length(); i++) {

                        try {
                            theArray = mJsonArrayXyGfcx.getJSONArray(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            theArray = null;
                        }
                        mtdxScrollList.AddListCont(theArray);
                        if (XYSHOW_MAX < i) {
                            break;
                        }
                    }
                } else { // 信用担保信息
                    if (mQzQrFlag.isEmpty()) // 首次默认查询 融券卖出查询+融资融券信息查询
                    {
                        // With no flag and no credit cache, host type 1 chains the 3232 query
                        // under the xygfcx_3202 mark. That branch does not clear the list when the
                        // flag is empty, so its 融券卖出 rows land below these rows.
                        mbInReq = true;
                        // 融资融券信息查询
                        mV2JyMcCxCtroller.ReqJsCx(3232, "xygfcx_3202", null);
                    }
                }
            } else if (mHostType == 0) {

                // For host type 0 with GGTWT 1, the two connect flags chain the connect holding
                // query after the 1114 rows.
                if (mGgtWtOpenFlag == 1) {
                    if (mQzQrFlag.equals("TM_GGTMC") || mQzQrFlag.equals("TM_ASGTMC")) {
                        mbInReq = true;
                        mV2JyMcCxCtroller.ReqGgtCccx();
                    }
                }
            }

            mtdxScrollList.NotifyDataChanged();

        }

        else if (szType.equals("xygfcx_3202")) {
            // Reply to the 3232 query, whether sent by onSendQqmcReq or chained from the 1114
            // branch. With a flag set the list is cleared first; with an empty flag the rows are
            // appended to the 1114 rows already shown.
            mbInReq = false;
            if (mQzQrFlag.isEmpty() == false && mtdxScrollList != null) {
                mtdxScrollList.ClearList();
            }
            int theMinCol = localJix.GetTotalReturn();
            localJix.MoveToFirst();
            String szReturnCont = "[";
            int nResultSum = 0;
            String szZqmc, szZqdm;
            double fFloat;
            int nResult;
            String szKMSL = "0";
            for (int i = 1; i <= theMinCol; i++) {
                if (nResultSum != 0) {
                    szReturnCont = szReturnCont + ",";
                }

                localJix.MoveToLine(i);
                szZqdm = localJix.GetItemValueFromID(140);
                szZqmc = localJix.GetItemValueFromID(141);
                try {
                    szKMSL = localJix.GetItemValueFromID(201);
                    if (szKMSL == null || szKMSL.length() == 0) {
                        szKMSL = "0";
                    }
                    // The quantity is cut down to a whole number through double. For example
                    // "300.00" becomes "300", and "150.9" becomes "150". A value below one, such
                    // as "0.6", becomes "0", and the check below then skips the row.
                    fFloat = Double.parseDouble(szKMSL);// 转为double
                    nResult = (int) fFloat;// 强制转换为int
                    szKMSL = nResult + "";
                } catch (Exception e) {
                    continue;
                }
                if (szKMSL.equals("0")) {
                    continue;
                }
                if (szKMSL.indexOf(".") > 0) {
                    szKMSL = szKMSL.replaceAll("0+?$", "");// 去掉多余的0，即小数点后面的
                    szKMSL = szKMSL.replaceAll("[.]$", "");// 如最后一位是.则去掉
                }
                // Every kept row goes into the cache, but it is shown only while the kept count is
                // at most XYSHOW_MAX. With 10005 kept rows, the list shows 10001 and the cache
                // holds 10005.
                if (nResultSum <= XYSHOW_MAX) {

                    mtdxScrollList.AddListCont(szZqmc, szZqdm, szKMSL, "融券卖出");

                }

                JSONArray theReturnArray = new JSONArray();
                theReturnArray.put(szZqmc);
                theReturnArray.put(szZqdm);
                theReturnArray.put(szKMSL);
                theReturnArray.put("融券卖出");

                szReturnCont = szReturnCont + theReturnArray.toString();
                nResultSum = nResultSum + 1;
            }

            szReturnCont = szReturnCont + "]";

            mtdxScrollList.NotifyDataChanged();

            try {
                // The result replaces mJsonArrayXyGfcx, which the next 1114 reply and both
                // searches read.
                mJsonArrayXyGfcx = new JSONArray(szReturnCont);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 融券卖出处理(3202)
        else if (szType.equals("xygfcx_3202_1")) {
            // Reply to the 3202 query from onSendQqmc3202Req. It is parsed like the 3232 reply,
            // but the quantity field is chosen by config.
            mbInReq = false;
            if (mQzQrFlag.isEmpty() == false && mtdxScrollList != null) {
                mtdxScrollList.ClearList();
            }
            int theMinCol = localJix.GetTotalReturn();
            localJix.MoveToFirst();
            String szReturnCont = "[";
            int nResultSum = 0;
            String szZqmc, szZqdm;
            double fFloat;
            int nResult;
            String szKMSL = "0";
            for (int i = 1; i <= theMinCol; i++) {
                if (nResultSum != 0) {
                    szReturnCont = szReturnCont + ",";
                }

                localJix.MoveToLine(i);

                szZqdm = localJix.GetItemValueFromID(140);
                szZqmc = localJix.GetItemValueFromID(141);
                
                try {
                    // RQMCCXKRSL names the quantity field. When it parses to a positive number
                    // that field is read, for example 201; otherwise field 200 is read. The value
                    // is then truncated as in the 3232 branch, so 0.6 becomes 0 and the row is
                    // skipped.
                    if (TextUtils.isEmpty(szXygfcxFuc) || tdxTransfersDataTypeUtil.GetParseInt(szXygfcxFuc)<=0) {
                        szKMSL = localJix.GetItemValueFromID(200);
                    } else {
                        szKMSL = localJix.GetItemValueFromID(tdxTransfersDataTypeUtil.GetParseInt(szXygfcxFuc));
                    }
                    if (szKMSL == null || szKMSL.length() == 0) {
                        szKMSL = "0";
                    }
                    fFloat = Double.parseDouble(szKMSL);// 转为double
                    nResult = (int) fFloat;// 强制转换为int
                    szKMSL = nResult + "";
                } catch (Exception e) {
                    continue;
                }

                if (szKMSL.equals("0")) {
                    continue;
                }
                if (szKMSL.indexOf(".") > 0) {
                    szKMSL = szKMSL.replaceAll("0+?$", "");// 去掉多余的0，即小数点后面的
                    szKMSL = szKMSL.replaceAll("[.]$", "");// 如最后一位是.则去掉
                }
                if (nResultSum <= XYSHOW_MAX) {

                    mtdxScrollList.AddListCont(szZqmc, szZqdm, szKMSL, "融券卖出");

                }

                JSONArray theReturnArray = new JSONArray();
                theReturnArray.put(szZqmc);
                theReturnArray.put(szZqdm);
                theReturnArray.put(szKMSL);
                theReturnArray.put("融券卖出");

                szReturnCont = szReturnCont + theReturnArray.toString();
                nResultSum = nResultSum + 1;
            }

            szReturnCont = szReturnCont + "]";

            mtdxScrollList.NotifyDataChanged();
            try {
                mJsonArrayXyGfcx = new JSONArray(szReturnCont);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        else if (szType.equals("zxrqmc_3410")) {
            // Reply to the 3410 query from onSendZxRqmcReq, parsed like the 3232 reply with the
            // quantity from field 201 and the label 专项融券卖出. It shares mJsonArrayXyGfcx with the
            // other credit replies, so a 3410 result replaces a 3232 result in the searches.
            mbInReq = false;
            if (mQzQrFlag.isEmpty() == false && mtdxScrollList != null) {
                mtdxScrollList.ClearList();
            }
            int theMinCol = localJix.GetTotalReturn();
            localJix.MoveToFirst();
            String szReturnCont = "[";
            int nResultSum = 0;
            String szZqmc, szZqdm, szKMSL;
            int nResult = 0;
            for (int i = 1; i <= theMinCol; i++) {
                if (nResultSum != 0) {
                    szReturnCont = szReturnCont + ",";
                }

                localJix.MoveToLine(i);
                szZqdm = localJix.GetItemValueFromID(140);
                szZqmc = localJix.GetItemValueFromID(141);

                szKMSL = localJix.GetItemValueFromID(201);

                try {
                    if (szKMSL == null || szKMSL.length() == 0) {
                        szKMSL = "0";
                    }

                    // A quantity that does not parse as a number skips the row; 1500.0 becomes
                    // 1500.
                    double fdddd = Double.parseDouble(szKMSL);// 转为double
                    nResult = (int) fdddd;// 强制转换为int
                    szKMSL = nResult + "";
                } catch (Exception e1) {
                    continue;
                }
                if (szKMSL.equals("0")) {
                    continue;
                }
                if (szKMSL.indexOf(".") > 0) {
                    szKMSL = szKMSL.replaceAll("0+?$", "");// 去掉多余的0，即小数点后面的
                    szKMSL = szKMSL.replaceAll("[.]$", "");// 如最后一位是.则去掉
                }
                if (nResultSum <= XYSHOW_MAX) {
                    mtdxScrollList.AddListCont(szZqmc, szZqdm, szKMSL, "专项融券卖出");

                }

                JSONArray theReturnArray = new JSONArray();
                theReturnArray.put(szZqmc);
                theReturnArray.put(szZqdm);
                theReturnArray.put(szKMSL);
                theReturnArray.put("专项融券卖出");

                szReturnCont = szReturnCont + theReturnArray.toString();
                nResultSum = nResultSum + 1;

            }
            szReturnCont = szReturnCont + "]";

            mtdxScrollList.NotifyDataChanged();
            try {
                mJsonArrayXyGfcx = new JSONArray(szReturnCont);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (szType.equals("ggt_ccinfo")) // 港股通持仓
        {
            // Hong Kong connect holdings reply. Quantities are truncated to whole numbers and rows
            // with zero are dropped. Under host type 0 the label is 沪港通卖出 for TM_GGTMC and 深港通卖出
            // for TM_ASGTMC; otherwise it is 港股卖出. The kept rows go to the shared static cache.
            mbInReq = false;

            if (mQzQrFlag.isEmpty() == false && mtdxScrollList != null) {
                mtdxScrollList.ClearList();
            }

            int theMinCol = localJix.GetTotalReturn();

            localJix.MoveToFirst();

            String szReturnCont = "[";

            int nResultSum = 0;

            String szZqmc, szZqdm, szKQSL = "";
            double fFloat;
            int nResult;
            for (int i = 1; i <= theMinCol; i++) {

                if (nResultSum != 0) {
                    szReturnCont = szReturnCont + ",";
                }
                localJix.MoveToLine(i);
                szZqdm = localJix.GetItemValueFromID(140); // 证券代码
                szZqmc = localJix.GetItemValueFromID(141); // 证券名称
                szKQSL = localJix.GetItemValueFromID(201);

                try {
                    if (szKQSL == null || szKQSL.length() == 0) {
                        szKQSL = "0";
                    }

                    fFloat = Double.parseDouble(szKQSL);// 转为double
                    nResult = (int) fFloat;// 强制转换为int
                    szKQSL = nResult + "";
                } catch (Exception e) {
                    continue;
                }


                if (!szKQSL.equals("0")) {
                    if (szKQSL.indexOf(".") > 0) {
                        szKQSL = szKQSL.replaceAll("0+?$", "");// 去掉多余的0，即小数点后面的
                        szKQSL = szKQSL.replaceAll("[.]$", "");// 如最后一位是.则去掉
                    }
                    String szTq1 = "";
                    if ((mHostType == 0) && mQzQrFlag.equals("TM_GGTMC")) {
                        szTq1 = "沪港通卖出";
                    } else if ((mHostType == 0) && mQzQrFlag.equals("TM_ASGTMC")) {
                        szTq1 = "深港通卖出";
                    } else {
                        szTq1 = "港股卖出";
                    }

                    if (nResultSum <= XYSHOW_MAX)
                        mtdxScrollList.AddListCont(szZqmc, szZqdm, szKQSL, szTq1);


                    JSONArray theReturnArray = new JSONArray();
                    theReturnArray.put(szZqmc);
                    theReturnArray.put(szZqdm);
                    theReturnArray.put(szKQSL);
                    theReturnArray.put(szTq1);

                    szReturnCont = szReturnCont + theReturnArray.toString();
                    nResultSum = nResultSum + 1;
                }

            }
            szReturnCont = szReturnCont + "]";

            // 通知刷新标的列表
            mtdxScrollList.NotifyDataChanged();

            try {
                mJsonArrayGgtInfo = new JSONArray(szReturnCont);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if (szType.equals("ghgt_ccinfo"))// 港股通持仓
        {
            // Combined holdings reply. Unlike ggt_ccinfo, each row takes its label from its own
            // account type in field 125 and keeps the exchange from field 123, so one list can
            // hold rows of both connects.
            mbInReq = false;

            if (mQzQrFlag.isEmpty() == false && mtdxScrollList != null) {
                mtdxScrollList.ClearList();
            }

            int theMinCol = localJix.GetTotalReturn();

            localJix.MoveToFirst();
            String szReturnCont = "[";
            int nResultSum = 0;
            String szZqmc, szZqdm, szKQSL = "", szZhlb = "";
            double fFloat;
            int nResult;
            for (int i = 1; i <= theMinCol; i++) {
                if (nResultSum != 0) {
                    szReturnCont = szReturnCont + ",";
                }

                localJix.MoveToLine(i);
                szZqdm = localJix.GetItemValueFromID(140); // 证券代码
                szZqmc = localJix.GetItemValueFromID(141); // 证券名称


                szKQSL = localJix.GetItemValueFromID(201);
                szZhlb = localJix.GetItemValueFromID(125);
                String szJYS = localJix.GetItemValueFromID(123);

                try {
                    if (szKQSL == null || szKQSL.length() == 0) {
                        szKQSL = "0";
                    }

                    fFloat = Double.parseDouble(szKQSL);// 转为double
                    nResult = (int) fFloat;// 强制转换为int
                    szKQSL = nResult + "";
                } catch (Exception e) {
                    continue;
                }

                if (!szKQSL.equals("0")) {
                    if (szKQSL.indexOf(".") > 0) {
                        szKQSL = szKQSL.replaceAll("0+?$", "");// 去掉多余的0，即小数点后面的
                        szKQSL = szKQSL.replaceAll("[.]$", "");// 如最后一位是.则去掉
                    }

                    // Account type 40 becomes 沪港通卖出 and 41 becomes 深港通卖出. Outside XG mode,
                    // onCxViewClick maps these labels back to 40 and 41 for onGhgtSetCode. Any
                    // other type gets an empty label and goes to onSetCode on a tap.
                    if (szZhlb.equals("40")) {
                        szZhlb = "沪港通卖出";
                    } else if (szZhlb.equals("41")) {
                        szZhlb = "深港通卖出";
                    } else {
                        szZhlb = "";
                    }

                    if (nResultSum <= XYSHOW_MAX) {
                        mArray = new JSONArray();
                        mArray.put(szZqmc);
                        mArray.put(szZqdm);
                        mArray.put(szKQSL);
                        mArray.put(szZhlb);
                        mArray.put(szJYS);
                        mtdxScrollList.AddListCont(mArray);// 添加到列表
                    }

                    JSONArray theReturnArray = new JSONArray();
                    theReturnArray.put(szZqmc);
                    theReturnArray.put(szZqdm);
                    theReturnArray.put(szKQSL);
                    theReturnArray.put(szZhlb);
                    theReturnArray.put(szJYS);

                    szReturnCont = szReturnCont + theReturnArray.toString();
                    nResultSum = nResultSum + 1;
                }

            }
            szReturnCont = szReturnCont + "]";

            // 通知刷新标的列表
            mtdxScrollList.NotifyDataChanged();
            try {
                mJsonArrayGgtInfo = new JSONArray(szReturnCont);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return super.SetViewInfo(szType, localJix);
    }

    /**
     * 设置输入代码
     */
    public void SetInputCode(String strInput) {
        // Refills the list with cached rows whose code, entry 1, contains the input, so 600
        // matches 600000 and 600519. It searches the 1114 cache first, then the shared Hong Kong
        // cache only while GGTWT is 1, then the credit cache for host type 1, appending matches in
        // that order. A null input leaves the list as it is.
        if (null != strInput) {
            mtdxScrollList.ClearList();

            if (null != mJsonArrayCxResult) {
                int length = mJsonArrayCxResult.length();
                JSONArray theSubArray = null;
                for (int i = 0; i < length; i++) {
                    try {
                        theSubArray = mJsonArrayCxResult.getJSONArray(i);
                        String MC = theSubArray.getString(1);
                        if (MC.contains(strInput))
                        {
                            mtdxScrollList.AddListCont(theSubArray);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mtdxScrollList.NotifyDataChanged();
            }


            // 港股通（深港通）持仓
            if (mJsonArrayGgtInfo != null
                    && tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "GGTWT", 0) == 1) {
                int length = mJsonArrayGgtInfo.length();
                JSONArray theSubArray = null;
                for (int i = 0; i < length; i++) {
                    try {
                        theSubArray = mJsonArrayGgtInfo.getJSONArray(i);
                        String MC = theSubArray.getString(1);
                        if (MC.contains(strInput))
                        {
                            mtdxScrollList.AddListCont(theSubArray);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mtdxScrollList.NotifyDataChanged();
            }
            // 融券卖出
            if (mHostType == 1 && mJsonArrayXyGfcx != null) {
                int length = mJsonArrayXyGfcx.length();
                JSONArray theSubArray = null;
                int number = 0;
                for (int i = 0; i < length; i++) {
                    try {
                        theSubArray = mJsonArrayXyGfcx.getJSONArray(i);
                        String MC = theSubArray.getString(1);
                        if (MC.contains(strInput)) {
                            mtdxScrollList.AddListCont(theSubArray);
                            // 超过上限不再显示
                            if (XYSHOW_MAX < number) {
                                break;
                            }
                            number++;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
                mtdxScrollList.NotifyDataChanged();
            }
        }
    }


    /**
     * 设置输入名称
     */
    public void SetInputName(String strPinyan) {
        // Searches the same three caches as SetInputCode, but matches against the pinyin initials
        // of the name, entry 0, taken from tdxGpInfoToPing. Both sides are lowercased, so ZG and
        // zg find the same rows, and the input may match anywhere within the initials.
        if (null != strPinyan) {
            mtdxScrollList.ClearList();
            if (null != mJsonArrayCxResult) {
                int length = mJsonArrayCxResult.length();
                JSONArray theSubArray = null;
                for (int i = 0; i < length; i++) {
                    try {
                        theSubArray = mJsonArrayCxResult.getJSONArray(i);
                        String name = theSubArray.getString(0);// 股票名称
                        String indexOf = tdxGpInfoToPing.getPinYinHeadChar(name);

                        if (null != indexOf) {
                            indexOf = indexOf.toLowerCase();
                        }
                        String strTxt = strPinyan.toLowerCase();
                        if (indexOf.indexOf(strTxt) != -1)
                        {
                            mtdxScrollList.AddListCont(theSubArray);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mtdxScrollList.NotifyDataChanged();
            }


            // 港股通（深港通）持仓
            if (mJsonArrayGgtInfo != null
                    && tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "GGTWT", 0) == 1) {
                int length = mJsonArrayGgtInfo.length();
                JSONArray theSubArray = null;
                for (int i = 0; i < length; i++) {
                    try {
                        theSubArray = mJsonArrayGgtInfo.getJSONArray(i);
                        String name = theSubArray.getString(0);// 股票名称
                        String indexOf = tdxGpInfoToPing.getPinYinHeadChar(name);

                        if (null != indexOf) {
                            indexOf = indexOf.toLowerCase();
                        }
                        String strTxt = strPinyan.toLowerCase();
                        if (indexOf.indexOf(strTxt) != -1)
                        {
                            mtdxScrollList.AddListCont(theSubArray);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mtdxScrollList.NotifyDataChanged();
            }

            if (mHostType == 1 && mJsonArrayXyGfcx != null) {
                int length = mJsonArrayXyGfcx.length();
                JSONArray theSubArray = null;
                int number = 0;
                for (int i = 0; i < length; i++) {
                    try {
                        theSubArray = mJsonArrayXyGfcx.getJSONArray(i);
                        String name = theSubArray.getString(0);// 股票名称
                        String indexOf = tdxGpInfoToPing.getPinYinHeadChar(name);
                        if (null != indexOf) {
                            indexOf = indexOf.toLowerCase();
                        }

                        String strTxt = strPinyan.toLowerCase();
                        if (indexOf.indexOf(strTxt) != -1) {
                            mtdxScrollList.AddListCont(theSubArray);
                            // 超过上限不再显示
                            if (XYSHOW_MAX < number) {
                                break;
                            }
                            number++;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mtdxScrollList.NotifyDataChanged();
            }
        }
    }

    /**
     * 发送请求
     */
    protected void onSendReq() {
        // Sends the base sell query with function id mCxFuncId. Nothing is sent unless the base
        // controller is a V2JyMcCxCtroller. It sets mbInReq and shows the loading dialog. When a
        // page id was given, it puts that id under key 362 in both the extra object and the fixed
        // request params.
        if (mV2JyViewCtroller instanceof V2JyMcCxCtroller) {
            mV2JyMcCxCtroller = (V2JyMcCxCtroller) mV2JyViewCtroller;
            mbInReq = true;
            if (null != mTdxSendDataDialog) {
                mTdxSendDataDialog.show();
            }
            try {
                if (null == mJsonJycxExtra) {
                    mJsonJycxExtra = new JSONObject();
                }
                if (!TextUtils.isEmpty(mtdxOpenPageId)) {
                    mJsonJycxExtra.put("362", mtdxOpenPageId);
                }
                mJsonJycxExtra.put("MultiPage", 1);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            final tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
            tdxV2ReqParam theFixInfo =
                    tdxJyInfo.mTdxJyInfoMan.CreateFixInfoReqParam(mContext, null);

            if (!TextUtils.isEmpty(mtdxOpenPageId)) {
                theFixInfo.SetParam("362", mtdxOpenPageId);
            }

            // Both callbacks pass the same session name, function id and mark to the controller's
            // OnRecTqlData. A failure differs from a success only by its error code and text and
            // by a null JIXCommon.
            tdxJyTCFullReq.SendWebViewX5Data(new ITdxIXCallback() {
                @Override
                public void onCallBack(Object thePointer, JIXCommon JIX) {
                    mV2JyMcCxCtroller.OnRecTqlData(theV2JyUserInfo.mstrSessionName, "" + mCxFuncId, 0, "", mstrSendMark, JIX);
                }

                @Override
                public void exception(int errcode, String errMsg) {
                    mV2JyMcCxCtroller.OnRecTqlData(theV2JyUserInfo.mstrSessionName, "" + mCxFuncId, errcode, errMsg, mstrSendMark, null);
                }
            }, theV2JyUserInfo.mstrSessionName, theFixInfo, "", "" + mCxFuncId, "", "", true);
        }
    }

    /**
     * 专项融券卖出 发送请求
     */
    private void onSendZxRqmcReq() {
        // Sends function 3410 under the zxrqmc_3410 mark, with field 1207 set to P.
        if (mV2JyViewCtroller instanceof V2JyMcCxCtroller) {
            mV2JyMcCxCtroller = (V2JyMcCxCtroller) mV2JyViewCtroller;
            mbInReq = true;
            if (null != mTdxSendDataDialog) {
                mTdxSendDataDialog.show();
            }
            JSONObject theJSON = new JSONObject();
            try {
                theJSON.put("1207", "P");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mV2JyMcCxCtroller.ReqJsCx(3410, "zxrqmc_3410", theJSON);
        }
    }

    /**
     * 发送请求 融券卖出
     */
    protected void onSendQqmcReq(String pchb) {
        // Sends function 3232 under the xygfcx_3202 mark. Only when RQMCPTCX is 1 does it add
        // field 1288 with REQUESTLINE_SUM, 500, and, for a non-empty pchb, field 1286; otherwise
        // the JSON goes out empty. The callers in this class pass an empty pchb.
        if (mV2JyViewCtroller instanceof V2JyMcCxCtroller) {
            mV2JyMcCxCtroller = (V2JyMcCxCtroller) mV2JyViewCtroller;
            mbInReq = true;
            if (null != mTdxSendDataDialog) {
                mTdxSendDataDialog.show();
            }
            JSONObject theJSON = new JSONObject();
            // 融券卖出查询平台查询模式
            if (mRqmcPtcx == 1) {
                try {
                    theJSON.put("1288", REQUESTLINE_SUM);
                    if (null != pchb && pchb.length() > 0) {
                        theJSON.put("1286", pchb);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mV2JyMcCxCtroller.ReqJsCx(3232, "xygfcx_3202", theJSON);
        }
    }

    /**
     * 发送请求 融券卖出(3202)
     */
    protected void onSendQqmc3202Req() {
        // Sends function 3202 under the xygfcx_3202_1 mark. When RQMCPTCX is 1 it adds field 1207
        // as P and field 130 as 70. The refresh paths choose it over onSendQqmcReq when
        // RQMCCX_MODE is 1.
        if (mV2JyViewCtroller instanceof V2JyMcCxCtroller) {
            mV2JyMcCxCtroller = (V2JyMcCxCtroller) mV2JyViewCtroller;
            mbInReq = true;
            if (null != mTdxSendDataDialog) {
                mTdxSendDataDialog.show();
            }
            JSONObject theJSON = new JSONObject();

            // 融券卖出查询平台查询模式
            if (mRqmcPtcx == 1) {
                try {
                    theJSON.put("1207", "P");
                    theJSON.put("130", 70);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mV2JyMcCxCtroller.ReqJsCx(3202, "xygfcx_3202_1", theJSON);
        }
    }

    /**
     * 发送请求 港股通卖出
     */
    protected void onSendGgtmcReq(String mark) {
        // Looks up account info by type, 40 for TM_GGTMC and 41 for TM_ASGTMC, sets it as current
        // on the user object, and then requests connect holdings. With no such account it shows a
        // toast and clears mbInReq before the dialog is shown, so no loading dialog is left open.
        // With no user info the lookup is skipped and the query is sent anyway.
        if (mV2JyViewCtroller instanceof V2JyMcCxCtroller) {
            mV2JyMcCxCtroller = (V2JyMcCxCtroller) mV2JyViewCtroller;
            mbInReq = true;

            tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
            tdxV2JyUserInfo.JyGdInfo theGdInfo = null;
            if (null != theV2JyUserInfo) {
                // 根据模块mark去找对应账号
                if (mark.equals("TM_GGTMC")) //沪港通卖出
                {
                    theGdInfo = theV2JyUserInfo.GetQueryGdInfoByZhlb40(40);
                } else if (mark.equals("TM_ASGTMC")) {
                    theGdInfo = theV2JyUserInfo.GetQueryGdInfoByZhlb40(41);

                }
                if (null == theGdInfo) {
                    //弹框提示
                    if (mark.equals("TM_GGTMC")) {
                        tdxAppFuncs.getInstance().ToastTs("不具备港股通持仓查询权限");
                    } else if (mark.equals("TM_ASGTMC")) {
                        tdxAppFuncs.getInstance().ToastTs("不具备深港通持仓查询权限");
                    }

                    mbInReq = false;
                    return;
                }
                theV2JyUserInfo.SetCurGdInfo(theGdInfo);
            }
            if (null != mTdxSendDataDialog) {

                mTdxSendDataDialog.show();

            }
            mV2JyMcCxCtroller.ReqGgtCccx();

        }
    }

    /**
     * 发送请求 港股通卖出
     */
    protected void onSendGhgtmcReq() {
        // Requests the combined holdings without choosing an account first.
        if (mV2JyViewCtroller instanceof V2JyMcCxCtroller) {
            mV2JyMcCxCtroller = (V2JyMcCxCtroller) mV2JyViewCtroller;
            mbInReq = true;
            if (null != mTdxSendDataDialog) {
                mTdxSendDataDialog.show();
            }
            mV2JyMcCxCtroller.ReqGhgtCccx();

        }
    }

    /**
     * 点击列表某一项
     */
    protected void onCxViewClick(int nLine) {

        // Turns a tapped row into a selection and does nothing without a listener. It reads the
        // name, code, label, exchange and type from columns 0, 1, 3, 4 and 5, and a missing
        // exchange becomes an empty string. In XG mode the code length is checked again for the
        // flag: five for Hong Kong, six for the Shanghai, Shenzhen and B-share flags. Outside XG
        // mode the label decides: 沪港通卖出 and 深港通卖出 go to onGhgtSetCode with 40 or 41, and every
        // other label goes to onSetCode.
        if (null == mSelMcListener)
            return;

        String szName = mtdxScrollList.GetCellCont(nLine, 0);
        String szZrdm = mtdxScrollList.GetCellCont(nLine, 1);
        String szTqmc = mtdxScrollList.GetCellCont(nLine, 3); // "担保品卖出"
        String szJYS = mtdxScrollList.GetCellCont(nLine, 4); // 交易所
        String szType = mtdxScrollList.GetCellCont(nLine, 5); // 交易类型

        if (null == szJYS || szJYS.isEmpty()) {
            szJYS = "";
        }


        if (tdxAppFuncs.getInstance().IsXGMode()) {

            if (mSelMcListener != null) {
                if (mQzQrFlag.equals("TM_GGMC") || mQzQrFlag.equals(ggsell)) {
                    if (szZrdm != null && szZrdm.length() != 5) {
                        ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码有误，请重新输入"));
                        if (mEditDM != null) {
                            mEditDM.setText("");
                        }
                        return;
                    }
                    mSelMcListener.onSetCode(szZrdm, szName, szJYS, szType);
                } else if (mQzQrFlag.equals("TM_HGTMC") || mQzQrFlag.equals(hgtsell)
                        || mQzQrFlag.equals("TM_SGTMC") || mQzQrFlag.equals(sgtsell)
                        || mQzQrFlag.equals("TM_BGMC") || mQzQrFlag.equals(bgsell)) {
                    if (szZrdm != null && szZrdm.length() != 6) {
                        ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码有误，请重新输入"));
                        if (mEditDM != null)
                            mEditDM.setText("");
                        return;
                    }
                    mSelMcListener.onSetCode(szZrdm, szName, szJYS, szType);
                } else if (mQzQrFlag.equals("TM_TGMC") || mQzQrFlag.equals(tgsell)) {

                    mSelMcListener.onSetCode(szZrdm, szName, szJYS, szType);
                } else
                {
                    mSelMcListener.onSetCode(szZrdm, szName, szJYS, szType);
                }
            }
        } else {
            {

                if (szTqmc.equals("担保品卖出")) // 担保品卖出
                {
                    mSelMcListener.onSetCode(szZrdm, szName, szJYS, szType);
                } else if (szTqmc.equals("沪港通卖出")) {
                    mSelMcListener.onGhgtSetCode(szZrdm, 40, szJYS);
                } else if (szTqmc.equals("深港通卖出")) {
                    mSelMcListener.onGhgtSetCode(szZrdm, 41, szJYS);
                } else {// 其他卖出
                    mSelMcListener.onSetCode(szZrdm, szName, szJYS, szType);
                }
            }
        }

    }

    /**
     * Resends only the base 1114 query. Unlike the refresh button, it does not choose a query by
     * host type or flag.
     */
    public void ReSetCxList() {
        onSendReq();
    }

    /**
     * 必须为数字使用正则表达式
     */
    private boolean checkNum(String str) {
        // Matches one or more digits against the whole string: 00700 gives true, while 7A and an
        // empty string give false.
        Pattern p = Pattern.compile("([0-9]+)"); // 输入模式为数字
        Matcher m = p.matcher(str);
        if (m.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Releases the keyboard binding made in InitView and tdxReActivity by passing a null frame and
     * false.
     */
    @Override
    public void tdxUnActivity() {
        tdxAppFuncs.getInstance().GetTdxKeyBoard().SetSetKeyBoardTopEditByDialog(mEditDM, null, false);
    }
}
