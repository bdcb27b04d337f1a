/*
 * Base for screens that host an H5 page in a PbWebView and relay native events into its
 * JavaScript. H5Handler receives messages and handles login status itself. It forwards push, quote
 * and HTTP results to the page through PbJSUtils and passes the rest to the subclass's
 * handleMessage; cases that return early never reach the subclass. mHQlistenerH5 packs quote
 * callbacks into the same Bundle keys (moduleId, reservId, functionNO, size, jData) before sending
 * them to the page. The static processUrl, jumpTo and jumpToUrlPage route links from the page to a
 * web screen or, for pobo: links, to a native page chosen by id.
 */
package com.galrero.pbmobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.PbEngine;
import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.hq.PbHQListener;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.home.PbWebViewNoNativeTitleActivity;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.utils.PbJSUtils;
import com.galrero.pbmobile.utils.PbOpenAccountUtil;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public abstract class PbHybridBaseActivity extends PbBaseActivity {

	protected PbEngine mPbEngine;
	/**
	 * Read by getPbWebView and by mHQlistenerH5 each time a callback fires; until something
	 * assigns it, those paths pass null on to PbJSUtils.
	 */
	protected PbWebView mPbWebView;

	/**
	 * Created at field initialisation, so it already exists when onPreCreated hands it to the base
	 * class; the handler holds a strong reference to this activity in parent.
	 */
	public PbHandler mHandler = new H5Handler(this);

	public PbWebView getPbWebView()
	{
		return mPbWebView;
	}

	/**
	 * Runs the base pre-create step first, then points mBaseHandler at the H5 handler so the base
	 * class's handler field refers to the same object.
	 */
	@Override
	public void onPreCreated() {
		super.onPreCreated();
		this.mBaseHandler = mHandler;
	}

	/**
	 * 处理注册状态及H5回调消息
	 */
	private static class H5Handler extends PbHandler {

		/**
		 * Set once in the constructor and used both to reach the web view and to pass unconsumed
		 * messages to the subclass.
		 */
		PbHybridBaseActivity parent;

		public H5Handler(PbHybridBaseActivity parent) {
			this.parent = parent;
		}

		/**
		 * Drops messages that carry no data or that preHandleMessage refuses. The four ints are
		 * read up front, so a missing key yields 0. Cases that break fall through to
		 * parent.handleMessage at the end, so the subclass also sees those messages; cases that
		 * return do not reach it.
		 */
		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			if (bundle == null) {return;}

			if (!preHandleMessage(msg)){
				return;
			}

			int moduleId = bundle.getInt("moduleId");
			int reservId = bundle.getInt("reservId");
			int functionNO = bundle.getInt("functionNO");
			int size = bundle.getInt("size");
			switch (msg.what) {
			case 200:{
				Log.d("AuthorLogin", "baseWebActivity handleMessage: POBO_MSG_REGISTER_STATUS");
				// Every outcome first closes the progress dialog. Then -1 shows the register page,
				// -11 treats obj as a JSON token string to store and log in with, and -12 treats
				// obj as text to toast; any other value does nothing more.
				int stat = msg.arg1;

				if (parent != null){
					parent.closeProgress();
				}
				if (stat == -1) {
					PbRegisterManager.getInstance().showRegisterPage();
				}else
				if (stat == -11) {
					String returnData1 = (String) msg.obj;
					PbLog.d("AuthorLogin","PbHybridBaseActivity handleMessage, acme author succ--> " );
					if (returnData1!=null &&!returnData1.isEmpty()){
						// A null parse result skips login entirely; when doLogin returns 0,
						// whatever activity is on top of the stack is finished, which need not be
						// this one.
						JSONObject jsonObject = (JSONObject) JSONValue.parse(returnData1);
						if(jsonObject!=null){
							PbGlobalData.getInstance().setCloudCertifyTokenInfo(jsonObject,true);
							int ret = PbRegisterManager.getInstance().doLogin(true);
							PbLog.d("AuthorLogin","PbHybridBaseActivity,login author doLogin--> "+"ret="+ret);
							if (ret == 0) {
								Activity activity = PbActivityStack.getInstance().currentActivity();
								if (activity!=null){
									activity.finish();
								}
							}
						}
					}
				}else
				if (stat == -12)
				{
					PbLog.d("AuthorLogin","fragment handleMessage:  acme author fail-->" );
					String msgStr = (String)msg.obj;
					Toast.makeText(PbGlobalData.getInstance().getContext(), msgStr, Toast.LENGTH_SHORT).show();
					// The top activity is finished before the register page is shown.
					Activity bs = PbActivityStack.getInstance().currentActivity();
					if (bs != null) {
						bs.finish();
					}
					PbRegisterManager.getInstance().showRegisterPage();
				}
				break;
			}
			// 推送消息处理
			case 1000: {
					PbJSUtils.setCallbackDataToJs(msg.getData(),parent.getPbWebView());
				break;
			}
			case 1002: {
				//行情返回
				if (moduleId == 90002) {

					// Rebuilds a JSON object from the four ints plus jData and sends it to the
					// page's callback on the UI thread; any moduleId other than 90002 and 90007
					// just breaks and reaches the subclass.
					JSONObject jData = (JSONObject)bundle.getSerializable("jData");

					JSONObject data = new JSONObject();
					data.put("moduleId", moduleId);
					data.put("reservId", reservId);
					data.put("functionNO", functionNO);
					data.put("size", size);
					data.put("jData", jData);

					String dataString = data.toJSONString();
					PbJSUtils.callJsOnUiThread(parent.getPbWebView(),"callback", dataString);
				}else if (moduleId == 90007)
				{
					if (parent != null && parent.getPbWebView() != null)
					{
						PbJSUtils.setCallbackDataToJs(msg.getData(),parent.getPbWebView());
					}
					// 已回调给H5，不再交给页面处理
					return;
				}
				break;
			}
			case 3001:
			case 3002: {
				// Both HTTP result codes share this path and never reach the subclass.
				PbJSUtils.setCallbackHttpDataToJS(msg.getData(),parent.getPbWebView());
				// 已回调给H5，不再交给页面处理
				return;
			}
			case 5000 : {
				// Only a non-empty extra opens the prompt; either way the message then continues
				// to the subclass after break.
				String extraData = bundle.getString("PbKey_H5_Home_Auth_Update");
				if (parent != null && !TextUtils.isEmpty(extraData)) {
					parent.procAuthTokenExpired(extraData);
				}
                break;
            }
			case 5009: {
                String json = bundle.getString("data");
                // Sends the raw data string with a false flag, unlike case 1002, which uses the
                // three-argument form.
                PbJSUtils.callJsOnUiThread(parent.getPbWebView(), "callback", json, false);
                // 已回调给H5，不再交给页面处理
                return;
			}
			default:
				break;
			}

			if (parent != null) {
				parent.handleMessage(msg);
			}
		};
	}

	/**
	 * closeProgress sets this back to null after dismissing it, so a later showProgress builds a
	 * new dialog; an existing dialog that is not showing is reused as it is.
	 */
	private Dialog mProgress;

	/**
	 * 启动加载框
	 */
	protected void showProgress() {

		// The dialog is built on the top activity of the stack rather than on this one, and
		// nothing is shown when the stack is empty.
		Activity bs = PbActivityStack.getInstance().currentActivity();
		if (bs == null) {
			return;
		}

		// 如果加载框已经显示，则关闭
		closeProgress();
		// 如果加载框未生成，则创建并设置样式及内容
		if (mProgress == null) {

			mProgress = new Dialog(bs, R.style.ProgressDialogStyle);

			View dialogLayout = View.inflate(bs, R.layout.pb_qiquan_loading, null);
			TextView textview = (TextView) dialogLayout.findViewById(R.id.loading_text);
			textview.setText("正在重新登录!");
			// 设置加载框布局
			mProgress.setContentView(dialogLayout);
			// 设置不可通过返回键关闭加载框
			mProgress.setCancelable(false);
		}
		mProgress.show();
	}

	/**
	 * 关闭加载框
	 */
	protected void closeProgress() {

		// 若加载框正在显示，则关闭
		if (mProgress != null && mProgress.isShowing()) {

			mProgress.dismiss();
			mProgress = null;
		}
	}

	/**
	 * Shows a modal prompt with the given text on the top activity. The only way to leave it is
	 * the reconnect button. That button registers mHandler with PbRegisterManager, starts
	 * certification and shows the progress dialog that case 200 of H5Handler later closes.
	 */
	private void procAuthTokenExpired(String extraData) {

		Activity bs = PbActivityStack.getInstance().currentActivity();
		if (bs == null) {
			return;
		}

		new PbAlertDialog(bs).builder().setTitle("提示").setMsg(extraData)
				.setCancelable(false).setCanceledOnTouchOutside(false)
				.setPositiveButton("重新连接", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PbRegisterManager.getInstance().setUIHandler(mHandler);
						PbRegisterManager.getInstance().doCertifyWhenH5AuthTokenExpired();
						showProgress();
					}}).show();
	}

	/**
	 * Only onHQQuotationPushResult and onHQDataAllReturn forward anything; the other callbacks are
	 * empty, so those results never reach the page.
	 */
	protected PbHQListener mHQlistenerH5 = new PbHQListener() {

		@Override
		public void onHQDataPush(int nPacketID, int nOffset, int nPacketCount, int nAutoPush, JSONObject jData) {

		}

		@Override
		public void onHQQuotationPushResult(ArrayList<PbCodeInfo> stocks, int nAutoPush, int nPacketID, int nMarket, JSONObject jData) {

			Bundle data = new Bundle();
			// codeInfo is added only for a non-empty list, each entry holding market as converted
			// by PbSTD.IntToString and code as ContractID. moduleId is fixed at 90000, and the
			// push arguments fill the shared keys: nAutoPush as reservId, nPacketID as functionNO,
			// nMarket as size.
			if (stocks != null && stocks.size() > 0){
				JSONArray codeInfoArray = new JSONArray();
				for (int i=0;i<stocks.size();i++){
					PbCodeInfo codeItem = stocks.get(i);
					JSONObject codeInfoOb = new JSONObject();
					codeInfoOb.put("market", PbSTD.IntToString(codeItem.MarketID));
					codeInfoOb.put("code", codeItem.ContractID);

					codeInfoArray.add(codeInfoOb);
				}
				data.putSerializable("codeInfo", codeInfoArray);
			}
			data.putInt("moduleId", 90000);
			data.putInt("reservId", nAutoPush);
			data.putInt("functionNO", nPacketID);
			data.putInt("size", nMarket);
			data.putSerializable("jData", jData);

			PbJSUtils.setCallbackDataToJs(data, mPbWebView);
		}

		@Override
		public void onHQDetailDataResult(ArrayList<PbCodeInfo> stocks, int nResult) {

		}

		@Override
		public void onHQKLineDataResult(ArrayList<PbCodeInfo> stocks, int nResult) {

		}

		@Override
		public void onHQReChaoDataResult(ArrayList<PbCodeInfo> stocks, int nResult) {

		}

		@Override
		public void onHQTrendDataResult(ArrayList<PbCodeInfo> stocks, int nResult) {

		}

		@Override
		public void onHQDataAllReturn(int moduleID, int requestID, int offset, int totalCount,
									  int requestNO, int packetType, long errorNo,int isLastPacket,
									  int mark, JSONObject data) {
			// Uses the shared keys with a different mapping (requestID as reservId, packetType as
			// functionNO, mark as size) and adds requestNO, errorCode as a long, and isLastPack.
			Bundle bundle = new Bundle();
			bundle.putInt("moduleId", moduleID);
			bundle.putInt("reservId", requestID);
			bundle.putInt("functionNO", packetType);
			bundle.putInt("size", mark);
			bundle.putInt("requestNO", requestNO);
			bundle.putLong("errorCode", errorNo);
			bundle.putInt("isLastPack", isLastPacket);
			bundle.putSerializable("jData", data);
			PbJSUtils.setCallbackDataToJs(bundle, mPbWebView);
		}
	};
	//网页微操作跳转
	public static void processUrl(Activity context,String url){
		// Null or empty input does nothing, as does a URL that starts with neither http nor pobo:.
		// Only the prefix is checked, so https URLs also take the web page path.
		Log.d("onTextMessage", " process:" + url);
		if (TextUtils.isEmpty(url)){
			return;
		}
		// 检测url类型
		if (url.startsWith("http")) {// 网页url调转
			jumpToUrlPage(context,url);
		} else if (url.startsWith("pobo:")) {
			Bundle bundle = new Bundle();
			PbH5Utils.putIntoBundle(url, bundle);
			// pageId -1 stops here; a missing pageId reads as 0 from Bundle.getInt and is passed
			// on to jumpTo.
			int targetPageId = bundle.getInt("pageId");
			if (targetPageId == -1) {
				return;
			}
			boolean closeBefore = false;
			// closeBefore becomes true only for the value 1 in any letter case; null or any other
			// value leaves it false.
			String closeViewBefore = bundle
					.getString("closeBefore");
			if (null != closeViewBefore) {
				if ("1".equalsIgnoreCase(closeViewBefore)) {
					closeBefore = true;
				}
			}

			Log.d("onTextMessage", " pageId: " + targetPageId + " is need  :" + closeBefore + " \n bundle:" + PbH5Utils.printBundle(bundle));
			// h5页面跳转
			jumpTo(context,targetPageId,bundle,closeBefore);
		}
	}
	private static void jumpTo(Activity mBaseContext,int pageId,Bundle bundle,boolean closeBefore) {

		try {
			// Ids 800006 and 800018 go to the account-opening helpers, and the first casts the
			// context to FragmentActivity. Every other id becomes a PbUICommand that carries the
			// whole bundle as intent extras. Any exception is caught and only printed, so a failed
			// jump shows nothing to the user.
			if (pageId == 800006) {
				//开户流程
				PbOpenAccountUtil.procFutureOpenAccount(new WeakReference<>((FragmentActivity) mBaseContext));
			} else if (pageId == 800018) {
				// Missing keys give null strings, which are passed on unchanged.
				String yyb = bundle.getString("yyb");
				String qdh = bundle.getString("qdh");
				String phoneNum = bundle.getString("phoneNum");
				PbOpenAccountUtil.procFutureOpenAccountWithParams(mBaseContext, yyb, qdh, phoneNum);
			} else {


				Intent intent = new Intent();
				intent.putExtras(bundle);

				PbUICommand command = new PbUICommand(pageId, mBaseContext, intent, closeBefore);
				PbUIManager.getInstance().execUICommand(command);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void jumpToUrlPage(Activity context,String url) {
		Log.d("onTextMessage", " jumpToUrl:" + url);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// The URL travels in the url extra, and FLAG_ACTIVITY_NEW_TASK is set on every launch.
		Intent intent_user_exp = new Intent(context, PbWebViewNoNativeTitleActivity.class);
		intent_user_exp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent_user_exp.putExtra("url", url);
		context.startActivity(intent_user_exp);
	}
	/**
	 * Receives every message that H5Handler does not consume, on the handler's thread.
	 */
	public abstract void handleMessage(Message msg);
}
