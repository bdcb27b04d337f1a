/*
 * Wraps one AnyChat SDK session used to upload video. A shared instance registers itself as the
 * SDK's event sink, connects, logs in with the bean's credentials, and forwards connection, login,
 * room and file-transfer outcomes to one AnychatEventListener. initUpload sets the bean and starts
 * the chain, and connect rebuilds the SDK each time through cleanAnychat and initialSDK;
 * leaveRoom, cleanAnychat, doBack and disConnect tear it down. The anychat field is null before
 * init and after cleanup, and the teardown methods check it before use.
 */
package com.wellebex.video.upload;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.soltetra.anychat.AnyChatBaseEvent;
import com.soltetra.anychat.AnyChatCoreSDK;
import com.soltetra.anychat.AnyChatRecordEvent;
import com.soltetra.anychat.AnyChatTransDataEvent;
import com.soltetra.anychat.AnyChatVideoCallEvent;
import com.brivinix.util.LogUtil;
import com.wellebex.video.bean.VideoBean;

//上传视频服务
public class AnychatService implements AnyChatBaseEvent, AnyChatVideoCallEvent, AnyChatTransDataEvent, AnyChatRecordEvent {


    private static final String TAG = "AnychatService";
    public AnyChatCoreSDK anychat = null;

    public String localPath;
    private static int BRAC_VIDEOCALL_EVENT_REQUEST = 1;
    private static int BRAC_VIDEOCALL_EVENT_FINISH = 4;
    /**
     * Private and never reassigned, so onPause always takes the doBack(0) branch.
     */
    private int isErrorOut = 1;
    public Context context;
    public VideoBean bean;

    public String videoUrl;
    public int roomId;

    public AnychatService(Context context){

        this.context = context;

    }

    public void setContext(Context context){
        this.context = context;

    }
    /**
     * Needs bean and context to be set first, because bean.anychat_app_id and the context's cache
     * dir are read here. The four event setters run before InitSDK, so this object is registered
     * before the SDK starts.
     */
    public void initialSDK(){

        anychat = AnyChatCoreSDK.getInstance(context);
        anychat.SetBaseEvent(this);
        anychat.SetVideoCallEvent(this);
        anychat.SetRecordSnapShotEvent(this);
        anychat.SetTransDataEvent(this);

        anychat.InitSDK(Build.VERSION.SDK_INT, 0);

        //Anychat录制文件保存目录
        AnyChatCoreSDK.SetSDKOptionString(12, context.getExternalCacheDir() + "/anychatrecord");

        AnyChatCoreSDK.SetSDKOptionInt(140, 0);

        anychat.mSensorHelper.InitSensor(context.getApplicationContext());
        AnyChatCoreSDK.mCameraHelper.SetContext(context.getApplicationContext());

        //应用ID
        AnyChatCoreSDK.SetSDKOptionString(300,bean.anychat_app_id);

        LogUtil.info(TAG, "anychat初始化结束");


    }


    private static AnychatService anychatService ;

    /**
     * Creates the shared instance on the first call, even with a null context; a later non-null
     * context replaces the stored one, while null keeps it.
     */
    public static AnychatService getInstance(Context context){
        if(anychatService==null){
            anychatService  = new AnychatService(context);
        }
        if(context!=null){
            anychatService.setContext(context);
        }
        return anychatService;
    }



    public interface AnychatEventListener{
       void onConnectFail();
       void onLoginSuccess();
       void onLoginFail();
       void onEnterRoom();
       void onAnychatClose(int errorCode);
       void onUploadSuccess(String filePath);

    }

    AnychatEventListener anychatEventListener;

    public void setAnychatEventListener(AnychatEventListener anychatEventListener){
        this.anychatEventListener = anychatEventListener;
    }


    /**
     * Any previous session is logged out and dropped first, then a fresh SDK is set up; exceptions
     * are printed and not rethrown, so a failure here reaches no listener callback.
     */
    public void connect(String ip,int port){

        try {
           cleanAnychat();
           initialSDK();
            LogUtil.info(TAG, "connect anychat开始连接");
           anychat.Connect(ip, port);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Afterwards anychat is null, so leaveRoom and disConnect do nothing until initialSDK runs
     * again.
     */
    public void  cleanAnychat() {
        try {
            if (anychat != null) {
                LogUtil.info(TAG, "cleanAnychat -----资源释放");
                anychat.Logout();
                anychat = null;
                System.gc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnAnyChatConnectMessage(boolean bSuccess) {
        LogUtil.info(TAG, "OnAnyChatConnectMessage 连接服务器结果  bSuccess："+bSuccess);
        if (bSuccess) {
            // 连接服务器成功，登录anychat服务器
            final String name = bean.anychat_user_name!=null?bean.anychat_user_name:bean.userName;
            final String userPwd = bean.anychat_user_pwd!=null?bean.anychat_user_pwd:bean.userPwd;

            LogUtil.info(TAG, "OnAnyChatConnectMessage 连接成功，开始登录：name="+name);
            anychat.Login(name, userPwd);

        } else {
            LogUtil.info(TAG, "OnAnyChatConnectMessage anychat连接失败");
            if(anychatEventListener!=null){
                anychatEventListener.onConnectFail();
            }
        }
    }

    @Override
    public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
        if (dwErrorCode == 0) {
            LogUtil.info(TAG, "OnAnyChatLoginMessage 登录成功");
            if(anychatEventListener!=null){
                anychatEventListener.onLoginSuccess();
            }
        } else {
            Log.e(TAG, "OnAnyChatLoginMessage 登录失败");
            if(anychatEventListener!=null){
                anychatEventListener.onLoginFail();
            }
        }
    }

    @Override
    public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
        if (dwErrorCode != 0) {
            Log.e(TAG, "OnAnyChatEnterRoomMessage 进入房间失败 dwErrorCode：" + dwErrorCode);
            if (anychatEventListener!=null) {
                anychatEventListener.onAnychatClose(dwErrorCode);
            }
            return;
        }
        if (anychatEventListener!=null) {
            // Fires only when dwErrorCode is zero; any other code goes to onAnychatClose.
            anychatEventListener.onEnterRoom();
        }
    }





    /**
     * Leaves the room and then frees the SDK; flag is not read and exceptions are dropped.
     */
    public void doBack(int flag){
        try {
            leaveRoom();
            cleanAnychat();
        } catch (Exception e) {

        }
    }

    /**
     * 客户端主动断开连接
     */
    public boolean disConnect() {
        if (anychat != null) {
            LogUtil.info(TAG, "disConnect 断开连接---开始");
            leaveRoom();
            cleanAnychat();
            LogUtil.info(TAG, "disConnect 断开连接---完成");
            return true;
        }
        return false;
    }

    /**
     * Stops the sensor helper before leaving the room numbered by roomId.
     */
    public void leaveRoom(){
        if (anychat != null) {
            LogUtil.info(TAG, "-----leaveRoom");
            anychat.mSensorHelper.DestroySensor();
            anychat.LeaveRoom(roomId);
        }
    }

    @Override
    public void OnAnyChatLinkCloseMessage(int dwErrorCode) {


        if (anychatEventListener!=null) {
            anychatEventListener.onAnychatClose(dwErrorCode);
        }
    }



    public void onPause(){
        if (isErrorOut == 1) {
            doBack(0);
        } else {
            doBack(1);
        }
    }

    @Override
    public void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId, int dwErrorCode, int dwFlags, int dwParam, String userStr) {




    }

    @Override
    public void OnAnyChatRecordEvent(int dwUserid, int dwErrorCode, String lpFileName, int dwElapse, int dwFlags, int dwParam, String userStr) {

    }

    @Override
    public void OnAnyChatTransFile(int dwUserid, String FileName, String TempFilePath, int dwFileLength, int wParam, int lParam, int dwTaskId) {
        if (anychatEventListener!=null) {
            anychatEventListener.onUploadSuccess(TempFilePath);
        }
    }

    @Override
    public void OnAnyChatOnlineUserMessage(int dwUserCount, int dwReserved) {

    }

    @Override
    public void OnAnyChatTransBuffer(int dwUserId, byte[] lpBuf, int dwLen) {

    }
    @Override
    public void OnAnyChatTransBufferEx(int dwUserId, byte[] lpBuf, int dwLen, int wParam, int lParam, int dwTaskId) {

    }


    @Override
    public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnterRoom) {

    }

    @Override
    public void OnAnyChatSnapShotEvent(int dwUserId, int dwErrorCode, String lpFileName, int dwFileSize, int dwFlags, String userStr) {

    }

    @Override
    public void OnAnyChatSDKFilterData(byte[] lpBuf, int dwLen) {

    }

    /**
     * Has no null check on anychat, so calling it before initialSDK or after cleanAnychat throws
     * NullPointerException.
     */
    public void logout(){
        anychat.Logout();
    }

    public void uploadVideo(){

    }


    /**
     * Configures the shared instance, not necessarily this one; initialSDK runs here and again
     * inside connect, after cleanAnychat logs out the first setup.
     */
    public void initUpload(VideoBean bean, Context context){
        AnychatService anychatService = AnychatService.getInstance(context);
        anychatService.bean = bean;
        anychatService.initialSDK();
        anychatService.connect(bean.upload_server_ip,bean.upload_server_port);
    }
}
