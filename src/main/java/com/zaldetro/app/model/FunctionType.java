/*
 * Maps each supported operation to three strings: an operation mark used as the lookup key, a
 * function id, and a Chinese failure message. Callers resolve an incoming key with
 * getFunctionTypeFromKey and then read the id and message through the getters. Lookup walks the
 * constants in declaration order and takes the first match, so the order of constants is part of
 * the behavior. OTHER, declared last, is the fallback for anything unmatched.
 */
package com.zaldetro.app.model;

import android.text.TextUtils;

public enum FunctionType {

    /**
     * Function ids are not unique: SIMPLE.331203 appears under both SIGN_ELECTRONIC_PROTOCOL and
     * SIGN_AGREEMENT, and SIMPLE.337450 under both QUERY_SECUM_ACCOUNT and
     * QUERY_FINANCIAL_ACCOUNT. An id therefore cannot identify a constant; only the operation mark
     * is ever looked up.
     */
    QUERY_CLIENT_INFO("client_info_query", "SIMPLE.331150", "查询客户基本信息失败"),

    QUERY_CLIENT_BALANCE_INFO("client_balance_info_query", "SIMPLE.332255", "查询客户资产信息失败"),

    SIGN_CUSTOMER_PROTOCOL_CONFIRM("sign_customer_protocol_confirm", "SIMPLE.331285", "签署客户确认协议失败"),

    QUERY_CLIENT_ADEQUACY_INFO("client_adequacy_info_query", "SIMPLE.331261", "查询客户适当性信息失败"),

    /**
     * Messages repeat too; this one is identical to QUERY_CLIENT_ADEQUACY_INFO's, so the message
     * alone does not tell the caller which operation failed.
     */
    QUERY_CLIENT_PREFER_INFO("client_prefer_info_query", "SIMPLE.331018", "查询客户适当性信息失败"),

    UPDATE_CLIENT_INFO_T2("client_info_update_t2", "SIMPLE.331103", "更新客户基本信息失败"),

    QUERY_CLIENT_STOCK_HOLDER_INFO("client_stock_holder_info_query", "SIMPLE.331300", "查询客户证券账户信息失败"),

    COMMIT_CLIENT_SURVEY_INFO("client_survey_info_commit", "SIMPLE.331012", "提交客户适当性信息失败"),

    QUERY_CLIENT_SURVEY_INFO("client_survey_info_query", "SIMPLE.331013", "查询客户适当性信息失败"),

    MODIFY_CLIENT_PASSWORD("client_password_modify", "SIMPLE.331101", "修改密码失败"),

    QUERY_PLACE_PHONENUM("place_phonenum_query", "SIMPLE.331548", "号码归属地区查询失败"),

    MODIFY_PLACE_PHONENUM("place_phonenum_modify", "SIMPLE.331547", "号码归属地区修改失败"),

    ADD_PLACE_PHONENUM("place_phonenum_add", "SIMPLE.331545", "号码归属地区增加失败"),

    QUERY_DDI_ACCOUNT_INFO("query_ddi_account_info", "SIMPLE.337481", "天天盈账户信息查询失败"),

    UPDATE_DDI_ACCOUNT_INFO("update_ddi_account_info", "SIMPLE.337480", "天天盈账户信息更新失败"),

    QUERY_SECUM_ACCOUNT("query_secum_account", "SIMPLE.337450", "查询证券理财账户失败"),

    OPEN_SECUM_ACCOUNT("open_secum_account", "SIMPLE.337420", "开通天天盈证券理财账户失败"),

    REGISTER_DDI_ACCOUNT("register_ddi_account", "SIMPLE.337478", "登记天天盈账户失败"),

    SIGN_ELECTRONIC_PROTOCOL("sign_electronic_protocol", "SIMPLE.331203", "电子协议签署失败"),

    SIGN_ELECTRONIC_CONTRACT("sign_electronic_contract", "SIMPLE.331407", "基金电子合同签署失败"),

    ADD_CLIENT_RIGHT("add_client_right", "SIMPLE.331104", "增加客户权限失败"),

    CANCEL_CLIENT_RIGHT("cancel_client_right", "SIMPLE.331105", "取消客户权限失败"),

    GET_CLIENT_RIGHT("get_client_right", "SIMPLE.331152", "获取客户权限失败"),

    QUERY_AGREEMENT_TEMPLATE("query_agreement_template", "SIMPLE.331201", "查询电子协议模板失败"),

    QUERY_AGREEMENT("query_agreement_remains", "SIMPLE.331202", "查询电子协议失败"),

    SIGN_AGREEMENT("sign_agreement_remains", "SIMPLE.331203", "签署电子协议失败"),

    QUERY_BRANCH("query_branch", "SIMPLE.330011", "查询营业部失败"),

    DDI_TRANSFER_OUT_AMOUNT("ddi_transfer_out_amount", "SIMPLE.337489", "取现额度失败"),

    DDI_TRANSFER_OUT("ddi_transfer_out", "SIMPLE.337483", "取现失败"),

    DDI_TRANSFER_IN("ddi_transfer_in", "SIMPLE.337482", "转入失败"),

    DDI_CANCEL("ddi_cancel", "SIMPLE.337479", "注销失败"),

    DDI_REVOKE("ddi_revoke", "SIMPLE.337484", "撤单失败"),

    QUERY_PRODCASH_SHARE("query_prodcash_share", "SIMPLE.337486", "天天盈持仓查询失败"),

    UPDATE_EXTENDED_INFORMATION("extended_information_update", "SIMPLE.331280", "修改客户扩展信息失败"),

    QUERY_EXTENDED_INFORMATION("extended_information_query", "SIMPLE.331281", "查询客户扩展信息失败"),

    QUERY_FINANCIAL_ACCOUNT("query_financial_account", "SIMPLE.337450", "查询证券理财账户信息失败"),

    CHECK_APPROPRIATE_INFO_RECORD("chedk_appropriate_info_record", "SIMPLE.331279", "产品适当性信息检查记录失败"),

    QUERY_SYS_TIME("query_sys_time", "SIMPLE.330000", "查询系统时间失败"),

    /**
     * From here the function ids stop following the SIMPLE.<digits> shape; getFunctionId returns
     * each one exactly as declared, whatever its form.
     */
    SEND_MOBILE_CODE("send_mobile_code", "SMS.SendYZM", "获取验证码失败"),

    CHECK_MOBILE_CODE("check_mobile_code", "SMS.CheckYZM", "校验验证码失败"),

    CHECK_CLIENT_REGISTER("check_client_register_old", "SIMPLE.HS830100", "查询注册用户失败"),


    CHECK_CLIENT_REGISTER_EXIST("check_client_register_exist", "SIMPLE.HS830101", "注册信息存在性检查失败"),

    REGISTER_COUNTER_CLIENT("register_counter_client", "SIMPLE.HS831015", "注册柜台用户失败"),

    UPDATE_CLIENT_PHONE_NUMBER("client_phone_number_update", "SIMPLE.HS831014", "修改手机号失败"),

    CHECK_CLIENT_TRADE_ADEQUACY("client_trade_adequacy_check_old", "SIMPLE.HS831211", "查询客户适当性信息失败"),

    CHECK_CLIENT_TRADE_ADEQUACY_WITH_TAG("client_trade_adequacy_check_with_min", "SIMPLE.HS831223", "查询客户适当性信息失败"),

    CHECK_GEM_REGISTER("check_gem_register", "SIMPLE.HS831326", "创业板登记检查失败"),

    DO_GEM_REGISTER("do_gem_register", "SIMPLE.HS831316", "创业板登记失败"),

    OPEN_STOCKHOLDERS_PERMISSION("open_stockholders_permission", "SIMPLE.HS831036", "开通权限失败"),

    DELIST_PROTOCOL_SIGN("delist_protocol", "SIMPLE.HS831038", "开通退市权限失败"),

    UPDATE_CLIENT_INFO_IFS("client_info_update_ifs", "SIMPLE.HS831029", "更新客户基本信息失败"),

    UPDATE_SECOND_RELATION_IFS("second_relation_update_ifs", "SIMPLE.HS831315", "更新第二联系人信息失败"),

    FUNCTION_CC("function_cc", "CCZQFunc:CCZQCenter", "中台请求失败"),

    /**
     * This id is shared with QUERY_INCOME_IN_WAN below, so the two differ only in mark and
     * message.
     */
    FUNCTION_TDX_FUND("function_tdx_fund", "CWServ.tdxzx_jyfunc", "基金数据请求失败"),

    QUERY_INCOME_IN_WAN("query_income_in_wan", "CWServ.tdxzx_jyfunc", "查询天天盈万份收益信息失败"),

    QUERY_TRADE_RIGHT_QUALIFICATION("trade_right_qualification_query", "SIMPLE.140", "查询退市资质失败"),

    SIGN_ELECTRONIC_AGREEMENT("electronic_protocol_sign", "SIMPLE.170", "签署电子协议失败"),

    GET_SSO_TOKEN("get_sso_token", "5010", "获取SSO令牌失败"),

    OPEN_NAN_FANG_JI_JIN_VIEW("open_nan_fang_ji_jing_view", "tdxOpenUrl", "打开南方日添益E详请页面失败"),

    /**
     * Its mark is checked after every real operation. A key therefore lands here through the loop
     * only if no earlier mark matched it, and any key that merely contains "other" also resolves
     * here.
     */
    OTHER("other", "other", "暂不支持的操作类型");


    /**
     * Set once by the constructor and never changed in this enum; it is the only field
     * getFunctionTypeFromKey compares against.
     */
    private String operationMark;

    private String functionId;

    private String message;

    FunctionType(String operationMark, String functionId, String message) {
        this.operationMark = operationMark;
        this.functionId = functionId;
        this.message = message;
    }

    public String getOperationMark() {
        return operationMark;
    }

    public String getFunctionId() {
        return functionId;
    }

    public String getMessage() {
        return message;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either returns OTHER before any
     * contains call could receive null. Otherwise the first constant whose mark equals the key or
     * appears inside it wins: "client_info_query_v2" contains "client_info_query" and resolves to
     * QUERY_CLIENT_INFO. Because the scan stops at the first hit, a key holding two marks resolves
     * to the one declared earlier.
     */
    public static FunctionType getFunctionTypeFromKey(String operationSimple) {
        if (TextUtils.isEmpty(operationSimple)) {
            return OTHER;
        }

        for (FunctionType type : values()) {
            if (type.getOperationMark().equals(operationSimple)
                    || operationSimple.contains(type.getOperationMark())) {
                return type;
            }
        }

        // Reached only when no mark, including "other", occurs anywhere in the key.
        return OTHER;
    }

}
