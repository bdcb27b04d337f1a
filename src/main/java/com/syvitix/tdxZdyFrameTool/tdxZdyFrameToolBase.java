/*
 * Wraps one configurable bottom-bar button. The constructor builds an image-and-text view whose
 * size and color come from the shared size and color sets, and InitFrameTool then sets the title,
 * images, optional custom colors and a click handler from a tdxItemInfo. Clicks go to
 * OnBtnClicked, which subclasses override, and subclasses report back to their owner through
 * SendToolBarListener.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.tdxImageTxtView;

import org.json.JSONObject;

public abstract class tdxZdyFrameToolBase implements tdxZdyFrameToolInterface {
	/**
	 * Time in milliseconds within which a second click counts as fast in isFastClick.
	 */
	private final static int MIN_CLICK_DELAY_TIME = 1000;
	/**
	 * Returned when no listener is set, so callers can tell that case apart from a listener's own
	 * reply.
	 */
	protected static final String RESULT_NOSETLISTENER = "not_set_CallBackListener";

	protected tdxAppFuncs appfuncs = tdxAppFuncs.getInstance();
	/** 界面按钮view **/
	protected tdxImageTxtView mToolBtn;
	protected Context mContext = null;
	/**
	 * 字号设置
	 */
	protected float mFontSize = 0.0f;

	/** 控件信息 **/
	protected tdxItemInfo mItemInfo;

	/** 子类点击回调监听 **/
	protected tdxToolBarCallBackListener mToolBarCallBackListener;

	/** 快速点击判断 **/
	private long lastClickTime;

	public tdxZdyFrameToolBase(Context context) {
		mContext = context;
		mToolBtn = new tdxImageTxtView(mContext);
		mToolBtn.SetImageHeight(appfuncs.GetValueByVRate(tdxSizeSetV2.getInstance().getGgBottomBar2_Edge("IconY")));
		mToolBtn.SetImageWidth(appfuncs.GetValueByVRate(tdxSizeSetV2.getInstance().getGgBottomBar2_Edge("IconX")));
		// 信创版字体不需要适配
		int xcVersion = tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_XC_VERSION", null, null);
		// When the proxy returns 1, the configured font size is used as is; any other value scales
		// it through GetFontSize1080.
		if (xcVersion == 1) {
			mFontSize = tdxSizeSetV2.getInstance().getGgBottomBar2_FontInfo("Font").m_fSize;
		} else {
			mFontSize = tdxAppFuncs.getInstance()
					.GetFontSize1080(tdxSizeSetV2.getInstance().getGgBottomBar2_FontInfo("Font").m_fSize);
		}
		mToolBtn.SetColor(tdxColorSetV2.getInstance().GetGGBOTTOMBARColor("BtnTxtColor"));
	}

	/**
	 * 发送消息给回调监听（使用方）
	 * 
     * @param msgName 消息名
     * @param msgParam 消息参数
     *            
	 **/
	protected String SendToolBarListener(String msgName, String msgParam) {
		if (mToolBarCallBackListener != null) {
			return mToolBarCallBackListener.onToolBarCallBack(this, msgName, msgParam);
		}
		return RESULT_NOSETLISTENER;
	}

	/** 设置回调接口 **/
	public void SetToolBacCallBackListener(tdxToolBarCallBackListener pListener) {
		mToolBarCallBackListener = pListener;
	}

	/** 点击事件 **/
	public void OnBtnClicked(View v) {
		
	}
	
	@Override
	public void InitFrameTool(tdxItemInfo itemInfo,JSONObject cfg) {
		// A null item leaves the button with no title, no images and no click handler.
		if (itemInfo == null)
			return;
		mItemInfo = itemInfo;
		
		mToolBtn.SetTextParam(appfuncs.ConvertJT2FT(mItemInfo.mstrTitle), mFontSize);
		//适配好版，给底栏图标设置好版样式。
		if (TextUtils.equals(mItemInfo.getRunParamValue("HBBottomMode"),"1") ||TextUtils.equals(mItemInfo.getRunParamValue("HBBottomMode"),"2")){
			if (mToolBtn.GetImageTxtView() != null){
				mToolBtn.SetQSParam("HBMode",mItemInfo);
			}else{
				mToolBtn.SetImageParam(mItemInfo.mstrImage, mItemInfo.mstrImage + "_p");
			}
		} else {
			mToolBtn.SetImageParam(mItemInfo.mstrImage, mItemInfo.mstrImage + "_p");
		}

		//自定义按钮的背景和字体颜色
		if (TextUtils.equals(mItemInfo.getRunParamValue("UseZdyBtnBkg"), "1") && (mToolBtn.GetImageTxtView() != null)){
			int backColor = tdxColorSetV2.getInstance().GetTdxColorSet(mItemInfo.mColorDomain,"BackColor");
			ColorDrawable colorDrawable = new ColorDrawable(backColor);
			mToolBtn.GetImageTxtView().setBackground(colorDrawable);
			int BtnTextColor = tdxColorSetV2.getInstance().GetTdxColorSet(mItemInfo.mColorDomain,"BtnTextColor");
			mToolBtn.SetColor(BtnTextColor);
		}
		// Each click calls OnBtnClicked, which does nothing here unless a subclass overrides it.
		mToolBtn.GetImageTxtView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OnBtnClicked(v);
			}
		});
	}
	
	public void InitFrameTool(tdxItemInfo pItemInfo){
		InitFrameTool(pItemInfo,new JSONObject());
	}
	
	/** 获取按钮view **/
	public View GetBtnView() {
		return mToolBtn.GetImageTxtView();
	}
	
	public void ResetToolBtn(){
		
	}

	/** 防快速点击 **/
	protected boolean isFastClick() {
		boolean result = false;
		long currentTime = System.currentTimeMillis();
		// Example: a click at 5000 ms after one at 4600 ms is fast, and lastClickTime resets to 0.
		// A third click at 5200 ms is then not fast and becomes the new reference. The first click
		// is never fast.
		if (lastClickTime > 0 && currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
			result = true;
			lastClickTime = 0;
		} else {
			lastClickTime = currentTime;
		}
		return result;
	}

	/**
	 * 回调接口
	 */
	public interface tdxToolBarCallBackListener {
		/**
		 * Receives the sending tool, so one listener can serve several buttons.
		 */
		String onToolBarCallBack(tdxZdyFrameToolBase toolBase, String msgName, String msgParam);
	}

}
