/*
 * Builds a one-row price bar with a title, the current price, a volume label and value, an amount
 * label and value, a right-aligned arrow icon and a divider line along the bottom. The constructor
 * reads sizes and colors from the style sets first, because InitView calls initPriceBar, which
 * uses them. The bar starts hidden. OnParentNotify sends one message id to ProcessBarInfo, which
 * takes a JSONObject from msg.obj, fills the three value views, colors the price against the close
 * price and then shows the bar. Tapping the bar sends a different message id to the parent, and a
 * task posted 100 ms after InitView sets the configured height again.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONObject;

public class UIHqggPhFixedPrice extends UIHqggChildViewBase {

    /**
     * Style domain key used for every size and most color lookups in initSize and initColor.
     */
    private static final String DOMAIN = "PHPriceView";
    /**
     * These views exist only after initPriceBar has run, and ProcessBarInfo does nothing while any
     * of them is null. value1 holds the price, value2 the volume and value3 the amount.
     */
    private TextView value1,value2,value3;
    private int backColor;
    private int titleColor;
    private int divideColor;
    private int upColor;
    private int downColor;
    private int levelColor;
    private float fontSize;
    /**
     * Pixel height used twice: in the layout params created in initPriceBar, and again by the
     * delayed resetHeight.
     */
    private int height;
    private int iconWidth;
    private int edge;
    private int paddingValue;
    private RelativeLayout contentLayout;

    public UIHqggPhFixedPrice(Context context) {
        super(context);
        initSize();
        initColor();
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        initPriceBar();
        // 初始化界面后延迟一段时间再调用resetHeight
        resetViewDelayed(handler);
        if (contentLayout != null) {
            SetShowView(contentLayout);
        }
        // The bar stays hidden until the first data message reaches ProcessBarInfo and makes it
        // visible.
        contentLayout.setVisibility(View.GONE);
        return contentLayout;
    }

    @Override
    protected void SetZqInfo(int setcode, final String code, String name) {

    }

    @Override
    public int OnParentNotify(Message msg) {
        // Only this message id updates the bar, but every message is still passed on to the base
        // class.
        if ( msg.what == 1342177493){
            ProcessBarInfo(msg);
        }
        return super.OnParentNotify(msg);
    }
    /**
     * Returns the payload only when msg.obj is a JSONObject. A null message, a null obj or any
     * other type gives null, and callers then ignore the message.
     */
    private JSONObject ProcessMsg(Message msg){
        if(msg == null)
            return null;
        if((msg.obj != null) && (msg.obj instanceof JSONObject)){
            return (JSONObject) msg.obj;
        }
        return null;
    }

    private void ProcessBarInfo(Message msg){
        JSONObject json =  ProcessMsg(msg);
        if (json == null)
            return;
        // A data message that arrives before InitView has built the views is dropped, and the bar
        // stays unchanged.
        if ((contentLayout == null) || (value1 == null) || (value2 == null) || (value3 == null))
            return;

        // The local names are crossed: phVol (volume) ends up in value2, phAmo (amount) in value3,
        // and now (price) in value1.
        String szValue1 = json.optString("phVol");
        String szValue2 = json.optString("phAmo");
        String szValue3 = json.optString("now");
        String szClose = json.optString("close");
         // Empty fields fall back to placeholders so the views never show blank text. The price
         // falls back to "0.00", and volume and amount fall back to "0". The close price gets no
         // fallback.
         if (TextUtils.isEmpty(szValue3)){
             szValue3 = "0.00";
         }
        if (TextUtils.isEmpty(szValue1)){
            szValue1 = "0";
        }
        if (TextUtils.isEmpty(szValue2)){
            szValue2 = "0";
        }
        // A string that does not parse becomes 0.0f. So a missing close with now = "10.50" gives a
        // difference of 10.5 and the up color.
        float fValue3 = tdxTransfersDataTypeUtil.GetParseFloat(szValue3, 0.0f);
        float fClose = tdxTransfersDataTypeUtil.GetParseFloat(szClose, 0.0f);
        // The price is shown as the raw string from the JSON, not as the parsed float. Only the
        // color depends on the parsed values, for example now 10.52 against close 10.50 gives a
        // difference of 0.02, which is above 0.0001, so the text is drawn in upColor.
        value1.setText(szValue3);
        float fDiff = fValue3 - fClose;
        final float fdivide = 0.0001f;
        // A difference within ±0.0001 shows the level color, so float rounding at the close price
        // does not flip it to up or down.
        if (fDiff > fdivide)
            value1.setTextColor(upColor);
        else if (fDiff < -fdivide)
            value1.setTextColor(downColor);
        else
            value1.setTextColor(levelColor);

        value2.setText(szValue1);
        value3.setText(szValue2);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * With a null handler no reset is scheduled, and the bar keeps the height set in
     * initPriceBar's layout params.
     */
    private void resetViewDelayed(Handler mHandler) {
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetHeight(contentLayout);
                }
            }, 100); // 延迟100毫秒后执行resetHeight方法
        }
    }

    /**
     * Writes the height into the view's current layout params object and requests a new layout. A
     * view without layout params is left alone.
     */
    private void resetHeight(View view) {
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }

    /**
     * The views are chained left to right with RIGHT_OF rules: title, value1, volume label,
     * value2, amount label, value3. Each view gets a generated id before the next view's rule
     * refers to it, so this order has to be kept. The arrow is pinned to the right edge and the
     * divider to the bottom, both independent of the chain.
     */
    private void initPriceBar() {
        contentLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        contentLayout.setLayoutParams(params);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                // This id differs from the one OnParentNotify handles. The parent decides what a
                // tap does.
                msg.what = 1342177494;
                SendParentNotify(msg);
            }
        });
        //标题
        TextView title = new TextView(mContext);
        title.setText("盘后固定价格:");
        title.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(fontSize));
        title.setTextColor(titleColor);
        // The id must be set here, before value1Params refers to title.getId(). Otherwise the
        // RIGHT_OF rule would point at no view.
        title.setId(View.generateViewId());
        title.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        title.setPadding(edge,0,0,0);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        title.setLayoutParams(titleParams);
        contentLayout.addView(title);
        //价格
        value1 = new TextView(mContext);
        value1.setText("0.00");
        value1.setTextColor(levelColor);
        value1.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(fontSize));
        value1.setId(View.generateViewId());
        value1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        value1.setPadding(paddingValue,0,paddingValue,0);
        RelativeLayout.LayoutParams value1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        value1Params.addRule(RelativeLayout.CENTER_VERTICAL);
        value1Params.addRule(RelativeLayout.RIGHT_OF,title.getId());
        value1.setLayoutParams(value1Params);
        contentLayout.addView(value1);
        //量
        TextView volText = new TextView(mContext);
        volText.setText("量:");
        volText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(fontSize));
        volText.setTextColor(titleColor);
        volText.setId(View.generateViewId());
        volText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Each label gets a wider left gap (20, scaled) than the 5-unit paddingValue on the
        // values, so each label and its value read as a separate group.
        volText.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(20.0f),0,0,0);
        RelativeLayout.LayoutParams volTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        volTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        volTextParams.addRule(RelativeLayout.RIGHT_OF,value1.getId());
        volText.setLayoutParams(volTextParams);
        contentLayout.addView(volText);
        //量数值
        value2 = new TextView(mContext);
        value2.setText("0");
        value2.setTextColor(levelColor);
        value2.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(fontSize));
        value2.setId(View.generateViewId());
        value2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        value2.setPadding(paddingValue,0,paddingValue,0);
        RelativeLayout.LayoutParams value2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        value2Params.addRule(RelativeLayout.CENTER_VERTICAL);
        value2Params.addRule(RelativeLayout.RIGHT_OF,volText.getId());
        value2.setLayoutParams(value2Params);
        contentLayout.addView(value2);
        //额
        TextView t3 = new TextView(mContext);
        t3.setText("额:");
        t3.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(fontSize));
        t3.setTextColor(titleColor);
        t3.setId(View.generateViewId());
        t3.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        t3.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(20.0f),0,0,0);
        RelativeLayout.LayoutParams t3Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        t3Params.addRule(RelativeLayout.CENTER_VERTICAL);
        t3Params.addRule(RelativeLayout.RIGHT_OF,value2.getId());
        t3.setLayoutParams(t3Params);
        contentLayout.addView(t3);
        //额数值
        value3 = new TextView(mContext);
        value3.setText("0");
        value3.setTextColor(levelColor);
        value3.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(fontSize));
        value3.setId(View.generateViewId());
        value3.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        value3.setPadding(paddingValue,0,paddingValue,0);
        RelativeLayout.LayoutParams value3Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        value3Params.addRule(RelativeLayout.CENTER_VERTICAL);
        value3Params.addRule(RelativeLayout.RIGHT_OF,t3.getId());
        value3.setLayoutParams(value3Params);
        contentLayout.addView(value3);
        //箭头
        ImageView iconArrow = new ImageView(mContext);
        iconArrow.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable("btn_rollbar_tomore"));
        RelativeLayout.LayoutParams iconArrowParams = new RelativeLayout.LayoutParams(iconWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        iconArrowParams.setMarginEnd(edge);
        iconArrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconArrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconArrow.setLayoutParams(iconArrowParams);
        contentLayout.addView(iconArrow);
        //分割线
        RelativeLayout line = new RelativeLayout(mContext);
        line.setBackgroundColor(divideColor);
        // The divider is 0.5 units high, scaled by GetValueByVRate, and spans the full width along
        // the bottom edge.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,tdxAppFuncs.getInstance().GetValueByVRate(0.5f));
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        line.setLayoutParams(lineParams);
        contentLayout.addView(line);

    }

    /**
     * Style values are multiplied by the screen rate and truncated to int, for example a Height of
     * 40 at rate 1.5 gives 60 px. fontSize stays unscaled here and is converted by
     * GetFontSize1080_JZ each time a view is created.
     */
    private void initSize(){
        edge = (int)(tdxSizeSetV2.getInstance().GetTdxEdge(DOMAIN,"Edge")*tdxAppFuncs.getInstance().GetVRate());
        paddingValue = tdxAppFuncs.getInstance().GetValueByVRate(5.0f);
        fontSize = tdxSizeSetV2.getInstance().GetTdxFontInfo(DOMAIN,"TitleFont").m_fSize;
        iconWidth = (int)(tdxSizeSetV2.getInstance().GetTdxEdge(DOMAIN,"IconX")*tdxAppFuncs.getInstance().GetVRate());
        height = (int)(tdxSizeSetV2.getInstance().GetTdxEdge(DOMAIN,"Height")*tdxAppFuncs.getInstance().GetVRate());
    }

    /**
     * Title and divider colors come from this view's domain. The up, down and level colors come
     * from the default color set.
     */
    private void initColor(){
        backColor = tdxColorSetV2.getInstance().GetTdxColorSet(DOMAIN, "BackColor");
        titleColor = tdxColorSetV2.getInstance().GetTdxColorSet(DOMAIN, "TxtColor");
        divideColor = tdxColorSetV2.getInstance().GetTdxColorSet(DOMAIN, "DivideColor");
        upColor = tdxColorSetV2.getInstance().GetDefaultColor("Up");
        downColor = tdxColorSetV2.getInstance().GetDefaultColor("Down");
        levelColor = tdxColorSetV2.getInstance().GetDefaultColor("Level");
    }
}
