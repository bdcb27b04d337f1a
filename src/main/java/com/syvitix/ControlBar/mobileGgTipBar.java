/*
 * Shows a one-line tip bar for the current stock. With type "2" the bar shows a single hot-news
 * title; with any other type it shows rolling event-reminder lines. The text comes from an
 * HQREQ_GGTIPINFO quote request. The caller sets the type, calls InitView, and then calls
 * SetStkInfo, which sends the request; OnHqRec fills the roll view and may call ShowBar. Shared
 * preferences hold per-day JSON records keyed by code and market: a close click hides the bar for
 * the rest of the day, and opening the detail page switches the icon to a done image. Visibility
 * also depends on user settings and on a show-state mask of 1, 2 or 3.
 */
package com.syvitix.ControlBar;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqggV2.UIAHAreaViewV3;
import com.syvitix.HqggV2.UIDstxBarViewV3;
import com.syvitix.hq.hqggControl.TextRollView;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxXwtjUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动端个股提示
 */

public class mobileGgTipBar extends tdxTxInterface {
    protected Context mContext;
    private RelativeLayout mLayout;
    private ImageView theIconImg;
    private TextRollView mTxtSwitcherView;
    /**
     * Stays -1 until SetZqInfo or SetStkInfo sets it, so getSPKey gives "_-1" before a stock is
     * assigned.
     */
    protected int mSetcode = -1;
    protected String mName = "";
    protected String mCode = "";
    /**
     * Holds the raw "txt" string from the reply. Once it is non-empty, further requests stop,
     * later replies are ignored, and text clicks start to work.
     */
    protected String mstrCont = "";
    /**
     * Counts calls to SetStkInfo; requests stop once it passes 3.
     */
    private int mTimerCount = 0;
    private String mSzOpenID = "";
    /**
     * "2" selects the hot-news behaviour; any other value, including the initial empty string, is
     * treated as event reminders.
     */
    private String barType = "";
    /**
     * Set from whichever user setting matches barType; ShowBar and OnHqRec show nothing while it
     * is false.
     */
    private boolean showFlag = false;
    /**
     * The news id from the last reply; readTipBarSP hides the icon while it is empty.
     */
    private String zxid = "";
    private String zxflag = "";

    private boolean mbSupShowDstxBar;
    private boolean mbSupShowRdzxBar;
    private float mfUnderlineWidth;
    /**
     * Always created in the constructor, so the null checks in the methods below never fail on
     * their own.
     */
    private tdxSharedReferences mSharedPref;
    protected tdxSessionMgrProtocol mTdxSessionMgrProtocol;
    /**
     * TIPBARSP plus barType holds close-click dates; DSTXSP and RDZXSP hold read dates. Each value
     * is a JSON object mapping "code_setcode" to a yyyyMMdd string.
     */
    private static final String TIPBARSP = "GGTIPBAR";
    private static final String DSTXSP = "GGTIPBARDSTX";
    private static final String RDZXSP = "GGTIPBARRDZX";
    private static final String RDZXTYPE = "2";

    public mobileGgTipBar(Context context) {
        mContext = context;
        mSharedPref = new tdxSharedReferences(mContext);

        mTdxSessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();

        mbSupShowDstxBar = (tdxProcessHq.getInstance().GetHqggDstxBarShowState() == 1);
        mbSupShowRdzxBar = (tdxProcessHq.getInstance().GetHqggRdzxBarShowState() == 1);

        mfUnderlineWidth = tdxSizeSetV2.getInstance().GetTdxEdge("DSTX","DivideWidth");
        // The stored day marks when the caches were last reset; the first instance built on a new
        // day clears them all, so yesterday's close and read records expire.
        String szDate = mSharedPref.getStringValue("mobileGgTipBar");
        if(TextUtils.isEmpty(szDate) || !szDate.equals(getCurrentDate())){
            mSharedPref.putValue("mobileGgTipBar",getCurrentDate());
            clearSP();//清空大事提醒、热点资讯的缓存
        }
    }
    //清空大事提醒、热点资讯的缓存
    public void clearSP() {
        if(mSharedPref != null) {
            // Only the type suffixes "0" and "2" are cleared here.
            mSharedPref.putValue(TIPBARSP + "0", "");
            mSharedPref.putValue(TIPBARSP + "2", "");
            mSharedPref.putValue(DSTXSP, "");
            mSharedPref.putValue(RDZXSP,"");
        }
    }

    //读取SharePreference中缓存数据根据条件展示不同的图标
    public void readTipBarSP(){
        if(mSharedPref != null) {
            // Must run after InitView, because theIconImg is created there; ShowBar, the only
            // caller in this class, checks mLayout first.
            if(RDZXTYPE.equals(barType)) {
                String szContent = mSharedPref.getStringValue(RDZXSP);
                if(TextUtils.isEmpty(zxid)){
                    theIconImg.setVisibility(View.GONE);
                }else{
                    theIconImg.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(szContent)) {
                    try {
                        JSONObject jsb = new JSONObject(szContent);
                        String szDate = jsb.optString(getSPKey());
                        // The news record must equal today plus "_" plus the current zxid, so a
                        // new news id with the same date, for example "20240102_7" against
                        // "20240102_8", keeps the unread icon.
                        if(szDate.equals(getCurrentDate()+"_"+zxid)){
                            theIconImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("gg_info_done"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                String szContent = mSharedPref.getStringValue(DSTXSP);
                if (!TextUtils.isEmpty(szContent)) {
                    try {
                        JSONObject jsb = new JSONObject(szContent);
                        String szDate = jsb.optString(getSPKey());
                        // Event reminders carry no id, so any record dated today marks them as
                        // read.
                        if(szDate.equals(getCurrentDate())){
                            theIconImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("gg_remind_done"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //获取当前日期
    public String getCurrentDate(){
        Date date = new Date();
        // Formats in the default time zone, for example "20240102"; every per-day comparison in
        // this class relies on this exact pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String strDate = sdf.format(date);
        return strDate;
    }

    //代码+市场做为缓存的key
    public String getSPKey(){
        // For code "600000" and market 1 this gives "600000_1", so each stock has its own entry
        // inside each stored JSON object.
        return mCode + "_" + mSetcode;
    }

    /**
     * Call this before InitView and SetStkInfo, because the icon name and the request's nType both
     * read barType.
     */
    public void SetType(String szType){
        barType = szType;
        if(RDZXTYPE.equals(szType)){
            showFlag = mbSupShowRdzxBar;
        }else{
            showFlag = mbSupShowDstxBar;
        }
    }

    public void SetOpenID(String szOpenID){
        mSzOpenID = (szOpenID == null) ? "":szOpenID;
    }

    /**
     * Builds the views once: a row of icon, roll text and close button sits above a bottom divider
     * whose height is mfUnderlineWidth. The whole bar starts GONE.
     */
    public void InitView() {
        mLayout = new RelativeLayout(mContext);
        mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetDstxColor("BackColor"));

        theIconImg = new ImageView(mContext);
        theIconImg.setId(View.generateViewId());
        RelativeLayout.LayoutParams theIconLayout = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(50),
                tdxAppFuncs.getInstance().GetValueByVRate(50));

        theIconLayout.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(8), 0, 0, 0);

        // When the type-specific picture is missing, the generic image stays at 50 units;
        // otherwise the icon shrinks to 26 units and the text padding drops from 10 to 6.
        String szIcon = RDZXTYPE.equals(barType) ? "gg_info":"gg_remind";
        boolean isExistPic = UtilFunc.IsExistPic(szIcon);
        if (!isExistPic) {
            theIconImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_ggtip"));
        } else {
            theIconLayout.width = UtilFunc.GetValueByVRate(26);
            theIconLayout.height = UtilFunc.GetValueByVRate(26);
            theIconImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(szIcon));
        }

        int nHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("GGAH", "Height"));
        mTxtSwitcherView = new TextRollView(mContext, nHeight);
        RelativeLayout.LayoutParams txtSwitcherViewLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mTxtSwitcherView.setId(View.generateViewId());
        mTxtSwitcherView.SetTextPadding(UtilFunc.GetValueByVRate(isExistPic ? 6 : 10), 0, 0, 0);
        mTxtSwitcherView.SetTextColor(tdxColorSetV2.getInstance().GetDstxColor("TxtColor"));
        mTxtSwitcherView.SetTextSize(tdxAppFuncs.getInstance().GetFontSize1080(35));
        mTxtSwitcherView.SetDivideColor(tdxColorSetV2.getInstance().GetDstxColor("BackColor"));


        RelativeLayout.LayoutParams rlClose = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(35), RelativeLayout.LayoutParams.MATCH_PARENT);
        ImageView thelmageView = new ImageView(mContext);
        thelmageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("gg_close"));
        LinearLayout.LayoutParams theImagePramsNext = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(20), tdxAppFuncs.getInstance().GetValueByVRate(20));
        theImagePramsNext.setMarginStart(tdxAppFuncs.getInstance().GetValueByVRate(3));
        LinearLayout linearLayoutNext = new LinearLayout(mContext);
        linearLayoutNext.setId(View.generateViewId());
        linearLayoutNext.setBackgroundColor(tdxColorSetV2.getInstance().GetDstxColor("BackColor"));
        linearLayoutNext.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        linearLayoutNext.addView(thelmageView, theImagePramsNext);
        linearLayoutNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes today under TIPBARSP plus barType for this stock, so ShowBar computes
                // shouldShow as false until the date changes or the constructor clears the cache.
                saveDateToSP(TIPBARSP+barType,"");//点了关闭按钮表示今天不再展示
                if (mLayout != null)
                    mLayout.setVisibility(View.GONE);
            }
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams tLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) mfUnderlineWidth); //下横线

        View divideV = new View(mContext);
        divideV.setId(View.generateViewId());
        divideV.setBackgroundColor(tdxColorSetV2.getInstance().GetDstxColor("DivideColor"));

        theIconLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        theIconLayout.addRule(RelativeLayout.CENTER_VERTICAL);

        // The text fills the gap between the icon and the 35-unit close area, which is pinned to
        // the right edge.
        txtSwitcherViewLayout.addRule(RelativeLayout.RIGHT_OF, theIconImg.getId());
        txtSwitcherViewLayout.addRule(RelativeLayout.LEFT_OF, linearLayoutNext.getId());

        rlClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        RelativeLayout needLayout = new RelativeLayout(mContext);
        needLayout.setId(View.generateViewId());
        needLayout.addView(theIconImg, theIconLayout);
        needLayout.addView(mTxtSwitcherView, txtSwitcherViewLayout);
        needLayout.addView(linearLayoutNext, rlClose);


        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ABOVE, divideV.getId());

        tLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        mLayout.addView(needLayout, layoutParams);
        mLayout.addView(divideV, tLayoutParam);
        // Stays hidden until ShowBar decides to show it.
        mLayout.setVisibility(View.GONE);

        mTxtSwitcherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before any reply arrives do nothing.
                if (!UtilFunc.IsEmpty(mstrCont)) {
                    try {
                        if(RDZXTYPE.equals(barType)){
                            // Used when no OpenID is set or its item is not found; the run tag of
                            // a found item replaces the whole path.
                            String szFileName = "app-xq/xq_page.html?StatusBarHeight=#STATUSHEIGHT#";//默认值
                            if(!TextUtils.isEmpty(mSzOpenID)) {
                                tdxItemInfo pInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(mSzOpenID);
                                if (pInfo != null)
                                    szFileName = pInfo.mstrRunTag;
                            }
                            //打开详情页
                            JSONObject task = new JSONObject();
                            task.put("OpenName", "热点资讯");
                            task.put("OpenType", "native");
                            // With zxid "123" and zxflag "1", the URL ends in
                            // "&resType=15&zxId=123&zxFlag=1".
                            task.put("OpenUrl","file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/" + szFileName + String.format("&resType=15&zxId=%s&zxFlag=%s",zxid,zxflag));

                            JSONObject jsonParam = new JSONObject();
                            jsonParam.put("NoTopBarFlag", 1);//页面自己绘制顶部TopBar，打开壳的时候需要把顶部TopBar砍掉
                            task.put("OpenParam", jsonParam.toString());
                            tdxAppFuncs.getInstance().tdxFuncCall("openRdzx", "tdxOpenUrl", task.toString(), null);

                            // Records today plus the news id, which readTipBarSP later matches to
                            // show the done icon; this click does not refresh the icon itself.
                            saveDateToSP(RDZXSP,zxid);//查看新闻表示已读
                        }else{
                            tdxXwtjUtil.getInstance().addGGDstx();
                            // With no OpenID the HTML reminder page opens; otherwise the
                            // configured UI item opens with the stock in a bundle.
                            boolean bOpenInfo = UtilFunc.IsEmpty(mSzOpenID);

                            if (bOpenInfo) {
                                //打开详情页
                                JSONObject task = new JSONObject();
                                task.put("OpenName", "大事提醒");
                                task.put("OpenType", "native");
                                task.put("OpenUrl", "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/" + String.format("MobInfo/html/ggzx_dstx.html?code=%s&setcode=%d", mCode, mSetcode));
                                tdxAppFuncs.getInstance().tdxFuncCall("openDstx", "tdxOpenUrl", task.toString(), null);
                            } else {
                                Bundle bundle = UtilFunc.GetBundle(mCode, mSetcode, "");
                                bundle.putString("Title", !mName.isEmpty() ? (mName + "-大事提醒") : "大事提醒");
                                tdxProcessHq.getInstance().OpenUIItemByID(mSzOpenID, bundle);
                            }

                            saveDateToSP(DSTXSP,"");//查看新闻表示已读
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //保存当前显示的时间到SharePreferences中
    public void saveDateToSP(String spKey, String spSzOpenid){
        // Reads the JSON stored under spKey and sets only this stock's entry, so entries for other
        // stocks remain. If the stored text is not valid JSON, the exception is logged and nothing
        // is written.
        if(mSharedPref != null) {
            String szContent = mSharedPref.getStringValue(spKey);
            try {
                JSONObject tempObject;
                if (TextUtils.isEmpty(szContent)) {
                    tempObject = new JSONObject();
                } else {
                    tempObject = new JSONObject(szContent);
                }
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                String strDate = sdf.format(date);
                if(TextUtils.isEmpty(spSzOpenid)){
                    tempObject.put(getSPKey(), strDate);
                }else {//热点资讯会更新，所以热点资讯加个资讯ID，更新后再展示
                    strDate=strDate+ "_"+spSzOpenid;
                    tempObject.put(getSPKey(), strDate);
                }
                mSharedPref.putValue(spKey,tempObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rereads both user settings and then applies the mask nShowState. Bit 1 is the event bar, bit
     * 2 is the news bar, and 3 means both. For example, a news bar with nShowState 1 is hidden,
     * while 2 or 3 calls ShowBar.
     */
    public void CheckUserSet(int nShowState) {
        mbSupShowDstxBar = (tdxProcessHq.getInstance().GetHqggDstxBarShowState() == 1);
        mbSupShowRdzxBar = (tdxProcessHq.getInstance().GetHqggRdzxBarShowState() == 1);
        showFlag = mbSupShowDstxBar;
        int state = 1;
        if(RDZXTYPE.equals(barType)) {
            showFlag = mbSupShowRdzxBar;
            state = 2;
        }

        if (!showFlag) {
            if (mLayout != null)
                mLayout.setVisibility(View.GONE);
        } else {
            if (mLayout != null) {
                if (nShowState == state || nShowState == 3) {
                    ShowBar();
                } else {
                    mLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    public void SetId(int nId) {
        if (mLayout != null)
            mLayout.setId(nId);
    }

    /**
     * Shows the bar only if its setting is on and it was not closed today for this stock. It never
     * hides the bar on its own, and it refreshes the icon state first.
     */
    public void ShowBar() {

        if (mLayout != null) {

            String szContent = mSharedPref.getStringValue(TIPBARSP+barType);
            boolean shouldShow=true;
            if (!TextUtils.isEmpty(szContent)) {
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                String strDate = sdf.format(date);
                try {
                    JSONObject obj =new JSONObject(szContent);
                    String szDate=obj.optString(getSPKey());
                    // A missing entry gives "", which never equals a date, so the bar shows.
                    shouldShow = !strDate.equals(szDate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            readTipBarSP();
            if (showFlag && shouldShow) {
                //关闭按钮点击后，当日不再显示，第二天再显示
                mLayout.setVisibility(View.VISIBLE);
                UIAHAreaViewV3.ProcessShowSpecialBar(mSetcode, mCode, "DSTXBAR");
            }
        }
    }

    /**
     * Lets the roll view stop its own activity when the bar goes away.
     */
    public void ExitBar() {
        if (mTxtSwitcherView != null) {
            mTxtSwitcherView.ExitView();
        }
    }

    public View GetShowView() {
        return mLayout;
    }

    /**
     * Sets the stock without sending a request. mName is used for the title of the event page.
     */
    public void SetZqInfo(int nSetCode, String szCode, String szName) {
        mSetcode = nSetCode;
        mCode = (szCode == null) ? "" : szCode;
        mName = szName;
    }
    /**
     * The update argument does not affect anything here.
     */
    public void SetStkInfo(int nSetCode, String szCode,boolean update) {
        mSetcode = nSetCode;
        mCode = (szCode == null) ? "" : szCode;
        // The counter rises before the check, so the first three calls without content send a
        // request and the fourth call returns.
        mTimerCount++;
        //已经获取了就不再获取了，只获取3次
        if (!UtilFunc.IsEmpty(mstrCont) || 3 < mTimerCount)
            return;
        try {
            JSONObject tempJson = new JSONObject();
            tempJson.put("code", szCode);
            tempJson.put("setcode", nSetCode);
            tempJson.put("nType", barType);
            // Passes this object as the receiver, so the reply arrives in OnHqRec.
            mTdxSessionMgrProtocol.SendHqReq("HQREQ_GGTIPINFO", tempJson.toString(), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnHqRec(int nErrorCode, String szReq, String szContent, String szJson, Object pTxPack)
    {
        // Only a successful reply that arrives while no content is held gets processed, so the
        // first good reply wins.
        if (szReq.equals("HQREQ_GGTIPINFO")) {
            if (nErrorCode == 0 && UtilFunc.IsEmpty(mstrCont)) {
                JSONObject jsID = null;
                try {
                    jsID = new JSONObject(szContent);
                    // mstrCont is assigned before the inner parse, so a "txt" that fails to parse
                    // still counts as received and SetStkInfo stops requesting.
                    mstrCont = jsID.optString("txt");
                    if (!UtilFunc.IsEmpty(mstrCont)) {
                        mTxtSwitcherView.ClearData();

                        if(RDZXTYPE.equals(barType)) {//热点资讯
                            // For news, "txt" is itself a JSON object carrying title, zxid and
                            // zxflag; for reminders it is a JSON array of strings, and each
                            // element becomes one rolled line.
                            JSONObject itemObject = new JSONObject(mstrCont);
                            String title =itemObject.optString("title");
                            zxid =itemObject.optString("zxid");
                            zxflag =itemObject.optString("zxflag");
                            mTxtSwitcherView.AddData(title);
                        }else{//大事提醒
                            JSONArray jsArry = new JSONArray(mstrCont);
                            for (int i = 0; i < jsArry.length(); i++) {
                                String str = jsArry.getString(i);
                                mTxtSwitcherView.AddData(str);
                            }
                        }
                        mTxtSwitcherView.StartRoll();

                        int state = 1;
                        if(RDZXTYPE.equals(barType)) {//热点资讯
                            state = 2;
                        }

                        // The map key combines the stock key with "#1" or "#2". The same mask rule
                        // as in CheckUserSet decides whether the data reply shows the bar right
                        // away.
                        String szKey = UtilFunc.MadeZxgKey(mCode, mSetcode) + "#" + state;
                        int nShowState = UIDstxBarViewV3.GetMapShowFlag(szKey);

                        if (showFlag && (nShowState == state || nShowState == 3)) {
                            ShowBar();
                            UIDstxBarViewV3.SetMapShowFlag(szKey, nShowState |state);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
