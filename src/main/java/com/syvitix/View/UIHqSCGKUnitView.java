package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControlV2.tdxHqSubCtrl;

/**
 * Stacks one sub-control view per child of the item config vertically.
 */
public class UIHqSCGKUnitView extends tdxHqContrlView {
	private LinearLayout mLayout;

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
		if(item != null) {
			mtdxItemInfo = item;
		}

        super.SetTdxItemInfo(item);
	}


	public UIHqSCGKUnitView(Context context) {
		super(context);
	}
	
	private View initView(Handler mHandler,Context context) {
		this.mHandler = mHandler;
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);	
		

		// One params object is shared by every child, each as tall as its content.
		LinearLayout.LayoutParams childLl = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 默认的模式剧中显示
		childLl.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;

		// SetTdxItemInfo must have supplied a non-null item before InitControl, since mtdxItemInfo
		// is null until then.
		int nCount = mtdxItemInfo.mChildList.size();
		for(int i = 0; i < nCount; ++i) {
			tdxItemInfo item = mtdxItemInfo.mChildList.get(i);
			View  view = createChildView(item);

			// 插入
			if(view != null) {
				// Children whose InitView returned null are skipped.
				mLayout.addView(view, childLl);
			}
		}

		return mLayout;
	}



	/*****
	 *
	 * @param item : 子项配置
	 * @return 返回子视图
	 */
	private View createChildView(tdxItemInfo item) {
		// Each child gets this control's owner view, not this control.
		tdxHqSubCtrl subCtrlView = new tdxHqSubCtrl(mContext, item, mOwnerView);
		return subCtrlView.InitView();
	}

	@Override
	public View GetAddView() {
		return mLayout;
	}
}
