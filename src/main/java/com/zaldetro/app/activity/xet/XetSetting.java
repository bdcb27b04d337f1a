/*
 * Holds one shop's connection and login settings as a plain bean that fastjson converts to and
 * from JSON, and that Java serialization can also carry. Each field except remark is bound to a
 * snake_case JSON key. Getters and setters pass values through with no checks, so null or empty
 * strings are kept as given.
 */
package com.zaldetro.app.activity.xet;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class XetSetting implements Serializable{
    /**
     * The name attribute fixes the JSON key, so renaming the Java field leaves the JSON form
     * unchanged; homePage is still written as home_page.
     */
    @JSONField(name = "home_page")
    private String homePage;
    @JSONField(name = "shop_id")
    private String shopId;
    @JSONField(name = "secret_key")
    private String secretKey;
    @JSONField(name = "grant_type")
    private String grantType;
    @JSONField(name = "app_id")
    private String appId;
    @JSONField(name = "client_id")
    private String clientId;
    @JSONField(name = "op_user")
    private String opUser;
    @JSONField(name = "enter_time")
    private String enterTime;
    @JSONField(name = "shop_name")
    private String shopName;
    /**
     * A primitive boolean cannot hold null, so this is false whenever the flag is never set.
     */
    @JSONField(name = "is_login")
    private boolean isLogin;


    /**
     * Has no JSONField, so fastjson uses its default property name, remark, for it.
     */
    private String remark;


    public String getHomePage() {
        return homePage;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOpUser() {
        return opUser;
    }

    public void setOpUser(String opUser) {
        this.opUser = opUser;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Named setLogin to pair with the isLogin() getter rather than setIsLogin.
     */
    public void setLogin(boolean login) {
        isLogin = login;
    }
}
