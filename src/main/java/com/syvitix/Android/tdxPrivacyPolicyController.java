package com.syvitix.Android;

import android.content.Context;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.tdxAppFuncs;

/**
 * Asks for the privacy policy's consent: the policy page (its buttons: 1 agree, 3 browse; or its
 * calls tdxPrivacyAgree, tdxPrivacyBrowseMode, tdxPrivacyExitApp) shows until the user agrees or browses; either way
 * the app's modules are added then.
 */
public class tdxPrivacyPolicyController {
	private final Context mContext;
	private String mLoadUrl = "ysmb/index.html";
	private tdxVersionUpdateMsgBox mMsgBox;

	public tdxPrivacyPolicyController(Context context) {
		mContext = context;
	}

	public void setLoadUrl(String url) {
		mLoadUrl = url;
	}

	/** Shows the policy if the app asks consent and has none yet (bCheck), or always (bForce). */
	public void checkPrivacyFlag(boolean bCheck, boolean bForce) {
		boolean bNeed = tdxAppFuncs.getInstance().GetUsePrivacyPolicyFlag()
				&& !tdxAppFuncs.getInstance().IsAgreePrivacyPolicy(mContext) && !tdxAppFuncs.getInstance().getBrowseModeFlag();
		if (!bForce && !(bCheck && bNeed)) {
			return;
		}
		mMsgBox = new tdxVersionUpdateMsgBox(mContext);
		mMsgBox.SetOpenUrl(mLoadUrl);
		mMsgBox.SetHideBtnFlag(true);
		mMsgBox.ShowViewDialog("", new tdxVersionUpdateMsgBox.tdxVersionUpdateMsgBoxListener() {
			@Override
			public void onClickBtn(int type) {
				if (type == 1) {
					privacyAgree();
				} else if (type == 3) {
					browseMode();
				}
			}
		});
	}

	public void privacyAgree() {
		tdxAppFuncs.getInstance().SetPrivacyPolicyFlag(true);
		tdxAppFuncs.getInstance().setBrowseModeFlag(false);
		Close();
	}

	public void browseMode() {
		tdxAppFuncs.getInstance().setBrowseModeFlag(true);
		Close();
	}

	private void Close() {
		if (mMsgBox != null) {
			mMsgBox.CanceDialog();
			mMsgBox = null;
		}
		if (mContext.getApplicationContext() instanceof App) {
			((App) mContext.getApplicationContext()).AddModule();
		}
	}
}
