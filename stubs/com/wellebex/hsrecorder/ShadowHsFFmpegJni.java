/*
 * Stand-in for the witness recorder's native encoder (hs_recorder and ffmpeg libraries), as a
 * Robolectric shadow of HsFFmpegJni. There is no codec: the recording is a file at the path given to
 * init that notes its size, its length (the time it was recording, pauses left out) and the video
 * and audio frames it was sent; stopping finishes it at once (end state 1) and tells Robolectric's
 * MediaExtractor, which reads no file itself, the file's tracks: video of that size and length, and
 * audio at the sample rate given to init (HsRecorder passes it fifth) once audio frames came.
 * Commands (runCmd) copy their input file (-i) to their output file (last argument), the
 * recording's tracks with it.
 */
package com.wellebex.hsrecorder;

import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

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
    private static int width, height, audioRate, videoFrames, audioFrames, endState = 1;
    private static long startedAt, pausedAt, pausedMs, lengthMs;
    private static boolean recording, paused;

    @Implementation
    public static int init(String recordPath, int videoWidth, int videoHeigth, int bitrates, long x, long y, long w, int h,
                           int shareWidth, int shareHeight, int fps, int rotate, int isHardEncorder) {
        path = recordPath;
        width = videoWidth;
        height = videoHeigth;
        audioRate = (int) x;
        videoFrames = 0;
        audioFrames = 0;
        endState = 0;
        return 0;
    }

    @Implementation
    public static int startRecord() {
        recording = path != null;
        startedAt = System.currentTimeMillis();
        pausedMs = 0;
        paused = false;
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
        long now = System.currentTimeMillis();
        if (isPause == 1 && !paused) {
            pausedAt = now;
        } else if (isPause != 1 && paused) {
            pausedMs += now - pausedAt;
        }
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
        pause(0);
        lengthMs = System.currentTimeMillis() - startedAt - pausedMs;
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try (FileWriter w = new FileWriter(f)) {
            w.write("witness recording " + width + "x" + height + ", " + lengthMs + " ms, video frames " + videoFrames + ", audio frames " + audioFrames + "\n");
            endState = 1;
            tellTracks(path);
        } catch (IOException e) {
            endState = -2;
        }
        return 0;
    }

    /** Tells Robolectric's MediaExtractor the tracks of the recording, kept in file. */
    private static void tellTracks(String file) {
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", width, height);
        video.setLong(MediaFormat.KEY_DURATION, lengthMs * 1000);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file), video, new byte[0]);
        if (audioFrames > 0) {
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(file), MediaFormat.createAudioFormat("audio/mp4a-latm", audioRate, 1), new byte[0]);
        }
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
            if (in.equals(path)) {
                tellTracks(args[args.length - 1]);
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
