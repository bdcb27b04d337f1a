/*
 * Shows a scrollable two-column list of alert records that arrive as JSON through notification
 * messages. SetZqInfo passes on the stock code and name, drops the held records and sends a
 * get-data request. onNotify then replaces the records (set-data), clears them (clear), or
 * rebuilds the UI (set-data-over). Views nest as ScrollView, then the vertical mLayout, then
 * either the rows built by CreateView plus a filler from GetFgViewEx, or the empty-state view.
 * mWarnJsArrayAll is read by GetRowNum, CreateView and GetView, so the rows always reflect the
 * array held when SetDataOver runs.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.javaControlV3.V3ZljkTextCtrl;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIZljkViewHqgg extends baseContrlView {
	
	/**
	 * JAMSG_GETDATA and JAMSG_INITSETSTATE are sent outward through OnCtrlNotify. Codes 2, 3 and 4
	 * are acted on in onNotify, while code 5 is received there but does nothing.
	 */
	public static final int JAMSG_GETDATA = 1;		//请求数据
	public static final int JAMSG_CLEAR_DATA = 2;	//清除数据，重新接收数据
	public static final int JAMSG_SET_DATA = 3;		//设置数据
	public static final int JAMSG_SETDATAOVER = 4;	//设置完成数据
	public static final int JAMSG_INITSETSTATE = 5;	//初始化设置状态
	
	/**
	 * Number of alert-type settings kept in mWTypeStateArr; indexes 0 to 40 are queried through
	 * GetZljkSetState.
	 */
	public static final int MAX_WARN_MORE_TYPE=41;
	
	private LinearLayout mLayout=null;
	private ScrollView mShowLayout;//总背景，当前为scrollView
	/**
	 * Records read later by index; each element is taken as a string and parsed as an object with
	 * keys S, W, V, T and N. The whole array is replaced, never appended to, by SetWarnData, by
	 * the clear message and by SetZqInfo.
	 */
	private JSONArray mWarnJsArrayAll=null;
	/**
	 * Snapshot of the settings, 1 for a set type and 0 otherwise, used by CheckSetState as the
	 * baseline for detecting changes.
	 */
	private int[] mWTypeStateArr;
	
	
	
	private int mUpColor;
	private int mDownColor;
	private int mLevelColor;
	private int mBackColor;
	private int mDivideColor;
	private int mCtrlTxtColor;
	private int mNoteTxtColor;
	private boolean mbAddRate=false;
	/**
	 * Height of each two-column row; GetFgViewEx also uses it to work out how much filler goes
	 * below the rows.
	 */
	private int mListRowHeight;	
	
	public UIZljkViewHqgg(Context context) { 
		super(context);
		mszNativeCtrlClass="UMobileHqggYdListV3";
		mWarnJsArrayAll=new JSONArray();
		mListRowHeight=tdxAppFuncs.getInstance().GetValueByVRate(50);
		// The colors must be loaded here, before InitControl, because InitControl and every view
		// builder read mBackColor and the other color fields.
		LoadState();
		LoadColor();
	}
	
	/**
     * 加载颜色
     * @return 无
     */
	private void LoadColor(){
		mBackColor 		=	tdxColorSetV2.getInstance().GetHqYdldColor("BackColor");//背景色
		mCtrlTxtColor   =   tdxColorSetV2.getInstance().GetHqYdldColor("CtrlTxtColor");//控件文字
		mUpColor		=	tdxColorSetV2.getInstance().GetHqYdldColor("Up");//异动 涨
		mDownColor		=	tdxColorSetV2.getInstance().GetHqYdldColor("Down");//异动 跌
		mLevelColor		=	tdxColorSetV2.getInstance().GetHqYdldColor("Level");//异动 水平
		mDivideColor	=	tdxColorSetV2.getInstance().GetHqYdldColor("DivideColor");//异动线
		mNoteTxtColor   =   tdxColorSetV2.getInstance().GetHqYdldColor("NoteTxtColor");//提示文字
	}
	
	/**
     * 加载设置状态
     * @return 无
     */
	private void LoadState()
	{
		mWTypeStateArr=new int[MAX_WARN_MORE_TYPE];
		for(int i=0;i<MAX_WARN_MORE_TYPE;i++)
			mWTypeStateArr[i]=tdxProcessHq.getInstance().GetZljkSetState(i)?1:0;
	}
	
	@Override
	public int InitControl(int nType, long lPrama, Handler handler, Context context,UIViewBase fatherView){
		super.InitControl(nType, lPrama, handler, context, fatherView);
		mShowLayout=new ScrollView(context);//需要滚动，所以放入一个scrollview里边
		mLayout=new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(mBackColor);
		// The container asks for the full height from GetHeight, with an 8-unit top margin.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance()
				.GetHeight());
		params.setMargins(0, tdxAppFuncs.getInstance().GetValueByVRate(8), 0, 0);
		// The array is still empty here, so GetRowNum is 0 and CreateView returns an empty layout;
		// the empty-state view only appears after a set-data-over message.
		mLayout.addView(CreateView(), params);//第一次空数据也要填充
		mShowLayout.addView(mLayout);
		return 0;
	}
	
	/**
     * 创建提示组件
     * @return 无
     */
	private View CreateView(){
		LinearLayout layout=new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(mBackColor);
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams layoutLine = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		
		//每行之后加一条分隔线
		for(int i=0; i<GetRowNum();i++){
			layout.addView(GetView(i),param);
			layout.addView(tdxProcessHq.getInstance().GetBorderLine(mDivideColor),layoutLine);
		}
		return layout;
	}
	
	/**
     * 数据为空的View
     * @return 无
     */
	private View GetNullDataView(){
		LinearLayout layout = new LinearLayout(mContext);
		layout.setBackgroundColor(mBackColor);
		layout.setOrientation(LinearLayout.VERTICAL);  
		TextView nullImageView = new TextView(mContext); 
		nullImageView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("btn_no_data"));  
		
		TextView nullTextView = new TextView(mContext);
		nullTextView.setTextColor(mNoteTxtColor);
		nullTextView.setPadding(0, tdxAppFuncs.getInstance().GetValueByVRate(15), 0, 0);
		nullTextView.setText("暂无异动记录");
		nullTextView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		nullTextView.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().
				GetFontSize1080_ASCII(35.0f,mbAddRate)));
		int h = tdxAppFuncs.getInstance().GetValueByVRate(100);
		// The image is 1.625 times as wide as it is tall; for example, h = 100 gives a width of
		// 162.
		LinearLayout.LayoutParams paramImg = new LinearLayout.LayoutParams((int)(h * 1.625), h);
		paramImg.setMargins(0, 0, 0, 0);
		
		LinearLayout helpLayoutFragment= new LinearLayout(mContext);
		helpLayoutFragment.setOrientation(LinearLayout.HORIZONTAL);
		helpLayoutFragment.setBackgroundColor(mBackColor);
		helpLayoutFragment.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		helpLayoutFragment.addView(nullImageView, paramImg);
		int width=tdxAppFuncs.getInstance().GetWidth();
		int height = tdxAppFuncs.getInstance().GetValueByVRate(220);
		// The image strip is 220 units tall and the text block is 500 units tall, and both take
		// the full screen width from GetWidth.
		LinearLayout.LayoutParams paramImg2 = new LinearLayout.LayoutParams(width, height);
		int width1=tdxAppFuncs.getInstance().GetWidth();
		int height1 = tdxAppFuncs.getInstance().GetValueByVRate(500);
		LinearLayout.LayoutParams paramText = new LinearLayout.LayoutParams(width1, height1);
		//内容结束
		layout.addView(helpLayoutFragment,paramImg2);
		layout.addView(nullTextView, paramText);
		return layout;
	}
	
	@Override
	public View GetAddView(){
		return mShowLayout;
	}

	@Override
	public boolean IsInShow(){
		// Only this control's own visibility is checked, not that of mShowLayout.
		if(getVisibility() == View.VISIBLE){
			return true;
		}
		return false;
	}
	
	@Override
	protected void onCtrlActivity(int param) {
		super.onCtrlActivity(param); 
	}
	
	//同时隐藏滚动视图
	@Override
	public void setVisibility(int visibility){
		// mShowLayout is what GetAddView hands out, so it must follow the control's visibility.
		// The null check covers calls made before InitControl has created it.
		super.setVisibility(visibility);
		if(mShowLayout != null)
			mShowLayout.setVisibility(visibility);
	}
	
	@Override
	public int onNotify(int nMsg,tdxParam tdxparam,long lparam){
		
		switch(nMsg){
		case JAMSG_SET_DATA:
			SetWarnData(tdxparam);
			break;
		case JAMSG_CLEAR_DATA:
			mWarnJsArrayAll=new JSONArray();//清除数据
			break;
		case JAMSG_SETDATAOVER:
			SetDataOver();
			break;
		case JAMSG_INITSETSTATE:
			break;
		default:
			break;
		}
		// Every message, handled or not, is passed on to the base class afterwards.
		return super.onNotify(nMsg,tdxparam,lparam);
	}
	
	/**
     * 获取返回的数据 
     * @param tdxparam
     * @return 无
     */
	public void SetWarnData(tdxParam tdxparam){
		// The array is reset before parsing, so a malformed payload leaves an empty list rather
		// than the previous records, and the next SetDataOver then shows the empty-state view.
		mWarnJsArrayAll=new JSONArray();
		String dataString=tdxparam.getParamByNo(1);
    	try {
			mWarnJsArrayAll=new JSONArray(dataString);
		} catch (JSONException e) {
			e.printStackTrace();
			mWarnJsArrayAll=new JSONArray();
		}
	}
	
	/**
     * 拼接数据 
     * @return 无
     */
	private void SetDataOver(){
		// With no array, the current UI is left as it is. With an empty array, all rows are
		// replaced by the empty-state view.
		if(mWarnJsArrayAll == null){
			return;
		}else if(mWarnJsArrayAll.length() == 0){//显示无数据
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
			mLayout.removeAllViews();
			mLayout.addView(GetNullDataView(),param);//无数据的时候显示缺省空白图
			return;
		}
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param.setMargins(0, tdxAppFuncs.getInstance().GetValueByVRate(8), 0, 0);
		
		// Old rows are removed first, so repeated set-data-over messages do not stack copies. The
		// rows are rebuilt from the current array, and then the filler is appended.
		mLayout.removeAllViews();//重新接收数据同时删除UI，只画出最新的数据
		mLayout.addView(CreateView(), param);//需要新建一个View作为赋值
		
		LinearLayout.LayoutParams fgParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayout.addView(GetFgViewEx(),fgParam);
	}
	
	/**
     * 添加填充view
     * @return view
     */
	private View GetFgViewEx() {
		LinearLayout fgLayout=new LinearLayout(mContext);
		fgLayout.setOrientation(LinearLayout.HORIZONTAL);	
		fgLayout.setBackgroundColor(mBackColor);
		fgLayout.setGravity(Gravity.CENTER);
		// The filler is the screen height minus three top-bar heights minus the space the rows
		// take. For example, height 1920, top bar 100, 5 rows of 50 gives 1920 − 300 − 250 = 1370.
		// MAX with mListRowHeight sets the lower limit when the rows already fill the space.
		int nHeight= tdxAppFuncs.getInstance().GetHeight()
				-tdxAppFuncs.getInstance().GetTopBarHeight()*3;
		nHeight= tdxStaticFuns.MAX(nHeight-(GetRowNum())*mListRowHeight, mListRowHeight);
		LinearLayout.LayoutParams lineParm = new LinearLayout.LayoutParams(1, nHeight);
		fgLayout.addView(tdxProcessHq.getInstance().GetBorderLine(mDivideColor), lineParm);
		return fgLayout;
	}
	
	/**
     * 获取总共绘制的行数(一行显示两组数据)
     * @return number
     */
	private int GetRowNum(){
		if(mWarnJsArrayAll == null)
			return 0;
		// This rounds length/2 up: 5 records give 2 + 1 = 3 rows, 4 give 2 rows, and 0 give 0
		// rows.
		return(mWarnJsArrayAll.length()/2 + (mWarnJsArrayAll.length()) % 2);
	}
	
	/**
     * 设置绘制视图的数据
     * @return 无
     */
	public void SetZqInfo(int nMask,String StkCode,String StkName){
		//处理传递数据的问题
		String code="",name="";
		if(StkCode!=null)
			code=StkCode;
		if(StkName!=null)
			name=StkName;
		
		SetHqCtrlStkInfoEx(code,name,nMask);
		mWarnJsArrayAll=new JSONArray();//清除上次绘制的数据
		OnCtrlNotify(JAMSG_GETDATA,new tdxParam());
	};
	
	/**
     * 初始化设置信息
     * @return 无
     */
	public void InitSetState(){
		OnCtrlNotify(JAMSG_INITSETSTATE,new tdxParam());
	};
	
	/**
     * 检查设置信息
     * @return 无
     */
	public void CheckSetState(){
		if(mWTypeStateArr == null)
			return;
		int nState;
		boolean bHasDif = false;
		// Every slot is refreshed, even after a difference is found, so the snapshot matches the
		// current settings after the call. The init-set-state request is sent only when at least
		// one slot changed.
		for(int i=0;i<MAX_WARN_MORE_TYPE;i++){
			 nState=tdxProcessHq.getInstance().GetZljkSetState(i)?1:0;
			if(mWTypeStateArr[i] != nState)//有设置改变
				bHasDif = true;
			mWTypeStateArr[i]=nState;
		}
		if(bHasDif == true)//有设置改变
			InitSetState();
		else
			return;
	}
	
	/**
     * 画每一条横线上的组件
     * @param xindex
     * @return 无
     */
	private View GetView(int xindex){
		LinearLayout helpLayoutLeft=new LinearLayout(mContext);
		helpLayoutLeft.setOrientation(LinearLayout.HORIZONTAL);
		helpLayoutLeft.setBackgroundColor(mBackColor);
		
		// With no records, an empty row layout is returned and no controls are built.
		if(GetRowNum() <= 0)
			return helpLayoutLeft;
		
		JSONObject warnJsonLeft = null,warnJsonRight = null;
		try {
			// The bounds checks matter when the count is odd: the last row's right index is past
			// the end, so warnJsonRight stays null and the right cell is drawn blank. If parsing
			// the left record throws, the right record is never attempted either.
			if(xindex*2<mWarnJsArrayAll.length())
				warnJsonLeft = new JSONObject(mWarnJsArrayAll.getString(xindex*2));
			if(xindex*2+1<mWarnJsArrayAll.length())
				warnJsonRight = new JSONObject(mWarnJsArrayAll.getString(xindex*2+1));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//新建提示controll
		V3ZljkTextCtrl leftCtrolV3=new V3ZljkTextCtrl(mContext);
		// The row layout and both of its controls share the id xindex.
		leftCtrolV3.GetShowView().setId(xindex);
		leftCtrolV3.SetVisibility3(View.GONE);
		leftCtrolV3.SetLayoutParams2(10);
		// The third text part gets zero weight and is hidden with GONE. The left and right cells
		// use slightly different splits between the first and fourth parts.
		leftCtrolV3.SetWeight(0.30f, 0.3f, 0f, 0.4f);
		leftCtrolV3.SetTxtSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(28.0f,mbAddRate));
		leftCtrolV3.SetTextSize2(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(26.0f,mbAddRate));
		leftCtrolV3.SetPadding1(tdxAppFuncs.getInstance().GetValueByVRate(0), 0);
		leftCtrolV3.SetPadding4(0, tdxAppFuncs.getInstance().GetValueByVRate(0));
		leftCtrolV3.SetBackgroundColor(mBackColor);
		if(warnJsonLeft != null){
			// Key S holds a color int and falls back to mLevelColor when it is missing. The same
			// value colors the texts and the rounded background shape.
			leftCtrolV3.SetTextColor1(warnJsonLeft.optInt("S", mLevelColor));
			leftCtrolV3.SetTextColor4(warnJsonLeft.optInt("S", mLevelColor));
			String strWarnType=warnJsonLeft.optString("W","");
			String strWarnValue=warnJsonLeft.optString("V","");
			// For types that IsWarnHasSpeUnit accepts, the unit "手" is appended, and the appended
			// text counts toward the length check below.
			if(tdxStaticFuns.IsWarnHasSpeUnit(strWarnType)==true){//判断类型，进行手的转换
				strWarnValue+="手";
			}
			leftCtrolV3.SetText1(warnJsonLeft.optString("T",""));//设置第一个时间
			leftCtrolV3.SetText2(strWarnType);
			leftCtrolV3.SetText3(warnJsonLeft.optString("N",""));
			leftCtrolV3.SetText4(strWarnValue);
			// A value of 10 or more characters, such as "123456789手", switches the fourth text to
			// the 23-size font.
			if(strWarnValue!=null){//10个字符及以上时缩小字号
				int nLg=strWarnValue.length();
				if(10<=nLg)
					leftCtrolV3.SetTextSize4(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(23.0f,mbAddRate));//设置文字大小
			}
			leftCtrolV3.SetTextColor2(warnJsonLeft.optInt("S", mLevelColor));
			leftCtrolV3.SetBackgroundDrawable2(tdxAppFuncs.getInstance().GetShapeDrawable(warnJsonLeft.optInt("S", mLevelColor)));//设置圆角
		}
		//新建提示controll
		V3ZljkTextCtrl rightCtrolV3=new V3ZljkTextCtrl(mContext);
		rightCtrolV3.GetShowView().setId(xindex);
		rightCtrolV3.SetVisibility3(View.GONE);
		rightCtrolV3.SetLayoutParams2(10);
		rightCtrolV3.SetWeight(0.285f, 0.3f, 0f, 0.415f);
		rightCtrolV3.SetTxtSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(28.0f,mbAddRate));
		rightCtrolV3.SetTextSize2(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(26.0f,mbAddRate));
		rightCtrolV3.SetPadding1(tdxAppFuncs.getInstance().GetValueByVRate(0), 0);
		rightCtrolV3.SetPadding4(0, tdxAppFuncs.getInstance().GetValueByVRate(0));
		rightCtrolV3.SetBackgroundColor(mBackColor);
		if(warnJsonRight != null){
			// The right cell is filled the same way as the left one, from record 2i+1.
			rightCtrolV3.SetTextColor1(warnJsonRight.optInt("S", mLevelColor));
			rightCtrolV3.SetTextColor4(warnJsonRight.optInt("S", mLevelColor));
			String strWarnType=warnJsonRight.optString("W","");
			String strWarnValue=warnJsonRight.optString("V","");
			if(tdxStaticFuns.IsWarnHasSpeUnit(strWarnType)==true){//判断类型，进行手的转换
				strWarnValue+="手";
			}
			rightCtrolV3.SetText1(warnJsonRight.optString("T",""));//设置第一个时间
			rightCtrolV3.SetText2(strWarnType);
			rightCtrolV3.SetText3(warnJsonRight.optString("N",""));
			rightCtrolV3.SetText4(strWarnValue);
			if(strWarnValue!=null){//10个字符及以上时缩小字号
				int nLg=strWarnValue.length();
				if(10<=nLg)
					rightCtrolV3.SetTextSize4(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(23.0f,mbAddRate));//设置文字大小
			}
			rightCtrolV3.SetTextColor2(warnJsonRight.optInt("S", mLevelColor));
			rightCtrolV3.SetBackgroundDrawable2(tdxAppFuncs.getInstance().GetShapeDrawable(warnJsonRight.optInt("S", mLevelColor)));//设置圆角
		}
		// Width 0 with weight 0.5 on each side splits the row equally between the two cells. The
		// outer margins are 8 units and the inner margins 3 units, around a 1-pixel divider that
		// matches the row height.
		LinearLayout.LayoutParams leftParam=new LinearLayout.LayoutParams(0,mListRowHeight);
		LinearLayout.LayoutParams rightParam=new LinearLayout.LayoutParams(0,mListRowHeight);
		LinearLayout.LayoutParams paramLine = new LinearLayout.LayoutParams(1,LinearLayout.LayoutParams.MATCH_PARENT);
		leftParam.weight = 0.5f;
		rightParam.weight = 0.5f;
		leftParam.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(8), 0, tdxAppFuncs.getInstance().GetValueByVRate(3), 0);
		rightParam.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(3), 0, tdxAppFuncs.getInstance().GetValueByVRate(8), 0);
		//内容结束
		helpLayoutLeft.setId(xindex);
		helpLayoutLeft.removeAllViews();
		helpLayoutLeft.addView(leftCtrolV3.GetShowView(), leftParam);
		helpLayoutLeft.addView(tdxProcessHq.getInstance().GetBorderLine(mDivideColor),paramLine);
		helpLayoutLeft.addView(rightCtrolV3.GetShowView(), rightParam);
		return helpLayoutLeft;
	}
}
