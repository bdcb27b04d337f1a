/*
 * Hosts a candlestick chart view inside a RelativeLayout and turns raw touches into scroll, fling,
 * pinch-zoom and long-press crosshair actions that it forwards to that chart view. The field
 * touch_mode records the gesture in progress. onTouch handles down, pointer and move events first,
 * giving the chart view the first chance at each one, and passes every event it does not consume
 * on to a GestureDetector whose listener handles long press, scroll, fling and taps. The
 * constructor must set isPortrait, then run initData, then initView, because the chart view is
 * built from ipData and ipEvent and the popup window is built from isPortrait. Across orientation
 * switches, the visible candle is saved in a KlineState and restored by relocation on a later
 * updateAllView. A trend-history mode, which only runs when the cycle is 0, follows the long-press
 * crosshair.
 */
package com.galrero.pbmobile.customui.render.klineview;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoDismissDialog;
import com.galrero.pbmobile.customui.PbImageView;
import com.galrero.pbmobile.customui.PbIndexSelectionPanel;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.render.IPMagnifierTouchEvent;
import com.galrero.pbmobile.customui.render.IPPopWindow;
import com.galrero.pbmobile.customui.render.IPStatisticTouchEvent;
import com.galrero.pbmobile.customui.render.IPTouchEvent;
import com.galrero.pbmobile.customui.render.IPTrendHistoryEvent;
import com.galrero.pbmobile.customui.render.PbFFConstants;
import com.galrero.pbmobile.customui.render.PbOnStockChange;
import com.galrero.pbmobile.customui.render.PbSwitchStateInterface;
import com.galrero.pbmobile.customui.render.index.IPAbsIndexData;
import com.galrero.pbmobile.customui.render.line.view.PbLineDrawImpl;
import com.galrero.pbmobile.customui.render.line.view.PbStatisticImpl;
import com.galrero.pbmobile.stockdetail.PbOptionChangeGestureListener;
import com.galrero.pbmobile.stockdetail.strategy.PbGDSignalInterface;
import com.galrero.pbmobile.stockdetail.util.PbLineTradeDataInjector;
import com.galrero.pbmobile.stockdetail.util.PbScrollAnimation;
import com.galrero.pbmobile.stockdetail.util.PbTJDDataInterface;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Registers itself as its own OnTouchListener through setTouchEnable, so touch handling depends on
 * that call made at the end of the constructor.
 */
public class PbFFKLineFrame extends FrameLayout implements
        PbOnThemeChangedListener,
        View.OnTouchListener,
        PbOnStockChange,
        PbSwitchStateInterface {

    public final static String TAG = PbFFKLineFrame.class.getSimpleName();
    DisplayMetrics mScreenSize;

    // -1: none, 1: zoom, 2: long press, 3: scroll
    private int touch_mode;

    /**
     * Chart view that receives every drawing, hit-test and scroll call; it is created in initView,
     * and most public methods use it without a null check.
     */
    PbFFKLineView mKLine;
    /**
     * Optional host callback for loading more data, double taps and the landscape switch; every
     * use checks it for null.
     */
    private PbKLineGestureOperationListener listener;
    /**
     * Created only when showCountOutsideFrame is true; otherwise the chart view draws the
     * countdown itself.
     */
    PbTextView countText;

    protected PbStatisticImpl mStatisticImpl;
    private GestureDetector mGestureDetector;
    /**
     * Set in onScroll from the raw x of the two events (true when the finger moved left) and read
     * by the chart view through ipEvent.
     */
    private boolean mScrollingLeft;
    /**
     * Created on the first fling in scroll mode and reused for later flings; stopAnimation does
     * nothing while it is null.
     */
    PbScrollAnimation anim;
    Handler toastHandler;
    IPKlineData ipData;
    /**
     * Position restored from onSwitchOver; relocation keeps retrying it until applied is set.
     */
    KlineState lastKlineState;
    IPTouchEvent ipEvent;
    IPMagnifierTouchEvent magnifierTouchEvent;
    IPTrendHistoryEvent trendHistoryTouchEvent;
    IPPopWindow popInterface;
    /**
     * Offset between the finger and the stored crosshair point in long-press mode, subtracted from
     * each event by offsetMotion so the crosshair does not jump to the finger.
     */
    float relativeX;
    float relativeY;
    /**
     * Set when a second finger goes down and cleared one second after the pinch ends; while it is
     * true, ACTION_UP skips the chart view and the gesture detector.
     */
    boolean isPintching = false;
    /**
     * When true the countdown goes to countText above the chart; when false the chart view draws
     * it inside its frame.
     */
    boolean showCountOutsideFrame = false;


    /**
     * ipEvent must exist before initView calls createKlineView, which passes it to the chart view;
     * the popup's trend-history action reaches openTrendHistoryWindow through this callback.
     */
    protected void initData(Context context, IPKlineData ipData) {
        this.ipData = ipData;
        mScreenSize = PbViewTools.getScreenSize(getContext());
        this.ipEvent = createDefaultIPEvent();
        mGestureDetector = getGestureDetector(context);
        popInterface = new IPKLinePopWindow(this,isPortrait);
        ((IPKLinePopWindow)popInterface).setOpenTrendHistory(v -> openTrendHistoryWindow());
    }

    /**
     * Needs a non-null current ipData, since equals is called on it; an equal source is ignored,
     * so the chart view is not reset.
     */
    public void switchIPData(IPKlineData newIpData){
        if(this.ipData.equals(newIpData)){
            return;
        }
        this.ipData = newIpData;
        if(mKLine != null){
            mKLine.switchIPData(newIpData);
        }
    }

    /**
     * Gives the chart view live access to the popup state and the last scroll direction; night
     * mode is fixed at 0 here.
     */
    private IPTouchEvent createDefaultIPEvent() {
        return new IPTouchEvent() {
            @Override
            public boolean isPopWindowShown() {
                return isInfoPoped();
            }

            @Override
            public boolean isScrollingLeft() {
                return mScrollingLeft;
            }

            @Override
            public int getNightMode() {
                return 0;
            }
        };
    }

    /**
     * Defaults to the portrait layout, which also adds the landscape switch button.
     */
    public PbFFKLineFrame(Context context,IPKlineData ipData) {
        this(context,ipData,true);
    }

    public void setGestureOperationListener(PbKLineGestureOperationListener listener) {
        this.listener = listener;
    }

    /**
     * The button is created 100 ms after construction, so a call made earlier changes nothing and
     * the button keeps its default landscape-switch handler.
     */
    public void setSwitchButtClickListener(View.OnClickListener clickListener) {
        if (mIb_screenSwitch != null) {
            mIb_screenSwitch.setOnClickListener(clickListener);
        }
    }

    protected RelativeLayout horizontalLayout;
    private PbImageView mIb_screenSwitch;

    boolean isPortrait;

    /**
     * isPortrait must be assigned before initData and initView, which read it to build the popup
     * and choose the chart view class.
     */
    public PbFFKLineFrame(Context context, IPKlineData ipData, boolean isPortrait) {
        super(context);
        this.isPortrait = isPortrait;
        initData(context, ipData);
        initView(context);
        this.setTouchEnable(true);

    }

    /**
     * Takes one of two paths. With showCountOutsideFrame false, the text goes to the chart view,
     * which draws and repaints it. With it true, an empty message hides countText. Otherwise
     * countText is placed at y = frame top margin minus text height, so it sits just above the
     * chart's drawing frame. Its right edge lines up with the frame's right margin: for example, a
     * top margin of 40 and a text height of 16 put it at y = 24.
     */
    public void showCountdown(String msg) {
        if(mKLine != null){
            PbLog.d("COUNTDOWN", " kline frame show count down String:" + msg);
            mKLine.setCountDownText(msg);
            mKLine.setDrawCountDown(!showCountOutsideFrame);
            if(!showCountOutsideFrame){
                mKLine.invalidate();
            }
        }
        if(showCountOutsideFrame && countText != null){
            if(TextUtils.isEmpty(msg)){
                countText.setVisibility(INVISIBLE);
            }else{
                countText.setVisibility(VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) countText.getLayoutParams();
                int y = (int) (mKLine.getDrawFrameTopMargin() -  mKLine.getCountDownTextHeight());
                lp.width = mKLine.getCountDownTextWidth();
                lp.setMargins(0, y, mKLine.getDrawFrameRightMargin(), 0);
                countText.setLayoutParams(lp);
                countText.setText(msg);
            }
        }
    }

    /**
     * 设置右侧抽屉打开或关闭，重新计算主图和副图以及分时图右侧预留空间
     */
    public void onRightViewOpen(boolean opend) {
        // Uses mKLine without a null check, unlike most neighbouring methods.
        mKLine.clearRightMargin(opend);
    }


    public int getCycle(){
        // A value of 0 is the only cycle for which the trend-history methods in this class act.
        return ipData.getCycle();
    }


    public void resetLandSubViewShow(boolean isTrend) {
        if (mKLine != null) {
            mKLine.resetLandSubViewShow(isTrend);
        }
    }

    /**
     * Used only to dim and restore the background while the sub-index popup is shown, and it must
     * be a PbBaseActivity for that cast.
     */
    Activity mActivity;

    public void setActivityContext(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 重置副图数量
     *
     * @param subViewNum 副图数量
     */
    public void resetSubViewNum(int subViewNum) {
        // Accepts 0 up to the configured maximum inclusive; any other value is ignored and the
        // switch button is not moved.
        if (subViewNum > PbFFConstants.getMaxSubViewNum() ||
                subViewNum < 0) {
            return;
        }

        if(mKLine != null) {
            mKLine.resetSubViewNum(subViewNum);
        }

        // setButtonY runs 100 ms later and reads the sub-view positions the chart view reports at
        // that time.
        postDelayed(() -> setButtonY(),100);
    }


    /**
     * 设置是否响应触摸
     */
    public void setTouchEnable(boolean enable) {
        // Without the touch listener, onTouch never runs and no gesture, including long press,
        // reaches this frame.
        if (enable) {
            this.setClickable(true);
            this.setOnTouchListener(this);
        } else {
            this.setClickable(false);
            this.setOnTouchListener(null);
        }
    }

    /**
     * addViewToFrame must run before addCountDownText and addSwitchButton, because both add
     * children to the horizontalLayout it creates; the LinearLayout params set here are replaced
     * there by RelativeLayout params.
     */
    protected void initView(Context context) {
        this.mKLine = createKlineView(context);
        LinearLayout.LayoutParams lp_klineView = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        this.mKLine.setLayoutParams(lp_klineView);
        setNameIndexClickListener();
        addViewToFrame();
        addCountDownText();
        addSwitchButton(horizontalLayout, mKLine.getId());
    }

    protected void setNameIndexClickListener(){
        // Routes a tap on a sub-view's index name to the selection popup for that sub-view.
        mKLine.setSubIndexNameClickListener((h,index, ipIndexData) -> popSubIndexSelectionWindow(h,index, ipIndexData));
    }

    public Rect getSubTitleRect(int index ){
        return mKLine.getSubTitleRect( index);
    }

    public Rect getSubViewRect(int index ){
        return mKLine.getSubViewRect( index);
    }

    protected void addViewToFrame() {
        // default margins (all zero), aligned to parent start
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The fixed id lets the switch button align its end with the chart view through ALIGN_END.
        mKLine.setId(R.id.detail_kline_view_id);
        lp.addRule(RelativeLayout.ALIGN_PARENT_START);
        mKLine.setLayoutParams(lp);
        horizontalLayout = new RelativeLayout(getContext());
        horizontalLayout.addView(mKLine);
        addView(horizontalLayout);
    }

    /**
     * Runs once at most: it does nothing unless countText is shown outside the frame, or if
     * countText already exists. The 40 by 16 dp size is only a starting value, since showCountdown
     * overwrites the width and margins.
     */
    private void addCountDownText() {
        if(!showCountOutsideFrame){
            return;
        }

        if(countText != null){
            return;
        }


        countText = new PbTextView(getContext());
        countText.setTextSize(11);
        countText.setPbTextColor("c_21_1");
        countText.setBgColor("c_24_12");
        RelativeLayout.LayoutParams lp_view = new RelativeLayout.LayoutParams(PbViewTools.dip2px(40),PbViewTools.dip2px(16));
        lp_view.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp_view.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        countText.setGravity(Gravity.CENTER);
        countText.setLayoutParams(lp_view);
        countText.setVisibility(INVISIBLE);
        horizontalLayout.addView(countText);
    }


    /**
     * Skipped in landscape. The button is built 100 ms later, so mIb_screenSwitch stays null until
     * then, and setButtonY and setSwitchButtClickListener do nothing before it exists.
     */
    protected void addSwitchButton(ViewGroup parent, int belowViewId) {

        if (!needSwitchButton()) {
            return;
        }

        postDelayed(()->{
            mIb_screenSwitch = new PbImageView(getContext());
            mIb_screenSwitch.setImageResource("pb_detail_switch_land");
            mIb_screenSwitch.setId(R.id.trend_switch_btn);
            RelativeLayout.LayoutParams lp_button = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int topMargin = PbViewTools.dip2px(getContext(), 2);
            int buttonBound = PbViewTools.dip2px(getContext(), 16);
            // Padding of 16 dp on the left and bottom and 2 dp on the top and right enlarges the
            // touch area beyond the drawable.
            mIb_screenSwitch.setPadding(buttonBound, topMargin, topMargin, buttonBound);

            lp_button.addRule(RelativeLayout.ALIGN_END, belowViewId);
            parent.addView(mIb_screenSwitch, lp_button);
            mIb_screenSwitch.setVisibility(VISIBLE);
            mIb_screenSwitch.setOnClickListener(v -> switchToLandscapeActivity());

            setButtonY();

        },100);
    }

    /**
     * Two cases. With sub views, top = last sub view's top minus the drawable's intrinsic height
     * minus 2 dp, which puts the button just above the last sub view. Without sub views, it is the
     * main chart's bottom minus 100 dp. For example, a last sub view at 600 and a 40 px drawable
     * with a 4 px margin give a top of 556.
     */
    protected void setButtonY() {
        if(mIb_screenSwitch == null){
            return;
        }

        if(mKLine != null){
            int margin = PbViewTools.dip2px(getContext(), 2);
            int buttonBound = PbViewTools.dip2px(getContext(), 100);

            int top;
            if (mKLine.getSubViewSize() > 0) {
                top = mKLine.getLastSubView().top - mIb_screenSwitch.getDrawable().getIntrinsicHeight() - margin;
            } else {
                top = mKLine.getBottomOfMain() - buttonBound;
            }
            PbLog.d("BUTTONTOPY", " set button top:" + top + " get subview size:" + mKLine.getSubViewSize());
            setSwitchButtton(0, top);
        }
    }

    /**
     * Changes the button's existing layout params in place: left margin x, top margin y and a 4 dp
     * right margin.
     */
    private void setSwitchButtton(int x, int y) {
        int margin = PbViewTools.dip2px(getContext(), 4);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIb_screenSwitch.getLayoutParams();
        lp.setMargins(x, y, margin, 0);
    }


    /**
     * 竖屏与横屏使用不同的KLineView
     */
    protected PbFFKLineView createKlineView(Context context) {
        // Landscape uses the PbFFKLineViewForLand subclass, and both receive the same ipData and
        // ipEvent.
        if (isPortrait()) {
            return new PbFFKLineView(context,ipData,ipEvent);
        } else {
            return new PbFFKLineViewForLand(context,ipData,ipEvent);
        }
    }

    protected boolean needSwitchButton() {
        return isPortrait;
    }

    protected boolean isPortrait() {
        return isPortrait;
    }

    @Override
    protected void onDetachedFromWindow() {
        exitLongPressMode();
        super.onDetachedFromWindow();
    }

    public boolean isZoomMode() {
        return touch_mode == 1;
    }

    PopupWindow subIndexPopWindow;

    /**
     * A tap inside the panel closes the popup and makes the chart recompute its index data. The
     * activity background is dimmed to 0.7 alpha while the popup is shown and set back to 1.0 on
     * dismiss. The popup is full width at the panel's total height, anchored to the bottom of the
     * window.
     */
    private void popSubIndexSelectionWindow(int h,int subViewIndex, IPAbsIndexData indexData) {

        PbIndexSelectionPanel selectionPanel = new PbIndexSelectionPanel(getContext(), indexData,isOption(), isPortrait);
        selectionPanel.updateData();
        selectionPanel.setViewOnClickListener(v -> {
            disMissSubIndexPopWindow();
            mKLine.reCalculateIndexData();
        });
        subIndexPopWindow = new PopupWindow(selectionPanel,
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        subIndexPopWindow.setHeight(selectionPanel.getTotalHeight());
        subIndexPopWindow.setFocusable(true);
        if (mActivity != null) {
            ((PbBaseActivity) mActivity).setBackgroundAlpha(0.7f);
        }
        // A transparent background drawable together with outside-touchable lets a tap outside the
        // popup close it.
        subIndexPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        subIndexPopWindow.setOutsideTouchable(true);
        subIndexPopWindow.setOnDismissListener(() -> {
            mKLine.setIndexPopWindowOnDismiss();
            if (mActivity != null) {
                ((PbBaseActivity) mActivity).setBackgroundAlpha(1.0f);
            }
        });
        subIndexPopWindow.setTouchable(true);
        selectionPanel.setSelection(indexData.getIndexPosition());
        subIndexPopWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0);
        mKLine.setIndexPopWindowOnDismiss();
    }

    /**
     * Always true here, and passed to the selection panel as its option flag.
     */
    protected boolean isOption() {
        return true;
    }

    /**
     * Does nothing when the popup was never created or is already closed.
     */
    public void disMissSubIndexPopWindow() {
        if (subIndexPopWindow != null && subIndexPopWindow.isShowing()) {
            subIndexPopWindow.dismiss();
        }
    }


    /**
     * These setters pass the data sources straight to the chart view and rely on mKLine, which the
     * constructor creates.
     */
    public void setInjectorForTJD(PbTJDDataInterface dataInjector) {
        mKLine.setDataInjectorForTJD(dataInjector);
    }

    public void setSignals(PbGDSignalInterface signalData) {
        mKLine.setSignalData(signalData);
    }

    public void setDrawLines(IPDrawingLineData drawLineItems) {
        mKLine.setDrawLineItems(drawLineItems);
    }

    public void setLineTradeSource(PbLineTradeDataInjector lineTradeSource) {
        mKLine.setIpLineTrade(lineTradeSource);
    }


    /**
     * Passed into the chart view's checkDown, checkMove and checkUp calls in onTouch; it may stay
     * null.
     */
    public void setMagnifierTouchEvent(IPMagnifierTouchEvent magnifierTouchEvent) {
        this.magnifierTouchEvent = magnifierTouchEvent;
    }


    /**
     * Without this handler, openTrendHistoryWindow returns early and exitLongPressMode skips
     * quitting history mode.
     */
    public void setTrendHistoryTouchEvent(IPTrendHistoryEvent trendHistoryTouchEvent) {
        this.trendHistoryTouchEvent = trendHistoryTouchEvent;
    }


    /**
     * 刷新视图，信息框弹出时同步更新信息框
     */
    protected void inValidateAllViews() {
        // While the info popup is shown, the chart view refreshes through the popup path instead
        // of a plain invalidate, so the popup content follows the new data.
        if (isInfoPoped()) {
            mKLine.updatePopWindow(this.popInterface);
        } else {
            mKLine.invalidate();
        }
    }

    /**
     * 更新所有View
     */
    public void updateAllView() {
        // relocation runs first so a pending restored position is tried on the current records;
        // then the chart view reloads its data and the popup, if shown, is refreshed.
        relocation();
        mKLine.updateData();
        updatePopWindow();
    }

    /**
     * A saved position is tried on every call until goToKline succeeds. For example, if 300
     * records were saved and 200 are loaded, more are requested, and if goToKline still fails,
     * applied stays false and the next updateAllView tries again.
     */
    private void relocation() {
        if(lastKlineState != null && !lastKlineState.applied){
            if(ipData != null && ipData.getKLineRecords() != null && ipData.getKLineRecords().size() < lastKlineState.klineNum){
                if(listener != null){
                    listener.requestMore();
                }
            }
            boolean apply = mKLine.goToKline(lastKlineState.currentDate, lastKlineState.currentTime);
            if(apply){
                lastKlineState.applied = true;
            }
        }
    }


    /**
     * Serializable so it can travel in a Bundle between orientation layouts; all fields default to
     * zero or false.
     */
    static class KlineState implements Serializable {
        boolean applied = false;
        int currentTime = 0;
        int currentDate = 0;
        int klineNum = 0;

        @Override
        public String toString() {
            return "KlineState{" +
                    "applied=" + applied +
                    ", currentTime=" + currentTime +
                    ", currentDate=" + currentDate +
                    ", klineNum=" + klineNum +
                    '}';
        }
    }

    private void updatePopWindow() {
        if (isInfoPoped()) {
            mKLine.updatePopWindow(this.popInterface);
        }
    }

    public void invalidateEntrustLine() {
        inValidateAllViews();
    }

    public float[] getPriceRange() {
        return mKLine.getPriceRange();
    }

    /*
     * 信息显示框是否出现
     */
    public boolean isInfoPoped() {
        // Returns false while no popup interface exists.
        if (this.popInterface == null) {
            return false;
        }
        return this.popInterface.isPopped();
    }


    public void setStartIndexAdd(int startIndex) {
        mKLine.setStartIndexAdd(startIndex);
    }


    /**
     * 重置参数
     */
    public void resetKLineParam(boolean resetDevision) {
        // Passing false keeps the chart parameters and any fling running; the countdown is always
        // cleared, which hides countText in outside mode.
        PbLog.i("KLineView", "resetKLineParam");
        if (resetDevision) {
            mKLine.resetParam();
            stopAnimation();
        }
        showCountdown("");
    }

    /**
     * Returns true during zoom, pinch (including the one second after a pinch ends), long press,
     * or while the index popup is shown.
     */
    public boolean disableContractChange() {

        boolean isSubIndexPopWindowShow = subIndexPopWindow != null && subIndexPopWindow.isShowing();
        return isZoomMode() || isInPintch() || isInLongPressMode() || isSubIndexPopWindowShow;
    }

    @Deprecated
    public PbKLineRecord getFirstKLine() {
        // Calls size on getKLineRecords, so a null record list is not handled; an empty list
        // returns null.
        if (ipData != null && ipData.getKLineRecords().size() > 0) {
            return ipData.getKLineRecords().get(0);
        }
        return null;
    }

    /**
     * Reads pointers 0 and 1, so it needs two pointers; callers use it only on a pointer-down or a
     * move with more than one pointer.
     */
    private float getDistance(MotionEvent motionEvent) {
        PointF point1 = new PointF();
        point1.set(motionEvent.getX(0), motionEvent.getY(0));
        PointF point2 = new PointF();
        point2.set(motionEvent.getX(1), motionEvent.getY(1));
        float distance = PbViewTools.getDistanceOf2p(point1, point2);
        return distance;
    }

    /**
     * Pixel width of the visible candles, shown count times step width: for example, 60 candles at
     * 10 px each give 600.
     */
    private float getLeftKLineDistance() {
        return mKLine.m_iShowNum * mKLine.getStepWidth();
    }


    private float mDis_origin;// 放大缩小的初始像素距离
    private float mDis_current;// 放大缩小过程中的当前实时像素距离
    private float mDis_screen;// 放大缩小过程中屏幕当前k线占据的距离

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PbLog.d("Motion", " PbFFKLineFrame. action:" + event.getActionMasked());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                PbLog.e("ACTION_FRAME", "ACTION_DOWN");
                // When the chart view takes the down, a scroll mode is reset to none and the
                // detector never sees this down.
                if (mKLine.checkDown(event, magnifierTouchEvent)) {
                    if (touch_mode == 3) {
                        touch_mode = -1;
                    }
                    return true;
                }
                // In long-press mode the new finger position is measured against the stored
                // crosshair point and the event is shifted back. For example, with the crosshair
                // at x = 200 and a touch at 250, relativeX is 50 and the crosshair stays at 200.
                if (isInLongPressMode()) {
                    setMotionOffset(event);
                    onMoveLine(offsetMotion(event));
                    updateTrendHistoryDate();
                } else {
                    // A new touch stops a running fling; if the animation still reports running
                    // afterwards, the down is consumed here.
                    if (touch_mode == 3) {
                        stopAnimation();
                    }
                    if (anim != null && anim.isAnimRunning()) {
                        return true;
                    }
                    touch_mode = 3;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                PbLog.e("ACTION_FRAME", "ACTION_POINTER_UP");
                // Lifting one finger of a pinch ends zoom mode and lets the chart finish scaling.
                if (mKLine.checkPointUp(event)) {
                    return true;
                }
                if (touch_mode == 1) {
                    touch_mode = -1;
                    onZoomStop();
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                PbLog.e("ACTION_FRAME", "ACTION_POINTER_DOWN");
                //check the pointer first
                if (mKLine.checkPointDown(event)) {
                    return true;
                }
                // Zoom starts only outside long-press mode; the starting finger distance and
                // visible candle width are the base values for scaleKLine.
                isPintching = true;
                if (!isInLongPressMode()) {
                    touch_mode = 1;
                    mDis_origin = getDistance(event);// 获取屏幕原始的像素距离
                    mDis_screen = getLeftKLineDistance();
                    PbLog.e("PINDIS", "mDis_origin:" + mDis_origin);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //check Move first
                PbLog.e("ACTION_FRAME", "ACTION_MOVE");
                if (mKLine.checkMove(event, magnifierTouchEvent)) {
                    // Stops parent containers from taking over the move the chart view has
                    // claimed.
                    requestDisallowInterceptTouchEvent(true);
                    return true;
                }

                if (touch_mode == 1) {
                    // Scaling needs both fingers, and a move with one finger left is ignored while
                    // in zoom mode.
                    if (event.getPointerCount() > 1) {
                        mDis_current = getDistance(event);// 获取放大缩小过程中的当前距离
                        scaleKLine(event);
                    }
                } else if (isInLongPressMode()) {
                    requestDisallowInterceptTouchEvent(true);
                    onMoveLine(offsetMotion(event));
                }
                break;
            case MotionEvent.ACTION_UP:
                PbLog.e("ACTION_FRAME", "ACTION_UP");
                PbLog.d("**ONSCROLL**", "ACTION_UP");
                // For up to one second after a pinch, every up returns here, so neither the chart
                // view nor the detector turns the end of a pinch into a tap or fling.
                if (isPintching) {
                    processPinching();
                    return true;
                }
                if (mKLine.checkUp(event, magnifierTouchEvent)) {
                    return true;
                }
                // Stores where the crosshair ended (through the chart view's getTouchEnableX/Y) as
                // the reference for the next down in long-press mode.
                if (isInLongPressMode()) {
                    setFirstPointInLongPress(offsetMotion(event));
                    updateTrendHistoryDate();
                }
                onActionUp();
                break;
        }


        // The event may already have been shifted by offsetMotion, and the detector receives it in
        // that shifted form.
        return mGestureDetector.onTouchEvent(event);

    }


    /**
     * Empty here; onTouch calls it on each up that was not consumed earlier.
     */
    public void onActionUp() {
        // no op
    }

    /**
     * Uses the event after any offset has been applied.
     */
    private void setFirstPointInLongPress(MotionEvent e) {
        setFirstPointInLongPress(e.getX(), e.getY());
    }

    /**
     * True when the fingers came closer by more than the pinch threshold: with a threshold of 20,
     * an origin of 300 and a current value of 270, -30 < -20.
     */
    protected boolean isZoomIn() {
        return (mDis_current - mDis_origin) < -1 * PbFFConstants.getPinDistance(getContext());
    }

    /**
     * True when the fingers spread by more than the pinch threshold, using the same values as
     * isZoomIn.
     */
    protected boolean isZoomOut() {
        return (mDis_current - mDis_origin) > PbFFConstants.getPinDistance(getContext());
    }

    /**
     * When the whole loaded data set fits on screen after zooming, more data is requested unless
     * the listener reports the data has ended; the pinch flag clears one second later.
     */
    protected void processPinching() {
        if (mKLine.isZoomAllInScreen()) {
            if (listener != null && !listener.isDataEnd()) {
                PbLog.d(TAG, " processPinching:  requestMore");
                listener.requestMore();
            }
        }
        postDelayed(() -> isPintching = false, 1000);
    }

    /**
     * Starts at (0, 0); clearFirstPointInLongPress sets the (-1, -1) value that setMotionOffset
     * treats as no stored point.
     */
    PointF firstPointInLongPress = new PointF();


    private void setFirstPointInLongPress(float x, float y) {
        float vX = mKLine.getTouchEnableX(x);
        float vY = mKLine.getTouchEnableY(y);
        firstPointInLongPress.set(vX, vY);
    }

    /**
     * Casting to int drops fractions, so the offset is a whole number of pixels; with no stored
     * point the offset is zero.
     */
    private void setMotionOffset(MotionEvent e) {
        if (firstPointInLongPress.x == -1) {
            relativeX = 0;
            relativeY = 0;
        } else {
            relativeX = (int) (e.getX() - firstPointInLongPress.x);
            relativeY = (int) (e.getY() - firstPointInLongPress.y);
        }
    }

    /**
     * Changes the event in place, so later code in the same onTouch call, including the gesture
     * detector, sees the shifted coordinates.
     */
    private MotionEvent offsetMotion(MotionEvent e) {
        e.offsetLocation(-relativeX, -relativeY);
        return e;
    }

    private void clearFirstPointInLongPress() {
        firstPointInLongPress.set(-1, -1);
        relativeX = 0;
        relativeY = 0;
    }

    /**
     * Created on first use, on the thread of the first fling that hits the data end.
     */
    private Handler getToastHandler() {
        if (toastHandler == null) {
            toastHandler = new Handler();
        }
        return toastHandler;
    }

    /**
     * Builds a new detector each call, and initData stores the one used.
     */
    protected GestureDetector getGestureDetector(Context context) {
        return new GestureDetector(context, new PbGestureListener());
    }

    class PbGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            PbLog.e("ACTION_FRAME", "GES_ON_LONG_PRESS");
            // isBlockPop returns false here; long-press mode starts only when the chart view
            // accepts the crosshair placement.
            if (isBlockPop()) {
                return;
            }
            if (longPress(e)) {
                touch_mode = 2;
            }
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false here does not stop the detector from tracking the gesture for
            // scroll, fling, long press and taps.
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // Vertical scrolls are left to the parent; mScrollingLeft is true when the finger
            // moved left in screen coordinates.
            if(PbOptionChangeGestureListener.isVerticalScroll(e1,e2,distanceX,distanceY)){
                return false;
            }
            if (e1 == null || e2 == null) {
                return false;
            }
            mScrollingLeft = (e2.getRawX() - e1.getRawX()) < 0;
            if (touch_mode == 3) {
                // distanceX is previous x minus current x, so it is negative when the finger moves
                // right; that direction, passed as toLeft, may request more data and swallows the
                // scroll at the chart's left end.
                if (Math.abs(distanceX) > (Math.abs(distanceY))) {

                    // 阻止父容器拦截横向滑动的touch事件
                    requestDisallowInterceptTouchEvent(true);
                    boolean toLeft = distanceX < 0;
                    if(isScrollToLeftEnd(toLeft,true)){
                        return true;
                    }
                }
                PbLog.d(TAG, "GES_onScroll. distance x:" + distanceX);
                onScrollLine(false,e2.getY(), distanceX, distanceY);
                return true;

            } else {
                // Outside scroll mode, the default handling applies and no chart scroll is made.
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // right is true when the finger moved right. At the left end with all data loaded, an
            // auto-dismissing notice is shown instead of a fling.
            if(PbOptionChangeGestureListener.isVerticalFling(e1,e2,velocityX,velocityY)){
                return false;
            }
            if (e1 == null || e2 == null) {
                return false;
            }

            float distance = e2.getRawX() - e1.getRawX();
            PbLog.e(TAG, "GES_onFling. velocityx:" + velocityX + " motion event:" + distance);
            boolean right = distance > 0;
            if (isScrollToDataEnd(right)) {
                PbAutoDismissDialog.autoDismiss(getContext(), "已加载全部", getToastHandler());
                return true;
            }
            // At the right end, a fling with the finger moving left is swallowed, while one moving
            // right still runs.
            if (isScrollToRightEnd(right)) {
                return true;
            }

            float scrollDistancefloat = PbScrollAnimation.velocityToDistance(velocityX);
            boolean toLeft = distance < 0;
            PbLog.d("**ONSCROLL**", "onFling. fling left:" + toLeft);
            if (touch_mode == 3) {
                if (anim == null) {
                    // Each animation step records its time for isFling and stops the animation
                    // once the chart reaches the end it is moving toward; the step that reaches
                    // the end is still applied.
                    anim = new PbScrollAnimation((y, distanceXFloat, isRetangle) -> {
                        PbLog.d(TAG, " PbScrollAnimation on scroll. distance x:" + distanceXFloat + " is to left end:" + mKLine.isLeftEnd());
                        lastAnimationTime = System.currentTimeMillis();
                        if (mKLine.isLeftEnd() && distanceXFloat < 0) {
                            anim.stopScrollAnimation();

                        }else if(mKLine.isRightEnd() && distanceXFloat > 0){
                        	anim.stopScrollAnimation();
                        }
                        onScrollLine(true,y, distanceXFloat, 0);
                    });
                    anim.setMinDistance(10);
                }
                anim.startScrollAnimation((int) e2.getY(), (int) scrollDistancefloat, 0, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        PbLog.d("**ONSCROLL**", "onAnimationStart");
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        PbLog.d("**ONSCROLL**", "onAnimationEnd");
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        PbLog.d("**ONSCROLL**", "onAnimationCancel");
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                PbLog.e(TAG, "GES_onFling. start scroll animation.");
            }
            // Returns false even after starting an animation.
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            PbLog.e(TAG, "GES_onDoubleTap");
            // Leaving long-press mode first means a double tap also clears the crosshair and
            // trend-history mode before doubleTap runs.
            exitLongPressMode();
            doubleTap();
            return true;
        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            PbLog.e(TAG, "GES_onSingleTapConfirmed");
            // In long-press mode a single tap only leaves that mode; within one second of the last
            // fling step the tap is consumed, so stopping a fling does not also select a candle.
            if (isInLongPressMode()) {
                return exitLongPressMode();
            }
            if (isFling()) {
                return true;
            }
            onTapped(e);
            return false;
        }
    }

    /**
     * When moving toward the left with update set, more data may be requested before the end
     * check. It returns true only at the chart's left end in that direction, and a move the other
     * way always returns false.
     */
    private boolean isScrollToLeftEnd(boolean toLeft,boolean update) {
        if(toLeft){
            if(update){
                if(mKLine.isPageCanRequest()){
                    if(listener != null && !listener.isDataEnd()){
                        PbLog.d(TAG, " on scroll:  requestMore");
                        listener.requestMore();
                    }
                }
            }
            if (mKLine.isLeftEnd()) {
                PbLog.d(TAG, " on scroll:  scroll to left end.");
                return true;
            }
        }

        return false;
    }

    /**
     * At the right end, true when the argument is false; false everywhere else.
     */
    private boolean isScrollToRightEnd(boolean toLeft) {
        if(mKLine.isRightEnd()){
            if(toLeft){
                return false;
            }else{
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the chart is at its left end, the finger moved right, and the listener
     * reports that no more data exists.
     */
    private boolean isScrollToDataEnd(boolean toLeft) {
        if (mKLine.isLeftEnd() && toLeft) {
            if (listener != null && listener.isDataEnd()) {
                PbLog.d(TAG, " on scroll:  scroll to data end.");
                return true;
            }
        }
        return false;
    }

    private long lastAnimationTime;

    /**
     * True for 1000 ms after the last fling step: a step at time t makes a tap at t + 400 count as
     * a fling.
     */
    protected boolean isFling() {
        return (System.currentTimeMillis() - lastAnimationTime) < 1000;
    }

    protected boolean onMoveLine(float x, float y) {
        // Both overloads place the crosshair through the same popup interface, and the interface
        // is recreated if it is missing.
        return mKLine.onMoveLine(x, y, getPopInterface());

    }

    /**
     * Returns false here, so long press is never blocked in this class.
     */
    protected boolean isBlockPop() {
        return false;
    }

    /**
     * Recreates the popup interface with the current orientation if it is null.
     */
    private IPPopWindow getPopInterface() {
        if (this.popInterface == null) {
            this.popInterface = new IPKLinePopWindow(this,this.isPortrait);
        }
        return this.popInterface;
    }

    public void dismissCrosslineAndPop() {
        if (isInfoPoped()) {
            this.popInterface.dismiss();
        }
    }

    /**
     * A long press counts as accepted when the chart view places the crosshair at the press point.
     */
    protected boolean longPress(MotionEvent e) {
        return onMoveLine(e);
    }

    public boolean onMoveLine(MotionEvent e) {
        return mKLine.onMoveLine(e.getX(), e.getY(), getPopInterface());
    }

    /**
     * Clears isScaling, so a later tap is no longer swallowed by onTapped.
     */
    public void onZoomStop() {
        mKLine.onZoomStopped();
        isScaling = false;
    }


    /**
     * Set while pinch-scaling and cleared by onZoomStop, or by the first tap that onTapped sees
     * afterwards.
     */
    boolean isScaling;

    /**
     * Dismisses the crosshair before scaling, because its candle changes under the zoom.
     */
    public void onScaleLine(float xMoveDistance, float screenDistance) {
        dismissCrosslineAndPop();
        isScaling = true;
        mKLine.onScaleLine(xMoveDistance, screenDistance);
        inValidateAllViews();
    }

    /**
     * Scrolls that start outside all chart areas are ignored; the vertical part applies only when
     * supportVerticalMove returns true, which it does not here.
     */
    public void onScrollLine(boolean fromAnimation,float y,float xMoveDistance, float yMoveDistance) {

        if (!mKLine.isYInAllRect(y)) {
            return;
        }
        dismissCrosslineAndPop();
        mKLine.onScrollLine(fromAnimation,xMoveDistance);
        if (supportVerticalMove()) {
            mKLine.onScrollVertical(yMoveDistance);
        }
        inValidateAllViews();
    }

    public boolean supportVerticalMove(){
        return false;
    }

    /**
     * Posted so the reset and repaint run later on the view's thread.
     */
    public void scrollToRightIfNotDragEnough() {
        post(()->{
            mKLine.resetToRightIfNotDragEnough();
            inValidateAllViews();
        });
    }

    /**
     * Does nothing unless vertical movement is supported and y lies inside a chart area.
     */
    public void onScrollVertical(float y,float yMoveDistance){
        if (!supportVerticalMove()) {
            return;
        }
        if (!mKLine.isYInAllRect(y)) {
            return;
        }
        dismissCrosslineAndPop();
        mKLine.onScrollVertical(yMoveDistance);
        inValidateAllViews();
    }

    public void stopAnimation() {
        if (anim != null) {
            anim.stopScrollAnimation();
        }
    }

    public boolean isInPintch() {
        return isPintching;
    }


    public void onTapped(MotionEvent e) {
        PbLog.d(TAG, "------------------onTouchLine------------------" + e.getAction());
        // The detector hands the down event of the tap to onSingleTapConfirmed, so this check
        // normally passes; the first tap after a scale only clears isScaling.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {

            if (isScaling) {
                isScaling = false;
                return;
            }
            // While drawing a line, the tap does not select a chart area, but long-press mode is
            // still exited.
            if (!isDrawingLine()) {
                mKLine.onTouchArea(e);
            }
            exitLongPressMode();
        }
    }

    protected boolean isDrawingLine() {
        return false;
    }


    private boolean allowOutSide() {
        return true;
    }


    public Rect getMainRect() {
        // Returns the rectangle of the chart view's limit object.
        return mKLine.getLimit().getRect();

    }

    protected void doubleTap() {
        // The preference defaults to true, so a double tap goes to the listener unless the user
        // turned it off.
        if (PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                "PREF_KEY_IS_DOUBLETAP_CHANGE_LANDSCAPE", true)) {
            if (listener != null) {
                listener.doubleClick();
            }
        }
    }


    private void switchToLandscapeActivity() {
        if (listener != null) {
            listener.switchToLandScape();
        }
    }


    @Override
    public void onStockChange() {
        if(mKLine != null){
            mKLine.onStockChanged();
        }

    }


    @Override
    public Serializable getSwitchState() {
        KlineState state = new KlineState();
        PbKLineRecord record = mKLine.getCurrentRecord();
        if(record != null ){

            state.currentDate = record.date;
            state.currentTime = record.time;
            if(ipData.getKLineRecords() != null){
                state.klineNum = ipData.getKLineRecords().size();
            }
        }
        PbLog.d(TAG + "-landswitch-"," kline state:" + state.toString());
        return state;
    }

    @Override
    public Serializable onSwitchOver(Bundle extras) {
        KlineState state = null;
        if(extras != null){
            state = (KlineState) extras.getSerializable(getBundleKey());
            if(state != null){
                lastKlineState = state;
                boolean change = mKLine.setItemWidthIfChange();
                if(change){
                    updateAllView();
                    PbLog.d(TAG + "-landswitch-"," onSwitchOver item width changed.");
                }
            }

        }

        return state;
    }

    @Override
    public String getBundleKey() {
        return PbFFKLineFrame.class.getSimpleName();
    }


    /**
     * Volume up adds one step width to the crosshair x, and volume down subtracts one.
     */
    public void onVolumeUp() {
        moveOneStep(true);
        PbLog.d(TAG, "onVolumnUp");
    }

    public void onVolumeDown() {
        moveOneStep(false);
        PbLog.d(TAG, "onVolumnDown");
    }

    /**
     * Moves the stored crosshair by one candle width. For example, x = 200 with a 10 px step
     * becomes 210, unless 210 lies beyond the chart's right limit, in which case nothing happens.
     * The new point is then stored for the next step.
     */
    private void moveOneStep(boolean isLeft) {
        int dir = isLeft ? 1 : -1;
        float vX = (firstPointInLongPress.x + dir * getStep());
        if (vX < mKLine.getLimitLeft()) {
            return;
        }
        if (vX > mKLine.getLimitRight()) {
            return;
        }
        onMoveLine(vX, firstPointInLongPress.y);
        updateTrendHistoryDate();
        setFirstPointInLongPress(vX, firstPointInLongPress.y);
    }

    protected float getStep() {
        return mKLine.getStepWidth();
    }


    boolean isTrendHistoryMode;

    /**
     * Requires cycle 0, long-press mode, a registered history handler, and that history mode is
     * not already open. The handler receives all record dates and the current index; its callbacks
     * move the chart index and popup, or leave the mode and reset touch_mode. It then jumps to the
     * current index before the mode is marked open.
     */
    private void openTrendHistoryWindow() {

        if(ipData.getCycle() != 0){
            return;
        }
        if (!isInLongPressMode()) {
            return;
        }
        if (this.trendHistoryTouchEvent == null) {
            return;
        }
        if (isTrendHistoryMode) {
            return;
        }
        trendHistoryTouchEvent.gotoHistoryMode(getTrendDatesFromKLines(), mKLine.m_iIndex, new IPTrendHistoryEvent() {
            @Override
            public void gotoHistoryMode(ArrayList<Integer> dates, int dragIndex, IPTrendHistoryEvent trendHistoryTouchEvent) {
            }
            @Override
            public void moveToIndex(int index) {

                if(index < 0){
                    PbLog.d("INDEX<0","moveToIndex index < 0");
                }
                // Negative indexes are only logged and still passed to the chart view.
                mKLine.m_iIndex = index;
                mKLine.updateIndex(index,popInterface);
            }

            @Override
            public void quitHistoryMode() {
                isTrendHistoryMode = false;
                dismissCrosslineAndPop();
                touch_mode = -1;
                mKLine.invalidate();
            }

            @Override
            public int getTrendLastBase(int index) {
                return getHistoryLastBase(index);
            }
        });
        trendHistoryTouchEvent.moveToIndex(mKLine.m_iIndex);
        this.isTrendHistoryMode = true;
    }

    /**
     * Keeps an open history view on the same index as the crosshair after each long-press move.
     */
    private void updateTrendHistoryDate() {
        if(ipData.getCycle() != 0){
            return;
        }
        if (isInLongPressMode() && isTrendHistoryMode) {
            if (this.trendHistoryTouchEvent != null) {
                trendHistoryTouchEvent.moveToIndex(mKLine.m_iIndex);
            }
        }
    }


    public int getHistoryLastBase(int index) {
        return mKLine.getHistoryLastBase(index);
    }

    /**
     * One entry per record in record order, duplicates kept; the list is empty when there is no
     * data.
     */
    public ArrayList<Integer> getTrendDatesFromKLines() {
        ArrayList<Integer> dates = new ArrayList<>();
        if (ipData != null && ipData.getKLineRecords() != null) {
            for (PbKLineRecord kLine : ipData.getKLineRecords()) {
                dates.add(kLine.date);
            }
        }
        return dates;
    }


    public boolean isInLongPressMode() {
        return touch_mode == 2;
    }


    /**
     * Always returns true so tap handlers can use it as their result. History mode is quit
     * whenever a handler is registered, even if it was not open, and the stored crosshair point is
     * reset.
     */
    public boolean exitLongPressMode() {
        if (isInfoPoped()) {
            this.popInterface.dismiss();
        }
        touch_mode = -1;
        if (trendHistoryTouchEvent != null) {
            isTrendHistoryMode = false;
            trendHistoryTouchEvent.quitHistoryMode();
        }
        clearFirstPointInLongPress();
        mKLine.invalidate();
        return true;
    }

    /**
     * Passes the change in finger distance and the visible width captured at the start. For
     * example, an origin of 300 and a current value of 360 give a change of 60, and a change above
     * the pinch threshold marks a pinch.
     */
    private void scaleKLine(MotionEvent event) {
        requestDisallowInterceptTouchEvent(true);

        mDis_current = getDistance(event);// 获取放大缩小过程中的当前距离
        int distance = (int) (mDis_current - mDis_origin);// （用来判断放大或者缩小的值）
        if(distance > PbFFConstants.getPinDistance(getContext())){
            isPintching = true;
        }
        PbLog.e("PINDIS", "mDis_current:" + mDis_current + " pin distance:" + distance + " isPintch:" + isPintching);
        onScaleLine(mDis_current - mDis_origin, mDis_screen);
    }

    /**
     * The removal callback lets the statistic view detach itself through removeStatisticView.
     */
    public void addStatisticView(PbStatisticImpl statisticImpl,IPStatisticTouchEvent statisticTouchEvent) {
        PbLog.d("区间统计", "addStatisticView");
        this.mStatisticImpl = statisticImpl;
        mStatisticImpl.addDrawView(this,mKLine,statisticTouchEvent);
        statisticImpl.setRemoveCallback(()-> removeStatisticView());
        inValidateAllViews();
    }



    public void removeStatisticView() {
        PbLog.d("区间统计", "removeStatisticView");
        // Does nothing when no statistic view was added or it was already removed.
        if(mStatisticImpl == null){
            return;
        }
        mStatisticImpl.removeDrawView();
        mStatisticImpl = null;
        inValidateAllViews();
    }

    /**
     * These three hooks are empty in this class, so calling them has no effect here.
     */
    public void addDrawingView(PbLineDrawImpl lineDrawImpl, int ZIndex) {
        //no op
    }


    public void removeDrawingView(PbLineDrawImpl lineDrawImpl) {
        //no op
    }


    public void changeBetweenCycle(int fromCycle, int toCycle){
        //no op
    }

    @Override
    public void onThemeChanged() {
        // New theme colours are applied only when the chart view exists; the popup is refreshed
        // with it through inValidateAllViews.
        if(mKLine != null){
            mKLine.setColors();
            inValidateAllViews();
        }

    }

    /**
     * 判断是否在统计选区模式
     */
    protected boolean inStatisticMode() {
        PbLog.d("区间统计", "inStatisticMode");
        // True only while a statistic view is attached and reports it has not been removed.
        return this.mStatisticImpl != null&&!mStatisticImpl.removedView();
    }
}
