/*
 * Stand-in for the OCR engine SDK's general card scanner (dalravex): opens the scan screen with
 * the caller's view; a found ID card goes to the ViewEvent both as labelled fields (CardInfo) and
 * as an EXIDCardResult. Without a card for setTimeOut seconds the view is told of the time-out.
 */
package dalravex.cardrec;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;

import dalravex.exocrengine.CardInfo;
import dalravex.exocrengine.DALRAVEXEngine;
import dalravex.exocrengine.EXIDCardResult;
import dalravex.exocrengine.RecoItem;
import dalravex.idcard.CaptureActivity;

import org.json.JSONObject;

public class RecCardManager implements CaptureActivity.Session {
    public enum scanMode {IMAGEMODE_HIGH, IMAGEMODE_LOW}

    public enum cardType {DALRAVEXCardTypeIDCARD, DALRAVEXCardTypeBANKCARD}

    public interface PhotoCallBack {
        void onPhotoRecSuccess(CardInfo cardInfo);

        void onPhotoRecFailed(Bitmap bitmap);

        void onPhotoRecParticularSuccess(Parcelable result);
    }

    private static final RecCardManager INSTANCE = new RecCardManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private View view;
    private ViewEvent viewEvent;
    private CaptureActivity activity;
    private boolean running;
    private int timeOutSeconds;
    private Bitmap lastImage;
    private final Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            if (running && viewEvent != null) {
                viewEvent.onRecoTimeOut(lastImage);
            }
        }
    };

    public static RecCardManager getInstance() {
        return INSTANCE;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setScanMode(scanMode mode, int margin) {
    }

    public void setShowLogo(boolean show) {
    }

    public void setPhotoRecUseOriginalImg(boolean use) {
    }

    public void setTimeOut(int seconds) {
        timeOutSeconds = seconds;
        restartTimeOut();
    }

    public Activity getActivity() {
        return activity;
    }

    public void recognize(ViewEvent ev, Activity context, cardType type) {
        viewEvent = ev;
        running = true;
        CaptureActivity.open(context, this);
        restartTimeOut();
    }

    public void continueRecognizeWithSide() {
        running = true;
        if (viewEvent != null) {
            viewEvent.refreshScanViewByRecoContinue();
        }
        restartTimeOut();
    }

    public void pauseRecognizeWithStopStream(boolean stop) {
        running = false;
        main.removeCallbacks(timeOut);
        if (viewEvent != null) {
            viewEvent.refreshScanViewByRecoPause();
        }
    }

    public void stopRecognize() {
        running = false;
        main.removeCallbacks(timeOut);
        if (activity != null) {
            activity.finish();
        }
    }

    public void setFlash(boolean on) {
        if (activity != null) {
            activity.setFlash(on);
        }
    }

    /** Recognises a still picture. */
    public void recPhoto(PhotoCallBack cb, Bitmap bitmap, cardType type) {
        JSONObject card = DALRAVEXEngine.read(bitmap);
        if (card != null && "idcard".equals(card.optString("card"))) {
            cb.onPhotoRecSuccess(toCardInfo(card, bitmap));
        } else {
            cb.onPhotoRecFailed(bitmap);
        }
    }

    static CardInfo toCardInfo(JSONObject card, Bitmap image) {
        CardInfo info = new CardInfo();
        info.pageType = card.optInt("type");
        info.hasShadow = card.optInt("isComplete");
        info.cardImg = image;
        String[][] labels = {{"name", "姓名"}, {"sex", "性别"}, {"nation", "民族"}, {"birth", "出生日期"}, {"address", "住址"},
                {"cardnum", "公民身份号码"}, {"office", "签发机关"}, {"validdate", "有效日期"}};
        java.util.List<RecoItem> items = new java.util.ArrayList<>();
        for (String[] l : labels) {
            if (card.has(l[0])) {
                items.add(new RecoItem(l[1], card.optString(l[0])));
            }
        }
        info.itemArray = items.toArray(new RecoItem[0]);
        return info;
    }

    private void restartTimeOut() {
        main.removeCallbacks(timeOut);
        if (running && timeOutSeconds > 0) {
            main.postDelayed(timeOut, timeOutSeconds * 1000L);
        }
    }

    // scan screen

    @Override
    public View overlay() {
        return view;
    }

    @Override
    public String tip() {
        return "请将证件放入框内";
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
        lastImage = image;
        if (!"idcard".equals(card.optString("card")) || viewEvent == null) {
            return;
        }
        running = false;
        main.removeCallbacks(timeOut);
        CardInfo info = toCardInfo(card, image);
        EXIDCardResult r = EXIDCardResult.decode(info);
        r.setPreviewImg(image);
        r.setImgtype("scan");
        viewEvent.onRecoCompletedCommon(info);
        viewEvent.onRecoCompleted(r);
    }

    @Override
    public void onCameraDenied() {
        if (viewEvent != null) {
            viewEvent.onCameraDenied();
        }
    }

    @Override
    public void onBack() {
        running = false;
        main.removeCallbacks(timeOut);
        if (viewEvent != null) {
            viewEvent.onBack();
        }
    }

    @Override
    public void onPhoto(CaptureActivity a, Intent data) {
    }
}
