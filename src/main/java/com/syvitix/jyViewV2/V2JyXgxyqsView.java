package com.syvitix.jyViewV2;

import android.content.Context;
import android.os.Bundle;

import com.syvitix.AndroidCore.UIViewBase;

/** The page where the related agreements are signed ("webpage"), shown as a web dialog. */
public class V2JyXgxyqsView extends UIViewBase {
    private String mstrUrl = "";

    public V2JyXgxyqsView(Context context) {
        super(context);
    }

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
        if (bundle != null && bundle.getString("webpage") != null) {
            mstrUrl = bundle.getString("webpage");
        }
    }

    public void showDialog() {
        OpenWebViewDialog(7168, "相关协议签署", mstrUrl);
    }
}
