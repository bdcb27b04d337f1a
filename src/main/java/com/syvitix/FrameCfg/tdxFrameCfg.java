package com.syvitix.FrameCfg;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The frame's main (bottom) bar: the native view ids registered under function names
 * (RegisterMainBarNativeFunc), and the buttons of a main bar configuration when one is loaded.
 */
public class tdxFrameCfg {

	/** A main bar button: its id, the function it opens and the page it loads. */
	public static class tdxMainBarButton {
		public String mstrId = "";
		public String mstrFuncURI = "";
		public String mstrUrl = "";
	}

	public static class tdxMainBarInfo {
		public String mFirstId = "";
		public ArrayList<tdxMainBarButton> mListBtn = new ArrayList<tdxMainBarButton>();

		public tdxMainBarButton FindBtnById(String strId) {
			for (tdxMainBarButton btn : mListBtn) {
				if (btn.mstrId.equals(strId)) {
					return btn;
				}
			}
			return null;
		}
	}

	public static HashMap<String, Integer> mMapMainBarFuncId = new HashMap<String, Integer>();
	public static tdxMainBarInfo mTdxMainBarInfo = null;

	public static void RegisterMainBarNativeFunc(String strFuncName, int nViewID) {
		mMapMainBarFuncId.put(strFuncName, nViewID);
	}
}
