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

/**
 * Trade order page fragment. It listens for theme changes and clicks itself, and acts as its own
 * expanding-list layout.
 */
public class PbNewTradeOrderFragment extends PbTradeBaseFragment<PbTradeOrderViewHolder> implements PbOnThemeChangedListener, View.OnClickListener,
        IExpandingListLayout {

    public static final String TAG = "PbNewTradeOrderFragment";

    private PbTradeOrderCodePriceKeyBoard mPriceKeyboad;

    private PbTradeOrderCountKeyBoard mAmountKeyboad;

    private Dialog mProgress;

    private PbAlertDialog mWTConfirmDialog;

    private Dialog mWTCDProgress;


    private ArrayList<String> mArrayMarket;

    private RotateAnimation animation;

    private int requestNum;

    private Timer mWTCDTimer;


    private PbZSZYAlertDialog mPbZSZYAlertDialog;
    private int mKeyZmMeasureHeight;

    protected PbOnHScrollListener mListener;


    /**
     * Elements are typed as Object, so each read needs a cast to the view type it holds.
     */
    private LinkedList<Object> viewList;
    /**
     * -1 lies outside any valid index.
     */
    private int mViewType = -1;
    public int mViewDefaultSwitcherIndex = -1;
    private PbQhMxView mMxView;

    private PbQhNewCCView mCCView;
    private PbQhKCView mKCView;
    private PbQhTrendLineView mTrendLineView;
    private PbQhSelfView mSelfView;
    private boolean mIsViewReady = false;
    private boolean mIsFirstOnResumed = false; //是否是第一次进入
    private boolean mIsFromHQDetail;

    private PbGaidanWindow pbGaidanWindow;
    private PbQhContactNameSearchAdapter pbQhContactNameSearchAdapter;// 自动匹配器
    //判断是否返回上一次操作
    private boolean directBack;
    /**
     * A java.util.Timer runs its tasks on its own background thread. Once cancelled, it cannot
     * schedule again, so a new Timer is needed.
     */
    private Timer mTimerRequestKMSL = null;  //请求可买可卖的定时器
    public Timer mWTtimer = null;

    private boolean isHqDetailFlag = false;

    /**
     * Held weakly so this fragment does not keep the Context alive. get() can return null once the
     * Context is collected, so check it before use.
     */
    private WeakReference<Context> activityWeakReference;

    /**
     * Both start at -1, which matches no ViewPager page index (0 or more) and no scroll state
     * (idle 0, dragging 1, settling 2).
     */
    private int mViewPagerSelectPosition = -1;
    private int mViewPagerSelectState = -1;

    UpdateDRWTRunnable drwtRunnable;


    BroadcastReceiver bottomReceiver;
    private BroadcastReceiver tjdReceiver;

    private PbQHTradeEntrustFragment entrustFragment;

    private PbQHTradeDealingsFragment dealingsFragment;

    private PbViewPager viewPager;
    private PbTradeOrderPagerAdapter pagerAdapter;

    private TabLayout.OnTabSelectedListener tabSelectorListener ;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private PbThemeChangeReceiver mThemeChangeReceiver;

    private ArrayList<PbTradeBottomTagUtils.BottomTag> bottomTextList;

    //改价请求
    private PbGaijiaRequestUtils mGaiJiaUtils;

    private TradeOrderManager mTradeOrderMgr;

    private FutureExpandingLayoutManager expandingContentDelagate;


}
