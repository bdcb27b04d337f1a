/*
 * Shows a mobileZsZxg list, fed by an asynchronous message cycle. InitView builds the list and,
 * 500 ms later, requests the first load and pushes the configured "zxg_zs_zst" entries. Answers
 * arrive in onNotify and are handed to mZsZxg, and JAMSG_SETZXGINFO also triggers a data refresh.
 * Deletes from the list are sent out as JAMSG_DELETZXG, and other list events go to the OEM
 * listener. mZsZxg is created only in InitView and used without null checks in several methods, so
 * InitView must run first.
 */
package com.syvitix.zxgListViewZS;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxHqZoneInfoUtil;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.zxgListView.tdxMobileZsZxgListener;
import com.syvitix.zxgListView.mobileZsZxg;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIZsHqZxgView extends UIViewBase {

	/**
	 * IDs passed to OnViewNotify or matched in onNotify; the numbers must match their handlers
	 * elsewhere.
	 */
	private static final int JAMSG_LOADZXGINFO      = 1;     // 请求自选数据
	private static final int JAMSG_SETZXGINFO   		 =2;      //接收返回自选数据
	private static final int JAMSG_REQZXGDATA	       = 3;      //请求股票刷新数据
	private static final int JAMSG_ANSZXGDATA	  =4; 		 //登陆成功回应指数股票数据
	private static final int JAMSG_SETZSINFO = 5;//设置指数信息
	private static final int JAMSG_DELETZXG = 6;//删除自选股
	private static final int JAMSG_REFRESHDATA = 7;//根据自选表格显示状态判断是否请求股票刷新数据
	private static final int JAMSG_SETZXGINFO_SX = 8;//希财设置自选股信息
	private static final int JAMSG_SETXGXXDATA = 9; //设置详情数据
	private static final int JAMSG_SETZSSTKINFO			= 10;	//设置指数最近交易股票信息

	private PopupWindow popupWindow = null;
	private LinearLayout mLayout = null;
	private mobileZsZxg mZsZxg;
	/**
	 * Static, so every instance shares it; each constructor overwrites the 76 default from
	 * tdxSizeSetV2 before InitView scales it.
	 */
	private static float mEdge_ZxgRowHeight =76.0f;

	public UIZsHqZxgView(Context context) {
		super(context);
		// Runs first so the row height is known before InitView sizes the cells.
		LoadXtFontAndEdgeSet();
		mNativeClass = "CUIZsHqZxgView";
		mPhoneTobBarTxt  = "我的自选";
		mPhoneTopbarType = 2;
		if(tdxFrameCfgV3.getInstance() != null){
			if(tdxAppFuncs.getInstance().IsUseFrameV3())
				mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindHQItemInfoByID("HQZXG");
		}
		mbUseZdyTitle = true;
	}

	@Override
	public View InitView(Handler handler,Context context) {
		super.InitView(handler, context);

		mHandler = handler;

		mLayout = new LinearLayout(context);
		SetShowView(mLayout);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );

		mZsZxg = new mobileZsZxg(context);
		mZsZxg.SetZsZxgPullToRefreshListener(new mobileZsZxg.tdxZsZxgPullToRefreshListener() {

			@Override
			public void onPullToRefresh() {
				onHqRefresh();
			}
		});
		// Truncated to int, e.g. a horizontal rate of 1.5 gives 114 px.
		mZsZxg.SetBtnWidth((int)(76.0f*tdxAppFuncs.getInstance().GetHRate()));  //删除按钮宽度
		// Scaled by the vertical rate, e.g. a height of 76 and rate 1.5 give 114 px.
		mZsZxg.SetCellHeight((int)(mEdge_ZxgRowHeight*tdxAppFuncs.getInstance().GetVRate()));
		mZsZxg.SetTdxMobileZsZxgListener(new tdxMobileZsZxgListener() {

			// Sends the row index as a type-0 param and the code as a type-3 param.
			@Override
			public void OnDeleteZxg(int index, String cwCode) {
				tdxParam arg = new tdxParam();
				arg.setTdxParam(0, 0, ""+index);
				arg.setTdxParam(1, 3, cwCode);
				OnViewNotify(UIZsHqZxgView.JAMSG_DELETZXG,arg);
			}

			@Override
			public void OnClickMore(int setcode, String code,String name) {
				tdxCallBackMsg msg = new tdxCallBackMsg("ZXGCLICKMORE");
				msg.SetParam(setcode);
				msg.SetParam(code);
				msg.SetParam(name);
				if( mOemListener != null )
					mOemListener.onOemNotify(msg.GetMsgObj());
			}

			@Override
			public void onClickNotify(JSONObject data) {
				if( mOemListener != null )
					mOemListener.onOemNotify(data);
			}

			// Does nothing without an OEM listener; otherwise it sends "ZXGVIEWADDZXG" with
			// "FindFzStk".
			@Override
			public void onClickAddZxg() {
				if( mOemListener != null ){
					tdxCallBackMsg msg = new tdxCallBackMsg("ZXGVIEWADDZXG");
					msg.SetParam("FindFzStk");
					mOemListener.onOemNotify(msg.GetMsgObj());
				}
			}
		});
		mLayout.addView(mZsZxg.GetShowView(), params);

		// Delayed 500 ms; the first load is requested with param "1", then the zone entries are
		// pushed.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				tdxParam arg = new tdxParam();
				arg.setTdxParam(0, 0, "1");
				OnViewNotify(JAMSG_LOADZXGINFO, arg);
				//请求最近交易股票
				SetZsStkInfo();
			}
		}, 500);


		return mLayout;
	}

	@Override
	public void tdxReActivity(){
		super.tdxReActivity();
		if(mZsZxg != null)
			mZsZxg.ScrollToItem();
	}

	@Override
	public int onNotify(int msgID, tdxParam info, long nParam) {
		switch (msgID) {
			case 268488776:
			{
				OnViewNotify(UIZsHqZxgView.JAMSG_LOADZXGINFO, null);
			}
			break;
			// Both IDs update the list, but only JAMSG_SETZXGINFO then requests a refresh with
			// "1".
			case JAMSG_SETZXGINFO_SX:
            case JAMSG_SETZXGINFO: {
				String strZxgInfo = info.getParamByNo(1);
				int iNo = Integer.parseInt(info.getParamByNo(0));
				mZsZxg.SetZxgInfo(iNo,strZxgInfo);
				if(msgID == JAMSG_SETZXGINFO){
					tdxParam arg = new tdxParam();
					arg.setTdxParam(0, 0, "1");
					OnViewNotify(JAMSG_REQZXGDATA, arg);
				}
			}
			break;
			case JAMSG_ANSZXGDATA:{
				  //响应自选股数据
                    int iNo = Integer.parseInt(info.getParamByNo(0));
                    String strZxgData = info.getParamByNo(1);
                    mZsZxg.SetZxgData(iNo, strZxgData);

					SimpleDateFormat sd=new SimpleDateFormat("dd hh:mm:ss");
					String time=sd.format(new Date());
			}
			break;
			case JAMSG_SETZSINFO:{
				int iNo = Integer.parseInt(info.getParamByNo(0));
				String strZsInfo = info.getParamByNo(1);
				mZsZxg.SetZsInfoByNo(iNo,strZsInfo);
			}
			break;
			// Requests a refresh with "1" when mLayout and its ancestors are visible on screen,
			// else "0".
			case JAMSG_REFRESHDATA:{
				tdxParam arg ;
				//是否显示
				arg = new tdxParam();
				if(mLayout.isShown())
					arg.setTdxParam(0, 0, "1");
				else
					arg.setTdxParam(0, 0, "0");

				OnViewNotify(UIZsHqZxgView.JAMSG_REQZXGDATA, arg);
			}
			break;
			// Param 1 must be a JSON array of at least three ints, passed to SetXgxx as (first,
			// third, second); a bad array is printed and ignored.
			case JAMSG_SETXGXXDATA:{
				String strXgxx = info.getParamByNo(1);
				try {
					JSONArray jsonArray = new JSONArray(strXgxx);
					int iFirst = jsonArray.getInt(0);
					int iSecond = jsonArray.getInt(1);
					int iThird = jsonArray.getInt(2);
					mZsZxg.SetXgxx(iFirst, iThird, iSecond);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
			case 1342181502:
			{
				// Same gating as elsewhere: exactly two params with param 0 of type 0; 11 posts a
				// message to mHandler, 12 notifies the top bar if there is one.
				if (info.getParamNum() == 2) {
					if (info.getParamTypeByNo(0) == 0) {
						int iSelNo = Integer.parseInt(info.getParamByNo(0));
						switch(iSelNo){
							case 11:
							{
								//发送刷新消息
								Message msg = new Message();
								msg.what = 1342177281;
								msg.arg1 = 790495232;
								msg.arg2 = 2;
								mHandler.sendMessage(msg);
							}
							break;
							case 12: {
								if (null != GetUITopBar())
									GetUITopBar().SendNotify(1342177373, 1, 0, 0);
							}
							break;
						}
					}
				}
			}
			break;
		}

		return super.onNotify(msgID, info, nParam);
	}

	/**
	 * Called from the constructor, so an override runs before subclass field initializers.
	 */
	protected void LoadXtFontAndEdgeSet() {
		mEdge_ZxgRowHeight = tdxSizeSetV2.getInstance().GetZXGridEdge("Height");
	}

	/**
	 * Returns early when "zxg_zs_zst" is missing or empty. Otherwise it sends one
	 * JAMSG_SETZSSTKINFO per entry: the index and setcode as type 0, the code and name as type 3.
	 */
	protected void SetZsStkInfo(){
		tdxHqZoneInfoUtil config = new tdxHqZoneInfoUtil();
		tdxHqZoneInfoUtil.tdxHqZoneInfo info = config.mMapHqZontInfo.get("zxg_zs_zst");
		if(info == null || info.mStkInfoList == null || info.mStkInfoList.size() == 0) return;
		for(int i = 0;i<info.mStkInfoList.size();i++){
			tdxHqZoneInfoUtil.tdxHqZoneStkInfo stkInfo = info.mStkInfoList.get(i);
			tdxParam arg = new tdxParam();
			arg.setTdxParam(0, 0, ""+i);
			arg.setTdxParam(1, 0, stkInfo.mstrSetCode);
			arg.setTdxParam(2, 3, stkInfo.mstrCode);
			arg.setTdxParam(3, 3,stkInfo.mstrName);
			OnViewNotify(JAMSG_SETZSSTKINFO, arg);
		}
	}

	//刷新
	@Override
	public void onHqRefresh() {
		// Resets the list position before asking for data; pull-to-refresh also comes here.
		mZsZxg.ResetZxgListPos();
		tdxParam arg = new tdxParam();
        arg.setTdxParam(0, 0, "1");
        OnViewNotify(JAMSG_REQZXGDATA, arg);
	}

	/**
	 * getString throws when MSGTYPE is missing, which lands in the catch and skips super.
	 */
	@Override
	protected int onCallBackMsgNotify(JSONObject msg) {
		try {
			String szMsgType = msg.getString("MSGTYPE");
			if (szMsgType.equalsIgnoreCase("reqzxgdata")) {
				tdxParam arg = new tdxParam();
				arg.setTdxParam(0, 0, "1");
				OnViewNotify(JAMSG_REQZXGDATA, arg);
			} else if (szMsgType.equalsIgnoreCase("setzxgzsinfo")) {
				String szMsgParam0 = msg.getString("PARAM0");

				 // PARAM0 is an array of [setcode, code] arrays; at most three are sent, e.g. five
				 // entries send indices 0 to 2 only, with no name param.
				 JSONArray jsonArray = new JSONArray(szMsgParam0);
				 int iRecord = jsonArray.length();
				 //最多能有3个
				 if(iRecord > 3)
					 iRecord = 3;
		         for (int i = 0; i < iRecord; i++) {
		        	 JSONArray jsonStkInfo = jsonArray.getJSONArray(i);
		        	 tdxParam param = new tdxParam();
					 param.setTdxParam(0, 0, ""+i);
					 param.setTdxParam(1, 0, jsonStkInfo.getString(0));
					 param.setTdxParam(2, 3, jsonStkInfo.getString(1));
					 OnViewNotify(JAMSG_SETZSSTKINFO, param);
		         }

			}
			return super.onCallBackMsgNotify(msg);
		} catch (JSONException e) {
			// Any JSONException returns 0 without calling super; entries already sent before a bad
			// inner entry stay sent.
			return 0;
		}
	}

	@Override
	public void tdxActivity(){
		super.tdxActivity();
		mZsZxg.onViewActivity();
	}

	@Override
	public void ExitView(){
		super.ExitView();
		mZsZxg.Exit();
	}

	@Override
	public void ResetColorSet(){
		super.ResetColorSet();
		// Null-checked because a color reset may come before InitView creates the list.
		if(mZsZxg != null)
			mZsZxg.ResetColorSet();
	}

}
