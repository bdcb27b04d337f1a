/*
 * Builds a search screen that lists holdings that can be sold, requests them from a
 * V2JyMcCxCtroller, and hands the chosen code back through an OnSelMcListener. InitView lays out a
 * title bar, a code entry row with a button, a hint line and a tdxScrollList. tdxReActivity and
 * the refresh button pick one request from mHostType and the mQzQrFlag stored by setBundleData or
 * setWeexParam. Replies return through SetViewInfo under a mark string, which fills the list and
 * caches the rows in mJsonArrayCxResult, mJsonArrayXyGfcx or the static mJsonArrayGgtInfo. Search
 * text arriving through onNotify filters those caches without a new request, while mbInReq and
 * mDataLoading mark a request in flight.
 */
package com.syvitix.tdxoemjymodule.xnjyview;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.DialogView.tdxLoadingDialog;
import com.syvitix.javaControl.tdxButton;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.javaControl.tdxImageButton;
import com.syvitix.javaControl.tdxScrollList;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.V2JyMcCxCtroller;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxUtil.tdxGpInfoToPing;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the inherited mContext, mHandler and mV2JyViewCtroller. Each request method first
 * checks that mV2JyViewCtroller is a V2JyMcCxCtroller, so with any other controller no request is
 * sent and mbInReq stays as it was.
 */
public class tdxXnWebJySearchGgSellView extends V2JyBaseView {
	private static final int ID_TITLE  = 0x2000;
	/**
	 * Ids given to the layout blocks in InitView so the RelativeLayout BELOW, ABOVE and ALIGN
	 * rules can refer to them. They must differ from each other and from ID_TITLE within this view
	 * tree.
	 */
	private static final int MSGDIALOG_INPUT = 0x1000;
	private static final int MSGDIALOG_TOP = 0x1001;
	private static final int MSGDIALOG_VIEW = 0x1002;
	private static final int MSGDIALOG_BOTTOM = 0x1003;	
	private static final int SSDM_BOTTOM = 0x1004;	
	private static final int DIALOG_DM = 0x1005;	
	private static final int DIALOG_TITLE = 0x1006;
	/**
	 * Action labels written into column 3 of a row. onCxViewClick compares that column with DBPMC,
	 * HGTMC and SGTMC to choose between onSetCode and onGhgtSetCode, so a row's label decides what
	 * a tap on it does.
	 */
	public static final String RQMC = "融券卖出";
	public static final String DBPMC = "担保品卖出";
	public static final String SGTMC = "深港通卖出";
	public static final String HGTMC = "沪港通卖出";
	/**
	 * Row cap for the lists built in the 3202, 3410 and ccinfo handlers. The handlers add a row
	 * while nAddCount <= 10000, which gives at most 10001 rows; the filters break once the counter
	 * passes 10000 after adding, which gives at most 10002. The cached arrays hold every accepted
	 * row.
	 */
	public static final int XYSHOW_MAX = 10000;
	/**
	 * Page size put under key 1288 by onSendQqmcReq, and only when mRqmcPtcx is 1.
	 */
	private static final int REQUESTLINE_SUM = 500;
	/**
	 * Assigned only inside the onSend methods by casting mV2JyViewCtroller. SetViewInfo sends
	 * follow-up requests through it, which relies on one of those methods having run before the
	 * reply arrived.
	 */
	protected V2JyMcCxCtroller mV2JyMcCxCtroller = null;

	private RelativeLayout mLayout;
	/**
	 * Line count sent under key 1288 by onSendReqPage, and also handed to the scroll list's scroll
	 * listener.
	 */
	private static final int TDX_REQUESTLINE = 200;

	/**
	 * Receives the selected code and the back-button event. It is set through SetOnSelMcListener,
	 * and most paths skip the callback while it is null.
	 */
	private V2JyBaseView.OnSelMcListener mSelMcListener;
	protected tdxScrollList mtdxScrollList;
	protected tdxEditText mEditDM;

	/**
	 * Rows cached from gfcx_1114 replies, six entries each: name, code, sell quantity, action
	 * label, item 123 and item 100. Cleared by tdxReActivity and the refresh button, and replayed
	 * by resetCxResult and the two filters.
	 */
	protected JSONArray mJsonArrayCxResult = null;
	/**
	 * Four-entry rows (name, code, quantity, label) from the 3202 or 3410 replies; each such reply
	 * replaces the whole array. The filters and rebuilds read it only when mHostType is 1.
	 */
	public JSONArray mJsonArrayXyGfcx = null;
	/**
	 * Static, so every instance shares it and it outlives this view. Filled by the ggt_ccinfo and
	 * ghgt_ccinfo replies and, unlike the other two caches, not cleared by tdxReActivity or the
	 * refresh button.
	 */
	public static JSONArray mJsonArrayGgtInfo;	

	/**
	 * Four column headers, while rows carry up to six entries. The extra entries stay in the row
	 * data and onCxViewClick reads them back from columns 4 and 5. initJySearch may swap in a
	 * different header array.
	 */
	protected String []mszTitle = {"证券名称","证券代码","可卖数量","操作"};
	/**
	 * One gravity per header column, in the same order as mszTitle.
	 */
	protected int []mGravityInfo = {Gravity.LEFT|Gravity.CENTER_VERTICAL,Gravity.RIGHT|Gravity.CENTER_VERTICAL,Gravity.RIGHT|Gravity.CENTER_VERTICAL,Gravity.CENTER};

	protected JSONObject mJsonJycxExtra;

	/**
	 * True from the moment a request is sent until its reply arrives in SetViewInfo. The refresh
	 * button does nothing while it is set, but tdxReActivity sends regardless.
	 */
	public boolean mbInReq = false;

	/**
	 * Function id and mark for the first page of the default query. SetViewInfo matches only the
	 * literal marks gfcx_1114 and gfcx_1114_page, and later pages are always sent under
	 * gfcx_1114_page.
	 */
	protected int mCxFuncId = 1114;
	protected String mstrSendMark = "gfcx_1114";

	protected String mstrEditHintText = "请输入股票代码/首字母";
	protected String mstrTitleTxt = "以下为可卖出股份信息";

	/**
	 * Setting mbHasTitle to false collapses the hint row to height 0; setting mbHasBottom to false
	 * does the same to the bottom block's params.
	 */
	protected boolean mbLastColClickable = true;

	protected boolean mbHasTitle = true;
	protected boolean mbHasBottom = true;
	protected V2JyFuncProtocol mV2JyFuncProtocol;
	/**
	 * Taken from the current user info as 0, 1 or another value. It decides the hint text, the
	 * header, which request is sent and whether credit rows are added.
	 */
	private int mHostType = 0;
	/**
	 * Read from the bundle key RZRQFLAG with an empty default. Bundle.getString with a default
	 * never returns null, which the many equals calls on this field rely on.
	 */
	private String mQzQrFlag = "";

	/**
	 * Trade settings for the current QsID, read once in the constructor with 0 as the default:
	 * GGTWT, RQMCPTCX and RQMCCX_MODE in that order.
	 */
	private int mGgtWtOpenFlag = 0;
	private int mRqmcPtcx = 0;
	/**
	 * Scratch row, rebuilt for each line added in the gfcx_1114 and ghgt_ccinfo handlers.
	 */
	private JSONArray mArray  = null;
	private int mRqmcMode = 0;
	/**
	 * Page id from the bundle key tdxPageID, sent under key 362 when it is not empty.
	 */
	private String mtdxOpenPageId = "";
	private tdxLoadingDialog mTdxSendDataDialog = null;

	/**
	 * Setting RQMCCXKRSL. When it parses to a positive number it is the item id read as the
	 * quantity in xygfcx_3202_1 replies; otherwise item 200 is used.
	 */
	private String szXygfcxFuc = "";
	/**
	 * Alternative flag values accepted next to the TM_ forms; every market check tests mQzQrFlag
	 * against both.
	 */
	private String mgsell = "mgsell";
	private String ggsell = "ggsell";
	private String hgtsell = "hgtsell";
	private String sgtsell = "sgtsell";
	private String bgsell = "bgsell";
	private String tgsell= "tgsell";
	private tdxTextView aText = null;
	/**
	 * Set by onSendReqPage and cleared by a gfcx reply with an empty errmsg or by gpxxyc. While it
	 * is set, search text only shows a wait toast instead of filtering.
	 */
	private boolean mDataLoading = false;
	/**
	 * Reused by showToast.
	 */
	private Toast toast = null;

	/**
	 * Reads the trade settings once, so a change to them takes effect only in a newly built view.
	 * The GGTWT checks in the entry button handler and in the list rebuilds re-read the setting
	 * each time instead.
	 */
	public tdxXnWebJySearchGgSellView(Context context) {
		super(context);
		mV2JyFuncProtocol = new V2JyFuncProtocol(context);
		SetJyViewCtroller("V2JyMcCxCtroller");

		tdxV2JyUserInfo mCurUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
		if(mCurUserInfo!=null)
			mHostType = mCurUserInfo.mHostType;

		mGgtWtOpenFlag = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "GGTWT", 0);
		mRqmcPtcx = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "RQMCPTCX", 0);
		mRqmcMode = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "RQMCCX_MODE", 0);
		szXygfcxFuc = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(GetCurJyQsID(), "RQMCCXKRSL", "");
		mTdxSendDataDialog = new tdxLoadingDialog(mContext, "正在查询中...");
	}

	/**
	 * Picks the hint line text, and possibly the header, from mHostType and mQzQrFlag. InitView
	 * calls it before aText and the list exist, so the null checks skip those updates;
	 * setWeexParam calls it again after the views exist.
	 */
	private void  initJySearch(){

		// The host type is re-read here so that a user change since construction is picked up.
		tdxV2JyUserInfo mCurUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();

		if(mCurUserInfo!=null)
			mHostType = mCurUserInfo.mHostType;
		if(mHostType==0)
		{
			mstrTitleTxt = "以下为可卖出的股份信息";
		}else if (mHostType==1)
		{
			mstrTitleTxt = "以下为可卖出的标的信息";			
		}else
		{
			mstrTitleTxt = "以下为可卖出的股份信息";			
		}

		if(aText!=null) {
			aText.setText(mstrTitleTxt);
		}

		// The header is swapped only for host 1 with flag TM_RQMC and mode 1. Nothing switches it
		// back, so a later call with other settings keeps the replaced header.
		if(mHostType==1&&mQzQrFlag.equals("TM_RQMC")&&mRqmcMode == 1)
		{
			mszTitle = new String[]{"证券名称","证券代码","证券数量","操作"};
		}		
		if(mtdxScrollList!=null)
			mtdxScrollList.SetHeadInfo(mszTitle);		
	}


	/**
	 * Returns a FrameLayout wrapping mLayout, which stacks a title bar, the code entry row, the
	 * hint line and the list from top to bottom, with a refresh button anchored at the bottom.
	 */
	@Override
	public View InitView(Handler vHandler, Context context) {
		super.InitView(vHandler, context);
		mHandler = vHandler;
		FrameLayout nframe = new FrameLayout(context);
		mLayout = new RelativeLayout(context);
		nframe.addView(mLayout);
		SetShowView(nframe);

		// Runs before aText is built; aText picks up mstrTitleTxt when it is created further down.
		initJySearch();		
		RelativeLayout mlayoutS = new RelativeLayout(context);
		// Used as the height of the search row: the configured search height scaled by the
		// vertical rate.
		int mwidth = (int) (tdxSizeSetV2.getInstance().GetSearchEdge("Height")*tdxAppFuncs.getInstance().GetVRate());

		RelativeLayout.LayoutParams mParamS = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mwidth);

		mParamS.setMargins((int) (10*tdxAppFuncs.getInstance().GetHRate()), (int) (5*tdxAppFuncs.getInstance().GetVRate()), (int) (10*tdxAppFuncs.getInstance().GetHRate()), 0);
		mlayoutS.setLayoutParams(mParamS);

		RelativeLayout mBtnLay = new RelativeLayout(context);
		RelativeLayout.LayoutParams mParamBtnLay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mParamBtnLay.setMargins(0, 0, 0, 0);
		mParamBtnLay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mParamBtnLay.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.LayoutParams.MATCH_PARENT);
		mBtnLay.setLayoutParams(mParamBtnLay);
		mBtnLay.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams mParamsBtnText = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView mTextAdd = new TextView(mContext);
		// Handles the entry button. Input made only of digits (checkNum) is checked for length and
		// market; any other text, including an empty box, takes the second branch. Each rejection
		// shows a toast and usually clears the box. Accepted input reaches onSetCode with empty
		// second and third arguments and -1 as the last, either directly or through CheckGpdmView.
		mBtnLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String strdm = mEditDM.getText().toString().trim();

				if(checkNum(strdm)) {
					if(mEditDM.length() == 0) {
						ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码不能为空,请输入代码"));
					} else {
						// The all-zero codes of the two accepted lengths are rejected before the
						// length check.
						if(strdm.equals("000000") || strdm.equals("00000")) {
							ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码不存在，请重新输入"));
							mEditDM.setText("");
							return;
						}
						// Five or six digits. A five-digit code with GGTWT at 0 is rejected when
						// mHostType is 0, so 00700 toasts and clears the box. Otherwise XG mode
						// validates the code by market, and other modes pass it straight on.
						if (mEditDM != null && (mEditDM.length() == 6 || mEditDM.length() == 5)) {
							// GGTWT is re-read from the settings here rather than taken from
							// mGgtWtOpenFlag.
							if(mEditDM.length() == 5 && tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "GGTWT", 0) == 0) {
								if(mHostType == 0) {
									ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("港股通（深港通）业务尚未开通权限."));
									mEditDM.setText("");
									return;
								}
							}

							if (tdxAppFuncs.getInstance().IsXGMode()) {
								CheckGpdmView(mEditDM.getText().toString().trim());
							} else {
								if (mSelMcListener != null) {	
									if(mQzQrFlag.equals("TM_RQMC")) {
										mSelMcListener.onSetCode(strdm, "", "", "-1");
									}
									else {
										mSelMcListener.onSetCode(strdm, "", "", "-1");
									}
								}
							}
						} else {
							// Any other digit count. TM_TGMR passes it through unchanged. In XG
							// mode a ggsell flag gets it left-padded to five by CoverGgdm (700
							// becomes 00700) before the market check. Everything else is rejected.
							if((mQzQrFlag != null) && (mQzQrFlag.equals("TM_TGMR"))) {
								if (mSelMcListener != null) {	
									mSelMcListener.onSetCode(strdm, "", "", "-1");
								}
							}
							else {
								if (tdxAppFuncs.getInstance().IsXGMode() && (mQzQrFlag.equals("TM_GGMC") || mQzQrFlag.equals(ggsell)) ) {
									String Newstrdm = CoverGgdm(strdm);
									CheckGpdmView(Newstrdm);
								} else {	
									ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码有误，请重新输入"));
									mEditDM.setText("");
								}
							}

						}
					}
				} else {
					// Non-digit text. In XG mode the ggsell, hgtsell, sgtsell and bgsell flags
					// reject it, and any other flag passes it on.
					if(tdxAppFuncs.getInstance().IsXGMode()){
						if(mQzQrFlag.equals("TM_GGMC") || mQzQrFlag.equals(ggsell)) {
							ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码有误，请重新输入"));
							mEditDM.setText("");
							return;
						} else if(mQzQrFlag.equals("TM_HGTMC") || mQzQrFlag.equals("TM_SGTMC")
								|| mQzQrFlag.equals("TM_BGMC") || mQzQrFlag.equals(hgtsell)
								|| mQzQrFlag.equals(sgtsell) || mQzQrFlag.equals(bgsell)) {
							ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码有误，请重新输入"));
							mEditDM.setText("");
							return;
						}
						mSelMcListener.onSetCode(strdm, "", "", "-1");
					}
					else {
						// Outside XG mode any non-empty text is passed on; an empty box only shows
						// the empty-code toast.
						if (mEditDM != null && mEditDM.getText().toString().length() != 0) {
							if (mSelMcListener != null) {	
								mSelMcListener.onSetCode(strdm, "", "", "-1");
							}
						} else {
							if(mEditDM.getText().toString().length() == 0){
								ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码不能为空,请输入代码"));
							}
						}
					}

				}
			}
		});
		mTextAdd.setText(tdxAppFuncs.getInstance().ConvertJT2FT("进入"));
		mTextAdd.setTextColor(Color.WHITE);
		mTextAdd.setGravity(Gravity.CENTER);
		mBtnLay.addView(mTextAdd,mParamsBtnText);
		mBtnLay.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("gpss_button"));

		android.widget.LinearLayout.LayoutParams mParamsEdit = new android.widget.LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,  
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mParamsEdit.setMargins((int) (10*tdxAppFuncs.getInstance().GetHRate()), 0, (int) (10*tdxAppFuncs.getInstance().GetHRate()), 0);
		mEditDM = new tdxEditText(context,this,mHandler);
		mEditDM.setId(DIALOG_DM);
		mEditDM.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("search_edit"));
		mEditDM.setPadding((int) (60*tdxAppFuncs.getInstance().GetHRate()), 0, 0, 0);
		mEditDM.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetSearchEdge("Font")));
		mEditDM.SetKeyBoardType(8);
		mEditDM.setTextColor(tdxColorSetV2.getInstance().GetSearchColor("TxtColor"));
		mEditDM.setHint(tdxAppFuncs.getInstance().ConvertJT2FT(mstrEditHintText));		
		mEditDM.setHintTextColor(tdxColorSetV2.getInstance().GetSearchColor("NoteTxtColor"));
		mEditDM.SetTdxLen(6);
		mEditDM.SetIsKbBottom(false);
		mEditDM.setInputType(InputType.TYPE_CLASS_TEXT);
		mEditDM.SetTdxType(4);
		mEditDM.setGravity(Gravity.CENTER_VERTICAL);
		mEditDM.setLayoutParams(mParamsEdit);
		mEditDM.SetNoBackGround();
		mEditDM.SetIsKbBottom(false);

		mlayoutS.addView(mEditDM);
		mlayoutS.addView(mBtnLay);

		mtdxScrollList = new tdxScrollList(context);
		mtdxScrollList.setOnScrollListener(TDX_REQUESTLINE);
		mtdxScrollList.SetGravityInfo(mGravityInfo);
		mtdxScrollList.SetHeadInfo(mszTitle);
		mtdxScrollList.SetLastColClickable(mbLastColClickable);
		// Row taps go to onCxViewClick with the tapped row index; data-change events are ignored.
		mtdxScrollList.SetDataChangeListener(new tdxScrollList.OnDataChangeListener() {		
			@Override
			public void onScrollListDataChange() {				
			}

			@Override
			public void onScrollListClick(int nRow) {		
				onCxViewClick(nRow);
			}
		});
		RelativeLayout mlayoutEdit = new RelativeLayout(context);

		RelativeLayout mlayoutScrollList = new RelativeLayout(context);
		RelativeLayout mlayoutLoading = new RelativeLayout(context);
		RelativeLayout mlayoutBottom = new RelativeLayout(context);

		// Row heights are scaled by the vertical rate, except the bottom block, which uses the
		// horizontal rate.
		RelativeLayout.LayoutParams mParamEiditLay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int) (65*tdxAppFuncs.getInstance().GetVRate()));
		RelativeLayout.LayoutParams mParamScrollListLay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int) (50*tdxAppFuncs.getInstance().GetVRate()));
		RelativeLayout.LayoutParams mParamLoadingLay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams mParamBottomLay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int) (85*tdxAppFuncs.getInstance().GetHRate()));
		if(!mbHasTitle){
			mParamScrollListLay.height = 0;
		}


		if(!mbHasBottom){
			mParamBottomLay.height = 0;
		}

		// Ids must be set before the rules below read them with getId. A view without an id
		// returns View.NO_ID, and a rule would then not anchor to it.
		mlayoutEdit.setId(MSGDIALOG_INPUT);
		mlayoutEdit.setLayoutParams(mParamEiditLay);
		mlayoutScrollList.setId(MSGDIALOG_TOP);
		mlayoutScrollList.setBackgroundColor(tdxColorSetV2.getInstance().GetTradeSearchColor("BackColor"));
		mlayoutScrollList.setLayoutParams(mParamScrollListLay);
		mlayoutLoading.setId(MSGDIALOG_VIEW);
		mlayoutLoading.setBackgroundColor(tdxColorSetV2.getInstance().GetTradeSearch_HistoryColor("BackColor"));
		mlayoutLoading.setLayoutParams(mParamLoadingLay);
		mlayoutBottom.setId(MSGDIALOG_BOTTOM);
		mlayoutBottom.setLayoutParams(mParamBottomLay);

		int deltaTitle = (int)(tdxSizeSetV2.getInstance().GetTopBarEdge("Height")*tdxAppFuncs.getInstance().GetVRate());
		RelativeLayout.LayoutParams paramTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, deltaTitle);
		LinearLayout title = new LinearLayout(mContext);
		title.setOrientation(LinearLayout.HORIZONTAL);
		title.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
		title.setId(DIALOG_TITLE);
		title.setLayoutParams(paramTitle);
		paramTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.LayoutParams.MATCH_PARENT);


		// Chains the blocks top to bottom: title, entry row, hint line, then the list, which also
		// stops above the bottom block's id.
		mParamEiditLay.addRule(RelativeLayout.BELOW,title.getId());
		mParamScrollListLay.addRule(RelativeLayout.BELOW,mlayoutEdit.getId());
		mParamLoadingLay.addRule(RelativeLayout.BELOW,mlayoutScrollList.getId());
		mParamLoadingLay.addRule(RelativeLayout.ABOVE,mlayoutBottom.getId());
		mParamBottomLay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.LayoutParams.MATCH_PARENT);

		mLayout.addView(initTitleView(title));

		mLayout.addView(mlayoutEdit);
		mLayout.addView(mlayoutScrollList);
		mLayout.addView(mlayoutLoading);

		mlayoutEdit.setBackgroundColor(tdxColorSetV2.getInstance().GetSearchColor("BackColor"));
		mlayoutEdit.addView(mlayoutS);

		LinearLayout.LayoutParams baseParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		aText = new tdxTextView(context,1);
		aText.setText(mstrTitleTxt);
		aText.setTextSize((float) (tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetSearchEdge("Font"))*1.1));
		aText.setTextColor(tdxColorSetV2.getInstance().GetTradeSearch_HistoryColor("NoteTxtColor"));
		aText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		mlayoutScrollList.addView(aText, baseParams);

		mlayoutLoading.addView(mtdxScrollList.GetShowView(), baseParams);

		// Holder for the refresh button: 80 by 85 scaled units at the bottom left. It is added to
		// mLayout last, so it draws over the list.
		FrameLayout mFrameLayoutRef = new FrameLayout(mContext);
		RelativeLayout.LayoutParams mParamfFramelayoutRef = new RelativeLayout.LayoutParams((int) (80*tdxAppFuncs.getInstance().GetHRate()), (int) (85*tdxAppFuncs.getInstance().GetHRate()));
		mParamfFramelayoutRef.setMargins((int) (10*tdxAppFuncs.getInstance().GetHRate()), (int) (5*tdxAppFuncs.getInstance().GetHRate()), 0, 0); 
		mParamfFramelayoutRef.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.LayoutParams.MATCH_PARENT);
		mFrameLayoutRef.setLayoutParams(mParamfFramelayoutRef);

		FrameLayout.LayoutParams mParamsBtnReq = new FrameLayout.LayoutParams((int) (80*tdxAppFuncs.getInstance().GetHRate()),(int) (80*tdxAppFuncs.getInstance().GetHRate()));
		tdxButton btnReq = new tdxButton(context);

		// Refresh is ignored while a request is pending. Otherwise it clears the two instance
		// caches and sends the same request tdxReActivity would; for example, host 1 with TM_RQMC
		// and mode 1 sends the 3202 query under the mark xygfcx_3202_1.
		btnReq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if(mbInReq)
					return;

				mJsonArrayCxResult = null;
				mJsonArrayXyGfcx = null;
				if (mHostType == 1 && mQzQrFlag.equals("TM_RQMC")) {
					if(mRqmcMode == 1)
						onSendQqmc3202Req();
					else
						onSendQqmcReq("");
				} else if(mHostType == 1 && mQzQrFlag.equals("TM_ZXRQMC"))
				{
					onSendZxRqmcReq();
				} else if(mHostType == 0) 
				{   
					if(mQzQrFlag.equals("TM_GGTMC"))
					{
						onSendGgtmcReq("TM_GGTMC");
					}else if (mQzQrFlag.equals("TM_ASGTMC"))
					{
						onSendGgtmcReq("TM_ASGTMC");
					}else if(mQzQrFlag.equals("TM_GHGTMC")){
						onSendGhgtmcReq();
					}else {
						onSendReq();
					}

				} else {
					onSendReq();
				}
			}
		});

		btnReq.setGravity(Gravity.BOTTOM);

		btnReq.SetResName("btn_jywebrefresh","btn_jywebrefresh");

		mFrameLayoutRef.addView(btnReq, mParamsBtnReq);

		mLayout.addView(mFrameLayoutRef);
		mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetSearchColor("BackColor"));
		tdxAppFuncs.getInstance().GetTdxKeyBoard().SetSetKeyBoardTopEditByDialog(mEditDM, nframe, true);
		return nframe;
	}
	/**
	 * Adds the back button and the title text to the given bar and returns that same bar. The back
	 * button calls onBackBtn when a listener is set, and always posts the TOP_LAYOUT_EXIT
	 * notification.
	 */
	private View initTitleView(ViewGroup topView){
		int  delta1 = (int) (tdxSizeSetV2.getInstance().GetTopBarEdge("Edge") * tdxAppFuncs.getInstance().GetHRate());
		int  delta2 = (int) (tdxSizeSetV2.getInstance().GetTopBarEdge("IconX") * tdxAppFuncs.getInstance().GetHRate());
		int  delta3 = (int) (tdxSizeSetV2.getInstance().GetTopBarEdge("IconY") * tdxAppFuncs.getInstance().GetVRate());
		float fontSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font"));

		LinearLayout.LayoutParams baseParams = new LinearLayout.LayoutParams(delta2, delta3);
		baseParams.leftMargin = delta1;
		baseParams.gravity = Gravity.CENTER_VERTICAL;

		final tdxImageButton view = new tdxImageButton(mContext);		
		view.SetResName("img_back", "img_back");
		view.setImgPadding((int) (0*tdxAppFuncs.getInstance().GetHRate()), (int) (20*tdxAppFuncs.getInstance().GetHRate()), (int) (20*tdxAppFuncs.getInstance().GetHRate()), (int) (20*tdxAppFuncs.getInstance().GetHRate()));

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mSelMcListener!=null)
				{
					mSelMcListener.onBackBtn();
				}
				tdxAppFuncs.getInstance().SendSubscribeNotification("TOP_LAYOUT_EXIT", "ExitView");
			}
		});
		topView.addView(view, baseParams);

		// The title takes the screen width minus 100 scaled units.
		baseParams = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth() - (int) (100*tdxAppFuncs.getInstance().GetHRate()), LinearLayout.LayoutParams.MATCH_PARENT);
		baseParams.setMargins(topView.getWidth() - view.getWidth() - delta1, 0, 0, 0);
		tdxTextView textView = new tdxTextView(mContext,1);
		textView.setId(ID_TITLE);
		textView.setText(tdxAppFuncs.getInstance().ConvertJT2FT("卖出查询"));
		textView.setTextSize(fontSize);
		textView.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
		textView.setLayoutParams(baseParams);
		topView.addView(textView, baseParams);

		return topView;
	}
	/**
	 * Left-pads a code of one to four characters with zeros to five characters: 7 becomes 00007
	 * and 0700 becomes 00700. An all-zero string of that length, and anything of five or more
	 * characters, comes back unchanged. The argument must not be null.
	 */
	public String CoverGgdm(String Strdm)
	{
		String Newstrdm = "";
		if (Strdm.length() == 1) {
			if (!Strdm.equals("0")) {
				Newstrdm = "0000"+Strdm;
			} else {
				Newstrdm = Strdm;
			}
		} else if (Strdm.length() == 2) {
			if (!Strdm.equals("00")) {
				Newstrdm = "000"+Strdm;
			} else {
				Newstrdm = Strdm;
			}
		} else if (Strdm.length() == 3) {
			if (!Strdm.equals("000")) {
				Newstrdm = "00"+Strdm;
			} else {
				Newstrdm = Strdm;
			}
		} else if (Strdm.length() == 4) {
			if (!Strdm.equals("0000")) {
				Newstrdm = "0"+Strdm;
			} else {
				Newstrdm = Strdm;
			}
		} else {
			Newstrdm = Strdm;
		}

		return Newstrdm;
	}
	/**
	 * True only when the single character is an ASCII letter, which is how the mgsell check
	 * accepts a code. The pattern is compiled on every call.
	 */
	private boolean CheckMg(char date)
	{
		boolean b = false;  
		Pattern i = Pattern.compile("[a-zA-Z]");  
		b = i.matcher(String.valueOf(date)).matches();  
		return b;  
	}
	/**
	 * Validates a code against the market set by mQzQrFlag before calling onSetCode, and does
	 * nothing at all without a listener. ggsell needs five digits; bgsell needs six characters
	 * starting with 2 or 9; hgtsell six starting with 6; sgtsell six not starting with 2, 9 or 6;
	 * mgsell a leading letter. Other flags accept anything. So 600000 passes under TM_HGTMC but is
	 * rejected under TM_SGTMC. Each rejection shows a market-specific toast and clears the box.
	 */
	private void CheckGpdmView(String strdm)
	{
		if (mSelMcListener != null) {
			if(mQzQrFlag.equals("TM_GGMC") || mQzQrFlag.equals(ggsell)) {
				if(strdm!=null && strdm.length() == 5 && tdxStaticFuns.CheckTextIsNum(strdm)) {
					mSelMcListener.onSetCode(strdm, "", "", "-1");
				} else {
					ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易港股"));
					if(mEditDM != null) {
						mEditDM.setText("");
					}
				}
			}else if(mQzQrFlag.equals("TM_BGMC") || mQzQrFlag.equals(bgsell)) {
				// For these six-character markets only the length and the first character are
				// checked, not that every character is a digit.
				if(strdm!=null && strdm.length() == 6) {
					if(strdm!=null && (strdm.charAt(0) == '2' || strdm.charAt(0) == '9')){
						mSelMcListener.onSetCode(strdm, "", "", "-1");
					} else {
						ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易B股"));
						if(mEditDM != null) {
							mEditDM.setText("");
						}
					}
				} else {
					ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易B股"));
					if(mEditDM != null) {
						mEditDM.setText("");
					}
				}
			}
			else if(mQzQrFlag.equals("TM_HGTMC") || mQzQrFlag.equals(hgtsell)) {
				if(strdm!=null && strdm.length() == 6) {
					if(strdm!=null && strdm.charAt(0) == '6'){
						mSelMcListener.onSetCode(strdm, "", "", "-1");
					} else {
						ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易沪股"));
						if(mEditDM != null) {
							mEditDM.setText("");
						}
					}
				} else {
					ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易沪股"));
					if(mEditDM != null) {
						mEditDM.setText("");
					}
				}
			}
			else if(mQzQrFlag.equals("TM_SGTMC") || mQzQrFlag.equals(sgtsell)) {
				if(strdm!=null && strdm.length() == 6) {
					if(strdm!=null && (strdm.charAt(0) == '2' || strdm.charAt(0) == '9' || strdm.charAt(0) == '6')){
						ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易深股"));
						if(mEditDM != null) {
							mEditDM.setText("");
						}
					} else {
						mSelMcListener.onSetCode(strdm, "", "", "-1");
					}
				} else {
					ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易深股"));
					if(mEditDM != null) {
						mEditDM.setText("");
					}
				}
			}
			else if(mQzQrFlag.equals("TM_MGMC") || mQzQrFlag.equals(mgsell)) {
				if(strdm!=null && strdm.length() > 0 ){
					if(CheckMg(strdm.charAt(0)) == true) 
					{
						mSelMcListener.onSetCode(strdm, "", "", "-1");
					}
					else
					{
						ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易美股"));
						if(mEditDM != null) {
							mEditDM.setText("");
						}
					}
				}
				else
				{	
					ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码错误,只能交易美股"));
					if(mEditDM != null) {
						mEditDM.setText("");
					}
				}
			}
			else {
				mSelMcListener.onSetCode(strdm, "", "", "-1");
			}
		}
	}
	/**
	 * Runs each time the view is shown again. It drops the two instance caches, clears the box
	 * unless the SDK mode is 3, sends the request that matches mHostType and mQzQrFlag, and only
	 * then calls the base class.
	 */
	@Override
	public void tdxReActivity() {
		mJsonArrayCxResult = null;
		mJsonArrayXyGfcx = null;
		if(mEditDM !=null)
		{
			if(tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode() != 3){
				mEditDM.setText("");	
			}

		}
		// Same dispatch as the refresh button, plus SetTextSizeFlag on the list for the TM_ZXRQMC,
		// ggt and TM_DBPMC cases. It does not check mbInReq first.
		if (mHostType == 1 && mQzQrFlag.equals("TM_RQMC")) {
			if(mRqmcMode == 1)
				onSendQqmc3202Req();
			else
				onSendQqmcReq("");
		} else if(mHostType == 1 && mQzQrFlag.equals("TM_ZXRQMC"))
		{
			mtdxScrollList.SetTextSizeFlag(true);
			onSendZxRqmcReq();
		} else if(mHostType == 0) 
		{    
			if(mQzQrFlag.equals("TM_GGTMC"))
			{
				mtdxScrollList.SetTextSizeFlag(true);
				onSendGgtmcReq("TM_GGTMC");
			}else if (mQzQrFlag.equals("TM_ASGTMC"))
			{
				mtdxScrollList.SetTextSizeFlag(true);
				onSendGgtmcReq("TM_ASGTMC");
			}else if(mQzQrFlag.equals("TM_GHGTMC")){
				mtdxScrollList.SetTextSizeFlag(true);
				onSendGhgtmcReq();
			}else {
				onSendReq();
			}

		} else {
			if(mQzQrFlag.equals("TM_DBPMC"))
			{
				mtdxScrollList.SetTextSizeFlag(true);
			}
			onSendReq();
		}
		super.tdxReActivity();

	}

	/**
	 * Handles the two notification codes. When there are two params and the first has type 0, the
	 * second is taken as search text. Empty text restores the full lists, text made only of digits
	 * filters by code, and any other text filters by pinyin initials. While a gfcx query is
	 * loading, only a wait toast is shown. Every message still goes on to the base class.
	 */
	@Override
	public int onNotify(int msgCode, tdxParam param, long dsttp) {
		if(msgCode == 1342177296 || msgCode == 1342177419) {

			if(param.getParamNum() == 2){
				if(param.getParamTypeByNo(0) == 0){
					if (mDataLoading == true) {
						showToast("数据查询中,请稍后..");
					} else {

						String szEditText = param.getParamByNo(1);

						if(TextUtils.isEmpty(szEditText))
						{
							resetCxResult();
						}
						else
						{
							if(tdxStaticFuns.CheckTextIsNum(szEditText))
							{
								// toUpperCase leaves a string made only of digits unchanged.
								SetInputCode(szEditText.toUpperCase());
							}
							else
							{
								SetInputName(szEditText);
							}
						}

					}
				}
			}
		}
		return super.onNotify(msgCode, param, dsttp);
	}
	/**
	 * Refills the list from the caches without a request, in a fixed order: gfcx rows first; then
	 * ggt rows when the flag is one of the three ggt values, the host is 0 and GGTWT is 1; then
	 * credit rows when the host is 1. Each block that runs calls NotifyDataChanged.
	 */
	private void resetCxResult()
	{
		if (mtdxScrollList!=null) {
			mtdxScrollList.ClearList();
		}

		if(mJsonArrayCxResult!=null){
			int nSize = mJsonArrayCxResult.length();
			for(int i=0;i<nSize;i++)
			{
				JSONArray JsonPerDayInfo;
				try {
					JsonPerDayInfo = (JSONArray) mJsonArrayCxResult.getJSONArray(i);
					mtdxScrollList.AddListCont(JsonPerDayInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			mtdxScrollList.NotifyDataChanged();		
		}

		if(mJsonArrayGgtInfo!=null && (mQzQrFlag.equals("TM_GHGTMC") || mQzQrFlag.equals("TM_ASGTMC") || mQzQrFlag.equals("TM_GGTMC")) && mHostType == 0 && tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "GGTWT", 0) == 1){
			int nSize = mJsonArrayGgtInfo.length();
			for(int i=0;i<nSize;i++)
			{
				JSONArray JsonPerDayInfo;
				try {
					JsonPerDayInfo = (JSONArray) mJsonArrayGgtInfo.getJSONArray(i);
					// rows without a code column are skipped
					JsonPerDayInfo.getString(1);

					mtdxScrollList.AddListCont(JsonPerDayInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			mtdxScrollList.NotifyDataChanged();		
		}
		if(mHostType == 1 && mJsonArrayXyGfcx != null){
			for (int i = 0; i < mJsonArrayXyGfcx.length(); i++) {
				JSONArray JsonPerDayInfo;
				try {
					JsonPerDayInfo = (JSONArray) mJsonArrayXyGfcx.getJSONArray(i);
					// rows without a code column are skipped
					JsonPerDayInfo.getString(1);
					mtdxScrollList.AddListCont(JsonPerDayInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			mtdxScrollList.NotifyDataChanged();		
		}
	}

	/**
	 * Stores the flag and page id but, unlike setWeexParam, does not re-run initJySearch. The
	 * header swap therefore sees this flag only if this method runs before InitView.
	 */
	@Override
	public void setBundleData(Bundle nBundle) {
		super.setBundleData(nBundle);
		if(nBundle!=null){
			mQzQrFlag = nBundle.getString("RZRQFLAG", "");
			mtdxOpenPageId = nBundle.getString("tdxPageID","");

		}
	}

	/**
	 * Stores the same two values and re-runs initJySearch, so a header and hint line that are
	 * already built get updated.
	 */
	@Override
	public void setWeexParam(Bundle bundle){
		if(bundle!=null){
			mQzQrFlag = bundle.getString("RZRQFLAG", "");
			mtdxOpenPageId = bundle.getString("tdxPageID","");
		}
		initJySearch();
	}

	/**
	 * Dispatches on the reply mark. Each data mark clears mbInReq, reads rows 1 to GetTotalReturn
	 * through MoveToLine, adds them to the list and caches them for filtering. Every call, handled
	 * or not, also reaches the base class.
	 */
	@Override
	public int SetViewInfo(String szParam, JIXCommon GetCommonParam) {
		if (szParam == null)
			return 0;
		// FLAG_MCCX_DIALOG only dismisses the loading dialog; gpxxyc resets both busy flags so
		// that input and refresh work again.
		if (szParam.equals("FLAG_MCCX_DIALOG")) {
			if (mTdxSendDataDialog != null) {
				mTdxSendDataDialog.dismiss();
			}
		}
		if(szParam.equals("gpxxyc"))
		{
			mbInReq = false;
			mDataLoading = false;
		}

		// Default sell query, either the first page or a later one.
		if (szParam.equals("gfcx_1114") || szParam.equals("gfcx_1114_page")) {
			mbInReq = false;
			int nAllCount = GetCommonParam.GetTotalReturn();
			String szNextPageId = GetCommonParam.GetNextPageId();
			String szErrmsg = GetCommonParam.GetErrmsg();

			Log.e("====", "tdx===szNextPageId=" + szNextPageId + "   -----szErrmsg=" + szErrmsg);

			// A non-empty errmsg is sent back as the paging text of the next request before this
			// page is read. Pages therefore chain until a reply with an empty errmsg ends the
			// loading state.
			if (!TextUtils.isEmpty(szErrmsg)) {
				onSendReqPage(szErrmsg);
			} else {
				mDataLoading = false;
			}

			// Only the first page clears the list; later pages append to it.
			if (szParam.equals("gfcx_1114")) {
				mtdxScrollList.ClearList();
			}
			GetCommonParam.MoveToFirst();

			for(int i = 1; i<=nAllCount;i++)
			{
				GetCommonParam.MoveToLine(i);					
				String strValue = GetCommonParam.GetItemValueFromID(123);
				String szgddm = GetCommonParam.GetItemValueFromID(140);
				String szgdname = GetCommonParam.GetItemValueFromID(141);
				String szJyqstr = GetCommonParam.GetItemValueFromID(100);
				// Falls back to the code when the name is empty.
				if(TextUtils.isEmpty(szgdname)){
					szgdname =	szgddm;
				}
				String byje;
				// The quantity comes from item 5547 when the current QsID is 65, and from item 201
				// otherwise.
				if(tdxJyInfo.mTdxJyInfoMan.GetCurQsID()==65)
				{
					byje = GetCommonParam.GetItemValueFromID(5547);
				}
				else {
					byje = GetCommonParam.GetItemValueFromID(201);
				}
				// A missing or empty quantity becomes 0; the try block guards only the length
				// call.
				if(byje!= null){
					int nValueLen = 0;
					try {
						nValueLen = byje.length();
					} catch (Exception e) {
						continue;
					}
					if (nValueLen == 0) {
						byje = "0";
					}
				}
				else{
					byje = "0";
				}
				// Rows whose parsed quantity is 0 or less are dropped.
				int byjenow = tdxTransfersDataTypeUtil.GetParseInt(byje);
				if(byjenow<=0)
					continue;

				// keep only codes that fit the market of the current sell type
				{
					// Rules per flag pair. ggsell keeps five-digit codes; hgtsell keeps six digits
					// starting with 6; bgsell six digits starting with 2 or 9; sgtsell six digits
					// not starting with 2, 9 or 6. mgsell keeps codes that are not all digits, and
					// tgsell keeps rows whose item 100 reads as 4. Any other flag keeps every row.
					// So 600036 stays under TM_HGTMC and is dropped under TM_SGTMC.
					if(!((!mQzQrFlag.equals("TM_GGMC") && !mQzQrFlag.equals(ggsell)) ?
							((!mQzQrFlag.equals("TM_HGTMC") && !mQzQrFlag.equals(hgtsell)) ?
									((!mQzQrFlag.equals("TM_BGMC") && !mQzQrFlag.equals(bgsell)) ?
											((!mQzQrFlag.equals("TM_SGTMC") && !mQzQrFlag.equals(sgtsell)) ?
													((!mQzQrFlag.equals("TM_MGMC") && !mQzQrFlag.equals(mgsell)) ?
															((!mQzQrFlag.equals("TM_TGMC") &&  !mQzQrFlag.equals(tgsell)) ?
																	true													
																	:
																		(GetCommonParam.GetItemLongValueFromID(100) == 4 ? true : false))
															:
															!tdxStaticFuns.CheckTextIsNum(szgddm) )
													:
													(	(szgddm == null || szgddm.length() == 6) && tdxStaticFuns.CheckTextIsNum(szgddm) && (szgddm == null || (szgddm.charAt(0) != '2'  && szgddm.charAt(0) != '9' && szgddm.charAt(0) != '6')))
											)
											:
											(((szgddm == null || szgddm.length() == 6) && tdxStaticFuns.CheckTextIsNum(szgddm) && (szgddm == null || (szgddm.charAt(0) == '2'  || szgddm.charAt(0) == '9'))))
									)
									:
									((szgddm == null || szgddm.length() == 6) && tdxStaticFuns.CheckTextIsNum(szgddm) && (szgddm == null || szgddm.charAt(0) == '6'))
							)
							:
							(((szgddm == null || szgddm.length() == 5) && tdxStaticFuns.CheckTextIsNum(szgddm)))
					))
						continue;
				}

				// Host 1 rows carry the DBPMC label, so tapping them reaches onSetCode through the
				// DBPMC branch.
				String szMcstr = "卖出";
				if (mHostType == 1) {
					szMcstr = DBPMC;
				}
				// Strips trailing zeros and then a trailing dot, and only when a dot is present.
				// 1200.00 becomes 1200. and then 1200, 1.50 becomes 1.5, and 1200 is left alone.
				if(byje.indexOf(".")>0)byje =byje.replaceAll("0+?$", "");
				if(byje.indexOf(".")>0)byje =byje.replaceAll("[.]$", "");
				// The row holds name, code, quantity, label, item 123 and item 100, matching the
				// cells onCxViewClick reads.
				mArray = new JSONArray();

				mArray.put(szgdname);
				mArray.put(szgddm);
				mArray.put(byje);
				mArray.put(szMcstr);
				mArray.put(strValue);
				mArray.put(szJyqstr);

				mtdxScrollList.AddListCont(mArray);	
				// A separate array with the same entries goes into mJsonArrayCxResult so the
				// filters can replay it.
				JSONArray cxArray = new JSONArray();
				cxArray.put(szgdname);
				cxArray.put(szgddm);
				cxArray.put(byje);
				cxArray.put(szMcstr);
				cxArray.put(strValue);
				cxArray.put(szJyqstr);
				if(mJsonArrayCxResult==null){
					mJsonArrayCxResult = new JSONArray();
				}
				mJsonArrayCxResult.put(cxArray);
			}
			// Host 1 appends the cached credit rows to this page. With no flag and no cache yet,
			// it sends the 3232 query with null extras instead. Host 0 with GGTWT on and a ggt
			// flag requests the ggt holdings.
			if(mHostType == 1){
				if(mJsonArrayXyGfcx != null){
					for (int i = 0; i < mJsonArrayXyGfcx.length(); i++) {
						JSONArray JsonPerDayInfo;
						try {
							JsonPerDayInfo = (JSONArray) mJsonArrayXyGfcx.getJSONArray(i);
						} catch (JSONException e) {
							JsonPerDayInfo = null;
							e.printStackTrace();
						}
						mtdxScrollList.AddListCont(JsonPerDayInfo);	
						if(XYSHOW_MAX < i){
							break;
						}
					}
				}else if(mQzQrFlag.isEmpty()){
					mbInReq = true;
					mV2JyMcCxCtroller.ReqJsCx(3232, "xygfcx_3202", null);
				}
			}else if (mHostType==0&&mGgtWtOpenFlag==1
					&& (mQzQrFlag.equals("TM_GGTMC") || mQzQrFlag.equals("TM_ASGTMC"))) {
				mbInReq = true;
				mV2JyMcCxCtroller.ReqGgtCccx();
			}

			// Only the first page redraws the list here.
			if (szParam.equals("gfcx_1114")) {
				mtdxScrollList.NotifyDataChanged();
			}
		}else if(szParam.equals("xygfcx_3202") ||szParam.equals("xygfcx_3202_1")){
			mbInReq = false;
			if(!mQzQrFlag.isEmpty()){
				if(mtdxScrollList!=null){
					mtdxScrollList.ClearList();
				}
			}

			int nAllCount = GetCommonParam.GetTotalReturn();					
			GetCommonParam.MoveToFirst();

			int nAddCount = 0;
			// The cache is built as JSON text. A comma is added at the top of each pass once a row
			// has been written, and the text is parsed into mJsonArrayXyGfcx at the end.
			String JSONStrring = "[";
			for(int i = 1; i<=nAllCount;i++)
			{
				if (nAddCount != 0) 
				{
					JSONStrring += ",";
				}
				GetCommonParam.MoveToLine(i);					
				String szgddm = GetCommonParam.GetItemValueFromID(140);
				String szgdname = GetCommonParam.GetItemValueFromID(141);
				String byje;
				// The 3202 reply reads its quantity from the configured item id or item 200; the
				// 3232 reply reads it from item 201.
				if(szParam.equals("xygfcx_3202_1")){
					if(!TextUtils.isEmpty(szXygfcxFuc) && tdxTransfersDataTypeUtil.GetParseInt(szXygfcxFuc) > 0)
					{
						byje = GetCommonParam.GetItemValueFromID(tdxTransfersDataTypeUtil.GetParseInt(szXygfcxFuc));
					}
					else
					{
						byje = GetCommonParam.GetItemValueFromID(200);
					}
				}else{					
					byje = GetCommonParam.GetItemValueFromID(201);
				}

				if(byje!= null){
					int nValueLen = 0;
					try {
						nValueLen = byje.length();
					} catch (Exception e) {
						continue;
					}
					if (nValueLen == 0) {
						byje = "0";
					}
				}
				else{
					byje = "0";
				}

				String szKmsl;
				try {
					// The number is truncated toward zero: "150.7" gives "150" and "0.6" gives "0",
					// which the next check drops. A quantity that does not parse drops the row.
					szKmsl = "" + (long) Double.parseDouble(byje);
				} catch (Exception e) {
					continue;
				}
				if(szKmsl.equals("0"))
					continue;

				if(szKmsl.indexOf(".")>0)szKmsl =szKmsl.replaceAll("0+?$", "");
				if(szKmsl.indexOf(".")>0)szKmsl =szKmsl.replaceAll("[.]$", "");

				// Every accepted row goes into the cache; only the first 10001 are shown.
				if(nAddCount <= XYSHOW_MAX)
				{
					// These rows get the RQMC label, which onCxViewClick sends to onSetCode
					// through its last branch.
					mtdxScrollList.AddListCont(szgdname, szgddm, szKmsl, RQMC);
				}
				JSONArray cxArray = new JSONArray();
				cxArray.put(szgdname);
				cxArray.put(szgddm);
				cxArray.put(szKmsl);
				cxArray.put(RQMC);
				JSONStrring = JSONStrring + cxArray.toString();
				nAddCount++;
			}

			JSONStrring = JSONStrring + "]";
			mtdxScrollList.NotifyDataChanged();		
			try {
				// Replaces the credit cache. A parse failure leaves the previous cache in place.
				mJsonArrayXyGfcx = new JSONArray(JSONStrring);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if (szParam.equals("zxrqmc_3410")){
			mbInReq = false;
			if(!mQzQrFlag.isEmpty()){
				if(mtdxScrollList!=null){
					mtdxScrollList.ClearList();
				}
			}

			int nAllCount = GetCommonParam.GetTotalReturn();					
			GetCommonParam.MoveToFirst();

			int nAddCount = 0;
			String JSONStrring = "[";

			for(int i = 1; i<=nAllCount;i++)
			{
				if (nAddCount != 0) 
				{
					JSONStrring += ",";
				}
				GetCommonParam.MoveToLine(i);		
				String szgddm = GetCommonParam.GetItemValueFromID(140);
				String szgdname = GetCommonParam.GetItemValueFromID(141);
				String byje;

				byje = GetCommonParam.GetItemValueFromID(201);

				// A missing quantity counts as 0 and is then dropped by the zero check.
				if(byje == null || byje.length() == 0){
					byje = "0";
				}

				String szKmsl;
				try {
					szKmsl = "" + (int) Float.parseFloat(byje);
				} catch (Exception e) {
					continue;
				}
				if(szKmsl.equals("0"))
					continue;

				String szMcstr = "专项融券卖出";

				if(szKmsl.indexOf(".")>0)szKmsl =szKmsl.replaceAll("0+?$", "");
				if(szKmsl.indexOf(".")>0)szKmsl =szKmsl.replaceAll("[.]$", "");

				if(nAddCount <= XYSHOW_MAX)
				{
					mtdxScrollList.AddListCont(szgdname, szgddm, szKmsl, szMcstr);
				}
				JSONArray cxArray = new JSONArray();
				cxArray.put(szgdname);
				cxArray.put(szgddm);
				cxArray.put(szKmsl);
				cxArray.put(szMcstr);
				JSONStrring = JSONStrring + cxArray.toString();
				nAddCount++;
			}

			JSONStrring = JSONStrring + "]";
			mtdxScrollList.NotifyDataChanged();		
			try {
				mJsonArrayXyGfcx = new JSONArray(JSONStrring);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(szParam.equals("ggt_ccinfo"))
		{
			mbInReq = false;
			if(!mQzQrFlag.isEmpty()){
				if(mtdxScrollList!=null){
					mtdxScrollList.ClearList();
				}
			}

			int nAllCount = GetCommonParam.GetTotalReturn();					
			GetCommonParam.MoveToFirst();

			int nAddCount = 0;
			String JSONStrring = "[";
			for(int i = 1; i<=nAllCount;i++)
			{
				if (nAddCount != 0) 
				{
					JSONStrring += ",";
				}
				GetCommonParam.MoveToLine(i);					
				String szgddm = GetCommonParam.GetItemValueFromID(140);
				String szgdname = GetCommonParam.GetItemValueFromID(141);
				String byje;
				byje = GetCommonParam.GetItemValueFromID(201);
				if(byje == null || byje.length() == 0){
					byje = "0";
				}

				String szKmsl;
				try {
					szKmsl = "" + (int) Float.parseFloat(byje);
				} catch (Exception e) {
					continue;
				}
				if(szKmsl.equals("0"))
					continue;

				if(szKmsl.indexOf(".")>0)szKmsl =szKmsl.replaceAll("0+?$", "");
				if(szKmsl.indexOf(".")>0)szKmsl =szKmsl.replaceAll("[.]$", "");

				String szMcstr = "";
				if(mHostType == 0 && mQzQrFlag.equals("TM_GGTMC")){
					szMcstr = HGTMC;
				}else if(mHostType == 0 && mQzQrFlag.equals("TM_ASGTMC")){
					szMcstr = SGTMC;
				}else {
					szMcstr = "港股卖出";
				}

				if(nAddCount <= XYSHOW_MAX)
				{
					mtdxScrollList.AddListCont(szgdname, szgddm, szKmsl, szMcstr);
				}
				JSONArray cxArray = new JSONArray();
				cxArray.put(szgdname);
				cxArray.put(szgddm);
				cxArray.put(szKmsl);
				cxArray.put(szMcstr);
				JSONStrring = JSONStrring + cxArray.toString();
				nAddCount++;
			}

			JSONStrring = JSONStrring + "]";
			mtdxScrollList.NotifyDataChanged();		
			try {
				mJsonArrayGgtInfo = new JSONArray(JSONStrring);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(szParam.equals("ghgt_ccinfo"))
		{
			mbInReq = false;
			if(!mQzQrFlag.isEmpty()){
				if(mtdxScrollList!=null){
					mtdxScrollList.ClearList();
				}
			}

			int nAllCount = GetCommonParam.GetTotalReturn();					
			GetCommonParam.MoveToFirst();

			int nAddCount = 0;
			String JSONStrring = "[";
			for(int i = 1; i<=nAllCount;i++)
			{
				if (nAddCount != 0) 
				{
					JSONStrring += ",";
				}
				GetCommonParam.MoveToLine(i);					
				String szgddm = GetCommonParam.GetItemValueFromID(140);
				String szgdname = GetCommonParam.GetItemValueFromID(141);
				String byje;
				byje = GetCommonParam.GetItemValueFromID(201);
				String strValue = GetCommonParam.GetItemValueFromID(125);
				String szCostPrice = GetCommonParam.GetItemValueFromID(123);
				String jys = GetCommonParam.GetItemValueFromID(100);
				if (TextUtils.isEmpty(strValue)) {
					strValue = jys;
				}
				if(byje == null || byje.length() == 0){
					byje = "0";
				}

				String szKmsl;
				try {
					szKmsl = "" + (int) Float.parseFloat(byje);
				} catch (Exception e) {
					continue;
				}
				if(szKmsl.equals("0"))
					continue;

				if(szKmsl.indexOf(".")>0)
					szKmsl =szKmsl.replaceAll("0+?$", "");
				if(szKmsl.indexOf(".")>0)
					szKmsl =szKmsl.replaceAll("[.]$", "");

				String szMcstr = "";
				if(strValue.equals("40")){
					szMcstr = HGTMC;
				}else if(strValue.equals("41")){
					szMcstr = SGTMC;
				}

				// Only the first 10001 rows are shown; the cache gets all of them.
				if(nAddCount <= XYSHOW_MAX)
				{
					mArray = new JSONArray();
					mArray.put(szgdname);
					mArray.put(szgddm);
					mArray.put(szKmsl);
					mArray.put(szMcstr);
					mArray.put(szCostPrice);
					mtdxScrollList.AddListCont(mArray);
				}
				JSONArray cxArray = new JSONArray();
				cxArray.put(szgdname);
				cxArray.put(szgddm);
				cxArray.put(szKmsl);
				cxArray.put(szMcstr);
				cxArray.put(szCostPrice);
				JSONStrring = JSONStrring + cxArray.toString();
				nAddCount++;
			}

			JSONStrring = JSONStrring + "]";
			mtdxScrollList.NotifyDataChanged();		
			try {
				mJsonArrayGgtInfo = new JSONArray(JSONStrring);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return super.SetViewInfo(szParam, GetCommonParam);
	}	
	/**
	 * Filters the caches by substring match on column 1, the code, so 600 matches both 600036 and
	 * 300600. A null argument returns without touching the list. The blocks run in the same order
	 * and under the same conditions as resetCxResult, and credit matches stop after 10002 rows.
	 */
	public void SetInputCode(String szCodeInfo)
	{
		if(szCodeInfo!=null){
			mtdxScrollList.ClearList();
		}else{
			return ;
		}

		if(mJsonArrayCxResult!=null){
			int nSize = mJsonArrayCxResult.length();		
			for(int i=0;i<nSize;i++)
			{
				JSONArray JsonPerDayInfo;
				try {
					JsonPerDayInfo = (JSONArray) mJsonArrayCxResult.getJSONArray(i);
					// A row whose column 1 is missing throws here and is skipped by the catch.
					String dm = JsonPerDayInfo.getString(1);
					if(dm.contains(szCodeInfo))
					{
						mtdxScrollList.AddListCont(JsonPerDayInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
			mtdxScrollList.NotifyDataChanged();		
		}

		if(mJsonArrayGgtInfo!=null && (mQzQrFlag.equals("TM_GHGTMC") || mQzQrFlag.equals("TM_ASGTMC") || mQzQrFlag.equals("TM_GGTMC")) && mHostType == 0 && tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "GGTWT", 0) == 1){
			int nSize = mJsonArrayGgtInfo.length();		
			for(int i=0;i<nSize;i++)
			{
				JSONArray JsonPerDayInfo;
				try {
					JsonPerDayInfo = (JSONArray) mJsonArrayGgtInfo.getJSONArray(i);
					String dm = JsonPerDayInfo.getString(1);
					if(dm.contains(szCodeInfo))
					{
						mtdxScrollList.AddListCont(JsonPerDayInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
			mtdxScrollList.NotifyDataChanged();		
		}

		if(mHostType == 1 && mJsonArrayXyGfcx != null){
			int charMax = 0;

			for (int i = 0; i < mJsonArrayXyGfcx.length(); i++) {
				JSONArray JsonPerDayInfo;
				try {
					JsonPerDayInfo = (JSONArray) mJsonArrayXyGfcx.getJSONArray(i);
					String dm = JsonPerDayInfo.getString(1);
					if(dm.contains(szCodeInfo))
					{
						mtdxScrollList.AddListCont(JsonPerDayInfo);
						if(XYSHOW_MAX < charMax++){
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
			mtdxScrollList.NotifyDataChanged();		
		}	

	}
	/**
	 * Filters the caches by the pinyin initials of column 0, the name, lowercased on both sides,
	 * so initials ABCD match bc. The blocks run in the same order and under the same conditions as
	 * SetInputCode.
	 */
	public void SetInputName(String szNameInfo)
	{
		if(szNameInfo!=null){
			mtdxScrollList.ClearList();
		}else{
			return ;
		}

		if(mJsonArrayCxResult!=null){

			int nSize = mJsonArrayCxResult.length();		
			for(int i=0;i<nSize;i++)
			{
				JSONArray JsonPerDayInfo;
				try {
					JsonPerDayInfo = (JSONArray) mJsonArrayCxResult.getJSONArray(i);
					String name = JsonPerDayInfo.getString(0);
					String headNameStr = tdxGpInfoToPing.getPinYinHeadChar(name);
					if(headNameStr!=null) {
						headNameStr = headNameStr.toLowerCase();
					}
					if(headNameStr.indexOf(szNameInfo.toLowerCase()) != -1){
						mtdxScrollList.AddListCont(JsonPerDayInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
			mtdxScrollList.NotifyDataChanged();		
		}

		if(mJsonArrayGgtInfo!=null && (mQzQrFlag.equals("TM_GHGTMC") || mQzQrFlag.equals("TM_ASGTMC") || mQzQrFlag.equals("TM_GGTMC")) && mHostType == 0 && tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "GGTWT", 0) == 1){
			int nSize = mJsonArrayGgtInfo.length();		
			for(int i=0;i<nSize;i++)
			{
				JSONArray JsonPerDayInfo;
				try {
					JsonPerDayInfo = (JSONArray) mJsonArrayGgtInfo.getJSONArray(i);
					String name = JsonPerDayInfo.getString(0);
					String headNameStr = tdxGpInfoToPing.getPinYinHeadChar(name);
					if(headNameStr!=null) {
						headNameStr = headNameStr.toLowerCase();
					}
					if(headNameStr.indexOf(szNameInfo.toLowerCase()) != -1)
					{
						mtdxScrollList.AddListCont(JsonPerDayInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
			mtdxScrollList.NotifyDataChanged();		
		}

		if(mHostType == 1 && mJsonArrayXyGfcx != null){
			int charMax = 0;
			for (int i = 0; i < mJsonArrayXyGfcx.length(); i++) {
				JSONArray JsonPerDayInfo;
				try {
					JsonPerDayInfo = (JSONArray) mJsonArrayXyGfcx.getJSONArray(i);
					String name = JsonPerDayInfo.getString(0);
					String headNameStr = tdxGpInfoToPing.getPinYinHeadChar(name);
					if(headNameStr!=null) {
						headNameStr = headNameStr.toLowerCase();
					}
					if(headNameStr.indexOf(szNameInfo.toLowerCase()) != -1)
					{
						mtdxScrollList.AddListCont(JsonPerDayInfo);
						if(XYSHOW_MAX < charMax++){
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
			mtdxScrollList.NotifyDataChanged();		
		}
	}


	/**
	 * Sends the first page of the default query, with no paging text.
	 */
	protected void onSendReq()
	{
		String sendtxt="";
		onSendReqPage(sendtxt);
	}
	/**
	 * Sends key 362 with the page id when one is set, and key 1288 with 200 rows. With paging text
	 * the request goes out under gfcx_1114_page and carries the text in keys 1207 and 1286;
	 * without it, mCxFuncId goes out under mstrSendMark. mbInReq and mDataLoading are set before
	 * the send. Nothing happens with another controller type.
	 */
	protected void onSendReqPage(String SendTxt)
	{
		if (mV2JyViewCtroller instanceof V2JyMcCxCtroller){
			mV2JyMcCxCtroller  = (V2JyMcCxCtroller)mV2JyViewCtroller;
			mbInReq = true;

			try {
				mJsonJycxExtra = new JSONObject();

				if(!TextUtils.isEmpty(mtdxOpenPageId)){
					mJsonJycxExtra.put("362", mtdxOpenPageId);
				}

				mJsonJycxExtra.put("1288", TDX_REQUESTLINE);

				mDataLoading = true;

				if(!TextUtils.isEmpty(SendTxt)){
					mJsonJycxExtra.put("1207", SendTxt);
					mJsonJycxExtra.put("1286", SendTxt);
					mV2JyMcCxCtroller.ReqJsCx(mCxFuncId, "gfcx_1114_page", mJsonJycxExtra);
				}else{
					mV2JyMcCxCtroller.ReqJsCx(mCxFuncId, mstrSendMark, mJsonJycxExtra);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Sends function 3410 under the mark zxrqmc_3410, with key 1207 set to P.
	 */
	private void onSendZxRqmcReq()
	{
		if (mV2JyViewCtroller instanceof V2JyMcCxCtroller){
			mV2JyMcCxCtroller = (V2JyMcCxCtroller)mV2JyViewCtroller;
			mbInReq = true;

			JSONObject jsonObject=new JSONObject();
			try {
				jsonObject.put("1207", "P");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			mV2JyMcCxCtroller.ReqJsCx(3410, "zxrqmc_3410", jsonObject);
		}

	}
	/**
	 * Sends function 3232 under the mark xygfcx_3202. Key 1288 = 500 and the paging text are added
	 * only when mRqmcPtcx is 1. The page id goes under 362 with a Mobile. prefix added when
	 * missing, so abc becomes Mobile.abc.
	 */
	protected void onSendQqmcReq(String SendTxt)
	{
		if (mV2JyViewCtroller instanceof V2JyMcCxCtroller){
			mV2JyMcCxCtroller = (V2JyMcCxCtroller)mV2JyViewCtroller;
			mbInReq = true;

			JSONObject jsonObject=new JSONObject();
			try {
				if (mRqmcPtcx== 1)
				{
					jsonObject.put("1288", REQUESTLINE_SUM);
					if(SendTxt != null && SendTxt.length()>0){
						jsonObject.put("1286", SendTxt);
					}	
				}

				if(!TextUtils.isEmpty(mtdxOpenPageId)){
					if(!mtdxOpenPageId.startsWith("Mobile.")){
						jsonObject.put("362", "Mobile." + mtdxOpenPageId);
					}else {
						jsonObject.put("362", mtdxOpenPageId);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mV2JyMcCxCtroller.ReqJsCx(3232, "xygfcx_3202", jsonObject);
		}
	}
	/**
	 * Sends function 3202 under the mark xygfcx_3202_1. Keys 1207 = P and 130 = 70 are added only
	 * when mRqmcPtcx is 1.
	 */
	protected void onSendQqmc3202Req()
	{
		if (mV2JyViewCtroller instanceof V2JyMcCxCtroller){
			mV2JyMcCxCtroller = (V2JyMcCxCtroller)mV2JyViewCtroller;
			mbInReq = true;
			JSONObject jsonObject=new JSONObject();
			if (mRqmcPtcx== 1)
			{
				try {
					jsonObject.put("1207", "P");
					jsonObject.put("130", 70);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			mV2JyMcCxCtroller.ReqJsCx(3202, "xygfcx_3202_1", jsonObject);
		}
	}
	/**
	 * Sets the account info for zhlb 40 (TM_GGTMC) or 41 (TM_ASGTMC) as current before asking for
	 * the ggt holdings. Without that account info it toasts, clears mbInReq and sends nothing, and
	 * any other name also returns without a request. With no current user at all, the request goes
	 * out without changing the account info.
	 */
	protected void onSendGgtmcReq(String mcName)
	{
		if (mV2JyViewCtroller instanceof V2JyMcCxCtroller){
			mV2JyMcCxCtroller = (V2JyMcCxCtroller)mV2JyViewCtroller;
			mbInReq = true;
			tdxV2JyUserInfo mCurUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
			tdxV2JyUserInfo.JyGdInfo mGdInfo = null;
			if(mCurUserInfo!=null){
				if (mcName.equals("TM_GGTMC")) {
					mGdInfo = mCurUserInfo.GetQueryGdInfoByZhlb40(40);
				} else if (mcName.equals("TM_ASGTMC")) {
					mGdInfo = mCurUserInfo.GetQueryGdInfoByZhlb40(41);
				}
				if (mGdInfo == null) {
					if (mcName.equals("TM_GGTMC")) {
						tdxAppFuncs.getInstance().ToastTs(
								"不具备港股通持仓查询权限");
					} else if (mcName.equals("TM_ASGTMC")) {
						tdxAppFuncs.getInstance().ToastTs(
								"不具备深港通持仓查询权限");
					}
					mbInReq = false;
					return;
				}
				mCurUserInfo.SetCurGdInfo(mGdInfo);
			}
			mV2JyMcCxCtroller.ReqGgtCccx();
		}
	}
	/**
	 * Asks the controller for the combined holdings without selecting an account.
	 */
	protected void onSendGhgtmcReq(){
		if (mV2JyViewCtroller instanceof V2JyMcCxCtroller){
			mV2JyMcCxCtroller = (V2JyMcCxCtroller)mV2JyViewCtroller;
			mbInReq = true;
			mV2JyMcCxCtroller.ReqGhgtCccx();
		}
	}
	/**
	 * Reads the tapped row's cells: column 0 into gddm, 1 the code, 3 the label, 4 and 5 the extra
	 * values, with a null or empty strValue turned into an empty string. In XG mode the code
	 * length is checked against the flag's market (5 for ggsell, 6 for hgtsell, sgtsell and
	 * bgsell) before onSetCode is called. Otherwise the label decides: HGTMC calls onGhgtSetCode
	 * with zhlb 40, SGTMC with 41, and anything else calls onSetCode.
	 */
	protected void onCxViewClick(int row) {
		if(mSelMcListener!=null)
		{
			String gddm = mtdxScrollList.GetCellCont(row, 0);
			String szGpdm = mtdxScrollList.GetCellCont(row, 1);
			String strMckS = mtdxScrollList.GetCellCont(row, 3);
			String strValue = mtdxScrollList.GetCellCont(row, 4);
			String szJyqstr = mtdxScrollList.GetCellCont(row, 5);
			if(strValue==null||strValue.isEmpty()){
				strValue="";
			}
			if (tdxAppFuncs.getInstance().IsXGMode()) {

				if(mSelMcListener!=null){
					if(mQzQrFlag.equals("TM_GGMC") || mQzQrFlag.equals(ggsell)) {
						if (szGpdm != null && szGpdm.length() != 5) {
							ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码有误，请重新输入"));
							mEditDM.setText("");
							return;
						}
						mSelMcListener.onSetCode(szGpdm, gddm, strValue, szJyqstr);	
					} else if(mQzQrFlag.equals("TM_HGTMC") || mQzQrFlag.equals(hgtsell) ||
							mQzQrFlag.equals("TM_SGTMC") || mQzQrFlag.equals(sgtsell) ||
							mQzQrFlag.equals("TM_BGMC") || mQzQrFlag.equals(bgsell)) {
						if (szGpdm != null && szGpdm.length() != 6) {
							ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("代码有误，请重新输入"));
							mEditDM.setText("");
							return;
						}
						mSelMcListener.onSetCode(szGpdm, gddm, strValue, szJyqstr);	
					}
					else if(mQzQrFlag.equals("TM_TGMC") || mQzQrFlag.equals(tgsell)) {
						mSelMcListener.onSetCode(szGpdm, gddm, strValue, szJyqstr);	
					}
					else {
						mSelMcListener.onSetCode(szGpdm, gddm, strValue, szJyqstr);	
					}
				}
			} else if(strMckS.equals(DBPMC)){			
				mSelMcListener.onSetCode(szGpdm, gddm, strValue,
						szJyqstr);
			}else if(strMckS.equals(HGTMC)){
				mSelMcListener.onGhgtSetCode(szGpdm, 40, strValue);
			}else if(strMckS.equals(SGTMC)){
				mSelMcListener.onGhgtSetCode(szGpdm, 41, strValue);
			}
			else {
				mSelMcListener.onSetCode(szGpdm, gddm, strValue, szJyqstr);
			}
		}		
	}
	@Override
	public void SetOnSelMcListener(V2JyBaseView.OnSelMcListener selMcListener) {
		this.mSelMcListener = selMcListener;
	}	

	/**
	 * Re-sends the default first-page query, whatever mHostType and mQzQrFlag are.
	 */
	public void ReSetCxList(){
		onSendReq();
	}

	public interface OnSelMcListener {
		public void onSetCode(String szGpdm, String szGddm, String szStyle, String szJysqz);
		boolean onBackBtn();
		public void onGhgtSetCode(String szGpdm, int zhlb, String Jysdm);
	}

	/**
	 * True only for one or more ASCII digits. An empty string is false and so takes the click
	 * handler's non-digit branch.
	 */
	private boolean checkNum(String value) {
		Pattern pattern=Pattern.compile("([0-9]+)");
		if (pattern.matcher(value).matches()){
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Reuses one Toast so that quick repeats update the text already shown instead of stacking new
	 * toasts.
	 */
	private void showToast(String msg){
		if(toast!=null){
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		}else{
			toast=Toast.makeText(mContext,msg,Toast.LENGTH_SHORT);
			toast.show();
		}

	}
}
