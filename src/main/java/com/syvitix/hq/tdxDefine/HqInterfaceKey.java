/*
 * Names a set of function keys as string constants in two groups: lowercase tdx-prefixed keys and
 * TDXAPI_-prefixed keys. Every value equals its own field name, so a key can be found by searching
 * either the identifier or the literal. The class holds only these constants and no methods.
 */
package com.syvitix.hq.tdxDefine;

public class HqInterfaceKey {

    /*指标相关函数-----------------------【start】*/
    public static final String tdxGetZbFrequently         = "tdxGetZbFrequently";          //获取常用指标
    /**
     * Each value is a compile-time constant, so classes that use it embed the literal at build
     * time and must be recompiled when a value is edited.
     */
    public static final String tdxSaveZbFrequently        = "tdxSaveZbFrequently";         //添加常用指标
    public static final String tdxCheckZbIsInstall        = "tdxCheckZbIsInstall";         //检查指标是否安装
    public static final String tdxGetZbDirectory          = "tdxGetZbDirectory";           //获取指标目录
    public static final String tdxGetZbListByType         = "tdxGetZbListByType";          //获取分类指标列表
    public static final String tdxOpenSetZbParam          = "tdxOpenSetZbParam";           //设置指标参数
    /**
     * Add and delete keys form a pair (tdxAddFxtZdyZQ, tdxDelFxtZdyZQ), as do the set and get keys
     * for the fixed tab sort below.
     */
    public static final String tdxAddFxtZdyZQ             = "tdxAddFxtZdyZQ";              //添加分析图证券
    public static final String tdxDelFxtZdyZQ             = "tdxDelFxtZdyZQ";              //删除分析图证券
    public static final String tdxSetHqggFixTabSort       = "tdxSetHqggFixTabSort";        //设置固定化排序
    public static final String tdxGetHqggFixTabSort       = "tdxGetHqggFixTabSort";        //获取固定化排序
    /**
     * Keys with the tdxHqgg prefix are distinct strings from the shorter tdx keys of similar name,
     * for example tdxHqggOpenEditZb versus tdxOpenEditZb, so the two are not interchangeable.
     */
    public static final String tdxHqggSetFixTab           = "tdxHqggSetFixTab";            //设置固定化项目
    public static final String tdxHqggFixTabRestoreDef    = "tdxHqggFixTabRestoreDef";     //固定化项目恢复默认
    public static final String tdxHqggAddLocalZb          = "tdxHqggAddLocalZb";           //行情窗口中增加自编指标
    public static final String tdxHqggDeleteLocalZb       = "tdxHqggDeleteLocalZb";        //行情窗口中删除自编指标
    public static final String tdxHqggSetCtrlZb           = "tdxHqggSetCtrlZb";            //行情窗口中设置控件指标
    public static final String tdxHqggOpenEditZb          = "tdxHqggOpenEditZb";           //行情窗口中打开编辑指标
    public static final String tdxHqggOpenWeb             = "tdxHqggOpenWeb";              //行情窗口中打开web
    /**
     * tdxGetLocalZbInfo differs from TDXAPI_HqGetLocalZbInfo further down; the two prefixes never
     * share a value.
     */
    public static final String tdxGetLocalZbInfo          = "tdxGetLocalZbInfo";           //获取自编指标编辑信息
    public static final String tdxGetLocalZbList          = "tdxGetLocalZbList";           //获取自编指标列表
    public static final String tdxOpenEditZb              = "tdxOpenEditZb";               //打开编辑指标
    /**
     * Keyword lookup exists under two keys, this one and TDXAPI_HqSearchZbByKeyword, with
     * different string values.
     */
    public static final String tdxHqGetZbListByKeyword    = "tdxHqGetZbListByKeyword";     //根据关键字查询指标列表
    /*指标相关函数-----------------------【end】*/

    /*---------------------------------------------------------手机新协议添加{start}-----------------------------------------------------------------------------------*/
    public static final String TDXAPI_GetFxtFqFlag = "TDXAPI_GetFxtFqFlag";                //获取分析图复权标记
    /**
     * From here on every key starts with TDXAPI_ and, like the first group, equals its field name.
     */
    public static final String TDXAPI_GetHqggStyle = "TDXAPI_GetHqggStyle";             //获取公告栏样式
    public static final String TDXAPI_GetFxtAutoExtendFlag = "TDXAPI_GetFxtAutoExtendFlag";         //获取分析图是否自动延展标记
    public static final String TDXAPI_ChangeStrToZipBase64 = "TDXAPI_ChangeStrToZipBase64";            //压缩字符串成Base64
    public static final String TDXAPI_GetMarketTime = "TDXAPI_GetMarketTime";                  //获取某一市场当前时间
    public static final String TDXAPI_GetQhQqZdfFlag = "TDXAPI_GetQhQqZdfFlag";               //获取期货期权的涨跌幅标记
    public static final String TDXAPI_SetHqggCtrlTradePrice = "TDXAPI_SetHqggCtrlTradePrice";         //设置公告栏买卖价
    public static final String TDXAPI_HqSetHqggInfo = "TDXAPI_HqSetHqggInfo";                  //发送公告栏消息数据
    //回调通知函数
    public static final String TDXAPI_ListenerHqRefresh = "TDXAPI_ListenerHqRefresh";               //设置行情刷新监听
    public static final String TDXAPI_HqSetCopyText = "TDXAPI_HqSetCopyText";                  //发送复制文本
    public static final String TDXAPI_HqStickupText = "TDXAPI_HqStickupText";                  //发送粘贴文本
    public static final String TDXAPI_HqCheckZbAcCode = "TDXAPI_HqCheckZbAcCode";                //检测指标
    public static final String TDXAPI_HqCompileZb = "TDXAPI_HqCompileZb";                    //请求编译指标
    public static final String TDXAPI_HqSaveZbParam = "TDXAPI_HqSaveZbParam";                  //保存指标参数
    /**
     * Encrypt and decrypt keys come in two pairs, for passwords here and for Gs further down; each
     * side is a separate literal, so renaming one does not change the other.
     */
    public static final String TDXAPI_HqZbEncryptPassword = "TDXAPI_HqZbEncryptPassword";             //加密密码
    public static final String TDXAPI_HqZbDecryptPassword = "TDXAPI_HqZbDecryptPassword";             //解密密码
    public static final String TDXAPI_HqExplainZb = "TDXAPI_HqExplainZb";                    //指标解释
    public static final String TDXAPI_HqOpenDgtl = "TDXAPI_HqOpenDgtl";                     //打开动态行情
    public static final String TDXAPI_HqOpenUiZbBf = "TDXAPI_HqOpenUiZbBf";
    public static final String TDXAPI_ImportGsByTN6File = "TDXAPI_ImportGsByTN6File";               //导入公式
    public static final String TDXAPI_HqZbEncryptGs = "TDXAPI_HqZbEncryptGs";                  //加密公式
    public static final String TDXAPI_HqZbDecryptGs = "TDXAPI_HqZbDecryptGs";                   //解密公式
    public static final String TDXAPI_GetZbIndexInfo2Json = "TDXAPI_GetZbIndexInfo2Json";             //获取指标信息Json字符串
    public static final String TDXAPI_HqReLoadUserGs = "TDXAPI_HqReLoadUserGs";                 //重载用户指标公式
    public static final String TDXAPI_HqChangeZb = "TDXAPI_HqChangeZb";                     //切换指标
    public static final String TDXAPI_GetZbFuncIndexInfo = "TDXAPI_GetZbFuncIndexInfo";
    public static final String TDXAPI_HqGetLocalZbInfo = "TDXAPI_HqGetLocalZbInfo";                //获取分组指标
    public static final String TDXAPI_HqGetZbParam = "TDXAPI_HqGetZbParam";                    //获取指标参数
    /**
     * Keys with Tjxg or 2Json suffixes are separate entries from their base keys, for example
     * TDXAPI_HqGetLocalZbInfoTjxg beside TDXAPI_HqGetLocalZbInfo.
     */
    public static final String TDXAPI_HqGetLocalZbInfoTjxg = "TDXAPI_HqGetLocalZbInfoTjxg";          //获取条件选股的分组指标
    public static final String TDXAPI_HqGetZbListTjxg = "TDXAPI_HqGetZbListTjxg";                 //获取条件选股指标列表信息
    public static final String TDXAPI_HqSearchZbByKeyword = "TDXAPI_HqSearchZbByKeyword";         //根据关键字搜索指标
    /*---------------------------------------------------------手机新协议添加{end}-----------------------------------------------------------------------------------*/
}
