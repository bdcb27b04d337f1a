package com.galrero.pbmobile.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOptionTradeViewPager;
import com.galrero.pbmobile.trade.optionandstockpages.options.PbOptionTradeUtils;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionFragmentBridgeInter;
import com.galrero.pbmobile.trade.qqtrade.PbQQGaiJiaView;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbQQNewTradeOrderFragment extends PbBaseFragment implements View.OnClickListener
        , View.OnTouchListener,ProfitCheckManager.AfterCheck , PbAutoRefreshHqWithNetworkInter,
        PbOnThemeChangedListener,ReferenceHandlerInterface,
		PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge{





	public View mView;


	private int mOwner;
    private int mReceiver;
    private int[] mKMSL;
    private ArrayList<PbCodeInfo> mOptionCodeInfoList;


    private PbCodeInfo mCurrentCodeinfo = null;
    private PbStockRecord mCurrentRecord = null;
    // 标的行情
    private PbStockRecord mCurrentBiaodiRecord = null;
    private PbOptionTradeViewPager mViewPager;

    private int[] mRequestCode;
    private JSONObject mMoney;
    private TextView mTvMaxBuy;
    private TextView mTvMaxSell;
    private TextView mTvMaxBuyPing;
    private TextView mTvMaxSellPing;
    private PbQQAlertDialog mPbErrorDialog;

    private boolean mIsFromHQDetail;

    public ArrayList<Integer> mWTRequestCodeArray;
    public ArrayList<String> mTradeWTBHArray;
    public PbTradeLocalRecord mTradeRecord_PC;
    public PbTradeLocalRecord mTradeRecord_KC;

    public ArrayList<Integer> mKJFSRequestCodeArray;


	private PbQQAlertDialog mPbAlertDialog;
	public int mViewSwitcherIndex = 0;

    private int mAmountChangeNum = 1;

    private int mSellWTPriceMode = -1;
    private boolean mbIsChaoYiUse = false;

    @Override
    public void onDataPush(int moduleID, int keepAlive, int RequestID, long DataID, int errNo,
                           JSONObject resultObj) {

        // Every push, whether quote, trade or 90007, is dropped while no trade data is current.
        if(PbJYDataManager.getInstance().getCurrentTradeData() == null){
            return;
        }

        //行情push
        if (moduleID == 90000) {
            if(mPbGaiJiaDialog != null && mPbGaiJiaDialog.isShowing()){
                mPbGaiJiaDialog.onHQPush();
            }
            final PbStockRecord record = new PbStockRecord();
            if (mCurrentCodeinfo != null) {
                boolean isValid = PbHQDataManager.getInstance().getHQData(record, mCurrentCodeinfo.MarketID, mCurrentCodeinfo.ContractID, mCurrentCodeinfo.GroupFlag);
                if (isValid) {
                    // The lambda captures this push's record. mCurrentRecord changes only when the
                    // task runs, after the 200 ms delay, not when the push arrives.
                    PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(31, () -> {
                        mCurrentRecord = record;
                        updataOptionView();
                        requestKMMSL(0);
                        updateHQView("", false, false, true);
                    }, 200));
                }

                // This runs even when the contract lookup failed. mCurrentBiaodiRecord is replaced
                // at once, outside the throttled task, and keeps its old value if the underlying
                // lookup fails.
                if (record.OptionRecord != null) {
                    final PbStockRecord record1 = new PbStockRecord();
                    boolean ok = PbHQDataManager.getInstance().getHQData(record1, record.OptionRecord.StockMarket, record.OptionRecord.StockCode, -1);
                    if (ok) {
                        mCurrentBiaodiRecord = record1;
                    }
                }
            }
            predictWtStatusChangedWithHQPush();
            return;
        }

        //交易push
        if (moduleID == 90002) {
            switch (RequestID) {
                case 56006:
                {
                    PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(14, () -> {
                        updateOrderPriceBtn();
                        requestKMMSL(100);
                        updateZJView();
                    }, 400));
                }
                break;
                case 56004:
                {

                    // Field "223" selects the push kind: 1 is an order, 3 is a fill and 5 is a
                    // position update. Any other value only reaches the revoke-title refresh
                    // below.
                    int errorCode = PbSTD.StringToInt(resultObj.getAsString("223"));
                    if (errorCode == 1) { //委托推送
                        String strIncreQuery;
                        PbUser mUser = PbJYDataManager.getInstance().getCurrentUser();
                        if(mUser != null){
                            strIncreQuery = mUser.getIncreQueryFlag();
                        }else{
                            // With no current user the flag falls back to "2". That is not "0", so
                            // HQ push data is still requested.
                            strIncreQuery = "2";
                        }
                        onWtResponsePush();
                        if (!"0".equals(strIncreQuery)) {
                            requestHQPushData();
                        }
                    } else if (errorCode == 3) { //成交推送
                        onCJRespnsePush();
                    } else if (errorCode == 5) { //持仓更新

                        // Task ids 14 and 24 are queued separately. The funds view refreshes after
                        // 400 ms, while the max-quantity request waits 2000 ms.
                        PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(14, () -> updateZJView(), 400));
                        requestHQPushData();
                        PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(24, () -> {
                            requestKMMSL(0);
                            PbLog.d("持仓更新..请求可买数量");
                        }, 2000));
                    }
                    // This runs for every 56004 push, including the codes not handled above.
                    PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(111, () -> proc_MSG_KC_TITLE(getKCDatas()), 800));
                }
                break;
                case 56005:
                {
                    PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(111,() -> proc_MSG_KC_TITLE(getKCDatas()),800));
                }
                break;
                case 56019:
                {
                    PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(14, () -> {
                        updateOrderPriceBtn();
                        updateZJView();
                    }, 400));
                }
                break;
                case 56014:
                {
                    // Unlike 56006 and 56019, this task goes through the lifecycle-bound
                    // scheduler, with this fragment as the owner.
                    PbFrequencyControlUtils.getInstance().addSingleTaskInSpecificIntervalWithFragmentLifecycle(new PbFrequencyControlUtils.MyTask(14, () -> {
                        updateOrderPriceBtn();
                        requestKMMSL(100);
                        updateZJView();
                    }, 400), PbQQNewTradeOrderFragment.this);

                }
                break;

                case  6012:
                {
                    updateZJView();
                }
                break;
                case 6016:
                {
                    onCJRespnsePush();
                }
                break;

                case 6020:
                {
                    onWtResponsePush();
                    PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(111, () -> proc_MSG_KC_TITLE(getKCDatas()), 800));

                }
                break;

            }

            // 改价等待撤单结果时，检查本次推送是否为对应的撤单成功
            if (mPbGaiJiaDialog != null) {
                // This check runs after every trade push, whatever its RequestID. The first
                // element's fields "65" and "156" are passed to isCDSuccess, and empty strings are
                // passed when the data array, or its first element, is missing.
                if (mPbGaiJiaDialog.getWaitForCDState() && resultObj != null) {
                    JSONArray dataArray = (JSONArray) resultObj.get("data");
                    final String wth;
                    final String wtbh;
                    if (dataArray != null && dataArray.size() > 0) {
                        JSONObject jsonObject = (JSONObject) dataArray.get(0);
                        if (jsonObject != null) {
                            wth = jsonObject.getAsString("65");
                            wtbh = jsonObject.getAsString("156");
                        } else {
                            wth = "";
                            wtbh = "";
                        }
                    } else {
                        wth = "";
                        wtbh = "";
                    }

                    if (mPbGaiJiaDialog.isCDSuccess(wth, wtbh)) {
                        mPbGaiJiaDialog.onCheDanResponse(false);
                    }
                }
            }
        } else if (moduleID == 90007) {
            if (PbOptionTradeUtils.needUpdateZXZY(resultObj)) {
                wtsynflash();
            }
        }

    }

    /**
     * Fill pushes share task id 14 and a 400 ms interval with the funds refreshes queued in
     * onDataPush.
     */
    private void onCJRespnsePush() {

        PbFrequencyControlUtils.getInstance().addSingleTaskInSpecificIntervalWithFragmentLifecycle(new PbFrequencyControlUtils.MyTask(14, () -> updateZJView(), 400), PbQQNewTradeOrderFragment.this);
    }

    /**
     * Order pushes use their own task id 10 with a longer 1000 ms interval.
     */
    private void onWtResponsePush() {

        PbFrequencyControlUtils.getInstance().addSingleTaskInSpecificIntervalWithFragmentLifecycle(new PbFrequencyControlUtils.MyTask(10, () -> updateZJView(), 1000), PbQQNewTradeOrderFragment.this);
    }

    @Override
    public void onOriginalMsg(Message msg) {
        if (msg == null) {
            return;
        }
        Bundle bundle = msg.getData();
        int moduleId = bundle.getInt("moduleId");
        if (msg.what == 1003) {
            dissmissProgress();
        } else if (msg.what == 1004) {
            if(moduleId==90002) {
                if(checkIfNeedDismissProgress(bundle)) {
                    dissmissProgressIfShowingHint();
                }
            }

        } else if (msg.what == 100000) {
            // msg.what selects the mode passed to proc_MSG_OPTION_CC_CHOOSE: 100000 gives 1,
            // 10000011 gives 2, 10000041 gives 3 and 10000042 gives 7.
            proc_MSG_OPTION_CC_CHOOSE((JSONObject) msg.obj, 1);
        } else if (msg.what == 100020) {
            int pos = msg.arg1;
            proc_MSG_OPTION_SELF_CHOOSE(pos);
        } else if (msg.what == 100002) {
            proc_MSG_ADAPTER_KJFS_BUTTON_CLICK((JSONObject) msg.obj);
        } else if (msg.what == 100001) {
            proc_MSG_ADAPTER_QBPC_BUTTON_CLICK((JSONObject) msg.obj);
        } else if (msg.what == 1000023) {
            proc_MSG_ADAPTER_XQ_BUTTON_CLICK((JSONObject) msg.obj);
        } else if (msg.what == 10000011) {
            proc_MSG_OPTION_CC_CHOOSE((JSONObject) msg.obj, 2);
        } else if (msg.what == 10000041) {
            proc_MSG_OPTION_CC_CHOOSE((JSONObject) msg.obj, 3);
        } else if (msg.what == 10000042) {
            proc_MSG_OPTION_CC_CHOOSE((JSONObject) msg.obj, 7);
        } else if (msg.what == 1000024) {
            proc_MSG_KC_TITLE(msg.arg1);
        } else if (msg.what == 504) {
            // 在线超时，确认后跳转到登出页面
            PbQQAlertDialog pbAlertDialog = new PbQQAlertDialog(mActivity).builder();
            // The dialog cannot be cancelled or dismissed by an outside touch. Confirming is the
            // only way out, and it runs UI command 802002.
            pbAlertDialog.setTitle("提示").setMsg("在线时间超时，请重新登录").setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent();
                    it.putExtra("pageId", 802002);
                    PbUICommand uiCommand = new PbUICommand(802002, mActivity, it, true);
                    PbUIManager.getInstance().execUICommand(uiCommand);
                }
            }).show();
        } else if (msg.what == 100010) {
            setChaoYiBtn(-1);
            //获取下单的价格类型
            String sjString = msg.getData().getString("sjlx");
            // With no "sjlx" supplied, the stored default order mode is used as an index into
            // sKjbjTypesSH. It defaults to 0, and a stored value outside that array throws.
            if (sjString == null || sjString.isEmpty()) {
                //本地保存上次的配置
                mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig" , "DefaultOrderMode_QQ", 0);
                boolean mbIsChaoyiJiaUse = TextUtils.equals("0", PbPreferenceEngine.getInstance().getString("MySettingConfig" , "QQ_ADJUST_PRICE" , "0"));
                // Chaoyi use is on whenever QQ_ADJUST_PRICE holds anything other than "0".
                mbIsChaoYiUse = mbIsChaoyiJiaUse ? false : true;
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode]);
            } else {
                setPriceEditContent(sjString);
            }
            this.updateOrderPriceBtn();
            // The displayed quantities are reset to "--" before the new request. Stale values
            // therefore never sit beside a changed price type.
            initKMSLAmount();
            //请求可买可卖
            requestKMMSL(100L);
        } else if (msg.what == 100011) {
            int arg1 = msg.arg1;
            proc_MSG_ADAPTER_KC_CD_CLICK(arg1, null, false);
        } else if (msg.what == 100015 ||
                msg.what == 100013 ||
                msg.what == 100014) {
            int arg1 = msg.arg1;
            pro_MSG_ALL_CD_CLICK(msg.what, arg1);
        } else if (msg.what == 100017) {
            int arg1 = msg.arg1;
            showGaijiaDialog((JSONObject) msg.obj);
        } else if (msg.what == 1000111) {
            int arg1 = msg.arg1;
            Object obj = msg.obj;
            if (obj instanceof JSONObject) {
                proc_MSG_ADAPTER_KC_CD_CLICK(arg1, (JSONObject) obj, true);
            }
        } else if (msg.what == 5001) {
            if (bundle != null) {
                int fno = bundle.getInt("functionNO");
                // The function number is compared with "1005" after the same string-to-int
                // conversion used elsewhere.
                if (fno == PbSTD.StringToInt("1005")) {
                    setConditionAlert();
                }

            }
        }
    }

    private void showErrorDlg(String msg) {
        if (mPbErrorDialog == null) {
            mPbErrorDialog = new PbQQAlertDialog(mActivity).builder();
        }

        // A dialog that is already showing only gets its message replaced. Its button and listener
        // stay as they were, and clear() runs only before a fresh show.
        if (mPbErrorDialog.isShowing()) {
            mPbErrorDialog.setMsg(msg);
        } else {
            mPbErrorDialog.clear();
            mPbErrorDialog.setMsg(msg).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dissmissProgress();
                }
            }).show();
        }
    }


    private void showConfirmTipDlg(String msg) {
        if (mPbAlertDialog == null) {
            mPbAlertDialog = new PbQQAlertDialog(mActivity).builder();
        } else {
            mPbAlertDialog.clear();
            mPbAlertDialog.dismiss();
        }
        mPbAlertDialog.setMsg(msg).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmissProgress();
            }
        }).show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PbCodeInfo codeInfo = PbGlobalData.getInstance().getCurrentOption();
        if(codeInfo == null || codeInfo.ContractID==null || codeInfo.ContractID.isEmpty()){
            mViewSwitcherIndex = 0;
        } else{
            mViewSwitcherIndex = 0;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            PbCodeInfo info = new PbCodeInfo();
            String code = arguments.getString("STOCK_CODE");
            short market = arguments.getShort("STOCK_MARKET");
            // A contract is taken only when the code is non-null and the market is positive. When
            // arguments exist, an empty PbCodeInfo is still set as the current option below.
            if (!(code == null) && market > 0) {
                info.MarketID = arguments.getShort("STOCK_MARKET");
                info.ContractID = arguments.getString("STOCK_CODE");
                PbGlobalData.getInstance().setCurrentCodeinfoForOption(null);
                mIsFromHQDetail = true;
            }
            int pagerId = arguments.getInt("PageId");
            int fragmentByPageId = getFragmentByPageId(pagerId);
            // mViewPager must already exist here, because initData uses it before calling
            // super.initData().
            mViewPager.showFragment(fragmentByPageId);
            PbGlobalData.getInstance().setCurrentOption(info);
        }
        // mKMSL holds four slots, matching the indices written by initKMSLAmount.
        mRequestCode = new int[20];
        mWTRequestCodeArray = new ArrayList<Integer>();
        mKJFSRequestCodeArray = new ArrayList<Integer>();
        mKMSL = new int[4];
        mMoney = new JSONObject();

        // The owner, receiver and page id all share 802201, which getFragmentByPageId maps to the
        // "持仓" tab.
        mOwner = 802201;
        mReceiver = 802201;
        mPagerId = 802201;

        if (mTradeRecord_PC == null)
            mTradeRecord_PC = new PbTradeLocalRecord();

        if (mTradeRecord_KC == null)
            mTradeRecord_KC = new PbTradeLocalRecord();

        mTradeWTBHArray = new ArrayList<>();
        mOptionCodeInfoList = new ArrayList<>();


        // This is the quantity step, defaulting to 1 when no setting is stored.
        mAmountChangeNum = PbPreferenceEngine.getInstance().getInt("MySettingConfig" , "DefaultOrderCount_AddNum_QQ", 1);

        // The pager is measured before the revoke title is set from the current order count.
        mViewPager.measure(0,0);
        proc_MSG_KC_TITLE(getKCDatas());

        super.initData();
    }

    /**
     * This returns 0 when the order array is null. The current trade data itself is not checked
     * here.
     */
    private int getKCDatas(){    //这个jsonArray 有可能是空的，所以需要增加非空判断
        JSONArray datas =
                PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD_ORIGNAL_DATA();
        if(datas == null){
            return 0;
        }else{
            return datas.size();
        }
    }

    /**
     * Page ids map to tab titles: 902206 and 802201 map to "持仓", 902202 to "成交", 902203 to "委托"
     * and 802216 to "可撤". An unknown id, or a title missing from TITLES, yields index 0.
     */
    private int getFragmentByPageId(int mDefaultPageId) {
        int mCurrentIndex=0;
        String strtitle="持仓";
        if (902206== mDefaultPageId ||802201==mDefaultPageId) {
            strtitle="持仓";
        } else if (902202== mDefaultPageId) {
            strtitle="成交";
        } else if (902203== mDefaultPageId) {
            strtitle="委托";
        } else if (802216== mDefaultPageId) {
            strtitle="可撤";
        } else {
            strtitle="";
        }

        for (int i = 0; i < TITLES.length; i++) {
            if (TITLES[i][0].equals(strtitle)) {
                mCurrentIndex=i;
                return mCurrentIndex;
            }
        }

        return mCurrentIndex;
    }


    public void clearOptionViews() {
        initKMSLAmount();
    }
    /**
     * Slots 0 and 2 are set to -1 and slots 1 and 3 to 0. The TextViews are used without a null
     * check, so the view must already be built.
     */
    private void initKMSLAmount() {
        if(mKMSL != null){
            mKMSL[0] = -1;
            mKMSL[1] = 0;
            mKMSL[2] = -1;
            mKMSL[3] = 0;
        }
        mTvMaxBuy.setText("--");
        mTvMaxSell.setText("--");
        mTvMaxBuyPing.setText("--");
        mTvMaxSellPing.setText("--");
    }

    private void showGaijiaDialog(JSONObject resultObj) {

        // The dialog is created once and reused. The order info and the confirm listener are set
        // again on every show.
        if(mPbGaiJiaDialog == null){
            mPbGaiJiaDialog = new PbQQGaiJiaView(mActivity);

        }
        mPbGaiJiaDialog.setWTInfo(resultObj);
        mPbGaiJiaDialog.setConfirmListener(gaidanConfirmListener);
        mPbGaiJiaDialog.showWindow(getContext(), mView);
    }

    private PbQQGaiJiaView mPbGaiJiaDialog;

    PbQQGaiJiaView.GaidunConfirmInterface gaidanConfirmListener =
            new PbQQGaiJiaView.GaidunConfirmInterface() {

                @Override
                public void onConfirm(JSONObject wtInfo, String price, int amount) {

                }

                @Override
                public void onCancel() {

                }
            };
}
