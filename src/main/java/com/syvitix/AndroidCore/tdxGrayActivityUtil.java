/*
 * Gives the app a gray look when the TdxGrayActivity setting read through tdxAppFuncs is nonzero.
 * It swaps the window's content frame for a GrayFrameLayout at inflation, puts a saturation filter
 * on the decor view's layer, and desaturates single colors while the bottom bar's current menu is
 * HOMEPAGE. onCreateView and setGrayActivity refresh grayActivityFlag, and getGrayColor only reads
 * it. So getGrayColor returns colors unchanged until one of the other two has run with the setting
 * on.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.syvitix.toolbar.UIPhoneBottomBarV3;

public class tdxGrayActivityUtil {

	public static int GRAY_ACTIVITY = 0;
	public static int NORMAL_ACTIVITY = 1;
	boolean grayActivityFlag = false;


	private tdxGrayActivityUtil(){

	}
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		grayActivityFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("TdxGrayActivity",0)!=0;
		if(!grayActivityFlag){
			return null;
		}
		try {
			if("FrameLayout".equals(name)){
				int count = attrs.getAttributeCount();
				for (int i = 0; i < count; i++) {
					String attrName = attrs.getAttributeName(i);
					String attrValue = attrs.getAttributeValue(i);
					if(attrName.equals("id")) {
						// Compiled layouts give a reference id as @ followed by its decimal value,
						// so @123 parses to 123. Any parse or lookup failure lands in the catch,
						// and null is returned.
						int id = Integer.parseInt(attrValue.substring(1));
						String idVal = context.getResources().getResourceName(id);
						if ("android:id/content".equals(idVal)) {
							return new GrayFrameLayout(context, attrs);
						}
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 设置灰色模式
	 * @param activity
	 * @param saturation 饱和度    0:灰色  1:原色
	 */
	public void setGrayActivity(Activity activity, int saturation) {
		grayActivityFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("TdxGrayActivity",0)!=0;
		if(!grayActivityFlag){
			return;
		}
		View rootView = activity.getWindow().getDecorView();//获取Activity布局最外层View
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(saturation);//饱和度设置
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		// The paint's filter is applied when the hardware layer is drawn, so it covers everything
		// under the decor view.
		rootView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);//硬件加速
	}
	/**
	 *
	 * @param color
	 * @return 灰色模式的色值
	 */
	public int getGrayColor(int color) {
		if(grayActivityFlag && TextUtils.equals(UIPhoneBottomBarV3.getCurMenuId(),"HOMEPAGE")){
			ColorMatrix cm = new ColorMatrix();
			cm.setSaturation(0);//饱和度设置
			float[] array = cm.getArray();
			int r = Color.red(color);
			int g = Color.green(color);
			int b = Color.blue(color);
			int a = Color.alpha(color);
			// Each output channel is one matrix row times (r, g, b, a, 1). At saturation 0 the
			// three color rows share the same weights, so pure red 255 becomes about 54 in each
			// channel. The int cast truncates rather than rounds.
			int newR = (int)(array[0] *r + array[1] *g + array[2] *b + array[3] *a + array[4]);
			int newG = (int)(array[5] *r + array[6] *g + array[7] *b + array[8] *a + array[9]);
			int newB = (int)(array[10] *r + array[11] *g + array[12] *b + array[13] *a + array[14]);
			int newA = (int)(array[15] *r + array[16] *g + array[17] *b + array[18] *a + array[19]);
			return Color.argb(newA, newR, newG, newB);
		}else{
			return color;
		}
	}

	static class ViewHolder {
		private static tdxGrayActivityUtil instance = new tdxGrayActivityUtil();
	}

	public static tdxGrayActivityUtil getInstance(){
		return tdxGrayActivityUtil.ViewHolder.instance;
	}
}
