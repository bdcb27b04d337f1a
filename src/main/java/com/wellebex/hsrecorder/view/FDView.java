/*
 * Draws green outline boxes over faces that android.media.FaceDetector found in a bitmap, scaled
 * to this view. setFaces stores the faces and the bitmap's width and triggers a redraw, onDraw
 * builds one box per face, and clearFaces empties the overlay.
 */
package com.wellebex.hsrecorder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class FDView extends View {
    /**
     * Pixel width of the bitmap the faces came from; getScale divides by it for both axes.
     */
    int width = 480;
    private ArrayList<FaceDetector.Face> faces;
    public FDView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    public FDView(Context context) {
        super(context);
    }
 
    public void setFaces(ArrayList<FaceDetector.Face> data,int width) {
        this.faces = data;
        this.width = width;
        invalidate();
    }
    /**
     * Multiplies by screen density and rounds; at density 2.0, 10 gives 20.
     */
    public int toDip(float value) {  
        float scale = getResources().getDisplayMetrics().density;  
        return (int) (value * scale + 0.5f);  
    }
    /**
     * Divides by density and rounds; at density 2.0, 10 gives 5.
     */
    public int toPx(float value) {  
        float scale = getResources().getDisplayMetrics().density;  
        return (int) (value / scale + 0.5f);  
    }
          //清除脸
    public void clearFaces() {
        faces = null;
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint= new Paint();
        paint.setColor(Color.rgb(98, 212, 68));
        paint.setStyle(Paint.Style.STROKE);//不填充
        paint.setStrokeWidth(2);//线的宽度
        paint.setTextSize(50);
        if (null == faces) {
            return;
        }
        for (int i = 0; i < faces.size(); i++) {
            FaceDetector.Face face = faces.get(i);
            // The box reaches one eye distance left, right and above the midpoint and 1.5 eye
            // distances below it; midpoint (240,200) with distance 40 gives (200,160)-(280,260)
            // before scaling.
            PointF point = new PointF();
            float eyesDistance = face.eyesDistance();//得到双眼间距
            face.getMidPoint(point);//得到人脸中心点
            //绘图
            canvas.drawRect(getScale((int)(point.x-eyesDistance)),getScale((int)(point.y-eyesDistance)),getScale((int)(point.x+eyesDistance)),getScale((int)(point.y+eyesDistance*3/2)), paint);
        }
 
 
    }

    /**
     * Factor is view width over bitmap width, used for y as well; a 1080-wide view over a 480-wide
     * bitmap gives 2.25, so 160 becomes 360.
     */
    public int getScale(int value){
        return (int)(getWidth() / (float)width * value) ;
    }
 
}
