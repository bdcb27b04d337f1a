/*
 * Draws a grid of name/value quote fields, read from a JSON string, with either three fields per
 * row or two per row. SetData stores the layout offsets and a Data array, then asks for a redraw.
 * onDraw fills the background and hands off to DrawItem (three per row) or DrawItemEx (two per
 * row). In both, each item's Pos minus mStartPos gives its row and column, and drawing stops at
 * the first item that would pass the bottom edge. In two-column mode the item with ID 1006 gets a
 * help icon; its padded touch area is kept in mRcSylBtn, which IsInBtnRect and ProcessOnClick test
 * taps against before sending a "tapHqggPzxxItem" notification to the listener.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxOemInterface.OemResultTemp;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class V3HqggMoreCtrl extends View
{
	/**
	 * Both draw methods skip any Pos at or above this, so usable positions run from mStartPos to
	 * 63.
	 */
	public static final int MAX_ITEM_NUM = 64;    //最大项数

	/**
	 * Unscaled cell height; the constructor scales it with GetValueByVRate into mCellHeight.
	 */
	public static final int A_CELL_HEIGHT = 32; //每项的高度

    private Context mContext;		//上下文
    private Rect mRect;	//控件的范围

    //是否放大
    private boolean mbAddRate = false;

    /**
     * When true, the first draw of the ID 1006 icon sends the help notification once, then clears
     * this flag and writes 0 to the stored state so later instances do not fire it again.
     */
    private boolean mbFirstPopSyl = true;

    /**
     * Touch area of the help icon, padded by 20 scaled units on each side; DrawItemEx empties it
     * at the start of every two-column draw and sets it again only if an ID 1006 item is drawn.
     */
    private Rect mRcSylBtn;
    /**
     * Subtracted from each item's Pos to get its slot index; 11 unless SetData supplies another
     * value.
     */
    private int mStartPos; //从多少开始
    private UIViewBase.tdxViewOemListener mOemListener;
    private int mCellHeight;
    private int mBackColor;
    private int mNameColor;
    private int mNumColor;
    private int mUpColor;
    private int mDownColor;
    private int mLevelColor;
	private JSONArray mJsDataArr;
	/**
	 * Holds only 2 or 3 after SetOneRowShowNum; 3 selects DrawItem and anything else selects
	 * DrawItemEx.
	 */
	private int mOneRowShowNum = 3; //每行显示数 可为 2或者3 ，默认为3
    /**
     * Used in DrawItem as a gap between columns: column 0 loses the full gap on its right, column
     * 1 loses half, and column 2 moves its left edge in by half.
     */
    private int mMidSpace; //中间文字的额外间距
    private int mRightOff; //右间距
    private int mLeftOff;
    /**
     * Right edge of the first column in DrawItem; in DrawItemEx it shifts the first value's right
     * edge.
     */
    private int mXLeft1;
    private int mXRight1;
    private int mSupSort = 0;

	private float mFontSize = 30;		//字体大小
	
	public V3HqggMoreCtrl(Context context)
    {
        super(context);
        mContext = context;
        mRect = new Rect();
        mRcSylBtn = new Rect();
        mJsDataArr = null;

        mCellHeight = tdxAppFuncs.getInstance().GetValueByVRate(A_CELL_HEIGHT);
        mStartPos = 11;

        //是否首次弹窗
        int zdy_state = tdxProcessHq.getInstance().GetHqggPzxxSylPopState();
        // A stored state of 1 means the help popup has not been shown yet.
        if (zdy_state == 1)
            mbFirstPopSyl = true;
        else
            mbFirstPopSyl = false;

        InitColor();
    }
    private void InitColor()
    {
        mBackColor = tdxColorSetV2.getInstance().GetGgHqColor("BackColor");
        mNameColor = tdxColorSetV2.getInstance().GetGgHqColor("NameColor");
        mNumColor = tdxColorSetV2.getInstance().GetGgHqColor("NumColor");
        mUpColor = tdxColorSetV2.getInstance().GetGgHqColor("Up");
        mDownColor = tdxColorSetV2.getInstance().GetGgHqColor("Down");
    }
    public void SetViewOemListener(UIViewBase.tdxViewOemListener listener)
    {
        mOemListener = listener;
    }
    /**
     * Any value other than 2 falls back to 3; for example, 4 becomes 3.
     */
    public void SetOneRowShowNum(int num)
    {
        mOneRowShowNum = num;
        if(mOneRowShowNum != 2 )
            mOneRowShowNum = 3; //默认为3
    }
    /**
     * Null content keeps the previous data and skips the redraw. If parsing fails partway, the
     * fields read before the failure keep their new values and the rest keep their old ones, and
     * the view still redraws. A missing Data value gives an empty array, so nothing is drawn.
     */
    public void SetData(String content)
    {
        if(content == null )
            return ;

        try
        {
            JSONObject js = new JSONObject(content);
            mStartPos = js.optInt("StartPos", 11);
            mStartPos = UtilFunc.fixStartPos(mStartPos);
            mSupSort = js.optInt("SupSort", 0);
            mMidSpace = js.optInt("MidSpace", 20);
            mRightOff = js.optInt("RightOff", 15);
            mLeftOff =  js.optInt("LeftOff", 15);
            mXLeft1 = js.optInt("XLeft", 0);
            mXRight1 = js.optInt("XRight", 0);
            mJsDataArr = new JSONArray(js.optString("Data", "[]"));
        } catch (Exception e)
        {
        }

        this.invalidate();
    }


    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        // Local coordinates, so the drawing area always starts at 0,0 whatever the view's position
        // in its parent.
        mRect.set(0, 0, r-l, b-t);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if(mRect==null) return;

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setAlpha(255);
        p.setStyle(Paint.Style.FILL);   //设置画笔的风格
        p.setStrokeWidth(1);

        //绘制背景
        p.setColor(mBackColor);
        canvas.drawRect(mRect,p);

        if(  mOneRowShowNum == 3 )
            DrawItem(canvas);
        else
            DrawItemEx(canvas);

    }

    /**
     * Column 0 runs from mLeftOff to mXLeft1, and columns 1 and 2 split the rest of the width in
     * half. Example: width 1080, mRightOff 15, mXLeft1 360 gives showW2 = (1080-15-360)/2 = 352,
     * so the columns are 15..360, 360..712 and 712..1064.
     */
    private void DrawItem(Canvas canvas)
    {
        int i,cy,left, right;
        int fx[];
        int fx1[];
        int itemY;
        int ty;
        int showW2, nFlag;
        String showStr;
        int valueColor;
        if( canvas == null || mJsDataArr == null )
            return ;

        JSONObject jsObj  = null;
        int id, pos;
        String showName = "";

        showW2   = (mRect.right - mRightOff -  mXLeft1)/2;

        fx = new int[]{mRect.left + mLeftOff, mXLeft1, mXLeft1 + showW2 }; //每个字段起点坐标;
        fx1 = new int[]{mXLeft1, mXLeft1 + showW2, mXLeft1 + showW2*2 }; //每个字段的结束坐标;


        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setAlpha(255);
        p.setStrokeWidth(3);
        p.setStyle(Paint.Style.FILL);   //设置画笔的风格
        p.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(mFontSize, mbAddRate));  //设置 paint 对象字体

        Paint.FontMetricsInt fmi = p.getFontMetricsInt();

        int mintSplace = mMidSpace /2;
        // Items are handled in array order, not Pos order, so the early return below also drops
        // every later item, even ones meant for higher rows.
        for(i = 0; i < mJsDataArr.length(); i++)
        {
            try
            {
                jsObj = new JSONObject(mJsDataArr.getString(i));
            }catch (Exception e)
            {
                continue;
            }

            id = jsObj.optInt("ID", 0);
            pos = jsObj.optInt("Pos", 0);
            if( pos < mStartPos || MAX_ITEM_NUM <= pos)
                continue;

            showName = jsObj.optString("Name", "");
            showStr = jsObj.optString("Value", "");
            valueColor = jsObj.optInt("VColor", mNumColor);

            // Example: mStartPos 11 and Pos 16 give slot 5, which is row 1, column 2.
            cy = (pos - mStartPos) / 3;
            nFlag = (pos - mStartPos) % 3;
            left = fx[nFlag];
            right =  fx1[nFlag];

            itemY = mRect.top + cy * mCellHeight ;
            if( mRect.bottom < itemY + mCellHeight )
            {
                return; //已经画不下了
            }

            Rect rc = new Rect(left, itemY, right, itemY + mCellHeight);
            // 计算baseline
            ty = (rc.bottom + rc.top - fmi.bottom - fmi.top) / 2;

            if( nFlag == 0)
                right -= (mintSplace * 2);
            else if( nFlag == 1)
                right -= mintSplace;
            else if( nFlag == 2)
                left += mintSplace;

            p.setColor(mNameColor);
            p.setTextAlign(Paint.Align.LEFT);
            // The font size passes through ProcessTextSizeByStrLenASCII with this string and 7.5
            // before scaling, so each name and value gets its own size.
            p.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(mFontSize, showName, 7.5f), mbAddRate));  //设置 paint 对象字体
            canvas.drawText(showName, left, ty, p);

            p.setColor(valueColor);
            p.setTextAlign(Paint.Align.RIGHT);
            p.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(mFontSize, showStr, 7.5f), mbAddRate));  //设置 paint 对象字体
            // For ID 57, when both name and value are non-empty and the name is not "IOPV", the
            // value is re-parsed as a double (fallback argument 0) and shown with three decimals.
            showStr = (57 == id && !TextUtils.isEmpty(showStr) && !TextUtils.isEmpty(showName) && !TextUtils.equals("IOPV", showName))?
                    String.format("%.3f",tdxTransfersDataTypeUtil.GetParseDouble(showStr, 0)):showStr;
            OemResultTemp<String> oemResultTemp = new OemResultTemp<>();
            // The item's JSON goes to the OEM hook; the shown value is replaced only when the hook
            // returns "#ProcessED#" with a non-empty resultString.
            String retValue = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext,
                    "OEMKEY_HQGGMORE_FIELD", jsObj.toString(), null, oemResultTemp, null);
            if (!TextUtils.isEmpty(retValue) && TextUtils.equals("#ProcessED#", retValue) && !TextUtils.isEmpty(oemResultTemp.resultString))
                showStr = oemResultTemp.resultString;
            canvas.drawText(showStr, right, ty, p);
        }
    }


    /**
     * Two-column layout: names are left-aligned at fx and values right-aligned at fx1. Column 0
     * ends at mXLeft1 plus the width of "现价". Column 1 starts that width plus goOff left of
     * mXRight1 and ends goOff short of the right edge.
     */
    private void DrawItemEx(Canvas canvas)
    {
        InitRect(mRcSylBtn);

        int i,cy,left, right;
        int[] fx;
        int[] fx1;
        int itemY;
        int ty;
        int nFlag;
        String showStr;
        if( canvas == null || mJsDataArr == null )
            return ;

        JSONObject jsObj  = null;
        int id;  //函数统一id值
        int pos;
        String showName = "";

        int bmpLeft  = tdxAppFuncs.getInstance().GetValueByVRate(25f);
        int maojianWidth = tdxAppFuncs.getInstance().GetValueByVRate(15);
        int goOff = tdxAppFuncs.getInstance().GetValueByVRate(15);
        
        int sylBtnSize = tdxAppFuncs.getInstance().GetValueByVRate(35);
        int sylBtnOff = tdxAppFuncs.getInstance().GetValueByVRate(8);
        int nSpace = tdxAppFuncs.getInstance().GetValueByVRate(5);

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setAlpha(255);
        p.setStrokeWidth(3);
        p.setStyle(Paint.Style.FILL);   //设置画笔的风格
        p.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(mFontSize, mbAddRate));  //设置 paint 对象字体

        Paint.FontMetricsInt fmi = p.getFontMetricsInt();

        fx = new int[]{mRect.left + bmpLeft, mXRight1 - (int)p.measureText("现价") - goOff }; //每个字段起点坐标;
        fx1 = new int[]{mXLeft1 + (int)p.measureText("现价"), mRect.right - goOff  }; //每个字段的结束坐标;

        for(i = 0;i<mJsDataArr.length();i++)
        {
            try
            {
                jsObj = new JSONObject(mJsDataArr.getString(i));
            }catch (Exception e)
            {
                continue;
            }

            id = jsObj.optInt("ID", 0);
            pos = jsObj.optInt("Pos", 0);
            if( pos < mStartPos || MAX_ITEM_NUM <= pos)
                continue;

            showName = jsObj.optString("Name", "");
            showStr = jsObj.optString("Value", "");
            // A hidden item leaves its slot empty, because positions come from Pos and not from
            // the drawing order.
            if(  id == 0 && "HIDE".equals(showName)  )
                continue;
            // Example: mStartPos 11 and Pos 14 give slot 3, which is row 1, column 1.
            cy = (pos - mStartPos) / 2;
            nFlag = (pos - mStartPos) % 2;
            
            left = fx[nFlag];
            right =  fx1[nFlag];
            itemY = mRect.top + cy * mCellHeight + nSpace;
            // Adds vertical gaps between groups of rows: rows 2 to 4 move down by one
            // maojianWidth, and rows 5 and later by two.
            if( 5 <= cy)
                itemY += maojianWidth*2;
            else if( 2 <= cy)
                itemY += maojianWidth;

            if( mRect.bottom < itemY + mCellHeight )
            {
                return; //已经画不下了
            }

            Rect rc = new Rect(left, itemY, right, itemY + mCellHeight);
            // 计算baseline
            ty = (rc.bottom + rc.top - fmi.bottom - fmi.top) / 2;
          
            p.setColor(mNameColor);
            p.setTextAlign(Paint.Align.LEFT);
            p.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(mFontSize, mbAddRate));  //设置 paint 对象字体
            canvas.drawText(showName, left, ty, p);

	        // The icon is drawn only for ID 1006, and only when the cached bitmap exists.
	        Bitmap pic = tdxAppFuncs.getInstance().GetCachePic("gg_icon_help");
	        if( pic != null )
	        {
	            // 绘制icon
                if( id == 1006 )
                {
                    int ix3 = showName != null ? (int)p.measureText(showName) : 0;
                    ix3 += left;
                    // The icon sits just after the name text, inset by sylBtnOff from a square of
                    // sylBtnSize across and from the cell's top and bottom.
                    Rect rcPic = new Rect(ix3 + sylBtnOff, itemY+ sylBtnOff, ix3 + sylBtnSize  - sylBtnOff, itemY + mCellHeight - sylBtnOff);
                    canvas.drawBitmap(pic, null, rcPic, p);
                    mRcSylBtn.left = rcPic.left - tdxAppFuncs.getInstance().GetValueByVRate(20);
                    mRcSylBtn.top  = rcPic.top - tdxAppFuncs.getInstance().GetValueByVRate(20);
                    mRcSylBtn.right  = rcPic.right + tdxAppFuncs.getInstance().GetValueByVRate(20);
                    mRcSylBtn.bottom  = rcPic.bottom + tdxAppFuncs.getInstance().GetValueByVRate(20);
                    
                    // Runs inside onDraw, so the notification goes out during the first draw that
                    // reaches this item.
                    if( mbFirstPopSyl )
                    {
                        mbFirstPopSyl = false;
                        tdxProcessHq.getInstance().WriteHqggPzxxSylPopState(0);
                        ProcessCallBackMsg();
                    }
                }
	        }


            p.setColor(mNumColor);
            // Only this mode picks the value colour by ID (53 for up, 54 for down); DrawItem takes
            // it from each item's VColor.
            if (id == 53)
                p.setColor(mUpColor);
            else if (id == 54)
                p.setColor(mDownColor);
            p.setTextAlign(Paint.Align.RIGHT);
            p.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(mFontSize - 1, mbAddRate));  //设置 paint 对象字体
            canvas.drawText(showStr, right, ty, p);
        }
    }

    /**
     * Tests the tap against the area from the most recent two-column draw, counting the edges as
     * inside.
     */
    public boolean IsInBtnRect(MotionEvent motionEvent)
    {
        if( motionEvent == null )
            return false;

        int x = (int)motionEvent.getX();
        int y = (int)motionEvent.getY();

        return IsXYInRect(mRcSylBtn, x, y);
    }

    private boolean IsXYInRect(Rect rc, int x, int y)
    {
        if(rc == null )
            return false;

        if(x>=rc.left && x<= rc.right && y>= rc.top && y<=rc.bottom )
            return true;

        return false;
    }

    /**
     * Tap coordinates are read from the view's tag, which must hold a MotionEvent; any other tag
     * does nothing.
     */
    public void ProcessOnClick(View v)
    {
        if( v == null )
            return;

        int x,y;
        Object tag = v.getTag();
        if (tag != null && (tag instanceof MotionEvent))
        {
            MotionEvent me = (MotionEvent)tag;
            x = (int)me.getX();
            y = (int)me.getY();
        }
        else
        {
            x = 0;
            y = 0;
            return;
        }

        if(IsXYInRect(mRcSylBtn, x, y))
        {
            ProcessCallBackMsg();
        }

    }

    /**
     * Sends a message with param ID 1006 to the listener; with no listener set, nothing is sent.
     */
    private void ProcessCallBackMsg()
    {
        if( mOemListener != null )
        {
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("ID", 1006);
            }catch (Exception e)
            {
            }

            tdxCallBackMsg callBackMsg = new tdxCallBackMsg("tapHqggPzxxItem");
            callBackMsg.SetParam(jsonObject);
            JSONObject json = callBackMsg.GetMsgObj();

            mOemListener.onOemNotify(json);
        }
    }

    /**
     * Empties the rectangle so that a touch area from a previous draw does not stay active.
     */
    private void InitRect(Rect rc)
    {
        if(rc == null )
            return;

        rc.left = 0;
        rc.top  = 0;
        rc.right  = 0;
        rc.bottom = 0;
    }
}
