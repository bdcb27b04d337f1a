/*
 * Holds configuration key names, each paired with its default value under the _DEF suffix.
 */
package com.syvitix.tdxUtil;

public class tdxFrameworkCfgKey
{
	public final static String FRAME_JYSYID            = "JYSYID";
	public final static String FRAME_JYSYID_DEF        = "";
	public final static String FRAME_HIDEZHTINFO       = "HIDEZHTINFO";
	public final static int     FRAME_HIDEZHTINFO_DEF  = 0;
}
