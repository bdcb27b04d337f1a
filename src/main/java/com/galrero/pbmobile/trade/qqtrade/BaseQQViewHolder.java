/*
 * Base for view holders that inflate their own layout. The constructor inflates getViewResId with
 * no parent, then calls assignViews and onFinishInstantiate in that order. Because those hooks run
 * inside the base constructor, subclass field initialisers have not run yet when they execute. The
 * helper methods return quietly on a null root view or target view instead of throwing.
 */
package com.galrero.pbmobile.trade.qqtrade;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public abstract class BaseQQViewHolder<C extends Context> {
    protected final C mActivity;
    public final View rootView;

    public C getActivity() {
        return mActivity;
    }

    protected BaseQQViewHolder(C ctx) {
        mActivity = ctx;
        rootView = View.inflate(mActivity, getViewResId(), null);
        assignViews(rootView);

        onFinishInstantiate();
    }

    protected void onFinishInstantiate() {

    }

    protected abstract int getViewResId();

    protected void assignViews(View rootView) {

    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        if (rootView == null) return;
        rootView.postDelayed(runnable, delayMillis);
    }

    public <V extends View> V findViewById(int layoutResID) {
        if (rootView == null) return null;
        return rootView.findViewById(layoutResID);
    }

    public void setBtnOnclickListener(Button button, View.OnClickListener listener) {
        if (button == null) return;
        button.setOnClickListener(listener);
    }

    public void setViewOnClickListener(View view_obj, View.OnClickListener listener) {
        if (view_obj == null) return;
        view_obj.setOnClickListener(listener);
    }
}
