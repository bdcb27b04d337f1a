/*
 * Base dialog view whose content is built by native code and whose button clicks are routed back
 * to an owner view. The constructor pulls message-box colors from tdxColorSetV2 and scales the
 * control spacing. InitView then asks nativeInitDialog for the native peer once, passing the view
 * type, request pointer and dialog id. When notification 268435459 arrives for a control, onNotify
 * maps it to the positive or negative button and notifies the owner with the dialog id. It then
 * runs the protected click hook and the registered click listener. SetDialog wraps an Android
 * Dialog whose cancel also notifies the owner.
 */
package com.syvitix.AndroidCore;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.syvitix.Control.ITdxWebViewInterface;

public class UIDialogBase extends UIViewBase {

    public static final int DIALOG_STYLE_OK = 0x00020000;
    public static final int DIALOG_STYLE_OKCANCEL = 0x00010000;
    public static final int DIALOG_STYLE_YESNO = 0x00030000;
    public static final int DIALOG_STYLE_OK_FULL = 0x00040000;
    public static final int DIALOG_STYLE_QYKT = 0x00050000;
    public static final int DIALOG_STYLE_CLOSE = 0x00060000;

    public static final int DIALOG_TYPE_FLOWINFO = 0x1004;            //流量统计
    public static final int DIALOG_TYPE_SYSTEMSTATE = 0x1003;            //系统状态
    public static final int DIALOG_TYPE_SEARCH = 0x1002;            //搜索
    public static final int DIALOG_TYPE_XZSC = 0x1001;                //下载数据
    public static final int DIALOG_TYPE_HISFST = 0x1008;              //历史分时线
    public static final int DIALOG_TYPE_JMSZ = 0x1009;               //加密设置
    public static final int DIALOG_TYPE_ZQ = 0x1006;                //证券分类列表
    public static final int DIALOG_TYPE_ZB = 0x1007;

    public static final int DIALOG_TYPE_SETSYS    =  0x1010;//系统设置
    public static final int DIALOG_TYPE_ABOUTSYSTEM=0x1005;//关于系统

    public static final int DIALOG_TYPE_SEARCHJJ    =  0x1060;//基金搜索
    public static final int DIALOG_TYPE_LOCK = 0x1050;
    public static final int DIALOG_TYPE_SETNET   =    0x1040;//网络设置
    public static final int DIALOG_TYPE_BINDPHONE=    0x1030;//登录绑定手机号
    public static final int DIALOG_TYPE_BZ   =     0x1020;//帮助
    public static final int DIALOG_TYPE_F10CONT  = 0x1080;//F10内容
    public static final int DIALOG_TYPE_PMDCONT  = 0x1070;//PMD内容
    public static final int DIALOG_TYPE_MINECONT = 0x1090;//MINE交易内容
    public static final int DIALOG_TYPE_ZBCS = 0x1200;//指标参数

    public static final int DIALOG_TYPE_GBBQ = 0x1300;//股本变迁
    public static final int DIALOG_TYPE_TICK = 0x1100;

    public static final int DIALOG_TYPE_ZSFXTS  = 0x1500;//指数风险提示
    public static final int DIALOG_TYPE_ASTEXIT = 0x1600;
    public static final int DIALOG_TYPE_JYVIEWSEL = 0x1700;//委托界面选择
    public static final int DIALOG_TYPE_XZHQZZ = 0x1400;           //行情分类


    public static final int DIALOG_TYPE_ZSXGFXTS  = 0x1900;
    public static final int DIALOG_TYPE_LOCKEX = 0x1A00;//图形锁
    public static final int DIALOG_TYPE_BKZS  = 0x1800;//备考证书
    public static final int DIALOG_TYPE_WEBVIEW  = 0x1B00;//h5风险测评
    public static final int DIALOG_TYPE_WEBXYS  = 0x1C00;//h5协议书
    public static final int DIALOG_TYPE_L2KT  = 0x1D00;//L2开通
    public static final int DIALOG_TYPE_H5CONT  = 0x1E00;//h5内容只展示不操作
    public static final int DIALOG_TYPE_TS = 0x2000;
    public static final int DIALOG_TYPE_TCJY = 0x2001;
    public static final int DIALOG_TYPE_WTJY = 0x2002;//委托校验

    public interface tdxDialogClickListener {
        void OnClickBtn(int nBtnType);
    }

    /**
     * Button IDs relative to mViewType: onNotify subtracts mViewType from the clicked control's ID
     * and compares the result with these, and the same value goes to the owner and to
     * tdxDialogClickListener.
     */
    public static final int UIDIALOG_POSITIVEBTN = 1;//确定按钮
    public static final int UIDIALOG_NEGATIVEEBTN = 2;//取消按钮

    protected static final int UIDIALOG_DLGTITLE = 3;
    protected static final int UIDIALOG_LISTBOX = 4;
    protected static final int UIDIALOG_HISFST = 5;	//分时
    protected static final int UIDIALOG_SETNET= 6;//网络设置
    protected static final int DLGCONTMARGIN_TOP = 1;
    protected static final int DLGCONTMARGIN_BOTTOM = 5;
    protected static final int DLGCONTMARGIN_LEFT = 2;//左边距
    protected static final int DLGCONTMARGIN_RIGHT = 2;//右边距

    protected int mTitleHigh = 0;   //标题高度
    protected int mDialogHigh = 0;  //高度设置
    protected int mDialogWidth = 0;  //宽度设置
    protected int mDialogStyle = 0;	 //对话框样式
    protected String mszTitle=null;	 //标题内容
    protected String mszCont=null;	 //内容
    protected String mszPositiveBtn=null;//确定
    protected String mszNegativeBtn=null;//取消
    protected int mClrTitle=Color.WHITE;//标题
    protected int mClrCont=Color.rgb(35, 35, 35);//内容
    protected int mClrBackGroud= Color.rgb(240, 240, 240);	//背景颜色
    protected int mClrContBackGroud = Color.WHITE;  //对话框内容区背景颜色

    protected int mNegativeBtnTxtColor = Color.rgb(0,0,0);  //否定按钮颜色
    protected int mPositiveBtnTxtColor = Color.rgb(255,0,0);//确定按钮颜色

    /**
     * Sent to the owner with each button notification and passed to nativeInitDialog as its type
     * argument; the value 8968 delays the owner notification for the positive button.
     */
    public int mDialogId = 0;       //对话框id，对话框内按钮点击后通知会带上这个ID
    /**
     * Passed to nativeInitDialog as the request pointer when the native peer is created.
     */
    public long mReqViewPtr = 0;    //对话框所属view的指针
    public int mListType = 0;       //列表类型
    public int mDefaultChoice = -1; //默认选中项
    protected int mMARGINV = 6;      //对话框内组合控件的间隔

    protected Dialog mDialog = null;     //对话框

    protected UIViewBase mOwnerView = null;//所属视图

    protected boolean mActionFlag = false;//动作标记

    private tdxDialogClickListener mDialogClickListener;

    /**
     * The colors set by the field initializers are replaced here by message-box colors; mMARGINV
     * starts at 6 and is multiplied by the vertical rate, and the compound assignment keeps it an
     * int.
     */
    public UIDialogBase(Context c) {
        super(c);
        mBottomBarClass="";
        mTopBarClass="";
        mClrTitle = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtTitleColor");
        mNegativeBtnTxtColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtCancelColor");
        mPositiveBtnTxtColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtOKColor");
        mClrBackGroud = tdxColorSetV2.getInstance().GetMsgBoxColor("BackColor3");
        mClrContBackGroud = tdxColorSetV2.getInstance().GetMsgBoxColor("BackColor");
        mClrCont = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtColor");
        mMARGINV *= tdxAppFuncs.getInstance().GetVRate();
    }

    //设置对话框的大小
    public void SetDialogSize(int nHigh, int nWidth) {
        // Height comes first, then width.
        mDialogHigh = nHigh;
        mDialogWidth = nWidth;
    }

    public void SetTitleHigh(int nHigh) {
        mTitleHigh = nHigh;
    }

    public int GetTitleHigh() {
        return mTitleHigh;
    }

    public void SetFontColor(int title, int cont) {
        mClrTitle = title;
        mClrCont = cont;
    }

    public void SetListDialInfo(int listStyle, int select)
    {
        mListType = listStyle;
        mDefaultChoice = select;
    }

    /**
     * Despite the name, this overload sets the dialog style, not a size.
     */
    public void SetDialogSize(int style) {
        mDialogStyle = style;
    }

    public int GetDialogStlye(){
        return mDialogStyle;
    }

    public void SetOwnerView(UIViewBase view) {
        mOwnerView = view;
    }

    /**
     * Because setCancelable(false) stops the back key and outside touches from canceling, the
     * listener runs only when cancel is requested in code; it notifies the owner with zero for
     * dialog id, button and control.
     */
    public void SetDialog(Dialog dialog) {
        mDialog = dialog;
        mDialog.setCancelable(false);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mOwnerView != null)
                            mOwnerView.SendNotify(1342177283, 0, 0, 0);
                    }
        });
    }

    public Dialog GetDialog(){
        return mDialog;
    }

    public void SetMessageDialog(String szTitle, String szCont, String szOkBtn, String szNoBtn) {
        mszTitle = szTitle;
        mszCont = szCont;
        mszPositiveBtn = szOkBtn;
        mszNegativeBtn = szNoBtn;
    }

    //对话框由native层创建，这里不返回视图
    @Override
    public View InitView(Handler handler, Context context){
        // The guard keeps the native peer from being created twice when InitView is called again;
        // no Java view is built here, so callers get null.
        if (nNativeViewPtr == 0)
            nNativeViewPtr = nativeInitDialog(mViewType, mReqViewPtr, mDialogId, this);

        return null;
    }

    /**
     * Calls the parent InitView directly, skipping the native dialog creation in this class's
     * override.
     */
    public View InitJyView(Handler handler, Context context) {
        return super.InitView(handler,context);
    }

    public View InitUIView(Handler handler, Context context)
    {
        return super.InitView(handler, context);
    }

    @Override
    public int onNotify(int nCode,tdxParam pParam,long nCtrlPtr)//nCtrlPtr 为触发通知的控件本身对应的指针
    {
        switch( nCode)
        {
            // Only this notification code is handled here; every code, handled or not, is then
            // passed on to the parent onNotify.
            case 268435459:
                // Example: with mViewType 0x1010 and a control ID of 0x1011, nID is 1 and the
                // positive-button branch runs; IDs that map to neither button fall through without
                // action.
                int nID = GetControlByHashCode( nCtrlPtr).getCtrlID() - mViewType;
                switch (nID)
                {
                    case UIDIALOG_POSITIVEBTN:
                        // For dialog id 8968 the owner is notified 2000 ms later through mHandler,
                        // so onClickPosBtn and the click listener run before the owner sees the
                        // click; other ids notify the owner at once.
                        if (mDialogId == 8968) {
                            this.mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mOwnerView != null) {
                                        mOwnerView.SendNotify(1342177283, mDialogId, UIDIALOG_POSITIVEBTN, nCtrlPtr);
                                    }
                                }
                            }, 2000);
                        } else {
                            if (mOwnerView != null)
                                mOwnerView.SendNotify(1342177283, mDialogId, UIDIALOG_POSITIVEBTN, nCtrlPtr);
                        }

                        onClickPosBtn();
                        if(mDialogClickListener!=null)
                        {
                            mDialogClickListener.OnClickBtn(UIDIALOG_POSITIVEBTN);
                        }
                        break;
                    // The negative button notifies the owner immediately, then runs the hook, then
                    // the listener.
                    case UIDIALOG_NEGATIVEEBTN:
                        if (mOwnerView!=null)
                        mOwnerView.SendNotify(1342177283, mDialogId, UIDIALOG_NEGATIVEEBTN, nCtrlPtr);
                        onClickNegBtn();
                        if(mDialogClickListener!=null) {
                            mDialogClickListener.OnClickBtn(UIDIALOG_NEGATIVEEBTN);
                        }
                        break;
                }
                break;
        }

        return super.onNotify(nCode,pParam,nCtrlPtr);
    }


    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void SetDialogClickListener(tdxDialogClickListener listener)
    {
        mDialogClickListener = listener;
    }

    public void SetListType(int nStyle) {

    }

    public void SetCont(String szCont) {

    }

    public void SetTitle(String szCont) {

    }

    public void SetListCont(String szCont) {

    }
    public void SetLoadUrl(String url){}
    /**
     * Called from onNotify after the owner notification is sent or scheduled and before the click
     * listener; does nothing here.
     */
    protected void onClickPosBtn(){}
    protected void onClickNegBtn(){}

    public void SetInitDate(int nYear,int nMonth,int nDay) {

    }


    /**
     * The returned pointer is stored in nNativeViewPtr by InitView; this object is also passed in
     * as callPtr.
     */
    private native long nativeInitDialog(int ViewType, long reqPtr, int type,UIDialogBase callPtr);

    public void SetTdxListViewListener(OnTdxListViewListener listener) {

    }

    public interface OnTdxListViewListener {
        public void OnListViewClick(int nClick);
    }

    //设置网页对话框的消息回调
    public void setWebviewDialogMsgListener(WebviewDialogMsgListener WebviewDialogMsgListener){}
    public interface WebviewDialogMsgListener{
        void onMsgCallBack(String type,String msg);
    }
    public interface OnTdxListViewGetViewListener{
        //初始list内容数据view
        public View GetView(int position,View view,ViewGroup viewGroup);
    }

    public void SetQxktFlag(int flag){

    }
    public void setCBITdxWebViewInterface(ITdxWebViewInterface mCBITdxWebViewInterface){}
}
