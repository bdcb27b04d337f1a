/*
 * Builds and updates the top bar of a single-security quote page: a two-line title block between
 * two jump arrows, with an optional detail dialog opened by tapping the title. Settings read at
 * construction fix the layout and, through navBarFlagExtend, decide whether the dialog exists and
 * how much of it is filled. SetGgHqInfo is the data entry point; each quote object rewrites the
 * title, the subtitle, the badge images and the dialog fields. Three asynchronous requests add
 * more dialog text. Boolean flags shared by the senders and their callbacks are cleared before
 * sending and set again only on failure, so a request is not repeated while pending or after a
 * normal reply.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxUtil.tdxNetworkRequest;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxhqprotocolutil.TdxZxgStockInfoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class tdxHqggCache {
    /**
     * Read in initView; when 1, the non-quote branch of SetGgHqInfo leaves qrsd out of the
     * subtitle and shows only price and zaf.
     */
    private int mHQGGHEADMode;

    private int mHqggPzxxMode; //行情Heade股票基本信息显示样式

    private LinearLayout mLayout;
    private tdxZdyTextView mTextTitle, mTextSubTitle;

    private RelativeLayout mWrapLayout;
    private ImageView leftImg;
    private ImageView rightImg;
    private ShowGGDetailDialog ggDetailDialog;

    /**
     * Each flag is set false when its request is issued or its data is stored. Only a failed send
     * or an exception sets it true again.
     */
    private boolean level2RequestFlag = true;  //level2请求标志位
    private boolean rzrqRequestFlag = true;  //rzrq请求标志位
    private boolean hgtRequestFlag = true;  //hgt请求标志位
    private boolean tipRequestFlag = true;  //gg_tipword请求标志位
    /**
     * True when the stored day of the last successful Level2 request is not today in yyyyMMdd
     * form. It is cleared once the Level2 reply has been saved.
     */
    private boolean isDiffDay = false;  //是否跨天
    private tdxSharedReferences mSharedPref;

    protected Context mContext;
    protected float mFontSize = 0;

    /**
     * When 1, the arrow images get a size of 0 by 0 and the wrapper gets no side padding, so the
     * title block spans the full width.
     */
    private int mHideTopbarJump = 0;

    /**
     * When false, the title shows only the name and the subtitle shows the market abbreviation in
     * place of the quote date and time.
     */
    private boolean mbShowHqTime = true;

    /**
     * Frame setting L2FUNC. When it is 1 and navBarFlagExtend is 1, the Level2 expiry request is
     * made and the level1/level2 and delay badges are shown.
     */
    private int isL2Func = 0;

    /**
     * When 1, HKD-domain securities set the dialog's HKD flag and take one slot.
     */
    private int mHqggShowHKD = 0;

    private int checkVerResult = 0;    //检查版本结果

    /**
     * A field initializer, so it is set before the constructor body runs and the constructor can
     * test it. A value of 0 creates neither the dialog nor the tap handler, and 1 or more creates
     * both. A value of 1 enables most dialog fields and the Level2 request, values below 2 send
     * the rzrq and hgt requests on each tap, and 2 leaves out the delay text.
     */
    private int navBarFlagExtend = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqggNavBarFlagExtend",0);

    public tdxHqggCache(Context context) {
        isL2Func = tdxAppFuncs.getInstance().GetQsCfgIntFrame("L2FUNC", 0);
        mHqggShowHKD = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqggShowHKD", 0);
        checkVerResult = tdxAppFuncs.getInstance().tdxQsHqProxy(context, "OEMKEY_XC_VERSION", null, null);

        mSharedPref = new tdxSharedReferences(context);

        // Compares the last successful Level2 request day with today, both in yyyyMMdd form. The
        // success callback in sendLevel2EndDateRequest writes this key.
        String beforeDay = mSharedPref.getStringValue("REQUESTLEVEL2DATE");
        Date nowDay = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String currentDay = sdf.format(nowDay);
        if(!currentDay.equals(beforeDay)){
            isDiffDay = true;
        }

        // The dialog and the warning data load exist only when navBarFlagExtend is at least 1.
        // Later code calls the dialog without a null check only after testing navBarFlagExtend,
        // and relies on this.
        if(navBarFlagExtend >= 1){
            ggDetailDialog = new ShowGGDetailDialog();
            tdxNetworkRequest.getInstance().sendRequest(0);
            // The Level2 expiry is fetched here only on a new day. SetGgHqInfo retries on each
            // update while isDiffDay stays true.
            if(isDiffDay && isL2Func == 1 && navBarFlagExtend == 1){
                sendLevel2EndDateRequest();
            }
        }

        // mContext must be set before initView, because every view there is built with it.
        this.mContext = context;
        this.initView();
    }

    /**
     * Builds a vertical block (title over subtitle) placed in a RelativeLayout between a left and
     * a right jump image. It also reads the header settings that SetGgHqInfo uses later.
     */
    private void initView() {
        //--- 堆叠布局---
        mHQGGHEADMode = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQGGHEADMode", 0);

        mLayout = new LinearLayout(this.mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        //--- header ---行情Heade股票基本信息显示样式
        mHqggPzxxMode = tdxAppFuncs.getInstance().GetHqggTdxhqcfgInt("PZXX", "SHOWMODE", 0);
        mHideTopbarJump = tdxAppFuncs.getInstance().GetHqggTdxhqcfgInt("PZXX", "HIDETOPBARJUMP", 0);
        mbShowHqTime = tdxAppFuncs.getInstance().GetHqggTdxhqcfgInt("HQGG", "TopBarShowTime", 1) == 1;

        mTextTitle = new tdxZdyTextView(this.mContext);
        // In the vertical block, the title carries weight 0.7 and the subtitle weight 1.
        LinearLayout.LayoutParams HDParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        HDParams.weight = 0.7f;
        mTextTitle.setLayoutParams(HDParams);
        mTextTitle.SetPadding(0, 0, 0, 0);
        mTextTitle.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font1")));
        mTextTitle.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
        mTextTitle.setTextAlign(1052672);

        mTextSubTitle = new tdxZdyTextView(this.mContext);
        LinearLayout.LayoutParams HDParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        HDParams2.weight = 1;
        mTextSubTitle.setLayoutParams(HDParams2);
        mTextSubTitle.SetPadding(0, 0);
        mTextSubTitle.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("SubTxtColor"));
        mTextSubTitle.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font2")));
        mTextSubTitle.setTextAlign(4352);

        mLayout.addView(mTextTitle);
        mLayout.addView(mTextSubTitle);
        mLayout.setId(View.generateViewId());

        // With navBarFlagExtend below 2, each tap first sends whichever of the rzrq and hgt
        // requests its flag still allows, then opens the dialog. The replies are asynchronous, so
        // they may arrive after the dialog is shown.
        if(navBarFlagExtend >= 1){
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ggDetailDialog == null){
                        return;
                    }

                    if(navBarFlagExtend < 2){
                        if(rzrqRequestFlag){
                            sendRzrqRequest(ggDetailDialog.getCode());
                        }

                        if(hgtRequestFlag){
                            sendHgtRequest(ggDetailDialog.getCode(), ggDetailDialog.getSetCode());
                        }
                    }

                    ggDetailDialog.showDialog(mContext, v);
                }
            });
        }

        mWrapLayout = new RelativeLayout(mContext);
        tdxAppFuncs CurApp = tdxAppFuncs.getInstance();

        leftImg = new ImageView(this.mContext);
        // The arrows get generated ids because the text block's RIGHT_OF and LEFT_OF rules below
        // refer to them.
        leftImg.setId(View.generateViewId());
        leftImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_topbar_left_jump"));

        rightImg = new ImageView(this.mContext);
        rightImg.setId(View.generateViewId());
        rightImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_topbar_right_jump"));
        // layoutWidth stays 0 when HIDETOPBARJUMP is 1; otherwise the arrows are squares of
        // GetValueByVRate(30).
        int layoutWidth = 0;
        if(mHideTopbarJump != 1)
        {
            layoutWidth = CurApp.GetValueByVRate(30);
            //设置Padding
            mWrapLayout.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(3), 0, tdxAppFuncs.getInstance().GetValueByVRate(3), 0);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutWidth, layoutWidth);
        // -1 is RelativeLayout.TRUE, the value these verb-style rules expect.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        RelativeLayout.LayoutParams mTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(layoutWidth, layoutWidth);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        params2.addRule(RelativeLayout.CENTER_VERTICAL, -1);


        // The text block fills the space between the two arrows.
        mTextParams.addRule(RelativeLayout.RIGHT_OF,leftImg.getId());
        mTextParams.addRule(RelativeLayout.LEFT_OF,rightImg.getId());

        mWrapLayout.addView(leftImg,params);
        mWrapLayout.addView(mLayout,mTextParams);
        mWrapLayout.addView(rightImg,params2);

        // Both arrows send the same notify to the current view and differ only in the second
        // argument: 0 for the left arrow, 1 for the right.
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(1342177454, 0, 0, 0L);
            }
        });

        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(1342177454, 1, 0, 0L);
            }
        });
    }

    /**
     * Returns the outer wrapper, which callers must add to their layout; the title block is nested
     * inside it.
     */
    public View GetShowView() {
        return mWrapLayout;
    }

    /**
     * Only the left image is compared, because the two arrows are only ever changed together here.
     */
    public void setSwitchIconVisiblity(int visiblity)
    {
        if (leftImg.getVisibility() != visiblity) {
            leftImg.setVisibility(visiblity);
            rightImg.setVisibility(visiblity);
        }
    }

    /**
     * Does nothing when no dialog was created, that is when navBarFlagExtend is 0.
     */
    public void closeGgDetailDialog(){
        if(ggDetailDialog != null){
            ggDetailDialog.closeDialog();
        }
    }

    /**
     * Derives a font size from the title's characters using fixed arguments. SetGgHqInfo passes
     * the result through GetFontSize1080 with false.
     */
    private float getTextSize(String text){
        int curY = 15;
        float strLen = 40.05F;
        float curFontSize = tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(strLen, text, curY, true);

        return curFontSize;
    }

    /**
     * Applies to the outer wrapper, the same view GetShowView returns.
     */
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams){
        mWrapLayout.setLayoutParams(layoutParams);
    }

    /**
     * @Description 设置头/股票基本信息
     */
    public void SetGgHqInfo(int nErrorCode, JSONObject jsonObject) {
        // A positive nErrorCode selects the descriptive layout: name with market abbreviation,
        // quote date and time, and badge images. Otherwise the subtitle shows price and change
        // values coloured by direction. Null input leaves every view unchanged.
        if (jsonObject == null) return;

        // Retries the Level2 expiry request on each update while it has not been stored today and
        // no request is pending.
        if(navBarFlagExtend == 1 && isDiffDay && level2RequestFlag  && isL2Func == 1){
            sendLevel2EndDateRequest();
        }

        // For missing keys, optInt gives 0 and optString gives an empty string, so absent fields
        // fall back to the defaults below.
        int setcode = jsonObject.optInt("SetCode");
        String code = jsonObject.optString("Zqdm");
        String name = jsonObject.optString("Zqmc");
        String price = jsonObject.optString("Xj");
        String zaf = jsonObject.optString("Zaf");
        String qrsd = jsonObject.optString("Qrsd");
        String flag = jsonObject.optString("Flag");
        int spectype = jsonObject.optInt("SpecType");
        int date = jsonObject.optInt("HqDate");
        int time = jsonObject.optInt("HqTime");
        int isIcon = jsonObject.optInt("IconFlag");
        int delayMin = jsonObject.optInt(("DelayMin"));
        String chinaName = jsonObject.optString("Kwjc");
        int specStatus = jsonObject.optInt("SpecStatus");

        // The dialog keeps the current security's code and market so the tap handler can pass them
        // to the rzrq and hgt requests.
        if(ggDetailDialog!=null){
            ggDetailDialog.setSetCode(setcode);
            ggDetailDialog.setCode(code);
            ggDetailDialog.setName(name);
            if(navBarFlagExtend != 2){
                ggDetailDialog.setDelayMin("行情延时"+delayMin+"分钟");
            }

        }

        // HqDate is read as yyyyMMdd: the month is characters 5 and 6 and the day is the rest. A
        // value of six digits or fewer, such as 0, leaves both as a dash.
        String strDate = String.valueOf(date);
        String month = "-";
        String day = "-";
        if(strDate.length() > 6){
            month = strDate.substring(4,6);
            day = strDate.substring(6);

        }


        // Zero-padding to six digits fixes the HHmmss positions; for example 93005 becomes 093005,
        // giving 09:30:05. For non-negative times the string always has at least six characters.
        String curTime = String.format("%06d", time);
        String hour = "-";
        String min = "-";
        String sec = "-";
        if (curTime.length() > 4) {
            hour = curTime.substring(0,2);
            min = curTime.substring(2,4);
            sec = curTime.substring(4);
        }
        if (nErrorCode > 0) {
            String title = name + "(" + UtilFunc.GetGIOpperAbbr(setcode, code) + ")";
            if(!mbShowHqTime){
                title = name;
            }
            mTextTitle.setText(title);

            // The font size is recomputed from each new title, so it follows the title's length.
            mTextTitle.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(getTextSize(title),false));
            // Tip info is looked up on each update until a non-empty result arrives. Its three
            // parts become the dialog's mark flag, tip word and tip.
            if(navBarFlagExtend == 1 && tipRequestFlag){
                String[] strTipInfo = TdxZxgStockInfoUtil.getSingleInstance().getStockTipInfo(setcode ,code);
                if(strTipInfo.length != 0){
                    ggDetailDialog.setMarkFlag(strTipInfo[0]);
                    ggDetailDialog.setTipWord(strTipInfo[1]);
                    ggDetailDialog.setTip(strTipInfo[2]);
                    tipRequestFlag = false;
                }
            }
            // A non-empty mark flag adds the image gg_ plus the flag to the title and shifts the
            // title text by one 14.5 slot.
            if(ggDetailDialog != null && ggDetailDialog.getMarkFlag() != null && !ggDetailDialog.getMarkFlag().isEmpty()){
                mTextTitle.AddImageName("gg_" + ggDetailDialog.getMarkFlag());
                mTextTitle.SetXOffSet(tdxAppFuncs.getInstance().GetValueByVRate(14.5f));
            }

            mTextSubTitle.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("SubTxtColor"));
            // The subtitle is set to a single space first, so that when the date or time is 0 no
            // time from the previous security remains.
            mTextSubTitle.setText(" ");
            if(mbShowHqTime) {
                if (date > 0 && time > 0) {
                    mTextSubTitle.setText(month + "-" + day + " " + hour + ":" + min + ":" + sec);
                }
            }else
            {
                String subTitle = UtilFunc.GetGIOpperAbbr(setcode, code);
                mTextSubTitle.setText(subTitle);
            }

            // Flag is a numeric string whose bits drive several badges below; for example 0x200
            // and 0x100 select the two HK images.
            int nFlag = tdxTransfersDataTypeUtil.GetParseInt(flag);
            // iSpaceNum counts the image slots added to the subtitle, and the total sets the text
            // offset at the end. Most badges take 1 slot, the HK connect and T0 images take 2, and
            // the HK spectype images take 3. For example, a US security with only the rzrq badge
            // takes 2 slots.
            int iSpaceNum = 0;
            if (isIcon == 1) {
                if(tdxStaticFuns.IsMgStockDomain(setcode)){
                    mTextSubTitle.AddImageName("img_us", 1);
                    iSpaceNum++;

                    if (navBarFlagExtend == 1) {
                        ggDetailDialog.setUsFlag(true);
                    }
                } else if (tdxStaticFuns.IsHKStockDomain(setcode)) //港股 港股通
                {
                    // When checkVerResult is 1, bits 0x200 and 0x100 each add their own two-slot
                    // image, so both can appear. Otherwise a single generic HK image is used.
                    if (checkVerResult == 1) {
                        if ((nFlag & 0x200) != 0) {
                            mTextSubTitle.AddImageName("img_top_hgt", 1);
                            iSpaceNum += 2; //先放一张图留地儿 最后合并处理
                        }

                        if ((nFlag & 0x100) != 0) {
                            mTextSubTitle.AddImageName("img_top_sgt", 1);
                            iSpaceNum += 2; //先放一张图留地儿 最后合并处理
                        }
                    } else
                    {
                        mTextSubTitle.AddImageName("img_hk", 1);
                        iSpaceNum++;
                    }

                    if (navBarFlagExtend == 1) {
                        ggDetailDialog.setHkFlag(true);
                    }

                    //港股VIE
                    if (tdxStaticFuns.IsHKQZDomain(setcode)) {
                        // Only spectype values 0 to 4 add an image; any other value adds nothing.
                        if(spectype == 0)
                        {
                            mTextSubTitle.AddImageName("img_topbar_rg", 1);
                            iSpaceNum += 3; //先放一张图留地儿 最后合并处理
                        } else if(spectype == 1)
                        {
                            mTextSubTitle.AddImageName("img_topbar_rgu", 1);
                            iSpaceNum += 3; //先放一张图留地儿 最后合并处理
                        } else if(spectype == 2)
                        {
                            mTextSubTitle.AddImageName("img_topbar_nz", 1);
                            iSpaceNum += 3; //先放一张图留地儿 最后合并处理
                        } else if(spectype == 3)
                        {
                            mTextSubTitle.AddImageName("img_topbar_xz", 1);
                            iSpaceNum += 3; //先放一张图留地儿 最后合并处理
                        } else if(spectype == 4)
                        {
                            mTextSubTitle.AddImageName("img_topbar_jnz", 1);
                            iSpaceNum += 3; //先放一张图留地儿 最后合并处理
                        }
                    }
                }


                if(tdxStaticFuns.IsHKDStockDomain(setcode) && (mHqggShowHKD == 1)) {   //港币
                    if (ggDetailDialog != null) {
                        ggDetailDialog.setHkdFlag(true);
                        iSpaceNum++;
                    }
                }


                if (tdxStaticFuns.IsRzrqFlag(setcode, nFlag)) //融
                {
                    mTextSubTitle.AddImageName("img_r");
                    if (navBarFlagExtend == 1) {
                        ggDetailDialog.setRzrqFlag(true);
                        // For the BZ domain, the dialog's rzrq title has two phrases: the first is
                        // chosen by specStatus bits 1 and 4, the second by bits 2 and 8. For
                        // example, specStatus 5 (bits 1 and 4) with bit 2 clear gives
                        // 当日不可融资，非融券标的.
                        if(tdxStaticFuns.IsBZDomain(setcode)){  //北证融资融券
                            StringBuffer rzrqTitle = new StringBuffer();
                            if((specStatus & 1) != 0){
                                if((specStatus & 4) != 0){
                                    rzrqTitle.append("当日不可融资，");
                                }else{
                                    rzrqTitle.append("当日可融资，");
                                }
                            }else{
                                rzrqTitle.append("非融资标的，");
                            }

                            if((specStatus & 2) != 0){
                                if((specStatus & 8) != 0){
                                    rzrqTitle.append("当日不可融券");
                                }else{
                                    rzrqTitle.append("当日可融券");
                                }
                            }else{
                                rzrqTitle.append("非融券标的");
                            }
                            ggDetailDialog.setRzrqTitle(rzrqTitle.toString());
                        }
                    }
                    iSpaceNum++;
                }

                if (tdxStaticFuns.IsHuGangTFlag(setcode, nFlag)) //通
                {
                    mTextSubTitle.AddImageName("img_t");
                    if (navBarFlagExtend == 1) {
                        // The dialog's hgt flag is 3 when IsGGTFlag holds, otherwise 1 for bit
                        // 0x04, otherwise 2 for bit 0x08. With none of these it is not set.
                        if(tdxStaticFuns.IsGGTFlag(setcode, nFlag)){
                            ggDetailDialog.setHgtFlag(3);
                        }else if((nFlag & 0x04) != 0){
                            ggDetailDialog.setHgtFlag(1);
                        }else if((nFlag & 0x08) !=0 ){
                            ggDetailDialog.setHgtFlag(2);
                        }
                    }
                    iSpaceNum++;
                }

                // Checked only for setcode 0 and 1. Bit 0x200 gives zq flag 1, otherwise bit 0x400
                // gives 2.
                if (setcode == 1 || setcode == 0) {
                    if (tdxStaticFuns.IsZqQQFlag(setcode, nFlag))
                    {
                        mTextSubTitle.AddImageName("img_q");
                        if (navBarFlagExtend == 1) {
                            if((nFlag & 0x200) !=0 ){
                                ggDetailDialog.setZqFlag(1);
                            }else if((nFlag & 0x400) != 0){
                                ggDetailDialog.setZqFlag(2);
                            }
                        }
                        iSpaceNum++;
                    }
                }

                // GetBreedTypeStr answers AGG on any failure. AGG matches neither BJAG nor KCB, so
                // no board badge is added then.
                String strBreedType = GetBreedTypeStr(name, code, setcode);
                if (TextUtils.equals(strBreedType, "BJAG")) // 北交所
                {
                    mTextSubTitle.AddImageName("img_gg_bjzq");
                    if (navBarFlagExtend == 1) {
                        ggDetailDialog.setBjzqFlag(true);
                    }
                    iSpaceNum++;
                }

                if (TextUtils.equals(strBreedType, "KCB")) // 科创板
                {
                    mTextSubTitle.AddImageName("img_kcb");
                    if (navBarFlagExtend == 1) {
                        ggDetailDialog.setKcbFlag(true);
                    }
                    iSpaceNum++;
                }

                // The old and new CZC checks use different images. For either one, a CDR per
                // IsKcbCDR sets the CDR variant of the dialog flag instead of the plain one. The
                // 1-to-3 test on navBarFlagExtend is what ensures the dialog exists.
                if (tdxStaticFuns.IsKCBCZCFlag(setcode, nFlag))
                {
                    mTextSubTitle.AddImageName("img_cheng1");
                    if (navBarFlagExtend == 1 || navBarFlagExtend == 2 || navBarFlagExtend == 3) {
                        if(tdxStaticFuns.IsKcbCDR(setcode, spectype)){
                            ggDetailDialog.setKcbCDRCzcFlag(true);
                        }else{
                            ggDetailDialog.setKcbCzcFlag(true);
                        }
                    }
                    iSpaceNum++;

                }

                if (tdxStaticFuns.IsNewKCBCZCFlag(setcode, nFlag))
                {
                    mTextSubTitle.AddImageName("img_cheng");
                    if (navBarFlagExtend == 1 || navBarFlagExtend == 2 || navBarFlagExtend == 3) {
                        if(tdxStaticFuns.IsKcbCDR(setcode, spectype)){
                            ggDetailDialog.setNewKcbCDRCzcFlag(true);
                        }else{
                            ggDetailDialog.setNewKcbCzcFlag(true);
                        }
                    }
                    iSpaceNum++;

                }

                if (tdxStaticFuns.IsHSDomain(setcode)) {
                    // Both new-listing cases share img_x; the dialog tells them apart as 1 and 2.
                    if (tdxStaticFuns.IsHSXgFlag(setcode, nFlag)) {
                        mTextSubTitle.AddImageName("img_x");
                        if (navBarFlagExtend == 1) {
                            ggDetailDialog.setXgFlag(1);
                        }
                        iSpaceNum++;
                    } else if (tdxStaticFuns.IsHSCxgFlag(setcode, nFlag)) {
                        mTextSubTitle.AddImageName("img_x");
                        if (navBarFlagExtend == 1) {
                            ggDetailDialog.setXgFlag(2);
                        }
                        iSpaceNum++;
                    }

                    // Non-index HS securities pass Kwjc to the dialog as its full name.
                    if (!tdxStaticFuns.IsABzs(code, setcode)) {
                        if (ggDetailDialog != null) {
                            ggDetailDialog.setKwjcFlag(true);
                            ggDetailDialog.setFullName(chinaName);
                        }
                    }
                }


                if(tdxStaticFuns.IsHLT(setcode, spectype)){
                    mTextSubTitle.AddImageName("img_hqgg_hlt");
                    iSpaceNum++;

                }


                if (tdxStaticFuns.IsZczCYB(setcode, spectype)){
                    mTextSubTitle.AddImageName("img_topbar_zcz");
                    if (navBarFlagExtend == 1) {
                        ggDetailDialog.setZczFlag(true);
                    }
                    iSpaceNum++;

                }


                if(tdxStaticFuns.IsZLHY(setcode, spectype)){
                    mTextSubTitle.AddImageName("img_topbar_zlhy");
                    if (navBarFlagExtend == 1) {
                        ggDetailDialog.setZlhyFlag(true);
                    }
                    iSpaceNum++;
                }


                if(tdxStaticFuns.IsTbZdtJJ(setcode, spectype)){
                    mTextSubTitle.AddImageName("img_topbar_tbzdtjj");
                    if (navBarFlagExtend == 1) {
                        ggDetailDialog.setJjFlag(true);
                    }
                    iSpaceNum++;
                }

                // The warning check reads data that the constructor asked tdxNetworkRequest to
                // load with sendRequest(0) when the dialog is enabled.
                boolean showWarning = tdxNetworkRequest.getInstance().showWarningInfo(code,String.valueOf(setcode));
                if(showWarning){
                    mTextSubTitle.AddImageName("gg_warning");
                    iSpaceNum++;

                    if (ggDetailDialog != null) {
                        ggDetailDialog.setWarning( tdxNetworkRequest.getInstance().getWarning(code,setcode));
                        ggDetailDialog.setWarningType( tdxNetworkRequest.getInstance().getWarningType(code, setcode));
                    }
                }

                // For non-index HS securities only: gg_level2 is shown when IsLevel2Login is
                // nonzero, otherwise gg_level1, and the dialog records which one.
                if (navBarFlagExtend == 1 && isL2Func == 1) {
                    if (tdxStaticFuns.IsHSDomain(setcode) && !tdxStaticFuns.IsABzs(code, setcode)) {
                        ggDetailDialog.setAbFlag(true);
                        boolean isLevel2 = false;
                        if (tdxAppFuncs.getInstance().IsLevel2Login() != 0) {
                            isLevel2 = true;
                        }

                        if (isLevel2) {
                            mTextSubTitle.AddImageName("gg_level2");
                        } else {
                            mTextSubTitle.AddImageName("gg_level1");
                        }
                        iSpaceNum++;
                        ggDetailDialog.setLevle2(isLevel2);
                    }

                    // The delay badge appears for any positive DelayMin, whatever the domain.
                    if (delayMin > 0) {
                        mTextSubTitle.AddImageName("gg_delay");
                        iSpaceNum++;
                    }
                }

                if(tdxStaticFuns.IsCZLHY(setcode, nFlag)){
                    mTextSubTitle.AddImageName("flag_gg_czlhy");
                    if (navBarFlagExtend == 1) {
                        ggDetailDialog.setCzlhyFlag(true);
                    }
                    iSpaceNum++;
                }

                if(tdxStaticFuns.IsLQHY(setcode, nFlag)){
                    mTextSubTitle.AddImageName("flag_gg_lq");
                    if (navBarFlagExtend == 1) {
                        ggDetailDialog.setLqhyFlag(true);
                    }
                    iSpaceNum++;
                }

                if(tdxStaticFuns.IsT0JJFlag(setcode, nFlag)){
                    mTextSubTitle.AddImageName("flag_gg_t0", 1);
                    if (navBarFlagExtend == 1) {
                        ggDetailDialog.setT0Flag(true);
                    }
                    iSpaceNum += 2;
                }

                // Shifts the subtitle text past its images by iSpaceNum slots of
                // GetValueByVRate(14.5f) each.
                mTextSubTitle.SetXOffSet(iSpaceNum * tdxAppFuncs.getInstance().GetValueByVRate(14.5f));
            }
        } else {
            // When nErrorCode is not positive, the title is built as above and the subtitle shows
            // price and change values in place of badges.
            String title = name + "(" + UtilFunc.GetGIOpperAbbr(setcode, code) + ")";
            if(!mbShowHqTime)
            {
                title = name;
            }

            mTextTitle.setText(title);
            mTextTitle.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(getTextSize(title),false));

            // The colour comes from the sign of qrsd, with a 0.0001 dead band: 0.00005 stays
            // Level, 0.5 is Up, and -0.5 is Down.
            float fzaf = tdxTransfersDataTypeUtil.GetParseFloat(qrsd, 0.000f);
            int updateColor = tdxColorSetV2.getInstance().GetTopBarColor("Level");
            if (fzaf > 0.0001f) {
                updateColor = tdxColorSetV2.getInstance().GetTopBarColor("Up");
            } else if (fzaf < -0.0001f) {
                updateColor = tdxColorSetV2.getInstance().GetTopBarColor("Down");
            }

            mTextSubTitle.setTextColor(updateColor);
            if (mHQGGHEADMode == 1) {
                mTextSubTitle.setText(price + " " + zaf);
            } else {
                mTextSubTitle.setText(price + " " + qrsd + " " + zaf);
            }
            // Resets the offset left by badge images from an earlier update, since this layout
            // adds no images.
            mTextSubTitle.SetXOffSet(0);
        }
    }

    /**
     * Asks the root view for a breed type string with a GETBREEDTYPESTR message carrying name,
     * code and market. It returns AGG when the root view is missing, the name or code is null, the
     * code is empty, or the reply is null or empty.
     */
    public String GetBreedTypeStr(String strName, String Code, int nMarket) {
        if (tdxAppFuncs.getInstance().GetRootView() == null || strName == null || Code == null || Code.isEmpty())
            return "AGG";

        tdxCallBackMsg msg = new tdxCallBackMsg("GETBREEDTYPESTR");
        msg.SetParam(strName);
        msg.SetParam(Code);
        msg.SetParam(nMarket);

        String ret = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
        return ((ret == null || ret.isEmpty()) ? "AGG" : ret);
    }

    private void sendLevel2EndDateRequest(){
        // Users without a Level2 login return before the flag is cleared, so the method is called
        // again on each update while isDiffDay is true.
        if(tdxAppFuncs.getInstance().IsLevel2Login() == 0){ //非Level2用户
            return ;
        }

        // The flag is cleared before sending so that overlapping SetGgHqInfo calls send only once.
        // The exception callback and a non-positive send result set it back.
        level2RequestFlag = false;
        int iRet =  tdxAppFuncs.getInstance().GetMsgServiceManager().SendTqlData("Level2:QueryLimitByTDXID", "{}", "", new ITdxJsonCallBack() {
            @Override
            public void onCallBack(Object caller, String result) {
                // The reply must be an array of at least six entries. Entry 4 must itself be an
                // array of at least nine, whose field 4 is the end date as yyyyMMdd. Shorter data
                // is ignored and the flag stays false.
                JSONArray levelInfos = JSONArray.parseArray(result);
                if (levelInfos.size() < 6)
                    return;

                JSONArray levelInfo = JSONArray.parseArray(levelInfos.get(4).toString());
                if (levelInfo.size() < 9)
                    return;

                String endDateStr = levelInfo.getString(4);
                if (endDateStr.length() < 8)
                    return;

                // Inserting at index 6 before index 4 keeps the second index valid, so yyyyMMdd
                // becomes yyyy-MM-dd.
                StringBuilder endDate = new StringBuilder(endDateStr);
                endDate.insert(6, "-");
                endDate.insert(4, "-");

                if(ggDetailDialog == null){
                    return;
                }

                ggDetailDialog.setLevelDate("有效期至:" + endDate.toString());
                mSharedPref.putValue("LEVEL2ENDDATE", endDate.toString());

                Date nowDay = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                // Storing today's request day lets instances created later on the same day skip
                // the request through the constructor's isDiffDay check.
                mSharedPref.putValue("REQUESTLEVEL2DATE", sdf.format(nowDay));
                isDiffDay = false;
            }

            @Override
            public void exception(int error, String msg) {
                level2RequestFlag = true;
            }
        });


        if(iRet <= 0){
            level2RequestFlag = true;
        }
    }

    /**
     * Sends a TQL query for the code on HQSession, and the reply fills the dialog's rzrq text. Any
     * reply that is neither an exception nor a JSONException leaves the flag false, so later taps
     * do not resend.
     */
    private void sendRzrqRequest(final String code){
        rzrqRequestFlag = false;
        // The body is the JSON object {"Params":["<code>"]}, built by string concatenation.
        String reqParams =  "{\"Params\":[\"" + code + "\"]}";
        String tqlName = "CWServ.ph_jjf10_agf10_lr";
        int iRet = tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession", tqlName, reqParams , "", new ITdxJsonCallBack()
        {
            public void onCallBack(Object caller, String result)
            {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    int error = jsonObj.optInt("ErrorCode");
                    if (error != 0)
                        return;

                    org.json.JSONArray jsonArray = jsonObj.optJSONArray("ResultSets");
                    if (jsonArray == null)
                        return;

                    // Only the first result set is read.
                    JSONObject contnetInfo = jsonArray.getJSONObject(0);
                    String resultContent = contnetInfo.optString("Content");
                    if(resultContent == null || resultContent.length() < 3){
                        return;
                    }

                    if(ggDetailDialog == null){
                        return;
                    }

                    // Content is nested array text. Two characters are cut from each end, the rest
                    // is split on commas, and each field loses its surrounding quotes. For example
                    // [["12.5","3.0"]] yields 12.5 and 3.0.
                    String reslutData = resultContent.substring(2,resultContent.length()-2);
                    String[] dataReslut = reslutData.split(",");
                    if(dataReslut.length < 2){
                        return;
                    }
                    String rzye = dataReslut[0].substring(1, dataReslut[0].length() -1);
                    String rqyl = dataReslut[1].substring(1, dataReslut[1].length() - 1);
                    if(TextUtils.isEmpty(rzye) || TextUtils.isEmpty(rqyl)){
                        return;
                    }

                    float rzye_num = tdxTransfersDataTypeUtil.GetParseFloat(rzye);
                    float rqyl_num = tdxTransfersDataTypeUtil.GetParseFloat(rqyl);

                    // Both amounts are formatted by AS_AnalMoney with argument 1 and joined into
                    // the dialog text.
                    String rzyeResult ="融资余额" + NativeFunc.AS_AnalMoney(rzye_num, 1) + "元,融券余额" + NativeFunc.AS_AnalMoney(rqyl_num, 1) + "元";
                    ggDetailDialog.setRzrq(rzyeResult);



                }catch (JSONException e){
                    e.printStackTrace();
                    rzrqRequestFlag = true;
                }
            }
            @Override
            public void exception(int error, String msg) {
                rzrqRequestFlag = true;
            }
        });
        if(iRet <= 0){
            rzrqRequestFlag = true;
        }
    }

    /**
     * HK securities use a different query and parameter list; other securities use the same
     * single-code body as sendRzrqRequest.
     */
    private void sendHgtRequest(final String code, final int setCode){
        hgtRequestFlag = false;
        String reqParams =  "{\"Params\":[\"" + code + "\"]}";
        String tqlName = "CWServ.ph_agf10_zj";
        if(tdxStaticFuns.IsHKStockDomain(setCode)){
            reqParams =  "{\"Params\":[\"00101\",\"" + code + "\","+"\"\""+",1]}";
            tqlName = "CWServ.ph_ggf10_fx";
        }
        int iRet = tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession", tqlName, reqParams , "", new ITdxJsonCallBack()
        {
            public void onCallBack(Object caller, String result)
            {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    int error = jsonObj.optInt("ErrorCode");
                    if (error != 0)
                        return;
                    if(tdxStaticFuns.IsHKStockDomain(setCode)){ //港股通
                        // For HK replies, ResultSets is read as text and parsed again, and the
                        // second result set is used.
                        String resultSets = jsonObj.optString("ResultSets");
                        if(resultSets.length() < 3){
                            return;
                        }

                        org.json.JSONArray jsonArray = new org.json.JSONArray(resultSets);
                        if (jsonArray.length() < 2)
                            return;

                        JSONObject contnetInfo = jsonArray.getJSONObject(1);
                        String resultContent = contnetInfo.optString("Content");
                        if(resultContent == null || resultContent.length() < 4){
                            return;
                        }

                        if(ggDetailDialog == null){
                            return;
                        }

                        String reslutData = resultContent.substring(2,resultContent.length()-2);
                        // Rows are split on "],[" and only the last row is read. For example
                        // [["a","b"],["c","d"]] is cut to "a","b"],["c","d" and gives the row
                        // "c","d".
                        String[] dataReslut = reslutData.split("],\\[");
                        if(dataReslut.length < 1){
                            return;
                        }
                        String hkContent = dataReslut[dataReslut.length -1 ];
                        String[] dataItem = hkContent.split(",");
                        if(dataItem.length < 5){
                            return;
                        }

                        // Field 1, without quotes, is shown after the 持股比例 label. Field 3, parsed
                        // and formatted by AS_AnalMoney, is shown after the 净买入 label.
                        String cgbl = dataItem[3].substring(1 , dataItem[3].length()- 1);
                        String jrjwmy = dataItem[1].substring(1,dataItem[1].length()-1);

                        if(TextUtils.isEmpty(cgbl) || TextUtils.isEmpty(jrjwmy)){
                            return;
                        }

                        float jrjwmy_num = tdxTransfersDataTypeUtil.GetParseFloat(cgbl);

                        String hgtContent = "持股比例" +jrjwmy +"%" +",净买入" + NativeFunc.AS_AnalMoney(jrjwmy_num, 1) + "股";

                        ggDetailDialog.setHgt(hgtContent);
                        return;
                    }

                    // Other markets need at least five result sets and read the second. In its
                    // row, field 2 goes after 持股比例, and field 5, formatted by AS_AnalMoney, goes
                    // after 净买入.
                    org.json.JSONArray jsonArray = jsonObj.optJSONArray("ResultSets");
                    if (jsonArray == null || jsonArray.length() < 5)
                        return;

                    JSONObject contnetInfo = jsonArray.getJSONObject(1);
                    String resultContent = contnetInfo.optString("Content");
                    if(resultContent == null || resultContent.length() < 4){
                        return;
                    }

                    if(ggDetailDialog == null){
                        return;
                    }

                    String reslutData = resultContent.substring(2,resultContent.length()-2);
                    String[] dataReslut = reslutData.split(",");
                    // Requiring more than five fields guarantees that index 5 exists.
                    if(dataReslut.length <= 5){
                        return;
                    }
                    String jrjwmy = dataReslut[5].substring(1, dataReslut[5].length() - 1);
                    String cgbl = dataReslut[2].substring(1, dataReslut[2].length() - 1);

                    if(TextUtils.isEmpty(jrjwmy) || TextUtils.isEmpty(cgbl)){
                        return;
                    }

                    float jrjwmy_num = tdxTransfersDataTypeUtil.GetParseFloat(jrjwmy);
                    String hgtContent = "持股比例" + cgbl +"%" +"," + "净买入" +NativeFunc.AS_AnalMoney(jrjwmy_num, 1) + "股";
                    ggDetailDialog.setHgt(hgtContent);
                }catch (JSONException e){
                    e.printStackTrace();
                    hgtRequestFlag = true;
                }
            }
            @Override
            public void exception(int error, String msg) {
                hgtRequestFlag = true;
            }
        });
        // A non-positive send result counts as a failed send; the flag is restored so the next tap
        // tries again.
        if(iRet <= 0){
            hgtRequestFlag = true;
        }
    }

}
