/*
 * Declares the typed view holder for the risk-prompt dialog layout: a confirmation CheckBox, two
 * divider views, the root LinearLayout, cancel and confirm TextViews, a text body, a PbWebView
 * body and a title. It exposes two bindable variables of the same RiskPromptDialog type. In the
 * subclass, presenter receives the cancel and confirm clicks, while content supplies the text and
 * the checkbox state. The static inflate and bind factories all go through ViewDataBinding with
 * R.layout.pb_eligibility_risk_prompt_dialog, so each returns the binding mapped to that layout.
 */
package com.galrero.pbmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galrero.h5browser.view.PbWebView;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.eligibility.RiskPromptDialog;

public abstract class PbEligibilityRiskPromptDialogBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbRiskConfirm;

  @NonNull
  public final View divider;

  @NonNull
  public final View dividerV;

  @NonNull
  public final LinearLayout pbRiskDialog;

  @NonNull
  public final TextView tvCancle;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final PbWebView tvContentH5;

  @NonNull
  public final TextView tvTitle;

  /**
   * Target of the cancel and confirm clicks; it is read when a click happens, so a null presenter
   * makes both buttons do nothing.
   */
  @Bindable
  protected RiskPromptDialog mPresenter;

  /**
   * Source of the title, the body text and the agree checkbox state; the same field receives the
   * user's checkbox changes.
   */
  @Bindable
  protected RiskPromptDialog mContent;

  /**
   * _localFieldCount is how many observables the subclass tracks; the nine views are stored in the
   * final fields unchanged.
   */
  protected PbEligibilityRiskPromptDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox cbRiskConfirm, View divider, View dividerV,
      LinearLayout pbRiskDialog, TextView tvCancle, TextView tvConfirm, TextView tvContent,
      PbWebView tvContentH5, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbRiskConfirm = cbRiskConfirm;
    this.divider = divider;
    this.dividerV = dividerV;
    this.pbRiskDialog = pbRiskDialog;
    this.tvCancle = tvCancle;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvContentH5 = tvContentH5;
    this.tvTitle = tvTitle;
  }

  /**
   * Implementations store the value and schedule a rebind; both variables may hold the same
   * RiskPromptDialog instance.
   */
  public abstract void setPresenter(@Nullable RiskPromptDialog presenter);

  @Nullable
  public RiskPromptDialog getPresenter() {
    return mPresenter;
  }

  /**
   * Implementations must mark the content dirty so the title, body and checkbox are reread from
   * the new object.
   */
  public abstract void setContent(@Nullable RiskPromptDialog content);

  @Nullable
  public RiskPromptDialog getContent() {
    return mContent;
  }

  @NonNull
  public static PbEligibilityRiskPromptDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PbEligibilityRiskPromptDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only provides
    // layout parameters.
    return ViewDataBinding.<PbEligibilityRiskPromptDialogBinding>inflateInternal(inflater, R.layout.pb_eligibility_risk_prompt_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static PbEligibilityRiskPromptDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PbEligibilityRiskPromptDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false: the caller must add the returned root view somewhere.
    return ViewDataBinding.<PbEligibilityRiskPromptDialogBinding>inflateInternal(inflater, R.layout.pb_eligibility_risk_prompt_dialog, null, false, component);
  }

  public static PbEligibilityRiskPromptDialogBinding bind(@NonNull View view) {
    // Binds an existing view of this layout instead of inflating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PbEligibilityRiskPromptDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only when the view came from this same layout id.
    return (PbEligibilityRiskPromptDialogBinding)bind(component, view, R.layout.pb_eligibility_risk_prompt_dialog);
  }
}
