/*
 * Provides a popup numeric keypad for entering trade quantities, with ten digit keys, a
 * double-zero key, delete, clear, a finish key and four shortcut keys. Every key click goes to the
 * listener the caller supplies; the popup itself only handles the radio group that switches the
 * shortcut mode and the settings icon. In input mode the shortcut keys show position fractions. In
 * fixed-money and fixed-count modes they show four amounts read from app preferences, each
 * followed by its unit. ResetKeyboard re-binds the popup to an EditText and re-reads the
 * preferences, so labels changed on the settings screen appear after the next reset.
 */
package com.galrero.pbmobile.trade.rzrq.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.PbZQAmountKeyBoradSettingActivity;
import com.galrero.uimanager.data.PbGlobalData;

public class PbRzCountKeyBoard extends PopupWindow implements RadioGroup.OnCheckedChangeListener {
    private View mKeyboardView;
    private Button[] mBtnkey_digits;
    private Button mBtnKey_00;
    private Button mBtnKey_first;
    private Button mBtnKey_second;
    private Button mBtnKey_third;
    private Button mBtnKey_fourth;
    private Button mBtnKey_del;
    private Button mBtnKey_clear;
    private Button mBtnKey_wc;
    /**
     * Seeded with the bound EditText's text in the constructor and again in ResetKeyboard.
     */
    private StringBuffer mInputString;

    private RadioGroup mTypeChoose;
    private ImageView mIv_GuDingShuLiang;
    private ImageView mIv_Setting;
    private EditText mEditText;

    //用于获取固定金额和固定股数的参数
    private String mFixMoneyPref="5,10,50,100";
    private String mFixCountPref="5,10,50,100";
    private String mFixMoneyUnit="万元";
    private String mFixCountUnit="万股";

    /**
     * Both arrays are sized 4 in initKeysData, one slot per shortcut key, and refreshFixCountKeys
     * refills them in place.
     */
    private int mFixCountList[];
    private int mFixMoneyList[];
    public final static int KEYBOARD_LAYER_DIGIT = 1;

    public final static int TYPE_INPUT = 0;
    public final static int TYPE_FIX_MONEY = 1;
    public final static int TYPE_FIX_COUNT = 2;

    /**
     * Holds one of TYPE_INPUT, TYPE_FIX_MONEY or TYPE_FIX_COUNT. It starts as TYPE_INPUT and is
     * kept across ResetKeyboard calls.
     */
    private int mCurrentInputType = 0;
    private View.OnClickListener mClickListener;

    private Context mContext;

    public PbRzCountKeyBoard(Context context, View.OnClickListener listener,EditText editText) {
        super(context);
        mContext = context;
        mKeyboardView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pb_rz_count_keyboard,null);
        mClickListener = listener;
        setContentView(mKeyboardView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.ActionSheetDialogAnimation);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        setBackgroundDrawable(dw);
        mInputString = new StringBuffer();
        mEditText = editText;
        // The constructor needs a non-null EditText; its current text starts the input buffer.
        mInputString.append(mEditText.getText().toString());

        //设置显示模式
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // initKeyDigits runs last because it needs mKeyboardView, mClickListener and mContext,
        // which are set above.
        initKeyDigits();
    }

    public int getCurrentInputType() {
        return mCurrentInputType;
    }

    public int[] getFixMoneyList() {
        return mFixMoneyList;
    }

    public int[] getFixCountList() {
        return mFixCountList;
    }

    public String getFixMoneyUnit() {
        return mFixMoneyUnit;
    }

    public String getFixCountUnit() {
        return mFixCountUnit;
    }

    /**
     * Clears the buffer before copying the new field's text so that no text from the previous
     * field remains. The current mode is then applied again so the shortcut labels use the re-read
     * preference values.
     */
    public void ResetKeyboard(EditText editText) {
        mInputString.setLength(0);
        mInputString.append(editText.getText().toString());
        mEditText = editText;
        refreshFixCountKeys();
        onChangeTypeView(mCurrentInputType);
    }
    
    protected void initKeyDigits() {
        mBtnkey_digits = new Button[10];
        for (int index = 0; index < 10; index++) {
            // Digit buttons are found by resource name, btn_count_0 through btn_count_9, so
            // mBtnkey_digits[n] is the key for digit n.
            String key = String.format("btn_count_%d", index);
            mBtnkey_digits[index] = (Button) mKeyboardView.findViewById(mContext.getResources().getIdentifier(key, "id", mContext.getPackageName()));
            mBtnkey_digits[index].setOnClickListener(mClickListener);
        }
        mBtnKey_00 = (Button) mKeyboardView.findViewById(R.id.btn_count_00);
        mBtnKey_first = (Button) mKeyboardView.findViewById(R.id.btn_count_first);
        mBtnKey_second = (Button) mKeyboardView.findViewById(R.id.btn_count_second);
        mBtnKey_third = (Button) mKeyboardView.findViewById(R.id.btn_count_third);
        mBtnKey_fourth = (Button) mKeyboardView.findViewById(R.id.btn_count_fourth);
        mBtnKey_del = (Button) mKeyboardView.findViewById(R.id.btn_count_del);
        mBtnKey_clear = (Button) mKeyboardView.findViewById(R.id.btn_count_clear);
        mBtnKey_wc = (Button) mKeyboardView.findViewById(R.id.btn_count_wc);

        mBtnKey_00.setOnClickListener(mClickListener);
        mBtnKey_first.setOnClickListener(mClickListener);
        mBtnKey_second.setOnClickListener(mClickListener);
        mBtnKey_third.setOnClickListener(mClickListener);
        mBtnKey_fourth.setOnClickListener(mClickListener);
        mBtnKey_wc.setOnClickListener(mClickListener);
        mBtnKey_clear.setOnClickListener(mClickListener);
        mBtnKey_del.setOnClickListener(mClickListener);

        // mIv_Setting must be looked up before initInputTypeView, because its call to
        // onChangeTypeView sets this icon's visibility.
        mIv_Setting = (ImageView) mKeyboardView.findViewById(R.id.pb_key_setting);

        // initKeysData allocates the amount arrays before initInputTypeView labels the shortcut
        // keys from them. mIv_GuDingShuLiang is assigned only inside initInputTypeView, so its
        // listener is attached after that call.
        initKeysData();
        initInputTypeView();

        mIv_GuDingShuLiang.setOnClickListener(mClickListener);

        mIv_Setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAmountSetting();
            }
        });

    }

    private void initKeysData() {
        mFixMoneyList = new int[4];
        mFixCountList = new int[4];
        refreshFixCountKeys();
    }

    /**
     * Reads the units and amount lists from app preferences on each call, and each entry is parsed
     * with PbSTD.StringToInt. Example: the default "5,10,50,100" becomes [5, 10, 50, 100], and in
     * fixed-money mode the first shortcut then shows 5 followed by the money unit.
     */
    private void refreshFixCountKeys() {
        mFixMoneyUnit = PbPreferenceEngine.getInstance().getString(PbGlobalData.getInstance().getAppPreferenceName(), "set_fix_money_unit", "万元");
        mFixCountUnit = PbPreferenceEngine.getInstance().getString(PbGlobalData.getInstance().getAppPreferenceName(), "set_fix_count_unit", "万股");
        mFixMoneyPref = PbPreferenceEngine.getInstance().getString(PbGlobalData.getInstance().getAppPreferenceName(), "set_fix_money", "5,10,50,100");
        mFixCountPref = PbPreferenceEngine.getInstance().getString(PbGlobalData.getInstance().getAppPreferenceName(), "set_fix_count", "5,10,50,100");

        String split[] = mFixMoneyPref.split(",");
        for (int index = 0; index < split.length; index++) {
            mFixMoneyList[index] = PbSTD.StringToInt(split[index]);
        }

        String split_count[] = mFixCountPref.split(",");
        for (int index = 0; index < split_count.length; index++) {
            mFixCountList[index] = PbSTD.StringToInt(split_count[index]);
        }
    }

    private void initInputTypeView() {
        mIv_GuDingShuLiang = (ImageView) mKeyboardView.findViewById(R.id.pb_key_gudingshuliang);
        mTypeChoose = (RadioGroup) mKeyboardView.findViewById(R.id.pb_zq_xd_num_typechoose);

        mTypeChoose.setOnCheckedChangeListener(this);

        onChangeTypeView(mCurrentInputType);
    }

    public void showTitileSetting(boolean show) {
        if (show) {
            mTypeChoose.setVisibility(View.VISIBLE);
        } else {
            mTypeChoose.setVisibility(View.GONE);
        }
    }

    public void showLeft(boolean show) {
        if (show) {
            mBtnKey_first.setVisibility(View.VISIBLE);
            mBtnKey_second.setVisibility(View.VISIBLE);
            mBtnKey_third.setVisibility(View.VISIBLE);
            mBtnKey_fourth.setVisibility(View.VISIBLE);
        } else {
            mBtnKey_first.setVisibility(View.GONE);
            mBtnKey_second.setVisibility(View.GONE);
            mBtnKey_third.setVisibility(View.GONE);
            mBtnKey_fourth.setVisibility(View.GONE);
        }
    }

    //隐藏输入方式选择区域
    public void goneRadioGroup() {
        RelativeLayout relativeLayout = (RelativeLayout) mKeyboardView.findViewById(R.id.pb_qh_count_uplay);
        relativeLayout.setVisibility(View.GONE);
    }

    /**
     * Stores the mode even when it is unchanged and relabels the four shortcut keys. The settings
     * icon shows only in the two fixed modes. A value outside the three constants updates the mode
     * but changes no label or icon.
     */
    private void onChangeTypeView(int type) {
        if (mCurrentInputType != type) {
            mCurrentInputType = type;
        }
        switch (mCurrentInputType) {
            case TYPE_INPUT:
                setCangNumView();
                setSettingVisible(false);
                break;
            case TYPE_FIX_MONEY:
                setFixMoneyView();
                //放开固定金额的设置
                setSettingVisible(true);
                break;
            case TYPE_FIX_COUNT:
                setFixCountView();
                //放开固定数量的设置
                setSettingVisible(true);
                break;
        }
    }

    private void setCangNumView() {
        mBtnKey_first.setText("1/4 仓");
        mBtnKey_second.setText("1/3 仓");
        mBtnKey_third.setText("1/2 仓");
        mBtnKey_fourth.setText("全 仓");
    }

    private void setFixMoneyView() {
        mBtnKey_first.setText(mFixMoneyList[0] + mFixMoneyUnit);
        mBtnKey_second.setText(mFixMoneyList[1] + mFixMoneyUnit);
        mBtnKey_third.setText(mFixMoneyList[2] + mFixMoneyUnit);
        mBtnKey_fourth.setText(mFixMoneyList[3] + mFixMoneyUnit);
    }

    private void setFixCountView() {
        mBtnKey_first.setText(mFixCountList[0] + mFixCountUnit);
        mBtnKey_second.setText(mFixCountList[1] + mFixCountUnit);
        mBtnKey_third.setText(mFixCountList[2] + mFixCountUnit);
        mBtnKey_fourth.setText(mFixCountList[3] + mFixCountUnit);
    }

    //进到固定金额或固定数量的设置页面
    private void gotoAmountSetting() {
        Bundle mBundle = new Bundle();

        // Nothing starts in input mode. The boolean extra is true for fixed money and false for
        // fixed count, and the matching unit string is sent with it.
        if (mCurrentInputType == TYPE_INPUT) {
            //输入方式无设置页面
            return;
        } else if (mCurrentInputType == TYPE_FIX_MONEY) {
            mBundle.putBoolean("FixMoneyOrCount", true);
            mBundle.putString("FixMoneyUint",mFixMoneyUnit);
        } else if (mCurrentInputType == TYPE_FIX_COUNT) {
            mBundle.putBoolean("FixMoneyOrCount", false);
            mBundle.putString("FixCountUnit",mFixCountUnit);
        }

        Intent intent = new Intent(mContext, PbZQAmountKeyBoradSettingActivity.class);
        intent.putExtras(mBundle);
        mContext.startActivity(intent);
    }

    private void setSettingVisible(boolean show) {
        if (show) {
            mIv_Setting.setVisibility(View.VISIBLE);
        } else {
            mIv_Setting.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio id maps to one of the three modes; an unrecognised id leaves the mode
        // unchanged.
        if (checkedId == R.id.pb_zq_xd_num_input_radio) {
            //输入
            onChangeTypeView(TYPE_INPUT);
        } else if (checkedId == R.id.pb_zq_xd_num_fixmoney_radio) {
            //固定金额
            onChangeTypeView(TYPE_FIX_MONEY);
        } else if (checkedId == R.id.pb_zq_xd_num_fixnum_radio) {
            //固定数量
            onChangeTypeView(TYPE_FIX_COUNT);
        }
    }
}
