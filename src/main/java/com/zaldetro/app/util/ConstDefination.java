/*
 * Gathers shared constants in one interface: request and map key strings, Chinese user-facing
 * messages and button labels, validation regular expressions, resource file paths and small
 * integer codes. Interface fields are implicitly public static final, so any class can read them
 * by qualified name or by implementing the interface. The String and int values are compile-time
 * constants, so the compiler copies them into each class that reads them, and changing a value
 * means recompiling those classes too. Four nested interfaces group field names and codes per
 * record kind and are reached as, for example, ConstDefination.DDIClientInfo.STATUS_NORMAL.
 */
package com.zaldetro.app.util;

public interface ConstDefination {
    String NO_FUNCTION = "此功能正在开发中，敬请期待";

    String     KEY_SECRET                    = "<KEY_SECRET>";
    String     KEY_URL                       = "url";
    String     KEY_MSG                       = "msg";
    String     KEY_FLAG                      = "flag";
    String     KEY_RESULT                    = "result";
    /**
     * KEY_USERNAME holds "user_name" and KEY_USER_NAME holds "username", so the two are different
     * keys and can't be swapped; KEY_PASSWORD and FIELD_PASSWORD both hold "password" and always
     * compare equal.
     */
    String     KEY_USERNAME                  = "user_name";
    String     KEY_PASSWORD                  = "password";
    String     KEY_USER_NAME                 = "username";
    String     KEY_USER_PHONE                = "user_phone";
    String     KEY_CLIENT_NO                 = "cusNumber";
    String     KEY_CHECK_CODE                = "checkCode";
    String     KEY_CALL_BACK_TAG             = "CloseViewFlag";
    String     CANCEL_BUTTON                 = "取消";
    String     CONFIRM_BUTTON                = "确定";
    String     FAIL_SSO                      = "自动登陆失败，请您进行手动登录";
    String     FAIL_CLIENTID                 = "客户号不能为空，请重试！";
    String     FAIL_REGID                    = "RegId不能为空，请重启应用重试！";
    /**
     * Kept as a String, so a caller that needs the number must parse it: Integer.parseInt("6")
     * gives 6.
     */
    String     VALUE_YZM_LEN_DEFAULT         = "6";
    String     VALUE_TYPE_DEFAULT            = "def";
    /**
     * These type codes are strings "1" and "2", not ints, so compare them with equals; == on a
     * string read at run time can fail even when the text matches.
     */
    String     VALUE_PAPER_TYPE              = "1";
    String     VALUE_PASSWORD_TYPE           = "2";
    String     VALUE_PASSWORD                = "#PASSWORD#";
    String     VALUE_PASSWORD_SESSION        = "CurSession";
    /**
     * VALUE_CALL_BACK_RETURN, FIRST_ROW and SUCCESS all equal 0, so a check against one of them
     * also passes for the others and a mix-up can't be caught by value.
     */
    int        VALUE_CONFIRM_MODIFY          = 1;
    int        VALUE_CALL_BACK_RETURN        = 0;
    String     BALANCE_ENABLE                = "可用";
    String     BALANCE_FETCH                 = "可取";
    String     BALANCE_ASSET                 = "总市值";
    String     PROFESSION_CODE_DEFAULT_VALUE = "99";
    String     DEGREE_CODE_DEFAULT_VALUE     = "8";
    String     TITLE_NOTICE                  = "公告";
    String     TITLE_RISK                    = "风险评估";
    String     TDX_TTY                       = "南方日添益E";
    String     REVOKE_OK                     = "撤单成功";
    String     DDI_REVOKE_ERROR              = "无此委托或者本委托不能撤单";
    String     ERROR_PRODCASH_STATUS         = "现金宝触发状态异常";
    String     VALUE_SPACE_STR               = " ";
    String     DEFAULT_VALUE                 = "--";
    String     VALUE_IS_SYNC_TAG             = "100000";
    /**
     * Each .properties path here and below is relative and shares one directory prefix, so moving
     * that directory means editing every path.
     */
    String     IMCC_SERVER_FILE              = "cczq_res/imcc-server-config.properties";
    String     CORP_RISK_LEVEL               = "cczq_res/corp_risk_level.properties";
    String     ENCORP_RISK_LEVEL             = "cczq_res/encorp_risk_level.properties";
    String     INVEST_KIND_FILE              = "cczq_res/invest_kind.properties";
    String     INVEST_TERM_FILE              = "cczq_res/invest_term.properties";
    String     MIN_RISK_LEVEL_DDI_FILE       = "cczq_res/min_risk_level_ddi.properties";
    String     RELATION_FILE                 = "cczq_res/second_relation_socialtype.properties";
    String     PROFESSION_FILE               = "cczq_res/profession.properties";
    String     DEGREE_FILE                   = "cczq_res/degree.properties";
    /**
     * Written in hex but equal to 0, 1, 2 and 3; the four values are distinct, so they can serve
     * as cases of one switch.
     */
    int        ACC_VIEW                      = 0x0000;
    int        GROUP_VIEW                    = 0x0001;
    int        FUNC_VIEW                     = 0x0002;
    int        LOGOUT_VIEW                   = 0x0003;
    String     NEW_ADDRESS_TAG               = "NEW_DETAIL_ADDRESS";
    String     OLD_ADDRESS_TAG               = "OLD_DETAIL_ADDRESS";
    String     CURRENT_PHONE_NUMBER          = "current_phone_number";
    String     ACCOUNT_INFO                  = "current_account_info";
    String     INDIVIDUAL_INFO               = "current_individual_info";
    /**
     * These pieces build JSON text by concatenation: TAG + "k" + TAG + SPLIT + TAG + "v" + TAG
     * gives "k":"v", and DOT separates such pairs.
     */
    String     PARAM_JSON_TAG                = "\"";
    String     PARAM_JSON_SPLIT              = ":";
    String     PARAM_JSON_DOT                = ",";
    String     CODE_WRONG                    = "验证码不正确";
    String     CODE_FAIL                     = "获取验证码失败";
    String     CODE_PHONE_FAIL               = "手机号码重置失败";
    String     CODE_ERRER_NOT_TIME           = "16099";
    String     CODE_INVALID                  = "服务器返回json字符串不合法！";
    String     FIELD_YZM_LEN                 = "yzm_len";
    String     FIELD_YZM                     = "yzm";
    String     FIELD_TYPE                    = "type";
    String     FIELD_OLD_MOBILE_CODE         = "old_mobile_tel";
    String     FIELD_NEW_MOBILE_CODE         = "new_mobile_tel";
    String     FIELD_NEW_PASSWORD            = "new_password";
    String     FIELD_YZM_CONTENT             = "yzm_content";
    String     FIELD_USER_TOKEN              = "user_token";
    String     FIELD_PHONE_ID                = "phoneid";
    String     FIELD_EXPIRE                  = "expire";
    String     FIELD_PASSWORD                = "password";
    String     FIELD_PASSWORD_TYPE           = "password_type";
    String     FIELD_PASSWORD_SESSION_ID     = "PasswordSessionID";
    String     FIELD_FUND_ACCOUNT            = "fund_account";
    String     FIELD_MOBILE_CODE             = "mobile_code";
    String     FIELD_MESSAGE_NOTES           = "message_notes";
    String     FIELD_PAPER_ANSWER            = "paper_answer";
    String     FIELD_PRODTA_NO               = "prodta_no";
    String     FIELD_PROD_CODE               = "prod_code";
    /**
     * REQUEST_CODE is 10000 and RESULT_CODE is 10001; keeping them distinct lets a receiver tell
     * the two codes apart.
     */
    int        REQUEST_CODE                  = 10000;
    int        RESULT_CODE                   = 10001;
    int        FIRST_ROW                     = 0;
    int        SUCCESS                       = 0;
    String     TITLE_TRANSFER_IN             = "转入";
    String     TITLE_TRANSFER_OUT            = "转出";
    String     TITLE_ALL                     = "全部";
    String     TDX_JI_JIN_INFO_FUNCTION_ID   = "100";
    String     TIPS_IS_SAVE                  = "您确定放弃本次修改吗？";
    String     TIPS_QUALIFICATION_MATCH      = "您已满足办理条件";
    String     TIPS_FAILED_CHECK_EMAIL_ADDRESS = "Email地址不正确，请重新输入！";
    String     TIPS_FAILED_CHECK_POST_CODE   = "邮政编码不正确，请重新输入！";
    String     TIPS_FAILED_CHECK_DETAIL_ADDRESS = "详细地址只能输入汉字、英文或数字！";
    String     TIPS_FAILED_CHECK_CHINESE_NAME = "姓名只能为中文！";
    String     TIPS_FAILED_CHECK_MOBILE_TELEPHONE = "手机号码不正确，请重新输入！";
    String     TIPS_GEM_NOT_CONDITION          = "您暂不满足开通创业板条件，如有疑问，可联系客服";
    String     TIPS_STATUS_ERROR               = "异常";
    String     TIPS_STATUS_SLEEP               = "休眠";
    String     TIPS_TOTAL_BALANCE              = "总余额";
    String     TIPS_TOTAL_TIP                  = "温馨提示";
    /**
     * The formula exists only as display text; no constant here computes the balance, so the text
     * must be edited by hand if the calculation changes.
     */
    String     TIPS_BALANCE_ACCOUNT            = "资金账户余额=资金可用+在途资金+交易冻结+异常冻结-在途可用金额+债权金额-负债金额";
    /**
     * Holds HTML tags (<b>, <br>), so it must go through something that renders HTML; shown as
     * plain text, the tags appear literally.
     */
    String     TIPS_ASSET                      = "<b>总资产</b>含现金资产、股票市值、限售股市值、债券市值、场外基金市值（含天天盈）及银行理财市值，不含信用资产<br><br><b>现金资产</b>含该账户可取资金、在途资金及交易冻结资金总和<br><br><b>理财资产</b>含场外基金市值、银行理财市值及天天盈可用余额";
    String     TIPS_ASSET_TITLE                = "资产统计方式说明";
    String     TIPS_NOT_CORRECT_PHONE_NUMBER   = "您预留的手机号码不正确，请联系在线客服处理！";
    String     TIPS_PHONE_NUM_NOT_CHANGES      = "新手机号码不能与原来手机号码相同";
    String     TIPS_GEM_SECOND_RELATION        = "您好，转签完补填第二联系人更方便您开展业务哦~";
    /**
     * The <font color> and <u> tags underline and colour the last phrase only when the string is
     * rendered as HTML.
     */
    String     PHONE_ADDRESS_UNITY             = "您输入的手机号码归属地和您的联系地址不一致，您可以重新输入手机号码或者是去<font color='#306CFF'><u>修改联系地址</u></font>";
    String     PHONE_ADDRESS_WRONG             = "请求失败，请重试";
    String     TIPS_NO_CURRENT                 = "暂无";
    /**
     * The trading windows (9:30-15:00 here, 9:05-15:55 below) exist only inside the messages; no
     * numeric constant here holds them.
     */
    String     TIPS_DDI_NOT_TIME               = "当前操作不在交易时间内，您可在交易日的9:30-15:00办理该业务";
    String     TIPS_GEM_NOT_TIME               = "当前操作不在交易时间内，您可在交易日的9:05-15:55办理该业务";
    String     REPORT_NOT                      = "未报";
    String     NOTIFY_CHANNEL1                 = "订阅推送";
    String     NOTIFY_CHANNEL2                 = "订阅提醒";
    String     NOTIFY_GROUP                    = "示例金融";
    /**
     * One or more characters in U+4E00 to U+9FA5, optionally followed by groups joined with a
     * middle dot '·': "中文" and "中·文" match, while "Tom", "·中" and "中·" fail.
     */
    String     CHINESE_NAME_REGEX              = "^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$";
    String     EMAIL_ADDRESS_REGEX             = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
    /**
     * An optional leading 0, then 1 and exactly ten more digits: "13800000000" (11 digits) and
     * "013800000000" match, "12345" fails.
     */
    String     MOBILE_TELEPHONE_REGEX          = "^0?1[0-9]{10}$";
    /**
     * Six digits not followed by a seventh. With matches(), "1234567" fails; with find(), the
     * lookahead rejects "123456" but accepts "234567" at the end.
     */
    String     POST_CODE_REGEX                 = "[0-9]\\d{5}(?!\\d)";
    /**
     * A negated class that matches one character that is not an ASCII letter, digit, '_', '-' or
     * CJK character, so a find() hit means the address holds a forbidden character: "路#1" hits on
     * '#', and a space also hits.
     */
    String     DETAIL_ADDRESS_REGEX            = "[^a-zA-Z0-9_\\-\\u4E00-\\u9FA5]";
    String     EDUCATION_TITLE                 = "请选择学历";
    String     OCCUPATION_TITLE                = "请选择职业";
    String     BUTTON_YES                      = "接收";
    String     BUTTON_NO                       = "不接收";
    String     BUTTON_NOW                      = "立即修改";
    String     BUTTON_DELAY                    = "暂不修改，使用原密码";
    String     FIELD_VALUE_NOT_CHN_TIP         = "您非中国税收居民，请临柜补充税收身份居民";
    String     FIELD_VALUE_EMPTY_TIP           = "账户操作人/受益人不能为空！";
    String     FIELD_VALUE_NOT_SELF_TIP        = "您的账户操作人/受益人非本人，请临柜补充相关说明";
    String     FAILED_GET_CLIENT_INFO          = "获取客户信息失败";
    String     FAILED_TO_COMMIT                = "提交失败";
    String     FAILED_TO_UPDATE                = "操作失败";
    String     FAILED_TO_COMMIT_NOT_TIME       = "当前业务不在交易时间范围，业务已受理，将在下一个交易日自动办理";
    String     FAILED_TO_HANDLE                = "资质不满足";
    String     TAX_RESIDENT_COUNTRY_TITLE      = "请选择税收居民国（地区）";
    String     TAX_RESIDENT_PERSON_TITLE       = "请选择个人税收居民身份";
    String     TAX_RESIDENT_COUNTRY_FILE       = "cczq_res/taxResidentCountry.properties";
    String     TAX_RESIDENT_PERSON_FILE        = "cczq_res/taxResidentStatus.properties";
    String     ID_NAME                         = "第二代身份证";
    String     ID_NAME_BACK                    = "第二代身份证背面";
    String     MAIN_ACTIVITY                   = "main_activity";
    /**
     * Only a file name; joined with the formatted DB_PATH_FOR_INSTALL and a '/', it gives
     * "/data/data/com.zaldetro.app/databases/china_citys_name.sqlite".
     */
    String     DB_FILE_FOR_ADDRESS             = "china_citys_name.sqlite";
    String     DDI_UNFINISHED                  = "存在未完成天天盈委托";
    String     DDI_PRE_PRODUCT                 = "您拟投资的产品为：";
    String     DDI_PKS                         = "资料概要";
    /**
     * This is a format pattern for String.format. For example, "com.zaldetro.app" gives
     * "/data/data/com.zaldetro.app/databases".
     */
    String     DB_PATH_FOR_INSTALL             = "/data/data/%s/databases";
    /**
     * Starts each paragraph with full-width spaces for indentation and uses <font> and <br/> tags,
     * so it is meant for HTML rendering.
     */
    String     DDI_YES                         = "　　 本分支机构已经向您充分揭示了该金融产品或服务的风险。您的风险承受能力等级与该金融产品或服务风险等级相匹配。<font color='#404040'>本适当性评估意见供您决策参考，该金融产品或服务的风险特征与您风险承受能力的匹配情况，在任何情况下均不构成我司及从业人员对您投资本金不受损失、投资收益的任何保证，与该金融产品或服务相关的投资风险、履约责任以及费用等将由您自行承担。</font><br/>　　本分支机构就上述适当性评估结果与您进行确认，并建议您审慎考察该产品或服务的特征及风险，进行充分风险评估，自行做出投资决定。<br/>";
    String     CONTINUE_BUTTON                 = "直接提交";
    String     RETRY_BUTTON                    = "重新输入";
    /**
     * The words branchName, clientName and date are literal text, not % specifiers, so
     * String.format leaves them as they are; filling them in takes text replacement such as
     * String.replace.
     */
    String     INVESTOR_CONFIRM                = "　　示例金融有限责任公司branchName：<br>　　本人/本机构已认真阅读了关于该金融产品或服务的风险揭示书，并已充分了解该金融产品或服务的特征和风险，签署了风险揭示书。本人/本机构在此确认自身风险承受能力等级与该金融产品或服务等级相匹配。<br/>\n　　<font color='#404040'><b>本人/本机构投资该项产品或接受该项服务的决定，系本人/本机构独立、自主、真实的意思表示，与贵司及从业人员无关。<br/>\n　　本人/本机构确认：该金融产品或服务的风险特征与本人/机构风险承受能力的匹配情况在任何情况下均不构成贵司及从业人员对本人/本机构投资本金不受损失、投资收益的任何保证，与金融产品或服务相关的投资风险、履约责任以及费用等将由本人/本机构自行承担。</b></font><br>　　　　　　　　投资者：clientName<br>　　　　　　　　　日期：date<br><br>";
    String     NO_CHOICE                       = "请选择要更换的产品";
    String     TIME_WEEK_ONE                   = "一周";
    String     TIME_MONTH_ONE                  = "一个月";
    String     TIME_MONTH_SIX                  = "六个月";
    String     TIME_YEAR_ONE                   = "一年";
    String     TIME_ALL_HISTORY                = "历史累计";
    String     CREDIT_RECORD_TITLE             = "请选择诚信记录";
    String     CREDIT_RECORD_FILE              = "cczq_res/creditRecord.properties";
    String     TIPS_CREDIT                     = "您尚未开通信用账户";
    String     TIPS_NOT_EMPTY_DETAIL_ADDRESS   = "详细地址不能为空！";
    String     ADDRESS_CHOOSE                  = "选择城市";
    /**
     * Single-character suffixes for city, county and district.
     */
    String     ADDRESS_SHI                     = "市";
    String     ADDRESS_XIAN                    = "县";
    String     ADDRESS_QU                      = "区";

    /**
     * Forty full-width punctuation marks held as single chars, so a symbol made of two characters
     * can't be listed; only one-character marks such as '…' fit.
     */
    char[]    chineseParam        = {'」', '，', '。', '？', '…',
                                               '：', '～', '【', '＃', '、',
                                               '％', '＊', '＆', '＄', '（',
                                               '‘', '’', '“', '”', '『',
                                               '〔', '｛', '【', '￥', '￡',
                                               '‖', '〖', '《', '「', '》',
                                               '〗', '】', '｝', '〕', '』',
                                               '”', '）', '！', '；', '—'};
    /**
     * Key names for share records; PRODTA_NO and PROD_CODE hold the same strings as
     * FIELD_PRODTA_NO, FIELD_PROD_CODE and the matching DDIClientInfo fields, so they are the same
     * keys.
     */
    interface DDIShareInfoField {
        String                        PRODTA_NO                     = "prodta_no";
        String                        BUY_DATE                      = "buy_date";
        String                        MONEY_TYPE                    = "money_type";
        String                        ENABLE_AMOUNT                 = "enable_amount";
        String                        CURRENT_AMOUNT                = "current_amount";
        String                        PROD_CODE                     = "prod_code";
        String                        ALLOT_NO                      = "allot_no";

    }
    interface DDIClientInfo {
        String                        OPEN_DATE                     = "open_date";
        String                        PRODTA_NO                     = "prodta_no";
        String                        PRODCASH_STATUS               = "prodcash_status";
        String                        PROD_CODE                     = "prod_code";
        String                        PRODCASH_BALANCE              = "prodcash_balance";
        String                        PRODCASHACCT_STATUS           = "prodcashacct_status";
        /**
         * Status codes are the strings "0" and "1", so compare them with equals, not with ints.
         */
        String                        STATUS_NORMAL                 = "0";
        String                        STATUS_STOP                   = "1";


    }
    /**
     * Each value is the field name in lower case, except CALL_NO ("callno") and PRO_SHORT_NAME
     * ("pro_shortname"), which drop an underscore.
     */
    interface TDXDDIIncomeInfo {
        String                        CALL_NO                       = "callno";
        String                        QRNHSY                        = "qrnhsy";
        String                        WFSY                          = "wfsy";
        String                        PRO_CODE                      = "pro_code";
        String                        PRO_SHORT_NAME                = "pro_shortname";
    }
    interface IndividualInfoOperateType {
        /**
         * Two distinct operation codes, 1 and 2, so a switch can tell them apart.
         */
        int                           INDIVIDUAL_INFO_PREPARE       = 1;
        int                           INDIVIDUAL_VIEW_REFRESH       = 2;
    }

    /**
     * 公共参数设置
     */
    String LOG_SWITCH                       = "log_switch";
}
