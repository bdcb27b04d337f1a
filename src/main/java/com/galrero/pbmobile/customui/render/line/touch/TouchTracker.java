/*
 * Base class for touch-driven drawing of line items. Callers pass each MotionEvent to
 * setCurrentPoints, then call down1, down2, move and up. The tracker keeps the first and second
 * finger positions, their baselines, and a running movement distance. That distance and the time
 * since down1 tell a tap from a drag. Creating, attaching chart data to, saving and finishing
 * lines is handed to an optional ITrackDataSaver. When no saver is set, each delegating method
 * returns null, the source point or false, or does nothing.
 */
package com.galrero.pbmobile.customui.render.line.touch;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.customui.render.line.ITrackDataSaver;
import com.galrero.pbmobile.customui.render.line.PbPoint;
import com.galrero.pbmobile.customui.render.line.lines.PbLineItem;
import com.galrero.pbmobile.customui.render.line.view.PbDrawingView;
import com.galrero.uimanager.data.tools.PbViewTools;

public abstract class TouchTracker {
	protected ITrackDataSaver trackSaver;
	public boolean hasFinished=false;

	protected long downTime=0;
	/**  第一手指位置 */
	public PointF curPoint=new PointF();
	/** 第二手指位置 */
	public PointF secPoint=new PointF();
	/** 两上手指相对移动距离、需要累计 */
	public float dis =0;
	/** 初始点1 */
	public PointF orgPoint1=new PointF();
	/** 初始点2 */
	public PointF orgPoint2=new PointF();
	/** 当前的原始事件参数 */
	protected MotionEvent curMotion;

	//--------------------------------------------------------------------
	/**  设置存数据的模块接口 */
	public void setTrackSaver(ITrackDataSaver trackSaver) {
		this.trackSaver = trackSaver;
	}
	//--------------------------------------------------------------------
	/**  设置第一手指位置 */
	public  void setCurPoint(PointF curPoint) {
		this.curPoint.set(curPoint);
		
	}
	
	/** 设置第二手指位置 */
	public  void  setSecPoint(PointF secPoint) {
		this.secPoint.set(secPoint);
	}
	
	/** 确定单点操作 */
	public boolean isSingleTapped() {
		// A tap means no more than 300 ms since down1 and total movement no larger than the
		// PbViewTools.dip2px(10) threshold.
		return !isEnoughTime(300)&&!isEnoughDistance();
	}
	
	/** downTime距现在的时间 */
	protected boolean isEnoughTime(int millisecond) {
		// downTime is only set in down1, so before any down1 it is 0 and this is true for any
		// positive threshold.
		return   System.currentTimeMillis()-downTime>millisecond;
	}
	
	protected boolean isEnoughDistance() {
		return   dis>PbViewTools.dip2px(10);
	}

	/**
	 * 操作完成后、添加数据指到数据列表中
	 * @param newPel 添加的新指标
	 */
	protected  void addToPathList (PbLineItem newPel) {
		if(trackSaver!=null){
			trackSaver.saveNewLineItem(newPel);
		}
	}

	/**
	 * 使点附加K线數據
	 * @param src 源点
	 */
	protected PbPoint attachPoint(PbPoint src) {
		if(trackSaver!=null){
			return trackSaver.attachKlineInfoToPoint(src);
		}
		return src;
	}

    /**
     * 判断点是否在边界外
     */
    protected boolean isOutOfBoundary(float x, float y) {
        if(trackSaver!=null){
            return trackSaver.isOutOfBoundary(x, y);
        }
        return false;
    }

	/**
	 * 使指标的所有数据附加K线數據
	 * @param newPel 新指标
	 */
	protected void attachLinePoints(PbLineItem newPel) {
		// The value returned by attachPoint is not stored, so only changes the saver makes to each
		// point in place remain in the line.
		if(trackSaver!=null&&newPel.controlPoints!=null){
			for(PbPoint curPoint:newPel.controlPoints){
				attachPoint(curPoint);
			}
		}
	}

	protected PbLineItem geNewLine(){
		if(trackSaver!=null){
			return trackSaver.getNewLine();
		}
		return null;
	}
	/**
	 * 开始新指标
	 */
	public void drawReady(){
		resetState();
	}

	/**  画完了 */
	public void drawFinish(){
		if(trackSaver!=null){
			trackSaver.setDrawFinish();
		}
	}

	/**
	 * 更新指标
	 * @param line 待更新的指标
	 */
	public void setDrawingLine(PbLineItem line){
		if(trackSaver!=null){
			trackSaver.setDrawingPel(line);
		}
	}

	/**
	 * 恢复默认状态
	 */
	protected void resetState(){
		dis =0;
	}
	/**
	 * Starts a gesture from the first finger's current position, so setCurrentPoints must come
	 * first. It restarts the tap timer and the distance.
	 */
	public void down1(){
		orgPoint1.set(curPoint);
		downTime=System.currentTimeMillis();
		dis =0;
	}

	public void down2(){
		orgPoint2.set(secPoint);
	}
	
	public void move(){
		getMoveDis();
	}

	public void setCurrentPoints(MotionEvent e){
		this.curMotion=e;
		setCurPoint(new PointF(e.getX(0),e.getY(0)));
		try {
			// For a single-pointer event, pointer index 1 is out of range and throws, so the
			// second finger is set to (1,1) instead.
			setSecPoint(new PointF(e.getX(1),e.getY(1)));
		} catch (Exception e2) {
			setSecPoint(new PointF(1,1));

		}
	}

	public void setCurrentPoints(PbPoint e){
		setCurPoint(new PointF(e.x,e.y));
	}

	public void up(){
	}

	/**
	 * 取消绘制{@link PbLineItem}
	 */
	public void cancelDrawing() {
		resetState();
	}

	public void completeDrawing() {
	}

	/** 累计两手指相对上次位置的移动距离 */
	private void getMoveDis(){
		// Adds each finger's Manhattan distance since its baseline, e.g. moving from (10,10) to
		// (13,14) adds 3+4=7 to dis.
		float curDis =Math.abs(curPoint.x-orgPoint1.x)+Math.abs(curPoint.y-orgPoint1.y);
		float secDis=0;
		if(secPoint!=null){
			secDis=Math.abs(secPoint.x-orgPoint2.x)+Math.abs(secPoint.y-orgPoint2.y);
			// Moving the baselines to the current points makes each move() count only the movement
			// since the previous call, not since the down.
			orgPoint2.set(secPoint);
		}
		dis +=curDis+ secDis;
		PbLog.d(PbDrawingView.TAG, "getMoveDis. dis:"+ dis);
		orgPoint1.set(curPoint);
	}

	public void scale(){

	}

	public void onSingleTapped(){

	}
}
