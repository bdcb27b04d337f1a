/*
 * Builds a vertical composite view that stacks either a title strip or a data strip above a
 * mobileFst control, and routes child-control notifications into the title controls. The
 * constructor reads type and style from the bundle before InitControl runs, so InitView can use
 * them to pick the layout; style 1 also creates a new-style title and a mobileHqGg control whose
 * notifications feed setPzxxData. SetZqInfo pushes a set code, code and name into the title
 * controls, then resets and reloads mHqfst and mHqPzxx. paramStr and paramStr1 cache the last
 * payload shown in the new title, so repeated notifications are skipped until ClearParamCache
 * runs.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.mobileFst;
import com.syvitix.hqControl.mobileHqGg;
import com.syvitix.javaControlV3.V3DgtlDataCtrl;
import com.syvitix.javaControlV3.V3DgtlTitleCtrl;
import com.syvitix.javaControlV3.V3DgtlTitleCtrlNew;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIDgtlFstCtrlV2 extends baseContrlView{
	private LinearLayout mlayout = null;
	private mobileFst mHqfst = null;
	private mobileHqGg mHqPzxx = null;
	private long mNativeParentViewPtr = 0;
	private UIViewBase mOwnerView = null;
	private V3DgtlTitleCtrl mDgtlTitleCtrl;
	private JSONObject mJsTitleData = null;
	private V3DgtlDataCtrl mDgtlDataCtrl;
	private V3DgtlTitleCtrlNew mDgtlTitleCtrlNew = null;
	/**
	 * Last pzxx data string and hy info string that reached mDgtlTitleCtrlNew; they are compared
	 * in setPzxxData to drop repeats.
	 */
	private String paramStr = "";
	private String paramStr1 = "";
	private int type = 0;
	private int stytle = 0;
	private boolean flag = true;   //为 true 时才处理品种信息控件的通知
	/**
	 * In XG mode this decides whether SetZqInfo gives mHqfst the real code and name or empty
	 * strings; it is also passed to the old title's show flag.
	 */
	private boolean zhtFlag = false;
	/**
	 * type and style must be set before InitControl, because InitView reads them only once and
	 * returns early on any later call.
	 */
	public UIDgtlFstCtrlV2(int nInstance, long hParentView, Handler hParentHandler, Context context, UIViewBase vParentView,Bundle bundle){
		super(context);
		if(bundle!=null){
			this.type = bundle.getInt("type");
			this.stytle = bundle.getInt("style");
			setBundleData(bundle);
		}
		InitControl(nInstance, hParentView, hParentHandler, context, vParentView);
	}
	
	@Override
	public int onNotify(int nCtrlID, tdxParam lpParam, long lpExtParam) {
		return 1;
	}
	
	@Override
	public int InitControl(int nInstance, long hParentView, Handler hParentHandler, Context context, UIViewBase vParentView){
		int nRet = super.InitControl(nInstance, hParentView, hParentHandler, context,vParentView);;
		// Stored before InitView, because the child controls' InitControl calls receive the owner
		// view and native pointer.
		mOwnerView = vParentView;
		mNativeParentViewPtr = hParentView;
		InitView( hParentHandler, context);
		return nRet;
	}
	
	/**
	 * Keeps mHqfst's view id the same as this control's id.
	 */
	public void SetId(int nId){
		this.setId(nId);
		if(mHqfst!=null)
			mHqfst.setId(nId);
	}
	
	/**
	 * Empties the dedupe cache, so the next info notification is shown even if its payload matches
	 * the last one.
	 */
	public void ClearParamCache(){
		paramStr = "";
		paramStr1 = "";
	}
	
	public mobileFst GetFstView(){
		return mHqfst;
	}
	
	public V3DgtlTitleCtrl GetDgtlTitleView(){
		return mDgtlTitleCtrl;
	}
	
	public V3DgtlTitleCtrlNew GetDgtlTitleViewNew(){
		return mDgtlTitleCtrlNew;
	}
	
	/**
	 * Drops the cached title JSON and clears only the old title control; the new title control is
	 * left as it is.
	 */
	public  void InitJsTitleData(){
		mJsTitleData = null;
		JSONObject js = null;
		if(mDgtlTitleCtrl!=null)
			mDgtlTitleCtrl.SetJsData(js);
	}
	
	/**
	 * Name and Code are added only when non-null and SetCode is always added; exceptions are
	 * swallowed, so a partly filled object can still be sent to both title controls.
	 */
	public void SetTitleFlag(String zqName,String ZqCode,int setCode){
		JSONObject Tempjdo = null;
	    try {
	    	Tempjdo = new JSONObject();
	    	
	    	if(zqName!=null)
	    		Tempjdo.put("Name", zqName);
	    	
	    	if(ZqCode!=null)
	    		Tempjdo.put("Code", ZqCode);
	    	
	    	Tempjdo.put("SetCode", setCode);
	    	
	    } catch(Exception ignored) {}
	    
	    if(mDgtlTitleCtrl!=null){
	    	mDgtlTitleCtrl.SetJsData(Tempjdo);
	    }
	    
	    if(mDgtlTitleCtrlNew!=null)
	    	mDgtlTitleCtrlNew.SetJsTitle(Tempjdo);
	}
	
	/**
	 * A missing DataNum key reads as 0, so a control with related info but no count also reports
	 * no data.
	 */
	public boolean IsHadData() {
		if (mHqfst!=null) {  // 有数据时
			JSONObject rdo = mHqfst.GetRelatedInfo();
			if (rdo!=null) {
				if(rdo.optInt("DataNum") > 0){
					return  true;
				}else{
					return  false;
				}
			}else{
				return false;
			}
		}
		return false;
	}
	
	@Override
	public View GetAddView() {
		return mlayout;
	}
	
	private View InitView(final Handler mHandler,Context context) {
		// Makes InitView idempotent, so the layout and child controls are built only once.
		if (mlayout!=null) {
			return mlayout;
		}
		this.mHandler = mHandler;
		
		//创建容器控件
		mlayout = new LinearLayout(context);
		mlayout.setOrientation(LinearLayout.VERTICAL);
		mlayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
		
		LinearLayout titleAndHQDataView = new LinearLayout(context);
		titleAndHQDataView.setOrientation(LinearLayout.VERTICAL);
		titleAndHQDataView.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
		
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The whole block keeps a bottom margin of 8 scaled units.
		param.setMargins(0, 0, 0, tdxAppFuncs.getInstance().GetValueByVRate(8));
		int titleHeight = tdxAppFuncs.getInstance().GetValueByVRate(60);
		LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		LinearLayout.LayoutParams Titleparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleHeight);
		LinearLayout.LayoutParams fstparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The title has a left margin of 10 and no right margin, while the mobileFst control below
		// has 10 on both sides.
		Titleparam.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(10), 0, tdxAppFuncs.getInstance().GetValueByVRate(0), 0);
		fstparam.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(10), 0, tdxAppFuncs.getInstance().GetValueByVRate(10), 0);
		//标题
		mDgtlTitleCtrl = new V3DgtlTitleCtrl(mContext);
		if(stytle==1){ //新的顶部标题
			mDgtlTitleCtrlNew = new V3DgtlTitleCtrlNew(mContext);
			mHqPzxx=new mobileHqGg(context);
			mHqPzxx.InitControl(1, mNativeParentViewPtr, mHandler, context, mOwnerView);
			mHqPzxx.setHideMode();
			mHqPzxx.SetDrawAllPosFlag(true);
			mHqPzxx.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
			mHqPzxx.setOnCtrlNotifyListener(new mobileHqGg.OnCtrlNotifyListener() {
				@Override
				public void OnCtrlNotify(int vIDCtrl, tdxParam vParam, long vExParam) {
					// 品种信息数据通知
					if(vIDCtrl==268488816){
						// Info notifications reach setPzxxData only while setFlag has left flag
						// true.
						if(flag){
							setPzxxData(vParam);
						}
					}
				}
			});
		}
		//数据
		mDgtlDataCtrl = new V3DgtlDataCtrl(mContext);
		
		//分时
		mHqfst = new mobileFst(context);
		mHqfst.InitControl(2, mNativeParentViewPtr, mHandler, mContext, mOwnerView);
		mHqfst.SetUseByDgtl();
		mHqfst.SetDrawAllPosFlag(true);

		mHqfst.SetOnCtrlNotifyListener(new mobileFst.OnCtrlNotifyListener() {
			@Override
			public void OnCtrlNotify(int vIDCtrl, tdxParam vParam, long vExParam) {
				// Only notification 24 is handled; any other ID is ignored.
				switch (vIDCtrl) {
					// 标题数据通知
					case 24:
						ProcessTitleData(vParam);
						break;
				}
			}
		});
		
		//标签+表格布局
		if(type==0){
			if(stytle==1){
				// Style 1 shows the new title, with mHqPzxx below it at the one-pixel height from
				// lineParam.
				titleAndHQDataView.addView(mDgtlTitleCtrlNew.GetShowView(),Titleparam);
				if(mHqPzxx!=null)
				titleAndHQDataView.addView(mHqPzxx,lineParam);
			}else{
				titleAndHQDataView.addView(mDgtlTitleCtrl.GetShowView(),Titleparam);
			}
			
		}else{
			// When type is not 0, the data control takes the title's place at 60 scaled units
			// high, with 10 units of margin on each side.
			LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(60));
			params.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(10), 0, tdxAppFuncs.getInstance().GetValueByVRate(10), 0);
			titleAndHQDataView.addView(mDgtlDataCtrl.GetShowView(),params);
		}
		titleAndHQDataView.addView(mHqfst,fstparam);
		mlayout.addView(titleAndHQDataView,param);
		
		return mlayout;
	}
	
	private void ProcessTitleData(tdxParam vParam) {
		if(vParam==null) return;
		// Parameter 1 must hold a JSON object; if it fails to parse, the title control receives
		// null.
		String paramStr = vParam.getParamByNo(1);
		try {
			mJsTitleData = new JSONObject(paramStr);
		} catch (JSONException e) {
			e.printStackTrace();
			mJsTitleData = null;
		}
		
		if(mDgtlTitleCtrl!=null)
			mDgtlTitleCtrl.SetJsData(mJsTitleData);
	}
	
	//数据置空
	public void InitData() {
		if(mDgtlDataCtrl!=null)
			mDgtlDataCtrl.SetJsData(null);
	}
	
	/**
	 * oData goes straight to the data control, which only shows when type is not 0.
	 */
	public void ProcessData(JSONObject oData) {
		if(mDgtlDataCtrl!=null)
			mDgtlDataCtrl.SetJsData(oData);
	}
	
	public void SetZqInfo(int iSetCode,String Code,String Name){
		// Null code or name become empty strings for the quote controls, but SetTitleFlag gets the
		// raw values, so null fields are left out of the title JSON.
		String HqCode = "";
		String HqName = "";
		if(Code!=null)
			HqCode = Code;
		
		if(Name!=null)
			HqName = Name;
		
		if(tdxAppFuncs.getInstance().IsXGMode()){
			if(mDgtlTitleCtrl !=null)
				mDgtlTitleCtrl.setZhtShowFlag(zhtFlag);
		}
			
		
		SetTitleFlag(Name,Code,iSetCode);
		if(tdxAppFuncs.getInstance().IsXGMode()){
			if(mHqfst!=null){
				// Each control is reset before new stock info is set, so the previous item's state
				// is cleared first.
				mHqfst.ResetCurStk();
				if(zhtFlag)
					mHqfst.SetHqCtrlStkInfoEx(HqCode, HqName, iSetCode);
				else
					mHqfst.SetHqCtrlStkInfoEx("", "", iSetCode);
			}
		}else{
			if(mHqfst!=null){
				mHqfst.ResetCurStk();
				mHqfst.SetHqCtrlStkInfoEx(HqCode, HqName, iSetCode);
			}
		}
		
		
		if(mHqPzxx != null){
			mHqPzxx.ResetCurStk();
			mHqPzxx.SetHqCtrlStkInfoEx(HqCode, HqName, iSetCode);
		}
	}
	
	private void setBundleData(Bundle bundle) {
	}

	//设置板块信息
	private void setPzxxData(tdxParam vParam){
		if(vParam==null) return;
		String hyInfo = vParam.getParamByNo(0);
		String pzxxData = vParam.getParamByNo(1);
		// Skips the work when both strings match what was last shown.
		if(paramStr.equals(pzxxData) && paramStr1.equals(hyInfo)){
			return;
		}
		JSONObject JsonDate;
		try {
			JSONObject hyData = new JSONObject(hyInfo);
			JsonDate = new JSONObject(pzxxData);
			String dataStr = JsonDate.optString("Data");
			JSONArray dataArr = new JSONArray(dataStr);
			JSONObject JsonDate1 = new JSONObject();
			JsonDate1.put("HySetCode", hyData.optString("HySetCode"));
			JsonDate1.put("HyCode", hyData.optString("HyCode"));
			JsonDate1.put("HyName", hyData.optString("HyName"));
			JsonDate1.put("HyZAF", hyData.optString("HyZAF"));
			JsonDate1.put("Sign",hyData.optString("Sign"));
			JsonDate1.put("Name",hyData.optString("Name"));
			Map<Integer,String> map = new HashMap<>();
			for (int i=0;i<dataArr.length();i++){
				String s = dataArr.optString(i);
				JSONObject jso = new JSONObject(s);
				// Only Pos 0 to 2 are kept, and a later entry with the same Pos replaces an
				// earlier one.
				if(jso.optInt("Pos")==0){
					map.put(0,jso.optString("Value"));
				}
				if(jso.optInt("Pos")==1){
					map.put(1,jso.optString("Value"));
				}
				if(jso.optInt("Pos")==2){
					map.put(2,jso.optString("Value"));
				}
			}
			JsonDate1.put("Now",map.get(0)!=null?map.get(0):"");
			JsonDate1.put("Zd",map.get(1)!=null?map.get(1):"");
			JsonDate1.put("Zdf",map.get(2)!=null?map.get(2):"");
			if(mDgtlTitleCtrlNew!=null){
				mDgtlTitleCtrlNew.SetJsData(JsonDate1);
				// The cache is updated only after a successful send, so a payload that failed to
				// parse is tried again the next time it arrives.
				paramStr = pzxxData;
				paramStr1 = hyInfo;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns the forwarding of info notifications from mHqPzxx on or off.
	 */
	public void setFlag(boolean flag){
		this.flag = flag;
	}
	/**
	 * Refreshes only mHqfst; use pzxxCtrlRefresh for the info control.
	 */
	public void CtrlRefresh(){
		if(mHqfst!=null)
			mHqfst.CtrlRefresh();
	}
	
	public void pzxxCtrlRefresh(){
		if(mHqPzxx!=null)
			mHqPzxx.CtrlRefresh();
	}
	
	public void setZhtFlag(boolean flag) {
		zhtFlag = flag;
	}
}
