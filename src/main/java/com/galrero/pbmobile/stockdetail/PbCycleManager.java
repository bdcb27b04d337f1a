/*
 * Works out, for one market keyword, which chart cycles go in the common, more and hidden lists.
 * It reads comma-separated cycle ids from the MySettingConfig preferences and turns each id into a
 * PbCycleBean. Each preference key is a template whose "QH" is replaced by keyWord, so one set of
 * templates serves every keyword. The non-multi getters first try to migrate an old key through
 * convertViewType (for the common list, only with QH and WP), then read the stored _NEW key, then
 * fall back to a default array chosen by keyword. The multi keyword skips migration and uses the
 * old key names directly, and the save methods write the strings these getters read back.
 */
package com.galrero.pbmobile.stockdetail;

import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbCycleManager {
	public static final String QH = "QH";
	public static final String GJS = "GJS";
	public static final String QQ = "QQ";
	public static final String GP = "GP";
	public static final String ZS = "ZS";
	public static final String WP = "WP";
	public static final String multi = "multi";
	public static final String GPQQ = "GPQQ";
	private String keyWord;
	/**
	 * Substring replaced in every key template: with keyWord "GJS", "PREF_KEY_COMMON_QH_CYCLE_NEW"
	 * becomes "PREF_KEY_COMMON_GJS_CYCLE_NEW", while with QH the key stays unchanged.
	 */
	private String defKeyWord = QH;

	/**
	 * Fixed cycle list for technical signals, shared by all instances and independent of keyWord
	 * and of any saved setting.
	 */
	static int[] techSignalCycleTypes = { 1, 7, 2, 9, 8, 10, 3, 11, 12, 13 };

	// keyWord 为 multi 时的默认周期
	int[] multi_commonTypes = {1000, 0, 1, 7, 2};
	/**
	 * Used by getMultiMoreCycleSetting only when nothing is stored, joined as
	 * "8,9,10,3,11,12,13,5,6,14,15".
	 */
	int[] multi_moreTypes = {8, 9, 10, 3, 11, 12, 13, 5, 6, 14, 15};

	/**
	 * keyWord must be non-null, because the getters call keyWord.equals and String.replace with
	 * it, and both throw NullPointerException on null.
	 */
	public PbCycleManager(String keyWord) {
		this.keyWord = keyWord;
	}

	public static ArrayList<PbCycleBean> getTechSignalCycles() {
		ArrayList<PbCycleBean> list = new ArrayList<PbCycleBean>();
		for (int i = 0; i < techSignalCycleTypes.length; i++) {
			list.add(new PbCycleBean(techSignalCycleTypes[i]));
		}
		return list;
	}

	/**
	 * Builds one bean per comma-separated token of the resolved common setting, in stored order
	 * and keeping duplicates; each token is parsed by PbSTD.StringToInt.
	 */
	public ArrayList<PbCycleBean> getCommonCycles() {
		ArrayList<PbCycleBean> list = new ArrayList<PbCycleBean>();
		String commonCycleSetting = getCommonCycleSetting();
		String[] commonCycles = commonCycleSetting.split(",");
		for (int i = 0; i < commonCycles.length; i++) {
			list.add(new PbCycleBean(PbSTD.StringToInt(commonCycles[i])));
		}
		return list;
	}

	public ArrayList<PbCycleBean> getMoreCycles() {
		ArrayList<PbCycleBean> list = new ArrayList<PbCycleBean>();
		String moreCycleSetting = getMoreCycleSetting();
		String[] commonCycles = moreCycleSetting.split(",");
		for (int i = 0; i < commonCycles.length; i++) {
			list.add(new PbCycleBean(PbSTD.StringToInt(commonCycles[i])));
		}
		return list;
	}

	/**
	 * Returns the viewType of each common cycle except those equal to typeKlineToBeSkip, keeping
	 * order; like every list getter here, it re-reads the setting from preferences on each call.
	 */
	public ArrayList<Integer> getCommonCycleTypes(int typeKlineToBeSkip) {
		ArrayList<PbCycleBean> commonCycles = getCommonCycles();
		ArrayList<Integer> commonCycleTypes = new ArrayList<Integer>();
		for (PbCycleBean commonCycle : commonCycles) {
			if(commonCycle.viewType == typeKlineToBeSkip){
				continue;
			}
			commonCycleTypes.add(commonCycle.viewType);
		}
		return commonCycleTypes;
	}
	public ArrayList<Integer> getCommonCycleTypes() {
		ArrayList<PbCycleBean> commonCycles = getCommonCycles();
		ArrayList<Integer> commonCycleTypes = new ArrayList<Integer>();
		for (PbCycleBean commonCycle : commonCycles) {
			commonCycleTypes.add(commonCycle.viewType);
		}
		return commonCycleTypes;
	}

	/**
	 * Same filtering as getCommonCycleTypes(int), but yields each bean's viewTypeString instead of
	 * its viewType.
	 */
	public ArrayList<String> getCommonCycleStrings(int typeKlineToBeSkip) {
		ArrayList<PbCycleBean> commonCycles = getCommonCycles();
		ArrayList<String> commomCycleStrings = new ArrayList<String>();
		for (PbCycleBean commonCycle : commonCycles) {
			if(commonCycle.viewType == typeKlineToBeSkip){
				continue;
			}
			commomCycleStrings.add(commonCycle.viewTypeString);
		}
		return commomCycleStrings;
	}
	public ArrayList<String> getCommonCycleStrings() {
		ArrayList<PbCycleBean> commonCycles = getCommonCycles();
		ArrayList<String> commomCycleStrings = new ArrayList<String>();
		for (PbCycleBean commonCycle : commonCycles) {
			commomCycleStrings.add(commonCycle.viewTypeString);
		}
		return commomCycleStrings;
	}

	public ArrayList<Integer> getMoreCycleTypes(int typeKlineToBeSkip) {
		ArrayList<PbCycleBean> moreCycles = getMoreCycles();
		ArrayList<Integer> moreCycleTypes = new ArrayList<Integer>();
		for (PbCycleBean moreCycle : moreCycles) {
			if(moreCycle.viewType == typeKlineToBeSkip){
				continue;
			}
			moreCycleTypes.add(moreCycle.viewType);
		}
		return moreCycleTypes;
	}
	public ArrayList<Integer> getMoreCycleTypes() {
		ArrayList<PbCycleBean> moreCycles = getMoreCycles();
		ArrayList<Integer> moreCycleTypes = new ArrayList<Integer>();
		for (PbCycleBean moreCycle : moreCycles) {
			moreCycleTypes.add(moreCycle.viewType);
		}
		return moreCycleTypes;
	}

	public ArrayList<String> getMoreCycleStrings(int typeKlineToBeSkip) {
		ArrayList<PbCycleBean> moreCycles = getMoreCycles();
		ArrayList<String> moreCycleStrings = new ArrayList<String>();
		for (PbCycleBean moreCycle : moreCycles) {
			if(moreCycle.viewType == typeKlineToBeSkip){
				continue;
			}
			moreCycleStrings.add(moreCycle.viewTypeString);
		}
		return moreCycleStrings;
	}
	public ArrayList<String> getMoreCycleStrings() {
		ArrayList<PbCycleBean> moreCycles = getMoreCycles();
		ArrayList<String> moreCycleStrings = new ArrayList<String>();
		for (PbCycleBean moreCycle : moreCycles) {
			moreCycleStrings.add(moreCycle.viewTypeString);
		}
		return moreCycleStrings;
	}

	/**
	 * Writes the _NEW key that getCommonCycleSetting reads for non-multi keywords, and idStr must
	 * be comma-separated ids for that split to work. The multi keyword reads a different key, so
	 * it needs saveMultiCommonCycleSetting.
	 */
	public void saveCommonCycleSetting(String idStr) {
		// 常用周期
		String wh_common = "PREF_KEY_COMMON_QH_CYCLE_NEW".replace(defKeyWord,keyWord);

		PbPreferenceEngine.getInstance().saveString(
				"MySettingConfig",wh_common,idStr);
	}

	/**
	 * Resolution order: multi delegates entirely, QH and WP try migrating the old key, then the
	 * stored _NEW key is used, and finally a keyword default is joined with commas, so an array of
	 * 1, 7, 2 would become "1,7,2".
	 */
	private String getCommonCycleSetting() {
		String setting = "";
		if (keyWord.equals(multi)) {
			return getMultiCommonCycleSetting();
		} else {
			// Only QH and WP look for an old common key to migrate; the other keywords go straight
			// to the new key.
			if(keyWord.equals(QH) || keyWord.equals(WP)) {
				setting = convertViewType("PREF_KEY_COMMON_QH_CYCLE", "PREF_KEY_COMMON_QH_CYCLE_NEW");
				if (!TextUtils.isEmpty(setting)) {
					return setting;
				}
			}

			setting = PbPreferenceEngine.getInstance().getString(
					"MySettingConfig","PREF_KEY_COMMON_QH_CYCLE_NEW".replace(defKeyWord, keyWord), "");

			if (!TextUtils.isEmpty(setting)) {
				return setting;
			} else {
				int[] defCycleSetting = new int[0];
				if(QH.equals(keyWord) || WP.equals(keyWord)){
					defCycleSetting = PbCycleConstants.commonTypes;
				}else if(GJS.equals(keyWord)){
					defCycleSetting = PbCycleConstants.GJSCommonTypes;
				}else if(QQ.equals(keyWord)){
					defCycleSetting = PbCycleConstants.QQCommonTypes;
				}else if(GP.equals(keyWord)){
					defCycleSetting = PbCycleConstants.GPCommonTypes;
				}else{
					defCycleSetting = PbCycleConstants.commonTypes;
				}
				StringBuilder def_type = new StringBuilder();
				for (int type : defCycleSetting) {
					def_type.append(type);
					def_type.append(",");
				}
				// Drops the trailing comma left by the loop.
				def_type.deleteCharAt(def_type.length() - 1);

				return def_type.toString();
			}
		}
	}

	/**
	 * Migrates an old setting. It reads key_old with the keyword substituted and maps every id
	 * through PbViewTools.viewTypeConvertArray. It then writes the joined result to key_new and
	 * blanks the old key, so later calls find the old key empty. When the old key is empty,
	 * nothing is written and "" is returned, and callers then fall through to the new key.
	 */
	public String convertViewType(String key_old, String key_new){
		String old_key = key_old.replace(defKeyWord, keyWord);
		String setting = PbPreferenceEngine.getInstance().getString("MySettingConfig", old_key, "");
		StringBuilder setcycle = new StringBuilder();
		// 旧键中存储的viewType转换后写入新键，并清空旧键
		if (!TextUtils.isEmpty(setting)) {
			try {
				String[] cycles = setting.split(",");
				for(String cycle : cycles){
					setcycle.append(PbViewTools.viewTypeConvertArray.get(Integer.parseInt(cycle)));
					setcycle.append(",");
				}
				setcycle.deleteCharAt(setcycle.length()-1);
			} catch (Exception e){
				setcycle.delete(0, setcycle.length());
			}

			PbPreferenceEngine.getInstance().saveString(
					"MySettingConfig", key_new.replace(defKeyWord, keyWord), setcycle.toString());
			PbPreferenceEngine.getInstance().saveString("MySettingConfig",
					old_key, "");
		}
		return setcycle.toString();
	}

	/**
	 * Writes the old-style key without _NEW, which is the key getMultiCommonCycleSetting reads.
	 */
	public void saveMultiCommonCycleSetting(String idStr) {
		// multi 常用周期
		PbPreferenceEngine.getInstance().saveString(
				"MySettingConfig","PREF_KEY_COMMON_QH_CYCLE".replace(defKeyWord, keyWord),idStr);
	}

	/**
	 * No migration for multi: the stored string is returned as it is, or if empty,
	 * multi_commonTypes joined as "1000,0,1,7,2".
	 */
	private String getMultiCommonCycleSetting() {
		String setting = PbPreferenceEngine.getInstance().getString(
				"MySettingConfig","PREF_KEY_COMMON_QH_CYCLE".replace(defKeyWord, keyWord), "");
		if (TextUtils.isEmpty(setting)) {
			StringBuilder def_type = new StringBuilder();
			for (int type : multi_commonTypes) {
				def_type.append(type);
				def_type.append(",");
			}
			def_type.deleteCharAt(def_type.length() - 1);
			setting = def_type.toString();
		}
		return setting;
	}

	/**
	 * The replace on the file name has no effect because "MySettingConfig" contains no "QH", so
	 * this reads the same file as the other getters.
	 */
	private String getMultiMoreCycleSetting() {
		String setting = PbPreferenceEngine.getInstance().getString(
				"MySettingConfig".replace(defKeyWord, keyWord),"PREF_KEY_MORE_QH_CYCLE".replace(defKeyWord, keyWord), "");
		if (TextUtils.isEmpty(setting)) {
			StringBuilder def_type = new StringBuilder();
			for (int type : multi_moreTypes) {
				def_type.append(type);
				def_type.append(",");
			}
			def_type.deleteCharAt(def_type.length() - 1);
			setting = def_type.toString();
		}
		return setting;
	}

	/**
	 * Writes the old-style key that getMultiMoreCycleSetting reads; getMoreCycleSetting reads the
	 * _NEW key for other keywords.
	 */
	public void saveMultiMoreCycleSetting(String idStr) {
		// multi 更多周期
		PbPreferenceEngine.getInstance().saveString(
				"MySettingConfig","PREF_KEY_MORE_QH_CYCLE".replace(defKeyWord,keyWord),idStr);
	}

	/**
	 * Writes the _NEW key read by getMoreCycleSetting; the multi keyword must use
	 * saveMultiMoreCycleSetting instead.
	 */
	public void saveMoreCycleSetting(String idStr) {
		// 更多周期
		String wh_more = "PREF_KEY_MORE_QH_CYCLE_NEW".replace(defKeyWord,keyWord);

		PbPreferenceEngine.getInstance().saveString(
				"MySettingConfig",wh_more,idStr);
	}

	private String getMoreCycleSetting() {
		String setting = "";
		if (keyWord.equals(multi)) {
			return getMultiMoreCycleSetting();
		} else {
			String newCycle = "PREF_KEY_MORE_QH_CYCLE_NEW";
			// Unlike the common list, migration of the old more key is tried for every non-multi
			// keyword.
			setting = convertViewType("PREF_KEY_MORE_QH_CYCLE", newCycle);
			if (!TextUtils.isEmpty(setting)) {
				return setting;
			}

			setting = PbPreferenceEngine.getInstance().getString(
					"MySettingConfig".replace(defKeyWord, keyWord),newCycle.replace(defKeyWord, keyWord), "");
			if (!TextUtils.isEmpty(setting)) {
				return setting;
			} else {
				int[] defCycleSetting = new int[0];
				if(QH.equals(keyWord) || WP.equals(keyWord)){
					defCycleSetting = PbCycleConstants.moreTypes;
				}else if(GJS.equals(keyWord)){
					defCycleSetting = PbCycleConstants.GJSMoreTypes;
				}else if(QQ.equals(keyWord)){
					defCycleSetting = PbCycleConstants.QQMoreTypes;
				}else if(GP.equals(keyWord)){
					defCycleSetting = PbCycleConstants.GPMoreTypes;
				}else{
					defCycleSetting = PbCycleConstants.moreTypes;
				}
				StringBuilder def_type = new StringBuilder();
				for (int type : defCycleSetting) {
					def_type.append(type);
					def_type.append(",");
				}
				def_type.deleteCharAt(def_type.length() - 1);


				return def_type.toString();
			}
		}
	}

	public ArrayList<PbCycleBean> getHiddenCycles() {
		ArrayList<PbCycleBean> list = new ArrayList<PbCycleBean>();
		String hiddenCyclesSetting = getHiddenCycleSetting();
		// Without this guard, "".split(",") would yield one empty token and so one bean built from
		// an empty id; an empty setting gives an empty list instead.
		if (TextUtils.isEmpty(hiddenCyclesSetting))
			return list;
		String[] hiddenCycleIds = hiddenCyclesSetting.split(",");
		for (int i = 0; i < hiddenCycleIds.length; i++) {
			list.add(new PbCycleBean(PbSTD.StringToInt(hiddenCycleIds[i])));
		}
		return list;
	}

	private String getHiddenCycleSetting() {
		// There is no multi branch here, so migration and the _NEW key are used for every keyword,
		// multi included.
		String setting = convertViewType("PREF_KEY_HIDDEN_QH_CYCLE", "PREF_KEY_HIDDEN_QH_CYCLE_NEW");
		if (!TextUtils.isEmpty(setting))
			return setting;
		String hiddenCyclesKey = "PREF_KEY_HIDDEN_QH_CYCLE_NEW".replace(defKeyWord,keyWord);

		setting = PbPreferenceEngine.getInstance().getString("MySettingConfig",
				hiddenCyclesKey, "");
		if (!TextUtils.isEmpty(setting))
			return setting;
		StringBuilder def_type = new StringBuilder();
		int[] defCycleSetting = new int[0];
		if(QH.equals(keyWord) || WP.equals(keyWord)){
			defCycleSetting = PbCycleConstants.hiddenType;
		}else if(GJS.equals(keyWord)){
			defCycleSetting = PbCycleConstants.GJSHideTypes;
		}else if(QQ.equals(keyWord)){
			defCycleSetting = PbCycleConstants.QQHideTypes;
		}else if(GP.equals(keyWord)){
			defCycleSetting = PbCycleConstants.GPHideTypes;
		}else{
			defCycleSetting = PbCycleConstants.hiddenType;
		}
		// A keyword whose default hidden array is empty gets "" here, since setting is still
		// empty, and getHiddenCycles turns that into an empty list. This return also keeps
		// deleteCharAt from running on an empty builder.
		if (defCycleSetting.length == 0)
			return setting;
		for (int type : defCycleSetting) {
			def_type.append(type);
			def_type.append(",");
		}
		def_type.deleteCharAt(def_type.length() - 1);

		return def_type.toString();
	}

	/**
	 * Writes the _NEW key that getHiddenCycleSetting reads for every keyword.
	 */
	public void saveHiddenCycleSetting(String idStr) {
		// 隐藏周期
		String wh_hide = "PREF_KEY_HIDDEN_QH_CYCLE_NEW".replace(defKeyWord,keyWord);
		PbPreferenceEngine.getInstance().saveString(
				"MySettingConfig",wh_hide,idStr);
	}

}
