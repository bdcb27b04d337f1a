/*
 * Holds one node of a configuration tree built from dom4j XML elements. Each instance copies an
 * element's attributes into string fields, splits the semicolon-separated RunParam and the
 * comma-separated Tool lists, and inherits style domains and toolbar from its parent. It then
 * registers itself in a caller-supplied ID map and recursively builds its children. After loading,
 * the Is... predicates classify the node by its Template, Type or RunTag strings, and most other
 * decisions rely on getRunParamValue lookups of key:value entries. GetTipsCont turns special
 * TipInfo macros into display text through the shared tdxAppFuncs instance, and the JSON helpers
 * serialise a node or its subtree.
 */
package com.syvitix.FrameCfg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.tdxUtil.tdxSharedReferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Element;
import org.dom4j.Node;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tdxItemInfo {
	private static int mItemCounter;

	public static final String RUNTAG_TXDHead          = "TXDHead";
	public static final String RUNTAG_LoginOut         = "LoginOut";

	public static final String TOOL_Title              = "Title";
	public static final String TOOL_HOMETITLE          = "HomeTitle";
	public static final String TOOL_BACK               = "Back";
	public static final String TOOL_BACK2              = "Back2";
	public static final String TOOL_Share              = "Tool_Share";
	public static final String TOOL_XYGGTitle          = "XYGGTitle";
	public static final String TOOL_HQGGTitle          = "HQGGTitle";//行情公共
	public static final String TOOL_HqGGCache          = "HqggCache";//行情公共 缓存控件
	public static final String TOOL_HqggSwitch         = "HqggSwitch";//行情公告切换控件
	public static final String TOOL_SKIN               = "Skin";
	public static final String TOOL_LEVEL_SWITCH       = "LevelSwitch";
	public static final String TOOL_TRADEINFO          = "TradeInfo";
	public static final String TOOL_JyFunc             = "JyFunc";
	public static final String TOOL_CHOOSEQS           = "ChooseQS";
	public static final String TOOL_FindFzStk          = "FindFzStk";
	public static final String TOOL_PopWebview         = "XCPopWebview";//pop弹出webview
	public static final String TOOL_UploadScreenshot   = "UploadScreenshot";

	public static final String TOOL_TitleIm            = "TitleIm";
	public static final String TOOL_Jump2FM            = "Jump2FM";
	public static final String TOOL_Grzx               = "Grzx";

	public static final String TOOL_FRAMESEC           = "FrameSec";
	public static final String TOOL_FRAMESEC3          = "FrameSec3";

	public static final String TOOL_Find               = "Find";
	public static final String TOOL_Scan               = "Scan";
	public static final String TOOL_More               = "More";
	public static final String TOOL_CHANGETRADEACC     = "ChangeTradeAcc";
	public static final String TOOL_JYYHYE             = "JyYhye";
	public static final String TOOL_JYDROPLIST         = "JyDropList";
	public static final String TOOL_TOPSCBJ            = "TopScbj";
	public static final String TOOL_WDSCEDIT           = "WdscEdit";
	public static final String TOOL_WEB_ZXSET          = "XxzxZxSet";//网页自选设置
	public static final String TOOL_XXZXEDIT           = "XxzxEdit";//资讯编辑
	public static final String TOOL_DYZXSET            = "DyzxSet";
	public static final String TOOL_OEMZDY             = "Oemzdy";

	public static final String TOOL_HQTab0             = "HQTab_0";
	public static final String TOOL_HQTab1             = "HQTab_1";
	public static final String TOOL_ZXGBig             = "ZXGBig";
	public static final String TOOL_ZXGSetting         = "ZXGSetting";
	public static final String TOOL_DYZX_DELETE        = "DyzxDelete";
	public static final String TOOL_ZXGEdit            = "ZXGEdit";
	public static final String TOOL_ZXGEditOver        = "ZXGEditOver";
	public static final String TOOL_ZXGChangeFz        = "ZXGFz";

	public static final String TOOL_ReFresh            = "ReFresh";
	public static final String TOOL_GGMore             = "GGMore";
	public static final String TOOL_YHTDLZC            = "YhtRegister";

	public static final String TOOL_PUBLISH            = "ToolPublish";//发布审核条目
	public static final String Tool_Close              = "Close";//关闭当前界面，而不是自己

	public static final String TYPE_TAPP               = "Tap";
	public static final String TYPE_FLUTTER            = "Flutter";

	public static final String PP_URLYHTLOGINSTAT      = "#UrlYhtLoginStat#";
	public static final String PP_CURSTKINFO           = "#CurStkInfo#";

	public static final String RUMPARAM_CACHEFLAG      = "CacheFlag";

	public static final String TYPE_NATIVE             = "Native";
	public static final String TYPE_MORE               = "More";
	public static final String TYPE_COMMAND            = "Command";
	public static final String TYPE_OEMCOMMAND         = "OemCommand";
	public static final String TYPE_BTNENTRY           = "BtnEntry";

	public static final String TYPE_EDIT               = "Edit";
	public static final String TYPE_SEGMENT            = "Segment";
	public static final String TYPE_NULL               = "NULL";
	public static final String TYPE_TOOL               = "Tool";
	public static final String TYPE_WEEX               = "Weex";
	public static final String TYPE_CORDOVA            = "Cordova";
	public static final String TYPE_NETURL             = "NetURL";
	public static final String TYPE_JYURL              = "JyURL";
	public static final String TYPE_LOCALURL           = "LocalURL";
	public static final String TYPE_X5Webview          = "X5Webview";
	public static final String TYPE_BROWSER            = "Browser";
	public static final String TYPE_OEMNATIVE          = "OemNative";

	public static final String TYPE_WEBZDYBTN          = "WebZdyBtn";
	public static final String TYPE_GGURL              = "GGURL";
	public static final String TYPE_HQGGTool           = "HQGGTool";
	public static final String TYPE_NOTE               = "Note";

	/**
	 * These fixed IDs are matched exactly by IsJyTab and IsJyList; IsJyTab accepts only the Stock
	 * and Credit ones, while IsJyList also accepts Trade.QQ.
	 */
	public static final String FIXID_TradeStock        = "Trade.Stock";//分组
	public static final String FIXID_TradeCredit       =   "Trade.Credit";//分组
	public static final String FIXID_TradeMNJY         =   "Trade.MNJY";//分组
	public static final String FIXID_TradeGGQQ         =   "Trade.QQ";//分组


	public static final String ID_Trade              =   "Trade";//分组
	public static final String ID_GrzxHead           =   "GrzxHead";//我设置的图标
	public static final String ID_GrzxCenter         =   "GrzxCenter";//我设置的图标
	public static final String ID_GrzxBottom         =   "GrzxBottom";//我设置的图标
	public static final String ID_ZX                 = "ZX";
	public static final String ID_XGMM               = "XGMM";
	public static final String ID_XGXJH              = "XGXJH";
	public static final String ID_DYTS               = "DYTS";
	public static final String ID_Group              = "Group";
	public static final String ID_HQ                 = "HQ";
	public static final String ID_SIDE               = "Side";

	public static final String UNIT_FRAMESEC         = "FrameSec";
	public static final String UNIT_FRAMESEC2        = "FrameSec2";
	public static final String UNIT_FRAMESEC3        = "FrameSec3";

	/**
	 * IsHideItem treats any nonzero HideFlag as hidden, so values other than these two also hide
	 * the item.
	 */
	public static final int FLAG_SHOW                =   0;
	public static final int FLAG_HIDE                =   1;

	/**
	 * Filled in the constructor; GetTipsCont uses it to look up modules by name and skips those
	 * branches when it is null.
	 */
	protected ITdxAppCoreInterface mAppCoreInterface;

	public String mstrTemplate    = "";
	public String mstrID          = "";
	public String mstrOriginalID  = "";//源id
	public String mstrImage       = "";
	public String mstrTitle       = "";
	public String mstrSubTitle    = "";
	public String mstrType        = "";
	public String mstrRunTag      = "";
	public String mstrTool        = "";
	public String mstrTipInfo     = "";
	public String mstrPreIf       = "";
	public String mstrPreParam    = "";
	/**
	 * Both domains default to "Setting"; a loaded child first takes its parent's values and then
	 * its own ColorDomain or SizeDomain attributes, and getSettedSizeDomian reports "Setting" as
	 * empty.
	 */
	public String mColorDomain    = "Setting";
	public String mSizeDomain     = "Setting";
	public String mstrImageRight  = "img_hb";
	public String mstrRunParam    = "";

	/**
	 * Resolved at load from the RunParam PageID entry, or else derived from the ID with a
	 * "Mobile." prefix.
	 */
	public String mstrSDXPageID   = "";//界面PageID

	//共享国内版
	public String mstrGNID        = "";//国内版组件ID
	public String mstrGNPATH      = "";//国内版组件执行路径
	/**
	 * Greater than zero means a bottom bar (HasBottomBar); SetFrameItemFlag(true) forces it to 1
	 * whatever the bottombarFlag attribute said.
	 */
	public int mBottomBarFlag     = 0;

	public boolean mbHadSort      = false;//子参数是否已经排序
	public boolean mNoTopBarFlag  = false;

	//如果自身的条目信息没有工具条信息,使用父节点的工具条信息
	public boolean mIsUseParentTool = false;
	/**
	 * Caches a positive result of IsJyType; once true it short-circuits the ancestor walk.
	 */
	protected boolean mIsJyType = false;

	/**
	 * Assigned only at the end of LoadItemInfoByElment, after the children are built, so while a
	 * node's children load, its own link upward is still null.
	 */
	public tdxItemInfo mParantItemInfo = null;
	/**
	 * Null until the first kept child is added, so a node without accepted children has null here
	 * rather than an empty list.
	 */
	public ArrayList<tdxItemInfo> mChildList = null;
	public ArrayList<String> mHqZoneList = null;

	/**
	 * Passed unchanged from the caller to every node of the loaded subtree.
	 */
	protected tdxItemInfo mOriItemInfo;

	public UIViewBase mRelativeViewBase;
	public View mChildView;

	/**
	 * The comma-split Tool string with later duplicates blanked; positions act as slots and empty
	 * strings mark unused ones.
	 */
	public String[] mToolBarUnit = null;
	public String[] mHqZonesUnit = null;
	public ViewLayoutParam mViewLayoutParam;
	/**
	 * The RunParam string split on ';', each entry expected as key:value; all RunParam lookups
	 * read this array rather than mstrRunParam.
	 */
	public String[] mRunParams = null;
	protected boolean mbFrameItem = false;
	protected int mHideFlag=0;
	/**
	 * Last text for the #GetXgslInfo# tip; GetTipsCont returns it at once and the asynchronous
	 * reply replaces it.
	 */
	public String mszXgslInfo="今日新股";

	public Object mCallBackObject=null;
	/**
	 * Set by RunParam PerLoad:1; makes IsResident return true.
	 */
	protected boolean mbPreLoadFlag = false;
	/**
	 * Set only by __SetResident, another way to make IsResident return true.
	 */
	private boolean mbSetResidentFlag = false;

	public tdxItemInfo() {
		if(mAppCoreInterface==null)
		{
			// The field has no initializer, so each new node fetches the shared core interface
			// here.
			mAppCoreInterface=tdxAppFuncs.getAppCoreInInstance();
		}
	}


	/**
	 * Fills this node from elt and recursively from its child elements, with ParantItemInfo as the
	 * source of styles and toolbar. The steps run in a fixed order: RunParam is split before any
	 * getRunParamValue call, inherited domains are set before the element's own ones override
	 * them, the color domain is final before ViewLayoutParam reads it, and the node goes into
	 * ItemTreeHashMap before its children, so a child with the same ID replaces it there. A null
	 * elt leaves every field at its default.
	 */
	public  void LoadItemInfoByElment(tdxItemInfo ParantItemInfo,Element elt, HashMap<String, tdxItemInfo> ItemTreeHashMap,tdxItemInfo tdxOriItemInfo)
	{
		if (elt == null) {
			return;
		}

		mstrID = elt.attributeValue("ID", "");
		mstrOriginalID = elt.attributeValue("ID", "");
		mstrImage = elt.attributeValue("Image", "");
		mstrTitle = elt.attributeValue("Title", "");
		mstrSubTitle = elt.attributeValue("subTitle", "");
		mstrType = elt.attributeValue("Type", "");
		mstrRunTag = elt.attributeValue("RunTag", "");
		mstrTool = elt.attributeValue("Tool", "");
		mstrTipInfo = elt.attributeValue("TipInfo", "");
		mstrPreIf = elt.attributeValue("PreIf", "");
        mstrTemplate = elt.attributeValue("Template", "");
        mstrPreParam = elt.attributeValue("PreParam", "");

		//共享国内版
		mstrGNID=elt.attributeValue("GNID","");
		mstrGNPATH=elt.attributeValue("GNPATH","");
		// An item with a GNID but no Tool gets a default toolbar; "Back,,Title,," later splits
		// into Back, "" and Title, because String.split drops trailing empty strings.
		if(!TextUtils.isEmpty(mstrGNID)&&TextUtils.isEmpty(mstrTool)) {
			mstrTool = "Back,,Title,,";
		}

		//处理多周期
		String mstrHqZones = elt.attributeValue("Zones", "");
		// mHqZonesUnit stays null unless the Zones attribute is non-empty.
		if (mstrHqZones !=null && !mstrHqZones.isEmpty()) {
			mHqZonesUnit  = mstrHqZones.split(",");
		}

		mstrRunParam  = elt.attributeValue("RunParam", "");
		// Must be split here, before isUnsupChannel and the PerLoad check, because
		// getRunParamValue reads mRunParams.
		if (mstrRunParam !=null && !mstrRunParam.isEmpty()) {
			mRunParams  = mstrRunParam.split(";");
		}
		// A filtered item stops here, so it gets no toolbar, layout, map entry or children, and
		// LoadChildElement drops it after calling isUnsupChannel again.
		if(isUnsupChannel()){//渠道过滤
			return;
		}
		// Registration happens this early, so the view manager receives the node while its
		// toolbar, layout and children are still unset.
		if(TextUtils.equals(getRunParamValue("PerLoad"),"1")){
			mbPreLoadFlag=true;
			tdxAppFuncs.getInstance().GetViewManage().RegisterPreLoadItem(this);
		}

		//继承父条目的风格
		if (ParantItemInfo != null) {
			// Inherited first so that the element's own SizeDomain and ColorDomain attributes,
			// read next, take precedence.
			SetColorDomain(ParantItemInfo.mColorDomain);
			mSizeDomain = ParantItemInfo.mSizeDomain;
		}

		String mstrSizeDomain = elt.attributeValue("SizeDomain", "");//字体大小风格
		if(mstrSizeDomain!=null && !mstrSizeDomain.isEmpty())
		{
			mSizeDomain = mstrSizeDomain;
		}

		String mstrColorDomain = elt.attributeValue("ColorDomain", "");//颜色风格
		if(mstrColorDomain!=null && !mstrColorDomain.isEmpty())
		{
			mColorDomain = mstrColorDomain;
		}

		String strImageRight = elt.attributeValue("ImageRight", "");//右边界面图标
		if(strImageRight!=null && !strImageRight.isEmpty())
		{
			mstrImageRight = strImageRight;
		}

		String mstrHideFlag = elt.attributeValue("HideFlag", "");
		// A non-numeric HideFlag falls back to shown, while an absent attribute keeps the current
		// value, which is 0 for a new node.
		try
		{
			if (mstrHideFlag != null && !mstrHideFlag.isEmpty())
			{
				mHideFlag = Integer.parseInt(mstrHideFlag);
			}
		}
		catch (Exception ex)
		{
			mHideFlag =  FLAG_SHOW;
		}

		//是否显示底部框
		String strBottomBarFlag = elt.attributeValue("bottombarFlag", "");//是否显示底部框
		try
		{
			if (strBottomBarFlag != null && !strBottomBarFlag.isEmpty())
			{
				mBottomBarFlag = Integer.parseInt(strBottomBarFlag);
			}
		}
		catch (Exception ex)
		{
			mBottomBarFlag = 0;
		}

		//是否显示顶部框
		String NoTopBarFlag = elt.attributeValue("NoTopBarFlag", "");//是否显示顶部框
		try
		{
			// Only a positive integer turns the top bar off; "0", negatives or non-numbers leave
			// it on.
			if (NoTopBarFlag != null && !NoTopBarFlag.isEmpty() && Integer.parseInt(NoTopBarFlag) > 0)
			{
				mNoTopBarFlag = true;
			}
		}
		catch (Exception ex)
		{
			mNoTopBarFlag = false;
		}

		// An empty Tool takes the parent's whole Tool string, and this node then splits and
		// de-duplicates its own copy.
		if ((mstrTool == null || mstrTool.isEmpty()) && ParantItemInfo != null) {
			mstrTool = ParantItemInfo.mstrTool;
			mIsUseParentTool = true;
		}

		// Splitting "" gives a one-element array holding an empty string, so after loading the
		// array has at least one slot.
		if (mstrTool != null) {
			mToolBarUnit = mstrTool.split(",");
		} else {
			String ttt = "";
			mToolBarUnit = ttt.split(",");
		}

		// ViewLayoutParam is an inner class that reads mColorDomain, so it is built only after the
		// color domain is final.
		mViewLayoutParam = new ViewLayoutParam();
		mViewLayoutParam.LoadViewLayoutParam(elt);

		if (mstrID.equals(ID_GrzxCenter) && mViewLayoutParam == null) {
			mViewLayoutParam = new ViewLayoutParam();
			mViewLayoutParam.LoadViewLayoutParam(elt);
		}
		// Blanks later duplicates after the split and before the node is published in the map.
		RemoveRepeatToolUnit();//去除重复的工具条
		if (ItemTreeHashMap != null) {
			ItemTreeHashMap.put(this.mstrID, this);
		}

		// SetFrameItem="1" marks a frame item, which also forces the bottom bar flag to 1.
		if(this.mstrID != null && !TextUtils.isEmpty(elt.attributeValue("SetFrameItem"))
				&& "1".equals(elt.attributeValue("SetFrameItem")) ){
			SetFrameItemFlag(true);	//设置我设置界面类型
		}
		mOriItemInfo = tdxOriItemInfo;//源条目
		// Children load with this node as their parent argument, so they inherit its resolved
		// domains and toolbar.
		LoadChildElement(elt, ItemTreeHashMap,tdxOriItemInfo);//加载子节点
		//交易分组tab在父条目是我设置界面条目时，同样设置为我设置界面类型
		if(mstrID != null && mstrID.contains("Trade.")  && IsJyTab()){
			// Runs after the children have loaded; only a Tab-template node with ID Trade.Stock or
			// Trade.Credit reaches here, and it becomes a frame item when its parent is one.
			if(ParantItemInfo != null) {
				if(ParantItemInfo.IsFrameItem()) {
					SetFrameItemFlag(true);//设置我设置界面类型
				}
			}
		}
		mParantItemInfo = ParantItemInfo;

		// Example: with no PageID entry, ID "HQ" becomes "Mobile.HQ", while "Mobile.HQ" is kept as
		// is.
		mstrSDXPageID = getRunParamValue("PageID");//从RunParam提取pageid
		if(mstrSDXPageID == null || mstrSDXPageID.isEmpty())//RunParam未配置时做容错处理 ID以Mobile开头则为ID，否则是Mobile.ID
		{
			if (this.mstrID.startsWith("Mobile.")) {
				mstrSDXPageID = this.mstrID;
			} else{
				mstrSDXPageID = "Mobile." + this.mstrID;
			}
		}
	}

	/**
	 * 获取界面PageID
	 * @return
	 */
	public String GetSDXPageID(){
		// Returns the bare prefix "Mobile." when no page ID was resolved, as for a node that was
		// never loaded.
		if(mstrSDXPageID != null && !mstrSDXPageID.isEmpty()) {
			return mstrSDXPageID;
		}
		return "Mobile.";
	}
	/**
	 * Copies by assignment, so mHqZonesUnit, mRunParams and mToolBarUnit end up as the same arrays
	 * in both nodes; changeRunParamValueByKey or RemoveRepeatToolUnit on either node then changes
	 * the array both use. Children, parent, layout, top bar and the frame and preload flags are
	 * not copied.
	 */
	public void CopyFromOtherTdxItemInfo(tdxItemInfo itemInfo) {
		if (itemInfo == null) {
			return;
		}
		mstrID         = itemInfo.mstrID;
		mstrOriginalID  = itemInfo.mstrOriginalID;
		mstrImage       = itemInfo.mstrImage;
		mstrTitle       = itemInfo.mstrTitle;
		mstrSubTitle    = itemInfo.mstrSubTitle;
		mstrType        = itemInfo.mstrType;
		mstrRunTag      = itemInfo.mstrRunTag;
		mstrTool        = itemInfo.mstrTool;
		mstrTipInfo     = itemInfo.mstrTipInfo;
		mstrPreIf       = itemInfo.mstrPreIf;
		mstrTemplate    = itemInfo.mstrTemplate;
		mstrPreParam    = itemInfo.mstrPreParam;

		mHqZonesUnit = itemInfo.mHqZonesUnit;
		mstrRunParam = itemInfo.mstrRunParam;
		mRunParams    = itemInfo.mRunParams;
		mSizeDomain         = itemInfo.mSizeDomain;
		mColorDomain        = itemInfo.mColorDomain;
		mstrImageRight      = itemInfo.mstrImageRight;
		mHideFlag           = itemInfo.mHideFlag;
		mBottomBarFlag      = itemInfo.mBottomBarFlag;
		mIsUseParentTool    = itemInfo.mIsUseParentTool;
		mToolBarUnit        = itemInfo.mToolBarUnit;
	}

	public int GetToolBarUnitNum() {
		// Counts slots including blanked duplicates; "Back,,Title" gives 3.
		return mToolBarUnit.length;
	}

	public void SetColorDomain(String ColorDomain) {
		mColorDomain = ColorDomain;
	}

	/**
	 * Keeps positions stable by blanking rather than removing; Back,Title,Back becomes
	 * Back,Title,"" and the count stays 3.
	 */
	protected void RemoveRepeatToolUnit() {
		if (mToolBarUnit == null){
			return;
		}
		for (int i = 0;i<mToolBarUnit.length;i++){
			String tempStr = mToolBarUnit[i];

			if (tempStr != null && !tempStr.isEmpty()) {
				for(int j = i+1;j < mToolBarUnit.length;j++){
					if (tempStr.equals(mToolBarUnit[j])) {
						mToolBarUnit[j] = "";
					}
				}
			}
		}
	}

	public void __SetResident(){
		mbSetResidentFlag=true;
	}

	//程序启动就被初始化
	public boolean IsResident(){
		// An item is resident in any of three cases: it was loaded with PerLoad:1, __SetResident
		// was called, or RunParam holds Resident:1.
		if(mbPreLoadFlag)
			return true;
		if(mbSetResidentFlag){
			return true;
		}
		String szResident = getRunParamValue("Resident");
		if(szResident!=null && szResident.equals("1"))
			return true;
		return false;
	}
	//是否是HQGG子条目
	public boolean IsHqggItem(){
		// Matches any ID that begins with __HqggItem.
		if(mstrID.startsWith("__HqggItem"))
			return true;
		return false;
	}
	//判断指定条目是否是自己或自己的祖先条目(最多向上查找10级)
	public boolean IsAncientItem(tdxItemInfo subItem){
		if(subItem == null){
			return false;
		}
		// Walks upward from this node through at most ten nodes, itself included, comparing IDs;
		// it returns true when subItem's ID equals this node's ID or that of one of its first nine
		// ancestors. The match is by ID alone, so a different node with the same ID also counts.
		tdxItemInfo parent = this;
		int i =0;
		int maxLevel = 10;
		while(parent != null && i < maxLevel){
			if(TextUtils.equals(parent.mstrID,subItem.mstrID)){
				return true;
			}
			parent = parent.mParantItemInfo;
			i++;
		}
		return false;
	}
	//默认为空
	public String GetToolBarUnitByNo(int nNo) {
		// Out-of-range indexes, negatives included, return "" instead of throwing.
		if( nNo < 0 || nNo >= mToolBarUnit.length){
			return "";
		}
		return mToolBarUnit[nNo];
	}

	/**
	 * 是否有底部bar
	 * @return
	 */
	public boolean HasBottomBar() {
		if(mBottomBarFlag > 0){
			return true;
		}
		return false;
	}

	/**
	 * 是否有顶部bar
	 * @return
	 */
	public boolean HasTopBar() {
		if(mNoTopBarFlag){
			return false;
		}
		return true;
	}

	/**
	 * 是否有独立的风格/字体大小
	 * @return
	 */
	public boolean HasSizeDomain() {
		if(mSizeDomain != null && !mSizeDomain.isEmpty()){
			return true;
		}
		return false;
	}

	/**
	 * 获取tab的编辑ID 未配置TabEditID时使用条目ID
	 * @return
	 */
	public String GetTabEditID(){
		// Example: RunParam "TabEditID:Zx1" yields "Zx1"; without that entry the item's own ID is
		// used.
		String szEditId = getRunParamValue("TabEditID");
		if(TextUtils.isEmpty(szEditId)){
			szEditId = mstrID;
		}
		return szEditId;
	}
	/**
	 * 设置隐藏条目
	 * @param nFlag
	 */
	public void SetHideFlag(int nFlag){
		mHideFlag = nFlag;
	}

	public void SetJyFlag(boolean mbJyFlag){
		mIsJyType = mbJyFlag;
	}

	/**
	 * 是否是交易条目
	 * @return
	 */
	public boolean IsJyType(){
		// Only a true result is cached in mIsJyType, so false is worked out again on every call.
		// The walk checks this node and every ancestor for an ID containing "Trade" anywhere, or
		// for RunParam Trade:1, so a flag on any ancestor marks the whole subtree.
		if(mIsJyType){
			return true;
		}

		tdxItemInfo tmpItem = this;
		while(tmpItem!=null){
			if(tmpItem.mstrID.contains("Trade")){
				mIsJyType = true;
				return true;
			}

			String strJyFlag = tmpItem.getRunParamValue("Trade");
			if(!TextUtils.isEmpty(strJyFlag)&&strJyFlag.equals("1")){
				mIsJyType = true;
				return true;
			}

			tmpItem = tmpItem.mParantItemInfo;
		}

		return false;
	}

	/**
	 * 是否需要隐藏涨跌信息
	 * @return
	 */
	public boolean HideZDInfo(){
		// Only the exact value "1" hides; a missing entry gives "" and so false.
		String strHide = getRunParamValue("HideZDInfo");
		if(TextUtils.equals(strHide,"1")){
			return true;
		}

		return false;
	}

	/**
	 * 当前条目是否是隐藏条目
	 * @return
	 */
	public boolean IsHideItem(){

		if(mHideFlag!=0){
			return true;
		}else {
			return false;
		}
	}



	/**
	 * 是否是ListView
	 * @return
	 */
	public boolean IsZdyListView() {
		if (mstrTemplate != null && mstrTemplate.equals("ListView")) {
			return true;
		}

		return false;
	}

	/**
	 * 是否是BottomMenuView
	 * @return
	 */
	public boolean IsZdyBottomMenuView() {
		if (mstrTemplate != null && mstrTemplate.equals("BottomMenuView")) {
			return true;
		}

		return false;
	}

	/**
	 * 是否是GridView
	 * @return
	 */
	public boolean IsZdyGridView() {
		if (mstrTemplate != null && mstrTemplate.equals("Grid")) {
			return true;
		}

		return false;
	}

	//是否是ViewPager模板
	public boolean IsZdyViewPager(){
		if(TextUtils.equals(mstrTemplate,"ViewPager")){
			return true;
		}
		return false;
	}

	/**
	 * 是否是WrapViewLayout
	 * @return
	 */
	public boolean IsZdyWrapViewLayout() {
		if (mstrTemplate != null && mstrTemplate.equals("WrapViewLayout")) {
			return true;
		}

		return false;
	}

	/**
	 * 是否是HqZone
	 * @return
	 */
	public boolean IsHqZone(){
		if (mstrTemplate != null && mstrTemplate.equals("HqZone")) {
			return true;
		}

		return false;
	}

	/**
	 * 是否是HqSubCtrl
	 * @return
	 */
	public boolean IsHqSubCtrl(){
		if (mstrTemplate != null && mstrTemplate.equals("HqSubCtrl")) {
			return true;
		}

		return false;
	}

	/**
	 * 是否是固定tab按钮
	 * @return
	 */
	public boolean IsFixTab(){
		if (mstrTemplate != null && mstrTemplate.equals("FixTab")) {
			return true;
		}

		return false;
	}

	/**
	 * 是否在固定tab下
	 * @return
	 */
	public boolean IsInFixTab(){
		// Starts from the parent, so a FixTab node is not itself counted as inside a fixed tab;
		// the walk has no depth limit.
		tdxItemInfo parentInfo = mParantItemInfo;
		while (parentInfo != null){
			if(parentInfo.IsFixTab()){
				return true;
			}

			parentInfo = parentInfo.mParantItemInfo;
		}

		return false;
	}

	/**
	 * 是否是ViewLayout
	 * @return
	 */
	public boolean IsZdyViewLayoutView() {
		if (mstrTemplate != null && mstrTemplate.equals("ViewLayout")) {
			return true;
		}
		return false;
	}

	/**
	 * 是否是Tab
	 * @return
	 */
	public boolean IsZdyTabView() {
		if (mstrTemplate != null && mstrTemplate.equals("Tab")) {
			return true;
		}

		return false;
	}

	/**
	 * 是否是ChildListView,这里是特殊处理的二级列表
	 * @return
	 */
	public boolean IsChildListView() {
		if (mstrTemplate != null && mstrTemplate.equals("ChildListView")) {
			return true;
		}

		return false;
	}

	/**
	 * 是否是ChildGridView
	 * @return
	 */
	public boolean IsChildGridView() {
		if (mstrTemplate != null && mstrTemplate.equals("ChildGridView")) {
			return true;
		}

		return false;
	}

	/**
	 * 是否是Title
	 * @return
	 */
	public boolean IsZdyTitle() {
		if (mstrTemplate != null && mstrTemplate.equals("Title")) {
			return true;
		}

		return false;
	}

	/**
	 * 是否是多周期控件
	 * @return
	 */
	public boolean IsZdyHqZonesView() {
		// Keyed on RunTag rather than Template, unlike the layout predicates around it.
		if (mstrRunTag != null && mstrRunTag.equals("HqZones")) {
			return true;
		}

		return false;
	}

	/**
	 * 是否是SecView
	 *
	 * @return
	 */
	public boolean IsFrameSecView() {
		// FrameSec and FrameSec2 count here; FrameSec3 does not.
		if (mstrTemplate != null &&
				(mstrTemplate.equals("FrameSec") || mstrTemplate.equals("FrameSec2")))
		{
			return true;
		}

		return false;
	}

	/**
	 * 是否是 MutexTabView
	 *
	 * @return
	 */
	public boolean IsMutextTabView(){

		if (mstrTemplate != null &&
				mstrTemplate.equals("MutexTabView")){
			return true;
		}

		return false;
	}

	/**
	 * 是否是直接跳转原生功能
	 * @return
	 */
	public boolean IsNativeFunc() {
		if (mstrType != null && mstrType.equals("Native")) {
			return true;
		}

		return false;
	}

	/**
	 * oem原生功能
	 * @return
	 */
	public boolean IsOemNativeFunc() {
		if(TextUtils.equals(TYPE_OEMNATIVE, mstrType )) {
			return true;
		}
		return false;
	}

	/**
	 * 是否是更多
	 * @return
	 */
	public boolean IsMore() {
		// True for Type More or for RunTag More.
		return TextUtils.equals(TYPE_MORE, mstrType) ||
				TextUtils.equals(TOOL_More,mstrRunTag);
	}

	/**
	 * 是否是btnEntry 当前条目是一个功能按钮
	 */
	public boolean IsBtnEntry(){
		if(TextUtils.equals(TYPE_BTNENTRY,mstrType)){
			return true;
		}

		return false;
	}

	/**
	 * 是否是调用命令
	 * @return
	 */
	public boolean IsCommand() {
		if (mstrType != null && mstrType.equals("Command")) {
			return true;
		}

		return false;
	}

	/**
	 * 是否是oem调用命令
	 * @return
	 */
	public boolean IsOemCommand() {
		if (mstrType != null && mstrType.equals("OemCommand")) {
			return true;
		}

		return false;
	}

	/**
	 * 是否是注意类型
	 * @return
	 */
	public boolean IsNoteType() {
		if (mstrType != null && mstrType.equals("Note")) {
			return true;
		}

		return false;
	}


	/**
	 * 是否是Tab 交易功能  包含类型判断和ID
	 * @return
	 */
	public boolean IsJyTab() {
		if(mstrID != null
				&& IsZdyTabView()
				&& (mstrID.equals(FIXID_TradeCredit) || mstrID.equals(FIXID_TradeStock))){
			return true;
		}

		return false;
	}
	/**
	 * 是否是List
	 * @return
	 */
	public boolean IsJyList() {
		// Unlike IsJyTab, this requires the ViewLayout template and also accepts Trade.QQ.
		if(mstrID != null && IsZdyViewLayoutView()
				&& (
						mstrID.equals(FIXID_TradeCredit)
						|| mstrID.equals(FIXID_TradeStock)
						|| mstrID.equals(FIXID_TradeGGQQ)
						)){
			return true;
		}

		return false;
	}

	/**
	 * 是否是文本类型
	 *
	 * @return
	 */
	public boolean IsEditType() {
		if (mstrType != null && mstrType.equals("Edit")) {
			return true;
		}

		return false;
	}

	/**
	 * 是否是分割线类型
	 *
	 * @return
	 */
	public boolean IsSegmentType() {
		if (mstrType != null && mstrType.equals("Segment")) {
			return true;
		}

		return false;
	}

	/**
	 * 是否是Weex容器
	 * @return
	 */
	public boolean IsWeexType() {
		// Case-insensitive, unlike most Type checks here, so "weex" matches too.
		if (mstrType != null && mstrType.equalsIgnoreCase("Weex")) {
			return true;
		}
		return false;
	}

	/**
	 * 是否是cordova容器
	 * @return
	 */
	public boolean IsCordovaType() {
		if (mstrType != null && mstrType.equalsIgnoreCase("Cordova")) {
			return true;
		}
		return false;
	}

	/**
	 * 是否是Flutter容器
	 * @return
	 */
	public boolean IsFlutterType() {
		// Also true for RunTag flutterView, whatever the Type.
		if (mstrType != null && mstrType.equalsIgnoreCase("Flutter")) {
			return true;
		} else if(TextUtils.equals(mstrRunTag,"flutterView")) {
			return true;
		}
		return false;
	}

	/**
	 * 是否是网络URL跳转
	 * @return
	 */
	public boolean IsNetUrl() {
		if (mstrType != null && mstrType.equals("NetURL")) {
			return true;
		}

		return false;
	}

	/**
	 * 是否是Browser类型
	 * @return
	 */
	public boolean IsBrowser(){
		if(TextUtils.equals(TYPE_BROWSER,mstrType)){
			return true;
		}
		return false;
	}

	/**
	 * 是否是本地的URL控件
	 * @return
	 */
	public boolean IsLocalUrl(){
		if (mstrType != null && mstrType.equals("LocalURL")) {
			return true;
		}

		return false;
	}

	/**
	 * 是否是公告URL
	 * @return
	 */
	public boolean IsGGUrl(){
		if(TextUtils.equals(TYPE_GGURL,mstrType)){
			return true;
		}

		return false;
	}

	/**
	 * 是否是X5浏览器
	 * @return
	 */
	public boolean IsX5WebView(){
		if(TextUtils.equals(TYPE_X5Webview,mstrType)){
			return true;
		}

		return false;
	}

	/**
	 * 是否是交易跳转URL
	 * @return
	 */
	public boolean IsJyUrl() {
		if (mstrType != null && mstrType.equals("JyURL")) {
			return true;
		}

		return false;
	}

	/**
	 * 是否是webview类型的功能
	 * @return
	 */
	public boolean IsWebviewFunc(){
		// Browser and GGURL types are not counted here.
		return IsNetUrl() || IsX5WebView() || IsJyUrl() || IsLocalUrl();
	}

	/**
	 * 是否是原生支持的工具
	 * @return
	 */
	public boolean IsZdyTool() {
		if (mstrType != null && mstrType.equals("Tool")) {
			return true;
		}

		return false;
	}

	/**
	 * 是否是行情公告tool
	 * @return
	 */
	public boolean IsHQGGTool(){
		if(TextUtils.equals(mstrType,TYPE_HQGGTool)){
			return true;
		}

		return false;
	}

	/**
	 * 是否是webview下的自定义按钮
	 * @return
	 */
	public boolean IsWebZdyBtn() {
		if (mstrType != null && mstrType.equals("WebZdyBtn")) {
			return true;
		}

		return false;
	}

	//设置是否是我设置的界面的子条目
	public void SetFrameItemFlag(boolean bFlag)
	{
		// Setting true also forces mBottomBarFlag to 1; setting false leaves the bottom bar flag
		// as it was.
		mbFrameItem = bFlag;
		if(bFlag)
		{
			mBottomBarFlag = 1;
		}
	}

	public boolean IsFrameItem()
	{
		return mbFrameItem;
	}

	//源条目
	public tdxItemInfo GetOriItemInfo() {
		return mOriItemInfo;
	}

	/**
	 * 通过TipInfo字段查询tip内容信息
	 * @param ctx
	 * @param itemViewBase
	 * @return
	 */
	public String GetTipsCont(Context ctx, UIViewBase itemViewBase) {
		// Same as the three-argument form with no listener, so an asynchronous #GetXgslInfo#
		// update is only stored in mszXgslInfo.
		return GetTipsCont(ctx,itemViewBase,null);
	}
	public String GetTipsCont(Context ctx, UIViewBase itemViewBase,tdxTipInfoContListener listener) {
		// Dispatches on macro strings in TipInfo; an empty TipInfo or a null ctx gives "". A
		// branch that returns nothing, such as a module lookup while the core interface is null or
		// an unknown text size, falls through to itemViewBase.GetZdyTipInfo, and if itemViewBase
		// is null the result is "".
		if (mstrTipInfo != null && !mstrTipInfo.isEmpty() && ctx != null) {
			if (mstrTipInfo.equals("#GetColor#")) {
				//股票涨跌配色方案
				if (tdxAppFuncs.getInstance().IsUseZLDHVersion()) {
					return tdxAppFuncs.getInstance().ConvertJT2FT("涨绿跌红");
				} else {
					return tdxAppFuncs.getInstance().ConvertJT2FT("涨红跌绿");
				}
			} else if (mstrTipInfo.equals("#GetLanguage#")) {
				//显示繁体或简体
				if (tdxAppFuncs.getInstance().IsFtVersion()) {
					return tdxAppFuncs.getInstance().ConvertJT2FT("繁体");
				} else {
					return tdxAppFuncs.getInstance().ConvertJT2FT("简体");
				}
			} else if (mstrTipInfo.equals("#GetColorSet#")) {
				//界面颜色
				String szColor = tdxAppFuncs.getInstance().GetSkinFlag();
				if(mAppCoreInterface!=null) {
					// A missing module returns "" at once instead of falling through to the view's
					// own tip.
					tdxModuleInterface SystemModule=mAppCoreInterface.FindModuleInterfaceByName("tdxFrameworkModule");
					if(SystemModule==null) {
						return "";
					}

					String strTmp=SystemModule.tdxSetModuleActions(ctx,"#GetColorSet#",szColor,null,null);
					return tdxAppFuncs.getInstance().ConvertJT2FT(strTmp);
				}
			}else if(mstrTipInfo.equals("#GetKLineStyle#")){
				//K线样式
				if(mAppCoreInterface!=null) {
					tdxModuleInterface SystemModule=mAppCoreInterface.FindModuleInterfaceByName("tdxHqModule");
					if(SystemModule==null) {
						return "";
					}

					String strTmp=SystemModule.tdxSetModuleActions(ctx,"#GetKLineStyle#","",null,null);
					return tdxAppFuncs.getInstance().ConvertJT2FT(strTmp);
				}
			}else if(mstrTipInfo.equals("#GetFxMode#")){//附权方式
				if(mAppCoreInterface!=null) {
					tdxModuleInterface SystemModule=mAppCoreInterface.FindModuleInterfaceByName("tdxHqModule");
					if(SystemModule==null) {
						return "";
					}

					String strTmp=SystemModule.tdxSetModuleActions(ctx,"#GetFxMode#","",null,null);
					return tdxAppFuncs.getInstance().ConvertJT2FT(strTmp);
				}
			} else if (mstrTipInfo.equals("#GetLevel2LoginFlag#")) {
				//level2接入标志
				if (tdxAppFuncs.getInstance().IsLevel2Login() != 0) {
					// These login texts are returned without ConvertJT2FT, as are the refresh and
					// lock times further down.
					return "已登录";
				} else {
					return "未登录";
				}
			} else if (mstrTipInfo.equals("#GetHqServerName#")) {
				//行情名称
				return tdxAppFuncs.getInstance().ConvertJT2FT(tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4124));
			} else if (mstrTipInfo.equals("#GetJyServerName#")) {
				//交易名称
				return tdxAppFuncs.getInstance().ConvertJT2FT(tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4125));
			} else if (mstrTipInfo.equals("#GetCopyRight#")) {
				//授权信息
				return tdxAppFuncs.getInstance().ConvertJT2FT(tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4126));
			} else if (mstrTipInfo.equals("#GetSoftName#")) {
				//软件名称
				return tdxAppFuncs.getInstance().ConvertJT2FT(tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4127));
			} else if (mstrTipInfo.equals("#GetVersionNo#")) {
				//版本号
				return tdxAppFuncs.getInstance().ConvertJT2FT(tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4128));
			} else if (mstrTipInfo.equals("#GetPublishTime#")) {
				//发布日期
				return tdxAppFuncs.getInstance().ConvertJT2FT(tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4129));
			} else if (mstrTipInfo.equals("#GetDeveloperName#")) {
				//开发商
				return tdxAppFuncs.getInstance().ConvertJT2FT(tdxAppFuncs.getInstance().GetQsCfgStringFrame("VERSIONINFO", "示例软件有限公司"));
			} else if (mstrTipInfo.equals("#GetCurNetType#")) {
				//当前网络状态
				int nNetState = tdxAppFuncs.getInstance().GetTdxAndroidCore().checkNetworkInfo();
				// Only 1 and 2 are recognised network states; every other value reads as unknown.
				if (nNetState == 1) {
					return tdxAppFuncs.getInstance().ConvertJT2FT("移动网络");
				} else if (nNetState == 2) {
					return tdxAppFuncs.getInstance().ConvertJT2FT("WIFI");
				} else {
					return tdxAppFuncs.getInstance().ConvertJT2FT("未知");
				}
			} else if (mstrTipInfo.equals("#GetHqRefreshTime#")) {
				//上次行情刷新时间
				return tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(0x40D1);
			} else if (mstrTipInfo.equals("#GetJYLockTime#")) {
				//交易锁定时间
				return tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(0x40D3);
			} else if (mstrTipInfo.equals("#GetTextSize#")) {
				//字体大小(-1跟随系统字体，0：小号，1：中号，2：大号，3：超大)
				tdxSharedReferences sharedata = new tdxSharedReferences(ctx);
				// Stored values 0 to 3 pick a size label and -1 shows the standard one; any other
				// value falls through to the view's tip.
				int textsize = sharedata.getIntValue("textsize");
				if (textsize == 0) {
					return tdxAppFuncs.getInstance().ConvertJT2FT("小");
				} else if (textsize == 1) {
					return tdxAppFuncs.getInstance().ConvertJT2FT("标准");
				} else if (textsize == 2) {
					return tdxAppFuncs.getInstance().ConvertJT2FT("大");
				} else if (textsize == 3) {
					return tdxAppFuncs.getInstance().ConvertJT2FT("超大");
				} else if (textsize == -1) {
					return tdxAppFuncs.getInstance().ConvertJT2FT("标准");//跟随系统就是默认是标准
				}
			} else if (mstrTipInfo.equals("#GetXgslInfo#")) {
				{
					//新股数量信息，异步返回后通过listener回调
					tdxAppFuncs.getInstance().tdxFuncCall("GetXgslInfo", "tdxXgslReq", "", new tdxWebViewCtroller.tdxWebCallListener() {
						@Override
						public void onCallBackListener(String action, String recvMsg, int error, String callbackId) {
							// Parses the callback's callbackId argument as the count JSON, stores
							// the resulting text, then passes this item's ID and the converted
							// text to the listener if there is one.
							mszXgslInfo = GetXgrlInfoStr(ctx,callbackId);

							if(listener != null){
								listener.onRealTipInfo(
										mstrID,
										tdxAppFuncs.getInstance().ConvertJT2FT(mszXgslInfo));
							}
						}
					});
					// Returns the previous text at once; on the first call this is the field's
					// initial value, and the listener receives the fresh text later.
					return tdxAppFuncs.getInstance().ConvertJT2FT(mszXgslInfo);
				}
			}
			else
			{
				// Any other TipInfo is shown literally only when RunParam holds TipInfo:1;
				// otherwise the view resolves it.
				if(!TextUtils.isEmpty(getRunParamValue("TipInfo"))&&TextUtils.equals("1",getRunParamValue("TipInfo")))
				{//RunParam中TipInfo为1时，直接返回简繁转化后的tipinfo
					return tdxAppFuncs.getInstance().ConvertJT2FT(mstrTipInfo);
				}
			}
			if(itemViewBase!=null){
				return itemViewBase.GetZdyTipInfo(mstrTipInfo);
			}

		}

		return "";
	}

	/**
	 * Builds the text from SGSL, ZQSL and XGSL in that order. Example:
	 * {"SGSL":2,"ZQSL":1,"XGSL":3} under a parent with the Grid template gives "2申购1中签", because
	 * with both earlier counts nonzero the new-stock part is left out; with SGSL 0 it gives
	 * "1中签3新股". Null input, invalid JSON or all-zero counts give the no-new-stock text.
	 */
	private String GetXgrlInfoStr(Context ctx,String szValue) {
		if(szValue == null){
			return "今日无新股";
		}
		JSONObject xxCont = null;
		try {
			xxCont = new JSONObject(szValue);
		} catch (JSONException e) {
			return "今日无新股";
		}

		int nSgsl = xxCont.optInt("SGSL",0);
		int nZqsl = xxCont.optInt("ZQSL",0);
		int nXgsl = xxCont.optInt("XGSL",0);
		String xgConst = "";
		if(nSgsl>0){
			xgConst = nSgsl+ "申购";
		}
		if(nZqsl>0){
			xgConst = xgConst + nZqsl + "中签";
		}
		if(nXgsl>0){
			if(mParantItemInfo != null && !mParantItemInfo.IsZdyGridView() || nSgsl == 0 || nZqsl == 0) {
				xgConst = xgConst + nXgsl + "新股";
			}
		}
		// A nonzero count always adds at least three characters, so this catches the case where
		// every count was zero or missing.
		if(xgConst.length()<=1){
			return "今日无新股";
		}
		return xgConst;
	}

	//加载子条目
	protected void LoadChildElement(Element ParantElement, HashMap<String, tdxItemInfo> ItemTreeHashMap,tdxItemInfo tdxOriItemInfo) {
		// Iterates the child elements of the dom4j element, and the node-type check skips anything
		// that is not an element.
		Iterator<?> it = ParantElement.elementIterator();
		while(it.hasNext())
		{
			Element node = (Element)it.next();
			if(node.getNodeType() != Node.ELEMENT_NODE)
			{
				continue;
			}

			tdxItemInfo NewChildNode = new tdxItemInfo();
			NewChildNode.LoadItemInfoByElment(this,node, ItemTreeHashMap,tdxOriItemInfo);//递归加载
			//渠道过滤
			if(NewChildNode.isUnsupChannel()){
				continue;
			}

			if (this.mChildList == null) {
				this.mChildList = new ArrayList<>();
			}
			this.mChildList.add(NewChildNode);
		}
	}

	/**
	 * Returns a new node holding only seven string fields of CurItem; this instance is not read.
	 * mRunParams is not rebuilt, so getRunParamValue on the copy returns "" even though
	 * mstrRunParam is set, and its toolbar array stays null.
	 */
	public tdxItemInfo copytdxItemInfo(tdxItemInfo CurItem) {
		tdxItemInfo NewItem = new tdxItemInfo();
		NewItem.mstrID = CurItem.mstrID;
		NewItem.mstrOriginalID = CurItem.mstrOriginalID;
		NewItem.mstrTitle = CurItem.mstrTitle;
		NewItem.mstrType = CurItem.mstrType;
		NewItem.mstrRunTag = CurItem.mstrRunTag;
		NewItem.mSizeDomain = CurItem.mSizeDomain;
		NewItem.mstrRunParam = CurItem.mstrRunParam;

		//不对tool进行拷贝

		return NewItem;
	}

	/**
	 * Inner (non-static) class: each instance belongs to a tdxItemInfo and reads that item's
	 * mColorDomain while loading.
	 */
	public class ViewLayoutParam {
		public String mCLR_ViewBkg     = "";//界面背景色
		public String mCLR_RowBkg      = "";//行背景色
		public String mCLR_RowBkg_Sel  = "";//选中行背景色
		public String mCLR_Title       = "";//行标题色
		public String mCLR_SubTitle    = "";//行副标题色
		public String mCLR_Tip         = "";//Tip颜色
		public String mCLR_SplitLine   = "";//分割线颜色
		public boolean mbHasSplitLine = false;

		public void LoadViewLayoutParam(Element ConfigElement) {
			if (ConfigElement == null) {
				return;
			}

			// Each missing color attribute becomes a key built from the color domain; with domain
			// "Setting", CLR_ViewBkg defaults to "Setting_BackColor".
			mCLR_ViewBkg = ConfigElement.attributeValue("CLR_ViewBkg", "");
			if (TextUtils.isEmpty(mCLR_ViewBkg)) {
				mCLR_ViewBkg = mColorDomain + "_BackColor";
			}

			mCLR_RowBkg = ConfigElement.attributeValue("CLR_RowBkg", "");
			if (TextUtils.isEmpty(mCLR_RowBkg)) {
				mCLR_RowBkg = mColorDomain + "_BackColor1";
			}

			mCLR_RowBkg_Sel = ConfigElement.attributeValue("CLR_RowBkg_Sel", "");
			if (TextUtils.isEmpty(mCLR_RowBkg_Sel)) {
				mCLR_RowBkg_Sel = mColorDomain + "_BackColor1_sel";
			}


			mCLR_Title = ConfigElement.attributeValue("CLR_Title", "");
			if (TextUtils.isEmpty(mCLR_Title)) {
				mCLR_Title = mColorDomain + "_TxtColor";
			}

			mCLR_SubTitle = ConfigElement.attributeValue("CLR_SubTitle", "");
			if (TextUtils.isEmpty(mCLR_SubTitle)) {
				mCLR_SubTitle = mColorDomain + "_SubTxtColor";
			}

			mCLR_Tip = ConfigElement.attributeValue("CLR_Tip", "");
			if (TextUtils.isEmpty(mCLR_Tip)) {
				mCLR_Tip = mColorDomain + "_NoteTxtColor";
			}

			mCLR_SplitLine = ConfigElement.attributeValue("CLR_SplitLine", "");
			if (TextUtils.isEmpty(mCLR_SplitLine)) {
				mCLR_SplitLine = mColorDomain + "_DivideColor";
			}

			// The split line is on by default: empty or non-numeric values give true, and only a
			// number equal to 0 turns it off.
			String szHasSplitLine = ConfigElement.attributeValue("HasSplitLine", "");
			if (TextUtils.isEmpty(szHasSplitLine)) {
				mbHasSplitLine = true;
			} else {
				try {
					int number = Integer.parseInt(szHasSplitLine);
					if (number == 0) {
						mbHasSplitLine = false;
					} else {
						mbHasSplitLine = true;
					}
				} catch (Exception e) {
					mbHasSplitLine = true;
				}
			}
		}
	}

	public String getSettedSizeDomian(){
		// The default domain "Setting" counts as not set and reads back as "".
		if(TextUtils.equals(mSizeDomain,"Setting"))
			return "";
		return mSizeDomain;
	}

	//本地自选、我的自选是否可以添加
	public boolean isCanAddToZD(){
		// False for frame items, trade items, items that hide change info, and items gated by any
		// of the listed trade-login PreIf values.
		return !IsFrameItem() && !IsJyType() && !HideZDInfo()
				&& !TextUtils.equals(mstrPreIf,"#IFPtJyLogin#")
				&& !TextUtils.equals(mstrPreIf,"#IFGgJyLogin#")
				&& !TextUtils.equals(mstrPreIf,"#IFXyJyLogin#")
				&& !TextUtils.equals(mstrPreIf,"#IFQqJyLogin#")
				&& !TextUtils.equals(mstrPreIf,"#IFQhJyLogin#")
				&& !TextUtils.equals(mstrPreIf,"#IFJyLogin#");
	}

	//RunParam UnsupChannel搜索对应渠道是否在列表中
	private boolean isUnsupChannel(){
		// UnsupChannel lists channels separated by '-'; the contains test is a quick filter and
		// the split then demands an exact match. Example: "a1-b2" excludes channel "b2" but not
		// "b", which passes contains and then fails every comparison. An empty list or empty
		// channel never filters.
		String unsupChannel = getRunParamValue("UnsupChannel");
		String channel = tdxAppFuncs.getInstance().GetDChannel(tdxAppFuncs.getInstance().getMainActivity());

		if(!TextUtils.isEmpty(unsupChannel) && !TextUtils.isEmpty(channel)){
			if(unsupChannel.contains(channel)){
				String[] channels = unsupChannel.split("-");
				for(int i=0;i<channels.length;i++){
					if(TextUtils.equals(channels[i],channel)){
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 *  获得节点下挂载的子节点信息
	 */
	public JSONObject GetChilditemsInfo(){
		JSONObject jObj = new JSONObject();
		try {
			// A JSONException stops the walk, and whatever was added so far is returned.
			getChildItemsInfo(jObj,this);
		}catch (JSONException e){

		}
		return jObj;
	}

	/**
	 * Depth-first over the subtree: each node with children gets one entry keyed by its RunTag,
	 * holding its direct children as Flutter params. Descendants are written before their
	 * ancestors, and a later put under the same RunTag replaces the earlier one; leaves get no
	 * entry.
	 */
	private void getChildItemsInfo(JSONObject jObj,tdxItemInfo node) throws JSONException {
		if(node.mChildList != null && node.mChildList.size() > 0) {
			JSONArray childItems = new JSONArray();
			for (int i = 0; i < node.mChildList.size(); i++) {
				tdxItemInfo child = node.mChildList.get(i);
				childItems.put(child.toFlutterParam());
				getChildItemsInfo(jObj,child);
			}
			jObj.put(node.mstrRunTag,childItems);
		}
	}

	private JSONObject toFlutterParam() throws JSONException {
		JSONObject item = new JSONObject();
		item.put("itemID",this.mstrID);
		item.put("name",this.mstrTitle);
		item.put("type",this.mstrType);
		item.put("action",this.mstrRunTag);
		item.put("tool",this.mstrTool);
		item.put("tipInfo",this.mstrTipInfo);

		item.put("colorDomain",this.mColorDomain);
		item.put("sizeDomain",this.mSizeDomain);

		JSONObject extra = new JSONObject();//RunParam的数据解析
		if(!TextUtils.isEmpty(mstrRunParam)) {
			String[] ExtraParams = mstrRunParam.split(";");
			for (int i = 0; i < ExtraParams.length; i++) {
				String[] Param = ExtraParams[i].split(":");
				if(Param.length!=2){
					continue;
				}
				extra.put(Param[0],Param[1]);
			}
		}
		item.put("extra",extra);
		return item;
	}

	/* 修改RunParam中指定key的值 */
	public void changeRunParamValueByKey(String key,String value)
	{
		// A null or empty argument or an empty RunParam makes this do nothing, so the method
		// cannot clear a value or add a new key.
		if(mstrRunParam==null || mstrRunParam.isEmpty() || key==null || key.isEmpty() || value == null || value.isEmpty())
			return;

		//RunParam尚未拆分时做下容错处理
		if(mRunParams == null || mRunParams.length == 0){
			mRunParams = mstrRunParam.split(";");
		}

		StringBuilder strTemp=new StringBuilder();
		for(int i=0;i<mRunParams.length;i++)
		{
			// Entries are matched by the exact "key:" prefix and must split into exactly two
			// parts. Example: "A:1;B:2" with B and 3 becomes "A:1;B:3;"; the string is rebuilt
			// with a trailing ';' even when no key matched, and mRunParams is edited in place.
			if(mRunParams[i].startsWith(key+":") && mRunParams[i].split(":").length==2) {
				mRunParams[i] = key + ":" + value;
			}

			strTemp.append(mRunParams[i]);
			strTemp.append(";");
		}

		mstrRunParam = strTemp.toString();//更新原来的值
	}

	//获取 RunParam中key的Value
	public String getRunParamValue(String valueKey)
	{
		//RunParam预处理成 key:value; 的配置格式
		if(mRunParams == null || mRunParams.length == 0 ){
			// An item loaded without RunParam, or built by copytdxItemInfo, has no split array, so
			// every lookup returns "" here.
			return "";
		}

		if(valueKey == null || valueKey.isEmpty()){
			return "";
		}

		// The first matching entry wins, and the key must be followed directly by ':', so "Trade"
		// does not match "TradeX:1". The result is the text between the first colon and the next
		// one; an entry with nothing after its colon is skipped and the search goes on. A missing
		// key also gives "".
		for(int i=0;i<mRunParams.length;i++)
		{
			if(mRunParams[i].startsWith(valueKey+":"))
			{
				String[] temp=mRunParams[i].split(":");
                if(temp.length>=2)
                {
                    return temp[1];
                }
			}
		}

		return "";
	}

	public boolean IsRunParamContainsKey(String valueKey){

		//RunParam预处理成 key:value; 的配置格式
		if(mRunParams == null || mRunParams.length == 0 ){
			return false;
		}

		if(valueKey == null || valueKey.isEmpty()){
			return false;
		}

		for(int i=0;i<mRunParams.length;i++)
		{
			// A substring test over the whole entry, so the text is found in keys or values alike:
			// "Trade" matches both "IsTrade:0" and "Mode:Trade".
			if(mRunParams[i].contains(valueKey))
			{
				return true;
			}
		}

		return false;
	}
	//根据子条目ID，找到在条目列表中索引值
	public int FindChildItemNo(String idStr){
		//check param
		if(idStr == null || idStr.isEmpty()){
			return -1;
		}
		//check param of content
		if(mChildList == null || mChildList.size() == 0){
			return -1;
		}

		int iCount = mChildList.size();
		for(int i = 0;i<iCount;i++){
			tdxItemInfo sourceItemInfo = mChildList.get(i);
			// Returns the first child whose ID matches; a null or empty id, no children, or no
			// match gives -1.
			if(sourceItemInfo.mstrID.equals(idStr)){
				return i;
			}
		}
		return -1;//未找到
	}

	public int GetCreateViewID(Bundle bundle) {
		int nCreateViewID;

		// When a bundle is given, it receives RunTag and ID before the view ID is chosen.
		if(bundle != null) {
			bundle.putString("webpage",mstrRunTag);//用作兼容，文件名
			bundle.putString("tdxItemInfo",mstrID);
		}

		// The checks run in this order, so a node matching several predicates gets the first one's
		// value; a Native type yields 0 and any other node the last value.
		if (IsFrameSecView())
		{
			nCreateViewID = 791609344;
		} else if (IsZdyViewLayoutView()) {
			nCreateViewID = 791412736;
		} else if (IsZdyTabView()) {
			nCreateViewID = 791478272;
		} else if (IsZdyHqZonesView()) {
			nCreateViewID = 791543808;
		} else if (IsNativeFunc()) {//如果直接原生功能，则直接返回
			nCreateViewID = 0;
		} else {
			nCreateViewID = 838926336;
		}
		return nCreateViewID;
	}

    /**
     * JSON snapshot of the main string fields keyed by their XML attribute names; a failing put is
     * logged and the partial object is still returned.
     */
    public String GetString() {
        JSONObject jObj=new JSONObject();
        try {
            jObj.put("ID",mstrID);
            jObj.put("Image",mstrImage);
            jObj.put("Template",mstrTemplate);
            jObj.put("Title",mstrTitle);
            jObj.put("subTitle",mstrSubTitle);
            jObj.put("Type",mstrType);
            jObj.put("RunTag",mstrRunTag);
            jObj.put("Tool",mstrTool);
            jObj.put("TipInfo",mstrTipInfo);
            jObj.put("PreIf",mstrPreIf);

            jObj.put("RunParam",mstrRunParam);

            jObj.put("ColorDomain", mColorDomain);
            jObj.put("SizeDomain", mSizeDomain);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jObj.toString();
    }



	/**
	 * tip内容异步获取后的回调
	 *
	 */
	public interface tdxTipInfoContListener {
		/**
		 * Called with the item's ID and the converted text once an asynchronous tip value arrives.
		 */
		void onRealTipInfo(String itemID, String tipInfo);
	}
}
