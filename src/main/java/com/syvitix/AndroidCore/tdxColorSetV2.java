/*
 * Maps theme color names to color ints. Each group accessor joins a fixed group prefix and the
 * caller's item name as Group_Item, and the two-argument GetTdxColorSet passes that key to
 * GetColorByNameV2 on the root view obtained from tdxAppFuncs. GetTdxColorSetV2 adds a retry under
 * the Default group. A result of 0 covers a null argument, a missing root view, and any lookup
 * that itself yields 0, so callers cannot tell these apart. One shared instance is created when
 * the class loads and getInstance hands it out.
 */
package com.syvitix.AndroidCore;

import android.content.Context;

public class tdxColorSetV2 {

	/*
	 * 索引：[组名_项名] 例如：Default_字体色
	 */

	/* 注册为静态对象 */
	private static tdxColorSetV2 singleInstance = new tdxColorSetV2();
	/**
	 * Set only by the one-argument constructor; the shared instance is built with the no-argument
	 * constructor, so its value there stays null.
	 */
	protected Context mContext;

    /*
     * 指定Context初始化
     */
	public tdxColorSetV2(Context cxt) {
		this.mContext = cxt;
	}

	/**
	 * This is the constructor the static singleInstance initializer calls.
	 */
	public tdxColorSetV2() {
	}

	/*
	 * 默认字体色以及默认页面背景色的名称，该项配置颜色表示在所有页面上的默认是最常用颜色
	 */
	public static final String CLRNAME_DEFAULT = "Default";

	/* 头部顶表色前缀 */
	public static final String CLRNAME_TOPBAR = "TOPBAR";

	/* 底部工具条颜色 */
	public static final String CLRNAME_BOTTOMBAR = "BOTTOMBAR";

	/**
	 * Group for GetGGBOTTOMBARColor; it is a separate key family from the GGBOTTOMBTab group that
	 * GetPopZsBarColor uses.
	 */
	public static final String CLRNAME_GGBOTTOMBAR = "GGBOTTOMBAR";

	/* 功能图标颜色 */
	public static final String CLRNAME_GGK = "GGK";
	/*GGKpankou*/
	public static final String CLRNAME_GGKPanKou = "GGKPanKou";

	/* 功能图标-横屏时行情颜色 */
	public static final String CLRNAME_HPGGK = "GGKLandscapeMode";

	/* 功能图标-消息*/
	public static final String CLRNAME_GGNews = "GGNews";

	/* HQSCROLL滚动行情 */
	public static final String CLRNAME_HQSCROLL = "HQSCROLL";

	/* 个股专家 */
	public static final String CLRNAME_SCBK = "SCBK";

	/*星级评价*/
	public static final String CLRNAME_XGRL = "ZXXGSG";

	/* SCGRID表色名称前缀，效果相似 */
	public static final String CLRNAME_SCGrid = "SCGrid";

	/* SCLABEL表色名称前缀，效果相似 */
	public static final String CLRNAME_SCLABEL = "SCLABEL";

	/* SCZS表色名称前缀，效果相似 */
	public static final String CLRNAME_SCZS = "SCZS";

	/* SCQQT表色名称前缀，效果相似 */
	public static final String CLRNAME_SCQQT = "SCQQT";

	/* SCQQ表色名称前缀，效果相似 */
	public static final String CLRNAME_SCQQ = "SCQQ";

	/* SCEdit表色名称前缀 */
	public static final String CLRNAME_SCEDIT = "SCEdit";

	/* 个股专家滚动页面 */
	public static final String CLRNAME_SCSCROLL = "SCSCROLL";

	/* SCSEARCH表色名称前缀，效果相似 */
	public static final String CLRNAME_Search = "Search";

	/* SCSEARCH搜索历史表色名称前缀，效果相似 */
	public static final String CLRNAME_Search_History = "Search_History";

	/*公告*/
	public static final String CLRNAME_GGHQ = "GGHQ";

	/**
	 * Group for GetToastColor, giving keys such as Toast_<item>.
	 */
	public static final String CLRNAME_Toast = "Toast";

	public static final String CLRNAME_ZXZS = "ZXZS";

	public static final String CLRNAME_NewsWindow = "NewsWindow";
	public static final String CLRNAME_StartBanner = "StartBanner";

	public static final String CLRNAME_ZXGrid = "ZXGrid";

    /*账户切换*/
    public static final String CLRNAME_AccountChange = "AccountChange";
	public static final String CLRNAME_SwitchAccount = "SwitchAccount";

	/*选择券商*/
	public static final String CLRNAME_SelectBroker = "SelectBroker";

	/*账户账户设置点击密码修改*/
	public static final String CLRNAME_ChangePassword = "ChangePassword";

	/*自选为空*/
	public static final String CLRNAME_ZXNull = "ZXNull";

	/*图标图标消息*/
	public static final String CLRNAME_Pop_News = "Pop_News";

	/*自选菜单 不要和上面的颜色冲突*/
	public static final String CLRNAME_ZXCZ = "ZXCZ";

	public static final String CLRNAME_HQQQTHead = "HQQQTHead";

	public static final String CLRNAME_NoticeBox = "NoticeBox";
	public static final String CLRNAME_MsgBox = "MsgBox";
	/**
	 * The group string is JyConfirmBox, not the constant's name, so keys read JyConfirmBox_<item>.
	 */
	public static final String CLRNAME_JY_ConfirmBox = "JyConfirmBox";

	/*交易账户管理*/
	public static final String CLRNAME_Zhgl = "Zhgl";

	public static final String CLRNAME_Setting = "Setting";

	/**
	 * Keys built from this read PopupWindow_<item>; the XXZX part of the constant's name is not in
	 * the key.
	 */
	public static final String CLRNAME_XXZX_PopupWindow = "PopupWindow";

	/**
	 * GetMiscColor passes the literal "Misc" rather than this constant, so changing this value
	 * alone does not move that lookup.
	 */
	public static final String CLRNAME_Misc = "Misc";

	/*转账及还款*/
	public static final String CLRNAME_TradeTransfer = "TradeTransfer";
	public static final String CLRNAME_TradeRepay1 = "TradeRepay1";
	public static final String CLRNAME_TradeRepay2 = "TradeRepay2";
	public static final String CLRNAME_RepayForm = "RepayForm";
	/**
	 * GetTradeDetailColor passes its own "TradeDetail" literal, equal to this value, rather than
	 * reading the constant.
	 */
	public static final String CLRNAME_TradeDetail = "TradeDetail";

	public static final String CLRNAME_LBZDGridHead = "LBZDGridHead";
	public static final String CLRNAME_LBZDGrid = "LBZDGrid";

	public static final String CLRNAME_KEYBOARD = "Keyboard";
	public static final String CLRNAME_PULLTOREFRESH = "PullToRefresh";
	public static final String CLRNAME_GZNHG = "GZNHG";
	public static final String CLRNAME_AUDIOWINDOW = "AudioWindow";
	public static final String CLRNAME_FMPOPWINDOW = "FMPopWindow";

	// 按完整颜色名获取颜色
	public int GetTdxColorSet(String nIndex) {
		// A null name, or no root view yet, gives 0. The name is used as a complete key such as
		// Default_<item>, with no prefix added.
		if (nIndex == null || tdxAppFuncs.getInstance().GetRootView() == null)
			return 0;
		else
			return tdxAppFuncs.getInstance().GetRootView().GetColorByNameV2(nIndex);
	}

	// 获取表色，签名和配置表一致
	public int GetTdxColorSet(String sColorName, String sItemName) {
		// These checks run before any key is built, so a null item gives 0 and never turns into a
		// key ending in _null.
		if (sColorName == null || sItemName == null || tdxAppFuncs.getInstance().GetRootView() == null) {
			return 0;
		}
		// The key is group, underscore, item: group SCQQ with item X reads SCQQ_X. No trimming or
		// case change is done, so keys must match the color table exactly.
		return tdxAppFuncs.getInstance().GetRootView().GetColorByNameV2(sColorName + "_"
				+ sItemName);
	}

	/**
	 * GetTdxColorSetV2(如果未设置则默认为 Default_ sItemName)
	 */
	public int GetTdxColorSetV2(String sColorName, String sItemName) {
		// These are the same guards as GetTdxColorSet, so a null argument returns 0 without trying
		// the Default group.
		if (sColorName == null || sItemName == null || tdxAppFuncs.getInstance().GetRootView() == null) {
			return 0;
		}
		int lnCol = tdxAppFuncs.getInstance().GetRootView().GetColorByNameV2(sColorName + "_" + sItemName);
		// A 0 from the group lookup counts as not set. For group SCGrid and item X, SCGrid_X is
		// read first and Default_X only if that gives 0, so a group color that is itself 0 also
		// falls through.
		if (lnCol == 0) {
			lnCol = tdxAppFuncs.getInstance().GetRootView().GetColorByNameV2("Default" + "_" + sItemName);
		}
		// Holds the group color, else the Default color, else 0 when neither key yields a value.
		return lnCol;
	}

	/*
	 * 以局部项为索引进行颜色查询，小组名称为固定的Default
	 */
	public int GetDefaultColor(String strItem) {
		// Reads Default_<item> with no fallback; this is the same key that GetTdxColorSetV2
		// retries.
		return GetTdxColorSet(CLRNAME_DEFAULT, strItem);
	}

	/*
	 * 顶部工具条颜色
	 */
	public int GetTopBarColor(String strItem) {
		return GetTdxColorSet(CLRNAME_TOPBAR, strItem);
	}

	/*
	 * 底部工具条颜色
	 */
	public int GetBottomBarColor(String strItem) {
		return GetTdxColorSet(CLRNAME_BOTTOMBAR, strItem);
	}

	/*
	 * 功能图标页面颜色
	 */
	public int GetGGKPanKouColor(String strItem) {
		return GetTdxColorSet(CLRNAME_GGKPanKou, strItem);
	}
	/*
	 * 个股观察滚动条颜色
	 */

	public int GetSCSCROLLColor(String strItem) {
		return GetTdxColorSet(CLRNAME_SCSCROLL, strItem);
	}


	/*
	 * 个股页面右侧随动行情label
	 */
	public int GetScLabelColor(String strItem) {
		return GetTdxColorSet(CLRNAME_SCLABEL, strItem);
	}


	/*
	 * 个股页面右侧随动行情ZS(指数)
	 */
	public int GetScZsColor(String strItem) {
		return GetTdxColorSet(CLRNAME_SCZS, strItem);
	}
	/*
	 * 个股页面右侧随动行情板块
	 */
	public int GetScBkColor(String strItem) {
		return GetTdxColorSet(CLRNAME_SCBK, strItem);
	}

	/*
	 * 个股专家Grid头部
	 */
	public int GetGridHeadColor(String strItem) {
		// Appending Head gives keys such as SCGridHead_<item>, which stay apart from
		// GetGridColor's SCGrid_<item>.
		return GetTdxColorSet(CLRNAME_SCGrid + "Head", strItem);
	}
	/*
	 * 自选编辑页面底部颜色
	 */
	public int GetZxgEditBottomBarColor(String strItem) {
		// Uses the same group as GetZXGEditBottomColor, so both return the same color for a given
		// item.
		return GetTdxColorSet("ZXGEditBottom", strItem);
	}

	/*
	 * 个股专家Grid
	 */
	public int GetGridColor(String strItem) {
		return GetTdxColorSet(CLRNAME_SCGrid, strItem);
	}

	/*
	 * 行情右侧随动行情ZS(指数)
	 */
	public int GetZxZsColor(String strItem) {
		return GetTdxColorSet(CLRNAME_ZXZS, strItem);
	}

	/*
	 * 个股页面右侧随行情Grid头部
	 */
	public int GetZXGridHeadColor(String strItem) {
		// The group is ZXGridHead, separate from GetZXGridColor's ZXGrid group.
		return GetTdxColorSet(CLRNAME_ZXGrid + "Head", strItem);
	}

	/*
	 * 个股页面右侧随行情Grid
	 */
	public int GetZXGridColor(String strItem) {
		return GetTdxColorSet(CLRNAME_ZXGrid, strItem);
	}

	/*
	 * 行情综合页面星级评价标题
	 */
	public int GetXgrlTitleColor(String strItem) {
		// The group is ZXXGRLTitle. The ZXXGRL family uses literal strings, not CLRNAME_XGRL,
		// whose value is ZXXGSG.
		String strCat = "ZXXGRL" + "Title";
		return GetTdxColorSet(strCat, strItem);
	}

	/*
	 * 行情综合页面星级评价表头颜色
	 */
	public int GetXgrlHeadColor(String strItem) {
		String strCat = "ZXXGRL" + "Head";
		return GetTdxColorSet(strCat, strItem);
	}

	/*
	 * 行情综合页面星级评价
	 */
	public int GetXgrlColor(String strItem) {
		return GetTdxColorSet("ZXXGRL", strItem);
	}


	/*
	 * 公告页面(大盘行情--分类别涨跌家数，开高低昨收)
	 */
	public int GetGgHqColor(String strItem) {
		// The group already contains an underscore, so keys get two: item X reads GGHQ_PZXX_X.
		String strCat =  CLRNAME_GGHQ + "_PZXX";
		return GetTdxColorSet(strCat, strItem);
	}

	/*
	 * 公告页面(概念猜想、资金流向、指数聚焦)
	 */
	public int GetGgHqColor3(String strItem) {
		// The group is GGHQ3; GetZbUIColor and GetGgPopUIColor extend the same prefix with 4 and
		// 5.
		String strCat = CLRNAME_GGHQ + "3";
		return GetTdxColorSet(strCat, strItem);
	}

	/*
	 * 涨跌家数分析POP
	 */
	public int GetHqggQjtjPopColor(String strItem) {
		return GetTdxColorSet("HQGGQJTJPOP", strItem);
	}

	/*
	 * 公告页面底部条
	 */
	public int GetGgBarColor(String strItem) {
		String strCat = "GGBAR";
		return GetTdxColorSet(strCat, strItem);
	}

	public int GetSecGgBarColor(String strItem){
		String strCat = "GGBARSEC";
		return GetTdxColorSet(strCat, strItem);
	}

	public int GetGgTabColor(String strItem){
		String strCat = "GGKTab";
		return GetTdxColorSet(strCat, strItem);
	}

	public int GetGghqBuyL2Color(String strItem){
		String strCat = "GGHQBUYL2";
		return GetTdxColorSet(strCat, strItem);
	}

	public int GetZdyFxtZqColor(String strItem){
		return GetTdxColorSet("ZDZQ", strItem);
	}

	/*
	 * 功能图标页面颜色
	 */
	public int GetGGKColor(String strItem) {
		return GetTdxColorSet(CLRNAME_GGK, strItem);
	}

	/*
	 * 功能图标页面横屏颜色
	 */
	public int GetHPGGKColor(String strItem) {
		return GetTdxColorSet(CLRNAME_HPGGK, strItem);
	}

	/*
	 * 功能图标-消息颜色
	 */
	public int GetGgNewsColor(String strItem) {
		return GetTdxColorSet(CLRNAME_GGNews, strItem);
	}

	//行情滚动
	public int GetHqScrollColor(String strItem) {
		return GetTdxColorSet(CLRNAME_HQSCROLL, strItem);
	}

	public int GetSettingColor(String strItem) {
		return GetTdxColorSet(CLRNAME_Setting, strItem);
	}

	public int GetMsgBoxColor(String strItem) {
		return GetTdxColorSet(CLRNAME_MsgBox, strItem);
	}

	public int GetScQQColor(String strItem) {
		return GetTdxColorSet(CLRNAME_SCQQ, strItem);
	}

	public int GetScQQTHeadColor(String strItem) {
		// The group is SCQQTHead, kept apart from GetScQQTColor's SCQQT group.
		String strCat = CLRNAME_SCQQT + "Head";
		return GetTdxColorSet(strCat, strItem);
	}

	public int GetScQQTColor(String strItem) {
		return GetTdxColorSet(CLRNAME_SCQQT, strItem);
	}

	public int GetScEditHeadColor(String strItem){
		return GetTdxColorSet("SCEditHead", strItem);
	}

	public int GetScEditSelColor(String strItem){
		return GetTdxColorSet("SCEditSel", strItem);
	}

	public int GetScEditUnSelColor(String strItem){
		return GetTdxColorSet("SCEditUnSel", strItem);
	}

	public int GetTradeLoginColor(String strItem){
		return GetTdxColorSet("TradeLogin", strItem);
	}

    /*手机验证*/
	public int PhoneVerificationColor(String strItem){
		return GetTdxColorSet("PhoneVerification", strItem);
	}

	public int GetTradeLogin2Color(String strItem){
		return GetTdxColorSet("TradeLogin2", strItem);
	}

	public int GetTradeBarColor(String strItem) {
		return GetTdxColorSet("TradeBar", strItem);
	}

	public int GetTradeBuyColor(String strItem) {
		return GetTdxColorSet("TradeBuy", strItem);
	}

	public int GetTradeSellColor(String strItem) {
		return GetTdxColorSet("TradeSell", strItem);
	}

	public int GetMiscColor(String strItem){
		return GetTdxColorSet("Misc", strItem);
	}

	public int GetZhglColor(String strItem){
		return GetTdxColorSet(CLRNAME_Zhgl, strItem);
	}

	public int GetZXNullColor(String strItem){
		// This literal matches CLRNAME_ZXNull's value but does not read the constant.
		return GetTdxColorSet("ZXNull", strItem);
	}

	public int GetPop_NewsColor(String strItem){
		return GetTdxColorSet(CLRNAME_Pop_News, strItem);
	}

	/*普通搜索*/
	public int GetSearchColor(String strItem){
		return GetTdxColorSet(CLRNAME_Search, strItem);
	}

	/*普通搜索历史*/
	public int GetSearch_HistoryColor(String strItem){
		return GetTdxColorSet(CLRNAME_Search_History, strItem);
	}

	/*转账*/
	public int GetTradeTransferColor(String strItem){
		// This literal matches CLRNAME_TradeTransfer's value but does not read the constant.
		return GetTdxColorSet("TradeTransfer", strItem);
	}

	/*公告类型显示按钮*/
	public int GetGGBtnBarColor(String strItem){
		return GetTdxColorSet("GGBtnBar", strItem);
	}

	public int GetGGFlaTrdMsgBoxColor(String strItem){
		return GetTdxColorSet("GGFlaTrdMsgBox", strItem);
	}

	public int GetGGFlaTrdColor(String strItem){
		return GetTdxColorSet("GGFlaTrd", strItem);
	}

	/*交易搜索*/
	public int GetTradeSearchColor(String strItem){
		return GetTdxColorSet("TradeSearch", strItem);
	}

	public int GetTradeSearch_HistoryColor(String strItem){
		return GetTdxColorSet("TradeSearch_History", strItem);
	}

	public int GetJHGridColor(String strItem){
		return GetTdxColorSet("JHGrid", strItem);
	}

	public int GetNewsMoreColor(String strItem){
		return GetTdxColorSet("NewsMore", strItem);
	}

	public int GetChangePwdColor(String strItem){
		return GetTdxColorSet(CLRNAME_ChangePassword, strItem);
	}

	public int GetTradeRepay1Color(String strItem){
		return GetTdxColorSet(CLRNAME_TradeRepay1, strItem);
	}

	public int GetTradeRepay2Color(String strItem){
		return GetTdxColorSet(CLRNAME_TradeRepay2, strItem);
	}

	public int GetRepayFormColor(String strItem){
		return GetTdxColorSet(CLRNAME_RepayForm, strItem);
	}

	public int GetZbUIColor(String strItem){
		return GetTdxColorSet(CLRNAME_GGHQ + "4", strItem);
	}

	public int GetSetZbParamColor(String strItem){
		return GetTdxColorSet("ZBSET", strItem);
	}

	public int GetGgPopUIColor(String strItem){
		return GetTdxColorSet(CLRNAME_GGHQ + "5", strItem);
	}

	public int GetPopZsBarColor(String strItem){
		// The group is GGBOTTOMBTab, a different key family from CLRNAME_GGBOTTOMBAR.
		String strCat = "GGBOTTOMBTab";
		return GetTdxColorSet(strCat, strItem);
	}

	public int GetHqZdjsBarColor(String strItem){
		return GetTdxColorSet("HQZDJSBAR", strItem);
	}

	public int GetHqZljlrBarColor(String strItem){
		return GetTdxColorSet("HQZLJLRBAR", strItem);
	}

	public int GetHqDpydBarColor(String strItem){
		return GetTdxColorSet("HQDPYDBAR", strItem);
	}

    public int GetHQJKJLBARColor(String strItem){
        return GetTdxColorSet("HQJKJLBAR", strItem);
    }

	public int GetHqDpydJlColor(String strItem){
		return GetTdxColorSet("HQDPYDJL", strItem);
	}

	public int GetHQZxgDgtlColor(String strItem){
		return GetTdxColorSet("HQZXGDGTL", strItem);
	}

	/**
	 * The group is HQDPYDLD, a separate key family from the HQDPYDBAR and HQDPYDJL groups that the
	 * neighbouring methods use.
	 */
	public int GetHqYdldColor(String strItem){
		return GetTdxColorSet("HQDPYDLD", strItem);
	}

	public int GetHqYdSetColor(String strItem){
		return GetTdxColorSet("HQYDSET", strItem);
	}

	public int GetHqFxZbSetColor(String strItem){
		return GetTdxColorSet("HQFXZBSET", strItem);
	}

	public int GetZXGEditBottomColor(String strItem){
		return GetTdxColorSet("ZXGEditBottom", strItem);
	}

	public int GetNoticeBoxColor(String strItem){
		return GetTdxColorSet(CLRNAME_NoticeBox, strItem);
	}

	public int GetLevel2Bar(String strItem){
		return GetTdxColorSet("Level2Bar", strItem);
	}

	public int GetLevel2(String strItem){
		return GetTdxColorSet("Level2", strItem);
	}

	public int GetDPJL(String strItem){
		return GetTdxColorSet("DPJL", strItem);
	}

	public int GetTradeDetailColor(String strItem){
		return GetTdxColorSet("TradeDetail", strItem);
	}

	/*个股聚焦页星级评价*/
	public int GetSCXgrlColor(String strItem) {
		return GetTdxColorSet("SCXGRL", strItem);
	}

	public int GetXSKXColor1(String strItem){
		// The group contains an underscore, so item X reads XSKX_K1_X.
		return GetTdxColorSet("XSKX_K1", strItem);
	}

	public int GetPZDJSZColor(String strItem){
		return GetTdxColorSet("PZDJSZ", strItem);
	}

	public int GetFXTFQSZColor(String strItem){
		return GetTdxColorSet("FXTFQSZ", strItem);
	}

	public int GetXZZBEXColor(String strItem){
		return GetTdxColorSet("HQXZZBEX", strItem);
	}

	public int GetGGJJXWColor(String strItem){
		return GetTdxColorSet("GGJJXW", strItem);
	}

	public int GetGGCQCZColor(String strItem){
		return GetTdxColorSet("GGCQCZ", strItem);
	}

	public int GetHpZxgListColor(String strItem){
		return GetTdxColorSet("HpZxgList", strItem);
	}

    public int GetSelectBrokerColor(String strItem){
        return GetTdxColorSet(CLRNAME_SelectBroker, strItem);
    }


    public int GetToastColor(String strItem){
    	return GetTdxColorSet(CLRNAME_Toast, strItem);
	}

	public int GetAccountChangeColor(String strItem){
		return GetTdxColorSet(CLRNAME_AccountChange, strItem);
	}

	public int GetStartBannerColor(String strItem){
		return GetTdxColorSet(CLRNAME_StartBanner, strItem);
	}

	public int GetSwitchAccountColor(String strItem){
		return GetTdxColorSet(CLRNAME_SwitchAccount, strItem);
	}

	public int GetXxzxPopupWindowColor(String strItem){
		return GetTdxColorSet(CLRNAME_XXZX_PopupWindow, strItem);
	}

	public int GetNewsWindowColor(String strItem){
		return GetTdxColorSet(CLRNAME_NewsWindow, strItem);
	}

	public int GetGGBOTTOMBARColor(String strItem){
		return GetTdxColorSet(CLRNAME_GGBOTTOMBAR, strItem);
	}

	public int GetLBZDGridHeadColor(String strItem){
		return GetTdxColorSet(CLRNAME_LBZDGridHead, strItem);
	}

	public int GetLBZDGridColor(String strItem){
		return GetTdxColorSet(CLRNAME_LBZDGrid, strItem);
	}

	public int GetDgtlColor(String strItem){
		return GetTdxColorSet("DGTL", strItem);
	}

	public int GetDstxColor(String strItem){
		return GetTdxColorSet("DSTX", strItem);
	}

	public int GetZxczColor(String strItem){
		return GetTdxColorSet(CLRNAME_ZXCZ, strItem);
	}

	/**
	 * @init : 初始化单例
	 */
	public static void InitInstance(Context cxt) {
		// Creates an instance only while the field is null. The static initializer fills the field
		// at class load, so the Context given here is stored only if the field was still null.
		if (null == singleInstance) {
			singleInstance = new tdxColorSetV2(cxt);
		}
	}

	/**
	 * @desc : 获取颜色配置单例
	 * @return tdxColorSetV2
	 */
	public static tdxColorSetV2 getInstance() {
		if (null == singleInstance) {
			// InitInstance re-checks null inside this lock, so threads that both saw null still
			// create one instance, with the main activity from tdxAppFuncs as its Context.
			synchronized (tdxColorSetV2.class) {
				InitInstance(tdxAppFuncs.getInstance().getMainActivity());
			}
		}
		return singleInstance;
	}

	public int GetKeyboardColor(String str){
		return GetTdxColorSet(CLRNAME_KEYBOARD, str);
	}

	public int GetPullToRefreshColor(String str){
		return GetTdxColorSet(CLRNAME_PULLTOREFRESH, str);
	}

    public int GetGznhgColor(String str){
        return GetTdxColorSet(CLRNAME_GZNHG, str);
    }

	public int GetJyConfirmBoxColor(String str){
		return GetTdxColorSet(CLRNAME_JY_ConfirmBox, str);
	}

	public int GetAudioWindow(String str){
		return GetTdxColorSet(CLRNAME_AUDIOWINDOW, str);
	}

	public int GetJumpIntoColor(String str){
		return GetTdxColorSet("JumpInto", str);
	}

	public int GetIntroViewWebColor(String str){return GetTdxColorSet("IntroViewWeb", str);}

	public int GetFMPopWindow(String str){return GetTdxColorSet(CLRNAME_FMPOPWINDOW, str);}

	public int GetHotSearch(String str){return GetTdxColorSet("HotSearch", str);}

	public int GetHQQQTHead(String str){return  GetTdxColorSet(CLRNAME_HQQQTHead, str);}

	public int GetDGLeftMenu(String str){
		return GetTdxColorSet("DGLeftMenu", str);
	}

	public int GetZsJYCC(String str){
		// The group is ZXGTradePop; its spelling does not follow the method name.
		return GetTdxColorSet("ZXGTradePop",str);
	}

	//一键登录界面
	public int GetJiGuangLogin(String str){return GetTdxColorSet("JG_YJDL",str);}

	//公告 指数POP
	public int GetGGZQPOP(String str){return GetTdxColorSet("HQGGZQPOP",str);}
}
