package com.syvitix.JyViewV3;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.syvitix.jyViewV2.V2JyXgmmView;

/** Password change of the V3 frame: the trade password, or the fund password (view 1398013952). */
public class V3JyModifyPasswordView extends V2JyXgmmView {

    public V3JyModifyPasswordView(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler handler, Context context) {
        if (mViewType == 1398013952) {
            mPwdType = 2;
        }
        return super.InitView(handler, context);
    }
}
