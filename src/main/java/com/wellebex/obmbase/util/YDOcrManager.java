/*
 * Recognizes an identity-card photo through RecCardManager using one shared instance.
 * getYDOcrManager must be called first to set the card side and whether recognition is wanted;
 * after reset, doOcrRecognizer does nothing until getYDOcrManager is called again. When
 * recognition is not wanted, the bitmap goes straight to YDIdcardOcr.notNeedOcr. Otherwise a
 * progress dialog opens on the UI thread, setTimeOut.excute runs the recognizer, and its result
 * goes to YDIdcardOcr.
 */
package com.wellebex.obmbase.util;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Parcelable;

import com.brivinix.util.Callback;
import com.brivinix.util.setTimeOut;
import com.wellebex.obmbase.dialog.DialogTools;

import dalravex.cardrec.RecCardManager;
import dalravex.exocrengine.CardInfo;
import dalravex.exocrengine.EXIDCardResult;

public class YDOcrManager {
	/**
	 * Records which side of the card is captured; each getYDOcrManager call overwrites it.
	 */
	boolean front = false;
	static YDOcrManager ydocrManager;

	private static final String TAG = "YDOcrManager";
	/**
	 * This flag is static, unlike front, and is shared by every caller.
	 */
	static boolean isNeedOcr;

	/**
	 * Creates the single instance lazily and reuses it, updating both settings on every call.
	 */
	public static YDOcrManager getYDOcrManager(boolean front,boolean isNeedOcr) {
		if (ydocrManager == null) {
			ydocrManager = new YDOcrManager();
		}
		ydocrManager.front = front;
		YDOcrManager.isNeedOcr = isNeedOcr;
		return ydocrManager;

	}

	public static void reset() {
		if (ydocrManager != null) {
			ydocrManager = null;
		}
	}

	public static void doOcrRecognizer(final Bitmap bitmap) {
		if(ydocrManager == null)
			return;
		// Skipping recognition lasts for one call only, because the flag is set back to true
		// before returning.
		if(isNeedOcr == false) {
			isNeedOcr = true;
			YDIdcardOcr.notNeedOcr(bitmap);
			return;
		}
		OBMResourceHolder.currActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The dialog is created inside the UI-thread Runnable, because dialogs must be
				// built on that thread.
				final ProgressDialog dialog = DialogTools.progressDialog(OBMResourceHolder.currActivity(),"识别中，请稍后...");
                setTimeOut.excute(OBMResourceHolder.currActivity(), new Callback() {
                    @Override
                    public void onInvoke(Object o) {
                        RecCardManager.getInstance().recPhoto(new RecCardManager.PhotoCallBack() {
                            @Override
                            public void onPhotoRecSuccess(CardInfo cardInfo) {
                                EXIDCardResult result = EXIDCardResult.decode(cardInfo);
                                // Passes the stored card side along with the decoded result.
                                YDIdcardOcr.successOld(ydocrManager.front,result,500.0);
                                DialogTools.closeProgressDialog(dialog);
                            }
                            @Override
                            public void onPhotoRecFailed(Bitmap bitmap) {
                                // Recognition failure shows a retry message on the current
                                // activity.
                                ObmBaseCommonUtils.showDialog("图片无法识别，请重试", OBMResourceHolder.currActivity());
                                DialogTools.closeProgressDialog(dialog);

                            }
                            @Override
                            public void onPhotoRecParticularSuccess(Parcelable parcelable) {
                                // Each of the three callbacks closes the progress dialog, so it
                                // does not stay open whichever result arrives.
                                DialogTools.closeProgressDialog(dialog);
                            }
                        }, bitmap, RecCardManager.cardType.DALRAVEXCardTypeIDCARD);
                    }
                },300);


            }
		});


	}


}
