/*
 * Declares the string keys and the three calls of a registry for web pages, each call taking an
 * IRegWebInterface as its first argument. A page registers with a tag and a head through
 * RegisterWeb, detaches with only a tag through UnRegisterWeb, and passes an operation string and
 * head through SendWebOper. Each call returns a boolean whose meaning is left to the implementing
 * class. The constants name topics such as trade login and logout, watchlist changes, keyboard
 * state, downloads and Flutter messages. Interface fields are implicitly public static final, so
 * every key here is a compile-time constant.
 */
package com.syvitix.Control;

/**
 * function:注册网页通信接口
 */
public interface ITdxRegWebManagerInterface 
{
	/**
	 * Because these are compile-time constants, their values are copied into each class that reads
	 * them, so a changed value reaches other classes only once those classes are recompiled.
	 */
	public final static  String KEY_CapitalInfoState="TdxCapitalInfoState";
	public final static  String KEY_ScreenChanged="TdxScreenChanged";
	
	public final static	String KEY_FirstViewLoad="FirstViewLoad";
	
	//交易登录相关 begin
	public final static	String KEY_JYBSINFOUPDATE="tdxJYBSInfoUpdate";	//交易标识信息更新(登录成功后调用)

	public final static	String KEY_LOGINZJZH="TdxLoginZJZH";//登录不同的的交易账号
	public final static	String KEY_EXITZJZH="TdxExitZJZH";//退出某个交易账号
	public final static	String KEY_EXITALLZJZH="TdxExitAllZJZH";//退出所有交易账号
	public final static	String KEY_CHGZJZH="TdxChgZJZH";//切换不同的交易账号
	public final static	String KEY_CHECKSSGGIPFAILED = "CHECKSSGGIPFAILED";
	public final static	String KEY_SCGKZDInfo="TdxSCGKZDInfo";//市场公开资料
	//登录登出
	public final static	String KEY_JYLOGINSTAT="JYLoginStat";
	
	public final static	String KEY_JKJL_SEARCH="tdxJkjlSearch";//精灵搜索

	public final static	String KEY_TDXKEYBOARDSHOW="tdxKeyBoardShow";//软件盘
	
	public final static	String KEY_L2LoginStat="tdxL2LoginStat";
    
    public final static String KEY_GUOMIJYDOWNGRADE="GuomiJyDowngrade";
	public final static	String KEY_STOP_SPEAK="tdxStopSpeak";//停止朗读
	
	public final static	String KEY_TDXKEYBOARDHIDE="tdxKeyBoardHide";//软件盘
	public final static	String KEY_TdxSysKeyBoardStateChange="tdxSysKeyBoardStateChange";//系统键盘状态变化
	
	public final static	String KEY_SHOW_TIPS_DIALOG="TDX_SHOW_TIPS";//新手引导
	/**
	 * The value repeats the constant's own name, KEY_ prefix included, while KEY_SHOW_TIPS_DIALOG
	 * just above maps to a different string, so a constant's name is no guide to its value.
	 */
	public final static	String KEY_SHOW_MARKER="KEY_SHOW_MARKER";//新手引导结束，显示tip

	public final static	String KEY_SHOW_INDICATORS_DIALOG="KEY_SHOW_INDICATORS_DIALOG";//新手引导显示指标提示框
	
	public final static	String KEY_USE_ACCELERATE_STOCK="tdxUseAccelerateStock";//判断网络环境是否要使用加速功能
	public final static	String KEY_SHOW_ACCELERATE_STOCK="tdxShowAccelerateStock";//显示加速股票代码
	public final static	String KEY_RestoreDefault="restoreDefault";//恢复默认设置
	
	public final static	String KEY_APPRUNNINGSTATE = "AppRunningState";

	public final static	String KEY_SCGKDate="TdxSCGKDate";//市场公开数据
	public final static	String KEY_RefDataREFRESH="TdxRefDataRefresh";//资料页面fresh数据
	/**
	 * The value "earlyFresh" shares no words with the constant name, so a text search for the
	 * name's words will not find places that use the raw string.
	 */
	public final static	String KEY_WarningDataRefresh="earlyFresh";//早盘早知道标志位
	//登录成功返回的广播
	public final static	String KEY_TdxTradeLoginOKMSG="TdxTradeLoginOKMSG";//交易登录成功
	public final static	String KEY_TdxTradeLoginFailMSG = "TdxTradeLoginFailMSG";
	public final static	String KEY_TdxTradeCurAccLoginOKMSG="TdxTradeCurAccLoginOKMSG";//交易当前账号切换成功
	public final static	String KEY_TdxJyBsStkInfo="TdxJyBsStkInfo";
	public final static	String KEY_SETJYCCZHINFO="tdxSetJyccZhInfo";//持仓解析信息
	public final static	String KEY_CCSTKINFO="CCSTKINFO";//持仓股票信息
	public final static	String KEY_TdxLoginChangeStation="tdxLoginChangeStation";//登录切换站点
	
	/**
	 * Value casing does not follow the name: this key maps to "TdxTradeSessionQuit" while
	 * KEY_TDXUIVIEWBASEACTIVITY maps to "tdxUiViewBaseActivity". String comparison is
	 * case-sensitive, so take the value from here rather than rebuilding it from the name.
	 */
	public final static	String KEY_TDXTRADESESSIONQUIT="TdxTradeSessionQuit";
	public final static	String KEY_TdxYHTLoginOK="TdxYHTLoginOK";	
	public final static	String KEY_TDXOEMACTIVITY="TdxOemActivity";
	public final static	String KEY_TDXUIVIEWBASEACTIVITY="tdxUiViewBaseActivity";
	public final static	String KEY_TDXUNUIVIEWBASEACTIVITY="tdxUnUiViewBaseActivity";
	public final static	String KEY_SWITCHMENUITEM="tdxSwitchMenuItem";

	public final static	String KEY_WEBSWITCHMENUITEM="tdxWebSwitchMenuItem";//切换菜单项
	
	public final static	String KEY_WEBRELOADMENUITEM="tdxWebReloadMenuItem";//切换菜单项重新刷新
	public final static	String KEY_OPENWEBMORE="tdxOpenWebMore";//打开网页更多
	
	public final static	String KEY_SESSIONCONNECT="tdxSessionConnect";
	public final static	String KEY_SESSIONDISCONN="tdxSessionDisConn";
    public final static	String KEY_CURZXGFZCHANGED="tdxCurZxgFzChanged";//最新分组（即关注分组）发生变更
    /**
     * This key, KEY_ZXGCHGNOTIFY and KEY_ZXGSTATECHG all concern watchlist changes but hold
     * distinct values, so none of them is an alias of another.
     */
    public final static	String KEY_ZXG_CHANGED="tdxZXGChanged";// 自选股发生变更
    public final static	String KEY_ZXGCHGNOTIFY="tdxZxgChgNotify";// 自选股增删变化通知
	public final static	String KEY_ZXGFZINFOCHANGED="tdxZxgFzInfoChanged";//分组增删发生变更
	public final static	String KEY_ZXGTIPUPDATE="ZxgTipUpdate";//自选股提示更新
	
	public final static	String KEY_SETZXGFZ="tdxSetZxgFz";//设置最新分组
	public final static	String KEY_OPENZXGFZEdit="tdxOpenZxgFzEdit";//打开最新分组编辑界面
	public final static	String KEY_ZXGSTATECHG="tdxZxgStateChanged";// 自选股状态变更
	
	public final static	String KEY_RADIO_SEND_WEBNOTIFICATION="tdxRadioSendWebNotification";
	public final static	String KEY_RESETHQDGSET="tdxResetHqdgSet";//重置手机行情盘口档位
	public final static	String KEY_ResetHqJtjbState="tdxResetHqJtjbState";//重置手机行情是否使用集合竞价
	public final static	String KEY_ResetZxgUpDownShadowState="tdxResetZxgUpDownShadowState";//重置自选股涨跌浓淡
	public final static	String KEY_TDXRECODETRADEACCCHG="tdxRecordTradeAccChg";// 记录交易账号
	
	public final static	String KEY_TDXAGREEPrivacyPolicy="tdxAgreePrivacyPolicy";//已同意隐私政策广播
	
	public final static	String KEY_DELZXG="TdxDelZxg";
	public final static	String KEY_ADDZXG="TdxAddZxg";

	public final static	String KEY_ZXGFILECHG="TdxZxgFileChanged";//自选股文件改变
	public final static	String KEY_GGVIEWRECREATE="TdxGGViewRecreate";
	
	public final static	String KEY_TDXDOWNLOADZIPDONE="tdxDownloadZipDone";
	public final static	String KEY_SETSCGLFLAG="tdxSetScglFlag";
		
	public final static	String KEY_TDXCTPPUSHDATA="tdxCTPPushData";
	public final static	String KEY_tdxLivePushMsg="tdxLivePushMsg";//直播推送消息
	
	/**
	 * Unlike the other values, this one ends in an underscore, matching the PRE in its name. An
	 * exact comparison against this constant alone will not match a longer string that only starts
	 * with it.
	 */
	public final static	String KEY_GGHQMAINTAINPRE="tdxHqGgMaintain_";//行情服务器维护通知
	
	public final static	String KEY_COPYZXGTOOTHERGROUPS="tdxCopyZxgToOtherGroups";//复制自选股到其他分组

	public final static	String KEY_DTFZ_REFRESH="TdxDTFZRefresh";// 底部作战室刷新数据
	public final static	String KEY_DTFZ_WENDA_REFRESH="TdxDTFZWendaRefresh";// 底部作战室收到消息弹气泡
	public final static	String KEY_DTFZ_WENDA_FINISH="TdxDTFZWendaFinish";// 底部作战室收到问答结束消息
	public final static	String KEY_SET_DTFZ_FINISH="tdxSetDtFzFinish";
	public final static	String KEY_DTFZ_TOAST="tdxDtfzXgCfbtoast";// 底部作战室提示
	
	public final static  String KEY_SYNC_FILE_SUCCESS ="syncFileSuccess"; //文件同步成功通知前台可刷新

	/**
	 * This is the only value here that contains a dot. Nothing in this interface splits it, so it
	 * stays a single key.
	 */
	public final static  String KEY_FLUTTER_HOMEPAGE_REFRESH ="Global.refreshTjListMessage"; //首页触发刷新行情数据
	
	public final static  String KEY_FLUTTER_NOTIFICATION ="unionNotificationName"; //Flutter监听推送广播名
	
	public final static  String KEY_FLUTTER_HQ_PUSH ="tdxHqPushData"; //Flutter监听行情推送广播名
	
	public final static  String KEY_NOTIFY_TO_FLUTTER ="tdxNotifyFlutter"; //通知Flutter

	public final static  String KEY_DTFZ_PROGRESS ="TdxDTFZXGProgress"; //底部作战室进度
	
	public final static  String KEY_DOWNLOADINFO_PROGRESS="tdxDownLoadInfoProgress"; //行情接口下载进度
	
	public final static  String KEY_DOWNLOADINFO="tdxDownLoadInfo"; //行情接口下载完成
	
	public final static  String KEY_ZDYTABEDITED="ZDYTABEDIT"; //底部栏已编辑消息通知
	public final static String KEY_SETPUSHTOKENINFO = "tdxSetPushTokenInfo";
	public final static String KEY_CHANGE_TOOL_ICON = "KEY_CHANGE_TOOL_ICON";
	public final static String KEY_CLOSEDLGTOYHTLOGIN = "tdxCloseYhtToYhtLogin";
	public final static String KEY_CLOSEDIALOG = "tdxCloseDialog";
	public final static String KEY_TdxAnonymousLoginOK = "TdxAnonymousLoginOK";

	public final static  String KEY_TOP_LAYOUT_EXIT="TOP_LAYOUT_EXIT"; //上方布局退出
	/**
	 * The value spells CLOSE with an uppercase L, while the constant's name has a lowercase l
	 * after the C. Find its uses through the constant rather than by retyping the name.
	 */
	public final static  String KEY_ClOSE_TAP="KEY_CLOSE_TAP"; //关闭布局
	public final static  String KEY_SCREEN_LANDSCAPE="TDX_SCREEN_LANDSCAPE"; //横屏状态切换
    
    public final static String KEY_UNCAUGHT_EXCEPTION="UncaughtException";//未捕获异常
	
	public final static	String KEY_RESETHQEXTENDFUNC="tdxResetHqExtendFunc";//重置手机行情其他
	
	/**
	 * These three use an MSG_ prefix instead of KEY_, and each value is identical to its
	 * constant's name.
	 */
	public final static	String MSG_TDX_VIDEO_JUMP="MSG_TDX_VIDEO_JUMP";//直播跳转问财界面
	public final static	String MSG_TDX_VIDEO_CLOSE="MSG_TDX_VIDEO_CLOSE";//直播关闭界面
	public final static	String MSG_TDX_VIDEO_FINISH="MSG_TDX_VIDEO_FINISH";//直播结束关闭问财界面
	
	public final static String KEY_TDXMSG_ZXGCHANGEBIG="TDXMSG_ZXGCHANGEBIG";
	
	public final static	String KEY_SAVEQSMOREOPENID="tdxSaveQSMoreOpenId";
	public final static	String KEY_SAVETXBJHEAD="tdxSaveTXBJHead";
	
	public final static String KEY_TdxHQConnectMSG = "TdxHQConnectMSG";//行情连接状态
	/**
	 * This holds the same string as KEY_TdxHQConnectMSG, so the two constants are equal under
	 * equals() and cannot be told apart by code that compares values. Its value also differs from
	 * KEY_L2LoginStat despite the similar name.
	 */
	public final static  String KEY_L2LoginStatEx="TdxHQConnectMSG";//行情连接状态
	
	public final static	String KEY_ZXGZXGSHOWFLAG="TdxZxgZstShowFlag";//自选股右侧显示
	public final static	String KEY_ZXGZSEDIT="tdxZxgZsEdited";//自选股指数编辑结束

	public final static	String KEY_SAVEZSEDITTAP="tdxSaveZSEditTap";//保存指数编辑页签

	public final static	String KEY_TDXBEHAVIORMSG="tdxBehaviorMsg";//行为消息
	public final static	String KEY_TDXBOTTOMBARCLICK="TdxBottomBarClick";//底部栏点击
	public final static	String KEY_TDXGETTHEMENAME="tdxGetThemeName";//获取主题名
     
    //Flutter跳转
	public final static	String KEY_TdxFlutterDialogActivity="TdxFlutterDialogActivity";//startFlutterDialogActivity
	
	public final static	String KEY_TdxFlutterDialogUnActivity="TdxFlutterDialogUnActivity";//startFlutterActivity
	
	/**
	 * The value is the constant's own name. No concatenation inside this interface appends it to
	 * another key.
	 */
	public final static String KEY_MSG_TDX_TABBAR_CLICK_MSG_SUFFIX="MSG_TDX_TABBAR_CLICK_MSG_SUFFIX";
	
	/*
	 * 注册页面通知处理
	 * */
	public boolean RegisterWeb(IRegWebInterface webNotify,String strTag,String strHead);
	
	/*
	 * 取消注册
	 * */
	public boolean UnRegisterWeb(IRegWebInterface webNotify,String strTag);
	
	/*
	 * 发送页面操作
	 * */
	public boolean SendWebOper(IRegWebInterface iBasePage,String Operator,String strHead);

	
}
