/*
 * Shows a skin picture, named by SetDrawPicName, stretched to fill the view (FIT_XY). It keeps the
 * name so it can be read back, storing a null name as "".
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.widget.ImageView;

import com.syvitix.AndroidCore.tdxAppFuncs;

/**
 * A picture page of the guide view, the picture named by SetDrawPicName.
 */
public class tdxMenuImageView extends ImageView {
    private String mPicName = "";

    public tdxMenuImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public void SetDrawPicName(String name) {
        mPicName = name == null ? "" : name;
        setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(mPicName));
    }

    public String GetDrawPicName() {
        return mPicName;
    }
}
