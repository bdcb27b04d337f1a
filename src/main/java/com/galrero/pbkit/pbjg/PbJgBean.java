package com.galrero.pbkit.pbjg;

/**
 * One organisation (futures company) the app can serve: id, name, whether it is offered
 * ("1"), and its supported quote and trade login types ('|'-separated).
 */
public class PbJgBean {
    public String jgID;
    public String jgName;
    public String jgSupport;
    public String jgHQSupport;
    public String jgTradeSupport;
}
