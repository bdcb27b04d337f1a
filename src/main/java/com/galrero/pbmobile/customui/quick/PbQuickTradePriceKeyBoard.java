/*
 * Implements a price keypad for quick trading, inflated from a portrait or landscape layout chosen
 * by a styled attribute. Digit, point, backspace, sign, step and quote-mode keys all feed one
 * click listener, and theme changes repaint the key backgrounds. The host passes an IPPriceData
 * (price EditText, stock record, minimum step) through setInput, and may pass an OPPriceUpdate
 * that is told when the price changes. The shared state is mSellWTPriceMode (-1 for a typed price,
 * other codes for quote modes) plus mbIsChaoYiUse. Quote modes write a text label into the
 * EditText instead of a number, and the getPriceEditContent overloads turn the current mode back
 * into a price read from the stock record. Until setInput is called, the click listener and the
 * price readers return early.
 */
package com.galrero.pbmobile.customui.quick;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * Registers as a theme listener so that onThemeChanged can rebuild every key background through
 * changeTheme.
 */
public class PbQuickTradePriceKeyBoard extends FrameLayout implements PbOnThemeChangedListener {

    /**
     * Data source the keypad reads on each key press. The EditText it returns shows both typed
     * digits and quote-mode labels.
     */
    public interface IPPriceData {
        EditText getPriceEdit();		// 价格做改变的控件

        PbStockRecord getStockRecord();

        /**
         * This step is used by the jia and jian keys and by the ChaoYi adjustment of quote prices.
         */
        float getMiniPriceStep();	// 最小变动价格
    }

    /**
     * Host callbacks. updatePrice runs after each price or mode change; refreshKMSL runs only
     * after the jia, jian and sign keys.
     */
    public interface OPPriceUpdate {
        void updatePrice();

        void refreshKMSL();
    }

    public PbQuickTradePriceKeyBoard(Context context) {
        this(context, null);
    }

    /**
     * Reads pbPortrait, which defaults to true, before initWindow runs, because that flag decides
     * which layout is inflated.
     */
    public PbQuickTradePriceKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PbOrientation);
            if (ta != null) {
                isPortrait = ta.getBoolean(R.styleable.PbOrientation_pbPortrait, true);
            }
            ta.recycle();
        }

        initWindow(context);
    }

    /**
     * Also chooses the pressed colour of the mode and function keys in changeTheme.
     */
    boolean isPortrait = true;
    View mView;

    /**
     * Inflating into this view lets later findViewById calls on this view find the keys.
     * initPriceKeyDigits must run before onThemeChanged because changeTheme iterates the digit
     * array that it fills.
     */
    private void initWindow(Context context) {
        if (isPortrait) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.pb_jg_quicktrade_price_keyboard_theme, this);
        } else {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.pb_jg_quicktrade_price_keyboard_land, this);
        }
        initPriceKeyDigits();
        onThemeChanged();
    }

    IPPriceData input;
    OPPriceUpdate output;

    public void setInput(IPPriceData data, OPPriceUpdate updateData) {
        input = data;
        output = updateData;
    }

    /**
     * Replaces only the data source and keeps any OPPriceUpdate set earlier.
     */
    public void setInput(IPPriceData data) {
        input = data;
    }

    /**
     * 当前价格方式
     */
    int mSellWTPriceMode = -1; // 默认自定义价格 -1 对手价 0 最新价 1 挂单价 2
    /**
     * True when the ChaoYi adjustment is applied on top of mode 0, 1 or 2. Every setChaoYiBtn call
     * clears it.
     */
    boolean mbIsChaoYiUse = false;

    /**
     * 初始化已保存的价格方式
     */
    public void initPriceMode() {
        // Applies the saved mode, which defaults to 0, and clears ChaoYi. The saved value must be
        // a valid index into sKjbjTypesSH. The ChaoYi preference is not read here;
        // restoreChaoYIState takes that flag as a parameter.
        setChaoYiBtn(mSellWTPriceMode = getPrefPriceMode());
        setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode], getPriceEditText());
    }

    /**
     * 获取价格方式
     *
     * @return
     */
    public int getPriceMode() {
        return mSellWTPriceMode;
    }

    /**
     * 获取价格方式是否有超一
     *
     * @return
     */
    public boolean isChaoYiUsed() {
        return mbIsChaoYiUse;
    }

    /**
     * 获取报价方式，给埋点使用
     *
     * @return
     */
    public int getPriceModeForStatics() {
        // Maps modes to analytics codes. With ChaoYi on, modes 0, 1 and 2 become 8, 35 and 36.
        // Every other case returns the mode unchanged, so mode 1 gives 35 with ChaoYi and 1
        // without.
        if (mbIsChaoYiUse) {
            // 如果使用超一则返回对手价，最新价，挂单价的超一
            if (mSellWTPriceMode == 0) {
                return 8;
            } else if (mSellWTPriceMode == 1) {
                return 35;
            } else if (mSellWTPriceMode == 2) {
                return 36;
            }
        }

        return mSellWTPriceMode;
    }

    /**
     * 设置当前的报价方式
     *
     * @param iMode
     */
    public void setPriceMode(int iMode) {
        // setChaoYiBtn clears ChaoYi before the label is written, so the label is always the plain
        // one. Mode 33 shows the literal TAS; any other value must index sKjbjTypesSH.
        mSellWTPriceMode = iMode;
        setChaoYiBtn(mSellWTPriceMode);
        if (mSellWTPriceMode==33) {
            setPriceEditContent("TAS", getPriceEditText());
        }else {
            setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode], getPriceEditText());
        }

    }

    /**
     * 设置输入价格
     *
     * @param content
     */
    public void setInputPrice(String content) {
        // Writing a number switches to typed mode -1, which also disables and clears ChaoYi.
        getPriceEditText().setText(content);
        mSellWTPriceMode = -1;
        setChaoYiBtn(mSellWTPriceMode);
    }

    public static int getPrefPriceMode() {
        // Saved quote mode; 0 is returned when nothing has been stored.
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultKMKMMode_QH", 0);
    }

    public boolean getChaoYIFromPref() {
        return PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultKMKMMode_CHAOYI_QH", false);
    }

    /**
     * 显示报价键盘
     */
    public void showKeyBoard() {
        setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏报价键盘
     */
    public void hideKeyBoard() {
        setVisibility(View.GONE);
    }

    /**
     * 设置价格输入框文字
     *
     * @param text
     * @param editText
     */
    private void setPriceEditContent(String text, EditText editText) {
        // With ChaoYi on, the passed text is ignored and the label is rebuilt from the current
        // mode. Its last character is dropped and 超一 appended, so a label of n characters keeps
        // its first n-1.
        if(mbIsChaoYiUse){
            text = PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode];
            text = text.substring(0, text.length() - 1) + "超一";
        }
        editText.setText(text);
        // Once ChaoYi is shown for modes 0 to 4, its key is disabled so it cannot be applied a
        // second time.
        if ((mSellWTPriceMode == 0 || mSellWTPriceMode == 1
                || mSellWTPriceMode == 2 || mSellWTPriceMode == 3 || mSellWTPriceMode == 4) && mbIsChaoYiUse) {
            setChaoYiEnable(false);
        }
        if (mSellWTPriceMode == -1 || mSellWTPriceMode == 0 || mSellWTPriceMode == 1
                || mSellWTPriceMode == 2 || mSellWTPriceMode == 3 || mSellWTPriceMode == 4 || mbIsChaoYiUse) {
            setAddPriceEnable(true);
            setReducePriceEnable(true);
        }

    }

    /**
     * 获取输入价格的EditText
     *
     * @return
     */
    private EditText getPriceEditText() {
        // Returns null until setInput has supplied a data source.
        if (input == null) {
            return null;
        }

        return input.getPriceEdit();
    }

    /**
     * 设置超一按钮
     */
    private void setChaoYiBtn(int pricemode) {
        // Enables the ChaoYi key only for modes 0, 1 and 2; for example -1 or 3 disables it. It
        // always clears mbIsChaoYiUse, so a caller that wants to keep the flag must save it and
        // put it back, as setChaoYI does.
        mSellWTPriceMode = pricemode;
        boolean bEnable = (mSellWTPriceMode > -1 && mSellWTPriceMode < 3);
        setChaoYiEnable(bEnable);
        mbIsChaoYiUse = false;
    }

    /**
     * 还原超一状态
     *
     * @param isChaoYiUse
     */
    public void restoreChaoYIState(boolean isChaoYiUse) {
        // Modes outside 0 to 2 force ChaoYi off whatever isChaoYiUse is. Otherwise the label is redrawn and
        // output is notified.
        if (mSellWTPriceMode < 0 || mSellWTPriceMode > 2) {
            mbIsChaoYiUse = false;
            setChaoYiEnable(false);
        } else {
            mbIsChaoYiUse = isChaoYiUse;
            if (isChaoYiUse) {
                setChaoYiEnable(false);
            }
            setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode], getPriceEditText());
            updatePriceView();
        }
    }

    /*
     * 设置超一按钮是否可用
     */
    public void setChaoYiEnable(boolean bEnable) {
        // The click handler reads this enabled state back as the gate for applying ChaoYi.
        findViewById(R.id.btn_price_chaojia).setEnabled(bEnable);
    }

    /**
     * 获取超一按钮是否可用
     *
     * @return
     */
    public boolean getChaoYiEnable() {
        return findViewById(R.id.btn_price_chaojia).isEnabled();
    }

    /**
     * 设置超一
     */
    public void setChaoYI() {
        // Refreshes the ChaoYi key for modes 0 to 2 and keeps the current flag across
        // setChaoYiBtn. The key stays enabled only while ChaoYi is not yet applied.
        if (mSellWTPriceMode >= 0 && mSellWTPriceMode <= 2) {
            boolean bIsChaoYiUse = mbIsChaoYiUse;
            setChaoYiBtn(mSellWTPriceMode);
            mbIsChaoYiUse = bIsChaoYiUse;
            setChaoYiEnable(mbIsChaoYiUse == true ? false : true);
        }
    }

    /**
     * 获取报价
     *
     * @param mode
     * @param chaoyi
     * @param entrustbs
     * @return
     */
    public String getPriceEditContent(int mode, boolean chaoyi, char entrustbs) {
        // Resolves the price for any mode and ChaoYi pair without touching keypad state. It
        // returns an empty string when there is no input or stock record.
        if (input == null) {
            return "";
        }

        PbStockRecord stockRecord = input.getStockRecord();

        if (stockRecord == null) {
            return "";
        }

        // Mode 33 returns the field text as it is, with no lookup and no ChaoYi step.
        if (mode == 33) {
            return getPriceEditText().getText().toString();
        }

        short pricedec = stockRecord.PriceDecimal;

        String price = "";

        // Side '1' reads field 72 for mode 0 and field 73 for mode 2; any other side swaps them.
        // Mode 30 reads field 71 for '1' and 70 otherwise. Unknown modes return the localized
        // IDS_QHShiJiaWeitTuo text instead of a number.
        switch (mode) {
            case -1: {
                price = getPriceEditText().getText().toString();
            }
            break;
            case 0: { // 对手价
                price = entrustbs == '1' ? PbViewTools.getStringByFieldID(stockRecord, 72)
                        : PbViewTools.getStringByFieldID(stockRecord, 73);
            }
            break;
            case 1: { // 最新价
                price = PbViewTools.getStringByFieldID(stockRecord, 5);
            }
            break;
            case 2: { // 挂单价
                price = entrustbs == '1' ? PbViewTools.getStringByFieldID(stockRecord, 73)
                        : PbViewTools.getStringByFieldID(stockRecord, 72);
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
            case 30: {
                price = entrustbs == '1' ? PbViewTools.getStringByFieldID(stockRecord, 71)
                        : PbViewTools.getStringByFieldID(stockRecord, 70);
            }
            break;
            default:
                price = getContext().getResources().getString(R.string.IDS_QHShiJiaWeitTuo);
                break;
        }

        // ChaoYi moves any quote price by one minimum step, passing true as the direction flag
        // when entrustbs is '0'. A missing price returns "--" and is not stepped.
        if (mode != -1 && chaoyi) {
            if (price == null || price.isEmpty() || price.equalsIgnoreCase("--")) {
                return "--";
            } else {
                price = PbViewTools.getPriceByStep(price, input.getMiniPriceStep(), entrustbs == '0', pricedec);
            }
        }

        return price;
    }

    /**
     * Uses the current mode and ChaoYi flag. Side '1' and '0' select the fields as in the overload
     * above.
     */
    public String getPriceEditContent(char chEntrustBs) {

        return getPriceEditContent(mSellWTPriceMode, mbIsChaoYiUse, chEntrustBs);
    }

    /**
     * Finds the base price for the jia and jian keys. If the first field is empty, equals
     * VIEW_DEFAULT_EMPTY_PRICE or contains "--", a second field is used. bBuy is passed as the
     * step direction, which matches what jia passes.
     */
    public String getPriceEditContent(boolean bBuy) {
        if (input == null) {
            return "";
        }

        PbStockRecord stockRecord = input.getStockRecord();

        String price = "";
        if (stockRecord == null) {
            return price;
        }

        float fMinPriceStep = input.getMiniPriceStep();
        short sPriceDecimal = stockRecord.PriceDecimal;
        if (mSellWTPriceMode == -1 || mbIsChaoYiUse) {
            if (mbIsChaoYiUse) {
                // With ChaoYi, modes 0 and 2 both take field 73 (fallback 72) for buy and field 72
                // (fallback 73) for sell, then step once. Other modes with ChaoYi leave the result
                // empty.
                if(mSellWTPriceMode == 0 || mSellWTPriceMode == 2) {
                    if (bBuy) {
                        price = PbViewTools.getStringByFieldID(stockRecord, 73);
                        if (price.isEmpty()
                                || price.equalsIgnoreCase(PbViewTools.VIEW_DEFAULT_EMPTY_PRICE)
                                || price.contains("--")) {
                            price = PbViewTools.getStringByFieldID(stockRecord, 72);
                        }
                        price = PbViewTools.getPriceByStep(price, fMinPriceStep, true, sPriceDecimal);
                    } else {
                        price = PbViewTools.getStringByFieldID(stockRecord, 72);
                        if (price.isEmpty()
                                || price.equalsIgnoreCase(PbViewTools.VIEW_DEFAULT_EMPTY_PRICE)
                                || price.contains("--")) {
                            price = PbViewTools.getStringByFieldID(stockRecord, 73);
                        }
                        price = PbViewTools.getPriceByStep(price, fMinPriceStep, false, sPriceDecimal);
                    }
                }else if (mSellWTPriceMode == 1) {
                    // ChaoYi on mode 1 reads field 5, falls back to field 73 on either side, then
                    // steps in the bBuy direction.
                    price = PbViewTools.getStringByFieldID(stockRecord, 5);
                    if (price.isEmpty()
                            || price.equalsIgnoreCase(PbViewTools.VIEW_DEFAULT_EMPTY_PRICE)
                            || price.contains("--")) {
                        price = PbViewTools.getStringByFieldID(stockRecord, 73);
                    }
                    if (bBuy) {
                        price = PbViewTools.getPriceByStep(price, fMinPriceStep, true, sPriceDecimal);
                    } else {
                        price = PbViewTools.getPriceByStep(price, fMinPriceStep, false, sPriceDecimal);
                    }
                }
            } else {
                // In typed mode without ChaoYi, the field text is the price.
                price = getPriceEditText().getText().toString();
            }
        } else {
            // Without ChaoYi, modes 0 and 2 share one branch, so both give the same side-based
            // field. The three-argument overload reads opposite fields for them. Modes 3 and 4
            // have no fallback. Any other mode returns an empty string, which the jia and jian
            // keys report with a toast.
            switch (mSellWTPriceMode) {
                case 0:
                case 2: // 2挂单价 0对手价
                {
                    if (bBuy) {
                        price = PbViewTools.getStringByFieldID(stockRecord, 73);
                        if (price.isEmpty()
                                || price.equalsIgnoreCase(PbViewTools.VIEW_DEFAULT_EMPTY_PRICE)
                                || price.contains("--")) {
                            price = PbViewTools.getStringByFieldID(stockRecord, 72);
                        }
                    } else {
                        price = PbViewTools.getStringByFieldID(stockRecord, 72);
                        if (price.isEmpty()
                                || price.equalsIgnoreCase(PbViewTools.VIEW_DEFAULT_EMPTY_PRICE)
                                || price.contains("--")) {
                            price = PbViewTools.getStringByFieldID(stockRecord, 73);
                        }
                    }
                }
                break;
                case 1: // 最新价
                {
                    price = PbViewTools.getStringByFieldID(stockRecord, 5);
                    if (price.isEmpty()
                            || price.equalsIgnoreCase(PbViewTools.VIEW_DEFAULT_EMPTY_PRICE)
                            || price.contains("--")) {
                        price = PbViewTools.getStringByFieldID(stockRecord, 73);
                    }
                }
                break;
                case 3:
                {
                    price = PbViewTools.getStringByFieldID(stockRecord, 70);
                }
                break;
                case 4: {
                    price = PbViewTools.getStringByFieldID(stockRecord, 71);
                }
                break;
            }
        }

        return price;
    }

    /**
     * 刷新价格显示
     */
    private void updatePriceView() {
        // Does nothing until an OPPriceUpdate has been passed to setInput.
        if (output != null) {
            output.updatePrice();
        }
    }

    /**
     * 数字键盘按钮
     */

    TextView[] mBtnkey_digits_price;

    /**
     * Each digit key is found by the resource name btn_price_0 to btn_price_9 and used at once, so
     * the layout must define all ten. The other keys go through setPriceKeyboardClickListener,
     * which skips any id the layout lacks.
     */
    protected void initPriceKeyDigits() {
        // 数字键
        View.OnClickListener itemsOnClick = this.itemsOnClick;

        mBtnkey_digits_price = new TextView[10];

        for (int i = 0; i < 10; i++) {
            String btnkeyname = String.format("btn_price_%d", i);
            int widgetid = getContext().getResources().getIdentifier(btnkeyname, "id", getContext().getPackageName());
            mBtnkey_digits_price[i] = (TextView) findViewById(widgetid);
            mBtnkey_digits_price[i].setOnClickListener(itemsOnClick);
        }

        setPriceKeyboardClickListener(this, R.id.btn_price_point, itemsOnClick);
        setPriceKeyboardClickListener(this, R.id.btn_price_wc, itemsOnClick);
        setPriceKeyboardClickListener(this, R.id.btn_price_duishoujia, itemsOnClick);
        setPriceKeyboardClickListener(this, R.id.btn_price_zuixinjia, itemsOnClick);
        setPriceKeyboardClickListener(this, R.id.btn_price_guadanjia, itemsOnClick);
        setPriceKeyboardClickListener(this, R.id.btn_price_chaojia, itemsOnClick);
        setPriceKeyboardClickListener(this, R.id.btn_price_del, itemsOnClick);
        setPriceKeyboardClickListener(this, R.id.btn_price_jia, itemsOnClick);
        setPriceKeyboardClickListener(this, R.id.btn_price_jian, itemsOnClick);
        setPriceKeyboardClickListener(this, R.id.btn_price_zhengfu, itemsOnClick);
        setPriceKeyboardClickListener(this, R.id.pb_price_next_setting, itemsOnClick);
    }

    private void setPriceKeyboardClickListener(View rootView, int id, View.OnClickListener mListener) {
        if (rootView.findViewById(id) != null) {
            rootView.findViewById(id).setOnClickListener(mListener);
        }
    }

    /**
     * Every key gets a state-list drawable built from two theme colour ids. Digit keys and the
     * point key always use c_26_9 with c_26_7. Mode and function keys use c_26_10 as the second
     * colour in portrait and c_26_7 in landscape.
     */
    private void changeTheme() {
        for (TextView view : mBtnkey_digits_price) {
            if (view != null) {
                view.setBackground(PbThemeManager.getInstance().createStateListDrawable(
                        PbThemeManager.getInstance().getColorById("c_26_9"), PbThemeManager.getInstance().getColorById("c_26_7"))
                );
            }
        }

        View[] chaoYiViews = {findViewById(R.id.btn_price_duishoujia),
                findViewById(R.id.btn_price_zuixinjia),
                findViewById(R.id.btn_price_guadanjia),
                findViewById(R.id.btn_price_chaojia)
        };

        for (View v : chaoYiViews) {
            if (v != null) {
                if (isPortrait) {
                    v.setBackground(PbThemeManager.getInstance().createStateListDrawable(
                            PbThemeManager.getInstance().getColorById("c_26_9"), PbThemeManager.getInstance().getColorById("c_26_10"))
                    );
                } else {
                    v.setBackground(PbThemeManager.getInstance().createStateListDrawable(
                            PbThemeManager.getInstance().getColorById("c_26_9"), PbThemeManager.getInstance().getColorById("c_26_7"))
                    );
                }
            }
        }
        findViewById(R.id.btn_price_point).setBackground(PbThemeManager.getInstance().createStateListDrawable(
                PbThemeManager.getInstance().getColorById("c_26_9"), PbThemeManager.getInstance().getColorById("c_26_7"))
        );

        View[] aimViews = {findViewById(R.id.btn_price_del),
                findViewById(R.id.btn_price_jia),
                findViewById(R.id.btn_price_jian),
                findViewById(R.id.btn_price_zhengfu)
        };
        for (View view : aimViews) {
            if (view != null) {
                if (isPortrait) {
                    view.setBackground(PbThemeManager.getInstance().createStateListDrawable(
                            PbThemeManager.getInstance().getColorById("c_26_9"), PbThemeManager.getInstance().getColorById("c_26_10"))
                    );
                } else {
                    view.setBackground(PbThemeManager.getInstance().createStateListDrawable(
                            PbThemeManager.getInstance().getColorById("c_26_9"), PbThemeManager.getInstance().getColorById("c_26_7"))
                    );
                }
            }
        }
    }

    @Override
    public void onThemeChanged() {
        changeTheme();
    }

    /**
     * 点击事件
     */
    public View.OnClickListener itemsOnClick = view -> {
        // Clicks are ignored until setInput has supplied a data source.
        if (input == null) {
            return;
        }

        PbStockRecord stockRecord = input.getStockRecord();
        float fMinPriceStep = getMinPriceStep();
        // With no stock record the decimal count is 0; the step keys return before using it in
        // that case.
        short priceDecimal = stockRecord != null ? stockRecord.PriceDecimal : 0;

        int btnId = view.getId();

        if (btnId == R.id.btn_price_1 || btnId == R.id.btn_price_2
                || btnId == R.id.btn_price_3 || btnId == R.id.btn_price_4
                || btnId == R.id.btn_price_5 || btnId == R.id.btn_price_6
                || btnId == R.id.btn_price_7 || btnId == R.id.btn_price_8
                || btnId == R.id.btn_price_9 || btnId == R.id.btn_price_0) {
            String keystr = ((TextView) view).getText().toString();
            boolean bAdd = true;

            // A digit replaces the text when the field is empty or shows a mode label, and is
            // appended otherwise. For example, "3.1" in typed mode plus key 5 gives "3.15", while
            // a label plus key 5 gives "5".
            if (getPriceEditText().getText().length() == 0) {
                bAdd = false;
            } else if (mSellWTPriceMode != -1 || mbIsChaoYiUse) {// 如果当前不是自定义价格，则替换数字
                bAdd = false;
            }

            if (keystr != null) {
                if (bAdd) {
                    keystr = getPriceEditText().getText().toString() + keystr;
                    getPriceEditText().setText(keystr);
                } else {
                    getPriceEditText().setText(keystr);
                }
            }

            // 输入后回到自定义价格，超一按钮不可用
            setChaoYiBtn(-1);
            // Typing always returns to mode -1. setChaoYiBtn has already set it and disabled and
            // cleared ChaoYi.
            mSellWTPriceMode = -1;
            updatePriceView();
        } else if (btnId == R.id.btn_price_point) {
            // 小数点
            String keystr = ((TextView) view).getText().toString();
            boolean bAdd = true;

            if (getPriceEditText().getText().length() == 0) {
                bAdd = false;
            } else if (mSellWTPriceMode != -1 || mbIsChaoYiUse) {// 如果当前不是自定义价格，则替换数字
                bAdd = false;
            }

            if (keystr != null) {
                if (bAdd) {
                    String temp = getPriceEditText().getText().toString();
                    // Adds a point only when there is none yet, so "12.5" stays "12.5" and "12"
                    // becomes "12.".
                    if (!temp.contains(".")) {
                        temp = temp + keystr;
                    }
                    getPriceEditText().setText(temp);
                } else {
                    getPriceEditText().setText(keystr);
                }
            }

            // 输入后回到自定义价格，超一按钮不可用
            setChaoYiBtn(-1);
            mSellWTPriceMode = -1;
            updatePriceView();
        } else if (btnId == R.id.btn_price_del) {
            // 退格键
            if (mSellWTPriceMode == -1 && !mbIsChaoYiUse) {
                // In typed mode backspace drops one character, for example "12.5" becomes "12.".
                // Empty text is left as it is.
                if (getPriceEditText().getText().length() > 0) {
                    String temp = getPriceEditText().getText().toString();
                    temp = temp.substring(0, temp.length() - 1);
                    getPriceEditText().setText(temp);
                }
            } else {
                // A mode label is not a number, so one backspace clears it completely.
                getPriceEditText().setText("");
            }

            // 输入后回到自定义价格，超一按钮不可用
            setChaoYiBtn(-1);
            mSellWTPriceMode = -1;
            updatePriceView();
        } else if (btnId == R.id.btn_price_wc) {
            hideKeyBoard();
        }else if (btnId == R.id.btn_price_duishoujia){
            // Calling setChaoYiBtn first clears ChaoYi and enables its key, so the plain mode
            // label is written.
            setChaoYiBtn(0);
            setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[0], getPriceEditText());
            updatePriceView();
        }else if (btnId == R.id.btn_price_zuixinjia){
            setChaoYiBtn(1);
            setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[1], getPriceEditText());
            updatePriceView();
        }else if (btnId == R.id.btn_price_guadanjia){
            setChaoYiBtn(2);
            setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[2], getPriceEditText());
            updatePriceView();
        }  else if (btnId == R.id.btn_price_chaojia) {
            // Works only while the key is enabled, that is in mode 0 to 2 with ChaoYi not yet
            // applied. setPriceEditContent then writes the ChaoYi label and disables the key.
            if (getChaoYiEnable()) {
                if (!mbIsChaoYiUse) {
                    mbIsChaoYiUse = true;
                }
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode], getPriceEditText());
                updatePriceView();
            }
        } else if (btnId == R.id.pb_price_next_setting) {
            hideKeyBoard();
        }else if (btnId == R.id.pb_next_setting) {
            // This id hides the keypad only in landscape.
            if (!isPortrait){
                hideKeyBoard();
            }
        }  else {// 加减最小变动价位及正负号
            if (btnId == R.id.btn_price_jia) {
                // The base is the typed text, or the price resolved from the current mode. An
                // empty base shows a toast and leaves the mode unchanged. For example, mode 1 with
                // ChaoYi takes field 5 stepped once by getPriceEditContent(true) and then steps it
                // again here. The result is written as a typed price with mode -1.
                if (stockRecord == null) {
                    return;
                }
                String temp;
                if (mSellWTPriceMode == -1 && !mbIsChaoYiUse) {
                    temp = getPriceEditText().getText().toString();
                } else {
                    // 当点击了其他报价方式时，要先将作为基数的报价特殊处理一下
                    temp = getPriceEditContent(true);

                    if (temp.isEmpty()) {
                        Toast.makeText(getContext(), "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                temp = PbViewTools.getPriceByStep(temp, fMinPriceStep, true, priceDecimal);
                getPriceEditText().setText(temp);
                mSellWTPriceMode = -1;
                setChaoYiBtn(-1);
                updatePriceView();

                if (output != null) {
                    output.refreshKMSL();
                }

            } else if (btnId == R.id.btn_price_jian) {
                // Mirrors the jia key with the opposite flag, taking its base from
                // getPriceEditContent(false).
                if (stockRecord == null) {
                    return;
                }
                String temp = "";
                if (mSellWTPriceMode == -1 && !mbIsChaoYiUse) {
                    temp = getPriceEditText().getText().toString();
                } else {
                    // 当点击了其他报价方式时，要先将作为基数的报价特殊处理一下
                    temp = getPriceEditContent(false);
                    if (temp.isEmpty()) {
                        Toast.makeText(getContext(), "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                temp = PbViewTools.getPriceByStep(temp, fMinPriceStep, false, priceDecimal);
                getPriceEditText().setText(temp);
                mSellWTPriceMode = -1;
                setChaoYiBtn(-1);
                updatePriceView();

                if (output != null) {
                    output.refreshKMSL();
                }
            } else if (btnId == R.id.btn_price_zhengfu) {
                if (stockRecord == null) {
                    return;
                }

                // 只有在自定义价格才能正负值转换
                if (mSellWTPriceMode != -1) {
                    return;
                }

                String temp = getPriceEditText().getText().toString();

                // Toggles a leading minus: empty becomes "-", "-" becomes empty, "-12" becomes
                // "12" and "12" becomes "-12". The mode and ChaoYi state are left unchanged.
                if (TextUtils.isEmpty(temp)) {
                    temp = "-";
                } else {
                    int ifuhao = temp.indexOf("-");
                    int len = temp.length();
                    if (temp.startsWith("-")) {// 以减号开头
                        if (len > 1) {
                            if (ifuhao >= 0) {
                                if (ifuhao + 1 < len) {
                                    temp = temp.substring(ifuhao + 1);
                                }
                            }
                        } else {
                            temp = "";
                        }
                    } else {
                        temp = "-" + temp;
                    }
                }

                getPriceEditText().setText(temp);
                updatePriceView();

                if (output != null) {
                    output.refreshKMSL();
                }
            }
        }
    };

    protected float getMinPriceStep() {
        // Returns 0 when no data source has been set.
        return input != null ? input.getMiniPriceStep() : 0;
    }

    public void setAddPriceEnable(boolean enable) {
    }

    public void setReducePriceEnable(boolean enable) {
    }
}
