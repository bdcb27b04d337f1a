/*
 * Stand-in for the witness recorder's native encoder (hs_recorder and ffmpeg libraries), as a
 * Robolectric shadow of HsFFmpegJni. There is no codec: the recording is a file at the path given to
 * init that notes its size and the video and audio frames it was sent; stopping finishes it at once
 * (end state 1). Commands (runCmd) copy their input file (-i) to their output file (last argument).
 */
package com.wellebex.hsrecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@Implements(HsFFmpegJni.class)
public class ShadowHsFFmpegJni {
    private static String path;
    private static int width, height, videoFrames, audioFrames, endState = 1;
    private static boolean recording, paused;

    @Implementation
    public static int init(String recordPath, int videoWidth, int videoHeigth, int bitrates, long x, long y, long w, int h,
                           int shareWidth, int shareHeight, int fps, int rotate, int isHardEncorder) {
        path = recordPath;
        width = videoWidth;
        height = videoHeigth;
        videoFrames = 0;
        audioFrames = 0;
        endState = 0;
        return 0;
    }

    @Implementation
    public static int startRecord() {
        recording = path != null;
        return recording ? 0 : -1;
    }

    @Implementation
    public static int sendFrame(byte[] bytes, int kind) {
        if (recording && !paused) {
            if (kind == 0) {
                videoFrames++;
            } else {
                audioFrames++;
            }
        }
        return 0;
    }

    @Implementation
    public static int pause(int isPause) {
        paused = isPause == 1;
        return 0;
    }

    @Implementation
    public static int switchCamera(int isFront) {
        return 0;
    }

    @Implementation
    public static int stopRecord() {
        if (!recording) {
            return -1;
        }
        recording = false;
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try (FileWriter w = new FileWriter(f)) {
            w.write("witness recording " + width + "x" + height + ", video frames " + videoFrames + ", audio frames " + audioFrames + "\n");
            endState = 1;
        } catch (IOException e) {
            endState = -2;
        }
        return 0;
    }

    @Implementation
    public static int getEndState() {
        return endState;
    }

    @Implementation
    public static String getProgress() {
        return "0";
    }

    @Implementation
    public static int clear() {
        recording = false;
        return 0;
    }

    @Implementation
    public static int runCmd(String[] args) {
        String in = null;
        for (int i = 0; i + 1 < args.length; i++) {
            if ("-i".equals(args[i])) {
                in = args[i + 1];
            }
        }
        if (in == null || args.length == 0) {
            return -1;
        }
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(args[args.length - 1])) {
            byte[] b = new byte[8192];
            for (int n; (n = is.read(b)) > 0; ) {
                os.write(b, 0, n);
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
