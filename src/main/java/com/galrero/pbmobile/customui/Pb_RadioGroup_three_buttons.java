/*
 * Wraps an inflated layout of a caption and a radio group of three buttons, and maps the checked
 * button to an index 0, 1 or 2. initView inflates the layout, looks up the child views, applies
 * theme colors and registers one group listener. That listener passes the new index to the
 * registered CheckChangeListener and then recolors the buttons. setSelection and setCheckEnable
 * address buttons by the same index. Both constructors call initView, so the child fields are set
 * before any public method can run.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class Pb_RadioGroup_three_buttons extends RelativeLayout {

    public static final String TAG = "Pb_RadioGroup_three_buttons";

    /**
     * Child views looked up in initView; they stay null only if the inflated layout lacks the
     * matching id.
     */
    TextView tv_rg_three_field;
    RadioGroup rgroup_rg_three_group;
    RadioButton rb_rg_three_button0;
    RadioButton rb_rg_three_button1;
    RadioButton rb_rg_three_button2;

    public Pb_RadioGroup_three_buttons(Context context){
        super(context);
        initView(context);
    }

    public Pb_RadioGroup_three_buttons(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Receives the index 0, 1 or 2 of the button just checked, sent from the group listener set up
     * in initView.
     */
    public interface CheckChangeListener{
        void onCheckChangeNotify(int index);
    }

    /**
     * 设置默认选中的button，其他值不改变当前选中
     * @param index
     */
    public void setSelection(int index) {
        // Any index other than 0, 1 or 2 matches no branch and leaves the selection as it is, so
        // setSelection(3) does nothing. Checking a button here goes through the RadioGroup, so the
        // listener from initView also fires and reports the index.
        if (0 == index) {
            rb_rg_three_button0.setChecked(true);
            rb_rg_three_button1.setChecked(false);
            rb_rg_three_button2.setChecked(false);
        }
        else if (1 == index) {
            rb_rg_three_button0.setChecked(false);
            rb_rg_three_button1.setChecked(true);
            rb_rg_three_button2.setChecked(false);
        }
        else if (2 == index) {
            rb_rg_three_button0.setChecked(false);
            rb_rg_three_button1.setChecked(false);
            rb_rg_three_button2.setChecked(true);
        }
    }

    /**
     * 设置button是否可用
     * @param index
     * @param isable
     */
    public void setCheckEnable(int index, boolean isable) {
        // The text color follows the button's current state. An enabled, checked button gets
        // c_1_5, an enabled, unchecked one gets c_1_7, and a disabled one gets c_1_9 whether or
        // not it is checked. Indexes outside 0 to 2 are ignored.
        if (0 == index) {
            rb_rg_three_button0.setEnabled(isable);
            PbThemeManager.getInstance().setTextColor(rb_rg_three_button0,
                    isable ? (rb_rg_three_button0.isChecked() ? "c_1_5" : "c_1_7") : "c_1_9");
        }
        else if (1 == index) {
            rb_rg_three_button1.setEnabled(isable);
            PbThemeManager.getInstance().setTextColor(rb_rg_three_button1,
                    isable ? (rb_rg_three_button1.isChecked() ? "c_1_5" : "c_1_7") : "c_1_9");
        }
        else if (2 == index) {
            rb_rg_three_button2.setEnabled(isable);
            PbThemeManager.getInstance().setTextColor(rb_rg_three_button2,
                    isable ? (rb_rg_three_button2.isChecked() ? "c_1_5" : "c_1_7") : "c_1_9");
        }
    }

    /**
     * 设置说明
     * @param textFiled 需展示的textfiled
     */
    public void setTextFiled(String textFiled) {
        // A null text is ignored, so the caption keeps its previous text rather than being
        // cleared.
        if (textFiled != null && tv_rg_three_field != null) {
            tv_rg_three_field.setText(textFiled);
        }
    }

    /**
     * Null until set. The group listener checks for null, so changes made before registration are
     * not reported.
     */
    CheckChangeListener checkChangeListener;
    public void setCheckChangeNotifyListener(CheckChangeListener listener) {
        this.checkChangeListener = listener;
    }

    private void initView(Context context) {
        // Inflates into this view itself, so the ids looked up below resolve among its own
        // children.
        LayoutInflater.from(context).inflate(R.layout.pb_radiogroup_three_buttons, this);

        tv_rg_three_field = findViewById(R.id.tv_rg_three_field);
        rgroup_rg_three_group = findViewById(R.id.rgroup_rg_three_group);
        rb_rg_three_button0 = findViewById(R.id.rb_rg_three_button0);
        rb_rg_three_button1 =  findViewById(R.id.rb_rg_three_button1);
        rb_rg_three_button2 =  findViewById(R.id.rb_rg_three_button2);

        // Must run after the lookups above, because it colors tv_rg_three_field.
        initColor();

        // Each branch first notifies the listener and then recolors the buttons. The newly checked
        // button always gets c_1_5, and each other button gets c_1_7 only if it is enabled, so a
        // disabled button keeps the c_1_9 set by setCheckEnable. A checkedId of -1, which the
        // group reports after clearCheck, matches no branch.
        rgroup_rg_three_group.setOnCheckedChangeListener((group,checkedId) -> {
            if (checkedId==R.id.rb_rg_three_button0) {
                if (checkChangeListener != null) {
                    checkChangeListener.onCheckChangeNotify(0);
                }
                PbThemeManager.getInstance().setTextColor(rb_rg_three_button0,"c_1_5");
                if (rb_rg_three_button1.isEnabled()) {
                    PbThemeManager.getInstance().setTextColor(rb_rg_three_button1,"c_1_7");
                }
                if (rb_rg_three_button2.isEnabled()) {
                    PbThemeManager.getInstance().setTextColor(rb_rg_three_button2,"c_1_7");
                }
            } else if (checkedId==R.id.rb_rg_three_button1) {
                if (checkChangeListener != null) {
                    checkChangeListener.onCheckChangeNotify(1);
                }
                PbThemeManager.getInstance().setTextColor(rb_rg_three_button1,"c_1_5");
                if (rb_rg_three_button0.isEnabled()) {
                    PbThemeManager.getInstance().setTextColor(rb_rg_three_button0,"c_1_7");
                }
                if (rb_rg_three_button2.isEnabled()) {
                    PbThemeManager.getInstance().setTextColor(rb_rg_three_button2,"c_1_7");
                }
            } else if (checkedId==R.id.rb_rg_three_button2) {
                if (checkChangeListener != null) {
                    checkChangeListener.onCheckChangeNotify(2);
                }
                PbThemeManager.getInstance().setTextColor(rb_rg_three_button2,"c_1_5");
                if (rb_rg_three_button0.isEnabled()) {
                    PbThemeManager.getInstance().setTextColor(rb_rg_three_button0,"c_1_7");
                }
                if (rb_rg_three_button1.isEnabled()) {
                    PbThemeManager.getInstance().setTextColor(rb_rg_three_button1,"c_1_7");
                }
            }
        });

    }

    private void initColor() {
        // Applies theme keys to the caption, the container and the divider line, each found by its
        // id in the inflated layout.
        PbThemeManager.getInstance().setTextColor(tv_rg_three_field,"c_1_6");
        PbThemeManager.getInstance().setBackgroundColor(findViewById(R.id.rlayout_zhangdie_compare),"c_4_15");
        PbThemeManager.getInstance().setBackgroundColor(findViewById(R.id.rb_rg_three_line),"c_4_14");
    }
}
