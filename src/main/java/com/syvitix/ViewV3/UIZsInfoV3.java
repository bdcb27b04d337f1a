/*
 * Builds and fills a vertical Android panel of index quote rows. The constructor creates every
 * text control and calls InitView, which stacks a top section holding the name over a bottom
 * section of eight label/value rows. ProcessZsInfo later takes one JSON object, writes its strings
 * into those same control instances and colours each value with GetColor against the previous
 * close. mZsStyle is fixed at construction and picks the variant: style 2 hides the top section,
 * reorders the bottom rows and uses other labels for the up and down counts.
 */
package com.syvitix.ViewV3;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControlV3.V3LRTextCtrl;

import org.json.JSONObject;

public class UIZsInfoV3 {
    private LinearLayout mLayout = null;

    private Handler mHandler = null;
    private Context mContext = null;
    /**
     * Background colour read once in the constructor and applied to the panel, both sections and
     * every row control.
     */
    private int mBackColor;

    private tdxZdyTextView mTextName = null;
    private tdxZdyTextView mTextNow = null;
    private V3LRTextCtrl mV3TextZdf = null;
    private V3LRTextCtrl mV3TextUpNum = null;
    private V3LRTextCtrl mV3TextDownNum = null;
    private V3LRTextCtrl mV3TextMax = null;
    private V3LRTextCtrl mV3TextMin = null;
    private V3LRTextCtrl mV3TextOpen = null;
    private V3LRTextCtrl mV3TextClose = null;
    private V3LRTextCtrl mV3TextCjje = null;
    private V3LRTextCtrl mV3TextLb = null;
    /**
     * Layout variant from the constructor; only the value 2 is tested, and every other value gets
     * the default layout and labels.
     */
    private int mZsStyle = 0;
    /**
     * Both parameter objects use height 0 plus a weight, so the parent splits its height by
     * weight; mLP_Ctrl is shared by every bottom row.
     */
    private LinearLayout.LayoutParams mLP_Name = null;
    private LinearLayout.LayoutParams mLP_Ctrl = null;
    public UIZsInfoV3(Handler mMainHandler, Context mMainContext, int zs_style)
    {
        mHandler = mMainHandler;
        mContext = mMainContext;
        mZsStyle = zs_style;
        mLayout = new LinearLayout(mMainContext);

        mBackColor = tdxColorSetV2.getInstance().GetGgPopUIColor("HisZstBackColor");

        mTextName = new tdxZdyTextView(mContext);

        mTextNow = new tdxZdyTextView(mContext);

        mV3TextZdf = new V3LRTextCtrl(mContext);

        mV3TextUpNum = new V3LRTextCtrl(mContext);
        mV3TextDownNum = new V3LRTextCtrl(mContext);
        mV3TextMax = new V3LRTextCtrl(mContext);
        mV3TextMin = new V3LRTextCtrl(mContext);
        mV3TextOpen = new V3LRTextCtrl(mContext);
        mV3TextClose = new V3LRTextCtrl(mContext);
        mV3TextCjje = new V3LRTextCtrl(mContext);
        mV3TextLb = new V3LRTextCtrl(mContext);

        mLP_Name = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);

        mLP_Ctrl = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);

        // A weight of about one ninth per row: one top row plus eight equal bottom rows add up to
        // roughly 1.
        mLP_Name.weight = 0.11111111f;
        mLP_Ctrl.weight = 0.11111111f;
        // InitView must run after all controls and layout parameters above exist, since it styles
        // and attaches them.
        InitView(mHandler, mContext);
    }
    public void SetTotalHeight(int iHeight)
    {

    }
    public void SetID(int iViewID)
    {
        // mLayout is assigned in the constructor, so it is not null here; the id goes on the outer
        // panel, not on any child.
        if (mLayout != null)
            mLayout.setId(iViewID);
    }
    public View GetShowView()
    {
        return mLayout;
    }
    //初始化整体布局：上半部与下半部
    public View InitView(Handler mHandler, Context mMainContext)
    {
        // Removes any sections attached earlier so the panel holds only the two added below.
        mLayout.removeAllViews();
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(mBackColor);

        LinearLayout.LayoutParams LP_MainLayout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        // The top section gets one row's weight (about 0.111) and the bottom gets the rest (about
        // 0.889), which its eight rows of about 0.111 each then share equally.
        LP_MainLayout.weight = mLP_Ctrl.weight * 1.0f;
        View viewTop = InitTopView();
        mLayout.addView(viewTop, LP_MainLayout);

        LinearLayout.LayoutParams LP_BottomLayout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        LP_BottomLayout.weight = 1 -  LP_MainLayout.weight;   //其他的权重

        View viewBottom = InitBottomView();
        mLayout.addView(viewBottom, LP_BottomLayout);
        // An empty listener still makes the panel clickable, so taps on it are consumed here
        // instead of reaching views behind it.
        mLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            }
        });
        return mLayout;
    }
    //get组件的上半部
    public View InitTopView()
    {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(mBackColor);
        // In style 2 this section is GONE, and LinearLayout leaves gone children out when sharing
        // weight, so the bottom section takes the full height.
        if(mZsStyle == 2) layout.setVisibility(View.GONE);
        mTextName.SetPadding(tdxAppFuncs.getInstance().GetValueByVRate(2.0f), 0);
        mTextName.setText("");
        mTextName.setTextColor(tdxColorSetV2.getInstance().GetGGKColor("Level"));
        mTextName.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(29.0f));
        mTextName.setTextAlign(4352);


        mTextNow.SetPadding(tdxAppFuncs.getInstance().GetValueByVRate(2.0f), 0);
        mTextNow.setText("");
        mTextNow.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(29.0f));
        mTextNow.setTextAlign(4352);


        mV3TextZdf.SetLeftPadding(tdxAppFuncs.getInstance().GetValueByVRate(6.0f), 0);
        mV3TextZdf.SetRightPadding(tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0);
        mV3TextZdf.SetBackgroundColor(mBackColor);

        // As the only weighted child, the name row fills this section's whole height.
        layout.addView(mTextName, mLP_Name);

        return layout;
    }
    //get组件的下半部
    public View InitBottomView()
    {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(mBackColor);

        //几处右对齐的padding
        mV3TextUpNum.SetLeftPadding(tdxAppFuncs.getInstance().GetValueByVRate(6.0f), 0);
        mV3TextUpNum.SetRightPadding(tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0);
        mV3TextDownNum.SetLeftPadding(tdxAppFuncs.getInstance().GetValueByVRate(6.0f), 0);
        mV3TextDownNum.SetRightPadding(tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0);
        mV3TextMax.SetLeftPadding(tdxAppFuncs.getInstance().GetValueByVRate(6.0f), 0);
        mV3TextMax.SetRightPadding(tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0);
        mV3TextMin.SetLeftPadding(tdxAppFuncs.getInstance().GetValueByVRate(6.0f), 0);
        mV3TextMin.SetRightPadding(tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0);
        mV3TextOpen.SetLeftPadding(tdxAppFuncs.getInstance().GetValueByVRate(6.0f), 0);
        mV3TextOpen.SetRightPadding(tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0);
        mV3TextClose.SetLeftPadding(tdxAppFuncs.getInstance().GetValueByVRate(6.0f), 0);
        mV3TextClose.SetRightPadding(tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0);
        mV3TextCjje.SetLeftPadding(tdxAppFuncs.getInstance().GetValueByVRate(6.0f), 0);
        mV3TextCjje.SetRightPadding(tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0);
        mV3TextLb.SetLeftPadding(tdxAppFuncs.getInstance().GetValueByVRate(6.0f), 0);
        mV3TextLb.SetRightPadding(tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0);

        // Each row control is given the panel colour so the rows match the section behind them.
        mV3TextUpNum.SetBackgroundColor(mBackColor);
        mV3TextDownNum.SetBackgroundColor(mBackColor);
        mV3TextMax.SetBackgroundColor(mBackColor);
        mV3TextMin.SetBackgroundColor(mBackColor);
        mV3TextOpen.SetBackgroundColor(mBackColor);
        mV3TextClose.SetBackgroundColor(mBackColor);
        mV3TextCjje.SetBackgroundColor(mBackColor);
        mV3TextLb.SetBackgroundColor(mBackColor);
        // Both branches attach the same eight rows; style 2 moves the up and down counts from the
        // first two places to the last two.
        if(mZsStyle!= 2) {
            layout.addView(mV3TextUpNum.GetShowView(), mLP_Ctrl);
            layout.addView(mV3TextDownNum.GetShowView(),mLP_Ctrl);
            layout.addView(mV3TextMax.GetShowView(),mLP_Ctrl);
            layout.addView(mV3TextMin.GetShowView(),mLP_Ctrl);

            layout.addView(mV3TextOpen.GetShowView(),mLP_Ctrl);
            layout.addView(mV3TextClose.GetShowView(), mLP_Ctrl);
            layout.addView(mV3TextCjje.GetShowView(), mLP_Ctrl);
            layout.addView(mV3TextLb.GetShowView(), mLP_Ctrl);
        }
        else{
            layout.addView(mV3TextMax.GetShowView(),mLP_Ctrl);
            layout.addView(mV3TextMin.GetShowView(),mLP_Ctrl);
            layout.addView(mV3TextOpen.GetShowView(),mLP_Ctrl);
            layout.addView(mV3TextClose.GetShowView(), mLP_Ctrl);
            layout.addView(mV3TextCjje.GetShowView(), mLP_Ctrl);
            layout.addView(mV3TextLb.GetShowView(), mLP_Ctrl);
            layout.addView(mV3TextUpNum.GetShowView(), mLP_Ctrl);
            layout.addView(mV3TextDownNum.GetShowView(), mLP_Ctrl);
        }
        return layout;
    }
    //处理指数数据
    public void ProcessZsInfo(JSONObject zsinfo)
    {
        // A null object leaves every control showing its previous text.
        if(zsinfo == null)
        {
            return;
        }
        // optDouble yields 0 when a key is missing or not numeric, which GetColor turns into the
        // level colour; the shown text comes separately from optString, so a value can be
        // displayed while coloured level.
        double dNowPrice = zsinfo.optDouble("now", 0);
        double dClose = zsinfo.optDouble("close", 0);
        double dMax = zsinfo.optDouble("max", 0);
        double dMin = zsinfo.optDouble("min", 0);
        double dOpen = zsinfo.optDouble("open", 0);

        String closeStr = zsinfo.optString("close", "");//昨收
        String maxStr = zsinfo.optString("max", "");    //最高
        String minStr = zsinfo.optString("min", "");    //最低
        String openStr = zsinfo.optString("open", "");  //今开
        String cjjeStr = zsinfo.optString("cjje", "");  //成交金额
        String upStr = zsinfo.optString("up", "");       //涨家数
        String downStr = zsinfo.optString("down", "");    //跌家数
        String lbStr = zsinfo.optString("lb", "");    //量比

        // Neutral colour for all labels and for the total and volume-ratio values, which are not
        // compared with anything.
        int iColor = tdxColorSetV2.getInstance().GetGGKColor("Level");
        mTextName.setText(zsinfo.optString("name", ""));

        //now
        mTextNow.setText(zsinfo.optString("now", ""));
        // The current price is coloured against the previous close, e.g. now 3050.2 with close
        // 3040.0 gives the up colour.
        mTextNow.setTextColor(GetColor(dNowPrice, dClose));

        /// 涨跌+ 涨幅
        mV3TextZdf.SetLeftText(zsinfo.optString("zd", ""));
        mV3TextZdf.SetRightText(zsinfo.optString("zdf", ""));
        mV3TextZdf.SetLeftTextColor(GetColor(dNowPrice, dClose));
        mV3TextZdf.SetRightTextColor(GetColor(dNowPrice, dClose));

        //最高
        mV3TextMax.SetLeftText(tdxAppFuncs.getInstance().ConvertJT2FT("最    高"));
        mV3TextMax.SetLeftTextColor(iColor);
        mV3TextMax.SetRightText(""+maxStr);
        mV3TextMax.SetRightTextColor(GetColor(dMax, dClose));

        //最低
        mV3TextMin.SetLeftText(tdxAppFuncs.getInstance().ConvertJT2FT("最    低"));
        mV3TextMin.SetLeftTextColor(iColor);
        mV3TextMin.SetRightText(""+minStr);
        mV3TextMin.SetRightTextColor(GetColor(dMin, dClose));

        //今开
        mV3TextOpen.SetLeftText(tdxAppFuncs.getInstance().ConvertJT2FT("今    开"));
        mV3TextOpen.SetLeftTextColor(iColor);
        mV3TextOpen.SetRightText(""+openStr);
        mV3TextOpen.SetRightTextColor(GetColor(dOpen, dClose));

        //昨收
        mV3TextClose.SetLeftText(tdxAppFuncs.getInstance().ConvertJT2FT("昨    收"));
        mV3TextClose.SetLeftTextColor(iColor);
        mV3TextClose.SetRightText(""+closeStr);
        // Comparing the close with itself always yields the level colour, whether the close is
        // positive or below 0.0001.
        mV3TextClose.SetRightTextColor(GetColor(dClose, dClose));

        //总额
        mV3TextCjje.SetLeftText(tdxAppFuncs.getInstance().ConvertJT2FT("总    额"));
        mV3TextCjje.SetLeftTextColor(iColor);
        mV3TextCjje.SetRightText(""+cjjeStr);
        mV3TextCjje.SetRightTextColor(iColor);

        //量比
        mV3TextLb.SetLeftText(tdxAppFuncs.getInstance().ConvertJT2FT("量    比"));
        mV3TextLb.SetLeftTextColor(iColor);
        mV3TextLb.SetRightText(""+lbStr);
        mV3TextLb.SetRightTextColor(iColor);

        // Style 2 labels these rows as rise and fall; the default style labels them as counts of
        // rising and falling issues.
        if(mZsStyle != 2) {
            mV3TextUpNum.SetLeftText(tdxAppFuncs.getInstance().ConvertJT2FT("涨家数"));
        }
        else{
            mV3TextUpNum.SetLeftText(tdxAppFuncs.getInstance().ConvertJT2FT("上    涨"));
        }
        mV3TextUpNum.SetLeftTextColor(iColor);
        mV3TextUpNum.SetRightText("" + upStr);
        // The up and down counts always use the fixed up and down colours rather than a
        // comparison.
        mV3TextUpNum.SetRightTextColor(tdxColorSetV2.getInstance().GetPopZsBarColor("Up"));
        if(mZsStyle != 2) {
            mV3TextDownNum.SetLeftText(tdxAppFuncs.getInstance().ConvertJT2FT("跌家数"));
        }
        else {
            mV3TextDownNum.SetLeftText(tdxAppFuncs.getInstance().ConvertJT2FT("下    跌"));
        }
        mV3TextDownNum.SetLeftTextColor(iColor);
        mV3TextDownNum.SetRightText(""+downStr);
        mV3TextDownNum.SetRightTextColor(tdxColorSetV2.getInstance().GetPopZsBarColor("Down"));
    }
    //按数值与参考值比较返回涨、跌或平的颜色
    public int GetColor(double dNum1, double dNum2)
    {
        // Values under 0.0001, including the 0 used for missing fields and any negative value, get
        // the level colour, so a missing price never shows as a fall; e.g. now missing with close
        // 3040.0 gives level.
        if (dNum1 < 0.0001)
            return tdxColorSetV2.getInstance().GetPopZsBarColor("Level");
        else
        {
            // dNum2 is the reference: a value above it is up, below it is down, and exactly equal
            // is level, with no tolerance in the comparison.
            if (dNum2 < dNum1)
                return tdxColorSetV2.getInstance().GetPopZsBarColor("Up");
            else if (dNum1 < dNum2)
                return tdxColorSetV2.getInstance().GetPopZsBarColor("Down");
            else {
                return tdxColorSetV2.getInstance().GetPopZsBarColor("Level");
            }
        }
    }
}
