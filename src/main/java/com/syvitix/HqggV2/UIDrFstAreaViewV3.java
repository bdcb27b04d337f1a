/*
 * Hosts a time-share chart control in a quote child view. Most public methods forward to the chart
 * and do nothing until InitView has created it. Three chart notifications are repackaged and
 * relayed to the parent. A callback of type HQGGREFRESHFLAG is converted into a parent message;
 * any other callback is returned to its control. Parent messages are mapped onto chart operations
 * such as user-setting checks, redraws and day-count fixes. GetGgViewBaseInfo asks the chart for
 * related information and returns it as a JSON array.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.mobileDrFst;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIDrFstAreaViewV3 extends UIHqggChildViewBase  {
    //分时走势图
    private mobileDrFst mHqDrFst = null;

    private String mszCode="";
    private String mszZqmc="";
    private int mSetcode = 0;

    public UIDrFstAreaViewV3(Context context) {
        super(context);
    }

    /**
     * 初始化视图
     *
     * @param handler 交互线程所用的handler
     * @param pMainContext 初始化视图所需的上下文环境
     * @return 返回实例化的视图对象
     */
    @Override
    public View InitView(Handler handler, Context pMainContext) {
        super.InitView(handler,pMainContext);

        //初始化分时走势
        mHqDrFst = new mobileDrFst(pMainContext);
        // The chart is registered as the shown view before it is initialised with nNativeViewPtr
        // from the base InitView.
        SetShowView(mHqDrFst);
        mHqDrFst.InitControl(1,nNativeViewPtr,handler,pMainContext,this);

        return mHqDrFst;
    }

    /**
     * 强制重绘视图
     *
     * @param nFlag 重绘标识，用于指定重绘的类型或行为
     */
	@Override
	public void invalidateEx(int nFlag)
    {
        if(mHqDrFst!=null)
        {
			mHqDrFst.invalidateEx(nFlag);
        }
    }

    /**
     * 处理控件通知的函数
     * 当控件的状态改变时，此函数用于响应并处理相应的通知
     *
     * @param nNotifyMessageID 通知消息的ID，用于标识具体的通知类型
     * @param pCtrlParam 包含控件信息的tdxParam对象，其中可能包含控件的相关数据
     * @return 返回处理结果，-1表示mHqDrFst对象未初始化，无法处理通知
     */
    public int OnCtrlNotify(int nNotifyMessageID, tdxParam pCtrlParam)
    {
        if(mHqDrFst==null)
            return -1;
        return mHqDrFst.OnCtrlNotify(nNotifyMessageID,pCtrlParam);
    }

    /**
     * 重绘控件
     * 该方法用于强制刷新控件的显示，确保用户界面的更新
     */
    @Override
    public void RefreshCtrl()
    {
        if(mHqDrFst!=null)
        {
            mHqDrFst.RefreshCtrl();
        }
    }

    /**
     * 根据日期数量修正图表显示。当图表对象存在时，调用图表的FixDayNum方法进行修正。
     */
    public void FixDayNum()
    {
        if(mHqDrFst!=null)
        {
            mHqDrFst.FixDayNum();
        }
    }

    /**
     * 修正ZB差异的方法
     * 该方法用于当mHqDrFst对象存在时，调用其FixZbDifference方法来修正ZB差异
     */
    public void FixZbDifference()
    {
        if(mHqDrFst!=null)
        {
            mHqDrFst.FixZbDifference();
        }
    }

    /**
     * 检查用户设置的方法
     * 当mHqDrFst不为空时，调用其CheckUserSet方法进行用户设置的检查
     */
    public void CheckUserSet()
    {
        if(mHqDrFst!=null)
        {
            mHqDrFst.CheckUserSet();
        }
    }

    /**
     * 设置检查ZB的函数。
     * 当mHqDrFst对象存在时，调用其SetCheckZb方法进行ZB的设置和检查。
     */
    public void SetCheckZb()
    {
        if(mHqDrFst!=null)
        {
            mHqDrFst.SetCheckZb();
        }
    }

    /**
     * 根据传入的重计算标志位来重新计算指标数值
     * @param nReCalc 重计算标志位，用于触发指标数值的重新计算
     */
	public void ReCalcZb(int nReCalc)
    {
        if(mHqDrFst!=null)
        {
            mHqDrFst.ReCalcZb(nReCalc);
        }
    }

    public void SetZbAcCode(int setcode, String code)
    {
        if(mHqDrFst!=null)
        {
            mHqDrFst.SetZbAcCode(setcode,code);
        }
    }

    /**
     * 设置证券信息
     * 此方法用于设置证券的相关信息，包括证券的setcode、证券代码和证券名称
     *
     * @param setcode 证券的setcode
     * @param szCode 证券代码
     * @param szZqmc 证券名称
     */
    @Override
    public void SetZqInfo(int setcode, String szCode, String szZqmc)
    {
        // Null code and name are stored as empty strings before they are pushed to the chart.
        mSetcode = setcode;
        if(szCode==null)
            szCode="";
        mszCode = szCode;
        if(szZqmc==null)
            szZqmc="";
        mszZqmc = szZqmc;

        if(mHqDrFst!=null)
        {
            mHqDrFst.SetHqCtrlStkInfoEx(mszCode,mszZqmc,mSetcode);
        }
    }

    /**
     * 设置控件是否支持底层双击操作的函数
     *
     * @param isDouble 布尔值，true表示支持双击，false表示不支持
     */
    public void SetSupNdkDoubleTouch(boolean isDouble)
    {
        if(mHqDrFst!=null)
        {
            mHqDrFst.SetSupNdkDoubleTouch(isDouble);
        }
    }

    /**
     * 处理来自不同视图的通知事件
     *
     * @param nServiceID 通知的服务ID，用于区分不同的通知类型
     * @param pCtrlParam 通知携带的参数，包含通知的详细信息
     * @param lViewID 触发通知的视图ID，用于识别是哪个视图发出的通知
     * @return 通知处理结果，通常为整型
     */
    @Override
    public int onNotify(int nServiceID, tdxParam pCtrlParam, long lViewID) {
        switch(nServiceID)
        {
            // These three IDs go to the parent as a Message with what = ID and obj = the raw
            // param.
            case 268488766:
            case 268488767:
            case 268488785:
                Message message = new Message();
                message.what = nServiceID;
                message.obj = pCtrlParam;
                SendParentNotify(message);
                break;
            case 268496899:
                // When no control is registered under lViewID and conversion fails, the callback
                // is dropped.
                baseContrlView C=mControlMap.get(lViewID);
                Message messageCallBack = CallBackMsgToParent(pCtrlParam,lViewID,C);
                if(messageCallBack!=null)
                {
                    SendParentNotify(messageCallBack);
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

    /*
        消息转换，把控件回调参数转换为发给父视图的消息
     */
    public static Message CallBackMsgToParent(tdxParam pParam, long lViewID, baseContrlView C)
    {
        if(pParam==null)
        {
            return null;
        }
        JSONObject json;
        try {
            String strjson=pParam.getParamByNo(1);
            json = new JSONObject(strjson);
            String szType = json.getString("MSGTYPE" );
            if(TextUtils.isEmpty(szType))
            {
                return null;
            }
            JSONObject objMsg=new JSONObject();
            objMsg.put("tdxParam",pParam);
            Message message = new Message();
            message.what = 268496899;
            message.obj = objMsg;
            if(szType.contentEquals("HQGGREFRESHFLAG"))
            {
                return message;
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 处理来自父类的通知，根据不同的消息类型执行相应的操作。
     *
     * @param pMessage 通知消息，包含消息类型等信息。
     * @return 返回一个整数值，表示通知处理的结果。
     */
    @Override
    public int OnParentNotify(Message pMessage) {
        switch(pMessage.what){
            // Each parent ID triggers one chart operation: user-setting check, full redraw with
            // flag 0, ZB difference fix, or day-count fix.
            case 1342177464 :
                CheckUserSet();
                break;
            case 1342177470 :
                invalidateEx(0);
                break;
            case 1342177471:
                FixZbDifference();
                break;
            case 1342177466:
                FixDayNum();
                // The day-count case returns 1 directly and skips the base OnParentNotify; every
                // other case falls through to it.
                return 1;
        }
        return super.OnParentNotify(pMessage);
    }

    @Override
    public void setBundleData(Bundle bundle) {
        if(bundle!=null&&!bundle.isEmpty())
        {

        }
    }

    @Override
    protected void onInvalidate()
    {
        super.onInvalidate();
        // Redraws with flag 100 only when the chart reports pending drawing.
        if (mHqDrFst != null && mHqDrFst.IsNeedDraw()) {
            mHqDrFst.invalidateEx(100);
        }
    }

    /**
     * 用于标识本视图中包含的控件的相关信息
     * @return JSONArray
     */
    @Override
    public JSONArray GetGgViewBaseInfo()
    {
        // Stays empty when the chart is missing, returns no JSON, has an empty PARAM0, or PARAM0
        // fails to parse; otherwise it holds one object.
        JSONArray szArray=new JSONArray();
        if(mHqDrFst!=null)
        {
            // Queries with the CTRL_GETRELATEDINFO message; the reply's PARAM0 string is parsed as
            // a JSON object.
            tdxCallBackMsg msg=new tdxCallBackMsg("CTRL_GETRELATEDINFO");
            JSONObject json=mHqDrFst.GetCtrlJsonInfo(msg.GetMsgObj());
            if(json!=null)
            {
                String jsonStr=json.optString("PARAM0");
                if(!TextUtils.isEmpty(jsonStr))
                {
                    try
                    {
                        szArray.put(new JSONObject(jsonStr));
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        return szArray;
    }
}
