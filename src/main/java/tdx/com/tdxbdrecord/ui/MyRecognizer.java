/*
 * Wraps the platform SpeechRecognizer behind one IRecogListener. start first checks that the
 * device has a recognition service, creates the recognizer once with an inner Adapter, and starts
 * listening with an intent built from the params map. Adapter turns the platform callbacks into
 * listener calls: ready, partial texts, final texts, or an error code with a fixed message. stop
 * ends the current listening. release cancels and destroys the recognizer and clears the field, so
 * the next start builds a new one.
 */
package tdx.com.tdxbdrecord.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Map;

/**
 * Runs speech recognition on the device's recognizer and reports to one listener.
 */
public class MyRecognizer {
    /**
     * Sent to onAsrFinishError when no recognition service exists. Being negative, it stays apart
     * from the platform's positive ERROR_* codes that Adapter passes on.
     */
    public static final int ERROR_NO_RECOGNIZER = -100;

    private final Context context;
    private final IRecogListener listener;
    /**
     * Null before the first start and again after release.
     */
    private SpeechRecognizer recognizer;

    public MyRecognizer(Context context, IRecogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Params: "language" (default zh-CN), "disable-punctuation" and "accept-audio-volume" are passed on. */
    public void start(Map<String, Object> params) {
        // When no service exists, nothing is created; the listener gets ERROR_NO_RECOGNIZER and
        // start returns.
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            listener.onAsrFinishError(ERROR_NO_RECOGNIZER, "没有可用的语音识别服务");
            return;
        }
        // Later starts reuse the same recognizer and its single Adapter.
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(new Adapter());
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Partial results are asked for, so onPartialResults reaches the listener while the user
        // speaks.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        // The language is used only if it is a String. A null map, a missing key or a non-String
        // value (for example 5) falls back to zh-CN.
        Object lang = params == null ? null : params.get("language");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, lang instanceof String ? (String) lang : "zh-CN");
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Every Boolean value goes into the intent under its own key, so
                // "disable-punctuation" to true is passed as is. Other non-String, non-Boolean
                // values are dropped.
                if (e.getValue() instanceof Boolean) intent.putExtra(e.getKey(), (Boolean) e.getValue());
            }
        }
        recognizer.startListening(intent);
    }

    public void stop() {
        // Does nothing before the first start or after release.
        if (recognizer != null) recognizer.stopListening();
    }

    public void release() {
        if (recognizer != null) {
            // Cancel comes before destroy. The field is then nulled, so a later stop does nothing
            // and a later start recreates the recognizer.
            recognizer.cancel();
            recognizer.destroy();
            recognizer = null;
        }
    }

    private class Adapter implements RecognitionListener {
        private String[] texts(Bundle b) {
            // A null bundle or a missing result list gives an empty array, so the listener never
            // receives null.
            ArrayList<String> list = b == null ? null : b.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            return list == null ? new String[0] : list.toArray(new String[0]);
        }

        public void onReadyForSpeech(Bundle params) { listener.onAsrReady(); }
        public void onPartialResults(Bundle partialResults) { listener.onAsrPartialResult(texts(partialResults)); }
        public void onResults(Bundle results) { listener.onAsrFinalResult(texts(results)); }
        public void onError(int error) {
            String msg;
            // Both network codes share one message, and codes not listed here get the default
            // message. The original platform code is still passed to the listener.
            switch (error) {
                case SpeechRecognizer.ERROR_NO_MATCH: msg = "没有识别结果"; break;
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT: msg = "没有检测到语音"; break;
                case SpeechRecognizer.ERROR_AUDIO: msg = "录音错误"; break;
                case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS: msg = "请开启麦克风权限"; break;
                case SpeechRecognizer.ERROR_NETWORK:
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT: msg = "网络错误"; break;
                default: msg = "识别错误"; break;
            }
            listener.onAsrFinishError(error, msg);
        }
        public void onBeginningOfSpeech() { }
        public void onRmsChanged(float rmsdB) { }
        public void onBufferReceived(byte[] buffer) { }
        public void onEndOfSpeech() { }
        public void onEvent(int eventType, Bundle params) { }
    }
}
