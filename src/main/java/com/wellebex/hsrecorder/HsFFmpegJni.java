/*
 * Java entry points into the native hs_recorder library: init takes the output path, sizes,
 * bitrate, frame rate, rotation and encoder choice, and further calls start, pause, stop and clear
 * a recording, send frame bytes, switch camera or run a command, mostly returning native int
 * codes. notifyEnd and log are plain Java helpers that forward to HsRecorder's listener and to
 * HSRecorderLog.
 */
package com.wellebex.hsrecorder;

import com.wellebex.hsrecorder.util.HSRecorderLog;
import com.wellebex.hsrecorder.view.HsRecorder;

public class HsFFmpegJni {

    public static native int init(
            String recordPath,
			int videoWidth,
			int videoHeigth,
            int bitrates,
			long location_x,
			long location_y,
			long location_w,
			int location_h,
			int share_width,
			int share_height,
			int fps,
			int rotate,
			int isHardEncorder

	);
    public static native int startRecord();
    public static native int stopRecord();
    public static native int clear();
    public static native String getProgress();
	public static native int getEndState();
    public static native int sendFrame(byte[] bytes,int size);
    public static native int	switchCamera(int isFront);
    public static  native int runCmd(String[] strings);

    public static  native int pause(int isPause);

	public static void notifyEnd(){
		// Does nothing when no listener is registered.
		if (HsRecorder.recordListner!=null)
		HsRecorder.recordListner.onEnd();
	}
    static {
        // The FFmpeg and AAC libraries load before hs_recorder, so they are already in the process
        // when it is linked.
        System.loadLibrary("avutil");
        System.loadLibrary("fdk-aac");
        System.loadLibrary("avcodec");
        System.loadLibrary("avformat");
        System.loadLibrary("swscale");
        System.loadLibrary("swresample");
        System.loadLibrary("avfilter");
        System.loadLibrary("hs_recorder");
    }
    /**
     * Logs at info level under the fixed tag "HSRecorder".
     */
    public static void log(String msg){
        HSRecorderLog.i("HSRecorder",msg);
    }
}
