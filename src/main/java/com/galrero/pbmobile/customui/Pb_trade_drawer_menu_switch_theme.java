/*
 * Drawer row with an icon, a title and a two-button radio group for picking a white or black
 * theme. The checked button follows PbThemeManager's current theme id: "Theme_Black" in any letter
 * case checks black, and any other id checks white. The row only reflects the theme; switching is
 * left to the listener given to setRadioChangeListener. Theme changes recolor the row and icon
 * without rechecking the buttons.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class Pb_trade_drawer_menu_switch_theme extends RelativeLayout implements PbOnThemeChangedListener {
    PbImageView mThumb;
    RadioGroup mThemeGroup;
    RadioButton mWhiteThemeRB;
    RadioButton mBlackThemeRB;

    public Pb_trade_drawer_menu_switch_theme(Context context) {
        super(context);
        initView();
    }

    public Pb_trade_drawer_menu_switch_theme(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initParam(context, attrs);
    }

    public void initView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
        mLayoutInflater.inflate(R.layout.pb_trade_drawer_menu_switch_theme, this);
        mThumb = (PbImageView) findViewById(R.id.thumbnail);
        mThemeGroup = (RadioGroup) this.findViewById(R.id.theme_selection_rg);
        mWhiteThemeRB = (RadioButton) this.findViewById(R.id.rb_white_theme);
        mBlackThemeRB = (RadioButton) this.findViewById(R.id.rb_black_theme);
        initViewColors();
        // This runs before any listener can be attached, so the initial check fires no caller
        // callback.
        showCurrentTheme();
    }

    /**
     * 获取属性值
     */
    private void initParam(Context context, AttributeSet attrs) {
        // Only the thumbnail name is read from the shared menu-item styleable.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.Pb_trade_drawer_menu_item);
        if (typeArray != null) {
            String imageName = typeArray.getString(R.styleable.Pb_trade_drawer_menu_item_pb_thumb_name);
            if (!TextUtils.isEmpty(imageName) && mThumb != null) {
                mThumb.setImageResource(imageName);
            }
            typeArray.recycle();
        }
    }

    private void initViewColors() {
        TextView titleTV = (TextView) this.findViewById(R.id.title);
        View divider = this.findViewById(R.id.divider);
        titleTV.setTextColor(PbThemeManager.getInstance().getGeneralTextColor());
        divider.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_14"));
        setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_15"));
    }

    /**
     * 刷新View
     */
    public void refreshView() {
        // Call this after the theme changes elsewhere, because onThemeChanged only recolors.
        showCurrentTheme();
    }

    private void showCurrentTheme() {
        String currentThemeID = PbThemeManager.getInstance().getCurrentThemeId();
        // Calling equalsIgnoreCase on the literal also handles a null id, which falls through to
        // the white button.
        if ("Theme_Black".equalsIgnoreCase(currentThemeID)) {
            // Checking a button in the group notifies the listener from setRadioChangeListener, so
            // refreshView can call it when the theme id has changed.
            mBlackThemeRB.setChecked(true);
        } else {
            mWhiteThemeRB.setChecked(true);
        }
    }

    /**
     * 设置主题变化监听
     */
    public void setRadioChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        // Attach the listener after construction; checks done earlier in initView are not
        // reported.
        mThemeGroup.setOnCheckedChangeListener(listener);
    }

    @Override
    public void onThemeChanged() {
        initViewColors();
        if (mThumb != null) {
            mThumb.onThemeChanged();
        }
    }


}
