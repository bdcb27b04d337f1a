/*
 * Stand-in for the AnyChat video SDK (a native library in the real app). It talks to the
 * in-process server replacement (AnyChatServer) and reports every result through the registered
 * event interfaces on the main thread, as the SDK does (entering the room one is in changes
 * nothing). It connects only to this machine. There is
 * no camera picture or codec: cameras report as open with a 640x480 picture, recordings are files
 * that note what was recorded.
 */
package com.soltetra.anychat;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnyChatCoreSDK {
    public static class CameraHelper implements SurfaceHolder.Callback {
        private int current;

        public void SetContext(Context context) {
        }

        public int GetCameraNumber() {
            return Math.max(1, Camera.getNumberOfCameras());
        }

        public void SelectVideoCapture(int index) {
            current = index;
        }

        public void SelectCamera(int index) {
            current = index;
        }

        public void SwitchCamera() {
            current = (current + 1) % GetCameraNumber();
        }

        /**
         * This does nothing, so no camera preview starts, whereas the SDK's helper opens the
         * camera for the surface.
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }

    public static class AudioHelper {
        public void RegisterADCallback(Context context) {
        }

        public void UnregisterADCallback(Context context) {
        }
    }

    public static class SensorHelper {
        public void InitSensor(Context context) {
        }

        public void DestroySensor() {
        }
    }

    public static class VideoHelper {
        private final Map<Integer, Integer> users = new HashMap<>();
        private int next = 1;

        public int bindVideo(SurfaceHolder holder) {
            return next++;
        }

        public void SetVideoUser(int session, int userId) {
            users.put(session, userId);
        }
    }

    public static final CameraHelper mCameraHelper = new CameraHelper();
    public static final AudioHelper mAudioHelper = new AudioHelper();
    public final SensorHelper mSensorHelper = new SensorHelper();
    public final VideoHelper mVideoHelper = new VideoHelper();

    private static AnyChatCoreSDK instance;
    private static final Map<Integer, Integer> intOptions = new HashMap<>();
    private static final Map<Integer, String> stringOptions = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private AnyChatBaseEvent baseEvent;
    private AnyChatStateChgEvent stateEvent;
    private AnyChatTextMsgEvent textEvent;
    private AnyChatTransDataEvent transEvent;
    private AnyChatVideoCallEvent callEvent;
    private AnyChatRecordEvent recordEvent;
    private AnyChatCoreSDKEvent coreEvent;
    private boolean connected;
    private int userId = -1, roomId = -1;
    private final Set<Integer> openCameras = new HashSet<>();
    private final Set<Integer> finishedTasks = new HashSet<>();
    private long recordStart;
    private String capture = "Front Camera";

    public static synchronized AnyChatCoreSDK getInstance(Context context) {
        if (instance == null) {
            instance = new AnyChatCoreSDK();
            if (context != null) {
                AnyChatServer.get().setStorage(new File(context.getApplicationContext().getCacheDir(), "anychat_server"));
            }
        }
        return instance;
    }

    public static void SetSDKOptionInt(int option, int value) {
        intOptions.put(option, value);
    }

    public static int GetSDKOptionInt(int option) {
        Integer v = intOptions.get(option);
        return v == null ? 0 : v;
    }

    public static void SetSDKOptionString(int option, String value) {
        stringOptions.put(option, value);
    }

    public static void Log(String msg) {
        android.util.Log.i("AnyChat", String.valueOf(msg));
    }

    public static int SetInputVideoFormatEx(int a, int b, int c, int d, int e, int f, int g) {
        return 0;
    }

    /**
     * The frame is dropped and 0 returned here, while the SDK feeds such frames into the user's
     * video stream.
     */
    public static int InputVideoDataEx(int stream, byte[] data, int len, int timestamp, int flags) {
        return 0;
    }

    private void post(Runnable r) {
        main.post(r);
    }

    public void SetBaseEvent(AnyChatBaseEvent e) {
        baseEvent = e;
    }

    public void SetStateChgEvent(AnyChatStateChgEvent e) {
        stateEvent = e;
    }

    public void SetTextMessageEvent(AnyChatTextMsgEvent e) {
        textEvent = e;
    }

    public void SetTransDataEvent(AnyChatTransDataEvent e) {
        transEvent = e;
    }

    public void SetVideoCallEvent(AnyChatVideoCallEvent e) {
        callEvent = e;
    }

    public void SetRecordSnapShotEvent(AnyChatRecordEvent e) {
        recordEvent = e;
    }

    public void SetCoreSDKEvent(AnyChatCoreSDKEvent e) {
        coreEvent = e;
    }

    public int InitSDK(int osVersion, int flags) {
        return 0;
    }

    public int SetServerAuthPass(String pass) {
        return 0;
    }

    /**
     * The port is ignored and no socket is opened here, while the SDK connects to the server at
     * this host and port.
     */
    public int Connect(final String host, int port) {
        boolean local;
        try {
            InetAddress a = InetAddress.getByName(host);
            local = a.isLoopbackAddress() || a.isAnyLocalAddress();
        } catch (Exception e) {
            local = false;
        }
        connected = local;
        final boolean ok = local;
        post(new Runnable() {
            public void run() {
                if (baseEvent != null) {
                    baseEvent.OnAnyChatConnectMessage(ok);
                }
            }
        });
        return 0;
    }

    public int Login(String user, String password) {
        final int err = connected ? 0 : 1;
        if (connected) {
            userId = AnyChatServer.get().login(this, user);
        }
        post(new Runnable() {
            public void run() {
                if (baseEvent != null) {
                    baseEvent.OnAnyChatLoginMessage(userId, err);
                }
            }
        });
        return 0;
    }

    public int EnterRoom(final int room, String password) {
        if (userId < 0) {
            return -1;
        }
        if (roomId == room) {
            return 0;
        }
        roomId = room;
        final List<Integer> present = AnyChatServer.get().enterRoom(userId, room);
        post(new Runnable() {
            public void run() {
                if (baseEvent != null) {
                    baseEvent.OnAnyChatEnterRoomMessage(room, 0);
                    baseEvent.OnAnyChatOnlineUserMessage(present.size() + 1, room);
                }
            }
        });
        return 0;
    }

    public int LeaveRoom(int room) {
        if (userId >= 0) {
            AnyChatServer.get().leaveRoom(userId);
        }
        roomId = -1;
        openCameras.clear();
        return 0;
    }

    public int Logout() {
        if (userId >= 0) {
            AnyChatServer.get().logout(userId);
        }
        userId = -1;
        roomId = -1;
        connected = false;
        return 0;
    }

    public void Release() {
        Logout();
    }

    void userAtRoom(final int user, final boolean enter) {
        post(new Runnable() {
            public void run() {
                if (baseEvent != null) {
                    baseEvent.OnAnyChatUserAtRoomMessage(user, enter);
                }
            }
        });
    }

    void textMessage(final int from, final int to, final boolean secret, final String msg) {
        post(new Runnable() {
            public void run() {
                if (textEvent != null) {
                    textEvent.OnAnyChatTextMessage(from, to, secret, msg);
                }
            }
        });
    }

    void transBuffer(final int from, final byte[] data) {
        post(new Runnable() {
            public void run() {
                if (transEvent != null) {
                    transEvent.OnAnyChatTransBuffer(from, data, data.length);
                }
            }
        });
    }

    public int UserCameraControl(int user, int open) {
        int u = user == -1 ? userId : user;
        if (open != 0) {
            openCameras.add(u);
        } else {
            openCameras.remove(u);
        }
        return 0;
    }

    /**
     * This does nothing, so no audio is opened or closed, while the SDK opens or closes the user's
     * microphone.
     */
    public int UserSpeakControl(int user, int open) {
        return 0;
    }

    /** 2 when the user's camera is open (a room member's counts as open while it is in the room). */
    public int GetCameraState(int user) {
        // The result is only ever 2 or 0 here, while the SDK also gives 1 for a camera that exists
        // but is closed.
        int u = user == -1 ? userId : user;
        boolean remoteInRoom = u != userId && roomId >= 0 && AnyChatServer.get().members(roomId).contains(u);
        return openCameras.contains(u) || remoteInRoom ? 2 : 0;
    }

    public int GetUserVideoWidth(int user) {
        return GetCameraState(user) == 2 ? 640 : 0;
    }

    public int GetUserVideoHeight(int user) {
        return GetCameraState(user) == 2 ? 480 : 0;
    }

    public int GetUserStreamInfoInt(int user, int stream, int info) {
        return 0;
    }

    public int SetUserStreamInfoInt(int user, int stream, int info, int value) {
        return 0;
    }

    /**
     * Nothing is drawn on the surface here, while the SDK shows the user's video in the given
     * rectangle.
     */
    public int SetVideoPos(int user, Surface surface, int left, int top, int right, int bottom) {
        return 0;
    }

    public String[] EnumVideoCapture() {
        return mCameraHelper.GetCameraNumber() > 1 ? new String[]{"Front Camera", "Back Camera"} : new String[]{"Front Camera"};
    }

    public String GetCurVideoCapture() {
        return capture;
    }

    public int SelectVideoCapture(String name) {
        capture = name;
        return 0;
    }

    public int SendTextMessage(int to, int secret, String message) {
        if (userId < 0) {
            return -1;
        }
        AnyChatServer.get().text(userId, to, secret != 0, message);
        return 0;
    }

    public int VideoCallControl(int event, int user, int error, int flags, int param, String userStr) {
        if (userId < 0) {
            return -1;
        }
        // The call request reaches the other user as a text message here, not through the
        // video-call event as with the SDK.
        AnyChatServer.get().text(userId, user, false, "videocall:" + event + ":" + error + ":" + userStr);
        return 0;
    }

    /** Sends a file; user 0 is the server, which stores it. out gets the task id. */
    public int TransFile(int user, String path, int wParam, int lParam, int flags, AnyChatOutParam out) {
        final File[] stored = new File[1];
        final int task = AnyChatServer.get().storeFile(path, stored);
        if (task < 0) {
            return -1;
        }
        out.SetIntValue(task);
        finishedTasks.add(task);
        final int w = wParam, l = lParam;
        post(new Runnable() {
            public void run() {
                if (transEvent != null) {
                    transEvent.OnAnyChatTransFile(0, stored[0].getName(), stored[0].getAbsolutePath(), (int) stored[0].length(), w, l, task);
                }
            }
        });
        return 0;
    }

    /** info 1: percent done. */
    public int QueryTransTaskInfo(int user, int task, int info, AnyChatOutParam out) {
        if (!finishedTasks.contains(task)) {
            return -1;
        }
        // A transfer finishes inside TransFile here, so any known task reads 100 at once, while
        // the SDK reports progress as the file is sent.
        out.SetIntValue(100);
        return 0;
    }

    public int CancelTransTask(int user, int task) {
        return finishedTasks.remove(task) ? 0 : -1;
    }

    /** Starts (start 1) or stops (0) recording; stopping reports the recorded file. */
    public int StreamRecordCtrlEx(final int user, int start, final int flags, final int param, final String userStr) {
        if (start != 0) {
            recordStart = System.currentTimeMillis();
            return 0;
        }
        String dir = stringOptions.containsKey(12) ? stringOptions.get(12) : System.getProperty("java.io.tmpdir");
        final File f = new File(dir, "record_" + System.currentTimeMillis() + ".mp4");
        f.getParentFile().mkdirs();
        final int elapse = (int) ((System.currentTimeMillis() - recordStart) / 1000);
        try (FileWriter w = new FileWriter(f)) {
            w.write("recording of user " + userId + " in room " + roomId + ", " + elapse + " s");
        } catch (IOException e) {
            return -1;
        }
        post(new Runnable() {
            public void run() {
                if (recordEvent != null) {
                    recordEvent.OnAnyChatRecordEvent(user, 0, f.getAbsolutePath(), elapse, flags, param, userStr);
                }
            }
        });
        return 0;
    }
}
