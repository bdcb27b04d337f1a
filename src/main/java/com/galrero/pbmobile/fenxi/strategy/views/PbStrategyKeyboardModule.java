/*
 * Binds a price field and an amount field to two custom popup keyboards that replace the system
 * input method, and tracks which price mode the price field currently shows. Touching a field
 * opens its keyboard. Key presses come back through one shared click listener, which edits the
 * fields and updates the shared mode and FOK state. Changes are reported as Bundle-coded messages
 * to an optional Handler and through an optional mode-change callback. A caller must invoke
 * relateEditView before anything else, since most methods dereference the fields that it assigns.
 */
package com.galrero.pbmobile.fenxi.strategy.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.keyboard.PbQHOrderCountKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.pbmobile.home.PbFirstMainActivity;
import com.galrero.pbmobile.stockdetail.option.quicktrade.PbOptionQuickTradeUtils;
import com.galrero.pbmobile.stockdetail.option.quicktrade.PbTradeTextWatcher;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbStrategyKeyboardModule
{
    /**
     * Optional receiver of status messages; when it is null, sendHandlerMsg and setNumberText skip
     * posting entirely.
     */
    private Handler handler;
    private EditText mPriceEditText;
    private EditText mNumEditText;
    private View mNumParent;
    private View mListView;
    private PbQQCodePriceKeyBoard mPriceKeyboard;
    private OnWtPriceModeChanged mOnWtPriceModeChanged;
    private PbQHOrderCountKeyBoard mAmountKeyboad;
    private PbStockRecord mCurrentOptionRecord;
    /**
     * Current price mode: -1 means a hand-typed price, 0 to 2 are the modes handled by
     * setChaoYiBtn, and any other value makes isSJ return true. Most price-key handlers reset it
     * to -1.
     */
    private int mSellWTPriceMode = -1;
    /**
     * True unless the stored QQ_ADJUST_PRICE string equals "0"; with the default "0" it starts
     * false. The over-price key can also set it to true.
     */
    private boolean mbIsChaoYiUse = false;
    private boolean mbFok;
    /**
     * Resting Y of the overlapping list view, captured on the first keyboard show; -1 marks it as
     * not captured yet.
     */
    private float mInitY = -1;
    private boolean mOutsideTouchable = true;

    private String unit = "张";

    private boolean isShowSeeting = true;
    private boolean isShowLeft = true;

    private boolean mFocusedBackGround;
    // 禁用动态修改输入框布局
    private boolean disableAutoChangeLine;

    /**
     * Set before a keyboard is shown and cleared in its dismiss listener. They let the dismiss
     * listener of one keyboard see that the other is about to open, so the list is not animated
     * back down between the two.
     */
    private boolean showingPriceKeyboard;
    private boolean showingAmountKeyboard;

    public void setHandler(Handler handler)
    {
        this.handler = handler;
    }

    public void setUnit(String unit)
    {
        this.unit = unit;
    }

    public void setShowSeeting(boolean showSeeting)
    {
        isShowSeeting = showSeeting;
    }

    public void setShowLeft(boolean showLeft)
    {
        isShowLeft = showLeft;
    }

    /**
     * 关联价格和数量输入框
     *
     * @param priceView 价格输入框, 可传null
     * @param amountView 数量输入框
     * @param amountViewParent 数量输入框的父view, 可传null
     * @param rootView 显示键盘时依附的view
     * @param listView 跟键盘有重叠的view, 比如listview, 就传入listView, 否则传null
     */
    public PbStrategyKeyboardModule relateEditView(EditText priceView, EditText amountView, View amountViewParent, View rootView, View listView)
    {
        // Fields are assigned before initCodeKeyBoard because its listeners and initDefaultValue
        // read them; amountView must be non-null since it is dereferenced unconditionally.
        this.mPriceEditText = priceView;
        this.mNumEditText = amountView;
        this.mListView = listView;
        this.mNumParent = amountViewParent;
        initCodeKeyBoard(rootView);
        initDefaultValue();
        return this;
    }

    /**
     * Loads the stored default price mode and over-price flag, reports the mode class to the
     * handler, and shows that mode's label in the price field. It does nothing when no price field
     * was bound.
     */
    public void initDefaultValue()
    {
        if (mPriceEditText != null)
        {
            mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt(
                    "MySettingConfig", "DefaultOrderMode_QQ",
                    0);
            mbIsChaoYiUse = !TextUtils.equals(
                    "0",
                    PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE",
                    "0"));
            // isSJ picks message 9925 for modes outside -1..2 and 9926 otherwise;
            // updateOrderPriceBtn below may post 9926 again in the latter case.
            if (isSJ())
            {
                sendHandlerMsg(9925);
            }
            else
            {
                sendHandlerMsg(9926);
            }
            // setPriceEditContent maps this label back to a mode through the market-specific
            // tables, so mSellWTPriceMode can change again here.
            setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode]);
            updateOrderPriceBtn();
        }
    }

    /**
     * The record decides which label/mode tables setPriceEditContent uses; a price keyboard that
     * already exists is refreshed at once, and one not yet created picks the record up on
     * creation.
     */
    public void onCurrentStockRecordChanged(PbStockRecord record)
    {
        mCurrentOptionRecord = record;
        if (mPriceKeyboard != null)
        {
            mPriceKeyboard.refreshSJType(record);
        }
    }

    private void initCodeKeyBoard(final View rootView)
    {
        EditText priceTextview = mPriceEditText;
        if (priceTextview != null)
        {
            priceTextview.addTextChangedListener(new PbTradeTextWatcher(mPriceEditText,null));
            // Opens the price keyboard only on ACTION_UP. Returning false lets the EditText still
            // handle the touch itself.
            mPriceEditText.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    showingPriceKeyboard = true;
                    showPriceKeyboard(rootView);
                }
                return false;
            });
        }

        // The inputting tag gates the 9923 message in setNumberText; it is true only while the
        // amount keyboard is up.
        mNumEditText.setTag(R.id.pbstrategy_edit_is_inputing, false);
        mNumEditText.addTextChangedListener(new PbTradeTextWatcher(mNumEditText,null));
        // Unlike the price field, any touch action (down, move or up) triggers the amount
        // keyboard; repeated calls return early while it is showing.
        mNumEditText.setOnTouchListener((v, event) -> {
            showingAmountKeyboard = true;
            showAmountKeyboard(rootView);
            return false;
        });
        if (mNumParent != null)
        {
            mNumParent.setOnClickListener(v -> {
                showingAmountKeyboard = true;
                showAmountKeyboard(rootView);
            });
        }
    }

    /**
     * TYPE_NULL together with hiding the soft input keeps the system keyboard from appearing over
     * the custom one.
     */
    private void showAmountKeyboard(final View rootView)
    {
        mNumEditText.setInputType(InputType.TYPE_NULL);
        hideSoftInputMethod(mNumEditText);
        mNumEditText.setTag(R.id.pbstrategy_edit_is_inputing, true);
        // The keyboard is created lazily. When it already exists, a show request while it is
        // visible is ignored, and otherwise it is rebound to the field.
        if (mAmountKeyboad == null)
        {
            mAmountKeyboad = new PbQHOrderCountKeyBoard("6",
                    mNumEditText.getContext(), itemsOnClick, mNumEditText);
        }
        else
        {
            if (mAmountKeyboad.isShowing()) return;
            mAmountKeyboad.ResetKeyboard(mNumEditText);
        }
        // Unit and visibility options are reapplied on every show, so setters called between shows
        // take effect on the next one.
        mAmountKeyboad.setUnit(unit);
        mAmountKeyboad.isShowSetting(isShowSeeting);
        mAmountKeyboad.setLeftShow(isShowLeft);
        mAmountKeyboad.setAnimationStyle(R.style.qq_keyboard_anim_left);
        setEditViewFocusedBack(mNumParent);
        showKeyBoardWithTradeView(mAmountKeyboad, rootView);
    }

    private void showPriceKeyboard(final View rootView)
    {
        mPriceEditText.setInputType(InputType.TYPE_NULL);
        hideSoftInputMethod(mPriceEditText);
        // Created once. The market-price callback below runs when the keyboard reports a mode and
        // label: it always posts 9925, stores the mode, and either restores the stored default
        // when the label is empty or shows the given label.
        if (mPriceKeyboard == null)
        {
            mPriceKeyboard = new PbQQCodePriceKeyBoard(mPriceEditText.getContext(), false,
                    itemsOnClick, mPriceEditText);
            mPriceKeyboard.setFoKEnabled(false);
            mPriceKeyboard.setSJEnable(true, (keyboardPriceMode,keyboardPriceStr) ->{
                sendHandlerMsg(9925);
                setChaoYiBtn(keyboardPriceMode);
                if (TextUtils.isEmpty(keyboardPriceStr))
                {
                    resetPriceEdit();
                }
                else
                {
                    setPriceEditContent(keyboardPriceStr);
                }
                updateOrderPriceBtn();

            });
            // Only the newly created keyboard is refreshed here; later record changes reach it
            // through onCurrentStockRecordChanged.
            mPriceKeyboard.refreshSJType(mCurrentOptionRecord);
        }
        else
        {
            if (mPriceKeyboard.isShowing()) return;
            mPriceKeyboard.ResetKeyboard(mPriceEditText, false);
        }
        // The over-price state is cleared on each show and enabled again only when the current
        // mode is 0 to 2; in that case the flag is also reloaded from preferences.
        mPriceKeyboard.setChaoYi(false);
        int priceIndex = mSellWTPriceMode;
        if (priceIndex >=0 && priceIndex <= 2)
        {
            setChaoYiBtn(priceIndex);
            mbIsChaoYiUse = !TextUtils.equals(
                    "0",
                    PbPreferenceEngine.getInstance().getString(
                            "MySettingConfig",
                            "QQ_ADJUST_PRICE", "0"));
        }
        mPriceKeyboard.setAnimationStyle(R.style.qq_keyboard_anim_right);
        setEditViewFocusedBack(mPriceEditText);
        showKeyBoardWithTradeView(mPriceKeyboard, rootView);
    }

    /**
     * Restores the stored default mode and flag without posting messages or notifying the
     * mode-change callback.
     */
    public void resetPriceEdit()
    {
        if (mPriceEditText == null)
        {
            return;
        }
        mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt(
                "MySettingConfig", "DefaultOrderMode_QQ",
                0);
        mbIsChaoYiUse = !TextUtils.equals(
                "0",
                PbPreferenceEngine.getInstance().getString("MySettingConfig",
                "QQ_ADJUST_PRICE",
                "0"));
        setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode]);
    }

    /**
     * The code is carried in the Bundle under "msgWhat" rather than in Message.what, so the
     * receiving handler must read it from getData().
     */
    private void sendHandlerMsg(int what)
    {
        if (handler != null)
        {
            Message msg = new Message();
            Bundle bundle = msg.getData();
            bundle.putInt("msgWhat", what);
            handler.sendMessage(msg);
        }
    }

    /**
     * Shared by both keyboards; the view id alone decides which field is edited, so a price key
     * assumes mPriceEditText is non-null.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            int vId = v.getId();
            if (vId == R.id.btn_price_0 || vId == R.id.btn_price_1
                    || vId == R.id.btn_price_2 || vId == R.id.btn_price_3
                    || vId == R.id.btn_price_4 || vId == R.id.btn_price_5
                    || vId == R.id.btn_price_6 || vId == R.id.btn_price_7
                    || vId == R.id.btn_price_8 || vId == R.id.btn_price_9)
            {
                String value = ((Button) v).getText().toString();

                // When a named mode label is showing (mode not -1), or the field is empty, the
                // digit replaces the text instead of being appended. For example, with mode 1
                // showing a label, pressing 7 leaves "7" and mode -1.
                if (mPriceEditText.getText().length() == 0
                        || mSellWTPriceMode != -1)
                {
                    mPriceEditText.setText(value);
                }
                else if (value != null)
                {
                    String priceStr = mPriceEditText.getText().toString() + value;
                    mPriceEditText.setText(priceStr);
                }

                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
                updateOrderPriceBtn();
            }
            else if (vId == R.id.btn_count_1 || vId == R.id.btn_count_2
                    || vId == R.id.btn_count_3 || vId == R.id.btn_count_4
                    || vId == R.id.btn_count_5 || vId == R.id.btn_count_6
                    || vId == R.id.btn_count_7 || vId == R.id.btn_count_8
                    || vId == R.id.btn_count_9 || vId == R.id.btn_count_0
                    || vId == R.id.btn_count_00)
            {
                // Count digits always append. With "12" in the field, pressing the 00 key yields
                // "1200" through setNumberText.
                String value = ((Button) v).getText().toString();
                if (value != null)
                {
                    String valueStr = mNumEditText.getText().toString() + value;
                    setNumberText(valueStr);
                }
            }
            else if (vId == R.id.btn_price_point)
            {
                String value = ((Button) v).getText().toString();
                if (mPriceEditText.getText().length() == 0
                        || mSellWTPriceMode != -1)
                {
                    mPriceEditText.setText(value);
                }
                else if (value != null)
                {
                    String priceStr = mPriceEditText.getText().toString() + value;
                    mPriceEditText.setText(priceStr);
                }
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
                updateOrderPriceBtn();

            }
            else if (vId == R.id.btn_price_clear)
            {
                mPriceEditText.setText("");
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
                updateOrderPriceBtn();

            }
            else if (vId == R.id.btn_count_clear)
            {
                setNumberText("");

            }
            else if (vId == R.id.btn_price_del)
            {
                // A mode label cannot be shortened one character at a time, so delete clears it
                // completely; a typed price loses only its last character.
                if (mSellWTPriceMode != -1)
                {
                    mPriceEditText.setText("");
                }
                else
                {
                    if (mPriceEditText.getText().length() > 0)
                    {
                        String value = mPriceEditText.getText().toString();
                        value = value.substring(0, value.length() - 1);
                        mPriceEditText.setText(value);
                    }
                }
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
                updateOrderPriceBtn();
            }
            else if (vId == R.id.btn_count_del)
            {
                if (mNumEditText.getText().length() > 0)
                {
                    String value = mNumEditText.getText().toString();
                    value = value.substring(0, value.length() - 1);
                    setNumberText(value);
                }
            }
            else if (vId == R.id.btn_price_wc)
            {
                mPriceKeyboard.dismiss();
            }
            else if (vId == R.id.btn_count_wc)
            {
                mAmountKeyboad.dismiss();

            }
            else if (vId == R.id.btn_count_first)
            {
                // Each preset replaces the amount with a value stored in the app preference file,
                // defaulting to 5, 10, 15 or 20 for the four buttons.
                String string = String.valueOf(PbPreferenceEngine.getInstance().getInt(
                        PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_qq", 5));
                if (string != null)
                {
                    setNumberText(string);
                }
            }
            else if (vId == R.id.btn_count_second)
            {
                String string = String.valueOf(PbPreferenceEngine.getInstance().getInt(
                        PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_qq", 10));
                if (string != null)
                {
                    setNumberText(string);
                }
            }
            else if (vId == R.id.btn_count_third)
            {
                String string = String.valueOf(PbPreferenceEngine.getInstance().getInt(
                        PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_qq", 15));
                if (string != null)
                {
                    setNumberText(string);
                }
            }
            else if (vId == R.id.btn_count_fourth)
            {
                String string = String.valueOf(PbPreferenceEngine.getInstance().getInt(
                        PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_qq", 20));
                if (string != null)
                {
                    setNumberText(string);
                }
            }
            else if (vId == R.id.btn_price_duishoujia)
            {
                // The three named-price keys set modes 0, 1 and 2 and show the matching label from
                // the SH table; setPriceEditContent then re-derives the mode from that label.
                setChaoYiBtn(0);
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[0]);
                updateOrderPriceBtn();
            }
            else if (vId == R.id.btn_price_zuixinjia)
            {
                setChaoYiBtn(1);
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[1]);
                updateOrderPriceBtn();
            }
            else if (vId == R.id.btn_price_guadanjia)
            {
                setChaoYiBtn(2);
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[2]);
                updateOrderPriceBtn();

            } // 超价
            else if (vId == R.id.btn_price_chaojia)
            {
                // Acts only while the keyboard reports over-price enabled. It sets the flag and
                // redisplays the label of the current mode.
                if (mPriceKeyboard.getChaoYiEnable())
                {
                    if (!mbIsChaoYiUse)
                    {
                        mbIsChaoYiUse = true;
                    }
                    String mPrice = PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode];
                    setPriceEditContent(mPrice);

                    updateOrderPriceBtn();
                }
            }
            else if (vId == R.id.pb_key_fok)
            {
                // Toggles FOK; selectFok updates the field's icon and the keyboard's selected
                // state together.
                if (mbFok)
                {
                    mbFok = false;
                }
                else
                {
                    mbFok = true;
                }
                selectFok(mbFok);
            }
        }

    };

    /**
     * The text is always written, but 9923 (with the text as msg.obj) is posted only while the
     * amount keyboard session is active, so programmatic updates outside a session stay silent.
     */
    private void setNumberText(String text)
    {
        mNumEditText.setText(text);
        if (this.handler == null) {
            return;
        }
       if  (mNumEditText.getTag(R.id.pbstrategy_edit_is_inputing) instanceof Boolean && ((Boolean) mNumEditText.getTag(R.id.pbstrategy_edit_is_inputing))) {
           Message msg = new Message();
           Bundle bundle = msg.getData();
           bundle.putInt("msgWhat", 9923);
           msg.obj = text;
           this.handler.sendMessage(msg);
       }
    }

    /**
     * Posts 9926 only for modes -1 to 2, then notifies the optional listener for every mode.
     */
    private void updateOrderPriceBtn()
    {
        if (!isSJ())
        {
            sendHandlerMsg(9926);
        }

        if (mOnWtPriceModeChanged != null)
        {
            mOnWtPriceModeChanged.onWtPriceModeChanged();
        }

    }

    /**
     * True for any mode other than -1, 0, 1 and 2. For example, mode 3 gives true and mode 2 gives
     * false.
     */
    private boolean isSJ()
    {
        return !(mSellWTPriceMode == -1 || mSellWTPriceMode == 0
                || mSellWTPriceMode == 2 || mSellWTPriceMode == 1);
    }


    /**
     * Returns true when the back press closed a keyboard. The amount keyboard is checked first, so
     * at most one keyboard is dismissed per press.
     */
    public boolean onBackPressed()
    {
        if (mAmountKeyboad != null && mAmountKeyboad.isShowing())
        {
            mAmountKeyboad.dismiss();
            return true;
        }
        else if (mPriceKeyboard != null && mPriceKeyboard.isShowing())
        {
            mPriceKeyboard.dismiss();
            return true;
        }
        return false;
    }

    public void setOnWtPriceModeChanged(OnWtPriceModeChanged onWtPriceModeChanged)
    {
        mOnWtPriceModeChanged = onWtPriceModeChanged;
    }

    /**
     * Package-private callback fired from updateOrderPriceBtn after each price-mode update.
     */
    interface OnWtPriceModeChanged
    {
        void onWtPriceModeChanged();
    }

    /**
     * Converts a label to a mode index and then displays it. For markets 1021 and 1091 the label
     * is looked up in the SZ table and mapped through the SZ mode table; otherwise the SH tables
     * are used. IsHave's index is used only when it is non-negative. An empty string or an unknown
     * label gives mode -1 and leaves the text as given.
     */
    public void setPriceEditContent(String str)
    {
        // 期权价格,策略键盘上中文和模式索引的对应
        // 关联填写的中文, 转化为对应的模式索引
        if (mCurrentOptionRecord != null && (mCurrentOptionRecord.MarketID == 1021
                || mCurrentOptionRecord.MarketID == 1091))
        {
            int curIndex = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSZ, str);
            if (str.isEmpty() || curIndex < 0)
            {
                mSellWTPriceMode = -1;
            }
            else
            {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSZ[curIndex];
            }
        }
        else
        {
            int curIndex = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSH, str);
            if (str.isEmpty() || curIndex < 0)
            {
                mSellWTPriceMode = -1;
            }
            else
            {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSH[curIndex];
            }
        }
        // A valid mode is always displayed using its SH label, even when the lookup used the SZ
        // tables.
        if (-1 < mSellWTPriceMode && mSellWTPriceMode < PbQqSJPopWindow.sKjbjTypesSH.length) {
            str = PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode];
            str = splitContentStr(str);
            mPriceEditText.setText(str);
        } else {
            str = splitContentStr(str);
            mPriceEditText.setText(str);
        }
    }

    /**
     * Wraps text longer than five characters into five-character lines and switches the field to
     * left-aligned multiline. Shorter text is centred on a single line. For example, "abcdefghij"
     * becomes "abcde\nfghij\n", and the trailing newline is then trimmed.
     */
    private String splitContentStr(String str)
    {
        // With auto line changes disabled, the text and the field layout are left untouched.
        if (disableAutoChangeLine) return str;
        if (str.length() > 5)
        {
            str = str.replaceAll("(.{5})", "$1\n");
            if (str.charAt(str.length() - 1) == '\n')
            {
                str = str.substring(0, str.length() - 1);
            }
            mPriceEditText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mPriceEditText.setMaxLines(5);
            mPriceEditText.setHorizontallyScrolling(false);
        }
        else
        {
            mPriceEditText.setGravity(Gravity.CENTER);
            mPriceEditText.setMaxLines(1);
            mPriceEditText.setHorizontallyScrolling(true);
        }
        return str;
    }

    /**
     *  设置超价控件的状态
     * @param mode -1不超价，0对手价，1最新价，2挂单价
     */
    private void setChaoYiBtn(int mode)
    {
        // Stores the mode even when no price keyboard exists yet; only the enable call depends on
        // the keyboard.
        mSellWTPriceMode = mode;
        if(mode > -1 && mode < 3)
        {
            if (mPriceKeyboard != null)
            {
                mPriceKeyboard.setChaoYiEnable(true);
            }
        }
        else
        {
            if (mPriceKeyboard != null)
            {
                mPriceKeyboard.setChaoYiEnable(false);
            }
        }
    }

    public void hideSoftInputMethod(EditText editText)
    {
        InputMethodManager imm = (InputMethodManager) editText
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
        {
            imm.hideSoftInputFromWindow(editText
                    .getWindowToken(), 2);
        }
    }


    /**
     * The FOK icon is drawn at the right of the price field, with its height capped at the field's
     * current height so it cannot enlarge the field.
     */
    private void selectFok(boolean isSelected)
    {
        if (isSelected)
        {
            Drawable drawable = mPriceEditText.getContext().getResources()
                    .getDrawable(R.drawable.pb_order_fok);
            if (drawable != null)
            {
                drawable.setBounds(
                        0,
                        0,
                        drawable.getMinimumWidth(),
                        Math.min(drawable.getMinimumHeight(),
                                mPriceEditText.getHeight()));
                mPriceEditText.setCompoundDrawablePadding(2);
                mPriceEditText.setCompoundDrawables(null, null, drawable, null);
            }
        }
        else
        {
            mPriceEditText.setCompoundDrawables(null, null, null, null);
        }

        if (mPriceKeyboard != null)
        {
            mPriceKeyboard.setFokSelected(isSelected);
        }
    }

    /**
     * Applies the focused rounded background only when enabled; the dismiss listener restores the
     * unfocused shape.
     */
    private void setEditViewFocusedBack(View editView) {
        if (!mFocusedBackGround) return;
        editView.setBackground(
                PbThemeManager.getInstance().createBackgroundRoundRectShape("c_31_7", 10, "c_31_8")
        );
    }

    /**
     * Shows one keyboard at the bottom of rootView after dismissing the other one, and slides the
     * optional list view up so the keyboard does not cover it. A keyboard that is already showing
     * is re-shown only when a list view exists.
     */
    private void showKeyBoardWithTradeView(final PopupWindow keyboardView, final View rootView)
    {
        if (null != keyboardView && keyboardView.isShowing())
        {
            if (mListView == null) return;
        }

        if (null != mPriceKeyboard && keyboardView != mPriceKeyboard && mPriceKeyboard.isShowing())
        {
            mPriceKeyboard.dismiss();
        }
        if (null != mAmountKeyboad && keyboardView != mAmountKeyboad && mAmountKeyboad.isShowing())
        {
            mAmountKeyboad.dismiss();
        }

        keyboardView.setOutsideTouchable(mOutsideTouchable);
        keyboardView.setFocusable(false);
        // Each keyboard clears its own flag. If the other keyboard is being opened at that moment,
        // the listener returns early so the list stays raised. Otherwise the list animates back to
        // mInitY over 150 ms.
        keyboardView.setOnDismissListener(() -> {
            if (keyboardView instanceof PbQQCodePriceKeyBoard) {
                showingPriceKeyboard = false;
                if (mFocusedBackGround) {
                    mPriceEditText.setBackground(
                            PbThemeManager.getInstance().createBackgroundRoundRectShape("c_31_7", "c_31_8")
                    );
                }
                if (showingAmountKeyboard) return;
            }
            if (keyboardView instanceof  PbQHOrderCountKeyBoard) {
                showingAmountKeyboard = false;
                // Ends the amount session, so setNumberText stops posting 9923 until the next
                // show.
                mNumEditText.setTag(R.id.pbstrategy_edit_is_inputing, false);
                if (mFocusedBackGround) {
                    mNumParent.setBackground(
                            PbThemeManager.getInstance().createBackgroundRoundRectShape("c_31_7", "c_31_8")
                    );
                }
                if (showingPriceKeyboard) return;
            }
            if (mListView == null) return;
            ValueAnimator animator = ValueAnimator.ofFloat(mListView.getY(), mInitY);
            animator.setDuration(150);
            animator.addUpdateListener(animation -> {
                float value = (Float) animation.getAnimatedValue();
                mListView.setY(value);
            });
            animator.start();
        });

        keyboardView.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Only inside the main activity. The height passed on is the root height minus 205 dp
        // converted to pixels.
        if (rootView.getContext() instanceof PbFirstMainActivity)
        {
            int height = rootView.getHeight() - PbViewTools.dip2px(rootView.getContext(), 205.0f);
            PbOptionQuickTradeUtils.setKeyboardTouchEvent(
                    (PbFirstMainActivity)rootView.getContext(),
                    keyboardView, height
            );
        }
        // Posted so the keyboard content has been measured first. mInitY is captured only once,
        // and a list already off its rest position is left alone. For example, with mInitY 1000
        // and content height 600, the list moves to 535.
        rootView.post(()->{
            if (mListView == null) return;
            if (mInitY == -1) {
                mInitY = mListView.getY();
            }
            if (mListView.getY() != mInitY) return;
            int height = keyboardView.getContentView().getHeight();
            ValueAnimator animator = ValueAnimator.ofFloat(mInitY, mInitY-height+135);
            animator.setDuration(150);
            animator.addUpdateListener(animation -> {
                float value = (Float) animation.getAnimatedValue();
                mListView.setY(value);
            });
            animator.start();
        });
    }

    public boolean getFOKFlag() {
        return mbFok;
    }

    public boolean isChaoYiUse() {
        return mbIsChaoYiUse;
    }

    public int getSellWTPriceMode() {
        return mSellWTPriceMode;
    }

    /**
     * Controls the focused background applied on show and the normal background restored on
     * dismiss, for both the price field and the amount parent.
     */
    public void setFocusedBackGround(boolean focusedBackGround) {
        this.mFocusedBackGround = focusedBackGround;
    }

    /**
     * One-way switch: from then on splitContentStr leaves price text and field layout as they are.
     */
    public void disableAutoChangeLine() {
        this.disableAutoChangeLine = true;
    }

    /**
     * Applied to a keyboard each time it is shown, so a change affects only later shows.
     */
    public void setOutsideTouchable(boolean outsideTouchable) {
        this.mOutsideTouchable = outsideTouchable;
    }
}
