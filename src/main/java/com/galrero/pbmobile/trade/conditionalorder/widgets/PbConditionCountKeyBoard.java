/*
 * A numeric keypad view for typing an order amount into a text field supplied by an IPCountKeyData
 * callback. Construction inflates the layout, wires every key to the shared itemsOnClick listener,
 * labels four preset keys from stored preferences and applies theme colors. Each amount key
 * rewrites the callback's text field and then reports the parsed amount through onCountUpdated.
 * The done and next keys only ask the HideListener to close the keypad. setInput must be called
 * before keys have any effect, because clicks are ignored while no input is attached.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbConditionCountKeyBoard extends FrameLayout implements PbOnThemeChangedListener {
    /**
     * Read from the pbPortrait layout attribute. It picks the pressed color used on the control
     * and preset keys.
     */
    boolean isPortrait = true;
    /**
     * Step used by the jia and jian keys. It starts at 1 and is only replaced by
     * setDefaultAmountChange.
     */
    int mAmountChangeNum = 1;
    IPCountKeyData input;
    ArrayList<TextView> mBtnDigitsKey;
    View mView;
    View[] controls;
    TextView[] countKeys;

    /**
     * Callback that owns the edited text field and receives the parsed amount after each change.
     */
    public interface IPCountKeyData {
        void onCountUpdated(int inputAmount);
        TextView getCountEdit();
        /**
         * Text for the available-quantity line; the default null keeps that line hidden.
         */
        default String getKeYongStr() {
            return null;
        }
    }

    public PbConditionCountKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are only read when inflated from XML. The one-argument constructor passes
        // null, which keeps the portrait default.
        if (attrs != null) {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.PbOrientation);
            if (null != mTypedArray) {
                isPortrait = mTypedArray.getBoolean(R.styleable.PbOrientation_pbPortrait, true);
            }
            mTypedArray.recycle();
        }
        initWindow(context);
    }

    HideListener hideKeyListener;

    public void setHideListener(HideListener hideKeyListener) {
        this.hideKeyListener = hideKeyListener;
    }

    public interface HideListener {
        void onHideKeyboard();
    }

    public PbConditionCountKeyBoard(Context context) {
        this(context, null);
    }

    /**
     * Order matters: the views must be inflated before the keys are looked up and before the theme
     * pass styles them.
     */
    private void initWindow(Context context) {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.pb_con_count_keyboard_theme, this);
        initKeyDigits();
        onThemeChanged();
    }

    public void setInput(IPCountKeyData input) {
        this.input = input;
        // The available-quantity line is refreshed each time an input is attached, so a new input
        // replaces the previous text or hides it.
        if (input != null) {
            showKeYongNum(input.getKeYongStr());
        }
    }

    private TextView getTradeCount() {
        if (input == null) {
            return null;
        }
        return input.getCountEdit();
    }

    /**
     * Reads the text field back and forwards its integer value, so the callback always sees what
     * the field now shows rather than the key that was pressed.
     */
    private void updateCountView() {
        if (input != null) {
            String sCount = getTradeCount().getText().toString();
            int nCount = PbSTD.StringToInt(sCount);
            input.onCountUpdated(nCount);
        }
    }

    /**
     * Remembered so that changeStyle can reapply it after a theme change. Until changeStyle has
     * built countKeys, showShouShu only stores the flag.
     */
    boolean showShouShouView = true;
    public void showShouShu(boolean show) {
        showShouShouView = show;
        if (countKeys != null && countKeys.length > 0) {
            for (View v : countKeys) {
                if (v != null) {
                    v.setVisibility(showShouShouView ? VISIBLE : GONE);
                    if (showShouShouView) {
                        if (isPortrait) {
                            v.setBackground(PbThemeManager.getInstance().createStateListDrawable(PbThemeManager.getInstance().getColorById("c_26_9"),
                                    PbThemeManager.getInstance().getColorById("c_26_10")));
                        } else {
                            v.setBackground(PbThemeManager.getInstance().createStateListDrawable(PbThemeManager.getInstance().getColorById("c_26_9"),
                                    PbThemeManager.getInstance().getColorById("c_26_7")));
                        }
                    }
                }
            }
        }
    }

    /**
     * Styles all keys with theme colors and rebuilds the controls and countKeys arrays from the
     * layout. The control keys get their final pressed color in the later orientation-dependent
     * pass. The preset keys are styled through showShouShu, so their visibility survives a theme
     * change.
     */
    private void changeStyle() {
        for (TextView v : mBtnDigitsKey) {
            if (v != null) {
                v.setBackground(PbThemeManager.getInstance().createStateListDrawable(PbThemeManager.getInstance().getColorById("c_26_9"),
                        PbThemeManager.getInstance().getColorById("c_26_7")));
            }
        }

        View del = findViewById(R.id.btn_count_del);
        View jia = findViewById(R.id.btn_count_jia);
        View jian = findViewById(R.id.btn_count_jian);
        controls = new View[]{del, jia, jian};

        for (View v : controls) {
            if (v != null) {
                v.setBackground(PbThemeManager.getInstance().createStateListDrawable(PbThemeManager.getInstance().getColorById("c_26_9"),
                        PbThemeManager.getInstance().getColorById("c_26_7")));
            }
        }

        TextView btn_count_first = findViewById(R.id.btn_count_first);
        TextView btn_count_second = findViewById(R.id.btn_count_second);
        TextView btn_count_third = findViewById(R.id.btn_count_third);
        TextView btn_count_fourth = findViewById(R.id.btn_count_fourth);

        countKeys = new TextView[]{btn_count_first, btn_count_second, btn_count_third, btn_count_fourth};
        showShouShu(showShouShouView);

        for (View v : controls) {
            if (v != null) {
                if (isPortrait) {
                    v.setBackground(PbThemeManager.getInstance().createStateListDrawable(PbThemeManager.getInstance().getColorById("c_26_9"),
                            PbThemeManager.getInstance().getColorById("c_26_10")));
                } else {
                    v.setBackground(PbThemeManager.getInstance().createStateListDrawable(PbThemeManager.getInstance().getColorById("c_26_9"),
                            PbThemeManager.getInstance().getColorById("c_26_7")));
                }
            }
        }
    }

    /**
     * Digit keys btn_count_0 to btn_count_9 are found by resource name, so the layout must define
     * all ten ids. btn_count_00 is added to the same list so it gets digit styling.
     */
    private void initKeyDigits() {
        mBtnDigitsKey = new ArrayList<>();
        TextView btn;
        for (int i = 0; i < 10; i++) {
            String digit = String.format("btn_count_%d", i);
            btn = findViewById(getContext().getResources().getIdentifier(digit, "id",
                    getContext().getPackageName()));
            btn.setOnClickListener(itemsOnClick);
            mBtnDigitsKey.add(btn);
        }
        btn = findViewById(R.id.btn_count_00);
        mBtnDigitsKey.add(btn);
        setCountKeyboardClickListener(R.id.btn_count_00);

        setCountKeyboardClickListener(R.id.btn_count_first);
        setCountKeyboardClickListener(R.id.btn_count_second);
        setCountKeyboardClickListener(R.id.btn_count_third);
        setCountKeyboardClickListener(R.id.btn_count_fourth);

        setCountKeyboardClickListener(R.id.btn_count_del);
        setCountKeyboardClickListener(R.id.btn_count_wc);
        setCountKeyboardClickListener(R.id.btn_count_jia);
        setCountKeyboardClickListener(R.id.btn_count_jian);
        setCountKeyboardClickListener(R.id.pb_next_setting);
        // The setting key is hidden when present, while the next key shares the done key's
        // behavior of hiding the keypad.
        if (findViewById(R.id.pb_key_setting) != null) {
            findViewById(R.id.pb_key_setting).setVisibility(View.GONE);
        }
        setCountOrder();
    }

    private void hideKeyBoard() {
        if (hideKeyListener != null) {
            hideKeyListener.onHideKeyboard();
        }
    }

    /**
     * An empty or null value hides the line and clears it; otherwise the value is shown after a
     * fixed label.
     */
    public void showKeYongNum(String num) {
        TextView tv = findViewById(R.id.pb_extra_info);
        if (tv != null) {
            if (!TextUtils.isEmpty(num)) {
                String str = "可平数量 : " + num;
                tv.setVisibility(View.VISIBLE);
                tv.setText(str);
            } else {
                tv.setVisibility(View.GONE);
                tv.setText("");
            }
        }
    }

    /**
     * Not called from this class. Callers use it to load the step from the MySettingConfig
     * preference, falling back to 1.
     */
    public void setDefaultAmountChange() {
        mAmountChangeNum = getPrefAmountChange();
    }

    /**
     * When true, the next digit key replaces the field text instead of appending to it; any other
     * key clears the flag.
     */
    boolean mbInitInputAmount;
    public void setInitInputFlag(boolean init) {
        mbInitInputAmount = init;
    }

    private int getPrefAmountChange() {
        int nAmountChangeNum = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_AddNum_QH", 1);
        return nAmountChangeNum;
    }

    /**
     * Labels each preset key with its stored count and a fixed suffix, defaulting to 5, 10, 15 and
     * 20. The keys and defaults must match getKeyboardOrderCount, because the label and the amount
     * applied on click are read separately.
     */
    public void setCountOrder() {
        int count1, count2, count3, count4;
        count1 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(),
                "set_count1", 5);
        count2 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(),
                "set_count2", 10);
        count3 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(),
                "set_count3", 15);
        count4 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(),
                "set_count4", 20);
        if (findViewById(R.id.btn_count_first) != null) {
            ((TextView) findViewById(R.id.btn_count_first)).setText(String.format("%d%s", count1, "手"));
        }
        if (findViewById(R.id.btn_count_second) != null) {
            ((TextView) findViewById(R.id.btn_count_second)).setText(String.format("%d%s", count2, "手"));
        }
        if (findViewById(R.id.btn_count_third) != null) {
            ((TextView) findViewById(R.id.btn_count_third)).setText(String.format("%d%s", count3, "手"));
        }
        if (findViewById(R.id.btn_count_fourth) != null) {
            ((TextView) findViewById(R.id.btn_count_fourth)).setText(String.format("%d%s", count4, "手"));
        }
    }

    /**
     * Missing ids are skipped, so a layout may leave out any of these keys.
     */
    private void setCountKeyboardClickListener(int id) {
        if (findViewById(id) != null) {
            findViewById(id).setOnClickListener(itemsOnClick);
        }
    }

    /**
     * Shared by every key and dispatched on view id; without an attached input nothing happens.
     */
    public OnClickListener itemsOnClick = v -> {
        if (input == null) return;

        int id = v.getId();
        if (id == R.id.btn_count_1 || id == R.id.btn_count_2 || id == R.id.btn_count_3
                || id == R.id.btn_count_4 || id == R.id.btn_count_5 || id == R.id.btn_count_6
                || id == R.id.btn_count_7 || id == R.id.btn_count_8 || id == R.id.btn_count_9
                || id == R.id.btn_count_0 || id == R.id.btn_count_00) {
            TextView key = ((TextView) v);
            String cur = key.getText().toString();
            String sCount = getTradeCount().getText().toString();
            // a fresh input or a zero amount is replaced instead of appended to
            if (mbInitInputAmount || PbSTD.StringToInt(sCount) == 0) {
                mbInitInputAmount = false;
                sCount = "";
            }
            // Example: field "12" and key "3" give "123". A field whose amount converts to zero
            // and key "5" give "5" rather than "05".
            sCount = sCount + cur;
            getTradeCount().setText(sCount);
            updateCountView();
        } else if (id == R.id.btn_count_del) {
            mbInitInputAmount = false;
            // An empty field is left as is and no update is reported.
            if (getTradeCount().getText().length() > 0) {
                String cur = getTradeCount().getText().toString();
                cur = cur.substring(0, cur.length() - 1);
                getTradeCount().setText(cur);
                updateCountView();
            }
        } else if (id == R.id.btn_count_wc) {
            mbInitInputAmount = false;
            hideKeyBoard();
        } else if (id == R.id.btn_count_first
                || id == R.id.btn_count_second
                || id == R.id.btn_count_third
                || id == R.id.btn_count_fourth) {
            mbInitInputAmount = false;
            // The field gets the stored preset amount, not the key's label. With default settings,
            // a field holding "7" becomes "10" when the second key is pressed.
            String sAmount = String.valueOf(getKeyboardOrderCount(id));
            getTradeCount().setText(sAmount);
            updateCountView();
        } else if (id == R.id.pb_next_setting) {
            mbInitInputAmount = false;
            hideKeyBoard();
        } else if (id == R.id.btn_count_jia) {
            mbInitInputAmount = false;
            String sCount = getTradeCount().getText().toString();
            if (sCount.length() > 0) {
                int count = 0;
                // Decimal text falls back to a double parse and truncates: "2.7" with step 1
                // becomes 3.
                try {
                    count = Integer.parseInt(sCount);
                } catch (Exception e) {
                    count = (int) Double.parseDouble(sCount);
                }
                count += mAmountChangeNum;
                getTradeCount().setText(String.valueOf(count));
                updateCountView();
            }
        } else if (id == R.id.btn_count_jian) {
            mbInitInputAmount = false;
            String sCount = getTradeCount().getText().toString();
            if (sCount.length() > 0) {
                int count = 0;
                try {
                    count = Integer.parseInt(sCount);
                } catch (Exception e) {
                    count = (int) Double.parseDouble(sCount);
                }
                // A negative amount is reset straight to 0 without subtracting.
                if (count < 0) {
                    getTradeCount().setText("0");
                    updateCountView();
                    return;
                }
                // The result is clamped at zero: "3" with step 5 gives -2, which is shown as 0.
                count -= mAmountChangeNum;
                if (count < 0) {
                    count = 0;
                }
                getTradeCount().setText(String.valueOf(count));
                updateCountView();
            }
        }
    };

    /**
     * Returns 0 for any id other than the four preset keys.
     */
    public int getKeyboardOrderCount(int id) {
        int count = 0;
        if (id == R.id.btn_count_first) {
            count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(),
                    "set_count1", 5);
        } else if (id == R.id.btn_count_second) {
            count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(),
                    "set_count2", 10);
        } else if (id == R.id.btn_count_third) {
            count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(),
                    "set_count3", 15);
        } else if (id == R.id.btn_count_fourth) {
            count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(),
                    "set_count4", 20);
        }
        return count;
    }

    /**
     * A theme change restyles every key and rebuilds controls and countKeys.
     */
    @Override
    public void onThemeChanged() {
        changeStyle();
    }
}
