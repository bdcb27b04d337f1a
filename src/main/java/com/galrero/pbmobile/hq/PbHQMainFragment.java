/*
 * Hosts the market-quote tabs as child fragments inside one container and switches between them.
 * The constructor builds parallel lists of tab IDs and titles from the supported login markets.
 * onCreate then opens either a page requested in the arguments or a default child. Every switch
 * sets mHQCurrentPage (directly or through setHQPage), records a login type for that tab in
 * setGotoLoginTypeByHQPage, builds a fresh child in dealWithHQFragment and hands it to
 * turnToFragment. Hiding, showing and user-visibility changes of this fragment are passed on to
 * the current child as hide or show transactions.
 */
package com.galrero.pbmobile.hq;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbkit.config.system.PbFuturesOptionConfigBean;
import com.galrero.pbkit.config.system.PbIndexOptionConfigBean;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.hq.qiquan.PbNewQiQuanFragment;
import com.galrero.pbmobile.hq.slidingmenu.IPHQID;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.selfstock.PbSelfFragmentInHQ;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbLogintMarkets;

import java.util.ArrayList;

/**
 * Implements IPHQID so that each child, which receives this instance through setFragmentLoader,
 * can read the tab IDs and titles and ask for a tab or self-stock switch.
 */
public class PbHQMainFragment extends Fragment implements IPHQID {
    public static final String BUNDLE_PAGE_ID = "PageID";
    private final static String TAG = "PbHQMainFragment";
    /**
     * Tab ID of the selected page; 15 and any ID not handled in dealWithHQFragment produce the
     * "我的行情" child.
     */
    private int mHQCurrentPage = 0;
    private FragmentManager mFragmentMgr;
    /**
     * Child last added or replaced; it stays null until the first turnToFragment call, which makes
     * that call add the child instead of replacing one.
     */
    private Fragment mCurrentFragment;
    /**
     * Titles parallel to sHQIds: every add in initHQPage puts one entry in each list, so the title
     * at index i belongs to the ID at index i.
     */
    public ArrayList<String> sHQitems = new ArrayList<String>();
    /**
     * Stays null until initHQPage creates it, which the constructor does.
     */
    public ArrayList<Integer> sHQIds;

    /**
     * Only the value 2 is tested here, where it makes the self-stock page the default child;
     * otherwise the value is passed unchanged to every child built in dealWithHQFragment.
     */
    private int mHaveSelfStock = 0;
    private PbSelfFragmentInHQ mSelfStockFragment;
    /**
     * Once true, onCreate opens the page chosen by setHQPage instead of the default child;
     * gotoPageId sets it even before the fragment is added.
     */
    private boolean toHQFragment = false;

    /**
     * Must be called before onCreate to affect which default child is shown.
     */
    public void setSelfStockIntoHQ(int selfStockIntoHQ) {
        this.mHaveSelfStock = selfStockIntoHQ;
    }

    public PbHQMainFragment() {
        PbLog.d(TAG, "PbHQMainFragment: ");
        // The tab lists are filled at construction from global singletons, so setHQPage can
        // already check supported tabs when onCreate reads the arguments.
        initHQPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PbLog.d(TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_pb_hq_parent, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PbLog.d(TAG, "onCreate");

        Bundle bundle = getArguments();

        if (bundle != null)
        {
            // A page ID in the arguments goes through setHQPage; an unknown ID leaves the first
            // tab chosen by initHQPage.
            if (bundle.containsKey(BUNDLE_PAGE_ID))
            {
                int nPageID = bundle.getInt(BUNDLE_PAGE_ID);
                setHQPage(nPageID);
                toHQFragment = true;
            }
        }

        Fragment initFragment;
        if(toHQFragment)
        {
            initFragment = getChildFragment();
        }
        else
        {
            initFragment = initDefaultFragment();
        }
        // On a fresh instance mCurrentFragment is still null, so turnToFragment takes the add path
        // instead of replacing.
        turnToFragment(mCurrentFragment, initFragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * If the fragment is not added yet, only the page and flag are stored; onCreate later sees
     * toHQFragment true and opens that page even without arguments.
     */
    public void gotoPageId(int pageId)
    {
        setHQPage(pageId);
        toHQFragment = true;
        if(isAdded())
        {
            Fragment fragment = getChildFragment();
            turnToFragment(mCurrentFragment, fragment, null);
            PbLog.d(TAG,"gotoPageId:"+pageId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to these two child types; for any other child, or none, the base class
        // handles them.
        if (mCurrentFragment != null &&
                (mCurrentFragment instanceof PbWoDeHangQingFragment
                        || mCurrentFragment instanceof PbQiHuoFragment))
        {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The change is computed before the super call because the super call overwrites the
        // stored hint.
        boolean change = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        PbLog.d(TAG, "setUserVisibleHint: change=" +change);

        // Before resume nothing is done here; onResume shows the child then if the hint is set.
        if (isResumed() && change) {
            PbLog.d(TAG, "setUserVisibleHint: resumed true && change true");
            if (getUserVisibleHint()) {
                onVisible();
            } else {
                onInvisible();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            PbLog.d(TAG, "onHiddenChanged: hidden true");
            onInvisible();
        } else {
            PbLog.d(TAG, "onHiddenChanged: hidden false");
            onVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PbLog.d(TAG, "onResume: ");
        // Shows the child only when the page is both user-visible and not hidden by a transaction.
        if (getUserVisibleHint() && !isHidden()) {
            onVisible();
        }
    }

    private void onInvisible() {
        PbLog.d(TAG, "onInvisible: ");
        hideChildFragment(true, mCurrentFragment);
    }

    private void onVisible() {
        PbLog.d(TAG, "onVisible: ");
        hideChildFragment(false, mCurrentFragment);
    }

    @Override
    public int getCurrentHQID() {
        return this.mHQCurrentPage;
    }

    @Override
    public final ArrayList<String> getHQItems() {
        return sHQitems;
    }

    @Override
    public final ArrayList<Integer> getHQIDs() {
        return sHQIds;
    }

    @Override
    public void switchHQFragment(FragmentManager fragmentMgr, int page, boolean isAll) {
        // A request for the page already selected does nothing unless isAll is set; the login type
        // is set again in every case.
        if (isAll || mHQCurrentPage != page) {
            mHQCurrentPage = page;
            Fragment toFragment = getChildFragment();
            turnToFragment(mCurrentFragment, toFragment, null);
        }

        setGotoLoginTypeByHQPage();
    }

    @Override
    public void switchSelfStockFragment(FragmentManager fragmentMgr) {
        // A new self-stock page is built on each call.
        mSelfStockFragment = new PbSelfFragmentInHQ();
        String title = "我的行情";
        try {
            // Looks up the position of the current ID in sHQIds and reads the title at that index,
            // e.g. IDs [15, 10] with current 10 gives index 1 and sHQitems[1]. An absent ID gives
            // -1, get throws, and the default title is kept.
            title = getHQItems().get(getHQIDs().indexOf(getCurrentHQID()));
        } catch (Exception e) {

        }
        mSelfStockFragment.setFragmentLoader(this);
        mSelfStockFragment.setSelfStockIntoHQ(true, title);
        turnToFragment(mCurrentFragment, mSelfStockFragment, null);
    }

    private Fragment initDefaultFragment() {
        Fragment initFragment;
        // With the value 2 the self-stock page is shown first; it gets its title the same way as
        // in switchSelfStockFragment.
        if (mHaveSelfStock == 2) {
            mSelfStockFragment = new PbSelfFragmentInHQ();
            String title = "我的行情";
            try {
                title = getHQItems().get(getHQIDs().indexOf(getCurrentHQID()));
            } catch (Exception e) {

            }
            mSelfStockFragment.setFragmentLoader(this);
            mSelfStockFragment.setSelfStockIntoHQ(true, title);
            initFragment = mSelfStockFragment;
        } else {
            initFragment = getChildFragment();
        }
        return initFragment;
    }

    /**
     * The login type is recorded before the child is built, so it always matches the tab being
     * opened.
     */
    protected Fragment getChildFragment() {

        setGotoLoginTypeByHQPage();
        return dealWithHQFragment();
    }

    private boolean isHQPagerSupport(int id)
    {
        // With a null or empty ID list no tab counts as supported, so every checked branch in
        // setHQPage falls back to 15.
        if (sHQIds == null || sHQIds.size() <= 0)
        {
            return  false;
        }
        return sHQIds.contains(id);
    }

    /**
     * 根据页面ID设置当前要打开的行情页，不支持的页面回到我的行情
     *
     * @param pageId
     */
    private void setHQPage(int pageId) {
        // Maps external page IDs to tab IDs. The first group always gives 11 without checking
        // support. The other groups give their tab only if it is in sHQIds, otherwise 15. For
        // example, 801310 with IDs [15, 10, 11] finds no 12 and yields 15. The default case leaves
        // mHQCurrentPage unchanged.
        switch (pageId) {
            case 801000:
            case 801301:
            case 801302:
            case 801303:
            case 801304:
            case 801305:
            case 801308:
            case 801309:
            {
                mHQCurrentPage = 11;
            }
            break;
            case 801100:
            case 801101:
            case 801102:
            case 801111:
            case 801112:
            case 801113:
            {
                if (isHQPagerSupport(10)) {
                    mHQCurrentPage = 10;
                } else {
                    mHQCurrentPage = 15;
                }
            }
            break;
            case 801200:
            case 801310:
            case 801320:
            {
                if (isHQPagerSupport(12)) {
                    mHQCurrentPage = 12;
                } else {
                    mHQCurrentPage = 15;
                }
            }
            break;
            case 801400:
            {
                if (isHQPagerSupport(13)) {
                    mHQCurrentPage = 13;
                } else {
                    mHQCurrentPage = 15;
                }
            }
            break;
            case 801500:
            {
                if (isHQPagerSupport(14)) {
                    mHQCurrentPage = 14;
                } else {
                    mHQCurrentPage = 15;
                }
            }
            break;
            case 801700:
            {
                if (isHQPagerSupport(18)) {
                    mHQCurrentPage = 18;
                } else {
                    mHQCurrentPage = 15;
                }
            }
            break;
            case 801705:
            {
                if (isHQPagerSupport(23)) {
                    mHQCurrentPage = 23;
                } else {
                    mHQCurrentPage = 15;
                }
            }
            break;
            case 801800:
            {
                if (isHQPagerSupport(21)) {
                    mHQCurrentPage = 21;
                } else {
                    mHQCurrentPage = 15;
                }
            }
            break;
            default:
                break;
        }
        PbLog.d(TAG, "setHQPage: pageId: " + pageId + " current Page:" + mHQCurrentPage);
    }

    public void setGotoLoginTypeByHQPage() {
        // Only tabs 10, 11, 13, 14, 18, 20, 22 and 23 set a type; for other tabs (such as 12, 15
        // and 21) the value already held by PbJYDataManager stays.
        switch (mHQCurrentPage) {
            case 10: {
                PbJYDataManager.getInstance().setGotoLoginType("0");
            }
            break;
            case 11:
            case 20:
            case 22: {
                PbJYDataManager.getInstance().setGotoLoginType("8");
            }
            break;
            case 13: {
                PbJYDataManager.getInstance().setGotoLoginType("10");
            }
            break;
            case 14: {
                PbJYDataManager.getInstance().setGotoLoginType("7");
            }
            break;
            case 18:
            case 23: {
                PbJYDataManager.getInstance().setGotoLoginType("9");
            }
            break;
            default:
                break;
        }
    }

    private PbHQBaseFragment dealWithHQFragment() {

        PbHQBaseFragment fragment;
        // A new child instance is created on every call.
        switch (mHQCurrentPage) {
            //贵金属
            case 14: {
                fragment = new PbGuiJinShuFragment();
            }
            break;
            //现货
            case 13: {
                fragment = new PbXianHuoFragment();
                break;
            }
            case 10: {
                fragment = new PbGuPiaoFragment();
                break;

            }
            //期货
            case 11: {
                fragment = new PbQiHuoFragment();
                break;

            }
            //期权
            case 12: {
                fragment = new PbNewQiQuanFragment();
                break;
            }
            //外盘
            case 18: {
                fragment = new PbWaiPanFragment();
                break;
            }
            //外盘延时
            case 23: {

                fragment = new PbWaiPanDelayFragment();
                break;
            }
            //银行
            case 21: {
                fragment = new PbBankFragment();
                break;
            }
            //我的行情
            default:
                fragment = new PbWoDeHangQingFragment();
                break;
        }
        PbLog.d(TAG, "dealWithHQFragment: " + fragment.getClass().getName());
        // The child receives this fragment as its loader and the raw self-stock setting.
        fragment.setFragmentLoader(this);
        fragment.setSelfStockIntoHQ(mHaveSelfStock);
        return fragment;
    }

    /**
     * 根据支持的登录市场设置行情页ID及标题
     */
    private void initHQPage() {
        ArrayList<PbLogintMarkets> marketsArrayList = PbGlobalData.getInstance().getSupportLoginType();
        // Lists are cleared rather than replaced, so references handed out by getHQItems and
        // getHQIDs stay valid.
        if (sHQIds == null) {
            sHQIds = new ArrayList<Integer>();
        } else {
            sHQIds.clear();
        }
        if (sHQitems == null) {
            sHQitems = new ArrayList<String>();
        } else {
            sHQitems.clear();
        }
        boolean qiquanExit = false;
        // The "我的行情" tab (15) is put first only when no SDK type is set; otherwise the first
        // market tab leads.
        if (TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())) {
            sHQIds.add(0, 15);
            sHQitems.add(0, "我的行情");
        }
        for (int i = 0; i < marketsArrayList.size(); i++) {
            //支持A股
            int currentPage = -1;
            PbLogintMarkets pLoginMarket = marketsArrayList.get(i);
            // Types 0 and 5 share tab 10, and the contains check adds it only once.
            if (pLoginMarket.getSupportHQType().equalsIgnoreCase("0") || pLoginMarket.getSupportHQType().equalsIgnoreCase("5")) {
                currentPage = 10;
                if (sHQIds.contains(10)) {
                    continue;
                }
                sHQIds.add(10);
                sHQitems.add("股票");
            } else if (pLoginMarket.getSupportHQType().equalsIgnoreCase("6")) {
                // qiquanExit is shared with the futures branch below, so tab 12 is added at most
                // once, whichever market comes first.
                if (!qiquanExit) {
                    currentPage = 12;
                    sHQIds.add(12);
                    sHQitems.add("股票期权");
                    qiquanExit = true;
                }
            } else if (pLoginMarket.getSupportHQType().equalsIgnoreCase("10")) {
                currentPage = 13;
                sHQIds.add(13);
                sHQitems.add("现货");
            } else if (pLoginMarket.getSupportHQType().equalsIgnoreCase("8")) {
                currentPage = 11;
                sHQIds.add(11);
                sHQitems.add(PbGlobalData.getInstance().getHQTitle("8", false));
            } else if (pLoginMarket.getSupportHQType().equalsIgnoreCase("9")) {
                // An empty setting, "1" or any unknown value gives the tab 23 title variant; "2"
                // gives 18; "3" adds 18 and then 23, keeping the two lists parallel.
                String market = pLoginMarket.getHqWaiPanSupport();
                if (TextUtils.isEmpty(market)) {
                    currentPage = 23;
                    sHQIds.add(23);
                    sHQitems.add(PbGlobalData.getInstance().getHQTitle("9", true));
                } else {
                    if (market.equalsIgnoreCase("1")) {
                        currentPage = 23;
                        sHQIds.add(23);
                        sHQitems.add(PbGlobalData.getInstance().getHQTitle("9", true));
                    } else if (market.equalsIgnoreCase("2")) {   // 支持外盘
                        currentPage = 18;
                        sHQIds.add(18);
                        sHQitems.add(PbGlobalData.getInstance().getHQTitle("9", false));
                    } else if (market.equalsIgnoreCase("3")) {
                        currentPage = 23;
                        sHQIds.add(18);
                        sHQitems.add(PbGlobalData.getInstance().getHQTitle("9", false));
                        sHQIds.add(23);
                        sHQitems.add(PbGlobalData.getInstance().getHQTitle("9", true));
                    } else {
                        currentPage = 23;
                        sHQIds.add(23);
                        sHQitems.add(PbGlobalData.getInstance().getHQTitle("9", true));
                    }
                }
            } else if (pLoginMarket.getSupportHQType().equalsIgnoreCase("10")) {
                currentPage = 13;
                sHQIds.add(13);
                sHQitems.add("现货");
            } else if (pLoginMarket.getSupportHQType().equalsIgnoreCase("7")) {
                currentPage = 14;
                sHQIds.add(14);
                sHQitems.add("外汇贵金属");
            } else if (pLoginMarket.getSupportHQType().equalsIgnoreCase("X")) {
                currentPage = 21;
                sHQIds.add(21);
                sHQitems.add("全部行情");
            }

            // After a futures tab, an options tab 12 is appended if index-option or futures-option
            // markets are configured, unless a 12 tab already exists.
            if (currentPage > 0 && currentPage == 11) {
                //有期货时，若配置了指数期权或期货期权市场，添加期权页
                ArrayList<String> indexMarketList = PbIndexOptionConfigBean.getInstance().getMarketList();

                if (indexMarketList != null && indexMarketList.size() > 0 && !qiquanExit) {
                    sHQitems.add("期权");
                    sHQIds.add(12);
                    qiquanExit = true;
                }

                ArrayList<String> futuresMarketList = PbFuturesOptionConfigBean.getInstance().getMarketList();
                if (futuresMarketList != null && futuresMarketList.size() > 0 && !qiquanExit) {
                    sHQitems.add("期权");
                    sHQIds.add(12);
                    qiquanExit = true;
                }
            }

            // The selected page becomes the first listed tab, e.g. 15 when no SDK type is set, or
            // the first market tab otherwise.
            if (!sHQIds.isEmpty()) {
                mHQCurrentPage = sHQIds.get(0);
            }

        }

        PbLog.d(TAG, "initHQPage: current Page:" + mHQCurrentPage);
    }

    /**
     * Puts the child into the content container: it is added when nothing is shown yet, and it
     * replaces the current child otherwise.
     */
    private void turnToFragment(Fragment from, Fragment to, Bundle bundle) {
        if (from == null) {
            addChildFragment(R.id.flayout_content_hq, to);
            return;
        }
        if (mFragmentMgr == null) {
            mFragmentMgr = getChildFragmentManager();
        }

        String fromTag = from.getClass().getName();
        String toTag = to.getClass().getName();
        PbLog.d(TAG, "fromTag：" + fromTag);
        PbLog.d(TAG, "toTag：  " + toTag);
        // A target of the same class as the current child is ignored, so rebuilding the same tab
        // keeps the existing instance.
        if (fromTag.equalsIgnoreCase(toTag)) {
            return;
        }
        if (bundle != null && !bundle.isEmpty()) {
            to.getArguments().putAll(bundle);
        }
        FragmentTransaction ft = mFragmentMgr.beginTransaction();
        try {
            // Flushes transactions still queued on the child manager before this replace is built;
            // a failure there is swallowed.
            mFragmentMgr.executePendingTransactions();
        } catch (Exception e) {

        }
        ft.replace(R.id.flayout_content_hq, to);
        // mCurrentFragment is updated before commit so later calls in the same pass see the new
        // child.
        mCurrentFragment = to;
        // Commits even after the state has been saved, so a switch that arrives late is not
        // rejected.
        ft.commitAllowingStateLoss();
        PbLog.d(TAG, "turnToFragment: commit");
    }

    /**
     * Shows the child if it is already attached; otherwise it adds it with its class name as tag.
     */
    private void addChildFragment(int container, Fragment to) {
        if (mFragmentMgr == null) {
            mFragmentMgr = getChildFragmentManager();
        }

        String toTag = to.getClass().getName();
        FragmentTransaction ft = mFragmentMgr.beginTransaction();
        if (to.isAdded()) {
            ft.show(to);
        } else {
            ft.add(container, to, toTag);
        }
        mCurrentFragment = to;
        ft.commitAllowingStateLoss();
    }

    /**
     * Hides the given child, or shows it only if it is attached, without touching any other child.
     */
    private void hideChildFragment(boolean isHidden, Fragment show) {
        if (mFragmentMgr == null) {
            mFragmentMgr = getChildFragmentManager();
        }

        FragmentTransaction ft = mFragmentMgr.beginTransaction();
        if (isHidden) {
            ft.hide(show);
        } else {
            if (show.isAdded()) {
                ft.show(show);
            }
        }
        ft.commitAllowingStateLoss();
    }

}
