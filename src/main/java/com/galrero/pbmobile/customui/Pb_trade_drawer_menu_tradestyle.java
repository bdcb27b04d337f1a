/*
 * Drawer row that shows and lets the user pick the futures order style with two radio buttons. The
 * stored style is an int read from the "MySettingConfig" preferences under "QHOrderUiStyle",
 * falling back to PbGlobalData's default mode. A value of 0 checks the traditional button and 1
 * checks the three-key button. Saving a new choice is left to the listener passed to
 * setRadioChangeListener.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.tools.PbViewTools;

public class Pb_trade_drawer_menu_tradestyle extends PbRelativeLayout {
    PbImageView mThumb;
    RadioGroup mStyleGroup;
    RadioButton mThreeKeyStyleRB;
    RadioButton mTraditionalRB;

    public Pb_trade_drawer_menu_tradestyle(Context context) {
        super(context);
        initView();
    }

    public Pb_trade_drawer_menu_tradestyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initParam(context, attrs);
    }


    public void initView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
        mLayoutInflater.inflate(R.layout.pb_trade_drawer_menu_tradestyle, this);
        mThumb = (PbImageView) findViewById(R.id.thumbnail);
        mStyleGroup = (RadioGroup) findViewById(R.id.style_selection_rg);
        mThreeKeyStyleRB = (RadioButton) findViewById(R.id.three_key_style);
        mTraditionalRB = (RadioButton) findViewById(R.id.traditional_style);
        // This runs before a listener can be set, so the initial check reports to no caller.
        showQHOrderStyle();
    }

    /**
     * 获取属性值
     */
    private void initParam(Context context, AttributeSet attrs) {
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.Pb_trade_drawer_menu_item);
        if (typeArray != null) {
            String imageName = typeArray.getString(R.styleable.Pb_trade_drawer_menu_item_pb_thumb_name);
            if (!TextUtils.isEmpty(imageName) && mThumb != null) {
                mThumb.setImageResource(imageName);
            }
            typeArray.recycle();
        }
    }

    /**
     * 刷新View
     */
    public void refreshView() {
        showQHOrderStyle();
    }

    /**
     * 获取当前设置的期货下单样式
     */
    private int getQHOrderStyle() {
        // The default is used only when the key has never been stored.
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "QHOrderUiStyle",
                PbGlobalData.getInstance().getDefaultQhTradeMode());
    }

    private void showQHOrderStyle() {
        int qhOrderMode = getQHOrderStyle();
        // Values other than 0 and 1 match no case and leave both buttons as they were.
        switch (qhOrderMode) {
            case 0:
                mTraditionalRB.setChecked(true);
                break;
            case 1:
                // Checking a button in the group notifies an attached group listener, so a later
                // refreshView may call it.
                mThreeKeyStyleRB.setChecked(true);
                break;
        }
    }

    public void setRadioChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        mStyleGroup.setOnCheckedChangeListener(listener);
    }

    @Override
    public void onThemeChanged() {
        // Recoloring is handed to PbViewTools.traversalViewTheme for this whole view rather than
        // done here.
        PbViewTools.traversalViewTheme(this);
    }
}
