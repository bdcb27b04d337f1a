/*
 * Holds one option contract row, with string fields defaulting to empty, except exchange_id, which
 * defaults to "0". The order sorts by expiry date, then by exercise price.
 */
package com.syvitix.JyGgqqView;

/** A stock option contract (securities_info row), ordered by expiry then exercise price. */
public class V2JyGgqqSecuInfo implements Comparable<V2JyGgqqSecuInfo> {
    private String order_type = "";
    private String secu_name = "";
    private String secu_code = "";
    private String product_id = "";
    private String exchange_id = "0";
    private String object_name = "";
    private String secu_type = "";
    private String expire_date = "";
    private float margin_unit_money = 0;
    /**
     * Kept as text, and parsed only when compareTo compares two contracts with the same expiry.
     */
    private String exercise_price = "";
    private String secu_unit = "";
    private String enable_position = "";

    public String getSecu_name() { return secu_name; }
    public void setSecu_name(String v) { secu_name = v; }
    public String getSecu_code() { return secu_code; }
    public void setSecu_code(String v) { secu_code = v; }
    public String getProduct_id() { return product_id; }
    public void setProduct_id(String v) { product_id = v; }
    public String getExchange_id() { return exchange_id; }
    public void setExchange_id(String v) { exchange_id = v; }
    public String getObject_name() { return object_name; }
    public void setObject_name(String v) { object_name = v; }
    public String getSecu_type() { return secu_type; }
    public void setSecu_type(String v) { secu_type = v; }
    public String getExpire_date() { return expire_date; }
    public void setExpire_date(String v) { expire_date = v; }
    public float getMargin_unit_money() { return margin_unit_money; }
    public void setMargin_unit_money(float v) { margin_unit_money = v; }
    public String getSecu_unit() { return secu_unit; }
    public void setSecu_unit(String v) { secu_unit = v; }
    public void setOrder_type(String v) { order_type = v; }
    public void setExercise_price(String v) { exercise_price = v; }
    public String getEnable_position() { return enable_position; }
    public void setEnable_position(String v) { enable_position = v; }

    @Override
    public int compareTo(V2JyGgqqSecuInfo o) {
        // Compares the dates as strings; with equal-length yyyymmdd values this is chronological
        // order.
        int c = expire_date.compareTo(o.expire_date);
        if (c != 0) {
            return c;
        }
        try {
            // Compared as numbers, so "2.5" comes before "10", whereas string order would put "10"
            // first.
            return Double.compare(Double.parseDouble(exercise_price), Double.parseDouble(o.exercise_price));
        } catch (NumberFormatException e) {
            // If either price is not a number, the two prices fall back to plain string order.
            return exercise_price.compareTo(o.exercise_price);
        }
    }
}
