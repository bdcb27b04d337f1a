/*
 * Builds the list of quote page IDs and their titles from the globally supported login markets,
 * then creates and swaps the Fragment for the current page inside a container view supplied by the
 * caller. The constructor fills sHQIds and sHQitems through initHQPage. mHQCurrentPage is the
 * shared state: setHQPage, setCurrentHQID and the get and switch methods write it, and
 * dealWithHQFragment and setGotoLoginTypeByHQPage read it. Each build makes a new fragment
 * instance and hands it this loader, and the login type is then set to match the page. On-screen
 * swaps go through turnToFragment, and fragmentSwitcher is told about the new fragment.
 */
package com.galrero.pbmobile.hq;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbkit.config.system.PbFuturesOptionConfigBean;
import com.galrero.pbkit.config.system.PbIndexOptionConfigBean;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.pbmobile.hq.qiquan.PbNewQiQuanFragment;
import com.galrero.pbmobile.hq.slidingmenu.IPHQID;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.selfstock.PbHQSelfStockFragment;
import com.galrero.pbmobile.selfstock.PbSelfFragmentInHQ;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbLogintMarkets;

import java.util.ArrayList;

public class PbHQFragmentLoader implements IPHQID
{
    private static final String TAG = "PbHQFragmentLoader";
    /**
     * Current page ID. After a non-empty market list, initHQPage leaves it at the first ID in
     * sHQIds. If there are no markets it stays 0, which dealWithHQFragment builds as its default
     * page.
     */
    private int mHQCurrentPage = 0;
    /**
     * Parallel lists: sHQitems at index i is the title for sHQIds at index i. Every place that
     * adds to one list also adds to the other, so they stay in step.
     */
    public ArrayList<String> sHQitems = new ArrayList();
    public ArrayList<Integer> sHQIds;
    /**
     * Only turnToFragment updates this after a real transaction. The get methods set it directly
     * without attaching anything.
     */
    Fragment mCurrentFragment = null;
    /**
     * Container view ID for added fragments. A value of -1 makes turnToFragment show a toast and
     * do nothing.
     */
    int layoutId;
    private PbSelfFragmentInHQ mSelfStockFragment;
    SwitchHQFragment fragmentSwitcher;
    /**
     * A value of 2 makes getSelfOrHQFragment return the self-stock list. The value is also passed
     * to every fragment that dealWithHQFragment creates.
     */
    int mHaveSelfStock;

    public interface SwitchHQFragment
    {
        void updateHQFragment(Fragment newFragment);
    }

    public PbHQFragmentLoader(int layoutId, SwitchHQFragment fragmentSwitcher, int haveSelfStcok)
    {
        this.layoutId = layoutId;
        this.fragmentSwitcher = fragmentSwitcher;
        mHaveSelfStock = haveSelfStcok;
        // Runs here so the lists and the starting page are ready before any getter or switch call.
        initHQPage();
    }

    @Override
    public final ArrayList<String> getHQItems()
    {
        return sHQitems;
    }


    @Override
    public final ArrayList<Integer> getHQIDs()
    {
        return sHQIds;
    }

    @Override
    public int getCurrentHQID()
    {
        return mHQCurrentPage;
    }

    public void setCurrentHQID(int HQID)
    {
        mHQCurrentPage = HQID;
    }
    /**
     * 获取选择的市场
     */
    public Fragment getHQFragment()
    {
        // Builds a fresh fragment for the current page without any transaction, so the caller must
        // attach it.
        mCurrentFragment = dealWithHQFragment();
        setGotoLoginTypeByHQPage();
        return mCurrentFragment;
    }

    /**
     * 获取选择的市场界面或自选界面
     */
    public Fragment getSelfOrHQFragment()
    {
        if (mHaveSelfStock == 2)
        {
            //需要显示自选列表界面
            mSelfStockFragment = new PbSelfFragmentInHQ();
            String title = "我的行情";
            try
            {
                // indexOf turns the current ID into a position in the title list; for example, ID
                // 12 at index 2 gives sHQitems.get(2). An ID that is not in the list gives -1, get
                // then throws, and the catch keeps the default title.
                title = getHQItems().get(getHQIDs().indexOf(getCurrentHQID()));
            } catch (Exception e)
            {

            }
            mSelfStockFragment.setFragmentLoader(this);
            mSelfStockFragment.setSelfStockIntoHQ(true, title);
            mCurrentFragment = mSelfStockFragment;
        } else
        {
            // Any earlier page choice is overwritten with page 12.
            mHQCurrentPage = 12;
            mCurrentFragment = dealWithHQFragment();
            setGotoLoginTypeByHQPage();
        }
        return mCurrentFragment;
    }

    public Fragment getSelfOrHQFragment(int currentId)
    {
        // A negative ID falls back to the choice driven by mHaveSelfStock. Otherwise the given ID
        // becomes the current page.
        if (currentId < 0)
        {
            return getSelfOrHQFragment();
        } else
        {
            mHQCurrentPage = currentId;
            mCurrentFragment = dealWithHQFragment();
            setGotoLoginTypeByHQPage();
        }

        return mCurrentFragment;
    }


    @Override
    public void switchHQFragment(FragmentManager fm, int id, boolean isReload)
    {
        // The fragment is rebuilt only on reload or when the page changes. The login type below is
        // set in every case.
        if (isReload || mHQCurrentPage != id)
        {
            mHQCurrentPage = id;
            PbHQBaseFragment fragment = dealWithHQFragment();
            // This is computed before turnToFragment, which replaces mCurrentFragment. When the
            // class is the same, turnToFragment returns without a transaction, so the old instance
            // stays on screen and no callback fires.
            boolean sameClass = mCurrentFragment != null && mCurrentFragment.getClass() == fragment.getClass();
            turnToFragment(fm, mCurrentFragment, fragment, null);
            if (fragmentSwitcher != null && !sameClass)
            {
                fragmentSwitcher.updateHQFragment(fragment);
            }
        }
        setGotoLoginTypeByHQPage();
    }

    @Override
    public void switchSelfStockFragment(FragmentManager fm)
    {
        // One self-stock fragment is reused across calls. The callback fires even when
        // turnToFragment returned early.
        if (mSelfStockFragment == null)
        {
            mSelfStockFragment = new PbSelfFragmentInHQ();
        }

        String title = "我的行情";
        try
        {
            title = getHQItems().get(getHQIDs().indexOf(getCurrentHQID()));
        } catch (Exception e)
        {

        }
        mSelfStockFragment.setFragmentLoader(this);
        mSelfStockFragment.setSelfStockIntoHQ(true, title);
        turnToFragment(fm, mCurrentFragment, mSelfStockFragment, null);
        if (fragmentSwitcher != null)
        {
            fragmentSwitcher.updateHQFragment(mSelfStockFragment);
        }
    }

    public void setHQPage(int hqId)
    {
        // Maps an external market code to a page ID. Codes that match no case leave the page
        // unchanged. Every target except 11 is checked against sHQIds and falls back to 15 when
        // absent; for example, 801400 with 13 missing gives page 15.
        switch (hqId)
        {
            case 801000:
            case 801301:
            case 801302:
            case 801303:
            case 801304:
            case 801305:
            case 801308:
            case 801309:
                mHQCurrentPage = 11;
                break;
            case 801100:
            case 801101:
            case 801102:
            case 801111:
            case 801112:
            case 801113:
                if(isHQPagerSupport(10)){
                    mHQCurrentPage = 10;
                }else{
                    mHQCurrentPage = 15;
                }
                break;
            case 801200:
                if(isHQPagerSupport(12)){
                    mHQCurrentPage = 12;
                }else{
                    mHQCurrentPage = 15;
                }
                break;

            case 801310:
            case 801320:
                if(isHQPagerSupport(12)){
                    mHQCurrentPage = 12;
                }else{
                    mHQCurrentPage = 15;
                }
                break;
            case 801400:
                if(isHQPagerSupport(13)){
                    mHQCurrentPage = 13;
                }else{
                    mHQCurrentPage = 15;
                }
                break;
            case 801500:
                if(isHQPagerSupport(14)){
                    mHQCurrentPage = 14;
                }else{
                    mHQCurrentPage = 15;
                }
                break;
            case 801700:
                if(isHQPagerSupport(18)){
                    mHQCurrentPage = 18;
                }else{
                    mHQCurrentPage = 15;
                }
                break;
            case 801705:
                if(isHQPagerSupport(23)){
                    mHQCurrentPage = 23;
                }else{
                    mHQCurrentPage = 15;
                }
                break;
            case 801800:
                if(isHQPagerSupport(21)){
                    mHQCurrentPage = 21;
                }else{
                    mHQCurrentPage = 15;
                }
                break;
        }
    }

    /**
     * Does nothing when from or fm is null, when layoutId is -1, or when both fragments have the
     * same class name.
     */
    private void turnToFragment(FragmentManager fm, Fragment from, Fragment to, Bundle args)
    {

        if (from == null)
        {
            return;
        }

        if (fm == null)
        {
            return;
        }
        if (layoutId == -1)
        {
            PbLog.d(TAG, "turnToFragment： missing container resource id");
            PbToastUtils.showToast("确少包含Fragment容器的资源ID");
            return;
        }

        String fromTag = from.getClass().getName();
        String toTag = to.getClass().getName();
        PbLog.d(TAG, "fromTag：" + fromTag);
        PbLog.d(TAG, "toTag：  " + toTag);

        if (fromTag.equalsIgnoreCase(toTag))
        {
            return;
        }

        if (args != null && (!args.isEmpty()))
        {
            to.getArguments().putAll(args);
        }

        FragmentTransaction transaction = fm.beginTransaction();

        try
        {
            // 执行挂起的事务，异常忽略
            fm.executePendingTransactions();
        } catch (Exception e)
        {
        }

        if (!to.isAdded())
        { // 先判断是否被add过
            // Fragments are tagged by class name. A leftover fragment under the same tag is
            // removed in this same transaction, so the tag then points only at the new instance.
            Fragment existFg = fm.findFragmentByTag(toTag);
            if (existFg != null)
            {
                transaction.remove(existFg);
            }
            transaction.hide(from).add(layoutId, to, toTag); // 隐藏当前的fragment，add下一个到Activity中
        } else
        {
            transaction.hide(from).show(to); // 隐藏当前的fragment，显示下一个
        }

        // Recorded before the commit. commitAllowingStateLoss lets the swap go through even after
        // the host has saved its state, at the cost of the swap possibly being lost when that
        // state is restored.
        mCurrentFragment = to;
        transaction.commitAllowingStateLoss();
    }

    private boolean isHQPagerSupport(int hqPageId){
        // A null or empty list counts as unsupported, so setHQPage then picks page 15.
        if(sHQIds == null||sHQIds.size()<=0){
            return false;
        }

        return sHQIds.contains(hqPageId);

    }

    public void setGotoLoginTypeByHQPage()
    {
        // Pages 11, 20 and 22 share type "8", and pages 18 and 23 share type "9". Any other page,
        // such as 12, 15, 21 or 24, leaves the stored login type as it was.
        switch (mHQCurrentPage)
        {
            case 10:
                PbJYDataManager.getInstance().setGotoLoginType("0");
                break;
            case 11:
                PbJYDataManager.getInstance().setGotoLoginType("8");
                break;
            case 20:
                PbJYDataManager.getInstance().setGotoLoginType("8");
                break;
            case 22:
                PbJYDataManager.getInstance().setGotoLoginType("8");
                break;
            case 13:
                PbJYDataManager.getInstance().setGotoLoginType("10");
                break;
            case 14:
                PbJYDataManager.getInstance().setGotoLoginType("7");
                break;
            case 18:
                PbJYDataManager.getInstance().setGotoLoginType("9");
                break;

            case 23:
                PbJYDataManager.getInstance().setGotoLoginType("9");
                break;
        }
    }

    /**
     * 根据当前页面ID创建对应的Fragment。
     */
    private PbHQBaseFragment dealWithHQFragment()
    {
        PbHQBaseFragment fragment = null;
        switch (mHQCurrentPage)
        {
            case 11:
                fragment = new PbQiHuoFragment();
                break;
            case 12:
                fragment = new PbNewQiQuanFragment();
                break;
            case 10:
                fragment = new PbGuPiaoFragment();
                break;
            case 13:
                fragment = new PbXianHuoFragment();
                break;
            case 14:
                fragment = new PbGuiJinShuFragment();
                break;
            case 18:
                fragment = new PbWaiPanFragment();
                break;
            case 21:
                fragment = new PbBankFragment();
                break;

            case 23:
                fragment = new PbWaiPanDelayFragment();
                break;

            case 24:
                fragment = new PbHQSelfStockFragment();
                break;

            // Covers page 15 and any unknown ID, such as 0 or 20.
            default:
                fragment = new PbWoDeHangQingFragment();
                break;

        }
        PbLog.d(TAG, "dealWithHQFragment. create fragment:" + fragment);


        // The fragment gets this loader before it is returned, so it can call back into these
        // switch methods.
        fragment.setFragmentLoader(this);
        fragment.setSelfStockIntoHQ(mHaveSelfStock);

        return fragment;
    }

    /**
     * 根据支持的登录市场生成行情页面ID和标题列表
     */
    private void initHQPage()
    {
        ArrayList<PbLogintMarkets> logintMarkets = PbGlobalData.getInstance().getSupportLoginType();

        // The existing lists are cleared rather than replaced, so lists already returned by
        // getHQItems and getHQIDs see the new contents.
        if (sHQIds == null)
        {
            sHQIds = new ArrayList();
        } else
        {
            sHQIds.clear();
        }

        if (sHQitems == null)
        {
            sHQitems = new ArrayList();
        } else
        {
            sHQitems.clear();
        }

        // When the SDK type is empty, page 15 is put first.
        if (TextUtils.isEmpty(PbSdkData.getInstance().getSdkType()))
        {
            sHQIds.add(0, 15);
            sHQitems.add(0, "我的行情");
        }


        // Ensures page 12 is added at most once, whether it comes from market type "6" or from the
        // options check after a futures market.
        boolean isCanAddQiQuan = true;

        for (int i = 0; i < logintMarkets.size(); i++)
        {
            PbLogintMarkets logintMarket = logintMarkets.get(i);
            int currentHQID = -1;
            if (logintMarket.getSupportHQType().equalsIgnoreCase("0") || logintMarket.getSupportHQType().equalsIgnoreCase("5"))
            {//沪深
                // Types "0" and "5" both map to page 10, and it is added only once.
                if (sHQIds.contains(10)) {
                    continue;
                }
                sHQIds.add(10);
                sHQitems.add("股票");
                currentHQID=10;
            } else if (logintMarket.getSupportHQType().equalsIgnoreCase("6"))
            {//6；期权
                if (isCanAddQiQuan)
                {
                    sHQIds.add(12);
                    sHQitems.add("股票期权");
                    isCanAddQiQuan = false;
                    currentHQID=12;
                }

            } else if (logintMarket.getSupportHQType().equalsIgnoreCase("10"))
            {//10:现货;

                sHQIds.add(13);
                sHQitems.add("现货");
                currentHQID=13;
            } else if (logintMarket.getSupportHQType().equalsIgnoreCase("8"))
            {//8：期货

                sHQIds.add(11);
                sHQitems.add(PbGlobalData.getInstance().getHQTitle("8", false));
                currentHQID=11;
            } else if (logintMarket.getSupportHQType().equalsIgnoreCase("9"))
            {//9:外盘
                String supportType = logintMarket.getHqWaiPanSupport();
                // An empty value or "1" gives page 23. "2" gives page 18. "3" gives both, with 18
                // first. Any other value gives page 23.
                if (TextUtils.isEmpty(supportType) || supportType.equalsIgnoreCase("1"))
                {
                    sHQIds.add(23);
                    sHQitems.add(PbGlobalData.getInstance().getHQTitle("9", true));
                    currentHQID=23;
                } else if (supportType.equalsIgnoreCase("2"))
                {
                    sHQIds.add(18);
                    sHQitems.add(PbGlobalData.getInstance().getHQTitle("9", false));
                    currentHQID=18;
                } else if (supportType.equalsIgnoreCase("3"))
                {
                    sHQIds.add(18);
                    sHQitems.add(PbGlobalData.getInstance().getHQTitle("9", false));
                    sHQIds.add(23);
                    sHQitems.add(PbGlobalData.getInstance().getHQTitle("9", true));
                    currentHQID=23;
                } else
                {
                    sHQIds.add(23);
                    sHQitems.add(PbGlobalData.getInstance().getHQTitle("9", true));
                    currentHQID=23;
                }
            } else if (logintMarket.getSupportHQType().equalsIgnoreCase("10"))
            {//10:现货
                sHQIds.add(13);
                sHQitems.add("现货");
            } else if (logintMarket.getSupportHQType().equalsIgnoreCase("7"))
            {//7:贵金属
                sHQIds.add(14);
                sHQitems.add("外汇贵金属");
                currentHQID=14;
            } else if (logintMarket.getSupportHQType().equalsIgnoreCase("X"))
            {//X:银行

                sHQIds.add(21);
                sHQitems.add("全部行情");
                currentHQID=21;
            }
            // A futures market (page 11) is followed by page 12, titled "期权", if the index-option
            // or futures-option config lists any market. For example, markets "8" then "6" give
            // IDs 11, 12, and the later "6" then adds nothing.
            if (currentHQID>0&&currentHQID==11) {

                ArrayList<String> indexOptionMarketList = PbIndexOptionConfigBean.getInstance().getMarketList();
                if (indexOptionMarketList != null && indexOptionMarketList.size() > 0 && isCanAddQiQuan)
                {
                    sHQitems.add("期权");
                    sHQIds.add(12);
                    isCanAddQiQuan = false;
                }

                ArrayList<String> optionMarketList = PbFuturesOptionConfigBean.getInstance().getMarketList();
                if (optionMarketList != null && optionMarketList.size() > 0 && isCanAddQiQuan)
                {
                    sHQitems.add("期权");
                    sHQIds.add(12);
                    isCanAddQiQuan = false;
                }
            }
            if (!sHQIds.isEmpty())
            {
                // This runs on every pass, but appends never change index 0, so the page ends as
                // the first listed ID.
                mHQCurrentPage = sHQIds.get(0);
            }
        }


        // Page 24 is always appended last. Only its title depends on the SDK type.
        if (TextUtils.isEmpty(PbSdkData.getInstance().getSdkType()))
        {
            sHQIds.add(24);
            sHQitems.add("自选");
        } else
        {
            sHQIds.add(24);
            sHQitems.add("期权自选");
        }
    }
}
