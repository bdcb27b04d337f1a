package com.syvitix.tdxUtil;

/** A receiver of pushed quotes (see tdxHqPushUtil.SetHqSubcribe). */
public interface ITdxHQPushInterface {
	void onHqPushDataRec(String strDataTag, int nJobID, Object oPushData);

	/** Only active receivers get pushes. */
	boolean IsObjActivity();
}
