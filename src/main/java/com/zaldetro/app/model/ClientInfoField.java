package com.zaldetro.app.model;

/**
 * 用户信息字段
 */
public enum ClientInfoField {
    /**
     * Constant names often differ from the keys (EDUCATON is "degree_code", PHONE_NUMBER is
     * "mobiletelephone"), so always resolve incoming keys with getFieldFrom, never valueOf.
     */
    CLIENT_ID("client_id"),
    FUND_ACCOUNT("fund_account"),
    CLIENT_NAME("client_name"),
    EDUCATON("degree_code"),  //学历代码
    OCCUPATION("profession_code"),  //职业代码
    SECOND_PROFESSION("second_profession"),  //第二职业
    ADDRESS("address"),   //联系住址
    PHONE_NUMBER("mobiletelephone"),  //联系电话
    POST_CODE("zipcode"),  //联系住址邮编
    EMAIL("e_mail"),   //电子邮件
    ANNUAL_INCOME("income"),  //年收入
    ACCOUNT_CREATE_DATE("open_date"),  //账号开立日期
    BRANCH_NO("branch_no"),  //营业部编码
    CLIENT_STATUS("client_status"),   //客户状态
    FUND_CARD("fund_card"),   //是否有资金卡
    ID_KIND("id_kind"),   //证件类别  1  身份证  2 户口簿  3 护照  4 军官证  5 士兵证  6 港澳通行证
    ID_NO("id_no"),  //证件编码
    ID_ADDRESS("id_address"),   //证件地址
    FAX("fax"), //传真
    NATIONALITY("nationality"),//国籍
    MAIL_NAME("mail_name"),//账单通讯名字
    RISK_INFO("risk_info"),//风险揭示书签收方式
    ACCOUNT_DATA("account_data"),//座机账单
    ORGAN_PROP("organ_prop"),//机构性质
    ORGAN_NAME("organ_name"),//机构名称
    CLIENT_GROUP("client_group"), //客户组 0 普通组 1 专业组 2 校验组
    GROUP_NAME("group_name"),   //客户组名称
    FULL_NAME("full_name"),//客户全称
    /*
风险揭示书签收方式 0  电话  1 email 2 fax 3 短信
*/
    RISK_NAME("risk_name"),//风险揭示书签收方式
    /*
 座机账单标志 0多客户多股东账单  1单客户多股东账单
*/
    ACCOUNT_DATA_NAME("account_data_name"),//座机账单标志
    PHONECODE("phonecode"),//区号
    CLIENT_RIGHTS("client_rights"),  //客户权限
    CLIENT_GENDER("client_gender"),  //客户性别
    CORP_RISK_LEVEL("corp_risk_level"),//机构风险等级
    CORP_BEGIN_DATE("corp_begin_date"),//机构风险测评开始日期
    CORP_END_DATE("corp_end_date"),//机构风险测评结束日期
    PAPER_SCORE("paper_score"),//评估得分
    EN_ENTRUST_WAY("en_entrust_way"),//开户委托方式
    PROFIT_FLAG("profit_flag"),//分红方式
    ID_ENDDATE("id_enddate"),//证件终止日期
    ID_BEGINDATE("id_begindate"),//证件获得日期
    INVEST_ADVICE("invest_advice"),//操作信息表
    BUSINESS_LICENCE("business_licence"),//注册登记号码
    CONTACT_NAME("contact_name"),//联系人姓名
    MOBILE_TEL("mobile_tel"),//联系人手机
    RELATION_ID_KIND("relation_id_kind"),//联系人证件类别
    RELATION_ID_NO("relation_id_no"),//联系人证件号码
    HOME_TEL("home_tel"),//联系人家庭电话
    CONTACT_TEL("contact_tel"),//联系人联系电话
    INSTREPR_ID_KIND("instrepr_id_kind"),//法人证件类别
    INSTREPR_ID_NO("instrepr_id_no"),//法人证件号码
    INSTREPR_TEL("instrepr_tel"),//法人电话
    INSTREPR_NAME("instrepr_name"),//法人名称
    CITY_NO("city_no"),//常住地
    NATION_ID("nation_id"),//民族
    SEC_RELATION_NAME("sec_relation_name"),//第二联系人姓名
    SEC_RELATION_PHONE("sec_relation_phone"),//第二联系人手机
    SOCIALRAL_TYPE("socialral_type"),//社会关系(0：本人 1：朋友 2：配偶 3：父母)
    EN_CONTACT_TYPE("en_contact_type"),//联系人关系
    CONTROL_PERSON("control_person"),//控股人
    INDUSTRY_RANGE("industry_range"),//行业范围
    AML_RISK_LEVEL("aml_risk_level"),//反洗钱风险等级
    CORP_CLIENT_GROUP("corp_client_group"),//机构投资者分组 0-普通机构投资者 1-专业机构投资者 2-QDII 3-衍生品
    INDUSTRY_TYPE("industry_type"),//职业类型
    CORP_RISK_TYPE("corp_risk_type"),//风险类型
    CORP_RISK_COMFIRM("corp_risk_comfirm"),//风险认定
    RELATION_TEL("relation_tel"),//联系人联系电话
    COMPANY_NAME("company_name"),//单位名称
    OFFICE_TEL("office_tel"),//单位电话
    MSN_ID("msn_id"),//MSN号码
    OFFICEZIP("officezip"),//单位地址邮编
    BENEFIT_PERSON("benefit_person"),//最终实益人(0.非自然人 1.自然人)
    CONTACT_ID_KIND("contact_id_kind"),//联系人证件类别(ID_KIND):1:身份证2:户口簿3:护照4:军官证5:士兵证6:港澳通行证7:台湾通行证
    CONTACT_ID_NO("contact_id_no"),//联系人证件号码
    IS_SYNC_FLAG("is_sync_flag"),//同步交易标志(0普通1同步)
    CONTACT_ID_BEGINDATE("contact_id_begindate"),//联系人证件开始日期
    CONTACT_ID_ENDDATE("contact_id_enddate"),//联系人证件终止日期
    /**
     * Fallback for unmatched keys; its own key "not_found" also resolves here, so the two cases
     * look the same to callers.
     */
    NOT_FOUND("not_found");

    private String value;

    ClientInfoField(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Mutates the key of a shared constant for the whole JVM; every later lookup sees the new key.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * First match in declaration order, exact and case-sensitive; a null or unknown key gives
     * NOT_FOUND. Keys such as corp_risk_level, paper_score and invest_advice also appear in other
     * field enums, so the same key resolves to a different constant depending on which enum is
     * asked.
     */
    public static ClientInfoField getFieldFrom(String fieldName) {
        ClientInfoField[] arr = ClientInfoField.values();
        for (ClientInfoField field : arr) {
            if(field.getValue().equals(fieldName))
                return field;
        }

        return NOT_FOUND;
    }
}
