package com.syvitix.jyViewV2;

import android.content.Context;

/** Change of the fund password (the trade function TM_DFXGMM). */
public class V2JyDfxgmmView extends V2JyXgmmView {

    public V2JyDfxgmmView(Context context) {
        super(context);
        mPwdType = 2;
    }
}
