/*
 * Hosts an AH information bar control in a quote child view and forwards redraw, refresh and
 * control notifications to it once InitView has created it. SetZqInfo stores the current market
 * code, security code and name, then hands the code to the bar after a 200 ms delay. The bar
 * starts hidden. One notify service ID makes it visible and sends a "setshowspecialbar" web
 * operation for the stored security. A parent message carrying a JSON array updates the bar only
 * when that array names the same security that is currently stored.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.hqControl.mobieAHInfoBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIAHAreaViewV3 extends UIHqggChildViewBase {
    /**
     * Current security; null inputs are stored as empty strings, so later TextUtils and
     * contentEquals checks never see null.
     */
    private String mszCode="";
    private String mszZqmc="";
    private int mSetcode = 0;
    private mobieAHInfoBar mAHInfoBar=null;
    private int mHqggPzxxMode=1;
    public UIAHAreaViewV3(Context context) {
        super(context);
        // Reads SHOWMODE from the PZXX section, passing 1 as the default.
        mHqggPzxxMode=tdxAppFuncs.getInstance().GetHqggTdxhqcfgInt("PZXX","SHOWMODE",1);
    }

    /**
     * 初始化AH股实时行情数据视图
     *
     * @param handler Handler对象，用于处理消息
     * @param pMainContext Context对象，用于获取应用环境
     * @return mAHInfoBar 返回实时行情数据视图的引用
     */
    @Override
    public View InitView(Handler handler, Context pMainContext)
    {
        super.InitView(handler,pMainContext);
        mAHInfoBar=new mobieAHInfoBar(pMainContext);
		// The control receives nNativeViewPtr, which comes from the base InitView call, so this
		// must run after super.InitView.
		mAHInfoBar.InitControl(11,nNativeViewPtr,handler,pMainContext,this);
        // Hidden until GgShowAHinfoBar runs; no other path in this class makes it visible.
        mAHInfoBar.setVisibility(View.GONE);
        SetShowView(mAHInfoBar);
        return mAHInfoBar;
    }

    /**
     * 强制刷新视图
     *
     * @param nFlag 刷新标志，用于指定需要刷新的内容或方式
     */
	@Override
	public void invalidateEx(int nFlag)
    {
        // Calls made before InitView are silently dropped.
        if(mAHInfoBar!=null)
        {
			mAHInfoBar.invalidateEx(nFlag);
        }
    }

    /**
     * 当控件的某个动作发生时触发的通知回调
     * @param code 通知码，用于标识具体的动作
     * @param param 与通知码相关的参数，包含了触发通知的额外信息
     * @return 返回代码，用于告知调用者处理结果
     */
    public int OnCtrlNotify(int code, tdxParam param)
    {
        // -1 tells the caller that InitView has not created the bar yet.
        if(mAHInfoBar==null)
            return -1;
        return mAHInfoBar.OnCtrlNotify(code,param);
    }

    /**
     * 重写的方法，用于刷新控件的显示状态。
     * 此方法确保如果对象不为空，则刷新对象的界面显示。
     */
    @Override
    public void RefreshCtrl()
    {
        if(mAHInfoBar==null)
            return ;
        mAHInfoBar.RefreshCtrl();
    }

    /**
     * 设置证券信息，主要用于频繁切换证券时的异步请求
     * 该方法确保在设置证券信息时能够异步处理，以防止阻塞主线程
     *
     * @param setcode 市场代码
     * @param szCode 证券代码
     * @param szZqmc 证券名称，用于展示给用户
     */
    @Override
    protected void SetZqInfo(int setcode, String szCode, String szZqmc)
    {
        mSetcode = setcode;
        if(szCode==null)
            szCode="";
        mszCode = szCode;
        if(szZqmc==null)
            szZqmc="";
        mszZqmc = szZqmc;
        final Handler H = tdxAppFuncs.getInstance().GetHandler();
        // The runnable reads the fields when it fires, not the arguments. If security A and then B
        // are set within 200 ms, both posted runs send B's code to the bar.
        H.postDelayed(new Runnable()
        {
            @Override
            public void run() {
                if(mAHInfoBar!=null)
                    mAHInfoBar.SetCopperStkInfo(mszCode,mSetcode);
            }
        },200);
    }

    @Override
    public void tdxActivity()
    {
        super.tdxActivity();
    }

    /**
     * 处理通知事件
     *
     * @param nServiceID 服务ID，用于标识通知来源的服务
     * @param pCtrlParam 控制参数对象，包含通知的具体内容
     * @param lViewID 视图ID，用于标识接收通知的视图
     * @return 通知处理结果
     */
    @Override
    public int onNotify(int nServiceID, tdxParam pCtrlParam, long lViewID)
    {
        switch(nServiceID)
        {
            // Shows the bar and asks for the special bar of the stored security.
            case 268488789:
                GgShowAHinfoBar(pCtrlParam);
                break;
            // These two IDs are repackaged as a Message (what = ID, obj = param) and relayed to
            // the parent unchanged.
            case 268488790:
            case 268488798:
                Message message = new Message();
                message.what = nServiceID;
                message.obj = pCtrlParam;
                SendParentNotify(message);
                break;
        }

        // Every ID, handled or not, still reaches the base onNotify.
        return super.onNotify(nServiceID, pCtrlParam, lViewID);
    }

    /**
     * 根据传入的控制参数显示AH信息栏。
     *
     * @param pCtrlParam 控制参数对象
     *                   如果为null，则直接返回，不做任何操作
     */
    private void GgShowAHinfoBar(tdxParam pCtrlParam)
    {
        if(pCtrlParam==null) {
            return ;
        }
        if(mAHInfoBar!=null)
        {
            mAHInfoBar.setVisibility(View.VISIBLE);
            // Uses the stored security, so nothing is sent while mszCode is still empty.
            ProcessShowSpecialBar(mSetcode,mszCode,"AHBAR");
        }
    }

    /**
     * 处理显示特定栏位的信息
     * 此方法用于在特定市场中显示特定代码的信息如果提供的参数无效或为空，则不进行任何操作
     *
     * @param setcode 市场代码，用于标识需要显示信息的市场
     * @param code 证券代码，用于标识需要显示信息的具体证券
     * @param param1 额外参数，可能包含显示特定信息所需的其他必要参数
     */
    public static void ProcessShowSpecialBar(int setcode,String code,String param1){
        // An empty code or an empty param1 sends nothing.
        if(TextUtils.isEmpty(code)){
            return;
        }
        if(TextUtils.isEmpty(param1)){
            return;
        }
        try {
            // For example, setcode 1, code "000001" and "AHBAR" produce
            // {"setcode":1,"ZQCODE":"000001","param1":"AHBAR"}, which is passed as a string. Any
            // exception here is swallowed.
            JSONObject json=new JSONObject();
            json.put("setcode",setcode);
            json.put("ZQCODE",code);
            json.put("param1",param1);
            tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null,"setshowspecialbar",json.toString());
        } catch (Exception e) {

        }
    }

    /**
     * 处理来自父通知的消息
     * 此方法根据消息的类型进行不同的处理，消息类型匹配时，
     * 将消息转换为tdxParam对象，并调用PzxxRechqData方法来处理数据
     *
     * @param message 父通知服务发送的消息，包含了消息的类型和内容
     * @return 返回父类处理父通知的结果
     */
    @Override
    public int OnParentNotify(Message message)
    {
        // Only this ID is parsed; every message is still passed on to the base class.
        if(message.what==268488773)
        {
            tdxParam param=GetMsgTdxParam(message);
            PzxxRechqData(param);
        }
        return super.OnParentNotify(message);
    }

    /**
     * 处理品种信息数据
     * 此方法接收包含品种信息的参数，解析后若与当前证券一致，则更新AH信息栏的数据
     *
     * @param pCtrlParam 包含品种信息的参数对象，用于解析品种信息
     */
    private void PzxxRechqData(tdxParam pCtrlParam)
    {
        if(pCtrlParam==null)
            return ;
        // Parameter 1 holds a JSON array ordered as market code, security code, name, then a
        // fourth string. optInt and optString yield 0 and "" for missing slots.
        String jsonString=pCtrlParam.getParamByNo(1);
        try {
            JSONArray infoArray=new JSONArray(jsonString);
            int setode=infoArray.optInt(0);
            String code=infoArray.optString(1);
            String name=infoArray.optString(2);
            String aguid=infoArray.optString(3);

            if(TextUtils.isEmpty(mszCode)||TextUtils.isEmpty(code)){
                return;
            }
            // Both code and market must match, so late data for an earlier security is dropped.
            // For example, with (1, "000001") stored, the array [0,"000001",...] is ignored.
            if(mszCode.contentEquals(code)&&mSetcode==setode){
                if(mAHInfoBar!=null){
                    mAHInfoBar.SetCopperStkData(mszCode,mSetcode,aguid,aguid);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the bar keeps its previous data.
            e.printStackTrace();
        }
    }

    @Override
    protected void onInvalidate()
    {
        super.onInvalidate();
        // Redraws with flag 100 only when the bar reports that it needs drawing.
        if (mAHInfoBar != null && mAHInfoBar.IsNeedDraw())
        {
            mAHInfoBar.invalidateEx(100);
        }
    }
}
