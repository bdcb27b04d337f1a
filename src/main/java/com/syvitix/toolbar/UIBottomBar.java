package com.syvitix.toolbar;

import android.content.Context;
import android.os.Bundle;

import com.syvitix.AndroidCore.UIViewBase;

/**
 * Base of the frame's bottom tab bars. A tab is named by its item id; OnClickBtn switches to it as
 * a tap does. The layout and the switching are the subclass's (UIPhoneBottomBarV3); here they are
 * hooks.
 */
public class UIBottomBar extends UIViewBase {
    protected String mClassName = "com.syvitix.toolbar.UIBottomBar";

    public UIBottomBar(Context context) {
        super(context);
    }

    public String GetBarClassName() {
        return mClassName;
    }

    /**
     * Opens the tab with this item id, as a tap on it does.
     */
    public void OnClickBtn(String id) {
        onClickImgBtn(id, false);
    }

    public void onClickImgBtn(String id, boolean bIsForce) {
        onClickImgBtn(id, null, bIsForce);
    }

    public void onClickImgBtn(String id, Bundle bundle, boolean bIsForce) {
    }

    public void ResetView() {
    }

    public void SoftClickBtnByFuncURI(String FuncURI) {
    }

    public void SetTipsCount(String key, int nCount) {
    }

    public void SetZsInfo(String strZsInfo, int nFlag) {
    }

    public void SetFoucsBtn(int nViewID) {
    }

    /** Shows no tab as selected (a page outside the tabs is shown). */
    public void UnSetBtnFoucs() {
    }

    /** Shows the last selected tab as selected again. */
    public void SetLastFoucsBtnSel() {
    }
}
