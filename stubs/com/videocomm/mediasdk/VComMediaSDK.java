// Stand-in for the video-call media SDK (not served). Its file server is replaced by a folder of
// this app ("vcom_files" under the files dir): a logged-in user's sent files are copied there,
// with progress events, and the stored path is the success message.
package com.videocomm.mediasdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VComMediaSDK {
    /** File control: start sending. */
    public static final int FILE_CTRL_START = 1;
    /** File control: ask for the file's state. */
    public static final int FILE_CTRL_QUERY = 10;
    public static final int ERROR_OK = 0;
    public static final int ERROR_NOT_INIT = 2;
    public static final int ERROR_NO_SERVER = 100;
    public static final int ERROR_FILE = 102;

    private static VComMediaSDK sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final SparseArray<File> mFiles = new SparseArray<>();
    private final SparseArray<Integer> mProgress = new SparseArray<>();
    private Context mContext;
    private VComSDKEvent mEvent;
    private String mUserCode;
    private boolean mLoggedIn;
    private int mNextFileId = 1;

    public static synchronized VComMediaSDK GetInstance() {
        if (sInstance == null) {
            sInstance = new VComMediaSDK();
        }
        return sInstance;
    }

    public int VCOM_Initialize(int flags, String params, Context context) {
        mContext = context.getApplicationContext();
        return ERROR_OK;
    }

    public void SetSDKEvent(VComSDKEvent event) {
        mEvent = event;
    }

    public int VCOM_SetSDKParamString(int paramType, String value) {
        return ERROR_OK;
    }

    public int VCOM_SetSDKParamInt(int paramType, int value) {
        return ERROR_OK;
    }

    public int VCOM_SetUserConfig(String userCode, String userName, String p1, String p2, String p3) {
        mUserCode = userCode;
        return ERROR_OK;
    }

    /** The result comes to OnLoginSystem; an empty server address cannot be logged in to. */
    public int VCOM_Login(String server, int port, String params) {
        final int error = mContext == null ? ERROR_NOT_INIT : TextUtils.isEmpty(server) ? ERROR_NO_SERVER : ERROR_OK;
        mLoggedIn = error == ERROR_OK;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mEvent != null) {
                    mEvent.OnLoginSystem(mUserCode, error, 0);
                }
            }
        });
        return error;
    }

    /** Returns the new file's id, or 0 when the file cannot be read or no user is logged in. */
    public int VCOM_SetSendFileConfig(String path, String p1, String p2) {
        if (!mLoggedIn || TextUtils.isEmpty(path) || !new File(path).canRead()) {
            return 0;
        }
        int fileId = mNextFileId++;
        mFiles.put(fileId, new File(path));
        mProgress.put(fileId, 0);
        return fileId;
    }

    public int VCOM_SendFileControl(final int fileId, int ctrl, int p1, String p2) {
        final File file = mFiles.get(fileId);
        if (file == null) {
            return ERROR_FILE;
        }
        if (ctrl == FILE_CTRL_QUERY) {
            return mProgress.get(fileId);
        }
        if (ctrl != FILE_CTRL_START) {
            return ERROR_OK;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(fileId, file);
            }
        }, "vcom-send-" + fileId).start();
        return ERROR_OK;
    }

    private void send(int fileId, File file) {
        File dir = new File(mContext.getFilesDir(), "vcom_files/" + (mUserCode == null ? "" : mUserCode));
        File target = new File(dir, file.getName());
        long total = Math.max(1, file.length());
        long done = 0;
        int lastProgress = 0;
        try (InputStream in = new FileInputStream(file)) {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (!mLoggedIn) {
                        throw new IOException("logged out");
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = (int) (done * 100 / total);
                    if (progress > lastProgress && progress < 100) {
                        lastProgress = progress;
                        postFileStatus(fileId, ERROR_OK, progress, "");
                    }
                }
            }
            postFileStatus(fileId, ERROR_OK, 100, target.getAbsolutePath());
        } catch (IOException e) {
            postFileStatus(fileId, ERROR_FILE, lastProgress, e.getMessage());
        }
    }

    private void postFileStatus(final int fileId, final int error, final int progress, final String message) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgress.put(fileId, progress);
                if (mEvent != null) {
                    mEvent.OnSendFileStatus(fileId, error, progress, message, 0, 0, "");
                }
            }
        });
    }

    public int VCOM_CloseLocalMediaStream(int streamIndex, String params) {
        return ERROR_OK;
    }

    public int VCOM_LeaveConference() {
        return ERROR_OK;
    }

    public int VCOM_Logout() {
        mLoggedIn = false;
        return ERROR_OK;
    }
}
