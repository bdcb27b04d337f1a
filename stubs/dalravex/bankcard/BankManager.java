/*
 * Stand-in for the OCR engine SDK's bank card scanner (dalravex): opens the scan screen; a found
 * bank card goes to the caller's ViewEvent (custom view) or DataCallBack (SDK's own screen, which
 * then closes).
 */
package dalravex.bankcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import dalravex.idcard.CaptureActivity;

import org.json.JSONObject;

public class BankManager implements CaptureActivity.Session {
    public enum supportOrientations {onlyPortrait, onlyLandscape, allSupport}

    private static final BankManager INSTANCE = new BankManager();
    private View view;
    private ViewEvent viewEvent;
    private DataCallBack callBack;
    private CaptureActivity activity;
    private boolean running;

    public static BankManager getInstance() {
        return INSTANCE;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void showLogo(boolean show) {
    }

    public void setPackageName(String name) {
    }

    public void setRecoSupportOrientation(supportOrientations o) {
    }

    public void setAutoFlash(boolean auto) {
    }

    public Activity getActivity() {
        return activity;
    }

    public void recognize(ViewEvent ev, Context context) {
        viewEvent = ev;
        callBack = null;
        running = true;
        CaptureActivity.open(context, this);
    }

    public void recognize(DataCallBack cb, Context context) {
        callBack = cb;
        viewEvent = null;
        view = null;
        running = true;
        CaptureActivity.open(context, this);
    }

    public void continueRecognize() {
        running = true;
    }

    public void pauseRecognizeWithStopStream(boolean stop) {
        running = false;
    }

    public void stopRecognize() {
        running = false;
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public View overlay() {
        return view;
    }

    @Override
    public String tip() {
        return "请将银行卡放入框内";
    }

    @Override
    public void attach(CaptureActivity a) {
        activity = a;
    }

    @Override
    public boolean running() {
        return running;
    }

    @Override
    public void onCard(JSONObject card, Bitmap image) {
        if (!"bankcard".equals(card.optString("card"))) {
            if (viewEvent != null) {
                viewEvent.invalideView(0);
            }
            return;
        }
        running = false;
        EXBankCardInfo info = EXBankCardInfo.from(card, image);
        if (viewEvent != null) {
            viewEvent.invalideView(15);
            viewEvent.onBankCardDetected(info);
        } else if (callBack != null) {
            activity.finish();
            callBack.onRecSuccess(0, info);
        }
    }

    @Override
    public void onCameraDenied() {
        if (viewEvent != null) {
            viewEvent.onCameraDenied();
        } else if (callBack != null) {
            callBack.onCameraDenied();
        }
    }

    @Override
    public void onBack() {
        running = false;
        if (viewEvent != null) {
            viewEvent.onBack();
        } else if (callBack != null) {
            callBack.onRecCanceled(0);
        }
    }

    @Override
    public void onPhoto(CaptureActivity a, Intent data) {
    }
}
