/*
 * Hosts a mobieQQInfoBar control that stays hidden until the parent delivers its first JSON data.
 * The security given through SetZqInfo is kept so that, on that first data, the bar becomes
 * visible and UIAHAreaViewV3.ProcessShowSpecialBar is called with the tag "QQBAR". InitView must
 * run before the other methods can forward anything to the control.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.hqControl.mobieQQInfoBar;

import org.json.JSONObject;

public class UIQQBarAreaViewV3 extends UIHqggChildViewBase {
    private mobieQQInfoBar mQQInfoBar = null;

    private String mszCode = "";
    private String mszZqmc = "";
    private int mSetcode = 0;

    /**
     * Cleared on the first data, so showing the bar and calling ProcessShowSpecialBar happen once
     * per instance.
     */
    private boolean mbFirstSetData = true;
    public UIQQBarAreaViewV3(Context pContext)
    {
        super(pContext);
    }
    public View InitView(Handler pHandle, Context context)
    {
        super.InitView(pHandle, context);
        mQQInfoBar = new mobieQQInfoBar(context);
        mQQInfoBar.InitControl( 11, nNativeViewPtr,pHandle, context,this);
        // Starts as GONE; SetQQBarInfo makes it visible.
        mQQInfoBar.setVisibility(View.GONE);
        SetShowView( mQQInfoBar );
        return mQQInfoBar;
    }
    public void invalidateEx( int nFlag)
    {
        if( mQQInfoBar != null)
            mQQInfoBar.invalidateEx(nFlag);
    }
    public int OnCtrlNotify( int nModueID, tdxParam pParam)
    {
        if( mQQInfoBar == null)
            return -1;
        return mQQInfoBar.OnCtrlNotify( nModueID, pParam);
    }
    public void RefreshCtrl() {
        if( mQQInfoBar != null)
            mQQInfoBar.RefreshCtrl();
    }
    /**
     * Only stores the values, with nulls turned into empty strings. Call it before the first bar
     * data arrives, because that data uses these values.
     */
    protected void SetZqInfo(int nSetCode, String sCode, String sName )
    {
        mSetcode = nSetCode;
        if( sCode == null)
            sCode = "";
        mszCode = sCode;
        if( sName == null)
            sName = "";
        mszZqmc = sName;
    }
    public void tdxActivity()
    {
        super.tdxActivity();
    }
    public int onNotify(int nModueId, tdxParam pParam, long lCtrlId )
    {
        // The result of ProcessCallBackMsgNow is not used, and super.onNotify runs for every
        // module ID.
        if( nModueId == 268496899 )
        {
            ProcessCallBackMsgNow( pParam);
        }
        return super.onNotify(nModueId, pParam, lCtrlId );
    }

    //只解析消息类型，不做进一步处理
    private boolean ProcessCallBackMsgNow( tdxParam pParam )
    {
        if( pParam == null)
            return false;
        String strJson = "";
        try {
            strJson = pParam.getParamByNo(1);
            JSONObject pTempJson = new JSONObject( strJson );
            String SzZsZqInfoJson = pTempJson.getString("MSGTYPE");
            if (TextUtils.isEmpty(SzZsZqInfoJson)) {
                return false;
            }
        }catch (Exception pE)
        {

        }
        // Returns false for every MSGTYPE, and also when parsing fails.
        return false;
    }

    public int OnParentNotify( Message pMessage)
    {
        int nRet = 0;
        switch( pMessage.what)
        {
            // Handled here and returns 1; every other message goes to the base class.
            case 1342177472:
            {
                SetQQBarInfo( pMessage);
                nRet = 1;
            }break;
            default:
                return super.OnParentNotify( pMessage);
        }
        return nRet;
    }
    private void SetQQBarInfo(Message pMessage)
    {
        if( pMessage == null)
            return;
        // A null obj, or an obj that is not a JSONObject, is ignored.
        if( pMessage.obj == null)
            ;
        else  if( pMessage.obj instanceof JSONObject)
        {
            if( mQQInfoBar != null )
            {
                mQQInfoBar.SetQQBarInfo( (JSONObject) pMessage.obj );
                //首次收到数据时显示
                if( mbFirstSetData)
                {
                    mbFirstSetData = false;
                    mQQInfoBar.setVisibility(View.VISIBLE);
                    UIAHAreaViewV3.ProcessShowSpecialBar(mSetcode, mszCode, "QQBAR");
                }
            }
        }
    }

    protected void onInvalidate()
    {
        super.onInvalidate();
        if( mQQInfoBar != null && mQQInfoBar.IsNeedDraw())
            mQQInfoBar.invalidateEx( 100);
    }
}
