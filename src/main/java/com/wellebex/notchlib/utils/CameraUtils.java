/*
 * Drives one shared android.hardware.Camera, held in a static field, for preview, switching
 * between front and back cameras, and MP4 recording through MediaRecorder. openCamera picks a
 * camera index by facing, opens it and sets the display orientation from the screen rotation. It
 * also applies a 640x480 preview and picture size. startPreview then attaches a SurfaceHolder and
 * a frame callback. changeCamera swaps to the camera on the other side in place, while startRecord
 * and stopRecord manage a static MediaRecorder together with the isRecord flag. All state is
 * static, so every caller shares one camera until releaseCamera frees it and sets the field back
 * to null.
 */
package com.wellebex.notchlib.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PreviewCallback;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

public class CameraUtils {
	private static final String TAG = "CameraUtils";
	/**
	 * Public and static; openCamera and changeCamera set it, and only releaseCamera clears it.
	 */
	public static Camera camera = null;
    private static MediaRecorder mMediaRecorder;
    /**
     * Updated only by changeCamera's switches; openCamera leaves it unchanged.
     */
    private static int cameraPosition = 0;//0代表前置摄像头，1代表后置摄像头
    /**
     * Guards startRecord and stopRecord so each acts only in the matching state.
     */
    private static boolean isRecord;
    /**
     * Passed as the first size argument, so sizes are set as 640 wide by 480 high.
     */
    private static int previewHeight = 640;
    private static int previewWidth = 480;

    private static final int MEDIA_TYPE_IMAGE = 1;
    private static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * Video use prefers the back camera and photo use prefers the front, each falling back to the
     * other side. Returns the opened index, -1 when no camera on either side exists, or -2 when
     * opening or configuring throws, for example when context is not an Activity or the camera is
     * busy.
     */
    public static int openCamera(Context context, boolean isVideo) {
        int cameraIndex = -1;
        if (isVideo){
            cameraIndex = findBackCamera();
            if (cameraIndex == -1){
                cameraIndex = findFrontCamera();
            }
        }else {
			cameraIndex = findFrontCamera();
			if (cameraIndex == -1){
				cameraIndex = findBackCamera();
			}
		}
        if (cameraIndex == -1) {
            return cameraIndex;
        }
        try {
            camera = Camera.open(cameraIndex);
            int orientation = getPreviewOrientation(context, cameraIndex);
            camera.setDisplayOrientation(orientation);
            setParameter(previewHeight, previewWidth);
        } catch (Exception e) {
            e.printStackTrace();
            cameraIndex = -2;
        }
        LogUtil.obmLog(Log.INFO, TAG, "cameraId = " + cameraIndex);
        return cameraIndex;
    }

    public static void startPreview(PreviewCallback callback,
                                    SurfaceHolder surfaceHolder) {
        // Does nothing when no camera is open; a failure to attach the surface is printed and the
        // preview is not started.
        if (null != camera) {
            try {
                camera.setPreviewDisplay(surfaceHolder);
                camera.setPreviewCallback(callback);
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void stopPreview() {
        if (null != camera) {
            // Clearing the callback first stops frames reaching the caller while the preview shuts
            // down.
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    public static void releaseCamera() {
        // A second call finds camera null and does nothing.
        if (null != camera) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Requires an open camera and an Activity context. Finds the first camera on the side opposite
     * cameraPosition, closes the current one, opens that index, reattaches holder and restarts the
     * preview; if no such camera exists, nothing changes.
     */
    public static void changeCamera(Context context, SurfaceHolder holder) {
        int cameraSize = Camera.getNumberOfCameras();
        CameraInfo cameraInfo = new CameraInfo();
        for (int i = 0; i < cameraSize; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            // 当前使用的是后置摄像头，切换为前置摄像头
            if (cameraPosition == 1) {
                if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                    camera.stopPreview();
                    // The old camera must be released before another can be opened.
                    camera.release();
                    camera = null;
                    camera = Camera.open(i);
                    try {
                        camera.setPreviewDisplay(holder);
                        int orientation = getPreviewOrientation(context, i);
                        camera.setDisplayOrientation(orientation);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    setParameter(previewHeight, previewWidth);
                    camera.startPreview();
                    cameraPosition = 0;
                    break;
                }
            }
            // 当前使用的是前置摄像头，切换为后置摄像头
            else {
                if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    camera = Camera.open(i);
                    try {
                        camera.setPreviewDisplay(holder);
                        int orientation = getPreviewOrientation(context, i);
                        camera.setDisplayOrientation(orientation);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    setParameter(previewHeight, previewWidth);
                    camera.startPreview();
                    cameraPosition = 1;
                    break;
                }
            }
        }
    }

    public static void startRecord(SurfaceHolder holder,
                                   String saveFilePath, int rotateDegrees) {
        // Ignored while already recording, or when there is no camera or holder. The camera is
        // unlocked so MediaRecorder can use it. Sources are set before the output format and
        // encoders after it, the order MediaRecorder requires.
        if (!isRecord && camera != null && holder != null) {
            isRecord = true;
            camera.unlock();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.reset();
            mMediaRecorder.setCamera(camera);
            // The hint only tags the file with a rotation in degrees; the recorded frames
            // themselves are not rotated.
            mMediaRecorder.setOrientationHint(rotateDegrees);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioChannels(2);
            mMediaRecorder.setAudioEncodingBitRate(96000);
            mMediaRecorder.setAudioSamplingRate(48000);
            mMediaRecorder.setVideoFrameRate(30);
            mMediaRecorder.setVideoEncodingBitRate(384000);
            mMediaRecorder.setVideoSize(640, 480);
            mMediaRecorder.setOutputFile(saveFilePath);
            mMediaRecorder.setPreviewDisplay(holder.getSurface());
            try {
                mMediaRecorder.prepare();
            } catch (Exception e) {
                // On a failed prepare the camera is locked again for app use and the recorder is
                // freed, so a later startRecord can retry.
                isRecord = false;
                e.printStackTrace();
                camera.lock();
                mMediaRecorder.release();
                mMediaRecorder = null;
                return;
            }
            mMediaRecorder.start();
        }
    }

    public static void stopRecord() {
        // Only acts while recording; the recorder is stopped, reset, released and cleared.
        if (isRecord && mMediaRecorder != null) {
            isRecord = false;
            mMediaRecorder.stop();
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    // 设置相机的焦距，图片保存的尺寸，聚焦模式等内容
    private static void setParameter(int previewHeight, int previewWidth) {
        // Works on whatever camera is in the static field, so it must run after Camera.open.
        // Continuous video focus is chosen only when the device lists it; otherwise the default
        // focus mode stays.
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPictureSize(previewHeight, previewWidth);
        parameters.setPreviewSize(previewHeight, previewWidth);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            // 连续聚焦
            parameters
                    .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setParameters(parameters);
    }

    // 确定相机预览方向
    private static int getPreviewOrientation(Context context, int cameraIndex) {
        // Context must be an Activity, since the cast reads the screen rotation from its window
        // manager.
        int rotation = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        CameraInfo info = new CameraInfo();
        Camera.getCameraInfo(cameraIndex, info);
        int result;
        if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the sum is negated modulo 360: orientation 270 at
            // rotation 90 gives (270+90)%360 = 0, then (360-0)%360 = 0.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Back cameras subtract the screen rotation, and adding 360 keeps the result
            // non-negative: orientation 90 at rotation 270 gives (90-270+360)%360 = 180.
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * Returns the lowest index facing front, or -1 when there is none; findBackCamera does the
     * same for back cameras.
     */
    private static int findFrontCamera() {
        int cameraIndex = -1;
        CameraInfo info = new CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        for (int idx = 0; idx < cameraCount; ++idx) {
            Camera.getCameraInfo(idx, info);
            if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
                cameraIndex = idx;
                LogUtil.obmLog(Log.INFO, TAG, "cameraIndex = " + cameraIndex);
                break;
            }
        }
        return cameraIndex;
    }

    private static int findBackCamera() {
        int cameraIndex = -1;
        CameraInfo info = new CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        for (int idx = 0; idx < cameraCount; ++idx) {
            Camera.getCameraInfo(idx, info);
            if (info.facing == CameraInfo.CAMERA_FACING_BACK) {
                cameraIndex = idx;
                LogUtil.obmLog(Log.INFO, TAG, "cameraIndex = " + cameraIndex);
                break;
            }
        }
        return cameraIndex;
    }

}
