// Stand-in for the liveness SDK's recording library (not served): records the microphone and
// encodes it to AAC with the platform's AudioRecord and MediaCodec.
package media.record.codec;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import com.dravelin.encoder.RecordParams;

import java.nio.ByteBuffer;

public class AacConsumer extends EncoderThread {
    private static final String TAG = "AacConsumer";
    private final RecordParams params;
    private AacFrameListener frameListener;

    public interface AacFrameListener {
        void onFrame(byte[] buffer, int offset, int length, long timestamp);
    }

    public AacConsumer(RecordParams params) {
        super(TAG);
        this.params = params;
    }

    public void setFrameListener(AacFrameListener listener) {
        frameListener = listener;
    }

    @Override
    protected void onEncodedFrame(byte[] buffer, int offset, int length, long timestamp) {
        if (frameListener != null) {
            frameListener.onFrame(buffer, offset, length, timestamp);
        }
    }

    @Override
    public void run() {
        int sampleRate = params.getAudioSampleRate();
        int minBuffer = AudioRecord.getMinBufferSize(sampleRate, params.getAudioChannelConfig(),
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        MediaCodec codec = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, params.getAudioChannelConfig(),
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 4096) * 2);
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate,
                    params.getAudioChannelCount());
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, params.getAudioBitrate());
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            record.startRecording();
            byte[] pcm = new byte[Math.max(minBuffer, 4096)];
            while (encoding) {
                int read = record.read(pcm, 0, pcm.length);
                if (read > 0) {
                    int index = dequeueInput(codec);
                    if (index >= 0) {
                        ByteBuffer input = codec.getInputBuffer(index);
                        input.clear();
                        int length = Math.min(read, input.remaining());
                        input.put(pcm, 0, length);
                        codec.queueInputBuffer(index, 0, length, presentationTimeUs(), 0);
                    }
                }
                drain(codec);
            }
        } catch (Exception e) {
            Log.e(TAG, "audio encoding failed", e);
        } finally {
            if (record != null) {
                if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    record.stop();
                }
                record.release();
            }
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
}
