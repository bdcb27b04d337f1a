/*
 * A serializable holder for one province row with an id, a name, a pro_name and a pro_code. The
 * constructor sets all four, and plain getters and setters expose them.
 */
package com.zaldetro.app.database.dataModel;

import java.io.Serializable;

/**
 * 省
 */
public class ProvinceBean implements Serializable {

    private int id;
    private String name;
    /**
     * Stored apart from name; nothing here ties pro_name or pro_code to it.
     */
    private String pro_name;
    private String pro_code;

    /**
     * Sets every field as given, with no checks.
     */
    public ProvinceBean(int id, String name, String pro_name, String pro_code) {
        this.id = id;
        this.name = name;
        this.pro_name = pro_name;
        this.pro_code = pro_code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public String getPro_code() {
        return pro_code;
    }

    public void setPro_code(String pro_code) {
        this.pro_code = pro_code;
    }

}
