/*
 * Names the app's screens with fixed int page IDs, declared as public static fields on a class
 * that has no methods, so other code handles screens as plain numbers. The values cluster by their
 * leading digits. Every PBPAGE_ID_HQ_* page except PBPAGE_ID_HQ_MAIN_CODE sits in 801xxx, and
 * nearly every PBPAGE_ID_TRADE_* page sits in 802xxx or 902xxx. PB_BACK is the lone negative
 * value. SEPERATE_JSD_PAGEID is the only field that is not final, so it is the only shared mutable
 * state, and nothing here depends on call order.
 */
package com.galrero.uimanager.uidefine;

/**
 * The final int fields are compile-time constants, so javac copies their values into every class
 * that reads them. After a value changes here, each user must be recompiled, or it keeps the old
 * number. Nothing in this class checks that values are unique, so search for a new number before
 * adding it.
 */
public class PbUIPageDef {
    /**
     * It is the only negative value in the class, so a sign test separates it from every real page
     * ID. Giving any page a negative ID would make that test ambiguous.
     */
    public static final int PB_BACK = -1;//返回上一级页面
    public static final int PBPAGE_ID_LOADING = 800000;//加载页
    public static final int PBPAGE_ID_HQ_NEWS = 801900;//行情_快讯页面
    /**
     * These three IDs fill 600000 to 600002, and no other constant uses the 600xxx prefix.
     */
    public static final int PBPAGE_ID_EXIT_SDK = 600000;//退出页面
    public static final int PBPAGE_ID_FIRST_NAVIGATOR = 600001;//第一导航栏页面
    public static final int PBPAGE_ID_SECOND_NAVIGATOR = 600002;//第二导航栏页面
    public static final int PBPAGE_ID_HOMEPAGE = 900001;//首页
    /**
     * The home-screen bar uses 700001 and PBPAGE_ID_MINE_STATEBAR uses 705001, while their pages
     * are 900001 and 805001. The offsets differ (200000 versus 100000), so no arithmetic links a
     * bar to its page, and each pair must be mapped explicitly.
     */
    public static final int PBPAGE_ID_HOMEPAGE_STATEBAR = 700001;//首页底部状态栏
    public static final int PBPAGE_ID_HOMEPAGE_SHENWAN = 500001;//首页申万指数界面
    /**
     * The market-data IDs form a tree by hundreds. STOCK is 801100, OPTION 801200, QH 801300, XH
     * 801400, GJS 801500, MINE 801600, WAIPAN 801700 and BANK 801800. Child pages add units to
     * their parent, e.g. QH 801300 gives ZLHY 801301 through GQS 801309.
     */
    public static final int PBPAGE_ID_HQ = 801000;//行情首页
    public static final int PBPAGE_ID_HQ_STOCK = 801100;//行情_股票
    public static final int PBPAGE_ID_HQ_OPTION = 801200;//行情_期权
    public static final int PBPAGE_ID_HQ_XH = 801400;//行情_现货
    public static final int PBPAGE_ID_HQ_GJS = 801500;//行情_国际所
    public static final int PBPAGE_ID_HQ_WAIPAN = 801700;//行情_外盘
    /**
     * This self-select page uses 801205 inside the 8012xx option block. The standalone
     * PBPAGE_ID_SELFSTOCK uses 803000, so the prefix alone does not reveal the module.
     */
    public static final int PBPAGE_ID_HQ_SELFSTOCK = 801205;//行情_自选股
    public static final int PBPAGE_ID_HQ_RELATED_VARIETY = 801901;//相关品种
    public static final int PBPAGE_ID_HQ_MINE = 801600;//行情_我的
    public static final int PBPAGE_ID_HQ_OPTION_RCHY = 801202;//期权通
    public static final int PBPAGE_ID_HQ_OPTION_SX = 801201;//行情_期权_SX
    public static final int PBPAGE_ID_HQ_QH = 801300;//行情_期货
    public static final int PBPAGE_ID_HQ_QH_ZLHY = 801301;//行情_期货_主力合约
    public static final int PBPAGE_ID_HQ_QH_ZJS = 801302;//行情_期货_中金所
    public static final int PBPAGE_ID_HQ_QH_SQS = 801303;//行情_期货_上期所
    public static final int PBPAGE_ID_HQ_QH_ZSS = 801304;//行情_期货_郑商所
    public static final int PBPAGE_ID_HQ_QH_DSS = 801305;//行情_期货_大商所
    /**
     * The exchange tabs jump from 801305 to 801308 because 801306 and 801307 hold the futures
     * detail and landscape pages. A loop over 801301 to 801309 would therefore hit those two
     * screens as well.
     */
    public static final int PBPAGE_ID_HQ_QH_NYZX = 801308;//行情_期货_能源中心
    public static final int PBPAGE_ID_HQ_QH_GQS = 801309;//行情_期货_广期所
    public static final int PBPAGE_ID_HQ_XH_RCHY = 801401;//行情_现货_人才合缘
    public static final int PBPAGE_ID_HQ_GJS_RCHY = 801501;//行情_国际所_人才合缘
    /**
     * It carries the same trailing text as PBPAGE_ID_HQ_WAIPAN, but its value is 801701, not
     * 801700. Comparisons must name the intended constant.
     */
    public static final int PBPAGE_ID_HQ_WP_ALL = 801701;//行情_外盘
    public static final int PBPAGE_ID_HQ_LOGIN = 801704;//行情登录
    public static final int PBPAGE_ID_HQ_WAIPAN_DELAY = 801705;//行情_外盘_延时
    /**
     * This ID lies in the 300xxx block next to PBPAGE_ID_THIRD_WITH_EVENT 300100, so a range check
     * over 801xxx does not catch it.
     */
    public static final int PBPAGE_ID_HQ_MAIN_CODE = 300001;//切换主力合约
    /**
     * The self-select IDs span 803000 to 803004, with the market view at 803004 even though it is
     * declared first.
     */
    public static final int PBPAGE_ID_SELFSTOCK = 803000;//自选股
    public static final int PBPAGE_ID_SELFSTOCK_HQ = 803004;//自选股行情
    public static final int PBPAGE_ID_SELFSTOCK_EDIT = 803001;//自选股编辑
    public static final int PBPAGE_ID_SELFSTOCK_BACK = 803002;//自选股盘前返回
    public static final int PBPAGE_ID_SELFSTOCK_MULTICOLUMN = 803003;//自选股多列表
    public static final int PBPAGE_ID_MINE = 805001;//我的页面
    public static final int PBPAGE_ID_MINE_STATEBAR = 705001;//「我的」页面底部状态栏
    public static final int PBPAGE_ID_MINE_BACK = 805013;//「我的」页面 回退按钮响应的页面ID
    public static final int PBPAGE_ID_SYS_PERMISSIONS_SETTING = 800027;//系统权限设置页面
    public static final int PBPAGE_ID_QH_QQ_QUICK_SEARCH = 800017;//期权
    public static final int PBPAGE_ID_QH_QHQQ_SEARCH = 800019;//期货
    /**
     * It holds 800020, the same value as PBPAGE_ID_HOME_AUTH__XINGYE below. Java rejects duplicate
     * case labels, so one switch on page IDs can list only one of them. Code that receives 800020
     * cannot tell from the number which screen was meant.
     */
    public static final int PBPAGE_ID_QQ_TJD_SEARCH = 800020;//期权条件单搜索
    public static final int PBPAGE_ID_ANALYSE = 804000;//分析指标
    public static final int PBPAGE_ID_ANALYSE_VIX = 804002;//隐波波动率
    /**
     * The analysis IDs run 804000, 804002 and 804003, and 804001 is taken by
     * PBPAGE_ID_RING_SELECTION. An 804xxx prefix therefore does not mean an analysis page.
     */
    public static final int PBPAGE_ID_ANALYSE_PIANDU = 804003;//Pian Du
    /**
     * 量化分析
     */
    public static final int PBPAGE_ID_ANALYSE_STATISTIC = 902009;//统计窗口
    /**
     * The strategy and statistic windows use 902008 and 902009, next to PBPAGE_ID_TRADE_OPTION_3V
     * 902007 rather than in the 804xxx analysis block.
     */
    public static final int PBPAGE_ID_ANALYSE_STRATEGY = 902008;//策略
    public static final int PBPAGE_ID_RING_SELECTION = 804001;//铃声选择
    /**
     * The personal-info and risk pages step by 10: 820000, 820010, 820020, 820030, 820040. The
     * Mini IDs at the end of the class continue this prefix at 820110 to 820112.
     */
    public static final int PBPAGE_ID_PERSONAL_INFO = 820000;//个人信息
    public static final int PBPAGE_ID_RISK_CAP_TEST = 820010;//风险测试页面
    public static final int PBPAGE_ID_RISK_CAP_NOTIFY = 820020;//风险测评须知页面
    public static final int PBPAGE_ID_RISK_WARNING_SIGN = 820030;//风险揭示书页面
    public static final int PBPAGE_ID_NET_MARKET = 820040;//网上营业厅页面
    public static final int PBPAGE_ID_SHARE = 800012;//分享页面
    public static final int PBPAGE_ID_TRADE = 802000;//交易
    /**
     * The shell page and its two variants use 809000, 809001 and 809002, so a variant is the base
     * ID plus its number.
     */
    public static final int PBPAGE_ID_ThirdAPP = 809000;//三方APP壳子页面
    public static final int PBPAGE_ID_ThirdAPP_1 = 809001;//三方APP壳子页面1
    public static final int PBPAGE_ID_ThirdAPP_2 = 809002;//三方APP壳子页面2
    /**
     * The binding dialog and its progress page use 802340 and 802341. These are above every other
     * 8023xx value, whose highest is 802323.
     */
    public static final int PBPAGE_ID_TRADE_BIND_YJY_DIALOG = 802340;//一键绑定
    public static final int PBPAGE_ID_TRADE_BIND_YJY_PROGRESS = 802341;//进度
    public static final int PBPAGE_ID_YISHENG = 800021;//易盛页面
    public static final int PBPAGE_ID_YTZ_MANAGEMENT = 808000;//盈投赚管理页面
    public static final int PBPAGE_ID_CUSTOM_OPEN_ACC = 800018;//定制开户
    public static final int PBPAGE_ID_ZQ_OPEN_ACC = 800015;//证券开户
    public static final int PBPAGE_ID_QQ_HQ_LOGIN = 805024;//期权行情登录
    public static final int PBPAGE_ID_H5_TRADEHOME_CUSTOMER = 790100;//交易引导开户页面
    public static final int PBPAGE_ID_HENGSHENG_ZT = 800016;//恒生
    public static final int PBPAGE_ID_KINGSTAR_ZT = 800023;//金仕达
    public static final int PBPAGE_ID_SEARCH_ALL = 800013;//全品种搜索
    public static final int PBPAGE_ID_STOCK_DETAIL = 801001;//股票详情
    public static final int PBPAGE_ID_STOCK_LANDSCAPE_DETAIL = 801002;//股票横屏详情
    /**
     * It differs in value from PBPAGE_ID_STOCK_DETAIL (801109 versus 801001) although both carry
     * the same description. A check against one does not match the other.
     */
    public static final int PBPAGE_ID_STOCK_DETAIL_GUPIAO = 801109;//股票详情
    public static final int PBPAGE_ID_STOCK_LANDSCAPE_DETAIL_GUPIAO = 801110;//股票横屏详情
    public static final int PBPAGE_ID_HQ_STOCK_HS = 801101;//行情_股票_沪深
    public static final int PBPAGE_ID_HQ_STOCK_HS_LIST = 801107;//行情_股票_沪深排行
    public static final int PBPAGE_ID_HQ_STOCK_GZ = 801102;//行情_股票_港指
    public static final int PBPAGE_ID_HQ_STOCK_GZ_LIST = 801108;//行情_股票_港指排行
    public static final int PBPAGE_ID_HQ_STOCK_BK = 801103;//行情_股票_板块
    public static final int PBPAGE_ID_HQ_STOCK_HK = 801105;//行情_股票_港股
    public static final int PBPAGE_ID_HQ_STOCK_MG = 801104;//行情_股票_美股
    public static final int PBPAGE_ID_HQ_STOCK_HGT = 801106;//行情_股票_沪港通
    public static final int PBPAGE_ID_STOCK_DETAIL_QIHUO = 801306;//期货行情详情
    public static final int PBPAGE_ID_STOCK_DETAIL_QIQUAN = 801203;//期权行情详情
    /**
     * In every detail/landscape pair declared here, the landscape ID is the detail ID plus 1.
     * Examples are 801203 to 801204, 801306 to 801307, 801402 to 801403 and 801702 to 801703. This
     * is a numbering pattern only, and the class does not enforce it.
     */
    public static final int PBPAGE_ID_STOCK_LANDSCAPE_DETAIL_QIQUAN = 801204;//期权横屏
    public static final int PBPAGE_ID_STOCK_DETAIL_XIANHUO = 801402;//现货行情详情
    public static final int PBPAGE_ID_STOCK_DETAIL_LANDSCAPE_DETAIL_XIANHUO = 801403;//现货横屏
    public static final int PBPAGE_ID_STOCK_DETAIL_GJS = 801502;//国际所行情详情
    public static final int PBPAGE_ID_STOCK_DETAIL_LANDSCAPE_DETAIL_GJS = 801503;//国际所横屏
    public static final int PBPAGE_ID_STOCK_DETAIL_WAIPAN = 801702;//外盘行情详情
    public static final int PBPAGE_ID_STOCK_LANDSCAPE_DETAIL_WAIPAN = 801703;//外盘横屏
    public static final int PBPAGE_ID_HQ_BANK = 801800;//转债银行
    /**
     * These three continue the 8011xx stock block after 801110, but they are not in declaration
     * order: HY is 801111, DQ 801112 and ZT 801113.
     */
    public static final int PBPAGE_ID_HQ_STOCK_DQ = 801112;//港股通-大券
    public static final int PBPAGE_ID_HQ_STOCK_HY = 801111;//行业板块
    public static final int PBPAGE_ID_HQ_STOCK_ZT = 801113;//港股通-证通
    public static final int PBPAGE_ID_KEFU = 800026;//客服
    public static final int PBPAGE_ID_GUANGDAJIJIN = 800025;//广大基金
    public static final int PBPAGE_ID_HAIZHENG = 800024;//海证
    public static final int PBPAGE_ID_STATE_H5 = 900014;//H5抽象类
    public static final int PBPAGE_ID_DZH_ZB = 800022;//金仕达_点掌盈
    public static final int PBPAGE_ID_BOCAI = 805025;//博财_点赞K
    /**
     * The two option sub-blocks use matching offsets. TX is 801310 and 801320, SX is +1, RCHY is
     * +2, detail is +3 and landscape is +4. For example, 801320 + 3 = 801323 for the detail page.
     */
    public static final int PBPAGE_ID_HQ_GZQQ_TX = 801320;//港指期权
    public static final int PBPAGE_ID_STOCK_DETAIL_GZQQ = 801323;//港指期权详情
    public static final int PBPAGE_ID_STOCK_LANDSCAPE_DETAIL_GZQQ = 801324;//港指期权横屏
    public static final int PBPAGE_ID_HQ_QHQQ_TX = 801310;//期货期权
    public static final int PBPAGE_ID_HQ_QHQQ_RCHY = 801312;//期货期权_人才合缘
    public static final int PBPAGE_ID_HQ_QHQQ_SX = 801311;//期货期权_私信服务
    public static final int PBPAGE_ID_HQ_GZQQ_RCHY = 801322;//港指期权_人才合缘
    public static final int PBPAGE_ID_HQ_GZQQ_SX = 801321;//港指期权_私信服务
    public static final int PBPAGE_ID_STOCK_DETAIL_QHQQ = 801313;//期货期权详情
    public static final int PBPAGE_ID_STOCK_LANDSCAPE_DETAIL_QHQQ = 801314;//期货期权横屏
    public static final int PBPAGE_ID_STOCK_LANDSCAPE_DETAIL_QIHUO = 801307;//期货横屏
    /**
     * The searches take 801003 and 801004, directly after the stock detail pair 801001 and 801002.
     */
    public static final int PBPAGE_ID_STOCK_SEARCH = 801003;//股票搜索
    public static final int PBPAGE_ID_STOCK_SEARCH_FOR_TRADE = 801004;//交易股票搜索
    public static final int PBPAGE_ID_TRADE_SETTINGS = 802001;//交易-设置
    public static final int PBPAGE_ID_TRADE_LOGIN = 802002;//交易-登录
    public static final int PBPAGE_ID_TRADE_AUTOLOGIN = 802003;//交易-自动登录
    public static final int PBPAGE_ID_TRADE_CHANGE_PWD = 802004;//交易-修改密码
    public static final int PBPAGE_ID_TRADE_LOGIN_SUB = 802005;//交易-登录-多券商
    public static final int PBPAGE_ID_TRADE_SMS_REGIS = 802006;//短信注册
    /**
     * It holds 802007, the same value as PBPAGE_ID_SPECIFY_TRADE further down. Only one of the two
     * can appear as a case label in a single switch.
     */
    public static final int PBPAGE_ID_TRADE_SERVER_TYPE = 802007;//交易服务链接
    public static final int PBPAGE_ID_TRADE_GUOMI_CERT = 802008;//国密盾证书
    public static final int PBPAGE_ID_TRADE_TRANSFER = 802020;//转账
    public static final int PBPAGE_ID_TRADE_CUSTOMER_JUMP = 802900;//跳转客服
    public static final int PBPAGE_ID_TRADE_MN_JUMP = 802901;//跳转模拟交易
    public static final int PBPAGE_ID_TRADE_LOG = 802030;//交易日志
    public static final int PBPAGE_ID_TRADE_SERVER = 802041;//配置券商交易服务器
    public static final int PBPAGE_ID_TRADE_ACC = 802011;//交易子账号
    public static final int PBPAGE_ID_TRADE_FUND_DETAIL = 802010;//账户资产明细
    /**
     * The trade home page is 902000, apart from PBPAGE_ID_TRADE at 802000 and
     * PBPAGE_ID_TRADE_HOMEPAGE_WITHBACK at 802013. All three are separate IDs.
     */
    public static final int PBPAGE_ID_TRADE_HOMEPAGE = 902000;//交易首页
    public static final int PBPAGE_ID_TRADE_HOMEPAGE_WITHBACK = 802013;//交易-证券-大A-首页
    /**
     * It is declared before the margin-trading group but uses 802514. The same low digits appear
     * in PBPAGE_ID_TRADE_STOCK_RZRQ_ZQ 902514, so the full six digits are needed to tell them
     * apart.
     */
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_HKHQ = 802514;//融资融券-还款合约
    //证券
    public static final int PBPAGE_ID_TRADE_STOCK = 802100;//交易_证券首页
    /**
     * Within the stock group, entry and order pages use 8021xx and the listing tabs use 9021xx.
     * For example, SELL is 802102 and WT is 902103.
     */
    public static final int PBPAGE_ID_TRADE_STOCK_BUY = 802101;//交易_证券_买入
    public static final int PBPAGE_ID_TRADE_STOCK_SELL = 802102;//交易_证券_卖出
    public static final int PBPAGE_ID_TRADE_STOCK_WT = 902103;//交易_证券_委托
    public static final int PBPAGE_ID_TRADE_STOCK_CC = 902104;//交易_证券_持仓
    public static final int PBPAGE_ID_TRADE_STOCK_MORE = 902105;//交易_证券_更多
    public static final int PBPAGE_ID_TRADE_STOCK_CJ = 902106;//交易_证券_成交
    public static final int PBPAGE_ID_TRADE_STOCK_YZZZ = 902107;//交易_证券_银证转账
    public static final int PBPAGE_ID_TRADE_STOCK_XGSG = 802150;//交易_证券_新股申购
    public static final int PBPAGE_ID_TRADE_STOCK_GZNHG = 802152;//交易_证券_国债逆回购
    /**
     * The quota query takes 802151, between the subscription page 802150 and the repo page 802152.
     */
    public static final int PBPAGE_ID_TRADE_STOCK_XGSG_SGSG = 802151;//交易_额度查询
    //融资融券
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ = 802500;//交易_融资融券首页
    /**
     * The margin group uses 8025xx for orders and 9025xx for most queries. 802513 and 902513, and
     * 802514 and 902514, are each pairs of different pages with the same low digits.
     */
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_BUY = 802501;//交易_融资融券_买入
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_SELL = 802502;//交易_融资融券_卖出
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_MORE = 902511;//交易_融资融券_更多
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_CJ = 802512;//交易_融资融券_成交
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_KC = 802513;//交易_融资融券_跨出
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_CC = 802510;//交易_融资融券_持仓
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_WT = 802509;//交易_融资融券_委托
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_RZMR = 802503;//交易_融资融券_融资买入
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_RQMC = 802505;//交易_融资融券_融券卖出
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_MQHQ = 802504;//交易_融资融券_买券还券
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_MQHK = 802506;//交易_融资融券_卖券还款
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_XQHQ = 802507;//交易_融资融券_现券还券
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_XJHK = 802508;//交易_融资融券_现金还款
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_ZZ = 902515;//交易_融资融券_转账
    /**
     * Several IDs from here to 902523 share one trailing description, so only the constant name
     * and value tell them apart.
     */
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_DBPHZ = 902513;//交易_融资融券
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_ZQ = 902514;//交易_融资融券
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_ZHXX = 902516;//交易_融资融券
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_WLJRZZQ = 902517;//交易_融资融券
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_WLJRQZQ = 902518;//交易_融资融券_无限期融券 负债表
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_RZBDZQ = 902519;//交易_融资融券
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_KRQBDZQ = 902520;//交易_融资融券
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_DBPBDZQ = 902521;//交易_融资融券
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_RZYE = 902522;//交易_融资融券
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_RQYE = 902523;//交易_融资融券
    //期货
    public static final int PBPAGE_ID_TRADE_FUTURE = 802300;//交易_期货首页
    /**
     * The futures group keeps 802300 and 802301 for home and order, and 902302 to 902308 for the
     * tabs. It then returns to 8023xx from 802309 to 802323 for settlement, condition-order and
     * stop-order pages.
     */
    public static final int PBPAGE_ID_TRADE_FUTURE_XD = 802301;//交易_期货_下单
    public static final int PBPAGE_ID_TRADE_FUTURE_WT = 902302;//交易_期货_委托
    public static final int PBPAGE_ID_TRADE_FUTURE_CJ = 902303;//交易_期货_成交
    public static final int PBPAGE_ID_TRADE_FUTURE_TJD = 902304;//交易_期货_条件单
    public static final int PBPAGE_ID_TRADE_FUTURE_CC = 902305;//交易_期货_持仓
    public static final int PBPAGE_ID_TRADE_FUTURE_MORE = 902306;//交易_期货_更多
    public static final int PBPAGE_ID_TRADE_FUTURE_ZJXZ = 902307;//交易_期货_期货资金转账
    public static final int PBPAGE_ID_TRADE_FUTURE_YQZZ = 902308;//交易_期货_银期转账/期货转账
    public static final int PBPAGE_ID_TRADE_FUTURE_JSDWEB = 802309;//交易_期货_结算单查询
    public static final int PBPAGE_ID_TRADE_FUTOPTN_XQ = 802310;//交易_期货_期权行情
    public static final int PBPAGE_ID_TRADE_FUTOPTN_ZDC = 802311;//交易_期货_自定策
    public static final int PBPAGE_ID_TRADE_FUTURE_JSDTXT = 802312;//交易_期货_结算单文本
    public static final int PBPAGE_ID_TRADE_QUICK_SEARCH = 802313;//交易_期货_快速查询
    public static final int PBPAGE_ID_TRADE_FINGERPRING_BIND = 802314;//交易_指纹绑定
    public static final int PBPAGE_ID_TRADE_FINGER_OPEN = 802315;//交易_指纹开启
    public static final int PBPAGE_ID_TRADE_CONDITION_ADD = 802316;//条件单.添加
    public static final int PBPAGE_ID_TRADE_CONDITION_LIST = 802317;//条件单.列表
    public static final int PBPAGE_ID_TRADE_ZSZY_ADD = 802318;//止盈止损-添加
    public static final int PBPAGE_ID_TRADE_ZSZY_LIST = 802319;//止盈止损-列表
    public static final int PBPAGE_ID_TRADE_ZS_ORDER = 802320;//止损下单
    public static final int PBPAGE_ID_TRADE_CONDITION_CHICANG = 802321;//条件单-持仓
    public static final int PBPAGE_ID_TRADE_CONDITION_DETAIL = 802322;//条件单-详情
    //Option
    public static final int PBPAGE_ID_TRADE_OPTION = 802200;//交易-期权-首页
    /**
     * The option group reuses low digits under both prefixes. 802207 and 902207, 802208 and
     * 902208, and 802210 to 802216 and 902210 to 902216 overlap, so a lookup keyed on the last
     * three digits would merge different screens.
     */
    public static final int PBPAGE_ID_TRADE_OPTION_XD = 802201;//交易-期权-下单
    public static final int PBPAGE_ID_TRADE_OPTION_CJ = 902202;//交易-期权-成交
    public static final int PBPAGE_ID_TRADE_OPTION_WT = 902203;//交易-期权-定时委托
    public static final int PBPAGE_ID_TRADE_OPTION_XQ = 802204;//交易-期权-选期
    public static final int PBPAGE_ID_TRADE_OPTION_XQJG = 902214;//交易-期权-选期结果
    public static final int PBPAGE_ID_TRADE_OPTION_CC = 902206;//交易-期权-持仓
    public static final int PBPAGE_ID_TRADE_OPTION_MORE = 902205;//交易-期权-更多
    /**
     * The calculator uses 902007 in the 9020xx block, not 9022xx like the other option tabs.
     */
    public static final int PBPAGE_ID_TRADE_OPTION_3V = 902007;//交易-期权-计算器
    public static final int PBPAGE_ID_TRADE_OPTION_TJD = 902207;//交易-期权-条件单
    public static final int PBPAGE_ID_TRADE_OPTION_ZSZY = 902208;//交易-期权-止损止盈
    public static final int PBPAGE_ID_TRADE_OPTION_BDSD = 802208;//交易-期权-波动速度
    public static final int PBPAGE_ID_TRADE_OPTION_ZDXQ = 802209;//交易-期权-自动期权
    /**
     * Three option IDs carry a similar "selection" description: 802204, 802207 and the result page
     * 902214. Each must be matched separately.
     */
    public static final int PBPAGE_ID_TRADE_OPTION_SELECT = 802207;//交易-期权-选期
    public static final int PBPAGE_ID_TRADE_OPTION_THREE_V_Fenxi = 802210;//交易-期权-VFenXi
    public static final int PBPAGE_ID_TRADE_OPTION_THREE_V_WuDang = 802211;//交易-期权-VWuDang

    public static final int PBPAGE_ID_TRADE_OPTION_HBXQ = 802214;//交易-期权-换标选期
    public static final int PBPAGE_ID_TRADE_OPTION_KC = 802216;//交易-期权-跨出商品
    public static final int PBPAGE_ID_TRADE_OPTION_ZJNZ = 802215;//交易-期权-追价内置
    public static final int PBPAGE_ID_TRADE_OPTION_MNKH = 902212;//交易-期权-模拟开户
    public static final int PBPAGE_ID_TRADE_OPTION_YYZZ = 902210;//交易-期权-银银转账
    public static final int PBPAGE_ID_TRADE_OPTION_ZJLS = 902211;//交易-期权-资金流水
    public static final int PBPAGE_ID_TRADE_OPTION_ZJZK = 902216;//交易-期权-资金概况
    public static final int PBPAGE_ID_TRADE_OPTION_CCHZ = 902217;//交易-期权-持仓汇总
    public static final int PBPAGE_ID_TRADE_OPTION_CCXE = 902215;//交易-期权-仓额对冲
    public static final int PBPAGE_ID_TRADE_OPTION_ZHCLBZJ_SH = 802212;//交易-期权-组合策略保证金
    public static final int PBPAGE_ID_TRADE_OPTION_ZHCLBZJ_SZ = 802213;//交易-期权-组合策略保证金
    public static final int PBPAGE_ID_TRADE_OPTION_HIS_ZSZY = 902221;//交易-期权-历史止损止盈
    public static final int PBPAGE_ID_TRADE_OPTION_HIS_TJD = 902220;//交易-期权-历史条件单
    public static final int PBPAGE_ID_TRADE_QUERY_CCHZ = 902218;//交易-期权-持仓合约
    public static final int PBPAGE_ID_TRADE_QUERY_ZJHZ = 902219;//交易-期权-资金合约
    public static final int PBPAGE_ID_TRADE_OPTION_FXTZCX = 902230;//交易-期权-风险投资瞩望
    public static final int PBPAGE_ID_TRADE_OPTION_ZCFX = 902231;//交易-期权-资产分析
    //现货
    public static final int PBPAGE_ID_TRADE_GOLD = 802600;//交易_现货首页
    /**
     * The spot group uses 802600 and 802601 for home and order, and 902602 to 902613 for all other
     * pages, with no low-digit overlap.
     */
    public static final int PBPAGE_ID_TRADE_GOLD_XD = 802601;//交易_现货_下单
    public static final int PBPAGE_ID_TRADE_GOLD_CJ = 902603;//交易_现货_成交
    public static final int PBPAGE_ID_TRADE_GOLD_MORE = 902605;//交易_现货_更多
    public static final int PBPAGE_ID_TRADE_GOLD_WT = 902602;//交易_现货_委托
    public static final int PBPAGE_ID_TRADE_GOLD_CC = 902604;//交易_现货_持仓
    public static final int PBPAGE_ID_TRADE_GOLD_KCCX = 902606;//交易_现货_跨出
    public static final int PBPAGE_ID_TRADE_GOLD_THSQ = 902607;//交易_现货_提货申请
    public static final int PBPAGE_ID_TRADE_GOLD_THCX = 902608;//交易_现货_提货查询
    public static final int PBPAGE_ID_TRADE_GOLD_LSCJ = 902609;//交易_现货_历史成交
    public static final int PBPAGE_ID_TRADE_GOLD_JGSB = 902610;//交易_现货_竟价申报
    public static final int PBPAGE_ID_TRADE_GOLD_YGZZ = 902611;//交易_现货_银金转账
    public static final int PBPAGE_ID_TRADE_GOLD_YYZZ = 902612;//交易_现货_银银转账
    public static final int PBPAGE_ID_TRADE_GOLD_LSWT = 902613;//交易_现货_历史委托

    //外盘
    public static final int PBPAGE_ID_TRADE_WAIPAN = 802800;//交易--外盘--首页
    /**
     * Unlike the other groups, the WT, CJ and CC pages here stay in 8028xx (802802 to 802804).
     * Only MORE and ZJXZ move to 902805 and 902806, so a tab ID cannot be derived by swapping the
     * leading 8 for 9.
     */
    public static final int PBPAGE_ID_TRADE_WAIPAN_XD = 802801;//交易--外盘--下单
    public static final int PBPAGE_ID_TRADE_WAIPAN_WT = 802802;//交易--外盘--委托
    public static final int PBPAGE_ID_TRADE_WAIPAN_CJ = 802803;//交易--外盘--成交
    public static final int PBPAGE_ID_TRADE_WAIPAN_CC = 802804;//交易--外盘--持仓
    public static final int PBPAGE_ID_TRADE_WAIPAN_MORE = 902805;//交易--外盘--更多
    public static final int PBPAGE_ID_TRADE_WAIPAN_ZJXZ = 902806;//交易--外盘--资金详细

    //现金
    public static final int PBPAGE_ID_TRADE_CASH = 802700;//交易--现金--首页
    /**
     * The cash group follows the usual split: 802700 and 802701, then 902702 to 902707.
     */
    public static final int PBPAGE_ID_TRADE_CASH_XD = 802701;//交易--现金--下单
    public static final int PBPAGE_ID_TRADE_CASH_WT = 902702;//交易--现金--委托
    public static final int PBPAGE_ID_TRADE_CASH_CJ = 902703;//交易--现金--成交
    public static final int PBPAGE_ID_TRADE_CASH_CC = 902704;//交易--现金--持仓
    public static final int PBPAGE_ID_TRADE_CASH_MORE = 902705;//交易--现金--更多
    public static final int PBPAGE_ID_TRADE_CASH_ZJXZ = 902706;//交易--现金--资金详细
    public static final int PBPAGE_ID_TRADE_CASH_CRJ = 902707;//交易--现金--存入金

    /**
     * Quick trade and its login use 802400 and 802401, the only 8024xx values.
     */
    public static final int PBPAGE_ID_TRADE_QUICK_TRADE = 802400;//快速交易
    public static final int PBPAGE_ID_TRADE_QUICK_TRADE_LOGIN = 802401;//快速交易登录
    public static final int PBPAGE_ID_RISK_TRADE_BOOK = 802012;//风险签署
    public static final int PBPAGE_ID_SPECIFY_TRADE = 802007;//指定交易
    /**
     * It uses 802323, the next number after PBPAGE_ID_TRADE_CONDITION_DETAIL 802322.
     */
    public static final int PBPAGE_ID_SPREAD_SETTING = 802323;//交易-点差设置
    /**
     * It is the only non-final field and the only five-digit value. Any code can reassign it at
     * runtime, readers see the current value rather than an inlined one, and it cannot serve as a
     * switch case label.
     */
    public static int SEPERATE_JSD_PAGEID = 19999;
    public static final int PBPAGE_ID_H5 = 900005;//H5开放页面
    /**
     * The four H5_COM IDs have no descriptions and use 780001, 790001, 880001 and 890001.
     * PBPAGE_ID_H5_TRADEHOME_CUSTOMER 790100 shares the 790xxx prefix with COM2.
     */
    public static final int PBPAGE_ID_H5_COM1 = 780001;
    public static final int PBPAGE_ID_H5_COM2 = 790001;
    public static final int PBPAGE_ID_H5_COM3 = 880001;
    public static final int PBPAGE_ID_H5_COM4 = 890001;
    /**
     * The web-related pages occupy 900003 to 900005: external browser 900003, native 900004 and
     * open H5 900005.
     */
    public static final int PBPAGE_ID_H5_NATIVE = 900004;//H5开放页面
    public static final int PBPAGE_ID_SYSTEM_BROWSER = 900003;//外部浏览器页面
    public static final int PBPAGE_ID_LINE_MANAGEMENT = 806001;//线路管理
    public static final int PBPAGE_ID_AUTH_RESTART = 800011;//身份认证成功后重启应用页面
    /**
     * It shares the 300xxx block with PBPAGE_ID_HQ_MAIN_CODE 300001.
     */
    public static final int PBPAGE_ID_THIRD_WITH_EVENT = 300100;//第三方驱动事件页面
    /***
     * 资讯中心模块
     */
    public static final int PBPAGE_ID_NEWS_LIST = 904000;//资讯列表界面
    /**
     * The news pages run 904000 to 904003 in declaration order.
     */
    public static final int PBPAGE_ID_NEWS_CJRL = 904001;//财经日历界面
    public static final int PBPAGE_ID_NEWS_DETAIL = 904002;//资讯内容详情
    public static final int PBPAGE_ID_NEWS_HOME = 904003;//资讯首页
    /**
     * 用户中心模块
     */
    public static final int PBPAGE_ID_USER_CENTER = 905002;//用户中心
    /**
     * The user and message centers are 905002 and 905003, while the registration agreement sits
     * apart at 805005 in the 805xxx settings block.
     */
    public static final int PBPAGE_ID_MSG_CENTER = 905003;//消息中心
    public static final int PBPAGE_ID_REGISTER = 805005;//注册协议

    public static final int PBPAGE_ID_HOME_AUTH__XINGYE = 800020;//兴业
    public static final int PBPAGE_ID_HOME_AUTH = 800001;//身份认证主界面
    /**
     * 999001 is the only 999xxx value in the class.
     */
    public static final int PBPAGE_ID_HOME_AUTH_MEIERYA = 999001;//美尔雅

    public static final int PBPAGE_ID_OPEN_ACC = 800006;//股票开户
    public static final int PBPAGE_ID_CALL_PHONE = 800007;//拨打电话
    /**
     * The cloud video page takes 805010, between the about page 805009 and account management
     * 805011.
     */
    public static final int PBPAGE_ID_CLOUDROOM_VEDIO = 805010;//云视屏

    /**
     * 工具
     */
    public static final int PBPAGE_ID_TOOL = 909000;//工具首页

    //发现
    public static final int PBPAGE_ID_FAXIAN = 907000 ;

    //公告
    public static final int PBPAGE_ID_GONGGAO = 908000 ;

    //理财
    public static final int PBPAGE_ID_LICAI = 906000 ;
    /**
     * The customer variant is PBPAGE_ID_LICAI plus 100: 906000 + 100 = 906100.
     */
    public static final int PBPAGE_ID_LICAI_CUSTOMER = 906100 ;

    /**
     * It uses 905013, the neighbor of PBPAGE_ID_LOG_UPLOAD 905012, rather than any trade range.
     */
    public static final int PBPAGE_ID_TRADE_LOG_UPLOAD = 905013 ;


    /**
     * 三方事件页面id
     */
    public static final int PBPAGE_ID_JY_SETTING = 805006;//交易设置
    /**
     * These event pages fill 805004 to 805009 and continue at 805021 to 805027, with 805010 to
     * 805013 and 805024 and 805025 taken by other pages.
     */
    public static final int PBPAGE_ID_JY_ACCOUT_BIND = 805004;//交易账户绑定
    public static final int PBPAGE_ID_ABOUT = 805009;//设置->关于页面
    public static final int PBPAGE_ID_SYS_SETTING = 805007;//系统设置页面
    public static final int PBPAGE_ID_SYS_ADDRESS = 805008;//通讯录页面
    public static final int PBPAGE_ID_PHONE_MODIFY = 805023;//修改手机

    public static final int PBPAGE_ID_USER_AGREEMENT = 805022;//用户协议
    public static final int PBPAGE_ID_PRIVACY_POLICY = 805021;//隐私政策

    /**
     * 805026 falls between PBPAGE_ID_BOCAI 805025 and PBPAGE_ID_H5_SLIDE 805027.
     */
    public static final int PBPAGE_ID_PRIVATE_SETTING = 805026;//私有化模式页面

    public static final int PBPAGE_ID_ACCOUNT_MANAGER = 805011;//账户管理
    public static final int PBPAGE_ID_H5_SLIDE = 805027;//h5

    public static final int PBPAGE_ID_SET_PESTURES_PWD = 800008;//手势密码设置
    public static final int PBPAGE_ID_VER_PESTURES_PWD = 800009;//校验手势密码
    /**
     * The gesture-password pages and this one occupy 800008 to 800010, followed by
     * PBPAGE_ID_AUTH_RESTART 800011.
     */
    public static final int PBPAGE_ID_WD = 800010;//微代

    /**
     * 手机密码
     */
    public static final int PBPAGE_ID_CHANGE_PWD = 905010;//修改手机密码

    /**
     * 日志
     */
    public static final int PBPAGE_ID_LOG_UPLOAD = 905012;//日志上传

    /**
     * MINI登录
     */
    public static final int MINI_HQ = 820110;//Mini-行情
    /**
     * The Mini IDs run 820110 to 820112, a hundred above the risk pages, so they do not collide
     * with the 8200xx steps.
     */
    public static final int MINI_TRADE_LOGIN = 820111;//Mini-交易登录
    public static final int MINI_OPTION_PAGE = 820112;//Mini-期权交易
}
