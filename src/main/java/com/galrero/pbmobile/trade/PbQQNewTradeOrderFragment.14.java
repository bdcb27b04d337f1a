package com.galrero.pbmobile.trade;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.trade.optionandstockpages.options.PbOptionTradeUtils;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionFragmentBridgeInter;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeDataItem;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.PbTradeZJRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbDataTools;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbQQNewTradeOrderFragment extends PbBaseFragment implements View.OnTouchListener,
        ProfitCheckManager.AfterCheck,
        PbAutoRefreshHqWithNetworkInter,
        PbOnThemeChangedListener,
        PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge,
        View.OnClickListener,
        ReferenceHandlerInterface {

    /**
     * One worker for all split orders, so batches from different calls never interleave.
     */
    protected ExecutorService workerThread = Executors.newSingleThreadExecutor();

    private CheckBox mBdCheck, mCb_showGoldMsg; // 保单下单选择框
    public View mView;
    private int mReceiver;
    private int mOwner;
    private TextView[] mZJConfigTexts;
    private TextView[] mZJConfigAmounts;
    private TextView mFieldText1, mFieldAmount1, mFieldAmount2, mFieldText2;
    private PbQQCodePriceKeyBoard mPriceKeyboad;
    private EditText mEditTradeAmount;
    private TextView mMinUnitReduce;
    private TextView mMinUnitAdd;
    private View mBtnBuyOpen;
    private View mBtnBuyPing;
    private View mBtnSellOpen;
    private View mBtnSellPing;
    private View mBtnBuy2Open, mBtnSell2Ping;
    private View mBtnBuy3Open, mBtnSell3Open, mBtn3Ping;

    private JSONObject mMoney;

    private PbStockRecord mCurrentRecord = null;

    private float mDWBZJ;// 单位保证金

    private float mMinPriceStep = 0.0001f;

    private String mWTPrice;

    private char mMMLB, mKPBZ;

    public ArrayList<Integer> mWTRequestCodeArray;
    public ArrayList<Integer> mKJFSRequestCodeArray;
    private ArrayList<PbTradeZJRecord> m_ZJDataList;
    private boolean mBDFlag = false;
    private int[] mRequestCode;
    private int mIndexOfOrderBtn = 106;

    private int mSellWTPriceMode = -1;

    /**
     * Read by the split loop on the worker thread at the start of each slice.
     */
    private boolean mChaiDanLoopControll = true;

    private void refreshDWBZJ() {
        PbTradeConfigJson configJson = PbTradeConfigJson.getInstance();
        boolean isUseTradeBZJ = configJson.isUseCounterBZJ();
        // When the counter's margin is used, both mDWBZJ and mMinPriceStep keep their earlier
        // values, including the price step.
        if (isUseTradeBZJ) {
            return;
        }

        // Reset before the lookup, so with no record, no trade data or no matching contract the
        // margin is 0 and the step is 0.0001.
        mDWBZJ = 0;
        mMinPriceStep = 0.0001f;
        if (mCurrentRecord == null) {
            return;
        }
        String tradeMarketID = PbTradeData.GetTradeMarketFromHQMarket(mCurrentRecord.MarketID, mCurrentRecord.GroupFlag);
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null) {
            return;
        }

        ArrayList<PbTradeDataItem> itemArrayList = tradeData.getCanTradeOptionList();
        if (itemArrayList == null || itemArrayList.size() <= 0) {
            return;
        }

        for (PbTradeDataItem item : itemArrayList) {
            // The contract code and trade market are compared without regard to case, and the
            // first match wins.
            if (item.hqCode.equalsIgnoreCase(mCurrentRecord.ContractID) &&
                    item.tradeMarket.equalsIgnoreCase(tradeMarketID)) {
                mDWBZJ = PbSTD.StringToValue(item.strDWBZJ);

                mMinPriceStep = PbSTD.StringToValue(item.strMinPrice);
                // Builds the format in two passes. With 2 decimals, "%%.%df" becomes "%.2f", and a
                // step of 0.01 then shows as "0.01".
                String dotFormat = "%%.%df";
                dotFormat = String.format(dotFormat, getPriceDecimal());
                mMinUnitReduce.setText(String.format(dotFormat, mMinPriceStep));
                mMinUnitAdd.setText(String.format(dotFormat, mMinPriceStep));
                break;
            }
        }
    }

    private void updateMinPrice() {
        // Same lookup as refreshDWBZJ, but it only sets the price step and always runs, whatever
        // the margin setting.
        mMinPriceStep = 0.0001f;
        if (mCurrentRecord == null) {
            return;
        }
        String tradeMarketID = PbTradeData.GetTradeMarketFromHQMarket(mCurrentRecord.MarketID, mCurrentRecord.GroupFlag);
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null) {
            return;
        }

        ArrayList<PbTradeDataItem> itemArrayList = tradeData.getCanTradeOptionList();
        if (itemArrayList == null || itemArrayList.size() <= 0) {
            return;
        }

        for (PbTradeDataItem item : itemArrayList) {
            if (item.hqCode.equalsIgnoreCase(mCurrentRecord.ContractID) &&
                    item.tradeMarket.equalsIgnoreCase(tradeMarketID)) {
                mMinPriceStep = PbSTD.StringToValue(item.strMinPrice);
                String dotFormat = "%%.%df";
                dotFormat = String.format(dotFormat, getPriceDecimal());
                mMinUnitReduce.setText(String.format(dotFormat, mMinPriceStep));
                mMinUnitAdd.setText(String.format(dotFormat, mMinPriceStep));
                break;
            }
        }
    }

    // 下单多次委托接口
    public void requestWTWithFlag(final PbTradeLocalRecord localRecord, boolean isWtort) {
        if (localRecord == null) {
            return;
        }
        int faShuParam = PbOptionTradeUtils.getCdNum(getSJType());
        //拆成多笔的笔数，若是0，则不拆单
        int faShu = faShuParam;
        int hsCount = PbSTD.StringToInt(localRecord.mWTSL);//委托手数

        // The order is split only when a slice size is set (faShu 0 means no split) and it is
        // smaller than the total. For example, faShu 5 with 5 lots sends one order.
        if (faShu > 0 && faShu < hsCount) {
            //允许拆单委托，并且单笔委托手数小于总委托手数，需要分成多笔委托
            if (isWtort) {
                if (mWTRequestCodeArray == null) {
                    mWTRequestCodeArray = new ArrayList<>();
                }
                // Drops the ids of the previous batch before the new slices are added.
                mWTRequestCodeArray.clear();
                batchCD(mWTRequestCodeArray, hsCount, faShu, localRecord);
            } else {
                if (mKJFSRequestCodeArray == null) {
                    mKJFSRequestCodeArray = new ArrayList<>();
                }
                mKJFSRequestCodeArray.clear();
                batchCD(mKJFSRequestCodeArray, hsCount, faShu, localRecord);
            }
            // Integer division, so 10 lots with faShu 3 passes 3.
            showProgress(hsCount / faShu, false);
        } else {//不拆单
            // isWtort picks both the id list (mWTRequestCodeArray or mKJFSRequestCodeArray) and
            // the slot (10 or 11) that later replies are matched against.
            if (isWtort) {
                mRequestCode[10] = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver,
                        localRecord.mMarketCode,//交易市场标记
                        localRecord.mStockCode,
                        localRecord.mMMLB,//买卖类别
                        localRecord.mKPBZ,//开平标志
                        localRecord.mWTSL,
                        localRecord.mWTPrice,
                        localRecord.mGDZH,
                        localRecord.mXWH,
                        localRecord.mBDFlag,
                        localRecord.mSJType,
                        "1");
            } else {
                mRequestCode[11] = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver,
                        localRecord.mMarketCode,//交易市场标记
                        localRecord.mStockCode,
                        localRecord.mMMLB,//买卖类别
                        localRecord.mKPBZ,//开平标志
                        localRecord.mWTSL,
                        localRecord.mWTPrice,
                        localRecord.mGDZH,
                        localRecord.mXWH,
                        localRecord.mBDFlag,
                        localRecord.mSJType,
                        "1");
            }

            showProgress(0, false);
        }
    }

    private void batchCD(ArrayList<Integer> collectors, final int totalAmount, final int eachAmount, final PbTradeLocalRecord localRecord) {

        mChaiDanLoopControll = true;
        // Runs on the single-thread executor, so each call's slices are sent in order and a new
        // batch starts only after the previous loop ends. Clearing mChaiDanLoopControll stops the
        // loop before the next slice is sent.
        workerThread.execute(() -> {
            Integer cdRequestId = 0;
            int countLeft = totalAmount;
            while (countLeft > 0 && mChaiDanLoopControll) {
                int amountToReq;
                // Every slice is eachAmount except the last, which takes the remainder. For
                // example, total 10 and each 3 send 3, 3, 3 and 1, which is four requests.
                if (countLeft > eachAmount) {
                    amountToReq = eachAmount;
                } else {
                    amountToReq = countLeft;
                }
                countLeft -= amountToReq;
                String hsCount = PbSTD.IntToString(amountToReq);
                cdRequestId = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver,
                        localRecord.mMarketCode,//交易市场标记
                        localRecord.mStockCode,
                        localRecord.mMMLB,//买卖类别
                        localRecord.mKPBZ,//开平标志
                        hsCount,
                        localRecord.mWTPrice,
                        localRecord.mGDZH,
                        localRecord.mXWH,
                        localRecord.mBDFlag,
                        localRecord.mSJType,
                        "1");
                // The request ids are added from the worker thread, one per slice, in the order
                // they were sent.
                collectors.add(cdRequestId);

                try {
                    // Waits 200 ms between slices. An interrupt is only logged and the loop
                    // carries on.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

        });

    }

    private void requestWT() {
        String tradeMarketID = PbTradeData.GetTradeMarketFromHQMarket(mCurrentRecord.MarketID, mCurrentRecord.GroupFlag);
        String gdzh = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(tradeMarketID, "");
        String xwh = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(tradeMarketID);
        int bdFlag = mBDFlag ? 1 : 0;
        //拆成多笔的笔数，若是0，则不拆单
        int faShu = PbOptionTradeUtils.getCdNum(getSJType());
        int hsCount = PbSTD.StringToInt(mEditTradeAmount.getText().toString());//委托手数

        // Same split rule as requestWTWithFlag. Here the lot count comes from the amount field,
        // and the unsplit request goes to slot 5.
        if (faShu > 0 && faShu < hsCount) {
            //允许拆单委托，并且单笔委托手数小于总委托手数，需要分成多笔委托
            if (mWTRequestCodeArray == null) {
                mWTRequestCodeArray = new ArrayList<>();
            }
            mWTRequestCodeArray.clear();

            PbTradeLocalRecord localRecord = new PbTradeLocalRecord();
            localRecord.mMarketCode = tradeMarketID;
            localRecord.mStockCode = mCurrentRecord.ContractID;
            localRecord.mMMLB = mMMLB;
            localRecord.mKPBZ = mKPBZ;
            localRecord.mWTPrice = mWTPrice;
            localRecord.mGDZH = gdzh;
            localRecord.mXWH = xwh;
            localRecord.mBDFlag = bdFlag;
            localRecord.mSJType = getSJType();

            showProgress(hsCount / faShu, false);
            batchCD(mWTRequestCodeArray, hsCount, faShu, localRecord);
        } else {//不拆单
            mRequestCode[5] = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver,
                    tradeMarketID,//交易市场标记
                    mCurrentRecord.ContractID,
                    mMMLB,//买卖类别
                    mKPBZ,//开平标志
                    mEditTradeAmount.getText().toString(),
                    mWTPrice,
                    gdzh,
                    xwh,
                    bdFlag,
                    getSJType(),
                    "");

            showProgress(0, false);
        }
    }

    /**
     * Cancels the first order from today's orders whose order number (field "65") equals the
     * second argument.
     */
    public void requestWTCD(PbTradeLocalRecord localRecord, String hsCount) {
        //查询当日委托
        PbTradeReconnectManager pbTradeReconnectManager = PbTradeReconnectManager.getInstance();
        if (!pbTradeReconnectManager.wtPrehandleTradeConnected(false)) {
            Toast.makeText(getActivity(), "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject dataObject = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT();
        JSONArray dataArray = (JSONArray) dataObject.get("data");
        for (int i = 0; i < dataArray.size(); i++) {
            JSONObject object = (JSONObject) dataArray.get(i);
            String wtbh = object.getAsString("65");//委托编号

            // This is set from every row visited, so the record ends up with the matched row's
            // contract. With no match it holds the last row's contract.
            localRecord.mStockCode = object.getAsString("63");//合约
            //确定需要撤单的item，现在判断委托编号
            if (wtbh.equalsIgnoreCase(hsCount)) {
                //将可撤单对应的item撤单
                boolean cangAble = PbDataTools.isCDStatusEnabled(object.getAsString("156"));
                // An order whose status does not allow cancelling stops the search, and no cancel
                // request is sent.
                if (!cangAble) {
                    return;
                }
                localRecord.mWTBH = object.getAsString("65");//委托编号
                localRecord.mWTSHJ = object.getAsString("160");//委托时间
                // The shareholder account and seat keep whatever the caller put in the record.
                localRecord.mGDZH = localRecord.mGDZH;//股东id
                localRecord.mMarketCode = object.getAsString("54");//交易市场
                localRecord.mXWH = localRecord.mXWH;//席位id
                localRecord.mXDXW = object.getAsString("162");
                localRecord.mWTZT = object.getAsString("156");//委托状态
                localRecord.mWTZTMC = object.getAsString("157");//委托状态名称 如“完成”
                localRecord.mBiaodiCode = object.getAsString("121");//标的代码
                localRecord.mBiaodiMC = object.getAsString("122");//标的名称

                localRecord.mWTPrice = object.getAsString("129");
                localRecord.mWTSL = object.getAsString("130");
                localRecord.mKZZD = object.getAsString("44");//撤销指定

                mRequestCode[12] = PbJYDataManager.getInstance().Request_WTCD(-1, mOwner, mReceiver,
                        localRecord.mWTBH,
                        localRecord.mWTSHJ,
                        localRecord.mGDZH,
                        localRecord.mMarketCode,
                        localRecord.mStockCode,
                        localRecord.mXWH,
                        localRecord.mXDXW,
                        localRecord.mKZZD);
                break;
            }
        }
    }

    public void requestKMSL(PbStockRecord record, char nSJType) {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        // Does nothing unless a trade account is logged in.
        if (tradeData == null || !tradeData.mTradeLoginFlag) {
            return;
        }
        String tradeMarketID = PbTradeData.GetTradeMarketFromHQMarket(record.MarketID, record.GroupFlag);
        String gdzh = tradeData.GetGDZHFromMarket(tradeMarketID, "");
        String xwh = tradeData.GetXWHFromMarket(tradeMarketID);
        String buyTotal = getPriceEditContent('0');
        String sellTotal = getPriceEditContent('1');//委托价格*
        int bdFlag = mBDFlag ? 1 : 0;

        // The buy quantity is asked for only when 保单 is off. The sell quantity (slot 8) is always
        // asked for.
        if (bdFlag == 0) {
            mRequestCode[6] = PbJYDataManager.getInstance().Request_KMSL(-1, mOwner, mReceiver,
                    tradeMarketID,
                    record.ContractID,
                    '0',
                    '0',
                    buyTotal,
                    gdzh,
                    xwh,
                    bdFlag,
                    nSJType);
        }
        mRequestCode[8] = PbJYDataManager.getInstance().Request_KMSL(-1, mOwner, mReceiver,
                tradeMarketID,
                record.ContractID,
                '1',
                '0',
                sellTotal,
                gdzh,
                xwh,
                bdFlag,
                nSJType);
    }

    /**
     * 委托状态全量刷新
     */
    public void wtsynflash() {
        // Uses task id 18 with replace-last, so a burst of calls replaces the pending query
        // instead of queuing one query per call.
        PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(18, () -> {

            PbJYDataManager.getInstance().wtSynFlash();

            PbLog.d("调用全量查询", " wtsynflash");
        }, 400));
    }

    /**
     * 委托状态增量刷新
     */
    public void wtIncreQuery() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("3", 6020);
        PbJYDataManager.getInstance().tradeIncreaseQuery(jsonObject.toJSONString());

        PbLog.d("调用增量查询"+"==");
    }

    @Deprecated
    private void requestXQWT() {
        //查询行权委托（6103	行权委托查询）
        PbJYDataManager.getInstance().Request_ListQuery(6103, mOwner, mReceiver, -1,
                null);
    }

    public void selfUpdate() {
        // Both refreshes need the trade channel. When it is down, only a toast is shown.
        if (!PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false)) {
            Toast.makeText(getActivity(), "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }
        wtsynflash();
        onRefreshBtnClicked();
    }


    private void initZJConfigData() {
        mFieldText1 = mView.findViewById(R.id.pb_jy_qq_kyzj);
        mFieldAmount1 = mView.findViewById(R.id.pb_jy_qq_kyzj_amount);
        mFieldText2 = mView.findViewById(R.id.pb_jy_qq_fxd);
        mFieldAmount2 = mView.findViewById(R.id.pb_jy_qq_fxd_amount);

        mZJConfigTexts = new TextView[]{
                mFieldText1, mFieldText2
        };
        mZJConfigAmounts = new TextView[]{
                mFieldAmount1, mFieldAmount2
        };
        m_ZJDataList = new ArrayList<>();
        PbTradeData currentTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (currentTradeData == null) {
            return;
        }

        // The resolved list is kept on the trade data, so later calls copy it instead of parsing
        // the config again.
        if (currentTradeData.m_ZJDataList != null && currentTradeData.m_ZJDataList.size() > 0) {
            m_ZJDataList.addAll(currentTradeData.m_ZJDataList);
            return;
        }

        JSONObject jsonObject = PbTradeConfigJson.getInstance().getStockOptionMoneyWt();
        if (jsonObject != null) {
            String stock_num = jsonObject.getAsString("icount");
            int icount = PbSTD.StringToInt(stock_num);
            // Config keys run from item1 to itemN, where N is icount. Each value is
            // comma-separated as title, main field id, backup field id. For example "T,10,20"
            // gives title T with ids {10, 20}.
            for (int i = 0; i < icount; i++) {
                String stockCode = jsonObject.getAsString(String.format("item%d", i + 1));
                if (TextUtils.isEmpty(stockCode)) {
                    continue;
                }
                String title = PbSTD.GetValue(stockCode, 1, ',');//字段中文名
                // An entry without a title is skipped.
                if (title.isEmpty()) {
                    continue;
                }
                PbTradeZJRecord recordStan = new PbTradeZJRecord();
                recordStan.mTitle = title;
                String standFileId = PbSTD.GetValue(stockCode, 2, ',');
                // An entry that has a title but no field id is still kept, with its step values
                // left at their defaults.
                if (standFileId.isEmpty()) {
                    currentTradeData.m_ZJDataList.add(recordStan);
                    continue;
                }
                recordStan.mStepVaules[0] = PbSTD.StringToInt(standFileId);
                String advncFileId = PbSTD.GetValue(stockCode, 3, ',');
                if (advncFileId.isEmpty()) {
                    currentTradeData.m_ZJDataList.add(recordStan);
                    continue;
                }
                recordStan.mStepVaules[1] = PbSTD.StringToInt(advncFileId);
                currentTradeData.m_ZJDataList.add(recordStan);
            }
        }
        // When the config gives no usable entry, the two built-in rows are used instead.
        if (currentTradeData.m_ZJDataList.size() <= 0) {
            String[] arrayTitle = {"可用资金", "风险度"};
            int[] arrayDefaultFileId = {
                    93,// 可用资金
                    345 // 风险度
            };
            int[] arrayAdvanceFileId = {
                    -1,// 可用资金
                    107 // 风险度
            };

            for (int i = 0; i < 2; i++) {
                PbTradeZJRecord recordStan = new PbTradeZJRecord();
                recordStan.mTitle = arrayTitle[i];
                recordStan.mStepVaules[0] = arrayDefaultFileId[i];
                recordStan.mStepVaules[1] = arrayAdvanceFileId[i];
                currentTradeData.m_ZJDataList.add(recordStan);
            }
        }

        m_ZJDataList.addAll(currentTradeData.m_ZJDataList);
    }

    private void requestZJ() {
        PbJYDataManager.getInstance().Request_Money(-1, mOwner, mReceiver);
    }

    private void updateZJView() {
        if (mMoney == null) {
            mMoney = new JSONObject();
        }
        mMoney = PbJYDataManager.getInstance().getCurrentTradeData().GetMoney();
        if (mMoney == null) {
            return;
        }
        JSONArray dataArray = (JSONArray) mMoney.get("data");
        if (dataArray != null) {
            final int dataSoure = dataArray.size();
            // Every data row writes to the same views, so the values from the last row are what
            // stay on screen.
            for (int j = 0; j < dataSoure; j++) {
                JSONObject dataItem = (JSONObject) dataArray.get(j);
                // The list index is also used on the two-element view arrays, so the list must
                // hold at most two records.
                for (int i = 0; i < m_ZJDataList.size(); i++) {
                    PbTradeZJRecord item = m_ZJDataList.get(i);
                    mZJConfigTexts[i].setText(item.mTitle + ":");
                    String amount = PbTradeData.GetFieldValueStringWithBackup(item.mStepVaules[0],
                            item.mStepVaules[1],
                            dataItem);
                    if (amount != null) {
                        // The tag always holds the latest value. The text changes only when there
                        // is no checkbox or it is checked, so a hidden value can be shown later
                        // from the tag.
                        mZJConfigAmounts[i].setTag(amount);
                        if (mCb_showGoldMsg == null || mCb_showGoldMsg != null && mCb_showGoldMsg.isChecked()) {
                            mZJConfigAmounts[i].setText(amount);
                        }

                    } else {
                        // A field missing from the reply is shown as "--".
                        mZJConfigAmounts[i].setTag("--");

                        if (mCb_showGoldMsg == null || mCb_showGoldMsg != null && mCb_showGoldMsg.isChecked()) {
                            mZJConfigAmounts[i].setText("--");
                        }

                    }
                }
            }
        } else {
            mFieldAmount1.setTag("--");

            if (mCb_showGoldMsg == null || mCb_showGoldMsg != null && mCb_showGoldMsg.isChecked()) {
                mFieldAmount2.setText("--");
            }
        }
    }

    public void setInitBDStatus() {
        // Acts only when 保单 is on. It re-enables every order button, unchecks the box and restores
        // button index 106.
        if (mBDFlag) {
            mIndexOfOrderBtn = 106;
            mBtnBuyOpen.setEnabled(true);
            mBtnBuyPing.setEnabled(true);
            mBtnSellOpen.setEnabled(true);
            mBtnSellPing.setEnabled(true);
            mBdCheck.setChecked(false);
            mBtnBuy2Open.setEnabled(true);
            mBtnSell2Ping.setEnabled(true);
            mBtnBuy3Open.setEnabled(true);
            mBtnSell3Open.setEnabled(true);
            mBtn3Ping.setEnabled(true);
            mBDFlag = false;
        }
    }

    private void setChaoYiBtn(int sellWTPriceMode) {
        // The mode is stored even when there is no keyboard. Modes 0 to 2 turn on the keyboard's
        // 超一 option, and -1 or any other value turns it off.
        mSellWTPriceMode = sellWTPriceMode;
        if (sellWTPriceMode > -1 && sellWTPriceMode < 3) {
            if (mPriceKeyboad != null)//更新价格键盘的超一逻辑
                mPriceKeyboad.setChaoYiEnable(true);
        } else {
            if (mPriceKeyboad != null)
                mPriceKeyboad.setChaoYiEnable(false);
        }
    }

}
