/*
 * Result of one liveness check: detect and live images, score, face type, face box, face count and
 * live state.
 */
package com.dravelin.faceLiveSdk;

import android.graphics.Bitmap;

public class HSFaceLivenessResult {

    public Bitmap detectImage;
    public float score;
    public Bitmap liveImage;
    public HSFaceType faceType;
    public float x;
    public float y;
    public float width;
    public float height;
    public int faceNum;
    public int liveState;// 活体检测结果

}
