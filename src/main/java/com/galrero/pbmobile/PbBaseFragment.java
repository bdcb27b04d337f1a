/*
 * Base for fragments that hook into shared singletons only while visible. On resume or un-hide, it
 * registers mBaseHandler with the PbUIManager listener for mPagerId, adds itself as an HQ listener
 * and gives the handler to the PbCloudroomManagerInterface proxy; on pause or hide it undoes each
 * step. Subclasses supply the view through initView and their setup through initData. The class
 * also shows a trade-connection tip from the reconnect status, and schedules an order refresh when
 * the current quote suggests a pending order may have filled.
 */
package com.galrero.pbmobile;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.hq.PbHQListener;
import com.galrero.pbmobile.customui.PbNetReconnectManager;
import com.galrero.pbmobile.home.PbOnHScrollListener;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.utils.PbBaiduMonitor;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.pbmobile.utils.PbInterfaceFragmentLifeChanged;
import com.galrero.thirdsdkinterface.PbCloudroomManagerInterface;
import com.galrero.thirdsdkproxy.PbThirdSDKProxyFactory;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUIListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public abstract class PbBaseFragment extends Fragment implements
        PbHQListener, PbNetReconnectManager.NetConnectedAction {
    /**
     * Static, so it is shared by every fragment instance: a click in one fragment counts against
     * clicks in any other.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 500;

    /**
     * Passed as-is to PbHQController requests such as HQQueryMarketStatus, together with
     * mReceiver; both stay -1 unless a subclass sets them.
     */
    protected int mOwner = -1;
    protected int mReceiver = -1;

    /**
     * Stays null unless a subclass assigns it. The value it holds at resume or un-hide is what
     * gets registered, so it must be set before then.
     */
    public Handler mBaseHandler = null;
    protected Activity mActivity;
    /**
     * Only values above zero make onResume and onHiddenChanged call registerTop and register the
     * handler; onPause and hiding look up the listener for any value.
     */
    protected int mPagerId;

    /**
     * Saved by startBaiduSdk so that pause or hide switches off the same page name that was
     * switched on.
     */
    private String pageName;
    private PbUIListener mUIListener;
    protected String TAG = "PbBaseFragment";
    private PbInterfaceFragmentLifeChanged mLifecycleListener;
    private Object mOwnerObj;

    protected RelativeLayout mConnectStateLayout;
    protected TextView mConnectStateText;

    /**
     * Called from onCreateView each time the view is created; its result is the fragment's root
     * view.
     */
    public abstract View initView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PbLog.i("ClassName-->>  " + this.getClass().getName());
        // Captured once at creation and not refreshed by later calls.
        mActivity = getActivity();
        TAG = getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has returned initView's result, so subclasses can use their
        // views in initData.
        initData();
    }

    public void initData() {

    }

    public void setPagerId(int pagerId) {
        mPagerId = pagerId;
    }

    @Override
    public void onPause() {
        super.onPause();
        PbBaiduMonitor.switchMonitorPage(false, getContext(), pageName);
        // Looked up again instead of reusing the field, so the listener that gets unregistered is
        // the current one for mPagerId.
        mUIListener = PbUIManager.getInstance().getUIListener(mPagerId);
        if (mUIListener != null) {
            mUIListener.unRegHandler();
        }
        PbHQController.getInstance().removeHQListener(this);

        PbCloudroomManagerInterface cloudroomManager = PbThirdSDKProxyFactory.getInstance()
                .getProxyInstance(PbCloudroomManagerInterface.class);
        if (cloudroomManager != null) {
            cloudroomManager.setUIHandler(null, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment registers nothing here; onHiddenChanged(false) does the same
        // registration when the fragment is shown later.
        if (!isHidden()) {
            startBaiduSdk();
            if (mPagerId > 0) {
                PbUIManager.getInstance().registerTop(mPagerId);
                mUIListener = PbUIManager.getInstance().getUIListener(mPagerId);
                if (mUIListener != null) {
                    mUIListener.regHandler(mBaseHandler);
                }
            }
            PbHQController.getInstance().addHQListener(this);
            PbCloudroomManagerInterface cloudroomManager = PbThirdSDKProxyFactory.getInstance()
                    .getProxyInstance(PbCloudroomManagerInterface.class);
            if (cloudroomManager != null) {
                cloudroomManager.setUIHandler(mBaseHandler, getActivity());
            }
        }
        // Reports a resume only for a visible fragment; onStop reports false under the same
        // condition.
        if (mLifecycleListener != null && !isHidden()) {
            mLifecycleListener.onFragmentResumeChanged(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mLifecycleListener != null && !isHidden()) {
            mLifecycleListener.onFragmentResumeChanged(false);
        }
    }

    /**
     * Passing true sets the layout to GONE and passing false makes it VISIBLE. It does nothing
     * when the layout was never set or the fragment is not added.
     */
    public void showConnectionStateTip(boolean isShow) {
        if (mConnectStateLayout == null || !isAdded()) {
            return;
        }
        if (isShow) {
            mConnectStateLayout.setVisibility(View.GONE);
        } else {
            mConnectStateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty status text hides the tip; any other text is put on mConnectStateText, if present,
     * before the tip is made visible.
     */
    public void readJYConnectState() {
        String connectStatusText = getCurrentConnectStatusText();
        PbLog.d("JyReconnect", "readJYConnectState status" + connectStatusText);
        if (TextUtils.isEmpty(connectStatusText)) {
            showConnectionStateTip(true);
        } else {
            if (mConnectStateText != null) {
                mConnectStateText.setText(connectStatusText);
            }
            showConnectionStateTip(false);
        }
    }

    /**
     * Reads the reconnect status for the current cid. Codes not listed in the switch give an empty
     * string, which makes readJYConnectState hide the tip.
     */
    private String getCurrentConnectStatusText() {
        PbJYDataManager jyInstance = PbJYDataManager.getInstance();
        int reconnectStatus = PbTradeReconnectManager.getInstance().getCurrentStatus(jyInstance.getCurrentCid());
        String connectStatusText = "";
        // map the trade reconnect status code to its tip text
        switch (reconnectStatus) {
            case 1708:
                connectStatusText = getResources().getString(R.string.IDS_JY_CONNECT_STATE_CONNECTING);
                break;
            case 1710:
                connectStatusText = getResources().getString(R.string.IDS_JY_CONNECT_STATE_WAIT_RECONNECT);
                break;
            case 1706:
                connectStatusText = getResources().getString(R.string.IDS_JY_CONNECT_OFF_NETWORK);
                break;
            case 1707:
                connectStatusText = getResources().getString(R.string.IDS_JY_CONNECT_OFF_TRADE);
                break;
            default:
                connectStatusText = "";
                break;
        }
        return connectStatusText;
    }

    @Override
    public void onJYDisConnectedByLoginOut() {
        PbLog.d("JyReconnect", "onJYDisConnected");
    }

    @Override
    public void onHQConnected() {
        PbLog.d(TAG, "onHQConnected");
    }

    @Override
    public void onJYConnected() {
        PbLog.d(TAG, "onJYConnected");
        // Hides the connection tip as soon as the trade link reports it is connected.
        showConnectionStateTip(true);
    }

    /**
     * The HQ callbacks below are empty defaults for subclasses to override as needed.
     */
    @Override
    public void onHQTrendDataResult(ArrayList<PbCodeInfo> codes, int moduleID) {

    }

    @Override
    public void onHQDetailDataResult(ArrayList<PbCodeInfo> codes, int moduleID) {

    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> codes, int moduleID) {

    }

    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> codes, int moduleID, int errCode, int status, JSONObject result) {

    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> codes, int moduleID) {

    }

    public void updateView() {

    }

    @Override
    public void onHQDataAllReturn(int owner, int receiver, int requestNo, int functionNo, int moduleId, int reserved, long totalSize, int lastFlag, int errorCode, JSONObject result) {

    }

    @Override
    public void onHQDataPush(int HQMarketType, int HQMarketID, int msgID, int queue,
                             JSONObject result) {

    }

    /**
     * Builds a request whose field "2" holds the string form of an empty PbJSONArray. It is sent
     * with mOwner and mReceiver and logged.
     */
    protected void queryMarketStatus() {
        PbJSONArray fields = new PbJSONArray();
        PbJSONObject param = new PbJSONObject();
        param.put("2", fields.getString(), true);
        String request = param.toJSONString();
        PbHQController.getInstance().HQQueryMarketStatus(mOwner, mReceiver, request);
        PbLog.i(TAG, "query Market Status: " + request);
    }

    /**
     * setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set to its
     * minimum size first; the icon is placed on the right.
     */
    protected void setDownClickDrawable(TextView tv) {
        Drawable img_down = getActivity().getResources().getDrawable(R.drawable.pb_list_down_clickable_icon);
        img_down.setBounds(0, 0, img_down.getMinimumWidth(), img_down.getMinimumHeight());
        tv.setCompoundDrawables(null, null, img_down, null);
    }


    private void startBaiduSdk() {
        // getStatisticsTitle returns null unless overridden, so pageName may be null.
        pageName = getStatisticsTitle();
        PbBaiduMonitor.switchMonitorPage(true, getContext(), pageName);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        PbCloudroomManagerInterface cloudroomManager = PbThirdSDKProxyFactory.getInstance()
                .getProxyInstance(PbCloudroomManagerInterface.class);
        // The hidden branch repeats onPause's teardown and the shown branch repeats onResume's
        // registration, with one proxy lookup shared by both.
        if (hidden) {
            PbBaiduMonitor.switchMonitorPage(false, getContext(), pageName);
            mUIListener = PbUIManager.getInstance().getUIListener(mPagerId);
            if (mUIListener != null) {
                mUIListener.unRegHandler();
            }
            PbHQController.getInstance().removeHQListener(this);
            if (cloudroomManager != null) {
                cloudroomManager.setUIHandler(null, null);
            }
        } else {
            startBaiduSdk();
            if (mPagerId > 0) {
                PbUIManager.getInstance().registerTop(mPagerId);
                mUIListener = PbUIManager.getInstance().getUIListener(mPagerId);
                if (mUIListener != null) {
                    mUIListener.regHandler(mBaseHandler);
                }

            }
            PbHQController.getInstance().addHQListener(this);
            if (cloudroomManager != null) {
                cloudroomManager.setUIHandler(mBaseHandler, getActivity());
            }
        }
        // Notified on every hide or show change, unlike onResume and onStop, which notify only
        // when the fragment is not hidden.
        if (mLifecycleListener != null) {
            mLifecycleListener.onFragmentResumeChanged(!hidden);
        }
    }

    protected String getStatisticsTitle() {
        return null;
    }

    /**
     * Returns true when at least 500 ms have passed since the previous call, so the first call in
     * the process returns true. Example: calls at 1000 and 1300 ms return true then false; a call
     * at 1700 ms is also false, because 1700 - 1300 = 400.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // Updated on every call, even a rejected one, so clicks spaced under 500 ms apart keep
        // being rejected.
        lastClickTime = curClickTime;
        return flag;
    }

    /**
     * Returns the hosting activity only when it implements PbOnHScrollListener; otherwise returns
     * null, including when the fragment is detached.
     */
    protected PbOnHScrollListener getActivityHScrollListener() {
        PbOnHScrollListener listener = null;
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof PbOnHScrollListener) {
            listener = (PbOnHScrollListener) activity;
        }
        return listener;
    }
    /**
     * Both methods act on the listener last looked up by onResume, onPause or onHiddenChanged;
     * unRegHandler registers a null handler on it.
     */
    public void regHandler() {
        mUIListener.regHandler(mBaseHandler);
    }

    public void unRegHandler() {
        mUIListener.regHandler(null);
    }
    /**
     * This overload leaves mOwnerObj as it was; only the two-argument form sets it.
     */
    public void setLifeChangedListenner(PbInterfaceFragmentLifeChanged listener) {
        mLifecycleListener = listener;
    }

    public Object getOwnerOfListenerObj() {
        return mOwnerObj;
    }

    public void setLifeChangedListenner(PbInterfaceFragmentLifeChanged listener, Object owner) {
        mLifecycleListener = listener;
        mOwnerObj = owner;
    }

    /**
     * Walks the order list from GetDRWT_CD and fetches the quote for each order's market and code.
     * Orders without quote data are skipped. The first order with a positive delay from
     * maybeCloseWT schedules one refresh, and the loop then stops, so each call schedules at most
     * one refresh.
     */
    public void predictWtStatusChanged() {
        JSONArray wtList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
        // One record is reused for every order; getHQData refills it on each pass.
        PbStockRecord stockRecord = new PbStockRecord();
        for (int j = 0; j < wtList.size(); j++) {
            JSONObject jsonObject = (JSONObject) wtList.get(j);
            String Field54 = jsonObject.getAsString("54");
            String Field63 = jsonObject.getAsString("63");
            int hqMarket = PbTradeData.GetHQMarketFromTradeMarket(Field54, Field63);
            boolean stockRecordResult = PbHQDataManager.getInstance().getHQData(stockRecord, (short) hqMarket, Field63, 0);
            if (!stockRecordResult) {
                continue;
            }
            long delayTime = maybeCloseWT(jsonObject, stockRecord);
            if (delayTime > 0) {
                if (delayTime < 200) {
                    delayTime = 200;
                }
                // Task 11 is tied to this fragment's lifecycle. When it runs, it sends an
                // incremental query with field "3" = 6016 if the user's flag is "1", calls
                // wtSynFlash if the flag is "2", and otherwise only logs.
                PbFrequencyControlUtils.getInstance().addSingleTaskInSpecificIntervalWithFragmentLifecycle(new PbFrequencyControlUtils.MyTask(11, () -> {
                    PbUser loginUser = PbJYDataManager.getInstance().getCurrentUser();
                    if (loginUser != null) {
                        if ("1".equals(loginUser.getIncreQueryFlag())) {
                            JSONObject fieldList = new JSONObject();
                            fieldList.put("3", 6016);
                            PbJYDataManager.getInstance().tradeIncreaseQuery(fieldList.toJSONString());
                        } else if ("2".equals(loginUser.getIncreQueryFlag())) {
                            PbJYDataManager.getInstance().wtSynFlash();
                        }
                    }
                    PbLog.d("根据行情判断可能成交==");
                }, (int) delayTime), this);
                // Stops after the first order that schedules a refresh.
                break;
            }
        }


    }

    // Returns the delay in ms before refreshing the order, or 0 if the quote suggests no fill.
    private long maybeCloseWT(JSONObject jsonObject, PbStockRecord stockRecord) {

        // A missing or empty field "127", or one starting with '0', keeps typeN at '0' and falls
        // through to the price checks; any other first character returns 2000 without looking at
        // the quote.
        char typeN = '0';
        String typeNStr = jsonObject.getAsString("127");
        if (typeNStr != null && typeNStr.length() > 0)
            typeN = typeNStr.charAt(0);
        if (typeN != '0' && typeN != 0) {
            return 2000;
        }
        // The order counts as a buy when field "117" parses to 0; field "129" is the order price.
        boolean isBuy = PbSTD.StringToValue(jsonObject.getAsString("117")) == 0.0f;
        float wtJg = PbSTD.StringToValue(jsonObject.getAsString("129"));
        float currentPriceOfRemote = PbViewTools.getPriceByFieldNo(5, stockRecord);
        float priceAveOfRemote = (float) stockRecord.HQRecord.currentCJAveragePrice;
        float currentInterval;
        float aveInterval;
        // Each interval is positive when the order price is on the fill side of the quote: for a
        // buy, above the current or average price; for a sell, below it. A best opposite quote
        // under 1 returns 0.
        if (isBuy) {
            if (stockRecord.HQRecord.sellPrice[0] < 1)
                return 0;
            currentInterval = wtJg - currentPriceOfRemote;
            aveInterval = wtJg - priceAveOfRemote;
        } else {
            if (stockRecord.HQRecord.buyPrice[0] < 1)
                return 0;
            currentInterval = currentPriceOfRemote - wtJg;
            aveInterval = priceAveOfRemote - wtJg;
        }
        // Uses a tolerance of 9e-05. Example: a buy at 10.00 with the current price at 9.98 gives
        // an interval of 0.02, so the method returns 1000. The average price is ignored while it
        // is 0.
        if (currentInterval > 9e-05f || (aveInterval > 9e-05f && priceAveOfRemote != 0.0f)) {
            return 1000;
        }
        if ((currentInterval <= 9e-05f && currentInterval > -9e-05f)
                || (aveInterval <= 9e-05f && aveInterval > -9e-05f && priceAveOfRemote != 0.0f)) {
            // Prices equal within the tolerance give 1000 only when currentCJ is above zero;
            // otherwise they give 0.
            return stockRecord.HQRecord.currentCJ > 0 ? 1000 : 0;
        }
        return 0;
    }

    public void predictWtStatusChangedWithHQPush() {
        PbUser loginUser = PbJYDataManager.getInstance().getCurrentUser();
        // Does nothing without a logged-in user or when the user's flag is "0". Otherwise it hands
        // predictWtStatusChanged to PbFrequencyControlUtils as task 12 with a 1000 ms interval.
        if (loginUser != null && !"0".equals(loginUser.getIncreQueryFlag())) {
            PbFrequencyControlUtils.getInstance().addSingleTaskInSpecificIntervalWithFragmentLifecycle(new PbFrequencyControlUtils.MyTask(12, () -> {
                predictWtStatusChanged();
            }, 1000,false), this);
        }
    }

    public boolean checkIfNeedDismissProgress(Message msg) {
        Bundle bundle = msg.getData();
        return checkIfNeedDismissProgress(bundle);
    }

    public boolean checkIfNeedDismissProgress(Bundle bundle) {
        int mduleID = bundle.getInt("moduleId");
        // Returns true only for module 90002 with a negative status. Bundle.getInt returns 0 for
        // missing keys, so a bundle without these keys gives false.
        if (mduleID != 90002) {
            return false;
        }
        int status = bundle.getInt("status");
        return status < 0;
    }

}
