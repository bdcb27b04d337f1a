/*
 * Builds and drives an option order-entry screen: pickers for product, expiry month and contract,
 * a Beidui toggle, a pricing-mode picker with a fork toggle, price and quantity edits, open and
 * close capacity labels, four order buttons and a position/quote list. A choice moves down through
 * the controller: a product requests its months, setDateList requests the contracts of a month,
 * and setSecuInfoList picks the current contract, which afterGetCurSecuInfo applies by resetting
 * the pricing modes and asking for a quote. Quote data reaches parseZdtJsonArr, which fills
 * priceInfo and calls setWtJgNum; that fills the price box and requests a capacity calculation,
 * whose reply SetViewInfo shows. mCurGgqqSecuInfo, mTdxBjfs, priceInfo and the flags mbFromClick,
 * mbIsBeidui, mbIsFork and mbLockJy are shared by these paths. InitView must run before
 * setDateList, setSecuInfoList or the controller listeners fire, because they write to views it
 * creates.
 */
package com.syvitix.JyGgqqView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.JyViewV3.UITdxXyJyListView;
import com.syvitix.JyViewV3.V2JyWtBaseView2;
import com.syvitix.javaControl.tdxAdjustEdit;
import com.syvitix.javaControl.tdxAdjustEditGgqq;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.javaControl.tdxJywtGgInfo2;
import com.syvitix.javaControl.tdxLabel;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.jyViewV2.CfgDefine.tdxBjfsMan;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class V2JyGgqqWtView extends V2JyWtBaseView2 {

    /**
     * Set in InitView only when the base class controller is a V2JyGgqqWtController; otherwise it
     * stays null and InitView skips the whole listener and request setup.
     */
    private V2JyGgqqWtController mV2JyGgqqWtController;

    /**
     * View ids of the three pickers; showPopWindow tells which picker was tapped by comparing the
     * tapped view's id with these.
     */
    private static final int ID_GPNAME = 16;
    private static final int ID_TIMETXT = 17;
    private static final int ID_AMOUNT = 18;

    /**
     * Ids of the four order buttons, assigned in this order by the loop in InitView and checked by
     * the button click filter.
     */
    static final int ID_BUYKAI = 19;
    static final int ID_SELLPING = 20;
    static final int ID_SELLKAI = 21;
    static final int ID_BUYPING = 22;

    private static final int ID_BJFS = 23;

    /**
     * Id of the price edit; onNotify compares an incoming parameter against this value. The
     * quantity edit takes the next id, 257.
     */
    private static final int UIGGQQVIEW_EDITMRJG = 256;

    private static final int UIGGQQVIEW_EDITWTSL = UIGGQQVIEW_EDITMRJG+1;

    /**
     * Keys answered by GetJavaViewInfo; any other key falls through to the base class.
     */
    static final int INFO_WTSL = 32;
    static final int INFO_WTJG = 33;

    static final int INFO_ORDER_TYPE = 34;
    static final int INFO_ORDER_PROP = 35;
    static final int INFO_WTLX = 36;

    static final int INFO_MRJ = 37;
    static final int INFO_MCJ = 38;

    /**
     * Dialog type passed to tdxMessageBox when a calculation reply carries a remind text.
     */
    public static final int DIALOG_TYPE_RDTX = 0x2003;

    private tdxTextView mGpNameTxt;
    private tdxTextView mTimeTxt;
    private tdxTextView mAmountTxt;
    private tdxTextView mBjfsTxt;

    /**
     * Price and quantity edits; their trimmed text is what GetJavaViewInfo returns for INFO_WTJG
     * and INFO_WTSL.
     */
    private tdxAdjustEdit mEditWtjg;
    private tdxAdjustEdit mEditWtsl;

    private tdxJywtGgInfo2 mJyWtGgInfo2;//交易委托信息

    /**
     * mSecuNameList is rebuilt in setSecuInfoList in the same order as mSecuInfoList, so a menu
     * position in the contract picker picks the matching contract object.
     */
    private ArrayList<String> mSecuNameList;//存放所选品种的合约名字
    private ArrayList<String> mObjNames;//存放可选的品种
    private ArrayList<V2JyGgqqSecuInfo> mSecuInfoList;
    /**
     * Raw month entries for the current product; showPopWindow lists them divided by 100 but
     * stores the picked raw entry in mszCurMonth, so menu positions must map back to this list
     * unchanged.
     */
    private ArrayList<String> mCurDateList;

    private ArrayList<V2JyGgqqSecuInfo> mBeiduiInfoList;//备兑可用数量所需数据

    /**
     * The contract being traded; null until setSecuInfoList or the contract picker sets it, and
     * the Beidui toggle, the pricing-mode picker and judgeSecuNum check for null before using it.
     */
    private V2JyGgqqSecuInfo mCurGgqqSecuInfo;

    /**
     * Contract name and code taken from setBundleData; when the name is set before InitView, the
     * screen opens on that contract instead of the first product.
     */
    private String mStrCurSecuName;
    private String mStrSecuCode;

    /**
     * Pricing modes of the current contract's exchange and the chosen one. mTdxBjfs starts from
     * the default for argument 0 and is replaced in afterGetCurSecuInfo, the pricing-mode picker
     * and onNotify. A mode number of 0 enables the fork toggle and computed prices; any other
     * number puts the fixed text "市价委托" in the price box.
     */
    private ArrayList<tdxBjfsMan.tdxBjfs> mBjfsList;
    private tdxBjfsMan.tdxBjfs mTdxBjfs;

    private UITdxXyJyListView mJyListView;

    /**
     * Toggle views whose background drawable mirrors mbIsBeidui and mbIsFork, so every change of a
     * flag also swaps the matching drawable.
     */
    private TextView beiDuiImage;
    private TextView mForkImage;
    private boolean mbIsFork = false;
    private boolean mbIsBeidui = false;

    /**
     * mszCurName and mszProductID come from a product entry of the form name(id); mszCurMonth
     * holds the raw month entry sent with reqSecu_Info_Type.
     */
    private String mszCurName = "";
    private String mszProductID;
    private String mszCurMonth = "";

    /**
     * Buy and sell prices last written by setWtJgNum and returned for INFO_MRJ and INFO_MCJ; both
     * stay empty until a pricing mode has been applied.
     */
    private String mstrBuyPrice = "";
    private String mstrSellPrice = "";

    /**
     * Last quote parsed by parseZdtJsonArr; all fields are zero before the first quote, so
     * setWtJgNum then formats zeros. mszZtj and mszDtj are mZtj and mDtj already formatted with
     * mXsws decimals.
     */
    private PriceInfo priceInfo = new PriceInfo();
    private String mszZtj = "";
    private String mszDtj = "";

    private LinearLayout mLayout;
    private LinearLayout mBtnLayout;
    /**
     * Layout sizes computed once in InitView and used by all the layout builders, so InitView must
     * set them before it calls initTopLayout.
     */
    private int nCtrlWidth, nCtrlHeight,nCalWidth;
    private int nLeftMargin, nTopMargin;

    /**
     * Set through setLock and cleared when an REQ_GGQQ_INSERT reply arrives; while true the order
     * buttons ignore clicks.
     */
    private boolean mbLockJy = false;

    /**
     * True while a contract chosen from the bundle or the position list is being loaded. It stops
     * setDateList and setSecuInfoList from replacing that choice with the first month and first
     * contract, and blocks further list clicks until setSecuInfoList clears it.
     */
    private boolean mbFromClick = false;

    private tdxTextView mKKContent, mKPContent;

    /**
     * Rows last delivered by the list view; the list item click reads secu_name and secu_code from
     * them.
     */
    private List<HashMap<String,String>> mDataMapList;

    /**
     * Names the controller class to the base class; InitView later casts the base class
     * controller. The default pricing mode is fetched here because initUpperLeftLayout shows its
     * description before any contract is known.
     */
    public V2JyGgqqWtView(Context pContext) {
        super(pContext);
        mPhoneTobBarTxt = "下单";

        SetJyViewGgqqController("V2JyGgqqWtController");

        mTdxBjfs = tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetDefGgqqTdxBjfs(0);
    }


    /**
     * Sizes come from the screen: with width 1080 and both rates 1, nCtrlWidth = 1080 * 2 / 3 =
     * 720 (multiplying first keeps integer precision), nLeftMargin = 15, nCtrlHeight = 45,
     * nTopMargin = 8 and nCalWidth = 720 - 60 - 15 = 645, the width left for the picker row beside
     * the toggles. The screen is built top to bottom: input area with quote panel, a 50-unit row
     * of four equally weighted buttons, then the list.
     */
    @SuppressLint("StringFormatInvalid")
    @Override
    public View InitView(Handler pHandler, Context pContext){
        super.InitView(pHandler, pContext);

        nCtrlWidth    = tdxAppFuncs.getInstance().GetWidth() * 2/3;
        nLeftMargin = (int)(15 * tdxAppFuncs.getInstance().GetHRate()) ;
        nCtrlHeight   = (int)(45 * tdxAppFuncs.getInstance().GetVRate());
        nTopMargin    = (int)(8 * tdxAppFuncs.getInstance().GetVRate());
        nCalWidth = nCtrlWidth - (int)(60 * tdxAppFuncs.getInstance().GetHRate()) - nLeftMargin;

        if (super.mV2JyViewCtroller instanceof V2JyGgqqWtController) {
            mV2JyGgqqWtController = (V2JyGgqqWtController) super.mV2JyViewCtroller;
        }

        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        SetShowView(mLayout);

        mLayout.addView(initTopLayout());


        mBtnLayout = new LinearLayout(mContext);
        mBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(50 * tdxAppFuncs.getInstance().GetVRate()));
        btnLayoutParams.setMargins(nLeftMargin, nTopMargin, 0, 0);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        btnParams.weight = 1;
        btnParams.setMargins(0, 0, nLeftMargin, 0);
        // The loop index fixes each button's label, id and background; indexes 0 and 1 must stay
        // the two buttons blocked in Beidui mode, because setBtnBkg recolours children by the same
        // index.
        for (int i = 0; i < 4; i++) {
            Button button = new Button(mContext);
            button.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetNormalSize()) * 0.8f);
            button.setTextColor(Color.WHITE);
            button.setSingleLine(true);
            button.setPadding(0, 0, 0, 0);
            button.setGravity(Gravity.CENTER);
            if (i == 0) {
                button.setText("买开");
                button.setId(ID_BUYKAI);
                button.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("ggqq_btn_kai"));
            } else if (i == 1) {
                button.setText("卖平");
                button.setId(ID_SELLPING);
                button.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("ggqq_btn_ping"));
            } else if (i == 2) {
                button.setText("卖开");
                button.setId(ID_SELLKAI);
                button.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("ggqq_btn_kai"));
            } else if (i == 3) {
                button.setText("买平");
                button.setId(ID_BUYPING);
                button.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("ggqq_btn_ping"));
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In Beidui mode only ID_SELLKAI and ID_BUYPING pass; the other two are
                    // dropped silently, matching the grey backgrounds set by setBtnBkg.
                    if (mbIsBeidui && v.getId() != ID_SELLKAI && v.getId() != ID_BUYPING) {
                        return;
                    }
                    // While setLock(true) is in force, clicks are ignored until the
                    // REQ_GGQQ_INSERT reply unlocks the buttons.
                    if (!mbLockJy) {
                        mV2JyGgqqWtController.onViewClick(v);
                    }
                }
            });
            mBtnLayout.addView(button, btnParams);
        }
        mLayout.addView(mBtnLayout, btnLayoutParams);

        // The list must be added after the button row because initBottomLayout appends its view to
        // mLayout.
        initBottomLayout();

        mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetMiscColor("BackColor"));

        // Starts the Beidui data and product list requests and registers handlers that store the
        // Beidui list, take the product list and parse quote data.
        if (mV2JyGgqqWtController != null) {
            mV2JyGgqqWtController.reqBeiduiInfo();
            mV2JyGgqqWtController.setOnOnGetBeiduiInfoListener(new V2JyGgqqWtController.OnGetBeiduiInfoListener() {
                @Override
                public void onGetSecuInfo(ArrayList<V2JyGgqqSecuInfo> defGgqqSecuInfoArray) {
                    mBeiduiInfoList = defGgqqSecuInfoArray;
                }
            });
            mV2JyGgqqWtController.req_secu_info();//初始化获取合约列表
            mV2JyGgqqWtController.setOnOnGetSecuInfoListener(new V2JyGgqqWtController.OnGetSecuInfoListener() {
                @Override
                public void onGetSecuInfo(ArrayList<String> pStrArray) {
                    mObjNames = pStrArray;
                    // Only with no preset contract does the first product become current and have
                    // its months requested, which starts the product, month and contract chain; a
                    // preset contract is loaded by initUpperLeftLayout instead.
                    if (TextUtils.isEmpty(mStrCurSecuName)) {
                        setNameAndProductID(pStrArray.get(0));
                        mGpNameTxt.setText(mszCurName);
                        mV2JyGgqqWtController.reqSecu_Info_Date(mszProductID);
                    }
                }
            });
            mV2JyGgqqWtController.setOnGetZdtPriceListener(new V2JyGgqqWtController.OnGetZdtPriceListener() {
                @Override
                public void getZdtPriceListener(String zdtArrData) {
                    parseZdtJsonArr(zdtArrData);
                }
            });
        }

        return mLayout;
    }

    /**
     * Places the input column, nCtrlWidth wide, beside the quote panel, which gets the remaining
     * width less margins: with width 1080, nCtrlWidth 720 and rates 1, xxpkWidth = 1080 - 720 - 15
     * - 10 = 335. The height covers five control rows and six gaps, e.g. 5 * 45 + 6 * 8 = 273.
     */
    private View initTopLayout() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int xxpkWidth = tdxAppFuncs.getInstance().GetWidth() - nCtrlWidth - nLeftMargin - (int)(10 * tdxAppFuncs.getInstance().GetHRate());
        int xxpkHeight = (nCtrlHeight * 5) + (nTopMargin * 6);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, xxpkHeight);
        layoutParams.rightMargin = (int)(10 * tdxAppFuncs.getInstance().GetHRate());
        InitGuideView();
        LinearLayout.LayoutParams upperParams = new LinearLayout.LayoutParams(nCtrlWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.addView(initUpperLeftLayout(), upperParams);
        layout.addView(InitXxpkView(xxpkWidth, xxpkHeight), layoutParams);
        return layout;
    }

    /**
     * Builds the input column as six stacked rows: pickers with Beidui toggle, pricing mode with
     * fork toggle, price edit, quote info strip, quantity edit and capacity labels. The fields
     * created here are written by later handlers, so they must exist before any controller data
     * arrives.
     */
    @SuppressLint("ClickableViewAccessibility")
    private View initUpperLeftLayout(){
        float textSize = tdxAppFuncs.getInstance().GetNormalSize() * 0.75f;
        int txtColor = tdxColorSetV2.getInstance().GetTradeRepay2Color("ListTxtColor");
        Drawable angleDrawable = tdxAppFuncs.getInstance().GetResDrawable("ggqq_angle");

        LinearLayout upperLeftLayout = new LinearLayout(mContext);
        upperLeftLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams upperLeftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
        upperLeftParams.setMargins(nLeftMargin, nTopMargin, 0, 0);

        RelativeLayout upperLeftRelaLayout = new RelativeLayout(mContext);

        upperLeftRelaLayout.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("adjusteditbox"));
        mGpNameTxt = new tdxTextView(mContext, 1);
        mGpNameTxt.setId(ID_GPNAME);
        mGpNameTxt.SetCommboxFlag(true);
        mGpNameTxt.SetPadding(0, 0, 0, 0);
        mGpNameTxt.setGravity(Gravity.CENTER);
        mGpNameTxt.setTextColor(txtColor);
        mGpNameTxt.setTextSize(textSize);
        mGpNameTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow(v);
            }
        });

        tdxTextView imageGPName = new tdxTextView(mContext, 1);
        imageGPName.setBackgroundDrawable(angleDrawable);

        mTimeTxt = new tdxTextView(mContext, 1);
        mTimeTxt.setGravity(Gravity.CENTER);
        mTimeTxt.setId(ID_TIMETXT);
        mTimeTxt.SetCommboxFlag(true);
        mTimeTxt.SetPadding(0, 0, 0, 0);
        mTimeTxt.setTextColor(txtColor);
        mTimeTxt.setTextSize(textSize);
        mTimeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopWindow(view);
            }
        });

        tdxTextView imageTime = new tdxTextView(mContext, 1);
        imageTime.setBackgroundDrawable(angleDrawable);

        mAmountTxt = new tdxTextView(mContext, 1);
        mAmountTxt.setGravity(Gravity.CENTER);
        mAmountTxt.setId(ID_AMOUNT);
        mAmountTxt.SetPadding(0, 0, 0, 0);
        mAmountTxt.SetCommboxFlag(true);
        mAmountTxt.setTextColor(txtColor);
        mAmountTxt.setTextSize(textSize);
        mAmountTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopWindow(view);
            }
        });

        tdxTextView imageAmount = new tdxTextView(mContext, 1);
        imageAmount.setBackgroundDrawable(angleDrawable);

        beiDuiImage = new TextView(mContext);
        beiDuiImage.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("ggqq_beidui_unsel"));
        beiDuiImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reacts only when no contract is loaded yet or the contract name
                // contains "购"; afterGetCurSecuInfo and the contract picker turn it off again for
                // contracts without it.
                if (mCurGgqqSecuInfo != null && !mCurGgqqSecuInfo.getSecu_name().contains("购")) {
                    return;
                }
                if (mbIsBeidui) {
                    v.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("ggqq_beidui_unsel"));
                    mbIsBeidui = false;
                } else {
                    v.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("ggqq_beidui"));
                    mbIsBeidui = true;
                    // Turning the mode on fills the quantity with judgeSecuNum's lot count;
                    // turning it off leaves the quantity as it is.
                    if (mEditWtsl != null) {
                        mEditWtsl.setText(judgeSecuNum() + "");
                    }
                }
                setBtnBkg();
            }
        });


        // The picker row splits nCalWidth 40/23/37: with 645 that gives 258, (int) 148.35 = 148
        // and (int) 238.65 = 238. The RIGHT_OF and ALIGN rules refer to the pickers' ids, which is
        // why each picker was given an id above.
        int nameWeight = nCalWidth * 4/10;
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(nameWeight, LinearLayout.LayoutParams.MATCH_PARENT);
        nameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        RelativeLayout.LayoutParams nameIvParams = new RelativeLayout.LayoutParams((int)(15 * tdxAppFuncs.getInstance().GetHRate()), (int)(15 * tdxAppFuncs.getInstance().GetHRate()));
        nameIvParams.addRule(RelativeLayout.ALIGN_RIGHT, mGpNameTxt.getId());
        nameIvParams.addRule(RelativeLayout.ALIGN_BOTTOM, mGpNameTxt.getId());
        nameIvParams.setMargins(0, 0, (int) (2 * tdxAppFuncs.getInstance().GetVRate()), (int)(2 * tdxAppFuncs.getInstance().GetVRate()));

        RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams((int)(nCalWidth * 2.3/10), LinearLayout.LayoutParams.MATCH_PARENT);
        timeParams.addRule(RelativeLayout.RIGHT_OF, mGpNameTxt.getId());

        RelativeLayout.LayoutParams timeIvParams = new RelativeLayout.LayoutParams((int)(15 * tdxAppFuncs.getInstance().GetHRate()), (int)(15 * tdxAppFuncs.getInstance().GetHRate()));
        timeIvParams.addRule(RelativeLayout.ALIGN_RIGHT, mTimeTxt.getId());
        timeIvParams.addRule(RelativeLayout.ALIGN_BOTTOM, mGpNameTxt.getId());
        timeIvParams.setMargins(0, 0, (int) (2 * tdxAppFuncs.getInstance().GetVRate()), (int)(2 * tdxAppFuncs.getInstance().GetVRate()));

        RelativeLayout.LayoutParams amountParams = new RelativeLayout.LayoutParams((int)(nCalWidth * 3.7/10), LinearLayout.LayoutParams.MATCH_PARENT);
        amountParams.addRule(RelativeLayout.RIGHT_OF, mTimeTxt.getId());

        RelativeLayout.LayoutParams amountIvParams = new RelativeLayout.LayoutParams((int)(15 * tdxAppFuncs.getInstance().GetHRate()), (int)(15 * tdxAppFuncs.getInstance().GetHRate()));
        amountIvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        amountIvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        amountIvParams.setMargins(0, 0, (int)(2 * tdxAppFuncs.getInstance().GetVRate()), (int)(2 * tdxAppFuncs.getInstance().GetVRate()));


        upperLeftRelaLayout.addView(mGpNameTxt, nameParams);
        upperLeftRelaLayout.addView(imageGPName, nameIvParams);
        upperLeftRelaLayout.addView(mTimeTxt, timeParams);
        upperLeftRelaLayout.addView(imageTime, timeIvParams);
        upperLeftRelaLayout.addView(mAmountTxt, amountParams);
        upperLeftRelaLayout.addView(imageAmount, amountIvParams);

        LinearLayout beiDuiLayout = new LinearLayout(mContext);
        beiDuiLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams beiduiParams = new LinearLayout.LayoutParams(nCalWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams beiduiIvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        beiDuiLayout.addView(upperLeftRelaLayout, beiduiParams);
        beiDuiLayout.addView(beiDuiImage, beiduiIvParams);


        LinearLayout bjfsLayout = new LinearLayout(mContext);
        bjfsLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams bjfsParams = new LinearLayout.LayoutParams(nCalWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mBjfsTxt = new tdxTextView(mContext, 1);
        mBjfsTxt.setId(ID_BJFS);

        mBjfsTxt.SetCommboxFlag(true);
        mBjfsTxt.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("commbox"));
        mBjfsTxt.setGravity(Gravity.CENTER);
        mBjfsTxt.setTextSize(textSize);
        mBjfsTxt.setText(mTdxBjfs.mstrBjfsDes);
        mBjfsTxt.setTextColor(txtColor);
        mBjfsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow(v);
            }
        });

        LinearLayout.LayoutParams forkParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mForkImage = new TextView(mContext);
        mForkImage.setPadding(0, 0, 0, 0);
        mForkImage.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("ggqq_fork_unsel"));
        mForkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fork flag toggles only while the pricing mode number is 0; GetJavaViewInfo
                // reads it back as order property 1 or 0.
                if (mTdxBjfs.mBjfsNo != 0) {
                    return;
                }
                if (mbIsFork) {
                    v.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("ggqq_fork_unsel"));
                    mbIsFork = false;
                } else {
                    v.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("ggqq_fork"));
                    mbIsFork = true;
                }
            }
        });
        bjfsLayout.addView(mBjfsTxt, bjfsParams);
        bjfsLayout.addView(mForkImage, forkParams);

        tdxLabel wtjgLab = new tdxLabel(mContext, this);
        wtjgLab.setLabelWidth(0);
        // The price edit starts non-editable with 4 decimals in steps of 0.0001; setWtjgView
        // enables typing only for "指定价", and parseZdtJsonArr resets the decimals from each quote.
        mEditWtjg = new tdxAdjustEditGgqq(mContext, this, mHandler);
        mEditWtjg.setId(UIGGQQVIEW_EDITMRJG);
        mEditWtjg.setTextSize(textSize);
        mEditWtjg.SetAdjustType(2);
        mEditWtjg.SetTdxType(3);
        mEditWtjg.setHint("买入价/卖出价");
        mEditWtjg.GetEditText().setEnabled(false);
        ((tdxEditText)mEditWtjg.GetEditText()).setTypeface(tdxAppFuncs.getInstance().GetFontFace(9));
        mEditWtjg.SetEditTextColor(txtColor);
        mEditWtjg.SetFloatWs(4);
        mEditWtjg.SetFloatStep(0.0001f);
        mEditWtjg.SetAdjustEditState(true);
        mEditWtjg.setGravity(Gravity.CENTER);
        wtjgLab.SetLabelView(mEditWtjg.GetLayoutView());

        mJyWtGgInfo2 = new tdxJywtGgInfo2(mContext, this, false);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight/2);
        infoParams.gravity = Gravity.CENTER_VERTICAL;
        infoParams.setMargins(nLeftMargin, nTopMargin, 0, 0);

        tdxLabel wtslLab = new tdxLabel(mContext, this);
        wtslLab.setLabelWidth(0);
        // Quantity steps by whole units; its text is cleared after each accepted order.
        mEditWtsl = new tdxAdjustEdit(mContext, this, mHandler);
        mEditWtsl.setId(UIGGQQVIEW_EDITWTSL);
        mEditWtsl.setTextSize(textSize);
        mEditWtsl.SetTdxType(1);
        ((tdxEditText)mEditWtsl.GetEditText()).setTypeface(tdxAppFuncs.getInstance().GetFontFace(9));
        mEditWtsl.setHint("数量");
        mEditWtsl.SetIntStep(1);
        mEditWtsl.SetEditTextColor(txtColor);
        mEditWtsl.setGravity(Gravity.CENTER);
        wtslLab.SetLabelView(mEditWtsl.GetLayoutView());

        // Capacity row: two equally weighted halves holding the "可开" and "可平" values that
        // SetViewInfo fills from a calculation reply.
        LinearLayout kyLayout = new LinearLayout(mContext);
        int kyHeight = (nCtrlHeight /2);
        LinearLayout.LayoutParams kyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, kyHeight);
        kyParams.setMargins(nLeftMargin, nTopMargin, 0, 0);

        kyLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout kaiKyLayout = new LinearLayout(mContext);
        kaiKyLayout.setOrientation(LinearLayout.HORIZONTAL);
        tdxTextView kaiText = new tdxTextView(mContext, 1);
        kaiText.SetPadding(0, 0, 0, 0);
        kaiText.setText("可开");
        kaiText.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.65f);
        mKKContent = new tdxTextView(mContext, 1);
        mKKContent.setTextColor(txtColor);
        mKKContent.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.65f);
        kaiKyLayout.addView(kaiText);
        kaiKyLayout.addView(mKKContent);


        LinearLayout kongZengLayout = new LinearLayout(mContext);
        kongZengLayout.setOrientation(LinearLayout.HORIZONTAL);
        tdxTextView kongText = new tdxTextView(mContext, 1);
        kongText.setText("可平");
        kongText.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.65f);
        mKPContent = new tdxTextView(mContext, 1);
        mKPContent.setTextColor(txtColor);
        mKPContent.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.65f);

        kongZengLayout.addView(kongText);
        kongZengLayout.addView(mKPContent);

        LinearLayout.LayoutParams kezengParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        kezengParams.weight = 1;
        LinearLayout.LayoutParams zengkeyongParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        zengkeyongParams.weight = 1;
        kyLayout.addView(kaiKyLayout, kezengParams);
        kyLayout.addView(kongZengLayout, zengkeyongParams);

        upperLeftLayout.addView(beiDuiLayout, upperLeftParams);
        upperLeftLayout.addView(bjfsLayout, upperLeftParams);
        upperLeftLayout.addView(wtjgLab.GetLabelView(), upperLeftParams);
        upperLeftLayout.addView(mJyWtGgInfo2.GetShowView(), infoParams);
        upperLeftLayout.addView(wtslLab.GetLabelView(), upperLeftParams);
        upperLeftLayout.addView(kyLayout, kyParams);

        //已传入合约时，直接展示并查询该合约信息
        if (!TextUtils.isEmpty(mStrCurSecuName)) {
            // Runs only when setBundleData supplied a name before InitView. The shown product name
            // is the text before the first "购", else before the first "沽", else empty; e.g. "AB购C"
            // shows "AB". The contract is then requested by code and mbFromClick is set so the
            // follow-up month and contract lists keep this choice.
            String secuName;
            if (mStrCurSecuName.contains("购")) {
                secuName = mStrCurSecuName.substring(0, mStrCurSecuName.indexOf("购"));
            } else if(mStrCurSecuName.contains("沽")) {
                secuName = mStrCurSecuName.substring(0, mStrCurSecuName.indexOf("沽"));
            } else {
                secuName = "";
            }
            mGpNameTxt.setText(secuName);
            mTimeTxt.setText(V2JyGgqqUtil.getExpireDateByName(mStrCurSecuName));
            V2JyGgqqUtil.setTextCompundDrawable(mAmountTxt, mStrCurSecuName, false);

            mV2JyGgqqWtController.reqCurSecu_Info(mStrSecuCode);
            mbFromClick = true;
        }

        return upperLeftLayout;
    }


    /**
     * Adds the position/quote list below the buttons; titles, column keys and labels are read from
     * trade configuration for the id from GetCurJyQsID, with the shown strings as defaults.
     */
    private void initBottomLayout() {
        LinearLayout.LayoutParams bottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        bottom.setMargins(0, (int)(16 * tdxAppFuncs.getInstance().GetVRate()), 0, 0);

        int szQsID = GetCurJyQsID();
        String listTitle = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(szQsID, "GGQQXDQUERY", "position_query:txbj,持仓:行情");
        String[] columnName = tdxAppFuncs.getInstance().getXYJYLabel(GetCurJyQsID(), "GGQQXDFUNC", "secu_name,enable_position:current_position,market_value:current_cost,current_profit:current_margin|1,2,3,4,5");
        String[] columnLabel = tdxAppFuncs.getInstance().getXYJYLabel(szQsID, "GGQQXDHEADER",
                "ggqqcc,可用/持仓,市值/成本,盈亏/保证金" +
                        "|" +
                        "ggqqhq,最新价0,行权价,0最新价,涨跌额");
        mJyListView = new UITdxXyJyListView(mContext);
        mJyListView.setViewType("GGQQ");
        mJyListView.setLabelFuncAndNameArr(columnLabel, columnName);
        mJyListView.setFuncStrAndNames(listTitle);
        mJyListView.InitView(mHandler, mContext);
        mLayout.addView(mJyListView.GetShowView(), bottom);

        // Keeps the latest rows so the item click handler can read the clicked contract from them.
        mJyListView.setOnGetGGQQListDataListener(new UITdxXyJyListView.OnGetGGQQListDataListener() {
            @Override
            public void getListData(List<HashMap<String, String>> list) {
                mDataMapList = list;
            }
        });

        //点击列表行时联动展示所选合约
        mJyListView.setOnListItemClickListener(new UITdxXyJyListView.OnListItemClickListener() {
            @Override
            public void onListItemClick(int row, int col) {
                // Loads the clicked row's contract the same way initUpperLeftLayout loads a preset
                // one, but only when no earlier choice is still loading; mbFromClick blocks
                // repeated clicks until setSecuInfoList resets it.
                String secuName = mDataMapList.get(col).get("secu_name");
                String secuCode = mDataMapList.get(col).get("secu_code");
                String secuName_;
                if (secuName.contains("购")) {
                    secuName_ = secuName.substring(0, secuName.indexOf("购"));
                } else if(secuName.contains("沽")) {
                    secuName_ = secuName.substring(0, secuName.indexOf("沽"));
                } else {
                    secuName_ = "";
                }
                if (!mbFromClick) {
                    mGpNameTxt.setText(secuName_);
                    mTimeTxt.setText(V2JyGgqqUtil.getExpireDateByName(secuName));
                    V2JyGgqqUtil.setTextCompundDrawable(mAmountTxt, secuName, false);
                    mV2JyGgqqWtController.reqCurSecu_Info(secuCode);
                    mbFromClick = true;
                }
            }
        });
    }

    /**
     * Greys the first two buttons while Beidui mode is on and restores their normal backgrounds
     * when it is off; the other two buttons are never touched. Returns early if called before
     * InitView built the button row.
     */
    private void setBtnBkg() {
        if (mBtnLayout == null) {
            return;
        }
        int childCount = mBtnLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            Button childView = (Button) mBtnLayout.getChildAt(i);
            if (i==0) {
                if (mbIsBeidui) {
                    childView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("ggqq_btn_unclick"));
                } else {
                    childView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("ggqq_btn_kai"));
                }
            } else if (i==1) {
                if (mbIsBeidui) {
                    childView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("ggqq_btn_unclick"));
                } else {
                    childView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("ggqq_btn_ping"));
                }
            }
        }
    }

    /**
     * Returns how many whole lots the Beidui position allows: the matching entry's
     * enable_position, read as a number and truncated, divided by the contract's secu_unit with
     * integer division, e.g. 25000.0 and unit 10000 give 25000 / 10000 = 2. Returns 0 when the
     * Beidui list has not arrived or no contract or product is set.
     */
    int judgeSecuNum() {
        if (mBeiduiInfoList == null) {
            return 0;
        }
        String enable_position = "0";
        int position;
        if (mCurGgqqSecuInfo != null && mszProductID != null) {
            // Entries are matched on secu_code against the product id, not the contract code; the
            // first match wins, and with no match the position stays 0.
            for (int i = 0; i < mBeiduiInfoList.size(); i++) {
                if (mszProductID.equals(mBeiduiInfoList.get(i).getSecu_code())) {
                    enable_position = mBeiduiInfoList.get(i).getEnable_position();
                    break;
                }
            }
            try {
                position = (int) Double.parseDouble(enable_position);
            } catch (Exception e) {
                position = 0;
            }
            String secu_unit = mCurGgqqSecuInfo.getSecu_unit();
            int unit_num;
            try {
                unit_num = Integer.parseInt(secu_unit);
            } catch (Exception e) {
                unit_num = -1;
            }
            return position / unit_num;
        }
        return 0;
    }

    //显示popupwindow
    private void showPopWindow(View view) {
        // Shows one popup whose menu depends on which picker was tapped, and on selection drives
        // the next step: a product requests its months, a month requests its contracts, a contract
        // becomes current, and a pricing mode updates the price box. Each menu is built from the
        // same list later read by position, so the order must not change between showing and
        // picking.
        final tdxPopupWindow popupWindow = new tdxPopupWindow(mContext, (int) (60 * tdxAppFuncs.getInstance().GetVRate()), true);
        popupWindow.CreatePopupWindow();
        if (view.getId() == ID_GPNAME) {
            popupWindow.SetMenuNameList(mObjNames);
        } else if (view.getId() == ID_TIMETXT) {
            // Months are listed as their integer value divided by 100, e.g. " 1234 " shows 12,
            // while the selection handler stores the original entry.
            if (mCurDateList != null) {
                ArrayList<String> mMonthList = new ArrayList<>();
                for (String item : mCurDateList) {
                    mMonthList.add(Integer.parseInt(item.trim()) / 100 +"");
                }
                popupWindow.SetMenuNameList(mMonthList);
            }
        } else if (view.getId() == ID_AMOUNT) {
            if (mSecuNameList != null) {
                popupWindow.SetMenuNameList(mSecuNameList);
            }
        } else if (view.getId() == ID_BJFS) {
            // The pricing-mode menu needs a current contract, since mBjfsList is filled only in
            // afterGetCurSecuInfo; without one the popup is not shown.
            if (mCurGgqqSecuInfo == null) {
                return;
            }
            popupWindow.SetMenuNameList(getBjfsDesList(mBjfsList));
        }
        popupWindow.showAtLocation(mLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setTdxListClickListener(new tdxPopupWindow.tdxListClickListener() {
            @Override
            public void onClick(View view1, int pos) {
                if (view.getId() == ID_GPNAME) {
                    setNameAndProductID(mObjNames.get(pos));//设置合约名和产品ID
                    mV2JyGgqqWtController.reqSecu_Info_Date(mszProductID);//获取到月份列表
                } else if (view.getId() == ID_TIMETXT) {
                    mszCurMonth = mCurDateList.get(pos);
                    mTimeTxt.setText(V2JyGgqqUtil.getExpireDate(mszCurMonth));
                    mV2JyGgqqWtController.reqSecu_Info_Type(mszProductID, mszCurMonth);
                } else if (view.getId() == ID_AMOUNT) {
                    // Name and object lists share indexes because setSecuInfoList builds the names
                    // in the same order as the contracts.
                    V2JyGgqqUtil.setTextCompundDrawable(mAmountTxt, mSecuNameList.get(pos), false);
                    mCurGgqqSecuInfo = mSecuInfoList.get(pos);
                    afterGetCurSecuInfo();
                    if (beiDuiImage != null && !mCurGgqqSecuInfo.getSecu_name().contains("购") && mbIsBeidui) {
                        mbIsBeidui = false;
                        beiDuiImage.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("ggqq_beidui_unsel"));
                        setBtnBkg();
                    }
                } else if (view.getId() == ID_BJFS) {
                    mTdxBjfs = mBjfsList.get(pos);
                    mBjfsTxt.setText(mTdxBjfs.mstrBjfsDes);
                    // A nonzero mode number clears the fork flag, shows "市价委托" in the price box
                    // and locks it; mode 0 re-enables the cursor and lets setWtjgView fill a
                    // price.
                    if (mTdxBjfs.mBjfsNo != 0) {
                        if (mbIsFork) {
                            mForkImage.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("ggqq_fork_unsel"));
                            mbIsFork = false;
                        }
                        mEditWtjg.setText("市价委托");
                        mEditWtjg.setCursorVisible(false);
                        mEditWtjg.GetEditText().setEnabled(false);
                        if (tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow()) {
                            tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
                        }
                    } else {
                        mEditWtjg.setCursorVisible(true);
                        setWtjgView();
                    }
                }
            }
        });
    }

    /**
     * Applies the current pricing mode: typing is allowed only for "指定价"; otherwise the edit is
     * locked and an open custom keyboard is hidden. The price is then filled with isQuery true, so
     * "指定价" also starts from the latest or close price.
     */
    private void setWtjgView() {
        String bjfs = mTdxBjfs.mstrBjfsDes;
        if (bjfs.equals("指定价")) {
            mEditWtjg.GetEditText().setEnabled(true);//指定价时允许输入价格
        } else {
            mEditWtjg.GetEditText().setEnabled(false);
            if (tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow()) {
                tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
            }
        }
        setWtJgNum(bjfs, true);
    }

    /**
     * Fills the price box and mstrBuyPrice/mstrSellPrice for the named pricing mode from
     * priceInfo, formatted with mXsws decimals, then asks the controller to recalculate capacities
     * for the current contract. A price counts as present when it exceeds 0.000001; NaN or 0 falls
     * back to the next source. An unknown mode name changes no price but still triggers the
     * recalculation.
     */
    private void setWtJgNum(String bjfs, boolean isQuery) {
        switch (bjfs) {
            // With both one-level prices present, buy uses mBuyOne and sell uses mSellOne, e.g.
            // 1.2 and 1.3 with 1 decimal show "1.2/1.3"; otherwise both sides use mNow, or mClose
            // when mNow is missing.
            case "排队价":
                String upPrice, downPrice;
                if ((priceInfo.mBuyOne - 0 > 0.000001f) && (priceInfo.mSellOne - 0 > 0.000001f)) {
                    upPrice = String.format("%." + priceInfo.mXsws + "f", priceInfo.mBuyOne);
                    downPrice = String.format("%." + priceInfo.mXsws + "f", priceInfo.mSellOne);
                } else if (priceInfo.mNow - 0 > 0.000001f) {
                    upPrice = String.format("%." + priceInfo.mXsws + "f", priceInfo.mNow);
                    downPrice = upPrice;
                } else {
                    upPrice = String.format("%." + priceInfo.mXsws + "f", priceInfo.mClose);
                    downPrice = upPrice;
                }
                mEditWtjg.setText(upPrice + "/" + downPrice);
                mstrBuyPrice = upPrice;
                mstrSellPrice = downPrice;
                break;
            // Same sources with sides swapped: that quote shows "1.3/1.2", buying at mSellOne and
            // selling at mBuyOne.
            case "对手价":
                String buyPrice,sellPrice;
                if ((priceInfo.mBuyOne - 0 > 0.000001f) && (priceInfo.mSellOne - 0 > 0.000001f)) {
                    buyPrice = String.format("%." + priceInfo.mXsws + "f", priceInfo.mSellOne);
                    sellPrice = String.format("%." + priceInfo.mXsws + "f", priceInfo.mBuyOne);
                } else if (priceInfo.mNow - 0 > 0.0000001f) {
                    buyPrice = String.format("%." + priceInfo.mXsws + "f", priceInfo.mNow);
                    sellPrice = buyPrice;
                } else {
                    buyPrice = String.format("%." + priceInfo.mXsws + "f", priceInfo.mClose);
                    sellPrice = buyPrice;
                }
                mEditWtjg.setText(buyPrice + "/" + sellPrice);
                mstrBuyPrice = buyPrice;
                mstrSellPrice = sellPrice;
                break;
            // Uses the strings formatted in parseZdtJsonArr, which are empty until the first quote
            // arrives.
            case "涨跌停价":
                mEditWtjg.setText(mszZtj + "/" + mszDtj);
                mstrBuyPrice = mszZtj;
                mstrSellPrice = mszDtj;
                break;
            case "指定价":
                // parseZdtJsonArr passes isQuery false, so a price typed in this mode is kept and
                // no recalculation is sent; setWtjgView passes true to seed it with mNow or
                // mClose.
                if (!isQuery) {
                    return;
                }
                String upPrice_;
                if (priceInfo.mNow - 0 > 0.000001f) {
                    upPrice_ = String.format("%." + priceInfo.mXsws + "f", priceInfo.mNow);
                } else {
                    upPrice_ = String.format("%." + priceInfo.mXsws + "f", priceInfo.mClose);
                }
                mEditWtjg.setText(upPrice_);
                mstrBuyPrice = upPrice_;
                mstrSellPrice = upPrice_;
                break;
            case "最新价":
                String newPriceText;
                if (priceInfo.mNow - 0 > 0.000001f) {
                    newPriceText = String.format("%." + priceInfo.mXsws + "f", priceInfo.mNow);
                } else {
                    newPriceText = String.format("%." + priceInfo.mXsws + "f", priceInfo.mClose);
                }
                mEditWtjg.setText(newPriceText);
                mstrBuyPrice = newPriceText;
                mstrSellPrice = newPriceText;
                break;
        }
        mV2JyGgqqWtController.reqCalculate(mCurGgqqSecuInfo);//发送计算信息包
    }

    /**
     * Descriptions in the same order as the given list, so a menu position indexes mBjfsList
     * directly.
     */
    private ArrayList<String> getBjfsDesList(List<tdxBjfsMan.tdxBjfs> list) {
        ArrayList<String> returnList = new ArrayList<>();
        for (tdxBjfsMan.tdxBjfs tdxBjfsSec : list) {
            returnList.add(tdxBjfsSec.mstrBjfsDes);
        }
        return returnList;
    }

    /**
     * Current contract for callers in the package; null until one is chosen.
     */
    V2JyGgqqSecuInfo getCurSecuInfo() {
        return mCurGgqqSecuInfo;
    }

    //设置合约名和其合约Id
    private void setNameAndProductID(String strSecuName) {
        // Splits a product entry of the form name(id): "AB(12)" gives mszCurName "AB" and
        // mszProductID "12". Null or empty input is ignored; otherwise the string must contain "("
        // before ")".
        if (strSecuName == null || strSecuName.isEmpty()) {
            return;
        }
        mszCurName = strSecuName.substring(0, strSecuName.indexOf("("));
        mszProductID = strSecuName.substring(strSecuName.indexOf("(") + 1, strSecuName.indexOf(")"));
        mGpNameTxt.setText(mszCurName);//设置顶部合约名
    }

    /**
     * Answers the order fields by key: trimmed quantity and price text, the mode number, order
     * property, mode description, and the buy or sell price. For INFO_ORDER_PROP with mode 0 it
     * first writes 1 or 0 into mTdxBjfs.mOrder_prop from the fork flag, so the value reflects the
     * toggle at the moment it is read.
     */
    @Override
    public String GetJavaViewInfo(int nInfoType) {
        switch (nInfoType) {
            case INFO_WTSL://委托数量
                return mEditWtsl.getText().toString().trim();
            case INFO_WTJG://委托价格
                return mEditWtjg.getText().toString().trim();
            case INFO_ORDER_TYPE:
                return mTdxBjfs.mBjfsNo + "";
            case INFO_ORDER_PROP:
                if (mTdxBjfs.mBjfsNo == 0) {
                    if (mbIsFork) {
                        mTdxBjfs.mOrder_prop = 1;
                    } else {
                        mTdxBjfs.mOrder_prop = 0;
                    }
                }
                return mTdxBjfs.mOrder_prop + "";
            case INFO_WTLX:
                return mTdxBjfs.mstrBjfsDes;
            case INFO_MRJ:
                return mstrBuyPrice;
            case INFO_MCJ:
                return mstrSellPrice;
        }

        return super.GetJavaViewInfo(nInfoType);
    }

    /**
     * Stores the month list and requests the contracts of the current month. With no bundle or
     * click choice pending, the first month becomes current and is shown; otherwise the month set
     * by setSecuInfoList is kept. A null list does nothing.
     */
    void setDateList(ArrayList<String> dateList) {
        mCurDateList = dateList;
        if (dateList != null) {
            if (!mbFromClick) {
                mszCurMonth = mCurDateList.get(0);
                mTimeTxt.setText(V2JyGgqqUtil.getExpireDate(mszCurMonth));
            }
            mV2JyGgqqWtController.reqSecu_Info_Type(mszProductID, mszCurMonth);
        }
    }

    /**
     * Stores the contracts and rebuilds the name list in the same order; a null or empty list
     * clears mbFromClick and stops. For "REQ_GGQQ_CURSECUINFO" the first contract becomes current,
     * its month and product are taken over, its product's months are requested and the contract is
     * applied. For "REQ_GGQQ_SECUINFO_DATE_TYPE" the first contract is applied only when no choice
     * is pending, and mbFromClick is then cleared, ending that choice.
     */
    void setSecuInfoList(ArrayList<V2JyGgqqSecuInfo> secuInfoList, String requestType) {
        mSecuInfoList = secuInfoList;
        mSecuNameList = new ArrayList<>();
        if (mSecuInfoList == null || mSecuInfoList.size() == 0) {
            mbFromClick = false;
            return;
        }
        for (V2JyGgqqSecuInfo item : secuInfoList) {
            mSecuNameList.add(item.getSecu_name());
        }
        if (requestType.equals("REQ_GGQQ_CURSECUINFO")) {
            mCurGgqqSecuInfo = secuInfoList.get(0);
            mszCurMonth = mCurGgqqSecuInfo.getExpire_date();
            mszProductID = mCurGgqqSecuInfo.getProduct_id();
            mV2JyGgqqWtController.reqSecu_Info_Date(mszProductID);
            afterGetCurSecuInfo();
        } else if (requestType.equals("REQ_GGQQ_SECUINFO_DATE_TYPE")) {
            if (!mbFromClick) {//是否是从持仓委托列表点击过来的
                mCurGgqqSecuInfo = secuInfoList.get(0);
                mszProductID = mCurGgqqSecuInfo.getProduct_id();
                afterGetCurSecuInfo();
            }
            mbFromClick = false;
        }
    }

    /**
     * Applies mCurGgqqSecuInfo, whose exchange_id must parse as an integer. It reloads the
     * exchange's pricing modes and resets to that exchange's default, clears view data, passes
     * code, name and set code to SendCallBackMsg, requests the quote, gives the list the current
     * contract and, in Beidui mode, refills the quantity or turns the mode off when the name lacks
     * "购".
     */
    private void afterGetCurSecuInfo() {
        int exchangeID = Integer.parseInt(mCurGgqqSecuInfo.getExchange_id());
        mBjfsList = tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().getGgqqBjfsByDomain(exchangeID);
        mTdxBjfs = tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetDefGgqqTdxBjfs(exchangeID);
        mBjfsTxt.setText(mTdxBjfs.mstrBjfsDes);
        V2JyGgqqUtil.setTextCompundDrawable(mAmountTxt, mCurGgqqSecuInfo.getSecu_name(), false);
        int mSetCode = getSetCodeByExchnId(mCurGgqqSecuInfo.getExchange_id());
        CleanViewData();
        SendCallBackMsg(mCurGgqqSecuInfo.getSecu_code(), mCurGgqqSecuInfo.getSecu_name(), mSetCode + "");
        mV2JyGgqqWtController.reqGgqqHQQuery(mCurGgqqSecuInfo.getSecu_code(), mSetCode);
        if (mJyListView != null) {
            mJyListView.setCurSecuInfo(mCurGgqqSecuInfo);
        }
        if (mEditWtsl != null && mbIsBeidui) {
            mEditWtsl.setText(judgeSecuNum() + "");
        }
        if (beiDuiImage != null && !mCurGgqqSecuInfo.getSecu_name().contains("购") && mbIsBeidui) {
            mbIsBeidui = false;
            beiDuiImage.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("ggqq_beidui_unsel"));
            setBtnBkg();
        }
    }

    //赋值展示
    @Override
    public int SetViewInfo(String requestName, JIXCommon jixCommon) {//收到委托返回包的回调

        // A name containing "REQ_GGQQ_CALCULATE_RDTX" carries an extra value after "|":
        // "REQ_GGQQ_CALCULATE_RDTX|5" passes 5 to insertTs, a non-number gives -1. With a remind
        // text, insertTs runs only when dialog button 1 is pressed. Such replies return 0 without
        // reaching the base class.
        if (requestName.equals("REQ_GGQQ_CALCULATE") ||
                requestName.contains("REQ_GGQQ_CALCULATE_RDTX")) {

            jixCommon.MoveToFirst();
            String buy_open_volume = jixCommon.GetItemValueFromKey("buy_open_volume");//买开数量
            String buy_close_volume = jixCommon.GetItemValueFromKey("buy_close_volume");//买平数量
            String sell_open_volume = jixCommon.GetItemValueFromKey("sell_open_volume");//卖开数量
            String sell_close_volume = jixCommon.GetItemValueFromKey("sell_close_volume");//卖平数量
            String covered_open_volume = jixCommon.GetItemValueFromKey("covered_open_volume");//备兑开仓
            String covered_close_volume = jixCommon.GetItemValueFromKey("covered_close_volume");//备兑平仓

            String remind = jixCommon.GetItemValueFromKey("remind");//热点提醒

            if (requestName.contains("REQ_GGQQ_CALCULATE_RDTX")) {
                String[] strSplits = requestName.split("\\|");
                if (strSplits != null && strSplits.length >= 2) {
                    if (!TextUtils.isEmpty(remind)) {
                        tdxMessageBox(DIALOG_TYPE_RDTX, "提示", remind, "确定", "取消", new UIDialogBase.tdxDialogClickListener() {
                            @Override
                            public void OnClickBtn(int nBtnNo) {
                                if (nBtnNo == 1 && mV2JyGgqqWtController != null) {
                                    mV2JyGgqqWtController.insertTs(tdxTransfersDataTypeUtil.GetParseInt(strSplits[1], -1),false);
                                }
                            }
                        });
                    } else {
                        if (mV2JyGgqqWtController != null) {
                            mV2JyGgqqWtController.insertTs(tdxTransfersDataTypeUtil.GetParseInt(strSplits[1], -1),false);
                        }
                    }
                }
                return 0;
            } else {
                // Plain calculation replies fill the two labels in buy, sell, then
                // covered_open_volume/covered_close_volume order: buy_open 3.0, sell_open 2 and an
                // empty covered_open show "3, 2, 0".
                int mBuy = getVolume(buy_open_volume);
                int bSell = getVolume(buy_close_volume);
                int sBuy = getVolume(sell_open_volume);
                int sSell = getVolume(sell_close_volume);
                int coveredB= getVolume(covered_open_volume);
                int coveredS = getVolume(covered_close_volume);

                String kk = mBuy + ", " + sBuy + ", " + coveredB;//可开
                String kp = bSell + ", " + sSell + ", " + coveredS;//可平
                mKKContent.setText(kk);
                mKPContent.setText(kp);
            }
        } else if (requestName.equals("REQ_GGQQ_INSERT")) {
            // An accepted order unlocks the buttons, shows the returned order id, clears only the
            // quantity and reloads the list; the base class handler still runs afterwards.
            mbLockJy = false;
            jixCommon.MoveToFirst();
            String szOrderID = jixCommon.GetItemValueFromKey("order_id");
            String szText = "返回信息：委托已提交，报单编号" + szOrderID;
            tdxMessageBox(szText);
            clearEdit();
            mJyListView.sendRequest();//刷新持仓列表
        }
        return super.SetViewInfo(requestName, jixCommon);
    }

    /**
     * Parses through double and truncates, so "12.7" gives 12; null, empty or non-numeric text
     * gives 0.
     */
    private int getVolume(String number) {
        int volume;
        try {
            volume = (int) Double.parseDouble(number);//防止里面有小数点
        } catch (Exception e) {
            volume = 0;
        }
        return volume;
    }

    /**
     * Reads a quote array by position: 3 to mNow, 4 to mClose, 7 to mXsws, 8 and 9 to mZtj and
     * mDtj, and from the first row of the nested array at 10, items 0 and 3 to mBuyOne and
     * mSellOne. Missing numbers become NaN under optDouble and 0 under optInt, which the price
     * code treats as absent. It then updates the info strip and edit decimals and re-applies the
     * pricing mode with isQuery false. Only text that is not a JSON array raises the toast.
     */
    @SuppressLint("DefaultLocale")
    private void parseZdtJsonArr(String zdtArrData) {
        JSONArray jsonArr = null;
        try {
            jsonArr = new JSONArray(zdtArrData);
            priceInfo.mNow = jsonArr.optDouble(3);
            priceInfo.mClose = jsonArr.optDouble(4);
            priceInfo.mXsws = jsonArr.optInt(7);
            priceInfo.mZtj = jsonArr.optDouble(8);
            priceInfo.mDtj = jsonArr.optDouble(9);
            JSONArray levelJsonArr = jsonArr.optJSONArray(10);
            if (levelJsonArr != null) {
                JSONArray innerLevelArr = levelJsonArr.optJSONArray(0);
                if (innerLevelArr != null) {
                    priceInfo.mBuyOne = innerLevelArr.optDouble(0);
                    priceInfo.mSellOne = innerLevelArr.optDouble(3);
                }
            }

            if (mJyWtGgInfo2 != null) {
                mszZtj = String.format("%." + priceInfo.mXsws + "f", priceInfo.mZtj);
                mszDtj = String.format("%." + priceInfo.mXsws + "f", priceInfo.mDtj);
                mJyWtGgInfo2.SetZt(mszZtj);
                mJyWtGgInfo2.SetDt(mszDtj);
                mJyWtGgInfo2.SetZf(priceInfo.mNow + "", priceInfo.mClose + "", 2);
            }
            if (mEditWtjg != null) {
                mEditWtjg.SetFloatWs(priceInfo.mXsws);
            }
            setWtJgNum(mTdxBjfs.mstrBjfsDes, false);
        } catch (JSONException e) {
            e.printStackTrace();
            tdxAppFuncs.getInstance().ToastTs("解析返回数据出错.");
        }
    }

    /**
     * A price picked in the quote panel is copied into the price box only in "指定价" mode; other
     * modes keep their computed text.
     */
    @Override
    protected void SetFromXxpkPrice(String szPrice) {
        super.SetFromXxpkPrice(szPrice);
        if (mEditWtjg != null && mTdxBjfs != null && mTdxBjfs.mstrBjfsDes.equals("指定价")) {
            mEditWtjg.setText(szPrice);
        }
    }

    /**
     * Reads "zqinfo" as four comma-separated fields, field 0 the contract code and field 1 its
     * name, e.g. "C1,N1,x,y"; any other field count is ignored. Must run before InitView for
     * initUpperLeftLayout to open on that contract.
     */
    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
        if (bundle == null) {
            return;
        }
        String str = bundle.getString("zqinfo");
        if (TextUtils.isEmpty(str)) {
            return;
        }
        String[] strSplit = str.split(",");
        if (strSplit.length == 4) {
            mStrCurSecuName = strSplit[1];
            mStrSecuCode = strSplit[0];
        }
    }

    /**
     * Package-level read of the Beidui flag, which decides the quantity fill and which buttons
     * accept clicks.
     */
    boolean getIsBeidui() {
        return mbIsBeidui;
    }

    /**
     * Locks or unlocks the order buttons; the REQ_GGQQ_INSERT reply in SetViewInfo also unlocks
     * them.
     */
    void setLock(boolean isLock) {
        mbLockJy = isLock;
    }

    /**
     * Clears only the quantity; price and pricing mode stay for the next order.
     */
    private void clearEdit() {
        mEditWtsl.setText("");
    }

    /**
     * Reloads the position list; the price box is not touched here.
     */
    @Override
    public void onHqRefresh() {
        if (mJyListView != null) {
            mJyListView.sendRequest();
        }
    }

    /**
     * Re-requests the current contract's quote with the same set code rule as afterGetCurSecuInfo;
     * does nothing before a contract and controller exist.
     */
    @Override
    protected void refreshZdtData() {
        super.refreshZdtData();

        if (mV2JyGgqqWtController != null && mCurGgqqSecuInfo != null) {
            int mSetCode = getSetCodeByExchnId(mCurGgqqSecuInfo.getExchange_id());
            mV2JyGgqqWtController.reqGgqqHQQuery(mCurGgqqSecuInfo.getSecu_code(), mSetCode);
        }
    }

    /**
     * Exchange id "1" maps to set code 8 and any other id to 9; the argument must not be null.
     */
    private int getSetCodeByExchnId(String exchangeId) {
        if (exchangeId.equals("1")) {
            return 8;
        } else {
            return 9;
        }
    }

    /**
     * Also shuts down the list view that InitView created.
     */
    @Override
    public void ExitView() {
        super.ExitView();
        if (mJyListView != null) {
            mJyListView.ExitView();
        }
    }

    /**
     * For notification 1342177425 whose first parameter equals the price edit's id, a mode other
     * than "指定价" is replaced by entry 1 of mBjfsList, which needs at least two entries, and
     * setWtjgView applies it. A non-numeric parameter counts as 0. With no mode list yet it
     * returns 1 without calling the base class; every other case reaches the base class.
     */
    @Override
    public int onNotify(int nWhat, tdxParam cParam, long lParam) {
        if (nWhat == 1342177425) {
            String szParam = cParam.getParamByNo(0);
            int nParam = 0;
            try {
                nParam = Integer.parseInt(szParam);
            } catch (Exception e) {
                nParam = 0;
            }

            final int nParamFinal = nParam;

            if (nParamFinal == UIGGQQVIEW_EDITMRJG) {//非指定价时点击价格框，切换报价方式
                if (!TextUtils.equals(mTdxBjfs.mstrBjfsDes, "指定价")) {
                    if (mBjfsList == null) {
                        return 1;
                    }
                    mTdxBjfs = mBjfsList.get(1);
                    mBjfsTxt.setText(mTdxBjfs.mstrBjfsDes);
                    setWtjgView();
                }
            }
        }

        return super.onNotify(nWhat, cParam, lParam);
    }

    /**
     * Plain holder for the last parsed quote; fields are written only by parseZdtJsonArr and read
     * there and in setWtJgNum.
     */
    private static class PriceInfo{
        double mNow;
        double mClose;
        int mXsws;
        double mZtj;
        double mDtj;
        double mBuyOne;
        double mSellOne;
    }
}
