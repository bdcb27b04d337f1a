/*
 * Shows a bottom popup for changing the price of an existing options order, using a custom keypad
 * instead of the system keyboard. setWTInfo must run first: it reads the order's JSON record,
 * looks up the contract's quote and its underlying's quote, and stores the side, original price,
 * remaining quantity and price step that GaiDanView.initWindow later reads. The keypad buttons
 * drive three shared flags: mSellWTPriceMode, mbIsChaoYiUse and mbFok. Confirm only sends a cancel
 * request through mUtils. The caller then reports back through onCheDanResponse, which can place
 * the new order at the price from getPriceEditContent, then resets state and closes the popup.
 * onHQPush refreshes the mini order book while the view is visible.
 */
package com.galrero.pbmobile.trade.qqtrade;

import android.app.Activity;
import android.content.Context;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.ToastUtils;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbQQGaiJiaView implements PbOnThemeChangedListener {

    /**
     * Set from field "112" in setWTInfo; any value other than "0" or "1" keeps the previous value.
     * getPriceEditContent receives it as cmmlb, where '1' selects the other quote field.
     */
    char mMMLB = '0';// 买卖类别

    /**
     * Set from field "117" in setWTInfo; any value other than "0" or "1" keeps the previous value.
     */
    char mKPBZ = '0';// 开平标志


    /**
     * Also returned by getPriceEditContent when a quote field for modes 0 to 2 is null, empty or
     * already this placeholder.
     */
    public static final String DEFAULT_PRICE_STR = "--";//默认的价格

    //改价委托的请求码集合
    private ArrayList<Integer> mWtRequestCodeArr = new ArrayList<>();

    /**
     * Assigned in GaiDanView.initWindow, so they stay null until showWindow has built the view.
     */
    private TextView pb_gaidan_contract_name, pb_gaidan_direction, pb_gaidan_wtsl, pb_gaidan_price_tip;

    /**
     * Read by getNewPrice and by manual mode (-1) of getPriceEditContent; both need showWindow to
     * have run first.
     */
    private EditText priceEditText;

    /**
     * Hidden in initWindow; the FOK state is shown on the keypad instead.
     */
    private ImageView mImg_fok;

    private TextView pb_gaidan_cancel_bt, pb_gaidan_confirm_bt;

    /**
     * Shows the contract quote next to the underlying quote and is refreshed through setPankouHQ
     * on each quote push.
     */
    private PbQuickTradeMiniPankou miniPankou;

    /**
     * Activity whose window alpha and soft-input mode this class changes.
     */
    private Activity mContext;

    /**
     * Null before showWindow and again after the dismiss listener runs; isShowing and
     * dismissWindow check for null before use.
     */
    private PopupWindow gaidanWindow;

    /**
     * Shares the window's lifecycle, so onThemeChanged and onHQPush do nothing once the popup is
     * closed.
     */
    private GaiDanView gaidanView;

    public static final int GAI_JIA_OWENER = 6666;

    /**
     * Tick size looked up per contract. It is multiplied by the QQ_ADJUST_PRICE setting to get the
     * price offset, e.g. step 0.0001 with setting "2" gives 0.0002.
     */
    private float mMinPriceStep;

    /**
     * Side text from PbTradeDetailUtils.getTradeDirection, shown in the direction label.
     */
    private String direction;
    private String optionName;

    /**
     * True only when field "112" is "0"; it picks colour c_1_2 rather than c_1_3 for the direction
     * label.
     */
    private boolean ifBuy;

    /**
     * The order being amended. Confirm needs it to be non-null, and so does placing the
     * replacement order in onCheDanResponse.
     */
    private JSONObject jsonObject;

    /**
     * Contract quote. setWTInfo starts it as an empty record and replaces it only when a lookup
     * succeeds. Its MarketID chooses the quick-price list and its PriceDecimal sets rounding.
     */
    private PbStockRecord stockRecord;

    /**
     * Original price text. It may carry a "FOK" suffix, which initWindow strips and uses to preset
     * mbFok; getAlertMsgString compares the new price with it.
     */
    private String wtPrice;
    private String tradeMarket;
    private String tradeCode;
    /**
     * Quantity still open on the order: field "130" minus field "113", truncated to int.
     */
    private int cancellableAmount;

    /**
     * Inflated layout root, used for the FOK image and for theme colour lookups by resource id.
     */
    private View mView;

    /**
     * Request code of the cancel request sent on confirm; -1 means no request is pending.
     * setWTInfo and onWtResponse reset it.
     */
    private int mChedanRequestCode;

    /**
     * Set only when the first quote lookup in setWTInfo succeeds, and a failed lookup leaves the
     * previous value. While it is null, onHQPush does nothing.
     */
    private PbCodeInfo mOptionCodeInfo;

    /**
     * The cancel button calls its onCancel after closing the popup.
     */
    private GaidunConfirmInterface confirmListener;

    /**
     * Toggled by the keypad FOK key and forced to false for price modes outside -1 to 2. It is
     * cleared after each order response and passed to mUtils when the new order is placed.
     */
    public boolean mbFok = false;

    /**
     * Custom keypad that stands in for the system keyboard; it is found in initWindow.
     */
    private PbQQPriceKeyView mPriceKeyboad;

    /**
     * A new instance is made on every showWindow. It holds the cancel-wait flag and the order
     * number of the cancel in progress.
     */
    private PbQQGaijiaUtils mUtils;

    /**
     * 当前 表底记录
     */
    private PbStockRecord mCurrentBiaodiRecord = null;
    // 标记当前价格模式
    private int mSellWTPriceMode = -1;

    /**
     * These mode values are also indexes into PbQqSJPopWindow.sKjbjTypesSH: the matching keypad
     * buttons write entries 0, 1 and 2 into the price box.
     */
    public final static int PRICE_MODE_DSJ = 0;

    public final static int PRICE_MODE_ZXJ = 1;

    public final static int PRICE_MODE_GDJ = 2;

    /**
     * Reloaded from the QQ_ADJUST_PRICE setting in several places: it is true unless the setting
     * is "0". When true, quick-price modes 0 to 2 shift the quote by setting × mMinPriceStep.
     */
    private boolean mbIsChaoYiUse = false;// 是否启用补X跳（补1跳）

    // 快捷报价类型：深圳市场为3，其他为2
    private int mCurrentKJBJType = 2;

    /**
     * Contract to subscribe to for quote pushes; it is null until setWTInfo finds a quote.
     */
    public PbCodeInfo getHqSubsribeContract() {
        return mOptionCodeInfo;
    }

    /**
     * Returns true only when all of these hold: mUtils exists, both order numbers are non-empty,
     * they match ignoring case, and getStatu finds that order flagged as a price change in today's
     * orders.
     */
    public boolean isCDSuccess(String wtbh, String flag) {

        if (mUtils != null) {
            String waitForWtbh = mUtils.getCurrentCD_WTBH();

            if (TextUtils.isEmpty(waitForWtbh)) {
                return false;
            }

            if (TextUtils.isEmpty(wtbh)) {
                return false;
            }
            if (wtbh.compareToIgnoreCase(waitForWtbh) == 0) {
                return getStatu(wtbh);
            }
        }
        return false;
    }

    /**
     * Scans the "data" array of today's raw order records for the first entry whose field "65"
     * equals wtbh exactly (case-sensitive). It returns PbDataTools.isGaijiaWt of that entry's
     * field "156", and false when any level is missing or nothing matches.
     */
    private boolean getStatu(String wtbh) {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();

        if (tradeData == null) {
            return false;
        }

        JSONObject drwtJSon = tradeData.GetDRWT_ORIGNAL_DATA();

        if (drwtJSon == null) {
            return false;
        }

        JSONArray array = (JSONArray) drwtJSon.get("data");

        if (array == null) {
            return false;
        }
        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = (JSONObject) array.get(i);
            String id65 = jsonObject.getAsString("65");
            String id156 = jsonObject.getAsString("156");

            if (TextUtils.equals(id65, wtbh)) {
                return PbDataTools.isGaijiaWt(id156);
            }
        }
        return false;
    }

    /**
     * Writes straight into mUtils, so showWindow must have created it first.
     */
    public void setWaitForCDState(boolean state) {
        mUtils.mbNeedWaitForCDState = state;
    }

    /**
     * Returns false before any window has been built.
     */
    public boolean getWaitForCDState() {

        if (mUtils != null) {
            return mUtils.mbNeedWaitForCDState;
        }
        return false;
    }

    /**
     * Loads one order record. It resolves the quote market and code, builds the contract info,
     * refreshes the contract quote and then the underlying quote, and derives the name, side,
     * price, open quantity and tick size that the popup later shows.
     */
    public void setWTInfo(JSONObject jsonObject) {
        this.jsonObject = jsonObject;


        if (stockRecord == null) {
            stockRecord = new PbStockRecord();
        }
        // Drops any cancel request code left over from a previous order.
        mChedanRequestCode = -1;

        tradeMarket = jsonObject.getAsString("54");

        tradeCode = jsonObject.getAsString("63");

        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer hqNameBuffer = new StringBuffer();

        // Converts the trade market and code into the quote market and code; the code is written
        // into stringBuffer.
        short hqMarket = (short) PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tradeMarket, tradeCode, stringBuffer, null);

        String hqCode = stringBuffer.toString();


        PbStockRecord refRecord = new PbStockRecord();

        //组装一个PbCodeInfo查询实时行情
        if (PbHQDataManager.getInstance().getHQData(refRecord, hqMarket, hqCode, 0)) {
            PbCodeInfo codeInfo = new PbCodeInfo();
            codeInfo.ContractID = refRecord.ContractID;
            codeInfo.MarketID = refRecord.MarketID;
            codeInfo.GroupFlag = refRecord.GroupFlag;
            codeInfo.ContractName = refRecord.ContractName;
            mOptionCodeInfo = codeInfo;
        }

        // Second lookup with the recovered GroupFlag; on failure, stockRecord keeps its earlier
        // (possibly empty) record.
        if (mOptionCodeInfo != null) {
            PbStockRecord nowStockRecord = new PbStockRecord();
            if (PbHQDataManager.getInstance().getHQData(nowStockRecord, mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID, mOptionCodeInfo.GroupFlag)) {
                stockRecord = nowStockRecord;
            }
        }

        // The underlying is looked up with group flag -1 from the option's StockMarket and
        // StockCode. It is stored only on success, so a failure leaves the previous underlying
        // record.
        if (stockRecord != null && stockRecord.OptionRecord != null) {
            PbStockRecord biaodiRecord = new PbStockRecord();
            if (stockRecord != null && stockRecord.OptionRecord != null && PbHQDataManager.getInstance().getHQData(biaodiRecord, stockRecord.OptionRecord.StockMarket, stockRecord.OptionRecord.StockCode, -1)) {
                mCurrentBiaodiRecord = biaodiRecord;
            }

        }


        // Name fallback order: hqNameBuffer, then field "64", then the code in field "63".
        optionName = "";

        if (!TextUtils.isEmpty(hqNameBuffer)) {
            optionName = hqNameBuffer.toString();
        }

        if (TextUtils.isEmpty(optionName)) {
            optionName = jsonObject.getAsString("64");
        }

        if (TextUtils.isEmpty(optionName)) {
            optionName = jsonObject.getAsString("63");
        }

        String id112 = jsonObject.getAsString("112");

        String id117 = jsonObject.getAsString("117");

        if ("1".equals(id112)) {
            mMMLB = '1';
        } else if ("0".equals(id112)) {
            mMMLB = '0';
        }
        if ("1".equals(id117)) {
            mKPBZ = '1';
        } else if ("0".equals(id117)) {
            mKPBZ = '0';
        }

        direction = PbTradeDetailUtils.getTradeDirection(jsonObject);


        // Only "0" means buy; any other value, including null, is treated as sell.
        if (String.valueOf('0').equalsIgnoreCase(id112)) {
            ifBuy = true;
        } else {
            ifBuy = false;
        }
        // The price text may end in "FOK", which initWindow and initCodeKeyBoard check for.
        wtPrice = OptionStockUtils.getPrice(jsonObject).toString();

        String totalCount = jsonObject.getAsString("130");

        String successCount = jsonObject.getAsString("113");

        // Each count is parsed separately and the difference is cast to int, e.g. "10" and "3"
        // give 7.
        cancellableAmount = (int) (PbSTD.StringToValue(totalCount) - PbSTD.StringToValue(successCount));

        PbSTD.StringToValue(jsonObject.getAsString("125"));

        HashMap hashMap = PbJYDataManager.getInstance().getCurrentTradeData().getOptionMap();

        mMinPriceStep = 0.0001f;
        // The option map is keyed by market followed by code, e.g. market "A" and code "B" give
        // key "AB"; the parsed value replaces the 0.0001 set on the line before.
        mMinPriceStep = PbSTD.StringToValue((String) hashMap.get(tradeMarket + tradeCode));
    }

    /**
     * Only stores the activity; setWTInfo and then showWindow must follow before the popup can be
     * used.
     */
    public PbQQGaiJiaView(Activity activity) {
        mContext = activity;
    }

    public void setConfirmListener(GaidunConfirmInterface confirmInterface) {
        confirmListener = confirmInterface;
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Dims the whole activity window: 0.7 while the popup is open and back to 1 when it is
        // dismissed.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * Builds a fresh view and helper on every call. The GaiDanView constructor runs initWindow
     * immediately, and initWindow reads stockRecord, direction and wtPrice, so setWTInfo has to
     * come first. A focusable window with a background drawable and outside touches enabled closes
     * when the user taps outside it.
     */
    public void showWindow(Context context, View anchor) {

        gaidanView = new GaiDanView(context);
        mUtils = new PbQQGaijiaUtils();

        gaidanWindow = new PopupWindow(gaidanView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        gaidanWindow.setFocusable(true);

        gaidanWindow.setBackgroundDrawable(new ColorDrawable(0));
        gaidanWindow.setOutsideTouchable(true);


        setBackgroundAlpha(0.7f);

        // Clearing both references makes isShowing, onHQPush and onThemeChanged no-ops afterwards.
        // mUtils is kept, so request codes and the cancel-wait flag stay readable.
        gaidanWindow.setOnDismissListener(() -> {
            gaidanView = null;
            gaidanWindow = null;
            setBackgroundAlpha(1f);
        });

        gaidanWindow.setTouchable(true);

        // Shown full width at the bottom of the anchor's window.
        gaidanWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

    }

    public boolean isShowing() {

        if (gaidanWindow != null) {
            return gaidanWindow.isShowing();
        }

        return false;
    }

    public void dismissWindow() {
        if (gaidanWindow != null && gaidanWindow.isShowing()) {
            gaidanWindow.dismiss();
        }
    }

    /**
     * Forwards the theme change to the view, which passes it on to the keypad.
     */
    @Override
    public void onThemeChanged() {
        if (gaidanView != null) {
            gaidanView.onThemeChanged();
        }
    }

    /**
     * Re-reads both quotes on each push. The mini order book is updated only when both records
     * exist and the popup view is visible; with no contract info nothing happens.
     */
    public void onHQPush() {
        PbStockRecord nowStockRecord = new PbStockRecord();
        if (mOptionCodeInfo != null) {
            if (mOptionCodeInfo != null) {
                PbStockRecord curntStockRecord = new PbStockRecord();
                if (PbHQDataManager.getInstance().getHQData(curntStockRecord, mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID, mOptionCodeInfo.GroupFlag)) {
                    stockRecord = curntStockRecord;
                }
            }
            if (stockRecord != null && stockRecord.OptionRecord != null) {
                PbStockRecord biaodiRecord = new PbStockRecord();
                if (stockRecord != null && stockRecord.OptionRecord != null && PbHQDataManager.getInstance().getHQData(biaodiRecord, stockRecord.OptionRecord.StockMarket, stockRecord.OptionRecord.StockCode, -1)) {
                    mCurrentBiaodiRecord = biaodiRecord;
                }

            }

            if (stockRecord != null && mCurrentBiaodiRecord != null) {
                if (isViewReady()) {
                    gaidanView.setPankouHQ(stockRecord, mCurrentBiaodiRecord);
                }
                PbLog.d("PbQuickTrade", " new coming hq push");
            }
        }
    }

    /**
     * The view counts as ready only while it exists and is VISIBLE.
     */
    private boolean isViewReady() {

        if (gaidanView != null && gaidanView.getVisibility() == View.VISIBLE) {
            return true;
        }

        return false;
    }

    /**
     * 价格键盘上面按钮的点击事件
     */
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // 价格键盘
            if (id == R.id.btn_price_0
                    || id == R.id.btn_price_1
                    || id == R.id.btn_price_2
                    || id == R.id.btn_price_3
                    || id == R.id.btn_price_4
                    || id == R.id.btn_price_5
                    || id == R.id.btn_price_6
                    || id == R.id.btn_price_7
                    || id == R.id.btn_price_8
                    || id == R.id.btn_price_9) {
                // In manual mode with text present, the digit is appended, e.g. "0.12" + "3" gives
                // "0.123". Otherwise it replaces the box, so the first digit pressed after a
                // quick-price label overwrites that label.
                String szStr = ((Button) v).getText().toString();
                if (priceEditText.getText().length() != 0 && mSellWTPriceMode == -1) {
                    if (szStr != null) {
                        szStr = priceEditText.getText().toString() + szStr;
                        priceEditText.setText(szStr);
                    }
                } else {
                    priceEditText.setText(szStr);
                }
                // Leaving a quick-price mode also disables the add-tick key.
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
            } else if (id == R.id.btn_price_point) {
                String shStr = ((Button) v).getText().toString();
                if (priceEditText.getText().length() != 0 && mSellWTPriceMode == -1) {
                    if (shStr != null) {
                        shStr = priceEditText.getText().toString() + shStr;
                        priceEditText.setText(shStr);
                    }
                } else {
                    priceEditText.setText(shStr);
                }
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
            } else if (id == R.id.btn_price_clear) {
                priceEditText.setText("");
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
            } else if (id == R.id.btn_price_del) {
                // A quick-price label is deleted as a whole; manual text loses its last character,
                // e.g. "1.25" becomes "1.2".
                if (mSellWTPriceMode != -1) {
                    priceEditText.setText("");
                } else {
                    if (priceEditText.getText().length() > 0) {
                        String resultPrice = priceEditText.getText().toString();
                        resultPrice = resultPrice.substring(0, resultPrice.length() - 1);
                        priceEditText.setText(resultPrice);
                    }
                }
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
            } else if (id == R.id.btn_price_wc) {// 收起
                mPriceKeyboad
                        .setVisibility(View.GONE);
            } else if (id == R.id.btn_price_duishoujia) {
                // setChaoYiBtn enables the add-tick key, then setPriceEditContent derives the mode
                // again from the label, using the list for the contract's market.
                setChaoYiBtn(PRICE_MODE_DSJ);
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[0]);
            } else if (id == R.id.btn_price_zuixinjia) {
                setChaoYiBtn(PRICE_MODE_ZXJ);
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[1]);
            } else if (id == R.id.btn_price_guadanjia) {
                setChaoYiBtn(PRICE_MODE_GDJ);
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[2]);
            } else if (id == R.id.btn_price_chaojia) {
                // setChaoYiBtn enables this key only for modes 0 to 2, which keeps the array index
                // here at 0 to 2.
                if (mPriceKeyboad.getChaoYiEnable()) {
                    if (!mbIsChaoYiUse) {
                        mbIsChaoYiUse = true;
                    }
                    String shPrice = PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode];
                    setPriceEditContent(shPrice);
                }
            } else if (id == R.id.pb_key_fok) {
                // Only flips the flag and the keypad's selection; the price text is left
                // unchanged.
                if (mbFok) {
                    mbFok = false;
                } else {
                    mbFok = true;
                }
                showFOK(mbFok);
            }
        }


    };


    /**
     * Called from initWindow once priceEditText and mPriceKeyboad have been found. It wires the
     * keypad to the price box and preselects FOK when the original price contains "FOK".
     */
    public void initCodeKeyBoard() {
        if (mPriceKeyboad != null) {
            mPriceKeyboad.setShowFak(false);
            mPriceKeyboad.setEditText(priceEditText);
            mPriceKeyboad.setListener(itemsOnClick);
            mPriceKeyboad.initLisetener();
            boolean fokSelected = wtPrice.contains("FOK");

            mPriceKeyboad.setFokSelected(fokSelected);

            // The keypad reports a mode and a price. An empty price falls back to the
            // DefaultOrderMode_QQ setting (default 0), which is used as an index into
            // sKjbjTypesSH, so the stored value must be a valid index.
            mPriceKeyboad.setSJEnable(true, (mode, price) -> {
                setChaoYiBtn(mode);

                if (TextUtils.isEmpty(price)) {
                    mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_QQ", 0);
                    mbIsChaoYiUse = !TextUtils.equals("0", PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE", "0"));

                    setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode]);
                } else {
                    setPriceEditContent(price);
                }

            });
        }

        //初始化 输入框
        priceEditText.addTextChangedListener(new TradeTextWatcher(priceEditText, null));

        // On finger-up it gives focus to the field while keeping the system keyboard away. It then
        // resets the keypad to this field, turns the add-tick key back on for quick modes, reloads
        // the adjust setting, refreshes the quick-price list for the contract and shows the
        // keypad.
        priceEditText.setOnTouchListener((view, event) -> {

            if (event.getAction() == MotionEvent.ACTION_UP) {

                priceEditText.setFocusable(true);
                priceEditText.setFocusableInTouchMode(true);
                // 获取焦点
                priceEditText.requestFocus();
                // 隐藏键盘
                hideSoftInput(priceEditText);


                mPriceKeyboad.ResetKeyboard(priceEditText);
                if (mSellWTPriceMode >= 0 && mSellWTPriceMode <= 2) {
                    setChaoYiBtn(mSellWTPriceMode);
                }
                mbIsChaoYiUse = !TextUtils
                        .equals(
                                "0",
                                PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE", "0"));

                mPriceKeyboad.refreshSJType(stockRecord);
                mPriceKeyboad.setFocusable(false);
                showPriceLayout();
            }

            // Returning false leaves the event to the EditText's own handling.
            return false;
        });
    }

    /**
     * The keypad can be hidden by its collapse key; this shows it again.
     */
    public void showPriceLayout() {
        if (mPriceKeyboad != null)
            mPriceKeyboad.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the market's quick-price list (type 3 for MarketID 1021 or 1091, otherwise 2), finds
     * the label's position in it and maps that position to a mode. The box then always shows the
     * SH-list label for that mode. An empty or unknown label gives mode -1 and the raw text.
     * Without a quote the previous type is kept.
     */
    public void setPriceEditContent(String szPrice) {
        if (stockRecord != null) {
            if (stockRecord.MarketID != 1021
                    && stockRecord.MarketID != 1091) {
                mCurrentKJBJType = 2;
            } else {
                mCurrentKJBJType = 3;
            }
        }

        if (mCurrentKJBJType == 3) {
            int SZPriceIndex = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSZ, szPrice);
            if (szPrice.isEmpty() || SZPriceIndex < 0) {
                mSellWTPriceMode = -1;
            } else {
                int ModeIndex = SZPriceIndex;
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSZ[ModeIndex];
            }
        } else {
            int SHPriceIndex = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSH, szPrice);
            if (szPrice.isEmpty() || SHPriceIndex < 0) {
                mSellWTPriceMode = -1;
            } else {
                int ModeIndex = SHPriceIndex;
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSH[ModeIndex];
            }
        }

        String InstSzPricePublic = szPrice;
        // The bounds check stops out-of-range modes from indexing the SH list; in that case the
        // text passed in is written as is.
        if (-1 < mSellWTPriceMode && mSellWTPriceMode < PbQqSJPopWindow.sKjbjTypesSH.length) {
            InstSzPricePublic = PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode];
        }

        priceEditText.setText(InstSzPricePublic);

        // FOK is allowed only for manual and the three quick modes. Any other mode clears mbFok
        // and disables the FOK key.
        if (mSellWTPriceMode == -1 || mSellWTPriceMode == PRICE_MODE_DSJ
                || mSellWTPriceMode == PRICE_MODE_ZXJ
                || mSellWTPriceMode == PRICE_MODE_GDJ) {
            if (mPriceKeyboad != null)
                if (!mPriceKeyboad.isFokSeleced()) {
                    mPriceKeyboad.setFoKEnabled(true);
                }
        } else {
            mbFok = false;
            showFOK(false);
            if (mPriceKeyboad != null)
                mPriceKeyboad.setFoKEnabled(false);
        }
    }

    /**
     * Sets the mode and enables the add-tick key only for modes 0 to 2.
     */
    public void setChaoYiBtn(int nselect) {

        mSellWTPriceMode = nselect;
        if (nselect > -1 && nselect < 3) {
            if (mPriceKeyboad != null)
                mPriceKeyboad.setChaoYiEnable(true);
        } else {
            if (mPriceKeyboad != null)
                mPriceKeyboad.setChaoYiEnable(false);
        }
    }


    /**
     * 使FOK键选中
     */
    public void showFOK(boolean isShowFok) {
        if (mPriceKeyboad != null)
            mPriceKeyboad.setFokSelected(isShowFok);
    }


    /**
     * Raw box text, which may be a quick-price label rather than a number.
     */
    public String getNewPrice() {
        return priceEditText.getText().toString();
    }

    /**
     * Builds the confirmation text. The prefix depends on whether the new price equals the
     * original text exactly, so "0.1250" and "0.125" count as different. Example: the 10-character
     * prefix "将委托单的挂单价改为" with price "0.125" colours characters 10 to 15 with c_21_6, then skips
     * the 8-character ", 请确认?\n\n" and colours from 23 to the end with c_21_4.
     */
    public SpannableStringBuilder getAlertMsgString(String price) {
        String prefix;


        if (price.equals(wtPrice)) {

            prefix = "新挂单价与原委托价同为";

        } else {
            prefix = "将委托单的挂单价改为";

        }

        String str = prefix + price + ", 请确认?\n\n" + "将撤销原委托重新挂单!\n";

        SpannableStringBuilder builder = new SpannableStringBuilder(str);

        ForegroundColorSpan blueSpan = new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_21_6"));

        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_21_4"));

        int start = prefix.length();

        builder.setSpan(blueSpan, start, start + price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = start + price.length() + ", 请确认?\n\n".length();

        builder.setSpan(whiteSpan, start, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    //改价前的撤单返回结果
    public void onCheDanResponse(boolean isSuccess) {

        // The replacement price is read here, before onWtResponse resets the mode and add-tick
        // flag below; calling them in the other order would price the new order as manual input.
        if (!isSuccess && mUtils != null && jsonObject != null) {
            mWtRequestCodeArr.clear();

            // The caller passes false once the original order is cancelled and true when the
            // cancel request failed, so only false places the replacement order. The request-code
            // list is cleared first so it holds only the codes produced by this call.
            mUtils.onCheDanResponse(jsonObject, stockRecord, mbFok, mSellWTPriceMode, mWtRequestCodeArr, getPriceEditContent(mMMLB));
        }
        // Runs on both outcomes: it clears the request code, FOK and price mode, then closes the
        // popup and clears the cancel-wait flag on the helper, which stays alive after dismissal.
        onWtResponse();
        dismissWindow();


        setWaitForCDState(false);
    }


    /**
     * 获取价格
     */
    public String getPriceEditContent(char cmmlb) {
        // Returns "" when there is no quote. Mode -1 returns the box text. Modes 0 to 2 read a
        // quote field chosen by mode and side and return "--" when it is missing. When the
        // add-tick flag is on and the value is numeric, it is shifted by setting × step and
        // rounded to the step.
        String newPrice = "--";
        if (stockRecord == null) {
            return "";
        }
        // Parsed as an int tick count; "0" gives a zero offset even when the flag is set.
        String adjustPriceStr = PbPreferenceEngine.getInstance().getString("MySettingConfig",
                "QQ_ADJUST_PRICE", "0");

        {
            switch (mSellWTPriceMode) {
                case -1:
                    // 价格
                    newPrice = priceEditText.getText().toString();
                    break;
                // Mode 0 reads field 72 when cmmlb is '1' and 73 otherwise; mode 2 uses the
                // reverse pairing, and mode 1 always reads field 5. The step function receives
                // false when cmmlb is '1' and true otherwise.
                case PRICE_MODE_DSJ: {
                    if (cmmlb == '1') {
                        newPrice = PbViewTools.getStringByFieldID(stockRecord, 72);
                        if (newPrice == null || newPrice.isEmpty() || newPrice.equalsIgnoreCase(DEFAULT_PRICE_STR)) {
                            return DEFAULT_PRICE_STR;
                        } else {
                            if (mbIsChaoYiUse) {
                                if (PbViewTools.isNumeric(newPrice)) {
                                    newPrice = PbViewTools.getPriceByStep(newPrice,
                                            PbSTD.StringToInt(adjustPriceStr) * mMinPriceStep, false, getPriceDecimal());
                                    // Aligns the shifted price to the tick size, using the
                                    // decimals from getPriceDecimal.
                                    newPrice = PbViewTools.getProPriceResult(newPrice, "" + mMinPriceStep, getPriceDecimal());
                                }
                            }
                        }
                    } else {
                        newPrice = PbViewTools.getStringByFieldID(stockRecord, 73);
                        if (newPrice == null || newPrice.isEmpty() || newPrice.equalsIgnoreCase(DEFAULT_PRICE_STR)) {
                            return DEFAULT_PRICE_STR;
                        } else {

                            if (mbIsChaoYiUse) {
                                if (PbViewTools.isNumeric(newPrice)) {
                                    newPrice = PbViewTools.getPriceByStep(newPrice,
                                            PbSTD.StringToInt(adjustPriceStr) * mMinPriceStep, true, getPriceDecimal());
                                    newPrice = PbViewTools.getProPriceResult(newPrice, "" + mMinPriceStep, getPriceDecimal());
                                }
                            }
                        }
                    }
                }
                break;
                case PRICE_MODE_ZXJ: {
                    newPrice = PbViewTools.getStringByFieldID(stockRecord, 5);
                    if (cmmlb == '1') {
                        if (newPrice != null && !newPrice.isEmpty() && !newPrice.equalsIgnoreCase(DEFAULT_PRICE_STR)) {
                            if (mbIsChaoYiUse) {
                                if (PbViewTools.isNumeric(newPrice)) {
                                    newPrice = PbViewTools.getPriceByStep(newPrice,
                                            PbSTD.StringToInt(adjustPriceStr) * mMinPriceStep, false, getPriceDecimal());
                                    newPrice = PbViewTools.getProPriceResult(newPrice, "" + mMinPriceStep, getPriceDecimal());
                                }
                            }
                        } else {
                            return DEFAULT_PRICE_STR;
                        }
                    } else {
                        if (newPrice != null && !newPrice.isEmpty() && !newPrice.equalsIgnoreCase(DEFAULT_PRICE_STR)) {
                            if (mbIsChaoYiUse) {
                                if (PbViewTools.isNumeric(newPrice)) {
                                    newPrice = PbViewTools.getPriceByStep(newPrice,
                                            PbSTD.StringToInt(adjustPriceStr) * mMinPriceStep, true, getPriceDecimal());
                                    newPrice = PbViewTools.getProPriceResult(newPrice, "" + mMinPriceStep, getPriceDecimal());
                                }
                            }
                        } else {
                            return DEFAULT_PRICE_STR;
                        }
                    }
                }
                break;
                case PRICE_MODE_GDJ: {
                    if (cmmlb == '1') {
                        newPrice = PbViewTools.getStringByFieldID(stockRecord, 73);
                        if (newPrice == null || newPrice.isEmpty() || newPrice.equalsIgnoreCase(DEFAULT_PRICE_STR)) {
                            return DEFAULT_PRICE_STR;
                        } else {
                            if (mbIsChaoYiUse) {
                                if (PbViewTools.isNumeric(newPrice)) {
                                    newPrice = PbViewTools.getPriceByStep(newPrice,
                                            PbSTD.StringToInt(adjustPriceStr) * mMinPriceStep, false, getPriceDecimal());
                                    newPrice = PbViewTools.getProPriceResult(newPrice, "" + mMinPriceStep, getPriceDecimal());
                                }
                            }
                        }
                    } else {
                        newPrice = PbViewTools.getStringByFieldID(stockRecord, 72);
                        if (newPrice == null || newPrice.isEmpty() || newPrice.equalsIgnoreCase(DEFAULT_PRICE_STR)) {
                            return DEFAULT_PRICE_STR;
                        } else {
                            if (mbIsChaoYiUse) {
                                if (PbViewTools.isNumeric(newPrice)) {
                                    newPrice = PbViewTools.getPriceByStep(newPrice,
                                            PbSTD.StringToInt(adjustPriceStr) * mMinPriceStep, true, getPriceDecimal());
                                    newPrice = PbViewTools.getProPriceResult(newPrice, "" + mMinPriceStep, getPriceDecimal());
                                }
                            }
                        }
                    }
                }
                break;
                // Modes 3 and 4 return the field text as it is, with no placeholder check and no
                // tick shift.
                case 3: {
                    newPrice = PbViewTools.getStringByFieldID(stockRecord, 70);
                }
                break;
                case 4: {
                    newPrice = PbViewTools.getStringByFieldID(stockRecord, 71);
                }
                break;
                // Any other mode gives the market-price label instead of a number.
                default: {
                    newPrice = "市价";
                }
            }
        }
        return newPrice;
    }


    /**
     * Falls back to 4 decimals when no quote is loaded.
     */
    public short getPriceDecimal() {
        short priceDecimal = 4;
        if (stockRecord == null) {
            return priceDecimal;
        }
        priceDecimal = stockRecord.PriceDecimal;

        return priceDecimal;
    }


    /**
     * Does nothing before showWindow has created mUtils. Otherwise it clears the request code,
     * lets the helper reset, switches back to manual price without FOK and reloads the add-tick
     * flag from settings.
     */
    public void onWtResponse() {
        if (mUtils != null) {
            mChedanRequestCode = -1;
            mUtils.onWtResponse();

            mbFok = false;
            mSellWTPriceMode = -1;
            mbIsChaoYiUse = !TextUtils.equals("0", PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE", "0"));

            showFOK(false);
        }
    }

    /**
     * Hides the keyboard now, keeps the window's soft input hidden, and calls
     * setShowSoftInputOnFocus(false) through reflection so later focus does not open it. If that
     * method is missing, the field's input type becomes TYPE_NULL instead; other failures are only
     * printed.
     */
    public void hideSoftInput(EditText editText) {
        hideSoftInputMethod(editText);
        mContext.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Class<EditText> cls = EditText.class;
        Method setShowSoftInputOnFocus;
        try {
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                    boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, false);
        } catch (NoSuchMethodException e) {
            editText.setInputType(InputType.TYPE_NULL);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void hideSoftInputMethod(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only asks the service to hide the keyboard when the input method reports itself active.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Returns -1 until showWindow has created mUtils.
     */
    public int getChedanRequestCode() {
        if (mUtils != null) {
            return mChedanRequestCode;
        }

        return -1;
    }

    /**
     * Returns the live list, which onCheDanResponse clears and refills, so callers see later
     * changes.
     */
    public ArrayList<Integer> getGaiJiaWtRequestcodeArr() {
        return mWtRequestCodeArr;
    }


    /**
     * Popup content; the constructor inflates and wires everything right away from the state left
     * by setWTInfo.
     */
    class GaiDanView extends FrameLayout implements PbOnThemeChangedListener {

        public GaiDanView(Context context) {
            this(context, null);
        }

        public GaiDanView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initWindow(context);
        }

        /**
         * priceEditText and mPriceKeyboad must be found before initCodeKeyBoard runs, and the
         * initial price is written before the text watcher is added.
         */
        public void initWindow(Context context) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = inflater.inflate(R.layout.pb_gaidan_view, this);


            pb_gaidan_contract_name = (TextView) findViewById(R.id.pb_gaidan_contract_name);

            // Requires setWTInfo to have set stockRecord; the name comes from the quote, not from
            // optionName.
            pb_gaidan_contract_name.setText(stockRecord.ContractName);

            pb_gaidan_direction = (TextView) findViewById(R.id.pb_gaidan_direction);

            pb_gaidan_direction.setText(direction);

            if (ifBuy) {
                PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_gaidan_direction, "c_1_2");
            } else {
                PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_gaidan_direction, "c_1_3");
            }
            pb_gaidan_wtsl = (TextView) findViewById(R.id.pb_gaidan_wtsl);

            pb_gaidan_wtsl.setText("" + cancellableAmount);


            miniPankou = (PbQuickTradeMiniPankou) findViewById(R.id.pb_gaidan_mini_pankou);

            miniPankou.initWindow(getContext());

            miniPankou.hideGrayTopBG();

            miniPankou.hideKCView();

            miniPankou.hideKMSLView();

            miniPankou.setHQData(stockRecord, mCurrentBiaodiRecord);

            priceEditText = (EditText) findViewById(R.id.pb_gaidan_price);

            priceEditText.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

            mImg_fok = (ImageView) mView.findViewById(R.id.pb_order_fok);
            mImg_fok.setVisibility(View.GONE);

            pb_gaidan_cancel_bt = (TextView) findViewById(R.id.pb_gaidan_cancel_bt);

            pb_gaidan_confirm_bt = (TextView) findViewById(R.id.pb_gaidan_confirm_bt);

            mPriceKeyboad = (PbQQPriceKeyView) findViewById(R.id.pb_gaidan_price_keyboard);

            // Gives the price area a 0.5dp border in theme colours c_24_6 and c_21_2.
            findViewById(R.id.pb_gaidan_price_rl).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(PbViewTools.dip2px(getContext(), 0.5f), "c_24_6", "c_21_2"));

            // An original price such as "0.1250 FOK" presets FOK and fills the box with "0.1250".
            if (wtPrice.contains("FOK")) {
                mbFok = true;

                priceEditText.setText(
                        wtPrice.replaceAll(" ", "").replace(
                                "FOK", ""));
            } else {
                mbFok = false;

                priceEditText.setText(wtPrice);

            }

            initCodeKeyBoard();
            pb_gaidan_price_tip = (TextView) findViewById(R.id.pb_gaidan_price_tip);

            // The tip shows the original text, including any FOK suffix.
            pb_gaidan_price_tip.setText("原委托价格: " + wtPrice);

            pb_gaidan_cancel_bt.setOnClickListener(v -> {
                dismissWindow();
                if (confirmListener != null) {
                    confirmListener.onCancel();
                }
            });

            // Confirm only requests the cancel and stores its code; the new price is applied later
            // in onCheDanResponse. An empty box shows a toast and sends nothing.
            pb_gaidan_confirm_bt.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(priceEditText.getText()) && jsonObject != null) {
                    mChedanRequestCode = mUtils.requestWTCD(jsonObject);
                } else {
                    ToastUtils.showToast("委托价格不能为空");
                }
            });
        }

        /**
         * Forwards fresh quotes to the mini order book once it has been found.
         */
        public void setPankouHQ(PbStockRecord stockRecord, PbStockRecord biaodiRecord) {
            if (miniPankou != null) {
                miniPankou.setHQData(stockRecord, biaodiRecord);
            }
        }

        /**
         * Requires the keypad to have been found in initWindow.
         */
        @Override
        public void onThemeChanged() {
            mPriceKeyboad.onThemeChanged();
        }
    }

    /**
     * Moves the cursor to the end after each edit; the second constructor argument is not kept.
     */
    public class TradeTextWatcher implements TextWatcher {
        private EditText mEditText;

        public TradeTextWatcher(EditText editText, TextView textView) {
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
            int itemslen = mEditText.getText().length();
            mEditText.setSelection(itemslen);
        }

    }

    private int getOwner() {
        return 0;
    }

    private int getReceiver() {
        return 0;
    }

    /**
     * Callback for the popup's buttons; the cancel button calls onCancel after dismissing.
     */
    public interface GaidunConfirmInterface {
        void onCancel();

        void onConfirm(JSONObject jsonObject, String price, int chaojiamode);
    }

    public int getSellpriceMode() {
        return mSellWTPriceMode;
    }

    /**
     * Sets the mode without updating the add-tick key, unlike setChaoYiBtn.
     */
    public void setSellpriceMode(int mode) {
        this.mSellWTPriceMode = mode;
    }

    /**
     * The value can be overwritten from settings by the keypad callback, by a touch on the price
     * box and by onWtResponse.
     */
    public void setChaoYiUsed(boolean chaoYiUsed) {
        mbIsChaoYiUse = chaoYiUsed;
    }

    public boolean getChaoYiUsed() {
        return mbIsChaoYiUse;
    }

}
