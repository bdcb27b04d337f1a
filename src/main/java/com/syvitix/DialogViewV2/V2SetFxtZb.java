/*
 * Builds a panel for picking chart indicators: a row of tabs above a scrolling content area, plus
 * a bottom bar for creating or syncing indicators. The constructor lays out the tabs and the
 * bottom bar. InitControl then asks the host, through OnCtrlNotify(1), for the user list and for
 * each of the fifteen fixed types. onNotify passes each reply to SetZbLx, which fills
 * mJsArrayUserZb or appends to mJsArrayAllFixedZb. CreateZbView turns a tab id into content: id 2
 * shows the user list with delete actions, and other ids show common, user and typed sections in
 * two timed batches. Picks and closes leave through the listener interfaces, and deletions go out
 * as notify 7 and come back as notify 7.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.ViewV2.UIZbEditWebViewV2;
import com.syvitix.javaControl.tdxScollView;
import com.syvitix.javaControlV2.tdxHorizontalListViewV2;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxUtil.tdxKEY;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxhqgg.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data requests are only sent from InitControl, so every indicator list stays empty until
 * InitControl has run and the replies have arrived through onNotify.
 */
public class V2SetFxtZb extends baseContrlView{
	private Context 	mContext;
	private LinearLayout mLayout;
	private RelativeLayout mTopLayout;
	private LinearLayout mContenLayout;
	private LinearLayout mBottomLayout;
	private tdxScollView mScrolLayout;
	/**
	 * Tab entries, where a tab's position is what the strip reports and its mId is what
	 * CreateZbView switches on. Ids are 1, 2 and 3; id 2 exists only when editing is enabled, and
	 * Hp mode drops both 2 and 3.
	 */
	private ArrayList<V2ZbArea.IdDes> mLabList;
	/**
	 * Fixed indicator types, each at the position equal to its id (0 to 14); GetZbIdDesList
	 * appends them after the two leading sections.
	 */
	private ArrayList<V2ZbArea.IdDes> mZbLxList;
	/**
	 * Scaled from the skin's bar height; also sets the height of the bottom buttons, the size of
	 * the close box and the size of the span icons.
	 */
	private int mTitleHeight;
	private int mCloseWide;
	/**
	 * SetZbLx and ProcessClickLab read this adapter's current position; the constructor always
	 * builds one top view, so the adapter exists before any reply.
	 */
	private V2ZbListAdapter mListAdapter;
	
	//主副图标志
	public static final int FXTMAIN = 0;
	public static final int OnlyMain = 1;
	public static final int NormalSub = 2;
	
	/**
	 * One array per fixed-type reply, appended in arrival order; the reply's zbLx value does not
	 * choose the slot.
	 */
	private JSONArray mJsArrayAllFixedZb;		//系统指标.
	private JSONArray mJsArrayUserZb;			//用户指标.
	/**
	 * Defaults to NormalSub. Only FXTMAIN changes behaviour: it sends assist flag 1 in requests,
	 * uses draw mode 1 for a new indicator and puts ten sections in the first batch instead of
	 * four.
	 */
	private int mZbAssit = NormalSub;			//主副类型.
	private String mSzViewType = "";			//视图类型.
	private boolean mbHpMode = false;			//Hp模式.
	private boolean mbNeedBjzb = false;			//是否需要编辑指标功能.
	private JSONObject mJsObjAcCode = null;		//AcCode 信息.	
	/**
	 * Parameter strings of each slot, recorded at construction; index i matches slot i so that
	 * RefreshZb can detect later changes.
	 */
	private ArrayList<String> mZbParamList;		//指标Param列表.
	/**
	 * Only the first delayed fill waits an extra 100 ms.
	 */
	private boolean mbFirstRun = true;			//是否为第一次运行.
	/**
	 * Created without a looper argument, so it posts to the thread that built the panel;
	 * PostSetContenLayout clears everything pending on it before posting more.
	 */
	private Handler mPostHandler = new Handler();
	/**
	 * Besides the top layout, a value of 1 also makes InitView use skin drawables instead of
	 * mBackColor.
	 */
	private int checkVerResult = 0;
	/**
	 * 回调相关listener.
	 **/
	private OnXzZbClickListener mOnXzZbClickListener;
	private OnRefreshZbListener mOnRefreshZbListener;
	private OnCloseListener		mOnCloseListener;
	
	/**
	 *初始化需要的数据.
	 *szViewType:视图类型.
	 *zbAssit:主副类型.
	 **/
	public static class InitInfo
	{
		protected String szViewType = "";
		protected int 	zbAssit;
		protected boolean bHpMode;
		protected JSONObject jsObjAcCode;	
		public InitInfo(String szViewType,int zbAssit,boolean bHpMode,JSONObject jsObjAcCode)
		{
			this.bHpMode = bHpMode;
			this.zbAssit = zbAssit;
			this.jsObjAcCode = jsObjAcCode;
			// A null view type keeps the empty default, so mSzViewType is never null when it is
			// passed to requests and areas.
			if(szViewType!=null) this.szViewType = szViewType;		
		}		
	}
	
	public V2SetFxtZb(Context context,InitInfo info) {
		super(context);
		mszNativeCtrlClass = "UMobileSetZbV2";
		//默认数据.
		this.mContext = context;
		mTitleHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetGgBarEdge("Height"));
		mCloseWide = tdxAppFuncs.getInstance().GetValueByVRate(65.0f);	
		
		//版本检查结果,为1时使用新版顶部布局.
		checkVerResult = tdxAppFuncs.getInstance().tdxQsHqProxy(mContext,"OEMKEY_XC_VERSION",null,null);

		//五大布局.
		mLayout = new LinearLayout(mContext); 
		mTopLayout = new RelativeLayout(mContext);
		mContenLayout = new LinearLayout(mContext);
		mBottomLayout = new LinearLayout(mContext);		
		mScrolLayout = new tdxScollView(mContext);		
		
		mJsArrayUserZb = new JSONArray();
		mJsArrayAllFixedZb = new JSONArray();		
		// Any non-zero GGFXYHZB value adds the edit tab (id 2), unless Hp mode is on.
		mbNeedBjzb = tdxAppFuncs.getInstance().GetQsCfgIntHQ("GGFXYHZB",0)==0?false:true;
		
		//传入参数.
		if (info!=null) {			
			// Copied only when info is given; otherwise NormalSub, an empty view type, no Hp mode
			// and no AcCode stay in effect.
			mSzViewType = info.szViewType;
			mZbAssit = info.zbAssit;
			mbHpMode = info.bHpMode;		
			mJsObjAcCode = info.jsObjAcCode;			
		}	
		
		//初始化指标参数.
		InitZbParamList();
		//初始化标签数据.
		InitLabList();
		//初始化指标类型数据.
		InitZbLxList();	
		//加载系统颜色.
		LoadXtColorSet();
		
		//创建TOP VIEW.
		if (checkVerResult == 1) CreateNewTopView();
		else CreateTopView();
		CreateBottomView();									//新建指标+ 指标同步 布局
	}
	
	/**
	 * 加载UI初始颜色.
	 **/
	private int  	mBackColor;
	private int 	mTabBackColor;
	private int 	mBtnTxtColor;
	private int 	mBtnTxtColor_Sel;	
	private int		mTitleBackColor;
	/**
	 * Runs before the top and bottom views are built, because both read these colors.
	 */
	private void LoadXtColorSet() {
		this.mBackColor 	   = tdxColorSetV2.getInstance().GetZbUIColor("BackColor");	//背景色.
		this.mTabBackColor     = tdxColorSetV2.getInstance().GetZbUIColor("TabBackColor");
		this.mBtnTxtColor      = tdxColorSetV2.getInstance().GetZbUIColor("BtnTxtColor");		//按钮文字颜色.
		this.mBtnTxtColor_Sel  = tdxColorSetV2.getInstance().GetZbUIColor("BtnTxtColor_Sel");	//按钮文字颜色-选中.	
		this.mTitleBackColor   = tdxColorSetV2.getInstance().GetZbUIColor("TitleBackColor");	
	}

	/**
	 * Position and id come apart when a tab is left out: without the edit tab, position 1 holds id
	 * 3.
	 */
	private void InitLabList() {
		mLabList = new ArrayList<V2ZbArea.IdDes>(0);
		mLabList.add(new V2ZbArea.IdDes(1, "选择指标"));

		if (mbHpMode) return;
		if (mbNeedBjzb) mLabList.add(new V2ZbArea.IdDes(2, "指标编辑"));
		mLabList.add(new V2ZbArea.IdDes(3, "选指入常"));
	}	 
	
	private void InitZbLxList()
	{
		mZbLxList = new ArrayList<V2ZbArea.IdDes>(0);

		mZbLxList.add(new V2ZbArea.IdDes(0, "大势型"));
		mZbLxList.add(new V2ZbArea.IdDes(1, "超买超卖型"));
		mZbLxList.add(new V2ZbArea.IdDes(2, "趋势型"));
		mZbLxList.add(new V2ZbArea.IdDes(3, "能量型"));
		mZbLxList.add(new V2ZbArea.IdDes(4, "成交量型"));
		mZbLxList.add(new V2ZbArea.IdDes(5, "均线型"));
		mZbLxList.add(new V2ZbArea.IdDes(6, "图表型"));
		mZbLxList.add(new V2ZbArea.IdDes(7, "路径型"));
		mZbLxList.add(new V2ZbArea.IdDes(8, "停损型"));
		mZbLxList.add(new V2ZbArea.IdDes(9, "交易型X"));
		mZbLxList.add(new V2ZbArea.IdDes(10, "神系"));
		mZbLxList.add(new V2ZbArea.IdDes(11, "龙系"));
		mZbLxList.add(new V2ZbArea.IdDes(12, "鬼系"));
		mZbLxList.add(new V2ZbArea.IdDes(13, "其它系"));
		mZbLxList.add(new V2ZbArea.IdDes(14, "特色型"));
	}	 
	
	@Override
	public int InitControl(int nType, long lParam, Handler handler,Context context, UIViewBase uiViewBase) {
		super.InitControl(nType, lParam, handler, context, uiViewBase);
		// Each request is answered later through onNotify case 2.
		GetUserZbArr();									//获取用户指标.
		GetAllFixedZbArr();								//获取系统指标.
		return 0;
	}
	
	/**
	 * 界面标签事件处理.
	 **/
	private void ProcessClickLab(int nPos)
	{
		// Tapping the tab that is already selected leaves its content as it is.
		if (mListAdapter.GetCurPos() == nPos) {
			return;
		}
		
		mListAdapter.SetCurPos(nPos);
		// Maps the tapped position to its tab id and builds without refresh, so tabs other than id
		// 2 fill in delayed batches.
		CreateZbView(mLabList.get(nPos).mId, false);
	}
	
	private void RefreshZbView(int nLabID)
	{		
		// Rebuilds at once with no delayed batches; notifyDataSetChanged redraws the strip but
		// does not change its selection.
		CreateZbView(nLabID, true);
		mListAdapter.notifyDataSetChanged();
	}
	private View CreateNewTopView()
	{
		mTopLayout.removeAllViews();
		// Only the "black" skin directory gets the dark drawable; every other skin gets the light
		// one.
		if ("black".equals(tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir())) {
			mTopLayout.setBackgroundResource(R.drawable.zb_dialog_bkg_black);
		} else {
			mTopLayout.setBackgroundResource(R.drawable.zb_dialog_bkg);

		}		
		RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth(),
				mTitleHeight);
		pl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);		
		pl.setMargins(0, tdxAppFuncs.getInstance().GetValueByVRate(5.0f), 0, 0);  //顶部留出间距
		//上部 标签布局.
		mListAdapter = new V2ZbListAdapter(mContext, mLabList);		
		// Starts on position 0, the selection tab, which every tab set contains.
		mListAdapter.SetCurPos(0);

		tdxHorizontalListViewV2  horListView = new tdxHorizontalListViewV2(mContext, mHandler);
		horListView.setAdapter(mListAdapter);
		horListView.setBackgroundColor(mTabBackColor);
		horListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ProcessClickLab(position);
			}
		});		
		mTopLayout.addView((View)horListView, pl);		
		return mTopLayout;
	}
	//创建头部视图.
	private View CreateTopView()
	{
		mTopLayout.removeAllViews();
		mTopLayout.setBackgroundColor(mTabBackColor);
		
		// Example: if the scaled close width is 70 on a 1080 px screen, the strip gets 1010 px and
		// the close box sits in the space on the right.
		RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth()-mCloseWide,
				mTitleHeight);
		pl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		//上部 标签布局.
		mListAdapter = new V2ZbListAdapter(mContext, mLabList);		
		mListAdapter.SetCurPos(0);
		
		tdxHorizontalListViewV2  horListView = new tdxHorizontalListViewV2(mContext, mHandler);
		horListView.setAdapter(mListAdapter);
		horListView.setBackgroundColor(mTabBackColor);
		horListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ProcessClickLab(position);
			}
		});		
		mTopLayout.addView((View)horListView, pl);
		
		//关闭按钮.
		pl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mTitleHeight);
		// These margins apply to the icon inside its square box of side mTitleHeight, keeping it
		// 20 scaled units from the right edge and 8 from the top and bottom.
		pl.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(0.0f), tdxAppFuncs.getInstance().GetValueByVRate(8.0f),
				tdxAppFuncs.getInstance().GetValueByVRate(20.0f), tdxAppFuncs.getInstance().GetValueByVRate(8.0f));
		pl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    
		ImageView imgView = new ImageView(mContext);//获取图片
		imgView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zb_close"));
		
		RelativeLayout.LayoutParams plImage = new RelativeLayout.LayoutParams(
				mTitleHeight, mTitleHeight);
		plImage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		RelativeLayout imageLayout = new RelativeLayout(mContext);
		imageLayout.addView(imgView, pl);
		// The whole square box takes the tap, not just the icon.
		imageLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				CloseDialog();
			}
		});
		
		mTopLayout.addView(imageLayout,plImage);		
		return mTopLayout;
	}
	/**新建指标****指标同步***/
	private View CreateBottomView()
	{
		// Each button takes half the screen width when the sync button is shown; otherwise the
		// new-indicator button alone spans the full width.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth()/2,mTitleHeight * 1);
		lp.setMargins(0, 0, 0, 0);
		if (!IsHadCloudZb()) lp.width = tdxAppFuncs.getInstance().GetWidth();
		
		TextView newZbTxt = new TextView(mContext);
		newZbTxt.setGravity(Gravity.CENTER);
		if (!IsHadCloudZb()) newZbTxt.setText("+ 新建指标");
		else newZbTxt.setText(GetSpannableString("  新建指标","add_zb_new"));
		newZbTxt.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(38.0f)));//比例
		newZbTxt.setTextColor(mBtnTxtColor_Sel);
		newZbTxt.setBackgroundColor(mTitleBackColor);	
		newZbTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIZbEditWebViewV2 mUIZbEditWebViewV2 = new UIZbEditWebViewV2(mContext);
				// Draw mode 1 for the main chart, 2 for any other assist type.
				mUIZbEditWebViewV2.SetDrawMode(mZbAssit==FXTMAIN?1:2);
				mUIZbEditWebViewV2.ShowDialog();
				mUIZbEditWebViewV2.SetOnWebCloseListener(new UIZbEditWebViewV2.OnWebCloseListener() {
					@Override
					public void OnClose() {
						// When the editor closes, the user list is requested again and the whole
						// panel is rebuilt on tab id 2.
						GetUserZbArr();
						InitView(2);
					}
				});
			}
		});
		
		TextView cloudZbTxt = new TextView(mContext);
		cloudZbTxt.setGravity(Gravity.CENTER);
		cloudZbTxt.setText(GetSpannableString("  指标同步","add_zb_cloud"));
		cloudZbTxt.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(38.0f)));//比例
		cloudZbTxt.setTextColor(mBtnTxtColor_Sel);
		cloudZbTxt.setBackgroundColor(mTitleBackColor);
		cloudZbTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The panel is closed through the close listener before the sync page opens.
				CloseDialog();
				GoToCloudZbWeb();
			}
		});
		
		// Cleared first so that repeated calls do not stack buttons.
		mBottomLayout.removeAllViews();
		mBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		mBottomLayout.addView(newZbTxt,lp);
		if (IsHadCloudZb()) mBottomLayout.addView(cloudZbTxt,lp);
		tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo("XJZB", "XJZB", "", tdxKEY.KEY_XWTJ_CMD, "", "");
		return mBottomLayout;
	}
	
	private SpannableString GetSpannableString(String szText,String szIconRes)
	{	
		if (szText == null || szIconRes == null) return null;
		// Example: a title height of 120 px gives a 39 px square icon.
		int iconSize = (int)(mTitleHeight*0.325f);
		SpannableString sp = new SpannableString(szText);		
		Drawable resIcon = tdxAppFuncs.getInstance().GetResDrawable(szIconRes);
		// The span covers character 0, the first of the two leading spaces in labels like "
		// 新建指标", so the icon takes its place and the second space remains as a gap.
		resIcon.setBounds(0, 0, iconSize, iconSize);
        //span to the first word (first position to second position)
        sp.setSpan(new ImageSpan(resIcon,ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return sp;
	}
	
	private boolean IsHadCloudZb() {		
		// True when the frame config holds a ZB_SYNC item; this decides the bottom layout and
		// whether GoToCloudZbWeb does anything.
		return tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("ZB_SYNC")!=null?true:false;
	}
	
	/**指标同步**/
	public void GoToCloudZbWeb()
	{
		tdxZdyListViewClickProcess mZdyListClickProcess = (tdxZdyListViewClickProcess)tdxAppFuncs.getInstance().GetItemInfoClickProcess();
		tdxItemInfo mItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("ZB_SYNC");
		if (mItemInfo == null) {
			return;
		}
		// The configured item is handled as a list-item click with no extra data.
		mZdyListClickProcess.onClickZdyListItem(mItemInfo, null);
	}
  
	/**
	 * 填充内容布局,非刷新时分两次延迟加载.
	 **/
	public void PostSetContenLayout(final int nLabID,final boolean bRefresh){
		// Drops batches still pending from an earlier fill, so a quick tab change does not append
		// old sections to the new content.
		mPostHandler.removeCallbacksAndMessages(null);
		mContenLayout.removeAllViews();
		
		if (bRefresh) SetAllZbContenLayout(nLabID);		
		else {
			// Timing example: the first fill posts at 100 and 200 ms and later fills at 0 and 100
			// ms; the second batch appends to the first.
			int imDelay = 0;
			if (mbFirstRun) {
				imDelay = 100;
				mbFirstRun = false;
			}			
			mPostHandler.postDelayed(new Runnable(){
			    public void run() {
			    	SetZbContenLayout(nLabID, false);
			    	}
			}, imDelay);	
			mPostHandler.postDelayed(new Runnable(){
			    public void run() {
			    	SetZbContenLayout(nLabID, true);
			    	}
			}, imDelay + 100);
		}		
	}
	
	/**
	 * Runs the same two batches back to back, with no delay.
	 */
	public void SetAllZbContenLayout(int nLabID) {
		SetZbContenLayout(nLabID, false);		
		SetZbContenLayout(nLabID, true);
	}
	
	//指标布局填充.
	public void SetZbContenLayout(int nLabID,boolean bLoadMore)
	{
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int start = 0; 
		// Only the first batch clears the content; the load-more batch appends after it.
		if (!bLoadMore) mContenLayout.removeAllViews();
		
		// Reads the code of the slot numbered by mZbAssit and passes it to every section title.
		String szAcCode =V2ZbArea.ReadViewZbAcCode(mJsObjAcCode,mZbAssit);	
		//0:常用指标 1:用户指标 2之后：大势型，超买超卖型，趋势型。。。。。
		JSONArray jsArray = GetAllZbJs();		
		// Section i takes title i: 0 is common (id 999), 1 is user (id 15), and from 2 on come the
		// fixed types in list order, while the fixed data sits in reply order.
		ArrayList<V2ZbArea.IdDes> idDes = GetZbIdDesList();
		start = mZbAssit == FXTMAIN?10:4;
		// Example for the main chart with 17 sections: the first batch builds 0 to 9 and the
		// load-more batch builds 10 to 16; for other types the split is 0 to 3 and 4 to 16. MIN
		// keeps the first batch inside short arrays.
		for(int i = bLoadMore ? start:0; i < tdxStaticFuns.MIN(bLoadMore ? jsArray.length() : start,jsArray.length());i++){
			V2ZbArea.AreaTitle title = new V2ZbArea.AreaTitle(idDes.get(i).mSzDes, "");
			// The common list is shown as it is; every other section is passed through RemoveSame
			// against the common list.
			JSONArray jData = i==0?jsArray.optJSONArray(i):V2ZbArea.RemoveSame(jsArray.optJSONArray(i), GetCyzbByAssit());
			title.SetViewType(mSzViewType);
			title.SetHpMode(mbHpMode);
			if (i == 0) {
				title.SetId(999);
			}
			title.SetAcCode(szAcCode,mJsObjAcCode);
			V2ZbArea  area = new V2ZbArea(mContext,nLabID,mZbAssit,title,jData);					
			area.SetOnXzZbAreaListener(new V2ZbArea.OnXzZbAreaListener() {			
				@Override
				public void OnXzZbClick(String szZbCode) {
					// Reports the pick with the view and assist types, then closes the panel
					// whether or not a listener is set.
					if (mOnXzZbClickListener != null){
						mOnXzZbClickListener.OnXzZbClick(mSzViewType, mZbAssit, szZbCode);
					}
					CloseDialog();	
				}
			});			
			area.SetOnCyZbAreaListener(new V2ZbArea.OnCyZbAreaListener() {				
				@Override
				public void OnCyZbClick(String szZbCode) {
					// A change to the common list rebuilds tab id 3 at once, without moving the
					// tab selection.
					RefreshZbView(3);
				}
			});
			area.SetOnCloseListener(new V2ZbArea.OnCloseListener() {
				@Override
				public void OnClose() {
					CloseDialog();
				}
			});
			mContenLayout.addView(area.GetShowView(),lp);
		}
	}
	
	//设置用户定义指标布局
		public void SetUserZbContenLayout(int nLabID)
		{
			// Builds the single user section in one step, and places the bottom bar under it
			// inside the scrolling content.
			mContenLayout.removeAllViews();
			
			//指标类型布局填充按钮.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);					
			LinearLayout.LayoutParams lpBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lpBtn.setMargins(0, tdxAppFuncs.getInstance().GetValueByVRate(8.0f), 0, 0);
				
			String szAcCode =V2ZbArea.ReadViewZbAcCode(mJsObjAcCode,mZbAssit);
			V2ZbArea.AreaTitle title = new V2ZbArea.AreaTitle("用户指标", "");
			JSONArray jData = mJsArrayUserZb;
			title.SetViewType(mSzViewType);
			title.SetAcCode(szAcCode,mJsObjAcCode);			
			V2ZbArea  area = new V2ZbArea(mContext,nLabID,mZbAssit,title,jData);
			area.SetOnLeftImageClickListener(new V2ZbArea.OnLeftImageClickListener() {			
				@Override
				public void OnLeftImageClick(String szZbCode,boolean bDelCfg) {
					// The host performs the deletion, and its result returns as notify 7.
					DelUserZb(szZbCode, bDelCfg);			
				}
			});
			area.SetOnResetAcCodeListener(new V2ZbArea.OnResetAcCodeListener() {
				@Override
				public void OnResetAcCode() {
						GetUserZbArr();
						InitView(2);
				}			
			});
			mContenLayout.addView(area.GetShowView(),lp);	
			// Adding the bottom bar works because removeAllViews above detached it from its
			// earlier place in this same layout.
			mContenLayout.addView(mBottomLayout,lpBtn);
			
		}

	
	//创建指标视图.
	public View CreateZbView(int nLabID,boolean bRefresh)
	{		
		mContenLayout.setOrientation(LinearLayout.VERTICAL);
		// Tab id 2 always builds at once; bRefresh matters only for the other ids.
		if (nLabID == 2){
				SetUserZbContenLayout(nLabID);
		}
		else { 
			PostSetContenLayout(nLabID,bRefresh);
		}
		return mContenLayout;
	}
	
	//获取json数组数据.
	private JSONArray GetAllZbJs()
	{
		JSONArray jsAllZb = new JSONArray();
		// Index 0 holds the common list, 1 the user list, and then one entry per fixed reply,
		// matching the titles from GetZbIdDesList.
		jsAllZb.put(GetCyzbByAssit());		
		jsAllZb.put(mJsArrayUserZb);
		for(int i = 0; i < mJsArrayAllFixedZb.length();++i){
			jsAllZb.put(mJsArrayAllFixedZb.optJSONArray(i));
		}
		return jsAllZb;
	}
	
	//获取指标IDDES List
	private ArrayList<V2ZbArea.IdDes> GetZbIdDesList() 
	{
		ArrayList<V2ZbArea.IdDes> arrndDes = new ArrayList<V2ZbArea.IdDes>(0);
		arrndDes.add(new V2ZbArea.IdDes(999, "常用指标"));
		arrndDes.add(new V2ZbArea.IdDes(15, "用户指标"));
		
		for (int iType = 0; iType < mZbLxList.size(); ++iType){
			arrndDes.add(mZbLxList.get(iType));
		}
		
		return arrndDes;
	}
	
	/**
	 * 创建界面.
	 * nLabID ： 页面ID.
	 **/
	public View InitView(int nLabID)
	{ 
		// Clearing first detaches mTopLayout and mScrolLayout so they can be added again, since a
		// view can have only one parent.
		mLayout.removeAllViews();
		mLayout.setOrientation(LinearLayout.VERTICAL);
		if (checkVerResult == 1) {
			if ("black".equals(tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir())) {
				mLayout.setBackgroundResource(R.drawable.zb_dialog_bkg_black);
			} else {
				mLayout.setBackgroundResource(R.drawable.zb_dialog_bkg);
				
			}
		} else {
			mLayout.setBackgroundColor(mBackColor);
		}

		LinearLayout.LayoutParams lpZbView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);		
			
		//内容布局容器.
		mScrolLayout.removeAllViews();
		// Content is built for nLabID, but InitView does not move the tab selection to match it.
		mScrolLayout.addView(CreateZbView(nLabID, false));
		
		mLayout.addView(mTopLayout,lpZbView);
		mLayout.addView(mScrolLayout, lpZbView);		
	
		return mLayout;
	}

	public void setBundleData(Bundle b) {
		
	}	
	
	@Override
	public int onNotify(int nNotifyId, tdxParam tdxParam, long uiParam) {
		// Notify 2 carries an indicator-list reply and notify 7 a delete result; other ids are
		// ignored.
		switch (nNotifyId) {
		//获取指标协议返回.
		case 2:
			SetZbLx(tdxParam);
			break;
		case 7:
			ProcessDel(tdxParam);
		default:
			break;
		}
		return 0;
	}
	
	//处理删除指标.
	private void ProcessDel(tdxParam tdxParam)
	{
		// Any result other than "ERR" counts as success.
		String result = tdxParam.getParamByNo(0);
		if(result.contentEquals("ERR")){
			tdxAppFuncs.getInstance().ToastTs("删除失败.");
		}else{	
			// GetUserZbArr clears the user list before asking for it again, so this rebuild may
			// show it empty; SetZbLx rebuilds once more if the reply arrives while tab id 2 is
			// selected.
			GetUserZbArr();
			RefreshZbView(2);
		}		
	}
	
	//删除用户定义.
	private void DelUserZb(String szZbCode, boolean bDelCfg){		
		// ChangeCyzb is called with false for this code before the host is asked to delete it.
		V2ZbArea.ChangeCyzb(szZbCode, false, mZbAssit);
		tdxParam pa = new tdxParam();
		// Param 0 carries the code and param 1 carries "1" or "0" to say whether the config is
		// deleted too.
		pa.setTdxParam(0, 3, szZbCode);		
		pa.setTdxParam(1, 0, bDelCfg?"1":"0");
		
		OnCtrlNotify(7,pa);
	}
	
	//获取常用指标.
	private JSONArray GetCyzbByAssit() {
		return V2ZbArea.GetCyZbJSArr(this.mZbAssit);
	}
	/**
	 * 获取用户指标.
	 **/
	private void GetUserZbArr(){
		mJsArrayUserZb = new JSONArray();
		// Assist flag: 1 for the main chart, 0 for any other type.
		int nAssit = mZbAssit == FXTMAIN?1:0;
		// Type 15 is the user list, which SetZbLx stores in mJsArrayUserZb.
		GetZbLxByIndex(15,nAssit);
	}
	//获取所有系统固定指标.
	private void GetAllFixedZbArr(){
		// Reset so that this round's replies append to an empty array.
		mJsArrayAllFixedZb = new JSONArray();
		int nAssit = mZbAssit == FXTMAIN?1:0;
		
		for(int iType = 0; iType < this.mZbLxList.size();++iType)
		{
			GetZbLxByIndex(this.mZbLxList.get(iType).mId, nAssit);
		}		
	}
	
	/**
	 * 获取指标类型,nZbLx 指标类型 
	 **/
	private void GetZbLxByIndex(int nZbLx,int nAssit)
	{
		tdxParam pa = new tdxParam();
		// Request params: 0 is the type, 1 the assist flag, 2 "BACK" and 3 the view type; they are
		// sent as notify 1.
		pa.setTdxParam(0, 0, ""+nZbLx);
		pa.setTdxParam(1, 0, ""+nAssit);
		pa.setTdxParam(2, 3, "BACK");
		pa.setTdxParam(3, 3, mSzViewType);
		
		OnCtrlNotify(1,pa);
	}
	
	public void SetZbLx(tdxParam tdxParam)
	{
		// Param 0 is a JSON object naming zbLx, and param 1 is a JSON array of indicators.
		String str = tdxParam.getParamByNo(0);
		String userZbStr = tdxParam.getParamByNo(1);
		//0:大势型 1:超买超卖型 2:趋势型 3:能量型 4:成交量型 5:均线型 6:图表型 7:路径型 8:停损型 9:交易型X 10:神系 11:龙系 12:鬼系 13:其它系 14:特色型 15:用户指标
		int pos=-1;
		try {
			JSONObject jsObj = new JSONObject(str);
			pos = jsObj.optInt("zbLx",-1);
			JSONArray jsArr = new JSONArray(userZbStr);
			// Outside the "FXT" view, a list that contains "神奇九转" is replaced by an empty one.
			if(!TextUtils.equals("FXT", mSzViewType) && IsHadSqjz(jsArr)) jsArr = new JSONArray();
			// A missing zbLx gives -1 and, like every value other than 15, is appended as a fixed
			// section.
			if (pos == 15) {
				mJsArrayUserZb = jsArr;
				// Redraws the user tab only while it is the selected one.
				if (mLabList.get(mListAdapter.GetCurPos()).mId == 2) SetUserZbContenLayout(2);
			}
			else
				mJsArrayAllFixedZb.put(jsArr);			
		} catch (Exception e) {
			// A parse failure is printed and the reply is dropped; no list is touched, because
			// assignments happen only after both strings parse.
			e.printStackTrace();
		} 
	}
	private boolean IsHadSqjz(JSONArray array)
	{
		if (array == null) return false;		
		for(int i=0;i<array.length();++i)
		{
			if (TextUtils.equals("神奇九转", array.optString(i)) ) return true;			
		}
		return false;
	}
	
	/**
	 * 定义指标点击回调处理.
	 **/
	public interface OnXzZbClickListener{
		public void OnXzZbClick(String szViewType,int nZbAssit,String szZbCode);
	}
	
	//定义个指标修改回调处理类.
	public interface OnRefreshZbListener{
		public void OnRefreshZb(String szViewType,int nZbAssit);
	}
	
	//关闭回调类.
	public interface OnCloseListener{
		public void OnClose();
	}
	/**
	 * listener 相关set方法.
	 **/
	public void SetOnXzZbClickListener(OnXzZbClickListener onXzZbClickListener){
		this.mOnXzZbClickListener = onXzZbClickListener;
	}
	
	public void SetOnRefreshZbListener(OnRefreshZbListener onRefreshZbListener){
		this.mOnRefreshZbListener = onRefreshZbListener;
	}
	
	public void SetOnCloseListener(OnCloseListener onCloseListener){
		this.mOnCloseListener = onCloseListener;
	}
	
	/**
	 *关闭后续操作.
	 **/
	public void CloseDialog() {
		// Only notifies the listener; the panel removes no views itself, so without a listener
		// nothing closes.
		if (mOnCloseListener != null) {
			mOnCloseListener.OnClose();
		}
	}
	
	/**
	 * 处理图表修改指标.
	 * 
	 **/
	public void RefreshZb()
	{		
		// Compares each slot's current parameter string with the one recorded at construction and
		// reports each slot that changed.
		int maxZbRcNum = V2SetZbParam.GetMaxZbRcNum(mSzViewType);	
		String szParamFile = V2SetZbParam.GetParamFileByViewType(mSzViewType);
		String szAcCodeZbCode = null;	
		String szAcCodeZbParam = null;
		for (int i = 0; i < maxZbRcNum; ++i) {
			szAcCodeZbCode =V2ZbArea.ReadViewZbAcCode(mJsObjAcCode,i);
			// Slots with no code are skipped.
			if (szAcCodeZbCode == null || szAcCodeZbCode.length() < 1)
				continue;
			
			szAcCodeZbParam = V2SetZbParam.ReadZbParamStr(szAcCodeZbCode, szParamFile);
			if (szAcCodeZbParam.contentEquals(mZbParamList.get(i)))
				continue;
			
			// The slot index i goes in the listener's second argument.
			if (mOnRefreshZbListener != null)
				mOnRefreshZbListener.OnRefreshZb(mSzViewType, i);
		}
	}

	/**
	 * 初始化指标参数.
	 **/
	private void InitZbParamList()
	{
		mZbParamList = new ArrayList<String>(0);
		String szParamCfgFile = V2SetZbParam.GetParamFileByViewType(mSzViewType);
		String szAcCode = null;
		String szZbParam = null;
		int maxZbRcNum = V2SetZbParam.GetMaxZbRcNum(mSzViewType);
		for (int i = 0; i < maxZbRcNum; ++i) {
			// Every slot adds one entry, even when it has no code, so index i always matches slot
			// i in RefreshZb.
			szAcCode = V2ZbArea.ReadViewZbAcCode(mJsObjAcCode,i);					
			szZbParam =  V2SetZbParam.ReadZbParamStr(szAcCode,szParamCfgFile);
			mZbParamList.add(szZbParam);
		}
	}
	
}
