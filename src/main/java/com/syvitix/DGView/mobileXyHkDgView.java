/*
 * Shows a paged, sortable stock grid with a fixed first column holding each row's name and code,
 * next to value columns that scroll sideways and are built from a JSON column description. Callers
 * fill the column list through SetColInfo or SetColInfoArray, register a listener, and then call
 * initView, which builds the layout once and asks the listener for the first block of rows through
 * onReqDgData. Rows come back through SetRecData and are cached by absolute list position in
 * mListStkInfo. The adapter, each row's scroll content and the click handlers all read that cache,
 * while mCurRecDataNo and mCurRecDataNum mark the block received last. Scrolling, column-header
 * taps and name-header taps shift or clear the cache and send new requests that carry the current
 * column type and sort direction.
 */
package com.syvitix.DGView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.DialogView.AddToGroupDialogZs;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxHorizontalScrollView;
import com.syvitix.javaControlV2.tdxZdyHVScrollView;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxUtil.TdxFoldingScreenUtil;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxhqprotocolutil.TdxZxgStockInfoUtil;
import com.syvitix.zxgListView.ZxgV2ColInfo;
import com.syvitix.zxgListView.tdxHQGGInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class mobileXyHkDgView extends mobileDgView {
    /**
     * Column id that SetColInfo drops while merging the extra column list, along with ids 10000,
     * 10001 and 10002.
     */
    public static final int CID_ZXGCOLSETTING = -31073;
    /**
     * Message code for mLocalHandler. Handling it hides the row-count tip.
     */
    private static final int MSG_INVISIVTIPTXT = 1;
    protected Context mContext;
    /**
     * Column definitions in display order. The header, each row's cell layout and the cell lookup
     * by tag all walk this list, so it must be filled before initView runs.
     */
    private ArrayList<ZxgV2ColInfo> mColInfoList;
    /**
     * Header title views, index-aligned with mColInfoList. The list is rebuilt each time the
     * header is created and is read by ResetTitleFlag.
     */
    private ArrayList<tdxTextView> mHeadTitleList;
    /**
     * Row cache keyed by absolute list position, so rows from several requested blocks sit side by
     * side. A missing key means that row has not arrived yet, and it is drawn as "--".
     */
    private SparseArray<tdxHQGGInfo> mListStkInfo;
    private mobileXyHkDgView.tdxDgV2Adpter mtheV2Adpter;
    private FrameLayout mLayout;
    private LinearLayout.LayoutParams mLP_listLayout;
    private tdxZdyHVScrollView mHvScrollView;
    private tdxZdyHVScrollView.CustomListView mListView;
    private TextView mTxtZqmc;
    private ImageView mImgZqmc;
    /**
     * Receives every data request, with start, count, column type and sort type, and every
     * accepted item click.
     */
    private mobileDgView.mobileDgViewListenr mInitedListener;
    private int mTxtClr_Zqdm = Color.rgb(121, 121, 121);
    private int mTxtClr_Zqmc = Color.rgb(98, 98, 98);
    private int mTxtClr_ZqmcInZxg = Color.rgb(98, 98, 98);
    private int mTxtClr_Up = Color.rgb(255, 61, 61);
    private int mTxtClr_Down = Color.rgb(40, 195, 117);
    private int mTxtClr_Level = Color.rgb(98, 98, 98);
    private int CLR_LISTHEADBKG = Color.rgb(129, 178, 226);
    private int CLR_LISTHEADTXT = Color.WHITE;
    private int mBkgColor = Color.WHITE;
    private int mFgxColor = Color.WHITE;
    private int mTxtClr_DaysAndZdb = Color.rgb(98, 98, 98);
    private int mFgxZoneColor = Color.argb(0, 0, 0, 0);
    private int mFgxColor2 = Color.argb(0, 0, 0, 0);
    private int mBackColor_sel;
    private float mFont_ZxgListTxt;
    private float mFont_ZxgListUpDown2;
    private float mFont_ZxgListDaysAndZdb;
    private float mFont_ListTxtLzgName;
    private float mFont_ZxgZqmc;
    private tdxSizeSetV2.tdxFontInfo mFont_ZxgZqdm;
    private tdxSizeSetV2.tdxFontInfo mFont_ZxgHeadTxt;
    /**
     * These size defaults are replaced by LoadXtFontAndEdgeSet in the constructor.
     */
    private int mFirstColWidth = 100;
    private float mEdge_ZxgHeadHeight = 45f;
    private int mGpmcdmSpace = 0;
    private int mMaxNum = 0;
    private int mCellHeight = 50;
    /**
     * Start index of the last block requested through onReqDgData. It is reset to 0 whenever the
     * sort changes.
     */
    private int mCurReqNo = 0;
    /**
     * Start index the current scroll position wants. It is only sent as a request when it drifts
     * more than 5 rows from mCurReqNo.
     */
    private int mChangedReqNo = 0;
    /**
     * Rows per request, changed through SetReqNum and used by the next request.
     */
    private int mReqNum = 50;
    /**
     * Sort column id sent with each request. -1 means none has been chosen yet, which lets
     * SetColInfo apply DefaultColId; the third tap of a sort cycle sets it to 0.
     */
    private int mColType = -1;
    /**
     * Sort direction sent with each request, taken from the {1, -1, 1} cycle that both header
     * handlers use.
     */
    private int mSortType = 1;
    /**
     * Set while the list is dragged or flung, so that only a real scroll, not a plain idle event,
     * can trigger a new request.
     */
    private boolean mbScrolled = false;
    /**
     * Read inside the draw callback of DrawZafJtjb, so changing it alters column 14 the next time
     * the cell draws.
     */
    private boolean mbShowZxgDxbJTJB = false;
    /**
     *是否能横向滚动
     */
    private boolean mbCanHScroll;
    /**
     * When false, taps on the name header are ignored and only column headers change the sort.
     */
    private boolean mbCanSortByCode;
    /**
     * Width of each value column. It starts as a third of the width left beside the first column
     * and is widened when only one or two columns are configured.
     */
    private int mColumWidth;
    private float mLeftRightMargin;
    private float mZqmcItemWidth;
    /**
     * Sort icons in the header, keyed by column index. They are filled when the header is built
     * and read by ResetTitleFlag.
     */
    private Map<Integer,ImageView>mImageMap=null;
    /**
     * Floating "shown/total" counter at the bottom of the grid. It stays null until initView
     * reaches its last step.
     */
    private tdxZdyTextView mTipText;

    /**
     * Sizes are loaded before any column setup, so mColumWidth already holds its default when
     * SetColInfo passes it to each parsed column.
     */
    public mobileXyHkDgView(Context context) {
        super(context);
        mbCanHScroll = true;
        mbCanSortByCode = true;
        mContext = context;
        mColInfoList = new ArrayList<ZxgV2ColInfo>();
        mHeadTitleList = new ArrayList<>();
        mListStkInfo = new SparseArray<tdxHQGGInfo>();
        mbShowZxgDxbJTJB = tdxProcessHq.getInstance().IsShowHqDgDxbJTJB();
        mImageMap=new HashMap<Integer, ImageView>();
        LoadXtFontAndEdgeSet();
        LoadXtColorSet();
    }

    @Override
    public void tdxActivity() {
        // Re-reading the flag is enough to switch column 14's two-line drawing on or off, because
        // DrawZafJtjb checks the field each time it draws.
        mbShowZxgDxbJTJB = tdxProcessHq.getInstance().IsShowHqDgDxbJTJB();
    }

    @Override
    protected void LoadXtColorSet() {
        // Each color is looked up by key in the shared grid color set and replaces the matching
        // field default above.
        mTxtClr_Zqdm = tdxColorSetV2.getInstance().GetGridColor("CodeColor");
        mTxtClr_ZqmcInZxg = tdxColorSetV2.getInstance().GetGridColor("ZxgInScNameColor");
        mTxtClr_Zqmc = tdxColorSetV2.getInstance().GetGridColor("NameColor");
        mTxtClr_Up = tdxColorSetV2.getInstance().GetGridColor("Up");
        mTxtClr_Down = tdxColorSetV2.getInstance().GetGridColor("Down");
        mTxtClr_Level = tdxColorSetV2.getInstance().GetGridColor("Level");
        mTxtClr_DaysAndZdb = tdxColorSetV2.getInstance().GetGridColor(
                "DaysAndZdbColor");

        CLR_LISTHEADBKG = tdxColorSetV2.getInstance().GetGridHeadColor("BackColor");
        CLR_LISTHEADTXT = tdxColorSetV2.getInstance().GetGridHeadColor("TxtColor");
        mBkgColor = tdxColorSetV2.getInstance().GetGridColor("BackColor");
        mFgxColor = tdxColorSetV2.getInstance().GetGridColor("DivideColor");
        mBackColor_sel = tdxColorSetV2.getInstance().GetGridColor("BackColor_Sel");
    }

    @Override
    protected void LoadXtFontAndEdgeSet() {
        mEdge_ZxgHeadHeight = tdxSizeSetV2.getInstance().GetSCGridHeadEdge(
                "Height");
        mFont_ZxgHeadTxt = tdxSizeSetV2.getInstance().GetSCGridHeadFontInfo("Font");
        mFont_ZxgListTxt = tdxSizeSetV2.getInstance().GetSCGridFontInfo(
                "FontPrice").m_fSize;
        mFont_ZxgListUpDown2 = tdxAppFuncs.getInstance().GetFontSize1080_ASCII(
                tdxSizeSetV2.getInstance().GetSCGridFontInfo("FontUpDown2"));
        mFont_ZxgListDaysAndZdb = tdxAppFuncs.getInstance()
                .GetFontSize1080_ASCII(
                        tdxSizeSetV2.getInstance().GetSCGridFontInfo(
                                "FontDaysAndZdb"));

        mFont_ListTxtLzgName = tdxSizeSetV2.getInstance().GetSCGridFontInfo(
                "FontPrice").m_fSize;
        mFont_ZxgZqmc = tdxSizeSetV2.getInstance()
                .GetSCGridFontInfo("Font").m_fSize;
        mFont_ZxgZqdm = tdxSizeSetV2.getInstance()
                .GetSCGridFontInfo("FontCode");

        // Configured edges are scaled into pixels by the vertical or horizontal rate.
        mGpmcdmSpace = (int) (tdxSizeSetV2.getInstance().GetSCGridEdge("Space") * tdxAppFuncs.getInstance().GetVRate());
        mLeftRightMargin = tdxSizeSetV2.getInstance().GetSCGridEdge("Edge") * tdxAppFuncs.getInstance().GetHRate();
        mFirstColWidth = (int) (tdxSizeSetV2.getInstance().GetSCGridEdge("FirstColWidth") * tdxAppFuncs.getInstance().GetHRate());
        // A configured first-column width of 0 falls back to 140 scaled by the vertical rate.
        if (mFirstColWidth == 0) {
            mFirstColWidth = tdxAppFuncs.getInstance().GetValueByVRate(140);
        }

        int width = TdxFoldingScreenUtil.getSingleInstance().getMinWidth();

        // For example, with a minimum width of 1080 and a first column of 300, each value column
        // gets (1080 - 300) / 3 = 260 pixels, so three columns fill the narrowest width
        // TdxFoldingScreenUtil reports.
        mColumWidth = (width - mFirstColWidth) / 3;
        mZqmcItemWidth = mFirstColWidth - mLeftRightMargin;
        mCellHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetSCGridEdge("Height"));
    }

    @Override
    public View GetShowView() {
        return mLayout;
    }

    @Override
    public void initView() {
        // The view is built only once. After mLayout exists, later calls return immediately, so
        // column changes made after the first call do not rebuild the grid.
        if (mLayout != null)
            return;
        if (mColInfoList == null) {
            return;
        }
        mLP_listLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // mLayout is created before the empty-column check. With no columns, GetShowView returns
        // an empty FrameLayout that, because of the check above, is never filled later.
        mLayout = new FrameLayout(mContext);

        if (mColInfoList.size() == 0) {
            return;
        }

        LinearLayout llayout = null;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mHvScrollView = new tdxZdyHVScrollView(mContext);

        mHvScrollView.SetCanHScroll(mbCanHScroll);
        mHvScrollView.setOtherColumnWidth(mColumWidth);
        mHvScrollView.setClickColor(mBkgColor, mBackColor_sel);//标识两种背景色颜色 单击一列时改变颜色
        LinearLayout.LayoutParams lpFirstColumn = new LinearLayout.LayoutParams(mFirstColWidth, tdxAppFuncs.getInstance().GetValueByVRate(mEdge_ZxgHeadHeight));
        mHvScrollView.setFirstColumLayoutParams(lpFirstColumn);
        mHvScrollView.setLisItemHeight(tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetZXGridEdge("Height")));

        // When the scroll view asks for a refresh of count visible rows, each child's own scroll
        // content is refilled from the cache at its absolute position: first visible index plus
        // child index.
        mHvScrollView.setInvalidateData(new tdxZdyHVScrollView.InvalidateData() {

            @Override
            public void invalidateData(int firsrVisibleIndex, int offset, int count) {
                for (int i = 0; i < count; i++) {
                    View childView = mListView.getChildAt(i);
                    if (childView != null) {
                        mobileXyHkDgView.ViewHolder holder = (mobileXyHkDgView.ViewHolder) childView.getTag();
                        if (holder != null) {
                            mobileXyHkDgView.tdxDgV2ScrollContent sc = (mobileXyHkDgView.tdxDgV2ScrollContent) holder.mScrollContent;
                            sc.SetScrollContentInfo(i + firsrVisibleIndex);
                        }
                    }
                }
            }
        });
        // Fixed header cell over the name column, holding the "名称" title and its sort icon.
        llayout = new LinearLayout(mContext);
        mTxtZqmc = new TextView(mContext);
        mTxtZqmc.setTextColor(CLR_LISTHEADTXT);
        mTxtZqmc.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(mFont_ZxgHeadTxt));
        mTxtZqmc.setGravity(Gravity.CENTER);
        mTxtZqmc.setText(tdxAppFuncs.getInstance().ConvertJT2FT("名称"));
        LinearLayout.LayoutParams lpLayout1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lpLayout1.setMarginStart(tdxAppFuncs.getInstance().GetValueByVRate(15));
        llayout.addView(mTxtZqmc, lpLayout1);

        mImgZqmc=new ImageView(mContext);
        mImgZqmc.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
        LinearLayout.LayoutParams lpLayout2=new LinearLayout.LayoutParams((int) (8.9 * tdxAppFuncs.getInstance().GetHRate()),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lpLayout2.leftMargin=tdxAppFuncs.getInstance().GetValueByVRate(5);
        lpLayout2.gravity=Gravity.CENTER_VERTICAL;
        llayout.addView(mImgZqmc,lpLayout2);
        // Tapping the name header steps the shared sort cycle and reloads from the top.
        llayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //再次点击，状态在UP/DOWN/Level之间轮回
                if(!mbCanSortByCode) {
                    return;
                }
                // With index at 0, 1 and 2 in turn, taps give sort types 1, -1 and 1, icons down,
                // up and neutral, and column types 1, 1 and 0. The fourth tap wraps index back to
                // 0.
                int[]sortType=new int[]{1,-1,1};
                if(index>=3)index=0;
                mSortType=sortType[index];
                mImgZqmc.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(imgName[index]));
                mColType = index==2?0:1;//Level为最后一个状态，不值升序降序值录在0或1；
                // Passing -1 matches no column, so every column icon returns to neutral while the
                // name icon shows the new state.
                ResetTitleFlag(-1);
                // The cache and the list position are cleared before the request, so rows sorted
                // the old way are not shown, and requests restart from row 0.
                mListStkInfo.clear();
                mListView.setSelection(0);
                mCurReqNo = 0;
                index++;
                if (mInitedListener != null) {
                    mInitedListener.onReqDgData(mCurReqNo, mReqNum, mColType, mSortType);
                }
            }
        });
        // The scroll view combines llayout as the fixed header cell with a content object that
        // answers position -1 with the column header. The returned view holds the header under id
        // 4114 and the list under id 4115.
        View view = mHvScrollView.initView(llayout , new tdxDgV2ScrollContent());
        View listHead = view.findViewById(4114);
        listHead.setBackgroundColor(CLR_LISTHEADBKG);

        mListView = (tdxZdyHVScrollView.CustomListView) view.findViewById(4115);
        // A 1-pixel divider in the grid's divide color separates rows.
        mListView.setDivider(new ColorDrawable(mFgxColor));
        mListView.setSelector(android.R.color.transparent);
        mListView.setCacheColorHint(0);
        mListView.setDividerHeight(1);
        mListView.setFadingEdgeLength(0);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // A new block is requested only after a drag or fling, and only when the
                        // wanted start differs from the last request by more than 5 rows. For
                        // example, a first visible row of 40 gives a wanted start of 25, which
                        // against a previous start of 0 triggers a request from 25.
                        if (mbScrolled && Math.abs(mChangedReqNo - mCurReqNo) > 5) {
                            mbScrolled = false;
                            mCurReqNo = mChangedReqNo;
                            if (mInitedListener != null) {
                                mInitedListener.onReqDgData(mCurReqNo, mReqNum, mColType, mSortType);
                            }
                        }
                        // Each time scrolling stops, the one-second hide timer for the tip
                        // restarts.
                        mLocalHandler.removeMessages(MSG_INVISIVTIPTXT);
                        mLocalHandler.sendEmptyMessageDelayed(MSG_INVISIVTIPTXT, 1000);
                        break;
                    case SCROLL_STATE_FLING:
                    case SCROLL_STATE_TOUCH_SCROLL:
                        mbScrolled = true;
                        // The hide timer is cancelled while scrolling. The tip is shown only once
                        // onScroll has given it text.
                        mLocalHandler.removeMessages(MSG_INVISIVTIPTXT);
                        if (mTipText != null && !mTipText.isShown() && !mTipText.getText().toString().isEmpty()) {
                            mTipText.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, a first visible row of 10 gives -5, which is clamped to 0 so the
                // top rows are requested from the start.
                mChangedReqNo = firstVisibleItem - 15;//15是提前请求步长
                if (mChangedReqNo < 0) {
                    mChangedReqNo = 0;
                }
                if (mTipText != null) {
                    // With an empty list the tip keeps its old text. Otherwise a first visible row
                    // of 20 with 10 visible out of 300 shows "30/300".
                    if(totalItemCount==0){
                        return;
                    }
                    mTipText.setText(String.format("%d/%d", firstVisibleItem + visibleItemCount, totalItemCount));
                }
            }
        });
        listHead.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        tdxAppFuncs.getInstance().GetValueByVRate(mEdge_ZxgHeadHeight)));
        mHvScrollView.setOtherColumnWidth(mColumWidth);
        mtheV2Adpter = new mobileXyHkDgView.tdxDgV2Adpter();
        mHvScrollView.setAdapter(mtheV2Adpter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // A row must be both cached and inside the block received last. Cached rows
                // outside that window get the wait toast instead, because the listener is given
                // only the current window's bounds.
                tdxHQGGInfo stkinfo = mListStkInfo.get(pos);
                if (stkinfo == null)//缓存数据有缺失，提前拦截提示
                {
                    tdxAppFuncs.getInstance().ToastTs("正在请求数据，请稍后...");
                    return;
                }
                if (pos >= mCurRecDataNo && pos < (mCurRecDataNo + mCurRecDataNum)) {
                    if (mInitedListener != null) {
                        mInitedListener.onClickItem(mListStkInfo, mCurRecDataNo, mCurRecDataNum, pos, mMaxNum);
                    }
                } else {
                    tdxAppFuncs.getInstance().ToastTs("正在请求数据，请稍后...");
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // The popup and its two listeners are created on the first long press and reused
                // afterwards. The listeners act on the position the popup passes back.
                if (mLongPressPopView == null) {
                    mLongPressPopView = new tdxDgLongPressPopView(mContext);
                    mLongPressPopView.SetPopViewDismissListener(new tdxDgLongPressPopView.tdxPopViewDismissListener() {
                        @Override
                        public void onDismissListener() {
                            // Dismissing the popup lets SetRecData accept rows again.
                            mbStopDataUpdateFlag = false;
                        }
                    });
                    mLongPressPopView.SetPopViewOnClickListener(new tdxDgLongPressPopView.tdxPopViewOnClickListener() {
                        @Override
                        public void onPopViewClickListener(View v, int curpos) {
                            tdxHQGGInfo ggInfo = mListStkInfo.get(curpos);

                            if (ggInfo == null) {
                                tdxAppFuncs.getInstance().ToastTs("正在请求数据，请稍后...");
                                return;
                            }
                            String tag = (String) v.getTag();
                            switch (tag) {
                                case "TJDFZ": {
                                    AddToGroupDialogZs dlg = new AddToGroupDialogZs(mContext);
                                    dlg.SetZxgInfo(ggInfo.Code, ggInfo.setcode);
                                    dlg.showDialog();
                                }
                                break;
                                case "DGTL": {
                                    // The view opened below only receives the current window, so
                                    // rows outside it are refused.
                                    if (curpos < mCurRecDataNo || curpos >= (mCurRecDataNo + mCurRecDataNum)) {
                                        tdxAppFuncs.getInstance().ToastTs("正在请求数据，请稍后...");
                                        break;
                                    }
                                    Bundle kBundle = new Bundle();
                                    JSONArray json = getJsonCodeInfo();
                                    kBundle.putString("scrolldata", json.toString());
                                    // The JSON holds only the current window, so the position is
                                    // the row's offset inside it. For a window starting at 50, row
                                    // 60 is sent as position 10.
                                    kBundle.putInt("position", curpos - mCurRecDataNo);
                                    kBundle.putString("BEFROM", "多股同列");
                                    tdxAppFuncs.getInstance().OpenMainView(793313280, 2, kBundle);
                                }
                                break;
                            }
                        }
                    });

                }

                tdxHQGGInfo stkinfo = mListStkInfo.get(i);
                if (stkinfo == null)//缓存数据有缺失，提前拦截提示
                {
                    tdxAppFuncs.getInstance().ToastTs("正在请求数据，请稍后...");
                    return true;
                }
                mLongPressPopView.setCurPos(i);
                mLongPressPopView.show(view);
                // Set after the popup is shown, so SetRecData drops incoming rows until it is
                // dismissed and the cached row under the popup stays unchanged.
                mbStopDataUpdateFlag = true;
                return true;
            }
        });
        mLayout.setBackgroundColor(mBkgColor);
        mLayout.addView(view, params);

        // The first block is requested only if a listener was registered before this call, with
        // start 0 unless a scroll or sort already changed it.
        if (mInitedListener != null) {
            mInitedListener.onReqDgData(mCurReqNo, mReqNum, mColType, mSortType);
        }

        // The tip is 100 by 30 scaled pixels, centered 10 scaled pixels above the bottom edge.
        FrameLayout.LayoutParams tipTxtLP = new FrameLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(100), tdxAppFuncs.getInstance().GetValueByVRate(30));
        tipTxtLP.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        tipTxtLP.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(10);
        mTipText = new tdxZdyTextView(mContext);
        mTipText.setTextColor(Color.WHITE);
        mTipText.setTextAlign(4352);
        mTipText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(30));
        mTipText.setText("");
        // The tip stays hidden until the first block arrives or the user scrolls.
        mTipText.setVisibility(View.INVISIBLE);
        mTipText.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("bkg_dgtip"));
        mLayout.addView(mTipText, tipTxtLP);
    }

    /**
     * Builds one JSON object per row of the current window, with the keys zqdm, ZQNAME, setcode
     * and target, in list order.
     */
    private JSONArray getJsonCodeInfo() {
        JSONArray json = new JSONArray();
        for (int i = mCurRecDataNo; i < (mCurRecDataNo + mCurRecDataNum); i++) {
            tdxHQGGInfo info = mListStkInfo.get(i);
            JSONObject obj = new JSONObject();
            try {
                obj.put("zqdm", info.Code);
                obj.put("ZQNAME", info.Name);
                obj.put("setcode", info.setcode);
                obj.put("target", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            json.put(obj);
        }

        return json;
    }

    @Override
    public void SetReqNum(int reqNum) {
        // Only affects requests sent after this call.
        mReqNum = reqNum;
    }

    @Override
    public void SetCanHScroll(boolean canHScroll) {
        // The flag is stored for initView and also forwarded at once if the scroll view already
        // exists.
        mbCanHScroll = canHScroll;
        if (mHvScrollView != null) {
            mHvScrollView.SetCanHScroll(canHScroll);
        }
    }

    /**
     * 是否可以通过codesort进行排序
     * @param bCanSort
     */
    @Override
    public void SetCanSortByCodeFlag(boolean bCanSort){
        mbCanSortByCode  = bCanSort;
    }

    @Override
    public void SetMaxStkNum(int maxCount) {
        // mMaxNum is the adapter's row count, so it sets how many rows the list shows no matter
        // how many are cached. Above 100 the fast scroll bar is turned on. This call relies on
        // initView having built the scroll view.
        mMaxNum = maxCount;
        if (mMaxNum > 100) {
            mHvScrollView.SetFastScrollBarFlag(true);
        } else {
            mHvScrollView.SetFastScrollBarFlag(false);
        }
        if (mtheV2Adpter != null) {
            mtheV2Adpter.notifyDataSetChanged();
        }
    }

    @Override
    public void SetRecData(int datano, String json) {
        // Rows that arrive while the long-press popup is shown are dropped, not queued.
        if (mbStopDataUpdateFlag) {
            return;
        }
        try {
            JSONArray jsonlist = new JSONArray(json);
            int realnum = jsonlist.length();
            // The received block becomes the click window, replacing any range set through
            // SetCurRecDataRange.
            mCurRecDataNo = datano;
            mCurRecDataNum = realnum;
            // True only for the first non-empty block after the cache was empty, for example after
            // a sort reset.
            boolean bFirstDataFlag = (mListStkInfo.size() == 0) && (mCurRecDataNum > 0);
            for (int i = 0; i < realnum; i++) {
                String jsStr = jsonlist.getString(i);
                JSONObject jObj = new JSONObject(jsStr);
                // Row i goes to key datano + i, so datano 25 with 10 rows fills keys 25 to 34. An
                // existing object is updated in place by LoadDataFromJson; only new positions are
                // inserted.
                tdxHQGGInfo zxgStkInfo = mListStkInfo.get(datano + i);
                boolean bNewObj = false;
                if (zxgStkInfo == null) {
                    zxgStkInfo = new tdxHQGGInfo();
                    bNewObj = true;
                }
                zxgStkInfo.LoadDataFromJson(jObj,true);
                if (bNewObj) {
                    mListStkInfo.put((datano + i), zxgStkInfo);
                }
            }

            if (mtheV2Adpter != null) {
                mtheV2Adpter.notifyDataSetChanged();
            }
            // The first block flashes the tip for one second even without scrolling.
            if (bFirstDataFlag) {
                mTipText.setVisibility(View.VISIBLE);
                mLocalHandler.removeMessages(MSG_INVISIVTIPTXT);
                mLocalHandler.sendEmptyMessageDelayed(MSG_INVISIVTIPTXT, 1000);
            }
        } catch (JSONException e) {
            // A parse error is only printed. Rows stored before the failing element stay in the
            // cache, and the adapter is not notified.
            e.printStackTrace();
        }
    }

    @Override
    public void SetCurRecDataRange(int recDataNo, int recDataNum) {
        // Moves the click window without touching the cache.
        mCurRecDataNo = recDataNo;
        mCurRecDataNum = recDataNum;
    }

    @Override
    public void SetHQGGInfo(int index, tdxHQGGInfo ggInfo) {
        // Negative positions and null rows are ignored. A valid call replaces any cached row at
        // that position.
        if (index < 0 || ggInfo == null) {
            return;
        }
        if (mListStkInfo != null) {
            mListStkInfo.put(index, ggInfo);
        }
    }

    @Override
    public void SetColType(int colType) {
        // Takes effect on the next request, and on the header icons when the header is next built.
        mColType = colType;
    }

    @Override
    public void SetSortType(int sortType) {
        mSortType = sortType;
    }

    @Override
    public void SetColInfo(String jsonStr) {
        if (jsonStr == null || jsonStr == null) {
            return;
        }
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            // Columns that LoadColInfoFromJsonStr rejects are skipped. Because the list is cleared
            // first, an exception later leaves only the columns added before it.
            JSONArray jgArray = jObj.getJSONArray("Item");
            mColInfoList.clear();
            for (int i = 0; i < jgArray.length(); i++) {
                String colInfoStr = jgArray.getString(i);
                ZxgV2ColInfo colInfo = new ZxgV2ColInfo();
                if (colInfo.LoadColInfoFromJsonStr(colInfoStr, mColumWidth)) {
                    mColInfoList.add(colInfo);
                }
            }
            // getInt throws when DefaultColId is missing; the catch then skips the merge and the
            // width adjustment below. The default applies only while mColType is still -1.
            int iDefColId = jObj.getInt("DefaultColId");
            if (mColType < 0) {
                mColType = iDefColId;
            }

            /**
             * 表示需要合并自选股的列信息
             */
            JSONArray zxgJgArray;
            // When UseZxg is positive, columns from tdxProcessHq's column list are appended after
            // the configured ones.
            if(jObj.optInt("UseZxg",0)>0){
                String strZxgColInfo=tdxProcessHq.getInstance().getZxgColInfo();
                zxgJgArray=new JSONArray(strZxgColInfo);
                for (int i = 0; i < zxgJgArray.length(); i++) {
                    String colInfoStr = zxgJgArray.getString(i);
                    ZxgV2ColInfo colInfo = new ZxgV2ColInfo();
                    if (colInfo.LoadColInfoFromJsonStr(colInfoStr, mColumWidth)) {
                        //跳过设置列和上涨/下跌家数列
                        if (colInfo.mColId == CID_ZXGCOLSETTING ||
                                colInfo.mColId == 10000 ||
                                colInfo.mColId == 10001 ||
                                colInfo.mColId == 10002) {
                            continue;
                        }
                        // Appending only ids not yet present keeps each column id unique, which
                        // the tag lookup in SetScrollContentInfo relies on. Columns with mbShow
                        // false are dropped too.
                        boolean isExist=false;
                        for(int j=0;j<mColInfoList.size();j++)
                        {
                            if(mColInfoList.get(j).mColId==colInfo.mColId)
                            {
                                isExist=true;
                            }
                        }
                        if(isExist==false&&colInfo.mbShow)
                        {
                            mColInfoList.add(colInfo);
                        }
                    }
                }
            }

            int count = mColInfoList.size();
            // With one or two columns they share the width beside the first column. For example, a
            // width of 1080, a first column of 300 and 2 columns give 390 each. Columns already
            // parsed keep the width they were given.
            if (count > 0 && count < 3) {
                mColumWidth = (int) ((tdxAppFuncs.getInstance().GetWidth() - mFirstColWidth) / count);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void SetColInfoArray(String jsonStr) {
        if (jsonStr == null || jsonStr == null) {
            return;
        }
        try {
            JSONArray jgArray = new JSONArray(jsonStr);
            mColInfoList.clear();
            for (int i = 0; i < jgArray.length(); i++) {
                String colInfoStr = jgArray.getString(i);
                ZxgV2ColInfo colInfo = new ZxgV2ColInfo();
                if (colInfo.LoadColInfoFromJsonArrayStr(colInfoStr, mColumWidth)) {
                    mColInfoList.add(colInfo);
                }
            }
            int count = mColInfoList.size();
            if (count > 0 && count < 3) {
                mColumWidth = (int) ((tdxAppFuncs.getInstance().GetWidth() - mFirstColWidth) / count);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves both the header (position -1) and one row's value cells. getView gives each row its
     * own instance, whose single cell layout is made on first use and then refilled for whatever
     * position the row shows.
     */
    private class tdxDgV2ScrollContent implements tdxZdyHVScrollView.ScrollContent {
        @Override
        public View getScrollContent(int position) {
            int iTitleCount = mColInfoList.size();
            if (position == -1) {
                LinearLayout layout = new LinearLayout(mContext);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                // Rebuilding the header replaces the title list. mImageMap entries are overwritten
                // by column index.
                mHeadTitleList.clear();
                int curColType = -1;
                for (int i = 0; i < iTitleCount; i++) {
                    ZxgV2ColInfo zxgColInfo = mColInfoList.get(i);
                    /**
                     * 设置向上向下根据系统自适应宽度
                     */
                    ImageView imageView=new ImageView(mContext);
                    imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
                    int imageWidth= (int) (8.9 * tdxAppFuncs.getInstance().GetHRate());
                    LinearLayout.LayoutParams imgParm = new LinearLayout.LayoutParams(imageWidth,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    imgParm.rightMargin= tdxAppFuncs.getInstance().GetValueByVRate(5);
                    imageView.setTag(i);
                    mImageMap.put(i,imageView);
                    imgParm.gravity=Gravity.RIGHT | Gravity.CENTER_VERTICAL;

                    // Finds which column's icon should show the current sort when the header is
                    // built.
                    if ((zxgColInfo.mColId) == mColType) {
                        curColType = i;
                    }
                    tdxTextView headTitle = new tdxTextView(mContext, 1);
                    mHeadTitleList.add(headTitle);
                    headTitle.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(mFont_ZxgHeadTxt));
                    headTitle.setText(zxgColInfo.mstrColName);
                    headTitle.setTextColor(CLR_LISTHEADTXT);
                    headTitle.SetCommboxFlag(true);
                    headTitle.SetPadding(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(5), 0);
                    headTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    headTitle.setTag(i);//图标的位置
                    headTitle.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            int iPosition = (Integer) view.getTag();
                            if (iPosition >= mColInfoList.size()) {
                                return;
                            }
                            ZxgV2ColInfo colInfo = mColInfoList.get(iPosition);
                            // Only columns with id up to 9001 sort; taps on any other column
                            // return here.
                            if (!(colInfo != null && colInfo.mColId <= 9001))//选中点击项不是zxgcolinfo里面的
                            {
                                return;
                            }
                            //再次点击，状态在UP/DOWN/Level之间轮回 切换图片

                            int[]sortType=new int[]{1,-1,1};
                            if(index>=3){
                                index = 0;
                            }
                            // Switching to another column restarts the cycle at index 0 and resets
                            // the name icon. After a third tap mColType is 0, so a later tap on
                            // the same column also counts as a switch unless its id is 0.
                            if(mColType!=colInfo.mColId){
                                mColType=colInfo.mColId;
                                index=0;
                                mImgZqmc.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
                            }
                            mSortType=sortType[index];
                            if (index == 2) {
                                mColType = 0;//Level为最后一个状态
                            }
                            mListStkInfo.clear();
                            mListView.setSelection(0);
                            mCurReqNo = 0;
                            // Called before index++ so the icon shows the state just applied.
                            ResetTitleFlag(iPosition);
                            index++;
                            if (mInitedListener != null) {
                                mInitedListener.onReqDgData(mCurReqNo, mReqNum, mColType, mSortType);
                            }
                        }
                    });

                    // The title and its icon share one column width. For example, with an image
                    // width of 8 and a margin of 5, a 260-pixel column leaves 247 for the title.
                    LinearLayout.LayoutParams lpMiddle = new LinearLayout.LayoutParams(
                            mColumWidth - imageWidth-imgParm.rightMargin,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    lpMiddle.gravity=Gravity.CENTER_VERTICAL;
                    layout.addView(headTitle, lpMiddle);
                    layout.addView(imageView,imgParm);

                }
                // Shows the current sort on the matching column, or resets all icons when
                // curColType stays -1.
                ResetTitleFlag(curColType);
                return layout;
            } else {
                // Each row's instance builds its cells once and reuses them for every position it
                // shows later.
                if (mScrollContentView == null) {
                    mScrollContentView = InitScrollContentLayout();
                }
                SetScrollContentInfo(position);
                return mScrollContentView;
            }
        }

        /**
         * Creates one text cell per column, tagged with the column id as an Integer, all sharing
         * one set of layout params of width mColumWidth.
         */
        private View InitScrollContentLayout() {
            LinearLayout.LayoutParams lpMiddle = new LinearLayout.LayoutParams(
                    mColumWidth,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            lpMiddle.gravity = Gravity.CENTER_VERTICAL;
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < mColInfoList.size(); i++) {
                tdxZdyTextView curTxtView = new tdxZdyTextView(mContext);
                curTxtView.SetCommboxFlag(true);
                ZxgV2ColInfo colInfo = mColInfoList.get(i);
                curTxtView.setTag(colInfo.mColId);
                curTxtView.setTextAlign(272);
                layout.addView(curTxtView, lpMiddle);

            }
            return layout;
        }

        private View mScrollContentView;

        /**
         * Writes one position's values into this row's cells. It is called from getScrollContent
         * and from the scroll view's invalidate callback.
         */
        private void SetScrollContentInfo(int position) {
            tdxHQGGInfo stkInfo = mListStkInfo.get(position);
            /**
             * 得到各列的文本控件
             */
            for (int i = 0; i < mColInfoList.size(); i++) {
                ZxgV2ColInfo colInfo = mColInfoList.get(i);
                int colID = colInfo.mColId;
                // findViewWithTag matches by equals on the Integer id, so each column id must
                // appear only once in the row.
                tdxZdyTextView curTxtView = (tdxZdyTextView) mScrollContentView.findViewWithTag(colID);
                // The cell is reused across positions, so a draw listener left by DrawZafJtjb for
                // an earlier row is removed before the new value is set.
                curTxtView.SetOnDrawListener(null);
                if (stkInfo != null) {
                    // Column 14 is drawn as two lines by DrawZafJtjb when the flag is on;
                    // otherwise it is plain text like any other column.
                    if (colID == 14 && mbShowZxgDxbJTJB) {
                        DrawZafJtjb(curTxtView, stkInfo);
                    } else {
                        // Text and color both come from the row's column entry, so the value's own
                        // color decides whether it shows as up, down or level.
                        String colTxt = stkInfo.GetColInfoByID(colID).szColValue;
                        curTxtView.setText(colTxt);
                        if (colID == 9001) {
                            setTextSize(curTxtView, mFont_ListTxtLzgName, colID);
                        } else {
                            setTextSize(curTxtView, mFont_ZxgListTxt, colID);
                        }

                        int txtColor = stkInfo.GetColInfoByID(colID).nColTdxColor;
                        curTxtView.setTextColor(txtColor);
                    }
                } else {
                    // Rows not yet cached show "--" in the level color in every column.
                    curTxtView.setText("--");
                    curTxtView.setTextColor(mTxtClr_Level);
                }
            }
        }
    }

    /**
     * Attached as the tag of each row view. It lets SetViewHolderInfo and the invalidate callback
     * reach the name and code views and the row's scroll content.
     */
    public class ViewHolder {
        public tdxZdyHVScrollView.ScrollContent mScrollContent;
        public tdxZdyTextView mZqmcTv;
        public tdxZdyTextView mZqdmTV;
    }

    /**
     * getCount returns mMaxNum, not the cache size. Item objects are not exposed, so clicks look
     * rows up in mListStkInfo by position.
     */
    protected class tdxDgV2Adpter extends BaseAdapter {

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public int getCount() {
            return mMaxNum;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            mobileXyHkDgView.ViewHolder holder;
            // A recycled row is pointed at its new position. During a measure pass it is returned
            // unfilled, because it will come back through here once layout runs.
            if (convertView instanceof tdxZdyHVScrollView.HorizontalScrollLayout) {
                ((tdxZdyHVScrollView.HorizontalScrollLayout) convertView).SetListPos(position);
                if (parent instanceof ListView && ((tdxZdyHVScrollView.CustomListView) parent).getOnMeasure())// 在调用measure之后会重新走此条件
                {
                    return convertView;
                }
            } else if (convertView == null || (convertView != null && !((tdxZdyHVScrollView.CustomListView) parent).getOnMeasure())) {
                holder = new mobileXyHkDgView.ViewHolder();
                mobileXyHkDgView.tdxDgV2ScrollContent scrollContent = new mobileXyHkDgView.tdxDgV2ScrollContent();
                Context context = mContext;
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                // Name and code take 40% and 30% of the cell height. For example, a cell height of
                // 100 gives 40 and 30 pixels.
                LinearLayout.LayoutParams nameLayoutParam =
                        new LinearLayout.LayoutParams((int) (LinearLayout.LayoutParams.WRAP_CONTENT),
                                (int) (mCellHeight * 0.4f));
                LinearLayout.LayoutParams codeLayoutParam =
                        new LinearLayout.LayoutParams((int) (LinearLayout.LayoutParams.WRAP_CONTENT),
                                (int) (mCellHeight * 0.3f));
                nameLayoutParam.leftMargin = (int) mLeftRightMargin;
                codeLayoutParam.leftMargin = (int) mLeftRightMargin;

                tdxZdyTextView nameTv = new tdxZdyTextView(mContext);
                nameTv.SetCommboxFlag(true);
                setTextSize(nameTv, mFont_ZxgZqmc, 0);
                nameTv.SetPadding(0, 0);

                nameTv.setTextColor(mTxtClr_Zqmc);
                nameTv.setLayoutParams(nameLayoutParam);
                nameTv.setTextAlign(257);

                tdxZdyTextView codeTv = new tdxZdyTextView(mContext);
                codeTv.setTextColor(mTxtClr_Zqdm);
                codeTv.SetPadding(0, 0);
                codeTv.setTextAlign(257);
                codeTv.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(mFont_ZxgZqdm));
                codeTv.setLayoutParams(codeLayoutParam);

                layout.addView(nameTv);
                layout.addView(codeTv);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                holder.mZqdmTV = codeTv;
                holder.mZqmcTv = nameTv;
                holder.mScrollContent = scrollContent;

                // initItemLayout joins the fixed name/code part with the row's scroll content. The
                // holder is tagged on the result so later binds find it.
                convertView = mHvScrollView.initItemLayout(layout, scrollContent, position);
                convertView.setTag(holder);

            }

            // Every path that does not return early refills the row for this position.
            SetViewHolderInfo(convertView, position);
            return convertView;
        }
    }

    private void SetViewHolderInfo(View convertView, int pos) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Views without a holder were not built by getView and are left as they are.
        mobileXyHkDgView.ViewHolder holder = (mobileXyHkDgView.ViewHolder) convertView.getTag();
        if (holder == null) {
            return;
        }
        holder.mZqmcTv.setTextColor(mTxtClr_Zqmc);
        holder.mZqdmTV.setTextColor(mTxtClr_Zqdm);
        // Refills the value cells first, then hands the row's horizontal scroll view (id 4113) to
        // mHvScrollView.
        holder.mScrollContent.getScrollContent(pos);
        mHvScrollView.setScroll((tdxHorizontalScrollView) convertView.findViewById(4113));

        tdxHQGGInfo stkInfo = mListStkInfo.get(pos);
        if (stkInfo != null) {
            String zqmc1 = (stkInfo.Name == null) ? "" : stkInfo.Name;
            //去掉名称前面的市场前缀
            if(zqmc1.indexOf("美股-") == 0) {
                zqmc1 = zqmc1.substring(3);
            } else if (zqmc1.indexOf("港股-") == 0) {
                zqmc1 = zqmc1.substring(3);
            }
            holder.mZqmcTv.setText(zqmc1);
            // Name color order: in-watchlist color or normal color first, then a non-zero block
            // color from TdxZxgStockInfoUtil overrides either.
            if (tdxAppFuncs.getInstance().IsInZxg(stkInfo.Code, stkInfo.setcode)) {
                holder.mZqmcTv.setTextColor(mTxtClr_ZqmcInZxg);
            } else {
                holder.mZqmcTv.setTextColor(mTxtClr_Zqmc);
            }
            //增加股票的板块颜色定制
            TdxZxgStockInfoUtil.TdxStockExtInfo stockExInfo = TdxZxgStockInfoUtil.getSingleInstance().getStockExInfo("", stkInfo.setcode,
                    stkInfo.Code, 0.f);
            if (stockExInfo != null) {
                if(stockExInfo.getClrBlock() != 0){
                    holder.mZqmcTv.setTextColor(stockExInfo.getClrBlock());
                }
            }
            //如果没有定制板块颜色，则依然采用原先的颜色机制

            setTextSize(holder.mZqmcTv, mFont_ZxgZqmc, 0);
            // The code line comes from UtilFunc, with a left icon whose id comes from
            // configuration and defaults to 0.
            final String strGPMCDM = UtilFunc.GetGIOpperAbbr(stkInfo.setcode, stkInfo.Code);
            holder.mZqdmTV.setText(strGPMCDM);
            int iIconId = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZXGLEFTICONOFCODE", 0);

            //显示ICON
            holder.mZqdmTV.setIconLeft(iIconId);

            // Badges are appended in a fixed order after the code: margin trading, connect flag,
            // new or sub-new stock, registration board, then breed type.
            int iFlag = tdxTransfersDataTypeUtil.GetParseInt(stkInfo.Flag);
            if (tdxStaticFuns.IsRzrqFlag(stkInfo.setcode, iFlag)) {
                //增加融资融券标识
                holder.mZqdmTV.AddImageName("img_zxg_rzrq");
            }

            if (tdxStaticFuns.IsHuGangTFlag(stkInfo.setcode, iFlag)) {
                //增加沪港通
                holder.mZqdmTV.AddImageName("img_zxg_ggt");
            }
            // Within the HS domain a stock shows either the new-stock badge or the sub-new badge,
            // never both.
            if (tdxStaticFuns.IsHSDomain(stkInfo.setcode)) {
                if (tdxStaticFuns.IsHSXgFlag(stkInfo.setcode, iFlag)) {
                    //增加新股标志
                    holder.mZqdmTV.AddImageName("img_zxg_xg");
                } else {
                    if (tdxStaticFuns.IsHSCxgFlag(stkInfo.setcode, iFlag)) {
                        //增加新股标志
                        holder.mZqdmTV.AddImageName("img_zxg_cxg");
                    }
                }
            }

            //注册制标识
            boolean isZCZ = tdxStaticFuns.IsZczCYB(stkInfo.setcode, stkInfo.SpecType);
            if (isZCZ) {
                //创业版注册制标识
                holder.mZqdmTV.AddImageName("img_zxg_zcz");
            }
            //获取品种类型
            String breedtype = tdxProcessHq.getInstance().GetBreedTypeStr(stkInfo.Name, stkInfo.Code, stkInfo.setcode);
            //北交所
            if(TextUtils.equals("BJAG", breedtype)){
                holder.mZqdmTV.AddImageName("zxg_flag_bjzq");
            }
            //科创板
            if(TextUtils.equals("KCB", breedtype)){
                holder.mZqdmTV.AddImageName("zxg_flag_kcb");
            }
        } else {
            // A row not yet cached shows "--" for both name and code, in whatever colors were set
            // just above.
            holder.mZqmcTv.setText("--");
            setTextSize(holder.mZqmcTv, mFont_ZxgZqmc, 0);
            holder.mZqdmTV.setText("--");
        }

    }

    /**
     * Created without an explicit Looper, so it runs on the thread that built this view. Its only
     * message hides the tip.
     */
    private Handler mLocalHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_INVISIVTIPTXT:
                    if (mTipText != null) {
                        mTipText.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    };
    /**
     * 下一个需要请求的数据流
     * 可以随滚动动态改变
     */
    public int mCurRecDataNo;
    /**
     * 获取的数据条数
     */
    public int mCurRecDataNum;
    /**
     * 长按是否停止数据刷新与停止标志
     */
    private boolean mbStopDataUpdateFlag = false;
    /**
     * Created on the first long press and kept for the life of the view.
     */
    private tdxDgLongPressPopView mLongPressPopView;

    /**
     * 重置标题栏的值--------排序规则
     */
    String[]imgName=new String[]{"img_zxgChange_down","img_zxgChange_up","img_zxgChange"};
    /**
     * Shared by the name header and every column header. It is the position in the three-step sort
     * cycle for the next tap and indexes both imgName and the {1, -1, 1} sort types; a value of 3
     * wraps to 0 on the following tap.
     */
    int index=0;
    @Override
    protected void ResetTitleFlag(int pos) {
        if (mColInfoList == null) {
            return;
        }
        int count = mColInfoList.size();
        tdxTextView headTextView;
        ImageView ImageView;
        for (int i = 0; i < count; i++) {
            headTextView = mHeadTitleList.get(i);
            headTextView.setText(mColInfoList.get(i).mstrColName);
            ImageView = mImageMap.get(i);
            // The loop stops at the first column with no icon, leaving the columns after it
            // unchanged.
            if(ImageView==null){
                return;
            }
            if (i == pos) {
                //再次点击，状态在UP/DOWN/Level之间轮回
                ImageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(imgName[index]));
            } else {
                ImageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
            }
        }
    }

    /**
     * Replaces column 14's text with a custom draw: the value, plus a second smaller line when
     * AS_GetSignZtStatus1And2 returns text.
     */
    private void DrawZafJtjb(tdxZdyTextView curTxtView, final tdxHQGGInfo stkInfo) {
        if (curTxtView == null || stkInfo == null) {
            return;
        }
        // The text is cleared so that only the canvas drawing appears in the cell.
        curTxtView.setText("");
        curTxtView.SetOnDrawListener(new tdxZdyTextView.OnDrawListener() {
            @Override
            public void OnDraw(Canvas canvas) {
                // Checked at draw time, so clearing the flag blanks the cell without rebinding.
                if (!mbShowZxgDxbJTJB) {
                    return;
                }
                int cellh = curTxtView.getHeight();
                int cellw = curTxtView.getWidth();
                int upDownTxtClr = stkInfo.GetColInfoByID(14).nColTdxColor;
                String strTxt = stkInfo.GetColInfoByID(14).szColValue;
                String jjbStr = stkInfo.AS_GetSignZtStatus1And2(false);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setAlpha(255);
                paint.setStyle(Paint.Style.FILL);
                float txtSize = tdxStaticFuns.getTextSizeValue(strTxt, mFont_ZxgListUpDown2);
                paint.setTextSize(txtSize);
                // With a second line the value uses the top 60% of the cell; without one it is
                // centered over the full height.
                int top = (int) (cellh * 0.6);
                if (TextUtils.isEmpty(jjbStr)) {
                    top = cellh;
                }
                Rect bound = new Rect(0, 0, cellw, top);
                Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
                // Centers the text vertically in the band. For example, a band from 0 to 60 with
                // font top -40 and bottom 10 gives (60 + 0 - 10 + 40) / 2 = 45.
                int baseline = (bound.bottom + bound.top
                        - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
                paint.setColor(upDownTxtClr);
                paint.setTextAlign(Paint.Align.RIGHT);
                // Right alignment at cellw puts the text's end against the right edge of the cell.
                canvas.drawText(strTxt, cellw, baseline, paint);
                if (!TextUtils.isEmpty(jjbStr)) {
                    top = top + tdxAppFuncs.getInstance().GetValueByVRate(0);
                    // The second line is centered in the band from the value's bottom to one
                    // scaled pixel above the cell bottom, in the days-and-ratio color.
                    Rect bound1 = new Rect(0, top, cellw, cellh - tdxAppFuncs.getInstance().GetValueByVRate(1));
                    txtSize = tdxStaticFuns.getTextSizeValue(jjbStr, mFont_ZxgListDaysAndZdb);
                    paint.setTextSize(txtSize);
                    Paint.FontMetricsInt fontMetricsInt1 = paint.getFontMetricsInt();
                    int baseline1 = (bound1.bottom + bound1.top
                            - fontMetricsInt1.bottom - fontMetricsInt1.top) / 2;
                    paint.setColor(mTxtClr_DaysAndZdb);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(jjbStr, cellw, baseline1, paint);
                }
            }
        });
    }

    /**
     * 按文本长度调整字号
     *
     * @param textView
     * @param defaultFontSize
     * @param colID
     */
    private void setTextSize(tdxZdyTextView textView, float defaultFontSize, int colID) {
        // Shrinks the font for long text, starting from defaultFontSize. Null views are skipped.
        if (textView != null) {
            String text = textView.getText();
            // Column 0, used for names, and column 9001 take the Chinese-text sizing with limit 4;
            // every other column takes the ASCII sizing with limit 8.
            if (colID != 9001 && colID != 0) {
                textView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(
                        tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(defaultFontSize, text, 8)));
            } else {
                textView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(
                        tdxStaticHqFuns.ProcessTextSizeByStrLenHZ(defaultFontSize, text, 4)));
            }
        }
    }

    @Override
    public void SetMobileDgInitedListener(mobileDgView.mobileDgViewListenr dgInitedListener) {
        // Must be set before initView, or the first data request is never sent.
        mInitedListener = dgInitedListener;
    }
}
