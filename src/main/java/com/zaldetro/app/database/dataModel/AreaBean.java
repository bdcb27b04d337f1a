/*
 * A serializable holder for one area row. It has an id, a city_id, a code and a name. The
 * constructor sets all four values, and plain getters and setters read and change them.
 */
package com.zaldetro.app.database.dataModel;

import java.io.Serializable;

/**
 * 区县
 */
public class AreaBean implements Serializable {

    private int id;
    private int city_id;
    private String code;
    private String name;

    /**
     * Sets every field as given; no value is checked.
     */
    public AreaBean(int id, int city_id, String code, String name) {
        this.id = id;
        this.city_id = city_id;
        this.code = code;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
