/* Stand-in for the OCR engine SDK (dalravex): outcome of a bank card scan with the SDK's own view. */
package dalravex.bankcard;

import android.graphics.Bitmap;

public interface DataCallBack {
    void onRecSuccess(int status, EXBankCardInfo info);

    void onRecCanceled(int status);

    void onRecFailed(int status, Bitmap image);

    void onCameraDenied();
}
