/*
 * Base fragment for quote pages. It builds a shared title bar, a left sliding-menu drawer, a right
 * settings drawer and a page-switch popup around a content frame that subclasses fill through
 * addChildView. Quote callbacks from PbHQController reach mHQListener and are re-posted to
 * mBaseHandler before they reach the abstract onHQ... methods, so subclasses only receive them on
 * that handler and only while a handler is set. onResume and onHiddenChanged(false) register the
 * page with PbUIManager and add the listener; onPause and onHiddenChanged(true) undo both.
 * Registered horizontal scroll views are kept in step, so dragging one row scrolls every row, and
 * header column widths are split by fixed weights.
 */
package com.galrero.pbmobile.hq;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.hq.PbHQConnectManager;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQListTypeItem;
import com.galrero.pbkit.hq.PbHQListener;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbCHScrollView;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.customui.funcationguide.PbGuideConstants;
import com.galrero.pbmobile.customui.funcationguide.PbGuidePop;
import com.galrero.pbmobile.customui.hqmenu.PbHqSettingMenuDrawer;
import com.galrero.pbmobile.home.PbHQHeadAttrListener;
import com.galrero.pbmobile.home.PbOnHScrollListener;
import com.galrero.pbmobile.hq.qiquan.PbNewQiQuanFragment;
import com.galrero.pbmobile.hq.slidingmenu.IPHQID;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.search.PbStockSearchActivity;
import com.galrero.pbmobile.selfstock.PbOnSelfChangeListener;
import com.galrero.pbmobile.selfstock.view.PbContractMenuWindow;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.pbmobile.utils.PbBaiduMonitor;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbMyTitleSetting;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minidev.json.JSONObject;

/**
 * Subclasses must supply the content view and the seven quote result handlers. They may override
 * getHQTableItemMap, slidingMenuItemChange, initData and setMineHQMenuName, which do nothing here,
 * to feed and react to the left menu.
 */
public abstract class PbHQBaseFragment extends Fragment implements PbOnThemeChangedListener, PbHQHeadAttrListener, PbOnHScrollListener {
    public static final String DAYMARKET = "日盘";
    public static final String NIGHTMARKET = "夜盘";
    public static final String ALLINDEX = "全部";
    private final static String TAG = "PbHQBaseFragment";
    protected Activity mActivity;
    protected PbThemeChangeReceiver mThemeChangeReceiver;
    /**
     * Page id used as the key into PbUIManager for registerTop, getUIListener and the contract
     * menu window.
     */
    protected int mPagerId;
    // 数据使用者ID
    protected int mOwner = -1;
    // 数据接收者ID
    protected int mReceiver = -1;
    /**
     * Starts null. While it is null, the quote listener is never added and any result that still
     * arrives is dropped instead of posted.
     */
    protected Handler mBaseHandler = null;
    protected FrameLayout mflContent;
    protected PbUIListener mUIListener;
    protected View mView;
    public ImageView mMineHQSettingBtn;
    /**
     * Adapter for the left drawer list. It shares the mSlindingList instance, so changes to that
     * list appear after notifyDataSetChanged.
     */
    public PbListViewSlindingMenuAdapter mSlidingAdapter;
    private ListView lv_pop_item;
    private PopupWindow popupWindow;
    /**
     * Labels shown in the page-switch popup, copied from ipHQData.getHQItems() each time the popup
     * is built.
     */
    private ArrayList<String> mList;
    /**
     * Left drawer entries. Index 0 is always ALLINDEX after slidingMenuChange, and the other
     * entries are the non-empty keys of getHQTableItemMap.
     */
    private ArrayList<String> mSlindingList;
    private TextView tv_public_head_left,
            tv_public_head_middle_name_withimg, tv_public_head_middle_name_wodehangqing, tv_public_head_middle_name_zixuan;
    /**
     * Index of the page last chosen through setItemClick. ContentAdapter highlights the row whose
     * position equals it.
     */
    private int mPosition = 0;
    /**
     * Label of the left menu entry last tapped. The sliding adapter compares each row with it to
     * pick the highlight color.
     */
    public String mCurrentItem = ALLINDEX;
    private Dialog mProgress;
    private Drawable mDrawable;
    private PbContractMenuWindow mContractMenuWindow;
    public DrawerLayout mRootDrawerlayout;
    protected ArrayList<PbGuidePop> mGuidePops;
    /**
     * Zero selects the single dropdown title; any other value selects the two-part title (self
     * list plus quotes) and enables the function guides in showPopGuide.
     */
    int mSelfStockAndHQ = 0;

    /**
     * Page name passed to the monitor when resuming, kept so onPause closes the same page name
     * even if the title text changes in between.
     */
    private String currPageName;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for dialogs, popups and window alpha changes that need a context after the
        // fragment's own lookups.
        mActivity = getActivity();
        PbLog.d(TAG, "onCreate:" + getClass().getName());
        PbLog.i("ClassName-->>  " + getClass().getName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PbLog.d(TAG, "onActivityCreated:" + getClass().getName());
        // Runs after onCreateView, so the views found in initView already exist. Subclass data set
        // up in initData is ready before the menu adapter is built.
        initData();
        mChosedGroup = ALLINDEX;
        // initMenu needs lv_sliding_menu, which initView assigned during onCreateView, so it
        // cannot move earlier in the lifecycle.
        initMenu();
    }

    public void setSelfStockIntoHQ(int state) {
        mSelfStockAndHQ = state;
    }

    /**
     * Binds the left drawer list to mSlindingList. This must run before slidingMenuChange, which
     * clears that list and notifies mSlidingAdapter.
     */
    public void initMenu() {
        if (mSlindingList == null) {
            mSlindingList = new ArrayList<String>();
        }
        mSlidingAdapter = new PbListViewSlindingMenuAdapter(mActivity, mSlindingList);
        lv_sliding_menu.setAdapter(mSlidingAdapter);
        //sliding List Item 点击事件
        lv_sliding_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer is closed first. The chosen label is then stored in mCurrentItem so
                // the adapter highlights it next time, and subclasses are told through
                // slidingMenuItemChange and setMineHQMenuName.
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                mCurrentItem = mSlindingList.get(position);
                slidingMenuItemChange(mSlindingList.get(position));
                setMineHQMenuName(mCurrentItem);
            }
        });
    }

    /**
     * Source of the page ids, page labels and fragment switching. Without it, getIndex returns 0,
     * getHQPage returns 11 and initView skips the initial setItemClick.
     */
    private IPHQID ipHQData;

    public void setFragmentLoader(IPHQID hqData) {
        ipHQData = hqData;
    }

    /**
     * 配置左边滑动菜单id和ListView
     */
    public void slidingMenuChange() {
        // Rebuilds the menu in place. Example: map keys {ALLINDEX, "", "X", "Y"} give [ALLINDEX,
        // X, Y]; the empty key and the duplicate ALLINDEX key are skipped. The order after index 0
        // follows HashMap iteration, not insertion.
        mSlindingList.clear();
        mSlindingList.add(ALLINDEX);
        HashMap<String, ArrayList<PbNameTableItem>> mMap = getHQTableItemMap();
        // A null map, or one with at most one key, leaves only ALLINDEX. onDrawerStateChanged then
        // closes the drawer because the list size is 1.
        if (mMap == null || mMap.size() <= 1) {
            mSlidingAdapter.notifyDataSetChanged();
            return;
        }
        Set<String> keySet = mMap.keySet();
        for (String string : keySet) {
            if (string == null || string.isEmpty()) {
                continue;
            }
            if (string.equals(ALLINDEX)) {
                continue;
            }
            mSlindingList.add(string);
        }
        mSlidingAdapter.notifyDataSetChanged();
    }

    /**
     * Default has no table data, so the menu stays at the single ALLINDEX entry unless a subclass
     * overrides this.
     */
    protected HashMap<String, ArrayList<PbNameTableItem>> getHQTableItemMap() {
        return null;
    }

    public void slidingMenuItemChange(String str) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The receiver calls back onThemeChanged on the local CHANGE_THEME broadcast. It is
            // unregistered and cleared in onDetach, so each attach and detach pair registers it
            // once.
            mThemeChangeReceiver = new PbThemeChangeReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(mThemeChangeReceiver, filter);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's layout params come from the
        // container the fragment manager adds it to. Order matters: views are looked up, then
        // colored, then the subclass adds its content, then the whole tree gets a theme pass.
        mView = inflater.inflate(R.layout.pb_hq_basefragment, null);

        initView();
        initBaseViewColors();
        addChildView();
        PbViewTools.traversalViewTheme((ViewGroup) mView);
        PbLog.d(TAG, "onCreateView:" + getClass().getName());
        return mView;
    }

    public abstract void addChildView();

    /**
     * Can run before initMenu, which is why the adapter and the contract window are null-checked.
     */
    public void initBaseViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.incl_head_titlebar, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_public_head_middle_name, "c_1_4");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.drawerlayout, "c_4_1");

        if (mSlidingAdapter != null) {
            mSlidingAdapter.notifyDataSetChanged();
        }

        if (mContractMenuWindow != null) {
            mContractMenuWindow.onThemeChanged();
        }

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_t_month, "c_1_6");


        if (tv_public_head_middle_name_withimg != null) {
            Drawable drawable = null;
            drawable = PbThemeManager.getInstance().getDrawableByResourceId("pb_public_head_xiala");
            // The arrow drawable is forced to 30 px wide with its own minimum height.
            // setCompoundDrawables draws nothing without bounds.
            drawable.setBounds(0, 0, 30, drawable.getMinimumHeight());
            tv_public_head_middle_name_withimg.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed again here because the controller holds it beyond the fragment's
        // life; the removal runs even if onPause already removed it.
        PbHQController.getInstance().removeHQListener(mHQListener);
        destroyGuidePop();
        PbLog.d(TAG, "onDestroy:" + getClass().getName());
    }

    /**
     * Dismisses every guide popup still held and drops the list, so a later showPopGuideByFunNo
     * starts a new list.
     */
    private void destroyGuidePop() {
        if (null != mGuidePops) {
            for (PbGuidePop pop : mGuidePops) {
                if (null != pop) {
                    pop.dismiss();
                }
            }
            mGuidePops = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        PbLog.d(TAG, "onDetach:" + getClass().getName());
        // Uses the activity's application context so the same LocalBroadcastManager instance that
        // registered in onAttach unregisters.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(mThemeChangeReceiver);
        mThemeChangeReceiver = null;
    }

    /**
     * Puts the down arrow to the right of the given text.
     */
    protected void setDownClickDrawable(TextView tv) {
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.pb_list_down_clickable_icon);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // The UI listener is only unregistered when this fragment's handler is the one held by
            // the current top page. If another page has already become top, its registration is
            // left alone.
            PbUIListener top = PbUIManager.getInstance().getUIListener(PbUIManager.getInstance().getTopPageId());
            if (top != null) {
                if (mBaseHandler == top.getHandler()) {
                    mUIListener = PbUIManager.getInstance().getUIListener(mPagerId);

                    if (mUIListener != null) {
                        mUIListener.unRegHandler();
                    }
                }
            }

            // Hiding with the right settings drawer open closes it without animation, so the page
            // does not reappear with the drawer showing.
            if (mRootDrawerlayout != null && mMenuDrawer != null) {
                if (mRootDrawerlayout.isDrawerOpen(mMenuDrawer)) {
                    mRootDrawerlayout.closeDrawer(mMenuDrawer, false);
                }
            }

            if (mBaseHandler != null) {
                PbHQController.getInstance().removeHQListener(mHQListener);
            }
        } else {
            // Showing again claims the top page slot before fetching the UI listener and attaching
            // mBaseHandler, mirroring onResume for fragments toggled by show and hide.
            PbUIManager.getInstance().registerTop(mPagerId);

            PbUIListener uiListener = PbUIManager.getInstance().getUIListener(mPagerId);

            mUIListener = uiListener;

            if (uiListener != null) {
                uiListener.regHandler(mBaseHandler);
            }

            if (mBaseHandler != null) {
                PbHQController.getInstance().addHQListener(mHQListener);
            }

            //显示提示蒙版
            showPopGuide();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PbLog.d(TAG, "onPause:" + getClass().getName());
        // Closes the monitored page opened in startBaiduSdk using the stored currPageName.
        PbBaiduMonitor.switchMonitorPage(false, getContext(), currPageName);

        PbUIListener uiListener = PbUIManager.getInstance().getUIListener(mPagerId);

        mUIListener = uiListener;

        // Quote pushes stop reaching this page while paused. onResume registers them again only
        // when the fragment is not hidden.
        if (uiListener != null) {
            uiListener.unRegHandler();
        }

        if (mBaseHandler != null) {
            PbHQController.getInstance().removeHQListener(mHQListener);
        }

        //关闭正在显示的功能提示
        if (null != mGuidePops) {
            for (PbGuidePop pop : mGuidePops) {
                if (null != pop && pop.isShowing()) {
                    pop.dismiss();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PbLog.d(TAG, "onResume:" + getClass().getName());

        // Runs before the isHidden check, so page monitoring starts even for a hidden fragment.
        startBaiduSdk();

        // A hidden fragment also receives onResume with its activity. Skipping registration here
        // stops a background tab from taking the top page slot or quote pushes.
        if (!isHidden()) {
            PbUIManager.getInstance().registerTop(mPagerId);
            PbUIListener uiListener = PbUIManager.getInstance().getUIListener(mPagerId);

            mUIListener = uiListener;

            if (uiListener != null) {
                uiListener.regHandler(mBaseHandler);
            }

            if (mBaseHandler != null) {
                PbHQController.getInstance().addHQListener(mHQListener);
            }

            //显示提示蒙版
            showPopGuide();
        }
    }

    /**
     * Each callback copies its arguments into final locals and posts the matching abstract method
     * to mBaseHandler. Subclass code therefore runs on the handler's looper rather than the
     * controller's calling thread, and every result is dropped when the handler is null.
     */
    protected PbHQListener mHQListener = new PbHQListener() {
        @Override
        public void onHQTrendDataResult(final ArrayList<PbCodeInfo> codeInfos, final int reqID) {
            if (mBaseHandler != null) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PbHQBaseFragment.this.onHQTrendDataResult(codeInfos, reqID);
                    }
                });
            }
        }

        @Override
        public void onHQKLineDataResult(final ArrayList<PbCodeInfo> codeInfos, final int reqID) {
            if (mBaseHandler != null) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PbHQBaseFragment.this.onHQKLineDataResult(codeInfos, reqID);
                    }
                });
            }
        }

        @Override
        public void onHQDetailDataResult(final ArrayList<PbCodeInfo> codeInfos, final int reqID) {
            if (mBaseHandler != null) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PbHQBaseFragment.this.onHQDetailDataResult(codeInfos, reqID);
                    }
                });
            }
        }

        @Override
        public void onHQQuotationPushResult(final ArrayList<PbCodeInfo> codeInfos, final int reqID, final int nFunctionNo, final int nSize, final JSONObject jData) {
            if (mBaseHandler != null) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PbHQBaseFragment.this.onHQQuotationPushResult(codeInfos, reqID, nFunctionNo, nSize, jData);
                    }
                });
            }
        }

        @Override
        public void onHQDataAllReturn(final int ModulID, final int Reservid, final int hOwner, final int hRecv, final int nReqNo, final int nFunctionNo, final long nErrorcode, final int nIsLastPack, final int nSize, final JSONObject jData) {
            if (mBaseHandler != null) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PbHQBaseFragment.this.onHQDataAllReturn(ModulID, Reservid, hOwner, hRecv, nReqNo, nFunctionNo, nErrorcode, nIsLastPack, nSize, jData);
                    }
                });
            }
        }

        @Override
        public void onHQDataPush(final int ModulID, final int Reservid, final int nFunctionNo, final int nSize, final JSONObject jData) {
            if (mBaseHandler != null) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PbHQBaseFragment.this.onHQDataPush(ModulID, Reservid, nFunctionNo, nSize, jData);
                    }
                });
            }
        }

        @Override
        public void onHQReChaoDataResult(final ArrayList<PbCodeInfo> codeInfos, final int reqID) {
            if (mBaseHandler != null) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PbHQBaseFragment.this.onHQReChaoDataResult(codeInfos, reqID);
                    }
                });
            }
        }
    };

    protected abstract void onHQTrendDataResult(ArrayList<PbCodeInfo> codeInfos, int reqID);

    protected abstract void onHQKLineDataResult(ArrayList<PbCodeInfo> codeInfos, int reqID);

    protected abstract void onHQDetailDataResult(ArrayList<PbCodeInfo> codeInfos, int reqID);

    protected abstract void onHQQuotationPushResult(ArrayList<PbCodeInfo> codeInfos, int reqID, int nFunctionNo, int nSize, JSONObject jData);

    protected abstract void onHQDataAllReturn(int ModulID, int Reservid, int hOwner, int hRecv, int nReqNo, int nFunctionNo, long nErrorcode, int nIsLastPack, int nSize, JSONObject jData);

    protected abstract void onHQDataPush(int ModulID, int Reservid, int nFunctionNo, int nSize, JSONObject jData);

    protected abstract void onHQReChaoDataResult(ArrayList<PbCodeInfo> codeInfos, int reqID);

    /**
     * Called from the contract menu window's self-change listener after a contract is added to or
     * removed from the self list.
     */
    protected abstract void refreshSelfContractChange();

    /**
     * Called from the contract menu window when a self-list group changes.
     */
    protected abstract void refreshSelfGroupChange();

    public void initData() {

    }

    protected void setMineHQMenuName(String text) {

    }

    /**
     * 显示功能提示
     */
    public void showPopGuide() {
        if (null != mActivity && !mActivity.isFinishing()) {
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                LinkedHashMap<Integer, String> guideHashMap = new LinkedHashMap();

                // In the single-title mode the map stays empty and nothing is shown.
                if (mSelfStockAndHQ != 0) {
                    guideHashMap.putAll(PbGuideConstants.getSelfOrHQGuideSparseArray());
                }

                for (Map.Entry<Integer, String> entry : guideHashMap.entrySet()) {
                    if (showPopGuideByFunNo(entry.getKey(), entry.getValue())) {
                        break;
                    }
                }
            }, 300);
        }
    }

    /**
     * 显示对应的功能提示
     *
     * @param funNo              功能ID
     * @param descriptionContent 描述文本，可以为空
     * @return 目标功能是否已显示，是为true，否为false
     */
    private boolean showPopGuideByFunNo(int funNo, String descriptionContent) {
        boolean showed = false;
        // Each function number goes through a context check and a has-shown check, so a guide
        // already recorded as shown is never rebuilt.
        if (PbGuideConstants.isValidContext(PbHQBaseFragment.this) && !PbGuideConstants.hasShowed(funNo)) {
            PbGuidePop pbGuidePop = null;
            // Function 29 anchors below the whole two-part title layout, and only when that layout
            // is visible, which setHeaderTitleStyle ensures only in the self plus quotes mode.
            if (29 == funNo) {
                if (null != llayout_public_head_zixuan_hangqing && llayout_public_head_zixuan_hangqing.getVisibility() == View.VISIBLE) {
                    pbGuidePop = new PbGuidePop(mActivity, descriptionContent);
                    Rect viewRect = new Rect();
                    llayout_public_head_zixuan_hangqing.getGlobalVisibleRect(viewRect);
                    pbGuidePop.showAtViewDownAlignLeft(llayout_public_head_zixuan_hangqing, viewRect, 0, 0);
                }
            } else if (28 == funNo) {
                if (null != llayout_public_head_zixuan_hangqing && llayout_public_head_zixuan_hangqing.getVisibility() == View.VISIBLE && null != tv_public_head_middle_name_wodehangqing) {
                    pbGuidePop = new PbGuidePop(mActivity, descriptionContent);
                    Rect viewRect = new Rect();
                    tv_public_head_middle_name_wodehangqing.getGlobalVisibleRect(viewRect);
                    pbGuidePop.showAtViewDownAlignLeft(tv_public_head_middle_name_wodehangqing, viewRect, 0, 0);
                }
            }

            // Popups are kept so onPause and onDestroy can dismiss them.
            if (pbGuidePop != null) {
                if (null == mGuidePops) {
                    mGuidePops = new ArrayList<PbGuidePop>();
                }
                mGuidePops.add(pbGuidePop);
            }
            // The returned value, not whether a popup was built, decides whether showPopGuide
            // stops its loop; pbGuidePop may be null here.
            showed = PbGuideConstants.setShowed(pbGuidePop, funNo);
        }
        return showed;
    }

    private void startBaiduSdk() {
        // Reads the dropdown title's text even in the two-part mode, where that view is gone and
        // the visible name is on the quotes half.
        currPageName = tv_public_head_middle_name_withimg.getText().toString();
        PbBaiduMonitor.switchMonitorPage(true, getContext(), currPageName);
    }

    public View incl_head_titlebar;
    protected ImageView img_public_head_right_update;
    public DrawerLayout mDrawerLayout;
    public ListView lv_sliding_menu;
    private ImageView img_public_head_right_search;

    public ImageView ivSwitchMultiColumn;

    /**
     * 当前选择的左侧列表项
     */
    public String mChosedGroup;
    public ImageView tv_public_head_left_back;
    public PbCHScrollView mTouchView;

    /**
     * Looks up every title bar and drawer view from mView, wires them to clickListener and sets
     * their starting visibility. It ends by selecting the current page when ipHQData was set
     * before the view was built.
     */
    private void initView() {
        incl_head_titlebar = mView.findViewById(R.id.incl_head_titlebar);

        tv_public_head_middle_name_withimg = (TextView) incl_head_titlebar.findViewById(R.id.tv_public_head_middle_name_withimg);
        tv_public_head_middle_name_withimg.setTextColor(PbThemeManager.getInstance().getColorById("c_1_4"));

        Drawable drawable = null;
        drawable = PbThemeManager.getInstance().getDrawableByResourceId("pb_public_head_xiala");
        drawable.setBounds(0, 0, 30, drawable.getMinimumHeight());
        tv_public_head_middle_name_withimg.setCompoundDrawables(null, null, drawable, null);

        llayout_public_head_zixuan_hangqing = (LinearLayout) incl_head_titlebar.findViewById(R.id.llayout_public_head_zixuan_hangqing);
        tv_public_head_middle_name_zixuan = (TextView) incl_head_titlebar.findViewById(R.id.tv_public_head_middle_name_zixuan);
        tv_public_head_middle_name_wodehangqing = (TextView) incl_head_titlebar.findViewById(R.id.tv_public_head_middle_name_wodehangqing);

        tv_public_head_left = (TextView) incl_head_titlebar.findViewById(R.id.tv_public_head_left);
        tv_public_head_left.setOnClickListener(clickListener);
        // Caps the left label's width at 6 ems.
        tv_public_head_left.setMaxEms(6);
        mDrawable = getResources().getDrawable(R.drawable.pb_hq_slidingmenu_saixuan_new);
        // Starts the left label as ALLINDEX with the filter icon to its left.
        updatePublicHeaderLeftTV(ALLINDEX);

        //返回键
        tv_public_head_left_back = (ImageView) mView.findViewById(R.id.img_public_head_left_back);
        String sdkType = PbSdkData.getInstance().getSdkType();
        // The back button shows only when the SDK type is non-empty and is not "2". An empty type
        // or "2" hides it.
        if (!TextUtils.isEmpty(sdkType) && !TextUtils.equals(sdkType, "2")) {
            tv_public_head_left_back.setVisibility(View.VISIBLE);
        } else {
            tv_public_head_left_back.setVisibility(View.GONE);
        }
        tv_public_head_left_back.setOnClickListener(clickListener);

        tv_public_head_middle_name_withimg.setVisibility(View.VISIBLE);
        tv_public_head_middle_name_withimg.setOnClickListener(clickListener);
        tv_public_head_middle_name_zixuan.setOnClickListener(clickListener);
        tv_public_head_middle_name_wodehangqing.setOnClickListener(clickListener);

        img_public_head_right_search = (ImageView) mView.findViewById(R.id.img_public_head_right_search);
        img_public_head_right_search.setOnClickListener(clickListener);
        img_public_head_right_search.setVisibility(View.VISIBLE);

        img_public_head_right_update = (ImageView) mView.findViewById(R.id.img_public_head_right_update);
        img_public_head_right_update.setOnClickListener(clickListener);
        img_public_head_right_update.setVisibility(View.GONE);

        ivSwitchMultiColumn = (ImageView) mView.findViewById(R.id.iv_switch_multi_column);
        ivSwitchMultiColumn.setVisibility(View.GONE);

        mMineHQSettingBtn = (ImageView) mView.findViewById(R.id.img_public_head_right_myhq_setting);
        mMineHQSettingBtn.setVisibility(View.VISIBLE);
        mMineHQSettingBtn.setOnClickListener(clickListener);

        mDrawerLayout = (DrawerLayout) mView.findViewById(R.id.drawerlayout);
        mflContent = (FrameLayout) mView.findViewById(R.id.fl_content);
        lv_sliding_menu = (ListView) mView.findViewById(R.id.lv_sliding_menu);
        //设置抽屉背景颜色透明 (去掉抽下后，左侧变深颜色)
        int mDrawerLayoutColor = Color.parseColor("#00ffffff");
        mDrawerLayout.setScrimColor(mDrawerLayoutColor);
        // drawerListener slides mflContent along with the left menu. setItemClick later removes it
        // for some page ids.
        mDrawerLayout.setDrawerListener(drawerListener);

        mRootDrawerlayout = (DrawerLayout) mView.findViewById(R.id.root_drawer_layout);
        mMenuDrawer = (PbHqSettingMenuDrawer) mView.findViewById(R.id.pb_hq_setting_menu_drawer);


        if (ipHQData != null) {
            // getIndex gives the position of the current page id in ipHQData's id list, which
            // setItemClick uses for the title and the fragment switch.
            setItemClick(getIndex());
        }
    }

    /**
     * Two title modes. Nonzero mSelfStockAndHQ shows the two-part layout with the given name on
     * the quotes half, drawn larger (20 dip vs 15) and in a different color from the self half.
     * Zero shows the single dropdown title with the name and hides the two-part layout.
     */
    private void setHeaderTitleStyle(String name) {
        if (mSelfStockAndHQ != 0) {
            tv_public_head_middle_name_wodehangqing.setText(name);
            tv_public_head_middle_name_wodehangqing.setCompoundDrawablePadding(10);

            llayout_public_head_zixuan_hangqing.setVisibility(View.VISIBLE);
            tv_public_head_middle_name_withimg.setVisibility(View.GONE);

            tv_public_head_middle_name_zixuan.setTextColor(PbThemeManager.getInstance().getColorById("c_21_11"));
            tv_public_head_middle_name_zixuan.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv_public_head_middle_name_wodehangqing.setTextColor(PbThemeManager.getInstance().getColorById("c_21_9"));
            tv_public_head_middle_name_wodehangqing.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        } else {
            tv_public_head_middle_name_withimg.setText(name);
            tv_public_head_middle_name_withimg.setCompoundDrawablePadding(10);
            llayout_public_head_zixuan_hangqing.setVisibility(View.GONE);
            tv_public_head_middle_name_withimg.setVisibility(View.VISIBLE);
        }
    }

    public PbHqSettingMenuDrawer mMenuDrawer;

    /**
     * Returns 0 when no data or an empty id list is present. Otherwise it returns indexOf the
     * current id, which is -1 when that id is not in the list.
     */
    public int getIndex() {
        int index = 0;
        if (ipHQData != null) {
            ArrayList<Integer> mLsitIda = ipHQData.getHQIDs();
            if (mLsitIda != null && mLsitIda.size() > 0) {
                index = mLsitIda.indexOf(ipHQData.getCurrentHQID());
            }
        }
        return index;
    }

    /**
     * Maps a list position to a page id. Example: ids [11, 12, 15], position 1 gives 12; position
     * 5 or -1 falls back to the first id, 11. With no data or an empty list the result is 11.
     */
    protected int getHQPage(int position) {
        int HQId = 11;
        if (ipHQData != null) {
            ArrayList<Integer> mLsitIda = ipHQData.getHQIDs();
            if (mLsitIda != null && mLsitIda.size() > 0) {
                if (position >= 0 && position < mLsitIda.size()) {
                    HQId = mLsitIda.get(position);
                } else {
                    HQId = mLsitIda.get(0);
                }
            }
        }
        return HQId;
    }

    protected void showOrHidePublicHeaderLeftTV(int visibility) {
        if (tv_public_head_left != null) {
            tv_public_head_left.setVisibility(visibility);
        }
    }

    protected void updatePublicHeaderLeftTV(String string) {
        updatePublicHeaderLeftTV(string, true);
    }

    /**
     * Null or empty text clears the label. With compound true the filter drawable sits on the left
     * with 10 px padding; with false all compound drawables are removed.
     */
    protected void updatePublicHeaderLeftTV(String string, boolean compound) {
        if (tv_public_head_left == null) {
            return;
        }
        if (!TextUtils.isEmpty(string)) {
            tv_public_head_left.setText(string);
        } else {
            tv_public_head_left.setText("");
        }

        if (compound) {
            if (mDrawable != null) {
                // Bounds are reset on each call because setCompoundDrawables draws a drawable at
                // its bounds.
                mDrawable.setBounds(0, 0,
                        mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
                tv_public_head_left.setCompoundDrawables(mDrawable, null, null, null);
                tv_public_head_left.setCompoundDrawablePadding(10);
            }
        } else {
            tv_public_head_left.setCompoundDrawables(null, null,
                    null, null);
        }
    }

    private LinearLayout llayout_public_head_zixuan_hangqing;

    /**
     * Built lazily from clickListener and discarded by setItemClick or a popup row click, so each
     * opening after a switch rebuilds the labels from ipHQData. Focusable lets a touch outside or
     * the back key dismiss it.
     */
    public void initPopWindow() {
        View inflate = LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.pb_hq_popwindow, null);
        popupWindow = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(PbThemeManager.getInstance().getColorById("c_4_15"));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        lv_pop_item = (ListView) inflate.findViewById(R.id.lv_pop_item);
        // Without ipHQData or its labels, mList keeps whatever the previous build stored, or stays
        // null, which gives an empty list.
        if(null != ipHQData && null != ipHQData.getHQItems()){
            mList = new ArrayList<String>();
            mList.addAll(ipHQData.getHQItems());
        }
        lv_pop_item.setAdapter(new ContentAdapter());
        // Returning false lets every touch take the popup's normal handling. It only logs.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                return false;
            }
        });
        // Opening the popup dims the activity window to 0.5 alpha, so any dismissal restores full
        // opacity here.
        popupWindow.setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    /**
     * Changes the whole window's alpha through its layout params; setAttributes is needed for the
     * change to take effect.
     */
    private void setBackgroundAlpha(float alpha) {
        if (mActivity == null) {
            return;
        }
        WindowManager.LayoutParams lp = mActivity.getWindow()
                .getAttributes();
        lp.alpha = alpha;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Rows for the page-switch popup, built from mList, with the row at mPosition highlighted and
     * marked with the check icon.
     */
    class ContentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (mList == null) {
                return 0;
            }
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            if (mList == null) {
                return null;
            }
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = View.inflate(mActivity.getApplicationContext(), R.layout.pb_hq_popwindow_item, null);
                viewHolder.rl_item = convertView.findViewById(R.id.rl_item);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
                viewHolder.line_item = convertView.findViewById(R.id.line_item);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Every row is first given the normal color so a recycled row that was highlighted
            // does not keep that look.
            viewHolder.tv_name.setText(mList.get(position));
            viewHolder.tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            if(position==mPosition){
                viewHolder.tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
                viewHolder.iv_check.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_check.setVisibility(View.GONE);
            }

            viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ids of 100 or more are looked up in the global list types. Example: id 105
                    // with an entry whose key parses to 105 fires that entry's event id. Either
                    // way the popup closes and setItemClick is skipped, even when no key matches.
                    final ArrayList<PbHQListTypeItem> mlistType = PbGlobalData.getInstance().getHQListType();
                    if (mlistType != null && !mlistType.isEmpty()) {
                        // The row position indexes ipHQData's id list directly, so the labels in
                        // mList must line up with getHQIDs.
                        int hqID = ipHQData.getHQIDs().get(position);
                        if (hqID >= 100) {
                            {
                                for (int j = 0; j < mlistType.size(); j++) {
                                    if (hqID == PbSTD.StringToInt(mlistType.get(j).key)) {
                                        String listeventId = mlistType.get(j).eventId;
                                        PbGlobalData.getInstance().onPbSDKItemClickWithEvent(listeventId, "");
                                        break;
                                    }
                                }
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                    popupWindow = null;
                                }
                                return;
                            }
                        }
                    }
                    // Reached for ids below 100, or whenever the global list-type list is null or
                    // empty.
                    setItemClick(position);
                }
            });

            viewHolder.line_item.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
            convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_15"));

            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
            View rl_item;
            ImageView iv_check;
            View line_item;
        }
    }

    /**
     * Switches to the page at the given position. It stores mPosition for the popup highlight,
     * retitles the header, discards the popup, then picks the drawer behavior by page id before
     * asking ipHQData to swap fragments.
     */
    public void setItemClick(final int position) {
        mPosition = position;
        setHeaderTitleStyle(ipHQData.getHQItems().get(position));
        // Setting popupWindow to null forces initPopWindow on the next title tap, which rebuilds
        // the labels and the highlight from current data.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        int hqid = getHQPage(position);
        switch (hqid) {
            case 10:
            case 11:
            case 15:
            case 18:
            case 21:
            case 23:
                // These ids keep the content-sliding listener on the left drawer. Ids 13, 14, 20,
                // 22 and 12 remove it, and other ids leave the current listener unchanged.
                mDrawerLayout.setDrawerListener(drawerListener);
                break;
            case 12:
                // The option page's left title opens the option screener (clickListener).
                tv_public_head_left.setVisibility(View.VISIBLE);
                updatePublicHeaderLeftTV("筛选");
                mDrawerLayout.setDrawerListener(null);
                break;
            case 13:
            case 14:
            case 20:
            case 22:
                mDrawerLayout.setDrawerListener(null);
                break;
            default:
                break;
        }
        if (getActivity() != null) {
            // Skipped when detached, since there is no fragment manager to switch with.
            ipHQData.switchHQFragment(getActivity().getSupportFragmentManager(), hqid, false);
        }
    }

    /**
     * Column weights out of total_weight 9. Each width multiplies before dividing, so fractions
     * are not lost until the final integer division.
     */
    public int total_weight = 9;
    public int big_font_mode_right_item_weight = 3;
    public int small_font_mode_right_item_weight = 2;
    public int head_name_weight = 2;
    public int head_font_switch_weight = 1;

    @Override
    public int getSwitchFontViewWidth(int totalWidth) {
        // Example: totalWidth 1080 gives 1080 * 1 / 9 = 120 px.
        return totalWidth * head_font_switch_weight / total_weight;
    }

    @Override
    public int getHeadWidth(int totalWidth) {
        // Example: totalWidth 1080 gives 1080 * 2 / 9 = 240 px.
        return totalWidth * head_name_weight / total_weight;
    }

    @Override
    public int getRightHeadItemsWidth(int totalWidth) {
        // Big-font or elder style uses weight 3, otherwise 2. Example: 1080 px gives 360 px or 240
        // px per right column.
        if (PbThemeManager.getInstance().isHQListBigFont() || PbThemeManager.getInstance().isElderStyle()) {
            return totalWidth * big_font_mode_right_item_weight / total_weight;
        }
        return totalWidth * small_font_mode_right_item_weight / total_weight;
    }

    @Override
    public void resetRightHeadItemsLayout(ArrayList<PbMyTitleSetting> userTitles, LinearLayout llayout) {
        if (llayout == null) {
            return;
        }
        // Each right column width comes from the full screen width, not from llayout's own width.
        int screenWidth = PbViewTools.getScreenSize(mActivity).widthPixels;
        int rightHeadItemWidth = getRightHeadItemsWidth(screenWidth);

        for (int i = 0; i < llayout.getChildCount(); i++) {
            View textview = llayout.getChildAt(i);
            // Only TextView children are resized; other child views keep their layout.
            if (textview instanceof TextView) {
                ViewGroup.LayoutParams params = textview.getLayoutParams();
                // The existing params object is changed in place and is not set again on the view.
                params.width = rightHeadItemWidth;


                TextView mTextView = (TextView) textview;
                mTextView.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
                // Right-aligned text with a fixed 20 px right padding and no other padding.
                int padding_right = 20;
                mTextView.setPadding(0,0,padding_right,0);

                // The dimension is read in pixels and truncated to int, and it is applied with
                // COMPLEX_UNIT_PX so no second density scaling happens.
                int newTextSize = (int) (PbThemeManager.getInstance().isElderStyle() ? getContext().getResources().getDimension(R.dimen.pb_hq_list_sec_title_elder_font) : getContext().getResources().getDimension(R.dimen.pb_hq_list_sec_title_normal_font));


                // An auto-scaling text view is given the new size as its starting size as well, so
                // its own scaling begins from it.
                if (textview instanceof PbAutoScaleTextView) {
                    ((PbAutoScaleTextView) textview).setInitTextSize(newTextSize);
                }

                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
                Drawable[] drawables = mTextView.getCompoundDrawables();
                mTextView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            }
        }
    }

    @Override
    public void onThemeChanged() {
        //主题变化时，对Item级别的主题变化处理
        PbViewTools.traversalViewTheme(mRootDrawerlayout);

        // The two-part title colors are re-applied after the traversal, since they use color ids
        // that differ from what the generic pass sets.
        if (mSelfStockAndHQ != 0 && mView != null) {
            PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_public_head_middle_name_zixuan, "c_21_11");
            PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_public_head_middle_name_wodehangqing, "c_21_9");
        }
    }

    /**
     * Both require mUIListener to be set, which happens in onResume or onHiddenChanged.
     */
    public void regHandler() {
        mUIListener.regHandler(mBaseHandler);
    }

    public void unRegHandler() {
        mUIListener.regHandler(null);
    }

    /**
     * Any showing dialog is cancelled and cleared first, so a fresh one is created. A dialog that
     * exists but is not showing is reused as it is.
     */
    protected void showProgress() {
        closeProgress();

        if (mProgress == null) {
            mProgress = new Dialog(mActivity, R.style.ProgressDialogStyle);
            mProgress.setContentView(R.layout.pb_list_loading);
            mProgress.setCancelable(true);
        }

        mProgress.show();
    }

    /**
     * Only a showing dialog is cancelled, dismissed and set to null. A hidden one is kept for
     * reuse by showProgress.
     */
    protected void closeProgress() {
        if (mProgress != null) {
            if (mProgress.isShowing()) {
                mProgress.cancel();
                mProgress.dismiss();
                mProgress = null;
            }
        }
    }

    /**
     * 返回当前Fragment的页面ID
     */
    public int getPageId() {
        // The id this fragment registers with PbUIManager.
        return mPagerId;
    }

    /**
     * Rows for the left drawer. The row matching mCurrentItem gets the highlight color, and every
     * other row the normal one.
     */
    public class PbListViewSlindingMenuAdapter extends BaseAdapter {
        private ArrayList<String> list;
        private Activity act;
        private String mListString;

        public PbListViewSlindingMenuAdapter(Activity act, ArrayList<String> list) {
            this.act = act;
            this.list = list;
        }

        @Override
        public int getCount() {
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            if (list == null) {
                return null;
            }
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                synchronized (this) {
                    viewHolder = new ViewHolder();

                    convertView = View.inflate(act, R.layout.pb_hq_slindingmenu_item, null);
                    viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    viewHolder.line_item = convertView.findViewById(R.id.line_item);
                    convertView.setTag(viewHolder);
                }
            } else {
//                利用已有的view
                viewHolder = (ViewHolder) convertView.getTag();
            }

            mListString = list.get(position);
            viewHolder.tv_name.setText(mListString);
            // A null or empty current item is reset to ALLINDEX on the outer fragment, so the
            // first entry is highlighted.
            if (null == mCurrentItem || mCurrentItem.isEmpty()) {
                mCurrentItem = ALLINDEX;
            }
            if (mListString.equals(mCurrentItem)) {
                viewHolder.tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
            } else {
                viewHolder.tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            }
            viewHolder.line_item.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_14"));
            convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_3"));

            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
            View line_item;
        }

    }


    /**
     * The contract menu window is created once and then reused with updateContract. The
     * self-change callbacks and the dismiss listener are attached only on creation, so the
     * dismissListener passed on later calls is not used.
     */
    public void processItemLongClickMenu(PbCodeInfo codeInfo, DialogInterface.OnDismissListener dismissListener) {
        //当菜单未初始化时，初始化PopWindow
        if (mContractMenuWindow == null) {
            mContractMenuWindow = new PbContractMenuWindow(mActivity, mPagerId, codeInfo);
            mContractMenuWindow.setOutsideTouchable(true);
            mContractMenuWindow.setOnSelfChangeListener(new PbOnSelfChangeListener() {
                @Override
                public void onSelfContractChange() {
                    refreshSelfContractChange();
                }

                @Override
                public void onSelfGroupChange() {
                    refreshSelfGroupChange();
                }
            });
            mContractMenuWindow.setOnQuickTradeDismissListener(dismissListener);
        } else {
            mContractMenuWindow.updateContract(codeInfo);
        }

        // Shown at the bottom of the fragment's root view.
        mContractMenuWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
    }

    /*标题栏的点击监听*/
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The quotes half of the two-part title and the single dropdown title both open the
            // page-switch popup under the title bar and dim the window to half alpha.
            if (id == R.id.tv_public_head_middle_name_wodehangqing) {
                if (popupWindow == null) {
                    initPopWindow();
                }
                popupWindow.showAsDropDown(incl_head_titlebar);
                setBackgroundAlpha(0.5f);
            } else if (id == R.id.tv_public_head_middle_name_zixuan) {
                if (getActivity() != null) {
                    // The self half of the two-part title switches to the self-list fragment
                    // through ipHQData.
                    ipHQData.switchSelfStockFragment(getActivity().getSupportFragmentManager());
                }
            } else if (id == R.id.tv_public_head_middle_name_withimg) {
                if (popupWindow == null) {
                    initPopWindow();
                }
                popupWindow.showAsDropDown(incl_head_titlebar);
                setBackgroundAlpha(0.5f);
            } else if (id == R.id.img_public_head_right_search) {
                Intent intent = new Intent();
                intent.setClass(mActivity, PbStockSearchActivity.class);
                startActivity(intent);
            } else if (id == R.id.tv_public_head_left) {
                // On the option page the left label runs UI command 801311 instead of using the
                // drawer.
                if (PbHQBaseFragment.this instanceof PbNewQiQuanFragment) {
                    Intent intent = new Intent();
                    PbUICommand uiCommand = new PbUICommand(801311, mActivity, intent, false);
                    PbUIManager.getInstance().execUICommand(uiCommand);
                } else
                    // 统一判断抽屉
                    if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        mDrawerLayout.closeDrawer(Gravity.LEFT);
                    } else {
                        // The menu is rebuilt from getHQTableItemMap just before the drawer opens,
                        // so it shows current keys.
                        slidingMenuChange();
                        mDrawerLayout.openDrawer(Gravity.LEFT);
                    }
            } else if (id == R.id.img_public_head_right_myhq_setting) {
                //1、右侧抽屉打开
                mRootDrawerlayout.openDrawer(GravityCompat.END);
                if(null != mMenuDrawer){
                    mMenuDrawer.onOpen();
                }
            } else if (id == R.id.img_public_head_left_back) {
                //关闭当前页面
                getActivity().finish();
            }
        }
    };

    /**
     * Last left offset mflContent was animated to. Each new animation starts from it, so
     * consecutive slides continue from the previous position.
     */
    private int x = 0;
    /**
     * 抽屉的监听
     */
    DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            // Content follows only the left menu, and only while the right drawer is closed. The
            // 100 ms animation with fillAfter leaves mflContent at the menu's right edge.
            if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {

                if (drawerView.getId() == R.id.lv_sliding_menu) {
                    TranslateAnimation anim = new TranslateAnimation(x, lv_sliding_menu.getRight(), 0, 0);
                    anim.setDuration(100);
                    anim.setFillAfter(true);
                    mflContent.startAnimation(anim);
                    x = lv_sliding_menu.getRight();
                }
            }
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            // The same move as during a slide but over 500 ms, ending at the menu's right edge
            // once the drawer is fully open.
            TranslateAnimation anim = new TranslateAnimation(x, lv_sliding_menu.getRight(), 0, 0);
            anim.setDuration(500);
            anim.setFillAfter(true);
            mflContent.startAnimation(anim);
            x = lv_sliding_menu.getRight();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            if (newState == 1) { // 1 为拖动状态
                // Starting to drag refreshes the menu. If only ALLINDEX remains, all drawers
                // close, so an empty menu cannot be pulled open.
                slidingMenuChange();
                if (mSlindingList.size() <= 1) {
                    mDrawerLayout.closeDrawers();
                }
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        PbLog.d(TAG, "onStart:" + getClass().getName());
        // The flag is set false in onStop when the app is no longer in the foreground. The next
        // onStart then runs one reconnect check and sets the flag back.
        if (!sIsForeground) {
            sIsForeground = true;
            PbLog.d("Foreground", "backgroud to foreground");
            PbHQConnectManager.getInstance().hqReconnectCheck();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        PbLog.d(TAG, "onStop:" + getClass().getName());
		// isForeground is checked after this fragment stops; while the app is still in the
		// foreground the flag stays true and no reconnect check follows.
		sIsForeground=PbActivityUtils.isForeground(getActivity().getApplicationContext());
    }

    /**
     * 是否在前台显示，在app处于后台，回到前台进行重连
     */
    private boolean sIsForeground = true;

    /**
     * Every row's horizontal scroller. They all follow the one being dragged.
     */
    protected List<PbCHScrollView> mHScrollViews = new ArrayList<PbCHScrollView>();

    @Override
    public void onHScrollChanged(int l, int t, int oldl, int oldt) {
        for (PbCHScrollView viewTemp : mHScrollViews) {
            if (mTouchView != viewTemp) {
                viewTemp.smoothScrollTo(l, t);
            }
        }
    }

    @Override
    public void setTouchedView(PbCHScrollView view) {
        mTouchView = view;
    }

    /**
     * 获取自身被滑动的rightview
     */
    @Override
    public PbCHScrollView getTouchView() {
        return mTouchView;
    }

    /**
     * 回到最初状态
     */
    @Override
    public void resetToPos() {
        // Scrolls every registered view back to its origin.
        for (PbCHScrollView viewTemp : mHScrollViews) {
            viewTemp.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void clearHScrollView() {
        // The null check also covers the list after a subclass sets it to null.
        if (mHScrollViews == null) {
            mHScrollViews = new ArrayList<PbCHScrollView>();
        }
        mHScrollViews.clear();
    }


    @Override
    public void addHScrollView(PbCHScrollView view) {
        if (mHScrollViews == null) {
            mHScrollViews = new ArrayList<PbCHScrollView>();
        }
        mHScrollViews.add(view);
        // A newly added row copies the first row's offset so rows created after a scroll line up.
        // The copy is posted to mBaseHandler and skipped when that handler is null or the offset
        // is 0.
        if (!mHScrollViews.isEmpty()) {
            int l = mHScrollViews.get(0).getScrollX();
            if (l != 0) {
                if (mBaseHandler != null) {
                    mBaseHandler.post(() -> view.scrollTo(l, 0));
                }
            }
        }
        // Always true, since the class implements PbOnHScrollListener, so every added view reports
        // its scrolls back to onHScrollChanged.
        if (this instanceof PbOnHScrollListener) {
            view.setHScrollListener((PbOnHScrollListener) this);
        }
        // The scroll-stop listener is attached only when a subclass implements the observer's
        // listener and the view is an observer scroll view.
        if (this instanceof PbObserverCHScrollView.ScrollViewListener && view instanceof PbObserverCHScrollView) {
            ((PbObserverCHScrollView) view).setOnScrollStopListner((PbObserverCHScrollView.ScrollViewListener) this);
        }
    }

    @Override
    public void addHViews(PbCHScrollView view) {
        addHScrollView(view);
    }

}
