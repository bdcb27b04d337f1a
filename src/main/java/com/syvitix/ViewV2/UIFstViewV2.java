/*
 * Shows one security's intraday chart (a mobileFst) as a full-size child of a vertical layout, and
 * can open that security's detail page when the chart is tapped. The code, name and market code
 * come from setBundleData or a "refreshview" callback, and are pushed into the chart with the same
 * three-slot tdxParam in both InitView and SendCallBackMsg. onNotify routes refreshes to the
 * chart. It also routes trade buy/sell payloads through SetJyBSData, which reads the cost line and
 * buy/sell marks from the tdxProcessHq singleton.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.GestureDetector;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSimpleGestureEx;
import com.syvitix.View.mobileFst;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIFstViewV2 extends UIViewBase
{
	private mobileFst mHqfst = null;
	private LinearLayout mlayout = null;
		
	private String mszZqdm = "";
	private String mszZqmc = "";
	private String mszSetcode = "0";
	
	/**
	 * Set only from the "ClickOpenGG" bundle key; InitView reads it to decide whether the tap
	 * listener is attached.
	 */
	private boolean clickFlag = false;
	
	public UIFstViewV2(Context context) 
	{
		super(context);
	}
	
	/**
	 * Reset on every ACTION_DOWN and set by the gesture's single-tap callback, so an ACTION_UP
	 * opens the detail page only when that same press was recognised as a tap.
	 */
	private boolean mbCtrlSimTap = false;
	private void setOnTouchListener( mobileFst pFst )
	{
		tdxSimpleGestureEx gesture = new tdxSimpleGestureEx();
		gesture.SetOnSingleTapListener( new tdxSimpleGestureEx.OnSingleTapListener(){
			public void OnSingleTap(MotionEvent e) 
			{
				mbCtrlSimTap = true;
			}
		});		
		final GestureDetector gDetector = new GestureDetector(mContext, gesture);
		pFst.setOnTouchListener( new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				int action = event.getAction();
				if( action == MotionEvent.ACTION_DOWN )
				{
					mbCtrlSimTap = false;
				}
				
				// The detector must see every event, including DOWN, or it can never report the
				// tap checked below.
				gDetector.onTouchEvent(event);
				
				if( action != MotionEvent.ACTION_UP )
					return false;

				if( !mbCtrlSimTap )
					return false;
								
				try
				{
					tdxCallBackMsg msg = new tdxCallBackMsg("GGVIEW");
					JSONArray jsonarray = new JSONArray();
					JSONObject jsonobject = new JSONObject();
					jsonobject.put("zqdm", mszZqdm);
					jsonobject.put("ZQNAME", mszZqmc);
					jsonobject.put("setcode", mszSetcode);
					jsonarray.put(jsonobject);
					
					msg.SetParam(jsonarray);				
					msg.SetParam(0);				
					
					// The posted notify code is the same one that onNotify inspects for buy/sell
					// payloads.
					tdxAppFuncs.getInstance().GetRootView().SendNotify(268496899, 0, msg.GetMsgString(),0);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The creator is told as well, using the zqname/domain keys that setBundleData
				// reads rather than the ZQNAME/setcode keys sent above.
				if( mCreatorListener != null )
				{
					mClickJsonObject = new JSONObject();
					try {
						mClickJsonObject.put("zqdm", mszZqdm);
						mClickJsonObject.put("zqname", mszZqmc);
						mClickJsonObject.put("domain", mszSetcode);
						
						mCreatorListener.OnNotifyCreator("CLICKOPENGQGG", mClickJsonObject.toString() );
					} catch (JSONException e) {
						e.printStackTrace();
					}			 
				}			
				// Returning false on every path leaves the event unconsumed.
				return false;
			}
		});
	}
	
	@Override
	public View InitView(Handler handler, Context context) 
	{
		super.InitView(handler, context);
		
		// The view is built only once; later calls return the cached layout. Any setBundleData
		// values must be set before the first call to reach the chart and the tap listener.
		if( mlayout != null )
			return mlayout;

		mHandler = handler;
				
		mlayout = new LinearLayout(context);
		mlayout.setOrientation(LinearLayout.VERTICAL);
		
		SetShowView( mlayout );
								
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);	

		mHqfst = new mobileFst(context);
		mHqfst.InitControl( mViewType+160, nNativeViewPtr, handler, context, this);
		mHqfst.SetPopMode();
		
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 3, mszZqdm); //这里的zqdm字符串型
		param.setTdxParam(1, 3, mszZqmc);
		// Slots 0 and 1 carry strings (type 3); slot 2 carries the market code with type 0.
		param.setTdxParam(2, 0, mszSetcode);		
		mHqfst.OnCtrlNotify(268488757, param);
		
		if( clickFlag )
			setOnTouchListener( mHqfst );
		
		mlayout.addView( mHqfst, param1 );
	
		return mlayout;
	} 
	
	@Override
	public int onNotify(int nType, tdxParam pParam, long lRecordPtr)
	{
		switch( nType )
		{
		case 2:
			{
				mHqfst.OnCtrlNotify( 2, null );
			}
			break;		
		case 268496899:
			{
				// Parse or key failures are swallowed, and every type still falls through to the
				// base class.
				String szJson = pParam.getParamByNo(1);
				try 
				{
					JSONObject jObject = new JSONObject(szJson);
					String szMSGTYPE = jObject.getString("MSGTYPE");
					if(szMSGTYPE.equals("HQGGJYBSDATA"))				
					{					
						SetJyBSData(jObject);
					}
				} catch (Exception e) {}
			}
			break;
		}
		return super.onNotify(nType, pParam, lRecordPtr);
	}
	
	private void SetJyBSData( JSONObject pJObject )
	{
		// Nothing is loaded until a security code is known.
		if( TextUtils.isEmpty( mszZqdm) )
			return;
		
		boolean bZst = false;
		int iDate = 0;
		if( pJObject != null )
		{
			try 
			{
				String szParm0 = pJObject.optString("PARAM0");
				JSONObject jParmObj = new JSONObject( szParm0 );
				String szFrom = jParmObj.optString("FROM","");
				iDate = jParmObj.optInt("DATE",0);
				// A missing PARAM0 or unparsable JSON leaves bZst false, so only payloads marked
				// FROM "ZST" are applied. A null object counts as ZST with date 0.
				bZst = (szFrom != null && szFrom.contentEquals("ZST"))?true:false;
				
			} catch (Exception e) {}			
		}
		else
		{
			bZst = true;
		}
		
		// Negative dates are clamped, e.g. DATE -3 becomes 0; a missing DATE is already 0.
		if( iDate <= 0 )
			iDate = 0;
		
		if( !bZst )
			return;
		
		if( mHqfst != null )
		{
			// The market code is held as a string and parsed here for the data lookups.
			int iSetCode = tdxTransfersDataTypeUtil.GetParseInt(mszSetcode);
			String szCccbx = tdxProcessHq.getInstance().GetHqggJyData().GetCccbxInfo(mszZqdm, iSetCode);
			mHqfst.SetJyCccbx( szCccbx );
			String szFstBS = tdxProcessHq.getInstance().GetHqggJyData().GetFstJyBSTData(mszZqdm, iSetCode, iDate);
			mHqfst.SetJyBSTData( szFstBS );
		}
	}
	
	@Override
	public int SendCallBackMsg( JSONObject pJsonObject )
	{
		if( pJsonObject == null )
			return -1;
		
		String szType = pJsonObject.optString("MSGTYPE");
		if( szType.equalsIgnoreCase("refreshview") )
		{
			// Missing keys become empty strings, unlike the "0" default of the field. The new
			// values are pushed to the chart and then a refresh (code 2) is requested.
			mszZqdm = pJsonObject.optString("zqdm", "");
			mszZqmc = pJsonObject.optString("zqname", "");
			mszSetcode = pJsonObject.optString("domain", "");
			
			tdxParam param = new tdxParam();
			param.setTdxParam(0, 3, mszZqdm); //这里的zqdm字符串型
			param.setTdxParam(1, 3, mszZqmc);
			param.setTdxParam(2, 0, mszSetcode);
			
			mHqfst.OnCtrlNotify(268488757, param);
			mHqfst.OnCtrlNotify( 2, null );
		}
		else if( TextUtils.equals(szType, "tdxWeexResetColorNode") )
		{
			String szFstNode = pJsonObject.optString("fstNode");
			mHqfst.setColorNode( szFstNode );
		}
		// Every non-null message returns 1, whether or not its type was recognised.
		return 1;
	}
	
	private JSONObject mClickJsonObject = null;
	@Override
	public void setBundleData( Bundle pBundleData )
	{
		if( pBundleData == null )
			return;
		
		String szZqInfo = pBundleData.getString("zqinfo", "");
		
		try {
			JSONObject jobject_zqinfo = new JSONObject( szZqInfo );
			mszZqdm = jobject_zqinfo.optString("zqdm","");
			mszZqmc = jobject_zqinfo.optString("zqname", "");
			// A missing or malformed "zqinfo" keeps the previous values.
			mszSetcode = jobject_zqinfo.optString("domain","");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if( pBundleData.containsKey("ClickOpenGG") )
			clickFlag = pBundleData.getBoolean("ClickOpenGG");
	}
	
	@Override
	public View GetShowView()
	{
		return mlayout;
	}

	@Override
	public void onHqRefresh() 
	{
		if( mHqfst != null )
			mHqfst.OnCtrlNotify( 2, null );
	}
	
	@Override
	public void tdxActivity()
	{	
		super.tdxActivity();
	}

	@Override
	public void ExitView()
	{
		super.ExitView();
	}
}
