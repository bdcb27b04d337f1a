/*
 * An option row that adds a toggle switch and a help icon to the condition option text row,
 * inflating its own layout from initView instead of the parent's. Each checked-state change of the
 * toggle goes to whichever listener is stored at that moment, so the listener can be set at any
 * time after construction. The help icon, when shown with a positive skip type, opens the
 * condition help page for that type.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.trade.conditionalorder.PbConditionHelpPageActivity;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbOptionWithToggle extends PbConditionOptionText{
    ToggleButton mToggle;
    ImageView mHelp;
    PbConditionToggle.ToggleCheckedListener listener;
    public PbOptionWithToggle(Context context) {
        super(context);
    }

    public PbOptionWithToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pb_con_option_with_toggle, this);
        mTitle = (PbTextView) findViewById(R.id.tv_title);
        tv_option_result = (PbTextView) findViewById(R.id.tv_option_result);
        mToggle = (ToggleButton) findViewById(R.id.toggle_button);
        mHelp = (ImageView) findViewById(R.id.pb_con_help);

        // The listener field is read when the event fires, not when this lambda is built. Because
        // CompoundButton.setChecked fires this callback whenever the state changes, setCheck also
        // reaches the listener.
        mToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(listener != null){
                listener.onCheck(isChecked);
            }
        });
    }

    /**
     * The click handler is attached only when skipType is positive. A call with zero or a negative
     * type shows the icon but leaves whatever click handler it already had.
     */
    public void showHelp(boolean showHelp, int skipType){
        if(mHelp != null){
            if(showHelp){
                mHelp.setVisibility(View.VISIBLE);
                if(skipType > 0){
                    mHelp.setOnClickListener(view -> {
                        PbConditionHelpPageActivity.startActivity(getContext(), skipType);
                    });
                }
            }else{
                mHelp.setVisibility(GONE);
            }
        }
    }

    /**
     * Reports false when the layout has no toggle, as well as when it is unchecked.
     */
    public boolean isToggleOpen(){
        return mToggle != null && mToggle.isChecked();
    }

    public void setCheckedListener(PbConditionToggle.ToggleCheckedListener listener){
        this.listener = listener;
    }

    public void setToggleVisible(boolean visible){
        mToggle.setVisibility(visible ? VISIBLE : GONE);
    }
    public void setOptionVisible(boolean visible){
        tv_option_result.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCheck(boolean checked){
        if(mToggle != null){
            mToggle.setChecked(checked);
        }
    }

    /**
     * Besides enabling or disabling the toggle, this dims the title: theme colour c_21_1 when
     * enabled and c_21_2 when disabled.
     */
    public void setCheckEnable(boolean enable){
        if(mToggle != null){
            mToggle.setEnabled(enable);
        }
        if(mTitle != null){
            int color = enable ? PbThemeManager.getInstance().getColorById("c_21_1") : PbThemeManager.getInstance().getColorById("c_21_2");
            mTitle.setTextColor(color);
        }

    }

}
