/*
 * Dialog button listener that holds the controller, session name, 2FA URL and user info captured
 * when it is created. Button index 1 opens the 2FA dialog with the session and URL. Any other
 * index resumes the login with the saved user info and then sends "log_ing" to the view, so the
 * login-in-progress state is shown after the login has resumed.
 */
package com.syvitix.tdxoemjymodule.hbjyview;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;

class  V2HbJyLoginViewCtroller$12 implements UIDialogBase.tdxDialogClickListener {
    final V2HbJyLoginViewCtroller ctroller;
    final String szSessionName;
    final String sz2FAZxUrl;
    final tdxV2JyUserInfo the2FAJyUserInfo;
     V2HbJyLoginViewCtroller$12(V2HbJyLoginViewCtroller ctroller, String szSessionName, String sz2FAZxUrl, tdxV2JyUserInfo userInfo){
         this.ctroller=ctroller;
         this.szSessionName=szSessionName;
         this.sz2FAZxUrl=sz2FAZxUrl;
         this.the2FAJyUserInfo=userInfo;
    }

    @Override
    public void OnClickBtn(int iSelBtnIndex) {
        if(iSelBtnIndex == 1){
            ctroller.open2FAZcDialog(szSessionName,sz2FAZxUrl);
        }else{
            ctroller.ContinueLogining(szSessionName,the2FAJyUserInfo);
            ctroller.mV2JyView.SetViewInfo("log_ing",null);
        }
    }
}
