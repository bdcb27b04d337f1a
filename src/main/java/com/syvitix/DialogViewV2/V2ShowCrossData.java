/*
 * Shows chart cursor readouts in a full-width popup panel, in one of two modes picked by parameter
 * 0: intraday ("ZST") or the other, bar-style mode. SetHeight stores the height and the mode
 * flags. InitView rebuilds mLayout with one full-height row or two half-height rows, taken from
 * the two V2ShowCrossDataCtrl rows. SetCrossDate parses a JSON string and writes labels, values,
 * colors and sizes into those rows. ShowPopView creates the PopupWindow on first use, sets its
 * height and puts InitView's result below the anchor. The flags mbZstCross and mbZstIOPV are
 * shared state read by every one of these steps.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxUtil.tdxWtFuns;

import org.json.JSONObject;

public class V2ShowCrossData {

    private Context mContext;

    /**
     * The one container handed out by GetAddView and InitView; it is reused across shows, and
     * InitView empties and refills it each time.
     */
    private LinearLayout mLayout;

    /**
     * Set by both SetHeight and ShowPopView; InitView reads whichever value was stored last.
     */
    private int mHeight = 0;

    //十字光标UI控制
    private V2ShowCrossDataCtrl mShowCtrl1;
    private V2ShowCrossDataCtrl mShowCtrl2;

    //背景颜色
    private int mBackColor;

    /**
     * Created on the first ShowPopView call and reused afterwards; it stays null until then, which
     * CloseDialog checks for.
     */
    private PopupWindow mPopupWindow;

    //判断是否走分时的十字显示
    private boolean mbZstCross = true;

    //判断分时的十字显示是否包含ETF的IOPV数据
    private boolean mbZstIOPV = false;

    /**
     * Passed as the second argument to every GetFontSize1080_ASCII call; nothing in this class
     * sets it to true.
     */
    private boolean mbAddRate = false;

    /**
     * Both rows are built here so SetCrossDate can fill either one, whichever layout InitView
     * later shows.
     */
    public V2ShowCrossData(Context context){
        mContext = context;

        mLayout = new LinearLayout(mContext);

        mBackColor = tdxColorSetV2.getInstance().GetGgPopUIColor("PopBackColor");

        mShowCtrl1 = new V2ShowCrossDataCtrl(mContext);
        mShowCtrl2 = new V2ShowCrossDataCtrl(mContext);
    }


    /**
     * Parameter 0 picks the mode and parameter 1 is a JSON string checked for a non-empty "IOPV"
     * field. Call this before InitView, which reads mHeight and both flags. An empty or unparsable
     * parameter 1 clears mbZstIOPV.
     */
    public void SetHeight(int height,tdxParam tdx_param){
        // A null parameter returns early and leaves the previous height and flags in place.
        if(tdx_param == null){
            return;
        }

        mHeight = height;

        String sType = tdx_param.getParamByNo(0);

        if(TextUtils.equals(sType,"ZST")){
            mbZstCross = true;
        }else{
            mbZstCross = false;
        }

        // Reset before the check so an IOPV flag from an earlier call does not survive; outside
        // ZST mode the flag always ends up false.
        mbZstIOPV = false;
        if(mbZstCross){
            String sIOPVDate = tdx_param.getParamByNo(1);
            if(!TextUtils.isEmpty(sIOPVDate)){
                try{
                    JSONObject jsObj = new JSONObject(sIOPVDate);
                    String sIOPV = jsObj.optString("IOPV");
                    if(!TextUtils.isEmpty(sIOPV)){
                        mbZstIOPV = true;
                    }
                }catch(Exception e){

                }
            }
        }
    }


    /**
     * Returns the layout as it stands; it stays empty until InitView has run.
     */
    public View GetAddView(){
        return mLayout;
    }


    /**
     * Every row gets the screen width from GetWidth. The height comes from mHeight, so SetHeight
     * or ShowPopView must run first.
     */
    public View InitView(Context context){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth(), mHeight);

        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setGravity(Gravity.CENTER);
        // Clearing first keeps repeated calls from stacking extra copies of the rows.
        mLayout.removeAllViews();

        mLayout.setBackgroundColor(mBackColor);
        // An empty listener still makes the layout clickable, so taps on the panel are consumed by
        // it.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // A single row is used only for intraday data without IOPV. Every other case, including
        // the bar mode, stacks both rows.
        if(mbZstCross && !mbZstIOPV){
            mLayout.addView(mShowCtrl1.GetShowView(),layoutParams);
        }else {
            // One LayoutParams object is shared by both rows, so each gets half the height; with
            // integer division 201 gives 100 for each.
            layoutParams.height = mHeight/2;
            mLayout.addView(mShowCtrl1.GetShowView(),layoutParams);
            mLayout.addView(mShowCtrl2.GetShowView(),layoutParams);
        }

        return mLayout;
    }


    //设置需要显示的数据
    public void SetCrossDate(tdxParam dataList) {
        // The data is expected as parameter 0 for the mode and parameter 1 for a JSON object of
        // named fields.
        if (dataList == null) {
            return;
        }

        String sType = dataList.getParamByNo(0);

        String sDate = dataList.getParamByNo(1);
        JSONObject jsObj = null;
        try {
            // If the JSON does not parse, the method returns without touching the rows, so the
            // last readout stays on screen.
            jsObj = new JSONObject(sDate);
        }catch(Exception ex){
            return;
        }

        // This sets mbZstCross to match the data but never changes mbZstIOPV, which only SetHeight
        // decides.
        if(sType.contentEquals("ZST")){
            mbZstCross = true;
            String sTime = jsObj.optString("Time", "");
            String sPrice = jsObj.optString("Now", "");
            String sZdf = jsObj.optString("Zdf", "");
            String sAverage = jsObj.optString("Average", "");
            String sDwVol = jsObj.optString("DwVol");
            // A missing Auction field reads as 0, which means not auction. A missing Color field
            // gives -1 as the value color.
            int sAuction = jsObj.optInt("Auction");
            int sColor = jsObj.optInt("Color", -1);

            int sDwVolColor = tdxColorSetV2.getInstance().GetGGKColor("Level");

            //设置时间
            mShowCtrl1.SetText(0, true, sTime);
            //设置价
            mShowCtrl1.SetText(1, true, "价");
            mShowCtrl1.SetText(1, false, sPrice);
            mShowCtrl1.SetTextColor(1, false, sColor);
            //设置涨
            mShowCtrl1.SetText(2, true, "涨");
            mShowCtrl1.SetText(2, false, sZdf);
            mShowCtrl1.SetTextColor(2, false, sColor);
            //设置均，是否是竞价
            if(sAuction == 1){
                // When Auction is 1, cell 3 shows the volume field with the "Level" color instead
                // of the average with the price color.
                mShowCtrl1.SetText(3, true, "量");
            }else{
                mShowCtrl1.SetText(3, true, "均");
            }
            //设置均、量的数字
            if(sAuction == 1){
                mShowCtrl1.SetText(3, false, sDwVol);
            }else{
                mShowCtrl1.SetText(3, false, sAverage);
            }

           //设置颜色
            if(sAuction == 1){
                mShowCtrl1.SetTextColor(3, false, sDwVolColor);
            }else{
                mShowCtrl1.SetTextColor(3, false, sColor);
            }


            //基准字体大小，有ETF数据时较小
            float fSize = tdxAppFuncs.getInstance().GetFontSize1080_ASCII(mbZstIOPV ? 26f : 30.5f, mbAddRate);

            //设置左侧间距
            mShowCtrl1.SetPadding(0, true, tdxAppFuncs.getInstance().GetValueByVRate(15), 0);
            //设置时间的大小
            mShowCtrl1.SetTextSiez(0, true, tdxAppFuncs.getInstance().GetFontSize1080_ASCII(33f, mbAddRate));
            mShowCtrl1.SetTextSiez(0, false, tdxAppFuncs.getInstance().GetFontSize1080_ASCII(33f, mbAddRate));
            //设置价格的大小
            mShowCtrl1.SetTextSiez(1, true, UtilFunc.ProcessTextSizeByStrLenASCII(fSize, sPrice, 7));
            // Label and value of each cell get the same size, derived from the value string. The
            // base size is 26 when IOPV is shown and 30.5 otherwise.
            mShowCtrl1.SetTextSiez(1, false, UtilFunc.ProcessTextSizeByStrLenASCII(fSize, sPrice, 7));
            //设置涨的大小
            mShowCtrl1.SetTextSiez(2, true, UtilFunc.ProcessTextSizeByStrLenASCII(fSize, sZdf, 8.5f));
            mShowCtrl1.SetTextSiez(2, false, UtilFunc.ProcessTextSizeByStrLenASCII(fSize, sZdf, 8.5f));
            //设置均量的大小
            mShowCtrl1.SetTextSiez(3, true, UtilFunc.ProcessTextSizeByStrLenASCII(fSize, sAuction == 1 ? sDwVol : sAverage, 7));
            mShowCtrl1.SetTextSiez(3, false, UtilFunc.ProcessTextSizeByStrLenASCII(fSize, sAuction == 1 ? sDwVol : sAverage, 7));
            //设置边距
            mShowCtrl1.SetLPLeftHasMargins();
            //如果涨超过6位，去掉边距
            if(sZdf != null && sZdf.length() > 6){
                // Margins are restored first because the shared params keep the last call's state.
                // A 7-character change such as "-10.25%" then drops them again.
                mShowCtrl1.SetLPLeftNoMargins();
            }

            //显示ETF
            if(mbZstIOPV){
                // This runs last so its sizes and margins override the ones set above for the IOPV
                // layout.
                showEtfIOPV(jsObj, fSize);
            }

        }else{
            // Non-ZST data fills both rows: open, high and volume or turnover on the first,
            // change, price, low and amount on the second.
            mbZstCross = false;

            // Resetting all cells to 27.5 each call undoes the smaller date and change sizes left
            // by earlier data.
            mShowCtrl1.InitTextSiez(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27.5f, mbAddRate));
            mShowCtrl2.InitTextSiez(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27.5f, mbAddRate));
            String sLZDate = jsObj.optString("Time", "");
            String sOpen = jsObj.optString("Open", "");
            String sHigh = jsObj.optString("High", "");
            long nVol = jsObj.optLong("Volume", 0);
            String sLow = jsObj.optString("Low", "");
            String sPrice = jsObj.optString("Now", "");
            double fAmount = jsObj.optDouble("Amount", 0);
            String sHSL = jsObj.optString("Hsl", "");
            String sZf = jsObj.optString("Zdf", "");
            String sClose = jsObj.optString("Close", "");

            //设置日期
            mShowCtrl1.SetText(0, true, sLZDate);
            mShowCtrl1.SetPadding(0, true, tdxAppFuncs.getInstance().GetValueByVRate(12f), 0);
            // A date string of 12 or more characters, for example one that includes a time, gets
            // the smaller 24 size in the label.
            if(sLZDate != null && sLZDate.length() >= 12){
                mShowCtrl1.SetTextSiez(0, true, tdxAppFuncs.getInstance().GetFontSize1080_ASCII(24f, mbAddRate));
            }
            //设置开
            mShowCtrl1.SetText(1, true, "开");
            mShowCtrl1.SetText(1, false, sOpen);
            // Each price is colored by comparing it with the "Close" field through
            // GetCompareColor.
            mShowCtrl1.SetTextColor(1, false, tdxProcessHq.getInstance().GetCompareColor(sOpen, sClose));
            //设置高
            mShowCtrl1.SetText(2, true, "高");
            mShowCtrl1.SetText(2, false, sHigh);
            mShowCtrl1.SetTextColor(2, false, tdxProcessHq.getInstance().GetCompareColor(sHigh, sClose));
            //设置量或换手
            mShowCtrl1.SetTextColor(3, false, tdxProcessHq.getInstance().GetCompareColor("0", "0"));
            // An empty "Hsl" field shows the volume, formatted by MakeLong. Otherwise it shows the
            // turnover with a "%" suffix.
            if (sHSL == null || sHSL.isEmpty()) {
                mShowCtrl1.SetText(3, true, "量");
                mShowCtrl1.SetText(3, false, tdxWtFuns.MakeLong(nVol));
            } else {
                mShowCtrl1.SetText(3, true, "换");
                mShowCtrl1.SetText(3, false, sHSL + "%");
            }
            // The second row gets its own left and right padding, since its cells hold different
            // labels from the first row.
            mShowCtrl2.SetPadding(0, true, tdxAppFuncs.getInstance().GetValueByVRate(12f), 0);
            mShowCtrl2.SetPadding(0, false, tdxAppFuncs.getInstance().GetValueByVRate(20f), 0);
            //设置涨跌幅
            mShowCtrl2.SetText(0, true, "涨");
            mShowCtrl2.SetText(0, false, sZf);
            mShowCtrl2.SetTextColor(0, false, tdxProcessHq.getInstance().GetCompareColor(sPrice, sClose));
            //设置收
            mShowCtrl2.SetText(1, true, "收");
            mShowCtrl2.SetText(1, false, sPrice);
            mShowCtrl2.SetTextColor(1, false, tdxProcessHq.getInstance().GetCompareColor(sPrice, sClose));
            //设置低
            mShowCtrl2.SetText(2, true, "低");
            mShowCtrl2.SetText(2, false, sLow);
            mShowCtrl2.SetTextColor(2, false, tdxProcessHq.getInstance().GetCompareColor(sLow, sClose));
            //设置额
            mShowCtrl2.SetText(3, true, "额");
            // The amount is read as a double and narrowed to float for AS_AnalMoney.
            mShowCtrl2.SetText(3, false, NativeFunc.AS_AnalMoney((float) fAmount, 1));
            //设置边距
            mShowCtrl1.SetLPLeftHasMargins();
            //如果涨跌幅超过7位，涨跌幅字体变小
            if(sZf != null && sZf.length() > 7) {
                // A change string of length 8 to 10 gets 25.5, and a longer one gets 21.5; at
                // length 7 or less it keeps the 27.5 from InitTextSiez.
                float fSize = 25.5f;
                if(sZf.length() > 10) {
                    fSize = 21.5f;
                }
                mShowCtrl2.SetTextSiez(0, true, tdxAppFuncs.getInstance().GetFontSize1080_ASCII(fSize, mbAddRate));
                mShowCtrl2.SetTextSiez(0, false, tdxAppFuncs.getInstance().GetFontSize1080_ASCII(fSize, mbAddRate));
            }
        }
    }

    //显示ETF
    private void showEtfIOPV(JSONObject jsObj, float fSize){
        // Both flags are checked again, so a direct call outside IOPV mode does nothing.
        if(!mbZstCross || !mbZstIOPV ||jsObj == null ){
            return;
        }

        String sIOPVVal = jsObj.optString("IOPV");
        String sETFYzj = jsObj.optString("ETFYzj");
        String sETFYzl = jsObj.optString("ETFYzl");
        int sIopvColor = jsObj.optInt("IopvColor", -1);
        int sYzjColor = jsObj.optInt("YzjColor", -1);
        // A missing NowVol field reads as 0 and is shown as "0".
        int sNowVol = jsObj.optInt("NowVol");

        // Second-row sizes are reset before the per-cell sizes below replace them.
        mShowCtrl2.InitTextSiez(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27.5f, mbAddRate));

        //设置左侧间距
        mShowCtrl2.SetPadding(0, true, tdxAppFuncs.getInstance().GetValueByVRate(15.5f), 0);
        //设置右侧间距
        mShowCtrl2.SetPadding(0, false, tdxAppFuncs.getInstance().GetValueByVRate(10), 0);

        //成交量
        mShowCtrl2.SetText(0, true, "成交量");
        mShowCtrl2.SetText(0, false, sNowVol + "");

        //IOPV
        mShowCtrl2.SetText(1, true, "IOPV");
        mShowCtrl2.SetText(1, false, sIOPVVal);
        // The IOPV label takes its color from the theme's IOPV line color, so it matches the chart
        // line.
        mShowCtrl2.SetTextColor(1, true, tdxColorSetV2.getInstance().GetTdxColorSet("GGKEX", "IOPVLineColor"));
        mShowCtrl2.SetTextColor(1, false, sIopvColor);

        //溢折率
        mShowCtrl2.SetText(2, true, "溢折率");
        mShowCtrl2.SetText(2, false, sETFYzl);
        mShowCtrl2.SetTextColor(2, false, sYzjColor);

        //溢折价
        mShowCtrl2.SetText(3, true, "溢折价");
        mShowCtrl2.SetText(3, false, sETFYzj);
        mShowCtrl2.SetTextColor(3, false, sYzjColor);

        //设置边距
        mShowCtrl2.SetLPLeftNoMargins();
        // Margins come off in both rows so the cells line up in the denser two-row layout.
        mShowCtrl1.SetLPLeftNoMargins();

        // The time cell is set to 30.5, replacing the 33 used when IOPV is not shown.
        mShowCtrl1.SetTextSiez(0, true, tdxAppFuncs.getInstance().GetFontSize1080_ASCII(30.5f, mbAddRate));
        mShowCtrl1.SetTextSiez(0, false, tdxAppFuncs.getInstance().GetFontSize1080_ASCII(30.5f, mbAddRate));

        for(int i = 1; i < 4;i++) {
            // Every cell except the time is sized from the IOPV value string, so all cells shrink
            // together when that value is long.
            mShowCtrl1.SetTextSiez(i, true, UtilFunc.ProcessTextSizeByStrLenASCII(fSize, sIOPVVal, 6.9f));
            mShowCtrl1.SetTextSiez(i, false, UtilFunc.ProcessTextSizeByStrLenASCII(fSize, sIOPVVal, 6.9f));
        }

        for(int i = 0; i < 4;i++) {
            mShowCtrl2.SetTextSiez(i, true, UtilFunc.ProcessTextSizeByStrLenASCII(fSize, sIOPVVal, 6.9f));
            mShowCtrl2.SetTextSiez(i, false, UtilFunc.ProcessTextSizeByStrLenASCII(fSize, sIOPVVal, 6.9f));
        }
    }

    /**
     * A null anchor returns before any state changes.
     */
    public void ShowPopView(View anchor, int height){
        if(anchor == null){
            return;
        }

        mHeight = height;

        if(!mbZstCross) {
            // Bar mode adds a little extra height for its two rows; the height passed in is stored
            // as it is for intraday mode.
            mHeight = height + tdxAppFuncs.getInstance().GetValueByVRate(6f);
        }

        if(mPopupWindow == null) {
            // The constructor height matters only on creation; setHeight below applies the new
            // height on each later call.
            mPopupWindow = new PopupWindow(tdxAppFuncs.getInstance().GetWidth(), mHeight);
            mPopupWindow.setFocusable(false);
            mPopupWindow.setTouchable(true);

            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }

        ColorDrawable dw = new ColorDrawable(mBackColor);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setHeight(mHeight);

        // The content is rebuilt on every show so the layout matches the current mode flags.
        mPopupWindow.setContentView(InitView(mContext));
        mPopupWindow.showAsDropDown(anchor);
    }

    public void CloseDialog(){
        if(mPopupWindow != null){
            // Safe to call before any show, because a null window is skipped.
            mPopupWindow.dismiss();
        }
    }

    public int onNotify(int id, tdxParam tdx_param, long lParam){
        // Ignores all of its arguments and always returns 0.
        return 0;
    }
}
