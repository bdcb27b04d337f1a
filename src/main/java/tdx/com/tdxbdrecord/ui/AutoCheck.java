/*
 * Collects what stops speech recognition from running and reports it through a handler. checkAsr
 * clears the previous findings and adds one Chinese message for each failed check. It then posts
 * message 100 with this object, whether or not anything failed, and the receiver can read
 * obtainErrorMessage, which is "" when all checks passed.
 */
package tdx.com.tdxbdrecord.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Checks that recognition can run (recorder and network permissions, a recognizer on the device)
 * and posts itself to the handler as message 100 when done.
 */
public class AutoCheck {
    private final Context context;
    private final Handler handler;
    private final boolean enableOffline;
    private final List<String> errors = new ArrayList<>();

    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        this.context = context;
        this.handler = handler;
        this.enableOffline = enableOffline;
    }

    public void checkAsr(Map<String, Object> params) {
        errors.clear();
        if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            errors.add("没有录音权限");
        }
        // Network permission is checked only when offline recognition is disabled.
        if (!enableOffline && context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            errors.add("没有网络权限");
        }
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            errors.add("没有可用的语音识别服务");
        }
        // The findings list is reused, so a second checkAsr before the message is handled replaces
        // what the first found.
        handler.sendMessage(Message.obtain(handler, 100, this));
    }

    public String obtainErrorMessage() {
        // Findings are joined by List.toString, e.g. "[没有录音权限, 没有网络权限]" when both permissions are
        // missing.
        return errors.isEmpty() ? "" : errors.toString();
    }
}
