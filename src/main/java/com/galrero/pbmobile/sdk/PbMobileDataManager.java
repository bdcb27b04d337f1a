/*
 * Exposes market-data, trading-account, watchlist, certification and notification queries to the
 * SDK, mostly by forwarding to a PbHQandTrade helper, PbSystem or shared singletons, and
 * converting results to JSON strings or numeric codes. It also registers itself as a listener on
 * PbHQController and passes push events on: quotation pushes go to the one callback set by
 * hqSubscribe, while K-line results and reconnects go to every callback added with
 * addHQDataCallback. The controller listener is kept while either path still has a receiver. A
 * local broadcast receiver for "hqConnectStatusChange" lives exactly as long as the callback list
 * is non-empty.
 */
package com.galrero.pbmobile.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbHQArrayRetData;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.hq.PbHQListener;
import com.galrero.pbkit.pbsdk.IWebViewThirdCallback;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbkit.selfstock.PbSelfGroup;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBroadCastReceiver;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.sdk.minihq.PbContractBasicInfo;
import com.galrero.pbmobile.sdk.minihq.PbHQandTrade;
import com.galrero.pbmobile.sdk.minihq.PbMiniHqCode;
import com.galrero.pbmobile.sdk.system.PbSystem;
import com.galrero.pbmobile.selfstock.PbNewSelfUIManager;
import com.galrero.pbmobile.selfstock.PbOnSelfChangeListener;
import com.galrero.pbmobile.utils.PbSchemeUtils;
import com.galrero.pbmobile.ytz.PbYTZNotificationManager;
import com.galrero.pbmobile.ytz.PbYTZSystemParamManager;
import com.galrero.thirdsdkinterface.PbInfoCollectionInterface;
import com.galrero.thirdsdkproxy.PbThirdSDKProxyFactory;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbLocalDataAccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 数据查询管理类
 */
public class PbMobileDataManager implements PbHQListener, PbBroadCastReceiver.NetworkConnectListener {
    private static final String TAG = "PbMobileDataManager";
    private int pageId;
    /**
     * Callbacks for K-line results and reconnect events. The list is created on the first
     * addHQDataCallback call. Null entries are skipped on add, duplicates are kept, and remove
     * drops only the first matching entry.
     */
    private ArrayList<PbHQDataPushBack> mHQPushBackArray;
    private PbHQandTrade mHQTradeImpl;
    /**
     * The single receiver of quotation pushes. Each hqSubscribe call replaces it, so only the
     * latest subscriber gets pushes, and unhqSubscribe clears it.
     */
    private PbHQDataPushBack mHQQuotationPushBack;
    private PbSystem mPbSDKSystem;
    /**
     * Non-null only while it is registered with LocalBroadcastManager. It is created on the first
     * addHQDataCallback call and released once the callback list empties.
     */
    private PbBroadCastReceiver mHQBroadCastReceiver = null;

    /**
     * Creates both helpers eagerly, so the null guards in later methods find them set on any
     * instance built here.
     */
    public PbMobileDataManager() {
        if (mHQTradeImpl == null) {
            mHQTradeImpl = new PbHQandTrade();
        }

        pageId = 820110;

        if (mPbSDKSystem == null) {
            mPbSDKSystem = new PbSystem();
        }
    }

    /**
     * 订阅实时行情
     *
     * @param type：0-笔，1-分时
     * @param market：市场ID
     * @param mHQBack：行情推送回调
     */
    public void hqSubscribe(int type, String market, PbHQDataPushBack mHQBack) {
        // Overwrites any earlier quotation callback; only one subscriber receives
        // onHQQuotationPushResult at a time.
        mHQQuotationPushBack = mHQBack;

        if (mHQTradeImpl != null) {
            mHQTradeImpl.hqSubscribe(type, market);
        }

        // Registers this manager with the controller so onHQQuotationPushResult can forward pushes
        // to mHQQuotationPushBack.
        PbHQController.getInstance().addHQListener(this);
    }

    /**
     * 取消订阅实时行情
     */
    public void unhqSubscribe() {
        mHQQuotationPushBack = null;

        // The controller listener stays registered while addHQDataCallback receivers remain,
        // because they still need K-line and reconnect events.
        if ((mHQPushBackArray == null) || (mHQPushBackArray.size() <= 0)) {
            PbHQController.getInstance().removeHQListener(this);
        }
    }


    /**
     * 添加实时行情监听
     *
     * @param back 行情回调接口做监听回调
     */
    public void addHQDataCallback(PbHQDataPushBack back) {
        if (mHQPushBackArray == null) {
            mHQPushBackArray = new ArrayList<PbHQDataPushBack>();
        }
        // A null callback still causes the listener and receiver to be registered below, even
        // though nothing is added to the list.
        if (back != null) {
            mHQPushBackArray.add(back);
        }
        PbHQController.getInstance().addHQListener(this);
        // Registers the connection-status receiver only once, however many callbacks are added.
        if (mHQBroadCastReceiver == null) {
            mHQBroadCastReceiver = new PbBroadCastReceiver();
            mHQBroadCastReceiver.setNetworkConnectListener(this);
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction("hqConnectStatusChange"); // 行情是否连接
            LocalBroadcastManager.getInstance(PbGlobalData
                    .getInstance().getContext())
                    .registerReceiver(mHQBroadCastReceiver, mFilter);
        }
    }

    /**
     * 删除实时行情监听
     *
     * @param back 行情回调接口做监听回调
     */
    public void removeHQDataCallback(PbHQDataPushBack back) {
        if (mHQPushBackArray != null) {
            mHQPushBackArray.remove(back);
        }
        // The receiver is released only when the last callback is gone. The controller listener is
        // dropped only if no hqSubscribe callback is active either.
        if ((mHQPushBackArray == null) || (mHQPushBackArray.size() <= 0)) {
            LocalBroadcastManager.getInstance(PbGlobalData.getInstance().getContext()).unregisterReceiver(mHQBroadCastReceiver);
            mHQBroadCastReceiver = null;
            if (mHQQuotationPushBack == null) {
                PbHQController.getInstance().removeHQListener(this);
            }
        }
    }


    /**
     * 查询历史行情
     *
     * @param iMarketID:市场ID
     * @param strCode：合约代码
     * @param iKLineType：周期类型
     * @param iQueryNumber：查询数量(0-全部)
     * @return result：-1，表示查询无效
     **/
    public int hqQueryHistoryKLine(int iMarketID, String strCode, int iKLineType, int iQueryNumber) {
        if (mHQTradeImpl != null) {
            PbJSONObject reqInfoJson = new PbJSONObject();
            // Sends the count as a string under key "9", so a count of 100 goes as "100". The doc
            // comment says 0 asks for all bars.
            reqInfoJson.put("9", PbSTD.IntToString(iQueryNumber), false);
            String reqInfo = reqInfoJson.toJSONString();
            // Passes on the helper's request result; -1 below is returned only when the helper is
            // absent.
            return mHQTradeImpl.hqQueryHistory(iMarketID, strCode, iKLineType, reqInfo);
        }
        return -1;
    }

    /**
     * 获取合约历史行情
     *
     * @param iMarketID:市场ID
     * @param strCode:合约代码
     * @param iKLineType:周期类型
     * @param iQueryNumber：查询数量(0-全部)
     */
    public ArrayList<PbKLineRecord> getKLineArray(int iMarketID, String strCode,
                                                  int iKLineType, int iQueryNumber) {
        ArrayList<PbKLineRecord> list = null;

        // A market id of zero or below, or an empty code, returns null without querying the
        // controller.
        if (iMarketID <= 0 || TextUtils.isEmpty(strCode))
            return list;
        PbHQArrayRetData<PbKLineRecord> result = new PbHQArrayRetData<>();

        PbJSONObject reqJson = new PbJSONObject();
        reqJson.put("9", PbSTD.IntToString(iQueryNumber), false);
        String hqkline_content = reqJson.toJSONString();

        // Fills result in place; the list stays null when the controller leaves no data.
        PbHQController.getInstance().HQGetKLine(result, iMarketID, strCode, iKLineType, hqkline_content);

        if (result.getDatas() != null) {
            list = result.getDatas();
        }
        // 验证数据
        if (list != null) {
            PbLog.d(TAG, "getKLineArray size=" + list.size());
        }
        return list;
    }

    /**
     * 获取行情详情数据
     *
     * @param market:合约市场
     * @param code：合约代码
     */
    public PbContractBasicInfo getHQDetailWithMarket(short market, String code) {
        if (mHQTradeImpl != null) {
            return mHQTradeImpl.getContractHqBean(market, code);
        }
        return null;
    }

    /**
     * 查询字段信息
     * @param fieldID:字段ID
     */
    public String getNameTable(String fieldID) {
        if (mHQTradeImpl != null) {
            // A field id that converts to zero or below returns an empty string without asking the
            // helper.
            int field = PbSTD.StringToInt(fieldID);
            if (field > 0) {
                return mHQTradeImpl.getNameTable(field);
            }
        }
        return "";
    }

    /**
     * 获取行情数据精度
     *
     * @param market:市场ID
     * @param code：合约ID
     */
    public int getHQPriceDecimal(String market, String code) {
        if (mHQTradeImpl != null) {
            return mHQTradeImpl.getHQPriceDecimal(market, code);
        }
        return -1;
    }


    /**
     * 获取ZLHY数据
     */
    public String getHQZLHY(int type) {
        if (mHQTradeImpl != null) {
            return mHQTradeImpl.getHQZLHY(type);
        }
        return "";
    }

    /**
     * 获取内部市场代码和合约代码
     * @param market:市场ID
     * @param code：合约ID
     */
    public PbMiniHqCode getPBMarketAndCode(String market, String code) {
        if (mHQTradeImpl != null) {
            return mHQTradeImpl.getPBMarketAndCode(market, code);
        }
        return null;
    }


    /**
     * 获取交易中心连接信息
     * result：结果
     */
    public String getTradeConnectionAccountInfo() {
        if (mHQTradeImpl != null) {
            return mHQTradeImpl.getTradeConnectionAccountInfo();
        }
        return "";
    }

    /**
     * 获取交易中心连接当前连接cid
     * @return 当前登录的交易连接id
     */
    public String getTradeCurrentConnectionCID() {
        if (mHQTradeImpl != null) {
            return mHQTradeImpl.getTradeCurrentConnectionCID();
        }
        return "";
    }

    /**
     * 资金查询
     * @param field：字段ID
     */
    public String getTradeMoney(int field) {
        if (mHQTradeImpl != null) {
            return mHQTradeImpl.getTradeMoney(field);
        }
        return "";
    }

    /**
     * 持仓查询
     */
    public String getTradeHoldStock(int field) {
        if (mHQTradeImpl != null) {
            return mHQTradeImpl.getTradeHoldStock(field);
        }
        return "";
    }

    /**
     * 获取设备信息
     */
    public void getChuanTouInfo(Handler handler, String ppfType, final PbIDataCallback callback) {
        //穿透函数
        PbInfoCollectionInterface proxyInstance = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbInfoCollectionInterface.class);
        // With the device-info proxy, the callback fires asynchronously when asyncGetDeviceInfo
        // delivers its map. Without the proxy, a toast is shown and the callback fires at once
        // with an empty data map. Both payloads use the same functionNO.
        if (proxyInstance != null) {
            // The environment string comes from app resources and is passed to the proxy along
            // with ppfType.
            String envir = PbGlobalData.getInstance().getContext().getString(R.string.CTS_ENVIR_DEFINE);
            proxyInstance.asyncGetDeviceInfo(handler, map -> {
                JSONObject json = new JSONObject();
                json.put("functionNO", "301004");
                json.put("data", map);
                PbLog.d("PbDeviceMonitor", " ChuanTouInfo to H5:" + json.toJSONString());
                if (callback != null) {
                    callback.onGetData(json.toJSONString());
                }
            }, ppfType, envir);
        } else {
            PbToastUtils.showToast("缺少穿透式库异常! PPF_TYPE:" +ppfType);
            JSONObject json = new JSONObject();
            json.put("functionNO", "301004");
            Map<String, Object> map = new HashMap<String, Object>();
            json.put("data", map);
            PbLog.d("PbDeviceMonitor", " ChuanTouInfo to H5:" + json.toJSONString());
            if (callback != null) {
                callback.onGetData(json.toJSONString());
            }
        }
    }

    // 设置交易登录产品类型
    public void setTradeLoginProduct(int productType) {
        PbGlobalData.getInstance().setTradeLoginProduct(productType);
    }


    /**
     * 自选查询-获取自选板块列表
     *
     * @return result：自选板块列表数据
     */
    public String getSelfStockPlateData() {
        // 获取全部自选板块
        ArrayList<PbSelfGroup> groupData = PbNewSelfDataManager.getInstance().getAllSelfGroupData();
        // Returns null rather than an empty array when there is no group list.
        if (groupData == null) {
            return null;
        }
        // 列表数组
        net.minidev.json.JSONArray jsonArray = new net.minidev.json.JSONArray();
        // 获取全部自选板块数据
        for (PbSelfGroup group : groupData) {
            // 自选板块数据
            JSONObject jsonPlate = new JSONObject();
            // 设置板块ID
            jsonPlate.put("plateid", PbSTD.IntToString(group.mPlateId));
            // 设置板块名称
            jsonPlate.put("plateName", group.mPlateName);
            jsonArray.add(jsonPlate);
        }
        return jsonArray.toJSONString();
    }

    /**
     * 自选查询-获取自选合约
     *
     * @param plateid:自选板块（传空 表示全部自选数据）
     */
    public String getSelfStock(String plateid) {
        ArrayList<PbCodeInfo> selfList = new ArrayList<>();
        // 获取自选合约列表
        if (TextUtils.isEmpty(plateid)) {
            // An empty plateid reads all watchlist contracts. That call may return null, which is
            // why the size check below also tests for null.
            selfList = PbNewSelfDataManager.getInstance().getAllSelfStockList();
        } else {
            ArrayList<PbCodeInfo> groupData = PbNewSelfDataManager.getInstance().getSelfGroupContractList(PbSTD.StringToInt(plateid));
            if (groupData != null) {
                // Copies the group's contracts into the local list; a missing group leaves the
                // list empty, so null is returned.
                selfList.addAll(groupData);
            }
        }
        if (selfList != null && selfList.size() > 0) {
            // 列表数组
            net.minidev.json.JSONArray jsonArray = new net.minidev.json.JSONArray();
            for (PbCodeInfo pbCodeInfo : selfList) {
                // 自选合约数据
                JSONObject jsonContract = new JSONObject();
                PbNameTableItem nameTableItem = PbHQDataManager.getInstance().getNameTableItem(pbCodeInfo.MarketID, pbCodeInfo.ContractID);
                // Contracts missing from the name table are skipped, so the array can be shorter
                // than the list, and "[]" is returned if every one is skipped.
                if (nameTableItem == null) {
                    continue;
                }
                // 设置合约名称
                jsonContract.put("name", TextUtils.isEmpty(nameTableItem.ContractName) ? "" : nameTableItem.ContractName);
                // 设置市场ID
                jsonContract.put("market", pbCodeInfo.MarketID);
                // 设置合约ID
                jsonContract.put("code", pbCodeInfo.ContractID);
                // 设置外部合约ID
                jsonContract.put("extCode", pbCodeInfo.ExchContractID);
                jsonArray.add(jsonContract);
            }
            return jsonArray.toJSONString();
        }
        return null;
    }


    /**
     * 自选增加
     *
     * @param pbMarket：市场ID
     * @param pbCode:合约ID
     * @param plateid：板块ID（为空，表示添加到用户选）
     * @param listener：添加结果回调
     */
    public void addSelfStock(final String pbMarket, final String pbCode, String plateid, final PbOnAddSelfListener listener) {
        // The listener receives "0" for success, "-1" for failure and "-2" when no activity is on
        // screen.
        if (TextUtils.isEmpty(pbMarket) || TextUtils.isEmpty(pbCode)) {
            if (listener != null) {
                listener.onSelfCallBack(pbMarket, pbCode, "-1");
            }
            return;
        }
        // The market string is converted to an int and cast to short before the name-table lookup;
        // an unknown contract fails with "-1".
        PbNameTableItem nameTableItem = PbHQDataManager.getInstance().getNameTableItem((short) PbSTD.StringToInt(pbMarket), pbCode);
        if (nameTableItem == null) {
            if (listener != null) {
                listener.onSelfCallBack(pbMarket, pbCode, "-1");
            }
            return;
        }
        // With no plate id, the user picks a group through UI on the main thread. The result
        // therefore reaches the listener asynchronously, not before this method returns.
        if (TextUtils.isEmpty(plateid)) {
            // 请选择分组
            final PbCodeInfo codeInfo = new PbCodeInfo();
            codeInfo.ContractID = nameTableItem.ContractID;
            codeInfo.MarketID = nameTableItem.MarketID;
            codeInfo.ExchContractID = nameTableItem.ExchContractID;
            codeInfo.ContractName = nameTableItem.ContractName;
            final ArrayList<PbCodeInfo> list = new ArrayList<>(1);
            list.add(codeInfo);
            // The group chooser needs a live activity; without one the add cannot start.
            final Activity activity = PbActivityStack.getInstance().currentActivity();
            if (activity == null) {
                if (listener != null) {
                    listener.onSelfCallBack(pbMarket, pbCode, "-2");
                }
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The change listener reports success or failure by checking membership after
                    // the user's choice, not from the return value.
                    int addSelfIDInt = PbNewSelfUIManager.getInstance().addToSelfWithGroupChoose(activity, new PbOnSelfChangeListener() {
                        @Override
                        public void onSelfContractChange() {
                            if (PbNewSelfDataManager.getInstance().isExistInSelf(codeInfo)) {
                                if (listener != null) {
                                    listener.onSelfCallBack(pbMarket, pbCode, "0");
                                }
                            } else {
                                if (listener != null) {
                                    listener.onSelfCallBack(pbMarket, pbCode, "-1");
                                }
                            }

                        }

                        @Override
                        public void onSelfGroupChange() {

                        }
                    }, "3", list);
                    if (addSelfIDInt >= 0) {
                        if (listener != null) {
                            listener.onSelfCallBack(pbMarket, pbCode, "0");
                        }
                    } else if (addSelfIDInt == -3) {
                        // 弹出对话框
                    } else {
                        if (listener != null) {
                            listener.onSelfCallBack(pbMarket, pbCode, "-1");
                        }
                    }
                }
            });

        } else {
            // 指定组的添加
            ArrayList<PbCodeInfo> list = new ArrayList<PbCodeInfo>(1);
            PbCodeInfo codeInfo = new PbCodeInfo();
            codeInfo.ContractID = nameTableItem.ContractID;
            codeInfo.MarketID = nameTableItem.MarketID;
            codeInfo.ExchContractID = nameTableItem.ExchContractID;
            codeInfo.ContractName = nameTableItem.ContractName;
            list.add(codeInfo);
            String addSelfID = "-1";
            // Adds directly to the named group on the calling thread, so the listener is called
            // before this method returns.
            int intAddSelfID = PbNewSelfDataManager.getInstance().addToSelf(-1, -1, plateid, list);
            // Any non-negative result counts as success and is reported as "0"; everything else is
            // reported as "-1".
            if (intAddSelfID >= 0) {
                // 添加自选成功
                addSelfID = "0";
            }
            if (listener != null) {
                listener.onSelfCallBack(pbMarket, pbCode, addSelfID);
            }
        }

    }


    /**
     * 自选删除
     *
     * @param pbMarket:市场ID
     * @param pbCode:合约ID
     * @param plateid:板块ID（为空，表示删除从用户选）
     * @return result：0表示删除成功，-1表示删除失败
     */

    public int deleteSelfStock(String pbMarket, String pbCode, String plateid) {
        if (TextUtils.isEmpty(pbMarket) || TextUtils.isEmpty(pbCode)) {
            return -1;
        }

        // The market is converted and cast to short. Only market and code are set, which is all
        // removeFromSelf receives to match the entry.
        PbCodeInfo codeInfo = new PbCodeInfo((short) PbSTD.StringToInt(pbMarket), pbCode);
        // The data manager's result is returned unchanged; an empty plateid is passed through as
        // given.
        int deleteSelfResult = PbNewSelfDataManager.getInstance().removeFromSelf(-1, -1, plateid, codeInfo);
        return deleteSelfResult;
    }

    /**
     * 自选查询
     *
     * @param pbMarket:市场ID
     * @param pbCode:合约ID
     * @param groupID:板块ID（为空，表示是否是默认用户自选，不为空表示某个组）
     * @return isSelfResult：1表示有这个合约，0表示没有
     */
    public int isSelfStock(String pbMarket, String pbCode, String groupID) {
        boolean isSelfResult = false;
        // Unlike add and delete, empty market or code is not rejected here; the data manager
        // decides.
        if (TextUtils.isEmpty(groupID)) {
            isSelfResult = PbNewSelfDataManager.getInstance().isExistInSelf(pbCode, PbSTD.StringToInt(pbMarket));
        } else {
            PbCodeInfo codeInfo = new PbCodeInfo((short) PbSTD.StringToInt(pbMarket), pbCode);
            isSelfResult = PbNewSelfDataManager.getInstance().isExistInSelfGroup(codeInfo, PbSTD.StringToInt(groupID));
        }
        return isSelfResult ? 1 : 0;
    }


    /**
     * 穿透接口，设置融合认证的信息
     */
    public void setCloudCertifyBackInfo(final JSONObject callbackInfo) {
        //穿透函数，存储调用接口返回值
        PbGlobalData.getInstance().setCloudCertifyTokenInfo(callbackInfo, false);
        PbRegisterManager.getInstance().doSuccessRegister();
    }

    /**
     * 注销
     */
    public void clearCloudCertifyInfo() {
        PbRegisterManager.getInstance().logoutRegisterFromSDK();
    }

    /**
     * 获取AppCertify存储的参数
     */
    public String getAppCertifyInfo(String key) {
        return PbLocalDataAccess.getInstance().getAppCertifyInfo(key);
    }

    /**
     * 融合服务连接状态查询
     */
    public int ytzIsServiceReady() {
        return PbYTZSystemParamManager.getInstance().IsServiceReady();
    }

    /**
     * 获取未读的消息数量
     */
    public int ytzGetUnReadMsgCount() {
        return PbYTZSystemParamManager.getInstance().GetUnReadMsgCount();
    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> codeArray, int iKLineType) {
        // Sends the result to every registered callback. A callback must not add or remove
        // callbacks from inside this loop, because the for-each over the ArrayList would throw
        // ConcurrentModificationException.
        if ((mHQPushBackArray != null) && (mHQPushBackArray.size() > 0)) {
            for (PbHQDataPushBack back : mHQPushBackArray) {
                if (back != null) {
                    PbLog.d(TAG, "hq listener onHQKLineDataResult");
                    back.onHQKLineDataResult(codeArray, iKLineType);
                }
            }
        }
    }

    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> codeArray, int iMarketID, int iIsIndex, int iPageId, JSONObject contractQuotationBean) {
        // Quotation pushes go only to the hqSubscribe callback. Of the arguments, only codeArray
        // and iIsIndex are passed on; market, page id and the quotation bean are dropped.
        if (mHQQuotationPushBack == null) {
            return;
        }
        mHQQuotationPushBack.onHQQuotationPushResult(codeArray, iIsIndex);
    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> codeArray, int iIsIndex) {

    }

    @Override
    public void onHQDetailDataResult(ArrayList<PbCodeInfo> codeArray, int iIsIndex) {

    }

    @Override
    public void onHQTrendDataResult(ArrayList<PbCodeInfo> codeArray, int iIsIndex) {

    }

    @Override
    public void onConnected() {
        // Only addHQDataCallback receivers hear about reconnects; the hqSubscribe callback is not
        // told.
        if ((mHQPushBackArray != null) && (mHQPushBackArray.size() > 0)) {
            for (PbHQDataPushBack back : mHQPushBackArray) {
                if (back != null) {
                    PbLog.d(TAG, "hq reconnect success");
                    back.onHQConnected();
                }
            }
        }
    }

    @Override
    public void onDisConnected() {

    }

    @Override
    public void onHQDataPush(int registFlag, int marketId, int dataType, int pageId, JSONObject json) {

    }

    @Override
    public void onHQDataAllReturn(int registFlag, int marketId, int pageId, int reqId, int status,
                                  int index, long time, int type, int count, JSONObject json) {

    }

    //连接行情
    @Override
    public void onConnecting() {

    }

    //网络连接状态变化
    @Override
    public void getNewConnectState(boolean isNetConnect) {

    }

    public Intent getNotificationIntent(Activity currentAct) {
        // Forwards to the notification manager to build the intent for the given activity.
        return PbYTZNotificationManager.getNotificationIntent(currentAct);
    }

    public void processYunNotice(Activity currentAct, Intent intent) {
        // Forwards the received intent to the notification manager for handling in the given
        // activity.
        PbYTZNotificationManager.processYunNotice(currentAct, intent);
    }

    public Intent getShareIntent(Activity act) {
        // Forwards to the scheme helper to build the share intent.
        return PbSchemeUtils.getShareIntent(act);
    }

    public void processShare(Activity currentAct, Intent intent) {
        // Forwards the received intent to the scheme helper for handling.
        PbSchemeUtils.processShare(currentAct, intent);
    }

    /**
     * 设置H5跳转三方应用的后续操作
     */
    public void setWebViewThirdCallback(IWebViewThirdCallback webViewThirdCallback) {
        if (mPbSDKSystem != null) {
            // Stored in PbSystem for use when an H5 page opens a third-party app.
            mPbSDKSystem.setWebViewThirdCallback(webViewThirdCallback);
        }
    }

    /**
     * 设置App退出时的回调
     */
    public void setOnAppExitCallback(PbOnAppExitCallback applicationExitCallback) {
        if (mPbSDKSystem != null) {
            // Stored in PbSystem for use when the app exits.
            mPbSDKSystem.setOnAppExitCallback(applicationExitCallback);
        }
    }
}
