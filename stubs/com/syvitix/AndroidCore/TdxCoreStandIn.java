/*
 * Stand-in for the data side of the native core library TdxAndroidCore (not rebuilt): it reads
 * and writes the ini files of the user data folder, answers the core's JSON questions
 * (tdxCallBackMsg: profile strings, broker table, the SM3 of a text, the install GUID, a file URL
 * with its . and .. resolved, the trade passwords kept per session: SetEncrptPwd, GetEncrptPwd
 * index 1 the password, 0 its SM3) and the root view's colour and size tables
 * (syscfg/color.ini, syscfg/size.ini, "[GROUP] Item=value", looked up as GROUP_Item, a name without
 * a group as an item of [Default]; a name the tables lack is reported once on stderr), and hands
 * out the native handles; the stock page's tool keys (GETHQBOTTOMTOOL) from the frame config's
 * <Tool> items; the phone bound to the device (setbindinfo, kept in user.ini, read back as the root
 * view's string 4105). Used by the Robolectric shadows in this folder.
 */
package com.syvitix.AndroidCore;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class TdxCoreStandIn {
	private static final AtomicLong sHandle = new AtomicLong(0x1000);

	/** A new non-zero native handle. */
	public static long NewHandle() {
		return sHandle.incrementAndGet();
	}

	static String UserPath() {
		String path = tdxAppFuncs.getInstance().GetUserDataPath();
		return path == null ? "" : path;
	}

	/** The sections of an ini file, in file order; an absent file is empty. */
	public static Map<String, Map<String, String>> ReadIni(String file) {
		Map<String, Map<String, String>> ini = new LinkedHashMap<String, Map<String, String>>();
		File f = new File(file);
		if (!f.isFile()) {
			return ini;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
			Map<String, String> section = null;
			for (String line; (line = reader.readLine()) != null; ) {
				line = line.trim();
				if (line.startsWith("[") && line.endsWith("]")) {
					section = new LinkedHashMap<String, String>();
					ini.put(line.substring(1, line.length() - 1).trim(), section);
				} else if (section != null && line.indexOf('=') > 0 && !line.startsWith(";")) {
					int eq = line.indexOf('=');
					section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ini;
	}

	public static String GetProfileString(String section, String key, String def, String file) {
		Map<String, String> sec = ReadIni(file).get(section);
		String value = sec == null ? null : sec.get(key);
		return value == null ? def : value;
	}

	public static synchronized void WriteProfileString(String section, String key, String value, String file) {
		Map<String, Map<String, String>> ini = ReadIni(file);
		Map<String, String> sec = ini.get(section);
		if (sec == null) {
			sec = new LinkedHashMap<String, String>();
			ini.put(section, sec);
		}
		sec.put(key, value);
		try {
			File f = new File(file);
			f.getParentFile().mkdirs();
			Writer writer = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
			for (Map.Entry<String, Map<String, String>> s : ini.entrySet()) {
				writer.write("[" + s.getKey() + "]\n");
				for (Map.Entry<String, String> e : s.getValue().entrySet()) {
					writer.write(e.getKey() + "=" + e.getValue() + "\n");
				}
			}
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A file name of the core: absolute, or relative to the user data folder. */
	static String CfgFile(String name) {
		return name.startsWith("/") ? name : UserPath() + name;
	}

	/** Trade passwords of the sessions (SetEncrptPwd), held in memory as the core holds them. */
	private static final Map<String, String> sPasswords = new java.util.HashMap<String, String>();

	/** The answer to one JSON question (tdxCallBackMsg); "" when the core has none. */
	public static String GetJsonInfo(String msg) {
		try {
			JSONObject jo = new JSONObject(msg);
			String type = jo.optString(tdxCallBackMsg.KEY_MSGTYPE);
			String p0 = jo.optString("PARAM0"), p1 = jo.optString("PARAM1"), p2 = jo.optString("PARAM2"), p3 = jo.optString("PARAM3");
			if (tdxCallBackMsg.MT_GETPRIVATEPROFILESTRING.equals(type) || tdxCallBackMsg.MT_GETPRIVATEPROFILEINT.equals(type)) {
				return GetProfileString(p0, p1, p2, CfgFile(p3));
			} else if (tdxCallBackMsg.MT_WRITEPRIVATEPROFILESTRING.equals(type) || tdxCallBackMsg.MT_WRITEPRIVATEPROFILEINT.equals(type)) {
				WriteProfileString(p0, p1, p2, CfgFile(p3));
				return "1";
			} else if ("tdxGetSM3String".equals(type)) {
				return com.syvitix.guomi.GmStandIn.HexOf(com.syvitix.guomi.GmStandIn.Sm3(p0.getBytes("UTF-8"))).toUpperCase();
			} else if ("SetEncrptPwd".equals(type)) {
				sPasswords.put(p0, p1);
				return "1";
			} else if ("GetEncrptPwd".equals(type)) {
				String pwd = sPasswords.get(p0);
				return pwd == null ? "" : "1".equals(p1) ? pwd
						: com.syvitix.guomi.GmStandIn.HexOf(com.syvitix.guomi.GmStandIn.Sm3(pwd.getBytes("UTF-8"))).toUpperCase();
			} else if ("tdxConvertAbsolutePath".equals(type)) {
				return p0.startsWith("file://") ? "file://" + new java.net.URI(null, null, p0.substring(7), null).normalize().getPath() : p0;
			} else if ("tdxGetGUIDStr".equals(type)) {
				String guid = GetProfileString("Device", "Guid", "", CfgFile("user.ini"));
				if (guid.isEmpty()) {
					guid = java.util.UUID.randomUUID().toString().replace("-", "").toUpperCase();
					WriteProfileString("Device", "Guid", guid, CfgFile("user.ini"));
				}
				return guid;
			} else if (tdxCallBackMsg.MT_GETTDXQSINFOBYQSID.equals(type) || tdxCallBackMsg.MT_GETTRADEINFOBYQSID.equals(type)
					|| tdxCallBackMsg.MT_GETYYBINFOBYHOSTTYPE.equals(type) || tdxCallBackMsg.MT_GETLOGINMODEBYQSID.equals(type)) {
				// the broker's entry; its branches ("Yyb": [[id, name, branch host type],..]) and login
				// modes ("LoginMode": [[type, description, host type mask],..])
				JSONArray brokers = new JSONArray(ReadText(UserPath() + "syscfg/qslist.json"));
				for (int i = 0; i < brokers.length(); i++) {
					JSONObject qs = brokers.getJSONObject(i);
					if (qs.optString("nQsId").equals(p0)) {
						JSONArray list = qs.optJSONArray(tdxCallBackMsg.MT_GETYYBINFOBYHOSTTYPE.equals(type) ? "Yyb" : "LoginMode");
						return tdxCallBackMsg.MT_GETYYBINFOBYHOSTTYPE.equals(type) || tdxCallBackMsg.MT_GETLOGINMODEBYQSID.equals(type)
								? (list == null ? "[]" : list.toString()) : qs.toString();
					}
				}
			} else if (tdxCallBackMsg.MT_GETHQBOTTOMTOOL.equals(type)) {
				// the stock page's tool keys: the IDs of the frame config's <Tool> items, comma-joined
				// (GETPZXXRUNPARAM, the breed's own "#setcode#..:tools;.." list, has none: "")
				java.lang.reflect.Field tools = com.syvitix.FrameCfg.tdxFrameCfgV3.class.getDeclaredField("mToolCfgList");
				tools.setAccessible(true);
				StringBuilder keys = new StringBuilder();
				for (Object item : (java.util.List<?>) tools.get(com.syvitix.FrameCfg.tdxFrameCfgV3.getInstance())) {
					keys.append(keys.length() > 0 ? "," : "").append(((com.syvitix.FrameCfg.tdxItemInfo) item).mstrID);
				}
				return keys.toString();
			} else if ("setbindinfo".equals(type)) {
				WriteProfileString("Device", "BindPhone", p0, CfgFile("user.ini"));
				return "1";
			} else if (tdxCallBackMsg.MT_GETTDXQSINFOBYINDEX.equals(type)) {
				JSONObject qs = new JSONArray(ReadText(UserPath() + "syscfg/qslist.json")).optJSONObject(Integer.parseInt(p0));
				return qs == null ? "" : qs.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	static String ReadText(String file) throws Exception {
		FileInputStream in = new FileInputStream(file);
		byte[] data = new byte[(int) new File(file).length()];
		int n = 0;
		while (n < data.length) {
			n += in.read(data, n, data.length - n);
		}
		in.close();
		return new String(data, "UTF-8");
	}

	private static String sSkinDir = "";

	public static void SetSkinDir(String skinDir) {
		sSkinDir = skinDir == null ? "" : skinDir;
	}

	/** The names the tables were asked for and do not hold, each reported once (stderr). */
	private static final java.util.Set<String> sMissing = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

	/**
	 * "GROUP_Item" in the skin's table, else the common one; the group may hold a "_" itself
	 * (Search_History_TxtColor), and a name without a group (TopBarColor) is an item of [Default].
	 */
	private static String Lookup(String table, String name) {
		String[] files = {sSkinDir.isEmpty() ? null : UserPath() + "skin/" + sSkinDir + "/" + table, UserPath() + "syscfg/" + table};
		for (String file : files) {
			Map<String, Map<String, String>> ini = file == null ? null : ReadIni(file);
			int us = name.indexOf('_');
			do {
				Map<String, String> group = ini == null ? null : ini.get(us < 0 ? "Default" : name.substring(0, us));
				String value = group == null ? null : group.get(name.substring(us + 1));
				if (value != null) {
					return value;
				}
			} while (us >= 0 && (us = name.indexOf('_', us + 1)) >= 0);
		}
		if (sMissing.add(table + " " + name)) {
			System.err.println("TdxCoreStandIn: " + table + " has no " + name);
		}
		return null;
	}

	/** A colour (#RRGGBB or #AARRGGBB); 0 when the table has none. */
	public static int GetColor(String name) {
		String value = Lookup("color.ini", name);
		try {
			return value == null ? 0 : Color.parseColor(value);
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	/** A font size or edge; fDefault when the table has none. */
	public static float GetSize(String name, float fDefault) {
		String value = Lookup("size.ini", name);
		try {
			return value == null ? fDefault : Float.parseFloat(value);
		} catch (NumberFormatException e) {
			return fDefault;
		}
	}
}
