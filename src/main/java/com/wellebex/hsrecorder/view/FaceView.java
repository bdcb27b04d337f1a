/*
 * Overlays rectangles on an ImageView for faces reported by android.hardware.Camera face
 * detection. setFaces stores the array and invalidates, and onDraw passes it through transForm.
 * transForm builds one Matrix from the camera id and the screen orientation, then maps each face
 * rect into view pixels. setCameraId picks which mirroring and rotation transForm applies.
 */
package com.wellebex.hsrecorder.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.wellebex.hsrecorder.R;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class FaceView extends ImageView {
   private static final String TAG = "YanZi";
 
   private Paint mLinePaint;
   private Matrix mMatrix = new Matrix();
   private RectF mRect = new RectF();
   private Camera.Face[] mFaces;
 
   private Drawable mFaceIndicator = null;
   /**
    * Camera id; 1 takes the mirrored branch in transForm, and 0 the unmirrored one.
    */
   private int Id = 1;
   private Context mContext;
 
 
   public FaceView(Context context) {
      super(context);
      initPaint();
      mContext = context;
      mFaceIndicator = this.getResources().getDrawable(
              R.drawable.ic_face_find_2);
   }
 
   public FaceView(Context context, AttributeSet attrs) {
      super(context, attrs);
      initPaint();
      mContext = context;
      mFaceIndicator = this.getResources().getDrawable(
              R.drawable.ic_face_find_2);
   }
 
   public void setFaces(Camera.Face[] faces) {
      this.mFaces = faces;
      invalidate();
   }
 
   public void clearFaces() {
      this.mFaces = null;
      invalidate();
   }
 
   public void setCameraId(int Id) {
      this.Id = Id;
      invalidate();
   }
 
   @Override
   protected void onDraw(Canvas canvas) {
      if (mFaces == null || mFaces.length < 1) {
         return;
      }
      canvas.save();
      mMatrix.postRotate(90);
      canvas.rotate(-0);
      ArrayList<RectF> regions = transForm(mFaces);
      for (int i = 0; i < regions.size(); i++) {
         canvas.drawRect(regions.get(i), mLinePaint);
      }
      canvas.restore();
      // Runs after restore, so the ImageView's drawable is painted on top of the rectangles, and
      // not at all when there are no faces.
      super.onDraw(canvas);
   }
 
   /**
    * Anti-aliased 5 px stroke at alpha 180 of 255, so the boxes are outlines only.
    */
   private void initPaint() {
      mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      int color = Color.rgb(98, 212, 68);
      mLinePaint.setColor(color);
      mLinePaint.setStyle(Paint.Style.STROKE);
      mLinePaint.setStrokeWidth(5f);
      mLinePaint.setAlpha(180);
   }
 
   ArrayList<RectF> transForm(Camera.Face[] faces) {
      Matrix matrix = new Matrix();
      boolean mirror = false;
      boolean b;
      // Id 1 sets both b and mirror. Any other id leaves both false, the same as 0.
      if (Id == 1) {
          b = true;
      } else {
          b =  (false);
      }
      if (Id == 0) {
         mirror = false;
      } else if (Id == 1) {
         mirror = true;
      }
      Configuration config = getResources().getConfiguration();
      // setScale replaces the matrix, so in portrait the x flip comes before the 90-degree
      // rotation. In landscape only the flip is applied.
      if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
         if (b) {
            matrix.setScale(mirror ? -1 : 1, 1);
            matrix.postRotate(90);
         } else {
            matrix.postRotate(90);
         }
      } else { // Landscape
         if (b) {
            matrix.setScale(mirror ? -1 : 1, 1);
         }
      }
      // Camera.Face rects use -1000..1000 on each axis; scaling by size/2000 and shifting by half
      // the size maps that range onto the view. For a 1080-wide view, x = -1000 goes to -540+540 =
      // 0 and x = 1000 to 1080.
      matrix.postScale(getWidth() / 2000f, getHeight() / 2000f);
      matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
      ArrayList<RectF> mArrayList = new ArrayList<>();
      for (Camera.Face face : faces) {
         // mapRect stores the bounding box of the transformed rect, so left and top stay the
         // smaller values after rotation or flipping.
         RectF srcRect = new RectF(face.rect);
         RectF dstRect          = new RectF(0f, 0f, 0f, 0f);
         matrix.mapRect(dstRect, srcRect);
         mArrayList.add(dstRect);
      }
      return mArrayList;
   }
 
}
