package com.galrero.pbmobile.trade;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.Timer;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Order screen fragment for this trade type. The two handlers below act on a tapped list row: a
 * quick reverse (close, then open the opposite way) and an order cancel. The helpers choose order
 * prices from the quote record or the price box.
 */
public class PbGJSTradeOrderFragment extends PbBaseFragment implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemClickListener, View.OnTouchListener {
    private EditText mEditTradePrice;

    private char mKPBZ;
    private int mReceiver;
    private int[] mRequestCode;
    public PbTradeLocalRecord mTradeRecordQBPC;
    public PbTradeLocalRecord mTradeRecordKJFS;
    private int mOwner;
    private char mMMLB;
    private String mWTPrice;
    private PbAlertDialog mWTConfirmDialog;
    private PbStockRecord mOptionData = null;
    private float mMinPriceStep = 0.0001f;
    private int mPriceDotLen = 4;
    private Timer mTimerMoney = null;
    private JSONObject mListData_CC;
    private int mSellWTPriceMode = -1;
    private boolean mbIsChaoYiUse = false;

    /**
     * Builds a close leg (mTradeRecordQBPC) and an open leg (mTradeRecordKJFS) from row msg.arg1
     * of mListData_CC. It then sends them or asks for confirmation first. It does nothing when
     * there is no list data or the index is past the end.
     */
    private void proc_MSG_ADAPTER_KJFS_BUTTON_CLICK(Message msg) {
        PbJYDataManager.getInstance().resetOnlineTime();
        int position = msg.arg1;
        JSONArray data = null;
        if (null != mListData_CC) {
            data = (JSONArray) mListData_CC.get("data");
            if (data != null && position <= data.size() - 1) {
                JSONObject order = (JSONObject) data.get(position);
                if (position < data.size()) {
                    boolean bKPBZ_Kai = false;
                    // Field "112" parsed as 0 sets bKPBZ_Kai, which is passed to both
                    // frozen-quantity lookups.
                    float wtsbgl = PbSTD.StringToValue(order.getAsString("112"));
                    if (wtsbgl == 0) {
                        bKPBZ_Kai = true;
                    }

                    // The order code (field "63") is shown when the name field is missing or
                    // empty.
                    String szOptionName = order.getAsString("64");
                    if ((null == szOptionName) || (szOptionName.isEmpty())) {
                        szOptionName = order.getAsString("63");
                    }

                    String szOptionPrice = order.getAsString("136");
                    String szOptionCode = order.getAsString("63");
                    String szTradeMarketCode = order.getAsString("54");
                    // Defaults to '1'. Only markets that support PingJin read field "742", and
                    // only a leading '2' switches to the other lookup and to close flag '2'.
                    char cPingJinFlag = '1';
                    if (PbTradeData.IsTradeMarketSupportPingJin(order
                            .getAsString("54"))) {
                        String szPingJinFlag = order.getAsString("742");
                        if (null != szPingJinFlag) {
                            cPingJinFlag = szPingJinFlag.charAt(0);
                        }
                    }
                    int nPingJinFlag = 0;
                    if (cPingJinFlag == '2') {
                        nPingJinFlag = 1;
                    }

                    String szOptionCC = order.getAsString("137");

                    // "-99999999" in field "137" stands in for the position quantity. In that case
                    // the quantity is field "135" minus the frozen quantity, and a negative result
                    // becomes 0. For example, 10 with 3 frozen gives "7", and 10 with 12 frozen
                    // gives "0".
                    if (szOptionCC.equalsIgnoreCase("-99999999")) {
                        int nRealCC = 0;
                        // nPingJinFlag picks which frozen-quantity lookup applies: GetDJSL for 0,
                        // GetJCDJSL otherwise.
                        if (nPingJinFlag == 0) {
                            nRealCC = PbJYDataManager.getInstance()
                                    .getCurrentTradeData()
                                    .GetDJSL(szOptionCode, szTradeMarketCode,
                                            bKPBZ_Kai, 0);
                        } else {
                            nRealCC = PbJYDataManager.getInstance()
                                    .getCurrentTradeData()
                                    .GetJCDJSL(szOptionCode, szTradeMarketCode,
                                            bKPBZ_Kai, 0);
                        }

                        nRealCC = Integer
                                .valueOf((order.getAsString("135")))
                                .intValue() - nRealCC;

                        if (nRealCC < 0)
                            nRealCC = 0;

                        szOptionCC = PbSTD.IntToString(nRealCC);
                    }

                    // Both records are public fields reused on every tap, so stale values from the
                    // last row are cleared before refilling.
                    mTradeRecordQBPC.clear();
                    mTradeRecordKJFS.clear();

                    order = (JSONObject) data.get(position);
                    String szOptionCode1 = order.getAsString("63");
                    String szTradeMarketCode1 = order.getAsString("54");

                    mTradeRecordQBPC.mMarketCode = szTradeMarketCode;
                    mTradeRecordKJFS.mMarketCode = szTradeMarketCode;
                    mTradeRecordQBPC.mStockCode = szOptionCode;
                    mTradeRecordKJFS.mStockCode = szOptionCode;

                    String szJYLX = "", szJYLX_FS = "";
                    // A "112" value starting with '0' closes by selling and reopens by selling.
                    // Any other value closes by buying and reopens by buying. The open leg always
                    // takes the same side as the close leg.
                    if (order.getAsString("112").charAt(0) == '0') {
                        szJYLX = "卖出平仓";
                        mTradeRecordQBPC.mMMLB = '1';
                    } else {
                        szJYLX = "买入平仓";
                        mTradeRecordQBPC.mMMLB = '0';
                    }
                    if (mTradeRecordQBPC.mMMLB == '0') {
                        szJYLX_FS = "买入开仓";
                        mTradeRecordKJFS.mMMLB = '0';
                    } else if (mTradeRecordQBPC.mMMLB == '1') {
                        szJYLX_FS = "卖出开仓";
                        mTradeRecordKJFS.mMMLB = '1';
                    }

                    StringBuffer hqCode = new StringBuffer();
                    int hqMarket = PbTradeData
                            .GetHQMarketAndCodeFromTradeMarketAndCode(
                                    szTradeMarketCode1, szOptionCode1, hqCode,
                                    null);
                    PbStockRecord stockRecord = new PbStockRecord();
                    PbHQDataManager.getInstance().getHQData(stockRecord,
                            (short) hqMarket, hqCode.toString(), -1);

                    // The mode comes from settings and defaults to 0. Modes outside 0-4 make
                    // getPriceBySettings return an empty price.
                    int modeNum = PbPreferenceEngine.getInstance().getInt(
                            "MySettingConfig",
                            "DefaultKJFSMode_GJS",
                            0);
                    String priceQb = getPriceBySettings(modeNum, stockRecord, mTradeRecordQBPC.mMMLB, false);
                    String priceKj = getPriceBySettings(modeNum, stockRecord, mTradeRecordKJFS.mMMLB, false);
                    // Only modes 0, 1 and 2 are checked for a zero price. The method returns here
                    // with the records cleared and only partly filled, and nothing is sent.
                    if (modeNum == 0 || modeNum == 2 || modeNum == 1) {
                        float fPriceQb = PbSTD.StringToValue(priceQb);
                        float fPriceKj = PbSTD.StringToValue(priceKj);
                        if (fPriceQb == 0 || fPriceKj == 0) {
                            new PbAlertDialog(mActivity).builder()
                                    .setTitle("提示").setMsg("无法获取正确的价格")
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).show();
                            return;
                        }
                    }

                    mTradeRecordQBPC.mWTPrice = priceQb;
                    mTradeRecordKJFS.mWTPrice = priceKj;

                    // Both legs use the same quantity, so the reverse opens exactly what is
                    // closed.
                    mTradeRecordQBPC.mWTSL = szOptionCC;
                    mTradeRecordKJFS.mWTSL = szOptionCC;

                    if (nPingJinFlag != 0) {
                        mTradeRecordQBPC.mKPBZ = '2';
                    } else {
                        mTradeRecordQBPC.mKPBZ = '1';
                    }
                    // The reverse leg is always an opening order ('0'). The close leg uses '2' or
                    // '1' depending on nPingJinFlag.
                    mTradeRecordKJFS.mKPBZ = '0';

                    // Both legs share the shareholder account and seat resolved from the order's
                    // market.
                    String szGDZH = PbJYDataManager
                            .getInstance()
                            .getCurrentTradeData()
                            .GetGDZHFromMarket(
                                    order.getAsString("54"),
                                    "");
                    String szXWH = PbJYDataManager.getInstance()
                            .getCurrentTradeData()
                            .GetXWHFromMarket(order.getAsString("54"));

                    mTradeRecordQBPC.mGDZH = szGDZH;
                    mTradeRecordQBPC.mXWH = szXWH;
                    mTradeRecordQBPC.mSJType = '0';

                    mTradeRecordKJFS.mGDZH = szGDZH;
                    mTradeRecordKJFS.mXWH = szXWH;
                    mTradeRecordKJFS.mSJType = '0';

                    // One dialog is reused. An open one is dismissed, and clear() drops the
                    // previous content before it is rebuilt.
                    if (null != mWTConfirmDialog) {
                        mWTConfirmDialog.dismiss();
                    } else {
                        mWTConfirmDialog = new PbAlertDialog(getActivity())
                                .builder();
                    }
                    mWTConfirmDialog.clear();

                    // Captured when the tap is handled, so a later confirm sends with that value.
                    final int currentCid = PbJYDataManager.getInstance().getCurrentCid();

                    // 为 true 时先弹出确认框，否则直接下单
                    boolean readXDCDFS = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_GJS",true);

                    if(!readXDCDFS){
                        // setQBFS must run before processKJFS, which sends the pair stored here.
                        PbGjsKJFSManager.getInstance().setQBFS(mTradeRecordQBPC,mTradeRecordKJFS);
                        PbGjsKJFSManager.getInstance().processKJFS(mOwner, mReceiver,currentCid,mHandler);
                    }else{
                        mWTConfirmDialog
                                .setTitle("委托确认")
                                .setOptionInfo(
                                        szOptionName,
                                        mTradeRecordQBPC.mStockCode,
                                        mTradeRecordQBPC.mWTPrice,
                                        mTradeRecordQBPC.mWTSL, null)
                                .setOptionJYLX(szJYLX).setKJFS()
                                .setOptionInfo_fs(szOptionName, mTradeRecordKJFS.mStockCode,
                                        mTradeRecordKJFS.mWTPrice, mTradeRecordKJFS.mWTSL)
                                .setOptionJYLX_fs(szJYLX_FS).setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .setPositiveButton("确认快捷反手", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PbGjsKJFSManager.getInstance().setQBFS(mTradeRecordQBPC,mTradeRecordKJFS);
                                        PbGjsKJFSManager.getInstance().processKJFS(mOwner, mReceiver,currentCid,mHandler);
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                    }
                }
            }
        }
    }


    /**
     * Cancels the order at this position in GetDRWT_CD. It returns silently when the list is
     * missing, the index is past the end, or the row is null.
     */
    private void proc_MSG_ADAPTER_KC_CD_CLICK(int position) {
        PbJYDataManager.getInstance().resetOnlineTime();
        PbTradeLocalRecord record = new PbTradeLocalRecord();

        JSONArray data = PbJYDataManager.getInstance()
                .getCurrentTradeData().GetDRWT_CD();
        if (null == data) {
            return;
        }
        if (position > data.size() - 1) {
            return;
        }
        JSONObject order = (JSONObject) data.get(position);
        if (null == order) {
            return;
        }

        String szWTBH = order.getAsString("65");
        String szOptionName = order.getAsString("64");

        record.mStockCode = order.getAsString("63");
        record.mWTBH = order.getAsString("65");
        record.mWTSHJ = order.getAsString("159");
        record.mGDZH = record.mGDZH;
        record.mMarketCode = order.getAsString("54");
        record.mXWH = PbJYDataManager.getInstance().getCurrentTradeData()
                .GetXWHFromMarket(record.mMarketCode);
        record.mXDXW = order.getAsString("162");
        record.mWTZT = order.getAsString("156");
        record.mWTZTMC = order.getAsString("157");
        record.mBiaodiCode = order.getAsString("121");
        record.mBiaodiMC = order.getAsString("122");
        record.mWTPrice = order.getAsString("129");

        String nWTSL = order.getAsString("130");
        int nWTSLValue = 0;
        if (null != nWTSL) {
            nWTSLValue = (int) PbSTD.StringToValue(nWTSL);
        }

        String nCDSL = order.getAsString("113");
        int nCDSLValue = 0;
        if (null != nCDSL) {
            nCDSLValue = (int) PbSTD.StringToValue(nCDSL);
        }

        // Cancel quantity is field "130" minus field "113", and a missing field counts as 0. For
        // example, 10 ordered with 4 in "113" gives "6".
        record.mWTSL = String.valueOf(nWTSLValue - nCDSLValue);

        // Final so the confirm listener below can use it.
        final String KZZDBZ = order.getAsString("44");

        // When the record has no shareholder account, it is looked up from the order's market.
        if (null == record.mGDZH) {
            record.mGDZH = PbJYDataManager.getInstance()
                    .getCurrentTradeData().GetGDZHFromMarket(record.mMarketCode,
                            "");
        }
        if (null != mWTConfirmDialog) {
            mWTConfirmDialog.dismiss();
        } else {
            mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
        }
        mWTConfirmDialog.clear();

        // 为 true 时先弹出撤单确认框，否则直接撤单
        boolean readXDCDFS = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_GJS",true);
        if(readXDCDFS){
            // Entries alternate label then value, six pairs in display order.
            ArrayList<String> oneList = new ArrayList<>();
            oneList.add("委托编号:");
            oneList.add(record.mWTBH);
            oneList.add("委托时间:");
            oneList.add(record.mWTSHJ);
            oneList.add("委托状态:");
            oneList.add(record.mWTZTMC);
            oneList.add("合约名称:");
            oneList.add(szOptionName);
            oneList.add("委托价格:");
            oneList.add(record.mWTPrice);
            oneList.add("撤单数量:");
            oneList.add(record.mWTSL);

            mWTConfirmDialog
                    .setTitle("撤单确认").setCancelable(false)
                    .setCanceledOnTouchOutside(false).setSelfDefinedTenTxt(oneList)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The returned code goes into slot 12 of mRequestCode, the same slot
                            // the no-confirm branch uses.
                            mRequestCode[12] = PbJYDataManager
                                    .getInstance().Request_WTCD(-1,
                                            mOwner, mReceiver,
                                            record.mWTBH,
                                            record.mWTSHJ,
                                            record.mGDZH,
                                            record.mMarketCode,
                                            record.mStockCode,
                                            record.mXWH,
                                            record.mXDXW, KZZDBZ);
                            // The custom text is reset on both confirm and cancel, so the reused
                            // dialog starts blank next time.
                            mWTConfirmDialog.reSetSelfDefinedTenTxt();
                            showProgress();
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mWTConfirmDialog.reSetSelfDefinedTenTxt();
                        }
                    }).show();
        }else{
            mRequestCode[12] = PbJYDataManager.getInstance().Request_WTCD(-1, mOwner, mReceiver,
                    record.mWTBH,
                    record.mWTSHJ,
                    record.mGDZH,
                    record.mMarketCode,
                    record.mStockCode,
                    record.mXWH,
                    record.mXDXW,
                    KZZDBZ);

            showProgress();
        }
    }

    /**
     * Can be called when no timer is running, and it always leaves mTimerMoney null.
     */
    private void stopHideMoneyTimer() {
        if (null != mTimerMoney) {
            mTimerMoney.cancel();
        }
        mTimerMoney = null;

    }

    /**
     * Picks a price string from the quote for side cmmlb. Mode 0 reads field 72 for '1' and 73
     * otherwise, then shifts by mMinPriceStep at mPriceDotLen decimals when the matching setting
     * is on. isChaoYiUse only chooses which setting key is read. Mode 1 reads field 5 for either
     * side. Mode 2 swaps mode 0's fields. Modes 3 and 4 read fixed fields, and any other mode
     * returns "".
     */
    private String getPriceBySettings(int modeNum, PbStockRecord stockRecord, char cmmlb, boolean isChaoYiUse) {
        String price = "";
        switch (modeNum) {
            case 0: {
                if (isChaoYiUse) {
                    boolean isEqual = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultQuanPingMode_CHAOYI_GJS",false);
                    if (cmmlb == '1') {
                        price = PbViewTools.getStringByFieldID(stockRecord, 72);
                        if (isEqual) {
                            price = PbViewTools.getPriceByStep(price, mMinPriceStep, false, mPriceDotLen);
                        }
                    } else {
                        price = PbViewTools.getStringByFieldID(stockRecord, 73);
                        if (isEqual) {
                            price = PbViewTools.getPriceByStep(price, mMinPriceStep, true, mPriceDotLen);
                        }
                    }
                } else {
                    boolean isEqual = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultKJFSMode_CHAOYI_GJS", false);
                    if (cmmlb == '1') {
                        price = PbViewTools.getStringByFieldID(stockRecord, 72);
                        if (isEqual) {
                            price = PbViewTools.getPriceByStep(price, mMinPriceStep, false, mPriceDotLen);
                        }
                    } else {
                        price = PbViewTools.getStringByFieldID(stockRecord, 73);
                        if (isEqual) {
                            price = PbViewTools.getPriceByStep(price, mMinPriceStep, true, mPriceDotLen);
                        }
                    }
                }
            }
            break;
            case 1: {
                price = PbViewTools.getStringByFieldID(stockRecord, 5);
            }
            break;
            case 2: {
                if (cmmlb == '1') {
                    price = PbViewTools.getStringByFieldID(stockRecord, 73);
                } else {
                    price = PbViewTools.getStringByFieldID(stockRecord, 72);
                }
            }
            break;
            case 3: {
                price = PbViewTools.getStringByFieldID(stockRecord, 70);
            }
            break;
            case 4: {
                price = PbViewTools.getStringByFieldID(stockRecord, 71);
            }
            break;

        }

        return price;
    }

    /**
     * Price to fill in for side cmmlb. It is "" when no quote record is loaded.
     */
    private String getPriceEditContent(char cmmlb, Boolean isAsk) {
        String content = "";
        if (null == mOptionData) {
            return content;
        }

        // When mbIsChaoYiUse is set but the mode is -1 or 3-4, no case matches and "" is returned.
        // Without it, mode -1 uses whatever is typed in the price box.
        if (mSellWTPriceMode == -1 || mbIsChaoYiUse) {
            if (mbIsChaoYiUse) {
                switch (mSellWTPriceMode) {
                    case 0:
                    case 2: {
                        // When the preferred side's field is empty, the other side's field is used
                        // before stepping by mMinPriceStep.
                        if (isAsk) {
                            content = PbViewTools.getStringByFieldID(mOptionData, 73);
                            if (content.isEmpty()) {
                                content = PbViewTools.getStringByFieldID(mOptionData, 72);
                            }
                            content = PbViewTools.getPriceByStep(content, mMinPriceStep, true, mPriceDotLen);
                        } else {
                            content = PbViewTools.getStringByFieldID(mOptionData, 72);
                            if (content.isEmpty()) {
                                content = PbViewTools.getStringByFieldID(mOptionData, 73);
                            }
                            content = PbViewTools.getPriceByStep(content, mMinPriceStep, false, mPriceDotLen);
                        }
                    }
                    break;
                    case 1: {
                        // Falls back to field 73 when field 5 is empty, then steps the price up
                        // for asks and down otherwise.
                        String price = PbViewTools.getStringByFieldID(mOptionData, 5);
                        if (price.isEmpty()) {
                            price = PbViewTools.getStringByFieldID(mOptionData, 73);
                        }
                        if (isAsk) {
                            content = PbViewTools.getPriceByStep(price, mMinPriceStep, true, mPriceDotLen);
                        } else {
                            content = PbViewTools.getPriceByStep(price, mMinPriceStep, false, mPriceDotLen);
                        }
                    }
                    break;
                }
            } else {
                content = mEditTradePrice.getText().toString();
            }
            return content;
        } else {

            // Here modes 0 and 2 behave the same: the isAsk side's field, falling back to the
            // other side's. No price step is applied in this branch.
            switch (mSellWTPriceMode) {
                case 0: {
                    content = mEditTradePrice.getText().toString();
                    if (isAsk) {
                        content = PbViewTools.getStringByFieldID(mOptionData, 73);
                        if (content.isEmpty()) {
                            content = PbViewTools.getStringByFieldID(mOptionData, 72);
                        }
                    } else {
                        content = PbViewTools.getStringByFieldID(mOptionData, 72);
                        if (content.isEmpty()) {
                            content = PbViewTools.getStringByFieldID(mOptionData, 73);
                        }
                    }
                }
                break;
                case 1:
                    content = PbViewTools.getStringByFieldID(mOptionData, 5);
                    if (content.isEmpty()) {
                        content = PbViewTools.getStringByFieldID(mOptionData, 73);
                    }
                    break;
                case 2: {
                    content = mEditTradePrice.getText().toString();
                    if (isAsk) {
                        content = PbViewTools.getStringByFieldID(mOptionData, 73);
                        if (content.isEmpty()) {
                            content = PbViewTools.getStringByFieldID(mOptionData, 72);
                        }
                    } else {
                        content = PbViewTools.getStringByFieldID(mOptionData, 72);
                        if (content.isEmpty()) {
                            content = PbViewTools.getStringByFieldID(mOptionData, 73);
                        }
                    }
                }
                break;
                case 3:
                    content = PbViewTools.getStringByFieldID(mOptionData, 70);
                    break;
                case 4: {
                    content = PbViewTools.getStringByFieldID(mOptionData, 71);
                }
                break;
            }
            return content;
        }
    }

}
