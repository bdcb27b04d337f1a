/*
 * Runs the quick-trade panel for one option contract. It turns the view's buy-open, sell-open,
 * close and go-to-trade buttons into order requests, and keeps button prices, open and close
 * quantities and funds up to date as trade data arrives. Each trade-layer callback goes to the
 * order module first, and the controller then starts its own re-queries. refreshLoginStatus picks
 * the account context from the option's market and decides whether the panel shows quantities or a
 * logged-out hint. Call injectView before anything else, because it builds the keyboard and order
 * modules that later methods use without checks; onCurrentOptionChanged then supplies the
 * contract.
 */
package com.galrero.pbmobile.stockdetail.option.quicktrade;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbCommonConfigJson;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbJYConnectStateReceiver;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.sdk.option.PbTradeAccount;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.pbmobile.utils.PbInterfaceActivityLifeChanged;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbOptionQuickTradeController
        implements ReferenceHandlerInterface, View.OnClickListener {

    /**
     * Supplies the edit fields and buttons and the setters for price, quantity, funds and hint
     * text.
     */
    private PbOptionQuickTradeView mTradeView;

    // 所有报单类相关
    private PbQuickTradeKeyboardModule mPbQuickTradeKeyboardPart;
    /**
     * Gets every trade callback before this controller handles it, and sends the orders built by
     * getRequestBean.
     */
    private PbOptionQuickTradeWTModule mPbOptionQuickTradeWTModule;

    // 根据这些请求码判断返回数据
    private int mLocalJYDataRequestCode[];

    /**
     * The login type last resolved. refreshLoginStatus re-resolves the account context whenever
     * this differs from the manager's current type or from the type derived from the option.
     */
    private String mLoginType = "";
    /**
     * Trade data for the last cid in mCIDArray. It is null when no cid is online for mLoginType.
     */
    private PbTradeData mTradeData = null;
    /**
     * Cids online for mLoginType. The list object is reused and refilled on each re-resolution.
     */
    private ArrayList<Integer> mCIDArray = null;

    /**
     * Set by onCurrentOptionChanged and sdkLoginChanged. getRequestBean returns null while it is
     * null.
     */
    private PbStockRecord mOptionData;
    /**
     * Index 1 of the array from refreshDWBZJ. It keeps its previous value when that array is null
     * or has fewer than two entries.
     */
    private float mMinPriceStep;

    private PbJYConnectStateReceiver mJYConnectReceiver;

    /**
     * Quantity slots passed whole to setOpenAmount. Slot 0 comes from the 6044 reply matching
     * request code slot 6, and slot 2 from the reply matching slot 8.
     */
    private int[] mKMSL = null;
    /**
     * Margin text from field "7048" of the slot-8 reply. It is given to the order module before
     * each order.
     */
    private String mDWBZJ = "";   //单位保证金

    /**
     * Listeners are set before the modules are built, because initObjs reads the view's edit
     * fields and so needs mTradeView. Returns this for chaining.
     */
    public PbOptionQuickTradeController injectView(PbOptionQuickTradeView view, View v) {
        this.mTradeView = view;
        initViews();
        initObjs(v);
        return this;
    }

    /**
     * When online, refreshLoginStatus already re-queries with the close numbers reset to "--". The
     * later requestKmmsl(true, false) clears only the open amount before querying again with the
     * new price step.
     */
    public void onCurrentOptionChanged(PbStockRecord optionData) {
        mOptionData = optionData;

        refreshLoginStatus();

        getDwbzj();

        //刷新买入，卖出文字
        updateBtnPrice(true);

        //至于这的刷新，是为了预先显示默认可开、可平值
        requestKmmsl(true, false);

        mPbQuickTradeKeyboardPart.onCurrentStockRecordChanged(optionData);
    }

    /**
     * Unlike onCurrentOptionChanged, this refreshes the button text before the login refresh and
     * leaves the price step to refreshLoginStatus, which recomputes it only when online.
     */
    public void sdkLoginChanged(PbStockRecord optionData){
        mOptionData = optionData;
        //刷新买入，卖出文字
        updateBtnPrice(true);
        refreshLoginStatus();
        mPbQuickTradeKeyboardPart.onCurrentStockRecordChanged(optionData);
    }

    private void getDwbzj() {
        float[] arrRangeCfg = PbOptionQuickTradeUtils.refreshDWBZJ(mOptionData);
        if (arrRangeCfg != null && arrRangeCfg.length > 1) {
            mMinPriceStep = arrRangeCfg[1];
        }
    }

    /**
     * PbOptionQuickTradeUtils.requestKMMSL fills the 20 request-code slots, and onDataAllReturn
     * compares replies against slots 6 and 8.
     */
    private void initObjs(View v) {
        //////创建交易请求和响应的对象
        mLocalJYDataRequestCode = new int[20];
        mKMSL = new int[4];

        //初始化核心类
        mPbOptionQuickTradeWTModule = new PbOptionQuickTradeWTModule();

        //快速报单控制类
        mPbQuickTradeKeyboardPart = new PbQuickTradeKeyboardModule()
                .relateEditView(mTradeView.getPriceEditView(),
                        mTradeView.getAmountEditView(),
                        mTradeView.getLL(),
                        v,
                        mTradeView);
        // A price-mode change refreshes the button text and re-queries quantities. It clears the
        // open amount but keeps the close numbers.
        mPbQuickTradeKeyboardPart.setOnWtPriceModeChanged(() -> {
            //刷新买入，卖出文字
            updateBtnPrice(true);
            /*
            到这里来的原因是，如果我们是对手价，从超价非超价，直接切换
            按钮文本问题没有解决，然后按钮颜色不知道哪里，有莫名奇妙的变色
            */
            requestKmmsl(true, false);
        });


        // The context is cast to Activity, so v must belong to an Activity. On each resume the
        // login state and the keyboard defaults are restored.
        PbOptionQuickTradeUtils.setActivityLifeCallback((Activity) v.getContext(), new PbInterfaceActivityLifeChanged() {
            @Override
            public void onActivityResume(Activity activity) {
                refreshLoginStatus();
                mPbQuickTradeKeyboardPart.initDefaultValue();
            }

            @Override
            public void onActivityStop(Activity activity) {
            }
        });
    }

    /**
     * All four areas go through onClick, which tells them apart by identity.
     */
    private void initViews() {
        mTradeView.getLL_buyOpen().setOnClickListener(this);
        mTradeView.getLL_sellOpen().setOnClickListener(this);
        mTradeView.getLL_close().setOnClickListener(this);
        mTradeView.getGoTrade().setOnClickListener(this);
    }

    /**
     * Pushes reach the order module even when there is no current trade data. Only the refreshes
     * below are skipped in that case.
     */
    @Override
    public void onDataPush(int jyType, int requestCode, int funcId, long errorCode, int dataId, JSONObject response) {
        if (mPbOptionQuickTradeWTModule != null) {
            mPbOptionQuickTradeWTModule.onDataPush(jyType, requestCode, funcId, errorCode, dataId, response);
        }

        //数据没有返回，直接退出
        if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
            return;
        }

        // Type 90000 runs the same steps as refreshByHQQuotationPush.
        if (jyType == 90000) {
            requestKmmsl(false, false);
            //刷新买入，卖出文字
            updateBtnPrice(false);
            PbOptionQuickTradeUtils.predictWtStatusChangedWithHQPush();
        } else if (jyType == 90002) {
            // These function ids only refresh the funds view.
            switch (funcId) {
                case 6012:
                case 6016:
                case 6020:
                case 56006:
                case 56014:
                case 56019:
                    updateMoeny();
                    break;
                case 56004:
                    // Field "223" is the status. Only 1, 3 and 5 trigger a refresh of funds,
                    // button text and quantities; any other value, such as 2, is ignored.
                    String status = response.getAsString("223");
                    //刷新 可开可平
                    int iStatus = PbSTD.StringToInt(status);
                    if (iStatus == 1 || iStatus == 3 || iStatus == 5) {
                        updateMoeny();
                        updateBtnPrice(true);
                        requestKmmsl(false, false);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onDataCurStatus(int notifyType, int errorNo, int requestCode, long handled, int sender, JSONObject response) {
        if (mPbOptionQuickTradeWTModule != null) {
            mPbOptionQuickTradeWTModule.onDataCurStatus(notifyType, errorNo, requestCode, handled, sender, response);
        }
    }

    @Override
    public void onOtherMessage(int msgType, Bundle bundle) {
        if (mPbOptionQuickTradeWTModule != null) {
            mPbOptionQuickTradeWTModule.onOtherMessage(msgType, bundle);
        }
    }

    /**
     * Online state is read once per click. Buy-open maps to 107 and sell-open to 108. When
     * offline, the buy flag and whether to check open or close are handed to whenNotLogin instead.
     */
    @Override
    public void onClick(View v) {
        boolean isOnline = PbTradeAccount.isAccountOnline();
        if (v == mTradeView.getLL_buyOpen()) {
            if (isOnline) {
                requestWT(getRequestBean(107));
            } else {
                whenNotLogin(true, true);
            }

        } else if (v == mTradeView.getLL_sellOpen()) {
            if (isOnline) {
                requestWT(getRequestBean(108));
            } else {
                whenNotLogin(false, true);
            }

        } else if (v == mTradeView.getLL_close()) {
            if (isOnline) {
                // The triple is [ketangshu, yuewei, kepingshu]. Any other length sends no order.
                int[] kePingNum = PbOptionQuickTradeUtils.getKePingNum(mOptionData);
                if (kePingNum != null && 3 == kePingNum.length) {
                    int ketangshu = kePingNum[0];
                    int yuewei = kePingNum[1];
                    int kepingshu = kePingNum[2];

                    // 多于一种平仓方式可选时弹框让用户选择
                    if ((ketangshu > 0 && (yuewei != 0 || kepingshu != 0)) || (yuewei != 0 && kepingshu != 0)) {
                        // Example: ketangshu=2, yuewei=0, kepingshu=3 shows the dialog.
                        // ketangshu=0, yuewei=1, kepingshu=0 goes straight to 109. If all three
                        // are 0, nothing is sent. The dialog test checks for non-zero values,
                        // while the direct branches below check for positive ones.
                        new PbOptionQuickTradeCloseConfirmDialog(v.getContext())
                                .setNum(kePingNum)
                                .setCloseBDClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 109 with isBD true only when kepingshu is non-zero.
                                        requestWT(getRequestBean(109, kePingNum[2] == 0 ? false : true));
                                    }
                                })
                                .setCloseYWClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        requestWT(getRequestBean(109));
                                    }
                                })
                                .setCloseQLClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 1010 maps to mmlb '1' and kpbz '1' in getRequestBean.
                                        requestWT(getRequestBean(1010));
                                    }
                                })
                                .show();
                    } else if (ketangshu > 0) {
                        requestWT(getRequestBean(1010));
                    } else if (yuewei > 0) {
                        requestWT(getRequestBean(109));
                    } else if (kepingshu > 0) {
                        requestWT(getRequestBean(109, kePingNum[2] == 0 ? false : true));
                    }
                }
            } else {
                whenNotLogin(true, false);
            }
        }else if (v == mTradeView.getGoTrade()) {
            // A visitor without a token is sent to the register page when the config requires
            // registration for "802000".
            boolean blockTradedAndToRegister = PbRegisterManager.getInstance().isVisitorWithoutToken() && PbCommonConfigJson.getInstance().isNeedCheckRegLogin("802000", false);
            if (blockTradedAndToRegister) {
                PbRegisterManager.getInstance().showRegisterPage();
            }else {
                // The contract's identity is published to global data before jumping to page
                // 802201.
                PbCodeInfo codeInfo = new PbCodeInfo();
                codeInfo.ContractID = mOptionData.ContractID;
                codeInfo.MarketID = mOptionData.MarketID;
                codeInfo.ContractName = mOptionData.ContractName;
                PbGlobalData.getInstance().setCurrentCodeinfoForOption(codeInfo);

                PbQuickTradeManager manager = PbQuickTradeManager.getInstance();
                manager.quickJumpTrade(true, mOptionData, 802201);
            }
        }
    }

    /**
     * The order module sees every reply, including null responses, which are dropped here.
     */
    @Override
    public void onDataAllReturn(int jyType, int requestCode, int funcId, long errorCode, int dataId, JSONObject response) {
        if (mPbOptionQuickTradeWTModule != null) {
            mPbOptionQuickTradeWTModule.onDataAllReturn(jyType, requestCode, funcId, errorCode, dataId, response);
        }

        if (response == null) {
            return;
        }

        //应该区分返回数据谁的
        if (funcId == 6012) {
            // Funds-query replies only refresh funds, and the return skips the 6044 handling.
            updateMoeny();
            return;
        }

        // A negative errorCode skips the reply data and refreshes only the close numbers computed
        // from local positions.
        if (funcId == 6044) {
            if (0 <= errorCode) {
                JSONArray data = (JSONArray) response.get("data");
                if (data != null) {
                    if (data.size() > 0) {
                        JSONObject item = (JSONObject) data.get(0);
                        // Field "250" is stored by matching request slot. A reply with any other
                        // request code still redraws the open amount with the current mKMSL.
                        if (mLocalJYDataRequestCode[6] == requestCode) {
                            mKMSL[0] = item.getAsNumber("250").intValue();
                        } else if (mLocalJYDataRequestCode[8] == requestCode) {
                            mKMSL[2] = item.getAsNumber("250").intValue();

                            String tmp = item.getAsString("7048");
                            // The counter margin replaces mDWBZJ only when it is non-empty and the
                            // counter-margin config is on. Otherwise the previous value stays.
                            if (!TextUtils.isEmpty(tmp) && PbTradeConfigJson.getInstance().isUseCounterBZJ()) {
                                try {
                                    mDWBZJ = tmp;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        mTradeView.setOpenAmount(mOptionData,
                                mPbQuickTradeKeyboardPart.isChaoYiUse(),
                                mPbQuickTradeKeyboardPart.getSellWTPriceMode(),
                                mMinPriceStep,
                                mTradeView.getPriceEditView().getText(),
                                mKMSL);
                    }

                    // setPingNum receives the values in the order index 1, index 2, index 0.
                    int[] kePingNum = PbOptionQuickTradeUtils.getKePingNum(mOptionData);
                    if (kePingNum != null) {
                        mTradeView.setPingNum(String.valueOf(kePingNum[1]), String.valueOf(kePingNum[2]), String.valueOf(kePingNum[0]));
                    }
                }
            } else {
                int[] kePingNum = PbOptionQuickTradeUtils.getKePingNum(mOptionData);
                if (kePingNum != null) {
                    mTradeView.setPingNum(String.valueOf(kePingNum[1]), String.valueOf(kePingNum[2]), String.valueOf(kePingNum[0]));
                }
            }
        }
    }

    @Override
    public void onOriginalMsg(Message msg) {
        if (null == msg) {
            return;
        }
        switch (msg.what) {
            // Message 504 re-resolves the login state.
            case 504:
                refreshLoginStatus();
                break;
        }
    }

    public void refreshLoginStatus() {
        // Re-resolving runs whenever the stored type differs from the manager's current logining
        // type or from the type derived from the option's market and GroupFlag.
        if (mOptionData != null && (!mLoginType.equals(PbJYDataManager.getInstance().getCurrentLoginingType())
                || !mLoginType.equals(PbDataTools.getTradeLoginType(mOptionData.MarketID, mOptionData.GroupFlag)))) {
            String tmp = PbDataTools.getTradeLoginType(mOptionData.MarketID, mOptionData.GroupFlag);

            mLoginType = tmp;
            // The fresh list is copied into the reused mCIDArray.
            ArrayList<Integer> CIDArray = PbJYDataManager.getInstance().getOnlineCidArrayFromLoginType(tmp);
            if (mCIDArray == null) {
                mCIDArray = new ArrayList<Integer>();
            }

            mCIDArray.clear();
            mCIDArray.addAll(CIDArray);

            // mTradeData is cleared first so a stale context cannot survive a type with no online
            // cids. The last cid is chosen, and if it is logged in it becomes the current cid and
            // the online timer restarts.
            mTradeData = null;
            if (mCIDArray != null && mCIDArray.size() > 0) {
                mTradeData = PbJYDataManager.getInstance().getCurrentTradeData(mCIDArray.get(mCIDArray.size() - 1));
            }
            if (mTradeData != null && mTradeData.mTradeLoginFlag == true) {
                PbJYDataManager.getInstance().resetOnlineTime();
                PbJYDataManager.getInstance().setCurrentCid(mTradeData.cid);
            }
        }

        // When online, the panel recomputes the price step, queues an order sync and re-queries
        // with the close numbers reset, then shows the quantity row. When offline, it blanks the
        // figures, shows the hint and closes any open confirmation dialog.
        TextView tips = mTradeView.getLoginOutHint();
        boolean isOnline = PbTradeAccount.isAccountOnline();
        if (isOnline) {
            getDwbzj();
            wtsynflash();
            requestKmmsl(true, true);

            tips.setVisibility(View.GONE);
            mTradeView.getLl_amount().setVisibility(View.VISIBLE);
        } else {
            updateMoeny();
            resetText(true);
            updateBtnPrice(true);

            tips.setVisibility(View.VISIBLE);
            mTradeView.getLl_amount().setVisibility(View.GONE);
            // 注销时要关闭二次校验弹框
            if (mPbOptionQuickTradeWTModule != null) {
                mPbOptionQuickTradeWTModule.wtDialogDismiss();
            }
        }
    }

    /**
     * The text reset runs even when offline. The close numbers are reset only when isSDKlogin is
     * true.
     */
    private void requestKmmsl(boolean resetText, boolean isSDKlogin) {
        if (resetText) {
            resetText(isSDKlogin);
        }

        if (!PbTradeAccount.isAccountOnline()) {
            return;
        }

        int wtPriceMode = mPbQuickTradeKeyboardPart.getSellWTPriceMode();
        boolean fokFlag = mPbQuickTradeKeyboardPart.getFOKFlag();
        boolean isChaoYiUse = mPbQuickTradeKeyboardPart.isChaoYiUse();
        // The request-code array is passed so the codes recorded there can be matched in
        // onDataAllReturn.
        PbOptionQuickTradeUtils.requestKMMSL(mOptionData, wtPriceMode, fokFlag, isChaoYiUse, mLocalJYDataRequestCode, String.valueOf(mTradeView.getPriceEditView().getText()), mMinPriceStep);
    }

    private void resetText(boolean isSDKlogin) {
        if (isSDKlogin) {
            mTradeView.setPingNum("--", "--", "--");
        }
        mTradeView.setOpenAmount(null,false, 0,0f,"");
    }

    /**
     * When offline, the button is drawn with no option, mode 1, no chaoyi and step 0.
     */
    public void updateBtnPrice(boolean now) {
        if (!PbTradeAccount.isAccountOnline()) {
            mTradeView.updateOrderPriceBtn(null, 1, false, 0.f,now);
        } else {
            mTradeView.updateOrderPriceBtn(mOptionData,
                    mPbQuickTradeKeyboardPart.getSellWTPriceMode(),
                    mPbQuickTradeKeyboardPart.isChaoYiUse(),
                    mMinPriceStep,
                    now);
        }
    }

    /**
     * This needs current trade data, like the 90000 push branch it mirrors.
     */
    public void refreshByHQQuotationPush() {
        //数据没有返回，直接退出
        if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
            return;
        }

        requestKmmsl(false, false);
        //刷新买入，卖出文字
        updateBtnPrice(false);
        PbOptionQuickTradeUtils.predictWtStatusChangedWithHQPush();
    }

    /**
     * Posts 250 ms later on the top page's handler and does nothing if that handler is null.
     * topPageId is captured before the delay and passed on to quickTradeForoption.
     */
    private void whenNotLogin(boolean buy, boolean needCheckKPKP) {
        final int topPageId = PbUIManager.getInstance().getTopPageId();
        Handler handler = PbUIManager.getInstance().getUIListener(topPageId).getHandler();
        if (handler == null) {
            return;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean blockTradedAndToRegister = PbRegisterManager.getInstance().isVisitorWithoutToken() && PbCommonConfigJson.getInstance().isNeedCheckRegLogin("802000", false);
                if (blockTradedAndToRegister) {
                    PbRegisterManager.getInstance().showRegisterPage();
                }else{
                    PbCodeInfo codeInfo = new PbCodeInfo();
                    codeInfo.ContractID = mOptionData.ContractID;
                    codeInfo.MarketID = mOptionData.MarketID;
                    codeInfo.ContractName = mOptionData.ContractName;
                    PbGlobalData.getInstance().setCurrentCodeinfoForOption(codeInfo);
                    PbQuickTradeManager.getInstance().quickTradeForoption(buy, needCheckKPKP, mOptionData, topPageId);
                }
            }
        }, 250);
    }

    /**
     * The margin config and mDWBZJ are pushed before every order, so the latest slot-8 reply is
     * the value used.
     */
    private void requestWT(PbOptionQuickTradeWTModule.PbOptionTradeRequestBean reqBean) {
        mPbOptionQuickTradeWTModule.setBZJ(PbTradeConfigJson.getInstance().isUseCounterBZJ(), mDWBZJ);
        mPbOptionQuickTradeWTModule.requestWt(reqBean, true);
    }

    private PbOptionQuickTradeWTModule.PbOptionTradeRequestBean getRequestBean(int btn_index) {
        return getRequestBean(btn_index, false);
    }

    /**
     * Codes map to mmlb and kpbz as 107→'0','0', 108→'1','0', 109→'0','1' and 1010→'1','1'. Any
     * other code leaves both unset.
     */
    private PbOptionQuickTradeWTModule.PbOptionTradeRequestBean getRequestBean(int btn_index, boolean isBD) {
        PbOptionQuickTradeWTModule.PbOptionTradeRequestBean reqBean = new PbOptionQuickTradeWTModule.PbOptionTradeRequestBean();
        if (mOptionData == null) {
            return null;
        }

        reqBean.currentOption = mOptionData;
        if (btn_index == 107) {
            reqBean.mmlb = '0';
            reqBean.kpbz = '0';
        } else if (btn_index == 1010) {
            reqBean.mmlb = '1';
            reqBean.kpbz = '1';
        } else if (btn_index == 108) {
            reqBean.mmlb = '1';
            reqBean.kpbz = '0';
        } else if (btn_index == 109) {
            reqBean.mmlb = '0';
            reqBean.kpbz = '1';
        }

        reqBean.isBeiDui = isBD;
        // The quantity is the raw edit text. The price text is resolved by side through
        // getPriceEditContent.
        reqBean.wtsl = mTradeView.getAmountEditView().getText().toString();
        reqBean.wtPrice_textView_ = PbOptionQuickTradeUtils.getPriceEditContent(reqBean.mmlb, mOptionData,
                mPbQuickTradeKeyboardPart.isChaoYiUse(),
                mPbQuickTradeKeyboardPart.getSellWTPriceMode(),
                mMinPriceStep,
                mTradeView.getPriceEditView().getText());
        reqBean.wtPriceMode = mPbQuickTradeKeyboardPart.getSellWTPriceMode();
        reqBean.btnIndex = btn_index;
        reqBean.isChaoYiUsed = mPbQuickTradeKeyboardPart.isChaoYiUse();
        // sjType is derived from the price mode together with the FOK flag.
        reqBean.sjType = PbOptionQuickTradeUtils.getSJType(reqBean.wtPriceMode, mPbQuickTradeKeyboardPart.getFOKFlag());
        reqBean.fok = mPbQuickTradeKeyboardPart.getFOKFlag();

        return reqBean;
    }

    public void wtsynflash() {
        // The sync goes through the frequency controller as task 18 with value 200, not as a
        // direct call.
        PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(18,
                () -> PbJYDataManager.getInstance().wtSynFlash(), 200));
    }

    private void updateMoeny() {
        mTradeView.updateMoneyView();
    }

    public void onJYConnected() {
        refreshLoginStatus();
    }

    public void onJYDisConnected(boolean initiativity) {
        refreshLoginStatus();
    }

    /**
     * Lets the keyboard consume the back press. Returns false when there is no keyboard.
     */
    public boolean onBackPressed() {
        if (mPbQuickTradeKeyboardPart != null) {
            return mPbQuickTradeKeyboardPart.onBackPressed();
        }
        return false;
    }
}
