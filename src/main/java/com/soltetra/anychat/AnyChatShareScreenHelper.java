/*
 * Captures screen frames and feeds them to AnyChatCoreSDK as raw video for a chosen stream index,
 * in two modes. The in-app mode draws the current activity's views into bitmaps. The system mode
 * mirrors the whole display through MediaProjection into an ImageReader. The singleton's entry
 * points parse JSON options, configure and start the matching inner helper, and keep it until a
 * close call discards it. Each helper loops the same way: a single-thread executor grabs a frame
 * and copies its pixels into a byte array, a cached pool sends the array with InputVideoDataEx,
 * and a delayed handler message resubmits the next grab. The system mode needs the user's capture
 * consent, which the host activity must route back through onRequestResult. AnyChatScreenShotUtils
 * uses reflection to read the window manager's private lists of root windows, so in-app capture
 * can also include dialogs and other windows.
 */
package com.soltetra.anychat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds at most one helper per mode. Each close call sets that helper's field to null, so the next
 * open builds a fresh helper with default settings.
 */
public class AnyChatShareScreenHelper {
    /**
     * Declared volatile so the double-checked locking in getInstance never publishes a partly
     * built instance to another thread.
     */
    private static volatile AnyChatShareScreenHelper anyChatShareScreenHelper;
    /**
     * Created lazily by UserScreenShareInApp and set to null when that method is called with open
     * 0.
     */
    public AnyChatScreenHelperInApp mInAppScreenHelper;
    /**
     * Created lazily by UserScreenCameraControl and set to null when that method is called with
     * open 0. onRequestResult forwards consent results only while this field is set.
     */
    public AnyChatScreenHelper mScreenHelper;

    /**
     * Numeric codes for the two sharing modes: 1 for in-app and 2 for system-wide.
     */
    public enum ScreenShareType {
        InApp(1),
        InSystem(2),
        ;

        private int value;

        ScreenShareType(int value) {
            this.value = value;
        }
    }

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two racing threads from each creating one.
     */
    public static AnyChatShareScreenHelper getInstance() {
        if (anyChatShareScreenHelper == null) {
            synchronized (AnyChatShareScreenHelper.class) {
                if (anyChatShareScreenHelper == null) {
                    anyChatShareScreenHelper = new AnyChatShareScreenHelper();
                }
            }
        }
        return anyChatShareScreenHelper;
    }

    /**
     * 应用内共享
     */
    public void UserScreenShareInApp(int open, Activity activity) {
        // Passes a null JSON string, so every option keeps its default.
        UserScreenShareInApp(open, null, activity);
    }

    /**
     * open 0 closes and discards the helper, and open 1 configures and starts it. Any other value
     * only creates the helper. For 0 and 1 the activity must be non-null, because its class name
     * is logged. On open 0 with no helper yet, a new one is built and closed at once.
     */
    public void UserScreenShareInApp(int open, String json, Activity activity) {
        if (mInAppScreenHelper == null) {
            mInAppScreenHelper = new AnyChatScreenHelperInApp();
        }
        if (open == 0) {
            AnyChatCoreSDK.Log("UserScreenShareInApp close " + activity.getClass().getName());
            mInAppScreenHelper.close();
            mInAppScreenHelper = null;
        } else if (open == 1) {
            // Defaults used when JSON is missing or a key is absent: stream 1, width 380, 4 fps,
            // no scale, no PDF mode, single-window capture.
            int streamIndex = 1;
            int captureWindow = 0;
            int width = 380;
            int fps = 4;
            double scale = 0;
            int scanPdf = 0;
            boolean isCaptureWindow = false;
            if (!TextUtils.isEmpty(json) && json != null) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The lowercase key wins when both spellings are present. A non-numeric value
                    // falls back to stream 1.
                    if (jsonObject.has("streamindex")) {
                        streamIndex = jsonObject.optInt("streamindex", 1);
                    } else if (jsonObject.has("streamIndex")) {
                        streamIndex = jsonObject.optInt("streamIndex", 1);
                    }

                    // Only the value 1 turns on multi-window capture, which also picks up dialogs.
                    // Any other number keeps the single decor-view capture.
                    if (jsonObject.has("capturewindow")){
                        captureWindow= jsonObject.optInt("capturewindow");
                        isCaptureWindow = (captureWindow == 1);
                    }else if (jsonObject.has("isCaptureWindow")){
                        captureWindow= jsonObject.optInt("isCaptureWindow");
                        isCaptureWindow = (captureWindow == 1);
                    }

                    if (jsonObject.has("width")) {
                        width = jsonObject.optInt("width");
                    }
                    if (jsonObject.has("fps")) {
                        fps = jsonObject.optInt("fps");
                    }
                    if (jsonObject.has("scale")) {
                        scale = jsonObject.optDouble("scale");
                    }
                    if (jsonObject.has("scanpdf")) {
                        scanPdf = jsonObject.optInt("scanpdf") == 1 ? 1 : 0;
                    }
                } catch (JSONException e) {
                    // On malformed JSON, keys read before the failure keep their parsed values,
                    // the rest keep defaults, and sharing still opens.
                    e.printStackTrace();
                }
            }

            AnyChatCoreSDK.Log("UserScreenShareInApp open " + activity.getClass().getName() + " streamIndex:" + streamIndex + " json:" + json + "  ");
            mInAppScreenHelper.setStreamIndex(streamIndex);
            mInAppScreenHelper.setFps(fps);
            // A positive scale overrides width. Example: scale 0.5 with width 380 ignores the
            // width. If both are 0 or less, neither setter runs and the helper falls back to half
            // the captured size.
            if (scale > 0) {
                mInAppScreenHelper.setScale((float) scale);
            } else if (width > 0) {
                mInAppScreenHelper.setVideoWidth(width);
            }
            // Only scanpdf 1 sets PDF mode. Any other value was normalized to 0 above.
            mInAppScreenHelper.setScanPdf((scanPdf == 0) ? false : true);
            // initScreenHelper must run before open, because it creates the handler and the send
            // pool that the capture loop uses.
            mInAppScreenHelper.initScreenHelper(activity, isCaptureWindow);
            mInAppScreenHelper.open();
        }
    }

    /**
     * Points an active in-app share at a new activity, for example after navigation. Does nothing
     * when no in-app share is open.
     */
    public void UpdateViewScreenShareInApp(Activity activity) {
        if (mInAppScreenHelper == null) {
            return;
        }
        mInAppScreenHelper.updateViewScreenShareInApp(activity);
    }

    public void UserScreenCameraControl(int open, Activity activity) {
        UserScreenCameraControl(open, null, activity);
    }

    /**
     * Same open codes as the in-app method: 0 closes, 1 configures and starts. Starting may first
     * show the system consent prompt.
     */
    public void UserScreenCameraControl(int open, String json, Activity activity) {
        // MediaProjection needs API 21. On older systems a toast is shown and nothing else
        // happens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(activity, "当前手机系统版本过低", Toast.LENGTH_SHORT).show();
            AnyChatCoreSDK.Log("UserScreenShare The current system version is too low");
            return;
        }
        if (mScreenHelper == null) {
            mScreenHelper = new AnyChatScreenHelper();
        }

        if (open == 0) {
            AnyChatCoreSDK.Log("UserScreenShare close " + activity.getClass().getName());
            mScreenHelper.closeCapture();
            mScreenHelper = null;
        } else if (open == 1) {
            // Defaults: stream 1, capture stops when the activity finishes, a refusal shows a
            // retry dialog, 4 fps (250 ms delay), consent is kept across closes below API 34, and
            // the frame is half the display size.
            int streamIndex = 1;
            boolean screenShareHold = false;
            boolean showRefuseTip = true;
            int fps = 4;
            boolean needAuthWhenClose = false;
            double scale = 0.5;
            // Only null is skipped here. An empty string makes the JSONObject constructor throw,
            // which is caught, so all defaults apply.
            if (json != null) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("streamindex")) {
                        streamIndex = jsonObject.optInt("streamindex", 1);
                    } else if (jsonObject.has("streamIndex")) {
                        streamIndex = jsonObject.optInt("streamIndex", 1);
                    }
                    if (jsonObject.has("scale")) {
                        scale = jsonObject.optDouble("scale");
                    }
                    if (jsonObject.has("screensharehold")) {
                        screenShareHold = (jsonObject.optInt("screensharehold") == 1) ? true : false;
                    }
                    if (jsonObject.has("showrefusetip")) {
                        showRefuseTip = (jsonObject.optInt("showrefusetip") == 1) ? true : false;
                    }
                    if (jsonObject.has("fps")) {
                        fps = jsonObject.optInt("fps");
                    }
                    if (jsonObject.has("needauthwhenclose")) {
                        needAuthWhenClose = (jsonObject.optInt("needauthwhenclose") == 1) ? true : false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            AnyChatCoreSDK.Log("UserScreenShare open " + activity.getClass().getName() + " streamIndex:" + streamIndex + " json:" + json + "  ");
            mScreenHelper.setStreamIndex(streamIndex);
            mScreenHelper.setScreenShareHold(screenShareHold);
            mScreenHelper.setShowRefuseTip(showRefuseTip);
            mScreenHelper.setFps(fps);
            mScreenHelper.setNeedAuthWhenClose(needAuthWhenClose);
            // Always set, including the default 0.5. reSizeWithScale later takes the absolute
            // value and caps it at 1.
            mScreenHelper.setScale((float) (scale));
            // initScreenHelper reads the scale just set, so the setters must come first.
            mScreenHelper.initScreenHelper(activity);
            mScreenHelper.open();
        }
    }

    /**
     * Returns true only when a result carrying request code 2 is an approval. In that case capture
     * starts at once. Returns false when no system helper exists.
     */
    public boolean onRequestResult(int requestCode, int resultCode, Intent data) {
        if (mScreenHelper != null) {
            return mScreenHelper.onActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    /**
     * System-wide capture. Consent yields a MediaProjection that mirrors the default display into
     * an ImageReader. Each RGBA frame is cropped to the display width and sent as bytes.
     */
    public class AnyChatScreenHelper {
        private Activity mActivity;
        private boolean mNeedAuthWhenClose;
        private float mScale;
        private boolean mShowRefuseTip;
        private String TAG = "=== AnyChatScreenHelper";
        /**
         * Request code for the consent prompt. The host must pass activity results with this code
         * to onRequestResult.
         */
        public static final int REQUEST_CODE_PROJECTION = 2;
        private ImageReader mImageReader;
        /**
         * The display size after scaling, rounded down to a multiple of 4. The ImageReader, the
         * virtual display and the declared input format all share it.
         */
        private int mWidth, mHeight;
        private VirtualDisplay mVirtualDisplay;
        private Bitmap mBitmap;
        private PostRunable mPostRunable;
        private MediaProjectionManager mMediaManager;
        private MediaProjection mMediaProjection;
        /**
         * Cached consent result. While mResultData is non-null, a later open can rebuild the
         * projection without prompting again.
         */
        private int mResultCode;
        private Intent mResultData;
        /**
         * A single thread, so frame grabs never overlap. The cachedThreadPool field runs the
         * sends, so encoding does not delay the next grab.
         */
        private ExecutorService executor;
        private ExecutorService cachedThreadPool;
        private WeakHandler mHandler;
        private final static int MSG_SCREEN_CAPTURE = 1;
        public int mStreamIndex = 1;
        private int pixFmt = 10;
        /**
         * The delay between frames in milliseconds until setFps changes it.
         */
        private long mScreenCaptureDelay = 300;

        /**
         * When true, capture continues after the starting activity finishes. closeCapture clears
         * it.
         */
        private boolean mScreenShareHold;
        /**
         * Set by closeCapture. Checked at several points so that work already in flight drops its
         * frame and stops rescheduling.
         */
        private boolean mScreenShareClose;

        /**
         * Gates only the send step in PostRunable. While false, frames are still captured and
         * copied but not sent.
         */
        public boolean bNeedCapture = true;

        private AlertDialog mCloseTipDialog;

        public void CaptureControl(boolean isOpen) {
            bNeedCapture = isOpen;
        }

        public void setFps(int fps) {
            // Integer division: 4 fps gives 250 ms, 3 fps gives 333 ms, and anything above 1000
            // gives 0 ms. fps must be nonzero.
            mScreenCaptureDelay = 1000 / fps;
            AnyChatCoreSDK.Log("ScreenShareSetFps:" + fps + " CaptureDelay:" + mScreenCaptureDelay);
        }

        public void setNeedAuthWhenClose(boolean needAuthWhenClose) {
            this.mNeedAuthWhenClose = needAuthWhenClose;
        }

        public void setScale(float scale) {
            this.mScale = scale;
        }

        public void setStreamIndex(int streamIndex) {
            mStreamIndex = streamIndex;
        }

        public void setScreenShareHold(boolean isScreenShareHold) {
            mScreenShareHold = isScreenShareHold;
        }

        public void setShowRefuseTip(boolean showReFuseTip) {
            mShowRefuseTip = showReFuseTip;
        }

        /**
         * Call after the setters and before open. It measures the display, scales it, declares the
         * input format to the SDK, and creates the reader, the handler and the pool. Example:
         * 1080x2340 at scale 0.5 gives 540x1170, which reSizeWithScale rounds to 540x1168.
         */
        public void initScreenHelper(Activity mActivity) {
            mScreenShareClose = false;
            bNeedCapture = true;

            this.mActivity = mActivity;
            WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            mWidth = windowManager.getDefaultDisplay().getWidth();
            mHeight = windowManager.getDefaultDisplay().getHeight();
            reSizeWithScale(mScale);
            AnyChatCoreSDK.getInstance(mActivity).SetUserStreamInfoInt(-1, mStreamIndex,
                    26, 1);
            // Declares the frame size that later InputVideoDataEx calls must match. It is set once
            // here, so the display size must not change during a share.
            AnyChatCoreSDK.SetInputVideoFormatEx(mStreamIndex, 0, pixFmt, mWidth, mHeight, 10, 0);

            // RGBA_8888 gives 4 bytes per pixel, which the buffer size check in handleCapture
            // relies on. Up to 5 images can be held at once.
            mImageReader = ImageReader.newInstance(mWidth, mHeight, PixelFormat.RGBA_8888, 5);

            mMediaManager = (MediaProjectionManager) mActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // A Handler built without a Looper binds to the calling thread's looper. This method
            // must therefore run on a thread with a looper, such as the main thread.
            if (mHandler == null) {
                mHandler = new WeakHandler(this);
            }
            if (cachedThreadPool == null) {
                cachedThreadPool = Executors.newCachedThreadPool();
            }
        }

        /**
         * Returns true when capture can start now, because the projection already exists or a
         * cached consent result can rebuild it. Otherwise it shows the consent prompt and returns
         * false, and onActivityResult later calls open again.
         */
        private boolean startScreenCapture() {
            if (mMediaProjection != null) {
                setUpVirtualDisplay();
                return true;
            } else if (mResultCode != 0 && mResultData != null) {
                setUpMediaProjection();
                setUpVirtualDisplay();
                return true;
            } else {
                AnyChatCoreSDK.Log(TAG + " Screen Share Request confirm");
                AnyChatCoreSDK.Log("ScreenShare Request Confirm");
                Intent captureIntent = mMediaManager.createScreenCaptureIntent();
                mActivity.startActivityForResult(captureIntent, REQUEST_CODE_PROJECTION);
                return false;
            }
        }

        /**
         * Starts the loop with one handleCapture run only when startScreenCapture succeeded. Later
         * runs come from the handler message that handleCapture posts.
         */
        public void open() {
            if (startScreenCapture()) {
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor();
                }
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        handleCapture();
                    }
                });
            }
        }

        /**
         * Created once per projection, at density 160, with the same scaled size as the reader.
         * AUTO_MIRROR makes the virtual display show the default display's content on the reader
         * surface.
         */
        private void setUpVirtualDisplay() {
            if (mVirtualDisplay == null) {
                mVirtualDisplay = mMediaProjection.createVirtualDisplay("AnyChatScreenHelper",
                        mWidth, mHeight, 160, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        mImageReader.getSurface(), null,
                        null);
            }

        }

        private void setUpMediaProjection() {
            // A projection is built only from the cached consent result and at most once.
            // closeCapture stops it and sets the field to null.
            if (mMediaProjection == null) {
                mMediaProjection = mMediaManager.getMediaProjection(mResultCode, mResultData);
                if (mMediaProjection != null) {
                    // A callback must be registered before a virtual display is created.
                    mMediaProjection.registerCallback(new MediaProjection.Callback() {
                    }, null);
                }
            }
        }

        /**
         * One iteration of the capture loop. It takes the newest image, crops it to a bitmap,
         * copies the bitmap into a byte array for the send pool, and schedules the next run
         * through the handler. When no usable image is ready, it calls open() again to retry at
         * once instead of waiting for the delay.
         */
        private void handleCapture() {
            // Without hold, a finishing activity ends the share from inside the loop.
            if (!mScreenShareHold && mActivity != null && mActivity.isFinishing()) {
                AnyChatCoreSDK.Log("ScreenShare close when finish");
                closeCapture();
                return;
            }
            if (mImageReader == null) return;
            // acquireLatestImage discards older queued images and returns null when no new frame
            // has arrived since the last call.
            Image image = mImageReader.acquireLatestImage();
            if (image == null) {
                open();
                return;
            }

            int width = image.getWidth();
            int height = image.getHeight();
            final Image.Plane[] planes = image.getPlanes();
            if (planes == null || planes.length == 0) {
                image.close();
                open();
                return;
            }
            final ByteBuffer buffer = planes[0].getBuffer();
            if (buffer == null) {
                image.close();
                open();
                return;
            }
            try {
                int pixelStride = planes[0].getPixelStride();
                int rowStride = planes[0].getRowStride();
                // Rows can be padded, so rowStride / pixelStride gives the buffer's real row
                // length in pixels. Example: width 540, pixelStride 4 and rowStride 2176 give 544.
                int newWidth = rowStride / pixelStride;
                // The buffer must hold every padded row at 4 bytes per pixel before the copy. A
                // shorter buffer skips the frame and retries.
                if (buffer.remaining() < newWidth * height * 4) {
                    image.close();
                    open();
                    return;
                }
                //新建一个Bitmap和与屏幕一样大小
                if (newWidth > 0 && height > 0) {
                    // Locks on the helper, the same monitor as the copy-out block below, so the
                    // shared mBitmap is never recycled while the other block uses it.
                    synchronized (this) {
                        if (mBitmap != null && !mBitmap.isRecycled()) {
                            mBitmap.recycle();
                            mBitmap = null;
                        }
                        // Checked after the old bitmap is freed, so a close during a frame drops
                        // that frame.
                        if (mScreenShareClose) {
                            image.close();
                            return;
                        }
                        // The bitmap is as wide as the padded row, so copyPixelsFromBuffer
                        // consumes each row with its padding.
                        mBitmap = Bitmap.createBitmap(newWidth, height, Bitmap.Config.ARGB_8888);
                        //复制图片
                        if (!mScreenShareClose && mBitmap != null && !mBitmap.isRecycled()) {
                            mBitmap.copyPixelsFromBuffer(buffer);
                            // Crops off the padding columns. In the example above, 544 becomes
                            // 540.
                            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height);
                        } else {
                            image.close();
                            return;
                        }
                    }
                } else {
                    image.close();
                    open();
                    return;
                }
            } catch (Exception e) {
                AnyChatCoreSDK.Log(TAG + " GetScreenShotBitmapEx:" + e.toString());
            } finally {
                // Returns the image to the reader. The reader holds at most 5, and acquiring stops
                // working once all are held.
                image.close();
            }
            if (mBitmap != null) {
                try {
                    // For ARGB_8888 the byte count is width × height × 4. Example: 540x1168 gives
                    // 2,522,880 bytes.
                    ByteBuffer byteBuffer = ByteBuffer.allocate(mBitmap.getByteCount());
                    synchronized (this) {
                        //byteBuffer索引置0
                        ((Buffer) byteBuffer).clear();
                        //拷贝到byteBuffer
                        if (!mBitmap.isRecycled()) {
                            mBitmap.copyPixelsToBuffer(byteBuffer);
                        }

                        ((Buffer) byteBuffer).flip();
                        // The bitmap is freed once its pixels are copied, so the next iteration
                        // starts with no bitmap.
                        if (!mBitmap.isRecycled()) {
                            mBitmap.recycle();
                            mBitmap = null;
                        }
                    }

                    if (byteBuffer != null) {
                        byte[] datas = byteBuffer.array();
                        if (datas != null && datas.length != 0) {
                            // One runnable is reused for every frame. Each submission sends
                            // whatever array setDatas set most recently.
                            if (mPostRunable == null) {
                                mPostRunable = new PostRunable();
                            }
                            mPostRunable.setDatas(datas);
                            if (cachedThreadPool != null) {
                                cachedThreadPool.submit(mPostRunable);
                            }
                        } else {
                            open();
                            return;
                        }
                    }
                } catch (Exception e) {
                    AnyChatCoreSDK.Log(TAG + "GetScreenShotEx:" + e.toString());
                }
            }
            // Schedules the next iteration after mScreenCaptureDelay. The delay starts after this
            // frame is processed, so the real interval is that delay plus the processing time.
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(MSG_SCREEN_CAPTURE, mScreenCaptureDelay);
            }
        }

        /**
         * Accepts only request code 2. Approval caches the result and calls open() again, which
         * now builds the projection and starts the loop. A refusal shows the retry dialog only
         * when mShowRefuseTip is set.
         */
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            boolean isAuth = false;
            if (requestCode == REQUEST_CODE_PROJECTION) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    isAuth = true;
                    mResultCode = resultCode;
                    mResultData = data;
                    open();
                } else if (mShowRefuseTip) {
                    showCloseTipDialog(mActivity);
                }
            }
            return isAuth;
        }

        /**
         * Releases only the virtual display and leaves the projection and the reader in place.
         */
        private void releaseScreenVirtual() {
            if (mVirtualDisplay != null) {
                mVirtualDisplay.release();
                mVirtualDisplay = null;
            }
        }

        /**
         * Sets the close flag first so in-flight iterations and sends stop, then releases the
         * dialog, reader, projection, display, handler, executor and pool.
         */
        public void closeCapture() {
            mScreenShareHold = false;
            mScreenShareClose = true;
            if (mCloseTipDialog != null) {
                if (mCloseTipDialog.isShowing()) {
                    mCloseTipDialog.dismiss();
                }
                mCloseTipDialog = null;
            }
            if (mImageReader != null) {
                mImageReader.close();
                mImageReader = null;
            }
            if (mMediaProjection != null) {
                mMediaProjection.stop();
                mMediaProjection = null;
            }
            if (mVirtualDisplay != null) {
                mVirtualDisplay.release();
                mVirtualDisplay = null;
            }

            // On API 34 and above, and below it only when needauthwhenclose was set, the cached
            // consent is dropped so the next open prompts again. initScreenHelper recreates
            // mMediaManager.
            if (Build.VERSION.SDK_INT >= 34) {
                mMediaManager = null;
                mResultData = null;
            } else {
                if (mNeedAuthWhenClose) {
                    mMediaManager = null;
                    mResultData = null;
                }
            }

            if (mHandler != null) {
                // Removing pending messages ends the loop. No further handleCapture run is posted.
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }

            if (executor != null) {
                // shutdownNow interrupts a capture that is running. shutdown on the send pool lets
                // queued sends finish, and they check mScreenShareClose before sending.
                executor.shutdownNow();
                executor = null;
            }

            if (mPostRunable != null) {
                mPostRunable = null;
            }

            if (cachedThreadPool != null) {
                cachedThreadPool.shutdown();
                cachedThreadPool = null;
            }
        }

        /**
         * Sends the latest captured frame to the SDK for this helper's stream index.
         */
        class PostRunable implements Runnable {
            private byte[] datas;

            private void setDatas(byte[] datas) {
                this.datas = datas;
            }

            @Override
            public void run() {
                // Locks on this runnable, so executions of the shared instance on different pool
                // threads send one at a time.
                synchronized (this) {
                    if (datas != null && datas.length > 0 && bNeedCapture) {
                        try {
                            if (!mScreenShareClose) {
                                synchronized (this) {
                                    AnyChatCoreSDK.InputVideoDataEx(mStreamIndex, datas, datas.length, 0,
                                            8);
                                }
                            }
                        } catch (Exception exception) {
                            AnyChatCoreSDK.Log(TAG + " InputVideoDataExc " + exception.fillInStackTrace());
                        }
                    }
                }
            }
        }

        /**
         * Runs on the handler's thread and moves each grab back onto the single capture executor.
         * A message that arrives after close is ignored.
         */
        private void handMessage(Message msg) {
            if (msg.what == MSG_SCREEN_CAPTURE) {
                if (mScreenShareClose) return;
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        handleCapture();
                    }
                });
            }
        }

        /**
         * Holds the helper weakly and drops messages once the helper has been collected.
         */
        private class WeakHandler extends Handler {
            private WeakReference<AnyChatScreenHelper> mWeakReference;

            private WeakHandler(AnyChatScreenHelper anyChatScreenHelper) {
                mWeakReference = new WeakReference<>(anyChatScreenHelper);
            }

            @Override
            public void handleMessage(Message msg) {
                if (mWeakReference.get() == null) return;
                mWeakReference.get().handMessage(msg);
            }
        }

        /**
         * Takes the absolute value of the scale, caps it at 1, then rounds both sides down to a
         * multiple of 4. Example: 1080x2340 at -0.5 uses 0.5, giving 540x1170 and then 540x1168.
         */
        private void reSizeWithScale(float scale) {
            scale = Math.abs(scale);
            if (scale > 1) {
                scale = (float) 1.0;
            }
            mWidth = (int) (mWidth * scale);
            mHeight = (int) (mHeight * scale);
            mWidth = mWidth - (mWidth % 4);
            mHeight = mHeight - (mHeight % 4);
        }


        /**
         * Builds the refusal dialog in code: a message, a divider, and cancel and confirm buttons.
         * It is built once and reused until closeCapture or a button press sets it to null. The
         * dialog cannot be cancelled by back or an outside touch.
         */
        private void showCloseTipDialog(Activity mActivity) {
            if (mActivity != null && !mActivity.isFinishing()) {
                if (mCloseTipDialog == null) {
                    LinearLayout layout1 = new LinearLayout(mActivity);
                    layout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    layout1.setOrientation(LinearLayout.VERTICAL);
                    layout1.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams text_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    TextView text_up = new TextView(mActivity);
                    text_up.setText("权限被拒绝，是否重新开启？");
                    text_up.setPadding(0, 60, 0, 60);
                    text_up.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    text_up.setTextColor(Color.parseColor("#333333"));
                    text_up.setGravity(Gravity.CENTER);
                    text_up.setLayoutParams(text_lp);
                    layout1.addView(text_up);
                    LinearLayout layout_line = new LinearLayout(mActivity);
                    LinearLayout.LayoutParams layout_line_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layout_line_lp.height = 3;
                    layout_line.setLayoutParams(layout_line_lp);
                    layout_line.setBackgroundColor(Color.parseColor("#dddddd"));
                    layout1.addView(layout_line);

                    LinearLayout layout_down = new LinearLayout(mActivity);
                    layout_down.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    layout1.addView(layout_down);

                    LinearLayout.LayoutParams text_lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    text_lp1.weight = 1.0f;
                    TextView text_left = new TextView(mActivity);
                    text_left.setText("取消");
                    text_left.setPadding(0, 30, 0, 30);
                    text_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    text_left.setTextColor(Color.parseColor("#333333"));
                    text_left.setGravity(Gravity.CENTER);
                    text_left.setLayoutParams(text_lp1);
                    layout_down.addView(text_left);

                    LinearLayout layout_line1 = new LinearLayout(mActivity);
                    LinearLayout.LayoutParams layout_line_lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    layout_line_lp1.width = 3;
                    layout_line1.setLayoutParams(layout_line_lp1);
                    layout_line1.setBackgroundColor(Color.parseColor("#dddddd"));
                    layout_down.addView(layout_line1);
                    TextView text_right = new TextView(mActivity);
                    text_right.setText("确定");
                    text_right.setPadding(0, 30, 0, 30);
                    text_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    text_right.setTextColor(Color.parseColor("#333333"));
                    text_right.setGravity(Gravity.CENTER);
                    text_right.setLayoutParams(text_lp1);
                    layout_down.addView(text_right);

                    mCloseTipDialog = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT).setView(layout1).create();
                    mCloseTipDialog.setInverseBackgroundForced(true);
                    mCloseTipDialog.setCancelable(false);
                    mCloseTipDialog.setCanceledOnTouchOutside(false);
                    // Confirm calls open() again. With no cached consent, startScreenCapture shows
                    // the system prompt again.
                    text_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCloseTipDialog.dismiss();
                            mCloseTipDialog = null;
                            open();
                        }
                    });
                    text_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCloseTipDialog.dismiss();
                            mCloseTipDialog = null;
                        }
                    });
                }
                // A dialog already showing is cancelled first, so show() brings up a fresh copy
                // rather than stacking a second one.
                if (mCloseTipDialog.isShowing()) {
                    mCloseTipDialog.cancel();
                }
                mCloseTipDialog.show();
            }
        }

    }

    /**
     * In-app capture with no consent needed. It draws the current activity's decor view, or every
     * app window when capturewindow is 1, into a bitmap each tick. The frame is sized from scale
     * or width, and the declared input format is updated whenever the size changes.
     */
    public class AnyChatScreenHelperInApp {
        private Activity mActivity;
        private float mScale;
        private String TAG = "=== AnyChatScreenHelperInApp";
        private Bitmap mBitmap;
        private PostRunnable mPostRunnable;
        private ExecutorService executor;
        private ExecutorService cachedThreadPool;
        private WeakHandler mHandler;
        private int MSG_SCREEN_CAPTURE = 1;
        public int mStreamIndex = 1;
        private int pixFmt = 10;
        /**
         * Chooses between getMultiScreenShot (all app windows) and getScreenShotBitmap (decor view
         * only).
         */
        private boolean mIsContainOtherWindow = false;
        /**
         * The delay in milliseconds until setFps replaces it. The open path always calls setFps,
         * with 4 fps as the default.
         */
        private long mScreenCaptureDelay = 200;

        private boolean mScreenShareClose;

        public boolean bNeedCapture = true;

        private boolean isScanPdf = false;
        /**
         * The last size declared to the SDK. Each frame compares against it, so
         * SetInputVideoFormatEx is called again only when the target size changes. close resets
         * both to 0.
         */
        private int mInputWidth;
        private int mInputHeight;
        /**
         * Target frame width from the width option. It is used only when mScale is 0 or less, and
         * a value of 0 or less means half size.
         */
        private int mInputVideoWidth;
        /**
         * Limits repeated logging. Each reason the activity cannot be captured is logged once,
         * until a successful capture resets the flag.
         */
        private boolean isActivityAvailable = true;

        public void CaptureControl(boolean isOpen) {
            bNeedCapture = isOpen;
        }

        public void setFps(int fps) {
            mScreenCaptureDelay = 1000 / fps;
            AnyChatCoreSDK.Log("ScreenShareSetFps:" + fps + " CaptureDelay:" + mScreenCaptureDelay);
        }

        public void setStreamIndex(int streamIndex) {
            mStreamIndex = streamIndex;
        }

        public void setVideoWidth(int width) {
            mInputVideoWidth = width;
        }

        public void setScale(float scale) {
            this.mScale = scale;
        }

        public void setScanPdf(boolean isScanPdf) {
            this.isScanPdf = isScanPdf;
        }

        /**
         * Resets the close flags and binds the activity. The handler is created on the calling
         * thread's looper, so this method needs a looper thread such as the main thread.
         */
        public void initScreenHelper(Activity mActivity, boolean isContainOtherWindow) {
            mScreenShareClose = false;
            bNeedCapture = true;

            this.mActivity = mActivity;
            mIsContainOtherWindow = isContainOtherWindow;
            if (mHandler == null) {
                mHandler = new WeakHandler(this);
            }
            if (cachedThreadPool == null) {
                cachedThreadPool = Executors.newCachedThreadPool();
            }
        }

        /**
         * Registers the stream with the SDK and starts the loop with one shot. The input format is
         * declared later, when the first frame's size is known.
         */
        public void open() {
            AnyChatCoreSDK.getInstance(null).SetUserStreamInfoInt(-1, mStreamIndex,
                    26, 1);
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    handleScreenShot();
                }
            });
        }

        /**
         * Only rebinds the activity. The next shot captures the new one and logs its class name.
         */
        public void updateViewScreenShareInApp(Activity mActivity) {
            this.mActivity = mActivity;
            AnyChatCoreSDK.Log("updateViewScreenShareInApp " + mActivity.getClass().getName());
        }

        /**
         * One loop iteration. It captures a bitmap, copies it into a byte array and hands it to
         * the send pool. When the shot returns null, for example while the activity is in the
         * background, it still reschedules, so the loop keeps polling until close.
         */
        private void handleScreenShot() {
            if (mScreenShareClose) return;
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mBitmap.recycle();
                mBitmap = null;
            }
            if (!mIsContainOtherWindow) {
                mBitmap = getScreenShotBitmap();
            } else {
                mBitmap = getMultiScreenShot();
            }

            try {
                if (mScreenShareClose) return;
                if (mBitmap != null && !mBitmap.isRecycled()) {
                    // rowBytes × height is the full pixel size. For ARGB_8888 that equals width ×
                    // height × 4.
                    ByteBuffer byteBuffer = ByteBuffer.allocate(mBitmap.getRowBytes() * mBitmap.getHeight());
                    synchronized (this) {
                        //byteBuffer索引置0
                        ((Buffer) byteBuffer).clear();
                        //拷贝到byteBuffer
                        if (!mBitmap.isRecycled()) {
                            mBitmap.copyPixelsToBuffer(byteBuffer);
                        }

                        ((Buffer) byteBuffer).flip();
                        if (!mBitmap.isRecycled()) {
                            mBitmap.recycle();
                            mBitmap = null;
                        }
                    }

                    if (byteBuffer != null) {
                        byte[] datas = byteBuffer.array();
                        if (datas != null && datas.length != 0) {
                            if (mPostRunnable == null) {
                                mPostRunnable = new PostRunnable();
                            }
                            mPostRunnable.setDatas(datas);
                            if (cachedThreadPool != null) {
                                cachedThreadPool.submit(mPostRunnable);
                            }
                        } else {
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(MSG_SCREEN_CAPTURE, mScreenCaptureDelay);
            }
        }

        /**
         * Stops the loop and interrupts the capture thread. It also clears the declared size, so
         * the next open declares the format again.
         */
        public void close() {
            mScreenShareClose = true;
            mInputWidth = 0;
            mInputHeight = 0;
            isActivityAvailable =true;
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }

            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }

            if (mPostRunnable != null) {
                mPostRunnable = null;
            }

            if (cachedThreadPool != null) {
                cachedThreadPool.shutdownNow();
                cachedThreadPool = null;
            }
        }

        /**
         * Runs view.draw on the UI thread while the calling worker waits on the latch. An
         * exception thrown on the UI thread is rethrown here, wrapped.
         */
        private void drawViewToBitmapOtherThread(final Activity activity,
                                                 final View view,
                                                 final Bitmap bitmap) throws InterruptedException {
            final AtomicReference<Exception> errorInMainThread = new AtomicReference<>();
            final CountDownLatch latch = new CountDownLatch(1);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Canvas bitmapCanvas = new Canvas(bitmap);
                        view.draw(bitmapCanvas);
                    } catch (Exception error) {
                        errorInMainThread.set(error);
                    } finally {
                        latch.countDown();
                    }
                }
            });

            // Blocks until the UI runnable finishes. An interrupt from shutdownNow throws
            // InterruptedException, which the caller's catch logs.
            latch.await();

            Exception exception = errorInMainThread.get();
            if (exception != null) {
                throw new AnyChatScreenShotUtils.UnableToTakeScreenshotException(exception);
            }
        }

        /**
         * Renders the view's drawing cache on the UI thread and returns an ARGB_8888 copy, because
         * the cache is destroyed right after. Returns null when no cache was produced.
         */
        private Bitmap copyDrawingCacheOtherThread(final Activity activity,
                                                   final View view) throws InterruptedException {
            final AtomicReference<Bitmap> result = new AtomicReference<>();
            final AtomicReference<Exception> errorInMainThread = new AtomicReference<>();
            final CountDownLatch latch = new CountDownLatch(1);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        view.setDrawingCacheEnabled(true);
                        view.buildDrawingCache();
                        Bitmap cache = view.getDrawingCache();
                        if (cache != null && !cache.isRecycled()) {
                            // The copy is immutable and stays valid after destroyDrawingCache
                            // releases the cache.
                            result.set(cache.copy(Bitmap.Config.ARGB_8888, false));
                        }
                        view.destroyDrawingCache();
                        view.setDrawingCacheEnabled(false);
                    } catch (Exception error) {
                        errorInMainThread.set(error);
                    } finally {
                        latch.countDown();
                    }
                }
            });

            latch.await();

            Exception exception = errorInMainThread.get();
            if (exception != null) {
                throw new AnyChatScreenShotUtils.UnableToTakeScreenshotException(exception);
            }
            return result.get();
        }

        /**
         * Returns null when the activity is gone, finishing or not in front, or when the decor
         * view has no size yet. Otherwise it draws the view, computes the target size, declares it
         * if changed, and returns a scaled bitmap. Failures are logged and the unscaled bitmap or
         * null is returned.
         */
        private Bitmap getScreenShotBitmap() {
            Bitmap bitmap = null;
            if (mActivity == null || mActivity.isFinishing()) {
                if (isActivityAvailable) {
                    AnyChatCoreSDK.Log("getScreenShotBitmap mActivity is null or finished.");
                    isActivityAvailable = false;
                }
                return null;
            } else if (!isForeground(mActivity, mActivity.getClass().getName())) {
                if (isActivityAvailable) {
                    AnyChatCoreSDK.Log("getScreenShotBitmap mActivity is not on Foreground.");
                    isActivityAvailable = false;
                }
                return null;
            }

            try {
                if (mScreenShareClose) return null;
                View view = mActivity.getWindow().getDecorView();
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    // PDF mode draws with view.draw into a new bitmap. The default path copies the
                    // drawing cache.
                    if (isScanPdf) {
                        bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                        drawViewToBitmapOtherThread(mActivity, view, bitmap);
                    } else {
                        bitmap = copyDrawingCacheOtherThread(mActivity, view);
                    }

                    if (bitmap != null && !bitmap.isRecycled()) {
                        int originWidth = bitmap.getWidth();
                        int originHeight = bitmap.getHeight();
                        isActivityAvailable = true;
                        int targetWidth = 0, targetHeight = 0;
                        float scale = 1;
                        // Target size: a positive scale multiplies both sides, no width halves
                        // both, otherwise the width is fixed and the height keeps the aspect
                        // ratio. Example: 1080x2340 with width 380 gives 380x823.
                        if (mScale > 0) {
                            targetWidth = (int) (originWidth * mScale);
                            targetHeight = (int) (originHeight * mScale);
                        } else if (mInputVideoWidth <= 0) {
                            targetWidth = originWidth / 2;
                            targetHeight = originHeight / 2;
                        } else {
                            scale = (float) mInputVideoWidth / originWidth;
                            targetWidth = mInputVideoWidth;
                            targetHeight = (int) (originHeight * scale);
                        }
                        // Both sides are rounded down to a multiple of 4 whenever either side
                        // needs it. In the example 823 becomes 820, so the frame is 380x820.
                        if (targetWidth % 4 != 0 || targetHeight % 4 != 0) {
                            targetWidth -= (targetWidth % 4);
                            targetHeight -= (targetHeight % 4);
                        }
                        if (mInputWidth != targetWidth || mInputHeight != targetHeight) {
                            mInputWidth = targetWidth;
                            mInputHeight = targetHeight;
                            AnyChatCoreSDK.SetInputVideoFormatEx(mStreamIndex, 0, pixFmt, mInputWidth, mInputHeight, 10, 0);
                            AnyChatCoreSDK.Log("ScreenShareInAppReSet inputWidth:" + mInputWidth + " inputHeight:" + mInputHeight);
                        }
                        // Scale factors for each axis. In the example they are 380/1080 and
                        // 820/2340, so the rounding slightly changes the aspect ratio.
                        float width = (float) mInputWidth / originWidth;
                        float height = (float) mInputHeight / originHeight;

                        if (mScreenShareClose) {
                            if (view.isDrawingCacheEnabled() && !isScanPdf) {
                                view.destroyDrawingCache();
                                view.setDrawingCacheEnabled(false);
                            }
                            return null;
                        }
                        Matrix matrix = new Matrix();
                        matrix.postScale(width, height);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, matrix, true);
                    }
                    if (view.isDrawingCacheEnabled() && !isScanPdf) {
                        view.destroyDrawingCache();
                        view.setDrawingCacheEnabled(false);
                    }
                } else {
                    if (isActivityAvailable) {
                        AnyChatCoreSDK.Log("getScreenShotBitmap getDecorView fail.");
                        isActivityAvailable = false;
                    }
                }
            } catch (Exception e) {
                AnyChatCoreSDK.Log(TAG + " GetScreenShotEx:" + e.toString());
            }
            return bitmap;
        }

        /**
         * Same sizing as getScreenShotBitmap, but the source is a composite of every visible app
         * window, including dialogs. Unlike that method it does not log or track activity
         * availability.
         */
        private Bitmap getMultiScreenShot() {
            Bitmap bitmap = null;
            if (mActivity == null || mActivity.isFinishing()) {
                return bitmap;
            }
            if (!isForeground(mActivity, mActivity.getClass().getName())) {
                return bitmap;
            }
            try {
                // On this worker thread, takeScreenshotBitmap draws on the UI thread and waits,
                // and throws UnableToTakeScreenshotException on failure, which the catch below
                // logs.
                bitmap = AnyChatScreenShotUtils.takeScreenshotBitmap(mActivity);
                if (bitmap != null && !bitmap.isRecycled()) {
                    int originWidth = bitmap.getWidth();
                    int originHeight = bitmap.getHeight();
                    int targetWidth = 0, targetHeight = 0;
                    float scale = 1;
                    if (mScale > 0) {
                        targetWidth = (int) (originWidth * mScale);
                        targetHeight = (int) (originHeight * mScale);
                    } else if (mInputVideoWidth <= 0) {
                        targetWidth = originWidth / 2;
                        targetHeight = originHeight / 2;
                    } else {
                        scale = (float) mInputVideoWidth / originWidth;
                        targetWidth = mInputVideoWidth;
                        targetHeight = (int) (originHeight * scale);
                    }
                    if (targetWidth % 4 != 0 || targetHeight % 4 != 0) {
                        targetWidth -= (targetWidth % 4);
                        targetHeight -= (targetHeight % 4);
                    }
                    if (mInputWidth != targetWidth || mInputHeight != targetHeight) {
                        mInputWidth = targetWidth;
                        mInputHeight = targetHeight;
                        AnyChatCoreSDK.SetInputVideoFormatEx(mStreamIndex, 0, pixFmt, mInputWidth, mInputHeight, 10, 0);
                        AnyChatCoreSDK.Log("ScreenShareInAppReSet inputWidth:" + mInputWidth + " inputHeight:" + mInputHeight);
                    }
                    float width = (float) mInputWidth / originWidth;
                    float height = (float) mInputHeight / originHeight;
                    Matrix matrix = new Matrix();
                    matrix.postScale(width, height);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, matrix, true);
                }
            } catch (Exception e) {
                AnyChatCoreSDK.Log(TAG + " GetMulScreenShotExc:" + e.toString());
            }
            return bitmap;
        }

        /**
         * Sends the latest frame. The method is synchronized, so executions of the shared instance
         * on different pool threads send one at a time.
         */
        class PostRunnable implements Runnable {
            private byte[] datas;

            private void setDatas(byte[] datas) {
                this.datas = datas;
            }

            @Override
            public synchronized void run() {
                if (datas != null && datas.length > 0 && bNeedCapture) {
                    try {
                        if (!mScreenShareClose) {
                            AnyChatCoreSDK.InputVideoDataEx(mStreamIndex, datas, datas.length, 0,
                                    8);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AnyChatCoreSDK.Log(TAG + "InputVideoDataExc:" + e.toString());
                    }
                }
            }
        }

        /**
         * Runs on the handler thread and moves each shot back onto the single capture executor. A
         * message that arrives after close is ignored.
         */
        private void handMessage(Message msg) {
            if (msg.what == MSG_SCREEN_CAPTURE) {
                if (mScreenShareClose) return;
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        handleScreenShot();
                    }
                });
            }
        }

        /**
         * Holds the helper weakly and drops messages once the helper has been collected.
         */
        private class WeakHandler extends Handler {
            private WeakReference<AnyChatScreenHelperInApp> mWeakReference;

            private WeakHandler(AnyChatScreenHelperInApp anyChatScreenHelper) {
                mWeakReference = new WeakReference<>(anyChatScreenHelper);
            }

            @Override
            public void handleMessage(Message msg) {
                if (mWeakReference.get() == null) return;
                mWeakReference.get().handMessage(msg);
            }
        }

        /**
         * True only when the top activity of the first running task has the given class name, so
         * two instances of the same activity class cannot be told apart. Errors and missing data
         * return false.
         */
        private boolean isForeground(Context context, String className) {
            try {
                if (context == null || TextUtils.isEmpty(className)) {
                    return false;
                }
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
                if (list != null && list.size() > 0) {
                    ComponentName cpn = list.get(0).topActivity;
                    if (className.equals(cpn.getClassName())) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AnyChatCoreSDK.Log(TAG + "Foreground Exc " + e.toString());
            }
            return false;
        }
    }

    /**
     * Builds a screenshot of every visible root window of the app. It reads the window manager's
     * private root and parameter lists through reflection, puts each parent activity before its
     * dialog, and draws each window at its screen offset, applying any dim-behind effect.
     */
    public static final class AnyChatScreenShotUtils {

        private static final String TAG = "AnyChatScreenShotUtils";

        /**
         * Writes a composite screenshot to a PNG file and always frees the bitmap. Any failure is
         * logged and rethrown as UnableToTakeScreenshotException.
         */
        public void takeScreenshot(
                Activity activity,
                File toFile) {
            if (activity == null) {
                throw new IllegalArgumentException("Parameter activity cannot be null.");
            }
            if (toFile == null) {
                throw new IllegalArgumentException("Parameter toFile cannot be null.");
            }

            Bitmap bitmap = null;

            try {
                bitmap = takeBitmapUnchecked(activity);
                writeBitmap(bitmap, toFile);
            } catch (Exception e) {
                String errorMessage = "Unable to take screenshot to file "
                        + toFile.getAbsolutePath() + " of activity "
                        + activity.getClass().getName();
                AnyChatCoreSDK.Log(TAG + errorMessage + e);
                throw new UnableToTakeScreenshotException(errorMessage, e);
            } finally {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }

        /**
         * Returns the composite bitmap, which the caller owns and must recycle. Failures are
         * wrapped once with the activity's class name.
         */
        public static Bitmap takeScreenshotBitmap(Activity activity) {
            if (activity == null) {
                throw new IllegalArgumentException("Parameter activity cannot be null.");
            }

            try {
                return takeBitmapUnchecked(activity);
            } catch (Exception e) {
                String errorMessage = "Unable to take screenshot to bitmap of activity "
                        + activity.getClass().getName();
                AnyChatCoreSDK.Log(TAG + errorMessage + e);
                throw new UnableToTakeScreenshotException(errorMessage, e);
            }
        }

        /**
         * The bitmap is as large as the farthest right and bottom edges of all windows, after
         * getRootViews has shifted the top-left window to 0,0. Example: frames 0..1080 x 0..2260
         * and 90..990 x 700..1300 give 1080x2260.
         */
        private static Bitmap takeBitmapUnchecked(Activity activity)
                throws InterruptedException {
            List<ViewRootData> viewRoots = getRootViews(activity);
            if (viewRoots.isEmpty()) {
                throw new UnableToTakeScreenshotException(
                        "Unable to capture any view data in " + activity);
            }

            int screenWidth = Integer.MIN_VALUE;
            int screenHeight = Integer.MIN_VALUE;
            for (ViewRootData viewRootData : viewRoots) {
                if (viewRootData._winFrame.right > screenWidth) {
                    screenWidth = viewRootData._winFrame.right;
                }
                if (viewRootData._winFrame.bottom > screenHeight) {
                    screenHeight = viewRootData._winFrame.bottom;
                }
            }

            final Bitmap bitmap = Bitmap.createBitmap(
                    screenWidth, screenHeight, Bitmap.Config.ARGB_8888);

            // Views must be drawn on the UI thread. On the main looper the windows are drawn
            // directly, and on other threads the drawing is posted and awaited.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                drawRootsToBitmap(viewRoots, bitmap);
            } else {
                drawRootsToBitmapOtherThread(activity, viewRoots, bitmap);
            }

            return bitmap;
        }

        /**
         * Posts the drawing to the UI thread and waits on a latch. An error raised there is
         * rethrown on the caller's thread.
         */
        private static void drawRootsToBitmapOtherThread(
                Activity activity,
                final List<ViewRootData> viewRoots,
                final Bitmap bitmap) throws InterruptedException {
            final AtomicReference<Exception> errorInMainThread = new AtomicReference<>();
            final CountDownLatch latch = new CountDownLatch(1);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        drawRootsToBitmap(viewRoots, bitmap);
                    } catch (Exception error) {
                        errorInMainThread.set(error);
                    } finally {
                        latch.countDown();
                    }
                }
            });

            latch.await();

            Exception exception = errorInMainThread.get();
            if (exception != null) {
                throw new UnableToTakeScreenshotException(exception);
            }
        }

        /**
         * Draws in list order, so later windows paint over earlier ones.
         * ensureDialogsAreAfterItsParentActivities relies on this ordering.
         */
        private static void drawRootsToBitmap(List<ViewRootData> viewRoots, Bitmap bitmap) {
            for (ViewRootData viewRootData : viewRoots) {
                drawRootToBitmap(viewRootData, bitmap);
            }
        }

        /**
         * A dim-behind window first darkens everything already drawn with black at alpha dimAmount
         * × 255, then draws itself. Example: dimAmount 0.6 gives alpha 153.
         */
        private static void drawRootToBitmap(ViewRootData viewRoot, Bitmap bitmap) {
            if ((viewRoot._layoutParams.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    == WindowManager.LayoutParams.FLAG_DIM_BEHIND) {
                Canvas dimBehindBitmapCanvas = new Canvas(bitmap);
                float dimAmount = viewRoot._layoutParams.dimAmount;
                int alpha = (int) (255.0f * dimAmount);
                dimBehindBitmapCanvas.drawARGB(alpha, 0, 0, 0);
            }

            Canvas bitmapCanvas = new Canvas(bitmap);
            // Moves the canvas origin to the window's offset frame, so each window lands at its
            // place in the composite.
            bitmapCanvas.translate(viewRoot._winFrame.left, viewRoot._winFrame.top);
            viewRoot._view.draw(bitmapCanvas);
        }

        /**
         * PNG is lossless, so the quality value 100 has no effect. The stream is closed even when
         * compress throws.
         */
        private void writeBitmap(Bitmap bitmap, File toFile) throws IOException {
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(toFile));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            } finally {
                closeQuietly(bos);
            }
        }

        private void closeQuietly(Closeable closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }

        /**
         * Reads the window manager's private mGlobal object, then its mRoots and mParams lists,
         * which are paired by index. A missing field throws UnableToTakeScreenshotException. The
         * frames are then shifted to a 0,0 origin and dialogs are reordered after their parents.
         */
        static List<ViewRootData> getRootViews(Activity activity) {
            Object globalWindowManager = getFieldValue("mGlobal", activity.getWindowManager());

            Object rootObjects = getFieldValue("mRoots", globalWindowManager);

            Object paramsObject = getFieldValue("mParams", globalWindowManager);

            Object[] roots = ((List) rootObjects).toArray();

            List<WindowManager.LayoutParams> paramsList = (List) paramsObject;
            WindowManager.LayoutParams[] params = paramsList.toArray(
                    new WindowManager.LayoutParams[paramsList.size()]);

            List<ViewRootData> rootViews = viewRootData(roots, params);
            if (rootViews.isEmpty()) {
                return Collections.emptyList();
            }
            offsetRootsTopLeft(rootViews);

            ensureDialogsAreAfterItsParentActivities(rootViews);

            return rootViews;
        }

        /**
         * Pairs each root with the parameters at the same index. Roots with a null view are logged
         * and skipped, and views not shown are skipped. Each frame is the view's on-screen
         * position and size.
         */
        private static List<ViewRootData> viewRootData(
                Object[] roots,
                WindowManager.LayoutParams[] params) {
            List<ViewRootData> rootViews = new ArrayList<>();

            for (int i = 0; i < roots.length; i++) {
                Object root = roots[i];

                View view = (View) getFieldValue("mView", root);

                if (view == null) {
                    AnyChatCoreSDK.Log(TAG + "null View stored as root in"
                            + " Global window manager, skipping");
                } else if (!view.isShown()) {
                    continue;
                } else {
                    int[] viewLocationOnScreen = new int[2];
                    view.getLocationOnScreen(viewLocationOnScreen);
                    int viewLeft = viewLocationOnScreen[0];
                    int viewTop = viewLocationOnScreen[1];
                    Rect winFrame = new Rect(
                            viewLeft,
                            viewTop,
                            viewLeft + view.getWidth(),
                            viewTop + view.getHeight()
                    );

                    rootViews.add(new ViewRootData(view, winFrame, params[i]));
                }
            }

            return rootViews;
        }

        /**
         * Shifts every frame by the smallest left and smallest top. Example: windows at (0,80) and
         * (100,500) become (0,0) and (100,420).
         */
        private static void offsetRootsTopLeft(List<ViewRootData> viewRoots) {
            int minTop = Integer.MAX_VALUE;
            int minLeft = Integer.MAX_VALUE;
            for (ViewRootData viewRoot : viewRoots) {
                if (viewRoot._winFrame.top < minTop) {
                    minTop = viewRoot._winFrame.top;
                }
                if (viewRoot._winFrame.left < minLeft) {
                    minLeft = viewRoot._winFrame.left;
                }
            }
            for (ViewRootData viewRootData : viewRoots) {
                viewRootData._winFrame.offset(-minLeft, -minTop);
            }
        }

        /**
         * Moves each parent activity window, found by matching window token, to just before its
         * dialog, so the dialog is drawn over it. Example: [dialog, activity] becomes [activity,
         * dialog]. The scan ends early at the first dialog with no token.
         */
        private static void ensureDialogsAreAfterItsParentActivities(
                List<ViewRootData> viewRoots) {
            if (viewRoots.size() <= 1) {
                return;
            }
            for (int currentPosition = 0; currentPosition < viewRoots.size() - 1;
                 currentPosition++) {
                ViewRootData viewRoot = viewRoots.get(currentPosition);

                if (viewRoot.isDialogType()) {
                    IBinder parentToken = viewRoot.getWindowToken();
                    if (parentToken == null) {
                        return;
                    }

                    for (int activityForDialogPosition = currentPosition + 1;
                         activityForDialogPosition < viewRoots.size();
                         activityForDialogPosition++) {
                        ViewRootData candidateParent = viewRoots.get(activityForDialogPosition);
                        if (candidateParent.isActivityType() &&
                                candidateParent.getWindowToken() == parentToken) {
                            // After the move the dialog shifts one slot later, so the next
                            // iteration checks it again. No activity follows it anymore, so it is
                            // not moved twice.
                            viewRoots.remove(candidateParent);
                            viewRoots.add(currentPosition, candidateParent);
                            break;
                        }
                    }
                }
            }
        }

        /**
         * Turns any reflection failure into the unchecked screenshot exception.
         */
        private static Object getFieldValue(String fieldName, Object object) {
            try {
                return getFieldValueUnchecked(fieldName, object);
            } catch (Exception e) {
                throw new UnableToTakeScreenshotException(e);
            }
        }

        private static Object getFieldValueUnchecked(String fieldName,
                                                     Object object)
                throws NoSuchFieldException, IllegalAccessException {
            Field field = findField(fieldName, object.getClass());
            field.setAccessible(true);
            return field.get(object);
        }

        /**
         * Searches declared fields up the superclass chain, stopping before Object, because the
         * field may be declared in a superclass of the runtime class.
         */
        private static Field findField(String name, Class type) throws NoSuchFieldException {
            for (Class clazz = type; clazz != Object.class; clazz = clazz.getSuperclass()) {
                for (Field field : clazz.getDeclaredFields()) {
                    if (name.equals(field.getName())) {
                        return field;
                    }
                }
            }
            throw new NoSuchFieldException("Field " + name + " not found for class " + type);
        }

        private AnyChatScreenShotUtils() {
        }

        /**
         * Unchecked error for all screenshot failures. extractException unwraps a cause of this
         * same type, so a failure caught at several levels keeps the underlying exception as its
         * cause.
         */
        public static class UnableToTakeScreenshotException extends RuntimeException {
            private UnableToTakeScreenshotException(String message) {
                super(message);
            }

            private UnableToTakeScreenshotException(String message, Exception cause) {
                super(message, extractException(cause));
            }

            private UnableToTakeScreenshotException(Exception cause) {
                super(extractException(cause));
            }

            private static Throwable extractException(Exception cause) {
                if (cause instanceof UnableToTakeScreenshotException) {
                    return cause.getCause();
                }
                return cause;
            }
        }

        static class ViewRootData {
            final View _view;
            private final Rect _winFrame;
            private final WindowManager.LayoutParams _layoutParams;

            ViewRootData(View view, Rect winFrame, WindowManager.LayoutParams layoutParams) {
                _view = view;
                _winFrame = winFrame;
                _layoutParams = layoutParams;
            }

            /**
             * A TYPE_APPLICATION window counts as a dialog. A TYPE_BASE_APPLICATION window counts
             * as an activity.
             */
            boolean isDialogType() {
                return _layoutParams.type == WindowManager.LayoutParams.TYPE_APPLICATION;
            }

            boolean isActivityType() {
                return _layoutParams.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
            }

            /**
             * The token from the layout parameters. Matching tokens pair a dialog with the
             * activity window it belongs to.
             */
            IBinder getWindowToken() {
                return _layoutParams.token;
            }

            Context context() {
                return _view.getContext();
            }
        }
    }
}
