package com.syvitix.tdxTxL2;

/** The level-2 quote transport's state in the level-2 SDK mode: whether its login holds. */
public class tdxTxL2 {
	public static tdxTxL2 mtdxTxEngine = null;
	private String mL2LoginStatus = "";

	public static void StartWork() {
		if (mtdxTxEngine == null) {
			mtdxTxEngine = new tdxTxL2();
		}
	}

	public void NotifyTdxL2LoginStatus(String strStatus) {
		mL2LoginStatus = strStatus == null ? "" : strStatus;
	}

	public String GetL2LoginStatus() {
		return mL2LoginStatus;
	}
}
