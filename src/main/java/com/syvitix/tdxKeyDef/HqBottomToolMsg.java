/*
 * String constants naming the messages and one key used by the quote screen's bottom toolbar; the
 * class has no methods or state. No two constants here share a value.
 */
package com.syvitix.tdxKeyDef;

public class HqBottomToolMsg {
    public final static String MSG_LOGIN_SUC              = "LoginSuc";                       //登录成功
    public final static String MSG_JYWTPOUPUWINSTATECHANGED		= "JyWtPoupuWinStateChanged";	  //交易委托弹出层状态
    public final static String MSG_HQGGEXIT_GGRTRADE		    = "HqggExitGgTrade";
    public final static String MSG_CLICKPRICE		        = "ClickPrice";	        //点击了价格
    public final static String MSG_SHOWWEBMOREDIALOG		        = "ShowWebMoreDialog";
    /**
     * Unlike its MSG_ neighbours this is a KEY_ constant with a tdx prefix; like them it is a
     * compile-time constant, so Java copies its value into every class that uses it.
     */
    public static final String    KEY_GETBOTTOMBARZSHQ = "tdxGetBottomBarZsHQ";
    public final static String MSG_ONTIMER		            = "OnTimer";
    public final static String MSG_SHOWGGBOTTOMMOREDIALOG		        = "ShowGGBottomMoreDialog";
    public final static String MSG_REFZSDATA		        = "RefZsData";
    public final static String MSG_SHOWHIDEZS		        = "ShowHideZs";
    public final static String MSG_SETSTKINFO		        = "SetStkInfo";//切换证券
}
