/*
 * Fills the dialog's title and content TextViews from a PbInadequecyDialog's observable fields and
 * forwards taps on the confirm text to the handler. A single long, mDirtyFlags, records pending
 * work. setDialogHandler and the observable change callbacks set bits and schedule a rebind.
 * executeBindings then takes and clears the bits under the lock and refreshes only the views whose
 * bits were set. Each rebind calls updateRegistration, so the binding listens only to the
 * ObservableField instances held by the current handler, and swapping the handler moves those
 * listeners.
 */
package com.galrero.pbmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrero.pbmobile.BR;
import com.galrero.pbmobile.R;

public class PbEligibilityInadequecyInformDialogBindingImpl extends PbEligibilityInadequecyInformDialogBinding implements com.galrero.pbmobile.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the divider is found by id, in slot 4; slots 0 to 3 hold the tagged root
        // LinearLayout and the three TextViews.
        sViewsWithIds.put(R.id.divider, 4);
    }
    // View Listeners
    private final android.view.View.OnClickListener mCallback1;

    public PbEligibilityInadequecyInformDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: four tagged views (0 to 3) plus the divider by id (4).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PbEligibilityInadequecyInformDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields, matching the title (0) and content (1) registrations in
        // executeBindings and the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.view.View) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Tags used only to locate the views during mapping are cleared, freeing the tag slot for
        // other use.
        this.pbEligibilityInadequecyDialog.setTag(null);
        this.tvConfirm.setTag(null);
        this.tvContent.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.galrero.pbmobile.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty, so the first executeBindings attaches the click listener and
        // reads the handler's fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone already passes every mask: 0x8 & 0xd
                // and 0x8 & 0xe are both nonzero, so title, content and the listener are all
                // refreshed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false, so a caller setting variables by id can tell the layout has no
        // such variable.
        if (BR.dialogHandler == variableId) {
            setDialogHandler((com.galrero.pbmobile.trade.eligibility.PbInadequecyDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDialogHandler(@Nullable com.galrero.pbmobile.trade.eligibility.PbInadequecyDialog DialogHandler) {
        this.mDialogHandler = DialogHandler;
        synchronized(this) {
            // 0x4 lies inside both the title mask 0xd and the content mask 0xe, so a new handler
            // refreshes both texts.
            mDirtyFlags |= 0x4L;
        }
        // Observers of the binding are told first, then a rebind is scheduled rather than run
        // inline.
        notifyPropertyChanged(BR.dialogHandler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId equals the index passed to updateRegistration: 0 for the title, 1 for the
        // content.
        switch (localFieldId) {
            case 0 :
                return onChangeDialogHandlerDialogTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeDialogHandlerDialogContent((androidx.databinding.ObservableField<java.lang.CharSequence>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDialogHandlerDialogTitle(androidx.databinding.ObservableField<java.lang.String> DialogHandlerDialogTitle, int fieldId) {
        switch (fieldId) {
            // ObservableField.set notifies with BR._all, so that is the only case handled; any
            // other id returns false and leaves the flags untouched.
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeDialogHandlerDialogContent(androidx.databinding.ObservableField<java.lang.CharSequence> DialogHandlerDialogContent, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot-and-clear under the lock means a change arriving during this pass sets
            // fresh bits that trigger the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> dialogHandlerDialogTitle = null;
        java.lang.CharSequence dialogHandlerDialogContentGet = null;
        com.galrero.pbmobile.trade.eligibility.PbInadequecyDialog dialogHandler = mDialogHandler;
        java.lang.String dialogHandlerDialogTitleGet = null;
        androidx.databinding.ObservableField<java.lang.CharSequence> dialogHandlerDialogContent = null;

        // 0xf is the union of all four flags.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is title changed (0x1), handler changed (0x4) or full refresh (0x8).
            if ((dirtyFlags & 0xdL) != 0) {

                    if (dialogHandler != null) {
                        // read dialogHandler.dialogTitle
                        dialogHandlerDialogTitle = dialogHandler.dialogTitle;
                    }
                    // Called even with null, so switching to a handler without a title field drops
                    // the listener on the old one.
                    updateRegistration(0, dialogHandlerDialogTitle);


                    if (dialogHandlerDialogTitle != null) {
                        // read dialogHandler.dialogTitle.get()
                        dialogHandlerDialogTitleGet = dialogHandlerDialogTitle.get();
                    }
            }
            // 0xe is content changed (0x2), handler changed (0x4) or full refresh (0x8).
            if ((dirtyFlags & 0xeL) != 0) {

                    if (dialogHandler != null) {
                        // read dialogHandler.dialogContent
                        dialogHandlerDialogContent = dialogHandler.dialogContent;
                    }
                    updateRegistration(1, dialogHandlerDialogContent);


                    if (dialogHandlerDialogContent != null) {
                        // read dialogHandler.dialogContent.get()
                        dialogHandlerDialogContentGet = dialogHandlerDialogContent.get();
                    }
            }
        }
        // Only a full refresh reattaches the listener; one instance serves the binding's whole
        // life.
        if ((dirtyFlags & 0x8L) != 0) {

            this.tvConfirm.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // With no handler or no content field the value stays null and the view is cleared.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, dialogHandlerDialogContentGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, dialogHandlerDialogTitleGet);
        }
    }
    /**
     * sourceId is not checked because only callback id 1 exists; mDialogHandler is read once so
     * the null test and the call see the same object.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.galrero.pbmobile.trade.eligibility.PbInadequecyDialog dialogHandler = mDialogHandler;
        // dialogHandler != null
        boolean dialogHandlerOnPosBtnClickedJavaLangObjectNull = false;



        dialogHandlerOnPosBtnClickedJavaLangObjectNull = (dialogHandler) != (null);
        if (dialogHandlerOnPosBtnClickedJavaLangObjectNull) {




            dialogHandler.onPosBtnClicked(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dialogHandler.dialogTitle
        flag 1 (0x2L): dialogHandler.dialogContent
        flag 2 (0x4L): dialogHandler
        flag 3 (0x8L): null
    flag mapping end*/
}
