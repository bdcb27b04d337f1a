/*
 * A numeric keypad view that edits a price held in a TextView which an IPViewControl supplies, and
 * it hands step arithmetic and formatting to an IPStepMove. Inflating the layout binds every key
 * to the shared itemsOnClick listener and then themes the key backgrounds. Keys do nothing until
 * setInput supplies a step mover. Each editing key writes raw text to the target view, and then
 * updatePriceView runs that text through the formatter, writes the result back and reports it. The
 * done and next keys ask the owner to hide the keypad through HideListener.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

/**
 * 条件单价格软键盘
 */
public class PbConditionPriceKeyBoard extends FrameLayout {

    /**
     * Supplies the TextView being edited and turns optional parts of the keypad on or off. Both
     * defaults return true, so the step hint and the sign key are hidden only by implementers that
     * override them.
     */
    public interface IPViewControl {
        TextView getPriceEdit() ;

        default public boolean showPriceStep() {
            return true;
        }

        default public boolean showSign() {
            return true;
        }
    }

    /**
     * Fired by the done and next keys. The keypad never changes its own visibility, so the owner
     * must hide it here.
     */
    public interface HideListener {
        void onHideKeyboard();
    }

    HideListener hideKeyListener;

    /**
     * Digit keys are stored at the index of their digit, so index 3 holds the view with id
     * btn_price_3.
     */
    TextView[] mBtnkey_digits_price;

    IPViewControl input;
    IPStepMove stepMove;


    public PbConditionPriceKeyBoard(Context context) {
        this(context, null);
    }

    public PbConditionPriceKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // The styled attributes are obtained and released without reading any value from them.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PbOrientation);
            a.recycle();
        }
        initWindow();
    }

    public void setHideListener(HideListener hideKeyListener) {
        this.hideKeyListener = hideKeyListener;
    }

    private void initWindow() {
        // The layout must be inflated into this view first, because initPriceKeyDigits and
        // changeTheme look up keys inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.pb_condition_price_keyboard, this);
        initPriceKeyDigits();
        changeTheme();
    }

    private void changeTheme() {
        for (TextView digitsButton : mBtnkey_digits_price) {
            if (digitsButton != null) {
                // Digit keys get a two-state background built from theme colors c_26_9 and c_26_7.
                StateListDrawable btnBg = PbThemeManager.getInstance().createStateListDrawable(
                        PbThemeManager.getInstance().getColorById("c_26_9"),
                        PbThemeManager.getInstance().getColorById("c_26_7"));
                digitsButton.setBackground(btnBg);
            }
        }

        View btnPoint = findViewById(R.id.btn_price_point);
        StateListDrawable btnPointBg = PbThemeManager.getInstance().createStateListDrawable(
                PbThemeManager.getInstance().getColorById("c_26_9"),
                PbThemeManager.getInstance().getColorById("c_26_7"));
        btnPoint.setBackground(btnPointBg);

        // Function keys share the c_26_9 base colour but use c_26_10 as the second colour. Each
        // entry is null-checked because a layout may leave a key out.
        View[] viewGroup = {
                this.findViewById(R.id.btn_price_del),
                this.findViewById(R.id.btn_price_jia),
                this.findViewById(R.id.btn_price_jian),
                this.findViewById(R.id.btn_price_zhengfu),

        };

        for (View v : viewGroup) {
            if (v != null) {
                StateListDrawable btnBg = PbThemeManager.getInstance().createStateListDrawable(
                        PbThemeManager.getInstance().getColorById("c_26_9"),
                        PbThemeManager.getInstance().getColorById("c_26_10"));

                v.setBackground(btnBg);
            }
        }
    }


    /**
     * Returns 0 when no step mover is set, and showPriceStep then hides the step hint.
     */
    protected float getMinPriceStep() {
        if (stepMove != null) {
            return stepMove.getMoveStep();
        }
        return 0;
    }

    //region 价格键盘
    protected void initPriceKeyDigits() {
        String digitsBtnIdFormatString = "btn_price_%d";

        View.OnClickListener itemsOnClick = this.itemsOnClick;

        mBtnkey_digits_price = new TextView[10];

        for (int i = 0; i < 10; i++) {
            // Digit ids are resolved by name at runtime. For i = 7 the name is "btn_price_7",
            // which is looked up as an id resource in the app's own package.
            String btnVarName = String.format(digitsBtnIdFormatString, i);

            mBtnkey_digits_price[i] = (TextView) findViewById(getContext()
                            .getResources().getIdentifier(
                                    btnVarName,
                                    "id",
                                    getContext().getPackageName()));

            // All ten ids btn_price_0 to btn_price_9 must exist in the layout, because the result
            // of the lookup is used without a null check.
            mBtnkey_digits_price[i].setOnClickListener(itemsOnClick);
        }

        // These keys are optional, since setPriceKeyboardClickListener skips any id the layout
        // lacks.
        setPriceKeyboardClickListener(this, R.id.btn_price_point, itemsOnClick);
        setPriceKeyboardClickListener(this, R.id.btn_price_wc, itemsOnClick);

        setPriceKeyboardClickListener(this, R.id.btn_price_del, itemsOnClick);
        setPriceKeyboardClickListener(this, R.id.btn_price_jia, itemsOnClick);
        setPriceKeyboardClickListener(this, R.id.btn_price_jian, itemsOnClick);
        setPriceKeyboardClickListener(this, R.id.btn_price_zhengfu, itemsOnClick);

        setPriceKeyboardClickListener(this, R.id.pb_price_next_setting, itemsOnClick);
    }

    private void setPriceKeyboardClickListener(View view, int id, View.OnClickListener onClick) {
        if (view.findViewById(id) != null) {
            view.findViewById(id).setOnClickListener(onClick);
        }
    }


    private void hideKeyBoard() {
        if (hideKeyListener != null) {
            hideKeyListener.onHideKeyboard();
        }
    }

    private TextView getPriceEditText() {
        if (input == null) {
            return null;
        }
        return input.getPriceEdit();
    }

    public String getPriceEditContent() {
        if (input == null) {
            return "";
        }
        return getPriceEditText().getText().toString();
    }

    /**
     * The current text goes through the step mover's formatter, is written back, and the formatted
     * value is passed to onValueChanged. Every key that edits text ends here, so both the view and
     * the step mover see the formatted form.
     */
    private void updatePriceView(){
        if (stepMove != null) {
            String text = getPriceEditContent();
            String final_text = stepMove.formatter(text);
            getPriceEditText().setText(final_text);
            stepMove.onValueChanged(final_text);
        }
    }

    /**
     * Stays true from setInput until the first digit press. That first digit replaces the
     * prefilled text instead of appending to it: if the view shows "12.5", pressing 3 gives "3"
     * and then pressing 4 gives "34".
     */
    boolean initState = true;

    public View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // When no step mover is bound, every key is ignored, including done and next.
            if (stepMove == null) {
                return;
            }

            int btnid = v.getId();
            if (btnid == R.id.btn_price_1
                    || btnid == R.id.btn_price_2
                    || btnid == R.id.btn_price_3
                    || btnid == R.id.btn_price_4
                    || btnid == R.id.btn_price_5
                    || btnid == R.id.btn_price_6
                    || btnid == R.id.btn_price_7
                    || btnid == R.id.btn_price_8
                    || btnid == R.id.btn_price_9
                    || btnid == R.id.btn_price_0) {
                String text = ((TextView) v).getText().toString();
                if (initState) {
                    getPriceEditText().setText("");
                    initState = false;
                }
                if (getPriceEditText().getText().length() == 0) {
                    getPriceEditText().setText(text);
                } else {
                    if (text != null) {
                        text = getPriceEditText().getText().toString() + text;
                        getPriceEditText().setText(text);
                    }
                }
                updatePriceView();
            } else if (btnid == R.id.btn_price_point) {
                // A point is appended only if the text has no "." yet, so "12" becomes "12." and
                // "12.5" stays the same. On empty text, the key's label becomes the whole text.
                String temp = ((TextView) v).getText().toString();
                if (getPriceEditText().getText().length() == 0) {
                    getPriceEditText().setText(temp);
                } else {
                    if (temp != null) {
                        String text = getPriceEditText().getText().toString();
                        if (!text.contains(".")) {
                            text += temp;
                        }
                        getPriceEditText().setText(text);
                    }
                }
                updatePriceView();
            } else if (btnid == R.id.btn_price_del) {
                // Removes the last character. On empty text it only reformats.
                if (getPriceEditText().getText().length() > 0) {
                    String text = getPriceEditText().getText().toString();
                    text = text.substring(0, text.length() - 1);
                    getPriceEditText().setText(text);
                }
                updatePriceView();
            } else if (btnid == R.id.btn_price_wc) {
                hideKeyBoard();
            } else if (btnid == R.id.pb_price_next_setting) {
                hideKeyBoard();
            } else if (btnid == R.id.pb_next_setting) {

            } else if (btnid == R.id.btn_price_jia) {
                // Plus and minus both call stepMove.stepMove, passing true for up and false for
                // down, and then reformat the result.
                String text = getPriceEditText().getText().toString();
                String new_text = stepMove.stepMove(text, true);
                getPriceEditText().setText(new_text);
                updatePriceView();
            } else if (btnid == R.id.btn_price_jian) {
                String text = getPriceEditText().getText().toString();
                String new_text = stepMove.stepMove(text, false);
                getPriceEditText().setText(new_text);
                updatePriceView();
            } else if (btnid == R.id.btn_price_zhengfu) {
                // Toggles a leading minus sign: "" becomes "-", "-" becomes "", "-12" becomes "12"
                // and "12" becomes "-12".
                String text = getPriceEditText().getText().toString();
                String new_text;
                if (TextUtils.isEmpty(text)) {
                    new_text = "-";
                } else {
                    new_text = text;
                    int index = text.indexOf("-");
                    int length = text.length();
                    if (text.startsWith("-")) {
                        if (length > 1) {
                            // The text starts with "-", so index is 0 and the substring drops only
                            // that leading sign.
                            if (index >= 0 && index + 1 < length) {
                                new_text = text.substring(index + 1);
                            }
                        } else {
                            // a lone "-" is cleared
                            new_text = "";
                        }
                    } else {
                        new_text = "-" + text;
                    }
                }
                getPriceEditText().setText(new_text);
                updatePriceView();
            }
        }
    };

    /**
     * Resets initState so that the first digit after a new binding replaces the existing text. It
     * then refreshes the step hint and the sign key from the new input.
     */
    public void setInput(IPViewControl input, IPStepMove stepMove) {
        this.input = input;
        this.stepMove = stepMove;
        initState = true;

        showPriceStep();
        showZhengFuSign();
    }

    /**
     * Takes visibility from input.showSign() and leaves it unchanged while no input is set.
     */
    public void showZhengFuSign() {
        View v = findViewById(R.id.btn_price_zhengfu);
        if (input != null && v != null) {
            v.setVisibility(input.showSign() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets visibility directly without consulting input. A later setInput or showZhengFuSign()
     * call recomputes it.
     */
    public void showZhengFuSign(boolean isShow) {
        View v = findViewById(R.id.btn_price_zhengfu);
        if (v != null) {
            v.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The hint is hidden and cleared when the input opts out or the step is 0. Otherwise it shows
     * the IDS_MinStep string, then " : ", then the float step, so a step of 0.2f gives "<label> :
     * 0.2".
     */
    public void showPriceStep() {
        TextView textview = (TextView) findViewById(R.id.pb_price_min_step);
        if (textview == null) {
            return;
        }
        if (input != null && !input.showPriceStep()) {
            textview.setVisibility(GONE);
            textview.setText("");
            return;
        }
        float step = getMinPriceStep();
        if (step != 0) {
            String text = getResources().getString(R.string.IDS_MinStep) + " : " + step;
            textview.setVisibility(VISIBLE);
            textview.setText(text);
        } else {
            textview.setVisibility(GONE);
            textview.setText("");
        }
    }

    //endregion
}
