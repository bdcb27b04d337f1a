/*
 * Reads and writes user preferences kept as key/value entries in INI files under the path returned
 * by tdxAppFuncs.GetUserDataPath, grouped into sections such as HQGG, ZST, FXT and HQ. Each method
 * builds the full file path again on every call by appending a relative syscfg file name, then
 * hands one read or write to the tdxAppFuncs profile reader or writer, so this class holds no
 * state of its own. Most getters normalize the stored integer to a fixed range, usually 0 or 1,
 * and most matching setters normalize before writing, so a pair round-trips the same values.
 * Indexed entries build their key by appending a number to a fixed prefix and accept only indexes
 * 0 through 5.
 */
package com.syvitix.hq.tdxGlobalFuncs;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;

public class IniFileFunc {
    //获取 syscfg/zdyzq.ini 路径
    public static String GetZdyZqFile() {
        // The style checks run in order, so if both UtilFunc style checks held, the style 2 file
        // would be chosen. The result is relative and each caller below appends it to
        // GetUserDataPath.
        if (UtilFunc.IsHqggStyle2()) {
            return "syscfg/zdyzq2.ini";
        } else if (UtilFunc.IsHqggStyle1()) {
            return "syscfg/zdyzq1.ini";
        } else {
            return "syscfg/zdyzq.ini";
        }
    }

    /**
     * 写自定义证券
     *
     * @param scid    :序号号
     * @param action  :动作号
     * @param value   :VALUE
     * @param ZQMcOrZfCode :证券名字
     */
    public static void WriteFxtZdyZq(int scid, String action, int value, String ZQMcOrZfCode) {
        // Returns before any write when the action or the name is empty, so this method never
        // stores only part of a slot; value and scid are not checked.
        if (UtilFunc.IsEmpty(action) || UtilFunc.IsEmpty(ZQMcOrZfCode))
            return;
        String iniFileName = tdxAppFuncs.getInstance().GetUserDataPath() + GetZdyZqFile();
        // Each slot is its own section, holding keys V, A and N. For example, scid 3 gives section
        // ZDYZQ3, and a negative scid such as -1 gives ZDYZQ-1.
        String ZDYZQ = "ZDYZQ" + scid;
        // The three keys are written by separate calls, one after another, so they are not updated
        // as one unit.
        tdxAppFuncs.getInstance().WritePrivateProfileInt(ZDYZQ, "V", value, iniFileName);
        tdxAppFuncs.getInstance().WritePrivateProfileString(ZDYZQ, "A", action, iniFileName);
        tdxAppFuncs.getInstance().WritePrivateProfileString(ZDYZQ, "N", ZQMcOrZfCode, iniFileName);
    }

    /**
     * 获取某一只自定义证券的值
     *
     * @param scid:序号号
     * @return :VALUE
     */
    public static int GetFxtZdyZqValue(int scid) {
        // The file is chosen by GetZdyZqFile at call time, so if the style changes between a write
        // and a read, a different file is consulted.
        String iniFileName = tdxAppFuncs.getInstance().GetUserDataPath() + GetZdyZqFile();
        String ZDYZQ = "ZDYZQ" + scid;
        // Reads key V of section ZDYZQ<scid>, with 0 passed as the fallback.
        return tdxAppFuncs.getInstance().GetPrivateProfileInt(ZDYZQ, "V", 0, iniFileName);
    }

    /**
     * 获取某一只自定义证券的动作号
     *
     * @param scid:序号号
     * @return ACTION
     */
    public static String GetFxtZdyZqAction(int scid) {
        String iniFileName = tdxAppFuncs.getInstance().GetUserDataPath() +GetZdyZqFile();
        String ZDYZQ = "ZDYZQ" + scid;
        // The fallback is the empty string, the same value WriteFxtZdyZq refuses to store, so an
        // empty result can tell a caller that the slot has no usable action.
        return tdxAppFuncs.getInstance().GetPrivateProfileString(ZDYZQ, "A", "", iniFileName);
    }

    /**
     * 获取某一只自定义证券的名字
     *
     * @param scid:序号号
     * @return :ZQMcOrZfCode
     */
    public static String GetFxtZdyZqName(int scid) {
        String iniFileName = tdxAppFuncs.getInstance().GetUserDataPath() + GetZdyZqFile();
        String ZDYZQ = "ZDYZQ" + scid;
        // Same lookup as GetFxtZdyZqAction but for key N, again with an empty-string fallback.
        return tdxAppFuncs.getInstance().GetPrivateProfileString(ZDYZQ, "N", "", iniFileName);
    }

    /**
     * 获取自选·或分析周期指标的指标和执行代码
     * @param idx :第几个指标，从0开始
     * @return 指标执行代码
     */
    public static String GetFxtZbAcCode(int idx) {
        String ZBAcCode = "";
        // Only indexes 0 through 5 are accepted. For example, idx 6 or -1 returns the empty string
        // without touching the file.
        if (idx < 0 || idx >= 6)
            return ZBAcCode;
        String iniFileName = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
        String sectionName = "HQGG";
        // The key is FXTZB followed by the index. For example, idx 2 reads FXTZB2 in section HQGG
        // of syscfg/hqgg.ini.
        ZBAcCode = tdxAppFuncs.getInstance().GetPrivateProfileString(sectionName, "FXTZB" + idx, "", iniFileName);
        return ZBAcCode;
    }

    /**
     * 获取自选·或分析周期指标的指标和执行代码
     *
     * @param unit    :第几个指标，从0开始
     * @param section :section
     * @return :指标执行代码
     */
    public static String GetFxtZbAcCode(String section, int unit) {
        String ZBAcCode = "";
        // Same as the one-argument form, but the caller picks the section. A null or empty section
        // returns the empty string, since TextUtils.isEmpty treats null as empty.
        if (unit < 0 || unit >= 6 || TextUtils.isEmpty(section))
            return ZBAcCode;
        String iniFileName = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
        ZBAcCode = tdxAppFuncs.getInstance().GetPrivateProfileString(section, "FXTZB" + unit, "", iniFileName);
        return ZBAcCode;
    }

    /**
     * 写自选分析周期指标执行代码
     *
     * @param zbAcCode 指标执行代码
     * @param catid    第几个指标，从0开始
     */
    public static void WriteFxtZbAcCode(String zbAcCode, int catid) {
        // Out-of-range indexes are ignored without writing, which keeps keys within FXTZB0 to
        // FXTZB5, the range the getters accept.
        if (catid < 0 || catid >= 6)
            return;
        String inifilename = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
        String sectionName = "HQGG";
        String key = "FXTZB" + catid;
        // A null code is stored as the empty string, the same value the getters pass as their
        // fallback.
        tdxAppFuncs.getInstance().WritePrivateProfileString(sectionName, key, zbAcCode == null ? "" : zbAcCode, inifilename);
    }

    /**
     * 获取主图指标的指标和执行代码
     *
     * @param idx :第几个指标，从0开始
     * @return 指标执行代码
     */
    public static String GetZstZbAcCode(int idx) {
        String ZBAcCode = "";
        if (idx < 0 || idx >= 6)
            return ZBAcCode;
        String iniFileName = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
        String sectionName = "HQGG";
        // Same scheme as GetFxtZbAcCode but under ZSTZB keys. For example, idx 0 reads ZSTZB0 in
        // section HQGG.
        ZBAcCode = tdxAppFuncs.getInstance().GetPrivateProfileString(sectionName, "ZSTZB" + idx, "", iniFileName);
        return ZBAcCode;
    }

    /**
     * 获取主图指标的指标和执行代码
     *
     * @param unit    :指标ID
     * @param section :section
     * @return :指标执行代码
     */
    public static String GetZstZbAcCode(String section, int unit) {
        String ZBAcCode = "";
        if (unit < 0 || unit >= 6 || TextUtils.isEmpty(section))
            return ZBAcCode;
        String iniFileName = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
        // Section-selectable form of GetZstZbAcCode with the same 0 to 5 limit and the same
        // empty-section check.
        ZBAcCode = tdxAppFuncs.getInstance().GetPrivateProfileString(section, "ZSTZB" + unit, "", iniFileName);
        return ZBAcCode;
    }

    /**
     * 获取配置索引数据中的替换主图指标
     */
    public static String GetZstExternalZB(String section) {
        // Unlike the indexed getters, the key ZstExternalZB is fixed and only the section varies.
        if (TextUtils.isEmpty(section)) return "";
        String iniFileName = tdxAppFuncs.getInstance().GetUserDataPath() +
                "syscfg/hqgg.ini";
        return tdxAppFuncs.getInstance().GetPrivateProfileString(
                section, "ZstExternalZB", "", iniFileName);
    }

    /**
     * 获取分析周期指标替换的指标和执行代码
     *
     * @param unit :指标ID
     * @return :指标执行代码
     */
    public static String GetFxtZbExternal(int unit) {
        String ZBAcCode = "";
        if (unit < 0 || unit >= 6)
            return ZBAcCode;
        String iniFileName = tdxAppFuncs.getInstance().GetUserDataPath() +
                "syscfg/hqgg.ini";
        String sectionName = "HQGG";
        // Keys use the FxtZbExternal prefix, kept apart from FXTZB. For example, unit 1 reads
        // FxtZbExternal1 in HQGG.
        ZBAcCode = tdxAppFuncs.getInstance().GetPrivateProfileString(
                sectionName, "FxtZbExternal" + unit, "", iniFileName);
        return ZBAcCode;
    }

    /**
     * 写分析周期指标替换指标执行代码
     *
     * @param zbAcCode 指标执行代码
     * @param catid    第几个指标，从0开始
     */
    public static void WriteFxtZbExternal(String zbAcCode, int catid) {
        if (catid < 0 || catid >= 6)
            return;
        String inifilename = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
        String sectionName = "HQGG";
        String key = "FxtZbExternal" + catid;
        // The index limit of 0 to 5 matches GetFxtZbExternal, and a null code is written as the
        // empty string.
        tdxAppFuncs.getInstance().WritePrivateProfileString(
                sectionName, key, zbAcCode == null ? "" : zbAcCode, inifilename);
    }

    /**
     * 获取证券资料中是否显示主图指标内容选项
     */
    public static boolean IsZqtlShowZst() {
        String filePath = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/zstcfg.ini";
        // The fallback of 1 makes this default to showing the content. Only an exact 1 counts as
        // true, so a stored 2 reads as false.
        int isShowZst = tdxAppFuncs.getInstance().GetPrivateProfileInt("ZST", "ZqtlShowZst", 1, filePath);
        return isShowZst == 1;
    }

    /**
     * 设置证券资料中是否显示主图指标内容标志
     */
    public static void SetZqtlShowZstFlag(boolean bFlag) {
        String filePath = tdxAppFuncs.getInstance().GetUserDataPath()
                + "syscfg/zstcfg.ini";
        // Stores 1 or 0, the values IsZqtlShowZst tells apart.
        tdxAppFuncs.getInstance().WritePrivateProfileInt("ZST", "ZqtlShowZst", bFlag ? 1 : 0, filePath);
    }

    /**
     * 获取美股开盘是否显示时区
     *
     * @return flag： 1：显示  0：不显示
     * 默认：1
     */
    public static int getMgTimeZoneFlag() {
        String filePath = tdxAppFuncs.getInstance().GetUserDataPath() +
                "syscfg/zstcfg.ini";
        int flag = tdxAppFuncs.getInstance().GetPrivateProfileInt("ZST", "MgTimeZone", 1, filePath);
        // Any value other than exactly 1 maps to 0, so callers only ever see 0 or 1. For example,
        // a stored 5 returns 0.
        return (flag == 1) ? 1 : 0;
    }

    /**
     * 设置美股开盘是否显示时区的标志
     *
     * @param flag 1：显示 0：不显示
     */
    public static void setMgTimeZoneFlag(int flag) {
        //将配置保存到: syscfg/zstcfg.ini
        String filePath = tdxAppFuncs.getInstance().GetUserDataPath() +
                "syscfg/zstcfg.ini";
        // Writes 1 only for flag 1. Any other input, such as 2 or -1, stores 0, mirroring the
        // getter.
        tdxAppFuncs.getInstance().WritePrivateProfileInt("ZST", "MgTimeZone",
                (flag != 1) ? 0 : 1, filePath);

    }

    /**
     * 获取开盘首页一屏的时间段
     *
     * @return 0,1,2,3
     * 默认值 0：四个区间
     *
     */
    public static int getMgFstSectionFlag() {
        //配置保存在: syscfg/zstcfg.ini
        String filePath = tdxAppFuncs.getInstance().GetUserDataPath() +
                "syscfg/zstcfg.ini";
        int flag = tdxAppFuncs.getInstance().GetPrivateProfileInt(
                "ZST", "MgFstSection", 0, filePath);
        // Values outside 0 to 3 fall back to 0, the same as the reader fallback. For example, a
        // stored 7 or -1 both return 0.
        if (0 > flag || 3 < flag)
            flag = 0;

        return flag;
    }

    /**
     * @param idx : 1,2,3,0:四个区间
     */
    public static void setMgFstSectionFlag(int idx) {
        // Invalid indexes are dropped without writing, so the previous value stays. Other setters
        // here coerce bad input to 0 and still write it.
        if (0 > idx || 3 < idx)
            return;

        //将配置保存到: syscfg/zstcfg.ini
        String filePath = tdxAppFuncs.getInstance().GetUserDataPath() +
                "syscfg/zstcfg.ini";
        tdxAppFuncs.getInstance().WritePrivateProfileInt(
                "ZST", "MgFstSection", idx, filePath);
    }

    /*判断指标版本。配置值会被读取，但始终返回true：只用v2版本*/
    public static boolean IsHqggZbVersionV2() {
        String ini_path = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/tdxusercfg.ini";
        tdxAppFuncs.getInstance().GetPrivateProfileInt("HQGG", "ZbVersionV2", 0, ini_path);
        return true;
    }

    /* 写HQGG指标版本
    param: flag 如果flag==true，则启用v2版本
    */
    public static boolean WriteHqggZbVersionV2(boolean flag) {
        String ini_path = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/tdxusercfg.ini";
        // The boolean result is passed straight back from WritePrivateProfileInt.
        return tdxAppFuncs.getInstance().WritePrivateProfileInt("HQGG", "ZbVersionV2", flag ? 1 : 0, ini_path);
    }

    /*判断选股信号是否收缩显示*/
    public static boolean IsHqggPkShrinkFlag() {
        String ini_path = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/tdxusercfg.ini";
        // Any nonzero stored value counts as shrunk, whereas most getters here require exactly 1.
        boolean flag = tdxAppFuncs.getInstance().GetPrivateProfileInt("HQGG", "HqggPkShrinkFlag", 0, ini_path) != 0;
        return flag;
    }

    /*保存选股信号是否收缩显示*/
    public static boolean WriteHqggPkShrinkFlag(boolean flag) {
        String ini_path = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/tdxusercfg.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt("HQGG", "HqggPkShrinkFlag", flag ? 1 : 0, ini_path);
    }

    /*获取期权【涨幅】显示方式（0：有涨幅排序，1：显示期权委托量，2：显示期权单量） 默认值为0*/
    public static int getQhQqZdfFlag() {
        int flag = 0;
        String filepath = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/tdxusercfg.ini";
        int tmpflag = tdxAppFuncs.getInstance().GetPrivateProfileInt("HQGG", "QhQqZdfFlag", 0, filepath);
        // Keeps only 0, 1 or 2 and maps anything else to 0. For example, a stored 3 or -1 gives 0.
        if (tmpflag <= 2 && tmpflag >= 0)
            flag = tmpflag;
        else
            flag = 0;
        return flag;
    }

    /*写【涨幅】（0：有涨幅排序，1：显示期权委托量，2：显示期权单量） 默认值为0*/
    public static boolean writeQhQqZdfFlag(int flag) {
        // Illegal input is coerced to 0 and still written, so writeQhQqZdfFlag(5) resets the entry
        // to 0 rather than leaving it unchanged.
        if (flag > 2 || flag < 0) //非法值
            flag = 0;
        String filepath = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/tdxusercfg.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt("HQGG", "QhQqZdfFlag", flag, filepath);
    }

    /*设置星星牌是否显示量比,默认值为1（0：不显示；1：显示）*/
    public static void setXxpkVolBarFlag(int nOp) {
        String ini_path = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/tdxusercfg.ini";
        // Any nonzero nOp is stored as 1, so setXxpkVolBarFlag(2) turns the volume-ratio display
        // on.
        tdxAppFuncs.getInstance().WritePrivateProfileInt("HQGG", "XxpkVolBar", (nOp == 0) ? 0 : 1, ini_path);
    }

    /*判断星星牌是否显示量比*/
    public static boolean isShowXxpkVolBar() {
        String ini_path = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/tdxusercfg.ini";
        // The fallback of 1 makes the display default to shown. An exact 1 is needed for true.
        return tdxAppFuncs.getInstance().GetPrivateProfileInt("HQGG", "XxpkVolBar", 1, ini_path) == 1;
    }

    //设置行情首页样式, 0：紧凑按粉线放大；1：大字体
    public static void SetHqBigFontStyle(int value) {
        String ini_path = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/tdxusercfg.ini";
        // Nonzero input is stored as 1, the only value IsHqBigFontStyle treats as the big-font
        // style.
        tdxAppFuncs.getInstance().WritePrivateProfileInt("HQGG", "HqBigFontStyle", (value == 0) ? 0 : 1, ini_path);
        // Runs only after the write, so anything resetHqBigFontStyle reads from the file
        // afterwards sees the new value. IsHqBigFontStyle itself reads the file directly on every
        // call.
        SingleInstanceFunc.getInstance().resetHqBigFontStyle();
    }

    //返回行情首页样式，true：大字体；false:紧凑按粉线放大；
    public static boolean IsHqBigFontStyle() {
        String ini_path = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/tdxusercfg.ini";
        // The fallback of 0 selects the compact style, and only a stored 1 gives the big font.
        int value = tdxAppFuncs.getInstance().GetPrivateProfileInt("HQGG", "HqBigFontStyle", 0, ini_path);
        return value == 1;
    }

    /*首选显示鲜蹬信息，默认为0*/
    public static void SetHqFstShowJyXdInfoFlag(int value) {
        String ini_path = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/tdxusercfg.ini";
        // Nonzero input becomes 1. IsHqFstShowJyXdInfo reads it back with a fallback of 0.
        tdxAppFuncs.getInstance().WritePrivateProfileInt("HQGG", "FstShowJyXdInfo", (value == 0) ? 0 : 1, ini_path);
    }

    /*判断首选显示鲜蹬信息*/
    public static boolean IsHqFstShowJyXdInfo() {
        String ini_path = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/tdxusercfg.ini";
        return tdxAppFuncs.getInstance().GetPrivateProfileInt("HQGG", "FstShowJyXdInfo", 0, ini_path) == 1;
    }


    /**
     * Reads HqHideListAddSign from section HQ of syscfg/qscfg.ini. Any nonzero value means hide,
     * and the fallback of 0 gives false.
     */
    public static boolean IsHqHideListAddSign() {
        String itemline = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/qscfg.ini";
        int hideFlag = tdxAppFuncs.getInstance().GetPrivateProfileInt("HQ", "HqHideListAddSign", 0, itemline);
        return !(hideFlag == 0);
    }

    /**
     * Maps the HQ section's HqBigFontStyleDef in qscfg.ini to 0 or 1, with any nonzero value
     * becoming 1.
     */
    private static int getHqBigFontStyleDef() {
        String ini_path = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/qscfg.ini";
        return tdxAppFuncs.getInstance().GetPrivateProfileInt("HQ", "HqBigFontStyleDef", 0, ini_path) != 0 ? 1:0;
    }

    /*写FXT小周期指标隐藏K线的规则设置 0：显示；1：隐藏
    * 默因： 1：隐藏*/
    public static boolean WriteFxtDrawHideKOnMinPeriodFlag(int value) {
        String ini_path = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/fxtsz.ini";
        // Stored under FXT in fxtsz.ini with nonzero input coerced to 1. The boolean reply comes
        // from the writer.
        return tdxAppFuncs.getInstance().WritePrivateProfileInt("FXT", "DrawHideKOnMinPeriod", (value == 0) ? 0 : 1, ini_path);
    }

    /*返回小周期指标隐藏K线的规则设置
    * 默因： 1：隐藏*/
    public static boolean IsFxtDrawHideKOnMinPeriod() {
        String ini_path = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/fxtsz.ini";
        // The fallback of 1 hides K lines on small periods unless the reader yields some value
        // other than 1.
        return tdxAppFuncs.getInstance().GetPrivateProfileInt("FXT", "DrawHideKOnMinPeriod", 1, ini_path) == 1;
    }

    /*写指标是否绘制上下图标    0：不绘制；1：绘制*/
    public static boolean writeDrawZbUpDownIconFlag(int value) {
        String ini_path = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/fxtsz.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt("FXT", "DrawZbUpDownIcon", (value == 0) ? 0 : 1, ini_path);
    }

    /*判断是否绘制上下图标
     默认：false，不绘制*/
    public static boolean isDrawZbUpDownIcon() {
        String ini_path = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/fxtsz.ini";
        // The fallback of 0 and the exact-1 test mean icons are drawn only when 1 is stored.
        return tdxAppFuncs.getInstance().GetPrivateProfileInt("FXT", "DrawZbUpDownIcon", 0, ini_path) == 1;
    }

    //写复盘线交叉方式
    //value->0:按影线最高最低价；1：按收盘价
    public static boolean writeFxtCrossByClose(int value) {
        String ini_path = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/fxtsz.ini";
        // 0 selects crossing by the shadow high and low, and any nonzero input is stored as 1,
        // meaning by close.
        return tdxAppFuncs.getInstance().WritePrivateProfileInt("FXT", "CrossByClose", (value == 0) ? 0 : 1, ini_path);
    }

    //获取复盘线交叉方式
    //返回值：true：按收盘价；false:按影线最高最低价
    //默认：false
    public static boolean isFxtCrossByClose() {
        String ini_path = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/fxtsz.ini";
        // The fallback of 0 selects the shadow high and low; only a stored 1 selects the close.
        return tdxAppFuncs.getInstance().GetPrivateProfileInt("FXT", "CrossByClose", 0, ini_path) == 1;
    }

    /*写 分析K线是否显示剩余时间   0：不显示；1：显示*/
    public static boolean writeDrawFxtResidueTimeFlag(int value) {
        String ini_path = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/fxtsz.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt("FXT", "DrawFxtResidueTime", value == 0 ? 0 : 1, ini_path);
    }

    /*判断 是否显示剩余时间
     默认：取 qscfg.ini 中的 HqDrawFxtResidueTimeDef*/
    public static boolean isDrawFxtResidueTime() {
        // The default is read from qscfg.ini first, so a user entry in fxtsz.ini overrides it. For
        // example, with HqDrawFxtResidueTimeDef=1 and the reader falling back, the result is true.
        int drawFlag = getHqDrawFxtResidueTimeDef();
        String ini_path = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/fxtsz.ini";
        // The result compares against exactly 1, so a qscfg.ini default of 2 used as the fallback
        // still reads as false.
        return tdxAppFuncs.getInstance().GetPrivateProfileInt("FXT", "DrawFxtResidueTime", drawFlag, ini_path) == 1;
    }

    /**
     * 写 分析线是否显示K线左侧价格虚线   0：不显示；1：显示
     *
     * @param value 标志
     */
    public static boolean writeDrawFxtPriceLineFlag(int value) {
        String ini_path = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/fxtsz.ini";
        return tdxAppFuncs.getInstance().WritePrivateProfileInt("FXT", "DrawFxtPriceLine", value == 0 ? 0 : 1, ini_path);
    }

    /**
     * 判断 是否显示K线左侧价格虚线
     * 默认：取 qscfg.ini 中的 HqDrawFxtPriceLineDef
     */
    public static boolean isDrawFxtPriceLine() {
        // Same two-file layering as isDrawFxtResidueTime, with HqDrawFxtPriceLineDef as the
        // fallback.
        int drawFlag = getHqDrawFxtPriceLineDef();
        String ini_path = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/fxtsz.ini";
        return tdxAppFuncs.getInstance().GetPrivateProfileInt("FXT", "DrawFxtPriceLine", drawFlag, ini_path) == 1;
    }

    /**
     * 获取是否绘图剩余时间的开关件
     * @return
     * 默认：0：不绘图
     */
    public static int getHqDrawFxtResidueTimeDef() {
        String ini_path = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/qscfg.ini";
        // Returned raw, not normalized. isDrawFxtResidueTime only passes it on as a fallback and
        // tests the final value for exactly 1.
        return tdxAppFuncs.getInstance().GetPrivateProfileInt("HQ", "HqDrawFxtResidueTimeDef", 0, ini_path);
    }

    /**
     * 获取是否绘图左侧的当前价格虚线的开关件
     * @return
     * 默认：0
     */
    public static int getHqDrawFxtPriceLineDef() {
        String ini_path = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/qscfg.ini";
        // Raw value with a fallback of 0, used by isDrawFxtPriceLine as its fallback.
        return tdxAppFuncs.getInstance().GetPrivateProfileInt("HQ", "HqDrawFxtPriceLineDef", 0, ini_path);

    }

    //获取首页是否显示ETF的IOPV
    //默认：0: 不显示
    public static int getFstShowIOPVFlag() {
        int flag = 0;
        //配置保存在: syscfg/zstcfg.ini
        String filePath = tdxAppFuncs.getInstance().GetUserDataPath() +
                "syscfg/zstcfg.ini";
        int iopvFlag = tdxAppFuncs.getInstance().GetPrivateProfileInt("ZST",
                "EtfIOPV", 0, filePath);
        // Any nonzero stored EtfIOPV collapses to 1, so callers see only 0 or 1.
        if (iopvFlag != 0)
            flag = 1;

        return flag;
    }

    //设置首页是是否显示ETF的IOPV
    public static void setFstShowIOPVFlag(int idx) {
        //将配置保存到: syscfg/zstcfg.ini
        String filePath = tdxAppFuncs.getInstance().GetUserDataPath() +
                "syscfg/zstcfg.ini";

        // Nonzero idx is stored as 1, matching the getter's normalization.
        tdxAppFuncs.getInstance().WritePrivateProfileInt(
                "ZST", "EtfIOPV", idx == 0 ? 0:1, filePath);
    }

    /**
     * 获取首页是否绘制抢单牌附表
     *
     * @return：0:不显示；1：显示；
     * 默认：0 不显示
     */
    public static int getFstShowQdpkFlag() {
        int flag = 0;
        //配置保存在: syscfg/zstcfg.ini
        String filePath = tdxAppFuncs.getInstance().GetUserDataPath() +
                "syscfg/zstcfg.ini";
        int qdpkFlag = tdxAppFuncs.getInstance().GetPrivateProfileInt("ZST",
                "DrawQdpkFb", 0, filePath);
        // Any nonzero DrawQdpkFb collapses to 1.
        if (qdpkFlag != 0)
            flag = 1;
        return flag;
    }

    /**
     * 设置首页是否显示抢单牌指标
     *
     * @param idx 0:不显示；1：显示；
     */
    public static void setFstShowQdpkFlag(int idx) {
        //将配置保存到: syscfg/zstcfg.ini
        String filePath = tdxAppFuncs.getInstance().GetUserDataPath() +
                "syscfg/zstcfg.ini";

        // Nonzero idx is stored as 1.
        tdxAppFuncs.getInstance().WritePrivateProfileInt(
                "ZST", "DrawQdpkFb", idx == 0 ? 0 : 1, filePath);
    }

    /**
     * 获取首页委托买卖盘是否显示最大分笔和最小分笔
     *
     * @return 返回值： 0：不显示；1：显示；
     *   默认： 1：显示
     */
    public static int getFstTradeMaxMinFlag() {
        //配置保存在: syscfg/zstcfg.ini
        String filePath = tdxAppFuncs.getInstance().GetUserDataPath() +
                "syscfg/zstcfg.ini";
        int value = tdxAppFuncs.getInstance().GetPrivateProfileInt("ZST",
                "TradeMaxMinFlag", 1, filePath);
        // The fallback is 1 and nonzero maps to 1, so only a 0 from the reader gives 0.
        return (value == 0) ? 0 : 1;
    }

    /**
     * 设置首页委托买卖盘是否显示最大分笔和最小分笔
     *
     * @param idx 0：不显示；1：显示
     */
    public static void setFstTradeMaxMinFlag(int idx) {
        //将配置保存到: syscfg/zstcfg.ini
        String filePath = tdxAppFuncs.getInstance().GetUserDataPath() +
                "syscfg/zstcfg.ini";

        // Nonzero idx is stored as 1.
        tdxAppFuncs.getInstance().WritePrivateProfileInt(
                "ZST", "TradeMaxMinFlag", idx == 0 ? 0 : 1, filePath);
    }
    /**
     * 获取首页信息面板是否显示鲜蹬热榜简要信息的标志
     *
     * @return 返回值：  0:不显示；  1：显示
     * 默认：1：显示
     */
    public static int getFstSdjyFlag() {
        String filePath = tdxAppFuncs.getInstance().GetUserDataPath() +   "syscfg/zstcfg.ini";
        int value = tdxAppFuncs.getInstance().GetPrivateProfileInt("ZST", "FstSdjyFlag", 1, filePath);
        // Same rule as getFstTradeMaxMinFlag: the fallback is 1 and only a 0 from the reader gives
        // 0.
        return value == 0 ? 0 : 1;
    }

    /**
     * 设置首页信息面板是否显示鲜蹬热榜简要信息的标志
     *
     * @param idx 0：不显示，1：显示
     */
    public static void setFstSdjyFlag(int idx) {
        String filePath = tdxAppFuncs.getInstance().GetUserDataPath() +  "syscfg/zstcfg.ini";
        // Nonzero idx is stored as 1.
        tdxAppFuncs.getInstance().WritePrivateProfileInt("ZST",
                "FstSdjyFlag", idx == 0 ? 0 : 1, filePath);
    }

    /**
     * 获取Flutter界面上当前显示的K线
     *
     * @return : 指标名：GGFST：分时指标；GGKLINE：副图；其它对应主图指标名称：如：分时，多空线，日K、周K等
     */
    public static String getFlutterHqggCurAction() {
        String filePath = tdxAppFuncs.getInstance().GetUserDataPath() +
                "syscfg/zstcfg.ini";
        // The fallback is GGFST. The stored string is returned as-is, with no check against known
        // action names.
        return tdxAppFuncs.getInstance().GetPrivateProfileString("ZST",
                "HqggCurAction", "GGFST", filePath);
    }

    /**
     * 设置Flutter界面上当前显示的K线
     *
     * @param action : 指标名：GGFST：分时指标；GGKLINE：副图；其它对应主图指标名称：如：分时，多空线，日K、周K等
     */
    public static void setFlutterHqggCurAction(String action) {
        String filePath = tdxAppFuncs.getInstance().GetUserDataPath() +
                "syscfg/zstcfg.ini";
        // action is written without any null or empty check, unlike WriteFxtZdyZq.
        tdxAppFuncs.getInstance().WritePrivateProfileString(
                "ZST", "HqggCurAction", action, filePath);
    }

    //获取在线排序是否标着动画
    //0:不带动画； 1：带动画
    //默认: 0
    public static int getHqFlagZLDH() {
        //配置保存在: syscfg/fxtcfg.ini
        String filePath = tdxAppFuncs.getInstance().GetUserDataPath() +
                "syscfg/fxtcfg.ini";
        // Stored in syscfg/fxtcfg.ini rather than the fxtsz.ini used by the other FXT flags above,
        // though under the same section name FXT.
        int iopvFlag = tdxAppFuncs.getInstance().GetPrivateProfileInt("FXT",
                "UseZLDH", 0, filePath);

        // Any nonzero UseZLDH collapses to 1.
        return iopvFlag != 0 ? 1 : 0;
    }

    //设置在线排序是否标着动画
    //0:不带动画； 1：带动画
    public static void setHqFlagZLDH(int idx) {
        //将配置保存到: syscfg/fxtcfg.ini
        String filePath = tdxAppFuncs.getInstance().GetUserDataPath() +
                "syscfg/fxtcfg.ini";

        // Nonzero idx is stored as 1, which getHqFlagZLDH reads back as 1.
        tdxAppFuncs.getInstance().WritePrivateProfileInt(
                "FXT", "UseZLDH", idx == 0 ? 0 : 1, filePath);
    }
}
