/*
 * Holds one strong-sector grid cell: the sector's id, name, code and market code with its change
 * and flag, and its leading stock's name, change and flag. It has only accessors: no field is
 * initialised, so strings start null, changes at 0f and flags at 0.
 */
package com.syvitix.HqCardViewUI;

/** One cell of the strong-sector grid: the sector (or theme) and its leading stock, with their changes. */
public class QSGridViewBean {
    private String ztId;
    private String fieldName;
    private String fieldCode;
    private String fieldSetCode;
    /**
     * The change and its flag are separate fields, and nothing derives one from the other, so
     * setting fieldZdf to -1.5 leaves fieldUpFlag as it was.
     */
    private float fieldZdf;
    private int fieldUpFlag;
    private String companyName;
    private float companyZdf;
    private int companyUpFlag;

    public String getZtId() { return ztId; }
    public void setZtId(String ztId) { this.ztId = ztId; }
    public String getFieldName() { return fieldName; }
    public void setFieldName(String fieldName) { this.fieldName = fieldName; }
    public String getFieldCode() { return fieldCode; }
    public void setFieldCode(String fieldCode) { this.fieldCode = fieldCode; }
    public String getFieldSetCode() { return fieldSetCode; }
    public void setFieldSetCode(String fieldSetCode) { this.fieldSetCode = fieldSetCode; }
    public float getFieldZdf() { return fieldZdf; }
    public void setFieldZdf(float fieldZdf) { this.fieldZdf = fieldZdf; }
    /** 1 up, 2 down, 0 flat. */
    public int getFieldUpFlag() { return fieldUpFlag; }
    public void setFieldUpFlag(int fieldUpFlag) { this.fieldUpFlag = fieldUpFlag; }
    public String getCompanyName() { return companyName; }
    public void setCompanyName(String companyName) { this.companyName = companyName; }
    public float getCompanyZdf() { return companyZdf; }
    public void setCompanyZdf(float companyZdf) { this.companyZdf = companyZdf; }
    /**
     * Uses the same 1/2/0 scale as fieldUpFlag but is kept separately, so a sector can be up (1)
     * while its leading stock is down (2).
     */
    public int getCompanyUpFlag() { return companyUpFlag; }
    public void setCompanyUpFlag(int companyUpFlag) { this.companyUpFlag = companyUpFlag; }
}
