/*
 * Popup base that, once given its content view, checks whether the hosting Activity's window is
 * flagged secure and, if it is, applies the no-record treatment to the popup too. The flag is read
 * by reflection from a window field, looked up on the window's class and then on its direct
 * superclass.
 */
package com.galrero.pbmobile.customui.keyboard;

import com.galrero.pbmobile.utils.PbPopNoRecordUtil;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

public class PbBasePopWindow extends PopupWindow {

	private final Context mHostContext;

	public PbBasePopWindow(Context context){
		super(context);
		mHostContext = context;
	}

	@Override
	public void setContentView(View contentView) {
		super.setContentView(contentView);
		// noScreenRecord needs the content view, so the check runs once it is set.
		checkIfNeedNoScreenRecord(mHostContext);
	}

	/**
	 * Returns without effect for a null or non-Activity context, when the field is on neither
	 * class, or when reading it fails.
	 */
	private void checkIfNeedNoScreenRecord(Context context){
		if(context == null)
			return;

		if(!(context instanceof Activity))
			return;

		Window window = ((Activity)context).getWindow();
		// 通过反射获得mForcedWindowFlags成员，判断录屏权限
		Class clzz = window.getClass();
		Field field = null;
		try {
			field = clzz.getDeclaredField("mForcedWindowFlags");
		} catch (NoSuchFieldException e) {// 说明找不到指定属性，则查找父类属性
			e.printStackTrace();
			Class parentClzz = clzz.getSuperclass();
			if (parentClzz == null) {
				return;
			}
			try {
				field = parentClzz.getDeclaredField("mForcedWindowFlags");
			} catch (NoSuchFieldException ex) {
				ex.printStackTrace();
			}
		}
		if (field == null) {
			return;
		}
		field.setAccessible(true);
		int i = 0;
		try {
			i = field.getInt(window);
			// Bit test on the forced flags: any value with the FLAG_SECURE bit set takes this
			// branch, whatever other bits are also set.
			if ((WindowManager.LayoutParams.FLAG_SECURE & i) == WindowManager.LayoutParams.FLAG_SECURE) {
				// 是secure，按无法录屏处理
				PbPopNoRecordUtil.instance().noScreenRecord(this);
				return;
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
