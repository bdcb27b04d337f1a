/*
 * Builds a configurable section header: a title, a date subtitle and an optional "more" icon,
 * placed in a RelativeLayout. SetTdxItemInfo must run before InitControl, because it picks the
 * colour and size domains, loads colours, edges and fonts into customData and reads the run
 * parameters that initView and the click handler use. The constructor subscribes to three
 * broadcast messages, which onSendOper handles: one replaces the "more" target, a screen change
 * reloads sizes and rebuilds the children, and a date message fills the subtitle when its block id
 * matches the parent item's. onDestroy removes the same three subscriptions.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqCardViewUI.CustomData;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxhqdg.R;

public class UIHqTitleView extends tdxHqContrlView implements IRegWebInterface {

    /**
     * Holds the resolved colours, pixel sizes, fonts and "more" targets; it is filled by
     * initColor, loadXtFontAndEdgeSet and SetTdxItemInfo, and read whenever the children are
     * built.
     */
    private CustomData customData = new CustomData();
    /**
     * Both domains keep "HQ_TITLE" unless the item config supplies domains that are not "Setting".
     */
    private String colorDomain = "HQ_TITLE"; //配色域
    private String sizeDomain = "HQ_TITLE";  //间距域
    private tdxItemInfo mtdxItemInfo = null; //配置项对象
    /**
     * openId and openUiid keep the raw run-parameter values; the click handler only tests them for
     * emptiness, while the ids actually opened come from customData.
     */
    private String openId = "";
    private String openUiid = "";
    private RelativeLayout mLayout;
    /**
     * Read from the parent item's "Blockid" parameter and compared with the part before the first
     * underscore of each TdxSCGKDate parameter.
     */
    private String blockId = ""; //板块id
    private String type = ""; // 榜单类型

    public UIHqTitleView(Context context) {
        super(context);
        //注册webInterface
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxSaveQSMoreOpenId", "");
        // Each name registered here is unregistered in onDestroy, so the two lists must stay in
        // step.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxScreenChanged", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxSCGKDate", "");
    }

    //获取配色
    private void initColor(){
        // Reads from colorDomain, so SetTdxItemInfo sets the domain before calling this.
        customData.setBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "BackColor"));
        customData.setTitleColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "TitleColor"));
        customData.setSubTxtColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "SubTitleColor"));
    }

    protected void loadXtFontAndEdgeSet() {
        // Vertical sizes scale by the vertical rate and horizontal ones by the horizontal rate;
        // for example, a configured Height of 40 at a rate of 1.5 gives 60 pixels, with any
        // fraction cut off by the int cast.
        int height = (int) (tdxSizeSetV2.getInstance().GetTdxEdge(this.sizeDomain, "Height") * tdxAppFuncs.getInstance().GetVRate());
        customData.setHeight(height);

        int space = (int) (tdxSizeSetV2.getInstance().GetTdxEdge(this.sizeDomain, "Space") * tdxAppFuncs.getInstance().GetVRate());
        customData.setSpace(space);

        int edge = (int) (tdxSizeSetV2.getInstance().GetTdxEdge(this.sizeDomain, "Edge") * tdxAppFuncs.getInstance().GetHRate());
        customData.setEdge(edge);

        //icon高度
        int iconHeight = (int) (tdxSizeSetV2.getInstance().GetTdxEdge(this.sizeDomain, "IconY") * tdxAppFuncs.getInstance().GetHRate());
        this.customData.setIconHeight(iconHeight);
        int iconWidth = (int) (tdxSizeSetV2.getInstance().GetTdxEdge(this.sizeDomain, "IconX") * tdxAppFuncs.getInstance().GetHRate());
        this.customData.setIconWidth(iconWidth);
        //字体 
        this.customData.setTitleFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(this.sizeDomain, "TitleFont"));
        this.customData.setSubTxtFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(this.sizeDomain, "SubTitleFont"));
    }

    /**
     * 设置 item对象
     * 在此设置参数
     */
    @Override
    public void SetTdxItemInfo(tdxItemInfo iteminfo) {
        if (iteminfo != null) {
            this.mtdxItemInfo = iteminfo;
            //colorDomain 取适配版色 -> item 
            if (!"Setting".equalsIgnoreCase(this.mtdxItemInfo.mColorDomain) && !"Setting".equalsIgnoreCase(this.mtdxItemInfo.mSizeDomain)) {
                colorDomain = this.mtdxItemInfo.mColorDomain;
                sizeDomain = this.mtdxItemInfo.mSizeDomain;
            }
            // Colours and sizes load after the domain choice so that they come from the chosen
            // domains.
            this.initColor();
            this.loadXtFontAndEdgeSet();

            openId = this.mtdxItemInfo.getRunParamValue("MoreOpenId");
            openUiid = this.mtdxItemInfo.getRunParamValue("MoreUIID");
            // Without a parent item, blockId stays empty, and only date messages whose block part
            // is empty will match.
            if (this.mtdxItemInfo.mParantItemInfo != null) {
                blockId = this.mtdxItemInfo.mParantItemInfo.getRunParamValue("Blockid");

            }
            type = this.mtdxItemInfo.getRunParamValue("Type");

            // An open id takes priority over a UI id, and its first four characters are dropped:
            // "RDZT123" stores "123", just as onSendOper strips an "RDZT" prefix.
            if (!openId.isEmpty()) {
                customData.setOpenId(openId.substring(4));
            } else if (!openUiid.isEmpty()) {
                customData.setMoreUiid(openUiid);
            }
        }
        // The base class receives the item even when it is null.
        super.SetTdxItemInfo(iteminfo);
    }

    /**
     * The View returned by initView is not used here; the layout is kept in mLayout and handed out
     * through GetAddView.
     */
    @Override
    public int InitControl(int nViewType, long nViewPtr, Handler handler, Context parent, UIViewBase userview) {
        super.InitControl(nViewType, nViewPtr, handler, parent, userview);
        this.initView(handler, parent);
        return 0;
    }

    /**
     * 初始化控件
     *
     * @param mHandler 消息队列
     * @param context  上下文
     */
    private View initView(Handler mHandler, Context context) {
        // Kept in a field so that GetAddView, reFreshView and the date handler can reach it;
        // building needs mtdxItemInfo, so SetTdxItemInfo must already have run.
        mLayout = new RelativeLayout(context);

        //标题
        TextView titleView = new TextView(mContext);
        titleView.setText(this.mtdxItemInfo.mstrTitle);
        titleView.setTextColor(this.customData.getTitleColor());
        titleView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(this.customData.getTitleFont().m_fSize));
        titleView.setGravity(Gravity.CENTER_VERTICAL);

        // A generated id lets the subtitle be placed RIGHT_OF the title; each rebuild gives the
        // title a new id.
        titleView.setId(View.generateViewId());
        titleView.getPaint().setFakeBoldText(this.customData.getTitleFont().m_bBold); // 字体加粗

        RelativeLayout.LayoutParams mTitleLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                customData.getHeight());
        // Left and right margins use the edge size, top and bottom use the spacing, and the row
        // height comes from the configured Height.
        mTitleLP.setMargins(customData.getEdge(), customData.getSpace(), customData.getEdge(), customData.getSpace());
        mTitleLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT); //左侧居中
        mTitleLP.addRule(RelativeLayout.CENTER_VERTICAL);
        mLayout.addView(titleView, mTitleLP);

        // 副标题(时间), 由 TdxSCGKDate 消息更新
        TextView timeView = new TextView(mContext);
        timeView.setTextColor(this.customData.getSubTxtColor());
        timeView.setText("");
        // This fixed resource id is how onSendOper finds the subtitle through findViewById.
        timeView.setId(R.id.textviewtime);
        timeView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(this.customData.getSubTxtFont().m_fSize));
        RelativeLayout.LayoutParams timeLayoutParam =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeLayoutParam.addRule(RelativeLayout.RIGHT_OF, titleView.getId());
        timeLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        mLayout.addView(timeView,timeLayoutParam);


        //右侧更多按钮
        String moreBtnShow = this.mtdxItemInfo.getRunParamValue("MoreBtn");
        // The button appears only when MoreBtn is exactly "1"; a null value or any other value
        // hides it.
        if (moreBtnShow != null && moreBtnShow.equals("1")) {
            ImageView moreButton = new ImageView(mContext);
            moreButton.setImageBitmap(tdxAppFuncs.getInstance().GetCachePic(this.mtdxItemInfo.mstrImage));
            moreButton.setId(R.id.buttonmore);

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Targets are tried in order: open id, then UI id, then Type, which opens a
                    // main view with a bundle carrying the title and column type; if all three are
                    // empty, a click does nothing.
                    if (!openId.isEmpty()) {
                        tdxProcessHq.getInstance().OpenUIItemByID(customData.getOpenId(), null);
                    }
                    else if (!openUiid.isEmpty()) {
                        tdxProcessHq.getInstance().OpenUIItemByID(customData.getMoreUiid(), null);
                    }
                    else if(!type.isEmpty()){
                        tdxLogOut.i("tdx","dbg button more view");
                        Bundle _bundle = new Bundle();
                        _bundle.putString("name", UIHqTitleView.this.mtdxItemInfo.mstrTitle);
                        _bundle.putString("coltype", type);
                        tdxAppFuncs.getInstance().OpenMainView(795541504, 2, _bundle);
                    }
                }
            });

            // 更多按钮布局
            RelativeLayout.LayoutParams moreButtonPL =
                    new RelativeLayout.LayoutParams(this.customData.getIconWidth(), this.customData.getIconHeight());
            // The right margin equals the title's left edge margin, so both ends of the header are
            // inset equally.
            moreButtonPL.setMargins(0, 0, this.customData.getEdge(), 0);
            moreButtonPL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            moreButtonPL.addRule(RelativeLayout.CENTER_VERTICAL);
            mLayout.addView(moreButton, moreButtonPL);
        }

        mLayout.setBackgroundColor(this.customData.getBackColor());
        return mLayout;
    }

    /**
     * 屏幕变化后按新的尺寸重建子视图
     */
    private void reFreshView() {

        // Called after TdxScreenChanged has reloaded sizes; it removes every child and rebuilds
        // the same title, subtitle and optional button with the new dimensions, while colours stay
        // as initColor last loaded them.
        String moreBtnShow = this.mtdxItemInfo.getRunParamValue("MoreBtn");
        mLayout.removeAllViews(); //全部删除
        //标题
        TextView titleView = new TextView(mContext);
        titleView.setText(this.mtdxItemInfo.mstrTitle);
        titleView.setTextColor(this.customData.getTitleColor());
        titleView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(this.customData.getTitleFont().m_fSize));
        titleView.setGravity(Gravity.CENTER_VERTICAL);

        titleView.setId(View.generateViewId());
        titleView.getPaint().setFakeBoldText(this.customData.getTitleFont().m_bBold); // 字体加粗

        RelativeLayout.LayoutParams mTitleLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                customData.getHeight());
        mTitleLP.setMargins(customData.getEdge(), customData.getSpace(), customData.getEdge(), customData.getSpace());
        mTitleLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT); //左侧居中
        mTitleLP.addRule(RelativeLayout.CENTER_VERTICAL);
        mLayout.addView(titleView, mTitleLP);

        // 副标题(时间), 由 TdxSCGKDate 消息更新
        TextView timeView = new TextView(mContext);
        timeView.setTextColor(this.customData.getSubTxtColor());
        // The subtitle starts empty again after a rebuild, so the date stays blank until the next
        // TdxSCGKDate message.
        timeView.setText("");
        timeView.setId(R.id.textviewtime);
        timeView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(this.customData.getSubTxtFont().m_fSize));
        RelativeLayout.LayoutParams timeLayoutParam =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeLayoutParam.addRule(RelativeLayout.RIGHT_OF, titleView.getId());
        timeLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        mLayout.addView(timeView,timeLayoutParam);

        if (moreBtnShow != null && moreBtnShow.equals("1")) {
            ImageView moreButton = new ImageView(mContext);
            moreButton.setImageBitmap(tdxAppFuncs.getInstance().GetCachePic(this.mtdxItemInfo.mstrImage));
            moreButton.setId(R.id.buttonmore);

            //右侧
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tdxLogOut.i("tdx","dbg button more listener.");
                    if (!openId.isEmpty()) {
                        tdxProcessHq.getInstance().OpenUIItemByID(customData.getOpenId(), null);
                    }
                    else if (!openUiid.isEmpty()) {
                        tdxProcessHq.getInstance().OpenUIItemByID(customData.getMoreUiid(), null);
                    }
                    else if(!type.isEmpty()){
                        Bundle _bundle = new Bundle();
                        _bundle.putString("name", UIHqTitleView.this.mtdxItemInfo.mstrTitle);
                        _bundle.putString("coltype", type);
                        tdxAppFuncs.getInstance().OpenMainView(795541504, 2, _bundle);
                    }
                }
            });

            // 更多按钮布局
            RelativeLayout.LayoutParams moreButtonPL =
                    new RelativeLayout.LayoutParams(this.customData.getIconWidth(), this.customData.getIconHeight());
            moreButtonPL.setMargins(0, 0, this.customData.getEdge(), 0);
            moreButtonPL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            moreButtonPL.addRule(RelativeLayout.CENTER_VERTICAL);
            mLayout.addView(moreButton, moreButtonPL);
        }
        mLayout.setBackgroundColor(this.customData.getBackColor());
    }


    @Override
    public View GetAddView() { //返回view对象
        // Returns null until InitControl has built the layout.
        return mLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These names must match the ones registered in the constructor.
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxSaveQSMoreOpenId");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxScreenChanged");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxSCGKDate");
    }

    /**
     * WebInterface - 接受消息
     *
     * @param strSender    发送者名称
     * @param strOperType  消息类型
     * @param strParamName 消息参数
     */
    @Override
    public void onSendOper(String strSender, String strOperType, String strParamName) {
        // Messages with a null or empty operation type are ignored.
        if (strOperType == null || strOperType.isEmpty()) {
            return;
        }
        tdxLogOut.i("tdx", "dbg UIHqDPZSView onSendOper strOperType: " + strOperType + " strParam: " + strParamName );
        if (strOperType.equals("tdxSaveQSMoreOpenId")) {
            if (strParamName == null) {
                return;
            }
            // A value with the "RDZT" prefix becomes the open id with those four characters
            // stripped, and any other value becomes the UI id; only customData changes, so the
            // click branch is still chosen by the openId and openUiid fields read in
            // SetTdxItemInfo.
            if (strParamName.startsWith("RDZT")) {
                customData.setOpenId(strParamName.substring(4));
            } else {
                customData.setMoreUiid(strParamName);
            }
        }
        else if(strOperType.equals("TdxScreenChanged")){
            // Sizes reload before the rebuild so that the new children get the new dimensions.
            loadXtFontAndEdgeSet();
            reFreshView();
        }
        else if (strOperType.equals("TdxSCGKDate")) {
            // 参数格式: 板块id_时间
            if (!TextUtils.isEmpty(strParamName) && strParamName.contains("_")) {
                // With limit -1, trailing empty parts are kept; for example, "12_10:30" yields
                // block "12" and subtitle "10:30", and with more underscores only the second part
                // is shown.
                String [] newArr = strParamName.split("_", -1);
                // Dates meant for other blocks are ignored.
                if(!blockId.equals(newArr[0])){
                    return;
                }
                if(mLayout==null){
                    return;
                }
                TextView tv = mLayout.findViewById(R.id.textviewtime);
                if(tv==null){
                    return;
                }
                tv.setText(newArr[1]);
            }
        }
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }
}
