package com.galrero.pbmobile.trade;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertOrderDialog;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.trade.optionandstockpages.options.PbOptionTradeUtils;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionFragmentBridgeInter;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.util.Timer;

/**
 * Order-entry fragment. Besides the entry UI callbacks it implements, it holds the quoted
 * contract, the close and open records used for quick reversal, and one reusable confirmation
 * dialog.
 */
public class PbQQNewTradeOrderFragment extends PbBaseFragment implements
        View.OnClickListener, View.OnTouchListener, ProfitCheckManager.AfterCheck,
        PbAutoRefreshHqWithNetworkInter, PbOnThemeChangedListener,
        ReferenceHandlerInterface, PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge {



    private PbStockRecord mCurrentRecord = null; // 当前代码
    // 快捷反手信息
    public PbTradeLocalRecord mTradeRecord_PC;
    public PbTradeLocalRecord mTradeRecord_KC;  // 期权快捷反手 开仓信息
    private PbAlertOrderDialog mWTConfirmDialog; // 委托确认窗口
    private String mWTPrice;
    private char mMMLB;

    /**
     * Tick used for price shifts until replaced. Each shift moves the quote by this tick times the
     * QQ_ADJUST_PRICE setting; for example, 0.0001 times 3 is 0.0003.
     */
    private float mMinPriceStep = 0.0001f;


    private EditText mEditTradePrice;



    private Timer mTimerKJFS = null; // 快捷反手计时器
    private Timer mTimerMoney = null; // 隐藏金额计时器

    /**
     * -1 means the order price is the text typed in mEditTradePrice. Values 0 to 4 take a quote
     * field instead.
     */
    private int mSellWTPriceMode = -1;
    /**
     * When false, the tick shift is skipped in getPriceBySettings, getClearPositionPrice and the
     * char variant of getPriceEditContent.
     */
    private boolean mbIsChaoYiUse = false;




    /**
     * Shows the quick-reversal confirmation: the close record mTradeRecord_PC first, then the open
     * record mTradeRecord_KC. Both records must be non-null. The shown name falls back to the
     * close record's code when contractName is null.
     */
    private void afterFanShouCheck() {
        String name;
        if (mTradeRecord_PC.contractName != null) {
            name = mTradeRecord_PC.contractName;
        } else {
            name = mTradeRecord_PC.mStockCode;
        }
        String text;

        // color is set again by the close branch, and again by the open branch when its mMMLB is
        // '0' or '1', so both direction labels in the dialog get the last value.
        int color = PbThemeManager.getInstance().getColorById("c_1_6");
        if (mTradeRecord_PC.mMMLB == '1') {
            color = PbThemeManager.getInstance().getColorById("c_1_3");
            text = "卖出平仓";
        } else {
            color = PbThemeManager.getInstance().getColorById("c_1_2");
            text = "买入平仓";
        }

        String buySellDirection = "";
        if (mTradeRecord_KC.mMMLB == '0') {
            buySellDirection = "买入开仓";
            color = PbThemeManager.getInstance().getColorById("c_1_2");
        } else if (mTradeRecord_KC.mMMLB == '1') {
            buySellDirection = "卖出开仓";
            color = PbThemeManager.getInstance().getColorById("c_1_3");
        }
        // A dialog that already exists is dismissed and cleared rather than rebuilt, so this
        // fragment holds at most one confirmation.
        if (mWTConfirmDialog != null) {
            mWTConfirmDialog.dismiss();
        } else {
            mWTConfirmDialog = new PbAlertOrderDialog(getActivity()).builder();
        }
        mWTConfirmDialog.clear();

        PbJYDataManager.getInstance().getCurrentCid();
        // With Is_XDCDFS_Set_QQ off (it defaults to on), the reversal is submitted at once and no
        // dialog is shown.
        if (!PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_QQ", true)) {
            PbKJFSManager.getInstance().setQBFS(mTradeRecord_PC,mTradeRecord_KC);
        } else {
            String cdHint = null;
            // 按拆单数量把平仓和开仓各拆成多笔委托
            int cdSL = PbOptionTradeUtils.getCdNum(getSJType());
            // A split size of 0 means no splitting, and the hint stays null. The hint is worked
            // out from the close quantity only.
            if (cdSL != 0) {
                int iwtsl = PbSTD.StringToInt(mTradeRecord_PC.mWTSL);
                int count = iwtsl / cdSL;
                int leftSL = iwtsl % cdSL;
                // With cdSL 10: 20 gives 2 orders of 10. 25 gives 3 orders, 2 of 10 and a last one
                // of 5. 7 gives count 0, which is shown as 1 order of 7.
                if ((leftSL == 0) || count == 0) {
                    if( count == 0 ){
                        count = 1;
                        cdSL = iwtsl;
                    }
                    cdHint = String.format("平仓和开仓将各拆分为%d笔委托,每笔%d张", count,cdSL);
                } else {
                    cdHint = String.format("平仓和开仓将各拆分为%d笔委托,前%d笔每笔%d张,最后一笔%d张", count + 1, count, cdSL, leftSL);
                }
            }
            // Back and outside touches are disabled, so the user must pick a button. Only the
            // positive button submits the reversal.
            mWTConfirmDialog.setTitle("委托确认")
                    .setCDHint(cdHint)
                    .setOptionInfo(name, mTradeRecord_PC.mStockCode, mTradeRecord_PC.mWTPrice, mTradeRecord_PC.mWTSL, null)
                    .setOptionJYLX(text, color)

                    .setKJFS()

                    .setOptionInfo_fs(name,
                            mTradeRecord_KC.mStockCode,
                            mTradeRecord_KC.mWTPrice,
                            mTradeRecord_KC.mWTSL)
                    .setOptionJYLX_fs(buySellDirection, color)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认快捷反手",new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PbKJFSManager.getInstance().setQBFS(mTradeRecord_PC, mTradeRecord_KC);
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

    /**
     * A cancelled java.util.Timer cannot schedule again. The reference is dropped so that the next
     * start creates a new Timer.
     */
    private void stopHideMoneyTimer() {
        if (mTimerMoney != null) {
            mTimerMoney.cancel();
        }
        mTimerMoney = null;
    }



    /**
     * Same rule as the money timer: once cancelled, the Timer cannot be reused, so the field is
     * cleared.
     */
    private void stopKJFSCDTimer() {
        if (mTimerKJFS != null) {
            mTimerKJFS.cancel();
        }
        mTimerKJFS = null;
    }

    /**
     * Returns the price text for price mode index and direction trade. Modes 0 and 2 read fields
     * 72 and 73 in opposite order depending on trade. Mode 1 reads field 5. Modes 3 and 4 read
     * fields 70 and 71 with no shift. Any other index yields "". isHengse is not read.
     */
    private String getPriceBySettings(int index,PbStockRecord stockRecord,char trade,boolean isHengse) {
        String priceText = "";
        // Number of ticks to shift. The default is "0".
        String adjustprice = PbPreferenceEngine.getInstance().getString("MySettingConfig",
                "QQ_ADJUST_PRICE", "0");
        switch (index) {
            case 0:
                if (trade == '1') {
                    priceText = PbViewTools.getStringByFieldID(stockRecord, 72);
                    if( mbIsChaoYiUse && PbViewTools.isNumeric(priceText) ){
                        // The shift is applied only to numeric text. The flag is false for trade
                        // '1' and true otherwise. mMinPriceStep + "" renders the default 0.0001f
                        // as "1.0E-4", because Float.toString uses E notation below 10^-3.
                        priceText = PbViewTools.getPriceByStep(priceText, mMinPriceStep * PbSTD.StringToInt(adjustprice), false ,getPriceDecimal());
                        priceText = PbViewTools.getProPriceResult(priceText,mMinPriceStep + "",getPriceDecimal());
                    }
                } else {
                    priceText = PbViewTools.getStringByFieldID(stockRecord, 73);
                    if( mbIsChaoYiUse && PbViewTools.isNumeric(priceText) ){
                        priceText = PbViewTools.getPriceByStep(priceText, mMinPriceStep * PbSTD.StringToInt(adjustprice),true ,getPriceDecimal());
                        priceText = PbViewTools.getProPriceResult(priceText,mMinPriceStep + "",getPriceDecimal());
                    }
                }
                break;
            case 1:
                priceText = PbViewTools.getStringByFieldID(stockRecord, 5);
                if (trade == '1')
                {
                    if( mbIsChaoYiUse && PbViewTools.isNumeric(priceText) ){
                        priceText = PbViewTools.getPriceByStep(priceText, mMinPriceStep * PbSTD.StringToInt(adjustprice), false ,getPriceDecimal());
                        priceText = PbViewTools.getProPriceResult(priceText,mMinPriceStep + "",getPriceDecimal());
                    }
                }
                else {
                    if( mbIsChaoYiUse && PbViewTools.isNumeric(priceText) ){
                        priceText = PbViewTools.getPriceByStep(priceText, mMinPriceStep * PbSTD.StringToInt(adjustprice), true ,getPriceDecimal());
                        priceText = PbViewTools.getProPriceResult(priceText,mMinPriceStep + "",getPriceDecimal());
                    }
                }
                break;
            case 2:
                if (trade == '1') {
                    priceText = PbViewTools.getStringByFieldID(stockRecord, 73);
                    if( mbIsChaoYiUse && PbViewTools.isNumeric(priceText) ){
                        priceText = PbViewTools.getPriceByStep(priceText, mMinPriceStep * PbSTD.StringToInt(adjustprice), false ,getPriceDecimal());
                        priceText = PbViewTools.getProPriceResult(priceText,mMinPriceStep + "",getPriceDecimal());
                    }
                } else {
                    priceText = PbViewTools.getStringByFieldID(stockRecord, 72);
                    if( mbIsChaoYiUse && PbViewTools.isNumeric(priceText) ){
                        priceText = PbViewTools.getPriceByStep(priceText, mMinPriceStep * PbSTD.StringToInt(adjustprice), true ,getPriceDecimal());
                        priceText = PbViewTools.getProPriceResult(priceText,mMinPriceStep + "",getPriceDecimal());
                    }
                }
                break;
            case 3:
                priceText = PbViewTools.getStringByFieldID(stockRecord, 70);
                break;
            case 4:
                priceText = PbViewTools.getStringByFieldID(stockRecord, 71);
                break;
            default:
                break;

        }
        return priceText;
    }

    /**
     * Same mode table as getPriceBySettings, but the tick comes from the current trade data's
     * option map under key stAllowance instead of mMinPriceStep.
     */
    private String getClearPositionPrice(int index,PbStockRecord stockRecord,char trade,String stAllowance) {
        float price =  0.0001f;
        if( mbIsChaoYiUse ) {
            String stray = (String) PbJYDataManager.getInstance().getCurrentTradeData().getOptionMap().get(stAllowance);
            // A missing or empty entry keeps 0.0001, and so does mbIsChaoYiUse being false. For
            // example, entry "0.001" with QQ_ADJUST_PRICE "2" shifts by 0.002.
            if (!TextUtils.isEmpty(stray)) {
                try {
                    price = Float.parseFloat(stray);
                } catch (Exception e) {
                    int i = (int) Double.parseDouble(stray);
                    price = i;
                }
            } else {
                price = 0.0001f;
            }
        }
        else{
            price = 0.0001f;
        }

        String priceText = "";
        String adjustprice = PbPreferenceEngine.getInstance().getString("MySettingConfig",
                "QQ_ADJUST_PRICE", "0");
        switch (index) {
            case 0:
                if (trade == '1') {
                    priceText = PbViewTools.getStringByFieldID(stockRecord, 72);
                    if( mbIsChaoYiUse && PbViewTools.isNumeric(priceText) ){
                        priceText = PbViewTools.getPriceByStep(priceText, price * PbSTD.StringToInt(adjustprice), false ,getPriceDecimal());
                        priceText = PbViewTools.getProPriceResult(priceText,price + "",getPriceDecimal());
                    }
                } else {
                    priceText = PbViewTools.getStringByFieldID(stockRecord, 73);
                    if( mbIsChaoYiUse && PbViewTools.isNumeric(priceText) ){
                        priceText = PbViewTools.getPriceByStep(priceText, price * PbSTD.StringToInt(adjustprice),true ,getPriceDecimal());
                        priceText = PbViewTools.getProPriceResult(priceText,price + "",getPriceDecimal());
                    }
                }
                break;
            case 1:
                priceText = PbViewTools.getStringByFieldID(stockRecord, 5);
                if (trade == '1')
                {
                    if( mbIsChaoYiUse && PbViewTools.isNumeric(priceText) ){
                        priceText = PbViewTools.getPriceByStep(priceText, price * PbSTD.StringToInt(adjustprice), false ,getPriceDecimal());
                        priceText = PbViewTools.getProPriceResult(priceText,price + "",getPriceDecimal());
                    }
                }
                else {
                    if( mbIsChaoYiUse && PbViewTools.isNumeric(priceText) ){
                        priceText = PbViewTools.getPriceByStep(priceText,  price * PbSTD.StringToInt(adjustprice), true ,getPriceDecimal());
                        priceText = PbViewTools.getProPriceResult(priceText,price + "",getPriceDecimal());
                    }
                }
                break;
            case 2:
                if (trade == '1') {
                    priceText = PbViewTools.getStringByFieldID(stockRecord, 73);
                    if( mbIsChaoYiUse && PbViewTools.isNumeric(priceText) ){
                        priceText = PbViewTools.getPriceByStep(priceText, price * PbSTD.StringToInt(adjustprice), false ,getPriceDecimal());
                        priceText = PbViewTools.getProPriceResult(priceText,price + "",getPriceDecimal());
                    }
                } else {
                    priceText = PbViewTools.getStringByFieldID(stockRecord, 72);
                    if( mbIsChaoYiUse && PbViewTools.isNumeric(priceText) ){
                        priceText = PbViewTools.getPriceByStep(priceText,  price * PbSTD.StringToInt(adjustprice), true ,getPriceDecimal());
                        priceText = PbViewTools.getProPriceResult(priceText,price + "",getPriceDecimal());
                    }
                }
                break;
            case 3:
                priceText = PbViewTools.getStringByFieldID(stockRecord, 70);
                break;
            case 4:
                priceText = PbViewTools.getStringByFieldID(stockRecord, 71);
                break;
            default:
                break;

        }
        return priceText;
    }


    /**
     * Variant that takes the direction as a Boolean. isBuy must not be null because it is unboxed.
     * The mMMLB parameter is not read and hides the field of the same name. Returns "" when there
     * is no current record.
     */
    private String getPriceEditContent(char mMMLB, Boolean isBuy) {
        String mPriceText = "";
        if (mCurrentRecord == null) {
            return mPriceText;
        }

        if (mSellWTPriceMode != -1) {
            String adjustprice = PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE", "0");
            switch (mSellWTPriceMode) {
                case 0:
                case 2:
                    mPriceText = mEditTradePrice.getText().toString();
                    // Modes 0 and 2 behave the same here. Buy reads field 73 and falls back to 72
                    // when it is empty; sell does the reverse.
                    if (isBuy) {
                        mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 73);
                        if(mPriceText.isEmpty()){
                            mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 72);
                        }
                        // There is no numeric check here, unlike the char variant.
                        if( mbIsChaoYiUse ){
                            mPriceText = PbViewTools.getPriceByStep(mPriceText,  mMinPriceStep * PbSTD.StringToInt(adjustprice), true ,getPriceDecimal());
                            mPriceText = PbViewTools.getProPriceResult(mPriceText,mMinPriceStep + "",getPriceDecimal());
                        }
                    } else {
                        mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 72);
                        if(mPriceText.isEmpty()){
                            mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 73);
                        }
                        if( mbIsChaoYiUse ){
                            mPriceText = PbViewTools.getPriceByStep(mPriceText,  mMinPriceStep * PbSTD.StringToInt(adjustprice), false  ,getPriceDecimal());
                            mPriceText = PbViewTools.getProPriceResult(mPriceText,mMinPriceStep + "",getPriceDecimal());
                        }
                    }
                    break;
                case 1:
                    // Mode 1 falls back to field 73 when field 5 is empty, for either side. It
                    // shifts the price even when mbIsChaoYiUse is false.
                    mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 5);
                    if(mPriceText.isEmpty()){
                        mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 73);
                    }
                    if( isBuy ){
                        mPriceText = PbViewTools.getPriceByStep(mPriceText,  mMinPriceStep * PbSTD.StringToInt(adjustprice), true ,getPriceDecimal());
                        mPriceText = PbViewTools.getProPriceResult(mPriceText,mMinPriceStep + "",getPriceDecimal());
                    }
                    else{
                        mPriceText = PbViewTools.getPriceByStep(mPriceText,  mMinPriceStep * PbSTD.StringToInt(adjustprice), false  ,getPriceDecimal());
                        mPriceText = PbViewTools.getProPriceResult(mPriceText,mMinPriceStep + "",getPriceDecimal());
                    }
                    break;
                case 3:
                    mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 70);
                    break;
                case 4:
                    mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 71);
                    break;
                default:
                    break;
            }

        } else {
            // Mode -1: the typed text is returned as is.
            mPriceText = mEditTradePrice.getText().toString();
        }
        return mPriceText;
    }

    /**
     * Char variant. '1' (labelled 卖出 in afterFanShouCheck) takes the same fields and shift
     * direction as isBuy == false above. Unlike the Boolean variant, modes 0 and 2 are mirrored,
     * and an empty field has no fallback.
     */
    private String getPriceEditContent(char mMMLB) {
        String mPriceText = "";
        if (mCurrentRecord == null) {
            return mPriceText;
        }

        if (mSellWTPriceMode != -1) {
            String adjustprice = PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE", "0");
            switch (mSellWTPriceMode) {
                case 0:
                    if( mMMLB == '1' ){
                        mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 72);
                        if( mbIsChaoYiUse && PbViewTools.isNumeric(mPriceText) ){
                            mPriceText = PbViewTools.getPriceByStep(mPriceText, mMinPriceStep * PbSTD.StringToInt(adjustprice), false ,getPriceDecimal());
                            mPriceText = PbViewTools.getProPriceResult(mPriceText,mMinPriceStep + "",getPriceDecimal());
                        }
                    }
                    else {
                        mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 73);
                        if( mbIsChaoYiUse && PbViewTools.isNumeric(mPriceText) ){
                            mPriceText = PbViewTools.getPriceByStep(mPriceText, mMinPriceStep * PbSTD.StringToInt(adjustprice), true ,getPriceDecimal());
                            mPriceText = PbViewTools.getProPriceResult(mPriceText,mMinPriceStep + "",getPriceDecimal());
                        }
                    }
                    break;
                case 2:
                    if (mMMLB == '1') {
                        mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 73);
                        if( mbIsChaoYiUse && PbViewTools.isNumeric(mPriceText) ){
                            mPriceText = PbViewTools.getPriceByStep(mPriceText, mMinPriceStep * PbSTD.StringToInt(adjustprice), false ,getPriceDecimal());
                            mPriceText = PbViewTools.getProPriceResult(mPriceText,mMinPriceStep + "",getPriceDecimal());
                        }
                    } else {
                        mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 72);
                        if( mbIsChaoYiUse && PbViewTools.isNumeric(mPriceText) ){
                            mPriceText = PbViewTools.getPriceByStep(mPriceText, mMinPriceStep * PbSTD.StringToInt(adjustprice), true ,getPriceDecimal());
                            mPriceText = PbViewTools.getProPriceResult(mPriceText,mMinPriceStep + "",getPriceDecimal());
                        }
                    }
                    break;
                case 1:
                    mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 5);
                    if (mMMLB == '1')
                    {
                        if( mbIsChaoYiUse && PbViewTools.isNumeric(mPriceText) ){
                            mPriceText = PbViewTools.getPriceByStep(mPriceText, mMinPriceStep * PbSTD.StringToInt(adjustprice), false ,getPriceDecimal());
                            mPriceText = PbViewTools.getProPriceResult(mPriceText,mMinPriceStep + "",getPriceDecimal());
                        }
                    }
                    else {
                        if( mbIsChaoYiUse && PbViewTools.isNumeric(mPriceText) ){
                            mPriceText = PbViewTools.getPriceByStep(mPriceText, mMinPriceStep * PbSTD.StringToInt(adjustprice), true ,getPriceDecimal());
                            mPriceText = PbViewTools.getProPriceResult(mPriceText,mMinPriceStep + "",getPriceDecimal());
                        }
                    }
                    break;
                case 3:
                    mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 70);
                    break;
                case 4:
                    mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 71);
                    break;
                default:
                    // Unknown modes return the IDS_QQ_ShiJia label text instead of a number, so
                    // callers cannot assume numeric output.
                    mPriceText = mActivity.getApplicationContext().getResources()
                            .getString(R.string.IDS_QQ_ShiJia);
                    break;
            }
        } else {
            mPriceText = mEditTradePrice.getText().toString();
        }
        return mPriceText;
    }


}
