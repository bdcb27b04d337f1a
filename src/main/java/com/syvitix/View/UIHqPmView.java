/*
 * Hosts a ranking list screen: one mobileHq control fills a vertical layout, and InitView tells it
 * which list to load by sending a tdxParam through OnCtrlNotify. The request values come from
 * setBundleData, which fills the menu fields first from a launch Bundle and then from the item's
 * run parameters, so it has to run before InitView for them to be used. InitView picks its request
 * by mViewType and by whether a Bundle was given, and builds mstrPageFlag alongside, which
 * GetCachePageID appends to the item ID. Later calls restore the list on reactivation, refresh it,
 * or retitle the top bar from notifications.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.hqControl.mobileHq;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.toolbar.UIPhoneTopBar;

public class UIHqPmView extends UIViewBase {
	// 内部行情控制指针
	private mobileHq mHqzxg = null;
	/**
	 * Set only by setBundleData when a Bundle is given; decides which request InitView sends and
	 * whether tdxReActivity restores by view type.
	 */
	private boolean mBFromWebMenu = false;

	// 创建所有使用【行情排名】功能的子界面
	private static final int UIHQPMVIEW_HQPM = 1;

	/**
	 * Message IDs are chained from UIHQPMVIEW_HQPM, giving 2 and 3.
	 */
	private static final int UIHQPM_SETTOPBARTXT = UIHQPMVIEW_HQPM+1;
	private static final int UIHQPM_SETWEBMENUTYPE = UIHQPM_SETTOPBARTXT+1;
	// ------------------------------菜单URL带的参数[开始]--------------------------------
	private String mStrName = "";
	/**
	 * Fields default to empty strings and zero; Bundle.getString yields null for a missing key,
	 * which is why InitView tests szSortType and mSubcode for null.
	 */
	private String mSubcode = "";
	private int mDomain = 0;
	private int mTarget = 0;
	private int mSortColId = 0;
	private String mStrColType = "";
	private String szSortType = "";
	/**
	 * Suffix of the cache page ID; set only inside InitView, so GetCachePageID before InitView
	 * appends an empty string.
	 */
	private String mstrPageFlag = "";
	// ------------------------------菜单URL带的参数[结束]--------------------------------



	public UIHqPmView(Context context) {
		super(context);

		mNativeClass = "CUIHqPmView";

		mPhoneTobBarTxt = "";
		// 手机端的头部栏类型
		mPhoneTopbarType = 3;

		// The base item config is looked up under "HQPM" only when the frame config instance
		// exists.
		if(tdxFrameCfgV3.getInstance()!=null) {
			mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindHQItemInfoByID("HQPM");
		}

		// 置为true，子View的title都从xml中获取
		mbUseZdyTitle = true;
	}

	@Override
	public  View InitView(Handler mHandler, Context mContext) {
		super.InitView(mHandler, mContext);

		this.mHandler = mHandler;

		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);
		SetShowView(ll);

		// Replaces the top bar type 3 set in the constructor.
		mPhoneTopbarType = 14;
		// 创建行情控件，控件ID为界面ID加1
		mHqzxg = new mobileHq(mContext);
		mHqzxg.InitControl(mViewType+UIHQPMVIEW_HQPM, nNativeViewPtr, mHandler,
				mContext, this);

		LinearLayout.LayoutParams mLayoutParamspart = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ll.addView(mHqzxg.GetAddView(), mLayoutParamspart);


		// Type 790167552 takes its branch whether or not a Bundle was given; type 544210944
		// reaches its branch only after a Bundle, since otherwise the first branch catches it; the
		// last branch runs only after a Bundle with any other type.
		if (!mBFromWebMenu&&(mViewType != 790167552))
		{
			// 恢复数据组 1.领域号 2.模式号3.页面号 4.分栏表头列号(第一列为0)
			tdxParam mtdxParam = new tdxParam();
			mtdxParam.setTdxParam(0, 0, mViewType + "");
			// For example, view type 123 gives the page flag "123".
			mstrPageFlag = mViewType + "";
			mHqzxg.OnCtrlNotify(268488739, mtdxParam);
		}
		else if (mViewType == 790167552)// 次新股
		{
			mstrPageFlag = "11006_14_";
			tdxParam mtdxParam = new tdxParam();
			mtdxParam.setTdxParam(0,0, 11006 + "");// 领域号
			mtdxParam.setTdxParam(1,3,"次新股");// 模式名称
			mtdxParam.setTdxParam(2,0, 0 + "");// dwPageNum
			mtdxParam.setTdxParam(3, 3, "AB");// 股票市场
			// The field is null only when a Bundle lacked "sorttype", since its default is an
			// empty string; that case gives the flag "11006_14_-1", any other gives "11006_14_1".
			if (szSortType == null) {
				mtdxParam.setTdxParam(4,0, -1 + "");
				mstrPageFlag += -1;
			} else {
				mtdxParam.setTdxParam(4,0, 1 + "");
				mstrPageFlag += 1;
			}
			mtdxParam.setTdxParam(5, 0, 14 + "");
			mHqzxg.OnCtrlNotify(268488741, mtdxParam);
		}
		else if ((mViewType == 544210944))//大盘指数
		{
			mstrPageFlag = "11004_14_";
			tdxParam mtdxParam = new tdxParam();

			mtdxParam.setTdxParam(0,0, 11004 + "");
			mtdxParam.setTdxParam(1,3,"大盘指数");
			mtdxParam.setTdxParam(2,0, 0 + "");
			// The market here is mStrColType, which the run parameters set from their SortType
			// value.
			mtdxParam.setTdxParam(3, 3, mStrColType);
			if (szSortType == null) {
				mtdxParam.setTdxParam(4,0, -1 + "");
				mstrPageFlag += -1;
			} else {
				mtdxParam.setTdxParam(4,0, 1 + "");
				mstrPageFlag += 1;
			}
			mtdxParam.setTdxParam(5, 0, 14 + "");
			mHqzxg.OnCtrlNotify(268488741, mtdxParam);
		}
		else{// 扩展参数 1.领域号 2.模式号3.页面号 4.分栏表头的排序方式，默认读配置
			// For example, domain 12, column type "AB", sort column 5 and subcode "X" give
			// "12_AB_5_X"; a null subcode adds nothing.
			mstrPageFlag = mDomain + "_" + mStrColType + "_" + mSortColId + "_";
			tdxParam mtdxParam = new tdxParam();
			mtdxParam.setTdxParam(0, 0, mDomain + "");// 领域号
			mtdxParam.setTdxParam(1, 3, mStrName);// 模式名称
			mtdxParam.setTdxParam(2, 0, mTarget + "");// dwPageNum
			mtdxParam.setTdxParam(3, 3, mStrColType);// 股票市场
			if (szSortType == null) {
				mtdxParam.setTdxParam(4, 0, -1 + "");
			} else {
				// Unlike the two fixed branches, the sort type text is passed on as given instead
				// of being reduced to 1.
				mtdxParam
						.setTdxParam(4, 0, szSortType + "");
			}

			mtdxParam.setTdxParam(5, 0, mSortColId + "");

			// A null subcode is sent as an empty string, so parameter 6 is always present.
			if (mSubcode == null) {
				mtdxParam.setTdxParam(6, 3, "");
			} else {
				mtdxParam.setTdxParam(6, 3, mSubcode);
				mstrPageFlag += mSubcode;
			}

			mHqzxg.OnCtrlNotify(268488741, mtdxParam);
		}
		return ll;
	}

	@Override
	public String GetCachePageID(){
		// For example, an item ID "P" with page flag "123" gives "P_123"; without an item the base
		// class ID is used.
		if(mTdxBaseItemInfo!=null){
			return mTdxBaseItemInfo.mstrID+"_"+mstrPageFlag;
		}else{
			return super.GetCachePageID();
		}
	}

	/**
	 * 重新激活
	 */
	@Override
	public void tdxReActivity() {
		super.tdxReActivity();

		// Restores by view type only when no Bundle was given, and goes through OnViewNotify
		// rather than straight to the control.
		if (!mBFromWebMenu) {
			// 恢复数据组 1.领域号 2.模式号3.页面号 4.分栏表头列号(第一列为0)
			tdxParam mtdxParam = new tdxParam();
			mtdxParam.setTdxParam(0, 0, mViewType + "");
			OnViewNotify(268488739, mtdxParam);
		}
	}

	/******
	 * 设置行情控件的最大化状态
	 * @param bAdd
	 */
	public void SetHqMaxState(boolean bAdd){
		// Passes straight to the control, so InitView must have run first or mHqzxg is still null.
		mHqzxg.SetHqMaxState(bAdd);
	}

	/*****
	 * 设置启动参数
	 */
	@Override
	public void setBundleData(Bundle mBundleData) {
		super.setBundleData(mBundleData);
		// Any non-null Bundle marks the view as menu-launched even without the keys; missing int
		// keys read as 0 and missing strings as null.
		if (mBundleData != null )
		{
			mBFromWebMenu = true;
			mDomain = mBundleData.getInt("domain");
			mStrName = mBundleData.getString("name");
			mTarget = mBundleData.getInt("target");
			mStrColType = mBundleData.getString("coltype");
			szSortType = mBundleData.getString("sorttype");
			mSortColId = mBundleData.getInt("sortcolid");
			mSubcode = mBundleData.getString("subcode");
			mPhoneTobBarTxt = mStrName;
		}

		// Run parameters are applied after the Bundle and override it, but only when Domain,
		// HostType, SortColID and SortType are all non-empty; they leave mBFromWebMenu unchanged.
		if (mTdxBaseItemInfo != null) {// 添加对配置界面的参数支持
			if (mTdxBaseItemInfo.mstrRunParam != null
					&& !mTdxBaseItemInfo.mstrRunParam.isEmpty()) {
				String szdomain = mTdxBaseItemInfo.getRunParamValue("Domain");
				String sztargetname = mTdxBaseItemInfo
						.getRunParamValue("HostType");

				String szSortColID = mTdxBaseItemInfo
						.getRunParamValue("SortColID");
				// This local shadows the field, so the field keeps its Bundle value while
				// mStrColType takes the run parameter's SortType.
				String szSortType = mTdxBaseItemInfo
						.getRunParamValue("SortType");

				if (!szdomain.isEmpty() && !sztargetname.isEmpty()
						&& !szSortColID.isEmpty() && !szSortType.isEmpty()) {
					mDomain = tdxTransfersDataTypeUtil.GetParseInt(szdomain);
					mTarget = tdxTransfersDataTypeUtil
							.GetParseInt(sztargetname);
					mStrColType = szSortType;
					mSortColId = tdxTransfersDataTypeUtil
							.GetParseInt(szSortColID);
					mSubcode = mTdxBaseItemInfo.getRunParamValue("SubCode");
					mStrName = mTdxBaseItemInfo.mstrTitle;
					mPhoneTobBarTxt = mStrName;
				}
			}
		}
	}
	

	@Override
	public int onNotify(int nNotifyID, tdxParam param, long lNParam) {
		// 更新标题栏
		if (nNotifyID == 2 && GetUITopBar() != null
				&& param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0 && param.getParamTypeByNo(1) == 3) {
			// A positive type switches the phone top bar's grid header to type 2; zero also stores
			// the text in mPhoneTobBarTxt; a negative type only changes the bar text.
			int nScType = Integer.parseInt(param.getParamByNo(0));
			String szStock = param.getParamByNo(1);// 简称
			String szStockCode = szStock;
			if (GetUITopBar() != null
					&& GetUITopBar() instanceof UIPhoneTopBar) {
				UIPhoneTopBar mUIPhoneTopBar = (UIPhoneTopBar) GetUITopBar();
				if (nScType > 0) {
					mUIPhoneTopBar.SetGridheaderType(2, nNativeViewPtr);
				}
				if (szStockCode != null) {
					mUIPhoneTopBar.SetToolBarText(szStockCode);
				}
			}
			// 恢复状态为普通状态
			if (nScType==0)
				mPhoneTobBarTxt = szStock;

			GetShowView().invalidate();
		}

		// Every notification, handled here or not, still reaches the base class.
		return super.onNotify(nNotifyID, param, lNParam);
	}

	/**
	 * 刷新数据
	 */
	@Override
	public void onHqRefresh() {
		super.onHqRefresh();

		// Reloads the control's data before resetting its position; relies on InitView having
		// created mHqzxg.
		mHqzxg.RefreshCtrl();
		mHqzxg.ResetHqPos();
	}
}
