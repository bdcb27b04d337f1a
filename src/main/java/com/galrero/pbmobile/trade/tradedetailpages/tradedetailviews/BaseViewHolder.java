package com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Holder of one inflated layout. The constructor inflates getViewResId(), then runs assignViews()
 * and onFinishInstantiate(), so subclass fields set after super() are not yet set there.
 */
public abstract class BaseViewHolder<C extends Context> {

    public View rootView;
    protected C mActivity;

    public BaseViewHolder(C activity) {
        mActivity = activity;
        rootView = LayoutInflater.from(activity).inflate(getViewResId(), null);
        assignViews(rootView);
        onFinishInstantiate();
    }

    protected abstract int getViewResId();

    protected abstract void assignViews(View view);

    protected void onFinishInstantiate() {
    }

    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public C getActivity() {
        return mActivity;
    }

    public void setViewOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
