/*
 * Recognizes an ID card in a still image with the native engine and turns the zero-terminated GBK
 * text it writes into an EXIDCardResult. The Intent path shows a progress dialog and decodes the
 * picked image on a background thread, downsampling large images. That thread stores the outcome
 * in bSucceed and mExidCardResult, then posts message 0 to IDPhotoHandler. On the handler's
 * thread, the handler dismisses the dialog and passes a status and the result to IDCardManager.
 * The Bitmap overload runs the same recognition synchronously and returns the result, or null on
 * failure.
 */
package dalravex.idcard;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import dalravex.exocrengine.EXIDCardResult;
import dalravex.exocrengine.DALRAVEXEngine;
import dalravex.utils.LogUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

class IDPhoto {
    private static final String TAG = "IDPhoto";
    public IDCardManager manager;           // 身份证识别管理类

    /**
     * Bound to the Looper of the thread that runs the activity constructor; it stays null when the
     * no-argument constructor is used.
     */
    private IDPhotoHandler mHandler;
    private CaptureActivity mActivity;
    /**
     * Written by the worker thread and read by the handler after message 0; the handler clears it
     * after passing it on, so a repeated message does nothing beyond the dialog check.
     */
    private EXIDCardResult mExidCardResult;
    private boolean bSucceed;
    private ProgressDialog pd;

    public IDPhoto(CaptureActivity activity) {
        mActivity = activity;
        manager = IDCardManager.getInstance();
        mHandler = new IDPhotoHandler(this);
    }

    /**
     * Leaves the activity, handler and dialog null, so only photoRec(Bitmap) fits an instance
     * built this way.
     */
    public IDPhoto() {
        manager = IDCardManager.getInstance();
    }

    /**
     * Expects an Intent whose data Uri is an image readable through the activity's
     * ContentResolver; it returns at once and reports later through the handler.
     */
    public void photoRec(final Intent data) {
        // The last argument makes the dialog cancelable; the handler still runs afterwards and
        // dismisses it only if it is still showing.
        pd = ProgressDialog.show(mActivity, null, "正在识别，请稍候", false, true);

        new Thread() {
            public void run() {
                Uri mImageCaptureUri = data.getData();

                ContentResolver cr = mActivity.getContentResolver();
                try {
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    // The first pass reads only the image dimensions; that stream is closed and a
                    // new one is opened below because decodeStream consumes it.
                    option.inJustDecodeBounds = true;
                    InputStream boundsStream = cr.openInputStream(mImageCaptureUri);
                    BitmapFactory.decodeStream(boundsStream, null, option);
                    boundsStream.close();

                    // 压缩
                    int size = Math.min(option.outHeight, option.outWidth);
                    // Only images whose shorter side exceeds 2000 pixels are downsampled, by about
                    // shorter side / 1000: a 3000x4000 photo gives 3.0 and inSampleSize 3, 2500
                    // gives 2, and anything up to 2000 keeps 1.
                    if(size > 2000)
                    {
                        float scale = size/1000.0f;
                        size = (int)scale;
                    }
                    else
                        size = 1;
                    option.inJustDecodeBounds = false;
                    option.inSampleSize = size;
                    option.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    InputStream imageStream = cr.openInputStream(mImageCaptureUri);
                    Bitmap resultBitmap = BitmapFactory.decodeStream(imageStream, null, option);
                    imageStream.close();
                    // A null bitmap means the data could not be decoded; an empty result is stored
                    // so the handler still reports a failure.
                    if(resultBitmap == null) {
                        bSucceed = false;
                        mExidCardResult = new EXIDCardResult();
                    } else
                        _photoRec(resultBitmap);
                } catch (Exception e) {
                    // An exception while opening or decoding follows the same failure path as a
                    // null bitmap.
                    LogUtils.e("photoRec" + e.getMessage());
                    bSucceed = false;
                    mExidCardResult = new EXIDCardResult();
                }
                // Sent after success or any caught failure, so the dialog is closed and the
                // manager notified using the fields set above.
                mHandler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Worker-thread half of the Intent path: it sets bSucceed and mExidCardResult instead of
     * returning a value.
     */
    private void _photoRec(Bitmap bmp) {
        byte[] szJSONData = new byte[8000];
        int[] nImageSize = new int[16];
        Bitmap bitmap = null;

        // The extraction mode passed to the engine depends on the manager's isRecPhotoHard flag,
        // with the manager's margin as the second argument.
        if(IDCardManager.getInstance().isRecPhotoHard()){
            DALRAVEXEngine.nativeSetExtractImageMode2(12, IDCardManager.getInstance().getMargin()); // 开启硬处理
        }else{
            DALRAVEXEngine.nativeSetExtractImageMode2(15, IDCardManager.getInstance().getMargin());
        }

        // Returns the processed image, or null when recognition fails; the text goes into
        // szJSONData, limited to 8000 bytes.
        bitmap = DALRAVEXEngine.nativeRecoIDCardV3StillImage(bmp, 0, 1, szJSONData, 8000, nImageSize);

        String strResult = null;
        if(bitmap != null) {
            // 识别结果以0结尾，按gbk解码
            int nLen = 0;
            // Bounded by the buffer size, so text with no terminator is decoded as all 8000 bytes.
            while (nLen < 8000 && szJSONData[nLen] != 0) {
                nLen++;
            }
            try {
                strResult = new String(szJSONData, 0, nLen, "gbk");
                LogUtils.i(strResult);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            mExidCardResult = EXIDCardResult.decode(strResult);
            mExidCardResult.setImgtype("photo");
            // The first bitmap stored is the input when isPhotoRecUseOriginalImg is set, otherwise
            // the engine's output; the second is the engine's output in both cases.
            if(manager.isPhotoRecUseOriginalImg()){
                mExidCardResult.setBitmap(bmp, bitmap);
            }else {
                mExidCardResult.setBitmap(bitmap, bitmap);
            }
            mExidCardResult.setPreviewImg(bmp);
            bSucceed = true;
        }
        else {
            bSucceed = false;
            mExidCardResult = new EXIDCardResult();
            // On failure the result still carries the input bitmap, with no processed image.
            mExidCardResult.setBitmap(bmp, null);
        }
    }

    /**
     * Synchronous counterpart of the Intent path that needs no activity; it updates bSucceed but
     * leaves mExidCardResult alone, and it returns null rather than an empty result on failure.
     */
    public EXIDCardResult photoRec(Bitmap bmp) {
        byte[] szJSONData = new byte[8000];
        int[] nImageSize = new int[16];
        Bitmap bitmap = null;

        if(IDCardManager.getInstance().isRecPhotoHard()){
            DALRAVEXEngine.nativeSetExtractImageMode2(12, IDCardManager.getInstance().getMargin()); // 开启硬处理
        }else{
            DALRAVEXEngine.nativeSetExtractImageMode2(15, IDCardManager.getInstance().getMargin());
        }

        bitmap = DALRAVEXEngine.nativeRecoIDCardV3StillImage(bmp, 0, 1, szJSONData, 8000, nImageSize);

        EXIDCardResult exidCardResult = null;

        String strResult = null;
        if(bitmap != null) {
            // 识别结果以0结尾，按gbk解码
            int nLen = 0;
            while (nLen < 8000 && szJSONData[nLen] != 0) {
                nLen++;
            }
            try {
                strResult = new String(szJSONData, 0, nLen, "gbk");
                LogUtils.i(strResult);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            exidCardResult = EXIDCardResult.decode(strResult);
            exidCardResult.setImgtype("photo");
            if(manager.isPhotoRecUseOriginalImg()){
                exidCardResult.setBitmap(bmp, bitmap);
            }else {
                exidCardResult.setBitmap(bitmap, bitmap);
            }
            exidCardResult.setPreviewImg(bmp);
            bSucceed = true;
            return exidCardResult;
        }
        else {
            bSucceed = false;
            return null;
        }
    }

    /**
     * 静态Handler内部类，避免Handler内存泄露
     */
    private static class IDPhotoHandler extends Handler {
        // 对Handler持有的对象使用弱引用，以便在gc运行时能够回收该对象
        private WeakReference<IDPhoto> weakReference;

        private IDPhotoHandler(IDPhoto idPhoto) {
            weakReference = new WeakReference<>(idPhoto);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference == null) {
                return;
            }
            IDPhoto idPhoto = weakReference.get();
            if (idPhoto == null) {
                return;
            }
            // The dialog is dismissed only while the activity is not finishing and the dialog is
            // still showing.
            if (idPhoto.mActivity != null && !idPhoto.mActivity.isFinishing() && idPhoto.pd.isShowing()) {             // 关闭对话框
                idPhoto.pd.dismiss();
            }
            // Status 0 marks success and -1 marks failure; in both branches the result is given to
            // the manager before any callback.
            if (idPhoto.bSucceed) {                    // 识别成功

                if (idPhoto.mExidCardResult != null) {                        // 文字信息成功，回传结果
                    idPhoto.manager.setStatus(0);
                    idPhoto.manager.setResult(idPhoto.mExidCardResult);
                    idPhoto.mExidCardResult = null;
                    // In the non-custom flow the activity finishes and onCardDectected runs;
                    // otherwise onCardDectectedCustom receives the outcome and the activity stays
                    // open. The failure branch runs the same two steps in reverse order.
                    if(!idPhoto.manager.isCustom()){
                        idPhoto.mActivity.finish();
                        idPhoto.manager.onCardDectected();
                    }else{
                        idPhoto.manager.onCardDectectedCustom(true);
                    }
                }
            } else {      // 识别失败
                if (idPhoto.mExidCardResult != null) {
                    idPhoto.manager.setStatus(-1);
                    idPhoto.manager.setResult(idPhoto.mExidCardResult);
                    idPhoto.mExidCardResult = null;
                    if(!idPhoto.manager.isCustom()){
                        idPhoto.manager.onCardDectected();
                        idPhoto.mActivity.finish();
                    }else{
                        idPhoto.manager.onCardDectectedCustom(false);
                    }
                }
            }

        }
    }

    /**
     * Null until photoRec(Intent) has shown the dialog.
     */
    public ProgressDialog getDialog(){
        return pd;
    }
}
