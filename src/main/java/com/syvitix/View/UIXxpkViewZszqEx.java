/*
 * Renders a two-sided order-book panel: sell levels fill the left half and buy levels the right
 * half, each row showing a level label, price and volume, with a volume bar and a red or green
 * image where a level's volume changed. Data arrives as a JSON array through onNotify with
 * JAMSG_SETXXPK, which moves the current snapshot into mXxpkJsArrayOld, parses the new one and
 * calls the data listener; a delayed handler message later copies the current snapshot over the
 * old one, which clears the change images. Requests go out through OnCtrlNotify with
 * JAMSG_GETXXPK, either from SetZqInfo or from the first onDraw after the control becomes active.
 * onLayout must run before drawing and touch handling, because it sets mRect and the cell height
 * that the text cells, hit tests and row highlights are built on.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.ZdyTextView.tdxZdyDrawText;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIXxpkViewZszqEx  extends baseContrlView{
    /**
     * Notify ids are consecutive, 1 to 5; the host uses GETXXPK for requests and sends SETXXPK
     * back with the data.
     */
    public static final int JAMSG_GETXXPK = 1;
    public static final int JAMSG_SETXXPK = JAMSG_GETXXPK + 1;
    public static final int JAMSG_REFRESH = JAMSG_SETXXPK + 1;//指定刷新通知
    public static final int JAMSG_HQGGINFO = JAMSG_REFRESH + 1;
    public static final int JAMSG_ONTIMER = JAMSG_HQGGINFO + 1;//定时器
    /**
     * Handler-only message id, used only by the local handler and never by onNotify.
     */
    public static final int MSG_INVALIDATE = 8192; //刷新绘图

    public static final int MAX_BSP = 10;
    /**
     * Row labels for each level, row 0 at the top; ProcessRealShowNum replaces both arrays on
     * every data update.
     */
    public String[]				mszBuyArr={"买1","买2","买3","买4","买5","买6","买7","买8","买9","买10"};
    public String[]				mszSellArr={"卖1","卖2","卖3","卖4","卖5","卖6","卖7","卖8","卖9","卖10"};

    public int				COL_NUM = 3;
    public int				BSP_NUM = 5;
    public double mfClose = 0;
    /**
     * Column boundaries as fractions of one half's width: with a half width of 540, the label
     * column spans 0 to 129, the price column 129 to 226 and the volume column 226 to 540.
     */
    double[] mDCol = {0, 0.24, 0.42, 1.0};

    /**
     * Built with the no-argument Handler, so it runs on the looper of the thread that creates the
     * view; it only receives the delayed MSG_INVALIDATE posted after each data update.
     */
    private Handler mXxpkHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ProcessXxpkMsg(msg);
        }
    };

    /**
     * Touched cell: the level row counted from the top, and whether the touch fell in the left
     * (sell) half.
     */
    public class TapInfo{
        public int mRow;
        public boolean mbSell;
        public TapInfo(int nRow, boolean bSell) {
            mRow = nRow;
            mbSell = bSell;
        }
    }

    public interface OnPkClickListener{
        /**
         * TapXxpk passes "SELL" for the left half and "BUY" for the right half; the price is the
         * raw text of the level, or empty when it could not be read.
         */
        public void OnClick(String szPrice, String szSide);//side(BUY/SELL)
    }
    public interface OnXxpkDataChangeListener{
        /**
         * Called at the end of every SetXxpkData, even when parsing failed and the array is empty.
         */
        public void OnDataChange(JSONArray jsArr, double dfClose, int RealShowBSPnum, String szCode, int nSetcode);
    }
    public interface OnTimerListener{
        public void OnTimer();
    }
    /**
     * Levels that get prices and volumes drawn; can be lower than BSP_NUM, in which case the
     * remaining rows show only their labels.
     */
    private int				mRealShowBSPnum = 5;
    private int             mCellHeight;
    private TapInfo         mTapInfo;
    private Rect			mRect;

    private String          mszCode = "";
    private String          mszName = "";
    private int             mSetcode = 0;

    private JSONArray       mXxpkJsArray = null; //当前展示的数据
    /**
     * Previous snapshot, compared against the current one by DrawZdAnimation; when both hold the
     * same data, no change images are drawn.
     */
    private JSONArray       mXxpkJsArrayOld = null; //记录上次展示的数据

    private OnPkClickListener mOnPkClickListener = null;
    private OnXxpkDataChangeListener mOnXxpkDataChangeListener =null;
    private OnTimerListener mOnTimerListener = null;

    /**
     * Set on the first activation and consumed by the next onDraw, which then issues ReqXxpk.
     */
    private boolean         mbNeedReqData = false;//需要请求数据
    private String          mszColorDomain = "GGXXPK_ZSZQ";
    public UIXxpkViewZszqEx(Context context) {
        super(context);
        InitUIXxpk(context);
    }

    //bspNum  买卖档位数，最多10档
    public UIXxpkViewZszqEx(Context context, int bspNum) {
        super(context);
        // Caps the level count before InitUIXxpk sizes the text lists from it, e.g. a request for
        // 12 levels gives 10.
        BSP_NUM = tdxStaticFuns.MIN(bspNum, MAX_BSP);
        InitUIXxpk(context);
    }

    /**
     * Must run after BSP_NUM is final, since InitTextList creates a fixed number of text cells
     * from COL_NUM and BSP_NUM that later loops index without bounds checks.
     */
    private void InitUIXxpk( Context context) {
        mszNativeCtrlClass = "UMobileXxpkV2";
        mXxpkJsArray = new JSONArray();
        mXxpkJsArrayOld = new JSONArray();
        mRect = new Rect();
        InitTextList(context);
    }

    @Override
    public int InitControl(int nErrCode, long frameID , Handler mainHandler ,
                           Context context , UIViewBase uiView){
        int nRet = super.InitControl(nErrCode,frameID,mainHandler,context,uiView);
        return nRet;
    }

    @Override
    protected void onCtrlActivity(int active) {
        super.onCtrlActivity(active);
        if(active>0)
        {
            if(mbFirstActivityFlag) {
                mbFirstActivityFlag = false;
                mbNeedReqData = true;
            }
        }
        else
        {
            mbFirstActivityFlag = true;
            mbNeedReqData = false;
        }
    }

    //设置当前股票并请求数据
    public void SetZqInfo(int nSetcode, String szCode, String szName) {
        mSetcode = nSetcode;
        // Null code or name become empty strings, so ReqXxpk always has a non-null code to send.
        mszCode = ((szCode==null)?"":szCode);
        mszName = ((szName==null)?"":szName);
        ReqXxpk();
    }

    public void ReqXxpk() {
        if (mszCode == null ) {
            return;
        }
        String szFzCode = mszCode;
        tdxParam param = new tdxParam();
        // Parameter 0 is the market code as text, 1 the security code and 2 its name; the host
        // answers with JAMSG_SETXXPK.
        param.setTdxParam(0, 0, mSetcode+"");
        param.setTdxParam(1, 3, szFzCode);
        param.setTdxParam(2, 3, mszName);
        OnCtrlNotify(JAMSG_GETXXPK , param);
    }

    public void ClearXxpk() {
        // Resets the close to 0 and both snapshots to empty, so the next draw shows labels only
        // and no change images.
        mfClose = 0.0;
        mXxpkJsArray = new JSONArray();
        mXxpkJsArrayOld = new JSONArray();
        invalidate();
    }

    @Override
    public int onNotify(int iMessage, tdxParam stUpdate, long dwExtra) {
        switch(iMessage)
        {
            case JAMSG_SETXXPK:
            {
                // Labels and mRealShowBSPnum are set before SetXxpkData so the data listener
                // receives the level count that matches this update.
                ProcessRealShowNum();
                SetXxpkData(stUpdate);
                invalidate();
                if (null != mXxpkHandler) {
                    // Any pending clear is cancelled before a new one is posted, so the change
                    // images stay visible until 800 ms after the latest update.
                    mXxpkHandler.removeMessages(MSG_INVALIDATE);
                    mXxpkHandler.sendEmptyMessageDelayed(MSG_INVALIDATE, 800);
                }
                break;
            }
            case JAMSG_ONTIMER:
            {
                //定时器
                if(mOnTimerListener !=null){
                    mOnTimerListener.OnTimer();
                }
                break;
            }
            default:
                break;
        }
        // Every message, handled here or not, is also passed on to the base class.
        return super.onNotify(iMessage , stUpdate , dwExtra);
    }

    private void ProcessRealShowNum() {
        String[]				szBuyArr={"买1","买2","买3","买4","买5","买6","买7","买8","买9","买10"};
        String[]				szSellArr={"卖1","卖2","卖3","卖4","卖5","卖6","卖7","卖8","卖9","卖10"};
        String[]				mszABBuyArr={"买1","买2","买3","买4","买5","--","--","--","--","--"};
        String[]				mszABSellArr={"卖1","卖2","卖3","卖4","卖5","--","--","--","--","--"};

        mszBuyArr = szBuyArr;
        mszSellArr = szSellArr;

        // Starts from the configured level count on every update, so a market or login change
        // takes effect on the next data.
        mRealShowBSPnum = BSP_NUM;
        if (tdxAppFuncs.getInstance().IsLevel2Login() == 0) {
            // Without a Level-2 login, a 10-level view of a security that IsABStock accepts shows
            // only 5 levels, and rows 6 to 10 are labelled "--".
            if (10 == BSP_NUM && tdxStaticFuns.IsABStock(mSetcode) ) {
                mRealShowBSPnum = 5;
                mszBuyArr = mszABBuyArr;
                mszSellArr = mszABSellArr;
            }
        }
    }

    /**
     * Compares the first BSP_NUM levels, stopping at the shorter array: [a] against [a, b] counts
     * as equal. Levels differ when either volume differs or a price differs by more than 0.00001,
     * e.g. Sellp 10.01 against 10.02. A null argument gives false, a parse error gives true, and a
     * missing key reads as 0.
     */
    public boolean IsSameJsData(JSONArray jsArr, JSONArray jsArrlast) {
        if (jsArr == null || jsArrlast == null) {
            return false;
        }
        try {
            JSONObject jsj;
            JSONObject jsjlast;
            int nCurSellv = 0;
            int nCurBuyv = 0;
            int nLastSellv = 0;
            int nLastBuyv = 0;
            Double mfCurSellp;
            Double mfCurBuyp;
            Double mfLastSellp;
            Double mfLastBuyp;
            for (int i = 0; i < BSP_NUM; ++i) {
                if (i >= jsArr.length()) {
                    break;
                }
                if (i >= jsArrlast.length()) {
                    break;
                }
                // Each entry is read back as text and reparsed into a JSONObject, so entries may
                // be JSON objects or JSON strings.
                jsjlast = new JSONObject(jsArrlast.getString(i));
                jsj = new JSONObject(jsArr.getString(i));
                nCurSellv = jsjlast.optInt("Sellv", 0);
                nCurBuyv = jsjlast.optInt("Buyv", 0);
                nLastSellv = jsj.optInt("Sellv", 0);
                nLastBuyv = jsj.optInt("Buyv", 0);
                mfCurSellp = jsjlast.optDouble("Sellp", 0);
                mfCurBuyp = jsjlast.optDouble("Buyp", 0);
                mfLastSellp = jsj.optDouble("Sellp", 0);
                mfLastBuyp = jsj.optDouble("Buyp", 0);
                if (nCurSellv != nLastSellv || nCurBuyv != nLastBuyv
                        || 0.00001f < Math.abs(mfCurSellp-mfLastSellp)
                        || 0.00001f < Math.abs(mfCurBuyp-mfLastBuyp) ) {
                    return false;
                }
            }
        } catch (Exception ex) {
            return true;
        }
        return true;
    }

    public void SetXxpkData(tdxParam stUpdate) {
        String szClose = stUpdate.getParamByNo(0);
        String szXxpkData = stUpdate.getParamByNo(1);
        try {
            // The current array becomes the old one before the new text is parsed, which is what
            // lets DrawZdAnimation see this update's volume changes.
            mXxpkJsArrayOld = mXxpkJsArray;
            mXxpkJsArray = new JSONArray(szXxpkData);
        } catch (JSONException e) {
            e.printStackTrace();
            // On bad data both snapshots are emptied, so the view shows no levels and no change
            // images.
            mXxpkJsArray = new JSONArray();
            mXxpkJsArrayOld = new JSONArray();
        }
        try{
            // An unparsable close falls back to 0, which GetCmpPriceColor then uses as the
            // reference price.
            mfClose = Double.parseDouble(szClose);
        } catch (Exception ex){
            ex.printStackTrace();
            mfClose = 0.0;
        }
        if(mOnXxpkDataChangeListener!=null){
            mOnXxpkDataChangeListener.OnDataChange(mXxpkJsArray, mfClose, mRealShowBSPnum, mszCode, mSetcode);
        }
    }

    @Override
    public void OnDown(MotionEvent event) {
        super.OnDown(event);
        // Highlights the touched cell while the finger is down; OnTouchUp clears it again.
        mTapInfo = CalTouchRow(event);//更新选中
        invalidate();
    }

    @Override
    public void OnTouchUp(MotionEvent event) {
        super.OnTouchUp(event);
        mTapInfo = null;//点击后取消选中
        invalidate();
    }

    @Override
    public void OnSingleTap(MotionEvent event) {
        super.OnSingleTap(event);
        TapXxpk(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Stored in the view's own coordinates, so its left and top are always 0.
        mRect.set(0, 0, right - left, bottom - top);
        // Integer division: a height of 503 with 5 levels gives 100-pixel cells and leaves 3
        // pixels unused at the bottom.
        mCellHeight = (bottom-top)/BSP_NUM;
        // Runs after mCellHeight is set, because the text cell rectangles are built from it.
        CalTextListRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: DrawXxpk fills the background, then the volume bars and the change images
        // are drawn over the text.
        DrawXxpk(canvas);
        DrawZdRect(canvas);
        DrawZdAnimation(canvas);
        // The request is made from the first draw after activation, so it only goes out once the
        // view is being shown.
        if(mbNeedReqData){
            mbNeedReqData = false;
            ReqXxpk();
        }
    }

    private TapInfo CalTouchRow( MotionEvent event) {
        if (mRect == null) {
            return null;
        }
        // E.g. with 100-pixel cells a touch at y = 250 falls in row 2, the third level; x left of
        // the middle selects the sell side.
        int nRow = (int)((event.getY() - mRect.top)/mCellHeight);
        boolean bSell = ((event.getX() - mRect.left) < (mRect.right-mRect.left)/2);
        return new TapInfo(nRow, bSell);
    }

    //点击后回调该档价格和买卖方向
    private void TapXxpk(MotionEvent event){
        String szSide = "";
        String szPrice = "";
        // With no data there is nothing to report, so the listener is not called.
        if(mXxpkJsArray == null || mXxpkJsArray.length()==0){
            return;
        }
        TapInfo tapinfo = CalTouchRow(event);
        if (null != mOnPkClickListener) {
            try {
                if (tapinfo.mbSell ) {
                    // The price is passed as the raw text stored for the level; a row beyond the
                    // array throws, which leaves the price empty but still reports the side.
                    szPrice = new JSONObject(mXxpkJsArray.getString(tapinfo.mRow)).optString("Sellp", "");
                    szSide = "SELL";
                } else {
                    szPrice = new JSONObject(mXxpkJsArray.getString(tapinfo.mRow)).optString("Buyp", "");
                    szSide = "BUY";
                }
            } catch (Exception ex) {
                szPrice = "";
                ex.printStackTrace();
            }
            mOnPkClickListener.OnClick(szPrice, szSide);
        }
    }

    private ArrayList<tdxZdyDrawText> mSellListZdyDrawText; //卖的列表
    private ArrayList<tdxZdyDrawText> mBuyListZdyDrawText; //买的列表
    /**
     * Builds COL_NUM × BSP_NUM cells per side, stored column by column, so cell (col, row) is at
     * BSP_NUM * col + row; with 5 levels, column 2 row 3 is index 13. Column 0 uses one alignment
     * code and the price and volume columns another.
     */
    private void InitTextList(Context context){

        mSellListZdyDrawText = new ArrayList<tdxZdyDrawText>();
        mBuyListZdyDrawText = new ArrayList<tdxZdyDrawText>();
        for(int nCol=0; nCol<COL_NUM; nCol++)
        {
            for(int nRow=0; nRow < BSP_NUM; nRow++) {
                tdxZdyDrawText sellTextView = new tdxZdyDrawText(context);
                sellTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27));
                tdxZdyDrawText bulyTextView = new tdxZdyDrawText(context);
                bulyTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27));
                if( nCol == 0) {//档位
                    sellTextView.setTextAlign(257);
                    bulyTextView.setTextAlign(257);
                }
                else {
                    sellTextView.setTextAlign(272);
                    bulyTextView.setTextAlign(272);
                }
                mSellListZdyDrawText.add(sellTextView);
                mBuyListZdyDrawText.add(bulyTextView);
            }
        }
    }
    //用矩形长度表示各档委托量
    private void DrawZdRect(Canvas canvas)
    {
        if(mRect == null)
            return;
        // Fixed at 10 entries, MAX_BSP, which is the upper bound for the level loops below.
        int pnSellv[] = new int[10];
        int pnBuyv[] = new int[10];
        double pdbfSellp[] = new double[10];
        double pdbfBuyp[] = new double[10];
        int nMaxVol = 0;
        for(int i=0; i<mRealShowBSPnum; i++)
        {
            if( mXxpkJsArray == null || i >= mXxpkJsArray.length() ){
                continue;
            }
            try {
                JSONObject jsj = new JSONObject(mXxpkJsArray.getString(i));
                int nCurSellv = jsj.optInt("Sellv", 0);
                int nCurBuyv = jsj.optInt("Buyv", 0);
                // The largest volume on either side over the shown levels; every bar is scaled
                // against it so the largest one spans the full box width.
                nMaxVol = tdxStaticFuns.MAX(nMaxVol, tdxStaticFuns.MAX(nCurSellv, nCurBuyv));
                pnSellv[i] = nCurSellv;
                pnBuyv[i] = nCurBuyv;
                double curSellp = jsj.optDouble("Sellp", 0);
                double curBuyp = jsj.optDouble("Buyp", 0);
                pdbfSellp[i] = curSellp;
                pdbfBuyp[i] = curBuyp;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Bars run from just past the price column at 0.455 of the half width to 0.78 of it: with
        // a half width of 540 the box is 175 pixels wide.
        double dColHalfWidth = mDCol[2] + 0.035;
        double dColBoxRight = 0.78;

        Rect rect = new Rect();
        int nHalfW = (mRect.right-mRect.left)/2;
        int nH = mRect.bottom-mRect.top;
        int nBoxWidth = (int)((dColBoxRight-dColHalfWidth)*nHalfW);
        int nLevelHeight = nH/tdxStaticFuns.MAX(BSP_NUM, 1);
        int nLevelTop = mRect.top;
        // Insets each bar by 0.435 of the level height from top and bottom, leaving a thin bar;
        // with 100-pixel levels the bar is 14 pixels tall.
        int nHeightd3 = (int)(nLevelHeight * 0.435);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(0xff);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);

        if(nMaxVol > 0 && nBoxWidth > 0) {
            final int nVolRc = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "VolumeRc");
            for (int i = 0; i < mRealShowBSPnum && MAX_BSP > i; ++i) {
                float fSellRat = 1.0f * pnSellv[i] / nMaxVol;
                    {
                        // Width is the volume's share of the largest volume, e.g. 300 out of 1200
                        // gives a quarter of 175, 43 pixels; any positive volume gets at least 1
                        // pixel.
                        int nSellBoxWidth = tdxStaticFuns.MAX(0, (int)(fSellRat * nBoxWidth));
                        if(pnSellv[i]>0 && nSellBoxWidth<=0)
                            nSellBoxWidth = 1;
                        rect.top = nLevelTop + i * nLevelHeight + nHeightd3;
                        rect.bottom = nLevelTop + (i + 1) * nLevelHeight - nHeightd3;
                        // Sell bars are right-aligned at 0.78 of the left half; buy bars below use
                        // the same offset from the middle line.
                        rect.right = mRect.left + (int) (nHalfW * dColBoxRight) + 0;
                        rect.left = rect.right - nSellBoxWidth + 0;
                        paint.setColor(nVolRc);
                        canvas.drawRect(rect, paint);
                    }

                float fBuyRat = 1.0f * pnBuyv[i] / nMaxVol;
                    {
                        int nBuyBoxWidth = tdxStaticFuns.MAX(0, (int)(fBuyRat * nBoxWidth));
                        if(pnBuyv[i]>0 && nBuyBoxWidth<=0)
                            nBuyBoxWidth = 1;
                        rect.top = nLevelTop + i * nLevelHeight + nHeightd3;
                        rect.bottom = nLevelTop + (i + 1) * nLevelHeight - nHeightd3;
                        rect.right = mRect.left + nHalfW + (int) (nHalfW * dColBoxRight) + 0;
                        rect.left = rect.right - nBuyBoxWidth + 0;
                        paint.setColor(nVolRc);
                        canvas.drawRect(rect, paint);
                    }

            }
        }
    }

    //委托量变化时在对应档位绘制红绿底图
    private void DrawZdAnimation(Canvas canvas) {
        if(null == canvas) {
            return;
        }
        // State per level: 0 for no change, 1 when the volume rose since the old snapshot (drawn
        // red), 2 when it fell (drawn green).
        int pnSellState[] = new int[10];
        int pnBuyState[] = new int[10];
        for(int i=0; i<mRealShowBSPnum; i++)
        {
            // Levels missing from either snapshot keep state 0, so a snapshot that has just been
            // emptied shows no change images.
            if(mXxpkJsArray==null ||  i >= mXxpkJsArray.length()){
                continue;
            }
            if(mXxpkJsArrayOld==null || i >= mXxpkJsArrayOld.length()){
                continue;
            }
            try {
                JSONObject jsj = new JSONObject(mXxpkJsArray.getString(i));
                JSONObject jslastj = new JSONObject(mXxpkJsArrayOld.getString(i));
                int nCurSellv = jsj.optInt("Sellv", 0);
                int nCurBuyv = jsj.optInt("Buyv", 0);
                int nLastSellv = jslastj.optInt("Sellv", 0);
                int nLastBuyv = jslastj.optInt("Buyv", 0);
                //数据变化（量增减）
                if(Math.abs(nCurSellv - nLastSellv) > 0) {
                    if (nLastSellv < nCurSellv) {
                        pnSellState[i] = 1;//红  量增加
                    } else if (nCurSellv < nLastSellv) {
                        pnSellState[i] = 2;//绿 量减少
                    } else {
                        pnSellState[i] = 0;
                    }
                }
                if(Math.abs(nCurBuyv - nLastBuyv) > 0) {
                    if (nLastBuyv < nCurBuyv) {
                        pnBuyState[i] = 1;//红  量增加
                    } else if (nCurBuyv < nLastBuyv) {
                        pnBuyState[i] = 2;//绿 量减少
                    } else {
                        pnBuyState[i] = 0;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A missing cached image only skips that image; the rest of the view still draws.
        Bitmap bitmapRed = tdxAppFuncs.getInstance().GetCachePic("gg_xxpk_red");
        Bitmap bitmapGreen = tdxAppFuncs.getInstance().GetCachePic("gg_xxpk_green");
        Rect rect = new Rect();
        int nHalfW = (mRect.right-mRect.left)/2;
        int nLevelHeight = (mRect.bottom-mRect.top)/tdxStaticFuns.MAX(BSP_NUM, 1);
        int nLevelTop = mRect.top;
        // The image fills the whole half row minus 7.5% of the level height at top and bottom,
        // e.g. 7 pixels for 100-pixel levels.
        int nHeightd3 = (int)(nLevelHeight * 0.075);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(0xff);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);

        for(int i=0; i<mRealShowBSPnum && MAX_BSP > i; ++i) {
            rect.top = nLevelTop+i*nLevelHeight + nHeightd3;
            rect.bottom = nLevelTop+(i+1)*nLevelHeight - nHeightd3;
            rect.left = mRect.left;
            rect.right = mRect.left + nHalfW;
            if( pnSellState[i] == 1 && null!= bitmapRed)
            {
                canvas.drawBitmap(bitmapRed, null, rect, paint);
            }
            else if( pnSellState[i] == 2 && null!= bitmapGreen) {
                canvas.drawBitmap(bitmapGreen, null, rect, paint);
            }

            rect.left = mRect.left + nHalfW;
            rect.right = mRect.right;
            if( pnBuyState[i] == 1 && null!= bitmapRed) {
                canvas.drawBitmap(bitmapRed, null, rect, paint);
            }
            else if( pnBuyState[i] == 2 && null!= bitmapGreen) {
                canvas.drawBitmap(bitmapGreen, null, rect, paint);
            }
        }
    }

    /**
     * Gives each text cell a rectangle from mDCol and mCellHeight; buy cells use the same columns
     * shifted right by half the width.
     */
    private void CalTextListRect()
    {
        if(mRect == null || mSellListZdyDrawText == null || mBuyListZdyDrawText == null)
            return;
        final int nHalfW = (mRect.right- mRect.left)/2;
        for(int nCol=0; nCol<COL_NUM; nCol++)
        {
            for(int nRow=0; nRow < BSP_NUM; nRow++)
            {
                double dbLeft = mDCol[nCol]*nHalfW;
                double dbRight = mDCol[nCol+1]*nHalfW;
                Rect temRect = new Rect((int)dbLeft, nRow*mCellHeight, (int)dbRight, (nRow+1)*mCellHeight);
                mSellListZdyDrawText.get(BSP_NUM * nCol+ nRow).setRect(temRect);

                dbLeft += nHalfW;
                dbRight += nHalfW;
                temRect = new Rect((int)dbLeft, nRow*mCellHeight, (int)dbRight, (nRow+1)*mCellHeight);
                mBuyListZdyDrawText.get(nRow + BSP_NUM * nCol).setRect(temRect);
            }
        }
    }
    private void DrawXxpk(Canvas canvas){
        if(mRect == null || mSellListZdyDrawText == null || mBuyListZdyDrawText == null || canvas == null)
        {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(0xff);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        // Filling the whole rect with the background color first clears whatever was drawn in the
        // previous frame.
        final int nPriceDownColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "BackColor");
        paint.setColor(nPriceDownColor);
        canvas.drawRect(mRect,paint);

        //画上下中线
        final int nHalfH = (mRect.bottom - mRect.top)/2;
        final int nHalfW = (mRect.right-mRect.left)/2;

        Paint paintLine = new Paint();
        paintLine.setAntiAlias(true);
        paintLine.setAlpha(0xff);
        paintLine.setStyle(Paint.Style.FILL);
        paintLine.setStrokeWidth(1);
        final int nDivideColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "DivideColor");
        paintLine.setColor(nDivideColor);
        // Only the vertical divider between the sell and buy halves is drawn.
        canvas.drawLine(mRect.left + nHalfW, mRect.top, mRect.left + nHalfW, mRect.bottom, paintLine);

        //点击选中的行绘制背景
        if(mTapInfo != null) {
            Paint paintSel = new Paint();
            paintSel.setAntiAlias(true);
            paintSel.setAlpha(0xff);
            paintSel.setStyle(Paint.Style.FILL);
            final int nDivideColor1 = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "DivideColor");
            paintSel.setColor(nDivideColor1);
            int nColW = (mRect.right-mRect.left)/2;
            Rect rcTmp =  new Rect();
            rcTmp.left = mRect.left;
            if (!mTapInfo.mbSell) {
                rcTmp.left += nColW;
            }
            rcTmp.right = rcTmp.left + nColW;
            rcTmp.top = mRect.top + mTapInfo.mRow * mCellHeight;
            rcTmp.bottom = mRect.top + (mTapInfo.mRow+1) * mCellHeight;
            canvas.drawRect(rcTmp,paintSel);
        }

        int nColorTextLevel = 0;
        for(int nRow=0; nRow<BSP_NUM; nRow++) {
            JSONObject jsj = null;
            // Each row is parsed once and used for both sides; a row that fails to parse or lies
            // beyond the array leaves jsj null, so only its labels are drawn.
            if (mXxpkJsArray != null && nRow < mXxpkJsArray.length()) {
                try {
                    jsj = new JSONObject(mXxpkJsArray.getString(nRow));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            for(int nCol=0; nCol<COL_NUM; nCol++){
                tdxZdyDrawText tmpTextView = mSellListZdyDrawText.get(BSP_NUM * nCol + nRow);
                // Each reused cell is cleared first, so a level that no longer has data does not
                // keep its old text.
                tmpTextView.setText("");
                if(nCol == 0) //档位
                {
                    // Column 0 is drawn before column 2 in each loop, so the volume cells reuse
                    // the label color fetched here.
                    nColorTextLevel = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "Level");//档位颜色
                    tmpTextView.setTextColor(nColorTextLevel);
                    tmpTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mszSellArr[nRow]));
                }
                else if(nCol == 1 && jsj != null && nRow < mRealShowBSPnum) //卖价
                {
                    // Price color comes from comparing the price with mfClose.
                    tmpTextView.setTextColor(GetCmpPriceColor(jsj.optString("Sellp", "")));
                    tmpTextView.setText(ZeroToSpecialFlag(jsj.optString("Sellp", "")));
                }
                else if(nCol == 2 && jsj != null && nRow < mRealShowBSPnum) //卖量
                {
                    tmpTextView.setTextColor(nColorTextLevel);//档位颜色
                    tmpTextView.setText(MakeVol(ZeroToSpace(jsj.optString("Sellv", ""))));
                }
                tmpTextView.onDraw(canvas);
            }
            for(int nCol=0; nCol<COL_NUM; nCol++){
                tdxZdyDrawText tmpTextView = mBuyListZdyDrawText.get(BSP_NUM * nCol + nRow);
                tmpTextView.setText("");
                if(nCol == 0) //档位
                {
                    nColorTextLevel = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "Level");//档位颜色
                    tmpTextView.setTextColor(nColorTextLevel);
                    tmpTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mszBuyArr[nRow]));
                }
                else if(nCol == 1 && jsj != null && nRow < mRealShowBSPnum) //买价
                {
                    tmpTextView.setTextColor(GetCmpPriceColor(jsj.optString("Buyp", "")));
                    tmpTextView.setText(ZeroToSpecialFlag(jsj.optString("Buyp", "")));
                }
                else if(nCol == 2 && jsj != null && nRow < mRealShowBSPnum) //买量
                {
                    tmpTextView.setTextColor(nColorTextLevel);//档位颜色
                    tmpTextView.setText(MakeVol(ZeroToSpace(jsj.optString("Buyv", ""))));
                }
                tmpTextView.onDraw(canvas);
            }
        }
    }

    /**
     * Asks the host for a refresh through JAMSG_REFRESH, with no parameters.
     */
    public void ForceRefresh() {
        OnCtrlNotify(JAMSG_REFRESH, null);
    }

    private void ProcessXxpkMsg(Message msg) {
        if (null == msg) {
            return;
        }
        if (MSG_INVALIDATE == msg.what) {
            // Making the old snapshot equal to the current one means the next draw finds no volume
            // changes, which removes the red and green images.
            mXxpkJsArrayOld = mXxpkJsArray;
            invalidate();
        }
    }

    protected String ZeroToSpace (String szValue) {
        // Delegates to the static helper of the same name on UIXxpkViewZszq, so both views format
        // values through the same code.
        return UIXxpkViewZszq.ZeroToSpace(szValue);
    }

    public static String ZeroToSpecialFlag (String szValue) {
        return UIXxpkViewZszq.ZeroToSpecialFlag(szValue);
    }

    public String MakeVol (String szValue) {
        return UIXxpkViewZszq.MakeVol(szValue);
    }

    public int GetCmpPriceColor(String szCurPrice) {
        // Uses this view's color domain and the last close, which is 0 when none was parsed or
        // after ClearXxpk.
        return tdxStaticHqFuns.GetCmpPriceColor(mszColorDomain, mfClose, szCurPrice);
    }

    public void SetOnPkClickListener(OnPkClickListener onPkClickListener) {
        mOnPkClickListener = onPkClickListener;
    }
    public void SetOnXxpkDataChangeListener(OnXxpkDataChangeListener onXxpkDataChangeListener) {
        mOnXxpkDataChangeListener = onXxpkDataChangeListener;
    }
    public void SetOnTimerListener(OnTimerListener onTimerListener) {
        mOnTimerListener = onTimerListener;
    }
}
