/*
 * Defines setting keys as dot-separated paths; each value is its constant's name with the RT_
 * prefix dropped and underscores turned into dots, so a new key should keep that same mapping.
 */
package com.syvitix.hq.tdxDefine;

/**
 *固定化后台运行标记
 * */
public class FixedRunTag {

    /**
     * These are compile-time constants, so classes that use them embed the literal and must be
     * rebuilt when a value changes.
     */
    public static final String RT_USERSET_HQGG_FST_DJ				= "USERSET.HQGG.FST.DJ";
    public static final String RT_USERSET_HQGG_FST_PHCJ				= "USERSET.HQGG.FST.PHCJ";
    public static final String RT_USERSET_HQGG_FST_LZJG				= "USERSET.HQGG.FST.LZJG";
    public static final String RT_USERSET_HQGG_FST_QJTJ				= "USERSET.HQGG.FST.QJTJ";

    public static final String RT_USERSET_HQGG_FXT_STYLE				= "USERSET.HQGG.FXT.STYLE";
    public static final String RT_USERSET_HQGG_FXT_QJTJ				= "USERSET.HQGG.FXT.QJTJ";
    public static final String RT_USERSET_HQGG_FXT_DJ 				= "USERSET.HQGG.FXT.DJ";
    public static final String RT_USERSET_HQGG_FXT_AUTO_EXTEND 		= "USERSET.HQGG.FXT.AUTO.EXTEND";		    //是否自动延展
    public static final String RT_USERSET_HQGG_FXT_ZDLINE 		    = "USERSET.HQGG.FXT.ZDLINE";
    public static final String RT_USERSET_HQGG_FXT_FTSZ               = "USERSET.HQGG.FXT.FTSZ";
    public static final String RT_USERSET_HQGG_FXT_HPHX               = "USERSET.HQGG.FXT.HPHX";
    public static final String RT_USERSET_HQGG_FXT_RESIDUETIME        = "USERSET.HQGG.FXT.RESIDUETIME";		    //剩余时间

    /**
     * The one key under the QHQQ segment, alongside the FST, FXT and XXPK groups.
     */
    public static final String RT_USERSET_HQGG_QHQQ_ZDF				= "USERSET.HQGG.QHQQ.ZDF";
    //消息盘口
    public static final String RT_USERSET_HQGG_XXPK_VOL_BAR           = "USERSET.HQGG.XXPK.VOL.BAR";

}
