/*
 * Builds a Flutter-backed view for the "NaviAssistantDialog" route and passes a close request from
 * the Flutter side on to a NaviAssistantListener. The constructor registers this object with the
 * shared tdxAppFuncs instance under "tdxFlutterCloseDialog". onSendOper forwards matching
 * notifications to the listener, and ExitView removes the registration. CreateFlutterView must run
 * before sendFlutterEvent or getFlutterViewBase can return anything useful, because both depend on
 * the mFlutterViewBase it creates. If creation fails, the caller gets a red error TextView
 * instead.
 */
package com.syvitix.DialogView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.syvitix.AndroidCore.IFlutterEventCallBack;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.ZdyTextView.DisplayUtil;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import org.json.JSONObject;

//flutter显示view
public class FlutterNaviAssistantView implements IRegWebInterface {
    /**
     * Stays null until CreateFlutterView gets a view base from UIViewManage; ExitView and
     * sendFlutterEvent both check it before use.
     */
    private UIViewBase mFlutterViewBase;
    private Handler mHandler;
    private Context mContext;
    private NaviAssistantListener listener;

    public FlutterNaviAssistantView(Handler mHandler,Context context){
        this.mHandler = mHandler;
        mContext = context;
        // Registration happens for every instance at construction and is removed only in ExitView,
        // so each instance needs a matching ExitView call.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxFlutterCloseDialog", "");
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    @Override
    public void onSendOper(String requestJson, String initJson, String module) {
        // Only the close notification is acted on; requestJson and module are ignored, and nothing
        // happens while no listener is set.
        if (UtilFunc.ContentEquals(initJson,"tdxFlutterCloseDialog")) {
            if (listener != null) {
                listener.onCloseDialog(mContext);
            }
        }
    }

    private void UnRegisterSubscribe() {
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxFlutterCloseDialog");
    }

    //创建flutter view
    //posType: 0-x坐标为0，其他-x坐标为应用宽度，-1-不设置坐标
    public View CreateFlutterView(int posType, int posY, UIViewBase.tdxViewOemListener listener) {
        JSONObject mJsonPostion ;
        // zdParam starts as the app width. With posType 0, x becomes 0. With posType 1 (or any
        // value other than 0 and -1), x stays at the app width. With -1, no coordinate is written,
        // so the run JSON holds only "route" and ZDcoordinate is "{}".
        int zdParam = tdxAppFuncs.getInstance().GetAppWidth();
        mJsonPostion = new JSONObject();
        JSONObject coordinate = new JSONObject();
        try {
            mJsonPostion.put("route", "NaviAssistantDialog");
            if(posType != -1) {
                zdParam = posType==0?0:zdParam;
                coordinate.put("x", zdParam);
                // posY arrives in pixels and is converted to dp with the app density before it
                // reaches Flutter.
                coordinate.put("y", DisplayUtil.px2dip(posY, tdxAppFuncs.getInstance().getDensity()));
                mJsonPostion.put("coordinate",coordinate);
            }
        } catch (Exception e) {
        }
        Bundle iViewBaseBundle = new Bundle();
        iViewBaseBundle.putString("tdxFlutterRunParam", mJsonPostion.toString());
        iViewBaseBundle.putString("ZDcoordinate", coordinate.toString());
        iViewBaseBundle.putString("tdxFlutterRoute", "NaviAssistantDialog");
        iViewBaseBundle.putString("tdxFlutterRenderMode", "TextureView");
        // The route is carried twice, inside the run-parameter JSON and under its own key,
        // together with the texture render mode; the same bundle is set again on the view base
        // below.
        mFlutterViewBase = UIViewManage.CreateViewBase(mContext, 0x32090000, iViewBaseBundle);
        if (mFlutterViewBase == null) {
            return CreateDefView();
        } else {
            // Bundle data is set first, then InitView with the stored handler and context, then
            // activation; the OEM listener is attached last, before the view is read.
            mFlutterViewBase.setBundleData(iViewBaseBundle);
            mFlutterViewBase.InitView(mHandler, mContext);
            mFlutterViewBase.SetNotSetPhoneTopBarTxtFlag();
            mFlutterViewBase.tdxActivity();
            mFlutterViewBase.SetTdxViewOemListener(listener);
            View view = mFlutterViewBase.GetShowView();
            // Both failure paths fall back to CreateDefView, so the caller always gets a View. In
            // this second path mFlutterViewBase is set even though the error view is shown.
            if (view == null) {
                return CreateDefView();
            } else {
                return view;
            }
        }
    }

    private View CreateDefView() {
        TextView mTextView = new TextView(mContext);
        mTextView.setTextColor(0xFFFF0000);
        mTextView.setText("Flutter创建失败");
        mTextView.setTextSize(23f);
        mTextView.setGravity(Gravity.CENTER);
        return mTextView;
    }

    //退出view
    public void ExitView() {
        // Unregistering first stops later close notifications from reaching the listener; the view
        // base is deactivated and exited only if one was created.
        UnRegisterSubscribe();
        if (mFlutterViewBase != null) {
            mFlutterViewBase.tdxUnActivity();
            mFlutterViewBase.ExitView();
        }
    }

    interface NaviAssistantListener{
        void onCloseDialog(Context mContext);
    }

    public void setNaviAssistantListener(NaviAssistantListener listener){
        this.listener = listener;
    }

    public UIViewBase getFlutterViewBase() {
        return mFlutterViewBase;
    }

    public Context getContext(){
        return mContext;
    }

    public void sendFlutterEvent(String strNotifyName,String strNotifyParam,IFlutterEventCallBack c) {
        if (mFlutterViewBase == null) {
            return;
        }
        // Does nothing before a view base exists. The name and parameter travel in the bundle
        // under FuncName and FuncParam, the callback travels as msg.obj, and the fixed what-code
        // goes to the view base's parent notify.
        Message msg = new Message();
        msg.what = 0x500000D7;
        msg.obj = c;
        Bundle mBundle = new Bundle();
        mBundle.putString("FuncName", strNotifyName);
        mBundle.putString("FuncParam", strNotifyParam);
        msg.setData(mBundle);
        mFlutterViewBase.SendParentNotify(msg);
    }
}
