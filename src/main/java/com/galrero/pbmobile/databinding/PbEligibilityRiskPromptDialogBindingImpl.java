/*
 * Binds a RiskPromptDialog's observable title, body text and agree flag to the dialog's views and
 * routes the cancel and confirm taps to a presenter. The confirm text is enabled and recoloured
 * from the agree flag. The checkbox works in both directions: the model drives its checked state,
 * and user toggles write back through an inverse listener. That write fires the field's change
 * callback, sets the agree bit in mDirtyFlags and schedules executeBindings, which enables or
 * disables confirm. executeBindings takes and clears the dirty bits under the lock and touches
 * only the views whose bits are set.
 */
package com.galrero.pbmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrero.pbmobile.BR;
import com.galrero.pbmobile.R;

public class PbEligibilityRiskPromptDialogBindingImpl extends PbEligibilityRiskPromptDialogBinding implements com.galrero.pbmobile.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Three views are found only by id, in slots 6 to 8; slots 0 to 5 are the tagged root,
        // title, body, checkbox, cancel and confirm views.
        sViewsWithIds.put(R.id.tv_content_h5, 6);
        sViewsWithIds.put(R.id.divider, 7);
        sViewsWithIds.put(R.id.divider_v, 8);
    }
    // View Listeners
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Callback id 1 (mCallback2) goes to cancel and id 2 (mCallback3) goes to confirm, matching
     * the switch in _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener mCallback3;
    /**
     * Runs when the checkbox's checked state changes. It copies the new state into
     * content.isAgreeChecked, and that field's change notification then drives the rebind that
     * enables or disables confirm.
     */
    private androidx.databinding.InverseBindingListener cbRiskConfirmandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of content.isAgreeChecked.get()
            //         is content.isAgreeChecked.set((boolean) callbackArg_0)
            boolean callbackArg_0 = cbRiskConfirm.isChecked();
            // localize variables for thread safety
            // content.isAgreeChecked
            androidx.databinding.ObservableField<java.lang.Boolean> contentIsAgreeChecked = null;
            // content != null
            boolean contentJavaLangObjectNull = false;
            // Read once so the null check and the write below use the same object.
            com.galrero.pbmobile.trade.eligibility.RiskPromptDialog content = mContent;



            contentJavaLangObjectNull = (content) != (null);
            if (contentJavaLangObjectNull) {


                // read content.isAgreeChecked
                contentIsAgreeChecked = content.isAgreeChecked;

                if (contentIsAgreeChecked != null) {
                    // With no content or no isAgreeChecked field the user's change is not stored
                    // anywhere, and the checkbox keeps whatever state the user set.
                    contentIsAgreeChecked.set((callbackArg_0));
                }
            }
        }
    };

    public PbEligibilityRiskPromptDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: six tagged views (0 to 5) plus three id-only views (6 to 8).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PbEligibilityRiskPromptDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, matching registrations 0 (body), 1 (title) and 2 (agree flag).
        super(bindingComponent, root, 3
            , (android.widget.CheckBox) bindings[3]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (com.galrero.h5browser.view.PbWebView) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags used to find views during mapping; the id-only views never had one.
        this.cbRiskConfirm.setTag(null);
        this.pbRiskDialog.setTag(null);
        this.tvCancle.setTag(null);
        this.tvConfirm.setTag(null);
        this.tvContent.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.galrero.pbmobile.generated.callback.OnClickListener(this, 1);
        mCallback3 = new com.galrero.pbmobile.generated.callback.OnClickListener(this, 2);
        // The first pass must attach the listeners and read the content fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone passes the 0x29, 0x2a and 0x2c masks, so one flag refreshes every
                // view and also installs the listeners.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for ids this layout does not declare.
        if (BR.content == variableId) {
            setContent((com.galrero.pbmobile.trade.eligibility.RiskPromptDialog) variable);
        }
        else if (BR.presenter == variableId) {
            setPresenter((com.galrero.pbmobile.trade.eligibility.RiskPromptDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setContent(@Nullable com.galrero.pbmobile.trade.eligibility.RiskPromptDialog Content) {
        this.mContent = Content;
        synchronized(this) {
            // 0x8 is part of the 0x29, 0x2a and 0x2c masks, so new content rereads the body, the
            // title and the agree flag together.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.content);
        super.requestRebind();
    }
    public void setPresenter(@Nullable com.galrero.pbmobile.trade.eligibility.RiskPromptDialog Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // No mask in executeBindings contains 0x10, so a new presenter redraws nothing; the
            // click handlers read mPresenter at the time of each click instead.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Indices match the updateRegistration calls: 0 body, 1 title, 2 agree flag.
        switch (localFieldId) {
            case 0 :
                return onChangeContentDialogContent((androidx.databinding.ObservableField<java.lang.CharSequence>) object, fieldId);
            case 1 :
                return onChangeContentDialogTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeContentIsAgreeChecked((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContentDialogContent(androidx.databinding.ObservableField<java.lang.CharSequence> ContentDialogContent, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeContentDialogTitle(androidx.databinding.ObservableField<java.lang.String> ContentDialogTitle, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeContentIsAgreeChecked(androidx.databinding.ObservableField<java.lang.Boolean> ContentIsAgreeChecked, int fieldId) {
        switch (fieldId) {
            // Only BR._all, which ObservableField.set sends, is handled. Setting the flag sets
            // 0x4, which reaches the 0x2c block, so confirm follows the checkbox.
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing under the lock means changes made during this pass are kept for
            // the next pass rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence contentDialogContentGet = null;
        int tvConfirmAndroidColorColor47TvConfirmAndroidColorColor1 = 0;
        com.galrero.pbmobile.trade.eligibility.RiskPromptDialog presenter = mPresenter;
        java.lang.String contentDialogTitleGet = null;
        java.lang.Boolean contentIsAgreeCheckedGetBoxed = null;
        boolean contentIsAgreeCheckedGet = false;
        androidx.databinding.ObservableField<java.lang.CharSequence> contentDialogContent = null;
        androidx.databinding.ObservableField<java.lang.String> contentDialogTitle = null;
        androidx.databinding.ObservableField<java.lang.Boolean> contentIsAgreeChecked = null;
        com.galrero.pbmobile.trade.eligibility.RiskPromptDialog content = mContent;

        // 0x2f covers every flag that reads from content: 0x1, 0x2, 0x4, 0x8 and 0x20.
        if ((dirtyFlags & 0x2fL) != 0) {


            // 0x29 combines body changed (0x1), content changed (0x8) and full refresh (0x20).
            if ((dirtyFlags & 0x29L) != 0) {

                    if (content != null) {
                        // read content.dialogContent
                        contentDialogContent = content.dialogContent;
                    }
                    // Registering null drops the listener on a previous content's field.
                    updateRegistration(0, contentDialogContent);


                    if (contentDialogContent != null) {
                        // read content.dialogContent.get()
                        contentDialogContentGet = contentDialogContent.get();
                    }
            }
            // 0x2a combines title changed (0x2), content changed (0x8) and full refresh (0x20).
            if ((dirtyFlags & 0x2aL) != 0) {

                    if (content != null) {
                        // read content.dialogTitle
                        contentDialogTitle = content.dialogTitle;
                    }
                    updateRegistration(1, contentDialogTitle);


                    if (contentDialogTitle != null) {
                        // read content.dialogTitle.get()
                        contentDialogTitleGet = contentDialogTitle.get();
                    }
            }
            // 0x2c combines agree flag changed (0x4), content changed (0x8) and full refresh
            // (0x20).
            if ((dirtyFlags & 0x2cL) != 0) {

                    if (content != null) {
                        // read content.isAgreeChecked
                        contentIsAgreeChecked = content.isAgreeChecked;
                    }
                    updateRegistration(2, contentIsAgreeChecked);


                    if (contentIsAgreeChecked != null) {
                        // read content.isAgreeChecked.get()
                        contentIsAgreeCheckedGetBoxed = contentIsAgreeChecked.get();
                    }
                    // a null value counts as unchecked
                    contentIsAgreeCheckedGet = androidx.databinding.ViewDataBinding.safeUnbox(contentIsAgreeCheckedGetBoxed);
                if((dirtyFlags & 0x2cL) != 0) {
                    if(contentIsAgreeCheckedGet) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read content.isAgreeChecked.get() ? @color/pb_color1 : @color/pb_color47
                    tvConfirmAndroidColorColor47TvConfirmAndroidColorColor1 = ((contentIsAgreeCheckedGet) ? (getColorFromResource(tvConfirm, R.color.pb_color1)) : (getColorFromResource(tvConfirm, R.color.pb_color47)));
            }
        }
        // When the flag is true the box is checked and confirm is enabled and coloured pb_color1.
        // When it is false or null, confirm is disabled and coloured pb_color47, so a disabled
        // confirm cannot call onPosBtnClicked.
        if ((dirtyFlags & 0x2cL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbRiskConfirm, contentIsAgreeCheckedGet);
            this.tvConfirm.setEnabled(contentIsAgreeCheckedGet);
            this.tvConfirm.setTextColor(tvConfirmAndroidColorColor47TvConfirmAndroidColorColor1);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Listeners are installed only on a full refresh. The null argument means no plain
            // OnCheckedChangeListener is set, and only the inverse listener observes the box.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cbRiskConfirm, null, cbRiskConfirmandroidCheckedAttrChanged);
            this.tvCancle.setOnClickListener(mCallback2);
            this.tvConfirm.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // A null body, from missing content or field, clears tvContent; tvContentH5 is never
            // written here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, contentDialogContentGet);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            // The title follows the same rule: null content or field yields empty text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, contentDialogTitleGet);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId 1 is tvCancle and 2 is tvConfirm, set up by mCallback2 and mCallback3.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // presenter != null
                boolean presenterOnNegBtnClickedJavaLangObjectNull = false;
                // A single read of mPresenter so a concurrent setPresenter cannot null it between
                // the check and the call.
                com.galrero.pbmobile.trade.eligibility.RiskPromptDialog presenter = mPresenter;



                presenterOnNegBtnClickedJavaLangObjectNull = (presenter) != (null);
                if (presenterOnNegBtnClickedJavaLangObjectNull) {




                    presenter.onNegBtnClicked(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // presenter != null
                boolean presenterOnPosBtnClickedJavaLangObjectNull = false;
                // The confirm path also snapshots the presenter once; clicks arrive only while
                // confirm is enabled, that is, while the agree flag is true.
                com.galrero.pbmobile.trade.eligibility.RiskPromptDialog presenter = mPresenter;



                presenterOnPosBtnClickedJavaLangObjectNull = (presenter) != (null);
                if (presenterOnPosBtnClickedJavaLangObjectNull) {




                    presenter.onPosBtnClicked(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): content.dialogContent
        flag 1 (0x2L): content.dialogTitle
        flag 2 (0x4L): content.isAgreeChecked
        flag 3 (0x8L): content
        flag 4 (0x10L): presenter
        flag 5 (0x20L): null
        flag 6 (0x40L): content.isAgreeChecked.get() is false
        flag 7 (0x80L): content.isAgreeChecked.get() is true
    flag mapping end*/
}
