/*
 * Hosts a stock trend chart inside a frame and turns raw touches into chart actions: a long-press
 * crosshair with an info popup, a two-finger pinch that switches between day, full-day and
 * night-only views, tap, double-tap and fling. The chart view is created for portrait or
 * landscape, placed inside a RelativeLayout wrapper, and given callbacks that read this frame's
 * state live. A single touch_mode field, together with the crosshair anchor and the pinch
 * distances, carries gesture state between touch events. nightMode is kept across orientation
 * switches through a small serializable state object. A bottom popup picks the sub-chart index,
 * and in portrait a delayed full-screen switch button may be added.
 */
package com.galrero.pbmobile.customui.render.trendview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbImageView;
import com.galrero.pbmobile.customui.PbIndexSelectionPanel;
import com.galrero.pbmobile.customui.PbOnCallBackListener;
import com.galrero.pbmobile.customui.render.IPMagnifierTouchEvent;
import com.galrero.pbmobile.customui.render.IPPopWindow;
import com.galrero.pbmobile.customui.render.IPTouchEvent;
import com.galrero.pbmobile.customui.render.PbFFConstants;
import com.galrero.pbmobile.customui.render.PbOnStockChange;
import com.galrero.pbmobile.customui.render.PbSwitchStateInterface;
import com.galrero.pbmobile.customui.render.index.IPAbsIndexData;
import com.galrero.pbmobile.customui.render.klineview.IPDrawingLineData;
import com.galrero.pbmobile.customui.render.line.view.PbLineDrawImpl;
import com.galrero.pbmobile.stockdetail.util.PbLineTradeDataInjector;
import com.galrero.pbmobile.stockdetail.util.PbTJDDataInterface;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.io.Serializable;

/**
 * Acts as its own touch listener, receives theme changes, saves and restores state across
 * orientation switches, and is told of stock changes, forwarding each of these to mTrendView.
 */
public class PbFFTrendFrame extends FrameLayout implements View.OnTouchListener, PbOnThemeChangedListener, PbSwitchStateInterface, PbOnStockChange {

    /**
     * Handed to mTrendView in initView so the chart can ask this frame whether the info popup is
     * showing and which night mode applies.
     */
    IPTouchEvent ipTrendEvent;

    IPTrendData ipTrendData;

    protected DisplayMetrics mScreenSize;

    private static final String TAG = "PbFFTrendFrame";

    private GestureDetector mGestureDetector;

    private PbOnCallBackListener listener;

    protected RelativeLayout horizontalLayout;

    public PbImageView mIb_screenSwitch;

    protected boolean mbIsFromTrendDetailPage;

    /**
     * Gates the one-day pinch switching in isSupportZoomInOneDay; it is on by default.
     */
    boolean zoomInOneDay = true;

    protected LinearLayout verticalLayout;
    /**
     * Latch that lets a pinch gesture fire processPinching only once; it is cleared when a second
     * finger goes down and when the last finger lifts.
     */
    boolean bPintchingDrawed = false;

    /**
     * Decides the chart class in createTrendView and, through needSwitchButton, whether the
     * landscape switch button may appear.
     */
    boolean isPortrait;

    /**
     * initData must run before initView because createTrendView reads ipTrendData and initView
     * hands ipTrendEvent to the new view.
     */
    public PbFFTrendFrame(Context context, IPTrendData data, boolean isPortrait) {
        super(context);
        this.isPortrait = isPortrait;
        initData(context, data);
        initView(context);
        setTouchEnable(true);
    }

    public PbFFTrendFrame(Context context, IPTrendData data) {
        this(context, data, true);
    }

    /**
     * setBiaoDi runs only after this(...) has built mTrendView, which it uses with no null check.
     */
    public PbFFTrendFrame(Context context, IPTrendData data, IPTrendData biaodiData) {
        this(context, data);
        setBiaoDi(biaodiData);
    }


    IPTrendData ipbiaodi;

    public void setBiaoDi(IPTrendData ipbiaodi) {
        this.ipbiaodi = ipbiaodi;
        mTrendView.setBiaodiData(ipbiaodi);
    }


    public void setFromDetailPage(boolean isFromDetail) {
        mbIsFromTrendDetailPage = isFromDetail;
        if (mTrendView != null) {
            mTrendView.setFromDetail(mbIsFromTrendDetailPage);
        }
    }

    /**
     * Starts from the constants default, then is overwritten by the data in initData, by
     * onSwitchOver and by the pinch handlers; ipTrendEvent exposes the current value to the chart.
     */
    int nightMode = PbFFConstants.getDefaultNightMode();

    public int getNightMode() {
        return nightMode;
    }

    public void setOnCallBackListener(PbOnCallBackListener listener) {
        this.listener = listener;
    }

    protected void initData(Context context, IPTrendData data) {
        mScreenSize = PbViewTools.getScreenSize(context);

        ipTrendData = data;
        ipTrendEvent = createDefaultIPEvent();
        mGestureDetector = getGestureDetector(context);

        minPintchingDistance = PbFFConstants.getPinDistance(context);

        // A null data object keeps the default night mode.
        if (data != null)
            nightMode = data.getNightMode();
    }

    public int getDrawDay() {
        return mTrendView.getTrendLinesDays();
    }

    IPMagnifierTouchEvent magnifierTouchEvent;

    public void setMagnifierTouchEvent(IPMagnifierTouchEvent listener) {
        magnifierTouchEvent = listener;
    }

    public void setDrawLines(IPDrawingLineData zoneID) {
        mTrendView.setDrawLineItems(zoneID);
    }

    public void setZoomInOneDay(boolean enabled) {
        zoomInOneDay = enabled;
    }

    /**
     * True while the user is mid-interaction: a pinch that has already fired, an active long-press
     * crosshair, or an open sub-index popup.
     */
    public boolean disableContractChange() {
        boolean isPintching = isZoomMode() && isInPintch();
        boolean isSubIndexShowing = subIndexPopWindow != null && subIndexPopWindow.isShowing();

        return isPintching || isInLongPressMode() || isSubIndexShowing;
    }

    public void onRightViewOpen(boolean isOpen) {
        mTrendView.clearRightMargin(isOpen);
    }

    /**
     * The anonymous callbacks read this frame's fields at call time, so later changes to nightMode
     * or the popup are seen without registering again; isScrollingLeft always answers false.
     */
    private IPTouchEvent createDefaultIPEvent() {
        return new IPTouchEvent() {

            @Override
            public boolean isPopWindowShown() {
                return isInfoPoped();
            }

            @Override
            public int getNightMode() {
                return nightMode;
            }

            @Override
            public boolean isScrollingLeft() {
                return false;
            }
        };
    }

    @Override
    public void onStockChange() {
        if (mTrendView != null) {
            mTrendView.onStockChanged();
        }
    }

    /**
     * Carries only nightMode across an orientation switch.
     */
    static class TrendState implements Serializable {
        int nightMode;
    }

    /**
     * Pairs with onSwitchOver: the returned object is stored under getBundleKey and read back
     * after the switch; for example nightMode 2 saved here comes back as nightMode 2 on the new
     * frame.
     */
    @Override
    public Serializable getSwitchState() {
        TrendState state = new TrendState();
        state.nightMode = nightMode;
        PbLog.d("PbFFTrendFrame-landswitch-", " getSwitchState  nightMode." + nightMode);
        return state;
    }

    @Override
    public Serializable onSwitchOver(Bundle bundle) {
        TrendState result = null;
        if (bundle != null) {
            // The cast throws ClassCastException if some other Serializable is stored under this
            // key; a missing entry yields null and leaves nightMode unchanged.
            result = (TrendState) bundle.getSerializable(getBundleKey());

            if (null != result) {
                nightMode = result.nightMode;

                PbLog.d("PbFFTrendFrame-landswitch-", " onSwitchOver  nightMode." + nightMode);
            }
        }
        return result;
    }

    @Override
    public String getBundleKey() {
        return "PbFFTrendFrame";
    }

    public void clearTrendCache() {
        if (mTrendView != null) {
            mTrendView.clearCache();
        }
    }

    protected GestureDetector getGestureDetector(Context context) {
        return new GestureDetector(context, new PbGestureListener());
    }

    public void resetSubViewShowOfLand(boolean isLandScape) {
        if (mTrendView != null) {
            mTrendView.resetLandSubViewShow(isLandScape);
        }
    }


    /**
     * addViewToFrame creates verticalLayout and gives it an id, so it must run before
     * addSwitchButton reads that id.
     */
    protected void initView(Context context) {
        mTrendView = createTrendView(context);
        mTrendView.setIPEvent(ipTrendEvent);
        setNameIndexClickListener();
        addViewToFrame();
        addSwitchButton(horizontalLayout, verticalLayout.getId());
    }

    protected void setNameIndexClickListener() {
        mTrendView.setSubIndexNameClickListener((groupId, nameViewIndex, data) -> {
            popSubIndexSelectionWindow(groupId, nameViewIndex, data);
        });
    }

    /**
     * Builds horizontalLayout (RelativeLayout) > verticalLayout (vertical LinearLayout with a
     * fixed id) > mTrendView; the switch button is later added to horizontalLayout and aligned to
     * the start of verticalLayout.
     */
    protected void addViewToFrame() {
        verticalLayout = new LinearLayout(getContext());
        verticalLayout.setOrientation(LinearLayout.VERTICAL);
        verticalLayout.addView(mTrendView);

        RelativeLayout.LayoutParams mainPanelParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        verticalLayout.setId(R.id.detail_trend_view_id);
        mainPanelParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        verticalLayout.setLayoutParams(mainPanelParams);

        horizontalLayout = new RelativeLayout(getContext());
        horizontalLayout.addView(verticalLayout);
        addView(horizontalLayout);
    }

    PopupWindow subIndexPopWindow; // 副图指标选择

    /**
     * Builds an index panel for the tapped sub-chart, shows it full-width at the bottom with the
     * activity dimmed, and restores the dimming when it closes.
     */
    private void popSubIndexSelectionWindow(final int groupId, final int nameViewIndex, final IPAbsIndexData data) {

        final PbIndexSelectionPanel indexPanel = new PbIndexSelectionPanel(getContext(), data, isOption(), isPortrait);
        indexPanel.updateData();

        // A choice in the panel closes the popup, and the index data is then recalculated so the
        // chart draws the newly chosen index.
        indexPanel.setViewOnClickListener((v) -> {
            disMissSubIndexPopWindow();
            mTrendView.reCalculateIndexData();
        });

        // 选择副图指标时不显示指标参数设置信息
        indexPanel.hideSetting(true);

        subIndexPopWindow = new PopupWindow(indexPanel, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        subIndexPopWindow.setHeight(indexPanel.getTotalHeight());

        subIndexPopWindow.setFocusable(true);
        // mActivity must be a PbBaseActivity or the cast throws; alpha 0.7 dims the page, and the
        // dismiss listener below puts it back to 1.0.
        if (mActivity != null) {
            PbBaseActivity baseActivity = (PbBaseActivity) mActivity;
            baseActivity.setBackgroundAlpha(0.7f);
        }
        // A non-null background together with outside-touchable lets a tap outside the panel close
        // the popup.
        subIndexPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        subIndexPopWindow.setOutsideTouchable(true);
        subIndexPopWindow.setOnDismissListener(() -> {
            mTrendView.setIndexPopWindowOnDismiss();

            if (mActivity != null) {
                PbBaseActivity baseActivity = (PbBaseActivity) mActivity;
                baseActivity.setBackgroundAlpha(1.0f);
            }
        });
        subIndexPopWindow.setTouchable(true);
        // 设置当前选中的指标并在底部弹出
        indexPanel.setSelection(data.getIndexPosition());
        // Anchored to this frame's window at the bottom edge with no offset.
        subIndexPopWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0);
        // 消除框线
        mTrendView.setIndexPopWindowOnDismiss();
    }


    Activity mActivity;

    public void setActivityContext(Activity activity) {
        this.mActivity = activity;
    }

    public void disMissSubIndexPopWindow() {
        if (null != subIndexPopWindow && subIndexPopWindow.isShowing()) {
            subIndexPopWindow.dismiss();
        }
    }

    /**
     * True only when zoomInOneDay is set, a stock record exists, and one of the three PbDataTools
     * checks accepts its MarketID and GroupFlag.
     */
    private boolean isSupportZoomInOneDay() {
        boolean support = false;
        if (zoomInOneDay) {
            // 按商品类型判断是否支持
            PbStockRecord stockRecord = ipTrendData.getStockRecord();
            if (stockRecord == null) {
                return false;
            }
            support = PbDataTools.isStockQH(stockRecord.MarketID, stockRecord.GroupFlag) || (PbDataTools.isStockGZQiQuan(stockRecord.MarketID, stockRecord.GroupFlag)
                    || PbDataTools.isStockQHQiQuan(stockRecord.MarketID, stockRecord.GroupFlag));
        }
        return support;
    }

    /**
     * Also pushes the new data into mTrendView when it exists, so both hold the same object.
     */
    public void setIpTrendData(IPTrendData mIpTrendData) {
        this.ipTrendData = mIpTrendData;
        if (mTrendView != null)
            mTrendView.setIpData(mIpTrendData);
    }

    public IPTrendData getIPTrendData() {
        return this.ipTrendData;
    }

    /**
     * Formats the tradeDate of the first trend record; an empty or null list gives "--".
     * ipTrendData itself must not be null.
     */
    public String getTradeDay() {
        if (ipTrendData.getTrendData() != null && ipTrendData.getTrendData().size() != 0) {
            return PbViewTools.getDayTime(ipTrendData.getTrendData().get(0).tradeDate);
        }
        return "--";
    }

    /**
     * Any orientation other than portrait gets the landscape subclass, which shares the
     * PbFFTrendView type.
     */
    protected PbFFTrendView createTrendView(Context context) {
        PbFFTrendView trendView;
        if (isPortrait) {
            trendView = new PbFFTrendView(context, ipTrendData);
        } else {
            trendView = new PbFFTrendViewForLand(context, ipTrendData);
        }
        return trendView;
    }

    /**
     * The preference defaults to true, so double-tap reaches the listener unless the setting was
     * turned off; a missing listener makes it a no-op.
     */
    protected void doubleTap() {
        if (PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "PREF_KEY_IS_DOUBLETAP_CHANGE_LANDSCAPE", true)) {
            if (listener != null) {
                listener.callbackDoubleClick();
            }
        }
    }

    // 跳转到个股详情页
    protected boolean jumpToStockDetail() {
        // Returns false without navigating when already inside the detail page or when no data is
        // set.
        if (mbIsFromTrendDetailPage || ipTrendData == null) {
            return false;
        }

        PbStockRecord stockRecord = ipTrendData.getStockRecord();
        if (stockRecord == null || TextUtils.isEmpty("" + (int) stockRecord.MarketID)
                || TextUtils.isEmpty(stockRecord.ContractID)) {
            return false;
        }

        // The extras name the contract by market, code and group flag; the command runs with the
        // data's activity context, and true is returned once it is dispatched.
        Intent intent = new Intent();
        intent.putExtra("market", stockRecord.MarketID);
        intent.putExtra("code", stockRecord.ContractID);
        intent.putExtra("groupflag", stockRecord.GroupFlag);
        intent.putExtra("hideflag", "1");
        intent.putExtra("langflag", "1");
        intent.putExtra("def_view_type", 0);
        PbUICommand command = new PbUICommand(801001, ipTrendData.getActivityContext(), intent, false);
        PbUIManager.getInstance().execUICommand(command);
        return true;
    }

    /**
     * The button is allowed only in portrait, when not in trade mode and when not suppressed. The
     * check runs while the constructor is still running, so setNoSwitchButton called later does
     * not remove an existing button; use disableLandscapeSwitch instead.
     */
    protected boolean needSwitchButton() {
        if (!isPortrait) {
            return false;
        }

        if (isForTrade()) {
            return false;
        } else {
            return !noSwitch;
        }
    }

    boolean noSwitch = false;

    /*不显示全屏按钮*/
    public void setNoSwitchButton(boolean nbtn) {
        noSwitch = nbtn;
    }

    protected int minPintchingDistance;
    /**
     * Gesture state: 1 means a pinch is in progress, 2 a long-press crosshair, 3 one finger down
     * outside long press, and -1 reset. Before the first touch it holds the int default 0.
     */
    private int touch_mode;

    /**
     * Enabling makes the frame clickable and routes every touch through onTouch; disabling removes
     * both.
     */
    public void setTouchEnable(boolean enable) {
        if (enable) {
            setClickable(true);
            setOnTouchListener(this);
        } else {
            setClickable(false);
            setOnTouchListener(null);
        }
    }

    public boolean isInLongPressMode() {
        return touch_mode == 2;
    }

    /**
     * Dismisses the info popup, clears the mode, resets the crosshair anchor to (-1,-1) so the
     * next offset is zero, and redraws. It always returns true so onSingleTapConfirmed can report
     * the tap as consumed.
     */
    public boolean exitLongPressMode() {
        if (isInfoPoped()) {
            popInterface.dismiss();
        }
        touch_mode = -1;
        clearFirstPointInLongPress();

        if (mTrendView != null) {
            mTrendView.invalidate();
        }

        return true;
    }

    protected boolean isDrawingLine() {
        return false;
    }

    public int getCycle() {
        return 1000;
    }

    /**
     * 获取mapping picture的最大最小值
     */
    public float[] getPriceRange() {
        return mTrendView.getPriceRange();
    }


    /**
     * Refreshes the chart data first, so the popup, if shown, is laid out against the new values.
     */
    public void updateAllView() {
        mTrendView.updateData();

        updatePopWindow();
    }

    /**
     * With the popup shown, updatePopWindow redraws through it; otherwise only the chart is
     * invalidated.
     */
    protected void inValidateAllViews() {
        if (isInfoPoped()) {
            mTrendView.updatePopWindow(popInterface);
        } else {
            mTrendView.invalidate();
        }
    }

    /**
     * Runs drawInit, resetParam and updateData in that order, so parameters are reset before fresh
     * data is drawn.
     */
    public void updateWhenViewTabbed() {
        mTrendView.drawInit();
        mTrendView.resetParam();
        mTrendView.updateData();
    }


    public void updateData() {
        updateAllView();
    }

    private void updatePopWindow() {

        if (isInfoPoped()) {
            mTrendView.updatePopWindow(popInterface);
        }
    }


    /**
     * mTrendView gets the first chance at every event through its check methods; when it consumes
     * one, true is returned and the GestureDetector never sees that event. Otherwise touch_mode is
     * updated and the event goes on to the detector.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                PbLog.e("PbGesture", "ACTION_DOWN");
                if (mTrendView.checkDown(event, null)) {
                    return true;
                } else {
                    if (isInLongPressMode()) {
                        // In long press the new finger is tied to the existing crosshair by an
                        // offset rather than jumping to it: crosshair at x=200 and a finger down
                        // at x=260 give relativeX=60, so a later move to x=300 places the
                        // crosshair at x=240.
                        setMotionOffset(event);
                        onMoveLine(offsetMotion(event));
                    } else {
                        touch_mode = 3;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            // A second finger starts a pinch only outside long press and only with a listener set,
            // which is what keeps processPinching's listener calls non-null.
            case MotionEvent.ACTION_POINTER_DOWN:
                PbLog.e("PbGesture", "ACTION_POINTER_DOWN");
                bPintchingDrawed = false;
                if (mTrendView.checkPointDown(event)) {
                    return true;
                }
                if (touch_mode != 2) {
                    if (listener != null) {
                        touch_mode = 1;
                        // Finger spacing when the pinch starts; each MOVE compares against it.
                        mDis_origin = getDistance(event);
                        PbLog.e("PINDIS", "mDis_origin:" + mDis_origin);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                PbLog.e("PbGesture", "ACTION_MOVE");
                if (mTrendView.checkMove(event, null)) {
                    // 阻止父布局拦截事件
                    requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    // 如果处于长按状态，移动十字架
                    if (isInLongPressMode()) {
                        PbLog.d("PbLineTrade", " trendline in long press mode ");
                        requestDisallowInterceptTouchEvent(true);
                        onMoveLine(offsetMotion(event));
                    } else {
                        if (touch_mode == 1) {
                            requestDisallowInterceptTouchEvent(true);
                            PbLog.d("PbLineTrade", " trendline in touch mode zoom ");

                            // Zoom fires only once the spacing has changed by more than the pin
                            // distance. With a threshold of 50 and a start of 300, a current
                            // spacing of 240 gives -60 and counts as a pinch in, while 320 gives
                            // +20 and does nothing.
                            if (event.getPointerCount() > 1) {
                                mDis_current = getDistance(event);
                                if (isZoomIn()) {
                                    return processPinching(true, event);

                                } else if (isZoomOut()) {
                                    return processPinching(false, event);
                                }
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                PbLog.e("PbGesture", "ACTION_UP");
                bPintchingDrawed = false;
                // Ending a pinch resets the mode and consumes the lift, so the detector gets no UP
                // for it.
                if (touch_mode == 1) {
                    touch_mode = -1;
                    return true;
                }
                if (mTrendView.checkUp(event, null)) {
                    return true;
                } else {
                    if (isInLongPressMode()) {
                        // The lift position, already shifted by the offset, becomes the anchor for
                        // the next drag or volume-key step.
                        setFirstPointInLongPress(offsetMotion(event));
                    }
                    onActionUp();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                PbLog.e("PbGesture", "ACTION_POINTER_UP");
                if (mTrendView.checkPointUp(event)) {
                    return true;
                }
                break;
        }

        return mGestureDetector.onTouchEvent(event);
    }

    //当前长按之后生成的十字架位于屏幕中的位置
    PointF firstPointInLongPress = new PointF();

    /**
     * The anchor is clamped through the chart's touch limits before it is stored.
     */
    private void setFirstPointInLongPress(MotionEvent e) {
        setFirstPointInLongPress(e.getX(), e.getY());
    }

    private void setFirstPointInLongPress(float x, float y) {
        x = mTrendView.getTouchEnableX(x);
        y = mTrendView.getTouchEnableY(y);
        firstPointInLongPress.set(x, y);
    }

    float relativeX, relativeY;

    /**
     * With no anchor (x == -1) the offset is zero; otherwise it is the distance from the anchor to
     * the finger, cut to whole pixels.
     */
    private void setMotionOffset(MotionEvent event) {
        if (firstPointInLongPress.x == -1) {
            relativeX = 0;
            relativeY = 0;
        } else {
            relativeX = (int) (event.getX() - firstPointInLongPress.x);
            relativeY = (int) (event.getY() - firstPointInLongPress.y);
        }
    }

    /**
     * Shifts the event in place, so the chart and the GestureDetector both see the shifted
     * coordinates.
     */
    private MotionEvent offsetMotion(MotionEvent event) {
        event.offsetLocation(-relativeX, -relativeY);
        return event;
    }

    private void clearFirstPointInLongPress() {
        firstPointInLongPress.set(-1, -1);
        relativeX = 0;
        relativeY = 0;
    }

    /**
     * Acts only on a DOWN action, such as the down event that onSingleTapConfirmed passes on; the
     * chart handles the tapped area, and then any crosshair is cleared.
     */
    public void onTapped(MotionEvent e) {
        PbLog.d(TAG, "------------------onTouchLine------------------" + e.getAction());
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            PbLog.d("PbGesture", " onTapped ");

            mTrendView.onTouchArea(e);

            exitLongPressMode();

        }

    }


    private float mDis_origin, mDis_current;

    public boolean isInPintch() {
        return bPintchingDrawed;
    }

    public boolean isZoomMode() {
        return touch_mode == 1;
    }

    /**
     * True when both fingers sit left of the night area's right edge. Unless there are exactly two
     * pointers, both x values stay 0, so the result is true whenever that edge is above 0.
     */
    private boolean isPintchInNightArea(MotionEvent e) {
        int queueCount = e.getPointerCount();
        int xCord0 = 0, xCord1 = 0;
        if (queueCount == 2) {
            xCord0 = (int) e.getX(0);
            xCord1 = (int) e.getX(1);
        }

        int nightRightXCord = mTrendView.getNightAreaRightXCord();
        if (xCord0 < nightRightXCord && xCord1 < nightRightXCord) {
            PbLog.d("isPintchInNightArea", "pintch in night area  x0:" + xCord0 + " x1:" + xCord1 + "  night x:" + nightRightXCord);
            return true;
        }

        return false;
    }

    /**
     * Fires once per pinch. On a one-day chart that processOneDayPintching accepts, the listener
     * hears (true, direction) and the chart reloads; otherwise nightMode drops to 0 and the
     * listener hears (false, direction). For example, spreading a one-day chart in mode 0 that has
     * night lines moves to mode 1 or 2 and reports true.
     */
    protected boolean processPinching(boolean isPinchIn, MotionEvent e) {
        if (bPintchingDrawed) {
            return true;
        }

        bPintchingDrawed = true;

        int drawDays = getDrawDay();

        if (drawDays == 1) {
            if (processOneDayPintching(isPinchIn, e)) {
                listener.pinchGestureCallBack(true, isPinchIn);
                mTrendView.updateData();
            } else {
                nightMode = 0;
                listener.pinchGestureCallBack(false, isPinchIn);
            }
        } else {
            nightMode = 0;
            listener.pinchGestureCallBack(false, isPinchIn);
        }

        return true;
    }

    // nightMode: 0 日盘, 1 全天, 2 仅夜盘
    protected boolean processOneDayPintching(boolean isPinchIn, MotionEvent e) {
        // Acts only on a one-day view for supported kinds. Pinching in (isPinchIn true) returns from
        // full-day or night-only to day-only. Spreading out (isPinchIn false) moves from day-only to
        // night-only or full-day when night lines exist. Once the kind is supported, spreading
        // always returns true, even if nightMode did not change.
        boolean interceptEvent = false;

        if (!isSupportZoomInOneDay()) { //商品类型判定
            interceptEvent = false;
        } else {
            if (isPinchIn) { // 缩小
                if (nightMode == 2 || nightMode == 1) {
                    nightMode = 0;
                    interceptEvent = true;
                } else {
                    interceptEvent = false;
                }
            } else {
                if (nightMode == 0 && mTrendView.getNightLineNum() > 0) {
                    if (isInNightOnlyState())
                        nightMode = 2;
                    else
                        nightMode = 1;
                }
                interceptEvent = true;
            }
        }

        return interceptEvent;
    }


    /**
     * Looks at the time of the last trend record, which is night-only when its hour is at or after
     * the night start or at or before the night end, a window that wraps past midnight. With a
     * start of 21 and an end of 2, hour 23 or 1 gives true and hour 10 gives false.
     */
    private boolean isInNightOnlyState() {
        if (ipTrendData.getTrendData() == null || ipTrendData.getTrendData().size() <= 0)
            return false;

        else {
            int index = ipTrendData.getTrendData().size();
            PbTrendRecord data = ipTrendData.getTrendData().get(index - 1);

            int hour = PbViewTools.getHourTime(data.time);

            if (hour >= PbFFConstants.getNightMarketStartTime() || hour <= PbFFConstants.getNightMarketEndTime())
                return true;
            else
                return false;
        }
    }

    /**
     * Spacing grew by more than the pin distance, which processPinching treats as spreading
     * (isPinchIn false).
     */
    protected boolean isZoomOut() {
        return mDis_current - mDis_origin > PbFFConstants.getPinDistance(getContext());
    }

    protected boolean isZoomIn() {
        return mDis_current - mDis_origin < PbFFConstants.getPinDistance(getContext()) * (-1);
    }

    PointF mPoint0;
    PointF mPoint1;

    /**
     * Reuses two PointF fields to avoid allocating on every MOVE; it needs at least two pointers,
     * which holds on POINTER_DOWN and on MOVE where the pointer count is checked.
     */
    private float getDistance(MotionEvent e) {
        if (mPoint0 == null) {
            mPoint0 = new PointF();
        }
        mPoint0.set(e.getX(0), e.getY(0));

        if (mPoint1 == null) {
            mPoint1 = new PointF();
        }
        mPoint1.set(e.getX(1), e.getY(1));

        return PbViewTools.getDistanceOf2p(mPoint0, mPoint1);
    }

    /**
     * Leaving long press on detach dismisses any info popup still attached to this frame.
     */
    @Override
    protected void onDetachedFromWindow() {
        exitLongPressMode();
        super.onDetachedFromWindow();
    }

    // 初始化手势检测
    class PbGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * isBlockPop lets subclasses suppress the crosshair; the mode becomes long press only if
         * the chart accepted the press position.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            PbLog.e("PbGesture", "GES_ON_LONG_PRESS");
            if (isBlockPop()) {
                return;
            }

            if (longPress(e)) {
                // 进入长按模式
                touch_mode = 2;
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // fling is an empty hook here, and returning false leaves the event unconsumed.
            fling(e1, e2, velocityX, velocityY);
            PbLog.e("PbGesture", "GES_onFling");

            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            PbLog.e("PbGesture", "GES_onDoubleTap");
            // Without a stock record the double tap is swallowed and nothing else happens.
            if (ipTrendData.getStockRecord() == null) {
                return true;
            }

            exitLongPressMode();
            doubleTap();
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            PbLog.e("PbGesture", "GES_onSingleTapConfirmed");
            // The first tap after a long press only closes the crosshair; the next one reaches
            // onTapped.
            if (isInLongPressMode()) {
                return exitLongPressMode();
            } else {

                onTapped(e);

            }

            return false;
        }
    }

    protected void fling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

    }

    protected boolean isBlockPop() {
        return false;
    }

    /**
     * Moves the crosshair through the chart, using the popup created on demand by getPopInterface.
     */
    protected boolean onMoveLine(float x, float y) {
        return mTrendView.onMoveLine(x, y, getPopInterface());
    }

    protected float getStep() {
        return mTrendView.getStepWidth();
    }

    public void onVolumeUp() {
        moveOneStep(true);
    }

    public void onVolumeDown() {
        moveOneStep(false);
    }

    /**
     * Steps the crosshair one bar width from the anchor. With an anchor at x=100 and a step of 5,
     * forward goes to 105; a target outside the chart's left or right limit is ignored. The anchor
     * is updated after the move so repeated presses keep stepping.
     */
    private void moveOneStep(boolean forward) {
        int direction = forward ? 1 : -1;
        //map到界面的坐标点
        float x = firstPointInLongPress.x + getStep() * direction;
        if (x < mTrendView.getLimitLeft()) {
            // 最左边时，不需要再向左了
            return;
        }
        if (x > mTrendView.getLimitRight()) {
            // 最右边时，不需要再向右了
            return;
        }

        onMoveLine(x, firstPointInLongPress.y);
        setFirstPointInLongPress(x, firstPointInLongPress.y);
    }

    /**
     * Creates the popup once on first use and reuses it afterwards; isInfoPoped stays false until
     * then.
     */
    private IPPopWindow getPopInterface() {
        if (popInterface == null) {
            popInterface = new PbTrendPopWindow(this);
        }
        return popInterface;
    }

    IPPopWindow popInterface;

    public boolean isInfoPoped() {
        return (popInterface != null) && popInterface.isPopped();
    }

    protected boolean isForTrade() {
        return false;
    }

    protected boolean isOption() {
        return true;
    }

    /**
     * Subclasses may override this; the default moves the crosshair to the press point.
     */
    protected boolean longPress(MotionEvent e) {
        return onMoveLine(e);
    }

    private boolean onMoveLine(MotionEvent event) {
        return mTrendView.onMoveLine(event.getX(), event.getY(), getPopInterface());
    }

    public void onActionUp() {
    }

    @Override
    public void onThemeChanged() {
        if (mTrendView != null)
            inValidateAllViews();
    }

    public PbFFTrendView mTrendView;

    private void switchToLandscapeActivity() {
        if (listener != null) {
            listener.callbackSwitchClick();
        }
    }

    /**
     * The button is built 100 ms later through postDelayed, so mIb_screenSwitch stays null until
     * then, which disableLandscapeSwitch tolerates. Its top margin is taken from the chart's
     * main-area bottom at that moment.
     */
    protected void addSwitchButton(final ViewGroup parent, final int uiidForAlign) {

        if (!needSwitchButton()) {
            return;
        }

        postDelayed(() -> {
            mIb_screenSwitch = new PbImageView(getContext());

            mIb_screenSwitch.setImageResource("pb_detail_switch_land");
            mIb_screenSwitch.setId(R.id.trend_switch_btn);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            int padding_top = PbViewTools.dip2px(getContext(), 2);
            int padding = PbViewTools.dip2px(getContext(), 16);
            mIb_screenSwitch.setPadding(padding, padding_top, padding_top, padding);

            params.addRule(RelativeLayout.ALIGN_START, uiidForAlign);
            parent.addView(mIb_screenSwitch, params);

            mIb_screenSwitch.setVisibility(View.VISIBLE);
            mIb_screenSwitch.setClickable(true);
            mIb_screenSwitch.setOnClickListener((v) -> {
                switchToLandscapeActivity();
            });

            setSwitchButtton(0, mTrendView.getBottomOfMain());

        }, 100);
    }

    public void disableLandscapeSwitch() {
        if (mIb_screenSwitch != null)
            mIb_screenSwitch.setVisibility(View.GONE);
    }

    /**
     * The left argument is not used; the button gets the given top margin and a 4dp right margin
     * on its existing RelativeLayout params.
     */
    private void setSwitchButtton(int left, int top) {
        RelativeLayout.LayoutParams mainPanelParams;
        int padding = PbViewTools.dip2px(getContext(), 4);
        mainPanelParams = (RelativeLayout.LayoutParams) mIb_screenSwitch.getLayoutParams();
        mainPanelParams.setMargins(0, top, padding, 0);
    }

    /**
     * Empty hook in this class, as is removeDrawingView.
     */
    public void addDrawingView(PbLineDrawImpl drawingView, final int zoneIndex) {
    }

    public void removeDrawingView(PbLineDrawImpl drawingView) {
    }

    public void setInjectorForTJD(PbTJDDataInterface tjddatainterface) {
        mTrendView.setDataInjectorForTJD(tjddatainterface);
    }


    public void setDrawLineItems(IPDrawingLineData data) {
        mTrendView.setDrawLineItems(data);
    }

    public void setLineTradeSource(PbLineTradeDataInjector ipLineTrade) {
        mTrendView.setIpLineTrade(ipLineTrade);
    }

    public void invalidateEntrustLine() {
        if (mTrendView != null) {
            mTrendView.invalidate();
        }
    }

    /**
     * Only forwards the flag to the chart and does nothing when the chart is absent.
     */
    public void setForTrade(boolean isForTrade) {
        if (mTrendView == null) {
            return;
        }
        mTrendView.setIsForTrade(isForTrade);
    }

}
