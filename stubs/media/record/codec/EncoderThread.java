// Stand-in for the liveness SDK's recording library (not served): the part its two encoders share.
package media.record.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Runs a MediaCodec encoder on its own thread; each encoded frame goes to the frame callback and,
 * when a muxer is attached, into the file.
 */
abstract class EncoderThread extends Thread {
    private static final long TIMEOUT_US = 10000;
    protected volatile boolean encoding = true;
    private volatile Muxer muxer;
    private MediaFormat outputFormat;
    private Muxer trackMuxer;
    private int track = -1;
    private final long startNanos = System.nanoTime();

    EncoderThread(String name) {
        super(name);
    }

    public void setMuxer(Muxer muxer) {
        this.muxer = muxer;
    }

    public void stopEncoding() {
        encoding = false;
    }

    protected long presentationTimeUs() {
        return (System.nanoTime() - startNanos) / 1000;
    }

    protected abstract void onEncodedFrame(byte[] buffer, int offset, int length, long timestamp);

    /** Moves every finished output buffer of codec to the callback and the muxer. */
    protected void drain(MediaCodec codec) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                outputFormat = codec.getOutputFormat();
                continue;
            }
            if (index < 0) {
                return;
            }
            ByteBuffer data = codec.getOutputBuffer(index);
            if (data != null && info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                data.position(info.offset);
                data.limit(info.offset + info.size);
                byte[] frame = new byte[info.size];
                data.get(frame);
                onEncodedFrame(frame, 0, frame.length, info.presentationTimeUs);
                Muxer current = muxer;
                if (current != null && outputFormat != null) {
                    if (current != trackMuxer) {
                        trackMuxer = current;
                        track = current.addTrack(outputFormat);
                    }
                    data.position(info.offset);
                    current.writeSampleData(track, data, info);
                }
            }
            codec.releaseOutputBuffer(index, false);
        }
    }

    protected static int dequeueInput(MediaCodec codec) {
        return codec.dequeueInputBuffer(TIMEOUT_US);
    }
}
