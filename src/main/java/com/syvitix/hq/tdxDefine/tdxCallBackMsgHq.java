/*
 * Message type names for view callbacks, each a string equal to its field name with the MT_HQ_
 * prefix.
 */
package com.syvitix.hq.tdxDefine;

public class tdxCallBackMsgHq {
    /**
     * TdxActivity and TdxUnActivity are a paired set of values; keep both in step when changing
     * either.
     */
    public static final String MT_HQ_TdxActivity       = "MT_HQ_TdxActivity";               //行情窗口激活
    public static final String MT_HQ_TdxUnActivity     = "MT_HQ_TdxUnActivity";             //行情窗口反激活
    public static final String MT_HQ_ExitView          = "MT_HQ_ExitView";                  //退出行情窗口
    public static final String MT_HQ_QuickSetting      = "MT_HQ_QuickSetting";              //快速设置
    public static final String MT_HQ_CheckUserSet      = "MT_HQ_CheckUserSet";              //检查自定义设置变化并生效
    public static final String MT_HQ_SetCtrlHideOutline        = "MT_HQ_SetCtrlHideOutline";           //设置大块隐藏还是显示
    /**
     * The entries from here down share the MT_HQ_Set naming, apart from the two Weex entries at
     * the end.
     */
    public static final String MT_HQ_SetCtrlStkInfo = "MT_HQ_SetCtrlStkInfo"; //设置动态行情股票
    public static final String MT_HQ_SetFxtPeriod = "MT_HQ_SetFxtPeriod"; //设置分析图周期
    public static final String MT_HQ_SetZstMode = "MT_HQ_SetZstMode"; //设置自选股模式
    public static final String MT_HQ_SetZstXxpkBtnState = "MT_HQ_SetZstXxpkBtnState"; //设置自选股信息盘口按钮状态
    public static final String MT_HQ_SetZstPzxxMode = "MT_HQ_SetZstPzxxMode"; //设置自选股配置信息模式
    /**
     * The only two keys with Weex in their name.
     */
    public static final String MT_HQ_WeexChangeFxtZq = "MT_HQ_WeexChangeFxtZq"; //设置分析图证券切换
    public static final String MT_HQ_WeexSetFxtZb = "MT_HQ_WeexSetFxtZb"; //设置分析图指标
}
