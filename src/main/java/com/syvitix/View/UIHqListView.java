/*
 * Builds a vertical LinearLayout holding one ListView whose rows NewsGridViewAdapter draws from
 * three fixed news beans, styled through one shared CustomData object. SetTdxItemInfo chooses the
 * color and size domains from the item config and fills CustomData with colors, fonts and scaled
 * sizes. InitControl then builds the views, reading the row height and background color from that
 * same CustomData, so styling loaded after it does not reach them. GetAddView hands the layout to
 * the owner, and onNotify reacts to one notify ID before passing every notification to the base
 * class.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqCardViewUI.CustomData;
import com.syvitix.HqCardViewUI.NewsGridViewAdapter;
import com.syvitix.HqCardViewUI.NewsGridViewBean;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxhqdg.R;

import java.util.ArrayList;
import java.util.List;

public class UIHqListView  extends tdxHqContrlView {
	private LinearLayout mLayout;
	/**
	 * Shared style holder: written by initColor and loadXtFontAndEdgeSet, read by initView and
	 * handed to the list adapter together with beanList.
	 */
	private CustomData customData = new CustomData();
	/**
	 * Default color and size domain; SetTdxItemInfo replaces each one separately unless the item's
	 * domain equals "Setting", ignoring case.
	 */
	private String colorDomain = "HQ_HS_GGYD";
    private String sizeDomain = "HQ_HS_GGYD";
    
    /**
     * Rows shown by the list; initData creates a new list each time createYDView runs.
     */
    private List<NewsGridViewBean> beanList;

    // 视图配置
 	private tdxItemInfo mtdxItemInfo = null;

	/***
	 * 控件初始化
	 *
	 * @param iScrID    : 界面ID
	 * @param lViewPtr  : hq对象指针
	 * @param mHandler  : 消息句柄
	 * @param mContext  : 上下文句柄
	 * @param mOwnerVierw : 拥有者View指针
	 * @return 0：成功 非0：出错
	 */
	@Override
	public int InitControl(int iScrID, long lViewPtr, Handler mHandler,
						   Context mContext, UIViewBase mOwnerVierw) {

		super.InitControl(iScrID, lViewPtr, mHandler, mContext, mOwnerVierw);

		// 初始化View
		initView(mHandler,mContext);
		return 0;
	}

	/*****
	 *
	 * @brief 设置界面配置
	 */
	@Override
	public void SetTdxItemInfo(tdxItemInfo item) {
		// A null item skips the domain choice and the style loading, leaving customData as it was,
		// but is still forwarded to the base class.
		if(item != null) {
			mtdxItemInfo = item;

			// 如果该项配置为Setting，就使用公共配置
			if(!"Setting".equalsIgnoreCase(mtdxItemInfo.mColorDomain)) {
				// For example, "SETTING" keeps "HQ_HS_GGYD", while any other value replaces it,
				// including an empty string or null, since equalsIgnoreCase(null) is false.
				colorDomain = mtdxItemInfo.mColorDomain;
			}
			if(!"Setting".equalsIgnoreCase(mtdxItemInfo.mSizeDomain)) {
				sizeDomain = mtdxItemInfo.mSizeDomain;
			}

			// 初始化颜色
			initColor();

			// 载入默认创建信息
			loadXtFontAndEdgeSet();
		}

		super.SetTdxItemInfo(item);
	}

	/**
	 * Reads each color from the shared color set under colorDomain, so it only picks up a
	 * configured domain when SetTdxItemInfo has chosen it first.
	 */
	private void initColor() {
		customData.setBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"BackColor"));
		customData.setNameColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"NameColor"));
		customData.setTimeColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"TimeColor"));
		customData.setUpColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"Up"));
		customData.setDownColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "Down"));

		customData.setMoreColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"MoreColor"));
		customData.setMoreBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain,"MoreBackColor"));

		// The divider line color is read from the key "ShadekColor".
		customData.setLineColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "ShadekColor"));
	}

	// 字体和边框设置
	protected void loadXtFontAndEdgeSet() {
		// 高度
		customData.setHeight((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Height")*tdxAppFuncs.getInstance().GetVRate()));

		// 边框
		customData.setSpace((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space")*tdxAppFuncs.getInstance().GetVRate()));
 		// Height, Space, Edge, MoreHeight and IconHeight are configured sizes multiplied by the
 		// vertical rate and truncated to int; e.g. 40 at rate 1.5 gives 60, and 33 at rate 1.5
 		// gives 49.
 		customData.setEdge((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Edge")*tdxAppFuncs.getInstance().GetVRate()));

		// 标题的字体
		customData.setNameFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "NameFont"));
		// Fonts are stored as read, without the vertical-rate scaling applied to the sizes.
		customData.setTimeFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "TimeFont"));

		customData.setMoreFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "MoreFont"));
		customData.setMoreHeight((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "MoreHeight")*tdxAppFuncs.getInstance().GetVRate()));
		customData.setIconHeight((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "IconHeight")*tdxAppFuncs.getInstance().GetVRate()));
	}



	/**
	 * Only names the native control class; no views exist until InitControl builds them.
	 */
	public UIHqListView(Context context) {
		super(context);
		mszNativeCtrlClass = "UMobileCtrlBarV3";

	}

	@Override
	protected void onCtrlActivity(int nActivityFlag){
		tdxLogOut.i("tdx", "devname UIHqListView onCtrlActivity nActivityFlag: " + nActivityFlag);
		// Stores the activity state flag reported by the framework; ProcessRefresh reads it.
		activityAliveFlag = nActivityFlag;
	}

	/**
	 * The child height and background color are copied from customData at this moment, so later
	 * style changes do not update them.
	 */
	private View initView(Handler mHandler,Context context) {
		this.mHandler = mHandler;
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);


		LinearLayout.LayoutParams childLl = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				customData.getHeight());
		// 默认的模式剧中显示
		childLl.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;

		mLayout.addView(createYDView(),childLl);
		mLayout.setBackgroundColor(customData.getBackColor());
		return mLayout;
	}


	/***
	 *	创建视图
	 * @return
	 */
	private View createYDView() {
		initData();
		// The adapter gets beanList and customData, so the rows come from the beans built just
		// above and use the loaded colors and fonts.
		NewsGridViewAdapter newsAdapter = new NewsGridViewAdapter(mContext, R.layout.yd_list_item_view, beanList,customData);
		ListView listView = new ListView(mContext);
		listView.setAdapter(newsAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		// No divider, no vertical scroll bar and a selector of color 0, which is fully
		// transparent, so rows show no built-in list decoration.
		listView.setDivider(null);
		listView.setVerticalScrollBarEnabled(false);
		listView.setSelector(new ColorDrawable(0));

		return listView;
	}

	/**
	 * Builds one bean per index from parallel arrays of three entries each; the loop bound is
	 * title.length, so every other array must be at least as long.
	 */
	private void initData() {
		String[] title = new String[]{"8分钟可充满电 小米再度推出快充\"黑科技\"","中央明确：三孩生育政策来了","开工率仅30%左右 印度制药公司基本停摆"};
		String[] StockName1 = new String[]{"快速充电","婴童概念","医药"};
		String[] companyName1 = new String[]{"奥海科技","爱婴室","东诚药业"};
		String[] zdf1 = new String[]{"3.59%","9.99%","1.91%"};
		String[] companyName2 = new String[]{"京泉华","邦宝益智","东亚药业"};
		String[] zdf2 = new String[]{"2.78%","3.60%","1.40%"};
		String[] time = new String[]{"09:20","09:19","09:16"};

		beanList = new ArrayList<NewsGridViewBean>();
		for (int i = 0; i < title.length; i++) {
			NewsGridViewBean bean = new NewsGridViewBean();
			bean.setTitle(title[i]);
			bean.setSubTitle(StockName1[i]);
			bean.setCompanyName1(companyName1[i]);
			bean.setZdfValue1(zdf1[i]);
			bean.setCompanyName2(companyName2[i]);
			bean.setZdfValue2(zdf2[i]);
			bean.setTime(time[i]);
			beanList.add(bean);
		}
	}



	/**
	 * Returns null until InitControl has built the layout.
	 */
	@Override
	public View GetAddView() {
		return mLayout;
	}

	/*****
	 *
	 * @param nNotifyID
	 * @param mTdxParam
	 * @param lNParam
	 * @return 返回消息处理情况
	 */
	@Override
	public int onNotify (int nNotifyID, tdxParam mTdxParam, long lNParam) {
		// Only this notify ID triggers ProcessRefresh; every ID, including this one, is then
		// passed to the base class.
		switch (nNotifyID) {
		case 268488812:
			ProcessRefresh();
			break;
		}
		return super.onNotify(nNotifyID, mTdxParam, lNParam);
	}



	/****
	 * 刷新
	 */
	private void ProcessRefresh() {
		int nActivityFlag = activityAliveFlag;
	}
}
