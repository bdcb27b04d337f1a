/*
 * Shows the most recent tick-by-tick trades of one security as a list of rows, each with time,
 * price, volume or turnover, and a buy/sell mark. SetZqInfo picks the security, clears old ticks,
 * fetches the previous close and, in push mode, subscribes to a module feed. Rows are filled
 * either by ReqData polling the server or by that subscription. Both paths parse a pb_tick2_ans on
 * mHandler, convert it with ConvertTick2ToJson into mZhuBiJsArray, and refresh ChoiceListAdapter.
 * The adapter reads only the newest SHOW_MAX_NUM entries. Clicking a row goes to a registered
 * listener or opens a full tick view.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxL2.tdxSessionUtil;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.zdylayout.tdxRelativeLayout;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tdxmobile.ProtocolMp;

/**
 * Tick list control; the list is hosted in mShowLayout, which GetAddView hands to the container.
 */
public class UIZhuBiView extends baseContrlView {
	/**
	 * Notification code that onNotify turns into a ReqData call.
	 */
	private static final int JAMSG_ONREFRESH = 1;
	/**
	 * Number of ticks asked for per request; it is also the upper bound accepted by setShowNum.
	 */
	private static final int MAX_REQ_NUM=20;
	
	/**
	 * Rows actually shown. It also divides mHeight to give the row height, so it must stay above
	 * zero.
	 */
	private int SHOW_MAX_NUM=20;

	private UIViewBase mViewBase;

	private String mszCode=""; // 代码
	private String mszName=""; // 名称
	private String mszBreedType=""; // 代码品种类型

	private int mSetcode=0; // 市场
	private int mWidth = 0;
	private int mHeight = 0;
	private float mfClose = (float) 0.0;
	/**
	 * Converted ticks: JSON objects keyed "0" time in seconds, "1" formatted price, "2" volume,
	 * "3" direction flag, "4" volume tail. Each server answer or pushed answer replaces the whole
	 * array rather than appending to it.
	 */
	private JSONArray mZhuBiJsArray = null; // 逐笔数据
	private ListView mListView = null;
	private ChoiceListAdapter mChoiceListAdapter = null;
	private tdxRelativeLayout mShowLayout = null; // 主布局
	private boolean mHpStyle=false;
	private boolean mLockView=false;
	private int mShowCjjeFlag=0;
	private float mfFontSize;
	
	// 是否使用内核推送逐笔数据
	private boolean mL2PushZhuBiFlag = false;
	
	// 回调接口定义
	public interface OnItemClickListener {
		/**
		 * Receives the display row index (0 = top row) of the clicked row.
		 */
		public void OnClick(int nIndex); // 记录当前触发的的ListView的item的index
	}
	
	/**
	 * When set, a row click goes only here, and the default full-view opening is skipped.
	 */
	private OnItemClickListener mOnItemClickListener=null;

	public UIZhuBiView(Context context) {
		super(context);

		// Names the native control class that the base control binds to.
		mszNativeCtrlClass = "UMobileZhuBiV3";
		
		// 分配一个空间
		mZhuBiJsArray = new JSONArray();

		// Starting width of half the app width, used only until the layout listener reports the
		// real size.
		mWidth = tdxAppFuncs.getInstance().GetWidth()/2;
		// Cached setting that decides whether column 2 shows volume or turnover; it is re-read on
		// activation and in CheckUserSet.
		mShowCjjeFlag=tdxProcessHq.getInstance().GetXxpkShowCjjeFlag();
		
		// Default text size; SetFontSize may replace it, and getView scales it per column.
		mfFontSize=tdxAppFuncs.getInstance().GetFontSize1080_ASCII((float)24.5);
		
		// 返回1时使用内核推送的逐笔数据
	     int nRet=tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_XNZQ_VERSION", null, null);
	     // Push mode only matters for market 1. There, ReqData skips polling and the HP style
	     // subscribes to the module feed instead.
	     if(nRet==1){
	      this.mL2PushZhuBiFlag=true;   
	     }
	}
	
	/**
	 * Takes effect on the next adapter refresh, when getView applies it.
	 */
	public void SetFontSize(float fFontSize){
		mfFontSize=fFontSize;
	}

	// --------------------------------------------------------------------------------------------
	//
	// 函数功能: 初始化控件
	//
	// 返 回 值: 0=成功结束
	// --------------------------------------------------------------------------------------------
	public int InitControl(int nCtlId, long nNativeCtlPtr, Handler handler,
			Context context, UIViewBase pViewBase) {
		// The base class stores the handler and native pointer that the draw callback and posted
		// runnables use later.
		super.InitControl(nCtlId, nNativeCtlPtr, handler, context, pViewBase);

		mViewBase = pViewBase;

		// 1.初始化主布局
		mShowLayout = new tdxRelativeLayout(context);
		// Later skin changes reapply this colour in RetSkin.
		mShowLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKPanKouColor("BackColor"));

		// Rows are sized from mWidth and mHeight, so the list is refreshed whenever the layout
		// bounds change.
		mShowLayout.SetRelativeLayoutOnLayoutListener(new tdxRelativeLayout.tdxRelativeLayoutOnLayoutListener() {
			@Override
			public void onRelativeLayoutOnLayout(boolean changed, int left,
					int top, int right, int bottom) {
				// MAX clamps the size to zero or more, so a collapsed layout gives a row height of
				// 0 instead of a negative one.
				mWidth = tdxStaticFuns.MAX(right - left, 0);
				mHeight = tdxStaticFuns.MAX(bottom - top, 0);

				if (changed) {
					NotifyDataChanged();
				}
			}
		});

		// Drawing of the layout is forwarded to the native control through its stored pointer.
		mShowLayout
				.SetOnDrawListener(new tdxRelativeLayout.tdxRelativeLayoutOnDrawListener() {
					@Override
					public void onRelativeLayoutOnDraw(Canvas canvas) {
						nativeOnDraw(canvas, UIZhuBiView.this.nNativeCtlPtr);
					}
				});

		// 创建字列表适配器对象
		mChoiceListAdapter = new ChoiceListAdapter();
		mListView = new ListView(context);
		mListView.setAdapter(mChoiceListAdapter);
		// Turns off fading edges so the top and bottom rows are drawn at full strength.
		mListView.setFadingEdgeLength(0);
		mListView.setDividerHeight(0);        // 去掉分割线

		// 添加主显示窗口
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The list fills the whole layout, so mHeight is the height that gets split among the
		// rows.
		mShowLayout.addView(mListView, params);
		return 0;
	}
	
	/**
	 * A registered listener takes priority. Without one, the HP style and a locked view both
	 * ignore clicks.
	 */
	private void ProcessClickItem(int nIndex){
		
		if (mOnItemClickListener!=null)
		{
			mOnItemClickListener.OnClick(nIndex);
			return ;
		}
	    if (mHpStyle) return;
	    if (mLockView) return;
	    OpenFullView();
	}
	
	/**
	 * The order matters: OEM mode sends a notify and stops, then a configured web item is tried,
	 * and only if TICKINTAB is nonzero does it fall back to the native detail screen.
	 */
	public void OpenFullView(){
		if (tdxAppFuncs.getInstance().IsOemMode()) { // 如果是OEM模式
			if (mViewBase != null && mViewBase.GetOemListner()!=null) {
				tdxStaticHqFuns.ProcessOemNotify("HQTOMOREBSQUEUE",
						"Sec.L2MOREBSQUEUE", mViewBase.GetOemListner(),
						mszCode, mSetcode, mszName,"msgfrom=zhubi");
			}
			return;
		}

		if (OpenFullWebView())
			return;
		// When TICKINTAB is 0, or not configured, there is no native fallback and the click does
		// nothing.
		if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("TICKINTAB", 0)==0){ // 明细表示模式未设置
			return ;
		}
		// Passes the security as a JSON string under "zqinfo", built by GetJsZqInfoStr.
		Bundle bundle = new Bundle();
		bundle.putString("zqinfo",GetJsZqInfoStr());
		tdxProcessHq.getInstance().OpenUIItemByID("HQ_L2_CJMX",bundle); 
	}
	
	public void SetLockViewFlag(boolean bLock){
		mLockView=bLock;
	}
	
	/**
	 * Only values from 2 to MAX_REQ_NUM are accepted. Any other value, 1 included, is silently
	 * ignored.
	 */
	public void setShowNum(int nShowNum){
		if(1 < nShowNum && nShowNum <= MAX_REQ_NUM){
			SHOW_MAX_NUM=nShowNum;
			NotifyDataChanged();
		}
	}
	
	/**
	 * Builds JSON with the ZQCODE, ZQNAME and ZQSETCODE keys. If put fails, a partial object is
	 * returned.
	 */
	private String GetJsZqInfoStr()
    {
		JSONObject json=new JSONObject();
		try {
			json.put("ZQCODE", mszCode);
			json.put("ZQNAME", mszName);
			json.put("ZQSETCODE", mSetcode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
    }
	
	/**
	 * Returns true only when the "Sec.L2MOREBSQUEUE" item exists and was opened. This lets
	 * OpenFullView stop there.
	 */
	private boolean OpenFullWebView()
	{
	   //1.打开全屏逐笔网页视图
	   if (tdxAppFuncs.getInstance().FindTdxItemInfoByKey("Sec.L2MOREBSQUEUE")!=null){
		    Bundle bundle = new Bundle();
			bundle.putString("zqinfo",tdxStaticHqFuns.GetJsZqInfoStr(mszCode,mSetcode,mszName));
			bundle.putString("URLPARAM","msgfrom=zhubi");
			tdxProcessHq.getInstance().OpenUIItemByID("Sec.L2MOREBSQUEUE",bundle);
		    return true;
	    }
	   return false;
	}
	
	// --------------------------------------------------------------------------------------------
	//
	// 函数功能: 添加控件资源
	//
	// 返 回 值:
	// --------------------------------------------------------------------------------------------
	public View GetAddView() {
		return mShowLayout;
	}

	// --------------------------------------------------------------------------------------------
	//
	// 函数功能: 判断当前控件是否显示
	//
	// 返 回 值:
	// --------------------------------------------------------------------------------------------
	public boolean IsInShow(){
		return this.getVisibility() == View.VISIBLE;
	}

	/**
	 * Keeps the hosted layout's visibility in step with this control. IsInShow, and so ReqData,
	 * depend on this.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		if (mShowLayout != null)
			mShowLayout.setVisibility(visibility);
	}

	// --------------------------------------------------------------------------------------------
	//
	// 函数功能: 设置本控件加入到整体界面中的激活状态
	//
	// 返 回 值:
	// --------------------------------------------------------------------------------------------
    protected void  onCtrlActivity(int nVisibleStatus){
		// Re-reads the turnover setting on each activation so that a changed user option shows on
		// the next refresh.
		super.onCtrlActivity(nVisibleStatus);
		
		mShowCjjeFlag=tdxProcessHq.getInstance().GetXxpkShowCjjeFlag();
		
		// A positive status means visible. The layout is invalidated only on the first activation
		// after being hidden, which resets the flag.
		if (nVisibleStatus > 0) {
			NotifyDataChanged();
			if (mbFirstActivityFlag) {
				mbFirstActivityFlag = false;
				// 命令绘图数据刷新
				mShowLayout.invalidate();
			} 
		} else
			mbFirstActivityFlag = true;
	}

	// --------------------------------------------------------------------------------------------
	//
	// 函数功能: 控件通知回调函数
	//
	// 返 回 值:
	// --------------------------------------------------------------------------------------------
	public int onNotify(int nMsg, tdxParam paramLow, long paramHigh) {

		// Only JAMSG_ONREFRESH is handled here. Every message, this one included, is still passed
		// on to the base class.
		switch (nMsg) {
		case JAMSG_ONREFRESH:
			ReqData();
			break;
		}

		return super.onNotify(nMsg, paramLow, paramHigh);
	}

	// --------------------------------------------------------------------------------------------
	//
	// 函数功能: 清除当前暂存的逐笔数据
	//
	// 返 回 值:
	// --------------------------------------------------------------------------------------------
	public void ClearTick() {

		// Resetting mfClose makes GetNowColor load the close again for the next security.
		mfClose = 0;
		mZhuBiJsArray = new JSONArray();
		NotifyDataChanged();
	}

	// --------------------------------------------------------------------------------------------
	//
	// 函数功能: 通知列表刷新显示
	//
	// 返 回 值:
	// --------------------------------------------------------------------------------------------
	public void NotifyDataChanged() {
		// Safe to call before InitControl, when the adapter does not exist yet.
		if (mChoiceListAdapter != null)
			mChoiceListAdapter.notifyDataSetChanged();
	}
	public void CheckUserSet()
	{
		mShowCjjeFlag=tdxProcessHq.getInstance().GetXxpkShowCjjeFlag();
		NotifyDataChanged();
	}

	// --------------------------------------------------------------------------------------------
	//
	// 函数功能: 从服务器请求逐笔数据
	//
	// 返 回 值:
	// --------------------------------------------------------------------------------------------
	public void ReqData() {
		// When level-2 is not logged in for an A/B stock, IsABL2Online has already emptied the
		// list.
		if (!IsABL2Online()) {
			return;
		}
		

		// 判断当前控件是否显示，不显示就不发起请求
		if (!IsInShow())
			return;
		if (TextUtils.isEmpty(mszCode))
			return;

		// Push mode for market 1 relies on the subscription feed, so no request is sent.
		if (mL2PushZhuBiFlag&&mSetcode==1){
		   // 使用推送数据，不发起请求
		}else{
			 // 创建逐笔数据请求对象
			 ProtocolMp.pb_tick2_req req = ProtocolMp.pb_tick2_req.newBuilder().setCode(mszCode).setStartxh("0").setWantNum(MAX_REQ_NUM).setBReverse(1)
					.setSetcode(mSetcode).setHead(ProtocolMp.PBPublicReqHead.newBuilder().setTarget(4).setCharSet("1")).build();
			 // The security is captured at send time so a late answer for a previous security can
			 // be recognised and dropped.
			 final String szReqCode = mszCode;
			 final int nReqSetcode = mSetcode;
			 // Asks for MAX_REQ_NUM ticks starting at sequence "0" with the reverse flag set. The
			 // answer arrives on another thread.
			 tdxTx.mtdxTxEngine.SendL2HqData("HQServ.PBZBCJ", req ,null,
					new ITdxArrayByteCallBack() { // 直接发起逐笔数据请求
						@Override
						public void onCallBack(Object obj, final byte[] theResult) {
							// Parsing and the array swap run on the UI handler, so the adapter
							// never sees the array change during layout.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									 // Drops the answer if SetZqInfo switched the code or market
									 // while the request was pending.
									 if (!szReqCode.equals(mszCode) || nReqSetcode != mSetcode)
										 return;
									 try {
										  ProtocolMp.pb_tick2_ans ans = ProtocolMp.pb_tick2_ans.parseFrom(theResult);
										  JSONObject job=ConvertTick2ToJson(ans);
										  if(job!=null){
											  // If the answer had no "ListItem", optJSONArray
											  // gives null and the adapter then reports 0 rows.
											  mZhuBiJsArray = job.optJSONArray("ListItem");
											  NotifyDataChanged();
										  }
									} catch (InvalidProtocolBufferException e) {
										e.printStackTrace();
									}
								}
							});
						}

						// Request failures are ignored; the previous ticks stay on screen.
						@Override
						public void exception(int arg0, String arg1) {
							
						}
					});
		}
		
	}

	/**
	 * Returns false, and clears the shown ticks, only when level-2 is not logged in and the market
	 * is an A/B stock market. Every other market counts as online.
	 */
	private boolean IsABL2Online(){
		if ((tdxAppFuncs.getInstance().IsLevel2Login()==0)&&(tdxStaticFuns.IsABStock(mSetcode))){
			mZhuBiJsArray = new JSONArray();
			NotifyDataChanged();
			return false;
		}
		return true;
	}

	// --------------------------------------------------------------------------------------------
	//
	// 函数功能: 接收维护的服务器返回的数据包后进行处理
	//
	// 返 回 值:
	// --------------------------------------------------------------------------------------------
	public void ProcessHQDataMaintainNotify() {
		// Forwards a fixed notify code with no parameter to the control's notify path.
		OnCtrlNotify(268464173, null);
	}

	// --------------------------------------------------------------------------------------------
	//
	// 函数功能: 接收维护的服务器返回的数据包后进行处理
	//
	// 返 回 值:
	// --------------------------------------------------------------------------------------------
	public void ProcessTdxPzxxRecHqdata(Message msg) {
		// The message content is not used; the list is only redrawn.
		NotifyDataChanged();
	}

	// --------------------------------------------------------------------------------------------
	//
	// 函数功能: 设置本控件要显示的指定品种的行情
	//
	// 返 回 值:
	// --------------------------------------------------------------------------------------------
	public void SetZqInfo(int nSetCode, String szCode, String szName) {
		// When the security changes while subscribed (HP style, push mode, market 1, code set),
		// the old subscription must go first. It uses the old mszCode and mSetcode, so it has to
		// run before they are overwritten.
		if ((szCode == null || szCode.equals(mszCode) == false || nSetCode != mSetcode)
				&& mHpStyle && mL2PushZhuBiFlag && mSetcode == 1 && !TextUtils.isEmpty(mszCode))
			zhuBiUnSubscribeHq();
		// Old ticks are cleared only when the code string differs. A change of market alone keeps
		// them until new data arrives.
		if (szCode == null || szCode.equals(mszCode) == false)
			ClearTick();

		mSetcode = nSetCode;
		mszCode = szCode == null ? "" : szCode;
		mszName = szName == null ? "" : szName;
		// Fetches the previous close that GetNowColor compares prices against. It needs mszCode,
		// which was set just above.
		requestData();
		SetHqCtrlStkInfoEx(mszCode, mszName, mSetcode); // 为HQ系统建立需要接收的代码表
		// The breed type decides in IsNormalPH whether late trades are marked "P".
		mszBreedType=tdxProcessHq.getInstance().GetBreedTypeStr(mszName, mszCode, mSetcode);
		
		// Subscribes after the fields are updated so the module gets the new code and market.
		if (mHpStyle&&mL2PushZhuBiFlag&&mSetcode==1){
			zhuBiSubscribeHq();//内核快速数据订阅模式
		}
	}
	
	/**
	 * Decides per security, using the cached user flag, whether column 2 shows turnover instead of
	 * volume.
	 */
	private boolean IsBreedSupShowCjje()
	{
	    return tdxProcessHq.getInstance().IsXxpkShowCjje(mShowCjjeFlag,mSetcode,mszCode);
	}

	// --------------------------------------------------------------------------------------------
	//
	// 函数功能: 从JSON数据包中获取每列要显示的字符串(时间，现价，成交，性质)
	//
	// 返 回 值:
	// --------------------------------------------------------------------------------------------
	private String GetTxtByIndex(JSONObject item,int nIndex){
		// An empty or unparsed row shows blank text in all four columns.
		if (item == null || item.length() == 0)
			return "";

		// Field "0" is seconds into the day. For example 34215 gives nSS 15, nHHMM 570, nMM 30,
		// nHH 9, which is "09:30:15".
		if (nIndex == 0){ // 显示时间
			int nTime=item.optInt("0", 0);
	    	int nSS=nTime%60;
	    	int nHHMM=(nTime-nSS)/60;
	    	int nMM=nHHMM%60;
	    	int nHH=(nHHMM-nMM)/60;
			return String.format("%02d",nHH)+":"+String.format("%02d",nMM)+":"+String.format("%02d",nSS);
		}else if (nIndex == 2) // 成交量
		{
			String szCJ="";
			// Without turnover, the raw integer volume is shown.
			if (!IsBreedSupShowCjje()){
				 szCJ=""+item.optInt("2", 0);
			}else{
				 // Field "1" is the formatted price string; optDouble parses it back to a number.
				 float fPrice=(float)item.optDouble("1", 0);
				 // 成交金额要加上零头金额
                                 int nVol=item.optInt("2",0);
                                 int nVolTail=item.optInt("4",0);
				 // Turnover is price times (volume × 100 plus the tail). For example 10.5 × (3 ×
				 // 100 + 20) = 3360, which the native formatter then shortens.
				 fPrice=fPrice*(nVol*100+nVolTail);
				 szCJ=NativeFunc.AS_AnalToPlaceholder3(fPrice,1);
			}
			return szCJ;
		}else if (nIndex==3)// 性质 0=向上【买盘】、1=向下【卖盘】、2=未知、P平盘
		{
			// A missing flag defaults to 2, which shows as blank unless the trade is a "P" case.
			int nFlag=item.optInt("3", 2);
			return GetFlagStr(item,nFlag);
		}else
			return tdxAppFuncs.getInstance().ConvertJT2FT(item.optString(nIndex + "", ""));
	}
	
	// --------------------------------------------------------------------------------------------
	//
	// 函数功能: 从JSON数据包中获取每列要显示的颜色(时间，现价，成交，性质)
	//
	// 返 回 值:
	// --------------------------------------------------------------------------------------------
	private int GetColorByIndex(JSONObject item,int nIndex){
		// Blank rows take the neutral "Level" colour.
		if (item == null || item.length() == 0)
			return tdxColorSetV2.getInstance().GetGGKPanKouColor("Level");

		// Column 0, time, falls through to the neutral colour.
		if (nIndex == 1) // 现价
			return GetNowColor(item.optDouble("1", 0));
		else if (nIndex == 2) // 成交
			return GetBigVolColor(item.optInt("2", 0));
		else if (nIndex == 3)
		{ // 性质 0=向上【买盘】、1=向下【卖盘】、2=未知
			int nFlag=item.optInt("3", 2);
			return GetFlagColor(item,nFlag);
		}else// 其他颜色
			return tdxColorSetV2.getInstance().GetGGKPanKouColor("Level");
	}
	// --------------------------------------------------------------------------------------------
	//
	// 函数功能: 从JSON数据包中获取性质的字符串
	//
	// 返 回 值:
	// --------------------------------------------------------------------------------------------
	// 性质 0=向上【买盘】、1=向下【卖盘】、2=未知
	
	private String GetFlagStr(JSONObject item,int nFlag){
		
		// The "P" check runs first and overrides the buy/sell flag. It is kept in step with
		// GetFlagColor.
		if (IsNormalPH(item)) //普通平盘
		{
			return "P";
		}
		// 0 shows "B" and 1 shows "S"; any other value shows an empty string.
		if (nFlag == 0)
			return "B";
		else if (nFlag == 1)
			return "S";
		else
			return "";
	}

	// --------------------------------------------------------------------------------------------
	//
	// 函数功能: 从JSON数据包中获取性质的颜色
	//
	// 返 回 值:
	// --------------------------------------------------------------------------------------------
	private int GetFlagColor(JSONObject item,int nFlag){
		// A "P" trade is drawn in the neutral colour whatever its flag is.
		if (IsNormalPH(item)) //普通平盘
		{
			return tdxColorSetV2.getInstance().GetGGKPanKouColor("Level");
		}
		if (nFlag == 0)
			return tdxColorSetV2.getInstance().GetGGKPanKouColor("Up");
		else if (nFlag == 1)
			return tdxColorSetV2.getInstance().GetGGKPanKouColor("Down");
		else
			return tdxColorSetV2.getInstance().GetGGKPanKouColor("Level");
	}
	
	/**
	 * True only for KCB or CYB breed types when the tick's hour*60+minute exceeds 902. For example
	 * 15:05 gives 905, so that tick is marked.
	 */
	private boolean IsNormalPH(JSONObject item)
	{
		boolean bNormal=(TextUtils.equals("KCB", mszBreedType)||TextUtils.equals("CYB", mszBreedType));
		if (bNormal)
		{
			if (item==null) return false;
			if (GetRealMinutes(item)>902)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Uses the same seconds split as the time column but drops the seconds. For example 34215
	 * gives 570.
	 */
	private int GetRealMinutes(JSONObject item){
		if (item == null) return 0;
		int nTime=item.optInt("0", 0);
    	int nSS=nTime%60;
    	int nHHMM=(nTime-nSS)/60;
    	int nMM=nHHMM%60;
    	int nHH=(nHHMM-nMM)/60;
		return nHH*60+nMM;
	}
	
	// --------------------------------------------------------------------------------------------
	//
	// 函数功能: 获取成交量的显示颜色
	//
	// 返 回 值:
	// --------------------------------------------------------------------------------------------
	private int GetBigVolColor(int nCJ) {
		// Volumes of 500 or more get the big-volume colour; smaller ones stay neutral.
		if (500  <= nCJ)
			return tdxColorSetV2.getInstance().GetGGKPanKouColor("BigMountColor");
		else
			return tdxColorSetV2.getInstance().GetGGKPanKouColor("Level");
	}

	// --------------------------------------------------------------------------------------------
	//
	// 函数功能: 获取现价的显示颜色
	//
	// 返 回 值:
	// --------------------------------------------------------------------------------------------
	private int GetNowColor(double fPrice) {
		// A close at or below 0.00001 counts as missing. It is then loaded from the cached quote
		// info, and stays 0 if none is found.
		if (mfClose < 0.00001){ // 无效昨收
			JSONObject oJson=tdxProcessHq.getInstance().GetHqggFixInfo(mszCode, mSetcode);
			if (oJson!=null){
				mfClose=(float)oJson.optDouble("close", 0);
			}
		}
		// A band of ±0.00001 around the price keeps float rounding from colouring an equal price
		// as up or down.
		double m = fPrice - (float) 0.01 / 1000;
		double n = fPrice + (float) 0.01 / 1000;
		// A price above the close is "Up" and below is "Down". Inside the band, or with no close,
		// it is "Level".
		if ((mfClose > 0.00001) && (mfClose < m))
			return tdxColorSetV2.getInstance().GetGGKPanKouColor("Up"); // Up
		else if ((mfClose > 0.00001) && (mfClose > n))
			return tdxColorSetV2.getInstance().GetGGKPanKouColor("Down"); // Down
		else
			return tdxColorSetV2.getInstance().GetGGKPanKouColor("Level");
	}
	
	// --------------------------------------------------------------------------------------------
	//
	// 函数功能: 将逐笔数据进行转换为内部使用的数据格式
	//
	// 返 回 值:
	// --------------------------------------------------------------------------------------------
	private JSONObject ConvertTick2ToJson(ProtocolMp.pb_tick2_ans ans){
		// Returns null when the answer is missing or a JSON put fails. Callers then keep the
		// previous array.
		if (ans==null) return null;
		JSONObject oJson=new JSONObject();
		try {
			oJson.put("Code", ans.getCode());
			oJson.put("Setcode", ans.getSetcode());
			oJson.put("MaxTic2Seq", ans.getMaxTic2Seq());
			JSONArray tmpJsArray=new JSONArray();
			// Each server item is a list of strings read by position. Positions 0, 1, 2, 4 and 5
			// are used.
			for (int i=0;i<ans.getListItemCount();i++){
				ProtocolMp.pb_list item=ans.getListItem(i);
				JSONObject job=new JSONObject();
				job.put("0",item.getItem(0)); // 时间
				// The raw price is scaled down by 10000. For example "123400" becomes 12.34.
				Float fValue=tdxTransfersDataTypeUtil.GetParseFloat(item.getItem(1))/10000;
				// The decimal count comes from the security's quote info. It is looked up once per
				// tick, and falls back to 2 decimals when there is none.
				JSONObject hqggJson=tdxProcessHq.getInstance().GetHqggFixInfo(mszCode, mSetcode);
				if (hqggJson!=null)
				    job.put("1",FormatNow(fValue, hqggJson.optInt("xsflag")));
				else
					job.put("1",FormatNow(fValue, 2));
				job.put("2",item.getItem(2));// 成交量
				// The direction flag comes from item position 5 and is stored under key "3", the
				// key that GetTxtByIndex and GetColorByIndex read.
				job.put("3",item.getItem(5));// 性质
				// The volume tail is stored under "4" and is used only by the turnover
				// calculation.
				job.put("4",item.getItem(4));
				tmpJsArray.put(job);
			}
			oJson.put("ListItem", tmpJsArray);
		} catch (JSONException e) {
			e.printStackTrace();
			oJson=null;
		}
		return oJson;
	}
	
	/**
	 * xsflag 1 to 4 sets the number of decimals; anything else uses 2. For example 12.34 with flag
	 * 3 gives "12.340".
	 */
	private String FormatNow(float fNow,int nXsFlag){
		  String szNow="";
		    // String.format uses the default locale, so the decimal separator follows the device
		    // settings.
		    switch(nXsFlag){
	         case 2:
	        	 szNow=String.format("%.2f",fNow);
	        	 break;
	         case 3:
	        	 szNow=String.format("%.3f",fNow);
	        	 break;
	         case 1:
	        	 szNow=String.format("%.1f",fNow);
	        	 break;
	         case 4:
	        	 szNow=String.format("%.4f",fNow);
	        	 break;
	         default:
	        	 szNow=String.format("%.2f",fNow);
	        	 break;
	        }
	     return szNow;
	}

	// --------------------------------------------------------------------------------------------
	//
	// 类定义: 用来定义控件所要具体返回的内容
	//
	// --------------------------------------------------------------------------------------------
	private class ChoiceListAdapter extends BaseAdapter {

		/**
		 * Feeds the ListView from mZhuBiJsArray and builds the four-column rows.
		 */
		@Override
		public int getCount() {
			// Never reports more than SHOW_MAX_NUM rows, even when more ticks are stored.
			if (mZhuBiJsArray == null)
				return 0;
			else
				return tdxStaticFuns.MIN(SHOW_MAX_NUM, mZhuBiJsArray.length());
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int nIndex, View oldView, ViewGroup arg2) {
			
			JSONObject itemJS = null;
			try {
				    // mZhuBiJsArray is read again here. A null array throws inside the try, and
				    // the row is then drawn blank.
				    int nCount=mZhuBiJsArray.length();
				    int nRealIndex=nIndex;
				    // With more ticks than rows, the last SHOW_MAX_NUM entries are shown. For
				    // example, with 20 ticks and 5 rows, row 0 maps to entry 15.
				    if (SHOW_MAX_NUM<nCount){
				        nRealIndex=nCount-SHOW_MAX_NUM+nIndex;
				    }
					String szJSONObject = mZhuBiJsArray.getString(nRealIndex);
					itemJS = new JSONObject(szJSONObject);
			} catch (Exception e) {
			}

			LinearLayout showRow = null;
			// Recycled rows are reused and only their background is reset. The text views are
			// taken from the row's children below.
			if (oldView != null) {
				showRow = (LinearLayout) oldView;
				showRow.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKPanKouColor("BackColor"));
			} else {
				showRow = new LinearLayout(mContext);
				showRow.setOrientation(LinearLayout.HORIZONTAL);
				showRow.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKPanKouColor("BackColor"));
			}

			// Rows split the list height evenly. For example 400 px / 20 gives 20 px, and a height
			// below SHOW_MAX_NUM gives 0.
			int nHeigth=mHeight / SHOW_MAX_NUM;
			
			// Time is centred horizontally; the other three columns are only centred vertically.
			int align[] = { Gravity.CENTER_HORIZONTAL,
					Gravity.CENTER_VERTICAL,
					Gravity.CENTER_VERTICAL,
					Gravity.CENTER_VERTICAL};

			// Column widths are 35%, 30%, 28% and 7% of mWidth, which adds up to the full width.
			LinearLayout.LayoutParams  para1 = new LinearLayout.LayoutParams((int)(mWidth*0.35), nHeigth);
			LinearLayout.LayoutParams  para2 = new LinearLayout.LayoutParams((int)(mWidth*0.3), nHeigth);
			LinearLayout.LayoutParams  para3 = new LinearLayout.LayoutParams((int)(mWidth*0.28), nHeigth);
			LinearLayout.LayoutParams  para4 = new LinearLayout.LayoutParams((int)(mWidth*0.07),  nHeigth);
			tdxZdyTextView[] ArrayText = new tdxZdyTextView [4];
			for(int i = 0; i < 4; ++i )
			{
				 // A recycled row already holds four tdxZdyTextView children; a new row has none,
				 // so they are created.
				 ArrayText[i] = (tdxZdyTextView) showRow.getChildAt(i);
				 if (ArrayText[i]==null){
					 ArrayText[i] =new tdxZdyTextView(mContext);
					 ArrayText[i].SetCommboxFlag(true);
					 ArrayText[i].SetPadding(0, 0);
				 }
				 ArrayText[i].setTextSize(mfFontSize);
			     String szText = GetTxtByIndex(itemJS, i);
			     if(null == szText)
			    	 szText = "";
			     
			    // Time and the flag column use fixed scales of the font. Price and volume shrink
			    // with text length, and the volume width depends on whether turnover is shown.
			    if (i==0){
			       ArrayText[i].setTextSize(mfFontSize*0.78f);
		        }else if (i==1){
		           ArrayText[i].setTextSize(tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(mfFontSize, szText, 5.5f));
		        }else if (i==2){
		          if (IsBreedSupShowCjje()) 
		           ArrayText[i].setTextSize(tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(mfFontSize, szText, 5.15f));
		          else
		           ArrayText[i].setTextSize(tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(mfFontSize, szText, 4.65f));
		        }else if (i==3){
		           ArrayText[i].setTextSize(mfFontSize*0.90f);
				 }
			     // The tag holds the display index, not the index into mZhuBiJsArray.
			     ArrayText[i].setTag(nIndex); // 记录是第几个
			     ArrayText[i].setTextAlign((align[i])|0x100);
			     ArrayText[i].setText(szText);
			     ArrayText[i].setTextColor(GetColorByIndex(itemJS, i));
			}
			// The row id carries the display index to the click handler below.
			showRow.setId(nIndex);
			// The same four views are detached and added back, so each gets the current width and
			// height.
			showRow.removeAllViews();
			showRow.addView(ArrayText[0], para1);
			showRow.addView(ArrayText[1], para2);
			showRow.addView(ArrayText[2], para3);
			showRow.addView(ArrayText[3], para4);
			// The display index from the row id is what reaches ProcessClickItem and any listener.
			showRow.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 int nIndex=v.getId();
					 ProcessClickItem(nIndex);
				 }
		    });
			return showRow;
		}

	}//end class

	/**
	 * Turns on the HP style, which enables push subscription in SetZqInfo and makes
	 * ProcessClickItem ignore clicks when no listener is set.
	 */
	public void SetHpStyle(){
		mHpStyle=true;
	}
	
	/**
	 * Reapplies the background after a skin change; rows pick up new colours when they are
	 * rebuilt.
	 */
	public void RetSkin(){
	    if(mShowLayout!=null){
	    	mShowLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKPanKouColor("BackColor"));
	    }
	    NotifyDataChanged();
	}
	
	
	/**
	 * Passing null brings back the default click handling.
	 */
	public void SetOnItemClickListener(OnItemClickListener listener){
		mOnItemClickListener=listener;
	}
	
	/**
	 * On reactivation in push mode for market 1, the old subscription is cancelled. That resets
	 * the guard so that zhuBiSubscribeHq subscribes again.
	 */
	public void tdxActivity(){
		if (!IsABL2Online()) return;
		if (TextUtils.isEmpty(mszCode)) return;
		
		// This runs whenever push mode and market 1 apply, whatever the HP style.
		if (mSetcode==1&&mL2PushZhuBiFlag){
			zhuBiUnSubscribeHq();//先取消
			if (mL2PushZhuBiFlag&&mSetcode==1){
				zhuBiSubscribeHq();
			}
		}
	}
	
	/**
	 * Cancels the push subscription when the control goes inactive, under the same market and code
	 * conditions.
	 */
	public void tdxUnActivity(){
		if (!IsABL2Online()) return;
		if (TextUtils.isEmpty(mszCode)) return;
		
		if (mSetcode==1&&mL2PushZhuBiFlag){
			zhuBiUnSubscribeHq();//注销订阅
		}
	}
	
	/**
	 * Same teardown as tdxUnActivity, for when the view is left.
	 */
	public void ExitView(){
		if (!IsABL2Online()) return;
		if (TextUtils.isEmpty(mszCode)) return;
		
		if (mSetcode==1&&mL2PushZhuBiFlag){
			zhuBiUnSubscribeHq();//注销
		}
	}
	
	//内核快速数据订阅处理(上层)
	private String tdxZhuBiSubscribeHqResult="";//保存订阅结果
	
	/**
	 * Sends the current code and market to the module. A JSON failure is rethrown unchecked.
	 */
	private void zhuBiUnSubscribeHq()//取消订阅
	{
		 // If the module is not found nothing is sent, but the guard below is still reset.
		 tdxModuleInterface tmi=tdxAppFuncs.getAppCoreInInstance().FindModuleInterfaceByName("tdxSJSL2MODULE");
		 if (tmi!=null){
			 JSONObject param=new JSONObject();
			 try {
				param.put("setcode", mSetcode);
				param.put("code", mszCode);
				tmi.tdxSetModuleActions(mContext, "tdxZhuBiUnSubscribeHq", param.toString(), null, null);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		 }
		 // Clearing the stored result allows the next zhuBiSubscribeHq call to subscribe again.
		 tdxZhuBiSubscribeHqResult=null;
	}
	
	/**
	 * Asks the module to push tick data for the current code and market. Pushed answers follow the
	 * same parse-and-replace path as ReqData.
	 */
	private void zhuBiSubscribeHq() { 
		// A non-empty stored result means a subscription is already active, so repeated calls do
		// nothing until an unsubscribe.
		if (!TextUtils.isEmpty(tdxZhuBiSubscribeHqResult)) // 默认只订阅一次
			return;
		tdxModuleInterface tmi = tdxAppFuncs.getAppCoreInInstance().FindModuleInterfaceByName("tdxSJSL2MODULE");
		if (tmi != null) {
			JSONObject param = new JSONObject();
			try {
				param.put("setcode", mSetcode);
				param.put("code", mszCode);
				// Whatever string the module returns is kept as the guard; an empty or null result
				// leaves subscribing allowed.
				tdxZhuBiSubscribeHqResult = tmi.tdxSetModuleActions(mContext, "tdxZhuBiSubscribeHq", param.toString(), null,
							new tdxModuleInterface.tdxActionResultListener() {
								@Override
								public void actionResult(String action, String actionGuid, String jscbParam, Object actionBackObj) {
									// 解析行情数据
									if (actionBackObj!=null&&actionBackObj instanceof GeneratedMessageV3){
										final byte[] theParseResult=((GeneratedMessageV3) actionBackObj).toByteArray();
										// Moves the update onto the UI handler, as the polling
										// path does. Pushed data is not checked against the
										// current security.
										mHandler.post(new Runnable(){
											@Override
											public void run() {
												 try {
														  ProtocolMp.pb_tick2_ans ans = ProtocolMp.pb_tick2_ans.parseFrom(theParseResult);
														  JSONObject job=ConvertTick2ToJson(ans);
														  if(job!=null){
															  mZhuBiJsArray = job.optJSONArray("ListItem");
															  NotifyDataChanged();
														  }
													} catch (InvalidProtocolBufferException e) {
														e.printStackTrace();
													  }
											}
										});
									}
								}
						});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
		
	// 请求昨收价
  	private void requestData() {
    	  // Without a code there is nothing to ask for, so mfClose stays as it is.
    	  if (TextUtils.isEmpty(mszCode)) return;
    	 // Asks for the CLOSE and OPEN columns of the single security in a combined quote request.
    	 String[] szTemp={"CLOSE", "OPEN"};
         ProtocolMp.pb_combhq_req request = ProtocolMp.pb_combhq_req.newBuilder().
         setHead(ProtocolMp.PBPublicReqHead.newBuilder().setTarget(0).setCharSet("GBK").build()).
         addCode(mszCode).addSetcode(mSetcode).addAllWantCol(Arrays.asList(szTemp)).build();
         // The callback writes mfClose directly; GetNowColor reads it the next time rows are
         // coloured.
         tdxSessionUtil.getInstance().SendTqlData("HQSession", "HQServ.PBCombHQ", request,null,  new ITdxArrayByteCallBack(){
			@Override
			public void onCallBack(Object obj, byte[] data) {
				try {
					ProtocolMp.pb_combhq_ans ans = ProtocolMp.pb_combhq_ans.parseFrom(data);
					// An empty answer leaves the close unchanged, so GetNowColor falls back to the
					// cached quote info.
					if(ans==null) return;
					List<ProtocolMp.pb_list> listItem = ans.getListItemList();
					if (listItem == null || listItem.size() == 0) return;
					// The close is taken from position 3 of the first item, and only when that
					// item has more than 3 entries.
					if (listItem.get(0).getItemList().size() > 3)//获取close的值
						mfClose = tdxTransfersDataTypeUtil.GetParseFloat(listItem.get(0).getItem(3));
				}catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
				}
			  }
				@Override
				public void exception(int i, String s) {
				}
    	   });
    	}
}
