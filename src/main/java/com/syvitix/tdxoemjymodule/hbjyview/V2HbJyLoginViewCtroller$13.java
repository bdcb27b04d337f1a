/*
 * Dialog button listener that holds the controller, session name and 2FA URL. Button index 1 opens
 * the 2FA dialog with them. Any other index does nothing, so the login does not resume from this
 * dialog.
 */
package com.syvitix.tdxoemjymodule.hbjyview;

import com.syvitix.AndroidCore.UIDialogBase;

class  V2HbJyLoginViewCtroller$13 implements UIDialogBase.tdxDialogClickListener {
    final V2HbJyLoginViewCtroller ctroller;
    final String szSessionName;
    final String sz2FAZxUrl;
     V2HbJyLoginViewCtroller$13(V2HbJyLoginViewCtroller ctroller, String szSessionName, String sz2FAZxUrl){
         this.ctroller=ctroller;
         this.szSessionName=szSessionName;
         this.sz2FAZxUrl=sz2FAZxUrl;
    }

    @Override
    public void OnClickBtn(int iSelBtnIndex) {
        if(iSelBtnIndex == 1){
            ctroller.open2FAZcDialog(szSessionName,sz2FAZxUrl);
        }
    }
}
