/*
 * Draws a bar of five text items over a filled background and reports taps to a listener.
 * onMeasure records the full measured area in mRect, and onDraw fills it with mBackColor before
 * DrawTextInfo lays the texts out inside it and draws them. Text setters store the string and
 * invalidate, so new text shows on the next draw; the color and size setters do not request a
 * redraw. SetZqInfo and IsCurInfo hold a market code and security code so callers can check which
 * security the bar is showing.
 */
package com.syvitix.ViewV4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.ZdyTextView.tdxZdyDrawText;
import com.syvitix.javaControlV3.V3DrawBar;

public class V3DrawBarXc extends View {
  /**
   * Text 1 and its sub text are both placed over the whole area; texts 2 to 4 get the left and
   * right columns computed in DrawTextInfo.
   */
  private tdxZdyDrawText mZdyDrawText1 = null;//Text1
  private tdxZdyDrawText mZdyDrawText1Sub = null;//Text1副
  private tdxZdyDrawText mZdyDrawText2 = null;//Text2
  private tdxZdyDrawText mZdyDrawText3 = null;//Text3
  private tdxZdyDrawText mZdyDrawText4 = null;//Text4

  public interface OnBarClickListener{
    public abstract void OnBarClick();
  }

  /**
   * Set only through SetZqInfo and compared in IsCurInfo; nothing here draws these values.
   */
  private int mSetCode = 0; //市场标识
  private String mSzCode = ""; //证券代码
  //======参数======
  private Context mContext; //上下文
  private Rect mRect;//区域
  private int mBackColor;
  private V3DrawBar.OnBarClickListener mOnBarClickListener;
  //构造函数
  public V3DrawBarXc(Context context) {
    super(context);

    mContext = context;//接收上下文
    mRect = new Rect();

    InitCtrl();

    InitColor();
  }

  /**
   * Every text starts with zero padding, the default TxtColor and a font size scaled by
   * GetFontSize1080_ASCII; texts 2 to 4 share size 25, while text 1 uses 27 and its sub text 19.
   */
  private void InitCtrl(){
    mZdyDrawText1 = new tdxZdyDrawText(mContext);
    mZdyDrawText1Sub = new tdxZdyDrawText(mContext);
    mZdyDrawText2 = new tdxZdyDrawText(mContext);
    mZdyDrawText3 = new tdxZdyDrawText(mContext);
    mZdyDrawText4 = new tdxZdyDrawText(mContext);

    mZdyDrawText1.SetPadding(0,0);
    mZdyDrawText1Sub.SetPadding(0,0);
    mZdyDrawText2.SetPadding(0,0);
    mZdyDrawText3.SetPadding(0,0);
    mZdyDrawText4.SetPadding(0,0);

    mZdyDrawText1.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27));
    mZdyDrawText1Sub.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(19));
    mZdyDrawText2.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(25));
    mZdyDrawText3.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(25));
    mZdyDrawText4.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(25));

    mZdyDrawText1.setTextAlign(65537);
    mZdyDrawText1Sub.setTextAlign(1048577);
    mZdyDrawText2.setTextAlign(272);
    mZdyDrawText3.setTextAlign(257);
    mZdyDrawText4.setTextAlign(272);

    mZdyDrawText1.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor("TxtColor"));
    mZdyDrawText1Sub.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor("TxtColor"));
    mZdyDrawText2.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor("TxtColor"));
    mZdyDrawText3.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor("TxtColor"));
    mZdyDrawText4.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor("TxtColor"));
  }

  /**
   * The third size is applied to texts 2, 3 and 4 together, so they cannot be sized separately
   * here; no redraw is requested.
   */
  public void setZdyDrawTextTextSize(float textSize0,float textSize1,float textSize2){
    mZdyDrawText1.setTextSize(textSize0);
    mZdyDrawText1Sub.setTextSize(textSize1);
    mZdyDrawText2.setTextSize(textSize2);
    mZdyDrawText3.setTextSize(textSize2);
    mZdyDrawText4.setTextSize(textSize2);
  }
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The size part of each spec is used whatever its mode, so the view claims exactly what the
    // parent offers and mRect covers it from 0,0.
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    int height = View.MeasureSpec.getSize(heightMeasureSpec);
    mRect.left = 0; mRect.top = 0; mRect.bottom = height; mRect.right = width;
    setMeasuredDimension(width,height);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }

  // 初始化颜色
  private void InitColor() {
    mBackColor = tdxColorSetV2.getInstance().GetDefaultColor("BackColor");//背景
  }

  public void SetZqInfo(int nSetCode,String sCode) {
    mSetCode = nSetCode; mSzCode = sCode;
  }

  /**
   * Returns false when either code is null; otherwise both the market code and an exact character
   * match of the code are needed, so (1,"X") against stored (0,"X") is false.
   */
  public boolean IsCurInfo(int nSetCode,String sCode) {
    boolean bRet = false;
    if (sCode == null) return bRet;
    if (mSzCode == null) return bRet;
    if (mSetCode == nSetCode && mSzCode.contentEquals(sCode)) {
      bRet = true;
    }
    return bRet;
  }
  /**
   * 设置背景色
   */
  public void SetBackColor(int nColor) {
    mBackColor = nColor;
  }

  public void SetTxtColor1(int color){
    if(mZdyDrawText1==null)return;
    mZdyDrawText1.setTextColor(color);
  }
  public void SetTxtColor2(int color){
    if(mZdyDrawText2==null)return;
    mZdyDrawText2.setTextColor(color);
  }
  public void SetTxtColor3(int color){
    if(mZdyDrawText3==null)return;
    mZdyDrawText3.setTextColor(color);
  }
  public void SetTxtColor4(int color){
    if(mZdyDrawText4==null)return;
    mZdyDrawText4.setTextColor(color);
  }
  /**
   * The sub text is applied first and on its own, so it updates even when strTxt is null; in every
   * text setter, a null string leaves the existing text unchanged.
   */
  public void SetTxt1(String strTxt,String strTxtSub) {
    SetTxt1Sub(strTxtSub);
    if (mZdyDrawText1 == null) return;
    if (strTxt == null) return;
    mZdyDrawText1.setText(strTxt);
    Refresh();
  }
  private void SetTxt1Sub(String strTxt) {
    if (mZdyDrawText1Sub == null) return;
    if (strTxt == null) return;
    mZdyDrawText1Sub.setText(strTxt);
    Refresh();
  }
  public void SetTxt2(String strTxt) {
    if (mZdyDrawText2 == null) return;
    if (strTxt == null) return;
    mZdyDrawText2.setText(strTxt);
    Refresh();
  }

  public void SetTxt3(String strTxt) {
    if (mZdyDrawText3 == null) return;
    if (strTxt == null) return;
    mZdyDrawText3.setText(strTxt);
    Refresh();
  }
  public void SetTxt4(String strTxt) {
    if (mZdyDrawText4 == null) return;
    if (strTxt == null) return;
    mZdyDrawText4.setText(strTxt);
    Refresh();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // A new Paint is built on each draw, and the filled mBackColor rectangle is painted before the
    // texts so they sit on top.
    Paint paint = new Paint();
    paint.setAntiAlias(true);//置入抗锯齿
    paint.setAlpha(255);
    paint.setStyle(Paint.Style.FILL);//设置描绘方式
    paint.setStrokeWidth(1);//这里用来给直线的宽度
    paint.setColor(mBackColor);
    canvas.drawRect(mRect, paint);//mRect在onMeasure中设置为整个区域
    DrawTextInfo(canvas); //绘制文字信息
  }
  //绘制文字信息
  private void DrawTextInfo(Canvas canvas) {
    // One Rect object is reused: text 1 and its sub text receive it at full size, then its right
    // edge moves to left plus VRate(130) for text 2, then it runs from that edge to the right side
    // for texts 3 and 4.
    Rect rtDraw = new Rect();

    rtDraw.left = mRect.left; rtDraw.top = mRect.top;
    rtDraw.right = mRect.right; rtDraw.bottom = mRect.bottom;
    mZdyDrawText1.setRect(rtDraw);
    mZdyDrawText1Sub.setRect(rtDraw);
    rtDraw.right = rtDraw.left + tdxAppFuncs.getInstance().GetValueByVRate(130);
    mZdyDrawText2.setRect(rtDraw);
    rtDraw.left = rtDraw.right; rtDraw.right = mRect.right;
    mZdyDrawText3.setRect(rtDraw);
    mZdyDrawText4.setRect(rtDraw);

    // Texts are drawn in this order, so later ones paint over earlier ones where they overlap,
    // such as text 2 over text 1.
    mZdyDrawText1.onDraw(canvas);
    mZdyDrawText1Sub.onDraw(canvas);
    mZdyDrawText2.onDraw(canvas);
    mZdyDrawText3.onDraw(canvas);
    mZdyDrawText4.onDraw(canvas);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Down, move and up each request a redraw, but the listener fires only on up, wherever the
    // finger is; every event, whatever its action, is reported as consumed by returning true.
    if ( event.getAction() == MotionEvent.ACTION_DOWN
      || event.getAction() == MotionEvent.ACTION_MOVE
      || event.getAction() == MotionEvent.ACTION_UP) {
      event.getX(); Refresh();
      if (event.getAction() == MotionEvent.ACTION_UP && mOnBarClickListener != null) {
        mOnBarClickListener.OnBarClick();
      }
    }
    return true;
  }

  private void Refresh() {
    invalidate();
  }

  /**
   * Takes V3DrawBar's listener interface; passing null turns tap reporting off, since onTouchEvent
   * checks for null before calling it.
   */
  public void SetOnBarClickListener(V3DrawBar.OnBarClickListener listener) {
    mOnBarClickListener = listener;
  }
}
