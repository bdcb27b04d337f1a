/*
 * Manages the app's color themes and builds themed UI resources from them. It loads theme
 * definitions from PbThemeConfig.json into themeIds, themeMap and themeList, and picks the current
 * theme from the stored theme id and config version. When the system-theme flag is on, it uses the
 * system night mode instead. init must run first, because it supplies the Context and loads the
 * config before the stored theme id is resolved against themeMap. Color lookups, shape and
 * state-list drawables, and resource-name lookups with a theme suffix all read currentTheme. Theme
 * and elder-style changes are saved to preferences and announced with one local broadcast action.
 */
package com.galrero.uimanager.data.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbLocalDataAccess;
import com.galrero.uimanager.data.cloudtrade.httputils.PbHttpUtils;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.io.BufferedInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Most callers reach the shared instance through getInstance. The public constructor only sets
 * empty defaults, so nothing that needs a Context works until init has run.
 */
public class PbThemeManager
{
	/// 上下文
	public Context context;

	/// 全局的样式ID
	public String elderStyleId;
	/**
	 * Preference key under PREF_NAME that holds the elder style id; loadElderStyle reads it and
	 * changeElderStyle writes it.
	 */
	public static final String ELDER_STYLE_ID_KEY = "currentElderStyleId";
	/**
	 * Appended to resource names by getThemePostfix when the current theme is Theme_Black. The
	 * white postfix is empty, so in the white theme the suffixed lookup and the plain lookup use
	 * the same name.
	 */
	public static final String BLACK_THEME_RESOURCE_POSTFIX = "_black"; //主题资源对应的后缀(样式)
	public static final String WHITE_THEME_RESOURCE_POSTFIX = "";

	/// 系统主题适配标记
	public boolean systemThemeMenuFlag = false;
	/**
	 * In-memory copy of an int preference kept in its own preference file: 1 means true, anything
	 * else means false.
	 */
	public boolean hqListBigFont = false;

	/// 当前版本号
	public String currentVersion;

	/// 当前的主题ID
	public String currentThemeId;

	/// 当前的主题结构
	public PbTheme currentTheme;

	/// 所有的主题ID
	public ArrayList<String> themeIds;

	/// 所有的主题 HashMap结构
	public HashMap<String, PbTheme> themeMap;

	/// 所有的主题 Array结构
	public ArrayList<PbTheme> themeList;

	/// 最新版本号
	public String configVersion;

	/// 默认主题ID
	public String defaultThemeId;

	// 开启后，会在行情刷新前有一个公告界面。
	public String firstLoadingAlert;

	public static final String TAG                    = "PbThemeManager";
	public static final String PREF_NAME              = "MyTheme";
	/**
	 * Whether this key exists in preferences decides between applyStoredTheme and
	 * resetToDefaultTheme on startup.
	 */
	public static final String KEY_CURRENT_VERSION    = "currentVersion";
	public static final String KEY_CURRENT_THEME_ID   = "currentThemeId";
	/**
	 * Reads as true until setFirstTheme has stored false.
	 */
	public static final String KEY_FIRST_SETUP_THEME  = "firstSetupTheme";
	/**
	 * Keys from here to KEY_FIRST_LOADING_ALERT are field names in PbThemeConfig.json, read by
	 * loadThemeConfig and checkUpgrade.
	 */
	public static final String KEY_VERSION            = "Version";
	public static final String KEY_DEFAULT_THEME_ID   = "DefaultThemeId";
	public static final String KEY_THEME_LIST         = "PbTheme";
	public static final String KEY_THEME_ID           = "themeId";
	public static final String KEY_THEME_NAME         = "themeName";
	public static final String KEY_THEME_COLOR        = "themeColor";
	public static final String KEY_KLINE_HOLLOW       = "klineHollow";
	public static final String KEY_FIRST_LOADING_ALERT = "FirstLoadingAlert";

	/**
	 * PbThemeManager 实例
	 */
	public static PbThemeManager instance;

	/**
	 * 获取 PbThemeManager 实例
	 *
	 * @return returns the PbThemeManager 实例
	 */
	public static synchronized PbThemeManager getInstance()
	{
		// Created lazily. The method is synchronized, so concurrent first calls still get one
		// shared instance.
		if (instance == null)
		{
			instance = new PbThemeManager();
		}
		return instance;
	}

	/**
	 * Get color with alpha
	 */
	public static int getColorWithAlpha(float alpha, int baseColor) {
		// Alpha is scaled to 0..255, clamped, and shifted into the top byte. For example, alpha
		// 0.5 gives (int)127.5 = 127, which is 0x7F000000, and alpha 1.5 gives 382, which clamps
		// to 255.
		int a = Math.min(255, Math.max(0, (int)(alpha * 255))) << 24;

		// The mask drops the base color's own alpha. Adding the two parts equals OR-ing them,
		// since their bits never overlap: 0.5 with 0xFF112233 gives 0x7F112233.
		return a + (baseColor & 0xffffff);
	}

	/**
	 * Constructor
	 */
	public PbThemeManager() 
	{
		super();

		// Fields start as empty values rather than null, so TextUtils checks, equals calls and
		// list calls work before any config is loaded.
		currentVersion = "";
		currentThemeId = "";
		currentTheme = new PbTheme();

		themeIds = new ArrayList<String>();
		themeMap = new HashMap<String, PbTheme>();
		themeList = new ArrayList<PbTheme>();
		
		configVersion = "";
		defaultThemeId = "";
		firstLoadingAlert = "";
	}

	/**
	 * 初始化
	 */
	public void init(Context context) {
		// The order matters. Preferences are initialised before any read, and the config is loaded
		// before loadOrInitTheme so stored ids can be found in themeMap. Local data is written
		// after currentTheme is chosen, so the stored navbar colors come from that theme.
		this.context = context;
		PbPreferenceEngine.getInstance().init(this.context);
		loadThemeConfig();
		loadOrInitTheme();
		saveThemeToLocalData();
		loadElderStyle();
		loadHqListBigFont();
	}

	/**
	 * 从本地加载 配置文件中定义的所有主题
	 */
	public final void loadThemeConfig()
	{
		// Without a Context nothing is read, and all earlier config fields stay as they were.
		if (context == null) {
			return;
		}

		PbFileService fp = new PbFileService(context);
		String file = PbGlobalData.getInstance().getPbresConfPathWithFileName("PbThemeConfig.json");
		String text = fp.readFileWithPath(file);
		// A missing or empty config file also leaves every field unchanged.
		if (TextUtils.isEmpty(text)) {
			return;
		}

		JSONObject root = (JSONObject) JSONValue.parse(text);
		// json-smart's JSONValue.parse returns null for text it cannot parse, so malformed JSON
		// stops the load here.
		if (root == null) {
			return;
		}

		// 最近一次的版本号
		String version = root.getAsString(KEY_VERSION);
		// getAsString gives null for an absent key; it is stored as "" so later string checks need
		// no null test.
		configVersion = TextUtils.isEmpty(version) ? "" : version;

		// 默认主题ID
		String themeId = root.getAsString(KEY_DEFAULT_THEME_ID);
		defaultThemeId = TextUtils.isEmpty(themeId) ? "" : themeId;

		// 开启后，会在行情刷新前有一个公告界面。
		String loadingAlert = root.getAsString(KEY_FIRST_LOADING_ALERT);
		firstLoadingAlert = TextUtils.isEmpty(loadingAlert) ? "" : loadingAlert;

		// 从配置文件加载 背景 前景 字体 等颜色ID的颜色列表
		JSONArray list = (JSONArray) root.get(KEY_THEME_LIST);
		// When there is no theme array, the version, default id and alert flag above are still
		// updated, but the theme collections keep what they held before.
		if (list == null || list.isEmpty()) {
			return;
		}

		// The lists are cleared first, so each call replaces what earlier calls stored, while
		// themeMap keeps only the last entry per id.
		this.themeIds.clear();
		this.themeList.clear();
		// Entries that are null or have an empty themeId are skipped; the empty-id case is also
		// logged.
		for (int i = 0; i < list.size(); i++) {
			JSONObject tid = (JSONObject) list.get(i);
			if (tid == null) {
				continue;
			}

			PbTheme theme = new PbTheme();

			//根据主题ID 找到主题颜色
			String themId = tid.getAsString(KEY_THEME_ID);
			if (TextUtils.isEmpty(themId)) {
				PbLog.e(TAG, "themeId is empty");
				continue;
			}
			theme.themeId = themId;

			String themeName = tid.getAsString(KEY_THEME_NAME);
			if (!TextUtils.isEmpty(themeName)) {
				theme.themeName = themeName;
			}

			// K线空心标记，"1" 为开启
			String klineHollow = tid.getAsString(KEY_KLINE_HOLLOW);
			// Only the exact string "1" sets theme.isInitialized, which is the value isKlineHollow
			// returns for the current theme.
			if ("1".equals(klineHollow)) {
				theme.isInitialized = true;
			}

			JSONObject themeColor = (JSONObject) tid.get(KEY_THEME_COLOR);
			// Without a themeColor object, the theme keeps whatever colors PbTheme's constructor
			// gives it.
			if (themeColor != null) {
				theme.colors = themeColor;
			}

			// 主题
			this.themeIds.add(theme.themeId);
			//主题Map
			this.themeMap.put(theme.themeId, theme);
			//主题Array
			this.themeList.add(theme);
		}
	}

	/**
	 * 加载 或者 初始化 主题参数
	 */
	public final void loadOrInitTheme() {
		// The first run has no stored version, so it takes the config's default theme. Later runs
		// restore the stored theme and may migrate it to a newer config.
		if (hasStoredVersion()) {
			applyStoredTheme();
		} else {
			resetToDefaultTheme();
		}
	}

	/**
	 * 检查是否已存储版本信息
	 */
	public final boolean hasStoredVersion() {
		PbPreferenceEngine pref = PbPreferenceEngine.getInstance();

		return pref.containsKey(PREF_NAME, KEY_CURRENT_VERSION);
	}

	/**
	 * 应用已存储的主题
	 */
	public final void applyStoredTheme() {
		loadStoredState();

		// Both version strings go through PbSTD.StringToDouble, and only a strictly greater config
		// value triggers the upgrade; equal values change nothing.
		if (hasNewerConfig()) {
			handleVersionUpgrade();
		}

		// setTheme only acts when the system-theme flag is on. It then calls changeTheme, which
		// also saves, refreshes local data and broadcasts.
		setTheme();
		// Covers the case where the flag is off: the stored id is resolved to its PbTheme. An id
		// that is not in themeMap leaves currentTheme as it was.
		updateCurrentTheme();
	}

	/**
	 * 重置为默认主题
	 */
	public final void resetToDefaultTheme() {
		// Both values come straight from the config and are saved at once, so the next start takes
		// the stored-version path.
		currentVersion = configVersion;
		currentThemeId = defaultThemeId;

		saveStoredState();
		updateCurrentTheme();
	}

	/**
	 * 保存当前版本与主题到偏好设置
	 */
	public final void saveStoredState() {
		PbPreferenceEngine pref = PbPreferenceEngine.getInstance();

		// Only the version and theme id are saved; the elder style and system flag use their own
		// keys.
		pref.saveString(PREF_NAME, KEY_CURRENT_VERSION, currentVersion);
		pref.saveString(PREF_NAME, KEY_CURRENT_THEME_ID, currentThemeId);
	}

	/**
	 * 加载已存储的版本与主题
	 */
	public final void loadStoredState() {
		PbPreferenceEngine pref = PbPreferenceEngine.getInstance();

		// Missing keys read as "". updateCurrentTheme then finds no match, and currentTheme stays
		// as it was.
		currentVersion = pref.getString(PREF_NAME, KEY_CURRENT_VERSION, "");
		currentThemeId = pref.getString(PREF_NAME, KEY_CURRENT_THEME_ID, "");
	}

	/**
	 * 判断配置文件版本是否比本地版本新
	 */
	public final boolean hasNewerConfig() {
		// Versions are compared as numbers, not as dotted parts.
		double newVersion = PbSTD.StringToDouble(configVersion);
		double oldVersion = PbSTD.StringToDouble(currentVersion);

		return newVersion > oldVersion;
	}

	/**
	 * 处理版本升级逻辑
	 */
	private void handleVersionUpgrade() {
		// If the new config no longer has the stored theme, the default theme is used instead.
		if (!isThemeExist(currentThemeId)) {
			currentThemeId = defaultThemeId;
		}

		// The stored version is raised and saved, so the same upgrade does not run again on the
		// next start.
		currentVersion = configVersion;

		saveStoredState();
	}

	/**
	 * 校验主题是否存在
	 */
	public final boolean isThemeExist(String themeId) {
		// A null or empty id always counts as missing.
		return themeIds != null
				&& !TextUtils.isEmpty(themeId)
				&& themeIds.contains(themeId);
	}

	/**
	 * 加载 行情列表大字体
	 */
	public final void loadHqListBigFont() {
		// Reads from a preference file separate from PREF_NAME; setHQListBigFont writes 1 or 0 to
		// the same key.
		int font = PbPreferenceEngine.getInstance().getInt("pref_name_hq_list_font_size", "pref_key_hq_list_big_font_size", 0);
		hqListBigFont = (font == 1) ? true : false;
	}

	/**
	 * 加载 老人模式 样式ID
	 */
	public final void loadElderStyle() {
		// An absent value is "", which getCurrentStyleId reports as Style_Younger.
		elderStyleId = PbPreferenceEngine.getInstance().getString(PREF_NAME, ELDER_STYLE_ID_KEY, "");
	}
	//###################老人模式#####################//
	
	/**
	 * 行情列表大字体 开关
	 */
	public boolean isHQListBigFont()
	{
		return hqListBigFont;
	}

	/**
	 * 是否 老人模式样式
	 */
	public boolean isElderStyle(){
		if (TextUtils.isEmpty(elderStyleId)) {
			return false;
		}
		// The match is case-sensitive, while openElderStyle and closeElderStyle compare ignoring
		// case.
		return "Style_older".equals(elderStyleId);
    }
	
	/**
	 * 打开 老人模式
	 */
	public void openElderStyle() {
		// The style is changed and broadcast only if the current style differs, ignoring case.
		// Because an unset style counts as Style_Younger, closeElderStyle does nothing on a fresh
		// install.
		if(!"Style_older".equalsIgnoreCase(getInstance().getCurrentStyleId())){
			getInstance().changeElderStyle("Style_older");
		}
		
	}
	
	/**
	 * 关闭 老人模式
	 */
	public void closeElderStyle() {
		if(!"Style_Younger".equalsIgnoreCase(getInstance().getCurrentStyleId())){
			getInstance().changeElderStyle("Style_Younger");
		}
	}

	/**
	 * 当前样式
	 */
	public String getCurrentStyleId()
	{
		// An unset style is reported as Style_Younger but is not written to preferences.
		if ( TextUtils.isEmpty(elderStyleId))
		{
			return "Style_Younger";
		}
		return elderStyleId;
	}

	/**
	 * 当前主题
	 */
	public String getCurrentThemeId()
	{
		// An unset theme id is reported as Theme_White, and fitSystemBarBackColor depends on that
		// fallback.
		if (TextUtils.isEmpty(currentThemeId))
		{
			return "Theme_White";
		}
		return currentThemeId;
	}

	/**
	 * 是否黑色主题
	 */
	public boolean isBlackTheme()
	{
		// This checks currentTheme.themeId, not currentThemeId. The two differ when currentThemeId
		// names a theme that is not loaded.
		if ( currentTheme == null) {
			return false;
		}
		return "Theme_Black".equals(currentTheme.themeId);
	}

	/**
	 * 是否白色主题
	 */
	public boolean isWhiteTheme()
	{
		if ( currentTheme == null) {
			return false;
		}
		return "Theme_White".equals(currentTheme.themeId);
	}

	/**
	 * 当前主题的K线是否空心
	 */
	public boolean isKlineHollow()
	{
		if (currentTheme == null) {
			return false;
		}
		// Holds the klineHollow flag that loadThemeConfig stored for the current theme.
		return currentTheme.isInitialized;
	}

	/**
	 * 设置 首次运行主题
	 */
	public void setFirstTheme() {
		// Stores false, so isFirstSetupTheme returns true only until this has been called once.
		PbPreferenceEngine.getInstance().saveBoolean(PREF_NAME,  KEY_FIRST_SETUP_THEME, false);
	}

	public boolean isFirstSetupTheme() {
		return PbPreferenceEngine.getInstance().getBoolean(PREF_NAME,  KEY_FIRST_SETUP_THEME, true);
	}

	/**
	 * 是否要显示首页公告
	 * @return
	 */
	public boolean isNeedFirstLoadingAlert() {
		if (TextUtils.isEmpty(firstLoadingAlert)) {
			return false;
		}
		// Only "1", compared ignoring case, turns the alert on; a missing config value is "".
		return "1".equalsIgnoreCase(firstLoadingAlert);
	}

	/**
	 * 更改老人模式并且发送广播
	 */
	public void changeElderStyle(String ElderStyleId){
		// The new id is saved and then broadcast with the same action as theme changes, so
		// receivers registered with getThemeFilter react to both.
		elderStyleId = ElderStyleId;
		PbPreferenceEngine.getInstance().saveString(PREF_NAME, ELDER_STYLE_ID_KEY, elderStyleId);
		
		Intent intent = new Intent();
		intent.setAction("com.galrero.pbmobile.action.CHANGE_THEME");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	
	/**
	 * 获取系统主题标记
	 */
	public boolean getSystemThemeFlag(){
		// The flag is read from preferences on every call, and the field is refreshed from it.
		systemThemeMenuFlag = PbPreferenceEngine.getInstance().getBoolean(PREF_NAME, "systemThemeMenuFlag", false);
		return systemThemeMenuFlag;
	}
	
	/**
	 * 更改系统主题模式标记
	 */
	public void changeSystemThemeMenu(boolean flag){
		// This only stores the flag. Nothing changes visibly until setTheme runs, for example on
		// the next applyStoredTheme.
		systemThemeMenuFlag = flag;
		PbPreferenceEngine.getInstance().saveBoolean(PREF_NAME, "systemThemeMenuFlag", systemThemeMenuFlag);
	}
	//###################老人模式#####################//

	/**
	 * 更新当前主题
	 */
	public final void updateCurrentTheme() {
		// For an unknown id, currentTheme keeps its previous value instead of becoming null.
		if (currentThemeId == null
				|| themeMap == null
				|| !themeMap.containsKey(currentThemeId)) {
			return;
		}

		currentTheme = themeMap.get(currentThemeId);
	}

	/**
	 * 发送 改变主题广播
	 */
	public final void sendThemeChangedBroadcast() {
		// Uses the Context from init; receivers match it through getThemeFilter.
		Intent intent = new Intent();
		intent.setAction("com.galrero.pbmobile.action.CHANGE_THEME");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 设置 当前主题（跟随系统深色模式）
	 */
	public void setTheme() {
		if (getSystemThemeFlag()) {
			// Uses the Context held by PbGlobalData, not this.context.
			int currentNightMode = PbGlobalData.getInstance().getContext().getResources().getConfiguration().uiMode;
			// uiMode packs the night bits with the device-type bits. For example, 0x21 has the
			// 0x20 night bit set and picks Theme_Black, while 0x11 picks Theme_White. changeTheme
			// saves and broadcasts even when the id is the same as before.
			if ((currentNightMode & Configuration.UI_MODE_NIGHT_YES) != 0) {
				changeTheme("Theme_Black");
			} else {
				changeTheme("Theme_White");
			}
		}
	}

	/**
	 * 把 当前主题 写入到本地数据
	 */
	public final void saveThemeToLocalData()
	{
		//更新主题ID
		PbLocalDataAccess.getInstance().put("PbKey_Current_ThemeID", currentThemeId);

		//更新APP顶部TitleBar的背景色
		PbLocalDataAccess.getInstance().put("PbKey_Current_Theme_Navbar_BackColor", getColorStringById("c_2_1"));

		//更新APP顶部TitleBar的Title的颜色
		PbLocalDataAccess.getInstance().put("PbKey_Current_Theme_Navbar_TitleColor", getColorStringById("c_1_4"));
	}

	/**
	 * 更改 主题
	 * 
	 * @param newThemeId
	 */
	public void changeTheme(String newThemeId)
	{
		//判断当前主题是否存在，不存在则直接返回
		if ( ! isThemeExist(newThemeId)){
			// An unknown id is logged, and nothing is saved or broadcast.
			PbLog.e(TAG, "newThemeId=" + newThemeId + ", not exist.");
			return;
		}

		// The order matters. The id is saved, then currentTheme is resolved, so
		// saveThemeToLocalData reads the new theme's colors. The broadcast comes last, so
		// receivers see the finished state.
		currentThemeId = newThemeId;

		saveStoredState();
		updateCurrentTheme();
		saveThemeToLocalData();
		sendThemeChangedBroadcast();
	}

	/**
	 * 根据主题适配系统状态栏
	 * @param activity
	 */
	public void fitSystemBarBackColor(Activity activity){
		if (activity == null) {
			return;
		}
		View decorView = activity.getWindow().getDecorView();
		// The white theme, including the fallback for an unset id, asks for dark status-bar icons
		// on API 23 and above. Below 23 the visibility flags are left as they were.
		if ("Theme_White".equals(getCurrentThemeId()))
		{
			if (Build.VERSION.SDK_INT >= 23)
			{
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		}
		else
		{
			// setSystemUiVisibility replaces the whole flag set, so this also clears any earlier
			// light-status-bar flag.
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
	}

	/**
	 * 主页面适配系统状态栏
	 * @param activity
	 */
	public void fitSystemBarBackColorForMainActivity(Activity activity){
		// Sets the same flags whatever the current theme is.
		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	}
	
	/**
	 * 返回默认的状态栏与导航栏颜色
	 * @return color
	 */
	public int getDefaultStatusBarAndNavBarColor() {
		getInstance().getDownColor();
		// This is the same color id that saveThemeToLocalData stores as the navbar background.
		return getColorById("c_2_1");
	}

	
	public int getGeneralTextColor() {
		return getColorById("c_1_6");
	}
	
	/**
	 * 配置文件中的背景颜色转Shape
	 *
	 * @param radius:  圆角角度
	 * @param padding: 边框宽度
	 * @param bgId:    背景颜色，为空时背景透明
	 * @param edgeId:  边框颜色
	 * @return ShapeDrawable
	 */
	public ShapeDrawable createBackgroundRoundRectShape(float radius, int padding, String bgId,
														String edgeId) {
		// RoundRectShape takes eight values, an x and y radius for each corner, so all four
		// corners get the same radius.
		float[] outsideRadii = {radius, radius, radius, radius, radius, radius, radius, radius};
		// 内边距
		RectF inset = new RectF(3, 3, 3, 3);
		RoundRectShape roundRect = new RoundRectShape(outsideRadii, null, null);
		// 背景颜色为空时只画边框
		if (TextUtils.isEmpty(bgId)) {
			// An empty bgId gives a drawable that draws only the border, with padding as the
			// stroke width; the edge color is still looked up.
			return new PbTransBgShapeDrawable(roundRect, padding, PbThemeManager.getInstance().getColorById(edgeId));
		} else {
			return new PbShapeDrawable(roundRect, padding, PbThemeManager.getInstance().getColorById(bgId), PbThemeManager.getInstance().getColorById(edgeId));
		}
	}
	
	/**
	 * 配置文件中的背景颜色转Shape
	 *
	 * @return ShapeDrawable
	 */
	public ShapeDrawable createBackgroundRectShape() {
		// A square-cornered rectangle filled with c_4_1 and stroked with c_4_13 at a width of 5.
		return new PbShapeDrawable(new RectShape(), 5.0F, PbThemeManager.getInstance().getColorById("c_4_1"), PbThemeManager.getInstance().getColorById("c_4_13"));
	}

	/**
	 * 配置文件中的背景颜色转Shape（示例）
	 * return ShapeDrawable
	 */
	public ShapeDrawable createBackgroundRoundRectShape()
	{
		// Uses the general overload with radius 15 and a stroke width of 3.
		return createBackgroundRoundRectShape("c_4_1", "c_4_13");
	}

	/**
	 * 配置文件中的背景颜色转Shape（示例）
	 *
	 * @param fillId   填充色
	 * @param strokeId 边缘色
	 * @return returns ShapeDrawable
	 */
	public ShapeDrawable createBackgroundRoundRectShape(String fillId, String strokeId) {
		return createBackgroundRoundRectShape(15, 3, fillId, strokeId);
	}

	/**
	 * 配置文件中的背景颜色转Shape
	 *
	 * @param fillId   填充色
	 * @param strokeId 边缘色
	 * @return returns ShapeDrawable
	 */
	public ShapeDrawable createBackgroundRoundRectShape(String fillId, String strokeId, int padding) {
		// Unlike the general overload, this one always fills, so an empty fillId is passed
		// straight to getColorById.
		float[] outsideRadii = {15, 15, 15, 15, 15, 15, 15, 15};
		// 内边距
		RectF inset = new RectF(3, 3, 3, 3);
		RoundRectShape roundRect = new RoundRectShape(outsideRadii, null, null);
		return new PbShapeDrawable(roundRect, padding, PbThemeManager.getInstance().getColorById(fillId), PbThemeManager.getInstance().getColorById(strokeId));
	}

	/**
	 * 配置文件中的背景颜色转Shape
	 *
	 * @param conners  圆角数组
	 * @param bgId:    背景颜色，为空时背景透明
	 * @param edgeId:  边框颜色
	 * @return returns ShapeDrawable
	 */
	public ShapeDrawable createBackgroundRoundRectShape(float[] conners, int padding, String bgId, String edgeId) {
		// RoundRectShape throws ArrayIndexOutOfBoundsException when the corner array has fewer
		// than eight values.
		RoundRectShape roundRect = new RoundRectShape(conners, null, null);
		// 背景颜色为空时只画边框
		if (TextUtils.isEmpty(bgId)) {
			return new PbTransBgShapeDrawable(roundRect, padding, PbThemeManager.getInstance().getColorById(edgeId));
		} else {
			return new PbShapeDrawable(roundRect, padding, PbThemeManager.getInstance().getColorById(bgId), PbThemeManager.getInstance().getColorById(edgeId));
		}
	}

	/*
	 * 创建一个TextView的前景图片颜色
	 * 
	 * @return returns ColorStateList
	 */
	public ColorStateList createColorStateList() {
		// Checked views get c_1_1 and all other views get c_1_6.
		return createColorStateList("c_1_1", "c_1_6");
	}

	/*
	 * 创建一个TextView的前景图片颜色
	 *
	 * @return returns ColorStateList
	 */
	public ColorStateList createColorStateList(String enabledId, String defaultId) {
		// ColorStateList uses the first state set that matches. The checked set is listed first
		// and the empty set matches everything, so swapping them would hide the checked color.
		int[] colors = new int[]{PbThemeManager.getInstance().getColorById(enabledId), PbThemeManager.getInstance().getColorById(defaultId)};
		int[] states = new int[]{android.R.attr.state_checked};
		ColorStateList colorList = new ColorStateList(new int[][]{states, {}}, colors);
		return colorList;
	}

	/*
	 * 创建一个TextView的前景图片颜色
	 * 
	 * @return returns ColorStateList
	 */
	public ColorStateList createColorStateListForHqDetail() {
		return createColorStateList("c_21_6", "c_21_1");
	}

	/**
	 * HQ detail 功能菜单
	 * @return
	 */
	public ShapeDrawable createHqMenuPopBgShape(){
		// The radius is 10dp converted to pixels. The first four values are the x/y radii of the
		// top-left and top-right corners, so only the top edge is rounded.
		float cornerRadius = PbViewTools.dip2px(10.0F);
		float[] cornerRadii = new float[8];
		cornerRadii[0] = cornerRadius;
		cornerRadii[1] = cornerRadius;
		cornerRadii[2] = cornerRadius;
		cornerRadii[3] = cornerRadius;
		cornerRadii[4] = 0f;
		cornerRadii[5] = 0f;
		cornerRadii[6] = 0f;
		cornerRadii[7] = 0f;
		RoundRectShape shape = new RoundRectShape(cornerRadii, null, null);
		// Stroke width 0 with edge color 0, which is fully transparent, so only the c_24_5 fill
		// shows.
		return new PbShapeDrawable(shape, 0f, PbThemeManager.getInstance().getColorById("c_24_5"), 0);
	}


	/**
	 * An id of -1 means no drawable for that state. Selected and enabled is matched first, then
	 * enabled, then any state.
	 */
	public static StateListDrawable createCheckSelector(Context context, int bg1, int bg2) {
		try {
			StateListDrawable bg = new StateListDrawable();
			Drawable normal = bg1 == -1 ? null : context.getResources().getDrawable(bg1);
			Drawable selected = bg2 == -1 ? null : context.getResources().getDrawable(bg2);
			bg.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled}, selected);
			bg.addState(new int[]{android.R.attr.state_enabled}, normal);
			bg.addState(new int[]{}, normal);
			return bg;
		} catch (Exception e) {

		}
		// Any exception from the resource lookups, such as an unknown id, ends here, and the
		// method returns null, so callers get no selector.
		return null;
	}

	/**
	 * Same as createCheckSelector, but the second drawable is shown while pressed rather than
	 * while selected.
	 */
	public static StateListDrawable createClickSelector(Context context, int bg1, int bg2) {
		try {
			StateListDrawable bg = new StateListDrawable();
			Drawable normal = bg1 == -1 ? null : context.getResources().getDrawable(bg1);
			Drawable selected = bg2 == -1 ? null : context.getResources().getDrawable(bg2);
			bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, selected);
			bg.addState(new int[]{android.R.attr.state_enabled}, normal);
			bg.addState(new int[]{}, normal);
			return bg;
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * The arguments are ARGB colors, not color ids. The disabled state is listed first, so a
	 * disabled view keeps the disabled color even while pressed.
	 */
	public static StateListDrawable createBtnBackStateList(int pressed, int defaults, int disable) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(disable));
		drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, new ColorDrawable(pressed));
		drawable.addState(new int[]{}, new ColorDrawable(defaults));
		return drawable;
	}
	
	/**
	 * An inner, non-static class, so each instance is tied to a PbThemeManager and is created
	 * through one.
	 */
	public class PbShapeDrawable extends ShapeDrawable {

		public Paint fillPaint;     //填充色画笔
		public Paint strokePaint;    //边框画笔
		
		/**
		 * Construct a PbShapeDrawable
		 */
		public PbShapeDrawable(Shape s, float padding, int fillColor, int edgeColor) {
			super(s);
			// The fill paint is the drawable's own paint from getPaint; the stroke paint is copied
			// from it, so both share anti-aliasing.
			fillPaint = getPaint();
			fillPaint.setColor(fillColor);
			fillPaint.setAntiAlias(true);
			strokePaint = new Paint(fillPaint);
			strokePaint.setStyle(Paint.Style.STROKE);
			// Here padding is the border's stroke width, not spacing around the content.
			strokePaint.setStrokeWidth(padding);
			strokePaint.setColor(edgeColor);
		}

		/**
		 * The fill is drawn before the stroke, so the border is drawn on top of the fill rather
		 * than under it.
		 */
		@Override
		public void onDraw(Shape shape, Canvas canvas, Paint paint) {
			if (fillPaint != null)
				shape.draw(canvas, fillPaint);
			shape.draw(canvas, strokePaint);
		}
	}

	/**
	 * Draws only an outline, used when no background color id is given.
	 */
	public class PbTransBgShapeDrawable extends ShapeDrawable {

		public Paint paint;

		/**
		 * Construct a PbTransBgShapeDrawable
		 */
		public PbTransBgShapeDrawable(Shape s, float padding, int sColor) {
			super(s);
			paint = getPaint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(padding);
			paint.setColor(sColor);
		}

		@Override
		public void onDraw(Shape shape, Canvas canvas, Paint paint)
		{
			// Draws with the drawable's own stroke paint instead of the paint argument, so the
			// STROKE style always applies.
			shape.draw(canvas, this.paint);
		}
	}

	//资源获取

	/**
	 * 根据 圖片名字 和 主题后缀，获取 Assets - bitmap
	 * @param name : 圖片名字
	 * @return  Bitmap
	 */
	public Bitmap getBitmapByAssetsResourceId(String name)
	{
		// 在扩展名前插入主题后缀
		String themeName = name;
		// A name without a dot gets no suffix, so both lookups below use the same name.
		if (name.contains("."))
		{
			// The suffix goes before the first dot. In the black theme, "icon.png" becomes
			// "icon_black.png" and "a.b.png" becomes "a_black.b.png".
			int suffix = name.indexOf(".");
			String type = name.substring(suffix);
			themeName = name.substring(0, suffix) + getThemePostfix() + type;
		}

		Bitmap bitmap = getBitmapFromAssets(themeName);
		// getBitmapFromAssets returns null for a missing or undecodable asset, which triggers the
		// fallback to the unsuffixed name.
		if (bitmap == null)
		{
			// 没有主题图片时使用原图
			bitmap = getBitmapFromAssets(name);
		}
	 	return bitmap;
	}

	/**
	 * 获取 drawable 资源 - bitmap
	 * @param name 圖片名字
	 * @return  Bitmap
	 */
	public Bitmap getBitmapByResourceId(String name)
	{
		// Only the suffixed name is tried. If that drawable does not exist, the result is null,
		// with no fallback to the plain name.
		name = name + getThemePostfix();

		Bitmap bitmap = null;
		// getIdentifier returns 0 when no resource has that name and type.
		int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		if (resId != 0)
		{
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		}

		return bitmap;
	}

	/**
	 * 根據圖名 和 主題後綴 獲取 drawable，找不到時使用不帶後綴的資源
	 * @param name : 圖片名字
	 * @return  Drawable
	 */
	public Drawable getDrawableByResourceId(String name)
	{
		// The suffixed drawable is tried first, then the plain name; null is returned only when
		// neither exists.
		String nRegId = name + getThemePostfix();
		Drawable drawable;
		int resId = context.getResources().getIdentifier(nRegId, "drawable", context.getPackageName());
		if (resId != 0)
		{
			// getDrawable with a Theme argument is an API 21 method; passing null uses no theme.
			drawable = context.getResources().getDrawable(resId, null);
			return drawable;
		}

		resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		if (resId != 0)
		{
			drawable = context.getResources().getDrawable(resId, null);
			return drawable;
		}
		return null;
	}

	/**
	 * 根据 圖片名字 获取 drawable
	 * @param name : 图片名字
	 * @return  Drawable
	 */
	public Drawable getDrawableByResourceIdNoTheme(String name)
	{
		Drawable drawable ;
		int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		if (resId != 0)
		{
			drawable = context.getResources().getDrawable(resId, null);
			return drawable;
		}
		return null;
	}

	/**
	 * 获取 主题后缀 例：_black
	 * @return themePostfix
	 */
	public String getThemePostfix()
	{

		// Only Theme_Black has a suffix; every other theme, or a null currentTheme, gets the empty
		// one.
		String resourcePostfix = WHITE_THEME_RESOURCE_POSTFIX;
		if (isBlackTheme())
		{
			resourcePostfix = BLACK_THEME_RESOURCE_POSTFIX;
		}
		return resourcePostfix;
	}

	/**
	 * 获取 Assets 图片 bitmap
	 *
	 * @param name 图片名字
	 * @return returns the Bitmap of name
	 */
    public Bitmap getBitmapFromAssets(String name) {
        BufferedInputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            // AssetManager.open throws for a missing file, and that is caught. decodeStream
            // returns null for data it cannot decode, so either failure gives null.
            inputStream = new BufferedInputStream(context.getAssets().open(name));
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including when open failed and inputStream is still null.
            PbHttpUtils.closeStream(inputStream);
        }
        return bitmap;
    }

	/**
	 * 为图片设置资源Id
	 *
	 * @param imageView -> img
	 * @param name      -> img name
	 */
	public void setImageResource(ImageView imageView, String name)
	{
		// Falls back from the suffixed name to the plain name; if neither exists, the image is
		// left unchanged.
		String resourceID = name + getThemePostfix();
		int resId = context.getResources().getIdentifier(resourceID, "drawable", context.getPackageName());
		if (resId != 0)
		{
			imageView.setImageResource(resId);
		}
		else
		{
			resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			if (resId != 0)
			{
				imageView.setImageResource(resId);
			}
		}
	}

	/**
	 * 从assets里获取图片
	 *
	 * @param name   -> img name
	 * @return Drawable
	 */
	public final Drawable loadDrawableFromAssets(String name) {
		BufferedInputStream inputStream = null;
		Drawable drawable = null;
		try {
			// The asset name is used as given, with no theme suffix; a failure returns null.
			inputStream = new BufferedInputStream(context.getAssets().open(name));
			drawable = Drawable.createFromStream(inputStream, name);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			PbHttpUtils.closeStream(inputStream);
		}
		return drawable;
	}

	/**
	 * setImageDrawable Color Filter
	 * @param drawable
	 * @param colorPbId
	 * @return temp
	 */
	public Drawable getColorFilterDrawable(Drawable drawable, String colorPbId) {
		Drawable temp = drawable;
		if (temp != null && !TextUtils.isEmpty(colorPbId)) {
			// mutate gives this drawable its own state, so the filter does not tint other
			// drawables loaded from the same resource. SRC_ATOP keeps the image's alpha and
			// replaces its color.
			temp = temp.mutate();
			temp.setColorFilter(PbThemeManager.getInstance().getColorById(colorPbId), PorterDuff.Mode.SRC_ATOP);
		}

		return temp;
	}

	/**
	 * 按资源名获取 drawable（不带主题后缀）并着色
	 * @param name 图片名字
	 * @param colorPbId 颜色 id
	 * @return Drawable
	 */
	public Drawable getColorFilterDrawable(String name, String colorPbId) {
		// The lookup has no theme suffix, and a missing resource gives null with no tint.
		Drawable temp = getDrawableByResourceIdNoTheme(name);
		if (temp != null && !TextUtils.isEmpty(colorPbId)) {
			temp = temp.mutate();
			temp.setColorFilter(PbThemeManager.getInstance().getColorById(colorPbId), PorterDuff.Mode.SRC_ATOP);
		}

		return temp;
	}

	/**
	 * 行情详情功能菜单图标，配置目录中没有时使用默认图标
	 * @param ctx 上下文
	 * @param fileName 图标文件名
	 * @return Drawable
	 */
	public Drawable getHQDetailMenusDrawable(Context ctx, String fileName) {
		// The icon is read from the files directory of the Context set in init under CONF_PATH;
		// createFromPath gives null if the file is missing or unreadable.
		Drawable drawable = Drawable.createFromPath(context.getFilesDir() + PbGlobalData.CONF_PATH + "/" + fileName);
		// Falls back to the bundled pb_func_default icon, and mutates before tinting so shared
		// resource state is not changed.
		Drawable temp = (drawable == null ? getInstance().getDrawableByResourceIdNoTheme("pb_func_default") : drawable).mutate();
		temp.setColorFilter(getInstance().getColorById("c_21_12"), PorterDuff.Mode.SRC_ATOP);
		return temp;
	}

	/**
	 * 设置背景颜色
	 * @param eventBg 控件 background 背景
	 * @param eventSourceId 颜色 id
	 */
	public void setBackgroundColor(View eventBg, String eventSourceId)
	{
		// A null view is ignored; the color id is not checked.
		if (eventBg == null)
		{
			return;
		}

		eventBg.setBackgroundColor(getColorById(eventSourceId));
	}

	/**
	 * 设置editText hint 字体颜色
	 * @param editText editText
	 * @param sourceId sourceId
	 */
	public void setEditTextHintColor(TextView editText, String sourceId )
	{
		if (editText == null)
		{
			return;
		}

		editText.setHintTextColor(getColorById(sourceId));
	}

	/**
	 * 字体颜色
	 * @param textView text
	 * @param colorId color
	 */
	public void setTextColor(TextView textView, String colorId)
	{
		if (textView == null)
		{
			return;
		}
		textView.setTextColor(getColorById(colorId));
	}

	/**
	 * color Int
	 * @param colorId colorId color
	 * @return returns color
	 */
	public int getColorById(String colorId, int color) {
		// The fallback applies only when there is no theme. A value of -1, which as ARGB is opaque
		// white, means no fallback and leads to Color.BLACK below.
		if (currentTheme == null && color != -1) {
			return color;
		}
		return getColorById(colorId);
	}

	/**
	 * color Int
	 * @param colorId colorId color
	 * @return returns color
	 */
	public int getColorById(String colorId) {
		// currentTheme is null only if it was set from a themeMap miss, as in
		// setCurrentThemeForBoCai; otherwise the lookup goes to PbTheme.
		if (currentTheme == null) {
			return Color.BLACK;
		}
		return currentTheme.getColorById(colorId);
	}

	/**
	 * colorString
	 * @param colorId color
	 * @return returns color
	 */
	public String getColorStringById(String colorId) {
		// The string form of the same black fallback used by getColorById.
		if (currentTheme == null) {
			return "#000000";
		}
		return currentTheme.getColorStringById(colorId);
	}

	/**
	 * color sting key
	 * @param colorId
	 * @return returns containColorId bool
	 */
	public boolean containColorId(String colorId) {
		if (currentTheme == null) {
			return false;
		}
		return currentTheme.containColor(colorId);
	}

	/**
	 * 按颜色 id 生成按压/普通两态背景
	 * 
	 * @param pbColorId 按压颜色
	 * @param bgColor 普通颜色
	 * @return
	 */
	public StateListDrawable getTSingleListItemPressBackgroundSelector(String pbColorId, String bgColor) {
		// The first id is the pressed color and the second is the normal color, the same order
		// createStateListDrawable expects.
		return createStateListDrawable(PbThemeManager.getInstance().getColorById(pbColorId), PbThemeManager.getInstance().getColorById(bgColor));
	}

	/**
	 * 配置文件中的背景颜色转Shape
	 * @param width 宽
	 * @param height 高
	 * @param radius 圆角
	 * @return returns ShapeDrawable
	 */
	public ShapeDrawable getLineSelecItemBgDrawable(int width, int height, int radius) {
		// A fill-only ShapeDrawable with no stroke. Its intrinsic size lets it report a size even
		// when no bounds are set.
		float[] outsideRadii = {radius, radius, radius, radius, radius, radius, radius, radius};
		RoundRectShape outRect = new RoundRectShape(outsideRadii, null, null);
		ShapeDrawable sd = new ShapeDrawable(outRect);
		sd.getPaint().setColor(getInstance().getColorById("c_22_21"));
		sd.setIntrinsicWidth(width);
		sd.setIntrinsicHeight(height);

		return sd;
	}

	/**
	 * 配置文件中的背景颜色转Shape
	 *
	 * @param bgId
	 * @param padding 边框宽度
	 * @param edgeId
	 * @return ShapeDrawable
	 */
	public ShapeDrawable createBackgroundRoundRectShape(String bgId, int padding, String edgeId)
	{
		// This overload differs from (fillId, strokeId, padding) only in argument order, and it
		// also always fills.
		float[] outsideRadii = {15, 15, 15, 15, 15, 15, 15, 15};
		// 内边距
		RectF inset = new RectF(3, 3, 3, 3);
		RoundRectShape roundRect = new RoundRectShape(outsideRadii, null, null);
		return new PbShapeDrawable(roundRect, padding, PbThemeManager.getInstance().getColorById(bgId), PbThemeManager.getInstance().getColorById(edgeId));
	}

	/**
	 * 配置文件中的背景颜色转Shape
	 *
	 * @param padding 边框宽度
	 * @param bgId 背景颜色，为空时背景透明
	 * @param edgeId 边框颜色
	 * @return
	 */
	public ShapeDrawable createBackgroundRectShape(float padding, String bgId, String edgeId) {
		// An empty bgId gives an outline-only rectangle; otherwise the rectangle is filled and
		// stroked.
		if (TextUtils.isEmpty(bgId)) {
			return new PbTransBgShapeDrawable(new RectShape(), padding, PbThemeManager.getInstance().getColorById(edgeId));
		} else {
			return new PbShapeDrawable(new RectShape(), padding, PbThemeManager.getInstance().getColorById(bgId), PbThemeManager.getInstance().getColorById(edgeId));
		}

	}

	/**
	 * 创建普通的背景色
	 */
	public StateListDrawable createStateListDrawable() {
		// Pressed uses c_4_4 and every other state uses c_4_1.
		return createStateListDrawable(PbThemeManager.getInstance().getColorById("c_4_4"), PbThemeManager.getInstance().getColorById("c_4_1"));
	}

	/**
	 * 根据传入的两个颜色，生成StateListDrawable
	 */
	public StateListDrawable createStateListDrawable(int pressBg, int nomarlBg) {
		StateListDrawable bg = new StateListDrawable();
		Drawable defaultDrawable = new ColorDrawable(nomarlBg);
		Drawable clickDrawable = new ColorDrawable(pressBg);
		// The pressed set comes first because the empty set matches every state.
		bg.addState(new int[]{android.R.attr.state_pressed}, clickDrawable);
		bg.addState(new int[]{}, defaultDrawable);
		return bg;
	}
	
	/**
	 * Each of these getters maps a role to one fixed color id of the current theme, so changing an
	 * id here changes it for every caller.
	 */
	public int getUpColor() {
		return getColorById("c_1_2");
	}

	public int getDownColor() {
		return getColorById("c_1_3");
	}

	public int getEqualColor() {
		return getColorById("c_1_6");
	}

	public int getNoUpNoDownColor() {
		return getColorById("c_1_16");
	}

	public int getUpDownStopTextColor() {
		return getColorById("c_1_5");
	}

	public int getNoDataColor() {
		return getColorById("c_1_8");
	}
	
	public int getSelectedTextColor() {
		return getColorById("c_1_1");
	}

	public void setTextViewsColor(String colorId, TextView... tv)
	{
		// The color is looked up once and applied to each view; with no views nothing happens.
		int textColor = getColorById(colorId);
		for (TextView textView : tv)
		{
			textView.setTextColor(textColor);
		}
	}

	/**
	 * 获取所有主题
	 */
	public ArrayList<PbTheme> getThemeList() {
		// Returns the manager's own list, so changes by callers affect its state, and the next
		// loadThemeConfig clears it.
		ArrayList<PbTheme> list = this.themeList;
		return list == null ? new ArrayList<PbTheme>() : list;
	}

	/**
	 * 直接切换为黑色主题
	 */
	public void setCurrentThemeForBoCai() {
		// themeMap.get returns null if Theme_Black is not loaded. Then color getters fall back to
		// black and isBlackTheme is false.
		currentTheme = themeMap.get("Theme_Black");
		currentThemeId = "Theme_Black";
		// Unlike changeTheme, this saves no preferences and sends no broadcast, so the next init
		// restores the stored theme id.
		saveThemeToLocalData();
	}

	/**
	 * 配置文件版本更新时重新初始化
	 */
	public void checkUpgrade()
	{
		if (context == null) {
			return;
		}

		// The file is read again and its version compared with the configVersion already loaded,
		// not with the stored version.
		PbFileService fp = new PbFileService(context);
		String file = PbGlobalData.getInstance().getPbresConfPathWithFileName("PbThemeConfig.json");
		String text = fp.readFileWithPath(file);
		if (TextUtils.isEmpty(text))
			return;

		JSONObject root = (JSONObject) JSONValue.parse(text);
		if (root == null) return;

		String sVersion = root.getAsString(KEY_VERSION);

		double newVersion = PbSTD.StringToDouble(sVersion);
		double oldVersion = PbSTD.StringToDouble(configVersion);

		if (newVersion > oldVersion)
		{
			// A full init reloads the config. Because configVersion is now newer than the stored
			// version, applyStoredTheme runs the upgrade and refreshes local data.
			init(context);
		}
	}


	public void setHQListBigFont(boolean hqListBigFont)
	{
		this.hqListBigFont = hqListBigFont;
		// Stored as 1 or 0, matching the check in loadHqListBigFont.
		PbPreferenceEngine.getInstance().saveInt("pref_name_hq_list_font_size", "pref_key_hq_list_big_font_size", hqListBigFont ? 1 : 0);
	}
	
	public StateListDrawable getHQListItemPressBackgroundSelector() {
		return createStateListDrawable();
	}

	public StateListDrawable getHQListItemPressBackgroundSelectorWithPos(int pos) {
		// For even positions (0, 2, …) the normal color is c_divider_strip; other positions use
		// the default pair. For example, position 3 takes the default, and so does -1, since -1 %
		// 2 is -1.
		if (pos % 2 == 0) { // 偶数
			return createStateListDrawable(PbThemeManager.getInstance().getColorById("c_4_4"),
					PbThemeManager.getInstance().getColorById("c_divider_strip")
			);
		} else {
			return createStateListDrawable();
		}
	}

	public IntentFilter getThemeFilter() {
		// Matches the action sent by both sendThemeChangedBroadcast and changeElderStyle.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");
		return filter;
	}
	/**
	 * fun: 设置 按压/普通 两态背景色
	 * @param eventBg 控件
	 * @param normalSourceId 普通颜色 id
	 * @param eventSourceId 按压颜色 id
	 */
	public void setBgColorClickSelector(View eventBg, String normalSourceId, String eventSourceId)
	{
		// If either id is empty, the view's background is left unchanged.
		if (TextUtils.isEmpty(normalSourceId) || TextUtils.isEmpty(eventSourceId))
		{
			return;
		}

		StateListDrawable bg = PbThemeManager.getInstance().createStateListDrawable(getInstance().getColorById(eventSourceId), getInstance().getColorById(normalSourceId));
		eventBg.setBackground(bg);
	}

	/**
	 * fun:   设置 backgound
	 * @param eventBg    child view
	 * @param rid         rid
	 * @param eventSourceId eventSourceId
	 */
	public void setBackgroundColorByResIdWithPbColorId(Activity eventBg, int rid, String eventSourceId) {

		if (eventBg == null) {
			return;
		}

		// Views that are not found are ignored silently, as are null activities.
		View eventBgView = eventBg.findViewById(rid);
		if ( eventBgView == null)
		{
			return;
		}

		setBackgroundColor(eventBgView, eventSourceId);
	}

	/**
	 * fun:   setEditTextHintColor
	 * @param eventEdit    child view
	 * @param rid         int
	 * @param hintSourceId hint id
	 */
	public void setEditTextHintColorByResIdWithPbColorId(Activity eventEdit, int rid, String hintSourceId)
	{
		if (eventEdit == null)
		{
			return;
		}
		
		// The view with this id must be a TextView, or the cast throws ClassCastException.
		TextView textView = (TextView) eventEdit.findViewById(rid);
		if ( textView == null)
		{
			return;
		}

		setEditTextHintColor(textView, hintSourceId);
	}

	/**
	 * fun: 设置字体 color
	 * @param eventTxt   text view
	 * @param rId        rId
	 * @param textPbId   color id
	 */
	public void setTextColorByResIdWithPbColorId(Activity eventTxt, int rId, String textPbId)
	{
		if (eventTxt == null)
		{
			return;
		}

		TextView textView = (TextView) eventTxt.findViewById(rId);
		if ( textView == null)
		{
			return;
		}

		setTextColor(textView, textPbId);
	}

	/**
	 * fun:   setBgColor
	 * @param eventBg     child view
	 * @param rId         rid
	 * @param eventSourceId eventSourceId
	 */
	public void setBackgroundColorByResIdWithPbColorId(View eventBg, int rId, String eventSourceId)
	{
		if (eventBg == null)
		{
			return;
		}

		// Searches the given view and its children.
		View eventBgView = eventBg.findViewById(rId);
		if ( eventBgView == null)
		{
			return;
		}

		setBackgroundColor(eventBgView, eventSourceId);
	}

	/**
	 * fun:   setEditTextHintColor
	 * @param eventEdit     child view
	 * @param rId           rId
	 * @param hintSourceId hint id
	 */
	public void setEditTextHintColorByResIdWithPbColorId(View eventEdit, int rId, String hintSourceId)
	{
		if (eventEdit == null)
		{
			return;
		}

		// As with the Activity overload, the found view must be a TextView.
		TextView textView = (TextView) eventEdit.findViewById(rId);
		if ( textView == null)
		{
			return;
		}

		setEditTextHintColor(textView, hintSourceId);
	}

	/**
	 * 设置字体 color
	 * @param eventTxt   text view
	 * @param rId        rId
	 * @param textPbId   color id
	 */
	public void setTextColorByResIdWithPbColorId(View eventTxt, int rId, String textPbId)
	{
		if (eventTxt == null)
		{
			return;
		}

		TextView textView = (TextView) eventTxt.findViewById(rId);
		if ( textView == null)
		{
			return;
		}

		setTextColor(textView, textPbId);
	}

	/**
	 * fun:   按钮 设置 setBackgroundSelector
	 * @param v  	 		当前的视图
	 * @param bg            普通时图片
	 * @param bgSelect      选中时图片
	 */
	public void setBackgroundSelector(View v, String bg, String bgSelect) {
		// Only suffixed names are looked up, and both resources must exist. If a _black variant is
		// missing in the black theme, the background is left unchanged.
		String nRegId = bg + getThemePostfix();
		int bgResId = context.getResources().getIdentifier(nRegId, "drawable", context.getPackageName());

		nRegId = bgSelect + getThemePostfix();
		int selectResId = context.getResources().getIdentifier(nRegId, "drawable", context.getPackageName());

		if (bgResId != 0 && selectResId != 0) {
			// The second resource is shown while the view is selected and enabled.
			StateListDrawable drawable = createCheckSelector(context, bgResId, selectResId);
			v.setBackground(drawable);
		}
	}

	/**
	 * fun:   设置 setBackgroundResource
	 * @param view        view
	 * @param name        背景资源名
	 */
	public void setBackgroundResource(View view, String name)
	{
		if (view == null)
		{
			return;
		}

		// Tries the suffixed background first, then the plain name; if neither exists, the view
		// keeps its background.
		String nRegId = name + getThemePostfix();
		int resId = context.getResources().getIdentifier(nRegId, "drawable", context.getPackageName());
		if (resId != 0)
		{
			view.setBackgroundResource(resId);
		}
		else
		{
			resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			if (resId != 0)
			{
				view.setBackgroundResource(resId);
			}
		}
	}
	
	/**
	 * 主页面设置背景颜色（动态颜色和shape设置）
	 * @param view
	 * @param normal 普通颜色 id
	 * @param press 按压颜色 id
	 * @param mCornerRadius 圆角
	 * @param paddingLeft
	 * @param paddingTop
	 * @param paddingRight
	 * @param paddingBottom
	 */
	public void setRoundRectClickSelector(View view, String normal, String press, float mCornerRadius, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
		// If either id is empty, the view is not changed.
		if (!TextUtils.isEmpty(normal) && !TextUtils.isEmpty(press)) {

			// Border width 0, with the border using the fill color, so each shape is a plain
			// rounded fill.
			ShapeDrawable pressShape = PbThemeManager.getInstance().createBackgroundRoundRectShape(mCornerRadius, 0, press, press);
			ShapeDrawable normalShape = PbThemeManager.getInstance().createBackgroundRoundRectShape(mCornerRadius, 0, normal, normal);

			StateListDrawable bg = new StateListDrawable();

			// Any positive padding wraps both shapes in an InsetDrawable. For example, paddings 0,
			// 4, 0, 4 draw the shape 4px in from the top and bottom.
			if(paddingLeft > 0 || paddingTop > 0 || paddingRight > 0 || paddingBottom > 0){
				InsetDrawable pressInset = new InsetDrawable(pressShape, paddingLeft, paddingTop, paddingRight, paddingBottom);
				InsetDrawable normalInset = new InsetDrawable(normalShape, paddingLeft, paddingTop, paddingRight, paddingBottom);
				bg.addState(new int[]{android.R.attr.state_pressed}, pressInset);
				bg.addState(new int[]{}, normalInset);
			}else{
				bg.addState(new int[]{android.R.attr.state_pressed}, pressShape);
				bg.addState(new int[]{}, normalShape);
			}

			view.setBackground(bg);
		}
	}

	/**
	 * 主页面设置背景颜色（动态颜色和shape设置）
	 * @param view
	 * @param normal 普通颜色 id
	 * @param press 按压颜色 id
	 * @param unselect 不可用时颜色 id
	 * @param mCornerRadius 圆角
	 * @param paddingLeft
	 * @param paddingTop
	 * @param paddingRight
	 * @param paddingBottom
	 */
	public void setRoundRectClickSelector(View view, String normal, String press, String unselect, float mCornerRadius, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
		// All three ids are required; if any is empty, the view is not changed.
		if (!TextUtils.isEmpty(normal) && !TextUtils.isEmpty(press) && !TextUtils.isEmpty(unselect)) {

			ShapeDrawable pressShape = PbThemeManager.getInstance().createBackgroundRoundRectShape(mCornerRadius, 0, press, press);
			ShapeDrawable normalShape = PbThemeManager.getInstance().createBackgroundRoundRectShape(mCornerRadius, 0, normal, normal);
			ShapeDrawable unselectShape = PbThemeManager.getInstance().createBackgroundRoundRectShape(mCornerRadius, 0, unselect, unselect);

			StateListDrawable bg = new StateListDrawable();

			if(paddingLeft > 0 || paddingTop > 0 || paddingRight > 0 || paddingBottom > 0){
				InsetDrawable pressInset = new InsetDrawable(pressShape, paddingLeft, paddingTop, paddingRight, paddingBottom);
				InsetDrawable normalInset = new InsetDrawable(normalShape, paddingLeft, paddingTop, paddingRight, paddingBottom);
				InsetDrawable unselectInset = new InsetDrawable(unselectShape, paddingLeft, paddingTop, paddingRight, paddingBottom);
				// Pressed is checked first, then not-enabled, and the empty set last catches every
				// remaining state.
				bg.addState(new int[]{android.R.attr.state_pressed}, pressInset);
				bg.addState(new int[]{-android.R.attr.state_enabled}, unselectInset);
				bg.addState(new int[]{}, normalInset);
			}else{
				bg.addState(new int[]{android.R.attr.state_pressed}, pressShape);
				bg.addState(new int[]{-android.R.attr.state_enabled}, unselectShape);
				bg.addState(new int[]{}, normalShape);
			}

			view.setBackground(bg);
		}
	}
}
