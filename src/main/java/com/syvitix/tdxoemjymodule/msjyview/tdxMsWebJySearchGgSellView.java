/*
 * Shows a searchable list of holdings that can be sold and passes the chosen code to
 * mSelMcListener. The page flag from setBundleData or setWeexParam and the host type read at
 * construction decide which query tdxReActivity or the refresh button sends through the
 * V2JyMcCxCtroller. Each reply reaches SetViewInfo under its send mark, where rows are filtered,
 * shown in mtdxScrollList and copied into JSON caches. Text typed into the search box arrives
 * through onNotify and filters those caches by code or by name initials without a new query, and
 * clearing the box restores them. mbInReq makes refresh taps wait between a request and its reply.
 */
package com.syvitix.tdxoemjymodule.msjyview;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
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
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxUtil.tdxGpInfoToPing;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 可卖出持仓查询界面
 * */
public class tdxMsWebJySearchGgSellView extends V2JyBaseView {

    /**
     * View ids for the search strip, the hint strip, the list area and the bottom strip. InitView
     * uses them as anchors for its RelativeLayout BELOW and ABOVE rules, so each one must be
     * unique within the layout.
     */
    private static final int MSGDIALOG_INPUT = 4096;
    private static final int MSGDIALOG_TOP = 4097;
    private static final int MSGDIALOG_VIEW = 4098;
    private static final int MSGDIALOG_BOTTOM = 4099;
    /**
     * SetViewInfo, SetInputCode and SetInputName test this with < and <= against zero-based
     * counters, so 10001 or 10002 rows get through, depending on the loop.
     */
    public static final int  XYSHOW_MAX = 10000; //列表可显示最大条数

    /**
     * Ids for the code input box and the title bar. ID_TITLE goes on the title text inside that
     * bar.
     */
    private static final int DIALOG_DM = 4101;
    private static final int DIALOG_TITLE = 4102;
    private static final int ID_TITLE = 8192;
    protected tdxEditText mEditDM;
    /**
     * REQUESTLINE_SUM (500) is the row count that onSendQqmcReq sends. TDX_REQUESTLINE is 500/5 =
     * 100. onSendReqPage sends it as the page size, and SetViewInfo requires a reply to reach it
     * before asking for the next page.
     */
    private final int REQUESTLINE_SUM = 500;
    private final int TDX_REQUESTLINE = REQUESTLINE_SUM/5;
    protected tdxScrollList mtdxScrollList;
    private RelativeLayout mLayout;		// 主界面
    protected V2JyMcCxCtroller mV2JyMcCxCtroller = null;
    /**
     * Rows kept from gfcx replies, six values each, in list column order. They feed the search
     * filters and resetCxResult. The refresh button and tdxReActivity set this to null before
     * querying, so the new reply starts a fresh cache.
     */
    protected JSONArray mJsonArrayCxResult = null;
    /**
     * Rows from the xygfcx_3202, xygfcx_3202_1 and zxrqmc_3410 replies. Each such reply replaces
     * the whole array. For host type 1, SetViewInfo appends it to a fresh gfcx_1114 list.
     */
    public JSONArray mJsonArrayXyGfcx = null;
    /**
     * Header texts. Data column 1 holds the code that SetInputCode matches, column 0 the name for
     * SetInputName, and column 3 the action label that onCxViewClick routes on. initJySearch may
     * swap in a different array for one lending mode.
     */
    protected String[] mszTitle = { "证券名称", "证券代码", "可卖数量", "操作"};
    protected int[]    mGravityInfo = { Gravity.LEFT | Gravity.CENTER_VERTICAL, Gravity.RIGHT | Gravity.CENTER_VERTICAL, Gravity.RIGHT | Gravity.CENTER_VERTICAL, Gravity.CENTER | Gravity.CENTER_VERTICAL};
    public boolean mbInReq = false;


    /**
     * Function id and send mark for the plain holdings query. onSendReqPage uses the mark for the
     * first page and mstrSendMark_Page for later pages. SetViewInfo tests replies against the
     * literal "gfcx_1114".
     */
    protected int mCxFuncId = 1114;
    protected String mstrSendMark = "gfcx_1114";
    protected String mstrEditHintText = "请输入股票代码/首字母";
    protected String mstrTitleTxt = "以下为可卖出股份信息";
    /**
     * Flags read in InitView. The first is passed to the list as its last-column click setting.
     * The other two decide whether the hint strip and the bottom strip keep their height or get
     * height 0.
     */
    protected boolean mbLastColClickable = true;
    protected boolean mbHasTitle = true;
    protected boolean mbHasBottom = true;

    /**
     * Host type copied from the current user info. Values 0 and 1 choose the query path in the
     * refresh button and tdxReActivity. The cache filters also accept 99 for the xy rows.
     */
    private int mHostType = 0;
    /**
     * Page type taken from the RZRQFLAG bundle entry, such as TM_RQMC or TM_GGTMC, or one of the
     * lower-case marks below such as ggsell. SetViewInfo tests it for emptiness to decide whether
     * the xy and hk replies clear the list first.
     */
    private String mQzQrFlag = "";   //页面类型标志
    /**
     * Read once in the constructor and used only in SetViewInfo. The cache filters and
     * processClickEnter read the GGTWT setting again instead of using this field.
     */
    private int mGgtWtOpenFlag = 0;  //港股通业务开通
    /**
     * When this is 1, onSendQqmcReq and onSendQqmc3202Req add their extra request values. Other
     * values send an empty extra object.
     */
    private int mRqmcPtcx = 0;
    /**
     * Reference to the last list row that was built. Each row gets a new array, so the list rows
     * and the cache rows are never the same object.
     */
    private JSONArray mArray = null;
    /**
     * A value of 1 makes TM_RQMC use onSendQqmc3202Req and the alternate header in initJySearch.
     * Other values use onSendQqmcReq.
     */
    private int mRqmcMode = 0;  //融券卖出查询方式
    /**
     * Page id from the tdxPageID bundle entry. When it is non-empty, every onSendReqPage request
     * carries it.
     */
    private String mtdxOpenPageId = "";
    /**
     * Created once in the constructor and shown by every request method except onSendReqPage.
     * SetViewInfo dismisses it only for the FLAG_MCCX_DIALOG mark.
     */
    private tdxLoadingDialog mTdxSendDataDialog = null;
    /**
     * Item id text from the RQMCCXKRSL setting. When it parses to a positive number, it gives the
     * quantity item for xygfcx_3202_1 rows.
     */
    private String szXygfcxFuc = "";
    /**
     * Alternate page-flag values. Every flag test accepts them next to the matching TM_ forms.
     */
    private String mgsell = "mgsell";
    private String ggsell = "ggsell";
    private String hgtsell = "hgtsell";
    private String sgtsell = "sgtsell";
    private String bgsell = "bgsell";
    private String tgsell = "tgsell";

    /**
     * Action labels stored in column 3 of a row. onCxViewClick compares against these to choose
     * between onSetCode and onGhgtSetCode. ghgt_ccinfo rows get HGTMC or SGTMC according to their
     * market value.
     */
    public static final String DBPMC = "担保品卖出";
    public static final String RQMC = "融券卖出";
    public static final String HGTMC = "沪港通卖出";
    public static final String SGTMC = "深港通卖出";
    /**
     * Hint text view. It is null until InitView creates it, which is why initJySearch checks it
     * before setting the text.
     */
    private tdxTextView aText = null;
    /**
     * Static, so rows from ggt_ccinfo or ghgt_ccinfo are shared by every instance. It survives a
     * refresh, which clears only the two instance caches.
     */
    public static JSONArray mJsonArrayGgtInfo;
    /**
     * Replies with this mark append their rows to the list instead of clearing it first.
     */
    protected String mstrSendMark_Page = "gfcx_1114_page"; //自定义，用于分页

    /**
     * Read with a default of 1. Mode 1 sends the whole error text of a reply as the next position.
     * Mode 2 sends the second ';'-separated piece. Mode 0 does no paging and sends no page size.
     */
    private int mJyMcLoadallcc = 0;//一次性加载所有持仓
    /**
     * Rebuilt on each onSendReqPage call.
     */
    protected JSONObject mJsonJycxExtra;
    protected V2JyFuncProtocol mV2JyFuncProtocol;

    public tdxMsWebJySearchGgSellView(Context context) {
        super(context);

        mV2JyFuncProtocol = new V2JyFuncProtocol(context);
        // Registers the controller by name. The request methods later check that mV2JyViewCtroller
        // is a V2JyMcCxCtroller before casting it, and send nothing when it is not.
        SetJyViewCtroller("V2JyMcCxCtroller");
        // mHostType stays 0 when there is no current user. initJySearch reads it again later.
        final tdxV2JyUserInfo CurInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        if (null != CurInfo) {
            mHostType = CurInfo.mHostType;
        }

        // Broker trade settings are read once, keyed by GetCurJyQsID(). Later changes to them
        // reach only the places that read a setting again, such as the GGTWT checks.
        mGgtWtOpenFlag = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "GGTWT", 0); //1表示开通港股通委托
        mRqmcPtcx = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "RQMCPTCX", 0);
        mRqmcMode = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "RQMCCX_MODE", 0);
        szXygfcxFuc = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(GetCurJyQsID(), "RQMCCXKRSL", ""); //融券卖出查询数量字段
        // The default of 1 means paging by error text is on unless the broker sets this to
        // something else.
        mJyMcLoadallcc = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "JYMCLOADALLCC", 1);//一次性加载所有持仓
        mTdxSendDataDialog = new tdxLoadingDialog(mContext, "正在查询中...");

    }

    //初始化搜索条件
    private void initJySearch() {
        // Runs from InitView before the hint view and the list exist, and again from setWeexParam
        // after they do. The null checks let the same code serve both cases. Host type 1 gets its
        // own hint text, and 0 or any other value gets the shared one.
        final tdxV2JyUserInfo CurInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        if (null != CurInfo) {
            mHostType = CurInfo.mHostType;
        }
        if (mHostType == 0) {
            mstrTitleTxt = "以下为可卖出的股份信息";
        } else if (mHostType == 1) {
            mstrTitleTxt = "以下为可卖出的标的信息";
        } else {
            mstrTitleTxt = "以下为可卖出的股份信息";
        }
        if (aText != null) {
            aText.setText(mstrTitleTxt);
        }
        // Only host type 1 with TM_RQMC and mode 1 changes the third header. When this runs from
        // InitView, the new array is what the list receives a few lines later.
        if (mHostType == 1 && mQzQrFlag.equals("TM_RQMC") && mRqmcMode == 1) { //融券卖出
            mszTitle = new String[]{"证券名称", "证券代码", "证券数量", "操作"};
        }
        if (mtdxScrollList != null) {
            mtdxScrollList.SetHeadInfo(mszTitle);
        }

    }



    @Override
    public View InitView(Handler handler, Context context) {
        // The base InitView runs first. mHandler is then set before mEditDM is built with it.
        super.InitView(handler, context);
        mHandler = handler;
        mLayout = new RelativeLayout(context);
        SetShowView(mLayout);

        // Called before the list and the hint view are built, so mszTitle and mstrTitleTxt already
        // match the host type and page flag when InitView uses them.
        initJySearch();

        RelativeLayout mySearchArea = new RelativeLayout(context);

        // Sizes come from the size set, scaled by GetVRate for heights and GetHRate for widths.
        // For example, a base height of 80 at a rate of 1.5 gives 120 pixels.
        int SearchHeight = (int) (tdxSizeSetV2.getInstance().GetSearchEdge("Height") * tdxAppFuncs.getInstance().GetVRate());

        RelativeLayout.LayoutParams SearchParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, SearchHeight);
        SearchParam.setMargins((int) (10 * tdxAppFuncs.getInstance().GetHRate()), (int) (5 * tdxAppFuncs.getInstance().GetVRate()),
                (int) (10 * tdxAppFuncs.getInstance().GetHRate()), 0);
        mySearchArea.setLayoutParams(SearchParam);

        RelativeLayout EnterArea = new RelativeLayout(context);
        RelativeLayout.LayoutParams EnterAreaParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        EnterAreaParam.setMargins(0, 0, 0, 0);
        EnterAreaParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        EnterAreaParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        EnterArea.setLayoutParams(EnterAreaParam);
        EnterArea.setGravity(Gravity.CENTER);

        //进入

        RelativeLayout.LayoutParams EnterTextParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        TextView EnterText = new TextView(mContext);
        // A tap anywhere in the right-hand area, not only on the label, runs processClickEnter.
        EnterArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                processClickEnter();

            }
        });
        EnterText.setText(tdxAppFuncs.getInstance().ConvertJT2FT("进入"));
        EnterText.setTextColor(Color.WHITE);
        EnterText.setGravity(Gravity.CENTER);
        EnterArea.addView(EnterText, EnterTextParam);
        EnterArea.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("gpss_button"));

        LinearLayout.LayoutParams EditDMParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        EditDMParam.setMargins((int) (10 * tdxAppFuncs.getInstance().GetHRate()), 0,
                (int) (10 * tdxAppFuncs.getInstance().GetHRate()), 0);
        //edittext
        mEditDM = new tdxEditText(context, this, mHandler);
        mEditDM.setId(DIALOG_DM);
        mEditDM.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("search_edit"));
        mEditDM.setPadding((int) (60 * tdxAppFuncs.getInstance().GetHRate()), 0, 0, 0);
        mEditDM.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetSearchEdge("Font")));
        mEditDM.SetKeyBoardType(1);
        mEditDM.setTextColor(tdxColorSetV2.getInstance().GetSearchColor("TxtColor"));
        mEditDM.setHint(tdxAppFuncs.getInstance().ConvertJT2FT(mstrEditHintText));
        mEditDM.setHintTextColor(tdxColorSetV2.getInstance().GetSearchColor("NoteTxtColor"));
        mEditDM.SetTdxLen(6);
        mEditDM.SetIsKbBottom(false);
        mEditDM.setInputType(InputType.TYPE_CLASS_TEXT);
        mEditDM.SetTdxType(4);
        mEditDM.setGravity(Gravity.CENTER_VERTICAL);
        mEditDM.setLayoutParams(EditDMParam);
        mEditDM.SetNoBackGround();
        mEditDM.SetIsKbBottom(false);

        mySearchArea.addView(mEditDM);
        mySearchArea.addView(EnterArea);

        mtdxScrollList = new tdxScrollList(context);
        mtdxScrollList.SetGravityInfo(mGravityInfo);
        mtdxScrollList.SetHeadInfo(mszTitle);
        mtdxScrollList.SetLastColClickable(mbLastColClickable);
        // A tap on a row calls onCxViewClick with the row number. Data-change callbacks are
        // ignored.
        mtdxScrollList.SetDataChangeListener(new tdxScrollList.OnDataChangeListener() {

            @Override
            public void onScrollListDataChange() {
            }

            @Override
            public void onScrollListClick(int iLine) {
                onCxViewClick(iLine);
            }
        });

        // 搜索栏、提示栏、列表、底部区域
        RelativeLayout titleIndexhz = new RelativeLayout(context);
        RelativeLayout topIndexhz = new RelativeLayout(context);
        RelativeLayout myArea = new RelativeLayout(context);
        RelativeLayout Ddtinfo = new RelativeLayout(context);

        // 搜索栏
        RelativeLayout.LayoutParams IndexhzParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) (65 * tdxAppFuncs.getInstance().GetVRate()));
        // 提示栏
        RelativeLayout.LayoutParams topIndexhzParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) (50 * tdxAppFuncs.getInstance().GetVRate()));

        // 列表
        RelativeLayout.LayoutParams myAreaParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // 底部控件
        final RelativeLayout.LayoutParams DdtinfoParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) (85 * tdxAppFuncs.getInstance().GetHRate()));

        // With mbHasTitle false, the hint strip keeps its place in the stack but gets height 0.
        if(!mbHasTitle){
            topIndexhzParam.height = 0;
        }

        //隐藏尾部
        if(!mbHasBottom){
            DdtinfoParam.height = 0;
        }

        titleIndexhz.setId(MSGDIALOG_INPUT);
        titleIndexhz.setLayoutParams(IndexhzParam);

        topIndexhz.setId(MSGDIALOG_TOP);
        topIndexhz.setBackgroundColor(tdxColorSetV2.getInstance().GetTradeSearchColor("BackColor"));
        topIndexhz.setLayoutParams(topIndexhzParam);

        myArea.setId(MSGDIALOG_VIEW);
        myArea.setBackgroundColor(tdxColorSetV2.getInstance().GetTradeSearch_HistoryColor("BackColor"));
        myArea.setLayoutParams(myAreaParam);

        Ddtinfo.setId(MSGDIALOG_BOTTOM);
        Ddtinfo.setLayoutParams(DdtinfoParam);

        // 标题
        final RelativeLayout.LayoutParams LlTitleParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) (tdxSizeSetV2.getInstance().GetTopBarEdge("Height") * tdxAppFuncs.getInstance().GetVRate()));
        LinearLayout LlTitle = new LinearLayout(mContext);
        LlTitle.setOrientation(LinearLayout.HORIZONTAL);
        LlTitle.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
        LlTitle.setId(DIALOG_TITLE);
        LlTitle.setLayoutParams(LlTitleParam);

        // Stacking rules: the title sits at the top, search below it, the hint below search, and
        // the list below the hint and above the bottom strip. The rules refer to the ids set
        // above, so those setId calls must come first.
        LlTitleParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        IndexhzParam.addRule(RelativeLayout.BELOW, LlTitle.getId());
        topIndexhzParam.addRule(RelativeLayout.BELOW, titleIndexhz.getId());
        myAreaParam.addRule(RelativeLayout.BELOW, topIndexhz.getId());
        myAreaParam.addRule(RelativeLayout.ABOVE, Ddtinfo.getId());
        DdtinfoParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        // Views are added in stacking order. The refresh frame is added last, so it draws over the
        // bottom-left corner of the list.
        mLayout.addView(initTitleView(LlTitle));

        mLayout.addView(titleIndexhz);

        mLayout.addView(topIndexhz);
        mLayout.addView(myArea);
        titleIndexhz.setBackgroundColor(tdxColorSetV2.getInstance().GetSearchColor("BackColor"));
        titleIndexhz.addView(mySearchArea);
        LinearLayout.LayoutParams list = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        aText = new tdxTextView(context, 1);// 提示说明
        aText.setText(mstrTitleTxt);

        // The hint text is 1.1 times the search font size.
        aText.setTextSize((float) (tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetSearchEdge("Font")) * 1.1));
        aText.setTextColor(tdxColorSetV2.getInstance().GetTradeSearch_HistoryColor("NoteTxtColor"));
        aText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        topIndexhz.addView(aText, list);
        myArea.addView(mtdxScrollList.GetShowView(), list);
        final FrameLayout loading = new FrameLayout(mContext);
        // An 80 by 85 frame, scaled by GetHRate in both directions and aligned to the bottom left,
        // that holds the refresh button.
        final RelativeLayout.LayoutParams loadingParam = new RelativeLayout.LayoutParams((int) (80 * tdxAppFuncs.getInstance().GetHRate()),
                (int) (85 * tdxAppFuncs.getInstance().GetHRate()));

        loadingParam.setMargins((int) (10 * tdxAppFuncs.getInstance().GetHRate()), (int) (5 * tdxAppFuncs.getInstance().GetHRate()), 0, 0);
        loadingParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        loading.setLayoutParams(loadingParam);

        final FrameLayout.LayoutParams BtnParam = new FrameLayout.LayoutParams(
                (int) (80 * tdxAppFuncs.getInstance().GetHRate()), (int) (80 * tdxAppFuncs.getInstance().GetHRate()));
        tdxButton RefreshBtn = new tdxButton(context);
        RefreshBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps are ignored while a request is pending. mbInReq is cleared when a reply
                // with one of the handled marks reaches SetViewInfo, or when no request is sent.
                if (mbInReq) {
                    return;
                }
                // Both instance caches are dropped so the reply rebuilds them. The static hk cache
                // is kept.
                mJsonArrayCxResult = null;
                mJsonArrayXyGfcx = null;

                // Same dispatch as tdxReActivity, keyed on host type and then page flag. Host type
                // 1 with any other flag, and any host type other than 0 or 1, end in onSendReq.
                if (mHostType == 1 && mQzQrFlag.equals("TM_RQMC")) {
                    if (mRqmcMode == 1) { //融券卖出
                        onSendQqmc3202Req();
                    } else {
                        onSendQqmcReq("");
                    }
                } else if (mHostType == 1 && mQzQrFlag.equals("TM_ZXRQMC")) {
                    onSendZxRqmcReq();
                } else if (mHostType == 0) {
                    if (mQzQrFlag.equals("TM_GGTMC")) {
                        onSendGgtmcReq("TM_GGTMC");
                    } else if (mQzQrFlag.equals("TM_ASGTMC")) {
                        onSendGgtmcReq("TM_ASGTMC");
                    } else if (mQzQrFlag.equals("TM_GHGTMC")) {
                        onSendGhgtmcReq();
                    } else {
                        onSendReq();

                    }
                } else {
                    onSendReq();

                }
            }
        });
        RefreshBtn.setGravity(Gravity.BOTTOM);
        RefreshBtn.SetResName("btn_jywebrefresh", "btn_jywebrefresh");
        loading.addView(RefreshBtn, BtnParam);

        mLayout.addView(loading);
        mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetSearchColor("BackColor"));

        return mLayout;
    }

    //点击进入操作
    private void processClickEnter() {
        // Trims the input and branches on whether it is all digits. mEditDM.length() below counts
        // the untrimmed text, so surrounding spaces change the length tests.
        String stockCode = mEditDM.getText().toString().trim();
        if (checkNum(stockCode)) {
            if (mEditDM.length() == 0) {
                ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码不能为空,请输入代码"));
            } else {
                // Codes of five or six zeros are rejected and the box is cleared.
                if (stockCode.equals("000000") || stockCode.equals("00000")) {
                    ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码不存在，请重新输入"));
                    mEditDM.setText("");
                    return;
                }
                // Five or six characters are taken as a whole code. A five-digit code is refused
                // for host type 0 when GGTWT, read again here, is 0.
                if ((mEditDM != null && mEditDM.length() == 6) || mEditDM.length() == 5) {
                    if (mEditDM.length() == 5 && tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "GGTWT", 0) == 0
                            && mHostType == 0) {
                        ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("港股通（深港通）业务尚未开通权限."));
                        mEditDM.setText("");
                        return;
                    }
                    // In XG mode, CheckGpdmView applies the per-market rules. Otherwise the code
                    // goes straight to the listener with an empty name, an empty szSh and the
                    // price "-1".
                    if (tdxAppFuncs.getInstance().IsXGMode()) {
                        CheckGpdmView(mEditDM.getText().toString().trim());
                        return;
                    }
                    if (mSelMcListener != null) {
                        if (mQzQrFlag.equals("TM_RQMC")) { //融券卖出
                            mSelMcListener.onSetCode(stockCode, "", "", "-1");
                        } else {
                            mSelMcListener.onSetCode(stockCode, "", "", "-1");
                        }
                    }
                } else {
                    // Other lengths: TM_TGMR passes the code on unchanged. In XG mode on the hk
                    // pages, CoverGgdm pads a short code first, so "700" becomes "00700" and is
                    // checked. Anything else is rejected and the box is cleared.
                    if (mQzQrFlag != null && mQzQrFlag.equals("TM_TGMR")) {
                        if (mSelMcListener != null) {
                            mSelMcListener.onSetCode(stockCode, "", "", "-1");//默认无股东代码
                        }
                        return;
                    } else {
                        if (tdxAppFuncs.getInstance().IsXGMode() && (mQzQrFlag.equals("TM_GGMC") || mQzQrFlag.equals(ggsell))) {
                            CheckGpdmView(CoverGgdm(stockCode));
                            return;
                        }
                        ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码有误，请重新输入"));
                        mEditDM.setText("");
                    }
                }
            }
        } else {

            // Reached for input with non-digits, and for empty input, because checkNum needs at
            // least one digit. In XG mode, the hk, connect and B pages accept only digits, while
            // other pages, such as the US page, pass the text on.
            if (tdxAppFuncs.getInstance().IsXGMode()) {
                //港股、沪深港通及B股卖出只能输入数字代码
                if (mQzQrFlag.equals("TM_GGMC") || mQzQrFlag.equals(ggsell)) {
                    ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码有误，请重新输入"));
                    mEditDM.setText("");
                    return;
                } else if (mQzQrFlag.equals("TM_HGTMC") || mQzQrFlag.equals("TM_SGTMC") || mQzQrFlag.equals("TM_BGMC")
                        || mQzQrFlag.equals(hgtsell) || mQzQrFlag.equals(sgtsell) || mQzQrFlag.equals(bgsell)) {
                    ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码有误，请重新输入"));
                    mEditDM.setText("");
                    return;
                } else {
                    mSelMcListener.onSetCode(stockCode, "", "", "-1");
                }

            } else {
                // Outside XG mode, any non-empty text is passed on unchecked, and empty text shows
                // the prompt.
                if (null != mEditDM && mEditDM.getText().toString().length() == 0) {
                    ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码不能为空,请输入代码"));
                } else {
                    if (mSelMcListener != null && null != mEditDM && mEditDM.getText().toString().length() != 0) {
                        mSelMcListener.onSetCode(stockCode, "", "", "-1");
                    } else if (mEditDM.getText().toString().length() == 0) {
                        ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码不能为空,请输入代码"));
                    }
                }
            }
        }
    }


    // 标题
    private View initTitleView(ViewGroup topBar) {

        // Adds the back button and the title to the given bar and returns the bar, so InitView can
        // add it to the root.
        int Margin = (int) (tdxSizeSetV2.getInstance().GetTopBarEdge("Edge") * tdxAppFuncs.getInstance().GetHRate());
        int ImgWidth = (int) (tdxSizeSetV2.getInstance().GetTopBarEdge("IconX") * tdxAppFuncs.getInstance().GetHRate());
        int ImgHeight = (int) (tdxSizeSetV2.getInstance().GetTopBarEdge("IconY") * tdxAppFuncs.getInstance().GetVRate());
        float FontSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font"));

        LinearLayout.LayoutParams ImgParam2 = new LinearLayout.LayoutParams(ImgWidth, ImgHeight);
        ImgParam2.leftMargin = Margin;
        ImgParam2.gravity = Gravity.CENTER_VERTICAL;
        tdxImageButton ImgBtn2 = new tdxImageButton(mContext);
        ImgBtn2.SetResName("img_back", "img_back");
        ImgBtn2.setImgPadding((int) (0 * tdxAppFuncs.getInstance().GetHRate()), (int) (20 * tdxAppFuncs.getInstance().GetHRate()),
                (int) (20 * tdxAppFuncs.getInstance().GetHRate()), (int) (20 * tdxAppFuncs.getInstance().GetHRate()));
        // The back button only forwards to the listener and does nothing when no listener is set.
        ImgBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelMcListener != null) {
                    mSelMcListener.onBackBtn();
                }
            }
        });
        topBar.addView(ImgBtn2, ImgParam2);

        // The title width is the screen width minus 100 horizontally scaled units, leaving room
        // for the back button.
        LinearLayout.LayoutParams TxtParam3 = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth() - (int)(100*tdxAppFuncs.getInstance().GetHRate()), LinearLayout.LayoutParams.MATCH_PARENT);
        TxtParam3.setMargins(topBar.getWidth()-ImgBtn2.getWidth()-Margin, 0, 0, 0);
        tdxTextView TitleTxt2 = new tdxTextView(mContext, 1);
        TitleTxt2.setId(ID_TITLE);
        TitleTxt2.setText(tdxAppFuncs.getInstance().ConvertJT2FT("卖出查询"));
        TitleTxt2.setTextSize(FontSize);
        TitleTxt2.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
        TitleTxt2.setLayoutParams(TxtParam3);
        topBar.addView(TitleTxt2, TxtParam3);

        return topBar;
    }

    /**
     * Pads a code of one to four characters with leading zeros to five: "5" becomes "00005" and
     * "1234" becomes "01234". All-zero strings of those lengths, and codes of five or more
     * characters, come back unchanged. A null argument throws NullPointerException at the first
     * length check.
     */
    public String CoverGgdm(String Ggdm) {
        String szLs = Ggdm;
        // 港股代码不足5位时前补0
        if (Ggdm.length() == 1) {
            if (Ggdm.equals("0")) {
                szLs = Ggdm;
            } else {
                szLs = "0000" + Ggdm;
            }
        } else if (Ggdm.length() == 2) {
            if (Ggdm.equals("00")) {
                szLs = Ggdm;
            } else {
                szLs = "000" + Ggdm;
            }
        } else if (Ggdm.length() == 3) {
            if (Ggdm.equals("000")) {
                szLs = Ggdm;
            } else {
                szLs = "00" + Ggdm;
            }

        } else if (Ggdm.length() == 4) {
            if (Ggdm.equals("0000")) {
                szLs = Ggdm;
            } else {
                szLs = "0" + Ggdm;
            }

        }
        return szLs;
    }

    // 判断是否是英文字母
    private boolean CheckMg(char ch) {
        // True only for a single ASCII letter a-z or A-Z. Digits, symbols and other scripts give
        // false.
        String strs = String.valueOf(ch);
        Pattern pattern = Pattern.compile("[a-zA-Z]");
        Matcher matcher = pattern.matcher(strs);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * Applies the code rule for the current page flag. It either passes the code to mSelMcListener
     * with an empty name, an empty szSh and the price "-1", or shows a toast and clears the input.
     * It does nothing when no listener is set.
     */
    private void CheckGpdmView(String dm) {
        String Ggdm = dm;
        if (mSelMcListener == null) {
            return;
        }
        if (mQzQrFlag.equals("TM_GGMC") || mQzQrFlag.equals(ggsell)) { // 港股卖出
            // hk pages need exactly five characters that tdxStaticFuns.CheckTextIsNum accepts. For
            // example, "00700" passes and "0700" fails.
            if (null != Ggdm && 5 == Ggdm.length() && tdxStaticFuns.CheckTextIsNum(Ggdm)) {
                mSelMcListener.onSetCode(Ggdm, "", "", "-1");
            } else {
                ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易港股"));
                if (null != mEditDM) {
                    mEditDM.setText("");
                }
            }
        } else if (mQzQrFlag.equals("TM_BGMC") || mQzQrFlag.equals(bgsell)) {  //B股卖出
            // B pages need six characters starting with '9' or '2'. The remaining characters are
            // not checked.
            if (null != Ggdm && 6 == Ggdm.length()) {
                if (Ggdm.charAt(0) == '9' || Ggdm.charAt(0) == '2') {
                    mSelMcListener.onSetCode(Ggdm, "", "", "-1");
                } else {
                    ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易B股"));
                    if (null != mEditDM) {
                        mEditDM.setText("");
                    }
                }
            } else {
                ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易B股"));
                if (null != mEditDM) {
                    mEditDM.setText("");
                }
            }

        } else if (mQzQrFlag.equals("TM_HGTMC") || mQzQrFlag.equals(hgtsell)) { //沪港通卖出

            // HGT pages need six characters starting with '6'.
            if (null != Ggdm && 6 == Ggdm.length()) {
                if (Ggdm.charAt(0) == '6') {
                    mSelMcListener.onSetCode(Ggdm, "", "", "-1");

                } else {
                    ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易沪股"));
                    if (null != mEditDM) {
                        mEditDM.setText("");
                    }
                }
            } else {
                ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易沪股"));
                if (null != mEditDM) {
                    mEditDM.setText("");
                }
            }
        } else if (mQzQrFlag.equals("TM_SGTMC") || mQzQrFlag.equals(sgtsell)) { // 深港通卖出
            // SGT pages need six characters that do not start with '2', '9' or '6'. For example,
            // "000001" passes and "600000" fails.
            if (null != Ggdm && 6 == Ggdm.length()) {
                if (Ggdm.charAt(0) == '2' || Ggdm.charAt(0) == '9' || Ggdm.charAt(0) == '6') {
                    ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易深股"));
                    if (null != mEditDM) {
                        mEditDM.setText("");
                    }
                } else {
                    mSelMcListener.onSetCode(Ggdm, "", "", "-1");
                }
            } else {
                ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易深股"));
                if (null != mEditDM) {
                    mEditDM.setText("");
                }
            }
        } else if (mQzQrFlag.equals("TM_MGMC") || mQzQrFlag.equals(mgsell)) { // 美股卖出
            // US pages take any non-empty text whose first character is an ASCII letter.
            if (null != Ggdm && Ggdm.length() > 0) {
                if (CheckMg(Ggdm.charAt(0))) {
                    mSelMcListener.onSetCode(Ggdm, "", "", "-1");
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
            // Any other page flag passes the code without a check.
            mSelMcListener.onSetCode(Ggdm, "", "", "-1");
        }
    }

    @Override
    public void tdxReActivity() {
        // Runs when the view becomes active again. It drops the instance caches and the typed
        // text, then sends the query for the current host type and page flag before handing on to
        // the base class.
        mJsonArrayCxResult = null;
        mJsonArrayXyGfcx = null;
        if (mEditDM != null) {
            mEditDM.setText("");
        }
        if (null != mtdxScrollList) {
            mtdxScrollList.SetTextSizeFlag(true);
        }

        // Same choice as the refresh button. Host type 1 with another flag, and any other host
        // type, end in onSendReq.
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

    @Override
    public int onNotify(int NotifyType, tdxParam param, long lParam) {
        switch (NotifyType) {
            case 1342177295:
            case 1342177296:
                // 按输入内容过滤列表，输入为空时恢复上次的结果
                if (2 == param.getParamNum() && 0 == param.getParamTypeByNo(0)
                        && 3 == param.getParamTypeByNo(1)) {
                    String mSuggest = param.getParamByNo(1);
                    // Empty text restores the full cached list. All-digit text filters by code,
                    // and anything else filters by name initials.
                    if (TextUtils.isEmpty(mSuggest)) {
                        resetCxResult();
                        return super.onNotify(NotifyType, param, lParam);
                    } else {
                        if (tdxStaticFuns.CheckTextIsNum(mSuggest)) {
                            SetInputCode(mSuggest.toUpperCase());
                        } else {
                            SetInputName(mSuggest);
                        }
                    }
                }
                break;
            case 1342177409:
                //列表有数据时默认选择第一条，否则按输入的代码处理
                if (mtdxScrollList != null && mtdxScrollList.getListContNum() > 0) {
                    onCxViewClick(0);
                } else {
                    processClickEnter();
                }
                break;

            default:
                break;
        }
        return super.onNotify(NotifyType, param, lParam);
    }

    // 恢复上次的结果
    private void resetCxResult() {
        // Rebuilds the list from the caches in a fixed order: gfcx rows, then hk rows, then xy
        // rows. Unlike SetInputCode, it puts no cap on the xy rows.
        if (mtdxScrollList != null) {
            mtdxScrollList.ClearList();
        }
        if (mJsonArrayCxResult != null) {
            int Len = mJsonArrayCxResult.length();
            for (int i = 0; i < Len; i++) {
                try {
                    JSONArray jsonArray = mJsonArrayCxResult.getJSONArray(i);
                    mtdxScrollList.AddListCont(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mtdxScrollList.NotifyDataChanged();
        }

        // hk rows are added only on the three connect pages, with host type 0 and GGTWT read again
        // as 1. Because the cache is static, it may hold rows from an earlier instance.
        if (null != mJsonArrayGgtInfo &&
                (mQzQrFlag.equals("TM_GHGTMC")
                        || mQzQrFlag.equals("TM_ASGTMC")
                        || mQzQrFlag.equals("TM_GGTMC")) &&
                mHostType == 0 && tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "GGTWT", 0) == 1) {
            int Len1 = mJsonArrayGgtInfo.length();
            for (int i = 0; i < Len1; i++) {
                try {
                    JSONArray jsonArray = mJsonArrayGgtInfo.getJSONArray(i);
                    // getString(1) throws for a row that has no element at index 1, so such rows
                    // land in the catch and are not added.
                    jsonArray.getString(1);
                    mtdxScrollList.AddListCont(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mtdxScrollList.NotifyDataChanged();
        }

        // xy rows are shown for host types 1 and 99.
        if ((mHostType == 1 || mHostType == 99) && mJsonArrayXyGfcx != null) {
            for (int i = 0; i < mJsonArrayXyGfcx.length(); i++) {
                try {
                    JSONArray jsonArray = mJsonArrayXyGfcx.getJSONArray(i);
                    jsonArray.getString(1);
                    mtdxScrollList.AddListCont(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mtdxScrollList.NotifyDataChanged();
        }
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);

        // Missing keys give an empty flag and an empty page id. Unlike setWeexParam, this does not
        // run initJySearch again.
        if (data != null) {
            mQzQrFlag = data.getString("RZRQFLAG", "");
            mtdxOpenPageId = data.getString("tdxPageID", "");
        }
    }

    @Override
    public void setWeexParam(Bundle data) {
        // A null bundle keeps the old flag and page id but still refreshes the hint and the
        // header.
        if (data != null) {
            mQzQrFlag = data.getString("RZRQFLAG", "");
            mtdxOpenPageId = data.getString("tdxPageID", "");
        }
        //更新页面标题
        initJySearch();
    }

    @Override
    public int SetViewInfo(String SendMark, JIXCommon JComm) {
        // Dispatches on the send mark of the reply. Each branch walks rows 1 to GetTotalReturn
        // with MoveToLine, reads items by numeric id, turns them into list rows and cache rows,
        // and clears mbInReq. Marks not listed reach only the base class.
        String ErrStr = null;
        String NextPageId = null, srtCxValue;
        if (SendMark == null) {
            return 0;
        }
        // This test is separate from the branches below. A reply with this mark closes the dialog
        // but matches none of them.
        if (SendMark.equals("FLAG_MCCX_DIALOG")) {
            if (mTdxSendDataDialog != null) {
                mTdxSendDataDialog.dismiss();
            }
        }
        // gpxxyc only ends the pending state and adds no rows.
        if (SendMark.equals("gpxxyc")) {
            mbInReq = false;
        }
        // Plain holdings query: the first page or a following page.
        if (SendMark.equals("gfcx_1114") || SendMark.equals(mstrSendMark_Page)) {
            tdxLog.e("====",JComm.GetCookies());
            mbInReq = false;
            int Len = JComm.GetTotalReturn();
            NextPageId = JComm.GetNextPageId();
            ErrStr = JComm.GetErrmsg();
            Log.e("====","tdx===szNextPageId=" + NextPageId + "   -----szErrmsg=" + ErrStr);
            // A non-empty error text is read as the position of the next page. The next page is
            // requested only when this reply held at least 100 rows. For example, in mode 2, 100
            // rows and the text "A;B7" send "B7", while 99 rows send nothing.
            if(!TextUtils.isEmpty(ErrStr)){
                if(mJyMcLoadallcc == 2){
                    if(ErrStr.contains(";")){
                        String [] paras = ErrStr.split(";");
                        if(paras != null && paras.length >= 2){
                            Log.e("====","xxf===定位串=" + paras[1]);
                            if(!TextUtils.isEmpty(paras[1]) && Len >= TDX_REQUESTLINE){
                                // onSendReqPage sets mbInReq again, so the pending state lasts
                                // while more pages are coming.
                                onSendReqPage(paras[1]);
                            }
                        }
                    }
                }else if(mJyMcLoadallcc == 1){
                    if (Len >= TDX_REQUESTLINE) {
                        onSendReqPage(ErrStr);
                    }
                }
            }
            // Only the first page clears the list, and page replies append to it.
            // mJsonArrayCxResult is not emptied here, so it keeps gathering rows until a refresh
            // sets it to null.
            if(SendMark.equals("gfcx_1114")){
                mtdxScrollList.ClearList();
            }

            JComm.MoveToFirst();

            for (int i = 1; i <= Len; i++) {
                JComm.MoveToLine(i);
                // Items are read by numeric id. szSh goes to column 4 and later becomes GdNumStr
                // in onCxViewClick, and Price goes to column 5.
                String szSh = JComm.GetItemValueFromID(123);
                String szZqdm = JComm.GetItemValueFromID(140);
                String szZqmc = JComm.GetItemValueFromID(141);
                String Price = JComm.GetItemValueFromID(100);
                // An empty name is replaced by the code, so the name column shows the code
                // instead.
                if (TextUtils.isEmpty(szZqmc)) {
                    szZqmc = szZqdm;
                }
                if (tdxJyInfo.mTdxJyInfoMan.GetCurQsID() == 65) {
                    //该券商使用5547字段返回可卖数量
                    srtCxValue = JComm.GetItemValueFromID(5547);
                } else {
                    srtCxValue = JComm.GetItemValueFromID(201);
                }
                // A missing quantity becomes "0", so the check below drops the row.
                if (srtCxValue == null || srtCxValue.length() == 0) {
                    srtCxValue = "0";
                }

                // Rows with a quantity of zero or less are skipped, and an empty quantity has
                // already been turned into "0". A decimal quantity such as "0.00" is compared by
                // value. Text that is not a number makes BigDecimal throw. The exception is
                // swallowed and the row is kept, so such values are not filtered at this step.
                try {
                    BigDecimal bigInteger1 = new BigDecimal(srtCxValue);
                    BigDecimal bigInteger2 = BigDecimal.ZERO;
                    int ret1 = bigInteger1.compareTo(bigInteger2);
                    if (ret1 <= 0)
                        continue;
                } catch (Exception e) {

                }

                // Page-specific filters drop rows outside the market that the page trades, using
                // rules close to the ones CheckGpdmView applies to typed codes.
                if (mQzQrFlag.equals("TM_GGMC") || mQzQrFlag.equals(ggsell)) { // 港股卖出
                    // Kept only when the code is five characters and CheckTextIsNum accepts it.
                    // For example, "00700" stays and "600000" is dropped.
                    if (!(null == szZqdm || (null != szZqdm && 5 == szZqdm.length())) || !tdxStaticFuns.CheckTextIsNum(szZqdm)) {
                        continue;
                    }
                } else if (mQzQrFlag.equals("TM_HGTMC") || mQzQrFlag.equals(hgtsell)) { //沪港通卖出
                    // HGT pages keep six-character numeric codes that start with '6'.
                    if (!(null == szZqdm || (null != szZqdm && 6 == szZqdm.length())) || !tdxStaticFuns.CheckTextIsNum(szZqdm)) {
                        continue;
                    }
                    if (szZqdm != null && szZqdm.charAt(0) != '6') {
                        continue;
                    }
                } else if (mQzQrFlag.equals("TM_BGMC") || mQzQrFlag.equals(bgsell)) {
                    // B pages keep six-character numeric codes that start with '2' or '9'.
                    if (!(null == szZqdm || (null != szZqdm && 6 == szZqdm.length())) || !tdxStaticFuns.CheckTextIsNum(szZqdm)) {
                        continue;
                    }
                    if (szZqdm != null && szZqdm.charAt(0) != '2' && szZqdm.charAt(0) != '9') {
                        continue;
                    }
                } else if (mQzQrFlag.equals("TM_SGTMC") || mQzQrFlag.equals(sgtsell)) { // 深港通卖出
                    // SGT pages keep six-character numeric codes that do not start with '2', '9'
                    // or '6'.
                    if (!(null == szZqdm || (null != szZqdm && 6 == szZqdm.length())) || !tdxStaticFuns.CheckTextIsNum(szZqdm)) {
                        continue;
                    }
                    if (szZqdm != null && (szZqdm.charAt(0) == '2' || szZqdm.charAt(0) == '9' || szZqdm.charAt(0) == '6')) {
                        continue;
                    }
                } else if (mQzQrFlag.equals("TM_MGMC") || mQzQrFlag.equals(mgsell)) { // 美股卖出
                    // US pages drop codes that CheckTextIsNum treats as numeric.
                    if (tdxStaticFuns.CheckTextIsNum(szZqdm)) {
                        continue;
                    }
                } else if (mQzQrFlag.equals("TM_TGMC") || mQzQrFlag.equals(tgsell)) {
                    // TGMC pages keep rows whose item 100, read as a number, equals 4. The same
                    // item is also stored as Price.
                    if (JComm.GetItemLongValueFromID(100) != 4) {
                        continue;
                    }
                }

                // Host type 1 labels rows with the same text as DBPMC, so onCxViewClick routes
                // them through its DBPMC case. All other host types get the plain sell label.
                String szvalueMC = "卖出";
                if (this.mHostType == 1) {
                    szvalueMC = "担保品卖出";
                }

                // Trailing zeros after a decimal point are removed, then a bare trailing point.
                // For example, "12.500" becomes "12.5" and "300.00" becomes "300". Whole numbers
                // such as "300" have no point and are left alone.
                if (srtCxValue.indexOf(".") > 0) {
                    srtCxValue = srtCxValue.replaceAll("0+?$", "");
                    srtCxValue = srtCxValue.replaceAll("[.]$", "");
                }
                // Column order 0 to 5 is name, code, quantity, action label, szSh and Price.
                // onCxViewClick and the search filters read by these positions.
                mArray = new JSONArray();
                mArray.put(szZqmc);
                mArray.put(szZqdm);
                mArray.put(srtCxValue);
                mArray.put(szvalueMC);
                mArray.put(szSh);
                mArray.put(Price);
                mtdxScrollList.AddListCont(mArray);
                //
                JSONArray aLineValue = new JSONArray();
                aLineValue.put(szZqmc);
                aLineValue.put(szZqdm);
                aLineValue.put(srtCxValue);
                aLineValue.put(szvalueMC);
                aLineValue.put(szSh);
                aLineValue.put(Price);
                if (mJsonArrayCxResult == null) {
                    mJsonArrayCxResult = new JSONArray();
                }
                mJsonArrayCxResult.put(aLineValue);
            }

            // For host type 1, a first-page reply appends the cached xy rows after the holdings.
            if (this.mHostType == 1 && SendMark.equals("gfcx_1114")){
                if (mJsonArrayXyGfcx != null){
                    int XyLen = mJsonArrayXyGfcx.length();
                    for (int i = 0; i < XyLen; i++) {
                        JSONArray SpeJson = null;
                        try {
                            SpeJson = mJsonArrayXyGfcx.getJSONArray(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            continue;

                        }
                        mtdxScrollList.AddListCont(SpeJson);
                        // The test uses the index after the row is added, so at most 10002 cached
                        // rows are appended (indices 0 to 10001).
                        if (XYSHOW_MAX < i) {
                            break;
                        }
                    }
                }else { //返回为空时重新请求3202
                    // With no cached xy rows and an empty page flag, the 3232 query is chained
                    // under xygfcx_3202. That branch clears the list only for a non-empty flag, so
                    // its rows are appended after these.
                    if(mQzQrFlag.isEmpty()){
                        mbInReq = true;
                        mV2JyMcCxCtroller.ReqJsCx(3232, "xygfcx_3202", null);
                    }
                }
            }else if(this.mHostType == 0){
                // For host type 0 on the two hk connect pages, with the GGTWT flag read in the
                // constructor set to 1, ReqGgtCccx is chained after the plain holdings, and
                // mbInReq keeps refresh taps waiting.
                if (mGgtWtOpenFlag == 1 && (mQzQrFlag.equals("TM_GGTMC") || mQzQrFlag.equals("TM_ASGTMC"))){
                    mbInReq = true;
                    mV2JyMcCxCtroller.ReqGgtCccx();
                }
            }

            mtdxScrollList.NotifyDataChanged();
        } else if (SendMark.equals("xygfcx_3202") || SendMark.equals("xygfcx_3202_1")
                || SendMark.equals("zxrqmc_3410")) {
            // Shared handling for the 3202 and 3410 replies. Only the quantity item and the action
            // label differ.
            mbInReq = false;

            // The list is cleared only when a page flag is set. With an empty flag, these rows
            // join the ones already listed.
            if (!mQzQrFlag.isEmpty()) {
                if (mtdxScrollList != null){
                    mtdxScrollList.ClearList();
                }
            }

            // 专项融券卖出与融券卖出的操作名称不同
            String szvalueMC = SendMark.equals("zxrqmc_3410") ? "专项融券卖出" : "融券卖出";

            int Len = JComm.GetTotalReturn();

            JComm.MoveToFirst();

            // Rows are written into this text as JSON arrays and parsed into mJsonArrayXyGfcx
            // after the loop.
            String plateInfoStr = "[";
            int showNum = 0;
            for (int i = 1; i <= Len; i++) {
                if (showNum != 0) {
                    plateInfoStr += ","; //每个条目用','分割
                }

                JComm.MoveToLine(i);
                String szZqdm = JComm.GetItemValueFromID(140);
                String szZqmc = JComm.GetItemValueFromID(141);
                // xygfcx_3202_1 takes its quantity from the item id set in RQMCCXKRSL when that
                // parses to a positive number, and from item 200 otherwise. The other two marks
                // use item 201.
                if (SendMark.equals("xygfcx_3202_1")) {
                    if (!TextUtils.isEmpty(szXygfcxFuc) && (tdxTransfersDataTypeUtil.GetParseInt(szXygfcxFuc) > 0)) {
                        srtCxValue = JComm.GetItemValueFromID(tdxTransfersDataTypeUtil.GetParseInt(szXygfcxFuc));
                    } else {
                        srtCxValue = JComm.GetItemValueFromID(200);
                    }
                } else {
                    srtCxValue = JComm.GetItemValueFromID(201);
                }

                if(srtCxValue == null || srtCxValue.length() == 0)
                    srtCxValue = "0";

                // The quantity is cut to a whole number, with values above 2147483647 capped there
                // by the int cast. For example, "1500.75" becomes "1500", while "0.5" becomes "0"
                // and is skipped. Text that does not parse skips the row.
                try {
                    int num = (int) Double.parseDouble(srtCxValue);
                    srtCxValue = "" + num;
                } catch (Exception e) {
                    continue;
                }
                if (srtCxValue.equals("0")) {
                    continue;
                }

                if (srtCxValue.indexOf(".") > 0) {
                    srtCxValue = srtCxValue.replaceAll("0+?$", "");
                    srtCxValue = srtCxValue.replaceAll("[.]$", "");
                }
                // At most 10001 rows (showNum 0 to 10000) go into the list, but every kept row
                // goes into the cache, so a later search can still find the others.
                if(showNum <= XYSHOW_MAX)
                {
                    mtdxScrollList.AddListCont(szZqmc, szZqdm, srtCxValue, szvalueMC);
                }

                JSONArray rowJsonArray = new JSONArray();
                rowJsonArray.put(szZqmc);
                rowJsonArray.put(szZqdm);
                rowJsonArray.put(srtCxValue);
                rowJsonArray.put(szvalueMC);
                plateInfoStr += rowJsonArray.toString(); //构建持仓列表
                showNum++; //累计可显示个数
            }
            plateInfoStr += "]"; //尾部添加']'
            mtdxScrollList.NotifyDataChanged();
            try {
                // Replaces the whole xy cache. If parsing fails, the previous cache stays in
                // place.
                mJsonArrayXyGfcx = new JSONArray(plateInfoStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (SendMark.equals("ggt_ccinfo")) {

            // hk holdings reply. It follows the xy branch pattern, but there is no empty-to-"0"
            // step, so a missing or empty quantity fails to parse and the row is skipped. Every
            // row gets the hk sell label.
            mbInReq = false;

            if (!mQzQrFlag.isEmpty()) {
                if (mtdxScrollList != null){
                    mtdxScrollList.ClearList();
                }
            }
            int Len = JComm.GetTotalReturn();

            JComm.MoveToFirst();
            String plateInfoStr = "[";
            int showNum = 0;

            for (int i = 1; i <= Len; i++) {
                if (showNum != 0) {
                    plateInfoStr += ","; //每个条目用','分割
                }
                JComm.MoveToLine(i);
                String szZqdm = JComm.GetItemValueFromID(140);
                String szZqmc = JComm.GetItemValueFromID(141);
                srtCxValue = JComm.GetItemValueFromID(201);
                try {
                    int num = (int) Double.parseDouble(srtCxValue);
                    srtCxValue = num + "";
                } catch (Exception e) {
                    continue;
                }
                if (srtCxValue.equals("0")) {
                    continue;
                }
                if (srtCxValue.indexOf(".") > 0) {
                    srtCxValue = srtCxValue.replaceAll("0+?$", "");
                    srtCxValue = srtCxValue.replaceAll("[.]$", "");
                }
                String szvalueMC = "港股卖出";
                if(showNum <= XYSHOW_MAX)
                {
                    mtdxScrollList.AddListCont(szZqmc, szZqdm, srtCxValue, szvalueMC);
                }

                JSONArray rowJsonArray = new JSONArray();
                rowJsonArray.put(szZqmc);
                rowJsonArray.put(szZqdm);
                rowJsonArray.put(srtCxValue);
                rowJsonArray.put(szvalueMC);
                plateInfoStr += rowJsonArray.toString(); //构建持仓列表
                showNum++; //累计可显示个数
            }
            plateInfoStr += "]"; //尾部添加']'
            mtdxScrollList.NotifyDataChanged();
            try {
                // Stored in the static cache shared with ghgt_ccinfo, so the later reply of either
                // kind replaces the earlier one.
                mJsonArrayGgtInfo = new JSONArray(plateInfoStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (SendMark.equals("ghgt_ccinfo")) {
            mbInReq = false;

            if (!mQzQrFlag.isEmpty()) {
                if (mtdxScrollList != null){
                    mtdxScrollList.ClearList();
                }
            }
            int Len = JComm.GetTotalReturn();
            JComm.MoveToFirst();

            String plateInfoStr = "[";
            int showNum = 0;

            for (int i = 1; i <= Len; i++) {
                if (showNum != 0) {
                    plateInfoStr += ","; //每个条目用','分割
                }
                JComm.MoveToLine(i);
                String szZqdm = JComm.GetItemValueFromID(140);
                String szZqmc = JComm.GetItemValueFromID(141);
                srtCxValue = JComm.GetItemValueFromID(201);
                // A market value of "40" gives the label HGTMC and "41" gives SGTMC. onCxViewClick
                // turns these back into 40 or 41 for onGhgtSetCode. Any other value leaves the
                // label empty.
                String Market = JComm.GetItemValueFromID(125);
                String GdNum = JComm.GetItemValueFromID(123);

                try {
                    int num = (int) Double.parseDouble(srtCxValue);
                    srtCxValue = num + "";
                } catch (Exception e) {
                    continue;
                }

                if (srtCxValue.equals("0")) {
                    continue;
                }

                if (srtCxValue.indexOf(".") > 0) {
                    srtCxValue = srtCxValue.replaceAll("0+?$", "");
                    srtCxValue = srtCxValue.replaceAll("[.]$", "");
                }

                String szvalueMC = "";
                if(Market.equals("40")){
                    szvalueMC = HGTMC;
                }else if(Market.equals("41")){
                    szvalueMC = SGTMC;
                }
                // These rows carry five columns, with szSh fifth and no Price.
                if (showNum <= XYSHOW_MAX)
                {
                    mArray = new JSONArray();
                    mArray.put(szZqmc);
                    mArray.put(szZqdm);
                    mArray.put(srtCxValue);
                    mArray.put(szvalueMC);
                    mArray.put(GdNum);
                    mtdxScrollList.AddListCont(mArray);
                }

                JSONArray rowJsonArray = new JSONArray();
                rowJsonArray.put(szZqmc);
                rowJsonArray.put(szZqdm);
                rowJsonArray.put(srtCxValue);
                rowJsonArray.put(szvalueMC);
                rowJsonArray.put(GdNum);
                plateInfoStr += rowJsonArray.toString(); //构建持仓列表
                showNum++; //累计可显示个数
            }
            plateInfoStr += "]"; //尾部添加']'
            mtdxScrollList.NotifyDataChanged();
            try {
                mJsonArrayGgtInfo = new JSONArray(plateInfoStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return super.SetViewInfo(SendMark, JComm);
    }

    /**
     * Rebuilds the list from the caches, keeping rows whose column 1 contains CodeStr anywhere.
     * For example, "600" matches both "600519" and "560060". A null argument leaves the list as it
     * is. The caches and their conditions are the same as in resetCxResult.
     */
    public void SetInputCode(String CodeStr) {
        if (CodeStr != null) {
            mtdxScrollList.ClearList();
            if (mJsonArrayCxResult != null) {
                int Len = mJsonArrayCxResult.length();
                for (int i = 0; i < Len; i++) {
                    try {
                        JSONArray jsonArray = mJsonArrayCxResult.getJSONArray(i);
                        if (jsonArray.getString(1).contains(CodeStr)) {
                            mtdxScrollList.AddListCont(jsonArray);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mtdxScrollList.NotifyDataChanged();
            }

            if (null != mJsonArrayGgtInfo &&
                    (mQzQrFlag.equals("TM_GHGTMC")
                            || mQzQrFlag.equals("TM_ASGTMC")
                            || mQzQrFlag.equals("TM_GGTMC")) &&
                    mHostType == 0 && tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "GGTWT", 0) == 1){
                int Len1 = mJsonArrayGgtInfo.length();
                for (int i = 0; i < Len1; i++) {
                    try {
                        JSONArray jsonArray = mJsonArrayGgtInfo.getJSONArray(i);
                        if (jsonArray.getString(1).contains(CodeStr)) {
                            mtdxScrollList.AddListCont(jsonArray);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mtdxScrollList.NotifyDataChanged();
            }

            // xy matches are capped: count is tested before its increment, so the loop stops right
            // after the 10002nd match.
            if ((mHostType == 1 || mHostType == 99) && mJsonArrayXyGfcx != null) {
                int count = 0;
                for (int i = 0; i < mJsonArrayXyGfcx.length(); i++) {
                    try {
                        JSONArray jsonArray = mJsonArrayXyGfcx.getJSONArray(i);
                        if (jsonArray.getString(1).contains(CodeStr)) {
                            mtdxScrollList.AddListCont(jsonArray);
                            if(XYSHOW_MAX < count++)
                            {
                                break;
                            }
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
     * Works like SetInputCode but matches the lowercased input as a substring of the lowercased
     * string that tdxGpInfoToPing.getPinYinHeadChar returns for column 0. For example, "ab"
     * matches whenever that string contains "ab". The xy matches have the same cap.
     */
    public void SetInputName(String Name) {
        if (Name != null) {
            mtdxScrollList.ClearList();
            if (mJsonArrayCxResult != null) {
                int Len = mJsonArrayCxResult.length();
                for (int i = 0; i < Len; i++) {
                    try {
                        JSONArray jsonArray = mJsonArrayCxResult.getJSONArray(i);
                        String mPing = tdxGpInfoToPing.getPinYinHeadChar(jsonArray.getString(0));
                        if (mPing != null) {
                            mPing = mPing.toLowerCase();
                        }
                        if (mPing.indexOf(Name.toLowerCase()) != -1) {
                            mtdxScrollList.AddListCont(jsonArray);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mtdxScrollList.NotifyDataChanged();
            }

            if (null != mJsonArrayGgtInfo &&
                    (mQzQrFlag.equals("TM_GHGTMC")
                            || mQzQrFlag.equals("TM_ASGTMC")
                            || mQzQrFlag.equals("TM_GGTMC")) &&
                    mHostType == 0 && tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "GGTWT", 0) == 1){
                int Len1 = mJsonArrayGgtInfo.length();
                for (int i = 0; i < Len1; i++) {
                    try {
                        JSONArray jsonArray = mJsonArrayGgtInfo.getJSONArray(i);
                        String mPing = tdxGpInfoToPing.getPinYinHeadChar(jsonArray.getString(0));
                        if(mPing!=null){
                            mPing = mPing.toLowerCase();
                        }
                        if (mPing.indexOf(Name.toLowerCase()) != -1)
                        {
                            mtdxScrollList.AddListCont(jsonArray);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mtdxScrollList.NotifyDataChanged();
            }


            if ((mHostType == 1 || mHostType == 99) && mJsonArrayXyGfcx != null) {
                int count = 0;
                for (int i = 0; i < mJsonArrayXyGfcx.length(); i++) {
                    try {
                        JSONArray jsonArray = mJsonArrayXyGfcx.getJSONArray(i);
                        String mPing = tdxGpInfoToPing.getPinYinHeadChar(jsonArray.getString(0));
                        if (mPing != null) {
                            mPing = mPing.toLowerCase();
                        }
                        if (mPing.indexOf(Name.toLowerCase()) != -1) {
                            mtdxScrollList.AddListCont(jsonArray);
                            if(XYSHOW_MAX < count++)
                            {
                                break;
                            }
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
     * First page: an empty position makes onSendReqPage use mstrSendMark, and SetViewInfo clears
     * the list for a "gfcx_1114" reply.
     */
    protected void onSendReq(){
        onSendReqPage("");
    }

    /**
     * Sends the holdings query only when the controller is a V2JyMcCxCtroller. Otherwise nothing
     * is sent and mbInReq is left unchanged. A non-empty str is the page position and switches the
     * request to the page mark.
     */
    protected void onSendReqPage(String str) {
        if (mV2JyViewCtroller instanceof V2JyMcCxCtroller) {
            mV2JyMcCxCtroller = (V2JyMcCxCtroller) mV2JyViewCtroller;
            mbInReq = true;
            try {
                mJsonJycxExtra = new JSONObject();
                //带上打开页面的id
                if (!TextUtils.isEmpty(mtdxOpenPageId)) {
                    mJsonJycxExtra.put("362", mtdxOpenPageId);
                }
                //查询加载数目
                if (mJyMcLoadallcc != 0) {
                    // When mJyMcLoadallcc is non-zero, the page size TDX_REQUESTLINE (100) is
                    // sent. SetViewInfo compares each reply's row count with the same value.
                    mJsonJycxExtra.put("1288", TDX_REQUESTLINE);
                }
                if (!TextUtils.isEmpty(str)) {
                    // The position is sent under two keys.
                    mJsonJycxExtra.put("1207", str);
                    mJsonJycxExtra.put("1286", str);
                    mV2JyMcCxCtroller.ReqJsCx(mCxFuncId, mstrSendMark_Page, mJsonJycxExtra);
                } else {
                    mV2JyMcCxCtroller.ReqJsCx(mCxFuncId, mstrSendMark, mJsonJycxExtra);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the dialog and sends function 3410 with "1207" set to "P". SetViewInfo handles the
     * reply under zxrqmc_3410 and labels its rows as special lending sells.
     */
    private void onSendZxRqmcReq() {    //专项融券卖出查询
        if (mV2JyViewCtroller instanceof V2JyMcCxCtroller) {
            mV2JyMcCxCtroller = (V2JyMcCxCtroller) mV2JyViewCtroller;
            mbInReq = true;
            if (mTdxSendDataDialog != null) {
                mTdxSendDataDialog.show();
            }
            JSONObject jsonResult = new JSONObject();
            try {
                jsonResult.put("1207", "P");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mV2JyMcCxCtroller.ReqJsCx(3410, "zxrqmc_3410", jsonResult);
        }
    }

    /**
     * Sends function 3232 under the mark xygfcx_3202. Only when mRqmcPtcx is 1 does it add a row
     * count of 500 and, for a non-empty str, a position. Every caller in this class passes "".
     */
    protected void onSendQqmcReq(String str) {    //查询融券卖出
        if (mV2JyViewCtroller instanceof V2JyMcCxCtroller) {
            mV2JyMcCxCtroller = (V2JyMcCxCtroller) mV2JyViewCtroller;
            mbInReq = true;
            if (mTdxSendDataDialog != null) {
                mTdxSendDataDialog.show();
            }

            JSONObject jsonResult = new JSONObject();

            if (mRqmcPtcx == 1) {
                try {
                    jsonResult.put("1288", REQUESTLINE_SUM);//查询加载数量
                    if (str != null && str.length() > 0) {
                        jsonResult.put("1286", str);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            mV2JyMcCxCtroller.ReqJsCx(3232, "xygfcx_3202", jsonResult);
        }
    }

    /**
     * Sends function 3202 under xygfcx_3202_1, whose reply reads the quantity from the
     * configurable item. The two extra values are added only when mRqmcPtcx is 1.
     */
    protected void onSendQqmc3202Req() {    //查询融券卖出
        if (mV2JyViewCtroller instanceof V2JyMcCxCtroller) {
            mV2JyMcCxCtroller = (V2JyMcCxCtroller) mV2JyViewCtroller;
            mbInReq = true;
            if (mTdxSendDataDialog != null) {
                mTdxSendDataDialog.show();
            }

            JSONObject jsonResult = new JSONObject();

            if (mRqmcPtcx == 1) {
                try {
                    jsonResult.put("1207", "P");
                    jsonResult.put("130", 70);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            mV2JyMcCxCtroller.ReqJsCx(3202, "xygfcx_3202_1", jsonResult);
        }
    }

    /**
     * Before the query, switches CurInfo's current JyGdInfo to the one that GetQueryGdInfoByZhlb40
     * returns, with 40 for TM_GGTMC and 41 for TM_ASGTMC. SetCurGdInfo runs before ReqGgtCccx is
     * called.
     */
    protected void onSendGgtmcReq(String str) { //查询港股通卖出
        if (mV2JyViewCtroller instanceof V2JyMcCxCtroller) {
            mV2JyMcCxCtroller = (V2JyMcCxCtroller) mV2JyViewCtroller;
            mbInReq = true;

            // With no current user, the switch is skipped and the query is still sent.
            tdxV2JyUserInfo CurInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
            //切换到对应的港股通股东
            if(null != CurInfo){
                tdxV2JyUserInfo.JyGdInfo cgdinfo = null;
                if(str.equals("TM_GGTMC")){
                    cgdinfo = CurInfo.GetQueryGdInfoByZhlb40(40);
                }else if(str.equals("TM_ASGTMC")){
                    cgdinfo = CurInfo.GetQueryGdInfoByZhlb40(41);
                }else {
                    cgdinfo = null;
                }

                // When no match is found, a toast names the missing permission, mbInReq is reset
                // and nothing is sent, before the dialog is shown. Any other str also ends here,
                // without a toast, when a user exists.
                if(cgdinfo == null){
                    if (str.equals("TM_GGTMC")){
                      tdxAppFuncs.getInstance().ToastTs("不具备港股通持仓查询权限");
                    }else if(str.equals("TM_ASGTMC")){
                        tdxAppFuncs.getInstance().ToastTs("不具备深港通持仓查询权限");
                    }
                    mbInReq = false;
                    return;
                }

                CurInfo.SetCurGdInfo(cgdinfo);
            }

            if (mTdxSendDataDialog != null) {
                mTdxSendDataDialog.show();
            }
            mV2JyMcCxCtroller.ReqGgtCccx();
        }
    }

    /**
     * No account switch happens here. The controller's ReqGhgtCccx is sent, and the reply is
     * handled under ghgt_ccinfo.
     */
    protected void onSendGhgtmcReq(){ //查询沪深港通卖出
        if (mV2JyViewCtroller instanceof V2JyMcCxCtroller) {
            mV2JyMcCxCtroller = (V2JyMcCxCtroller) mV2JyViewCtroller;
            mbInReq = true;

            if (mTdxSendDataDialog != null) {
                mTdxSendDataDialog.show();
            }
            mV2JyMcCxCtroller.ReqGhgtCccx();
        }
    }

    /**
     * Reads the clicked row by column (0 name, 1 code, 3 action label, 4 szSh, 5 Price) and hands
     * the values to the listener. A null or empty GdNumStr becomes "". Nothing happens without a
     * listener.
     */
    protected void onCxViewClick(int LineNo) {
        if (mSelMcListener != null) {
            String ZqmcStr = mtdxScrollList.GetCellCont(LineNo, 0);
            String ZqdmStr = mtdxScrollList.GetCellCont(LineNo, 1);
            String JycStr = mtdxScrollList.GetCellCont(LineNo, 3);
            String GdNumStr = mtdxScrollList.GetCellCont(LineNo, 4);
            String Price = mtdxScrollList.GetCellCont(LineNo, 5);
            if (null== GdNumStr || GdNumStr.isEmpty()) {
                GdNumStr = "";
            }

            // In XG mode, routing follows the page flag and checks the code length again: five on
            // hk pages, and six on HGT, SGT and B pages. A null code passes these checks. A wrong
            // length shows a toast and clears the input instead.
            if (tdxAppFuncs.getInstance().IsXGMode()) {
                if (mSelMcListener != null) {
                    if (mQzQrFlag.equals("TM_GGMC") || mQzQrFlag.equals(ggsell)) { // 港股卖出
                        if (null == ZqdmStr || (null != ZqdmStr && 5 == ZqdmStr.length())) {
                            mSelMcListener.onSetCode(ZqdmStr, ZqmcStr, GdNumStr, Price);
                        } else {
                            ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码有误，请重新输入"));
                            mEditDM.setText("");
                            return;
                        }
                    } else if (mQzQrFlag.equals("TM_HGTMC") || mQzQrFlag.equals(hgtsell) || //沪港通卖出
                            mQzQrFlag.equals("TM_SGTMC") || mQzQrFlag.equals(sgtsell) || // 深港通卖出
                            mQzQrFlag.equals("TM_BGMC") || mQzQrFlag.equals(bgsell)) {//B股卖出
                        if (null == ZqdmStr || (null != ZqdmStr && 6 == ZqdmStr.length())) {
                            mSelMcListener.onSetCode(ZqdmStr, ZqmcStr, GdNumStr, Price);
                        } else {
                            ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码有误，请重新输入"));
                            mEditDM.setText("");
                            return;
                        }
                    } else if (mQzQrFlag.equals("TM_TGMC") || mQzQrFlag.equals(tgsell)) {
                        mSelMcListener.onSetCode(ZqdmStr, ZqmcStr, GdNumStr, Price);
                    } else {
                        mSelMcListener.onSetCode(ZqdmStr, ZqmcStr, GdNumStr, Price);
                    }
                }
            } else {
                // Outside XG mode, the action label decides. HGTMC and SGTMC rows call
                // onGhgtSetCode with 40 or 41 and szSh, and every other label calls onSetCode.
                if (JycStr.equals(tdxMsWebJySearchGgSellView.DBPMC)) {
                    mSelMcListener.onSetCode(ZqdmStr, ZqmcStr, GdNumStr, Price);
                }else if(JycStr.equals(tdxMsWebJySearchGgSellView.HGTMC)){
                    mSelMcListener.onGhgtSetCode(ZqdmStr, 40, GdNumStr);
                }else if(JycStr.equals(tdxMsWebJySearchGgSellView.SGTMC)){
                    mSelMcListener.onGhgtSetCode(ZqdmStr, 41, GdNumStr);
                } else {
                    mSelMcListener.onSetCode(ZqdmStr, ZqmcStr, GdNumStr, Price);
                }
            }
        }
    }

    /**
     * Always resends the plain holdings query, whatever the page flag. Unlike the refresh button,
     * it keeps the caches.
     */
    public void ReSetCxList() {
        onSendReq();
    }

    /**
     * True only for one or more ASCII digits with nothing else. For example, "00700" gives true,
     * while "", " 123" and "12a" give false.
     */
    private boolean checkNum(String content) {
        Pattern pattern = Pattern.compile("([0-9]+)");
        if (pattern.matcher(content).matches()) {
            return true;
        } else {
            return false;
        }
    }
}
