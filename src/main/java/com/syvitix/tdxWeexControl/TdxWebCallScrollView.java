/*
 * Builds a two-part list: a fixed first column plus horizontally scrolling columns, with a header
 * row, held in a TdxWeexHVScrollView inside mLayout. Callers first define columns (setColInfo or
 * setColInfoShowSetting, then setStyleParam), then call InitView, then supply rows as HashMaps
 * (setRecData) or as JSON text (initDataArray, then resetRecData or processSort). The adapter
 * binds the first column through SetViewHolderInfo and the other columns through
 * TdxWebCallScrollContent, formatting values with getFloatFormatText and colouring them by sign.
 * Clicking a sortable header cycles that column through descending, ascending and arrival order,
 * saves the choice in shared preferences and rebuilds the rows from the sorted JSON. Clicking a
 * row toggles an expand area with a button bar and, optionally, an embedded detail view; its icon
 * buttons report back through WebCallScrollViewListener.
 */
package com.syvitix.tdxWeexControl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.javaControlV2.tdxHorizontalScrollView;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxUtil.TdxFoldingScreenUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself in the constructor as a subscriber for TdxCapitalInfoState messages; the host
 * must call unRegisterSubscribeObj to undo that.
 */
public class TdxWebCallScrollView implements IRegWebInterface {

    /**
     * Row count given to the adapter: getCount returns mMaxNum + 1, and the extra slot is a blank
     * spacer or, when there are no rows, the empty-state view.
     */
    private int mMaxNum;

    private TdxWeexHVScrollView mHvScrollView;
    private TdxWeexHVScrollView.CustomListView mListView;

    private Context mContext;
    private int mColType;
    private int mSortType;

    /**
     * Column definitions: entry 0 is the fixed first column and its code must hold two keys joined
     * by '/'; entries 1 and up are the scrolling columns. Header view ids and imageViews indices
     * follow these positions.
     */
    private ArrayList<WeexListColInfo> mColInfoList;
    private ArrayList< TextView > mHeadTitleList;
    /**
     * Row data bound by position; a null entry makes the scrolling cells show '--' and makes a tap
     * on that row show the wait toast.
     */
    private List<HashMap> mListStkInfo;

    //颜色配置
    private int mListHeadTextColor;
    private int mListHeadBkgColor;
    private int mBkgColor;
    private int mFgxColor;
    private int mBackColor_sel;
    private int mTextZqdmColor; //股票代码的颜色
    private int mTextZqmcColor;
    private int mLevelColor;
    private int mDayAndZdbColor;

    private tdxSizeSetV2.tdxFontInfo mListHeadText;
    private float mListText;
    private float mListZqmc;
    private tdxSizeSetV2.tdxFontInfo mListZqdm;
    private float mListUpDown2;
    private float mListDaysAndZdb;

    /**
     * Width of each scrolling column. It starts at a quarter of TdxFoldingScreenUtil's minimum
     * width and is replaced by GetWidth() / minCols in setColInfoShowSetting, e.g. 1080 / 4 = 270.
     */
    private int mColumWidth;
    private int mFirstColWidth;
    private int headHeight;
    private int itemHeight;
    private int mGpmcdmSpace;
    private float mLeftRightMargin; //左右边距

    /**
     * Per-column style strings, indexed like mColInfoList: a colour type and a format, each split
     * on '/' into two parts for two-line columns. mSortColNameList gives the data key to sort by
     * for header positions 0 to 5.
     */
    private List< String > mColorTypeList;
    private List< String > mFormatTypeList;
    private List< String > mSortColNameList;

    private TdxWebScrollViewAdpter mtheV2Adpter;

    /**
     * Outer container returned by GetShowView; InitView adds the scroll view to it.
     */
    private LinearLayout mLayout;
    private tdxSharedReferences mSharedReference;
    /**
     * Preference key for the last header sort, stored as '<column>_<sortFlag>', e.g. '3_2'.
     */
    private static final String spKey = "tdxTradeChiCangSortInfo";
    private WebCallScrollViewListener scrollViewListener;

    /**
     * Expand-area state: showExpendFlag is true while lastClickView, the root of row
     * lastClickIndex, shows its second child. The adapter checks lastClickIndex and this flag so a
     * recycled row view does not show another row's open bar.
     */
    private boolean showExpendFlag = false;
    /**
     * False while the TdxCapitalInfoState message asks to hide figures; needHideDataInfo then
     * masks certain columns as '***'.
     */
    private boolean dataShowFlag = true;
    private LinearLayout lastClickView;
    private int lastClickIndex = -1;

    /**
     * Holds one icon per header column in column order: index 0 comes from getFirstColView and
     * index i from header column i. A header's view id therefore doubles as its icon index. The
     * tags 'setting' and 'showFieldTip' mark icons that a sort reset redraws differently or skips.
     */
    private ArrayList<ImageView> imageViews;
    /**
     * Data keys collected while rows are bound; they are masked together with the fixed keys when
     * figures are hidden.
     */
    private HashSet<String> dataHideList;

    /**
     * Sorted header position (-1 for none) and sort state: 0 arrival order, 1 descending, 2
     * ascending.
     */
    private int lastTag = -1;
    private int sortFlag = 0;
    /**
     * Working copy that sorting rewrites in place. originalDataArray keeps the arrival order and
     * is used to restore it when sorting is turned off.
     */
    private JSONArray mJsonDataArray = null;
    private JSONArray originalDataArray = null;
    private HashMap<String, String> colMap = null;

    /**
     * Labels of the expand-bar buttons. picArray adds an icon to each button only when it has the
     * same length.
     */
    private JSONArray titleArray = null;

    /**
     * These initial values are replaced by LoadXtFontAndEdgeSet in the constructor.
     */
    private float szBtnTxtSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(25);
    private int fSpace3 = 10;

    private int mBtnHight = tdxAppFuncs.getInstance().GetValueByVRate(50);;
    private int mBtnPicH = tdxAppFuncs.getInstance().GetValueByVRate(20);
    private int mBtnPicW = tdxAppFuncs.getInstance().GetValueByVRate(20);

    private JSONArray picArray = null;
    private int mIsShowFst = 0; //是否展开显示F10页面
    private static final String CC_BTN_SIZE = "CCBTN";
    private int mUpBtnColor;
    private int mDownBtnColor;
    private int mPingBtnColor;
    private int mNullDataTxtColor;

    private int mListItemBgColor1;
    private int mListItemBgColor2;

    private int mSeniorEditionFlag = 0;

    public static final int CID_ZXGCOLSETTING = -31073;

    /**
     * Loads sizes, colours and the saved sort up front so that InitView and header building can
     * use them. Registering the subscription lets onSendOper receive TdxCapitalInfoState messages.
     */
    public TdxWebCallScrollView(Context context) {
        mContext = context;
        mLayout = new LinearLayout(mContext);
        mColInfoList = new ArrayList<>();
        mHeadTitleList = new ArrayList<>();
        mListStkInfo = new ArrayList<>();
        mColorTypeList = new ArrayList<>();
        mFormatTypeList = new ArrayList<>();
        mSortColNameList = new ArrayList<>();
        imageViews = new ArrayList<>();
        dataHideList = new HashSet<>();
        colMap = new HashMap<>();

        mSharedReference = new tdxSharedReferences(mContext);
        mSeniorEditionFlag = tdxAppFuncs.getInstance().GetSeniorEditionFlag();

        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxCapitalInfoState", "");
        LoadXtFontAndEdgeSet();
        LoadXtColorSet();
        getLastSortInfo();
    }

    /**
     * Restores lastTag and sortFlag from '<column>_<flag>', e.g. '2_1' restores column 2 sorted
     * descending. The values -1 and 0 are passed to GetParseInt as defaults.
     */
    private void getLastSortInfo() {
        String inStr = mSharedReference.getStringValue(spKey);
        // With no saved value the field defaults -1 and 0 stay, which means no sort.
        if (inStr.isEmpty()) {
            return;
        }

        String[] inStr2 = inStr.split("_");
        lastTag = tdxTransfersDataTypeUtil.GetParseInt(inStr2[0], -1);
        sortFlag = tdxTransfersDataTypeUtil.GetParseInt(inStr2[1], 0);
    }

    /**
     * Reads list fonts and edges from tdxSizeSetV2. Heights and the name/code spacing are scaled
     * by the vertical rate; side margins and expand-bar button metrics are scaled by the
     * horizontal rate.
     */
    private void LoadXtFontAndEdgeSet() {
        mListHeadText = tdxSizeSetV2.getInstance().GetSCGridHeadFontInfo("Font");
        mListText = tdxSizeSetV2.getInstance().GetSCGridFontInfo("FontPrice").m_fSize;
        mListZqmc = tdxSizeSetV2.getInstance().GetSCGridFontInfo("Font").m_fSize;;
        mListZqdm = tdxSizeSetV2.getInstance().GetSCGridFontInfo("FontCode");
        mListUpDown2 = tdxAppFuncs.getInstance().GetFontSize1080_ASCII(tdxSizeSetV2.getInstance().GetSCGridFontInfo("FontUpDown2"));
        mListDaysAndZdb = tdxAppFuncs.getInstance().GetFontSize1080_ASCII(tdxSizeSetV2.getInstance().GetSCGridFontInfo("FontDaysAndZdb"));
        // Both widths start as a quarter of the minimum width. setColInfoShowSetting later
        // overwrites mColumWidth, but mFirstColWidth keeps this value.
        mColumWidth = mFirstColWidth = TdxFoldingScreenUtil.getSingleInstance().getMinWidth() / 4;
        headHeight = (int)(tdxSizeSetV2.getInstance().GetSCGridHeadEdge("Height") * tdxAppFuncs.getInstance().GetVRate());
        itemHeight = (int)(tdxSizeSetV2.getInstance().GetSCGridEdge("Height") * tdxAppFuncs.getInstance().GetVRate());
        mGpmcdmSpace = (int)(tdxSizeSetV2.getInstance().GetSCGridEdge("Space") * tdxAppFuncs.getInstance().GetVRate());
        mLeftRightMargin = tdxSizeSetV2.getInstance().GetSCGridEdge("Edge") * tdxAppFuncs.getInstance().GetHRate();

        szBtnTxtSize =  tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080(
                        tdxSizeSetV2.getInstance().GetTdxEdge(CC_BTN_SIZE, "FontBtn")));
        fSpace3 = (int)(tdxSizeSetV2.getInstance().GetTdxEdge(CC_BTN_SIZE, "LEdge") * tdxAppFuncs.getInstance().GetHRate());
        mBtnHight = (int)(tdxSizeSetV2.getInstance().GetTdxEdge(CC_BTN_SIZE, "BtnHight") * tdxAppFuncs.getInstance().GetHRate());
        mBtnPicH = (int)(tdxSizeSetV2.getInstance().GetTdxEdge(CC_BTN_SIZE, "BtnPicH") * tdxAppFuncs.getInstance().GetHRate());
        mBtnPicW = (int)(tdxSizeSetV2.getInstance().GetTdxEdge(CC_BTN_SIZE, "BtnPicW") * tdxAppFuncs.getInstance().GetHRate());
    }

    /**
     * Caches list and button colours from tdxColorSetV2. The up, down and flat button colours are
     * chosen later from the sign of a row's F204 value.
     */
    private void LoadXtColorSet() {
        mListHeadTextColor		= tdxColorSetV2.getInstance().GetGridHeadColor("TxtColor");
        mListHeadBkgColor		= tdxColorSetV2.getInstance().GetGridHeadColor("BackColor");
        mBkgColor				= tdxColorSetV2.getInstance().GetGridColor("BackColor");
        mFgxColor				= tdxColorSetV2.getInstance().GetGridColor("DivideColor");
        mBackColor_sel			= tdxColorSetV2.getInstance().GetGridColor("BackColor_Sel");
        mLevelColor				= tdxColorSetV2.getInstance().GetGridColor("Level");
        mDayAndZdbColor			= tdxColorSetV2.getInstance().GetGridColor("DaysAndZdbColor");
        mTextZqdmColor			= tdxColorSetV2.getInstance().GetGridColor("CodeColor");
        mTextZqmcColor			= tdxColorSetV2.getInstance().GetGridColor("NameColor");

        mUpBtnColor             = tdxColorSetV2.getInstance().GetTdxColorSet(CC_BTN_SIZE, "UpBackColor");
        mDownBtnColor           = tdxColorSetV2.getInstance().GetTdxColorSet(CC_BTN_SIZE, "DownBackColor");
        mPingBtnColor           = tdxColorSetV2.getInstance().GetTdxColorSet(CC_BTN_SIZE, "PingBackColor");
        mNullDataTxtColor       = tdxColorSetV2.getInstance().GetTdxColorSet(CC_BTN_SIZE, "NullColor");

        mListItemBgColor1	    = tdxColorSetV2.getInstance().GetGridColor("ListItemBgColor1");
        mListItemBgColor2		= tdxColorSetV2.getInstance().GetGridColor("ListItemBgColor2");
    }

    /**
     * 初始化基本列表信息
     */
    public void InitView() {
        // Columns must be set before InitView. Without them nothing is built and mHvScrollView
        // stays null, which SetMaxStkNum tolerates.
        if (mColInfoList == null || mColInfoList.size() == 0) return;
        if (mLayout == null) {
            return;
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        mHvScrollView = new TdxWeexHVScrollView( mContext );
        mHvScrollView.SetCanHScroll(true);
        mHvScrollView.setOtherColumnWidth(mColumWidth);
        mHvScrollView.setClickColor(mBkgColor,mBackColor_sel);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(mFirstColWidth, headHeight);
        mHvScrollView.setFirstColumLayoutParams(layout);

        mHvScrollView.setLisItemHeight( itemHeight );

        // The first column's icon is added to imageViews here, before mDragContent is handed to
        // initView and can add header icons for columns 1 and up. This keeps index 0 for the first
        // column.
        View firstColView = getFirstColView();
        TdxWebCallScrollContent mDragContent = new TdxWebCallScrollContent ();
        View scroll = mHvScrollView.initView(firstColView, mDragContent);
        // The header background and the list are looked up by fixed ids inside the view that
        // initView returns.
        View view = scroll.findViewById( 0x1012 );
        view.setBackgroundColor( mListHeadBkgColor );
        mListView = ( TdxWeexHVScrollView.CustomListView )scroll.findViewById( 0x1017 );
        // One-pixel divider in the divider colour; getEmptyView sets its height to zero when the
        // empty state is shown.
        mListView.setDivider( new ColorDrawable( mFgxColor));
        mListView.setSelector ( android.R.color.transparent );  //去掉点击的黄颜色
        mListView.setCacheColorHint( 0 );   //背景色
        mListView.setDividerHeight( 1 );
        mListView.setFadingEdgeLength( 0 );
        // The scroll listener only logs state changes.
        mListView.setOnScrollListener( new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int scrollState) {

                switch ( scrollState ) {
                    case SCROLL_STATE_IDLE:
                        tdxLogOut.i("tdx", "chenke TdxWebCallScrollView SCROLL_STATE_IDLE" );
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:   //靠惯性滑动
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:    //手指拖动
                        tdxLogOut.i("tdx",	"chenke TdxWebCallScrollView SCROLL_STATE_TOUCH_SCROLL" );
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
            }
        } );
        mtheV2Adpter = new TdxWebScrollViewAdpter();
        mHvScrollView.setAdapter( mtheV2Adpter );
        // Tapping a row toggles its expand area, which is child 1 of the row root (the clicked
        // view's parent). Tapping a different row first collapses the one that was open. The area
        // holds the button bar and, when mIsShowFst is 1, the embedded detail view below it.
        mListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps past the last data row (a spacer, or the empty view when there are no rows)
                // are ignored.
                if (position >= mListStkInfo.size()) return;
                if (position != -1) {
                    LinearLayout rootVlauout = (LinearLayout) view.getParent();
                    LinearLayout mFstLayout = (LinearLayout) rootVlauout.getChildAt(1);
                    LinearLayout.LayoutParams mFstLp = (LinearLayout.LayoutParams) mFstLayout.getLayoutParams();

                    // The old area is cleared only when both the root view and the row index
                    // differ from the last tap. Clearing the flag makes the branch below expand
                    // the new row instead of toggling it shut.
                    if (lastClickView != null && lastClickView != rootVlauout && lastClickIndex != position){
                        LinearLayout lastFstLayout = (LinearLayout) lastClickView.getChildAt(1);
                        lastFstLayout.removeAllViews();
                        lastFstLayout.setVisibility( View.GONE );
                        showExpendFlag = false;
                    }

                    if (showExpendFlag) {
                        mFstLayout.removeAllViews();
                        mFstLayout.setVisibility( View.GONE );
                        showExpendFlag = false;
                    } else {
                        int buttonHeight = mBtnHight;
                        // A configured height below 10 counts as unset and is replaced by 50
                        // scaled by the vertical rate.
                        if (buttonHeight < 10) {
                            buttonHeight = tdxAppFuncs.getInstance().GetValueByVRate( 50 );
                        }

                        //显示F10页面时使用固定高度
                        mFstLp.height = mIsShowFst == 1 ? tdxAppFuncs.getInstance().GetValueByVRate(300) : buttonHeight;

                        View v = showButton(position);
                        mFstLayout.addView(v);
                        if (mIsShowFst == 1) {
                            View v1 = showFst(position);
                            mFstLayout.addView(v1);
                        }
                        mFstLayout.setVisibility(View.VISIBLE);
                        showExpendFlag = true;
                    }

                    // Remembered for the next tap and for getView, which keeps the area visible
                    // only at this index while showExpendFlag is set.
                    lastClickIndex = position;
                    lastClickView = rootVlauout;
                }

                // A null row map means data for that row has not arrived, so the user is asked to
                // wait.
                if (mListStkInfo.get(position) == null) {
                    tdxAppFuncs.getInstance().ToastTs("正在请求数据，请稍后...");
                }
            }
        } );

        mLayout.setBackgroundColor(mBkgColor);
        mLayout.addView( scroll, lp );
    }

    /**
     * Builds the fixed first-column header: a title and a sort icon in a layout with id 0, so its
     * click handler sorts column 0 and updates imageViews[0]. Clicking after another column was
     * sorted resets every other icon (settings icons back to the edit image, tip icons untouched)
     * and starts at descending. Clicking the same column cycles sortFlag 1 → 2 → 0.
     */
    public View getFirstColView(){
        final WeexListColInfo colInfo = mColInfoList.get(0);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setId(0);
        layout.setGravity( Gravity.CENTER );
        TextView mHeaderText = new TextView(mContext);
        mHeadTitleList.add(mHeaderText);
        mHeaderText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(mListHeadText));
        mHeaderText.setText(colInfo.mstrColName);
        mHeaderText.setTextColor(mListHeadTextColor);
        mHeaderText.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                mColumWidth,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;

        layout.addView(mHeaderText);
        final ImageView imageView = new ImageView(mContext);
        imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
        // Shows the saved sort state on the first column's icon when column 0 was sorted last.
        if(lastTag == 0)
        {
            if(sortFlag == 1)
            {
                imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange_up"));
            }
            else if(sortFlag == 2)
            {
                imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange_down"));
            }
        }

        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                tdxAppFuncs.getInstance().GetValueByVRate( 10 ),
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        imageViewParams.leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(  2 );
        imageViewParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(imageViewParams);
        imageViews.add(imageView);
        layout.addView(imageView);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The layout id is 0, so this is both index 0 of imageViews and column 0 for
                // processSort.
                int position = view.getId();

                if (imageViews == null || imageViews.size() ==0){
                    return;
                }

                ImageView imageView1 = imageViews.get(position);
                if (imageView1 == null){
                    return;
                }

                // Switching columns, e.g. lastTag 3 and a click here: the other icons are reset,
                // sortFlag becomes 1 and the rows sort descending by column 0.
                if(lastTag != position && lastTag != -1)
                {
                    for(int i = 0; i < imageViews.size(); i++)
                    {
                        ImageView imageView = imageViews.get(i);
                        Object obj = imageView.getTag();
                        if (obj != null && (obj instanceof String) && TextUtils.equals(obj.toString(), "showFieldTip")) {
                            continue;
                        }

                        if(i == position) continue;
                        if (obj != null && (obj instanceof String) && TextUtils.equals(obj.toString(), "setting")){
                            imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("hq_edit"));
                        } else {
                            imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
                        }

                    }
                    sortFlag = 0;
                    sortFlag ++;
                    imageView1.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange_down"));
                    processSort(position, mJsonDataArray, sortFlag);
                }
                else {
                    // Same column, or no earlier sort: sortFlag goes 0→1 descending, 1→2
                    // ascending, and 2→3, which wraps to 0 and restores arrival order inside
                    // processSort.
                    sortFlag ++;
                    if(sortFlag == 1)
                    {
                        imageView1.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange_down"));
                    }
                    else if(sortFlag == 2)
                    {
                        imageView1.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange_up"));
                    }
                    else
                    {
                        imageView1.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
                        sortFlag = 0;
                    }

                    processSort(position, mJsonDataArray, sortFlag);
                }
                // Recorded so that processSort() and later header clicks know which column is
                // sorted.
                lastTag = position;
            }
        });

        layout.setLayoutParams( params );
        return layout;
    }

    /**
     * Builds the expand bar for one row: one cell per titleArray label, with 1-unit vertical lines
     * between cells. Without a matching picArray the labels are plain text without a click
     * handler. With one, each cell gets an icon, the configured button text size and a click that
     * passes (row, button index, mJsonDataArray) to the listener.
     */
    public View showButton(int position){
        LinearLayout showButtonLayout = new LinearLayout(mContext);
        showButtonLayout.setOrientation(LinearLayout.HORIZONTAL);

        // No labels gives an empty bar.
        if (titleArray == null || titleArray.length() == 0)
            return showButtonLayout;

        LinearLayout.LayoutParams lp = null;
        int buttonHeight = mBtnHight;
        if (buttonHeight < 10){
            buttonHeight =  tdxAppFuncs.getInstance().GetValueByVRate(50);
        }
        // Cells split the screen width minus 20 evenly, less one scaled unit for the divider. For
        // example, width 1080 with 4 labels gives 1060 / 4 = 265 minus that unit.
        lp = new LinearLayout.LayoutParams( (tdxAppFuncs.getInstance().GetWidth() - 20) / titleArray.length() - tdxAppFuncs.getInstance().GetValueByVRate(1),
                buttonHeight);
        lp.gravity = Gravity.CENTER;


        for (int i=0; i<titleArray.length(); i++){

            TextView tx = new TextView(mContext);
            tx.setText(titleArray.optString(i));
            tx.setTextColor(mListHeadTextColor);
            tx.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(30));
            tx.setGravity( Gravity.CENTER);
            tx.setLayoutParams(lp);
            if (picArray == null || picArray.length() != titleArray.length()) {
                showButtonLayout.addView(tx);
            } else {
                LinearLayout rootLayout = new LinearLayout(mContext);
                // The button index i is kept in the view id and read back in the click handler as
                // the column argument.
                rootLayout.setId(i);
                rootLayout.setOrientation(LinearLayout.HORIZONTAL);
                rootLayout.setGravity( Gravity.CENTER );
                int buttonHeight1 = mBtnHight;
                if (buttonHeight1 < 10){
                    buttonHeight1 =  tdxAppFuncs.getInstance().GetValueByVRate(50);
                }
                LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
                        (tdxAppFuncs.getInstance().GetWidth() - 20) / titleArray.length() - tdxAppFuncs.getInstance().GetValueByVRate(1),
                        buttonHeight1
                );
                rootLayout.setLayoutParams( rootLayoutParams );

                ImageView imageView = new ImageView(mContext);
                if (i < picArray.length()) {
                    imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(picArray.optString(i)));
                }
                LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                        mBtnPicW,
                        mBtnPicH);
                imageViewParams.gravity = Gravity.CENTER_VERTICAL;
                rootLayout.addView(imageView, imageViewParams);

                LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                textViewParams.leftMargin = fSpace3;
                tx.setTextSize(szBtnTxtSize);
                rootLayout.addView(tx, textViewParams);

                // The bar background follows the sign of the row's F204 value: above 0.0001 the up
                // colour, below -0.0001 the down colour, otherwise the flat colour. So '1.2' gives
                // up and '0.00005' gives flat; rows without data keep the divider colour.
                int showbuttonlineColor = mFgxColor;
                if (position < mListStkInfo.size()){
                    HashMap mIndex1ItemMap = mListStkInfo.get(position);
                    if (mIndex1ItemMap != null) {

                        float zdb =
                                tdxTransfersDataTypeUtil.GetParseFloat(String.valueOf(mIndex1ItemMap.get("F204")), 0.0f);
                        if (zdb > 0.0001) {
                            showbuttonlineColor = mUpBtnColor;
                        } else if (zdb < -0.0001) {
                            showbuttonlineColor = mDownBtnColor;
                        } else {
                            showbuttonlineColor = mPingBtnColor;
                        }
                    }
                }

                showButtonLayout.setBackgroundColor( showbuttonlineColor );
                rootLayout.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id = view.getId();
                        tdxLogOut.i("tdx", "chenke TdxWebCallScrollView onClick: " + id);
                        // Buttons do nothing until JSON data has been loaded through
                        // initDataArray.
                        if ( mJsonDataArray == null || mJsonDataArray.length() < 1 ){
                            return;
                        }
                        // The row position captured by showButton is sent as the row. Rows rebuilt
                        // through resetRecData come from mJsonDataArray or from an identical copy,
                        // so the position indexes the same entry.
                        scrollViewListener.SendNotify(position, id, mJsonDataArray, "");
                    }
                });
                showButtonLayout.addView(rootLayout);
            }

            // A divider line follows every cell except the last.
            if(i != titleArray.length() - 1){
                LinearLayout line = new LinearLayout(mContext);
                line.setBackgroundColor(mFgxColor);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                        tdxAppFuncs.getInstance().GetValueByVRate(1),
                        tdxAppFuncs.getInstance().GetValueByVRate(20));
                lineParams.gravity = Gravity.CENTER;
                line.setLayoutParams(lineParams);

                showButtonLayout.addView( line );
            }
        }

        return showButtonLayout;
    }

    /**
     * Creates an embedded view of a fixed view type with withoutGgxx set and tags the inflated
     * view with its UIViewBase. It then sends a 'refreshview' message carrying the row's F140,
     * F141 and F100 values as zqdm, zqname and domain, and only after that triggers the view's
     * load callback.
     */
    public View showFst(int position){
        // With no rows yet, an empty placeholder is returned.
        if (mListStkInfo.isEmpty()){
            return new LinearLayout(mContext);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("withoutGgxx", true);
        UIViewBase fstView = UIViewManage.CreateViewBase(mContext,
                1376911360,
                bundle);

        fstView.mViewType = 1376911360;
        fstView.setBundleData(bundle);
        View v = fstView.InitView(tdxAppFuncs.getInstance().GetHandler(), mContext);
        v.setTag(fstView);

        JSONObject jsonObject = new JSONObject();
        // A JSON failure is only logged; the message is still sent with whatever keys were already
        // put.
        try {
            jsonObject.put("MSGTYPE", "refreshview");
            jsonObject.put("zqdm", mListStkInfo.get(position).get("F140"));
            jsonObject.put("zqname", mListStkInfo.get(position).get("F141"));
            jsonObject.put("domain", mListStkInfo.get(position).get("F100"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        fstView.SendCallBackMsg(jsonObject);

        //页面执行加载回调函数
        fstView.tdxActivity();

        return v;
    }

    public View GetShowView(){
        return mLayout;
    }

    /**
     * Stores the row count used by getCount. More than 100 rows turns on the fast scroll bar: 101
     * turns it on, 100 turns it off. Before InitView only the count is kept.
     */
    public void SetMaxStkNum( int iMaxNum ){
        mMaxNum = iMaxNum;
        if( mHvScrollView == null ) {
            return;
        }

        if( mMaxNum > 100 ) {
            mHvScrollView.SetFastScrollBarFlag( true );
        } else {
            mHvScrollView.SetFastScrollBarFlag( false );
        }
    }

    public TdxWebScrollViewAdpter getTheV2Adpter(){
        return mtheV2Adpter;
    }

    //注册的web接口类型
    @Override
    public int GetRegWebType() {
        return 2;
    }

    //接收webview传过来的消息参数
    @Override
    public void onSendOper(String msgType, String sName, String sParam) {
        // Only TdxCapitalInfoState is handled. Text '1' shows figures and any other non-empty Text
        // hides them; an empty Text or bad JSON changes nothing. Both changes redraw the list
        // through setDataShowFlag.
        if (sName == null || sName.isEmpty()) return;
        if (sName != null && !sName.isEmpty() && sName.equals("TdxCapitalInfoState")) {
            try {
                JSONObject jsonObject = new JSONObject(sParam);
                String text = jsonObject.optString("Text");
                if (text.isEmpty()) {
                    return;
                }
                if (text.equals("1")) {
                    setDataShowFlag(true);
                } else {
                    setDataShowFlag(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adapter over mListStkInfo with mMaxNum + 1 slots. Position 0 with no rows gives the
     * empty-state view, and positions beyond the rows give one shared blank spacer. Data rows use
     * a LinearLayout root whose child 0 is the horizontal scroll row and child 1 the expand area.
     */
    public class TdxWebScrollViewAdpter extends BaseAdapter{
        /**
         * One spacer instance is returned for every blank position; its height is 70 scaled by the
         * vertical rate.
         */
        RelativeLayout blankView = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams blankParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) ( tdxAppFuncs.getInstance().GetVRate() * 70 ) );

        protected TdxWebScrollViewAdpter() {
        }

        @Override
        public int getCount() {
            // One slot more than the row count: 5 rows give 6 slots, and the last one is a spacer.
            return mMaxNum + 1;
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
            ViewHolder holder = null;

            if(position == 0&& mListStkInfo.size() == 0){
                View emptyView = getEmptyView();
                return emptyView;
            }

            if( position >= mListStkInfo.size() )   {
                blankView.setLayoutParams( blankParams );
                return blankView;
            }

            View rootView = convertView;
            // Recycled data row: the expand state is set again for this position, so the root does
            // not carry another row's open bar, and the scroll row is pointed at the new position.
            if (convertView instanceof LinearLayout) {
                if (position  != -1 && lastClickIndex == position &&showExpendFlag) {
                    ((LinearLayout)convertView).getChildAt(1).setVisibility(View.VISIBLE);
                } else {
                    ((LinearLayout)convertView).getChildAt(1).setVisibility(View.GONE);
                }
                TdxWeexHVScrollView.HorizontalScrollLayout view = (TdxWeexHVScrollView.HorizontalScrollLayout) ((LinearLayout)convertView).getChildAt(0);
                view.SetListPos(position);

                //测量阶段不刷新内容
                if (parent instanceof ListView && ((TdxWeexHVScrollView.CustomListView)parent).getOnMeasure()) {
                    return convertView;
                }
            } else if( convertView == null || ( convertView != null && !((TdxWeexHVScrollView.CustomListView)parent).getOnMeasure()) ){
                holder = new ViewHolder();
                TdxWebCallScrollContent mDragContent = new TdxWebCallScrollContent();

                LinearLayout linearLayout = new LinearLayout(mContext);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                String colcode = mColInfoList.get(0).mColCode;
                // The first column code must be 'key1/key2'; each half becomes the tag of one text
                // line, top then bottom.
                String[] scolcode = colcode.split("/");
                
                linearLayout.setTag(mColInfoList.get(0).mColCode);
                linearLayout.setGravity(Gravity.CENTER);

                TextView zqmctv = new TextView(mContext);
                zqmctv.setTag(scolcode[0]);
                linearLayout.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(15), 0, 0, 0);
                zqmctv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                linearLayout.addView(zqmctv);

                TextView zqdmtv = new TextView(mContext);
                zqdmtv.setTag(scolcode[1]);
                zqdmtv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                linearLayout.addView(zqdmtv);

                holder.mZqmcTv = zqmctv;
                holder.mZqdmTV = zqdmtv;
                holder.mScrollContent = mDragContent;

                // Each row gets its own content object, so the scrolling cells built lazily inside
                // it stay tied to this root when it is recycled.
                rootView = mHvScrollView.initItemLayout(linearLayout, mDragContent, position);
                rootView.setTag( holder );
            }

            SetViewHolderInfo(rootView, position);
            return rootView;
        }
    }

    /**
     * Shows a centred image with the no-data text below it in a block 250 scaled units tall; the
     * list divider is first set to zero height.
     */
    private View getEmptyView(){
        mListView.setDividerHeight(0);

        RelativeLayout emptyLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(250));
        emptyLayout.setLayoutParams(layoutParams);


        ImageView emptyImage  = new ImageView(mContext);
        emptyImage.setId(View.generateViewId());
        emptyImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tdx_tool_null"));
        RelativeLayout.LayoutParams emptyImageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyLayout.addView(emptyImage, emptyImageLayoutParams);

        TextView emptyText = new TextView(mContext);
        emptyText.setText(tdxAppFuncs.getInstance().ConvertJT2FT("暂无相关数据"));
        emptyText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(mListHeadText));
        emptyText.setTextColor(mNullDataTxtColor);
        RelativeLayout.LayoutParams emptyTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyTextParams.setMargins(0, tdxAppFuncs.getInstance().GetValueByVRate(10), 0, 0);
        emptyTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        emptyTextParams.addRule(RelativeLayout.BELOW, emptyImage.getId());

        emptyLayout.addView(emptyText, emptyTextParams);

        return emptyLayout;
    }

    /**
     * Fills the fixed first column from style entry 0 and column code entry 0, each split on '/'
     * into a top and a bottom line. It then lets the row's content object fill the scrolling cells
     * and, when mSeniorEditionFlag is 1, applies alternating backgrounds.
     */
    private void SetViewHolderInfo(View rootView, int position) {
        ViewHolder holder = (ViewHolder)rootView.getTag();
        // Views without a holder, such as the spacer or the empty view, are left as they are.
        if (holder == null) {
            return;
        }

        String colors[] = mColorTypeList.get(0).split("/");
        String formats[] = mFormatTypeList.get(0).split("/");
        String coltexts[] = mColInfoList.get(0).mColCode.split("/");
        HashMap map = mListStkInfo.get(position);

        List<Integer> myColor = getColorByType(colors[0]);

        String text = "";
        String coltext = coltexts[0];

        if ("F205".equals(coltext)) {         //隐藏资金信息时该列也隐藏
            dataHideList.add(coltext);
        }

        text = getFloatFormatText(map, coltext, formats[0]);
        holder.mZqmcTv.setText(text);
        setTextSize(holder.mZqmcTv, mListText);

        // Text keyed by F141 or F205 takes its up, down or flat colour from the sign of F204
        // instead. For example, with code 'F141/F140' the top line shows F141 but is coloured by
        // F204.
        if ("F141".equals(coltext) || "F205".equals(coltext)){
            coltext = "F204";
        }

        setTextColor(holder.mZqmcTv, myColor, (String)map.get(coltext));

        coltext = coltexts[1];
        if ("F205".equals(coltext)) {         //隐藏资金信息时该列也隐藏
            dataHideList.add(coltext);
        }
        text = getFloatFormatText(map, coltext, formats[1]);
        holder.mZqdmTV.setText(text);
        setTextSize(holder.mZqdmTV, mListText);

        myColor = getColorByType(colors[1]);

        if ("F141".equals(coltext) || "F205".equals(coltext)){
            coltext = "F204";
        }
        setTextColor(holder.mZqdmTV, myColor, (String)map.get(coltext));

        // Binds the scrolling cells of this row; the returned view is not needed here.
        holder.mScrollContent.getScrollContent( position );

        //外围body text
        View bodyContentLayout = rootView.findViewById(0);
        if (mSeniorEditionFlag == 1) {
            // Even positions get background colour 1 and odd positions colour 2.
            if (position % 2 == 0) {
                bodyContentLayout.setBackgroundColor(mListItemBgColor1);
            } else {
                bodyContentLayout.setBackgroundColor(mListItemBgColor2);
            }
        }

        //中间单元格
        tdxHorizontalScrollView view = (tdxHorizontalScrollView)rootView.findViewById(0x1011);
        if (mSeniorEditionFlag == 1) {
            if (position % 2 == 0) {
                view.setBackgroundColor(mListItemBgColor1);
            } else {
                view.setBackgroundColor(mListItemBgColor2);
            }
        }
        mHvScrollView.setScroll( view );
    }

    /**
     * Supplies the horizontally scrolling part: position -1 asks for the header row, and any other
     * position asks for one data row's cells. Each row's instance builds its cell layout once in
     * mScrollContentView and refills it on every bind.
     */
    private class TdxWebCallScrollContent implements TdxWeexHVScrollView.ScrollContent {
        private  View mScrollContentView;

        @Override
        public View getScrollContent(int position) {
            int count = mColInfoList.size();

            if( position == -1 ) {
                LinearLayout mHeaderLayout = new LinearLayout( mContext );
                mHeaderLayout.setOrientation( LinearLayout.HORIZONTAL );

                // Header cells start at column 1, because column 0 is the fixed header from
                // getFirstColView. Each cell's view id is its column index, which the click
                // handlers use both as the sort column and as the imageViews index.
                for ( int i=1; i<count; i++ ) {
                    final WeexListColInfo colInfo = mColInfoList.get(i);
                    LinearLayout rootLayout = new LinearLayout(mContext);
                    rootLayout.setOrientation(LinearLayout.HORIZONTAL);
                    rootLayout.setId(i);
                    rootLayout.setGravity( Gravity.CENTER );
                    TextView tx = new TextView(mContext);
                    mHeadTitleList.add(tx);
                    tx.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(mListHeadText));
                    tx.setText(colInfo.mstrColName);
                    tx.setTextColor(mListHeadTextColor);
                    tx.setGravity( Gravity.CENTER );
                    tx.setTag(i);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            mColumWidth,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );

                    params.gravity = Gravity.CENTER_VERTICAL;
                    rootLayout.addView(tx);
                    // A 'setting' column shows an edit icon and opens a UI item on click:
                    // settingOpenID from the column's params when present and non-empty, otherwise
                    // STOCK_BTBJ.
                    if (colInfo.mColCode.equals("setting")){
                        ImageView setImg = new ImageView(mContext);
                        setImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("hq_edit"));
                        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                                tdxAppFuncs.getInstance().GetValueByVRate(20),
                                tdxAppFuncs.getInstance().GetValueByVRate(20));
                        imageViewParams.leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(2);
                        imageViewParams.gravity = Gravity.CENTER;
                        setImg.setLayoutParams(imageViewParams);
                        setImg.setTag("setting");
                        imageViews.add(setImg);
                        rootLayout.addView(setImg);

                        rootLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String settingId = "STOCK_BTBJ";
                                if (colInfo.jsonObjectParam != null && colInfo.jsonObjectParam.has("settingOpenID") && !TextUtils.isEmpty(colInfo.jsonObjectParam.optString("settingOpenID", ""))) {
                                    settingId = colInfo.jsonObjectParam.optString("settingOpenID", "");
                                }
                                tdxProcessHq.getInstance().OpenUIItemByID(settingId, null);
                            }
                        });
                    } else {
                        try {
                            // Columns with at least three field-info entries get a tip icon
                            // instead of a sort icon. Entry 1 names the drawable, and entry 2 is
                            // the tip, sent to the listener as {"showFieldTip": tip} with row and
                            // column 0. If no data is loaded, an empty array is created first, so
                            // the listener never gets a null array here.
                            if (colInfo.fieldInfoArray != null && colInfo.fieldInfoArray instanceof JSONArray && colInfo.fieldInfoArray.length() >= 3) {
                                ImageView imageView = new ImageView(mContext);
                                try {
                                    imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(colInfo.fieldInfoArray.getString(1)));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                                        tdxAppFuncs.getInstance().GetValueByVRate(20),
                                        tdxAppFuncs.getInstance().GetValueByVRate(20));
                                imageViewParams.leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(2);
                                imageViewParams.gravity = Gravity.CENTER;
                                imageView.setLayoutParams(imageViewParams);
                                imageView.setTag("showFieldTip");
                                imageViews.add(imageView);
                                rootLayout.addView(imageView);
                                String showFieldTip = colInfo.fieldInfoArray.getString(2);
                                rootLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (mJsonDataArray == null) {
                                            mJsonDataArray = new JSONArray();
                                        }
                                        try {
                                            scrollViewListener.SendNotify(0, 0, mJsonDataArray, new JSONObject().put("showFieldTip", showFieldTip).toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                // Every other column gets a sort icon, which shows the saved state
                                // when this column was the last one sorted.
                                ImageView imageView = new ImageView(mContext);
                                imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
                                if(lastTag == i)
                                {
                                    if(sortFlag == 1)
                                    {
                                        imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange_down"));
                                    }
                                    else if(sortFlag == 2)
                                    {
                                        imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange_up"));
                                    }
                                }

                                LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                                        tdxAppFuncs.getInstance().GetValueByVRate( 10 ),
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                imageViewParams.leftMargin = tdxAppFuncs.getInstance().GetValueByVRate( 2 );
                                imageViewParams.gravity = Gravity.CENTER;
                                imageView.setLayoutParams(imageViewParams);
                                imageViews.add(imageView);
                                rootLayout.addView(imageView);
                                rootLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        tdxLogOut.i( "tdx", "chenke TdxWebCallScrollView wrapper onClick: " + colInfo.mstrColName);
                                        // Same cycle as the first-column handler: clicking a
                                        // different column starts at descending, and clicking the
                                        // same column steps 1 → 2 → 0.
                                        int position = view.getId();

                                        if (imageViews == null || imageViews.size() ==0){
                                            return;
                                        }

                                        ImageView imageView1 = imageViews.get(position);
                                        if (imageView1 == null){
                                            return;
                                        }

                                        if(lastTag != position && lastTag != -1)
                                        {
                                            for(int i = 0; i < imageViews.size(); i++)
                                            {
                                                ImageView imageView = imageViews.get(i);
                                                Object obj = imageView.getTag();
                                                if (obj != null && (obj instanceof String) && TextUtils.equals(obj.toString(), "showFieldTip")) {
                                                    continue;
                                                }
                                                if(i == position)
                                                {
                                                    continue;
                                                }

                                                if (obj != null && (obj instanceof String) && TextUtils.equals(obj.toString(), "setting")){
                                                    imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("hq_edit"));
                                                } else {
                                                    imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
                                                }
                                            }
                                            sortFlag = 0;
                                            sortFlag ++;
                                            imageView1.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange_down"));
                                            processSort(position, mJsonDataArray, sortFlag);
                                        }
                                        else {
                                            sortFlag ++;
                                            if(sortFlag == 1)
                                            {
                                                imageView1.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange_down"));
                                            }
                                            else if(sortFlag == 2)
                                            {
                                                imageView1.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange_up"));
                                            }
                                            else
                                            {
                                                imageView1.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
                                                sortFlag = 0;
                                            }

                                            processSort(position, mJsonDataArray, sortFlag);
                                        }
                                        lastTag = position;
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    mHeaderLayout.addView( rootLayout, params );
                }
                return mHeaderLayout;
            } else {
                if (mScrollContentView == null){
                    mScrollContentView = InitScrollContentLayout();
                }

                SetScrollContentInfo(position);
                return mScrollContentView;
            }
        }

        /**
         * Builds one cell per column from 1 up, each mColumWidth wide. An 'a/b' code gives a
         * vertical pair tagged with the full code, each line tagged with its half; any other code
         * gives one right-aligned text tagged with the code. SetScrollContentInfo finds cells
         * again by these tags, so codes must be unique within a row.
         */
        private View InitScrollContentLayout(){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    mColumWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            params.gravity = Gravity.CENTER;

            LinearLayout scrollContentLinearLayout = new LinearLayout(mContext);
            scrollContentLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

            for ( int i=1; i<mColInfoList.size(); i++ ) {
                String colcode = mColInfoList.get(i).mColCode;
                if (colcode.contains("/")) {
                    String[] scolcode = colcode.split("/");
                    LinearLayout linearLayout = new LinearLayout(mContext);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);

                    linearLayout.setTag(mColInfoList.get(i).mColCode);
                    linearLayout.setGravity(Gravity.CENTER);

                    TextView tv1 = new TextView(mContext);
                    tv1.setTag(scolcode[0]);
                    linearLayout.setPadding(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(15), 0);
                    tv1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    linearLayout.addView(tv1);


                    TextView tv2 = new TextView(mContext);
                    tv2.setTag(scolcode[1]);
                    tv2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    linearLayout.addView(tv2);

                    scrollContentLinearLayout.addView(linearLayout, params);
                } else {
                    TextView tv = new TextView(mContext);
                    tv.setTag(mColInfoList.get(i).mColCode);
                    tv.setPadding(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(15), 0);
                    tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    scrollContentLinearLayout.addView(tv, params);
                }
            }

            return scrollContentLinearLayout;
        }

        /**
         * Refills every cell for the given row. Colour and format strings are split only when they
         * contain '/', and two-line columns then use parts 0 and 1. A null row map shows '--' in
         * the neutral level colour on every line.
         */
        private void SetScrollContentInfo(int position){
            HashMap map = mListStkInfo.get(position);
            for ( int i=1; i<mColInfoList.size(); i++ ) {
                String[] colors = new String[]{};
                String[] formats = new String[]{};

                if (i < mColorTypeList.size() && mColorTypeList.get(i).contains("/")){
                    colors = mColorTypeList.get(i).split("/");
                }

                if (i < mFormatTypeList.size() && mFormatTypeList.get(i).contains("/")){
                    formats = mFormatTypeList.get(i).split("/");
                }

                String colcode = mColInfoList.get(i).mColCode;
                if (colcode.contains("/")) {
                    String[] colTextEx = colcode.split("/");
                    LinearLayout pLinerLayout = (LinearLayout) mScrollContentView.findViewWithTag(colcode);
                    TextView tv1 = (TextView) pLinerLayout.findViewWithTag(colTextEx[0]);
                    TextView tv2 = (TextView) pLinerLayout.findViewWithTag(colTextEx[1]);

                    if (map == null) {
                        tv1.setText("--");
                        tv1.setTextColor(mLevelColor);

                        tv2.setText("--");
                        tv2.setTextColor(mLevelColor);
                    } else {
                        String coltext = colTextEx[0];
                        if (!map.containsKey(coltext)) {
                            tv1.setText("--");
                        } else {
                            // Columns 1, 2 and 4 register their top-line key for masking, and
                            // column 2 also registers its bottom-line key.
                            if (i == 1 || i == 2 || i == 4) {         //隐藏资金信息时该列也隐藏
                                dataHideList.add(coltext);
                            }
                            tv1.setText(getFloatFormatText(map, coltext, formats[0]));
                        }
                        setTextSize(tv1, mListText);

                        String colorType = colors[0];
                        List<Integer> myColor = getColorByType(colorType);
                        // Type Z takes its colour from the shown key itself; every other type
                        // reads F204, though single-colour types ignore the value.
                        String text = getColorByKey(colorType,coltext);
                        setTextColor(tv1, myColor, (String)map.get(text));

                        //第二行无数据时沿用第一行的颜色字段
                        if (!map.containsKey(colTextEx[1])) {
                            tv2.setText("--");
                        } else {
                            text = colTextEx[1];
                            if (i == 2) {         //隐藏资金信息时该列也隐藏
                                dataHideList.add(text);
                            }
                            tv2.setText(getFloatFormatText(map, text, formats[1]));
                        }
                        setTextSize(tv2, mListText);

                        colorType = colors[1];
                        myColor = getColorByType(colorType);
                        text = getColorByKey(colorType,text);
                        setTextColor(tv2, myColor, (String)map.get(text));
                    }
                } else {
                    // Single-line column: text is set only when the row has the key. Colour type P
                    // colours by F204, and any other type by the cell's own value.
                    TextView tv1 = (TextView) mScrollContentView.findViewWithTag(colcode);
                    if (map == null) {
                        tv1.setText("--");
                        tv1.setTextColor(mLevelColor);
                    } else {
                        if (map.containsKey(colcode)) {
                            tv1.setText(getFloatFormatText(map, colcode, mFormatTypeList.get(i)));
                            setTextSize(tv1, mListText);

                            List<Integer> myColor = getColorByType(mColorTypeList.get(i));
                            if (mColorTypeList.get(i).equals("P")){
                                setTextColor(tv1, myColor, (String)map.get("F204"));
                            } else {
                                setTextColor(tv1, myColor, (String)map.get(colcode));
                            }
                        }
                    }
                }
            }
        }
    }


    //初始化填充基本信息
    public List<String> setColInfo( HashMap<String,String> colWidthInfo ,List<String> colCodeList,
                                    List<String> colNameList ) {
        // Shortcut that also appends the settings column (showSetting 0).
        return setColInfoShowSetting(colWidthInfo, colCodeList, colNameList, 0);
    }

    //初始化填充基本信息
    public List<String> setColInfoShowSetting(HashMap<String,String> colWidthInfo ,List<String> colCodeList,
                                              List<String> colNameList, int showSetting) {
        // Defaults: at least 4 visible columns, no field info and no setting params.
        return setColInfoShowSetting(colWidthInfo, colCodeList, colNameList, showSetting, 0, null, null);
    }

    //初始化填充基本信息
    public List<String> setColInfoShowSetting(HashMap<String,String> colWidthInfo ,List<String> colCodeList,
                                              List<String> colNameList, int showSetting, int minCols, JSONArray fieldInfoList, JSONObject jsonObjectParam) {
        // The scrolling column width is screen width / minCols, and 0 or less means 4, e.g. 1080 /
        // 4 = 270.
        if (minCols <= 0){
            minCols = 4;
        }

        // Columns are cleared before the size check, so a null return for mismatched code and name
        // lists leaves no columns.
        mColInfoList.clear();
        mColumWidth = tdxAppFuncs.getInstance().GetWidth() / minCols;

        if (colCodeList.size() != colNameList.size() ) {
            return null;
        }
        JSONArray colJsonArray;
        for ( int i=0; i<colNameList.size(); i++ ) {
            WeexListColInfo mColInfo = new WeexListColInfo();
            colJsonArray = null;
            if (fieldInfoList != null && fieldInfoList.length() > 0) {
                for (int fieldIndex = 0; fieldIndex < fieldInfoList.length(); fieldIndex++) {
                    JSONArray fieldJsonArray = fieldInfoList.optJSONArray(fieldIndex);
                    if (fieldJsonArray != null && fieldJsonArray.length() > 0){
                        String fieldName = fieldJsonArray.optString(0, "");
                        // The first field-info entry whose element 0 equals the column name wins;
                        // later duplicates are ignored.
                        if (!TextUtils.isEmpty(fieldName) && TextUtils.equals(fieldName, colNameList.get(i))){
                            colJsonArray = fieldJsonArray;
                            break;
                        }
                    }
                }
            }
            // A column is kept only when loadColInfoFromWeb returns true, so later columns move up
            // and header indices follow the kept list.
            if (mColInfo.loadColInfoFromWeb(colNameList.get(i), colCodeList.get(i), mColumWidth, colJsonArray, null)) {
                mColInfoList.add( mColInfo );
            }
        }

        //添加编辑表头列
        if (showSetting == 0) {
            WeexListColInfo mColInfo = new WeexListColInfo();
            mColInfo.loadColInfoFromWeb("setting", "编辑表头", mColumWidth, fieldInfoList, jsonObjectParam);
            mColInfoList.add(mColInfo);
        }

        // Returns the name list that was passed in, not the kept columns.
        return colNameList;
    }

    /**
     * An empty list is ignored: the current rows and row count stay as they are. Otherwise the
     * rows are replaced, the count updated and the list redrawn.
     */
    public void setRecData( List<HashMap> infoList ) {
        if (infoList.isEmpty()){
            return;
        }
        mListStkInfo.clear();
        mListStkInfo.addAll( infoList );

        if( mListStkInfo != null && mListStkInfo.size() > 0 ) {
            SetMaxStkNum( mListStkInfo.size() );
        }

        if( mtheV2Adpter != null ) {
            mtheV2Adpter.notifyDataSetChanged();
        }
    }

    public void SetColType(int iRecType) {
        mColType = iRecType;
    }

    public void SetSortType(int iSortType) {
        mSortType = iSortType;
    }

    /**
     * Holds the first column's top and bottom TextViews and the row's content object; stored as
     * the row root's tag.
     */
    public class ViewHolder {
        TextView mZqmcTv;
        TextView mZqdmTV;

        TdxWeexHVScrollView.ScrollContent mScrollContent;
    }

    /**
     * Reports expand-bar button taps as (row, button index) and header tip taps as (0, 0) with the
     * tip JSON in type; the array is the current mJsonDataArray.
     */
    public interface WebCallScrollViewListener {
        void SendNotify( int row, int col, JSONArray jsonArray, String type );
    }

    /**
     * Adjusts the size from the text already set, using ProcessTextSizeByStrLenASCII with 8, then
     * scales it with GetFontSize1080_JZ. Call it after setText so that the current text is
     * measured.
     */
    private void setTextSize( TextView textView, float textSize ) {
        if( textView != null ) {
            String text = textView.getText().toString();
            textSize = tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(textSize, text, 8);
            textView.setTextSize( tdxAppFuncs.getInstance().GetFontSize1080_JZ(textSize) );
        }
    }

    /**
     * Masks only while dataShowFlag is false. Then F205, F204, F201, ccykje and any key in
     * dataHideList are hidden; null or empty codes never are.
     */
    public boolean needHideDataInfo(String colCode){
        if (dataShowFlag) return false;
        if (colCode == null || colCode.isEmpty()) return false;
        if (colCode.equals("F205") || colCode.equals("F204") || colCode.equals("F201") || colCode.equals("ccykje")){
            return true;
        }

        if (dataHideList.contains(colCode)) {
            return true;
        }

        return false;
    }

    /**
     * Parses the same text twice so the sort working copy and the arrival-order copy are separate
     * objects. Bad JSON is logged and leaves the fields as they were.
     */
    public void initDataArray(String data, HashMap<String, String> colMap) {
        try {
            mJsonDataArray = new JSONArray(data);
            originalDataArray = new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-applies the remembered sort to mJsonDataArray; while unsorted it does nothing.
     */
    public void processSort() {
        if(lastTag != -1 && sortFlag != 0)
        {
            processSort(lastTag, mJsonDataArray, sortFlag);
        }
    }

    /**
     * Redraws the list so getFloatFormatText evaluates masking again with the new flag.
     */
    public void setDataShowFlag(boolean flag) {
        dataShowFlag = flag;
        if (mtheV2Adpter != null) {
            mtheV2Adpter.notifyDataSetChanged();
        }
    }

    /**
     * Converts each JSON object into a string map with optString, skipping empty keys and F50/F51,
     * and passes the list to setRecData. An empty array therefore leaves the displayed rows
     * unchanged.
     */
    public void resetRecData(JSONArray jsonArray) {

        List<HashMap> infoList = new ArrayList<>();
        JSONObject object;
        //将json数据转换为hashmap
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                object = jsonArray.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
                object = null;
            }

            HashMap<String, String> map = new HashMap<>();
            Iterator<String> iterator = object.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                if (TextUtils.isEmpty(key) || key.equals("F50") || key.equals("F51")) continue;
                String value = object.optString(key);
                map.put(key, value);
            }

            infoList.add(map);
        }
        setRecData(infoList);
    }

    /**
     * Sorts the given array by the remembered lastTag and sortFlag, writes the result into
     * mJsonDataArray and rebuilds the rows. With no active sort it only rebuilds rows from
     * mJsonDataArray. Unlike the three-argument form, it neither saves the choice nor collapses
     * the expand bar.
     */
    public void processSort(JSONArray jsonArray) {

        if(lastTag == -1 || sortFlag == 0)
        {
            resetRecData(mJsonDataArray);
            return;
        }
        List<JSONObject> infoList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                infoList.add(jsonArray.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Collections.sort(infoList, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject o1, JSONObject o2) {
                String colcode;

                // Same key and direction rules as in processSort(int, JSONArray, int), but driven
                // by the lastTag and sortFlag fields.
                int sortType = 1;
                if (sortFlag == 1) {
                    sortType = -1;
                }

                if (lastTag == 0) {
                    if (mSortColNameList != null) {
                        colcode = mSortColNameList.get(0);
                    } else {
                        colcode = "F205";
                    }
                } else if (lastTag == 1) {
                    if (mSortColNameList != null) {
                        colcode = mSortColNameList.get(1);
                    } else {
                        colcode = "F204";
                    }
                } else if (lastTag == 2) {
                    if (mSortColNameList != null) {
                        colcode = mSortColNameList.get(2);
                    } else {
                        colcode = "F200";
                    }
                } else if (lastTag == 3) {
                    if (mSortColNameList != null) {
                        colcode = mSortColNameList.get(3);
                    } else {
                        colcode = "F949";
                    }
                } else if (lastTag == 4) {
                    if (mSortColNameList != null) {
                        colcode = mSortColNameList.get(4);
                    } else {
                        colcode = "ccykje";
                    }
                } else if (lastTag == 5) {
                    if (mSortColNameList != null) {
                        colcode = mSortColNameList.get(5);
                    } else {
                        colcode = "cw";
                    }
                }
                else {
                    colcode = mColInfoList.get(lastTag).mColCode;
                }

                String a = o1.optString(colcode);
                String b = o2.optString(colcode);

                double a1 = tdxTransfersDataTypeUtil.GetParseDouble(a, 0.0);
                double b1 = tdxTransfersDataTypeUtil.GetParseDouble(b, 0.0);

                if (a1 > b1) {
                    return 1 * sortType;
                } else if (a1 < b1) {
                    return -1 * sortType;
                } else {
                    return 0;
                }

            }
        });

        // If any element could not be read as an object, the counts differ and nothing is written
        // or redrawn.
        if (infoList.size() != jsonArray.length()) return;

        for (int i = 0; i < infoList.size(); i++) {
            try {
                mJsonDataArray.put(i, infoList.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        resetRecData(mJsonDataArray);
    }

    /**
     * Entry point for header clicks. The sortFlag parameter shadows the field, and callers pass
     * the new state they have just set. The choice is saved first, then any open expand bar is
     * collapsed because its row may move.
     */
    public void processSort(int colNum, JSONArray jsonArray, int sortFlag) {
        //保存排序信息
        if (mSharedReference != null) {
            // Saved as '<col>_<flag>', e.g. column 2 descending is '2_1', which getLastSortInfo
            // reads back.
            mSharedReference.putValue(spKey, colNum + "_" + sortFlag);
        }

        //收起已展开的按钮栏
        if (lastClickView != null && showExpendFlag) {
            LinearLayout lastFstLayout = (LinearLayout) lastClickView.getChildAt(1);
            lastFstLayout.removeAllViews();
            lastFstLayout.setVisibility( View.GONE );
            showExpendFlag = false;
        }

        //取消排序时恢复原始顺序
        // mJsonDataArray gets a copy, so that the next sort, which writes into it, keeps the
        // arrival order in originalDataArray.
        if (sortFlag == 0) {
            resetRecData(originalDataArray);
            try {
                mJsonDataArray = new JSONArray(originalDataArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        List<JSONObject> infoList = new ArrayList<>();

        // Elements that are not JSON objects are logged and skipped; the size check below then
        // stops the update.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                infoList.add(jsonArray.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // sortFlag 1 flips the sign, giving descending order, and 2 gives ascending. Positions 0
        // to 5 sort by their mSortColNameList entry, others by the column's own code. Values parse
        // as doubles, with 0.0 for missing or non-numeric text: '5' vs '3' under flag 1 gives 1 ×
        // -1 = -1, so '5' comes first. Collections.sort is stable, so equal values keep their
        // current order.
        Collections.sort(infoList, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject o1, JSONObject o2) {
                String colcode;

                int sortType = 1;
                if (sortFlag == 1) {
                    sortType = -1;
                }

                if (colNum == 0) {
                    if (mSortColNameList != null) {
                        colcode = mSortColNameList.get(0);
                    } else {
                        colcode = "F205";
                    }
                } else if (colNum == 1) {
                    if (mSortColNameList != null) {
                        colcode = mSortColNameList.get(1);
                    } else {
                        colcode = "F204";
                    }
                } else if (colNum == 2) {
                    if (mSortColNameList != null) {
                        colcode = mSortColNameList.get(2);
                    } else {
                        colcode = "F200";
                    }
                } else if (colNum == 3) {
                    if (mSortColNameList != null) {
                        colcode = mSortColNameList.get(3);
                    } else {
                        colcode = "F949";
                    }
                } else if (colNum == 4) {
                    if (mSortColNameList != null) {
                        colcode = mSortColNameList.get(4);
                    } else {
                        colcode = "ccykje";
                    }
                } else if (colNum == 5) {
                    if (mSortColNameList != null) {
                        colcode = mSortColNameList.get(5);
                    } else {
                        colcode = "cw";
                    }
                }
                else {
                    colcode = mColInfoList.get(colNum).mColCode;
                }

                String a = o1.optString(colcode);
                String b = o2.optString(colcode);

                double a1 = tdxTransfersDataTypeUtil.GetParseDouble(a, 0.0);
                double b1 = tdxTransfersDataTypeUtil.GetParseDouble(b, 0.0);

                if (a1 > b1) {
                    return 1 * sortType;
                } else if (a1 < b1) {
                    return -1 * sortType;
                } else {
                    return 0;
                }
            }
        });

        // A skipped element makes the counts differ, and then nothing is written or redrawn.
        if (infoList.size() != jsonArray.length()) return;

        // Writes back position by position. When jsonArray is mJsonDataArray this reorders it in
        // place, and the rows are then rebuilt from it.
        for (int i = 0; i < infoList.size(); i++) {
            try {
                mJsonDataArray.put(i, infoList.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        resetRecData(mJsonDataArray);
    }

    /**
     * The checks run in order: an empty value gives '--'; an empty format or a value containing
     * '%' is shown as it is; a hidden key gives '***'; a value with CJK characters is shown as it
     * is; only then is the number formatted.
     */
    public String getFloatFormatText(HashMap<String,String> map, String code, String format) {
        String value;
        value = map.get(code);
        if(TextUtils.isEmpty(value) || TextUtils.isEmpty(format) || value.contains("%")){
            return TextUtils.isEmpty(value) ? "--" : value;
        }
        if (needHideDataInfo(code)){
            return "***";
        }
        if (checkCountName(value)){
            return value;
        }

        try {
            double dValue = tdxTransfersDataTypeUtil.GetParseDouble(value);
            // A single-digit format is the number of decimals: '2' builds '#0.00', so '3.14159'
            // becomes '3.14', and '0' builds '#0' with no decimal point.
            if (format.length() == 1 && Character.isDigit(format.charAt(0))) {
                int fLen = Integer.parseInt(format);
                StringBuffer fmt = new StringBuffer();
                fmt.append("#0");
                if (fLen > 0) {
                    fmt.append(".");
                }

                for (int j = 0; j < fLen; j++) {
                    fmt.append("0");
                }

                DecimalFormat df = new DecimalFormat(fmt.toString());
                value = df.format(dValue);
            } else if (format.equals("2%")) {
                // Percentage formats divide by 100 first because the % pattern multiplies by 100:
                // '5.5' with '2%' becomes 0.055 and then '5.50%'.
                DecimalFormat df = new DecimalFormat("#0.00%");
                dValue = dValue / 100.0d;
                value = df.format(dValue);
            } else if (format.equals("3%")) {
                DecimalFormat df = new DecimalFormat("#0.000%");
                dValue = dValue / 100.0d;
                value = df.format(dValue);
            } else if (format.equals("1%")) {
                DecimalFormat df = new DecimalFormat("#0.0%");
                dValue = dValue / 100.0d;
                value = df.format(dValue);
            } else if (format.equals("d")) {
                try {
                    SimpleDateFormat init = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    SimpleDateFormat result = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                    // 尝试将日期值进行格式化
                    if (!TextUtils.isEmpty(value)) {
                        Date date = init.parse(value);
                        if (date != null) {
                            value = result.format(date);
                        }
                    }
                } catch (Exception ignored) {

                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Counterpart of the subscription made in the constructor.
     */
    public void unRegisterSubscribeObj() {
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxCapitalInfoState");
    }

    /**
     * A list of three colours means up, down or flat, chosen by the value's sign with a ±0.0001
     * band; missing or non-numeric text counts as 0 and gives flat. Any other list size uses only
     * the first colour.
     */
    public void setTextColor(TextView textView,List<Integer> myColor,String text){
        float myCorlorText = tdxTransfersDataTypeUtil.GetParseFloat(text, 0.0f);

        if( myColor.size() == 3 ){
            if (myCorlorText > 0.0001){
                textView.setTextColor(myColor.get(0));
            }else if(myCorlorText < -0.0001){
                textView.setTextColor(myColor.get(1));
            }else{
                textView.setTextColor(myColor.get(2));
            }
        }else{
            textView.setTextColor(myColor.get(0));
        }
    }

    /**
     * Maps a colour type to a colour list. P and Z give three colours (up, down, flat) for
     * setTextColor's sign test, and S and V give one fixed colour. Empty or unknown types give one
     * neutral colour, light when the current skin directory is 'black' and dark otherwise.
     */
    public List<Integer> getColorByType(String col_format){

        String mSkinIndex = "";

        // Each step of the skin lookup is checked; without skin info the dark neutral colour is
        // used.
        if (tdxFrameCfgV3.getInstance() != null &&
                tdxFrameCfgV3.getInstance().GetTdxSkinMan() != null &&
                tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo() != null) {
            mSkinIndex = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir();
        }

        List<Integer> myColor = new ArrayList<>();
        if (TextUtils.isEmpty(col_format)){
            //黑色皮肤用浅色字体，其他皮肤用深色字体
            if (!TextUtils.isEmpty(mSkinIndex) && TextUtils.equals("black",mSkinIndex)) {
                myColor.add(Color.rgb(204, 204, 204));
            }else{
                myColor.add(Color.rgb(50, 50, 50));
            }
            return myColor;
        }
        if (col_format.equals("S")) { //S字母颜色
            //不需要解析三种颜色
            myColor.add(Color.rgb(250, 120, 0));
        }else if(col_format.equals("P") || col_format.equals("Z")){ //涨跌字母颜色
            //需要解析三种颜色
            myColor.add(Color.rgb(233, 48, 48));
            myColor.add(Color.rgb(51, 119, 204));
            myColor.add(Color.rgb(160, 160, 160));
        }else if(col_format.equals("V")){
            //不需要解析三种颜色
            myColor.add(Color.rgb(230, 30, 30));
        }else {
            //黑色皮肤用浅色字体，其他皮肤用深色字体
            if (!TextUtils.isEmpty(mSkinIndex) && TextUtils.equals("black",mSkinIndex)) {
                myColor.add(Color.rgb(204, 204, 204));
            }else{
                myColor.add(Color.rgb(50, 50, 50));
            }
        }
        return myColor;
    }

    /**
     * Labels for the expand bar; showButton reads them each time it builds a bar.
     */
    public void setToolButtonName(JSONArray titleArray) {
        this.titleArray = titleArray;
    }

    /**
     * Must be set before any expand-bar icon button or header tip icon is tapped, because those
     * click handlers call it directly.
     */
    public void setToolButtonClickListener(WebCallScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    /**
     * A value of 1 adds the embedded detail view under the buttons and gives the expand area a
     * fixed height of 300 scaled units.
     */
    public void setShowFst(int show) {
        mIsShowFst = show;
    }

    /**
     * Only the flag changes; no view is collapsed or redrawn.
     */
    public void setShowExpendFlag(boolean showExpendFlag) {
        this.showExpendFlag = showExpendFlag;
    }


    /**
     * Icons for the buttons, used only when the array's length equals the label count.
     */
    public void setToolButtonPicName(JSONArray picArray) {
        this.picArray = picArray;
    }


    /**
     * Picks the key whose value decides the colour: the shown key itself only for type Z,
     * otherwise F204.
     */
    private String getColorByKey(String colorType, String key){
        String col;

        if (!TextUtils.isEmpty(colorType) && TextUtils.equals(colorType,"P")){//涨跌字体颜色
            col = "F204";
        }else if (!TextUtils.isEmpty(colorType) && TextUtils.equals(colorType,"Z")){
            col = key;
        }else {
            col = "F204";
        }
        return col;
    }

    /**
     * Replaces the three style lists by copying the given elements into this object's own lists,
     * indexed like mColInfoList.
     */
    public void setStyleParam( List<String> colorList, List<String> formatTypeList, List<String> sortColNamelist ){

        mColorTypeList.clear();
        mFormatTypeList.clear();
        mSortColNameList.clear();

        mColorTypeList.addAll( colorList );
        mFormatTypeList.addAll( formatTypeList );
        mSortColNameList.addAll( sortColNamelist );
    }

    /**
     * True when the text contains any character in the CJK range U+4E00 to U+9FA5;
     * getFloatFormatText then shows such text without number formatting.
     */
    private boolean checkCountName(String strCountName){
        boolean isLete = false;
        String regex = "[\u4e00-\u9fa5]";
        Pattern pat = Pattern.compile(regex);
        Matcher mat = pat.matcher(strCountName);
        if (mat.find()) {
            isLete = true;
        }
        return isLete;
    }

}
