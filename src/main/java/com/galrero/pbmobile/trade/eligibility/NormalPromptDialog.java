/*
 * Prompt dialog that uses the base class's default layout and reaches its views by id instead of
 * through binding variables. The constructor applies theme colors right after the base constructor
 * has inflated the layout; setContent puts text into the tv_title view.
 */
package com.galrero.pbmobile.trade.eligibility;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class NormalPromptDialog extends BaseEligibilityDialog<ViewDataBinding> {
    /**
     * Left empty because every view in this dialog is looked up with findViewById.
     */
    @Override
    public void setupBinding(ViewDataBinding binding) {
    }

    public NormalPromptDialog(Activity activity) {
        super(activity);
        initViewColors();
    }

    /**
     * The black theme picks the dark background drawable. Both buttons use theme color c_1_1 and
     * both dividers use c_7_2, so the layout must contain every id used here.
     */
    private void initViewColors() {
        View bg = dialog.findViewById(R.id.pb_eligibility_dialog);
        if (PbThemeManager.getInstance().isBlackTheme()) {
            bg.setBackgroundResource(R.drawable.pb_personal_info_verify_background_black);
        } else {
            bg.setBackgroundResource(R.drawable.pb_personal_info_verify_background);
        }

        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        tvTitle.setTextColor(PbThemeManager.getInstance().getGeneralTextColor());

        TextView tvCancle = dialog.findViewById(R.id.tv_cancle);
        tvCancle.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));

        TextView tvConfirm = dialog.findViewById(R.id.tv_confirm);
        tvConfirm.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));

        View divider_h = dialog.findViewById(R.id.divider);
        divider_h.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));
        View divider_v = dialog.findViewById(R.id.divider_v);
        divider_v.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));

    }

    /**
     * Returns this typed as NormalPromptDialog; the base setters return the base type, so call
     * this first in a chain.
     */
    public NormalPromptDialog setContent(String contentStr) {
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        tvTitle.setText(contentStr);
        return this;
    }


}
