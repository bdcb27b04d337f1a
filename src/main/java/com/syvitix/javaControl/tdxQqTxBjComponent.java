package com.syvitix.javaControl;

import android.content.Context;
import android.view.View;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXVContainer;

/**
 * The Weex element QQTXBJ: the option T-quote board (the quote control of type QQTXBJ, in trade
 * mode), built as soon as the element is placed, without a tdxType attribute.
 */
public class tdxQqTxBjComponent extends TdxHqCtrlComponent {
    public tdxQqTxBjComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected View initComponentHostView(Context context) {
        View host = super.initComponentHostView(context);
        SetTdxHqCtrlType(KEY_QQTXBJ);
        return host;
    }
}
