/*
 * Runs a single file upload through the VComMediaSDK as one shared, lazily created instance. init
 * ends any earlier session, configures the SDK from a VideoBean and logs in. The SDK's
 * OnLoginSystem callback then registers the file held in path and starts sending it.
 * OnSendFileStatus relays progress, completion or failure to the one registered listener. path
 * must be assigned before the login callback fires, and events that arrive while listener is null
 * are dropped. Every other SDK event handler is empty.
 */
package com.wellebex.upload;

import android.content.Context;

import com.brivinix.util.StringUtil;
import com.wellebex.upload.bean.VideoBean;
import com.videocomm.mediasdk.VComMediaSDK;
import com.videocomm.mediasdk.VComSDKEvent;

public class VcomService  implements VComSDKEvent {

    /**
     * Created on the first getInstance call, so every caller shares the same sdk, path, fileId and
     * listener.
     */
    static VcomService vcomService=null;



    public VComMediaSDK sdk;



    /**
     * Set from VCOM_SetSendFileConfig after login; a value at or below zero means registration
     * failed, and query() sends control code 10 for this id.
     */
    int fileId;

    /**
     * Read only in OnLoginSystem, so callers assign it before init starts the login.
     */
    String path;


    Context context;


    VideoBean bean;

    VcomEventListener  listener;

    /**
     * Only one listener is held; a second call replaces the first.
     */
    public  void  setListener(VcomEventListener  listener){
        this.listener=listener;
    }

    public static VcomService getInstance(){
        if(vcomService==null)
            vcomService=new VcomService();
        return vcomService;

    }



    /**
     * A repeated init first runs logout(), which also nulls sdk, and then fetches the SDK instance
     * again, so old and new sessions do not overlap.
     */
    public  void  init(VideoBean bean,Context context){
        if(sdk==null)
        sdk=VComMediaSDK.GetInstance();
        else{
            logout();
            sdk=VComMediaSDK.GetInstance();
        }
        this.bean=bean;
        this.context=context;

        sdk.VCOM_Initialize(0,"",context);
        // Registered before login() so that OnLoginSystem, which starts the transfer, reaches this
        // object.
        sdk.SetSDKEvent(this);

        String user_name=bean.anychat_user_name;
        String Authorization=bean.Authorization;

        // 根据配置设置接口请求类型
        String vcom_sdk_param_type_httpurl = bean.vcom_sdk_param_type_httpurl;
        // Parameter 44 is set only when the bean value is exactly one of the two strings below;
        // null, empty or any other value leaves it untouched.
        if(!StringUtil.isNullOrEmpty(vcom_sdk_param_type_httpurl)){
            if ("/onboarding".equals(vcom_sdk_param_type_httpurl)) {
                sdk.VCOM_SetSDKParamString(44,"/onboarding");
            } else if ("/trading".equals(vcom_sdk_param_type_httpurl)) {
                sdk.VCOM_SetSDKParamString(44,"/trading");
            }
        }

        // Parameters 40 and 38 take the bean's Authorization and vcomInternet values unchanged,
        // before login.
        sdk.VCOM_SetSDKParamString(40,Authorization);

        int internet=bean.vcomInternet;
        sdk.VCOM_SetSDKParamInt(38,internet);

        String fileServer=bean.upload_server_ip;

        // The return code is discarded; the real outcome arrives later through OnLoginSystem.
        login(fileServer,user_name);
    }







    /**
     * Uses user_name for both user fields, logs into fileServer and returns the SDK's immediate
     * code; success or failure is reported asynchronously.
     */
    public int  login(String fileServer,String user_name){
        sdk.VCOM_SetUserConfig(user_name,user_name,"","","");
        int nRet= sdk.VCOM_Login(fileServer,0,"");
        return nRet;
    }



    public int query(){
        return sdk.VCOM_SendFileControl(fileId, 10,0,"");
    }

    /**
     * Closes the stream, leaves the conference and logs out, then clears sdk; with sdk already
     * null the call only reassigns null.
     */
    public void  logout(){
        if(sdk!=null) {
            sdk.VCOM_CloseLocalMediaStream(0,"");
            sdk.VCOM_LeaveConference();
            sdk.VCOM_Logout();
        }
        sdk=null;
    }





    @Override
    public void OnLoginSystem(String userCode, int errorCode, int sessionId) {

        if (errorCode == 0) {
            // A logout between login and this callback leaves sdk null, and the upload is then
            // abandoned with no listener call.
            if(sdk==null)
                return;

                //设置参数
                fileId = sdk.VCOM_SetSendFileConfig(path,"","");

                // A non-positive id is reported as onTransInitFail and no transfer is started.
                if(fileId<=0){

                    if(listener!=null){
                        listener.onTransInitFail();
                    }
                    return;
                }
                //开始传送文件
                sdk.VCOM_SendFileControl(fileId, 1, 0, "");
        } else{
            if(listener!=null)
            listener.onLoginFail(errorCode);
        }

    }

    /**
     * Example: error 0 with progress 40 calls onProgress(40); error 0 with progress 100 logs out
     * and passes strMessage to onUploadSuccess.
     */
    @Override
    public void OnSendFileStatus(int nFileId,int nErrorCode,int nProgress,	String strMessage, int nSessionId, int nCallId, String strExtraJson) {
        //nFileId   文件ID， nErrorCode  错误码，0 表示传送成功
        //nProgress  传送进度百分比，100 表示传送完成

        if (nErrorCode == 0 ) {
            // Only progress 100 counts as completion. The session is logged out before the
            // listener hears of success. Events with a non-zero error code are reported as a
            // transfer failure.
            if(nProgress!=100) {
                if(listener!=null)
                listener.onProgress(nProgress);
            }
            else{
                logout();
                if(listener!=null)
                    listener.onUploadSuccess(strMessage);
            }

        } else {
            if(listener!=null)
                listener.onTransInitFail();
        }
    }


    @Override
    public void OnDisconnect(int errorCode) {
        // The disconnect code is passed to the listener unchanged.
        if(listener!=null)
        listener.onVcomClose(errorCode);
    }

    @Override
    public void OnSDKCommEvent(int eventType, int param1, int param2, String params) {

    }

    @Override
    public void OnVideoCallEvent(int dwEventType, int dwErrorCode, String strParams) {


    }
    @Override
    public void OnQueueEvent(int dwEventType, int dwErrorCode, String strParams) {

    }

    @Override
    public void OnConferenceResult(int errorCode, String conferenceId, int param) {

    }

    @Override
    public void OnConferenceUser(String userCode, int status, String params) {

    }

    @Override
    public void OnServerKickout(int reason) {

    }

    @Override
    public void OnNetworkReportsEvent(String userCode, int p1, int p2, int p3, int p4, int p5, String params) {

    }

    @Override
    public void OnSnapShotResult(String userCode, int errorCode, int flags, String filePath, String p1, String p2) {

    }

    @Override
    public void OnSendMessage(int messageId, int errorCode) {

    }

    @Override
    public void OnReceiveMessage(String fromUser, int messageId, String message) {

    }

    @Override
    public void OnMediaResourceResult(String userCode, int errorCode, int type, String p1, String p2, String p3) {

    }

    @Override
    public void OnRecordResult(String userCode, int errorCode, int flags, String filePath, int p1, int p2, String p3, String p4) {

    }

    @Override
    public void OnAIAbilityEvent(int eventType, int errorCode, String params) {

    }


    @Override
    public void OnMediaFileControlEvent(int fileId, int eventType, int errorCode, String params) {

    }

    /**
     * Receives upload outcomes from the SDK callbacks above.
     */
    public interface  VcomEventListener{
        void  onLoginFail(int code);

        void  onTransInitFail();

        void  onVcomClose(int code);

        void  onUploadSuccess(String  path);

        void  onProgress(int progress);

    }
}
