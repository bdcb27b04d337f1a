/*
 * Holds one index's texts for ZhiShuViewAdapter: name, latest value, change and change percent,
 * plus its code and market code. Every field is a String that starts empty. The adapter colours
 * the row from changeNumber alone, so the sign must appear in that text.
 */
package com.syvitix.HqCardViewUI;

/** One index of the index card: name, latest, change and change %, its code and market. */
public class ZhiShuBean {
    private String name = "";
    private String total = "";
    private String changeNumber = "";
    private String changePercentage = "";
    private String code = "";
    private String setCode = "";

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTotal() { return total; }
    public void setTotal(String total) { this.total = total; }
    public String getChangeNumber() { return changeNumber; }
    public void setChangeNumber(String changeNumber) { this.changeNumber = changeNumber; }
    public String getChangePercentage() { return changePercentage; }
    public void setChangePercentage(String changePercentage) { this.changePercentage = changePercentage; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getSetCode() { return setCode; }
    public void setSetCode(String setCode) { this.setCode = setCode; }
}
