/*
 * Full-screen stock search dialog that shows history rows, optional link rows and preset screening
 * buttons while the input box is empty, then switches to live code or name lookup as the user
 * types. Typing reaches onNotify, which calls QueryHqGpdm with a market bitmask built from the
 * option bar. Screening buttons call GetTjxgInfo. Both replies land in OnHqRec, which refills the
 * shared mGpxxList that PyxgListAdapter renders, and the flags mbSearchResult and mbChecked decide
 * which row layout the adapter uses. A constructor argument turns on group mode, where tapping a
 * row adds the stock to the current group in tdxProcessHq.GROUP_INFO instead of opening it, and
 * the search is narrowed to that group's market. The dialog must be opened through showDialog,
 * which loads colours before InitView builds the views that read them.
 */
package com.syvitix.DialogView;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.speech.EventManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.View.UIHotSearchView;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.tdxGlobalFuncs.SharedPreferencesFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.javaControl.tdxImageButton;
import com.syvitix.javaControl.tdxImageView;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxPermissions.tdxPerMissionFunction;
import com.syvitix.tdxPermissions.tdxPermissionListener;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxUtil.StatusBarUtil;
import com.syvitix.tdxUtil.tdxBDRecordUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Extends UIViewBase to receive notifications and request replies (onNotify, OnHqRec), and
 * implements IRegWebInterface so that onSendOper gets the event subscribed in the constructor.
 */
public class SearchGgDialogV2 extends UIViewBase implements IRegWebInterface {
    // view ID
    private static final int 		DIALOG_TOP = 4097;
    /**
     * These IDs, with DIALOG_TOP, are set on containers in InitView so that ResetColorSet can find
     * the same views again with findViewById; keep them distinct from the ID_ constants so each
     * lookup hits one view.
     */
    private static final int 		DIALOG_VIEW = 4098;
    private static final int 		DIALOG_DM = 4099;
    private static final int 		DIALOG_TITLE = 4100;
    private static final int 		DIALOG_LIST = 4101;

    /**
     * Looked up by ResetColorSet. ID_TJXG_TXTTS marks the screening-zone heading, which exists
     * only when at least one screening entry is configured, so its lookup can return null.
     */
    private final static int 		ID_TITLE = 8192;
    private final static int 		ID_IMG_BACK = 8193;
    private final static int 		ID_LISTVIEW = 8194;

    private final static int 		ID_TJXG_TXTTS = 8195;
    /**
     * Same text that onClickItem passes as the third message parameter.
     */
    public static final String 		KEY_MUTEX_FROMJPJL = "mutex_fromjpjl";
    /**
     * Title-bar sizes in pixels, filled by LoadXtFontAndEdgeSet in the constructor before InitView
     * reads them.
     */
    private float mTitleFont = 0;
    private int   mTitleBarHeight = 0;
    private int   mTitleBarIconWidth = 0;
    private int   mTitleBarIconHeight = 0;
    private int   mTitleBarEdge = 0;

    private int   mRightImgWidth = 0;

    private boolean mbAutoJumpFlag = false;

    /**
     * Search-row margin, height and fonts, scaled from the size set in LoadXtFontAndEdgeSet.
     */
    private int   mEdge_RL = 0;
    private int   mSearchHeight = 0;
    private float mSearchFont = 0;
    private int   mSearch_HistoryHeight = 0;
    private float mSearch_HistoryFont = 0F;

    /**
     * Theme colours filled by LoadXtColorSet, which showDialog calls on every open so a theme
     * change is picked up.
     */
    private int   mSearch_textColor_sel = 0;
    private int   mSearch_textColor_unsel = 0;
    private int   mBackColor_sel = 0;

    private int   mBackColor = 0;
    private int   mAddedTxtColor = 0;

    /**
     * Preferences file holding each market option's on/off flag under its label (saveSearchConfig)
     * and the keyboard style saved by onNotify.
     */
    private static final String SEARCHGPCONFIG = "SEARCHGPCONFIG";    //文件名
    /**
     * Per-market switches read in loadCfg, all defaulting to 1; in group mode FixSearchParam
     * narrows them to one market and QueryHqGpdm masks the option bar with them.
     */
    private int mCfgSearchGG = 0;
    private int mCfgSearchSH = 0;
    private int mCfgSearchMG = 0;
    private int mCfgSearchOther = 0;
    private int mCfgSearchQH = 0;
    private int mRowHeight = 0;
    private float mGpNameFont = 0F;
    private float mGpCodeFont = 0F;
    private float mGpMarketFont = 0;
    private float mGpAddedFont= 0;

    private int mGpNameColor = 0;
    private int mGpCodeColor = 0;
    private int mGpMarketColor = 0;
    /**
     * Loaded in LoadXtColorSet; CreateSearchOptionView, setLableColor and ResetColorSet need them
     * set before they run.
     */
    private Drawable mSelDrawable;
    private Drawable mUnSelDrawable;
    /**
     * Input box, created in InitView and read by onNotify, the delayed keyboard task in showDialog
     * and the dismiss listener.
     */
    private tdxEditText mEditDM = null;
    /**
     * Created in showDialog and kept across opens, except in SDK mode 3 where a new one is built
     * each time.
     */
    private Dialog 	mDialog = null;
    private PyxgListAdapter mPyxgListAdapter;
    /**
     * Session used for both the lookup and the ranking request; replies come back to OnHqRec on
     * this object.
     */
    private tdxSessionMgrProtocol mtdxSessionMgrProtocol = null;

    /**
     * Screening zone (heading plus button grid); onNotify shows it only while the input is empty.
     */
    private LinearLayout	mLayoutTjxgZone;
    private LinearLayout.LayoutParams mLp_name;
    private LinearLayout.LayoutParams mLp_code;
    private LinearLayout.LayoutParams mLp_market;
    private LinearLayout.LayoutParams mLp_icon;
    /**
     * Screening entry tapped last; CreateTitleView shows its name while mbChecked is true.
     */
    private SearchGgDialogV2Util.tdxTjxgInfo	mCurTjxgInfo;
    /**
     * Screening button tapped last, kept so a later tap or an emptied input can restore its
     * unselected look.
     */
    private tdxTextView mPreviousCheckedBtn = null;
    /**
     * True while a screening button is selected; the adapter then lists screening results under a
     * title row instead of history.
     */
    private boolean mbChecked = false;
    /**
     * Group mode, set when the constructor receives "FindFzStk".
     */
    private boolean mbFindFzStk = false;
    /**
     * Clear button inside the search row, visible only while the input holds text.
     */
    private ImageView mDelImg;

    private int mNoteTxtColor;
    private OnSearchDialogDismissListener mOnSearchDialogDismissListener;
    private OnSearchZqInfoListener mOnSearchZqInfoListener;


    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        };
    };
    private EventManager asr;
    /**
     * Market bits matching the codes in the default SEARCHMARKETTITLE; QueryHqGpdm tests the same
     * values as literals 1, 2, 4, 8 and 16.
     */
    private final int mSHSZCode = 1;
    private final int mHKCode = 2;
    private final int mMGCode = 4;
    private final int mQHCode = 8;
    private final int mALLOTHERCode = 16;
    /**
     * Maps each option label to 1 (on) or 0 (off). It is keyed by label, so two entries with the
     * same label share one flag.
     */
    private HashMap<String, Integer> mOptionMap;
    private String mHqSearchDialogHintTxt = "请输入股票代码/首字母/名称";
    /**
     * Created only when HOTSEARCH is 1.
     */
    private UIHotSearchView uiHotSearchView = null;
    private TextWatcher mEditclick;
    /**
     * nADDR value that gives futures rows an extra icon in CreateListItemView.
     */
    private int ZLHY_TYPE = 2001;
    private boolean enableOffline = false;

    /**
     * Setup order matters here. The group-mode flag is set before loadCfg so that FixSearchParam
     * can narrow the markets. arrayList is parsed before initSearchConfig reads it. The record
     * store exists before getSearchHistoryRecords fills mGpxxList. The adapter does not exist yet,
     * so that first fill is shown once InitView creates it.
     */
    public SearchGgDialogV2(Context context, String sFrom)
    {
        super(context);
        // Subscribes to the event that onSendOper uses to close the dialog.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxCloseYhtToYhtLogin", "");
        mPhoneTobBarTxt = tdxAppFuncs.getInstance().GetQsCfgStringHQ("SEARCHTITLE", "股票搜索");
        if (sFrom != null && sFrom.contentEquals("FindFzStk")){
            mbFindFzStk = true;
            mPhoneTobBarTxt = tdxProcessHq.GROUP_INFO.mszName + " 添加成分股";
        }
        // Market bitmask for the option bar; -1, the default, turns every option on in
        // initSearchConfig.
        searchmarket = tdxAppFuncs.getInstance().GetQsCfgIntFrame("SEARCHMARKET", -1);

        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxSysKeyBoardStateChange", "");
        mHotSearchFlag = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HOTSEARCH", 0);
        mSYSKEYBOARD = tdxAppFuncs.getInstance().GetQsCfgIntFrame("SYSKEYBOARD", 0);
        arrayList = new ArrayList<List<String>>();
        // Each comma-separated entry is label:code, so the default string yields six two-item
        // lists, the first with code "-1". A code of -1 marks the catch-all option, and the
        // option-bar logic only treats index 0 that way.
        String szMarketTitle = tdxAppFuncs.getInstance().GetQsCfgStringFrame("SEARCHMARKETTITLE", "全部:-1,沪深京:1,港股:2,美股:4,期货:8,其他:16");
        if(szMarketTitle != null && !szMarketTitle.isEmpty()) {
            mSplit = szMarketTitle.split(",");

            for (int i = 0; i < mSplit.length; i++) {
                List<String> list = new ArrayList<String>();
                String[] arr = mSplit[i].split(":");
                // Later code reads get(0) and get(1) of every entry, so each entry needs both
                // parts.
                for (int j = 0; j < arr.length; j++) {
                    list.add(arr[j]);
                }
                arrayList.add(list);
            }
        }
        // Hides the app keyboard, when one exists, before the dialog builds its own edit box.
        ColoseTdxKeyBoard();
        LoadXtFontAndEdgeSet();
        loadCfg();
        mSearchGgDialogV2Util = new SearchGgDialogV2Util(context, !mbFindFzStk);
        mSearchGgRecord = new com.syvitix.tdxUtil.SearchGgRecord(context);
        // History keeps at most 30 entries.
        mSearchGgRecord.SetMaxRecordNum(30);
        if (mtdxSessionMgrProtocol == null)
        {
            // Fetched once from the transport engine; QueryHqGpdm calls it without a null check,
            // while GetTjxgInfo checks first.
            mtdxSessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
        }

        mGpxxList = new ArrayList<XGgpxx>();
        mOptionMap = new HashMap<>();
        mSharedPreference = mContext.getSharedPreferences(SEARCHGPCONFIG, Context.MODE_PRIVATE);
        initSearchConfig();
        // Fills mGpxxList with history before any view exists.
        getSearchHistoryRecords();

        mMarkDrawable = tdxAppFuncs.getInstance().GetResDrawable("mkthk");
    }

    private void stop() {
        asr.send("asr.stop", null, null, 0, 0);
    }

    private void ColoseTdxKeyBoard()
    {
        // Returns quietly when no app keyboard has been created.
        if (tdxAppFuncs.getInstance().GetTdxKeyBoard() == null){
            return;
        }
        tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
    }

    /**
     * Only in group mode: each of the five known group IDs sets its own market switch to 1 and the
     * others to 0, and any other ID keeps what loadCfg read. For example, "ZXG_HK" leaves only
     * mCfgSearchGG on, so QueryHqGpdm later masks the search down to bit 2.
     */
    private void FixSearchParam()
    {
        if (!mbFindFzStk){
           return;
        }

        String mszGroupID = tdxProcessHq.GROUP_INFO.mszGroupID;
        if (mszGroupID.contentEquals("ZXG_HS")) //沪深
        {
            mCfgSearchQH = 0;
            mCfgSearchMG = 0;
            mCfgSearchSH = 1;
            mCfgSearchGG = 0;
            mCfgSearchOther = 0;
        }else if (mszGroupID.contentEquals("ZXG_HK")) //港股
        {
            mCfgSearchQH = 0;
            mCfgSearchMG = 0;
            mCfgSearchSH = 0;
            mCfgSearchGG = 1;
            mCfgSearchOther = 0;
        }else if (mszGroupID.contentEquals("ZXG_QH")) //期货
        {
            mCfgSearchQH = 1;
            mCfgSearchMG = 0;
            mCfgSearchSH = 0;
            mCfgSearchGG = 0;
            mCfgSearchOther = 0;
        }else if (mszGroupID.contentEquals("ZXG_MG")) //美股
        {
            mCfgSearchQH = 0;
            mCfgSearchMG = 1;
            mCfgSearchSH = 0;
            mCfgSearchGG = 0;
            mCfgSearchOther = 0;
        }else if (mszGroupID.contentEquals("ZXG_OTHER")) //其他
        {
            mCfgSearchQH = 0;
            mCfgSearchMG = 0;
            mCfgSearchSH = 0;
            mCfgSearchGG = 0;
            mCfgSearchOther = 1;
        }
    }

    /**
     * Sets each option label's flag from searchmarket. With the default -1, no code is ANDed,
     * every entry falls to the searchmarket < 0 branch and setAllFlag(1) turns everything on. With
     * searchmarket = 3 and the default list, entry 0 (code -1) gets 0. Codes 1 and 2 give 3&1 = 1
     * and 3&2 = 2, so they get 1. Codes 4, 8 and 16 give 0.
     */
    private void initSearchConfig() {
        int tempSearchMarket = 0;

        for (int i = 0 ; i < arrayList.size(); i++){
            // tempSearchMarket is recomputed only for non-negative codes while searchmarket is not
            // -1; in every other case it keeps its value from the previous entry.
            if (Integer.parseInt(arrayList.get(i).get(1)) >= 0 && searchmarket != -1) {
                tempSearchMarket = searchmarket & (Integer.parseInt(arrayList.get(i).get(1 )));
            }
            if (tempSearchMarket != 0 && i != 0) {
                mOptionMap.put(arrayList.get(i).get(0), 1);
            } else if (i == 0 && tempSearchMarket != 0) {
                mOptionMap.put(arrayList.get(i).get(0), 1);
            } else if (searchmarket < 0){
                setAllFlag(1);
            }else {
                mOptionMap.put(arrayList.get(i).get(0), 0);
            }
        }
    }

    /**
     * Every switch defaults to 1 when its key is absent. FixSearchParam runs last so that group
     * mode overrides the configured values.
     */
    private void loadCfg(){
        mCfgSearchSH = tdxAppFuncs.getInstance().GetQsCfgIntHQ("SEARCHSH", 1);
        mCfgSearchGG = tdxAppFuncs.getInstance().GetQsCfgIntHQ("SEARCHGG", 1);
        mCfgSearchMG = tdxAppFuncs.getInstance().GetQsCfgIntHQ("SEARCHMG", 1);
        mCfgSearchQH = tdxAppFuncs.getInstance().GetQsCfgIntHQ("SEARCHQH", 1);
        mCfgSearchOther = tdxAppFuncs.getInstance().GetQsCfgIntHQ("SEARCHOTHER", 1);
        mHqSearchDialogHintTxt = tdxAppFuncs.getInstance().GetQsCfgStringHQ("SEARCHHINTTXT", "请输入股票代码/首字母/名称");
        FixSearchParam();
    }

    //获取默认字体和样式配置
    protected void LoadXtFontAndEdgeSet()
    {
        // Heights are multiplied by GetVRate and widths and edges by GetHRate to turn design sizes
        // into pixels; fonts go through GetFontSize1080.
        mTitleFont = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font"));
        mTitleBarHeight = (int)(tdxSizeSetV2.getInstance().GetTopBarEdge("Height")*tdxAppFuncs.getInstance().GetVRate());
        mTitleBarIconWidth = (int)(tdxSizeSetV2.getInstance().GetTopBarEdge("IconX")*tdxAppFuncs.getInstance().GetHRate());
        mTitleBarIconHeight = (int)(tdxSizeSetV2.getInstance().GetTopBarEdge("IconY")*tdxAppFuncs.getInstance().GetVRate());
        mTitleBarEdge = (int)(tdxSizeSetV2.getInstance().GetTopBarEdge("Edge")*tdxAppFuncs.getInstance().GetHRate());

        mSearchHeight = (int)(tdxSizeSetV2.getInstance().GetSearchEdge("Height")*tdxAppFuncs.getInstance().GetVRate());
        mSearchFont = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetSearchEdge("Font"));
        mEdge_RL = (int)(tdxSizeSetV2.getInstance().GetSearchEdge("Edge")*tdxAppFuncs.getInstance().GetHRate());

        mSearch_HistoryHeight = (int) (tdxSizeSetV2.getInstance().GetSearch_historyEdge("Height1")*tdxAppFuncs.getInstance().GetVRate());

        mSearch_HistoryFont = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetSearch_HistoryFontInfo("Font1"));
        mGpNameFont = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetSearch_HistoryFontInfo("Font2"));
        mGpCodeFont = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetSearch_HistoryFontInfo("FontCode1"));
        mGpMarketFont = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetSearch_HistoryFontInfo("FontType"));
        mGpAddedFont = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetSearch_HistoryFontInfo("FontAdded"));

        mRowHeight = (int) (tdxSizeSetV2.getInstance().GetSearch_historyEdge("Height2")*tdxAppFuncs.getInstance().GetVRate());

        // Side length of the arrow image on link rows in CreateLccpView.
        mRightImgWidth = tdxAppFuncs.getInstance().GetValueByVRate(25);
    }
    //获取默认颜色配置
    protected void LoadXtColorSet()
    {
        // showDialog calls this before InitView and before ResetColorSet, so both read colours
        // from the current theme.
        mSelDrawable = tdxAppFuncs.getInstance().GetResDrawable("search_sel");
        mUnSelDrawable = tdxAppFuncs.getInstance().GetResDrawable("search_unsel");
            mSearch_textColor_sel = tdxColorSetV2.getInstance().GetSearchColor("QuickTxtColor2");
            mSearch_textColor_unsel = tdxColorSetV2.getInstance().GetSearchColor("QuickTxtColor1");
        mBackColor_sel = tdxColorSetV2.getInstance().GetSearch_HistoryColor("BackColor_Sel");

        mAddedTxtColor = tdxColorSetV2.getInstance().GetSearch_HistoryColor("AddedTxtColor");

        mGpNameColor = tdxColorSetV2.getInstance().GetSearch_HistoryColor("TxtColor");
        mGpCodeColor = tdxColorSetV2.getInstance().GetSearch_HistoryColor("SubTxtColor");
        mGpMarketColor = tdxColorSetV2.getInstance().GetSearch_HistoryColor("TypeTxtColor");
        mBackColor = tdxColorSetV2.getInstance().GetSearch_HistoryColor("BackColor");
        mNoteTxtColor = tdxColorSetV2.getInstance().GetSearch_HistoryColor("NoteTxtColor");
    }

    @SuppressWarnings("deprecation")
    @Override
    public View InitView(Handler h, Context Ctx)
    {
        // RLayout is the root returned to the dialog and handed to SetShowView. LL stacks, top to
        // bottom, a status-bar spacer, the title bar, the search row, the optional hot-search
        // view, the screening zone, the market option bar and the list container.
        super.InitView(h, Ctx);
        final FrameLayout RLayout = new FrameLayout(Ctx);

        final LinearLayout LL = new LinearLayout(mContext);
        LL.setOrientation(LinearLayout.VERTICAL);
        //状态栏
        View v0 = new View(Ctx);
        v0.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));

        // Spacer as tall as the status bar. showDialog draws the window under a transparent status
        // bar on newer APIs, and this keeps the title bar below it.
        LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(mContext));
        LL.addView(v0, lp0);

        int nBackColor = tdxColorSetV2.getInstance().GetSearch_HistoryColor("BackColor");
        LL.setBackgroundColor(nBackColor);
        RLayout.addView(LL);

        SetShowView(RLayout);
        // Column params shared by every result row. The weights 4 : 2 : 2.5 : 1.8 add up to 10.3,
        // which setGpNameTextSize uses to work out the name column width.
        mLp_name = new LinearLayout.LayoutParams(0, mRowHeight);
        mLp_code = new LinearLayout.LayoutParams(0, mRowHeight);
        mLp_market = new LinearLayout.LayoutParams(0, mRowHeight);
        mLp_icon = new LinearLayout.LayoutParams(0, mRowHeight);
        mLp_name.weight = 4.0f;
        mLp_code.weight = 2.0f;
        mLp_market.weight = 2.5f;
        mLp_icon.weight = 1.8f;

        LinearLayout LL_TITLE = new LinearLayout(Ctx);
        RelativeLayout LL_DM = new RelativeLayout(Ctx);
        mLayoutTjxgZone = new LinearLayout(Ctx);
        LinearLayout LL_VIEW = new LinearLayout(Ctx);


        LinearLayout.LayoutParams LLParams_TITLE = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTitleBarHeight);
        // Search row height is 1.1 times the dialog top height; the edit box inside it is centred
        // vertically at mSearchHeight.
        LinearLayout.LayoutParams LLParams_DM = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(tdxAppFuncs.getInstance().GetDlgTopHeight()*1.1f));
        LinearLayout.LayoutParams LLParams_TJXG = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams LLParams_VIEW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams RLParams_DM = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mSearchHeight);
        RLParams_DM.setMargins(mEdge_RL, 0, mEdge_RL, 0);
        RLParams_DM.addRule(RelativeLayout.CENTER_VERTICAL);

        LL_TITLE.setOrientation(LinearLayout.HORIZONTAL);
        LL_TITLE.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
        LL_TITLE.setId(DIALOG_TITLE);
        LL_TITLE.setLayoutParams(LLParams_TITLE);

        LL_DM.setBackgroundColor(tdxColorSetV2.getInstance().GetSearchColor("BackColor"));
        LL_DM.setId(DIALOG_TOP);
        LL_DM.setLayoutParams(LLParams_DM);
        LL_DM.setPadding((int)(tdxAppFuncs.getInstance().GetVRate()*1.0f), 0,
                (int)(tdxAppFuncs.getInstance().GetVRate()*1.0f), 0);

        mLayoutTjxgZone.setOrientation(LinearLayout.VERTICAL);
        mLayoutTjxgZone.setId(DIALOG_VIEW);
        mLayoutTjxgZone.setBackgroundColor(mBackColor);
        mLayoutTjxgZone.setLayoutParams(LLParams_TJXG);

        LL_VIEW.setId(DIALOG_LIST);
        LL_VIEW.setLayoutParams(LLParams_VIEW);
        //标题图标
        LinearLayout.LayoutParams params_image = new LinearLayout.LayoutParams(mTitleBarIconWidth, mTitleBarIconHeight);
        params_image.leftMargin = mTitleBarEdge;
        params_image.gravity = Gravity.CENTER_VERTICAL;
        tdxImageButton iv_back = new tdxImageButton(mContext);
        iv_back.setId(ID_IMG_BACK);
        iv_back.SetResName("img_back", "img_back");
        iv_back.setImgPadding(
                (int)(tdxAppFuncs.getInstance().GetHRate()*0),
                (int)(tdxAppFuncs.getInstance().GetHRate()*15),
                (int)(tdxAppFuncs.getInstance().GetHRate()*15),
                (int)(tdxAppFuncs.getInstance().GetHRate()*15));
        LL_TITLE.addView(iv_back, params_image);
        // Cancelling triggers the dismiss listener set in showDialog, which saves flags and
        // releases the keyboard.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null){
                    mDialog.cancel ( );
                }
            }
        });

        LinearLayout.LayoutParams params_search = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth() -
                (int)(tdxAppFuncs.getInstance().GetHRate() *100), LinearLayout.LayoutParams.MATCH_PARENT);
        // Neither view has been laid out yet, so both getWidth calls return 0 and the left margin
        // works out to -mTitleBarEdge.
        params_search.setMargins(LL_TITLE.getWidth() - iv_back.getWidth() - mTitleBarEdge, 0, 0, 0);

        tdxTextView tv_title = new tdxTextView(Ctx, 1);
        tv_title.setId(ID_TITLE);
        tv_title.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mPhoneTobBarTxt));
        tv_title.setTextSize(mTitleFont);
        tv_title.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
        tv_title.setLayoutParams(params_search);
        LL_TITLE.addView(tv_title, params_search);
        //搜索栏
        mEditDM = new tdxEditText(Ctx, this,mHandler);
        mEditDM.SetIsKbBottom(false);
        mEditDM.setId(DIALOG_DM);
        mEditDM.setTypeface(tdxAppFuncs.getInstance().GetFontFace(9));
        // The config value 0, 1 or 2 indexes {8, 7, 11} to pick the default keyboard style, and
        // any other value would index past the array. A style saved by onNotify under
        // GGSearch_keyboard_style takes precedence over it.
        int defaultkeyboardstyle = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqGpdmKeyBoardDefaultState",0);
        int[] keyboardstyles = new int[]{8,7,11};
        final int keyboardstyle = mSharedPreference.getInt("GGSearch_keyboard_style",keyboardstyles[defaultkeyboardstyle]);
        // Style 7 also switches the shared keyboard to that type before the edit box is bound to
        // it.
        if (keyboardstyle == 7){
            tdxAppFuncs.getInstance().GetTdxKeyBoard().setSwitchKeyType(7);
        }
        mEditDM.SetKeyBoardType(keyboardstyle);

        mEditDM.setTextColor(tdxColorSetV2.getInstance().GetSearchColor("TxtColor"));
        mEditDM.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("search_edit"));
        mEditDM.setPadding((int)(tdxAppFuncs.getInstance().GetHRate()*60), 0, 0, 0);
        mEditDM.setTextSize(mSearchFont);
        mEditDM.setHint(tdxAppFuncs.getInstance().ConvertJT2FT(mHqSearchDialogHintTxt));
        mEditDM.setHintTextColor(tdxColorSetV2.getInstance().GetSearchColor("NoteTxtColor"));
        mEditDM.SetTdxLen(11);
        mEditDM.SetNoBackGround();
        mEditDM.SetTdxType(0);
        mEditDM.setInputType(InputType.TYPE_CLASS_TEXT);
        mEditDM.setGravity(Gravity.CENTER_VERTICAL);  //设置输入框内字体垂直居中
        mEditDM.setLayoutParams(RLParams_DM);
        LL.addView(LL_TITLE);
        LL.addView(LL_DM);


        // The hot-search view is shown only while the input is empty. When showDialog calls
        // InitView, mDialog has already been assigned, so the view receives the live dialog.
        if (mHotSearchFlag == 1){
            uiHotSearchView = new UIHotSearchView();
            final View mhotSearchView = uiHotSearchView.initView(mContext,mDialog);
            LL.addView(mhotSearchView);

            mEditclick = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String str = mEditDM.getText().toString();
                    if (str.isEmpty()){
                        mhotSearchView.setVisibility(View.VISIBLE);
                    }else {
                        mhotSearchView.setVisibility(View.GONE);
                    }
                }
            };
            mEditDM.addTextChangedListener(mEditclick);
        }

        LL.addView(mLayoutTjxgZone);
        LL.addView(CreateSearchOptionView());
        LL.addView(LL_VIEW);
        // Binds the edit box to the app keyboard with RLayout as its host; the dismiss listener
        // undoes this by passing null.
        tdxAppFuncs.getInstance().GetTdxKeyBoard().SetSetKeyBoardTopEditByDialog(mEditDM, RLayout, false);

        LL_DM.addView(mEditDM);


        // Clear button placed over the right end of the edit box; it empties the text, which in
        // turn sends the input-change notification that resets the list.
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                tdxAppFuncs.getInstance().GetValueByVRate(20),
                tdxAppFuncs.getInstance().GetValueByVRate(20));
        imgParams.addRule(RelativeLayout.ALIGN_RIGHT, DIALOG_DM);
        imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mDelImg = new ImageView(mContext);
        mDelImg.setVisibility(View.GONE);
        mDelImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_gpsearch_clear"));
        mDelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditDM.setText("");
            }
        });

        //语音搜索按钮
        if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQ_GPYYSEARCH", 0) == 1) {
            // Voice button, shown only when HQ_GPYYSEARCH is 1; a tap asks for RECORD_AUDIO first,
            // and a denial only shows a toast.
            RelativeLayout.LayoutParams imgParamsyy = new RelativeLayout.LayoutParams(
                    tdxAppFuncs.getInstance().GetValueByVRate(30),
                    tdxAppFuncs.getInstance().GetValueByVRate(30));
            imgParamsyy.addRule(RelativeLayout.ALIGN_RIGHT, DIALOG_DM);
            imgParamsyy.addRule(RelativeLayout.CENTER_VERTICAL);
            imgParamsyy.setMargins(0,tdxAppFuncs.getInstance().GetValueByVRate(5),mEdge_RL,tdxAppFuncs.getInstance().GetValueByVRate(5));

            tdxImageView iv_yysearch = new tdxImageView(Ctx);
            iv_yysearch.SetResName("img_gpsearchyy","img_gpsearchyy");
            iv_yysearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //申请录音权限
                    new tdxPerMissionFunction(tdxAppFuncs.getInstance().getMainActivity())
                            .checkTdxPerMission(Manifest.permission.RECORD_AUDIO, new tdxPermissionListener() {
                                @Override
                                public void OnPermissionListener(boolean bGrant, int condition, String[] permissions, int[] grantResults) {
                                    if (bGrant) {
                                        // When AUDIOMODE is not 0 (it defaults to 1), the
                                        // recording helper starts. A callback code of -2 shows a
                                        // toast, but only while this dialog is still open.
                                        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("AUDIOMODE", 1) != 0) {
                                            tdxBDRecordUtil.getInstance().start(mContext, new tdxBDRecordUtil.ResultListener() {
                                                @Override
                                                public void onResult(int grantResults, String resultData) {
                                                    //识别被新任务取消时提示
                                                    if (grantResults == -2 && mDialog != null && mDialog.isShowing ( ) ) {
                                                        tdxAppFuncs.getInstance().ToastTs("百度语音识别已开启一个新任务，本次识别取消");
                                                    }
                                                }
                                            });
                                        } else {
                                            startRecord();
                                        }
                                    } else {
                                        tdxAppFuncs.getInstance().ToastTs("请开启麦克风权限");

                                    }
                                }
                            }, "麦克风");
                }
            });
            iv_yysearch.setLayoutParams(imgParamsyy);
            LL_DM.addView(iv_yysearch);

            // The clear icon shares the right edge with the voice icon, so it is pushed in by six
            // edges to sit to its left; without the voice button two edges are enough.
            imgParams.setMargins(0, tdxAppFuncs.getInstance().GetValueByVRate(5), mEdge_RL*6,tdxAppFuncs.getInstance().GetValueByVRate(5));
        } else {
            imgParams.setMargins(0,tdxAppFuncs.getInstance().GetValueByVRate(5), mEdge_RL*2,tdxAppFuncs.getInstance().GetValueByVRate(5));
        }

        LL_DM.addView(mDelImg, imgParams);


        // The screening zone is built only when at least one entry exists; otherwise
        // mLayoutTjxgZone stays an empty container.
        int tjzdnum = mSearchGgDialogV2Util.GetTjxgInfoNum();
        if (tjzdnum > 0) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(35));

            tdxTextView mTrxgTb = new tdxTextView(Ctx, 0);
            mTrxgTb.setId(ID_TJXG_TXTTS);
            mTrxgTb.SetPadding(tdxAppFuncs.getInstance().GetValueByVRate(15), 0, 0, 0);
            mTrxgTb.setText(tdxAppFuncs.getInstance().ConvertJT2FT("选股分区"));
            mTrxgTb.setTextSize(mSearchFont);
            mTrxgTb.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mTrxgTb.setTextColor(mNoteTxtColor);
            mLayoutTjxgZone.addView(mTrxgTb, ll);

            int colnum = mSearchGgDialogV2Util.GetTjxgColNum();
            LinearLayout.LayoutParams LLParams_Btn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            int iLRBorder = tdxAppFuncs.getInstance().GetValueByVRate(5);
            int iTBBorder = tdxAppFuncs.getInstance().GetValueByVRate(3);
            LLParams_Btn.setMargins(iLRBorder, iTBBorder, iLRBorder, iTBBorder);
            LLParams_Btn.weight = 1.0f;

            LinearLayout itemLayout = null;
            // The cell count is rounded up to a multiple of four and the extra cells are filled
            // with blank spacers. For example, 6 entries give (6+3)/4*4 = 8 cells, so 2 blanks
            // keep the last row's buttons the same width as the others. colnum must be positive
            // because it is used with %.
            int minNum = (tjzdnum+3)/4*4;
            for (int i = 0; i < minNum; ++i) {
                // The first iteration always starts a row because 0 % colnum is 0, so itemLayout
                // is set before anything is added to it.
                if (i % colnum == 0) {
                    itemLayout = new LinearLayout(mContext);
                    itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams lParamsaa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(50));
                    lParamsaa.rightMargin = iLRBorder;
                    lParamsaa.leftMargin = iLRBorder;
                    itemLayout.setLayoutParams(lParamsaa);
                    mLayoutTjxgZone.addView(itemLayout);
                }

                SearchGgDialogV2Util.tdxTjxgInfo tjdmzd = mSearchGgDialogV2Util.GetTjxgInfoByIndex(i);
                if (tjdmzd == null){
                    LinearLayout blankView = new LinearLayout(mContext);
                    itemLayout.addView(blankView, LLParams_Btn);
                    continue;
                }
                tdxTextView tjBtnView = new tdxTextView(mContext, 1);
                tjBtnView.setTag(tjdmzd);
                tjBtnView.setTextSize(mSearchFont);
                tjBtnView.SetCommboxFlag(true);
                tjBtnView.setTextColor(mSearch_textColor_unsel);
                tjBtnView.SetPadding(0,0,0,0);
                tjBtnView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("search_unsel"));
                tjBtnView.setText(tjdmzd.mszName);
                tjBtnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Tapping the selected button again deselects it and reloads history.
                        // Tapping it while deselected, or tapping another button, sends its
                        // ranking request and highlights it, and only one button stays highlighted
                        // at a time.
                        mCurTjxgInfo = (SearchGgDialogV2Util.tdxTjxgInfo)arg0.getTag();
                        if(mPreviousCheckedBtn == arg0){
                            if(mbChecked){
                                arg0.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("search_unsel"));
                                ((tdxTextView)arg0).setTextColor(mSearch_textColor_unsel);
                                mbChecked = false;
                                getSearchHistoryRecords();
                            }else {
                                GetTjxgInfo(mCurTjxgInfo);
                                arg0.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("search_sel"));
                                ((tdxTextView)arg0).setTextColor(mSearch_textColor_sel);
                                mbChecked = true;
                            }
                        }else {
                            if(mPreviousCheckedBtn != null){
                                mPreviousCheckedBtn.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("search_unsel"));
                                mPreviousCheckedBtn.setTextColor(mSearch_textColor_unsel);
                            }
                            GetTjxgInfo(mCurTjxgInfo);
                            arg0.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("search_sel"));
                            ((tdxTextView)arg0).setTextColor(mSearch_textColor_sel);
                            mbChecked = true;
                        }

                        mPreviousCheckedBtn = (tdxTextView) arg0;
                    }
                });
                if (itemLayout != null) {
                    itemLayout.addView(tjBtnView, LLParams_Btn);
                }
            }
        }

        // Result list, shared by all three row layouts through PyxgListAdapter.
        ListView listView = new ListView(mContext);
        listView.setId(ID_LISTVIEW);
        mPyxgListAdapter = new PyxgListAdapter();
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        // An empty ViewStub header sits above the adapter rows. ListView positions are therefore
        // one ahead of adapter positions, but getView and the row click handlers only use adapter
        // positions.
        listView.addHeaderView(new ViewStub(mContext));
        listView.setAdapter(mPyxgListAdapter);
        listView.setDivider(new ColorDrawable(tdxColorSetV2.getInstance().GetSearch_HistoryColor("DivideColor")));
        listView.setDividerHeight(tdxAppFuncs.getInstance().GetValueByVRate(1));

        LinearLayout.LayoutParams LLlistViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        LL_VIEW.addView(listView,LLlistViewParams);
        // The bottom margin equals the height returned by GetNotConsistentHeight, which is also
        // saved under KEYBOARD_TOP_HISTORY. The params object is already attached to listView, so
        // setting the margin after addView still takes effect at the next layout.
        int imHeight = tdxAppFuncs.getInstance().GetNotConsistentHeight();
        SharedPreferences store = Ctx.getSharedPreferences("KEYBOARD_TOP_HISTORY", Context.MODE_PRIVATE);
        store.edit().putInt("KEY_NAVIGATION_HEIGHT", imHeight).apply();
        LLlistViewParams.bottomMargin = imHeight;
        listView.setBackgroundColor(nBackColor);

        listView.setOnScrollListener (new AbsListView.OnScrollListener ( ) {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Hides the app keyboard when the user drags or flings the list while the keyboard
                // is open.
                if(tdxAppFuncs.getInstance ().GetTdxKeyBoard ().IsKeyBoardShow ()) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                        tdxAppFuncs.getInstance ( ).GetTdxKeyBoard ( ).HideKeyBoard ( mEditDM );
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        } );

        return RLayout;
    }

    public interface OnSearchDialogDismissListener {
        public void onDismiss();
    }

    /**
     * True while the input holds text; the adapter then shows only result rows, with no link,
     * title or clear rows.
     */
    private boolean mbSearchResult;

    /**
     * Builds the symbol lookup for up to 30 matches from offset 0 and returns what SendHqReq
     * returns, or 0 if the JSON could not be built; the reply arrives in OnHqRec. For example,
     * options with codes 1 and 2 on give mCfgSearchCode = 3, which sets m_bFindSHSZ, m_bFindBZ and
     * m_bFindHK. In group mode for "ZXG_HK", nGroupCode is 2 and 3 & 2 leaves only m_bFindHK.
     */
    public int QueryHqGpdm(String szQueryStr)
    {
        JSONObject obj = new JSONObject();
        try {
            obj.put("m_szCode", szQueryStr);
            obj.put("m_nOffset", "0");
            obj.put("m_cWantCount", "30");
            obj.put("m_bRestrict", "0");
            obj.put("m_bFindByClass", "1");

            int mCfgSearchCode = 0;
            for (int i = 0; i < arrayList.size() ; i++) {
                if (Integer.parseInt(arrayList.get(i).get(1)) == -1)//"全部"项不参与市场组合
                    continue;
                // The map value is unboxed, so every label needs an entry; initSearchConfig and
                // setAllFlag write one for each parsed entry.
                if (mOptionMap.get(arrayList.get(i).get(0)) == 1){
                    mCfgSearchCode |= Integer.parseInt(arrayList.get(i).get(1));
                }
            }
            // In group mode only the markets left on by FixSearchParam are searched.
            if (mbFindFzStk) {
                int nGroupCode = 0;
                if (mCfgSearchSH != 0) nGroupCode |= mSHSZCode;
                if (mCfgSearchGG != 0) nGroupCode |= mHKCode;
                if (mCfgSearchMG != 0) nGroupCode |= mMGCode;
                if (mCfgSearchQH != 0) nGroupCode |= mQHCode;
                if (mCfgSearchOther != 0) nGroupCode |= mALLOTHERCode;
                mCfgSearchCode &= nGroupCode;
            }
            // Bit 1 sets two flags at once. Flags for bits that are off are left out of the
            // request rather than sent as 0.
            if ((mCfgSearchCode & 1) == 1){
                obj.put("m_bFindSHSZ", 1);
                obj.put("m_bFindBZ", 1);
            }

            if ((mCfgSearchCode & 2) == 2){
                obj.put("m_bFindHK", 1);

            }
            if ((mCfgSearchCode & 4) == 4){
                obj.put("m_bFindMG", 1);

            }
            if ((mCfgSearchCode & 8) == 8){
                obj.put("m_bFindQH", 1);

            }
            if ((mCfgSearchCode & 16) == 16){
                obj.put("m_bFindALLOTHER", 1);
            }


        } catch (JSONException e1) {
            e1.printStackTrace();
            return 0;
        }
        return mtdxSessionMgrProtocol.SendHqReq("HQREQ_MPFINDSYMBOL", obj.toString(), SearchGgDialogV2.this);
    }

    /**
     * Row model; nSetCode, mStrCode, mStrName and nADDR come from the SearchInfo base.
     */
    public class XGgpxx extends SharedPreferencesFunc.SearchInfo
    {
    }

    /**
     * Rows currently on screen, shared by history, lookup and screening results; each source
     * clears it before refilling.
     */
    private ArrayList<XGgpxx> mGpxxList;

    /**
     * Colours are loaded first because InitView and ResetColorSet read them. An existing dialog is
     * reused and only recoloured, except in SDK mode 3, where a new dialog and view tree are built
     * on each call.
     */
    public void showDialog() {
        LoadXtColorSet();
        if (mDialog != null && tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode() != 3) {
            ResetColorSet();
        } else {
            // Uses mContext when it is an Activity, otherwise the main activity.
            Context mDialogContext = tdxAppFuncs.getInstance ( ).getMainActivity ( );
            if ( mContext != null && mContext instanceof Activity){
                mDialogContext = mContext;
            }
            mDialog = new Dialog (mDialogContext, tdxResourceUtil.getStyleId(mContext, "dialog_jylogin"));
            View view = InitView (tdxAppFuncs.getInstance ( ).GetHandler ( ), mDialogContext);

            mDialog.setContentView(view);

            tdxActivity(false);
            // On dismiss, in order: unbind the app keyboard from the edit box, run ExitView,
            // notify the listener, save the market flags (skipped in group mode), hide the
            // keyboard, then call tdxUnActivity to pair with the tdxActivity call above.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    tdxAppFuncs.getInstance().GetTdxKeyBoard().SetSetKeyBoardTopEditByDialog(mEditDM, null, false);
                    ExitView();

                    if (mOnSearchDialogDismissListener != null){
                        mOnSearchDialogDismissListener.onDismiss();
                   }

                    if (!mbFindFzStk)
                        saveSearchConfig();

                    mEditDM.tdxKeyBoardHide();

                    tdxUnActivity();
                }
            });

            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (Build.VERSION.SDK_INT >= 28){
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }

            // The system soft keyboard starts hidden; the delayed task below decides which
            // keyboard to open.
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // On API 21 and later the content is laid out under a transparent status bar, and the
            // spacer view in InitView offsets it.
            if(android.os.Build.VERSION.SDK_INT >= 21) {
                dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                dialogWindow.setStatusBarColor(Color.TRANSPARENT);
            } else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }


            // The window fills the screen at full opacity.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.alpha = 1.0f;
            dialogWindow.setAttributes(lp);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        // Runs 200 ms after show. With mSYSKEYBOARD 0 it focuses the edit box and opens the app
        // keyboard unless it is already showing; otherwise it marks the edit box for the system
        // keyboard and opens that.
        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mSYSKEYBOARD == 0) {
                    if(!tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow()) {
                        mEditDM.requestFocus();
                        mEditDM.ShowKeyBoard(false);
                    }
                } else {
                    mEditDM.setSysKeyBoardFlag(true);
                    mEditDM.requestFocus();
                    mEditDM.ShowSysKeyBoard(true);
                }
            }
        },200);
    }

    @Override
    public void ExitView() {
        // Posts TOP_LAYOUT_EXIT, closes the system keyboard when the system keyboard is in use,
        // then lets the base class finish.
        tdxAppFuncs.getInstance().SendSubscribeNotification("TOP_LAYOUT_EXIT","ExitView");
        if(mSYSKEYBOARD == 1) {
            if (mEditDM!=null)
                mEditDM.ShowSysKeyBoard(false);
        }
        super.ExitView();
    }

    @Override
    public void ResetColorSet()
    {
        // Reapplies theme colours to the views InitView built, finding them again by their fixed
        // IDs or tags. Every screening button is reset to the unselected look.
        GetShowView().setBackgroundColor(mBackColor);

        GetShowView().findViewById(DIALOG_TITLE).setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
        GetShowView().findViewById(DIALOG_TOP).setBackgroundColor(tdxColorSetV2.getInstance().GetSearchColor("BackColor"));
        GetShowView().findViewById(DIALOG_VIEW).setBackgroundColor(mBackColor);

        tdxTextView tv_title = (tdxTextView)GetShowView().findViewById(ID_TITLE);
        tv_title.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));

        tdxImageButton iv_back = (tdxImageButton) GetShowView().findViewById(ID_IMG_BACK);
        iv_back.SetResName("img_back", "img_back");

        mEditDM.setTextColor(tdxColorSetV2.getInstance().GetSearchColor("TxtColor"));
        mEditDM.setHintTextColor(tdxColorSetV2.getInstance().GetSearchColor("NoteTxtColor"));
        mEditDM.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("search_edit"));

        ListView listView = (ListView)GetShowView().findViewById(ID_LISTVIEW);
        listView.setBackgroundColor(mBackColor);
        listView.setDivider(new ColorDrawable(tdxColorSetV2.getInstance().GetSearch_HistoryColor("DivideColor")));
        listView.setDividerHeight(1);

        mLayoutTjxgZone.setBackgroundColor(mBackColor);
        View tjtxt = mLayoutTjxgZone.findViewById(ID_TJXG_TXTTS);
        if(tjtxt != null) {
            ((tdxTextView)tjtxt).setTextColor(mNoteTxtColor);
        }
        for(int nA = 0; nA < mSearchGgDialogV2Util.GetTjxgInfoNum(); ++nA) {
            SearchGgDialogV2Util.tdxTjxgInfo xInfo = mSearchGgDialogV2Util.GetTjxgInfoByIndex(nA);
            View button = mLayoutTjxgZone.findViewWithTag(xInfo);
            if(button == null)
                continue;
            ((tdxTextView)button).setTextColor(mSearch_textColor_unsel);
            button.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("search_unsel"));
        }
        // Option bar: when the catch-all option is on, only its button is highlighted; otherwise
        // each button follows its own flag. Child i matches arrayList entry i because
        // CreateSearchOptionView adds one button per entry in order.
        if (mOptionLayout != null){
            int flag = mOptionMap.get(arrayList.get(0).get(0));
            for (int i = 0; i < mOptionLayout.getChildCount(); i++) {
                tdxTextView childAt = (tdxTextView) mOptionLayout.getChildAt(i);
                if (flag == 1 && Integer.parseInt(arrayList.get(0).get(1)) == -1){
                    if (i == 0) {
                        childAt.setTextColor(mSearch_textColor_sel);
                        childAt.setBackgroundDrawable(mSelDrawable);
                    } else {
                        childAt.setTextColor(mSearch_textColor_unsel);
                        childAt.setBackgroundDrawable(mUnSelDrawable);
                    }
                }else {
                    setLableColor(childAt, mOptionMap.get(arrayList.get(i).get(0)));
                }
            }
        }
    }

    /**
     * Requests a sorted ranking for one screening entry, starting at row 0 and asking for mShowNum
     * rows. Nothing is sent without a session protocol, and a JSON failure returns before sending.
     * The reply replaces mGpxxList in OnHqRec.
     */
    protected void GetTjxgInfo(SearchGgDialogV2Util.tdxTjxgInfo xInfo) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("setDomain", xInfo.mDomain);
            obj.put("subcode", "");
            obj.put("coltype", xInfo.mSortColId);
            obj.put("startxh", 0);
            obj.put("wantnum", xInfo.mShowNum);
            obj.put("sorttype", xInfo.mSortType);
            obj.put("mask1", xInfo.mMask);
            obj.put("HostType", xInfo.mHostType);
            obj.put("tdx_attach", "");
        } catch (JSONException e) {
            e.printStackTrace();

            return ;
        }

        if (mtdxSessionMgrProtocol != null) {
            mtdxSessionMgrProtocol.SendHqReq("HQREQ_FPPHREQ", obj.toString(), SearchGgDialogV2.this);
        }

    }

    /**
     * Lookup and ranking replies share one shape: an outer array whose items are JSON array
     * strings, read as set code at 0, code at 1, name at 2 and address at 4; index 3 is not read.
     * Other request types and non-zero results skip parsing.
     */
    @Override
    public void OnHqRec(int nRet, String szReqtype, String szRecData,
                        String szReqid, Object mReserved) {
        JSONArray arr;
        XGgpxx xinfo;

        if (nRet == 0){
            if (szReqtype.equals("HQREQ_FPPHREQ") || szReqtype.equals("HQREQ_MPFINDSYMBOL")){
                try {
                    arr = new JSONArray(szRecData);
                    // The list is cleared before parsing. A malformed reply therefore leaves only
                    // the rows parsed before the error, and the adapter is not notified in that
                    // case.
                    mGpxxList.clear();
                    for(int n = 0; n < arr.length(); ++n) {

                        JSONArray oneObj = new JSONArray(arr.getString(n));
                        xinfo = new XGgpxx();

                        xinfo.nSetCode = oneObj.getInt(0);
                        xinfo.mStrCode = oneObj.getString(1);
                        xinfo.mStrName = oneObj.getString(2);
                        xinfo.nADDR = oneObj.getInt(4);
                        mGpxxList.add(xinfo);

                    }

                    mPyxgListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Always forwarded to the base class, whatever the result code.
        super.OnHqRec(nRet, szReqtype, szRecData, szReqid, mReserved);
    }

    //读取历史搜索记录，每条记录占4个字段：市场、代码、名称、地址
    private void getSearchHistoryRecords() {
        // The record string is split on ';' and the count is read separately. Record i uses
        // indexes 4i+1 to 4i+4, so index 0 is never read. With a count of 2 and nine parts, record
        // 0 uses 1 to 4 and record 1 uses 5 to 8; a shorter string ends the loop early.
        String[] records = mSearchGgRecord.GetJavaViewInfo(9226).split(";");
        int nRecordNum = Integer.parseInt(mSearchGgRecord.GetJavaViewInfo(9225));
        mGpxxList.clear();
        for (int i = 0; i < nRecordNum; i++) {
            int nBase = i * 4;
            if (nBase + 4 >= records.length) {
                break;
            }
            XGgpxx gpinfo = new XGgpxx();
            gpinfo.mStrName = records[nBase + 3];
            gpinfo.mStrCode = records[nBase + 2];
            try {
                gpinfo.nSetCode = Integer.parseInt(records[nBase + 1]);
                // If parsing fails, the default values are kept and the row is still added.
                gpinfo.nADDR = Integer.valueOf(records[nBase + 4]);
            } catch (Exception e) {
            }
            // The stored address is replaced by the one looked up for this set code and code.
            gpinfo.nADDR = SharedPreferencesFunc.GetStockRecordAddr(mContext, gpinfo.nSetCode, gpinfo.mStrCode);
            // Group mode keeps every record for groups that are not fixed, and for fixed groups
            // only records whose set code may be shown there.
            if (!mbFindFzStk) {
                mGpxxList.add(gpinfo);
            } else if (!tdxProcessHq.IsFixedSubZxgGroup(tdxProcessHq.GROUP_INFO.mszGroupID)) {
                mGpxxList.add(gpinfo);
            } else if (tdxProcessHq.IsShowInFixedSubZxgGroup(gpinfo.nSetCode, tdxProcessHq.GROUP_INFO.mszGroupID)) {
                mGpxxList.add(gpinfo);
            }
        }
        // Null on the first call from the constructor, before InitView creates the adapter.
        if (mPyxgListAdapter != null) {
            mPyxgListAdapter.notifyDataSetChanged();
        }
    }

    private com.syvitix.tdxUtil.SearchGgRecord     mSearchGgRecord;
    private SearchGgDialogV2Util	mSearchGgDialogV2Util;

    /**
     * One list, three layouts. In search mode it shows result rows only. Otherwise it shows link
     * rows first, then a title, then history or screening rows, then a clear row.
     */
    protected class PyxgListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int dwnum = 0;

            try {
                // Outside group mode the history count comes from the record store rather than
                // from mGpxxList; parse errors leave it at 0.
                if (!mbFindFzStk) {
                    dwnum = Integer.parseInt(mSearchGgRecord.GetJavaViewInfo(9225));
                }else
                    dwnum = mGpxxList.size();
            }
            catch (Exception e)
            {

            }

            // Default layout is links + title + rows + clear. For example, 2 links and 3 history
            // rows give 2 + 3 + 2 = 7: positions 0-1 are links, 2 the title, 3-5 rows and 6 clear.
            // With no rows the clear row is dropped, leaving links + title.
            int nSize = 2 + dwnum + mSearchGgDialogV2Util.GetLccpInfoNum();

            if (dwnum == 0)
                nSize = nSize - 1;

            // Screening mode has no clear row: 1 + results + links.
            if(mbChecked) {
                nSize = 1 + mGpxxList.size() + mSearchGgDialogV2Util.GetLccpInfoNum();
            }

            // Search mode overrides both counts and shows results only.
            if (mbSearchResult){
                nSize = mGpxxList.size();
            }
            return nSize;
        }


        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (mbSearchResult){
                return CreateListItemView(position);
            }
            // Positions below the link count are links, the next one is the title, then rows
            // shifted back by links + 1; any later position becomes the clear row.
            if (position < mSearchGgDialogV2Util.GetLccpInfoNum()) {
                return CreateLccpView(position);
            }else if (position == mSearchGgDialogV2Util.GetLccpInfoNum()) {
                return CreateTitleView();
            } else if (position > mSearchGgDialogV2Util.GetLccpInfoNum() && position < (mSearchGgDialogV2Util.GetLccpInfoNum() + mGpxxList.size() + 1)){
                return CreateListItemView(position - mSearchGgDialogV2Util.GetLccpInfoNum()-1);
            } else if (position == (mSearchGgDialogV2Util.GetLccpInfoNum() + mGpxxList.size() + 1)) {
                return CreateClearView();
            }else {
                return CreateClearView();
            }
        }
    }

    /**
     * Out-of-range numbers or absent entries give an empty row. A tap posts the entry's URL, name
     * and date in a Bundle to mHandler and cancels the dialog 300 ms later.
     */
    protected View CreateLccpView(final int nNo){
        RelativeLayout layout = new RelativeLayout(mContext);
        layout.setBackgroundColor(mBackColor);
        if (nNo >= 0 && nNo < mSearchGgDialogV2Util.GetLccpInfoNum()){
            SearchGgDialogV2Util.tdxLccpInfo lccpinfo = mSearchGgDialogV2Util.GetLccpInfoByIndex(nNo);
            if (lccpinfo == null)
                return layout;

            layout.setTag(lccpinfo);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchGgDialogV2Util.tdxLccpInfo tag = (SearchGgDialogV2Util.tdxLccpInfo)v.getTag();
                    Bundle muBundle = new Bundle();
                    muBundle.putString("webpage", tag.mszUrl);
                    muBundle.putString("name", tag.mszName);
                    muBundle.putString("ShareInfo", tag.mszDate);
                    Message m = new Message();
                    m.setData(muBundle);
                    m.what = 0x50000001;
                    m.arg1 = 0x32020000;
                    m.arg2 = 0X02;
                    mHandler.sendMessage(m);

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(mDialog != null){
                                mDialog.cancel();
                            }
                        }
                    },300);
                }
            });

            tdxZdyTextView name = new tdxZdyTextView(mContext);
            name.setText(lccpinfo.mszName);
            name.setTextColor(mGpNameColor);
            name.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII((float)40));
            name.setId(1);
            name.setTextAlign(257);

            tdxZdyTextView date = new tdxZdyTextView(mContext);
            date.setText(lccpinfo.mszDate);
            date.setId(2);
            date.setTextColor(mGpCodeColor);
            date.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII((float)35));
            date.setTextAlign(272);

            ImageView img = new tdxImageView(mContext);
            img.setId(3);
            img.setImageBitmap(tdxAppFuncs.getInstance().GetCachePic("img_hb"));

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(60));
            name.setLayoutParams(lp);
            lp.leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(10);

            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(120), tdxAppFuncs.getInstance().GetValueByVRate(60));
            date.setLayoutParams(lp3);

            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(mRightImgWidth, mRightImgWidth);
            img.setLayoutParams(lp2);
            lp2.rightMargin = tdxAppFuncs.getInstance().GetValueByVRate(10);

            // -1 is RelativeLayout.TRUE for these rules that take no anchor.
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            lp.addRule(RelativeLayout.RIGHT_OF, date.getId());

            lp3.addRule(RelativeLayout.LEFT_OF, img.getId());
            lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            lp2.addRule(RelativeLayout.CENTER_VERTICAL, -1);

            layout.addView(name);
            layout.addView(date);
            layout.addView(img);

            // The first and last link rows are wrapped to add a 20-unit top or bottom gap; a
            // single link is both first and last and gets both gaps.
            if (nNo == 0  || nNo == mSearchGgDialogV2Util.GetLccpInfoNum()-1){
                LinearLayout layout2 = new LinearLayout(mContext);
                LinearLayout.LayoutParams lp4 =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                if (nNo == 0)
                    lp4.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(20);

                if (nNo == mSearchGgDialogV2Util.GetLccpInfoNum()-1)
                    lp4.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(20);
                layout2.addView(layout, lp4);
                return layout2;
            }

        }
        return layout;
    }

    /**
     * Shows the selected screening entry's name while one is selected, otherwise the history
     * heading.
     */
    protected View CreateTitleView()
    {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setBackgroundColor(mBackColor);

        tdxZdyTextView item = new tdxZdyTextView(mContext);
        if (mbChecked && mCurTjxgInfo != null){
            item.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mCurTjxgInfo.mszName));
        }else
            item.setText(tdxAppFuncs.getInstance().ConvertJT2FT("以下为历史记录"));

        item.setTextColor(tdxColorSetV2.getInstance().GetSearch_HistoryColor("NoteTxtColor"));
        item.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII((float)35));
        item.setTextAlign(257);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(45));
        lp.setMargins(mEdge_RL, 0, 0, 0);
        layout.addView(item, lp);
        return layout;
    }

    /**
     * nNo indexes mGpxxList directly; getView has already shifted it past the link and title rows.
     * The row has four columns built with the shared weighted params, and its tap adds to the
     * group in group mode or opens the stock otherwise.
     */
    protected View CreateListItemView(final int nNo)
    {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setBackgroundDrawable(tdxStaticFuns.getBkgDrawable(new ColorDrawable(mBackColor), new ColorDrawable(mBackColor_sel)));

        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Blocks child focus so that taps reach the row's own listener.
        layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mbFindFzStk){
                    ProcessFzStkClick(nNo);
                }else
                    onClickItem(nNo);
            }
        });


        for (int nA = 0; nA < 4; ++nA)
        {
            tdxTextView txt = new tdxTextView(mContext, 1);
            txt.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);

            XGgpxx gpinfo = mGpxxList.get(nNo);
            switch (nA)
            {
                case 0:  //名称
                    txt.setText(gpinfo.mStrName);
                    setGpNameTextSize(txt, gpinfo.mStrName);
                    txt.setTextColor(mGpNameColor);
                    // Codes of exactly five digits get the mark drawable. That single Drawable
                    // from the constructor is shared by every such row, so its bounds are set each
                    // time.
                    if (Pattern.compile("[0-9]{5}").matcher(gpinfo.mStrCode).matches()) {
                        mMarkDrawable.setBounds(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(20), tdxAppFuncs.getInstance().GetValueByVRate(12));
                        txt.setCompoundDrawables(null, null, mMarkDrawable, null);
                    }
                    LinearLayout ll_name = new LinearLayout(mContext);
                    ll_name.addView(txt, mLp_name);

                    // Futures rows whose address equals ZLHY_TYPE get an extra icon after the
                    // name.
                    if (tdxProcessHq.IsInScScope(tdxProcessHq.ZXG_QH_SC, gpinfo.nSetCode) && gpinfo.nADDR == ZLHY_TYPE){
                        LinearLayout.LayoutParams lpIV = new LinearLayout.LayoutParams((int)(tdxAppFuncs.getInstance().GetHRate() * 28), (int)(tdxAppFuncs.getInstance().GetVRate() * 28));
                        lpIV.gravity = Gravity.CENTER_VERTICAL;
                        ImageView iv_hqiscl = new ImageView(mContext);
                        iv_hqiscl.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_topbar_zlhy"));
                        ll_name.addView(iv_hqiscl, lpIV);
                    }
                    layout.addView(ll_name, mLp_name);
                    break;
                case 1:  //代码
                    txt.setText(UtilFunc.GetGIOpperAbbr(gpinfo.nSetCode, gpinfo.mStrCode));
                    txt.setTextSize(mGpCodeFont);
                    txt.setTextColor(mGpCodeColor);
                    layout.addView(txt, mLp_code);
                    break;
                case 2:  //市场类型
                    txt.setText(tdxStaticFuns.GetKeyGuyTypeStr(mContext, gpinfo.nSetCode, gpinfo.mStrCode, gpinfo.nADDR));
                    txt.setTextSize(mGpMarketFont);
                    txt.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(5), 0, 0, 0);
                    txt.setTextColor(mGpMarketColor);
                    layout.addView(txt, mLp_market);
                    break;
                case 3:  //自选股按钮
                    LinearLayout ll_LL = new LinearLayout(mContext);
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((int)(tdxAppFuncs.getInstance().GetHRate() * 60), (int)(tdxAppFuncs.getInstance().GetVRate() * 60));
                    lp1.gravity = Gravity.CENTER_VERTICAL;
                    lp1.leftMargin = (int)(tdxAppFuncs.getInstance().GetHRate() * 20);
                    txt.setGravity(Gravity.CENTER);
                    txt.SetPadding(0, 0, 0, 0);
                    // Stocks already present show a label; others show the add-button image. Its
                    // tap checks membership again and, because AddZxg always returns 1, switches
                    // to the label after adding.
                    if(IsInZxg(gpinfo.mStrCode,gpinfo.nSetCode))
                    {
                        txt.setText(tdxAppFuncs.getInstance().ConvertJT2FT("已添加"));
                        txt.setTextColor(mAddedTxtColor);
                        txt.setTextSize(mGpAddedFont);
                    } else {
                        txt.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("addbtn_normal"));
                    }
                    txt.SetCommboxFlag(true);
                    txt.setFocusable(false);
                    txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (IsInZxg(gpinfo.mStrCode, gpinfo.nSetCode)){
                                return;
                            }
                            if ( AddZxg(gpinfo.mStrCode, gpinfo.nSetCode ) > 0 ){
                                tdxTextView view = (tdxTextView) v;
                                view.setText(tdxAppFuncs.getInstance().ConvertJT2FT("已添加"));
                                view.setTextColor(mAddedTxtColor);
                                view.setTextSize(mGpAddedFont);
                                v.setBackgroundDrawable(null);
                            }
                        }
                    });
                    ll_LL.addView(txt, lp1);
                    layout.addView(ll_LL, mLp_icon);
                    break;
            }
        }
        return layout;
    }

    private Drawable mMarkDrawable;
    /**
     * Adds to the current group's real file ID in group mode, otherwise to the main list; both
     * paths send the change notification. The return value is fixed at 1.
     */
    private int AddZxg(String mstrCode, int mSetCode) {
        if (mbFindFzStk) {
            tdxAppFuncs.getInstance().AddToZxgGroup(tdxProcessHq.GetZxgRealFileGroupID(tdxProcessHq.GROUP_INFO.mszGroupID), mstrCode, mSetCode);
            tdxAppFuncs.getInstance().ZxgStatChangeNotify();
        }else{
            tdxAppFuncs.getInstance().AddZxg(mstrCode, mSetCode);
            tdxAppFuncs.getInstance().ZxgStatChangeNotify();
        }
        return 1;
    }

    /**
     * Checks the same target that AddZxg writes to, so the add column and the row tap agree in
     * both modes.
     */
    public boolean IsInZxg(String szZqdm, int nSc){
        if (mbFindFzStk){
            return tdxAppFuncs.getInstance().IsInZxgGroup(tdxProcessHq.GetZxgRealFileGroupID(tdxProcessHq.GROUP_INFO.mszGroupID), szZqdm, nSc);
        }else
            return tdxAppFuncs.getInstance().IsInZxg(szZqdm, nSc);
    }

    /**
     * Group-mode row tap: adds the stock if it is absent and redraws so the add column shows the
     * added label; stocks already present are ignored.
     */
    private void ProcessFzStkClick(int nPos)
    {
        XGgpxx gpinfo = mGpxxList.get(nPos);
        if (mbFindFzStk){

            if (!IsInZxg(gpinfo.mStrCode, gpinfo.nSetCode)) {
                if ( AddZxg(gpinfo.mStrCode, gpinfo.nSetCode ) > 0 ) {
                    if (mPyxgListAdapter != null)
                        mPyxgListAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * A tap clears the rows on screen and the stored search record, then redraws. Outside group
     * mode getCount reads the count from the store, so the row count follows what the store
     * reports after clearing.
     */
    private View CreateClearView() {
        final RelativeLayout Layout = new RelativeLayout(mContext);
        Layout.setBackgroundColor(mBackColor);
        Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGpxxList.clear();
                tdxAppFuncs.getInstance().ClearSearchRecord();
                mPyxgListAdapter.notifyDataSetChanged();

            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                (int)(tdxSizeSetV2.getInstance().GetSearch_historyEdge("Height3")*tdxAppFuncs.getInstance().GetVRate()));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        tdxTextView txt = new tdxTextView(mContext,1);
        txt.setText(tdxAppFuncs.getInstance().ConvertJT2FT("点击清除历史查询记录"));
        txt.setTextColor(tdxColorSetV2.getInstance().GetSearch_HistoryColor("CtrlTxtColor"));
        txt.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetSearch_HistoryFontInfo("Font3")));
        Layout.addView(txt, lp);

        return Layout;
    }

    /**
     * Opens the tapped stock, ignoring out-of-range positions. A set OnSearchZqInfoListener
     * receives the code, set code and name; otherwise a GGVIEWEx message with the stock JSON, 0
     * and the mutex key goes to the root view. The dialog is cancelled 300 ms later.
     */
    private void onClickItem(int nPos)
    {
        if (mGpxxList.size() <= nPos)
        {
            return;
        }
        int msgType = 0;
        String szMsgFlag = "GGVIEWEx";
        String mKey = "mutex_fromjpjl";
        tdxCallBackMsg msg = new tdxCallBackMsg(szMsgFlag);

        JSONArray jsArray = new JSONArray();
        JSONObject jsObject = new JSONObject();
        XGgpxx gpinfo = mGpxxList.get(nPos);
        try {
            jsObject.put("zqdm", gpinfo.mStrCode);
            jsObject.put("ZQNAME", gpinfo.mStrName);
            jsObject.put("setcode", gpinfo.nSetCode);
            jsObject.put("target", 0);
            jsObject.put("BEFROM", "拼音选股");
            jsArray.put(jsObject);
            msg.SetParam(jsArray);
            msg.SetParam(0);
            msg.SetParam(mKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mOnSearchZqInfoListener != null){
            mOnSearchZqInfoListener.OnSearchZqInfo(gpinfo.mStrCode, gpinfo.nSetCode, gpinfo.mStrName);
        }else {
            tdxAppFuncs.getInstance().GetRootView().SendNotify(268496899, msgType, msg.GetMsgString(), 0L);
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null){
                    mDialog.cancel();
                }
            }
        },300);
        // Runs right away, before the delayed cancel, so stocks picked from history or screening
        // results are recorded again too.
        mSearchGgRecord.AddRecord(gpinfo.nSetCode, gpinfo.mStrCode, gpinfo.mStrName, gpinfo.nADDR);
    }

    /**
     * Market option bar, hidden until the input holds text.
     */
    private LinearLayout mOptionLayout;
    /**
     * Parsed SEARCHMARKETTITLE entries, each [label, code], in config order; index 0 counts as the
     * catch-all only when its code is -1.
     */
    private final ArrayList<List<String>> arrayList;
    private String[] mSplit;
    private SharedPreferences mSharedPreference;
    /**
     * SEARCHMARKET bitmask; -1 means every market.
     */
    private final int searchmarket;
    /**
     * HOTSEARCH config; 1 adds the hot-search view.
     */
    private final int mHotSearchFlag;
    /**
     * 0 uses the app keyboard and 1 the system keyboard; read by the delayed task in showDialog
     * and by ExitView.
     */
    private int mSYSKEYBOARD;


    /**
     * One equal-width button per entry, tagged with its label so the click handler can find its
     * flag.
     */
    private View CreateSearchOptionView() {

        mOptionLayout = new LinearLayout(mContext);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRowHeight);
        mOptionLayout.setLayoutParams(lp);
        mOptionLayout.setOrientation(LinearLayout.HORIZONTAL);
        int marginLR = tdxAppFuncs.getInstance().GetValueByVRate(5);
        int marginTB = tdxAppFuncs.getInstance().GetValueByVRate(15);
        mOptionLayout.setPadding(marginLR, 0, marginLR, 0);

        LinearLayout.LayoutParams paramBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        paramBtn.weight = 1.0f;
        paramBtn.setMargins(marginLR, marginTB, marginLR, marginTB);

        // num is the entry count minus the options after the first that are on, so it reaches 1
        // only when every option after the first is on. In that case only the first button is
        // highlighted; otherwise a first button with a negative code is plain and each other
        // button follows its searchmarket bit.
        int num = arrayList.size();
        for (int i = 0; i < arrayList.size(); i++) {
            if (i != 0 && mOptionMap.get(arrayList.get(i).get(0)) == 1){
                num--;
            }
        }

        for (int i = 0; i < arrayList.size(); i++) {
            tdxTextView button = new tdxTextView(mContext,1);
            button.SetCommboxFlag(true);
            button.setTag(arrayList.get(i).get(0));
            button.setTextSize(mSearchFont);
            if (num == 1){
                if (i == 0) {
                    button.setTextColor(mSearch_textColor_sel);
                    button.setBackgroundDrawable( mSelDrawable);
                } else {
                    button.setTextColor(mSearch_textColor_unsel);
                    button.setBackgroundDrawable( mUnSelDrawable);
                }
            }else {
                if (i == 0 && Integer.parseInt(arrayList.get(i).get(1)) < 0){
                    button.setTextColor(mSearch_textColor_unsel);
                    button.setBackgroundDrawable( mUnSelDrawable);
                }else if ((searchmarket & Integer.parseInt(arrayList.get(i).get(1))) != 0) {
                    button.setTextColor(mSearch_textColor_sel);
                    button.setBackgroundDrawable( mSelDrawable);
                } else {
                    button.setTextColor(mSearch_textColor_unsel);
                    button.setBackgroundDrawable( mUnSelDrawable);
                }
            }

            String item = arrayList.get(i).get(0);
            button.setText(item);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There are three cases. Tapping the catch-all while it is off turns every
                    // flag on but highlights only that button. Tapping another option while the
                    // catch-all is on clears all flags and turns on just that one. Otherwise the
                    // option toggles, except that turning off the last selected option falls back
                    // to the catch-all. For example, with all on, tapping the code-2 option leaves
                    // only it on, and tapping it again turns everything back on.
                    String tag = (String)v.getTag();
                    int value = mOptionMap.get(tag);
                    if (tag.equals(arrayList.get(0).get(0)) && Integer.parseInt(arrayList.get(0).get(1)) == -1 ) {
                        if (value == 1) {
                            return;
                        } else {
                            setLableColor((tdxTextView) v, 1);
                            setOtherOptionLableColor(1);
                            mOptionMap.put(tag, 1);
                        }
                    } else if (mOptionMap.get(arrayList.get(0).get(0)) == 1 && Integer.parseInt(arrayList.get(0).get(1)) == -1) {
                        setLableColor((tdxTextView) v, value);
                        setLableColor((tdxTextView) mOptionLayout.getChildAt(0), 0);
                        setAllFlag(0);
                        mOptionMap.put(tag, mOptionMap.get(tag) ^ 1);
                    } else {
                        setLableColor((tdxTextView) v, value ^ 1);
                        // isOnlyOneSelected counts every flag, including the catch-all's, which is
                        // 0 in this branch.
                        if (isOnlyOneSelected() && value == 1 && Integer.parseInt(arrayList.get(0).get(1)) == -1){
                            setAllFlag(1);
                            setLableColor((tdxTextView) mOptionLayout.getChildAt(0), 1);
                        }else {
                            mOptionMap.put(tag, mOptionMap.get(tag) ^ 1);
                        }
                    }


                    QueryHqGpdm(mEditDM.getText().toString().trim());
                }
            });
            mOptionLayout.addView(button, paramBtn);
            // Hidden until onNotify sees text; hiding it on each pass through the loop leaves the
            // same result as hiding it once.
            mOptionLayout.setVisibility(View.GONE);

        }
        return mOptionLayout;
    }

    /**
     * 0 gives the unselected look; any other value gives the selected one.
     */
    private void setLableColor( tdxTextView tdxTextView, int value) {
        if (value == 0) {
            tdxTextView.setTextColor(mSearch_textColor_unsel);
            tdxTextView.setBackgroundDrawable(mUnSelDrawable);
        } else {
            tdxTextView.setTextColor(mSearch_textColor_sel);
            tdxTextView.setBackgroundDrawable(mSelDrawable);
        }
    }

    /**
     * True when the flags add up to exactly 1, which assumes each flag is 0 or 1.
     */
    private boolean isOnlyOneSelected() {
        int num = 0;
        boolean isOnlyOne = false;

        for (int i = 0; i < arrayList.size(); i++) {
            num += mOptionMap.get(arrayList.get(i).get(0));
        }
        if (num == 1){
            isOnlyOne = true;
        }
        return isOnlyOne;
    }

    private void setAllFlag(int num) {

        for (int i = 0; i < arrayList.size(); i++) {
            mOptionMap.put(arrayList.get(i).get(0), num);
        }
    }

    /**
     * Unhighlights buttons 1 onward and stores value for each of them; button 0 is left for the
     * caller to style.
     */
    private void setOtherOptionLableColor(int value){
        if (mOptionLayout == null){
            return;
        }
        int childCount = mOptionLayout.getChildCount();
        for (int i = 1; i < childCount; i++){
            tdxTextView mTdxTextView = (tdxTextView) mOptionLayout.getChildAt(i);
            mTdxTextView.setBackgroundDrawable(mUnSelDrawable);
            mTdxTextView.setTextColor(mSearch_textColor_unsel);
            mOptionMap.put((String) mTdxTextView.getTag(),value);
        }

    }


    /**
     * Every case goes on to the base class after its own handling.
     */
    @Override
    public int onNotify(int nID, tdxParam par, long lUserData) {
        switch (nID) {

            // Cancels the dialog 100 ms later, checking mDialog again when the task runs.
            case 268464155:
                if (mDialog != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialog != null) {
                            mDialog.cancel();}
                        }
                    }, 100);
                }
                break;
            case 1342177295:
            case 1342177296:
                if (mbAutoJumpFlag) {
                    mbAutoJumpFlag = false;
                }
                // Needs exactly two parameters with types 0 and 3. The upper-cased second
                // parameter goes to the native root first and is then matched against the debug
                // commands; because of the upper-casing, the lowercase commands below match only
                // through equalsIgnoreCase.
                if (par.getParamNum() == 2 && par.getParamTypeByNo(0) == 0 && par.getParamTypeByNo(1) == 3) {
                    final String sPara = par.getParamByNo(1).toUpperCase();
                    tdxAppFuncs.getInstance().GetRootView().NotifyNdkRoot(4098,sPara);
                    //调试命令
                    if (sPara.equals("01234567890")) {
                        // This command asks for storage permission, then opens an activity found
                        // by class name; if the class is absent the exception is only printed.
                        new tdxPerMissionFunction(mContext).CheckStoragePermission(new tdxPermissionListener() {
                            @Override
                            public void OnPermissionListener(boolean bGrant, int condition, String[] permissions, int[] grantResults) {
                                if (!bGrant) {
                                    tdxMessageBox("该功能必须使用外部存储权限来保存数据，您已拒绝授权将无法享受此功能");
                                } else {
                                    Intent intent = new Intent();
                                    String szPath = tdxAppFuncs.getInstance().GetRootView().GetLocalFile("taapi.xml", "xml");
                                    try {
                                        intent.putExtra("path", szPath);
                                        Class cls = Class.forName("com.example.testactivity.TaapiMainActivity");
                                        intent.setClass(tdxAppFuncs.getInstance().getMainActivity(), cls);
                                        tdxAppFuncs.getInstance().getMainActivity().startActivityForResult(intent, 138);
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } else if (sPara.equalsIgnoreCase("testtdxapi")) {
                        JSONObject obj = new JSONObject();
                        try {
                            // Opens a local page from the user path as a native page, then closes
                            // the dialog.
                            String szUrl = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/tdx-mobile-api/index.html";
                            obj.put("OpenName", "tdx测试API").put("OpenUrl", szUrl).put("OpenType", "native");
                            tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenUrl", obj.toString(), null);
                            if (mDialog != null) {
                                mDialog.cancel();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (sPara.equalsIgnoreCase("testjavabug")) {
                        tdxLogOut.e("testJavaCrash", "" + Integer.parseInt("crash"));
                    } else if (sPara.equalsIgnoreCase("testjnibug")) {
                        tdxAppFuncs.getInstance().GetRootView().OnViewNotify(12289, null);
                    }
                }
                break;
            case 1342177316:
                // Two keyboard-switch codes map to styles 8 and 7. The choice is saved so that
                // InitView reuses it on the next build; other codes still commit an empty edit.
                if (par.getParamNum() == 2 && par.getParamTypeByNo(0) == 0){
                    int mScKey = Integer.parseInt(par.getParamByNo(0));
                    SharedPreferences.Editor mEditor = mSharedPreference.edit();
                    if (mScKey == 10485766){
                        mEditor.putInt("GGSearch_keyboard_style",8);
                        mEditDM.SetKeyBoardType(8);
                    }else if (mScKey == 10485765){
                        mEditor.putInt("GGSearch_keyboard_style",7);
                        mEditDM.SetKeyBoardType(7);
                    }
                    mEditor.commit();
                }
                break;
            case 1342177409:
                // Opens the first row, if there is one.
                if (!mGpxxList.isEmpty()) {
                    onClickItem(0);
                }
                break;
            case 1342177419:
                //输入内容变化
                if (mEditDM != null) {
                    // Rows are cleared first so that stale results disappear while a new lookup is
                    // pending.
                    String szText = mEditDM.getText().toString().trim();
                    if (mGpxxList != null) {
                        mGpxxList.clear();
                        if (mPyxgListAdapter != null) {
                            mPyxgListAdapter.notifyDataSetChanged();
                        }
                    }
                    // Non-empty text enters search mode: the screening zone is hidden, the market
                    // bar shown and a lookup sent. Empty text returns to history, drops the
                    // screening selection and resets the last tapped button's look.
                    if (!szText.isEmpty()) {
                        mbSearchResult = true;
                        mLayoutTjxgZone.setVisibility(View.GONE);
                        mOptionLayout.setVisibility(View.VISIBLE);
                        QueryHqGpdm(szText);
                    } else {
                        mbSearchResult = false;
                        mLayoutTjxgZone.setVisibility(View.VISIBLE);
                        mbChecked = false;
                        getSearchHistoryRecords();
                        if (mPreviousCheckedBtn != null) {
                            mPreviousCheckedBtn.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("search_unsel"));
                            mPreviousCheckedBtn.setTextColor(mSearch_textColor_unsel);
                        }
                    }
                    if (!mbSearchResult && mOptionLayout != null) {
                        mOptionLayout.setVisibility(View.GONE);
                    }
                    if (mDelImg != null) {
                        if (TextUtils.isEmpty(szText)) {
                            mDelImg.setVisibility(View.GONE);
                        } else {
                            mDelImg.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return super.onNotify(nID, par, lUserData);
    }

    /**
     * Shrinks the name font by 4 until the text fits the name column or the size drops below 25.
     * The column is 4/10.3 of the screen width (the name weight over the sum of the weights) minus
     * a 20-unit gap; 1080 px gives about 419 px before the gap. Starting at 40, the sizes tried
     * are 36, 32, 28 and 24, and 24 is kept even if the text still does not fit.
     */
    private void setGpNameTextSize(tdxTextView txt, String szTxt){
        float mCurTextSize = mGpNameFont;
        txt.setTextSize(mCurTextSize);
        float textWidth = txt.getPaint().measureText(szTxt);
        int trueTxtWidth = txt.getPaddingLeft() + txt.getPaddingRight();
        float maxWidth = tdxAppFuncs.getInstance().GetWidth()/10.3f*4 - tdxAppFuncs.getInstance().GetValueByVRate(20);

        //文字超宽时逐步缩小字号
        while (textWidth > maxWidth - trueTxtWidth){
            mCurTextSize -= 4;
            txt.setTextSize(mCurTextSize);
            textWidth = txt.getPaint().measureText(szTxt);

            if (mCurTextSize < 25){
                break;
            }
        }
    }

    /**
     * Writes each label's flag with the label as key; commit writes synchronously. The dismiss
     * listener calls this only outside group mode.
     */
    private void saveSearchConfig(){
        mSharedPreference = mContext.getSharedPreferences(SEARCHGPCONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = mSharedPreference.edit();
        for (int i = 0; i < arrayList.size(); i++){
            String title = arrayList.get(i).get(0);
            edit.putInt(title,mOptionMap.get(title));
        }
        edit.commit();
    }


    //拼接识别结果中 ws 数组每项的 cw[0].w
    private String parseIatResult(String json) {
        StringBuilder sb = new StringBuilder();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject iatResults = new JSONObject(tokener);
            JSONArray wsList = iatResults.getJSONArray("ws");

            for (int j = 0; j < wsList.length(); j++) {
                JSONArray cwArray = wsList.getJSONObject(j).getJSONArray("cw");
                JSONObject obj = cwArray.getJSONObject(0);
                sb.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private void startRecord() {
        Toast.makeText(mContext,tdxAppFuncs.getInstance().ConvertJT2FT("开始说话"), Toast.LENGTH_SHORT).show();
    }


    public void setOnSearchDialogDismissListener(OnSearchDialogDismissListener listener){
        this.mOnSearchDialogDismissListener = listener;
    }

    /**
     * Also hands the listener to the hot-search view when it exists, so both kinds of pick use one
     * callback. That view exists only after InitView, so a listener set earlier does not reach it.
     */
    public void SetOnSearchZqInfoListener(OnSearchZqInfoListener listener){
        this.mOnSearchZqInfoListener = listener;
        if (uiHotSearchView != null){
            uiHotSearchView.SetOnSearchZqInfoListener(listener);
        }
    }

    public interface OnSearchZqInfoListener{
        void OnSearchZqInfo(String szZqdm, int nZqsc, String mZqname );
    }

    /**
     * For request 15, when the result is OK and the dialog is showing, the first string in the
     * "results" extra fills the edit box. The recording helper is stopped for request 15 whatever
     * the result, and 0 is returned without calling the base class.
     */
    @Override
    public int onActivityResult(int requestCode, int resultCode, Intent data){

        if(requestCode == 15){
            if (resultCode == Activity.RESULT_OK && mDialog!=null && mDialog.isShowing())
            {
                ArrayList<String> results = data.getStringArrayListExtra("results");
                String firstResult = "";
                if ( results != null && results.size() > 0 )
                {
                    firstResult = results.get(0);
                    mEditDM.setText(firstResult);
                }
            }
            tdxBDRecordUtil.getInstance().stopBDyuyin();
            return 0;

        }
        return super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Runs the same dismiss listener as cancel, so flags are saved and the keyboard is released
     * either way.
     */
    public void dismiss ( ) {
        if (mDialog != null && mDialog.isShowing ( )){
            mDialog.dismiss ();
        }
    }

    @Override
    protected String GetOriUIID() {
        return "tdxGPSS";
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }


    /**
     * Closes the dialog on the tdxCloseYhtToYhtLogin event subscribed in the constructor; empty
     * events are ignored.
     */
    @Override
    public void onSendOper(String strType, String strEvent, String appData) {
        if(TextUtils.isEmpty(strEvent)){
            return;
        }
        if(TextUtils.equals(strEvent,"tdxCloseYhtToYhtLogin")){
            if(mDialog != null && mDialog.isShowing()){
                mDialog.cancel();
            }
        }
    }
}
