package com.galrero.pbmobile.trade;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbDealRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockDigitKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockZMKeyBoard;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendFrameForTrade;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhCCView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhMxView;
import com.galrero.tradeModule.PbTradeRequestService;
import com.galrero.uimanager.data.PbCJListData;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.tools.PbDataTools;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbGJSTradeOrderFragment extends PbBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemClickListener, View.OnTouchListener {
    /**
     * The slots used here are 0 for trend, 2 for holdings, 5 for a single order, 6 and 8 for buy
     * and sell KMSL, and 12 for cancel.
     */
    private int[] mRequestCode;
    /**
     * This holds the request codes of the pieces of the last split order only.
     */
    public ArrayList<Integer> mWTRequestCodeArray;
    private PbCodeInfo mOptionCodeInfo = null;
    private PbStockRecord mOptionData = null;
    private PbCodeInfo mPreOptionCodeInfo;

    private PbQqSJPopWindow msjWindow;

    private EditText mEditTradeAmount;
    private String	mWTPrice;
    private PbAlertDialog mErrDialog;
    private PbStockDigitKeyBoard mKeyDigitboard;
    private PbStockZMKeyBoard mKeyZmBorad;
    private PbQQCodePriceKeyBoard mPriceKeyboad;

    private PbFFTrendFrameForTrade mTrendLineView;
    private ArrayList<PbTrendRecord> mTrendDataArray;

    private PbQhMxView mMxView;
    private ArrayList<PbCJListData> mCJDataArray;
    private ArrayList<PbDealRecord> mDealDataArray;

    private PbQhCCView mCCView;
    private int mCCSelectedIndex = -1;
    /**
     * These start values are restored in clearOptionViews and must agree with the "0.0001" step
     * labels set there.
     */
    private float mMinPriceStep = 0.0001f;
    private int mPriceDotLen = 4;

    private Timer mWTtimer = null;
    private Dialog mProgress;
    /**
     * A value of -1 means no mode is selected.
     */
    private int mSellWTPriceMode = -1;
    private boolean mbIsChaoYiUse = false;
    /**
     * This is false while an order sent with showProgress awaits a reply. The timeout reads it to
     * decide whether to report a failure.
     */
    private boolean mIsWTBack = true;

    private PbModuleObject mJY;
    private int         mOwner;
    private int         mReceiver;
    private char        mMMLB;
    private char        mKPBZ;

    private TextView mMinUnitReduce;
    private TextView mMinUnitAdd;
    private ImageView mOptionClearImg;

    private void requestWT(PbTradeLocalRecord tempRecord)
    {
        // A split size of zero or less, the default, turns splitting off. Otherwise an order
        // larger than the split size goes out as several orders of at most that size. For example,
        // 25 with a split size of 10 is sent as 10, 10 and 5.
        int chaiDanNum = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_GJS", 0);
        int temp = PbSTD.StringToInt(tempRecord.mWTSL);
        if (chaiDanNum > 0 && chaiDanNum < temp)
        {
            if (mWTRequestCodeArray == null)
            {
                mWTRequestCodeArray = new ArrayList<Integer>();
            }
            mWTRequestCodeArray.clear();
            // Each piece is a separate Request_WT call. Its request code is collected in
            // mWTRequestCodeArray, which is cleared first so it holds only this batch.
            while (temp > 0)
            {
                int temp2 = 0;
                if (temp > chaiDanNum)
                {
                    temp2 = chaiDanNum;
                    temp -= chaiDanNum;
                }
                else
                {
                    temp2 = temp;
                    temp = 0;
                }
                String tempStr = PbSTD.IntToString(temp2);
                int code = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver,
                        tempRecord.mMarketCode,
                        tempRecord.mStockCode,
                        tempRecord.mMMLB,
                        tempRecord.mKPBZ,
                        tempStr,
                        tempRecord.mWTPrice,
                        tempRecord.mGDZH,
                        tempRecord.mXWH,
                        tempRecord.mBDFlag,
                        tempRecord.mSJType, "1");
                mWTRequestCodeArray.add(code);
                try
                {
                    // The calling thread sleeps m_wtIntervalTime after every piece, including the
                    // last, so a batch of n pieces blocks it for n intervals. An interrupt is only
                    // printed, and sending goes on.
                    Thread.sleep(PbJYDataManager.getInstance().getCurrentTradeData().m_wtIntervalTime);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            showProgress();
        }
        else
        {
            // Without splitting, a single request code is kept in slot 5, and the quantity string
            // is passed through unparsed.
            mRequestCode[5] = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver,
                    tempRecord.mMarketCode,
                    tempRecord.mStockCode,
                    tempRecord.mMMLB,
                    tempRecord.mKPBZ,
                    tempRecord.mWTSL,
                    tempRecord.mWTPrice,
                    tempRecord.mGDZH,
                    tempRecord.mXWH,
                    tempRecord.mBDFlag,
                    tempRecord.mSJType, "1");
            showProgress();
        }
    }

    private void requestWT()
    {
        // Without a loaded contract, nothing is sent and no progress dialog is shown.
        if (mOptionData == null)
            return;

        String marketCode = PbTradeData.GetTradeMarketFromHQMarket(mOptionData.MarketID, mOptionData.GroupOffset);
        String gdzhStr = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(marketCode, "");
        String xwhStr = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(marketCode);
        String tradeCode = PbJYDataManager.getInstance().getCurrentTradeData().GetTradeCodeFromHQCode(mOptionData.ContractID,mOptionData.ExchContractID, mOptionData.MarketID);
        int chaiDanNum = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_GJS", 0);
        int temp = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
        // The same split rule as the record-based overload applies, but the quantity comes from
        // the amount field and the contract from mOptionData. The BD flag is always 0 here.
        if (chaiDanNum > 0 && chaiDanNum < temp)
        {
            if (mWTRequestCodeArray == null)
            {
                mWTRequestCodeArray = new ArrayList<Integer>();
            }
            mWTRequestCodeArray.clear();
            while (temp > 0)
            {
                int temp2 = 0;
                if (temp > chaiDanNum)
                {
                    temp2 = chaiDanNum;
                    temp -= chaiDanNum;
                }
                else
                {
                    temp2 = temp;
                    temp = 0;
                }
                String tempStr = PbSTD.IntToString(temp2);
                int code = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver,
                        marketCode,
                        tradeCode,
                        mMMLB,
                        mKPBZ,
                        tempStr,
                        mWTPrice,
                        gdzhStr,
                        xwhStr,
                        0,
                        getSJType(), "1");
                mWTRequestCodeArray.add(code);
                try
                {
                    Thread.sleep(PbJYDataManager.getInstance().getCurrentTradeData().m_wtIntervalTime);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            showProgress();
        }
        else
        {
            mRequestCode[5] = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver,
                    marketCode,
                    tradeCode,
                    mMMLB,
                    mKPBZ,
                    mEditTradeAmount.getText().toString(),
                    mWTPrice,
                    gdzhStr,
                    xwhStr,
                    0,
                    getSJType(), "1");
            showProgress();
        }
    }

    public void requestWTCD(PbTradeLocalRecord localWT, String wtCode)
    {
        JSONArray drwtArray = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
        if (drwtArray != null)
        {
            PbLog.d("WTCD", "drwt" + drwtArray.size());
            // The scan looks through today's cancellable orders for one whose field "65" matches
            // wtCode, ignoring case. A match whose status fails isCDStatusEnabled is passed over,
            // and scanning goes on. Only the first enabled match is cancelled.
            for (int i = 0; i < drwtArray.size(); i++)
            {
                JSONObject drwtItem = (JSONObject) drwtArray.get(i);
                String tempwtbh = drwtItem.getAsString("65");
                localWT.mStockCode = drwtItem.getAsString("63");
                String optiontradeCode = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(localWT.mMarketCode);
                if (tempwtbh.equalsIgnoreCase(wtCode))
                {
                    if (PbDataTools.isCDStatusEnabled(drwtItem.getAsString("156")))
                    {
                        //找到对应的委托编号记录
                        localWT.mWTBH = drwtItem.getAsString("65");
                        //保存委托编号以及其他撤回所需要的信息
                        localWT.mWTSHJ = drwtItem.getAsString("160");
                        localWT.mGDZH = localWT.mGDZH;
                        localWT.mMarketCode = drwtItem.getAsString("54");
                        localWT.mXWH = optiontradeCode;
                        localWT.mXDXW = drwtItem.getAsString("162");

                        localWT.mWTZT = drwtItem.getAsString("156");
                        localWT.mWTZTMC = drwtItem.getAsString("157");
                        localWT.mBiaodiCode = drwtItem.getAsString("121");
                        localWT.mBiaodiMC = drwtItem.getAsString("122");
                        localWT.mWTPrice = drwtItem.getAsString("129");
                        localWT.mWTSL = drwtItem.getAsString("130");

                        String wtbh = drwtItem.getAsString("44");

                        PbLog.d("WTCD", localWT.mWTBH);
                        // The cancel request code goes to slot 12. If the array is null or no
                        // entry matches, no cancel is sent and no progress is shown.
                        mRequestCode[12] = PbJYDataManager.getInstance().Request_WTCD(-1, mOwner, mReceiver,
                                localWT.mWTBH,
                                localWT.mWTSHJ,
                                localWT.mGDZH,
                                localWT.mMarketCode,
                                localWT.mStockCode,
                                localWT.mXWH,
                                localWT.mXDXW,
                                wtbh);
                        return;
                    }
                    else
                    {
                        PbLog.d("WTCD", "drwtcontinuetempWTBH");
                        continue;
                    }
                }
            }
        }
    }

    private void requestZJ()
    {
        PbJYDataManager.getInstance().Request_Money(-1,
                mOwner, mReceiver, "", "");
    }

    public void requestHoldStock(String market, String code)
    {
        //请求所有合约的持仓
        mRequestCode[2] = PbJYDataManager.getInstance().Request_HoldStock(-1, mOwner, mReceiver, null, null);
    }

    private void requestTrendLine() {
        JSONObject sendobj = new JSONObject();
        sendobj.put("4", 0);
        sendobj.put("5", 0);
        sendobj.put("6", 0);
        sendobj.put("7", 0);
        String reqString = sendobj.toJSONString();
        // The trend request code is stored in slot 0 only when a contract is loaded.
        if (mOptionData != null)
            mRequestCode[0] = PbHQController.getInstance().HQQueryTrend(mOwner, mReceiver, mOptionData.MarketID, mOptionData.ContractID, reqString);
    }

    public void requestKMSL(String buyAmount, String sellAmount, PbStockRecord stockdata, char zhsx) {
        PbTradeData currentTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        // Nothing is queried unless the current account is logged in.
        if (currentTradeData != null && currentTradeData.mTradeLoginFlag) {
            if (stockdata == null)
                return;

            String marketCode = PbTradeData.GetTradeMarketFromHQMarket(stockdata.MarketID, stockdata.GroupOffset);
            String gdzhStr = currentTradeData.GetGDZHFromMarket(marketCode, "");
            String xwhStr = currentTradeData.GetXWHFromMarket(marketCode);
            String tradeCode = PbJYDataManager.getInstance().getCurrentTradeData().GetTradeCodeFromHQCode(stockdata.ContractID, mOptionData.ExchContractID, stockdata.MarketID);
            // && binds tighter than ||, so a side is skipped when its amount is "0" or "--",
            // unless zhsx is '1', which always sends both.
            if (!buyAmount.equalsIgnoreCase("0") && !buyAmount.equalsIgnoreCase("--") || zhsx == '1') {
                // Buy is queried with '0' into slot 6, sell with '1' into slot 8.
                mRequestCode[6] = PbJYDataManager.getInstance().Request_KMSL(-1, mOwner, mReceiver, marketCode, tradeCode, '0', '0', buyAmount, gdzhStr, xwhStr, 0, zhsx);
            }
            if (!sellAmount.equalsIgnoreCase("0") && !sellAmount.equalsIgnoreCase("--") || zhsx == '1') {
                mRequestCode[8] = PbJYDataManager.getInstance().Request_KMSL(-1, mOwner, mReceiver, marketCode, tradeCode, '1', '0', sellAmount, gdzhStr, xwhStr, 0, zhsx);
            }
        }
    }

    public void requestDRWT()
    {
        //// 请求当日委托
        PbJYDataManager.getInstance().Request_DRWT(-1, mOwner, mReceiver);
    }

    public void requestDRCJ()
    {
    }

    public void selfUpdate()
    {
        // Sync runs only when the trade module is present. The DRWT request and the progress
        // dialog happen either way.
        if (mJY != null && mJY.mModuleObj != null)
        {
            //同步交易账户数据
            PbTradeRequestService server = (PbTradeRequestService)mJY.mModuleObj;
            server.WTSynFlash(PbJYDataManager.getInstance().getCurrentTradeData().cid, 0, "");
        }
        requestDRWT();
        showProgress();
    }

    private void setChaoYiBtn(int type) {
        mSellWTPriceMode = type;
        // Modes 0 to 2 enable the ChaoYi key, and any other mode, including -1, disables it.
        // Either way the ChaoYi flag is cleared.
        if (type > -1 && type < 3)
        {
            if (mPriceKeyboad != null)
                mPriceKeyboad.setChaoYiEnable(true);
        }
        else
        {
            if (mPriceKeyboad != null)
                mPriceKeyboad.setChaoYiEnable(false);
        }
        mbIsChaoYiUse = false;
    }

    public void clearOptionViews()
    {
        stopRequestKMSLTimer();
        initKMSLAmount();
        updateKMSLView();
        msjWindow = null;
        // These values match the field initialisers, so a cleared screen behaves like a new one.
        mMinPriceStep = 0.0001f;
        mPriceDotLen = 4;
        mMinUnitReduce.setText("0.0001");
        mMinUnitAdd.setText("0.0001");
        setInitPriceAndVolume();

        // -1 means no holding row is selected.
        mCCSelectedIndex = -1;

        if (mCCView != null)
        {
            mCCView.resetCurrentIndex();
        }

        clearDetailView();
        clearTrendView();
    }

    private void clearDetailView()
    {
        mDealDataArray.clear();
        mCJDataArray.clear();

        if (mMxView != null)
            mMxView.updateData(mCJDataArray);
    }

    private void clearTrendView()
    {
        mTrendDataArray.clear();

        if (mTrendLineView != null)
            mTrendLineView.updateAllView();
    }

    public void procAutoSetSearchResult(PbStockSearchDataItem data) {
        // This is never set to true in this method.
        boolean bIsOptionTypeChanged = false;

        PbCodeInfo codeInfo = new PbCodeInfo();
        codeInfo.ContractID = data.code;
        codeInfo.MarketID = data.market;
        codeInfo.GroupOffset = data.groupOffset;
        codeInfo.ContractName = data.name;
        mCCSelectedIndex = -1;

        PbGlobalData.getInstance().setCurrentOption(codeInfo);
        updateOptionData(bIsOptionTypeChanged);
        // The stored mode is used as an index into sKjbjTypesSH, so it must stay within that
        // array's range. It replaces any mode set earlier, and the ChaoYi flag is also restored
        // from settings.
        mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_GJS", 0);
        mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_GJS" , false);
        setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode]);
        updateHQView("",false,false);
        requestHQPushData(mOptionCodeInfo, null);
        requestDetail();
        requestTrendLine();
        dismissKeyboards();
    }

    private void dismissKeyboards()
    {
        if (mKeyZmBorad != null && mKeyZmBorad.isShowing())
            mKeyZmBorad.dismiss();

        if (mKeyDigitboard != null && mKeyDigitboard.isShowing())
            mKeyDigitboard.dismiss();
    }

    /**
     * Any earlier dialog is dismissed, and any earlier timer is cancelled, so only the latest
     * order's timeout is live. mIsWTBack is reset to false so that timeout can tell whether a
     * reply came in.
     */
    protected void showProgress() {
        dissmissProgress();
        mIsWTBack = false;
        if (mProgress == null) {
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            mProgress.setCancelable(false);
        }
        mProgress.show();
        //超时后不管是否回来了，取消掉显示框
        if (mWTtimer != null) {
            mWTtimer.cancel();
        }
        mWTtimer = null;
        mWTtimer = new Timer();
        // The timer fires after getWtTimeout() seconds and then posts a further 500 ms onto
        // mHandler, so the UI work runs on the handler's thread. For example, a timeout of 10
        // gives 10500 ms. The -2000 message is dispatched only if the activity is still alive and
        // no reply has set mIsWTBack.
        mWTtimer.schedule
                (new TimerTask() {
                    @Override
                    public void run() {
                        if (mHandler != null) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                                        dissmissProgress();
                                        if (mIsWTBack == false)
                                            mHandler.dispatchNetMsg(-2000, mOwner, mReceiver,
                                                    PbJYDataManager.getInstance().getCurrentTradeData().cid);
                                    }
                                }

                            }, 500);
                        }
                    }
                }, PbTradeConfigJson.getInstance().getWtTimeout() * 1000);
    }

    protected void dissmissProgress()
    {
        // A dialog that exists but is not showing is kept and reused by showProgress.
        if(mProgress != null && mProgress.isShowing())
        {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    private String getWTErrMsg(JSONObject jsonObject)
    {
        String msg = "委托失败";
        if (jsonObject != null)
        {
            msg = jsonObject.getAsString("2");
        }
        // A null object, a missing field "2" or an empty message all fall back to the default
        // text.
        if (msg != null && !msg.isEmpty())
        {
            return  msg;
        }
        else
        {
            return "委托失败";
        }
    }

    private void showErrMsg(String title, String msg)
    {
        if (mErrDialog == null) {
            mErrDialog = new PbAlertDialog(mActivity)
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
        }

        // One dialog is reused. The title argument takes effect only while it is already showing.
        // Otherwise the title is always "委托".
        if (mErrDialog.isShowing())
        {
            mErrDialog.setTitle(title)
                    .setMsg(msg);
        }
        else
        {
            mErrDialog.setTitle("委托")
                    .setMsg(msg)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    class OptionTextWatcher implements TextWatcher
    {
        private String preString;
        private EditText mEditText;
        private TextView mTextView;
        public OptionTextWatcher(EditText etextview, TextView text)
        {
            mEditText = etextview;
            mTextView = text;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            preString = String.valueOf(s);
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count)
        {
            // The clear icon is shown only while there is text.
            if (s.length() > 0)
            {
                mOptionClearImg.setVisibility(View.VISIBLE);
            }
            else
            {
                mOptionClearImg.setVisibility(View.INVISIBLE);
            }
        }
        @Override
        public void afterTextChanged(Editable s)
        {
            //用于保证用户移动光标重新输入时，光标移动到文本末尾
            int len = mEditText.getText().length();
            mEditText.setSelection(len);
            ///----------- 切换时清空合约信息--------------////
            if (preString != null && !preString.isEmpty()) {
                // Clearing happens only when the length changes from a non-empty text that equals
                // the loaded contract's name. This means the user has started editing away from
                // the selected contract. A same-length replacement does not clear it.
                if (preString.length() != mEditText.length())
                {
                    if (mOptionCodeInfo != null && mOptionData != null && mOptionData.ContractName.equals(preString))
                    {
                        // The contract being dropped is kept in mPreOptionCodeInfo before the
                        // current and global option are set to null.
                        mPreOptionCodeInfo = mOptionCodeInfo;
                        mOptionCodeInfo = null;
                        mOptionData = null;
                        PbGlobalData.getInstance().setCurrentOption(mOptionCodeInfo);
                        clearOptionViews();
                    }
                }
            }
        }
    }

    class TradeTextWatcher implements TextWatcher
    {
        private EditText mEditText;
        private TextView mTextView;
        public TradeTextWatcher(EditText etextview, TextView text)
        {
            mEditText = etextview;
            mTextView = text;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count)
        {
        }
        @Override
        public void afterTextChanged(Editable s)
        {
            //用于保证用户移动光标重新输入时，光标移动到文本末尾
            int len = mEditText.getText().length();
            mEditText.setSelection(len);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> codeInfos, int requestID) {

    }

    private void initDrawTrendAndDayLine()
    {

    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> codeInfos, int requestID)
    {
    }
}
