/*
 * Provides a composite view made of a label and a RadioGroup holding two buttons, both inflated
 * from a layout. A change of selection reports index 0 or 1 to the registered listener, recolours
 * the two texts, and saves value0 or value1 under the preference file and key once both are set.
 * setPrefAtrrs stores that mapping and preselects the button whose value matches the saved
 * preference. The preselection goes through the same change handler, so the value is written back
 * and a listener registered beforehand is notified. The attribute-set constructor also applies
 * text from XML attributes and the theme.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * 复合控件：两个RadioButton
 */
public class PbRadioGrouptwobuttons extends PbRelativeLayout{
    public static final String TAG = "PbRadioGrouptwobuttons";
    TextView tv_rg_three_field;
    RadioGroup rgroup_rg_three_group;
    RadioButton rb_rg_three_button0,rb_rg_three_button1;

    //偏好相关参数
    String mPrefFile;
    String mPrefKey;
    /**
     * Preference values written for button 0 and button 1; they only map buttons to stored ints
     * and need not be 0 and 1.
     */
    int mValue0;
    int mValue1;
    int mDefault;

    //获取通知接口的回调
    CheckChangeListener checkChangeListener;

    public PbRadioGrouptwobuttons(Context context) {
        super(context);
        initView(context);
    }


    public PbRadioGrouptwobuttons(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // Runs after initView so that the label and buttons it writes to already exist.
        initParam(context,attrs);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pb_radiogroup_two_buttons,this);
        tv_rg_three_field = findViewById(R.id.tv_rg_three_field);
        rgroup_rg_three_group= findViewById(R.id.rgroup_rg_three_group);
        rb_rg_three_button0=findViewById(R.id.rb_rg_three_button0);
        rb_rg_three_button1=findViewById(R.id.rb_rg_three_button1);

        initColor();

        //RadioGroup监听器
        rgroup_rg_three_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkid) {
                // RadioGroup fires this only when the checked id actually changes, so reselecting
                // the checked button neither notifies nor saves.
                if(checkid==R.id.rb_rg_three_button0){//A方式
                    if (checkChangeListener != null) {
                        checkChangeListener.onCheckChangeNotify(0);
                    }
                    //修改字体颜色
                    PbThemeManager.getInstance().setTextColor(rb_rg_three_button0, "c_1_5");
                    // A disabled button keeps the c_1_9 colour set by setCheckEnable instead of
                    // being given the unselected colour.
                    if(rb_rg_three_button1.isEnabled()) {
                        PbThemeManager.getInstance().setTextColor(rb_rg_three_button1, "c_1_7");
                    }
                    //写配置文件
                    if(mPrefFile!=null&&mPrefKey!=null) {
                        PbPreferenceEngine.getInstance().saveInt(mPrefFile, mPrefKey, mValue0);
                    }
                }else if(checkid==R.id.rb_rg_three_button1){//B方式
                    if (checkChangeListener != null) {
                        checkChangeListener.onCheckChangeNotify(1);
                    }
                    //修改字体颜色
                    PbThemeManager.getInstance().setTextColor(rb_rg_three_button1, "c_1_5");
                    if(rb_rg_three_button0.isEnabled()) {
                        PbThemeManager.getInstance().setTextColor(rb_rg_three_button0, "c_1_7");
                    }
                    //写配置文件
                    if(mPrefFile!=null&&mPrefKey!=null) {
                        PbPreferenceEngine.getInstance().saveInt(mPrefFile, mPrefKey, mValue1);
                    }
                }
            }
        });
    }

    /**
     * 初始化xml静态属性值。列如：包含的view，名称，初始值，此处可以写很多的自定义的属性，
     * @param context
     * @param attrs
     */

    private void initParam(Context context, AttributeSet attrs) {
        //attrs.xml中的declare-styleable的"name"
        TypedArray a= context.obtainStyledAttributes(attrs, R.styleable.PbRadioGrouptwobuttons);
        if (a != null) {
            String filed = a.getString(R.styleable.PbRadioGrouptwobuttons_pbFiledText);
            String button0 = a.getString(R.styleable.PbRadioGrouptwobuttons_pbButton1Text);
            String button1 = a.getString(R.styleable.PbRadioGrouptwobuttons_pbButton2Text);

            if (!TextUtils.isEmpty(filed)) {
                setTextFiled(filed);
            }
            // Button texts are applied only when both attributes are present; one alone is
            // ignored.
            if (!TextUtils.isEmpty(button0) && !TextUtils.isEmpty(button1)) {
                setButtonText(button0, button1);
            }
            //主题中自定义属性值的初始化、变化
            PbViewTools.traversalViewTheme(this);
            a.recycle();//TypedArray用完需要马上调用recycle方法
        }
    }

    /**
     * 设置偏好值，根据不同的值设置相应的静态状态
     * @param prefFile  偏好文件名
     * @param prefKey   偏好key uniquedid
     * @param value0    偏好个1取值，两个数据对应两个按钮,数据和实际的偏好取值无关，仅用于同偏好的解耦
     * @param value1
     */
    public void setPrefAtrrs(String prefFile, String prefKey,int value0,int value1,int defautValue){

        this.mPrefFile = prefFile;
        this.mPrefKey=prefKey;
        this.mValue0 = value0;
        this.mValue1 = value1;
        this.mDefault = defautValue;
        if(this.mPrefFile!=null&&this.mPrefKey!=null) {
            // Falls back to defautValue when the key is absent. If the result equals neither
            // value0 nor value1, no button is preselected. Example: saved 7 with values 3 and 5
            // leaves the selection unchanged.
            int value = PbPreferenceEngine.getInstance().getInt(mPrefFile, mPrefKey, defautValue);
            if(value==value0){
                this.setSelection(0);
            }else if(value==value1){
                this.setSelection(1);
            }
        }

    }

    /**
     * 根据指定的index设置选中项
     * @param index
     */
    public void setSelection(int index){
        // Indexes other than 0 and 1 are ignored; checking one button inside the group also
        // unchecks the other.
        if(index ==0){
            rb_rg_three_button0.setChecked(true);
            rb_rg_three_button1.setChecked(false);
        }else if(index == 1){
            rb_rg_three_button0.setChecked(false);
            rb_rg_three_button1.setChecked(true);
        }
    }

    public void setCheckEnable(int index,boolean enable){
        if(index ==0){
            rb_rg_three_button0.setEnabled(enable);
            // c_1_9 is applied whether enable is true or false; a later selection change recolours
            // the checked button to c_1_5 regardless of its enabled state.
            PbThemeManager.getInstance().setTextColor(rb_rg_three_button0, "c_1_9");

        }else if(index == 1){
            rb_rg_three_button1.setEnabled(enable);
            PbThemeManager.getInstance().setTextColor(rb_rg_three_button1, "c_1_9");
        }
    }
    /**
     *设置按钮的field值
     */
    public void setTextFiled(String fild){
        // A null text or a missing label view leaves the label unchanged.
        if (fild!=null){
            if(tv_rg_three_field!=null){
                tv_rg_three_field.setText(fild);
            }else{
                return;
            }
        }
    }

    public void setButtonText(String button0Text,String button1Text){

        // Each text is applied on its own, so passing null for one button keeps its current text.
        if (button0Text!=null){
            if (rb_rg_three_button0!=null){
                rb_rg_three_button0.setText(button0Text);
            }
        }
        if(button1Text!=null){
            if(rb_rg_three_button1!=null){
                rb_rg_three_button1.setText(button1Text);
            }else{
                return;
            }
        }
    }

    public void setCheckChangeNotifyListener( CheckChangeListener listener){
        checkChangeListener = listener;
    }

    /**
     * Receives 0 for the first button and 1 for the second, independent of the preference values.
     */
    public interface CheckChangeListener{
        void onCheckChangeNotify(int index);
    }

    /**
     * 初始化颜色值
     */
    private void initColor() {
        // Colours the label and two layout views from the theme once at inflation; the button text
        // colours are set later by the change handler and setCheckEnable.
        PbThemeManager.getInstance().setTextColor(tv_rg_three_field, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColor(findViewById(R.id.rlayout_zhangdie_compare), "c_4_15");
        PbThemeManager.getInstance().setBackgroundColor(findViewById(R.id.rb_rg_three_line), "c_4_14");

    }

}
