/*
 * Turns a clicked push notification into app navigation. When the app run state is anything but 2
 * the JSON payload is parsed at once; in state 2 a one-shot observer waits for the
 * service-connection observable, then parses immediately if the state is 3 or hands off to
 * WaitAppReadyTask, which polls until it is. Parsing copies fields into an Intent for
 * tdxAuxiliaryActivity and offers it to the proxy module under "OEMKEY_PUSH_NOTIFY". If the proxy
 * does not claim it, processPushItent either forwards a system-specific message to the third-party
 * push module or sends the raw JSON to the framework module.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.syvitix.tdxObserver.tdxThirdPushObserver;
import com.syvitix.tdxOemInterface.OemResultTemp;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxServiceConnObservable;

import org.json.JSONException;
import org.json.JSONObject;

public class tdxRecPushMsg extends tdxRecPushMsgBase
{
	/**
	 * Intent extra key under which processPushMsg stores the payload's "column" field.
	 */
	public static final String COLUMN = "column";

	public tdxRecPushMsg(Context Context)
	{
		super(Context);
	}
	// 处理推送的消息
	public void onNotificationMessageClicked(Context context, final String strPushContent)
	{
		tdxLogOut.e("xxf", "xxf==onNotificationMessageClicked" + strPushContent);
		// Null or empty content returns here, so no observer or task is created.
		if (android.text.TextUtils.isEmpty(strPushContent))
		{
			return;
		}
		// 运行状态不为2时立即解析数据
		if (tdxAppFuncs.getInstance().GetTdxAppRunStat() != 2)
		{
			processPushMsg(strPushContent);
		}
		else// 否则等待服务连接通知后再解析数据
		{
             // In state 2 parsing waits until the service-connection observable notifies this
             // observer.
             final tdxServiceConnObservable mtdxServiceConnObservable = tdxAppFuncs.getInstance().GetServiceConnObservable();
             tdxThirdPushObserver mtdxThirdPushObserver = new tdxThirdPushObserver();
             // A final copy lets the anonymous listener reach the observer it belongs to, so it
             // can remove itself.
             final  tdxThirdPushObserver mtdxThirdPushObserver2 = mtdxThirdPushObserver;
             mtdxThirdPushObserver.SettdxThirdPushObserverListener(new tdxThirdPushObserver.tdxThirdPushObserverListener()
             {
				@Override
				public void OntdxThirdPushObserverListener(Object arg)
				{
					
					if (arg != null)
					{
						Bundle bundle = (Bundle)arg;
						bundle.getString("nErrFlag");
						bundle.getString("SessionName");
					}
					tdxLogOut.e("xxf", "xxf==tdxAppFuncs.getInstance().GetTdxAppRunStat()" +tdxAppFuncs.getInstance().GetTdxAppRunStat());
					// Removing the observer before any processing means a later notification
					// cannot parse the same payload again.
					mtdxServiceConnObservable.deleteObserver(mtdxThirdPushObserver2);
					// 应用已就绪则直接解析,否则后台等待就绪
					if(tdxAppFuncs.getInstance().GetTdxAppRunStat() == 3)
					{
						processPushMsg(strPushContent);
					}
					else
					{
						// Any state other than 3 starts polling on a background thread, and
						// parsing then happens in onPostExecute.
						new WaitAppReadyTask(strPushContent).execute();
					}
				}
             });
			 mtdxServiceConnObservable.addObserver(mtdxThirdPushObserver);
		}
	}

	private boolean isMainThread()
	{
		return Thread.currentThread() == Looper.getMainLooper().getThread();
	}

	/**
	 * Polls the run state every 500 ms and returns 1 once it is 3, or 0 after 16 sleeps, about 8
	 * seconds. overtimes is checked before it is incremented, so values 0 through 15 each sleep
	 * and 16 ends the loop.
	 */
	class WaitAppReadyTask extends AsyncTask<Void,Integer,Integer>
	{
		private String mMsgCont = "";
		public WaitAppReadyTask(String msgcont)
		{
			mMsgCont = msgcont;
		}
		@Override
		protected Integer doInBackground(Void... params)
		{
			int overtimes = 0;
			while (tdxAppFuncs.getInstance().GetTdxAppRunStat() != 3)
			{
			   if (overtimes > 15)
			   {
				   return 0;
			   }
			   overtimes++;
			   // An interrupted sleep is only logged, and that round still counts toward the
			   // limit.
			   try {
				// Every 0.5 seconds check
				   Thread.sleep(500);
			   } catch (InterruptedException e) 
			   {
				   e.printStackTrace();
			   }
			}
		  return 1;
		}
		
		@Override
		protected void onPostExecute(Integer result) 
		{
			 super.onPostExecute(result);
			 // On timeout (0) or empty content the message is dropped without notice.
			 if(result.intValue() > 0)
			 {
				 if(!TextUtils.isEmpty(mMsgCont))
				 {
					 processPushMsg(mMsgCont);
		         }
			}

		}

	}
	protected void processPushMsg(String szMsg)
	{
		tdxLogOut.e("xxf", "xxf"+szMsg);
		try
		{
			// A payload that is not a JSON object throws JSONException, which is caught at the
			// end, so no intent is built or sent.
			JSONObject json = new JSONObject(szMsg);
			String tmpTitle = json.optString("title", "");
			String tmpSource = json.optString("source", "");
			String tmpAbstract = json.optString("abstract", "");
			String tmpContent = json.optString("content", "");
			String tmpColumn = json.optString("column", "");
			String tmpType = json.optString("type", "0");
			String tmpSign = json.optString("sign", "");
			String tmpCategory = json.optString("category", "");
			String tmpKeyboarder = json.optString("keyboarder", "");
			String tmpOther = json.optString("other", "");

			String szMsgOpenGPB = "";
			String szMsgOtherID = "";
			String szMsgOtherType = "";
			// "other" is itself a JSON string. Its OPEN value and the ID and TYPE of its nested
			// "receiver" string go into the intent, with empty strings for any missing key. A
			// malformed "other" or "receiver" raises JSONException and drops the whole message.
			if (tmpOther != null && !tmpOther.isEmpty())
			{
				JSONObject jsonMsgOther = new JSONObject(tmpOther);
				szMsgOpenGPB = jsonMsgOther.optString("OPEN", "");

				String szRecInfo = jsonMsgOther.optString("receiver", "");
				if(szRecInfo!=null && !szRecInfo.isEmpty())
				{
					JSONObject jsonRecInfo = new JSONObject(szRecInfo);
					szMsgOtherID = jsonRecInfo.optString("ID", "");
					szMsgOtherType = jsonRecInfo.optString("TYPE", "");
				}
			}


			// The message ID is read from the "content" field, and the type defaults to "0" when
			// absent.
			String szMsgID = json.optString("content", "");
			String szMsgType = json.optString("type", "0");
			String szMsgTitle = json.optString("title", "");
			String szMsgAbstract = json.optString("abstract", "");
			String szColumn = json.optString("column", "");

			Class<?> pcls = null;
			try
			{
				pcls = Class.forName("com.syvitix.AndroidCore.tdxAuxiliaryActivity");
			} catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			Intent intent = new Intent(mContext, pcls);
			intent.putExtra("tdxmsg_msgID", szMsgID);
			intent.putExtra("tdxmsg_msgtype", szMsgType);
			intent.putExtra("tdxmsg_msgtitle", szMsgTitle);
			intent.putExtra("tdxmsg_msgAbstract", szMsgAbstract);
			intent.putExtra("tdxmsg_msgOtherID", szMsgOtherID);
			intent.putExtra("tdxmsg_msgOtherType", szMsgOtherType);
			intent.putExtra("tdxmsg_msgOpen", szMsgOpenGPB);
			intent.putExtra("tdxmsg_checkTradeLogin", 0);
			intent.putExtra("tdxmsg_rawdata",szMsg);
			// Flag 1 marks the data as already parsed, so processPushItent will not send it to the
			// third-party push module even if its type or ID extra is empty.
			intent.putExtra(KEY_IS_RESOLVE_DATA_FLAG,1);
			intent.putExtra(COLUMN, szColumn);
			// 先交由代理模块处理,已处理则不再继续
            OemResultTemp<Object> resultObj = new OemResultTemp<Object>();
            // The intent travels inside resultObj to the proxy module. Only a return of exactly
            // "#ProcessED#" stops here; null, empty or any other text falls through to
            // processPushItent.
            resultObj.resultObj = intent;
			String retMsg = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext, "OEMKEY_PUSH_NOTIFY", szMsg, null, resultObj, null);
			if(!TextUtils.isEmpty(retMsg))
			{
				if(android.text.TextUtils.equals("#ProcessED#", retMsg))
				{
					return;
				}
			}
			processPushItent(mContext, intent,null);
		}catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	//跳转到消息内容阅读页
	public static void toMsgCotentView(Context context, int nJumpFlag, Intent intent)
	{
		// Copies the message ID and open value into a Bundle and posts it to the app handler as a
		// Message with fixed codes. It then runs the "closepyxgdialog" action and sends a fixed
		// notify to the current view. Absent extras become null bundle values.
		String szMsgID = intent.getStringExtra("tdxmsg_msgID");
		String szMsgOpenGPB = intent.getStringExtra("tdxmsg_msgOpen");
		Bundle bundle = new Bundle();
		bundle.putString("msgzx_msgid", szMsgID);
		bundle.putString("msgzx_msgOpen", szMsgOpenGPB);
		bundle.putString("tdxItemInfo", "XXZXContent");
		bundle.putString("FromPath", "ys");
		bundle.putBoolean("MsgFlag", true);
		android.os.Message nMesInfo = new android.os.Message();
		nMesInfo.what = 1342177281;
		nMesInfo.arg1 = 1670381568;
		nMesInfo.arg2 = 2;
		nMesInfo.setData(bundle);
		tdxAppFuncs.getInstance().GetHandler().sendMessage(nMesInfo);
		tdxAppFuncs.getInstance().SetModuleActions("closepyxgdialog", null, null);
		tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(1342177459, 0, "", 0L);
	}
	// 延时处理推送Intent
	public static void processPushItentDelay(final Context context, final Intent TDXintent, final Object theRecObj,
			int delayMils)
	{
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, such as the main thread. The delay is in milliseconds.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
					processPushItent(context, TDXintent, theRecObj);
			}
		}, delayMils);
	}

	public static void processPushItent(final Context context, final Intent TDXintent, final Object theRecObj)
	{
		String szMsgID = TDXintent.getStringExtra("tdxmsg_msgID");
		String szMsgType = TDXintent.getStringExtra("tdxmsg_msgtype");
		tdxLogOut.e("xxf", "xxf==processPushItent=========szMsgId:" +szMsgID +" szMsgType:"+szMsgType);
		// An intent lacking either the type or the ID extra is treated as coming from a system
		// push channel. The queried system type picks where the message text lives: one type reads
		// the "msgInfo" extra and another the "message" extra.
		if( android.text.TextUtils.isEmpty(szMsgType) || android.text.TextUtils.isEmpty(szMsgID))
		{
			//查询本机系统类型
			String systemType = tdxAppFuncs.getInstance().QueryModuleInfo("query_system_type", "");
			tdxLogOut.e("xxf", "xxf==processPushItent=========systemType:" +systemType);
			// An empty result or "#NoProcess#" skips this branch and falls to raw-data handling.
			// Once inside the branch, the method returns at its end whether or not a message was
			// found.
			if(!android.text.TextUtils.isEmpty(systemType) && !android.text.TextUtils.equals("#NoProcess#", systemType))
			{
				String szUri = "";
				String szMsgInfo = "";
				if (android.text.TextUtils.equals("sys_emui", systemType))
				{
					 szMsgInfo = TDXintent.getStringExtra("msgInfo");
				}
				else if (android.text.TextUtils.equals("sys_coloros", systemType))
				{
					szMsgInfo = TDXintent.getStringExtra("message");
				}
				else if (android.text.TextUtils.equals("sys_funtouchos", systemType))
				{
					// For the third system type, the text is the "message" value taken from the
					// intent's data URI.
					Uri vivoData = TDXintent.getData();
					if (vivoData != null)
					{
						 szUri = vivoData.toString();
					}
					if (!android.text.TextUtils.isEmpty(szUri))
					{
						 szMsgInfo = tdxAppFuncs.getInstance().getUrlValueByNameEx(szUri, "message");
					}
				}
				tdxLogOut.e("xxf",  "processPushItent=========content:" +szMsgInfo);
                // The resolve flag defaults to 0 when absent, so only intents not built by
                // processPushMsg are repacked.
                if (!android.text.TextUtils.isEmpty(szMsgInfo) && TDXintent.getIntExtra(KEY_IS_RESOLVE_DATA_FLAG, 0) == 0)
				{
                    tdxModuleInterface moduleInterface = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxThirdPushMODULE");
					if (moduleInterface != null)
					{
						moduleInterface.tdxSetModuleActions(context, "tdxPackPushMsg", szMsgInfo, null, null);
					}
				}
				return;
			}
		}
		// The raw JSON comes from tdxmsg_rawdata. Failing that, it comes from a data URI with
		// MSGTYPE "tdxOpenPushMsg" whose "param" query is Base64-decoded; invalid Base64 is logged
		// and leaves szMsg empty.
		String szMsg = TDXintent.getStringExtra("tdxmsg_rawdata");
		if (android.text.TextUtils.isEmpty(szMsg))
		{
			Uri uri = TDXintent.getData();
			if (uri != null && android.text.TextUtils.equals(uri.getQueryParameter("MSGTYPE"), "tdxOpenPushMsg"))
			{
				String pushData = uri.getQueryParameter("param");
				if (!android.text.TextUtils.isEmpty(pushData))
				{
					try
					{
						// new String(bytes) uses the platform default charset, which is UTF-8 on
						// Android.
						szMsg = new String(Base64.decode(pushData, Base64.DEFAULT));
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		if(!android.text.TextUtils.isEmpty(szMsg))
		{
			tdxModuleInterface moduleInterface = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxFrameworkModule");
			if (moduleInterface != null)
			{
				moduleInterface.tdxSetModuleActions(context, "tdxSetPushMsg", szMsg, null, null);
			}
		}

	}


	// 交由框架模块处理消息,并将应用切到前台
	protected static void DealWithDjdl(Context context, String msgType, String msgID, String strTitle, String strAbstract)
	{
		// Packs type, ID, title and abstract into JSON for the framework module's
		// "tdxDealWithDjdl" action. moveTaskToFront runs even when the module is not found or JSON
		// building fails.
		tdxModuleInterface moduleInterface = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxFrameworkModule");
		if (moduleInterface != null)
		{
			JSONObject json = new JSONObject();
			try
			{
				json.put("MsgType", msgType);
				json.put("MsgId", msgID);
				json.put("Title", strTitle);
				json.put("Abstarct", strAbstract);
				moduleInterface.tdxSetModuleActions(context, "tdxDealWithDjdl", json.toString(), null, null);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		moveTaskToFront(context);
	}

	public static void moveTaskToFront(Context context)
	{
		Class<?> pcls = null;
		Intent intent = null;
		try
		{
			pcls = Class.forName("com.syvitix.Android.TdxAndroidActivity");
			intent = new Intent(context, pcls);
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}

		// NEW_TASK lets a non-Activity context start the activity. SINGLE_TOP delivers to an
		// existing top instance through onNewIntent instead of stacking another.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}
}
