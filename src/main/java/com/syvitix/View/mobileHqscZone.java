/*
 * Builds a collapsible market zone panel around this control: a vertical layout holding a header,
 * a frame that wraps this view, and an optional bottom "more" button. The header is a title
 * sub-control when setZoneTitle was called before InitControl, and otherwise a toolbar whose
 * expand/collapse button toggles the frame height. Each zone's collapsed state is stored under its
 * zone ID in a static shared store and read back in SetHqZoneInfo. Requests reach the native side
 * as JAMSG codes through OnCtrlNotify, and string-named calls arrive through CallHqContrlFuncs.
 * SetZoneFlash overlays per-key up/down flash animations on top of the wrapped view.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxHqZoneInfoUtil;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControlV2.tdxHqSubCtrl;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxhqdg.R;
import com.syvitix.zxgListViewZSV2.tdxUDShadowUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class mobileHqscZone extends tdxHqContrlView {
	// 状态栏
	private mobileHqZoneBar mHqZoneToolBar;
	private LinearLayout mLayout;
	private LinearLayout.LayoutParams mLP_ToolBar, mLP_ZoneView;

	/**
	 * Holds one overlay view per flash key, which is reused on later flashes of the same key.
	 */
	protected HashMap<String, View> mFlashViewMap;
	/**
	 * Holds FLAG_START per key while its flash animation runs, and FLAG_END once the animation's
	 * callback or timeout fires.
	 */
	protected HashMap<String, Integer> mAnimatStatMap;
	protected static final int FLAG_START = 0;
	protected static final int FLAG_END = 1;
	private FrameLayout mMainViewLayout;
	private TextView mTheMoreBtn;
	/**
	 * Last height passed to SetZoneHeight, kept so that expanding can restore it after a collapse
	 * has set the height to 0.
	 */
	private int mZoneHeight = 0;
	private String mszTitle = "";
	private boolean mbOpenFlag = true;

	/**
	 * Static, so every instance shares one store named "tdxHqZone"; the zone ID keys keep each
	 * zone's flag apart.
	 */
	private static tdxSharedReferences mStaticSharedReferences;
	/**
	 * Design-unit default that LoadXtFontAndEdgeSet replaces from the size set; InitControl
	 * multiplies it by the vertical rate.
	 */
	private float mEdge_BarHeight = 46.33f;

	private tdxHqZoneChangeListener mHqZoneChangeListener = null;

	//点击更多按钮时的回调接口
	public interface tdxHqZoneClickMoreListener{
		//判定是否处理了回调事件，返回true表示自行处理,false:不处理
		public boolean onClickMoreBtn(mobileHqscZone hqZone);
	}

	private tdxHqZoneClickMoreListener mClickMoreListener = null;
	/**
	 * Stays null until SetHqZoneInfo; while it is null, collapse toggles are not persisted and no
	 * bottom bar is built.
	 */
	private tdxHqZoneInfoUtil.tdxHqZoneInfo mCurHqZoneInfo = null;//当前分区信息

	public mobileHqscZone(Context context) {
		super(context);

		// Created lazily by the first instance's context and reused by all later instances.
		if (mStaticSharedReferences == null) {
			mStaticSharedReferences = new tdxSharedReferences(context,
					"tdxHqZone");
		}

		mszNativeCtrlClass = "CUMobileHqZone";

		//获取导航条尺寸
		LoadXtFontAndEdgeSet();
		mHqZoneToolBar = new mobileHqZoneBar(context);
		mHqZoneToolBar.SetHqZoneBarClickListener(new mobileHqZoneBar.tdxHqZoneBarClickListener() {
			@Override
			public void OnClickZkHbBtn() {
				// Collapsing stores "1" and expanding stores "0"; SetHqZoneInfo reads these back
				// and treats only "1" as collapsed.
				if (mbOpenFlag) {
					// 向闭合
					mbOpenFlag = false;
					mLP_ZoneView.height = 0;
					if (mCurHqZoneInfo != null )
						mStaticSharedReferences.putValue(mCurHqZoneInfo.mstrID, "1");
				} else {
					// 向展开
					mLP_ZoneView.height = mZoneHeight;
					mbOpenFlag = true;
					if (mCurHqZoneInfo != null )
						mStaticSharedReferences.putValue(mCurHqZoneInfo.mstrID, "0");
					invalidate();
				}
				// 更新按钮图标
				mHqZoneToolBar.SetTitleText(null, mbOpenFlag);
				// The height field of the layout params was changed in place, so a layout pass
				// must be requested for it to take effect.
				mLayout.requestLayout();
				if (mHqZoneChangeListener != null) {
					mHqZoneChangeListener.OnZoneChanged();
				}
			}

			@Override
			public void OnClickMoreBtn() {
				//自行判定处理
				if ( mClickMoreListener != null && mClickMoreListener.onClickMoreBtn(mobileHqscZone.this) ){
					return;
				}else{
					//缺省处理
					OnCtrlNotify(JAMSG_CLICKMORE,null);
				}
			}
		});
	}

	//加载字体与边界设置
	protected void LoadXtFontAndEdgeSet(){
		//获取导航条尺寸
		mEdge_BarHeight = tdxSizeSetV2.getInstance().GetScLabelEdge("Height");
	}

	@Override
	public int InitControl(int id, long hWnd, Handler handle, Context context, UIViewBase uiBase){
		// The superclass runs first, and its API level is passed back unchanged to the caller.
		int apiLevel = super.InitControl(id, hWnd, handle, context, uiBase);
		
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		
		// The zone frame fills its parent until SetZoneHeight gives it a fixed height.
		mLP_ZoneView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// When the title row is used, mLP_ToolBar stays null, so the setters that hide the toolbar
		// by zeroing its height skip it.
		if (zoneTitle != null && !zoneTitle.isEmpty() )  {
			tdxItemInfo item = new tdxItemInfo();
			item.mstrID = "";
			item.mstrTitle = zoneTitle;
			item.mstrImage = "img_hq_more";
			item.mstrTemplate = "HqSubCtrl";
			item.mstrRunTag = "HQTITLE";
			item.mSizeDomain = "HQ_TITLE";
			item.mColorDomain = "HQ_TITLE";

			String [] paras = new String[1];
			paras[0] = "MoreBtn:1";
			item.mRunParams = paras;

			tdxHqSubCtrl mSubCtrl = new tdxHqSubCtrl(mContext, item, uiBase);
			View mView = mSubCtrl.InitView();
			LinearLayout.LayoutParams LP_Title =
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// The inflated title view may lack this button, so the click handler is attached only
			// when the button is found.
			ImageView mImageView = (ImageView)mView.findViewById(R.id.buttonmore);
			if ( mImageView != null ){
				mImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						//自行判定处理
						if ( mClickMoreListener != null && mClickMoreListener.onClickMoreBtn(mobileHqscZone.this) ){
							return;
						}else{
							//缺省处理
							OnCtrlNotify(JAMSG_CLICKMORE,null);
						}
					}
				});
			}

			mLayout.addView(mView, LP_Title);
		} else {
			// Example: a bar height of 46.33 with a vertical rate of 1.5 gives 69.495, which the
			// int cast truncates to 69 px.
			mLP_ToolBar = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (mEdge_BarHeight * tdxAppFuncs.getInstance().GetVRate()));

			mLayout.addView(mHqZoneToolBar.GetShowView(), mLP_ToolBar);
		}

		mMainViewLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams LP_MVLayout =  new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// This control sits inside a FrameLayout so that SetZoneFlash can stack overlay views on
		// top of it.
		mMainViewLayout.addView(this, LP_MVLayout);
		mLayout.addView(mMainViewLayout,mLP_ZoneView);

		//根据zoneInfo创建底部查看更多
		CreateBottomBar();
		
		return apiLevel;
	}



	/**
	 * Both InitControl and SetHqZoneInfo call CreateBottomBar, so this flag keeps the bar from
	 * being added twice.
	 */
	private boolean isCreateBottomBarFlag = false;
	private void CreateBottomBar(){
		if ( mCurHqZoneInfo == null )
			return;

		if ( isCreateBottomBarFlag )
			return;

		isCreateBottomBarFlag = true;

		String MoreStyle = mCurHqZoneInfo.getRunParamValue("MoreStyle");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				tdxAppFuncs.getInstance().GetValueByVRate( tdxSizeSetV2.getInstance().GetSCGridEdge("Height")));

		// With MoreStyle "1", a visible clickable row shows "更多" and an arrow. Any other value,
		// including absent, gives a "查看更多" text button that starts hidden.
		if (TextUtils.equals(MoreStyle,"1")){
			//自定义更多按钮
			LinearLayout.LayoutParams LP_TVBtn =
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

			LinearLayout theLayout = new LinearLayout(mContext);
			theLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mClickMoreListener != null && mClickMoreListener.onClickMoreBtn(mobileHqscZone.this)){
						return;
					}else{
						//缺省处理
						OnCtrlNotify(JAMSG_CLICKMORE,null);
					}
				}
			});
			theLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGridColor("BackColor"));

			mTheMoreBtn = new TextView(mContext);
			mTheMoreBtn.setTextColor(tdxColorSetV2.getInstance().GetGridColor("MoreColor"));
			float fontSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetSCGridFontInfo("MoreFont").m_fSize);
			mTheMoreBtn.setTextSize(fontSize);
			mTheMoreBtn.setText("更多");

			View mImgView = new ImageView(mContext);
			mImgView.setId(View.generateViewId());
			mImgView.setBackground(tdxAppFuncs.getInstance().GetResDrawable("img_arrow_list"));
			// The arrow defaults to 30 design units; a configured MoreImgWidth replaces it only
			// when it is above 0.0001, so zero counts as unset.
			int ImgWH = tdxAppFuncs.getInstance().GetValueByVRate(30f);
			float imgEdge = tdxSizeSetV2.getInstance().GetSCGridEdge("MoreImgWidth");
			if ( imgEdge > 0.0001 )
				ImgWH = tdxAppFuncs.getInstance().GetValueByVRate(imgEdge);

			LinearLayout.LayoutParams LP_ImageView = new LinearLayout.LayoutParams(ImgWH,ImgWH);

			LP_TVBtn.gravity = Gravity.CENTER_VERTICAL;
			LP_ImageView.gravity = Gravity.CENTER_VERTICAL;
			theLayout.addView(mTheMoreBtn, LP_TVBtn);
			theLayout.addView(mImgView,LP_ImageView);

			theLayout.setGravity(Gravity.CENTER);
			mLayout.addView(theLayout,params);
		}else {
			//缺省
			mTheMoreBtn = new TextView(mContext);
			mTheMoreBtn.setTextColor(tdxColorSetV2.getInstance().GetGridColor("MoreColor"));
			float fontSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetSCGridFontInfo("MoreFont").m_fSize);
			mTheMoreBtn.setTextSize(fontSize);
			mTheMoreBtn.setText("查看更多");
			mTheMoreBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mClickMoreListener != null && mClickMoreListener.onClickMoreBtn(mobileHqscZone.this)){
						return;
					}else{
						//缺省处理
						OnCtrlNotify(JAMSG_CLICKMORE,null);
					}
				}
			});
			mTheMoreBtn.setGravity(Gravity.CENTER);
			
			mLayout.addView(mTheMoreBtn,params);
			// Starts hidden; SetZoneMoreBtnFlag shows it.
			mTheMoreBtn.setVisibility(View.GONE);
		}

	}

	@Override
	public int onNotify(int iMessage, tdxParam iWParam, long lParam) {
		// This numeric message is handled like a more-button click. It returns 0 when the listener
		// consumes it; otherwise, after the default notify, the message also reaches the
		// superclass.
		if ( iMessage == 268488806 ){
			if ( mClickMoreListener != null && mClickMoreListener.onClickMoreBtn(mobileHqscZone.this)){
				return 0;
			}else{
				//缺省处理
				OnCtrlNotify(JAMSG_CLICKMORE,null);
			}
		}
		return super.onNotify(iMessage, iWParam, lParam);
	}

	/**
	 * Message codes sent to the native side through OnCtrlNotify.
	 */
	private final static int JAMSG_SETHQSCVIEWINFO = 1;
	private final static int JAMSG_SETZONEHEIGHT = 2;
	private final static int JAMSG_CLICKMORE = 3;
	private final static int JAMSG_SETZONEINFO = 4;
	private final static int JAMSG_SETHQZONEINFO = 5;

	public void SetHqscViewInfo(long hWnd, int MsgType)
	{
		tdxParam ParamInfo = new tdxParam();
		
		// Slot 0 carries the window handle and slot 1 the message type, both passed as decimal
		// strings.
		ParamInfo.setTdxParam(0, 0, hWnd + "");
		ParamInfo.setTdxParam(1, 0, MsgType + "");
		OnCtrlNotify(JAMSG_SETHQSCVIEWINFO,ParamInfo);
	}

	public void SetZoneInfo(String ZoneInfo)
	{
		// A null or empty zone info string sends nothing.
		if ( ZoneInfo == null || ZoneInfo.isEmpty())
			return;

		tdxParam ParamInfo = new tdxParam();
		ParamInfo.setTdxParam(0, 3, ZoneInfo);
		OnCtrlNotify(JAMSG_SETZONEINFO,ParamInfo);
	}

	public void SetHqZoneInfo(tdxHqZoneInfoUtil.tdxHqZoneInfo zoneInfo,int iScreenWidth)
	{
		if ( zoneInfo == null )
			return;

		mCurHqZoneInfo = zoneInfo;
		CreateBottomBar();//检测底部查看更多

		// A stored user choice overrides the zone's configured close flag. Example: nothing stored
		// and mstrCloseFlag "1" gives a collapsed zone, but a stored "0" keeps it open.
		String strCloseFlag = mStaticSharedReferences.getStringValue(mCurHqZoneInfo.mstrID);
		if (strCloseFlag == null || strCloseFlag.isEmpty()) {
			strCloseFlag = mCurHqZoneInfo.mstrCloseFlag;
		}

		// Only mbOpenFlag changes here; the frame height follows it on the next SetZoneHeight or
		// toggle.
		if (strCloseFlag != null && strCloseFlag.equals("1")) {
			// 收缩状态
			mbOpenFlag = false;
		} else {
			// 展开状态
			mbOpenFlag = true;
		}

		tdxParam ParamInfo = new tdxParam();
		ParamInfo.setTdxParam(0, 3, zoneInfo.GetJsonInfo());
		ParamInfo.setTdxParam(1, 0 ,iScreenWidth + "");
		OnCtrlNotify(JAMSG_SETHQZONEINFO,ParamInfo);
	}

	public String GetCurZoneID(){
		if ( mCurHqZoneInfo != null ){
			return mCurHqZoneInfo.mstrID;
		}else
			return "";
	}

	/**
	 * The height is remembered even while collapsed, so a later expand restores it.
	 */
	public void SetZoneHeight(int zoneHeight) {
		mZoneHeight = zoneHeight;
		if (mbOpenFlag) {
			mLP_ZoneView.height = zoneHeight;
		} else {
			mLP_ZoneView.height = 0;
		}
		mLayout.requestLayout();
	}

	public void SetZoneTitle(String szTitle) {
		mszTitle = szTitle;
		mHqZoneToolBar.SetTitleText(szTitle,mbOpenFlag);
		// The literal title "notitle" hides the toolbar by setting its height to 0, when the
		// toolbar row exists.
		if ( mszTitle.equals("notitle"))
		{
			if ( mLP_ToolBar != null )
				mLP_ToolBar.height = 0;
			mLayout.requestLayout();
		}
	}

	public void SetZoneNoMoreBtnFlag(int iNoFlag)
	{
		mHqZoneToolBar.SetZoneNoMoreBtnFlag(iNoFlag);
	}

	public void SetZoneNoToolBarFlag(int iNoFlag)
	{
		// Only positive flags hide the toolbar; zero or negative leaves it as it is and does not
		// bring it back.
		if ( iNoFlag > 0 )
		{
			if ( mLP_ToolBar != null )
				mLP_ToolBar.height = 0;
			mLayout.requestLayout();
		}
	}

	public void SetZoneMoreBtnFlag(int iNoFlag)
	{
		// In the MoreStyle "1" layout, this toggles only the text inside the row, not the row
		// itself.
		if ( iNoFlag > 0 ){
			mTheMoreBtn.setVisibility(View.VISIBLE);
		}	
		else {
			mTheMoreBtn.setVisibility(View.GONE);
		}
		
		mLayout.requestLayout();
	}

	@Override
	public View GetAddView() {
		return mLayout;
	}

	public interface tdxHqZoneChangeListener {
		public void OnZoneChanged();
	}

	public void SetTdxHqZoneChangeListener(tdxHqZoneChangeListener listenr) {
		mHqZoneChangeListener = listenr;
	}
	
	/**
	 * Read only by InitControl, so it must be set before InitControl runs.
	 */
	private String zoneTitle = null;
	
	public void setZoneTitle(String title) {
		this.zoneTitle = title;
	}
	
	@Override
	public String CallHqContrlFuncs(String FunType, Object oParam) {
		// Names are matched ignoring case, and oParam is cast to the type each setter expects. The
		// four setters return "" directly. SetZoneflash runs and then also falls through to the
		// superclass. A null or empty name returns "#!!NOFUNCS".
		if (FunType != null && !FunType.isEmpty()) {
			if (FunType.equalsIgnoreCase("SetZoneHeight")) {
				SetZoneHeight((int)oParam);
				return "";
			}
			if (FunType.equalsIgnoreCase("SetZoneTitle")) {
				SetZoneTitle((String) oParam);
				return "";
			}
			if (FunType.equalsIgnoreCase("SetZoneNoToolBarFlag")) {
				SetZoneNoToolBarFlag((int) oParam);
				return "";
			}
			if (FunType.equalsIgnoreCase("SetZoneMoreBtnFlag")) {
				SetZoneMoreBtnFlag((int) oParam);
				return "";
			}
			if (FunType.equalsIgnoreCase("SetZoneflash")) {
				SetZoneFlash((String)oParam);
			}

			return super.CallHqContrlFuncs(FunType, oParam);
		} else {
			return "#!!NOFUNCS";
		}
	}
	/**
	 * -1 marks the margins as not yet computed; they are read from the SCZS edges and scaled by
	 * the vertical rate on the first flash.
	 */
	private int m_bkgHMargin = -1,m_bkgVMargin = -1;
	protected void SetZoneFlash(String szParam)
	{
		try {
			if (m_bkgHMargin == -1){
				m_bkgHMargin = (int)(tdxSizeSetV2.getInstance().GetTdxEdge("SCZS", "Edge") * tdxAppFuncs.getInstance().GetVRate());
				m_bkgVMargin = (int)(tdxSizeSetV2.getInstance().GetTdxEdge("SCZS", "Edge1") * tdxAppFuncs.getInstance().GetVRate());
			}

			JSONObject jo = new JSONObject(szParam);

			// The reported rectangle is inset by the margins on each side. Example: left 10, right
			// 110, horizontal margin 4 gives left 14, right 106, width 92.
			int left = jo.getInt("left") + m_bkgHMargin;
			int right = jo.getInt("right") - m_bkgHMargin;
			int top = jo.getInt("top") + m_bkgVMargin;
			int bottom = jo.getInt("bottom") - m_bkgVMargin;
			int flag = jo.getInt("Flag");
			String szKey = jo.getString("Key");
			if (mFlashViewMap == null) {
				mFlashViewMap = new HashMap<String, View>();
			}
			if (mAnimatStatMap == null) {
				mAnimatStatMap = new HashMap<String, Integer>();
			}
			// A new flash is ignored while this key's previous animation is still running, so
			// flashes never stack on one key.
			if(mAnimatStatMap.containsKey(szKey))
			{
				if(mAnimatStatMap.get(szKey) == FLAG_START)
				{
					return;
				}
			}

			View mShadowView = null;
			
			// The existing overlay is detached and its background cleared, then re-added below
			// with the new bounds.
			if(mFlashViewMap.containsKey(szKey))
			{
				mShadowView = mFlashViewMap.get(szKey);
				mMainViewLayout.removeView(mShadowView);
				mShadowView.setBackgroundDrawable(null);
			}
			
			if(mShadowView == null){
				mShadowView = new View(mContext);
				mFlashViewMap.put(szKey, mShadowView);				
			}

			FrameLayout.LayoutParams rp = new FrameLayout.LayoutParams(
					right - left, bottom - top);

			rp.leftMargin = left;
			rp.topMargin = top;

			String szUpImage = "bkg_flash_up";
			String szDnImage = "bkg_flash_down";

			// In this mode the up and down images are swapped.
			if ( tdxAppFuncs.getInstance().IsUseZLDHVersion() ){
				szUpImage = "bkg_flash_down";
				szDnImage = "bkg_flash_up";
			}

			mMainViewLayout.addView(mShadowView, rp);

			// A positive Flag plays the up animation; zero or negative plays the down animation.
			if (flag > 0) {
				//显示动画
				mAnimatStatMap.put(szKey, FLAG_START);
				tdxUDShadowUtil.getInstance().UpNowAnimation(mShadowView, szUpImage, new tdxUDShadowUtil.onHQShadowChangedListener() {
					@Override
					public void onHQShadowChanged() {
						// Resetting to FLAG_END on completion or timeout lets the next flash for
						// this key run.
						mAnimatStatMap.put(szKey, FLAG_END);
					}

					@Override
					public void onTimeout() {
						mAnimatStatMap.put(szKey, FLAG_END);
					}
				});
			} else {
				//显示动画
				mAnimatStatMap.put(szKey, FLAG_START);
				tdxUDShadowUtil.getInstance().DownNowAnimation(mShadowView, szDnImage, new tdxUDShadowUtil.onHQShadowChangedListener() {
					@Override
					public void onHQShadowChanged() {
						mAnimatStatMap.put(szKey, FLAG_END);
					}

					@Override
					public void onTimeout() {
						mAnimatStatMap.put(szKey, FLAG_END);
					}
				});
			}
			
		} catch (JSONException e) {
			// A missing field or malformed JSON throws before any view is touched, so the flash is
			// skipped and only the stack trace is printed.
			e.printStackTrace();
		}
	}


	/**
	 * 用于定制点击更多按钮的处理方式
	 */
	public void SetClickMoreListener( tdxHqZoneClickMoreListener mClickMoreListener ){
		this.mClickMoreListener = mClickMoreListener;
	}
}
