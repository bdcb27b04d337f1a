package com.syvitix.ViewV3;

import android.content.Context;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.DialogViewV2.V2SetFxtZbDialog;

import org.json.JSONObject;

/**
 * Indicator choice of the chart in the second firm style: the indicator dialog V2SetFxtZbDialog
 * set to the chart type, the slot and the indicators now shown, with the page's notice listener.
 */
public class UISetZszqZbViewV3 extends V2SetFxtZbDialog {
    public UISetZszqZbViewV3(Context context, String szType, int nAssit, JSONObject jsObjAcCode, boolean bHp) {
        super(context, bHp);
        SetZbAssit(szType, nAssit, jsObjAcCode);
    }

    public void SetOemListener(UIViewBase.tdxViewOemListener listener) {
        mOemListener = listener;
    }

    public void ShowDialog(Context context) {
        ShowDialog();
    }
}
