/*
 * Shows a list of option contracts filtered by a saved condition, for one chosen underlying or for
 * all of them, and keeps the visible rows updated with pushed quotes. When the fragment becomes
 * visible, readDetailScreen rebuilds the condition from a pipe-delimited preference string, fills
 * mNameBiaoDiCodeInfoList and rewrites the string when it has to be normalized;
 * changeConditionView then shows the condition as a summary. loadData runs only once option base
 * data is available, and it requests that data first if needed; it then queries the matching
 * records off the main thread and installs a new adapter. After that, queryHQPushInfo subscribes
 * to quotes for the listed contracts and their underlyings, and each push rebinds only the
 * matching on-screen rows. Dragging the list sends an empty subscription, an idle list
 * resubscribes, and the update button opens the settings screen, whose result triggers a reload.
 */
package com.galrero.pbmobile.fenxi.shaixuan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbOptionBDGroupDetail;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbStartupDataQuery;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbCHScrollView;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.customui.PbTListView;
import com.galrero.pbmobile.customui.PbTabLayout;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.pbmobile.customui.hqmenu.PbSwitchFontView;
import com.galrero.pbmobile.hq.PbHQBaseFragment;
import com.galrero.pbmobile.hq.adapter.PbCustomQHOptionListAdapter;
import com.galrero.pbmobile.hq.qiquan.PbNewQQSaiXuanSettingActivity;
import com.galrero.pbmobile.selfstock.PbOnSelfChangeListener;
import com.galrero.pbmobile.selfstock.view.PbContractMenuWindow;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbHQStartQueryManager;
import com.galrero.uimanager.data.PbOptionFilterCondition;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbPublicExecutorServices;
import com.galrero.uimanager.data.tools.PbViewTools;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import net.minidev.json.JSONObject;

/**
 * Serves as its own click listener for the condition button and as the horizontal-scroll observer
 * that toggles the left and right header arrows.
 */
public class PbShaixuanFragment extends PbHQBaseFragment implements View.OnClickListener, PbObserverCHScrollView.ScrollViewListener {

    protected static final  String TAG = "PbShaixuanFragment";
    /**
     * Filtered rows in display order, indexed like the adapter; loadData replaces the whole list,
     * and the push, long-click and single-line refresh code read it by index.
     */
    private ArrayList<PbStockRecord> mFilterHeYueList;
    private PbCustomQHOptionListAdapter mListAdapter;
    /**
     * Data-range hints written by the list's onScroll callback and read by
     * selfColorSingleLineRefresh; they start at 0 and 20 before any scroll event.
     */
    private int mStartIndex = 0, mEndIndex = 20;
    private View contentView;
    /**
     * Rebuilt from preferences on every readDetailScreen call; loadData overwrites its ContractID
     * and MarketID for each underlying it queries.
     */
    private PbOptionFilterCondition mCurrentCondition;
    private TextView tv_current;
    private ImageView btn_UpdateCondition;
    /**
     * Underlyings whose options are loaded; processQHQQBiaoDiListCodeInfo clears and refills it,
     * and initData creates it.
     */
    private ArrayList<PbCodeInfo> mNameBiaoDiCodeInfoList;

    /*
    listview
     */

    private View mHead;
    private PbCHScrollView mHeaderScrollView;
    private PbTListView mListView;
    /**
     * Stays false until loadData has installed an adapter, so quote pushes that arrive earlier are
     * dropped.
     */
    private boolean isLoadComplete = false;
    private PbContractMenuWindow mContractMenuWindow;
    /**
     * One shared instance filled in by each long click, so the most recent long-pressed row
     * decides which line selfColorSingleLineRefresh redraws.
     */
    private PbCodeInfo mCurrentSelectOption;
    private PbSwitchFontView mSwitchFontView;
    private ImageView mLeftArrow, mRightArrow;

    private ExecutorService dataProcessThread = PbPublicExecutorServices.getPubService();
    /**
     * Single slot holding the last return value of HQSubscribe; a negative value is logged as an
     * error.
     */
    private int[] mRequestCode;
    /**
     * Used both as the request code for the settings screen and as the result code that
     * onActivityResult reacts to.
     */
    public final static  int    REQUEST_CODE = 1234;
    /**
     * Request id of the option base-data query; it stays -1 until onVisible issues that query, and
     * onHQDataAllReturn compares against it.
     */
    private int mReqCodeQQQuotation = -1;

    /**
     * Pull-to-refresh fetches nothing new: it waits about one second on a background thread, then
     * ends the refresh animation and redraws rows from the data already held.
     */
    private PbTListView.OnRefreshListener onRefresh = new PbTListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            new AsyncTask<Void, Void, Void>() {
                protected Void doInBackground(Void... params) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
                protected void onPostExecute(Void result) {
                    if(null != mListView)
                        mListView.onRefreshComplete();
                    if(null != mListAdapter)
                        mListAdapter.notifyDataSetChanged();
                }
            }.execute();
        }
    };

    @Override
    public void onHQQuotationPushResult(final ArrayList<PbCodeInfo> array, int wLinkID, int request, int totalCount, final JSONObject jsObj) {
        // Null arrays are ignored before anything is posted; isLoadComplete is checked only when
        // the runnable runs, so a load that finishes between posting and running is still
        // honoured.
        if(array == null) return;
        if (mBaseHandler != null) {
            mBaseHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(isLoadComplete)
                        refreshListData(array, jsObj);
                }
            });
        }
    }

    @Override
    public void onHQDataAllReturn(int wMarketID, int errorNo, int totalCount, int wUserID, int nRequestID, int wReqID, long errorid, int wIndex, int wNum, final JSONObject jsObj) {
        // Reacts only to the reply whose request id matches the stored base-data query and whose
        // wReqID is 10; every other completion is ignored.
        if(nRequestID == mReqCodeQQQuotation && wReqID == 10) {
            mBaseHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A negative errorid shows a retry toast that includes the code; otherwise the
                    // now-available base data lets loadData proceed.
                    if (errorid < 0) {
                        PbToastUtils.showToast("期权基础数据请求失败，请稍后重试【" + errorid + "】");
                    } else {
                        loadData();
                    }
                }
            });
        }
    }

    @Override
    public void onHQDataPush(int wMarketID, int wUserID, int wReqID, int wIndex, JSONObject jsPacket) {
        if (null != mBaseHandler) {
            mBaseHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Matches pushed quotes against visible rows only, on the shared executor, and rebinds each
     * matching row in place through the adapter instead of notifying the whole list.
     */
    private void refreshListData(ArrayList<PbCodeInfo> array, JSONObject jsPacket){
        if(mListView == null || mListAdapter == null || array == null||jsPacket == null)
            return;

        dataProcessThread.execute(()->{

            // List positions are one ahead of data indices, so the scan covers data indices from
            // first visible minus one, clamped at 0, up to that start plus the child count, capped
            // at the list size. Example: first visible 5 and 10 children give data indices 4
            // through 13.
            int firstVisiblePosition = Math.max(mListView.getFirstVisiblePosition() - 1,0);
            int endIndex =  Math.min(mListView.getFirstVisiblePosition() - 1 + mListView.getChildCount(),mFilterHeYueList.size())  ;

            for(int position = firstVisiblePosition; position < endIndex ; position++){
                PbStockRecord stockRecord = mFilterHeYueList.get(position);
                if(stockRecord == null) continue;
                // The pushed array is scanned from its end so that entries can be removed while
                // scanning; a null entry is stepped over.
                int  codeIndex = array.size() - 1;
                while (codeIndex>=0) {
                    PbCodeInfo codeInfo = array.get(codeIndex);
                    if(codeInfo == null) {
                        codeIndex--;
                        continue;
                    }

                    // A row matches on equal market id and contract id compared without case; the
                    // first match rebinds that row on the UI thread.
                    if (codeInfo.MarketID == stockRecord.MarketID && codeInfo.ContractID.equalsIgnoreCase(stockRecord.ContractID)) {
                        final int pos = position;
                        final Activity activity = getActivity();
                        if(activity != null)
                            activity.runOnUiThread(() -> {
                                synchronized (activity) {
                                    // Converts the data index back to a child index by adding the
                                    // one-row offset and subtracting the first visible position.
                                    // Example: pos 7 with first visible 5 gives child 3.
                                    View itemView = mListView.getChildAt(pos + 1 - mListView.getFirstVisiblePosition());
                                    mListAdapter.getView(pos, itemView, mListView);
                                }
                            });

                        // Removing the matched entry from the caller's array shortens the scan for
                        // later rows and stops one quote from being matched twice.
                        array.remove(codeIndex);
                        break;
                    }

                    codeIndex--;
                }
            }

        });

    }

    @Override
    protected void refreshSelfGroupChange() {
    }

    @Override
    public void addChildView() {
        // The order of these calls matters: initScrollableListView sets mListView and mHead, which
        // initLongClick and initViewColors then use, and the inflated view is added to the
        // container last.
        contentView = View.inflate(mActivity, R.layout.pb_qq_saixuan_fragment,null);
        initView();
        initScrollableListView();
        initLongClick();
        initViewColors();
        mflContent.addView(contentView);
    }

    @Override
    public void initData() {
        // The same pager id is set again in onVisible.
        mPagerId = 801311;
        mBaseHandler = new FilterHandler();
        mRequestCode = new int[1];
        mNameBiaoDiCodeInfoList = new ArrayList<>();
    }

    /**
     * Applies theme colors by palette id; it runs at view creation and again on every theme
     * change.
     */
    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView,R.id.rl_current,"c_4_3");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(contentView,R.id.tv_current,"c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView,R.id.line_up,"c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView,R.id.line_bottom,"c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView,R.id.line_top,"c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView,R.id.head_rightlist,"c_4_4");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(contentView,R.id.item1,"c_1_7");

        // item1 is colored above; the right-hand header items are item2..item19
        for (int i = 2; i < 20; i++) {
            String viewConID = String.format("item%d", i);
            // Each header cell is found by building its resource name, item2 through item19, and
            // resolving that name to an id at runtime.
            int viewID = getResources().getIdentifier(viewConID, "id", getActivity().getPackageName());
            TextView text = (TextView) mHead.findViewById(viewID);

            text.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        }

    }

    private void initLongClick() {
        mCurrentSelectOption = new PbCodeInfo();
        mListView.setOnItemLongClickListener((parent, view, position, id) -> {

            // The one-row offset is subtracted only when the list is non-empty, which maps the
            // pressed list position to its data index.
            int offset = 0;
            if (mFilterHeYueList.size() >= 1) {
                offset = 1;
            }
            position -= offset;
            // Copies the identifying fields into the shared mCurrentSelectOption instead of
            // keeping a reference to the row; the same fields later locate the row for a
            // single-line refresh.
            mCurrentSelectOption.ContractID = mFilterHeYueList.get(position).ContractID;
            mCurrentSelectOption.ContractName = mFilterHeYueList.get(position).ContractName;
            mCurrentSelectOption.MarketID = mFilterHeYueList.get(position).MarketID;
            mCurrentSelectOption.GroupFlag = mFilterHeYueList.get(position).GroupFlag;
            mCurrentSelectOption.GroupOffset = mFilterHeYueList.get(position).GroupOffset;
            processItemLongClickMenu(mCurrentSelectOption, null);
            return true;
        });
    }

    @Override
    public void processItemLongClickMenu(PbCodeInfo codeInfo, DialogInterface.OnDismissListener onDismissListener) {
        // The menu window is built once and reused, with updateContract on later long clicks; the
        // dismiss listener is attached only when the window is first built.
        if (mContractMenuWindow == null) {
            mContractMenuWindow = new PbContractMenuWindow(getActivity(), mPagerId, codeInfo);
            mContractMenuWindow.setOutsideTouchable(true);
            mContractMenuWindow.setOnSelfChangeListener(new PbOnSelfChangeListener() {
                @Override
                public void onSelfContractChange() {
                    // After the contract's self-selection state changes, only that contract's
                    // visible row is redrawn.
                    selfColorSingleLineRefresh();
                }

                @Override
                public void onSelfGroupChange() {

                }
            });
            mContractMenuWindow.setOnQuickTradeDismissListener(onDismissListener);
        } else {
            mContractMenuWindow.updateContract(codeInfo);
        }
        // The menu is anchored to the activity's content root and shown at the bottom edge.
        View parent = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        mContractMenuWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void initView() {

        PbTabLayout tabs = (PbTabLayout)contentView.findViewById(R.id.pb_tabs_layout);
        tv_current = (TextView) contentView.findViewById(R.id.tv_current);
        btn_UpdateCondition = (ImageView) contentView.findViewById(R.id.btn_update);
        btn_UpdateCondition.setOnClickListener(this);
        // Hides the inherited title bar and the tab strip, since this screen shows neither.
        if (null != incl_head_titlebar)
            incl_head_titlebar.setVisibility(View.GONE);
        if (null != tabs)
            tabs.setVisibility(View.GONE);

    }

    /**
     * Sizes the fixed first column and the font-switch cell from the screen width, lays out the
     * scrollable header, sets the initial arrow state for the left edge and wires up the list.
     */
    private void initScrollableListView() {
        mHeaderScrollView = contentView.findViewById(R.id.horizontalScrollView1);
        mHead = contentView.findViewById(R.id.hv_head);

        int widthPixels = PbViewTools.getScreenSize(getActivity()).widthPixels;
        View v = contentView.findViewById(R.id.item1);
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // The first header column takes two ninths of the screen width; for example, 1080 px gives
        // 240 px, and the font-switch cell gets one ninth, 120 px.
        lp.width = widthPixels * 2 / 9;
        v.setLayoutParams(lp);

        initSwitchFontView(widthPixels / 9);
        resetRightHeadItemsLayout();

        mLeftArrow = contentView.findViewById(R.id.pb_qq_market_left_arrow);
        mRightArrow = contentView.findViewById(R.id.pb_qq_market_right_arrow);
        mLeftArrow.setVisibility(View.INVISIBLE);
        mRightArrow.setVisibility(View.VISIBLE);

        // The scroll listener is installed only the first time mListView is looked up; the refresh
        // listener and the horizontal header registration run on every call.
        if(mListView == null){
            mListView = (PbTListView) contentView.findViewById(R.id.listView_right);
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 停止滚动
                        queryHQPushInfo();  // 向行情请求推送信息
                    } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) { // 手指拖动
                        pauseHQPush();  // 请求取消
                    }
                }
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Records the visible range, clamping the end to the last item index. Example:
                    // first 40, 12 visible and 50 total gives 52, which is clamped to 49.
                    mStartIndex = firstVisibleItem;
                    mEndIndex = firstVisibleItem + visibleItemCount;
                    if (mEndIndex >= totalItemCount) {
                        mEndIndex = totalItemCount - 1;
                    }
                }
            });
        }
        mListView.setonRefreshListener(onRefresh);
        addHScrollView(mHeaderScrollView);
    }

    @Override
    public int getRightHeadItemsWidth(int screenWidth) {
        // Large-font or elder style widens each right-hand header cell to three ninths of the
        // screen, otherwise two ninths; for example, 1080 px gives 360 or 240.
        return PbThemeManager.getInstance().isHQListBigFont() || PbThemeManager.getInstance().isElderStyle() ? screenWidth * 3 / 9 : screenWidth * 2 / 9;
    }

    @Override
    protected void refreshSelfContractChange() {
        selfColorSingleLineRefresh();
    }

    private void initSwitchFontView(int width) {
        mSwitchFontView = (PbSwitchFontView) contentView.findViewById(R.id.pb_switch_font_view);
        mSwitchFontView.setWidth(width);
        mSwitchFontView.setPbSwitchListener(() -> refreshForFontSwitch());
    }

    /**
     * Called from the font switch and after each load, so that header cell widths follow the
     * current font mode before rows are redrawn.
     */
    private void refreshForFontSwitch() {
        // 重置表头右侧item的布局
        resetRightHeadItemsLayout();

        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every right-hand header cell gets the same width from getRightHeadItemsWidth, plus a pixel
     * text size taken from the elder or normal dimension; the cast to int drops any fractional
     * pixel.
     */
    private void resetRightHeadItemsLayout() {
        int rightHeadItemsWidth = getRightHeadItemsWidth(PbViewTools.getScreenSize(getActivity()).widthPixels);
        for (int i = 2; i < 20; i++) {
            String viewConID = String.format("item%d", i);
            int viewID = getResources().getIdentifier(viewConID, "id", getActivity().getPackageName());
            TextView text = (TextView) mHead.findViewById(viewID);
            ViewGroup.LayoutParams lp = text.getLayoutParams();
            lp.width = rightHeadItemsWidth;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (PbThemeManager.getInstance().isElderStyle() ? this.getResources().getDimension(R.dimen.pb_hq_list_sec_title_elder_font) : this.getResources().getDimension(R.dimen.pb_hq_list_sec_title_normal_font)));
            text.setLayoutParams(lp);
        }
    }

    @Override
    public void onHQDetailDataResult(ArrayList<PbCodeInfo> array, int wID) {

    }

    @Override
    public void onScrollChanged(PbObserverCHScrollView.ScrollType scrollType) {

    }

    @Override
    public void onScrollStoped() {

    }

    /**
     * These three callbacks keep the arrows pointing only toward the sides that can still be
     * scrolled.
     */
    @Override
    public void onScrollToLeftEdge() {
        mLeftArrow.setVisibility(View.INVISIBLE);
        mRightArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollToRightEdge() {
        mLeftArrow.setVisibility(View.VISIBLE);
        mRightArrow.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onScrollToMiddle() {
        mLeftArrow.setVisibility(View.VISIBLE);
        mRightArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        initBaseViewColors();
        initViewColors();

        // The first visible position is saved before the colors are reapplied and restored with
        // setSelection afterwards, so a theme change does not jump the list back to the top.
        int firstPosition = 0;

        if(mListView != null)
        {
            firstPosition = mListView.getFirstVisiblePosition();
        }

        if(mListView != null) {
            mListView.initPullViewColors();
            mListView.setSelection(firstPosition);
        }

        if(mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHQTrendDataResult(ArrayList<PbCodeInfo> array, int errorID) {

    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> array, int errorID) {

    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> array, int errorID) {

    }

    /**
     * Handles no message ids of its own; everything is left to the base class's preHandleMessage.
     */
    private class FilterHandler extends PbHandler {
        @Override
        public void handleMessage(Message msg) {
            if (!preHandleMessage(msg))
                return;
            switch (msg.what) {
                default:
                    break;
            }
        }
    }
    /**
     * Runs the per-underlying queries on RxJava's single scheduler and delivers the combined list
     * to the main thread, where the adapter, the flag and the push subscription are set up.
     */
    public void loadData() {
        Observable.create(e->{
            ArrayList<PbStockRecord> filterList = new ArrayList<>();
            for (int i = 0; i < mNameBiaoDiCodeInfoList.size(); i++) {
                PbCodeInfo codeInfo = mNameBiaoDiCodeInfoList.get(i);
                // Points the shared condition at each underlying in turn before querying, so the
                // results of all underlyings are concatenated into one list.
                mCurrentCondition.ContractID = codeInfo.ContractID;
                mCurrentCondition.MarketID = codeInfo.MarketID;
                ArrayList<PbStockRecord> queryDatas =
                        PbHQDataManager.getInstance().getOptionListWithHQ(mCurrentCondition);
                filterList.addAll(queryDatas);
            }
            e.onNext(filterList);
            e.onComplete();
        }).subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread(),false,100)
                .subscribe(o->{
                    ArrayList<PbStockRecord> list = (ArrayList<PbStockRecord>) o;
                    mFilterHeYueList = list;
                    // A new adapter is built on every load, and it is given the header view so
                    // that rows can follow the header layout.
                    mListAdapter = new PbCustomQHOptionListAdapter(getContext(), PbShaixuanFragment.this, list, mHead);
                    mListView.setAdapter(mListAdapter);
                    // The flag is set only after the adapter is in place, so refreshListData never
                    // indexes a list the adapter does not hold.
                    isLoadComplete = true;
                    // The push subscription is sent from the executor and only when there is at
                    // least one row.
                    if (mFilterHeYueList.size() > 0) {
                        dataProcessThread.execute(()->{
                            queryHQPushInfo();
                        });

                    }
                    refreshForFontSwitch();
                });

    }
    @Override
    public void onResume() {
        super.onResume();

        // onVisible runs only when the fragment is not hidden, but colors are reapplied on every
        // resume.
        if (!isHidden()) {
            onVisible();
        }
        onThemeChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void onVisible() {

        mPagerId = 801311;
        updateView();

        // If option base data has already returned, the list loads at once; otherwise the data is
        // requested, and onHQDataAllReturn loads the list when the reply matches.
        if (PbHQStartQueryManager.getInstance().isQQQuotationDataReturn()) {
            loadData();
        } else {
            // Nothing is requested here while a startup quote query is already running.
            if (PbStartupDataQuery.getInstance().checkHQQuerying()) {
            } else {
                mReqCodeQQQuotation = PbHQStartQueryManager.getInstance().queryOptionAndBiaoDiHQData();
                // A negative request id means the query could not be issued, and a timeout toast
                // is shown.
                if (mReqCodeQQQuotation < 0) {
                    PbToastUtils.showToast("期权基础数据请求超时，请稍后重试");
                }
            }
        }
    }

    private void updateView() {
        readDetailScreen();
        changeConditionView();
    }

    /**
     * Builds the two-line summary from the condition. Filter period 0 to 2 means short-, mid- and
     * long-term bullish, and 3 to 5 the bearish counterparts. Lever id 0 means all leverage, 1
     * means below 10, 2 means 10 to 20 and 3 means above 20. Vitality 0 means all and 1 means
     * active. Any other value leaves that piece null, and string concatenation prints it as the
     * text null.
     */
    private void changeConditionView() {
        String str_filerPeriod = null;
        if (mCurrentCondition.getFilterPeriod() == 0) {
            str_filerPeriod = "短期看涨 看涨幅度";
        } else if (mCurrentCondition.getFilterPeriod() == 1) {
            str_filerPeriod = "中期看涨 看涨幅度";
        } else if (mCurrentCondition.getFilterPeriod() == 2) {
            str_filerPeriod = "长期看涨 看涨幅度";
        } else if (mCurrentCondition.getFilterPeriod() == 3) {
            str_filerPeriod = "短期看跌 看跌幅度";
        } else if (mCurrentCondition.getFilterPeriod() == 4) {
            str_filerPeriod = "中期看跌 看跌幅度";
        } else if (mCurrentCondition.getFilterPeriod() == 5) {
            str_filerPeriod = "长期看跌 看跌幅度";
        }

        String str_leverageValue = null;
        if (mCurrentCondition.getLeverId() == 1) {
            str_leverageValue = "杠杆倍数<10";
        } else if (mCurrentCondition.getLeverId() == 2) {
            str_leverageValue = "杠杆倍数10~20";
        } else if (mCurrentCondition.getLeverId() == 3) {
            str_leverageValue = "杠杆倍数>20";
        } else if (mCurrentCondition.getLeverId() == 0) {
            str_leverageValue = "杠杆倍数全部";
        }

        String str_Category = null;
        if (mCurrentCondition.getVitality() == 0)
            str_Category = "活跃度-全部";
        else if (mCurrentCondition.getVitality() == 1)
            str_Category = "活跃度-活跃";

        // ZDF is truncated to an int before the percent sign. Example with the defaults: name,
        // short-term bullish text, 5% and a line break, then the all-leverage and all-activity
        // labels.
        tv_current.setText(mCurrentCondition == null ? "获取出错" : (mCurrentCondition.getContractName() + " " + str_filerPeriod + " " + (int) mCurrentCondition.getZDF() + "%\n" + str_leverageValue + " " + str_Category));
    }

    /**
     * Subscribes to every filtered contract plus the underlying stocks that
     * getStockListByOptionList returns for them, all in one request.
     */
    private void queryHQPushInfo() {
        ArrayList<PbCodeInfo> contractList = new ArrayList<>();

        for (int i = 0; i < mFilterHeYueList.size(); i++) {
                contractList.add(new PbCodeInfo(mFilterHeYueList.get(i).MarketID, mFilterHeYueList.get(i).ContractID, mFilterHeYueList.get(i).GroupOffset, mFilterHeYueList.get(i).ContractName, mFilterHeYueList.get(i).GroupFlag));
        }

        ArrayList<PbCodeInfo> cqjys = PbHQDataManager.getInstance().getStockListByOptionList(contractList);
        contractList.addAll(cqjys);

        PbJSONArray ja = new PbJSONArray();
        for(int i = 0; i < contractList.size(); i++) {
            PbCodeInfo codeInfo = contractList.get(i);
            PbJSONObject jo = new PbJSONObject();
            // Each entry is an object with key 2 holding the market id as a string and key 3
            // holding the contract id; the array is wrapped under key 1.
            jo.put("2", PbSTD.IntToString(codeInfo.MarketID),false);
            jo.put("3", codeInfo.ContractID,false);
            ja.add(jo.getString());
        }
        PbJSONObject contractListObject = new PbJSONObject();
        contractListObject.put("1", ja.getString(), true);
        String reqStr = contractListObject.toJSONString();

        // Both id arguments are 801200, the same values pauseHQPush uses, so the two calls target
        // the same subscription.
        mRequestCode[0] = PbHQController.getInstance().HQSubscribe(801200, 801200, 0, reqStr);

        if (mRequestCode[0] < 0) {
            PbLog.e(TAG, "HQSubscribe Errorcode=" + mRequestCode[0]);
        }
    }

    private void pauseHQPush() {

        // An empty list under key 1 is sent to stop quotes while the user drags the list.
        String reqStr = "{\"1\":[]}";

        PbHQController.getInstance().HQSubscribe(801200, 801200,0, reqStr);
    }

    /**
     * Rebuilds mNameBiaoDiCodeInfoList from every supported underlying plus a synthetic
     * all-underlyings entry at index 0 with code All and market 0, and returns whether the saved
     * underlying was found.
     */
    private boolean processQHQQBiaoDiListCodeInfo(int bdMarketId, String bdCode, String bdName) {
        mNameBiaoDiCodeInfoList.clear();

        boolean bBiaoDiNameExist = false;

        ArrayList<PbOptionBDGroupDetail> oBiaoDiList = PbHQDataManager.getInstance().getALLSupportTypeBiaoDiList();

        if (oBiaoDiList != null && oBiaoDiList.size() > 0) {
            PbOptionBDGroupDetail groupDetail = new PbOptionBDGroupDetail();
            groupDetail.m_item.optionBDName = getActivity().getResources().getString(R.string.IDS_QuanBuBiaoDi);
            groupDetail.m_item.code = "All";
            groupDetail.m_item.marketId = 0;
            // The synthetic entry is inserted only when the returned list is non-empty, so an
            // empty or null source leaves mNameBiaoDiCodeInfoList empty and returns false.
            oBiaoDiList.add(0, groupDetail);
        }

        int nCount = oBiaoDiList == null ? 0 : oBiaoDiList.size();

        // 选中历史配置的标底。
        if (nCount > 0) {
            // An empty saved name skips matching entirely, which always falls back to the entry at
            // index 0.
            if (TextUtils.isEmpty(bdName)) {
                bBiaoDiNameExist = false;
            } else {
                bBiaoDiNameExist = false;
                for (int i = 0; i < nCount; i++) {
                    PbOptionBDGroupDetail groupDetail = null;

                    groupDetail = oBiaoDiList.get(i);
                    // A row matches on its display name, compared without case, or on both market
                    // id and code. Every matching row is added, so duplicates in the source can
                    // yield more than one underlying.
                    if (groupDetail != null && bdName.equalsIgnoreCase(groupDetail.m_item.optionBDName)) {
                        PbCodeInfo oCodeInfo = new PbCodeInfo();

                        oCodeInfo.MarketID = oBiaoDiList.get(i).m_item.marketId;
                        oCodeInfo.ContractName = oBiaoDiList.get(i).m_item.optionBDName;
                        oCodeInfo.ContractID = oBiaoDiList.get(i).m_item.code;
                        mNameBiaoDiCodeInfoList.add(oCodeInfo);

                        bBiaoDiNameExist = true;
                    }else  if (groupDetail != null && bdMarketId == groupDetail.m_item.marketId && bdCode.equalsIgnoreCase(groupDetail.m_item.code)) {
                        PbCodeInfo oCodeInfo = new PbCodeInfo();

                        oCodeInfo.MarketID = oBiaoDiList.get(i).m_item.marketId;
                        oCodeInfo.ContractName = oBiaoDiList.get(i).m_item.optionBDName;
                        oCodeInfo.ContractID = oBiaoDiList.get(i).m_item.code;
                        mNameBiaoDiCodeInfoList.add(oCodeInfo);

                        bBiaoDiNameExist = true;
                    }
                }
            }

            // With no match, only the entry at index 0 is used, which is the synthetic
            // all-underlyings entry.
            if (!bBiaoDiNameExist) {
                PbCodeInfo oCodeInfo = new PbCodeInfo();

                oCodeInfo.MarketID = oBiaoDiList.get(0).m_item.marketId;
                oCodeInfo.ContractName = oBiaoDiList.get(0).m_item.optionBDName;
                oCodeInfo.ContractID = oBiaoDiList.get(0).m_item.code;
                mNameBiaoDiCodeInfoList.add(oCodeInfo);
            }
        }

        return bBiaoDiNameExist;
    }

    public void readDetailScreen() {

        // The condition is saved as ContractID, MarketID, ContractName, FilterPeriod, ZDF, LeverId
        // and Vitality, joined with a pipe; a missing key reads as an empty string.
        String strSaveCondition = PbPreferenceEngine.getInstance().getString(PbGlobalData.getInstance()
                .getAppPreferenceName(), "hq_qhqq_query_condition", "");


        PbLog.d("yyyyy2 strSaveCondition = " + strSaveCondition);

        mCurrentCondition = new PbOptionFilterCondition();

        // Nothing saved yet: select the all-underlyings entry, apply the defaults (period 0, ZDF
        // 5, lever 0, vitality 0) and persist them, giving All, 0, the all-underlyings label, 0,
        // 5.0, 0 and 0 joined by pipes.
        if (strSaveCondition.isEmpty()) {
            processQHQQBiaoDiListCodeInfo(0, "", "");
            if (mNameBiaoDiCodeInfoList != null && mNameBiaoDiCodeInfoList.size() > 0) {
                mCurrentCondition.setContractID(mNameBiaoDiCodeInfoList.get(0).ContractID);
                mCurrentCondition.setMarketID(mNameBiaoDiCodeInfoList.get(0).MarketID);

                mCurrentCondition.setContractName(mNameBiaoDiCodeInfoList.get(0).ContractName);
                mCurrentCondition.setFilterPeriod((short) 0);
                mCurrentCondition.setZDF(5f);
                mCurrentCondition.setLeverId((short) 0);
                mCurrentCondition.setVitality((short) 0);

                String cfcj = mCurrentCondition.getContractID() + "|" + mCurrentCondition.getMarketID() + "|" + mCurrentCondition.getContractName() + "|"
                        + mCurrentCondition.getFilterPeriod() + "|"
                        + mCurrentCondition.getZDF() + "|"
                        + mCurrentCondition.getLeverId() + "|"
                        + mCurrentCondition.getVitality();

                PbPreferenceEngine.getInstance().saveString(
                        PbGlobalData.getInstance().getAppPreferenceName(),
                        "hq_qhqq_query_condition", cfcj);
            }
        } else {
            // Fields are read by 1-based position in the order they are written, so 1 is the code,
            // 2 is the market id and 3 is the name.
            String bdName = PbSTD.GetValue(strSaveCondition, 3, '|');
            String bdCode = PbSTD.GetValue(strSaveCondition, 1, '|');
            int bdMarketId = PbSTD.StringToInt(PbSTD.GetValue(strSaveCondition, 2, '|'));

            // A stored string with an empty name is treated like no saved condition and replaced
            // with the defaults.
            if (TextUtils.isEmpty(bdName)) {
                processQHQQBiaoDiListCodeInfo(0, "", "");
                if (mNameBiaoDiCodeInfoList != null && mNameBiaoDiCodeInfoList.size() > 0) {
                    mCurrentCondition.setContractID(mNameBiaoDiCodeInfoList.get(0).ContractID);
                    mCurrentCondition.setMarketID(mNameBiaoDiCodeInfoList.get(0).MarketID);

                    mCurrentCondition.setContractName(mNameBiaoDiCodeInfoList.get(0).ContractName);
                    mCurrentCondition.setFilterPeriod((short) 0);
                    mCurrentCondition.setZDF(5f);
                    mCurrentCondition.setLeverId((short) 0);
                    mCurrentCondition.setVitality((short) 0);

                    String cfcj = mCurrentCondition.getContractID() + "|" + mCurrentCondition.getMarketID() + "|" + mCurrentCondition.getContractName() + "|"
                            + mCurrentCondition.getFilterPeriod() + "|"
                            + mCurrentCondition.getZDF() + "|"
                            + mCurrentCondition.getLeverId() + "|"
                            + mCurrentCondition.getVitality();

                    PbPreferenceEngine.getInstance().saveString(
                            PbGlobalData.getInstance().getAppPreferenceName(),
                            "hq_qhqq_query_condition", cfcj);
                }
            } else if (bdName.equalsIgnoreCase(getContext().getResources().getString(R.string.IDS_QuanBuBiaoDi))) {
                processQHQQBiaoDiListCodeInfo(0, "", "");
                if (mNameBiaoDiCodeInfoList != null && mNameBiaoDiCodeInfoList.size() > 0) {
                    mCurrentCondition.setContractID(PbSTD.GetValue(strSaveCondition, 1, '|'));
                    mCurrentCondition.setMarketID((short) PbSTD.StringToInt(PbSTD.GetValue(strSaveCondition, 2, '|')));
                    mCurrentCondition.setContractName(PbSTD.GetValue(strSaveCondition, 3, '|'));
                    mCurrentCondition.setFilterPeriod((short) PbSTD.StringToInt(PbSTD.GetValue(strSaveCondition, 4, '|')));
                    mCurrentCondition.setZDF((PbSTD.StringToValue(PbSTD.GetValue(strSaveCondition, 5, '|'))));
                    mCurrentCondition.setLeverId((short) PbSTD.StringToInt(PbSTD.GetValue(strSaveCondition, 6, '|')));
                    mCurrentCondition.setVitality((short) PbSTD.StringToInt(PbSTD.GetValue(strSaveCondition, 7, '|')));

                    String cfcj = mCurrentCondition.getContractID() + "|" + mCurrentCondition.getMarketID() + "|" + mCurrentCondition.getContractName() + "|"
                            + mCurrentCondition.getFilterPeriod() + "|"
                            + mCurrentCondition.getZDF() + "|"
                            + mCurrentCondition.getLeverId() + "|"
                            + mCurrentCondition.getVitality();

                    PbPreferenceEngine.getInstance().saveString(
                            PbGlobalData.getInstance().getAppPreferenceName(),
                            "hq_qhqq_query_condition", cfcj);
                }
            } else {
                boolean bUpdateKey = false;

                // A named underlying that still exists keeps the saved period, lever and vitality,
                // but takes its ids and name from the first matching entry.
                if (processQHQQBiaoDiListCodeInfo(bdMarketId, bdCode, bdName)) {
                    if (mNameBiaoDiCodeInfoList != null && mNameBiaoDiCodeInfoList.size() > 0) {
                        mCurrentCondition.setContractID(mNameBiaoDiCodeInfoList.get(0).ContractID);
                        mCurrentCondition.setMarketID(mNameBiaoDiCodeInfoList.get(0).MarketID);

                        mCurrentCondition.setContractName(mNameBiaoDiCodeInfoList.get(0).ContractName);
                        mCurrentCondition.setFilterPeriod((short) PbSTD.StringToInt(PbSTD.GetValue(strSaveCondition, 4, '|')));

                        float zdfValue = PbSTD.StringToValue(PbSTD.GetValue(strSaveCondition, 5, '|'));

                        // A ZDF strictly between 0 and 1 is treated as a fraction and scaled to a
                        // percentage; for example, 0.05 becomes 5.0, and the string is marked for
                        // rewriting.
                        if(zdfValue > 0 && zdfValue < 1) {
                            zdfValue *= 100;
                            bUpdateKey = true;
                        }

                        mCurrentCondition.setZDF(zdfValue);



                        mCurrentCondition.setLeverId((short) PbSTD.StringToInt(PbSTD.GetValue(strSaveCondition, 6, '|')));
                        mCurrentCondition.setVitality((short) PbSTD.StringToInt(PbSTD.GetValue(strSaveCondition, 7, '|')));

                        // The string is rewritten only if the matched code, name or market differs
                        // from what was stored, or if ZDF was rescaled, so an unchanged condition
                        // causes no preference write.
                        if(!bdCode.equalsIgnoreCase(mNameBiaoDiCodeInfoList.get(0).ContractID) ||
                                !bdName.equalsIgnoreCase(mNameBiaoDiCodeInfoList.get(0).ContractName) ||
                                bdMarketId != mNameBiaoDiCodeInfoList.get(0).MarketID ||
                                bUpdateKey) {

                            String cfcj = mCurrentCondition.getContractID() + "|" + mCurrentCondition.getMarketID() + "|" + mCurrentCondition.getContractName() + "|"
                                    + mCurrentCondition.getFilterPeriod() + "|"
                                    + mCurrentCondition.getZDF() + "|"
                                    + mCurrentCondition.getLeverId() + "|"
                                    + mCurrentCondition.getVitality();

                            PbPreferenceEngine.getInstance().saveString(
                                    PbGlobalData.getInstance().getAppPreferenceName(),
                                    "hq_qhqq_query_condition", cfcj);
                        }
                    }
                } else {
                    // A named underlying that no longer exists falls back to the all-underlyings
                    // entry with default settings, and those are persisted.
                    if (mNameBiaoDiCodeInfoList != null && mNameBiaoDiCodeInfoList.size() > 0) {
                        mCurrentCondition.setContractID(mNameBiaoDiCodeInfoList.get(0).ContractID);
                        mCurrentCondition.setMarketID(mNameBiaoDiCodeInfoList.get(0).MarketID);

                        mCurrentCondition.setContractName(mNameBiaoDiCodeInfoList.get(0).ContractName);
                        mCurrentCondition.setFilterPeriod((short) 0);
                        mCurrentCondition.setZDF(5f);
                        mCurrentCondition.setLeverId((short) 0);
                        mCurrentCondition.setVitality((short) 0);

                        String cfcj = mCurrentCondition.getContractID() + "|" + mCurrentCondition.getMarketID() + "|" + mCurrentCondition.getContractName() + "|"
                                + mCurrentCondition.getFilterPeriod() + "|"
                                + mCurrentCondition.getZDF() + "|"
                                + mCurrentCondition.getLeverId() + "|"
                                + mCurrentCondition.getVitality();

                        PbPreferenceEngine.getInstance().saveString(
                                PbGlobalData.getInstance().getAppPreferenceName(),
                                "hq_qhqq_query_condition", cfcj);
                    }
                }


            }
        }
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        int eventID  = v.getId();
        // The update button opens the filter settings screen for a result.
        if(eventID == R.id.btn_update){
            intent.setClass(getActivity(), PbNewQQSaiXuanSettingActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on the result code rather than the request code: a result equal to
        // REQUEST_CODE rereads the condition and reloads through onVisible.
        switch(resultCode){
            case  REQUEST_CODE:
                onVisible();
                break;
            default:
                break;
        }
    }

    /**
     * Redraws only the rows that show the last long-pressed contract, scanning from mStartIndex to
     * mEndIndex.
     */
    private void selfColorSingleLineRefresh() {
        if (mCurrentSelectOption == null)
            return;

        int startIndex = mStartIndex;
        int endIndex = mEndIndex;
        int firstVisibleIndex = mListView.getFirstVisiblePosition();
        int lastVisibleIndex = mListView.getLastVisiblePosition();
        // 作为第一行的出现时，要特别对待
        int headerCount = mListView.getHeaderViewsCount();
        // With header views present, the offset becomes 1 once the list has scrolled past position
        // 0 and otherwise stays at the actual header count. Without headers, the range is widened
        // to cover the visible positions.
        if (headerCount > 0) {
            if (firstVisibleIndex != 0) {
                headerCount = 1;
            }
        } else {
            startIndex = Math.min(firstVisibleIndex, startIndex);
            endIndex = Math.max(lastVisibleIndex, endIndex);
        }

        // 计算偏移量时，不进行判断，可能出现空行时，显示为空
        for (int i = startIndex ; i < mFilterHeYueList.size() && i < endIndex; i++) {
            PbStockRecord stockRecord = mFilterHeYueList.get(i);
            if (stockRecord == null)
                continue;
            if (mCurrentSelectOption.ContractID.equalsIgnoreCase(stockRecord.ContractID)
                    && mCurrentSelectOption.MarketID == stockRecord.MarketID) {
                // Converts the data index into a child index, clamped at 0. Example: i 7, offset 1
                // and first visible 5 give child 3.
                int itemIndex = i + headerCount - firstVisibleIndex;
                if (itemIndex < 0)
                    itemIndex = 0;
                View view = mListView.getChildAt(itemIndex);
                mListAdapter.getView(i, view, mListView);
            }
        }
    }
}
