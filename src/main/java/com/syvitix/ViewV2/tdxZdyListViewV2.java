/*
 * Builds a vertically stacked screen from a tree of tdxItemInfo configuration items. It creates
 * one child view per item (list, grid, pager, quote zone, fix tab, wrap layout, account switcher,
 * or a generic unit from UITdxZdyView) and appends each to mLayout. initViewByTdxItemInfo is the
 * entry point: for a ZdyViewLayout item it first runs CreateViewLayout, which wraps mLayout in a
 * pull-to-refresh scroll view inside mTheMainLayout with a floating top layer; otherwise mLayout
 * is placed straight into mTheMainLayout. Created list rows, quote zones, fix tabs and floating
 * tabs are kept in member lists so that colour resets, activation, exit, refresh, notifications
 * and scroll-driven floating can reach them later. The constructor subscribes to two messages,
 * which ExitView removes; a "tdxResetHqdgSet" message carrying this item's id tears the views down
 * and rebuilds them from the stored arguments.
 */
package com.syvitix.ViewV2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.ITdxHQIn;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.tdxGlobalFuncs.SingleInstanceFunc;
import com.syvitix.javaControl.tdxImageView;
import com.syvitix.javaControl.tdxScollView;
import com.syvitix.javaControl.tdxScollView.OnScrollListener;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxGridItem;
import com.syvitix.javaControlV2.tdxHqSubCtrl;
import com.syvitix.javaControlV2.tdxListItem;
import com.syvitix.javaControlV2.tdxSwitchAccItem;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxOemInterface.OemResultTemp;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxframework.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements IRegWebInterface because the constructor registers this object with tdxAppFuncs as a
 * subscriber, so subscribed messages arrive through onSendOper.
 */
public class tdxZdyListViewV2 implements IRegWebInterface {
    /**
     * Stored as the R.id.tdxUIUnit tag on every wrap container built by CreateItemView, marking
     * those containers apart from other item views.
     */
    public static final String KEY_WRAPVIEWLAYOUT = "WrapViewLayout";
    /**
     * Sentinel "Height" values read from the size set: -1 maps to MATCH_PARENT and -2 to
     * WRAP_CONTENT in CreateLayoutParams, where they are compared against a float with a 0.0001
     * tolerance.
     */
    public static final int V_ZDYMARTCHPARENT = -1;
    public static final int V_ZDYWRAPCONT = -2;

    /**
     * Bundle key read in CreateTabView; when the bundle holds true under it, the new fix tab gets
     * setShowPopFlag(true).
     */
    public static final String FLAG_SHOW_GUR_GG = "ShowCurGG";
    /**
     * These colour defaults stay in effect until LoadInitViewColor replaces them from the main
     * item's mViewLayoutParam. List rows built later read whatever values are current at that
     * moment.
     */
    protected int CLR_ZdyListBkg = Color.rgb(220, 220, 220);//列表整体背景色
    protected int CLR_ZdyListRowBkg = Color.rgb(100, 100, 100);//单独适用于列表使用的
    protected int CLR_ZdyListRowBkg_Sel = Color.rgb(100, 100, 100);
    protected int CLR_Title = Color.rgb(25, 25, 25);//大标题字体颜色
    protected int CLR_SubTitle = Color.rgb(25, 25, 25);//小标题字体颜色
    protected int CLR_Tip = Color.rgb(25, 25, 25);//注释类字体颜色
    protected int CLR_SplitLine = Color.rgb(255, 255, 255);//分割线颜色
    /**
     * When true, each list row gets a bottom margin of GetVRate() pixels, so the CLR_SplitLine
     * background of the enclosing list layout shows through as a divider line.
     */
    protected boolean mbHasSplitLine = false;

    /**
     * Created lazily by CreateTabView. A tab's position in this list is the FixTabIndex that
     * SetFixTabItem, GetFixTabViewHeight and the click listener use, so entries must keep creation
     * order until reInit clears them.
     */
    protected ArrayList<tdxZdyFixTabViewV2> mZdyFixTabList;
    /**
     * Holds the layout params of full-window fix tabs that are not nested in another fix tab.
     * onTdxLayout adds the main view's height change to each entry, so they keep matching the
     * screen height.
     */
    protected ArrayList<LinearLayout.LayoutParams> mFixScreenLayoutParamsList;//全屏滚动类型的LayoutParams
    /**
     * Generic units created through UITdxZdyView, keyed by their "tdxGroupId" run param and
     * created on first use. A later item with the same group id reuses the stored unit instead of
     * building a new one. IsGgroupUnit also checks membership here.
     */
    protected HashMap<String, Object> mGroupUnitMap;
    /**
     * Fallback click handler used whenever mItemClickedListener is null. It is fetched from
     * tdxAppFuncs in CreateViewLayout or in the non-scrolling branch of initViewByTdxItemInfo, so
     * click handlers rely on one of these having run.
     */
    protected tdxZdyListViewClickProcess theZdyListViewClickProcess;
    protected UIViewBase mOwnerView;
    protected ITdxAppCoreInterface mAppCoreInterface;

    /**
     * Zone id base passed unchanged to the quote module's CreateHqZone.
     */
    private static final int UIHQSCVIEW_ZONEIDBASE = 0x00001001;
    private tdxItemInfo mInitItem;
    private Bundle mInitBundle;
    /**
     * Non-empty lines of invest_proverbs.txt. Only the first three are used, as the refreshing,
     * pull and release labels, and only when at least three exist. It stays null until
     * getInvestProverbs runs.
     */
    private ArrayList<String> mInvestProverbsList;
    private Context mContext;
    /**
     * Every tdxListItem created by CreateListView and CreateChildListView, nested rows included.
     * ResetColorSet, ViewActivity, updateLiteItemView and ExitView walk this list.
     */
    private ArrayList<tdxListItem> mItemInfoLists;
    /**
     * Quote control views in the order they were registered. onNotify addresses them by this
     * index, scrolling invalidates all of them, and a pull refresh calls RefreshCtrl on each.
     */
    private ArrayList<tdxHqContrlView> mZoneList;
    /**
     * Top-level, non-full-window fix tabs that float at the top while scrolling. On each throttled
     * scroll event they receive AdjustTopZone with the scroll offset and mTopFloatLayout.
     */
    private ArrayList<tdxZdyViewTopFloat> mTopFloatList;
    private tdxPullDownToRefreshListener mPullDownToRefreshListener;
    private tdxSubFixTabChangedListener mTdxSubFixTabChangedListener;
    private tdxFixTabClickListener mFixTabClickListener;
    private tdxItemClickedListener mItemClickedListener;
    private tdxSwitchAccItem mSwitchAccItem;//切换柜台账户模块
    public tdxScollView mTheScollView;
    private PullToRefreshGgScrollView mPullToRefreshScrollView;
    private tdxZdyListViewScrollListener mZdyListViewScrollListener;
    /**
     * When greater than 1, replaces the screen width as the total width for JYSYJGG grids in
     * CreateGridView, and forces the cell height to width times 1.1.
     */
    private int mSdjyJggWidth = 0;
    private boolean mbHasSwitchAccount = false;
    /**
     * Set by setFixtabUseWrapLP. Fix tabs then use fill-width/wrap-content params, which skips the
     * size-set height and the full-window height tracking.
     */
    protected boolean mFixTabUseWrapLPFlag = false;
    private LinearLayout mTopFloatLayout;
    /**
     * Set by SetGgMode and read while items are created. It marks generic units with
     * "tdxChildViewFlag", enables native creation when the owner view is active, and turns off
     * client operation info on reused UIViewBase group units.
     */
    protected boolean mbInGgFlag = false;
    private com.syvitix.View.UITdxZdyListView.tdxZdyListCreateViewListener mInitListener;
    /**
     * Maps a fix tab index to the item that tab should show first. CreateTabView looks it up by
     * the index the tab gets when it is appended to mZdyFixTabList.
     */
    private HashMap<Integer, tdxItemInfo> mInitFixTabTdxItemInfoMap;
    /**
     * Scroll offset from the previous polling tick of mLocalHandler. Two equal consecutive
     * readings mean the scroll has stopped.
     */
    private int lastY = 0;
    /**
     * Message "what" code that identifies scroll-stop polling messages in mLocalHandler.
     */
    private int touchEventId = -9983761;
    /**
     * Cleared when the main item's "UnUseTopFloat" run param is "1". Scrolling and forced sub-tab
     * changes then no longer move fix tabs into the floating layer.
     */
    private boolean useTopFloatMode = true;
    /**
     * The main item's "PullMode" run param. Only the value "1" enables pull-to-refresh and lets
     * setPullToRefreshDisAbledMode and getPullToRefreshMode act.
     */
    private String szMode = "";
    @SuppressLint("HandlerLeak")
    Handler mLocalHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            View scrollView = (View) msg.obj;
            if (msg.what == touchEventId) {
                // An unchanged offset since the previous tick ends the polling; any movement
                // schedules another check 100 ms later.
                if (lastY == scrollView.getScrollY()) {
                    handleStop(scrollView);
                } else {
                    mLocalHandler.sendMessageDelayed(mLocalHandler.obtainMessage(touchEventId, scrollView), 100);
                    lastY = scrollView.getScrollY();
                }

            }
        }
    };
    /**
     * Throttle flag for floating-tab adjustment. It is set when an adjustment runs and cleared by
     * a runnable 10 ms later, so scroll events inside that window skip AdjustTopZone.
     */
    private boolean mbCheckFloatViewFlag;
    /**
     * Root view handed out by GetShowView. It records its own laid-out size so full-window fix
     * tabs can follow height changes.
     */
    private tdxZdyListViewFrameLayout mTheMainLayout;

    /**
     * Vertical container that receives every created item view. It sits either inside the scroll
     * view or directly in mTheMainLayout.
     */
    protected LinearLayout mLayout;

    /**
     * Reports the end of a programmatic scroll to the scroll listener, if one is set. The
     * parameter is the scroll view carried in the polling message.
     */
    private void handleStop(Object param) {
        ScrollView scrollView = (ScrollView) param;
        if (mZdyListViewScrollListener != null) {
            mZdyListViewScrollListener.onScrollStoped();
        }
    }

    /**
     * Must be called before initViewByTdxItemInfo to have any effect, because the flag is only
     * read while item views are being created.
     */
    public void SetGgMode() {
        mbInGgFlag = true;
    }

    /**
     * Builds the scrolling shell. It creates a pull-to-refresh wrapper with styled loading labels,
     * puts mLayout inside its refreshable scroll view, and wires scroll, touch and refresh
     * callbacks. It then stacks the wrapper and a wrap-content floating layer in mTheMainLayout.
     * Each call creates a new wrapper, so mLayout must be detached from any earlier scroll view
     * first, as reInitViewByTdxItemInfo does.
     */
    protected void CreateViewLayout() {
        LinearLayout.LayoutParams theScollViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        mPullToRefreshScrollView = new PullToRefreshGgScrollView(mContext);
        ILoadingLayout loadingLayout = mPullToRefreshScrollView.getLoadingLayoutProxy();
        // The header text size setter is looked up by reflection on the proxy's runtime class. If
        // that class has no such method, the NoSuchMethodException is swallowed and the library's
        // default size remains.
        try {
            Method setHeaderTextSize = loadingLayout.getClass().getMethod(
                    "setHeaderTextSize", float.class);
            if (setHeaderTextSize != null) {
                setHeaderTextSize.setAccessible(true);
                setHeaderTextSize.invoke(loadingLayout,
                        tdxAppFuncs.getInstance().GetFontSize1080_ASCIIJZ(30));
            }
        } catch (NoSuchMethodException e) {
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // A colour of 0 counts as unset and falls back to the default "TxtColor". The chosen
        // colour is used for all four states of the label colour list.
        int clr = tdxColorSetV2.getInstance().GetPullToRefreshColor("TxtColor");
        if (clr == 0) {
            clr = tdxColorSetV2.getInstance().GetDefaultColor("TxtColor");
        }
        mPullToRefreshScrollView.getLoadingLayoutProxy().setTextTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        ColorStateList colorList = tdxStaticFuns.createColorStateList(clr, clr, clr, clr);
        mPullToRefreshScrollView.getLoadingLayoutProxy().setTextColor(colorList);
        Drawable dw = tdxPicManage.getInstance().GetCacheDrawable("img_pullrefresh");
        mPullToRefreshScrollView.getLoadingLayoutProxy().setLoadingDrawable(dw);
        // Pull-to-refresh starts disabled. initViewByTdxItemInfo switches it to PULL_FROM_START
        // only when "PullMode" is "1".
        mPullToRefreshScrollView.setMode(Mode.DISABLED);
        mPullToRefreshScrollView
                .setOnPullEventListener(new OnPullEventListener<tdxScollView>() {

                    @Override
                    public void onPullEvent(
                            PullToRefreshBase<tdxScollView> refreshView,
                            State state, Mode direction) {
                        // Each time a pull starts, the three labels are replaced by the first
                        // three proverb lines. With fewer than three lines, the labels the library
                        // already has are left as they are.
                        switch (state) {
                            case PULL_TO_REFRESH: {
                                if (mInvestProverbsList != null && mInvestProverbsList.size() >= 3) {
                                    String refresh = mInvestProverbsList.get(0);
                                    String pull = mInvestProverbsList.get(1);
                                    String release = mInvestProverbsList.get(2);
                                    mPullToRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel(refresh);
                                    mPullToRefreshScrollView.getLoadingLayoutProxy().setPullLabel(pull);
                                    mPullToRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel(release);
                                }
                            }
                            break;

                            default:
                                break;
                        }
                    }

                });

        mPullToRefreshScrollView
                .setOnRefreshListener(new OnRefreshListener2<tdxScollView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<tdxScollView> refreshView) {
                        // The refresh indicator is dismissed on a fixed 1000 ms timer rather than
                        // when data arrives. Meanwhile every quote zone is refreshed and the
                        // external pull listener is notified.
                        tdxAppFuncs.getInstance().GetHandler()
                                .postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        mPullToRefreshScrollView
                                                .onRefreshComplete();
                                    }

                                }, 1000);
                        onHqRefresh();
                        if (mPullDownToRefreshListener != null) {
                            mPullDownToRefreshListener.onPullDownToRefresh();
                        }
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<tdxScollView> refreshView) {
                    }

                });
        mTopFloatLayout = new LinearLayout(mContext);
        mTopFloatLayout.setOrientation(LinearLayout.VERTICAL);
        // The refreshable view is the scroll view that actually scrolls. mLayout becomes its only
        // child, which is why reInit has to remove it from here before rebuilding.
        mTheScollView = mPullToRefreshScrollView.getRefreshableView();
        mTheScollView.setVerticalScrollBarEnabled(false);
        mTheScollView.setFadingEdgeLength(0);
        mTheScollView.addView(mLayout, theScollViewLayoutParams);
        mTheScollView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScroll(int scrollY) {
                // 刷新
                int nSize = mZoneList.size();
                // Every quote zone is redrawn with invalidateEx(50) on each scroll step.
                for (int i = 0; i < nSize; ++i) {
                    tdxHqContrlView theContrlView = mZoneList.get(i);
                    theContrlView.invalidateEx(50);
                }

                if (useTopFloatMode) {
                    // At most one floating-tab adjustment runs per 10 ms window, and scroll events
                    // inside the window are dropped for floating purposes. The external scroll
                    // listener below still gets every event.
                    if (!mbCheckFloatViewFlag) {
                        mbCheckFloatViewFlag = true;
                        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mbCheckFloatViewFlag = false;
                            }
                        }, 10);
                        nSize = mTopFloatList.size();
                        for (int i = 0; i < nSize; ++i) {
                            tdxZdyViewTopFloat theTopFloat = mTopFloatList.get(i);
                            theTopFloat.AdjustTopZone(scrollY, mTopFloatLayout, false);
                        }
                    }
                }

                if (mZdyListViewScrollListener != null) {
                    mZdyListViewScrollListener.OnScrollListener(scrollY);
                }

            }

        });
        // Reports the scroll offset on ACTION_DOWN. The listener returns false, so the scroll view
        // still handles the whole gesture itself.
        mTheScollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        if (mZdyListViewScrollListener != null) {
                            mZdyListViewScrollListener.onSCrollViewTouchDown(mTheScollView.getScrollY());
                        }
                    }
                    break;
                    case MotionEvent.ACTION_UP:

                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        theZdyListViewClickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs
                .getInstance().GetItemInfoClickProcess();
        mLayout.setBackgroundColor(CLR_ZdyListBkg);
        // The scroll wrapper is added before mTopFloatLayout, so in this FrameLayout the floating
        // layer draws on top of the scrolled content and stays pinned at the top.
        mTheMainLayout.addView(mPullToRefreshScrollView,
                theScollViewLayoutParams);
        FrameLayout.LayoutParams topFloatLayoutParams = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mTheMainLayout.addView(mTopFloatLayout, topFloatLayoutParams);

    }

    /**
     * Only creates the containers and empty tracking lists; no scroll view exists until
     * initViewByTdxItemInfo calls CreateViewLayout. The two subscriptions registered here are
     * removed only in ExitView.
     */
    public tdxZdyListViewV2(Context paramCon, ITdxAppCoreInterface appcoreInterface,
                            UIViewBase ownerView) {
        mContext = paramCon;
        mOwnerView = ownerView;
        mAppCoreInterface = appcoreInterface;
        mItemInfoLists = new ArrayList<tdxListItem>();
        mZoneList = new ArrayList<tdxHqContrlView>();
        mTopFloatList = new ArrayList<>();
        mFixScreenLayoutParamsList = new ArrayList<>();
        mTheMainLayout = new tdxZdyListViewFrameLayout(mContext);
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxResetHqdgSet", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "MSG_TDX_TABBAR_CLICK_MSG_SUFFIX", "");
    }

    public void setFixtabUseWrapLP() {
        mFixTabUseWrapLPFlag = true;
    }

    /**
     * Returns the root frame. It is empty until initViewByTdxItemInfo has built content.
     */
    public View GetShowView() {
        return mTheMainLayout;
    }

    public void SetViewBackColor(int clr) {
        SetViewBackColor(clr, clr);
    }

    /**
     * Each target is null-checked because the two scroll views exist only after CreateViewLayout;
     * in non-scrolling mode only mLayout is painted.
     */
    public void SetViewBackColor(int theLayoutClr, int theScrollViewClr) {
        if (mLayout != null) {
            mLayout.setBackgroundColor(theLayoutClr);
        }
        if (mTheScollView != null) {
            mTheScollView.setBackgroundColor(theScrollViewClr);
        }
        if (mPullToRefreshScrollView != null) {
            mPullToRefreshScrollView.setBackgroundColor(theScrollViewClr);
        }
    }

    /**
     * Has no effect in non-scrolling mode, where mTheScollView is never created.
     */
    public void setScollViewPadding(int left, int top, int right, int bottom) {
        if (mTheScollView != null) {
            mTheScollView.setPadding(left, top, right, bottom);
        }
    }


    /**
     * Should be set before grids are created, because CreateGridView reads it only while building
     * cell sizes.
     */
    public void SetSdjyJggWidth(int jggWidth) {
        mSdjyJggWidth = jggWidth;
    }

    /**
     * Reads all seven colours from the item's mViewLayoutParam. Without layout params the current
     * colour values are kept unchanged.
     */
    private void LoadInitViewColor(tdxItemInfo theMainItemInfo) {
        if (theMainItemInfo.mViewLayoutParam != null) {
            CLR_ZdyListBkg = tdxColorSetV2.getInstance().GetTdxColorSet(
                    theMainItemInfo.mViewLayoutParam.mCLR_ViewBkg);
            CLR_ZdyListRowBkg = tdxColorSetV2.getInstance().GetTdxColorSet(theMainItemInfo.mViewLayoutParam.mCLR_RowBkg);
            CLR_ZdyListRowBkg_Sel = tdxColorSetV2.getInstance().GetTdxColorSet(theMainItemInfo.mViewLayoutParam.mCLR_RowBkg_Sel);
            CLR_Title = tdxColorSetV2.getInstance().
                    GetTdxColorSet(theMainItemInfo.mViewLayoutParam.mCLR_Title);
            CLR_SubTitle = tdxColorSetV2.getInstance().
                    GetTdxColorSet(theMainItemInfo.mViewLayoutParam.mCLR_SubTitle);
            CLR_Tip = tdxColorSetV2.getInstance().
                    GetTdxColorSet(theMainItemInfo.mViewLayoutParam.mCLR_Tip);
            CLR_SplitLine = tdxColorSetV2.getInstance().
                    GetTdxColorSet(theMainItemInfo.mViewLayoutParam.mCLR_SplitLine);
        }

    }

    /**
     * Reloads the colours and repaints views that already exist. It first paints mLayout, then
     * every direct child of each LinearLayout child of mLayout with the row colour. Next it
     * reapplies row, selected, title, subtitle and tip colours to every tracked list item and
     * repaints each split-line parent. Finally it repaints the scroll views.
     */
    public void ResetColorSet(tdxItemInfo theMainItemInfo) {
        LoadInitViewColor(theMainItemInfo);
        if (mLayout != null) {
            mLayout.setBackgroundColor(CLR_ZdyListBkg);
            int nNum = mLayout.getChildCount();
            for (int i = 0; i < nNum; ++i) {
                View theChild = mLayout.getChildAt(i);
                if (theChild != null && theChild instanceof LinearLayout) {
                    LinearLayout tempLayout = (LinearLayout) theChild;
                    int nNumChild = tempLayout.getChildCount();
                    for (int j = 0; j < nNumChild; ++j) {
                        View theGetChild = tempLayout.getChildAt(j);
                        if (theGetChild != null) {
                            theGetChild.setBackgroundColor(CLR_ZdyListRowBkg);
                        }
                    }
                }
            }// end for
        }
        for (int i = 0; i < mItemInfoLists.size(); ++i) {
            tdxListItem theItem = mItemInfoLists.get(i);
            if (theItem != null) {
                theItem.SetBackGroudColor(CLR_ZdyListRowBkg);
                theItem.SetBackGroudColorSel(CLR_ZdyListRowBkg_Sel);
                theItem.SetTitleColor(CLR_Title);
                theItem.SetSubTitleColor(CLR_SubTitle);
                theItem.SetTipColor(CLR_Tip);
                theItem.ResetColorSet();
                View theShowView = theItem.GetShowView();
                // The tag is the enclosing list layout set in CreateListView or
                // CreateChildListView. Repainting it restores the split-line colour that shows
                // through the row margins.
                Object theTag = theShowView.getTag();
                if (theTag != null && theTag instanceof View) {
                    View theSplitView = (View) theTag;
                    theSplitView.setBackgroundColor(CLR_SplitLine);
                }
            }
        }
        SetViewBackColor(CLR_ZdyListBkg);//重新设置底色等
    }

    /**
     * The arguments are stored before any check, so reInitViewByTdxItemInfo can replay them later.
     * Nothing is built when the item is null or has no children. Calling this twice without the
     * clearing done by reInit would add mLayout to a second parent.
     */
    public void initViewByTdxItemInfo(tdxItemInfo theMainItemInfo, Bundle theBundle,
                                      com.syvitix.View.UITdxZdyListView.tdxZdyListCreateViewListener createViewlistener) {
        mInitBundle = theBundle;
        mInitItem = theMainItemInfo;
        mInitListener = createViewlistener;
        if (theMainItemInfo == null) {
            return;
        }
        if (theMainItemInfo.mChildList == null) {
            return;
        }
        int nCount = theMainItemInfo.mChildList.size();
        if (nCount == 0) {
            return;
        }
        // Only the exact value "1" disables floating tabs; any other value leaves the mode as it
        // is.
        String strFlag = theMainItemInfo.getRunParamValue("UnUseTopFloat");
        if (TextUtils.equals(strFlag, "1")) {
            useTopFloatMode = false;
        }
        int nGroupFlag = 0;
        // ZdyViewLayout items get the scrolling shell. With "UseCardMode" set to "1", the children
        // are grouped by TdxViewLayoutGroupUtil, and the views are built from those groups instead
        // of from mChildList directly.
        if (theMainItemInfo.IsZdyViewLayoutView()) {
            CreateViewLayout();
            strFlag = theMainItemInfo.getRunParamValue("UseCardMode");
            if (TextUtils.equals(strFlag, "1")) {
                TdxViewLayoutGroupUtil.getSingleInstance().processItemInfo(theMainItemInfo);
                nGroupFlag = 1;
            }
        } else {
            // Non-scrolling mode puts mLayout straight into the frame, so there is no
            // pull-to-refresh, scroll callback or floating tab layer.
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            mTheMainLayout.addView(mLayout, mLayoutParams);
            theZdyListViewClickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs
                    .getInstance().GetItemInfoClickProcess();
        }
        if (theMainItemInfo.mViewLayoutParam != null) {
            LoadInitViewColor(theMainItemInfo);
            mbHasSplitLine = theMainItemInfo.mViewLayoutParam.mbHasSplitLine;
        }
        // "PullMode" takes effect only when the scroll wrapper exists. The proverb file is read
        // once and kept for later rebuilds.
        szMode = theMainItemInfo.getRunParamValue("PullMode");
        if (szMode != null && szMode.equals("1")) {   //添加下拉刷新参数
            if (mPullToRefreshScrollView != null) {
                mPullToRefreshScrollView.setMode(Mode.PULL_FROM_START);
                if (mInvestProverbsList == null) {
                    getInvestProverbs();
                }
            }
        }
        SetViewBackColor(CLR_ZdyListBkg);//重新设置底色等
        // Sequential mode passes each child's previous sibling to CreateItemView, which receives
        // it in the previous-item slot. Views that come back null are skipped.
        if (nGroupFlag == 0) {
            for (int i = 0; i < nCount; ++i) {
                tdxItemInfo thePrveChildItem = null;
                if (i > 0) {
                    thePrveChildItem = theMainItemInfo.mChildList.get(i - 1);
                }
                tdxItemInfo theChildItem = theMainItemInfo.mChildList.get(i);
                View theShowView = CreateItemView(theChildItem, thePrveChildItem, theBundle);
                if (theShowView != null) {
                    if (mInitListener != null) {
                        mInitListener.onCreatedView(theChildItem, theShowView);
                    }
                    mLayout.addView(theShowView);
                }
            }
        } else {
            // Card mode walks the group ids registered for the main item id. It skips empty ids,
            // unknown groups and hidden groups, and builds each group's items with no previous
            // sibling.
            ArrayList<String> arrGroupUnitIDs = TdxViewLayoutGroupUtil.getSingleInstance().getGroupNameListByID(theMainItemInfo.mstrID);
            if (arrGroupUnitIDs == null || arrGroupUnitIDs.size() == 0) {
                return;
            }
            for (int i = 0; i < arrGroupUnitIDs.size(); ++i) {
                String strID = arrGroupUnitIDs.get(i);
                if (TextUtils.isEmpty(strID)) {
                    continue;
                }
                TdxViewLayoutGroupUtil.ItemGroupInfo theInfo = TdxViewLayoutGroupUtil.getSingleInstance().getItemGroupInfoByID(strID);
                if (theInfo == null) {
                    continue;
                }
                if (theInfo.mHideFlag) {
                    continue;
                }
                for (int j = 0; j < theInfo.getItemInfoNum(); ++j) {
                    tdxItemInfo theChildItem = theInfo.getItemInfoByIndex(j);
                    if (theChildItem == null) {
                        continue;
                    }

                    View theShowView = CreateItemView(theChildItem, null, theBundle);
                    if (theShowView != null) {
                        if (mInitListener != null) {
                            mInitListener.onCreatedView(theChildItem, theShowView);
                        }
                        mLayout.addView(theShowView);
                    }
                }
            }
        }

    }

    /**
     * Tears everything down and rebuilds it with the arguments stored by the last
     * initViewByTdxItemInfo call. Tracked list items and fix tabs are exited before their lists
     * are cleared. mLayout is removed from its scroll view before the frame is emptied, because
     * the rebuild adds mLayout to a new parent and an Android view with a parent cannot be added
     * again.
     */
    public void reInitViewByTdxItemInfo() {
        if (mLayout == null || mTheMainLayout == null || mInitItem == null) {
            return;
        }
        if (mTopFloatList != null) {
            mTopFloatList.clear();
        }
        for (int i = 0; i < mItemInfoLists.size(); ++i) {
            mItemInfoLists.get(i).EixtView();
        }
        mItemInfoLists.clear();
        if (mZdyFixTabList != null) {
            for (int i = 0; i < mZdyFixTabList.size(); ++i) {
                mZdyFixTabList.get(i).ExitView();
            }
            mZdyFixTabList.clear();
        }
        mZoneList.clear();
        mFixScreenLayoutParamsList.clear();
        mLayout.removeAllViews();
        if (mInitItem.IsZdyViewLayoutView()) {
            mTheScollView.removeAllViews();
            mTopFloatLayout.removeAllViews();
        }
        mTheMainLayout.removeAllViews();
        initViewByTdxItemInfo(mInitItem, mInitBundle, mInitListener);
    }

    /**
     * Builds the view for one configuration item. The kind checks run in a fixed order, and the
     * first match decides which view is built, so an item matching several checks takes the
     * earliest. It returns null only when the proxy hook in the generic branch claims the item,
     * and callers then skip it.
     */
    private View CreateItemView(final tdxItemInfo theChildItem, tdxItemInfo thePrveItem, Bundle theBundle) {
        // A non-empty "AndroidRedirectItem" whose key resolves builds the target item in place of
        // this one, with no previous item. An unknown key falls through and builds the original
        // item.
        String strRedirectID = theChildItem.getRunParamValue("AndroidRedirectItem");
        if (!TextUtils.isEmpty(strRedirectID)) {
            tdxItemInfo theRedirectItem = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(strRedirectID);
            if (theRedirectItem != null) {
                return CreateItemView(theRedirectItem, null, theBundle);
            }
        }
        if (theChildItem.IsZdyListView()) {
            View theViewList = CreateListView(theChildItem);
            LinearLayout.LayoutParams mListParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only "Interval" values "1" and "2" change the params. "1" adds a top margin of Space
            // times the vertical rate, for example 20 times 1.5 gives 30 px. "2" fixes the height
            // to that amount and paints the list with the item's BackColor.
            if (TextUtils.equals(theChildItem.getRunParamValue("Interval"), "1") ||
                    TextUtils.equals(theChildItem.getRunParamValue("Interval"), "2") ||
                    (null == thePrveItem || !thePrveItem.IsZdyGridView())) {//空白占位
                if (TextUtils.equals(theChildItem.getRunParamValue("Interval"), "1")) {
                    mListParams.topMargin = (int) (tdxSizeSetV2.getInstance().GetTdxEdge(
                            theChildItem.mSizeDomain, "Space") * tdxAppFuncs.getInstance().GetVRate());
                } else if (TextUtils.equals(theChildItem.getRunParamValue("Interval"), "2")) {
                    mListParams.height = (int) (tdxSizeSetV2.getInstance().GetTdxEdge(
                            theChildItem.mSizeDomain, "Space") * tdxAppFuncs.getInstance().GetVRate());
                    int splitLineColor = tdxColorSetV2.getInstance().GetTdxColorSet(theChildItem.mColorDomain, "BackColor");
                    theViewList.setBackgroundColor(splitLineColor);
                }
            }
            mListParams.rightMargin = 0;
            theViewList.setLayoutParams(mListParams);
            return theViewList;
        } else if (theChildItem.IsZdyGridView()) {
            int clrbkg = tdxColorSetV2.getInstance().GetTdxColorSet(theChildItem.mColorDomain, "BackColor");

            View theGridView = CreateGridView(theChildItem);
            if (theGridView == null) {
                theGridView = new LinearLayout(mContext);
            }
            theGridView.setBackgroundColor(clrbkg);
            LinearLayout.LayoutParams theLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            theGridView.setLayoutParams(theLp);
            return theGridView;
        } else if (theChildItem.IsZdyViewPager()) {
            int clrbkg = tdxColorSetV2.getInstance().GetTdxColorSet(theChildItem.mColorDomain, "BackColor");
            tdxZdyViewPager theZdyViewPager = new tdxZdyViewPager(mContext);
            // Pager pages are built by recursing into CreateItemView, with the pager's parent item
            // as the item to build and the page item in the previous-item slot.
            theZdyViewPager.setCreateViewListener(new tdxZdyViewPager.tdxZdyViewPagerCreateViewListener() {
                @Override
                public View onCreateViewListener(tdxItemInfo theParentItem, tdxItemInfo theChildItem, Bundle theBundle) {
                    return CreateItemView(theParentItem, theChildItem, theBundle);
                }
            });
            theZdyViewPager.SetItemInfo(theChildItem);
            float fIconX = tdxSizeSetV2.getInstance().GetTdxEdge(theChildItem.mSizeDomain, "IconX");
            float fIconY = tdxSizeSetV2.getInstance().GetTdxEdge(theChildItem.mSizeDomain, "IconY");
            float space1 = tdxSizeSetV2.getInstance().GetTdxEdge(theChildItem.mSizeDomain, "Space1");
            int nCount = theChildItem.mChildList.size();
            // With two or three pages, a dot image taken from the first page's "tsimg" is placed
            // under the pager, and both are wrapped in a vertical layout. Its height is the pager
            // height plus the dot height plus the dot's bottom margin; for example 400 + 30 + 15 =
            // 445 px.
            if (nCount == 2 || nCount == 3) {
                tdxImageView theDotImage = new tdxImageView(mContext);
                String strImagePath = theChildItem.mChildList.get(0).getRunParamValue("tsimg");
                Drawable theDrawable = tdxPicManage.getInstance().GetCacheDrawable(strImagePath);
                theDotImage.setImageDrawable(theDrawable);
                int nIconX = (int) (fIconX * tdxAppFuncs.getInstance().GetHRate());
                int nIconY = (int) (fIconY * tdxAppFuncs.getInstance().GetVRate());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(nIconX, nIconY);
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(space1);
                theZdyViewPager.setBottomDot(theDotImage);
                View pagerShowView = theZdyViewPager.getShowView();
                pagerShowView.setBackgroundColor(clrbkg);
                LinearLayout theLayout = new LinearLayout(mContext);
                theLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams pagerLayoutParams = CreateLayoutParams(theChildItem, theBundle);
                pagerShowView.setLayoutParams(pagerLayoutParams);
                theLayout.addView(pagerShowView);
                theLayout.addView(theDotImage, layoutParams);
                int nHeight = pagerLayoutParams.height + nIconY + layoutParams.bottomMargin;
                LinearLayout.LayoutParams theParentLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, nHeight);
                theLayout.setBackgroundColor(clrbkg);
                theLayout.setLayoutParams(theParentLp);
                return theLayout;
            }
            View pagerShowView = theZdyViewPager.getShowView();
            pagerShowView.setBackgroundColor(clrbkg);
            pagerShowView.setLayoutParams(CreateLayoutParams(theChildItem, theBundle));
            return pagerShowView;
        } else if (theChildItem.IsHqSubCtrl()) {
            tdxHqSubCtrl theHqSubCtrlInstance = new tdxHqSubCtrl(mContext, theChildItem, mOwnerView);
            View theHqSubCtrlView = theHqSubCtrlInstance.InitView();
            if (theHqSubCtrlView != null) {
                if (!mZoneList.contains(theHqSubCtrlInstance.getHqContrl())) {
                    mZoneList.add(theHqSubCtrlInstance.getHqContrl());
                }
                return theHqSubCtrlView;
            } else {
                return new LinearLayout(mContext);
            }
        } else if (theChildItem.IsHqZone()) {
            int clrbkg = tdxColorSetV2.getInstance().GetTdxColorSet(theChildItem.mColorDomain, "BackColor");
            View theHqZoneView = CreateHqZone(theChildItem);
            theHqZoneView.setBackgroundColor(clrbkg);
            LinearLayout.LayoutParams theLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            theHqZoneView.setLayoutParams(theLp);
            return theHqZoneView;
        } else if (theChildItem.IsFixTab()) {
            int clrbkg = tdxColorSetV2.getInstance().GetTdxColorSet(theChildItem.mColorDomain, "BackColor");
            View theTabView = CreateTabView(theChildItem, theBundle);
            theTabView.setBackgroundColor(clrbkg);
            LinearLayout.LayoutParams layoutParams = null;
            if (mFixTabUseWrapLPFlag) {
                layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = CreateLayoutParams(theChildItem, theBundle);
                // A full-window tab that is not nested in another fix tab starts at the frame's
                // current height, and its params are tracked so onTdxLayout can add later height
                // changes. Example: built before the first layout, it starts at 0; a first layout
                // of 1800 px adds 1800, and a later shrink to 1700 px subtracts 100.
                if (TextUtils.equals(theChildItem.getRunParamValue("FullWindow"), "1")) {
                    if (!theChildItem.IsInFixTab()) {//满屏滚动时处理非顶层的tabview
                        mFixScreenLayoutParamsList.add(layoutParams);
                        layoutParams.height = mTheMainLayout.MAINVIEW_HIGH;
                    }
                }
            }
            theTabView.setLayoutParams(layoutParams);
            return theTabView;
        } else if (theChildItem.IsZdyWrapViewLayout()) {
            LinearLayout theWrapLayout = new LinearLayout(mContext);
            theWrapLayout.setOrientation(LinearLayout.VERTICAL);
            if (theChildItem.mChildList != null && theChildItem.mChildList.size() > 0) {
                for (int i = 0; i < theChildItem.mChildList.size(); ++i) {
                    tdxItemInfo theChild = theChildItem.mChildList.get(i);
                    View theChildView = CreateItemView(theChild, null, theBundle);
                    LinearLayout.LayoutParams theChildLayoutParams = CreateLayoutParams(theChild, theBundle);
                    // When the senior-edition flag is 1 and the current QS id is 39, a child whose
                    // original id is HQGADView is given height 0. It stays in the tree but takes
                    // no space.
                    if (tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1) {
                        if (TextUtils.equals(theChild.mstrOriginalID, "HQGADView")) {
                            int nCurQS = tdxAppFuncs.getInstance().GetCurQsID();
                            if (nCurQS == 39) {
                                theChildLayoutParams.height = 0;
                            }
                        }
                    }
                    theWrapLayout.addView(theChildView, theChildLayoutParams);
                }
            }
            theWrapLayout.setTag(R.id.tdxUIUnit, KEY_WRAPVIEWLAYOUT);
            theWrapLayout.setLayoutParams(CreateLayoutParams(theChildItem, theBundle));//设置父容器
            return theWrapLayout;
        } else if (theChildItem.mstrRunTag.equals("ZJZHChangeInfo")) {
            int clrbkg = tdxColorSetV2.getInstance().GetTdxColorSet(theChildItem.mColorDomain, "BackColor2");
            mSwitchAccItem = new tdxSwitchAccItem(mContext);
            mbHasSwitchAccount = true;
            mSwitchAccItem.setItemInfo(theChildItem);
            mSwitchAccItem.setOnItemClickListener(new tdxSwitchAccItem.ItemClickListener() {

                @Override
                public void onClick() {
                    if (mItemClickedListener != null) {
                        mItemClickedListener.OnItemClickedListener(theChildItem);
                    }
                }

            });
            View theViewSwithAcc = mSwitchAccItem.initView();
            theViewSwithAcc.setBackgroundColor(clrbkg);
            LinearLayout.LayoutParams theLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            theViewSwithAcc.setLayoutParams(theLp);
            return theViewSwithAcc;
        } else {
            // The proxy hook sees the item first. A return of 1 means it was handled there, and
            // this method returns null so the caller adds nothing.
            OemResultTemp<Object> theResultTemp = new OemResultTemp<Object>();
            theResultTemp.resultObj = theChildItem;
            if (tdxAppFuncs.getInstance().tdxQsHqProxy(mContext,
                    "OEMKEY_MS_ZDYLISTVIEWV2", "", theResultTemp) == 1) {
                return null;
            }
            // Native creation (argument 0) is used only in gg mode while the owner view is active;
            // every other case passes -1.
            boolean bNativeCreate = false;
            if (mbInGgFlag) {
                if (mOwnerView != null && mOwnerView.IsViewActivity()) {
                    bNativeCreate = true;//高股
                }
            }
            // In gg mode the bundle, created if absent, carries "tdxChildViewFlag" = true into the
            // unit. The same bundle object is then also the one passed on to CreateLayoutParams.
            if (mbInGgFlag) {//说明当前是子模块
                if (theBundle == null) {
                    theBundle = new Bundle();
                }
                theBundle.putBoolean("tdxChildViewFlag", true);
            }
            // The callbacks share units through mGroupUnitMap. onCreatedUnit records any unit
            // whose source has a "tdxGroupId". onCreatedGroupUnit returns the recorded unit for
            // that id, first detaching its view from the old parent, because an Android view can
            // have only one parent.
            View theShowView = UITdxZdyView.CreateZdyView(mOwnerView,
                    mContext, theChildItem, null, 0, bNativeCreate ? 0 : -1, theBundle, new UITdxZdyView.tdxCreatedUnitListenter() {
                        @Override
                        public void onCreatedUnit(int nSubId, Object theUnit, tdxItemInfo SourceInfo) {
                            if (theUnit != null && SourceInfo != null) {
                                String strGroupID = SourceInfo.getRunParamValue("tdxGroupId");
                                if (!TextUtils.isEmpty(strGroupID)) {
                                    if (mGroupUnitMap == null) {
                                        mGroupUnitMap = new HashMap<String, Object>();
                                    }
                                    mGroupUnitMap.put(strGroupID, theUnit);
                                }
                            }

                        }

                        @Override
                        public Object onCreatedGroupUnit(tdxItemInfo SourceInfo) {
                            if (SourceInfo != null && mGroupUnitMap != null) {
                                String strGroupID = SourceInfo.getRunParamValue("tdxGroupId");
                                if (TextUtils.isEmpty(strGroupID)) {
                                    return null;
                                }
                                Object theObj = mGroupUnitMap.get(strGroupID);
                                if (theObj instanceof baseContrlView) {
                                    baseContrlView theContrlView = (baseContrlView) theObj;
                                    View theContrlShowView = theContrlView.GetAddView();
                                    if (theContrlShowView.getParent() != null && theContrlShowView.getParent() instanceof ViewGroup) {
                                        ViewGroup theParent = (ViewGroup) theContrlShowView.getParent();
                                        theParent.removeView(theContrlShowView);
                                    }
                                } else if (theObj instanceof UIViewBase) {
                                    UIViewBase theUIViewBase = (UIViewBase) theObj;
                                    if (mbInGgFlag) {
                                        theUIViewBase.setNeedSendClientOperaInfoFlag(false);
                                    }
                                    View theContrlShowView = theUIViewBase.GetShowView();
                                    if (theContrlShowView.getParent() != null && theContrlShowView.getParent() instanceof ViewGroup) {
                                        ViewGroup theParent = (ViewGroup) theContrlShowView.getParent();
                                        theParent.removeView(theContrlShowView);
                                    }
                                }
                                return theObj;
                            }
                            return null;
                        }
                    }
            );
            theShowView.setLayoutParams(CreateLayoutParams(theChildItem, theBundle));
            // "CanScroll" of "1" links the outer scroll view to the unit's own scroll view, and
            // makes the unit the scroll-to-bottom listener when it implements that interface. "-1"
            // removes the link. Any other value leaves the previous link in place.
            String strLockScroll = theChildItem.getRunParamValue("CanScroll");
            if (TextUtils.equals(strLockScroll, "1") && mTheScollView != null) {
                Object theViewUint = theShowView.getTag(R.id.tdxUIUnit);
                UIViewBase theViewBase = (UIViewBase) theViewUint;
                mTheScollView.setRelativeView(theViewBase.GetScrollView());
                if (theViewUint instanceof tdxScollView.OnScrollToBottomListener) {
                    mTheScollView.setOnScrollToBottomLintener((tdxScollView.OnScrollToBottomListener) theViewUint);
                } else {
                    mTheScollView.setOnScrollToBottomLintener(null);
                }
            } else if (TextUtils.equals(strLockScroll, "-1")) {
                if (mTheScollView != null) {
                    mTheScollView.setRelativeView(null);
                }
            }
            return theShowView;
        }
    }

    /**
     * Width always fills the parent. Without a size domain the height is GetValueByVRate(300).
     * Otherwise the "Height" entry decides, read from the domain plus "_L2" when "SupportL2" is
     * "1" and the bundle has L2GGMODE true; for example domain "X" becomes "X_L2".
     */
    private LinearLayout.LayoutParams CreateLayoutParams(tdxItemInfo theCreateItem, Bundle anotherBundle) {
        LinearLayout.LayoutParams theNewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                tdxAppFuncs.getInstance().GetValueByVRate(300));
        if (theCreateItem == null || TextUtils.isEmpty(theCreateItem.mSizeDomain)) {
            return theNewLayoutParams;
        }
        String strSizeDomain = theCreateItem.mSizeDomain;
        boolean bMoreL2 = false;
        String strSupL2 = theCreateItem.getRunParamValue("SupportL2");
        if (TextUtils.equals(strSupL2, "1") && anotherBundle != null
                && anotherBundle.containsKey("L2GGMODE")) {
            bMoreL2 = anotherBundle.getBoolean("L2GGMODE");
        }
        if (bMoreL2) {
            strSizeDomain += "_L2";
        }
        float fHeight = tdxSizeSetV2.getInstance().GetTdxEdge(strSizeDomain, "Height");
        if (Math.abs(fHeight - V_ZDYMARTCHPARENT) < 0.0001) {
            theNewLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        } else if (Math.abs(fHeight - V_ZDYWRAPCONT) < 0.0001) {
            theNewLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else if (!TextUtils.isEmpty(theCreateItem.mstrRunTag)
                && TextUtils.equals(theCreateItem.mstrRunTag, "GGSSHKTIPS")) {
            fHeight = tdxSizeSetV2.getInstance().GetTdxEdge("GGHQ_SSHK_TIPSBAR", "Height");
            theNewLayoutParams.height = (int) fHeight;
        } else {
            // Any other height may be enlarged by processRowHeight and is then converted to pixels
            // by GetCtrlRealHeightByAvalue.
            fHeight = processRowHeight(theCreateItem, fHeight);
            theNewLayoutParams.height = tdxAppFuncs.getInstance().GetCtrlRealHeightByAvalue(fHeight);
        }
        return theNewLayoutParams;
    }

    /**
     * Scales the height by 1.35 only when the QS id is 39, both senior-edition flags are 1, and
     * the run tag is GGPZXX or GGPZXX_V4; for example 80 becomes 108. Every other item keeps its
     * height.
     */
    private float processRowHeight(tdxItemInfo theCreateItem, float fHeight) {
        if (tdxAppFuncs.getInstance().GetCurQsID() == 39) {
            int nSeniorEdition = SingleInstanceFunc.getInstance().getSupHqPzxxSeniorEditionFlag();
            if (nSeniorEdition == 1 && tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1) {
                if (theCreateItem != null && theCreateItem.mstrRunTag != null) {
                    if (TextUtils.equals(theCreateItem.mstrRunTag, "GGPZXX")||TextUtils.equals(theCreateItem.mstrRunTag, "GGPZXX_V4")) {
                        // 配置信息行高增加35%
                        fHeight = (float) ((double) fHeight * 1.35);
                    }
                }
            }

        }
        return fHeight;
    }

    /**
     * Builds a grid of tdxGridItem cells in rows of nColNum, with an optional title row on top. It
     * returns null when there are no children.
     */
    private View CreateGridView(tdxItemInfo theCreateInfo) {
        if (theCreateInfo == null) {
            return null;
        }
        if (theCreateInfo.mChildList == null) {
            return null;
        }
        if (theCreateInfo.mChildList.size() == 0) {
            return null;
        }
        tdxSizeSetV2.tdxFontInfo theFontInfo = null;
        int txtColor = tdxColorSetV2.getInstance().
                GetTdxColorSet(theCreateInfo.mColorDomain, "TxtColor");
        theFontInfo = tdxSizeSetV2.getInstance().
                GetTdxFontInfo(theCreateInfo.mSizeDomain, "Font");
        // The cell height used in lpClm comes from the size-set entry under the key "IconX",
        // scaled by the vertical rate.
        float fIconY = tdxSizeSetV2.getInstance().
                GetTdxEdge(theCreateInfo.mSizeDomain, "IconX");
        float fFontSize = tdxAppFuncs.getInstance().
                GetFontSize1080(theFontInfo);
        LinearLayout mainLayout = new LinearLayout(mContext);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        int nColNum = 4;//默认显示4列

        // With the senior-edition flag set, "OldColNum" replaces "ColNum". A missing value keeps
        // the default of 4 columns, and an unparsable one resets to 4.
        String strColNum = theCreateInfo.getRunParamValue("ColNum");
        if (tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1) {
            strColNum = theCreateInfo.getRunParamValue("OldColNum");
        }
        if (strColNum != null && !strColNum.isEmpty()) {
            try {
                nColNum = Integer.parseInt(strColNum);
            } catch (Exception exp) {
                nColNum = 4;
            }
        }
        // 增加标题的支持
        String strTitle = theCreateInfo.getRunParamValue("Title");
        boolean bHasTitle = false;
        if ((strTitle != null) && (strTitle.equals("1"))) {
            bHasTitle = true;
        }

        boolean bImage = false;
        if (TextUtils.equals(theCreateInfo.getRunParamValue("TitleImage"), "1")
                && !TextUtils.isEmpty(theCreateInfo.mstrImage)) {
            bImage = true;
        }
        int nItemCount = theCreateInfo.mChildList.size();
        // Ceiling division gives the row count: 10 items in 4 columns gives (10 + 3) / 4 = 3 rows,
        // and the last row holds 2 items and 2 blank cells.
        int nRealRow = (nItemCount + (nColNum - 1)) / nColNum;
        int nRow = nRealRow;
        // The title row is painted with DivideColor, and the text and image sit inside 0.9-rate
        // top and bottom margins, so thin lines of that colour show above and below the title.
        if (bHasTitle) {//添加标题
            //参数
            tdxSizeSetV2.tdxFontInfo fontTitleInfo = tdxSizeSetV2.getInstance().
                    GetTdxFontInfo(theCreateInfo.mSizeDomain, "FontTitle");
            float fFontTitle = tdxAppFuncs.getInstance().
                    GetFontSize1080(fontTitleInfo);
            float fTitleH = tdxSizeSetV2.getInstance().
                    GetTdxEdge(theCreateInfo.mSizeDomain, "TitleHeight");
            int nTitleBkg = tdxColorSetV2.getInstance().
                    GetTdxColorSet(theCreateInfo.mColorDomain, "TitleBackColor");
            int nTitleTxt = tdxColorSetV2.getInstance().
                    GetTdxColorSet(theCreateInfo.mColorDomain, "TitleTextColor");
            int nLineClr = tdxColorSetV2.getInstance().
                    GetTdxColorSet(theCreateInfo.mColorDomain, "DivideColor");
            LinearLayout titleLayout = new LinearLayout(mContext);
            titleLayout.setOrientation(LinearLayout.HORIZONTAL);
            titleLayout.setBackgroundColor(nLineClr);
            LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    (int) (fTitleH * tdxAppFuncs.getInstance().GetVRate()));
            LinearLayout.LayoutParams llpText = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            llpText.topMargin = llpText.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(0.9f);
            tdxTextView titleText = new tdxTextView(mContext, 1);
            titleText.setTextSize(fFontTitle);
            titleText.setText(theCreateInfo.mstrTitle);
            titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            float leftEdge = tdxSizeSetV2.getInstance().GetTdxEdge(theCreateInfo.mSizeDomain, "SpaceX");
            titleText.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(leftEdge), 0, 0, 0);
            titleText.setBackgroundColor(nTitleBkg);
            titleText.setTextColor(nTitleTxt);

            // The image slot is IconX2 + Edge wide, with Edge as left padding, so the icon itself
            // gets IconX2 of width.
            if (bImage) {
                float fIconX = tdxSizeSetV2.getInstance().
                        GetTdxEdge(theCreateInfo.mSizeDomain, "IconX2");
                float fLeft = tdxSizeSetV2.getInstance().
                        GetTdxEdge(theCreateInfo.mSizeDomain, "Edge");
                ImageView imgMain = new ImageView(mContext);
                imgMain.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(theCreateInfo.mstrImage));

                LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                lpImage.topMargin = lpImage.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(0.9f);
                imgMain.setBackgroundColor(nTitleBkg);
                lpImage.gravity = Gravity.CENTER_VERTICAL;
                lpImage.width = tdxAppFuncs.getInstance().GetValueByVRate(fIconX + fLeft);
                imgMain.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(fLeft), 0, 0, 0);
                titleLayout.addView(imgMain, lpImage);
            }
            titleLayout.addView(titleText, llpText);
            mainLayout.addView(titleLayout, tlp);
        }
        LinearLayout.LayoutParams lpClm = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                (int) (fIconY * tdxAppFuncs.getInstance().GetVRate()));
        // JYSYJGG grids use fixed-size cells. Width is (screen width − spacing × (cols + 1)) /
        // cols: 1080 px, spacing 20, 4 columns gives (1080 − 100) / 4 = 245. Height is IconXY
        // scaled, or 245 × 1.1 = 269 when IconXY is below 1.
        String strJyPage = theCreateInfo.getRunParamValue("JYSYJGG");
        if (TextUtils.equals(strJyPage, "1")) {//高股交易类型---股东列表
            float fSpaceX = tdxSizeSetV2.getInstance().GetTdxEdge(theCreateInfo.mSizeDomain, "SpaceX");
            if (fSpaceX < 1) {
                fSpaceX = 20f;//20px
            }
            int nSpace = (int) (fSpaceX * tdxAppFuncs.getInstance().GetHRate());
            int nWidth = tdxAppFuncs.getInstance().GetWidth();
            int nBlankW = nSpace * (nColNum + 1);
            nWidth -= nBlankW;
            nWidth = nWidth / nColNum;
            if (mSdjyJggWidth > 1) {
                nWidth = (mSdjyJggWidth - nBlankW) / nColNum;
            }
            int nItemH = (int) tdxSizeSetV2.getInstance().GetTdxEdge(theCreateInfo.mSizeDomain, "IconXY");
            if (nItemH < 1) {
                nItemH = (int) (nWidth * 1.1);//宽度多10%就是高度
            } else {//进行一些换算的处理
                nItemH = (int) (nItemH * tdxAppFuncs.getInstance().GetVRate());
            }
            if (mSdjyJggWidth > 1) {
                nItemH = (int) (nWidth * 1.1);//宽度多10%就是高度
            }
            lpClm = new LinearLayout.LayoutParams(nWidth, nItemH);
            lpClm.leftMargin = nSpace;
        } else {
            lpClm.weight = 1;
        }
        for (int i = 0; i < nRow; ++i) {
            LinearLayout tempLayout = new LinearLayout(mContext);
            tempLayout.setGravity(Gravity.CENTER_VERTICAL);
            tempLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first row gets a SpaceY top margin and the last row a Space2 bottom margin; a
            // single row gets both.
            if (i == 0) {//第一行
                float space1 = tdxSizeSetV2.getInstance().GetTdxEdge(theCreateInfo.mSizeDomain, "SpaceY");
                tlp.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(space1);
            }
            if (i == nRow - 1) {
                float space2 = tdxSizeSetV2.getInstance().GetTdxEdge(theCreateInfo.mSizeDomain, "Space2");
                tlp.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(space2);
            }
            // For JYSYJGG grids, every row except the last gets a SpaceY bottom margin (35 px if
            // unset) scaled by the horizontal rate. The last row is added with fresh params, so it
            // drops the Space2 margin and any first-row margin.
            if (TextUtils.equals(strJyPage, "1")) {//高股交易类型---股东列表
                if (i != nRow - 1) {//不是最后一行
                    float fSpaceY = tdxSizeSetV2.getInstance().GetTdxEdge(theCreateInfo.mSizeDomain, "SpaceY");
                    if (fSpaceY < 1) {
                        fSpaceY = 35f;//35px
                    }
                    tlp.bottomMargin = (int) (fSpaceY * tdxAppFuncs.getInstance().GetHRate());
                    mainLayout.addView(tempLayout, tlp);
                } else {//最后一行
                    mainLayout.addView(tempLayout, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            } else {
                if (i == 0) {
                    mainLayout.addView(tempLayout, tlp);
                } else {
                    mainLayout.addView(tempLayout, tlp);
                }
            }
            // The cell index is row × cols + column. Indexes past the item count get blank text
            // views, which keep the remaining columns aligned.
            for (int j = 0; j < nColNum; ++j) {
                int nIndex = j;
                nIndex += (i * nColNum);
                if (nIndex >= nItemCount) {// 空白
                    tdxZdyTextView theBlankView = new tdxZdyTextView(mContext);
                    tempLayout.addView(theBlankView, lpClm);
                } else {//有效的数据
                    final tdxItemInfo theChildItem = theCreateInfo.mChildList.get(nIndex);
                    if (theChildItem == null)
                        continue;
                    tdxGridItem gridItem = new tdxGridItem(mContext);
                    // "Divider" equal to "1" gives each cell a divider sized by SpaceDiv.
                    String str = theCreateInfo.getRunParamValue("Divider");
                    if (str.equals("1")) {
                        float fSpaceDiv = tdxSizeSetV2.getInstance().GetTdxEdge(
                                theCreateInfo.mSizeDomain, "SpaceDiv");
                        gridItem.SetHasDivider(tdxAppFuncs.getInstance().GetValueByVRate(fSpaceDiv));
                    }
                    if (tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1) {
                        if (TextUtils.isEmpty(strJyPage) && TextUtils.equals(strJyPage, "1")) {
                            int nImageHeight = (int) tdxSizeSetV2.getInstance().GetTdxEdge(theCreateInfo.mSizeDomain, "IconY");
                            int nImageWidth = (int) tdxSizeSetV2.getInstance().GetTdxEdge(theCreateInfo.mSizeDomain, "IconX");
                            gridItem.setImgHeight(nImageHeight, nImageWidth);
                        }
                    }
                    gridItem.initGridItem(theChildItem);
                    gridItem.SetTextColor(txtColor);
                    gridItem.SetTextSize(fFontSize);
                    if (theCreateInfo.IsJyType()) {
                        Object clrN = tdxAppFuncs.getInstance().GetCachePic("");
                        Object clrS = tdxAppFuncs.getInstance().GetCachePic("biankuang");
                        if (!java.util.Objects.equals(clrN, clrS)) {
                            gridItem.GetShowView().setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("biankuang"));
                        }
                    }
                    // Cells of style 1 fill the width with weight 1, wrap their height, and take
                    // 10-rate top and bottom margins (5-rate on the top for rows after the first),
                    // instead of the shared lpClm.
                    if (gridItem.GetItemStyle() != 1) {
                        tempLayout.addView(gridItem.GetShowView(), lpClm);
                    } else {
                        LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        if (i == 0) {
                            itemParam.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(10);
                        } else {
                            itemParam.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(5);
                        }
                        itemParam.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(10);

                        itemParam.weight = 1;
                        tempLayout.addView(gridItem.GetShowView(), itemParam);
                    }
                    // Clicks go to the external item listener when one is set, and otherwise to
                    // the default click process.
                    gridItem.SetTdxListItemClickListener(new tdxListItem.tdxListItemClickListener() {
                        @Override
                        public void onListItemClick(tdxItemInfo theItemInfo) {
                            if (mItemClickedListener != null) {
                                mItemClickedListener.OnItemClickedListener(theItemInfo);
                            } else {
                                theZdyListViewClickProcess.onClickZdyListItem(theItemInfo);
                            }
                        }
                    });
                }
            }// end for j
        }
        return mainLayout;
    }

    /**
     * Builds a vertical list of tdxListItem rows on a split-line-coloured background. Each row can
     * be followed by a nested list or grid. An empty layout is returned when there are no
     * children.
     */
    private View CreateListView(tdxItemInfo createItemInfo) {
        LinearLayout theLayout = new LinearLayout(mContext);
        if (createItemInfo == null) {
            return theLayout;
        }
        if (createItemInfo.mChildList == null) {
            return theLayout;
        }
        if (createItemInfo.mChildList.size() == 0) {
            return theLayout;
        }
        theLayout.setOrientation(LinearLayout.VERTICAL);
        theLayout.setBackgroundColor(CLR_SplitLine);
        LinearLayout.LayoutParams lpParent = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (mbHasSplitLine) {
            lpParent.bottomMargin = (int) (tdxAppFuncs.getInstance().GetVRate() * 1.0f);
        }
        String strShowTitle = createItemInfo.getRunParamValue("ShowTitle");
        // Any "ShowTitle" value other than empty or "0" adds a title row 60% of the row height;
        // for example Height 100 at vertical rate 1.5 is 150 px, so the title gets 90 px.
        if ((strShowTitle != null) && (!strShowTitle.isEmpty()) && (!strShowTitle.equals("0"))) {//创建标题
            int nHeight = (int) (tdxSizeSetV2.getInstance().GetSetting2Edge("Height") *
                    tdxAppFuncs.getInstance().GetVRate());
            tdxSizeSetV2.tdxFontInfo theFontInfo = null;
            if (createItemInfo.HasSizeDomain()) {
                nHeight = (int) (tdxSizeSetV2.getInstance().GetTdxEdge(createItemInfo.mSizeDomain,
                        "Height") * tdxAppFuncs.getInstance().GetVRate());
                theFontInfo = tdxSizeSetV2.getInstance().GetTdxFontInfo(
                        createItemInfo.mSizeDomain, "FontFunc");
            }
            LinearLayout.LayoutParams TitleLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    (int) (nHeight * 0.6f));
            tdxTextView theTitleView = new tdxTextView(mContext, 1);
            theTitleView.setText(createItemInfo.mstrTitle);
            theTitleView.setTextColor(CLR_Title);
            theTitleView.setBackgroundColor(CLR_ZdyListBkg);
            theTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            if (theFontInfo != null) {
                theTitleView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(theFontInfo));
            }
            theLayout.addView(theTitleView, TitleLP);
        }
        int nCount = createItemInfo.mChildList.size();
        for (int i = 0; i < nCount; i++) {
            tdxItemInfo childInfo = createItemInfo.mChildList.get(i);
            tdxListItem itemInternal = new tdxListItem(mContext, mOwnerView);
            mItemInfoLists.add(itemInternal);
            // A row whose item owns a nested list or grid toggles that nested view's visibility
            // instead of navigating. If the nested view was never created, the click does nothing.
            itemInternal.SetTdxListItemClickListener(new tdxListItem.tdxListItemClickListener() {

                @Override
                public void onListItemClick(tdxItemInfo theItemInfo) {
                    if (theItemInfo.IsChildListView()
                            || theItemInfo.IsChildGridView()) {
                        if (theItemInfo.mChildView == null) {
                            return;
                        }
                        if (theItemInfo.mChildView.isShown()) {
                            theItemInfo.mChildView.setVisibility(View.GONE);
                        } else {
                            theItemInfo.mChildView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (mItemClickedListener != null) {
                            mItemClickedListener.OnItemClickedListener(theItemInfo);
                        } else {
                            theZdyListViewClickProcess.onClickZdyListItem(theItemInfo);
                        }
                    }
                }

            });
            itemInternal.initViewByItemInfo(childInfo);
            itemInternal.SetBackGroudColor(CLR_ZdyListRowBkg);
            itemInternal.SetBackGroudColorSel(CLR_ZdyListRowBkg_Sel);
            // A row with its own colour domain, other than "Setting", uses that domain's BackColor
            // for both the normal and the selected background.
            if (!TextUtils.isEmpty(childInfo.mColorDomain)
                    && !"Setting".equalsIgnoreCase(childInfo.mColorDomain)) {
                int dwColor = tdxColorSetV2.getInstance()
                        .GetTdxColorSet(childInfo.mColorDomain, "BackColor");
                itemInternal.SetBackGroudColor(dwColor);
                dwColor = tdxColorSetV2.getInstance()
                        .GetTdxColorSet(childInfo.mColorDomain, "BackColor");
                itemInternal.SetBackGroudColorSel(dwColor);
            }
            itemInternal.SetTitleColor(CLR_Title);
            itemInternal.SetSubTitleColor(CLR_SubTitle);
            itemInternal.SetTipColor(CLR_Tip);
            theLayout.addView(itemInternal.GetShowView(), lpParent);
            // Tags the row with its parent list layout, which ResetColorSet reads to repaint the
            // split-line colour.
            itemInternal.GetShowView().setTag(theLayout);
            // A nested view is inserted directly below its row and stored in the item's mChildView
            // for the toggle above. Nested grids start hidden and nested lists start visible.
            if (childInfo.IsChildListView()) {
                View theChildLayout = CreateChildListView(childInfo);
                if (theChildLayout != null) {
                    theLayout.addView(theChildLayout, lpParent);
                    childInfo.mChildView = theChildLayout;
                }
            } else if (childInfo.IsChildGridView()) {
                View theChildLayout = CreateChildGridView(childInfo);
                if (theChildLayout != null) {
                    theLayout.addView(theChildLayout, lpParent);
                    childInfo.mChildView = theChildLayout;
                }
            }
        }
        return theLayout;
    }

    /**
     * Builds the nested list under a row the same way as CreateListView, except that these rows
     * never toggle and every click is forwarded.
     */
    private View CreateChildListView(tdxItemInfo createItemInfo) {
        if (createItemInfo == null) {
            return null;
        }
        if (createItemInfo.mChildList == null) {
            return null;
        }
        if (createItemInfo.mChildList.size() == 0) {
            return null;
        }
        LinearLayout theLayout = new LinearLayout(mContext);
        theLayout.setOrientation(LinearLayout.VERTICAL);
        theLayout.setBackgroundColor(CLR_SplitLine);
        LinearLayout.LayoutParams lpParent = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (mbHasSplitLine) {
            lpParent.bottomMargin = (int) (tdxAppFuncs.getInstance().GetVRate() * 1.0f);
        }

        int nCount = createItemInfo.mChildList.size();
        for (int i = 0; i < nCount; i++) {
            tdxItemInfo childInfo = createItemInfo.mChildList.get(i);
            tdxListItem itemInternal = new tdxListItem(mContext, mOwnerView);
            mItemInfoLists.add(itemInternal);
            itemInternal.SetTdxListItemClickListener(new tdxListItem.tdxListItemClickListener() {

                @Override
                public void onListItemClick(tdxItemInfo theItemInfo) {
                    if (mItemClickedListener != null) {
                        mItemClickedListener.OnItemClickedListener(theItemInfo);
                    } else {
                        theZdyListViewClickProcess.onClickZdyListItem(theItemInfo);
                    }
                }

            });
            itemInternal.initViewByItemInfo(childInfo);
            itemInternal.SetBackGroudColor(CLR_ZdyListRowBkg);
            itemInternal.SetBackGroudColorSel(CLR_ZdyListRowBkg_Sel);
            itemInternal.SetTitleColor(CLR_Title);
            itemInternal.SetSubTitleColor(CLR_SubTitle);
            itemInternal.SetTipColor(CLR_Tip);
            theLayout.addView(itemInternal.GetShowView(), lpParent);
            itemInternal.GetShowView().setTag(theLayout);
        }
        return theLayout;
    }

    /**
     * Builds a hidden grid of text cells. "ColDistribute" gives per-row column counts and defaults
     * to "ColNum" or 3. Building stops once the children run out: with "2,3" and 7 children, the
     * rows hold 2, 3 and then 2 cells before returning.
     */
    private View CreateChildGridView(tdxItemInfo theGridInfo) {
        if (theGridInfo == null) {
            return null;
        }
        if (theGridInfo.mChildList == null) {
            return null;
        }
        if (theGridInfo.mChildList.size() == 0) {
            return null;
        }
        final LinearLayout theMainLayout = new LinearLayout(mContext);
        theMainLayout.setVisibility(View.GONE);
        theMainLayout.setOrientation(LinearLayout.VERTICAL);
        int nRealCount = theGridInfo.mChildList.size();
        int nDefaultCol = 3;
        String strColNum = theGridInfo.getRunParamValue("ColNum");
        if (strColNum != null && !strColNum.isEmpty()) {
            try {
                nDefaultCol = Integer.parseInt(strColNum);
            } catch (Exception exp) {
                nDefaultCol = 3;
            }
        }
        String strColDistribute = theGridInfo.getRunParamValue("ColDistribute");
        String[] pair = null;
        if (strColDistribute != null) {
            pair = strColDistribute.split(",");
        }
        // 最多30行，每行的列数
        ArrayList<Integer> rowSet = new ArrayList<Integer>();
        for (int i = 0; i < 30; ++i) {
            if (pair != null && pair.length > i) {
                try {
                    rowSet.add(Integer.parseInt(pair[i]));
                } catch (Exception exp) {
                    rowSet.add(nDefaultCol);
                }
            } else {
                rowSet.add(nDefaultCol);
            }
        }
        // Rows are 60 × vertical rate high. Each cell requests 120 × vertical rate width with
        // weight 1, and the weights share out the row's remaining space.
        LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                (int) (tdxAppFuncs.getInstance().GetVRate() * 60.0f));
        LinearLayout.LayoutParams colParam = new LinearLayout.LayoutParams(
                (int) (tdxAppFuncs.getInstance().GetVRate() * 120.0f),
                LinearLayout.LayoutParams.FILL_PARENT);
        colParam.weight = 1;
        int nIndex = 0;
        for (int i = 0; i < 30; ++i) {
            LinearLayout rowLayout = new LinearLayout(mContext);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < rowSet.get(i); ++j) {
                final tdxItemInfo theChildItem = theGridInfo.mChildList.get(nIndex);
                nIndex++;
                if (theChildItem == null) {
                    continue;
                }
                tdxTextView theChildView = new tdxTextView(mContext, 0);
                // The item is stored as the view tag, so the click handler reads it back from the
                // clicked view.
                theChildView.setTag(theChildItem);
                theChildView.SetCommboxFlag(true);
                theChildView.setGravity(Gravity.CENTER);
                theChildView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(""));
                theChildView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(36));
                theChildView.setTextColor(Color.argb(0xff, 0x26, 0x26, 0x26));
                theChildView.setBackgroundColor(Color.argb(0xc8, 0xff, 0xff, 0xff));
                theChildView.setText(theChildItem.mstrTitle);
                theChildView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tdxItemInfo theItemInfo = (tdxItemInfo) v.getTag();
                        if (theItemInfo != null) {
                            if (mItemClickedListener != null) {
                                mItemClickedListener.OnItemClickedListener(theItemInfo);
                            } else {
                                theZdyListViewClickProcess.onClickZdyListItem(theItemInfo);
                            }
                        }
                    }

                });
                rowLayout.addView(theChildView, colParam);
                if (nIndex >= nRealCount) {
                    theMainLayout.addView(rowLayout, rowParam);
                    return theMainLayout;
                }
            }//end for j
            theMainLayout.addView(rowLayout, rowParam);
        }
        return theMainLayout;
    }

    /**
     * Asks the "tdxHqModule" interface to build the zone and passes mZoneList along to it. If the
     * core interface, the module or its query result is missing, an empty layout is returned
     * instead.
     */
    private View CreateHqZone(tdxItemInfo createInfo) {
        if (mAppCoreInterface != null) {
            tdxModuleInterface xml_modifyinterface = mAppCoreInterface
                    .FindModuleInterfaceByName("tdxHqModule");
            if (xml_modifyinterface != null) {
                ITdxHQIn theZdyHQModule = (ITdxHQIn) xml_modifyinterface.QueryModuleInterface();
                if (theZdyHQModule != null) {
                    return theZdyHQModule.CreateHqZone(mContext, createInfo, mZoneList, mOwnerView, UIHQSCVIEW_ZONEIDBASE);
                }
            }//end if
        }
        return new LinearLayout(mContext);
    }

    /**
     * Creates a fix tab, appends it to mZdyFixTabList, and records its index in the bundle as
     * "FixTabIndex". FullWindow tabs also mark the bundle with "GgFullWindow".
     */
    private View CreateTabView(tdxItemInfo createInfo, final Bundle nBundle) {
        final tdxZdyFixTabViewV2 theTabView = new tdxZdyFixTabViewV2(mContext, mOwnerView);
        if (TextUtils.equals(createInfo.getRunParamValue("FullWindow"), "1")) {
            theTabView.setFullWindowFlag(true);
            if (nBundle != null) {
                nBundle.putBoolean("GgFullWindow", true);
            }
        }
        if (mZdyFixTabList == null) {
            mZdyFixTabList = new ArrayList<tdxZdyFixTabViewV2>();
        }
        mZdyFixTabList.add(theTabView);
        final int nFixTabIndex = GetFixTabViewIndex(theTabView);
        if (nBundle != null) {
            nBundle.putInt("FixTabIndex", nFixTabIndex);
            boolean bShowPop = nBundle.getBoolean(FLAG_SHOW_GUR_GG, false);
            if (bShowPop) {
                theTabView.setShowPopFlag(true);
            }
        }
        theTabView.SetFixTabListener(new tdxZdyFixTabViewV2.tdxFixTabListener() {
            @Override
            public View onCreateView(tdxItemInfo theChild, Bundle theExFlag, boolean bUiCreate) {
                if (theExFlag == null) {
                    theExFlag = new Bundle();
                }
                if (mInitBundle != null) {
                    theExFlag.putAll(mInitBundle);
                }
                if (mFixTabClickListener != null && bUiCreate && -1 < nFixTabIndex) {//说明tab点击了 但是view还没显示
                    mFixTabClickListener.OnFixTabClick(nFixTabIndex, theChild, theExFlag);
                }
                return CreateItemView(theChild, null, theExFlag);
            }

            @Override
            public void onEntryClick(View v, tdxItemInfo createInfoEntry, tdxItemInfo childInfo, String pushData) {
                if (mFixTabClickListener != null) {
                    mFixTabClickListener.onEntryClick(v, createInfoEntry, childInfo, pushData);
                }
            }

            @Override
            public boolean IsGgroupUnit(Object Unit) {
                if (mGroupUnitMap != null && mGroupUnitMap.containsValue(Unit)) {
                    return true;
                }
                return false;
            }

            @Override
            public void onSubFixTabChanged(tdxZdyFixTabViewV2 tabView, boolean forceUpdate) {
                if (mTdxSubFixTabChangedListener != null) {
                    mTdxSubFixTabChangedListener.onSubFixTabChanged(tabView, forceUpdate);
                }
                // On a forced sub-tab change, the floating layer is readjusted at once. If the
                // list is scrolled past the tab's top, it jumps back so the tab sits at the top;
                // for example scrollY 900 with the tab top at 600 scrolls to 600.
                if (forceUpdate && mTheScollView != null && useTopFloatMode) {
                    tabView.AdjustTopZone(mTheScollView.getScrollY(), mTopFloatLayout, true);
                    if (mTheScollView.getScrollY() > tabView.GetShowView().getTop()) {
                        mTheScollView.scrollTo(0, tabView.GetShowView().getTop());
                    }
                }
            }
        });
        tdxItemInfo theInitItem = GetInitFixTabTdxItemInfo(nFixTabIndex);
        // On a first open with "FirstOpenQjtj" set, the initial item is replaced by a synthetic
        // Native GGFXT item. It copies the initial item's run params and sets FXTZQ to LAB_FXT.
        if (nBundle != null && nBundle.getBoolean("FirstOpenQjtj")
                && theInitItem != null) {
            tdxItemInfo theDefaultItem = new tdxItemInfo();
            theDefaultItem.mstrTitle = "日K";
            theDefaultItem.mstrType = "Native";
            theDefaultItem.mstrRunTag = "GGFXT";
            theDefaultItem.mstrRunParam = theInitItem.mstrRunParam;
            theDefaultItem.changeRunParamValueByKey("FXTZQ", "LAB_FXT");
            theInitItem = theDefaultItem;
        }
        View tabShowView = theTabView.initFixTabView(createInfo, theInitItem);
        tabShowView.setTag(theTabView);// 设置Tag
        // Only top-level, non-full-window tabs float, and each is added once.
        if (!theTabView.isFullWindowFlag() && !mTopFloatList.contains(theTabView)
                && !createInfo.IsInFixTab()) {
            mTopFloatList.add(theTabView);
        }
        theTabView.SetDefaultBundle(nBundle);
        return tabShowView;
    }

    /**
     * Finds the tab by equals and returns its position in mZdyFixTabList, or -1 when the tab or
     * the list is null or the tab is absent.
     */
    private int GetFixTabViewIndex(tdxZdyFixTabViewV2 theTabView) {
        if (theTabView == null) {
            return -1;
        }
        if (mZdyFixTabList == null) {
            return -1;
        }
        for (int i = 0; i < mZdyFixTabList.size(); ++i) {
            tdxZdyFixTabViewV2 theItemTab = mZdyFixTabList.get(i);
            if (theItemTab == null) {
                continue;
            }
            if (theTabView.equals(theItemTab)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Out-of-range indexes and a null item are ignored without error.
     */
    public void SetFixTabItem(int nTabIndex, tdxItemInfo theItem, boolean nSendEvent) {
        if (theItem == null)
            return;
        if (mZdyFixTabList == null) {
            return;
        }
        if (mZdyFixTabList.size() == 0) {
            return;
        }
        if (-1 < nTabIndex && nTabIndex < mZdyFixTabList.size()) {
            if (mZdyFixTabList.size() > 0) {//更新Title
                tdxZdyFixTabViewV2 theFixTabView = mZdyFixTabList.get(nTabIndex);
                if (theFixTabView != null) {
                    theFixTabView.UpdateSel(theItem, nSendEvent);
                }
            }
        }
    }

    public void SetFixTabItemByTabTitle(int nTabIndex, String strTitle, boolean nSendEvent) {
        if (TextUtils.isEmpty(strTitle))
            return;
        if (mZdyFixTabList == null) {
            return;
        }
        if (mZdyFixTabList.size() == 0) {
            return;
        }
        if (-1 < nTabIndex && nTabIndex < mZdyFixTabList.size()) {
            if (mZdyFixTabList.size() > 0) {//更新Title
                tdxZdyFixTabViewV2 theFixTabView = mZdyFixTabList.get(nTabIndex);
                if (theFixTabView != null) {
                    theFixTabView.UpdateSelByTitle(strTitle, nSendEvent);
                }
            }
        }
    }

    /**
     * Returns 0 for an unknown index and also before the tab has been laid out, since getHeight is
     * 0 until then.
     */
    public int GetFixTabViewHeight(int nTabIndex) {
        int nHeight = 0;
        if (mZdyFixTabList == null) {
            return nHeight;
        }
        if (mZdyFixTabList.size() == 0) {
            return nHeight;
        }
        if (-1 < nTabIndex && nTabIndex < mZdyFixTabList.size()) {
            tdxZdyFixTabViewV2 theFixTabView = mZdyFixTabList.get(nTabIndex);
            if (theFixTabView != null) {
                if (theFixTabView.GetShowView() != null) {
                    nHeight = theFixTabView.GetShowView().getHeight();
                }
            }
        }
        return nHeight;
    }

    public tdxZdyFixTabViewV2 GetTdxZdyFixTabViewV2(int nTabIndex) {
        if (mZdyFixTabList == null) {
            return null;
        }
        if (mZdyFixTabList.size() == 0) {
            return null;
        }
        if (-1 < nTabIndex && nTabIndex < mZdyFixTabList.size()) {
            return mZdyFixTabList.get(nTabIndex);
        }
        return null;
    }

    public void SetInitFixTabTdxItemInfoList(
            HashMap<Integer, tdxItemInfo> initFixTabTdxItemInfoMap) {
        mInitFixTabTdxItemInfoMap = initFixTabTdxItemInfoMap;
    }

    /**
     * Negative indexes and a missing map give null, and the tab then opens without an initial
     * item.
     */
    private tdxItemInfo GetInitFixTabTdxItemInfo(int nFixTabIndex) {
        if (mInitFixTabTdxItemInfoMap == null) {
            return null;
        }
        if (-1 < nFixTabIndex) {
            return mInitFixTabTdxItemInfoMap.get(nFixTabIndex);
        }
        return null;
    }

    /**
     * Each notification carries a zone index into mZoneList and forwards one setting to that zone.
     * Unknown types are ignored and the method always returns 0. Nothing is caught, so a
     * non-numeric parameter throws NumberFormatException and an index outside mZoneList throws
     * IndexOutOfBoundsException.
     */
    public int onNotify(int nNotifyType, tdxParam theParam, long Param) {
        int nZone;
        int nShow;
        String strPrama;
        switch (nNotifyType) {
            // Parameter 0 is the height and parameter 1 the zone index, the reverse of the other
            // cases. mLayout is then re-laid out so the new zone height takes effect.
            case 268488750: {
                String strText = theParam.getParamByNo(0);
                int nHeight = Integer.parseInt(strText);
                strText = theParam.getParamByNo(1);
                nZone = Integer.parseInt(strText);
                tdxHqContrlView theZoneView = mZoneList.get(nZone);
                theZoneView.CallHqContrlFuncs("SetZoneHeight", nHeight);
                // 通知刷新
                mLayout.requestLayout();
            }
            break;
            case 268488751: {
                String strText = theParam.getParamByNo(0);
                nZone = Integer.parseInt(strText);
                strPrama = theParam.getParamByNo(1);
                tdxHqContrlView theZoneView = mZoneList.get(nZone);
                theZoneView.CallHqContrlFuncs("SetZoneTitle", strPrama);
            }
            break;
            case 268488774: {
                String strText = theParam.getParamByNo(0);
                nZone = Integer.parseInt(strText);
                strText = theParam.getParamByNo(1);
                nShow = Integer.parseInt(strText);
                tdxHqContrlView theZoneView = mZoneList.get(nZone);
                theZoneView.CallHqContrlFuncs("SetZoneNoToolBarFlag", nShow);
            }
            break;
            case 268488787: {
                String strText = theParam.getParamByNo(0);
                nZone = Integer.parseInt(strText);
                strText = theParam.getParamByNo(1);
                nShow = Integer.parseInt(strText);
                tdxHqContrlView theZoneView = mZoneList.get(nZone);
                theZoneView.CallHqContrlFuncs("SetZoneMoreBtnFlag", nShow);
            }
            break;
            case 268488804: {
                String strText = theParam.getParamByNo(0);
                nZone = Integer.parseInt(strText);
                strPrama = theParam.getParamByNo(1);
                tdxHqContrlView theZoneView = mZoneList.get(nZone);
                theZoneView.CallHqContrlFuncs("SetZoneflash", strPrama);
            }
            break;

        }
        return 0;
    }

    /**
     * Forwards activation to every tracked list row and to the account-switch item, if one was
     * built.
     */
    public void ViewActivity() {
        int nCount = mItemInfoLists.size();
        for (int i = 0; i < nCount; ++i) {
            mItemInfoLists.get(i).ViewActivity();
        }
        if (mbHasSwitchAccount && mSwitchAccItem != null) {
            mSwitchAccItem.viewActivity();
        }
    }

    public void updateLiteItemView() {
        if (mItemInfoLists != null) {
            int nCount = mItemInfoLists.size();
            for (int i = 0; i < nCount; ++i) {
                if (mItemInfoLists.get(i) != null) {
                    mItemInfoLists.get(i).updateLiteItemView();
                }
            }
        }
    }

    /**
     * Exits rows and fix tabs and drops both subscriptions. The tracking lists are not cleared
     * here.
     */
    public void ExitView() {
        int nCount = mItemInfoLists.size();
        for (int i = 0; i < nCount; ++i) {
            mItemInfoLists.get(i).EixtView();
        }
        if (mZdyFixTabList != null) {
            for (int i = 0, n = mZdyFixTabList.size(); i < n; ++i) {
                mZdyFixTabList.get(i).ExitView();
            }
        }
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxResetHqdgSet");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "MSG_TDX_TABBAR_CLICK_MSG_SUFFIX");
    }

    /**
     * Calls RefreshCtrl on every tracked quote zone. The pull-to-refresh callback uses this.
     */
    public void onHqRefresh() {
        int nSize = mZoneList.size();
        for (int i = 0; i < nSize; ++i) {
            tdxHqContrlView theContrlView = mZoneList.get(i);
            theContrlView.RefreshCtrl();
        }
    }

    /**
     * The list is created before the existence check, so a missing file leaves an empty, non-null
     * list and later initialisations do not look for the file again. Lines are decoded as GBK and
     * empty lines are skipped; a read error keeps the lines read so far.
     */
    private void getInvestProverbs() {
        mInvestProverbsList = new ArrayList<String>();
        String strPath = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg" + File.separator + "invest_proverbs.txt";
        if (!tdxStaticFuns.isExist(strPath)) {
            return;
        }
        // 文件存在
        BufferedReader reader = null;
        try {
            String line = null;
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(new File(strPath)),
                    Charset.forName("GBK")));
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty()) {
                    mInvestProverbsList.add(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A "tdxResetHqdgSet" message rebuilds the views only when its param equals the main item's
     * id. A tab-bar click message smoothly scrolls the list back to the top.
     */
    @Override
    public void onSendOper(String strID, String msg, String param) {
        boolean bResetHqClmPage = false;
        if (TextUtils.equals(msg, "tdxResetHqdgSet")) {
            if (mInitItem != null && TextUtils.equals(mInitItem.mstrID, param)) {
                bResetHqClmPage = true;
            }
        }
        if (bResetHqClmPage) {
            reInitViewByTdxItemInfo();
            return;
        }
        if (msg.equals("MSG_TDX_TABBAR_CLICK_MSG_SUFFIX")) {//底部tab变动时滚到最前端
            if (mTheScollView != null) {
                mTheScollView.smoothScrollTo(0, 0);
            }
        }
    }

    public void SetItemClickListener(
            tdxItemClickedListener mItemClickedListener) {
        this.mItemClickedListener = mItemClickedListener;
    }

    /**
     * Returns false in non-scrolling mode, where no scroll view exists.
     */
    public boolean IsScrollToBottom() {
        if (mTheScollView != null) {
            return mTheScollView.isScrollToBottom();
        }
        return false;
    }

    /**
     * Starts a smooth scroll and begins polling 50 ms later, so the scroll listener's
     * onScrollStoped fires once the offset stops changing.
     */
    public void ScrollToY(int y) {
        if (mTheScollView != null) {
            mTheScollView.smoothScrollTo(0, y);
            mLocalHandler.sendMessageDelayed(mLocalHandler.obtainMessage(touchEventId, mTheScollView), 50);

        }
    }


    public void SetTdxZdyListViewScrollListener(
            tdxZdyListViewScrollListener mZdyListViewScrollListener) {
        this.mZdyListViewScrollListener = mZdyListViewScrollListener;
    }

    public void SetPullDownToRefreshListener(
            tdxPullDownToRefreshListener mPullDownToRefreshListener) {
        this.mPullDownToRefreshListener = mPullDownToRefreshListener;
    }

    public void SetTdxSubFixTabChangedListener(
            tdxSubFixTabChangedListener mTdxSubFixTabChangedListener) {
        this.mTdxSubFixTabChangedListener = mTdxSubFixTabChangedListener;
    }

    public void SetTdxFixTabClickListener(
            tdxFixTabClickListener mFixTabClickListener) {
        this.mFixTabClickListener = mFixTabClickListener;
    }

    /**
     * Adds the main view's height change to every full-window tab's params. A 1800 to 1700 px
     * change subtracts 100 from each.
     */
    public void onTdxLayout(boolean changed, int w, int h, int oldW, int oldH) {
        if (!changed)
            return;
        if (mFixScreenLayoutParamsList != null
                && mFixScreenLayoutParamsList.size() > 0) {
            int nH = h - oldH;
            for (int i = 0; i < mFixScreenLayoutParamsList.size(); ++i) {
                LinearLayout.LayoutParams lp = mFixScreenLayoutParamsList.get(i);
                lp.height += nH;
            }
        }
    }

    /**
     * Changes the mode only when "PullMode" was "1", so pull-to-refresh cannot be switched on for
     * a list configured without it.
     */
    public void setPullToRefreshDisAbledMode(Mode mode) {
        if (szMode != null && szMode.equals("1")) {
            if (mPullToRefreshScrollView != null) {
                mPullToRefreshScrollView.setMode(mode);
            }
        }
    }

    /**
     * Returns null when pull mode was not configured or the wrapper does not exist.
     */
    public Mode getPullToRefreshMode() {
        if (mPullToRefreshScrollView != null && !TextUtils.isEmpty(szMode) && TextUtils.equals(szMode, "1")) {
            return mPullToRefreshScrollView.getMode();
        }
        return null;
    }

    /**
     * Callbacks for scroll offset changes, touch-down with the current offset, and the end of a
     * ScrollToY scroll.
     */
    public static abstract interface tdxZdyListViewScrollListener {
        public abstract void OnScrollListener(int nScrollY);

        public abstract void onSCrollViewTouchDown(int nScrollY);

        public abstract void onScrollStoped();
    }

    /**
     * When set, receives clicks from rows, grid cells, nested cells and the account switcher in
     * place of the default click process.
     */
    public static abstract interface tdxItemClickedListener {
        public abstract void OnItemClickedListener(tdxItemInfo theItemInfo);
    }

    public static abstract interface tdxSubFixTabChangedListener {
        public abstract void onSubFixTabChanged(tdxZdyFixTabViewV2 theFixTabView, boolean forceUpdate);
    }

    /**
     * Receives fix tab page creation caused by a click (with the tab's index) and entry clicks
     * inside fix tabs.
     */
    public static abstract interface tdxFixTabClickListener {
        public abstract void OnFixTabClick(int nTabIndex, tdxItemInfo theTabItemInfo, Bundle nBundle);

        public abstract void onEntryClick(View v, tdxItemInfo createInfoEntry, tdxItemInfo childInfo, String pushData);
    }

    /**
     * Records its own size on each changed layout while it is shown, and passes the old and new
     * sizes to onTdxLayout. Changes made while it is hidden are not recorded, so the next delta is
     * measured from the last size it had while shown.
     */
    protected class tdxZdyListViewFrameLayout extends FrameLayout {
        public int MAINVIEW_HIGH = 0;
        public int MAINVIEW_WIDTH = 0;

        public tdxZdyListViewFrameLayout(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            if (changed && isShown()) {
                int oldW = MAINVIEW_WIDTH;
                int oldH = MAINVIEW_HIGH;
                MAINVIEW_HIGH = b - t;
                MAINVIEW_WIDTH = r - l;
                onTdxLayout(changed, MAINVIEW_WIDTH, MAINVIEW_HIGH, oldW, oldH);
            }

        }
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    public static abstract interface tdxPullDownToRefreshListener {
        public abstract void onPullDownToRefresh();
    }

    /**
     * Implemented by fix tabs placed in mTopFloatList. bHasPull is false for scroll-driven calls
     * and true for forced sub-tab changes.
     */
    public interface tdxZdyViewTopFloat {
        public void AdjustTopZone(int nScrollY, LinearLayout theTopFloatLayout, boolean bHasPull);
    }
}
