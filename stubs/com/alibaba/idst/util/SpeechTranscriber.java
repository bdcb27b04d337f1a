// Stand-in for the cloud speech-recognition SDK's transcriber (the recognition engine is not
// served): it takes the audio of a session but recognizes no sentence in it.
package com.alibaba.idst.util;

public class SpeechTranscriber {
    private final SpeechTranscriberCallback mCallback;
    private boolean mStarted;

    SpeechTranscriber(SpeechTranscriberCallback callback) {
        mCallback = callback;
    }

    public void setUrl(String url) {
    }

    public void setToken(String token) {
    }

    public void setAppkey(String appkey) {
    }

    public void setSampleRate(int sampleRate) {
    }

    public void setFormat(String format) {
    }

    public void enableIntermediateResult(boolean enable) {
    }

    public void enablePunctuationPrediction(boolean enable) {
    }

    public void enableInverseTextNormalization(boolean enable) {
    }

    public void setMaxSentenceSilence(int milliseconds) {
    }

    public synchronized int start() {
        if (mStarted) {
            return -1;
        }
        mStarted = true;
        mCallback.onTranscriptionStarted("", 0);
        return 0;
    }

    /** Returns the count of bytes taken, or -1 when no session runs. */
    public synchronized int sendAudio(byte[] data, int length) {
        return mStarted ? length : -1;
    }

    public int stop() {
        synchronized (this) {
            if (!mStarted) {
                return -1;
            }
            mStarted = false;
        }
        mCallback.onTranscriptionCompleted("", 0);
        mCallback.onChannelClosed("", 0);
        return 0;
    }
}
