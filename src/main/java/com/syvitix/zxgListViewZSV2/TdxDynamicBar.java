/*
 * Builds a header bar for the current group and shows it only while TdxDynamicFzUtil.isCurDTFZ()
 * is true. On the left it shows a description, a refresh icon and a progress percentage; on the
 * right it shows a title and a more button. initView creates the views once and subscribes to
 * seven notification names through tdxAppFuncs, and exitView unsubscribes the same seven, so the
 * two calls should be paired. Tapping the bar publishes TdxDTFZWendaRefresh with the group's
 * selection settings. onSendOper then handles progress, completion and toast notifications,
 * updating the shared text views, the icon and bInReqFlag. adjustTvTextSize shrinks the title and
 * description to fit a fraction of the screen width.
 */
package com.syvitix.zxgListViewZSV2;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.DialogView.RichCoinDialogUtil;
import com.syvitix.javaControl.tdxButton;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONException;
import org.json.JSONObject;

public class TdxDynamicBar implements IRegWebInterface {
	private RelativeLayout mLayout;
	private TextView tvTitle;
	private Context context;
	private tdxTextView txtDes,txtProcess;
	private TdxZxgFzInfoBar.OnClickSetFzListener onClickSetFzListener;
	/**
	 * Blocks new refresh taps while true; it is set only when a progress notification arrives and
	 * cleared by either finish notification.
	 */
	private boolean bInReqFlag; 
	private ImageView imageRefresh;
	private SizeSet sizeSet;                                     //尺寸
	private ColorSet colorSet;
	
	public TdxDynamicBar(Context con){
		context= con;
		colorSet = new ColorSet();
		sizeSet	= new SizeSet();
		bInReqFlag = false;
	}

	/**
	 * Relative mall page path; getBuyl2url appends a param query built from a JSON object.
	 */
	private static final String BUYL2URL = "mobile-mall/detail.html";
	private static final String BUYL2URLDefulat = BUYL2URL
			+ "?param={\"categoryIdAndroid\":\"13\",\"parentId\":\"2\"}";

	public View initView(){
		// Returning the cached layout keeps repeated calls from registering the subscriptions a
		// second time.
		if(mLayout != null){
			return mLayout;
		}
		tdxAppFuncs.getInstance().RegisterSubscribeObj(this,"tdxSetZxgFz", "");
		tdxAppFuncs.getInstance().RegisterSubscribeObj(this,"TdxDTFZRefresh", "");
		tdxAppFuncs.getInstance().RegisterSubscribeObj(this,"tdxZxgFzInfoChanged", "");
		tdxAppFuncs.getInstance().RegisterSubscribeObj(this,"TdxDTFZWendaFinish", "");
		tdxAppFuncs.getInstance().RegisterSubscribeObj(this,"tdxSetDtFzFinish", "");
		tdxAppFuncs.getInstance().RegisterSubscribeObj(this,"tdxDtfzXgCfbtoast", "");
		tdxAppFuncs.getInstance().RegisterSubscribeObj(this,"TdxDTFZXGProgress", "");
		mLayout = new RelativeLayout(context);
		
		RelativeLayout mDynamicBar = new RelativeLayout(context);
		mDynamicBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bInReqFlag){
					Toast.makeText(context, "正在进行远程选股,请稍后再进行请求", Toast.LENGTH_SHORT).show();
					return;
				}
				// Looks up the dynamic-group info for the group that is current at tap time; a
				// null result means the cache has no entry for it, so the user gets a toast
				// instead of a request.
				TdxDynamicFzUtil.DynamicFzInfo dynaricinfo = TdxDynamicFzUtil.getSingleInstance().getDynamicFzInfoByID(tdxProcessHq.getInstance().GetCurZxgGroupID());
				if(dynaricinfo == null){
					Toast.makeText(context, "本地缓存数据无效，请重新切换分组再试", Toast.LENGTH_SHORT).show();
					return;
				}
				refreshClick(dynaricinfo);				
			}
		});
		txtDes = new tdxTextView(context, 1);
		txtDes.setSingleLine();
		txtDes.setId(View.generateViewId());
		txtDes.setTextColor(colorSet.CLR_txt);
		txtDes.setTextSize(sizeSet.refreshTextSize);
		// Sets a placeholder text scaled to fit; the real description replaces it below when the
		// current group is dynamic.
		adjustTvTextSize(txtDes, "正在刷新数据...");
		txtDes.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams lpDynamicText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// Scaled edge value reused as the description's left margin, the layout's top and right
		// padding (top uses half), and the title's right margin.
		int edge = (int)(tdxSizeSetV2.getInstance().GetZXGridEdge("Edge")*tdxAppFuncs.getInstance().GetHRate());
		lpDynamicText.leftMargin = edge;
		lpDynamicText.addRule(RelativeLayout.CENTER_VERTICAL);
		
		imageRefresh = new ImageView(context);
		imageRefresh.setId(View.generateViewId());
		imageRefresh.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable("img_dtfzrefresh"));
		RelativeLayout.LayoutParams lpRefresh = new RelativeLayout.LayoutParams(sizeSet.iconX,sizeSet.iconY);
		// Chains the row left to right: description, then the refresh icon, then the progress text
		// placed RIGHT_OF the icon.
		lpRefresh.addRule(RelativeLayout.RIGHT_OF, txtDes.getId());
		lpRefresh.leftMargin = sizeSet.imgMargin;
		lpRefresh.addRule(RelativeLayout.CENTER_VERTICAL, -1);

		txtProcess = new tdxTextView(context, 1);
		txtProcess.setPadding(0, 0, 0, 0);
		txtProcess.setSingleLine();
		txtProcess.setId(View.generateViewId());
		txtProcess.setText("");
		txtProcess.setVisibility(View.GONE);
		txtProcess.setTextSize(sizeSet.refreshTextSize);
		RelativeLayout.LayoutParams lpProcess = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpProcess.addRule(RelativeLayout.RIGHT_OF, imageRefresh.getId());
		lpProcess.addRule(RelativeLayout.CENTER_VERTICAL);

		mDynamicBar.addView(txtDes, lpDynamicText);
		mDynamicBar.addView(imageRefresh, lpRefresh);
		mDynamicBar.addView(txtProcess, lpProcess);
		RelativeLayout.LayoutParams lpDynamicBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpDynamicBar.addRule(RelativeLayout.CENTER_VERTICAL);
		// add to main
		mLayout.addView(mDynamicBar);
		///// 设置选择条件
		tdxButton btnMore = new tdxButton(context);
		btnMore.SetResName("img_zxfz_more", "img_zxfz_more");
		// The more button is a square whose side is the configured BtnMoreWidth height.
		RelativeLayout.LayoutParams lpmore = new RelativeLayout.LayoutParams(sizeSet.height, sizeSet.height);
		btnMore.setId(View.generateViewId());
		btnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onClickSetFzListener != null){
					onClickSetFzListener.onClickSetFz();
				}
			}
		});
		
		mLayout.setPadding(0, edge/2, edge, 0);
		lpmore.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
		lpmore.addRule(RelativeLayout.CENTER_VERTICAL, -1);

		tvTitle = new TextView(context);
		tvTitle.setTextColor(colorSet.CLR_txt_normal);
		RelativeLayout.LayoutParams lptv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lptv.addRule(RelativeLayout.CENTER_VERTICAL);
		// The title is anchored to the left of the more button, which is pinned to the parent's
		// right edge.
		lptv.addRule(RelativeLayout.LEFT_OF,btnMore.getId());
		lptv.rightMargin = edge;

		// Initial visibility and texts follow the same rule as the tdxSetZxgFz handler, so the bar
		// is correct before any notification arrives.
		if(TdxDynamicFzUtil.getSingleInstance().isCurDTFZ()){
			TdxDynamicFzUtil.DynamicFzInfo dynamicFzInfo = TdxDynamicFzUtil.getSingleInstance().getDynamicFzInfoByID(tdxProcessHq.getInstance().GetCurZxgGroupID());
			if(dynamicFzInfo != null){
				adjustTvTextSize(tvTitle, dynamicFzInfo.getName());
				adjustTvTextSize(txtDes, dynamicFzInfo.getDes());
			}
			mLayout.setVisibility(View.VISIBLE);
		}else{
			mLayout.setVisibility(View.GONE);
		}
		mLayout.addView(btnMore, lpmore);
		mLayout.addView(tvTitle, lptv);
		return mLayout;
	}

	/**
	 * Starts a selection run for the given group: shows an empty progress field, reads the TJFS
	 * preference and flags add-new mode only when it equals "1", then publishes the group's Name,
	 * xgType and xgInfo as JSON. The "in progress" description is parked in txtDes's tag rather
	 * than shown; the progress handler swaps it in on the first update.
	 */
	private void refreshClick(TdxDynamicFzUtil.DynamicFzInfo dynamicFzInfo) {
		txtProcess.setVisibility(View.VISIBLE);
		txtProcess.setText("");
		String tjfs = new tdxSharedReferences(context).getStringValue("TJFS");
		
		TdxDynamicFzUtil.getSingleInstance().setAddNewType(TextUtils.equals(tjfs, "1"));
		
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("Name", dynamicFzInfo.getName());
			jsonObject.put("xgType", dynamicFzInfo.getXgType());
			jsonObject.put("xgInfo", dynamicFzInfo.getXgInfo());
			tdxAppFuncs.getInstance().SendSubscribeNotification("TdxDTFZWendaRefresh", jsonObject.toString());
			String des = "正在执行";
			// xgType 2 selects the wenda wording; every other value gets the indicator wording.
			if(dynamicFzInfo.getXgType() == 2){
				des += "问达选股,进度";
			}else{
				des += "指标选股,进度";
			}
			txtDes.setTag(des);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the mall path with the two ids as a JSON param, for example ending in
	 * ?param={"categoryIdAndroid":"13","parentId":"2"}. On JSONException it falls back to the
	 * prebuilt constant carrying the same ids.
	 */
	private String getBuyl2url() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("categoryIdAndroid", "13");
			jsonObject.put("parentId", "2");
			String url = String.format("%s?param=%s", BUYL2URL, jsonObject.toString());
			return url;
		} catch (JSONException e) {
			e.printStackTrace();
			return BUYL2URLDefulat;
		}
	}

	/**
	 * Unsubscribes exactly the seven names registered in initView.
	 */
	void exitView() {
		tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this,"tdxSetZxgFz");
		tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this,"TdxDTFZRefresh");
		tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this,"tdxZxgFzInfoChanged");
		tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this,"TdxDTFZWendaFinish");
		tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this,"tdxSetDtFzFinish");
		tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this,"tdxDtfzXgCfbtoast");
		tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this,"TdxDTFZXGProgress");
	}
	
	@Override
	public void onSendOper(String Sender,String operName, String operData) {
		if(TextUtils.isEmpty(operName)) return;
		// Group switch or group info change: when the new group is dynamic, it refreshes title and
		// description, updates the selection time and shows the bar. Otherwise the whole bar is
		// hidden.
		if(TextUtils.equals(operName, "tdxSetZxgFz") || TextUtils.equals(operName, "tdxZxgFzInfoChanged")) {
			//显示隐藏的刷新控制
			if(TdxDynamicFzUtil.getSingleInstance().isCurDTFZ()){
				//加速选股处理
				tdxAppFuncs.getInstance().SendSubscribeNotification("tdxShowAccelerateStock", "");

				TdxDynamicFzUtil.DynamicFzInfo dynamicFzInfo = TdxDynamicFzUtil.getSingleInstance().getDynamicFzInfoByID(tdxProcessHq.getInstance().GetCurZxgGroupID());
				if(dynamicFzInfo != null){
					adjustTvTextSize(tvTitle, dynamicFzInfo.getName());
					adjustTvTextSize(txtDes, dynamicFzInfo.getDes());
					dynamicFzInfo.updateXgTime();
				}
				mLayout.setVisibility(View.VISIBLE);
			}else{
				mLayout.setVisibility(View.GONE);
			}
		}else if(TextUtils.equals(operName, "TdxDTFZRefresh")){
			if(TdxDynamicFzUtil.getSingleInstance().isCurDTFZ()){
				// Unlike the other branches, this one looks the group up by the id passed in
				// operData, not by the current group id, and it never hides the bar.
				TdxDynamicFzUtil.DynamicFzInfo dynamicFzInfo = TdxDynamicFzUtil.getSingleInstance().getDynamicFzInfoByID(operData);
				if(dynamicFzInfo != null){
					adjustTvTextSize(txtDes, dynamicFzInfo.getDes());
				}
				mLayout.setVisibility(View.VISIBLE);
			}
		}else if(TextUtils.equals(operName, "TdxDTFZWendaFinish") || TextUtils.equals(operName, "tdxSetDtFzFinish")){
			// Both finish notifications restore the idle state: refresh icon back, percentage
			// hidden, taps allowed again.
			imageRefresh.setVisibility(View.VISIBLE);
			txtProcess.setVisibility(View.GONE);
			bInReqFlag = false;
			if(TextUtils.equals(operName, "tdxSetDtFzFinish")){
				// After a set-finish, the description is reloaded from the current group's info,
				// replacing the progress wording left in txtDes.
				TdxDynamicFzUtil.DynamicFzInfo dynaricFz = TdxDynamicFzUtil.getSingleInstance().getDynamicFzInfoByID(tdxProcessHq.getInstance().GetCurZxgGroupID());
				if(dynaricFz != null){
					adjustTvTextSize(txtDes, dynaricFz.getDes());
				}
			}else{
				// For the wenda finish, operData is either a JSON object with ErrorInfo or a bare
				// count. A bare count fails JSON parsing and falls through to the count toast
				// below; anything else that is not a count shows no toast.
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(operData);
					String errorInfo = jsonObject.optString("ErrorInfo");
					if(!TextUtils.isEmpty(errorInfo)){
						Toast toast = Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}							
				if(!tdxStaticFuns.CheckTextIsNum(operData)) return;
				Toast toast;
				// For example, operData "12" gives the toast 选股完成,共选出12只股票.
				toast = Toast.makeText(context, String.format("选股完成,共选出%d只股票",Integer.valueOf(operData)), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		} else if(TextUtils.equals(operName, "TdxDTFZXGProgress")){
			// Marks a run as active on any progress message, even one whose JSON later fails to
			// parse.
			bInReqFlag = true;
			//刷新进度
			JSONObject jsonObject;
			try {
				// The payload is nested: operData is JSON whose "data" field is itself a JSON
				// string. For example {"data":"{\"progress\":\"40\",\"Name\":\"A\"}"} yields
				// progress 40 and name A.
				jsonObject = new JSONObject(operData);
				String data = jsonObject.optString("data");
				jsonObject = new JSONObject(data);
				String progress = jsonObject.optString("progress");
				String name = jsonObject.optString("Name");
				// The percentage is shown only when the message's Name equals the displayed title,
				// so progress for another group is ignored; with the example above and title A,
				// the text becomes 40%.
				if(tvTitle.getText().toString().equals(name)){
					txtProcess.setText(progress + "%");
				}
				// The tag is the wording stored by refreshClick. It is applied once, when it
				// differs from the current text, and the refresh icon is hidden at the same time;
				// a null tag counts as empty and is skipped.
				String tag = (String) txtDes.getTag();
				if(!TextUtils.isEmpty(tag) && !tag.equals(txtDes.getText().toString())){
					adjustTvTextSize(txtDes, tag);
					imageRefresh.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if(TextUtils.equals(operName, "tdxDtfzXgCfbtoast")){
			//吐司提示
			JSONObject jsonObject;
			try {
				// Same nested layout as the progress message; the "num" field of the inner JSON is
				// handed to the custom toast as a string.
				jsonObject = new JSONObject(operData);

				String data = jsonObject.optString("data");
				jsonObject = new JSONObject(data);
				String num = jsonObject.optString("num");

				RichCoinDialogUtil.getInstance().showCustomToast(context,num);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Safe to call before initView; it does nothing while the layout is null.
	 */
	public void hideDynamicBar(){
		if(mLayout != null){
			mLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置点击更多的监听
	 * @param listener
     */
	public void setOnClickSetFzListener(TdxZxgFzInfoBar.OnClickSetFzListener listener){
		// Stores the listener that the more button calls on click; the field accepts null, and the
		// click handler checks for it.
		onClickSetFzListener = listener;
	}

	public interface OnClickSetFzListener{
		void onClickSetFz();
	}

	/**
	 * 调整titleTv字体大小适应屏幕
	 * @param textView
	 * @param content
     */
	public void adjustTvTextSize(TextView textView, String content) {
		// Width budget comes from the shorter screen side, so it is the same in portrait and
		// landscape.
		DisplayMetrics dm = new DisplayMetrics();
		tdxAppFuncs.getInstance().getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
		// The title may use a third of that width and the description two fifths; on a 1080x2340
		// screen that is 360 px or 432 px, minus the view's horizontal padding.
		int viewMaxWidth  = screenWidth / 3;
		if(textView == txtDes)
			viewMaxWidth  = screenWidth * 2 / 5;
		viewMaxWidth  -= textView.getPaddingLeft() + textView.getPaddingRight();
		// Empty or null content returns here, leaving the previous text and size untouched.
		if(TextUtils.isEmpty(content)) return;
		// Resets to the configured base size first, so shrinking always starts from the same size
		// rather than from the last fitted one.
		textView.setTextSize(textView == txtDes ? sizeSet.refreshTextSize : sizeSet.titleTextSize);
		textView.setText(content);
		// Measures with a copy of the view's paint so trial sizes do not touch the view until the
		// final size is known.
		TextPaint textPaint = new TextPaint(textView.getPaint());
		if(textPaint.measureText(content) <= viewMaxWidth)
			return;
		float curTextSize = textPaint.getTextSize();
		// Shrinks by 1 px per step until the text fits. For example, a 48 px string measuring 500
		// px against a 432 px budget steps down until its measured width is at most 432.
		while ( textPaint.measureText(content) > viewMaxWidth) {
			curTextSize -= 1;
			textPaint.setTextSize(curTextSize);
		}
		// The loop works in pixels, so the result is applied with COMPLEX_UNIT_PX rather than the
		// default scaled unit.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, curTextSize);
	}

	/**
	 * 尺寸
	 */
	private class SizeSet extends TdxXtSetLoad {
		public static final String KEY_PRE = "ZXGDTFZBAR";

		public float ft_Text; // 文字字体
		public int height; // 高
		public int iconX;
		public int iconY;
		public int imgMargin;
		public int processwidth;
		private float refreshTextSize;
		private float titleTextSize;
		@Override
		public void onSetDoamin() {
			setDoaminKey(KEY_PRE);
		}

		@Override
		public void onResetColor() {

		}

		@Override
		public void loadXtSet() {
			ft_Text = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2
					.getInstance().GetTdxFontInfo(KEY_PRE, "Font", 30.0F));
			height = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2
					.getInstance().GetZXGroupTab("BtnMoreWidth"));
			// The refresh icon is square: both sides take the RefreshImageXY value.
			iconX = iconY = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2
					.getInstance().GetZXGroupTab("RefreshImageXY"));
			// Fixed 3-unit gap between the description and the refresh icon, scaled by the
			// vertical rate.
			imgMargin = tdxAppFuncs.getInstance().GetValueByVRate(3.0F);
			processwidth = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2
					.getInstance().GetZXGroupTab("ProcessWidth"));
			refreshTextSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2
					.getInstance().GetZXGroupTab("RefreshTextSize"));
			titleTextSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2
					.getInstance().GetZXGroupTab("FontName"));

		}
	}
	/**
	 * 颜色
	 */
	private class ColorSet extends TdxXtSetLoad {
		public static final String KEY_PRE = "ZXGDTFZBAR";

		public int CLR_txt; // 文字颜色
		public int CLR_background; // 背景颜色
		private int CLR_txt_normal;
		@Override
		public void onSetDoamin() {
			setDoaminKey(KEY_PRE);
		}

		@Override
		public void onResetColor() {

		}

		@Override
		public void loadXtSet() {
			// CLR_txt colors the description; CLR_txt_normal colors the title.
			CLR_txt = tdxColorSetV2.getInstance().GetZbUIColor("RefreshTextColor");
			CLR_txt_normal = tdxColorSetV2.getInstance().GetZbUIColor("GroupNormalTxtColor");

			CLR_background = tdxColorSetV2.getInstance().GetTdxColorSet(KEY_PRE, "BackColor");			
		}
	}

	@Override
	public int GetRegWebType() {
		// Constant type value returned to callers of IRegWebInterface.
		return 2;
	}
}
