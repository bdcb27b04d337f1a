/*
 * Shows a two-part quote list: a fixed first column with each entry's name and code, and a
 * horizontally scrolled block of value columns whose titles and ids come from the zone's column
 * configuration. SetTdxItemInfo loads colors, sizes, zone request parameters and the column set.
 * InitControl then builds the views and sends the first protobuf request. updateListData parses
 * the answer into beanList, and the adapter renders it. Header clicks pick a comparator column and
 * post a debounced sort through mLocalHandler. Refresh notifications, pull-down and menu-switch
 * events send the request again, and requestFlag stops the guarded paths from sending while a
 * request is outstanding.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ProtocolStringList;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxHqZoneInfoUtil;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqCardViewUI.CustomData;
import com.syvitix.HqCardViewUI.HelperUtil;
import com.syvitix.HqCardViewUI.KKAllListViewBean;
import com.syvitix.HqCardViewUI.dgListComparator;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxHorizontalScrollView;
import com.syvitix.javaControlV3.tdxZdyHVScrollView;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxL2.tdxSessionUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxhqdg.R;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tdxmobile.ProtocolMp;

/**
 * State is split between layout settings in customData, the column set (colTitleArray,
 * theColIdArray), the request parameters and the row data in beanList, all fields shared with the
 * inner adapter and scroll-content classes.
 */
public class UIHqDgViewV2 extends tdxHqContrlView implements IRegWebInterface {

    private LinearLayout mLayout;
    private View dgView;
    private tdxZdyHVScrollView mHvScrollView;
    private tdxTextView mTxtZqmc;
    private tdxZxgV2ScrollContent mHeadScrollContent;
    private com.syvitix.javaControlV2.tdxZdyHVScrollView.CustomListView mListView;
    /**
     * Rows in display order, replaced by updateListData and reordered in place by the sort
     * message. The adapter, the value cells and the row click handler all index into it directly.
     */
    private List<KKAllListViewBean> beanList;
    /**
     * Holds every size, font and color loaded by the two Load methods; the view builders read
     * layout values from here.
     */
    private CustomData customData = new CustomData();
    /**
     * First visible row and its top offset, saved when list scrolling stops and restored by
     * ScrollToItem. The offset is negative when the row is partly scrolled off; e.g. -20 puts the
     * row 20 px above the list top.
     */
    private int mPosition = 0;
    private int mScrollTop = 0;
    private View mfirstRowView;
    private tdxZxgV2Adapter mtheV2Adpter;
    private View mfirstRowViewWrapper;
    private int mArrowImageWidth;
    /**
     * Scrolled-column index of the last clicked header, -1 until the first click; it decides
     * whether a click continues the current column's arrow cycle or starts a new one.
     */
    private int mLastTag;
    /**
     * Click counter for the arrow cycle: 1 shows the down arrow, 2 the up arrow, and the next step
     * shows the normal arrow and resets it to 0.
     */
    private int mConTVFlag = 0;
    /**
     * Sort arrows and header titles keyed by scrolled-column index 0..n-2, where n is the number
     * of titles, so loops over 0..size-1 find every entry in both maps.
     */
    private HashMap<Integer, ImageView> mImageMap;
    private HashMap<Integer, tdxTextView> mConTVMap;
    private int mListHPadding;
    private int columnWidth;
    /**
     * Debounce delay in ms: each header click removes any pending MSG_STARTSORT before posting a
     * new one, so clicks closer together than this lead to a single sort.
     */
    private static final int mDelayTime = 100;
    private static final int MSG_STARTSORT = 1;
    private static final int MSG_NOTIFYDATACHANGED = 2;
    /**
     * Only the column number is set on the comparator here, so each sort uses whatever column was
     * set last.
     */
    private dgListComparator mKkComp;
    /**
     * Created with the no-argument constructor, so its messages run on the looper of the thread
     * that constructs this view, and sorting and adapter notification happen there.
     */
    private Handler mLocalHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_STARTSORT:
                    try {
                        // Collections.sort can throw IllegalArgumentException when a comparator is
                        // inconsistent. The catch turns that into a short toast posted through the
                        // app handler, and beanList keeps whatever order it had.
                        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                        Collections.sort(beanList, mKkComp);
                        // The adapter is told only after the sort has finished, so the list
                        // redraws once in the new order.
                        mtheV2Adpter.notifyDataSetChanged();
                    } catch (IllegalArgumentException e) {
                        tdxAppFuncs.getInstance().GetHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "排序异常", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    break;
                // Redraws rows from the current beanList without sorting it.
                case MSG_NOTIFYDATACHANGED:
                    tdxLogOut.i("tdx", "zhangsan UIHqDgViewV2 notifyDataSetChanged1");
                    mtheV2Adpter.notifyDataSetChanged();
                    break;
            }
        }
    };

    public UIHqDgViewV2(Context context) {
        super(context);
        mszNativeCtrlClass = "UMobileCtrlBarV3";
        // -1 marks that no scrolled header column has been clicked yet.
        mLastTag = -1;
        mImageMap = new HashMap<>();
        mConTVMap = new HashMap<>();
        mKkComp = new dgListComparator();
        // Each single call on this list is synchronized. The loops in this class still read size
        // and elements in separate calls.
        beanList = Collections.synchronizedList(new ArrayList<KKAllListViewBean>());
        // Registers under the same event name that onSendOper handles; onDestroy removes the
        // registration.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxSwitchMenuItem", "");
    }

    /**
     * Reads pixel sizes from sizeDomain and scales each by the vertical rate, truncating to int;
     * e.g. RowHeight 60 at rate 1.5 gives 90. The views read these values when they are built, so
     * this must run first.
     */
    protected void LoadKkFontAndEdgeSet() {
        int nHeight1 = (int) tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Height1");
        // A negative Height1 is kept unscaled, so -1 or -2 still equal
        // ViewGroup.LayoutParams.MATCH_PARENT or WRAP_CONTENT when initView uses it as the
        // container height.
        if (nHeight1 >= 0) {
            customData.setHeight((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Height1")
                    * tdxAppFuncs.getInstance().GetVRate()));
        } else {
            customData.setHeight(nHeight1);
        }
        customData.setEdge((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Edge")
                * tdxAppFuncs.getInstance().GetVRate()));
        customData.setRowHeight((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "RowHeight")
                * tdxAppFuncs.getInstance().GetVRate()));
        customData.setFirstColWidth((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "FirstColWidth")
                * tdxAppFuncs.getInstance().GetVRate()));
        customData.setFirstRowHeight((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "FirstRowHeight")
                * tdxAppFuncs.getInstance().GetVRate()));
        customData.setNameFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "NameFont"));
        customData.setTitleFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "TitleFont"));
        customData.setValueFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "ValueFont"));
        customData.setCodeFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "CodeFont"));
        // Sort arrow width from the horizontal rate; e.g. rate 3.0 gives 26.7, truncated to 26.
        mArrowImageWidth = (int) (tdxAppFuncs.getInstance().GetHRate() * 8.9);
        mListHPadding = customData.getEdge();
        // Fits three scrolled columns beside the first column: with screen width 1080 and first
        // column 300, (1080 - 300 - 40) / 3 = 246 after integer division. Header cells and value
        // cells both use this width.
        columnWidth = (tdxAppFuncs.getInstance().GetWidth() - customData.getFirstColWidth() - 40) / 3;
    }

    /**
     * Up, Down and Level use the V2 lookup and pick the value colors in SetScrollContentInfo; the
     * rest color backgrounds, titles, names and codes.
     */
    protected void LoadKkColorSet() {
        customData.setBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "BackColor"));
        customData.setBackColorSel(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "BackColor_Sel"));
        customData.setTitleColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "TitleColor"));
        customData.setUpColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Up"));
        customData.setDownColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Down"));
        customData.setLevelColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Level"));
        customData.setNameColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "NameColor"));
        customData.setCodeColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "CodeColor"));
    }

    /**
     * Default style domains, replaced in SetTdxItemInfo unless the item names Setting for either
     * domain.
     */
    private String colorDomain = "HQ_HS_KKLIST";
    private String sizeDomain = "HQ_HS_KKLIST";
    private tdxItemInfo mtdxItemInfo = null;
    /**
     * Key into the zone table; stays empty when the item gives no zone.
     */
    private String zone = "";

    /**
     * Call this before InitControl: initView sends the first request with the fields set here and
     * builds the header from colTitleArray.
     */
    @Override
    public void SetTdxItemInfo(tdxItemInfo info) {
        // A null info skips all local setup and only reaches the parent call below.
        if (info != null) {
            mtdxItemInfo = info;
            // Both domains are taken only when neither one is Setting; otherwise both keep their
            // defaults.
            if (!"Setting".equalsIgnoreCase(mtdxItemInfo.mColorDomain) && !"Setting".equalsIgnoreCase(mtdxItemInfo.mSizeDomain)) {
                colorDomain = mtdxItemInfo.mColorDomain;
                sizeDomain = mtdxItemInfo.mSizeDomain;
            }
            LoadKkColorSet();
            LoadKkFontAndEdgeSet();

            // Only the first zone unit is used, and a non-null array must have at least one
            // element.
            if (mtdxItemInfo.mHqZonesUnit != null && !mtdxItemInfo.mHqZonesUnit[0].isEmpty()) {
                zone = mtdxItemInfo.mHqZonesUnit[0];
            }
            // A zone missing from the new util's map leaves every request parameter and the column
            // set as they were.
            tdxHqZoneInfoUtil qZoneInfoUtil = new tdxHqZoneInfoUtil();
            tdxHqZoneInfoUtil.tdxHqZoneInfo zoneInfo = qZoneInfoUtil.mMapHqZontInfo.get(zone);
            if (null != zoneInfo) {
                List<?> list = zoneInfo.mShowContList;
                // Request parameters are copied only when the zone has a show list, although the
                // list itself is not read here.
                if (null != list) {
                    subCode = zoneInfo.mstrSubCode;
                    domain = zoneInfo.mstrDoamin;
                    sortType = zoneInfo.mstrSortColType;
                    sortColId = zoneInfo.mstrSortColID;
                    colType = zoneInfo.mstrColType;
                    if (null != colType) {
                        // Asks the root view for colType's column definitions as a JSON array.
                        // Each element gives a Name and an integer ColId, stored in two parallel
                        // arrays where index 0 is the fixed first column and indexes 1 and up are
                        // the scrolled columns.
                        try {
                            tdxCallBackMsg msg = new tdxCallBackMsg("GetColInfo");
                            msg.SetParam(colType);
                            String jsonArray = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
                            JSONArray colArray = new JSONArray(jsonArray);
                            int colCount = colArray.length();
                            colTitleArray = new String[colCount];
                            theColIdArray = new String[colCount];
                            for (int i = 0; i < colArray.length(); i++) {
                                // getString followed by a new parse accepts an element that is
                                // either a JSON object or a string holding one.
                                JSONObject colObj = new JSONObject(colArray.getString(i));
                                colTitleArray[i] = colObj.optString("Name");
                                // optInt returns 0 when ColId is missing or not numeric, so such a
                                // column gets the id "0".
                                theColIdArray[i] = String.valueOf(colObj.optInt("ColId"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // showNum keeps its previous value, initially 80, when the zone gives none.
                    if (null != zoneInfo.mstrShowNum) {
                        showNum = zoneInfo.mstrShowNum;
                    }
                }
            }
        }
        // The parent is called after the local setup, and also for a null info.
        super.SetTdxItemInfo(info);
    }

    private String subCode;
    private String domain;
    private String sortType;
    private String sortColId;
    private String colType;
    private String[] colTitleArray;
    private String[] theColIdArray;

    /**
     * Always returns 0 after the parent setup and view building.
     */
    @Override
    public int InitControl(int nInitType, long lInitData, Handler rHandler, Context a_Context, UIViewBase a_pParentView) {
        super.InitControl(nInitType, lInitData, rHandler, a_Context, a_pParentView);
        initView(rHandler, a_Context);
        return 0;
    }

    private View initView(Handler rhandle, Context a_Context) {
        mHandler = rhandle;
        mLayout = new LinearLayout(a_Context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        // Container height is Height1 from customData, either scaled or kept as a negative layout
        // constant.
        LinearLayout.LayoutParams lLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, customData.getHeight());
        lLp.gravity = Gravity.CENTER;
        // On a fresh view requestFlag is false, so this sends the initial load before the list
        // views exist.
        if (!requestFlag) {
            requestData();
        }
        dgView = CreateDgListView();
        if (null != dgView) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLayout.addView(dgView, param);
        }
        mLayout.setLayoutParams(lLp);
        mLayout.setBackgroundColor(customData.getBackColor());
        return mLayout;

    }

    /**
     * Builds the scroll view, its header and the list, wires the listeners and attaches the
     * adapter. initView adds the returned wrapper to the container.
     */
    protected View CreateDgListView() {
        mHvScrollView = new tdxZdyHVScrollView(mContext);
        mHvScrollView.SetShowZstFlag(false);
        mHvScrollView.SetSupportScrollShade();
        mHvScrollView.SetHPadding(0);
        mHvScrollView.SetUseImgScroll();
        mHvScrollView.SetUsePullRefresh();
        mHvScrollView.SetCurColorSkin(tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir());
        mHvScrollView.setClickColor(0, customData.getBackColorSel());
        // Size of the fixed first-column header cell: width FirstColWidth, height FirstRowHeight.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(customData.getFirstColWidth(), customData.getFirstRowHeight());
        mHvScrollView.setFirstColumLayoutParams(layoutParams);
        mHvScrollView.setLisItemHeight(customData.getRowHeight());
        // The callback only logs the visible range; row contents come from the adapter.
        mHvScrollView.setInvalidateData(new tdxZdyHVScrollView.InvalidateData() {
            @Override
            public void invalidateData(int firstPos, int lastPos, int totalCount) {
                tdxLogOut.i("tdx", "zhangsan UIHqDgViewV2 invalidateData firstPos: " + firstPos + " lastPos: " + lastPos);
            }
        });
        mTxtZqmc = new tdxTextView(mContext, 1);
        mTxtZqmc.setBackgroundColor(customData.getBackColor());
        mTxtZqmc.setTextColor(customData.getTitleColor());
        mTxtZqmc.SetCommboxFlag(true);
        mTxtZqmc.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(customData.getTitleFont().m_fSize));
        mTxtZqmc.setPadding(mListHPadding, 0, 0, 0);
        // Title of column 0 from the column config, or a fixed fallback when no columns were
        // loaded.
        mTxtZqmc.setText(colTitleArray == null ? "名称" : colTitleArray[0]);
        mHeadScrollContent = new tdxZxgV2ScrollContent();
        View nameView = mTxtZqmc;
        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(nameView, layoutParams1);
        layout.setGravity(Gravity.CENTER | Gravity.LEFT);
        // Selects comparator column 0, enables periodic refresh again, posts the debounced sort
        // and resets every scrolled header. mLastTag is left as it was, so a later click on that
        // same scrolled column continues its cycle from 0 and shows the down arrow.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mColumnNum = 0; // 列的索引
                mKkComp.SetCurColNo(mColumnNum);
                canRefreshFlag = true;
                mLocalHandler.removeMessages(MSG_STARTSORT);
                mLocalHandler.sendEmptyMessageDelayed(MSG_STARTSORT, mDelayTime);

                // Both maps share keys 0..size-1, so both lookups succeed for every i once the
                // header is built. Before that, size is 0 and the loop does nothing.
                for (int i = 0; i < mImageMap.size(); i++) {
                    ImageView sortImage = mImageMap.get(i);
                    sortImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tdx_tool_sort_normal"));
                    tdxTextView tv1 = mConTVMap.get(i);
                    tv1.setTextColor(customData.getTitleColor());
                    mConTVFlag = 0;
                }
            }
        });
        mHvScrollView.setOtherColumnWidth(columnWidth);
        mHvScrollView.setFsjtColumnWidth(10);
        // Receives the first-column header layout and the header scroll content. That instance
        // answers position -1 with the title row.
        View itemViewWrapper = mHvScrollView.initView(layout, mHeadScrollContent);
        // Ignored while a request is outstanding. canRefreshFlag is not checked here, so a pull
        // reloads even while a sort arrow is shown, and the rows come back in the answer's order.
        mHvScrollView.SetPullDownListener(new tdxZdyHVScrollView.tdxPullDownListener() {
            @Override
            public void onRefresh() {
                tdxLogOut.i("tdx", "zhangsan UIHqDgViewV2 mHvScrollView onRefresh");
                if (requestFlag) {
                    return;
                }
                requestData();
            }
        });
        // Children of the wrapper are found by fixed numeric ids. The cast below requires the
        // child with its id to be the javaControlV2 CustomListView type.
        mfirstRowView = itemViewWrapper.findViewById(4114);
        mfirstRowView.setBackgroundColor(customData.getBackColor());
        mfirstRowViewWrapper = itemViewWrapper.findViewById(4117);
        mfirstRowViewWrapper.setBackgroundColor(customData.getBackColorSel());
        mListView = (com.syvitix.javaControlV2.tdxZdyHVScrollView.CustomListView) itemViewWrapper.findViewById(4115);
        // Removes the scrollbar, dividers, selection highlight, fading edge and overscroll effect;
        // rows get their separator from the 1 px line added in getView.
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setDivider(null);
        mListView.setSelector(android.R.color.transparent);
        mListView.setCacheColorHint(0x0);
        mListView.setFadingEdgeLength(0);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                tdxLogOut.i("tdx", "zhangsan UIHqDgViewV2 onScrollStateChanged scrollstate: " + scrollState);
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Saved only when scrolling settles, so ScrollToItem returns to the last
                        // resting point and not to a mid-fling position.
                        mPosition = mListView.getFirstVisiblePosition();
                        tdxLogOut.i("tdx", "zhangsan UIHqDgViewV2 onScrollStateChanged mPosition: " + mPosition);
                        if (null == beanList) {
                            break;
                        }
                        View firstRow = mListView.getChildAt(0);
                        // With no child views, as on an empty list, the offset falls back to 0.
                        mScrollTop = firstRow == null ? 0 : firstRow.getTop();

                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                tdxLogOut.i("tdx", "zhangsan UIHqDgViewV2 onScroll visibleItemCount: " + visibleItemCount + " totalItemCount: " + totalItemCount);
            }
        });
        mtheV2Adpter = new tdxZxgV2Adapter();
        mHvScrollView.setAdapter(mtheV2Adpter);
        return itemViewWrapper;
    }

    /**
     * Restores the position saved by the scroll listener; it does nothing before CreateDgListView
     * has built the list.
     */
    public void ScrollToItem() {
        if (null != mListView) {
            mListView.setSelectionFromTop(mPosition, mScrollTop);
        }
    }

    /**
     * One instance for the header and one per list row. The header instance answers position -1 by
     * building the title row in hvlayotu. A row instance builds its value cells once and refills
     * them on every bind.
     */
    private class tdxZxgV2ScrollContent implements tdxZdyHVScrollView.ScrollContent {

        private View mScrollContentView;
        private View mShadowView;

        public View getScrollContent(int position) {
            // Rebuilding the header reuses the same LinearLayout but clears it first, so repeated
            // calls do not duplicate cells.
            if (position == -1) {
                if (null != hvlayotu) {
                    hvlayotu.removeAllViews();
                } else {
                    hvlayotu = new LinearLayout(mContext);
                    hvlayotu.setOrientation(LinearLayout.HORIZONTAL);
                    hvlayotu.setGravity(Gravity.CENTER);
                }

                // There is one header cell per scrolled column, which is every title except index
                // 0. Without colTitleArray there are no header cells.
                for (int i = 0; colTitleArray != null && i < (colTitleArray.length - 1); i++) {
                    ImageView mImage = new ImageView(mContext);
                    mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tdx_tool_sort_normal"));
                    LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(mArrowImageWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The tag holds the scrolled-column index, and the click handler reads it back
                    // to choose theColIdArray[index + 1].
                    mImage.setTag(i);
                    // put replaces the entry under the same key when the header is rebuilt.
                    mImageMap.put(i, mImage);
                    layout.gravity = Gravity.CENTER;
                    tdxTextView mTitleMM = new tdxTextView(mContext, 1);
                    mTitleMM.setBackgroundColor(customData.getBackColor());
                    mTitleMM.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(customData.getTitleFont().m_fSize));
                    mTitleMM.setText(colTitleArray[i + 1]);
                    mTitleMM.setTextColor(customData.getTitleColor());
                    mTitleMM.SetCommboxFlag(true);
                    mTitleMM.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    mTitleMM.setPadding(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(5), 0);
                    mTitleMM.setTag(i);
                    mConTVMap.put(i, mTitleMM);
                    final tdxTextView finalMTitleMM = mTitleMM;
                    mTitleMM.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each click posts a sort by the clicked column's id and advances that
                            // column's arrow. Three clicks on one column show down, then up, then
                            // normal, and periodic refresh stays off until the arrow is normal
                            // again. The third click still posts a sort.
                            final int _ColumnIndex = (Integer) v.getTag();
                            final int mCurColor = tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "TitleColor_Sel");
                            // A click on a different column than the last one, after at least one
                            // click, resets the other headers and forces the counter to 0 before
                            // incrementing, so the new column starts at the down arrow.
                            if (mLastTag != _ColumnIndex && mLastTag != -1) {
                                mLastTag = _ColumnIndex;
                                mKkComp.SetCurColNo(Integer.parseInt(theColIdArray[_ColumnIndex + 1]));
                                mLocalHandler.removeMessages(MSG_STARTSORT);
                                mLocalHandler.sendEmptyMessageDelayed(MSG_STARTSORT, mDelayTime);
                                for (int j = 0; j < mImageMap.size(); j++) {
                                    if (j != mLastTag) {
                                        ImageView sortImage = mImageMap.get(j);
                                        sortImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tdx_tool_sort_normal"));
                                        tdxTextView tv1 = mConTVMap.get(j);
                                        tv1.setTextColor(customData.getTitleColor());
                                    }
                                }
                                mConTVFlag = 0;
                                mConTVFlag++;
                                // mImage and finalMTitleMM come from the same loop pass as this
                                // listener, so the arrow and title changed here belong to the
                                // clicked column.
                                if (((Integer) mImage.getTag()).intValue() == ((Integer) v.getTag()).intValue()) {
                                    if (mConTVFlag == 1) {
                                        // With canRefreshFlag false, ProcessRefresh does not
                                        // reload, so a refresh does not replace the sorted rows.
                                        canRefreshFlag = false;
                                        mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tdx_tool_sort_down"));
                                        finalMTitleMM.setTextColor(mCurColor);
                                    } else if (mConTVFlag == 2) {
                                        canRefreshFlag = false;
                                        mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tdx_tool_sort_up"));
                                        finalMTitleMM.setTextColor(mCurColor);
                                    } else {
                                        canRefreshFlag = true;
                                        mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tdx_tool_sort_normal"));
                                        finalMTitleMM.setTextColor(customData.getTitleColor());
                                        mConTVFlag = 0;
                                    }
                                }
                            } else {
                                // Reached on the first click ever (mLastTag -1) or on a repeat
                                // click on the same column. The counter continues from its current
                                // value, so repeat clicks step down, up, normal.
                                mKkComp.SetCurColNo(Integer.parseInt(theColIdArray[_ColumnIndex + 1]));
                                mLocalHandler.removeMessages(MSG_STARTSORT);
                                mLocalHandler.sendEmptyMessageDelayed(MSG_STARTSORT, mDelayTime);
                                mConTVFlag++;
                                if (((Integer) mImage.getTag()).intValue() == ((Integer) v.getTag()).intValue()) {
                                    if (mConTVFlag == 1) {
                                        canRefreshFlag = false;
                                        mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tdx_tool_sort_down"));
                                        finalMTitleMM.setTextColor(mCurColor);
                                    } else if (mConTVFlag == 2) {
                                        canRefreshFlag = false;
                                        mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tdx_tool_sort_up"));
                                        finalMTitleMM.setTextColor(mCurColor);
                                    } else {
                                        canRefreshFlag = true;
                                        mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tdx_tool_sort_normal"));
                                        finalMTitleMM.setTextColor(customData.getTitleColor());
                                        mConTVFlag = 0;
                                    }
                                }
                                // Recorded after the arrow update, so the next click compares
                                // against this column.
                                mLastTag = _ColumnIndex;
                            }
                        }
                    });
                    // Title width plus arrow width equals columnWidth, the same width each value
                    // cell in the rows below uses.
                    LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(columnWidth - mArrowImageWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    layout2.gravity = Gravity.CENTER_VERTICAL;
                    hvlayotu.addView(mTitleMM, layout2);
                    hvlayotu.addView(mImage, layout);
                }
                // Trailing filler of mListHPadding width, matching the filler at the end of each
                // row so the last columns align.
                LinearLayout emptyFillViewOuterHead = new LinearLayout(mContext);
                LinearLayout.LayoutParams emptyFillViewOuterHeadP = new LinearLayout.LayoutParams(mListHPadding, ViewGroup.LayoutParams.MATCH_PARENT);
                hvlayotu.addView(emptyFillViewOuterHead, emptyFillViewOuterHeadP);

                return hvlayotu;
            }
            // A row instance builds its content view once and afterwards only refills it, so
            // recycled rows keep their cell views.
            if (mScrollContentView == null) {
                mScrollContentView = InitScrollContentLayout();
            }
            SetScrollContentInfo(position);
            return mScrollContentView;
        }

        /**
         * Creates one value cell per scrolled column, each columnWidth wide and tagged with its
         * index so SetScrollContentInfo can find it.
         */
        private View InitScrollContentLayout() {
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    columnWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            for (int i = 0; colTitleArray != null && i < (colTitleArray.length - 1); i++) {
                tdxZdyTextView vi = new tdxZdyTextView(mContext);
                vi.SetCommboxFlag(true);
                vi.setTag(i);
                vi.setTextAlign(272);
                vi.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(8), 0, 0, 0);
                layout.addView(vi, params);
            }

            View emptyFillViewOuter = new LinearLayout(mContext);
            LinearLayout.LayoutParams emptyFillViewOuterP = new LinearLayout.LayoutParams(
                    mListHPadding, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.addView(emptyFillViewOuter, emptyFillViewOuterP);

            return layout;
        }

        /**
         * Fills cell i with the bean's value for column id theColIdArray[i + 1] and colors it from
         * that column's color code. position must be a valid index into beanList.
         */
        private void SetScrollContentInfo(int position) {
            KKAllListViewBean bean = beanList.get(position);
            for (int i = 0; colTitleArray != null && i < (colTitleArray.length - 1); i++) {
                // findViewWithTag compares with equals, so the boxed index matches the Integer tag
                // set in InitScrollContentLayout.
                View tvv = mScrollContentView.findViewWithTag(i);
                if (null != tvv && tvv instanceof tdxZdyTextView) {
                    tdxZdyTextView tv = (tdxZdyTextView) tvv;
                    tv.SetOnDrawListener(null);
                    tv.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(customData.getValueFont().m_fSize));
                    tv.setText(bean.GetColInfoByID2(Integer.parseInt(theColIdArray[i + 1])).szColValue);
                    // 1 表示上涨颜色，2 表示下跌颜色
                    if (bean.GetColInfoByID2(Integer.parseInt(theColIdArray[i + 1])).szColColor == 1) {
                        tv.setTextColor(customData.getUpColor());
                    } else if (bean.GetColInfoByID2(Integer.parseInt(theColIdArray[i + 1])).szColColor == 2) {
                        tv.setTextColor(customData.getDownColor());
                    } else {
                        tv.setTextColor(customData.getLevelColor());
                    }
                }
            }
        }

        /**
         * Set only on the header instance. Row instances leave it null, so GetShowView returns
         * their content view.
         */
        private LinearLayout hvlayotu;

        // 优先返回抬头布局，没有时返回内容布局
        public View GetShowView() {
            if (null != hvlayotu) {
                return hvlayotu;
            }

            if (mScrollContentView != null) {
                return mScrollContentView;
            }
            return null;
        }

        public void setShadowView(View shadowView) {
            mShadowView = shadowView;
        }
    }

    /**
     * Row count follows beanList, and getItem returns null, so row data is read from beanList by
     * position.
     */
    private class tdxZxgV2Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (beanList == null) {
                return 0;
            }
            return beanList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * 获得当前项的类型
         *
         * @param position 当前项索引
         * @return int 有效数据项为 0，否则为 1
         */
        @Override
        public int getItemViewType(int position) {
            // An in-range position always reports type 0, because beanList is then non-empty; an
            // out-of-range position reports type 1.
            if (position < 0 || position >= beanList.size()) {
                return 1;
            }
            if (beanList.size() > 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            tdxLogOut.i("tdx", "zhangsan UIHqDgViewV2 getView");
            ViewHolder holder;
            View view = convertView;
            View itemViewMore = null;
            // A recycled view is reused only if it carries the inner row layout under tag_more;
            // anything else gets a fresh row.
            if (convertView != null && convertView.getTag(R.id.tag_more) instanceof View) {
                itemViewMore = (View) convertView.getTag(R.id.tag_more);
            }
            if (convertView == null || itemViewMore == null) {
                view = new LinearLayout(mContext);
                LinearLayout rowLayout = (LinearLayout) view;
                rowLayout.setOrientation(LinearLayout.VERTICAL);
                holder = new ViewHolder();
                // Each new row gets its own scroll-content instance, so its value cells are not
                // shared with other rows.
                tdxZxgV2ScrollContent mScrollContent = new tdxZxgV2ScrollContent();
                LinearLayout itemViewWrapper2 = new LinearLayout(mContext);
                itemViewWrapper2.setOrientation(LinearLayout.VERTICAL);
                // Name takes 55% and code 35% of the row height, e.g. 100 px gives 55 and 35, and
                // the pair is centered vertically.
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (customData.getRowHeight() * 0.55f));
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (customData.getRowHeight() * 0.35f));

                TextView tvZqmc = new TextView(mContext);
                tvZqmc.setPadding(mListHPadding, 0, 0, 0);
                tvZqmc.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getNameFont().m_fSize));
                tvZqmc.setTextColor(customData.getNameColor());
                tvZqmc.setLayoutParams(params1);
                tvZqmc.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                TextView tvZqdm = new TextView(mContext);
                tvZqdm.setTextColor(customData.getCodeColor());
                tvZqdm.setPadding(mListHPadding, 0, 0, 0);
                tvZqdm.setGravity(Gravity.TOP | Gravity.LEFT);
                tvZqdm.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getCodeFont().m_fSize));
                // The icon starts empty; SetViewHolderInfo sets or clears it on each bind.
                ImageView zqmcIcon = new ImageView(mContext);
                zqmcIcon.setImageDrawable(null);
                LinearLayout.LayoutParams zqmcIconP = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(12), tdxAppFuncs.getInstance().GetValueByVRate(12));
                zqmcIconP.setMarginStart(tdxAppFuncs.getInstance().GetValueByVRate(5));
                zqmcIconP.gravity = Gravity.CENTER_VERTICAL;
                zqmcIcon.setLayoutParams(zqmcIconP);
                LinearLayout zqdmg = new LinearLayout(mContext);
                zqdmg.setOrientation(LinearLayout.HORIZONTAL);
                zqdmg.addView(tvZqdm);
                zqdmg.addView(zqmcIcon);
                zqdmg.setLayoutParams(params2);
                itemViewWrapper2.addView(tvZqmc);
                itemViewWrapper2.addView(zqdmg);
                itemViewWrapper2.setGravity(Gravity.CENTER_VERTICAL);

                holder.mZqdmTV = tvZqdm;
                holder.mZqmcTv = tvZqmc;
                holder.mZqLogo = zqmcIcon;
                holder.mScrollContent = mScrollContent;
                // The holder is stored on the inner layout returned by initItemLayout, not on the
                // outer row, and SetViewHolderInfo reads it from there.
                itemViewMore = mHvScrollView.initItemLayout(itemViewWrapper2, mScrollContent, position);
                itemViewMore.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                itemViewMore.setTag(holder);
                rowLayout.addView(itemViewMore);

                View partingLineView = new View(mContext);
                partingLineView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                partingLineView.setBackgroundColor(customData.getBackColorSel());
                rowLayout.addView(partingLineView);
                // The outer row keeps the inner layout and the divider under separate tag keys so
                // a reused row can reach both.
                view.setTag(R.id.tag_more, itemViewMore);
                view.setTag(R.id.tag_zxgfgxview, partingLineView);

            }
            // The divider color is applied again on every bind, so recycled rows follow the
            // current palette.
            Object tag = view.getTag(R.id.tag_zxgfgxview);
            if (tag != null && tag instanceof View) {
                View partingLineView = (View) tag;
                partingLineView.setBackgroundColor(customData.getBackColorSel());
            }
            SetViewHolderInfo(itemViewMore, position);
            return view;
        }
    }

    /**
     * Binds a row by replacing its click listener and then refilling name, code, logo and value
     * cells from beanList at position. The listener captures position at bind time, so it has to
     * be replaced on every bind of a recycled row.
     */
    private void SetViewHolderInfo(View convertView, int position) {
        tdxLogOut.i("tdx", "zhangsan UIHqDgViewV2 SetViewHolderInfo");
        final int whichClicked = position;

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tdxLogOut.i("tdx", "zhangsan UIHqDgViewV2 onClick");
                try {
                    // On click the whole list is sent, each entry with code, name and market in
                    // its current, possibly sorted, order, followed by the clicked index, so the
                    // index matches the row shown.
                    if (beanList.size() == 0) {
                        return;
                    }
                    tdxCallBackMsg msg = new tdxCallBackMsg("GGVIEW");
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < beanList.size(); i++) {
                        KKAllListViewBean kk = beanList.get(i);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("zqdm", kk.getCode());
                        jsonObject.put("ZQNAME", kk.getName());
                        jsonObject.put("setcode", kk.getMarket());
                        jsonArray.put(jsonObject);
                    }
                    msg.SetParam(jsonArray);
                    msg.SetParam(whichClicked);
                    tdxAppFuncs.getInstance().GetRootView().SendNotify(0x1000f003, 0,
                            msg.GetMsgString(), 0L);
                } catch (JSONException e) {
                    tdxLogOut.i("tdx", "zhangsan UIHqDgViewV2 SetViewHolderInfo JSONException");
                    e.printStackTrace();
                }
            }
        });

        // Without a holder the row gets its new listener, but its texts stay as they were.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            return;
        }
        viewHolder.mZqmcTv.setTextColor(customData.getNameColor());
        viewHolder.mZqdmTV.setTextColor(customData.getCodeColor());

        tdxZdyHVScrollView.ScrollContent scrollContent = viewHolder.mScrollContent;
        // Lays out the row's current content view again before it is refilled.
        if (scrollContent instanceof tdxZxgV2ScrollContent) {
            ((tdxZxgV2ScrollContent) scrollContent).GetShowView().requestLayout();
        }
        viewHolder.mScrollContent.getScrollContent(position);
        // Passes this row's horizontal scroll child, found by a fixed numeric id, to the scroll
        // view.
        mHvScrollView.setScroll((tdxHorizontalScrollView) convertView.findViewById(4113));
        viewHolder.mZqmcTv.setText(beanList.get(position).getName());
        // The name's font size is recomputed for each row from the configured size and the name
        // itself, so a recycled row does not keep a size computed for another name.
        float mSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(
                tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(customData.getNameFont().m_fSize, beanList.get(position).getName(), 8.0f));
        viewHolder.mZqmcTv.setTextSize(mSize);
        viewHolder.mZqdmTV.setText(beanList.get(position).getCode());
        viewHolder.mZqdmTV.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getCodeFont().m_fSize));
        // The logo shows only for spec type "1". updateListData sets spec type only for markets
        // passing IsQhStockDomain, and otherwise the icon is cleared so a recycled row drops it.
        if (beanList.get(position).getSpecType().equals("1")) {
            viewHolder.mZqLogo.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tdx_tool_main"));
        } else {
            viewHolder.mZqLogo.setImageDrawable(null);
        }
    }

    /**
     * Views of one row, created once in getView and reused for every position the row shows.
     */
    public static class ViewHolder {
        TextView mZqdmTV;
        TextView mZqmcTv;
        ImageView mZqLogo;
        tdxZdyHVScrollView.ScrollContent mScrollContent;
    }

    /**
     * Column names in the order of the last answer's list head; updateListData pairs the j-th name
     * with the j-th item of each row.
     */
    private List<String> serverColArray = new ArrayList<>();
    /**
     * Number of rows requested, as a decimal string; replaced by the zone's show number when one
     * is given.
     */
    private String showNum = "80";

    /**
     * Turns configured column ids into wanted-column names, skipping ids 14, 1, 12 and 15; an id
     * idConvertToStr does not know yields an empty string that is still added. E.g. ["1", "6",
     * "2", "14"] gives ["NOW", "CLOSE"]. Every id must be a decimal integer for parseInt.
     */
    private String[] initRequestColStr() {
        if (theColIdArray == null || theColIdArray.length == 0) {
            return new String[0];
        }

        List<String> wantColList = new ArrayList<>();
        for (String colId : theColIdArray) {
            if (!colId.equals("14") && !colId.equals("1") && !colId.equals("12") && !colId.equals("15")) {
                wantColList.add(idConvertToStr(Integer.parseInt(colId)));
            }
        }
        return wantColList.toArray(new String[wantColList.size()]);
    }

    /**
     * Fixed map from column id to request name; each name it returns also appears as a case in
     * updateListData's switch.
     */
    private String idConvertToStr(int colId) {
        String retStr;
        switch (colId) {
            case 2:
                retStr = "CLOSE";
                break;
            case 22:
                retStr = "ZSZ";
                break;
            case 4:
                retStr = "MAX";
                break;
            case 5:
                retStr = "MIN";
                break;
            case 9:
                retStr = "VOL";
                break;
            case 10:
                retStr = "AMOUNT";
                break;
            case 6:
                retStr = "NOW";
                break;
            case 35:
                retStr = "LB";
                break;
            case 36:
                retStr = "HSL";
                break;
            case 52:
                retStr = "ZGB";
                break;
            case 107:
                retStr = "PreVolInStock";
                break;
            case 17:
                retStr = "VolInStock";
                break;
            case 89:
                retStr = "ClearPrice";
                break;
            case 37:
                retStr = "ACTIVECAPITAL";
                break;
            default:
                retStr = "";
                break;
        }
        return retStr;
    }

    /**
     * False while a scrolled column shows a sort arrow; only ProcessRefresh reads it.
     */
    private boolean canRefreshFlag = true;
    private boolean requestFlag = false;

    private void requestData() {
        // requestFlag is set before sending and cleared once the answer is handled or the request
        // fails. While it is set, initView, pull refresh and the menu-switch path do
        // not send another request.
        requestFlag = true;
        // The request asks for showNum rows starting at row 0, with target 1 and GBK charset in
        // the head.
        ProtocolMp.pb_multihq_req.Builder req = (ProtocolMp.pb_multihq_req.newBuilder());
        ProtocolMp.PBPublicReqHead head = ProtocolMp.PBPublicReqHead.newBuilder()
                .setTarget(1)
                .setCharSet("GBK")
                .build();
        req.setHead(head);
        if (subCode != null) {
            req.setSubCode(subCode);
        }
        String[] wantColArray = initRequestColStr();
        for (int i = 0; i < wantColArray.length; i++) {
            req.addWantCol(wantColArray[i]);
        }
        // SPECTYPE is always requested, so updateListData can set the spec type that decides the
        // row logo.
        req.addWantCol("SPECTYPE");
        // domain, sortType, sortColId and showNum are parsed with Integer.parseInt, so each must
        // be a decimal integer when not null.
        if (domain != null) {
            req.setSetDomain(Integer.parseInt(domain));
        }
        if (sortType != null) {
            req.setSortType(Integer.parseInt(sortType));
        }
        if (sortColId != null) {
            req.setColType(Integer.parseInt(sortColId));
        }
        req.setStartxh(0);
        if (showNum != null) {
            req.setWantNum(Integer.parseInt(showNum));
        }
        ProtocolMp.pb_multihq_req req1 = req.build();
        // The answer is handled in onCallBack and a failure in exception; the usual paths of both
        // end by clearing requestFlag.
        tdxSessionUtil.getInstance().SendTqlData("HQSession", "HQServ.PBMultiHQ", req1, null, new ITdxArrayByteCallBack() {
            @Override
            public void onCallBack(Object tag, byte[] retData) {
                ProtocolMp.pb_multihq_ans resp = null;
                try {
                    resp = ProtocolMp.pb_multihq_ans.parseFrom(retData);
                    if (resp == null) {
                        return;
                    }
                    // Column names from the answer's head are stored first, because updateListData
                    // maps row values by their position in this list.
                    ProtocolStringList itemHeadList = resp.getListHead().getItemHeadList();
                    serverColArray.clear();
                    for (int i = 0; i < itemHeadList.size(); i++) {
                        serverColArray.add(i, itemHeadList.get(i));
                    }
                    updateListData(resp.getListItemList());
                    tdxLogOut.i("tdx", "zhangsan onCallBack notifyDataSetChanged");
                } catch (InvalidProtocolBufferException e) {
                    // An unparsable answer clears the flag so a later refresh can try again, and
                    // beanList stays as it was.
                    requestFlag = false;
                    e.printStackTrace();
                }
            }

            @Override
            public void exception(int arg0, String arg1) {
                // A failed request clears the flag and keeps the current rows.
                requestFlag = false;

            }
        });
    }

    /**
     * Rebuilds beanList from the answer's rows, derives change, change percent, range and in-stock
     * difference, then notifies the adapter and clears requestFlag. Rows keep the answer's order,
     * since a sort chosen by a header click is not applied again here.
     */
    private void updateListData(List<ProtocolMp.pb_list> listItemList) {
        // An empty or null list keeps the current rows and only clears requestFlag.
        if (listItemList == null || listItemList.isEmpty()) {
            requestFlag = false;
            return;
        }
        beanList.clear();
        DecimalFormat df = new DecimalFormat("#.##");
        for (int i = 0; i < listItemList.size(); i++) {
            // Each row's text form is split on "Item: ", so values[0] is the text before the first
            // item and values[j + 1] belongs to serverColArray[j]. With head [Code, Name], the
            // code is values[1] and the name values[2]; a row with fewer items stops at its last
            // one.
            String[] values = listItemList.get(i).toString().split("Item: ");
            KKAllListViewBean kkBean = new KKAllListViewBean();
            for (int j = 0; j < serverColArray.size(); j++) {
                String colName = serverColArray.get(j);
                if (j + 1 >= values.length) {
                    break;
                }
                String value = HelperUtil.formatInput(values[j + 1]);
                switch (colName) {
                    // The name is decoded by getStandardOutput; an encoding failure leaves the
                    // name unset.
                    case "Name":
                        try {
                            kkBean.setName(HelperUtil.getStandardOutput(value));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "Code":
                        kkBean.setCode(value);
                        break;
                    case "Setcode":
                        kkBean.setMarket(value);
                        break;
                    case "MAX":
                        // df keeps at most two decimals and drops trailing zeros, e.g. 10.50
                        // becomes "10.5" and 12.0 becomes "12".
                        kkBean.setMax(df.format(Float.parseFloat(value)));
                        break;
                    case "MIN":
                        kkBean.setMin(df.format(Float.parseFloat(value)));
                        break;
                    case "VOL":
                        Float volFloat = Float.parseFloat(value);
                        // Volumes below 10000 keep the server's text; larger ones are formatted by
                        // NativeFunc.AS_AnalMoney with argument 1.
                        if (volFloat < 10000) {
                            kkBean.setVol(value);
                        } else {
                            kkBean.setVol(NativeFunc.AS_AnalMoney(volFloat, 1));
                        }
                        break;
                    case "VolInStock":
                        kkBean.setVolInStock(value);
                        break;
                    case "PreVolInStock":
                        kkBean.setPreVolInStock(value);
                        break;
                    case "AMOUNT":
                        Float amountFloat = Float.parseFloat(value);
                        kkBean.setAmount(NativeFunc.AS_AnalMoney(amountFloat, 1));
                        break;
                    case "ZSZ":
                        kkBean.setZsz(df.format(Float.parseFloat(value)));
                        break;
                    case "CLOSE":
                        kkBean.setClose(df.format(Float.parseFloat(value)));
                        break;
                    case "NOW":
                        kkBean.setNow(df.format(Float.parseFloat(value)));
                        break;
                    case "LB":
                        Float lbFloat = Float.parseFloat(value);
                        // "#0.00" always shows two decimals, e.g. 1.5 becomes "1.50".
                        kkBean.setLb(new DecimalFormat("#0.00").format(lbFloat));
                        break;
                    case "HSL":
                        Float hslFloat = Float.parseFloat(value);
                        kkBean.setHsl(new DecimalFormat("#0.00").format(hslFloat));
                        break;
                    case "ZGB":
                        kkBean.setZgb(df.format(Float.parseFloat(value)));
                        break;
                    case "ACTIVECAPITAL":
                        kkBean.setActivecapital(df.format(Float.parseFloat(value)));
                        break;
                    case "ClearPrice":
                        kkBean.setClearPrice(df.format(Float.parseFloat(value)));
                        break;
                    case "SPECTYPE":
                        // Spec type is stored only when the market is already set and passes
                        // IsQhStockDomain, so Setcode has to come before SPECTYPE in the head;
                        // otherwise the bean keeps its default.
                        if (kkBean.getMarket() != null && tdxStaticFuns.IsQhStockDomain(Integer.parseInt(kkBean.getMarket()))) {
                            kkBean.setSpecType(value);
                        }
                        break;
                }
            }
            // Change and change percent use the already formatted now and close strings, so both
            // come from values rounded to two decimals. Now 10.5 with close 10 gives "5.00%" and
            // "0.5". The division runs first, but a now or close below 0.0001 replaces its result
            // with "0.00%" and "0".
            if (kkBean.getNow() != null && kkBean.getClose() != null) {
                float rangeNum = (Float.parseFloat(kkBean.getNow()) - Float.parseFloat(kkBean.getClose())) * 100 / Float.parseFloat(kkBean.getClose());
                float hightNum = Float.parseFloat(kkBean.getNow()) - Float.parseFloat(kkBean.getClose());
                if (Float.parseFloat(kkBean.getNow()) < 0.0001f || Float.parseFloat(kkBean.getClose()) < 0.0001f) {
                    kkBean.setZdf("0.00" + "%");
                    kkBean.setZd("0");
                } else {
                    kkBean.setZdf(new DecimalFormat("#0.00").format(rangeNum) + "%");

                    kkBean.setZd(df.format(hightNum));
                }
            }
            // Range is (max - min) * 100 / close, e.g. max 11, min 9.5 and close 10 give "15.00%";
            // a max or min below 0.0001 gives "0.00%".
            if (kkBean.getMax() != null && kkBean.getMin() != null && kkBean.getClose() != null) {
                float hightNum = (Float.parseFloat(kkBean.getMax()) - Float.parseFloat(kkBean.getMin())) * 100 / Float.parseFloat(kkBean.getClose());
                if (Float.parseFloat(kkBean.getMax()) < 0.0001f || Float.parseFloat(kkBean.getMin()) < 0.0001f) {
                    kkBean.setZf("0.00" + "%");
                } else {
                    kkBean.setZf(new DecimalFormat("#0.00").format(hightNum) + "%");
                }
            }
            // Current minus previous in-stock volume, e.g. 1200 and 1000 give "200"; both strings
            // must be plain integers for parseInt.
            if (kkBean.getVolInStock() != null && kkBean.getPreVolInStock() != null) {
                kkBean.setDiffVolInStock(String.valueOf(Integer.parseInt(kkBean.getVolInStock()) - Integer.parseInt(kkBean.getPreVolInStock())));
            }
            // nNo is the row's index in the answer.
            kkBean.setnNo(i);
            // beanList was cleared above, so adding at index i appends.
            beanList.add(i, kkBean);
        }
        // One notification after all rows are built.
        mtheV2Adpter.notifyDataSetChanged();
        requestFlag = false;
    }

    /**
     * Returns the container built in initView, which is null before InitControl.
     */
    @Override
    public View GetAddView() {
        return mLayout;
    }

    /**
     * The event name arrives in strParam and the zone key in strCode. Zone values replace the
     * request parameters, but colType and the column arrays are not reloaded, so the shown columns
     * stay those from SetTdxItemInfo.
     */
    @Override
    public void onSendOper(String strOperType, String strParam, String strCode) {
        if (null != strParam && !strParam.isEmpty()) {
            tdxLogOut.i("tdx", "zhangsan UIHqDgViewV2 onSendOper strOperType: " + strParam + " strParam: " + strCode);
            switch (strParam) {
                case "tdxSwitchMenuItem":
                    if (null == strCode) {
                        return;
                    }
                    // An unknown zone leaves the old parameters in place, and the request below
                    // still goes out with them.
                    tdxHqZoneInfoUtil qZoneInfoUtil = new tdxHqZoneInfoUtil();
                    tdxHqZoneInfoUtil.tdxHqZoneInfo zoneInfo = qZoneInfoUtil.mMapHqZontInfo.get(strCode);
                    if (null != zoneInfo) {
                        subCode = zoneInfo.mstrSubCode;
                        domain = zoneInfo.mstrDoamin;
                        sortType = zoneInfo.mstrSortColType;
                        sortColId = zoneInfo.mstrSortColID;
                        if (null != zoneInfo.mstrShowNum) {
                            showNum = zoneInfo.mstrShowNum;
                        }
                    }
                    if (requestFlag) return;
                    requestData();
                    break;
            }
        }

    }

    /**
     * Removes the subscription made in the constructor after the parent's teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        tdxLogOut.i("tdx", "zhangsan UIHqDgViewV2 onDestroy");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxSwitchMenuItem");
    }

    /**
     * Handles the refresh message locally, then passes every message, that one included, to the
     * parent.
     */
    @Override
    public int onNotify(int lMsgID, tdxParam rParam, long lUserData) {
        switch (lMsgID) {
            case 0x1000d06c: //刷新数据消息
                ProcessRefresh();
                break;
        }
        return super.onNotify(lMsgID, rParam, lUserData);
    }

    /**
     * Stores the activity flag; ProcessRefresh reloads only while it is non-zero.
     */
    @Override
    protected void onCtrlActivity(int nActivityFlag) {
        tdxLogOut.i("tdx", "zhangsan UIHqDgViewV2 onCtrlActivity nActivityFlag: " + nActivityFlag);
        activityAliveFlag = nActivityFlag;
    }

    /**
     * Reloads only while the activity flag is non-zero and no sort arrow is shown.
     */
    private void ProcessRefresh() {
        if (activityAliveFlag != 0) {
            if (canRefreshFlag) {
                requestData();
            }
        }
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }
}
