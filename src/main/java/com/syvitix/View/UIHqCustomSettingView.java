/*
 * Builds a tappable settings card for the quote screen: a row with an icon and a title above a
 * line of subtitle text, coloured and sized from style tables. SetTdxItemInfo picks the style
 * domains and loads colours and sizes into customData. InitControl then builds the views into
 * mLayout, the single root that GetAddView hands out. The constructor subscribes to
 * TdxScreenChanged and onDestroy unsubscribes, and each such event reloads the sizes and rebuilds
 * the children of mLayout. Tapping the card opens a local web page for the parent item's ID.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqCardViewUI.CustomData;

import org.json.JSONException;
import org.json.JSONObject;

public class UIHqCustomSettingView extends tdxHqContrlView implements IRegWebInterface {

    //背景、标题文字、副标题文字、跳转文字的颜色及字体、尺寸
    private CustomData customData = new CustomData();
    /**
     * Default style domain for both colours and sizes, kept unless SetTdxItemInfo replaces it.
     */
    private String colorDomain = "HQ_SET_UP";
    private String sizeDomain = "HQ_SET_UP";
    private tdxItemInfo mtdxItemInfo = null;
    /**
     * Root container created once in the constructor; rebuilds only replace its children, so the
     * view already handed out by GetAddView stays the same object.
     */
    private LinearLayout mLayout;

    public UIHqCustomSettingView(Context context)
    {
        super(context);
        //注册屏幕比例适配监听
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this,"TdxScreenChanged","");
        mLayout = new LinearLayout(context);
    }

    public void SetTdxItemInfo(tdxItemInfo pItemInfo){
        if(pItemInfo!=null){
            this.mtdxItemInfo = pItemInfo;
            // Both domains are replaced only when neither item domain equals Setting, ignoring
            // case; if either one does, both keep HQ_SET_UP.
            if (!"Setting".equalsIgnoreCase(mtdxItemInfo.mColorDomain) && !"Setting".equalsIgnoreCase(mtdxItemInfo.mSizeDomain)){
                colorDomain = mtdxItemInfo.mColorDomain;
                sizeDomain = mtdxItemInfo.mSizeDomain;
            }
            // Styles are loaded here, before InitControl builds the views that read them from
            // customData.
            this.initColor();
            loadXtFontAndEdgeSet();
        }
        super.SetTdxItemInfo(pItemInfo);
    }

    @Override
    public int InitControl(int nControlID, long lInstance, Handler pEventHandler, Context pContext, UIViewBase ParentUIViewBase) {

        super.InitControl(nControlID, lInstance, pEventHandler, pContext, ParentUIViewBase);
        // The returned view is not kept here because it is mLayout, which GetAddView already
        // returns.
        initView();
        return 0;
    }

    private void initColor() {
        //颜色
        customData.setBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "BackColor"));
        customData.setTitleColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"TitleColor"));
        customData.setSubTxtColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"SubTxtColor"));
        customData.setJumpTxtColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"JumpTxtColor"));
    }

    protected void loadXtFontAndEdgeSet() {

        //字体、尺寸
        customData.setHeight((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Height") * tdxAppFuncs.getInstance().GetVRate()));
        customData.setSpace((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space") * tdxAppFuncs.getInstance().GetVRate()));
        customData.setEdge((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Edge") * tdxAppFuncs.getInstance().GetVRate()));
        // Font entries are stored unscaled; initView converts their sizes through
        // GetFontSize1080_JZ when it applies them.
        customData.setTitleFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain,"TitleFont"));
        customData.setSubTxtFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain,"SubTxtFont"));
        customData.setJumpTxtFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain,"JumpTxtFont"));
        customData.setIconHeight((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain,"IconHeight") * tdxAppFuncs.getInstance().GetVRate()));
    }


    private View initView() {

        LinearLayout itemlayout = new LinearLayout(mContext);
        itemlayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout iconTxtLayout = new LinearLayout(mContext);
        iconTxtLayout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView icon = new ImageView(mContext);

        TextView title = new TextView(mContext);
        TextView jumpTxt = new TextView(mContext);

        // Both the title and the subtitle text pass through ConvertJT2FT before they are
        // displayed.
        title.setText(tdxAppFuncs.getInstance().ConvertJT2FT("设置专属行情"));
        title.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getTitleFont().m_fSize));
        title.getPaint().setFakeBoldText(customData.getTitleFont().m_bBold);
        title.setTextColor(customData.getTitleColor());
        // jumpTxt is styled with the subtitle font size and subtitle colour, and unlike the title
        // it gets no bold setting.
        jumpTxt.setText(tdxAppFuncs.getInstance().ConvertJT2FT("提高行情专业度，多种行情信息任你选择。"));
        jumpTxt.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getSubTxtFont().m_fSize));
        jumpTxt.setTextColor(customData.getSubTxtColor());
        icon.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("hq_edit"));

        LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(customData.getIconHeight(),customData.getIconHeight());
        paramsIcon.gravity = Gravity.CENTER_VERTICAL;
        // The gap after the icon is 7.11 scaled by the horizontal rate and truncated, so a rate of
        // 2.0 gives 14.22, stored as 14 pixels.
        paramsIcon.setMarginEnd((int)(tdxAppFuncs.getInstance().GetHRate() * 7.11));
        iconTxtLayout.addView(icon,paramsIcon);

        LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsTitle.gravity = Gravity.CENTER_VERTICAL;
        iconTxtLayout.addView(title,paramsTitle);

        itemlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is keyed by the parent item's ID; a null or empty ID leaves strUrl
                // empty, and the tap then does nothing.
                String mstrID = mtdxItemInfo.mParantItemInfo.mstrID;
                String strUrl = "";
                JSONObject jsonObject = new JSONObject();
                if(mstrID != null && !mstrID.isEmpty()){
                    // For example, an ID of 12 gives a file URL under the user path ending in
                    // webApp/app/tdx-hq-set/hqSet.html?ITEMID=12.
                    strUrl = "file:///"+ tdxAndroidCore.GetUserPath() + "webApp/app/tdx-hq-set/hqSet.html?ITEMID="+mstrID;
                }
                if(strUrl.isEmpty())
                    return;
                try {
                    jsonObject.put("OpenName","栏目配置").put("OpenUrl",strUrl).put("OpenType","native");
                    // The open request goes out as JSON text that names the page, gives its URL
                    // and sets the open type to native.
                    tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenUrl", jsonObject.toString(), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        itemlayout.addView(iconTxtLayout,params);
        itemlayout.addView(jumpTxt,params);

        //customLayout
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, customData.getHeight());
        // The card spans the parent's width at the configured height, with Edge as its left and
        // right margins and Space above and below it.
        params1.setMargins(customData.getEdge(),customData.getSpace(),customData.getEdge(),customData.getSpace());
        itemlayout.setGravity(Gravity.CENTER);
        mLayout.addView(itemlayout, params1);
        // The background colour is set on mLayout, so it also fills the margins around the card.
        mLayout.setBackgroundColor(customData.getBackColor());
        return mLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //卸载注册屏幕比例适配监听
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this,"TdxScreenChanged");
    }

    @Override
    public View GetAddView() {
        return mLayout;
    }

    @Override
    public void onSendOper(String Name, String strOperatorID, String oper) {
        // Only TdxScreenChanged is handled; a null, empty or different operator ID is ignored.
        if(strOperatorID != null && !strOperatorID.isEmpty()) {
            if (strOperatorID.equals("TdxScreenChanged")) {
                // Only sizes and fonts are reloaded here; colours keep the values from the last
                // initColor call.
                loadXtFontAndEdgeSet();
                //改变字体大小发生变化布局View刷新，重新设置尺寸
                mLayout.removeAllViews();
                initView();
            }
        }
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }
}
