/*
 * Shows the full tick-by-tick trade list for one security in a single full-screen UITickView.
 * setBundleData reads the security's code, name and market from the "zqinfo" JSON and sets the
 * title to the name and code joined by a space. InitView passes those fields to the tick view, so
 * the bundle has to be applied before InitView for the view to show that security.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.View.UITickView;

import org.json.JSONException;
import org.json.JSONObject;

//详细分笔
public class UIHqTickViewV2 extends UIViewBase {

    private String mszCode = ""; //代码
    private String mszName = ""; //名称
    private int    mSetcode = 0; //市场
    private UITickView mTickView = null;
    //构造函数
    public UIHqTickViewV2(Context context) {
        super(context);
        mPhoneTobBarTxt = "详细分笔";
        mPhoneTopbarType = 23;
        mbUseZdyTitle = true;         //使用自定义标题栏
        if (tdxFrameCfgV3.getInstance() != null) {
            mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindHQItemInfoByID("HQPM");
        }
    }

    //创建View
    @Override
    public View InitView(Handler hander, Context context) {
        super.InitView(hander,context);

        //创建显示对象
        RelativeLayout rllayout = new RelativeLayout(context);

        //设置背景色
        rllayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
        SetShowView(rllayout);

        //创建分笔图形窗口
        mTickView = new UITickView(context);
        // Full tick mode, with the shown tick count set to 1000.
        mTickView.SetFullTick(true);
        mTickView.SetShowTickNum(1000);
        mTickView.InitControl(2, nNativeViewPtr, hander, context, this);
        mTickView.SetZqInfo(mSetcode,mszCode,mszName);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
        rllayout.addView(mTickView.GetAddView(), layoutParams);
    	return rllayout;
    }

    //处理其它数据
    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);

        // A null or empty bundle, or one without zqinfo, leaves the code, name, market and title
        // unchanged.
        if (bundle == null || bundle.isEmpty())
            return;

        //获取关联数据
        String szZqinfo = bundle.getString("zqinfo");
        if(szZqinfo == null )
            return;

        //获取内容
        try {
            JSONObject jsCacheObj = new JSONObject(szZqinfo);
            // Missing keys fall back to "" and 0; malformed JSON is logged and changes nothing.
            mszCode = jsCacheObj.optString("ZQCODE", "");//代码
            mszName = jsCacheObj.optString("ZQNAME", "");//名称
            mSetcode = jsCacheObj.optInt("ZQSETCODE", 0);//市场
            mPhoneTobBarTxt = mszName + " " + mszCode;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
