/*
 * Declares the contract for a sub-view placed inside a larger screen. It is built with InitView,
 * given identifiers and JSON data, resized, reloaded and ended with ExitView, and the nested
 * listener lets it call back to whatever hosts it.
 */
package com.syvitix.hq.hqggInterface;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import org.json.JSONObject;

public interface HqggSubView {
	//源码自定义接口
	public interface hqggSubViewListener{		
		public void hideBottomBar();
		public void showBottomMore();
		public int getHeight();
		/**
		 * OnSetHeight passes a height to the listener, while getHeight asks the listener for one.
		 */
		public void OnSetHeight(int nHeight);	
	}	
	public View InitView(Handler handler, Context context);
	public void setHqggSubViewListener(hqggSubViewListener hqggSubViewListener);
	public View getShowView();		
	public void ExitView();
	public void setCurGgInfo(String szGgId,String szGgCode,int nMarket,boolean bbZhsg, String szType);
	public void SetData(JSONObject jsonObj);
	public void setHeight(int width,int height);
	public void ReloadUrl();
}
