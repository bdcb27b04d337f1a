/*
 * V2ZbArea subclass that passes every constructor argument through unchanged. It overrides only
 * GetFirstTitle, which returns a new LinearLayout with no children each time it is called.
 */
package com.syvitix.tdxoemhqmodule.xcview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.DialogViewV2.V2ZbArea;

import org.json.JSONArray;

public class V2ZbAreaXC extends V2ZbArea {
    public V2ZbAreaXC(Context context,int iheight, int iScreenType, AreaTitle titlelabel, JSONArray titles) {
        super(context,iheight,iScreenType,titlelabel,titles);
    }

    @Override
    public View GetFirstTitle() {
        return new LinearLayout(mContext);
    }
}
