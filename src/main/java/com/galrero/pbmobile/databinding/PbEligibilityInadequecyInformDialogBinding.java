/*
 * Declares the typed view holder for the inadequacy-inform dialog layout, with final references to
 * the root LinearLayout, the divider and the three TextViews, plus a bindable PbInadequecyDialog
 * handler. A concrete subclass must supply the handler setter. Every static inflate and bind
 * factory ends in ViewDataBinding with R.layout.pb_eligibility_inadequecy_inform_dialog, so each
 * returns the binding that the framework maps to that layout. The views show the handler's title
 * and content, and forward clicks, only after setDialogHandler supplies a handler.
 */
package com.galrero.pbmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.eligibility.PbInadequecyDialog;

public abstract class PbEligibilityInadequecyInformDialogBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout pbEligibilityInadequecyDialog;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Written by the subclass setter and read when a click arrives; while it is null the title and
   * content stay empty and confirm clicks do nothing.
   */
  @Bindable
  protected PbInadequecyDialog mDialogHandler;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks, and super uses it to
   * size its listener table; the view arguments are stored as-is in the final fields.
   */
  protected PbEligibilityInadequecyInformDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View divider, LinearLayout pbEligibilityInadequecyDialog,
      TextView tvConfirm, TextView tvContent, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.pbEligibilityInadequecyDialog = pbEligibilityInadequecyDialog;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  /**
   * Implementations must store the handler, mark it dirty and schedule a rebind so the views pick
   * up its fields.
   */
  public abstract void setDialogHandler(@Nullable PbInadequecyDialog dialogHandler);

  @Nullable
  public PbInadequecyDialog getDialogHandler() {
    return mDialogHandler;
  }

  @NonNull
  public static PbEligibilityInadequecyInformDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the process-wide default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PbEligibilityInadequecyInformDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root; when false, root only
    // supplies layout parameters.
    return ViewDataBinding.<PbEligibilityInadequecyInformDialogBinding>inflateInternal(inflater, R.layout.pb_eligibility_inadequecy_inform_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static PbEligibilityInadequecyInformDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PbEligibilityInadequecyInformDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the layout is neither attached nor given parent layout
    // parameters.
    return ViewDataBinding.<PbEligibilityInadequecyInformDialogBinding>inflateInternal(inflater, R.layout.pb_eligibility_inadequecy_inform_dialog, null, false, component);
  }

  public static PbEligibilityInadequecyInformDialogBinding bind(@NonNull View view) {
    // Wraps an already inflated view of this layout rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PbEligibilityInadequecyInformDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from this same layout id.
    return (PbEligibilityInadequecyInformDialogBinding)bind(component, view, R.layout.pb_eligibility_inadequecy_inform_dialog);
  }
}
