/* Stand-in for the OCR engine SDK (dalravex): events of the general card scan to a custom view. */
package dalravex.cardrec;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Parcelable;

import dalravex.exocrengine.CardInfo;

public interface ViewEvent {
    enum ErrorType {
        IMAGE_NO_ERROR, IMAGE_FOCUS_ERROT, IMAGE_REFLECTIVE_ERROR, IMAGE_ANGLE_ERROR, IMAGE_POINT_ERROR, IMAGE_AREA_ERROR
    }

    void onDrawRect(PointF tl, PointF tr, PointF br, PointF bl);

    void imageOnErrorWithOrientation(ErrorType errorType, int orientation);

    void onCameraDenied();

    void onRecoTimeOut(Bitmap image);

    /** An ID card (EXIDCardResult) when scanning for ID cards. */
    void onRecoCompleted(Parcelable result);

    void refreshScanViewByRecoContinue();

    void onRecoCompletedCommon(CardInfo cardInfo);

    void onLightChange(float light);

    void refreshScanViewByRecoPause();

    void onBack();
}
