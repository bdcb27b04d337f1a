/*
 * Builds a stock-code search page for trade entry: a code input, a list that shows either saved
 * search history or the results of a quote-server symbol lookup, and per-row controls for adding a
 * stock to the watchlist. setBundleData or setWeexParam first parse the PARAM JSON into mParam and
 * mViewFlag, and the later checks and queries branch on them. InitView builds one of two layouts.
 * onNotify reacts to the input by clearing mGpxxList and sending a lookup, or by reloading
 * history, and OnHqRec refills mGpxxList from the reply. A tap on a row, the enter button or a
 * notify message leads to CheckGpdmView, which applies per-flag code rules before calling
 * mSelGgListener.onSelGg. mGpxxList holds both history and results, and mbSearchResult tells the
 * adapter which one is loaded.
 */
package com.syvitix.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.JyViewV3.JySearchGgBaseView;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.tdxGlobalFuncs.SharedPreferencesFunc;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.javaControl.tdxImageButton;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.jyViewV2.tdxJyTCFullReq;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.jyViewV2.tdxV2ReqParam;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxUtil.SearchGgRecord;
import com.syvitix.tdxUtil.ToolUtil;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the base class for mContext, mHandler, mSelGgListener, ToastTs, ExitView and the
 * show-view accessors. The fields declared near the end of the class hold the list, adapter and
 * query state that all of its methods share.
 */
public class tdxWebJySearchGgView extends JySearchGgBaseView {
    /**
     * Id given to the title text in both layouts. The DIALOG_* ids below mark the layout sections
     * and the input, so they must differ from one another inside the same frame.
     */
    private static final int ID_TITLE = 0x00002000;
    private static final int DIALOG_TOP = 0x00001001;
    private static final int DIALOG_VIEW = 0x00001002;
    /**
     * Id of mEditDM in both layouts.
     */
    private static final int DIALOG_DM = 0x00001003;
    private static final int DIALOG_TITLE = 0x00001004;
    /**
     * Id of the container that holds the ListView.
     */
    private static final int DIALOG_LIST = 0x00001005;

    /**
     * Tag passed with the request sent by QueryOtherOutside, so its reply can be told apart from
     * other trade replies.
     */
    private static final String FLAG_OUTSIDE_SCCX = "outside_sccx_102";

    /**
     * Title bar metrics, set by LoadXtFontAndEdgeSet from the top-bar size table and scaled to the
     * screen.
     */
    private float mTitleFont = 0.0f;
    private int mTitleBarHeight = 0;
    private int mTitleBarIconWidth = 0;
    private int mTitleBarIconHeight = 0;
    private int mTitleBarEdge = 0;
    private int mRightImgWidth = 0;
    private boolean mbAutoJumpFlag = false;//是否自动跳转的标志
    private int mEdge_RL = 0; //搜索框左右边距
    /**
     * Height of the search box, used for both the input field and the enter button.
     */
    private int mSearchHeight = 0;
    private float mSearchFont = 0.0f;

    /**
     * History text metrics, read from the search-history size table.
     */
    private int mSearch_HistoryHeight = 0;
    private float mSearch_HistoryFont = 0.0f;

    /**
     * mSearch_textColor_unsel restyles mPreviousCheckedBtn when the input becomes empty.
     */
    private int mSearch_textColor_sel = 0;
    private int mSearch_textColor_unsel = 0;
    /**
     * mBackColor fills the history caption, the rows and the clear footer. mAddedTxtColor is the
     * colour of every "added" label.
     */
    private int mBackColor_sel = 0;
    private int mBackColor = 0;
    private int mAddedTxtColor = 0;

    private LinearLayout.LayoutParams mLP_TS = null;
    private LinearLayout.LayoutParams mLP_DEL = null;
    private LinearLayout.LayoutParams mLP_LSIT = null;

    private int mListHeight = 0;
    private int mRowHeight = 0;

    private int mDELHeight = 0;

    private int mRecordNum = 0;

    /**
     * The code input built by whichever init*View ran. The enter button reads its trimmed text,
     * and onNotify turns it into a lookup query.
     */
    private tdxEditText mEditDM = null;

    /**
     * Clear-text icon, created only by initNewView. In the old layout it stays null, so onNotify
     * checks it before toggling it.
     */
    private ImageView delImg = null;

    /**
     * Created lazily by showDialog. onClickItem cancels it 300 ms after a selection.
     */
    private Dialog mDialog = null;

    /**
     * Sends the HQREQ_MPFINDSYMBOL lookup built by QueryHqGpdm.
     */
    private tdxSessionMgrProtocol mtdxSessionMgrProtocol = null;

    /**
     * Short type names that match mViewFlag just like the paired "TM_*" codes. Each pair picks the
     * same rule in CheckGpdmView, QueryHqGpdm and the enter-button handlers.
     */
    private String mgbuy = "mgbuy";
    private String ggbuy = "ggbuy";
    private String hgtbuy = "hgtbuy";
    private String sgtbuy = "sgtbuy";
    private String bgbuy = "bgbuy";
    private String tgbuy = "tgbuy";
    /**
     * SYSKEYBOARD config value. In ShowEditKeyBoard, 0 brings up the app's own keyboard and any
     * other value the system keyboard.
     */
    private int mSYSKEYBOARD = 0;
    /**
     * Height of the add-to-watchlist cell in old-style rows. InitView recomputes it before any row
     * is built.
     */
    private int mPicH = 60;

    private int mSearchMargin = 0;//搜索框距离顶部的高度
    /**
     * Read from JYBUYSEARCHCC. Only when it is 1 and a tdxWeexKeyBoard item is configured is the
     * keyboard attached with a false flag, both in initOldView and in ShowEditKeyBoard.
     */
    private int mJyBuySearchCc = 0;//行情键盘和交易键盘之间是否有层叠

    /**
     * When 1, old-style rows widen the name column and narrow the other cells.
     */
    private int mSeniorEditionFlag = 0;  //是否高级版

    /**
     * Sizes and colours load first so that the values are ready before any view is built. The
     * history is read here, before InitView has made an adapter, so at this point only the list is
     * filled.
     */
    public tdxWebJySearchGgView(Context context) {
        super(context);
        LoadXtFontAndEdgeSet();
        LoadXtColorSet();
        // The record store must exist before getSearchHistoryRecords reads from it below.
        mSearchGgRecord = new SearchGgRecord(context);
        if (null == mtdxSessionMgrProtocol)
            mtdxSessionMgrProtocol = tdxTx.mtdxTxEngine
                    .GetSessionMgrProtocol();
        // The list has to exist before getSearchHistoryRecords, because that method clears it and
        // then appends to it.
        mGpxxList = new ArrayList<XGgpxx>();

        // mPyxgListAdapter is still null here, so the refresh at the end of the loader is skipped.
        // The adapter built later in InitView reads the already-filled list.
        getSearchHistoryRecords();

        mSeniorEditionFlag = tdxAppFuncs.getInstance().GetSeniorEditionFlag();//是否高级版
    }

    /**
     * Every value follows one pattern: a design size from tdxSizeSetV2 times the vertical rate for
     * heights or the horizontal rate for widths and margins, cast to int. Fonts go through
     * GetFontSize1080. For example, a design height of 120 with a vertical rate of 0.5 gives 60
     * px, and any fraction is dropped by the cast.
     */
    protected void LoadXtFontAndEdgeSet() {
        mTitleFont = tdxAppFuncs.getInstance().GetFontSize1080(
                tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font"));
        mTitleBarHeight = (int) (tdxSizeSetV2.getInstance().GetTopBarEdge(
                "Height") * tdxAppFuncs.getInstance().GetVRate());
        mTitleBarIconWidth = (int) (tdxSizeSetV2.getInstance().GetTopBarEdge(
                "IconX") * tdxAppFuncs.getInstance().GetHRate());
        mTitleBarIconHeight = (int) (tdxSizeSetV2.getInstance().GetTopBarEdge(
                "IconY") * tdxAppFuncs.getInstance().GetVRate());
        mTitleBarEdge = (int) (tdxSizeSetV2.getInstance().GetTopBarEdge("Edge") * tdxAppFuncs
                .getInstance().GetHRate());

        mSearchHeight = (int) (tdxSizeSetV2.getInstance().GetSearchEdge(
                "Height") * tdxAppFuncs.getInstance().GetVRate());
        mSearchFont = tdxAppFuncs.getInstance().GetFontSize1080(
                tdxSizeSetV2.getInstance().GetSearchEdge("Font"));
        mEdge_RL = (int) (tdxSizeSetV2.getInstance().GetSearchEdge("Edge") * tdxAppFuncs
                .getInstance().GetHRate());

        mSearch_HistoryHeight = (int) (tdxSizeSetV2.getInstance()
                .GetSearch_historyEdge("Height1") * tdxAppFuncs.getInstance()
                .GetVRate());
        mSearch_HistoryFont = tdxAppFuncs.getInstance().GetFontSize1080(
                tdxSizeSetV2.getInstance().GetSearch_HistoryFontInfo("Font1"));

        // Row font sizes for the old row builder. mGpAddedFont is also used when an old-style add
        // button turns into the "added" label.
        mGpNameFont = tdxAppFuncs.getInstance().GetFontSize1080(
                tdxSizeSetV2.getInstance().GetSearch_HistoryFontInfo("Font2"));
        mGpCodeFont = tdxAppFuncs.getInstance().GetFontSize1080(
                tdxSizeSetV2.getInstance().GetSearch_HistoryFontInfo("FontCode1"));
        mGpMarketFont = tdxAppFuncs.getInstance().GetFontSize1080(
                tdxSizeSetV2.getInstance().GetSearch_HistoryFontInfo("FontType"));
        mGpAddedFont = tdxAppFuncs.getInstance().GetFontSize1080(
                tdxSizeSetV2.getInstance().GetSearch_HistoryFontInfo("FontAdded"));
        // Runs in the constructor body, which comes after field initialisers, so the configured
        // hint (or this default) replaces the initial value given where mJySearchDialogHintTxt is
        // declared.
        mJySearchDialogHintTxt = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYSEARCHHINTTXT", " 请输入股票代码/首字母");
        mRightImgWidth = tdxAppFuncs.getInstance().GetValueByVRate(25);
        mSYSKEYBOARD = tdxAppFuncs.getInstance().GetQsCfgIntFrame("SYSKEYBOARD", 0);
        mJyBuySearchCc = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYBUYSEARCHCC", 0);
        // Top margin of the input row in the old layout.
        mSearchMargin = (int) (tdxSizeSetV2.getInstance().GetSearchEdge("SearchMHeight") * tdxAppFuncs
                .getInstance().GetVRate());
    }

    /**
     * Colours for the history rows and for the quick-search text. Both row builders read the
     * mGp*Color fields set here.
     */
    protected void LoadXtColorSet() {
        mSearch_textColor_sel = tdxColorSetV2.getInstance().GetSearchColor(
                "QuickTxtColor2");
        mSearch_textColor_unsel = tdxColorSetV2.getInstance().GetSearchColor(
                "QuickTxtColor1");
        mBackColor_sel = tdxColorSetV2.getInstance()
                .GetSearch_HistoryColor("BackColor_Sel");
        mAddedTxtColor = tdxColorSetV2.getInstance().GetSearch_HistoryColor(
                "AddedTxtColor");
        mGpNameColor = tdxColorSetV2.getInstance().GetSearch_HistoryColor(
                "TxtColor");
        mGpCodeColor = tdxColorSetV2.getInstance().GetSearch_HistoryColor(
                "SubTxtColor");
        mGpMarketColor = tdxColorSetV2.getInstance().GetSearch_HistoryColor(
                "TypeTxtColor");
        mBackColor = tdxColorSetV2.getInstance().GetSearch_HistoryColor(
                "BackColor");
    }

    @Override
    public View InitView(Handler handler, Context context) {
        // The base setup runs first. The methods below use mContext and mHandler from the base
        // class.
        super.InitView(handler, context);
        FrameLayout Frame = new FrameLayout(context);
        int nHideZxgBtnFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("TRADESEARCHHIDEZXGBTN", 0);
        // Add-button height is 60 design units by default. A proxy value of at least 20 replaces
        // it. For example, with a vertical rate of 1.5, a proxy value of 40 gives 60 px, while a
        // value of 10 is ignored and the height stays 90 px.
        mPicH = (int) (tdxAppFuncs.getInstance().GetVRate() * 60);
        int nJyPicH = tdxAppFuncs.getInstance().tdxQsJyProxy(mContext, "JY_SEARCH_PIC_H", "", null);
        if (nJyPicH >= 20) {
            mPicH = (int) (nJyPicH * tdxAppFuncs.getInstance().GetVRate());
        }

        // Only the value 2 selects the new layout. The adapter's getView reads the same key to
        // choose the row builder, so rows match the layout that was built.
        if (nHideZxgBtnFlag == 2) {
            initNewView(context, Frame);
        } else {
            initOldView(context, Frame);
        }

        return Frame;
    }

    // 新版查询页面
    public void initNewView(Context context, FrameLayout Frame) {
        // The new layout stacks the title bar, the input row, a 10-unit divider strip and the list
        // container. It has no history caption zone, so mLayoutTjxgZone stays null and onNotify
        // checks it before use.
        LinearLayout wLinerLayout = new LinearLayout(mContext);
        wLinerLayout.setOrientation(LinearLayout.VERTICAL);
        int defaultBackColor = tdxColorSetV2.getInstance().GetSearch_HistoryColor("BackColor");
        wLinerLayout.setBackgroundColor(defaultBackColor);
        Frame.addView(wLinerLayout);
        // The frame becomes the shown view. ShowEditKeyBoard later casts GetShowView back to
        // FrameLayout, so this has to be the frame.
        SetShowView(Frame);

        RelativeLayout layoutTopText = new RelativeLayout(context);
        LinearLayout layoutInput = new LinearLayout(context);
        LinearLayout lvContent = new LinearLayout(context);

        RelativeLayout.LayoutParams lpTopText = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTitleBarHeight);
        LinearLayout.LayoutParams lpInput = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lpViewContent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The input's RIGHT_OF rule is added further down, once the magnifier icon has a generated
        // id.
        RelativeLayout.LayoutParams lpEditDM = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mSearchHeight);
        lpEditDM.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutTopText.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
        layoutTopText.setId(DIALOG_TITLE);
        layoutTopText.setLayoutParams(lpTopText);
        layoutInput.setBackgroundColor(tdxColorSetV2.getInstance().GetSearchColor("NewBackColor"));
        layoutInput.setId(DIALOG_TOP);
        layoutInput.setLayoutParams(lpInput);
        layoutInput.setPadding(0, tdxAppFuncs.getInstance().GetValueByVRate(11.52f), 0, tdxAppFuncs.getInstance().GetValueByVRate(11.52f));
        layoutInput.setGravity(Gravity.CENTER_VERTICAL);
        lvContent.setId(DIALOG_LIST);
        lvContent.setLayoutParams(lpViewContent);

        LinearLayout layoutLine = new LinearLayout(context);
        layoutLine.setBackgroundColor(tdxColorSetV2.getInstance().GetSearchColor("DivideColor"));
        layoutLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(10)));

        wLinerLayout.addView(layoutTopText);
        wLinerLayout.addView(layoutInput);
        wLinerLayout.addView(layoutLine);
        wLinerLayout.addView(lvContent);

        // 设置左侧的返回按钮
        RelativeLayout.LayoutParams lpBack = new RelativeLayout.LayoutParams(mTitleBarIconWidth, mTitleBarIconHeight);
        lpBack.leftMargin = mTitleBarEdge;
        lpBack.addRule(RelativeLayout.CENTER_VERTICAL);
        lpBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tdxImageButton btnBack = new tdxImageButton(mContext);
        btnBack.SetResName("img_back", "img_back");
        btnBack.setImgPadding((int) (0 * tdxAppFuncs.getInstance().GetHRate()),
                (int) (15 * tdxAppFuncs.getInstance().GetHRate()), (int) (15 * tdxAppFuncs.getInstance().GetHRate()),
                (int) (15 * tdxAppFuncs.getInstance().GetHRate()));
        layoutTopText.addView(btnBack, lpBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener hears about the back press before the exit notification is sent.
                if (null != mSelGgListener) {
                    mSelGgListener.onBackBtn();
                }
                //发送广播，退出当前页面
                tdxAppFuncs.getInstance().SendSubscribeNotification("TOP_LAYOUT_EXIT", "ExitView");
            }
        });

        // 输入框背景
        GradientDrawable wEditBack = new GradientDrawable();
        wEditBack.setShape(GradientDrawable.RECTANGLE);
        wEditBack.setColor(tdxColorSetV2.getInstance().GetSearchColor("SearchBackColor"));
        wEditBack.setCornerRadius(15);

        // 搜索框容器
        RelativeLayout editLayout = new RelativeLayout(context);
        editLayout.setBackgroundDrawable(wEditBack);
        // Width of the rounded search box: 391.68 design units scaled by the vertical rate.
        RelativeLayout.LayoutParams lpEditLayout = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(391.68f), mSearchHeight);
        // 添加margin
        lpEditLayout.setMargins((int) (19.2f * tdxAppFuncs.getInstance().GetHRate()), 0, 0, 0);
        editLayout.setLayoutParams(lpEditLayout);
        // 确认按钮容器
        LinearLayout searchBtn = new LinearLayout(context);
        LinearLayout.LayoutParams lpSearchBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mSearchHeight);
        lpSearchBtn.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(11.52f), 0, 0, 0);
        searchBtn.setLayoutParams(lpSearchBtn);
        searchBtn.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lpEnter = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView enterText = new TextView(mContext);
        // Handles the enter button in the new layout. Checks run in a fixed order: the four
        // foreign-market flags first, then numeric input by length, then non-numeric input. Each
        // branch either hands the code on or shows a toast, and some branches also clear the
        // field.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text drives every check below, and the listener receives the trimmed
                // text.
                String strCurrentCode = mEditDM.getText().toString().trim();
                if (null != mViewFlag && null != mEditDM) {
                    // These four flags skip CheckGpdmView: any non-empty text goes straight to the
                    // listener with set code -1 and no name. onNotify sends their lookups through
                    // QueryOtherOutside.
                    if (mViewFlag.equals("TM_JPMR") || mViewFlag.equals("TM_AUMR") || mViewFlag.equals("TM_UKMR") || mViewFlag.equals("TM_SGMR")) {
                        if (mEditDM.getText().toString().length() == 0) {
                            ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码不能为空,请输入代码"));
                        } else {
                            if (mSelGgListener != null) {
                                mSelGgListener.onSelGg(-1, mEditDM.getText().toString().trim(), "");
                            }
                        }
                        return;
                    }
                }

                if (tdxStaticFuns.CheckTextIsNum(strCurrentCode)) {
                    if (null != mEditDM) {
                        // Five or six digits are treated as a complete code. For example, "600000"
                        // with TM_PTMR reaches CheckGpdmView, while "00700" with TM_PTMR gets the
                        // wrong-market toast and the field is cleared.
                        if (strCurrentCode.length() == 6 || strCurrentCode.length() == 5) {
                            // All-zero codes are turned away before any flag rule is applied.
                            if (strCurrentCode.equals("000000") || strCurrentCode.equals("00000")) {
                                ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码不存在，请重新输入"));
                                mEditDM.setText("");
                                return;
                            }
                            if (!TextUtils.isEmpty(mViewFlag)){

                                // These buy flags accept only six-digit codes.
                                if (mViewFlag.equals("TM_PTMR") || mViewFlag.equals("TM_RZMR") || mViewFlag.equals("TM_ZXRZMR") || mViewFlag.equals("TM_DBPMR")) {
                                    if (strCurrentCode.length() == 6){
                                        CheckGpdmView(-1, mEditDM.getText().toString().trim(),"");
                                    } else {
                                        ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("业务类型错误(只支持沪深市场)"));
                                        mEditDM.setText("");
                                    }
                                    return ;
                                }

                                // These flags accept only five-digit codes.
                                if (mViewFlag.equals("TM_GGTMR") || mViewFlag.equals("TM_ASGTMR") || mViewFlag.equals("TM_GHGTMR")) {
                                    if (strCurrentCode.length() == 5){
                                        CheckGpdmView(-1, mEditDM.getText().toString().trim(),"");
                                    } else {
                                        ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("业务类型错误(此业务针对港股通)"));
                                        mEditDM.setText("");
                                    }
                                    return ;
                                }
                            }

                            // Flags with no length rule, or an empty mViewFlag, reach the generic
                            // check with set code -1.
                            CheckGpdmView(-1, mEditDM.getText().toString().trim(), "");
                        } else if(mViewFlag != null && ( mViewFlag.equals("TM_TGMR") || mViewFlag.equals(tgbuy) ) && mEditDM != null ) {
                            if (null != mSelGgListener) {
                                mSelGgListener.onSelGg(-1, mEditDM.getText().toString().trim(), "");
                            }
                        }else {
                            // In XG mode, short Hong Kong codes are padded. For example, "700"
                            // with TM_GGMR becomes "00700", which passes the five-digit rule in
                            // CheckGpdmView.
                            if (tdxAppFuncs.getInstance().IsXGMode() && (mViewFlag.equals("TM_GGMR") || mViewFlag.equals(ggbuy))) {
                                String strCode = CoverGgdm(strCurrentCode);
                                CheckGpdmView(-1, strCode,"");
                            } else {
                                ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码有误，请重新输入"));
                                mEditDM.setText("");
                            }
                            return;
                        }
                    }
                } else {
                    // 交易是否屏蔽代码搜索逻辑
                    if (null != mEditDM && mEditDM.getText().toString().length() != 0) {
                        if (tdxAppFuncs.getInstance().IsXGMode()) {
                            CheckGpdmView(-1, mEditDM.getText().toString().trim(), "");
                        } else {
                            ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("只能输入股票代码"));
                        }
                    } else if (mEditDM.getText().toString().length() == 0) {
                        ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码不能为空,请输入代码"));
                    }
                }
            }
        });

        enterText.setText(tdxAppFuncs.getInstance().ConvertJT2FT("进入"));
        enterText.setTextColor(tdxColorSetV2.getInstance().GetSearchColor("ButtonTxtColor"));
        enterText.setGravity(Gravity.CENTER);
        searchBtn.addView(enterText, lpEnter);

        tdxTextView titleText = new tdxTextView(context, 1);
        titleText.setId(ID_TITLE);
        titleText.setText(tdxAppFuncs
                .getInstance().ConvertJT2FT("股票查询"));
        titleText.setTextSize(mTitleFont);
        titleText.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
        RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutTopText.addView(titleText, textLp);

        // 设置放大镜ImageView
        ImageView etImgSearch = new ImageView(context);
        etImgSearch.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("jy_search"));
        etImgSearch.setId(View.generateViewId());
        int imgSize = tdxAppFuncs.getInstance().GetValueByVRate(17.92f);
        RelativeLayout.LayoutParams lpSearch = new RelativeLayout.LayoutParams(imgSize, imgSize);
        lpSearch.setMarginStart(tdxAppFuncs.getInstance().GetValueByVRate(7.68f));
        lpSearch.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpSearch.addRule(RelativeLayout.CENTER_VERTICAL);
        etImgSearch.setLayoutParams(lpSearch);
        editLayout.addView(etImgSearch);
        lpEditDM.addRule(RelativeLayout.RIGHT_OF, etImgSearch.getId());

        // 搜索框
        mEditDM = new tdxEditText(context, this, mHandler);
        mEditDM.SetIsKbBottom(false);
        mEditDM.setId(DIALOG_DM);
        if (tdxAppFuncs.getInstance().FindTdxItemInfoByKey("tdxWeexKeyBoard") != null) {
            mEditDM.SetKeyBoardType(8);
        } else {
            mEditDM.SetKeyBoardType(1);
        }
        mEditDM.setTextColor(tdxColorSetV2.getInstance().GetSearchColor("NewTxtColor"));
        mEditDM.setTextSize(mSearchFont);
        mEditDM.setHint(tdxAppFuncs.getInstance().ConvertJT2FT(mJySearchDialogHintTxt));
        mEditDM.setHintTextColor(tdxColorSetV2.getInstance().GetSearchColor("NewNoteTxtColor"));
        mEditDM.SetTdxLen(11);
        mEditDM.SetNoBackGround();
        mEditDM.setBackGroundNull();
        mEditDM.SetTdxType(0);
        mEditDM.setInputType(InputType.TYPE_CLASS_TEXT);
        mEditDM.setGravity(Gravity.CENTER_VERTICAL);
        mEditDM.setLayoutParams(lpEditDM);
        editLayout.addView(mEditDM);

        // 删除编辑按钮
        delImg = new ImageView(context);
        // Hidden until onNotify finds text in the field.
        delImg.setVisibility(View.GONE);
        delImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("jy_search_clear"));
        delImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditDM.setText("");
            }
        });
        RelativeLayout.LayoutParams lpDel = new RelativeLayout.LayoutParams(imgSize, imgSize);
        lpDel.setMarginEnd(tdxAppFuncs.getInstance().GetValueByVRate(7.68f));
        lpDel.addRule(RelativeLayout.CENTER_VERTICAL);
        lpDel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        delImg.setLayoutParams(lpDel);
        editLayout.addView(delImg);

        // 添加到总容器中
        layoutInput.addView(editLayout);
        layoutInput.addView(searchBtn);

        // The new layout attaches the keyboard with false in every case, unlike initOldView, which
        // chooses by config.
        tdxAppFuncs.getInstance().GetTdxKeyBoard().SetSetKeyBoardTopEditByDialog(mEditDM, Frame, false);

        // Each row handles its own clicks with the index it was built for, and there is no
        // item-click listener, so the ViewStub header does not shift which entry a tap selects.
        final ListView lvRecord = new ListView(mContext);
        mPyxgListAdapter = new WebPyxgListAdapter();
        lvRecord.setVerticalFadingEdgeEnabled(false);
        lvRecord.setVerticalScrollBarEnabled(false);
        lvRecord.addHeaderView(new ViewStub(mContext));
        lvRecord.setAdapter(mPyxgListAdapter);
        // New-style rows draw their own inset bottom line, so the list divider is turned off.
        lvRecord.setDivider(null);// 不使用默认的分隔线
        lvContent.addView(lvRecord, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        lvRecord.setBackgroundColor(defaultBackColor);
    }

    /**
     * The old layout stacks the title bar, the input row (pushed down by mSearchMargin), the
     * history caption zone kept in mLayoutTjxgZone, and the list. onNotify hides the caption zone
     * while results are shown and shows it again for history.
     */
    public void initOldView(Context context, FrameLayout Frame) {
        LinearLayout wLinerLayout = new LinearLayout(mContext);
        wLinerLayout.setOrientation(LinearLayout.VERTICAL);
        int defaultBackColor = tdxColorSetV2.getInstance().GetSearch_HistoryColor("BackColor");
        wLinerLayout.setBackgroundColor(defaultBackColor);
        Frame.addView(wLinerLayout);
        SetShowView(Frame);


        LinearLayout layoutTopText = new LinearLayout(context);
        LinearLayout layoutInput = new LinearLayout(context);
        mLayoutTjxgZone = new LinearLayout(context);
        LinearLayout lvContent = new LinearLayout(context);
        LinearLayout.LayoutParams lpTopText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTitleBarHeight);
        // Input row height is 1.1 times the dialog top height. For example, 100 px gives 110 px.
        LinearLayout.LayoutParams lpInput = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (tdxAppFuncs.getInstance().GetDlgTopHeight() * 1.1f));
        lpInput.setMargins(0, mSearchMargin, 0, 0);
        LinearLayout.LayoutParams lpTjxg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(45));
        // The caption zone is 45 units high with an 8-unit left margin.
        lpTjxg.setMargins((int) (tdxAppFuncs.getInstance().GetHRate() * 8), 0, 0, 0);
        LinearLayout.LayoutParams lpViewContent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lpEditDM = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mSearchHeight);
        lpEditDM.setMargins(0, 0, 0, 0);
        lpEditDM.gravity = Gravity.CENTER_VERTICAL;

        layoutTopText.setOrientation(LinearLayout.HORIZONTAL);
        layoutTopText.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
        layoutTopText.setId(DIALOG_TITLE);
        layoutTopText.setLayoutParams(lpTopText);
        layoutInput.setBackgroundColor(tdxColorSetV2.getInstance().GetSearchColor("BackColor"));
        layoutInput.setId(DIALOG_TOP);
        layoutInput.setLayoutParams(lpInput);
        layoutInput.setPadding((int) (tdxAppFuncs.getInstance().GetVRate() * 1), 0, (int) (tdxAppFuncs
                .getInstance().GetVRate() * 1), 0);
        mLayoutTjxgZone.setOrientation(LinearLayout.VERTICAL);
        mLayoutTjxgZone.setId(DIALOG_VIEW);
        mLayoutTjxgZone.setBackgroundColor(mBackColor);
        mLayoutTjxgZone.addView(CreateTitleView());
        mLayoutTjxgZone.setLayoutParams(lpTjxg);
        lvContent.setId(DIALOG_LIST);
        lvContent.setLayoutParams(lpViewContent);

        wLinerLayout.addView(layoutTopText);
        wLinerLayout.addView(layoutInput);
        wLinerLayout.addView(mLayoutTjxgZone);
        wLinerLayout.addView(lvContent);

        // 设置左侧的返回按钮
        LinearLayout.LayoutParams lpBack = new LinearLayout.LayoutParams(mTitleBarIconWidth, mTitleBarIconHeight);
        lpBack.leftMargin = mTitleBarEdge;
        lpBack.gravity = Gravity.CENTER_VERTICAL;
        tdxImageButton btnBack = new tdxImageButton(mContext);
        btnBack.SetResName("img_back", "img_back");
        btnBack.setImgPadding((int) (0 * tdxAppFuncs.getInstance().GetHRate()),
                (int) (20 * tdxAppFuncs.getInstance().GetHRate()), (int) (20 * tdxAppFuncs.getInstance().GetHRate()),
                (int) (20 * tdxAppFuncs.getInstance().GetHRate()));
        layoutTopText.addView(btnBack, lpBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mSelGgListener) {
                    mSelGgListener.onBackBtn();
                }

                //发送广播，退出当前页面
                tdxAppFuncs.getInstance().SendSubscribeNotification("TOP_LAYOUT_EXIT", "ExitView");
            }
        });

        RelativeLayout layoutLine = new RelativeLayout(context);
        LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mSearchHeight);
        lpLine.setMargins((int) (tdxAppFuncs.getInstance().GetHRate() * 10), (int) (tdxAppFuncs.getInstance().GetHRate() * 0), (int) (tdxAppFuncs.getInstance().GetHRate() * 10), 0);
        layoutLine.setLayoutParams(lpLine);
        // 添加中间输入框部分

        // 右边的 进入
        RelativeLayout layoutSearchBtn = new RelativeLayout(context);
        RelativeLayout.LayoutParams lpSearchBtn = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, mSearchHeight);
        lpSearchBtn.setMargins(0, 0, 0, 0);
        lpSearchBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lpSearchBtn.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutSearchBtn.setLayoutParams(lpSearchBtn);
        layoutSearchBtn.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams lpEnter = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView enterText = new TextView(mContext);
        // Handles the enter button in the old layout. It applies the same checks in the same order
        // as the new layout's handler, with one extra config-gated case for input that is not five
        // or six digits.
        layoutSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strCurrentCode = mEditDM.getText().toString().trim();

                if (null != mViewFlag){
                    // Foreign-market flags hand any non-empty text straight to the listener,
                    // without CheckGpdmView.
                    if (mViewFlag != null && mEditDM != null && (mViewFlag.equals("TM_JPMR") || mViewFlag.equals("TM_AUMR") || mViewFlag.equals("TM_UKMR") || mViewFlag.equals("TM_SGMR")) ) {
                        if (mEditDM.getText().toString().length() == 0) {
                            ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码不能为空,请输入代码"));
                        } else {
                            if (mSelGgListener != null) {
                                mSelGgListener.onSelGg(-1, mEditDM.getText().toString().trim(), "");
                            }
                        }
                        return ;
                    }
                }

                if (tdxStaticFuns.CheckTextIsNum(strCurrentCode)) {
                    if (null != mEditDM) {
                        // Lengths 5 and 6 follow the same all-zero, A-share and Hong Kong Connect
                        // rules as in the new layout.
                        if (strCurrentCode.length() == 6 || strCurrentCode.length() == 5) {
                            if (strCurrentCode.equals("000000") || strCurrentCode.equals("00000")) {
                                ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码不存在，请重新输入"));
                                mEditDM.setText("");
                                return;
                            }
                            if (!TextUtils.isEmpty(mViewFlag)){

                                if (mViewFlag.equals("TM_PTMR") || mViewFlag.equals("TM_RZMR") || mViewFlag.equals("TM_ZXRZMR") || mViewFlag.equals("TM_DBPMR")) {
                                    if (strCurrentCode.length() == 6){
                                        CheckGpdmView(-1, mEditDM.getText().toString().trim(),"");
                                    } else {
                                        ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("业务类型错误(只支持沪深市场)"));
                                        mEditDM.setText("");
                                    }
                                    return ;
                                }

                                if (mViewFlag.equals("TM_GGTMR") || mViewFlag.equals("TM_ASGTMR") || mViewFlag.equals("TM_GHGTMR")) {
                                    if (strCurrentCode.length() == 5){
                                        CheckGpdmView(-1, mEditDM.getText().toString().trim(),"");
                                    } else {
                                        ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("业务类型错误(此业务针对港股通)"));
                                        mEditDM.setText("");
                                    }
                                    return ;
                                }
                            }

                            CheckGpdmView(-1, mEditDM.getText().toString().trim(),"");
                        } else if(mViewFlag != null && ( mViewFlag.equals("TM_TGMR") || mViewFlag.equals(tgbuy) ) && mEditDM != null ) {
                            if (null != mSelGgListener) {
                                mSelGgListener.onSelGg(-1, mEditDM.getText().toString().trim(), "");
                            }
                        }else {
                            // 配置开启时，输入特定代码打开测试页面
                            if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("XCSDKPERMISSIONFLAG", 0) == 1
                                    && strCurrentCode.equals("05550001234")) {
                                Intent intent = new Intent();
                                String strTaapiSDKPath = tdxAppFuncs.getInstance().GetRootView()
                                        .GetLocalFile("taapi.xml", "xml");
                                try {
                                    intent.putExtra("path",strTaapiSDKPath);
                                    Class c = Class.forName("com.example.testactivity.TaapiMainActivity");
                                    intent.setClass(tdxAppFuncs.getInstance().getMainActivity(), c);

                                    tdxAppFuncs.getInstance().getMainActivity().startActivityForResult(intent, 138);
                                    if (mEditDM != null) {
                                        mEditDM.setText("");
                                    }
                                    return ;
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }


                            // In XG mode, Hong Kong buys pad short codes through CoverGgdm. Every
                            // other case gets the "wrong code" toast and the field is cleared.
                            if (tdxAppFuncs.getInstance().IsXGMode() && (mViewFlag.equals("TM_GGMR") || mViewFlag.equals(ggbuy))) {
                                String strCode = CoverGgdm(strCurrentCode);
                                CheckGpdmView(-1, strCode,"");
                            } else {
                                ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码有误，请重新输入"));
                                mEditDM.setText("");
                            }

                        }
                    }
                } else {
                    // 交易是否屏蔽代码搜索逻辑
                    if (null != mEditDM && mEditDM.getText().toString().length() != 0) {
                        if (tdxAppFuncs.getInstance().IsXGMode()){
                            CheckGpdmView(-1, mEditDM.getText().toString().trim(),"");
                        }else {
                            ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("只能输入股票代码"));
                        }
                    } else if (mEditDM.getText().toString().length() == 0) {
                        ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码不能为空,请输入代码"));
                    }
                }
            }
        });

        enterText.setText(tdxAppFuncs.getInstance().ConvertJT2FT("进入"));
        enterText.setTextColor(Color.WHITE);
        enterText.setGravity(Gravity.CENTER);
        layoutSearchBtn.addView(enterText, lpEnter);
        // The old-style enter button uses white text on the gpss_button drawable.
        layoutSearchBtn.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("gpss_button"));
        // 添加中间标题内容
        LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(
                tdxAppFuncs.getInstance().GetWidth() - (int) (tdxAppFuncs.getInstance().GetHRate() * 100),
                LinearLayout.LayoutParams.MATCH_PARENT);
        lpText.setMargins(layoutTopText.getWidth() - btnBack.getWidth() - mTitleBarEdge, 0, 0, 0);
        tdxTextView titleText = new tdxTextView(context, 1);
        titleText.setId(ID_TITLE);
        titleText.setText(tdxAppFuncs
                .getInstance().ConvertJT2FT("股票查询"));
        titleText.setTextSize(mTitleFont);
        titleText.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
        titleText.setLayoutParams(lpText);
        layoutTopText.addView(titleText, lpText);

        // Same input setup as the new layout, except it uses the search_edit drawable and a
        // 60-unit left padding to leave room inside the box.
        mEditDM = new tdxEditText(context, this, mHandler);
        mEditDM.SetIsKbBottom(false);
        mEditDM.setId(DIALOG_DM);
        if (tdxAppFuncs.getInstance().FindTdxItemInfoByKey("tdxWeexKeyBoard") != null) {
            mEditDM.SetKeyBoardType(8);
        } else {
            mEditDM.SetKeyBoardType(1);
        }

        mEditDM.setTextColor(tdxColorSetV2.getInstance().GetSearchColor("TxtColor"));
        mEditDM.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("search_edit"));
        mEditDM.setPadding((int) (tdxAppFuncs.getInstance().GetHRate() * 60), 0, 0, 0);
        mEditDM.setTextSize(mSearchFont);
        mEditDM.setHint(tdxAppFuncs.getInstance().ConvertJT2FT(mJySearchDialogHintTxt));
        mEditDM.setHintTextColor(tdxColorSetV2.getInstance().GetSearchColor("NoteTxtColor"));
        mEditDM.SetTdxLen(11);
        mEditDM.SetNoBackGround();
        mEditDM.SetTdxType(0);
        mEditDM.setInputType(InputType.TYPE_CLASS_TEXT);
        mEditDM.setGravity(Gravity.CENTER_VERTICAL);
        mEditDM.setLayoutParams(lpEditDM);
        layoutLine.addView(mEditDM);
        layoutLine.addView(layoutSearchBtn);

        layoutInput.addView(layoutLine);


        // The keyboard flag is false only when a tdxWeexKeyBoard item exists and JYBUYSEARCHCC is
        // 1. ShowEditKeyBoard repeats this rule, so showing the keyboard again keeps the same
        // mode.
        if (tdxAppFuncs.getInstance().FindTdxItemInfoByKey("tdxWeexKeyBoard") != null && mJyBuySearchCc == 1)
        {
            tdxAppFuncs.getInstance().GetTdxKeyBoard().SetSetKeyBoardTopEditByDialog(mEditDM, Frame, false);
        }
        else
        {
            tdxAppFuncs.getInstance().GetTdxKeyBoard().SetSetKeyBoardTopEditByDialog(mEditDM, Frame, true);
        }

        final ListView lvRecord = new ListView(mContext);

        mPyxgListAdapter = new WebPyxgListAdapter();
        lvRecord.setVerticalFadingEdgeEnabled(false);
        lvRecord.setVerticalScrollBarEnabled(false);
        lvRecord.addHeaderView(new ViewStub(mContext));
        lvRecord.setAdapter(mPyxgListAdapter);
        // Old-style rows draw no line of their own, so the list supplies a one-unit divider in
        // DivideColor.
        lvRecord.setDivider(new ColorDrawable(tdxColorSetV2.getInstance().GetSearch_HistoryColor("DivideColor")));
        lvRecord.setDividerHeight(tdxAppFuncs.getInstance().GetValueByVRate(1));
        lvContent.addView(lvRecord, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        lvRecord.setBackgroundColor(defaultBackColor);
    }

    /**
     * Builds the dialog once, with InitView as its content, and reuses it on later calls.
     * Dismissing it runs ExitView. The window is full-screen and opaque. The isShowing check keeps
     * a second call from showing it again.
     */
    public void showDialog() {
        if (null == mDialog) {
            mDialog = new Dialog(tdxAppFuncs.getInstance().getMainActivity(),
                    tdxResourceUtil.getStyleId(mContext, "dialog_jylogin"));
            mDialog.setContentView(InitView(
                    tdxAppFuncs.getInstance().GetHandler(),
                    tdxAppFuncs.getInstance().getMainActivity()));

            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ExitView();
                }
            });

            Window dialogWindow = mDialog.getWindow();

            WindowManager.LayoutParams lParams = dialogWindow.getAttributes();
            lParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            lParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            lParams.alpha = 1.0f;
            dialogWindow.setAttributes(lParams);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void OnHqRec(int nSuccess, String szCommandName, String szJson,
                        String strParam, Object lparam) {
        // Only successful replies to the two lookup commands change the list. Every reply, handled
        // or not, is still passed to the base class at the end.
        if (nSuccess == 0
                && (szCommandName.equals("HQREQ_FPPHREQ") || szCommandName
                .equals("HQREQ_MPFINDSYMBOL"))) {
            try {
                // The reply is an array whose elements are themselves JSON array strings. Index 0
                // is the set code, 1 the code, 2 the name and 4 the address. Index 3 is not read.
                JSONArray jsonArray = new JSONArray(szJson);
                mGpxxList.clear();
                // BUYSEARCHFILTER is a comma-separated list of set codes to leave out. For
                // example, "5,7" drops results whose set code is 5 or 7. An empty value keeps
                // every result.
                String strFilter = tdxAppFuncs.getInstance().GetQsCfgStringFrame("BUYSEARCHFILTER", "");
                List<String> mFilterList = new ArrayList<String>();
                if (!TextUtils.isEmpty(strFilter)) {
                    mFilterList = Arrays.asList(strFilter.split(","));
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray records = new JSONArray(jsonArray.getString(i));
                    XGgpxx xGgpxx = new XGgpxx();
                    xGgpxx.nSetCode = records.getInt(0);
                    xGgpxx.mStrCode = records.getString(1);
                    xGgpxx.mStrName = records.getString(2);
                    xGgpxx.nADDR = records.getInt(4);

                    // The set code is compared as its decimal string, so filter entries must be
                    // written the same way.
                    if (!mFilterList.contains(String.valueOf(xGgpxx.nSetCode))){
                        mGpxxList.add(xGgpxx);
                    }
                }
                // The adapter shows this list while mbSearchResult is true, which onNotify sets
                // before it sends the lookup.
                mPyxgListAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.OnHqRec(nSuccess, szCommandName, szJson, strParam, lparam);
    }

    /**
     * Reads the history from the record store: a ';'-separated string under 9226 and an entry
     * count under 9225. Entry i takes the three fields starting at index 3i+1: set code, code and
     * name. Index 0 is not read. For example, a count of 2 with fields [?, "1", "600000", "A",
     * "0", "000001", "B"] gives (1, 600000, A) and (0, 000001, B).
     */
    protected void getSearchHistoryRecords() {
        String[] arrHistory = mSearchGgRecord.GetJavaViewInfo(
                9226).split(";");
        int  nCount = Integer
                .parseInt(mSearchGgRecord
                        .GetJavaViewInfo(9225));
        mGpxxList.clear();
        for (int i = 0; i < nCount; i++) {
            XGgpxx xGgpxx = new XGgpxx();
            xGgpxx.mStrName = arrHistory[i * 3 + 3];
            xGgpxx.mStrCode = arrHistory[3 * i + 2];
            try {
                // A set code that cannot be parsed is skipped silently, and nSetCode keeps the
                // value XGgpxx starts with.
                xGgpxx.nSetCode = Integer
                        .parseInt(arrHistory[i * 3 + 1]);
            } catch (Exception e) {
            }
            // The address is not part of the history string. It is looked up again from stored
            // preferences for the set code and code pair.
            xGgpxx.nADDR = SharedPreferencesFunc
                    .GetStockRecordAddr(mContext, xGgpxx.nSetCode,
                            xGgpxx.mStrCode);
            mGpxxList.add(xGgpxx);
        }
        // The adapter is refreshed only once it exists. The constructor's call comes before
        // InitView creates it.
        if (null != mPyxgListAdapter)
            mPyxgListAdapter.notifyDataSetChanged();
    }

    /**
     * Caption row shown above the history in the old layout, in the history note colour and a
     * 35-unit font.
     */
    protected View CreateTitleView() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setBackgroundColor(mBackColor);

        tdxZdyTextView text = new tdxZdyTextView(mContext);
        text.setText(tdxAppFuncs
                .getInstance().ConvertJT2FT("以下为历史查询记录"));
        text.setTextColor(tdxColorSetV2.getInstance().GetSearch_HistoryColor(
                "NoteTxtColor"));
        text.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(35.0f));
        text.setTextAlign(257);
        LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layout.addView(text, lpText);
        return layout;
    }

    /**
     * Builds one new-style row for entry nNo. It shows a market-type icon, the name at two fifths
     * of the screen width, the code to the right of the name, and at the right edge either an
     * "added" label or an add button. An inset 0.5-unit line is drawn at the bottom. Each call
     * creates a fresh view.
     */
    protected View CreateNewListItemView(final int nNo)
    {
        final XGgpxx gpxx =  mGpxxList.get(nNo);
        Context wContext = mContext;
        RelativeLayout wArbitrageItem = new RelativeLayout(wContext);
        wArbitrageItem.setBackgroundColor(mBackColor);//设置背景色
        // Blocking descendant focus lets the row itself take the tap that calls onClickItem.
        wArbitrageItem.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        int ArbitrageDataHeight = (int) (tdxSizeSetV2.getInstance()
                .GetSearch_historyEdge("Height2") * tdxAppFuncs.getInstance()
                .GetVRate());
        RelativeLayout.LayoutParams lpArbitrageItem = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ArbitrageDataHeight);
        wArbitrageItem.setLayoutParams(lpArbitrageItem);
        wArbitrageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem(nNo);
            }
        });

        int margins = tdxAppFuncs.getInstance().GetValueByVRate(19.2f);
        //股票类型图标
        ImageView ivStockIcon = new ImageView(mContext);
        ivStockIcon.setId(View.generateViewId());
        // The icon name comes from the same type string that old-style rows show as text.
        String strIconName = ToolUtil.convertStrTypeToImgName(tdxStaticFuns.GetKeyGuyTypeStr(mContext,gpxx.nSetCode,gpxx.mStrCode,gpxx.nADDR));
        ivStockIcon.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(strIconName));
        int nIconWidth = (int)(tdxSizeSetV2.getInstance()
                .GetSearch_historyEdge("iconW") * tdxAppFuncs.getInstance().GetHRate());
        int nIconHeight = (int)(tdxSizeSetV2.getInstance()
                .GetSearch_historyEdge("iconH") * tdxAppFuncs.getInstance().GetVRate());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nIconWidth,nIconHeight);
        params.setMarginStart(margins);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        ivStockIcon.setLayoutParams(params);
        wArbitrageItem.addView(ivStockIcon);

        //股票名
        TextView tvStockName = new TextView(mContext);
        tvStockName.setId(View.generateViewId());
        tvStockName.setText(gpxx.mStrName);

        // The name's font size is adjusted by ProcessTextSizeByStrLenASCII according to the length
        // of the name.
        tvStockName
                .setTextSize(tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(tdxAppFuncs
                                .getInstance().GetFontSize1080_JZ(
                                        tdxSizeSetV2.getInstance()
                                                .GetSearch_HistoryFontInfo("Font2")), gpxx.mStrName,
                        16));
        tvStockName.setTextColor(mGpNameColor);
        RelativeLayout.LayoutParams lpStockName = new RelativeLayout.LayoutParams(
                (int) (tdxAppFuncs.getInstance().GetWidth() / 2.5),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpStockName.addRule(RelativeLayout.CENTER_VERTICAL);
        lpStockName.addRule(RelativeLayout.RIGHT_OF, ivStockIcon.getId());
        int marginH = tdxAppFuncs.getInstance().GetValueByVRate(12.80f);
        lpStockName.setMarginStart(marginH);
        tvStockName.setLayoutParams(lpStockName);
        wArbitrageItem.addView(tvStockName);

        //股票Code
        TextView tvStockCode = new TextView(mContext);
        tvStockCode.setText(gpxx.mStrCode);
        tvStockCode.setTextSize(tdxAppFuncs
                .getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance()
                        .GetSearch_HistoryFontInfo("FontCode1")));
        tvStockCode.setTextColor(mGpCodeColor);
        tvStockCode.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(20), 0, 0, 0);
        RelativeLayout.LayoutParams lpStockCode = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpStockCode.addRule(RelativeLayout.CENTER_VERTICAL);
        lpStockCode.addRule(RelativeLayout.RIGHT_OF, tvStockName.getId());
        tvStockCode.setLayoutParams(lpStockCode);
        wArbitrageItem.addView(tvStockCode);

        float fontSise = tdxAppFuncs
                .getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance()
                        .GetSearch_HistoryFontInfo("FontAdded"));
        // A stock that is already in the watchlist when the row is built gets a fixed "added"
        // label and no button.
        if (tdxAppFuncs.getInstance().IsInZxg(gpxx.mStrCode,gpxx.nSetCode)){

            TextView tvAdded = new TextView(mContext);
            tvAdded.setText(tdxAppFuncs.getInstance().ConvertJT2FT("已添加"));
            tvAdded.setTextColor(mAddedTxtColor);
            tvAdded.setTextSize(fontSise);
            RelativeLayout.LayoutParams lpAdded = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpAdded.addRule(RelativeLayout.CENTER_VERTICAL);
            lpAdded.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpAdded.setMarginEnd(margins);

            wArbitrageItem.addView(tvAdded, lpAdded);

        } else {

            // The "added" label is laid out hidden at the same right-edge spot as the add button,
            // so a successful add can swap one for the other without rebuilding the row.
            final  TextView tvAdded = new TextView(mContext);
            tvAdded.setText(tdxAppFuncs.getInstance().ConvertJT2FT("已添加"));
            tvAdded.setTextColor(mAddedTxtColor);
            tvAdded.setTextSize(fontSise);
            tvAdded.setVisibility(View.GONE);

            //自选为+图标
            ImageView ivAddZxg = new ImageView(mContext);
            Drawable drawableAdd = tdxAppFuncs.getInstance().GetResDrawable("jy_addbtn_normal");
            ivAddZxg.setImageDrawable(drawableAdd);
            ivAddZxg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Membership is checked again on tap, so a stock added elsewhere after the row
                    // was built is not added twice.
                    if(!tdxAppFuncs.getInstance().IsInZxg(gpxx.mStrCode,gpxx.nSetCode)){
                        tdxAppFuncs.getInstance().AddZxg(gpxx.mStrCode, gpxx.nSetCode);

                        v.setVisibility(View.GONE);
                        tvAdded.setVisibility(View.VISIBLE);

                    }

                }
            });

            int btnW = (int)(tdxSizeSetV2.getInstance()
                    .GetSearch_historyEdge("iconW2") * tdxAppFuncs.getInstance().GetHRate());
            RelativeLayout.LayoutParams lpAddZxg = new RelativeLayout.LayoutParams(
                    btnW,
                    btnW);
            lpAddZxg.addRule(RelativeLayout.CENTER_VERTICAL);
            lpAddZxg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpAddZxg.setMarginEnd(margins);
            wArbitrageItem.addView(ivAddZxg, lpAddZxg);


            RelativeLayout.LayoutParams lpAdded = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpAdded.addRule(RelativeLayout.CENTER_VERTICAL);
            lpAdded.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpAdded.setMarginEnd(margins);
            wArbitrageItem.addView(tvAdded, lpAdded);
        }

        LinearLayout lineLayout = new LinearLayout(mContext);
        lineLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetSearch_HistoryColor("DivideColor"));
        int lineHeight = tdxAppFuncs.getInstance().GetValueByVRate(0.5f);
        RelativeLayout.LayoutParams lpline = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lineHeight);
        lpline.setMargins(margins, 0, margins, 0);
        lpline.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        wArbitrageItem.addView(lineLayout, lpline);

        return wArbitrageItem;
    }

    /**
     * Builds one old-style row: name, code, market-type text and an add control, laid out side by
     * side. By default each cell is a quarter of the screen. In the senior edition the name takes
     * 2/5 and code and type each take half of that. For example, at 1080 px the cells are 270
     * each, or 432, 216 and 216.
     */
    protected View CreateListItemView(View view, final int nNo) {
        Context wContext = mContext;
        LinearLayout layout = new LinearLayout(wContext);
        layout.setBackgroundColor(mBackColor);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem(nNo);
            }
        });

        int nWidth = tdxAppFuncs.getInstance().GetWidth() / 4;
        int nHeight = (int) (tdxSizeSetV2.getInstance().GetSearch_historyEdge(
                "Height2") * tdxAppFuncs.getInstance().GetVRate());
        LinearLayout.LayoutParams lpName = new LinearLayout.LayoutParams(
                nWidth, nHeight);

        int nHeight1 = (int) (tdxSizeSetV2.getInstance().GetSearch_historyEdge(
                "Height2") * tdxAppFuncs.getInstance().GetVRate());
        LinearLayout.LayoutParams lpCode = new LinearLayout.LayoutParams(
                nWidth, nHeight1);

        int nHeight2 = (int) (tdxSizeSetV2.getInstance().GetSearch_historyEdge(
                "Height2") * tdxAppFuncs.getInstance().GetVRate());
        LinearLayout.LayoutParams lpType = new LinearLayout.LayoutParams(
                nWidth, nHeight2);

        if (mSeniorEditionFlag == 1) {
            double dWidth = tdxAppFuncs.getInstance().GetWidth() / 2.5;
            nWidth = (int) dWidth;

            nHeight = (int) (tdxSizeSetV2.getInstance().GetSearch_historyEdge(
                    "Height2") * tdxAppFuncs.getInstance().GetVRate());
            lpName = new LinearLayout.LayoutParams(nWidth, nHeight);

            nHeight1 = (int) (tdxSizeSetV2.getInstance().GetSearch_historyEdge(
                    "Height2") * tdxAppFuncs.getInstance().GetVRate());
            // dWidth × 1.5 / 3 is half of dWidth, so code and type each get a fifth of the screen.
            lpCode = new LinearLayout.LayoutParams(
                    (int)(dWidth * 1.5 / 3), nHeight1);

            nHeight2 = (int) (tdxSizeSetV2.getInstance().GetSearch_historyEdge(
                    "Height2") * tdxAppFuncs.getInstance().GetVRate());
            lpType = new LinearLayout.LayoutParams(
                    (int)(dWidth * 1.5 / 3), nHeight2);
        }

        for (int i = 0; i < 4; i++) {
            tdxTextView text = new tdxTextView(mContext, 1);
            text.SetPadding(0, 0, 0, 0);

            // The entry is read again on each pass of the loop. All four cells describe the same
            // entry, nNo.
            XGgpxx gpxx = mGpxxList.get(nNo);
            if (i == 0) {
                text.setText(gpxx.mStrName);
                text.setGravity(Gravity.LEFT);
                int nPadding = tdxAppFuncs.getInstance().GetValueByVRate(20);
                text.setPadding(nPadding, 0, 0, 0);
                text.setTextSize(mGpNameFont);
                text.setTextColor(mGpNameColor);
                layout.addView(text, lpName);
            } else if (i == 1) {
                text.setText(gpxx.mStrCode);
                text.setTextSize(mGpCodeFont);
                text.setTextColor(mGpCodeColor);
                layout.addView(text, lpCode);
            } else if (i == 2) {
                text.setText(tdxStaticFuns.GetKeyGuyTypeStr(mContext,
                        gpxx.nSetCode, gpxx.mStrCode,
                        gpxx.nADDR));
                text.setTextSize(mGpMarketFont);
                text.setTextColor(mGpMarketColor);
                // The type cell uses lpCode. In both modes this has the same width as lpType,
                // which wraps the add cell.
                layout.addView(text, lpCode);
            } else if (i == 3) {

                LinearLayout ll = new LinearLayout(mContext);
                // The add control is 60 horizontal units wide and mPicH high. Its left margin is
                // 10 units in the senior edition and 50 otherwise.
                int nAddedWidth = (int) (tdxAppFuncs.getInstance().GetHRate() * 60);
                int nAddedHeight = mPicH;
                LinearLayout.LayoutParams lpAdded = new LinearLayout.LayoutParams(
                        nAddedWidth, nAddedHeight);
                lpAdded.gravity = Gravity.CENTER_VERTICAL;

                if (mSeniorEditionFlag == 1) {

                    int nMarginRight = (int) (tdxAppFuncs.getInstance().GetHRate() * 10);
                    lpAdded.leftMargin = nMarginRight;
                } else {
                    int nMarginRight = (int) (tdxAppFuncs.getInstance().GetHRate() * 50);
                    lpAdded.leftMargin = nMarginRight;
                }
                // Stocks already in the watchlist show the "added" text. Others show the
                // addbtn_normal drawable with no text.
                if (tdxAppFuncs.getInstance().IsInZxg(gpxx.mStrCode, gpxx.nSetCode)) {
                    text.setText(tdxAppFuncs.getInstance().ConvertJT2FT("已添加"));
                    text.setTextColor(mAddedTxtColor);
                    text.setTextSize(mGpAddedFont);

                } else {
                    text.setBackgroundDrawable(tdxAppFuncs.getInstance()
                            .GetResDrawable("addbtn_normal"));
                }
                text.SetCommboxFlag(true);


                // Not focusable, so focus does not move away from the row.
                text.setFocusable(false);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On a successful add, the same text view becomes the "added" label and
                        // loses its button background.
                        if (!tdxAppFuncs.getInstance().IsInZxg(gpxx.mStrCode, gpxx.nSetCode)) {
                            tdxAppFuncs.getInstance().AddZxg(gpxx.mStrCode, gpxx.nSetCode);

                            tdxTextView txt = (tdxTextView) v;
                            txt.setText(tdxAppFuncs.getInstance().ConvertJT2FT("已添加"));
                            txt.setTextColor(mAddedTxtColor);
                            txt.setTextSize(mGpAddedFont);
                            v.setBackgroundDrawable(null);
                        }
                    }
                });
                ll.addView(text, lpAdded);
                layout.addView(ll, lpType);
            }
        }
        return layout;
    }

    /**
     * Footer shown after the history entries while no search is active. A tap clears the stored
     * records and then reloads the history, which refreshes the adapter and its count.
     */
    protected View CreateClearView() {
        RelativeLayout layout = new RelativeLayout(mContext);
        layout.setBackgroundColor(mBackColor);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tdxAppFuncs.getInstance().ClearSearchRecord();
                getSearchHistoryRecords();
            }
        });
        // Footer height comes from the Height3 history size, scaled by the vertical rate.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (tdxSizeSetV2
                .getInstance().GetSearch_historyEdge("Height3")
                * tdxAppFuncs.getInstance().GetVRate()));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        tdxTextView clearText = new tdxTextView(mContext, 1);
        clearText.setText(tdxAppFuncs
                .getInstance().ConvertJT2FT("点击清除历史查询记录"));
        clearText.setTextColor(tdxColorSetV2.getInstance().GetSearch_HistoryColor(
                "CtrlTxtColor"));
        clearText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(
                tdxSizeSetV2.getInstance().GetSearch_HistoryFontInfo("Font3")));
        layout.addView(clearText, params);
        return layout;
    }

    protected void onClickItem(int nNo) {
        // An empty list shows an error toast instead of selecting anything.
        if (mGpxxList != null && mGpxxList.size()<1){
            tdxAppFuncs.getInstance().ToastTs("搜索数据异常");
            return;
        }
        XGgpxx gpxx =  mGpxxList.get(nNo);
        if (gpxx == null) {
            return;
        }

        // Row choices keep the set code and name from the entry, unlike typed codes, which use -1
        // and an empty name.
        CheckGpdmView(gpxx.nSetCode, gpxx.mStrCode, gpxx.mStrName);
        // The dialog is cancelled 300 ms after the selection, and that runs the dismiss listener
        // and ExitView. When the view was not opened through showDialog, mDialog is null and
        // nothing is cancelled.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) mDialog.cancel();
            }
        }, 300);
        // The choice is written to history after CheckGpdmView, whether or not that call accepted
        // it.
        mSearchGgRecord.AddRecord(gpxx.nSetCode, gpxx.mStrCode,
                gpxx.mStrName, gpxx.nADDR);
    }

    /**
     * Does nothing without a listener. Outside XG mode it forwards every code unchanged. In XG
     * mode each buy flag has its own rule, and a failed check shows a toast instead of calling the
     * listener. Flags with no rule are forwarded unchanged.
     */
    private void CheckGpdmView(int nSetCode, String Gpdm, String GgName ) {
        if (null != mSelGgListener) {
            // 交易是否屏蔽代码搜索逻辑
            if (tdxAppFuncs.getInstance().IsXGMode()) {
                if (mViewFlag.equals("TM_GGMR") || mViewFlag.equals(ggbuy)){
                    // Hong Kong rule: non-empty, exactly five characters and numeric. For example,
                    // "00700" is accepted and "0700" is rejected.
                    if (!(TextUtils.isEmpty(Gpdm) || Gpdm.length() != 5 || !tdxStaticFuns.CheckTextIsNum(Gpdm))) {
                        mSelGgListener.onSelGg(nSetCode, Gpdm, GgName);
                    } else {
                        ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易港股"));
                    }
                    return;
                }else if(mViewFlag.equals("TM_BGMR") || mViewFlag.equals(bgbuy)){
                    // B-share rule: six characters, the first being '9' or '2'.
                    if (!TextUtils.isEmpty(Gpdm) && Gpdm.length() == 6 && (Gpdm.charAt(0) == '9' || Gpdm.charAt(0) == '2')){
                        mSelGgListener.onSelGg(nSetCode, Gpdm, GgName);
                    }else {
                        ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易B股"));
                    }
                    return;
                }else if(mViewFlag.equals("TM_HGTMR") || mViewFlag.equals(hgtbuy)){
                    // Shanghai rule: six characters starting with '6'.
                    if (!TextUtils.isEmpty(Gpdm) && Gpdm.length() == 6 && Gpdm.charAt(0) == '6'){
                        mSelGgListener.onSelGg(nSetCode, Gpdm, GgName);
                    }else {
                        ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易沪股"));
                    }
                    return;
                }else if(mViewFlag.equals("TM_SGTMR") || mViewFlag.equals(sgtbuy)){
                    // Shenzhen rule: six characters whose first is not '2', '9' or '6'. For
                    // example, "600519" is rejected here and "000001" is accepted.
                    if (!TextUtils.isEmpty(Gpdm) && Gpdm.length() == 6 && Gpdm.charAt(0) != '2' && Gpdm.charAt(0) != '9' && Gpdm.charAt(0) != '6'){
                        mSelGgListener.onSelGg(nSetCode, Gpdm, GgName);
                    } else {
                        ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易深股"));
                    }
                    return;
                }else if(mViewFlag.equals("TM_MGMR") || mViewFlag.equals(mgbuy)){
                    if (TextUtils.isEmpty(Gpdm) || Gpdm.length() <= 0){
                        ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易美股"));
                        return;
                    }
                    // US rule: the first character must be an ASCII letter. For example, "ABC" is
                    // accepted and "1ABC" is rejected.
                    if (CheckMg(Gpdm.charAt(0))){
                        mSelGgListener.onSelGg(nSetCode, Gpdm, GgName);
                    } else {
                        ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易美股"));
                    }
                    return;
                } else if(mViewFlag.equals("TM_TGMR") || mViewFlag.equals(tgbuy)){
                    // Taiwan rule: only set code 4 is accepted, so a typed code with -1 is
                    // rejected here.
                    if (nSetCode == 4) {
                        mSelGgListener.onSelGg(nSetCode, Gpdm, GgName);
                    } else  {
                        ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易台股"));
                    }

                    return;
                }
            }
            mSelGgListener.onSelGg(nSetCode, Gpdm, GgName);
        }
    }

    @Override
    public int onNotify(int nMsgType, tdxParam msg, long lParam) {
        // For this message type, the first entry in the list is selected as if it had been tapped,
        // provided the list is not empty.
        if (nMsgType == 1342177409) {
            if (null != mGpxxList && mGpxxList.size() >= 1)
                onClickItem(0);
        } else if (nMsgType == 1342177419) {
            if (null != mEditDM) {
                String strDM = mEditDM.getText().toString().trim();
                if (null != mGpxxList) {
                    mGpxxList.clear();
                    if (null != mPyxgListAdapter)
                        mPyxgListAdapter.notifyDataSetChanged();
                }
                // Non-empty text switches to search mode: mbSearchResult makes the adapter show
                // mGpxxList, and the history caption is hidden.
                if (!strDM.isEmpty()) {
                    mbSearchResult = true;
                    if (null != mLayoutTjxgZone)
                        mLayoutTjxgZone.setVisibility(View.GONE);

                    String strQueryCode=strDM;
                    // Hong Kong buys pad short codes before the quote lookup. QueryOtherOutside
                    // always receives the raw text.
                    if (mViewFlag.equals("TM_GGMR") || mViewFlag.equals(ggbuy)){
                        strQueryCode = CoverGgdm(strDM);
                    }
                    if (!TextUtils.isEmpty(mViewFlag)){

                        // These four flags query through the trade connection with a fixed market
                        // string each, instead of the quote lookup.
                        if (mViewFlag.equals("TM_JPMR") ){
                            QueryOtherOutside(strDM,"60");
                        } else if(mViewFlag.equals("TM_AUMR") ){
                            QueryOtherOutside(strDM,"67");
                        } else if(mViewFlag.equals("TM_UKMR")){
                            QueryOtherOutside(strDM,"62");
                        } else if(mViewFlag.equals("TM_SGMR") ){
                            QueryOtherOutside(strDM,"63");
                        } else {
                            QueryHqGpdm(strQueryCode);
                        }
                    } else {
                        QueryHqGpdm(strQueryCode);
                    }

                } else {
                    // Empty text goes back to history mode. The caption is shown again, the
                    // history is reloaded and any previously checked button is restyled as
                    // unselected.
                    mbSearchResult = false;
                    if (null != mLayoutTjxgZone)
                        mLayoutTjxgZone.setVisibility(View.VISIBLE);
                    mbChecked = false;
                    getSearchHistoryRecords();

                    if (null != mPreviousCheckedBtn) {
                        mPreviousCheckedBtn
                                .setBackgroundDrawable(tdxAppFuncs
                                        .getInstance().GetResDrawable(
                                                "search_unsel"));
                        mPreviousCheckedBtn.setTextColor(mSearch_textColor_unsel);
                    }
                }
                // The clear icon is visible only while the field holds text.
                if (delImg != null) {
                    if (TextUtils.isEmpty(strDM)) {
                        delImg.setVisibility(View.GONE);
                    } else {
                        delImg.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        return super.onNotify(nMsgType, msg, lParam);
    }

    /**
     * Entry type for both history and search results. It adds no members to
     * SharedPreferencesFunc.SearchInfo, whose nSetCode, mStrCode, mStrName and nADDR fields are
     * filled by the loaders above.
     */
    public class XGgpxx extends SharedPreferencesFunc.SearchInfo {

    }

    //查询当前登录交易信息
    public int QueryOtherOutside( String strCode, String strMarket){

        // Returns -1 when no trade user is logged in or no request parameters can be created.
        // Otherwise it returns the result of SendReq.
        tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        if (null == userInfo) {
            return -1;
        }

        tdxV2ReqParam param = tdxJyInfo.mTdxJyInfoMan
                .CreateFixInfoReqParam(mContext, this);
        if (null == param) {
            return -1;
        }
        param.SetParam((short)113,"5");
        param.SetParam((short)140, strCode);
        // The market parameter is set only when a non-empty market is given.
        if (null != strMarket && !strMarket.isEmpty()){
            param.SetParam((short)100, strMarket);
        }
        param.SetParam((short)1217,"20");

        return tdxJyTCFullReq.SendReq(this, userInfo.mstrSessionName, 102,
                FLAG_OUTSIDE_SCCX, param);

    }

    /**
     * Sets the six market flags by mode, then sends an HQREQ_MPFINDSYMBOL lookup for up to 30
     * matches from offset 0. It returns SendHqReq's result, or 0 when building the JSON fails. For
     * example, the flag TM_MGMR in XG mode enables only the US flag.
     */
    public int QueryHqGpdm(String strCode) {
        mCfgSearchSH = 1;
        mCfgSearchQH = 0;
        mCfgSearchGG = 0;
        mCfgSearchMG = 0;
        mCfgSearchBZ = 1;
        mCfgSearchOther = 0;

        // 交易是否屏蔽代码搜索逻辑
        if (tdxAppFuncs.getInstance().IsXGMode()){
            mCfgSearchSH = 0;
            mCfgSearchQH = 0;
            mCfgSearchGG = 1;
            mCfgSearchMG = 0;
            mCfgSearchOther = 0;
            mCfgSearchBZ = 0;
            if (mViewFlag.equals("TM_BGMR") || mViewFlag.equals("TM_HGTMR") ||  mViewFlag.equals("TM_SGTMR") ||
                    mViewFlag.equals("XG_AGUNITY_MR") || mViewFlag.equals(hgtbuy) || mViewFlag.equals(sgtbuy) || mViewFlag.equals(bgbuy)) {
                mCfgSearchSH = 1;
                mCfgSearchGG = 0;
                mCfgSearchMG = 0;
            } else if (mViewFlag.equals("TM_MGMR") || mViewFlag.equals(mgbuy)) {
                mCfgSearchSH = 0;
                mCfgSearchGG = 0;
                mCfgSearchMG = 1;
            }else if(mViewFlag.equals("TM_TGMR") || mViewFlag.equals(tgbuy)) {
                mCfgSearchSH = 0;
                mCfgSearchGG = 0;
                mCfgSearchMG = 0;
            } else if(mViewFlag.equals("TM_GGMR") || mViewFlag.equals(ggbuy)){
                mCfgSearchSH = 0;
                mCfgSearchGG = 1;
                mCfgSearchMG = 0;
            } else {
                mCfgSearchSH = 1;
                mCfgSearchGG = 1;
                mCfgSearchMG = 1;
            }
        }else if (tdxAppFuncs.getInstance().IsABMode()) {
            mCfgSearchSH = 1;
            mCfgSearchQH = 0;
            mCfgSearchGG = 0;
            mCfgSearchMG = 0;
            mCfgSearchOther = 0;
            mCfgSearchBZ = 1;
            if (mViewFlag.equals("TM_GGTMR") || mViewFlag.equals("TM_ASGTMR") || mViewFlag.equals("TM_GHGTMR")) {
                mCfgSearchSH = 0;
                mCfgSearchGG = 1;
                mCfgSearchOther = 0;
            }
        } else if (tdxAppFuncs.getInstance().IsQHMode()) {
            mCfgSearchSH = 0;
            mCfgSearchQH = 1;
            mCfgSearchGG = 0;
            mCfgSearchMG = 0;
            mCfgSearchOther = 0;
            mCfgSearchBZ = 0;
        } else {
            // 其他情况 都查询出来
            mCfgSearchSH = 1;
            mCfgSearchQH = 1;
            mCfgSearchGG = 1;
            mCfgSearchMG = 1;
            mCfgSearchBZ = 1;
            mCfgSearchOther = 0;
        }


        // Fixed query fields are sent as strings, while the market flags below are sent as ints.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("m_szCode", strCode);
            jsonObject.put("m_nOffset", "0");
            jsonObject.put("m_cWantCount", "30");
            jsonObject.put("m_bRestrict", "0");
            jsonObject.put("m_bFindByClass", "1");

            // If PARAM is JSON that has non-null values for all four of the SHSZ, QH, HK and MG
            // keys, its keys override the computed flags. Otherwise the computed flags are used. A
            // PARAM that is not a JSON object throws here, so nothing is sent and 0 is returned.
            if (null != mParam && !mParam.isEmpty()){
                JSONObject paramJson = new JSONObject(mParam);
                if (paramJson.length() > 0 && !paramJson.isNull("m_bFindSHSZ") && !paramJson.isNull("m_bFindQH") && !paramJson.isNull("m_bFindHK") && !paramJson.isNull("m_bFindMG")){

                    Iterator<String> it = paramJson.keys();
                    // Every PARAM key is copied into the request, TYPE included. A non-empty
                    // m_bFindSHSZ value is also copied into m_bFindBZ.
                    while (it.hasNext()){
                        String keyJson = it.next().toString();
                        String valueJson = paramJson.optString(keyJson);
                        if (!TextUtils.isEmpty(keyJson) && !TextUtils.isEmpty(valueJson) && TextUtils.equals("m_bFindSHSZ", keyJson) ){
                            jsonObject.put("m_bFindBZ", valueJson);
                        }
                        jsonObject.put(keyJson,valueJson);
                    }
                } else {
                    jsonObject.put("m_bFindSHSZ", mCfgSearchSH);
                    jsonObject.put("m_bFindQH", mCfgSearchQH);
                    jsonObject.put("m_bFindHK", mCfgSearchGG);
                    jsonObject.put("m_bFindMG", mCfgSearchMG);
                    jsonObject.put("m_bFindALLOTHER", mCfgSearchOther);
                    jsonObject.put("m_bFindBZ", mCfgSearchBZ);
                }
            } else {
                jsonObject.put("m_bFindSHSZ", mCfgSearchSH);
                jsonObject.put("m_bFindQH", mCfgSearchQH);
                jsonObject.put("m_bFindHK", mCfgSearchGG);
                jsonObject.put("m_bFindMG", mCfgSearchMG);
                jsonObject.put("m_bFindALLOTHER", mCfgSearchOther);
                jsonObject.put("m_bFindBZ", mCfgSearchBZ);
            }
            return mtdxSessionMgrProtocol.SendHqReq("HQREQ_MPFINDSYMBOL", jsonObject.toString(), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Serves mGpxxList to the ListView. getItem and getItemId return placeholders, because each
     * row builder reads the list directly by position.
     */
    protected class WebPyxgListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // In history mode the count comes from the stored entry count plus one for the clear
            // footer. If it cannot be parsed, only the footer is shown. For example, 3 stored
            // entries give 4 rows.
            int num = 0;
            try{
                num =  Integer
                        .parseInt(mSearchGgRecord
                                .GetJavaViewInfo(9225));
            }catch(Exception e)
            {

            }
            if (mbSearchResult)
                return mGpxxList.size();
            else
                return num + 1;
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
            // Uses the same config key as InitView, so rows match the layout that was built.
            boolean bEnable = (tdxAppFuncs.getInstance().GetQsCfgIntFrame("TRADESEARCHHIDEZXGBTN", 0) == 2);
            if (mbSearchResult) {
                return bEnable ? CreateNewListItemView(position) : CreateListItemView(
                        convertView, position);
            } else {
                // In history mode, positions past the last list index get the clear footer.
                if (position <= (mGpxxList.size() - 1))
                    return bEnable ? CreateNewListItemView(position) : CreateListItemView(
                            convertView, position);
                else
                    return CreateClearView();
            }
        }

    }

    /**
     * Source of history records for the loader, the adapter count and onClickItem.
     */
    private SearchGgRecord mSearchGgRecord;

    private int mGpNameColor;
    private float mGpNameFont;

    private int mGpCodeColor;
    private float mGpCodeFont;

    private int mGpMarketColor;
    private float mGpMarketFont;

    private float mGpAddedFont;

    /**
     * Holds history entries or lookup results. mbSearchResult tells which.
     */
    private ArrayList<XGgpxx> mGpxxList;

    private WebPyxgListAdapter mPyxgListAdapter;

    /**
     * True while the list holds lookup results. onNotify sets and resets it.
     */
    private boolean mbSearchResult;

    /**
     * Old-layout history caption zone. It is null in the new layout.
     */
    private LinearLayout mLayoutTjxgZone;

    /**
     * Raw PARAM JSON from the bundle. Besides supplying TYPE, it can override the market flags in
     * QueryHqGpdm.
     */
    private String mParam = "";

    /**
     * The TYPE value from PARAM. Every branch by business type compares against it. It stays ""
     * when no TYPE is given.
     */
    private String mViewFlag = "";

    private boolean mbChecked = false;

    private String mJySearchDialogHintTxt = " 请输入股票代码/首字母/名称";

    /**
     * Market flags that QueryHqGpdm overwrites before every lookup.
     */
    private int mCfgSearchQH = 1;
    private int mCfgSearchMG = 1;
    private int mCfgSearchSH = 1;
    private int mCfgSearchGG = 1;
    private int mCfgSearchOther = 1;
    private int mCfgSearchBZ = 1;
    private tdxTextView mPreviousCheckedBtn = null;

    @Override
    public void setBundleData(Bundle Msg) {
        // The base class handles the bundle first. A missing PARAM sets mParam to null and keeps
        // the current mViewFlag, while invalid JSON resets mViewFlag to "".
        super.setBundleData(Msg);
        if (Msg != null) {
            mParam = Msg.getString("PARAM");
            if (mParam != null) {
                try {
                    JSONObject jsonObj = new JSONObject(mParam);
                    mViewFlag = jsonObj.optString("TYPE", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    mViewFlag = "";
                }
            }
        }

    }

    @Override
    public void setWeexParam(Bundle msg) {
        if (msg != null) {
            mParam = msg.getString("PARAM");
            if (mParam != null) {
                try {
                    JSONObject jsonObj = new JSONObject(mParam);
                    mViewFlag = jsonObj.optString("TYPE");
                } catch (JSONException e) {
                    e.printStackTrace();
                    mViewFlag = "";
                }
            }
        }
        super.setWeexParam(msg);
    }

    @Override
    public void ResetLscxInfo() {
    }

    @Override
    public void ShowEditKeyBoard() {
        // Attaches the keyboard using the same rule as initOldView, so the flag depends on config
        // even when the new layout was built.
        if(tdxAppFuncs.getInstance().FindTdxItemInfoByKey("tdxWeexKeyBoard") != null && mJyBuySearchCc == 1)
        {
            tdxAppFuncs.getInstance().GetTdxKeyBoard().SetSetKeyBoardTopEditByDialog(mEditDM, (FrameLayout) GetShowView(), false);
        }
        else
        {
            tdxAppFuncs.getInstance().GetTdxKeyBoard().SetSetKeyBoardTopEditByDialog(mEditDM, (FrameLayout) GetShowView(), true);
        }


        // The keyboard is shown 200 ms later. With SYSKEYBOARD 0, the app keyboard is opened only
        // if it is not already showing. Any other value opens the system keyboard.
        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mSYSKEYBOARD == 0)
                {
                    if (!tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow()) {
                        mEditDM.requestFocus();
                        mEditDM.ShowKeyBoard(false);
                    }
                }
                else
                {
                    mEditDM.setSysKeyBoardFlag(true);
                    mEditDM.requestFocus();
                    mEditDM.ShowSysKeyBoard(true);
                }

            }
        }, 200);

        // The field is cleared immediately, before the delayed keyboard show runs.
        if (null != mEditDM)
            mEditDM.setText("");
    }

    @Override
    public void tdxUnActivity() {
        // Passing a null frame detaches the keyboard from this input.
        tdxAppFuncs.getInstance().GetTdxKeyBoard().SetSetKeyBoardTopEditByDialog(mEditDM, null, false);
    }

    /**
     * Left-pads inputs of one to four characters to five with zeros, except inputs made only of
     * zeros. Other lengths are returned unchanged. For example, "7" becomes "00007", "00" stays
     * "00" and "123456" is unchanged. Characters are not checked, so onNotify can pass "ab" and
     * get "000ab".
     */
    public String CoverGgdm(String strCurrentCode){
        String strCode = strCurrentCode;
        if (strCurrentCode.length() == 1){
            if (strCurrentCode.equals("0")) {
                strCode = strCurrentCode;
            } else {
                strCode = "0000" + strCurrentCode;
            }
        }else if (strCurrentCode.length() == 2){
            if (strCurrentCode.equals("00")) {
                strCode = strCurrentCode;
            } else {
                strCode = "000" + strCurrentCode;
            }
        }else if (strCurrentCode.length() == 3){
            if (strCurrentCode.equals("000")) {
                strCode = strCurrentCode;
            } else {
                strCode = "00" + strCurrentCode;
            }
        }else if (strCurrentCode.length() == 4){
            if (strCurrentCode.equals("0000")) {
                strCode = strCurrentCode;
            } else {
                strCode = "0" + strCurrentCode;
            }
        }
        return  strCode;
    }

    /**
     * True only for a single ASCII letter, matched against a pattern compiled on each call. For
     * example, 'A' and 'z' pass while '1' fails.
     */
    private boolean CheckMg(char strChar){
        // 是英文字母
        if (Pattern.compile("[a-zA-Z]").matcher(String.valueOf(strChar)).matches())   {
            return true;
        } else {
            return false;
        }
    }
}
