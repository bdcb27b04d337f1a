/*
 * Builds a horizontal row of equal-width, tab-like radio buttons for a trading screen, with a
 * label set chosen by a market number string. initRadioButton runs once per instance: it picks one
 * label array by marketNo, creates one button per label with ids 0 to n-1, and applies the theme
 * background. refreshWithTheme re-reads the theme colours for the background and the existing
 * buttons. setConditionButtonEnable only acts after initRadioButton has run, and toggles the
 * button whose text is "条件单".
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

/**
 * 交易界面公用RadioGroup
 */
public class PbRadioGroup extends RadioGroup {
    /**
     * Holds the number of buttons actually created; initRadioButton overwrites the initial 4 with
     * the size of the chosen label list.
     */
    private int mRadioNum = 4;
    private String[] mRadioTextQQ = new String[] {"下单", "委托", "成交", "持仓"};
    private String[] mRadioTextQQ3V = new String[] {"下单", "委托", "成交", "持仓", "3v"};
    private String[] mRadioTextQH = new String[] {"下单", "委托", "成交", "持仓", "条件单"};
    private String[] mRadioTextGP = new String[] {"买入", "卖出", "委托", "成交", "持仓" };
    private String[] mRadioTextGJS = new String[] {"下单", "委托", "成交", "持仓" };
    private String[] mRadioTextXH = new String[] {"下单", "委托", "成交", "持仓" };

    public static final int RADIO_1 = 1;
    public static final int RADIO_2 = 2;
    public static final int RADIO_3 = 3;
    public static final int RADIO_4 = 4;
    private boolean isRadioAdded = false;
    private int DEFALUT_BACKGROUND_COLOR = Color.rgb(243, 243, 243);

    public PbRadioGroup(Context context) {
        super(context);
        this.setOrientation(HORIZONTAL);
    }

    public PbRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(HORIZONTAL);
    }

    public void initRadioButton(Context context, String marketNo)
    {
        // Guards against adding a second set of buttons when the caller initialises again; the
        // flag is set even when no label set matched, so a later call with another market does
        // nothing.
        if(isRadioAdded)
            return;

        ArrayList<String> radioTextList = new ArrayList<String>();
        // marketNo must be non-null. A value matching none of "6", "8", "0", "7" or "10" leaves
        // the list empty, so no buttons are created but the background is still set.
        if (marketNo.equals("6"))
        {
            if(PbTradeConfigJson.getInstance().get3vEnable()) {
                for (int i = 0; i < mRadioTextQQ3V.length; i++) {
                    radioTextList.add(mRadioTextQQ3V[i]);
                }
            }else{
                for (int i = 0; i < mRadioTextQQ.length; i++) {
                    radioTextList.add(mRadioTextQQ[i]);
                }
            }
        }
        else if (marketNo.equals("8"))//期货
        {
            for(int i = 0; i< mRadioTextQH.length; i++)
            {
                // Parsed as (cloud support && not a token-less visitor) || label is not "条件单".
                // Every other label is always kept, and "条件单" is kept only when both checks hold.
                // Example: with cloud support but a token-less visitor, four buttons are built.
                if (PbGlobalData.getInstance().checkCloudTradeSupport(-1, -1)
                        && !PbRegisterManager.getInstance().isVisitorWithoutToken() //不支持云交易或为无token游客时，不显示条件单
                        || !("条件单".equals(mRadioTextQH[i])))
                {
                    radioTextList.add(mRadioTextQH[i]);
                }
            }
        }
        else if (marketNo.equals("0"))//股票
        {
            for (int i = 0; i < mRadioTextGP.length; i++) {
                radioTextList.add(mRadioTextGP[i]);
            }
        }
        else if (marketNo.equals("7"))
        {
            for (int i = 0; i < mRadioTextGJS.length; i++) {
                radioTextList.add(mRadioTextGJS[i]);
            }
        }
        else if (marketNo.equals("10"))
        {
            for (int i = 0; i < mRadioTextXH.length; i++) {
                radioTextList.add(mRadioTextXH[i]);
            }
        }

        // Button count comes from the filtered list, so for futures it is 4 or 5 depending on the
        // check above.
        mRadioNum = radioTextList.size();
        ColorStateList colorStateList = createColorStateList();
        for (int i = 0; i < mRadioNum; i++)
        {
            RadioButton radioButton = new RadioButton(context);
            // Each button loads its own drawable, and bounds are set because setCompoundDrawables
            // draws nothing for a drawable with empty bounds.
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.pb_newtrade_radiogroup_bottomview_selector);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            radioButton.setCompoundDrawables(null,null,null,drawable);

            radioButton.setText(radioTextList.get(i));
            radioButton.setGravity(Gravity.CENTER);
            // The transparent button drawable hides the radio circle, so only the text and the
            // bottom indicator show.
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioButton.setBackground(null);
            radioButton.setTextColor(colorStateList);
            // Ids equal list positions, so getCheckedRadioButtonId gives the tab index, e.g. 2 for
            // "成交" in the futures list.
            radioButton.setId(i);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // Zero width with weight 1 splits the row evenly; five buttons each get one fifth.
            layoutParams.width = 0;
            layoutParams.weight = 1;

            this.addView(radioButton, layoutParams);
        }
        this.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_3_1"));

        isRadioAdded = true;
    }

    public void refreshWithTheme()
    {
        this.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_3_1"));
        // The colours are taken from the theme when the list is built, so a new ColorStateList is
        // made for each button to pick up the current theme.
        for(int i = 0; i < getChildCount(); i++)
        {
            View view = getChildAt(i);
            if(view != null && view instanceof RadioButton)
            {
                ((RadioButton) view).setTextColor(createColorStateList());
            }
        }
    }

    /**
     * ColorStateList uses the first state set that matches. The checked entry must stay first,
     * because the empty normal set matches every state and would hide the checked colour c_1_1 if
     * it came earlier.
     */
    private ColorStateList createColorStateList(){

        int[] colors = new int[] {PbThemeManager.getInstance().getColorById("c_1_1"),
                PbThemeManager.getInstance().getColorById("c_1_6")};

        int[] state_checked = new int[] {
                android.R.attr.state_checked
        };

        int[] state_normal = new int[] {

        };

        int[][] states = new int[2][];
        states[0] = state_checked;
        states[1] = state_normal;

        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    //手机条件单
    public void setConditionButtonEnable(short accountType, short tradeType) {
        // Before initRadioButton has run there are no children, so the call does nothing.
        if(isRadioAdded)
        {
            for(int i =0; i< this.getChildCount(); i++)
            {
                View childView = this.getChildAt(i);
                if (childView instanceof RadioButton) {
                    // Matches by displayed text, so only a button labelled exactly "条件单" is
                    // affected; markets without that label are left unchanged.
                    if (((RadioButton) childView).getText().equals("条件单"))
                    {
                        childView.setEnabled(PbYTZUtils.isConditionEnable(accountType, tradeType));
                    }
                }
            }
        }
    }
}
