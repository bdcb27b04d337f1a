/*
 * Reads SIM identities through the telephony services. Each method turns a null value, or any
 * exception such as a denied phone permission, into an empty string.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/** SIM card identities the login's machine information carries, where the system allows them. */
public class CTelephoneInfo {

	public static String getICCID(Context context) {
		try {
			SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
			// Looks up the active SIM of the default subscription; when there is no active SIM,
			// the ICCID is empty.
			SubscriptionInfo info = sm.getActiveSubscriptionInfo(SubscriptionManager.getDefaultSubscriptionId());
			return info == null || info.getIccId() == null ? "" : info.getIccId();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getSubscriberId(int subId, Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// createForSubscriptionId scopes the TelephonyManager to subId before the subscriber
			// id is read.
			String id = tm.createForSubscriptionId(subId).getSubscriberId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}
}
