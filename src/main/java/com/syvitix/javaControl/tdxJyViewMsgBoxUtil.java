/*
 * Opens a message dialog for a view through tdxViewMsgBoxUtil.OpenDialogEx, choosing its size and
 * position. Three shorter overloads fill in defaults (flag 8192, title "提示", OK text "确定", no
 * listener) and delegate to the full one. Two of them always use the main activity as context, and
 * the third uses it only when the given context is null. In phone style the width is the screen
 * width minus two scaled edges and the height grows with message length; otherwise the rectangle
 * comes from tdxDialogPosMan for the position flag. Each overload returns null when the view is
 * null.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Rect;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxDialogPosMan;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.AndroidCore.tdxViewMsgBoxUtil;

public class tdxJyViewMsgBoxUtil {
    /**
     * getInstance creates this on its first call and returns the same object afterwards.
     */
    public static tdxJyViewMsgBoxUtil singleInstance = null;

    public static tdxJyViewMsgBoxUtil getInstance(){
        if(singleInstance == null){
            singleInstance = new tdxJyViewMsgBoxUtil();
        }
        return singleInstance;
    }

    public UIDialogBase OpenDialog(UIViewBase uiView, String text, int uiDialogPosFlag){
        if(uiView == null)
            return null;
        return OpenDialog(tdxAppFuncs.getInstance().getMainActivity(), uiView, 8192, "提示", text, "确定", null, null, uiDialogPosFlag);
    }

    public UIDialogBase OpenDialog(Context context, UIViewBase uiView, String text, int uiDialogPosFlag){
        if(uiView == null)
            return null;
        // Only this overload takes a context, falling back to the main activity when it is null.
        if(context == null){
            context = tdxAppFuncs.getInstance().getMainActivity();
        }
        return OpenDialog(context, uiView, 8192, "提示", text, "确定", null, null, uiDialogPosFlag);
    }

    // 弹框, uiView需要Dialog时, uiDialogPosFlag为Dialog位置标识
    public UIDialogBase OpenDialog(UIViewBase uiView, String title, String text, String okText, String cancelText, int uiDialogPosFlag){
        if(uiView == null)
            return null;
        return OpenDialog(tdxAppFuncs.getInstance().getMainActivity(), uiView, 8192, title, text, okText, cancelText, null, uiDialogPosFlag);
    }

    public UIDialogBase OpenDialog(Context context, UIViewBase uiView, int nDlgPosFlag, String title, String msgText, String okText, String cancelText, UIDialogBase.tdxDialogClickListener dialogClickListener, int uiDialogPosFlag) {
        if(uiView == null)
            return null;
        if (tdxAppFuncs.getInstance().IsPhoneStyle()) {//Phone版居中适应
            // E.g. screen width 1080, Edge 30 and HRate 1.0 give 1080 - 60 = 1020.
            int w = (int)(tdxAppFuncs.getInstance().GetWidth() - tdxSizeSetV2.getInstance().GetMsgBoxEdge("Edge") * 2 * tdxAppFuncs.getInstance().GetHRate());
            int h;
            // 根据文字长度，适应对话框高度
            int basicHeight = tdxAppFuncs.getInstance().GetTopBarHeight() + tdxAppFuncs.getInstance().GetDlgBottomHeight();
            // msgText must not be null. Up to 140 characters the height is a multiple of the
            // control height plus the top bar and dialog bottom, e.g. 60 characters give 3.5
            // control heights plus that base; from 140 characters on it is a fraction of the
            // screen height with no base added.
            if (msgText.length() < 20) {
                h = tdxAppFuncs.getInstance().GetCtrlHeight()*2;
                h += basicHeight;
            } else if (msgText.length() < 50) {
                h = tdxAppFuncs.getInstance().GetCtrlHeight()*3;
                h += basicHeight;
            } else if (msgText.length() < 80) {
                h = (int)(tdxAppFuncs.getInstance().GetCtrlHeight()*3.5);
                h += basicHeight;
            } else if (msgText.length() < 140) {
                h = (int)(tdxAppFuncs.getInstance().GetCtrlHeight()*5.5);
                h += basicHeight;
            } else if (msgText.length() < 200) {
                h = (int)(tdxAppFuncs.getInstance().GetHeight()*0.55);
            } else {
                h = (int)(tdxAppFuncs.getInstance().GetHeight()*0.8);
            }
            // 自适应横屏
            if (!tdxAppFuncs.getInstance().IsPortrait()) {
                w = (int)(w*0.7F);
                h = (int)(h*0.7F);
            }
            return tdxViewMsgBoxUtil.getInstance().OpenDialogEx(context, uiView,
                    nDlgPosFlag, title, msgText, okText, cancelText,
                    -1, 0xFF000000, -1,
                    -1, w, h, 1.0F, dialogClickListener,uiDialogPosFlag);
        } else {
            // The rect's left and top go where the phone branch passes -1 and -1, and its right
            // and bottom go where it passes the width and height.
            Rect rect = tdxDialogPosMan.GetHqDialogSize(nDlgPosFlag);
            return tdxViewMsgBoxUtil.getInstance().OpenDialogEx(context, uiView,
                    nDlgPosFlag, title, msgText, okText, cancelText,
                    -1, 0xFF000000, rect.left,
                    rect.top, rect.right, rect.bottom, 1.0F, dialogClickListener, uiDialogPosFlag);
        }
    }
}
