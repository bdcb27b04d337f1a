package com.galrero.pbmobile.trade.rzrq;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockBaseInfoExRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.pbmobile.trade.rzrq.bean.PbRzWtInfoBean;
import com.galrero.pbmobile.trade.rzrq.view.PbRzDialog;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbGdzhData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.util.ArrayList;
import java.util.List;
import net.minidev.json.JSONObject;

/**
 * Buy-order fragment of the RZRQ trade screens. It builds the confirmation rows for orders, sends
 * the order request and handles order clicks from the positions list.
 */
public class PbRZRQTradeBuyFragment extends PbBaseFragment implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter {
    protected int mOwner;
    protected int mReceiver;
    private ArrayList<PbGdzhData> mGdList;
    private int mCurrentGdzhIndex;
    private EditText mEditTradePrice;
    private EditText mEditTradeAmount;
    private TextView jeNumber;
    private int[] mRequestCode;
    protected char mMMLB;
    private char mKPBZ;
    private PbQQAlertDialog mWTConfirmDialog;
    private String mWTPrice;
    private PbCodeInfo mOptionCodeInfo = null;
    private PbStockRecord mOptionData = null;
    private boolean mBDFlag = false;
    private boolean bNeedBHXJ = false;
    boolean isbondsBackReverse;
    /**
     * These are percentage numbers without the sign. The bottom tip appends "%", so "102" is shown
     * as "102%" and "98" as "98%".
     */
    private String priceUP = "102";
    private String priceDown = "98";

    private void showConfirmDialog(String price, String amount, String wtfx, String tradeName)
    {
        // One confirm dialog instance is kept. An existing one is dismissed and reused, and it is
        // created only on first use. It is cleared each time in either case.
        if (mWTConfirmDialog != null) {
            mWTConfirmDialog.dismiss();
        } else {
            mWTConfirmDialog = new PbQQAlertDialog(getActivity()).builder();
        }
        mWTConfirmDialog.clear();
        // The "Is_XDCD_Set_RZ" setting (default true) decides whether a confirmation dialog
        // appears. When it is false, the order is sent immediately in every branch.
        if (isXjPriceType()) {
            //限价委托显示委托类型
            boolean isXjFlg = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCD_Set_RZ", true);
            if (isXjFlg) {
                new PbRzDialog(getActivity()).builder().setTitle("委托确认")
                        .setTopTip("请确认以下委托信息:")
                        .setBottomTip(getsetBottomTip(wtfx))
                        .setData(getXjWtOrderInfo(mOptionData.ContractName, mOptionData.ContractID, "限价委托", price, amount, tradeName))
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestWT();
                            }
                        })
                        .setCancelButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        })
                        .show();
            } else {
                requestWT();
            }
        } else { //市价委托
            String protectPrice = mEditTradePrice.getText().toString();
            boolean isXjFlg = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCD_Set_RZ", true);
            // A market order with a protective limit needs that limit price. If the price field is
            // empty, an alert is shown and nothing is sent.
            if (bNeedBHXJ) {
                if (TextUtils.isEmpty(protectPrice)) {
                    new PbAlertDialog(mActivity)
                            .builder()
                            .setTitle("提示")
                            .setMsg("请输入保护限价")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                    return;
                }
                if (isXjFlg) {
                    new PbRzDialog(getActivity()).builder().setTitle("委托确认")
                            .setTopTip("请确认以下委托信息:")
                            .setBottomTip(getsetBottomTip(wtfx))
                            .setData(getProtectWtInfo(mOptionData.ContractName, mOptionData.ContractID, price, protectPrice, amount, tradeName))
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    requestWT();
                                }
                            })
                            .setCancelButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            })
                            .show();
                } else {
                    requestWT();
                }
            } else {//普通市价单
                if (isXjFlg) {
                    new PbRzDialog(getActivity()).builder().setTitle("委托确认")
                            .setTopTip("请确认以下委托信息:")
                            .setBottomTip(getsetBottomTip(wtfx))
                            .setData(getSjWtInfo(mOptionData.ContractName, mOptionData.ContractID, protectPrice, amount, tradeName))
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    requestWT();
                                }
                            })
                            .setCancelButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            })
                            .show();
                } else {
                    requestWT();
                }
            }
        }
    }

    /**
     * This returns an empty string unless quote data exists and the price type is a limit price.
     * Any wtfx other than "买入" gets the sell text with priceDown.
     */
    private String getsetBottomTip(String wtfx) {
        String setBottomTip = "";
        if (mOptionData != null && isXjPriceType()) {
            PbStockBaseInfoExRecord stockBaseInfoRecord = new PbStockBaseInfoExRecord();
            boolean retBase = PbHQDataManager.getInstance().getStockExBaseInfo(stockBaseInfoRecord, mOptionData.MarketID, mOptionData.ContractID);
            // If the extended base info cannot be loaded, the non-Kcs text with the tick-count
            // clause is used as a fallback.
            if (retBase) {
                boolean isKcs = PbViewTools.isKcs(stockBaseInfoRecord);
                if (isKcs) {
                    if (TextUtils.equals(wtfx, "买入"))
                        setBottomTip = String.format("连续竞价期间，若您买入的股票委托价格高于买入基准价格的%s，可能成为无效申报，请注意查看委托记录。", priceUP + "%");
                    else
                        setBottomTip = String.format("连续竞价期间，若您买入的股票委托价格高于买入基准价格的%s，可能成为无效申报，请注意查看委托记录。", priceDown + "%");
                } else {
                    if (TextUtils.equals(wtfx, "买入"))
                        setBottomTip = String.format("连续竞价期间，若您买入的股票委托价格高于买入基准价格的%s或买入基准价格以上10个最小价格变动单位（以较高为准），可能成为无效申报，请注意查看委托记录。", priceUP + "%");
                    else
                        setBottomTip = String.format("连续竞价期间，若您卖出的股票委托价格低于卖出基准价格的%s或卖出基准价格以下10个最小价格变动单位（以较低为准），可能成为无效申报，请注意查看委托记录。", priceDown + "%");
                }
            } else {
                if (TextUtils.equals(wtfx, "买入"))
                    setBottomTip = String.format("连续竞价期间，若您买入的股票委托价格高于买入基准价格的%s或买入基准价格以上10个最小价格变动单位（以较高为准），可能成为无效申报，请注意查看委托记录。", priceUP + "%");
                else
                    setBottomTip = String.format("连续竞价期间，若您卖出的股票委托价格低于卖出基准价格的%s或卖出基准价格以下10个最小价格变动单位（以较低为准），可能成为无效申报，请注意查看委托记录。", priceDown + "%");
            }
        }
        return setBottomTip;
    }

    /**
     * The order of the add calls sets the row order in the confirm dialog. With no quote data, an
     * empty list is returned.
     */
    private List<PbRzWtInfoBean> getXjWtOrderInfo(String ContractName, String ContractID, String WeiTuoType, String WeiTuoPrice, String WeiTuoNum, String tradeName) {
        List<PbRzWtInfoBean> wtOrders = new ArrayList<>();
        if (mOptionData == null)
            return wtOrders;
        PbRzWtInfoBean hyName = new PbRzWtInfoBean("合约名称", ContractName, "", "");
        PbRzWtInfoBean hyId = new PbRzWtInfoBean("合约代码", ContractID, "", "");
        PbRzWtInfoBean wtlx = new PbRzWtInfoBean("委托方式", WeiTuoType, "", "");
        PbRzWtInfoBean wtjg = new PbRzWtInfoBean("委托价格", WeiTuoPrice, "", "");
        PbRzWtInfoBean wtsl = new PbRzWtInfoBean("委托数量", WeiTuoNum, "", "");
        PbRzWtInfoBean jylx = new PbRzWtInfoBean("交易类型", tradeName, "", "");
        wtOrders.add(hyName);
        wtOrders.add(hyId);
        wtOrders.add(wtlx);
        wtOrders.add(wtjg);
        wtOrders.add(wtsl);
        wtOrders.add(jylx);
        return wtOrders;
    }

    /**
     * This has the same layout as the limit-order rows, except the protective limit row replaces
     * the price row.
     */
    private List<PbRzWtInfoBean> getProtectWtInfo(String ContractName, String ContractID, String WeiTuoType, String ProtectPrice, String WeiTuoNum, String tradeName) {
        List<PbRzWtInfoBean> wtOrders = new ArrayList<>();
        if (mOptionData == null)
            return wtOrders;
        PbRzWtInfoBean hyName = new PbRzWtInfoBean("合约名称", ContractName, "", "");
        PbRzWtInfoBean hyId = new PbRzWtInfoBean("合约代码", ContractID, "", "");
        PbRzWtInfoBean wtlx = new PbRzWtInfoBean("委托方式", WeiTuoType, "", "");
        PbRzWtInfoBean bhxj = new PbRzWtInfoBean("保护限价", ProtectPrice, "", "");
        PbRzWtInfoBean wtsl = new PbRzWtInfoBean("委托数量", WeiTuoNum, "", "");
        PbRzWtInfoBean jylx = new PbRzWtInfoBean("交易类型", tradeName, "", "");

        wtOrders.add(hyName);
        wtOrders.add(hyId);
        wtOrders.add(wtlx);
        wtOrders.add(bhxj);
        wtOrders.add(wtsl);
        wtOrders.add(jylx);
        return wtOrders;
    }

    /**
     * This has no price row, because a plain market order carries no price.
     */
    private List<PbRzWtInfoBean> getSjWtInfo(String ContractName, String ContractID, String WeiTuoType, String WeiTuoNum, String tradeName) {
        List<PbRzWtInfoBean> wtOrders = new ArrayList<>();
        if (mOptionData == null)
            return wtOrders;
        PbRzWtInfoBean hyName = new PbRzWtInfoBean("合约名称", ContractName, "", "");
        PbRzWtInfoBean hyId = new PbRzWtInfoBean("合约代码", ContractID, "", "");
        PbRzWtInfoBean wtlx = new PbRzWtInfoBean("委托方式", WeiTuoType, "", "");
        PbRzWtInfoBean wtsl = new PbRzWtInfoBean("委托数量", WeiTuoNum, "", "");
        PbRzWtInfoBean jylx = new PbRzWtInfoBean("交易类型", tradeName, "", "");

        wtOrders.add(hyName);
        wtOrders.add(hyId);
        wtOrders.add(wtlx);
        wtOrders.add(wtsl);
        wtOrders.add(jylx);
        return wtOrders;
    }

    private List<PbRzWtInfoBean> getCDInfo(String cancelOrderNo, String commitTime, String wtStatus, String wtName, String wtPrice, String wtNum) {

        List<PbRzWtInfoBean> wtOrders = new ArrayList<>();
        if (mOptionData == null)
            return wtOrders;
        PbRzWtInfoBean wtbh = new PbRzWtInfoBean("委托编号", cancelOrderNo, "", "");
        PbRzWtInfoBean wtsj = new PbRzWtInfoBean("委托时间", commitTime, "", "");
        PbRzWtInfoBean wtzt = new PbRzWtInfoBean("委托状态", wtStatus, "", "");
        PbRzWtInfoBean gpmc = new PbRzWtInfoBean("股票名称", wtName, "", "");
        PbRzWtInfoBean wtjg = new PbRzWtInfoBean("委托价格", wtPrice, "", "");
        PbRzWtInfoBean cdsl = new PbRzWtInfoBean("撤单数量", wtNum, "", "");

        wtOrders.add(wtbh);
        wtOrders.add(wtsj);
        wtOrders.add(wtzt);
        wtOrders.add(gpmc);
        wtOrders.add(wtjg);
        wtOrders.add(cdsl);
        return wtOrders;
    }

    /**
     * mOptionData must be non-null here, because its market and contract are read without a check.
     */
    private void requestWT() {
        String tradeMarketId = PbTradeData.GetTradeMarketFromHQMarket(
                mOptionData.MarketID, mOptionData.GroupFlag);
        String gdzh = "";
        // Only the upper bound of the index is checked, so the index must not be negative. With no
        // list or an index past the end, an empty account string is sent.
        if (mGdList != null && mCurrentGdzhIndex < mGdList.size())
        {
            gdzh = mGdList.get(mCurrentGdzhIndex).mGdzh;
        }
        String xwh = PbJYDataManager.getInstance().getCurrentTradeData()
                .GetXWHFromMarket(tradeMarketId);
        int bdflag = 0;
        if (mBDFlag) {
            bdflag = 1;
        } else {
            bdflag = 0;
        }
        String wtjg = mEditTradePrice.getText().toString();
        String wtsl = "";
        // In amount mode the quantity comes from the amount field. Otherwise it comes from the
        // text shown in jeNumber.
        if(isAmountType()){
            wtsl = mEditTradeAmount.getText().toString();
        } else {
            wtsl = jeNumber.getText().toString();
        }
        // Bond reverse-repo orders use their own request. The category is 'C' when mPagerId is
        // 802101 and 'D' otherwise. The quantity comes from getBondsBackReverseWTSL instead of the
        // input fields.
        if (isbondsBackReverse) {
            int wtlb = mPagerId == 802101 ? 'C' : 'D';
            mRequestCode[5] = PbJYDataManager.getInstance().Request_GZWT(-1,
                    mOwner, mReceiver, tradeMarketId, mOptionData.ContractID, (char) wtlb,
                    getBondsBackReverseWTSL(), mWTPrice, gdzh, xwh, '0');
        } else {
            // When a protective limit is required, the typed price is sent. Otherwise mWTPrice is
            // sent. The request result is kept in slot 5 of mRequestCode, and slot 19 is used by
            // requestStInfo.
            mRequestCode[5] = PbJYDataManager.getInstance().Request_WT(-1, mOwner,
                    mReceiver, tradeMarketId, mOptionData.ContractID, mMMLB, mKPBZ,
                    wtsl, bNeedBHXJ ? wtjg : mWTPrice, gdzh, xwh, bdflag, getSJType(), "1");
        }
        // The progress indicator is shown after the request is issued on either path.
        showProgress();
    }

    /**
     * If no code info is set, no info request is made and requestWTClick(0) runs instead.
     */
    private void requestStInfo() {
        if(mOptionCodeInfo!=null){
            String tradeMarketId = PbTradeData.GetTradeMarketFromHQMarket(
                    mOptionCodeInfo.MarketID, mOptionCodeInfo.GroupFlag);
            mRequestCode[19] = PbJYDataManager.getInstance().Request_STINFO(-1,
                    mOwner, mReceiver, tradeMarketId, mOptionCodeInfo.ContractID);
        }else{
            requestWTClick(0);
        }
    }

    /**
     * 持仓点击事件
     */
    protected void requesPositiontWTClick(JSONObject entrustJson, int requestTradeId) {
        // The market and contract code are read from JSON fields "54" and "63". The trade market
        // is then mapped to the quote market.
        if (entrustJson == null)
            return;
        String marketID = entrustJson.getAsString("54");
        String code = entrustJson.getAsString("63");
        int market = PbViewTools.getHQMarketFromTradeMarket(marketID);

        PbCodeInfo codeInfo = new PbCodeInfo();
        codeInfo.MarketID = (short) market;
        codeInfo.ContractID = code;

        PbStockRecord data = new PbStockRecord(); // 合约数据
        boolean result = PbHQDataManager.getInstance().getHQData(data,
                codeInfo.MarketID, codeInfo.ContractID,0);
        // Without quote data for the contract, the click is ignored silently.
        if (!result)
            return;

        // These are default quantities from settings: 100 for sell, 100 for the first financing
        // buy and 1000 for the second.
        int sellCount = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                "DefaultOrderCount__Position_Sell_Number_RZ", 100);
        int rz1BuyCount = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                "DefaultOrderCount__Position_Rz1_Buy_Number_RZ", 100);
        int rz2BuyCount = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                "DefaultOrderCount__Position_Rz2_Buy_Number_RZ", 1000);

        String wtsl = "";
        String wtjg = "";
        String wtfx = "";
        String tradeName = "";
        // The defaults are buy and open. Only case 1 switches both to sell and close.
        char mmlb = (char) 97;//买入 'a'
        char kpbz = (char) 48;//开仓 '0'
        switch (requestTradeId) {
            case 1:
                // The price mode comes from settings, defaulting to 72 for sell and 73 for buy.
                // getBtnPrice turns it into a price from the quote.
                wtjg = getBtnPrice(data, PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_Position_RZ_Sell", 72));
                wtsl = PbSTD.IntToString(sellCount);
                wtfx = "卖出";
                tradeName = "普通卖出";
                mmlb = (char) 104;//卖出 'h'
                kpbz = (char) 49;//平仓 '1'
                break;
            case 2:
                wtjg = getBtnPrice(data, PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_Position_RZ_Buy", 73));
                wtsl = PbSTD.IntToString(rz1BuyCount);
                tradeName = "融资买入";
                wtfx = "买入";
                break;
            // This matches case 2 except that the quantity comes from the second financing-buy
            // setting.
            case 3:
                wtjg = getBtnPrice(data, PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_Position_RZ_Buy", 73));
                wtsl = PbSTD.IntToString(rz2BuyCount);
                tradeName = "融资买入";
                wtfx = "买入";
                break;
            // Other ids leave the price empty, which stops the flow at the numeric check below.
            default:
                break;
        }
        // Only a numeric price reaches the position confirm dialog.
        if (!PbViewTools.isNumeric(wtjg))
            return;
        showPositionConfirmDialog(data, mmlb, kpbz, wtjg, wtsl, wtfx, tradeName);
    }

}
