package com.syvitix.tdxUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Status bar colours. The frame lives in a drawer layout that fits the system windows, so the
 * drawer draws the status bar's background; other pages colour the window's status bar.
 */
public class StatusBarUtil {

	public static int getStatusBarHeight(Context context) {
		if (context == null) {
			return 0;
		}
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	private static int Blend(int color, int alpha) {
		float a = 1 - alpha / 255f;
		return Color.rgb((int) (Color.red(color) * a), (int) (Color.green(color) * a), (int) (Color.blue(color) * a));
	}

	/** The drawer draws the status bar in the colour, darkened by alpha (0 none, 255 black). */
	public static void setColorForDrawerLayout(Activity activity, DrawerLayout drawerLayout, int color, int alpha) {
		if (activity == null || drawerLayout == null) {
			return;
		}
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
		drawerLayout.setStatusBarBackgroundColor(Blend(color, alpha));
	}

	/** The drawer's status bar only darkened by alpha over the content. */
	public static void setTranslucentForDrawerLayout(Activity activity, DrawerLayout drawerLayout, int alpha) {
		if (activity == null || drawerLayout == null) {
			return;
		}
		activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
		drawerLayout.setStatusBarBackgroundColor(Color.argb(alpha, 0, 0, 0));
	}

	/** Hides the status bar placeholder view a page may hold. */
	public static void hideFakeStatusBarView(Activity activity) {
		if (activity == null) {
			return;
		}
		View view = activity.getWindow().getDecorView().findViewWithTag("statusbarutil_fake_status_bar_view");
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	/** Colours the status bar; bDarkText asks for dark icons on a light colour. */
	public static void setStatusColor(Activity activity, int color, boolean bDarkText) {
		if (activity == null) {
			return;
		}
		setColorNoTranslucent(activity, color);
		View decor = activity.getWindow().getDecorView();
		int flags = decor.getSystemUiVisibility();
		flags = bDarkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		decor.setSystemUiVisibility(flags);
	}

	public static void setColorNoTranslucent(Activity activity, int color) {
		if (activity == null) {
			return;
		}
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(color);
	}

	/** The content runs under a transparent status bar; the view keeps clear of it by padding. */
	public static void setTranslucentForScrollView(Activity activity, int alpha, View needOffsetView) {
		if (activity == null) {
			return;
		}
		Window window = activity.getWindow();
		window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		if (needOffsetView != null && needOffsetView.getPaddingTop() == 0) {
			needOffsetView.setPadding(needOffsetView.getPaddingLeft(), getStatusBarHeight(activity),
					needOffsetView.getPaddingRight(), needOffsetView.getPaddingBottom());
		}
	}
}
