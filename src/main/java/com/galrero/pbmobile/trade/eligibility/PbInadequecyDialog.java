/*
 * Inform dialog with its own layout that binds itself as the layout's dialogHandler variable and
 * exposes two observable fields for the title and the content. The constructor applies theme
 * colors after the base class has inflated the layout. showWithBtnsEnbaleByTimer runs the base
 * countdown on tv_confirm with no cancel button, so only the confirm button is locked during the
 * count.
 */
package com.galrero.pbmobile.trade.eligibility;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ObservableField;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.databinding.PbEligibilityInadequecyInformDialogBinding;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbInadequecyDialog extends BaseEligibilityDialog<PbEligibilityInadequecyInformDialogBinding> {
    public PbInadequecyDialog(Activity activity) {
        super(activity);
        initViewColors();
    }

    private void initViewColors() {
        View bg = dialog.findViewById(R.id.pb_eligibility_inadequecy_dialog);
        if (PbThemeManager.getInstance().isBlackTheme()) {
            bg.setBackgroundResource(R.drawable.pb_personal_info_verify_background_black);
        } else {
            bg.setBackgroundResource(R.drawable.pb_personal_info_verify_background);
        }

        // Title and content both use the general text color, while the confirm button uses theme
        // color c_1_1.
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        tvTitle.setTextColor(PbThemeManager.getInstance().getGeneralTextColor());

        TextView tvContent = dialog.findViewById(R.id.tv_content);
        tvContent.setTextColor(PbThemeManager.getInstance().getGeneralTextColor());

        TextView tvConfirm = dialog.findViewById(R.id.tv_confirm);
        tvConfirm.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));

        View divider_h = dialog.findViewById(R.id.divider);
        divider_h.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));
    }

    /**
     * These are set only after the base constructor returns, so they are still null while
     * setupBinding runs from it.
     */
    public ObservableField<String> dialogTitle = new ObservableField<>();
    public ObservableField<CharSequence> dialogContent = new ObservableField<>();

    @Override
    public void setupBinding(PbEligibilityInadequecyInformDialogBinding binding) {
        // Hands the whole dialog to the binding, which gives the layout access to the click
        // handlers and the observable fields.
        binding.setDialogHandler(this);
    }

    /**
     * 显示弹窗，倒计时结束前确认按钮不可点击
     * @param time
     * @param confirmBtnTitle
     */
    public void showWithBtnsEnbaleByTimer(int time, String confirmBtnTitle){
        // Passing null for the cancel button is allowed because setBtnEnable skips a null view.
        super.showWithBtnEnbaleByTimer(time, (TextView) dialog.findViewById(R.id.tv_confirm), confirmBtnTitle, null);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pb_eligibility_inadequecy_inform_dialog;
    }

}
