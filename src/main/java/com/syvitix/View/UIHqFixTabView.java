/*
 * Builds a vertical panel with three parts: a title bar, a centered row of tab labels made from
 * the item's children, and one content view for the selected tab. Each content view comes from a
 * tdxHqSubCtrl that is cached by tab index in mSubCtrlMap. SetTdxItemInfo must run before
 * InitControl, because initView reads mtdxItemInfo and the colors loaded there. A tab click
 * repaints every label's selected state, publishes a more-open id for that tab and swaps the
 * content view. mCurNo remembers the shown tab, so invalidateEx and screen-change relayouts reach
 * the same sub-control.
 */
package com.syvitix.View;

import android.content.Context;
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
import com.syvitix.AndroidCore.tdxHqZoneInfoUtil;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqCardViewUI.CustomData;
import com.syvitix.javaControlV2.tdxHqSubCtrl;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxhqdg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UIHqFixTabView extends tdxHqContrlView implements IRegWebInterface{

    /**
     * Holds the colors, scaled edges and fonts read from the color and size domains; initColor and
     * loadXtFontAndEdgeSet fill it, and inside this class only its background color is read, by
     * initView.
     */
    private CustomData customData=new CustomData();
    private LinearLayout mLayout;   // 主布局
    private LinearLayout buttonLayout;    // 按钮布局
    private TextView mTextTime;

    /**
     * Both domains start with this name and change only when SetTdxItemInfo gets an item whose
     * color and size domains are both something other than "Setting".
     */
    private String colorDomain="HQ_HS_LHB";
    private String sizeDomain="HQ_HS_LHB";
    private tdxItemInfo mtdxItemInfo=null;
    private UIViewBase mOwnerView = null;
    /**
     * Children of mtdxItemInfo in their original order, with entries that compare equal kept once;
     * one tab label is made per entry, and onSendOper indexes it with mCurNo.
     */
    private ArrayList<tdxItemInfo> mListItemInfo=new ArrayList<>();
    /**
     * Tab labels in the same order as mListItemInfo; the click repaint and the screen-change
     * relayout both walk this list.
     */
    private ArrayList<TextView> mListItemView=new ArrayList<>();
    /**
     * Content view currently under the tab row; it is removed before a replacement is added, so
     * only one sits in mLayout at a time.
     */
    private View lhbView=null;
    /**
     * Index of the shown tab, set by createHqLHBView; it is the mSubCtrlMap key used by
     * invalidateEx and by the rebuild after a screen change.
     */
    private int mCurNo = 0;
    /**
     * Skin directory name read again for each label; only whether it equals "red" matters.
     */
    private String mSzCurSkin = "";

    /**
     * Sub-controls keyed by tab index, so each tab's control is built once and later visits reuse
     * it.
     */
    private HashMap<Integer, tdxHqSubCtrl> mSubCtrlMap = new HashMap<>();

    public UIHqFixTabView(Context context) {
        super(context);
        // Subscribes to "TdxScreenChanged", which arrives in onSendOper; onDestroy removes the
        // subscription.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxScreenChanged", "");
    }
    /**
     * Reads all panel colors from colorDomain into customData; it is called from SetTdxItemInfo
     * after the domain may have been replaced.
     */
    private void initColor()
    {
        customData.setBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"BackColor"));
        customData.setTxtColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"TxtColor"));
        customData.setMrTxtColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"MrTxtColor"));
        customData.setMcTxtColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"McTxtColor"));
        customData.setTabTxtColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"tabTxtColor"));
        customData.setUpColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain,"Up"));
        customData.setDownColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain,"Down"));
        customData.setLevelColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"Level"));
        customData.setMoreColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"MoreColor"));
        customData.setMoreBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"MoreBackColor"));
        customData.setLineColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"ShadekColor"));
        customData.setNoDataColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"NoDataColor"));
    }
    /**
     * Reads each edge from sizeDomain, scales it by the vertical rate and truncates it to an int.
     * For example, an edge of 41 at a rate of 1.5 gives 61.5, which is stored as 61. Fonts are
     * stored unscaled. This runs from SetTdxItemInfo and again on each screen change, so the
     * values follow the new rates.
     */
    protected void loadXtFontAndEdgeSet() {
        customData.setHeight((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Height")*tdxAppFuncs.getInstance().GetVRate()));
        customData.setSpace((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space")*tdxAppFuncs.getInstance().GetVRate()));
        customData.setEdge((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Edge")*tdxAppFuncs.getInstance().GetVRate()));
        customData.setSpace1((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space1")*tdxAppFuncs.getInstance().GetVRate()));
        customData.setEdge1((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Edge1")*tdxAppFuncs.getInstance().GetVRate()));
        customData.setVerSpace((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "VerSpace")*tdxAppFuncs.getInstance().GetVRate()));
        customData.setHorSpace((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "HorSpace")*tdxAppFuncs.getInstance().GetVRate()));

        customData.setTxtFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "TxtFont"));
        customData.setZdfFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "ZdfFont"));

        customData.setJmTxtFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "JmTxtFont"));
        customData.setJmValueFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "JmValueFont"));

        customData.setMoreFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "MoreFont"));
        customData.setNoDataFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "NoDataFont"));

        customData.setMoreHeight((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "MoreHeight")*tdxAppFuncs.getInstance().GetVRate()));
        customData.setIconHeight((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "IconHeight")*tdxAppFuncs.getInstance().GetVRate()));
    }

    @Override
    public void SetTdxItemInfo(tdxItemInfo pInfo) {
        // A null item leaves the stored item, domains and customData unchanged, but it is still
        // passed to the superclass.
        if(pInfo != null) {
            mtdxItemInfo = pInfo;
            // If either domain is "Setting", both defaults stay; colors and sizes are reloaded in
            // both cases.
            if(!"Setting".equalsIgnoreCase(mtdxItemInfo.mColorDomain)
                    && !"Setting".equalsIgnoreCase(mtdxItemInfo.mSizeDomain))
            {
                colorDomain = mtdxItemInfo.mColorDomain;
                sizeDomain = mtdxItemInfo.mSizeDomain;
            }
            initColor();
            loadXtFontAndEdgeSet();
        }
        super.SetTdxItemInfo(pInfo);
    }

    @Override
    public int InitControl(int nType,long nViewPtr,Handler pHandle,Context pContext, UIViewBase pOwnerView)
    {
        super.InitControl(nType, nViewPtr, pHandle, pContext, pOwnerView);
        mOwnerView = pOwnerView;
        initView(pHandle, pContext);

        return 0;
    }

    /**
     * Assembles mLayout from top to bottom: the title view, then the tab row and the first child's
     * content view, but only when the item has children. It reads mtdxItemInfo, so it depends on
     * SetTdxItemInfo having run. With no children the panel holds only the title.
     */
    private View initView(Handler pHandle, Context pContext) {
        mHandler = pHandle;
        mLayout = new LinearLayout(pContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        // The background comes from customData, so SetTdxItemInfo has to have loaded the colors
        // first.
        mLayout.setBackgroundColor(customData.getBackColor());
        LinearLayout.LayoutParams containerParameter = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // createTitleView reads the first child when there is one; an empty child list gives no
        // more-button IDs.
        View titleView = createTitleView();
        if(titleView != null){
            // Keeps the title's time label so that a content control's "tdxLHBSetTime" message can
            // write into it.
            mTextTime = titleView.findViewById(R.id.textviewtime);
            mLayout.addView(titleView, containerParameter);
        }
        int childCount = mtdxItemInfo.mChildList.size();
        if (childCount > 0) {

            for (int i = 0; i < childCount; i++) {   // 获取 mListItemInfo 列表
                tdxItemInfo childItemInfo = mtdxItemInfo.mChildList.get(i);
                // A child that equals one already listed is skipped, so two identical entries
                // produce a single label.
                if (!mListItemInfo.contains(childItemInfo)) {
                    mListItemInfo.add(childItemInfo);
                }
            }
            // Stays null when there are no children, which onSendOper checks before relaying out.
            buttonLayout = new LinearLayout(mContext);   // 将按钮放到此布局
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);  // 设置为水平排列

            // Label geometry comes from the shared "HQ_MENU_LIST" domain, not sizeDomain. Height
            // and vertical spacing scale by the vertical rate, and width and side margins by the
            // horizontal rate.
            int itemHeight = (int)(tdxSizeSetV2.getInstance().GetTdxEdge("HQ_MENU_LIST","Height")*tdxAppFuncs.getInstance().GetVRate());
            int itemWidth = (int)(tdxSizeSetV2.getInstance().GetTdxEdge("HQ_MENU_LIST","Width")*tdxAppFuncs.getInstance().GetHRate());
            int itemEdge = (int)(tdxSizeSetV2.getInstance().GetTdxEdge("HQ_MENU_LIST","Edge")*tdxAppFuncs.getInstance().GetHRate());
            int itemSpace = (int)(tdxSizeSetV2.getInstance().GetTdxEdge("HQ_MENU_LIST","Space")*tdxAppFuncs.getInstance().GetVRate());
            float itemFontSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetTdxFontInfo("HQ_MENU_LIST","Font").m_fSize);
            int itemTxtColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQ_MENU_LIST","TxtColor");
            int itemSelTxtColor =  tdxColorSetV2.getInstance().GetTdxColorSet("HQ_MENU_LIST","TxtColor_Sel");
            int i = 0;
            for (final tdxItemInfo theChildItemInfo : mListItemInfo) {
                final TextView textView = new TextView(mContext);
                // The tag is the label's position in mListItemInfo and becomes the mSubCtrlMap key
                // when the label is clicked.
                textView.setTag(i++);
                textView.setTextSize(itemFontSize);
                textView.setTextColor(itemTxtColor);
                // The "red" skin gets the red selector drawable and any other skin gets the black
                // one.
                mSzCurSkin = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir();
                if(mSzCurSkin.equals("red")){
                    textView.setBackgroundResource(R.drawable.fixtab_item_selector_red);
                }
                else{
                    textView.setBackgroundResource(R.drawable.fixtab_item_selector_black);
                }

                textView.setText(theChildItemInfo.mstrTitle);
                textView.setGravity(Gravity.CENTER);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        tdxLogOut.i("tdx", "UIHqFixTabViewV3 textView onClick: " + theChildItemInfo.mstrTitle);

                        // The repaint is posted to a Handler on the current thread's looper, so it
                        // runs after this click handler has returned.
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Labels are matched by title: the clicked one is disabled and
                                // shown in the selected color, and every other label is re-enabled
                                // in the normal color.
                                for (TextView tv : mListItemView){
                                    if (!tv.getText().equals(theChildItemInfo.mstrTitle)){
                                        tv.setEnabled(true);
                                        tv.setTextColor(itemTxtColor);
                                    }else {
                                        tv.setEnabled(false);
                                        tv.setTextColor(itemSelTxtColor);
                                    }
                                }
                            }
                        });
                        // The child's position in the raw child list picks the id to publish. A
                        // non-empty MoreOpenId is sent with the "RDZT" prefix; otherwise the
                        // MoreUIID of the child's first zone is sent, which may be empty.
                        int tag = mtdxItemInfo.mChildList.indexOf(theChildItemInfo);
                        if(!getMoreOpenId(tag).isEmpty()){
                            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxSaveQSMoreOpenId","RDZT"+ getMoreOpenId(tag));
                        }else
                            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxSaveQSMoreOpenId",getMoreUIID(tag));

                        // The old content is detached first. The tab's view is then built or taken
                        // from mSubCtrlMap, and if none comes back the area stays empty.
                        mLayout.removeView(lhbView);
                        lhbView =  createHqLHBView((Integer)v.getTag(),theChildItemInfo);
                        if (lhbView != null)
                            mLayout.addView(lhbView);

                    }
                });
                // The label whose title equals the first child's title starts selected, which
                // matches the content created for index 0 below.
                if(textView.getText().equals(mtdxItemInfo.mChildList.get(0).mstrTitle)){
                    textView.setEnabled(false);
                    textView.setTextColor(itemSelTxtColor);
                }
                LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                itemParam.setMargins(itemEdge, itemSpace, itemEdge, itemSpace);
                buttonLayout.addView(textView,itemParam);
                mListItemView.add(textView);
            }

            // The tab row wraps its content and is centered horizontally in the vertical panel.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            p.gravity = Gravity.CENTER;
            mLayout.addView(buttonLayout, p);
            // The first child's content is shown at start under key 0, which also sets mCurNo to
            // 0.
            lhbView =  createHqLHBView(0,mtdxItemInfo.mChildList.get(0));
            if (lhbView != null)
                mLayout.addView(lhbView);
        }
        return mLayout;
    }

    /**
     * On the first call for an index, builds a tdxHqSubCtrl from the given child, caches it and
     * returns its InitView result. Later calls reuse the cached control and return its GetAddView,
     * or return null without touching mCurNo when that control is missing. Every other path sets
     * mCurNo and attaches a listener that answers "tdxLHBSetTime" by writing the string extras
     * into the time label and returning "". Any other message returns null.
     */
    private  View createHqLHBView(Integer index,tdxItemInfo pmtdxItemInfo){
        tdxHqSubCtrl tdxHqSubView = mSubCtrlMap.get(index);
        View lhbView=null;
        if(tdxHqSubView == null) {
            tdxHqSubView = new tdxHqSubCtrl(mContext, pmtdxItemInfo, mOwnerView);
            lhbView = tdxHqSubView.InitView();
            mSubCtrlMap.put(index, tdxHqSubView);
        }else {
            tdxHqContrlView hqCtrl = tdxHqSubView.getHqContrl();
            if(hqCtrl == null){
                return null;
            }
            lhbView = hqCtrl.GetAddView();
        }
        mCurNo = index;
        if(tdxHqSubView != null){
            tdxHqContrlView control = tdxHqSubView.getHqContrl();
            if(control != null){
                control.setTdxSendCreatorMsgListner(new tdxHqContrlView.TdxSendCreatorMsgListner() {
                    @Override
                    public String sendMsgToCreator(String messageId, Object extras) {
                        if (TextUtils.equals("tdxLHBSetTime",messageId)) {
                            if(mTextTime != null){
                                mTextTime.setText((String) extras);
                            }
                            return "";
                        }
                        return null;
                    }
                });
            }
        }
        return lhbView;
    }

    /**
     * Builds the title bar as a tdxHqSubCtrl from a new item that copies the parent's ID and title
     * and uses the "HQ_TITLE" domains. Run parameters are set only when the parent's MoreBtn value
     * is "1". They are MoreBtn plus either the first child's MoreOpenId with the "RDZT" prefix,
     * when it has one, or the first child's zone MoreUIID, which may be empty.
     */
    private View createTitleView(){
        String szParm = mtdxItemInfo.getRunParamValue("MoreBtn");
        tdxItemInfo moreBtnItemInfo = new tdxItemInfo();
        moreBtnItemInfo.mstrID = mtdxItemInfo.mstrID;
        moreBtnItemInfo.mstrTitle = mtdxItemInfo.mstrTitle;
        moreBtnItemInfo.mstrImage = "img_hq_more";
        moreBtnItemInfo.mstrTemplate = "HqSubCtrl";
        moreBtnItemInfo.mstrRunTag = "HQTITLE";
        moreBtnItemInfo.mSizeDomain = "HQ_TITLE";
        moreBtnItemInfo.mColorDomain = "HQ_TITLE";
        boolean isMoreOpenId = isMoreOpenId();
        boolean isMoreUIID = getMoreUIID(0).isEmpty();
        if (szParm != null && szParm.equals("1")){
            List<String> mListRunParam = new ArrayList<String>();
            String szValueOpenId;
            mListRunParam.add("MoreBtn:"+"1");
            if(isMoreOpenId){
                szValueOpenId ="RDZT"+ getMoreOpenId(0);
                mListRunParam.add("MoreOpenId:" + szValueOpenId);
            }else {
                szValueOpenId =getMoreUIID(0);
                mListRunParam.add("MoreUIID:" + szValueOpenId);
            }
            moreBtnItemInfo.mRunParams =  mListRunParam.toArray(new String[mListRunParam.size()]);

        }
        tdxHqSubCtrl tdxHqSubView = new tdxHqSubCtrl(mContext, moreBtnItemInfo, mOwnerView);
        return tdxHqSubView.InitView();
    }

    /**
     * True only when the first child exists and has a non-empty MoreOpenId.
     */
    private boolean isMoreOpenId(){
        String openId = getMoreOpenId(0);
        return !openId.isEmpty();
    }

    /**
     * Returns "" for a missing or empty MoreOpenId, never null, or when the index is beyond
     * mChildList.
     */
    private String getMoreOpenId(int index){
        String szValueOpenId = "";
        // Only the upper bound is checked, so callers pass a non-negative index.
        if (index >= mtdxItemInfo.mChildList.size()) return szValueOpenId;
        tdxItemInfo childItemInfo = mtdxItemInfo.mChildList.get(index);
        szValueOpenId = childItemInfo.getRunParamValue("MoreOpenId");
        if(szValueOpenId != null && !szValueOpenId.isEmpty()){
            return szValueOpenId;
        }else {
            szValueOpenId = "";
        }
        return szValueOpenId;
    }

    /**
     * Maps the child's first zone code through tdxHqZoneInfoUtil.mMapHqZontInfo to that zone's
     * mstrMoreUIID. An index past the end, a missing or empty zone array, an empty first code or
     * an unknown zone each return "".
     */
    private String getMoreUIID(int index){
        tdxHqZoneInfoUtil.tdxHqZoneInfo tdxHqZoneInfo =null;
        if (index >= mtdxItemInfo.mChildList.size()) return "";
        tdxItemInfo childItemInfo = mtdxItemInfo.mChildList.get(index);
        String[] szArrayZone = childItemInfo.mHqZonesUnit;
        if(szArrayZone == null || szArrayZone.length == 0){
            return "";
        }
        //只取第一个代码
        String pszZone = szArrayZone[0];
        if(pszZone == null || pszZone.isEmpty()){
            return "";
        }
        new tdxHqZoneInfoUtil();
        tdxHqZoneInfo = tdxHqZoneInfoUtil.mMapHqZontInfo.get(pszZone);
        if (tdxHqZoneInfo==null) return "";
        return tdxHqZoneInfo.mstrMoreUIID;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxScreenChanged");
    }

    /**
     * Returns the panel built by InitControl, or null before that call.
     */
    public View GetAddView() {
        return mLayout;
    }

    @Override
    public void invalidateEx(int nFlag) {
        tdxHqSubCtrl tdxHqSubView = mSubCtrlMap.get(mCurNo);

        if (tdxHqSubView != null)
        {
            tdxHqContrlView control  = tdxHqSubView.getHqContrl();
            if (control != null){
                control.invalidateEx(nFlag);
            }
        }
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    @Override
    public void onSendOper(String szUserID, String szOperName, String szOperInfo) {
        if((szOperName != null) && !szOperName.isEmpty() &&szOperName.equals("TdxScreenChanged")){
            loadXtFontAndEdgeSet();
            // Panels whose item had no children never built a tab row, so only customData is
            // refreshed.
            if (buttonLayout == null) return;
            int itemHeight = (int) (tdxSizeSetV2.getInstance().GetTdxEdge("HQ_MENU_LIST", "Height") * tdxAppFuncs.getInstance().GetVRate());
            int itemWidth = (int) (tdxSizeSetV2.getInstance().GetTdxEdge("HQ_MENU_LIST", "Width") * tdxAppFuncs.getInstance().GetHRate());
            int itemEdge = (int) (tdxSizeSetV2.getInstance().GetTdxEdge("HQ_MENU_LIST", "Edge") * tdxAppFuncs.getInstance().GetHRate());
            int itemSpace = (int) (tdxSizeSetV2.getInstance().GetTdxEdge("HQ_MENU_LIST", "Space") * tdxAppFuncs.getInstance().GetVRate());
            float itemFontSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetTdxFontInfo("HQ_MENU_LIST", "Font").m_fSize);
            LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            itemParam.setMargins(itemEdge, itemSpace, itemEdge, itemSpace);
            // Every label is re-added with the new itemParam, which applies the new width, height
            // and margins; the font size is set again as well.
            buttonLayout.removeAllViews();
            for (TextView itemTextView : mListItemView) {
                itemTextView.setTextSize(itemFontSize);
                buttonLayout.addView(itemTextView, itemParam);
            }
            mLayout.removeView(lhbView);
            // mCurNo indexes mListItemInfo here, and the cached sub-control for that index is
            // reused, so its existing view is put back.
            lhbView = createHqLHBView(mCurNo, mListItemInfo.get(mCurNo));
            if (lhbView != null)
                mLayout.addView(lhbView);
        }

    }
}
