/*
 * Shows a one-day historical intraday trend picked from a list of trading days, with previous,
 * next and close buttons. The caller supplies the day list and start index through setDays, and
 * showWindow inflates the layout once. Each day change goes through requestHistoryTrends, which
 * passes the date to the HistoryRequest, shows the date and tells the IPTrendHistoryEvent
 * follower. Loading is tracked by isLoading and a Handler: startLoading schedules a delayed
 * loading hint and a 10-second timeout, and updateHistoryView or updateEmptyHistoryView ends the
 * wait. The nested chart subclass reads currentIndex to pick its base price, so that field is
 * shared between the window and the drawing code.
 */
package com.galrero.pbmobile.customui.render.trendview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.render.IPTrendHistoryEvent;
import com.galrero.pbmobile.customui.render.PbFFConstants;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbFFTrendHistory extends LinearLayout {

    /**
     * Position in trendDates of the day on screen. The chart's getLastBase and the timeout
     * runnable also read it, the latter to ignore requests that are no longer current.
     */
    int currentIndex;
    /**
     * Day values handed to PbViewTools.getDayTime and to the request listener; setDays stores the
     * caller's list reference as is.
     */
    ArrayList<Integer> trendDates;
    HistoryRequest requestListener;
    IPTrendHistoryEvent follower;
    PbFFTrendFrameForHistory historyFrame;
    TextView pb_trend_history_date_tv;
    /**
     * Created lazily by startLoading on the thread that first calls it; closeWindow and
     * onDetachedFromWindow clear all of its pending posts.
     */
    Handler handler;
    TextView trend_history_loading;
    /**
     * Timeout for the latest load only; startLoading removes the previous one before posting a new
     * one.
     */
    DelayRunnable delayRunnable;
    //完成窗口加载标志,防止重复加载ui
    private boolean inflated;

    /**
     * True from startLoading until data or the empty state is shown; both delayed runnables check
     * it so they do nothing once loading has finished.
     */
    boolean isLoading;
    TextView preDay,nextDay;

    public PbFFTrendHistory(Context context) {
        super(context);
    }

    public PbFFTrendHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the layout, puts the history chart into trend_history_frame and wires the three
     * buttons. The inflated flag makes repeat calls from showWindow return early, so the chart is
     * not added twice.
     */
    private void initView(Context context){
        if (inflated){
            return;
        }
        //填充Layout到VIEW
        View.inflate(context, R.layout.pb_qh_detail_trend_history, this);
        inflated = true;

        FrameLayout frame = (FrameLayout) findViewById(R.id.trend_history_frame);
        historyFrame = new PbFFTrendFrameForHistory(context, null);
        historyFrame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frame.addView(historyFrame);

        pb_trend_history_date_tv = (TextView) findViewById(R.id.pb_trend_history_date_tv);
        trend_history_loading = (TextView) findViewById(R.id.trend_history_loading);

        preDay = findViewById(R.id.trend_history_preday);
        preDay.setOnClickListener((view)->{
            requestPreDay();
        });
        nextDay = findViewById(R.id.trend_history_nextday);
        nextDay.setOnClickListener((view)->{
            requestNextDay();
        });
        findViewById(R.id.trend_history_close).setOnClickListener((view)->{
            closeWindow();
        });
    }

    /**
     * Only stores the list and index; nothing is requested or redrawn until requestHistoryTrends
     * or a day button is used.
     */
    public void setDays(ArrayList<Integer> days, int currentIndex) {
        this.trendDates = days;
        this.currentIndex = currentIndex;
    }


    /**
     * An out-of-range index is ignored and leaves currentIndex unchanged, which is how the day
     * buttons detect the ends of the list. For a valid index the steps run in this order: store
     * the index, ask the listener for that date, show the formatted date, then let the follower
     * move to the same index.
     */
    public void requestHistoryTrends(int index){
        if (trendDates == null || trendDates.size() == 0) {
            pb_trend_history_date_tv.setText("--");
            return;
        }

        if (index >= 0 && index < trendDates.size()) {
            this.currentIndex = index;
            if (requestListener != null){
                requestListener.requestTrendOfSomeday(trendDates.get(index));
            }

            String historyTime = PbViewTools.getDayTime(trendDates.get(index));
            pb_trend_history_date_tv.setText(historyTime);

            if (this.follower != null){
                follower.moveToIndex(currentIndex);
            }
        }
    }

    /**
     * At index 0 the call with -1 is a no-op, so currentIndex stays 0, the toast shows and the
     * button is greyed out. The toast also shows when the user arrives at day 0, for example
     * moving from 1 to 0. Going back always re-enables next.
     */
    public int requestPreDay(){
        requestHistoryTrends(currentIndex - 1);

        if (currentIndex == 0){
            Toast.makeText(getContext(), " 当前日期是最前一天", Toast.LENGTH_SHORT).show();
            setSelectable(preDay,false);
        }else {
            setSelectable(preDay,true);
        }

        setSelectable(nextDay,true);

        return currentIndex;
    }

    /**
     * Mirror of requestPreDay. With 5 days and currentIndex 4, index 5 is rejected and
     * currentIndex stays at 4, which equals size - 1, so next is disabled. Previous is always
     * re-enabled.
     */
    public int requestNextDay(){
        requestHistoryTrends(currentIndex + 1);
        if (currentIndex == trendDates.size() - 1 ){
            Toast.makeText(getContext(), " 当前日期是最后一天", Toast.LENGTH_SHORT).show();
            setSelectable(nextDay,false);
        }else {
            setSelectable(nextDay,true);
        }
        setSelectable(preDay,true);


        return currentIndex;
    }

    /**
     * Switches clickability and the theme colour between c_21_1 when enabled and c_21_2 when
     * disabled; a null view, as before inflation, is skipped.
     */
    private void setSelectable(TextView textView,boolean isClickable){
        if (textView == null){
            return;
        }
        textView.setClickable(isClickable);
        String colorName = isClickable ? "c_21_1" : "c_21_2";
        PbThemeManager.getInstance().setTextColor(textView,colorName);
    }

    /**
     * initView must run before any view field is used; both buttons start enabled every time the
     * window opens.
     */
    public void showWindow(){
        initView(getContext());
        setSelectable(nextDay,true);
        setSelectable(preDay,true);
        setVisibility(VISIBLE);

    }

    /**
     * Resets the buttons for the next opening and notifies the follower. It also drops every
     * pending loading hint and timeout so that none fires on the hidden view.
     */
    public void closeWindow(){
        setSelectable(nextDay,true);
        setSelectable(preDay,true);
        setVisibility(GONE);

        if (follower != null){
            follower.quitHistoryMode();
        }
        if (handler != null){
            //取消1秒的发送loading
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Schedules two checks. After 1 second the loading text replaces the chart if data has still
     * not arrived, so quick responses never flash the hint. After 10 seconds DelayRunnable shows
     * the empty state for the index captured now. The 1-second post is never cancelled here; it
     * relies on isLoading being cleared.
     */
    public void startLoading(){
        isLoading = true;
        if (handler == null){
            handler = new Handler();
        }

        //去除1秒,1秒内显示图表,不显示loading
        Runnable showRunnable = ()->{
            if (isLoading){
                trend_history_loading.setVisibility(VISIBLE);
                trend_history_loading.setText("正在加载...");
                historyFrame.setVisibility(GONE);
            }
        };
        handler.postDelayed(showRunnable, 1 * 1000);


        // Removing the earlier load's timeout means only the latest index can switch the view to
        // the empty state.
        if (delayRunnable != null){
            handler.removeCallbacks(delayRunnable);
        }
        delayRunnable = new DelayRunnable(currentIndex);

        PbLog.d("HISTORY_DELAY"," create runnable:  index:" + currentIndex);
        handler.postDelayed(delayRunnable, 10 * 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops posted runnables from touching the views after the window is detached.
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Shows and redraws the chart and takes the date label from the chart's trade day, not from
     * trendDates. The timeout is cancelled only if it belongs to the current index; a stale one
     * stays posted, but its own index check makes it do nothing.
     */
    public void updateHistoryView(){
        isLoading = false;
        trend_history_loading.setVisibility(INVISIBLE);
        historyFrame.setVisibility(VISIBLE);

        historyFrame.updateAllView();
        pb_trend_history_date_tv.setText(getTradeDate());

        if (delayRunnable != null && handler != null && delayRunnable.requestIndex == currentIndex) {
            PbLog.d("HISTORY_DELAY"," remove runnable:  index:" + currentIndex);
            handler.removeCallbacks(delayRunnable);
        }
    }

    /**
     * Reuses the loading text view to say that no data was returned, and hides the chart.
     */
    public void updateEmptyHistoryView(){
        isLoading = false;
        trend_history_loading.setVisibility(VISIBLE);
        trend_history_loading.setText("请求不到数据");
        historyFrame.setVisibility(GONE);
    }


    /**
     * The chart reads its records from this data source when updateHistoryView calls
     * updateAllView.
     */
    public void setTrendData(IPTrendData data){
        this.historyFrame.setIpTrendData(data);
    }


    public void setHistoryRequestImpl(HistoryRequest requestImpl){
        this.requestListener = requestImpl;
    }


    public void setFollower(IPTrendHistoryEvent follower) {
        this.follower = follower;
    }

    String getTradeDate(){
        return historyFrame.getTradeDay();
    }

    /**
     * Called with the trendDates value each time a valid day is selected.
     */
    public interface HistoryRequest {
        public void requestTrendOfSomeday(int date);
    }

    /**
     * Remembers the day index it was created for. It shows the empty state only if loading is
     * still in progress and the user has not moved to another day in the meantime.
     */
    class DelayRunnable implements Runnable{
        int requestIndex;
        public DelayRunnable(int requestIndex){
            this.requestIndex = requestIndex;
        }

        @Override
        public void run() {
            PbLog.d("HISTORY_DELAY"," requestindex:" + requestIndex + "  currentIndex:" + currentIndex);
            if (isLoading){
                if (requestIndex == currentIndex){
                    updateEmptyHistoryView();
                }
            }
        }
    }

    /**
     * Chart frame used in history mode: double tap does nothing, popups are not blocked, and the
     * trend view builds its axis labels and time line from the loaded day's records.
     */
    class PbFFTrendFrameForHistory extends PbFFTrendFrame{

        PbFFTrendFrameForHistory(Context context, IPTrendData data) {
            super(context, data);
        }

        @Override
        protected PbFFTrendView createTrendView(Context context) {
            PbFFTrendView view = new PbFFTrendView(context,ipTrendData){

                @Override
                protected void drawYPriceZDF(Canvas canvas) {
                    PbStockRecord currStockRecord = ipData.getStockRecord();
                    if (currStockRecord == null) {
                        return;
                    }

                    int lastBase = getLastBase();

                    mPaint.setTextSize(mFontSize);
                    mPaint.setAntiAlias(true);
                    mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    mPaint.setPathEffect(null);
                    mPaint.setShader(null);

                    mPaint.setTextAlign(Paint.Align.LEFT);
                    mPaint.setStrokeWidth(strokeWidthText);
                    int i;
                    //基准价
                    i = mLineMidY;
                    mPaint.setColor(PbFFConstants.getZDCenterTextColor());
                    PbViewTools.DrawPrice_ZQ(canvas, mLineLeft + 2, i, lastBase, 1, lastBase, currStockRecord.PriceDecimal, currStockRecord.PriceRate, mPaint, false);

                    //上
                    i = (int) (mLineMidY - mLineSpace * 2.0);
                    mPaint.setColor(PbThemeManager.getInstance().getUpColor());
                    PbViewTools.DrawPrice_ZQ(canvas, mLineLeft + 2, i, lastBase + mPriceOffset * 2, 1, lastBase, currStockRecord.PriceDecimal, currStockRecord.PriceRate, mPaint, false);

                    //下
                    i = (int) (mLineMidY + mLineSpace * 2.0 - mFontH);
                    mPaint.setColor(PbThemeManager.getInstance().getDownColor());
                    PbViewTools.DrawPrice_ZQ(canvas, mLineLeft + 2, i, lastBase - mPriceOffset * 2, 1, lastBase, currStockRecord.PriceDecimal, currStockRecord.PriceRate, mPaint, false);

                    //涨跌幅
                    int centerZDF = 0;
                    mPaint.setTextSize(mFontSize);

                    i = mLineMidY;
                    mPaint.setColor(PbFFConstants.getZDCenterTextColor());
                    PbViewTools.DrawZDF_ZQ(canvas, mLineRight - 2, i, centerZDF, 1, lastBase, true, true, mPaint, false);

                    //上
                    i = (int) (mLineMidY - mLineSpace * 2.0);
                    mPaint.setColor(PbThemeManager.getInstance().getUpColor());
                    PbViewTools.DrawZDF_ZQ(canvas, mLineRight - 2, i, mPriceOffset * 2, 1, lastBase, true, true, mPaint, false);

                    //下
                    i = (int) (mLineMidY - mFontH + mLineSpace * 2.0);
                    mPaint.setColor(PbThemeManager.getInstance().getDownColor());
                    PbViewTools.DrawZDF_ZQ(canvas, mLineRight - 2, i, -mPriceOffset * 2, 1, lastBase, true, true, mPaint, false);
                }


                // Returns null rather than a ceiling pair derived from the record.
                @Override
                protected Pair<Integer, Integer> getInitialCeil(PbStockRecord record) {
                    return null;
                }

                // Base price for the axis labels. When the loaded records reach position
                // currentIndex, the compare price is computed from the record at that position;
                // otherwise the follower supplies the base for that day index.
                @Override
                protected int getLastBase() {
                    PbStockRecord stockRecord = ipData.getStockRecord();
                    ArrayList<PbTrendRecord> trendRecords = ipData.getTrendData();
                    if (trendRecords != null && PbFFTrendHistory.this.currentIndex < trendRecords.size()){
                        return PbViewTools.getCustomZDComparePriceForTrend(stockRecord,
                                trendRecords.get(PbFFTrendHistory.this.currentIndex));
                    }else {
                        return PbFFTrendHistory.this.follower.getTrendLastBase(PbFFTrendHistory.this.currentIndex);
                    }
                }

                @Override
                protected void drawVertialTimeLine(Canvas canvas) {
                    super.drawVertialTimeLine(canvas, false);
                }

                // Non-history days use the base layout. For a history day the axis is split into
                // sections wherever two neighbouring records are not 0 or 1 minute apart; 1439
                // minutes is also accepted as a step. x_time holds each section's first time,
                // start_x_time each section's last time, and eachSectionArr the record positions
                // between section ends.
                @Override
                protected void drawDayTime(Canvas canvas, int timelineColor) {
                    ArrayList<PbTrendRecord> trendRecords = ipData.getTrendData();
                    if (trendRecords == null || trendRecords.size() == 0) {
                        return;
                    }
                    if (!isHistroyDay()){
                        super.drawDayTime(canvas, timelineColor);
                        return;
                    }

                    ArrayList<Integer> xTimeList = new ArrayList<>();
                    ArrayList<Integer> xStartTimeList = new ArrayList<>();
                    ArrayList<Integer> eachSectionList = new ArrayList<>();

                    // The first record always opens the first section.
                    xTimeList.add(trendRecords.get(0).time);

                    for (int i = 1; i < trendRecords.size(); i++) {
                        PbTrendRecord lastTrendRecord = trendRecords.get(i - 1);
                        PbTrendRecord currTrendRecord = trendRecords.get(i);

                        int diffMinutes = PbSTD.getMinutes(lastTrendRecord.time, currTrendRecord.time);
                        // Example: records 0 to 4 are one minute apart and record 5 is not. Record
                        // 5's time starts a new section, lowered by one if it ends in 1 (1331
                        // becomes 1330). Record 4's time and index 4 close the previous section.
                        if (Math.abs(diffMinutes) != 1 && Math.abs(diffMinutes) != 1439 && diffMinutes != 0) {
                            if (currTrendRecord.time % 10 == 1) {
                                xTimeList.add(currTrendRecord.time - 1);
                            } else {
                                xTimeList.add(currTrendRecord.time);
                            }

                            xStartTimeList.add(lastTrendRecord.time);
                            eachSectionList.add(i - 1);
                        }
                        // The last record always closes the final section. With only one record
                        // the loop never runs, which leaves one start time and no section ends.
                        if (i == trendRecords.size() - 1) {
                            xStartTimeList.add(currTrendRecord.time);
                            eachSectionList.add(i);
                        }
                    }
                    // Times are narrowed to short for the base drawDayTime overload.
                    short[] x_time = new short[xTimeList.size()];
                    short[] start_x_time = new short[xStartTimeList.size()];
                    int[] eachSectionArr = new int[eachSectionList.size()];

                    for (int i = 0; i < xTimeList.size(); i++) {
                        x_time[i] = xTimeList.get(i).shortValue();
                    }
                    for (int i = 0; i < xStartTimeList.size(); i++) {
                        start_x_time[i] = xStartTimeList.get(i).shortValue();
                    }
                    // The first entry keeps the raw end index and later entries become
                    // differences; for example, end indices [4, 9, 15] give [4, 5, 6].
                    for (int i = 0; i < eachSectionList.size(); i++) {
                        if (i == 0) {
                            eachSectionArr[i] = eachSectionList.get(i);
                        } else {
                            eachSectionArr[i] = eachSectionList.get(i) - eachSectionList.get(i - 1);
                        }
                    }
                    drawDayTime(canvas, timelineColor, xTimeList.size(), x_time, start_x_time, eachSectionArr);
                }

                @Override
                protected void drawSomethingElse(Canvas canvas) {

                }
            };
            view.setIsShowCcAndWtLine(false);
            return view;
        }

        /**
         * Replaces the base setup: it builds only the trend view, wires its event and wraps it in
         * a vertical LinearLayout.
         */
        @Override
        protected void initView(Context context) {
            mTrendView = createTrendView(context);
            mTrendView.setIPEvent(ipTrendEvent);
            addViewToFrame();
        }

        @Override
        protected void addViewToFrame() {
            verticalLayout = new LinearLayout(getContext());
            verticalLayout.setOrientation(LinearLayout.VERTICAL);
            verticalLayout.addView(mTrendView);
            addView(verticalLayout);
        }

        @Override
        protected void doubleTap() {
        }
        @Override
        protected boolean isBlockPop() {
            return false;
        }

    }
}
