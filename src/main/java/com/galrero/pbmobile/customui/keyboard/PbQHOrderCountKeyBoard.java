/*
 * A pop-up keyboard for entering an order quantity. It inflates its layout and wires the ten digit
 * keys, "00", delete, clear, done, four preset-quantity keys and a fixed-quantity icon to the
 * single click listener the caller passes in, which does all of the input handling. The preset
 * keys are labelled from four counts read from preferences, with the key set chosen by the type
 * string. The settings icon opens a settings activity and raises mIsEditing. A headless lifecycle
 * fragment added to the host activity then reloads the presets on the next resume.
 */
package com.galrero.pbmobile.customui.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.PbTradeKeyBoradSettingActivity;
import com.galrero.pbmobile.utils.PbInterfaceActivityLifeChanged;
import com.galrero.pbmobile.utils.PbLifecycleFragment;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbQHOrderCountKeyBoard extends PbBasePopWindow {

    /**
     * 数字输入
     */
    public static final int KEYBOARD_LAYER_DIGIT = 1;
    /**
     * Request code passed to startActivityForResult when the settings activity is opened, so the
     * host activity's onActivityResult can recognise the result.
     */
    public static final int KEYBOARD_REQUEST = 2018;


    private View mKeyboardView;
    private View.OnClickListener mClickListener;
    /**
     * Holds a copy of the target EditText's text, taken at construction and again on every
     * ResetKeyboard.
     */
    private StringBuffer mInputString;
    private Context mContext;
    private EditText mEditText;

    //数字按键
    private Button[] mBtnkey_digits;
    private Button mBtnKey_00;
    //清除按键
    private Button mBtnKey_clear;
    private Button mBtnKey_del;
    //完成按键
    private Button mBtnKey_wc;
    private Button mBtnKey_first;
    private Button mBtnKey_second;
    private Button mBtnKey_third;
    private Button mBtnKey_fourth;

    private ImageView mIv_GuDingShuLiang;
    private ImageView mIv_Setting;

    /**
     * Selects which preference keys refreshFixCountKeys reads. The constructor always overwrites
     * this initial value with its HQTyp argument.
     */
    private String mHqTyp = "8";

    /**
     * Fallback preset counts. refreshFixCountKeys replaces them only when mHqTyp matches one of
     * its five branches; for any other type these values, or the last ones loaded, stay on the
     * buttons.
     */
    private int defaultCount1 = 5;
    private int defaultCount2 = 10;
    private int defaultCount3 = 15;
    private int defaultCount4 = 20;
    /**
     * Appended to each preset count in the button labels and sent to the settings activity as the
     * "Unit" extra.
     */
    private String unit = "张";
    /**
     * Raised when the settings activity is launched. The resume callback then reloads the presets
     * once and clears the flag.
     */
    private boolean mIsEditing;


    /**
     * The order of steps matters: the layout must be inflated before initKeyDigits, because that
     * method finds every key in mKeyboardView and then labels the preset keys. editText must be
     * non-null, since its text is read directly.
     */
    public PbQHOrderCountKeyBoard(String HQTyp, Context context, View.OnClickListener listener, EditText editText) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mKeyboardView = inflater.inflate(R.layout.pb_xd_count_keyboard, null);
        mClickListener = listener;
        mHqTyp = HQTyp;

        setContentView(mKeyboardView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A fixed height of 250 dp, converted to pixels for the screen density.
        setHeight(PbViewTools.dip2px(context, 250f));
        setFocusable(true);
        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.ActionSheetDialogAnimation);
        // Black at alpha 0xb0 (176 of 255), which is about 69% opaque.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        mInputString = new StringBuffer();
        mEditText = editText;
        // 获取原始字符串
        mInputString.append(editText.getText().toString());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initKeyDigits();
    }

    /**
     * Lets one popup instance serve another EditText. The buffer is emptied and refilled with the
     * new field's text, and the presets are re-read so that counts saved in the meantime appear.
     */
    public void ResetKeyboard(EditText editText) {
        mInputString.setLength(0);
        mInputString.append(editText.getText().toString());
        mEditText = editText;
        refreshFixCountKeys();
    }


    protected void initKeyDigits() {
        // 数字按键
        mBtnkey_digits = new Button[10];
        for (int i = 0; i < 10; i++) {
            // Digit keys are resolved by name at runtime; for example, i = 3 builds "btn_count_3"
            // and looks up its id in the app package. The layout must therefore define btn_count_0
            // through btn_count_9, or findViewById returns null and the next line throws.
            String kid = String.format("btn_count_%d", i);
            mBtnkey_digits[i] = (Button) mKeyboardView.findViewById(mContext.getResources()
                    .getIdentifier(kid, "id", mContext.getPackageName()));
            mBtnkey_digits[i].setOnClickListener(mClickListener);
        }
        mBtnKey_00 = (Button) mKeyboardView.findViewById(R.id.btn_count_00);
        mBtnKey_first = (Button) mKeyboardView.findViewById(R.id.btn_count_first);
        mBtnKey_second = (Button) mKeyboardView.findViewById(R.id.btn_count_second);
        mBtnKey_third = (Button) mKeyboardView.findViewById(R.id.btn_count_third);
        mBtnKey_fourth = (Button) mKeyboardView.findViewById(R.id.btn_count_fourth);
        mBtnKey_del = (Button) mKeyboardView.findViewById(R.id.btn_count_del);
        mBtnKey_clear = (Button) mKeyboardView.findViewById(R.id.btn_count_clear);
        mBtnKey_wc = (Button) mKeyboardView.findViewById(R.id.btn_count_wc);


        // All keys share the caller's listener, which tells them apart by view id. No code in this
        // class writes to the EditText.
        mBtnKey_00.setOnClickListener(mClickListener);
        mBtnKey_first.setOnClickListener(mClickListener);
        mBtnKey_second.setOnClickListener(mClickListener);
        mBtnKey_third.setOnClickListener(mClickListener);
        mBtnKey_fourth.setOnClickListener(mClickListener);
        mBtnKey_wc.setOnClickListener(mClickListener);
        mBtnKey_clear.setOnClickListener(mClickListener);
        mBtnKey_del.setOnClickListener(mClickListener);

        mIv_GuDingShuLiang = mKeyboardView.findViewById(R.id.pb_key_gudingshuliang);
        mIv_Setting = mKeyboardView.findViewById(R.id.pb_key_setting);

        mIv_GuDingShuLiang.setOnClickListener(mClickListener);
        // Only the settings icon is handled here rather than by the caller's listener.
        mIv_Setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent setting = new Intent(mContext, PbTradeKeyBoradSettingActivity.class);
                setting.putExtra("HyType", mHqTyp);
                setting.putExtra("Unit", unit);
                // A result can be delivered only to an Activity context. With any other context,
                // the settings screen is started with no result.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).startActivityForResult(setting, KEYBOARD_REQUEST);
                } else {
                    mContext.startActivity(setting);
                }
                // Raised after the launch so that the resume which follows the return from
                // settings refreshes the preset labels.
                mIsEditing = true;
            }
        });

        // A fragment with no UI is attached to the host activity so this popup receives its resume
        // callbacks. commit only schedules the add, so the listener set next is in place before
        // the fragment is attached.
        if (mContext instanceof Activity) {
            PbLifecycleFragment callbackFraGState6 = new PbLifecycleFragment();
            ((Activity) mContext).getFragmentManager().beginTransaction().add(callbackFraGState6, "lifeCallback").commit();
            callbackFraGState6.setActivityLifeChangedListener(new PbInterfaceActivityLifeChanged() {
                @Override
                public void onActivityResume(Activity activity) {
                    // Resume fires on every return to the foreground. The flag limits the reload
                    // to returns from the settings screen.
                    if (mIsEditing) {
                        refreshFixCountKeys();
                        mIsEditing = false;
                    }
                }

                @Override
                public void onActivityStop(Activity activity) {

                }
            });
        }
        // Labels the preset keys as soon as their views are found, so the first show already has
        // counts.
        initFixCountKeys();

    }


    private void initFixCountKeys() {
        refreshFixCountKeys();

    }

    /**
     * Reads four ints from the app preference file, with the key set chosen by mHqTyp ignoring
     * case. For example, "6" reads set_count1_qq to set_count4_qq, and any key that is absent
     * falls back to 5, 10, 15 or 20. An unmatched type reads nothing. The labels are then rebuilt
     * either way.
     */
    public void refreshFixCountKeys() {
        if (mHqTyp.equalsIgnoreCase("8")) {
            defaultCount1 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1", 5);
            defaultCount2 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2", 10);
            defaultCount3 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3", 15);
            defaultCount4 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4", 20);
        } else if (mHqTyp.equalsIgnoreCase("6")) {
            defaultCount1 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_qq", 5);
            defaultCount2 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_qq", 10);
            defaultCount3 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_qq", 15);
            defaultCount4 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_qq", 20);
        } else if (mHqTyp.equalsIgnoreCase("7")) {
            defaultCount1 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_gjs", 5);
            defaultCount2 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_gjs", 10);
            defaultCount3 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_gjs", 15);
            defaultCount4 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_gjs", 20);
        } else if (mHqTyp.equalsIgnoreCase("10")) {
            defaultCount1 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_xh", 5);
            defaultCount2 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_xh", 10);
            defaultCount3 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_xh", 15);
            defaultCount4 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_xh", 20);
        } else if (mHqTyp.equalsIgnoreCase("9")) {
            defaultCount1 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_wp", 5);
            defaultCount2 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_wp", 10);
            defaultCount3 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_wp", 15);
            defaultCount4 = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_wp", 20);
        }
        // The unit is joined into the format pattern. For example, count 5 with unit "张" gives the
        // pattern "%d张" and the label "5张".
        mBtnKey_first.setText(String.format("%d" + unit, defaultCount1));
        mBtnKey_second.setText(String.format("%d" + unit, defaultCount2));
        mBtnKey_third.setText(String.format("%d" + unit, defaultCount3));
        mBtnKey_fourth.setText(String.format("%d" + unit, defaultCount4));
    }

    /**
     * Returns without storing the unit if any preset key is missing. Otherwise it relabels the
     * keys with the counts already held, without re-reading preferences.
     */
    public void setUnit(String unit) {
        if (mBtnKey_first == null || mBtnKey_second == null || mBtnKey_third == null || mBtnKey_fourth == null) {
            return;
        }
        this.unit = unit;
        mBtnKey_first.setText(String.format("%d" + unit, defaultCount1));
        mBtnKey_second.setText(String.format("%d" + unit, defaultCount2));
        mBtnKey_third.setText(String.format("%d" + unit, defaultCount3));
        mBtnKey_fourth.setText(String.format("%d" + unit, defaultCount4));
    }

    /**
     * GONE removes the settings icon from the layout rather than leaving a blank gap.
     */
    public void isShowSetting(boolean isShow) {
        if (mIv_Setting == null) {
            return;
        }
        if (isShow) {
            mIv_Setting.setVisibility(View.VISIBLE);
        } else {
            mIv_Setting.setVisibility(View.GONE);
        }
    }

    /**
     * Only hides the keys: passing true changes nothing, so once hidden they stay hidden for this
     * instance.
     */
    public void setLeftShow(boolean isShow) {
        if (mBtnKey_first == null || mBtnKey_second == null || mBtnKey_third == null || mBtnKey_fourth == null) {
            return;
        }

        if (!isShow) {
            mBtnKey_first.setVisibility(View.GONE);
            mBtnKey_second.setVisibility(View.GONE);
            mBtnKey_third.setVisibility(View.GONE);
            mBtnKey_fourth.setVisibility(View.GONE);
        }
    }
}
