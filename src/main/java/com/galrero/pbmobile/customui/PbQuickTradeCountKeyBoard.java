/*
 * A quantity keypad view that edits a TextView supplied by the host through IPCountKeyData. The
 * constructor reads the orientation attribute and inflates the portrait or landscape layout. It
 * then routes every key to the shared itemsOnClick listener, labels the four preset keys from
 * preferences and paints backgrounds through onThemeChanged. Digit keys append to the host's text,
 * delete trims it, plus and minus step it by mAmountChangeNum, and preset keys replace it with a
 * stored count. Until setInput is called, every key press is ignored.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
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

/**
 * 数量键盘
 */
public class PbQuickTradeCountKeyBoard extends FrameLayout implements PbOnThemeChangedListener {
    View mView = null;
    /**
     * Filled by initKeyDigits with keys 0 to 9 in order and then 00, eleven entries; changeStyle
     * uses it only to paint their backgrounds.
     */
    ArrayList<TextView> mBtnDigitsKey = null;
    /**
     * Host that supplies the target TextView; while it is null, itemsOnClick returns before
     * touching any text.
     */
    IPCountKeyData input = null;
    /**
     * When true, the next digit key discards the current text instead of appending to it; every
     * other key clears the flag.
     */
    boolean mbInitInputAmount = false;
    /**
     * Taken from the pbPortrait attribute and true by default; it selects the layout and whether
     * preset and function keys use c_26_10 or c_26_7 as their second color.
     */
    boolean isPortrait = true;

    public interface IPCountKeyData {
        TextView getCountEdit();
    }

    public void setInput(IPCountKeyData input) {
        this.input = input;
    }

    private TextView getTradeCount() {
        if (input == null) {
            return null;
        }

        return input.getCountEdit();
    }

    /**
     * Builds a fresh state-list drawable per key from theme colors: digit keys always pair c_26_9
     * with c_26_7, while preset and function keys depend on isPortrait.
     */
    private void changeStyle() {
        Drawable mKeyDigitDrawable;
        for (TextView textView : mBtnDigitsKey) {
            if (textView != null) {
                mKeyDigitDrawable = PbThemeManager.getInstance().createStateListDrawable(PbThemeManager.getInstance().getColorById("c_26_9")
                        , PbThemeManager.getInstance().getColorById("c_26_7"));
                textView.setBackground(mKeyDigitDrawable);
            }
        }
        Drawable mKeyOtherDrawable;
        View btnDel = this.findViewById(R.id.btn_count_del);
        View btnJia = this.findViewById(R.id.btn_count_jia);
        View btnJian = this.findViewById(R.id.btn_count_jian);
        View[] btns = new View[]{btnDel, btnJia, btnJian};

        for (View view : btns) {
            if (view != null) {
                mKeyOtherDrawable = PbThemeManager.getInstance().createStateListDrawable(PbThemeManager.getInstance().getColorById("c_26_9")
                        , PbThemeManager.getInstance().getColorById("c_26_7"));
                view.setBackground(mKeyOtherDrawable);
            }
        }

        TextView btnCountFirst;
        TextView btnCountSecond;
        TextView btnCountThird;
        TextView btnCountFourth;
        btnCountFirst = (TextView) this.findViewById(R.id.btn_count_first);
        btnCountSecond = (TextView) this.findViewById(R.id.btn_count_second);
        btnCountThird = (TextView) this.findViewById(R.id.btn_count_third);
        btnCountFourth = (TextView) this.findViewById(R.id.btn_count_fourth);
        TextView[] btnCountArray = new TextView[]{btnCountFirst, btnCountSecond, btnCountThird, btnCountFourth};
        Drawable mKeyDrawable;
        for (TextView v : btnCountArray
        ) {
            if (v != null) {
                if (isPortrait) {
                    mKeyDrawable = PbThemeManager.getInstance().createStateListDrawable(PbThemeManager.getInstance().getColorById("c_26_9"), PbThemeManager.getInstance().getColorById("c_26_10"));
                    v.setBackground(mKeyDrawable);
                } else {
                    mKeyDrawable = PbThemeManager.getInstance().createStateListDrawable(PbThemeManager.getInstance().getColorById("c_26_9"), PbThemeManager.getInstance().getColorById("c_26_7"));
                    v.setBackground(mKeyDrawable);
                }
            }
        }
        // These three keys were already given backgrounds above, so this later pass decides the
        // colors they finally show.
        for (View view : btns) {
            if (view != null) {
                if (isPortrait) {
                    mKeyOtherDrawable = PbThemeManager.getInstance().createStateListDrawable(PbThemeManager.getInstance().getColorById("c_26_9"), PbThemeManager.getInstance().getColorById("c_26_10"));
                    view.setBackground(mKeyOtherDrawable);
                } else {
                    mKeyOtherDrawable = PbThemeManager.getInstance().createStateListDrawable(PbThemeManager.getInstance().getColorById("c_26_9"), PbThemeManager.getInstance().getColorById("c_26_7"));
                    view.setBackground(mKeyOtherDrawable);
                }
            }
        }
    }

    /**
     * Looks up digit keys by resource name so the loop can index them, then attaches the shared
     * listener to the remaining keys and labels the presets.
     */
    private void initKeyDigits() {

        mBtnDigitsKey = new ArrayList<TextView>();
        for (int i = 0; i < 10; ++i) {
            // For example i = 3 gives the name btn_count_3, resolved to an id through
            // getIdentifier.
            String szID = String.format("btn_count_%d", i);
            TextView btn = (TextView) findViewById(getContext().getResources().getIdentifier(szID, "id", getContext().getPackageName()));
            btn.setOnClickListener(itemsOnClick);
            mBtnDigitsKey.add(btn);
        }
        TextView btn_00 = (TextView) findViewById(R.id.btn_count_00);
        mBtnDigitsKey.add(btn_00);


        // Unlike the digit loop, this helper skips ids that the inflated layout does not contain.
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
        if (findViewById(R.id.pb_key_setting) != null) {
            findViewById(R.id.pb_key_setting).setVisibility(INVISIBLE);
        }

        setCountOrder();
    }


    public PbQuickTradeCountKeyBoard(Context context) {
        this(context, null);
    }

    /**
     * The orientation must be read before initWindow, because it decides which layout is inflated;
     * without attrs the keypad stays portrait.
     */
    public PbQuickTradeCountKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.PbOrientation);
            if (type != null) {
                isPortrait = type.getBoolean(R.styleable.PbOrientation_pbPortrait, true);
            }
            type.recycle();
        }
        initWindow(context);
    }


    /**
     * Inflates into this view, wires the keys, then applies theme colors, so the keys must exist
     * before changeStyle runs.
     */
    private void initWindow(Context context) {
        if (isPortrait) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.pb_sl_count_keyboard_theme, this);
        } else {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.pb_sl_count_keyboard_land, this);
        }
        initKeyDigits();
        onThemeChanged();
    }

    public void hideKeyboard() {
        setVisibility(View.GONE);
    }

    public void showKeyboard() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Step used by the plus and minus keys; it stays 1 until setDefaultAmountChange reads the
     * saved setting.
     */
    int mAmountChangeNum = 1;

    /**
     * The constructor does not call this, so the host must call it to pick up the saved step.
     */
    public void setDefaultAmountChange() {
        mAmountChangeNum = getPrefAmountChange();
    }

    /**
     * For example, with text 12 and the flag set, pressing 3 gives 3; without the flag it gives
     * 123.
     */
    public void setInitInputFlag(boolean bReset) {
        this.mbInitInputAmount = bReset;
    }

    /**
     * 获取首选项中保存的数值变化幅度
     */
    private int getPrefAmountChange() {
        int retValue = 1;
        // Read from the MySettingConfig store, falling back to 1 when the key is absent.
        retValue = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_AddNum_QH", 1);// 默认数量加减1
        return retValue;
    }

    /**
     * One listener serves every key and dispatches on the clicked view's id.
     */
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (input == null) {
                return;
            }
            int idView = v.getId();
            String szTranText = null;
            if (idView == R.id.btn_count_1 || idView == R.id.btn_count_2 || idView == R.id.btn_count_3
                    || idView == R.id.btn_count_4 || idView == R.id.btn_count_5 || idView == R.id.btn_count_6
                    || idView == R.id.btn_count_7 || idView == R.id.btn_count_8 || idView == R.id.btn_count_9
                    || idView == R.id.btn_count_0 || idView == R.id.btn_count_00) {
                szTranText = ((TextView) v).getText().toString();
                String oldText = getTradeCount().getText().toString();
                // The old text is also dropped when PbSTD.StringToInt reads its value as 0, so a
                // digit replaces such text rather than being appended to it.
                if (mbInitInputAmount || PbSTD.StringToInt(oldText) == 0) {
                    // 再次点击按钮、之前按钮的值为0时，只显示新值
                    mbInitInputAmount = false;
                    oldText = "";
                }
                String strCombinePrice = oldText + szTranText;
                getTradeCount().setText(strCombinePrice);
            } else if (idView == R.id.btn_count_del) {
                mbInitInputAmount = false;
                if (getTradeCount().getText().length() > 0) {
                    String oldText = getTradeCount().getText().toString();
                    // Removes one character, for example 125 becomes 12; empty text is left as it
                    // is.
                    szTranText = oldText.substring(0, oldText.length() - 1);

                    getTradeCount().setText(szTranText);
                }
            } else if (idView == R.id.btn_count_wc) {
                mbInitInputAmount = false;
                hideKeyboard();
            } else if (idView == R.id.btn_count_first || idView == R.id.btn_count_second
                    || idView == R.id.btn_count_third || idView == R.id.btn_count_fourth) {
                mbInitInputAmount = false;
                // Inserts the bare stored number, not the label with its 手 suffix, and reads the
                // preference again at click time.
                int iCount = getKeyboardOrderCount(idView);
                szTranText = String.valueOf(iCount);
                getTradeCount().setText(szTranText);
            } else if (idView == R.id.pb_next_setting) {
                mbInitInputAmount = false;
                hideKeyboard();
            } else if (idView == R.id.btn_count_jia) {
                mbInitInputAmount = false;
                szTranText = getTradeCount().getText().toString();
                int iCount = 0;
                if (szTranText.length() > 0) {
                    // Text that is not a plain integer is parsed as a double and truncated: with
                    // 2.7 and step 1 the result is 3.
                    try {
                        iCount = Integer.parseInt(szTranText);
                    } catch (Exception e) {
                        iCount = (int) Double.parseDouble(szTranText);
                    }
                    iCount = iCount + mAmountChangeNum;
                    szTranText = String.valueOf(iCount);
                    getTradeCount().setText(szTranText);
                }

            } else if (idView == R.id.btn_count_jian) {
                mbInitInputAmount = false;
                szTranText = getTradeCount().getText().toString();
                int iCount = 0;
                if (szTranText.length() > 0) {
                    try {
                        iCount = Integer.parseInt(szTranText);
                    } catch (Exception e) {
                        iCount = (int) Double.parseDouble(szTranText);
                    }
                    // Negative text is reset to 0. Otherwise the step is subtracted and the result
                    // clamped at 0, so 3 minus a step of 5 gives 0.
                    if (iCount < 0) {
                        szTranText = "0";
                        getTradeCount().setText(szTranText);
                        return;
                    }
                    iCount = iCount - mAmountChangeNum;
                    iCount = iCount >= 0 ? iCount : 0;
                    szTranText = String.valueOf(iCount);
                    getTradeCount().setText(szTranText);
                }
            }
        }
    };

    /**
     * Labels the preset keys with counts from the app preference file, defaulting to 5, 10, 15 and
     * 20, for example 5手. The keys and defaults match getKeyboardOrderCount, so a label and the
     * value it inserts agree.
     */
    public void setCountOrder() {
        int iCount1 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1", 5);
        int iCount2 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2", 10);
        int iCount3 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3", 15);
        int iCount4 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4", 20);
        if (this.findViewById(R.id.btn_count_first) != null) {
            ((TextView) this.findViewById(R.id.btn_count_first)).setText(String.format("%d" + "手", iCount1));
        }
        if (this.findViewById(R.id.btn_count_second) != null) {
            ((TextView) this.findViewById(R.id.btn_count_second)).setText(String.format("%d" + "手", iCount2));
        }
        if (this.findViewById(R.id.btn_count_third) != null) {
            ((TextView) this.findViewById(R.id.btn_count_third)).setText(String.format("%d" + "手", iCount3));
        }
        if (this.findViewById(R.id.btn_count_fourth) != null) {
            ((TextView) this.findViewById(R.id.btn_count_fourth)).setText(String.format("%d" + "手", iCount4));
        }
    }


    private void setCountKeyboardClickListener(int id) {
        if (this.findViewById(id) != null) {
            this.findViewById(id).setOnClickListener(itemsOnClick);
        }
    }

    /**
     * Also called once from initWindow; each call rebuilds every key background from the current
     * theme colors.
     */
    @Override
    public void onThemeChanged() {
        changeStyle();
    }

    /**
     * Any id other than the four preset keys yields 0.
     */
    public int getKeyboardOrderCount(int btnID) {
        if (btnID == R.id.btn_count_first) {
            return PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1", 5);
        } else if (btnID == R.id.btn_count_second) {
            return PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2", 10);
        } else if (btnID == R.id.btn_count_third) {
            return PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3", 15);
        } else if (btnID == R.id.btn_count_fourth) {
            return PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4", 20);
        }
        return 0;
    }

}
