/*
 * Base activity that ties a screen to the shared app framework. On create it closes at once when
 * brought to front or when no root view exists; otherwise it registers as the current activity,
 * broadcasts soft-keyboard changes and listens for connectivity changes. Resume and pause drive
 * the main view's activate and deactivate calls through mbRestartFlag, and deactivation is delayed
 * 500 ms so a quick pause and resume leaves the view active. doDestroy releases the main view and
 * top bar. onActivityResult offers a result to the quote module, the main view, module actions and
 * request-code handlers in turn.
 */
package tdx.com.activityManager;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import com.syvitix.AndroidCore.ITdxHQIn;
import com.syvitix.AndroidCore.SoftKeyBoardListener;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.AndroidCore.tdxReceiver;
import com.syvitix.tdxUtil.PackagingImagePhoneUtil;
import com.syvitix.toolbar.UIPhoneTopBarV2;

import org.json.JSONException;
import org.json.JSONObject;

public class tdxActivityBase extends Activity
{
	/**
	 * Bundle keys under which callers pass the UI config id and the view-creation parameters; the
	 * fragment reads the same keys.
	 */
	public final static String KEY_UICONFIGID 		= "TDXUICONFIGID";
	public final static String KEY_CREATEVIEWPARAM	= "TDXCREATEVIEWPARAM";
	protected UIViewBase    mMainView;	
	protected UIPhoneTopBarV2      mTdxTopBarV2;
	/**
	 * Set in onPause and cleared at the end of onResume; when it is true during a resume, the
	 * activity is returning from a pause, and the delayed pause task checks it to see whether a
	 * resume came in between.
	 */
	protected boolean      mbRestartFlag = false;
	protected tdxReceiver	mNetReceiver = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning early skips the listener and receiver setup, so mNetReceiver stays null and
		// onDestroy skips unregistering it.
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) !=0)
		{
			finish();
			return;
		}

		if(tdxAppFuncs.getInstance().GetRootView() == null)
		{
			finish();
			return;
		}


		tdxMsgProcessUtil.getInstance().SetCurActivity(this);
		SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

		    @Override
		    public void keyBoardShow(int height) {
		    	// Show and hide post the same topic, differing only in showFlag 1 or 0, with the
		    	// pixel height and screen density so receivers can convert units.
		    	JSONObject resqJson = new JSONObject();
		    	try {
					resqJson.put("showFlag", 1);
					resqJson.put("height", height);
					resqJson.put("density", tdxAppFuncs.getInstance().getDensity());
					tdxAppFuncs.getInstance().SendSubscribeNotification("tdxSysKeyBoardStateChange", resqJson.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

		    }

		    @Override
		    public void keyBoardHide(int height) {
		    	JSONObject resqJson = new JSONObject();
		    	try {
					resqJson.put("showFlag", 0);
					resqJson.put("height", height);
					resqJson.put("density", tdxAppFuncs.getInstance().getDensity());
					tdxAppFuncs.getInstance().SendSubscribeNotification("tdxSysKeyBoardStateChange", resqJson.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    }
		});

		mNetReceiver = new tdxReceiver();
    	IntentFilter mFilter = new IntentFilter();
    	mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    	// Unregistered in onDestroy.
    	registerReceiver(mNetReceiver, mFilter);

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		//重置Topbar
		if (mMainView!=null)
		{
			// tdxActivity runs on every resume; tdxReActivity runs as well only when a pause came
			// first.
			mMainView.tdxActivity();

			if (mbRestartFlag) {
				mMainView.tdxReActivity();
			}

			if (mTdxTopBarV2!=null)
			{
				UIViewBase.SetUITopBar(mTdxTopBarV2);
			}
		}
		tdxMsgProcessUtil.getInstance().SetCurActivity(this);
		// The main view becomes the framework's current view even when it is null.
		tdxAppFuncs.getInstance().GetViewManage().__SetCurView(mMainView);
		tdxAppFuncs.getInstance().refreshAppScreenMode(this);

		mbRestartFlag = false;		
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mbRestartFlag=true;
		//延迟500ms判断
		Handler handler = new Handler();
		// If a resume clears the flag within 500 ms, the task returns without touching the view; a
		// longer pause deactivates the view and, when the activity is finishing, releases it early
		// through doDestroy.
		handler.postDelayed(new Runnable() {
			public void run() {
				if (!mbRestartFlag) {
					return;
				}
				if (mMainView!=null)
				{
					mMainView.tdxUnActivity();
				}
				if(isFinishing()){
					doDestroy();
				}
			}
		}, 500);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// doDestroy may already have run from the delayed pause task; in that case it finds
		// mMainView null and does nothing.
		doDestroy();
		if (mNetReceiver != null) {
			try {
				// unregisterReceiver throws IllegalArgumentException for a receiver that is not
				// registered, which the catch absorbs.
				unregisterReceiver(mNetReceiver);
				mNetReceiver=null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}

	protected void doDestroy()
	{
		if (mMainView!=null)
		{
			// The current view is cleared only while it is still this activity's view, so a view
			// that another screen set on resume is kept.
			if (mMainView == tdxAppFuncs.getInstance().GetCurView()) {
				tdxAppFuncs.getInstance().GetViewManage().__ClearCurView(mMainView);
			}
			
			// Resident views are kept for reuse, so they get vitualExitView and are not fully
			// exited.
			if (!tdxAppFuncs.getInstance().GetViewManage().IsResidentView(mMainView)) {
				mMainView.ExitView();
			}
			else {
				mMainView.vitualExitView();
			}
			mMainView=null;
		
			// The top bar is released only inside this branch, so without a main view the top bar
			// reference is kept.
			if (mTdxTopBarV2!=null)
			{
				mTdxTopBarV2.ExitView();
			}
			mTdxTopBarV2=null;
		}		
	}
    @Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		tdxModuleInterface hqModule = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxHqModule");
		Object qObject = null;
		if(hqModule!=null)
			qObject = hqModule.QueryModuleInterface();
		// A handler that returns zero or less consumes the result and ends the chain; a positive
		// value passes it to the next step.
		if(qObject!=null && qObject instanceof ITdxHQIn
				&& ((ITdxHQIn) qObject).onPyxgActivityResult(requestCode, resultCode, data)<=0)
			return;
		if( mMainView!=null && mMainView.onActivityResult(requestCode, resultCode, data)<=0)
			return;

		JSONObject rqJson = new JSONObject();
		try {
			rqJson.put("requestCode", requestCode);
			rqJson.put("resultCode", resultCode);
			// Results not consumed are broadcast as the tdxonActivityResult module action with
			// both codes as JSON and the result intent.
			tdxAppFuncs.getInstance().SetModuleActionsEx(this,"tdxonActivityResult", rqJson.toString(),data, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		switch (requestCode)
		{
			case 8:
			case 9:  
			case 10:  
			case 11:
			case 12:
				// Request codes 8 through 12 all go to the image packaging utility.
				PackagingImagePhoneUtil.getInstance().onActivityResult(this, this.getApplication(), requestCode, resultCode, data);
				break;  
			case 138:
				// 扫码得到的配置：保存为taapi.xml，并按其On开关设置日志级别
				if (resultCode==-1)   //RESULT_OK
				{
					// Only a successful result longer than 1000 characters is stored as config;
					// shorter results are ignored, and data must be non-null here.
					String strResult = data.getStringExtra("result");
					if (strResult.length() > 1000)
					{
						// The encoding name inside the text is replaced before saving; if On="1"
						// appears anywhere in it, the log level becomes 4, otherwise 1.
						String strXml = strResult.replace("UTF-8", "GB2312");
						tdxAppFuncs.getInstance().GetRootView().SetLocalFile("taapi.xml", "xml", strXml);
						if (strXml.contains("On=\"1\"")) {
							tdxAppFuncs.getInstance().GetRootView().SetLocalCfg("syscfg.json", "json", "Public", "LogLevel", 4);
						} else {
							tdxAppFuncs.getInstance().GetRootView().SetLocalCfg("syscfg.json", "json", "Public", "LogLevel", 1);
						}
					}
				}
				break;
		default:
			break;
		}	
		// The base handler runs last, after all custom handling, whether or not an earlier step
		// consumed the result.
		super.onActivityResult(requestCode, resultCode, data);
	}
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	// Every touch restarts the trading lock timer before normal dispatch.
    	tdxProcessJy.getInstance().InitLockJyTime();
    	return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);

    	Log.e("xxf", "xxf==== onRestoreInstanceState() app被异常干掉----销毁");
    	// After a restore, the activity finishes when the proxy query for this key returns 1 or
    	// the message processor reports that restore has finished.
    	if(tdxAppFuncs.getInstance().tdxQsHqProxy(this,"OEMKEY_HBZQ_VERSION",null,null) == 1
				|| tdxMsgProcessUtil.getInstance().GetOnRestoreFinish()){
    		finish();
		}
    }

}
