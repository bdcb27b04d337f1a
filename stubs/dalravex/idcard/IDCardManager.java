/*
 * Stand-in for the OCR engine SDK's ID card scanner (dalravex): opens the scan screen for one side
 * of an ID card; a found card of the right side goes to the caller's ViewEvent (with a custom view)
 * or IDCallBack (SDK's own tip screen, which then closes). Photos are read through IDPhoto.
 */
package dalravex.idcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import dalravex.exocrengine.EXIDCardResult;

import org.json.JSONObject;

public class IDCardManager implements CaptureActivity.Session {
    public interface IDCallBack {
        void onRecSuccess(int side, EXIDCardResult result);

        void onRecCanceled(int side);

        void onRecFailed(int side, Bitmap image);

        void onCameraDenied();
    }

    public interface PhotoCallBack {
        void onPhotoRecSuccess(EXIDCardResult result);

        void onPhotoRecFailed(Bitmap bitmap);
    }

    private static final IDCardManager INSTANCE = new IDCardManager();
    private View view;
    private ViewEvent viewEvent;
    private IDCallBack callBack;
    private CaptureActivity activity;
    private boolean front = true, running, useOriginal, hard;
    private int margin, status;
    private EXIDCardResult result;
    private String tipFront = "请将身份证人像面放入框内", tipBack = "请将身份证国徽面放入框内", packageName;

    public static IDCardManager getInstance() {
        return INSTANCE;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setScanMode(int mode, int margin) {
        this.hard = mode == 2;
        this.margin = margin;
    }

    public int getMargin() {
        return margin;
    }

    public boolean isRecPhotoHard() {
        return hard;
    }

    public void setShowLogo(boolean show) {
    }

    public void setAutoFlash(boolean auto) {
    }

    public void setPackageName(String name) {
        packageName = name;
    }

    public void setTipFrontRightText(String s) {
        tipFront = s;
    }

    public void setTipBackRightText(String s) {
        tipBack = s;
    }

    public void setTipFrontErrorText(String s) {
    }

    public void setTipErrorColor(int color) {
    }

    public void setPhotoRecUseOriginalImg(boolean use) {
        useOriginal = use;
    }

    public boolean isPhotoRecUseOriginalImg() {
        return useOriginal;
    }

    public boolean isCustom() {
        return view != null;
    }

    public Activity getActivity() {
        return activity;
    }

    public void recognizeWithSide(IDCallBack cb, Context context, boolean frontSide) {
        callBack = cb;
        viewEvent = null;
        start(context, frontSide);
    }

    public void recognizeWithSide(ViewEvent ev, Context context, boolean frontSide) {
        viewEvent = ev;
        callBack = null;
        start(context, frontSide);
    }

    private void start(Context context, boolean frontSide) {
        front = frontSide;
        running = true;
        CaptureActivity.open(context, this);
    }

    public void continueRecognizeWithSide(boolean frontSide) {
        front = frontSide;
        running = true;
        if (viewEvent != null) {
            viewEvent.refreshScanViewByRecoContnueWithSide(!frontSide);
        }
    }

    public void pauseRecognizeWithStopStream(boolean stop) {
        running = false;
        if (viewEvent != null) {
            viewEvent.onPauseRecognize();
        }
    }

    public void stopRecognize() {
        running = false;
        if (activity != null) {
            activity.finish();
        }
    }

    public void setFlash(boolean on) {
        if (activity != null) {
            activity.setFlash(on);
        }
    }

    public void openPhoto() {
        if (activity != null) {
            running = false;
            activity.pickPhoto();
        }
    }

    /** Recognises a still picture of an ID card. */
    public void recPhoto(Bitmap bitmap, PhotoCallBack cb) {
        EXIDCardResult r = new IDPhoto().photoRec(bitmap);
        if (r != null) {
            cb.onPhotoRecSuccess(r);
        } else {
            cb.onPhotoRecFailed(bitmap);
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setResult(EXIDCardResult result) {
        this.result = result;
    }

    /** Reports the stored result to the IDCallBack (status 0 success, else failure). */
    public void onCardDectected() {
        int side = front ? 1 : 2;
        if (callBack != null) {
            if (status == 0) {
                callBack.onRecSuccess(side, result);
            } else {
                callBack.onRecFailed(side, result == null ? null : result.stdCardIm);
            }
        }
    }

    /** Reports the stored result to the custom view's ViewEvent. */
    public void onCardDectectedCustom(boolean success) {
        if (viewEvent != null && success) {
            viewEvent.onCardDetected(result);
        } else if (viewEvent != null) {
            viewEvent.onRecoErrorWithWrongSide();
        }
    }

    // scan screen

    @Override
    public View overlay() {
        return view;
    }

    @Override
    public String tip() {
        return front ? tipFront : tipBack;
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
        if (!"idcard".equals(card.optString("card"))) {
            return;
        }
        EXIDCardResult r = EXIDCardResult.decode(card.toString());
        if (r.type != (front ? 1 : 2)) {
            if (viewEvent != null) {
                viewEvent.onRecoErrorWithWrongSide();
            }
            return;
        }
        running = false;
        r.setImgtype("scan");
        r.setBitmap(image, image);
        r.setPreviewImg(image);
        setStatus(0);
        setResult(r);
        if (isCustom()) {
            onCardDectectedCustom(true);
        } else {
            activity.finish();
            onCardDectected();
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
            callBack.onRecCanceled(front ? 1 : 2);
        }
    }

    @Override
    public void onPhoto(CaptureActivity a, Intent data) {
        new IDPhoto(a).photoRec(data);
    }
}
