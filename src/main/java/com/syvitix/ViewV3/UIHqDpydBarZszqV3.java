/*
 * Builds and updates a one-row bar that shows the latest market-movement entry: a fixed label, a
 * time, a description with an optional colored tag, and an icon. The constructor reads the colors
 * and the height from the shared color and size sets before InitControl calls InitView, so the
 * views are built with those values. InitView builds the row, makes a tap open the quote view for
 * code "999999", and then sends a refresh request through OnCtrlNotify. Replies come back through
 * onNotify, and SetAnsData writes the JSON payload of a JAMSG_SETDATA reply into the time,
 * description and tag views.
 */
package com.syvitix.ViewV3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;

import org.json.JSONObject;

public class UIHqDpydBarZszqV3 extends tdxHqContrlView
{
    /**
     * Message codes shared by OnCtrlNotify and onNotify: ReqData sends JAMSG_REFRESH, and a
     * JAMSG_SETDATA message carries the reply that SetAnsData displays.
     */
    private static final int JAMSG_REFRESH = 1;
    private static final int JAMSG_SETDATA = 2;

    /**
     * These colors are read once, by InitColor during construction, and nothing in this class
     * reloads them.
     */
    private int mBackColor;//背景
    private int mBackColor2;//背景色2
    private int mTimeColor;//时间
    private int mTxtColor;//文字
    private int mNoteTxtColor;//提示
    private int mUpColor;//上涨
    private int mDownColor;//下跌
    private int mLevelColor;//平

    private tdxSizeSetV2.tdxFontInfo mTxtFont;
    /**
     * Root view returned by GetAddView; it stays null until InitView runs.
     */
    private LinearLayout mLayout;
    /**
     * Created in CreateYdView; SetAnsData returns early while mTextTime or mTextDes is still null.
     */
    private TextView mTextTime;
    private TextView mTextDes;
    private TextView mTextDesFlag;
    /**
     * Height of the bar row in pixels; LoadXtFontAndEdgeSet replaces the default of 50 in the
     * constructor, and InitView uses the value as the layout height.
     */
    private int mHeight = 50;

    public UIHqDpydBarZszqV3(Context context) {
        super(context);

        // These calls must come before InitView, because CreateYdView and InitView read the colors
        // and mHeight they set.
        InitColor();
        LoadXtFontAndEdgeSet();

        mszNativeCtrlClass = "UMobileDpydBarV3";
    }
    private void InitColor(){
        mBackColor = tdxColorSetV2.getInstance().GetHqDpydBarColor("BackColor");
        mBackColor2 = tdxColorSetV2.getInstance().GetHqDpydBarColor("BackColor2");
        mTimeColor = tdxColorSetV2.getInstance().GetHqDpydBarColor("TimeColor");
        mTxtColor = tdxColorSetV2.getInstance().GetHqDpydBarColor("TxtColor");
        mNoteTxtColor = tdxColorSetV2.getInstance().GetHqDpydBarColor("CtrlTxtColor");
        mUpColor = tdxColorSetV2.getInstance().GetHqDpydBarColor("Up");
        mDownColor = tdxColorSetV2.getInstance().GetHqDpydBarColor("Down");
        mLevelColor = tdxColorSetV2.getInstance().GetHqDpydBarColor("Level");
    }

    protected void LoadXtFontAndEdgeSet(){
        mHeight = GetEdge("Height", 52);
        mTxtFont = tdxSizeSetV2.getInstance().GetHqZdjsBarFontInfo("Font");
    }
    /**
     * Both branches return defaultVal passed through GetValueByVRate, so the result depends only
     * on defaultVal.
     */
    private int GetEdge(String key, int defaultVal){
        if (key == null){
            return tdxAppFuncs.getInstance().GetValueByVRate(defaultVal);
        }
        return tdxAppFuncs.getInstance().GetValueByVRate(defaultVal);
    }

    @Override
    public int InitControl(int mainid, long hParent, Handler UserHandler, Context pContext, UIViewBase pUIBase) {
        // The base class is initialized first; InitView already stores its result in mLayout, so
        // its return value is dropped and this method always returns 0.
        super.InitControl(mainid, hParent, UserHandler, pContext, pUIBase);
        InitView(UserHandler, pContext);//初始化界面
        return 0;
    }

    public View InitView(Handler pUserHandler, Context pContext){
        // Keeps the caller's handler in the inherited mHandler field.
        mHandler = pUserHandler;

        //创建根布局
        mLayout = new LinearLayout(pContext);

        // Full width and a height of mHeight, with 8 scaled pixels of margin on the left and
        // right.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , mHeight);
        layoutParams.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(8.0f),0,tdxAppFuncs.getInstance().GetValueByVRate(8.0f),0);
        mLayout.addView(CreateYdView(),layoutParams);

        mLayout.setBackgroundColor(mBackColor);
        // The tap is handled on the root layout. The inner text views have no listeners of their
        // own, so a tap on them reaches this handler too.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开指数 上证指数
                tdxProcessHq.getInstance().OpenHqGgView("999999", "上证指数", 1,"DPYDBAR");
            }
        });

        // The request is sent only after the child views exist, because SetAnsData does nothing
        // while mTextTime or mTextDes is null.
        ReqData();

        return mLayout;
    }
//    打开大盘异动
    private void OpenDpydView(){
        // Opens a main view with an empty bundle.
        Bundle bundle = new Bundle();
        tdxAppFuncs.getInstance().OpenMainView(794558464, 2, bundle);
    }
    //请求数据
    private   void ReqData(){
        // The refresh request carries an empty tdxParam.
        tdxParam pParam = new tdxParam();
        OnCtrlNotify(JAMSG_REFRESH, pParam);
    }
    //创建异动的View
    private View CreateYdView(){
        //根布局
        LinearLayout rootLL = new LinearLayout(mContext);
        rootLL.setOrientation(LinearLayout.HORIZONTAL);
        rootLL.setBackgroundColor(mBackColor2);
        // setBackground replaces the color background set on the line above with the "dpydbar_bkg"
        // drawable.
        rootLL.setBackground(tdxAppFuncs.getInstance().GetResDrawable("dpydbar_bkg"));

        //第一部分：跳转到大盘异动的图标
        TextView bt_toyd = new TextView(mContext);
        bt_toyd.setBackground(tdxAppFuncs.getInstance().GetResDrawable("dpydbar_to_yd"));
        //图标尺寸
        int bt_toydSize = tdxAppFuncs.getInstance().GetValueByVRate(28.0f);
        LinearLayout.LayoutParams bt_toydParams = new LinearLayout.LayoutParams(bt_toydSize, bt_toydSize);
        bt_toydParams.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0,0,  0);

        LinearLayout bt_toydLL = new LinearLayout(mContext);
        bt_toydLL.setOrientation(LinearLayout.HORIZONTAL);
        bt_toydLL.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        bt_toydLL.addView(bt_toyd, bt_toydParams);

        //第一部分：固定文字
        TextView prompt_static = new TextView(mContext);
        prompt_static.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(20.0f),0,0,0);
        prompt_static.setTextColor(mNoteTxtColor);
        prompt_static.setText("大盘异动");
        prompt_static.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Each text size goes through GetFontSize1080_ASCII and then GetTextSize. The label uses
        // 34, the time and description use 33, and the tag uses 27.
        prompt_static.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(34.0f)));

        //第二部分：时间
        mTextTime = new TextView(mContext);
        mTextTime.setTextColor(mTimeColor);
        mTextTime.setPadding(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0);
        mTextTime.setText("");
        mTextTime.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mTextTime.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(33.0f)));

        //第三部分：提示内容
        mTextDes = new TextView(mContext);
        mTextDes.setTextColor(mTxtColor);
        mTextDes.setText("");
        mTextDes.setPadding(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0);
        mTextDes.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mTextDes.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(33.0f)));

        //第三部分：标记
        mTextDesFlag = new TextView(mContext);
        mTextDesFlag.setTextColor(mTxtColor);
        mTextDesFlag.setText("");
        mTextDesFlag.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(5.0f), 0, tdxAppFuncs.getInstance().GetValueByVRate(5.0f), 0);
        mTextDesFlag.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mTextDesFlag.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27.0f)));

        //第三部分：整体布局
        LinearLayout.LayoutParams textParams_des = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout textLayout_des = new LinearLayout(mContext);
            textLayout_des.setOrientation(LinearLayout.HORIZONTAL);
            textLayout_des.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            textLayout_des.addView(mTextDes, textParams_des);
            textLayout_des.addView(mTextDesFlag, textParams_des);

        //第四部分：跳转到异动详情的图标
        TextView bt_toxq = new TextView(mContext);
        bt_toxq.setBackground(tdxAppFuncs.getInstance().GetResDrawable("dpydbar_to_xq"));
        bt_toxq.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        //图标尺寸
        int bt_toxqSize = tdxAppFuncs.getInstance().GetValueByVRate(28.0f);
        LinearLayout.LayoutParams bt_toxqParams = new LinearLayout.LayoutParams(bt_toxqSize, bt_toxqSize);
        bt_toxqParams.setMargins(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(15.0f),  0);

        LinearLayout bt_toxqLL = new LinearLayout(mContext);
        bt_toxqLL.setOrientation(LinearLayout.HORIZONTAL);
        bt_toxqLL.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        bt_toxqLL.addView(bt_toxq, bt_toxqParams);

        //根布局参数设置
        LinearLayout.LayoutParams childLayoutParams01 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams childLayoutParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams childLayoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams childLayoutParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        childLayoutParams01.weight = 0.1f;
        // Each width is 0, so each child's width comes from its weight. The four children added
        // below get 0.25, 0.15, 0.42 and 0.1 of a 0.92 total, which is about 27%, 16%, 46% and 11%
        // of the row.
        childLayoutParams.weight = 0.25f;
        childLayoutParams1.weight = 0.15f;
        childLayoutParams2.weight = 0.42f;
        childLayoutParams3.weight = 0.1f;

        //层级：固定文字，时间，提示内容，跳转到异动详情页
        rootLL.addView(prompt_static, childLayoutParams);
        rootLL.addView(mTextTime, childLayoutParams1);
        rootLL.addView(textLayout_des, childLayoutParams2);
        rootLL.addView(bt_toxqLL, childLayoutParams3);
        return rootLL;
    }

    /**
     * Only a negative value gives the down color. Zero and positive values both give the up color.
     */
    private int GetColorByData(double dData)
    {
        int nColor = mUpColor;
        if (dData < 0)
        {
            nColor = mDownColor;
        }
        return nColor;
    }
    /**
     * Takes a JSON string from parameter 1 and fills either the empty state or the latest entry.
     */
    private void SetAnsData( tdxParam pParam )
    {
        if(pParam == null || mTextTime==null || mTextDes == null) {
            return;
        }

        String szJson = pParam.getParamByNo(1);
        if(szJson == null) {
            return;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(szJson);

            // NoData defaults to 1, so JSON without this key shows the empty-state text.
            int nNoData = jsonObject.optInt("NoData",1);
            if(nNoData == 1) {
                mTextTime.setText("");
                mTextDes.setText("暂无异动记录");
                mTextDesFlag.setText("");
                // Color 0 is fully transparent, so the tag's text and border are hidden without
                // removing the view.
                mTextDesFlag.setTextColor(0);
                mTextDesFlag.setBackground(tdxAppFuncs.getInstance().GetShapeDrawableEx(0, 1.75f, 5.0f));
                // Sizes are reset here because an earlier long entry may have shrunk them.
                mTextDes.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(33.0f)));
                mTextDesFlag.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27.0f)));
                return;
            } else {
                // Time is an HHMM integer: 930 becomes "9:30" and 1405 becomes "14:05". Only the
                // minutes are padded to two digits.
                int nTime = jsonObject.optInt("Time",0);
                String szName = jsonObject.optString("Name","");
                String szUnit = jsonObject.optString("SDes", "");
                // A missing Data value counts as 0.0, which GetColorByData shows in the up color.
                Double dData = jsonObject.optDouble("Data", 0.0);

                String szTime = nTime/100 + ":" + String.format("%02d", nTime%100);

                mTextTime.setText(szTime);
                mTextDes.setText(szName);
                // The tag is shown only when SDes is non-empty. Its text color and border color
                // both come from the sign of Data.
                if(!TextUtils.isEmpty(szUnit)) {
                    mTextDesFlag.setText(szUnit);
                    mTextDesFlag.setTextColor(GetColorByData(dData));
                    mTextDesFlag.setBackground(tdxAppFuncs.getInstance().GetShapeDrawableEx(GetColorByData(dData), 1.75f, 5.0f));
                } else {
                    mTextDesFlag.setText("");
                    mTextDesFlag.setTextColor(0);
                    mTextDesFlag.setBackground(tdxAppFuncs.getInstance().GetShapeDrawableEx(0, 1.75f, 5.0f));
                }

                // Sizes go back to normal before the length check, so a short entry that follows a
                // long one is not left shrunk.
                mTextDes.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(33.0f)));
                mTextDesFlag.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27.0f)));

                //文字较长时缩小字号，避免显示不全
                 int nLenth = 8; //8个字及以上缩小字号
                String szBufTemp = mTextDes.getText().toString();
                // The check counts characters of the displayed name. A name of 7 characters keeps
                // sizes 33 and 27, while 8 or more drops them to 29 and 24.
                if (nLenth <= szBufTemp.length()) {
                    //内容的文字大小
                    mTextDes.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(29.0f)));
                    mTextDesFlag.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(24.0f)));
                }
            }
        } catch (Exception e) {

        }
    }
    /**
     * Returns null if InitView has not run yet.
     */
    @Override
    public View GetAddView() {
        return mLayout;
    }

    @Override
    public int onNotify(int what, tdxParam paramInfo, long hsubview) {

        // Only JAMSG_SETDATA is handled here, and every message, including that one, is still
        // passed on to the base class.
        switch (what){
            case JAMSG_SETDATA:
                SetAnsData(paramInfo);
                break;
        }
        return super.onNotify(what, paramInfo, hsubview);
    }

}
