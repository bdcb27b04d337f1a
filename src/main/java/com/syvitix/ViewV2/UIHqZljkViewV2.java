/*
 * Shows market breadth and main-force monitoring in a vertical stack: a "涨跌家数" title bar, an
 * up/down count view and a UIZljkView. The count view and the monitor are both bound to setcode 1
 * and code "880005". The count view is a quarter of the height that GetHeight returns, and the
 * monitor takes the rest. Snapshot data arrives in onNotify as message 268488765, and SetHqInfo
 * passes its counts to the count view; every message still goes to the base class. tdxActivity
 * calls the monitor's CheckSetState once the monitor exists.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.UIZdInfoView;
import com.syvitix.View.UIZljkView;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import org.json.JSONException;
import org.json.JSONObject;

//主力监控列表
public class UIHqZljkViewV2 extends UIViewBase
{
    private tdxZdyTextView mTitleText = null;
    private UIZljkView mZljkView = null; //大盘走势主力监控

    private UIZdInfoView mZdInfoView = null;    //涨跌停信息

    //类初始化
    public UIHqZljkViewV2(Context context)
    {
        super(context);
        mPhoneTobBarTxt = "主力监控";   //标题栏标题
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

        //标题栏
        int nTitleHeight = tdxAppFuncs.getInstance().GetValueByVRate(32);
        // The title bar height is the scaled value of 32, with a 1-unit top margin.
        RelativeLayout.LayoutParams btnparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  nTitleHeight);
        btnparam.setMargins(0,1,0,0);

        //添加标题栏
        mTitleText = new tdxZdyTextView(mContext);
        mTitleText.SetPadding(tdxAppFuncs.getInstance().GetValueByVRate(10),0);
        mTitleText.setBackgroundColor(tdxColorSetV2.getInstance().GetDPJL("TitleBackColor"));
        mTitleText.setTextColor(tdxColorSetV2.getInstance().GetDPJL("TitleTxtColor"));
        mTitleText.setText("涨跌家数");
        mTitleText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(32));
        mTitleText.setTextAlign(257);

        //添加涨跌停信息
        mZdInfoView = new UIZdInfoView(context);
        mZdInfoView.InitControl(1, nNativeViewPtr, hander, context, this);
        mZdInfoView.SetZqInfo(1,"880005","涨跌家数");

        //创建主力监控View
        mZljkView = new UIZljkView(context);
        mZljkView.InitControl(2, nNativeViewPtr, hander, context, this);
        mZljkView.SetZqInfo(1,"880005","涨跌家数");

        // This holds the height, not the width. For example, a height of 2000 makes the count view
        // 500 tall.
        double fwith = tdxAppFuncs.getInstance().GetHeight();
        LinearLayout.LayoutParams listparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int)((fwith*0.25))
        );

        //添加主力监控布局
        LinearLayout.LayoutParams fullparms = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The order of addView calls sets the top-to-bottom order: title, counts, monitor.
        linearLayout.addView(mTitleText, btnparam);
        linearLayout.addView(mZdInfoView, listparams);
        linearLayout.addView(mZljkView.GetAddView(), fullparms);
        return linearLayout;
    }


    @Override
    public int onNotify(int ntype, tdxParam param, long nparam) {
        // Only this message type updates the counts, and it is still forwarded to the base class
        // afterwards.
        if (ntype == 268488765) {//显示视图内容
            SetHqInfo(param);//设置行情快照
        }
        return super.onNotify(ntype, param, nparam);
    }

    //设置涨跌家数信息
    private void SetHqInfo(tdxParam tdxParam)
    {
        //获取通达信行情快照数据
        String szData = tdxParam.getParamByNo(1);

        //格式化对象
        try {
            // Parameter 1 holds the snapshot JSON, where N is up, M is down and A is flat, each 0
            // when missing. SetHqInfo takes them as (N, A, M), so {"N":2100,"M":1500,"A":300}
            // gives (2100, 300, 1500).
            JSONObject jsonObject = new JSONObject(szData);

            int N = jsonObject.optInt("N", 0);//上涨数家
            int M = jsonObject.optInt("M", 0);//下跌数家
            int A = jsonObject.optInt("A", 0);//平盘数

            // The count view exists only after InitView, so earlier snapshots are dropped.
            // Malformed JSON is logged and leaves the view unchanged.
            if (mZdInfoView != null)
                mZdInfoView.SetHqInfo(N,A,M);
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        // Skipped before InitView, when the monitor has not been created yet.
        if (mZljkView != null) {
            mZljkView.CheckSetState();
        }
    }

    @Override
    public void ExitView()
    {
        super.ExitView();
    }
}
