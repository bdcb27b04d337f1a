/*
 * Hosts a native mobileHqGg control as a child view and relays messages between it and the parent
 * view. InitView must run first because it builds the control, and every forwarding method checks
 * the control for null. Notifications from the control go through onNotify in one of three ways:
 * forwarded to the parent as they are, filtered by JSON message type in CallBackMsgToParent, or
 * handed back to the control that sent them. Messages from the parent come through OnParentNotify
 * and resize the control, restart its refresh, or show a "more" popup. A speed-test path can log
 * quote fields and append them to a CSV file whose writers stay open until ExitView.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.DialogViewV2.V2HqggMorePop;
import com.syvitix.hq.tdxGlobalFuncs.SingleInstanceFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.hqControl.mobileHqGg;
import com.syvitix.tdxUtil.tdxXwtjUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONObject;

public class UIPzxxAreaViewV3 extends  UIHqggChildViewBase {
    /**
     * Created in InitView and null until then, so each forwarding method does nothing, or returns
     * -1, if called earlier.
     */
    private mobileHqGg mHqPzxx = null;

    private String mszCode = "";
    private String mszZqmc = "";
    private int mSetcode = 0;
    private int  mHqggPzxxMode = 1;
    private boolean mbPzxxZszq = false;

    /**
     * Integer.MIN_VALUE means the baseline height has not been captured yet; ProcessResetHeight
     * fills it in on its first call.
     */
    private int mSetHeight = Integer.MIN_VALUE;

    public UIPzxxAreaViewV3(Context pContext)
    {
        super(pContext);
        mNativeClass = "UMobileViewBaseV3";
        // Read once at construction from config section PZXX, key SHOWMODE, with 1 passed as the
        // default.
        mHqggPzxxMode = tdxAppFuncs.getInstance().GetHqggTdxhqcfgInt("PZXX","SHOWMODE",1);
    }
    public View InitView(Handler pHandle, Context context)
    {
        // The base InitView runs first so that nNativeViewPtr is ready for InitControl.
        super.InitView(pHandle, context);
        mHqPzxx = new mobileHqGg(context);
        mHqPzxx.InitControl(11, nNativeViewPtr,pHandle, context,this);
        mHqPzxx.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
        // Must come after the control is created, because it may call setXcLnb on it.
        processXcPzxx();
        SetShowView(mHqPzxx);
        return mHqPzxx;
    }

    private void processXcPzxx()
    {
        //券商ID为39，且支持并开通高级版时启用
        if(tdxAppFuncs.getInstance().GetCurQsID() == 39
            && SingleInstanceFunc.getInstance().getSupHqPzxxSeniorEditionFlag() == 1
            && tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1) {
            mHqPzxx.setXcLnb();
        }
    }
    public void invalidateEx( int nFlag)
    {
        if( mHqPzxx != null)
            mHqPzxx.invalidateEx(nFlag);
    }
    public int OnCtrlNotify(int nModueID, tdxParam pParam)
    {
        if( mHqPzxx == null)
            return -1;
        return mHqPzxx.OnCtrlNotify(nModueID, pParam);
    }
    public void setClick( String sClickId)
    {
        if( mHqPzxx != null)
            mHqPzxx.setClick( sClickId);
    }
    public void RefreshCtrl() {
        if( mHqPzxx != null)
            mHqPzxx.RefreshCtrl();
    }
    public void CanShowMoreFlag()
    {
        if( mHqPzxx != null)
            mHqPzxx.CanShowMoreFlag();
    }
    public String GetChildViewType()
    {
        return "PZXXVIEW";
    }

    /**
     * A null code or name is stored as an empty string, and the same normalised values are passed
     * on to the control.
     */
    protected void SetZqInfo( int nSetCode, String sCode, String sName )
    {
        mSetcode = nSetCode;
        if( sCode == null)
            sCode = "";
        mszCode = sCode;
        if( sName == null)
            sName = "";
        mszZqmc = sName;
        if( mHqPzxx != null)
            mHqPzxx.SetHqCtrlStkInfoEx( sCode, sName, nSetCode);
    }

    public void tdxActivity()
    {
        super.tdxActivity();
    }
    public int onNotify(int nModueId, tdxParam pParam, long lCtrlId )
    {
        Message pMessage = null;
        // For each listed module ID, pParam is wrapped and sent up to the parent. Whichever case
        // matches, super.onNotify still runs afterwards, so the base class sees every
        // notification.
        switch( nModueId )
        {
            case 268488771:
            case 268488772:
            case 268488773:
            case 268488784:
            case 268488788:
            case 268488796:
            case 268488797:
            case 268488807:
            case 268488813:
            case 268488820: {
                pMessage = new Message();
                pMessage.what = nModueId;
                pMessage.obj = pParam;
                SendParentNotify( pMessage );
            }break;
            case 268488812: {
                if( mHqggMorePop != null)
                    mHqggMorePop.processRefresh();
            }break;
            case 268496899:
            {
                //父视图不处理的消息交回对应控件
                baseContrlView pTemp = mControlMap.get(lCtrlId);
                // The parent gets a wrapped message only when the JSON message type is on the
                // accepted list. Otherwise the control registered under lCtrlId gets the original
                // message back. If neither applies, the message goes no further.
                pMessage = CallBackMsgToParent( pParam, lCtrlId, pTemp );
                if( pMessage != null)
                    SendParentNotify( pMessage);
                else if( pTemp != null)
                {
                    pTemp.SendTdxCtrlMsg( nModueId, pParam);
                }
            }
            break;
            case 268496902:
                TestDataSpeed( pParam, lCtrlId );
               break;
        }
        return super.onNotify(nModueId, pParam, lCtrlId );
    }

    public int OnParentNotify( Message pMessage)
    {
        switch( pMessage.what)
        {
            case 268464173: {
                if (pMessage.obj != null && pMessage.obj instanceof String) {
                    String szNotifyType = (String) pMessage.obj;
                    // For a combined quote update, the control's refresh timer is restarted first.
                    // The current security is then sent again, with the set code as a string in
                    // param 0 and the code in param 1.
                    if( TextUtils.equals(szNotifyType, "CombHQUpdate") ) {
                        if( mHqPzxx != null ) {
                            mHqPzxx.ResetRefreshTimer();
                            tdxParam pParam = new tdxParam();
                            pParam.setTdxParam( 0, 0, mSetcode+"");
                            pParam.setTdxParam( 1, 3, mszCode );
                            mHqPzxx.OnCtrlNotify( 268464173, pParam);
                        }
                    }
                }
            }break;
            // This case and the next return 1 without calling super. 268488807 also skips super
            // but returns 0.
            case 268488771:
            {
                ProcessResetHeight( pMessage);
                return 1;
            }
            case 268488796:
            {
                SetPopGgMore( pMessage );
                return 1;
            }
            case 268488807:
                return 0;
            default:
                break;
        }
        return super.OnParentNotify( pMessage);
    }
    private V2HqggMorePop mHqggMorePop = null;
    /**
     * With style "POP_SHOW", the popup is created once and reused, and closing it calls
     * CanShowMoreFlag on the control. Any other style only refreshes the data of an existing
     * popup; if no popup exists yet, nothing happens.
     */
    private void SetPopGgMore( Message pMessage)
    {
        tdxParam pParam = null;
        if( pMessage == null || pMessage.obj == null)
            return;
        if( pMessage.obj instanceof tdxParam)
            pParam = (tdxParam) pMessage.obj;
        String szJsonInfo = pParam.getParamByNo(1);
        String szStyle = "";
        // If reading param 0 throws, the style stays empty and the non-show branch runs.
        try
        {
            szStyle = pParam.getParamByNo( 0);
        }catch ( Exception pE)
        {

        }
        if( szStyle != null && szStyle.contentEquals("POP_SHOW")) {
            if( mHqggMorePop == null ) {
                mHqggMorePop = new V2HqggMorePop(mContext);
                mHqggMorePop.SetOnClosePopListener(new V2HqggMorePop.OnClosePopListener() {
                    @Override
                    public void ClosePop() {
                        if( mHqPzxx != null )
                            mHqPzxx.CanShowMoreFlag();
                    }
                });
            }
            //弹出窗口时记录埋点
             tdxXwtjUtil.getInstance().addGGSsq();
            mHqggMorePop.InitInfo( szJsonInfo);
            // Uses the last value given to setScrollY when positioning the popup.
            mHqggMorePop.setScrollY(scrollY);
            mHqggMorePop.ShowPopWindow( GetShowView());
            mHqggMorePop.setHqggInfo( mszCode, mSetcode);
        }else {
            if( mHqggMorePop != null ) {
                mHqggMorePop.SetData( szJsonInfo);
                mHqggMorePop.SetViewOemListener(mOemListener);
            }
        }
    }

    private int scrollY = 0;

    /**
     * Returns a message with what 268496899 whose obj is a JSON object holding pParam under
     * "tdxParam", but only when the MSGTYPE of the JSON in param 1 is one of the listed types.
     * Example: {"MSGTYPE":"SetRelevantAH"} yields the message, while {"MSGTYPE":"Other"} yields
     * null. An empty type, a missing key or bad JSON also yields null.
     */
    private Message CallBackMsgToParent(tdxParam pParam, long lCtrlId, baseContrlView coV )
    {

        if( pParam == null)
            return null;
        String strJson = "";
        try {
            strJson = pParam.getParamByNo(1);

            String SzZsZqInfoJson = (new JSONObject(strJson)).getString("MSGTYPE");

            if (TextUtils.isEmpty(SzZsZqInfoJson)) {
                return null;
            }

            JSONObject pInfoJson = new JSONObject();
            pInfoJson.put("tdxParam", pParam);
            Message pMessage = new Message();
            pMessage.what = 268496899;
            pMessage.obj = pInfoJson;
            if( SzZsZqInfoJson.equals("QQBARSTKINFO") || SzZsZqInfoJson.equals("AnswerRawPzxxInfo") )
            {
                return pMessage;
            }
            if( SzZsZqInfoJson.equals("HKQZBARSTKINFO"))
            {
                return pMessage;
            }
            if( SzZsZqInfoJson.equals("HQPZXXDATECHANGE"))
            {
                return pMessage;
            }
            if( SzZsZqInfoJson.equals("SETHKJYTIPBARINFO")) {
                return pMessage;
            }
            if( SzZsZqInfoJson.equals("SetRelevantKzz")) {
                return pMessage;
            }
            if( SzZsZqInfoJson.equals("SetRelevantAH")) {
                return pMessage;
            }
            if( UtilFunc.ContentEquals( SzZsZqInfoJson, "SetEtfBarInfo"))
            {
                return pMessage;
            }
            if( UtilFunc.ContentEquals( SzZsZqInfoJson, "MT_SetMgBarInfo"))
            {
                return pMessage;
            }
            if( UtilFunc.ContentEquals( SzZsZqInfoJson, "MT_SetPhBarInfo"))
            {
                return pMessage;
            }
            if( UtilFunc.ContentEquals( SzZsZqInfoJson, "MT_HqSetCtrlPosition"))
            {
                return pMessage;
            }
        }
        catch(Exception e)
        {
        }
        return null;
    }

    /**
     * Time of the previous TestDataSpeed call; it is zero before the first call.
     */
    long lastTime = 0;
    File csvFile = null;
    FileWriter csvWriter = null;
    BufferedWriter bufferedWriter = null;
    /**
     * When config ShowSpeedLog is nonzero, logs the milliseconds since the previous call; the
     * first log shows time since the epoch because lastTime starts at 0. lastTime is updated even
     * when logging is off. With logging on, parses the JSON in param 1 and appends one CSV row,
     * with missing int fields read as 0 and missing doubles as NaN.
     */
    private void TestDataSpeed( tdxParam pParam, long lCtrlId )
    {
        int nSpeedLog = tdxAppFuncs.getInstance().GetQsCfgIntFrame( "ShowSpeedLog",0);
        if(  nSpeedLog != 0) {
            long time = System.currentTimeMillis();
            Log.d("UIPzxxAreaViewV3", "TestDataSpeed init" + (time - lastTime));
        }
        lastTime = System.currentTimeMillis();
        if( pParam == null)
            return;
        String strJson = "";
        try {
            strJson = pParam.getParamByNo(1);
            JSONObject pInfoJson = new JSONObject( strJson);
            int nDate = pInfoJson.optInt("HqDate");
            int nTime = pInfoJson.optInt("HqTime");
            String szCode = pInfoJson.optString("Code");
            String szName = pInfoJson.optString("Name");
            int nSetCode = pInfoJson.optInt("Setcode");
            double dNow = pInfoJson.optDouble("Now");
            double dAmount = pInfoJson.optDouble("Amount");
            int nVol = pInfoJson.optInt("Vol");
            if(  nSpeedLog != 0) {
                // Fields are joined in the same order as the header written by writecvs, so the
                // columns line up.
                String szData = "";
                szData += nDate;
                szData += ",";
                szData += nTime;
                szData += ",";
                szData += szCode;
                szData += ",";
                szData += nSetCode;
                szData += ",";
                szData += szName;
                szData += ",";
                szData += dNow;
                szData += ",";
                szData += dAmount;
                szData += ",";
                szData += nVol;
                writecvs(szData);
            }
        }catch( Exception e)
        {

        }
    }

    /**
     * Resolves the file once, in the app's external Downloads directory. The header is written
     * only when the file does not exist yet, using a separate writer that is closed at once. The
     * append writer is then kept open between calls, and each row is flushed at once so the file
     * stays complete even if ExitView never runs.
     */
    private void writecvs(String data)
    {
        if( csvFile == null) {
            String csvFilePath = tdxAppFuncs.getInstance().getMainActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/new_csv_file.csv";
            csvFile = new File(csvFilePath);
        }
        try {
            if( !csvFile.exists()) {
                csvFile.createNewFile();
                FileWriter writer = new FileWriter(csvFile, true);
                BufferedWriter headerWriter = new BufferedWriter(writer);
                headerWriter.write("HqDate,HqTime,Code,Setcode,Name,Now,Amount,Vol");
                headerWriter.newLine();
                headerWriter.close();
                if( csvWriter == null)
                    csvWriter = new FileWriter(csvFile, true);
                if( bufferedWriter == null)
                    bufferedWriter = new BufferedWriter(csvWriter);
            }else
            {
                if( csvWriter == null)
                    csvWriter = new FileWriter(csvFile, true);
                if( bufferedWriter == null)
                    bufferedWriter = new BufferedWriter(csvWriter);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            bufferedWriter.write(data);
            bufferedWriter.newLine();
            bufferedWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * The offset is applied to the baseline height captured on the first call, not to the current
     * height, so offsets do not add up. Example: baseline 600 with offset 120 gives 480, and a
     * later offset of 0 restores 600. A non-numeric param 0 throws NumberFormatException out of
     * this method.
     */
    private void ProcessResetHeight( Message pMessage )
    {
        tdxParam pParam = GetMsgTdxParam( pMessage );
        if( mHqPzxx == null || pParam == null)
            return;
        if( mSetHeight == Integer.MIN_VALUE)
            mSetHeight = mHqPzxx.GetAddView().getLayoutParams().height;
        int nOffset = Integer.parseInt(pParam.getParamByNo(0));
        mHqPzxx.GetAddView().getLayoutParams().height = mSetHeight - nOffset;
        mHqPzxx.GetAddView().requestLayout();

    }

    /**
     * Returns the control's current layout height, or 0 before InitView.
     */
    public int GetViewHeight()
    {
        if( mHqPzxx != null ) {
            return mHqPzxx.GetAddView().getLayoutParams().height;
        } else
            return 0;
    }

    protected void onInvalidate()
    {
        super.onInvalidate();
        // Redraws only when the control reports that it needs drawing.
        if( mHqPzxx != null && mHqPzxx.IsNeedDraw())
            mHqPzxx.invalidateEx( 100);
    }

    public void setBundleData(Bundle pData)
    {
        super.setBundleData( pData);
        // Reset on every call, so the flag reflects only the latest bundle. It is true only when
        // tdxItemRunTag is exactly "GGPZXX_ZSZQ".
        mbPzxxZszq = false;
        if( pData != null)
        {
            String szThunCode = pData.getString("tdxItemRunTag", "");
            if( !TextUtils.isEmpty(szThunCode) && "GGPZXX_ZSZQ".contentEquals(szThunCode))
                  mbPzxxZszq = true;
        }
    }

    public void ExitView()
    {
        super.ExitView();
        if( mHqggMorePop != null)
            mHqggMorePop.ClosePopWindow();
        // Closing and clearing the writers makes the next writecvs reopen in append mode. csvFile
        // is kept, so rows go to the same file and the header is not written again.
        if( bufferedWriter != null) {
            try {
                bufferedWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            bufferedWriter = null;
            csvWriter = null;
        }
    }

    /**
     * Stored for the next popup that SetPopGgMore shows; a popup already on screen is not updated.
     */
    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }
}
