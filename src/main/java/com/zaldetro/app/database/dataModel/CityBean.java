/*
 * A serializable holder for one city row with id, city_id, code, name and type. The constructor
 * sets all five, and plain getters and setters expose them.
 */
package com.zaldetro.app.database.dataModel;

import java.io.Serializable;

/**
 * 市
 */
public class CityBean implements Serializable {

    private int id;
    /**
     * Shares its name with AreaBean's city_id field; nothing in this class links the two.
     */
    private int city_id;
    private String code;
    private String name;
    /**
     * Held as free text; nothing here limits its values.
     */
    private String type;

    /**
     * Sets every field as given, with no checks.
     */
    public CityBean(int id, int city_id, String code, String name, String type) {
        this.id = id;
        this.city_id = city_id;
        this.code = code;
        this.name = name;
        this.type = type;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
