/*
 * Compound view with a checkbox and a policy text that gate one or more login buttons, which stay
 * enabled only while the box is checked. setPrivacyPoliciesCheckbox must run before the box
 * changes, since it supplies the buttons, handler and dialog callback that the check listener and
 * showDialog use. Checking the box or tapping the policy link can open a privacy dialog, and its
 * confirm or guide-mode result syncs the box and buttons and is passed on to the caller's
 * callback. Only the two-argument constructor inflates the layout; the others leave the child
 * views null.
 */
package com.galrero.pbmobile.startup;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbPrivacyPoliciesCheckbox extends FrameLayout {
    private CheckBox mCheckBox;
    private Context mContext;
    /**
     * Buttons passed as varargs; setEnable toggles each one, so none may be null.
     */
    View[] mLoginBtn;
    PbHandler mHandler;
    private PbPrivacyPoliciesUtils mPbPrivacyPoliciesUtils;
    private PbPrivacyPoliciesDialog mPbPrivacyPoliciesDialog;
    PbPrivacyPoliciesDialog.PbPrivacyDialogInter onPrivacyDialogFinish;
    private CheckedChangeListener mCheckedChangeListener;
    private TextView mTextView;
    private TextView mTextView_hint;

    public PbPrivacyPoliciesCheckbox(Context context) {
        super(context);
    }

    public PbPrivacyPoliciesCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public PbPrivacyPoliciesCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        // Inflated without a root and then added, so the child sits inside this FrameLayout.
        View view = inflate(mContext, R.layout.pb_linear_privacy_btn, null);
        addView(view);
        mCheckBox = view.findViewById(R.id.cb_confirm_risk);
        mTextView_hint = view.findViewById(R.id.tv_privacy_hint);
        mTextView = view.findViewById(R.id.pb_tv_privacy_policy);
        // Makes clickable spans in the policy text respond to taps, which the link set in
        // resetViews depends on.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mTextView.setHintTextColor(getResources().getColor(android.R.color.transparent));
    }

    public void setPrivacyPoliciesCheckbox(PbHandler handler, PbPrivacyPoliciesDialog.PbPrivacyDialogInter inter, boolean showDialog, View... btn) {
        mHandler = handler;
        mLoginBtn = btn;
        onPrivacyDialogFinish = inter;
        // A new utils object is made on every setup call and used for the link text and the
        // version write.
        mPbPrivacyPoliciesUtils = new PbPrivacyPoliciesUtils();
        resetViews(mContext, showDialog);
    }

    //如果需要显示本机电话
    public void setShowPhoneVerifyHint() {
        mTextView_hint.setVisibility(View.VISIBLE);
    }

    public interface CheckedChangeListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }

    private void resetViews(final Context context, final boolean showDialog) {
        setVisibility(View.VISIBLE);
        // Unchecks before the listener is attached, so on first setup this reset fires no
        // callback.
        mCheckBox.setChecked(false);
        setEnable(false);
        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // With showDialog, checking opens the dialog and enables the buttons at once, before
            // the user confirms; onGuideMode later unchecks the box and disables them again.
            if (isChecked) {
                if (showDialog) {
                    showDialog(context);
                }
                setEnable(true);
            } else {
                if (showDialog) {
                    // Unchecking writes the local policy version only when the dialog mode is on.
                    mPbPrivacyPoliciesUtils.setLocalPrivacyPolicyVersion();
                }
                setEnable(false);
            }
            if (mCheckedChangeListener != null) {
                mCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
            }
        });
        mTextView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        // The link in the text opens the same dialog even when the box is unchecked.
        mTextView.setText(mPbPrivacyPoliciesUtils.getTradeLoginPrivacyBtnName(v -> showDialog(context)));
    }

    private void showDialog(Context context) {
        // At most one dialog at a time: the field is cleared only inside the two result callbacks.
        if (mPbPrivacyPoliciesDialog != null) {
            return;
        }
        mPbPrivacyPoliciesDialog = new PbPrivacyPoliciesDialog(context, mHandler, new PbPrivacyPoliciesDialog.PbPrivacyDialogInter() {
            @Override
            public void onConfirm() {
                setEnable(true);
                // If the box was unchecked, for example when the dialog was opened from the link,
                // this change fires the check listener. Its showDialog call hits the guard above
                // because the field is cleared only afterwards, so no second dialog opens.
                mCheckBox.setChecked(true);
                onPrivacyDialogFinish.onConfirm();
                mPbPrivacyPoliciesDialog = null;
            }

            @Override
            public void onGuideMode() {
                // If the box was checked, this fires the check listener, which in dialog mode also
                // writes the local policy version and notifies mCheckedChangeListener.
                mCheckBox.setChecked(false);
                setEnable(false);
                onPrivacyDialogFinish.onGuideMode();
                mPbPrivacyPoliciesDialog = null;
            }
        });
        mPbPrivacyPoliciesDialog.show();
    }

    /**
     * Needs mLoginBtn from setPrivacyPoliciesCheckbox; called earlier, it has no array to loop
     * over.
     */
    private void setEnable(boolean isEnable) {
        for (View view : mLoginBtn) {
            view.setEnabled(isEnable);
        }
    }

    /**
     * Goes through the check listener, so checking may open the dialog and always toggles the
     * buttons.
     */
    public void setChecked(boolean isChecked) {
        mCheckBox.setChecked(isChecked);
    }


    /**
     * Returns false when the view was built by a constructor that does not inflate the layout.
     */
    public boolean getChecked() {
        if (mCheckBox != null) {
            return mCheckBox.isChecked();
        }
        return false;
    }

    /**
     * Called after the box's own handling, with the same arguments, on every state change.
     */
    public void setCheckedChangeListener(CheckedChangeListener checkedChangeListener) {
        mCheckedChangeListener = checkedChangeListener;
    }
}
