package com.syvitix.tdxUtil;

/** A receiver of pushed quotes (see tdxHqPushUtil.SetHqSubcribe). */
public interface ITdxHQPushInterface {
	/** The subscription (job data) the receiver wants for a push type. */
	String getJobDataStr(int nJobType);

	void onHqPushDataRec(String strDataTag, int nJobID, Object oPushData);

	/** Only active receivers get pushes. */
	boolean IsObjActivity();
}
