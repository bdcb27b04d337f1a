/*
 * Wraps one shared instance of the chat SDK and turns its connect, login, room and file-transfer
 * callbacks into calls on an AnychatEventListener. The flow is that initUpload stores the
 * VideoBean and starts connect. The connect reply triggers a login with the bean's credentials.
 * The login and room replies are passed to the listener, and a received file is reported as an
 * upload success. The SDK handle in anychat is shared by all methods: initialSDK creates it, and
 * cleanAnychat logs out and clears it. leaveRoom, disConnect, doBack and logout tear down the
 * session in different amounts.
 */
package com.wellebex.upload;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.soltetra.anychat.AnyChatBaseEvent;
import com.soltetra.anychat.AnyChatCoreSDK;
import com.soltetra.anychat.AnyChatRecordEvent;
import com.soltetra.anychat.AnyChatTransDataEvent;
import com.soltetra.anychat.AnyChatVideoCallEvent;
import com.wellebex.upload.bean.VideoBean;

import java.io.File;

public class AnychatService  implements
        AnyChatBaseEvent, AnyChatVideoCallEvent, AnyChatTransDataEvent, AnyChatRecordEvent {
    /**
     * Set by initialSDK and cleared by cleanAnychat. leaveRoom, disConnect and logout skip their
     * work while it is null, but the event handlers use it without a check.
     */
    public volatile AnyChatCoreSDK anychat = null;
    private static final String TAG = "AnychatService";
    private static int BRAC_VIDEOCALL_EVENT_FINISH = 4;
    /**
     * Room id passed to LeaveRoom by leaveRoom. It stays 0 unless a caller assigns it.
     */
    public int roomId;
    private static int BRAC_VIDEOCALL_EVENT_REQUEST = 1;
    public String videoUrl;
    public String localPath;
    public VideoBean bean;
    public Context context;
    /**
     * Chooses the flag onPause passes to doBack: 1 gives doBack(0), and any other value gives
     * doBack(1).
     */
    private int isErrorOut = 1;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Needs both context and bean to be non-null, because the code reads bean.anychat_app_id
     * further down. This object is registered for the base, video call, record/snapshot and
     * transfer events before InitSDK runs.
     */
    public void initialSDK() {
        // 1.初始化SDK组件
        anychat = AnyChatCoreSDK.getInstance(context);
        anychat.SetBaseEvent(this);
        anychat.SetVideoCallEvent(this);
        anychat.SetRecordSnapShotEvent(this);
        anychat.SetTransDataEvent(this);
        // 初始化内核
        anychat.InitSDK(Build.VERSION.SDK_INT, 0);

        // Fallback path, used when the external cache dir is null or missing. Otherwise it is
        // replaced below by the absolute path of the anychatrecord subfolder.
        String recordPath = context.getExternalCacheDir() + "/anychatrecord";
        if (context != null) {
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir != null && cacheDir.exists()) {
                File recordCache = new File(cacheDir, "anychatrecord");
                if (!recordCache.exists()) {
                    // mkdir creates only this last folder level. Its parent, the cache dir, was
                    // checked to exist just above.
                    recordCache.mkdir();
                }
                recordPath = recordCache.getAbsolutePath();
            }
        }
        // Hands the chosen record folder to the SDK as a global string option.
        AnyChatCoreSDK.SetSDKOptionString(12, recordPath);

        // 2.配置音视频参数
        AnyChatCoreSDK.SetSDKOptionInt(140, 0);

        // 传感器
        anychat.mSensorHelper.InitSensor(this.context.getApplicationContext());
        AnyChatCoreSDK.mCameraHelper.SetContext(this.context.getApplicationContext());

        // The app id comes from the current bean, so bean has to be assigned before initialSDK
        // runs, as initUpload and AnychatUploader.init do.
        AnyChatCoreSDK.SetSDKOptionString(300,bean.anychat_app_id);


        UploadLog.obmLog(Log.ERROR, TAG, "anychat初始化结束");
    }

    private static AnychatService anychatService;

    /**
     * Lazy singleton without locking. The first call creates the instance, and each later non-null
     * context replaces the stored one so the newest Activity is used. A null context keeps the
     * previous one.
     */
    public static AnychatService getInstance(Context context) {
        if (anychatService == null) {
            anychatService = new AnychatService(context);
        }

        if (context != null)
            anychatService.setContext(context);

        return anychatService;
    }

    public AnychatService(Context context) {
        this.context = context;
    }


    /**
     * Callbacks raised from the SDK event handlers below. Every handler skips the call when no
     * listener is set.
     */
    public interface AnychatEventListener {
        void onLoginSuccess();

        void onLoginFail();

        void onConnectFail();

        void onEnterRoom();

        void onAnychatClose(int error);

        void onUploadSuccess(String path);
    }

    /**
     * A null listener means connection, login, room and transfer events are dropped.
     * AnychatUploader sets it to null after a successful upload.
     */
    AnychatEventListener anychatEventListener;

    public void setAnychatEventListener(AnychatEventListener anychatEventListener) {
        this.anychatEventListener = anychatEventListener;
    }

    /**
     * Runs cleanAnychat before initialSDK so each connect starts from a newly registered handle.
     * Any exception is printed and swallowed, so the only result the caller gets is the later
     * OnAnyChatConnectMessage callback.
     */
    public void connect(String anychat_server_ip, int anychat_server_port) {
        try {
            cleanAnychat();
            initialSDK();
            UploadLog.obmLog(Log.ERROR, TAG,"开始连接。。。");
            anychat.Connect(anychat_server_ip, anychat_server_port);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Logs out, drops the handle and requests a garbage collection. A second call does nothing
     * because the handle is already null.
     */
    public void cleanAnychat() {
        try {
            if (anychat != null) {
                UploadLog.obmLog(Log.ERROR, TAG,"-----资源释放");
                anychat.Logout();
                anychat = null;
                System.gc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works on the singleton, not necessarily on this object. The bean is stored first because
     * initialSDK reads it. connect then cleans up and runs initialSDK again, so the handle set up
     * here is logged out and replaced before Connect is called.
     */
    public void initUpload(final VideoBean bean, final Context context) {
        AnychatService anychatService = getInstance(context);

        anychatService.bean = bean;
        anychatService.initialSDK();
        anychatService.connect(bean.upload_server_ip, bean.upload_server_port);
    }

    public void uploadVideo() {

    }

    @Override
    public void OnAnyChatTransBuffer(int dwUserid, byte[] buf, int len) {

    }

    @Override
    public void OnAnyChatTransBufferEx(int dwUserid, byte[] buf, int len,
                                       int wParam, int lParam, int dwTaskId) {

    }

    /**
     * Any incoming file transfer is reported as an upload success with its temporary file path.
     * The length and parameter arguments are not checked.
     */
    @Override
    public void OnAnyChatTransFile(int dwUserid, String FileName,
                                   String TempFilePath, int dwFileLength, int wParam, int lParam,
                                   int dwTaskId) {

        if (anychatEventListener != null) {
            anychatEventListener.onUploadSuccess(TempFilePath);
        }

    }


    @Override
    public void OnAnyChatSDKFilterData(byte[] data, int len) {

    }


    @Override
    public void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId,
                                        int dwErrorCode, int dwFlags, int dwParam, String userStr) {
    }


    @Override
    public void OnAnyChatSnapShotEvent(int dwUserId, int dwErrorCode,
                                       String FileName, int dwFileSize, int dwTimeStamp, String userStr) {

    }

    @Override
    public void OnAnyChatRecordEvent(int dwUserId, int dwErrorCode,
                                     String FileName, int dwElapse, int dwFlags, int dwParam,
                                     String UserStr) {

    }

    @Override
    public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {

    }

    /**
     * A dropped server link reaches the listener as onAnychatClose with the SDK error code.
     */
    @Override
    public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
        if (anychatEventListener != null) {
            anychatEventListener.onAnychatClose(dwErrorCode);
        }
    }

    /**
     * On success it logs in with anychat_user_name and anychat_user_pwd. Either one falls back to
     * userName or userPwd only when it is null, so an empty string is kept. On failure it reports
     * onConnectFail.
     */
    @Override
    public void OnAnyChatConnectMessage(boolean bSuccess) {
        UploadLog.obmLog(Log.ERROR, TAG,"连接服务器结果  bSuccess：" + bSuccess);
        if (bSuccess) {
            String name = bean.anychat_user_name;
            String userPwd = bean.anychat_user_pwd;
            if (name == null) {
                name = bean.userName;
            }
            if (userPwd == null) {
                userPwd = bean.userPwd;
            }
            UploadLog.obmLog(Log.ERROR, TAG,"连接成功，开始登录：name=" + name + ",userPwd=***");
            anychat.Login(name, userPwd);
        } else {
            UploadLog.obmLog(Log.ERROR, TAG,"连接失败");
            if (anychatEventListener != null) {
                anychatEventListener.onConnectFail();
            }
        }
    }

    /**
     * An error code of 0 means login succeeded. Any other code is reported as onLoginFail without
     * the code itself.
     */
    @Override
    public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
        if (dwErrorCode == 0) {
            UploadLog.obmLog(Log.ERROR, TAG, "登录成功");
            if (anychatEventListener != null) {
                anychatEventListener.onLoginSuccess();
            }
        } else {
            UploadLog.obmLog(Log.ERROR, TAG,"登录失败");
            if (anychatEventListener != null) {
                anychatEventListener.onLoginFail();
            }
        }
    }

    /**
     * An error code of 0 fires onEnterRoom; any other value is reported through onAnychatClose.
     */
    @Override
    public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
        if (anychatEventListener != null) {
            if (dwErrorCode == 0) {
                anychatEventListener.onEnterRoom();
            } else {
                anychatEventListener.onAnychatClose(dwErrorCode);
            }
        }
    }

    /**
     * backFlag is not read, so both onPause branches end in the same teardown: leave the room,
     * then log out and drop the handle. Exceptions are swallowed.
     */
    public void doBack(int backFlag) {
        try {
            leaveRoom();
            cleanAnychat();
        } catch (Exception e) {

        }
    }


    /**
     * Returns true only when a handle existed and the room leave and cleanup ran. false means
     * there was nothing to disconnect.
     */
    public boolean disConnect() {
        if (anychat != null) {
            UploadLog.obmLog(Log.ERROR, TAG,"断开连接---开始");
            leaveRoom();
            cleanAnychat();
            UploadLog.obmLog(Log.ERROR, TAG,"断开连接---完成");
            return true;
        }

        return false;
    }

    /**
     * Stops the sensors and leaves roomId, but keeps the handle. A later cleanAnychat is still
     * needed to log out and release it.
     */
    public void leaveRoom() {
        if (anychat != null) {
            UploadLog.obmLog(Log.ERROR, TAG,"-----leaveRoom");
            anychat.mSensorHelper.DestroySensor();
            anychat.LeaveRoom(roomId);
        }
    }

    @Override
    public void OnAnyChatOnlineUserMessage(int dwUserCount, int dwRoomId) {
    }

    public void onPause() {
        if (isErrorOut == 1) {
            doBack(0);
        } else {
            doBack(1);
        }
    }

    /**
     * Logs out but keeps the handle, unlike cleanAnychat. The uploader calls both, this one first,
     * after a successful upload.
     */
    public void logout() {
        if (anychat != null) {
            anychat.Logout();
        }
    }
}
