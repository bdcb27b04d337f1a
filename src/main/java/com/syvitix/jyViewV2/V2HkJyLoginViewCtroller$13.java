/*
 * Handles the button chosen in a dialog raised during login, for one session, URL and user info.
 * Button 1 opens the controller's open2FAZcDialog, and any other button resumes the login.
 */
package com.syvitix.jyViewV2;

import com.syvitix.AndroidCore.UIDialogBase;

class V2HkJyLoginViewCtroller$13
        implements UIDialogBase.tdxDialogClickListener
{
    final  V2HkJyLoginViewCtroller ctroller;
    final  String szSessionName;
    final  String sz2FAZxUrl;
    final  tdxV2JyUserInfo the2FAJyUserInfo;
    V2HkJyLoginViewCtroller$13(V2HkJyLoginViewCtroller ctrollerIn, String sessionName, String zxUrl, tdxV2JyUserInfo userInfo)
    {
        ctroller = ctrollerIn;
        szSessionName = sessionName;
        sz2FAZxUrl = zxUrl;
        the2FAJyUserInfo = userInfo;
    }

    public void OnClickBtn(int btn)
    {
        // Any value other than 1 counts as the alternative choice. The login continues with the
        // stored user info, and the view then receives the "log_ing" info key.
        if (btn == 1) {
            ctroller.open2FAZcDialog(szSessionName, sz2FAZxUrl);
        } else {
            ctroller.ContinueLogining(szSessionName, the2FAJyUserInfo);
            ctroller.mV2JyView.SetViewInfo("log_ing", null);
        }
    }
}
