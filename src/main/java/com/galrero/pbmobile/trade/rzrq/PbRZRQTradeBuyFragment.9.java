package com.galrero.pbmobile.trade.rzrq;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.galrero.commutils.fileutils.PbIniFile;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.trade.rzrq.view.PbHorizontalTabLayout;
import com.galrero.pbmobile.trade.rzrq.view.PbRzCountKeyBoard;
import com.galrero.pbmobile.trade.rzrq.view.PbRzDialog;
import com.galrero.pbmobile.trade.rzrq.view.PbRzKCView;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbRZRQTradeBuyFragment extends PbBaseFragment
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter {
    protected int mOwner;
    protected int mReceiver;
    protected boolean mIsBuyOrSellView = true;

    public View moneyView;
    private EditText mEditTradeAmount;
    private TextView mKyMoney;
    private JSONObject mMoney;
    private JSONObject xyObject;
    private boolean mIsViewReady = false;
    private PbRzCountKeyBoard mAmountKeyboad;
    private ArrayList<PbCodeInfo> mZqSelfList;
    private PbCodeInfo mOptionCodeInfo = null;
    private PbStockRecord mOptionData = null;

    //选中项的标记(用于清除选中样式)
    private String mSelectedTag = "";
    private String mSelectedType = "";
    public TextView rePriceValue;
    TextView occupancyDayTv;
    private PbRzKCView mKCView;
    public int mViewSwitcherIndex = 1;
    protected int mCurrentRZRQBuyType = 0;
    protected int mCurrentRZRQSellType = 3;
    private PbHorizontalTabLayout tabLayout;
    private int[] mRequestCode;
    private String priceUP = "102";
    private String priceDown = "98";

    //资金显示
    private void updateZJView() {
        // Nothing is drawn until the money reply has arrived and the views exist. Sell type 5
        // reads xyObject rather than mMoney, but it is still skipped while mMoney is null.
        if (mMoney == null || !mIsViewReady) return;
        // Buy types 0 and 2 show field "93" of the first data row, and buy type 1 shows field
        // "111". Sell type 3 hides the row, type 4 shows "111", and type 5 shows field "671" of
        // xyObject. Any other type value leaves the row as it was.
        if (mIsBuyOrSellView) {//委买
            if (mCurrentRZRQBuyType == 0) {
                moneyView.setVisibility(View.VISIBLE);
                JSONArray data = (JSONArray) mMoney.get("data");
                // A missing or empty data array shows "--" rather than a zero amount.
                if (data != null && data.size() > 0) {
                    String avail1 = ((JSONObject) data.get(0)).getAsString("93");
                    SpannableString text1 = new SpannableString("可用资金" + PbViewTools.round(avail1, 2) + "元");
                    // The span runs from 0 to 4, which is exactly the four-character label, so
                    // only the label takes the theme colour. If the label text changes, this end
                    // index must change with it.
                    text1.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_21_2")), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mKyMoney.setText(text1);
                } else {
                    mKyMoney.setText("--");
                }
            } else if (mCurrentRZRQBuyType == 1) {
                moneyView.setVisibility(View.VISIBLE);
                JSONArray data = (JSONArray) mMoney.get("data");
                if (data != null && data.size() > 0) {
                    String availBj = ((JSONObject) data.get(0)).getAsString("111");
                    SpannableString text1 = new SpannableString("可用保证金" + PbViewTools.round(availBj, 2) + "元");
                    // End index 5 matches the five-character label before the amount. Keep the two
                    // in step.
                    text1.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_21_2")), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mKyMoney.setText(text1);
                } else {
                    mKyMoney.setText("--");
                }
            } else if (mCurrentRZRQBuyType == 2) {
                moneyView.setVisibility(View.VISIBLE);
                JSONArray data = (JSONArray) mMoney.get("data");
                if (data != null && data.size() > 0) {
                    String avail1 = ((JSONObject) data.get(0)).getAsString("93");
                    SpannableString text1 = new SpannableString("可用资金" + PbViewTools.round(avail1, 2) + "元");
                    text1.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_21_2")), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mKyMoney.setText(text1);
                } else {
                    mKyMoney.setText("--");
                }
            }
        } else {//委卖
            if (mCurrentRZRQSellType == 3) {
                moneyView.setVisibility(View.GONE);
            } else if (mCurrentRZRQSellType == 4) {
                moneyView.setVisibility(View.VISIBLE);
                JSONArray data = (JSONArray) mMoney.get("data");
                if (data != null && data.size() > 0) {
                    String avail1 = ((JSONObject) data.get(0)).getAsString("111");
                    SpannableString text1 = new SpannableString("可用保证金" + PbViewTools.round(avail1, 2) + "元");
                    text1.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_21_2")), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mKyMoney.setText(text1);
                } else {
                    mKyMoney.setText("--");
                }
            } else if (mCurrentRZRQSellType == 5) {
                moneyView.setVisibility(View.VISIBLE);
                if (xyObject != null) {
                    String availBj = xyObject.getAsString("671");
                    SpannableString text1 = new SpannableString("需还" + PbViewTools.round(availBj, 2) + "元");
                    // End index 2 covers only the two-character label, so the amount keeps the
                    // default colour.
                    text1.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_21_2")), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mKyMoney.setText(text1);
                } else {
                    mKyMoney.setText("--");
                }
            }
        }
    }

    //修改标的券的占用天数
    private void updateBondsOccupancyDay(int occupancyDayValue){
        if(occupancyDayTv != null){
            // The text is only written while the view is shown. A hidden view keeps its old value.
            if(occupancyDayTv.getVisibility() == View.VISIBLE){
                occupancyDayTv.setText(String.valueOf(occupancyDayValue));
            }
        }
    }

    /**
     * 处理传过来的小数点格式
     * @param money
     * @return
     */
    private String getNeedStr(String money) {
        // This truncates to at most two decimals and never rounds. For example, "12.3456" has its
        // dot at index 2 and length 7, and 7 - 2 = 5 > 2, so it is cut to substring(0, 5) =
        // "12.34". Null, empty, dot-less and shorter strings come back unchanged.
        if (money != null && !money.isEmpty()) {
            int strLenght = money.length();
            int dotIndex = money.indexOf(".");
            if (dotIndex != -1) {
                if (strLenght - dotIndex > 2) {
                    dotIndex = dotIndex + 3;
                    money = money.substring(0, dotIndex);
                }
            }
        }
        return money;
    }

    public void requestHoldStock(String mCode, String mSymbol) {
        // The request id goes into slot 2, so mRequestCode must hold at least 3 entries.
        mRequestCode[2] = PbJYDataManager.getInstance().Request_HoldStock(-1, mOwner, mReceiver, null, null);
    }


    //更新可撤栏
    private void updateKC() {
        if (mKCView != null) {
            mKCView.updateData();
        }
    }

    //修改可撤单申请单数
    private void updateKcNumber(int kcNumber) {
        if (tabLayout != null) {
            // The tab title carries the count, for example "可撤(3)" for three orders.
            tabLayout.updateTittle(1, 2, "可撤(" + kcNumber + ")");
        }
    }

    //获取可撤单数据个数
    private int getKCDatas() {
        JSONArray drwtDataCD = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
        // A list that has not arrived yet counts as zero orders.
        if (drwtDataCD == null) {
            return 0;
        } else {
            return drwtDataCD.size();
        }
    }

    /**
     * 查询当日委托
     */
    public void requestDRWT() {
        PbJYDataManager.getInstance().Request_DRWT(-1, mOwner, mReceiver);
    }

    ///点击刷新
    public void selfUpdate() {
        requestDRWT();
        showProgress();
    }

    /**
     * 一键全撤操作
     */
    public void allCDClick() {
        final JSONArray drwtDataCD = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
        // With no cancellable orders, no dialog is shown and no request is sent.
        if(drwtDataCD == null || drwtDataCD.size() == 0){return;}
        // The same preference, defaulting to true, decides whether a confirmation is shown, both
        // here and for a single cancel.
        boolean xdcdSet = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCD_Set_RZ", true);
        if (xdcdSet) {
            new PbRzDialog(getActivity()).builder().setTitle("撤单确认").setSimpleTip("您确认撤销这" + drwtDataCD.size() + "笔委托吗?").setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each entry goes through with allCD set to true. That sends the
                            // cancel directly, without a per-order dialog, without showing
                            // progress, and without recording a request code.
                            for (int i = 0; i < drwtDataCD.size(); i++) {
                                JSONObject tmp = (JSONObject) drwtDataCD.get(i);
                                if(tmp != null){
                                    proc_MSG_ADAPTER_KC_CD_CLICK(tmp,true);
                                }
                            }
                        }
                    }).setCancelButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            }).show();
        } else {
            for (int i = 0; i < drwtDataCD.size(); i++) {
                JSONObject tmp = (JSONObject) drwtDataCD.get(i);
                if(tmp != null){
                    proc_MSG_ADAPTER_KC_CD_CLICK(tmp,true);
                }
            }
        }
    }

    private void resetKeyBoard() {
        if (mAmountKeyboad != null) {
            mAmountKeyboad.ResetKeyboard(mEditTradeAmount);
        }
    }

    //加载价格限制数据
    public void updatePriceAstrict(){
        if (mOptionData == null) return;
        PbIniFile iniFile = new PbIniFile();
        String tmpStr = "";
        String filePath = PbGlobalData.getInstance().getPbresConfPathWithFileName("PbPriceCage.ini");
        iniFile.setFilePathAndName(PbGlobalData.getInstance().getContext(),filePath);
        // The ini key is "MarketID_GroupOffset", and it is only built when both values are
        // positive. Otherwise the method ends with rePriceValue untouched.
        if(mOptionData.GroupOffset>0 && mOptionData.MarketID>0){
            tmpStr = (int) mOptionData.MarketID+"_"+(int) mOptionData.GroupOffset;
        }
        String[] zhArr = null;
        if(!TextUtils.isEmpty(tmpStr)){
            String cageStr = iniFile.ReadString("PriceCage",tmpStr,"");
            if(!TextUtils.isEmpty(cageStr)){
                // The value must be "low,high". A value without a comma, or with other than two
                // parts, leaves the label unchanged.
                if(cageStr.indexOf(",") != -1){
                    zhArr = cageStr.split(",");
                }else{
                    zhArr = new String[]{};
                }
                if(zhArr != null && zhArr.length == 2){
                    // priceUP and priceDown keep the last values read, starting at 102 and 98, so
                    // they carry over to later contracts.
                    priceUP = zhArr[1];
                    priceDown = zhArr[0];
                    String ZTJJStr = getBtnPrice(mOptionData, 5);
                    // Buying uses the upper percentage and selling the lower one. For example, a
                    // reference price of 10.00 with "98,102" shows 10.00 * 102 / 100 = 10.20 on
                    // the buy side.
                    if(mIsBuyOrSellView){
                        String tmp = PbViewTools.multiply(ZTJJStr,priceUP,-1,false);
                        rePriceValue.setText(PbViewTools.divide(tmp,"100",2,true));
                    }else{
                        String tmp = PbViewTools.multiply(ZTJJStr,priceDown,-1,false);
                        rePriceValue.setText(PbViewTools.divide(tmp,"100",2,true));
                    }
                }
            }else {
                // A key with no configured value shows "--".
                rePriceValue.setText("--");
            }
        }
    }

    //请求资金
    private void requestZJ() {
        PbJYDataManager.getInstance().Request_Money(-1, mOwner, mReceiver, "", "");
    }

    //请求信用账户信息
    private void request7105() {
        PbJYDataManager.getInstance().Request_RZRQXY(mOwner, mReceiver, -1);
    }


    /**1.选中列表项(按市场+代码标记)，再次选中同一项则取消
     */
    private void proc_MSG_OPTION_CC_CHOOSE(JSONObject itemData, int position) {
        if (itemData == null) return;
        String market_trade = itemData.getAsString("54");
        String code_trade = itemData.getAsString("63");
        // The tag joins the trade market and code, and the type "1" marks this list. Choosing the
        // same row again clears the selection but keeps the current contract.
        if (TextUtils.equals(mSelectedTag, market_trade + code_trade) && TextUtils.equals(mSelectedType, "1")) {
            mSelectedTag = "";
            mSelectedType = "";
        } else {
            mSelectedType = "1";
            mSelectedTag = market_trade + code_trade;
            // The old contract's info and quote are dropped before the new contract is set.
            // updatePriceAstrict, below, returns early while mOptionData is still null.
            mOptionCodeInfo = null;
            mOptionData = null;
            //处理KMSL数据
            initKMSLAmount();
            //处理5档显示
            clearFivePriceView();
            //处理分时图形
            clearTrendView();

            //获取当前选择的合约信息
            int hqMarket = PbViewTools.getHQMarketFromTradeMarket(market_trade);
            PbCodeInfo codeInfo = new PbCodeInfo();
            codeInfo.MarketID = (short) hqMarket;
            codeInfo.ContractID = code_trade;
            PbGlobalData.getInstance().setCurrentOption(codeInfo);

            //更新合约信息
            updateCodeInfo();

            //请求行情数据
            updateTradeOrderOptionData(PbSTD.IntToString(getDefaultEditAmount()));
            requestHQPushData(codeInfo, null);
            //更新价格限制
            updatePriceAstrict();
            PbJYDataManager.getInstance().Request_RZDBZQ(mOwner,mReceiver,-1,market_trade,code_trade);
        }
    }

    /**2.选中可撤列表项(按委托编号标记)，再次选中同一项则取消
     */
    private void proc_MSG_OPTION_KC_CHOOSE(JSONObject itemData, int position) {
        if (itemData == null) return;
        String market_trade = itemData.getAsString("54");
        String code_trade = itemData.getAsString("63");
        String orderId = itemData.getAsString("65");
        // This selection is tagged by order id, so two orders on the same contract count as
        // separate selections.
        if (TextUtils.equals(mSelectedTag, orderId) && TextUtils.equals(mSelectedType, "2")) {
            mSelectedTag = "";
            mSelectedType = "";
        } else {
            mSelectedType = "2";
            mSelectedTag = orderId;
            mOptionCodeInfo = null;
            mOptionData = null;
            //处理KMSL数据
            initKMSLAmount();

            //处理5档显示
            clearFivePriceView();
            //处理分时图形
            clearTrendView();

            //获取当前选择的合约信息
            int hqMarket = PbViewTools.getHQMarketFromTradeMarket(market_trade);
            PbCodeInfo codeInfo = new PbCodeInfo();
            codeInfo.MarketID = (short) hqMarket;
            codeInfo.ContractID = code_trade;
            PbGlobalData.getInstance().setCurrentOption(codeInfo);

            //更新合约信息
            updateCodeInfo();
            //请求行情数据
            updateTradeOrderOptionData(PbSTD.IntToString(getDefaultEditAmount()));
            requestHQPushData(codeInfo, null);
            //更新价格限制
            updatePriceAstrict();
            PbJYDataManager.getInstance().Request_RZDBZQ(mOwner,mReceiver,-1,market_trade,code_trade);
        }
    }

    /**3.当前选中的是自选股
     */
    private void proc_MSG_OPTION_SELF_CHOOSE(int position) {
        //获取当前数据
        if(mZqSelfList != null && mZqSelfList.size() > 0){
            // A position past the end of the list is ignored.
            if(position > mZqSelfList.size()-1){return;}
            final PbCodeInfo itemData =  mZqSelfList.get(position);
            // Choosing the already selected row does nothing here, unlike lists 1 and 2, which
            // toggle the selection off.
            if (TextUtils.equals(mSelectedTag, (int) itemData.MarketID + itemData.ContractID) && TextUtils.equals(mSelectedType, "3")) {
                return;
            } else {
                mSelectedType = "3";
                mSelectedTag = (int) itemData.MarketID + itemData.ContractID;
                mOptionCodeInfo = null;
                mOptionData = null;
                //处理KMSL数据
                initKMSLAmount();
                //处理5档显示
                clearFivePriceView();
                //处理分时图形
                clearTrendView();

                //设置当前选择的合约
                PbGlobalData.getInstance().setCurrentOption(itemData);
                //更新合约信息
                updateCodeInfo();
                //请求行情数据
                updateTradeOrderOptionData(PbSTD.IntToString(getDefaultEditAmount()));
                requestHQPushData(itemData, null);
                //更新价格限制
                updatePriceAstrict();

                // This relies on the calls above having filled mOptionData for the chosen
                // contract, because its market, group flag and code are read directly.
                String market_trade = PbTradeData.GetTradeMarketFromHQMarket(mOptionData.MarketID, mOptionData.GroupFlag);
                PbJYDataManager.getInstance().Request_RZDBZQ(mOwner,mReceiver,-1,market_trade,mOptionData.ContractID);
            }
        }
    }

    /**4.当前选中的是搜索结果
     */
    private void proc_MSG_OPTION_SEARCH_CHOOSE(PbCodeInfo optionCodeInfo) {
        mOptionCodeInfo = null;
        mOptionData = null;

        //处理KMSL数据
        initKMSLAmount();
        //处理5档显示
        clearFivePriceView();
        //处理分时图形
        clearTrendView();

        PbGlobalData.getInstance().setCurrentOption(optionCodeInfo);

        //更新合约信息
        updateCodeInfo();

        //初始化数据请求
        updateTradeOrderOptionData(PbSTD.IntToString(getDefaultEditAmount()));
        requestHQPushData(optionCodeInfo, null);
        //更新价格限制
        updatePriceAstrict();
        updateSelectedItemView(-1);

        // As in the self-chosen case, this depends on mOptionData being set again by the calls
        // above.
        String market_trade = PbTradeData.GetTradeMarketFromHQMarket(mOptionData.MarketID, mOptionData.GroupFlag);
        PbJYDataManager.getInstance().Request_RZDBZQ(mOwner,mReceiver,-1,market_trade,mOptionData.ContractID);

        //请求分时线
        if(3 == mViewSwitcherIndex){
            requestTrendLine();
        }
    }

    /*********************************************处理可撤操作*****************************************************/
    private void proc_MSG_ADAPTER_KC_CD_CLICK(JSONObject Sender, boolean allCD) {
        if (null == Sender) {
            return;
        }

        final String market_trade = Sender.getAsString("54");
        final String code_trade = Sender.getAsString("63");
        String price = Sender.getAsString("129");
        final String mWTBH = Sender.getAsString("65");
        final String mWTSHJ = Sender.getAsString("160");
        final String mGDZH = Sender.getAsString("52");
        final String mXWH = Sender.getAsString("161");
        final String mXDXW = Sender.getAsString("162");
        String mBSTZ = Sender.getAsString("157");

        // When the contract is in the name table, the price is reformatted to its decimals.
        // Otherwise the raw string is kept, and an empty item makes the name fall back to field
        // "64".
        PbNameTableItem nameItem = PbTradeData.getNameTableItemFromTradeMarket(market_trade, code_trade);
        if (null == nameItem) {
            nameItem = new PbNameTableItem();
        }else{
            double priceValue = PbSTD.StringToValue(price);
            price = PbViewTools.getStringByFloatPrice(priceValue, 0, nameItem.PriceDecimal);
        }
        String name=nameItem.ContractName;
        if(TextUtils.isEmpty(name))
            name = Sender.getAsString("64");

        String keyiCJ = Sender.getAsString("130");
        String yiCJ = Sender.getAsString("113");
        // Null or empty fields count as 0, and each side is cast to int, dropping any fraction.
        // For example, "500" and "200" give "300".
        String dCJ = String.valueOf((keyiCJ != null ? (int) PbSTD.StringToValue((keyiCJ.length() == 0 ? "0" : keyiCJ)) : 0)
                - (yiCJ != null ? (int) PbSTD.StringToValue((yiCJ.length() == 0 ? "0" : yiCJ)) : 0));
        if(!PbViewTools.isNumeric(dCJ)){
            dCJ = "--";
        }

        //撤单
        if (allCD) {//批量撤单
            PbJYDataManager.getInstance().Request_WTCD(
                    -1,
                    mOwner,
                    mReceiver,
                    mWTBH,      //委托编号
                    mWTSHJ,
                    mGDZH,      //股东账号
                    market_trade,
                    code_trade,
                    mXWH,       //席位号
                    mXDXW,
                    null);

        }else{
            // The dialog cannot be dismissed by back or by touching outside. Only its two buttons
            // close it.
            boolean simpleSet = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCD_Set_RZ", true);
            if (simpleSet) {
                new PbRzDialog(getActivity()).builder()
                        .setTitle("撤单确认")
                        .setData(getCDInfo(mWTBH, mWTSHJ, mBSTZ, name, price, dCJ))
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //向服务器发请求
                                mRequestCode[12] = PbJYDataManager.getInstance().Request_WTCD(
                                        -1,
                                        mOwner,
                                        mReceiver,
                                        mWTBH,      //委托编号
                                        mWTSHJ,
                                        mGDZH,      //股东账号
                                        market_trade,
                                        code_trade,
                                        mXWH,
                                        mXDXW,
                                        null);

                                showProgress();
                            }
                        }).setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();//显示可撤单信息

            } else {
                //向服务器发请求
                mRequestCode[12] = PbJYDataManager.getInstance().Request_WTCD(
                        -1,
                        mOwner,
                        mReceiver,
                        mWTBH,      //委托编号
                        mWTSHJ,
                        mGDZH,      //股东账号
                        market_trade,
                        code_trade,
                        mXWH,
                        mXDXW,
                        null);

                showProgress();
            }
        }
    }

    /**5.选中未了结融资列表项
     */
    private void proc_MSG_OPTION_UN_RZ_CHOOSE(JSONObject itemData, int position) {
        if (itemData == null) return;
        String market_trade = itemData.getAsString("54");
        String code_trade = itemData.getAsString("512");
        // Like the self-chosen list, reselecting the same row is ignored. The code comes from
        // field "512" rather than "63".
        if (TextUtils.equals(mSelectedTag, market_trade + code_trade) && TextUtils.equals(mSelectedType, "4")) {
            return;
        }
        mSelectedType = "4";
        mSelectedTag = market_trade + code_trade;
        mOptionCodeInfo = null;
        mOptionData = null;
        //处理KMSL数据
        initKMSLAmount();
        //处理5档显示
        clearFivePriceView();
        //处理分时图形
        clearTrendView();

        //获取当前选择的合约信息
        int hqMarket = PbViewTools.getHQMarketFromTradeMarket(market_trade);
        PbCodeInfo codeInfo = new PbCodeInfo();
        codeInfo.MarketID = (short) hqMarket;
        codeInfo.ContractID = code_trade;
        PbGlobalData.getInstance().setCurrentOption(codeInfo);

        //更新合约信息
        updateCodeInfo();
        //请求行情数据
        updateTradeOrderOptionData(PbSTD.IntToString(getDefaultEditAmount()));
        requestHQPushData(codeInfo, null);
        //更新价格限制
        updatePriceAstrict();
        PbJYDataManager.getInstance().Request_RZDBZQ(mOwner,mReceiver,-1,market_trade,code_trade);
    }

    /**6.选中未了结融券列表项
     */
    private void proc_MSG_OPTION_UN_RQ_CHOOSE(JSONObject itemData, int position) {
        if (itemData == null) return;
        String market_trade = itemData.getAsString("54");
        String code_trade = itemData.getAsString("512");
        // Type "5" keeps this list's selection apart from the unsettled financing list, even for
        // the same market and code.
        if (TextUtils.equals(mSelectedTag, market_trade + code_trade) && TextUtils.equals(mSelectedType, "5")) {
            return;
        }
        mSelectedType = "5";
        mSelectedTag = market_trade + code_trade;
        mOptionCodeInfo = null;
        mOptionData = null;
        //处理KMSL数据
        initKMSLAmount();
        //处理5档显示
        clearFivePriceView();
        //处理分时图形
        clearTrendView();

        //获取当前选择的合约信息
        int hqMarket = PbViewTools.getHQMarketFromTradeMarket(market_trade);
        PbCodeInfo codeInfo = new PbCodeInfo();
        codeInfo.MarketID = (short) hqMarket;
        codeInfo.ContractID = code_trade;
        PbGlobalData.getInstance().setCurrentOption(codeInfo);

        //更新合约信息
        updateCodeInfo();
        //请求行情数据
        updateTradeOrderOptionData(PbSTD.IntToString(getDefaultEditAmount()));
        requestHQPushData(codeInfo, null);
        //更新价格限制
        updatePriceAstrict();
        PbJYDataManager.getInstance().Request_RZDBZQ(mOwner,mReceiver,-1,market_trade,code_trade);
    }

}
