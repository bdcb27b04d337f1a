// Stand-in for the liveness SDK's recording library (not served): encodes the camera's NV21
// frames to H.264 with the platform's MediaCodec.
package media.record.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.dravelin.encoder.RecordParams;

import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class H264Consumer extends EncoderThread {
    private static final String TAG = "H264Consumer";
    private final RecordParams params;
    private final BlockingQueue<byte[]> frames = new ArrayBlockingQueue<>(10);
    private H264FrameListener frameListener;

    public interface H264FrameListener {
        void onFrame(byte[] buffer, int offset, int length, long timestamp);
    }

    public H264Consumer(RecordParams params) {
        super(TAG);
        this.params = params;
    }

    public void setFrameListener(H264FrameListener listener) {
        frameListener = listener;
    }

    /** Queues one NV21 frame; a frame is dropped when the encoder is ten frames behind. */
    public void inputFrame(byte[] nv21, int width, int height) {
        if (encoding && nv21 != null && nv21.length >= width * height * 3 / 2) {
            frames.offer(nv21);
        }
    }

    @Override
    protected void onEncodedFrame(byte[] buffer, int offset, int length, long timestamp) {
        if (frameListener != null) {
            frameListener.onFrame(buffer, offset, length, timestamp);
        }
    }

    @Override
    public void run() {
        int width = params.getFrameWidth();
        int height = params.getFrameHeight();
        MediaCodec codec = null;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            format.setInteger(MediaFormat.KEY_BIT_RATE, params.getBitRate());
            format.setInteger(MediaFormat.KEY_FRAME_RATE, params.getFrameRate());
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            byte[] nv12 = new byte[width * height * 3 / 2];
            while (encoding) {
                byte[] nv21 = frames.poll(10, TimeUnit.MILLISECONDS);
                if (nv21 != null) {
                    toNv12(nv21, nv12, width * height);
                    int index = dequeueInput(codec);
                    if (index >= 0) {
                        ByteBuffer input = codec.getInputBuffer(index);
                        input.clear();
                        input.put(nv12, 0, Math.min(nv12.length, input.remaining()));
                        codec.queueInputBuffer(index, 0, input.position(), presentationTimeUs(), 0);
                    }
                }
                drain(codec);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            Log.e(TAG, "video encoding failed", e);
        } finally {
            if (codec != null) {
                try {
                    codec.stop();
                } catch (IllegalStateException ignored) {
                    // never started
                }
                codec.release();
            }
        }
    }

    /** NV21 keeps V before U in its chroma plane; the encoder takes U before V. */
    private static void toNv12(byte[] nv21, byte[] nv12, int lumaSize) {
        System.arraycopy(nv21, 0, nv12, 0, lumaSize);
        for (int i = lumaSize; i + 1 < nv12.length; i += 2) {
            nv12[i] = nv21[i + 1];
            nv12[i + 1] = nv21[i];
        }
    }
}
