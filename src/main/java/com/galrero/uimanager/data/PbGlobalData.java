/*
 * Process-wide singleton that holds the app's global state. This covers the Context and versions,
 * which markets can log in and trade, the quote-server credentials and the cloud-certify login
 * with its token. It also holds configuration loaded lazily from PbMain.cfg, PbThirdSDKConfig.cfg,
 * JSON files under CONF_PATH and the config-center JSON, plus device identifiers packed into login
 * JSON. initAppComm must run first: it sets the Context, loads the ini settings and the hkWaiPan
 * flag, then decrypts the matching saved account, then restores the token file and drops a token
 * that has no login name. Most getters cache into a field on first call, so clearing that field
 * (clearSupportLoginType, clearSearchCodeArray) forces a rebuild. Credentials and device ids are
 * kept through PbEncryption in PbPreferenceEngine, and the device-id getters return empty or "NA"
 * until privacy consent is recorded.
 */
package com.galrero.uimanager.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbIniFile;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbBankConfigBean;
import com.galrero.pbkit.config.system.PbCommonConfigJson;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbkit.config.system.PbFuturesOptionConfigBean;
import com.galrero.pbkit.config.system.PbGoldConfigBean;
import com.galrero.pbkit.config.system.PbHQConfigJson;
import com.galrero.pbkit.config.system.PbIndexOptionConfigBean;
import com.galrero.pbkit.config.system.PbOutsideConfigBean;
import com.galrero.pbkit.config.system.PbOutsideDelayConfigBean;
import com.galrero.pbkit.config.system.PbPublicConfigJson;
import com.galrero.pbkit.config.system.PbSpotConfigBean;
import com.galrero.pbkit.config.system.PbStockConfigBean;
import com.galrero.pbkit.config.system.PbStockIndexConfigBean;
import com.galrero.pbkit.config.system.PbStockOptionConfigBean;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQListTypeItem;
import com.galrero.pbkit.pbjg.PbJgBean;
import com.galrero.pbkit.pbjg.PbJgManager;
import com.galrero.pbkit.pbsdk.IWebViewThirdCallback;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbkit.trade.PbTradeController;
import com.galrero.pbkit.upgrade.PbUpgradeManager;
import com.galrero.pbkit.utils.PbDeviceIDUtil;
import com.galrero.pbkit.utils.PbEncodingUtils;
import com.galrero.uimanager.data.encryption.PbEncryption;
import com.galrero.uimanager.data.encryption.PbEncryptionForAuth;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbNewSearchManager;
import com.galrero.uimanager.sdk.PbKitSdkData;
import com.galrero.uimanager.uicontroll.PbUIListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbGlobalData {

	/**
	 * Mutable static prefix used by getPbresConfPathWithFileName, initServerCert and
	 * initDayLightIni to build paths; getProperty uses the literal "pbres/native/" instead, so a
	 * changed CONF_PATH does not affect it.
	 */
	public static String CONF_PATH = "pbres/native";
	public static final String PWD = "pwd";
	public static final String RTOKEN = "rtoken";
	public static final String SPWD = "securePwd";
	public static final String TAG_WAIPAN = "\u5916\u76d8";
	public static boolean neeedReloadqiQuanFragment;

	public final String EMPTY = "NA";

	private PbIniFile dayLightIniFile;
	private JSONObject privacyJson;
	private PbIniFile pbMainCfg;
	private PbIniFile thirdSdkCfg;
	private PbIniFile closeDayConfig;
	private String oneKeyId;
	private String oneKeySecret;
	private Map<String, PbIniFile> propertyIniFiles;
	private JSONObject tradeHomePageJson;
	private String wxAppId;
	private String extraShareAppId;
	private String qqAppId;
	private Context appContext;
	private String appVersion;
	private String penetratingEnvironment;

	/**
	 * Working quote-server credentials: initHQParamsFromCfg seeds them, and initHKWaiPanAccount,
	 * setJGAccount, setJGPwd and setJGID may overwrite them later.
	 */
	private String jgAccount;
	private String jgPwd;
	private String jgId = "";
	/**
	 * The Pub copies are assigned only in initHQParamsFromCfg and no setter touches them, so they
	 * keep the values from saved preferences or PbMain.cfg; isAPPPoboZSCF decides from jgIdPub.
	 */
	private String jgAccountPub;
	private String jgPwdPub;
	private String jgIdPub;
	private String wpAccountPub;
	private String wpPwdPub;

	public String isShowCondition;
	public String mConditionVer;
	public ArrayList<PbRiskSignAccountInfo> mRiskSignDatas;
	public String mYunTradeServerUrl;
	public String riskUrl;

	private String permissionNeedAlert = "";
	private String openAccountPermission = "";
	private String permissionAlertMsgPhone;
	private String permissionAlertMsgStorage;
	private String permissionAlertMsgCamera;
	private String permissionAlertMsgMic;

	private String yunTradeJsonString;

	private String loginName;
	private String loginPwd;
	/**
	 * 0 for a plain password, 1 for a secure password, 2 for an rtoken; written by setHQUserInfo
	 * and read by getLoginPwdSecure and getLoginPwdRtoken.
	 */
	private int loginPwdType = 0;
	private int loginType;
	private String cloudCertifyToken;
	private String cloudCertifyUserId;
	/**
	 * tokenBeginTime is a digit-packed timestamp decoded in isCloudCertifyTokenExpired;
	 * tokenActiveTime is the token lifetime in minutes.
	 */
	private long tokenBeginTime;
	private long tokenActiveTime;

	private String h5HomepageUrl;
	private String h5MyHomeUrl;
	private String h5HomepageReadOnlyUrl;

	/**
	 * null means not yet read; once read from the config center the value is kept even if empty,
	 * unlike the isEmpty-checked caches elsewhere.
	 */
	private String poboChannelMgrUrl = null;
	private String locationFlag = null;

	private String baiduMobAdChannel = "";
	private ArrayList<X509Certificate> serverCertList = null;
	private KeyStore clientKeyStore = null;
	private String isAes = "";
	private String isCertificate = "";
	private String needClearPwd = "";
	private boolean showHYDialog = false;
	private String upgradeChannel = "";
	public String mStrJumpUrlAfterCloudCertify = "";
	/**
	 * -1 marks getDefaultQhTradeMode as not yet read; tradeLoginProduct is the override that
	 * getProduct compares with -9999.
	 */
	private int defaultQhTradeMode = -1;
	private int tradeLoginProduct = -1;
	private boolean hqLogin = false;

	private String hqTitle8;
	private String hqTitle9;
	private String hqTitle9Alt;

	public String cachedText = null;
	public int cachedIndex = -1;
	public int cachedType = -1;
	public int cachedCount = 0;
	public String[] cachedItems = null;
	public String cachedKey = null;
	public String cachedValue = null;
	public int cachedState = -1;
	public String cachedName = null;

	public HashMap<String, ArrayList<PbCodeInfo>> mPbCodeStockMap = new HashMap<>();

	private PbAppInfo pbAppInfo = new PbAppInfo();
	private PbThirdAppInfo stockApp = new PbThirdAppInfo();
	private PbThirdAppInfo thirdApp1 = new PbThirdAppInfo();
	private PbThirdAppInfo thirdApp2 = new PbThirdAppInfo();

	/**
	 * Price-type flags keyed QH, WP, XH, ZQ, QQ and OTHERS, built by initZDPriceTypes and written
	 * through to preferences by setZDPriceType.
	 */
	private HashMap<String, Integer> zdPriceTypeMap;

	private PbStockRecord currentRecord;
	private PbCodeInfo currentStockCodeInfo;
	private PbCodeInfo currentOptionCodeInfo;

	public static final String APP_ORIGINAL_PACKAGENAME = "com.galrero.pbmobile";

	public PbCodeInfo getCurrentCodeInfoForStock() {
		return currentStockCodeInfo;
	}

	public void setCurrentCodeInfoForStock(PbCodeInfo codeInfo) {
		this.currentStockCodeInfo = codeInfo;
	}

	public PbCodeInfo getCurrentCodeinfoForOption() {
		return currentOptionCodeInfo;
	}

	public void setCurrentCodeinfoForOption(PbCodeInfo codeInfo) {
		this.currentOptionCodeInfo = codeInfo;
	}

	/**
	 * The current option and trade option live on PbJYDataManager's current PbTradeData, not here;
	 * with no current trade data these getters return null and the setters do nothing.
	 */
	public PbCodeInfo getCurrentOption() {
		PbTradeData currentTradeData=PbJYDataManager.getInstance().getCurrentTradeData();
		if(currentTradeData!=null){
			return currentTradeData.getCurrentOption();
		}
		return null;
	}
	
	public void setCurrentOption(PbCodeInfo codeInfo) {
		PbTradeData currentTradeData=PbJYDataManager.getInstance().getCurrentTradeData();
        if(currentTradeData!=null){
        	currentTradeData.setCurrentOption(codeInfo);
        }
	}
	
	public void setCurrentTradeOption(PbTradeDataItem item){
		PbTradeData currentTradeData=PbJYDataManager.getInstance().getCurrentTradeData();
		if(currentTradeData!=null){
			currentTradeData.setCurrentTradeOption(item);
		}
	}
	
	public PbTradeDataItem getCurrentTradeOption(){
		PbTradeData currentTradeData=PbJYDataManager.getInstance().getCurrentTradeData();
		if(currentTradeData!=null){
			return currentTradeData.getCurrentTradeOption();
		}
		return null;
	}

	public PbStockRecord getCurrentRecord() {
		return currentRecord;
	}

	public void setCurrentRecord(PbStockRecord record) {
		this.currentRecord = record;
	}

	/**----------------------------------- 最近浏览的合约
	******************************************************************************************/
	public static final String LOG_TAG = "PbGlobalData";
	/**
	 * Created lazily by getInstance; it is public, so reading it directly skips that creation and
	 * may give null.
	 */
	public static PbGlobalData instance;
	/**
	 * In-memory copy of the recent-contract list stored in PbHomeThreeContracts.json; it stays
	 * empty until Read_Home_Browse_The_Lastly loads it or Save_Home_Browse_The_Lastly replaces it.
	 */
	private JSONArray homeScanArray = new JSONArray();
	private PbIniFile extraIniFile;
	/**
	 * Upper bound used by saveRecentBrowerContract when trimming the list; it is a mutable static,
	 * so lowering it later trims only one entry per save.
	 */
	public static int recentContractMaxCount = 9;

	public static final int tradeOrderUiStyleTraditional = 0;
	public static final int tradeOrderUiStyleThreeButton = 1;
	public static final int tradeOrderUiStyleTwoButton = 2;
	public static final int TRADE_ORDER_UI_STYLE_TRADITIONAL = 0;
	public static final int TRADE_ORDER_UI_STYLE_THREE_BUTTON = 1;

	/** token提前失效的分钟数 */
	public static final long tokenExpireMarginMinutes = 30L;

	/** @return 返回PbGlobalData的唯一实例 */
	public static final synchronized PbGlobalData getInstance() {
		// The method is synchronized so two threads calling it first cannot each create their own
		// instance.
		if (null == instance) instance = new PbGlobalData();
		return instance;
	}

	/**
	 * Whole config-center response set through setConfigCenterMsg; readFromConfigCenter looks
	 * under its "body" object, so every config-center getter gives its default or empty value
	 * until this is set.
	 */
	private JSONObject configCenterJson;//sdk读取到的配置中心
	private int initConfigCenterVersion = -1;//sdk读取到的配置中心版本

	private boolean hkWaiPan;

	/**
	 * Cached result of getSupportLoginType; null means it is rebuilt on the next call, which
	 * clearSupportLoginType triggers.
	 */
	private ArrayList<PbLogintMarkets> supportLoginTypes = null;//登录时候展示的行情市场配置
	private ArrayList<PbLogintMarkets> supportLoginTypesAlt = null;

	/**
	 * Filled by initNavigatorFromAppCfg; each navigator's mLevel is its index in the config's
	 * navigators array.
	 */
	private ArrayList<PbMainNavigator> appNavigators;//存放底部tabbar配置的数组
	private ArrayList<PbMyTitleSetting> vixTitleArray;//vix品种展示

	private String kaiHuYYB;
	private String kaiHuQudao;
	private String kaiHuBrokerId;

	private boolean selectRecordFromListView = false;//用来规定是不是从列表选中的
	private int selectRecordFormType = 0;


	private ArrayList<PbHQListTypeItem> hqListTypes;
	private String innerVersion;//存放sdk的版本号
	private JSONObject xqConfigJson;
	private JSONObject aggregatePageConfigJson;

	/**
	 * PbTradeProtocolStrike.json is read and parsed once, then reused, so later changes to the
	 * file are not seen; the result is the entry stored under type, or null when the type is
	 * absent.
	 */
	public JSONObject getXQConfigByType(String type){
		if (xqConfigJson == null){
			PbFileService file = new PbFileService(appContext);
			String xqConfig = PbGlobalData.getInstance().getPbresConfPathWithFileName("PbTradeProtocolStrike.json");
			String content = file.readFileWithPath(xqConfig);
			xqConfigJson =  (JSONObject)JSONValue.parse(content);
		}
		return (JSONObject)xqConfigJson.get(type);
	}

	public static Map<String , Long> map;

	/**
	 * Reads six keys from the preference file named by getAppPreferenceName, with ZQ defaulting to
	 * 0 and the others to 1, and replaces any earlier map. Before loadAppInfo has run, the default
	 * preference file name is used.
	 */
	public final void initZDPriceTypes(){
		zdPriceTypeMap = new HashMap<String, Integer>();

		int qhZdValue = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(),"QH",1);
		zdPriceTypeMap.put("QH",qhZdValue);

		int wpZdValue = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(),"WP",1);
		zdPriceTypeMap.put("WP",wpZdValue);

		int xhZdValue = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(),"XH",1);
		zdPriceTypeMap.put("XH",xhZdValue);

		int zqZdValue = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(),"ZQ",0);
		zdPriceTypeMap.put("ZQ",zqZdValue);

		int qqZdValue = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(),"QQ",1);
		zdPriceTypeMap.put("QQ",qqZdValue);

		int otherZdValue = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(),"OTHERS",1);
		zdPriceTypeMap.put("OTHERS",otherZdValue);
	}

	/**
	 * The stored Integer is unboxed, so key must be one of the six seeded keys or one saved
	 * earlier through setZDPriceType; any other key gives null, which cannot be unboxed.
	 */
	public int getZDPriceType(String key) {
		if (zdPriceTypeMap == null){
			initZDPriceTypes();
		}
		return zdPriceTypeMap.get(key);
	}

	/**
	 * Writes the preference and then the map; the map must already exist, so getZDPriceType or
	 * initZDPriceTypes has to have run first.
	 */
	public void setZDPriceType(String key, int value){
		PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(),key,value);
		zdPriceTypeMap.put(key,value);
	}

	/**
	 * Order matters: initHQParamsFromCfg sets hkWaiPan, which picks the account to load, and
	 * initTokenInfoFromFile must run before clearInvalidCertifyToken, which compares the restored
	 * token with the loaded login name.
	 */
	public void initAppComm(Context contextInput, String appVersionInput, String innerVersionInput){
		setAppContext(contextInput);
		String pakageName = appContext.getPackageName();
		String version;
		try {
			// The installed versionName wins; appVersionInput is used only when the package lookup
			// fails or yields an empty name.
			version = appContext.getPackageManager().getPackageInfo(pakageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			version = "";
		}
		if (version != null && !version.isEmpty()) appVersion = version;
		else appVersion = appVersionInput;
		innerVersion = innerVersionInput;

		initHQParamsFromCfg();
		loadAppConfigs();
		if(getInstance().isHKWaiPan()){
			initHKWaiPanAccount();//外盘用外盘的账号
		}else{
			initHQUserAccount();
		}
		initTokenInfoFromFile();
		clearInvalidCertifyToken();//清除非法token
	}

	/**
	 * Sets only the Context and the two versions, with the same precedence as initAppComm; no
	 * config, account or token loading happens here.
	 */
	public void initAppCommForBrowser(Context contextInput, String appVersionInput, String innerVersionInput){
		setAppContext(contextInput);
		String pakageName = appContext.getPackageName();
		String version;
		try {
			version = appContext.getPackageManager().getPackageInfo(pakageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			version = "";
		}
		if (version != null && !version.isEmpty()) appVersion = version;
		else appVersion = appVersionInput;
		innerVersion = innerVersionInput;
	}

	/**
	 * An already-set Context is kept; setAppComm then reloads the JSON configs and the quote
	 * settings.
	 */
	public void initAppPrivate(Context context) {
		if (appContext == null) {
			setAppContext(context);
		}
		setAppComm();
	}

	public void setAppContext(Context context) {
		this.appContext = context;
	}

	/**
	 * Returns 0 once the file is read, even if the text does not parse to an array, in which case
	 * the old list is kept. Returns -1 when the file is missing, unreadable or holds JSON that is
	 * not an array, since the cast then throws and is caught.
	 */
	public synchronized int Read_Home_Browse_The_Lastly(){
		PbLog.d(LOG_TAG, "Start readFile");
		// 读取文件
		PbFileService fileService = new PbFileService(appContext);
		String filename = "PbHomeThreeContracts.json";
		int length = fileService.getFileSize(filename);
		if (length < 0)
			return -1;

		byte[] bytes = new byte[length + 1];
		int result = fileService.readFile(filename, bytes);
		if (result == -1)
			return -1;

		String temp = PbEncodingUtils.getString(bytes, "UTF-8");

		JSONArray newsJsonArray = null;
		try {
			newsJsonArray = (JSONArray) JSONValue.parse(temp);
			if (newsJsonArray != null){
				homeScanArray = newsJsonArray;
			}
		} catch (Exception e) {
			return -1;
		}

		return 0;
	}

	/**
	 * 保存最近浏览的合约链表
	 **/
	public void Save_Home_Browse_The_Lastly(JSONArray array) {
		// homeScanArray becomes the passed array object itself, then its JSON text is written;
		// write failures are only logged.
		PbLog.d(LOG_TAG, "Start writeToFile");
		String Str_Data = array.toString();
		homeScanArray = array;
		// getBytes uses the platform default charset, which on Android is UTF-8, matching the
		// UTF-8 decoding on read.
		byte[] Bytes_Array = Str_Data.getBytes();

		PbFileService fileService = new PbFileService(appContext);
		String filename = "PbHomeThreeContracts.json";

		try {
			fileService.saveToFile(filename, Bytes_Array, Bytes_Array.length);
			PbLog.i("MyHd_________", "SaveMyStockData_Zj Success!");
		} catch (Exception e) {
			PbLog.e("MyHd_________", "SaveMyStockData_Zj Error!");
		}
	}

	/**
	 * Returns the live cached array, so a caller that changes it changes the list that
	 * saveRecentBrowerContract later works on.
	 */
	public JSONArray getHOMEScanArray(){
		return homeScanArray;
	}

	/**
	 * 清除最近浏览的合约信息
	 **/
	public synchronized void clearHomeScanLists() {
		homeScanArray.clear();
	}

	/**
	 * 保存最近浏览的期货、期权合约
	 */
	public void saveRecentBrowerContract(PbStockRecord record) {
		if (record == null) {
			return;
		}
		// Only futures, futures options and GZ options are recorded; any other record, like a null
		// one, is ignored.
		if (PbDataTools.isStockQH(record.MarketID, record.GroupFlag)
				|| PbDataTools.isStockQHQiQuan(record.MarketID, record.GroupFlag)
				|| PbDataTools.isStockGZQiQuan(record.MarketID, record.GroupFlag)) {
			JSONArray array = new JSONArray();
			// The file is reread on every save; on success the cached homeScanArray object itself
			// is edited, and on failure a new empty list is started.
			if (Read_Home_Browse_The_Lastly() < 0) {
				array.clear();
			} else {
				array = getInstance().getHOMEScanArray();
			}
			JSONObject object = new JSONObject();
			object.put("code", record.ContractID);
			object.put("market", PbSTD.IntToString(record.MarketID));
			object.put("name", record.ContractName);
			PbLog.d("RecentContract", "code=" + record.ContractID + ",market=" + PbSTD.IntToString(record.MarketID) + ",name=" + record.ContractName);
			PbLog.d("RecentContract", "list size=" + array.size());
			// JSONObject equality compares all three entries, so an entry moves to the front only
			// when code, market and name all match; a renamed contract keeps its old entry as
			// well.
			if (array.contains(object)) {
				array.remove(object);
			}
			array.add(0, object);
			int size = array.size();
			int maxCount = recentContractMaxCount;
			// One removal is enough because each call adds one entry. Example with the limit 9:
			// nine stored, the new one inserted at 0 makes ten, and index 9, the oldest, is
			// removed.
			if (size > maxCount) {
				array.remove(maxCount);
			}
			Save_Home_Browse_The_Lastly(array);
		}
	}

	private ArrayList<PbStockSearchDataItem> searchCodeArray;

	/**
	 * Fetched from PbNewSearchManager once and then kept; only that first fetch can block and
	 * throw InterruptedException.
	 */
	public ArrayList<PbStockSearchDataItem> getSearchCodeArray() throws InterruptedException{
		if (searchCodeArray == null){
			searchCodeArray = PbNewSearchManager.getInstance().getSearchList();
		}
		return searchCodeArray;
	}

	/**
	 * 根据loginType获取搜索的code list
	 * @param loginType 需要获取的loginType
	 * @return 返回对应的loginType的code的list
	 */
	public ArrayList<PbStockSearchDataItem> getSearchCodeArrayByLoginType(String loginType) {
		ArrayList<PbStockSearchDataItem> list;
		try {
			list = PbNewSearchManager.getInstance().getSearchCodeArrayByLoginType(loginType);
		} catch (InterruptedException e) {
			// An interrupted wait gives an empty list instead of an exception.
			list = new ArrayList<>();
		}
		return list;
	}

	/**
	 * clear() empties the list object itself, so any caller still holding it sees it empty; the
	 * field is then dropped so the next call fetches again.
	 */
	public void clearSearchCodeArray(){
		if (searchCodeArray != null){
			searchCodeArray.clear();
			searchCodeArray = null;
		}
	}

	/**
	 * 根据行情代码查找证券的交易市场
	 */
	public String getGPTradeMarketFromHQCode(String code) {
		// Scans the whole search list on each call for the first ZQ entry whose code matches
		// ignoring case, and maps its market and group flag to a trade market. Returns "" when
		// nothing matches, the list is empty or the wait is interrupted.
		try {
			ArrayList<PbStockSearchDataItem> searchList = PbNewSearchManager.getInstance().getSearchList();
			if (searchList == null || searchList.isEmpty()) {
				return "";
			}
			for (PbStockSearchDataItem item : searchList) {
				if (PbDataTools.isStockZQ(item.market, item.groupFlag) && item.code.equalsIgnoreCase(code)) {
					return PbTradeData.GetTradeMarketFromHQMarket(item.market, item.groupFlag);
				}
			}
			return "";
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Builds the market-login list once from two '|'-separated lists and caches it. For ZSCF apps
	 * the chosen JG entry supplies both lists, and each one left empty falls back to
	 * PbCommonConfigJson.
	 */
	public ArrayList<PbLogintMarkets> getSupportLoginType(){
		if (supportLoginTypes == null){
			supportLoginTypes = new ArrayList<PbLogintMarkets>();
			//获取支持的行情市场从配置文件中，格式：0|8|9
			String hqSupport = "";
			//获取支持的交易业务从配置文件中，格式：0|5|6|8|9
			String tradeSupport = "";

			String jyTradeSupport = "";
			if (PbGlobalData.getInstance().isAPPPoboZSCF()){
				String jgID = PbJgManager.getInstance().getChosenJGID();
				PbJgBean jgBean = PbJgManager.getInstance().getJGItem(jgID);
				if (jgBean != null){
					hqSupport = jgBean.jgHQSupport;
					jyTradeSupport = jgBean.jgTradeSupport;
				}
			}

			if(TextUtils.isEmpty(hqSupport)){
				hqSupport = PbCommonConfigJson.getInstance().gethqSupport();
				PbLog.d("supportLoginType:" + hqSupport);
			}

			if (TextUtils.isEmpty(jyTradeSupport)){
				jyTradeSupport = PbCommonConfigJson.getInstance().gettradeSupport();
				PbLog.d("supportJYLoginType:" + jyTradeSupport);
			}

			tradeSupport = jyTradeSupport;

			String hqWaiPanSupport = PbCommonConfigJson.getInstance().gethqWaiPanSupport();

			int tempJYIndex = 0;
			ArrayList<String> tempJYSupport = new ArrayList<>();
			// PbSTD.GetValue is asked for field 1, 2, and so on up to 100; the first empty field
			// ends the list.
			while (tempJYIndex < 100){
				tempJYIndex++;
				String jyItem = PbSTD.GetValue(tradeSupport, tempJYIndex, '|');
				if (jyItem.isEmpty()){
					break;
				}
				tempJYSupport.add(jyItem);
			}

			int tempHQIndex = 0;
			while (tempHQIndex < 100){
				tempHQIndex++;
				String hqItem = PbSTD.GetValue(hqSupport, tempHQIndex, '|');
				if (hqItem.isEmpty()){
					break;
				}

				PbLogintMarkets market = new PbLogintMarkets();
				market.loginType = hqItem;

				//设置是否支持交易
				for (int i = 0; i < tempJYSupport.size(); i++) {
					if (tempJYSupport.get(i).equalsIgnoreCase(market.loginType)){
						market.tradeSupported = true;
						break;
					}
				}

				//支持的Market赋值
				if (market.loginType.equalsIgnoreCase("0")){
					market.markets.addAll(PbHQConfigJson.getInstance().getStockMarkets(getAddressMode()));
				} else if (market.loginType.equalsIgnoreCase("6")){
					market.markets.addAll(PbHQConfigJson.getInstance().getOptionMarkets(getAddressMode()));
				} else if (market.loginType.equalsIgnoreCase("9")){
					market.waiPanSupport = hqWaiPanSupport;
				}

				//行情支持0市场时，交易支持5则按证券行情加入5
				if (market.loginType.equalsIgnoreCase("0")){
					for (int j = 0; j < tempJYSupport.size(); j++) {
						if (tempJYSupport.get(j).equalsIgnoreCase("5")){
							PbLogintMarkets optionMarket = new PbLogintMarkets();
							optionMarket.tradeSupported = true;
							optionMarket.loginType = "5";
							optionMarket.markets.addAll(PbHQConfigJson.getInstance().getStockMarkets(getAddressMode()));
							supportLoginTypes.add(optionMarket);
						} else if (tempJYSupport.get(j).equalsIgnoreCase("0")){
							supportLoginTypes.add(market);
						}
					}

					// If the trade list had no "0", the stock entry is still appended after any
					// "5" entry, with tradeSupported false; type 5 appears only when quote type 0
					// is listed.
					boolean haveStock = false;
					for (int j = 0; j < supportLoginTypes.size(); j++) {
						if (supportLoginTypes.get(j).loginType.equalsIgnoreCase("0")) {
							haveStock = true;
						}
					}
					if (!haveStock){
						supportLoginTypes.add(market);
					}
				} else {
					supportLoginTypes.add(market);
				}
			}
		}

		return supportLoginTypes;
	}

	/**
	 * 判断此功能是否可用
	 * @param feature
	 * @return
	 */
	public boolean isHQSupport(String feature){
		// Compares loginType ignoring case against the cached list, building it first if needed;
		// "5" counts as supported only when it was derived from quote type 0.
		ArrayList<PbLogintMarkets> marketsArrayList = getSupportLoginType();
		boolean haveSupport = false;
		for (int i = 0; i < marketsArrayList.size(); i++) {
			if (marketsArrayList.get(i).loginType.equalsIgnoreCase(feature)) {
				haveSupport = true;
				break;
			}
		}
		return haveSupport;
	}

	/**
	 * 查找对应loginType的数据
	 * @param loginType
	 * @return
	 */
	public PbLogintMarkets getHQSupport(String loginType) {
		// Returns the first entry whose loginType matches ignoring case, or null.
		ArrayList<PbLogintMarkets> marketsArrayList = getSupportLoginType();
		for (int i = 0; i < marketsArrayList.size(); i++) {
			PbLogintMarkets temp = marketsArrayList.get(i);
			if (temp.loginType.equalsIgnoreCase(loginType)) {
				return temp;
			}
		}
		return null;
	}

	public static final String HQ_MARKET = "hqMarket";
	public static final String HQ_MARKET_FZ = "FZ";
	public static final String HQ_MARKET_ZS = "ZS";

	/**
	 * Only the exact saved value PBFILE_MODE_ZS maps to ZS; any other saved value maps to FZ, and
	 * with nothing saved the default gives ZS. Needs appContext to be set.
	 */
	public final String getAddressMode() {
		//地址配置Market读取MySettingConfig中的pref_key_app_address_mode字段
		SharedPreferences mySettingConfig = appContext.getSharedPreferences("MySettingConfig", Context.MODE_PRIVATE);
		String hqMarket = mySettingConfig.getString("pref_key_app_address_mode", "PBFILE_MODE_ZS");
		if ("PBFILE_MODE_ZS".equals(hqMarket)) {
			hqMarket = HQ_MARKET_ZS;
		} else {
			hqMarket = HQ_MARKET_FZ;
		}
		return hqMarket;
	}

	public int sessionResumeInterval = 30;
	public boolean logSentWifiOnly = true;


	/**
	 * 特殊合约配置
	 * @return
	 */
	public JSONArray getSpecialVariety() {
		// The parsed array is cached only when the file has content, so a missing or empty file is
		// reread on every call and null is returned.
		if (specialVarietyJson == null){
			PbFileService service = new PbFileService(appContext);
			String path = getPbresConfPathWithFileName("PbSpecialContract.json");
			String content = service.readFileWithPath(path);
			if (!TextUtils.isEmpty(content)){
				specialVarietyJson = (JSONArray)JSONValue.parse(content);
			}
		}
		return specialVarietyJson;
	}
	private JSONArray specialVarietyJson;

	/**
	 * 关联合约配置
	 * @return
	 */
	public JSONObject getRelatedVariety(){
		// Same caching rule as getSpecialVariety, applied to PbRelatedContract.json.
		if (relatedVarietyJson == null){
			PbFileService service = new PbFileService(appContext);
			String path = getPbresConfPathWithFileName("PbRelatedContract.json");
			String content = service.readFileWithPath(path);
			if (!TextUtils.isEmpty(content)){
				relatedVarietyJson = (JSONObject)JSONValue.parse(content);
			}
		}
		return relatedVarietyJson;
	}

	private JSONObject relatedVarietyJson;

	private JSONArray optionStrategyJson;

	public JSONArray getOptionStrategyJson() {
		// Cached after the first successful parse; a parse failure is printed and null is
		// returned, and the next call tries again.
		if (optionStrategyJson != null) {
			return optionStrategyJson;
		}
		String path = getInstance().getPbresConfPathWithFileName("PbOptionStrategyTemplate.json");
		String content = new PbFileService(getInstance().getContext()).readFileWithPath(path);
		if (!TextUtils.isEmpty(content)) {
			try {
				optionStrategyJson = (JSONArray) JSONValue.parse(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return optionStrategyJson;
	}

	public static ArrayList<PbHqBdListSort> getHqBDList() {
		// Not cached: PbOptionBdConfig.json is read on every call and one entry is added per
		// element, each field left at its default when the element lacks it or it is empty.
		ArrayList<PbHqBdListSort> list = new ArrayList<>();
		String path = getInstance().getPbresConfPathWithFileName("PbOptionBdConfig.json");
		String content = new PbFileService(getInstance().getContext()).readFileWithPath(path);
		if (content != null && !content.isEmpty()) {
			JSONArray array = (JSONArray) JSONValue.parse(content);
			if (array != null) {
				for (Object item : array) {
					JSONObject object = (JSONObject) item;
					PbHqBdListSort sort = new PbHqBdListSort();
					String market = (String) object.get("market");
					String code = (String) object.get("code");
					String name = (String) object.get("name");
					if (!TextUtils.isEmpty(name)) {
						sort.setName(name);
					}
					if (!TextUtils.isEmpty(market)) {
						sort.setMarket(market);
					}
					if (!TextUtils.isEmpty(code)) {
						sort.setCode(code);
					}
					list.add(sort);
				}
			}
		}
		return list;
	}

	public String getICCID() {
		// Returns "" before privacy consent, and "NA" when the telephony service is absent, gives
		// an empty value or throws.
		String iccid = "NA";
		if (!isPrivacyConfirmed()) {
			return "";
		}
		try {
			TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				iccid = telephonyManager.getSimSerialNumber();
			}
			if (TextUtils.isEmpty(iccid)) {
				iccid = "NA";
			}
		} catch (Exception e) {
			e.printStackTrace();
			iccid = "NA";
		}
		return iccid;
	}

	public String getIMSI() {
		// Checks consent first, then returns the IMSI cached in preferences. The telephony call
		// runs only with READ_PHONE_STATE granted, and only a non-empty result is cached, so a
		// missing permission means a retry on the next call.
		if (!isPrivacyConfirmed()) {
			return "";
		}
		String imsi = "";
		TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
		String IMSI = PbPreferenceEngine.getInstance().getString("com.galrero.preference.application", "deviceimsi", "");
		if (!TextUtils.isEmpty(IMSI)) {
			return IMSI;
		} else {
			try {
				if (ActivityCompat.checkSelfPermission(appContext, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
					IMSI = telephonyManager.getSubscriberId();
				}
				if (IMSI != null) {
					imsi = IMSI;
				}
			} catch (Exception e) {

			}
		}
		if (!TextUtils.isEmpty(imsi)) {
			PbPreferenceEngine.getInstance().saveString("com.galrero.preference.application", "deviceimsi", imsi);
		}
		return imsi;
	}

	public static boolean mIsCalledHQConnect;

	/**
	 * True for futures, futures options and GZ options; checkCloudTradeSupport uses it as its
	 * final market test.
	 */
	public static boolean isFuturesMarket(int market, int groupFlag){
		boolean isQH = PbDataTools.isStockQHQiQuan(market, groupFlag)
				|| PbDataTools.isStockGZQiQuan(market, groupFlag)
				|| PbDataTools.isStockQH(market, groupFlag);
		return isQH;
	}

	/*
	 * 获取App版本和内核版本
	 */
	public String getAppAndInnerVer() {
		// App version followed by a fixed kernel suffix.
		return getAppVersion() + "_5.3.19.0";
	}

	/**
	 * 获取资源版本(资源版本号+内核版本号)
	 * @return
	 */
	public String getAppResAndInnerVer(){
		// Uses the app version when no resource version is known, then appends the same suffix as
		// getAppAndInnerVer.
		String resVer = getAppResVer();
		if (TextUtils.isEmpty(resVer)) {
			resVer = PbGlobalData.getInstance().getAppVersion();
		}
		return resVer + "_5.3.19.0";
	}

	/**
	 * 获取资源版本号
	 * @return
	 */
	public String getAppResVer(){
		// The upgrade manager's current version wins; otherwise the saved appresver preference is
		// used; the result may still be null or empty.
		String resVer = PbUpgradeManager.getInstance().getCurrentResVer();
		if (TextUtils.isEmpty(resVer)) {
			String savedVer = PbPreferenceEngine.getInstance().getString(PbGlobalData.getInstance().getAppPreferenceName(), "appresver", "");
			if (!TextUtils.isEmpty(savedVer)) {
				resVer = savedVer;
			}
		}
		return resVer;
	}

	/**
	 * 获取底层内核版本
	 */
	public String getInnerVersion() {
		return innerVersion;
	}

	/**
	 * 初始化港盘账号信息
	 */
	public final synchronized void initHKWaiPanAccount() {
		// Needs at least two comma-separated fields, the encrypted account and password written by
		// saveJGAccInfoToFile; it overwrites jgAccount and jgPwd but leaves the Pub copies.
		String accInfo = PbPreferenceEngine.getInstance().getString("com.galrero.preference.uimanager", "PbKey_UserDfaults_hq_Certify_Account", "");
		if (null == accInfo || accInfo.isEmpty()) return;
		String[] data = accInfo.split(",");
		if (null == data || data.length <= 1) return;
		PbEncryption encryption = new PbEncryption(getInstance().getContext());
		jgAccount = encryption.decrypted(data[0]);//解密
		jgPwd = encryption.decrypted(data[1]);
		PbLog.d("外盘", "initJGAccInfo account="+jgAccount);
	}

	/**
	 * 获取缓存的行情账号信息
	 */
	public synchronized void initHQUserAccount() {
		// loginType is reset to 0 first, so it stays 0 when nothing is saved. The stored text is
		// "name,pwd,type" plus an optional pwdType, with name and pwd encrypted as setHQUserInfo
		// writes them; fewer than three fields leave the name and password fields as they were.
		loginType = 0;
		String accInfo = PbPreferenceEngine.getInstance().getString("com.galrero.preference.uimanager", "PbKey_UserDfaults_Cloud_Certify_Account", "");
		if (null == accInfo || accInfo.isEmpty()) return;
		String[] dataList = accInfo.split(",");
		if (null == dataList || dataList.length <= 2) return;
		PbEncryption encryption = new PbEncryption(getInstance().getContext());
		loginName = encryption.decrypted(dataList[0]);//解密
		loginPwd = encryption.decrypted(dataList[1]);
		loginType = PbSTD.StringToInt(dataList[2]);

		// An entry without a fourth field keeps the current loginPwdType.
		if (dataList.length > 3) {
			loginPwdType = PbSTD.StringToInt(dataList[3]);
		}
	}

	/**
	 * 是否存在HQ登录账号
	 * @return
	 */
	public boolean existHQLoginName() {
		boolean existHQ = false;
		if (loginName != null && !loginName.isEmpty()){
			existHQ = true;
		}
		return existHQ;
	}

	/**
	 * 是否为游客登录
	 */
	public boolean isGuestLogin(){
		// A null or empty login name counts as a guest; existHQLoginName gives the opposite
		// answer.
		return loginName == null || loginName.isEmpty();
	}

	/**
	 * 获取登录的用户名
	 * @return
	 */
	public String getLoginName(){
		return loginName;
	}

	/**
	 * 获取登录的密码
	 * @return
	 */
	public String getLoginPwd(){
		return loginPwd;
	}

	/**
	 * 获取登录类型
	 * @return
	 */
	public int getLoginType(){
		return loginType;
	}

	/**
	 * 存储用户名、密码和登录类型信息
	 * @param loginName
	 * @param loginPwd
	 */
	public synchronized void setHQUserInfo (String loginName, String loginPwd, boolean pwdIsSecure, boolean pwdIsRtoken, int loginType){
		this.loginName = loginName;
		this.loginPwd = loginPwd;
		this.loginType = loginType;

		PbEncryption encryption = new PbEncryption(getInstance().getContext());
		int newPwdType = 0;
		if(pwdIsRtoken){
			newPwdType = 2;
		}else if(pwdIsSecure){
			newPwdType = 1;
		}

		String accountVal = String.format("%s,%s,%d,%d", encryption.encrypt(this.loginName), encryption.encrypt(this.loginPwd), this.loginType, newPwdType);
		PbPreferenceEngine.getInstance().saveString("com.galrero.preference.uimanager", "PbKey_UserDfaults_Cloud_Certify_Account", accountVal);

		// loginPwdType is updated only after the preference has been written.
		loginPwdType = newPwdType;
	}

	/**
	 * The auto-login and save-account switches live in the hqLoginConfig preference file and
	 * default to false.
	 */
	public void setIsAutoLoginHQ(boolean isAutoLoginHQ) {
		PbPreferenceEngine.getInstance().saveBoolean("hqLoginConfig","isAutoLoginHQ",isAutoLoginHQ);
	}

	public boolean isAutoLoginHQ(){
		return PbPreferenceEngine.getInstance().getBoolean("hqLoginConfig","isAutoLoginHQ",false);
	}

	public void setIsSaveLoginHQInfo(boolean isSave) {
		PbPreferenceEngine.getInstance().saveBoolean("hqLoginConfig","IsSaveAccount", isSave);
	}

	public boolean isSaveLoginHQInfo(){
		return PbPreferenceEngine.getInstance().getBoolean("hqLoginConfig","IsSaveAccount",false);
	}

	public void setHQAccLogin(boolean isLogin){
		hqLogin = isLogin;
	}

	/**
	 * 获取登录密码类型 - 加密
	 * @return
	 */
	public boolean getLoginPwdSecure(){
		return loginPwdType == 1;
	}

	/**
	 * 获取登录密码类型 - Rtoken
	 * @return
	 */
	public boolean getLoginPwdRtoken(){
		return loginPwdType == 2;
	}

	/**
	 * isHQLogin and isHQAccLogin both read the single hqLogin flag set by setHQAccLogin.
	 */
	public boolean isHQLogin (){
		return hqLogin;
	}

	public boolean isHQAccLogin (){
		return hqLogin;
	}

	/**
	 * 是否为港盘
	 * @return
	 */
	public boolean isHKWaiPan (){
		return hkWaiPan;
	}

	/**
	 * The PbThirdSDKConfig.cfg reader is created on first use; the getters below repeat this same
	 * lazy creation, as getThirdSdkCfg does.
	 */
	public String getHWServerUrl(){
		if (thirdSdkCfg == null){
			thirdSdkCfg = new PbIniFile(appContext, "PbThirdSDKConfig.cfg");
		}
		return thirdSdkCfg.ReadString("huawen", "indexURL", "");
	}

	public ArrayList<PbMainNavigator> getAppNavigator(){
		return appNavigators;
	}
	
	/**
	 * Returns the first navigator whose mLevel equals level; levels follow the config array index,
	 * so a level is missing when its navigator had no items.
	 */
	public PbMainNavigator getAppNavigatorByLevel(int level){
		if (appNavigators != null && !appNavigators.isEmpty()){
			for (int i = 0; i < appNavigators.size(); i++) {
				if (level == appNavigators.get(i).mLevel){
					return appNavigators.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * A pageId of 0 or below never matches; the first item with that id, across all levels in
	 * order, supplies the URL, otherwise "".
	 */
	public String getUrlByPagerID(int pageId) {
		if (appNavigators != null && !appNavigators.isEmpty() && pageId > 0) {
			for (int i = 0; i < appNavigators.size(); i++) {
				ArrayList<PbMainNavigatorItem> navigatorArray = appNavigators.get(i).mNavigatorArray;
				for (int j = 0; navigatorArray != null && j < navigatorArray.size(); j++) {
					if (pageId == navigatorArray.get(j).mPageId) {
						return navigatorArray.get(j).mURL;
					}
				}
			}
		}
		return "";
	}

	/**
	 * 从配置文件初始化底部tabBar
	 * @param fromFile true 优先读取下载的配置文件，否则读取assets中的配置
	 */
	public void initNavigatorFromAppCfg(boolean fromFile) {
		// The list object is reused and cleared in place, so anyone holding getAppNavigator's
		// result sees the new content.
		String content = "";
		if (appNavigators == null) {
			appNavigators = new ArrayList<>();
		} else {
			appNavigators.clear();
		}
		if (fromFile) {
			String fileContent = new PbFileService(appContext)
					.readFileWithPath(getInstance().getPbresConfPathWithFileName("PbAppNavConfig.cfg"));
			// Outside store review the downloaded file is used unless its hideTrade is "999", in
			// which case the bundled assets copy replaces it. A parse error leaves content empty,
			// and the empty check below then loads assets.
			if (!PbJgManager.getInstance().isStoreOnReview()) {
				try {
					JSONObject object = (JSONObject) JSONValue.parse(fileContent);
					if ("999".equalsIgnoreCase(object != null ? object.getAsString("hideTrade") : "")) {
						content = PbFileService.getFromAssets(appContext, "PbAppNavConfig.cfg");
					} else {
						content = fileContent;
					}
				} catch (Exception e) {
				}
			} else {
				// During store review the downloaded content is used without the hideTrade check.
				content = fileContent;
			}
			if (TextUtils.isEmpty(content)) {
				content = PbFileService.getFromAssets(appContext, "PbAppNavConfig.cfg");
			}
		} else {
			content = PbFileService.getFromAssets(appContext, "PbAppNavConfig.cfg");
		}
		if (content != null && !content.isEmpty()) {
			try {
				JSONObject object = (JSONObject) JSONValue.parse(content);
				if (object != null) {
					JSONArray navigators = (JSONArray) object.get("navigators");
					String hideTrade = object.getAsString("hideTrade");
					// Each navigator's level is its array index, and a navigator with no items is
					// dropped while its index is still consumed. Example: three navigators with an
					// empty middle one give levels 0 and 2. Any exception ends parsing and keeps
					// the navigators added so far.
					for (int i = 0; i < navigators.size(); i++) {
						JSONObject navigatorJson = (JSONObject) navigators.get(i);
						if (navigatorJson != null) {
							PbMainNavigator navigator = new PbMainNavigator();
							navigator.mLevel = i;
							navigator.hideTrade = hideTrade;
							if (navigator.mNavigatorArray == null) {
								navigator.mNavigatorArray = new ArrayList<>();
							}
							navigator.mDefaultItem = PbSTD.StringToInt(navigatorJson.getAsString("defaultItem"));
							JSONArray items = (JSONArray) navigatorJson.get("items");
							for (int j = 0; j < items.size(); j++) {
								JSONObject itemJson = (JSONObject) items.get(j);
								if (itemJson != null) {
									PbMainNavigatorItem item = new PbMainNavigatorItem();
									String pageId = itemJson.getAsString("pageId");
									String jump = itemJson.getAsString("jump");
									item.mPageId = PbSTD.StringToInt(pageId);
									item.mItemName = itemJson.getAsString("itemTitle");
									item.mJumpType = PbSTD.StringToInt(jump);
									item.mImgNormal = itemJson.getAsString("normalimage");
									item.mImgSelected = itemJson.getAsString("focusimage");
									item.mLevel = navigator.mLevel;
									item.mClassName = itemJson.getAsString("classname");
									item.mURL = itemJson.getAsString("url");
									item.mSupportZX = itemJson.getAsString("supportZX");
									navigator.mNavigatorArray.add(item);
								}
							}
							if (navigator.mNavigatorArray.size() > 0) {
								appNavigators.add(navigator);
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * condition.isShowCondition is read under the instance lock and kept once non-empty; only the
	 * exact string "true" turns the feature on.
	 */
	public boolean isShowCloudTrade(){
		boolean show;
		synchronized (this){
			if (TextUtils.isEmpty(isShowCondition)) {
				isShowCondition = readFromConfigCenter("condition", "isShowCondition");
			}
			show = "true".equals(isShowCondition);
		}

		if(show){
			return true;
		} else {
			return false;
		}
	}

	//判断加载图片版本是否更新
	public boolean isLoadImgVersionUpdate(){
		// Any difference from the saved appLoadVersion, including no saved value, counts as an
		// update; saveLoadImgVersion then records the current version.
		String tempVersion = PbPreferenceEngine.getInstance().getString("com.galrero.preference.application", "appLoadVersion", "");
		if (!tempVersion.equalsIgnoreCase(pbAppInfo.loadVersion)){
			return true;
		}
		return false;
	}

	//保存启动图片版本号
	public void saveLoadImgVersion(){
		PbPreferenceEngine.getInstance().saveString("com.galrero.preference.application", "appLoadVersion", pbAppInfo.loadVersion);
	}

	//加载页提示语句开关
	public boolean isLoadProgressMsgShow(){
		// Shown when the config center has no value or "1"; any other value hides it.
		String loadProgressMsgShow = getInstance().readFromConfigCenter("appLoad", "loadProgressMsgShow");
		if (TextUtils.isEmpty(loadProgressMsgShow) || loadProgressMsgShow.equalsIgnoreCase("1")){
			return true;
		}
		return false;
	}

	/**
	 * True when loadAppInfo stored at least one startup image name.
	 */
	public boolean isStartupImgExist(){
		if (pbAppInfo.appLoadArr == null || pbAppInfo.appLoadArr.length <= 0){
			return false;
		}
		return true;
	}

	/**
	 * Accepts exactly twelve hex digits with no separators; getLocalMacAddress uses it to tell a
	 * plaintext stored MAC from an encrypted one.
	 */
	public boolean isMacAddress(String address){
		String regex = "^[a-fA-F0-9]{2}+[a-fA-F0-9]{2}+[a-fA-F0-9]{2}+[a-fA-F0-9]{2}+[a-fA-F0-9]{2}+[a-fA-F0-9]{2}$";
		if(address.matches(regex)){
			return true;
		} else{
			return false;
		}
	}

	/**
	 * appLoadArr is split on '|'; the preference name falls back to the default file name, so
	 * getAppPreferenceName always has a value.
	 */
	public final void loadAppInfo(PbIniFile pbIniFile){
		pbAppInfo.preferenceName = pbIniFile.ReadString("appinfo","appPreference","com.galrero.preference.application");
		pbAppInfo.companyName = pbIniFile.ReadString("appinfo","appCompanyName","");
		pbAppInfo.homeTitle = pbIniFile.ReadString("appinfo","appHomeTitle","");
		pbAppInfo.releaseDate = pbIniFile.ReadString("appinfo","appReleaseDate","");
		pbAppInfo.copyRight = pbIniFile.ReadString("appinfo","appCopyRight","");
		pbAppInfo.helpViewUrl = pbIniFile.ReadString("appinfo","myHelpViewURL","");
		pbAppInfo.loadVersion = pbIniFile.ReadString("appinfo","appLoadVersion","");
		String tempLoadArr = pbIniFile.ReadString("appinfo","appLoadArr","");
		if (!TextUtils.isEmpty(tempLoadArr)){
			String[] loadArr = tempLoadArr.split("\\|");
			if (loadArr != null){
				pbAppInfo.setAppLoadArr(loadArr);
			}
		}
		pbAppInfo.setIcon(getIconResId(appContext));
	}

	/**
	 * The baidu channel defaults to poboDefault when the ini has none.
	 */
	public final void loadUpgradeChannel(PbIniFile pbIniFile){
		upgradeChannel = pbIniFile.ReadString("upgrade","channel","");
		baiduMobAdChannel = pbIniFile.ReadString("baidu","channel","poboDefault");
	}

	public final void loadH5Urls(PbIniFile pbIniFile){
		h5HomepageUrl = pbIniFile.ReadString("H5URL", "homePageURL", "");
		h5MyHomeUrl = pbIniFile.ReadString("H5URL", "myHomeURL", "");
		h5HomepageReadOnlyUrl = pbIniFile.ReadString("H5URL", "homePageReadOnlyURL", "");
	}

	public String getH5HomepageReadOnlyUrl(){
		return h5HomepageReadOnlyUrl;
	}

	public String getH5HomepageUrl(){
		return h5HomepageUrl;
	}

	public String getH5MyHomeUrl(){
		return h5MyHomeUrl;
	}

	public final void loadThirdAppConfig(PbIniFile pbIniFile){
		stockApp.packageName = pbIniFile.ReadString("ThirdApp","ZQ_THIRD_APP_PACKAGE","");
		stockApp.downloadUrl = pbIniFile.ReadString("ThirdApp","ZQ_THIRD_APP_DOWNLOAD_PATH","");
		thirdApp1.packageName = pbIniFile.ReadString("ThirdApp","THIRD_APP_PACKAGE_OTHER1","");
		thirdApp1.downloadUrl = pbIniFile.ReadString("ThirdApp","THIRD_APP_DOWNLOAD_PATH_OTHER1","");
		thirdApp1.noticeInfo = pbIniFile.ReadString("ThirdApp","THIRD_APP_NOTICE_OTHER1","");
		thirdApp2.packageName = pbIniFile.ReadString("ThirdApp","THIRD_APP_PACKAGE_OTHER2","");
		thirdApp2.downloadUrl = pbIniFile.ReadString("ThirdApp","THIRD_APP_DOWNLOAD_PATH_OTHER2","");
		thirdApp2.noticeInfo = pbIniFile.ReadString("ThirdApp","THIRD_APP_NOTICE_OTHER2","");
	}

	/**
	 * Every section is read from the cached PbThirdSDKConfig.cfg reader, which getThirdSdkCfg
	 * creates on first use; the same reader is then passed to PbXingYeManager.
	 */
	public final void loadAppConfigs(){
		PbIniFile pbIniFile = getThirdSdkCfg();
		loadAppInfo(pbIniFile);
		loadH5Urls(pbIniFile);
		loadThirdAppConfig(pbIniFile);
		loadUpgradeChannel(pbIniFile);
		if (null != pbIniFile) {
			permissionNeedAlert = pbIniFile.ReadString("permission", "needAlert", "");
			openAccountPermission = pbIniFile.ReadString("permission", "openAccountPermission", "");
			permissionAlertMsgPhone = pbIniFile.ReadString("permission", "alertMsgPhone", "");
			permissionAlertMsgStorage = pbIniFile.ReadString("permission", "alertMsgStorage", "");
			permissionAlertMsgCamera = pbIniFile.ReadString("permission", "alertMsgCamera", "");
			permissionAlertMsgMic = pbIniFile.ReadString("permission", "alertMsgMic", "");
		}
		PbXingYeManager.getInstance().initXingYeConfig(pbIniFile);
	}

	public final PbIniFile getThirdSdkCfg(){
		if (thirdSdkCfg == null){
			thirdSdkCfg = new PbIniFile(appContext, "PbThirdSDKConfig.cfg");
		}
		return thirdSdkCfg;
	}

	public PbIniFile getPbMainCfg() {
		if (pbMainCfg == null) {
			pbMainCfg = new PbIniFile(appContext, "PbMain.cfg");
		}
		return pbMainCfg;
	}

	/**
	 * Always creates a new PbMain.cfg reader, replacing one that getPbMainCfg may have cached.
	 */
	public final void initHQParamsFromCfg(){
		pbMainCfg = new PbIniFile(appContext, "PbMain.cfg");
		//旧版本保存的明文账号密码需要加密保存
		String savedAccount = PbPreferenceEngine.getInstance().getString("com.galrero.preference.application", "hqaddressaccount", "");
		String savedPwd = PbPreferenceEngine.getInstance().getString("com.galrero.preference.application", "hqaddresspassword", "");
		boolean isUpdated = PbPreferenceEngine.getInstance().getBoolean("com.galrero.preference.application", "hqaddressconfiged", false);
		// One-time conversion: while the hqaddressconfiged flag is unset, a stored plaintext
		// account and password pair is AES-encrypted in place, and the flag is set either way so
		// this never repeats.
		if (!isUpdated) {
			if (!TextUtils.isEmpty(savedAccount) && !TextUtils.isEmpty(savedPwd)) {
				PbEncryption encryption = new PbEncryption(getContext());
				String saveAcc = encryption.encryptAES(savedAccount);
				String savePwd = encryption.encryptAES(savedPwd);
				PbPreferenceEngine.getInstance().saveString("com.galrero.preference.application", "hqaddressaccount", saveAcc);
				PbPreferenceEngine.getInstance().saveString("com.galrero.preference.application", "hqaddresspassword", savePwd);
				PbPreferenceEngine.getInstance().saveBoolean("com.galrero.preference.application", "hqaddressconfiged", true);
			} else {
				PbPreferenceEngine.getInstance().saveBoolean("com.galrero.preference.application", "hqaddressconfiged", true);
			}
		}

		savedAccount = PbPreferenceEngine.getInstance().getString("com.galrero.preference.application", "hqaddressaccount", "");
		savedPwd = PbPreferenceEngine.getInstance().getString("com.galrero.preference.application", "hqaddresspassword", "");

		// Both saved values must be present; otherwise both come from hq/param1 and hq/param2 of
		// PbMain.cfg, and each value goes to both the working and the Pub field.
		if (!TextUtils.isEmpty(savedAccount) && !TextUtils.isEmpty(savedPwd)) {
			PbEncryption encryption = new PbEncryption(getContext());
			savedAccount = encryption.decryptedAES(savedAccount);
			savedPwd = encryption.decryptedAES(savedPwd);

			jgAccountPub = jgAccount = savedAccount;
			jgPwdPub = jgPwd = savedPwd;
		} else {
			jgAccountPub = jgAccount = pbMainCfg.ReadString("hq", "param1", "");
			jgPwdPub = jgPwd = pbMainCfg.ReadString("hq", "param2", "");
		}

		jgIdPub = jgId = pbMainCfg.ReadString("hq", "jgid", "");
		wpAccountPub = pbMainCfg.ReadString("hq", "wpParam1", "");
		wpPwdPub = pbMainCfg.ReadString("hq", "wpParam2", "");
		// Only the value 1 selects HK foreign-market mode, which decides in initAppComm which
		// saved account is loaded.
		int tempWaiPanFlag = pbMainCfg.ReadInt("waipan", "isHK", 0);
		hkWaiPan = tempWaiPanFlag == 1 ? true : false;
		//初始化底部tabBar
		initNavigatorFromAppCfg(false);
	}

	/**
	 * Built once. If getFileSize reports daylight.ini missing from the file service's storage, the
	 * copy under CONF_PATH is opened; otherwise the file service copy is used.
	 */
	public final void initDayLightIni() {
		if (dayLightIniFile == null) {
			if (new PbFileService(getInstance().getContext()).getFileSize("daylight.ini") < 0) {
				dayLightIniFile = new PbIniFile();
				String path = getPbresConfPathWithFileName("daylight.ini");
				dayLightIniFile.setFilePathAndName(appContext, path);
			} else {
				dayLightIniFile = new PbIniFile();
				dayLightIniFile.setFilePath(getInstance().getContext(), "daylight.ini");
			}
		}
	}

	public PbIniFile getm_fileDayLightIni() {
		initDayLightIni();
		return dayLightIniFile;
	}

	public String getAppVersion(){
		return appVersion;
	}

	public PbAppInfo getPbAppInfo(){
		return pbAppInfo;
	}

	/**
	 * True only for the public JG ids 1000 and 1699; null or empty gives false.
	 */
	public boolean isAPPPoboZSCF(){
		boolean ret = false;
		if (!TextUtils.isEmpty(jgIdPub)){
			if (jgIdPub.equalsIgnoreCase("1000") || jgIdPub.equalsIgnoreCase("1699")){
				ret = true;
			}
		}
		return ret;
	}

    /**
     * jgIdPub is not null-checked, so initHQParamsFromCfg must have run first.
     */
    public boolean isAppHKWaiPanPublic (){
        return jgIdPub.equalsIgnoreCase("1699");
    }
	
	/**
	 * Uses the working jgId, which setJGID can change, and matches 1000 or 1996.
	 */
	public boolean isZSCFMNJY(){
		boolean ret = false;
		if (!TextUtils.isEmpty(jgId)){
			if (jgId.equalsIgnoreCase("1000") || jgId.equalsIgnoreCase("1996")){
				ret = true;
			}
		}
		return ret;
	}

	public String getJGID() {
		return jgId;
	}

	public String getJGID_Pub() {
		return jgIdPub;
	}

	/**
	 * An id longer than four characters whose tail parses to a number from 10 to 19 is cut to its
	 * first four characters. Example: "100012" has tail 12 and gives "1000", while "100025" is
	 * returned whole.
	 */
	public String getSimpleJGID(){
		String jgId = "";
		boolean isSimpleID = false;
		if (this.jgId.length() > 4){
			jgId = this.jgId.substring(4);
			int saveOrder = PbSTD.StringToInt(jgId);
			if ( saveOrder >= 10 && saveOrder < 20){
				isSimpleID = true;
			}
		}

		if (isSimpleID){
			return this.jgId.substring(0,4);
		} else {
			return this.jgId;
		}
	}

	public void setJGID(String jgID) {
		this.jgId = jgID;
	}

	//行情地址账号
	public String getJGAccount() {
		return jgAccount;
	}

	//行情地址账号
	public String getJGAccount_Pub() {
		return jgAccountPub;
	}

	public void setJGAccount(String jgAccount) {
		this.jgAccount = jgAccount;
	}

	//行情地址密码
	public String getJGPwd() {
		return jgPwd;
	}

	//行情地址密码
	public String getJGPwd_Pub() {
		return jgPwdPub;
	}

	public String getWPAccount_Pub(){
		return wpAccountPub;
	}

	public String getWPPwd_Pub(){
		return wpPwdPub;
	}

	public void setJGPwd(String jgPwd) {
		this.jgPwd = jgPwd;
	}

	public String getKaiHuBrokerId() {
		return kaiHuBrokerId;
	}

	public String getKaiHuQudao() {
		return kaiHuQudao;
	}

	public String getKaiHuYYB() {
		return kaiHuYYB;
	}

	/**
	 * Returns -1 when the package lookup fails.
	 */
	public int getIconResId(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).applicationInfo.icon;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Reverses saveTokenInfoToFile: the whole file is AES-decrypted, then userId is decrypted once
	 * more. Returns -1 with fields unchanged when the file is missing or token or userId is empty;
	 * a parse or field error clears all four token fields.
	 */
	public synchronized int initTokenInfoFromFile() {
		PbLog.d(LOG_TAG, "Start readTokenFile");
		// 读取文件
		PbFileService fileService = new PbFileService(appContext);
		String filename = "PbHQCertifyTokenInfo.json";
		int length = fileService.getFileSize(filename);
		if (length < 0)
			return -1;

		byte[] bytes = new byte[length + 1];
		int result = fileService.readFile(filename, bytes);
		if (result == -1)
			return -1;

		String temp = PbEncodingUtils.getString(bytes, "UTF-8");

		PbEncryption encryption = new PbEncryption(getInstance().getContext());
		temp = encryption.decryptedAES(temp);//解密

		try {
			JSONObject object = (JSONObject) JSONValue.parse(temp);
			if (object != null) {
				String strToken = object.getAsString("token");
				String strUserId = object.getAsString("userId");
				strUserId = encryption.decrypted(strUserId);//解密
				if (TextUtils.isEmpty(strToken) || TextUtils.isEmpty(strUserId)) {
					return -1;
				}
				cloudCertifyToken = strToken;
				cloudCertifyUserId = strUserId;
				// Both time fields must be numbers; a missing one throws and the catch clears
				// everything.
				tokenBeginTime = object.getAsNumber("tokenBeginTime").longValue();
				tokenActiveTime = object.getAsNumber("tokenActiveTime").longValue();
			}


		} catch (Exception e) {
			cloudCertifyToken = "";
			cloudCertifyUserId = "";
			tokenBeginTime = 0;
			tokenActiveTime = 0;
			PbLog.e(LOG_TAG, "Read tokenFile Error!");
			return -1;
		}
		return 0;
	}

	/**
	 * The whole JSON text is AES-encrypted before it is written; write failures are only logged.
	 */
	public void saveTokenInfoToFile(JSONObject jsonObject) {
		PbLog.d(LOG_TAG, "Start writeTokenToFile");
		String Str_Data = jsonObject.toString();
		PbEncryption encryption = new PbEncryption(getInstance().getContext());
		Str_Data = encryption.encryptAES(Str_Data);//加密
		byte[] Bytes_Array = Str_Data.getBytes();

		PbFileService fileService = new PbFileService(appContext);
		String filename = "PbHQCertifyTokenInfo.json";

		try {
			fileService.saveToFile(filename, Bytes_Array, Bytes_Array.length);
			PbLog.i("MyHd_________", "SaveTokenInfo Success!");
		} catch (Exception e) {
			PbLog.e("MyHd_________", "SaveTokenInfo Error!");
		}
	}

	/**
	 * 身份验证成功后，保存H5返回的token信息
	 * @param tokenInfoJsonStr
	 * @param  jumpAfterLogin 保存成功后是否跳转到交易主页面
	 * @return 返回是否保存成功
	 */
	public boolean setCloudCertifyTokenInfo(JSONObject tokenInfoJsonStr, boolean jumpAfterLogin){

		if (tokenInfoJsonStr == null) return false;

		// Reparsing the JSON text gives a separate object, so the removals and replacements below
		// leave the caller's object unchanged.
		JSONObject retObj = (JSONObject) JSONValue.parse(tokenInfoJsonStr.toJSONString());

		if (retObj == null) return false;

		String strToken = retObj.getAsString("token");
		String strUserId = retObj.getAsString("userId");
		if (TextUtils.isEmpty(strToken) || TextUtils.isEmpty(strUserId)) {
			return false;
		}

		// Token and userId are stored before the two time fields are read; both time fields are
		// expected as numbers, tokenActiveTime in minutes.
		cloudCertifyToken = strToken;
		cloudCertifyUserId = strUserId;
		tokenBeginTime = retObj.getAsNumber("tokenBeginTime").longValue();
		tokenActiveTime = retObj.getAsNumber("tokenActiveTime").longValue();// 分钟

		Context context = getInstance().getContext();
		// A plain loginName wins; otherwise loginNameAes is decrypted through PbEncryptionForAuth.
		String loginName = retObj.getAsString("loginName");
		if (TextUtils.isEmpty(loginName)) {
			loginName = PbEncryptionForAuth.decrypted(retObj.getAsString("loginNameAes"));
		}

		// Password precedence is rtoken, then securePwd, then pwd, then the current loginPwd; only
		// the first two set a flag for setHQUserInfo.
		String strPwd = retObj.getAsString("rtoken");
		boolean pwdIsRtoken = !TextUtils.isEmpty(strPwd);
		boolean pwdIsSecure = false;
		if(!pwdIsRtoken){//Rtoken为空时依次取securePwd、pwd
			strPwd = retObj.getAsString("securePwd");
			pwdIsSecure = !TextUtils.isEmpty(strPwd);
			if(!pwdIsSecure) strPwd = retObj.getAsString("pwd");
			if (TextUtils.isEmpty(strPwd)) strPwd = loginPwd;
		}

		// loginType keeps its current value unless the response carries one.
		int loginType = this.loginType;
		String tempType = retObj.getAsString("loginType");
		if (!TextUtils.isEmpty(tempType)) {
			loginType = PbSTD.StringToInt(tempType);
		}

		getInstance().setHQUserInfo(loginName, strPwd, pwdIsSecure, pwdIsRtoken, loginType);

		PbEncryption encryption = new PbEncryption(context);
		String encryptLoginName = encryption.encrypt(loginName);//加密
		String encryptUserId = encryption.encrypt(strUserId);//加密

		// The saved copy holds the encrypted name and userId and none of the three password
		// fields.
		retObj.put("loginName", encryptLoginName);
		retObj.put("userId", encryptUserId);
		retObj.remove("pwd");
		retObj.remove("securePwd");
		retObj.remove("rtoken");

		saveTokenInfoToFile(retObj);

		// The pending jump URL is reset; with jumpAfterLogin the SDK callback is asked to open
		// page 800001.
		mStrJumpUrlAfterCloudCertify = "";
		if (jumpAfterLogin) {
			getInstance().onPbSDKItemClick("pobo:uncheck=1&pageId=800001");//前往交易主页面
		}

		return true;
	}

	/** 删除tokenFile */
	public void deleteTokenFile() {
		// The delete runs only when getFileSize reports the file present.
		PbFileService fileService = new PbFileService(appContext);
		String filename = "PbHQCertifyTokenInfo.json";
		int length = fileService.getFileSize(filename);
		if (length < 0)
			return ;
		fileService.deleteFile(filename);
	}

	/** 获得用户token */
	public String getCloudCertifyToken(){
		return cloudCertifyToken;
	}

	/** 获得用户userId */
	public String getCloudCertifyUserId(){
		return cloudCertifyUserId;
	}

	/*** 是否过期 ***/
	public boolean isCloudCertifyTokenExpired(){

		// With no token the answer is expired. Otherwise tokenBeginTime is read as a 17-digit
		// number: from the left come four digits of year, then month, day, hour, minute and second
		// at two digits each, with the last three digits ignored. The month is reduced by one
		// because Calendar months start at 0.
		String strToken = getCloudCertifyToken();
		if ((null == strToken) || strToken.isEmpty()){
			return true;
		}

		Calendar c= Calendar.getInstance();
		c.set((int)(tokenBeginTime/1000000/10000000),
				(int)((tokenBeginTime/1000000/100000)%100 - 1),
				(int)((tokenBeginTime/1000000000)%100),
				(int)((tokenBeginTime/10000000)%100),
				(int)((tokenBeginTime/100000)%100),
				(int)((tokenBeginTime/1000)%100));

		// Expiry is brought 30 minutes earlier than the real lifetime. Example: tokenActiveTime
		// 120 counts the token as expired 90 minutes after its start.
		long tokenFinishTime = c.getTimeInMillis() + (tokenActiveTime - tokenExpireMarginMinutes)*60*1000;
		long timestamp = System.currentTimeMillis();
		if (timestamp <= tokenFinishTime){
			return false;
		}
		return true;
	}

	/** 是否支持条件单提醒 */
	public boolean checkAlertTradeSupport(int market, int groupflag){

		// Without a cloud URL there are no alerts; market -1 with group -1 means any market and
		// passes once a URL exists.
		if (TextUtils.isEmpty(getCloudTradeUrl())) {
			return false;
		}

		if (market == -1 && groupflag == -1){
			return true;
		}

		boolean isValidMarket = isCloudMarket(market,groupflag);

		return isValidMarket;
	}

	/** 是否支持云条件单交易 */
	public boolean checkCloudTradeSupport(int market, int groupflag){
		// Checks run in order: store review, HK foreign-market mode, missing URL, and a current
		// user whose simulated-trade config flag is "1". After these, -1/-1 passes and any other
		// market must be futures-type.
		if (getInstance().isNeedHideTrade()) return false;

		if (getInstance().isHKWaiPan()) {
			return false;
		}

		if (TextUtils.isEmpty(getCloudTradeUrl())) {
			return false;
		}

		//判断是否加载过模拟交易配置
		PbUser user = PbJYDataManager.getInstance().getCurrentUser();
		if (user != null) {
			if ("1".equalsIgnoreCase(user.getLoadMNConfig())) {
				return false;
			}
		}

		if (market == -1 && groupflag == -1){
			return true;
		}

		return isFuturesMarket(market, groupflag);
	}

	/**
	 * 是否是云条件单支持的markets
	 * 
	 * @param market
	 * @param groupFlag
	 * @return
	 */
	public static boolean isCloudMarket(int market, int groupFlag) {
		// Foreign markets count only when the quote controller does not serve them from the
		// foreign-market server; SH gold TD is excluded even when another test matched.
		boolean isCloudMarket = PbDataTools.isStockQHQiQuan(market, groupFlag) || PbDataTools.isStockGZQiQuan(market, groupFlag) || PbDataTools.isStockQH(market, groupFlag) || PbDataTools.isStockWH(market, groupFlag)
				|| (PbDataTools.isWPMarket(market) && !PbHQController.getInstance().isMarketFromWPServer(PbSTD.IntToString(market)));//过滤外盘服务器的市场
		return isCloudMarket && !PbDataTools.isStockSHGoldTD(market, groupFlag);//去掉上海黄金TD
	}

	/**
	 * True when the current trade user's login type is "9"; false with no current user.
	 */
	public boolean isWPLogin() {
		PbUser user = PbJYDataManager.getInstance().getCurrentUser();
		if (null == user) return false;

		return "9".equals(user.getLoginType());
	}

	/** 云条件单 */
	public synchronized String getCloudTradeUrl(){
		// condition.serverUrl is read under the lock and kept once non-empty; setCloudTradeUrl may
		// replace it with another non-empty value.
		if (TextUtils.isEmpty(mYunTradeServerUrl)) {
			mYunTradeServerUrl = readFromConfigCenter("condition", "serverUrl");
		}
		return mYunTradeServerUrl;
	}

	/**
	 * Primary URL first, then serverUrl1 to serverUrl9 in order, stopping at the first empty key.
	 * Example: serverUrl1 and serverUrl2 set with serverUrl3 empty gives three URLs.
	 */
	public ArrayList<String> getCloudTradeUrlBackList(){
		ArrayList<String> retList = new ArrayList<>();

		String url = getCloudTradeUrl();
		if (!TextUtils.isEmpty(url)) {
			retList.add(url);
		}

		int nCloudUrl = 1;
		final int MAX_CLOUD_URL = 9;
		while (nCloudUrl <= MAX_CLOUD_URL) {
			String backUrl = readFromConfigCenter("condition", "serverUrl" + nCloudUrl);
			if(TextUtils.isEmpty(backUrl)) break;
			retList.add(backUrl);
			nCloudUrl++;
		}

		return retList;
	}


	/** 云条件单 */
	public synchronized void setCloudTradeUrl(String url){
		if (!TextUtils.isEmpty(url)) {
			mYunTradeServerUrl = url;
		}
	}

	/**
	 * Kept once the file service returns a non-null string, even an empty one.
	 */
	public String getYunTradeJSONString() {
		if (yunTradeJsonString == null) {
			yunTradeJsonString = new PbFileService(appContext)
					.readFileWithPath(getInstance().getPbresConfPathWithFileName("PbYunConditionTrade.json"));
		}
		return yunTradeJsonString;
	}

	public JSONObject getTradeHomePageJSONString() {
		if (tradeHomePageJson != null) {
			return tradeHomePageJson;
		}
		String path = getInstance().getPbresConfPathWithFileName("PbTradeHomePageConfig.json");
		String content = new PbFileService(getInstance().getContext()).readFileWithPath(path);
		if (!TextUtils.isEmpty(content)) {
			try {
				tradeHomePageJson = (JSONObject) JSONValue.parse(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tradeHomePageJson;
	}

	/**
	 * Cached like getTradeHomePageJSONString but read from assets through the given context; a
	 * null context returns a new empty object that is not cached.
	 */
	public JSONObject getSdkAggregatePageConfigJson(Context context) {
		if (aggregatePageConfigJson != null) {
			return aggregatePageConfigJson;
		}
		if (context == null) {
			return new JSONObject();
		}
		String content = PbFileService.getFromAssets(context, "pbSDKHomeRes/PbAggregatePageConfig.json");
		if (!TextUtils.isEmpty(content)) {
			try {
				aggregatePageConfigJson = (JSONObject) JSONValue.parse(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aggregatePageConfigJson;
	}

	/** getUserAgent */
	public String getUserAgent(){
		if (thirdSdkCfg == null){
			thirdSdkCfg = new PbIniFile(appContext, "PbThirdSDKConfig.cfg");
		}
		return thirdSdkCfg.ReadString("webView", "userAgent", "");
	}

	/** getScoreStorePubKey */
	public String getScoreStorePubKey(){
		if (thirdSdkCfg == null){
			thirdSdkCfg = new PbIniFile(appContext, "PbThirdSDKConfig.cfg");
		}
		return thirdSdkCfg.ReadString("scoreStore", "pubKey", "");
	}

	/** getScoreStoreAppSecret */
	public String getScoreStoreAppSecret(){
		if (thirdSdkCfg == null){
			thirdSdkCfg = new PbIniFile(appContext, "PbThirdSDKConfig.cfg");
		}
		return thirdSdkCfg.ReadString("scoreStore", "appSecret", "");
	}

	/** getScoreStoreAppId */
	public String getScoreStoreAppId(){
		if (thirdSdkCfg == null){
			thirdSdkCfg = new PbIniFile(appContext, "PbThirdSDKConfig.cfg");
		}
		return thirdSdkCfg.ReadString("scoreStore", "appId", "");
	}

	/** getScoreStoreUrl */
	public String getScoreStoreUrl(){
		if (thirdSdkCfg == null){
			thirdSdkCfg = new PbIniFile(appContext, "PbThirdSDKConfig.cfg");
		}
		return thirdSdkCfg.ReadString("scoreStore", "url", "");
	}

	/** getPingAnSDKChannel */
	public String getPingAnSDKChannel(){
		return getThirdSdkCfg().ReadString("pingan", "TD_CHANNEL_ID", "");
	}

	/** getPingAnSDKAppId */
	private String pingAnAppId = "-1";
	/**
	 * "-1" marks not yet read; any value read afterwards, including empty, is kept.
	 */
	public String getPingAnSDKAppId(){
		if ("-1".equals(pingAnAppId)) {
			pingAnAppId = getThirdSdkCfg().ReadString("pingan", "TD_APP_ID", "");
		}
		return pingAnAppId;
	}

	/** getJGListDownloadUrl */
	public String getJGListDownloadUrl(){
		if (thirdSdkCfg == null){
			thirdSdkCfg = new PbIniFile(appContext, "PbThirdSDKConfig.cfg");
		}
		return thirdSdkCfg.ReadString("PublicJG", "supportJGListUrl", "");
	}

	/** getNativeBatDownloadUrl */
	public String getNativeBatDownloadUrl(){
		if (thirdSdkCfg == null){
			thirdSdkCfg = new PbIniFile(appContext, "PbThirdSDKConfig.cfg");
		}
		return thirdSdkCfg.ReadString("PublicNative", "url", "");
	}

	/** 获取ConfigCenter环境类型 */
	public int getConcfigCenterEnvType(){
		if (thirdSdkCfg == null){
			thirdSdkCfg = new PbIniFile(appContext, "PbThirdSDKConfig.cfg");
		}
		// envType is read only when SettingForH5.isSupportUpdate is 1; otherwise -1.
		int isSupport = thirdSdkCfg.ReadInt("SettingForH5", "isSupportUpdate", -1);
		if (1 == isSupport) {
			return thirdSdkCfg.ReadInt("SettingForH5", "envType", -1);
		}
		return -1;
	}

	public boolean getConfigCenterEnabled(){
		if (thirdSdkCfg == null){
			thirdSdkCfg = new PbIniFile(appContext, "PbThirdSDKConfig.cfg");
		}
		int isSupport = thirdSdkCfg.ReadInt("SettingForH5", "isSupportUpdate", -1);
		return (1 == isSupport);
	}

	/**
	 * The URL is given only when isSupportUpdate is 1, otherwise "".
	 */
	public String getConfigCenterUrl() {
		if (thirdSdkCfg == null) {
			thirdSdkCfg = new PbIniFile(appContext, "PbThirdSDKConfig.cfg");
		}
		int isSupport = thirdSdkCfg.ReadInt("SettingForH5", "isSupportUpdate", -1);
		if (1 == isSupport) {
			return thirdSdkCfg.ReadString("SettingForH5", "url", "");
		}
		return "";
	}


    /*获取ConfigCenter使用的手机号*/
	public String getConcfigCenterMobile(boolean isHQLogin){
		if (thirdSdkCfg == null){
			thirdSdkCfg = new PbIniFile(appContext, "PbThirdSDKConfig.cfg");
		}

		// The login name serves as the mobile number unless isHQLogin is true or the name is
		// empty; then SettingForH5.mobile is used, defaulting to "-1".
		String mobile = getPhoneNum();
		if (!TextUtils.isEmpty(mobile) && !isHQLogin){//优先获取loginName
			return mobile;
		} else {
			return thirdSdkCfg.ReadString("SettingForH5", "mobile","-1");
		}
	}

	/**
	 * 获取QQ分享APPID
	 */
	public String getQQAppID() {
		// Cached only when non-empty. ZSCF apps read the ini; others read shareManagerId from the
		// config center, which stays empty until that JSON is set, so the lookup repeats later.
		if (!TextUtils.isEmpty(qqAppId)) {
			return qqAppId;
		}

		if (isAPPPoboZSCF()){
			if (thirdSdkCfg == null){
				thirdSdkCfg = new PbIniFile(appContext, "PbThirdSDKConfig.cfg");
			}
			qqAppId = thirdSdkCfg.ReadString("publicShareId", "qq_appid_Android", "");
		} else {
			qqAppId = getInstance().readFromConfigCenter("shareManagerId", "qq_appid_Android");
		}
		return qqAppId;
	}

	/**
	 * 获取微信分享APPID
	 */
	public String getWXAppID() {
		// Same source choice and caching rule as getQQAppID.
		if (!TextUtils.isEmpty(wxAppId)) {
			return wxAppId;
		}

		if (isAPPPoboZSCF()){
			if (thirdSdkCfg == null){
				thirdSdkCfg = new PbIniFile(appContext, "PbThirdSDKConfig.cfg");
			}
			wxAppId = thirdSdkCfg.ReadString("publicShareId", "wx_appid_Android", "");
		} else {
			wxAppId = getInstance().readFromConfigCenter("shareManagerId", "wx_appid_Android");
		}
		return wxAppId;
	}

	/**
	 * Sharing is available when either app id is non-empty.
	 */
	public boolean supportShare(){
		if (supportWXShare() || supportQQShare()){
			return true;
		}
		return false;
	}

	public boolean supportWXShare(){
		if (TextUtils.isEmpty(getWXAppID())) {
			return  false;
		}
		return true;
	}

	public boolean supportQQShare(){
		if (TextUtils.isEmpty(getQQAppID())) {
			return  false;
		}
		return true;
	}

	/**
	 * 获取友盟key
	 */
	public String getUMengAppKey() {
		if (thirdSdkCfg == null){
			thirdSdkCfg = new PbIniFile(appContext, "PbThirdSDKConfig.cfg");
		}
		return thirdSdkCfg.ReadString("umeng", "pb_appkey_Android", "");
	}

	/**
	 * 获取友盟channel
	 */
	public String getUMengChannel() {
		if (thirdSdkCfg == null){
			thirdSdkCfg = new PbIniFile(appContext, "PbThirdSDKConfig.cfg");
		}
		return thirdSdkCfg.ReadString("umeng", "channel", "");
	}

	/**
	 * Same device id as getUUID, behind the same consent check.
	 */
	public String getYTZUUID(){
		if (!isPrivacyConfirmed()) {
			return "";
		}
		return PbDeviceIDUtil.getDeviceId(appContext);
	}

	/** 统计渠道 */
	public String getStatisticsType() {
		if (thirdSdkCfg == null){
			thirdSdkCfg = new PbIniFile(appContext, "PbThirdSDKConfig.cfg");
		}
		// Defaults to "baidu" when the ini has no channelId.
		String ret = thirdSdkCfg.ReadString("statisticsSetting", "channelId", "baidu");
		PbLog.d("友盟统计", "s=" + ret);
		return ret;
	}

	/** 省电设置 */
	public String getIgnoringBattery() {
		if (thirdSdkCfg == null){
			thirdSdkCfg = new PbIniFile(appContext, "PbThirdSDKConfig.cfg");
		}
		return thirdSdkCfg.ReadString("SDK", "noIgnoringBattery", "");
	}

	/**
	 * The prompt is due only while ignoring_shown is false and noIgnoringBattery is not "1".
	 */
	public boolean isIgnoringBatteryOptimizations() {
		boolean needShow = false;
		if (!PbPreferenceEngine.getInstance().getBoolean("com.galrero.preference.application", "ignoring_shown", false)) {
			String ignoringBattery = getIgnoringBattery();
			if (TextUtils.isEmpty(ignoringBattery) || !"1".equalsIgnoreCase(ignoringBattery)) {
				needShow = true;
			}
		}
		return needShow;
	}

	public void setIgnoringBatteryOptimizations(boolean shown) {
		PbPreferenceEngine.getInstance().saveBoolean("com.galrero.preference.application", "ignoring_shown", shown);
	}

	public boolean isKaihu5Test() {
		if (thirdSdkCfg == null) {
			thirdSdkCfg = new PbIniFile(appContext, "PbThirdSDKConfig.cfg");
		}
		return thirdSdkCfg.ReadInt("KaiHu5", "isTest", 0) == 1;
	}

	public boolean isSupportHengshengLicai() {
		if (thirdSdkCfg == null) {
			thirdSdkCfg = new PbIniFile(appContext, "PbThirdSDKConfig.cfg");
		}
		String support = thirdSdkCfg.ReadString("hengshenglicai", "support", "");
		return !TextUtils.isEmpty(support) && support.equalsIgnoreCase("1");
	}

	/**
	 * 读取信鸽推送配置
	 */
	public Map<String, String> getXgConfigInfo() {
		// ZSCF apps read the tecentXG section of the ini; others read the same keys from the
		// config center, where enable and otherPushEnable default to "false" and the rest may be
		// null. LinkedHashMap keeps the keys in insertion order.
		Map<String, String> configMap = new LinkedHashMap<>(4);
		String otherPushEnable = "false";
		String enable;
		String accessId;
		String accessKey;
		String xiaomiAppId;
		String xiaomiAppKey;
		String huaweiAppId;
		if (isAPPPoboZSCF()) {
			if (thirdSdkCfg == null) {
				thirdSdkCfg = new PbIniFile(appContext, "PbThirdSDKConfig.cfg");
			}
			enable = thirdSdkCfg.ReadString("tecentXG", "enable", "false");
			accessId = thirdSdkCfg.ReadString("tecentXG", "accessid", "");
			accessKey = thirdSdkCfg.ReadString("tecentXG", "accesskey", "");
			otherPushEnable = thirdSdkCfg.ReadString("tecentXG", "otherPushEnable", "false");
			xiaomiAppId = thirdSdkCfg.ReadString("tecentXG", "xiaomiPushAppId", "");
			xiaomiAppKey = thirdSdkCfg.ReadString("tecentXG", "xiaomiPushAppKey", "");
			huaweiAppId = thirdSdkCfg.ReadString("tecentXG", "huaweiPushAppId", "");
		} else {
			enable = getInstance().readFromConfigCenter("tecentXG", "enable");
			if (TextUtils.isEmpty(enable)) {
				enable = "false";
			}
			accessId = getInstance().readFromConfigCenter("tecentXG", "accessid");
			accessKey = getInstance().readFromConfigCenter("tecentXG", "accesskey");
			String tempOtherPush = getInstance().readFromConfigCenter("tecentXG", "otherPushEnable");
			if (!TextUtils.isEmpty(tempOtherPush)) {
				otherPushEnable = tempOtherPush;
			}
			xiaomiAppId = getInstance().readFromConfigCenter("tecentXG", "xiaomiPushAppId");
			xiaomiAppKey = getInstance().readFromConfigCenter("tecentXG", "xiaomiPushAppKey");
			huaweiAppId = getInstance().readFromConfigCenter("tecentXG", "huaweiPushAppId");
		}
		configMap.put("enable", enable);
		configMap.put("accessid", accessId);
		configMap.put("accesskey", accessKey);
		configMap.put("otherPushEnable", otherPushEnable);
		configMap.put("xiaomiPushAppId", xiaomiAppId);
		configMap.put("xiaomiPushAppKey", xiaomiAppKey);
		configMap.put("huaweiPushAppId", huaweiAppId);
		//密钥不写入日志
		PbLog.d("TPush", "\u6ce8\u518c\u63a8\u9001\u914d\u7f6e\u6570\u636e;enable=" + enable + ",accessid=" + accessId + ",accesskey=***"
				+ ",otherPushEnable=" + otherPushEnable + ",xiaomiPushAppId=" + xiaomiAppId + ",xiaomiPushAppKey=***"
				+ ",huaweiPushAppId=" + huaweiAppId);
		return configMap;
	}

	/**
	 * Jumps to H5 when the condition version is below 2 or the traditional order style is chosen.
	 */
	public boolean isTJDJumpH5Page(){
		return !isVersion2Condition() ||isTJDTraditionMode();
	}

	/**
	 * null marks not yet read; an empty result is cached as well.
	 */
	public String getPoboChannelMgrURL(){
		if (poboChannelMgrUrl != null){
			return poboChannelMgrUrl;
		}
		poboChannelMgrUrl = getInstance().readFromConfigCenter("qudao","qdh_url");
		return poboChannelMgrUrl;
	}

	public String getLocationFlag(){
		if (locationFlag != null){
			return locationFlag;
		}
		locationFlag = getInstance().readFromConfigCenter("qudao", "qdh_type");
		return locationFlag;
	}

	public void clearJGAccInfoInFile() {
		saveJGAccInfoToFile("","");
	}

	/**
	 * Both values are encrypted and joined by a comma, the two-field form initHKWaiPanAccount
	 * reads; clearJGAccInfoInFile stores two encrypted empty strings.
	 */
	public void saveJGAccInfoToFile(String account, String pwd) {
		PbEncryption encryption = new PbEncryption(getInstance().getContext());
		account = encryption.encrypt(account);//加密
		pwd = encryption.encrypt(pwd);
		String accInfo = String.format("%s,%s", account, pwd);
		PbPreferenceEngine.getInstance().saveString("com.galrero.preference.uimanager", "PbKey_UserDfaults_hq_Certify_Account", accInfo);
	}

	/**
	 * Clears memory and the saved account preference but not the token file;
	 * clearInvalidCertifyToken deletes the file as well.
	 */
	public void clearCloudCertifyTokenInfo(){
		loginName ="";
		loginPwd = "";
		loginPwdType = 0;
		loginType = 0;
		cloudCertifyToken = "";
		cloudCertifyUserId = "";
		tokenBeginTime = 0;
		tokenActiveTime = 0;
		PbPreferenceEngine.getInstance().saveString("com.galrero.preference.uimanager", "PbKey_UserDfaults_Cloud_Certify_Account","");
	}

	/*
	 * 当行情登录信息不存在，必须删除本地Token
	 */
	public final void clearInvalidCertifyToken(){
		// Called from initAppComm after both the account and the token are loaded: a token without
		// a login name is dropped from memory and disk.
		if (TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(cloudCertifyToken)){
			clearCloudCertifyTokenInfo();
			deleteTokenFile();
		}
	}

	/**
	 * The three JSON configs are reloaded before the quote settings that read them, then the
	 * price-type map is rebuilt.
	 */
	public void setAppComm(){
		PbHQConfigJson.getInstance().reloadConfig();
		PbPublicConfigJson.getInstance().reloadConfig();
		PbTradeConfigJson.getInstance().reloadConfig();
		initHqSettings();
		initZDPriceTypes();
	}

	public void initSettingsFromConfigCenter() {
	}

	/**
	 * Each init below runs only for quote types in the cached support list, so calling
	 * clearSupportLoginType first changes which ones run.
	 */
	public final void initHqSettings() {
		PbNewSelfDataManager.getInstance().initTitleSetting();
		initQhHqSetting();
		initWpHqSetting();
		initXhHqSetting();
		initOptionSettings();
		initStockSettings();
		initGjsHqSetting();
		initBankSetting();
	}

	/**
	 * Option settings need type 6; option title settings run for 6 or 8.
	 */
	public final void initOptionSettings() {
		if (isHQSupport("6")) {
			PbStockOptionConfigBean.getInstance().initSettings();
		}

		if (isHQSupport("6") || isHQSupport("8")) {
			PbStockOptionConfigBean.getInstance().initTitleSetting();
		}
	}

	public void initQhHqSetting() {
		if (isHQSupport("8")) {
			PbFuturesConfigBean.getInstance().initSettings();
			PbFuturesOptionConfigBean.getInstance().initSettings();
			PbIndexOptionConfigBean.getInstance().initSettings();
		}
	}

	public void initWpHqSetting() {
		if (isHQSupport("9")) {
			PbOutsideConfigBean.getInstance().initSettings();
			PbOutsideDelayConfigBean.getInstance().initSettings();
		}
	}

	public void initGjsHqSetting() {
		if (isHQSupport("7")) {
			PbGoldConfigBean.getInstance().initSettings();
		}
	}
	
	public void initXhHqSetting() {
		if(isHQSupport("10")) {
			PbSpotConfigBean.getInstance().initSettings();
		}
	}

	public final void initBankSetting() {
		if(getInstance().isHQSupport("X")) {
			PbBankConfigBean.getInstance().initSettings();
		}
	}

	public final void initStockSettings() {
		if (isHQSupport("0")) {
			PbStockConfigBean.getInstance().initSettings();
			PbStockIndexConfigBean.getInstance().initTitleSetting();
		}
	}

	public JSONObject getConfigCenterJson(){
		return configCenterJson;
	}

	public void setConfigCenterMsg(JSONObject jsonObject){
		configCenterJson = jsonObject;
	}

	/**
	 * Stays -1 until setInitConfigCenterVersion is called.
	 */
	public void setInitConfigCenterVersion(int pbKitConfigVersion){
		initConfigCenterVersion = pbKitConfigVersion;
	}

	public int getInitConfigCenterVersion(){
		return initConfigCenterVersion;
	}

	public String readFromConfigCenter(String section, String key) {
		return readFromConfigCenter(section, key, "");
	}

	/**
	 * defaultValue applies only when the config JSON, its body or the section is missing; once the
	 * section exists its getAsString result is returned, which is null for a missing key.
	 */
	public String readFromConfigCenter(String section, String key, String defaultValue) {
		JSONObject centerJson = getConfigCenterJson();
		if (centerJson != null) {
			JSONObject body = (JSONObject) centerJson.get("body");
			if (body != null) {
				JSONObject sectionJson = (JSONObject) body.get(section);
				if (sectionJson != null) {
					return sectionJson.getAsString(key);
				}
			}
		}
		return defaultValue;
	}

	public String getAuthCode() {
		return readFromConfigCenter("reg", "authCode");
	}

	public String getCrashLogServer() {
		return readFromConfigCenter("logSetting", "logServer");
	}

	public String getTradeLogServer() {
		return readFromConfigCenter("logSetting", "tradeLogServer");
	}

	/** 崩溃日志开关 */
	public boolean isCrashLogSettingOn() {
		return "1".equalsIgnoreCase(readFromConfigCenter("logSetting", "isOn"));
	}

	public boolean hasLocationInSettingCenter() {
		String hasLocation = getInstance().readFromConfigCenter("appSetting", "hasLocation");
		return !TextUtils.isEmpty(hasLocation) && hasLocation.equals("1");
	}

	/**
	 * Supported unless noSupportDemolitionOrder parses to a non-zero number.
	 */
	public boolean isQhSupportDemolitionOrder() {
		return PbSTD.StringToInt(getInstance().readFromConfigCenter("futureTrade", "noSupportDemolitionOrder")) == 0;
	}

	/**
	 * 获取支持的交易市场
	 *
	 * @return
	 */
	public ArrayList<String> getJYSupportTypeArray() {
		// Collects the loginTypes marked tradable, in the cached list's order.
		ArrayList<String> tradeSupport = new ArrayList<String>();
		ArrayList<PbLogintMarkets> supportArray = getSupportLoginType();
		for (int i = 0; i < supportArray.size(); i++) {
			if (supportArray.get(i).tradeSupported) {
				tradeSupport.add(supportArray.get(i).loginType);
			}
		}
		return tradeSupport;
	}

	/**
	 * 判断市场是否支持交易
	 */
	public boolean isTradeSupport(String market) {
		// Nothing is tradable during store review; otherwise the first entry with a matching
		// loginType decides, tradable or not.
		boolean result = false;
		if (getInstance().isNeedHideTrade()) {
			return result;
		}

		ArrayList<PbLogintMarkets> marketsArrayList = getSupportLoginType();
		for (int i = 0; i < marketsArrayList.size(); i++) {
			if (marketsArrayList.get(i).loginType.equalsIgnoreCase(market)) {
				if (marketsArrayList.get(i).tradeSupported) {
					result = true;
					break;
				} else {
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 根据市场判断合约是否支持交易
	 */
	public boolean getSupportTrade(int market, int groupFlag) {
		// Tests run in a fixed order: stock options, ZQ, XH, gold spot, futures-type, then foreign
		// markets, which also need HK mode or KMKM support. An unmatched market gives "" and
		// therefore false.
		if (getInstance().isNeedHideTrade()) {
			return false;
		}
		String loginType;
		if (PbDataTools.isStockQiQuan(market)) {
			loginType = "6";
		} else if (PbDataTools.isStockZQ(market, groupFlag)) {
			loginType = "0";
		} else if (PbDataTools.isStockXH(market, groupFlag)) {
			loginType = "10";
		} else if (PbDataTools.isStockGJSXH(market, groupFlag)) {
			loginType = "7";
		} else if (PbDataTools.isStockQH(market, groupFlag) || PbDataTools.isStockQHQiQuan(market, groupFlag)
				|| PbDataTools.isStockGZQiQuan(market, groupFlag)) {
			loginType = "8";
		} else if (PbDataTools.isWPMarket(market)
				&& (getInstance().isHKWaiPan() || PbDataTools.isSupportKMKMWP(market, groupFlag))) {
			loginType = "9";
		} else {
			loginType = "";
		}
		return getInstance().isTradeSupport(loginType);
	}

    /**
	 * 获取指定市场的标题
	 *
	 * @return
	 */
	public String getHQTitle(String market, boolean isWaipan) {
		// Only "8" and "9" have titles; "9" keeps separate titles for the foreign and non-foreign
		// variants, and any other market gives null.
		if ("8".equalsIgnoreCase(market)) {
			return hqTitle8;
		} else if ("9".equalsIgnoreCase(market)) {
			if (isWaipan){
				return hqTitle9Alt;
			} else {
				return hqTitle9;
			}

		} else {
			return null;
		}
	}

	/**
	 * 设置指定市场的标题
	 *
	 * @param title 标题
	 */
	public void setHQTitle(String market, String title, boolean isWaipan) {
		if ("8".equalsIgnoreCase(market)) {
			hqTitle8 = title;
		} else if ("9".equalsIgnoreCase(market)) {
			if (isWaipan){
				hqTitle9Alt = title;
			} else {
				hqTitle9 = title;
			}
		}
	}

	public ArrayList<PbHQListTypeItem> getHQListType() {
		return hqListTypes;
	}

	public String getHQTitleByZX() {
		// Any non-empty SDK type counts as SDK mode.
		String sdkType = PbKitSdkData.getInstance().getSdkType();
		if (!TextUtils.isEmpty(sdkType)) {
			return "期权自选";
		}
		return "自选";
	}

	public String getHQTitleByQQ() {
		String sdkType = PbKitSdkData.getInstance().getSdkType();
		if (TextUtils.isEmpty(sdkType)) {
			return "期权";
		}
		return "股票期权";
	}

	/**
	 * Builds the login device JSON keyed by numeric field ids. Fields are added in a fixed order,
	 * so keyValueList overrides any built-in field, and SDK login info, added last, overrides
	 * everything.
	 */
	public String getDeviceJsonInfo(String jyTypeString, String accNo, HashMap<String, String> keyValueList, String uuidFix) {
		JSONObject data = new JSONObject();
		data.put("281", accNo);
		{
			// 手机应用版本
			String appVer = PbGlobalData.getInstance().getAppVersion();
			if (appVer != null) data.put("73", appVer);
		}
		{
			data.put("7055", "7.4.2.0");
		}
		{
			// In SDK mode the product field is always "28"; otherwise getProduct maps the trade
			// type.
			if (!TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType())) {
				data.put("254", "28");
			} else {
				String product = getProduct(jyTypeString);
				data.put("254", product);
			}
		}
		{
			data.put("255", "3");
		}
		{
			// 手机MAC地址
			String mac = getLocalMacAddress();
			if (mac != null) data.put("72", mac);
		}
		{
			// 手机UUID
			String uuid = getUUID();
			// Before consent getUUID and getYTZUUID both return "", so field 70 is then empty.
			if (!TextUtils.isEmpty(uuid)) {
				data.put("70", uuid);
			} else {
				data.put("70", getYTZUUID());
			}
		}

		{
			//IMEI
			data.put("7111", getIMEIOnly());
		}
		{
			//ANDROID_ID
			data.put("7112", getAndroidId());
		}
		{
			//ICCID
			data.put("7104", getICCID());
		}
		{
			//本机号码
			data.put("7103", getLine1Num());
		}
		{
			// An empty uuidFix falls back to the trade config's unique identifier; field 445 is
			// left out when both are empty.
			if(TextUtils.isEmpty(uuidFix)) {
				uuidFix = PbTradeConfigJson.getInstance().getUniqueIdentifier();
			}

			if(!TextUtils.isEmpty(uuidFix)) {
				data.put("445", uuidFix);
			}
		}
		{
			//IMSI
			String imsi = getIMSI();
			if (imsi != null) data.put("1000", imsi);
		}

		{
			// Android版本号
			String androidVer = getAndroidBuildVersion();
			if (androidVer != null) data.put("7010", androidVer);
		}
		{
			// 手机终端型号
			String terminalModel = getTerminalModel();
			if (terminalModel != null) data.put("7038", terminalModel);
		}
		{
			if (keyValueList != null && keyValueList.size() > 0) {
				for (Map.Entry<String, String> entry : keyValueList.entrySet()) {
					data.put(entry.getKey(), entry.getValue());
				}
			}
		}

		{
			//SDK模式下附加登录信息
			HashMap<String,String> loginInfo= PbKitSdkData.getInstance().getLoginInfoMap();
			if(!TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType()) && loginInfo!=null && loginInfo.size()>0){
				for (Map.Entry<String, String> entry : loginInfo.entrySet()) {
					data.put(entry.getKey(), entry.getValue());
				}
			}
		}

		return data.toJSONString();
	}

	/**
	 * Variant that adds innerVersion, the local IP and a device description, and fills field 70
	 * with either the cached IMEI or the UUID; keyValueList still overrides every built-in field.
	 */
	public String getDeviceJsonInfo(String jyTypeString, String accNo, HashMap<String, String> keyValueList, boolean sdkUseIPv6, boolean sdkUseIMEI) {
		JSONObject data = new JSONObject();
		data.put("281", accNo);
		{
			// 手机应用版本
			String appVer = PbGlobalData.getInstance().getAppVersion();
			if (appVer != null) data.put("73", appVer);
		}
		{
			// 内核版本号
			data.put("7055", innerVersion);
		}
		{
			String product = getProduct(jyTypeString);
			data.put("254", product);
		}
		{
			data.put("255", "3");
		}
		{
			// 移动设备网络地址
			String addr = getLocalIpAddress(sdkUseIPv6,true);
			if (addr != null) data.put("71", addr);
		}
		{
			// 手机MAC地址
			String mac = getLocalMacAddress();
			if (mac != null) data.put("72", mac);
		}
		{
			String uuid = PbTradeConfigJson.getInstance().getUniqueIdentifier();
			if(!TextUtils.isEmpty(uuid)) {
				data.put("445", uuid);
			}
		}
		// With sdkUseIMEI the IMSI is also added under 1000; otherwise only the UUID fills field
		// 70.
		if (sdkUseIMEI) {
			String imei = getIMEI(true);
			if (imei != null) data.put("70", imei);

			String imsi = getIMSI();
			if (imsi != null) data.put("1000", imsi);
		} else {
			String uuid = getUUID();
			if (uuid != null) data.put("70", uuid);
		}

		{
			String androidInfo = getAndroidInfo();
			if (androidInfo != null) data.put("7010", androidInfo);
		}
		{
			if (keyValueList != null && keyValueList.size() > 0) {
				for (Map.Entry<String, String> entry : keyValueList.entrySet()) {
					data.put(entry.getKey(), entry.getValue());
				}
			}
		}

		return data.toJSONString();
	}

	/**
	 * Falls back to the default preference file until loadAppInfo sets a name.
	 */
	public String getAppPreferenceName() {
		if (pbAppInfo != null && pbAppInfo.preferenceName != null && !pbAppInfo.preferenceName.isEmpty()) {
			return pbAppInfo.getAppPreferenceName();
		}
		return "com.galrero.preference.application";
	}

	public String getAppUIHiddenTip() {
		if (thirdSdkCfg == null) {
			thirdSdkCfg = new PbIniFile(appContext, "PbThirdSDKConfig.cfg");
		}
		return thirdSdkCfg.ReadString("AppUIHiddenTip", "content", "");
	}

	public int getRootType() {
		return getThirdSdkCfg().ReadInt("root", "rootType", 0);
	}

	public int getSDKCustomLoginType() {
		return getThirdSdkCfg().ReadInt("SDK", "isCustomLogin", 0);//是否使用自定义行情登录框 0-不使用 1-使用
	}

	public String getPenetratingEnvironment(){
		return penetratingEnvironment;
	}

	public void setPenetratingEnvironment(String environment){
		penetratingEnvironment = environment;
	}

	public void setShowHYDialog(boolean enable) {
		showHYDialog = enable;
	}

	public boolean getShowHYDialog() {
		return showHYDialog;
	}

	/**
	 * 是否从列表选中的合约
	 * @return
	 */
	public boolean getSelectRecordFormLisyView() {
		return selectRecordFromListView;
	}

	public void setSelectRecordFormLisyView(boolean selectRecordFromListView) {
		this.selectRecordFromListView = selectRecordFromListView;
	}

	public int getSelectRecordFormType() {
		return selectRecordFormType;
	}

	public void setSelectRecordFormType(int selectRecordFormType) {
		this.selectRecordFormType = selectRecordFormType;
	}

	/**
	 * Cached once it is not -1; the config value defaults to "1".
	 */
	public int getDefaultQhTradeMode() {
		if (defaultQhTradeMode != -1) {
			return defaultQhTradeMode;
		}

		defaultQhTradeMode = PbSTD.StringToInt(getInstance().readFromConfigCenter("futureTrade", "defaultTradeMode", "1"));

		return defaultQhTradeMode;
	}

	/**
	 * Choosing a style also marks the first-time style picker as shown.
	 */
	public void saveQHTJDTraditionStyle(boolean ifTraditionStyle){
		PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "QH_TJD_ORDER_Style", ifTraditionStyle);
		setFirstTJDSelectionPopped();
	}

	/**
	 * 是否是传统下单
	 *
	 * @return
	 */
	public boolean getQHTJDTraditionStyle() {
		boolean isOpen = false;
		isOpen = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "QH_TJD_ORDER_Style", false);
		return isOpen;
	}

	/**
	 * 是否是传统下单
	 *
	 * @return
	 */
	public boolean isTJDTraditionMode() {
		return getQHTJDTraditionStyle();
	}

	/**
	 * 是不是第一次弹出交易样式选择框
	 *
	 * @return
	 */
	public boolean isFirstSetupTJDSelectionPopped() {
		// Defaults to true until setFirstTJDSelectionPopped stores false.
		boolean tfresult = false;
		tfresult = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "setup_selection_tjd_order_style", true);
		return tfresult;
	}

	/**
	 * 不是第一次弹出交易样式选择框
	 */
	public void setFirstTJDSelectionPopped() {
		PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "setup_selection_tjd_order_style", false);
	}

	/**
	 * 手机号加密保存，非手机号则解密
	 */
	public String dealPhoneNumber(String phone, String preferenceName, String key){
		// A plain phone number is encrypted, saved under preferenceName and key, and returned
		// unchanged; any other input is treated as ciphertext and returned decrypted without
		// saving.
		Context context = getContext();
		PbEncryption encryption = new PbEncryption(context);
		String tempMobile = phone;
		if (isPhone(tempMobile)){
			String encrypted = encryption.encryptAES(tempMobile);//加密
			PbPreferenceEngine.getInstance().saveString(preferenceName, key, encrypted);
		} else {
			tempMobile = encryption.decryptedAES(tempMobile);
		}
		return tempMobile;
	}

	/**
	 * 是否是手机号
	 */
	public boolean isPhone(String phone) {
		boolean potoUseful = false;
		if (TextUtils.isEmpty(phone)){
			return potoUseful;
		}

		// Allows an optional "+" with two digits and one following character, then optionally two
		// or three digits and a hyphen, then "1" and ten more digits, with nothing around it.
		String phoneReg = "^(\\+\\d{2}([\\s,\\S])?)?(\\d{2,3}-)?([1]\\d{10})$";
		potoUseful = phone.matches(phoneReg);//根据正则表达式检查电话

		return potoUseful;
	}

	/**
	 * 对外提供手机号
	 */
	public String getPhoneNum() {
		// The login name doubles as the phone number; null or empty becomes "".
		String mobile = getLoginName();//用户账号
		if(TextUtils.isEmpty(mobile)){
			return "";
		}
		return mobile;
	}

	/**
	 * conditionVer is read once it is non-empty; 2.0 or above means version 2, for example "2.1"
	 * gives true and "1.5" false.
	 */
	public synchronized boolean isVersion2Condition() {
		String strV2Flag = null;
		if (TextUtils.isEmpty(mConditionVer)) {
			mConditionVer = readFromConfigCenter("condition", "conditionVer");
		}
		strV2Flag = mConditionVer;

		float conditionVer = PbSTD.StringToValue(strV2Flag);
		if (conditionVer >= 2.0) {
			return true;
		}

		return false;
	}

	public String getDefaultConditionVersion(){
		return "2021-11-19";
	}

	/**
	 * 是否加载普通键盘
	 */
	public String getIsAes(){
		// Cached only when non-empty, so an absent setting is read again each call; the next four
		// getters follow the same rule.
		if(!TextUtils.isEmpty(isAes)){
			return isAes;
		}

		isAes = getInstance().readFromConfigCenter("appSetting","isAes");
		return isAes;
	}

	/**
	 *获取是否需要身份验证
	 */
	public String getIsCertificate(){
		if(!TextUtils.isEmpty(isCertificate)){
			return isCertificate;
		}
		isCertificate = getInstance().readFromConfigCenter("appSetting","isHDCertificate");
		return isCertificate;
	}

	public String getNeedClearPwd(){
		if(!TextUtils.isEmpty(needClearPwd)){
			return needClearPwd;
		}

		needClearPwd = PbGlobalData.getInstance().readFromConfigCenter("appSetting", "needClearPwd");
		return needClearPwd;
	}

	public String getOneKeyId() {
		if (!TextUtils.isEmpty(oneKeyId)) {
			return oneKeyId;
		}
		oneKeyId = getInstance().readFromConfigCenter("oneKeyLogin", "appid");
		return oneKeyId;
	}

	public String getOneKeySecret() {
		if (!TextUtils.isEmpty(oneKeySecret)) {
			return oneKeySecret;
		}
		oneKeySecret = getInstance().readFromConfigCenter("oneKeyLogin", "secret");
		return oneKeySecret;
	}

	public Context getContext() {
		return appContext;
	}

	public String getFilesDirPath() {
		return appContext.getFilesDir().getAbsolutePath();
	}

	/**
	 * Appends to the current CONF_PATH value.
	 */
	public String getPbresConfPathWithFileName(String fileName) {
		return CONF_PATH + "/" + fileName;
	}

	/**
	 * One reader is kept per file name for the life of the instance, opened under the literal
	 * prefix rather than CONF_PATH.
	 */
	public String getProperty(String fileName, String section, String key, String defaultValue) {
		if (propertyIniFiles == null) {
			propertyIniFiles = new HashMap<>();
		}
		PbIniFile iniFile = propertyIniFiles.get(fileName);
		if (iniFile == null) {
			iniFile = new PbIniFile();
			String path = "pbres/native/" + fileName;
			iniFile.setFilePathAndName(appContext, path);
			propertyIniFiles.put(fileName, iniFile);
		}
		return iniFile.ReadString(section, key, defaultValue);
	}

	/**
	 * Any name containing "ZS" loses its first two characters, wherever "ZS" appears, so "ZSABC"
	 * and "ABC" share one cache entry. Keys "1", "2", and so on are read until an entry has fewer
	 * than two comma fields. Each entry gives a market, parsed as a number and narrowed to short,
	 * and a code.
	 */
	public ArrayList<PbCodeInfo> getZQBKStocks(String blockName) {
		if (blockName.contains("ZS")) {
			blockName = blockName.substring(2);
		}
		ArrayList<PbCodeInfo> list = mPbCodeStockMap.get(blockName);
		if (list == null) {
			PbIniFile iniFile = new PbIniFile();
			iniFile.setFilePath(appContext, blockName + ".ini");
			ArrayList<PbCodeInfo> stockList = new ArrayList<>();
			int index = 0;
			while (true) {
				index++;
				String[] values = iniFile.ReadString(String.valueOf(index), "").split(",");
				if (values.length < 2) {
					break;
				}
				String market = values[0].trim();
				String code = values[1].trim();
				PbCodeInfo info = new PbCodeInfo();
				info.MarketID = (short) (int) PbSTD.StringToValue(market);
				info.ContractID = code;
				stockList.add(info);
			}
			mPbCodeStockMap.put(blockName, stockList);
			return stockList;
		}
		return list;
	}

	public boolean isXHMarketSuppportJZ(int market) {
		// With no close-day config, or ProcessCloseDay not 1, the answer is false. An empty
		// CloseDayMarket means every market qualifies; otherwise the market must be in the '|'
		// list.
		int processCloseDay = closeDayConfig != null ? closeDayConfig.ReadInt("base", "ProcessCloseDay", 0) : 0;
		if (processCloseDay != 1) {
			return false;
		}
		String closeDayMarket = closeDayConfig.ReadString("base", "CloseDayMarket", "");
		if (!closeDayMarket.isEmpty()) {
			String[] markets = closeDayMarket.split("\\|");
			for (int i = 0; i < markets.length; i++) {
				if (market == PbSTD.StringToInt(markets[i])) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Both flags come from loadAppConfigs and match "1" ignoring case.
	 */
	public boolean isPermissionNeedAlert() {
		return permissionNeedAlert.equalsIgnoreCase("1");
	}

	public boolean isNeedOpenAccountPermission() {
		return openAccountPermission.equalsIgnoreCase("1");
	}

	public String getPermissionAlertMsgCamera(String appName) {
		// An empty configured message is replaced by a default built from appName and then cached,
		// so later calls ignore a different appName; the three getters below behave the same way.
		if (TextUtils.isEmpty(permissionAlertMsgCamera)) {
			permissionAlertMsgCamera = appName + "\u4f7f\u7528\u60a8\u7684\u62cd\u6444\u7167\u7247\u548c\u5f55\u5236\u89c6\u9891\u529f\u80fd\uff0c\u7528\u4e8e\u60a8\u529e\u7406\u671f\u8d27\u4e1a\u52a1\u65f6\u7684\u8eab\u4efd\u4fe1\u606f\u786e\u8ba4\uff0c\u4fdd\u969c\u60a8\u5e10\u6237\u5b89\u5168\u3002\u4e3a\u4fdd\u8bc1"
					+ appName + "\u6b63\u5e38\u4f7f\u7528\uff0c\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-" + appName
					+ "-\u6743\u9650\u4e2d\u5f00\u542f\u3010\u76f8\u673a\u3011";
		}
		return permissionAlertMsgCamera;
	}

	public String getPermissionAlertMsgMic(String appName) {
		if (TextUtils.isEmpty(permissionAlertMsgMic)) {
			permissionAlertMsgMic = appName + "\u4f7f\u7528\u60a8\u7684\u5f55\u5236\u97f3\u9891\u529f\u80fd\uff0c\u7528\u4e8e\u60a8\u529e\u7406\u671f\u8d27\u4e1a\u52a1\u65f6\u7684\u8eab\u4efd\u4fe1\u606f\u786e\u8ba4\uff0c\u4fdd\u969c\u60a8\u5e10\u6237\u5b89\u5168\u3002\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-"
					+ appName + "-\u6743\u9650\u4e2d\u5f00\u542f\u3010\u9ea6\u514b\u98ce\u3011";
		}
		return permissionAlertMsgMic;
	}

	public String getPermissionAlertMsgPhone(String appName) {
		if (TextUtils.isEmpty(permissionAlertMsgPhone)) {
			permissionAlertMsgPhone = appName + "\u4f7f\u7528\u7535\u8bdd\u6743\u9650\u548c\u8bbe\u5907\u4fe1\u606f\uff0c\u4ee5\u4fdd\u969c\u60a8\u671f\u8d27\u4ea4\u6613\u548c\u529e\u7406\u671f\u8d27\u4e1a\u52a1\u65f6\u7684\u5e10\u6237\u5b89\u5168\u3002\u4e3a\u4fdd\u8bc1"
					+ appName + "\u6b63\u5e38\u4f7f\u7528\uff0c\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-" + appName
					+ "-\u6743\u9650\u4e2d\u5f00\u542f\u3010\u7535\u8bdd\u3011";
		}
		return permissionAlertMsgPhone;
	}

	public String getPermissionAlertMsgStorage(String appName) {
		if (TextUtils.isEmpty(permissionAlertMsgStorage)) {
			permissionAlertMsgStorage = appName + "\u8bbf\u95ee\u60a8\u8bbe\u5907\u7684\u7167\u7247\u3001\u5a92\u4f53\u5185\u5bb9\u548c\u6587\u4ef6\uff0c\u7528\u4e8e\u8bb0\u5f55\u4fdd\u5b58"
					+ appName
					+ "\u7684\u8fd0\u884c\u65e5\u5fd7\uff0c\u4fdd\u969c\u8f6f\u4ef6\u6b63\u5e38\u8fd0\u884c\u3002\u4e3a\u4fdd\u8bc1"
					+ appName + "\u6b63\u5e38\u4f7f\u7528\uff0c\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-" + appName
					+ "-\u6743\u9650\u4e2d\u5f00\u542f\u3010\u5b58\u50a8\u3011";
		}
		return permissionAlertMsgStorage;
	}

	public String getPrivacyPoliciesMarkUrl() {
		return readFieldFromPrivacy("markUrl");
	}

	public String getPrivacyPoliciesVersion() {
		return readFieldFromPrivacy("version");
	}

	/**
	 * The parsed file is cached; a missing or empty file, or a parse error, returns "" and is
	 * retried on the next call.
	 */
	public String readFieldFromPrivacy(String field) {
		if (privacyJson == null) {
			String content = new PbFileService(appContext)
					.readFileWithPath(getInstance().getPbresConfPathWithFileName("PbPrivacy.json"));
			if (TextUtils.isEmpty(content)) {
				return "";
			}
			try {
				privacyJson = (JSONObject) JSONValue.parse(content);
			} catch (Exception e) {
				return "";
			}
		}
		if (privacyJson == null) {
			return "";
		}
		return privacyJson.getAsString(field);
	}

	/**
	 * 是否已同意隐私协议，SDK模式下默认已同意
	 */
	public boolean isPrivacyConfirmed() {
		// SDK mode counts as consented; otherwise the saved policy version must parse above 0.
		if (!TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType())) {
			return true;
		}
		return PbSTD.StringToDouble(PbPreferenceEngine.getInstance()
				.getString("MySettingConfig", "PrivacyPolicyVersion", "0")) > 0.0;
	}

	public boolean isTimeZoneSupport() {
		return PbPreferenceEngine.getInstance()
				.getBoolean("com.galrero.preference.uimanager", "PbKey_WaiPan_Time_Zone", true);
	}

	public void registerCustomCertifyPage(Class<?> pageClass) {
		// Registers the page under UI id 999001 with an empty listener.
		PbUIManager.getInstance().regUIListener(999001, pageClass, new PbUIListener() {});
	}

	public void initServerCert() {
		// Rebuilds the server certificate list from every regular file under
		// files/CONF_PATH/param1, skipping files that can't be opened or parsed. A missing
		// directory leaves an empty list, while an unexpected exception leaves null.
		try {
			if (serverCertList == null) {
				serverCertList = new ArrayList<>();
			} else {
				serverCertList.clear();
			}
			String certDir = appContext.getFilesDir().getAbsolutePath() + "/" + CONF_PATH + "/param1";
			File[] files = new File(certDir).listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isFile()) {
						FileInputStream stream;
						try {
							stream = new FileInputStream(files[i]);
						} catch (FileNotFoundException e) {
							stream = null;
						}
						if (stream != null) {
							CertificateFactory factory;
							try {
								factory = CertificateFactory.getInstance("X.509");
							} catch (CertificateException e) {
								e.printStackTrace();
								factory = null;
							}
							if (factory != null) {
								X509Certificate certificate;
								try {
									certificate = (X509Certificate) factory.generateCertificate(stream);
								} catch (CertificateException e) {
									e.printStackTrace();
									certificate = null;
								}
								if (certificate != null) {
									serverCertList.add(certificate);
								}
							}
							// The stream is closed even when the factory or certificate step
							// failed.
							try {
								stream.close();
							} catch (IOException e) {
							}
						}
					}
				}
			}
		} catch (Exception e) {
			serverCertList = null;
		}
		try {
			// The client key store is reset first and stays null when param2/clienta is missing,
			// the BKS type is unavailable or loading fails.
			clientKeyStore = null;
			String keyStorePath = appContext.getFilesDir().getAbsolutePath() + "/" + CONF_PATH + "/param2/clienta";
			FileInputStream stream;
			try {
				stream = new FileInputStream(new File(keyStorePath));
			} catch (FileNotFoundException e) {
				stream = null;
			}
			if (stream != null) {
				try {
					clientKeyStore = KeyStore.getInstance("BKS");
				} catch (KeyStoreException e) {
					clientKeyStore = null;
				}
				KeyStore keyStore = clientKeyStore;
				if (keyStore != null) {
					try {
						keyStore.load(stream, "<keystore-password>".toCharArray());
					} catch (CertificateException | IOException | NoSuchAlgorithmException e) {
						clientKeyStore = null;
					}
				}
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		} catch (Exception e) {
			clientKeyStore = null;
		}
	}

	/**
	 * null when the last initServerCert hit an unexpected exception, empty when no file parsed.
	 */
	public ArrayList<X509Certificate> getServerCertList() {
		return serverCertList;
	}

	public KeyStore getClientKeyStore() {
		return clientKeyStore;
	}

	public PbThirdAppInfo getStockApp() {
		return stockApp;
	}
	
	public PbThirdAppInfo getThirdApp1() {
		return thirdApp1;
	}
	
	public PbThirdAppInfo getThirdApp2() {
		return thirdApp2;
	}

	public String getUpgradeChannel() {
		return upgradeChannel;
	}

	public String getBaiduMobAdChannel() {
		return baiduMobAdChannel;
	}

	public void setBaiduMobAdChannel(String channel) {
		baiduMobAdChannel = channel;
	}

	public void setTradeLoginProduct(int product) {
		this.tradeLoginProduct = product;
	}

	public ArrayList<PbMyTitleSetting> getVixTitleArray() {
		return vixTitleArray;
	}

	public void setVixTitleArray(ArrayList<PbMyTitleSetting> list) {
		vixTitleArray = list;
	}
	
	/**
	 * tradeLoginProduct is returned whenever it differs from -9999, so the mapping below runs only
	 * after setTradeLoginProduct(-9999). The mapping is "8" to 4, "6" to 7, "0" to 5, "10" to 8
	 * and "5" to 15; anything else, or an empty code, gives "0".
	 */
	public String getProduct(String jyTypeCode) {
		if(tradeLoginProduct != -9999){
			return String.valueOf(tradeLoginProduct);
		}
			
		if (TextUtils.isEmpty(jyTypeCode)) {
			return "0";
		}

		String product = "0";
		if (jyTypeCode.equalsIgnoreCase("8")) {
			product = "4";
		} else if (jyTypeCode.equalsIgnoreCase("6")) {
			product = "7";
		}else if (jyTypeCode.equalsIgnoreCase("0")) {
			product = "5";
		} else if (jyTypeCode.equalsIgnoreCase("10")) {
			product = "8";
		} else if (jyTypeCode.equalsIgnoreCase("5")) {
			product = "15";
		}
		return product;
	}
	
	@SuppressWarnings("deprecation")
	public String getAndroidBuildVersion() {
		return android.os.Build.VERSION.RELEASE;
	}
	
	/**
	 * 手机终端型号
	 */
	public String getTerminalModel() {
		// Brand and model are joined by "_", and spaces become underscores.
		String terminalModel = android.os.Build.BRAND + "_" + android.os.Build.MODEL;
		if (terminalModel.isEmpty()) {
			terminalModel = "NA";
		}
		terminalModel = terminalModel.replace(" ", "_");
		return terminalModel;
	}
	
	/**
	 * 获取手机IP
	 * @return
	 */
	public String getLocalIpAddress(boolean preferReturnIpv6,boolean callByWebView) {
		String resultIp = "";

		// The trade controller fills a 1024-byte buffer for the current connection; a non-empty
		// result is returned without scanning interfaces.
		if (callByWebView) {
			byte[] address = new byte[1024];
			PbTradeController.getInstance().WTGetLocalIp(PbJYDataManager.getInstance().getCurrentCid(), address, 1024);
			String localIp = PbSTD.getStringFromBytes(address, 0, 1024);
			if (!TextUtils.isEmpty(localIp)){
				return localIp;
			}
		}

		String resultIpv6 = "";
		try{
			// Loopback addresses are skipped. Without the IPv6 preference the first IPv4 address
			// is returned at once; with it the first IPv6 address is returned, minus any zone
			// suffix after '%', so "FE80::1%WLAN0" becomes "FE80::1".
			for(NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())){
				for(InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())){
					if(inetAddress.isLoopbackAddress()){
						continue;
					}
					String tempAddress = inetAddress.getHostAddress().toUpperCase();
					if (TextUtils.isEmpty(tempAddress)) {
						continue;
					}

					boolean isIpv4 = inetAddress instanceof Inet4Address;
					boolean isIpv6 = inetAddress instanceof Inet6Address;
					if(isIpv4){
						if (!preferReturnIpv6){
							return tempAddress;
						}
						resultIp = tempAddress;
					}
					if(isIpv6){
						int isUsePercentage = tempAddress.indexOf('%');
						if(isUsePercentage>=0){
							tempAddress =tempAddress.substring(0,isUsePercentage);
						}
						if (preferReturnIpv6){
							return tempAddress;
						}
						resultIpv6 = tempAddress;
					}
					if (!TextUtils.isEmpty(resultIp) && !TextUtils.isEmpty(resultIpv6)){
						break;
					}
				}

				if (!TextUtils.isEmpty(resultIp) && !TextUtils.isEmpty(resultIpv6)){
					break;
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		// After the scan, a remembered address of the other family is returned, or "" if there is
		// none.
		if (preferReturnIpv6 && !TextUtils.isEmpty(resultIpv6)){
			return resultIpv6;
		}
		return resultIp;
	}
	
	/**
	 * 获取MAC地址，缓存中加密保存
	 * @return
	 */
	public String getLocalMacAddress() {
		// Returns "NA" before consent.
		if (!isPrivacyConfirmed()) {
			PbLog.d("==> refuse get mac");
			return  "NA";
		}

		// An empty preference means the MAC has not been fetched yet; it is read only on an active
		// Wi-Fi connection, with the method chosen by SDK level: below 23, exactly 23, and 24 or
		// above.
		String mac_info = PbPreferenceEngine.getInstance().getString("com.galrero.preference.application", "macaddress", "");
		if ("".equals(mac_info)) {

			NetworkInfo info = ((ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			//仅在WIFI连接时获取
			if (info != null && info.isConnected() && ConnectivityManager.TYPE_WIFI == info.getType()) {
				new MacIDProgram();
				if(Build.VERSION.SDK_INT < 23){
					mac_info = MacIDProgram.getLocalMacAddressFromWifiInfo(appContext);
				} else if (Build.VERSION.SDK_INT < 24) {
					mac_info = MacIDProgram.getMacAddress(appContext);
				} else {
					mac_info = MacIDProgram.getMacAddress();
				}

				if (mac_info == null) {
					mac_info = "";
				}
				// Colons are removed and the literal 020000000000 is stripped, so that value
				// becomes empty. The result, even when empty, is stored encrypted, which stops
				// later calls from fetching it again.
				mac_info = mac_info.replaceAll(":", "");//去掉冒号
				mac_info = mac_info.replaceAll("020000000000", "");

				PbEncryption encryption = new PbEncryption(getInstance().getContext());
				String encryptedMac = encryption.encryptAES(mac_info);//加密
				PbPreferenceEngine.getInstance().saveString("com.galrero.preference.application", "macaddress", encryptedMac);
			}
		}else{
			// A stored twelve-hex-digit value is plaintext and is saved again encrypted. Otherwise
			// the stored value is decrypted, and saved again if it still contains the stripped
			// literal.
			if (isMacAddress(mac_info)){
				//旧版本明文保存，改为加密保存
				mac_info = mac_info.replaceAll("020000000000", "");
				PbEncryption encryption = new PbEncryption(getInstance().getContext());
				String encryptedMac = encryption.encryptAES(mac_info);//加密
				PbPreferenceEngine.getInstance().saveString("com.galrero.preference.application", "macaddress", encryptedMac);
			}else{
				PbEncryption encryption = new PbEncryption(getInstance().getContext());
				mac_info = encryption.decryptedAES(mac_info);
				if (mac_info.contains("020000000000")){
					mac_info = mac_info.replaceAll("020000000000", "");
					String encryptedMac = encryption.encryptAES(mac_info);
					PbPreferenceEngine.getInstance().saveString("com.galrero.preference.application", "macaddress", encryptedMac);
				}
			}
		}

		// An empty result is reported as "NA".
		if (TextUtils.isEmpty(mac_info)) {
			mac_info = "NA";
		}
		return  mac_info;
	}

	/**
	 * Only the interface named wlan0 is checked. Bytes are rendered as uppercase hex with no
	 * separators, and "" is returned when it has no hardware address or the hex ends in ten zeros.
	 */
	public final String getWlanMacAddress() {
		String wlaneMacAddress = "";
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return wlaneMacAddress;
				}

				StringBuilder macHex = new StringBuilder();
				for (byte b : macBytes) {
					macHex.append(String.format("%02X",b));
				}

				String mac = macHex.toString();
				if (mac.endsWith("0000000000")){
					return wlaneMacAddress;
				}
				return mac;
			}
		} catch (Exception ex) {
		}

		return wlaneMacAddress;
	}
	
	/**
	 * 获取 IMEI，缓存为空时使用UUID
	 * @param useImei 缓存为空时是否使用UUID并保存
	 * @return
	 */
	public String getIMEI(boolean useImei) {
		// Returns the cached deviceimei preference; when that is empty and useImei is true, the
		// device UUID is used and cached. No telephony call is made here.
		if (!isPrivacyConfirmed()) {
			return "";
		}

		String deviceIMEI = PbPreferenceEngine.getInstance().getString("com.galrero.preference.application", "deviceimei", "");
		if (!TextUtils.isEmpty(deviceIMEI)) {
			return deviceIMEI;
		}

		if (useImei && TextUtils.isEmpty(deviceIMEI)) {
			deviceIMEI = getUUID();

			if (!TextUtils.isEmpty(deviceIMEI)) {
				PbPreferenceEngine.getInstance().saveString("com.galrero.preference.application", "deviceimei", deviceIMEI);
			}
		}
		return deviceIMEI;
	}

	/**
	 * Uses the telephony device id when READ_PHONE_STATE is granted, otherwise the UUID; returns
	 * "" on an exception or before consent.
	 */
	public String getIMEI() {
		if (!isPrivacyConfirmed()) {
			return "";
		}

		try {
			TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceIMEI;
			if (ActivityCompat.checkSelfPermission(appContext, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED
					&& telephonyManager != null) {
				deviceIMEI = telephonyManager.getDeviceId();
			} else {
				deviceIMEI = "";
			}
			return TextUtils.isEmpty(deviceIMEI) ? getUUID() : deviceIMEI;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Like getIMEI, but returns "NA" where getIMEI falls back to the UUID.
	 */
	public String getIMEIOnly() {
		if (!isPrivacyConfirmed()) {
			return "";
		}

		try {
			TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceIMEI;
			if (ActivityCompat.checkSelfPermission(appContext, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED
					&& telephonyManager != null) {
				deviceIMEI = telephonyManager.getDeviceId();
			} else {
				deviceIMEI = "";
			}
			if(TextUtils.isEmpty(deviceIMEI)){
				deviceIMEI = "NA";
			}
			return deviceIMEI;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/*
	 * 获取UUID
	 */
	public String getUUID(){
		if (!isPrivacyConfirmed()) {
			return "";
		}

		return PbDeviceIDUtil.getDeviceId(appContext);
	}
	
	/**
	 * An empty result becomes "NA".
	 */
	public String getAndroidId() {
		if (!isPrivacyConfirmed()) {
			return "";
		}

		String androidID = Settings.System.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(androidID)) {
			androidID = "NA";
		}
		return androidID;
	}

	/**
	 * Returns "" before consent, and "NA" without permission, on an error, or when the number
	 * fails filterPhoneNumber.
	 */
	public String getLine1Num(){
		String line1Num = "NA";
		if (!isPrivacyConfirmed()) {
			return "";
		}

		try {
			TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			if (ActivityCompat.checkSelfPermission(appContext, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
				line1Num = filterPhoneNumber(telephonyManager.getLine1Number());
			}
		} catch (Exception e) {
			e.printStackTrace();
			line1Num = "NA";
		}

		return line1Num;
	}

	/**
	 * 是手机号则返回原值，否则返回NA
	 */
	public final String filterPhoneNumber(String number) {
		// Same pattern as isPhone; anything that does not match becomes "NA".
		if (!TextUtils.isEmpty(number) && number.matches("^(\\+\\d{2}([\\s,\\S])?)?(\\d{2,3}-)?([1]\\d{10})$")) {
			return number;
		}
		return "NA";
	}

	public Location getLocation(Context context) {
		// Both fine and coarse location permission are required on the passed context; otherwise
		// null. A GPS last-known fix is preferred. Failing that, a single network update is
		// requested and the network last-known fix is returned, or null. The listener ignores
		// its updates, so the result comes only from that last-known fix.
		LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
		if (ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
			if (locationManager.isProviderEnabled("gps")) {
				Location lastKnownLocation = locationManager.getLastKnownLocation("gps");
				if (lastKnownLocation != null) {
					PbLog.d("PBGET_LOCATION_TIME_TEST", "inner funcation get location gps");
					return lastKnownLocation;
				}
			}
			try {
				locationManager.requestSingleUpdate("network", new LocationListener() {
					@Override
					public void onLocationChanged(Location location) {
					}

					@Override
					public void onProviderDisabled(String provider) {
					}

					@Override
					public void onProviderEnabled(String provider) {
					}

					@Override
					public void onStatusChanged(String provider, int status, Bundle extras) {
					}
				}, null);
				Location lastKnownLocation = locationManager.getLastKnownLocation("network");
				if (lastKnownLocation != null) {
					PbLog.d("PBGET_LOCATION_TIME_TEST", "inner funcation get location network");
					return lastKnownLocation;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	public String getBoRuiAddress(){
		return getThirdSdkCfg().ReadString("bonreeAgent", "bonreeUploadAddress", "");
	}
	
	public String getBoRuiAppId(){
		return getThirdSdkCfg().ReadString("bonreeAgent", "bonreeAppid", "");
	}
	
	/**
	 * Current local time as six digits, HHmmss.
	 */
	public String getTimeToHMS() {
		long date = System.currentTimeMillis();
		SimpleDateFormat formatter = new SimpleDateFormat("HHmmss", Locale.CHINA);
		String time = formatter.format(new Date(date));
		return time;
	}
	
	/**
	 * The installed version is turned into a digit string by convertVersionInfo and compared
	 * numerically with the stored one; it is stored and true returned on first run or when it is
	 * newer.
	 */
	public boolean isNewVersion(){
		String softVersion = getSoftVersionInfo();
		String settingResult = PbPreferenceEngine.getInstance().getString(
				"com.galrero.preference.application", "", "");
		if (settingResult.isEmpty()) {
			PbPreferenceEngine.getInstance().saveString("com.galrero.preference.application", "",
			softVersion);
			return true;
		} else {
			if (PbSTD.StringToValue(softVersion) > PbSTD.StringToValue(settingResult)) {
				PbPreferenceEngine.getInstance().saveString("com.galrero.preference.application", "",
				softVersion);
				return true;
			}
			else{
				return false;
			}
		}
	}

	public String getEnvironmentFilesPath() {
		// Uses the external files dir when storage is mounted or not removable; "" otherwise, or
		// when the dir is null.
		if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
			File externalFilesDir = appContext.getExternalFilesDir(null);
			if (externalFilesDir != null) {
				return externalFilesDir.getAbsolutePath();
			}
		}
		return "";
	}
	
	/**
	 * 获取版本信息
	 * @return
	 */
	public String getSoftVersionInfo(){
		String versionInfo;
		try {
			versionInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionInfo = "";
		}
		return convertVersionInfo(versionInfo);
	}
	
	/**
	 * 获取应用版本号
	 * @return
	 */
	public int getVersionCode() {
		try {
			return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	/**
	 * 判断是否首次安装当前版本
	 * @return
	 */
	public boolean isFirstInstalled(){
		// True once per upgrade: a higher version code is saved, so the next call gives false. A
		// failed lookup returns -1, which never exceeds the stored default of -1.
		int newVersionCode = getVersionCode();
		int oldVersionCode = PbPreferenceEngine.getInstance().getInt("com.galrero.preference.application", "VersionCode", -1);
		if (newVersionCode > oldVersionCode) {
			PbPreferenceEngine.getInstance().saveInt("com.galrero.preference.application", "VersionCode", newVersionCode);
			return true;
		}
		return false;
	}
	
	/**
	 * 为了版本比较，把版本号转成数字串，格式为 %d%03d%02d%02d
	 * @param softVersion
	 * @return
	 */
	public String convertVersionInfo(String softVersion) {
		if (softVersion == null) {
			softVersion = "";
		}

		String[] versionInfo = softVersion.split("\\.");
		int primary = 0;
		int sub1 = 0;
		int sub2 = 0;
		int sub3 = 0;
		if (versionInfo.length > 3) {
			primary = PbSTD.StringToInt(versionInfo[0]);
			sub1 = PbSTD.StringToInt(versionInfo[1]);
			sub2 = PbSTD.StringToInt(versionInfo[2]);
			sub3 = PbSTD.StringToInt(versionInfo[3]);
		} else if (versionInfo.length == 3) {
			primary = PbSTD.StringToInt(versionInfo[0]);
			sub1 = PbSTD.StringToInt(versionInfo[1]);
			sub2 = PbSTD.StringToInt(versionInfo[2]);
		} else if (versionInfo.length == 2) {
			primary = PbSTD.StringToInt(versionInfo[0]);
			sub1 = PbSTD.StringToInt(versionInfo[1]);
		} else if (versionInfo.length == 1) {
			primary = PbSTD.StringToInt(versionInfo[0]);
		}

		return String.format("%d%03d%02d%02d", primary, sub1,
				sub2, sub3);
	}
	
	public String getAndroidInfo() {
		// Brand, model and release are combined in one string, with spaces replaced by
		// underscores.
		String androidInfo = android.os.Build.BRAND + " " + android.os.Build.MODEL + "(Android"+android.os.Build.VERSION.RELEASE+")";
		if (androidInfo.isEmpty()) {
			androidInfo = "NA";
		}
		androidInfo = androidInfo.replace(" ", "_");
		return androidInfo;
	}

	/**
	 * The SDK hooks here all forward to the callback set through setWebViewThirdCallback; with
	 * none set they do nothing or return false.
	 */
	public boolean onPbSDKItemClick(String urlString) {
		if (webViewThirdCallback != null) {
			boolean isRet = webViewThirdCallback.onItemClick(urlString);
			return isRet;
		}
		return false;
	}

	public boolean onPbSDKItemClickWithEvent(String urlString, String eventName) {
		if (webViewThirdCallback != null) {
			boolean isRet = webViewThirdCallback.onItemClickWithEvent(urlString, eventName);
			return isRet;
		}
		return false;
	}

	public void onLoadAPPCertifyView() {
		if (webViewThirdCallback != null) {
			webViewThirdCallback.onLoadAPPCertifyView();
		}
	}

	public void onWebViewThirdCallback(Context context, String cmd) {
		if (webViewThirdCallback != null) {
			webViewThirdCallback.webViewCallback(context, cmd);
		}
	}

	/**
	 * Trade is hidden while PbJgManager reports the store review state.
	 */
	public boolean isNeedHideTrade (){
		return PbJgManager.getInstance().isStoreOnReview();
	}

	/**
	 * 条件单中用到的可交易合约
	 */
	public ArrayList<PbNameTableItem> mCurrentStockArray = new ArrayList<>();

	public void setWebViewThirdCallback(IWebViewThirdCallback webViewThirdCallback) {
		this.webViewThirdCallback = webViewThirdCallback;
	}

	private IWebViewThirdCallback webViewThirdCallback;

	/**
	 * Empties the cached list object and drops it, so getSupportLoginType rebuilds it; callers
	 * still holding the old list see it empty.
	 */
	public void clearSupportLoginType(){
		if (supportLoginTypes != null){
			supportLoginTypes.clear();
			if (this.supportLoginTypes != null) {
				this.supportLoginTypes = null;
			}
		}
	}

	/**
	 * Read from the config center and kept once non-empty.
	 */
	public String getRiskUrl(){
		if(TextUtils.isEmpty(riskUrl)){
			riskUrl = readFromConfigCenter("condition", "riskUrl");
		}
		return riskUrl;
	}

	/**
	 * A fixed set of six page ids is reported as selected from H5.
	 */
	public boolean isSelectFromH5(int pageId) {
		return pageId == 804003 || pageId == 804002 || pageId == 804000 || pageId == 801201 || pageId == 902008 || pageId == 902009;
	}
}
