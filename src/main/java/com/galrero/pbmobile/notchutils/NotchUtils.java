/*
 * Decides how an activity's window handles a display cutout and records a title offset in the
 * shared static offsetForNotch. On API level P and above, shouldProcessNotch tells the window
 * never to lay out into the cutout and returns false. On older levels it runs vendor checks
 * through RomUtils and per-vendor helper classes: it either makes the window non-fullscreen and
 * returns false, or sets offsetForNotch and returns true. cancelProcessNotch restores the default
 * cutout mode on P and above. getCutoutInfo only attaches a listener that logs cutout geometry,
 * and hasNotchInScreen only detects a notch.
 */
package com.galrero.pbmobile.notchutils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.galrero.commutils.fileutils.PbLog;

import java.util.List;

public class NotchUtils {

	private static final String TAG = "NotchUtils";

	/**
	 * Shared by all callers and reset to 0 at the start of each shouldProcessNotch call, so read
	 * it after that call returns.
	 */
	public static int offsetForNotch;//刘海屏上的标题偏移量

	/**
	 * 获取刘海屏具体信息
	 */
	public static void getCutoutInfo(final Activity activity) {
		// Level 28 is the first that provides DisplayCutout in the insets; on older levels this
		// method does nothing.
		if (Build.VERSION.SDK_INT >= 28) {
			//android p
			View decorView = activity.getWindow().getDecorView();
			View contentView = decorView.findViewById(android.R.id.content);
			// The listener goes on the topmost view of the window's hierarchy, where it sees the
			// window's insets.
			View rootView = contentView.getRootView();
			// Only logs the cutout geometry; passing the insets on to the view's own handler leaves
			// normal inset dispatch as it is.
			rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
				@Override
				public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
					DisplayCutout cutout = insets.getDisplayCutout();
					if(cutout == null){
						PbLog.d(TAG, "cutout==null, is not notch screen");
					}else{
						List<Rect> rects = cutout.getBoundingRects();
						// A cutout object with no bounding rects is logged as no notch.
						if (rects == null || rects.size() == 0) {
							PbLog.d(TAG, "rects==null || rects.size()==0, is not notch screen");
						} else {
							PbLog.d(TAG, "rect size:" + rects.size());
							for (Rect rect : rects) {
								// The safe insets belong to the whole cutout, so the same four
								// values are repeated for each rect.
								PbLog.d(TAG, "cutout.getSafeInsetTop():" + cutout.getSafeInsetTop() + ", cutout.getSafeInsetBottom():" + cutout.getSafeInsetBottom() + ", cutout.getSafeInsetLeft():" + cutout.getSafeInsetLeft() + ", cutout.getSafeInsetRight():" + cutout.getSafeInsetRight()
										+ ", cutout.rects:" + rect);
							}
						}
					}
					return v.onApplyWindowInsets(insets);
				}
			});
		}
	}

	/**
	 * Returns true only when the caller should shift its title by offsetForNotch. The vendor
	 * branches are tried in order, and the first whose conditions all hold decides the result. A
	 * vendor check whose hasNotch is false falls through to the next check and finally to false.
	 */
	public static boolean shouldProcessNotch(final Activity activity) {
		// Cleared before any early return so a value from an earlier call is never kept.
		offsetForNotch = 0;
		//打印机型信息
		PbLog.d(TAG, RomUtils.getRomInfo().toString());
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			// With NEVER the content stays out of the cutout area, so this branch returns false
			// with offset 0.
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
			activity.getWindow().setAttributes(lp);
		} else {
			// A notch with the vendor's notch switch reported off makes the window non-fullscreen;
			// no offset is needed.
			if (RomUtils.isHuawei() && HwNotchUtils.hasNotch(activity) && !HwNotchUtils.getIsNotchSwitchOpen(activity)) {
				HwNotchUtils.setNotFullScreenWindowLayoutInDisplayCutout(activity.getWindow());
				return false;
			} else if (RomUtils.isXiaomi() && XiaomiNotchUtils.hasNotch(activity) && !XiaomiNotchUtils.getIsNotchSwitchOpen(activity)) {
				XiaomiNotchUtils.setNotFullScreenWindowLayoutInDisplayCutout(activity.getWindow());
				return false;
			} else if (RomUtils.isOppo() && OppoNotchUtils.hasNotch(activity) && getIsFullScreenAtOppo(activity)) {
				// The offset equals the status bar height only when getIsFullScreenAtOppo reports
				// a full-screen layout.
				offsetForNotch = SizeUtils.getStatusBarHeight(activity);
				return true;
			} else if (RomUtils.isVivoZ3() && VivoNotchUtils.hasNotch(activity)) {
				// Set before processNotchAtVivoZ3, which may clear it again when a navigation bar
				// is shown.
				offsetForNotch = SizeUtils.getStatusBarHeight(activity);
				return processNotchAtVivoZ3(activity);
			} else if (RomUtils.isMeizu() && MeizuNotchUtils.hasNotch(activity) && !MeizuNotchUtils.getIsNotchSwitchOpen(activity)) {
				// The offset comes from the helper's getNotHeight instead of the status bar
				// height.
				offsetForNotch = MeizuNotchUtils.getNotHeight(activity);
				return true;
			}
		}
		return false;
	}

	/**
	 * Undoes only the P-and-above mode change; window changes made on older levels by
	 * shouldProcessNotch are left as they are.
	 */
	public static void cancelProcessNotch(final Activity activity){
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
			activity.getWindow().setAttributes(lp);
		}
	}

	private static boolean processNotchAtVivoZ3(Activity activity){
		//有导航栏时不全屏，否则仅在剩余显示区域高度为0时全屏
		int notchHeight = SizeUtils.getPhyScreenSize(activity)[0] - SizeUtils.getScreenSize(activity)[0];
		PbLog.d(TAG, "剩余显示区域高度="+notchHeight);
		// When a navigation bar is shown, the result is always false and the offset is 0, whatever
		// the difference is.
		if (SizeUtils.hasNavBar(activity)) {
			int navBarHeight = SizeUtils.getNavigationBarHeight(activity);
			PbLog.d(TAG, "navigation高度="+navBarHeight);
			offsetForNotch = 0;
			return false;
		} else {
			//顶部显示区域正常，则全屏
			return notchHeight == 0;
		}
	}

	/**
	 * True when the physical and app values from SizeUtils are equal, or when a navigation bar
	 * exactly accounts for the gap. For example, 2340 − 2214 = 126 with a 126 bar gives true, but
	 * with an 80 bar it gives false.
	 */
	public static boolean getIsFullScreenAtOppo(Activity activity){
		int realHeight = SizeUtils.getPhyScreenSize(activity)[0];
		int appHeight = SizeUtils.getScreenSize(activity)[0];
		int notchHeight = realHeight - appHeight;
		boolean hasNavBar = false;
		if (SizeUtils.hasNavBar(activity)) {
			int navBarHeight = SizeUtils.getNavigationBarHeight(activity);
			PbLog.d(TAG, "navigation高度="+navBarHeight);
			// Only an exact match counts; a gap larger or smaller than the navigation bar leaves
			// hasNavBar false.
			if (notchHeight == navBarHeight) {
				hasNavBar = true;
			}
		}
		PbLog.d(TAG, "剩余显示区域高度="+notchHeight);
		return (notchHeight==0)||hasNavBar;
	}

	/**
	 * Detection only: it changes no window attribute or offset and has no API-level check, unlike
	 * shouldProcessNotch.
	 */
	public static boolean hasNotchInScreen(Activity activity){
		if(RomUtils.isHuawei() && HwNotchUtils.hasNotch(activity)){
			return true;
		}else if(RomUtils.isXiaomi() && XiaomiNotchUtils.hasNotch(activity)){
			return true;
		}else if(RomUtils.isOppo() && OppoNotchUtils.hasNotch(activity)){
			return true;
		}else if(RomUtils.isVivoZ3() && VivoNotchUtils.hasNotch(activity)){
			return true;
		}else if(RomUtils.isMeizu() && MeizuNotchUtils.hasNotch(activity)){
			return true;
		}else{
			return false;
		}
	}

}
