/*
 * Builds a top-bar header with two stacked text lines, optionally flanked by left and right arrow
 * images that send a notify to the current view. The constructor calls initView once, which reads
 * config values and puts the title and subtitle into a vertical column inside a RelativeLayout.
 * GetShowView returns that RelativeLayout, and setLayoutParams sizes it. SetGgHqInfo later fills
 * both lines from a JSON quote object: hqmode chooses between a code line with tag images and a
 * coloured price line. GetBreedTypeStr asks the root view for a type string that decides two of
 * the tags.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxHqggHeader;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONObject;

public class tdxXyHqggHeader extends tdxHqggHeader {
    /**
     * Vertical column holding the title above the subtitle; it is nested inside mWrapLayout and is
     * never returned directly.
     */
    private LinearLayout mLayout;
    private tdxZdyTextView mTextTitle;
    private tdxZdyTextView mTextSubTitle;
    protected Context mContext;
    /**
     * Outer container handed to callers by GetShowView, so external layout calls are forwarded
     * here rather than applied to this object.
     */
    private RelativeLayout mWrapLayout;
    /**
     * Stays null, like rightImg, unless the constructor got isShowJump true;
     * setSwitchIconVisiblity depends on that null check.
     */
    private ImageView leftImg;
    private ImageView rightImg;
    protected float mFontSize = 0;//字体大小

    public tdxXyHqggHeader(Context context, boolean isShowJump) {
        super(context);
        // mContext must be assigned before initView runs, because every child view is created from
        // it.
        mContext = context;
        initView(isShowJump);
    }

    /**
     * Read once in initView; the value 1 drops the Qrsd part from the price subtitle built in
     * SetGgHqInfo.
     */
    private int mHQGGHEADMode;//1:副标题不显示Qrsd

    private int mHqggPzxxMode = 0;//标题栏模式

    private void initView(boolean isShowJump) {
        mHQGGHEADMode = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQGGHEADMode", 0);
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mHqggPzxxMode = tdxAppFuncs.getInstance().GetHqggTdxhqcfgInt("PZXX", "SHOWMODE", 1);

        {
            // The font size set here is only the initial one; SetGgHqInfo replaces it with a size
            // computed from each Zqmc string.
            mTextTitle = new tdxZdyTextView(mContext);//标题
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The weights 0.7 and 1 split the column height between the title and the subtitle.
            layoutParams.weight = 0.7f;
            mTextTitle.setLayoutParams(layoutParams);
            mTextTitle.SetPadding(0, 0, 0, 0);
            mTextTitle.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font1"))
            );
            mTextTitle.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
            mTextTitle.setTextAlign(1052672);
        }
        {
            mTextSubTitle = new tdxZdyTextView(mContext);//副标题
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1f;
            mTextSubTitle.setLayoutParams(layoutParams);
            mTextSubTitle.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("SubTxtColor"));
            mTextSubTitle.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font2"))
            );
            mTextSubTitle.setTextAlign(4352);
        }

        mLayout.addView(mTextTitle);
        mLayout.addView(mTextSubTitle);
        mLayout.setId(View.generateViewId());

        mWrapLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        if (isShowJump){
            // Both arrows are square, with each side scaled from 30 by GetValueByVRate.
            int imgWidth = tdxAppFuncs.getInstance().
                    GetValueByVRate(30);
            leftImg = new ImageView(mContext);
            // The arrows need ids before mLayoutParams is built, because LEFT_OF and RIGHT_OF
            // anchor the column to those ids.
            leftImg.setId(View.generateViewId());
            leftImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_topbar_left_jump"));
            rightImg = new ImageView(mContext);
            rightImg.setId(View.generateViewId());
            rightImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_topbar_right_jump"));

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    imgWidth, imgWidth);
            // -1 is RelativeLayout.TRUE, which switches the rule on.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            params.addRule(RelativeLayout.CENTER_VERTICAL, -1);

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    imgWidth, imgWidth);
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            params2.addRule(RelativeLayout.CENTER_VERTICAL, -1);

            // These rules keep the column between the arrows, so long names cannot run underneath
            // them.
            mLayoutParams.addRule(RelativeLayout.LEFT_OF, rightImg.getId());
            mLayoutParams.addRule(RelativeLayout.RIGHT_OF, leftImg.getId());

            mWrapLayout.addView(leftImg, params);
            mWrapLayout.addView(mLayout, mLayoutParams);
            mWrapLayout.addView(rightImg,params2);

            // The left arrow sends 0 as the first argument and the right arrow sends 1, so the
            // receiving view can tell the direction apart.
            leftImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tdxAppFuncs.getInstance().GetViewManage().GetCurView().
                            SendNotify(1342177454, 0, 0, 0L);
                }
            });

            rightImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tdxAppFuncs.getInstance().GetViewManage().GetCurView().
                            SendNotify(1342177454, 1, 0, 0L);
                }
            });
        }else {
            // Without arrows, the column fills the whole wrapper.
            mWrapLayout.addView(mLayout, mLayoutParams);
        }
    }

    @Override
    public View GetShowView() {
        return mWrapLayout;
    }

    /**
     * 设置左右切换图标的可见性
     *
     * @param mode View的可见性
     */
    @Override
    public void setSwitchIconVisiblity(int mode){
        // The arrows exist only when built with isShowJump, so otherwise this does nothing. Only
        // leftImg's state is compared, because both arrows are always changed together here.
        if (leftImg != null && rightImg != null ){
            if (leftImg.getVisibility() != mode){
                leftImg.setVisibility(mode);
                rightImg.setVisibility(mode);
            }
        }
    }

    /**
     * Derives a size from the base value 40.5 and the ASCII length of the text, passing 15 (3 +
     * 12) as the third argument; callers then scale the result through GetFontSize1080.
     */
    private float getTextSize(String text) {
        return tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(40.5f, text, 3 + 12);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Forwarded to the wrapper because that is the view actually placed in the parent.
        mWrapLayout.setLayoutParams(params);
    }

    @Override
    public void SetGgHqInfo(int hqmode, JSONObject jsonInfo) {

        // A null object leaves the previous title and subtitle unchanged.
        if (jsonInfo == null)
            return;

        // optString returns an empty string and optInt returns 0 for missing keys, so absent
        // fields give blank text and IconFlag 0, which means no tags.
        String setCode = jsonInfo.optString("SetCode");
        String zqdm = jsonInfo.optString("Zqdm");
        String zqmc = jsonInfo.optString("Zqmc");
        String xj = jsonInfo.optString("Xj");
        String zaf = jsonInfo.optString("Zaf");
        String qrsd = jsonInfo.optString("Qrsd");
        String flag = jsonInfo.optString("Flag");
        int specType = jsonInfo.optInt("SpecType");
        jsonInfo.optInt("HqDate");
        jsonInfo.optInt("HqTime");
        int IconFlag = jsonInfo.optInt("IconFlag");

        // A positive hqmode shows the name over the code with tag images; zero or a negative value
        // shows the name over a coloured price line.
        if (hqmode > 0) {
            mTextTitle.setText(zqmc);
            mTextTitle.setTextSize(
                    tdxAppFuncs.getInstance().GetFontSize1080(getTextSize(zqmc))
            );

            // The colour is reset here because the other branch may have painted the subtitle in
            // the Up or Down colour.
            mTextSubTitle.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("SubTxtColor"));
            mTextSubTitle.setText(zqdm);

            int nFlag = tdxTransfersDataTypeUtil.GetParseInt(flag);
            int nSetCode = tdxTransfersDataTypeUtil.GetParseInt(setCode);
            int nCount = 0;

            // Tags are added only when IconFlag is 1; otherwise SetXOffSet is not called in this
            // pass.
            if (IconFlag == 1) {
                if (tdxStaticFuns.IsRzrqFlag(nSetCode, nFlag)) {
                    mTextSubTitle.AddImageName("img_r");  // 证券标签
                    nCount++;
                }

                if (tdxStaticFuns.IsHuGangTFlag(nSetCode, nFlag)) {
                    mTextSubTitle.AddImageName("img_t"); // 证券标签
                    nCount++;
                }

                if (tdxStaticFuns.IsZqQQFlag(nSetCode, nFlag)) {
                    mTextSubTitle.AddImageName("img_zxg_qq");  // 证券标签
                    nCount++;
                }

                // The breed type is fetched once and compared against two values; when
                // GetBreedTypeStr falls back to "AGG", neither of these tags is added.
                String atype = GetBreedTypeStr(zqmc, zqdm, nSetCode);
                if (TextUtils.equals(atype, "BJAG")) {
                    mTextSubTitle.AddImageName("img_gg_bjzq");
                    nCount++;
                }

                if (TextUtils.equals(atype, "KCB")) {
                    mTextSubTitle.AddImageName("img_kcb");
                    nCount++;
                }

                // Unlike the earlier tags, this tag and the next one also require the picture to
                // exist in tdxPicManage.
                if (tdxStaticFuns.IsZczCYB(nSetCode, specType) && tdxPicManage.getInstance().IsExistPic("img_topbar_zcz")) {
                    mTextSubTitle.AddImageName("img_topbar_zcz");
                    nCount++;
                }

                if (tdxStaticFuns.IsTbZdtJJ(nSetCode, specType) && tdxPicManage.getInstance().IsExistPic("img_topbar_tbzdtjj")) {
                    mTextSubTitle.AddImageName("img_topbar_tbzdtjj");
                    nCount++;
                }

                if (tdxStaticFuns.IsHLT(nSetCode, specType)) {
                    mTextSubTitle.AddImageName("img_hqgg_hlt");
                    nCount++;
                }

                // The code text is shifted right by one GetValueByVRate(12) step per tag; for
                // example, three tags shift it by three times that value.
                mTextSubTitle.SetXOffSet(nCount * tdxAppFuncs.getInstance().GetValueByVRate(12));
            }
        } else {
            mTextTitle.setText(zqmc);
            mTextTitle.setTextSize(
                    tdxAppFuncs.getInstance().GetFontSize1080(getTextSize(zqmc))
            );
            // The sign of Qrsd picks the colour. A dead band of ±0.0001 keeps values such as
            // 0.00005 at the Level colour, and 0F is passed as the parse default.
            float fQrsd = tdxTransfersDataTypeUtil.GetParseFloat(qrsd, 0F);
            int nClolrID = tdxColorSetV2.getInstance().GetTopBarColor("Level");
            if (fQrsd > 0.0001F) {
                nClolrID = tdxColorSetV2.getInstance().GetTopBarColor("Up");
            }
            else if (fQrsd < -0.0001F) {
                nClolrID = tdxColorSetV2.getInstance().GetTopBarColor("Down");
            }

            mTextSubTitle.setTextColor(nClolrID);
            // With "a", "b" and "c" as Xj, Qrsd and Zaf, mode 1 shows "a c" and any other mode
            // shows "a b c".
            if (mHQGGHEADMode == 1)
            {
                mTextSubTitle.setText(xj +" " +zaf);
            } else {
                mTextSubTitle.setText(xj +" " +qrsd +" " +zaf);
            }

            // The offset is reset because this line carries no tag images.
            mTextSubTitle.SetXOffSet(0);
        }
    }

    @Override
    public String GetBreedTypeStr(String stockName, String stockCode, int setCode){
        String Atype = "AGG";
        if (tdxAppFuncs.getInstance().GetRootView() == null)
            return Atype;

        if (stockName == null || stockCode == null || stockCode.isEmpty())
            return Atype;

        tdxCallBackMsg msg = new tdxCallBackMsg("GETBREEDTYPESTR");
        msg.SetParam(stockName);
        msg.SetParam(stockCode);
        msg.SetParam(setCode);
        Atype = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
        if(Atype == null || Atype.isEmpty())
        {
            Atype = "AGG";
        }

        return  Atype;
    }

}
