/*
 * Replaces the system soft keyboard with two pop-up keyboards for the price and quantity fields of
 * a quick option trade panel. After relateEditView wires the fields, touching one opens its
 * keyboard, and showKeyBoardWithTradeView dismisses the other keyboard, shows the chosen one at
 * the bottom and slides the trade view up by the keyboard height. The trade view slides back on
 * dismiss unless the other keyboard has just taken over. One shared click listener edits the
 * fields, updates mSellWTPriceMode, mbFok and mbIsChaoYiUse, then notifies an OnWtPriceModeChanged
 * listener; callers read that state through the getters.
 */
package com.galrero.pbmobile.stockdetail.option.quicktrade;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.galrero.pbmobile.stockdetail.PbMarketDetailActivity;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * Instances start empty and need relateEditView first, because public methods such as
 * initDefaultValue and setPriceEditContent dereference the edit texts it stores.
 */
public class PbQuickTradeKeyboardModule {

    private EditText mPriceEditText;
    private EditText mNumEditText;
    private View mNumParent;
    private PbQHOrderCountKeyBoard mAmountKeyboad;
    private PbQQCodePriceKeyBoard mPriceKeyboard;
    /**
     * When true, the field whose keyboard is open gets a rounded highlight background, and the
     * dismiss listener puts a plain rounded background back.
     */
    private boolean mFocusedBackGround;
    /**
     * Toggled by the FOK key, and forced to false whenever setPriceEditContent lands on a mode
     * outside -1..2.
     */
    private boolean mbFok;
    /**
     * -1 means the price field holds digits typed by hand; other values come from the sKjbjModeSH
     * or sKjbjModeSZ tables, and values 0..2 enable the ChaoYi key.
     */
    private int mSellWTPriceMode = -1;

    /**
     * True for any stored QQ_ADJUST_PRICE value other than "0", and also set true by the chaojia
     * key.
     */
    private boolean mbIsChaoYiUse = false;

    private OnWtPriceModeChanged mOnWtPriceModeChanged;
    private PbStockRecord mCurrentOptionRecord;
    private boolean disableAutoChangeLine;

    /**
     * These two flags are set before a keyboard is shown and cleared in its dismiss listener; each
     * listener checks the other flag so that switching keyboards does not slide the trade view
     * down.
     */
    private boolean showingPriceKeyboard;
    private boolean showingAmountKeyboard;
    /**
     * -1 until the first keyboard is shown, then holds the resting Y of the trade view that every
     * slide starts from or returns to.
     */
    private float mInitY = -1;
    private View mTradeView;

    /**
     * The price field, numParent and tradeView may be null, but numEditText is used
     * unconditionally. Listeners are attached before the defaults are written, and the method
     * returns this so calls can be chained.
     */
    public PbQuickTradeKeyboardModule relateEditView(EditText priceEditText, EditText numEditText, View numParent, View rootContainer, View tradeView){
        mPriceEditText = priceEditText;
        mNumEditText = numEditText;
        mTradeView = tradeView;
        mNumParent = numParent;
        initCodeKeyBoard(rootContainer);
        initDefaultValue();
        return this;
    }

    /**
     * Reads the saved order mode (default 0) and uses it as an index into sKjbjTypesSH; for a
     * stored 1, sKjbjTypesSH[1] goes to setPriceEditContent, which maps that text back to a mode.
     * The quantity comes from DefaultOrderCount_QQ, default 1, written as "1".
     */
    public void initDefaultValue(){
        if (mPriceEditText != null) {
            //从配置文件中获取
            mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt(
                    "MySettingConfig", "DefaultOrderMode_QQ", 0);
            // A stored "0" gives false; "1" or any other string gives true.
            mbIsChaoYiUse =  !String.valueOf("0").equals(PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE", "0"));
            setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode]);
            updateOrderPriceBtn();
        }

        //从配置文件中获取
        int defaultWTCount = PbPreferenceEngine.getInstance().getInt(
                "MySettingConfig", "DefaultOrderCount_QQ", 1);
        mNumEditText.setText(String.valueOf(defaultWTCount));
    }

    /**
     * The record's MarketID decides which lookup table setPriceEditContent searches. A keyboard
     * that is already built is refreshed now; otherwise showPriceKeyboard refreshes it when it
     * creates it.
     */
    public void onCurrentStockRecordChanged(PbStockRecord record){
        mCurrentOptionRecord = record;
        if (mPriceKeyboard != null) {
            mPriceKeyboard.refreshSJType(record);
        }
    }

    private void initCodeKeyBoard(View rootContainer) {

        if (mPriceEditText != null) {
            final PbTradeTextWatcher textWatcher = new PbTradeTextWatcher(mPriceEditText, null);
            mPriceEditText.addTextChangedListener(textWatcher);
            // The price keyboard opens only on ACTION_UP, and returning false still lets the
            // EditText handle the touch itself.
            mPriceEditText.setOnTouchListener((v, event) -> {
                if (event.getAction()==MotionEvent.ACTION_UP) {
                    showingPriceKeyboard = true;
                    showPriceKeyboard(rootContainer);
                }
                return false;
            });
        }

        final PbTradeTextWatcher textWatcher = new PbTradeTextWatcher(mNumEditText, null);
        mNumEditText.addTextChangedListener(textWatcher);
        // Unlike the price field, the quantity keyboard is requested on every motion event of the
        // touch, not just ACTION_UP.
        mNumEditText.setOnTouchListener((v,event)->{
            showingAmountKeyboard = true;
            showAmountKeyboard(rootContainer);
            return false;
        });

        if (mNumParent != null) {
            mNumParent.setOnClickListener(v-> {
                showingAmountKeyboard = true;
                showAmountKeyboard(rootContainer);
            });
        }
    }


    /**
     * TYPE_NULL keeps the field from requesting the system keyboard. The pop-up is built once with
     * the field and the shared listener, and is only reset for later openings.
     */
    private void showAmountKeyboard(View itemView) {
        mNumEditText.setInputType(InputType.TYPE_NULL);
        hideSoftInputMethod(mNumEditText);
        if (mAmountKeyboad == null) {
            mAmountKeyboad = new PbQHOrderCountKeyBoard("6", mNumEditText.getContext(), itemsOnClick,
                    mNumEditText);
        } else {
            mAmountKeyboad.ResetKeyboard(mNumEditText);
        }
        // The animation style is applied on every opening, before showing.
        mAmountKeyboad.setAnimationStyle(R.style.qq_keyboard_anim_left);
        setEditViewFocusedBack(mNumParent);
        showKeyBoardWithTradeView(mAmountKeyboad,itemView);
    }



    /**
     * Builds the price keyboard lazily and resets it on later openings. The ChaoYi key is then
     * disabled and re-enabled only for modes 0..2, and mbIsChaoYiUse is read again from
     * preferences, so an earlier chaojia press does not carry over into a new opening.
     */
    private void showPriceKeyboard(View itemView) {
        mPriceEditText.setInputType(InputType.TYPE_NULL);
        hideSoftInputMethod(mPriceEditText);
        if (mPriceKeyboard == null) {
            mPriceKeyboard = new PbQQCodePriceKeyBoard(mPriceEditText.getContext(), false,
                    itemsOnClick, mPriceEditText);
            // The callback gets a mode index and a price text. Empty text restores the saved
            // default mode and its preset text; any other text is applied through
            // setPriceEditContent. Either way the listener is notified.
            mPriceKeyboard.setSJEnable(true, (i,text)-> {
                setChaoYiBtn(i);
                if(TextUtils.isEmpty(text)) {
                    //从配置文件中获取
                    mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt(
                            "MySettingConfig", "DefaultOrderMode_QQ", 0);
                    mbIsChaoYiUse =  !String.valueOf("0").equals(PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE", "0"));
                    setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode]);
                }else {
                    setPriceEditContent(text);
                }
                updateOrderPriceBtn();
            });
            // Needed only here, because onCurrentStockRecordChanged may have run while the
            // keyboard was still null.
            mPriceKeyboard.refreshSJType(mCurrentOptionRecord);
        } else {
            mPriceKeyboard.ResetKeyboard(mPriceEditText, false);
        }
        mPriceKeyboard.setChaoYi(false);
        if (mSellWTPriceMode >= 0 && mSellWTPriceMode <= 2) {
            setChaoYiBtn(mSellWTPriceMode);
            mbIsChaoYiUse = !String.valueOf("0").equals(PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE", "0"));
        }
        mPriceKeyboard.setAnimationStyle(R.style.qq_keyboard_anim_right);
        setEditViewFocusedBack(mPriceEditText);

        showKeyBoardWithTradeView(mPriceKeyboard,itemView);
    }


    /**
     * Returns early only when this keyboard is already showing and there is no trade view.
     * Dismissing the other keyboard runs its dismiss listener, which returns before animating
     * because the caller has already set the flag for the new keyboard.
     */
    private void showKeyBoardWithTradeView(final PopupWindow popupWindow,View itemView) {
        if (popupWindow != null
                && popupWindow.isShowing() && mTradeView == null) {
            return;
        }
        if (mPriceKeyboard != null && popupWindow != mPriceKeyboard && mPriceKeyboard.isShowing()) {
            mPriceKeyboard.dismiss();
        }
        if (mAmountKeyboad != null && popupWindow != mAmountKeyboad && mAmountKeyboad.isShowing()) {
            mAmountKeyboad.dismiss();
        }

        // Making the pop-up neither focusable nor outside-touchable lets touches keep reaching the
        // window below, so the other field can still be tapped while a keyboard is open.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        // Each branch clears its own flag and restores its field background. It stops early if the
        // other keyboard is showing, so the trade view stays up while the keyboards switch.
        popupWindow.setOnDismissListener(()->{
            if (popupWindow instanceof PbQQCodePriceKeyBoard) {
                showingPriceKeyboard = false;
                if (mFocusedBackGround) {
                    mPriceEditText.setBackground(PbThemeManager.getInstance()
                            .createBackgroundRoundRectShape("c_31_7", "c_31_8"));
                }
                if (showingAmountKeyboard) {
                    return;
                }
            }
            if (popupWindow instanceof PbQHOrderCountKeyBoard) {
                showingAmountKeyboard = false;
                if (mFocusedBackGround) {
                    mNumParent.setBackground(PbThemeManager.getInstance()
                            .createBackgroundRoundRectShape("c_31_7", "c_31_8"));
                }
                if (showingPriceKeyboard) {
                    return;
                }
            }
            if (mTradeView != null) {
                // Animates over 150 ms from wherever the view is now back to mInitY.
                ValueAnimator animator = ValueAnimator.ofFloat(mTradeView.getY(), mInitY);
                animator.setDuration(150);
                animator.addUpdateListener(valueAnimator -> {
                    float value = (float) valueAnimator.getAnimatedValue();
                    mTradeView.setY(value);
                });
                animator.start();
            }
        });
        popupWindow.showAtLocation(itemView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        if(itemView.getContext() instanceof PbMarketDetailActivity){
            // Root height minus trade view height minus 205dp in pixels; for example 1800 - 400 -
            // 615 (205dp at density 3) gives 785.
            int offsetY = itemView.getHeight() - mTradeView.getHeight() - PbViewTools.dip2px(itemView.getContext(),205);
            PbOptionQuickTradeUtils.setKeyboardTouchEvent((PbMarketDetailActivity) itemView.getContext(),popupWindow,offsetY);
        }
        // Posted so the keyboard content has been laid out before its height is read. mInitY is
        // captured only on the first run, and a view that is not at rest is left alone so it is
        // never raised twice; with mInitY 1200 and a keyboard 600 high the view moves from 1200 to
        // 600.
        itemView.post(() -> {
            if (mTradeView == null) return;;
            if (mInitY == -1){
                mInitY = mTradeView.getY();
            }
            if (mTradeView.getY() != mInitY) return;;
            int keyBoardHeight = popupWindow.getContentView().getHeight();
            ValueAnimator animator = ValueAnimator.ofFloat(mInitY, mInitY - keyBoardHeight);
            animator.setDuration(150);
            animator.addUpdateListener(valueAnimator -> {
                float value = (float) valueAnimator.getAnimatedValue();
                mTradeView.setY(value);
            });
            animator.start();

        });
    }

    /**
     * Shared by both keyboards, so every key is told apart by its view id.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == R.id.btn_price_0 || v.getId() == R.id.btn_price_1//判断是否为价格键盘的数字按钮
                    || v.getId() == R.id.btn_price_2 || v.getId() == R.id.btn_price_3
                    || v.getId() == R.id.btn_price_4 || v.getId() == R.id.btn_price_5
                    || v.getId() == R.id.btn_price_6 || v.getId() == R.id.btn_price_7
                    || v.getId() == R.id.btn_price_8 || v.getId() == R.id.btn_price_9) {

                Button textView = (Button) v;
                String value = textView.getText().toString();
                // An empty field or an active preset mode makes the digit replace the text, so
                // typing after a preset starts a fresh number; otherwise it is appended, turning
                // "1.2" into "1.25".
                if (mPriceEditText.getText().length() == 0 || mSellWTPriceMode != -1) {
                    mPriceEditText.setText(value);
                } else {
                    if (value != null) {
                        String content = mPriceEditText.getText().toString();
                        content += value;
                        mPriceEditText.setText(content);
                    }
                }
                // Any typed digit leaves preset mode: the ChaoYi key is disabled, FOK is enabled
                // again and the mode becomes -1.
                setChaoYiBtn(-1);
                if (mPriceKeyboard != null) {
                    mPriceKeyboard.setFoKEnabled(true);
                }
                mSellWTPriceMode = -1;
                updateOrderPriceBtn();
            } else if (v.getId() == R.id.btn_count_1 || v.getId() == R.id.btn_count_2
                    || v.getId() == R.id.btn_count_3 || v.getId() == R.id.btn_count_4
                    || v.getId() == R.id.btn_count_5 || v.getId() == R.id.btn_count_6
                    || v.getId() == R.id.btn_count_7 || v.getId() == R.id.btn_count_8
                    || v.getId() == R.id.btn_count_9 || v.getId() == R.id.btn_count_0
                    || v.getId() == R.id.btn_count_00) {

                // Quantity keys always append their button text; there is no replace case.
                Button textView = (Button) v;
                String value = textView.getText().toString();
                if (value != null) {
                    String content = mNumEditText.getText().toString();
                    content += value;
                    mNumEditText.setText(content);
                }
            } else if (v.getId() == R.id.btn_price_point) {
                Button textView = (Button) v;
                String value = textView.getText().toString();
                if (mPriceEditText.getText().length() == 0 || mSellWTPriceMode != -1) {
                    mPriceEditText.setText(value);
                } else {
                    if (value != null) {
                        String content = mPriceEditText.getText().toString();
                        content += value;
                        mPriceEditText.setText(content);
                    }
                }
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
                updateOrderPriceBtn();
            }else if (v.getId() == R.id.btn_price_clear) {
                mPriceEditText.setText("");
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
                updateOrderPriceBtn();
            } else if (v.getId() == R.id.btn_count_clear) {
                mNumEditText.setText("");
            } else if (v.getId() == R.id.btn_price_del) {
                // In a preset mode the whole field is cleared, since the preset text is not an
                // editable number. Otherwise the last character is removed, and an empty field
                // stays unchanged.
                if (mSellWTPriceMode != -1) {
                    mPriceEditText.setText("");
                } else if (mPriceEditText.getText().length() > 0) {
                    String content = mPriceEditText.getText().toString();
                    String content2 = content.substring(0, content.length() - 1);
                    mPriceEditText.setText(content2);
                }
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
                updateOrderPriceBtn();
            } else if (v.getId() == R.id.btn_count_del) {
                if (mNumEditText.getText().length() > 0) {
                    String content = mNumEditText.getText().toString();
                    String content2 = content.substring(0, content.length() - 1);
                    mNumEditText.setText(content2);
                }
            } else if (v.getId() == R.id.btn_price_wc) {
                // Dismissing here runs the dismiss listener, which lowers the trade view.
                mPriceKeyboard.dismiss();
            } else if (v.getId() == R.id.btn_count_wc) {
                mAmountKeyboad.dismiss();
            } else if (v.getId() == R.id.btn_count_first) {
                // The four quick-quantity keys replace the field with a stored count from the app
                // preference file, defaulting to 5, 10, 15 and 20.
                String value =
                        String.valueOf(PbPreferenceEngine
                                .getInstance()
                                .getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_qq", 5));
                if (value != null) {
                    mNumEditText.setText(value);
                }
            } else if (v.getId() == R.id.btn_count_second) {
                String value =
                        String.valueOf(PbPreferenceEngine
                                .getInstance()
                                .getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_qq", 10));
                if (value != null) {
                    mNumEditText.setText(value);
                }
            } else if (v.getId() == R.id.btn_count_third) {
                String value =
                        String.valueOf(PbPreferenceEngine
                                .getInstance()
                                .getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_qq", 15));
                if (value != null) {
                    mNumEditText.setText(value);
                }
            } else if (v.getId() == R.id.btn_count_fourth) {
                String value =
                        String.valueOf(PbPreferenceEngine
                                .getInstance()
                                .getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_qq", 20));
                if (value != null) {
                    mNumEditText.setText(value);
                }
            } else if (v.getId() == R.id.btn_price_duishoujia) {
                // setChaoYiBtn sets mode 0, 1 or 2 and enables ChaoYi; setPriceEditContent then
                // maps the preset text back to its mode for the current market.
                setChaoYiBtn(0);
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[0]);
                updateOrderPriceBtn();
            } else if (v.getId() == R.id.btn_price_zuixinjia) {
                setChaoYiBtn(1);
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[1]);
                updateOrderPriceBtn();
            } else if (v.getId() == R.id.btn_price_guadanjia) {
                setChaoYiBtn(2);
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[2]);
                updateOrderPriceBtn();
            } else if (v.getId() == R.id.btn_price_chaojia) {
                // Runs only while the keyboard reports ChaoYi enabled. It marks ChaoYi as used and
                // re-applies the current mode's text so the listener is notified.
                if (mPriceKeyboard.getChaoYiEnable()) {
                    if (!mbIsChaoYiUse) {
                        mbIsChaoYiUse = true;
                    }
                    String openPrice = PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode];
                    setPriceEditContent(openPrice);
                    updateOrderPriceBtn();
                }
            } else if (v.getId() == R.id.pb_key_fok) {
                if (mbFok) {
                    mbFok = false;
                } else {
                    mbFok = true;
                }
                selectFok(mbFok);
                updateOrderPriceBtn();
            }
        }
    };

    /**
     * The only path to the listener; quantity keys never reach it.
     */
    private void updateOrderPriceBtn() {
        if (mOnWtPriceModeChanged != null) {
            mOnWtPriceModeChanged.onWtPriceModeChanged();
        }
    }

    /**
     * The amount keyboard is checked first. Returns true when a keyboard was dismissed, so the
     * caller treats the back press as handled.
     */
    public boolean onBackPressed() {
        if(mAmountKeyboad != null && mAmountKeyboad.isShowing()) {
            mAmountKeyboad.dismiss();
            return true;
        }

        if (mPriceKeyboard != null && mPriceKeyboard.isShowing()) {
            mPriceKeyboard.dismiss();
            return true;
        }
        return false;
    }

    public PbQuickTradeKeyboardModule() {

    }

    public void setOnWtPriceModeChanged(OnWtPriceModeChanged mOnWtPriceModeChanged) {
        this.mOnWtPriceModeChanged = mOnWtPriceModeChanged;
    }

    /**
     * MarketID 1021 or 1091 selects the SZ tables, any other record or no record the SH tables.
     * The mode is read from the mode table at the same index as the matched text, and a mode that
     * is a valid index replaces the text with its sKjbjTypesSH entry before display.
     */
    public void setPriceEditContent(String pricePatten) {
        if (mCurrentOptionRecord != null
                && (mCurrentOptionRecord.MarketID == 1021 || mCurrentOptionRecord.MarketID == 1091)) {
            int index = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSZ, pricePatten);
            // Empty text, or text that IsHave does not find (a negative index), means a typed
            // price, so the mode is -1.
            if (pricePatten.isEmpty() || index < 0) {
                mSellWTPriceMode = -1;
            } else {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSZ[index];
            }
        } else {
            int index = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSH, pricePatten);
            if (pricePatten.isEmpty() || index < 0) {
                mSellWTPriceMode = -1;
            } else {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSH[index];
            }
        }
        if (-1 < mSellWTPriceMode && mSellWTPriceMode < PbQqSJPopWindow.sKjbjTypesSH.length) {
            pricePatten = PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode];
        }

        String splitPriceContent = splitContentStr(pricePatten);
        mPriceEditText.setText(splitPriceContent);

        // Modes -1..2 keep the FOK key usable; any other mode clears FOK, removes its icon and
        // disables the key.
        if (mSellWTPriceMode == -1 || mSellWTPriceMode == 0 || mSellWTPriceMode == 1 || mSellWTPriceMode == 2) {
            if (mPriceKeyboard != null) {
                mPriceKeyboard.setFoKEnabled(true);
            }
        } else {
            mbFok = false;
            selectFok(mbFok);
            if (mPriceKeyboard != null) {
                mPriceKeyboard.setFoKEnabled(false);
            }
        }
    }

    // Longer price texts are wrapped every 5 characters
    private String splitContentStr(String pricePatten) {
        // When line wrapping is disabled the text and the field's layout settings are left
        // untouched. Otherwise a 12-character text becomes "12345\n67890\nAB"; a 10-character one
        // ends in a newline that is trimmed. Five lines fit up to 25 characters.
        if (disableAutoChangeLine) return pricePatten;
        if (pricePatten.length() > 5) {
            pricePatten = pricePatten.replaceAll("(.{5})", "$1\n");
            if (pricePatten.charAt(pricePatten.length() - 1) == '\n') {
                pricePatten = pricePatten.substring(0, pricePatten.length() - 1);
            }
            // Wrapped text is start-aligned on up to five lines, while short text stays centred on
            // a single scrolling line.
            mPriceEditText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mPriceEditText.setMaxLines(5);
            mPriceEditText.setHorizontallyScrolling(false);
        } else {
            mPriceEditText.setGravity(Gravity.CENTER);
            mPriceEditText.setMaxLines(1);
            mPriceEditText.setHorizontallyScrolling(true);
        }
        return pricePatten;
    }

    /**
     * Overwrites mSellWTPriceMode, and enables the ChaoYi key only for modes 0..2, so -1 disables
     * it.
     */
    private void setChaoYiBtn(int openMode) {
        mSellWTPriceMode = openMode;
        if (mSellWTPriceMode > -1 && mSellWTPriceMode < 3) {
            if (mPriceKeyboard != null) {
                mPriceKeyboard.setChaoYiEnable(true);
            }
        } else {
            if (mPriceKeyboard != null) {
                mPriceKeyboard.setChaoYiEnable(false);
            }
        }
    }

    /**
     * Hides the system keyboard only when the input method manager is active; HIDE_NOT_ALWAYS
     * leaves it open if the user opened it explicitly.
     */
    public void hideSoftInputMethod(EditText posEdit) {
        Context context = posEdit.getContext();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(posEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shows the FOK icon at the right end of the price field. setCompoundDrawables does not size
     * drawables, so the bounds are set from the drawable's minimum size first. The state is
     * mirrored to the keyboard once it exists.
     */
    private void selectFok(boolean isFok) {
        if (isFok) {
            Context context = mPriceEditText.getContext();
            Drawable drawable = context.getResources().getDrawable(R.drawable.pb_order_fok);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mPriceEditText.setCompoundDrawablePadding(2);
                mPriceEditText.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            mPriceEditText.setCompoundDrawables(null, null, null, null);
        }
        if (mPriceKeyboard != null) {
            mPriceKeyboard.setFokSelected(isFok);
        }
    }

    /**
     * Uses the overload with radius 10, while the dismiss listener uses the two-colour overload.
     */
    private void setEditViewFocusedBack(View view) {
        if (mFocusedBackGround) {
            //设置当前选中状态
            view.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape(
                    "c_31_7", 10, "c_31_8"));
        }
    }

    public boolean getFOKFlag() {
        return mbFok;
    }

    public boolean isChaoYiUse() {
        return mbIsChaoYiUse;
    }

    /**
     * -1 means the price field holds a typed price rather than a preset mode.
     */
    public int getSellWTPriceMode() {
        return mSellWTPriceMode;
    }

    public void setFocusedBackGround(boolean mFocusedBackGround) {
        this.mFocusedBackGround = mFocusedBackGround;
    }

    /**
     * Fired after preset, price-key and FOK changes, but not after quantity edits.
     */
    interface OnWtPriceModeChanged {
        void onWtPriceModeChanged();
    }

    /**
     * One-way switch with no way to re-enable wrapping; it affects only later calls to
     * setPriceEditContent.
     */
    public void disableAutoChangeLine() {
        disableAutoChangeLine = true;
    }
}
