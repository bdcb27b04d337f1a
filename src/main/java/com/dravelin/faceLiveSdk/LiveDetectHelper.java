/*
 * Runs face liveness detection on camera frames through a native library on one background thread,
 * and reports the results on the main thread. init copies the model assets, reads the license and
 * initializes the native library; only on success does it create a main-looper Handler and start
 * LiveDetectThread. Callers push frames with inputLive, and the thread keeps only the newest one.
 * For each frame the thread converts YUV to RGB when needed, runs frame detection and the check
 * for the action set by setAction, then posts messages that handleMessage forwards to the
 * ResultListener. stopDetect pauses detection and drops the listener until setResultListener is
 * called again, while destroy makes the thread uninitialize the native library and return.
 */
package com.dravelin.faceLiveSdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dravelin.live.vl.sdk.THIDFaceInspector;
import com.dravelin.live.vl.sdk.THIDFaceLiveResult;
import com.dravelin.live.vl.sdk.THIDFaceRect;
import com.dravelin.live.vl.sdk.THIDLiveDetectLibrary;
import com.dravelin.live.vl.sdk.THIDLiveParam;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements Handler.Callback so the main-looper handler created in init calls back into this
 * object.
 */
public class LiveDetectHelper implements LiveDetectInf, Handler.Callback{

    public final String TAG = "LiveDetectHelper";

    /**
     * Passed unchanged as the first two arguments of THIDLiveParam in init.
     */
    public final int TARGET = 103302;
    public final int PLATFORM = 97;
    /**
     * Values for Message.what: LIVE_FOUND_TAG carries an HSFaceLivenessResult for each processed
     * frame, and LIVE_ACTION_TAG carries an HSActionType.
     */
    public final int LIVE_FOUND_TAG = 1;
    public final int LIVE_ACTION_TAG = 2;

    /**
     * Read by handleMessage on the main thread, set by setResultListener and cleared by
     * stopDetect, so messages still queued after a stop are dropped.
     */
    public ResultListener listener = null;
    /**
     * Created in init on the main looper, so handleMessage and the listener callbacks run on the
     * main thread while the detect thread posts to it.
     */
    public Handler mHandler;

    public boolean isInitOK = false;
    /**
     * Read by the detect thread on every frame, so a change applies from the next processed frame.
     */
    public HSActionType detectAction;
    /**
     * Loop condition of the detect thread; it is set true before the thread starts and false only
     * after uninit returns 0.
     */
    public AtomicBoolean threadWorking = new AtomicBoolean(false);
    public LiveDetectThread detectThread = null;

    /**
     * isStoped pauses frame processing without ending the thread, while startRelease makes the
     * thread call uninit and return.
     */
    public boolean isStoped = false;
    public boolean startRelease = false;

    /**
     * Passed to liveDetectFrame. It is set after the frame call, so a change only takes effect on
     * the following frame.
     */
    public int liveCommand = 0;

    @Override
    public void destroy()
    {
        // Stops detection first so no listener is called, then clears isInitOK so inputLive
        // ignores frames, and last sets startRelease, which the detect thread answers on its next
        // loop pass by calling uninit.
        stopDetect();
        isInitOK = false;
        startRelease = true;
    }

    @Override
    public String getVersion()
    {
        StringBuilder buf = new StringBuilder();
        buf.append(302); //version
        // Inserting at index 2 before index 1 keeps both positions valid: 302 becomes 30.2, then
        // 3.0.2, and with the prefix the result is Android-S3.6.16-V3.0.2.
        buf.insert(2, ".");
        buf.insert(1, ".");
        buf.insert(0, "Android-S3.6.16-V");

        return buf.toString();
    }

    @Override
    public boolean handleMessage(Message msg) {

        // The null checks cover messages still queued after stopDetect cleared the listener.
        if(msg.what == LIVE_FOUND_TAG){
            HSFaceLivenessResult liveResult = (HSFaceLivenessResult) msg.obj;
            if(listener != null) listener.onLiveFound(liveResult);
        }

        if(msg.what == LIVE_ACTION_TAG){
            HSActionType action = (HSActionType) msg.obj;
            if(listener != null) listener.onActionPass(action);
        }

        // Returning false lets the Handler's own handleMessage run after this callback, as the
        // Handler.Callback contract defines.
        return false;
    }

    @Override
    public int init(Context context, HSLiveParam livePara)
    {
        // Prefers the external cache and falls back to the internal cache when the external one is
        // unavailable; models go to the sdkdata folder under it.
        File cacheDir = context.getExternalCacheDir();
        if(cacheDir == null) cacheDir = context.getCacheDir();
        String modelPath = cacheDir.getPath() + File.separator + "sdkdata";
        // Copy errors are only logged inside copyAssetsToDst, so init goes on even if the model
        // folder is incomplete.
        copyAssetsToDst(context, "model", modelPath);
        // A missing or empty license asset gives null, and init then returns ERROR_SDK_RESOURCE
        // before touching the native library.
        byte[] liccontent = readFromAssets(context, "silent-live-android.lic");

        if(liccontent == null) return ERROR_SDK_RESOURCE;
        String licContent = new String(liccontent);

        int minFace = livePara.getMinFaceSize();
        if(minFace <= 0) minFace = 60;

        int maxFace = livePara.getMaxFaceSize();
        // Falls back to 180 unless it exceeds the minimum above; for example, min 0 and max
        // 100 keeps 100.
        if(maxFace <= minFace) maxFace = 180;

        // The boolean options reach the native parameters as 1 or 0.
        int faceMask = livePara.isCheckMaskWear() ? 1 : 0;
        int faceLight = livePara.isCheckLightAbnormal() ? 1 : 0;
        int closeMouth = livePara.isCloseMouthQuality() ? 1 : 0;

        THIDLiveParam liveParam = new THIDLiveParam(TARGET, PLATFORM, faceMask, faceLight, closeMouth, minFace, maxFace);

        int reset = THIDLiveDetectLibrary.INSTANCE.init(modelPath, licContent, liveParam);

        Log.i(TAG, "liveInit = " + reset);

        // A non-zero native code is returned as is; no handler or thread is created, so inputLive
        // keeps ignoring frames.
        if(reset != 0) return reset;

        isInitOK = true;

        // Clears a release request left by an earlier destroy; otherwise the new thread would call
        // uninit on its first pass.
        startRelease = false;
        // The handler must exist before the thread starts, because the thread posts to mHandler
        // for every frame.
        mHandler = new Handler(Looper.getMainLooper(), this);
        startLiveThread();

        return 0;
    }

    @Override
    public void inputLive(HSImage image)
    {
        // Reads the field once, so a concurrent reset of detectThread to null cannot strike
        // between the check and the call.
        LiveDetectThread thread = detectThread;
        if(isInitOK && thread != null)
            thread.setBuffer(image.data, image.format, image.width, image.height);
    }

    @Override
    public boolean isBeta()
    {
        return THIDLiveDetectLibrary.INSTANCE.isLicenseTest();
    }


    @Override
    public void setAction(HSActionType actionType)
    {
        this.detectAction = actionType;
    }


    @Override
    public void setResultListener(ResultListener listener)
    {
        // A null listener is ignored and does not stop detection; a non-null one also resumes
        // detection paused by stopDetect.
        if(listener != null){
            isStoped = false;
            this.listener = listener;
        }
    }

    @Override
    public void stopDetect()
    {
        // The detect thread stays alive and skips frames while isStoped is true; a frame already
        // inside liveDetect may still post messages, and handleMessage drops them once the
        // listener is null.
        isStoped = true;
        listener = null;

        THIDLiveDetectLibrary.INSTANCE.reset();
    }

    //live detect thread
    private void startLiveThread()
    {
        // threadWorking must be true before start, or run would exit at once.
        threadWorking.set(true);
        detectThread = new LiveDetectThread();
        detectThread.start();
    }

    /**
     * Holds the newest frame handed over by setBuffer; run polls the flags in a loop and processes
     * a frame whenever one has arrived.
     */
    public class LiveDetectThread extends Thread
    {
        public int width;
        public int height;
        public int format;
        public byte[] data;

        /**
         * Set by setBuffer and cleared when liveDetect takes the frame; volatile so run sees
         * changes without taking the lock.
         */
        public volatile boolean detectWorking = false;

        private LiveDetectThread() {}

        /**
         * Stores the array reference, not a copy, and replaces any frame not yet processed, so
         * changing the array before processing changes what is detected.
         */
        public synchronized void setBuffer(byte[] data, int format, int width, int height)
        {
            this.data = data;
            this.format = format;
            this.width = width;
            this.height = height;
            detectWorking = true;
        }

        @Override
        public void run() {


            while(threadWorking.get())
            {
                // Release is checked before frames, so destroy takes effect even while frames keep
                // arriving.
                if(startRelease)
                {
                    int free = THIDLiveDetectLibrary.INSTANCE.uninit();
                    // Only a zero result from uninit clears the loop flag and detectThread; the
                    // thread returns in either case.
                    if(free == 0)
                    {
                        threadWorking.set(false);
                        // Runs on this same thread: it waits 500 ms, interrupts it, and sets
                        // detectThread to null so inputLive stops handing over frames.
                        interruptDetectThread();
                    }
                    return;
                }

                // Runs only when detection is not stopped and a new frame is flagged; otherwise
                // the loop passes again with no work.
                if(!isStoped && detectWorking)
                {
                    liveDetect();
                }
            }

        }

        private void liveDetect()
        {
            byte[] data;
            int format, width, height;
            // Copies the fields and clears the flag under the same lock as setBuffer, so data,
            // format, width and height all come from one frame; a frame set during detection
            // raises the flag again for the next pass.
            synchronized (this) {
                data = this.data;
                format = this.format;
                width = this.width;
                height = this.height;
                detectWorking = false;
            }
            THIDFaceLiveResult result = new THIDFaceLiveResult();
            HSFaceLivenessResult liveResult = new HSFaceLivenessResult();
            // Format 1 is taken as packed 3-byte RGB; every other value is treated as YUV420SP and
            // converted first.
            if(format == 1){    //rgb
                THIDLiveDetectLibrary.INSTANCE.liveDetectFrame(data, width, height, liveCommand, result);
                liveResult.detectImage = getBitmapFromRGB(data, width, height);
            }
            else{
                // Three bytes per pixel, so a 640x480 frame needs 921600 bytes.
                byte[] rgb = new byte[width * height * 3];
                yuv420sp2rgb(data, rgb, width, height);

                THIDLiveDetectLibrary.INSTANCE.liveDetectFrame(rgb, width, height, liveCommand, result);
                liveResult.detectImage = getBitmapFromRGB(rgb, width, height);
            }


            //detect result to send
            liveResult.faceType = convertFaceType(result.faceInspector.faceType);
            liveResult.faceNum = result.faceInspector.faceNum;
            THIDFaceRect faceRect = result.faceInspector.faceRect;
            liveResult.x = faceRect.x;
            liveResult.y = faceRect.y;
            liveResult.width = faceRect.width;
            liveResult.height = faceRect.height;
            liveResult.liveState = result.liveState;
            liveResult.score = result.liveScore;

            // Read only for a non-zero live state: width*height*3 bytes from offset 0 of
            // result.data, sized by result.width and result.height rather than by the input frame.
            if(result.liveState != 0)
                liveResult.liveImage = getBitmapFromRGB(
                        result.data.getByteArray(0, result.width * result.height * 3),
                        result.width, result.height);

            // For nod and shake actions a blurry face is reported as valid.
            if(detectAction == HSActionType.HS_ACTION_TYPE_NODHEAD || detectAction == HSActionType.HS_ACTION_TYPE_SHAKEHEAD)
            {
                if(liveResult.faceType == HSFaceType.HS_FACE_TYPE_BLUR) liveResult.faceType = HSFaceType.HS_FACE_TYPE_VALID;
            }

            //send liveFound
            Message liveFound = mHandler.obtainMessage();
            liveFound.obj = liveResult;
            liveFound.what = LIVE_FOUND_TAG;
            mHandler.sendMessage(liveFound);

            //detect action
            if(detectAction == HSActionType.HS_ACTION_TYPE_KEEPSTILL)
            {
                if(checkKeepStill(result.faceInspector))
                {
                    Message lAction = mHandler.obtainMessage();
                    lAction.obj = HSActionType.HS_ACTION_TYPE_KEEPSTILL;
                    lAction.what = LIVE_ACTION_TAG;
                    mHandler.sendMessage(lAction);
                }
            }
            else if(detectAction == HSActionType.HS_ACTION_TYPE_NODHEAD)
            {
                if(checkNodHead(result.faceInspector))
                {
                    Message lAction = mHandler.obtainMessage();
                    lAction.obj = HSActionType.HS_ACTION_TYPE_NODHEAD;
                    lAction.what = LIVE_ACTION_TAG;
                    mHandler.sendMessage(lAction);
                }
            }
            else if(detectAction == HSActionType.HS_ACTION_TYPE_SHAKEHEAD)
            {
                if(checkShakeHead(result.faceInspector))
                {
                    Message lAction = mHandler.obtainMessage();
                    lAction.obj = HSActionType.HS_ACTION_TYPE_SHAKEHEAD;
                    lAction.what = LIVE_ACTION_TAG;
                    mHandler.sendMessage(lAction);
                }
            }
            else if(detectAction == HSActionType.HS_ACTION_TYPE_BLINKEYE)
            {
                if(checkBlinkEyes(result.faceInspector))
                {
                    Message lAction = mHandler.obtainMessage();
                    lAction.obj = HSActionType.HS_ACTION_TYPE_BLINKEYE;
                    lAction.what = LIVE_ACTION_TAG;
                    mHandler.sendMessage(lAction);
                }
            }
            else if(detectAction == HSActionType.HS_ACTION_TYPE_OPENMOUTH)
            {
                if(checkOpenMouth(result.faceInspector))
                {
                    Message lAction = mHandler.obtainMessage();
                    lAction.obj = HSActionType.HS_ACTION_TYPE_OPENMOUTH;
                    lAction.what = LIVE_ACTION_TAG;
                    mHandler.sendMessage(lAction);
                }
            }
            else if(detectAction == HSActionType.HS_ACTION_TYPE_LIVEDETECT)
            {
                // Live mode posts no action message; only liveCommand changes.
                liveCommand = 1;
            }
            else
            {
                // Any other action, null included, resets liveCommand and posts
                // HS_ACTION_TYPE_IDLE on every processed frame.
                liveCommand = 0;

                Message lAction = mHandler.obtainMessage();
                lAction.obj = HSActionType.HS_ACTION_TYPE_IDLE;
                lAction.what = LIVE_ACTION_TAG;
                mHandler.sendMessage(lAction);
            }

        }
    }

    /**
     * Calls checkAction with mode 0 for action 1. A result of 0 leads to a second call with mode 2
     * and returns true, a result of 2 leads to a second call with mode 1 and returns false, and
     * any other result returns false with no second call. The four methods below repeat this with
     * action numbers 2 to 5.
     */
    private boolean checkKeepStill(THIDFaceInspector inspector)
    {
        int lParma = 2;

        int lRet = THIDLiveDetectLibrary.INSTANCE.checkAction(inspector, 1, 0);
        if (lRet == 0) {
            lParma = 0;
        }
        if (lRet == 2) {
            lParma = 1;
        }

        if(lParma == 0)
        {
            THIDLiveDetectLibrary.INSTANCE.checkAction(inspector, 1, 2);
            return true;
        }

        if(lParma == 1)
        {
            THIDLiveDetectLibrary.INSTANCE.checkAction(inspector, 1, 1);
            return false;
        }

        return false;

    }

    /**
     * Same pattern as checkKeepStill, with action number 2.
     */
    private boolean checkNodHead(THIDFaceInspector inspector)
    {
        int lParma = 2;

        int lRet = THIDLiveDetectLibrary.INSTANCE.checkAction(inspector, 2, 0);
        if (lRet == 0) {
            lParma = 0;
        }

        if (lRet == 2) {
            lParma = 1;
        }

        if(lParma == 0)
        {
            THIDLiveDetectLibrary.INSTANCE.checkAction(inspector, 2, 2);
            return true;
        }

        if(lParma == 1)
        {
            THIDLiveDetectLibrary.INSTANCE.checkAction(inspector, 2, 1);
            return false;
        }

        return false;

    }

    /**
     * Same pattern as checkKeepStill, with action number 3.
     */
    private boolean checkShakeHead(THIDFaceInspector inspector)
    {
        int lParma = 2;

        int lRet = THIDLiveDetectLibrary.INSTANCE.checkAction(inspector, 3, 0);
        if (lRet == 0) {
            lParma = 0;
        }
        if (lRet == 2) {
            lParma = 1;
        }

        if(lParma == 0)
        {
            THIDLiveDetectLibrary.INSTANCE.checkAction(inspector, 3, 2);
            return true;
        }

        if(lParma == 1)
        {
            THIDLiveDetectLibrary.INSTANCE.checkAction(inspector, 3, 1);
            return false;
        }

        return false;

    }

    /**
     * Same pattern as checkKeepStill, with action number 4.
     */
    private boolean checkBlinkEyes(THIDFaceInspector inspector)
    {
        int lParma = 2;

        int lRet = THIDLiveDetectLibrary.INSTANCE.checkAction(inspector, 4, 0);
        if (lRet == 0) {
            lParma = 0;
        }
        if (lRet == 2) {
            lParma = 1;
        }

        if(lParma == 0)
        {
            THIDLiveDetectLibrary.INSTANCE.checkAction(inspector, 4, 2);
            return true;
        }

        if(lParma == 1)
        {
            THIDLiveDetectLibrary.INSTANCE.checkAction(inspector, 4, 1);
            return false;
        }

        return false;

    }

    /**
     * Same pattern as checkKeepStill, with action number 5.
     */
    private boolean checkOpenMouth(THIDFaceInspector inspector)
    {
        int lParma = 2;

        int lRet = THIDLiveDetectLibrary.INSTANCE.checkAction(inspector, 5, 0);
        if (lRet == 0) {
            lParma = 0;
        }
        if (lRet == 2) {
            lParma = 1;
        }

        if(lParma == 0)
        {
            THIDLiveDetectLibrary.INSTANCE.checkAction(inspector, 5, 2);
            return true;
        }

        if(lParma == 1)
        {
            THIDLiveDetectLibrary.INSTANCE.checkAction(inspector, 5, 1);
            return false;
        }

        return false;

    }

    /**
     * Codes 1 to 14 each map to one face type; any other code, such as 0 or a negative value,
     * gives HS_FACE_TYPE_NULL.
     */
    private HSFaceType convertFaceType(int ftInt)
    {
        HSFaceType hsType = HSFaceType.HS_FACE_TYPE_NULL;
        switch (ftInt)
        {
            case 1:
                hsType = HSFaceType.HS_FACE_TYPE_VALID;
                break;

            case 2:
                hsType = HSFaceType.HS_FACE_TYPE_CLOSE;
                break;

            case 3:
                hsType = HSFaceType.HS_FACE_TYPE_FAR;
                break;

            case 4:
                hsType = HSFaceType.HS_FACE_TYPE_OUTSIDE;
                break;

            case 5:
                hsType = HSFaceType.HS_FACE_TYPE_YAW;
                break;

            case 6:
                hsType = HSFaceType.HS_FACE_TYPE_PITCH;
                break;

            case 7:
                hsType = HSFaceType.HS_FACE_TYPE_ROLL;
                break;

            case 8:
                hsType = HSFaceType.HS_FACE_TYPE_BLUR;
                break;

            case 9:
                hsType = HSFaceType.HS_FACE_TYPE_LIGHT;
                break;

            case 10:
                hsType = HSFaceType.HS_FACE_TYPE_MASK;
                break;

            case 11:
                hsType = HSFaceType.HS_FACE_TYPE_EYE_OCCLUSION;
                break;

            case 12:
                hsType = HSFaceType.HS_FACE_TYPE_MOUTH_OCCLUSION;
                break;

            case 13:
                hsType = HSFaceType.HS_FACE_TYPE_NOSE_OCCLUSION;
                break;

            case 14:
                hsType = HSFaceType.HS_FACE_TYPE_DISCONTINUOUS;
                break;
        }


        return hsType;
    }

    /**
     * Returns null when width or height is not positive. Each 3-byte pixel becomes 4 bytes with
     * alpha (byte)-1, which is 255, so a 2x1 image of 6 bytes fills 8. ARGB_8888 keeps pixels in
     * memory as RGBA bytes, the order copyPixelsFromBuffer reads; rgb must hold at least
     * width*height*3 bytes.
     */
    public static Bitmap getBitmapFromRGB(byte[] rgb, int width, int height) {
        Bitmap bitmap = null;
        int i;
        byte[] rgba;
        if(width > 0 && height > 0) {
            rgba = new byte[rgb.length * 4];
            for(i = 0; i < rgb.length / 3; ++i) {
                rgba[i * 4] = rgb[i * 3];
                rgba[i * 4 + 1] = rgb[i * 3 + 1];
                rgba[i * 4 + 2] = rgb[i * 3 + 2];
                rgba[i * 4 + 3] = (byte)-1;
            }

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));
        }

        return bitmap;
    }

    /**
     * Copies each entry listed directly under the asset folder srcPath into dstPath; an empty or
     * missing folder is only logged.
     */
    private void copyAssetsToDst(Context context, String srcPath, String dstPath) {
        try {
            String fileNames[] = context.getAssets().list(srcPath);//获取assets目录下的所有文件及目录名
            if (fileNames != null && fileNames.length > 0) {//如果是目录
                File file = new File(dstPath);
                if(!file.exists()){
                    file.mkdirs();
                }
                for (String fileName : fileNames) {
                    File nextFile = new File(dstPath+File.separator+fileName);
                    // A file already in place is kept as it is, so each file is copied only once
                    // per cache folder.
                    if(nextFile.exists())
                        continue;
                    InputStream is = null;
                    FileOutputStream fos = null;
                    boolean copied = false;
                    try {
                        is = context.getAssets().open(srcPath+File.separator+fileName);
                        fos = new FileOutputStream(nextFile);
                        byte[] buffer =new byte[1024];

                        int byteCount=0;

                        while((byteCount=is.read(buffer))!=-1) {//循环从输入流读取 buffer字节
                            fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                        }
                        fos.flush();//刷新缓冲区

                        is.close();
                        fos.close();
                        copied = true;
                    } finally {
                        // On failure the streams are closed and the partial file is deleted, so
                        // the next init copies it again instead of skipping it; the exception then
                        // reaches the outer catch, which ends copying of the remaining files.
                        if(!copied) {
                            closeQuietly(is);
                            closeQuietly(fos);
                            nextFile.delete();
                        }
                    }
                }
            } else {
                Log.e(TAG,"can not find assets file");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores null and only prints close errors, so cleanup inside finally never throws.
     */
    private static void closeQuietly(Closeable c)
    {
        if(c == null) return;
        try {
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void interruptDetectThread()
    {
        try{
            if(detectThread != null){
                try{
                    Thread.sleep(500);
                    detectThread.interrupt();
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally{
            // Runs even if the sleep or the interrupt throws, so the field is always cleared.
            detectThread = null;
        }
    }

    /**
     * Reads as many bytes as available() reports, in a single read call; returns null for an empty
     * asset or on any error.
     */
    private byte[] readFromAssets(Context context, String fileName)
    {
        try {
            InputStream licIs = context.getAssets().open(fileName);
            int licLen = licIs.available();
            if (licLen > 0) {
                byte[] buffer = new byte[licLen];
                licIs.read(buffer);
                licIs.close();
                return buffer;
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Thin static wrappers over the native library; the mirror flag is passed as 1 or 0.
     */
    public static void yuv420spRotate(byte[] src, int w, int h, int degree, boolean isMirrored){
        THIDLiveDetectLibrary.INSTANCE.yuv420spRotate(src, w, h, degree, isMirrored ? 1 : 0);
    }

    public static void yuv420spFlip(byte[] src, int w, int h){
        THIDLiveDetectLibrary.INSTANCE.yuv420spFlip(src, w, h);
    }

    /**
     * Used by liveDetect, where out is sized w*h*3.
     */
    public static void yuv420sp2rgb(byte[] src, byte[] out, int w, int h){
        THIDLiveDetectLibrary.INSTANCE.yuv420sp2rgb(src, out, w, h);
    }
}
