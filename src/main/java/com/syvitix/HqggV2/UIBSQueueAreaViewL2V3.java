/*
 * Hosts a buy/sell queue control in a quote child view and keeps its layout in step with item run
 * parameters and the selected fixed tab. setBundleData loads the item info and turns its RowNum
 * parameter into 10 or 5. SetZqInfo then converts that value and the font setting into the queue's
 * line and row counts before it sends the security. Control callbacks of type HQTOMOREBSQUEUE go
 * up to the parent; other callbacks are sent back to the control that raised them. Parent messages
 * reset the columns on a fixed-tab click or pull a queue update when they carry the "QueueUpdate"
 * token.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHqgg;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.hqControl.mobileBSQueue;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;

import org.json.JSONObject;

public class UIBSQueueAreaViewL2V3 extends UIHqggChildViewBase
{
	private mobileBSQueue mBSQueue=null;
	private String mszCode="";
    private String mszZqmc="";
    private int mSetcode = 0;
    /**
     * Holds 10 by default and after SetRowNum only 10 or 5; SetZqInfo uses whatever value is
     * present when it runs.
     */
    private int mRowNum=10;
    private boolean mbBigFontStyle=false;

	public UIBSQueueAreaViewL2V3(Context context)
	{
		super(context);
        // The big font flag is read once per instance at construction.
        mbBigFontStyle=IniFileFunc.IsHqBigFontStyle();
	}

	@Override
	public View InitView(Handler handler, Context pMainContext)
	{
	    super.InitView(handler,pMainContext);
		mBSQueue=new mobileBSQueue(pMainContext);
		mBSQueue.InitControl(31,nNativeViewPtr,handler,pMainContext,this);
        mBSQueue.SetBigStyle();
        // InitShowCol calls mBSQueue without a null check, so it must follow the creation above.
        InitShowCol();
		SetShowView(mBSQueue);
		return mBSQueue;
	}

	@Override
	public void invalidateEx(int nFlag)
	{
	    if(mBSQueue!=null)
	    {
		    mBSQueue.invalidateEx(nFlag);
	    }
	}

    public int OnCtrlNotify(int nNotifyMessageID,tdxParam pCtrlParam)
    {
        if(mBSQueue==null)
            return -1;
        return mBSQueue.OnCtrlNotify(nNotifyMessageID,pCtrlParam);
    }

    @Override
    public void RefreshCtrl()
    {
        if(mBSQueue!=null)
        {
            mBSQueue.RefreshCtrl();
        }
    }

    @Override
	protected void SetZqInfo(int setcode,String szCode, String szZqmc)
	{
        mSetcode = setcode;
        if(szCode==null)
            szCode="";
        mszCode = szCode;
        if(szZqmc==null)
            szZqmc="";
        mszZqmc = szZqmc;

		if(mBSQueue!=null)
        {
            // mRowNum 10 gives an HL count of 10; anything else gives 5. The row count is 5, or 4
            // with the big font style. For example, RowNum "7" with big font yields SetHLNum(5,4).
            int nHlNum=10;
            if(mRowNum!=10)
            {
                nHlNum=5;
            }
            int nRowNum=5;
            if(mbBigFontStyle)
            {
                nRowNum=4;
            }
            mBSQueue.SetHLNum(nHlNum,nRowNum);
            // Sent after the counts, so the queue already has its layout when the new security
            // arrives.
            mBSQueue.SetHqCtrlStkInfoEx(mszCode,mszZqmc,mSetcode);
        }
	}

    @Override
    public void tdxActivity()
    {
        super.tdxActivity();
    }

    @Override
    public int onNotify(int nServiceID, tdxParam pCtrlParam, long lViewID) {
        switch(nServiceID){
            case 268496899:
                // C is null when no control is registered under lViewID; in that case a failed
                // conversion sends nothing.
                baseContrlView C=mControlMap.get(lViewID);
                Message message = CallBackMsgToParent(pCtrlParam,lViewID,C);
                if(message!=null)
                {
                    SendParentNotify(message);
                }else
                {
                    if(C!=null){
                        C.SendTdxCtrlMsg(268496899,pCtrlParam);
                    }
                }
                break;
        }
        return super.onNotify(nServiceID, pCtrlParam, lViewID);
    }

    @Override
    public int OnParentNotify(Message message) {
        switch(message.what)
        {
            // A fixed-tab click carries the new class id as a String in obj.
            case 1342177485:
                OnFixTabClick(message);
                break;
            case 268464173:
                ProcessHQDataMaintainNotify(message);
                break;
        }
        return super.OnParentNotify(message);
    }
    //classid是否为GGFST、GGDRFST或GGFXT
    private boolean IsValid(String classid)
    {
        if(TextUtils.isEmpty(classid))
            return false;

        // Case-sensitive exact match against three ids; null or empty ids fail earlier.
        boolean bIsHit=TextUtils.equals(classid,"GGFST")||TextUtils.equals(classid,"GGDRFST")||TextUtils.equals(classid,"GGFXT");

        return bIsHit;
    }

    private void OnFixTabClick(Message message)
    {
        if(message==null||message.obj==null)
            return;

        // A non-String obj is ignored, and the columns stay as they are.
        if(message.obj instanceof String==false)
            return ;

        String newClassid=(String) message.obj;

        if(IsValid(newClassid)==false)
            return ;

        ResetShowCol(newClassid);
    }

    private void InitShowCol(){
        // Uses the run tag of fixed-tab item 0; without a valid tag it falls back to the BS1
        // columns.
        tdxItemInfo info=tdxProcessHqgg.GetClickTdxItemInfoFixTab(0);
        if(info!=null && IsValid(info.mstrRunTag))
        {
            ResetShowCol(info.mstrRunTag);
        }
        else
        {
            mBSQueue.SetShowColBS1();
        }
    }

    private void ResetShowCol(String classid)
    {
        if(mBSQueue==null)
            return ;

        if(UtilFunc.ContentEquals(classid,"GGFST"))
        {
            mBSQueue.SetShowColBS1();
        }
        else if(UtilFunc.ContentEquals(classid,"GGDRFST"))
        {
            mBSQueue.SetShowColBS1();
        }
        else
        {
            mBSQueue.SetShowColBS1();
        }

    }

    @Override
    public void setBundleData(Bundle bundle) {
        // Replaces the item info from the bundle, and SetRowNum then reads RowNum from it.
        mTdxBaseItemInfo = tdxStaticHqFuns.FindTdxItemInfoByKey(bundle);
        SetRowNum();
    }

    private void SetRowNum()
    {
        if(mTdxBaseItemInfo!=null&&mTdxBaseItemInfo.IsRunParamContainsKey("RowNum"))
        {
            String szRowNum=mTdxBaseItemInfo.getRunParamValue("RowNum");
            if(!TextUtils.isEmpty(szRowNum))
            {
                try {
                    // Trims before parsing, and any number other than 10 becomes 5; for example "
                    // 8 " gives 5. A non-numeric value leaves the previous mRowNum.
                    mRowNum = Integer.parseInt(szRowNum.trim());
                    if(mRowNum!=10)
                    {
                        mRowNum=5;
                    }
                }catch (Exception e){

                }
            }

        }
    }
    /*
        消息转换，把控件回调参数转换为发给父视图的消息
     */
    public Message CallBackMsgToParent(tdxParam pParam, long lViewID, baseContrlView C)
    {
        if(pParam==null)
        {
            return null;
        }

        try {
            // getString throws when MSGTYPE is absent, and the catch turns that into null.
            String strjson=pParam.getParamByNo(1);
            JSONObject json = new JSONObject(strjson);
            String szType = json.getString("MSGTYPE" );
            if(TextUtils.isEmpty(szType))
            {
                return null;
            }

            JSONObject objMsg=new JSONObject();
            // The original tdxParam travels to the parent inside a JSONObject under the key
            // "tdxParam".
            objMsg.put("tdxParam",pParam);

            Message message = new Message();
            message.what = 268496899;
            message.obj = objMsg;

            // Only HQTOMOREBSQUEUE yields a message; any other type returns null, so onNotify
            // echoes the callback back to its control.
            if(szType.contentEquals("HQTOMOREBSQUEUE"))
            {
                return message;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private void ProcessHQDataMaintainNotify(Message message)
    {
        if(message==null)
            return;


        Object obj = message.obj;

        if (obj != null && obj instanceof String)
        {
            String Token = (String)obj;
            // Only the exact token "QueueUpdate" triggers a refresh.
            if(Token.equals("QueueUpdate"))
            {
                GetBSUpdate();
            }
        }
    }

    private void GetBSUpdate()
    {
        if(mBSQueue!=null)
        {
            // Forwards the maintenance ID with a null parameter to the queue control.
            mBSQueue.OnCtrlNotify(268464173,null);
        }
    }

    @Override
    protected void onInvalidate()
    {
        super.onInvalidate();
        if (mBSQueue != null && mBSQueue.IsNeedDraw())
        {
            // Flag 100 redraws only when the control reports pending drawing.
            mBSQueue.invalidateEx(100);
        }
    }
}
