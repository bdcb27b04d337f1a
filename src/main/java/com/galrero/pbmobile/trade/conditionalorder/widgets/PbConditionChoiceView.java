/*
 * A labeled selection row for the conditional-order form, made of a title, a choice text and a
 * current-price line. The title, hint text and help-icon settings come from the
 * PbConditionItemStyle XML attributes, and each text is styled with theme colors. Tapping the
 * choice text calls the host's IPChooseTarget, and onChosen then shows the picked value in the
 * larger chosen style along with the current price.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.trade.conditionalorder.PbConditionHelpPageActivity;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbConditionChoiceView extends RelativeLayout {
    PbTextView titleTv;
    PbTextView choiceTv;
    PbTextView pb_con_choice_current_price;

    public PbConditionChoiceView(Context context) {
        this(context, null);
    }

    /**
     * initView runs before initParam because initParam's setters write into the inflated child
     * views.
     */
    public PbConditionChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initParam(context,attrs);
    }

    protected void initView() {
        // Inflating into this layout attaches the children directly, so no separate addView is
        // needed.
        LayoutInflater.from(getContext()).inflate(R.layout.pb_condition_item_choice, this);
        titleTv = findViewById(R.id.pb_con_title_tv);
        choiceTv = findViewById(R.id.pb_con_choice_tv);
        pb_con_choice_current_price = findViewById(R.id.pb_con_choice_current_price);
    }

    /**
     * A null listener leaves any earlier click listener on the choice text in place.
     */
    public void setGotoChooseListener(IPChooseTarget gotoChooseListener) {
        if (gotoChooseListener != null && choiceTv != null) {
            choiceTv.setOnClickListener((view) -> gotoChooseListener.goToChoose());
        }
    }

    public void onChosen(String choiceValue, String currentPrice){
        setChoiceText(choiceValue);
        updateCurrentPrice(currentPrice);
    }

    /**
     * A null or empty price hides the line instead of showing an empty label.
     */
    public void updateCurrentPrice(String currentPrice) {
        if (pb_con_choice_current_price != null) {
            if (!TextUtils.isEmpty(currentPrice)) {
                pb_con_choice_current_price.setVisibility(View.VISIBLE);
                pb_con_choice_current_price.setText("当前价格: " + currentPrice);
            } else {
                pb_con_choice_current_price.setVisibility(View.GONE);
            }
        }
    }

    protected void initParam(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PbConditionItemStyle);
        if (a != null) {

            String title = a.getString(R.styleable.PbConditionItemStyle_pbTitle);

            boolean showHelp = a.getBoolean(R.styleable.PbConditionItemStyle_pbHelpButton, false);  // 是否显示帮助图标

            String choiceHint = a.getString(R.styleable.PbConditionItemStyle_pbSelectionHint);
            // The default of -1, like any value at or below 0, shows the help icon without making
            // the title clickable.
            int helpValue = a.getInt(R.styleable.PbConditionItemStyle_pbHelpSkipType, -1);

            if (!TextUtils.isEmpty(title)) {
                setTitleText(title);
            }

            if (!TextUtils.isEmpty(choiceHint)) {
                setHintText(choiceHint);
            }

            setHelpIcon(showHelp, helpValue);

            a.recycle();
        }
    }

    protected void setHelpIcon(boolean showHelp, int helpValue) {
        if (showHelp && titleTv != null) {

            Drawable drawable = getResources().getDrawable(R.drawable.pb_con_help_little_icon);
            // Bounds must be set by hand because setCompoundDrawables draws with the drawable's
            // current bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleTv.setCompoundDrawables(null, null, drawable, null);
            if (helpValue > 0) {
                titleTv.setOnClickListener((view) -> PbConditionHelpPageActivity.startActivity(getContext(), helpValue));
            }

        }
    }

    /**
     * The hint and the chosen value share one text view, and only size and color tell them apart:
     * the hint uses 14 with color c_21_3, the chosen value 17 with c_21_1.
     */
    protected void setHintText(String hint) {
        choiceTv.setText(hint);
        choiceTv.setTextSize(14);
        choiceTv.setTextColor(PbThemeManager.getInstance().getColorById("c_21_3"));
    }

    protected void setTitleText(String title) {
        titleTv.setText(title);
        titleTv.setTextSize(17);
        titleTv.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
    }

    protected void setChoiceText(String choice) {
        choiceTv.setText(choice);
        choiceTv.setTextSize(17);
        choiceTv.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
    }

    public interface IPChooseTarget {
        void goToChoose();
    }

}
