/*
 * Runs one recording session. handleStartPusher creates a Muxer for the configured path, starts an
 * H264Consumer thread and, unless voice is disabled, an AacConsumer thread, and attaches each
 * encoder to the muxer. While recording, callers feed NV21 camera frames through inputVideoFrame.
 * Each encoded frame is also passed to the optional listener, tagged 0 for audio and 1 for video.
 * handleStopPusher closes the muxer, stops and joins both encoder threads, and reports the path,
 * so calls must go start, then frames, then stop.
 */
package com.dravelin.encoder;

import media.record.codec.AacConsumer;
import media.record.codec.H264Consumer;
import media.record.codec.Muxer;

import android.media.AudioFormat;
import android.os.Build;

public class VideoRecorder {

    public final String TAG = "VideoRecorder";

    public RecordParams recordParams;
    public boolean mIsRecording;

    public Muxer mMuxer;
    public H264Consumer mH264Consumer;
    public AacConsumer mAacConsumer;

    /**
     * Copied from recordParams at start, so onRecordFinish reports the path of the session that
     * just ended.
     */
    public String videoPath;

    public RecorderListener listener;

    /**
     * Leaves recordParams null; it must be assigned through the public field before
     * handleStartPusher, which dereferences it.
     */
    public VideoRecorder() {
    }

    public VideoRecorder(RecordParams params) {
        // Requires API level 21 or higher, otherwise it throws IllegalArgumentException; null
        // params fall back to built-in defaults.
        if (Build.VERSION.SDK_INT < 21) {
            throw new IllegalArgumentException("minSdkVersion is lower than 21");
        }
        if (params == null) {
            recordParams = configRecordParams();
        } else {
            recordParams = params;
        }
    }

    /**
     * Defaults are a 480x640 frame, 768000 video bit rate at 30 fps, and mono 44100 Hz audio with
     * a single channel and audio bitrate 16000.
     */
    private RecordParams configRecordParams() {
        RecordParams params = new RecordParams();
        params.setVideoPath(videoPath);
        params.setFrameWidth(480);
        params.setFrameHeight(640);
        params.setBitRate(768000);
        params.setFrameRate(30);
        params.setAudioBitrate(16000);
        params.setAudioSampleRate(44100);
        params.setAudioChannelConfig(AudioFormat.CHANNEL_IN_MONO);
        params.setAudioChannelCount(1);
        return params;
    }

    public void setListener(RecorderListener listener) {
        this.listener = listener;
    }

    private void startAudioRecord() {
        mAacConsumer = new AacConsumer(recordParams);
        mAacConsumer.setFrameListener(new AacConsumer.AacFrameListener() {
            @Override
            public void onFrame(byte[] buffer, int offset, int length, long timestamp) {
                if (listener != null) {
                    // 0: 音频帧
                    listener.onEncodeFrame(buffer, offset, length, timestamp, 0);
                }
            }
        });
        mAacConsumer.start();
        if (mMuxer != null && mAacConsumer != null) {
            mAacConsumer.setMuxer(mMuxer);
        }
    }

    private void startVideoRecord() {
        mH264Consumer = new H264Consumer(recordParams);
        mH264Consumer.setFrameListener(new H264Consumer.H264FrameListener() {
            @Override
            public void onFrame(byte[] buffer, int offset, int length, long timestamp) {
                if (listener != null) {
                    // 1: 视频帧
                    listener.onEncodeFrame(buffer, offset, length, timestamp, 1);
                }
            }

        });
        mH264Consumer.start();
        if (mMuxer != null && mH264Consumer != null) {
            mH264Consumer.setMuxer(mMuxer);
        }
    }

    /**
     * Stops encoding and detaches the muxer, then clears the field before interrupting and
     * joining, so the field is null even if the join is interrupted; join blocks until the encoder
     * thread ends.
     */
    private void stopAudioRecord() {
        if (mAacConsumer != null) {
            mAacConsumer.stopEncoding();
            mAacConsumer.setMuxer(null);
            try {
                Thread th = mAacConsumer;
                mAacConsumer = null;
                if (th != null) {
                    th.interrupt();
                    th.join();
                }
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void stopVideoRecord() {
        if (mH264Consumer != null) {
            mH264Consumer.stopEncoding();
            mH264Consumer.setMuxer(null);
            try {
                Thread th = mH264Consumer;
                mH264Consumer = null;
                if (th != null) {
                    th.interrupt();
                    th.join();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void handleStartPusher() {
        // A non-null video encoder means a session is already running, so repeated start calls are
        // ignored until stop clears it.
        if (mH264Consumer != null) return;

        videoPath = recordParams.getVideoPath();

        // The muxer is created before either encoder so that each one can be attached as soon as
        // its thread starts.
        mMuxer = new Muxer(videoPath, 60000L, recordParams.isVoiceClose());

        startVideoRecord();

        if (!recordParams.isVoiceClose()) {
            startAudioRecord();
        }

        mIsRecording = true;

        if (listener != null) {
            listener.onRecordStarted();
        }

    }

    public void handleStopPusher() {
        // The muxer is closed before the encoders are stopped; each encoder's muxer reference is
        // cleared afterwards in its stop method.
        if (mMuxer != null) {
            mMuxer.close();
            mMuxer = null;
        }

        stopAudioRecord();

        stopVideoRecord();

        mIsRecording = false;

        if (listener != null) {
            // This also fires when stop is called without a prior start, with videoPath still
            // holding its last value, which is null if no session has started.
            listener.onRecordFinish(videoPath);
        }
    }

    public void inputVideoFrame(byte[] nv21) {
        if (mH264Consumer != null) {
            // Frames that arrive before start or after stop are dropped; the dimensions sent are
            // always the configured ones, not taken from the array.
            mH264Consumer.inputFrame(nv21, recordParams.getFrameWidth(), recordParams.getFrameHeight());
        }
    }

    public boolean isRecording() {
        return mIsRecording;
    }
}
