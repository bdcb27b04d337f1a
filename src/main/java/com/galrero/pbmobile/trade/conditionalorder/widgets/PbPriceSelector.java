/*
 * A titled numeric input row with minus and plus buttons. The edit field shows text produced by an
 * IPSelector formatter, and the buttons step the value through an IPStepMove. setSelector binds
 * both callbacks and installs the button and touch listeners; before that, or after reset,
 * stepping does nothing. The initialed flag decides whether the first step starts from the
 * selector's initial value or from the field's text. At construction, styled attributes set the
 * background, title, hint, text colour and help icon; subclasses can swap the layout through
 * getResourceId but must keep the same view ids.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbEditText;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.trade.conditionalorder.PbConditionHelpPageActivity;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbPriceSelector extends RelativeLayout {

    protected PbTextView mTitle;
    protected PbEditText mSelector;

    protected View minusBt, plusBt;

    protected String selectorHint = "";
    IPSelector input;
    IPStepMove stepMove;
    /**
     * True once the field holds a value derived from the current selector. While false, calculate
     * seeds the step from getInitValue instead of reading the field.
     */
    boolean initialed = false;
    /**
     * getInitValue seeds the first value, formatter turns a float into the text shown, and
     * onSelectorTouched receives finger-up touches on the field. isEnable defaults to true and
     * gates both touches and stepping.
     */
    public interface IPSelector{
        float getInitValue();
        String formatter(float value);
        void onSelectorTouched(View view, MotionEvent event);
        default boolean isEnable(){
            return true;
        }
    }


    public PbPriceSelector(Context context) {
        this(context, null);
    }

    /**
     * initView must run before initParam, because initParam writes to the title and edit field it
     * looks up.
     */
    public PbPriceSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initParam(context, attrs);
    }

    protected void initView(){
        LayoutInflater.from(getContext()).inflate(getResourceId(), this);

        mTitle = (PbTextView) findViewById(R.id.tv_title);
        mSelector = (PbEditText) findViewById(R.id.tv_selector_edit);

        plusBt = findViewById(R.id.btn_selector_jia);
        minusBt = findViewById(R.id.btn_selector_jian);
    }

    protected int getResourceId() {
        return R.layout.pb_condition_item_selector;
    }

    public void setSelector(IPSelector input, IPStepMove stepMove){
        setSelector(false, input, stepMove);
    }

    /**
     * A null input resets the row instead of binding. With initValue true, the field shows the
     * formatted initial value without calling onValueChanged; with false, the field is emptied and
     * the first step starts from the initial value.
     */
    public void setSelector(boolean initValue, IPSelector input, IPStepMove stepMove){
        if(input != null){
            this.input = input;
            this.stepMove = stepMove;
            if(initValue){
                // For example, an initial value of 3.5f becomes "3.5", which setCurrentValue
                // parses back and passes through the formatter.
                setCurrentValue(String.valueOf(input.getInitValue()), false);
                initialed = true;
            }else {
                mSelector.setText("");
                initialed = false;
            }
            if(minusBt != null){
                minusBt.setOnClickListener((View v) -> {
                    calculate(false);
                });
            }
            if(plusBt != null){
                plusBt.setOnClickListener((View v) -> {
                    calculate(true);
                });
            }
            mSelector.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Returning true consumes every touch, so the edit field never handles taps itself.
            // Only ACTION_UP is forwarded, and only while a selector is bound and enabled.
            mSelector.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        if(PbPriceSelector.this.input != null
                                && PbPriceSelector.this.input.isEnable()
                                && input != null){
                            input.onSelectorTouched(v, event);
                        }
                    }
                    return true;
                }
            });
        }else {
            reset();
        }
    }

    public String getCurrentValue(){
        return mSelector.getText().toString();
    }

    public EditText getSelectorView(){
        return mSelector;
    }

    /**
     * Stepping needs a bound step handler and an enabled selector. For example, if the field is
     * not yet initialised and the initial value is 10.0, "10.0" goes to stepMove with the
     * direction. The result is formatted, shown and reported through onValueChanged.
     */
    private void calculate(boolean isPlus){
        if(stepMove == null || !input.isEnable()){
            return;
        }
        String formerValue;
        if(!initialed){
            formerValue = String.valueOf(input.getInitValue());
            initialed = true;
        }else{
            formerValue = mSelector.getText().toString();
        }
        String calculateResult = stepMove.stepMove(formerValue, isPlus);
        setCurrentValue(calculateResult, true);
    }

    /**
     * Clears the callbacks and the button handlers and restores the hint, but leaves the current
     * text in place. The touch listener stays installed, but with input null it forwards nothing.
     */
    public void reset(){
        input = null;
        stepMove = null;
        initialed = false;
        minusBt.setOnClickListener(null);
        plusBt.setOnClickListener(null);
        mSelector.setOnClickListener(null);
        setHintText(selectorHint);
    }

    /**
     * Ignored when no callbacks are bound or the result is empty. Otherwise the text is parsed
     * with PbSTD.StringToValue and reformatted, so the field only ever shows the formatter's
     * output.
     */
    private void setCurrentValue(String result, boolean notify){
        if(stepMove == null
            || input == null
                || TextUtils.isEmpty(result)){
            return;
        }
        float resultValue = PbSTD.StringToValue(result);
        result = input.formatter(resultValue);
        mSelector.setText(result);
        if(notify){
            stepMove.onValueChanged(result);
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }


    public void setTitle(CharSequence title){
        mTitle.setText(title);
    }

    /**
     * The title size, which defaults to 16 dip, is applied only when a title attribute is given.
     * An empty hint falls back to getDefaultHint, and an empty colour falls back to theme id
     * c_21_1. The attributes are recycled once they have been read.
     */
    protected void initParam(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;

        typedArray = context.obtainStyledAttributes(attrs, R.styleable.PbConditionItemStyle);

        if (typedArray != null) {
            String widgetBgColorString = typedArray.getString(R.styleable.PbConditionItemStyle_pbBgColor);
            String titleString = typedArray.getString(R.styleable.PbConditionItemStyle_pbTitle);
            String titleColorStr = typedArray.getString(R.styleable.PbConditionItemStyle_pbTitleColor);
            selectorHint = typedArray.getString(R.styleable.PbConditionItemStyle_pbSelectionHint);
            float titleTextSize = typedArray.getFloat(R.styleable.PbConditionItemStyle_pbTitleSize, 16);
            int helpPageSkipType = typedArray.getInt(R.styleable.PbConditionItemStyle_pbHelpSkipType, 0);
            boolean showHelpIcon = typedArray.getBoolean(R.styleable.PbConditionItemStyle_pbHelpButton, false);

            if (!TextUtils.isEmpty(widgetBgColorString)) {
                PbThemeManager.getInstance().setBackgroundColor(this, widgetBgColorString);
            }
            if (!TextUtils.isEmpty(titleString)) {
                mTitle.setText(titleString);
                mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
            }

            if(TextUtils.isEmpty(selectorHint)){
                // Subclasses can supply their own fallback prompt by overriding getDefaultHint.
                selectorHint = getDefaultHint();
            }
            setHintText(selectorHint);

            String resultColor = TextUtils.isEmpty(titleColorStr) ? getDefaultTitleColor() : titleColorStr;
            mSelector.setPbTextColor(resultColor);

            setHelpIcon(showHelpIcon, helpPageSkipType);

            typedArray.recycle();
        }
    }

    private String getDefaultTitleColor(){
        return "c_21_1";
    }

    public void setDefaultHint(String hint){
        this.selectorHint = hint;
        setHintText(selectorHint);
    }

    protected String getDefaultHint(){
        return "请输入";
    }

    /**
     * setCompoundDrawables needs explicit bounds, so the icon is sized to its minimum width and
     * height and placed right of the title. The title becomes clickable only for a positive skip
     * type.
     */
    protected void setHelpIcon(boolean showIcon, int skipType){
        if(!showIcon || mTitle == null){
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.pb_con_help_little_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTitle.setCompoundDrawables(null, null, drawable, null);

        if(skipType > 0){
            mTitle.setOnClickListener(view -> {
                PbConditionHelpPageActivity.startActivity(getContext(), skipType);
            });
        }
    }

    /**
     * The hint is drawn at 13 dp through the span, whatever the field's text size, in theme colour
     * c_21_3. An empty hint leaves the previous hint unchanged.
     */
    protected void setHintText(String hintText){
        if(!TextUtils.isEmpty(hintText)){
            SpannableString hint = new SpannableString(hintText);
            AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(13,true);
            hint.setSpan(textSize, 0, hint.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSelector.setHintTextColor(PbThemeManager.getInstance().getColorById("c_21_3"));
            mSelector.setHint(hint);
        }
    }

    protected void setSelectorColorString(String resultColorStr){
        mSelector.setPbTextColor(resultColorStr);
    }
}
