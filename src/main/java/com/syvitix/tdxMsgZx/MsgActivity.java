/*
 * Shows the full text of one pushed message on a screen built entirely in code: a top bar with a
 * back button and caption, then title, time line, a one-pixel divider and a scrollable body.
 * onCreate builds the views and the inner MsgProcess. onResume reads the message id from the
 * intent extras and, when there is one, MsgProcess asks the message service manager for the
 * content one second later. The reply arrives in OnRecTqlData, which fills the views through
 * ResolverContent and SetShowInfo and then marks the message read. mSzMsgID is the state shared by
 * the activity, the delayed request and the read-flag call.
 */
package com.syvitix.tdxMsgZx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.tdxStaticFuns;

public class MsgActivity extends FragmentActivity
{
	/**
	 * Created at the end of onCreate; onResume relies on it being set, which the activity
	 * lifecycle guarantees because onCreate always runs first.
	 */
	private	MsgProcess 			theMsgProcess			;
	
	//自绘标题栏控件
	private int                 TOOLBAR_BTN_WIDTH       = 57;
	
	/**
	 * Written in onResume and read later by the delayed request and the read-flag call, so those
	 * use whatever id is current when they run.
	 */
	private String				mSzMsgID				= "";
	private LinearLayout 		mLayout 				= null;	
	private tdxTextView			mBackBtn				= null;
	private tdxTextView			mTitle					= null;
	private tdxTextView			mTime					= null;
	private tdxTextView			mFgx					= null;
	private tdxTextView			mTxtCont				= null;

	private MsgServiceManager.tdxPushServiceRecListener mTdxPushServiceRecListener = null;

	private tdxTextView mIndication = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		tdxStaticFuns.Log("", "==MSG==onCreate==" + this);
		// Android requires this call before setContentView, which comes at the end of onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mLayout = new LinearLayout(this);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		/*自绘标题栏	*/
        LinearLayout.LayoutParams headerParam =new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT,tdxAppFuncs.getInstance().GetTopBarHeight());
        LinearLayout.LayoutParams txtParam =new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT,tdxAppFuncs.getInstance().GetTopBarHeight());
        // The time row is half the top bar height, e.g. a 120-pixel bar gives 60.
        LinearLayout.LayoutParams tTime =new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT,(int)(0.5 * tdxAppFuncs.getInstance().GetTopBarHeight()));
        LinearLayout.LayoutParams tFgx =new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT,1);
        // As the last child of a vertical layout with MATCH_PARENT height, the body takes the
        // space left below the rows above it.
        LinearLayout.LayoutParams tCont =new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout lToolbar = new LinearLayout(this);
		/*-------------------------------------------------*/
		lToolbar.setBackgroundColor(tdxAppFuncs.getInstance().GetXtColorSet("TopBarColor"));

		mBackBtn = new tdxTextView(this, 0);
		mBackBtn.setTextColor(Color.WHITE);
		mBackBtn.SetCommboxFlag(true);
		mBackBtn.setText("返回");
		Drawable d = tdxAppFuncs.getInstance().GetResDrawable("img_back");
		// The back icon is sized by the vertical rate for both sides, 15 by 20 units, so it scales
		// with screen height.
		d.setBounds(0, 0, (int)(tdxAppFuncs.getInstance().GetVRate()*15), (int)(tdxAppFuncs.getInstance().GetVRate()*20));
		mBackBtn.setCompoundDrawablePadding((int)(tdxAppFuncs.getInstance().GetVRate()*5));
		mBackBtn.setCompoundDrawables(d, null, null, null);
		mBackBtn.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(40));
		mBackBtn.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		mBackBtn.setPadding((int)(tdxAppFuncs.getInstance().GetHRate()*15), 0, 0, 0);
		mBackBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// finish() only schedules the close, so the code below still runs and can refresh
				// the current view.
				finish();
				//消息窗口返回通知--已读
				if(!(tdxAppFuncs.getInstance().GetViewManage().GetCurView() instanceof MsgZxContentScrollView)){

				}else{
					((MsgZxContentScrollView)tdxAppFuncs.getInstance().GetViewManage().GetCurView()).updateNotifierData();
				}

			}
		});
        // The back button is 125 horizontal units wide and as tall as the top bar.
        int nWidth = (int)(tdxAppFuncs.getInstance().GetHRate()*125);
        int nHeight = tdxAppFuncs.getInstance().GetTopBarHeight();
        LinearLayout.LayoutParams mBackBtnParam = new LinearLayout.LayoutParams(nWidth,nHeight);
		mBackBtn.setLayoutParams(mBackBtnParam);

		lToolbar.addView(mBackBtn);

		LinearLayout.LayoutParams indicationParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		indicationParams.leftMargin = (int)(tdxAppFuncs.getInstance().GetHRate() * 60);
		indicationParams.gravity = Gravity.CENTER_VERTICAL;

		mIndication = new tdxTextView(this, 0);
		mIndication.setTextColor(tdxAppFuncs.getInstance().GetXtColorSet("TopBarTxtColor"));
		mIndication.setText("详细信息");
		mIndication.setTextSize(tdxAppFuncs.getInstance().GetNormalSize());
		mIndication.setLayoutParams(indicationParams);
		lToolbar.addView(mIndication);

		mLayout.addView(lToolbar,headerParam);


        txtParam.topMargin = (int)(10*tdxAppFuncs.getInstance().GetVRate());
		mTitle = new tdxTextView(this, 0);
		mTitle.setTextSize(tdxAppFuncs.getInstance().GetNormalSize());
		// A loading placeholder that stays until a reply fills the title, or for good if no
		// request is sent.
		mTitle.setText(tdxAppFuncs.getInstance().ConvertJT2FT("    正在请求数据,请稍后..."));
		mTitle.setTextColor(tdxAppFuncs.getInstance().GetXtColorSet("HQ_NORMALCOLOR"));
		mLayout.addView(mTitle,txtParam);

		mTime = new tdxTextView(this, 0);
		mTime.setTextSize((int)(tdxAppFuncs.getInstance().GetNormalSize()*0.75));
		mTime.setText("");
		mTime.setTextColor(tdxAppFuncs.getInstance().GetXtColorSet("HQ_NORMALCOLOR"));
		mLayout.addView(mTime,tTime);
		
		mFgx = new tdxTextView(this, 0);
		mFgx.setBackgroundColor(tdxAppFuncs.getInstance().GetXtColorSet("GridLineColor"));
		mLayout.addView(mFgx,tFgx);
		
		mTxtCont = new tdxTextView(this, 0);
		mTxtCont.setTextSize(tdxAppFuncs.getInstance().GetNormalSize());
		mTxtCont.setText("");
		mTxtCont.setTextColor(tdxAppFuncs.getInstance().GetXtColorSet("HQ_LABELCOLOR"));
		mLayout.addView(mTxtCont,tCont);
		
		mLayout.setBackgroundColor(tdxAppFuncs.getInstance().GetXtColorSet("HQ_BACKCOLOR"));
		setContentView(mLayout);
		theMsgProcess = new MsgProcess(this);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// onResume runs after onNewIntent and reads getIntent(), so without this it would still
		// see the old extras and ignore the new message id.
		setIntent(intent);
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null)
		{
			mSzMsgID = bundle.getString("tdxmsg_msgID");
			// A null or empty id sends no request; the extras are still cleared below.
			if(mSzMsgID != null && !mSzMsgID.isEmpty())
			{
				theMsgProcess.GetMsgIDCont();
			}
			
			//处理完成,置空,防止再次使用
			setIntent(new Intent());
		}
	}

	public void ResolverContent(JIXCommon depthcmd)
	{
		// A nonzero return code shows the server's error text as a toast and leaves the views
		// unchanged.
		if(depthcmd.GetReturnNo() != 0)
		{
			tdxAppFuncs.getInstance().ToastTs(depthcmd.GetErrmsg());
			return;
		}
		// Only the first record is read; its title, timestamp, source, content and msg_sign fields
		// are shown.
		depthcmd.MoveToFirst();
		
		String szMsgId			= depthcmd.GetItemValue("msg_id");
		String szTile			= depthcmd.GetItemValue("title");
		String szSource			= depthcmd.GetItemValue("source");
		String szAbstract		= depthcmd.GetItemValue("abstract");
		String szContent		= depthcmd.GetItemValue("content");
		String szmsg_sign		= depthcmd.GetItemValue("msg_sign");
		String szCreate_Time			= depthcmd.GetItemValue("timestamp");
		String szkeyboarder		= depthcmd.GetItemValue("keyboarder");
		String szmsg_status		= depthcmd.GetItemValue("status");
		
		// A non-empty signature is appended to the body, e.g. content "Hi" and sign "Ops" give "Hi
		// --Ops". The time line joins timestamp and source with three spaces.
		if(szmsg_sign != null && szmsg_sign.length() > 0)
		{
			SetShowInfo(szTile, szCreate_Time+"   "+szSource, szContent+" --"+szmsg_sign);
		}
		else
		{
			SetShowInfo(szTile, szCreate_Time+"   "+szSource, szContent);
		}
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	public void SetShowInfo(String szTitle, String szTime, String szCont)
	{
		// Each part is checked on its own, so a null argument leaves that view's current text in
		// place.
		if(szTitle != null && mTitle != null)
		{
			mTitle.setText(tdxAppFuncs.getInstance().ConvertJT2FT(szTitle));
		}
		
		if(szTime != null && mTime != null)
		{
			mTime.setText(tdxAppFuncs.getInstance().ConvertJT2FT(szTime));
		}
		
		if(szCont != null && mTxtCont != null)
		{	
			int lHttp = szCont.indexOf("http://");
			int lHttps = szCont.indexOf("https://");
			if(lHttp >= 0 || lHttps >= 0)
			{
				mTxtCont.setAutoLinkMask(Linkify.WEB_URLS);
			}
			mTxtCont.setVerticalScrollBarEnabled(true);
			// Scrolling movement lets a long body scroll inside its fixed-height view.
			mTxtCont.setMovementMethod(ScrollingMovementMethod.getInstance());
			mTxtCont.setText(tdxAppFuncs.getInstance().ConvertJT2FT(szCont));
		}
	}
	
	//交易接口响应类
	protected class MsgProcess extends tdxTxInterface
	{
		public MsgProcess(Context context)
		{
			super();
		}

		public void GetMsgIDCont()
		{
			try {
				// new Handler() binds to the calling thread's looper, the main thread when called
				// from onResume, so the runnable runs there after 1000 ms.
				android.os.Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run() {
						try
						{
							// With no message service manager, nothing is requested and the
							// placeholder title remains.
							if(tdxAppFuncs.getInstance().GetMsgServiceManager() !=null)
							{
								// The request name SM_Activity_Content is the one OnRecTqlData
								// checks for, and the request id is generated for this MsgProcess.
								tdxAppFuncs.getInstance().GetMsgServiceManager().CMSClientPMContent("SM_Activity_Content", mSzMsgID,
										tdxAppFuncs.getInstance().GetMsgServiceManager().GenReqObjID(MsgProcess.this));
							}
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
					}
				}, 1000);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		@Override
		public void OnRecTqlData(String szServerType,String szUserId, int nErrorNo, String szSrvFlag, String szReqName, JIXCommon CmdComm)
		{
			// Replies with any other request name are ignored.
			if(szReqName.equals("SM_Activity_Content"))
			{
				ResolverContent(CmdComm);
				//先做一手已读的标签
				try {
					if (tdxAppFuncs.getInstance().GetMsgServiceManager() != null) {
						tdxAppFuncs.getInstance().GetMsgServiceManager().CMSSetReadFlag(
								"SM_SETREADFLAG_MSGCLICKCONTENTVIEW",
								mSzMsgID, "1",
								tdxAppFuncs.getInstance().GetMsgServiceManager().GenReqObjID(this)
						);
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}
}
