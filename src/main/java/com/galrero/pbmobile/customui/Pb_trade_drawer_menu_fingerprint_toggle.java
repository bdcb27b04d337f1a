/*
 * Builds one drawer row with an icon, a title and a toggle for fingerprint login, inflating its
 * layout into itself and coloring it from PbThemeManager. The toggle mirrors
 * PbUiFingerPrintController.hasAlreadyBindFingerPrint only when refreshView is called. Callers
 * attach their own check listener and can force a state with setCheck. Theme changes recolor the
 * row and forward to the icon.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.fingerprint.PbUiFingerPrintController;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class Pb_trade_drawer_menu_fingerprint_toggle extends RelativeLayout implements PbOnThemeChangedListener {
    PbImageView mThumb;
    ToggleButton tb_fingerprint_setting;

    /**
     * This constructor reads no attributes, so the thumbnail keeps whatever the layout file sets.
     */
    public Pb_trade_drawer_menu_fingerprint_toggle(Context context) {
        super(context);
        initView();
    }

    public Pb_trade_drawer_menu_fingerprint_toggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run before initParam, because initParam writes the icon into mThumb, which
        // exists only after inflation.
        initView();
        initParam(context, attrs);
    }

    public void initView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
        mLayoutInflater.inflate(R.layout.pb_trade_drawer_menu_fingerprint_toggle, this);
        mThumb = (PbImageView) findViewById(R.id.thumbnail);
        tb_fingerprint_setting = (ToggleButton) this.findViewById(R.id.tb_fingerprint_setting);
        initViewColors();
    }

    /**
     * 获取属性值
     */
    private void initParam(Context context, AttributeSet attrs) {
        // This shares the Pb_trade_drawer_menu_item styleable with the plain menu row, but reads
        // only its thumbnail name here.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.Pb_trade_drawer_menu_item);
        if (typeArray != null) {
            String imageName = typeArray.getString(R.styleable.Pb_trade_drawer_menu_item_pb_thumb_name);
            if (!TextUtils.isEmpty(imageName) && mThumb != null) {
                mThumb.setImageResource(imageName);
            }
            // The array is recycled only inside the null check, after the image name has been
            // read.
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
     * 设置☑️或者⬜️的状态监听
     */
    public void setOnCheckChangedListener(CompoundButton.OnCheckedChangeListener listener){
        tb_fingerprint_setting.setOnCheckedChangeListener(listener);
    }

    /**
     * 设置☑️或者⬜️的状态
     */
    public void setCheck(boolean check){
        tb_fingerprint_setting.setChecked(check);
    }


    /**
     * 刷新View
     */
    public void refreshView() {
        showCurrentState();
    }

    private void showCurrentState() {
        // setChecked notifies a listener set through setOnCheckChangedListener whenever the state
        // actually changes, so a refresh can trigger that callback.
        if (PbUiFingerPrintController.getInstance().hasAlreadyBindFingerPrint()) {
            tb_fingerprint_setting.setChecked(true);
        } else {
            tb_fingerprint_setting.setChecked(false);
        }
    }

    @Override
    public void onThemeChanged() {
        initViewColors();
        if (mThumb != null) {
            mThumb.onThemeChanged();
        }
    }

}
