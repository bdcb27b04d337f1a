/*
 * Shows a bottom popup for changing the price of an existing order. setWTInfo reads the order JSON
 * into fields (name, direction, remaining quantity, original price, price step) and loads a quote
 * record. showWindow then builds the inner view, which copies those fields once while it is
 * constructed, so setWTInfo must run first. The price is edited through a custom keyboard that
 * reads the shared quote record and price step, and onHQPush keeps that record and the mini quote
 * panel current. Confirming checks the price, asks again in a dialog and passes the original order
 * JSON, new price and price mode to the registered listener.
 */
package com.galrero.pbmobile.trade;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.tradelog.PbLogWriter;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.quick.PbQuickTradeMiniPankou;
import com.galrero.pbmobile.customui.quick.PbQuickTradePriceKeyBoard;
import com.galrero.pbmobile.stockdetail.util.PbTradeUtils;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeViewLog;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.PbTradeOrderParam;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONObject;

public class PbGaidanWindow implements PbOnThemeChangedListener {

    //hq data
    PbCodeInfo mOptionCodeInfo;
    PbStockRecord stockRecord;
    /**
     * Price step handed to the keyboard; setWTInfo sets it to 0.01 and replaces it with the trade
     * data's value when trade data exists.
     */
    float mMinPriceStep;

    String optionName;
    String direction;
    boolean ifBuy; //是否为买入
    String wtPrice;
    /**
     * Total minus dealt quantity from the order JSON; the view shows it as the lot count.
     */
    int cancellableAmount;
    int marketReservedDecimal;
    String tradeMarket;
    String tradeCode;
    /**
     * The order JSON from setWTInfo, passed back unchanged to onConfirm and used to build the
     * logged record.
     */
    JSONObject jsonObject;

    /**
     * Both view references are nulled by the dismiss listener, so isShowing, onThemeChanged and
     * onHQPush become no-ops after dismissal.
     */
    GaiDanView gaidanView;
    PopupWindow gaidanWindow;
    Activity mContext;

    GaidunConfirmInterface confirmListener;

    public PbGaidanWindow(Activity context) {
        mContext = context;
    }

    public PbCodeInfo getHqSubsribeContract() {
        return mOptionCodeInfo;
    }

    public void setWTInfo(JSONObject JsonObject) {

        jsonObject = JsonObject;
        // The record is replaced below by a fresh one that getQHStockHQData fills for this order.
        if(stockRecord == null)
        {
            stockRecord = new PbStockRecord();
        }
        // Output buffers that getMarketInfoFromTradeInfo fills; codeMarket feeds the code info and
        // decimal count, optionCode the display name.
        StringBuffer codeMarket = new StringBuffer();
        StringBuffer optionCode = new StringBuffer();
        int marketID = PbTradeDetailUtils.getMarketInfoFromTradeInfo(JsonObject,codeMarket,optionCode);

        //合约名称
        tradeMarket = JsonObject.getAsString("54");
        tradeCode = JsonObject.getAsString("63");
        // Name fallback order: the code filled into optionCode, then key "64", then key "63"; it
        // stays empty only if all three are empty.
        optionName = "";
        if (!TextUtils.isEmpty(optionCode)) {
            optionName = optionCode.toString();
        }
        if(TextUtils.isEmpty(optionName))
        {
            optionName = JsonObject.getAsString("64");
        }

        if(TextUtils.isEmpty(optionName))
        {
            optionName = JsonObject.getAsString("63");
        }
        direction = PbTradeDetailUtils.getTradeDirection(JsonObject);

        // ifBuy is true only when key "112" holds "0"; onRevisePriceConfirm maps it back to '0' or
        // '1' when reading the keyboard price.
        if (String.valueOf('0').equalsIgnoreCase(JsonObject.getAsString("112"))) {
            ifBuy = true;
        } else {
            ifBuy = false;
        }

        //委托价格
        marketReservedDecimal = PbTradeDetailUtils.getMarketReservedDecimal(marketID, codeMarket.toString());
        wtPrice = PbTradeDetailUtils.getPrice(JsonObject, marketReservedDecimal);
        String totalAmountStr = JsonObject.getAsString("130");
        String dealedAmountStr = JsonObject.getAsString("113");
        // The difference is taken as float and truncated to int, e.g. total "10" and dealt "3"
        // give 7.
        cancellableAmount = (int) (PbSTD.StringToValue(totalAmountStr) - PbSTD.StringToValue(dealedAmountStr));

        mOptionCodeInfo = new PbCodeInfo((short)marketID,codeMarket.toString());
        stockRecord = new PbStockRecord();
        // When the fill succeeds, the code info is taken from the record, and it is this value that
        // getHqSubsribeContract returns for subscription.
        if (PbTradeUtils.getQHStockHQData(stockRecord,mOptionCodeInfo)) {
            mOptionCodeInfo = stockRecord.getCodeInfo();
        }

        // Set before the early return, so without current trade data the step stays at 0.01.
        mMinPriceStep = 0.01f;
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if(tradeData == null)
        {
            return;
        }
        String minStep = tradeData.getMiniPrice(tradeMarket,tradeCode);
        mMinPriceStep = PbSTD.StringToValue(minStep);
    }

    public void setConfirmListener(GaidunConfirmInterface listener) {
        confirmListener = listener;
    }

    /**
     * Changes the alpha of the whole activity window, not the popup, dimming everything behind it.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * Requires setWTInfo to have run, because GaiDanView reads its fields while being built.
     */
    public void showWindow(Context context, View parent) {
        gaidanView = new GaiDanView(context);
        gaidanWindow = new PopupWindow(gaidanView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the price field and back key work; a non-null background with outside
        // touch enabled lets a tap outside dismiss the popup.
        gaidanWindow.setFocusable(true);
        gaidanWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        gaidanWindow.setOutsideTouchable(true);
        //设置背景透明
        setBackgroundAlpha(0.7f);
        // Runs on every dismissal path, so the dim set above is always reset to 1 and the
        // references cleared.
        gaidanWindow.setOnDismissListener(() -> {
            gaidanView = null;
            gaidanWindow = null;

            //退出后背景恢复不透明
            setBackgroundAlpha(1f);
        });
        gaidanWindow.setTouchable(true);
        gaidanWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public boolean isShowing() {
        if (gaidanWindow != null) {
            return gaidanWindow.isShowing();
        }

        return false;
    }

    /**
     * Guarded so calling it when nothing is shown, or twice, does nothing.
     */
    public void dismissWindow() {
        if (gaidanWindow != null && gaidanWindow.isShowing()) {
            gaidanWindow.dismiss();
        }
    }

    @Override
    public void onThemeChanged() {
        if (gaidanView != null) {
            gaidanView.onThemeChanged();
        }
    }

    /**
     * The quote is fetched into a new record and stockRecord is replaced only on success, so a
     * failed fetch keeps the last good data.
     */
    public void onHQPush() {
        PbStockRecord record = new PbStockRecord();
        if(mOptionCodeInfo != null && PbTradeUtils.getQHStockHQData(record,mOptionCodeInfo))
        {
            stockRecord = record;
            // The keyboard reads stockRecord through its callback, so only the mini panel needs an
            // explicit push here.
            if( isViewReady() ) {
                gaidanView.setPankouHQ(stockRecord);
            }
            PbLog.d("PbQuickTrade", " new coming hq push");
        }

    }

    /**
     * Visibility is checked in addition to null so a hidden view does not get panel updates.
     */
    private boolean isViewReady() {
        return gaidanView != null && gaidanView.getVisibility() == View.VISIBLE;
    }

    /**
     * The popup's content; it reads the outer window's fields directly, so values set after
     * construction are not reflected in its labels.
     */
    class GaiDanView extends FrameLayout implements PbOnThemeChangedListener {

        View mView;
        TextView pb_gaidan_contract_name;
        TextView pb_gaidan_direction;
        TextView pb_gaidan_wtsl;
        PbQuickTradeMiniPankou miniPankou;
        EditText pb_gaidan_price;
        PbQuickTradePriceKeyBoard price_keyboard;
        TextView pb_gaidan_cancel_bt;
        TextView pb_gaidan_confirm_bt;
        TextView pb_gaidan_price_tip;

        public GaiDanView(Context context) {
            this(context, null);
        }

        public GaiDanView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initWindow(context);
        }

        private void initWindow(Context context) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = mInflater.inflate(R.layout.pb_gaidan_view, this);

            //合约名称
            pb_gaidan_contract_name = findViewById(R.id.pb_gaidan_contract_name);
            pb_gaidan_contract_name.setText(optionName);

            //买卖方向
            pb_gaidan_direction = findViewById(R.id.pb_gaidan_direction);
            pb_gaidan_direction.setText(direction);
            // Direction colour: theme id "c_21_4" for buy, "c_21_5" otherwise.
            if (ifBuy) {
                PbThemeManager.getInstance().setTextColor(pb_gaidan_direction, "c_21_4");
            } else {
                PbThemeManager.getInstance().setTextColor(pb_gaidan_direction, "c_21_5");
            }

            //委托手数
            pb_gaidan_wtsl = findViewById(R.id.pb_gaidan_wtsl);
            pb_gaidan_wtsl.setText(cancellableAmount + " 手");

            //inner pankou
            miniPankou = findViewById(R.id.pb_gaidan_mini_pankou);
            miniPankou.initWindow(getContext());
            miniPankou.hideGrayTopBG();
            miniPankou.hideKCView();
            miniPankou.hideSpreadView();
            miniPankou.hideKMSLView();
            // Shows whatever record setWTInfo left, which is empty if the quote fetch failed
            // there.
            miniPankou.setHQData(stockRecord);


            pb_gaidan_price = findViewById(R.id.pb_gaidan_price);

            pb_gaidan_cancel_bt = findViewById(R.id.pb_gaidan_cancel_bt);
            // Dismisses first, which also restores the activity alpha through the dismiss
            // listener, then notifies the listener.
            pb_gaidan_cancel_bt.setOnClickListener(view -> {
                dismissWindow();
                if (confirmListener != null) {
                    confirmListener.onCancel();
                }
            });

            pb_gaidan_confirm_bt = findViewById(R.id.pb_gaidan_confirm_bt);
            pb_gaidan_confirm_bt.setOnClickListener(view -> {
                //进入改价流程
                onRevisePriceConfirm();
            });

            price_keyboard = findViewById(R.id.pb_gaidan_price_keyboard);
            // These callbacks return the outer fields at call time, so a record replaced by
            // onHQPush is seen by the keyboard on its next read.
            price_keyboard.setInput(new PbQuickTradePriceKeyBoard.IPPriceData() {
                @Override
                public PbStockRecord getStockRecord() {
                    return stockRecord;
                }
                @Override
                public float getMiniPriceStep() {
                    return mMinPriceStep;
                }
                @Override
                public EditText getPriceEdit() {
                    return pb_gaidan_price;
                }
            });
            price_keyboard.initPriceMode();

            findViewById(R.id.pb_gaidan_price_rl).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(
                PbViewTools.dip2px(getContext(), 0.5f), "c_24_6", "c_21_2"));
            // The watcher is attached before the original price is written, so the cursor lands
            // after the last digit of that price.
            initKeyboard(pb_gaidan_price);
            price_keyboard.setInputPrice(wtPrice);

            pb_gaidan_price_tip = findViewById(R.id.pb_gaidan_price_tip);
            pb_gaidan_price_tip.setText("原委托价格: " + wtPrice);
        }

        private void initKeyboard(EditText priceEdt) {
            priceEdt.addTextChangedListener(new TradeTextWatcher(priceEdt, null));
            // Returning true with no quote record consumes the touch, so the field neither takes
            // focus nor opens the price keyboard.
            priceEdt.setOnTouchListener((view, motionEvent) -> {

                //若行情记录为空，直接返回
                if (stockRecord == null) {
                    return true;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // TYPE_NULL plus hiding the soft input keeps the system keyboard away so only
                    // the custom price keyboard appears.
                    priceEdt.setInputType(InputType.TYPE_NULL);
                    priceEdt.setHorizontallyScrolling(false);
                    priceEdt.setMaxLines(1);
                    PbTradeDetailUtils.hideSoftInputMethod(priceEdt, (Activity) getContext());
                    price_keyboard.setChaoYI();
                    showPriceLayout();
                }
                // Returns false so the EditText still handles the touch itself, such as focus and
                // cursor.
                return false;
            });
        }

        private void showPriceLayout() {
            if (price_keyboard != null) {
                price_keyboard.showKeyBoard();
            }
        }

        private String getNewPrice() {
            return pb_gaidan_price.getText().toString();
        }

        /**
         * Only the keyboard is re-themed; labels and the price box background keep the colours set
         * at construction.
         */
        @Override
        public void onThemeChanged() {
            price_keyboard.onThemeChanged();
        }

        public void setPankouHQ(PbStockRecord stockRecord) {
            if (miniPankou != null) {
                miniPankou.setHQData(stockRecord);
            }
        }

        //获取显示的文本内容
        private SpannableStringBuilder getAlertMsgString(String newPrice) {
            // Tip text is chosen by exact string equality with the original price, so "3520" and
            // "3520.0" count as different.
            String newPriceTip = "";
            newPriceTip = newPrice.equals(wtPrice) ? "新挂单价与原委托价同为" : "将委托单的挂单价改为";

            String showText = newPriceTip + newPrice + ", 请确认?\n\n将撤销原委托重新挂单!\n";

            SpannableStringBuilder builder = new SpannableStringBuilder(showText);

            ForegroundColorSpan colorTip = new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_21_6"));
            ForegroundColorSpan colorNewPrice = new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_21_4"));

            // With the 10-character change tip and price "3520", the first span covers 10 to 14
            // and the second runs from 21 to the end.
            builder.setSpan(colorTip, newPriceTip.length(), newPriceTip.length() + newPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(colorNewPrice, newPriceTip.length() + newPrice.length() + 7, showText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        }

        /**
         * Builds the record only for the log entry written by onRevisePriceConfirm; it is not sent
         * anywhere else here.
         */
        private PbTradeLocalRecord getTradeRecordFromJson(JSONObject tradeInfo,String newPrice,int sjType)
        {
            //委托手数
            String totalAmountStr = tradeInfo.getAsString("130");
            String dealedAmountStr = tradeInfo.getAsString("113");
            // Uses integer parsing here, unlike the float parsing behind cancellableAmount.
            int amount = PbSTD.StringToInt(totalAmountStr) - PbSTD.StringToInt(dealedAmountStr);

            PbTradeLocalRecord record = new PbTradeLocalRecord();
            record.mMarketCode = tradeInfo.getAsString("54");
            record.mStockCode = tradeInfo.getAsString("63");
            PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
            // Without trade data or a stock code the record carries only market and stock code,
            // with all other fields at defaults.
            if(tradeData != null && !TextUtils.isEmpty(record.mStockCode))
            {
                record.mGDZH  = tradeData.GetGDZHFromMarket(tradeInfo.getAsString("54"),tradeInfo.getAsString("119"));
                record.mXWH   = tradeData.GetXWHFromMarket(record.mMarketCode);
                record.mMMLB  = tradeInfo.getAsString("112").charAt(0);
                record.mKPBZ  = tradeInfo.getAsString("117").charAt(0);
                record.mWTSL  = String.valueOf(amount);
                record.mWTPrice = newPrice;
                record.mSJType = PbTradeOrderParam.getQhShwtType(sjType);
                record.mBDFlag = 0;
                record.mTBBZ   = tradeInfo.getAsString("119");
                // An empty key "119" value defaults the field to '1'.
                if(TextUtils.isEmpty(record.mTBBZ))
                {
                    record.mTBBZ = String.valueOf('1');
                }
            }
            return record;
        }

        private void onRevisePriceConfirm() {
            //买卖方向
            char direction = ifBuy ? '0' : '1';
            // The keyboard resolves the field content for the given direction; the same direction
            // char is passed for buy '0' and sell '1'.
            String newPrice = price_keyboard.getPriceEditContent(direction);
            int sjType = price_keyboard.getPriceMode();

            //价格前置检查
            if(preWTPriceCheck(newPrice))
            {
                return;
            }

            SpannableStringBuilder alertMsgString = getAlertMsgString(newPrice);
            // Non-cancellable dialog: only its two buttons close it, each logs the choice before
            // calling the listener. The popup itself stays open here.
            new PbAlertDialog(getContext())
                    .builder()
                    .setTitle("改价提示")
                    .setMsg(alertMsgString)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", view -> {
                        //弹窗信息本地打点
                        PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(true));
                        // The listener gets the original order JSON, not a copy with the new
                        // price; the new price and mode come as separate arguments.
                        if(confirmListener != null)
                        {
                            confirmListener.onConfirm(jsonObject, newPrice, sjType);
                        }
                    }).setNegativeButton("取消", view -> {
                //弹窗信息本地打点
                PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false));
                if(confirmListener != null)
                {
                    confirmListener.onCancel();
                }
            }).show();

            //改价弹窗弹出消息
            PbLogWriter.getInstance().addLog(PbTradeViewLog.createRevisePricePopWindowLog(getContractName(),getTradeRecordFromJson(jsonObject,newPrice,sjType)));
        }

        /**
         * Returns true when the price is rejected, after showing an alert whose button handler is
         * empty.
         */
        private boolean preWTPriceCheck(String newPrice)
        {
            int sjType = price_keyboard.getPriceMode();

            // For price modes 0, 1 and 2 the text must be non-empty, contain no "--" and differ
            // from the string form of -999999999; other modes only need non-empty text.
            if(sjType == 0||sjType == 2||sjType == 1)
            {
                if (TextUtils.isEmpty(newPrice)
                        || (newPrice.contains("--")) || newPrice.equalsIgnoreCase(PbSTD.IntToString(-999999999))) {

                    new PbAlertDialog(getContext())
                        .builder()
                        .setTitle("提示")
                        .setMsg("无法获取正确的价格")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();

                    return true;
                }

            }
            else
            {
                if(TextUtils.isEmpty(newPrice))
                {
                    new PbAlertDialog(getContext())
                        .builder()
                        .setTitle("提示")
                        .setMsg("价格不能为空")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();

                    return true;
                }
            }

            // Reaching here means the price passed the checks for its mode.
            return false;
        }

        /**
         * Keeps the caret at the end of the price field after each change; the second constructor
         * argument is ignored.
         */
        public class TradeTextWatcher implements TextWatcher {
            private EditText mEditText;

            public TradeTextWatcher(EditText editText, TextView text) {
                mEditText = editText;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setSelection does not change the text, so this does not trigger the watcher
                // again.
                int position = mEditText.getText().length();
                mEditText.setSelection(position);
            }
        }

    }


    private int getOwner() {
        return 0;
    }

    private int getReceiver() {
        return 0;
    }

    /**
     * Prefers the name derived in setWTInfo and falls back to the quote record's contract name, or
     * "" when neither is available.
     */
    public String getContractName()
    {
        if (!TextUtils.isEmpty(optionName)) {
            return optionName;
        }
        else if(stockRecord != null )
        {
            return stockRecord.ContractName;
        }
        return "";
    }

    /**
     * Implemented by the caller of setConfirmListener to receive the user's decision; both
     * callbacks are skipped when no listener is set.
     */
    public interface GaidunConfirmInterface {
        /**
         * Called from the confirmation dialog's positive button with the order JSON, the
         * keyboard's price text and its price mode.
         */
        void onConfirm(JSONObject wtInfo, String newPrice, int sjType);

        void onCancel();
    }
}
