/* Stand-in for the OCR engine SDK (dalravex): events of the bank card scan to a custom view. */
package dalravex.bankcard;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Parcelable;

public interface ViewEvent {
    void onBack();

    void onCameraDenied();

    void onBankCardDetected(Parcelable bankCardInfo);

    void onLightChanged(float light);

    void invalideView(int edges);

    Rect getRectByOrientation(int orientation);

    void onTimeOut(Bitmap bitmap);
}
