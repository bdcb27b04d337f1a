/*
 * Builds a row with a title and two toggle buttons, configured from the pbToggleView XML
 * attributes. The other two constructors delegate to the three-argument one. It inflates the
 * layout and applies theme colors in initView, then reads the attributes in initParams. This order
 * is needed because initParams writes to the views that initView looks up. Public methods then set
 * the title, the checked and clickable state, and the check listener of each toggle separately.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class Pb_alert_mode_layout extends RelativeLayout {

    public static final String TAG = "Pb_alert_mode_layout";

    /**
     * Child views looked up in initView from the inflated layout.
     */
    TextView tv_alert_item_field;
    ToggleButton tb_alert_tb1;
    ToggleButton tb_alert_tb2;

    public Pb_alert_mode_layout(Context context) {
        this(context,null);
    }

    public Pb_alert_mode_layout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public Pb_alert_mode_layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initParams(context, attrs);
    }

    private void initParams(Context context, AttributeSet attrs) {
        // When attrs is null, as from the one-argument constructor, every value falls back to its
        // default. Both toggles are then visible and use the default selector drawables, and the
        // margin is left unchanged.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.pbToggleView);
        if (ta != null) {
            String leftTitle = ta.getString(R.styleable.pbToggleView_pb_leftTitle);
            boolean tb1Show = ta.getBoolean(R.styleable.pbToggleView_pb_tb1Show, true);
            boolean tb2Show = ta.getBoolean(R.styleable.pbToggleView_pb_tb2Show, true);
            int tb1Src = ta.getResourceId(R.styleable.pbToggleView_pb_tb1Src, R.drawable.pb_alert_ring_selector);
            int tb2Src = ta.getResourceId(R.styleable.pbToggleView_pb_tb2Src, R.drawable.pb_alert_vib_selector);
            int tb2RightMargin = ta.getDimensionPixelSize(R.styleable.pbToggleView_pb_tb2RightMargin, 0);

            setTextFiled(leftTitle);
            // INVISIBLE still reserves the toggle's space, so hiding one toggle does not shift the
            // other views in the row.
            if (tb2Show) tb_alert_tb2.setVisibility(View.VISIBLE);
            else tb_alert_tb2.setVisibility(View.INVISIBLE);

            if (tb1Show) tb_alert_tb1.setVisibility(View.VISIBLE);
            else tb_alert_tb1.setVisibility(View.INVISIBLE);
            tb_alert_tb1.setBackgroundResource(tb1Src);
            // Only the second toggle is resized to its drawable's intrinsic width and height; the
            // first keeps the size given in the layout.
            Drawable drawable = context.getResources().getDrawable(tb2Src);
            LayoutParams layoutParams = (LayoutParams) tb_alert_tb2.getLayoutParams();
            layoutParams.width = drawable.getIntrinsicWidth();
            layoutParams.height = drawable.getIntrinsicHeight();
            // A margin of 0, which is also the default, keeps the layout's own right margin, so
            // the attribute cannot set the margin to zero.
            if (tb2RightMargin != 0) {
                layoutParams.rightMargin = tb2RightMargin;
            }
            tb_alert_tb2.setLayoutParams(layoutParams);
            tb_alert_tb2.setBackgroundResource(tb2Src);
            ta.recycle();
        }
    }

    /**
     * 设置说明
     * @param textFiled 需展示的textfiled
     */
    public void setTextFiled(String textFiled) {
        if (textFiled != null && tv_alert_item_field != null) {
            tv_alert_item_field.setText(textFiled);
        }
    }

    public String getTextField() {
        // Returns whatever the title shows, whether it came from the attribute, setTextFiled or
        // the layout.
        return tv_alert_item_field.getText().toString();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pb_alert_mode_item_layout, this);
        tv_alert_item_field = findViewById(R.id.tv_alert_item_field);
        tb_alert_tb1 = findViewById(R.id.tb_alert_tb1);
        tb_alert_tb2 =  findViewById(R.id.tb_alert_tb2);
        initColor();
    }

    public void setTB1Checked(boolean isChecked) {
        tb_alert_tb1.setChecked(isChecked);
    }

    public void setTB2Checked(boolean isChecked) {
        tb_alert_tb2.setChecked(isChecked);
    }

    /**
     * This only blocks clicks; setTB1Checked and setTB2Checked can still change the checked state.
     */
    public void setClickable(boolean tb1,boolean tb2) {
        tb_alert_tb1.setClickable(tb1);
        tb_alert_tb2.setClickable(tb2);
    }

    /**
     * Replaces any earlier listener. setTB1Checked also triggers it whenever the checked state
     * actually changes.
     */
    public void setTb1CheckListener(CompoundButton.OnCheckedChangeListener checkListener) {
        tb_alert_tb1.setOnCheckedChangeListener(checkListener);
    }

    public void setTb2CheckListener(CompoundButton.OnCheckedChangeListener checkListener) {
        tb_alert_tb2.setOnCheckedChangeListener(checkListener);
    }

    /**
     * Applies theme keys to the title, the row container and its divider line, each found by its
     * id.
     */
    private void initColor() {
        PbThemeManager.getInstance().setTextColor(tv_alert_item_field,"c_1_6");
        PbThemeManager.getInstance().setBackgroundColor(findViewById(R.id.rlayout_alert_item),"c_4_15");
        PbThemeManager.getInstance().setBackgroundColor(findViewById(R.id.alert_item_line),"c_4_14");
    }
}
