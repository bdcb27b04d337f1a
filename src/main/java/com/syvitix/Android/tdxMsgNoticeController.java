package com.syvitix.Android;

import android.content.Context;

import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.toolbar.UIPhoneBottomBarV3;

/** Marks the bottom bar button the pages chose (SetNotice) when an update notice waits. */
public class tdxMsgNoticeController {
	private final Context mContext;
	private int mNoticeBtn = -1;

	public tdxMsgNoticeController(Context context) {
		mContext = context;
	}

	/** The index of the bottom bar button that carries the notice; -1 for none. */
	public void SetNoticeBtn(int nBtnIndex) {
		mNoticeBtn = nBtnIndex;
	}

	public void CheckNotice() {
		UIViewManage viewManage = tdxAppFuncs.getInstance().GetViewManage();
		if (mNoticeBtn < 0 || viewManage == null || !(viewManage.GetBottomBar() instanceof UIPhoneBottomBarV3)
				|| tdxFrameCfgV3.getInstance() == null) {
			return;
		}
		tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().GetItemInfo(mNoticeBtn);
		if (itemInfo != null) {
			((UIPhoneBottomBarV3) viewManage.GetBottomBar()).SetTipsCount(itemInfo.mstrID, 1);
		}
	}
}
