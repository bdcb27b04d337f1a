/*
 * Top-bar view in which most setters have empty bodies, so calling them on a plain UITopBar has no
 * effect. The few methods that do act never touch views directly. SetCancelTopbar and SetVisiable
 * post Message objects to the Handler given to the constructor, and the receiving side decides
 * what changes. SetVisiable also needs mlayout to have been assigned, or it does nothing. The
 * subtitle set through SetJySubTitle lives in a static field, so every instance shares one value.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.FrameCfg.tdxItemInfo;

import org.json.JSONObject;

public class UITopBar extends UIViewBase {
    public static final String KEY_TOPBAR_TITLEBTNCONT = "titlebtn";
    /**
     * Assigned only by the constructor. Both message-sending methods use it without a null check,
     * so the constructor must get a non-null handler.
     */
    protected Handler mHandler = null;//tdxControl回调
    /**
     * Not assigned in this class; while it stays null, SetVisiable returns at once without sending
     * anything.
     */
    protected RelativeLayout mlayout = null;
    protected RelativeLayout mContlayout = null;
    /**
     * Returned by GetBarClassName; it is non-final, so it can be reassigned to report a different
     * name.
     */
    protected String mClassName = "com.syvitix.toolbar.UITopBar";

    /**
     * Static, so the last non-null value passed to SetJySubTitle applies to every top bar at once.
     */
    protected static String mstrJySubTitle = "";

    /**
     * The type codes are distinct: 1 to 24 run in sequence, then 32 to 42, with 37 declared out of
     * order; 25 to 31 have no constant here.
     */
    public final static int UIPHONETOPBAR_SYTYPE = 1;
    public final static int UIPHONETOPBAR_ZXGTYPE = 2;
    public final static int UIPHONETOPBAR_HQTYPE = 3;
    public final static int UIPHONETOPBAR_BKTYPE = 4;
    public final static int UIPHONETOPBAR_ZXTYPE = 5;
    public final static int UIPHONETOPBAR_JYTYPE = 6;
    public final static int UIPHONETOPBAR_JYCDTYPE = 7;
    public final static int UIPHONETOPBAR_JYEJCDTYPE = 8;
    public final static int UIPHONETOPBAR_JYGNTYPE = 9;
    public final static int UIPHONETOPBAR_LCTYPE = 10;
    public final static int UIPHONETOPBAR_GGTYPE = 11;
    public final static int UIPHONETOPBAR_ZXXXTYPE = 12;
    public final static int UIPHONETOPBAR_SZTYPE = 13;
    public final static int UIPHONETOPBAR_WEBINHQTYPE = 14;
    public final static int UIPHONETOPBAR_MSGTYPE = 15;
    public final static int UIPHONETOPBAR_ZXGEDITTYPE = 16;
    public final static int UIPHONETOPBAR_ZCTYPE = 17;
    public final static int UIPHONETOPBAR_LOGINGTYPE = 18;
    public final static int UIPHONETOPBAR_SETTYPE = 19;
    public final static int UIPHONETOPBAR_MCREDITTYPE = 20;
    public final static int UIPHONETOPBAR_RISK = 21;//风险
    public final static int UIPHONETOPBAR_WEBVIEW = 22;
    public final static int UIPHONETOPBAR_BACKTYPE = 23;
    public final static int UIPHONETOPBAR_NOBACKTYPE = 24;
    public final static int UIPHONETOPBAR_SHOWCANCELTYPE = 37;//带取消的ToolBar

    public final static int UIPHONETOPBAR_STATICZXTYPE = 32;//静态自选
    public final static int UIPHONETOPBAR_ZGNTYPE = 33;
    public final static int UIPHONETOPBAR_HQSCSCROLL = 34;
    public final static int UIPHONETOPBAR_ZXGSC_ZXG = 35;
    public final static int UIPHONETOPBAR_ZXGSC_SC = 36;
    public final static int UIPHONETOPBAR_MSGZXSCROLL = 38;
    public final static int UIPHONETOPBAR_GGQQ = 39;
    public final static int UIPHONETOPBAR_FIND = 40;
    public final static int UIPHONETOPBAR_SFFX = 41;
    public final static int UIPHONETOPBAR_GGTX = 42;

    public UITopBar(Context context, Handler Hander) {
        super(context);
        mHandler = Hander;
    }

    public void SetTopBarTypeByTdxItemInfo(tdxItemInfo itemInfo) {

    }

    public void SetTopBarTypeByString(String[] strCfgArray) {

    }


    @Override
    public void SetTopBarType(int iType)
    {

    }

    public void SetTopBarPortrait() {

    }

    public void SetToolbarType(int vType, int hType) {

    }

    public void SetGgHqInfo(int iHqType, JSONObject jCurHq)
    {

    }

    public void SetCurCode(String vCurCode, int vCurMkt, String vCurName) {

    }

    public String GetBarClassName() {
        return mClassName;
    }

    public void SetJyFuncBar(tdxItemInfo vItem) {

    }

    public void SetZdyBtnText(String strText) {

    } //自定义按钮

    public void ShowCancelBtn() {

    }

    /**
     * The message carries no arguments; the fixed what code alone tells the handler which request
     * this is.
     */
    public void SetCancelTopbar() {
        //取消Topbar
        Message nMessage = new Message();
        nMessage.what = 1342181506;
        mHandler.sendMessage(nMessage);
    }

    public void SetJyTitleV2(String vTitle) {

    }

    public void SetToolBarText(String vStrText) {
    }

    public void SetGridheaderType(int iType, long vTime) {
    }

    /**
     * Returning false reports that the bar did not consume the back action.
     */
    public boolean ProcessBackByTopBar() {
        //消息返回
        return false;
    }

    public void ResetView() {
    }

    public void DismissPopupWindow() {
    }//popupwindow

    public void SetSubToolBarText(String vStrText) {
    }

    public void SetBeFrom(String vStrFrom) {
    }

    public void SetTitleBtnInfo(String ValueText, int ValueFlag) {
    }

    /**
     * Any nonzero flag counts as show. A message is sent only when the requested state differs
     * from mlayout.isShown(), so repeated calls do not queue duplicate requests. For example, flag
     * 5 with the layout hidden sends arg1 1, while flag 0 with it hidden sends nothing. Show and
     * hide share one what code and differ only in arg1.
     */
    public void SetVisiable(int iVisibleFlag) //是否需要显示
    {
        if (null == mlayout) return;
        if (0 == iVisibleFlag) {
            if (mlayout.isShown()) {
                //消失
                Message nMessage = new Message();
                nMessage.what = 1342181500;
                nMessage.arg1 = 0;
                mHandler.sendMessage(nMessage);
            }
        } else {
            if (!mlayout.isShown()) {
                //显示
                Message nMessage = new Message();
                nMessage.what = 1342181500;
                nMessage.arg1 = 1;
                mHandler.sendMessage(nMessage);
            }
        }
    }

    public void SetJySubTitle(String strJySubTitle)
    {
        // A null argument keeps the previous subtitle, while an empty string replaces it.
        if (null == strJySubTitle) return;
        mstrJySubTitle = strJySubTitle;
        return;
    }

    /**
     * Builds a fresh Paint on each call with bold, antialiased white text at the given size, so a
     * caller can change its copy without affecting others.
     */
    public Paint getTextPaint(float vSize) {
        Paint paint = new Paint();
        paint.setARGB(225, 75, 75, 75);
        paint.setStyle(paint.getStyle());
        paint.setTextSize(vSize);
        paint.setColor(Color.WHITE);
        paint.setFakeBoldText(true);
        paint.setAntiAlias(true);
        return paint;

    }
}
