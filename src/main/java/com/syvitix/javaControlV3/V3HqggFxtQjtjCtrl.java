/*
 * A View that draws a grid of labelled values read from a JSONObject passed to SetData. The
 * constructor builds twelve items, each holding a grid position, a label and a JSON key. Each draw
 * looks up items by position, fetches the key's string from the JSON and places it in a
 * three-column grid. Portrait draws all twelve in four rows. After SetHpMode the view splits into
 * a left and a right panel, each drawing six items in two rows. Colours are fixed at construction,
 * and the drawing area comes from onLayout.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;

import java.util.ArrayList;

import org.json.JSONObject;

public class V3HqggFxtQjtjCtrl extends View {
    private Context mContext = null;
    private Rect mRect = null;
    /**
     * Coordinates of the most recent ACTION_DOWN, recorded in onTouchEvent.
     */
    private int mDownX, mDownY;
    private int mBackColor;
    private int mNameColor;
    private int mNumColor;
    private int mUpColor;
    private int mDownColor;
    private int mLevelColor;
    private int mBigNumColor;
    private int mTimeColor;
    /**
     * Passed as the second argument to every font-size lookup; nothing here changes it from false.
     */
    private boolean mbAddRate = false;
    private boolean mbHpMode = false;

    /**
     * When true, portrait drops the top margin and shrinks fonts by 3, and both layouts append the
     * "num" count after the edate text.
     */
    private boolean mbSmallStyle = false;

    /**
     * Null until SetData receives a non-null object; the value lookups return ""/0 while it is
     * null.
     */
    private JSONObject mJsQjtjData;
    private ArrayList<QjtjItem> mQjtjItemArr;

    public V3HqggFxtQjtjCtrl(Context context) {
        super(context);
        mContext = context;
        mRect = new Rect();

        SetShowStyle();
        InitItemList();
        InitColor();
    }

    /**
     * Positions 0..11 map row-major onto the grid: row = pos/3, column = pos%3, so position 7
     * lands in row 2, column 1. Positions 0, 1, 3 and 4 have empty labels, so only their value
     * appears at the cell's left edge.
     */
    private void InitItemList(){
        mQjtjItemArr = new ArrayList<>(0);
        mQjtjItemArr.add(new QjtjItem(0,"","sdate") );
        mQjtjItemArr.add(new QjtjItem(1,"","edate") );
        mQjtjItemArr.add(new QjtjItem(2,"涨跌额","zde") );
        mQjtjItemArr.add(new QjtjItem(3,"","open") );
        mQjtjItemArr.add(new QjtjItem(4,"","close") );
        mQjtjItemArr.add(new QjtjItem(5,"涨跌幅","zdf") );

        mQjtjItemArr.add(new QjtjItem(6,"最高","max") );
        mQjtjItemArr.add(new QjtjItem(7,"换手率","ljhsl") );
        mQjtjItemArr.add(new QjtjItem(8,"成交量","cjl") );
        mQjtjItemArr.add(new QjtjItem(9,"最低","min") );
        mQjtjItemArr.add(new QjtjItem(10,"均价","jj") );
        mQjtjItemArr.add(new QjtjItem(11,"成交额","cje") );
    }

    /**
     * Only ever sets the flag to true; calling it again never clears it.
     */
    public void SetShowStyle(){
        if(!tdxAppFuncs.getInstance().IsOemMode() ){
            mbSmallStyle = true;
        }
    }

    /**
     * One-way switch that changes how onDraw lays out the items. It does not call invalidate, so
     * it should be called before the next draw.
     */
    public void SetHpMode(){
        mbHpMode = true;      //横屏模式
    }

    /**
     * Linear scan over the twelve items that returns the first one whose nPos matches, or null
     * when none does.
     */
    private QjtjItem GetQjtjItemByPos(int nPos){
        if( mQjtjItemArr == null )
            return null;
        for( int i = 0; i < mQjtjItemArr.size(); i++ ){
            QjtjItem qjtjItem = mQjtjItemArr.get(i);
            if(qjtjItem == null )
                continue;
            if( qjtjItem.nPos == nPos ){
                return qjtjItem;
            }
        }
        return null;
    }

    // 初始化 颜色
    private void InitColor() {
        // Read once at construction, so later changes to the colour set are not picked up by an
        // existing instance.
        mBackColor = tdxColorSetV2.getInstance().GetHqggQjtjPopColor("BackColor");
        mNameColor = tdxColorSetV2.getInstance().GetHqggQjtjPopColor("NameColor");
        mNumColor = tdxColorSetV2.getInstance().GetHqggQjtjPopColor("NumColor");
        mUpColor = tdxColorSetV2.getInstance().GetHqggQjtjPopColor("Up");
        mDownColor = tdxColorSetV2.getInstance().GetHqggQjtjPopColor("Down");
        mBigNumColor = tdxColorSetV2.getInstance().GetHqggQjtjPopColor("NumColor2");
        mTimeColor = tdxColorSetV2.getInstance().GetHqggQjtjPopColor("TimeColor");
    }

    /**
     * A null argument is ignored and the previous data stays shown; a non-null one replaces it and
     * requests a redraw.
     */
    public  void   SetData(JSONObject json){
        if( json == null )
            return;
        mJsQjtjData = json;

        invalidate();
    }

    /**
     * Returns "" when there is no data, the key is empty, or the key is absent; the draw loops
     * turn "" into "--".
     */
    private String GetStrValue(String sKey) {
        if( mJsQjtjData == null )
            return "";
        if( sKey==null || sKey.isEmpty())
            return "";
        return mJsQjtjData.optString(sKey,"");
    }

    /**
     * Returns 0 for missing data or a key that has no numeric value; used only for the sign test
     * on zde.
     */
    private double GetDValue(String sKey) {
        if( mJsQjtjData == null )
            return 0;
        if( sKey==null || sKey.isEmpty())
            return 0;
        return mJsQjtjData.optDouble(sKey,0);
    }


    // 布局发生变化时触发
    @Override
    protected void onLayout(boolean arg0, int left, int top, int right, int bottom) {
        super.onLayout(arg0, left, top, right, bottom);
        // Stored in local coordinates with its origin at 0,0. Until the first layout it stays
        // empty, so the draw code has zero size to work with.
        mRect.set(0, 0, right - left, bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mRect == null)
            return;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);

        paint.setColor(mBackColor );
        canvas.drawRect(mRect, paint);

        // Portrait draws the single 4x3 grid; landscape splits the width into two panels.
        if( !mbHpMode ){
            DrawItem(canvas);
        }
        else{
            if(mRect == null )
                return;
            Rect rcLabel = new Rect(mRect.left,mRect.top,mRect.right,mRect.bottom);
            Rect rcItem = new Rect(mRect.left,mRect.top,mRect.right,mRect.bottom);

            // The split is 55% of the width. With a width of 1000, the left panel spans 0..550 and
            // the right spans 550..1000.
            rcLabel.right = (int) ((mRect.right-mRect.left)*0.55);
            rcItem.left = rcLabel.right;
            // Passing 0 draws positions 0-5 in the left panel, and passing 6 draws positions 6-11
            // in the right panel.
            DrawHpMode(canvas,rcLabel,0);
            DrawHpMode(canvas,rcItem,6);
        }
    }


    private void DrawItem(Canvas canvas){
        if(canvas == null )
            return;

        int nItemWidth = 0, nItemHeight = 0;
        int nH = tdxAppFuncs.getInstance().GetValueByVRate(20);
        int nItemLeft = 0, nItemLeft2 = 0, nItemLeft3 = 0;
        int nItemRight = 0,nItemRight2 = 0,nItemRight3 = 0;
        int nItemTop = 0, nItemBegin = 0;
        int nW = tdxAppFuncs.getInstance().GetValueByVRate(20);
        int nTopMargin =  tdxAppFuncs.getInstance().GetValueByVRate(10);
        int nFontDec = 0;

        if( mbSmallStyle ){
            nTopMargin = 0;
            nFontDec = 3;
        }

        // Four rows share the height after three margins are removed. With a height of 400 and a
        // margin of 10, each row is (400-30)/4 = 92. The row tops are then 10, 102, 204 and 296,
        // because rows 2 and 3 get an extra margin further down.
        nItemHeight = (mRect.bottom-mRect.top-nTopMargin*3)/4;
        nItemBegin = nItemTop = mRect.top+nTopMargin;
        // Three equal columns between two side gutters. With right = 900 and nW = 20, each column
        // is 286 wide, giving columns 20..306, 306..592 and 592..878.
        nItemWidth = (mRect.right-nW*2)/3;

        nItemLeft = mRect.left + nW;
        nItemRight = nItemLeft + nItemWidth;

        nItemLeft2 = nItemRight;
        nItemRight2 = nItemLeft2+nItemWidth;

        nItemLeft3 = nItemRight2;
        nItemRight3 = nItemLeft3+nItemWidth;

        Rect rcItem = null;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(255);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.FILL);

        // 31 in normal style and 28 in small style; the date and open/close fonts are offset by
        // the same nFontDec.
        int fontSize = 31-nFontDec;
        paint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(fontSize,mbAddRate));
        Paint.FontMetricsInt Fm = paint.getFontMetricsInt() ;

        String szText, szName;
        // Width of one CJK glyph, used as the unit for how far values sit to the right of their
        // labels.
        int x2,y,nLeft,nRight,nEzSize; nEzSize = (int)(0.5+paint.measureText("名"));

        int  nOffsetIndex = 0;
        for(int i=0; i <12; i++){
            szText = "";
            QjtjItem qjTj = GetQjtjItemByPos(i);
            if( qjTj == null || qjTj.szName == null || qjTj.szKey == null)
                continue;

            szName = qjTj.szName;
            szText = GetStrValue(qjTj.szKey);

            if( szText == null || szText.length() < 1 )
                szText = "--";

            int nParity = i % 3;
            if(nParity==0){
                nLeft = nItemLeft;
                nRight = nItemRight;
            }
            else if(nParity==1){
                nLeft = nItemLeft2;
                nRight = nItemRight2;
            }
            else{
                nLeft = nItemLeft3;
                nRight = nItemRight3;
            }

            nOffsetIndex = i/3 ;
            nItemTop = nItemBegin+nItemHeight*nOffsetIndex;
            // Adds a margin-sized gap between the first six items and the last six.
            if( 5 < i ){
                nItemTop=nItemTop+nTopMargin;
            }
            rcItem = new Rect(nLeft,nItemTop,nRight,nItemTop+nItemHeight);
            // Baseline that vertically centres the font's top-to-bottom box in the cell. For a
            // cell spanning 10..102 with Fm.top = -30 and Fm.bottom = 8, y = (112 + 22)/2 = 67.
            y = (rcItem.bottom+rcItem.top-Fm.bottom-Fm.top)/2;

            paint.setColor(mNameColor );
            paint.setTextAlign(Paint.Align.LEFT);
            // Reset on every pass because the branches below leave other sizes on the shared
            // paint.
            paint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(fontSize,mbAddRate));
            canvas.drawText(szName, nLeft,  y , paint);

            // Dates start at the cell's left edge; their labels are empty, so nothing overlaps.
            if(qjTj.szKey.contentEquals("sdate") || qjTj.szKey.contentEquals("edate") ){
                paint.setColor(mTimeColor );
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(26-nFontDec,mbAddRate));
                if(mbSmallStyle && qjTj.szKey.contentEquals("edate")){
                    String szUdNum = GetStrValue("num");
                    // For example, num = 5 turns the edate text into "<date>  (5个)".
                    if( !TextUtils.isEmpty(szUdNum) )
                        szText += "  (" + szUdNum + "个)";
                }
                canvas.drawText(szText, nLeft,  y , paint);
            }
            else if(qjTj.szKey.contentEquals("close") || qjTj.szKey.contentEquals("open")){
                paint.setColor(mBigNumColor);
                paint.setTextAlign(Paint.Align.LEFT);
                // Open and close use the large font and the NumColor2 colour, starting at the left
                // edge of their cell.
                paint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(48-nFontDec,mbAddRate));
                canvas.drawText(szText, nLeft,  y , paint);
            }
            else if(qjTj.szKey.contentEquals("zde") || qjTj.szKey.contentEquals("zdf") ){
                // Only zde gets a "+" when its numeric value is above zero; zdf text is drawn as
                // received.
                double dZde = 0;
                if(qjTj.szKey.contentEquals("zde")){
                    dZde = GetDValue("zde");
                    if( 0 < dZde ){
                        szText = "+" + szText;
                    }
                }
                // Both zde and zdf are coloured by comparing the zde string with "0", so they
                // always share a colour.
                paint.setColor(tdxProcessHq.getInstance().GetCompareColor(GetStrValue("zde"), "0"));
                paint.setTextAlign(Paint.Align.LEFT);
                x2 = nLeft+(nEzSize*4);
                canvas.drawText(szText, x2,  y , paint);
            }
            else{
                paint.setColor(mNumColor );
                paint.setTextAlign(Paint.Align.LEFT);
                x2 = nLeft+(nEzSize*4);
                // Values in the first column start 3 glyph widths in and the others 4, whatever
                // the label's actual length.
                if(nParity==0){
                    x2 = nLeft+(nEzSize*3);
                }
                canvas.drawText(szText, x2,  y , paint);
            }
        }
    }

    /**
     * The rect parameter shadows the field, so all geometry here is relative to the panel passed
     * in, not the whole view.
     */
    private void DrawHpMode(Canvas canvas,Rect mRect, int nBgn){
        if(canvas == null || mRect==null )
            return;

        // Only 0 and 6 are accepted; any other start draws nothing.
        if(nBgn != 0 && nBgn != 6 ){
            return;
        }

        int nHeight = 0, nWidth = 0;
        int nHorMagin = tdxAppFuncs.getInstance().GetValueByVRate(10);  //左右缩进
        int nItemLeft = 0, nItemLeft2 = 0, nItemLeft3 = 0;
        int nItemRight = 0,nItemRight2 = 0,nItemRight3 = 0;
        int nItemTop = 0, nItemBegin = 0;
        int nVecMagin = tdxAppFuncs.getInstance().GetValueByVRate(0);  //上下缩进

        // Two rows and three columns per panel, with horizontal insets on both sides.
        nHeight = (mRect.bottom-mRect.top-nVecMagin*2)/2;
        nItemBegin = nItemTop = mRect.top+nVecMagin;
        nWidth = (mRect.right-mRect.left-nHorMagin*2)/3;

        nItemLeft = mRect.left + nHorMagin;
        nItemRight = nItemLeft + nWidth;

        nItemLeft2 = nItemRight;
        nItemRight2 = nItemLeft2+nWidth;

        nItemLeft3 = nItemRight2;
        nItemRight3 = nItemLeft3+nWidth;

        Rect rcItem = null;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(255);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.FILL);

        // Landscape uses fixed sizes (27 for labels, 22 for dates, 44 for open/close) whatever the
        // small-style flag says.
        int fontSize = 31-4;
        paint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27,mbAddRate));
        Paint.FontMetricsInt Fm = paint.getFontMetricsInt() ;

        String szText, szName;
        int x2,y,nLeft,nRight,nEzSize; nEzSize = (int)(0.5+paint.measureText("名"));

        int  nOffsetInd = 0;
        for(int i=0; i <6; i++){
            szText = "";
            // Row and column come from i, not the absolute position. For example, position 7 in
            // the right panel has i = 1, so it goes in row 0, column 1.
            QjtjItem qjTj = GetQjtjItemByPos(nBgn+i);
            if( qjTj == null || qjTj.szName == null || qjTj.szKey == null)
                continue;

            szName = qjTj.szName;
            szText = GetStrValue(qjTj.szKey);

            if( szText == null || szText.length() < 1 )
                szText = "--";

            int nParity = i % 3;
            if(nParity==0){
                nLeft = nItemLeft;
                nRight = nItemRight;
            }
            else if(nParity==1){
                nLeft = nItemLeft2;
                nRight = nItemRight2;
            }
            else{
                nLeft = nItemLeft3;
                nRight = nItemRight3;
            }

            nOffsetInd = i/3 ;
            nItemTop = nItemBegin+nHeight*nOffsetInd;
            rcItem = new Rect(nLeft,nItemTop,nRight,nItemTop+nHeight);
            y = (rcItem.bottom+rcItem.top-Fm.bottom-Fm.top)/2;

            paint.setColor(mNameColor );
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(fontSize,mbAddRate));
            canvas.drawText(szName, nLeft,  y , paint);

            if(qjTj.szKey.contentEquals("sdate") || qjTj.szKey.contentEquals("edate") ){
                paint.setColor(mTimeColor );
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(26-4,mbAddRate));
                if(mbSmallStyle && qjTj.szKey.contentEquals("edate")){
                    String szUdNum = GetStrValue("num");
                    if( !TextUtils.isEmpty(szUdNum) ){
                        szText += "  (" + szUdNum + "个)";
                    }
                }
                canvas.drawText(szText, nLeft,  y , paint);
            }
            else if(qjTj.szKey.contentEquals("close") || qjTj.szKey.contentEquals("open")){
                paint.setColor(mBigNumColor);
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(48-4,mbAddRate));
                canvas.drawText(szText, nLeft,  y , paint);
            }
            else if(qjTj.szKey.contentEquals("zde") || qjTj.szKey.contentEquals("zdf") ){
                double dZde = 0;
                if(qjTj.szKey.contentEquals("zde")){
                    dZde = GetDValue("zde");
                    if( 0 < dZde ){
                        szText = "+" + szText;
                    }
                }
                // As in portrait, zdf takes its colour from the zde comparison.
                paint.setColor(tdxProcessHq.getInstance().GetCompareColor(GetStrValue("zde"), "0"));
                paint.setTextAlign(Paint.Align.LEFT);
                x2 = nLeft+(nEzSize*4);
                canvas.drawText(szText, x2,  y , paint);
            }
            else{
                paint.setColor(mNumColor );
                paint.setTextAlign(Paint.Align.LEFT);
                x2 = nLeft+(nEzSize*4);
                if(nParity==0){
                    x2 = nLeft+(nEzSize*3);
                }
                canvas.drawText(szText, x2,  y , paint);
            }
        }
    }

    @Override  //设置点击事件
    public void setOnClickListener(View.OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The down point is recorded, but the base result is still returned, so click handling is
        // unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = (int) event.getX();
            mDownY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Inner (non-static) item record; a null name or key is stored as "", so the draw loops' null
     * checks never fail for items built here.
     */
    public class QjtjItem{
        public String szName = "";
        public String szKey = "";
        public int nPos = 0;

        public QjtjItem(int pos, String name, String sKey){
            this.nPos = pos;
            this.szKey = sKey ==null ? "":sKey;
            this.szName = name == null ? "":name;
        }
    }
}
