package com.galrero.pbmobile.trade;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbDealRecord;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Trade order screen for GJS. It handles self-chosen entries, taps on position rows, gold contract
 * buttons and full close of a position.
 */
public class PbGJSTradeOrderFragment extends PbBaseFragment implements View.OnClickListener,
    RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener,View.OnTouchListener
{

    /**
     * -1 means no position row is selected.
     */
    private int mCCSelectedIndex = -1;//持仓点击当前选中的index

    public PbTradeLocalRecord mTradeRecordQBPC;
    private ArrayList<PbCodeInfo> mGoldHyArray;
    private String mWTPrice; //委托价格
    private ArrayList<PbDealRecord> mDealDataArray;
    private PbAlertDialog mWTConfirmDialog;

    private JSONObject mListData_CC;
    private char mKPBZ = 0;
    private char mMMLB = 0;

    /**
     * Turns the HQ snapshot into a deal record and appends it to mDealDataArray. This only happens
     * when updateArray is true.
     */
    public void setOptionDataForDeal(PbStockRecord stockRecord, boolean updateArray){
        if(updateArray == true){
            PbDealRecord lastDR = new PbDealRecord();
            // Integer division drops the last three digits of nUpdateTime.
            lastDR.time = stockRecord.HQRecord.nUpdateTime / 1000;                    //	更新时间
            lastDR.now = stockRecord.HQRecord.nLastPrice;                                 //	最新价
            lastDR.totalVolume = stockRecord.HQRecord.volume;
            lastDR.ccl = stockRecord.HQRecord.dOpenInterest;                           //	持仓量
            lastDR.inoutflag = (byte)stockRecord.HQRecord.nTradeDirect;                       //	内外盘标记
            // The first record has no predecessor to subtract from, so it takes currentCJ as its
            // volume. It is skipped entirely while total volume is still 0.
            if(mDealDataArray.size() == 0){
                if(stockRecord.HQRecord.volume != 0) {
                    lastDR.volume = stockRecord.HQRecord.currentCJ;
                    mDealDataArray.add(lastDR);
                }
            }else{
                // A tick older than the last stored record is dropped, so the list stays in time
                // order.
                if(lastDR.time < mDealDataArray.get(mDealDataArray.size() - 1).time){
                    return;
                }
                // A record is appended only when the cumulative volume has grown or the price has
                // moved. Repeats of the same snapshot add nothing.
                if(lastDR.totalVolume > mDealDataArray.get(mDealDataArray.size() - 1).totalVolume
                        || lastDR.now != mDealDataArray.get(mDealDataArray.size() - 1).now){
                    // The tick's own volume is the rise in cumulative volume since the last stored
                    // record. For example, a stored total of 1200 and a new total of 1250 give 50.
                    // A price change with an unchanged total gives 0.
                    lastDR.volume = lastDR.totalVolume - mDealDataArray.get(mDealDataArray.size() - 1).totalVolume;
                    mDealDataArray.add(lastDR);
                }
            }
        }
    }

    // 期权自选
    private void proc_MSG_OPTION_SELF_CHOOSE(int nIndex) {
        //清空详情和交易
        clearDetailView();
        clearTrendView();

        ArrayList<PbCodeInfo> tempArrayList = new ArrayList<PbCodeInfo>();

        //得到'自选'期权列表
        ArrayList<PbCodeInfo> allSelfList = PbNewSelfDataManager.getInstance().getAllSelfStockList();
        for (int i = 0; i < allSelfList.size(); i++)
        {
            PbCodeInfo selfCodeInfo = allSelfList.get(i);
            // 判断该期权是否为选择的期权
            PbNameTableItem nameTableItem = PbHQDataManager.getInstance().getNameTableItem(selfCodeInfo.MarketID, selfCodeInfo.ContractID);
            if (nameTableItem == null) {
                return;
            }

            // The match uses the market id plus a case-insensitive contract id. An entry is added
            // once for each matching element of mGoldHyArray.
            for (PbCodeInfo info : mGoldHyArray) {
                if (nameTableItem.MarketID == info.MarketID && nameTableItem.ContractID.equalsIgnoreCase(info.ContractID)) {
                    tempArrayList.add(selfCodeInfo);
                }
            }
        }

        //改变'当前期权'
        if (nIndex < tempArrayList.size())
        {
            PbCodeInfo optionInfo = tempArrayList.get(nIndex);
            PbGlobalData.getInstance().setCurrentOption(optionInfo);

            //获取'当前合约'的'持仓数据'
            String strKCSL = "0";

            //从JSON中获取开仓数量，期权部分
            JSONArray jsonArrayOption = (JSONArray) mListData_CC.get("data");
            if (jsonArrayOption == null) {
                return;
            }

            for (int j = 0; j < jsonArrayOption.size(); j++) {
                JSONObject jsonObject1 = (JSONObject) jsonArrayOption.get(j);
                String strContactID = jsonObject1.getAsString("63");
                String strTradeMarket = jsonObject1.getAsString("54");

                // The trade market string is compared with MarketID rendered as decimal text.
                if (strContactID.equalsIgnoreCase(optionInfo.ContractID) && strTradeMarket.equalsIgnoreCase(String.valueOf(optionInfo.MarketID))) {
                    strKCSL = jsonObject1.getAsString("137");
                    float wtsl = PbSTD.StringToValue(jsonObject1.getAsString("112"));
                    boolean isCanJC = (wtsl == 0.0f) ? true : false;
                    char pingJinFlag = '1';

                    if (PbTradeData.IsTradeMarketSupportPingJin(strTradeMarket)) {
                        String recordPingJinFlag = jsonObject1.getAsString("742");
                        if(recordPingJinFlag != null){
                            pingJinFlag = recordPingJinFlag.charAt(0);
                        }
                    }
                    boolean isPingJinPosition = false;
                    if (pingJinFlag == '2'){
                        isPingJinPosition = true;
                    }

                    if (strKCSL.equalsIgnoreCase("-99999999")) {
                        int dj_kcsl;
                        if(isPingJinPosition == false){
                            dj_kcsl = PbJYDataManager.getInstance().getCurrentTradeData().GetDJSL(strContactID , strTradeMarket , isCanJC , 0);
                        }else{
                            dj_kcsl = PbJYDataManager.getInstance().getCurrentTradeData().GetJCDJSL(strContactID , strTradeMarket , isCanJC , 0);
                        }

                        int cc= Integer.valueOf(jsonObject1.getAsString("135"));

                        int nkc =  cc - dj_kcsl;
                        if (nkc < 0) {
                            nkc = 0;
                        }
                        strKCSL = PbSTD.IntToString(nkc);
                    }
                    PbSTD.StringToValue(strKCSL);
                }
            }
            // A quantity of "0" is passed on as an empty string.
            String strKC = (strKCSL.equalsIgnoreCase("0") ? "" : strKCSL);
            updateTradeOrderOptionData(strKC);

            //请求期权推送
            requestHQPushData(optionInfo, null);
        }
    }

    // 改变'期权持仓'中的选项
    private void proc_MSG_OPTION_CC_CHOOSE(int nIndex) {
        //清空详情和交易
        clearDetailView();
        clearTrendView();

        //获取'当前合约'的'持仓数据'
        PbStockRecord contractStock = new PbStockRecord();
        PbCodeInfo optionInfo = null;
        String strKCSL = "0";

        //从JSON中获取开仓数量
        JSONArray jsonArrayOptionCC = (JSONArray) mListData_CC.get("data");
        if (jsonArrayOptionCC == null) {
            return;
        }

        // An index beyond the position list returns before the selection state changes.
        if (nIndex > jsonArrayOptionCC.size() - 1) {
            return;
        }

        // Tapping the selected row again clears the selection to -1; tapping any other row selects
        // that row.
        if(mCCSelectedIndex == nIndex){
            mCCSelectedIndex = -1;
        }else{
            mCCSelectedIndex = nIndex;
        }

        JSONObject jsonObject1 = (JSONObject) jsonArrayOptionCC.get(nIndex);
        String strContactID = jsonObject1.getAsString("63");
        String strTradeMarket = jsonObject1.getAsString("54");
        strKCSL = jsonObject1.getAsString("137");
        float wtsl = PbSTD.StringToValue(jsonObject1.getAsString("112"));
        boolean isCanJC = (wtsl == 0.0f) ? true : false;
        char pingJinFlag = '1';

        if (PbTradeData.IsTradeMarketSupportPingJin(strTradeMarket)) {
            String recordPingJinFlag = jsonObject1.getAsString("742");
            if(recordPingJinFlag != null){
                pingJinFlag = recordPingJinFlag.charAt(0);
            }
        }
        boolean isPingJinPosition = false;
        if (pingJinFlag == '2'){
            isPingJinPosition = true;
        }

        if (strKCSL.equalsIgnoreCase("-99999999")) {
            int dj_kcsl;
            if(isPingJinPosition == false){
                dj_kcsl = PbJYDataManager.getInstance().getCurrentTradeData().GetDJSL(strContactID , strTradeMarket , isCanJC , 0);
            }else{
                dj_kcsl = PbJYDataManager.getInstance().getCurrentTradeData().GetJCDJSL(strContactID , strTradeMarket , isCanJC , 0);
            }

            int cc= Integer.valueOf(jsonObject1.getAsString("135"));

            int nkc =  cc - dj_kcsl;
            if (nkc < 0) {
                nkc = 0;
            }
            strKCSL = PbSTD.IntToString(nkc);
        }

        //更新合约
        StringBuffer sbContractcode = new StringBuffer();
        int hqmarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(strTradeMarket, strContactID, sbContractcode, null);
        boolean ret = PbHQDataManager.getInstance().getHQData(contractStock, (short) hqmarket, sbContractcode.toString(), -1);
        // When HQ data is found, the contract id and market are taken from it. Otherwise they come
        // from the converted code and HQ market.
        if(ret) {
            optionInfo = new PbCodeInfo();
            optionInfo.ContractID = contractStock.ContractID;
            optionInfo.MarketID = contractStock.MarketID;
            PbGlobalData.getInstance().setCurrentOption(optionInfo);
        }else{
            optionInfo = new PbCodeInfo();
            optionInfo.ContractID = sbContractcode.toString();
            optionInfo.MarketID = (short)hqmarket;
            PbGlobalData.getInstance().setCurrentOption(optionInfo);
        }
        // The order quantity is the DefaultOrderCount_GJS setting, or 1 when unset.
        int nkc = (int) PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_GJS", 1);
        String strKC = String.valueOf(nkc);

        //更新数量
        updateTradeOrderOptionData(strKC);

        //请求期权推送
        requestHQPushData(optionInfo, null);
    }

    // 选择黄金合约
    private void proc_MSG_ADAPTER_GOLDHY_BUTTON_CLICK(int nIndex) {
        // 获取'当前合约'
        if (nIndex < 0 || nIndex >= mGoldHyArray.size()) {
            return;
        }
        PbCodeInfo optionInfo = mGoldHyArray.get(nIndex);
        PbGlobalData.getInstance().setCurrentOption(optionInfo);

        //更新数量
        updateTradeOrderOptionData("");

        // The trend line is requested only on this path; the other selection paths clear it
        // instead.
        requestTrendLine();

        //请求期权推送
        requestHQPushData(optionInfo, null);
    }

    // 全部持仓中全平功能
    private void proc_MSG_ADAPTER_QBPC_BUTTON_CLICK(Message msg) {

        // Resets the online timer before anything else, including when the tap is later ignored.
        PbJYDataManager.getInstance().resetOnlineTime();
        int pos = msg.arg1;
        if(mListData_CC != null) {
            JSONArray listData = (JSONArray) mListData_CC.get("data");


            if(listData == null){
                return;
            }
            if (pos > (listData.size() - 1)) {
                return;
            }

            JSONObject jsonObject = (JSONObject) listData.get(pos);

            if (pos >= listData.size()) {
                return;
            }

            float wtsl = PbSTD.StringToValue(jsonObject.getAsString("112"));
            // isCanJC is true only when field 112 parses to exactly 0.
            boolean isCanJC = (wtsl == 0.0f) ? true : false;
            // The flag defaults to '1'. Field 742 is read only for markets that support it, and
            // only its first character counts.
            char pingJinFlag = '1';

            String strTradeMarket = jsonObject.getAsString("54");
            if (PbTradeData.IsTradeMarketSupportPingJin(strTradeMarket)) {
                String recordPingJinFlag = jsonObject.getAsString("742");
                if (recordPingJinFlag != null) {
                    pingJinFlag = recordPingJinFlag.charAt(0);
                }
            }
            boolean isPingJinPosition = false;
            if (pingJinFlag == '2') {
                isPingJinPosition = true;
            }

            // The code shown in the dialog comes from field 64 and falls back to field 63 when
            // that is missing or empty.
            String strContactCode = jsonObject.getAsString("64");
            if(strContactCode == null || strContactCode.isEmpty()){
                strContactCode = jsonObject.getAsString("63");
            }
            jsonObject.getAsString("136");
            String strContactID = jsonObject.getAsString("63");
            strTradeMarket = jsonObject.getAsString("54");
            String strKCSL= jsonObject.getAsString("137");

            // Field 137 equal to "-99999999" means the available quantity must be computed. It is
            // field 135 minus the frozen quantity, clamped at 0. For example, 10 held with 3
            // frozen gives 7, and 10 with 12 frozen gives 0.
            if (strKCSL.equalsIgnoreCase("-99999999")) {
                int dj_kcsl;
                // A position whose flag is '2' takes its frozen count from GetJCDJSL; every other
                // flag uses GetDJSL.
                if(isPingJinPosition == false){
                    dj_kcsl = PbJYDataManager.getInstance().getCurrentTradeData().GetDJSL(strContactID , strTradeMarket , isCanJC , 0);
                }else{
                    dj_kcsl = PbJYDataManager.getInstance().getCurrentTradeData().GetJCDJSL(strContactID , strTradeMarket , isCanJC , 0);
                }

                int cc= Integer.valueOf(jsonObject.getAsString("135"));

                int nkc =  cc - dj_kcsl;
                if (nkc < 0) {
                    nkc = 0;
                }
                strKCSL = PbSTD.IntToString(nkc);
            }

            //从本地qbpc_record中获取委托必要信息

            mTradeRecordQBPC.clear();

            JSONArray jsonArrayOptionCC = (JSONArray) mListData_CC.get("data");
            JSONObject jsonObject1 = (JSONObject) jsonArrayOptionCC.get(pos);

            String strContractID = jsonObject1.getAsString("63");
            String tradeMarketCode = jsonObject1.getAsString("54");
            String strJYLX;

            mTradeRecordQBPC.mMarketCode = tradeMarketCode;
            mTradeRecordQBPC.mStockCode = strContractID;

            // The close goes in the opposite direction to the position: a '0' in field 112 closes
            // with a sell ('1'), anything else closes with a buy ('0').
            if(jsonObject1.getAsString("112").charAt(0) == '0'){
                mTradeRecordQBPC.mMMLB = '1';        //卖出
                strJYLX = "卖出平仓";
            }else{
                mTradeRecordQBPC.mMMLB = '0';        //买入
                strJYLX = "买入平仓";
            }
            StringBuffer sbHqCode = new StringBuffer();
            int hqMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tradeMarketCode, strContractID, sbHqCode, null);
            PbStockRecord stockRecord = new PbStockRecord();
            PbHQDataManager.getInstance().getHQData(stockRecord, (short) hqMarket, sbHqCode.toString(), -1);
            // The price mode comes from DefaultQuanPingMode_GJS and is 0 when the setting is
            // missing.
            int mode = (int) PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultQuanPingMode_GJS", 0);
            String price = getPriceBySettings(mode, stockRecord, mTradeRecordQBPC.mMMLB, true);

            //不处理为 0 的情况
            {
                // For price modes 0, 1 and 2, a price that parses to 0 stops the order with an
                // alert. Other modes pass the price through unchanged.
                if ((mode == 0 || mode == 2 || mode == 1) && PbSTD.StringToValue(price) == 0) {
                    //价格为 0 不允许交易
                    new PbAlertDialog(mActivity)
                            .builder()
                            .setTitle("提示")
                            .setMsg("无法获取正确的价格")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .show();
                    return;
                }
            }

            mTradeRecordQBPC.mWTPrice = price;
            mTradeRecordQBPC.mWTSL = strKCSL;

            // An open/close flag of '2' marks a close of a position flagged '2'; every other close
            // uses '1'.
            if (isPingJinPosition == true) {
                mTradeRecordQBPC.mKPBZ = '2';
            } else {
                mTradeRecordQBPC.mKPBZ = '1';
            }

            String strPrice = mTradeRecordQBPC.mWTPrice;
            if (mTradeRecordQBPC.mBDFlag == 1) {
                strPrice = strPrice + " 备兑";
            }

            String strGDZH = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(tradeMarketCode, "");
            String strXWH = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(tradeMarketCode);

            mTradeRecordQBPC.mGDZH = strGDZH;
            mTradeRecordQBPC.mXWH = strXWH;
            // The price type is always '0' for a full close.
            mTradeRecordQBPC.mSJType = '0';
            //获取是否需要进行全平检查的配置项
            boolean Is_XDCDFS_Set = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_GJS",true);
            if (!Is_XDCDFS_Set){
                requestWTWithFlag(mTradeRecordQBPC, true);
            }
            else {
                // A single dialog is reused. It is dismissed and cleared before being configured
                // again, so only one confirmation is ever on screen.
                if (this.mWTConfirmDialog != null) {
                    mWTConfirmDialog.dismiss();
                } else {
                    this.mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
                }

                mWTConfirmDialog.clear();


                mWTConfirmDialog.setTitle("委托确认")
                        .setOptionInfo(strContactCode, mTradeRecordQBPC.mStockCode, strPrice, mTradeRecordQBPC.mWTSL, null)
                        .setOptionJYLX(strJYLX)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)

                        .setPositiveButton("确认全部平仓", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestWTWithFlag(mTradeRecordQBPC, true);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
            }

        }
    }
}
