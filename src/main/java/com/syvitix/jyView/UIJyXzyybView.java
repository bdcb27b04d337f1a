/*
 * Loads the branches of a broker for one host type from the view's bundle and shows their names in
 * a list dialog, passing the tapped branch's id, name and host type to a listener. setBundleData
 * must run before showDialog, or the list stays empty.
 */
package com.syvitix.jyView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.jyViewV2.tdxV2JyUtil;

import java.util.ArrayList;

/** Branch (营业部) choice of a broker for a host type: bundle "qsid" and "hosttype" (mask). */
public class UIJyXzyybView extends UIViewBase {

    public static class YybInfo {
        public int mYybid;
        public String mszYybmc;
        public int mYybHostType;

        public YybInfo(int yybid, String yybmc, int yybHostType) {
            mYybid = yybid;
            mszYybmc = yybmc;
            mYybHostType = yybHostType;
        }
    }

    public interface OnChooseYybListener {
        void OnChoose(int nYybid, String szYybmc, int nYybHostType);
    }

    private OnChooseYybListener mListener = null;
    private ArrayList<YybInfo> mYybList = new ArrayList<YybInfo>();

    public UIJyXzyybView(Context context) {
        super(context);
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
        if (data != null) {
            // A missing "hosttype" defaults to mask 1. numberOfTrailingZeros turns the mask into
            // the index of its lowest set bit: mask 1 gives 0, mask 4 gives 2, mask 6 gives 1, and
            // mask 0 gives 32.
            int mask = data.getInt("hosttype", 1);
            // A missing "qsid" reads as 0, the default of Bundle.getInt.
            mYybList = tdxV2JyUtil.GetTdxYybInfoByHostType(this, data.getInt("qsid"), Integer.numberOfTrailingZeros(mask));
        }
    }

    public void SetOnChooseYybListener(OnChooseYybListener listener) {
        mListener = listener;
    }

    public void showDialog() {
        String[] names = new String[mYybList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mYybList.get(i).mszYybmc;
        }
        Context ctx = tdxAppFuncs.getInstance().getMainActivity() != null ? tdxAppFuncs.getInstance().getMainActivity() : mContext;
        new AlertDialog.Builder(ctx).setTitle("选择营业部").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The tapped row indexes mYybList in the order the names were built.
                YybInfo info = mYybList.get(which);
                if (mListener != null) {
                    mListener.OnChoose(info.mYybid, info.mszYybmc, info.mYybHostType);
                }
            }
        }).show();
    }
}
