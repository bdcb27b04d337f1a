/*
 * A composite LinearLayout for a conditional-order trigger section. It inflates a layout, finds
 * the shared tracking toggle, price operator selector and tip row, and writes colored tip text
 * into the tip. Subclasses replace initWindow to inflate their own layout and call initBaseWidgets
 * for the shared widgets. The tip setters clear the text and rebuild it with spans. setPriceTip
 * and setDirectionTip build theirs through getDyedBuilder, which colors each DyeString segment
 * with a PbThemeManager color id.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.CustomImageSpan;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConditionOrderUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbTriggerView extends LinearLayout {

    public PbConditionToggle trackingToggle;
    public PbOperatorSelector selfPriceSelector;
    public PbTextView pb_con_trigger_tip;
    public RelativeLayout pb_con_trigger_tip_rl;

    public PbTriggerView(Context context) {
        this(context, null);
    }

    public PbTriggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initWindow can be overridden and runs inside this constructor, before any subclass field
        // initializers execute. An override therefore must not rely on subclass fields that have
        // initializers.
        initWindow();
        initAttrs(context, attrs);
    }

    protected void initWindow() {
        LayoutInflater.from(getContext()).inflate(R.layout.pb_con_trigger_view, this, true);
        initBaseWidgets();
        // Applied only when the inflated layout contains the self-price selector.
        if (selfPriceSelector != null) {
            selfPriceSelector.setInitOperator(PbConditionOrderUtils.getInitOperator());
        }
    }

    protected void initBaseWidgets() {
        trackingToggle = findViewById(R.id.pb_con_tracking_toggle);
        selfPriceSelector = findViewById(R.id.pb_con_trigger_self_price);
        pb_con_trigger_tip_rl = findViewById(R.id.pb_con_trigger_price_tp_rl);
        pb_con_trigger_tip = findViewById(R.id.pb_con_trigger_tip_pre);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only when this view is inflated from XML, after the constructor has already filled
        // trackingToggle. A view created with new skips this background color.
        trackingToggle.setPbBgColor("c_22_3");
    }

    protected void initAttrs(Context context, AttributeSet attrs) {

    }


    public void setTriggerDirectionTip(boolean isBuyOrSell, boolean isCloseOrOpen) {

        if (pb_con_trigger_tip_rl != null) {
            pb_con_trigger_tip_rl.setVisibility(View.VISIBLE);
            String buyOrSell = isBuyOrSell ? "买入" : "卖出";
            // For example, isBuyOrSell true and isCloseOrOpen false give 则触发 + 买入开仓 + 委托, meaning
            // "then trigger a buy-open order". Only the middle direction part gets color c_21_6.
            // The tip row is made visible, and resetTriggerTip hides it again.
            String closeOrOpen = isCloseOrOpen ? buyOrSell + "平仓" : buyOrSell + "开仓";
            String tip = "则触发";
            String order = "委托";
            setDirectionTip(tip, closeOrOpen, order);
        }
    }

    public void resetTarget() {
        resetTriggerTip();
    }

    public void resetTriggerTip() {
        if (pb_con_trigger_tip_rl != null && pb_con_trigger_tip != null) {
            pb_con_trigger_tip.setText("");
            pb_con_trigger_tip_rl.setVisibility(GONE);
        }
    }

    protected void setPriceTip(boolean isDown, String price, String priceText, String targetPriceStr) {
        if (pb_con_trigger_tip != null) {
            pb_con_trigger_tip.setText("");
            ArrayList<DyeString> dyeStringArrayList = new ArrayList<>();
            dyeStringArrayList.add(new DyeString(price, "c_21_6"));
            dyeStringArrayList.add(new DyeString(priceText, "c_21_1"));
            dyeStringArrayList.add(new DyeString(targetPriceStr, "c_21_1"));
            // The text starts with two spaces, and getDyedBuilder appends the colored segments
            // from index 2. The image span covers only index 0, which turns the first space into
            // the icon. The second space separates the icon from the text.
            SpannableStringBuilder ssb = new SpannableStringBuilder("  ");
            SpannableStringBuilder ssbRet = getDyedBuilder(ssb, dyeStringArrayList);

            Drawable drawable;
            if (isDown) {
                drawable = getContext().getDrawable(R.drawable.pb_cross_over);
            } else {
                drawable = getContext().getDrawable(R.drawable.pb_cross_below);
            }
            // Intrinsic bounds give the image span a size to draw. isDown picks pb_cross_over, and
            // any other case picks pb_cross_below.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ssbRet.setSpan(new CustomImageSpan(drawable, ImageSpan.ALIGN_CENTER), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            pb_con_trigger_tip.setText(ssbRet);
        }
    }

    protected void setDirectionTip(String prefix, String direction, String suffix) {
        if (pb_con_trigger_tip != null) {
            pb_con_trigger_tip.setText("");
            ArrayList<DyeString> dyeStringArrayList = new ArrayList<>();
            dyeStringArrayList.add(new DyeString(prefix, "c_21_1"));
            dyeStringArrayList.add(new DyeString(direction, "c_21_6"));
            dyeStringArrayList.add(new DyeString(suffix, "c_21_1"));
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            SpannableStringBuilder ssbRet = getDyedBuilder(ssb, dyeStringArrayList);
            pb_con_trigger_tip.setText(ssbRet);
        }
    }

    public SpannableStringBuilder getDyedBuilder(SpannableStringBuilder ssb, ArrayList<DyeString> dyeStringArrayList) {
        if (dyeStringArrayList != null && dyeStringArrayList.size() > 0) {
            for (DyeString dyeString : dyeStringArrayList) {
                final ForegroundColorSpan fsp =
                        new ForegroundColorSpan(PbThemeManager.getInstance().getColorById(dyeString.dyeColor));
                // Each span covers exactly the text just appended, so segments 则触发 and 买入开仓 get
                // spans 0–3 and 3–7. A null or empty list returns the builder unchanged. The same
                // builder instance is returned.
                int start = ssb.length();
                ssb.append(dyeString.dyeString);
                ssb.setSpan(fsp, start, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return ssb;
    }

    protected void setAlertString(String str) {

        if (pb_con_trigger_tip != null) {
            pb_con_trigger_tip.setText("");
            SpannableStringBuilder ssb = new SpannableStringBuilder(str);
            ForegroundColorSpan fsp =
                    new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_21_4"));
            int length = ssb.length();
            // Colors the whole string with c_21_4 and leaves the tip row's visibility as it is.
            ssb.setSpan(fsp, 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            pb_con_trigger_tip.setText(ssb);
        }

    }
}
