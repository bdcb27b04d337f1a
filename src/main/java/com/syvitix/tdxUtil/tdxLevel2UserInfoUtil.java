/*
 * A plain holder of seven string fields, each starting empty, with one getter and one setter per
 * field. The setters store the value as given, null included, and no method checks or converts it.
 */
package com.syvitix.tdxUtil;

/** A level-2 quote product the user holds: id, number, name, rights, end date and state. */
public class tdxLevel2UserInfoUtil {
	private String mL2Uid = "";
	private String mL2Uno = "";
	private String mL2Name = "";
	private String mL2Date = "";
	private String mL2limits = "";
	private String mL2MixDate = "";
	private String mL2Expire = "";

	/**
	 * The accessor names keep the field's m prefix, as in getmL2Uid, so callers must use these
	 * exact spellings.
	 */
	public String getmL2Uid() { return mL2Uid; }
	public void setmL2Uid(String v) { mL2Uid = v; }
	public String getmL2Uno() { return mL2Uno; }
	public void setmL2Uno(String v) { mL2Uno = v; }
	public String getmL2Name() { return mL2Name; }
	public void setmL2Name(String v) { mL2Name = v; }
	public String getmL2Date() { return mL2Date; }
	public void setmL2Date(String v) { mL2Date = v; }
	public String getmL2limits() { return mL2limits; }
	public void setmL2limits(String v) { mL2limits = v; }
	public String getmL2MixDate() { return mL2MixDate; }
	public void setmL2MixDate(String v) { mL2MixDate = v; }
	public String getmL2Expire() { return mL2Expire; }
	public void setmL2Expire(String v) { mL2Expire = v; }
}
