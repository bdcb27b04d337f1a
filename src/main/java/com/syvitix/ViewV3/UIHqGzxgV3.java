/*
 * Builds a one-row clickable banner that shows counts of new-share subscriptions, allotments and
 * listings fetched from HQSession, and opens a configured item when tapped. Colors and sizes come
 * from the singleton color and size sets under the current domains. The constructor loads them and
 * SetTdxItemInfo reloads them, but only views built afterwards use them, because InitView bakes
 * them in. InitView builds the layout through CreateZdViewEx and sends the first request; the
 * reply callback writes the summary into mTextD1, and onNotify drives ProcessRefresh, which
 * decides when to ask again.
 */
package com.syvitix.ViewV3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.tdxImageView;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIHqGzxgV3 extends tdxHqContrlView {

    /**
     * These ids let the RelativeLayout rules in CreateZdViewEx place views relative to the left
     * icon, the right arrow and the note text.
     */
    private final int ID_IMAGEVIEW = 10;
    private final int ID_IMAGEVIEW_R = 11;
    private final int ID_IMAGEVIEW_TEXT = 12;
    private tdxItemInfo mtdxItemInfo = null;
    /**
     * Set once any reply parses; until then ProcessRefresh requests on every refresh notification.
     */
    private boolean mbHadBackData = false;
    /**
     * Counts refresh notifications since the last request.
     */
    private int mAutoRefreshCount = 0;
    private int mBackColor;

    /**
     * These defaults are replaced in the constructor by LoadXtFontAndEdgeSet, which scales
     * configured sizes by the app's screen rates.
     */
    private int mHeight = 45;
    private String GZXG_IMAGE1 = "img_dg_xgrl";
    private String GZXG_IMAGE2 = "xgrl_arrow";
    private int mEdge = 10;
    private float mTxtSize = 35f;

    private int mIconWidth = 30;
    private int mIconWidth_Space = 5;

    private int mNoteTxtColor = 0xffff0000;
    private int mTxtColor = 0xff000000;

    private TextView mTexttitle;
    private TextView mTextD1;
    private TextView mTextD2;

    private LinearLayout mLayout;
    private String mszColorDomain = "SCXGRL";
    private String mszSizeDomain = "SCXGRL";
    /**
     * Item opened on tap; SetTdxItemInfo replaces it with the OpenId run parameter.
     */
    private String mszOpenId = "Sec.HQ.GZ.WEBXGRL";

    public UIHqGzxgV3(Context context) {
        super(context);
        mszNativeCtrlClass = "UMobileCtrlBarV3";
        InitColor();
        LoadXtFontAndEdgeSet();
    }

    /**
     * Reads all three colors from mszColorDomain, so it must run again whenever that domain
     * changes.
     */
    private void InitColor(){
        mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "BackColor");
        mNoteTxtColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "NoteTxtColor");
        mTxtColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "TxtColor");
    }

    /**
     * Height goes through GetEdge. Edge, icon width and spacing multiply the configured value by
     * the vertical or horizontal rate, and font size is converted by GetFontSize1080_JZ. Font,
     * icon width and spacing fall back to 35, 30 and 5 before scaling when the result is zero or
     * negative.
     */
    protected void LoadXtFontAndEdgeSet() {
        mHeight         = GetEdge("Height", 45);
        mEdge = (int)(tdxSizeSetV2.getInstance().GetTdxEdge(mszSizeDomain, "Edge") * tdxAppFuncs.getInstance().GetVRate());
        mTxtSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetSCXgrlFontInfo("Font"));
        if (mTxtSize <= 0) {
            mTxtSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(35f);
        }
        mIconWidth = (int)(tdxSizeSetV2.getInstance().GetTdxEdge(mszSizeDomain, "IconX") * tdxAppFuncs.getInstance().GetHRate());
        if (mIconWidth <= 0) {
            mIconWidth = (int)(30f* tdxAppFuncs.getInstance().GetHRate());
        }
        mIconWidth_Space = (int)(tdxSizeSetV2.getInstance().GetTdxEdge(mszSizeDomain, "Space") * tdxAppFuncs.getInstance().GetVRate());
        if (mIconWidth_Space <= 0) {
            mIconWidth_Space = (int)(5f * tdxAppFuncs.getInstance().GetVRate());
        }
    }

    /**
     * Truncates the configured value to int and scales it with GetValueByVRate. A null key or a
     * value under 1, such as 0.5, falls back to the scaled default, so a Height of 0 gives the
     * scaled 45.
     */
    private int GetEdge(String szEdge, int nDef) {
        if (szEdge == null) {
            return tdxAppFuncs.getInstance().GetValueByVRate(nDef);
        }

        int nEdge = (int) tdxSizeSetV2.getInstance().GetTdxEdge(mszSizeDomain, szEdge);
        if (nEdge < 1) {
            return tdxAppFuncs.getInstance().GetValueByVRate(nDef);
        }

        return tdxAppFuncs.getInstance().GetValueByVRate(nEdge);
    }

    @Override
    public void SetTdxItemInfo(tdxItemInfo iteminfo) {
        if (iteminfo != null) {
            mtdxItemInfo = iteminfo;
            mszOpenId = iteminfo.getRunParamValue("OpenId");
            if (!("Setting".equalsIgnoreCase(mtdxItemInfo.mColorDomain)) &&
                    !("Setting".equalsIgnoreCase(mtdxItemInfo.mSizeDomain))) {
                mszColorDomain = iteminfo.mColorDomain;
                mszSizeDomain = iteminfo.mSizeDomain;
            }
            InitColor();
            LoadXtFontAndEdgeSet();
        }
        super.SetTdxItemInfo(iteminfo);
    }

    @Override
    public int InitControl(int nControlID, long nSessionId, Handler handler,
                           Context context, UIViewBase uiviewbase) {
        super.InitControl(nControlID, nSessionId, handler, context, uiviewbase);
        InitView(handler, context);
        return 0;
    }

    /**
     * The bar has a fixed height of mHeight with mEdge side margins. The first request is sent
     * here, so data starts loading as soon as the control is initialised.
     */
    private View InitView(Handler handler, Context context) {
        mHandler = handler;
        mLayout = new LinearLayout(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mHeight);
        param.setMargins(mEdge, 0, mEdge, 0);
        mLayout.addView(CreateZdViewEx(), param);
        mLayout.setBackgroundColor(mBackColor);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!TextUtils.isEmpty(mszOpenId)) {
                    Bundle bundle = new Bundle();
                    tdxProcessHq.getInstance().OpenUIItemByID(mszOpenId, bundle);
                }

            }
        });
        ReqData();
        return mLayout;
    }

    /**
     * Sends a Params array holding 00401 and an empty string to CWServ.ph_gz_xgrl on HQSession.
     * Errors reported through exception are ignored, so mbHadBackData stays false and the next
     * refresh notification retries.
     */
    private void ReqData() {
        JSONObject jsonobc = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put("00401");
            jsonArray.put("");
            jsonobc.put("Params", jsonArray);
            try {
                tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession", "CWServ.ph_gz_xgrl", jsonobc.toString(), "", new ITdxJsonCallBack() {
                    @Override
                    public void exception(int arg0, String arg1) {

                    }

                    @Override
                    public void onCallBack(Object arg0, String retJson) {
                        try {
                            JSONObject jsonobject = new JSONObject(retJson);
                            JSONArray jsonarry = jsonobject.getJSONArray("ResultSets");
                            // Only the first row of the first result set is used. Positions 7, 9
                            // and 10 hold the counts, and a missing or non-numeric cell reads as
                            // 0.
                            JSONArray content_jsonarry = jsonarry.getJSONObject(0).getJSONArray("Content").getJSONArray(0);
                            String tip = "";
                            int nDaSg = content_jsonarry.optInt(7, 0);//申购数
                            int nZqs = content_jsonarry.optInt(9, 0);//中签数
                            int nXgssl = content_jsonarry.optInt(10, 0);//新股数
                            // Each positive count appends its label; for example, counts 3, 0 and
                            // 2 give "3申购 2新股".
                            if(nDaSg > 0){
                                tip = nDaSg + "申购 ";
                            }
                            if(nZqs > 0){
                                tip = tip + nZqs + "中签 ";
                            }
                            if(nXgssl > 0){
                                tip = tip + nXgssl + "新股";
                            }
                            // Any nonempty tip shows the today label beside it. When all counts
                            // are zero the placeholder text is used instead, and the label keeps
                            // whatever visibility it already had.
                            if(tip.length() > 1){
                                if(mTextD2 != null) {
                                    mTextD2.setVisibility(View.VISIBLE);
                                }
                            }else{
                                tip = "无新股发行或上市";
                            }
                            // Only a single one-digit part with its trailing space is exactly 4
                            // characters; for example, 2 subscriptions give "2申购 ", which is
                            // trimmed to "2申购". Two-digit counts such as "12申购 " keep the space.
                            if(tip.length() == 4){
                                tip = tip.replaceAll(" ", "");
                            }
                            if(mTextD1 != null) {
                                mTextD1.setText(tdxAppFuncs.getInstance().ConvertJT2FT(tip));
                            }
                            mbHadBackData = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out, from left to right, an optional icon, the title, then mTextD2 and mTextD1, which
     * are anchored leftward from an arrow on the right edge. The left icon is added only when the
     * OpID run parameter is 1, so if mtdxItemInfo is not set before InitControl it never appears.
     */
    private View CreateZdViewEx() {
        RelativeLayout layout = new RelativeLayout(mContext);
        layout.setBackgroundColor(mBackColor);

        tdxImageView imageView = new tdxImageView(mContext);
        imageView.SetResName(GZXG_IMAGE1, GZXG_IMAGE1);
        imageView.setId(ID_IMAGEVIEW);

        mTexttitle = new TextView(mContext);
        mTexttitle.setTextColor(mTxtColor);
        mTexttitle.setText("新三板新股");
        mTexttitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mTexttitle.setTextSize(mTxtSize);

        if(mtdxItemInfo != null) {
            if(mtdxItemInfo.getRunParamValue("OpID").equals("1")) {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mIconWidth, mIconWidth);
                param.addRule(RelativeLayout.CENTER_VERTICAL);
                param.setMargins(0, 0, mIconWidth_Space, 0);
                layout.addView(imageView, param);
            }
        }

        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The RIGHT_OF rule points at the left icon's id; when that icon was not added,
        // RelativeLayout ignores the anchor and the title sits at the left edge.
        param1.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
        param1.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(mTexttitle, param1);

        RelativeLayout.LayoutParams paramD2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramD2.setMargins(0, 0, mIconWidth_Space, 0);
        paramD2.addRule(RelativeLayout.CENTER_VERTICAL);
        mTextD2 = new TextView(mContext);
        mTextD2.setTextColor(mTxtColor);
        mTextD2.setText(tdxAppFuncs.getInstance().ConvertJT2FT("今日"));
        mTextD2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mTextD2.setVisibility(View.GONE);
        mTextD2.setTextSize(mTxtSize);

        RelativeLayout.LayoutParams paramD1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramD1.setMargins(0, 0, mIconWidth_Space, 0);
        paramD1.addRule(RelativeLayout.CENTER_VERTICAL);
        mTextD1 = new TextView(mContext);
        mTextD1.setTextColor(mNoteTxtColor);
        mTextD1.setId(ID_IMAGEVIEW_TEXT);
        mTextD1.setText(tdxAppFuncs.getInstance().ConvertJT2FT("无新股发行或上市"));
        mTextD1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mTextD1.setTextSize(mTxtSize);

        // The variable is reused for the right arrow, which is safe because the left icon's id is
        // already captured in the title's rule.
        imageView = new tdxImageView(mContext);
        imageView.SetResName(GZXG_IMAGE2 ,GZXG_IMAGE2);
        imageView.setId(ID_IMAGEVIEW_R);

        param1 = new RelativeLayout.LayoutParams(mIconWidth,
                mIconWidth);
        param1.addRule(RelativeLayout.CENTER_VERTICAL);
        param1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                RelativeLayout.TRUE);
        layout.addView(imageView, param1);

        // These rules are added after the arrow gets its id, chaining the note text to the left of
        // the arrow and the today label to the left of the note text.
        paramD1.addRule(RelativeLayout.LEFT_OF, imageView.getId());
        paramD2.addRule(RelativeLayout.LEFT_OF, mTextD1.getId());
        layout.addView(mTextD1, paramD1);
        layout.addView(mTextD2, paramD2);
        return layout;
    }

    @Override
    public View GetAddView() {
        return mLayout;
    }

    @Override
    public int onNotify(int nNotifyID, tdxParam param, long nSessionId) {
        // auto refresh notification
        if (nNotifyID == 268488812) {
            ProcessRefresh();
        }
        return super.onNotify(nNotifyID, param, nSessionId);
    }

    /**
     * Before any data arrives, the counter is forced high so each notification sends a request.
     * After that, a request goes out on every fourth notification: the counter climbs 0, 1, 2, 3,
     * and only 3 triggers a request and a reset.
     */
    private void ProcessRefresh() {
        if(!mbHadBackData){
            mAutoRefreshCount = 10000;
        }
        if (3 <= mAutoRefreshCount) {
            ReqData();
            mAutoRefreshCount = 0;
        } else {
            mAutoRefreshCount++;
        }
    }

}
