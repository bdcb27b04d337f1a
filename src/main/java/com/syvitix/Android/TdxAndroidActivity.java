/*
 * Main activity of the app, built on tdxMainActivity. onCreate sets version fields before the base
 * setup runs, then records the screen size, registers with EventBus, handles a deep-link launch
 * URI, and computes the status bar height while pushing the screen density into the web cache. The
 * @Subscribe methods run on the main thread and switch on each event's string type to refresh
 * unread-message counts, show dialogs or open pages. The account-expand handler joins two separate
 * results through shared static flags and instance fields before reporting them together.
 * onActivityResult runs the camera, crop and save-to-PNG path, answers gesture-lock results
 * through m_Handler, and passes a few request codes on to the current view.
 */
package com.syvitix.Android;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.internetboss.CczqMineActivity;
import com.zaldetro.app.frame.eventbus.event.AccountExpandInfoEvent;
import com.zaldetro.app.frame.eventbus.event.AccountInfoEvent;
import com.zaldetro.app.frame.eventbus.event.CczqMessageEvent;
import com.zaldetro.app.frame.eventbus.event.DDIInfoEvent;
import com.zaldetro.app.frame.eventbus.event.IMCCInfoEvent;
import com.zaldetro.app.model.message.CczqMessage;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqHSOBMHelp;
import com.zaldetro.app.thirdlib.CczqMessageHelp;
import com.zaldetro.app.thirdlib.CczqModuleHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.thirdlib.tdxinterface.CczqRegWebInterface;
import com.zaldetro.app.util.LogUtils;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxMainActivity;
import com.syvitix.Control.tdxWebViewCtroller;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主框架
 */
public class TdxAndroidActivity extends tdxMainActivity {
	/**
	 * onActivityResult returns early when the result code equals this value, which is the same as
	 * RESULT_CANCELED (0), so every cancelled result is dropped.
	 */
	public static final int NONE = 0;
	/**
	 * Camera request code: its result crops the fixed temp.jpg in external storage.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	/**
	 * Gallery request code: the picked image URI is sent to the crop intent.
	 */
	public static final int PHOTOZOOM = 2; // 缩放
	/**
	 * Crop request code: its result carries the bitmap in the "data" extra, which is saved as
	 * photo.png.
	 */
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int SCANNIN_GREQUEST_CODE = 5;// 扫描
	public static final int GESTURE_GREQUEST_CODE = 6;// 手势设置  onActivityResult   返回码
	public static final int GESTURE_GREQUEJY_CODE = 7;// 手势解锁   onActivityResult   返回码

	/**
	 * Pixel size of the default display, filled in each onCreate; 0 until the first onCreate.
	 */
	public static int screenWidth = 0;
	public static int screenHeigh = 0;
	/**
	 * Registered with tdxAppFuncs under "tdxWebNotification" at the end of every onCreate.
	 */
	private static CczqRegWebInterface regWebInterface = new CczqRegWebInterface();

	/**
	 * Returns the activity stored by the latest onCreate, or null before any onCreate has run.
	 */
	public static Context getContext() {
		return mContext;
	}

	private static Context mContext;

	/**
	 * Returns the cached status bar height in dp, which is 0 until onCreate has computed it.
	 */
	public static int getStatusBarHeight() {
		return statusBarHeight;
	}

	public static void setStatusBarHeight(int statusBarHeight) {
		TdxAndroidActivity.statusBarHeight = statusBarHeight;
	}

	private static int statusBarHeight = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These fields are set before super.onCreate so they already hold these values while the
		// base class's onCreate runs.
		mVerMajor = 8;
		mVerMinor = 90;
		nVerPrivate = 10;
		mResDebugFlag = false; // 是否允许即设即用??
		tdxAppFuncs.getInstance().SetUseSDCardIfPermitFlag();
		mUsePrivacyPolicyFlag = true;
		super.onCreate(savedInstanceState);
		// Set only after super.onCreate, so during the base setup getContext() still returns the
		// previous instance or null.
		mContext = this;
		// 取屏幕宽高
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 获取手机屏幕宽
		screenWidth = dm.widthPixels;
		screenHeigh = dm.heightPixels;
		// EventBus throws when the same subscriber is registered twice, hence the check.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		new Handler().postDelayed(() -> {
		}, 30 * 1000);
		handleH5();
		// The helper also stores the screen density in the web cache as a side effect.
		statusBarHeight = getStatusBarHeight(this);
		tdxAppFuncs.getInstance().RegisterSubscribeObj(regWebInterface, "tdxWebNotification", "test123");
	}
	private void test123() {
		LogUtils.d("CczqRegWebInterface1111 test123");
	}
	/**
	 * 处理H5-APP通信业务
	 */
	private void handleH5(){
		// Null on an ordinary launch; set only when the activity is opened through a URI.
		Uri uri = getIntent().getData();//得到从网页传过来的数据
		if(uri!=null) {
			String id = uri.getQueryParameter("id");
			String des = uri.getQueryParameter("des");
			String param = uri.getQueryParameter("param");
			LogUtils.d("water H5 id="+id+",des="+des);
			JSONObject paramObj = null;
			// A malformed param makes fastjson throw, and paramObj then stays null.
			try {
				paramObj = JSONObject.parseObject(param);
			} catch (RuntimeException e) {
				LogUtils.d("water H5 param not parsed: " + e.getMessage());
			}
			// Acts only on the exact pair id=id_1 and des=SR2_1 with a non-empty JSON param. For
			// example, param {"userToken":"a b"} opens OOA with "?user_token=a%20b". A missing
			// userToken is concatenated as the text "null".
			if("id_1".equals(id) && "SR2_1".equals(des) && paramObj != null && !paramObj.isEmpty()){
				String userToken = paramObj.getString("userToken");
				CczqHSOBMHelp.openHSOBM(mContext, CczqHSOBMHelp.OOA+"?user_token="+(userToken == null ? null : Uri.encode(userToken)), false, "");
			}
		}
	}

	public static int getStatusBarHeight(Context mContext) {
		// 取状态栏高度（像素）
		Resources res = mContext.getResources();
		// The resource id is looked up by name in the framework "android" package.
		int resourceId = res.getIdentifier("status_bar_height", "dimen",
				"android");
		int height = res.getDimensionPixelSize(resourceId);
		float density = mContext.getResources().getDisplayMetrics().density;
		// Sends the density to the web layer under the cache key "screenScale". The callback only
		// logs the outcome.
		JSONObject webCacheData = new JSONObject();
		webCacheData.put("WebCacheKey", "screenScale");
		webCacheData.put("WebCacheValue", density);
		CczqTdxHelp.tdxFuncCall("tdxWebSetCacheData","tdxWebSetCacheData",webCacheData.toString(),new tdxWebViewCtroller.tdxWebCallListener() {
			@Override
			public void onCallBackListener(String tdxMark, String strFuncName, int nErrFlag, String szData) {
				LogUtils.d("tdxMark="+tdxMark
						+",strFuncName="+strFuncName
						+",nErrFlag="+nErrFlag
						+",szData="+szData);
			}
		});
		// 换算为dp
		return (int) ((float)height/density+0.5f);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		LogUtils.i("app had been killed!!!");
		// Unregisters only if registered, which mirrors the guard in onCreate.
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(AccountInfoEvent event){
		LogUtils.d("type="+event.getCurType()+",result="+event.getResult());
		switch (event.getCurType()){
			// A daily password reminder is keyed per account as "password_<accountNo>" and holds a
			// yyyyMMdd string. If the cached string is from an earlier day, the alert shows and
			// today's string is stored. A second event on the same day matches the cache and skips
			// the alert.
			case "5" ://获取交易key成功
				CczqMessageHelp.getUnreadNum(mContext);
				//如果是超级版双开用户，并通过业务直连解析出Action组，则刷新消息未读数后调用业务。
				if(CczqAccountHelp.getInstance().isCCZQ() && CczqModuleHelp.isCCBusiness){
					CczqModuleHelp.businessHandler(mContext,CczqModuleHelp.openType,CczqModuleHelp.openUrl,true);
				}
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				Date curDate = new Date();
				String curDateStr = sdf.format(curDate);
				String tempDateStr = TdxApp.getACache().getAsString("password_"+CczqAccountHelp.getInstance().getAccountModel().getAccountNo());
				if(!curDateStr.equals(tempDateStr)){
					CczqAccountHelp.getInstance().getClientPasswordAlert(mContext,CczqAccountHelp.getInstance().getAccountModel().getAccountNo());//登录提示，每天登录更改过密码提醒
					TdxApp.getACache().put("password_" + CczqAccountHelp.getInstance().getAccountModel().getAccountNo(),curDateStr);//缓存时间
				}
				break;
			case "6"       ://重新登录
				LogUtils.e(">>>重新获取数据 CczqIMCCHelp.getAccountNo()》》"+CczqAccountHelp.getInstance().getAccountModel().getAccountNo());
				CczqMessageHelp.getUnreadNum(mContext);
				break;
			case "9"://券商web交易处理
				// The event result is passed through unchanged as the binding data.
				CczqMessageHelp.bondingRelationShip(mContext, event.getResult());
				break;
			default:
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(DDIInfoEvent event){
		LogUtils.d("type="+event.getCurType()+",result="+event.getResult());
		switch (event.getCurType()){
			case "0" :
				// CczqMineActivity is built directly with this activity as its argument, not
				// started through an intent. It is used only to call the daily-increase page.
				CczqMineActivity mCczqMineActivity = new CczqMineActivity(TdxAndroidActivity.this);
				CczqAccountHelp mCczqAccountHelp = CczqAccountHelp.getInstance();
				boolean ddi1 = mCczqAccountHelp.isDdiEntrance();
				LogUtils.d("ddi1="+ddi1);
				// The entrance flag is cleared before navigating, so a repeated "0" event does not
				// open the page a second time.
				if(ddi1){
					mCczqAccountHelp.setDdiEntrance(false);
					mCczqMineActivity.callDayDayIncrescence();//跳转到日日升增值服务页面
				}
				break;
			default:
				break;
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(CczqMessageEvent event){
		LogUtils.d("type="+event.getCurType()+",result="+event.getResult());
		// Any exception raised in these cases, including a failed cast of the event result, ends
		// the handler with no further action.
		try{
			switch (event.getCurType()) {
				case "MESSAGE_RECEIVED":
					CczqMessage message = (CczqMessage) event.getResult();
					// The local unread count goes up by one for each received message and down by
					// one for each read message.
					CczqMessageHelp.addUnreadNum(mContext, 1);
					break;
				case "MESSAGE_READ"://已读
					CczqMessageHelp.addUnreadNum(mContext, -1);
					break;
				case "BACK_TOP":
					// Only the newest cached undo message is shown. The list is then cleared and
					// written back, so the same messages are not shown again on the next BACK_TOP.
					ArrayList<CczqMessage> undoMessage = (ArrayList<CczqMessage>) TdxApp.getACache().getAsObject("undoMessage");
					if (undoMessage != null && undoMessage.size() > 0) {
						CczqMessageHelp.showDialog(mContext, undoMessage.get(undoMessage.size() - 1));
						undoMessage.clear();
						TdxApp.getACache().put("undoMessage", undoMessage);
					}
					break;
				case "SHOW_DIALOG":
					CczqMessage message2 = (CczqMessage) event.getResult();
					CczqMessageHelp.showDialog(mContext, message2);
					break;
				default:
					break;
			}
		}catch (Exception e){

		}
	}
	/**
	 * 临时全局变量，记录信息扩充信息返回情况
	 */
	public static boolean expandFinish = true;
	/**
	 * The combined report runs only when both flags are true. Both start true and this class only
	 * sets them to true, so the report runs on every matching event unless other code has set one
	 * of them to false.
	 */
	public static boolean customFinish = true;
	/**
	 * 临时全局变量，记录全部的数据
	 */
	JSONArray expandData,customerData;
	StringBuilder msg = new StringBuilder();

	/**
	 * 扩展信息接收-账号信息扩充接口
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(AccountExpandInfoEvent event){
		LogUtils.d("type="+event.getCurType()+",result="+event.getResult());
		// Events whose form is not CczqBusinessHandlingActivity are ignored completely.
		if(!TextUtils.equals(event.getForm(),"CczqBusinessHandlingActivity")){//目前客户风险问卷单独页面使用，所以非从CczqBusinessHandlingActivity中开启不处理，以下代码都不执行
			return;
		}
		String errorMsg = "";
		switch (event.getCurType()) {
			case "1"://客户风险问卷
				// On an error only the message is kept, and the previous data in customerData
				// stays in place.
				customFinish = true;
				if(!TextUtils.isEmpty(event.getErrorMsg())){
					errorMsg = event.getErrorMsg();
				}else {
					customerData = (JSONArray)event.getResult();
				}
				break;
			case "2"://账号信息扩充接口
				expandFinish = true;
				if(!TextUtils.isEmpty(event.getErrorMsg())){
					errorMsg = event.getErrorMsg();
				}else {
					expandData = (JSONArray)event.getResult();
				}
				break;
			default:
				break;
		}
		// 相同的错误信息只记录一次，多条之间用句号分隔
		if(!TextUtils.isEmpty(errorMsg) && !msg.toString().contains(errorMsg)){
			if(!TextUtils.isEmpty(msg.toString())){
				msg.append("。");
			}
			msg.append(errorMsg);
		}
		if(expandFinish && customFinish){
			CczqTdxHelp.getAllExtendedInformationFinish(getContext(),expandData,customerData,msg.toString());
			// The accumulators are reset after each report so the next round starts empty.
			msg = new StringBuilder();
			expandData = null;
			customerData = null;
		}
	}
	/**
	 * 扩展信息接收-IMCC消息接收接口
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(IMCCInfoEvent event){
		LogUtils.d("type="+event.getCurType()+",result="+event.getResult());
		switch (event.getCurType()) {
			case "0":
			case "1":
				String have = TdxApp.getACache().getAsString(CczqMessageHelp.getAccountNo());
				int haveInt = 0;
				// haveInt becomes 1 only when the account's cached value is exactly "1". Any other
				// value, or none, stores 0 under "<accountNo>_IMCCNum".
				if (!TextUtils.isEmpty(have) && have.equals("1")) {
					haveInt = 1;
				}
				TdxApp.getACache().put(CczqMessageHelp.getAccountNo() + "_IMCCNum", haveInt);
				CczqMessageHelp.showUnreadNumFormLocal(mContext);
				break;
			default:
				break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 保存bitmap到本地
	 * */
	public void saveMyBitmap(String bitName, Bitmap mBitmap)
			throws IOException {
		// The path is GetUserDataPath() without its first character, plus
		// "jyhtml/index/images/<bitName>.png". For example, "/d/u/" with "photo" gives
		// "d/u/jyhtml/index/images/photo.png".
		File f = new File(tdxAppFuncs.getInstance().GetUserDataPath()
				.substring(1, tdxAppFuncs.getInstance().GetUserDataPath().length())
				+ "jyhtml/index/images/"
				+ bitName
				+ ".png");

		System.out.println("8888888888" + tdxAppFuncs.getInstance().GetUserDataPath()
				.substring(1, tdxAppFuncs.getInstance().GetUserDataPath().length())
				+ "jyhtml/index/images/"
				+ bitName
				+ ".png");
		String storageState = Environment.getExternalStorageState();
		// When external storage is not mounted, nothing is written and no exception is raised.
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			// createNewFile does not create parent folders, and any IOException it throws goes to
			// the caller.
			f.createNewFile();
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				throw e;
			}

			// PNG is lossless, so the quality value 100 has no effect here.
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			try {
				fOut.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void startPhotoZoom(Uri uri) {

		// Requests a square 64x64 crop. Setting return-data to true makes the crop come back as a
		// bitmap in the "data" extra, which the PHOTORESOULT branch reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		// This also drops cancelled results for the request codes passed on to the current view
		// below.
		if (resultCode == NONE)
			return;

		// 拍照
		if (requestCode == PHOTOHRAPH) {
			// 设置文件保存路径这里放在跟目录下
			File picture = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			System.out.println("------------------------" + picture.getPath());
			startPhotoZoom(Uri.fromFile(picture));
		}

		// 读取相册缩放图片
		if (requestCode == PHOTOZOOM) {
			startPhotoZoom(intent.getData());
		}
		// 处理结果
		if (requestCode == PHOTORESOULT) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				// A crop that returns no bitmap ends the method without saving anything.
				if (photo == null)
					return;
				try {
					saveMyBitmap("photo", photo);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// 使用ByteArrayOutputStream缓存一份

				@SuppressWarnings("unused")
				ByteArrayOutputStream tStream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 75, tStream);
			}
		} else if (requestCode == GESTURE_GREQUEST_CODE) {
			// A successful gesture setup shows a toast and sends a fixed message to the inherited
			// m_Handler.
			if (resultCode == RESULT_OK) {
				Toast.makeText(TdxAndroidActivity.this, "设置成功！",
						Toast.LENGTH_SHORT).show();
				Message t_Message = new Message();
				t_Message.what = 1342177281;
				t_Message.arg1 = 839254016;
				t_Message.arg2 = 2;
				m_Handler.sendMessage(t_Message);
			}
		}  else if (requestCode == GESTURE_GREQUEJY_CODE) {
			if (resultCode == RESULT_OK) {
				//手势解锁成功
				String data1 = intent.getStringExtra("OperFlag");
				// "switch" sends a message carrying data "NORETURN". Any other flag repeats the
				// gesture-setup message and toast.
				if (data1.equals("switch")) {
					//切换账号
					Message t_Message = new Message();
					t_Message.what = 1342177281;
					t_Message.arg1 = 1635778560;
					t_Message.arg2 = 2;
					Bundle t_Bundle = new Bundle();
					t_Bundle.putString("data",
							"NORETURN");
					t_Message.setData(t_Bundle);
					m_Handler.sendMessage(t_Message);
				} else {
					Toast.makeText(TdxAndroidActivity.this, "设置成功！", Toast.LENGTH_SHORT).show();
					Message t_Message = new Message();
					t_Message.what = 1342177281;
					t_Message.arg1 = 839254016;
					t_Message.arg2 = 2;
					m_Handler.sendMessage(t_Message);
				}
			}
		} else {
			// Only request codes 9, 10 and 200 are passed to the current view; every other
			// unmatched code is ignored.
			if (requestCode == 9 || requestCode == 10
					|| requestCode == 200) {
				tdxAppFuncs.getInstance().GetViewManage().GetCurView()
						.onActivityResult(requestCode, resultCode, intent);
			}
		}
	}
}
