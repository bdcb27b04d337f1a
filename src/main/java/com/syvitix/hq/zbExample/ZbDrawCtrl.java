/*
 * Draws an indicator chart from series that NativeFunc.AS_CalcZb computes from the array returned
 * by kData.getKDataJs. The constructor sends that array with fixed request parameters to the
 * native call. It then scans all output series once for a shared maximum and minimum. onLayout
 * sizes the drawing rectangle to the whole view. onDraw maps each data index to a column-center X
 * and each value to a Y within that range, drawing lines for type 0 series and red or green bars
 * from the zero level for type 2 series.
 */
package com.syvitix.hq.zbExample;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZbDrawCtrl extends View {
    private Context mContext;		//上下文
    //主数据区域相关变量定义
    private Rect mRcZbMain;			//副图指标主数据显示区域
    /**
     * Column count comes from the input array length, not from each output series, so it sets the
     * column width for every series.
     */
    private int mDrawNum;	//绘制数据数目
    private float mPerWidth;//单个数据平均间隔
    private MaxMin mMaxMinMain;//主区域最大/最小值

    public ZbDrawCtrl(Context context){
        super(context);
        this.mContext = context;
        mRcZbMain = new Rect();
        mMaxMinMain = new MaxMin(0,0);

        // Runs only here, so the data and range are fixed once the view is constructed.
        CalcZbData();
    }

    private JSONObject mZbData;

    private void CalcZbData(){
        JSONArray array = kData.getKDataJs();
        mDrawNum = array.length();

        try {
            JSONObject params = new JSONObject();

            params.put("setcode", 1);
            params.put("code", "688318");
            params.put("period", 4);
            params.put("fq", 0);
            params.put("zb", "MACD");
            params.put("data", array);
            // The result is read below as an "Out" array of series objects, each with "Type" and
            // "Data" keys.
            mZbData = NativeFunc.AS_CalcZb(params.toString());

            // The range must exist before the first draw, since getYMain scales every value
            // against it.
            CalcMaxMin();
        }catch (Exception e){
            // If the native call throws, mZbData stays null and DrawItem returns early.
            Log.e("ZbDrawCtrl", "CalcZbData failed", e);
        }
    }

    private void CalcMaxMin(){
        if(mZbData == null)
            return ;
        JSONObject obj;
        JSONArray zb = mZbData.optJSONArray("Out");
        JSONArray data;
        int num;
        float p;
        // bInit lets the first usable value seed both bounds, so the initial 0..0 range is
        // replaced rather than widened; with no usable value the range stays 0..0.
        boolean bInit = false;

        for(int i = 0; i < zb.length(); i++) {
            obj = zb.optJSONObject(i);
            if (obj == null)
                continue;
            data = obj.optJSONArray("Data");
            if(data == null)
                continue;
            num = data.length();
            for(int j = 0; j < num; j++){
                p = (float)data.optDouble(j);
                if(IsUseless(p))
                    continue;
                if(!bInit){
                    mMaxMinMain.set(p, p);
                    bInit = true;
                }
                mMaxMinMain.fMax = UtilFunc.MAX(mMaxMinMain.fMax, p);
                mMaxMinMain.fMin = UtilFunc.MIN(mMaxMinMain.fMin, p);
            }
        }
    }

    //获取单个数据平均宽度
    public float getPointPer(){
        // Width divided by count, e.g. a 600-pixel rectangle with 120 columns gives 5 pixels per
        // column; the result is also cached in mPerWidth.
        mPerWidth = (mRcZbMain.right - mRcZbMain.left)/(mDrawNum*1.0f);
        return mPerWidth;
    }

    //获取列相锁定中心X坐标位置
    public float getXMain(int columnIndex){
        double fCenterXOff = (double)getPointPer();		//当前数据中心偏移值
        float len = (float)(mRcZbMain.right - mRcZbMain.left);
        // Center of the column: with 5-pixel columns, index 3 gives 3*5+2.5 = 17.5, which is
        // clamped to [0, width] and then shifted by the left edge.
        fCenterXOff = (fCenterXOff*columnIndex + fCenterXOff / 2);
        return mRcZbMain.left + Math.max(Math.min((float)fCenterXOff, len), 0);
    }

    //主区域指定值转Y坐标
    public float getYMain(float pData){
        return getY(mRcZbMain, mMaxMinMain, pData);
    }

    public float getY(Rect screen, MaxMin maxMin, float pData){
        // Pixels per unit of value, e.g. height 200 with range -1..3 gives 50.
        double fDiff = (float)(screen.bottom - screen.top) / (maxMin.fMax - maxMin.fMin);
        fDiff = fDiff * (pData - maxMin.fMin);
        float len = (float)(screen.bottom - screen.top);
        // In that example value 1 lies 50*(1-(-1)) = 100 pixels above the bottom; the offset is
        // clamped to [0, height] so out-of-range values stick to the edges, and it is subtracted
        // from the bottom because Y grows downward.
        return screen.bottom - Math.max(Math.min((float)fDiff, len), 0);
    }

    //获取指定横坐标对应数据的偏移值
    public int getOffset(float fX) {
        // Inverse of getXMain: X 17.5 with 5-pixel columns truncates to 3, then is clamped to a
        // valid index 0..mDrawNum-1.
        int nOff = (int) ((fX - mRcZbMain.left) / getPointPer());
        nOff = Math.max(Math.min(nOff, mDrawNum-1), 0);
        return nOff;
    }

    public float getFitValue(float val){
        return UtilFunc.GetValueByVRate(val);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Uses the view's own coordinates, so the rectangle starts at 0,0 wherever the view sits
        // in its parent.
        mRcZbMain.set(0, 0, right - left, bottom-top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mDrawNum < 1 also keeps getPointPer from dividing by zero.
        if(mRcZbMain == null || mDrawNum < 1)
            return ;
        DrawItem(canvas);
    }

    private void DrawItem(Canvas canvas){
        if(mZbData == null)
            return ;
        int color = 0;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f);
        paint.setColor(Color.BLUE);
        paint.setTextSize(30f);

        canvas.drawRect(mRcZbMain, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(mMaxMinMain.fMax + "" , 0, 25, paint);
        canvas.drawText(mMaxMinMain.fMin + "", 0, mRcZbMain.bottom - 20, paint);
        paint.setStrokeWidth(3.0f);
        JSONObject obj;
        JSONArray zb = mZbData.optJSONArray("Out");
        JSONArray data;
        int type;
        int num;
        float p0, p1y, p2;
        float p;

        for(int i = 0; i < zb.length(); i++){
            obj = zb.optJSONObject(i);
            if(obj == null)
                continue;
            type = obj.optInt("Type");
            data = obj.optJSONArray("Data");
            if(data == null)
                continue;
            num = data.length();
            //零值对应的Y坐标，作为柱线基线
            p2 = getYMain(0);
            int idx = 0;

            // Holds packed X,Y pairs of usable points; idx counts pairs, so skipped values leave
            // no gap in the polyline.
            float[] pts = new float[mDrawNum*2+1];
            for(int j = 0; j < num; j++){
                p = (float)data.optDouble(j);
                if(IsUseless(p))
                    continue;
                p0 = getYMain(p);
                // Despite its name, p1y holds the X coordinate of column j.
                p1y = getXMain(j);

                pts[idx*2] = p1y;
                pts[idx*2+1] = p0;
                idx++;

                // Only type 2 series draw bars; other types just collect points.
                if(type != 2)
                    continue;
                // Positive values draw red, zero and negative values green, each bar spanning from
                // the value to the zero line p2.
                if(0 < p){
                    paint.setColor(Color.RED);
                    canvas.drawLine(p1y, p0, p1y, p2, paint);
                }else{
                    paint.setColor(Color.GREEN);
                    canvas.drawLine(p1y, p0, p1y, p2, paint);
                }
            }
            // A type 0 series draws as one connected line, colored by its 1-based position through
            // the key "ZBColor"+(i+1).
            if(type == 0){
                color = tdxColorSetV2.getInstance().GetGGKColor("ZBColor"+(i+1));
                paint.setColor(color);
                Path path = new Path();
                path.moveTo(pts[0], pts[1]);
                for(int m = 1; m < idx; m++){
                    path.lineTo(pts[m*2], pts[m*2+1]);
                }
                // Stroke is restored because fill was set for the labels; a filled path would
                // close into an area.
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, paint);
            }
        }
    }

    boolean IsUseless(float fData) {
        // Values below this threshold count as missing and are skipped in both the range scan and
        // drawing.
        float fUselessValue = -4.0398103e34f;
        return (fData < fUselessValue );
    }

    //并列使用的结构体，用于表示最大、最小值
    public class MaxMin{
        MaxMin(float max, float min){
            fMax = max;
            fMin = min;
        }
        public void set(float max, float min){
            fMax = max;
            fMin = min;
        }
        float fMax;
        float fMin;
    }
}
