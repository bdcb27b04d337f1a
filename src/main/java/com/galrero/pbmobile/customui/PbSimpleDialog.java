/*
 * Base class for dialogs whose content comes from a subclass. During construction it asks the
 * subclass for a content view and optional layout params and attaches them. Before each show it
 * calls initViews with that view so the subclass can fill it.
 */
package com.galrero.pbmobile.customui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.tools.PbViewTools;

public abstract class PbSimpleDialog extends Dialog {
    public View mView;

    protected abstract void initViews(View view);

    public abstract View setContentView(Context context);

    public PbSimpleDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Runs inside the constructor, so a subclass's own field initializers have not run yet
        // when setContentView(Context) and getLayoutParam are called.
        initView(context);
    }

    public PbSimpleDialog(Context context) {
        super(context, R.style.PBPermissionDialogStyle);
        initView(context);
    }

    private void initView(Context context) {
        ViewGroup.LayoutParams params = getLayoutParam();
        this.mView = setContentView(context);
        // A null from getLayoutParam uses the Dialog's default content sizing.
        if (params != null) {
            setContentView(this.mView, params);
        } else {
            setContentView(this.mView);
        }
    }

    @Override
    public void show() {
        // Runs on every show, so views are refilled each time the dialog opens.
        initViews(this.mView);
        super.show();
    }

    public int getWidth(Context context) {
        // -1 is MATCH_PARENT.
        return -1;
    }

    public int getHeight(Context context) {
        // 210 dp converted to pixels for the given context's density.
        return PbViewTools.dip2px(context, 210.0f);
    }

    protected abstract ViewGroup.LayoutParams getLayoutParam();
}
