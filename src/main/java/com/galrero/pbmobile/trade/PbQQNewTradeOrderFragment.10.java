package com.galrero.pbmobile.trade;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertOrderDialog;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOptionTradeViewPager;
import com.galrero.pbmobile.trade.optionandstockpages.options.PbOptionTradeUtils;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionFragmentBridgeInter;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * QQ交易界面fragment
 */
public class PbQQNewTradeOrderFragment extends PbBaseFragment implements
        View.OnClickListener, View.OnTouchListener, ProfitCheckManager.AfterCheck, PbAutoRefreshHqWithNetworkInter, PbOnThemeChangedListener, ReferenceHandlerInterface, PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge {

    private View bdView;
    private CheckBox mBdCheck;
    private boolean is3PingFromSelect = true;
    private PbCodeInfo mCurrentCodeinfo = null;
    private PbStockRecord mCurrentRecord = null;
    private PbStockRecord mCurrentBiaodiRecord = null;
    private float mDWBZJ;
    public boolean mbFok = false;
    private boolean mBDFlag = false;
    private PbAlertOrderDialog mWTConfirmDialog;
    private EditText mEditTradeAmount;
    private PbAutoScaleTextView mChooseOption;
    private TabLayout mTabLayout;
    private PbOptionTradeViewPager mViewPager;
    private PbStockRecord mPreOptionData = null;
    private PbStockRecord mNextOptionData = null;
    private String mShowKey = "3key";
    //选价方式(有默认按钮还有修改后按钮)
    private int mSellWTPriceMode = -1;
    //点击的合约类型，'b'表示备兑
    private char  clickContracType ;
    private int kc_number = -1;
    private String currentOptionTag;
    private char m3KeyPingLB;
    private char mKPBZ;
    private char mMMLB;
    public PbTradeLocalRecord mTradeRecord_PC;
    private String mTvWtType;
    private String mWTPrice;
    private PbQqSJPopWindow msjWindow;
    int checkType = 0;


    /**
     * Maps a button id to the order direction. mMMLB '0' is buy and '1' is sell. mKPBZ '0' is open
     * and '1' is close. The label and both colours follow the same case.
     */
    private void afterButtonCheck(int iButtonId) {
        String wtsl = mEditTradeAmount.getText().toString();
        wtsl.isEmpty();
        String tvWTMode = "";
        int color = PbThemeManager.getInstance().getColorById("c_1_6");
        int btnColor = PbThemeManager.getInstance().getColorById("c_7_3");
        switch (iButtonId) {
            case 100:
            case 104:
            case 107: {
                tvWTMode = "买入开仓";
                mMMLB = '0';
                mKPBZ = '0';
                btnColor = PbThemeManager.getInstance().getColorById("c_1_2");
                color = PbThemeManager.getInstance().getColorById("c_1_2");
            }
            break;
            case 101:
            case 105:
            case 1010: {
                tvWTMode = "卖出平仓";
                mMMLB = '1';
                mKPBZ = '1';
                btnColor = PbThemeManager.getInstance().getColorById("c_1_3");
                color = PbThemeManager.getInstance().getColorById("c_1_3");
            }
            break;
            case 102:
            case 108: {
                tvWTMode = "卖出开仓";
                mMMLB = '1';
                mKPBZ = '0';
                btnColor = PbThemeManager.getInstance().getColorById("c_1_3");
                color = PbThemeManager.getInstance().getColorById("c_1_3");
            }
            break;
            case 103:
            case 109: {
                tvWTMode = "买入平仓";
                mMMLB = '0';
                mKPBZ = '1';
                btnColor = PbThemeManager.getInstance().getColorById("c_1_2");
                color = PbThemeManager.getInstance().getColorById("c_1_2");
            }
            break;

        }
        //确认按钮文字不带备兑标记
        String positiveText = tvWTMode;
        //备兑的话，列入弹窗提示
        if (mBDFlag) {
            tvWTMode += "(备兑)";
        }
        // This must run after the switch because the price is chosen by mMMLB. mWTPrice keeps the
        // bare price, before any mode label or FOK, 市价 or 限价 suffix is added.
        String wtPrice = getPriceEditContent(mMMLB);
        this.mWTPrice = wtPrice ;

        // Modes 5 to 19 show a mode label instead of a number. FOK is only appended when none of
        // these modes is active.
        if (mSellWTPriceMode == 5) {
            wtPrice = "市价剩余转限价";
        } else if (mSellWTPriceMode == 6) {
            wtPrice = "市价剩余撤销";
        } else if (mSellWTPriceMode == 7) {
            wtPrice = "全额成交或撤销";
        } else if (mSellWTPriceMode == 15) {
            wtPrice = "对手方最优";
        } else if (mSellWTPriceMode == 16) {
            wtPrice = "本方最优";
        } else if (mSellWTPriceMode == 17) {
            wtPrice = "即时成交剩余撤销";
        } else if (mSellWTPriceMode == 18) {
            wtPrice = "最优五档即时成交剩余撤销";
        } else if (mSellWTPriceMode == 19) {
            wtPrice = "全额成交或撤销";
        } else {
            //如果是FOK，价格后面还要追加"FOK",这个"FOK"只用于弹窗显示
            if (mbFok == true) {
                wtPrice = String.format("%s %s", wtPrice, "FOK");
            }
        }

        //根据委托类型在价格后面添加备注
        if (TextUtils.equals(mTvWtType, mActivity.getResources().getString(R.string.IDS_QQ_ShiJia))) {
            wtPrice += "(市价)";
        } else {
            wtPrice += "(限价)";
        }

        String wtMoney = null;
        //卖出开仓的时候显示保证金,备兑不用
        if (((iButtonId == 102) || (iButtonId == 108)) && !mBDFlag) {
            refreshDWBZJ();
            float bzj = mDWBZJ * PbSTD.StringToValue(wtsl);
            wtMoney = String.format("%.2f", bzj);
        }

        //判断是否需要弹出委托确认框
        if (!PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_QQ", true)) {
            //如果没有设置就直接下单
            requestWT();
            return;
        }
        //合约剩余到期天数
        int leftDays = -1;
        // leftDays stays -1 without option data, and the expiry warning then never shows.
        if (mCurrentRecord != null && mCurrentRecord.OptionRecord != null) {
            leftDays = PbViewTools.getDaysDruationFromToday(mCurrentRecord.OptionRecord.StrikeDate);
        }

        mWTConfirmDialog = new PbAlertOrderDialog(getActivity()).builder();
        mWTConfirmDialog.clear();
        int maxDays = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "pref_key_qq_near_deadline", 7);
        String chaidanHintMsg = PbOptionTradeUtils.getWTChaiDanHintMsg(wtsl, getSJType());
        // The warning applies only to opening ids (100, 102, 104, 107, 108), never to closing
        // ones. With the default maxDays of 7, a contract with 5 days left warns "该合约剩余5天到期！".
        if ((leftDays >= 0 && leftDays <= maxDays) && (
                (iButtonId == 100) || (iButtonId == 102) ||
                        (iButtonId == 104) || (iButtonId == 107) ||
                        (iButtonId == 108)
        )) {
            // Both branches read mCurrentRecord.ContractName, so mCurrentRecord must be set before
            // a button reaches this point.
            mWTConfirmDialog.setTitle("委托确认").setCDHint(chaidanHintMsg)
                    .setMsg1(String.format("该合约剩余%d天到期！", leftDays), 0xFFD42626)
                    .setOptionInfo(mCurrentRecord.ContractName, PbViewTools.getStringByFieldID(mCurrentRecord, 10), wtPrice, wtsl, tvWTMode, color, btnColor)
                    .setOptionBZJ(wtMoney)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(positiveText, v -> {
                        requestWT();
                    })
                    .setNegativeButton("取消", view -> {
                    })
                    .show();
        } else {
            mWTConfirmDialog.setTitle("委托确认").setCDHint(chaidanHintMsg)
                    .setOptionInfo(mCurrentRecord.ContractName, PbViewTools.getStringByFieldID(mCurrentRecord, 10), wtPrice, wtsl, tvWTMode, color, btnColor)
                    .setOptionBZJ(wtMoney)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(positiveText, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestWT();
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    })
                    .show();
        }
    }

    private void proc_MSG_OPTION_CC_CHOOSE(JSONObject jRecord_cc, int iFormType) {
        if (jRecord_cc == null) {
            return;
        }
        PbGlobalData.getInstance().setSelectRecordFormType(iFormType);
        String sMarketOpt = jRecord_cc.getAsString("54");
        String sContractOpt = jRecord_cc.getAsString("63");
        StringBuffer sContractID = new StringBuffer();
        int hqMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(sMarketOpt, sContractOpt, sContractID, null);

        PbStockRecord record = new PbStockRecord();
        String sContractID_HQ = sContractID.toString();
        // The current option only changes when quote data is found. If none is found, the global
        // selection stays as it was.
        if (PbHQDataManager.getInstance().getHQData(record, (short) hqMarket, sContractID_HQ, 0)) {
            PbCodeInfo codeinfo = new PbCodeInfo();
            codeinfo.ContractID = record.ContractID;
            codeinfo.MarketID = record.MarketID;
            codeinfo.GroupFlag = record.GroupFlag;
            codeinfo.ContractName = record.ContractName;
            //设置当前期权合约
            PbGlobalData.getInstance().setCurrentOption(codeinfo);
            //清空全局数据
            PbGlobalData.getInstance().setCurrentCodeinfoForOption(null);

        }
        String sLeg0Tag = jRecord_cc.getAsString("1001");
        if (sLeg0Tag == null) {
            sLeg0Tag = "";
        }
        String sLeg1Tag = jRecord_cc.getAsString("112");
        String sContrcT = jRecord_cc.getAsString("125");
        sContrcT = sContrcT != null ? sContrcT : "";


        // Missing parts count as empty, so tags "", "1" and "0" give "10".
        currentOptionTag = (sLeg0Tag != null ? sLeg0Tag : "") + (sLeg1Tag != null ? sLeg1Tag : "") + (sContrcT != null ? sContrcT : "");
        String szKeyID = "";
        szKeyID = jRecord_cc.getAsString("137");
        // An empty "137" falls back to "1" with false. Otherwise the position's own value is
        // passed with true.
        if (TextUtils.isEmpty(szKeyID)) {
            is3PingFromSelect = true;
            updateTradeOrderOptionData("1", false);
        } else {
            is3PingFromSelect = false;
            updateTradeOrderOptionData(szKeyID, true);
        }
        // 更新期权品种行情信息
        final ArrayList<PbStockRecord> filterUpdateRecords = new ArrayList<>();
        PbStockRecord revord_next = mNextOptionData;
        PbStockRecord record_pre = mPreOptionData;
        filterUpdateRecords.add(revord_next);
        filterUpdateRecords.add(record_pre);
        this.requestHQPushData(filterUpdateRecords);
        //设置买价卖价单选框状态
        if (TextUtils.equals(jRecord_cc.getAsString("112"), "0")) {
            // A held leg of "0" selects '1' and a leg of "1" selects '0', so closing goes the
            // opposite way. Any other value keeps the previous state.
            this.clickContracType = this.m3KeyPingLB = '1';
        } else if (TextUtils.equals(jRecord_cc.getAsString("112"), "1")) {
            this.clickContracType = this.m3KeyPingLB = '0';
        }
        update3PingState();
        //设置备兑状态
        mBDFlag = PbSTD.StringToValue(jRecord_cc.getAsString("125")) == 1;
        mBdCheck.setChecked(mBDFlag);
        if (mBDFlag) {
            this.clickContracType = 'b';
        } else {
            mBdCheck.setEnabled(true);
        }
        this.updateMinPrice();
        this.onCurrentOptionChanged();
    }

    /**
     * Ignores updates until mViewPager exists.
     */
    private void proc_MSG_KC_TITLE(int count) {
        if (mViewPager == null) return;
        // The title is rebuilt only when the count changes. TITLES[1][0] is the second page's
        // first title.
        if (kc_number != count) {
            this.kc_number = count;
            //可撤标题应该显示委托数量
            TITLES[1][0] = "可撤(" + count + ")";
            mViewPager.updateTitle(this, TITLES);
        }


    }


    /**
     * optionSort indexes only the option contracts within the self-selected list, not the whole
     * list. An index past the end does nothing.
     */
    private void proc_MSG_OPTION_SELF_CHOOSE(int optionSort) {
        //拿到自选股中的期权列表
        ArrayList<PbCodeInfo> totalSelf = PbNewSelfDataManager.getInstance().getAllSelfStockList();
        ArrayList<PbCodeInfo> optionSelfs = new ArrayList<>();
        for (int i = 0; i < totalSelf.size(); i++) {
            PbCodeInfo pbCodeInfo = totalSelf.get(i);
            PbNameTableItem nameTableItem = PbHQDataManager.getInstance().getNameTableItem(pbCodeInfo.MarketID, pbCodeInfo.ContractID);
            if (nameTableItem != null && PbDataTools.isStockQiQuan(nameTableItem.MarketID)) {
                optionSelfs.add(pbCodeInfo);
            }
        }
        if (optionSort < optionSelfs.size()) {
            PbCodeInfo accordingCodeinfo = optionSelfs.get(optionSort);
            //切换用户选中的自选股的合约进行设置
            PbGlobalData.getInstance().setCurrentOption(accordingCodeinfo);
            mCurrentCodeinfo = PbGlobalData.getInstance().getCurrentOption();

            JSONObject jsonObject = this.getCCData();
            JSONArray arr = (JSONArray) jsonObject.get("data");
            if (arr == null) {
                return;
            }
            String sKeyID = getMaxSell(arr, accordingCodeinfo);
            // "0" comes back when no position matches, so it is passed on as an empty amount.
            if (sKeyID.equalsIgnoreCase("0")) {
                sKeyID = "";
            }
            updateTradeOrderOptionData(sKeyID, false);
            this.requestHQPushData();
            this.onCurrentOptionChanged();
            // Tab index 3 must exist in mTabLayout.
            mTabLayout.getTabAt(3).select();
        }
    }

    /**
     * Two paths. With valid quote data, the option becomes current and the view refreshes.
     * Otherwise all current records are cleared and covered trading is switched off.
     */
    public void onCurrentSelectOptionChanged(PbCodeInfo option, boolean isNowKey) {
        PbStockRecord record = new PbStockRecord();
        if (option != null && PbHQDataManager.getInstance().getHQData(record, option.MarketID, option.ContractID, option.GroupFlag)) {
            mCurrentRecord = record;
            mCurrentCodeinfo = option;
            PbGlobalData.getInstance().setCurrentOption(mCurrentCodeinfo);
            mChooseOption.setText(mCurrentRecord.ContractName);
            this.updateSellOneBuyOne();

            this.setPreAndNextOptionData();
            this.setPreAndNextOptionViews();
            if (msjWindow != null) {
                msjWindow.initSelected();
            }

            this.refreshDWBZJ();
            // isNowKey resets price and volume to initial values. Otherwise only the price button
            // is refreshed.
            if (isNowKey) {
                this.setInitPriceAndVolume();
            } else {
                this.updateOrderPriceBtn();
            }
            //刷新可开可平手数
            this.initKMSLAmount();
            this.requestKMMSL(-1);
            //根据合约类型设置备兑是否可用 开关是否选中
            if (mCurrentRecord.OptionRecord != null) {
                // Only call options allow covered orders. Puts force the flag off and hide the
                // view. With no OptionRecord the covered state is left unchanged.
                if (mCurrentRecord.OptionRecord.OptionCP == 0) {
                    //认购
                    mBdCheck.setEnabled(true);
                    mBdCheck.setChecked(mBDFlag);
                    //2key 交易界面不显示备兑
                    if (!TextUtils.equals(mShowKey, "2key")) {
                        bdView.setVisibility(View.VISIBLE);
                    }
                } else {
                    //认沽
                    mBdCheck.setEnabled(false);
                    mBdCheck.setChecked(false);
                    mBDFlag = false;
                    bdView.setVisibility(View.GONE);
                }
            }

            // 更新期权品种行情信息
            onCurrentOptionChanged();

        } else {
            mCurrentCodeinfo = null;
            mCurrentRecord = null;
            mCurrentBiaodiRecord = null;
            mChooseOption.setText("点击进入T报选择合约");
            this.updateSellOneBuyOne();
            //更新前后期权data
            this.setPreAndNextOptionData();
            this.setPreAndNextOptionViews();

            if (msjWindow != null) {
                msjWindow.initSelected();
            }

            this.refreshDWBZJ();
            this.setInitPriceAndVolume();
            //刷新可开可平手数
            this.initKMSLAmount();
            mBdCheck.setEnabled(false);
            mBdCheck.setChecked(false);
            mBDFlag = false;
        }
    }


    //持仓可用数量
    private String getChicangKeyongNum(JSONObject sPHData_CC) {
        if (sPHData_CC == null) {
            return "0";
        }

        String sKeyID = sPHData_CC.getAsString("137");
        // The value "-99999999" in "137" means the usable amount was not supplied. It is rebuilt
        // as the volume in "135" minus pending close orders minus frozen exercise orders, floored
        // at 0. For example, 10 - 3 - 2 gives "5", while 4 - 3 - 2 gives "0". Field "137" must be
        // present.
        if (sKeyID.equalsIgnoreCase("-99999999")) { //返回特殊值自己生成
            String sContract = sPHData_CC.getAsString("63");
            String sMarket = sPHData_CC.getAsString("54");
            String sLeg = sPHData_CC.getAsString("112");
            boolean bKP = false;
            // A leg of "0" makes bKP true before the pending close quantity is looked up.
            if (PbSTD.StringToValue(sLeg) == 0) {
                bKP = true;
            }
            //计算平仓挂单
            int iPCGDSL = PbJYDataManager.getInstance().getCurrentTradeData().GetPingDJSL(sContract, sMarket, bKP);
            //计算行权指派挂单
            int iXQDJSL = PbJYDataManager.getInstance().getCurrentTradeData().GetXQ_DJSL(sContract, sMarket);
            int iCVol = (int) PbSTD.StringToValue(sPHData_CC.getAsString("135"));
            int iAbleSale = iCVol - iPCGDSL - iXQDJSL;

            if (iAbleSale < 0) {
                iAbleSale = 0;
            }
            sKeyID = PbSTD.IntToString(iAbleSale);
        }
        return sKeyID;
    }

    /**
     * Returns "0" if any input or mCurrentCodeinfo is null. If several positions match the
     * contract, the last one wins.
     */
    private String getMaxSell(JSONArray arr, PbCodeInfo codeinfo) {
        String sKeyID = "0";
        if (arr == null || codeinfo == null || mCurrentCodeinfo == null) {
            return sKeyID;
        }

        if (arr.size() > 0) {

            for (int i = 0; i < arr.size(); i++) {
                JSONObject jRecord = (JSONObject) arr.get(i);
                String Code = jRecord.getAsString("63");
                String sMarket = jRecord.getAsString("54");
                StringBuffer sOption = new StringBuffer();
                int Market = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(sMarket, Code, sOption, null);

                if (sOption.toString().equalsIgnoreCase(codeinfo.ContractID)
                        && Market == codeinfo.MarketID) {
                    sKeyID = getChicangKeyongNum(jRecord);
                }

            }
        }
        return sKeyID;
    }


    /**
     * Builds a close-all order for one position and sends it to the profit check. Nothing happens
     * without a trade connection.
     */
    private void proc_MSG_ADAPTER_QBPC_BUTTON_CLICK(final JSONObject jChicang) {
        if (jChicang == null) {
            return;
        }

        boolean bTradeConnected = PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false);
        if (!bTradeConnected) {
            Toast.makeText(getActivity(), "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (jChicang != null) {
            String sLegName = PbDataTools.getOptionNameForTrade(jChicang);
            String sLegContract = jChicang.getAsString("63");
            String Vol = getChicangKeyongNum(jChicang);

            mTradeRecord_PC.clear();

            String sContract = jChicang.getAsString("63");
            String sMarket = jChicang.getAsString("54");
            mTradeRecord_PC.mMarketCode = sMarket;
            mTradeRecord_PC.mStockCode = sContract;

            // "112" must be non-empty here. An open leg of '0' closes by selling, and any other
            // leg closes by buying.
            char sLegSM = jChicang.getAsString("112").charAt(0);
            if (sLegSM == '0') //开仓，改为平仓
            {
                mTradeRecord_PC.mMMLB = '1';
            } else {
                mTradeRecord_PC.mMMLB = '0';

                String sLegBD = jChicang.getAsString("125");

                // The covered flag is set only on the buy-to-close path, from the first character
                // of "125". Empty counts as not covered.
                if ((!TextUtils.isEmpty(sLegBD) ? sLegBD.charAt(0) : '0') == '1') {
                    mTradeRecord_PC.mBDFlag = 1;
                } else {
                    mTradeRecord_PC.mBDFlag = 0;
                }

            }

            int HQMarket = PbTradeData.GetHQMarketFromTradeMarket(sMarket, sContract);

            PbStockRecord pbStockRecord = new PbStockRecord();
            PbHQDataManager.getInstance().getHQData(pbStockRecord, (short) HQMarket, sLegContract, 0);
            // The close-all price mode comes from settings and defaults to 0.
            int defaultQuanPing = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultQuanPingMode_QQ", 0);
            String sPrice = getPriceBySettings(defaultQuanPing, pbStockRecord, mTradeRecord_PC.mMMLB, true);
            mTradeRecord_PC.mWTPrice = sPrice;
            mTradeRecord_PC.mWTSL = Vol;
            // This is always a close, with price type '0'.
            mTradeRecord_PC.mKPBZ = '1';

            PbTradeData curTrade = PbJYDataManager.getInstance().getCurrentTradeData();
            String gdzh = curTrade.GetGDZHFromMarket(sMarket, "");
            String xwh = curTrade.GetXWHFromMarket(sMarket);
            mTradeRecord_PC.mGDZH = gdzh;
            mTradeRecord_PC.mXWH = xwh;

            mTradeRecord_PC.mSJType = '0';
            mTradeRecord_PC.contractName = sLegName;

            ProfitCheckManager.PbTradeInfo info = ProfitCheckManager.getInstance().createTradeInfo();
            info.wtVolume = mTradeRecord_PC.mWTSL;
            info.averagePrice = getAveragePrice();
            info.wtPrice = mTradeRecord_PC.mWTPrice;
            info.BDFlag = mTradeRecord_PC.mBDFlag;
            info.KPBZ = mTradeRecord_PC.mKPBZ;
            info.MMLB = mTradeRecord_PC.mMMLB;//买卖类别
            info.sjType = mTradeRecord_PC.mSJType;
            // checkType is set to 1 before startProfitCheck so the value is in place when the
            // check runs.
            checkType = 1;
            startProfitCheck(info);

        }
    }


}
