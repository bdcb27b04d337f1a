package com.syvitix.yht;

import android.content.Context;
import android.view.View;

/**
 * Third-party accounts bound to the unified account (view 1667235840): choosing WeChat (310),
 * Weibo (320) or QQ (311) sets the kind the next bind or unbind (UNBIND_ATYPE) is for.
 */
public class UISfUnbindView extends UIYhtBaseView {
    public static int UNBIND_ATYPE = 310;

    public UISfUnbindView(Context context) {
        super(context);
        mstrTitle = "第三方账号";
    }

    @Override
    protected void InitForm(Context context) {
        final String[] names = {"微信", "微博", "QQ"};
        final int[] types = {310, 320, 311};
        for (int i = 0; i < names.length; i++) {
            final int type = types[i];
            AddButton(names[i] + (UNBIND_ATYPE == type ? " (当前)" : ""), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UNBIND_ATYPE = type;
                    ToastTs("已选择" + names[type == 310 ? 0 : type == 320 ? 1 : 2]);
                }
            });
        }
    }
}
