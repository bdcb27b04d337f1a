/*
 * Runs the order-entry screen for one contract: the price and quantity keyboards, contract search,
 * the order buttons, and a bottom ViewPager whose pages are built the first time their tab is
 * shown. Most order state lives in mTradeOrderMgr and is shared by every handler here: the price
 * mode, the chao-yi and FOK/FAK flags, the current contract records, the request-code slots and
 * the KMSL array. getViewHolder hands the manager to the holder, so the manager built in onCreate
 * has to exist first. Quote and trade replies arrive through the base-fragment callbacks and
 * refresh only the page whose tag is in mViewType. Timers poll for KMSL and time out pending order
 * and cancel dialogs; cleanTimer stops them in onDestroy.
 */
package com.galrero.pbmobile.trade.tradedetailpages;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.View;
import android.view.animation.RotateAnimation;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbViewPager;
import com.galrero.pbmobile.customui.PbZSZYAlertDialog;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCountKeyBoard;
import com.galrero.pbmobile.home.PbOnHScrollListener;
import com.galrero.pbmobile.settings.PbTradeBottomTagUtils;
import com.galrero.pbmobile.trade.PbGaidanWindow;
import com.galrero.pbmobile.trade.adapter.PbQhContactNameSearchAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.adapters.PbTradeOrderPagerAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.TradeOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.FutureExpandingLayoutManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.qhgaijia.PbGaijiaRequestUtils;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhKCView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhMxView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhNewCCView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhSelfView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhTrendLineView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbTradeOrderViewHolder;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.uimanager.data.tools.PbViewTools;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbmobile.customui.PbTabLayout;
import com.galrero.pbmobile.trade.PbTradeAccountSwitchActivity;
import com.galrero.pbmobile.trade.tradedetailpages.utils.TradeDetailHandler;
import com.galrero.pbmobile.utils.PbSettingDataManager;
import com.galrero.pbmobile.utils.PbSingleToast;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbNewSearchManager;
import net.minidev.json.JSONObject;
import android.widget.ImageView;
import android.widget.PopupWindow;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.settings.broadcast.PbBroadcast;
import com.galrero.pbmobile.trade.PbQHKJFSManager;
import com.galrero.pbmobile.trade.fingerprint.PbUiFingerPrintController;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeViewLog;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeJSDManager;
import com.galrero.uimanager.data.PbUser;
import java.util.TimerTask;
import com.galrero.pbkit.tradelog.PbLogWriter;
import com.galrero.pbmobile.settings.PbPresetZSZYSpreadManager;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbOpenZSHelper;
import com.galrero.pbmobile.utils.PbSensorDataMonitor;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.hqunit.data.PbStockRecord;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.customui.PbHandler;
import android.os.Message;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.customui.render.trendview.IPTrendData;
import com.galrero.pbmobile.trade.yun.PbYunJYManager;
import com.galrero.uimanager.data.PbCJListData;
import com.galrero.pbmobile.ytz.pbytzui.PbNotificationBean;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZUtils;
import com.galrero.uimanager.data.PbFutureOption;
import java.math.BigDecimal;
import net.minidev.json.JSONArray;
import android.util.Log;
import com.galrero.hqunit.data.PbFutureBaseInfoRecord;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.pbmobile.trade.PbTradeOrderDefaultCountUtil;
import com.galrero.pbmobile.utils.PbBaiduMonitor;
import com.galrero.pbmobile.cloudtrade.PbCloudTradeManager;
import android.animation.ObjectAnimator;
import android.content.IntentFilter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.lang.reflect.Method;
import android.widget.Filter;
import com.galrero.pbmobile.customui.PbAutoCompleteTextView;
import com.galrero.pbmobile.customui.PbCHScrollView;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.DealingsViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.EntrustViewHolder;

/**
 * Implements IExpandingListLayout by forwarding to expandingContentDelagate, and receives
 * theme-change callbacks through mThemeChangeReceiver.
 */
public class PbNewTradeOrderFragment extends PbTradeBaseFragment<PbTradeOrderViewHolder> implements PbOnThemeChangedListener, View.OnClickListener,
        IExpandingListLayout {

    public static final String TAG = "PbNewTradeOrderFragment";

    //价格数字键盘
    private PbTradeOrderCodePriceKeyBoard mPriceKeyboad;
    //数量数字键盘
    private PbTradeOrderCountKeyBoard mAmountKeyboad;

    /**
     * Loading dialog shown by showProgress while an order is in flight. It is dismissed by
     * dissmissProgress when a reply arrives, or by the timeout that resetWTTimer schedules.
     */
    private Dialog mProgress;
    /**
     * One confirmation dialog reused by the order, close-all, reverse and cancel flows. Each flow
     * dismisses it (or builds it on first use) and calls clear() before filling it, so only one
     * confirmation is up at a time. updateAllView also checks whether it is showing.
     */
    private PbAlertDialog mWTConfirmDialog;

    //WTCD等待
    private Dialog mWTCDProgress;


    /**
     * Rows for the price keyboard's market-price list. initShiJiaList rebuilds it on every tap on
     * the price field; it is still unset when initCodeKeyBoard passes it to the keyboard
     * constructor.
     */
    private ArrayList<String> mArrayMarket;

    /**
     * Rotation played on the refresh icon for every tap, including taps that the 5-second guard
     * rejects. It is built in initView.
     */
    private RotateAnimation animation;

    private int requestNum;

    /**
     * Ten-second timer started by showCircleProgress after a single cancel is confirmed.
     * closeCircleProgress and cleanTimer cancel it.
     */
    private Timer mWTCDTimer;


    /**
     * updatePositionList reads this dialog: while it is showing, the dialog is told that the
     * position data changed.
     */
    private PbZSZYAlertDialog mPbZSZYAlertDialog;
    private int mKeyZmMeasureHeight;

    /**
     * Set in onAttach by casting the host activity, so the activity must implement
     * PbOnHScrollListener or attaching throws ClassCastException. Horizontal scroll views from the
     * list pages are registered through it.
     */
    protected PbOnHScrollListener mListener;


    /**
     * Holds one slot per bottom tab, in tab order. Each slot starts as a plain Object placeholder;
     * onPagerChange puts the real view or fragment at the same index the first time that tab is
     * selected, then asks the adapter to refresh.
     */
    private LinkedList<Object> viewList;
    /**
     * Tag of the bottom page currently shown, or -1 before any page has been chosen. Going by
     * onPagerChange, 0 is positions, 1 is KC, 2 is entrusts, 3 is dealings, 4 is self-selected, 5
     * is Mx and 6 is trend. Push handlers compare it with these tags so that only the visible page
     * is refreshed.
     */
    private int mViewType = -1;
    /**
     * Tag that the next onResume should show. onCreate sets it from the arguments; onResume
     * applies it once, only when it is 0, 1, 2, 3 or 6, and then sets it back to -1.
     */
    public int mViewDefaultSwitcherIndex = -1;
    private PbQhMxView mMxView;//明细

    //数据视图
    private PbQhNewCCView mCCView;//持仓
    private PbQhKCView mKCView;//跨仓
    private PbQhTrendLineView mTrendLineView;// 分时图
    /**
     * 自选view
     */
    private PbQhSelfView mSelfView;//自选

    /**
     * Set true at the end of initView and passed to every updateHQView call, so the holder can
     * tell whether its views exist yet.
     */
    private boolean mIsViewReady = false;//view是否已初始化完成
    /**
     * Becomes true at the end of each onResume. While it is true, updateAllView passes true to
     * updateHQView. initView clears it, and onStop clears it only while the app is still in the
     * foreground.
     */
    private boolean mIsFirstOnResumed = false; //是否是第一次进入
    //从个股进入的，不初始化自选行情、分时行情
    private boolean mIsFromHQDetail;
    /**
     * Change-price window. showGaijiaDialog creates it on first use and reuses it afterwards;
     * quote pushes call onHQPush on it while it is showing.
     */
    private PbGaidanWindow pbGaidanWindow;                   //改价浮层
    /**
     * Adapter for the contract-name suggestions. OptionTextWatcher filters it and shows or hides
     * the result list from the match count.
     */
    private PbQhContactNameSearchAdapter pbQhContactNameSearchAdapter;// 自动匹配器
    //判断是否返回上一次操作
    private boolean directBack;
    /**
     * Single-shot timer behind the KMSL request. startRequestKMSLTimer cancels the pending one
     * before it schedules another.
     */
    private Timer mTimerRequestKMSL = null;  //请求可买可卖的定时器
    /**
     * Order-reply timeout timer. resetWTTimer replaces it each time it runs, and cleanTimer
     * cancels it on destroy.
     */
    public Timer mWTtimer = null;

    /**
     * One-shot flag set with mIsFromHQDetail. The first window-focus gain consumes it and calls
     * showTempPop.
     */
    private boolean isHqDetailFlag = false;

    private WeakReference<Context> activityWeakReference;

    /**
     * Pager position selected while a swipe was still moving, or -1 when none is pending.
     * onPageScrollStateChanged applies it once the pager settles.
     */
    private int mViewPagerSelectPosition = -1;
    /**
     * Last scroll state the pager reported, or -1 after a selection has been handled.
     * onPageSelected acts at once only when this is -1 or idle.
     */
    private int mViewPagerSelectState = -1;
	//延迟合并更新委托
	UpdateDRWTRunnable drwtRunnable;


    /**
     * Receiver for the bottom-tab rearrange broadcast. registerBottomReceiver registers it and
     * unRegisterBroadcast removes it; null means it is not registered.
     */
    BroadcastReceiver bottomReceiver;
    /**
     * Receiver for "bind_complete". It is registered in onAttach and removed in onDetach, and it
     * queries both condition lists again.
     */
    private BroadcastReceiver tjdReceiver;

    private PbQHTradeEntrustFragment entrustFragment;

    private PbQHTradeDealingsFragment dealingsFragment;

    private PbViewPager viewPager;
    private PbTradeOrderPagerAdapter pagerAdapter;

    private TabLayout.OnTabSelectedListener tabSelectorListener ;
    private ViewPager.OnPageChangeListener pageChangeListener;
    // 主题广播接收
    private PbThemeChangeReceiver mThemeChangeReceiver;

    /**
     * Tab descriptors copied from the holder. A list index is also the pager position and the tab
     * position, and each entry's tag picks the kind of page onPagerChange builds.
     */
    private ArrayList<PbTradeBottomTagUtils.BottomTag> bottomTextList;

    //改价请求
    private PbGaijiaRequestUtils mGaiJiaUtils;

    /**
     * Order manager created in onCreate. Every handler in this fragment reads and writes its
     * public fields directly.
     */
    private TradeOrderManager mTradeOrderMgr;

    /**
     * Delegate behind the IExpandingListLayout methods. It is created in initView, so those
     * methods need initView to have run.
     */
    private FutureExpandingLayoutManager expandingContentDelagate;

    /**
     * 价格、数量键盘按钮事件
     */
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Handles every key on both custom keyboards, dispatched by view id: digit, point and
        // delete keys for price and count, the preset count keys, the quick-price keys, chao-yi,
        // FOK and FAK, the step keys, the market and limit tabs, and the sign key.
        @Override
        public void onClick(View v) {
            int id = v.getId();
            String price = "";
            String count = "";
            int iCount = 0;
            if (id == R.id.btn_price_1
                    || id == R.id.btn_price_2
                    || id == R.id.btn_price_3
                    || id == R.id.btn_price_4
                    || id == R.id.btn_price_5
                    || id == R.id.btn_price_6
                    || id == R.id.btn_price_7
                    || id == R.id.btn_price_8
                    || id == R.id.btn_price_9
                    || id == R.id.btn_price_0)// 价格键0-9用法
            {
                price = ((TextView) v).getText().toString();
                // A digit is appended only when the field already has text, the price mode is -1
                // (a typed price) and chao-yi is off. Otherwise the field holds a quick-price
                // label and the digit replaces it. Example: "3500" in mode -1 plus "1" gives
                // "35001"; a label shown in mode 0 plus "1" gives "1".
                if (viewHolder.getTradePrice().getText().length() != 0 &&
                        mTradeOrderMgr.mSellWTPriceMode == -1 && !mTradeOrderMgr.mbIsChaoYiUse) {
                    if (price != null) {
                        String pri = viewHolder.getTradePrice().getText().toString() + price;
                        viewHolder.getTradePrice().setText(pri);
                    }
                } else {
                    viewHolder.getTradePrice().setText(price);
                }

                // setChaoYiBtn(-1) switches to the typed-price mode, disables the chao-yi key and
                // clears the chao-yi flag. The next line assigns -1 again.
                setChaoYiBtn(-1);

                mTradeOrderMgr.mSellWTPriceMode = -1;
                // Once a price is typed, FOK and FAK become available again and no market-list row
                // stays highlighted.
                if (mPriceKeyboad != null) {
                    mPriceKeyboad.setFOKFAKEnabled(true);
                    mPriceKeyboad.setSJListAdapterSelectIndex(-1);
                }
                viewHolder.getAddPriceBtn().setEnabled(true);
                viewHolder.getReducePriceBtn().setEnabled(true);
                viewHolder.updateOrderPriceBtn(false);
            } else if (id == R.id.btn_price_point)//价格键盘的小数点键
            {
                price = ((TextView) v).getText().toString();
                if (viewHolder.getTradePrice().getText().length() != 0 &&
                        mTradeOrderMgr.mSellWTPriceMode == -1 && !mTradeOrderMgr.mbIsChaoYiUse) {
                    if (price != null) {
                        String pri = viewHolder.getTradePrice().getText().toString() + price;
                        viewHolder.getTradePrice().setText(pri);
                    }
                } else {
                    viewHolder.getTradePrice().setText(price);
                }

                setChaoYiBtn(-1);

                mTradeOrderMgr.mSellWTPriceMode = -1;
                viewHolder.updateOrderPriceBtn(false);
            } else if (id == R.id.btn_price_del)//价格键盘的删除键
            {
                // In typed-price mode, delete removes the last character, e.g. "3500" becomes
                // "350". When a quick-price label is shown, the whole field is cleared instead.
                if (mTradeOrderMgr.mSellWTPriceMode == -1 && !mTradeOrderMgr.mbIsChaoYiUse) {
                    if (viewHolder.getTradePrice().getText().length() > 0) {
                        String pri = viewHolder.getTradePrice().getText().toString();
                        pri = pri.substring(0, pri.length() - 1);
                        viewHolder.getTradePrice().setText(pri);
                    }
                } else {
                    viewHolder.getTradePrice().setText("");

                }

                setChaoYiBtn(-1);

                mTradeOrderMgr.mSellWTPriceMode = -1;
                viewHolder.updateOrderPriceBtn(false);
            } else if (id == R.id.btn_count_del)//数量键盘的删除键
            {
                // Touching the count field sets mbInitInputAmount so that the first digit replaces
                // the text. Delete, done and step keys clear it, so later digits append.
                mTradeOrderMgr.mbInitInputAmount = false;

                if (viewHolder.getTradeAmount().getText().length() > 0) {
                    String cou = viewHolder.getTradeAmount().getText().toString();
                    cou = cou.substring(0, cou.length() - 1);
                    viewHolder.getTradeAmount().setText(cou);
                }
            } else if (id == R.id.btn_price_wc) {
                mPriceKeyboad.dismiss();
            } else if (id == R.id.btn_count_wc) {
                mTradeOrderMgr.mbInitInputAmount = false;
                mAmountKeyboad.dismiss();
            } else if (id == R.id.btn_count_first
                    || id == R.id.btn_count_second
                    || id == R.id.btn_count_third
                    || id == R.id.btn_count_fourth) {
                mTradeOrderMgr.mbInitInputAmount = false;
                // Preset count keys ask the keyboard for a quantity computed from the key id and
                // the current KMSL array.
                count = String.valueOf(mAmountKeyboad.getKeyboardOrderCount(id, mTradeOrderMgr.mKMSL));
                viewHolder.getTradeAmount().setText(count);
            } else if (id == R.id.btn_count_1
                    || id == R.id.btn_count_2
                    || id == R.id.btn_count_3
                    || id == R.id.btn_count_4
                    || id == R.id.btn_count_5
                    || id == R.id.btn_count_6
                    || id == R.id.btn_count_7
                    || id == R.id.btn_count_8
                    || id == R.id.btn_count_9
                    || id == R.id.btn_count_0
                    || id == R.id.btn_count_00) {
                count = ((TextView) v).getText().toString();
                String cou = viewHolder.getTradeAmount().getText().toString();
                // The first digit after the field was touched, or any digit while the text parses
                // to 0, replaces the text; later digits append. Example: "0" then "5" gives "5";
                // "12" then "5" gives "125"; "12" then "00" gives "1200".
                if (mTradeOrderMgr.mbInitInputAmount || PbSTD.StringToInt(cou) == 0)
                    cou = "";

                mTradeOrderMgr.mbInitInputAmount = false;

                cou += count;
                viewHolder.getTradeAmount().setText(cou);
            } else if (id == R.id.btn_price_duishoujia) {
                // The three quick-price keys use indices 0, 1 and 2 of sKjbjTypesSH. setChaoYiBtn
                // sets the same index as the price mode, which also enables the chao-yi key.
                setChaoYiBtn(0);

                mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[0], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                viewHolder.updateOrderPriceBtn(false);
            } else if (id == R.id.btn_price_zuixinjia) {
                setChaoYiBtn(1);

                mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[1], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                viewHolder.updateOrderPriceBtn(false);
            } else if (id == R.id.btn_price_guadanjia) {
                setChaoYiBtn(2);

                mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[2], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                viewHolder.updateOrderPriceBtn(false);
            } else if (id == R.id.btn_price_chaojia) {
                // Chao-yi acts only while the keyboard has it enabled, which setChaoYiBtn allows
                // only for modes 0..2. It sets the flag and reapplies the label for the current
                // mode, so mSellWTPriceMode must be a valid index here.
                if (mPriceKeyboad.getChaoYiEnable()) {
                    if (!mTradeOrderMgr.mbIsChaoYiUse) {
                        mTradeOrderMgr.mbIsChaoYiUse = true;
                    }
                    price = PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode];
                    mTradeOrderMgr.setPriceEditContent(price, viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                    viewHolder.updateOrderPriceBtn(false);
                }
            } else if (id == R.id.pb_key_fok) {
                // FOK and FAK exclude each other. Turning one on turns the other off and redraws
                // it; pressing the active one only turns it off.
                if (mTradeOrderMgr.mbFok) {
                    mTradeOrderMgr.mbFok = false;
                } else {
                    mTradeOrderMgr.mbFok = true;
                    mTradeOrderMgr.mbFak = false;
                    viewHolder.showFAK(mTradeOrderMgr.mbFak, mPriceKeyboad);
                }
                viewHolder.showFOK(mTradeOrderMgr.mbFok, mPriceKeyboad);
            } else if (id == R.id.pb_key_fak) {
                if (mTradeOrderMgr.mbFak) {
                    mTradeOrderMgr.mbFak = false;
                } else {
                    mTradeOrderMgr.mbFak = true;
                    mTradeOrderMgr.mbFok = false;
                    viewHolder.showFOK(mTradeOrderMgr.mbFok, mPriceKeyboad);
                }
                viewHolder.showFAK(mTradeOrderMgr.mbFak, mPriceKeyboad);
            } else if (id == R.id.pb_price_next_setting) {
                mPriceKeyboad.dismiss();
            } else if (id == R.id.pb_next_setting) {
                mTradeOrderMgr.mbInitInputAmount = false;

                mAmountKeyboad.dismiss();
            } else if (id == R.id.btn_count_jia) {
                mTradeOrderMgr.mbInitInputAmount = false;

                // Count step keys do nothing until contract data is loaded. An empty field is left
                // unchanged here, whereas the form's own step buttons in onClick treat it as 0.
                if (mTradeOrderMgr.mOptionData == null) {
                    return;
                }

                count = viewHolder.getTradeAmount().getText().toString();

                if (count.length() > 0) {
                    // Parses the count as an int and falls back to a truncated double, so "3.0"
                    // counts as 3.
                    try {
                        iCount = Integer.parseInt(count);
                    } catch (Exception e) {
                        iCount = (int) Double.parseDouble(count);
                    }
                    iCount += mTradeOrderMgr.mAmountChangeNum;
                    count = String.valueOf(iCount);

                    viewHolder.getTradeAmount().setText(count);
                }
            } else if (id == R.id.btn_price_jia) {
                String szOrderPrice;

                if (mTradeOrderMgr.mOptionData == null) {
                    return;
                }
                // In typed-price mode the step applies to the field text. Otherwise the base is
                // the resolved price from getPriceEditContent('1', true); an empty result aborts
                // with a toast. After stepping, the mode becomes -1, so the field is from then on
                // a typed price.
                if (mTradeOrderMgr.mSellWTPriceMode == -1 && !mTradeOrderMgr.mbIsChaoYiUse) {
                    szOrderPrice = viewHolder.getTradePrice().getText().toString();
                } else {
                    szOrderPrice = viewHolder.getPriceEditContent('1', true);
                    if (szOrderPrice.isEmpty()) {
                        Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Moves the price up by one mMinPriceStep and formats it with mPriceDotLen
                // decimals.
                String price1 = PbViewTools.getPriceByStep(szOrderPrice, mTradeOrderMgr.mMinPriceStep, true, mTradeOrderMgr.mPriceDotLen);
                viewHolder.getTradePrice().setText(price1);

                mTradeOrderMgr.mSellWTPriceMode = -1;
                setChaoYiBtn(-1);

                viewHolder.updateOrderPriceBtn(false);
            } else if (id == R.id.btn_price_jian) {
                String szOrderPrice;

                if (mTradeOrderMgr.mOptionData == null) {
                    return;
                }

                if (mTradeOrderMgr.mSellWTPriceMode == -1 && !mTradeOrderMgr.mbIsChaoYiUse) {
                    szOrderPrice = viewHolder.getTradePrice().getText().toString();
                } else {
                    szOrderPrice = viewHolder.getPriceEditContent('0', false);
                    if (szOrderPrice.isEmpty()) {
                        Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Same as the up key but one step down, starting from the price that
                // getPriceEditContent('0', false) returns.
                String price2 = PbViewTools.getPriceByStep(szOrderPrice, mTradeOrderMgr.mMinPriceStep, false, mTradeOrderMgr.mPriceDotLen);
                viewHolder.getTradePrice().setText(price2);

                mTradeOrderMgr.mSellWTPriceMode = -1;
                setChaoYiBtn(-1);

                viewHolder.updateOrderPriceBtn(false);
            } else if (id == R.id.btn_count_jian) {
                mTradeOrderMgr.mbInitInputAmount = false;

                if (mTradeOrderMgr.mOptionData == null) {
                    return;
                }

                count = viewHolder.getTradeAmount().getText().toString();

                if (count.length() > 0) {
                    try {
                        iCount = Integer.parseInt(count);
                    } catch (Exception e) {
                        iCount = (int) Double.parseDouble(count);
                    }
                    // A negative count is reset to "0". After subtracting the step the result is
                    // clamped at 0: "3" with step 5 gives "0", and "12" with step 5 gives "7".
                    if (iCount < 0) {
                        viewHolder.getTradeAmount().setText("0");
                        return;
                    }
                    iCount -= mTradeOrderMgr.mAmountChangeNum;
                    if (iCount >= 0) {
                        count = String.valueOf(iCount);
                    } else {
                        count = "0";
                    }

                    viewHolder.getTradeAmount().setText(count);
                }
            } else if (id == R.id.pb_key_sj)//市价
            {
                // Selects the market tab and price type 111. When the market list has exactly one
                // row, that row is applied at once and the keyboard closes; otherwise the list
                // stays open and clickListener handles the pick.
                mPriceKeyboad.setXianJiaSelected(mPriceKeyboad.getXj(), false);
                mPriceKeyboad.setXianJiaSelected(mPriceKeyboad.getSj(), true);
                mPriceKeyboad.setCurrentPriceType(111);
                mPriceKeyboad.upateKeyboardView();

                ArrayList<String> data = mPriceKeyboad.getSjDataList();
                if(data != null && data.size() == 1) {
                    String szContent = mTradeOrderMgr.getMCurrentKJBJContent(0);

                    // Keeps the current mode but clears the chao-yi flag, so the fallback below
                    // has to load the saved chao-yi preference again.
                    setChaoYiBtn(mTradeOrderMgr.mSellWTPriceMode);

                    //无当前快捷报价时，使用期货默认价格配置
                    if (szContent.isEmpty()){
                        // With no current quick content, the price mode and chao-yi flag come back
                        // from the saved "DefaultOrderMode_QH" and "DefaultOrderMode_CHAOYI_QH"
                        // settings, with defaults 0 and false.
                        mTradeOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_QH", 0);
                        mTradeOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_QH", false);
                        mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                    }else {
                        mTradeOrderMgr.setPriceEditContent(szContent, viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                        // mSJPrice stores the picked market entry. requestWTClick sends it in
                        // place of a displayed "市价".
                        mTradeOrderMgr.mSJPrice = szContent;
                    }
                    viewHolder.updateOrderPriceBtn(false);
                    mPriceKeyboad.dismiss();
                }else {
                    setChaoYiBtn(mTradeOrderMgr.mSellWTPriceMode);
                }
            } else if (id == R.id.pb_key_xj) {
                // Limit tab: sets price type 110 and redraws the keyboard. The price field is left
                // as it is.
                mPriceKeyboad.setXianJiaSelected(mPriceKeyboad.getXj(), true);
                mPriceKeyboad.setXianJiaSelected(mPriceKeyboad.getSj(), false);
                mPriceKeyboad.setCurrentPriceType(110);
                mPriceKeyboad.upateKeyboardView();
            } else if (id == R.id.btn_price_zhengfu){
                // The sign key needs contract data and works only in typed-price mode.
                if (mTradeOrderMgr.mOptionData == null) {
                    return;
                }

                //仅在限价下才可以用正负键调整价格
                if (mTradeOrderMgr.mSellWTPriceMode != -1) {
                    return;
                }
                // Toggles a leading minus: "" gives "-", "-" gives "", "-12" gives "12", and "12"
                // gives "-12".
                String etPrice = viewHolder.getTradePrice().getText().toString();
                if (TextUtils.isEmpty(etPrice)) {
                    etPrice = "-";
                } else {
                    int index = etPrice.indexOf("-");
                    int length = etPrice.length();
                    if (etPrice.startsWith("-")) {
                        if (length > 1) {
                            if (index >= 0) {
                                if (index + 1 < length) {
                                    etPrice = etPrice.substring(index + 1);
                                }
                            }
                        } else {
                            etPrice = "";
                        }
                    } else {
                        etPrice = "-" + etPrice;
                    }
                }
                viewHolder.getTradePrice().setText(etPrice);

                viewHolder.updateOrderPriceBtn(false);
            }
        }
    };

    // Trade order screen: search results, bottom tabs, price keyboard and refresh actions.
    public boolean isDirectBack() {
        return directBack;
    }
    /**
     * Debounce flag for refreshKMSLAmount. It is set when a refresh starts and cleared by
     * recoverKMSLRequest, which runs when the price keyboard closes, in updateOptionData, and 5
     * seconds after the refresh.
     */
    private boolean bNeedDelayReqCanOpenNum = false;//开关下单数量初始化请求
    /*是否开始快期的搜索*/
    boolean bStartFastSearch = false;
    /**
     * Loaded on each resume from the "Is_JYHB_FDTS_Set_QH" setting, with default true.
     */
    boolean float_tips = true;
    /**
     * Dialog reused by showConfirmDlg for order-reply messages.
     */
    private PbAlertDialog mPbAlertDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments choose the starting contract, the starting tab and any preset price type,
        // price and count; without arguments those three preset strings are empty.
        super.onCreate(savedInstanceState);
        activityWeakReference = new WeakReference<>(mActivity);

        Bundle args = getArguments();
        String btnStates;
        String volumeStates;
        String priceStates;
        PbCodeInfo tempCodeInfo = null;
        boolean mCustomerOrderChaoYi = false;
        if (args != null) {
            tempCodeInfo = new PbCodeInfo();
            tempCodeInfo.MarketID = args.getShort("STOCK_MARKET");
            tempCodeInfo.ContractID = args.getString("STOCK_CODE");
            btnStates = args.getString("customerPriceType");
            volumeStates = args.getString("customerOrderNum");
            priceStates = args.getString("customerPrice");
            mCustomerOrderChaoYi = args.getBoolean("customerPriceTypeChaoYi");
            // The contract from the arguments becomes the global current option, which
            // updateOptionData later copies into the manager.
            PbGlobalData.getInstance().setCurrentOption(tempCodeInfo);
            int pageId = args.getInt("PageId");

            // Page 802301 (the same id getPagerId returns) starts on the first configured bottom
            // tag. When a contract was passed and the auto-tab setting is on, it starts on tag 6
            // instead; a negative value falls back to 0. The other ids map to fixed tags. If the
            // first tag is 4 or 5, onResume does not accept it and shows tag 0.
            switch (pageId) {
                case 802301:
                    ArrayList<PbTradeBottomTagUtils.BottomTag> temp = PbTradeBottomTagUtils.getTradeBottoms();
                    if (temp != null && temp.size() > 0) {
                        mViewDefaultSwitcherIndex = temp.get(0).tag;
                    }
                    if (tempCodeInfo.MarketID != 0 && !TextUtils.isEmpty(tempCodeInfo.ContractID)) {
                        if (PbSettingDataManager.isQhTradeTabAuto()) {
                            mViewDefaultSwitcherIndex = 6;
                        }
                        this.mIsFromHQDetail = true;
                        isHqDetailFlag = true;
                    }
                    if (mViewDefaultSwitcherIndex < 0) {
                        mViewDefaultSwitcherIndex = 0;
                    }
                    break;
                case 902302:
                    mViewDefaultSwitcherIndex = 2;
                    break;
                case 902303:
                    mViewDefaultSwitcherIndex = 3;
                    break;
                case 902305:
                    mViewDefaultSwitcherIndex = 0;
                    break;
                default:
                    break;
            }
        } else {
            btnStates = "";
            volumeStates = "";
            priceStates = "";
        }
        // Starts loading the contract search list off the main flow, before initView builds the
        // search adapters.
        PbNewSearchManager.getInstance().initSearchListAsync();
        // The manager gets this page's owner and receiver ids and the worker thread. The base
        // handler is cast to TradeDetailHandler, so it must be of that type.
        mTradeOrderMgr = new TradeOrderManager(getOwner(), getReceiver(), getWorkerThread());
        mTradeOrderMgr.setHandler((TradeDetailHandler) mBaseHandler);
        // Stores the preset price type, price, count and chao-yi flag. onResume applies them
        // through setCustomerPriceAndVolume.
        mTradeOrderMgr.setCustomerOrderParam(btnStates, priceStates, volumeStates, mCustomerOrderChaoYi);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1340 with RESULT_OK returns a PbStockSearchDataItem under "search_result_item",
        // which processSearchResult applies like a search pick. Any other request goes to the base
        // class.
        switch (requestCode) {
            case 1340:
                if (resultCode == Activity.RESULT_OK) {
                    PbStockSearchDataItem result = (PbStockSearchDataItem) data.getSerializableExtra("search_result_item");
                    processSearchResult(result);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View initView() {
        View root = super.initView();
        PbLog.d("PbQuickTrade", " init view in PbNewTradeOrderFragment");

        // The contract-name field takes focus and gets OptionTextWatcher, which drives suggestion
        // filtering and clears the contract when its name is edited.
        viewHolder.getContractName().setFocusable(true);
        viewHolder.getContractName().setFocusableInTouchMode(true);
        viewHolder.getContractName().requestFocus();
        viewHolder.addOnOptionChooseTextChangeListener(new OptionTextWatcher(viewHolder.getContractName()));
        // Picking a suggestion sets the threshold to 100, which OptionTextWatcher treats as "do
        // not filter", so writing the chosen name back does not reopen the list.
        viewHolder.getSearchResultList().setOnItemClickListener((arg0, arg1, position, arg3) -> {
            if (mTradeOrderMgr.mSearchResultList.size() > 0) {
                viewHolder.getContractName().setThreshold(100);
                processSearchResult(mTradeOrderMgr.getSearchResult(position));
            }
        });

        // initCodeKeyBoard creates mPriceKeyboad, and setInitPriceAndVolume below uses it, so this
        // call has to come first.
        initCodeKeyBoard();
        viewHolder.delayedInit();

        viewHolder.getAddAmountBtn().setOnClickListener(this);
        viewHolder.getReduceAmountBtn().setOnClickListener(this);
        viewHolder.getAddPriceBtn().setOnClickListener(this);
        viewHolder.getReducePriceBtn().setOnClickListener(this);
        viewHolder.getBuyBtn().setOnClickListener(this);
        viewHolder.getSellBtn().setOnClickListener(this);
        viewHolder.getCloseBtn().setOnClickListener(this);
        viewHolder.getCloseBtnExt().setOnClickListener(this);

        // The order and step buttons start disabled and stay that way until contract data is
        // available to the holder.
        viewHolder.setOrderBtnEnable(false);
        viewHolder.setPriceAddAndMinusBtnEnable(false);
        viewHolder.setAmountAddAndMinusBtnEnable(false);
        viewHolder.getTASTextBtn().setOnClickListener(this);
        viewHolder.initKMSLAmount();
        viewHolder.updateKMSLView(mTradeOrderMgr.mKMSL);
        viewHolder.setInitPriceAndVolume(mPriceKeyboad);
        viewHolder.setContractNameOnTouchListener(this, mActivity);

        // The manager's search lists are filled before the adapter below is built on them.
        mTradeOrderMgr.initSearchStockList(true);

        viewHolder.initZJConfigData();
        pbQhContactNameSearchAdapter = new PbQhContactNameSearchAdapter(mActivity, mTradeOrderMgr.mSearchResultList, mTradeOrderMgr.mSearchStockList, mBaseHandler);
        viewHolder.getSearchResultList().setAdapter(pbQhContactNameSearchAdapter);

        viewHolder.setupContractNameHeight();
        viewHolder.getIvBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the back as coming from this icon before handing it to the activity.
                directBack = true;
                getActivity().onBackPressed();
            }
        });

        viewHolder.getAccountNameContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PbTradeAccountSwitchActivity.class);
                intent.putExtra("IsFromHQDetail", mIsFromHQDetail);
                // as the menu's 切换账户: the page's result (a logout of the last account) closes the trade page
                getActivity().startActivityForResult(intent, 321);
            }
        });

        viewHolder.getIvMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.openDrawer();
            }
        });

        // One full turn around the icon's centre in 320 ms at constant speed.
        animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        animation.setDuration(320);//设置动画持续时间
        animation.setFillAfter(true);//在动画结束后，是否要维持动画结束状态

        viewHolder.getIvRefresh().setOnClickListener(new View.OnClickListener() {
            long preHint = 0;

            @Override
            public void onClick(View view) {
                viewHolder.getIvRefresh().startAnimation(animation);

                // 两次刷新间隔不足5秒时提示并忽略本次刷新
                if (preHint == 0) {
                    preHint = SystemClock.uptimeMillis();
                } else if (SystemClock.uptimeMillis() - preHint < 5 * 1000) {
                    new PbAlertDialog(getActivity()).builder()
                            .setTitle("提示")
                            .setMsg("刷新过于频繁，两次查询需间隔5秒")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            })
                            .show();
                    return;
                } else {
                    preHint = SystemClock.uptimeMillis();
                }
                // selfUpdate asks the manager for a fresh sync of trade data; the toast only
                // confirms that the request was sent.
                selfUpdate();
                PbSingleToast.makeText(mActivity, "刷新请求已发送", Toast.LENGTH_LONG).show();
            }
        });

        viewHolder.getIvRefresh().setVisibility(View.VISIBLE);
        // The expanding delegate works on the root view; mIsViewReady becomes true only after it
        // exists.
        expandingContentDelagate = new FutureExpandingLayoutManager();
        expandingContentDelagate.init(root);
        mIsViewReady = true;
        // The rearrange receiver is registered before the pager is built, so a later rearrange
        // goes through refreshBottomView.
        registerBottomReceiver();
        initViewPager();
        mIsFirstOnResumed = false;

        // The first window-focus gain after arriving from quote detail calls showTempPop, once.
        root.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                if (hasFocus && isHqDetailFlag) {
                    showTempPop();
                    isHqDetailFlag = false;
                }
            }
        });

        return root;
    }

    private void initViewPager() {
        // Builds the adapter, the tag list, the placeholder list and the tabs from scratch.
        // initView, refreshBottomView and setBottomViewChecked (when there is no adapter yet) call
        // it.
        PbLog.d("BottomView", "initViewPager init");
        viewPager = viewHolder.getViewPager();
        viewPager.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_4"));

        pagerAdapter = new PbTradeOrderPagerAdapter(this);

        bottomTextList = new ArrayList<>();
        final PbTabLayout tabLayout = viewHolder.getTabLayout();
        bottomTextList.addAll(viewHolder.getBottomTextList());
        viewList = new LinkedList<>();
        // One placeholder per tag. onPagerChange swaps in the real page at the same index when
        // that tab is first shown.
        for (int i = 0; i < bottomTextList.size(); i++) {
            viewList.add(new Object());
        }
        pagerAdapter.setViewList(viewList);
        pagerAdapter.setTagList(bottomTextList);
        viewPager.setAdapter(pagerAdapter);
        if (viewList.size() > 0) {
            viewPager.setCurrentItem(0);
            // The offscreen limit is the page count minus one, so every page stays alive once
            // built. With 7 tabs the limit is 6.
            viewPager.setOffscreenPageLimit(viewList.size() - 1);
        }
        // Tabs are rebuilt with the custom tab layout; the first one is drawn as selected.
        tabLayout.removeAllTabs();
        for (int i = 0; i < bottomTextList.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(R.layout.pb_trade_bottom_tag_tab_item);
            View view = tab.getCustomView();
            if (view != null) {
                TextView textView = view.findViewById(R.id.tab_text);
                textView.setText(bottomTextList.get(i).name);
                tabLayout.procTabCustomViewChange(view, i == 0);
                tabLayout.addTab(tab);
            }
        }

        // Shows the left and right arrows depending on whether the tab strip is at an edge or in
        // the middle.
        tabLayout.setOnScrollChangedListener(new PbTabLayout.OnScrollChangedListener() {
            @Override
            public void onScrollToLeftEdge() {
                viewHolder.showArrow(false, true);
            }

            @Override
            public void onScrollToRightEdge() {
                viewHolder.showArrow(true, false);
            }

            @Override
            public void onScrollToMiddle() {
                viewHolder.showArrow(true, true);
            }
        });

        // A tab tap moves the pager and redraws the tab's selected state. The
        // TabLayoutOnPageChangeListener added at the end moves the tab when the pager is swiped.
        tabSelectorListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                tabLayout.procTabCustomViewChange(tab.getCustomView(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tabLayout.procTabCustomViewChange(tab.getCustomView(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };

        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(tabSelectorListener);
        viewPager.clearOnPageChangeListeners();
        // 页面切换在滑动停止后才通知，滑动中选中的位置暂存到 mViewPagerSelectPosition
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // With no scroll under way (state -1 or idle) the page is applied at once. Otherwise
            // the position is stored and applied when the scroll state returns to idle.
            @Override
            public void onPageSelected(int position) {
                PbLog.d("BottomView", "联动：onPageSelected：position=" + position);
                mViewPagerSelectPosition = position;
                if (mViewPagerSelectState == -1 || mViewPagerSelectState == ViewPager.SCROLL_STATE_IDLE) {
                    PbTradeBottomTagUtils.BottomTag tag = bottomTextList.get(position);
                    onPagerChange(position, tag.tag);
                    mViewPagerSelectPosition = -1;
                    mViewPagerSelectState = -1;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                PbLog.d("BottomView", "onPageScrollStateChanged=" + state);
                mViewPagerSelectState = state;
                // On idle, a stored position within the tag list triggers onPagerChange once, and
                // both markers reset to -1.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (mViewPagerSelectPosition >= 0 && mViewPagerSelectPosition < bottomTextList.size()) {
                        PbTradeBottomTagUtils.BottomTag tag = bottomTextList.get(mViewPagerSelectPosition);
                        onPagerChange(mViewPagerSelectPosition, tag.tag);
                        mViewPagerSelectPosition = -1;
                        mViewPagerSelectState = -1;
                    }
                }
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Keeps the tab indicator in step with the pager during swipes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    // 改单确认后撤掉原委托并记录新的委托价格与方式
    PbGaidanWindow.GaidunConfirmInterface gaidanConfirmListener = new PbGaidanWindow.GaidunConfirmInterface() {
        // Closing the window without confirming does nothing here.
        @Override
        public void onCancel() {
        }

        @Override
        public void onConfirm(JSONObject jsonObject, String wtPrice, int wtPriceMode) {
            // Stops when the manager reports that the trade link is not connected. Otherwise the
            // cancel request goes out first, and the order JSON and the new price and mode are
            // kept for mGaiJiaUtils to act on when the cancel result arrives through onDataPush
            // 56005 or onDataAllReturn 6022.
            if (mTradeOrderMgr != null && !mTradeOrderMgr.wtPrehandleTradeConnected()) {
                return;
            }
            mGaiJiaUtils.requestWTCD(jsonObject);
            mGaiJiaUtils.setJsonObject(jsonObject);
            mGaiJiaUtils.setWTPriceAndMode(wtPrice, wtPriceMode);
            if (pbGaidanWindow != null) {
                pbGaidanWindow.dismissWindow();
            }
        }
    };

    /**
     * Market-list pick: the row position indexes the current quick-price content. An empty entry
     * falls back to the saved default mode; otherwise the text is applied and kept in mSJPrice.
     * The keyboard then closes and the row stays highlighted.
     */
    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String text = mTradeOrderMgr.getMCurrentKJBJContent(position);
            setChaoYiBtn(-1);
            if (text.isEmpty()) {
                mTradeOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_QH", 0);// 快捷交易的默认报价方式由设置决定
                mTradeOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_QH", false);
                mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
            } else {
                mTradeOrderMgr.setPriceEditContent(text, viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                mTradeOrderMgr.mSJPrice = text;
            }

            mPriceKeyboad.setSJListAdapterSelectIndex(position);
            viewHolder.updateOrderPriceBtn(false);
            mPriceKeyboad.dismiss();
        }
    };

    private void processSearchResult(PbStockSearchDataItem data) {
        // A null item leaves codeInfo null. isContractChanged then reports a change and the global
        // current option is set to null.
        boolean exit;
        PbCodeInfo codeInfo = null;
        if (data == null) {
            exit = false;
        } else {
            exit = true;
        }

        if (exit) {
            PbCodeInfo codeInfo1 = new PbCodeInfo();
            codeInfo1.ContractID = data.code;
            codeInfo1.MarketID = data.market;
            codeInfo1.GroupOffset = data.groupOffset;
            codeInfo1.ContractName = data.name;
            codeInfo = codeInfo1;
        }
        // A new search pick drops any selected position row.
        mTradeOrderMgr.mCCSelectedIndex = (-1);

        // Only a real contract change resets the transaction type to 201; picking the same
        // contract keeps it.
        boolean ischanged = isContractChanged(codeInfo);

        if (ischanged) {
            this.viewHolder.setTransTypeChecked(201);
        }
        PbGlobalData.getInstance().setCurrentOption(codeInfo);
        resetFOKFAKStatus();
        onContractSearchDataChange();

        // 入场价格类型
        mTradeOrderMgr.loadEntrustPriceMode();
        // 剩余委托模式
        mTradeOrderMgr.loadSurplusMode();

        // mSellWTPriceMode, as loadEntrustPriceMode left it, indexes sKjbjTypesSH, so it has to be
        // a valid index here.
        String priceType = PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode];
        mTradeOrderMgr.setPriceEditContent(priceType, viewHolder.getTradePrice(),
                this.mPriceKeyboad, viewHolder);

        this.viewHolder.updateHQView(this.mIsViewReady, "", false,
                this.mPriceKeyboad);

        // Subscribes quotes for the new contract and asks for its detail and trend data.
        mTradeOrderMgr.requestHQPushData(mTradeOrderMgr.mOptionCodeInfo,
                null, mViewType);

        mTradeOrderMgr.requestDetail();

        // 更新分时走势图
        mTradeOrderMgr.requestTrendLine();

        // With the auto-tab setting on, a new contract also jumps to the trend tag 6.
        if (PbSettingDataManager.isQhTradeTabAuto()) {
            setBottomViewChecked(6);
        }
    }

    private int getPopupWindowHeight(PopupWindow popupWindow) {
        // measure(0, 0) passes UNSPECIFIED specs, so the result is the content's natural height
        // before the window is shown.
        View view = popupWindow.getContentView();
        view.measure(0, 0);
        return view.getMeasuredHeight();
    }

    @Override
    public void onDestroyView() {
        // Unregisters the rearrange receiver and drops every pending handler callback, including
        // the delayed DRWT runnable, so nothing touches the views after they are gone.
        unRegisterBroadcast();

        if (mBaseHandler != null) {
            if (drwtRunnable != null) {
                mBaseHandler.removeCallbacks(drwtRunnable);
            }
            mBaseHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Shown again after being hidden: reloads the trade settings and refreshes data, views and
        // KMSL much as onResume does, since onResume returns early for a hidden fragment.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mTradeOrderMgr.getTradeSettings();
            viewHolder.invalidateByCurrentKeysMode();

            resetFOKFAKStatus();

            updateAllData();

            updateAllView();
            startRequestKMSLTimer(100);

            //填充反手开仓
            PbQHKJFSManager.getInstance().processReversHandOpen();

            // The KC page is refreshed only while it is the visible one.
            if (mViewType == 1) {
                updateKC();
            }
            // Registers this fragment's handler with the trade data manager again, so trade
            // callbacks reach it.
            PbJYDataManager.getInstance().setHandler(mBaseHandler);

            // 恢复自定义数量键盘
            if (mAmountKeyboad != null) {
                mAmountKeyboad.initFixCountKeys();
            }
        }
    }

    private void unRegisterBroadcast() {
        // Setting the field to null lets registerBottomReceiver register again later.
        if (bottomReceiver != null) {
            PbBroadcast.getInstance().unRegisterBroadcast(mActivity, bottomReceiver);
        }

        bottomReceiver = null;
    }

    private void registerBottomReceiver() {
        // Prevents a second registration. The broadcast rebuilds the bottom tabs only while the
        // holder exists.
        if (bottomReceiver != null) {
            return;
        }

        bottomReceiver = PbBroadcast.getInstance().register(
                mActivity, "pb_setting_qh_trade_bottom_drag_action",
                (context, intent) -> {
                    if (viewHolder != null) {
                        refreshBottomView();
                    }
                });

    }

    private void resetBottomView() {
        // Drops every built page and both tab lists, so initViewPager starts again from
        // placeholders. Each page is rebuilt when its tag is next selected.
        mMxView = null;
        mTrendLineView = null;
        mSelfView = null;
        mCCView = null;
        mKCView = null;
        entrustFragment = null;
        dealingsFragment = null;
        viewList.clear();
        bottomTextList.clear();
        pagerAdapter.notifyDataSetChanged();
    }

    private void refreshBottomView() {
        // Rebuilds the pager and reselects the previous tag. If that tag was removed,
        // setBottomViewChecked falls back to the first tab.
        resetBottomView();
        initViewPager();
        setBottomViewChecked(mViewType);
    }

    /**
     * 根据viewPage切换tab
     *
     * @param tag 子页面的tag标签
     */
    private void setBottomViewChecked(int tag) {
        // Does nothing before the holder exists, and builds the pager on demand when it has not
        // been built yet.
        if (viewHolder == null) {
            return;
        }

        if (pagerAdapter == null) {
            initViewPager();
        }

        if (this.bottomTextList != null) {
            // A tag that is not in the list falls back to the first tab and its own tag.
            int index = -1;
            for (int i = 0; i < this.bottomTextList.size(); i++) {
                if (this.bottomTextList.get(i).tag == tag) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                if (this.bottomTextList.isEmpty()) {
                    return;
                }
                index = 0;
                tag = this.bottomTextList.get(0).tag;
            }

            // If the pager is already on that index, setCurrentItem would not fire onPageSelected,
            // so onPagerChange is called directly; otherwise the page listener runs it. Example:
            // tag 6 at index 3 with the pager already on 3 calls onPagerChange(3, 6) here.
            if (viewPager.getCurrentItem() == index) {
                onPagerChange(index, tag);
            } else {
                viewPager.setCurrentItem(index);
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes 0 and null to the quote controller's setCalcFlag whenever the page pauses.
        PbHQController.getInstance().setCalcFlag(0, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The first-resume marker is cleared only while PbActivityUtils.isForeground reports the
        // app in the foreground, so going to the background keeps it set.
        if (PbActivityUtils.isForeground(mActivity.getApplicationContext())) {
            mIsFirstOnResumed = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips all of this; onHiddenChanged does the refresh when it is shown.
        if (isHidden()) {
            return;
        }
        PbJYDataManager.getInstance().setHandler(mBaseHandler);

        // The next count digit appends, and the quantity keyboard is reset to the current
        // assets-mode setting.
        mTradeOrderMgr.mbInitInputAmount = false;
        resetKeyBoard();

        resetFOKFAKStatus();

        mTradeOrderMgr.getTradeSettings();
        viewHolder.invalidateByCurrentKeysMode();

        // Reloads float_tips before the views are refreshed.
        initSettingConstants();
        // 从其他界面跳转过来的，显示指定的tab
        if (mViewDefaultSwitcherIndex == 0
            || mViewDefaultSwitcherIndex == 1
            || mViewDefaultSwitcherIndex == 2
            || mViewDefaultSwitcherIndex == 3
            || mViewDefaultSwitcherIndex == 6) {

            // The requested tag is shown once and then forgotten, so later resumes keep whatever
            // tab the user chose.
            setBottomViewChecked(mViewDefaultSwitcherIndex);
            mViewDefaultSwitcherIndex = -1;

        } else {
            // 首次进入默认显示明细
            if (mViewType == -1) {
                setBottomViewChecked(0);
            }
        }

        // The title is the account text from secrityAccount followed by getHQTitle("8", false) in
        // parentheses.
        PbUser curUser = PbJYDataManager.getInstance().getCurrentUser();
        if (curUser != null) {
            String currentUser = PbTradeDetailUtils.secrityAccount(curUser.getAccount());
            currentUser += ("(" + PbGlobalData.getInstance().getHQTitle("8", false) + ")");
            viewHolder.setCurrentUser(currentUser);
        }

        updateAllData();

        updateAllView();
        // Applies the preset price type, price and count stored by setCustomerOrderParam in
        // onCreate.
        viewHolder.setCustomerPriceAndVolume(this.mPriceKeyboad);

        startRequestKMSLTimer(100);

        //更新指纹UI
        PbUiFingerPrintController.getInstance().noticeFingerPrintBinding();

        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        // The condition queries go out only while this trade data has not shown the condition
        // alert. setConditionAlert sets hasShownConditionAlarm when the 5001 reply arrives.
        if (tradeData != null && !tradeData.hasShownConditionAlarm) {
            requestZSZY();
            requestTJD();
        }

        // Recounts cancellable orders for the red dot on tag 1.
        checkRedSpot("on resume");

        PbTradeJSDManager.getInstance().checkMissingJSD(null);

        // Set last, so updateAllView above still sees the value from before this resume.
        mIsFirstOnResumed = true;
    }

    @Override
    public void onDestroy() {
        // Closes the order progress dialog and cancels the order, cancel and KMSL timers.
        dissmissProgress();
        cleanTimer();

        super.onDestroy();
    }

    private void cleanTimer() {
        // Cancels each timer and nulls the fields that later code checks against null.
        if (mWTtimer != null) {
            mWTtimer.cancel();
            mWTtimer = null;
        }
        if (mWTCDTimer != null) {
            mWTCDTimer.cancel();
            mWTCDTimer = null;
        }
        stopRequestKMSLTimer();
    }

    @Override
    protected PbTradeOrderViewHolder getViewHolder() {
        // The holder receives the activity and the order manager, so onCreate has to have created
        // the manager.
        return new PbTradeOrderViewHolder((PbBaseActivity) getActivity(), mTradeOrderMgr);
    }

    @Override
    public void onClick(View v) {
        // Handles the step buttons, the order buttons and the TAS button on the form itself.
        if (v == viewHolder.getReducePriceBtn()) {
            if (mTradeOrderMgr.mOptionData == null) {
                return;
            }

            // 减1跳
            String priceString;
            // Modes -1 and 33 without chao-yi step from the field text. Other modes step from
            // getPriceEditContent('0', false); an empty result aborts with a toast.
            if ((-1 == mTradeOrderMgr.mSellWTPriceMode || 33 == mTradeOrderMgr.mSellWTPriceMode) && !mTradeOrderMgr.mbIsChaoYiUse)// -1是定价保持的模式--33//应当保持录入价格
            {
                priceString = viewHolder.getTradePrice().getText().toString();
            } else {
                priceString = viewHolder.getPriceEditContent('0', false);

                if (priceString.isEmpty()) {
                    Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            priceString = PbViewTools.getPriceByStep(priceString,
                    mTradeOrderMgr.mMinPriceStep, false, mTradeOrderMgr.mPriceDotLen);

            viewHolder.getTradePrice().setText(priceString);//减免按钮修改价格，没有经过手工只做减一跳
            // After a step the price counts as typed, and refreshKMSLAmount asks for KMSL again at
            // the new price.
            mTradeOrderMgr.mSellWTPriceMode = -1;
            setChaoYiBtn(-1);

            viewHolder.updateOrderPriceBtn(false);
            refreshKMSLAmount();
        } else if (v == viewHolder.getAddPriceBtn()) {
            if (mTradeOrderMgr.mOptionData == null) {
                return;
            }

            // -1是定价保持的模式--33//应当保持录入价格
            String priceString;
            // Same source rules as the down step, but the quote side comes from
            // getPriceEditContent('1', true).
            if ((-1 == mTradeOrderMgr.mSellWTPriceMode || 33 == mTradeOrderMgr.mSellWTPriceMode) && !mTradeOrderMgr.mbIsChaoYiUse)// -1是定价保持的模式--33//应当保持录入价格
            {
                priceString = viewHolder.getTradePrice().getText().toString();
            } else {
                priceString = viewHolder.getPriceEditContent('1', true);

                if (priceString.isEmpty()) {
                    Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // 加1跳
            priceString = PbViewTools.getPriceByStep(priceString,
                    mTradeOrderMgr.mMinPriceStep, true, mTradeOrderMgr.mPriceDotLen);

            viewHolder.getTradePrice().setText(priceString);
            mTradeOrderMgr.mSellWTPriceMode = -1;
            setChaoYiBtn(-1);

            viewHolder.updateOrderPriceBtn(false);
            refreshKMSLAmount();
        } else if (v == viewHolder.getReduceAmountBtn()) {
            if (mTradeOrderMgr.mOptionData == null) {
                return;
            }

            String amountString = viewHolder.getTradeAmount().getText().toString();

            // 空数量按0处理
            if (amountString == null || amountString.isEmpty()) {
                amountString = "0";
            }

            // 降低下单数量
            if (amountString.length() > 0) {
                int amount = 0;

                try {
                    amount = Integer.parseInt(amountString);
                } catch (Exception e) {
                    amount = (int) Double.parseDouble(amountString);
                }

                // A negative count becomes "0". Otherwise the step is subtracted and the result
                // clamped at 0: "2" with step 1 gives "1", and "0" stays "0".
                if (amount < 0) {
                    viewHolder.getTradeAmount().setText("0");
                    return;
                }

                amount -= this.mTradeOrderMgr.mAmountChangeNum;

                if (amount < 0) {
                    amount = 0;
                }
                viewHolder.getTradeAmount().setText(String.valueOf(amount));
            }
        } else if (v == viewHolder.getAddAmountBtn()) {
            if (mTradeOrderMgr.mOptionData == null) {
                return;
            }

            String amountString = viewHolder.getTradeAmount().getText().toString();

            // 空数量按0处理
            if (amountString == null || amountString.isEmpty()) {
                amountString = "0";
            }

            // 增加下单数量
            if (amountString.length() > 0) {
                int amount = 0;

                try {
                    amount = Integer.parseInt(amountString);
                } catch (Exception e) {
                    amount = (int) Double.parseDouble(amountString);
                }

                // The up step has no upper limit: "5" with step 1 gives "6".
                amount += this.mTradeOrderMgr.mAmountChangeNum;
                viewHolder.getTradeAmount().setText(String.valueOf(amount));
            }
        } else if (v == viewHolder.getBuyBtn()) {
            // In key mode 0 the buy and sell buttons send types 100 and 101, which requestWTClick
            // resolves using the auto-trade flag or m2Key3CheckModule. Any other key mode sends
            // 102 and 103, which always open.
            if (mTradeOrderMgr.getKeyMode() == 0) {
                // 普通模式
                requestWTClick(100);
            } else {
                // 开仓
                requestWTClick(102);
            }
        } else if (v == viewHolder.getSellBtn()) {
            if (mTradeOrderMgr.getKeyMode() == 0) {
                // 普通模式
                requestWTClick(101);
            } else {
                // 开仓
                requestWTClick(103);
            }
        } else if (v == viewHolder.getCloseBtn()) {
            // 平仓
            if (mTradeOrderMgr.mStatusPC == 4) {
                // With mStatusPC 4 the close button sends type 105, a sell-side close. Otherwise
                // type 104 picks a side from mStatusPC.
                requestWTClick(105);
            } else {
                // 平仓
                requestWTClick(104);
            }
        } else if (v == viewHolder.getCloseBtnExt()) {
            // 平仓
            requestWTClick(106);
        } else if (v == viewHolder.getTASTextBtn()) {
            procTASClick();
        }
    }

    public void stopRequestKMSLTimer() {
        // purge drops the cancelled tasks, and the null field tells startRequestKMSLTimer that no
        // timer is pending.
        if (mTimerRequestKMSL != null) {
            mTimerRequestKMSL.cancel();
            mTimerRequestKMSL.purge();
            mTimerRequestKMSL = null;
        }
    }

    public void startRequestKMSLTimer(long delay) {
        // Cancels any pending KMSL request before it checks whether a new one may be scheduled.
        stopRequestKMSLTimer();

        PbTradeData mCurrentTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        // 已经是重连状态
        if (mCurrentTradeData != null
                && mCurrentTradeData.mCurrentConnectState != 1709) {
            return;
        }

        // No price in the form, or no contract data, means no KMSL request.
        if (!viewHolder.hasTradePrice()) {
            return;
        }

        // 没有合约信息，直接返回
        if (mTradeOrderMgr.mOptionData == null || !mTradeOrderMgr.hasContractId()) {
            return;
        }

        // Each call creates its own Timer thread. The task runs on that thread, not the main
        // thread.
        mTimerRequestKMSL = new Timer();
        mTimerRequestKMSL.schedule(new TimerTask() {
            @Override
            public void run() {
                // getSJType '1' skips the wait below and requests with whatever prices are shown.
                char priceType = mTradeOrderMgr.getSJType();

                String buyPrice = viewHolder.getPriceEditContent('0');
                String sellPrice = viewHolder.getPriceEditContent('1');
                // While both sides read "0" or "--", the task sleeps 500 ms and reads them again,
                // at most 10 times. If both are still empty after about 5 s, no request is sent.
                // Example: valid prices on the third retry send the request with nCount 3.
                int nCount = 0;
                //非市价单：如果获取行情失败(默认价格为--)是需要去重新获取的
                //行情没有回，重复查找，最多等待5s
                while (priceType != '1'
                        && (("0".equalsIgnoreCase(buyPrice) || "--".equalsIgnoreCase(buyPrice)) &&
                        ("0".equalsIgnoreCase(sellPrice) || "--".equalsIgnoreCase(sellPrice)))
                        && nCount < 10) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    buyPrice = viewHolder.getPriceEditContent('0');
                    sellPrice = viewHolder.getPriceEditContent('1');
                    nCount++;
                }
                // nCount reaching 10 means the prices never arrived; the contract data is checked
                // again because it may have been cleared while the task waited.
                if (nCount < 10 && mTradeOrderMgr.mOptionData != null) {

                    mTradeOrderMgr.requestKMSL(buyPrice, sellPrice, mTradeOrderMgr.mOptionData, mTradeOrderMgr.mTradeOptionData, priceType);
                }
            }
        }, delay);

    }

    private String appendAutoTaobString() {
        return appendTaobaoString(this.mTradeOrderMgr.mTbbz);
    }

    private String appendTaobaoString(String taobaobiaoshi) {
        // "2" adds " [套利]", "3" adds " [保值]", and any other value, including "1" or empty, adds
        // nothing.
        String ret = "";
        if (TextUtils.isEmpty(taobaobiaoshi)) {
            return ret;
        }

        if (taobaobiaoshi.equals(String.valueOf('2'))) {
            ret = " [套利]";
        } else if (taobaobiaoshi.equals(String.valueOf('3'))) {
            ret = " [保值]";
        }

        return ret;
    }

    private String createPositionListQuanPingLog(String log) {
        String contractName = getContractName();
        // Builds the close-all log line from the contract name, the given text and the manager's
        // close-all record.
        return PbTradeViewLog.createPositionListQuanPingLog(contractName, log, mTradeOrderMgr.mTradeRecordQBPC);
    }

    private String createWTOperationLog(int wtDirection, boolean needUseLog) {
        // Builds the button-press log line from the three order buttons' current captions.
        return PbTradeViewLog.createWTOperationLog(wtDirection, needUseLog, viewHolder.getBuyButText(), viewHolder.getSellButText(), viewHolder.getPingButText());
    }

    // 报单 界面
    // 请求下单。type：100买入开仓 101卖出开仓（自动模式或二键三检），102买入开仓，103卖出开仓，104平仓，105卖出平仓，106买入平仓
    private void requestWTClick(int type) {
        // Order buttons do nothing until contract data is loaded. Each attempt resets the online
        // timer.
        if (mTradeOrderMgr.mOptionData == null) {
            return;
        }
        PbJYDataManager.getInstance().resetOnlineTime();
        String price = viewHolder.getTradePrice().getText().toString();
        // 委托价格为空，弹出提示窗口
        if (price.isEmpty()) {
            new PbAlertDialog(mActivity).builder()
                    .setTitle("提示").setMsg("请输入委托价格").setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .show();
            return;
        }
        // 委托数量为空或不大于0，弹出提示窗口
        String wtsl = viewHolder.getTradeAmount().getText().toString();
        // StringToInt must be positive, so "0" and text that does not parse as a positive number
        // are both rejected.
        if (TextUtils.isEmpty(wtsl) || PbSTD.StringToInt(wtsl) <= 0) {
            new PbAlertDialog(mActivity).builder()
                    .setTitle("提示").setMsg("请输入有效委托数量").setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .show();
            return;
        }
        PbLog.d("PbNewTradeOrderFragment", " price type string:" + price);
        // Records the price text for usage statistics before the type is resolved.
        PbTradeViewLog.addPriceStatics(getActivity(), price);
        String logJYLX = "";
        String confirmbuttontext = "";
        boolean isAutoDlg = false;
        boolean needDlg = false;
        // 自动交易模式
        if ((type == 100) && mTradeOrderMgr.mbTradeModeAuto) {
            // Auto-trade mode maps 100 and 101 to a buy or sell open and sets isAutoDlg. That
            // sends the order through the split path further down instead of the single-order
            // path.
            mTradeOrderMgr.mMMLB = '0';
            mTradeOrderMgr.mKPBZ = '0';
            logJYLX = "买入开仓";
            confirmbuttontext = "确认自动买入开仓";
            isAutoDlg = true;
        } else if ((type == 101) && mTradeOrderMgr.mbTradeModeAuto) {
            mTradeOrderMgr.mMMLB = '1';
            mTradeOrderMgr.mKPBZ = '0';
            logJYLX = "卖出开仓";
            isAutoDlg = true;
            confirmbuttontext = "确认自动卖出开仓";
        } else {
            // Outside auto mode, types 100 and 101 take their open or close flag from
            // m2Key3CheckModule: 201 opens, 202 closes, 203 closes today. mMMLB '0' is the buy
            // side and '1' the sell side.
            if ((type == 100 && mTradeOrderMgr.m2Key3CheckModule == 201)) {
                mTradeOrderMgr.mMMLB = '0';
                mTradeOrderMgr.mKPBZ = '0';
                confirmbuttontext = "确认买入开仓";
                logJYLX = "买入开仓";
            } else if ((type == 101 && mTradeOrderMgr.m2Key3CheckModule == 201)) {
                mTradeOrderMgr.mMMLB = '1';
                mTradeOrderMgr.mKPBZ = '0';
                confirmbuttontext = "确认卖出开仓";
                logJYLX = "卖出开仓";
            } else if ((type == 100 && mTradeOrderMgr.m2Key3CheckModule == 202)) {
                mTradeOrderMgr.mMMLB = '0';
                mTradeOrderMgr.mKPBZ = '1';
                confirmbuttontext = "确认买入平仓";
                logJYLX = "买入平仓";
            } else if ((type == 101 && mTradeOrderMgr.m2Key3CheckModule == 202)) {
                mTradeOrderMgr.mMMLB = '1';
                mTradeOrderMgr.mKPBZ = '1';
                confirmbuttontext = "确认卖出平仓";
                logJYLX = "卖出平仓";
            } else if ((type == 100 && mTradeOrderMgr.m2Key3CheckModule == 203)) {
                mTradeOrderMgr.mMMLB = '0';
                mTradeOrderMgr.mKPBZ = '2';
                confirmbuttontext = "确认买入平今";
                logJYLX = "买入平今";
            } else if ((type == 101 && mTradeOrderMgr.m2Key3CheckModule == 203)) {
                mTradeOrderMgr.mMMLB = '1';
                mTradeOrderMgr.mKPBZ = '2';
                confirmbuttontext = "确认卖出平今";
                logJYLX = "卖出平今";
            } else if (type == 102) {
                mTradeOrderMgr.mMMLB = '0';
                mTradeOrderMgr.mKPBZ = '0';
                confirmbuttontext = "确认买入开仓";
                logJYLX = "买入开仓";
            } else if (type == 103) {
                mTradeOrderMgr.mMMLB = '1';
                mTradeOrderMgr.mKPBZ = '0';
                confirmbuttontext = "确认卖出开仓";
                logJYLX = "卖出开仓";
            } else if (type == 104) {
                // Type 104 picks the buy side for mStatusPC 1 and the sell side for 2, and mIsJC
                // chooses close-today ('2') or close ('1'). mStatusPC 3 sets needDlg, which asks
                // the user to pick a position row instead.
                if (mTradeOrderMgr.mStatusPC == 1) {
                    mTradeOrderMgr.mMMLB = '0';
                    if (mTradeOrderMgr.mIsJC) {
                        mTradeOrderMgr.mKPBZ = '2';
                        confirmbuttontext = "确认买入平今";
                        logJYLX = "买入平今";
                    } else {
                        mTradeOrderMgr.mKPBZ = '1';
                        confirmbuttontext = "确认买入平仓";
                        logJYLX = "买入平仓";
                    }
                } else if (mTradeOrderMgr.mStatusPC == 2) {
                    mTradeOrderMgr.mMMLB = '1';
                    if (!mTradeOrderMgr.mIsJC) {
                        mTradeOrderMgr.mKPBZ = '1';
                        confirmbuttontext = "确认卖出平仓";
                        logJYLX = "卖出平仓";
                    } else {
                        mTradeOrderMgr.mKPBZ = '2';
                        confirmbuttontext = "确认卖出平今";
                        logJYLX = "卖出平今";
                    }
                } else if (mTradeOrderMgr.mStatusPC == 3) {
                    needDlg = true;
                }
            } else if (type == 105) {
                mTradeOrderMgr.mMMLB = '1';
                if (!mTradeOrderMgr.mIsJC) {
                    mTradeOrderMgr.mKPBZ = '1';
                    confirmbuttontext = "确认卖出平仓";
                    logJYLX = "卖出平仓";
                } else {
                    mTradeOrderMgr.mKPBZ = '2';
                    confirmbuttontext = "确认卖出平今";
                    logJYLX = "卖出平今";
                }
            } else if (type == 106) {
                mTradeOrderMgr.mMMLB = '0';
                if (mTradeOrderMgr.mIsJC) {
                    mTradeOrderMgr.mKPBZ = '2';
                    confirmbuttontext = "确认买入平今";
                    logJYLX = "买入平今";
                } else {
                    mTradeOrderMgr.mKPBZ = '1';
                    confirmbuttontext = "确认买入平仓";
                    logJYLX = "买入平仓";
                }
            }
        }

        // needDlg only explains, based on mStatusInCC (3, or 13 and 14), that a position row must
        // be chosen. The attempt is logged and no order is sent.
        if (needDlg && !isAutoDlg) {
            if (mWTConfirmDialog != null) {
                mWTConfirmDialog.dismiss();
            } else {
                mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
            }

            String logContent = createWTOperationLog(type, false) +
                    PbTradeViewLog.createWTLog(getContractName(),
                            getLogPriceWithFOKFAK(price),
                            mTradeOrderMgr.mMMLB, mTradeOrderMgr.mKPBZ, wtsl);
            PbLogWriter.getInstance().addLog(logContent);
            if (mTradeOrderMgr.mStatusInCC == 3) {
                mWTConfirmDialog.clear();
                mWTConfirmDialog.setTitle("锁仓状态")
                        .setMsg("该合约锁仓状态 请选择一条持仓")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            } else if (mTradeOrderMgr.mStatusInCC == 13 || mTradeOrderMgr.mStatusInCC == 14) {
                mWTConfirmDialog.clear();
                mWTConfirmDialog.setTitle("提示")
                        .setMsg("该合约有昨仓和今仓 请选择一条持仓")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        } else {
            if (!isAutoDlg) {
                String logContent = createWTOperationLog(type, false) +
                        PbTradeViewLog.createWTLog(getContractName(),
                                getLogPriceWithFOKFAK(price),
                                mTradeOrderMgr.mMMLB, mTradeOrderMgr.mKPBZ, wtsl);
                PbLogWriter.getInstance().addLog(logContent);


                // The price actually sent is resolved from the field for the chosen side, since
                // the field may only show a quick-price label.
                String priceEditContent = viewHolder.getPriceEditContent(mTradeOrderMgr.mMMLB);
                // Unless the TAS state is 2, modes 0, 1 and 2 need a resolved price that is
                // non-empty, has no "--" and differs from PbSTD.IntToString(-999999999); otherwise
                // an error dialog names the mode and side.
                if (mTradeOrderMgr.mTASState != 2
                        && (mTradeOrderMgr.mSellWTPriceMode == 0 || mTradeOrderMgr.mSellWTPriceMode == 2 || mTradeOrderMgr.mSellWTPriceMode == 1)) {
                    if (TextUtils.isEmpty(priceEditContent) || priceEditContent.contains("--") || priceEditContent.equalsIgnoreCase(PbSTD.IntToString(-999999999))) {
                        String msg = PbTradeDetailUtils.getTradePriceErrorMsg(mTradeOrderMgr.mSellWTPriceMode, mTradeOrderMgr.mMMLB);

                        new PbAlertDialog(mActivity).builder()
                                .setTitle("提示").setMsg(msg).setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .show();
                        return;
                    }
                }

                mTradeOrderMgr.mWTPrice = priceEditContent;

                // When a market-list row was picked (mSJPrice non-empty) and the resolved price
                // reads "市价", that row's text is sent instead.
                if (mTradeOrderMgr.mSJPrice != null && !mTradeOrderMgr.mSJPrice.isEmpty()) {
                    if (mTradeOrderMgr.mWTPrice.equalsIgnoreCase("市价")) {
                        mTradeOrderMgr.mWTPrice = mTradeOrderMgr.mSJPrice;
                        priceEditContent = mTradeOrderMgr.mWTPrice;
                    }
                }

                // Changes only the dialog text: "3500" with FOK shows "限价3500 FOK". mWTPrice keeps
                // "3500".
                if (mTradeOrderMgr.mbFok) {
                    priceEditContent = String.format("限价%s FOK", priceEditContent);
                } else if (mTradeOrderMgr.mbFak) {
                    priceEditContent = String.format("限价%s FAK", priceEditContent);
                }

                String tradeMarket = PbTradeData.GetTradeMarketFromHQMarket(mTradeOrderMgr.mOptionData.MarketID, mTradeOrderMgr.mOptionData.GroupOffset);
                if (tradeMarket != null) {
                    // For SHFE or INE with module 202 in keys mode 0, the close is first split by
                    // processZdWT(false). If the PJ part still carries a positive quantity
                    // afterwards, the order stops with "持仓不足".
                    if ((tradeMarket.equalsIgnoreCase("SHFE") || tradeMarket.equalsIgnoreCase("INE"))
                            && (mTradeOrderMgr.m2Key3CheckModule == 202)
                            && mTradeOrderMgr.mKeysMode == 0) {    //平仓逻辑需要拆单
                        String tradecode = PbJYDataManager.getInstance().getCurrentTradeData().GetTradeCodeFromHQCode(mTradeOrderMgr.mOptionData.ContractID,
                                mTradeOrderMgr.mOptionData.ExchContractID, mTradeOrderMgr.mOptionData.MarketID);
                        PbTradeLocalRecord mWTRecord = new PbTradeLocalRecord();
                        mWTRecord.mMarketCode = tradeMarket;
                        mWTRecord.mStockCode = tradecode;
                        mWTRecord.mMMLB = mTradeOrderMgr.mMMLB;
                        mWTRecord.mKPBZ = mTradeOrderMgr.mKPBZ;
                        mWTRecord.mWTSL = viewHolder.getTradeAmount().getText().toString();
                        mWTRecord.mWTPrice = mTradeOrderMgr.mWTPrice;
                        mWTRecord.mTBBZ = mTradeOrderMgr.mTbbz;

                        mTradeOrderMgr.processZdWT(mWTRecord, false);
                        if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPJ.mWTSL) > 0) {
                            new PbAlertDialog(mActivity).builder()
                                    .setTitle("提示").setMsg("持仓不足").setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    })
                                    .show();
                            return;
                        }
                    }
                }
                final boolean isopen = mTradeOrderMgr.mKPBZ == '0';
                final boolean isbuy = mTradeOrderMgr.mMMLB == '0';
                // getSettingOpenZSZY returns null unless mTbbz is "1", so a preset spread applies
                // only to that tbbz.
                final PbPresetZSZYSpreadManager.ZSZYSpread zszySpread = getSettingOpenZSZY(mTradeOrderMgr.mTbbz.equals(String.valueOf('1')), isopen);
                // The confirmation dialog appears when a preset spread exists or
                // "Is_XDCDFS_Set_QH" is on (default true). Otherwise the order is sent
                // immediately.
                boolean openXD = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_QH", true);
                if ((zszySpread != null) || openXD) { // 开启确认报单弹窗
                    if (mWTConfirmDialog != null) {
                        mWTConfirmDialog.dismiss();
                    } else {
                        mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
                    }
                    mWTConfirmDialog.clear();
                    String trustPrice = priceEditContent;
                    // In TAS state 2 the dialog price is prefixed with "TAS".
                    if (mTradeOrderMgr.mTASState == 2) {
                        trustPrice = "TAS" + priceEditContent;
                    }

                    String[] zszydailog = PbOpenZSHelper.getInstance().getZSZYDialogString(zszySpread, isbuy);
                    mWTConfirmDialog.setTitle("委托确认")
                            .setOptionInfo(mTradeOrderMgr.mOptionData.ContractName, mTradeOrderMgr.mOptionData.ExchContractID, trustPrice, wtsl, null)
                            .setOptionJYLX(logJYLX + appendAutoTaobString())
                            .setOptionZS(zszydailog)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton(confirmbuttontext, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(true));
                                    // Confirming sends the order, with the second flag set only
                                    // when a preset spread exists. The submit event is tracked.
                                    mTradeOrderMgr.requestWTAuto(true, (zszySpread != null), wtsl, PbNewTradeOrderFragment.this);
                                    PbSensorDataMonitor.trackAppEvent(mActivity.getString(R.string.statis_label_trade_submit));
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false));
                                }
                            })
                            .show();
                    String logWindowContent = PbTradeViewLog.createPopWindowLog(getContractName(), zszydailog,
                            trustPrice, mTradeOrderMgr.mTbbz, mTradeOrderMgr.mMMLB, mTradeOrderMgr.mKPBZ, wtsl);
                    PbLogWriter.getInstance().addLog(logWindowContent);

                } else {
                    mTradeOrderMgr.requestWTAuto(true, false, wtsl, PbNewTradeOrderFragment.this);
                    PbSensorDataMonitor.trackAppEvent(mActivity.getString(R.string.statis_label_trade_submit));
                }
            } else {
                // The log uses the raw field text plus the FOK or FAK suffix, not the resolved
                // price.
                String logPriceWithFOKFAK = getLogPriceWithFOKFAK(price);

                String priceEditContent = viewHolder.getPriceEditContent(mTradeOrderMgr.mMMLB);
                if (mTradeOrderMgr.mTASState != 2
                        && (mTradeOrderMgr.mSellWTPriceMode == 0 || mTradeOrderMgr.mSellWTPriceMode == 2 || mTradeOrderMgr.mSellWTPriceMode == 1)) {
                    if (TextUtils.isEmpty(priceEditContent) || priceEditContent.contains("--") || priceEditContent.equalsIgnoreCase(PbSTD.IntToString(-999999999))) {
                        String msg = PbTradeDetailUtils.getTradePriceErrorMsg(mTradeOrderMgr.mSellWTPriceMode, mTradeOrderMgr.mMMLB);
                        new PbAlertDialog(mActivity).builder()
                                .setTitle("提示").setMsg(msg).setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .show();
                        return;
                    }
                }

                mTradeOrderMgr.mWTPrice = priceEditContent;

                if (mTradeOrderMgr.mSJPrice != null && !mTradeOrderMgr.mSJPrice.isEmpty()) {
                    if (mTradeOrderMgr.mWTPrice.equalsIgnoreCase("市价")) {
                        mTradeOrderMgr.mWTPrice = mTradeOrderMgr.mSJPrice;
                    }
                }

                // Builds one full record with the trade market, account, seat, trade code, SJ type
                // and mTbbz. processZdWT(true) below splits it into up to three parts:
                // mTradeRecordZDWTPJ, mTradeRecordZDWTPC and mTradeRecordZDWT.
                final PbTradeLocalRecord mWTRecord = new PbTradeLocalRecord();
                String tradeMarket = PbTradeData.GetTradeMarketFromHQMarket(mTradeOrderMgr.mOptionData.MarketID, mTradeOrderMgr.mOptionData.GroupOffset);
                String tradeGDZH = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(tradeMarket, mTradeOrderMgr.mTbbz);
                String tradeXWH = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(tradeMarket);
                String tradecode = PbJYDataManager.getInstance().getCurrentTradeData().GetTradeCodeFromHQCode(mTradeOrderMgr.mOptionData.ContractID,
                        mTradeOrderMgr.mOptionData.ExchContractID, mTradeOrderMgr.mOptionData.MarketID);

                mWTRecord.mMarketCode = tradeMarket;
                mWTRecord.mStockCode = tradecode;
                mWTRecord.mMMLB = mTradeOrderMgr.mMMLB;
                mWTRecord.mKPBZ = mTradeOrderMgr.mKPBZ;
                mWTRecord.mWTSL = viewHolder.getTradeAmount().getText().toString();
                mWTRecord.mWTPrice = mTradeOrderMgr.mWTPrice;
                mWTRecord.mGDZH = tradeGDZH;
                mWTRecord.mXWH = tradeXWH;
                mWTRecord.mSJType = mTradeOrderMgr.getSJType();
                mWTRecord.mTBBZ = mTradeOrderMgr.mTbbz;


                mTradeOrderMgr.processZdWT(mWTRecord, true);
                // openZD is true when either close part carries a quantity; the operation log
                // records it.
                boolean openZD = (PbSTD.StringToInt(mTradeOrderMgr.mTradeRecordZDWTPC.mWTSL) > 0) || (PbSTD.StringToInt(mTradeOrderMgr.mTradeRecordZDWTPJ.mWTSL) > 0);
                String logContent = createWTOperationLog(type, openZD) +
                        PbTradeViewLog.createWTLog(getContractName(),
                                logPriceWithFOKFAK,
                                mTradeOrderMgr.mMMLB, ' ', wtsl);
                PbLogWriter.getInstance().addLog(logContent);

                // The spread and the dialog decision use the ZDWT part's open and side flags, not
                // the original record's.
                final boolean newisopen = mTradeOrderMgr.mTradeRecordZDWT.mKPBZ == '0';
                final char newisbuy = mTradeOrderMgr.mTradeRecordZDWT.mMMLB;
                final PbPresetZSZYSpreadManager.ZSZYSpread zszySpread = getSettingOpenZSZY(mTradeOrderMgr.mTbbz.equals(String.valueOf('1')), newisopen);
                boolean openXD = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_QH", true);
                if ((zszySpread != null) || openXD) { // 开启确认报单弹窗
                    if (mWTConfirmDialog != null) {
                        mWTConfirmDialog.dismiss();
                    } else {
                        mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
                    }
                    mWTConfirmDialog.clear();
                    // processZDWTDialog fills the cleared dialog with one, two or three rows,
                    // depending on which parts have a quantity.
                    processZDWTDialog(mWTRecord);
                } else {
                    String logChaiDangContent = PbTradeViewLog.createAutoChaiDan(getContractName(), mTradeOrderMgr.mTradeRecordZDWTPJ, mTradeOrderMgr.mTradeRecordZDWTPC, mTradeOrderMgr.mTradeRecordZDWT);
                    PbLogWriter.getInstance().addLog(logChaiDangContent);

                    // Without a dialog, each part with a positive quantity is sent in the order
                    // PJ, PC, ZDWT. If all three are zero, the unsplit record goes out. Example:
                    // PJ 2, PC 0 and ZDWT 3 send two requests.
                    if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPJ.mWTSL) > 0) {
                        mTradeOrderMgr.requestWTAuto(mTradeOrderMgr.mTradeRecordZDWTPJ, false, false, PbNewTradeOrderFragment.this);
                    }

                    if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPC.mWTSL) > 0) {
                        mTradeOrderMgr.requestWTAuto(mTradeOrderMgr.mTradeRecordZDWTPC, false, false, PbNewTradeOrderFragment.this);
                    }

                    if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWT.mWTSL) > 0) {
                        mTradeOrderMgr.requestWTAuto(mTradeOrderMgr.mTradeRecordZDWT, false, false, PbNewTradeOrderFragment.this);
                    }

                    if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPJ.mWTSL) <= 0
                            && (int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPC.mWTSL) <= 0
                            && (int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWT.mWTSL) <= 0) {
                        mTradeOrderMgr.requestWTAuto(mWTRecord, false, false, PbNewTradeOrderFragment.this);
                    }
                    // FOK and FAK are cleared after sending. On the dialog path the confirm
                    // handlers clear them instead.
                    resetFOKFAKStatus();
                }
            }
        }
    }

    private String getLogPriceWithFOKFAK(String price) {
        if (mTradeOrderMgr.mbFok) {
            // "3500" with FOK becomes "3500FOK", with no space, unlike the dialog's "限价3500 FOK".
            price += ("FOK");
        } else if (mTradeOrderMgr.mbFak) {
            price += ("FAK");
        }
        return price;
    }

    private PbStockRecord getStockRecord() {
        return (mTradeOrderMgr.mOptionData != null) ? mTradeOrderMgr.mOptionData : null;
    }

    private String getTradeCode() {
        return mTradeOrderMgr.getTradeStockCode();
    }

    private PbPresetZSZYSpreadManager.ZSZYSpread getSettingOpenZSZY(boolean bTBBZ, boolean bIsOpen) {
        // bTBBZ false gives no spread; otherwise the helper looks one up from the open flag, the
        // current quote record, the trade code and the price step.
        if (bTBBZ == false) return null;

        return PbOpenZSHelper.getInstance().getSettingOpenZSZY(bIsOpen, getStockRecord(), getTradeCode(), getMinPriceStep());
    }

    private void processZDWTDialog(PbTradeLocalRecord recOpen) {
        String strWTInfoPJ = "";
        String strWTInfoPC = "";
        String strWTInfoKP = "";
        PbTradeLocalRecord rc1 = new PbTradeLocalRecord();
        PbTradeLocalRecord rc2 = new PbTradeLocalRecord();
        PbTradeLocalRecord rc3 = new PbTradeLocalRecord();
        int count = 0;
        byte WTStatus = 0;
        // Counts the parts with a positive quantity and builds a bitmask: PJ adds 4, PC adds 2 and
        // ZDWT adds 1. Examples: PJ and ZDWT give 5, PC and ZDWT give 3, PJ and PC give 6. The
        // count selects the dialog layout below.
        if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPJ.mWTSL) > 0) {
            count += 1;
            WTStatus = (byte) (WTStatus | 4); // [2]
        }
        if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPC.mWTSL) > 0) {
            count += 1;
            WTStatus = (byte) (WTStatus | 2); // [1]
        }
        if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWT.mWTSL) > 0) {
            count += 1;
            WTStatus = (byte) (WTStatus | 1); // [0]
        }

        // Every row shows the ZDWT part's price, decorated with FOK or FAK and then with the TAS
        // prefix.
        String price = mTradeOrderMgr.mTradeRecordZDWT.mWTPrice;
        if (mTradeOrderMgr.mbFok) {
            price = String.format("限价%s FOK", price);
        } else if (mTradeOrderMgr.mbFak) {
            price = String.format("限价%s FAK", price);
        }
        if (mTradeOrderMgr.mTASState == 2) {
            price = "TAS" + price;
        }

        // 平今 + 平仓 + 开仓委托弹窗
        if (count == 3) {
            // With all three parts, the rows are labelled in the order PJ, PC, open, each with its
            // tbbz suffix. The spread comes from the open part only.
            if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '0') {
                strWTInfoPJ = "买入平今(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPJ.mTBBZ);
            } else if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '1') {
                strWTInfoPJ = "卖出平今(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPJ.mTBBZ);
            }

            if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '0') {
                strWTInfoPC = "买入平仓(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPC.mTBBZ);
            } else if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '1') {
                strWTInfoPC = "卖出平仓(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPC.mTBBZ);
            }

            if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '0') {
                strWTInfoKP = "买入开仓" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWT.mTBBZ);
            } else if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '1') {
                strWTInfoKP = "卖出开仓" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWT.mTBBZ);
            }

            mWTConfirmDialog.clear();
            boolean bIsOpen = (mTradeOrderMgr.mTradeRecordZDWT.mKPBZ == '0');
            boolean bIsBuy = (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '0');
            PbPresetZSZYSpreadManager.ZSZYSpread mZSZYSpread = getSettingOpenZSZY(mTradeOrderMgr.mTbbz.equals(String.valueOf('1')), bIsOpen);
            String[] zszyString = PbOpenZSHelper.getInstance().getZSZYDialogString(mZSZYSpread, bIsBuy);

            mWTConfirmDialog.setTitle("委托确认")
                    .setOptionInfo(mTradeOrderMgr.mOptionData.ContractName, mTradeOrderMgr.mOptionData.ExchContractID,
                            price,
                            mTradeOrderMgr.mTradeRecordZDWTPJ.mWTSL,
                            null)
                    .setOptionJYLX(strWTInfoPJ)
                    .setKJFS()
                    .setOptionInfo_fs(mTradeOrderMgr.mOptionData.ContractName, mTradeOrderMgr.mOptionData.ExchContractID,
                            price,
                            mTradeOrderMgr.mTradeRecordZDWTPC.mWTSL)
                    .setOptionJYLX_fs(strWTInfoPC)
                    .setKJZD()
                    .setOptionInfo_zd(mTradeOrderMgr.mOptionData.ContractName, mTradeOrderMgr.mOptionData.ExchContractID,
                            price,
                            mTradeOrderMgr.mTradeRecordZDWT.mWTSL)
                    .setOptionJYLX_zd(strWTInfoKP)
                    .setOptionZS_zd(zszyString)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 多选框确认后对下单事件处理
                            PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(true, true));

                            mTradeOrderMgr.requestWTAuto(mTradeOrderMgr.mTradeRecordZDWTPJ, false, false, PbNewTradeOrderFragment.this);
                            mTradeOrderMgr.requestWTAuto(mTradeOrderMgr.mTradeRecordZDWTPC, false, false, PbNewTradeOrderFragment.this);
                            // Confirm sends PJ, PC and then the open part. Only the open part
                            // carries the spread flag.
                            mTradeOrderMgr.requestWTAuto(mTradeOrderMgr.mTradeRecordZDWT, false, mZSZYSpread != null, PbNewTradeOrderFragment.this);
                            resetFOKFAKStatus();
                        }
                    })
                    .setNegativeButton("取消", v -> {
                        // 多选框取消的处理
                        PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false, true));
                    })
                    .show();

            PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowLogAuto(
                    getContractName(),
                    zszyString,
                    mTradeOrderMgr.mTradeRecordZDWTPJ,
                    mTradeOrderMgr.mTradeRecordZDWTPC,
                    mTradeOrderMgr.mTradeRecordZDWT));
        }
        // 两笔委托弹窗
        if (count == 2) {
            // With two parts, rc1 and rc2 are copies chosen by the mask (6, 5 or 3); the earlier
            // part in PJ, PC, ZDWT order goes first. The two label strings are reused as first and
            // second row text whatever kind each part is.
            rc1.clear();
            rc2.clear();

            if (WTStatus == 6) {
                rc1.copy(mTradeOrderMgr.mTradeRecordZDWTPJ);
                rc2.copy(mTradeOrderMgr.mTradeRecordZDWTPC);
                if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '0') {
                    strWTInfoPJ = "买入平今(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPJ.mTBBZ);
                } else if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '1') {
                    strWTInfoPJ = "卖出平今(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPJ.mTBBZ);
                }

                if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '0') {
                    strWTInfoPC = "买入平仓(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPC.mTBBZ);
                } else if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '1') {
                    strWTInfoPC = "卖出平仓(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPC.mTBBZ);
                }
            } else if (WTStatus == 5) {
                rc1.copy(mTradeOrderMgr.mTradeRecordZDWTPJ);
                rc2.copy(mTradeOrderMgr.mTradeRecordZDWT);
                if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '0') {
                    strWTInfoPJ = "买入平今(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPJ.mTBBZ);
                } else if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '1') {
                    strWTInfoPJ = "卖出平今(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPJ.mTBBZ);
                }

                if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '0') {
                    strWTInfoPC = "买入开仓" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWT.mTBBZ);
                } else if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '1') {
                    strWTInfoPC = "卖出开仓" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWT.mTBBZ);
                }
            } else if (WTStatus == 3) {
                rc1.copy(mTradeOrderMgr.mTradeRecordZDWTPC);
                rc2.copy(mTradeOrderMgr.mTradeRecordZDWT);
                if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '0') {
                    strWTInfoPJ = "买入平仓(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPC.mTBBZ);
                } else if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '1') {
                    strWTInfoPJ = "卖出平仓(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPC.mTBBZ);
                }

                if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '0') {
                    strWTInfoPC = "买入开仓" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWT.mTBBZ);
                } else if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '1') {
                    strWTInfoPC = "卖出开仓" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWT.mTBBZ);
                }
            }

            mWTConfirmDialog.clear();
            boolean bIsOpen = (rc2.mKPBZ == '0');
            boolean bIsBuy = (rc2.mMMLB == '0');
            // The spread comes from rc2, which is the open part when one of the two parts is an
            // open.
            PbPresetZSZYSpreadManager.ZSZYSpread mZSZYSpread = getSettingOpenZSZY(rc2.mTBBZ.equals(String.valueOf('1')), bIsOpen);
            String[] zszyString = PbOpenZSHelper.getInstance().getZSZYDialogString(mZSZYSpread, bIsBuy);

            mWTConfirmDialog.setTitle("委托确认")
                    .setOptionInfo(mTradeOrderMgr.mOptionData.ContractName, mTradeOrderMgr.mOptionData.ExchContractID,
                            price,
                            rc1.mWTSL,
                            null)
                    .setOptionJYLX(strWTInfoPJ)
                    .setKJFS()
                    .setOptionInfo_fs(mTradeOrderMgr.mOptionData.ContractName, mTradeOrderMgr.mOptionData.ExchContractID,
                            price,
                            rc2.mWTSL)
                    .setOptionJYLX_fs(strWTInfoPC)
                    .setCancelable(false)
                    .setOptionZS_fs(zszyString)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 多选框确认后对下单事件处理
                            PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(true, true));

                            mTradeOrderMgr.requestWTAuto(rc1, false, false, PbNewTradeOrderFragment.this);
                            mTradeOrderMgr.requestWTAuto(rc2, false, mZSZYSpread != null, PbNewTradeOrderFragment.this);
                            resetFOKFAKStatus();
                        }
                    })
                    .setNegativeButton("取消", v -> {
                        // 多选框取消的处理
                        PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false, true));
                    })
                    .show();

            PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowLogAuto(
                    getContractName(),
                    zszyString,
                    rc1,
                    rc2));
        }
        // 平仓/开仓 委托弹窗
        if (count == 1) {
            // With one part, the mask picks PJ (4), PC (2) or open (1). bLogAuto is true only for
            // the close parts, and it chooses the log format.
            rc1.clear();

            boolean bLogAuto = false;
            if (WTStatus == 4) {
                rc1.copy(mTradeOrderMgr.mTradeRecordZDWTPJ);
                if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '0') {
                    strWTInfoKP = "买入平今(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPJ.mTBBZ);
                } else if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '1') {
                    strWTInfoKP = "卖出平今(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPJ.mTBBZ);
                }

                bLogAuto = true;
            } else if (WTStatus == 2) {
                rc1.copy(mTradeOrderMgr.mTradeRecordZDWTPC);
                if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '0') {
                    strWTInfoKP = "买入平仓(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPC.mTBBZ);
                } else if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '1') {
                    strWTInfoKP = "卖出平仓(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPC.mTBBZ);
                }

                bLogAuto = true;
            } else if (WTStatus == 1) {
                rc1.copy(mTradeOrderMgr.mTradeRecordZDWT);
                if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '0') {
                    strWTInfoKP = "买入开仓" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWT.mTBBZ);
                } else if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '1') {
                    strWTInfoKP = "卖出开仓" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWT.mTBBZ);
                }
            }
            mWTConfirmDialog.clear();
            boolean bIsOpen = (rc1.mKPBZ == '0');
            boolean bIsBuy = (rc1.mMMLB == '0');
            PbPresetZSZYSpreadManager.ZSZYSpread mZSZYSpread = getSettingOpenZSZY(rc1.mTBBZ.equals(String.valueOf('1')), bIsOpen);
            String[] zszyString = PbOpenZSHelper.getInstance().getZSZYDialogString(mZSZYSpread, bIsBuy);
            boolean finalBLogAuto = bLogAuto;
            mWTConfirmDialog.setTitle("委托确认")
                    .setOptionInfo(mTradeOrderMgr.mOptionData.ContractName, mTradeOrderMgr.mOptionData.ExchContractID,
                            price,
                            rc1.mWTSL,
                            null)
                    .setOptionJYLX(strWTInfoKP)
                    .setCancelable(false)
                    .setOptionZS(zszyString)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(true, finalBLogAuto));
                            // A single part is sent with true as the second argument, whereas the
                            // multi-part confirms pass false.
                            mTradeOrderMgr.requestWTAuto(rc1, true, mZSZYSpread != null, PbNewTradeOrderFragment.this);
                        }
                    })
                    .setNegativeButton("取消", v -> {
                        PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false, finalBLogAuto));
                    })
                    .show();

            PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowLog(bLogAuto,
                    getContractName(),
                    zszyString,
                    rc1));
        }
    }

    private String getMinPriceStep() {
        return String.valueOf(mTradeOrderMgr.mMinPriceStep);
    }

    private void resetFOKFAKStatus() {
        // Resets both flags in the manager, then redraws both keys.
        mTradeOrderMgr.resetFOKFAKStatus();
        invalidateFAKFOK();
    }

    public static class TradeTextWatcher implements TextWatcher
    {
        /**
         * Keeps the caret at the end of a field whose text the custom keyboards rewrite.
         */
        private EditText mEditText;

        public TradeTextWatcher(EditText editText, TextView textView)
        {
            mEditText = editText;
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Moving the selection to the end after every change makes keyboard input appear to
            // append.
            int nLen = mEditText.getText().length();
            mEditText.setSelection(nLen);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }
    }

    public void procAutoSetSearchResult(PbStockSearchDataItem searchResult) {
        // Applies a single exact search match, as message 100003 reports it. It differs from
        // processSearchResult in that the price mode comes from the saved default setting rather
        // than loadEntrustPriceMode.
        if (searchResult == null) {
            return;
        }

        PbCodeInfo codeInfo = new PbCodeInfo();
        codeInfo.ContractID = searchResult.code;
        codeInfo.MarketID = searchResult.market;
        codeInfo.GroupOffset = searchResult.groupOffset;
        codeInfo.ContractName = searchResult.name;

        // 清空之前保存的持仓选中的合约
        mTradeOrderMgr.mCCSelectedIndex = -1;

        // 切换合约重置交易类型
        if (isContractChanged(codeInfo)){
            // A different contract resets the transaction type to 201; the same contract keeps it.
            viewHolder.setTransTypeChecked(201);
        }
        //改变当前合约
        PbGlobalData.getInstance().setCurrentOption(codeInfo);
        //重置FAKFOK
        resetFOKFAKStatus();

        onQuickSearchDataChange();
        // Threshold 100 stops OptionTextWatcher from filtering on the name written back into the
        // field.
        viewHolder.getContractName().setThreshold(100);

        // 重置高级交易方式状态
        mTradeOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_QH", 0);
        mTradeOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_QH", false);
        //重置价格
        mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
        //刷新行情相关页面
        viewHolder.updateHQView(mIsViewReady, "", false, mPriceKeyboad);
        //新品种请求行情
        mTradeOrderMgr.requestHQPushData(mTradeOrderMgr.mOptionCodeInfo, null, mViewType);
        mTradeOrderMgr.requestDetail();
        mTradeOrderMgr.requestTrendLine();

        if (PbSettingDataManager.isQhTradeTabAuto()) {
            setBottomViewChecked(6);
        }

    }

    public void invalidateFAKFOK() {
        viewHolder.showFAK(mTradeOrderMgr.mbFak, mPriceKeyboad);
        viewHolder.showFOK(mTradeOrderMgr.mbFok, mPriceKeyboad);
    }

    public void closeCircleProgress() {
        // The dialog is nulled, so showCircleProgress builds a fresh one next time. The timer is
        // cancelled but the field is kept.
        if (mWTCDProgress != null && mWTCDProgress.isShowing()) {
            mWTCDProgress.cancel();
            mWTCDProgress.dismiss();
            mWTCDProgress = null;
        }

        if (null != mWTCDTimer) {
            mWTCDTimer.cancel();
        }
    }

    public boolean isSearchLayoutShowing() {
        // True only while the suggestion container exists and is visible.
        if (viewHolder.getContractNameContainerActual() != null &&
                viewHolder.getContractNameContainerActual().getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    public void onBackPressed() {
        isSearchLayoutShowing();
    }

    private void onContractSearchDataChange() {
        // A newly searched contract always starts with tbbz "1". updateOptionData(false) then
        // reloads the price mode and the quotes.
        this.mTradeOrderMgr.mTbbz = String.valueOf('1');
        PbLog.d("TaoBao", "contract search data change  set contract tbbz:" + this.mTradeOrderMgr.mTbbz);
        updateOptionData(false);
        showTempPop();
    }

    private void onQuickSearchDataChange() {
        // Same as the contract-search path, for a quick-search pick.
        this.mTradeOrderMgr.mTbbz = String.valueOf('1');
        PbLog.d("TaoBao", "quick search data change  set contract tbbz:" + this.mTradeOrderMgr.mTbbz);
        updateOptionData(false);
        showTempPop();
    }

    /**
     * 持仓变化时，更新数据
     *
     * @param contracID
     */
    private void onPositionDataChange(final String contracID, String tbbz) {
        // The position's own tbbz is kept only when the "ISQHTaoBaoConfirm" setting is on;
        // otherwise it is "1". The string argument, which the callers fill with a quantity, goes
        // to updateHQView.
        if (isTaoBaoOpen()) {
            this.mTradeOrderMgr.mTbbz = tbbz;
        } else {
            this.mTradeOrderMgr.mTbbz = String.valueOf('1');
        }
        PbLog.d("TaoBao", "position data change  set contract tbbz:" + this.mTradeOrderMgr.mTbbz);
        updateOptionData(false);
        viewHolder.updateHQView(mIsViewReady, contracID, false, mPriceKeyboad);
        showTempPop();
    }

    /**
     * 自选变化时，自选界面不需要刷新
     *
     * @param contracID
     */
    private void onSelfDataChange(final String contracID) {
        // Like the position path but always uses tbbz "1". With the auto-tab setting it also jumps
        // to tag 6.
        this.mTradeOrderMgr.mTbbz = String.valueOf('1');
        PbLog.d("TaoBao", "self data change  set contract tbbz:" + this.mTradeOrderMgr.mTbbz);
        updateOptionData(false);
        viewHolder.updateHQView(mIsViewReady, contracID, false, mPriceKeyboad);
        showTempPop();
        if (PbSettingDataManager.isQhTradeTabAuto()) {
            setBottomViewChecked(6);
        }
    }

    private boolean isTaoBaoOpen(){
        // Reads "ISQHTaoBaoConfirm" with default false.
        return PbPreferenceEngine.getInstance().getBoolean("MySettingConfig","ISQHTaoBaoConfirm",false);
    }

    public void updateOptionData(boolean bRefreshOnly) {

        // Copies only a non-null global option, so a null global leaves the previous
        // mOptionCodeInfo in place.
        if (PbGlobalData.getInstance().getCurrentOption() != null) {
            mTradeOrderMgr.mOptionCodeInfo = PbGlobalData.getInstance().getCurrentOption();
        }

        //重置下单价格
        if (!bRefreshOnly) {
            // The price mode and the surplus setting are reloaded before the mode is used as an
            // index into sKjbjTypesSH.
            this.mTradeOrderMgr.getSellEntrustPriceMode();
            this.mTradeOrderMgr.getIsSurplus();
            this.mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
        }

        if (mTradeOrderMgr.mOptionCodeInfo != null && !bRefreshOnly) {
            //更新行情
            PbStockRecord hqRecord = new PbStockRecord();
            // A cached quote becomes mOptionData, is converted to a trade item and gets a push
            // subscription. Without a cached quote, setStockData works from the code info alone.
            if (mTradeOrderMgr.getQHStockHQData(hqRecord, mTradeOrderMgr.mOptionCodeInfo, false)) {
                mTradeOrderMgr.mOptionData = hqRecord;
                mTradeOrderMgr.convertToTradeItem(mTradeOrderMgr.mOptionData);
                //请求行情推送
                mTradeOrderMgr.requestHQPushData(mTradeOrderMgr.mOptionCodeInfo, null, mViewType);
            }else {
                mTradeOrderMgr.setStockData(mTradeOrderMgr.mOptionCodeInfo);
            }
            //正股行情数据
            PbStockRecord stockRecord = new PbStockRecord();
            // The underlying record is loaded only when the option record names one and the quote
            // lookup succeeds; otherwise mStockData is null and the underlying trend has no
            // record.
            if (mTradeOrderMgr.mOptionData != null && mTradeOrderMgr.mOptionData.OptionRecord != null && PbHQDataManager.getInstance().getHQData(stockRecord, mTradeOrderMgr.mOptionData.OptionRecord.StockMarket, mTradeOrderMgr.mOptionData.OptionRecord.StockCode, -1)) {
                mTradeOrderMgr.mStockData = stockRecord;
            } else {
                mTradeOrderMgr.mStockData = null;
            }
            //刷新保证金数据
            mTradeOrderMgr.refreshDWBZJ();
            //刷新可开数量
            recoverKMSLRequest();
            refreshKMSLAmount();
            PbGlobalData.getInstance().saveRecentBrowerContract(mTradeOrderMgr.mOptionData);
        }
    }




    private void initCodeKeyBoard() {
        final EditText tradePrice = viewHolder.getTradePrice();
        // Both fields get the caret watcher, because the keyboards rewrite their whole text.
        viewHolder.getTradePrice().addTextChangedListener(new PbNewTradeOrderFragment.TradeTextWatcher(viewHolder.getTradePrice(),
                null));

        // The price keyboard is created only once; mArrayMarket is passed as it stands at this
        // point.
        if (mPriceKeyboad == null) {
            mPriceKeyboad = new PbTradeOrderCodePriceKeyBoard(mActivity,
                    true,
                    itemsOnClick,
                    viewHolder.getTradePrice(),
                    true, mArrayMarket);

        }

        // Closing the price keyboard clears the debounce flag and asks for KMSL again, so the
        // final price is used.
        mPriceKeyboad.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                recoverKMSLRequest();
                refreshKMSLAmount();

            }
        });


        mPriceKeyboad.setSJListViewItemClick(clickListener);

        // While there is no contract, or in TAS state 2, the touch is consumed and the price
        // cannot be edited.
        viewHolder.getTradePrice().setOnTouchListener((view, event) -> {
            if (mTradeOrderMgr.mOptionData == null || mTradeOrderMgr.mTASState == 2) {
                return true;
            }

            // On finger-up the system IME is suppressed, the keyboard and market list are rebuilt,
            // and the custom keyboard is shown at the bottom of the form.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                tradePrice.setInputType(InputType.TYPE_NULL);

                //禁止滚动
                tradePrice.setHorizontallyScrolling(false);
                //设置行数，将输入框的行数改为5行。超过5行后，输入框视图不在向下扩展变长了，
                //而是在输入框内部数据在做上下滑动。
                tradePrice.setMaxLines(5);

                PbTradeDetailUtils.hideSoftInputMethod(tradePrice, mActivity);
                mPriceKeyboad.ResetKeyboard(tradePrice);
                initShiJiaList(mTradeOrderMgr.mOptionData);
                mPriceKeyboad.upateKeyboardView();
                // FOK and FAK are offered for modes -1 through 4 and disabled for any other mode.
                if (mTradeOrderMgr.mSellWTPriceMode == -1
                        || mTradeOrderMgr.mSellWTPriceMode == 0
                        || mTradeOrderMgr.mSellWTPriceMode == 1
                        || mTradeOrderMgr.mSellWTPriceMode == 2
                        || mTradeOrderMgr.mSellWTPriceMode == 3
                        || mTradeOrderMgr.mSellWTPriceMode == 4) {
                    mPriceKeyboad.setFOKFAKEnabled(true);
                } else {
                    mPriceKeyboad.setFOKFAKEnabled(false);
                }
                // For modes 0..2, setChaoYiBtn sets the key state but clears mbIsChaoYiUse, so the
                // flag is saved and restored around it. The chao-yi key is disabled while chao-yi
                // is already in use and enabled otherwise.
                if (mTradeOrderMgr.mSellWTPriceMode >= 0 && mTradeOrderMgr.mSellWTPriceMode <= 2) {
                    boolean bChaoYi = mTradeOrderMgr.mbIsChaoYiUse;
                    setChaoYiBtn(mTradeOrderMgr.mSellWTPriceMode);
                    mTradeOrderMgr.mbIsChaoYiUse = bChaoYi;
                    if (mTradeOrderMgr.mbIsChaoYiUse) {
                        if (mPriceKeyboad != null) {
                            mPriceKeyboad.setChaoYiEnable(false);
                        }
                    } else {
                        if (mPriceKeyboad != null) {
                            mPriceKeyboad.setChaoYiEnable(true);
                        }
                    }

                }
                mPriceKeyboad.setOutsideTouchable(true);
                mPriceKeyboad.setFocusable(false);
                mPriceKeyboad.showAtLocation((View) viewHolder
                        .findViewById(R.id.rl_newtrade_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
            // Returning false lets the EditText handle the touch as well.
            return false;

        });

        EditText tradeAmount = viewHolder.getTradeAmount();

        tradeAmount.addTextChangedListener(new PbNewTradeOrderFragment.TradeTextWatcher(tradeAmount, null));

        // The quantity keyboard is created on the first tap and reset on later taps.
        // mbInitInputAmount is set so that the first digit replaces the current count.
        tradeAmount.setOnTouchListener((view, event) -> {
            if (mTradeOrderMgr.mOptionData == null) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 不弹出系统输入法
                tradeAmount.setInputType(InputType.TYPE_NULL);

                PbTradeDetailUtils.hideSoftInputMethod(tradeAmount, mActivity);
                if (mAmountKeyboad == null) {
                    mAmountKeyboad = new PbTradeOrderCountKeyBoard("8",
                            mActivity, itemsOnClick, tradeAmount);
                } else {
                    mAmountKeyboad.ResetKeyboard(tradeAmount, viewHolder.getCountKeyboardAssetsModeEnable());
                }
                mAmountKeyboad.setOutsideTouchable(true);
                mAmountKeyboad.setFocusable(false);
                mAmountKeyboad.showAtLocation((View) viewHolder
                        .findViewById(R.id.rl_newtrade_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                this.mTradeOrderMgr.mbInitInputAmount = true;
            }
            return false;

        });

    }


    private void resetKeyBoard() {
        // Reapplies the assets-mode setting to an existing quantity keyboard.
        if (mAmountKeyboad != null) {
            mAmountKeyboad.ResetKeyboard(viewHolder.getTradeAmount(), viewHolder.getCountKeyboardAssetsModeEnable());
        }
    }


    private void refreshKMSLAmount() {
        // Debounced: the first call sets the flag, clears the KMSL display and schedules a request
        // after 100 ms. Later calls do nothing until recoverKMSLRequest runs. Example: two steps 1
        // s apart give one request; the runnable posted 5 s after the first call reopens the gate.
        if (bNeedDelayReqCanOpenNum) {
            return;
        }
        bNeedDelayReqCanOpenNum = true;
        viewHolder.initKMSLAmount();
        startRequestKMSLTimer(100);
        //超过5秒没有任何操作也能够开启初始化超时
        mBaseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recoverKMSLRequest();
            }
        }, 5000);
    }


    private void recoverKMSLRequest() {
        bNeedDelayReqCanOpenNum = false;
    }


    private void setChaoYiBtn(int nAdvType) {
        // Sets the price mode, enables chao-yi only for modes 0..2, and clears the chao-yi flag in
        // every case. Example: 1 enables the key; -1 disables it.
        mTradeOrderMgr.mSellWTPriceMode = nAdvType;
        if (nAdvType > -1 && nAdvType < 3) {
            if (mPriceKeyboad != null) {
                mPriceKeyboad.setChaoYiEnable(true);
            }
        } else {
            if (mPriceKeyboad != null) {
                mPriceKeyboad.setChaoYiEnable(false);
            }
        }
        this.mTradeOrderMgr.mbIsChaoYiUse = false;
    }


    public void selfUpdate() {
        // Sends the manager's trade-data sync request; the refresh icon calls it after its
        // 5-second guard.
        mTradeOrderMgr.requestWTSynFlash();
    }

    private void setExpandingListener() {
        // Replaces any earlier listener. Only the end of a collapse acts, by calling showTempPop.
        setOnExpandingFinishedListener(new OnExpandingListener() {

            @Override
            public void onExpandingStart() {

            }

            @Override
            public void onExpandingEnd() {

            }

            @Override
            public void onCollapseEnd() {
                showTempPop();
            }

            @Override
            public void onCollapseStart() {

            }
        });
    }


    /**
     * 底部pager切换时，刷新对应的view的数据
     *
     * @param position viewPager当前的位置
     * @param type     当前视图类型
     */
    private void onPagerChange(int position, int type) {
        // mViewType is set first, so the refresh and subscribe calls below work for this page.
        PbLog.d("BottomView", "onPagerChange：pageIndex=" + position);
        this.mViewType = type;
        switch (type) {
            case 0:
                // Each case builds its page on first selection and replaces the placeholder at the
                // same index. The adapter refresh at the end shows it.
                if (mCCView == null) {
                    mCCView = new PbQhNewCCView(mActivity, mBaseHandler,this);
                    viewList.remove(position);
                    viewList.add(position, mCCView);

                }
                // The positions page reloads its data and takes over the expand and collapse
                // listener.
                updatePositionList();
                setExpandingListener();
                break;
            case 1:
                if (mKCView == null) {
                    mKCView = new PbQhKCView(mActivity, (PbHandler) mBaseHandler);
                    viewList.remove(position);
                    viewList.add(position, mKCView);
                }
                // The KC page gets its layout listener and then a data refresh, which also queries
                // conditions.
                mKCView.setupExpansionLayoutListener();

                updateKC();
                break;

            case 2:
                // Tags 2 and 3 only build their fragments; the fragments load their own data.
                if (entrustFragment == null) {
                    entrustFragment = new PbQHTradeEntrustFragment();
                    viewList.remove(position);
                    viewList.add(position, entrustFragment);
                }
                break;
            case 3:
                if (dealingsFragment == null) {
                    dealingsFragment = new PbQHTradeDealingsFragment();
                    viewList.remove(position);
                    viewList.add(position, dealingsFragment);
                }
                break;

            case 4:
                if (mSelfView == null) {
                    mSelfView = new PbQhSelfView(mActivity,
                            mBaseHandler);
                    viewList.remove(position);
                    viewList.add(position, mSelfView);
                }
                mSelfView.setupLayoutListener();
                // The self-selected page redraws, and quotes are subscribed again for the new page
                // type.
                mSelfView.updateData(null, false);
                this.mTradeOrderMgr.requestHQPushData(this.mTradeOrderMgr.mOptionCodeInfo, null, mViewType);
                setExpandingListener();
                break;
            case 5:
                if (mMxView == null) {
                    mMxView = new PbQhMxView(mActivity,false);
                    viewList.remove(position);
                    viewList.add(position, mMxView);
                }
                mMxView.setupLayoutListener();
                // The Mx page asks for both trend and detail data for the current contract.
                this.mTradeOrderMgr.requestTrendLine();
                this.mTradeOrderMgr.requestDetail();
                break;

            case 6:
                if (mTrendLineView == null) {
                    mTrendLineView = new PbQhTrendLineView(mActivity,getIPTrendData(),mIsFromHQDetail);
                    viewList.remove(position);
                    viewList.add(position, mTrendLineView);
                    // The trend view receives the underlying trend source once, when it is built.
                    setBiaodiTrendDataIfQHQQ();
                }
                mTrendLineView.setupLayoutListener();
                mTrendLineView.updateWhenViewTabbed();
                // The tip is shown only when the screen was not opened from quote detail and a
                // contract is selected.
                mTrendLineView.setTipViewVisible(!mIsFromHQDetail && mTradeOrderMgr.mOptionCodeInfo != null && !TextUtils.isEmpty(mTradeOrderMgr.mOptionCodeInfo.ContractID));
                mTrendLineView.getUntriggered();
                this.mTradeOrderMgr.requestTrendLine();
                this.mTradeOrderMgr.requestBiaodiTrendLine();
                break;
        }

        // Refreshing the adapter makes the pager replace a placeholder with the page that has just
        // been built.
        pagerAdapter.notifyDataSetChanged();
    }

    public void updatePositionList() {
        // Without trade data nothing is refreshed. Otherwise the drawer buttons, the hold list,
        // the visible positions page, the quote subscription for holdings, the condition query, an
        // open condition dialog and the trend markers are updated in that order.
        if(null == PbJYDataManager.getInstance().getCurrentTradeData())
            return;

        checkDrawerConditionBtnState();
        updateHoldListData();

        if(mCCView != null && mViewType == 0) {
            mCCView.reloadData(mTradeOrderMgr.mListData_CC, mTradeOrderMgr.mMoney);
        }

        //需要重新订阅持仓列表的行情
        mTradeOrderMgr.requestHQPushData(null, null, mViewType);

        requestZSZY();

        if(mPbZSZYAlertDialog != null && mPbZSZYAlertDialog.isShowing()){//止损止盈弹框
            mPbZSZYAlertDialog.NotifyDataChangedOfZSZYDialog();
        }

        if(mTrendLineView != null && mViewType == 6) { //分时折线
            mTrendLineView.getUntriggered();
        }
    }

    public void updatePositionPush(ArrayList<PbCodeInfo> codeList) {
        // Passes pushed quote codes to the positions page, once a positions view and trade data
        // exist.
        if(null == mCCView)
            return;
        if(null == PbJYDataManager.getInstance().getCurrentTradeData())
            return;

        checkDrawerConditionBtnState();

        mCCView.updateListView(codeList);
    }

    public void updatePositionZSZY() {
        // Merges condition data into the hold data even when no positions view exists yet.
        mTradeOrderMgr.detailZSZYWithHoldData();
        if(null == mCCView)
            return;
        if(null == PbJYDataManager.getInstance().getCurrentTradeData())
            return;

        checkDrawerConditionBtnState();

        mCCView.reloadData(mTradeOrderMgr.mListData_CC, mTradeOrderMgr.mMoney);
    }

    private void checkDrawerConditionBtnState()
    {
        // The condition buttons are updated only while the drawer is open at the end edge.
        DrawerLayout drawer = viewHolder.getDrawer();
        if(drawer != null && drawer.isDrawerOpen(GravityCompat.END))
        {
            viewHolder.getDrawerMenu().setConditionAndZSZYEnable();
        }
    }

    /**
     * Recalculates the hold list through the manager's detailHoldListJustMSSL.
     */
    private void updateHoldListData() { mTradeOrderMgr.detailHoldListJustMSSL(); }

    private void requestZSZY()
    {
        // queryYunConditions(2). requestTJD below uses 1; the replies come back through this
        // fragment's handler.
        PbYunJYManager.getInstance((PbHandler)mBaseHandler).queryYunConditions(2);
    }

    private void requestTJD()
    {
        PbYunJYManager.getInstance((PbHandler)mBaseHandler).queryYunConditions(1);
    }

    private void updateKC() {
        // Refreshes the KC page and then queries conditions.
        if(mKCView != null) {
            mKCView.updateData();
            requestZSZY();
        }
    }

    private void updateKC_ZSZY() {
        // Refreshes the KC page without the requestZSZY call that updateKC makes; the 5001
        // condition reply uses this form.
        if(mKCView != null) {
            mKCView.updateData();
        }
    }

    protected void dissmissProgress() {
        // Cancels, dismisses and nulls the dialog, so showProgress builds a new one next time.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }
    public void resetWTTimer() {
        // Restarts the order timeout for getWtTimeout() seconds. When it fires, a task posted with
        // a 500 ms delay closes the progress dialog and, if no reply was seen (mIsWTBack false),
        // dispatches net message -1. Each matched 6021 reply calls this again, so a timeout of 10
        // waits 10.5 s after the last reply.
        if(mWTtimer != null){
            mWTtimer.cancel();
        }
        mWTtimer = null;
        PbLog.d("PbNewTradeOrderFragment", "reset wt timer");
        mWTtimer = new Timer();
        mWTtimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(mBaseHandler != null){
                    mBaseHandler.postDelayed(() -> {
                        // The activity is checked because the timer can fire after the screen has
                        // closed.
                        if(getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()){
                            dissmissProgress();

                            if(!mTradeOrderMgr.mIsWTBack){
                                ((PbHandler)mBaseHandler).dispatchNetMsg(-1, mOwner, mReceiver, PbJYDataManager.getInstance().getCurrentTradeData().cid);
                            }
                        }
                    },500);
                }
            }
        },PbTradeConfigJson.getInstance().getWtTimeout()*1000);
    }

    public void showProgress() {
        // mIsWTBack is cleared before the dialog appears, so only a reply arriving after this
        // point stops the timeout from reporting.
        dissmissProgress();
        mTradeOrderMgr.mIsWTBack = false;
        if (mProgress == null) {
            // The dialog is built on the activity at the top of the activity stack.
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(),R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            mProgress.setCancelable(false);
        }
        mProgress.show();
        resetWTTimer();
    }

    public void showCircleProgress(int owner, int receiver, int type){
        //如果有未关闭的撤单进度框，则先关闭
        closeCircleProgress();

        // The cancel progress is reused while it exists. A new 10-second timer starts for every
        // call.
        if (mWTCDProgress == null) {
            mWTCDProgress = new Dialog(PbActivityStack.getInstance().currentActivity(),R.style.AlertDialogStyle);
            mWTCDProgress.setContentView(R.layout.pb_send_loading);
            mWTCDProgress.setCancelable(false);
        }
        mWTCDProgress.show();

        mWTCDTimer = new Timer();
        mWTCDTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(mBaseHandler != null){
                    mBaseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // After 10 s the dialog closes whatever the outcome. Without a
                            // successful cancel reply, net message -1 is also dispatched for the
                            // given owner and receiver.
                            if(mTradeOrderMgr.mIsWTCDSucess){
                                closeCircleProgress();
                                mWTCDTimer.cancel();
                            }else{
                                closeCircleProgress();
                                mWTCDTimer.cancel();
                                ((PbHandler)mBaseHandler).dispatchNetMsg(-1, owner, receiver, PbJYDataManager.getInstance().getCurrentTradeData().cid);
                            }
                        }
                    });
                }
            }
        },10000);

    }

    private void clearTrendView() {
        // Empties both trend arrays and redraws the trend view, so old lines do not stay on screen
        // after a contract change or a funcNo 17 push.
        mTradeOrderMgr.mTrendDataArray.clear();
        mTradeOrderMgr.mTrendStockDataArray.clear();

        if(mTrendLineView != null) {
            mTrendLineView.onStockChange();
            mTrendLineView.updateAllView();
        }
    }

    private void clearDetailView() {
        // Empties the detail arrays and redraws the Mx view.
        mTradeOrderMgr.mDealDataArray.clear();
        mTradeOrderMgr.mCJDataArray.clear();
        if (mMxView != null) {
            mMxView.updateData(mTradeOrderMgr.mCJDataArray);
        }
    }

    private void updateAllData() {
        // Reloads the contract data for a resume, then refreshes positions and the Mx or trend
        // page when that page is the visible one.
        mTradeOrderMgr.updateOptionDataForResume(viewHolder, mViewType);
        if(bStartFastSearch && PbSettingDataManager.isQhTradeTabAuto()) {
            setBottomViewChecked(6);
        }

        bStartFastSearch = false;

        updatePositionList();

        if (mViewType == 5) {
            // On tag 5 the deal list is refiltered up to mDealShowMax. mMxView exists here because
            // onPagerChange built it when tag 5 was selected.
            ArrayList<PbCJListData> detailData = PbHQDataManager.getInstance().getFilterDealList(mTradeOrderMgr.mOptionData, mTradeOrderMgr.mDealDataArray, mTradeOrderMgr.mDealShowMax);
            if (detailData != null) {
                mTradeOrderMgr.mCJDataArray.clear();
                mTradeOrderMgr.mCJDataArray.addAll(detailData);
            }
            mMxView.updateData(mTradeOrderMgr.mCJDataArray);
            mTradeOrderMgr.requestDetail();
        }
        //分时折线和标的分时折线
        if (mViewType == 6){
            if (mTrendLineView != null){
                mTrendLineView.updateAllView();
                mTradeOrderMgr.requestTrendLine();
                mTradeOrderMgr.requestBiaodiTrendLine();
            }

        }
    }

    public void updateAllView() {
        // Recomputes money data, redraws it, reloads the visible positions page, redraws the quote
        // header and the KMSL display.
        mTradeOrderMgr.updateZJData();
        viewHolder.updateZJView(false);

        if(mCCView != null && mViewType == 0) {
            mCCView.reloadData(mTradeOrderMgr.mListData_CC, mTradeOrderMgr.mMoney);
        }

        // The third updateHQView argument is true while a confirmation dialog is up, or after the
        // first resume.
        if ((mWTConfirmDialog != null && mWTConfirmDialog.isShowing()) || mIsFirstOnResumed){//确认下单框弹出时
            viewHolder.updateHQView(mIsViewReady,"",true,mPriceKeyboad);
        }else{
            viewHolder.updateHQView(mIsViewReady,"",false,mPriceKeyboad);
        }
        viewHolder.updateKMSLView(mTradeOrderMgr.mKMSL);
    }

    @Override
    public void onDataTimeOut(JSONObject response, int reqId, int errorNo, int ctx1, int ctx2, int ctx3, int ctx4) {
        // Uses field "2" of the response as the message, or "发送数据超时" when it is missing.
        String info = null;
        if (response != null)
            info = response.getAsString("2");
        if (info == null)
            info = "发送数据超时";

        new PbAlertDialog(this.mActivity).builder()
                .setTitle("提示").setMsg(info)
                .setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();

        return ;
    }

    @Override
    public void onModuleCurrentStatus(Bundle vBundle, JSONObject response, int reqId, int errorNo, int ctx1, int ctx2, int ctx3, int ctx4) {
        // Request 90000 with status 20 subscribes quotes again and asks again for detail and
        // trend; other 90000 statuses are ignored. Any other request shows field "2" of the
        // response.
        if (vBundle == null)
            return;

        int msg = vBundle.getInt("status", 0);

        if (reqId == 90000) {
            if (msg == 20) {
                mTradeOrderMgr.requestHQPushData(mTradeOrderMgr.mOptionCodeInfo, null, mViewType);
                mTradeOrderMgr.requestDetail();
                mTradeOrderMgr.requestTrendLine();
            }
            return;
        }
        if (response == null)
            return;

        String info = response.getAsString("2");


        new PbAlertDialog(this.mActivity).builder()
                .setTitle("提示").setMsg(info)
                .setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    private void setConditionAlert(){
        // Runs once per trade data: it fills the alert with counts from the new or old query path,
        // marks the alert as shown, and hides it after 5000 ms if the screen is still there.
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        //显示止损止盈规则提示
        if(tradeData != null && !tradeData.hasShownConditionAlarm){
            int zszyNum = 0;
            int tjdNum = 0;

            if (PbYunJYManager.getInstance(null).isNewVersion()){
                tjdNum = PbYunJYManager.getInstance(null).getMonitoringNum();
                zszyNum = PbYunJYManager.getInstance(null).getTodayCompleteTJDNum();
                viewHolder.setNewVersionConditionAlertViewParVisible(View.VISIBLE,tjdNum,zszyNum);
            }else{
                zszyNum = mTradeOrderMgr.getYunTradeZszyNum();
                tjdNum = mTradeOrderMgr.getYunTradeTjdNum();
                viewHolder.setConditionAlertViewParVisible(View.VISIBLE,tjdNum,zszyNum);
            }
            tradeData.hasShownConditionAlarm = true;
            mBaseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(getActivity() != null && viewHolder != null){
                        viewHolder.hideConditionAlert();
                    }
                }
            }, 5000);
        }
    }

    @Override
    public void onOtherMsgReceived(Message msg, JSONObject response, int reqId, int errorNo, int ctx1, int ctx2, int ctx3,
                                   int ctx4) {
        // Dispatches handler messages from the list adapters, the search and red-dot logic, and
        // the condition query.
        switch (msg.what) {
            case 100000:
                proc_MSG_OPTION_CC_CHOOSE(msg.arg1);
                break;
            case 100001: {
                proc_MSG_ADAPTER_QBPC_BUTTON_CLICK(msg);
            }
            break;
            case 100002: {
                proc_MSG_ADAPTER_KJFS_BUTTON_CLICK(msg);
            }
            break;
            case 100003: {
                // Message 100003 applies the search only when there is exactly one result and the
                // typed text equals its name, extcode, code, quanPin or jianpin, ignoring case.
                if (mTradeOrderMgr.mSearchResultList.size() == 1) {
                    PbStockSearchDataItem item = mTradeOrderMgr.mSearchResultList.get(0);
                    String contract = viewHolder.getContractName().getText().toString();
                    if (item != null &&
                            (contract.equalsIgnoreCase(item.name) || contract.equalsIgnoreCase(item.extcode) || contract.equalsIgnoreCase(item.code) || contract.equalsIgnoreCase(item.quanPin)
                                    || contract.equalsIgnoreCase(item.jianpin))) {
                        procAutoSetSearchResult(item);
                    }
                }
            }
            break;
            case 100006: {
                proc_MSG_ADAPTER_ZSZY_BUTTON_CLICK(msg);
            }
            break;
            case 100008: {
                // Message 100008 collapses the expanded content before selecting the position row
                // in arg1.
                int value = msg.arg1;
                collapseContent();
                proc_MSG_OPTION_CC_CHOOSE(value);
            }
            break;
            case 100010: {//买卖价格选择
                // Message 100010 applies the price type in the "sjlx" extra; an empty type falls
                // back to the saved default mode. KMSL is refreshed afterwards.
                setChaoYiBtn(-1);
                String typeString = msg.getData().getString("sjlx");
                if(typeString.isEmpty()){
                    mTradeOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                            "DefaultOrderMode_QH",0);
                    mTradeOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                            "DefaultOrderMode_CHAOYI_QH",false);
                    mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(),mPriceKeyboad,viewHolder);
                }else{
                    mTradeOrderMgr.setPriceEditContent(typeString, viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                    mTradeOrderMgr.mSJPrice = typeString;
                }
                viewHolder.updateOrderPriceBtn(false);
                refreshKMSLAmount();
            }
            break;
            case 100011: {
                proc_MSG_ADAPTER_KC_CD_CLICK(msg.arg1, true);
            }
            break;
            case 100012: {
                proc_MSG_ADAPTER_KC_CD_CLICK(msg.arg1, false);
            }
            break;
            case 100013:
            case 100014: {
                // Messages 100013 and 100014 open the change-price window; 100014 passes isBuy
                // true.
                showGaijiaDialog((JSONObject) msg.obj, msg.what == 100014);
            }
            break;
            case 100016:
                proc_MSG_ADAPTER_KC_CD_TOTAL_CLICK();
                break;
            case 100020: {
                int value = msg.arg1;
                collapseContent();
                proc_MSG_OPTION_SELF_CHOOSE(value);
            }
            break;
            case 100021: {
                int value = msg.arg1;
                Object obj = msg.obj;
                proc_MSG_TRADE_CJ_CHOOSE(obj);
            }
            break;
            // Message 1000040 comes from checkRedSpot, with the cancellable count in arg1.
            case 1000040:
                int type = msg.arg1;
                showRedSpot(type);
                break;
            case 5001:
                // Message 5001 acts only when ctx1 equals StringToInt("1005"). It shows the
                // condition alert once, then refreshes the positions or KC page when that page is
                // visible.
                if (ctx1 == PbSTD.StringToInt("1005")) {
                    int mCCSelectedIndex = msg.arg1;
                    setConditionAlert();
                    if(mViewType == 0){
                        updatePositionZSZY();
                    }else if(mViewType == 1){
                        updateKC_ZSZY();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setBiaodiTrendDataIfQHQQ() {
        // Hands the underlying trend source to the trend view, if the view exists.
        if (mTrendLineView != null) {
            mTrendLineView.setBiaoDi(getBiaodiIPTrendData());
        }
    }

    public IPTrendData getIPTrendData() {
        // The returned object reads the manager's fields on every call, so the trend view sees the
        // current contract and series without being given them again.
        return new IPTrendData() {
            @Override
            public Activity getActivityContext() {
                return mActivity;
            }

            @Override
            public PbStockRecord getStockRecord() {
                return mTradeOrderMgr.mOptionData;
            }

            @Override
            public PbCodeInfo getCodeInfo() {
                return mTradeOrderMgr.mOptionCodeInfo;
            }

            @Override
            public ArrayList<PbTrendRecord> getTrendData() {
                return mTradeOrderMgr.mTrendDataArray;
            }

            @Override
            public String getDescription() {
                return null;
            }

            @Override
            public ArrayList<ArrayList<PbTrendRecord>> getMultiTrendData() {
                return null;
            }

            @Override
            public boolean isDrawDays() {
                return false;
            }
        };
    }

    public IPTrendData getBiaodiIPTrendData() {
		// Same as getIPTrendData but for the underlying: it reads mStockData and
		// mTrendStockDataArray live.
		IPTrendData ipTrendData = new IPTrendData() {
			@Override
			public Activity getActivityContext()
			{
				return mActivity;
			}

			@Override
			public PbStockRecord getStockRecord() {
				return mTradeOrderMgr.mStockData;
			}

			@Override
			public ArrayList<PbTrendRecord> getTrendData() {
				return mTradeOrderMgr.mTrendStockDataArray;
			}

			@Override
			public String getDescription() {
				return null;
			}

			@Override
			public ArrayList<ArrayList<PbTrendRecord>> getMultiTrendData() {
				return null;
			}

			@Override
			public boolean isDrawDays() {
				return false;
			}
		};
		return ipTrendData;
	}

	@Override
	public void onHQTrendDataResult(final ArrayList<PbCodeInfo> codeList, int requestID)
	{
		// On the UI thread, the first code that matches the current contract or its underlying
		// decides which series was updated. The trend view redraws only on tag 6 and when the
		// manager accepts the data.
		runOnUiThread(() -> {
            for (PbCodeInfo code : codeList) {
                if (mTradeOrderMgr.mOptionCodeInfo != null && code.MarketID == mTradeOrderMgr.mOptionCodeInfo.MarketID && code.ContractID.equals(mTradeOrderMgr.mOptionCodeInfo.ContractID)) {
                    //来自期权的回调
                    if (mViewType == 6 && mTradeOrderMgr.onTrendReturn()) {
                        if (mTrendLineView != null) {
                            mTrendLineView.updateData();
                        }
                    }
                    break;
                } else if (mTradeOrderMgr.mStockData != null && code.MarketID == mTradeOrderMgr.mStockData.MarketID && code.ContractID.equals(mTradeOrderMgr.mStockData.ContractID)) {
                    //来自标的的回调
                    if (mViewType == 6 && mTradeOrderMgr.onBiaodiTrendReturn()) {
                        if (mTrendLineView != null) {
                            mTrendLineView.updateData();
                        }
                    }
                    break;
                }
            }
        });
	}

	/**
	 * MARK:FUNC HQ Quote Request Returns
	 */
	@Override
	public void onHQDetailDataResult(final ArrayList<PbCodeInfo> codeList, int requestID)
	{
		// Only replies that include the current contract update the deal list. The Mx view redraws
		// when tag 5 is visible.
		runOnUiThread(() -> {
            //只需要更新当前合约的数据
            if (mTradeOrderMgr.isCurrentContract(codeList)) {
                if (mTradeOrderMgr.onDealDataReturn()) {
                    mTradeOrderMgr.updateCJList();

                    if (mMxView != null && mViewType == 5) {
                        mMxView.updateData(mTradeOrderMgr.mCJDataArray);
                    }
                }
            }
        });
	}

	/**
	 * MARK:FUNC HQ Quote Push
	 */
	@Override
	public void onHQDataPush(int serverType, int sessionId, int funcNo, int resultCode, JSONObject pbHqDataList)
	{
		runOnUiThread(() -> {
            // funcNo 17 clears prices, detail and trend, then refreshes the self-selected or
            // positions page and the change-price window.
            if (funcNo == 17) {
                viewHolder.clearPrices();
                clearDetailView();
                clearTrendView();

                if (mViewType == 4) {
                    if (mSelfView != null) {
                        mSelfView.updateData(null, false);
                    }
                } else if (mViewType == 0) {
                    PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
                    if (tradeData != null && tradeData.mCurrentConnectState == 1709) {
                        updatePositionPush(null);
                    }
                }
                if (null != pbGaidanWindow && pbGaidanWindow.isShowing()) {
                    pbGaidanWindow.onHQPush();
                }
            }
        });
	}

	@Override
	public void onHQQuotationPushResult(final ArrayList<PbCodeInfo> codeList, int serverType, int sessionId, int numRecno, JSONObject pbDataSetArr)
	{
		// A null code list is ignored. Otherwise the visible page and the change-price window get
		// the push, and the current contract's cached quote redraws the header.
		if (null == codeList) {
			return;
		}
		runOnUiThread(() -> {
            if (mViewType == 4) {
                if (mSelfView != null) {
                    mSelfView.updateData(codeList, true);
                }
            } else if (mViewType == 0) {
                PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
                // Positions are refreshed from pushes only when the trade connect state is 1709.
                if (tradeData != null && tradeData.mCurrentConnectState == 1709) {
                    updatePositionPush(codeList);
                }
            }

            if (null != pbGaidanWindow && pbGaidanWindow.isShowing()) {
                pbGaidanWindow.onHQPush();
            }

            PbStockRecord record = new PbStockRecord();
            if (mTradeOrderMgr.mOptionCodeInfo != null) {
                if (mTradeOrderMgr.getQHStockHQData(record, mTradeOrderMgr.mOptionCodeInfo, false)) {
                    mTradeOrderMgr.mOptionData = record;
                    viewHolder.updateHQView(mIsViewReady, "", true, mPriceKeyboad);
                }
            }
        });
	}

	/**
	 * MARK:FUNC Reqs Data Return
	 */
	@Override
	public void onHQDataAllReturn(int serverType, int sessionId, int numRecno, int requestId, int responseType, int chainRequestID, long chainRequestStartFlag, int chainRequestEndFlag, int width, JSONObject jData)
	{
		runOnUiThread(() -> {
            // Chain 103 is only logged. Chain 10 recomputes the option position value and writes
            // it into the money data.
            if (chainRequestID == 103) {
                PbLog.d("QuickTrade", "onHQDataAllReturn. reqNO:" + responseType + " funcNO:" + chainRequestID);
            } else if (chainRequestID == 10) {
                PbLog.d("onHQDataAllReturn reqNO:" + responseType + " funcNO:" + chainRequestID);

                //计算期权持仓市值,更新资金信息
                if (mTradeOrderMgr == null || mTradeOrderMgr.mQQCCList == null || mTradeOrderMgr.mQQCCList.size() <= 0) {
                    return;
                }

                // Sums price × getMSSL() × position count over the option positions: getMMBZ()
                // true adds, false subtracts. Example: price 12.5, multiplier 10 and 3 lots add
                // 375, or subtract 375 on the other side. A position whose quote lookup fails adds
                // nothing.
                double dQQSZ = 0;
                for (int i = 0; i < mTradeOrderMgr.mQQCCList.size(); i++) {
                    PbFutureOption option = mTradeOrderMgr.mQQCCList.get(i);

                    if (option != null) {
                        if (option.getMMBZ()) {
                            PbStockRecord stockRecord = new PbStockRecord();
                            if (PbHQDataManager.getInstance().getHQData(stockRecord, option.getHqMarket(), option.getHqCode(), option.getGroupFlag())) {
                                // The price comes from getStrNowPriceWithBasePrice(5, record) and
                                // is then parsed back to a double.
                                String stNowPriceText = PbViewTools.getStrNowPriceWithBasePrice(5, stockRecord);
                                double dNowPrice = PbSTD.StringToDouble(stNowPriceText);

                                double dMSSL = option.getMSSL();
                                int nCcNum = PbSTD.StringToInt(option.getCcNum().toString());
                                dQQSZ = dQQSZ + dNowPrice * dMSSL * nCcNum;
                            }
                        } else {
                            PbStockRecord stockRecord = new PbStockRecord();
                            if (PbHQDataManager.getInstance().getHQData(stockRecord, option.getHqMarket(), option.getHqCode(), option.getGroupFlag())) {
                                String stNowPriceText = PbViewTools.getStrNowPriceWithBasePrice(5, stockRecord);
                                double dNowPrice = PbSTD.StringToDouble(stNowPriceText);

                                double dMSSL = option.getMSSL();
                                int nCcNum = PbSTD.StringToInt(option.getCcNum().toString());
                                dQQSZ = dQQSZ - dNowPrice * dMSSL * nCcNum;
                            }
                        }
                    }
                }

                // BigDecimal.valueOf takes the double's shortest decimal text, so a sum of 0.1 is
                // written to "1108" as 0.1.
                BigDecimal bSum = BigDecimal.valueOf(dQQSZ);
                PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
                if (tradeData != null) {
                    JSONObject jDataObj = tradeData.GetMoney();
                    if (jDataObj != null) {
                        JSONArray jArray = (JSONArray) jDataObj.get("data");
                        if (jArray != null) {
                            if (jArray.size() > 0) {
                                JSONObject obj = (JSONObject) jArray.get(0);
                                if (obj != null) {
                                    obj.put("1108", bSum.toPlainString());

                                    String strDRQY = obj.getAsString("7129");

                                    // An empty "7129" counts as zero; a non-numeric value throws
                                    // from the BigDecimal constructor.
                                    BigDecimal bDRQY = TextUtils.isEmpty(strDRQY) ? BigDecimal.ZERO : new BigDecimal(strDRQY);

                                    // "1109" is the option sum plus the value of "7129". Example:
                                    // sum 3702 and "7129" = "50000" give "53702.0".
                                    BigDecimal bSZQY = bSum.add(bDRQY);

                                    obj.put("1109", bSZQY.toPlainString());

                                    PbLog.d("TradeMoney", "onHQDataAllReturn  dQQSZ:" + dQQSZ + " SZQY:" + bSZQY.toPlainString());
                                }
                            }
                        }
                    }
                    // The money object, with its updated fields, is stored back on the trade data
                    // before the money view redraws.
                    tradeData.SetMoney(jDataObj);
                }

                mTradeOrderMgr.updateZJData();
                viewHolder.updateZJView(true);
            }
        });
	}

	/**
	 * MARK:FUNC Trade Data Push
	 */
	@Override
	public void onDataPush(JSONObject jData, int dataType, int callType, int funcNo, int accountType, int brokerId, int dataCount)
	{
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		// Pushes are ignored without current trade data. Data type 90007 only decides whether to
		// query conditions again.
		if (null == tradeData)
			return;
		if (dataType == 90007) {
			if (needUpdateZXZY(jData)) {
				requestZSZY();
			}
			return;
		}
		
		switch (funcNo) {
			case 6012:
				// funcNo 6012 redraws money and, on tag 0, the positions page.
				mTradeOrderMgr.updateZJData();
				viewHolder.updateZJView(false);
				if (mCCView != null && mViewType == 0) {
					mCCView.reloadData(mTradeOrderMgr.mListData_CC, mTradeOrderMgr.mMoney);
				}
				break;
			case 6040:
				refreshKMSLAmount();
				break;
			case 56005:
				PbLog.d("PbNewTradeOrderFragment", "Func_Push_WTHB:" + jData.toString());
				// Order pushes are merged: each push reposts one 500 ms runnable, so a burst
				// produces a single refresh.
				updateDRWTUseRunnable(jData, callType);
				if (mGaiJiaUtils != null)
				{
					// While the change-price flow waits for its cancel, fields "65" and "156" of
					// the first row decide the outcome: cancel succeeded, all traded, or partly
					// traded then cancelled. The last two pass the "113" count to onGaiDanStop
					// with 0 or 1.
					if (mGaiJiaUtils.getWaitForCDState() && jData != null)
					{
						JSONArray array = (JSONArray) jData.get("data");

						if (array != null && array.size() > 0)
						{
							JSONObject obj = (JSONObject) array.get(0);
							if (obj != null)
							{
								String strWTZT = obj.getAsString("65");
								String strSBYY = obj.getAsString("156");

								if (mGaiJiaUtils != null)
								{
									if (mGaiJiaUtils.isCDSuccess(strWTZT, strSBYY))
									{
										mGaiJiaUtils.onCheDanResponse(false);
									}
									else if (mGaiJiaUtils.isCDAllTraded(strWTZT, strSBYY))
									{
										String strDRCJSL = obj.getAsString("113");
										mGaiJiaUtils.onGaiDanStop(0, PbSTD.StringToInt(strDRCJSL));
									}
									else if (mGaiJiaUtils.isCDPartTradedCanceled(strWTZT, strSBYY))
									{
										String strDRCJSL = obj.getAsString("113");
										mGaiJiaUtils.onGaiDanStop(1, PbSTD.StringToInt(strDRCJSL));
									}
								}
							}
						}
						
					}

				}
				break;
			case 56006:
				PbLog.d("PbNewTradeOrderFragment", "Func_Push_CJHB:"+jData.toString());
				PbBaseActivity baseActivity = (PbBaseActivity)mActivity;
				// Deal and position pushes (56006, 56014) refresh positions, the order button,
				// KMSL and money; 56019 skips the KMSL request.
				updatePositionList();
				viewHolder.updateOrderPriceBtn(false);
				startRequestKMSLTimer(100);
				mTradeOrderMgr.updateZJData();
				viewHolder.updateZJView(false);
				break;
			case 56014:
				PbLog.d("PbNewTradeOrderFragment", "Func_Push_CCGX:" + jData.toString());
				updatePositionList();
				viewHolder.updateOrderPriceBtn(false);
				startRequestKMSLTimer(100);//更新当前合约可开
				mTradeOrderMgr.updateZJData();
				viewHolder.updateZJView(false);
				break;
			case 56019:
				updatePositionList();
				viewHolder.updateOrderPriceBtn(false);
				mTradeOrderMgr.updateZJData();
				viewHolder.updateZJView(false);
				break;
			case 56004: {
				// Field "223" selects 1 (reload order lists, KC page and money), 3 (positions and
				// money) or 5 (positions, order button and money). Every value ends with a red-dot
				// recount.
				int nDataType = PbSTD.StringToInt(jData.getAsString("223"));

				if (nDataType == 1) {
					//当日委托推送
					mTradeOrderMgr.mDRWTCDList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
					mTradeOrderMgr.mDRWTList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT();
					if (mViewType == 1) {
						updateKC();
					}
					mTradeOrderMgr.updateZJData();
					viewHolder.updateZJView(false);
				} else if (nDataType == 3) {
					PbLog.d("PbNewTradeOrderFragment", "Func_Push_WTHB:" + jData.toString());
					updatePositionList();
					mTradeOrderMgr.updateZJData();
					viewHolder.updateZJView(false);
				} else if (nDataType == 5) {
					updatePositionList();
					viewHolder.updateOrderPriceBtn(false);
					mTradeOrderMgr.updateZJData();
					viewHolder.updateZJView(false);
				}
				checkRedSpot("funcNO:56004 type:" + nDataType);
			}
			break;
			default:
				break;
		}
	}
    private void initSettingConstants()
    {
    	// Reads "Is_JYHB_FDTS_Set_QH" with default true.
    	float_tips		= PbPreferenceEngine.getInstance().getBoolean("MySettingConfig","Is_JYHB_FDTS_Set_QH",true) ;
    }
	private void checkRedSpot(String msg)
	{
		// Posts message 1000040 with the number of cancellable orders (0 when there is no list) in
		// arg1. The string is used only for logging.
		if(mBaseHandler == null)
			return;
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		if(tradeData == null)
			return;
		Message sMessage = mBaseHandler.obtainMessage();
		sMessage.what = 1000040;

		JSONArray drwtcd = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
		if(drwtcd != null){
			int size = drwtcd.size();
			sMessage.arg1 = size;
		}else{
			sMessage.arg1 = 0;
		}
		mBaseHandler.sendMessage(sMessage);
		PbLog.d("RED SPOT"," send message. info:"+msg+"  cd list size:"+sMessage.arg1);
	}

	private void showRedSpot(int number){
		PbLog.d("RED SPOT"," receive message. show red spot. size"+number);
		// Shows the red dot only on the tab whose tag is 1, and only when the count is above 0;
		// every other tab's dot is hidden. It relies on tab index and tag-list index matching.
		for(int i = 0;i<viewHolder.getTabLayout().getTabCount();i++){
			View view = viewHolder.getTabLayout().getTabAt(i).getCustomView();
			if(i < viewHolder.getBottomTextList().size()){
				PbTradeBottomTagUtils.BottomTag tag=viewHolder.getBottomTextList().get(i);
				if(view != null && 1 == tag.tag && number > 0){
					view.findViewById(R.id.tab_red_spot).setVisibility(View.VISIBLE);
				}else if(view != null){
					view.findViewById(R.id.tab_red_spot).setVisibility(View.GONE);
				}
			}
		}
	}
	private void updateDRWTUseRunnable(JSONObject jData, int nCallType){
		// Debounce: a push within 500 ms removes the pending run, stores the newest data and
		// restarts the delay. Pushes at 0, 200 and 400 ms give one run at about 900 ms.
		if(mBaseHandler != null)
		{
			if(drwtRunnable == null)
				drwtRunnable = new UpdateDRWTRunnable();
			mBaseHandler.removeCallbacks(drwtRunnable);
			drwtRunnable.setJData(jData, nCallType);
			mBaseHandler.postDelayed(drwtRunnable,500);
		}
	}

	//判断是否需要更新止损止盈
	private boolean needUpdateZXZY(JSONObject jdata){
		// True only when the parsed notice has msgTypeInt 6 and msgStatus "24"; a notice that
		// fails to parse gives false.
		PbNotificationBean onLineBean = PbYTZUtils.pareseOnlinePush(jdata);
		if(onLineBean == null)
			return false;
		if (onLineBean.msgTypeInt == 6 && "24".equals(onLineBean.msgStatus))
			return true;
		else
			return false;
	}

	private void showConfirmDlg(String strMessage)
	{
		// The dialog is reused. If it is already showing only the message is replaced, so the
		// latest reply text is what remains visible.
		if (null == mPbAlertDialog)
		{
			mPbAlertDialog = new PbAlertDialog(mActivity).builder();
		}
		
		if (mPbAlertDialog.isShowing())
		{
			mPbAlertDialog.setMsg(strMessage);
		}
		else
		{
			mPbAlertDialog.setTitle("委托")
			.setMsg(strMessage).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					})
			.show();
		}
	}

    /**
     * Description      :交易fragment
     */
    @Override
    public void onDataAllReturn(JSONObject body, int errorNo, int errorType, int msgID, int dataSize, int requestID, int seqNum) {
        // errorNo 90005 only redraws the self-selected page when it is visible.
        if (errorNo == 90005) {
            if (mViewType == 4) {
                if (mSelfView != null) {
                    mSelfView.updateData(null, false);
                }
            }
            return;
        }
        if (body == null) {
            return;
        }
        // Field "1" is the result code; the branches below treat a negative value as failure.
        int errorCode = PbSTD.StringToInt(body.getAsString("1"));
        // Position reply 6014 counts only when it matches request-code slot 2.
        if (mTradeOrderMgr.mRequestCode[2] == requestID && msgID == 6014) {
            updatePositionList();
        } else if (msgID == 6012) {
            mTradeOrderMgr.updateZJData();
            viewHolder.updateZJView(false);
            if (mCCView != null && mViewType == 0) {
                mCCView.reloadData(mTradeOrderMgr.mListData_CC, mTradeOrderMgr.mMoney);
            }
        } else if (msgID == 6044) {
            JSONArray resultArray = (JSONArray) body.get("data");
            if (resultArray != null && resultArray.size() > 0) {
                JSONObject resultObj = (JSONObject) resultArray.get(0);
                // Reply 6044 fills mKMSL[0..3] from field "250", depending on which of request
                // slots 6 to 9 it matches, and truncates the value to int.
                if (mTradeOrderMgr.mRequestCode[6] == requestID) {//开多
                    mTradeOrderMgr.mKMSL[0] = (int) PbSTD.StringToValue(resultObj.getAsString("250"));
                } else if (mTradeOrderMgr.mRequestCode[7] == requestID) {//开空
                    mTradeOrderMgr.mKMSL[1] = (int) PbSTD.StringToValue(resultObj.getAsString("250"));
                } else if (mTradeOrderMgr.mRequestCode[8] == requestID) {//平多
                    mTradeOrderMgr.mKMSL[2] = (int) PbSTD.StringToValue(resultObj.getAsString("250"));
                } else if (mTradeOrderMgr.mRequestCode[9] == requestID) {//平空
                    mTradeOrderMgr.mKMSL[3] = (int) PbSTD.StringToValue(resultObj.getAsString("250"));
                }

                viewHolder.updateKMSLView(mTradeOrderMgr.mKMSL);
            }
        } else if ((msgID == 6021)
                && ((requestID == mTradeOrderMgr.mRequestCode[5]) || (requestID == mTradeOrderMgr.mRequestCode[10]) || (requestID == mTradeOrderMgr.mRequestCode[11]))) {
            // Replies 6021 to request slots 5, 10 and 11 mark the order as back and close the
            // progress. On failure slot 11 also stops the KJFS run; on success holdings, deals and
            // orders are requeried, and slot 11 records the reference and starts KJFS.
            PbOpenZSHelper.getInstance().checkWTDataBack(msgID, requestID, body);
            //自动平仓 委托，点击委托返回，开仓 委托返回
            mTradeOrderMgr.mIsWTBack = true;
            dissmissProgress();

            if (errorCode < 0) {
                //快捷方式发报单失败了，清除下标志位
                if (requestID == mTradeOrderMgr.mRequestCode[11]) {
                    PbQHKJFSManager.getInstance().setKJFSRuning(false);
                }
                String strMsg = body.getAsString("2");

                PbLogWriter.getInstance().addLog(PbTradeViewLog.createWTReturnMsg(false, strMsg, requestID, null));
                showConfirmDlg(strMsg);
            } else {
                mTradeOrderMgr.requestHoldStock(null, null);
                mTradeOrderMgr.requestDRCJ();
                mTradeOrderMgr.requestDRWT();
                String reference = "";
                JSONArray resultArray = (JSONArray) body.get("data");
                if (resultArray != null && resultArray.size() > 0) {
                    JSONObject resultObj = (JSONObject) resultArray.get(0);
                    if (resultObj != null) {
                        reference = resultObj.getAsString("65");
                    }
                }
                PbLogWriter.getInstance().addLog(PbTradeViewLog.createWTReturnMsg(true, null, requestID, reference));
                if (requestID == mTradeOrderMgr.mRequestCode[11]) {
                    PbQHKJFSManager.getInstance().setKJFSRuning(true);

                    //快捷方式报单发送成功，将委托编号放入数组
                    PbQHKJFSManager.getInstance().mTradeWTBHArrayKJFSForPC.add(reference);
                    PbQHKJFSManager.getInstance().startKJFS();
                }
            }
        } else if (msgID == 6021) {
            PbOpenZSHelper.getInstance().checkWTDataBack(msgID, requestID, body);
            int wtType = 0; //0 表示普通委托，1表示快捷方式
            // Other 6021 replies are matched against the manager's pending codes, the KJFS codes
            // and the change-price codes. Each matched reply restarts the timeout, and the
            // progress closes with a toast when its list empties. Example: three parts sent; the
            // first two replies restart the timer and the third closes the dialog.
            if ((mTradeOrderMgr.mWTRequestCodeArray.size() > 0 && mTradeOrderMgr.mWTRequestCodeArray.contains(requestID))) {
                resetWTTimer();//重置定时器
                // The Integer cast makes remove() delete by value; remove(int) would delete by
                // position.
                mTradeOrderMgr.mWTRequestCodeArray.remove((Integer) requestID);
                if (mTradeOrderMgr.mWTRequestCodeArray.size() == 0) {
                    mTradeOrderMgr.mIsWTBack = true;
                    dissmissProgress();
                    PbToastUtils.showToast("委托已发送");
                }
                Log.d("CDLOG", " all close wt code array size:" + mTradeOrderMgr.mWTRequestCodeArray.size());
            } else if ((PbQHKJFSManager.getInstance().mKJFSRequestCodeArray.size() > 0) && PbQHKJFSManager.getInstance().mKJFSRequestCodeArray.contains(requestID)) {
                wtType = 1;
                PbQHKJFSManager.getInstance().mKJFSRequestCodeArray.remove((Integer) requestID);
                resetWTTimer();
                if (PbQHKJFSManager.getInstance().mKJFSRequestCodeArray.size() == 0) {
                    mTradeOrderMgr.mIsWTBack = true;
                    dissmissProgress();
                    PbToastUtils.showToast("委托已发送");
                }
                Log.d("CDLOG", " kjfs wt code array size:" + PbQHKJFSManager.getInstance().mKJFSRequestCodeArray.size());
            } else {
                //盖价委托返回
                if (mGaiJiaUtils != null &&  mGaiJiaUtils.getGaiJiaWtRequestcodeArr().remove((Integer) requestID)) {
                    if(mGaiJiaUtils.getGaiJiaWtRequestcodeArr().size() <= 0){
                        //盖价委托已全部返回
                        mGaiJiaUtils.onWtResponse();
                    }

                }
            }

            // On failure the message comes from field "2", or "委托失败" when that is empty. A KJFS
            // send also stops the run.
            if (errorCode < 0) {
                mTradeOrderMgr.mIsWTBack = true;
                dissmissProgress();
                if (wtType != 0) {
                    //快捷方式发单失败，将标志位还原
                    PbQHKJFSManager.getInstance().setKJFSRuning(false);
                }
                String strMsg = body.getAsString("2");
                if (strMsg == null || strMsg.isEmpty()) {
                    strMsg = "委托失败";
                }
                Log.d("CDLOG", " wt error:" + strMsg);

                PbLogWriter.getInstance().addLog(PbTradeViewLog.createWTReturnMsg(false, strMsg, requestID, null));
                showConfirmDlg(strMsg);
                return;
            }
            String reference = "";
            JSONArray resultArray = (JSONArray) body.get("data");
            if (resultArray != null && resultArray.size() > 0) {
                JSONObject resultObj = (JSONObject) resultArray.get(0);
                if (resultObj != null) {
                    reference = resultObj.getAsString("65");
                    // A successful KJFS reply stores its reference, and startKJFS runs once every
                    // KJFS reply has come back.
                    if (wtType != 0) {
                        //快捷方式报单发送成功，将委托编号放入数组
                        PbQHKJFSManager.getInstance().setKJFSRuning(true);
                        PbQHKJFSManager.getInstance().mTradeWTBHArrayKJFSForPC.add(reference);
                        //快捷方式的请求已全部返回
                        if (PbQHKJFSManager.getInstance().mKJFSRequestCodeArray.size() == 0) {
                            PbQHKJFSManager.getInstance().startKJFS();
                        }
                    }
                }
            }
            PbLogWriter.getInstance().addLog(PbTradeViewLog.createWTReturnMsg(true, null, requestID, reference));
        } else if (msgID == 6019) {
            // Reply 6019 reloads both order lists, recounts the red dot, requeries holdings,
            // redraws money, refills the reverse-open entries and refreshes the visible KC page.
            mTradeOrderMgr.mDRWTCDList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
            checkRedSpot("funcNO:6019");
            mTradeOrderMgr.mDRWTList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT();
            mTradeOrderMgr.requestHoldStock(null, null);
            mTradeOrderMgr.updateZJData();
            viewHolder.updateZJView(false);
            PbQHKJFSManager.getInstance().processReversHandOpen();
            if (mViewType == 1) {
                updateKC();
            }
        } else if (msgID == 56006) {
            PbTradeData tradeTempData = PbJYDataManager.getInstance().getCurrentTradeData();
            // Deal reply 56006 requeries holdings, orders and deals only when the deal list has
            // rows.
            JSONObject resultObj = tradeTempData.GetCJHB();
            JSONArray resultArray = (JSONArray) resultObj.get("data");
            if (resultArray.size() > 0) {
                mTradeOrderMgr.requestHoldStock(null, null);
                mTradeOrderMgr.requestDRWT();
                mTradeOrderMgr.requestDRCJ();
            }
        } else if (msgID == 6022) {
            String strMsg = body.getAsString("2");
            // A cancel reply sets mIsWTCDSucess and closes the cancel progress. The change-price
            // flow is told when the code matches its cancel, either as a failure or by setting its
            // waiting state. Orders are requeried in both cases.
            if (errorCode < 0) {
                mTradeOrderMgr.mIsWTCDSucess = false;
                closeCircleProgress();
                Toast.makeText(mActivity, strMsg, Toast.LENGTH_LONG).show();
                PbLogWriter.getInstance().addLog(PbTradeViewLog.createWTReturnMsg(false, strMsg, requestID, null));
                if (mGaiJiaUtils != null && requestID == mGaiJiaUtils.getChedanRequestCode()) {
                    mGaiJiaUtils.onCheDanResponse(true);
                }

            } else {
                mTradeOrderMgr.mIsWTCDSucess = true;
                closeCircleProgress();
                Toast.makeText(mActivity, "撤单请求已发送成功", Toast.LENGTH_SHORT).show();
                if (mGaiJiaUtils != null && requestID == mGaiJiaUtils.getChedanRequestCode()) {
                    mGaiJiaUtils.setWaitForCDState(true);
                }
                PbLogWriter.getInstance().addLog(PbTradeViewLog.createWTReturnMsg(true, null, requestID, null));
            }
            mTradeOrderMgr.requestDRWT();

        } else if (msgID == 6079) {
            // Margin reply 6079 updates the first row's data and redraws the margin view.
            if (errorCode >= 0) {
                if (body == null)
                    return;
                JSONArray resultArray = (JSONArray) body.get("data");
                if (resultArray != null && resultArray.size() > 0) {
                    JSONObject resultObj = (JSONObject) resultArray.get(0);
                    if (mTradeOrderMgr != null) {
                        mTradeOrderMgr.updateBZJData(resultObj, requestID);
                        if (viewHolder != null) {
                            viewHolder.showBaozhengJinView(mTradeOrderMgr.mOptionData);
                        }
                    }

                }
            }
        }
    }

    public void procTASClick() {
        // Switches between a contract and its TAS counterpart. TAS state 2 converts back and sets
        // 1; any other state converts to TAS and sets 2. When the mapping finds no code info,
        // nothing changes.
        if (mTradeOrderMgr == null || mTradeOrderMgr.mOptionData == null) {
            return;
        }
        PbTradeData trade = PbJYDataManager.getInstance().getCurrentTradeData();
        if (trade == null)
            return;
        // The trade item is built on demand, and the call gives up if there still is none.
        if (mTradeOrderMgr.mTradeOptionData == null) {
            mTradeOrderMgr.convertToTradeItem(mTradeOrderMgr.mOptionData);
            if (mTradeOrderMgr.mTradeOptionData == null) {
                return;
            }
        }
        if (mTradeOrderMgr.mTASState == 2) {
            String tasEquityCode = PbTradeData.getTradeCodeFromTAS(mTradeOrderMgr.mTradeOptionData.tradeCode);
            PbCodeInfo pocCodeTmp = trade.getHQCodeInfoFromTrade(mTradeOrderMgr.mTradeOptionData.tradeMarket, tasEquityCode);
            if (pocCodeTmp == null) {
                return;
            }
            //编辑状态下可转换行情编码
            mTradeOrderMgr.mTASState = 1;
            viewHolder.setTransTypeChecked(201);
            PbGlobalData.getInstance().setCurrentOption(pocCodeTmp);
            resetFOKFAKStatus();
            updateOptionData(false);
            viewHolder.getContractName().setThreshold(100);//禁止自动提示
            mTradeOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                    "DefaultOrderMode_QH", 0);
            mTradeOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                    "DefaultOrderMode_CHAOYI_QH", false);
            mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
            viewHolder.updateHQView(mIsViewReady, "", false, mPriceKeyboad);

            mTradeOrderMgr.requestHQPushData(mTradeOrderMgr.mOptionCodeInfo, null, mViewType);
            mTradeOrderMgr.requestDetail();
            mTradeOrderMgr.requestTrendLine();
            showTempPop();
        } else {
            String quanyiCode = trade.getTASTradeCode(mTradeOrderMgr.mTradeOptionData.tradeMarket, mTradeOrderMgr.mTradeOptionData.tradeCode);
            PbCodeInfo quanyiCodeInfo = trade.getHQCodeInfoFromTrade(mTradeOrderMgr.mTradeOptionData.tradeMarket, quanyiCode);
            if (quanyiCodeInfo == null) {
                return;
            }
            //编辑状态下可转换行情编码
            mTradeOrderMgr.mTASState = 2;
            viewHolder.setTransTypeChecked(201);
            PbGlobalData.getInstance().setCurrentOption(quanyiCodeInfo);
            resetFOKFAKStatus();
            updateOptionData(false);
            viewHolder.getContractName().setThreshold(100);//禁止自动提示
            mTradeOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                    "DefaultOrderMode_QH", 0);
            mTradeOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                    "DefaultOrderMode_CHAOYI_QH", false);
            mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
            viewHolder.updateHQView(mIsViewReady, "", false, mPriceKeyboad);

            mTradeOrderMgr.requestHQPushData(mTradeOrderMgr.mOptionCodeInfo, null, mViewType);
            mTradeOrderMgr.requestDetail();
            mTradeOrderMgr.requestTrendLine();
            showTempPop();
        }
    }


    private void proc_MSG_OPTION_SELF_CHOOSE(int index) {
        // 选中自选项查询数据
        mTradeOrderMgr.mSelfSearch = true;
        clearDetailView();
        clearTrendView();
        ArrayList<PbCodeInfo> preSelfList = PbNewSelfDataManager.getInstance().getAllSelfStockList();
        ArrayList<PbCodeInfo> listFutureCodeInfos = new ArrayList<>();
        listFutureCodeInfos.addAll(preSelfList);
        // Walking backwards lets entries be removed by index without skipping any. Only contracts
        // found in the name table and classed as futures, futures options or GZ options are kept,
        // and the index refers to this filtered list.
        for (int i = listFutureCodeInfos.size() - 1; i >= 0; i--) {
            PbCodeInfo codeInfoTmp = listFutureCodeInfos.get(i);
            PbNameTableItem nameTblItem = PbHQDataManager.getInstance().getNameTableItem(codeInfoTmp.MarketID, codeInfoTmp.ContractID);
            if (nameTblItem == null) {
                listFutureCodeInfos.remove(i);
            } else if (!PbDataTools.isStockQH(nameTblItem.MarketID, nameTblItem.GroupFlag)
                    && !PbDataTools.isStockQHQiQuan(nameTblItem.MarketID, nameTblItem.GroupFlag)
                    && !PbDataTools.isStockGZQiQuan(nameTblItem.MarketID, nameTblItem.GroupFlag)) {
                listFutureCodeInfos.remove(i);
            }
        }
        if (index < listFutureCodeInfos.size()) {
            PbCodeInfo pbCodeInfo = listFutureCodeInfos.get(index);
            /**
             * 合约有无变化
             */
            boolean isContractChanged = isContractChanged(pbCodeInfo);
            PbCodeInfo stockInfo = null;
            // For rule type 1, an underlying found in the name table replaces the chosen contract.
            int ruleType = PbFuturesConfigBean.getInstance().getRuleType(pbCodeInfo.MarketID, pbCodeInfo.ContractID);
            PbFutureBaseInfoRecord futureBaseInfoRecord = new PbFutureBaseInfoRecord();
            if (ruleType == 1) {
                PbHQDataManager.getInstance().getFutureBaseInfo(futureBaseInfoRecord, pbCodeInfo.MarketID, pbCodeInfo.ContractID);
            }
            if (!TextUtils.isEmpty(futureBaseInfoRecord.StockCode) && futureBaseInfoRecord.StockMarket > 0) {
                PbNameTableItem stockItem = PbHQDataManager.getInstance().getNameTableItem(futureBaseInfoRecord.StockMarket, futureBaseInfoRecord.StockCode);
                if (stockItem != null) {
                    stockInfo = new PbCodeInfo();
                    stockInfo.MarketID = stockItem.MarketID;
                    stockInfo.ContractID = stockItem.ContractID;
                    stockInfo.GroupOffset = stockItem.GroupOffset;
                    stockInfo.GroupFlag = stockItem.GroupFlag;
                    stockInfo.ContractName = stockItem.ContractName;
                }
            }
            if (stockInfo != null) {
                pbCodeInfo = stockInfo;
            }
            PbGlobalData.getInstance().setCurrentOption(pbCodeInfo);
            mTradeOrderMgr.mCCSelectedIndex = -1;
            resetFOKFAKStatus();
            String keYong = mTradeOrderMgr.getKeYong(pbCodeInfo);
            // An available quantity of "0" is passed on as empty text.
            if (keYong.equalsIgnoreCase("0")) {
                keYong = "";
            }
            if (isContractChanged) {
                viewHolder.setTransTypeChecked(201);
            }
            onSelfDataChange(keYong);
            mTradeOrderMgr.requestHQPushData(pbCodeInfo, null, mViewType);
        }
    }

    /**
     * 处理成交列表中合约的选择
     */
    private void proc_MSG_TRADE_CJ_CHOOSE(Object obj) {
        if (obj == null) {
            return;
        }
        JSONObject itemInfo = (JSONObject) obj;
        PbCodeInfo codeInfo = new PbCodeInfo();
        try {
            // The deal row must carry an Integer "pbMarket" and a "pbCode"; the name-table lookup
            // below drops rows that do not resolve.
            Integer market = (Integer) itemInfo.get("pbMarket");
            if (market != null) {
                codeInfo.MarketID = (short) market.intValue();
            }
            codeInfo.ContractID = itemInfo.getAsString("pbCode");
        } catch (Exception e) {
            // 数据格式不对时忽略，后面按码表查找结果处理
        }
        if (PbHQDataManager.getInstance().getNameTableItem(codeInfo.MarketID, codeInfo.ContractID) == null) {
            return;
        }
        mTradeOrderMgr.mSelfSearch = true;
        clearDetailView();
        clearTrendView();
        boolean contractChanged = isContractChanged(codeInfo);
        // For rule type 1, the underlying replaces the contract when the name table has it.
        int ruleType = PbFuturesConfigBean.getInstance().getRuleType(codeInfo.MarketID, codeInfo.ContractID);
        PbFutureBaseInfoRecord baseInfoRecord = new PbFutureBaseInfoRecord();
        if (ruleType == 1) {
            PbHQDataManager.getInstance().getFutureBaseInfo(baseInfoRecord, codeInfo.MarketID, codeInfo.ContractID);
        }
        // 有对应的标的合约时，改用标的合约
        PbNameTableItem nameTableItem;
        PbCodeInfo stockCodeInfo;
        if (!TextUtils.isEmpty(baseInfoRecord.StockCode) && baseInfoRecord.StockMarket > 0
                && (nameTableItem = PbHQDataManager.getInstance().getNameTableItem(baseInfoRecord.StockMarket, baseInfoRecord.StockCode))
                != null) {
            stockCodeInfo = new PbCodeInfo();
            stockCodeInfo.MarketID = nameTableItem.MarketID;
            stockCodeInfo.ContractID = nameTableItem.ContractID;
            stockCodeInfo.GroupOffset = nameTableItem.GroupOffset;
            stockCodeInfo.GroupFlag = nameTableItem.GroupFlag;
            stockCodeInfo.ContractName = nameTableItem.ContractName;
        } else {
            stockCodeInfo = null;
        }
        if (stockCodeInfo != null) {
            codeInfo = stockCodeInfo;
        }
        PbGlobalData.getInstance().setCurrentOption(codeInfo);
        mTradeOrderMgr.mCCSelectedIndex = -1;
        resetFOKFAKStatus();
        String keYong = mTradeOrderMgr.getKeYong(codeInfo);
        if (keYong.equalsIgnoreCase("0")) {
            keYong = "";
        }
        if (contractChanged) {
            viewHolder.setTransTypeChecked(201);
        }
        onSelfDataChange(keYong);
        mTradeOrderMgr.requestHQPushData(codeInfo, null, mViewType);
    }

    /**
     * 处理持仓列表中合约的选择
     */
    private void proc_MSG_OPTION_CC_CHOOSE(int mCCSelectedIndex) {
        clearDetailView();
        clearTrendView();
        // 点击次数 百度统计
        PbBaiduMonitor.onButtonClick(getContext(),R.string.statis_id_trade_positions,R.string.statis_label_trade_positions,"点击合约");
        PbStockRecord stockRecord = new PbStockRecord();
        // The row index must be within the position list; a repeated tap on the selected row
        // deselects it.
        JSONArray itemData = (JSONArray) this.mTradeOrderMgr.mListData_CC.get("data");
        if (itemData == null) {
            return;
        }
        if (mCCSelectedIndex > itemData.size() - 1) {
            return;
        }
        // 再次点击同一行时取消选中
        if (this.mTradeOrderMgr.mCCSelectedIndex == mCCSelectedIndex) {
            this.mTradeOrderMgr.mCCSelectedIndex = -1;
        } else {
            this.mTradeOrderMgr.mCCSelectedIndex = mCCSelectedIndex;
        }
        JSONObject itemInfo = (JSONObject) itemData.get(mCCSelectedIndex);
        String stockcode = itemInfo.getAsString("63");
        String tradeMarket = itemInfo.getAsString("54");
        String keyong = itemInfo.getAsString("137");
        PbSTD.StringToValue(itemInfo.getAsString("112"));
        if (PbTradeData.IsTradeMarketSupportPingJin(tradeMarket)) {
            String pjlxStr = itemInfo.getAsString("742");
            if (pjlxStr != null) {
                pjlxStr.charAt(0);
            }
        }
        StringBuffer mTradeCode = new StringBuffer();
        // Converts the row's trade market and code into a quote market and code.
        int hqMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tradeMarket, stockcode, mTradeCode, null);
        PbCodeInfo codeInfo = new PbCodeInfo();
        TradeOrderManager mTradeOrderMgr = this.mTradeOrderMgr;
        short mNMarketID = (short) hqMarket;
        boolean contractChanged;
        // A cached quote provides the contract ID, market and group flag; otherwise the converted
        // code is used as it stands.
        if (mTradeOrderMgr.getQHStockHQData(stockRecord, mNMarketID, mTradeCode.toString(), false)) {
            codeInfo.ContractID = stockRecord.ContractID;
            codeInfo.MarketID = stockRecord.MarketID;
            codeInfo.GroupFlag = stockRecord.GroupFlag;
            contractChanged = isContractChanged(codeInfo);
            PbGlobalData.getInstance().setCurrentOption(codeInfo);
            resetFOKFAKStatus();
        } else {
            codeInfo.ContractID = mTradeCode.toString();
            codeInfo.MarketID = mNMarketID;
            contractChanged = isContractChanged(codeInfo);
            PbGlobalData.getInstance().setCurrentOption(codeInfo);
            resetFOKFAKStatus();
        }
        if (contractChanged) {
            viewHolder.setTransTypeChecked(201);
        }
        PbNameTableItem nameTableItem = PbHQDataManager.getInstance().getNameTableItem(codeInfo.MarketID, codeInfo.ContractID);
        // Known contracts fill the form with a quantity from getAmoutIn3KeyMode and the row's
        // "119" tbbz; unknown ones clear the form.
        if (nameTableItem != null) {
            onPositionDataChange(getAmoutIn3KeyMode(stockcode,
                    !PbDataTools.isStockQH(nameTableItem.MarketID, nameTableItem.GroupFlag), keyong),
                    itemInfo.getAsString("119"));
        } else {
            viewHolder.clearTradeOption();
        }
    }

    /**
     * 三键模式下取可用数量，否则取默认下单数量
     */
    private String getAmoutIn3KeyMode(String code, boolean isNotStockQH, String keyong) {
        String defaultCount = String.valueOf(PbTradeOrderDefaultCountUtil.getQihuoDefaultOrderCount(code, isNotStockQH));
        // Key mode 1 uses the available quantity when it is non-empty and the default count
        // otherwise; every other key mode uses the default count. Example: mode 1 with "" gives
        // the default.
        return mTradeOrderMgr.getKeyMode() == 1 ? TextUtils.isEmpty(keyong) ? defaultCount : keyong : defaultCount;
    }

    /**
     * 判断是否与当前合约不同
     */
    private boolean isContractChanged(PbCodeInfo info) {
        // Null info or a null ID counts as changed. It is unchanged only when both the ID and the
        // market match the current option; the same ID on another market counts as changed.
        boolean changed = true;
        if (info != null && info.ContractID != null) {
            PbCodeInfo currentOption = PbGlobalData.getInstance().getCurrentOption();
            if (currentOption != null && currentOption.ContractID != null
                    && currentOption.ContractID.equals(info.ContractID) && currentOption.MarketID == info.MarketID) {
                changed = false;
            }
        }
        return changed;
    }

    /**
     * 处理持仓列表全平按钮点击
     */
    private void proc_MSG_ADAPTER_QBPC_BUTTON_CLICK(Message msg) {

        // 点击次数 百度统计
        PbBaiduMonitor.onButtonClick(getContext(),R.string.statis_id_trade_positions,R.string.statis_label_trade_positions,"全平");

        // Every close-all tap resets the online timer.
        PbJYDataManager.getInstance().resetOnlineTime();

        int listIndex = msg.arg1;
        Bundle b = msg.getData();
        String nominalAssetName = "";
        if (b != null)
        {
            // The name from the message bundle is preferred; it falls back to "64" and then "63".
            nominalAssetName = msg.getData().getString("cc_click_bundle_name", "");
        }

        JSONArray itemData;
        JSONObject itemInfo;

        if (mTradeOrderMgr.mListData_CC != null) {
            itemData = (JSONArray) mTradeOrderMgr.mListData_CC.get("data");
            if (itemData == null) {
                return;
            }
            if (listIndex > itemData.size() - 1) {
                return;
            }
            itemInfo = (JSONObject) itemData.get(listIndex);
        } else {
            return;
        }

        if (listIndex < itemData.size()) {
            String cc_junjia = itemInfo.getAsString("136");
            String tradeMarket = itemInfo
                    .getAsString("54");
            String keyong = itemInfo.getAsString("137");

            PbSTD.StringToValue(itemInfo.getAsString("112"));
            //平仓与平今区分逻辑
            char pjlx = '1';
            if (PbTradeData.IsTradeMarketSupportPingJin(tradeMarket)) {
                String pjlxStr = itemInfo.getAsString("742");
                if (pjlxStr != null) {
                    pjlx = pjlxStr.charAt(0);
                }
            }
            // 判断平仓 是平仓还是平今
            boolean isPingjin = (pjlx == '2');
            if (TextUtils.isEmpty(nominalAssetName))
            {
                nominalAssetName = itemInfo.getAsString("64");
            }
            if (TextUtils.isEmpty(nominalAssetName))
            {
                nominalAssetName = itemInfo.getAsString("63");
            }
            // 可用张数为零
            if (PbSTD.StringToInt(keyong) == 0) {
                new PbAlertDialog(PbActivityStack.getInstance().currentActivity())
                        .builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setMsg("可用数量为零")
                        .setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
                return;
            }
            String.format("%s        均价：%s    %s张", nominalAssetName, cc_junjia, keyong);
            PbTradeLocalRecord tradeInfo = new PbTradeLocalRecord();

            JSONObject item = (JSONObject) ((JSONArray) mTradeOrderMgr.mListData_CC
                    .get("data")).get(listIndex);
            String stockcode = item.getAsString("63");
            String tradeMarketID = item.getAsString("54");
            tradeInfo.mMarketCode = tradeMarketID;
            tradeInfo.mStockCode = stockcode;
            tradeInfo.mTBBZ = item
                    .getAsString("119");
            String cc_mmlb = item
                    .getAsString("112");
            // 卖出平仓
            String typeString = "买入";
            // The close side is opposite to the position: "112" starting with '0' sells ('1'),
            // anything else buys ('0').
            if (cc_mmlb.charAt(0) == '0') {
                tradeInfo.mMMLB = '1';
                typeString = "卖出";
            } else {
                tradeInfo.mMMLB = '0';
            }

            StringBuffer mTradeCode = new StringBuffer();
            // 先判断行情市场 再判断交易市场
            short mNMarketID = (short) PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tradeMarketID,stockcode,mTradeCode,null);
            PbStockRecord stockRecord = new PbStockRecord();
            mTradeOrderMgr.getQHStockHQData(stockRecord,mNMarketID,mTradeCode.toString(),false);

            //设置默认全平价格
            int quanPingMode = PbPreferenceEngine.getInstance().getInt(
                    "MySettingConfig", "DefaultQuanPingMode_QH", 0
            );
            String openPrice = mTradeOrderMgr.getPriceBySettings(quanPingMode, stockRecord,tradeInfo.mMMLB,true);
            if (quanPingMode == 0
                    || quanPingMode == 2
                    || quanPingMode == 1
                    || quanPingMode == 30) {
                if (TextUtils.isEmpty(openPrice) || openPrice.contains("--") || openPrice.equalsIgnoreCase(PbSTD.IntToString(-999999999))) {
                    new PbAlertDialog(mActivity).builder()
                            .setTitle("提示")
                            .setMsg("无法获取正确的价格")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                    return;
                }
            }

            tradeInfo.mWTPrice = openPrice;
            tradeInfo.mWTSL = keyong;

            String title = "";
            if (isPingjin) {
                tradeInfo.mKPBZ = '2';
                title = typeString + "平今" + appendTaobaoString(tradeInfo.mTBBZ);
            } else {
                tradeInfo.mKPBZ = '1';
                title = typeString + "平仓" + appendTaobaoString(tradeInfo.mTBBZ);
            }

            if (tradeInfo.mBDFlag == 1) {
                openPrice = openPrice + " 备兑";
            }
            boolean chaoYi = PbPreferenceEngine.getInstance().getBoolean(
                    "MySettingConfig", "DefaultQuanPingMode_CHAOYI_QH", false
            );
            String content = PbTradeDetailUtils.getTradePriceString(openPrice,quanPingMode,chaoYi);
            PbLogWriter.getInstance().addLog(createPositionListQuanPingLog(content));
            String gddm = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(tradeMarketID, tradeInfo.mTBBZ);
            String xwh = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(tradeMarketID);
            tradeInfo.mGDZH = gddm;
            tradeInfo.mXWH = xwh;
            tradeInfo.mSJType = '0';
            // 是否需要下单确认框
            boolean isFirstRequest = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig","Is_XDCDFS_Set_QH",true);
            if (!isFirstRequest) {
                mTradeOrderMgr.requestWTWithFlag(tradeInfo, true, true, this,quanPingMode, chaoYi);
            } else {
                if (mWTConfirmDialog != null) {
                    mWTConfirmDialog.dismiss();
                } else {
                    mWTConfirmDialog = new PbAlertDialog(this.getActivity()).builder();
                }
                String priceString = openPrice;
                // Mode 30 labels the price "(跌停价)" for a sell and "(涨停价)" for a buy.
                if (quanPingMode == 30) {
                    if (tradeInfo.mMMLB == '1') {
                        priceString = openPrice + "(跌停价)";
                    } else {
                        priceString = openPrice + "(涨停价)";
                    }
                }

                mWTConfirmDialog.clear();
                mWTConfirmDialog.setTitle("委托确认")
                        .setOptionInfo(nominalAssetName, tradeInfo.mStockCode, priceString, tradeInfo.mWTSL, null)
                        .setOptionJYLX(title)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认" + title, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(true));
                                mTradeOrderMgr.requestWTWithFlag(
                                        tradeInfo, true,
                                        true,
                                        PbNewTradeOrderFragment.this,
                                        quanPingMode,
                                        chaoYi);
                            }
                        }).setNegativeButton("取消", v -> PbLogWriter.getInstance().addLog(
                        PbTradeViewLog.createPopWindowClickLog(false)))
                .show();
                PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowLog(getContractName(),tradeInfo));

            }

        }
    }

    // The handlers for the
    // reverse-position and stop-profit/stop-loss button clicks, with their helpers. They
    // rely on these members declared elsewhere in the class:
    //   private String getContractName()
	/**
	 * 反手
	 * @param msg
	 */
	private void proc_MSG_ADAPTER_KJFS_BUTTON_CLICK(Message msg) {

		// A reverse is refused while the previous one is still running.
		if(PbQHKJFSManager.getInstance().isKJFSRunning()) {
			Toast.makeText(mActivity, "之前的快捷反手还未完成，请稍后再操作！", Toast.LENGTH_SHORT).show();
			return ;
		}
		PbJYDataManager.getInstance().resetOnlineTime(); //重置操作时间

		PbBaiduMonitor.onButtonClick(getContext(), R.string.statis_id_trade_positions, R.string.statis_label_trade_positions, "反手");

		String positionContractName = "";
		if(msg.getData() != null){
			positionContractName = msg.getData().getString("cc_click_bundle_name", "");
		}

		int iPos = msg.arg1;
		if (mTradeOrderMgr.mListData_CC == null)
			return;
		JSONArray array = (JSONArray) mTradeOrderMgr.mListData_CC.get("data");
		if (array == null || iPos > array.size() - 1)
			return;
		JSONObject stockObject = (JSONObject) array.get(iPos);
		// Name resolution and the close-today check follow the close-all handler.
		if (iPos < array.size()) {// 用于判断当前选中的行是否在表格中
			String strPriceValue = stockObject.getAsString("112");
			PbSTD.StringToValue(strPriceValue);
			if (TextUtils.isEmpty(positionContractName)) {
				positionContractName = stockObject.getAsString("64");
			}
			if (TextUtils.isEmpty(positionContractName)) {
				positionContractName = stockObject.getAsString("63");
			}

			String avgPrice = stockObject.getAsString("136");
			String stockCode = stockObject.getAsString("63");
			String market = stockObject.getAsString("54");

			//是否有平今仓的模式
			char kpbz = '1';
			boolean isPingJinStatus = false;
			if (PbTradeData.IsTradeMarketSupportPingJin(stockObject.getAsString("54"))) {
				String kpbzStr = stockObject.getAsString("742");
				if (kpbzStr != null) {
					kpbz = kpbzStr.charAt(0);
				}
			}
			if (kpbz == '2') {
				isPingJinStatus = true;
			}

			String count = stockObject.getAsString("137");

			int nCount = PbSTD.StringToInt(count);
			//要反手的情况下，委托数量为0，不让反手
			if(nCount == 0) {
				new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder()
						.setCancelable(false)
						.setCanceledOnTouchOutside(false).setMsg("可用数量为零")
						.setNegativeButton("确定", new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
							}
						}).show();
				return ;
			}

			String fs = String.format("%s        均价：%s    %s张", positionContractName, avgPrice, count);
			// Both shared records are cleared and refilled. mTradeRecordQBPC closes the position
			// on the opposite side, and mTradeRecordKJFS opens on that same opposite side with the
			// same lot count. Example: "112" '0' gives a sell close and a sell open.
			mTradeOrderMgr.mTradeRecordQBPC.clear();
			mTradeOrderMgr.mTradeRecordKJFS.clear();
			JSONArray pos = (JSONArray) mTradeOrderMgr.mListData_CC.get("data");

			JSONObject obj = (JSONObject) pos.get(iPos);

			String strCode = obj.getAsString("63");
			String strMarketCode = obj.getAsString("54");
			String strTBBZ = obj.getAsString("119");

			// 根据持仓方向来赋值 买卖的标志的值
			PbTradeLocalRecord recordQBPC = mTradeOrderMgr.mTradeRecordQBPC;
			PbTradeLocalRecord recordKJFS = mTradeOrderMgr.mTradeRecordKJFS;
			recordQBPC.mMarketCode = market;
			recordKJFS.mMarketCode = market;
			recordQBPC.mStockCode = stockCode;
			recordKJFS.mStockCode = stockCode;
			recordQBPC.mTBBZ = strTBBZ;

			String opName = "";
			if (obj.getAsString("112").charAt(0) == '0') {
				recordQBPC.mMMLB = '1';
				opName = "卖出";
			} else {
				recordQBPC.mMMLB = '0';
				opName = "买入";
			}

			String jylx= "";
			// 开平的赋值
			if (recordQBPC.mMMLB == '0') {
				jylx = "买入开仓";
				recordKJFS.mMMLB = '0';
			} else if (recordQBPC.mMMLB == '1') {
				jylx = "卖出开仓";
				recordKJFS.mMMLB = '1';
			}


			StringBuffer HQCode = new StringBuffer();
			int iHQMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(strMarketCode, strCode, HQCode, null);
			PbStockRecord stockRecord = new PbStockRecord();
			mTradeOrderMgr.getQHStockHQData(stockRecord, (short)iHQMarket, HQCode.toString(), false);

			// One price mode from "DefaultKJFSMode_QH" serves both legs. Modes 0, 1, 2 and 30 need
			// both prices to be valid.
			int priceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
					"DefaultKJFSMode_QH", 0);
			String priceQBPC = mTradeOrderMgr.getPriceBySettings(priceMode,
					stockRecord, recordQBPC.mMMLB, false);
			String priceKJFS = mTradeOrderMgr.getPriceBySettings(priceMode,
					stockRecord, (recordKJFS.mMMLB), false);

			if((priceMode == 0 || priceMode == 2 || priceMode == 1 || priceMode == 30) &&
					(TextUtils.isEmpty(priceQBPC)  || priceQBPC.contains("--") || priceQBPC.equalsIgnoreCase(PbSTD.IntToString(-999999999))
							|| TextUtils.isEmpty(priceKJFS) || priceKJFS.contains("--") || priceKJFS.equalsIgnoreCase(PbSTD.IntToString(-999999999)))) {
				PbAlertDialog dlg = new PbAlertDialog(mActivity).builder();
				dlg.setTitle("提示").setMsg("无法获取正确的价格")
						.setCancelable(false)
						.setCanceledOnTouchOutside(false)
						.setPositiveButton("确认", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						}).show();
				return ;
			}

			PbTradeData currentTrade = PbJYDataManager.getInstance().getCurrentTradeData();

			if(currentTrade == null)
				return;

			recordQBPC.mWTPrice = priceQBPC;
			recordKJFS.mWTPrice = priceKJFS;
			recordQBPC.mWTSL = count;
			recordKJFS.mWTSL = count;

			if (isPingJinStatus) {
				opName += "平今";
				recordQBPC.mKPBZ = '2';
			} else {
				opName += "平仓";
				recordQBPC.mKPBZ = '1';
			}
			recordKJFS.mKPBZ = '0';

			String gdzh = currentTrade.GetGDZHFromMarket(strMarketCode, recordQBPC.mTBBZ);
			String xwh = currentTrade.GetXWHFromMarket(strMarketCode);
			recordQBPC.mGDZH = gdzh;
			recordQBPC.mXWH = xwh;
			recordQBPC.mSJType = '0';
			recordKJFS.mGDZH = gdzh;
			recordKJFS.mXWH = xwh;
			recordKJFS.mSJType = '0';
			recordKJFS.mTBBZ = strTBBZ;

			// 委托确认弹窗 选择的期货代码
			recordQBPC.contractName = positionContractName;
			recordKJFS.contractName = positionContractName;

			boolean isFanshouChaoyi = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
					"DefaultKJFSMode_CHAOYI_QH", false);
			PbLogWriter.getInstance().addLog(PbTradeViewLog.createPositionFanshouLog(false, positionContractName, PbTradeDetailUtils.getTradePriceString("", priceMode, isFanshouChaoyi),
					isPingJinStatus, mTradeOrderMgr.mTradeRecordQBPC, mTradeOrderMgr.mTradeRecordKJFS));

			// The "KJFS_ZDCD_TIME_QH" delay, default 10, is shown as a reminder in the dialog.
			int kjfsDelayTime = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KJFS_ZDCD_TIME_QH", 10);
			if(mWTConfirmDialog!=null){
				mWTConfirmDialog.dismiss();
			}else{
				mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
			}
			mWTConfirmDialog.clear();
			// The KJFS manager is reset before the new pair is stored in it.
			PbQHKJFSManager.getInstance().reset();


			int priceModeForStatics = mTradeOrderMgr.getPriceModeForStaticsWithParam(isFanshouChaoyi, priceMode);
			boolean showDelay = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_QH", true);
			if (!showDelay) {
				// setQBFS stores both legs, but only the close leg is sent here; the open leg is
				// left to PbQHKJFSManager, which the reply handling starts through startKJFS.
				PbQHKJFSManager.getInstance().setQBFS(mTradeOrderMgr.mTradeRecordQBPC, mTradeOrderMgr.mTradeRecordKJFS, PbJYDataManager.getInstance().getCurrentCid(), priceModeForStatics);
				mTradeOrderMgr.requestWTWithFlag(mTradeOrderMgr.mTradeRecordQBPC, false , true, PbNewTradeOrderFragment.this, priceMode, isFanshouChaoyi);
			} else {
				String price = mTradeOrderMgr.mTradeRecordQBPC.mWTPrice;
				// Mode 30 labels each leg "(跌停价)" for a sell and "(涨停价)" for a buy.
				if(priceMode == 30) {
					if(mTradeOrderMgr.mTradeRecordQBPC.mMMLB == '1') {
						price = price + "(跌停价)";
					} else {
						price = price + "(涨停价)";
					}
				}

				String priceKjfs = mTradeOrderMgr.mTradeRecordKJFS.mWTPrice;
				if(priceMode == 30) {
					if(mTradeOrderMgr.mTradeRecordKJFS.mMMLB == '1') {
						priceKjfs = priceKjfs + "(跌停价)";
					} else {
						priceKjfs = priceKjfs + "(涨停价)";
					}
				}

				mWTConfirmDialog.setTitle("委托确认")
						.setOptionInfo(positionContractName, mTradeOrderMgr.mTradeRecordQBPC.mStockCode,
								price, mTradeOrderMgr.mTradeRecordQBPC.mWTSL, null)
						.setOptionJYLX(opName)
						.setKJFS().setOptionInfo_fs(positionContractName,
								mTradeOrderMgr.mTradeRecordKJFS.mStockCode,
								priceKjfs, mTradeOrderMgr.mTradeRecordKJFS.mWTSL)
						.setOptionJYLX_fs(jylx).setCancelable(false)
						.setCanceledOnTouchOutside(false)
						.setTimeReminder(PbSTD.IntToString(kjfsDelayTime))
						.setPositiveButton("确认快捷反手", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(true));
								// 快捷反手
								PbQHKJFSManager.getInstance().setQBFS(mTradeOrderMgr.mTradeRecordQBPC, mTradeOrderMgr.mTradeRecordKJFS, PbJYDataManager.getInstance().getCurrentCid(), priceModeForStatics);
								mTradeOrderMgr.requestWTWithFlag(mTradeOrderMgr.mTradeRecordQBPC, false , true, PbNewTradeOrderFragment.this, priceMode, isFanshouChaoyi);
							}
						}).setNegativeButton("取消", v -> {
							// 取消按钮
							PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false));
						}).show();
				// 弹框日志
				PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowLog(getContractName(), mTradeOrderMgr.mTradeRecordQBPC, mTradeOrderMgr.mTradeRecordKJFS));
			}

		}
	}

	/***
	 * 点击止损止盈
	 * @param msg
	 */
	private void proc_MSG_ADAPTER_ZSZY_BUTTON_CLICK(Message msg){
		PbBaiduMonitor.onButtonClick(getContext(), R.string.statis_id_trade_positions, R.string.statis_label_trade_positions, "止损止盈");
		// Nothing happens without a current user. The row index is stored in mPos before
		// checkCondition runs processZSZY in its callback.
		PbUser user = PbJYDataManager.getInstance().getCurrentUser();
		if (user != null) {
			user.getLoginType();
			mTradeOrderMgr.mPos = msg.arg1;

			PbCloudTradeManager.getInstance().checkCondition(()-> {
				processZSZY();
			});
		}
	}

	private void processZSZY(){
		if (mTradeOrderMgr.mListData_CC == null)
			return;
		JSONArray array = (JSONArray) mTradeOrderMgr.mListData_CC.get("data");
		// mPos has to be a valid row again, because processZSZY runs later from a callback.
		if (array == null || mTradeOrderMgr.mPos < 0 || mTradeOrderMgr.mPos > array.size() - 1)
			return;
		JSONObject stockObject = (JSONObject) array.get(mTradeOrderMgr.mPos);

		int nCount = array.size();
		if (mTradeOrderMgr.mPos < nCount) {// 用于判断当前选中的行是否在表格中
			String stockCode = stockObject.getAsString("63");
			String market = stockObject.getAsString("54");
			String mmlb = stockObject.getAsString("112");

			// cbj defaults to "0" and takes "742" when that field is present.
			String cbj = String.valueOf('0');
			boolean hasZSZY = PbYunJYManager.getInstance((PbHandler)mBaseHandler).hasZSZY(market, stockCode, mmlb);

			PbJYDataManager.getInstance().resetOnlineTime(); //重置操作时间
			// With no condition on the contract yet, the add page opens directly; otherwise a
			// dialog offers add, edit or cancel.
			if (!hasZSZY) {
				StringBuffer stockCodeBuffer = new StringBuffer();
				String marketStr = String.valueOf(PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(market, stockCode, stockCodeBuffer, new StringBuffer()));
				String jzzt = stockObject.getAsString("742");
				if (jzzt != null) {
					cbj = jzzt;
				}
				PbYTZUtils.startZXZYTransactionActivity(mActivity, true, marketStr, stockCodeBuffer.toString(), "web0/modules/stopProfit/index.html#/slAdd?", mmlb, cbj, null);
			} else {
				StringBuffer stockCodeBuffer = new StringBuffer();
				String marketStr = String.valueOf(PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(market, stockCode, stockCodeBuffer, new StringBuffer()));
				String tempcbj = stockObject.getAsString("742");
				if (tempcbj != null) {
					cbj = tempcbj;
				}
				String finalJZZT = cbj;
				new PbAlertDialog(getContext()).builder()
						.setMsg("该合约已存在止损止盈")
						.setCancelable(true)
						.setCanceledOnTouchOutside(false)
						.setButton1("新增", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PbYTZUtils.startZXZYTransactionActivity(mActivity, true, marketStr, stockCodeBuffer.toString(), "web0/modules/stopProfit/index.html#/slAdd?", mmlb, finalJZZT, null);
							}
						}).setButton2("修改", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PbYTZUtils.startZSZYListPage(mActivity, "web0/modules/stopProfit/index.html#/mobileList/0");
					}
				}).setButton3("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
			}
		}
	}

    //委托全撤
    private void proc_MSG_ADAPTER_KC_CD_TOTAL_CLICK() {
        // Collects every cancellable order into records (walking the list backwards), then asks
        // before cancelling them all.
        PbJYDataManager.getInstance().resetOnlineTime();
        String szWTBH;//委托编号
        String szWTSHJ;//委托时间
        String szWTZT;//委托状态
        String szWTZTMC;//委托状态名称
        String szStockCode;//证券代码
        String szStockMC;//证券名称
        String szMarketCode;
        String szWTPrice;//委托价格
        String szWTSL;//委托数量
        String szXWH;//席位号
        String szXDXW;//席位标志
        String szKZZD;//扩展字段

        JSONArray array = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
        if (array == null) {
            return;
        }
        final ArrayList<PbTradeLocalRecord> records = new ArrayList<>();

        for (int i = array.size() - 1; i >= 0; i--) {
            final JSONObject json = (JSONObject) array.get(i);
            if (json == null) {
                continue;
            }
            // The statistics event fires once for each order collected, not once per tap.
            PbBaiduMonitor.onEvent(getContext(), R.string.statis_id_all_cancel, R.string.statis_label_all_cancel);

            PbTradeLocalRecord pbRecord = new PbTradeLocalRecord();
            szStockCode = json.getAsString("63");//证券代码
            szStockMC = json.getAsString("64");//证券名称
            szWTBH = json.getAsString("65");//委托编号
            szWTSHJ = json.getAsString("160");//委托时间
            szMarketCode = json.getAsString("54"); //市场
            szXWH = json.getAsString("161"); //席位
            szXWH = PbTradeData.getXWH(szMarketCode, szXWH);
            szXDXW = json.getAsString("162"); //席位标志
            szWTZT = json.getAsString("156");//委托状态
            szWTZTMC = json.getAsString("157");//委托状态名称

            szWTPrice = json.getAsString("129"); //委托价格
            if (!TextUtils.isEmpty(szWTPrice)) {
                szWTPrice = PbSTD.subZeroAndDot(szWTPrice);
            }

            szWTSL = json.getAsString("130");//委托数量
            szKZZD = json.getAsString("44");  //扩展字段
            // The account is computed from "52" through getGDZH when the new record has none.
            if (TextUtils.isEmpty(pbRecord.mGDZH)) {
                String gddm = json.getAsString("52");
                pbRecord.mGDZH = PbTradeData.getGDZH(szMarketCode, pbRecord.mTBBZ, gddm);
            }

            pbRecord.mStockCode = szStockCode;
            pbRecord.mStockMC = szStockMC;
            pbRecord.mWTBH = szWTBH;
            pbRecord.mWTSHJ = szWTSHJ;
            pbRecord.mMarketCode = szMarketCode;
            pbRecord.mXWH = szXWH;
            pbRecord.mXDXW = szXDXW;
            pbRecord.mWTZT = szWTZT;
            pbRecord.mWTZTMC = szWTZTMC;
            pbRecord.mWTPrice = szWTPrice;
            pbRecord.mWTSL = szWTSL;
            pbRecord.mKZZD = szKZZD;
            records.add(pbRecord);
        }
        String de = PbTradeViewLog.createQuanCheLog(records);
        PbLogWriter.getInstance().addLog(de);
        if (mWTConfirmDialog != null) {
            mWTConfirmDialog.dismiss();
        } else {
            mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
        }
        mWTConfirmDialog.clear();
        mWTConfirmDialog.setTitle("全撤确认")
                .setMsg("确认撤销所有挂单？")
                .setCancelable(false)//设置手机物理键盘是否可用
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("全撤", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(getString(R.string.statis_label_all_cancel)));

                // Confirm sends one Request_WTCD per record and stops at the first record for
                // which the connection check fails. The replies are not awaited here.
                for (PbTradeLocalRecord record : records) {
                    if (mTradeOrderMgr != null && !mTradeOrderMgr.wtPrehandleTradeConnected()) {
                        return;
                    }
                    int requestCode = PbJYDataManager.getInstance().Request_WTCD(
                            -1,
                            mOwner, mReceiver, record.mWTBH, record.mWTSHJ,
                            record.mGDZH, record.mMarketCode, record.mStockCode,
                            record.mXWH, record.mXDXW, record.mKZZD);

                    String contractName = record.mStockMC;
                    if (TextUtils.isEmpty(contractName)) {
                        contractName = record.mStockCode;
                    }

                    PbTradeViewLog.saveWTLogInfo(requestCode, PbTradeViewLog.createCDWTSendLog(contractName, record.mWTBH));
                }

            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false));

                // Cancel also dismisses the shared dialog itself.
                mWTConfirmDialog.dismiss();
            }
        }).show();
        PbLogWriter.getInstance().addLog(PbTradeViewLog.createQCPopWindowLog(false, "确认撤销所有挂单？", records));

    }

    private String getContractName() {
        //合约名称
        String ContractName = "";
        // Returns an empty name when no contract data is loaded.
        if (mTradeOrderMgr.mOptionData != null) {
            ContractName = mTradeOrderMgr.mOptionData.ContractName;
        }
        return ContractName;
    }

    //单笔委托撤单
    private void proc_MSG_ADAPTER_KC_CD_CLICK(int position, boolean isKeKe) {
        // isKeKe picks the cancellable list; otherwise the "data" array of the full order list is
        // used. An index outside the list does nothing.
        PbJYDataManager.getInstance().resetOnlineTime();

        String szWTBH;//委托编号
        String szWTSHJ;//委托时间
        String szWTZT;//委托状态
        String szWTZTMC;//委托状态名称
        String szStockCode;//证券代码
        String szStockMC;//证券名称
        String szMarketCode;
        String szWTPrice;//委托价格
        String szWTSL;//委托数量
        String szCJSL;//成交数量--
        String szXWH;//席位号
        String szXDXW;//席位标志
        String szKZZD;//扩展字段
        int requestCode = 0;

        PbTradeLocalRecord pbRecord = new PbTradeLocalRecord();
        JSONObject json;
        JSONArray array;
        if (isKeKe) {
            array = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
        } else {
            JSONObject objDRCJ = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT();
            if (objDRCJ != null) {
                array = (JSONArray) objDRCJ.get("data");
            } else {
                array = null;
            }
        }

        if (array == null) {
            return;
        }

        if (position > array.size() - 1) {
            return;
        }
        json = (JSONObject) array.get(position);
        if (json == null) {
            return;
        }
        szStockCode = json.getAsString("63");//证券代码
        szStockMC = json.getAsString("64");//证券名称
        szWTBH = json.getAsString("65");//委托编号
        szWTSHJ = json.getAsString("160");//委托时间
        szMarketCode = json.getAsString("54"); //市场
        szXWH = json.getAsString("161"); //席位
        szXWH = PbTradeData.getXWH(szMarketCode, szXWH);
        szXDXW = json.getAsString("162"); //席位标志
        szWTZT = json.getAsString("156");//委托状态
        szWTZTMC = json.getAsString("157");//委托状态名称

        pbRecord.mStockCode = szStockCode;
        pbRecord.mStockMC = szStockMC;
        pbRecord.mWTBH = szWTBH;
        pbRecord.mWTSHJ = szWTSHJ;
        pbRecord.mMarketCode = szMarketCode;
        pbRecord.mXWH = szXWH;
        pbRecord.mXDXW = szXDXW;
        pbRecord.mWTZT = szWTZT;
        pbRecord.mWTZTMC = szWTZTMC;

        StringBuffer HQStockCode = new StringBuffer();
        StringBuffer HQMarketNo = new StringBuffer();

        int marketID = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(pbRecord.mMarketCode, pbRecord.mStockCode, HQStockCode, HQMarketNo);

        boolean bHuoGu = false;
        boolean bQiQuan = false;

        String stockCode = HQStockCode.toString();
        PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem((short)marketID, stockCode);
        // A name-table hit replaces the record's name and decides whether the dialog shows the
        // code in parentheses next to it.
        if (item != null) {
            bHuoGu = PbDataTools.isStockQHQiQuan(item.MarketID, item.GroupFlag);
            bQiQuan = PbDataTools.isStockGZQiQuan(item.MarketID, item.GroupFlag);
            pbRecord.mStockMC = item.ContractName;
        }

        szWTPrice = json.getAsString("129"); //委托价格
        if (!TextUtils.isEmpty(szWTPrice)) {
            szWTPrice = PbSTD.subZeroAndDot(szWTPrice);
        }

        pbRecord.mWTPrice = szWTPrice;
        szWTSL = json.getAsString("130");//委托数量
        szCJSL = json.getAsString("113");
        // The cancel count is ordered minus dealt, with empty strings read as "0". Example: "10"
        // ordered and "3" dealt show "7", while mWTSL keeps "10".
        int nWTSL = 0;
        if (szWTSL != null) {
            if (szWTSL.length() == 0) {
                szWTSL = "0";
            }
            nWTSL = (int) PbSTD.StringToValue(szWTSL);
        }

        int nCJSL = 0;
        if (szCJSL != null) {
                if (szCJSL.length() == 0) {
                    szCJSL = "0";
                }
            nCJSL = (int) PbSTD.StringToValue(szCJSL);
        }

        pbRecord.mWTSL = szWTSL;
        szWTSL = PbSTD.IntToString(nWTSL - nCJSL);

        szKZZD = json.getAsString("44");  //扩展字段
        if (TextUtils.isEmpty(pbRecord.mGDZH)) {
            String gddm = json.getAsString("52");
            pbRecord.mGDZH = PbTradeData.getGDZH(pbRecord.mMarketCode, pbRecord.mTBBZ, gddm);
        }

        String listTitle = isKeKe ? "可撤列表" : "委托列表";

        PbLogWriter.getInstance().addLog(PbTradeViewLog.createCheDanLog(listTitle, pbRecord.mStockMC, szWTSL, pbRecord.mWTBH));

        if (mWTConfirmDialog != null) {
            mWTConfirmDialog.dismiss();
        } else {
            mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
        }
        mWTConfirmDialog.clear();
        // With confirmation off, the cancel is sent immediately into slot 12 without a progress
        // dialog. With it on, confirm sends it, stores slot 12 and shows the 10-second progress.
        boolean needOneCheDanComfirm = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_QH", true);
        if (needOneCheDanComfirm == false) {
            if (mTradeOrderMgr != null && !mTradeOrderMgr.wtPrehandleTradeConnected()) {
                return;
            }
            requestCode = PbJYDataManager.getInstance().Request_WTCD(
                    -1, mOwner, mReceiver, pbRecord.mWTBH, pbRecord.mWTSHJ,
                    pbRecord.mGDZH, pbRecord.mMarketCode, pbRecord.mStockCode, pbRecord.mXWH, pbRecord.mXDXW, szKZZD);

            mTradeOrderMgr.mRequestCode[12] = requestCode;
            PbTradeViewLog.saveWTLogInfo(requestCode, PbTradeViewLog.createCDWTSendLog(pbRecord.mStockMC, pbRecord.mWTBH));
        } else {
            final boolean cIsBoHuoGu = bHuoGu;
            final boolean cIsBIsQiQuan = bQiQuan;
            final String cSzCheDanNum = szWTSL;
            final PbTradeLocalRecord cTradeRecord = pbRecord;

            ArrayList<String> arrayListMessage = new ArrayList<>();
            arrayListMessage.add("委托编号:");
            arrayListMessage.add(cTradeRecord.mWTBH);
            arrayListMessage.add("委托日期:");
            arrayListMessage.add(cTradeRecord.mWTSHJ);
            arrayListMessage.add("委托状态:");
            arrayListMessage.add(cTradeRecord.mWTZTMC);
            arrayListMessage.add("合约名称:");
            if (cIsBoHuoGu || cIsBIsQiQuan) {
                arrayListMessage.add(cTradeRecord.mStockMC);
            } else {
                arrayListMessage.add(cTradeRecord.mStockMC + " (" + cTradeRecord.mStockCode + ")");
            }
            arrayListMessage.add("委托价格:");
            arrayListMessage.add(cTradeRecord.mWTPrice);
            arrayListMessage.add("撤单数量:");
            arrayListMessage.add(cSzCheDanNum);
            //撤单二次确认弹窗
            mWTConfirmDialog.setTitle("撤单确认").
                    setSelfDefinedTenTxt(arrayListMessage).
                    setCancelable(false)//设置手机物理键盘是否可用
                    .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog("撤单"));
                    if (mTradeOrderMgr != null && !mTradeOrderMgr.wtPrehandleTradeConnected()) {
                        return;
                    }

                    //当前撤单状态
                    int requestCode = PbJYDataManager.getInstance().Request_WTCD(
                            -1, mOwner, mReceiver, cTradeRecord.mWTBH, cTradeRecord.mWTSHJ,
                            cTradeRecord.mGDZH, cTradeRecord.mMarketCode, cTradeRecord.mStockCode, cTradeRecord.mXWH, cTradeRecord.mXDXW, szKZZD);
                    mTradeOrderMgr.mRequestCode[12] = requestCode;
                    PbTradeViewLog.saveWTLogInfo(mTradeOrderMgr.mRequestCode[12], PbTradeViewLog.createCDWTSendLog(cTradeRecord.mStockMC, cTradeRecord.mWTBH));

                    mWTConfirmDialog.reSetSelfDefinedTenTxt();
                    // The success flag is cleared before the progress starts, so the timer reports
                    // unless a successful 6022 reply arrives first.
                    mTradeOrderMgr.mIsWTCDSucess = false;
                    showCircleProgress(mOwner, mReceiver, PbJYDataManager.getInstance().getCurrentCid());
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false));
                    mWTConfirmDialog.reSetSelfDefinedTenTxt();
                }
            }).show();
            PbLogWriter.getInstance().addLog(PbTradeViewLog.createCDPopWindowLog(pbRecord.mStockMC, pbRecord.mWTPrice, szWTSL, pbRecord.mWTBH));
        }
    }

    private void showGaijiaDialog(JSONObject json, boolean isBuy) {
        // The window is reused, but every opening gets a new PbGaijiaRequestUtils, so state from
        // an earlier flow is dropped.
        if (pbGaidanWindow == null) {
            pbGaidanWindow = new PbGaidanWindow(mActivity);
        }

        mGaiJiaUtils = new PbGaijiaRequestUtils(mTradeOrderMgr);

        pbGaidanWindow.setWTInfo(json);
        pbGaidanWindow.setConfirmListener(gaidanConfirmListener);
        pbGaidanWindow.showWindow(getContext(), viewHolder.rootView);

        // Quotes for the window's contract are subscribed so that its prices update through
        // onHQPush.
        PbCodeInfo pbCodeInfo = pbGaidanWindow.getHqSubsribeContract();
        if (pbCodeInfo != null) {
            ArrayList<PbCodeInfo> hqDatas = new ArrayList<>();
            hqDatas.add(pbCodeInfo);
            mTradeOrderMgr.requestHQPushData(null, hqDatas, mViewType);
        }

        if (json != null) {
            String szWTBH = json.getAsString("65");//委托编号

            PbLogWriter.getInstance().addLog(PbTradeViewLog.createGaidanLog(isBuy, pbGaidanWindow.getContractName(), szWTBH, null));
        }
    }

    /**
     * 获取市价列表（盘口列表）
     */
    private void initShiJiaList(PbStockRecord contract_type) {
        // isSPContract contracts get an empty market list; others get the manager's list for their
        // market.
        mPriceKeyboad.resetXianJia();
        if (contract_type != null && !PbDataTools.isSPContract(contract_type.ContractID)) {
            mArrayMarket = mTradeOrderMgr.getMarket(contract_type.MarketID, mTradeOrderMgr.getTradeMarketCode());
        } else {
            mArrayMarket = new ArrayList<>();
        }
        mPriceKeyboad.updateSJListView(mArrayMarket);
    }


    public int getVirtualBarHeight() {
        // Calls Display.getRealMetrics through reflection and subtracts
        // getDefaultDisplay().getHeight(). Example: real 2340 and usable 2214 give 126. Any
        // exception leaves 0.
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int realHeight = 0;
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            realHeight = displayMetrics.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realHeight;
    }

    @Override
    public void expandContent() {
        // The IExpandingListLayout methods below all forward to the delegate that initView builds.
        expandingContentDelagate.expandContent();
    }

    @Override
    public void collapseContent() {
        expandingContentDelagate.collapseContent();
    }

    @Override
    public void switchExpanding() {
        expandingContentDelagate.switchExpanding();
    }

    @Override
    public boolean isContentExpanded() {
        return expandingContentDelagate.isContentExpanded();
    }

    @Override
    public boolean isContentExpanding() {
        return expandingContentDelagate.isContentExpanding();
    }

    @Override
    public void setOnExpandingFinishedListener(OnExpandingListener onExpandingFinishedListener) {
        expandingContentDelagate.setOnExpandingFinishedListener(onExpandingFinishedListener);
    }

    @Override
    public void onAttach(Activity activity) {
        // The theme receiver listens on the local broadcast for the theme-change action.
        // tjdReceiver requeries both condition lists after "bind_complete".
        super.onAttach(activity);
        mListener = (PbOnHScrollListener) activity;
        mThemeChangeReceiver = new PbThemeChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(mThemeChangeReceiver, filter);

        //绑定完成后重新请求
        tjdReceiver = PbBroadcast.getInstance().register(getActivity(), "bind_complete", (context, intent) -> {
            requestZSZY();
            requestTJD();
        });
    }

    @Override
    public void onDetach() {
        // Removes both receivers and drops the theme receiver.
        super.onDetach();
        PbBroadcast.getInstance().unRegisterBroadcast(getActivity(), tjdReceiver);
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(mThemeChangeReceiver);
        mThemeChangeReceiver = null;
    }

    private void startSwitchAnimal() {
        // Fades the view from 0.5 to 1.0 alpha over 500 ms; an exception, such as a missing view,
        // skips the fade.
        try {
            ObjectAnimator outAnimator = ObjectAnimator.ofFloat(getView(), "alpha", 0.5f, 1.0f);
            outAnimator.setDuration(500);
            outAnimator.start();
        } catch (Exception e) {
            return;
        }

    }

    @Override
    public void onThemeChanged()
    {
        // The host must be a PbTradeDetailActivity for the status-bar call. Each page already
        // built recolors itself; the positions page reloads when visible and only redraws
        // otherwise.
        this.startSwitchAnimal();
        ((PbTradeDetailActivity) getActivity()).setStatusBarColor(PbThemeManager.getInstance().getDefaultStatusBarAndNavBarColor());
        this.viewHolder.onThemeChanged();

        if (mCCView != null)
        {
            mCCView.initViewColors();
            if (mViewType == 0)
            {
                mCCView.reloadData(mTradeOrderMgr.mListData_CC, mTradeOrderMgr.mMoney);
            }
            else
            {
                mCCView.notifyDataSet();
            }
        }

        if (mKCView != null)
        {
            mKCView.initViewColors();
            mKCView.notifyDataSet();
        }

        if (entrustFragment != null)
        {
            EntrustViewHolder holder = entrustFragment.getCurrentHolder();
            if (holder != null && entrustFragment.getActivity() != null)
            {
                holder.initViewColors();
                holder.notifyDataSetChanged();
            }
        }

        if (dealingsFragment != null)
        {
            DealingsViewHolder holder = dealingsFragment.getCurrentHolder();
            if (holder != null && dealingsFragment.getActivity() != null)
            {
                holder.initViewColors();
                holder.notifyDataSetChanged();
            }
        }

        if (mSelfView != null)
        {
            mSelfView.initViewColors();
            mSelfView.updateData(null, false);
        }

        if (mMxView != null)
        {
            mMxView.initJyMxViewColors();
            mMxView.notifyDataChanged();
        }

        if (mTrendLineView != null) {
            mTrendLineView.updateAllView();
        }

        if (mWTConfirmDialog != null)
        {
            mWTConfirmDialog.initViewColors();
        }

        if (viewHolder.getConditionAlertView().getVisibility() == View.VISIBLE)
        {
            viewHolder.setConditionAlertTheme();
        }

        viewHolder.getViewPager().setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_4"));
        // The selected tab's text takes "c_1_1" and the others take "c_1_6".
        for (int i = 0; i < viewHolder.getTabLayout().getTabCount(); i++) {
            TabLayout.Tab tab = viewHolder.getTabLayout().getTabAt(i);
            TextView textView = (TextView)tab.getCustomView().findViewById(R.id.tab_text);

            if (tab.isSelected()) {
                textView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
            }else {
                textView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            }
        }
        if (mAmountKeyboad != null)
        {
            mAmountKeyboad.onThemeChanged();
        }
        if (mPriceKeyboad != null)
        {
            mPriceKeyboad.onThemeChanged();
        }
    }

    public void clearHScrollView()
    {
        // The scroll methods below pass through to the host activity's listener from onAttach.
        mListener.clearHScrollView();
    }


    public void addHScrollView(PbCHScrollView bCHScrollView)
    {
        mListener.addHScrollView(bCHScrollView);
    }

    public void updateCCListAdapterData(ArrayList<PbFutureOption> datas)
    {
        // Replaces the manager's adapter data in place, so holders of that list see the new
        // content.
        if (mTradeOrderMgr != null && mTradeOrderMgr.mCCListAdapterData != null)
        {
            mTradeOrderMgr.mCCListAdapterData.clear();
            mTradeOrderMgr.mCCListAdapterData.addAll(datas);
        }
    }

    public void requestCCListDataPush()
    {
        if (mTradeOrderMgr != null)
        {
            mTradeOrderMgr.requestHQPushData(mTradeOrderMgr.mOptionCodeInfo, null, mViewType);
        }
    }
    public PbOnHScrollListener getHScrollListener()
    {
        return mListener;
    }

    public void addHViews(final PbCHScrollView HScrollView)
    {
        this.mListener.addHViews(HScrollView);
        // An observer scroll view also reports scroll stops to the positions view and shares the
        // host's scroll listener.
        if(HScrollView instanceof PbObserverCHScrollView)
        {
            ((PbObserverCHScrollView) HScrollView).setOnScrollStopListner(mCCView);
            HScrollView.setHScrollListener(mListener);
        }
    }

    private class OptionTextWatcher implements TextWatcher
    {
        private PbAutoCompleteTextView mEditText;
        /**
         * Text before the current edit, captured in beforeTextChanged.
         */
        private String preString;

        OptionTextWatcher(PbAutoCompleteTextView editText)
        {
            mEditText = editText;
            PbLog.d("OptionTextWatcher:init");
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // text is the same as before the edit
            boolean specific = preString != null && mEditText.getText() != null ? preString.equals(mEditText.getText().toString()) : false;

            // Filters only while the threshold is below 100 and the text really changed. More than
            // 0 matches shows the suggestion list, and the first time it appears its top margin is
            // measured.
            if (mEditText.getThreshold() < 100 && !specific) {             // 普通搜索才需要匹配，特殊搜索不需要
                 if (pbQhContactNameSearchAdapter != null) {
                     pbQhContactNameSearchAdapter
                             .getFilter()
                             .filter(viewHolder.getContractName().getText(), new Filter.FilterListener() {
                                 @Override
                                 public void onFilterComplete(int count) {
                                     PbLog.d("PbNewTradeOrderFragment", "onFilterComplete=" + count);
                                     if (count > 0) {
                                         if (viewHolder.searchLayoutTopMargin == 0) {
                                             viewHolder.refreshSearchLayoutMarginTop();
                                         }

                                         viewHolder.getContractNameContainerActual().setVisibility(View.VISIBLE);
                                     } else {
                                         viewHolder.getContractNameContainerActual().setVisibility(View.GONE);
                                     }
                                 }
                             });
                     pbQhContactNameSearchAdapter.notifyDataSetChanged();
                 }
             }

            if (mEditText.getText() != null){
                int nLen = mEditText.getText().length();
                // Keeps the caret at the end after each change.
                mEditText.setSelection(nLen);
            }

            // After a programmatic selection the flag only skips this one change and resets.
            if (!mTradeOrderMgr.mSelfSearch)
            {
                // When the user edits text that equalled the current contract name and the length
                // changed, the contract is dropped: data nulled, global option null, KMSL timer
                // stopped and views cleared. Example: deleting one character of the shown name
                // clears the form.
                if (preString != null && !preString.isEmpty() && preString.length() != mEditText.length())
                {
                    if (mTradeOrderMgr.mOptionCodeInfo != null && mTradeOrderMgr.mOptionData != null && mTradeOrderMgr.mOptionData.ContractName.equals(preString))
                    {
                        mTradeOrderMgr.mOptionCodeInfo = null;
                        mTradeOrderMgr.mOptionData = null;
                        mTradeOrderMgr.mStockData = null;
                        mTradeOrderMgr.convertToTradeItem(null);
                        PbGlobalData.getInstance().setCurrentOption(mTradeOrderMgr.mOptionCodeInfo);
                        resetFOKFAKStatus();
                        stopRequestKMSLTimer();
                        viewHolder.clearOptionViews(mCCView, mPriceKeyboad, mMxView, mTrendLineView);
                        viewHolder.setTASView(null);
                        viewHolder.hideTaobaoView();
                    }
                }
            }
            else
            {
                mTradeOrderMgr.mSelfSearch = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            // Records the text before the edit for the comparisons in afterTextChanged.
            preString = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

            // The clear button is shown only while the field has text.
            if (s.length() > 0)
            {
                viewHolder.getClearTextBtn().setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.getClearTextBtn().setVisibility(View.GONE);
            }
        }
    }

    private void showTempPop()
    {
    }

    private void onInitViewDataChange()
    {
    }

    @Override
    protected int getPagerId()
    {
        // The same id, 802301, serves as page, receiver and owner; onCreate's case 802301 matches
        // it.
        return 802301;
    }

    @Override
    protected int getReceiver()
    {
        return 802301;
    }

    @Override
    protected int getOwner()
    {
        return 802301;
    }


    @Override
    public boolean onPreProcessMsg(JSONObject jsonObj, int hqPageId, int errorNo, int errorId, int ownerID, int buttonID, int ID) {
        // Returns true for every message, whatever its arguments.
        return true;
    }

    @Override
    public void onDataRepReturn(JSONObject jsonObj, int hqPageId, int errorNo, int errorId, int ownerID, int buttonID, int ID) {

    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> codes, int updateFlag)
    {

    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> codes, int updateFlag)
    {

    }

    class UpdateDRWTRunnable implements Runnable
    {
        JSONObject   jData;
        int          nReservid;

        public UpdateDRWTRunnable()
        {

        }

        public UpdateDRWTRunnable(JSONObject jdata, int reservid)
        {
            setJData(jdata, reservid);
        }

        public void setJData(JSONObject jdata, int reservid)
        {
            this.jData = jdata;
            this.nReservid = reservid;
        }

        @Override
        public void run()
        {
            // Without trade data nothing happens. Otherwise it reloads both order lists and
            // recounts the red dot.
            PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
            if(tradeData == null)
                return;
            mTradeOrderMgr.mDRWTCDList = tradeData.GetDRWT_CD();
            mTradeOrderMgr.mDRWTList = tradeData.GetDRWT();
            checkRedSpot(" update DRWT runnable");

            // Tags 1 and 2 recompute the hold list and refresh KC; tag 0 refreshes positions.
            // Every run then redraws the order button, requests KMSL after 100 ms and redraws
            // money.
            if (mViewType == 1 || mViewType == 2)
            {
                updateHoldListData();
                updateKC();
            }

            if (mViewType == 0)
            {
                updatePositionList();
            }

            viewHolder.updateOrderPriceBtn(false);
            startRequestKMSLTimer(100L);
            mTradeOrderMgr.updateZJData();
            viewHolder.updateZJView(false);
        }
    }


}
