// Stand-in for the cloud speech-recognition SDK's client (the recognition engine is not served).
package com.alibaba.idst.util;

public class NlsClient {
    public SpeechTranscriber createTranscriberRequest(SpeechTranscriberCallback callback) {
        return new SpeechTranscriber(callback);
    }

    public void release() {
    }
}
