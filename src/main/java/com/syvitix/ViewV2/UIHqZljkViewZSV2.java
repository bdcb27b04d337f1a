/*
 * Hosts a single UIZljkViewZszq that runs in either 监控精灵 mode or 异动雷达 mode. The mode is chosen
 * once in the constructor from the HqDpYdldMode setting ("1" selects 监控精灵) and also sets the
 * title. The security to search for is kept as searchId, a JSON array string of setcode and code,
 * plus searchName. It comes from the bundle, or later from tdxJkjlSearch operations received
 * through the subscription made in the constructor and removed in ExitView. InitView gives the
 * view the mode, search target and OEM listener, then requests its data.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.View.UIZljkViewZszq;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//主力监控列表指数
public class UIHqZljkViewZSV2 extends UIViewBase implements IRegWebInterface
{
    private UIZljkViewZszq mZljkView = null; //大盘走势主力监控

    //类初始化
    public UIHqZljkViewZSV2(Context context)
    {
        super(context);
        // Subscribes to "tdxJkjlSearch" so that onSendOper receives returns from the detail page;
        // ExitView removes this subscription.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxJkjlSearch", "");
        String string = tdxAppFuncs.getInstance().GetQsCfgStringHQ("HqDpYdldMode", "");
        // Any value other than exactly "1", including the empty default, leaves jkjlMode false.
        if ("1".equals(string)) jkjlMode = true;

        mPhoneTobBarTxt = jkjlMode ? "监控精灵" : "异动雷达";   //标题栏标题
        mPhoneTopbarType = 23;
        mbUseZdyTitle = true;         //使用自定义标题栏
    }

    //创建View
    @Override
    public View InitView(Handler hander, Context context)
    {
        super.InitView(hander,context);

        //创建纵向布局
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetLevel2("BackColor"));
        SetShowView(linearLayout);

        //创建主力监控View
        mZljkView = new UIZljkViewZszq(context);
        // searchId and searchName are read here, so a search target from setBundleData only
        // applies if it was set before InitView. Later changes arrive through onSendOper.
        mZljkView.setMode(jkjlMode, searchId, searchName);
        mZljkView.InitControl(2, nNativeViewPtr, hander, context, this);
        mZljkView.SetOemListener(mOemListener);
        mZljkView.ReqZjlkData();
        //添加主力监控布局
        LinearLayout.LayoutParams fullparms = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.addView(mZljkView.GetAddView(), fullparms);
        return linearLayout;
    }

    @Override
    public int onNotify(int ntype, tdxParam param, long nparam) {
        return super.onNotify(ntype, param, nparam);
    }


    /**
     * Null until a bundle or a tdxJkjlSearch operation supplies a code.
     */
    String searchId;//监控精灵
    private String searchName;//监控精灵
    private boolean jkjlMode;

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
        // ZQSETCODE "1" with ZQCODE "600000" gives searchId [1,"600000"]. Without a code, searchId
        // and searchName stay as they were.
        String ZQCODE = bundle.getString("ZQCODE", "");
        String ZQSETCODE = bundle.getString("ZQSETCODE", "");
        if (!TextUtils.isEmpty(ZQCODE)) {
            JSONArray array = new JSONArray();
            array.put(Integer.valueOf(ZQSETCODE));
            array.put(ZQCODE);
            searchId = array.toString();
            searchName = bundle.getString("ZQNAME", "");
        }
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        // Reloads the view's zxg data and re-checks its state; skipped before InitView.
        if (mZljkView != null) {
            mZljkView.ReLoadZxg();
            mZljkView.CheckSetState();
        }
    }

    @Override
    public void ExitView()
    {
        super.ExitView();

        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxJkjlSearch");
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    //监听oem数据，并传递给webview
    @Override
    public void SetTdxViewOemListener(tdxViewOemListener listenr) {
        // The view may not exist yet. InitView passes mOemListener itself, so in either order the
        // view gets the current listener.
        super.SetTdxViewOemListener(listenr);
        if(mZljkView!=null)
            mZljkView.SetOemListener(mOemListener);
    }

    @Override
    public void onSendOper(String ClientData, String operName, String operParamJsonData) {
        // The payload's OpenParam is itself a JSON string holding ZQCODE, ZQSETCODE and ZQNAME. An
        // empty code, or a call before InitView, changes nothing.
        if (TextUtils.equals(operName, "tdxJkjlSearch")) {//监控精灵详情页，的返回
            try {
                JSONObject jsonObject = new JSONObject(operParamJsonData);
                String openParamJsonData = jsonObject.optString("OpenParam", "");
                jsonObject = new JSONObject(openParamJsonData);
                String code = jsonObject.optString("ZQCODE", "");
                String setCode = jsonObject.optString("ZQSETCODE", "");
                if (TextUtils.isEmpty(code) || mZljkView == null) {
                    return;
                }
                JSONArray array = new JSONArray();
                array.put(Integer.valueOf(setCode));
                array.put(code);
                searchId = array.toString();
                searchName = jsonObject.optString("ZQNAME", "");
                // Rebuilds searchId as setBundleData does, then reapplies the mode and reloads the
                // search view.
                mZljkView.setMode(jkjlMode, searchId, searchName);
                mZljkView.reloadSearchView();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
