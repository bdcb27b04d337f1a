/*
 * Shows the trade log one day at a time in a RecyclerView: the list of days is fetched once from
 * PbLogWriter, and each day's records are loaded on demand. mModels holds the days and mIndex
 * points at the one being shown or loaded. findLogDay moves mIndex by date, and getLogOfDay loads
 * the day at mIndex, either from the cached entry or asynchronously through the writer, then hands
 * it to the adapter. Pull-to-refresh appends the following day, pull-up appends the preceding one,
 * and the calendar popup replaces the list with a chosen day. isLoadData blocks overlapping loads
 * until showLogListOfDay clears it.
 */
package com.galrero.pbmobile.trade;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbkit.tradelog.PbLogDay;
import com.galrero.pbkit.tradelog.PbLogWriter;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.CalendarView.PbCalendarWindow;
import com.galrero.pbmobile.customui.PbDefaultUIHandler;
import com.galrero.pbmobile.customui.PbImageView;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.pbmobile.trade.conditionalorder.PbTradeLogAdapter;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;
import java.util.List;

public class PbTradeLogDetailActivity extends PbBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Poll interval in milliseconds for queryRunnable.
     */
    final int QUERY_TIME = 5000;
    private RecyclerView mLogRecordRecycler;
    private PbTradeLogAdapter mLogRecordAdapter;
    private PbTextView mDate;
    private PbImageView mDateSelector;
    private List<PbLogDay> mModels;
    /**
     * Position in mModels of the day being shown or loaded; hasCurrent, hasLast and hasNext check
     * it before it is used.
     */
    private int mIndex;
    boolean queryUpdate;
    /**
     * Last record time seen for today's log; queryRunnable treats any other writer update time as
     * new records.
     */
    String todayRecordTime;
    /**
     * Reschedules itself after every run, so it keeps polling until onDestroy clears the handler.
     * A null update time also counts as new and triggers a silent reload.
     */
    Runnable queryRunnable = new Runnable() {
        @Override
        public void run() {
            String updateTime = PbLogWriter.getInstance().getUpdateTime();
            if (updateTime != null && updateTime.equals(todayRecordTime)) {
                PbLog.d(PbLogWriter.TAG, " --- no new record---:");
            } else {
                PbLog.d(PbLogWriter.TAG, " --- get new record---:");
                unActiveRefresh();
            }
            mBaseHandler.postDelayed(queryRunnable, QUERY_TIME);
        }
    };
    LinearLayoutManager layoutManager;
    int lastVisibleItem;
    int firstVisibleItem;
    PbSwipeRefresh swipeRefreshLayout;
    /**
     * isLoadData is true while a day load is pending and gates scroll and pull-up loads; active
     * decides whether the refresh spinner mirrors that state and whether the end-of-list toast may
     * appear.
     */
    boolean isLoadData, active;
    PbCalendarWindow calendarWindow;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // Order matters: initData creates mBaseHandler, which queryRunnable posts to, and initView
        // must build the adapter and the date label before getAllLogs delivers days into them.
        setContentView(R.layout.pb_my_trade_log_activity);
        initData();
        initView();
        getAllLogs();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending queryRunnable so it no longer reposts itself after the activity is
        // gone.
        mBaseHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initData() {
        initPage();
        if (queryUpdate) {
            // Polling only starts when queryUpdate is set.
            mBaseHandler.postDelayed(queryRunnable, QUERY_TIME);
        }
    }

    private void getAllLogs() {
        PbLog.d(PbLogWriter.TAG," --- getAllLogs ---:");
        PbLogWriter.getInstance().getAllLocalLogFiles(false,new PbLogWriter.LogFutureInterface() {
            @Override
            public void onGetAllLocalLogs(ArrayList<PbLogDay> models) {
                // Models are applied on the UI thread because the adapter and views are touched
                // from here on.
                runOnUiThread(() -> {
                    PbLog.d(PbLogWriter.TAG," --- onGetAllLocalLogs ---:" + Thread.currentThread().getName());
                    onNewModels(models);
                });
            }

            @Override
            public void onGetLogOfDay(PbLogDay model) {

            }
        });
    }

    private void onNewModels(ArrayList<PbLogDay> models) {
        if (models == null || models.size() == 0) {// 账号未登录或者没有日志
            PbLog.d(PbLogWriter.TAG," --- onGetAllLocalLogs ---: empty");
            PbToastUtils.showToast("账号未登录或者没有日志！");
        } else {
            PbLog.d(PbLogWriter.TAG," --- onGetAllLocalLogs ---:");
            for (PbLogDay d : models) {
                PbLog.d(PbLogWriter.TAG," date:" + d.date);
            }
        }
        // The list is refilled in place, so the adapter and calendar callbacks, which read mModels
        // on each call, see the new days.
        if (mModels == null) mModels = new ArrayList<>();
        mModels.clear();
        if (models != null) mModels.addAll(models);
        // Starts at the last entry, e.g. five days give mIndex 4; with no days mIndex keeps its
        // old value and the load below stops at hasCurrent.
        if (mModels.size() > 0) {
            mIndex = mModels.size() - 1;
        }
        updateLog();
    }

    private PbLogDay getLogOfDay(boolean append, boolean isNext) {
        PbLog.d(PbLogWriter.TAG," --- getLogOfDay ---:");
        if (!hasCurrent()) {
            setLoadDataStatus(false);
            return null;
        }
        PbLogDay logDay = mModels.get(mIndex);
        // Past days that already hold records are served from memory; today's log is always reread
        // because it may have gained records.
        if (logDay.recordList != null && !logDay.recordList.isEmpty() && !logDay.isToday()) {
            showLogListOfDay(logDay, append, isNext);
            PbLog.d(PbLogWriter.TAG," --- getLogOfDay ---: return cached log, do not update from local file");
            return logDay;
        }
        // Captured because mIndex may move before the callback runs.
        final int requestIndex = mIndex;
        PbLogWriter.getInstance().getLogFromDay(logDay.date, new PbLogWriter.LogFutureInterface() {
            @Override
            public void onGetAllLocalLogs(ArrayList<PbLogDay> models) {

            }

            @Override
            public void onGetLogOfDay(PbLogDay model) {
                runOnUiThread(() -> {
                    PbLog.d(PbLogWriter.TAG," --- onGetLogOfDay ---:" + Thread.currentThread().getName());
                    if (model != null) {
                        if (model.isToday()) {
                            todayRecordTime = logDay.getLastRecordTime();
                        }
                        PbLog.d(PbLogWriter.TAG," --- onGetLogOfDay ---:" + model.date + " updateTime:" + todayRecordTime);
                    } else {
                        PbLog.d(PbLogWriter.TAG," --- onGetLogOfDay ---:empty");
                    }
                    // The loaded day replaces the cached entry, so the next visit hits the cache
                    // above. A null model, or an entry that has moved meanwhile, is not stored.
                    if (model != null && requestIndex < mModels.size() && mModels.get(requestIndex) == logDay) {
                        mModels.set(requestIndex, model);
                    }
                    showLogListOfDay(model, append, isNext);
                });
            }
        });
        // Returns the entry being requested, not the loaded one, which arrives later through the
        // callback.
        return logDay;
    }

    private void initPage() {
        // Creates the handler that queryRunnable posts to, so it must run before polling is
        // scheduled.
        mBaseHandler = new PbDefaultUIHandler();
        mPagerId = 802030;
        mOwner = mPagerId;
        mReceiver = mPagerId;
    }

    private void initView() {
        processTitle(view -> finish(), getString(R.string.IDS_TradeLogRecord));
        mLogRecordRecycler = findViewById(R.id.pb_my_trade_log_recyclerview);
        mDate = findViewById(R.id.pb_my_log_date);
        mDateSelector = findViewById(R.id.pb_my_log_date_selector);
        swipeRefreshLayout = findViewById(R.id.refreshing_container);
        swipeRefreshLayout.setOnRefreshListener(this);

        mDateSelector.setOnClickListener(view -> { // 点开日历选择
            showCalendarPopWindow();
        });

        mLogRecordAdapter = new PbTradeLogAdapter(this, new PbTradeLogAdapter.LoadMessageInterface() {
            @Override
            public String getLastDate() {
                // These adapter hooks read mModels live; with no days, both return an empty
                // string.
                if (mModels != null && mModels.size() > 0) {
                    return mModels.get(mModels.size() - 1).date;
                } else return "";
            }

            @Override
            public String getFirstDate() {
                if (mModels != null && mModels.size() > 0) {
                    return mModels.get(0).date;
                } else return "";
            }

            @Override
            public boolean isLoading() {
                return isLoadData;
            }
        });
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLogRecordRecycler.setLayoutManager(layoutManager);
        mLogRecordRecycler.setAdapter(mLogRecordAdapter);
        // Seeds the cached positions; onScrolled keeps them current for isScrollToBottom.
        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        mLogRecordRecycler.addOnScrollListener(getNewScrollListener());

        swipeRefreshLayout.setColorSchemeColors(PbThemeManager.getInstance().getColorById("c_1_1"));
        swipeRefreshLayout.setOnLoadListener(new PbSwipeRefresh.OnLoadListener() {
            @Override
            public void onLoad() {
                // Ignored while another day is loading, so at most one pull-up load runs at a
                // time.
                if (isLoadData) return;
                onUpLoad();
            }

            @Override
            public boolean isBottom() {
                return isScrollToBottom();
            }
        });
    }

    /**
     * Counts as top when any row is laid out and the first visible position is 3 or less, e.g.
     * first visible 2 gives true and 4 gives false.
     */
    private boolean isScrollToTop() {
        boolean isTop = false;
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        if (visibleItemCount > 0) {
            if (firstVisibleItem <= 3) {
                isTop = true;
            }
        }
        return isTop;
    }

    /**
     * Uses the positions cached by onScrolled; e.g. 20 items with last visible position 19 is the
     * bottom.
     */
    private boolean isScrollToBottom() {
        boolean isBottom = false;
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        if (visibleItemCount > 0) {
            if (lastVisibleItem == totalItemCount - 1) {
                isBottom = true;
            }
        }
        return isBottom;
    }

    private RecyclerView.OnScrollListener getNewScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // Scrolling moves the current day to match the visible records only when the list
                // overflows the screen.
                if (!isLoadData && totalItemCount > visibleItemCount) {
                    updateIndex(null);
                }
                // Scrolling can also start a pull-up load when the swipe layout reports that it
                // can load.
                if (swipeRefreshLayout.canLoad() && !isLoadData) {
                    onUpLoad();
                }
            }
        };
    }

    private void updateIndex(String newDate) {// 根据当前显示的日志定位当前日期
        // Without a date, takes the date from the records currently on screen.
        if (TextUtils.isEmpty(newDate)) {
            newDate = mLogRecordAdapter.getVisibleRecordDate(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition(), 1);
        }
        PbLog.d(PbLogWriter.TAG, " --- updateIndex ---:  new date:" + newDate);
        // Skips the scan and the label update when the date matches the last day found.
        if (lastFindDay != null && lastFindDay.equals(newDate)) {
            PbLog.d(PbLogWriter.TAG, " --- updateIndex ---:  same day with last find day" + lastFindDay);
            return;
        }
        findLogDay(newDate);
    }

    // 定时查询到新记录时的刷新，不显示刷新状态
    private void unActiveRefresh() {
        // Refreshes from the top day without a spinner or an end-of-list toast, since polling
        // drives it, not the user.
        active = false;
        findLogDay(mLogRecordAdapter.getFirstRecordDate()); // 按照当前顶部数据加载
        loadNext();
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Anchors mIndex to the day at the top of the list, then appends the day after it.
        active = true;
        findLogDay(mLogRecordAdapter.getFirstRecordDate()); // 下拉刷新的时候按照当前顶部数据加载。
        loadNext();
    }

    private void onUpLoad() {
        // Anchors on the day at the bottom of the list and appends the day before it.
        active = true;
        findLogDay(mLogRecordAdapter.getLastRecordDate()); // 按照最后日期加载前一天
        loadPrevious();
    }


    private void loadNext() {// 加载下一天数据
        PbLog.d(PbLogWriter.TAG, " --- loadNext ---: ");
        setLoadDataStatus(true);
        if (mModels == null) {
            setLoadDataStatus(false);
            return;
        }
        // At the last entry the index stays and that same day is appended again; e.g. with five
        // days, mIndex 4 stays at 4 and mIndex 2 moves to 3.
        if (mIndex == mModels.size() - 1) { // 当前已经是最后
            mIndex = mModels.size() - 1;
        } else if (mIndex + 1 < mModels.size()) {
            mIndex++;// 获取下一天的有效值
        }
        appendLog(true);
    }

    private void loadPrevious() {// 上拉加载前一天数据
        PbLog.d(PbLogWriter.TAG, " --- loadPrevious ---: ");
        setLoadDataStatus(true);
        // With no earlier day the load ends here and the list is redrawn without new data.
        if (!hasLast()) {
            setLoadDataStatus(false);
            mLogRecordAdapter.notifyDataSetChanged();
            return;
        }
        if (mIndex - 1 >= 0) {
            mIndex--;// 获取上一个天的有效值
            appendLog(false);
        }
    }

    public void setLoadDataStatus(boolean loadData) {// 数据加载状态设置
        isLoadData = loadData;
        // The spinner is driven only for user-started loads; polling loads change isLoadData
        // alone.
        if (active) {
            swipeRefreshLayout.setRefreshing(loadData);
        }
    }

    private void showCalendarPopWindow() {
        if (!hasCurrent()) {
            PbToastUtils.showToast("账号未登录或者没有日志！");
            return;
        }
        // Built once; its callbacks read mModels and mIndex on each call, so later changes still
        // show.
        if(calendarWindow == null) {
            calendarWindow = new PbCalendarWindow(this, new PbCalendarWindow.DaySelection() {
                @Override
                public ArrayList<String> getAllDays() {
                    return getAllDayList();
                }

                @Override
                public String getCheckDay() {
                    return getCurrentDayString();
                }

                @Override
                public void onDaySelected(String date) {
                    selectDay(date);
                }
            });

            calendarWindow.setOutsideTouchable(true);
        }
        calendarWindow.showAtLocation(getParentView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Returns dates in mModels order; showCalendarPopWindow ensures through hasCurrent that
     * mModels is non-null before this runs.
     */
    private ArrayList<String> getAllDayList() {
        ArrayList<String> allDays = new ArrayList<>();
        for (PbLogDay logDay : mModels) {
            allDays.add(logDay.date);
        }
        return allDays;
    }

    private String getCurrentDayString() {
        if (hasCurrent()) return mModels.get(mIndex).date;
        return "";
    }

    private View getParentView() {
        return findViewById(R.id.pb_log_activity_rl);
    }




    private void selectDay(String date) {
        // findLogDay moves mIndex to the chosen date, then updateLog replaces the list with that
        // day and scrolls to the top; an unknown date leaves the list as it is.
        PbLogDay logDay = findLogDay(date);
        if (logDay == null) {
            PbToastUtils.showToast("找不到当天日志" + ":" + date);
        } else {
            updateLog();
        }
    }

    /**
     * Date last matched by findLogDay; updateIndex uses it to skip repeat lookups.
     */
    private String lastFindDay = ""; // 上次定位的日期
    /**
     * Scans linearly for the first entry with that date; on a match it sets mIndex, the date label
     * and lastFindDay, otherwise nothing changes and it returns null.
     */
    private PbLogDay findLogDay(String date) {
        PbLog.d(PbLogWriter.TAG, " --- findLogDay ---: " + date);
        PbLogDay logDay = null;
        if (mModels != null) {
            for (int i = 0; i < mModels.size(); i++) {
                logDay = mModels.get(i);
                if (logDay != null && logDay.date.equals(date)) {
                    mIndex = i;
                    mDate.setText(getLogChineseDate(logDay));
                    lastFindDay = date;
                    PbLog.d(PbLogWriter.TAG, " index change:" + mIndex + " logDay:" + logDay.date);
                    return logDay;
                }
            }
        }
        return null;
    }

    private void updateLog() {
        PbLog.d(PbLogWriter.TAG, " --- updateDateLog ---:");
        // Replaces the shown list with the day at mIndex.
        getLogOfDay(false, false);
    }

    private void appendLog(boolean next) {
        PbLog.d(PbLogWriter.TAG, " --- appendLog ---: next:" + next);
        // Adds the day at mIndex to the shown records; next tells the adapter which side to add it
        // on.
        getLogOfDay(true, next);
    }

    private void showLogListOfDay(PbLogDay logDay, boolean append, boolean isNext) {
        // Clears the loading state first, so both cached and asynchronous loads release isLoadData
        // here.
        setLoadDataStatus(false);
        // 需要设置数据
        if (append) {
            PbLog.d(PbLogWriter.TAG, " ---showLogListOfDay append log ---: next:" + isNext);
            mLogRecordAdapter.appendData(logDay, isNext);
        } else {
            PbLog.d(PbLogWriter.TAG, " ---showLogListOfDay set log ---:");
            mLogRecordAdapter.updateData(logDay);
            // A replaced list starts from its first record.
            mLogRecordRecycler.scrollToPosition(0);
        }
        // 已经没有下一天时提示
        if (append && isNext && active && !hasNext()) {
            PbToastUtils.showToast("没有更多内容了！");
        }
        // Realigns mIndex and the date label with the shown day; for a null day the date is taken
        // from the screen.
        updateIndex(logDay != null ? logDay.date : null);
    }

    private void createTestLogFile(PbLogDay fromDay, String toLocalDateString) {// 方便创建一个文件
        // The date is changed on the clone, so fromDay keeps its own date; the copy is then saved
        // through the writer.
        PbLogDay day = (PbLogDay) fromDay.clone();
        day.date = toLocalDateString;
        PbLogWriter.getInstance().saveDayFile(day);
    }

    private String getLogChineseDate(PbLogDay logDay) {
        if (logDay == null) {
            return "";
        }
        String dateInfo = logDay.getChineseDate();// 中文
        // Today's date gets a today marker and any other day gets its weekday; a null day gives an
        // empty string.
        if (dateInfo.equals(PbLogDay.getTodayChinese())) {// 与当前日期比较
            dateInfo += "   今日";
        } else {
            dateInfo += "   " + logDay.getWeek();
        }
        return dateInfo;
    }

    private boolean hasCurrent() {
        if (mModels == null || mModels.isEmpty() || mIndex < 0 || mIndex >= mModels.size())
            return false;
        return true;
    }

    /**
     * True when an entry exists before mIndex; e.g. mIndex 0 gives false, and mIndex 2 of 3 gives
     * true.
     */
    private boolean hasLast() {
        if (mModels == null || mModels.isEmpty() || mIndex - 1 < 0 || mIndex - 1 >= mModels.size())
            return false;
        return true;
    }

    private boolean hasNext() {
        // True when an entry exists after mIndex; e.g. with 3 days, mIndex 2 gives false.
        if (mModels == null || mModels.isEmpty() || mIndex + 1 < 0 || mIndex + 1 >= mModels.size())
            return false;
        return true;
    }


    // 测试代码
    private void forTestOnly(PbLogDay lastDay) {
    }

}
