/*
 * Relays recognition events to an optional handler as messages whose what is a status constant,
 * and keeps the latest constant in status. Only the last event of a run reaches the optional
 * result listener: a final result passes 0 with the first text, an error passes its code and
 * message.
 */
package tdx.com.tdxbdrecord.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Turns recognition events into status messages for a handler (if given) and hands the outcome
 * to the record result listener: 0 and the text, or the error code and message.
 */
public class MessageStatusRecogListener implements IRecogListener {
    public static final int STATUS_READY = 3;
    public static final int STATUS_PARTIAL = 4;
    public static final int STATUS_FINISHED = 6;
    public static final int STATUS_ERROR = 7;

    public interface tdxRecordResultListener {
        void OnRecordResult(int nResult, String szVoice);
    }

    private final Handler handler;
    private tdxRecordResultListener recordResultListener;
    /**
     * The last status sent, updated even when there is no handler; 0 until the first event.
     */
    public int status;

    public MessageStatusRecogListener(Handler handler) {
        this.handler = handler;
    }

    public void SettdxRecordResultListener(tdxRecordResultListener listener) {
        recordResultListener = listener;
    }

    private void send(int what, Object obj) {
        status = what;
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, obj));
        }
    }

    @Override
    public void onAsrReady() {
        send(STATUS_READY, null);
    }

    @Override
    public void onAsrPartialResult(String[] results) {
        // Sends only the first hypothesis, or "" for null or empty results; onAsrFinalResult picks
        // its text the same way.
        send(STATUS_PARTIAL, results != null && results.length > 0 ? results[0] : "");
    }

    @Override
    public void onAsrFinalResult(String[] results) {
        String text = results != null && results.length > 0 ? results[0] : "";
        send(STATUS_FINISHED, text);
        if (recordResultListener != null) {
            // nResult 0 marks success; with no results the text passed is "".
            recordResultListener.OnRecordResult(0, text);
        }
    }

    @Override
    public void onAsrFinishError(int errorCode, String errorMessage) {
        send(STATUS_ERROR, errorMessage);
        if (recordResultListener != null) {
            // The error code goes out unchanged as nResult, with the message in place of the
            // recognized text.
            recordResultListener.OnRecordResult(errorCode, errorMessage);
        }
    }
}
