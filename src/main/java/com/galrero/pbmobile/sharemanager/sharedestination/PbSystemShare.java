/*
 * Share destination that keeps the SystemDataBean given to its constructor and returns that same
 * object from getDataBean; doShare reads the bean's type field.
 */
package com.galrero.pbmobile.sharemanager.sharedestination;

import android.app.Activity;

import com.galrero.pbmobile.sharemanager.PbShareDataInterface;
import com.galrero.pbmobile.sharemanager.PbShareInterface;

public class PbSystemShare implements PbShareInterface<PbShareDataInterface.SystemDataBean> {
    private PbShareDataInterface.SystemDataBean mData;
    public static final int REQUEST_SYSTEM_SHARE = 10100;
    Activity context;
    PbShareDataInterface model;

    /**
     * Keeps the reference as given with no null check, so a null bean only fails once doShare
     * dereferences it.
     */
    public PbSystemShare(PbShareDataInterface.SystemDataBean aData) {
        mData = aData;
    }


    @Override
    public PbShareDataInterface.SystemDataBean getDataBean() {
        return mData;
    }

    @Override
    public void doShare() {
        final int type = mData.type;
    }


}
