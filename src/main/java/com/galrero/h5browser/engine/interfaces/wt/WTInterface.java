package com.galrero.h5browser.engine.interfaces.wt;

import android.webkit.JavascriptInterface;

/**
 * JS调用WT相关接口
 */
public interface WTInterface {

    /**
     * 发送交易相关前置请求，登录进入交易通道
     */
    void wtCheckActive(int connectionID);

    /**
     * 获取交易登录结果
     */
    String wtLoginRe(int connectionID);

    /**
     * 刷新查询资金
     */
    int wtQueryMoney(int connectionID, String jsonParams);

    /**
     * 获取资金查询结果
     */
    String wtQueryMoneyRe(int connectionID);

    /**
     * 获取浮动盈亏
     */
    @JavascriptInterface
    String wtQueryFDYKRe(int connectionID);

    /**
     * 查询成交结果
     */
    int wtQueryBargain(int connectionID, String jsonParams);

    /**
     * 获取成交结果
     */
    String wtQueryBargainRe(int connectionID);

    /**
     * 查询持仓
     */
    int wtQueryStock(int connectionID, String jsonParams);

    /**
     * 获取持仓结果
     */
    String wtQueryStockRe(int connectionID);

    /**
     * 查询当日委托
     */
    int wtQueryEntrust(int connectionID, String jsonParams);

    /**
     * 获取委托查询结果
     */
    String wtQueryEntrustRe(int connectionID);


    /**
     * 获取期权当前持仓结果
     */
    @JavascriptInterface
    String wtQueryCCSZRe(int connectionID);


///////////////////////////////////////////现货交易//////////////////////////////////////////

    /**
     * 返回登录的模块配置
     */
    String wtGetModuleInfo();

    /**
     * 返回当前登录的账户
     */
    String wtGetLoginList();

    /**
     * 发送登录行情
     */
    String wtGetHQInfo(String uri, String jsonParams);

    /**
     * 返回配置信息
     */
    String wtGetRunStat();

    /**
     * 查询股东代码
     */
    String wtGetGDZH(String jsonParams);

    /**
     * 判断是否已经登录交易通道
     */
    boolean wtGetIsConnected(int connectionID);

    /**
     * 获取当前连接已登录账户信息
     */
    String wtGetConnectionAccountInfo();

    /**
     * 在分笔页面点击委托，跳转交易页时获取当前账户信息
     */
    String wtGetCurrentAccountInfo(String jsonParams);

    /**
     * 查询委托买入可买结果
     */
    int wtQueryStockBuy(int connectionID, String jsonParams);

    /**
     * 获取委托买入可买
     */
    String wtQueryStockBuyRe(int connectionID);

    /**
     * 获取委托卖出可卖
     */
    int wtQueryStockAcc(int connectionID, String jsonParams);

    /**
     * 获取委托卖出可卖结果
     */
    String wtQueryStockAccRe(int connectionID);

    /**
     * 根据code从行情获取gptrademarket
     */
    String wtGetGPTradeMarketFromHQCode(String code);

    /**
     * 取消一笔委托
     */
    int wtCancelEntrust(int connectionID, String jsonParams);

    /**
     * 现货下单
     */
    int wtEntrustOrder(int connectionID, String jsonParams);

    /**
     * 退出登录
     */
    int wtLoginOut(int connectionID);

    /**
     * 交易请求的取消
     */
    int wtCleanRequest(int connectionID);

    /**
     * 查询默认账户信息
     */
    String wtGetXWH(String jsonParams);

    /**
     * 设置当前账户为登出状态
     */
    void wtSetCurrentAccLoginOutState();

    /**
     * 获得当前连接
     */
    int wtGetCurrentConnectionCID();

    /**
     * 重新设置keepacc频次
     */
    void wtResetKeepAccOnlineTimer();

    /**
     * 多批次登录时，处理登录前的一些操作，比如自动轮询
     */
    void wtLoginOverBat(int cid);

    /**
     * 处理wt的应答
     */
    String wtGeneralRequestRe(int cid, int nFuncID);

    /**
     * 请求wt功能号
     */
    int wtGeneralRequest(int cid, int nFuncID, String strParam);

    /**
     * 请求现货持仓
     */
    void wtRequestSpotHold(int cid);

    /**
     * 根据code判断现货按期货规则还是证券规则
     */
    int wtIsSpotQHorZQRule(String code, String jsonParams);

    /**
     * 判断code是否是金现货 0:不是 1：金现货
     */
    int wtIsGoldFutureOrSpot(String code, String jsonParams);

    //////////////////////////////////////期权方法///////////////////////////////////////////////

    /**
     * 对交易数据进行交易和数据加密
     */
    String wtEncrypt(int connectionID, String data);

    /**
     * 对交易数据进行交易和数据解密
     */
    String wtDecrypt(int connectionID, String data);

    /**
     * 密码加密校验
     */
    @JavascriptInterface
    void wtGTHTPwEncryptVerify(String message);

    /**
     * 获取交易合约
     */
    @JavascriptInterface
    String wtGetTradeContract(String str, String jsonParams, String jsonStockInfo);

    /**
     * 获取交易中心
     */
    String wtGetJYGT();

    /**
     * 获取穿透信息
     */
    @JavascriptInterface
    void wtGetChuanTouInfo(String jsonParams);

    /**
     * 查询可委托的最大数量
     */
    int wtGetMSSL(String str, String jsonParams);

    /**
     * 交易时获取穿透信息
     */
    @JavascriptInterface
    void wtGetChuanTouForTrade(String jsonParams);

    /**
     * 获取本币资金数据
     */
    @JavascriptInterface
    String wtGetBaseCurrencyMoneyData(int cid);

    /**
     * 不区分连接id，返回账户信息，登录时间,是否已经登录
     */
    String wtGetLoginDetailList(int cid);

    /**
     * 云策略登录校验及多端登录流程
     */
    int wtStartYunTradeCheck();

    /**
     * 获取当前云策略下登录的帐号
     */
    String wtGetYunTradeUserId(int cid);

    /**
     * 根据期货代码，查询
     */
    String getOptionCDNumber(String code);

    /**
     * 清除保存的帐号信息
     */
    void wtRemoveYunTradeUserId(String uid, String appId, String deviceId);

    /**
     * 同步刷新
     */
    void wtSynFlash(int cid);

    /**
     * 设置云策略后台登录信息
     */
    @JavascriptInterface
    void wtSetYunTradeAgreementId(String userId, String agreementId);
}
