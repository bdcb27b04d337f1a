package com.syvitix.AndroidCore;

import android.content.Context;
import android.graphics.Rect;

/** Where the quote dialogs sit on the screen: centred, sized from the screen the frame reports. */
public class tdxDialogPosMan {
	private static int mMainViewWidth, mWidth, mHeight;
	private static float mHRate = 1.0f, mVRate = 1.0f;

	public static void initScreenInfo(Context context, int mainViewWidth, int width, int height, float hRate, float vRate) {
		mMainViewWidth = mainViewWidth;
		mWidth = width;
		mHeight = height;
		mHRate = hRate;
		mVRate = vRate;
	}

	/** The dialog's rectangle, centred in the main view, four fifths of its width. */
	public static Rect GetHqDialogSize(int nDialogID) {
		int width = mMainViewWidth > 0 ? mMainViewWidth : mWidth;
		int dlgWidth = width * 4 / 5;
		int dlgHeight = (int) (dlgWidth * 0.6f * mVRate / (mHRate == 0 ? 1 : mHRate));
		int left = (width - dlgWidth) / 2;
		int top = (mHeight - dlgHeight) / 2;
		return new Rect(left, top, left + dlgWidth, top + dlgHeight);
	}
}
