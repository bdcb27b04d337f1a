/*
 * Builds a card with a title row above a mobileFxt chart and passes the chart's commands and
 * queries through to it. The constructor runs InitControl at once. InitControl stores the owner
 * view and the native parent pointer before InitView, because InitView hands both to the chart's
 * own InitControl. Every forwarding method does nothing when the chart is missing. IsHadData and
 * EqualsAction read the chart's related-info JSON. Taps on the close and set-top icons reach
 * FxtCtrlListener with the current ZqtlItem only when both have been set through their setters.
 */
package com.syvitix.hq.comNativeControl;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.View.mobileFxt;
import com.syvitix.hq.setView.SetFxtZqtlView;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import org.json.JSONObject;

public class FxtZqtlCtrl extends baseContrlView {
	
	
	private LinearLayout  mlayout = null;
	private mobileFxt  mHqfxt = null;
	private long  mNativeParentViewPtr  = 0;
	private UIViewBase   mOwnerView = null;
	private TextView mTitleView;
	private ImageView setTop;
	private SetFxtZqtlView.ZqtlItem zqtlItem;
	private FxtCtrlListener fxtCtrlListener;

	/**
	 * The card is fully built when construction returns. Callers still have to attach a listener
	 * and an item before the icons respond.
	 */
	public FxtZqtlCtrl(int ctrlID, long parentViewPtr, Handler handler, Context context, UIViewBase ownerView, Bundle bundle) {
		super(context);
		setBundleData(bundle);
		InitControl(ctrlID, parentViewPtr, handler, context, ownerView);
	}
	
	@Override
	public int InitControl(int ctrlID, long parentViewPtr, Handler handler, Context context, UIViewBase ownerView) {
		int ret = super.InitControl(ctrlID, parentViewPtr, handler, context, ownerView);
		// Both values must be in place before InitView, which passes them to the chart's
		// InitControl.
		mOwnerView = ownerView;
		mNativeParentViewPtr = parentViewPtr;
		InitView(handler, context);
		return ret;
	}


	private void setBundleData(Bundle bundle) {
	}
	
	@Override
	public int onNotify(int nType, tdxParam mParam, long lParam) {
		// Returns 1 for every notification and does not call the superclass.
		return 1;
	}
	
	/**
	 * Gives the card and the chart the same id. An id of 0 hides the set-top icon, and any other
	 * id shows it.
	 */
	public void SetId(int viewId){
		this.setId(viewId);
		if(mHqfxt!=null){
			mHqfxt.setId(viewId);
		}
		if(setTop!=null){
			if(viewId==0){
				setTop.setVisibility(GONE);
			}else{
				setTop.setVisibility(VISIBLE);
			}
		}
	}

	public mobileFxt GetFxtView(){
		return mHqfxt;
	}
	
	public void InitTitle(){
		if(mTitleView!=null){
			mTitleView.setText("");
		}
	}
	
	public void SetTitleFlag(String szLabel){
		if(mTitleView!=null){
			if(szLabel==null){
				szLabel="";
			}
			mTitleView.setText(szLabel);
		}
	}
	
	/**
	 * Returns true only when the chart exists, its related info is non-null and DataNum is above
	 * 0. A missing DataNum counts as 0 and gives false.
	 */
	public boolean IsHadData(){
		if(mHqfxt==null){
			return false;
		}

		JSONObject relateInfo = mHqfxt.GetRelatedInfo();
		if (relateInfo == null) {
			return false;
		}
		//判断DataNum值，大于零，认为有视图
		int dataNum = relateInfo.optInt("DataNum", 0);
		return dataNum > 0;
	}

	public boolean EqualsAction(String szAction){
		if(mHqfxt==null){
			return false;
		}
		// optString gives an empty string when ZqLabAction is absent, so a missing key matches
		// only an empty-content argument under ContentEquals.
		JSONObject relateInfo = mHqfxt.GetRelatedInfo();
		if (relateInfo == null) {
			return false;
		}
		//判断ZqLabAction值是否相等
		String action = relateInfo.optString("ZqLabAction");
		return UtilFunc.ContentEquals(szAction,action);
	}
	@Override
	public View GetAddView() {
		return mlayout;
	}

	private View InitView(Handler handler, Context context) {
		//或许这里要注意这个view的重复创建
		if(this.mlayout!=null){
			return this.mlayout;
		}
		mHandler = handler;
		mlayout = new LinearLayout(context);
		mlayout.setOrientation(LinearLayout.VERTICAL);
		mlayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));

		LinearLayout content_layout = new LinearLayout(context);
		content_layout.setOrientation(LinearLayout.VERTICAL);
		content_layout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		// The bottom margin of 8 scaled units on the content block separates this card from
		// whatever follows it.
		layoutParams.setMargins(0, 0, 0, tdxAppFuncs.getInstance().GetValueByVRate(8));
		int rl_height = tdxAppFuncs.getInstance().GetValueByVRate(45);
		LinearLayout.LayoutParams rl_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
		// Despite its name, these params are used for the chart when it is added below, not for
		// the title.
		LinearLayout.LayoutParams title_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		title_layoutParams.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(10), 0, tdxAppFuncs.getInstance().GetValueByVRate(10), 0);

		mTitleView = new TextView(mContext);
		mTitleView.setTextColor(tdxColorSetV2.getInstance().GetGGKColor("TitleColor"));
		mTitleView.setTextSize(UtilFunc.GetTransformTextSize(mContext, (float) 33));
		mTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mTitleView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		RelativeLayout titlelayout = new RelativeLayout(mContext);
		// These params give the title row its height of rl_height. They are applied when the row
		// is added to content_layout.
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,rl_height);
		relativeLayoutParams.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(15),0,tdxAppFuncs.getInstance().GetValueByVRate(10),0);
		titlelayout.addView(mTitleView,rl_layoutParams);

		ImageView closeIv = new ImageView(mContext);
		// A generated id is required so that setTop can be positioned LEFT_OF this icon.
		closeIv.setId(View.generateViewId());
		closeIv.setImageDrawable(tdxPicManage.getInstance().GetResDrawable("img_closeFxt"));
		// Acts only on ACTION_UP. Returning true consumes down and move events too, so they do not
		// reach the parent views.
		closeIv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(fxtCtrlListener!=null && zqtlItem!=null) {
						fxtCtrlListener.closeFxt(zqtlItem);
					}
				}
				return true;
			}
		});
		// The icon side is 65% of the title-row height, truncated. For example, an rl_height of 45
		// gives (int) 29.25 = 29.
		int startx = (int) (rl_height *0.65f);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(startx,startx);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The start margin equals the icon size, which keeps a gap of one icon width before it.
		closeParams.setMarginStart(startx);
		closeParams.setMarginEnd(tdxAppFuncs.getInstance().GetValueByVRate(5));
		titlelayout.addView(closeIv,closeParams);


		setTop = new ImageView(mContext);
		setTop.setImageDrawable(tdxPicManage.getInstance().GetResDrawable("img_setTop"));
		setTop.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(fxtCtrlListener!=null && zqtlItem!=null) {
						fxtCtrlListener.setTopFxt(zqtlItem);
					}
				}
				return true;
			}
		});
		// The same size is recomputed so that both icons are squares of equal size.
		startx = (int) (rl_height *0.65f);
		RelativeLayout.LayoutParams ImageParams = new RelativeLayout.LayoutParams(startx,startx);
		// setTop 放在closeIv的左边
		ImageParams.addRule(RelativeLayout.LEFT_OF,closeIv.getId());
		ImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titlelayout.addView(setTop,ImageParams);


		mHqfxt = new mobileFxt(context);
		// The chart is initialised with control id 2, using the handler, context, owner view and
		// parent pointer stored in InitControl.
		mHqfxt.InitControl(2, mNativeParentViewPtr, this.mHandler, mContext, mOwnerView);
		mHqfxt.SetShowRcNum(2);
		mHqfxt.SetUseByDgtl();
		mHqfxt.SetCanAutoRefresh();
		mHqfxt.SetDrawAllPosFlag(true);

		// The title row is added first, so it sits above the chart in the vertical layout.
		content_layout.addView(titlelayout, relativeLayoutParams);
		content_layout.addView(mHqfxt,title_layoutParams);
		mlayout.addView(content_layout,layoutParams);

		return mlayout;
	}

	/**
	 * Null code or name becomes an empty string before being passed on. Nothing happens if the
	 * chart has not been built.
	 */
	public void SetZqInfo(int  zqLabType, String szZqDm, String szZqName){
		if(szZqDm==null){
			szZqDm ="";
		}
		if(szZqName==null){
			szZqName = "";
		}
		if(mHqfxt != null) {
			mHqfxt.SetHqCtrlStkInfoEx(szZqDm, szZqName, zqLabType);
		}
	}

	/**
	 * Receives the card's ZqtlItem when the close or set-top icon is released.
	 */
	public interface FxtCtrlListener{
		void closeFxt(SetFxtZqtlView.ZqtlItem item);
		void setTopFxt(SetFxtZqtlView.ZqtlItem item);
	}


	public void ResetZq(String szZqKey){
		if(mHqfxt != null) {
			mHqfxt.ResetZq(szZqKey);
		}
	}

	public void InitZq(String szZqKey){
		if(mHqfxt != null) {
			mHqfxt.InitZq(szZqKey);
		}
	}

	public void setFxtCtrlListener(FxtCtrlListener fxtCtrlListener) {
		this.fxtCtrlListener = fxtCtrlListener;
	}

	public void ResetCurStk(){
		if(mHqfxt != null) {
			mHqfxt.ResetCurStk();
		}
	}

	/***
	 * 调用刷新接口 刷新分析图控件数据
	 */
	public  void  CtrlRefresh(){
		if(mHqfxt!=null){
			mHqfxt.CtrlRefresh();
		}
	}


	/**
	 * This item is what both icon callbacks pass to the listener. While it is null, taps are
	 * ignored.
	 */
	public void setZqtlItem(SetFxtZqtlView.ZqtlItem zqtlItem) {
		this.zqtlItem = zqtlItem;
	}
}
