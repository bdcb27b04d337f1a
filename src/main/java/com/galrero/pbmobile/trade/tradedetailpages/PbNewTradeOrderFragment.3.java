package com.galrero.pbmobile.trade.tradedetailpages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.PbTabLayout;
import com.galrero.pbmobile.customui.PbViewPager;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;
import com.galrero.pbmobile.settings.PbTradeBottomTagUtils;
import com.galrero.pbmobile.trade.PbGaidanWindow;
import com.galrero.pbmobile.trade.PbTradeAccountSwitchActivity;
import com.galrero.pbmobile.trade.adapter.PbQhContactNameSearchAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.adapters.PbTradeOrderPagerAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.TradeOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.FutureExpandingLayoutManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.qhgaijia.PbGaijiaRequestUtils;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbTradeOrderViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.utils.TradeDetailHandler;
import com.galrero.pbmobile.utils.PbSettingDataManager;
import com.galrero.pbmobile.utils.PbSingleToast;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbNewSearchManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import net.minidev.json.JSONObject;

// Trade order screen: search results, bottom tabs, price keyboard and refresh actions.
public class PbNewTradeOrderFragment extends PbTradeBaseFragment<PbTradeOrderViewHolder> implements PbOnThemeChangedListener, View.OnClickListener, IExpandingListLayout {

    private LinkedList<Object> viewList;

    public boolean isDirectBack() {
        return directBack;
    }

    private boolean directBack;
    private TradeOrderManager mTradeOrderMgr;
    private WeakReference<Context> activityWeakReference;
    private RotateAnimation animation;
    private FutureExpandingLayoutManager expandingContentDelagate;
    public int mViewDefaultSwitcherIndex = -1;
    private boolean mIsViewReady = false;
    private boolean mIsFirstOnResumed = false;
    private boolean mIsFromHQDetail;
    private boolean isHqDetailFlag = false;

    private PbGaijiaRequestUtils mGaiJiaUtils;

    private int mViewPagerSelectPosition = -1;
    private int mViewPagerSelectState = -1;

    private ArrayList<PbTradeBottomTagUtils.BottomTag> bottomTextList;

    private PbTradeOrderPagerAdapter pagerAdapter;

    private TabLayout.OnTabSelectedListener tabSelectorListener;

    private ViewPager.OnPageChangeListener pageChangeListener;

    private PbViewPager viewPager;

    private boolean bNeedDelayReqCanOpenNum = false;

    private PbQhContactNameSearchAdapter pbQhContactNameSearchAdapter;
    /*是否开始快期的搜索*/
    boolean bStartFastSearch = false;
    boolean float_tips = true;
    private PbAlertDialog mPbAlertDialog = null;
    private PbTradeOrderCodePriceKeyBoard mPriceKeyboad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
            // The current option is set before TradeOrderManager is built below.
            PbGlobalData.getInstance().setCurrentOption(tempCodeInfo);
            int pageId = args.getInt("PageId");

            // Chooses the initial bottom tab from PageId. Unlisted IDs leave the index at -1.
            switch (pageId) {
                case 802301:
                    // The default tab is the first configured bottom tag, when any tags exist.
                    ArrayList<PbTradeBottomTagUtils.BottomTag> temp = PbTradeBottomTagUtils.getTradeBottoms();
                    if (temp != null && temp.size() > 0) {
                        mViewDefaultSwitcherIndex = temp.get(0).tag;
                    }
                    // Only a nonzero market with a nonempty code counts as arriving with a
                    // contract. That path marks the fragment as opened from quote detail and arms
                    // the one-time popup.
                    if (tempCodeInfo.MarketID != 0 && !TextUtils.isEmpty(tempCodeInfo.ContractID)) {
                        if (PbSettingDataManager.isQhTradeTabAuto()) {
                            mViewDefaultSwitcherIndex = 6;
                        }
                        this.mIsFromHQDetail = true;
                        isHqDetailFlag = true;
                    }
                    // Falls back to index 0 when there are no bottom tags.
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
            // Without arguments the customer order parameters are empty strings. With arguments,
            // Bundle.getString returns null for any missing key.
            btnStates = "";
            volumeStates = "";
            priceStates = "";
        }
        PbNewSearchManager.getInstance().initSearchListAsync();
        mTradeOrderMgr = new TradeOrderManager(getOwner(), getReceiver(), getWorkerThread());
        mTradeOrderMgr.setHandler((TradeDetailHandler) mBaseHandler);
        mTradeOrderMgr.setCustomerOrderParam(btnStates, priceStates, volumeStates, mCustomerOrderChaoYi);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1340:
                if (resultCode == Activity.RESULT_OK) {
                    // Relies on the result Intent carrying search_result_item whenever the result
                    // is RESULT_OK.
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

        viewHolder.getContractName().setFocusable(true);
        viewHolder.getContractName().setFocusableInTouchMode(true);
        viewHolder.getContractName().requestFocus();
        viewHolder.addOnOptionChooseTextChangeListener(new OptionTextWatcher(viewHolder.getContractName()));
        viewHolder.getSearchResultList().setOnItemClickListener((arg0, arg1, position, arg3) -> {
            // Ignores clicks when the result list is empty. The high threshold stops the
            // AutoCompleteTextView dropdown from reopening for any name shorter than 100
            // characters.
            if (mTradeOrderMgr.mSearchResultList.size() > 0) {
                getViewHolder().getContractName().setThreshold(100);
                processSearchResult(mTradeOrderMgr.getSearchResult(position));
            }
        });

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

        // Order, price and amount buttons start disabled.
        viewHolder.setOrderBtnEnable(false);
        viewHolder.setPriceAddAndMinusBtnEnable(false);
        viewHolder.setAmountAddAndMinusBtnEnable(false);
        viewHolder.getTASTextBtn().setOnClickListener(this);
        viewHolder.initKMSLAmount();
        viewHolder.updateKMSLView(mTradeOrderMgr.mKMSL);
        viewHolder.setInitPriceAndVolume(mPriceKeyboad);
        viewHolder.setContractNameOnTouchListener(this, mActivity);

        mTradeOrderMgr.initSearchStockList(true);

        viewHolder.initZJConfigData();
        pbQhContactNameSearchAdapter = new PbQhContactNameSearchAdapter(mActivity, mTradeOrderMgr.mSearchResultList, mTradeOrderMgr.mSearchStockList, mBaseHandler);
        viewHolder.getSearchResultList().setAdapter(pbQhContactNameSearchAdapter);

        viewHolder.setupContractNameHeight();
        viewHolder.getIvBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before onBackPressed so back handling can read it through isDirectBack.
                directBack = true;
                getActivity().onBackPressed();
            }
        });

        viewHolder.getAccountNameContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PbTradeAccountSwitchActivity.class);
                intent.putExtra("IsFromHQDetail", mIsFromHQDetail);
                startActivity(intent);
            }
        });

        viewHolder.getIvMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.openDrawer();
            }
        });

        // One full turn about the icon's own centre, at constant speed.
        animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        animation.setDuration(320);//设置动画持续时间
        animation.setFillAfter(true);//在动画结束后，是否要维持动画结束状态

        viewHolder.getIvRefresh().setOnClickListener(new View.OnClickListener() {
            long preHint = 0;

            @Override
            public void onClick(View view) {
                // The animation starts before the throttle check, so a rejected tap still spins
                // the icon.
                viewHolder.getIvRefresh().startAnimation(animation);

                // 两次刷新间隔不足5秒时提示并忽略本次刷新
                if (preHint == 0) {
                    // uptimeMillis is monotonic, so changing the wall clock cannot shorten or
                    // extend the 5 s window.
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
                    // preHint is not updated on a rejected tap. The 5 s window counts from the
                    // last accepted refresh, e.g. accepted at 0 s, rejected at 3 s, accepted again
                    // at 5 s.
                    return;
                } else {
                    preHint = SystemClock.uptimeMillis();
                }
                selfUpdate();
                PbSingleToast.makeText(mActivity, "刷新请求已发送", Toast.LENGTH_LONG).show();
            }
        });

        viewHolder.getIvRefresh().setVisibility(View.VISIBLE);
        expandingContentDelagate = new FutureExpandingLayoutManager();
        expandingContentDelagate.init(root);
        // Marked ready only after the views and listeners above are in place.
        mIsViewReady = true;
        registerBottomReceiver();
        initViewPager();
        mIsFirstOnResumed = false;

        root.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                // Runs once: the flag is cleared after the first focus gain, so later focus
                // changes do not show the popup again.
                if (hasFocus && isHqDetailFlag) {
                    showTempPop();
                    isHqDetailFlag = false;
                }
            }
        });

        return root;
    }

    private void initViewPager() {
        PbLog.d("BottomView", "initViewPager init");
        viewPager = viewHolder.getViewPager();
        viewPager.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_4"));

        pagerAdapter = new PbTradeOrderPagerAdapter(this);

        bottomTextList = new ArrayList<>();
        final PbTabLayout tabLayout = viewHolder.getTabLayout();
        bottomTextList.addAll(viewHolder.getBottomTextList());
        viewList = new LinkedList<>();
        // One placeholder per tag, so pager position i always maps to bottomTextList index i.
        for (int i = 0; i < bottomTextList.size(); i++) {
            viewList.add(new Object());
        }
        pagerAdapter.setViewList(viewList);
        pagerAdapter.setTagList(bottomTextList);
        viewPager.setAdapter(pagerAdapter);
        if (viewList.size() > 0) {
            viewPager.setCurrentItem(0);
            // Keeps every bottom page alive instead of recreating it. For example, 5 tags give a
            // limit of 4. ViewPager raises a limit below 1 to 1.
            viewPager.setOffscreenPageLimit(viewList.size() - 1);
        }
        // Tabs are rebuilt from scratch, so running initViewPager again does not duplicate them.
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

        // Old listeners are cleared before adding new ones; otherwise each re-init would stack
        // another tab/page listener.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(tabSelectorListener);
        viewPager.clearOnPageChangeListeners();
        // 页面切换在滑动停止后才通知，滑动中选中的位置暂存到 mViewPagerSelectPosition
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                PbLog.d("BottomView", "联动：onPageSelected：position=" + position);
                mViewPagerSelectPosition = position;
                // Fires the page change right away only when no drag is in progress (state -1 or
                // idle). During a swipe the position waits in mViewPagerSelectPosition until the
                // scroll settles, so each swipe sends onPagerChange once, for the final page.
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
                // The state is stored before the idle check, so an onPageSelected that arrives
                // mid-drag sees a non-idle state and defers.
                mViewPagerSelectState = state;
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // A stored position of -1 means nothing is pending. The range check also drops
                    // a position that no longer fits bottomTextList.
                    if (mViewPagerSelectPosition >= 0 && mViewPagerSelectPosition < bottomTextList.size()) {
                        PbTradeBottomTagUtils.BottomTag tag = bottomTextList.get(mViewPagerSelectPosition);
                        onPagerChange(mViewPagerSelectPosition, tag.tag);
                        // Both fields go back to -1 after delivery, so a later idle callback with
                        // no new selection does nothing.
                        mViewPagerSelectPosition = -1;
                        mViewPagerSelectState = -1;
                    }
                }
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Keeps the tab strip in step with swipes. A tab tap moves the pager through
        // tabSelectorListener, so both directions stay linked.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    // 改单确认后撤掉原委托并记录新的委托价格与方式
    PbGaidanWindow.GaidunConfirmInterface gaidanConfirmListener = new PbGaidanWindow.GaidunConfirmInterface() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onConfirm(JSONObject jsonObject, String wtPrice, int wtPriceMode) {
            // Stops only when the connection check fails. With no manager the request still goes
            // ahead.
            if (mTradeOrderMgr != null && !mTradeOrderMgr.wtPrehandleTradeConnected()) {
                return;
            }
            // mGaiJiaUtils must already be assigned before a confirm arrives.
            mGaiJiaUtils.requestWTCD(jsonObject);
            mGaiJiaUtils.setJsonObject(jsonObject);
            mGaiJiaUtils.setWTPriceAndMode(wtPrice, wtPriceMode);
            if (pbGaidanWindow != null) {
                pbGaidanWindow.dismissWindow();
            }
        }
    };
    private PbGaidanWindow pbGaidanWindow;

    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String text = mTradeOrderMgr.getMCurrentKJBJContent(position);
            // The over-price button state is reset on every quick-price pick.
            setChaoYiBtn(-1);
            if (text.isEmpty()) {
                // An empty entry means the default quote mode from settings. That mode is used as
                // an index into sKjbjTypesSH, so it must stay within that array.
                mTradeOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_QH", 0);// 快捷交易的默认报价方式由设置决定
                mTradeOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_QH", false);
                mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
            } else {
                mTradeOrderMgr.setPriceEditContent(text, viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                // Only an explicit entry is remembered as mSJPrice.
                mTradeOrderMgr.mSJPrice = text;
            }

            // The keyboard's highlighted row is kept in step with the pick before the keyboard
            // closes.
            mPriceKeyboad.setSJListAdapterSelectIndex(position);
            viewHolder.updateOrderPriceBtn(false);
            mPriceKeyboad.dismiss();
        }
    };
}
