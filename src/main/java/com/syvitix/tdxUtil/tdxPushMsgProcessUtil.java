/*
 * Routes push messages into a hidden web page and relays calls between that page, native callers
 * and other modules. Messages that arrive before the page has loaded are queued and replayed in
 * order from the LoadFinished callback. After that they go straight to the page's setPushMessage
 * function. The page calls back through PushMsgWebcallLListenr, which shows or cancels a reusable
 * dialog, answers pending JS-service callbacks and routes futures data-cache answers to module
 * listeners, each keyed by a string mark. A TJDWT flag, with a ten-second timed reset on a
 * handler, records whether that dialog's flow is in progress.
 */
package com.syvitix.tdxUtil;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.webkit.ValueCallback;

import com.syvitix.Android.tdxVersionUpdateMsgBox;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.ITdxWebViewInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
   推送消息接口封装
 */
public class tdxPushMsgProcessUtil implements IRegWebInterface, ITLittleAppInterface {
    /**
     * View ID placed in the dialog page URL and matched against the ViewID sent with
     * tdxCloseDialog, so only this dialog is cancelled by that event.
     */
    private static final int V_DLGTJDPUSH = 99999998;

    /**
     * Created once in initWebView and also attached to the dialog's web view, so calls from both
     * pages reach the same handler.
     */
    private PushMsgWebcallLListenr pushMsgWebcallLListenr;
    /**
     * Parallel queues: index i of each list describes the same pending message, so they are
     * created, appended to and cleared together.
     */
    private ArrayList<String> mMsgList = null;
    private ArrayList<Boolean> mMsgBase64List = null;
    /**
     * Created only in initWebViewDelay; SetPushMsgInfo posts through it, so that method must have
     * run first.
     */
    private Handler mMainhandler;
    private tdxWebView mWebView;
    /**
     * Set true in LoadFinished and never reset here; it decides between queueing and direct
     * delivery and gates callJsServFunc.
     */
    private boolean mbWebViewReadyFlag = false; //webView是否加载完毕
    /**
     * Shared instance from getInstance; each construction also registers for tdxCloseDialog.
     */
    private static tdxPushMsgProcessUtil singleInstance;

    /**
     * Set by __startProcessTJDWTMsg, tdxRecvTJDPushMsg and tdxOpenTJDWT; cleared by the back key,
     * __resetInTJDWTFlag or the delayed reset message.
     */
    private boolean mbInTJDWTFlag = false;
    private static final int MSG_RESETINTJDWTFLAG = 0x1001; //重置进入推荐定委托的标记
    /**
     * With no looper given, this handler binds to the looper of the thread that constructs the
     * instance; its only job is clearing the flag when the timer fires.
     */
    private Handler mLocalHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if ( msg.what == MSG_RESETINTJDWTFLAG )
            {
                mbInTJDWTFlag = false;
            }
        }
    };
    /**
     * One dialog is reused: created and configured on the first tdxRecvTJDPushMsg, then cancelled
     * and shown again for each later one.
     */
    private tdxVersionUpdateMsgBox mTheMsgBox;

    public static tdxPushMsgProcessUtil getInstance()
    {
        if (singleInstance == null) {
            singleInstance = new tdxPushMsgProcessUtil();
        }
        return singleInstance;
    }
    /**
     * 功能 ：加载推送html模板
     */
    public void initWebViewDelay() {
        // The handler is bound to the main looper so the web view is built on the UI thread.
        if (mMainhandler == null) {
            mMainhandler = new Handler(Looper.getMainLooper());
        }

        // Creation is deferred by 3 * 1000 ms; if a push has already built the view, initWebView
        // finds mWebView set and only re-reads the config.
        mMainhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initWebView();
            }
        }, 3 * 1000);
    }
    /**
     * 功能 ：接收安卓推送数据(js)
     * @param szMsg
     */
    public void SetPushMsgInfo(String szMsg, final boolean isBase64) {
        tdxLogOut.e("XXF","xxf==SetPushMsgInfo="+szMsg);
        // Null or empty messages are dropped before anything is posted.
        if (TextUtils.isEmpty(szMsg)) return;

        // 将数据放入mainhandler中
        mMainhandler.post(new Runnable() {
            @Override
            public void run() {
                // Running on the main thread keeps queue and flag access on one thread, and
                // calling initWebView here lets the first push also start the page load.
                initWebView();
                // While the page loads, the message and its flag are queued at the same index so
                // LoadFinished can replay them in arrival order.
                if(!mbWebViewReadyFlag)
                {
                    if(mMsgList==null)
                    {
                        mMsgList=new ArrayList<String>();
                        mMsgBase64List=new ArrayList<Boolean>();
                    }
                    mMsgList.add(szMsg);
                    mMsgBase64List.add(isBase64);
                    return;
                }

                // Plain messages go through SendMsgToWeb, which Base64-encodes them; messages
                // flagged as Base64 are only escaped and passed to setPushMessage as they are.
                if(!isBase64||!mbWebViewReadyFlag)
                {
                    SendMsgToWeb(szMsg);
                }
                else
                {
                    String crossPlatformJs = "javascript:setPushMessage('" + toJsStringContent(szMsg) + "')";
                    mWebView.loadUrl(crossPlatformJs);
                }
            }
        });
    }

    // 将文本转换为js单引号字符串内容
    private static String toJsStringContent(String szText) {
        // String.valueOf turns a null argument into the text "null" instead of throwing.
        String szValue = String.valueOf(szText);
        StringBuilder sb = new StringBuilder(szValue.length());
        for (int i = 0; i < szValue.length(); i++) {
            char c = szValue.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Defaults to plain text, which SendMsgToWeb Base64-encodes before delivery.
     */
    public void SetPushMsgInfo(String szMsg)
    {
        SetPushMsgInfo(szMsg,false);
    }

    public void initWebView()
    {
        // Read on every call; when LOADMESSAGECENTER is 1 no web view is built, so pushes stay
        // queued and callJsServFunc keeps returning -2.
        mIsLoadMessageCenter = tdxAppFuncs.getInstance().GetQsCfgIntFrame("LOADMESSAGECENTER",0);
        if(mIsLoadMessageCenter==1)
            return;
        if (mWebView == null) {
            // Falls back from the main activity to the base activity; with neither, mWebView stays
            // null and a later call tries again.
            Activity theActivity = tdxAppFuncs.getInstance().getMainActivity();
            if(theActivity==null)
                theActivity = tdxAppFuncs.getInstance().__getBaseActivity();
            if(theActivity==null)
                return;

            // When the factory returns null, the constructor is used with the same arguments.
            mWebView = tdxWebView.CreateTdxWebViewV2(tdxAppFuncs.getInstance().GetHandler(), theActivity,tdxAppFuncs.getInstance().GetRootView(),0,0);
            if(mWebView==null) {
                mWebView = new tdxWebView(tdxAppFuncs.getInstance().GetHandler(), theActivity, tdxAppFuncs.getInstance().GetRootView(), 0, 0);
            }
            mWebView.SetTdxWebViewListener(new tdxWebView.tdxWebViewListener() {
                @Override
                public void beginLoadUrl(int Ret) {

                }

                @Override
                public void LoadFinished(int Ret) {
                    // The flag must be set before replay, because SendMsgToWeb does nothing while
                    // it is false.
                    mbWebViewReadyFlag = true;
                    if(mMsgList!=null && mMsgList.size()>0)
                    {
                        for(int i=0;i<mMsgList.size();i++)
                        {
                            String szMsg = mMsgList.get(i);
                            if(mMsgBase64List.get(i))
                                mWebView.loadUrl("javascript:setPushMessage('" + toJsStringContent(szMsg) + "')");
                            else
                                SendMsgToWeb(szMsg);
                        }
                        // Both lists are cleared together to keep indices paired and so a later
                        // LoadFinished cannot resend them.
                        mMsgList.clear();
                        mMsgBase64List.clear();
                    }
                }

                @Override
                public void onProgressChanged(int arg1, int arg2) {

                }

                @Override
                public void onResetSize(int arg2, float arg3) {

                }
            });
            pushMsgWebcallLListenr = new PushMsgWebcallLListenr ();

            mWebView.SetTdxWebCallListener(pushMsgWebcallLListenr);

            // This object is registered before getTAppProxy looks it up; without a proxy nothing
            // is loaded and the ready flag stays false.
            TdxTAppUtil.getInstance().addTAppProxy( this, null );
            // The local page path is passed through converTAppUri before it is handed to the
            // proxy.
            String szUrl = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/messageCenter/connect.html" ;
            String szLoadUrl = TdxTAppUtil.getInstance().converTAppUri( szUrl );
			TdxTAppProxy theProxy = TdxTAppUtil.getInstance().getTAppProxy( this );
            if(theProxy != null)
				theProxy.loadTApp( szLoadUrl, "" );
        }
    }

    public static final String KEY_FIXOEMMARK = "__@@tdxOemSend@@";

    private HashMap<String, JsServCallbackWrap> mJsServCallbackMap;//保存Js服务回调

    private class JsServCallbackWrap {
        protected JsServCallback jsServCallback;
        protected String szSendMark;

        public JsServCallbackWrap(JsServCallback jsServCallback, String szSendMark) {
            this.jsServCallback = jsServCallback;
            this.szSendMark = szSendMark;
        }

        public void onJsServCallback(int errF, String result, JSONObject jsJsonObj)
        {
            if (jsServCallback != null) {
                jsServCallback.onJsServCallback(errF, result, szSendMark, jsJsonObj);
            }
        }
    }
    public static interface JsServCallback {
        public void onJsServCallback(int errf, String result, String sendMark, JSONObject jsJsonObj);
    }
    /**
     * 功能 ：推送消息调用js
     * @param funcName:调用的函数
     * @param strParam：参数
     * @param szSendMark
     * @param jsServCallback：回调函数
     * @return
     */
    public int callJsServFunc(final String funcName, final String strParam,
                             String szSendMark, final JsServCallback jsServCallback)
    {
        // Returns -2 if the view does not exist yet (creation is attempted in passing), -3 while
        // the page loads, and 1 once the check is dispatched; the first two also report -1 or -2
        // to the callback at once.
        if(mWebView == null)
        {
            initWebView();
            if (jsServCallback != null) {
                jsServCallback.onJsServCallback(-1, "初始化未完成，请稍后处理", szSendMark, null);
            }
            return -2;
        }

        if(!mbWebViewReadyFlag)
        {
            if (jsServCallback != null) {
                jsServCallback.onJsServCallback(-2, "服务未就绪，请稍后处理", szSendMark, null);
            }
            return -3;
        }
        // The key is the callback's decimal hashCode, which the page must echo as sendMark in
        // tdxJsServAns; reusing a callback before its answer overwrites the entry. Example:
        // hashCode 12345 gives key "12345", which passes the escaping unchanged.
        String canbaskID = "" + jsServCallback.hashCode();
        if(mJsServCallbackMap==null)
        {
            mJsServCallbackMap=new HashMap<String, JsServCallbackWrap>();
        }
        //存储Js服务回调
        mJsServCallbackMap.put(canbaskID, new JsServCallbackWrap(jsServCallback, szSendMark));

        // The javascript: prefix parses as a statement label, so typeof still evaluates; its
        // result comes back as a JSON string such as "\"function\"", hence the contains test.
        final String jsFunCheck = String.format("javascript:typeof window.%s", funcName);
        // Both arguments are escaped, so the page receives the parameter and the key as plain
        // string literals.
        final String jsFunCall = String.format("javascript:%s('%s','%s')", funcName, toJsStringContent(strParam), toJsStringContent(canbaskID));

        mWebView.GetWebView().evaluateJavascript(jsFunCheck, new ValueCallback<String>()
        {
            @Override
            public void onReceiveValue(String value)
            {
                if(value != null && value.contains("function"))
                {
                    mWebView.GetWebView().loadUrl(jsFunCall);
                }
                else
                {
                    // When the function is missing, the callback gets -3 with an empty send mark
                    // and its entry is removed, so a late answer cannot match it.
                    if (jsServCallback != null && mJsServCallbackMap.containsKey("" + jsServCallback.hashCode()))
                    {
                        jsServCallback.onJsServCallback(-3, "无对应的服务，请检查版本", "", null);
                        if (mJsServCallbackMap != null) {
                            mJsServCallbackMap.remove("" + jsServCallback.hashCode());
                        }
                    }
                }
            }
        });

        // 1 only means the existence check was started; success or failure arrives later through
        // the callback.
        return 1;
    }
    private int mIsLoadMessageCenter = 0;
    //发送信息到mWebView
    private void SendMsgToWeb(String szMsg) {

        // Does nothing before the page is ready, which is why SetPushMsgInfo and LoadFinished
        // queue or replay instead of calling this early.
        if ( mbWebViewReadyFlag && !TextUtils.isEmpty( szMsg ) ) {
            try {
                // A JSON object with a non-empty __ChannelInfo yields an origin string; type
                // defaults to "0", so it is appended even when absent. Example:
                // {"__ChannelInfo":"c1","msgId":"7"} gives origin?fromCh=c1&msgId=7&type=0.
                JSONObject object = new JSONObject(szMsg);
                String channel = object.optString("__ChannelInfo");
                if(!TextUtils.isEmpty(channel)) {
                    String miniUrl = "origin?fromCh=" + channel;
                    String szTmp = object.optString("msgId", "");
                    if(!TextUtils.isEmpty(szTmp))
                        miniUrl = miniUrl + "&msgId=" + szTmp;
                    szTmp = object.optString("taskId", "");
                    if(!TextUtils.isEmpty(szTmp))
                        miniUrl = miniUrl + "&taskId=" + szTmp;
                    szTmp = object.optString("content", "");
                    if(!TextUtils.isEmpty(szTmp))
                        miniUrl = miniUrl + "&content=" + szTmp;
                    szTmp = object.optString("type", "0");
                    if(!TextUtils.isEmpty(szTmp))
                        miniUrl = miniUrl + "&type=" + szTmp;
                    szTmp = object.optString("title", "");
                    if(!TextUtils.isEmpty(szTmp))
                        miniUrl = miniUrl + "&title=" + szTmp;
                    tdxXwtjUtil.getInstance().AddOrignInfo(miniUrl);
                }
            } catch(JSONException e) {
                e.printStackTrace();
            }

            // 进行Base64编码
            szMsg = Base64.encodeToString(szMsg.getBytes(), Base64.NO_WRAP);

            // NO_WRAP Base64 has no newlines or quotes, so it fits in single quotes unescaped.
            // Example: "{}" becomes e30=.
            String crossPlatformJs = "javascript:setPushMessage('" + szMsg + "')";
            mWebView.loadUrl(crossPlatformJs);
        }
    }

    public tdxWebView getWebView()
    {
        return mWebView;
    }

    /**
     * 功能 ：开始处理买进来自推荐定委托的信息
     */
    public void __startProcessTJDWTMsg()
    {
        // The flag clears itself after 10*1000 ms unless __resetInTJDWTFlag runs first.
        mbInTJDWTFlag = true;
        mLocalHandler.sendEmptyMessageDelayed(MSG_RESETINTJDWTFLAG,10*1000);
    }
    /**
     * 功能 ：重置为推荐定委托的信息
     */
    public void __resetInTJDWTFlag(){
        mbInTJDWTFlag = false;
        // Removing pending timers keeps a stale one from clearing a flag that is set again right
        // after this call.
        mLocalHandler.removeMessages(MSG_RESETINTJDWTFLAG);
    }
    /**
     * 功能 ：是否是推荐定委托的信息
     */
    public boolean isInTJDWT()
    {
        return mbInTJDWTFlag;
    }
    @Override
    public int GetRegWebType() {
        return 2;
    }

    @Override
    public <T> T getTapInfo(String tag, Object param) {
        // Returns null for every tag.
        T obj = null;

        return obj;
    };

    @Override
    public void onSendOper(String sFrom, String sOper, String sParam) {
        if ( sOper == null || sOper.isEmpty() )
            return;

        if ( sOper.equals( "tdxCloseDialog" ) )
        {
            // Acts only while the dialog is showing; a sParam that is not JSON only prints a stack
            // trace.
            if ( mTheMsgBox != null && mTheMsgBox.getDialog() != null && mTheMsgBox.getDialog().isShowing() ) {
                try {
                    JSONObject jsInfo = new JSONObject( sParam );
                    String szViewID = jsInfo.optString( "ViewID" );
                    // The expected ViewID is the constant as decimal text, "99999998".
                    String szCurViewID = String.format( "%d", V_DLGTJDPUSH );
                    if ( TextUtils.equals( szViewID, szCurViewID ) )
                    {
                        if ( mTheMsgBox != null )
                        {
                            mTheMsgBox.CanceDialog();
                        }
                    }
                } catch ( JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onLoadErr(int errCode, String errData) {

    }

    @Override
    public void onReady(String szContext) {
        // mWebView is assigned in initWebView before this object is registered as a proxy.
        mWebView.loadUrl( szContext );
    }

    private HashMap<String, tdxModuleInterface.tdxModeuleWebCallListener> mModeuleWebCallListenerMap;//缓存ModuleWebCallInterface对象

    // 产生一个Module发起的SendMark值
    private synchronized String GenModuleTdxSendMark( String szOemMark, String szModuleSendMark ) {
        String hasOemSendMark = "";
        hasOemSendMark = KEY_FIXOEMMARK + System.currentTimeMillis() + ":";
        if ( szOemMark != null ) {
            hasOemSendMark += szOemMark;
        }
        hasOemSendMark += ":";
        hasOemSendMark += szModuleSendMark;
        // 休眠1毫秒，使相邻两次生成的时间戳不同
        try {
            // Marks are map keys, so the method is synchronized and sleeps 1 ms so that two marks
            // do not share a timestamp; an interrupt is ignored.
            Thread.sleep( 1 );
        } catch (InterruptedException e) {
        }
        return hasOemSendMark;
    }

    // 获取OEM页面分配的页面ID
    private String GetPageIdSendMark( String szOemMark ) {
        if(szOemMark==null||szOemMark.isEmpty())
            return "";
        // Marks without the prefix are returned unchanged.
        if(!IsModuleOemSendAns(szOemMark)) {
            return szOemMark;
        }
        int iPageIndex = szOemMark.indexOf(":"), iPageIndex2 = szOemMark.lastIndexOf( ":" );
        if ( iPageIndex < 0 )
            return szOemMark;
        // Takes the text between the first and the last colon; the example mark gives "P1".
        return szOemMark.substring( iPageIndex + 1, iPageIndex2 );
    }

    private String GetCallBackSendMark( String szOemMark ) {
        if(szOemMark==null||szOemMark.isEmpty())
            return "";
        if(!IsModuleOemSendAns(szOemMark)) {
            return szOemMark;
        }
        int iPageIndex2 = szOemMark.lastIndexOf( ":" );
        if ( iPageIndex2 < 0 )
            return szOemMark;
        // Takes the text after the last colon; the example mark gives "cb7".
        return szOemMark.substring( iPageIndex2 + 1 );
    }

    public boolean isMbWebViewReadyFlag() {
        return mbWebViewReadyFlag;
    }

    private boolean IsModuleOemSendAns(String szOemInfo) {
        boolean bRet = false;
        if ( szOemInfo != null && ! szOemInfo.isEmpty() ) {
            bRet = szOemInfo.startsWith( KEY_FIXOEMMARK );
        }
        return bRet;
    }

    private void removeModuleCallBackListenerByKey( String key )
    {
        if(mModeuleWebCallListenerMap != null) {
            mModeuleWebCallListenerMap.remove(key);
        }
    }

    public tdxPushMsgProcessUtil() {
        // Every construction registers another subscription.
        tdxAppFuncs.getInstance().RegisterSubscribeObj( this, "tdxCloseDialog", "" );
        if ( mModeuleWebCallListenerMap == null ) {
            mModeuleWebCallListenerMap = new HashMap<String, tdxModuleInterface.tdxModeuleWebCallListener>();
        }
    }

    public class PushMsgWebcallLListenr implements ITdxWebViewInterface.tdxWebCallListener
    {
        @Override
        public String onTdxWebCall(String fun, String param, String szDestOemMark, String szSrcOemMark, tdxModuleInterface.tdxModeuleWebCallListener l ) {
            String retStr = null;
            if (TextUtils.equals(fun, "tdxRecvTJDPushMsg")) {//推荐定委托信息
                // Clearing pending timers first means the flag set next stays on until it is
                // explicitly cleared.
                __resetInTJDWTFlag();
                mbInTJDWTFlag = true;
                if ( mTheMsgBox != null ) {
                    mTheMsgBox.CanceDialog();
                }
                final tdxVersionUpdateMsgBox.tdxVersionUpdateMsgBoxListener dwthaBoxListener = new tdxVersionUpdateMsgBox.tdxVersionUpdateMsgBoxListener() {
                    @Override
                    public void onClickBtn(int iBtnIndex) {

                    }
                };

                // The URL, hidden buttons and load script are set only on first creation; later
                // pushes reuse them.
                if ( mTheMsgBox == null )
                {
                    mTheMsgBox = new tdxVersionUpdateMsgBox( tdxAppFuncs.getInstance().getMainActivity() );
                    mTheMsgBox.SetOpenUrl( String.format( "messageCenter/new-alert.html?ViewID=%s", V_DLGTJDPUSH ) );
                    mTheMsgBox.SetHideBtnFlag( true );
                    mTheMsgBox.SetShowInHPFlag( true );
                    String szLoadJs = String.format( "javascript:tdxSetTJDInfo");
                    mTheMsgBox.SetLoadJs( szLoadJs );
                }
                mTheMsgBox.ShowViewDialog( param, dwthaBoxListener );
                if ( mTheMsgBox.getDialog() != null )
                    mTheMsgBox.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int KeyCode, KeyEvent event) {
                            if ((KeyCode == KeyEvent.KEYCODE_BACK)) {// 返回键关闭对话框
                                mbInTJDWTFlag = false;
                                mTheMsgBox.getDialog().cancel();
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });


                if ( mTheMsgBox.getmWebView() != null ) {
                    // Lets the dialog page send tdxOpenTJDWT and tdxCancelTJDWT to this same
                    // listener.
                    mTheMsgBox.getmWebView().SetTdxWebCallListener(pushMsgWebcallLListenr);
                }

                return "#ProcessED#";
            } else if(TextUtils.equals(fun, "tdxCancelTJDWT")) {//取消推荐定委托信息
                __resetInTJDWTFlag();
                if ( mTheMsgBox != null ) {
                    mTheMsgBox.CanceDialog();
                }
                return "#ProcessED#";
            } else if ( TextUtils.equals(fun, "tdxJsServAns") ) {//调用Js服务回调
                try {
                    JSONObject jsonObject = new JSONObject( param );
                    // errFlag, result and sendMark are all required; if any is missing, getInt or
                    // getString throws and no callback runs.
                    int errFlag = jsonObject.getInt("errFlag");
                    String result = jsonObject.getString("result");
                    String ansSendMark = jsonObject.getString("sendMark");
                    if(mJsServCallbackMap!=null && mJsServCallbackMap.containsKey(ansSendMark)) {
                        mJsServCallbackMap.get(ansSendMark).onJsServCallback(errFlag, result, jsonObject);
                        // Removed after the first answer, so a duplicate answer with the same
                        // sendMark is ignored.
                        mJsServCallbackMap.remove(ansSendMark);
                    }
                } catch (JSONException E) {
                    E.printStackTrace();
                }
                return "#ProcessED#";
            }
            else if(TextUtils.equals(fun, "tdxOpenTJDWT")) {//推荐定委托回调
                mbInTJDWTFlag = true;
                if ( mTheMsgBox != null ) {
                    mTheMsgBox.CanceDialog();
                }
                // Only in landscape is the screen forced to portrait and the Trade button clicked;
                // in portrait only the flag and dialog change.
                if(!tdxAppFuncs.getInstance().IsPortrait()) {
                    tdxAppFuncs.getInstance().getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    tdxAppFuncs.getInstance().GetViewManage().GetBottomBar().onClickImgBtn("Trade", true);
                }

                return null;
            } else if(TextUtils.equals(fun, "tdxGetFuturesDataCache")) {//用于获取实时数据的缓存
                try {
                    JSONObject jsParam = new JSONObject( param );
                    String strParam = jsParam.optString( "JYParam", "" );
                    String szSessionId = jsParam.optString( "SessionID", "" );
                    String strFuncName = jsParam.optString( "FuncName", "" );

                    JSONObject jsSourceParam = new JSONObject();
                    jsSourceParam.put("JYParam", strParam);
                    if(TextUtils.isEmpty(szSessionId)) {
                        szSessionId = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjysession", "");
                    }
                    jsSourceParam.put("SessionID", szSessionId);
                    // The repacked JYParam and SessionID are Base64-encoded, so they need no JS
                    // escaping, unlike the function name and mark.
                    String crossPlatformJs = Base64.encodeToString( jsSourceParam.toString().getBytes(), Base64.NO_WRAP );
                    // The listener is stored under a new mark combining both OEM marks; the page
                    // must return it as resID in tdxSetFuturesDataCache.
                    String szNewSendMark = GenModuleTdxSendMark( szDestOemMark, szSrcOemMark );

                    crossPlatformJs = String.format( "javascript:tdxGetFuturesDataCache('%s','%s','%s')", toJsStringContent( strFuncName ), crossPlatformJs, toJsStringContent( szNewSendMark ) );
                    mModeuleWebCallListenerMap.put( szNewSendMark, l );
                    mWebView.loadUrl( crossPlatformJs );
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return "#ProcessED#";
            } else if(TextUtils.equals(fun, "tdxSetFuturesDataCache")) {//用于设置tdxGetFuturesDataCache的回调函数
                try {
                    JSONObject jsParam = new JSONObject( param );
                    String szSendMark = jsParam.optString( "resID", "" );
                    String strParam = jsParam.optString( "data", "" );
                    if( !TextUtils.isEmpty(szSendMark) ) {
                        tdxModuleInterface.tdxModeuleWebCallListener callBackListener = mModeuleWebCallListenerMap.get(szSendMark);
                        if (null != callBackListener) {
                            // The stored mark is split back into page ID and callback mark; an
                            // empty or unknown resID is ignored.
                            callBackListener.onCallBackListener(GetPageIdSendMark(szSendMark), "tdxGetFuturesDataCache",
                                    GetCallBackSendMark(szSendMark), 0, strParam, "");
                            // Removed after one answer, so the listener runs at most once per
                            // request.
                            removeModuleCallBackListenerByKey(szSendMark);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return "#ProcessED#";
            }
            return retStr;
        }
    }
}
