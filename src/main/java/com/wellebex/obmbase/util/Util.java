/*
 * Collects device, app and network details into JSON records for reporting, and adds small helpers
 * for time formatting, HTML, hashing, toasts, screen metrics and channel lookup. getSysInfo builds
 * the full record from the telephony, MAC, IP and ID helpers further down. It caches that record
 * in shared preferences keyed by the app's version code, and on later calls with the same version
 * code returns the cached copy with only three fields refreshed. getSysInfoExcludeSensitiveInfo
 * and getIPSysInfo build reduced records, and all three embed the module-version JSON string from
 * getMoudleVersion, which probes optional modules through reflection. Most helpers catch their own
 * exceptions and fall back to an empty string, "NA" or a fixed placeholder instead of throwing,
 * and the only shared mutable state is the single cached Toast.
 */
package com.wellebex.obmbase.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.brivinix.util.AppTool;
import com.brivinix.util.LogUtil;
import com.brivinix.util.RegexBase;
import com.brivinix.util.StringUtil;
import com.brivinix.util.log.ObmLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {

	private static final String TAG = "Util";

	/**
	 * Takes a count of seconds and returns "mm:ss". The variable named second actually holds whole
	 * minutes, and taking it modulo 60 drops any hours. For example 3725 gives 62 minutes, then 62
	 * % 60 = 2 and 3725 % 60 = 5, so the result is "02:05".
	 */
	public static String getTimeShowStr(int currentTime) {
		int second = currentTime / 60;
		// 格式化 分钟
		String min = (second % 60 >= 10 ? new StringBuilder("") : new StringBuilder("0")).append(second % 60).toString();
		// 格式化 秒钟
		int sec = currentTime % 60;

		String Time = min + ":" + (sec >= 10 ? "" + sec : "0" + sec);
		return Time;
	}

	public static Spanned fromHtml(String html) {
		Spanned result;
		// The two-argument overload exists only from API 24, and FROM_HTML_MODE_LEGACY keeps the
		// same parsing as the older one-argument call used below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
		} else {
			result = Html.fromHtml(html);
		}
		return result;
	}
	/**
	 * A single Toast is shared by every call, so a new message replaces the one on screen instead
	 * of queueing behind it. It is created with the context and length of the first call only;
	 * later calls change just the text, so their context and showLength have no effect.
	 */
	private static Toast mToast;
	public static void showToast(Context context,String msg,int showLength){
		if(mToast==null){
			mToast = Toast.makeText(context, msg, showLength);
		}else{
			mToast.setText(msg);
		}
		mToast.show();
	}
	// 获取设备唯一标识
	public static String getUniqueId(Context context) {
		// String concatenation turns a null ANDROID_ID or serial into the text "null", so the
		// hashed value is still defined when either one is missing.
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID)
				+ Build.SERIAL;
		try {
			// Returns the 32-character MD5 hex of the combined ID; only if MD5 is unavailable is
			// the raw concatenation returned unhashed.
			return toMD5(id);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * 得到md5后数据
	 */
	private static String toMD5(String text) throws NoSuchAlgorithmException {
		//获取摘要器 MessageDigest
		MessageDigest messageDigest = MessageDigest.getInstance("MD5");
		//通过摘要器对字符串的二进制字节数组进行hash运算
		byte[] bytes = messageDigest.digest(text.getBytes());
		// Builds the lowercase hex form, two characters per digest byte, so an MD5 digest of 16
		// bytes yields 32 characters.
		StringBuilder hexString = new StringBuilder();
		//循环每个字符 将计算结果转化为正整数;
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xff turns the signed byte into 0..255, so -1 becomes "ff" and not
			// "ffffffff".
			String hex = Integer.toHexString(0xff & bytes[i]);
			//将整数转化为16进制
			if (hex.length() < 2) {
				// Appending the int 0 adds the character "0", padding one-digit values such as "a"
				// to "0a".
				hexString.append(0);
			}
			hexString.append(hex);
		}
		return hexString.toString();
	}

	//md5加密
	public static String md5(String string) {
		// Null or empty input gives "" without hashing. Otherwise the result matches toMD5, and a
		// missing MD5 algorithm also gives "".
		if (TextUtils.isEmpty(string)) {
			return "";
		}
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			byte[] bytes = md5.digest(string.getBytes());
			String result = "";
			for (byte b : bytes) {
				String temp = Integer.toHexString(b & 0xff);
				if (temp.length() == 1) {
					temp = "0" + temp;
				}
				result += temp;
				}
			return result;
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		return "";
	}

	/**
	 * 不获取敏感信息
	 */
	public static JSONObject getSysInfoExcludeSensitiveInfo(Context context){

		// The object is created before the try, so if anything fails partway the fields put so far
		// are still returned.
		JSONObject jsonObject = new JSONObject();
		try{
		//获得包管理器
		PackageManager mPackageManager = context.getPackageManager();
		//获得包信息
		PackageInfo mPackageInfo = mPackageManager.getPackageInfo(context.getPackageName(), 0);
		String versionCode = String.valueOf(mPackageInfo.versionCode);//版本号
		String versionNum = Build.VERSION.RELEASE;//android 版本号(eg:5.0.1)
		// Keeps at most the major and minor parts of the release string: "5.0.1" becomes "5.0",
		// "12.1" is cut to "12." and then to "12", and "10" is left as it is.
		if (versionNum.length() > 3) {
            versionNum = versionNum.substring(0, 3);
            if (versionNum.endsWith(".")) {
                versionNum = versionNum.substring(0, 2);
            }
        }
		String extChannelID = HSOBMManager.getChannelCode();//获取外部渠道号码
		if (StringUtil.isNullOrEmpty(extChannelID)) {
			extChannelID = "";
		}
		String sdkVersionInfo = getMoudleVersion();//sdk版本信息
		jsonObject.put("OS",                  "android"   );
		jsonObject.put("OSV",                 "android" + versionNum);
		jsonObject.put("BRAND",               Build.BRAND);
		jsonObject.put("MODEL",               Build.MODEL);
		// The identifying keys are written with empty values so that this record has the same key
		// set as the one from getSysInfo.
		jsonObject.put("UUID",               "");
		jsonObject.put("IMEI",               "");
		jsonObject.put("IMSI",               "");
		jsonObject.put("IP",                 "");
		jsonObject.put("LIP",                 "");
		jsonObject.put("MPN",                 "");
		jsonObject.put("VERSION",            mPackageInfo.versionName);
		jsonObject.put("VERSIONCODE",        versionCode);
		jsonObject.put("MAC",                "");
		jsonObject.put("AID",                "");
		jsonObject.put("UMPN",               "");
		jsonObject.put("ICCID",              "");
		jsonObject.put("OAID",              HSOBMManager.getStrOAID());
		jsonObject.put("extChannelID",      extChannelID);
		jsonObject.put("sdkVersionInfo",    sdkVersionInfo);
		}catch (Exception e){
			ObmLog.i(TAG,"getSysInfo------" + e.getLocalizedMessage());
		}
		return jsonObject;
	}


	//只获取ip相关的设备信息
	public static JSONObject getIPSysInfo(Context context){
		// The local IP, module versions and OS version are read first; the JSON fields are written
		// only after the package lookup succeeds, so a NameNotFoundException returns an empty
		// object.
		JSONObject jsonObject = new JSONObject();
		//本地ip地址
		String LIP = getLocalIpAddress();
		String sdkVersionInfo = getMoudleVersion();//sdk版本信息
		String versionNum = Build.VERSION.RELEASE;//android 版本号(eg:5.0.1)
		if (versionNum.length() > 3) {
			versionNum = versionNum.substring(0, 3);
			if (versionNum.endsWith(".")) {
				versionNum = versionNum.substring(0, 2);
			}
		}
		//获得包管理器
		PackageManager mPackageManager = null;
		try {
			mPackageManager = context.getPackageManager();
			//获得包信息
			PackageInfo mPackageInfo = mPackageManager.getPackageInfo(context.getPackageName(), 0);
			jsonObject.put("LIP",LIP);
			jsonObject.put("VERSION",mPackageInfo.versionName);
			jsonObject.put("IP",getIpAddress(context));
			jsonObject.put("sdkVersionInfo",    sdkVersionInfo);
			jsonObject.put("OS", "android");
			jsonObject.put("OSV", "android" + versionNum);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Builds the full device record and caches it. An exception before the first put returns an
	 * empty object, and a later one returns the fields written up to that point.
	 */
	public static JSONObject getSysInfo(Context context){
		JSONObject jsonObject = new JSONObject();
		try {
			//获得包管理器
			PackageManager mPackageManager = context.getPackageManager();
			//获得包信息
			PackageInfo mPackageInfo = mPackageManager.getPackageInfo(context.getPackageName(), 0);
			String versionCode = String.valueOf(mPackageInfo.versionCode);//版本号
			String versionNum = Build.VERSION.RELEASE;//android 版本号(eg:5.0.1)
			if (versionNum.length() > 3) {
                versionNum = versionNum.substring(0, 3);
                if (versionNum.endsWith(".")) {
                    versionNum = versionNum.substring(0, 2);
                }
            }

			String extChannelID = HSOBMManager.getChannelCode();//获取外部渠道号码
			if (StringUtil.isNullOrEmpty(extChannelID)) {
				extChannelID = "";
			}
			String sdkVersionInfo = getMoudleVersion();//sdk版本信息

			//本地ip地址
			String LIP = getLocalIpAddress();

			// The "appVersion" preference holds the version code, not the version name, and is
			// compared with the current versionCode string.
			String appVersion = SharedPreferencesUtils.getStringParam(context,  "appVersion" , "");
			String deviceInfo = SharedPreferencesUtils.getStringParam(context,  "deviceInfo" , "");
			//app版本没变且已经存储了设备信息，直接返回持久化后的设备信息
			if (!TextUtils.isEmpty(appVersion) && !TextUtils.isEmpty(deviceInfo)
					&& appVersion.equals(versionCode)) {
				// If the stored text is not valid JSON the JSONException lands in the catch below,
				// and the still-empty jsonObject is returned.
				JSONObject savedjsonObject = new JSONObject(deviceInfo);
				// Only these three fields are refreshed on a cache hit; IP, IMEI, MAC and the
				// other fields keep the values stored when the record was first built.
				savedjsonObject.put("LIP", LIP);
				savedjsonObject.put("extChannelID", extChannelID);
				savedjsonObject.put("sdkVersionInfo", sdkVersionInfo);

				return savedjsonObject;
			}

			jsonObject.put("OS",                  "android"   );
			jsonObject.put("OSV",                 "android" + versionNum);
			jsonObject.put("BRAND",               Build.BRAND);
			jsonObject.put("MODEL",               Build.MODEL);
			jsonObject.put("UUID",                getUniqueId(context));
			jsonObject.put("IMEI",                getIMEI(context));
			jsonObject.put("IMSI",                getIMSI(context));
			jsonObject.put("IP",                  getIpAddress(context));
			jsonObject.put("LIP",                 LIP);
			jsonObject.put("MPN",                 "");
			jsonObject.put("VERSION",             mPackageInfo.versionName);
			jsonObject.put("VERSIONCODE",         versionCode);
			jsonObject.put("MAC",                 getMacAddress(context));
			jsonObject.put("AID",                 getAndroidID(context));
			jsonObject.put("UMPN",                getPhone(context));
			jsonObject.put("ICCID",               getSimSerialNumber(context));
			jsonObject.put("OAID",              HSOBMManager.getStrOAID());
			jsonObject.put("extChannelID",      extChannelID);
			jsonObject.put("sdkVersionInfo",    sdkVersionInfo);

			ObmLog.i("Util", "设备唯一标识 oaid:"+jsonObject.getString("OAID"));
			ObmLog.i("Util", "设备唯一标识 oaid:"+jsonObject.getString("OAID"));

			//持久化设备信息，app版本不变时直接复用
			SharedPreferencesUtils.setStringParam(context, "appVersion", versionCode);
			SharedPreferencesUtils.setStringParam(context, "deviceInfo", jsonObject.toString());
		}catch (Exception e){
			ObmLog.i(TAG,"getSysInfo------" + e.getLocalizedMessage());
		}
		return jsonObject;
	}

	/**
	 * Returns a JSON string mapping module keys to version strings. The base version is fixed in
	 * code, and each optional module is probed in its own try, so a module whose class is absent
	 * only leaves its own entry empty.
	 */
	public static String getMoudleVersion(){

		String manychatVersion = "";//anychat视频录制library版本号
		String videoRecordVersion = "";//视频录制library版本号
		String uploadVideoVersion = "";//录制上传library版本号
		String livecheckVersion = "";//视频核身library版本号
		String anychatlivecheckVersion = "";//anychat视频核身library版本号
		String obmitoVersion = "";//ito统一版本号
		String intsigVersion = "";//合合新版ocr版本号
		String vcommediaVersion = "";//vcommedia版本号

		String obmbaseVersion = "4.6.5";//obmbase版本号
		String brivinixVersion = "";//farwolf版本号
		try {
			ObmLog.i(TAG,"obmbase版本：" + obmbaseVersion);

			try {//farwolf版本号
				// Any exception here is caught and logged, and the value is reset to "", so this
				// key is still added to the map below.
				brivinixVersion = AppTool.getBrivinixVersion();
			}catch (Exception e){
				LogUtil.info(TAG, "getMoudleVersion: err = " + e.getMessage());
				brivinixVersion = "";
			}
			try {
				//视频录制版本号的获取
				String videoRecordApiName  = "com.wellebex.video.JSAPI.VideoRecordJSAPI";
				// Uses two reflective steps: fetch the singleton through its static getInstance,
				// then call the version method on that instance.
				Object videoRecordJSAPIInstance = ObmBaseCommonUtils.invokeStaticMethod(videoRecordApiName, "getInstance", null);
				Object version = ObmBaseCommonUtils.invokeMemberMethod(videoRecordJSAPIInstance, "getVideoRecordSdkVersion", null);

				// This probe and the next accept only a String result; the other probes accept any
				// non-null value through toString.
				if(version instanceof String){
					videoRecordVersion = (String)version;
				}
			}  catch (Exception e) {
				videoRecordVersion = "";
				ObmLog.d(TAG, "VideoRecordJSAPI version err : " + e.getMessage());
			}
			try {
				//anychat视频录制版本号的获取
				String videoRecordApiName  = "com.wellebex.obmanychat.JSAPI.AnyChatJSAPI";
				Object videoRecordJSAPIInstance = ObmBaseCommonUtils.invokeStaticMethod(videoRecordApiName, "getInstance", null);
				Object version = ObmBaseCommonUtils.invokeMemberMethod(videoRecordJSAPIInstance, "getanychatVersion", null);

				if(version instanceof String){
					manychatVersion = (String)version;
				}
			}  catch (Exception e) {
				manychatVersion = "";
				ObmLog.d(TAG, "AnyChatJSAPI version err : " + e.getMessage());
			}

			try {
				//恒生ai人脸视频核身的版本号的获取
				String livecheckApiName  = "com.wellebex.livecheck.HSLiveCheck";
				Object version = ObmBaseCommonUtils.invokeStaticMethod(livecheckApiName, "getlivecheckSdkVersion", null);
				if (version != null) {
					livecheckVersion = version.toString();
				}
			}  catch (Exception e) {
				livecheckVersion = "";
				ObmLog.d(TAG, "HSLiveCheck version err : " + e.getMessage());
			}

			try {
				//vcommedia版本号的获取
				String vcommediaprApiName  = "com.wellebex.vcommedia.VcommediaJSAPI";
				Object version = ObmBaseCommonUtils.invokeStaticMethod(vcommediaprApiName, "getvcommediaVersion", null);
				if (version != null) {
					vcommediaVersion = version.toString();
				}
			}  catch (Exception e) {
				vcommediaVersion = "";
				ObmLog.d(TAG, "VcommediaJSAPI version err : " + e.getMessage());
			}

			try {
				//文件上传版本号的获取
				String uploadVideoApiName  = "com.wellebex.upload.UploadVideoJSAPI";
	    		Object version = ObmBaseCommonUtils.invokeStaticMethod(uploadVideoApiName, "getUploadVideoVersion", null);
				if (version != null) {
					uploadVideoVersion = version.toString();
				}
			}  catch (Exception e) {
				uploadVideoVersion = "";
				ObmLog.d(TAG, "UploadVideoJSAPI version err : " + e.getMessage());
			}

			try {
				//anychat真人核身视频核身的版本号的获取
				String livecheckApiName  = "com.example.anychatlivecheck.AnyChatLivecheckJSAPI";
				Object version = ObmBaseCommonUtils.invokeStaticMethod(livecheckApiName, "getAnychatlivecheckSdkVersion", null);
				if (version != null) {
					anychatlivecheckVersion = version.toString();
				}
			}  catch (Exception e) {
				anychatlivecheckVersion = "";
				ObmLog.d(TAG, "AnyChatLivecheckJSAPI version err : " + e.getMessage());
			}

			try {
				//ito统一版本号的获取
				String livecheckApiName  = "com.wellebex.obmito.JSAPI.ItoJSAPI";
				Object version = ObmBaseCommonUtils.invokeStaticMethod(livecheckApiName, "getOBMitoVersion", null);
				if (version != null) {
					obmitoVersion = version.toString();
				}
			}  catch (Exception e) {
				obmitoVersion = "";
				ObmLog.d(TAG, "ItoJSAPI version err : " + e.getMessage());
			}

			try {
				//三件证件智能识别ocr的版本号的获取
				String livecheckApiName  = "com.wellebex.intsig.HsIntsig";
				Object version = ObmBaseCommonUtils.invokeStaticMethod(livecheckApiName, "getIntsigVersion", null);
				if (version != null) {
					intsigVersion = version.toString();
				}
			}  catch (Exception e) {
				intsigVersion = "";
				ObmLog.d(TAG, "HsIntsig version err : " + e.getMessage());
			}

			try {
				//百度sdk版本号的获取（结果不使用）
				String livecheckApiName  = "com.wellebex.baidu.BaiduJSAPI";
				// Called only for its side effects: the return value is discarded and has no key
				// in the result.
				ObmBaseCommonUtils.invokeStaticMethod(livecheckApiName, "getBaiduSdkVersion", null);
			}  catch (Exception e) {
				ObmLog.d(TAG, "BaiduJSAPI version err : " + e.getMessage());
			}
		} catch (Exception e) {
			LogUtil.info(TAG, e.getMessage());
		}

		// The base and "obmfarwolf" keys are always present, even when empty; every other key
		// appears only when its version is non-empty.
		HashMap<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("obmbase", obmbaseVersion);//obmbase版本号
		bodyMap.put("obmfarwolf", brivinixVersion);//farwolf版本号
		if (!StringUtil.isNullOrEmpty(videoRecordVersion)) {
			bodyMap.put("obmvideorecord", videoRecordVersion);//视频录制library版本号
		}
		if (!StringUtil.isNullOrEmpty(manychatVersion)) {
			bodyMap.put("obmanychat", manychatVersion);//anychat视频录制library版本号
		}
		if (!StringUtil.isNullOrEmpty(uploadVideoVersion)) {
			bodyMap.put("obmUploadVideo", uploadVideoVersion);//录制上传library版本号
		}
		if (!StringUtil.isNullOrEmpty(livecheckVersion)) {
			bodyMap.put("obmlivecheckVersion", livecheckVersion);//恒生ai人脸视频核身版本号
		}
		if (!StringUtil.isNullOrEmpty(anychatlivecheckVersion)) {
			bodyMap.put("obmAnychatlivecheckVersion", anychatlivecheckVersion);//anychat真人核身版本号
		}
		if (!StringUtil.isNullOrEmpty(obmitoVersion)) {
			bodyMap.put("obmItoVersionVersion", obmitoVersion);//ito统一版本号
		}
		if (!StringUtil.isNullOrEmpty(intsigVersion)) {
			bodyMap.put("obmIntsigVersion", intsigVersion);//三件证件智能识别ocr版本号
		}
		if (!StringUtil.isNullOrEmpty(vcommediaVersion)) {
			bodyMap.put("obmvcommedia", vcommediaVersion);//vcommedia版本号
		}


		// Built from a HashMap, so the order of keys in the resulting string is not fixed.
		JSONObject moudleVersion = new JSONObject(bodyMap);

		String module = moudleVersion.toString();
		ObmLog.i(TAG, "sdk 版本号：" + module);

		return module;
	}

	// 获取MAC地址
	public static String getMacAddress(Context context) {
		// 如果是6.0以下，直接通过wifimanager获取
		String macAddress;
		// Picks the read method by API level: below 23 it asks WifiManager, on 23 it reads the
		// sysfs file for wlan0, and from 24 it reads the wlan0 network interface.
		if (Build.VERSION.SDK_INT < 23) {
			macAddress = getMacDefault(context);
		} else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)) {
			macAddress = getMacFromFile();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			macAddress = getMacFromHardware();
		}else{
			macAddress = "02:00:00:00:00:00";
		}
		// Strips the separators, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
		return macAddress.replace(":","");
	}

	/**
	 * Returns the fixed placeholder address when the context, the WifiManager or the connection
	 * info is missing, or when the reported address is null.
	 */
	private static String getMacDefault(Context context) {
		String mac = "02:00:00:00:00:00";
		if (context == null) {
			return mac;
		}

		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifi == null) {
			return mac;
		}
		WifiInfo info = null;
		try {
			info = wifi.getConnectionInfo();
		} catch (Exception e) {
		}

		if (info == null) {
			return mac;
		}
		mac = info.getMacAddress();
		if (!TextUtils.isEmpty(mac)) {
			// Locale.ENGLISH keeps the upper-casing independent of the device language.
			mac = mac.toUpperCase(Locale.ENGLISH);
		}
		return mac != null ? mac : "02:00:00:00:00:00";
	}

	private static String getMacFromFile() {
		String WifiAddress = "02:00:00:00:00:00";
		BufferedReader reader = null;
		try {
			// Reads only the first line of the file; an IOException leaves the placeholder in
			// place, and the reader is closed in finally either way.
			reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")));
			WifiAddress = reader.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return WifiAddress;
	}

	/**
	 * Only the interface named wlan0, ignoring case, is looked at. It returns "" when that
	 * interface has no hardware address, and the placeholder when there is no such interface or on
	 * any exception.
	 */
	private static String getMacFromHardware() {
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (!nif.getName().equalsIgnoreCase("wlan0")) {
					continue;
				}

				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}

				StringBuilder macText = new StringBuilder();
				for (byte b : macBytes) {
					// Writes each byte as two uppercase hex digits plus a colon, so six bytes give
					// 18 characters before the last colon is removed.
					macText.append(String.format("%02X:", b));
				}

				if (macText.length() > 0) {
					macText.deleteCharAt(macText.length() - 1);
				}
				return macText.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "02:00:00:00:00:00";
	}

	/**
	 * Joins selected fields into one semicolon-separated line and prints it to standard output. A
	 * missing key makes getString throw, which is caught and logged, so nothing is printed.
	 */
	private static void getLog(JSONObject jsonObject){
		try {
		// The OSV part concatenates OS and OSV, so with OS "android" and OSV "android5.0" it
		// prints "androidandroid5.0".
		String sb = "MA"               + ";"
		+"IP:"+ jsonObject.getString("IP")    + ";"
		+"IMEI:"+ jsonObject.getString("IMEI")  + ";"
		+"UUID:"+ jsonObject.getString("UUID")  + ";"
		+"MPN:"+ jsonObject.getString("MPN")   + ";"
		+"OSV:"+ jsonObject.getString("OS")   + jsonObject.getString("OSV")   + ";"
		+"IMSI:"+ jsonObject.getString("IMSI")  + ";"
		+"BRAND:"+ jsonObject.getString("BRAND") + ";"
		+"MODEL:"+ jsonObject.getString("MODEL") ;

			sb = sb + "@71-H5-OBH-Release-sj|v" + jsonObject.getString("VERSION") + "|T2|200220";
			System.out.println(sb);
		}catch (Exception e){
			ObmLog.i(TAG,"getLog------" + e.getLocalizedMessage());
		}
	}

	//获取IMEI
	public static String getIMEI(Context context) {
		// Tries getDeviceId first and, on API 26 and above, falls back to getImei when that gave
		// null or "". Any exception, for example a SecurityException without phone permission, is
		// logged, and whatever was read so far is returned. Never returns null.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = "";

		try{
			/*********************获取 IMEI start **************************/


			imei = tm.getDeviceId();

			/** android 8及以上 */
			if (("".equals(imei) || imei == null) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				/** imei字符串 */
				imei = tm.getImei();
			}
			/*********************获取 IMEI end **************************/
		}catch (Exception e){
			ObmLog.i(TAG,"getIMEI------" + e.getLocalizedMessage());
		}
		return imei != null ? imei : "";
	}
	/** 获取手机号
	 */
	public static String getPhone(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String phone = "";

		try{
			if (Build.VERSION.SDK_INT >= 23) {
				if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != (PackageManager.PERMISSION_GRANTED)) {
					return phone;
				}
				else{
					phone = tm.getLine1Number();
					if (phone != null) {
						phone = phone.trim();
						// Drops the "+86" prefix before the numeric check, so "+8613800000000" is
						// checked as "13800000000". A value that is not numeric after trimming
						// becomes "".
						phone = phone.replace("+86","");
						if(!RegexBase.isNumeric(phone)){
							phone = "";
						}

					}
				}
			}
			else{
				phone = tm.getLine1Number();
				if (phone != null) {
					phone = phone.trim();
					phone = phone.replace("+86","");
					if(!RegexBase.isNumeric(phone)){
						phone = "";
					}
				}
			}
		}catch(Exception e){
			ObmLog.i(TAG,"getIMSI------" + e.getLocalizedMessage());
		}
		// Any value that does not pass RegexBase.isMobilePhone, including "" from a null line
		// number, ends as "NA".
		if(RegexBase.isMobilePhone(phone)){
			return phone;
		}else{
			return "NA";
		}

	}

	//获取IMSI
	public static String getIMSI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String subscriberId = "";

		try{
			if (tm.getSubscriberId() != null)
				subscriberId = tm.getSubscriberId();
		}catch(Exception e){
			ObmLog.i(TAG,"getIMSI------" + e.getLocalizedMessage());
		}
		return subscriberId != null ? subscriberId : "";

	}

	//获取SIM卡的唯一序列号
	public static String getSimSerialNumber(Context context) {
		// Returns the SIM serial, or "" when the call throws or yields null.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String simSerialNumber = "";

		try{
			simSerialNumber = tm.getSimSerialNumber();
		}catch(Exception e){
			ObmLog.i(TAG,"getSimSerialNumber------" + e.getLocalizedMessage());
		}
		return simSerialNumber != null ? simSerialNumber : "";
	}

	//本地IP地址
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enIpArry = intf.getInetAddresses(); enIpArry.hasMoreElements();) {
					InetAddress inetAddress = enIpArry.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			ObmLog.i(TAG,"getLocalIpAddress------" + e.getLocalizedMessage());
		}
		return "NA";
	}

	public static String getWifiIp(Context context) {
		try {
			// 获取wifi服务
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			// 判断wifi是否开启
			if (!wifiManager.isWifiEnabled()) {
				return null;
			} else {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				int ipAddress = wifiInfo.getIpAddress();
				String ip = intToIp(ipAddress);
				return ip;
			}
		} catch (Exception e) {
			ObmLog.i(TAG,"getWifiIp------" + e.getLocalizedMessage());
		}
		return null;
	}

	/**
	 * The int stores the first octet in its lowest byte. For example 0x0100A8C0 gives 192.168.0.1.
	 */
	private static String intToIp(int i) {

		// The shift binds tighter than the mask, and the mask removes the sign bits that >> copies
		// in, so a top byte of 0xC0 gives 192 and not a negative number.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	/**
	 * Scans all interfaces the same way getLocalIpAddress does, not only mobile ones. It returns
	 * null instead of "NA" so the caller can tell that no address was found.
	 */
	public static String get4GAddress(){
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enIpArry = intf.getInetAddresses(); enIpArry.hasMoreElements();) {
					InetAddress inetAddress = enIpArry.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			ObmLog.i(TAG,"getIpAddress------" + e.getLocalizedMessage());
		}
		return null;
	}

	// 获取IP地址
	public static String getIpAddress(Context context) {
		String ip = null;
		try {
			ip = getWifiIp(context);
			if (ip == null) {
				ip = get4GAddress();
				if (ip == null) {
					ip = getLocalIpAddress();
				}
			}
		} catch (Exception e) {
			ObmLog.i(TAG,"getIpAdress------" + e.getLocalizedMessage());
		}
		ObmLog.i(TAG,"getIpAdress------" + "ip==" + ip);
		return ip != null ? ip : "NA";
	}

	/**
	 * Hashes the first signing certificate: the X.509 encoding is SHA-1 hashed, formatted as
	 * colon-separated uppercase hex, and that text is then passed through md5. The return value is
	 * therefore a 32-character lowercase MD5 hex string, or null when the SHA-1 step fails.
	 */
	public static String getCertificateSHA1(Context context) {
		PackageManager pm = context.getPackageManager();
		String packName = context.getPackageName();

		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(packName,
					PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Only the first entry of the signatures array is used.
		byte[] cert = packageInfo.signatures[0].toByteArray();
		InputStream input = new ByteArrayInputStream(cert);
		CertificateFactory cf = null;
		try {
			cf = CertificateFactory.getInstance("X509");
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		X509Certificate c = null;
		try {
			c = (X509Certificate) cf.generateCertificate(input);
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		String hexString = null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA1");
			byte[] publicKey = md.digest(c.getEncoded());
			hexString = byte2HexFormatted(publicKey);
			hexString = md5(hexString);

		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		}
		return hexString;
	}

	/**
	 * Integer.toHexString sign-extends negative bytes, so -1 gives "ffffffff" and the substring
	 * keeps the last two characters. Single digits are padded, so {0x0A, -1} becomes "0A:FF".
	 */
	private static String byte2HexFormatted(byte[] arr) {
		StringBuilder str = new StringBuilder(arr.length * 2);
		for (int i = 0; i < arr.length; i++) {
			String h = Integer.toHexString(arr[i]);
			int l = h.length();
			if (l == 1)
				h = "0" + h;
			if (l > 2)
				h = h.substring(l - 2, l);
			str.append(h.toUpperCase());
			if (i < (arr.length - 1))
				str.append(':');
		}
		return str.toString();
	}

	/**
	 * A device ID that matches any entry in this list makes checkDeviceIDS return false.
	 */
	static private String[] known_device_ids = { "000000000000000" };

	/**
	 * Returns false only when the telephony device ID matches a listed entry, ignoring case. It
	 * returns true otherwise, including when reading the ID throws.
	 */
	public static Boolean checkDeviceIDS(Context ctx) {
		try {
			TelephonyManager telephonyManager = ((TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE));
			String devId = telephonyManager.getDeviceId();
			for (String known_deviceId : known_device_ids) {
				if (known_deviceId.equalsIgnoreCase(devId))
					return false;
			}
		} catch (Exception e) {
			return true;
		}
		return true;
	}

	/**
	 * Returns false as soon as a file named su exists in any of the five directories. It returns
	 * true when none is found and also on any exception.
	 */
	public static boolean checkRootPathSU() {
		try {
			String[] paths = { "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/" };
			for (String path : paths) {
				try {
					File suFile = new File(path + "su");
					if (suFile.exists()) {
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return true;
				}
			}
		} catch (Exception e) {
			return true;
		}
		return true;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context
				.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at
		// density 2.75 gives 27.5 + 0.5 = 28.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getScreenWidth(Context activity) {
		DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
		return outMetrics.widthPixels;
	}

	/**
	 * Returns the Linux user ID of this app's own package, or -1 when the package cannot be found.
	 */
	public static int getUid(Context context) {
		ApplicationInfo ai;
		try {
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return ai.uid;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return -1;
		}
	}


	/**
	 * 转化生日中文
	 * @param birthday
	 * @return 年月日的数字类型
	 */
	public static String getHHBirthday(String birthday){
		String HHBirthday = "";
		if(birthday.indexOf("年")!=-1 && birthday.indexOf("月")!=-1 && birthday.indexOf("日")!=-1){
			String yearS = birthday.substring(0,birthday.indexOf("年"));
			String monthS  = birthday.substring(birthday.indexOf("年")+1,birthday.indexOf("月"));
			String dayS  = birthday.substring(birthday.indexOf("月")+1,birthday.indexOf("日"));

			ObmLog.i("Util", "year:" + yearS + "month:" + monthS+"day:" + dayS);
			// A year that is not exactly four characters becomes "0000". A month or day of one
			// character is zero-padded, two characters are kept, and any other length becomes
			// "00".
			if(yearS.length() != 4){
				yearS = "0000";
			}

			if(monthS.length() == 1){
				monthS = "0"+monthS;

			}else if(monthS.length() == 2){

			}else{
				monthS = "00";
			}
			if(dayS.length() == 1){
				dayS = "0"+dayS;

			}else if(dayS.length() == 2){

			}else {
				dayS = "00";
			}
			HHBirthday = yearS+"-"+monthS+"-"+dayS;
		}
		return HHBirthday;

	}

	//安卓ANDROID_ID
	public static String getAndroidID(Context context) {
		// May return null; getSysInfo puts the value into the "AID" field as it is.
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	//获取当前的App的名字
	public static String getAppName(Context context) {
		String appName = "";
		//1.获取包的管理者
		PackageManager pm = null;
		try {
			pm = context.getPackageManager();
			//2.获取包名
			String packName = context.getPackageName();
			//3.PackageManager拿到应用程序的基本信息
			PackageInfo packInfo = pm.getPackageInfo(packName, 0);
			//4.获取应用程序信息
			ApplicationInfo appInfo = packInfo.applicationInfo;
			//5.获取到应用程序名字的labelRes
			int labelRes = appInfo.labelRes;
			//6.获取应用程序名字
			return context.getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appName;
	}

	//获取包名
	public static String getPackageName(Context context) {
		String packageName = "";
		try {
			//1.获取包的管理者
			PackageManager pm = context.getPackageManager();
			//2.获取包名
			String packName = context.getPackageName();
			//3.PackageManager拿到应用程序的基本信息
			PackageInfo packInfo = pm.getPackageInfo(packName, 0);
			//4.获取应用程序信息
			ApplicationInfo appInfo = packInfo.applicationInfo;
			//5.获取应用程序的包名
			packageName = appInfo.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageName;
	}

	/**
	 * 获取渠道
	 * 读取apk中 hschannel_{channel} 文件名称，解析出渠道号
	 */
	public static String getChannel(Context context) {
		String channelId = "";
		//从apk包中获取
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();

				if (entryName.startsWith("hschannel_")) {
					channelId = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// For "hschannel_abc_1" the split gives three parts, so the substring from index 10
		// returns "abc_1". When no entry was found, or the name is just "hschannel_", split yields
		// one part and "" is returned.
		String[] channelNamespaces = channelId.split("_");
		if (channelNamespaces != null && channelNamespaces.length >= 2) {
			channelId = channelId.substring(channelNamespaces[0].length() + 1);
			return channelId;
		}
		return "";
	}

}
