/*
 * Drives a native chart control of class CUMobileFxtV4Wrap, with type 16387, by turning each
 * public setter into a numbered message. The setter packs its arguments as strings into a tdxParam
 * and hands it to the inherited OnCtrlNotify; slot type 0 carries integer text, 1 carries float
 * text and 3 carries free text. Messages coming back from the native side arrive in onNotify,
 * which acts on a few IDs and then always passes the message on to the base class. Callers can
 * reach some setters by name through CallHqContrlFuncs, and the tdx-prefixed overrides run the
 * base handler first and then forward the same values as messages. SetHqCtrlStkInfoEx caches the
 * current security, and the chip-distribution and interval-statistics toggles later report it to
 * tdxXwtjUtil.
 */
package com.syvitix.View;

import android.content.Context;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.tdxUtil.tdxXwtjUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class mobileFxt extends tdxNativeHqContrlBase
{
	/**
	 * Label and style strings. IsShowFxt treats any label that contains LAB_FXT as an analysis
	 * chart, so LAB_FXT_DAYN and LAB_FXT_MINN match as well, while the LAB_ZST labels do not.
	 */
	public static final String STYLE_TRAIN = "STYLE_TRAIN";//交易训练
	public static final String LAB_FXT = "LAB_FXT";//LAB_FXT:分析图页
	public static final String LAB_XXPK = "LAB_XXPK";//LAB_XXPK:信息炮卡
	public static final String LAB_ZST = "LAB_ZST";	//LAB_ZST:走势图页
	public static final String LAB_FXT_DAYN = "LAB_FXT_DAYN";//LAB_FXT_DAYN:多日分析图页
	public static final String LAB_FXT_MINN = "LAB_FXT_MINN";//LAB_FXT_MINN:N分钟分析图页
	public static final String LAB_ZST_DR = "LAB_ZST_DR";//LAB_ZST_DR:多日走势图页
	public static final String LAB_QQ_BD = "LAB_QQ_BD";//LAB_QQ_BD个股权权变动
	public static final String STYLE_XSKX = "STYLE_XSKX";//休市快讯
	public static final String STYLE_XSXTLD = "STYLE_XSXTLD";//休市线条拉动
	
	////////////////////////////////////////////////////////////////////////
	//复权
	public static final int NO_FQ = 0;
	/**
	 * NO_FQ, FRONT_FQ and BEHIND_FQ are the values InitFq and ResetFq take, matching the 0/1/2
	 * listed in their docs.
	 */
	public static final int FRONT_FQ = 1;
	public static final int BEHIND_FQ = 2;
	//5分钟
	public static final int PER_MIN5 = 0;
	//15分钟
	public static final int PER_MIN15 = 1;
	//30分钟
	public static final int PER_MIN30 = 2;
	//60分钟
	public static final int PER_MIN60 = 3;
	//日
	public static final int PER_DAY = 4;
	//周
	public static final int PER_WEEK = 5;
	//月
	public static final int PER_MONTH = 6;
	//1分钟
	public static final int PER_MIN1 = 7;
	//N分钟
	public static final int PER_MINN = 8;
	//N日线
	public static final int PER_DAYN = 9;
	//季
	public static final int PER_SEASON = 10;
	//年
	public static final int PER_YEAR = 11;	
	/**
	 * The other period codes run from 0 to 13 without gaps, but this one is 33.
	 */
	public static final int PER_JZ33 = 33;
	//5秒
	public static final int PER_SEC5 = 12;
	//N秒
	public static final int PER_SECN = 13;

	/**
	 * onNotify forwards only JAMSG_USEBYDGTL to this listener; while it is null those messages
	 * reach the base class and nothing else.
	 */
	private OnCtrlNotifyListener mOnCtrlNotifyListener=null;
	
	/**
	 * Message IDs sent through OnCtrlNotify or received in onNotify. They are not in numeric order
	 * (JAMSG_MOVECROSS is 17) and they skip values, so check the whole list for collisions before
	 * adding one.
	 */
	public static final int JAMSG_RESETSTK = 1;//重置股票参数
	public static final int JAMSG_REFRESH = 2;//请求数据
	public static final int JAMSG_INIT_ZQ = 3; //初始化证券
	public static final int JAMSG_INIT_FQ = 4;//初始化复权
	public static final int JAMSG_INIT_ZB = 5;//初始化指标
	public static final int JAMSG_RESET_ZQ = 6;//重置证券
	public static final int JAMSG_RESET_FQ = 7;//重置复权
	public static final int JAMSG_RESET_ZB = 8;//重置指标
	public static final int JAMSG_RECALCZB = 9; //重算数据
	public static final int JAMSG_SHOWTS = 16; //顶部提示
	public static final int JAMSG_ZCFXSTYLE = 18; //主力追踪分析
	public static final int JAMSG_ZCFXDATA = 19;			
	public static final int JAMSG_SHOWRCNUM = 20;
	public static final int JAMSG_SUPL2UI = 21;
	public static final int JAMSG_L2UISTYLE = 22;
	public static final int JAMSG_CHECK_ZB = 23;				
	public static final int JAMSG_RESETHISZST = 24;	
	public static final int JAMSG_ZCFXINDEX = 25;	
	public static final int JAMSG_XSFXTSTYLE = 32;		
	public static final int JAMSG_XSFXTAREA = 33;	
	public static final int JAMSG_XSFXTDATA = 34;	//回复数据	
	public static final int JAMSG_XSFXTYLNUM = 35;	
	public static final int JAMSG_GETCURZB = 36;
	public static final int JAMSG_FIXDIFFERENCE = 37;
	public static final int JAMSG_CHECK_DJZQ = 38;
	public static final int JAMSG_CMFBSTATE = 39;
	public static final int JAMSG_AUTOREFRESH = 40;
	public static final int JAMSG_CHECK_SET = 41;//检查委托用户是否设置 
	public static final int JAMSG_NOTAPUI = 50;
	public static final int JAMSG_SETCCCBX = 51;
	public static final int JAMSG_SETJYBSTDATA = 52;
	public static final int JAMSG_QJTJSTATE = 53;//是否打开区间统计
	public static final int JAMSG_MOVECROSS = 17;//移动十字光标	
	public static final int JAMSG_ENDLONGPRESS = 54;	
	public static final int JAMSG_SETBIGORSMALL = 55;	
	public static final int JAMSG_CLOSEHISZST = 56;	
	public static final int JAMSG_ISNATIVEBAR = 57;
	public static final int JAMSG_CHECK_BYKEY = 48;//根据关键值检查用户自定义事件
	public static final int JAMSG_USEBYDGTL = 49;//特定用户
	public static final int JAMSG_ISEXTERNALBAR =64; //显示external工具条
	public static final int JAMSG_SETDRAGLRFLAG = 65;//设置拖动左右flag
	public static final int JAMSG_SETFXTSTYLE = 66;//设置走势图，分析图样式和网格等，如设置外盘flag
	public static final int JAMSG_SUPSUBZBINFO = 67;//是否显示第一个指标的副标题 1：显示/ 0：不显示
	public static final int JAMSG_INIT_HX = 68;//初始化画线数据
	public static final int JAMSG_HIDESHOW_HX = 69;//隐藏画线
	public static final int JAMSG_DEL_SELECTHX=70; //删除被选中的画线
	public static final int JAMSG_SEL_LINECLR=71; //设置被选中的画线颜色
	public static final int JAMSG_SEL_LINETYPE=72; //设置被选中的画线类型
	public static final int JAMSG_SEL_LINEWIDTH=73; //设置被选中的画线宽度
	public static final int JAMSG_SAVE_HX=80; //保存套餐指标信息
	public static final int JAMSG_FXT_SETTING = 81; // 设置
	public static final int JAMSG_FXT_MOVE = 82; // 左移、右移
	public static final int JAMSG_FXT_TRAIN_TRADE = 83; // 交易
	
	/**
	 * Security cached by SetHqCtrlStkInfoEx. Until that call the code is empty and the market is
	 * 0, and those defaults are what SetShowCmfb and SetShowQjtj would report to tdxXwtjUtil.
	 */
	private String mCode = "";
	private int mSetcode = 0;
	private String mZqmc = "";
	
	//放大缩小方式
	public static final int CLICK_TOBIG=1,CLICK_TOSMALL=2,LONG_TOBIG=3,LONG_TOSMALL=4,END_BIGSMALL=0;
	/**
	 * Sets the control type and native class name that the base class works with. Both are
	 * assigned after super returns, so anything the base constructor does runs before these values
	 * are set.
	 */
	public mobileFxt(Context context) 
	{
		super(context);
		mType = 16387;
		mszNativeCtrlClass = "CUMobileFxtV4Wrap";
	}
	
	/**
	 * 设置自己是否显示titlegnbar
	 */
	public void SetShowNativeGnBar(){
		OnCtrlNotify(JAMSG_ISNATIVEBAR,new tdxParam());
	}

	/**
	 * 是否显示第一个指标的副标题 1：显示/ 0：不显示
	 */
	public void SetSupSubZbInfo(boolean bSup){
		tdxParam param = new tdxParam();
		// The flag goes into slot 0 as the text "1" or "0".
		param.setTdxParam(0, 0, bSup?"1":"0");
		OnCtrlNotify(JAMSG_SUPSUBZBINFO,param);
	}

	/** 删除被选中的画线
	 * 
	 */
	public void DelSelectHX() {
		tdxParam param = new tdxParam();
		OnCtrlNotify(JAMSG_DEL_SELECTHX,param);		
	}

	/**
	 * 保存画线指标信息
	 */
	public void SaveHX() {
		tdxParam param = new tdxParam();
		OnCtrlNotify(JAMSG_SAVE_HX, param);
	}	

	/**
	 * 设置被选中的画线颜色
	 * @param clr 画线颜色
	 */
	public void SetSelectLineColor(int clr) {
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, ""+clr);
		OnCtrlNotify(JAMSG_SEL_LINECLR, param);
	}

	/**
	 * 设置被选中的画线类型
	 * @param linetype 画线类型
	 */
	public void SetSelectLineType(int linetype) {
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, ""+linetype);
		OnCtrlNotify(JAMSG_SEL_LINETYPE, param);
	}
	
	/**
	 * 设置被选中的画线宽度
	 * @param width 画线宽度
	 */
	public void SetSelectLineWidth(int width) {
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, ""+width);
		OnCtrlNotify(JAMSG_SEL_LINEWIDTH, param);
	}
	
	/**
	 * 隐藏，显示画线
	 */
	public void SetHideShowHX(boolean bHide){
		tdxParam param = new tdxParam();
		// true hides the drawings and sends "1"; false sends "0".
		param.setTdxParam(0, 0,(bHide?1+"":0+""));
		OnCtrlNotify(JAMSG_HIDESHOW_HX,param);		
	}

	/** 设置套餐ID
	 * 
	 * @param hxid 套餐ID
	 */
	public void SetHxID(int hxid){
		tdxParam param = new tdxParam();
		// The ID goes out as JAMSG_INIT_HX, so setting it is what initialises the drawing-line
		// data for that set.
		param.setTdxParam(0, 0,hxid+"");
		OnCtrlNotify(JAMSG_INIT_HX,param);
	}

	/**
	 * 设置展示external工具条
	 */
	public void SetShowExternalGnBar() {
		tdxParam param = new tdxParam();
		OnCtrlNotify(JAMSG_ISEXTERNALBAR, param);
	}
	/**
	 * 设置滑动左右标志
	 */
	public void SetDragLRFlag(boolean bFlag){		
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, ""+(bFlag?1:0));
		OnCtrlNotify(JAMSG_SETDRAGLRFLAG, param);
	}

	/**
	 * 设置走势图样式，如外盘等
	 */
	public void SetFxtStyle(String key,String value){
		// Both slots use type 3. An empty or null key sends nothing, and a null value is sent as
		// an empty string, so SetFxtStyle("k", null) sends ("k", "").
		int ndataType = 3;
		
		if (TextUtils.isEmpty(key))
			return;
		
		tdxParam t = new tdxParam();
		t.setTdxParam(0, ndataType, key);
		t.setTdxParam(1, ndataType, (value==null)?"":value);
		OnCtrlNotify(JAMSG_SETFXTSTYLE, t);
	}
	/**
	 * 设置交易补数
	 */
	public void SetJyBSTData(String jybdata){
		// Null data is dropped without sending a message, but an empty string still goes through.
		if(jybdata==null)
			return;
		
		tdxParam t=new tdxParam();
		t.setTdxParam(0,3,jybdata);
		OnCtrlNotify(JAMSG_SETJYBSTDATA, t);
	}
	
	/**
	 * 设置可撤撤单信息
	 */
	public void SetJyCccbx(String cccbx){
		// Same null rule as SetJyBSTData: null is dropped and an empty string is sent.
		if(cccbx==null)
			return;
		tdxParam t=new tdxParam();
		t.setTdxParam(0,3,cccbx);
		OnCtrlNotify(JAMSG_SETCCCBX, t);		
	}
	/**
	 * 设置不适用自由个股界面
	 */
	public void SetToNoTapUI() {
		OnCtrlNotify(JAMSG_NOTAPUI,new tdxParam());
	}
	
	/**
	 * 特定用户使用
	 */
	public void SetUseByDgtl() {
		OnCtrlNotify(JAMSG_USEBYDGTL,new tdxParam());
	}
	
	/**
	 * 关闭历史走势图
	 */
	public void CloseHisZst(){
		OnCtrlNotify(JAMSG_CLOSEHISZST,new tdxParam());			
	}
	/**
	 * 根据关键值直接检查用户自定义功能
	 */
	public void CheckUserSetByKey(String szKey,String szPar) {
		// A null or empty key, or a null szPar, sends nothing. An empty szPar is allowed, which is
		// how the wrappers below pass a bare key.
		if (szKey == null || szKey.isEmpty())
			return;
	
		if (szPar == null)
			return;
		
		tdxParam t = new tdxParam();
		t.setTdxParam(0, 3, szKey);
		t.setTdxParam(1, 3, szPar);
		OnCtrlNotify(JAMSG_CHECK_BYKEY, t);
	}	
	
	/**
	 * 设置控件显示外框
	 */
	public void SetCtrlShowOutline(){
		// This and the next four wrappers reuse JAMSG_CHECK_BYKEY with a fixed key and an empty
		// parameter instead of having message IDs of their own.
		CheckUserSetByKey("KEY_SET_CTRL_SHOW_OUTLINE","");
	}
	/// 刷新时延
	public void SetCtrlDelayRefresh()
	{
		CheckUserSetByKey("KEY_SET_CTRL_DELAY_REFRESH","");
	}
	///< 添加监听行情回复方法，参数为空，通过onNotify处理数据
	public void setCtrlListenerDrawMsg()
	{
		CheckUserSetByKey("KEY_SET_CTRL_LISTENER_DRAW","");
	}
	/// 刷新本地负累计数据
	public void refreshJyBst()
	{
		CheckUserSetByKey("KEY_SET_CTRL_JYBST_REFRESH","");
	}
	/// 清除本地负累计数据
	public void clearJyBst()
	{
		CheckUserSetByKey("KEY_SET_CTRL_CLEAR_JYBST","");
	}
	/// 设置外部指标数据
	public void setExternalZb(int assit,String acCode)
	{
		try{		
			// Builds {"Assit":assit,"AcCode":acCode} as the parameter text. With org.json a null
			// acCode removes the AcCode entry instead of storing null. Any exception is printed
			// and no message is sent.
			JSONObject obj = new JSONObject();
			obj.put("Assit", assit);
			obj.put("AcCode", acCode);
			CheckUserSetByKey("KEY_SET_CTRL_EXTERNAL_ZB",obj.toString());
		}
		catch (Exception e) {e.printStackTrace();}							
	}

	///设置走势关闭模态框
	public void SetFxtCloseHX()
	{
		// SetFxtCloseHX and SetFxtOpenHX share JAMSG_FXT_SETTING and differ only in the command
		// text in slot 0.
		tdxParam t = new tdxParam();
		t.setTdxParam(0, 3, "FxtCloseHX");
		t.setTdxParam(1, 3, "");
		OnCtrlNotify(JAMSG_FXT_SETTING, t);
	}


	///设置走势打开模态框
	public void SetFxtOpenHX()
	{
		tdxParam t = new tdxParam();
		t.setTdxParam(0, 3, "FxtOpenHX");
		t.setTdxParam(1, 3, "");
		OnCtrlNotify(JAMSG_FXT_SETTING, t);
	}
	
	/**
	 * 设置当前证券信息
	 */
	@Override
	public void SetHqCtrlStkInfoEx(String szcode, String szZqmc, int nSetcode) 
	{
		// The base class is updated first; the cached copies then feed the tdxXwtjUtil calls.
		super.SetHqCtrlStkInfoEx(szcode, szZqmc, nSetcode);
		mCode = szcode;
		mSetcode = nSetcode;
		mZqmc = szZqmc;
	}

	/**
	 * 显示、隐藏筹码分布
	 */
	public void SetShowCmfb(boolean bShow)
	{
		tdxParam t = new tdxParam();
		t.setTdxParam(0,0,""+(bShow?1:0));
		OnCtrlNotify(JAMSG_CMFBSTATE, t);
		// Usage is recorded for both showing and hiding, using the cached security.
		tdxXwtjUtil.getInstance().AddOpCmfbInfo(mSetcode, mCode, mZqmc);
	}
	
	/**
	 * 是否显示区间统计
	 * @param bShow
	 */
	public void SetShowQjtj(boolean bShow)
	{
		// Delegates with an empty state string.
		SetShowQjtj(bShow,"");
	}
	
	/*
	 *  打开区间统计
	*/
	public void SetShowQjtj(boolean bShow,String bytestate) {
		tdxParam t = new tdxParam();
		t.setTdxParam(0, 0,bShow?"1":"0");
		// A null state is sent as an empty string.
		t.setTdxParam(1, 3,bytestate==null?"":bytestate);
		OnCtrlNotify(JAMSG_QJTJSTATE, t);
		// Unlike SetShowCmfb, usage is recorded only when the statistics are shown.
		if (bShow) { 
			tdxXwtjUtil.getInstance().AddQjtjInfo(mSetcode, mCode, mZqmc);
		}
	}

	/**
	 * 检查委托用户是否设置
	 */
	public void CheckUserSet(){
		OnCtrlNotify(JAMSG_CHECK_SET,new tdxParam());
	}

	/**
	 * 是否可以自动刷新
	 */
	public void SetCanAutoRefresh(){
		OnCtrlNotify(JAMSG_AUTOREFRESH,new tdxParam());
	}

	/**
	 * 检查当前证券锁定盈亏
	 */
	public void CheckDjZq(){
		OnCtrlNotify(JAMSG_CHECK_DJZQ,new tdxParam());
	}

	/**
	 * 偏移差值问题，当除权时使用
	 */
	public void FixZbDifference()
	{
		OnCtrlNotify(JAMSG_FIXDIFFERENCE,new tdxParam());
	}

	/**
	 * 获取当前日线指标数据
	 */
	public void GetCurRcZb() 
	{
		OnCtrlNotify(JAMSG_GETCURZB,new tdxParam());
	}

	/**
	 * 设置主力追踪当前显示索引
	 */
	public void SetZcfxCurIndex(int bdindex) {
		tdxParam t = new tdxParam();
		t.setTdxParam(0, 0, ""+bdindex);
		OnCtrlNotify(JAMSG_ZCFXINDEX, t);		
	}

	/**
	 * 重置历史值
	 */
	public void ResetHisZstInfo() {
		OnCtrlNotify(JAMSG_RESETHISZST,new tdxParam());
	}

	/**
	 * 检查指标是否存在
	 */
	public void SetCheckZb()
	{
		OnCtrlNotify(JAMSG_CHECK_ZB,new tdxParam());
	}

	/**
	 * 拉出Level2指标
	 */
	public void SetSupL2UI() {
		OnCtrlNotify(JAMSG_SUPL2UI,new tdxParam());		
	}

	/**
	 * 设置Level2样式
	 */
	public void SetL2UIStyle(int nStyle) {
		tdxParam t = new tdxParam();
		t.setTdxParam(0, 0, ""+nStyle);
		OnCtrlNotify(JAMSG_L2UISTYLE, t);	
	}

	/**
	 * 设置显示多日的天数
	 */
	public void SetShowRcNum(int nNum) {
		tdxParam t = new tdxParam();
		t.setTdxParam(0, 0, ""+nNum);
		OnCtrlNotify(JAMSG_SHOWRCNUM, t);		
	}

	/**
	 * 设置放大缩小方式
	 */
	public void SetToBigOrSmall(int nflag){
		tdxParam t = new tdxParam();
		t.setTdxParam(0, 0, ""+nflag);
		OnCtrlNotify(JAMSG_SETBIGORSMALL, t);
	}

	/* CtrlRefresh 刷新控件
	 * <br><br>
	 */
	@Override
	public void CtrlRefresh() 
	{
		OnCtrlNotify(JAMSG_REFRESH,new tdxParam());
	}


	/*
	 * SetZcfxStyle 设置主力追踪分析样式
	 */
	public void SetZcfxStyle() 
	{
		OnCtrlNotify(JAMSG_ZCFXSTYLE,new tdxParam());
	}

	/**
	 * SetZcfxData 设置主力追踪分析数据--用于获取历史数据
	 * <br>@param szInfo 基本数据
	 */
	public void SetZcfxData(String szInfo) 
	{
		tdxParam t=new tdxParam();
		t.setTdxParam(0, 3, szInfo);
		OnCtrlNotify(JAMSG_ZCFXDATA,t);
	}
	
	/**
	 * SetXsFxtStyle 设置休市分析图样式数据
	 */
	public void SetXsFxtStyle() 
	{
		OnCtrlNotify(JAMSG_XSFXTSTYLE,new tdxParam());
	}
	/**
	 * SetXsFxtArea 设置休市区间
	 * @param xMin 
	 * @param xMax 设置休市区间
	 */
	public void SetXsFxtArea(float xMin, float xMax) 
	{
		tdxParam t=new tdxParam();
		// Floats are sent as Java text with slot type 1; for example 9.5f becomes "9.5".
		t.setTdxParam(0, 1, xMin+"");
		t.setTdxParam(1, 1, xMax+"");
		OnCtrlNotify(JAMSG_XSFXTAREA,t);
	}
	/**
	 * 设置分析图休市的预留位置
	 */
	public void SetXsFxtReserveNum(int nLeft,int nRight){
		tdxParam t=new tdxParam();
		t.setTdxParam(0, 0, nLeft+"");
		t.setTdxParam(1, 0, nRight+"");
		OnCtrlNotify(JAMSG_XSFXTYLNUM,t);
	}
	
	/*
	 * 获取指定休市区间数据
	 * Index 对应区间索引
	 *  
	 */
	public void GetXsFxtAreaData(int nIndex) 
	{
		tdxParam t=new tdxParam();
		t.setTdxParam(0, 0, nIndex+"");
		OnCtrlNotify(JAMSG_XSFXTDATA,t);
	}

	/**
	 * MoveCross 移动十字光标
	 * <br>@param dir 方向
	 */
	public void MoveCross(int dir) 
	{
		tdxParam t=new tdxParam();
		t.setTdxParam(0, 0, ""+dir);
		OnCtrlNotify(JAMSG_MOVECROSS,t);
	}

	/**
	 * InitFq：初始化复权类型
	 * @param fq:复权类型[0:不复权 1:前复权 2:后复权]
	 */
	public void InitFq(int fq) {
		tdxParam t = new tdxParam();
		t.setTdxParam(0, 0, ""+fq);
		OnCtrlNotify(JAMSG_INIT_FQ, t);
	}	

	/**
	 * ResetFq：重置复权类型
	 * @param fq:复权类型[0:不复权 1:前复权 2:后复权]
	 */
	public void ResetFq(int fq) {
		tdxParam t = new tdxParam();
		t.setTdxParam(0, 0, ""+fq);
		OnCtrlNotify(JAMSG_RESET_FQ, t);
	}	

	/**
	 * InitZb：初始化指标
	 */	
	public void InitZb(int assit, String acCode) {
		tdxParam t = new tdxParam();
		// Unlike ResetZb, this sends the message even when acCode is empty or null.
		t.setTdxParam(0, 0, ""+assit);
		t.setTdxParam(1, 3, acCode);
		OnCtrlNotify(JAMSG_INIT_ZB, t);
	}
	
	/**
	 * ResetZb：重置指标
	 */	
	public void ResetZb(int assit, String acCode) {
		// An empty or null indicator code sends nothing, so tdxSetZbAcCode with an empty code only
		// reaches the base class.
		if (TextUtils.isEmpty(acCode))
			return;
		
		tdxParam t = new tdxParam();
		t.setTdxParam(0, 0, ""+assit);
		t.setTdxParam(1, 3, acCode);
		OnCtrlNotify(JAMSG_RESET_ZB, t);
	}	
	
	/**
	 * ResetCurStk：重置当前K线类型、复权/指标等
	 */	
	public void ResetCurStk() {
		OnCtrlNotify(JAMSG_RESETSTK, new tdxParam());
	}
	
	/**
	 * ResetZq：重置证券类型
	 * @param zqcode: 证券代码 market+code, 如sh600570
	 */	
	public void ResetZq(String zqcode) {
		tdxParam t = new tdxParam();
		t.setTdxParam(0, 3, zqcode);
		OnCtrlNotify(JAMSG_RESET_ZQ, t);
	}
	
	/**
	 * InitZq：初始化证券类型
	 * @param zqcode: 证券代码 market+code, 如sh600570
	 */		
	public void InitZq(String zqcode) {
		tdxParam t = new tdxParam();
		t.setTdxParam(0, 3, zqcode);
		OnCtrlNotify(JAMSG_INIT_ZQ, t);
	}
	
	
	/**
	 * ReCalcZb：重算指标
	 * @param assit : 辅助指标的idx索引
	 */
	public void ReCalcZb(int assit) 
	{
		tdxParam t = new tdxParam();
		t.setTdxParam(0, 0, ""+assit);
		OnCtrlNotify(JAMSG_RECALCZB, t);
	}

	
	/**
	 * @param service : 是否开启交易服务
	 */
	public void SetFxtTrainTrade(boolean service) 
	{
		tdxParam t = new tdxParam();
		// The value is inverted: true sends 0 and false sends 1.
		t.setTdxParam(0, 0, "" + (!service ? 1 : 0));
		OnCtrlNotify(JAMSG_FXT_TRAIN_TRADE, t);
	}
	
	/**
	 * 向左、右移动
	 * @param forward : 移动方向，true传1，false传-1
	 */
	public void SetFxtMove(boolean forward) 
	{
		tdxParam t = new tdxParam();
		// true sends 1 and false sends -1; no other values are produced.
		t.setTdxParam(0, 0, "" + (forward ? 1 : -1));
		OnCtrlNotify(JAMSG_FXT_MOVE, t);
	}
	 
	@Override
	public void tdxSetZbAcCode(int assit, String acCode) {
		// Each tdx override runs the base handler first and then sends the matching message to the
		// native control.
		super.tdxSetZbAcCode(assit, acCode);
		ResetZb(assit, acCode);
	}
	
	@Override
	public void tdxReCalcZb(int assit) {
		super.tdxReCalcZb(assit);
		ReCalcZb(assit);
	}
	
	@Override
	public void tdxSetCheckZb() {
		super.tdxSetCheckZb();
		SetCheckZb();
	}
	
	@Override
	public void tdxCheckDjZq() {
		super.tdxCheckDjZq();
		CheckDjZq();
	}
	
	@Override
    public void tdxSetJyCccbx(String szCccbx) {
		super.tdxSetJyCccbx(szCccbx);
		SetJyCccbx(szCccbx);
	}
	
	@Override
	public void tdxSetJyBSTData(String szBSTData) {
		super.tdxSetJyBSTData(szBSTData);
		SetJyBSTData(szBSTData);
	}
	
	public static boolean IsShowFxt(String szLabel){
		// Uses a substring match, so null gives false and any label containing LAB_FXT, such as
		// LAB_FXT_DAYN, gives true.
		if(szLabel != null && szLabel.contains("LAB_FXT")){
			return true;
		}
		return false;
	}

	public static boolean IsFxtZqLab(String szLabel) {
		// Runs the same test as IsShowFxt.
		return IsShowFxt(szLabel);
	}

	/**
	 * Handles three names here and returns an empty string for them; any other name goes to the
	 * base class. lpPar has to be a String for SetZcfxData and SetZcfxCurIndex. A null or empty
	 * name returns "#!!NOFUNCS" without reaching the base class.
	 */
	@Override
	public String CallHqContrlFuncs(String szFuncName, Object lpPar) {
		if (szFuncName != null && !szFuncName.isEmpty()) {
			if (szFuncName.equals("SetZcfxStyle")) {
				SetZcfxStyle();	
				return "";
			}
			else if (szFuncName.equals("SetZcfxData")) {
				// The cast is outside any try block, so a non-String lpPar throws out of this
				// method.
				SetZcfxData((String) lpPar);
				return "";					
			}
			else if (szFuncName.equals("SetZcfxCurIndex")){
				// If lpPar is not a String, or its text is not an integer (for example "abc"), the
				// exception is swallowed. The call then falls through to the base class instead of
				// returning "".
				try {
					SetZcfxCurIndex(Integer.parseInt((String) lpPar));
					return "";		
				}catch (Exception e) {
				}			
			}
			return super.CallHqContrlFuncs(szFuncName, lpPar);
		}
		
		return "#!!NOFUNCS";
	}

	/**
	 * Replaces any earlier listener; passing null stops the forwarding.
	 */
	public void SetOnCtrlNotifyListener(OnCtrlNotifyListener listener){
		this.mOnCtrlNotifyListener = listener; 
	}
	
	/**
	 * Callback that onNotify invokes with the raw message ID, the parameter and the notifier ID.
	 */
	public interface OnCtrlNotifyListener{
		public void OnCtrlNotify(int nMsgID, tdxParam lpParam, long nType);
	}
	
	/**
	 * Local handling runs first. Every message, handled here or not, still reaches super.onNotify,
	 * and its result is what this method returns.
	 */
	@Override
	public int onNotify(int nMsgID, tdxParam lpParam, long notifierExterID) {
		switch (nMsgID) { 
		case JAMSG_SHOWTS:
			if (lpParam != null) {
				// The toast text is read from parameter slot 1, and a null lpParam skips the
				// toast.
				String result = lpParam.getParamByNo(1);
				tdxAppFuncs.getInstance().ToastTsInTop(result);
			}
			break;
		case JAMSG_USEBYDGTL:
            if(mOnCtrlNotifyListener != null)
            	mOnCtrlNotifyListener.OnCtrlNotify(nMsgID, lpParam, notifierExterID);    
			break;
		case JAMSG_ENDLONGPRESS:
			// Calls the inherited lock method without reading any parameter.
			SetEndInLongPressStateLock();
			break;
		default:	
			break;
		}
		
		return super.onNotify(nMsgID, lpParam, notifierExterID);
	}
	
	public JSONObject GetRelatedInfo(){
		// Asks the control for related info and expects the payload as a JSON string in PARAM0.
		// Returns null when the reply is null, when PARAM0 is missing or empty, or when the text
		// is not valid JSON.
		tdxCallBackMsg msg = new tdxCallBackMsg("CTRL_GETRELATEDINFO");
		JSONObject jsonRet = this.GetCtrlJsonInfo(msg.GetMsgObj());
		if(jsonRet != null){
			String szInfo = jsonRet.optString("PARAM0");
			if (!TextUtils.isEmpty(szInfo)){
				try {
					return new JSONObject(szInfo);
				} catch (JSONException e) {
				}
			}			
		}
		return null;
	}

	/**
	 * Empty override: the base implementation is not called, so values passed here have no effect
	 * on this control.
	 */
	@Override
	public void tdxSetJyxdInfo(String szInfo) {
	}
}
