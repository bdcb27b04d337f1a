// Stand-in for the liveness SDK's recording library (not served): writes the encoded tracks into
// an MP4 file with the platform's MediaMuxer.
package media.record.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Starts once every expected track (video, and audio unless the voice is off) is added; samples
 * later than maxDurationMs are dropped.
 */
public class Muxer {
    private static final String TAG = "Muxer";
    private final MediaMuxer mediaMuxer;
    private final int expectedTracks;
    private final long maxDurationUs;
    private int addedTracks;
    private boolean started;
    private boolean closed;

    public Muxer(String path, long maxDurationMs, boolean voiceClose) {
        MediaMuxer muxer = null;
        try {
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot create " + path, e);
        }
        mediaMuxer = muxer;
        expectedTracks = voiceClose ? 1 : 2;
        maxDurationUs = maxDurationMs * 1000L;
    }

    /** Returns the track index, or -1 when the file could not be opened or is closed. */
    synchronized int addTrack(MediaFormat format) {
        if (mediaMuxer == null || closed || started) {
            return -1;
        }
        int track = mediaMuxer.addTrack(format);
        if (++addedTracks == expectedTracks) {
            mediaMuxer.start();
            started = true;
        }
        return track;
    }

    synchronized void writeSampleData(int track, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (!started || closed || track < 0 || info.presentationTimeUs > maxDurationUs) {
            return;
        }
        mediaMuxer.writeSampleData(track, buffer, info);
    }

    public synchronized void close() {
        if (closed || mediaMuxer == null) {
            return;
        }
        closed = true;
        try {
            if (started) {
                mediaMuxer.stop();
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "stop failed", e);
        } finally {
            mediaMuxer.release();
        }
    }
}
