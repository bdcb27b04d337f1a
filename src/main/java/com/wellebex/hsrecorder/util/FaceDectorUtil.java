/*
 * Runs Android's FaceDetector on a bitmap or on raw frame bytes and keeps faces whose confidence
 * is above 0.4. The byte overloads build a bitmap with PicUtil.getImage, rotate it by 90 or 270
 * degrees according to the landscape and reverse flags, and pass it to the bitmap overload. That
 * overload recycles the bitmap it is given, so callers must not use it afterward.
 */
package com.wellebex.hsrecorder.util;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import java.util.ArrayList;

/**
 * 检测人脸
 * */
public class FaceDectorUtil {
    private static final String TAG = "FaceDectorUtil";

    /**
     * A null bitmap gives an empty list; maxFaces sets both the array size and the detector limit.
     */
    public static ArrayList<FaceDetector.Face> detectFace(Bitmap bitmap, int maxFaces){
        FaceDetector.Face[] faces=new FaceDetector.Face[maxFaces];
        ArrayList<FaceDetector.Face> facesRec=new ArrayList<FaceDetector.Face>();
        if (bitmap!=null) {
            FaceDetector detector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), maxFaces);
            int realSize = detector.findFaces(bitmap, faces);
            int i=0;
            for (;i<maxFaces;i++) {
                // Array slots beyond the faces actually found stay null and are skipped here.
                if (faces[i]!=null&&faces[i].confidence()>0.4f&&facesRec.size()<=realSize) {
                    facesRec.add(faces[i]);
                }



            }
            bitmap.recycle();
        }
        return facesRec;
    }



    /**
     * Same as the six-argument form with isReverse false.
     */
    public static ArrayList<FaceDetector.Face> detectFace(byte[] data, int width, int height, int maxFaces,boolean isLandecape){
        return detectFace(data,width,height,maxFaces,isLandecape,false);
    }
    public static ArrayList<FaceDetector.Face> detectFace(byte[] data, int width, int height, int maxFaces,boolean isLandecape,boolean isReverse){
        // Null data returns an empty list rather than failing.
        if (data==null){
            return new ArrayList<FaceDetector.Face>();
        }
        Bitmap bitmap= PicUtil.getImage(data,width,height);
        // Portrait and reversed landscape both rotate 90 degrees; only plain landscape rotates
        // 270.
        if (isLandecape ){
            if (isReverse){
                bitmap=PicUtil.rotateBitmap(90,bitmap,true);
            }else{
                bitmap=PicUtil.rotateBitmap(270,bitmap,true);
            }

        }else{
            bitmap=PicUtil.rotateBitmap(90,bitmap,true);
        }
        HSRecorderLog.e(TAG,"detectFaceh="+bitmap.getHeight()+",w="+bitmap.getWidth());
        return detectFace(bitmap,maxFaces);
    }

}
