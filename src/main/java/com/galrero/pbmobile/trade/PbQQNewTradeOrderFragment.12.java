package com.galrero.pbmobile.trade;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.pbmobile.customui.PbQQTradeClearAllDialog;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.trade.optionandstockpages.options.PbOptionTradeUtils;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionFragmentBridgeInter;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Options order screen. It handles clearing positions, cancelling orders and the shortcut buttons
 * on position rows. Order, cancel and clear requests are sent through PbJYDataManager with mOwner
 * and mReceiver.
 */
public class PbQQNewTradeOrderFragment extends PbBaseFragment implements View.OnClickListener, View.OnTouchListener, ProfitCheckManager.AfterCheck, PbAutoRefreshHqWithNetworkInter, PbOnThemeChangedListener,ReferenceHandlerInterface, PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge {
    private int[] mRequestCode;
    private int mReceiver;
    private int mOwner;
    private PbQQAlertDialog mPbAlertDialog;
    public ArrayList<Integer> mWTRequestCodeArray;
    private PbQQTradeClearAllDialog clearAllDialog;
    private View mBtnBuy2Open;
    private View mBtnSell2Ping;
    private View mBtnBuy3Open;
    private View mBtnSell3Open;
    private View mBtn3Ping;
    private View mBtnBuyOpen;
    private View mBtnSellOpen;
    private View mBtnBuyPing;
    private View mBtnSellPing;
    private boolean mBDFlag = false;
    private int mIndexOfOrderBtn = 106;
    public PbTradeLocalRecord mTradeRecord_PC;
    public PbTradeLocalRecord mTradeRecord_KC;
    int checkType = 0;

    private void pro_MSG_ALL_CLEAR_CLICK() {
        if (clearAllDialog != null) {
            clearAllDialog.dismiss();
        } else {
            clearAllDialog = new PbQQTradeClearAllDialog(getActivity()).builder();
        }
        // The dialog is reused between calls. clear() runs before it is set up again so buttons
        // from an earlier use are not kept.
        clearAllDialog.clear();
        clearAllDialog.setTitle("请选择清仓的方向").setTip("(将会把所有持仓清空)")
                .setCanceledOnTouchOutside(true)
                .setMiddleButton("全清", view -> clearAllConfirm(0))
                .setPositiveButton("取消", view -> {

                }).setButton1("清权利仓", view -> clearAllConfirm(1))
                .setButton2("清义务仓", view -> clearAllConfirm(2))
                .show();
    }

    private void clearAllConfirm(int mode) {
        if(null != mPbAlertDialog) {
            mPbAlertDialog.dismiss();
        } else {
            mPbAlertDialog = new PbQQAlertDialog(getActivity()).builder();
        }
        mPbAlertDialog.clear();
        String msg = "您将清空所有持仓，确定要这么操作吗？";
        if (mode == 1) {
            msg = "您将清空持仓里的所有权利仓，确定要这么操作吗？";
        } else if(mode == 2) {
            msg = "您将清空持仓里的所有义务仓(包含备兑)，确定要这么操作吗？";
        }
        // The dialog cannot be cancelled, so only the confirm or cancel button closes it. Only
        // confirm starts the clearing.
        mPbAlertDialog.setTitle("清仓确认").setMsg(msg).setCancelable(false).setCanceledOnTouchOutside(false)
                .setPositiveButton("确认", view -> {
                    filtClearType(mode);
                }).setNegativeButton("取消", view -> {

                })
                .show();
    }

    private PbTradeLocalRecord createWTCDRecord(JSONObject jsonObject) {
        PbTradeLocalRecord tradeRecord = new PbTradeLocalRecord();
        jsonObject.getAsString("65");
        tradeRecord.mStockCode = jsonObject.getAsString("63");
        tradeRecord.mMarketCode = jsonObject.getAsString("54");
        StringBuffer outHQMarket = new StringBuffer();
        StringBuffer outStockCode = new StringBuffer();
        PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tradeRecord.mMarketCode, tradeRecord.mStockCode, outHQMarket, outStockCode);
        String mc = outStockCode.toString();
        // The code returned by the trade-to-quote conversion is used first. If it is empty, field
        // "64" is used instead, and a null there becomes "".
        if (!mc.isEmpty()){
            tradeRecord.mStockMC = mc;
        } else {
            String sMC = jsonObject.getAsString("64");
            tradeRecord.mStockMC = TextUtils.isEmpty(sMC) ? "" : sMC;
        }
        tradeRecord.mWTBH = jsonObject.getAsString("65");
        tradeRecord.mWTSHJ = jsonObject.getAsString("160");
        tradeRecord.mGDZH = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(tradeRecord.mMarketCode, "");
        tradeRecord.mXWH = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(tradeRecord.mMarketCode);
        tradeRecord.mXDXW = jsonObject.getAsString("162");
        tradeRecord.mWTZT = jsonObject.getAsString("156");
        tradeRecord.mWTZTMC = jsonObject.getAsString("157");
        tradeRecord.mBiaodiCode = jsonObject.getAsString("121");
        tradeRecord.mBiaodiMC = jsonObject.getAsString("122");
        String wtPrice = String.valueOf(OptionStockUtils.getPrice(jsonObject));
        tradeRecord.mWTPrice = wtPrice;
        tradeRecord.mKZZD = jsonObject.getAsString("44");
        int totalNum = 0;
        String sWTSL = jsonObject.getAsString("130");
        if(null != sWTSL) {
            if(sWTSL.length() == 0) {
                sWTSL = "0";
            }
            totalNum = (int)PbSTD.StringToValue(sWTSL);
        }
        int cjNum = 0;
        String sCJSL = jsonObject.getAsString("113");
        if(null != sCJSL) {
            if(sCJSL.length() == 0) {
                sCJSL = "0";
            }
            cjNum = (int)PbSTD.StringToValue(sCJSL);
        }
        // The quantity shown for cancelling is the ordered amount ("130") minus the filled amount
        // ("113"). For example, "10" and "3" give "7". A null field counts as 0, and an empty
        // string is treated as "0".
        tradeRecord.mWTSL = String.valueOf((totalNum - cjNum));

        return tradeRecord;
    }

    /**
     * 过滤清仓的方式 0--全部清仓 1--清权利仓 2--清义务仓
     */
    private void filtClearType(int clearType) {
        JSONArray jsArray = new JSONArray();
        JSONArray jsOriginalArray = (JSONArray) getCCData().get("data");
        if(null == jsOriginalArray) {
            return;
        }
        for(int i = 0; i < jsOriginalArray.size(); i++) {
            JSONObject jsonObject = (JSONObject) jsOriginalArray.get(i);
            // Rows where "135" or "137" (the closable count) is "0" are skipped, so no order is
            // sent for them in any mode.
            if(TextUtils.equals(jsonObject.getAsString("135"), "0")
                    || TextUtils.equals(jsonObject.getAsString("137"), "0")) {
                continue;
            }
            // A zero or nonzero "112" decides the class of a row. clearPosition uses the same test
            // to choose the order direction, so the filter and the side of each order always
            // agree.
            float cc = PbSTD.StringToValue(jsonObject.getAsString("112"));
            if(clearType == 1) {
                if(cc == 0) {
                    // 权利仓
                    jsArray.add(jsonObject);
                }
                continue;
            }
            if(clearType == 2) {
                if(cc != 0) {
                    // 义务仓
                    jsArray.add(jsonObject);
                }
                continue;
            }
            // 全部
            jsArray.add(jsonObject);
        }

        // Rows are filtered first and then sent one by one. Each clearPosition call checks the
        // connection again, so a dropped link shows one toast per remaining row.
        for(int i = 0;i < jsArray.size(); i++) {
            JSONObject jsonObject = (JSONObject) jsArray.get(i);
            clearPosition(jsonObject);
        }
    }
    /**
     * This always returns null. Its only effect is sending a clear order for every row in the
     * array. A null or empty array does nothing.
     */
    private PbStockRecord getPbStockRecord(JSONArray jsArray) {
        if(jsArray!=null&&jsArray.size()>0){
            for(int i = 0;i<jsArray.size();i++){
                JSONObject jsonObject =(JSONObject) jsArray.get(i);
                clearPosition(jsonObject);
            }
        }
        return null;
    }

    /**
     * 单笔委托清仓
     */
    private void clearPosition(JSONObject jsonObject) {
        PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_Singel_Top_QQ",
                500);

        final PbTradeReconnectManager tmpReconnectManager = PbTradeReconnectManager.getInstance();
        // Nothing is sent while the trade channel is down. The user sees a toast instead.
        if (!tmpReconnectManager.wtPrehandleTradeConnected(false)) {
            Toast.makeText(getActivity(),"交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }


        float cc = PbSTD.StringToValue(jsonObject.getAsString("112"));// 持仓
        String marketType = jsonObject.getAsString("54");
        String stockCode = jsonObject.getAsString("63");
        int mmlb;
        // mmlb holds the character code '1' (sell) or '0' (buy). It is cast back to char where it
        // is used.
        if (cc == 0) { // 权利仓 卖平
            mmlb = '1';
        } else { // 义务仓 买平
            mmlb = '0';
        }
        String sKPSL = jsonObject.getAsString("137"); // 可平数
        float bd = PbSTD.StringToValue(jsonObject.getAsString("125"));
        int hqMarket = PbTradeData.GetHQMarketFromTradeMarket(marketType, stockCode);
        PbStockRecord stockRecord = new PbStockRecord();
        PbHQDataManager.getInstance().getHQData(stockRecord, (short) hqMarket, stockCode, 0);
        int defaultMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig","DefaultQingCangMode_QQ",0);
        String price = getClearPositionPrice(defaultMode, stockRecord, (char) mmlb, marketType + stockCode);
        String averagePrice = "";
        // This reads "112" again, so it always equals cc. The average price is filled in only when
        // cc is 0.
        float CKJJ = PbSTD.StringToValue(jsonObject.getAsString("112"));
        if (CKJJ == 0) {// 仅权利仓带入均价，按行情价格精度格式化
            averagePrice = jsonObject.getAsString("136");
            if (stockRecord.PriceDecimal != 0) {
                // The format string is built from the quote precision. PriceDecimal 2 gives
                // "%.2f", which turns "12.3456" into "12.35". When the precision is 0, the raw
                // string is kept.
                averagePrice = String.format(String.format("%%.%df", stockRecord.PriceDecimal), PbSTD.StringToValue(averagePrice));
            }
        }
         ProfitCheckManager.PbTradeInfo tmpInfo = ProfitCheckManager.getInstance().createTradeInfo();//检查是否亏损需要的对象
        tmpInfo.wtVolume = sKPSL;
        tmpInfo.averagePrice = averagePrice;
        tmpInfo.wtPrice = price;
        // The flag is 1 only when "125" parses to exactly 1.
        tmpInfo.BDFlag = (bd == 1 ? 1 : 0);
        tmpInfo.KPBZ = '1';
        tmpInfo.MMLB = (char) mmlb;
        tmpInfo.sjType = '0';
        // tmpInfo is filled like a profit-check object, but it goes straight to requestClearWT
        // without a check.
        requestClearWT(jsonObject, tmpInfo);

    }

    private void requestClearWT(JSONObject jsonObject, ProfitCheckManager.PbTradeInfo tmpInfo) {
        String marketType = jsonObject.getAsString("54");
        String stockCode = jsonObject.getAsString("63");
        String gdzh = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(marketType, "");
        String xwh = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(marketType);
        int cdNum = PbOptionTradeUtils.getCdNum(tmpInfo.sjType);
        int topCount = PbSTD.StringToInt(tmpInfo.wtVolume);
        // The order is split only when the per-order limit is positive and the volume exceeds it.
        // With a limit of 100 and a volume of 350, the progress count is 350 / 100 = 3 by integer
        // division. A volume equal to the limit, or a limit of 0 or less, sends one order with the
        // full volume.
        if (cdNum > 0 && cdNum < topCount) {// 数量超过单笔数量时分批委托
            if (mWTRequestCodeArray == null) {
                mWTRequestCodeArray = new ArrayList<Integer>();
            }
            // The shared list is emptied at the start of each split, so it only holds request
            // codes from the current batch.
            mWTRequestCodeArray.clear();
            PbTradeLocalRecord tmpRecord = new PbTradeLocalRecord();
            tmpRecord.mMarketCode = marketType;
            tmpRecord.mStockCode = stockCode;
            tmpRecord.mMMLB = tmpInfo.MMLB;
            tmpRecord.mKPBZ = tmpInfo.KPBZ;
            tmpRecord.mWTPrice = tmpInfo.wtPrice;
            tmpRecord.mGDZH = gdzh;
            tmpRecord.mXWH = xwh;
            tmpRecord.mBDFlag = tmpInfo.BDFlag;
            tmpRecord.mSJType = tmpInfo.sjType;
            showProgress(topCount / cdNum, false);
            batchCD(mWTRequestCodeArray, topCount, cdNum, tmpRecord);

        } else {
            // Each single order overwrites slot 5, so after a clear-all loop it holds the last
            // request sent.
            mRequestCode[5] = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver,
                    marketType, stockCode, tmpInfo.MMLB, tmpInfo.KPBZ, tmpInfo.wtVolume, tmpInfo.wtPrice, gdzh, xwh, tmpInfo.BDFlag, tmpInfo.sjType, "");
            showProgress(0, false);
        }
    }

    private void proc_MSG_ADAPTER_KC_CD_CLICK(int position, JSONObject item, boolean isCCItem) {
        final PbTradeReconnectManager tmpReconnectManager = PbTradeReconnectManager.getInstance();
        if (!tmpReconnectManager.wtPrehandleTradeConnected(false)) {
            Toast.makeText(getActivity(),"交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject wtRecord = new JSONObject();
        if (isCCItem) {
            wtRecord=item;
        } else {
            JSONArray drwt = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
            // A position past the end of today's cancellable list returns without doing anything.
            if(position >= drwt.size()) return;
            wtRecord = (JSONObject) drwt.get(position);
        }
        if (wtRecord==null) {
            return;
        }
        PbTradeLocalRecord tradeRecord = createWTCDRecord(wtRecord);
        if(null != mPbAlertDialog) {
            mPbAlertDialog.dismiss();
        } else {
            mPbAlertDialog = new PbQQAlertDialog(getActivity()).builder();
        }
        mPbAlertDialog.clear();
        // This defaults to true, so a cancel asks for confirmation unless the setting has been
        // turned off.
        boolean orderCancelNeedConfirm = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                "Is_XDCDFS_Set_QQ", true);
        if (!orderCancelNeedConfirm) {//直接撤单
            mRequestCode[12] = PbJYDataManager.getInstance()
                    .Request_WTCD(-1, mOwner, mReceiver,
                            tradeRecord.mWTBH, tradeRecord.mWTSHJ, tradeRecord.mGDZH, tradeRecord.mMarketCode, tradeRecord.mStockCode, tradeRecord.mXWH, tradeRecord.mXDXW, tradeRecord.mKZZD);
            showProgress(0, false);
        } else {//撤单确认
            ArrayList<String> infoArray = new ArrayList<>();
            // The entries alternate between label and value. The date value is always empty here.
            infoArray.add("委托编号:");
            infoArray.add(tradeRecord.mWTBH);
            infoArray.add("委托日期:");
            infoArray.add("");
            infoArray.add("委托状态:");
            infoArray.add(tradeRecord.mWTZTMC);
            infoArray.add("合约名称:");
            infoArray.add(tradeRecord.mStockMC);
            infoArray.add("委托价格:");
            infoArray.add(tradeRecord.mWTPrice);
            infoArray.add("撤单数量:");
            infoArray.add(tradeRecord.mWTSL);
            mPbAlertDialog.setTitle("撤单确认").setSelfDefinedTenTxt(infoArray).setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", view -> {
                        mRequestCode[12] = PbJYDataManager.getInstance()
                                .Request_WTCD(-1, mOwner, mReceiver,
                                        tradeRecord.mWTBH, tradeRecord.mWTSHJ, tradeRecord.mGDZH, tradeRecord.mMarketCode, tradeRecord.mStockCode, tradeRecord.mXWH, tradeRecord.mXDXW, tradeRecord.mKZZD);
                        // The dialog text is reset after the cancel request is sent, because the
                        // dialog instance is reused.
                        mPbAlertDialog.reSetSelfDefinedTenTxt();
                        showProgress(0, false);
                    }).setNegativeButton("取消", view -> {

            })
                    .show();
        }
    }

    /**
     *  快捷方式按钮点击
     */
    private void proc_MSG_ADAPTER_KJFS_BUTTON_CLICK(JSONObject itemData) {
        final PbTradeReconnectManager tmpReconnectManager = PbTradeReconnectManager.getInstance();
        if (!tmpReconnectManager.wtPrehandleTradeConnected(false)) {
            Toast.makeText(getActivity(),"交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }
        // When mBDFlag is set and the index is 102, the button state is left as it is. Otherwise
        // the index goes back to 106 and all nine order buttons are enabled again.
        if (mBDFlag && mIndexOfOrderBtn == 102) {
        } else {
            mIndexOfOrderBtn = 106;
            //同步按钮可用
            mBtnBuyOpen.setEnabled(true);
            mBtnBuyPing.setEnabled(true);
            mBtnSellOpen.setEnabled(true);
            mBtnSellPing.setEnabled(true);
            mBtnBuy2Open.setEnabled(true);
            mBtnSell2Ping.setEnabled(true);
            mBtnBuy3Open.setEnabled(true);
            mBtnSell3Open.setEnabled(true);
            mBtn3Ping.setEnabled(true);
            updateKPSLView();
        }

        if (itemData != null) {
            mTradeRecord_PC.clear();
            mTradeRecord_KC.clear();
            String contractName = itemData.getAsString("64");
            String marketType = itemData.getAsString("54");
            String stockCode = itemData.getAsString("63");
            String keyongzhangting_or_dishizhangfu = itemData.getAsString("125");
            // Only the first character of "125" counts. Null or empty counts as '0', and only '1'
            // sets the flag.
            char keyongzhangting = TextUtils.isEmpty(keyongzhangting_or_dishizhangfu) ? '0' : keyongzhangting_or_dishizhangfu.charAt(0);
            if(keyongzhangting == '1') {
                mTradeRecord_PC.mBDFlag = 1;
            } else {
                mTradeRecord_PC.mBDFlag = 0;
            }
            String canKPNum = getChicangKeyongNum(itemData);
            String stockCode_PC_Add = itemData.getAsString("63");
            String marketType_PC_Add = itemData.getAsString("54");
            String mmlb = itemData.getAsString("112");
            mTradeRecord_PC.mMarketCode = marketType;
            mTradeRecord_KC.mMarketCode = marketType;
            mTradeRecord_PC.mStockCode = stockCode;
            mTradeRecord_KC.mStockCode = stockCode;
            // This needs "112" to be non-null and non-empty, or charAt throws. It tests the first
            // character, while clearPosition compares the numeric value.
            char cMmlb = mmlb.charAt(0);
            // The closing side is the opposite of the held side: '0' becomes sell '1', and
            // anything else becomes buy '0'.
            if (cMmlb == '0') {
                mTradeRecord_PC.mMMLB = '1';
            } else {
                mTradeRecord_PC.mMMLB = '0';
            }

            // The opening record always takes the same direction as the closing record.
            if (mTradeRecord_PC.mMMLB == '0') {
                mTradeRecord_KC.mMMLB = '0';
            } else if (mTradeRecord_PC.mMMLB == '1') {
                mTradeRecord_KC.mMMLB = '1';
            }
            int hqMarket = PbTradeData.GetHQMarketFromTradeMarket(marketType_PC_Add, stockCode_PC_Add);
            PbStockRecord stockRecord = new PbStockRecord();
            PbHQDataManager.getInstance().getHQData(stockRecord, (short) hqMarket, stockCode_PC_Add, 0);
            //按照设置中的快捷方式价格按钮将价格带入按钮
            int defaultMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                    "DefaultKJFSMode_QQ",0);
            // Both prices come from the shortcut price setting (default 0), each for its own
            // direction.
            String pcwtPrice =  getPriceBySettings(defaultMode, stockRecord, mTradeRecord_PC.mMMLB,false);
            String kcwtPrice =  getPriceBySettings(defaultMode, stockRecord, mTradeRecord_KC.mMMLB,false);
            mTradeRecord_PC.mWTPrice = pcwtPrice;
            mTradeRecord_KC.mWTPrice = kcwtPrice;
            // Both records use the same closable quantity from getChicangKeyongNum.
            mTradeRecord_PC.mWTSL = canKPNum;
            mTradeRecord_KC.mWTSL = canKPNum;

            mTradeRecord_PC.mKPBZ = '1'; // 开平标志
            mTradeRecord_KC.mKPBZ = '0';


            String gdzh = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(marketType_PC_Add, "");
            String xwh = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(marketType_PC_Add);
            mTradeRecord_PC.mGDZH = gdzh;
            mTradeRecord_PC.mXWH = xwh;
            mTradeRecord_PC.mSJType = '0';
            mTradeRecord_PC.contractName = contractName;

            mTradeRecord_KC.mGDZH = gdzh;
            mTradeRecord_KC.mXWH = xwh;
            mTradeRecord_KC.mSJType = '0';
            mTradeRecord_KC.contractName = contractName;
            ProfitCheckManager.PbTradeInfo tmpInfo = ProfitCheckManager.getInstance().createTradeInfo();//检查是否浮亏需要的对象
            tmpInfo.wtVolume = mTradeRecord_PC.mWTSL;
            tmpInfo.averagePrice = getAveragePrice();
            tmpInfo.wtPrice = mTradeRecord_PC.mWTPrice;
            tmpInfo.BDFlag = mTradeRecord_PC.mBDFlag;
            tmpInfo.KPBZ = mTradeRecord_PC.mKPBZ;
            tmpInfo.MMLB = mTradeRecord_PC.mMMLB;
            tmpInfo.sjType = mTradeRecord_PC.mSJType;
            // checkType is set before startProfitCheck is called.
            checkType = 2;
            startProfitCheck(tmpInfo);

        }
    }

}
