/*
 * Dialog that asks the user to confirm a risk document. It is built on BaseEligibilityDialog with
 * data binding. The constructor applies theme colours to the inflated views and starts with the
 * agreement box unchecked. Text content goes through the observable fields that the layout is
 * bound to. HTML content is loaded into a web view with setH5Content.
 */
package com.galrero.pbmobile.trade.eligibility;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.ObservableField;

import com.galrero.h5browser.view.PbWebView;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.databinding.PbEligibilityRiskPromptDialogBinding;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class RiskPromptDialog
        extends BaseEligibilityDialog<PbEligibilityRiskPromptDialogBinding> {

    /**
     * The binding gets this object as both presenter and content, so setting these fields updates
     * the title, text and checkbox state in the layout.
     */
    public ObservableField<Boolean> isAgreeChecked = new ObservableField<>();
    public ObservableField<CharSequence> dialogContent = new ObservableField<>();
    public ObservableField<String> dialogTitle = new ObservableField<>();
    private PbWebView mWebview;

    public RiskPromptDialog(Activity activity){
        // initViewColors reads views through dialog right after super, so the base constructor
        // must already have created that dialog.
        super(activity);
        initViewColors();
        isAgreeChecked.set(false);
    }

    private void initViewColors() {
        View mRootView = dialog.findViewById(R.id.pb_risk_dialog);
        // The black theme uses a dark background drawable; any other theme uses the light one.
        if (PbThemeManager.getInstance().isBlackTheme()) {
            mRootView.setBackgroundResource(R.drawable.pb_personal_info_verify_background_black);
        } else {
            mRootView.setBackgroundResource(R.drawable.pb_personal_info_verify_background);
        }
        TextView title = (TextView) dialog.findViewById(R.id.tv_title);
        int generalTextColor = PbThemeManager.getInstance().getGeneralTextColor();
        title.setTextColor(generalTextColor);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
        tvContent.setTextColor(generalTextColor);
        CheckBox riskCb = (CheckBox) dialog.findViewById(R.id.cb_risk_confirm);
        riskCb.setTextColor(generalTextColor);
        TextView tvCancle = (TextView) dialog.findViewById(R.id.tv_cancle);
        // Both action labels use theme colour c_1_1, while title, content and checkbox share the
        // general text colour.
        tvCancle.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        tvConfirm.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        dialog.findViewById(R.id.divider).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));
        dialog.findViewById(R.id.divider_v).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));
        // The web view is looked up here, so setH5Content works only after the constructor has run
        // initViewColors.
        mWebview = (PbWebView) dialog.findViewById(R.id.tv_content_h5);
    }

    public RiskPromptDialog setH5Content(String content) {
        mWebview.setVisibility(View.VISIBLE);
        // The HTML is loaded with no base URL, as UTF-8 text/html. Returning this lets the call be
        // chained.
        mWebview.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        return this;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pb_eligibility_risk_prompt_dialog;
    }

    @Override
    public void setupBinding(PbEligibilityRiskPromptDialogBinding binding) {
        binding.setPresenter(this);
        binding.setContent(this);
    }

    /**
     * Passes the confirm label text "确认" and the confirm and cancel views to the base class, which
     * handles the countdown that enables the buttons.
     */
    public void showWithBtnsEnbaleByTimer(int countdownInSeconds) {
        super.showWithBtnEnbaleByTimer(countdownInSeconds,
                (TextView) dialog.findViewById(R.id.pb_tv_dialog_confirm),
                "确认",
                (TextView) dialog.findViewById(R.id.pb_tv_dialog_cancel));
    }
}
