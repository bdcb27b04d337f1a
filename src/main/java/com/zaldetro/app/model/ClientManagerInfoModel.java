/*
 * Groups three text fields for one client, set through setters with no checks, and prints all of
 * them in toString, where an unset field appears as "null".
 */
package com.zaldetro.app.model;

import java.io.Serializable;

/**
 * 客户经理信息
 */
public class ClientManagerInfoModel implements Serializable {

    private String clientId;
    private String clientManagerName;
    /**
     * Kept as text, so leading zeros and signs such as "+" are kept as they arrive.
     */
    private String clientManagerPhoneNumber;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientManagerName() {
        return clientManagerName;
    }

    public void setClientManagerName(String clientManagerName) {
        this.clientManagerName = clientManagerName;
    }

    public String getClientManagerPhoneNumber() {
        return clientManagerPhoneNumber;
    }

    public void setClientManagerPhoneNumber(String clientManagerPhoneNumber) {
        this.clientManagerPhoneNumber = clientManagerPhoneNumber;
    }

    @Override
    public String toString() {
        return "ClientManagerInfoModel{" + "clientId=" + clientId + ", clientManagerName=" + clientManagerName + ", clientManagerPhoneNumber=" + clientManagerPhoneNumber + "}";
    }
}
