/*
 * Holds nine fixed int codes, 1001 to 1009, one per tag or alias operation, and two mutable static
 * boolean flags shared process-wide.
 */
package com.zaldetro.app.jpush;

public class ExampleGlobal {
    public static final int TAG_ADD = 1001;
    public static final int TAG_DELETE = 1002;
    public static final int TAG_UPDATE = 1003;
    public static final int TAG_QUERY = 1004;
    public static final int TAG_DELETE_ALL = 1005;
    public static final int TAG_QUERY_ALL = 1006;
    public static final int ALIAS_SET = 1007;
    public static final int ALIAS_GET = 1008;
    public static final int ALIAS_CLEAR = 1009;
    public static boolean isNotificationEnable;
    public static boolean isConnectEnable;
}
