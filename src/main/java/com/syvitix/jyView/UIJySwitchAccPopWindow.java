/*
 * Builds a bottom-anchored popup listing the trading accounts for one host type, and lets the user
 * switch between logged-in accounts, log in to another account, or log out of all of them. The
 * constructor collects and orders the accounts once through initAccountInfo, which draws on
 * managed-account lists, local login records and the live session table. showPopWindow then builds
 * the view, and the ListView adapter asks getItemView for each row. Clicks set mOptionFlag,
 * mCurUserInfo or mbActionLogin before dismissPopview animates the window away. The dismiss
 * listener reads those fields and reports the outcome to a SwitchPopDismissListener as a JSON
 * string.
 */
package com.syvitix.jyView;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.DialogViewV2.LoginOnlineUtil;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxJyInfo.tdxUserRecored;
import com.syvitix.tdxJyInfo.tdxUserRecored.UserInfo;
import com.syvitix.tdxUtil.JyGlUserInfo;
import com.syvitix.tdxUtil.QsID;
import com.syvitix.tdxUtil.TradeAccountProtection;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UIJySwitchAccPopWindow {
	final static int mItemNum = 3;
	/**
	 * Accounts shown in the list, in display order; after initAccountInfo, logged-in entries sit
	 * ahead of ones that are not logged in.
	 */
	private ArrayList<UserInfo> mUserListByHost;
	/**
	 * Scratch set of session keys used only to skip duplicates while the list is built; it is
	 * cleared at the end of initAccountInfo.
	 */
	private List<String> mSessionList;
	protected int mBackColor;
	private int mDivideColor;
	private int mClickColor;	
	/**
	 * Host type whose accounts are listed; -1 makes getItemView also try host types 0, 1 and 4
	 * when looking up a login.
	 */
	int mHostType = 0;
	private PopupWindow mPopupWindow;
	/**
	 * Session active when the popup was constructed; rows matching it get the check mark, and
	 * clicking it does nothing.
	 */
	private String mszCurSession = "";
	float mTxtSize;
	/**
	 * Height of one list row, also used by getListHeight to size the list.
	 */
	int mHeight;
	/**
	 * Set to 1 after a switch to another session or after logging out of all accounts, so the
	 * dismiss listener sends the current-account JSON.
	 */
	int mOptionFlag = 0;
	private static final int DIALOGID_QUIT = 1;
	protected Context mContext;
	/**
	 * Account picked from a row that was not logged in; the dismiss listener reads it in dialog
	 * login mode.
	 */
	UserInfo mCurUserInfo;
	tdxAppFuncs appFuncs = tdxAppFuncs.getInstance();
	/**
	 * Static, so it is shared by every instance: it reports whether any switch popup is showing.
	 */
	private static boolean isOpened = false;
	int mLoginedColor;//登录后颜色
	int mUnloginColor;//未登录颜色
	private tdxColorSetV2 colorSet = tdxColorSetV2.getInstance();
	private boolean mbDialogLoginMode = (appFuncs.GetQsCfgIntFrame("JYLOGINMODE", 0) == 1);//是否使用弹窗登录
	/**
	 * Set by openLoginView in dialog login mode so that onDismiss hands the login request to the
	 * listener instead of starting a login.
	 */
	private boolean mbActionLogin = false;//是否登录跳转argument
	/**
	 * Starting value only; initView overwrites it, and showPopWindow reads it right after.
	 */
	private int mPopHeight = 600;
	private SwitchPopDismissListener mDismissListener;//关闭监听
	/**
	 * Order in which host types are tried for a row when mHostType is -1; the first type with a
	 * live session wins.
	 */
	private Integer[] hostTypeAaary = new Integer[]{0, 1, 4};
	public UIJySwitchAccPopWindow(Context context, int nHostType) {
		mContext = context;
		mDivideColor = colorSet.GetRepayFormColor("DivideColor");
		mClickColor = colorSet.GetRepayFormColor("ClickColor");
		mHeight = appFuncs.GetValueByVRate(50);
		this.mHostType = nHostType;
		initAccountInfo();
		// Runs after the repay-form colours were read, so its DivideColor from the switch-account
		// set is the value that is kept.
		loadXtColorSet();
	}

	private void loadXtColorSet(){
		mBackColor = colorSet.GetSwitchAccountColor("BackColor");
		mDivideColor = colorSet.GetSwitchAccountColor("DivideColor");
		
		mUnloginColor = colorSet.GetSwitchAccountColor("TxtColor");
		mLoginedColor = colorSet.GetSwitchAccountColor("NameColor");// 已登录文字颜色
		
		mTxtSize = appFuncs.GetFontSize1080(40);		
	}
	
	/**
	 * The list is filled in three passes: managed accounts or local records, then live logins
	 * moved to the front, then a pass that keeps the current session first and sends accounts that
	 * are not logged in to the end.
	 */
	protected void initAccountInfo(){		
		mUserListByHost = new ArrayList<>();
		mSessionList = new ArrayList<>();
		mszCurSession = tdxJyInfo.mTdxJyInfoMan.GetCurJySessionByType(mHostType);
		// In mode 1 the list starts from the managed-account list, filtered to this host type;
		// local records are added only for merged accounts.
		if(AccountManageUtil.getZhGLMode() == 1){
			@SuppressWarnings("unchecked")
			ArrayList<JyGlUserInfo> glUserInfoList = appFuncs.GetRootView().GetJyGlUserList();
			if(glUserInfoList != null) {
				for (JyGlUserInfo jyGlUserInfo : glUserInfoList) {
					if (jyGlUserInfo.mJylx != mHostType) {
						continue;
					}
					UserInfo tempUserInfo = new UserInfo();
					tempUserInfo.szDlzh = jyGlUserInfo.mszDlzh;
					tempUserInfo.nDlyybid = jyGlUserInfo.mYybid;
					tempUserInfo.nQsid = jyGlUserInfo.mQsid;
					tempUserInfo.szKhh = jyGlUserInfo.mszKhh;
					tempUserInfo.nDlfs = jyGlUserInfo.mJylx;
					tempUserInfo.nDllx = jyGlUserInfo.mZhlb;
					mUserListByHost.add(tempUserInfo);
					mSessionList.add(getSession(tempUserInfo));
				}
			}
			//合并账户处理
			if(AccountManageUtil.isMergeAccount()){
				getLocalRecord();//获取所有账户
			}
		}else {
			getLocalRecord();
		}
		
		// Each live login not yet in the list is added and then moved to index 0, so a later login
		// in this list ends up ahead of an earlier one.
		if(AccountManageUtil.getZhGLMode() == 1) {
			@SuppressWarnings("unchecked")
			ArrayList<tdxV2JyUserInfo> jyUserInfoList = tdxJyInfo.mTdxJyInfoMan.GetJyDlzhList(mHostType);
			if(jyUserInfoList != null ){
				for (tdxV2JyUserInfo userInfo : jyUserInfoList) {
					UserInfo tempUserInfo = tdxUserRecored.CreateUserInfo();
					tempUserInfo.nQsid = userInfo.mQsid;
					tempUserInfo.nDlyybid = userInfo.mVirtualYybId;
					tempUserInfo.nDlfs = userInfo.mHostType;
					tempUserInfo.szDlzh = userInfo.mstrDlzh;
					tempUserInfo.szKhh = userInfo.mstrTdxId;
					// Only the check uses mSessionList; the set is not updated here, and the move
					// loop below still finds an entry that was already present.
					if (!mSessionList.contains(getSession(tempUserInfo))) {
						mUserListByHost.add(tempUserInfo);
					}
					//排序调整
					for (int j = 0; j < mUserListByHost.size(); j++) {
						UserInfo tempUserInfo1 = mUserListByHost.get(j);
						if (getSession(tempUserInfo1).equals(getSession(tempUserInfo))) {
							UserInfo tmpInfo = mUserListByHost.remove(j);
							mUserListByHost.add(0, tmpInfo);
							break;
						}
					}
				}
			}
		}

		//排序调整 未登录放最后   已登录置顶  前面加载是无序的
		if(!TextUtils.isEmpty(tdxJyInfo.mTdxJyInfoMan.GetCurSessionName())) {
			int userInfoListLength = mUserListByHost.size();
			for (int index = 0; index < userInfoListLength; index++){
				UserInfo tmpInfo = mUserListByHost.get(index);
				if(tmpInfo != null ){
					if(!TextUtils.isEmpty(tdxJyInfo.mTdxJyInfoMan.GetCurSessionName()) && getSession(tmpInfo).equals(tdxJyInfo.mTdxJyInfoMan.GetCurSessionName()) && index != 0){
						tmpInfo = mUserListByHost.remove(index);
						mUserListByHost.add(0,tmpInfo);
					} else {
						// The lookup key here uses mHostType, not the entry's own nDlfs.
						String session = tdxJyInfo.mTdxJyInfoMan.CreateSessionName(tmpInfo.szDlzh, tmpInfo.nQsid, tmpInfo.nDlyybid, mHostType);
						tdxV2JyUserInfo tdxV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(session);
						if(tdxV2JyUserInfo == null){
							tmpInfo = mUserListByHost.remove(index);
							mUserListByHost.add(tmpInfo);
							// The moved entry now sits at the end, so index and length both step
							// back: it is not rechecked, and the next entry, which shifted into
							// this slot, is. Example: [A not logged in, B logged in] becomes [B,
							// A] with the length at 1, so A is not visited again.
							index--;
							userInfoListLength--;
						}
					}
				}
			}
		}
		// Dedupe is finished and the keys are no longer needed.
		mSessionList.clear();
	}

	/**
	 * Adds this host type's local login records and moves each to position i, so the records keep
	 * their stored order at the top, ahead of entries added earlier.
	 */
	private void getLocalRecord() {
		//获取所有账户
		tdxUserRecored tdxUserRecored = new tdxUserRecored();
		tdxUserRecored.LoadTdxUserRecored();
		ArrayList<UserInfo> tmpList = tdxUserRecored.GetUserRecoredListByHostType(appFuncs.GetCurQsID(), mHostType);
		// In the multi-Qs version the records are reloaded with -1 in place of the current Qs id.
		if(tdxAppFuncs.getInstance().isJyMushQsVersion()){
			tmpList  = tdxUserRecored.GetUserRecoredListByHostType(-1, mHostType);
		}
		if(tmpList == null){
			return;
		}
		int i = 0;
		for (UserInfo tempUserInfo : tmpList) {
			String session = getSession(tempUserInfo);
			// Example: the list holds [X] and the records are [Y, X]. Y is new, is appended and is
			// moved to 0, giving [Y, X]. X is already present, is found at 1 and stays at 1.
			if(!mSessionList.contains(session)){
				mUserListByHost.add(tempUserInfo);
				mSessionList.add(session);
			}
			//排序调整
			for (int j = 0; j < mUserListByHost.size(); j++) {
				UserInfo tempUserInfo1 = mUserListByHost.get(j);
				if(getSession(tempUserInfo1).equals(session)){
					tempUserInfo1 = mUserListByHost.remove(j);
					mUserListByHost.add(i, tempUserInfo1);
					break;
				}
			}
			// i advances for every record, duplicates included, so each record's slot matches its
			// position in tmpList.
			i++;
		}
	}

	/**
	 * Session key built from szDlzh, nQsid, nDlyybid and nDlfs; it is the identity used for dedupe
	 * and for matching rows against live sessions.
	 */
	private String getSession(UserInfo tempUserInfo1) {
		return tdxJyInfo.mTdxJyInfoMan.CreateSessionName(tempUserInfo1.szDlzh, tempUserInfo1.nQsid, tempUserInfo1.nDlyybid, tempUserInfo1.nDlfs);
	}

	/**
	 * 初始化视图
	 */
	private View initView(final Context context){
		// Layout from top to bottom: title, divider, account list, divider, a row with the add and
		// quit buttons, then a separate cancel button. It is all pinned to the bottom of a
		// RelativeLayout with side margins.
		int margin = (int) (15 * appFuncs.GetHRate());//TODO 魔术数字
		int margin_2 = (int) (10 * appFuncs.GetHRate());
		int color_t = colorSet.GetSwitchAccountColor("TitleTxtColor");
		int nListItemheight = appFuncs.GetValueByVRate(50);
		RelativeLayout rootView = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams layoutParam;
		layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParam.setMargins(margin, 0, margin, 0);
		
		final LinearLayout inLayout = new LinearLayout(context);
		inLayout.setOrientation(LinearLayout.VERTICAL);
		rootView.addView(inLayout,layoutParam);
		
		int corner = appFuncs.GetValueByVRate(8);// 圆角
		int divideColor = mDivideColor;// 分割线颜色
		// GradientDrawable radii come in x/y pairs for top-left, top-right, bottom-right and
		// bottom-left, so these arrays round only the top corners or only the bottom corners.
		float[] contentTop = {corner,corner,corner,corner,0,0,0,0};
		float[] contentBottom = {0,0,0,0,corner,corner,corner,corner};
		GradientDrawable contentDrawTop = new GradientDrawable();
		contentDrawTop.setColor(mBackColor);
		contentDrawTop.setCornerRadii(contentTop);
		contentDrawTop.setStroke(0, divideColor);
		GradientDrawable contentDrawBott = new GradientDrawable();
		contentDrawBott.setColor(mBackColor);
		contentDrawBott.setCornerRadii(contentBottom);
		contentDrawBott.setStroke(0, divideColor);
		GradientDrawable cannelDraw = new GradientDrawable();
		cannelDraw.setColor(mBackColor);
		cannelDraw.setCornerRadius(corner);
		cannelDraw.setStroke(0, divideColor);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nListItemheight);

		tdxTextView titleText = new tdxTextView(mContext, 1);
		titleText.setText(appFuncs.ConvertJT2FT("切换账户"));
		titleText.setTextColor(color_t);
		titleText.setBackgroundDrawable(contentDrawTop);
		titleText.setTextSize(appFuncs.GetFontSize1080(45));
		inLayout.addView(titleText,lp);
		
		// Dividers are one pixel high; mPopHeight counts both of them.
		LinearLayout.LayoutParams lpDiv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		inLayout.addView(getDivider(), lpDiv);
		
		// The list is capped at three rows and scrolls beyond that.
		int listHeight = getListHeight();
		LinearLayout.LayoutParams str_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight);	
		PopWindowAdapter listAdabter = new PopWindowAdapter();
		ListView listview = new ListView(mContext);
		listview.setAdapter(listAdabter);
		listview.setVerticalFadingEdgeEnabled(false);
		listview.setVerticalScrollBarEnabled(false);
		listview.setCacheColorHint(0);
		listview.setDivider(new ColorDrawable(mDivideColor));
		listview.setDividerHeight(1);
		listview.setSelector(tdxStaticFuns.getBkgDrawable(new ColorDrawable(Color.WHITE), new ColorDrawable(mClickColor)));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				processItemClick(position);
			}			
		});
		inLayout.addView(listview, str_lp);
		
		inLayout.addView(getDivider(), lpDiv);
		
		LinearLayout.LayoutParams lp_item = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nListItemheight);
		
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setBackgroundDrawable(contentDrawBott);
		
		// Zero width with weight 1 splits the row evenly between the two buttons.
		LinearLayout.LayoutParams lp_button = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		lp_button.weight = 1;
		
		tdxTextView addAcc = new tdxTextView(mContext, 1);
		addAcc.setGravity(Gravity.CENTER);
		addAcc.SetCommboxFlag(true);
		Drawable img = appFuncs.GetResDrawable("img_switchacc_add");
		img.setBounds(0,0, appFuncs.GetValueByVRate(30), appFuncs.GetValueByVRate(30));
		addAcc.SetPadding(appFuncs.GetValueByVRate(35), 0, appFuncs.GetValueByVRate(35), 0);
		addAcc.setCompoundDrawables(img, null, null, null);
		addAcc.setText(appFuncs.ConvertJT2FT("添加新账户"));
		addAcc.setTextColor(color_t);
		float btnTxtSize = appFuncs.GetFontSize1080(45);
		if(tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1){
			//字体大小按标版缩放
			btnTxtSize = appFuncs.GetFontSize1080(35);
		}
		addAcc.setTextSize(btnTxtSize);
		addAcc.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				// Dismissal is deferred until the slide-out animation ends, so mbActionLogin set
				// inside openLoginView is already in place when onDismiss runs.
				dismissPopview();
				openLoginView(null);
			}			
		});
		
		tdxTextView quitAcc = new tdxTextView(mContext, 1);
		quitAcc.setGravity(Gravity.CENTER);
		quitAcc.SetCommboxFlag(true);
		quitAcc.setTextSize(btnTxtSize);
		quitAcc.setTextColor(color_t);
		quitAcc.setText(appFuncs.ConvertJT2FT("退出所有账户"));
		quitAcc.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				// A login state of "0" stops the exit with a short toast and leaves the popup
				// open.
				if(tdxJyInfo.mTdxJyInfoMan.QueryCurLoginStat(mHostType).equals("0")) {
					Toast.makeText(mContext, "您还没有登录", Toast.LENGTH_SHORT).show();
					return;
				}
				final UIViewBase curView = appFuncs.GetViewManage().GetCurView();
				// The message box is hosted by the current view, or by the root view when there is
				// none.
				final UIViewBase rootView = (curView == null)?tdxAppFuncs.getInstance().GetRootView():curView;				
				if(rootView == null)
				{
					return ;
				}
				rootView.tdxMessageBox(1, "提示", "确定要退出所有登录账户？", "确定", "取消", new UIDialogBase.tdxDialogClickListener(){
					@Override
					public void OnClickBtn(int nBtnIdx) {
						// Only button index 1 proceeds. It clears the online-login preference,
						// exits every account and sets mOptionFlag so the listener is notified,
						// then closes the popup and refreshes the host view.
						if(nBtnIdx == 1)
						{
							SharedPreferences sharedPreferences = mContext.getSharedPreferences(LoginOnlineUtil.JYLOGIN_ONLINE,
									Context.MODE_PRIVATE);
							SharedPreferences.Editor editor =sharedPreferences.edit();
							editor.putBoolean(LoginOnlineUtil.STR_ONLINE_CHECKED, false).apply();
							tdxJyInfo.mTdxJyInfoMan.ExitAllDlzh();
							mOptionFlag = 1;//退出所有
							dismissPopview();
							rootView.tdxActivity();
						}
					}});
			}			
		});
		
		layout.addView(addAcc,lp_button);
		layout.addView(quitAcc,lp_button);
		
		inLayout.addView(layout, lp_item);
		
		LinearLayout.LayoutParams lp_Cannel = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nListItemheight);
		lp_Cannel.setMargins(0, margin_2, 0, margin_2);
		
		tdxTextView cancelTxt = new tdxTextView(mContext, 1);
		cancelTxt.setTextSize(appFuncs.GetNormalSize()*0.8f);
		cancelTxt.setText(appFuncs.ConvertJT2FT("取 消"));
		cancelTxt.setGravity(Gravity.CENTER);
		cancelTxt.SetCommboxFlag(true);
		cancelTxt.setBackgroundDrawable(cannelDraw);
		cancelTxt.setTextColor(colorSet.GetSwitchAccountColor("CancelTxtColor"));
		cancelTxt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				dismissPopview();
			}			
		});
		inLayout.addView(cancelTxt, lp_Cannel);
		
		// Three fixed-height rows (title, buttons, cancel), two one-pixel dividers, the list and
		// the cancel button's top and bottom margins. Example: a row height of 150 with three or
		// more accounts and margin_2 of 30 gives 450 + 2 + 450 + 60 = 962.
		mPopHeight = (3 * nListItemheight) + 2 + getListHeight() + (margin_2 * 2);
		return rootView;
	}
	/**
	 * initView must run before setHeight, because it is what computes mPopHeight.
	 */
	public void showPopWindow() {
		isOpened = true;
		mPopupWindow = new PopupWindow(mContext);
		mPopupWindow.setContentView(initView(mContext));
	      mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	      mPopupWindow.setHeight(mPopHeight);
	      mPopupWindow.setFocusable(true);
	      // A non-null background, here fully transparent, lets the popup handle outside touches
	      // and the back key on older platform versions.
	      mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Undoes the 0.7 alpha dimming applied when the popup was shown.
				if (mContext != null && mContext instanceof Activity) {
					WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
					params.alpha = 1f;
					((Activity) mContext).getWindow().setAttributes(params);
				}
				isOpened = false;
				exitView();
				// Dialog login mode: the listener receives the login parameters instead of a login
				// being started.
				if (mbActionLogin) {
					//action 跳转登录
					JSONObject AccoutInfoObject = new JSONObject();
					try {
						if (mCurUserInfo != null) {
							AccoutInfoObject.put("yhxxdlzh", mCurUserInfo.szDlzh);
							AccoutInfoObject.put("yhxxdlfs", mCurUserInfo.nDlfs);
							AccoutInfoObject.put("yhxxqsid", mCurUserInfo.nQsid);
							AccoutInfoObject.put("yhxxyybid", mCurUserInfo.nDlyybid);
							AccoutInfoObject.put("yhxxdllx", mCurUserInfo.nDllx);
						} else {
							AccoutInfoObject.put("yhxxdlfs", mHostType);
							AccoutInfoObject.put("yhxxqsid",appFuncs.GetCurQsID());
							AccoutInfoObject.put("loginaction",17);
						}
						AccoutInfoObject.put("Login",true);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (mDismissListener != null) {
						mDismissListener.onDismiss(AccoutInfoObject.toString());
					}
				} else if(mDismissListener != null && mOptionFlag == 1){//退出前为true，才进行消息通知
					tdxV2JyUserInfo curTdxV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
					JSONObject AccoutInfoObject = new JSONObject();
					// With no current account the listener still fires, and receives "{}".
					if(curTdxV2JyUserInfo != null) {
						try {
							String khmc = curTdxV2JyUserInfo.mstrKhmc;
							if(TextUtils.isEmpty(khmc)){
								khmc = "*";
							}
							// Masks the name to its first character plus "**"; an empty name
							// becomes "*" and so gives "***".
							String maskKhmc =khmc.substring(0, 1) + "**";
							AccoutInfoObject.put("KHMC", maskKhmc);
							String dlzh =  curTdxV2JyUserInfo.mstrDlzh;
							// In XG mode the fund account of the current user replaces the login
							// account when it is present.
							if(appFuncs.IsXGMode()&&curTdxV2JyUserInfo.mCurZjzhInfo != null) {
								dlzh = curTdxV2JyUserInfo.mCurZjzhInfo.szZjzh;
							}
							AccoutInfoObject.put("DLZH", TradeAccountProtection.getInstance(mContext).getProtectedAccount(dlzh));
							if(appFuncs.IsXGMode()){
								AccoutInfoObject.put("XYJYFLAG", getXyJyFlag());
							}
							AccoutInfoObject.put("yhxxqsid", curTdxV2JyUserInfo.mQsid);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					mDismissListener.onDismiss(AccoutInfoObject.toString());
				}
			}
		});
		mPopupWindow.setOutsideTouchable(true);
		// Dims the host activity while the popup is visible; onDismiss restores it to 1.
		if (mContext != null && mContext instanceof Activity) {
			WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
			params.alpha = 0.7f; //0.0-1.0
			((Activity) mContext).getWindow().setAttributes(params);
		}

		// Anchored to the main activity's decor view rather than to mContext, at the bottom centre
		// of the screen.
		mPopupWindow.showAtLocation(tdxAppFuncs.getInstance().getMainActivity().getWindow().getDecorView() , Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Slides the content up from one full parent height below its place to its resting
		// position over 200 ms.
		TranslateAnimation anim = new TranslateAnimation( Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		anim.setDuration(200);
		mPopupWindow.getContentView().startAnimation(anim);		
	}
	
	
	/**
	 * Requires showPopWindow to have run, since it uses mPopupWindow. It slides the content down
	 * over 200 ms and dismisses only when the animation ends, so the exit motion stays visible.
	 */
	void dismissPopview(){
		TranslateAnimation anim = new TranslateAnimation( Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
		anim.setDuration(200);
		mPopupWindow.getContentView().startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationEnd(Animation animation) {
				mPopupWindow.dismiss();
			}
			@Override
			public void onAnimationRepeat(Animation animation) {				
				
			}
			@Override
			public void onAnimationStart(Animation animation) {				
				
			}
		});	
	}	
	
	
	public int getListCount() {
		return mUserListByHost.size();
	}
		

	/**
	 * Builds a fresh row for each call. It shows the host-type icon, an optional name label and
	 * name, the account label and protected account number, and a status cell that is either a
	 * check mark or a "not logged in" text.
	 */
	protected View getItemView(int position) {
		float mTxtSizeDraw = mTxtSize;
		if(tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1){
			//字体大小按标版缩放
			mTxtSizeDraw = (float) (mTxtSize * 0.92);
		}

		UserInfo accountInfo =mUserListByHost.get(position);

		LinearLayout layout = new LinearLayout(mContext);//外部
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setBackgroundColor(mBackColor);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(appFuncs.GetValueByVRate(40), mHeight);
		lp.leftMargin = appFuncs.GetValueByVRate(10);
		lp.gravity = Gravity.CENTER_VERTICAL;
		ImageView jylxImg = new ImageView(mContext);
		jylxImg.setImageDrawable(appFuncs.GetResDrawable(getPicName(accountInfo.nDlfs)));
		layout.addView(jylxImg, lp);
		
		lp = new LinearLayout.LayoutParams(appFuncs.GetValueByVRate(50), mHeight);
		lp.leftMargin = appFuncs.GetValueByVRate(15);
		lp.gravity = Gravity.CENTER_VERTICAL;
		tdxTextView accNamelabel = new tdxTextView(mContext, 1);
		accNamelabel.SetPadding(0,0,0,0);
		accNamelabel.setText("姓名:");
		accNamelabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		accNamelabel.setTextSize(mTxtSizeDraw);
		// Outside the multi-Qs version a name label is added; inside it, the name slot shows the
		// Qs name at a wider width instead.
		if (!tdxAppFuncs.getInstance().isJyMushQsVersion()) {
			layout.addView(accNamelabel, lp); // 客户姓名
		}

		lp = new LinearLayout.LayoutParams(appFuncs.GetValueByVRate(60), mHeight);
		lp.leftMargin = 0;
		lp.gravity = Gravity.CENTER_VERTICAL;
		tdxTextView accName = new tdxTextView(mContext, 1);
		accName.setTextSize(mTxtSizeDraw);
		accName.SetPadding(0,0,0,0);
		accName.setText("***");
		accName.setGravity(Gravity.CENTER_VERTICAL);
		if (tdxAppFuncs.getInstance().isJyMushQsVersion()) {
			lp = new LinearLayout.LayoutParams(appFuncs.GetValueByVRate(110), mHeight);
			lp.leftMargin = 0;
			lp.gravity = Gravity.CENTER_VERTICAL;
			lp.leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(10);
			accName.setText(QsID.GetQsNameById(accountInfo.nQsid));
		}
		layout.addView(accName, lp);
		
		lp = new LinearLayout.LayoutParams(appFuncs.GetValueByVRate(50), mHeight);
		lp.leftMargin =  0;
		lp.gravity = Gravity.CENTER_VERTICAL;
		// Keeps the account label's params after lp is reassigned, so both status branches can set
		// its left margin once the view is already added.
		LinearLayout.LayoutParams accAccoutLp = lp;
		tdxTextView accAccout = new tdxTextView(mContext, 1);
		accAccout.setText("账号:");
		accAccout.SetPadding(0,0,0,0);
		accAccout.setTextSize(mTxtSizeDraw);
		accAccout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		layout.addView(accAccout, lp);

		lp = new LinearLayout.LayoutParams(appFuncs.GetValueByVRate(130), mHeight);
		lp.leftMargin =  0;
		lp.gravity = Gravity.CENTER_VERTICAL;
		tdxTextView accAccout2 = new tdxTextView(mContext, 1);
		accAccout2.setTextSize(mTxtSizeDraw);
		accAccout2.SetPadding(0,0,0,0);
		// Accounts with nDlfs 4 use the separate protection routine for that account type.
		if (accountInfo != null && !TextUtils.isEmpty(accountInfo.szDlzh) && accountInfo.nDlfs == 4) {
			accAccout2.setText(TradeAccountProtection.getInstance(mContext).getXnProtectedAccount(accountInfo.szDlzh));
		} else {
			accAccout2.setText(TradeAccountProtection.getInstance(mContext).getProtectedAccount(accountInfo.szDlzh));
		}
		accAccout2.setGravity(Gravity.CENTER_VERTICAL);

		layout.addView(accAccout2, lp);
		int flagWidth = appFuncs.GetValueByVRate(60);
		if(tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1){
			//字体大小按标版缩放
			flagWidth = appFuncs.GetValueByVRate(80);
		}
		lp = new LinearLayout.LayoutParams(flagWidth, mHeight);
		lp.leftMargin =  appFuncs.GetValueByVRate(20);
		lp.gravity = Gravity.CENTER_VERTICAL;
		tdxTextView cbStatus = new tdxTextView(mContext, 1);
		cbStatus.setGravity(Gravity.CENTER_VERTICAL);

		// The lookup key uses mHostType rather than the row's nDlfs, so a row counts as logged in
		// only under the host type being listed, except in the -1 case below.
		String accountSession = tdxJyInfo.mTdxJyInfoMan.CreateSessionName(accountInfo.szDlzh, accountInfo.nQsid, accountInfo.nDlyybid, mHostType);
		tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(accountSession);
		//已登录界面兼容处理，切换账户界面不区分登录交易类型，已登录用户以交易分类列表下的排序展示，即优先以普通交易展示（同名账户已登录并且存在多个交易类型并存场景，不考虑）
		if(mHostType == -1 && userInfo == null){
			for(int i=0;i<hostTypeAaary.length;i++){
				int hostType = hostTypeAaary[i];
				accountSession = tdxJyInfo.mTdxJyInfoMan.CreateSessionName(accountInfo.szDlzh, accountInfo.nQsid, accountInfo.nDlyybid, hostType);
				userInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(accountSession);
				if(userInfo != null) {
					break;
				}
			}
		}
		if(userInfo != null) {
			// A logged-in row turns the status cell into a 40-unit square that shows the check
			// image only for the session current at construction.
			lp.width = lp.height = appFuncs.GetValueByVRate(40);
			lp.leftMargin = appFuncs.GetValueByVRate(20);
			if(TextUtils.equals(mszCurSession, accountSession)){
				cbStatus.setBackgroundDrawable(appFuncs.GetResDrawable("img_check"));
			}
			
			accNamelabel.setTextColor(mLoginedColor);
			accName.setTextColor(mLoginedColor);
			accAccout2.setTextColor(mLoginedColor);
			accAccout.setTextColor(mLoginedColor);

			//已选中格式的兼容
			if (!tdxAppFuncs.getInstance().isJyMushQsVersion()) {
				//姓名显示
				String khmc = userInfo.mstrKhmc;
				if(TextUtils.isEmpty(khmc)){
					khmc = "*";
				}
				accName.setText(khmc.substring(0, 1) + "**");
			}else{
				accName.setText(QsID.GetQsNameById(userInfo.GetQSID()));
			}

			accNamelabel.setVisibility(View.VISIBLE);
			accName.setVisibility(View.VISIBLE);
			accAccoutLp.leftMargin = appFuncs.GetValueByVRate(20);
		}else {//未登录展示
			cbStatus.SetPadding(0,0,0,0);
			cbStatus.setText(appFuncs.ConvertJT2FT("未登录"));
			float statusTxtSize = appFuncs.GetFontSize1080(40);
			if(tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1){
				//字体大小按标版缩放
				statusTxtSize = appFuncs.GetFontSize1080(35);
			}
			cbStatus.setTextSize(statusTxtSize);
			cbStatus.setTextColor(mUnloginColor); // 未登录展示
			
			accNamelabel.setTextColor(mUnloginColor);
			accName.setTextColor(mUnloginColor);
			accAccout2.setTextColor(mUnloginColor);
			accAccout.setTextColor(mUnloginColor);


			// Outside the multi-Qs version, rows that are not logged in hide the name entirely,
			// because no customer name is known for them.
			if (!tdxAppFuncs.getInstance().isJyMushQsVersion()) {
				accNamelabel.setVisibility(View.GONE);
				accName.setVisibility(View.GONE);
			}
			accAccoutLp.leftMargin = appFuncs.GetValueByVRate(20);
		}
		layout.addView(cbStatus, lp);

		return layout;
	}	
	
	/**
	 * Visible list height, capped at three rows. Example: five accounts give 3 * mHeight, and the
	 * other two scroll. No accounts give zero height.
	 */
	int  getListHeight(){	
		if(mUserListByHost.size() > 3){
			return 3 *mHeight;
		}
		return mUserListByHost.size() *mHeight;
	}

	/**
	 * A row that is not logged in opens login for that account. A logged-in row other than the
	 * current one becomes the current session, and the host view is refreshed. Clicking the
	 * current session does nothing and leaves the popup open.
	 */
	void processItemClick(int position) {	
		UserInfo accountInfo = mUserListByHost.get(position);
		// The key here uses the row's own nDlfs, unlike getItemView.
		String accSession = tdxJyInfo.mTdxJyInfoMan.CreateSessionName(accountInfo.szDlzh, accountInfo.nQsid, accountInfo.nDlyybid, accountInfo.nDlfs);
		if(tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(accSession) == null){//搜索不到代表未登录
			mCurUserInfo = accountInfo;
			openLoginView(accountInfo);
			dismissPopview();
		} else if(!TextUtils.equals(mszCurSession, accSession)){
			tdxJyInfo.mTdxJyInfoMan.SetCurSessionName(accSession);
			mOptionFlag = 1;
			dismissPopview();
			if(appFuncs.GetViewManage().GetCurView() != null) {
				appFuncs.GetViewManage().GetCurView().tdxActivity();
			}
		}
	}
	
	
	/**
	 * Stops any animation still running on the content when the window closes.
	 */
	private void exitView(){		
		if(mPopupWindow != null){
			mPopupWindow.getContentView().clearAnimation();			
		}
	}
	
	public static boolean isOpened(){
		return isOpened;
	}
	/**
	 * A null account means add a new account: only the host type, the current Qs id and
	 * loginaction 17 are passed. Otherwise the fields of the chosen record pre-fill the login.
	 */
	void openLoginView(UserInfo info) {
		Bundle bundle= new Bundle();
		
		if(info == null) {
			bundle.putInt("yhxxdlfs", mHostType);
			bundle.putInt("yhxxqsid", appFuncs.GetCurQsID());
			bundle.putInt("loginaction", 17);
		} else {
			bundle.putString("yhxxdlzh", info.szDlzh);
			bundle.putInt("yhxxdlfs", info.nDlfs);
			bundle.putInt("yhxxqsid", info.nQsid);
			bundle.putInt("yhxxyybid", info.nDlyybid);
			bundle.putInt("yhxxdllx",info.nDllx);
		}

		// In dialog login mode the bundle is not used; the flag makes onDismiss send equivalent
		// JSON to the listener.
		if(!mbDialogLoginMode){
			AccountManageUtil.loginJy(bundle);
		}else {
			mbActionLogin = true;
		}
	}

	/**
	 * The caller's layout params decide its size; initView adds it with a height of one pixel.
	 */
	private View getDivider(){
		TextView divider = new TextView(mContext);
		divider.setBackgroundColor(mDivideColor);
		return divider;		
	}
	
	/**
	 * Host types 0, 1 and 4 map to their icons; any other value falls back to the same icon as 0.
	 */
	String getPicName(int nDlfs) {
		String dlfsPng= "jylx_pt";
		switch (nDlfs) {
		case 0:
			dlfsPng="jylx_pt";
			break;
		case 1:
			dlfsPng = "jylx_xy";
			break;
		case 4:
			dlfsPng = "jylx_qq";
			break;
		}

		return dlfsPng;
	}

	public void setSwitchPopDismissListener(SwitchPopDismissListener dismissListener) {
		this.mDismissListener = dismissListener;
	}

	/**
	 * Reads straight from mUserListByHost. getItem and getItemId are placeholders, and convertView
	 * is ignored, so every row is rebuilt.
	 */
	public class PopWindowAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return getListCount();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getItemView(position);
		}
	}

	/**
	 * Receives the JSON described in showPopWindow's dismiss listener.
	 */
	public interface SwitchPopDismissListener{//切换结束后回调
		void onDismiss(String AccountInfo);
	}
	
	/**
	 * Package-private and not final; XYJYFLAG in the dismiss JSON takes whatever this returns,
	 * here -1.
	 */
	int getXyJyFlag(){
		return -1;
	}
}
