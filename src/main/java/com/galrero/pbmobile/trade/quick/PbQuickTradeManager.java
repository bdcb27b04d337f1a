/*
 * Routes a quote record either to a quick-order dialog, to a price-inquiry request, or to a full
 * order page, depending on whether the trade account for that record's login type is already
 * logged in. Each entry method derives the login type from the record's market ID and group flag,
 * collects matching account IDs into mCIDArray and picks trade data from them; when not logged in
 * it opens a login page, and the login activity later calls onLoginSuccess, which re-resolves the
 * account and resumes through procTradeOrderByLoginType. The record, direction, page IDs and
 * customer price fields stay in the singleton between the entry call and that callback, so an
 * entry call must come first. It also keeps a list of pending order request items, looked up by
 * request number or split-order number.
 */
package com.galrero.pbmobile.trade.quick;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.customui.PbQuickTradeDialog;
import com.galrero.pbmobile.sdk.option.PbPageJumpInter;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.stockdetail.PbEntrustNum;
import com.galrero.pbmobile.trade.login.PbTradeLoginActivity;
import com.galrero.pbmobile.trade.login.PbTradeLoginUIController;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbRequestItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PbQuickTradeManager implements PbTradeLoginActivity.LoginSuccess {

    public final static int PAGE_TYPE_AFTERLOGIN_CONDITION = 1;
    public final static int PAGE_TYPE_AFTERLOGIN_ZSZY = 2;

    public int pageTypeAfterLogin = 0; //登录后的页面跳转类型
    private PbStockRecord mStockRecord;
    private PbQuickTradeDialog mTradeDialog;
    /**
     * Buy/sell direction flag handed to the dialog and sent as the "mmlb" extra; defaults to true
     * until an entry method sets it.
     */
    private boolean mbMMLB = true;
    private static PbQuickTradeManager instance;
    /**
     * Target page for the full order page. It is set only by quickJumpTrade and reset to 0 after
     * navigating, so a value above 0 tells procTradeOrderByLoginType to open the page instead of
     * the dialog.
     */
    private int mJumpPageId;
    private int mRecvPageId;
    private boolean mKpbZ = true;
    private String mLoginType = "";
    private PbTradeData mTradeData = null;
    /**
     * True from the start of an inquiry until it is shown; while true, loginSuccess skips order
     * routing and the delayed retry in quickXunJia() may fire.
     */
    private boolean mIsXunJia = false;
    private int mCid = -1;
    /**
     * Customer price type, price and quantity from customerJumpTrade; consumed and cleared by
     * gotoTradeOrderPageWithPriceAndNum.
     */
    private String mCustomerOrderPriceType = "";
    private String mCustomerOrderPrice = "";
    private String mCustomerOrderNum = "";
    private boolean isQuickTradeLogin = false;
    /**
     * Refilled by every entry method and login callback; the account chosen is the first entry for
     * inquiries and the last one elsewhere.
     */
    private ArrayList<Integer> mCIDArray =new ArrayList<>();
    /**
     * Set only by quickTradeForoption; makes loginSuccess only update the current account instead
     * of opening a dialog or page.
     */
    private boolean isForOption; //是否是期权登录
    /**
     * Attached to every dialog created after it is set, so it must be set before the entry call to
     * take effect.
     */
    private DialogInterface.OnDismissListener mDismissListener;
    /**
     * 保存报单命令.
     */
    private ArrayList<PbRequestItem> mWTNCDRequestCodeArray = new ArrayList<>();

    /**
     * Copy-on-write, so callers can iterate it while other threads add or remove entries without a
     * ConcurrentModificationException.
     */
    public List<PbEntrustNum> mZDCDArrays = new CopyOnWriteArrayList<>();

    /**
     * Private so that getInstance is the only way to create the shared instance.
     */
    private PbQuickTradeManager() {
        super();
    }

    /**
     * Synchronized so two threads calling first at the same time cannot create two instances.
     */
    public final static synchronized PbQuickTradeManager getInstance() {
        if(instance == null) {
            instance = new PbQuickTradeManager();
        }
        return instance;
    }

    /**
     * Linear scan that stops at the first item whose request number matches.
     */
    public boolean containsReq(int nReqNo) {
        boolean bFound = false;
        int size = mWTNCDRequestCodeArray.size();
        for (int i = 0; i < size; i++) {
            int tmpReq = mWTNCDRequestCodeArray.get(i).mReqNo;
            if (nReqNo == tmpReq) {
                bFound = true;
                break;
            }
        }

        return bFound;
    }
    /**
     * 查找是否包含该拆单号
     */
    public boolean containChaiNO(int dealNo) {
        for (PbRequestItem requestItem : mWTNCDRequestCodeArray) {
            if (requestItem.chaidanNo == dealNo) {
                return true;
            }
        }

        return false;
    }
    /**
     * Removes only the first item with this request number and returns it, or null when none
     * matches; duplicates added earlier stay in the list.
     */
    public PbRequestItem  removeReq(int nReqNo) {
        int foundIndex = -1;
        int size = mWTNCDRequestCodeArray.size();
        for (int i = 0; i < size; i++) {
            int tmpReq = mWTNCDRequestCodeArray.get(i).mReqNo;
            if (nReqNo == tmpReq) {
                foundIndex = i;
                break;
            }
        }

        PbRequestItem foundItem = null;
        if (foundIndex >= 0) {
            foundItem = mWTNCDRequestCodeArray.get(foundIndex);
            mWTNCDRequestCodeArray.remove(foundIndex);
            PbLog.d("PbQuickTrade", "remove req item from request code array:" + foundItem.mReqNo);
        }

        return foundItem;
    }

    /**
     * No duplicate check: the same request number added twice needs two removeReq calls to clear.
     */
    public void addReqItem(PbRequestItem item) {
        PbLog.d("PbQuickTrade", "add req item from request code array:" + item.mReqNo);
        mWTNCDRequestCodeArray.add(item);
    }

    public void setDialogOnDismissListener(DialogInterface.OnDismissListener dismissListener){
        mDismissListener = dismissListener;
    }

    //快速询价，延时1秒后执行
    public void quickXunJia() {
        Activity activity = PbActivityStack.getInstance().currentActivity();
        mTradeDialog = new PbQuickTradeDialog(activity);
        mTradeDialog.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs only when an inquiry is still pending, i.e. showQuickXunJiaDirecty has not
                // yet cleared the flag, and resends it with the stored record and page.
                if (mIsXunJia && mStockRecord != null) {
                    quickXunJia(mStockRecord, mRecvPageId);
                }
            }
        },1000);
    }
    //询价
    public void quickXunJia(PbStockRecord stockRecord, int recePageId) {
        // State is stored before the login check so the login callback and the delayed retry can
        // reuse it.
        this.mRecvPageId = recePageId;
        this.mStockRecord = stockRecord;
        this.mIsXunJia = true;
        // With a null record, mLoginType keeps its previous value and the lookup below uses it.
        if (stockRecord != null) {
            mLoginType = PbDataTools.getTradeLoginType(mStockRecord.MarketID, mStockRecord.GroupFlag);
        }

        // Unlike order entry, this uses all accounts for the login type, not only online ones, and
        // takes the first.
        ArrayList<Integer> cidArray = PbJYDataManager.getInstance().getCidArrayFromLoginType(mLoginType);
        mCIDArray.clear();
        mCIDArray.addAll(cidArray);

        mTradeData = null;

        if(mCIDArray !=null && mCIDArray.size() >0){
            mTradeData = PbJYDataManager.getInstance().getCurrentTradeData(mCIDArray.get(0));
        }
        // If not logged in, mIsXunJia stays true, so the later login callback does not route an
        // order for this inquiry.
        if(mTradeData!=null && mTradeData.mTradeLoginFlag == true){
            showQuickXunJiaDirecty();
        }else{
            showLoginPage(null);
        }

    }
    //快速下单
    public void quickTrade(boolean mmlb, PbStockRecord stockRecord, int recePageId) {
        // A null record is ignored and leaves earlier state untouched.
        if(stockRecord == null)
           return;
        this.mbMMLB = mmlb;
        this.mStockRecord = stockRecord;
        this.mRecvPageId = recePageId;
        isForOption = false;

        // isForOption is cleared above; quickTradeForoption sets it again only after this method
        // returns.
        mLoginType = PbDataTools.getTradeLoginType(mStockRecord.MarketID, mStockRecord.GroupFlag);

        ArrayList<Integer> onlineCidArray = PbJYDataManager.getInstance().getOnlineCidArrayFromLoginType(mLoginType);
        mCIDArray.clear();
        mCIDArray.addAll(onlineCidArray);

        mTradeData = null;
        if(mCIDArray !=null && mCIDArray.size() >0){
            // The last online account for the login type is the one used.
            int cid = mCIDArray.get(mCIDArray.size()-1);
            mTradeData = PbJYDataManager.getInstance().getCurrentTradeData(cid);
        }

        if (mTradeData == null || mTradeData.mTradeLoginFlag == false)
        {
            showLoginPage(null);
        }
        else
        {
            // The current account is set before the dialog because showQuickTradeDirecty checks
            // the connection of the current account.
            PbJYDataManager.getInstance().resetOnlineTime();
            PbJYDataManager.getInstance().setCurrentCid(mTradeData.cid);
            showQuickTradeDirecty();
        }
    }

    /**
     *  自定义跳转
     */
    public void customerJumpTrade(Bundle bundle) {
        if (bundle == null)
            return;

        String tradeMarket = bundle.getString("tradeMarket");
        String tradeCode = bundle.getString("tradeCode");
        String pbMarket = bundle.getString("pbMarket");
        String pbCode = bundle.getString("pbCode");
        String priceType = bundle.getString("priceType");
        String price = bundle.getString("price");
        String orderNum = bundle.getString("orderNum");
        // Read from the bundle, but forced to "1" when pageId is 802901.
        String loadMNConfig = bundle.getString("loadMNConfig");  //跳转加载模拟交易配置
        String loginType = bundle.getString("loginType");
        int pageId = bundle.getInt("pageId");
        if (pageId == 802901) {
            loadMNConfig = "1";
        }

        //保存价格 手数信息
        mCustomerOrderPriceType = priceType;
        mCustomerOrderPrice = price;
        mCustomerOrderNum = orderNum;

        boolean findHqData = false;
        //根据pbMarket pbCode获取行情数据
        PbStockRecord stockRecord = new PbStockRecord();
        // First lookup uses the quote market and code given directly in the bundle.
        if (!TextUtils.isEmpty(pbMarket) && !TextUtils.isEmpty(pbCode)) {
            int marketId = PbSTD.StringToInt(pbMarket);
            findHqData = PbHQDataManager.getInstance().getHQData(stockRecord, (short) marketId, pbCode, 0);
        }

        // 如果使用本市场本地址行情查询不到，则获取交易方市场用交易方地址查询
        if (!findHqData && !TextUtils.isEmpty(tradeMarket) && !TextUtils.isEmpty(tradeCode)) {
            StringBuffer pbCode1 = new StringBuffer();
            StringBuffer pbMarket2 = new StringBuffer();
            // The translated code comes back through pbCode1 and the quote market as the return
            // value; the second buffer is not read afterwards.
            int pbMarket3 = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tradeMarket, tradeCode, pbCode1, pbMarket2);
            String ccCode = pbCode1.toString();
            findHqData = PbHQDataManager.getInstance().getHQData(stockRecord, (short) pbMarket3, ccCode, 0);
        }

        if(findHqData){
            // Futures, futures options and GZ options go to page 802301, stock options (checked
            // only if the first test fails) to 802201, and everything else also to 802301.
            if (PbDataTools.isStockQH(stockRecord.MarketID, stockRecord.GroupFlag) || PbDataTools.isStockQHQiQuan(stockRecord.MarketID, stockRecord.GroupFlag) || PbDataTools.isStockGZQiQuan(stockRecord.MarketID, stockRecord.GroupFlag)) {
                //期货跳转行情下单
                quickJumpTrade(true, stockRecord, 802301,loadMNConfig);
            } else if (PbDataTools.isStockQiQuan(stockRecord.MarketID)) {
                //期权跳转行情下单
                quickJumpTrade(true, stockRecord, 802201,loadMNConfig);
            } else {
                //其他跳转行情下单
                quickJumpTrade(true, stockRecord, 802301,loadMNConfig);
            }
        } else {
            //空数据下单
            quickJumpTradeWithoutHQ(loginType, loadMNConfig);
        }
    }

    //空数据下单
    private void quickJumpTradeWithoutHQ(String loginType, String loadMNConfig) {
        Activity activity = PbActivityStack.getInstance().currentActivity();
        if(activity == null)
            return;

        if (loginType == null) {
            loginType = "";
        }

        PbTradeLoginUIController.getInstance().jumpTrade(activity, loginType, 0, 1004, false, loadMNConfig);
    }

    /**
     * Passes a null config, so the login page gets no "loadMNConfig" extra.
     */
    public void quickJumpTrade(boolean mmlb, PbStockRecord stockRecord, int recePageId) {
        quickJumpTrade(mmlb, stockRecord, recePageId, null);
    }


    public void quickJumpTrade(boolean mmlb, PbStockRecord stockRecord, int recePageId, String loadMNConfig) {
        if (stockRecord == null) {
            return;
        }
        this.mbMMLB = mmlb;
        this.mStockRecord = stockRecord;
        // Setting this makes the login callback open the order page rather than the quick dialog.
        this.mJumpPageId = recePageId;
        isForOption = false;

        mLoginType = PbDataTools.getTradeLoginType(mStockRecord.MarketID, mStockRecord.GroupFlag);

        ArrayList<Integer> onlineCidArray = PbJYDataManager.getInstance().getOnlineCidArrayFromLoginType(mLoginType);
        mCIDArray.clear();
        mCIDArray.addAll(onlineCidArray);

        mTradeData = null;

        if(mCIDArray !=null && mCIDArray.size() >0){
            // For login type "0", when the current user's own login type is "0" or "5", that
            // user's current trade data is used instead of the last online account.
            if (mLoginType.equals("0"))
            {
                PbUser user = PbJYDataManager.getInstance().getCurrentUser();
                if (user != null && (user.getLoginType().equals("0") || user.getLoginType().equals("5")))
                {
                    mTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
                } else {
                    int cid = mCIDArray.get(mCIDArray.size() - 1);
                    mTradeData = PbJYDataManager.getInstance().getCurrentTradeData(cid);
                }

            } else {
                int cid = mCIDArray.get(mCIDArray.size() - 1);
                mTradeData = PbJYDataManager.getInstance().getCurrentTradeData(cid);
            }
        }

        if (mTradeData == null || mTradeData.mTradeLoginFlag == false)
        {
            showLoginPage(loadMNConfig);
        }
        else
        {
            PbJYDataManager.getInstance().resetOnlineTime();
            PbJYDataManager.getInstance().setCurrentCid(mTradeData.cid);
            // The order page gets customer values only when at least one of the three fields is
            // non-empty.
            if (TextUtils.isEmpty(mCustomerOrderPriceType) && TextUtils.isEmpty(mCustomerOrderPrice) && TextUtils.isEmpty(mCustomerOrderNum)) {
                gotoTradeOrderPage();
            } else {
                gotoTradeOrderPageWithPriceAndNum(mCustomerOrderPriceType,  mCustomerOrderPrice, mCustomerOrderNum);
            }
        }

    }

    /**
     * Uses the login type reported by the login page, which can differ from mLoginType. mTradeData
     * is not reset first, so with no online account the previous value is checked.
     */
    public void loginSuccess(String loginType) {
        if(isForOption){
            loginSuccessForOption(loginType);
            return;
        }
        ArrayList<Integer> onlineCidArray = PbJYDataManager.getInstance().getOnlineCidArrayFromLoginType(loginType);
        mCIDArray.clear();
        mCIDArray.addAll(onlineCidArray);

        if(mCIDArray!=null && mCIDArray.size() >0){
            int curcid = mCIDArray.get(mCIDArray.size()-1);
            mTradeData = PbJYDataManager.getInstance().getCurrentTradeData(curcid);
        }

        if (mTradeData == null || mTradeData.mTradeLoginFlag == false){
            // Still not logged in, so the login page is shown again.
            showLoginPage(null);
        } else {
            PbJYDataManager.getInstance().resetOnlineTime();
            PbJYDataManager.getInstance().setCurrentCid(mTradeData.cid);

            // Pending inquiries are not routed here; only order flows continue.
            if (!mIsXunJia) {
                procTradeOrderByLoginType(loginType);
            }
        }
    }

    /**
     * Only re-resolves and activates the logged-in account; no dialog or order page is opened.
     */
    public void loginSuccessForOption(String loginType) {
        ArrayList<Integer> onlineCidArray = PbJYDataManager.getInstance().getOnlineCidArrayFromLoginType(loginType);
        mCIDArray.clear();
        mCIDArray.addAll(onlineCidArray);
        if(mCIDArray!=null && mCIDArray.size() >0){
            int curcid = mCIDArray.get(mCIDArray.size()-1);
            mTradeData = PbJYDataManager.getInstance().getCurrentTradeData(curcid);
        }

        if (mTradeData == null || mTradeData.mTradeLoginFlag == false){
            showLoginPage(null);
        }else{
            PbJYDataManager.getInstance().resetOnlineTime();
            PbJYDataManager.getInstance().setCurrentCid(mTradeData.cid);
        }
    }

    /**
     * Does nothing without a current activity. With a custom login page, the SDK jump interface is
     * used and the quick-trade login flag is set even when no interface is registered; otherwise
     * the built-in login activity is started with the quick-trade extras.
     */
    private void showLoginPage(String loadMNConfig){
        Intent intent = new Intent();
        Activity activity = PbActivityStack.getInstance().currentActivity();
        if (activity != null) {
            if (PbSdkData.getInstance().isUseCustomLoginPage()) {
                PbPageJumpInter pbPageJumpInter = PbSdkData.getInstance().getPbPageJumpInter();
                if (pbPageJumpInter != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("PbPageJumpInter_PAGE_ID", 820111);
                    bundle.putBoolean("QUICK_TRADE_MANAGER", true);
                    pbPageJumpInter.jumpPage(bundle);
                }
                setQuickTradeLogin(true);
            }
            else {
                intent.putExtra("LOGINTYPE", mLoginType);
                intent.putExtra("JUMPTYPE", 1002);
                intent.putExtra("QUICKTRADE", true);
                intent.putExtra("WITHBACK", true);
                intent.putExtra("USE_LOGINTYPE", true);
                intent.putExtra("QUICK_TRADE_MANAGER", true);
                // The config extra is added only when non-empty, so null and "" behave the same.
                if (!TextUtils.isEmpty(loadMNConfig)) {
                    intent.putExtra("loadMNConfig", loadMNConfig);
                }

                intent.setClass(activity, PbTradeLoginActivity.class);
                activity.startActivity(intent);
            }
        }
    }


    public void setQuickTradeLogin(boolean quickTradeLogin) {

        this.isQuickTradeLogin = quickTradeLogin;

    }

    public boolean getQuickTradeLogin() {

        return this.isQuickTradeLogin;

    }

    public void setLoginType(String login) {

        this.mLoginType = login;

    }

    public String getLoginType() {

        return this.mLoginType;

    }

    /**
     * mJumpPageId above 0 means the flow began in quickJumpTrade, so the full order page opens;
     * otherwise the quick dialog is shown.
     */
    private void procTradeOrderByLoginType(String loginType) {
        if (mJumpPageId > 0) {
            if (TextUtils.isEmpty(mCustomerOrderPriceType) && TextUtils.isEmpty(mCustomerOrderPrice) && TextUtils.isEmpty(mCustomerOrderNum)) {
                gotoTradeOrderPage();
            } else {
                gotoTradeOrderPageWithPriceAndNum(mCustomerOrderPriceType,  mCustomerOrderPrice, mCustomerOrderNum);
            }
        } else {
            showQuickTradeDirecty();
        }
    }

    private void showQuickTradeDirecty() {
        // When the current account is not connected, no dialog is created.
        if (!wtPrehandleTradeConnected()) {
            return;
        }

        Activity activity = PbActivityStack.getInstance().currentActivity();
        mTradeDialog = new PbQuickTradeDialog(activity);
        mTradeDialog.setOnDismissListener(mDismissListener);

        // The dialog is configured with display off and the stored record, trade data, login type,
        // direction and receiving page before a request is chosen.
        mTradeDialog.setViewDisplay(false).setStockData(mStockRecord).setTradeData(mTradeData).setLoginType(mLoginType).setMMLB(mbMMLB).setRecePageId(mRecvPageId);
        // Options are checked first; futures, SH gold TD, GZ options, futures options and WP use
        // the ZD request; spot goods must pass both spot tests; any other kind gets a configured
        // dialog with no request.
        if(PbDataTools.isStockQiQuan(mStockRecord.MarketID))
            mTradeDialog.requestWTDirecty();
        else if(PbDataTools.isStockQH(mStockRecord.MarketID, mStockRecord.GroupFlag) ||
                PbDataTools.isStockSHGoldTD(mStockRecord.MarketID, mStockRecord.GroupFlag) ||
                PbDataTools.isStockGZQiQuan(mStockRecord.MarketID, mStockRecord.GroupFlag) || PbDataTools.isStockQHQiQuan(mStockRecord.MarketID, mStockRecord.GroupFlag) ||
                PbDataTools.isStockWP(mStockRecord.MarketID, mStockRecord.GroupFlag))
            mTradeDialog.requestZDWTDirecty();
        else if (PbDataTools.isStockXH(mStockRecord.MarketID, mStockRecord.GroupFlag) && PbDataTools.isStockCash_QH(mStockRecord.MarketID, mStockRecord.GroupFlag))
        {
            mTradeDialog.requestSpotZDWTDirecty();
        }
    }

    private void requestSpotHoldStock() {
        PbJYDataManager.getInstance().getHoldStock();
    }

    private void gotoTradeOrderPageWithPriceAndNum(String priceType,  String price, String orderNum) {

        Activity activity = PbActivityStack.getInstance().currentActivity();
        Intent intent = new Intent();
        intent.putExtra("IsFromHQDetail", true);
        intent.putExtra("mmlb", mbMMLB);
        intent.putExtra("pageId", mJumpPageId);
        intent.putExtra("MarketID", mStockRecord.MarketID);
        intent.putExtra("ContractID", mStockRecord.ContractID);

        // Price type mapping: "1", "2" and "3" give IntToString(0), (1) and (2) with the flag
        // false; "4" gives IntToString(0) with the flag true; any other value, or an empty one,
        // keeps IntToString(-1) with the flag false. For example "4" yields type 0 and flag true.
        boolean customerPriceTypeChaoYi = true;
        String customerPriceType = PbSTD.IntToString(-1);

        if (!TextUtils.isEmpty(priceType)) {

            if (priceType.equals("1")) {
                customerPriceTypeChaoYi = false;
                customerPriceType = PbSTD.IntToString(0);
            } else if (priceType.equals("2")) {
                customerPriceTypeChaoYi = false;
                customerPriceType = PbSTD.IntToString(1);
            } else if (priceType.equals("3")) {
                customerPriceTypeChaoYi = false;
                customerPriceType = PbSTD.IntToString(2);
            } else if (priceType.equals("4")) {
                customerPriceType = PbSTD.IntToString(0);
            } else {
                customerPriceTypeChaoYi = false;
            }

        } else {
            customerPriceTypeChaoYi = false;
        }
        intent.putExtra("customerPriceType", customerPriceType);
        intent.putExtra("customerPrice", price);
        intent.putExtra("customerOrderNum", orderNum);
        intent.putExtra("customerPriceTypeChaoYi", customerPriceTypeChaoYi);
        // mJumpPageId is used both as the command target and as the "pageId" extra.
        PbUICommand cmd = new PbUICommand(mJumpPageId, activity, intent, false);

        PbUIManager.getInstance().execUICommand(cmd);

        // Customer values and the page ID are cleared after the jump, so the next flow without
        // customer values opens the plain page or the dialog.
        mCustomerOrderPrice = "";
        mCustomerOrderNum = "";
        mCustomerOrderPriceType = "";

        mJumpPageId = 0;
    }

    /**
     * Same extras as the customer variant but with no price fields; it clears only mJumpPageId.
     */
    private void gotoTradeOrderPage(){

        Activity activity = PbActivityStack.getInstance().currentActivity();
        Intent intent = new Intent();
        intent.putExtra("IsFromHQDetail", true);
        intent.putExtra("mmlb", mbMMLB);
        intent.putExtra("pageId", mJumpPageId);
        intent.putExtra("MarketID", mStockRecord.MarketID);
        intent.putExtra("ContractID", mStockRecord.ContractID);

        PbUICommand cmd = new PbUICommand(mJumpPageId, activity, intent, false);
        PbUIManager.getInstance().execUICommand(cmd);

        mJumpPageId = 0;
    }

    private void showQuickXunJiaDirecty() {
        // Unlike quick trade, no connection check happens before the inquiry is sent.
        Activity activity = PbActivityStack.getInstance().currentActivity();
        mTradeDialog = new PbQuickTradeDialog(activity);

        mTradeDialog.setOnDismissListener(mDismissListener);
        mTradeDialog.setViewDisplay(false).setStockData(mStockRecord).setTradeData(mTradeData).setLoginType(mLoginType).setRecePageId(mRecvPageId);
        mTradeDialog.requestXunJia();
        // Clearing the flag stops the delayed retry from resending and lets later logins route
        // orders again.
        mIsXunJia = false;
    }

    /**
     * These methods delegate to the most recently created dialog, which may be the one made only
     * for the inquiry delay; with no dialog, the getters return false.
     */
    public void setZDCDState(boolean state) {
        if (mTradeDialog != null) {
            mTradeDialog.setZDCDState(state);
        }
    }

    public boolean getZDCDState() {
        if (mTradeDialog != null) {
            return mTradeDialog.getZDCDState();
        }

        return false;
    }

    public boolean refreshPCRecordStatus() {
        if (mTradeDialog != null) {
            return mTradeDialog.refreshPCRecordStatus();
        }

        return false;
    }

    /**
     * Callback from the login activity; routes to loginSuccess.
     */
    @Override
    public void onLoginSuccess(String loginType) {
        loginSuccess(loginType);
    }

    /**
     * Checks the current account, so setCurrentCid must run before this call.
     */
    public boolean wtPrehandleTradeConnected() {
        return PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(PbJYDataManager.getInstance().getCurrentCid());
    }

    /**
     * isForOption is set after quickTrade because quickTrade clears it. If quickTrade shows the
     * dialog at once, the flag only affects a later login callback, which then just activates the
     * account.
     */
    public void quickTradeForoption(boolean mmlb, boolean kpbZ, PbStockRecord stockRecord, int recePageId) {
        this.mKpbZ = kpbZ;
        quickTrade(mmlb, stockRecord, recePageId);
        isForOption = true;
    }

}
