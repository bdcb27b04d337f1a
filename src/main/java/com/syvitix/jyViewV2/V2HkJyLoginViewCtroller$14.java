/*
 * Click listener that calls the controller's open2FAZcDialog with the captured session name and
 * URL when button 1 is pressed. Every other button is ignored.
 */
package com.syvitix.jyViewV2;

import com.syvitix.AndroidCore.UIDialogBase;

class V2HkJyLoginViewCtroller$14
        implements UIDialogBase.tdxDialogClickListener
{
    final  V2HkJyLoginViewCtroller ctroller;
    final  String szSessionName;
    final  String sz2FAZxUrl;
    V2HkJyLoginViewCtroller$14(V2HkJyLoginViewCtroller ctrollerIn, String sessionName, String zxUrl)
    {
        ctroller = ctrollerIn;
        szSessionName = sessionName;
        sz2FAZxUrl = zxUrl;
    }

    public void OnClickBtn(int btn)
    {
        if (btn == 1) {
            ctroller.open2FAZcDialog(szSessionName, sz2FAZxUrl);
        }
    }
}
