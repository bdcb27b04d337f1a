/*
 * Shows a landscape list of a stock group, with a fixed name-and-code column, a horizontally
 * scrolling block of data columns, and a header whose scrolling cells sort the list when tapped.
 * The host sets the stock list through SetZxgInfo, quotes through SetZxgData and pushes through
 * onHqPushDataRec. Each of these updates shared tdxHQGGInfo objects found through mMapZxginfo, and
 * the refresh or re-sort that follows is coalesced on mLocalHandler with a 100 ms delay. Column
 * layout comes from the JSON saved under ZXGCOLINFO, parsed into mColInfoList, and a version
 * counter tells each row's tdxZxgV2ScrollContent when to rebuild its cells. SubscribeZxg keeps the
 * push subscription matched to the rows shown. The constructor runs first, then initView, before
 * any call that uses mListView, mAdapter or mHvScrollView without a check.
 */
package com.syvitix.zxgListViewZSV2;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.SparseIntArray;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqZoneInfoUtil;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.HqModule.tdxHqModuleInterface;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxNoPaddingTextView;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxHorizontalScrollView4HP;
import com.syvitix.javaControlV2.tdxZdyHVScrollViewV2HP;
import com.syvitix.javaControlV3.tdxZdyHVScrollView;
import com.syvitix.javaControlV3.tdxZdyHVScrollViewV3HP;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxUtil.ITdxHQPushInterface;
import com.syvitix.tdxUtil.ToolUtil;
import com.syvitix.tdxUtil.tdxHqPushUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxhq.R;
import com.syvitix.tdxhqprotocolutil.TdxZxgStockInfoUtil;
import com.syvitix.zxgListView.OnZxgFzListener;
import com.syvitix.zxgListView.ZxgComparator;
import com.syvitix.zxgListView.ZxgV2ColInfo;
import com.syvitix.zxgListView.tdxHQGGInfo;
import com.syvitix.zxgListView.tdxMobileZsZxgListener;
import com.syvitix.zxgListView.tdxZsZxgExInfo;
import com.syvitix.zxgListView.tdxZxgInterface;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays two roles: the host drives it through tdxZxgInterface, and pushes registered with
 * tdxHqPushUtil.SetHqSubcribe arrive in onHqPushDataRec, matched by the job string that
 * getJobDataStr builds.
 */
public class ZXGList4HP implements tdxZxgInterface, ITdxHQPushInterface {
    public static final int FONT_MODE_BIG = 1;
    public static final int FONT_MODE_SMALL = 0;
    private static final String KEY_FONT_MODE = "TopBarAa";

    //　ＵＩ控件
    private View mLayoutTitleRow;		        //表头根控件
    private tdxTextView mTvFirstRowTitle;		//表头固定第一列组件
    private RelativeLayout mLayoutRight;		//表头固定第一列右侧箭头
    private tdxZdyHVScrollViewV3HP mHvScrollView;  //滚动根控件
    private View mfirstRowViewWrapper;
    private MyLinearlayout mLayout;
    tdxZdyHVScrollViewV2HP.CustomListView mListView;			// 自选股票列表
    private tdxZxgV2Adapter mAdapter;				                    //列表适配器
    private tdxZxgV2ScrollContent mHeadScrollContent;                  //滚动区域表头容器
    /**
     * Last price per stock, keyed "code#setcode". It is created lazily by the price-change
     * animation code in updateScrollLayout and shared by all rows.
     */
    private Map<String, String> mNowMap;                                //now映射
    private tdxTextView mtheAddTxt = null;

    //　页面配置
    private int mListScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;	//ListView滚动状态
    /**
     * Column id that gets no header cell, no row cell and no fill. parseColInfo can still keep it
     * in mColInfoList, so header and row indexes count it.
     */
    private final int COLUMN_MANAGE = -31073;	                    //列管理区域的列ID
    /**
     * Index in mColInfoList of the header column clicked last, or -1 before the first sort click;
     * ResetTitle looks the column up by this view tag.
     */
    private int mLastClickPos = -1;									//记录上一次点击表头列的ID
    /**
     * Top offset in pixels of the first visible row, saved together with mPosition when list
     * scrolling stops, and passed to setSelectionFromTop by ScrollToItem.
     */
    private int mScrollTop = 0;
    private int mPosition = 0;
    /**
     * Bumped by parseColInfo on every parse. Each row's scroll content stores the value it was
     * built with and rebuilds its cells when the two differ, so a column change reaches recycled
     * rows on their next bind.
     */
    private int mColInfoVersion = 0;
    /**
     * App-wide handler: the sort-failure toast is posted to it, and it is passed to each row's
     * mobileSampleZst control.
     */
    private Handler mHandler = tdxAppFuncs.getInstance().GetHandler();
    /**
     * Built in the constructor with Handler(Callback), so it runs sorts and refreshes on the
     * thread that constructed this object.
     */
    private Handler mLocalHandler;
    /**
     * Local message codes. PUSHDATA_ZS shares the value 1 with MSG_STARTSORT, but it is used as a
     * push type in getJobDataStr, not as a message code.
     */
    private static final int MSG_STARTSORT = 0X0001;
    private static final int MSG_NOTIFYDATACHANGED = 0X0002;
    private static final int PUSHDATA_ZS = 0X0001;
    private static final int PUSHDATA_ZXG = 0X0002;	//自选数据推送
    /**
     * Delay in milliseconds for queued sort and refresh messages. Callers remove a pending message
     * before sending a new one, so a burst yields one run 100 ms after the last update; three
     * quote batches 40 ms apart cause a single sort.
     */
    private static final int DELAY = 100;

    //  数据
    List<tdxHQGGInfo> mListZxg;            		//自选股票列表
    /**
     * Maps GetHashKey of a stock to the tdxHQGGInfo used for it. SetZxgInfo adds entries and
     * reuses them, and quote and push updates look stocks up here. This class removes no entries,
     * so a stock dropped and later added back keeps the data it had.
     */
    private Map<String, tdxHQGGInfo> mMapZxginfo;       //数据key映射表
    private tdxMobileZsZxgListener mTdxMobileZsZxgListener = null;      //代码点击事件回调
    /**
     * Long-press view; when set, getRealPos and getReorderedResult consult its position mapping.
     */
    private ZxgLongPressPopView mPopView;               //长按菜单
    /**
     * Its current column (getCurColNo) steers the flow. Column 0 means unsorted: updates only
     * refresh, and getRealPos uses the long-press mapping. A non-zero column means updates re-sort
     * mListZxg.
     */
    private ZxgComparator mZxgComp;	                    //自选股排序器
    private QsConfig mQsConfig;                         //券商配置
    private ColorSet mColorSet;                         //内部颜色集合
    private SizeSet mSizeSet;                           //内部尺寸集合
    private ResourceSet mResourceSet;                   //内部资源集合

    /**
     * Stocks last passed to SetHqSubcribe. SubscribeZxg compares against it to skip a repeated
     * subscription, and onViewUnActivity empties it.
     */
    private ArrayList<tdxHqPushUtil.tdxSubcribeStkInfo> mZxgStkInfoList;                //当前页面的item信息用于进行数据推送
    private ArrayList<ZxgV2ColInfo> mColInfoList;                               	    //滚动区域列集合信息
    /**
     * Extension info returned for the codes in SetZxgInfo's input order, so entry k belongs to the
     * stock whose nNo is k. Readers index it by nNo and check the size first.
     */
    private ArrayList<TdxZxgStockInfoUtil.TdxStockExtInfo> stockExtInfos;  	            //自选股扩展信息
    /**
     * Latest horizontal scroll X reported by any row's scroll view (API 23 and up); it decides
     * when the column 10002 yield is computed.
     */
    private int horizontalScrollX;
    /**
     * Read from tdxProcessHq at construction and in onViewActivity. When true, column 14 draws a
     * second status line and keeps its quote colour instead of the colour-block style.
     */
    boolean mbShowZxgDxbJTJB;	                                        //是否显示涨停状态等附加信息
    /**
     * Sort arrow and caption of each header column, keyed by the column's index in mColInfoList;
     * createTitleScrollLayout overwrites the entries on every header rebuild.
     */
    private Map<Integer, ImageView> mImageMap;                                  //列的排序图标集合
    private HashMap<Integer, tdxTextView> mConTVMap;                                    //列的排序文字集合
    /**
     * Header column index of the last sort click, or -1 before any; handleSortClick compares it
     * with the clicked index to tell a new column from a repeat click.
     */
    private int mLsatTag;                                      //上一次点击的排序列
    /**
     * Built once, on the first row bind, and appended after names that get the T flag; all rows
     * share this one spannable.
     */
    private SpannableString mTspanText;

    //  外部持有的回调监听
    private OnGroupVisiableChangeListener mOnGroupVisiableChangeListener;
    private onZxgChangedListener mZxgChangedListener;
    private tdxZsZxgExInfo mZsZxgExInfo;             //个股扩展信息
    private Context mContext;
    private UIViewBase mLunchView;
    private final long mNativeViewPtr;
    private tdxZsZxgPullToRefreshListener mPullToRefreshListener;
    private tdxSharedReferences mSharedPref;           // SharedPreferences管理器
    private UIViewBase.tdxViewOemListener mOemListener;

    //  布局参数
    private LinearLayout.LayoutParams lpListView;
    private LinearLayout.LayoutParams lpCellNormal;
    private LinearLayout.LayoutParams lpCellZDF;

    /**
     * Sets up state only; no views exist until initView runs. Handler(Callback) takes the current
     * thread's Looper, so this must be called on a thread that has one.
     */
    ZXGList4HP(Context context, tdxHqZoneInfoUtil.tdxHqZoneInfo zoneInfo, long viewPtr, Handler handler, UIViewBase view) {
        // Handles the two delayed messages: a sort that reorders mListZxg by mZxgComp, refreshes
        // and resubscribes in the new order, or a plain refresh.
        mLocalHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case MSG_STARTSORT: {
                        try {
                            // Sets the system property the JDK reads to choose its legacy merge
                            // sort. If the sort still raises IllegalArgumentException for an
                            // inconsistent comparator, the catch shows a toast, and the list is
                            // neither refreshed nor resubscribed.
                            System.setProperty("java.util.Arrays.useLegacyMergeSort","true");
                            Collections.sort(mListZxg, mZxgComp); //自选股排序
                            mAdapter.notifyDataSetChanged();
                            //排序完成后按新的顺序订阅推送
                            SubscribeZxg();
                        }catch (IllegalArgumentException e){
                            //偶发排序异常
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, "排序异常", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        return true;
                    }
                    case MSG_NOTIFYDATACHANGED: {
                        mAdapter.notifyDataSetChanged();
                        return true;
                    }
                }
                // Returning false lets the Handler's own handleMessage see any other message code.
                return false;
            }
        });

        //外部入参
        mContext = context;
        mLunchView = view;
        mNativeViewPtr = viewPtr;
        //内部对象初始化
        mColorSet = new ColorSet();
        mSizeSet = new SizeSet();
        mQsConfig = new QsConfig();
        mResourceSet = new ResourceSet();
        mSharedPref = new tdxSharedReferences(mContext);        //轻量级存储
        mZxgComp = new ZxgComparator();                         //自选股比较器
        mZxgStkInfoList = new ArrayList<>();                    //待推送集合
        mColInfoList = new ArrayList<>();                       //页面列集合信息
        stockExtInfos = new ArrayList<>();  					// 自选股扩展信息列表初始化
        mImageMap = new HashMap<>();                            //列的排序图标集合
        mConTVMap = new HashMap<>();                            //列的排序文字集合
        mMapZxginfo = new HashMap<>();                          //创建个股映射
        // Each single call on this list is synchronized, but compound steps elsewhere, such as a
        // size check followed by get in a loop, are not locked together.
        mListZxg = Collections.synchronizedList(new ArrayList<tdxHQGGInfo>());
        mLsatTag = -1;
        mbShowZxgDxbJTJB = tdxProcessHq.getInstance().IsShowHqDgDxbJTJB();

        // Root view returned by GetShowView; initView adds the header-and-list container to it.
        mLayout = new MyLinearlayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(mColorSet.backColor);

        // Taken from tdxHqModuleInterface at construction. When present, its change callback
        // refreshes the list, but only once initView has created the adapter.
        mZsZxgExInfo = tdxHqModuleInterface.mZsZxgExInfo;
        if (mZsZxgExInfo != null) {
            mZsZxgExInfo.SetZsZxgExInfoChangedListener(new tdxZsZxgExInfo.tdxZsZxgExInfoChangedListener() {
                @Override
                public void OnSetZxgExInfo() {
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        lpListView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // This params object and lpCellZDF are shared by every
        // row's cells, so changing their width updates all existing rows after a relayout.
        lpCellNormal = new LinearLayout.LayoutParams(mSizeSet.widthScrollColumn, LinearLayout.LayoutParams.MATCH_PARENT);
        lpCellNormal.gravity = Gravity.CENTER_VERTICAL;
        // Example: with widthScrollColumn 300 and marginStartZDF 24, the column 14 text gets 276
        // px inside a 300 px wrapper, placed at the end, so a 24 px gap opens at its start.
        lpCellZDF = new LinearLayout.LayoutParams(mSizeSet.widthScrollColumn - mSizeSet.marginStartZDF, LinearLayout.LayoutParams.MATCH_PARENT);
        lpCellZDF.gravity = Gravity.END;
    }

    /**
     * Restores the first row and its offset saved when scrolling last went idle; for example,
     * mPosition 7 and mScrollTop -30 put row 7 with its top 30 px above the list top.
     */
    @Override
    public void ScrollToItem() {
        if (mListView != null) {
            mListView.setSelectionFromTop(mPosition, mScrollTop);
        }
    }

    /**
     * Called when the page becomes active. When COLCHANGED is true, it re-parses the saved
     * columns, rebuilds the header, clears the flag so the rebuild happens once per change, and
     * drops the list's child views. It uses mListView without a null check, so initView must have
     * run.
     */
    @Override
    public void onViewActivity() {
        mbShowZxgDxbJTJB = tdxProcessHq.getInstance().IsShowHqDgDxbJTJB();
        String colInfoStr = mSharedPref.getStringValue("ZXGCOLINFO");
        //列设置有变化时重新构建表头
        if (mSharedPref.getBooleanValue("COLCHANGED", false)) {
            parseColInfo(colInfoStr);
            if (mHeadScrollContent != null) {
                mHeadScrollContent.getScrollContent(-1);
            }
            mSharedPref.putValue("COLCHANGED", false);
            mListView.removeAllViewsInLayout();
        }
        SubscribeZxg();
    }

    /**
     * Uses mListView without a null check, so initView must have run.
     */
    @Override
    public void ResetZxgListPos() {
        mListView.scrollTo(0, 0);
    }

    /**
     * Expects a JSON array whose elements are JSON object strings carrying setcode and Code plus
     * the fields LoadDataFromJson reads. Only stocks already in mMapZxginfo are updated, and
     * others are skipped. A parse error stops the loop, keeps the updates already applied and
     * schedules nothing.
     */
    @Override
    public void SetZxgData(String data) {
        try {
            JSONArray dataArray = new JSONArray(data);
            for (int i = dataArray.length() - 1; i >= 0; i--) {
                JSONObject json = new JSONObject(dataArray.getString(i));
                tdxHQGGInfo keyInfo = new tdxHQGGInfo();
                keyInfo.setcode = json.getInt("setcode");
                keyInfo.Code = json.getString("Code");
                tdxHQGGInfo hqggInfo = mMapZxginfo.get(keyInfo.GetHashKey());
                if (hqggInfo != null) {
                    hqggInfo.LoadDataFromJson(json);
                }
            }
            // Unsorted (column 0): only a delayed refresh is needed. Sorted: new quotes can change
            // the order, so a delayed re-sort runs, which refreshes as well.
            if (mZxgComp.getCurColNo() == 0) {
                mLocalHandler.removeMessages(MSG_NOTIFYDATACHANGED);
                mLocalHandler.sendEmptyMessageDelayed(MSG_NOTIFYDATACHANGED, DELAY);
            } else {
                mLocalHandler.removeMessages(MSG_STARTSORT);
                mLocalHandler.sendEmptyMessageDelayed(MSG_STARTSORT, DELAY);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the list shown but keeps mMapZxginfo, so the objects and their quotes come back if
     * the same stocks are set again; then refreshes the group title.
     */
    @Override
    public void ResetGroupInfo() {
        if (mListZxg != null) {
            mListZxg.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        resetTitleRowFirstCell();
    }

    /**
     * Null or empty input is ignored. A non-empty saved ZXGCOLINFO wins over the argument. The
     * argument takes effect only when nothing is saved (it is then saved), or through MergeColInfo
     * when IsNeedMergeColInof asks for a merge. So once columns are saved, a new argument changes
     * them only through the merge path.
     */
    @Override
    public void SetColInfo(String colInfo) {
        if (colInfo != null && !colInfo.isEmpty()) {
            //需要合并时，把新的列信息与已保存的列信息合并
            if (ZxgV2ColInfo.IsNeedMergeColInof(mContext, colInfo)) {
                String savedColInfo = mSharedPref.getStringValue("ZXGCOLINFO");
                if (!TextUtils.isEmpty(savedColInfo)) {
                    colInfo = ZxgV2ColInfo.MergeColInfo(colInfo, savedColInfo);
                    mSharedPref.putValue("ZXGCOLINFO", colInfo);
                }
            }
            String savedColInfo = mSharedPref.getStringValue("ZXGCOLINFO");
            if (!TextUtils.isEmpty(savedColInfo)) {
                colInfo = savedColInfo;
            } else {
                mSharedPref.putValue("ZXGCOLINFO", colInfo);
            }
            parseColInfo(colInfo);
        }
    }

    /**
     * Read only when a new row view is built, for the name area (60% of this height) and the
     * shadow view height. Rows already created keep their size; for example, 120 gives a 72 px
     * name area.
     */
    @Override
    public void SetCellHeight(int cellHeight) {
        mSizeSet.mCellHeight = cellHeight;
    }

    /**
     * Replaces the stock list. Each element is an array [setcode, code, name], and nNo records its
     * input index. Stocks already in mMapZxginfo keep their object and data, with only nNo
     * updated. A code listed twice puts the same object in the list twice, with the nNo of the
     * later index. The non-null path uses mAdapter without a check, so initView must have run.
     */
    @Override
    public void SetZxgInfo(JSONArray zxgArray) {
        try {
            mListZxg.clear();
            if (zxgArray == null) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                return;
            }
            int count = zxgArray.length();
            JSONArray scrollArray = new JSONArray();
            for (int i = 0; i < count; i++) {
                JSONArray item = zxgArray.getJSONArray(i);
                int setcode = item.getInt(0);
                String code = item.getString(1);
                String name = item.getString(2);
                tdxHQGGInfo hqggInfo = new tdxHQGGInfo();
                hqggInfo.nNo = i;
                hqggInfo.setcode = setcode;
                hqggInfo.Code = code;
                hqggInfo.Name = name;
                JSONObject json = new JSONObject();
                json.put("ZQCODE", code);
                json.put("ZQNAME", name);
                json.put("ZQSETCODE", setcode);
                scrollArray.put(json);
                //已有的个股沿用原对象，只更新序号
                if (mMapZxginfo.containsKey(hqggInfo.GetHashKey())) {
                    tdxHQGGInfo oldInfo = mMapZxginfo.get(hqggInfo.GetHashKey());
                    oldInfo.nNo = i;
                    mListZxg.add(oldInfo);
                } else {
                    mListZxg.add(hqggInfo);
                    mMapZxginfo.put(hqggInfo.GetHashKey(), hqggInfo);
                }
            }
            // Built from mListZxg before any sort, while each list index still equals nNo, so the
            // returned extension list lines up with nNo.
            ArrayList<TdxZxgStockInfoUtil.TdxStockCode> codeList = new ArrayList<>();
            TdxZxgStockInfoUtil util = new TdxZxgStockInfoUtil();
            for (int i = 0; i < mListZxg.size(); i++) {
                codeList.add(util.new TdxStockCode((short) mListZxg.get(i).setcode, mListZxg.get(i).Code));
            }
            stockExtInfos = TdxZxgStockInfoUtil.getSingleInstance()
                    .getStockExInfo(tdxProcessHq.GetZxgRealFileGroupID(tdxProcessHq.getInstance().GetCurZxgGroupID()),
                    codeList);
            // Hands code, name and setcode of every stock, in input order, to tdxProcessHq.
            tdxProcessHq.getInstance().SetGgScrollJsonDataArray(scrollArray);
            if (mPopView != null) {
                // Resets the long-press view's position mapping for the new count; getRealPos and
                // getReorderedResult read that mapping.
                mPopView.resetPosMapping(count);
            }
            if (mZxgComp.getCurColNo() != 0) {
                mLocalHandler.removeMessages(MSG_STARTSORT);
                mLocalHandler.sendEmptyMessageDelayed(MSG_STARTSORT, DELAY);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            // Subscribes right away in the unsorted order; the delayed sort resubscribes after it
            // reorders.
            SubscribeZxg();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void SetTdxMobileZsZxgListener(tdxMobileZsZxgListener listener) {
        mTdxMobileZsZxgListener = listener;
    }

    /**
     * Tags a subscription with this object's hash and the push type; for example, hash 5021 with
     * type 2 gives "5021:2". Other types give an empty string. onHqPushDataRec parses the same
     * form back.
     */
    @Override
    public String getJobDataStr(int pushType) {
        if (pushType == PUSHDATA_ZS || pushType == PUSHDATA_ZXG) {
            return String.format("%d:%d", Integer.valueOf(hashCode()), Integer.valueOf(pushType));
        }
        return "";
    }

    /**
     * True only while the launching view exists and reports itself active.
     */
    @Override
    public boolean IsObjActivity() {
        return mLunchView != null && mLunchView.GetViewActivityFlag();
    }

    /**
     * Drops pushes whose job string is empty, has the wrong number of parts or carries another
     * object's hash, and acts only on PUSHDATA_ZXG quote data; unparsable parts become 0. A
     * matched stock refreshes the list at once, without the 100 ms delay and without re-sorting,
     * and only when UpdateByPushData reports a change.
     */
    @Override
    public void onHqPushDataRec(String jobDataStr, int type, Object data) {
        if (TextUtils.isEmpty(jobDataStr) || data == null) {
            return;
        }
        String[] parts = jobDataStr.split(":");
        if (parts.length != 2) {
            return;
        }
        int objHash = tdxTransfersDataTypeUtil.GetParseInt(parts[0], 0);
        int pushType = tdxTransfersDataTypeUtil.GetParseInt(parts[1], 0);
        if (objHash != hashCode()) {
            return;
        }
        if (pushType == PUSHDATA_ZXG && data instanceof tdxHqPushUtil.tdxHQPushDataInfo) {
            tdxHqPushUtil.tdxHQPushDataInfo pushInfo = (tdxHqPushUtil.tdxHQPushDataInfo) data;
            if (pushInfo.isInvalid()) {
                return;
            }
            tdxHQGGInfo keyInfo = new tdxHQGGInfo();
            keyInfo.setcode = pushInfo.mSetcode;
            keyInfo.Code = pushInfo.mCode;
            tdxHQGGInfo hqggInfo = mMapZxginfo.get(keyInfo.GetHashKey());
            if (hqggInfo != null && hqggInfo.UpdateByPushData(pushInfo)) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the view tree: the fixed first header cell, the header's scroll content, the adapter,
     * the list and its empty view, then adds everything to mLayout. Runs after the constructor and
     * before the methods that use mListView, mAdapter or mHvScrollView.
     */
    public void initView() {
        RelativeLayout.LayoutParams rlpTvParent = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams rlpImgLeft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlpImgLeft.addRule(RelativeLayout.ALIGN_PARENT_START);
        // Size of the left and right header icons: 15 units scaled by GetValueByVRate.
        RelativeLayout.LayoutParams rlpImgLeftVisible = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(15), tdxAppFuncs.getInstance().GetValueByVRate(15));
        RelativeLayout.LayoutParams rlpImgRight = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlpImgRight.addRule(RelativeLayout.ALIGN_PARENT_END);
        RelativeLayout.LayoutParams rlpImgRightVisable = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(15), tdxAppFuncs.getInstance().GetValueByVRate(15));

        //创建表头容器
        LinearLayout.LayoutParams lpTitleRow = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mSizeSet.heightTitleRow);
        LinearLayout.LayoutParams lpTitleFirstItem = new LinearLayout.LayoutParams(mSizeSet.widthFixedFirstColumn, ViewGroup.LayoutParams.MATCH_PARENT);

        mTvFirstRowTitle = new tdxTextView(mContext, 1);
        mTvFirstRowTitle.setTextColor(mColorSet.mListHeadTextColor);
        mTvFirstRowTitle.SetCommboxFlag(true);
        mTvFirstRowTitle.setTextSize(mSizeSet.fontTitle);
        mTvFirstRowTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mTvFirstRowTitle.setPadding(mSizeSet.mLeftListPadding, 0, 0, 0);
        // Needs mTvFirstRowTitle to exist, so it runs right after that view is created.
        resetTitleRowFirstCell();
        //表头左侧图标
        ImageView ivLeft = new ImageView(mContext);
        ivLeft.setImageDrawable(mResourceSet.iconLeft);
        final RelativeLayout rlLeft = new RelativeLayout(mContext);
        rlLeft.setId(View.generateViewId());
        rlLeft.setGravity(Gravity.CENTER_VERTICAL);
        rlLeft.setBackgroundColor(mColorSet.mListHeadBackColor);
        rlLeft.addView(ivLeft, rlpImgLeftVisible);
        // Both icon holders are added as GONE, and nothing in this class makes them visible.
        rlLeft.setVisibility(View.GONE);

        //表头右侧图标
        mLayoutRight = new RelativeLayout(mContext);
        mLayoutRight.setId(View.generateViewId());
        mLayoutRight.setGravity(Gravity.CENTER_VERTICAL);
        mLayoutRight.setBackgroundColor(mColorSet.mListHeadBackColor);
        ImageView ivRight = new ImageView(mContext);
        ivRight.setImageDrawable(mResourceSet.iconRight);
        mLayoutRight.addView(ivRight, rlpImgRightVisable);
        mLayoutRight.setVisibility(View.GONE);

        //拼装容器
        RelativeLayout rlParent = new RelativeLayout(mContext);
        rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTitleRowFirstCellClick(v);
            }

            /**
             * 表头第一格点击
             * */
            private void handleTitleRowFirstCellClick(View v) {
                // 点击表头文字,页面不做跳转
            }
        });
        rlParent.addView(rlLeft, rlpImgLeft);
        rlParent.addView(mLayoutRight, rlpImgRight);
        // Added last, so the title text, which fills the cell, is drawn above the two icon
        // holders.
        rlParent.addView(mTvFirstRowTitle, rlpTvParent);

        //构建根拖拽界面
        mHvScrollView = new tdxZdyHVScrollViewV3HP(mContext);

        mHvScrollView.SetShowZstFlag(mQsConfig.mbShowZstFlag);  //是否显示分时预览
        mHvScrollView.SetSupportScrollShade();                  //设置支持横向滚动时的阴影
        mHvScrollView.SetUseImgScroll();                        //设置横滚动时左右两边的图
        mHvScrollView.SetUsePullRefresh();
        mHvScrollView.SetCurColorSkin(tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir());//设置当前皮肤
        mHvScrollView.setClickColor(Color.TRANSPARENT, mColorSet.mBackColor_sel);  //设置点击项的颜色
        mHvScrollView.setFirstColumLayoutParams(lpTitleFirstItem);

        //设置Item高
        mHvScrollView.setLisItemHeight(tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetZXGridEdge("Height")));

        //表头滚动区域
        mHeadScrollContent = new tdxZxgV2ScrollContent();
        //设置固定栏之外的栏目宽度
        mHvScrollView.setOtherColumnWidth(mSizeSet.widthScrollColumn);
        // Assembles the header and list around the first cell and the header content. The views
        // looked up below by fixed ids come from this tree, so those ids must match the ones the
        // scroll view assigns.
        final LinearLayout mTitleRow = (LinearLayout) mHvScrollView.initView(rlParent, mHeadScrollContent);

        //列表适配器
        mAdapter = new tdxZxgV2Adapter();
        mHvScrollView.setOtherColumnWidth(mSizeSet.widthScrollColumn);
        mHvScrollView.setAdapter(mAdapter);
        //添加下拉刷新监听
        mHvScrollView.SetPullDownListener(new tdxZdyHVScrollViewV3HP.tdxPullDownListener() {
            @Override
            public void onRefresh() {
                if (mPullToRefreshListener != null) {
                    mPullToRefreshListener.onPullToRefresh();
                }
            }
        });
        //抬起时恢复列表项背景色
        mHvScrollView.setTouchUpListener(new tdxZdyHVScrollView.TouchUpListener() {

            @Override
            public void onTouchUp(View selectedView, int position) {
                // The return value is not kept; resetListItemBackgroundColor then takes the sort
                // type, the group id and the two background colours to restore the row that was
                // released.
                tdxProcessHq.getInstance().GetCurZxgGroupInfo();
                TdxZxgFixLineUtil.getSingleInstance().resetListItemBackgroundColor(mZxgComp.GetSortTypeString(),
                        tdxProcessHq.GroupInfo.mszGroupID, selectedView, position, mColorSet.backColor, mColorSet.fixlineBackColor);
            }

        });

        // findViewById returns null when an id is absent, so each of these lookups needs the
        // scroll view's tree to contain that id before the setters below run.
        mLayoutTitleRow = mTitleRow.findViewById(4114);
        mLayoutTitleRow.setBackgroundColor(mColorSet.mListHeadBackColor);
        mLayoutTitleRow.setLayoutParams(lpTitleRow);

        mfirstRowViewWrapper = mTitleRow.findViewById(4117);
        mfirstRowViewWrapper.setBackgroundColor(mColorSet.mListHeadDividerColor);

        //创建列表
        mListView = (tdxZdyHVScrollViewV2HP.CustomListView) mTitleRow.findViewById(4115);
        mListView.setVerticalScrollBarEnabled(false);
        // A 1 px divider in the grid's divider colour; ResetColorSet sets both again after a skin
        // change.
        mListView.setDivider(new ColorDrawable(mColorSet.mDivideColor));
        //点击item时选择器保持透明
        mListView.setSelector(android.R.color.transparent);
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mListView.setDividerHeight(1);
        mListView.setFadingEdgeLength(0);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 停止滚动时记录位置并重新订阅可见区域
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mPosition = mListView.getFirstVisiblePosition();
                    mListView.getLastVisiblePosition();
                    if (mListZxg != null) {
                        View v = mListView.getChildAt(0);
                        mScrollTop = (v == null) ? 0 : v.getTop();
                    }
                    // Subscriptions change only when scrolling stops, so rows passed during a
                    // fling are not subscribed; the rows visible at rest are.
                    SubscribeZxg();
                }
                // Stored after the idle handling; isScrolling reads it.
                mListScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press; nothing else is done with it here.
                return true;
            }
        });
        addEmptyView(mListView);

        //把滚动容器装进线性列表中
        mLayout.addView(mTitleRow, lpListView);
    }

    /**
     * Puts a centred "暂无数据" label in a RelativeLayout at index 1 of the list's parent and
     * registers it as the list's empty view. AdapterView then hides the list and shows the label
     * while the adapter count is 0. The parent must be a ViewGroup with at least one child, since
     * addView at index 1 otherwise throws.
     */
    private void addEmptyView(ListView listView) {
        ViewGroup.LayoutParams vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout rl = new RelativeLayout(mContext);
        final TextView tv = new TextView(mContext);
        tv.setText("暂无数据");

        rl.setLayoutParams(vp);
        rl.addView(tv, tvParams);
        ((ViewGroup) listView.getParent()).addView(rl, 1);
        listView.setEmptyView(rl);
    }

    /**
     * Writes the current widthScrollColumn into the scroll view and into the cell params the rows
     * share, then lays out the list and the header again and rebinds the rows. It needs initView
     * to have run.
     */
    public void changeZxgSize(String size) {
        mHvScrollView.setOtherColumnWidth(mSizeSet.widthScrollColumn);
        lpCellNormal.width = mSizeSet.widthScrollColumn;
        lpCellZDF.width = mSizeSet.widthScrollColumn - mSizeSet.marginStartZDF;
        mListView.requestLayout();
        mHeadScrollContent.GetShowView().requestLayout();
        mAdapter.notifyDataSetChanged();
    }

    public void setOnGroupVisiableChangeListener(OnGroupVisiableChangeListener listener) {
        mOnGroupVisiableChangeListener = listener;
    }

    /**
     * Re-reads skin colours by creating a new ColorSet and pushes them into the views that hold
     * colours. The header is rebuilt through getScrollContent(-1), and rows take the new colours
     * on the rebind. Each view step checks for null, so this works before initView. mResourceSet
     * is not rebuilt, so its drawables keep their values from construction. The long-press view
     * reference is dropped.
     */
    public void ResetColorSet() {
        mColorSet = new ColorSet();
        resetTitleRowFirstCell();
        if (mLayout != null) {
            mLayout.setBackgroundColor(mColorSet.backColor);
        }
        if (mHeadScrollContent != null) {
            mHeadScrollContent.getScrollContent(-1);
        }
        if (mHvScrollView != null) {
            mHvScrollView.setClickColor(Color.TRANSPARENT, mColorSet.mBackColor_sel);
            mHvScrollView.SetCurColorSkin(tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir());
            mHvScrollView.ResetColor();
        }
        if (mLayoutRight != null) {
            mLayoutRight.setBackgroundColor(mColorSet.mListHeadBackColor);
        }
        if (mLayoutTitleRow != null) {
            mLayoutTitleRow.setBackgroundColor(mColorSet.mListHeadBackColor);
        }
        if (mfirstRowViewWrapper != null) {
            mfirstRowViewWrapper.setBackgroundColor(mColorSet.mListHeadDividerColor);
        }
        if (mListView != null && mAdapter != null) {
            mListView.setDivider(new ColorDrawable(mColorSet.mDivideColor));
            mListView.setDividerHeight(1);
            mAdapter.notifyDataSetChanged();
        }
        if (mPopView != null) {
            mPopView = null;
        }
    }

    /**
     * Cancels only a pending sort; a refresh that is already queued can still run.
     */
    public void Exit() {
        mLocalHandler.removeMessages(MSG_STARTSORT);
    }

    public void SetZsZxgPullToRefreshListener(tdxZsZxgPullToRefreshListener listener) {
        mPullToRefreshListener = listener;
    }

    public void SetZxgChangedListener(onZxgChangedListener listener) {
        mZxgChangedListener = listener;
    }

    public void SetOemListener(UIViewBase.tdxViewOemListener listener) {
        mOemListener = listener;
    }

    @Override
    public View GetShowView() {
        return mLayout;
    }

    //设置表头第一格的文字（分组名或"名称"）
    private void resetTitleRowFirstCell() {
        // Does nothing before initView. QsConfig forces hasGroupSwitch to 1, so the group branch
        // runs. Outside OEM mode the converted group name is shown. In OEM mode "全部" shows as
        // "我的自选", and other names are shortened by ProcessGroupName; equals is called on the
        // static group name, so it must not be null there.
        if (mTvFirstRowTitle == null) {
            return;
        }
        if (mQsConfig.hasGroupSwitch == 1) {
            String groupName = tdxProcessHq.GroupInfo.mszName;
            if (!tdxAppFuncs.getInstance().IsOemMode() && mQsConfig.mIsOemModeFlag != 1) {
                mTvFirstRowTitle.setText(tdxAppFuncs.getInstance().ConvertJT2FT(groupName));
            } else if (groupName.equals("全部")) {
                mTvFirstRowTitle.setText(tdxAppFuncs.getInstance().ConvertJT2FT("我的自选"));
            } else {
                mTvFirstRowTitle.setText(ProcessGroupName(tdxAppFuncs.getInstance().ConvertJT2FT(groupName)));
            }
        } else {
            mTvFirstRowTitle.setText(tdxAppFuncs.getInstance().ConvertJT2FT("名称"));
        }
    }

    /**
     * Sets the text exactly as given, without the ConvertJT2FT conversion that
     * resetTitleRowFirstCell applies.
     */
    public void changeGroupName(String groupName) {
        if (mTvFirstRowTitle != null) {
            mTvFirstRowTitle.setText(groupName);
        }
    }

    /**
     * True only when a long-press view exists and reports that the list was reordered.
     */
    boolean reordered() {
        return mPopView != null && mPopView.isReordered();
    }

    /**
     * Clears the subscription list and registers it empty with SetHqSubcribe. Because the list is
     * now empty, the next SubscribeZxg after activation is not skipped as a duplicate.
     */
    void onViewUnActivity() {
        //取消订阅
        if (mZxgStkInfoList != null) {
            mZxgStkInfoList.clear();
            tdxHqPushUtil.getInstance().SetHqSubcribe(this, PUSHDATA_ZXG, mZxgStkInfoList);
        }
    }

    //按当前显示顺序返回自选股列表
    String getReorderedResult() {
        // Returns a JSON array of [setcode, code] pairs. When sorted and a long-press view exists,
        // posMap sends each slot to the list index whose nNo maps there, with unmapped slots
        // keeping their own index. Example: list [X (nNo 1), Y (nNo 0)], with getCurPosition(1)=1
        // and getCurPosition(0)=0, gives posMap {1 to 0, 0 to 1}, so the output is Y, X. Otherwise
        // slots go through getRealPos.
        SparseIntArray posMap = null;
        if (mZxgComp.getCurColNo() != 0 && mPopView != null) {
            posMap = new SparseIntArray();
            for (int i = 0; i < mListZxg.size(); i++) {
                posMap.put(mPopView.getCurPosition(mListZxg.get(i).nNo), i);
            }
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < mListZxg.size(); i++) {
            int realPos = posMap != null ? posMap.get(i, i) : getRealPos(i);
            tdxHQGGInfo hqggInfo = mListZxg.get(realPos);
            JSONArray item = new JSONArray();
            item.put(hqggInfo.setcode);
            item.put(hqggInfo.Code);
            result.put(item);
        }
        return result.toString();
    }

    //恢复上一次点击的表头列文字
    private void ResetTitle(View titleView) {
        // Restores the caption when the view tagged mLastClickPos is a tdxTextView; for any other
        // view, or none, it resets the fixed first header cell instead.
        if (titleView == null) {
            return;
        }
        View lastColumn = titleView.findViewWithTag(mLastClickPos);
        if (lastColumn instanceof tdxTextView) {
            ((tdxTextView) lastColumn).setText(mColInfoList.get(mLastClickPos).mstrColName);
        } else {
            resetTitleRowFirstCell();
        }
    }

    //解析列信息，显示分时预览时在前面加入分时预览列和涨幅列
    private void parseColInfo(String colInfoStr) {
        // Clears and rebuilds mColInfoList and bumps mColInfoVersion even if parsing fails. With
        // the preview enabled, two synthetic columns come first, at indexes 0 and 1 as header and
        // rows expect: the preview (id -4655, four widths) and the rise column (id -5655, one
        // width). Saved columns follow when LoadColInfoFromJsonStr accepts them and mbShow is set.
        // A JSON error keeps the columns added before it.
        mColInfoList.clear();
        mColInfoVersion++;
        try {
            if (mQsConfig.mbShowZstFlag) {
                ZxgV2ColInfo zstColInfo = new ZxgV2ColInfo();
                zstColInfo.mColId = -4655;
                zstColInfo.mstrColName = "分时预览";
                zstColInfo.mColWidth = mSizeSet.widthScrollColumn * 4;
                zstColInfo.mbShow = true;
                mColInfoList.add(zstColInfo);
                ZxgV2ColInfo zfColInfo = new ZxgV2ColInfo();
                zfColInfo.mColId = -5655;
                zfColInfo.mstrColName = "涨幅";
                zfColInfo.mColWidth = mSizeSet.widthScrollColumn;
                zfColInfo.mbShow = true;
                mColInfoList.add(zfColInfo);
            }
            JSONArray colArray = new JSONArray(colInfoStr);
            for (int i = 0; i < colArray.length(); i++) {
                ZxgV2ColInfo colInfo = new ZxgV2ColInfo();
                if (colInfo.LoadColInfoFromJsonStr(colArray.getString(i), mSizeSet.widthScrollColumn) && colInfo.mbShow) {
                    mColInfoList.add(colInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before initView, while the list has no rows, or while mListZxg is empty. Rows
     * are read through getRealPos, so the subscribed stocks match what the screen shows. The new
     * set replaces mZxgStkInfoList only when it differs in size or contents, compared without
     * regard to order.
     */
    void SubscribeZxg() {
        if (mListView != null && mListView.getCount() != 0 && mListZxg.size() != 0) {
            ArrayList<tdxHqPushUtil.tdxSubcribeStkInfo> tList = new ArrayList<>();
            // With more than 20 stocks, only the visible range is subscribed. Before the first
            // layout, the last visible position is negative, so 12 is used. The end is clamped to
            // the last index, and the loop includes end. For example, with 30 stocks and no
            // layout yet, rows 0 to 12 are subscribed.
            if (mListZxg != null && mListZxg.size() > 20) {
                int start = mListView.getFirstVisiblePosition();
                int end = mListView.getLastVisiblePosition();
                if (end < 0) {
                    end = 12;
                }
                if (end >= mListZxg.size()) {
                    end = mListZxg.size() - 1;
                }

                for (int i = start; i <= end; i++) {
                    tdxHQGGInfo hqggInfo = mListZxg.get(getRealPos(i));
                    tdxHqPushUtil.getInstance().AddSubibeStkInfo(tList, hqggInfo.setcode, hqggInfo.Code);
                }
            } else {
                for (int i = 0; i < mListZxg.size(); i++) {
                    tdxHQGGInfo hqggInfo = mListZxg.get(getRealPos(i));
                    tdxHqPushUtil.getInstance().AddSubibeStkInfo(tList, hqggInfo.setcode, hqggInfo.Code);
                }
            }
            //如果订阅数据一样，就不再订阅一遍
            if (mZxgStkInfoList.size() == tList.size() && mZxgStkInfoList.containsAll(tList) == true) {
                return;
            }
            mZxgStkInfoList.clear();       	        //清理
            mZxgStkInfoList.addAll(tList);          //赋值
            // Registers this list object itself; onViewUnActivity later clears it and registers it
            // again, empty.
            tdxHqPushUtil.getInstance().SetHqSubcribe(this, PUSHDATA_ZXG, mZxgStkInfoList);//第二个参数为推送数据类型
        }
    }

    /**
     * Clears the text and paints through a draw listener, which reads hqggInfo, tipStr and
     * mbShowZxgDxbJTJB each time the view draws. Later quote changes therefore show on the next
     * redraw without a rebind. updateScrollLayout clears the listener before each fill, so a
     * recycled cell does not keep an old painter.
     */
    private void DrawZafJtjb(final tdxZdyTextView stvZF, final tdxHQGGInfo hqggInfo, final String tipStr) {
        if (stvZF == null || hqggInfo == null)
            return;
        stvZF.setText("");
        stvZF.SetOnDrawListener(new tdxZdyTextView.OnDrawListener() {
            @Override
            public void OnDraw(Canvas canvas) {
                final int itemHeight = stvZF.getHeight();
                final int itemWidth = stvZF.getWidth();
                // A tip string switches the top line from column 14 to column 6 and makes the tip
                // the bottom line. Without a tip, the bottom line is the status text from
                // AS_GetSignZtStatus1And2, and only when mbShowZxgDxbJTJB is true.
                int colIdZf = 14;  //默认取涨跌幅列
                String zxgBottomTip = "";
                if (tipStr != null) {
                    zxgBottomTip = tipStr;
                    colIdZf = 6; //有提示文字时取现价列
                } else if (mbShowZxgDxbJTJB) {
                    zxgBottomTip = hqggInfo.AS_GetSignZtStatus1And2(false);
                }
                int zfClr = hqggInfo.GetColInfoByID(colIdZf).nColTdxColor;
                String zfTxt = hqggInfo.GetColInfoByID(colIdZf).szColValue;
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setAlpha(255);
                paint.setStyle(Paint.Style.FILL);

                paint.setTextSize(getTextSizeValue(zfTxt, mSizeSet.fontStockRate2));
                // With a bottom line, the value takes the top 55% of the height. Without one, the
                // value is centred on the full height. Example: height 100 gives a top rect 0 to
                // 55; with font top -30 and bottom 8, the baseline is (55 + 0 - 8 + 30) / 2 = 38,
                // which centres the glyph box in the rect.
                int splitLine = (int) (itemHeight * (0.550));
                if (TextUtils.isEmpty(zxgBottomTip)) {
                    splitLine = itemHeight;
                }
                Rect rectTop = new Rect(0, 0, itemWidth, splitLine);
                Paint.FontMetricsInt fontMetricsTop = paint.getFontMetricsInt();
                int baseLineTopText = (rectTop.bottom + rectTop.top - fontMetricsTop.bottom - fontMetricsTop.top) / 2;

                paint.setColor(zfClr);
                paint.setTextAlign(Paint.Align.RIGHT);
                // Right-aligned at the cell's right edge; the bottom line below uses the same
                // alignment.
                canvas.drawText(zfTxt, itemWidth, baseLineTopText, paint);
                if (!TextUtils.isEmpty(zxgBottomTip)) {
                    // A 1-unit gap, scaled by GetValueByVRate, above and below the bottom line's
                    // rect.
                    final int margin = tdxAppFuncs.getInstance().GetValueByVRate(1);
                    Rect rectBottom = new Rect(0, splitLine + margin, itemWidth, (int) (itemHeight - margin));
                    paint.setTextSize(getTextSizeValue(zxgBottomTip, mSizeSet.mFont_ZxgListDaysAndZdb));
                    Paint.FontMetricsInt fontMetricsBottom = paint.getFontMetricsInt();
                    int baseLineBottomText = (rectBottom.bottom + rectBottom.top - fontMetricsBottom.bottom - fontMetricsBottom.top) / 2;
                    paint.setColor(mColorSet.mTxtClr_DaysAndZdb);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(zxgBottomTip, itemWidth, baseLineBottomText, paint);
                }
            }
        });
    }

    //按文字长度缩放字体
    private float getTextSize(String text, float currentSize) {
        // Shrinks the size by GetSpaceStringLen of the text: 5 gives 0.86, 6 gives 0.75, 7 gives
        // 0.65, more than 7 gives 0.55, and shorter text keeps its size. Example: length 6 at size
        // 30 gives 22.5.
        float ratio = 1;				//缩放比例
        if (tdxStaticFuns.GetSpaceStringLen(text) == 5) {
            ratio = 0.86f;
        } else if (tdxStaticFuns.GetSpaceStringLen(text) == 6) {
            ratio = 0.75f;
        } else if (tdxStaticFuns.GetSpaceStringLen(text) == 7) {
            ratio = 0.65f;
        } else if (tdxStaticFuns.GetSpaceStringLen(text) > 7) {
            ratio = 0.55f;
        } else {
            return currentSize;		//字体不缩放
        }
        // 得到设定文字大小
        return currentSize * ratio;
    }

    /**
     * Only text longer than 7 by GetSpaceStringLen shrinks, to 85%; for example, 40 becomes 34.
     */
    private float getTextSizeValue(String text, float currentSize) {
        if (tdxStaticFuns.GetSpaceStringLen(text) > 7) {
            return currentSize * 0.85f;
        }
        return currentSize;
    }

    //以整个列表打开个股页面
    private void ProcessListItemClick(int position) {
        // Sends a GGVIEW message with the whole list in display order, from getJsonCodeInfo, plus
        // the tapped position; it returns early without a listener.
        if (mTdxMobileZsZxgListener == null) return;
        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("GGVIEW");
        callBackMsg.SetParam(getJsonCodeInfo());
        callBackMsg.SetParam(position);
        mTdxMobileZsZxgListener.onClickNotify(callBackMsg.GetMsgObj());
    }

    /**
     * 列表项点击，回调打开横屏个股页面
     *
     * @param position 列表点击位置
     */
    private void handleListItemClick(final int position) {
        // Maps the tapped row through getRealPos to the stock shown there, then sends a GGHPVIEW
        // message with its code, name and setcode plus fixed page options. If building the JSON
        // fails, the message is sent with no parameter.
        if (mTdxMobileZsZxgListener == null)return;

        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("GGHPVIEW");

        tdxHQGGInfo hqggInfo = mListZxg.get(getRealPos(position));
        JSONObject tJsonCode = new JSONObject();
        try {
            tJsonCode.put("ZQCODE", hqggInfo.Code);
            tJsonCode.put("ZQNAME", hqggInfo.Name);
            tJsonCode.put("ZQSETCODE", hqggInfo.setcode);
            tJsonCode.put("LABELPOS", "LAB_FXT");
            tJsonCode.put("SHOWCMFB", "0");
            tJsonCode.put("BackInHP", "1");
            callBackMsg.SetParam(tJsonCode.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject obj = callBackMsg.GetMsgObj();
        mTdxMobileZsZxgListener.onClickNotify(obj);
    }

    /**
     * Forwards the PARAM0 string of json inside a gghpxx callback message, stored in a Bundle
     * under GGHPXX. It opens the main view with that bundle, then requests landscape orientation.
     * A missing PARAM0 becomes an empty string through optString.
     */
    private void openGGHP(JSONObject json) {
        tdxAppFuncs.getInstance().SetTdxHpClickHintFlag(false);
        String szCallBack = "gghpxx";
        tdxCallBackMsg callBackMsg = new tdxCallBackMsg(szCallBack);
        String str = json.optString("PARAM0");
        String paramStr = str;
        callBackMsg.SetParam(paramStr);
        Bundle bundle = new Bundle();
        bundle.putString("GGHPXX", callBackMsg.GetMsgString());
        tdxAppFuncs.getInstance().OpenMainView(789053440, 2, bundle);
        tdxAppFuncs.getInstance().getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    //按显示顺序组装自选股代码信息
    private JSONArray getJsonCodeInfo() {
        // Lists stocks in the order shown on screen by passing each display index through
        // getRealPos. A JSON error on one stock leaves that object partly filled, but it is still
        // added.
        JSONArray codes = new JSONArray();
        int size = mListZxg.size();
        for (int pos = 0; pos < size; pos++) {
            int realPos = getRealPos(pos);
            tdxHQGGInfo info = mListZxg.get(realPos);
            JSONObject jsonobj = new JSONObject();
            try {
                jsonobj.put("zqdm", info.Code);
                jsonobj.put("ZQNAME", info.Name);
                jsonobj.put("setcode", info.setcode);
                jsonobj.put("target", 0);
                jsonobj.put("BEFROM", "自选");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            codes.put(jsonobj);
        }
        return codes;
    }

    /**
     * Builds the same display-order list of code objects as getJsonCodeInfo.
     */
    private JSONArray getJsonCodeInfo2(int position) {
        JSONArray codes = new JSONArray();
        int size = mListZxg.size();
        for (int pos = 0; pos < size; pos++) {
            tdxHQGGInfo info = mListZxg.get(getRealPos(pos));
            JSONObject jsonobj = new JSONObject();
            try {
                jsonobj.put("zqdm", info.Code);
                jsonobj.put("ZQNAME", info.Name);
                jsonobj.put("setcode", info.setcode);
                jsonobj.put("target", 0);
                jsonobj.put("BEFROM", "自选");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            codes.put(jsonobj);
        }
        return codes;
    }

    /**
     * && binds tighter than ||, so this is true when the list is not idle, or when the scroll
     * view's mode is 17 and more than 10 stocks are listed. Example: an idle list with mode 17 and
     * 8 stocks gives false.
     */
    boolean isScrolling() {
        return mListScrollState != 0 || mHvScrollView.getScrollMode() == 17 && mListZxg.size() > 10;
    }

    //根据位置获取实际个股位置
    private int getRealPos(int pos) {
        // Turns a display index into a list index. The long-press cursor mapping applies only
        // while unsorted (column 0). When sorted, the order left by Collections.sort is the
        // display order, so the index passes through unchanged, as it also does without a
        // long-press view.
        return mPopView != null && mZxgComp.getCurColNo() == 0 ? mPopView.getCursorPosition(pos) : pos;
    }

    //分组名过长时保留首尾，中间用省略号
    private String ProcessGroupName(String groupName) {
        // Keeps names under 11 bytes in GBK. Longer names keep a head and a tail of at most 4
        // bytes each around "...": 4 characters if they take exactly 4 bytes, else 3 if they take
        // at most 4, else 2. Example: "我的自选股票组合A" (17 bytes) gives "我的...合A". GBK uses at most 2
        // bytes per character, so a name of 11 or more bytes has at least 6 characters and the
        // 4-character substrings stay in range.
        if (groupName == null || groupName.isEmpty()) {
            return groupName;
        }
        try {
            if (groupName.getBytes("gbk").length < 11) {
                return groupName;
            }
            String head = groupName.substring(0, 2);
            if (groupName.substring(0, 4).getBytes("gbk").length == 4) {
                head = groupName.substring(0, 4);
            } else if (groupName.substring(0, 3).getBytes("gbk").length <= 4) {
                head = groupName.substring(0, 3);
            }
            int length = groupName.length();
            String tail = groupName.substring(length - 2, length);
            if (groupName.substring(length - 4, length).getBytes("gbk").length == 4) {
                tail = groupName.substring(length - 4, length);
            } else if (groupName.substring(length - 3, length).getBytes("gbk").length <= 4) {
                tail = groupName.substring(length - 3, length);
            }
            return head + "..." + tail;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return groupName;
        }
    }

    /**
     * Rebuilds the header cells only once the header layout exists; before initView there is no
     * layout for createTitleScrollLayout to fill.
     */
    void reLoadTitleRow() {
        if (mHeadScrollContent != null && mHeadScrollContent.getTitleScrollLayout() != null) {
            mHeadScrollContent.createTitleScrollLayout();
        }
    }

    /**
     * These interface methods have no effect in this class.
     */
    @Override
    public void ReFreshSyncTime() {
    }

    @Override
    public void SetBtnWidth(int width) {
    }

    @Override
    public void SetOnZxgFzListener(OnZxgFzListener listener) {
    }

    @Override
    public void SetXgxx(int arg0, int arg1, int arg2) {
    }

    @Override
    public void SetZsInfoByNo(int no, String info) {
    }

    /**
     * One instance builds the header row and one instance per list row builds that row's data
     * cells. The header is rebuilt on every request, but a row's cells are built once per column
     * set and otherwise only refilled.
     */
    private class tdxZxgV2ScrollContent implements tdxZdyHVScrollViewV3HP.ScrollContent {
        /**
         * Used by row content only: the horizontal strip of cells built by createDataScrollLayout.
         */
        private LinearLayout dataScrollLayout;
        /**
         * Used by header content only: the strip of sortable column captions.
         */
        private LinearLayout titleScrollLayout;
        /**
         * Set by the adapter on new rows when hasColorAnimation is 1; it stays null otherwise, and
         * a null value turns off the price-change animation.
         */
        private View mShadowView;
        /**
         * Click cycle of the active sort column: 1 is the down arrow, 2 the up arrow, then back to
         * 0, the neutral arrow. It is reset to 0 on every header rebuild.
         */
        private int mSortClickState;
        /**
         * Value of mColInfoVersion when this row's cells were last built.
         */
        private int mBuiltColInfoVersion;

        /**
         * @param position -1 表示获取表头界面，其余为数据行位置
         */
        @Override
        public View getScrollContent(int position) {
            // A position of -1 asks for the header, which is rebuilt from mColInfoList on every
            // call. Other values are row display positions. A row's cells are rebuilt only when
            // the columns changed since they were built, then filled for that position.
            if (position == -1) {
                if (titleScrollLayout == null) {
                    titleScrollLayout = new LinearLayout(mContext);
                    titleScrollLayout.setOrientation(LinearLayout.HORIZONTAL);
                    titleScrollLayout.setGravity(Gravity.CENTER);
                }
                createTitleScrollLayout();
                return titleScrollLayout;
            } else {
                if (dataScrollLayout == null) {
                    dataScrollLayout = new LinearLayout(mContext);
                    createDataScrollLayout();
                } else if (mBuiltColInfoVersion != mColInfoVersion) {
                    dataScrollLayout.removeAllViews();
                    createDataScrollLayout();
                }
                updateScrollLayout(position);
                return dataScrollLayout;
            }
        }

        /**
         * 构建表头滚动区域界面，每列包含列名和排序图标
         */
        public void createTitleScrollLayout() {
            // Rebuilds the header cells from mColInfoList, indexed by list position, so view tags
            // and the mImageMap and mConTVMap keys match column indexes, skipped COLUMN_MANAGE
            // entries included. Resetting mSortClickState makes the next click on the active
            // column start its cycle over.
            titleScrollLayout.removeAllViews();
            int colCount = mColInfoList.size();
            mSortClickState = 0;
            //循环创建列
            for (int pos = 0; pos < colCount; pos++) {
                ZxgV2ColInfo colInfo = mColInfoList.get(pos);
                //列管理列不进行填充
                if (colInfo.mColId != COLUMN_MANAGE) {
                    RelativeLayout.LayoutParams lpTv = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    RelativeLayout.LayoutParams lpImg = new RelativeLayout.LayoutParams(mSizeSet.widthSortArrowIcon, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lpImg.addRule(RelativeLayout.CENTER_VERTICAL);
                    lpImg.addRule(RelativeLayout.ALIGN_PARENT_END);

                    final ImageView showImgRight = new ImageView(mContext);
                    showImgRight.setImageDrawable(mResourceSet.img_zxgChange);
                    showImgRight.setTag(pos);       //图标设置序列号

                    final tdxTextView showTextView = new tdxTextView(mContext, 1);
                    showTextView.setBackgroundColor(mColorSet.mListHeadBackColor);
                    showTextView.setText(colInfo.mstrColName);
                    showTextView.setTextSize(mSizeSet.fontTitle);
                    showTextView.setTextColor(mColorSet.mListHeadTextColor);
                    showTextView.SetCommboxFlag(true);
                    showTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    showTextView.setPadding(0, 0, mSizeSet.widthSortArrowIcon * 2, 0);

                    // Keys are column indexes; the sort handler below reads these maps to reset
                    // the other columns.
                    mImageMap.put(pos, showImgRight);
                    mConTVMap.put(pos, showTextView);

                    //拼装表头单个模块
                    final RelativeLayout rlColumn = new RelativeLayout(mContext);
                    rlColumn.addView(showTextView, lpTv);
                    rlColumn.addView(showImgRight, lpImg);
                    rlColumn.setTag(pos);
                    rlColumn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleSortClick(v);
                        }

                        // Scrolls to the top, then either switches columns or steps the current
                        // column's cycle. A different column after an earlier click becomes active
                        // at state 1, the down arrow, and the other arrows and captions in the
                        // maps are reset. A first or repeated click steps from down to up to
                        // neutral. Both paths set mZxgComp's column and queue a delayed sort, but
                        // an empty list returns before that and before the arrows change. Example:
                        // clicks 3, 3, 3, 4 give down, up, neutral, then down on column 4.
                        private void handleSortClick(View v) {
                            //进行图标的变换
                            int pos = (int) v.getTag();
                            //列表回到顶部
                            mListView.setSelection(0);
                            if (mLsatTag != pos && mLsatTag != -1) {
                                mLsatTag = pos;
                                ResetTitle(titleScrollLayout);
                                mLastClickPos = pos;
                                if (mListZxg.size() == 0) {
                                    return;
                                }
                                mZxgComp.SetCurColNo(colInfo.mColId);
                                mLocalHandler.removeMessages(MSG_STARTSORT);
                                mLocalHandler.sendEmptyMessageDelayed(MSG_STARTSORT, DELAY);

                                for (int i = 0; i < mImageMap.size(); i++) {
                                    if (i != mLsatTag) {
                                        mImageMap.get(i).setImageDrawable(mResourceSet.img_zxgChange);
                                        mConTVMap.get(i).setTextColor(mColorSet.mListHeadTextColor);
                                    }
                                }
                                mSortClickState = 0;
                                mSortClickState++;
                                if ((int) (showImgRight.getTag()) == (int) v.getTag()) {
                                    if (mSortClickState == 1) {
                                        showImgRight.setImageDrawable(mResourceSet.img_zxgChange_down);
                                        showTextView.setTextColor(mColorSet.mListHeadTextCheckedColor);
                                    } else if (mSortClickState == 2) {
                                        showImgRight.setImageDrawable(mResourceSet.img_zxgChange_up);
                                        showTextView.setTextColor(mColorSet.mListHeadTextCheckedColor);
                                    } else {
                                        showImgRight.setImageDrawable(mResourceSet.img_zxgChange);
                                        showTextView.setTextColor(mColorSet.mListHeadTextColor);
                                        mSortClickState = 0;
                                    }
                                }
                            } else {
                                ResetTitle(titleScrollLayout);
                                mLastClickPos = pos;
                                if (mListZxg.size() == 0) {
                                    return;
                                }
                                mZxgComp.SetCurColNo(colInfo.mColId);
                                mLocalHandler.removeMessages(MSG_STARTSORT);
                                mLocalHandler.sendEmptyMessageDelayed(MSG_STARTSORT, DELAY);

                                mSortClickState++;
                                if ((int) (showImgRight.getTag()) == (int) v.getTag()) {
                                    if (mSortClickState == 1) {
                                        showImgRight.setImageDrawable(mResourceSet.img_zxgChange_down);
                                        showTextView.setTextColor(mColorSet.mListHeadTextCheckedColor);
                                    } else if (mSortClickState == 2) {
                                        showImgRight.setImageDrawable(mResourceSet.img_zxgChange_up);
                                        showTextView.setTextColor(mColorSet.mListHeadTextCheckedColor);
                                    } else {
                                        showImgRight.setImageDrawable(mResourceSet.img_zxgChange);
                                        showTextView.setTextColor(mColorSet.mListHeadTextColor);
                                        mSortClickState = 0;
                                    }
                                }
                                mLsatTag = pos;
                            }
                        }
                    });

                    //设置表头个模块的宽度
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mSizeSet.widthScrollColumn,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    //分时预览列占四列宽度，不显示排序图标
                    if (pos == 0 && mQsConfig.mbShowZstFlag)
                    {
                        lp.width = mSizeSet.widthScrollColumn * 4;
                        showTextView.setGravity(Gravity.CENTER);
                        showImgRight.setVisibility(View.GONE);
                    }
                    titleScrollLayout.addView(rlColumn, lp);
                }
            }

        }//初始化表头结束

        /**
         * 构建滚动区域数据列
         */
        private void createDataScrollLayout() {
            //构建线性列表
            mBuiltColInfoVersion = mColInfoVersion;
            // mBuiltColInfoVersion now holds the current version. One cell is built per column
            // except COLUMN_MANAGE, and its tag is what updateScrollLayout searches for. The
            // preview control and the rise/price container carry the synthetic ids -4655 and -5655
            // that parseColInfo gives those columns, so findViewWithTag(mColId) finds them.
            // Integer tags match because findViewWithTag compares with equals.
            dataScrollLayout.setOrientation(LinearLayout.HORIZONTAL);

            //获取当前传入对列数量
            final int colCount = mColInfoList.size();

            //循环创建列表
            for (int i = 0; i < colCount; ++i) {
                ZxgV2ColInfo colInfo = mColInfoList.get(i);
                //列管理列不进行填充
                if (colInfo.mColId != COLUMN_MANAGE) {
                    //第0列为分时预览走势图
                    if ((mQsConfig.mbShowZstFlag == true)&&i == 0) {
                        //分时预览列
                        mobileSampleZst zkIndex = new mobileSampleZst(mContext);
                        // Every row gets its own preview control, four columns wide to match the
                        // header's first cell, initialised with the launching view's native
                        // pointer.
                        zkIndex.InitControl(View.generateViewId(), mLunchView.GetNativeViewPtr(), mHandler, mContext, mLunchView);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mSizeSet.widthScrollColumn * 4, LinearLayout.LayoutParams.MATCH_PARENT);
                        lp.setMargins(0, mSizeSet.marginTB4ZST, 0, mSizeSet.marginTB4ZST);
                        zkIndex.setTag(-4655);
                        dataScrollLayout.addView(zkIndex, lp);

                    } else if ((mQsConfig.mbShowZstFlag == true)&&i == 1) {
                        //涨幅和现价列
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mSizeSet.widthScrollColumn, LinearLayout.LayoutParams.MATCH_PARENT);
                        // Two stacked parts: the rise text (tag -6655) in a box 40 units high, and
                        // the price (tag -7655) below it, pulled up by a margin of -3 units.
                        LinearLayout.LayoutParams lpT = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(40));
                        LinearLayout.LayoutParams lpStr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lpStr.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(-3);
                        LinearLayout ll = new LinearLayout(mContext);//加入linearLayout
                        ll.setPadding(10, 5, 10, 5);
                        ll.setTag(-5655);
                        ll.setOrientation(LinearLayout.VERTICAL);
                        tdxZdyTextView tv_t = new tdxZdyTextView(mContext);
                        tv_t.SetCommboxFlag(true);
                        tv_t.setTextSize(mSizeSet.fontZSTZF);
                        tv_t.setTag(-6655);
                        tv_t.setTextAlign(4352);
                        tv_t.setPadding(0, 0, 0, 0);
                        tdxNoPaddingTextView tv = new tdxNoPaddingTextView(mContext);
                        tv.setSingleLine();
                        tv.setTextSize(mSizeSet.fontZSTNow);
                        tv.setTag(-7655);
                        tv.setGravity(Gravity.END);
                        ll.addView(tv_t, lpT);
                        ll.addView(tv, lpStr);
                        dataScrollLayout.addView(ll, lp);
                    }
                    else {
                        final tdxZdyTextView tv = new tdxZdyTextView(mContext);
                        tv.SetCommboxFlag(true);
                        tv.setTag(colInfo.mColId);
                        tv.setTextAlign(272);
                        // Column 14 sits in a wrapper with END gravity and the shared inset
                        // params, and the wrapper itself gets lpCellNormal. Other columns get 8
                        // units of start padding.
                        switch (colInfo.mColId) {
                            //涨跌幅列
                            case 14:
                                LinearLayout layoutZF = new LinearLayout(mContext);
                                layoutZF.setGravity(Gravity.END);
                                layoutZF.setPadding(0, mSizeSet.mSpace2, 0, mSizeSet.mSpace2);
                                layoutZF.addView(tv, lpCellZDF);
                                dataScrollLayout.addView(layoutZF, lpCellNormal);
                                break;
                            case COLUMN_MANAGE:
                                dataScrollLayout.addView(tv, lpCellNormal);
                                break;
                            default:
                                tv.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(8), 0, 0, 0);
                                dataScrollLayout.addView(tv, lpCellNormal);
                                break;
                        }
                    }
                }
            }
        }

        /**
         * 填充滚动区域的数据内容和颜色
         *
         * @param position 数据行位置
         */
        private void updateScrollLayout(int position) {
            // Fills this row's cells for the stock at the given display position, mapped through
            // getRealPos. Column 12's value, parsed as a float with 0 on failure, picks the colour
            // block for rise cells: above 0.0001 up, below -0.0001 down, otherwise neutral. For
            // example, "-1.25" selects the down image and "0.00" the neutral one.
            final tdxHQGGInfo hqggInfo = mListZxg.get(getRealPos(position));
            final int listInfoCount = mColInfoList.size();
            for (int pos = 0; pos < listInfoCount; ++pos) {
                //某列的列信息
                final ZxgV2ColInfo colInfo = mColInfoList.get(pos);
                final float zafValue = tdxTransfersDataTypeUtil.GetParseFloat(hqggInfo.GetColInfoByID(12).szColValue, 0f);
                //列管理列不进行填充
                if (colInfo.mColId != COLUMN_MANAGE) {
                    //通过列ID获取列控件
                    final View view = dataScrollLayout.findViewWithTag(colInfo.mColId);
                    // With the preview enabled, positions 0 and 1 are the two synthetic columns; a
                    // view of the wrong type at either position skips that column.
                    if (mQsConfig.mbShowZstFlag == true) {
                        if (pos == 0) {
                            if (!(view instanceof mobileSampleZst)) {
                                continue;
                            }
                            final mobileSampleZst zkIndex = (mobileSampleZst) view;
                            zkIndex.SetStkInfo(hqggInfo.setcode, hqggInfo.Code, hqggInfo.Name);
                            zkIndex.SetStkNow(hqggInfo.setcode, hqggInfo.Code, hqggInfo.Name, hqggInfo.Now);
                        }
                        if (pos == 1) {
                            if (!(view instanceof LinearLayout)) {
                                continue;
                            }
                            LinearLayout layout = (LinearLayout) view;
                            final tdxZdyTextView tv_zf = (tdxZdyTextView) layout.findViewWithTag(-6655);
                            String zfTxt = hqggInfo.GetColInfoByID(14).szColValue;
                            // The rise text is white, on a colour-block background chosen by the
                            // column 12 value.
                            tv_zf.setBackgroundColor(Color.WHITE);
                            tv_zf.setText(zfTxt);
                            tv_zf.setTextColor(Color.WHITE);
                            if (zafValue > 0.0001) {
                                tv_zf.setBackground(mResourceSet.img_ZxgZAF_up);
                            } else if (zafValue < -0.0001) {
                                tv_zf.setBackground(mResourceSet.img_ZxgZAF_down);
                            } else {
                                tv_zf.setBackground(mResourceSet.img_ZxgZAF);
                            }

                            tdxNoPaddingTextView tv_Now = (tdxNoPaddingTextView) layout.findViewWithTag(-7655);
                            tv_Now.setTextColor(hqggInfo.GetColInfoByID(6).nColTdxColor);
                            tv_Now.setText(hqggInfo.GetColInfoByID(6).szColValue);
                        }
                    }
                    if (view instanceof tdxZdyTextView) {
                        tdxZdyTextView zdyTextView = (tdxZdyTextView) view;

                        //清空自绘内容
                        zdyTextView.SetOnDrawListener(null);

                        int colID = colInfo.mColId;
                        switch (colID) {
                            case 6:
                                //现价列，附带扩展信息中的提示文字
                                TdxZxgStockInfoUtil.TdxStockExtInfo tdxStockExtInfo = null;
                                // Extension info is looked up by nNo, the stock's input index, not
                                // by display position. When an entry is present, the cell switches
                                // to the two-line draw with that entry's tip word.
                                if (hqggInfo.nNo < stockExtInfos.size()) {
                                    tdxStockExtInfo = stockExtInfos.get(hqggInfo.nNo);
                                }
                                if (tdxStockExtInfo != null) {
                                    DrawZafJtjb(zdyTextView, hqggInfo, tdxStockExtInfo.getTIPWORD());
                                } else {
                                    zdyTextView.setText(hqggInfo.GetColInfoByID(colID).szColValue);
                                }
                                break;
                            case 14:
                                //有特殊标志时直接显示标志
                                if (hqggInfo.mstrTPFlag != null && !hqggInfo.mstrTPFlag.isEmpty()) {
                                    zdyTextView.setText(hqggInfo.mstrTPFlag);
                                } else {
                                    DrawZafJtjb(zdyTextView, hqggInfo, null);
                                }
                                break;
                            case 10000: {
                                // The add date shows "--" when it is 0, and the shown string is
                                // also stored on the stock through setZxgDate. Without extension
                                // info the cell text is not set here.
                                TdxZxgStockInfoUtil.TdxStockExtInfo tdxStockExtInfo_1 = null;
                                if (hqggInfo.nNo < stockExtInfos.size()) {
                                    tdxStockExtInfo_1 = stockExtInfos.get(hqggInfo.nNo);
                                }
                                if (tdxStockExtInfo_1 != null) {
                                    String strDate = String.valueOf(tdxStockExtInfo_1.getAddDate());
                                    strDate = strDate.equals("0") ? "--" : strDate;
                                    hqggInfo.setZxgDate(strDate);
                                    zdyTextView.setText(strDate);
                                }
                            }
                            break;
                            case 10001: {
                                // The add price shows "--" when it prints as "0.0", and the shown
                                // string is stored through setZxgPrice.
                                TdxZxgStockInfoUtil.TdxStockExtInfo tdxStockExtInfo_1 = null;
                                if (hqggInfo.nNo < stockExtInfos.size()) {
                                    tdxStockExtInfo_1 = stockExtInfos.get(hqggInfo.nNo);
                                }
                                if (tdxStockExtInfo_1 != null) {
                                    String strPrice = String.valueOf(tdxStockExtInfo_1.getAddPrice());
                                    strPrice = strPrice.equals("0.0") ? "--" : strPrice;
                                    hqggInfo.setZxgPrice(strPrice);
                                    zdyTextView.setText(strPrice);
                                }
                            }
                            break;
                            case 10002: {
                                // Start X of this column in the row's scroll content: (pos - 6) ×
                                // width + 5 × width for pos above 5, (pos - 2) × width + 5 × width
                                // for pos 2 to 5, and 0 otherwise. Example: width 200 at pos 3
                                // gives 1200, so the yield is computed only while
                                // horizontalScrollX is between 1200 and 1400.
                                int priceColWidth = 0;
                                //计算该列在横向滚动中的起始位置
                                if (pos > 5) {
                                    priceColWidth = (pos - 6) * mSizeSet.widthScrollColumn  + mSizeSet.widthScrollColumn * 5;
                                } else if (pos > 1) {
                                    priceColWidth = (pos - 2) * mSizeSet.widthScrollColumn + mSizeSet.widthScrollColumn * 5;
                                }
                                //该列滚动到可见位置时才计算收益率
                                if (horizontalScrollX >= priceColWidth && horizontalScrollX <= priceColWidth + mSizeSet.widthScrollColumn) {
                                    //获取历史收益率
                                    if (TextUtils.isEmpty(hqggInfo.sz_ZXG_SY)) {
                                        // Computed once per stock; after setZxgSY stores a value,
                                        // later binds reuse it. It uses Now, or Close when Now is
                                        // empty. A price under 0.0001 leaves the yield empty and
                                        // the cell shows "--". Otherwise the yield is formatted
                                        // with two decimals and shown with a % sign.
                                        float priceNow = 0;
                                        String sz_priceNow = "";
                                        sz_priceNow = TextUtils.isEmpty(hqggInfo.Now) ? hqggInfo.Close : hqggInfo.Now;
                                        if (!TextUtils.isEmpty(sz_priceNow)) priceNow = Float.parseFloat(sz_priceNow);

                                        if (priceNow >= 0.0001f) {
                                            TdxZxgStockInfoUtil.TdxStockExtInfo tdxStockExInfoSY =
                                                    TdxZxgStockInfoUtil.getSingleInstance().getStockExInfo(tdxProcessHq.GetZxgRealFileGroupID(tdxProcessHq.getInstance().GetCurZxgGroupID()), hqggInfo.setcode, hqggInfo.Code, priceNow);

                                            if (tdxStockExInfoSY != null) {
                                                DecimalFormat df = new DecimalFormat("#0.00");
                                                sz_priceNow = df.format(tdxStockExInfoSY.getfSYL());
                                                hqggInfo.setZxgSY(sz_priceNow);
                                            }
                                        }
                                    }
                                }
                                zdyTextView.setText(TextUtils.isEmpty(hqggInfo.sz_ZXG_SY) ? "--" : hqggInfo.sz_ZXG_SY + "%");
                            }
                            break;
                            default:
                                //一般文字列，无特殊显示需求
                                zdyTextView.setText(hqggInfo.GetColInfoByID(colInfo.mColId).szColValue);
                                break;
                        }

                        // The size is recomputed on each bind, from the price font and the
                        // column's raw value, through tdxStaticHqFuns.
                        zdyTextView.setTextSize(tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(mSizeSet.fontStockPrice, hqggInfo.GetColInfoByID(colInfo.mColId).szColValue, 8.0f));
                        if (mQsConfig.mZXGBOLD == 1) {
                            zdyTextView.SetBold(true);
                        }

                        //涨跌幅列在不显示涨停状态时的颜色
                        if ((colInfo.mColId == 14) && !mbShowZxgDxbJTJB) {
                            // Colour-block mode (SHOWZDFCOLORBLOCK 1) shows white text on an up,
                            // down or neutral image chosen by column 12; otherwise the quote
                            // colour is used. With mbShowZxgDxbJTJB true, column 14 skips this
                            // branch and takes its quote colour from the final else.
                            if(mQsConfig.mSHOWZDFCOLORBLOCK == 1)
                            {
                                zdyTextView.setTextColor(Color.WHITE);
                                if (zafValue > 0.0001) {
                                    zdyTextView.setBackground(mResourceSet.img_ZxgZAF_up);
                                } else if (zafValue < -0.0001) {
                                    zdyTextView.setBackground(mResourceSet.img_ZxgZAF_down);
                                } else {
                                    zdyTextView.setBackground(mResourceSet.img_ZxgZAF);
                                }
                            }else
                            {
                                zdyTextView.setTextColor(hqggInfo.GetColInfoByID(colInfo.mColId).nColTdxColor);
                            }

                        }
                        //其他类型的文字
                        else if (colInfo.mColId == 10000 || colInfo.mColId == 10001) {
                            zdyTextView.setTextColor(tdxColorSetV2.getInstance().GetZXGridColor("OtherColor"));
                        } else if(colInfo.mColId == 10002){

                            if(TextUtils.isEmpty(hqggInfo.sz_ZXG_SY)){
                                // An empty yield is coloured as the small positive value 0.0001.
                                zdyTextView.setTextColor(ToolUtil.GetTdxClr(0.0001f));
                            } else {
                                zdyTextView.setTextColor(ToolUtil.GetTdxClr(Float.parseFloat(hqggInfo.sz_ZXG_SY)));
                            }
                        }
                        else {
                            zdyTextView.setTextColor(hqggInfo.GetColInfoByID(colInfo.mColId).nColTdxColor);
                        }

                        //自选股【动效变色】
                        if (mQsConfig.hasColorDance == 1) {
                            // mNowMap is shared by all rows and keyed "code#setcode". The first
                            // bind with a price stores it. Later binds compare against it: they
                            // play a fall or rise animation on the row's shadow view and store the
                            // new price, or clear the shadow background when the price is equal.
                            // The shadow view exists only when hasColorAnimation is 1, so both
                            // flags are needed for an animation.
                            if (mNowMap == null) {
                                mNowMap = new HashMap<>();
                            }

                            //首次记录现价
                            if(TextUtils.isEmpty(mNowMap.get(hqggInfo.Code + "#" + hqggInfo.setcode))){
                                if(!TextUtils.isEmpty(hqggInfo.Now)){
                                    mNowMap.put(hqggInfo.Code + "#" + hqggInfo.setcode,hqggInfo.Now);
                                }
                            } else{
                                //现价变化时播放动效
                                float theLastNow = Float.parseFloat(mNowMap.get(hqggInfo.Code + "#" + hqggInfo.setcode));

                                if(!TextUtils.isEmpty(hqggInfo.Now) && mShadowView!=null ){
                                    float now = Float.parseFloat(hqggInfo.Now);
                                    //下跌动画
                                    if (theLastNow > now) {
                                        mNowMap.put(hqggInfo.Code + "#" + hqggInfo.setcode,hqggInfo.Now);
                                        tdxUDShadowUtil.getInstance().DownNowAnimation(mShadowView, "img_now_green", new tdxUDShadowUtil.onHQShadowChangedListener() {
                                            @Override
                                            public void onHQShadowChanged() {

                                            }

                                            @Override
                                            public void onTimeout() {

                                            }
                                        });
                                    }
                                    //上涨动画
                                    else if (theLastNow < now) {
                                        mNowMap.put(hqggInfo.Code + "#" + hqggInfo.setcode,hqggInfo.Now);
                                        tdxUDShadowUtil.getInstance().UpNowAnimation(mShadowView,"img_now_red", new tdxUDShadowUtil.onHQShadowChangedListener() {
                                            @Override
                                            public void onHQShadowChanged() {

                                            }

                                            @Override
                                            public void onTimeout() {

                                            }
                                        });
                                    } else {
                                        mShadowView.setBackgroundDrawable(null);
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }

        public LinearLayout getTitleScrollLayout() {
            // Null until the header is first requested through getScrollContent(-1).
            return titleScrollLayout;
        }

        /**
         * Header content returns its caption strip and row content its cell strip; the result is
         * null before either is built. The adapter and changeZxgSize call requestLayout on it.
         */
        public View GetShowView() {
            if (titleScrollLayout != null) {
                return titleScrollLayout;
            }
            if (dataScrollLayout != null) {
                return dataScrollLayout;
            }
            return null;
        }
    }

    /**
     * 自选股列表适配器，每一项由固定的名称代码列和横向滚动区域组成
     */
    private class tdxZxgV2Adapter extends BaseAdapter {
        /**
         * The row count follows mListZxg directly, so list changes take effect only after
         * notifyDataSetChanged.
         */
        @Override
        public int getCount() {
            return mListZxg == null ? 0 : mListZxg.size();
        }

        /**
         * No item objects are exposed; rows read mListZxg through getRealPos instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The row root is a FrameLayout holding the assembled item, stored in the R.id.tag_more
         * tag, plus a shadow view added after it when hasColorAnimation is 1. A convertView
         * without that tag is not reused, and a new root is built. Each new row gets its own
         * tdxZxgV2ScrollContent, kept in the DataViewHolder that is set as the assembled item's
         * tag.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View moreView = null;
            if (convertView != null) {
                moreView = (View) convertView.getTag(R.id.tag_more);
            }
            //创建新的view
            if (convertView == null || moreView == null) {
                FrameLayout fm = new FrameLayout(mContext);
                convertView = fm;
                DataViewHolder dataViewHolder = new DataViewHolder();
                //创建每一项的滚动区域对象
                tdxZxgV2ScrollContent mDataContent = new tdxZxgV2ScrollContent();
                //自选列表模块
                LinearLayout.LayoutParams lp_code_and_name = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (mSizeSet.mCellHeight * 0.6f));
                // The name takes 60% of mCellHeight, for example 72 px of 120; the code below is
                // pulled up by mMarginOfStockCodeAndName through a negative top margin.
                lp_code_and_name.setMargins(0, 0, 0, 0);

                LinearLayout.LayoutParams lp_code_and_name_two = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                lp_code_and_name_two.setMargins(0, -mSizeSet.mMarginOfStockCodeAndName, 0, 0);

                tdxTextView tvStockName = new tdxTextView(mContext, 1); // 股票名称
                tvStockName.SetCommboxFlag(true);
                tvStockName.SetPadding(mSizeSet.mLeftListPadding, 0, 0, 0);
                tvStockName.setGravity(Gravity.START | Gravity.BOTTOM);
                tvStockName.setTextSize(mSizeSet.fontStockName);
                tvStockName.setTextColor(mColorSet.stockNameColor);

                tdxZdyTextView vStockCode = new tdxZdyTextView(mContext); //股票代码
                vStockCode.SetPadding(mSizeSet.mLeftListPadding, tdxAppFuncs.getInstance().GetValueByVRate(5), 0, 0);
                vStockCode.setTextAlign(65537);
                vStockCode.setTextSize(mSizeSet.fontStockCode);
                vStockCode.setTextColor(mColorSet.stockCodeColor);

                LinearLayout twoLayout = new LinearLayout(mContext);//名称和代码上下排列
                twoLayout.setOrientation(LinearLayout.VERTICAL);
                twoLayout.addView(tvStockName, lp_code_and_name);
                twoLayout.addView(vStockCode, lp_code_and_name_two);

                // The scroll view joins the fixed name-and-code block with the row's scroll
                // content; refreshItemDataWithViewHolder binds the result.
                moreView = mHvScrollView.assembleItemLayout(twoLayout, mDataContent, position);
                dataViewHolder.vStockCode = vStockCode;                //赋值
                dataViewHolder.tvStockName = tvStockName;
                dataViewHolder.mScrollContent = mDataContent;
                dataViewHolder.layoutItem = (ViewGroup) moreView;       //赋值
                moreView.setTag(dataViewHolder);

                FrameLayout flAllContent = ((FrameLayout) convertView);
                flAllContent.addView(moreView);
                convertView.setTag(R.id.tag_more, moreView);

                //新建项时添加涨跌闪动view
                if(mQsConfig.hasColorAnimation == 1){
                    // Covers the scrolling area: the long screen side minus the fixed first column
                    // wide, and one cell high.
                    View vShadow = new View(mContext);
                    int width = tdxAppFuncs.getInstance().GetLongSide() - mSizeSet.widthFixedFirstColumn;
                    vShadow.setLayoutParams(new FrameLayout.LayoutParams(width, mSizeSet.mCellHeight));
                    flAllContent.addView(vShadow);
                    mDataContent.mShadowView = vShadow;
                }
            }
            // Binding runs on every call, for new and recycled rows alike.
            refreshItemDataWithViewHolder(moreView, position);
            return convertView;
        }

        /**
         * 填充对应的数据内容
         * <p>
         * tvStockName、vStockCode  分别对应股票名称与股票代码
         * mScrollContent 是已经建立的滚动区域结构，需要设置其内容信息
         *
         * @param view     需要填充内容的view
         * @param position 位置
         */
        private void refreshItemDataWithViewHolder(View view, final int position) {

            // Rebinds a new or recycled row: click target, background, scroll content, then the
            // name and code block. The click listener is replaced on each bind so it carries the
            // current position; it goes on the first child when the item is a FrameLayout.
            if (view instanceof FrameLayout) {

                ((FrameLayout) view).getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleListItemClick(position);
                    }
                });

            } else {

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleListItemClick(position);
                    }
                });
            }


            // A missing holder ends the bind before any content is filled.
            final DataViewHolder mHolder = (DataViewHolder) view.getTag();
            if (mHolder == null) return;
            tdxProcessHq.getInstance().GetCurZxgGroupInfo();
            TdxZxgFixLineUtil.getSingleInstance().resetListItemBackgroundColor(mZxgComp.GetSortTypeString(),
                    tdxProcessHq.GroupInfo.mszGroupID, view, position, mColorSet.backColor, mColorSet.fixlineBackColor);

            //设置股票名称颜色
            mHolder.tvStockName.setTextColor(mColorSet.stockNameColor);
            mHolder.vStockCode.setTextColor(mQsConfig.hasHqStockSyncItem);

            //重新布局ItemView的滚动区域
            tdxZdyHVScrollViewV3HP.ScrollContent mScrollContent = mHolder.mScrollContent;
            if (mScrollContent instanceof tdxZxgV2ScrollContent) {
                ((tdxZxgV2ScrollContent) mScrollContent).GetShowView().requestLayout();
            }

            //监听横向滚动位置
            if (Build.VERSION.SDK_INT >= 23) {
                // setOnScrollChangeListener exists from API 23 on. The listener writes the shared
                // horizontalScrollX, so the last row to report sets it for the column 10002 check
                // of all rows. The same view, found by id 4113, is passed to setScroll below.
                view.findViewById(4113).setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        horizontalScrollX = scrollX;
                    }
                });
            }

            //更新每一个Item内容
            mScrollContent.getScrollContent(position);
            //设置滚动监听，使各行滚动区域同时滚动
            mHvScrollView.setScroll((tdxHorizontalScrollView4HP) view.findViewById(4113));

            // mMapZxginfo normally holds the same object as the list; a stock missing from it ends
            // the bind here, after the scroll cells were filled.
            final tdxHQGGInfo hqggInfo = mListZxg.get(getRealPos(position));
            final tdxHQGGInfo bufHqggInfo = mMapZxginfo.get(hqggInfo.GetHashKey()); //取映射表中的实时数据
            if (bufHqggInfo == null) {
                return;
            }

            //自选股扩展信息
            TdxZxgStockInfoUtil.TdxStockExtInfo stockExtInfo = null;
            // Indexed by nNo, as in updateScrollLayout.
            if (bufHqggInfo.nNo < stockExtInfos.size()) {
                stockExtInfo = stockExtInfos.get(bufHqggInfo.nNo);
            }
            //按扩展信息中的颜色设置名称颜色
            if (stockExtInfo != null && stockExtInfo.getClrBlock() != 0) {
                // A non-zero block colour from the extension info overrides the default name
                // colour set above.
                mHolder.tvStockName.setTextColor(stockExtInfo.getClrBlock());
            }

            // 名称后追加的T标志
            if (mTspanText == null) {
                mTspanText = new SpannableString("T");
                DynamicDrawableSpan span = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
                    @Override
                    public Drawable getDrawable() {
                        Drawable drawable = tdxAppFuncs.getInstance().GetResDrawable("zxg_t");
                        // Bounds scale with GetVRate: at a rate of 2 they are (0, -24, 18, -8), an
                        // 18 × 16 drawable placed by ALIGN_BASELINE.
                        drawable.setBounds(0, (int) (tdxAppFuncs.getInstance().GetVRate() * -12), (int) (tdxAppFuncs.getInstance().GetVRate() * 9), (int) (tdxAppFuncs.getInstance().GetVRate() * -4));
                        return drawable;
                    }
                };

                mTspanText.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            //股票名称
            mHolder.tvStockName.setText(bufHqggInfo.Name);
            // The name size is scaled by tdxStaticHqFuns for the name's length, and the remark
            // mark and T flag are then appended to the same text.
            float name = tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(mSizeSet.fontStockName, bufHqggInfo.Name, 8.0f);
            mHolder.tvStockName.setTextSize(name);
            if (stockExtInfo != null && !stockExtInfo.getMark().isEmpty())
                mHolder.tvStockName.append(ToolUtil.getZxgMarkFlag(stockExtInfo.getMark()));  //自选股备注标志
            // IsAddFlagT and IsAddFlagRP are called on mZsZxgExInfo without a null check, so
            // binding needs the module's extension info to be set.
            if (mZsZxgExInfo.IsAddFlagT(bufHqggInfo) && mTspanText != null) {
                mHolder.tvStockName.append(mTspanText);
            }

            //股票代码
            mHolder.vStockCode.setText(tdxProcessHq.getInstance().GetGIOpperAbbr(bufHqggInfo.setcode, bufHqggInfo.Code));
            // Colour, size and left icon are set on every bind, so a recycled row does not keep
            // another stock's styling.
            mHolder.vStockCode.setTextColor(mColorSet.stockCodeColor);
            mHolder.vStockCode.setTextSize(mSizeSet.fontStockCode);
            mHolder.vStockCode.setIconLeft(mQsConfig.mZXGLEFTICONOFCODE);

            if (mZsZxgExInfo.IsAddFlagRP(bufHqggInfo)) {
                mHolder.vStockCode.AddImageName("zxg_rp");
            }
            //自选是否美股
            if (tdxStaticFuns.IsMgStockDomain(bufHqggInfo.setcode)){
                // A stock in the IsMgStockDomain market gets only img_zxg_us from this group. The
                // img_zxg_hk, img_zxg_rzrq, img_zxg_ggt, img_zxg_qq and new-stock checks run for
                // other markets and use the parsed Flag.
                mHolder.vStockCode.AddImageName("img_zxg_us");
            } else {
                //自选是否为港股
                if (tdxStaticFuns.IsHKStockDomain(bufHqggInfo.setcode)){
                    mHolder.vStockCode.AddImageName("img_zxg_hk");
                }
                //自选是否为融资融券
                final int flag = tdxTransfersDataTypeUtil.GetParseInt(bufHqggInfo.Flag);
                if (tdxStaticFuns.IsRzrqFlag(bufHqggInfo.setcode, flag)){
                    mHolder.vStockCode.AddImageName("img_zxg_rzrq");
                }
                //自选是否为港股通
                if (tdxStaticFuns.IsHuGangTFlag(bufHqggInfo.setcode, flag)){
                    mHolder.vStockCode.AddImageName("img_zxg_ggt");
                }
                //判断该个股是否为QQ（仅沪深）
                if ((bufHqggInfo.setcode == 1 || bufHqggInfo.setcode == 0) && tdxStaticFuns.IsZqQQFlag(bufHqggInfo.setcode, flag)){
                    // img_zxg_qq is limited to setcode 0 and 1; img_zxg_xg and img_zxg_cxg exclude
                    // each other and both need IsHSDomain.
                    mHolder.vStockCode.AddImageName("img_zxg_qq");
                }
                //自选是否为新股/次新股
                if (tdxStaticFuns.IsHSDomain(bufHqggInfo.setcode)) {
                    if (tdxStaticFuns.IsHSXgFlag(bufHqggInfo.setcode, flag)){
                        mHolder.vStockCode.AddImageName("img_zxg_xg");
                    }else if (tdxStaticFuns.IsHSCxgFlag(bufHqggInfo.setcode, flag)){
                        mHolder.vStockCode.AddImageName("img_zxg_cxg");
                    }
                }
            }

            // These checks run for every market, US stocks included.
            if (tdxStaticFuns.IsHLT(bufHqggInfo.setcode, bufHqggInfo.SpecType)) {
                mHolder.vStockCode.AddImageName("img_zxg_hlt");
            }
            //判断是否为主力合约
            if(tdxStaticFuns.IsZLHY(bufHqggInfo.setcode, bufHqggInfo.SpecType)){
                mHolder.vStockCode.AddImageName("tdx_tool_main");
            }

            //判断该个股是否为注册制创业板
            if (tdxStaticFuns.IsZczCYB(bufHqggInfo.setcode, bufHqggInfo.SpecType)) {
                mHolder.vStockCode.AddImageName("img_zxg_zcz");
            }
            if (tdxStaticFuns.IsTbZdtJJ(bufHqggInfo.setcode, bufHqggInfo.SpecType)) {
                mHolder.vStockCode.AddImageName("img_zxg_tbzdtjj");
            }

            //判断自选股是否为科创板
            if (TextUtils.equals("KCB", tdxProcessHq.getInstance()
                    .GetBreedTypeStr(bufHqggInfo.Name, bufHqggInfo.Code, bufHqggInfo.setcode))) {
                mHolder.vStockCode.AddImageName("zxg_flag_kcb");
            }
        }
    }

    /**
     * Drawables and bitmaps loaded once, when the set is created in the constructor; ResetColorSet
     * does not recreate it.
     */
    class ResourceSet {
        public Drawable iconLeft = tdxPicManage.getInstance().GetCacheDrawable("left_popmenu");
        public Drawable iconRight = tdxPicManage.getInstance().GetCacheDrawable("lab_popmenu");
        public Drawable iconEdit = tdxPicManage.getInstance().GetCacheDrawable("icon_edit");
        public Drawable iconClose = tdxPicManage.getInstance().GetCacheDrawable("zb_close");
        Bitmap img_hb = tdxAppFuncs.getInstance().GetCachePic("img_hb");
        Drawable img_ZxgZAF = tdxAppFuncs.getInstance().GetResDrawable("img_ZxgZAF");
        Drawable img_ZxgZAF_down = tdxAppFuncs.getInstance().GetResDrawable("img_ZxgZAF_down");
        Drawable img_ZxgZAF_up = tdxAppFuncs.getInstance().GetResDrawable("img_ZxgZAF_up");
        Drawable img_zxgChange_up = tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange_up");
        Drawable img_zxgChange_down = tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange_down");
        Drawable img_zxgSettingBg = tdxAppFuncs.getInstance().GetResDrawable("img_ZXGSettingBg");
        Drawable img_zxgChange = tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange");
        Bitmap img_zxgtb_hb = tdxPicManage.getInstance().GetCachePic("img_zxgtb_hb");
        Drawable img_zxgtb_bg = tdxAppFuncs.getInstance().GetResDrawable("img_ZXGTB_Bg");
        Drawable img_synrefresh = tdxAppFuncs.getInstance().GetResDrawable("img_synrefresh");
        Bitmap img_zszxg_addzxg = tdxPicManage.getInstance().GetCachePic("img_zszxg_addzxg");
    }

    /**
     * Configuration flags read once per list. Field initializers run before the constructor body,
     * so the three values assigned at the end of the body replace the ones read for those fields.
     */
    class QsConfig {
        int mJkjlHeihht;
        //ZXGBOLD 自选文字加粗
        int mZXGBOLD = 0;
        int mZXGGROUPWEB = 0;
        int mIsYht = 1;
        int mZxgDgtlMode = 0;
        //是否显示分时预览列
        boolean mbShowZstFlag;

        int hasColorAnimation = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQZXGUPDOWNSHADOW", 0);
        int hasColorDance = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZXGUPDOWNSHADOW", 0);
        int hasTopLayoutZS = tdxAppFuncs.getInstance().GetQsCfgIntHQ("ZXGTOPZS", 1);
        int hasXGRL = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZSHQZXGSHOWXGRL", 0);
        int hasHqStockSyncItem = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQZXGUPLOAD", 1);
        int isXiangCaiSyncStyle = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZXGSYNCBTNMODE", 0);
        int mZxgSyncWebFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZXGSYNCWEB", 0); //自选股是否同步到WEB
        int mShowzxgbig = tdxAppFuncs.getInstance().GetQsCfgIntFrame("SHOWZXGBIG", 0);
        int mZsMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("USEZSHQGGMODE", 0);
        int mADDZSZXGMODE = tdxAppFuncs.getInstance().GetQsCfgIntHQ("ADDZSZXGMODE", 0);
        int mZXGWDCCISYHTLOGIN = tdxAppFuncs.getInstance().GetQsCfgIntHQ("ZXGWDCCISYHTLOGIN", 0);
        //是否显示分组切换
        int hasGroupSwitch = tdxAppFuncs.getInstance().GetQsCfgIntHQ("ZXGFZ", 1);
        int mIsOemModeFlag;
        int isXiangCaiHeadEdit;
        int mHQZXGXCFZMODE;
        int mSHOWZDFCOLORBLOCK;   //涨跌幅是否显示色块
        int mZXGLEFTICONOFCODE;

        QsConfig() {
            mIsYht = tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT", 1);
            mIsOemModeFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("IsOemModeFlag", 0);
            mZXGBOLD = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZXGBOLD", 0);
            mZXGGROUPWEB = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZXGGROUPWEB", 0);
            mZxgDgtlMode = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQZXGDGTLMODE", 0);
            // Decides whether parseColInfo prepends the two synthetic columns and whether header
            // and rows treat indexes 0 and 1 specially.
            mbShowZstFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZXGZSTVIEW", 0) != 0;
            isXiangCaiHeadEdit = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZXGEDITINHEADER", 0);
            mHQZXGXCFZMODE = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQZXGXCFZMODE", 0);
            mSHOWZDFCOLORBLOCK = tdxAppFuncs.getInstance().GetQsCfgIntFrame("SHOWZDFCOLORBLOCK", 0);
            mZXGLEFTICONOFCODE = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZXGLEFTICONOFCODE", 0);
            //横屏页面固定的配置
            hasHqStockSyncItem = -1;
            hasTopLayoutZS = 0;
            hasGroupSwitch = 1;
        }

    }

    /**
     * Pixel and font sizes read once from tdxSizeSetV2 and scaled by the screen rates;
     * changeZxgSize reuses these values rather than reading them again.
     */
    class SizeSet {
        int columnNum = 3;
        private float fontTitle;                //表头字体大小
        private float fontTitle_big;
        private float fontTitleManage;          //管理字体大小
        private float marginLRTitleManage;      //管理边距
        private float marginTBTitleManage;
        public int widthSortArrowIcon;          //表头排序图标大小
        private int mCellHeight;                //cell 的高度
        private int heightTitleRow;             //表头高度
        private int heightTitleRow_big;

        private float fontStockName;			//股票名称字体
        private float fontStockName_big;
        private float fontStockCode;			//股票代码字体
        private float fontStockCode_big;
        private float fontStockPrice;			//股票现价/其他列字体
        private float fontStockPrice_big;
        private float fontStockRate;			//股票涨幅1
        private float fontStockRate2;			//股票涨幅2
        private float fontStockRate_big;
        private float mFont_ZxgListDaysAndZdb;

        private int heightDataRow;			    //数据行高度
        private int heightDataRow_big;		    //数据行高度放大
        private int mSpace2;
        private int mMarginOfStockCodeAndName;  //股票代码和名称上下间距
        private int mLeftListPadding;           //文字左边距
        private int widthFixedFirstColumn;      //固定第一列的宽度
        private int mZxgzafLeft_big;
        private int marginStartZDF;

        int marginTB4ZST;  //分时预览上下边距
        float fontZSTZF;   //分时预览涨幅字体
        float fontZSTNow;  //分时预览现价字体

        int widthGroupListItem; 								//分组列表项宽度
        int widthLayoutClose;

        private int heightDividerLineOfListViewItem;             //分割线高度
        private int heightDividerLineOfLayout;					//布局分割线高度
        private int widthScrollColumn;							//滚动区域列宽度
        private int mListHPadding;

        float textSizeSyncTip;			                //同步提示文字大小
        float textSizeSyncTime;			                //同步时间文字大小
        int layoutSyncHeight;


        SizeSet() {
            tdxAppFuncs tApp = tdxAppFuncs.getInstance();
            tdxSizeSetV2 tSize = tdxSizeSetV2.getInstance();
            float vRate = tApp.GetVRate();              //高度比例
            float hRate = tApp.GetHRate();              //宽度比例
            //资源文件中定义名称【ZXGridHead】，用于表头
            this.fontTitle = tApp.GetTextSize(tApp.GetFontSize1080_ASCII(tSize.GetTdxFontInfo("ZXGridHead", "Font")));
            this.fontTitle_big = tApp.GetTextSize(tApp.GetFontSize1080_ASCII(tSize.GetTdxFontInfo("ZXGridHead", "FontBig")));
            this.fontTitleManage = tApp.GetTextSize(tApp.GetFontSize1080_ASCII(tSize.GetTdxFontInfo("ZXGridHead", "SettingFont")));
            this.heightTitleRow = (int) (tSize.GetTdxEdge("ZXGridHead", "Height") * vRate);
            this.heightTitleRow_big = (int) (tSize.GetTdxEdge("ZXGridHead", "HeightBig") * vRate);
            this.marginLRTitleManage = (int) (tSize.GetTdxEdge("ZXGridHead", "ZXGHeadSETTINGLR") * vRate);
            this.marginTBTitleManage = (int) (tSize.GetTdxEdge("ZXGridHead", "ZXGHeadSETTINGUD") * vRate);
            this.widthSortArrowIcon = tApp.GetValueByVRate(9);
            // fontTitle, fontTitleManage, fontStockName, fontStockCode, fontStockPrice and
            // fontStockRate2 are each assigned twice; the later assignment is the value kept.
            this.fontTitle = tApp.GetFontSize1080(tSize.GetTdxFontInfo("ZXGridHead", "Font"));
            this.fontTitleManage = tApp.GetFontSize1080(tSize.GetTdxFontInfo("ZXGridHead", "SettingFont"));

            //资源文件中定义名称【ZXGrid】，用于自选每一项
            this.fontStockName = tApp.GetTextSize(tApp.GetFontSize1080(tSize.GetTdxFontInfo("ZXGrid", "Font")));
            this.fontStockName_big = tApp.GetTextSize(tApp.GetFontSize1080(tSize.GetTdxFontInfo("ZXGrid", "FontBig")));
            this.fontStockCode = tApp.GetTextSize(tApp.GetFontSize1080_ASCII(tSize.GetTdxFontInfo("ZXGrid", "FontCode")));
            this.fontStockCode_big = tApp.GetTextSize(tApp.GetFontSize1080_ASCII(tSize.GetTdxFontInfo("ZXGrid", "FontCodeBig")));
            this.fontStockPrice = tApp.GetTextSize(tApp.GetFontSize1080_ASCII(tSize.GetTdxFontInfo("ZXGrid", "FontPrice")));
            this.fontStockPrice_big = tApp.GetTextSize(tApp.GetFontSize1080_ASCII(tSize.GetTdxFontInfo("ZXGrid", "FontPriceBig")));
            this.fontStockRate = tApp.GetTextSize(tApp.GetFontSize1080_ASCII(tSize.GetTdxFontInfo("ZXGrid", "FontUpDown")));
            this.fontStockRate2 = tApp.GetTextSize(tApp.GetFontSize1080_ASCII(tSize.GetTdxFontInfo("ZXGrid", "FontUpDown2")));
            this.fontStockRate_big = tApp.GetTextSize(tApp.GetFontSize1080_ASCII(tSize.GetTdxFontInfo("ZXGrid", "FontDaysAndZdb")));
            this.mFont_ZxgListDaysAndZdb = tdxAppFuncs.getInstance().GetFontSize1080_ASCII(tdxSizeSetV2.getInstance().GetZXGridFontInfo("FontDaysAndZdb"));

            this.heightDataRow = (int) (tSize.GetTdxEdge("ZXGrid", "Height") * vRate);
            this.heightDataRow_big = (int) (tSize.GetTdxEdge("ZXGrid", "HeightBig") * vRate);
            this.mSpace2 = (int) (tSize.GetTdxEdge("ZXGrid", "Space2") * vRate);
            this.mMarginOfStockCodeAndName = (int) (tSize.GetTdxEdge("ZXGrid", "Space") * vRate);
            this.mLeftListPadding = tApp.GetValueByVRate(17.78f);
            this.widthFixedFirstColumn = (int) (tSize.GetTdxEdge("ZXGrid", "HPFirstColWidth") * hRate);
            this.mZxgzafLeft_big = (int) (tSize.GetTdxEdge("ZXGrid", "ZXGZAFLeftBig") * vRate);
            // Inset used for lpCellZDF, which subtracts it from widthScrollColumn.
            this.marginStartZDF = (int) (tSize.GetTdxEdge("ZXGrid", "ZXGZAFLeft") * vRate);

            this.marginTB4ZST = tApp.GetValueByVRate(tSize.GetZXGridEdge("ZSTTop"));
            this.fontZSTZF = tApp.GetFontSize1080_ASCII(tSize.GetZXGridFontInfo("ZSTZFFont"));
            this.fontZSTNow = tApp.GetFontSize1080_ASCII(tSize.GetZXGridFontInfo("ZSTNowFont"));
            this.fontStockName = tApp.GetFontSize1080(tSize.GetZXGridFontInfo("Font"));
            this.fontStockCode = tApp.GetFontSize1080_ASCII(tSize.GetTdxFontInfo("ZXGrid", "FontCode"));
            this.fontStockPrice = tApp.GetFontSize1080_ASCII(tSize.GetZXGridFontInfo("FontPrice"));
            this.fontStockRate2 = tdxAppFuncs.getInstance().GetFontSize1080_ASCII(tdxSizeSetV2.getInstance().GetZXGridFontInfo("FontUpDown2"));

            // These two widths are set before the column width below, which is (long side - group
            // item - close - first column) / 5 in integer division. Example: 2400 - 300 - 100 -
            // 500 = 1500 gives 300 px per column.
            this.widthGroupListItem = (int) (tSize.GetTdxEdge("ZXHP", "GroupItemWidth") * vRate);
            this.widthLayoutClose = (int) (tSize.GetTdxEdge("ZXHP", "WidthLayoutClose") * vRate);

            this.heightDividerLineOfListViewItem = (int) (1 * vRate);
            this.heightDividerLineOfLayout = tApp.GetValueByVRate(0.7f);
            //滚动区域一屏显示5列
            this.widthScrollColumn = (tApp.GetLongSide() - widthGroupListItem - widthLayoutClose - widthFixedFirstColumn) / 5;
            this.mListHPadding = tApp.GetValueByVRate(10);
            this.textSizeSyncTip = 33f;
            this.textSizeSyncTime = 27f;
        }
    }

    /**
     * Colours are read once when the set is created. ResetColorSet creates a new set and reapplies its values.
     */
    class ColorSet {
        public int mDivideColor = tdxColorSetV2.getInstance().GetZXGridColor("DivideColor");				//分割线颜色
        private int stockCodeColor = tdxColorSetV2.getInstance().GetZXGridColor("CodeColor"); 			//股票代码显示颜色
        private int stockNameColor = tdxColorSetV2.getInstance().GetZXGridColor("NameColor");				//股票名称显示颜色
        private int syncTextColor = tdxColorSetV2.getInstance().GetZXGridColor("SyncTxtColor"); 			//同步文字颜色
        private int mTxtClr_DaysAndZdb = tdxColorSetV2.getInstance().GetZXGridColor("DaysAndZdbColor");  //第二行提示文字颜色
        private int mTxtClr_Up = tdxColorSetV2.getInstance().GetZXGridColor("Up");						 //文字颜色-上涨
        private int mTxtClr_Down = tdxColorSetV2.getInstance().GetZXGridColor("Down");			 		 //文字颜色-下跌
        private int mTxtClr_Level = tdxColorSetV2.getInstance().GetZXGridColor("Level");	               //平盘颜色


        //背景颜色, mBackColor_sel 点击后背景颜色
        private int backColor = tdxColorSetV2.getInstance().GetZXGridColor("BackColor");
        private int fixlineBackColor = tdxColorSetV2.getInstance().GetZXGridColor("PinTopBackColor");
        private int mBackColor_sel = tdxColorSetV2.getInstance().GetZXGridColor("BackColor_Sel");
        private int mFgxZoneColor = tdxColorSetV2.getInstance().GetZXGridColor("BackColor2");
        //资源文件中定义名称【ZXGridHead】，表头的背景颜色和文字颜色
        private int mListHeadBackColor = tdxColorSetV2.getInstance().GetZXGridHeadColor("BackColor");
        private int mListHeadTextColor = tdxColorSetV2.getInstance().GetZXGridHeadColor("TxtColor");
        private int mListHeadTextCheckedColor = tdxColorSetV2.getInstance().GetZXGridHeadColor("CtrlTxtColor");
        private int mListHeadDividerColor = tdxColorSetV2.getInstance().GetZXGridHeadColor("DivideColor");
        private int mColumnManageColor = tdxColorSetV2.getInstance().GetZXGridHeadColor("SettingColor");
    }

    /**
     * Passes size changes straight to LinearLayout.
     */
    private class MyLinearlayout extends LinearLayout {
        public MyLinearlayout(Context context) {
            super(context);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    private class ViewHolder {
    }
    /**
     * Stored as the tag of the assembled row item. getView fills layoutItem, mScrollContent,
     * tvStockName and vStockCode.
     */
    private class DataViewHolder extends ViewHolder {
        ViewGroup layoutItem;
        tdxZdyHVScrollViewV3HP.ScrollContent mScrollContent;
        ScrollView scrollView;
        LinearLayout scrollLayout;
        View vColorAnimation;
        tdxTextView tvStockName;
        tdxZdyTextView vStockCode;
    }

    /**
     * Stored as the tag of a group row, holding its label view and the string it shows.
     */
    private class GroupViewHolder extends ViewHolder {
        TextView tvGroupName;
        String mData;
    }

    public interface OnGroupVisiableChangeListener {
        boolean onGroupVisiableChange();
    }

    /**
     * Called from the scroll view's pull-down refresh when a listener is set.
     */
    public interface tdxZsZxgPullToRefreshListener {
        void onPullToRefresh();
    }

    public interface onZxgChangedListener {
        void onZxgChanged();
    }

    // 列表分组的适配器
    private class GroupAdapter extends BaseAdapter {
        /**
         * Adapter for a list of group names, with one centred TextView per row; getCount treats a
         * null list and an empty one alike.
         */
        ArrayList<String> mDataList;

        public GroupAdapter(ArrayList<String> data) {
            mDataList = data;
        }

        public void setData(ArrayList<String> data) {
            mDataList = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (mDataList == null || mDataList.isEmpty()) {
                return 0;
            }
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * A new row stores its holder as the layout's tag, and the holder is then read back from
         * the tag for new and recycled rows alike. Rows are a fixed 150 px high.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = assembleLayoutItem(new LinearLayout(mContext), holder);
            }
            holder = (GroupViewHolder) convertView.getTag();
            holder.tvGroupName.setText(mDataList.get(position));
            holder.mData = mDataList.get(position);
            return convertView;

        }

        //拼接字段父布局，子标签
        private LinearLayout assembleLayoutItem(LinearLayout layout, GroupViewHolder holder) {
            // 设置父布局样式
            layout.setBackgroundColor(mColorSet.backColor);
            // 创建子标签
            TextView tvGroupName = new TextView(mContext);
            tvGroupName.setGravity(Gravity.CENTER);
            layout.addView(tvGroupName, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150));
            holder.tvGroupName = tvGroupName;
            layout.setTag(holder);
            return layout;
        }
    }
}
