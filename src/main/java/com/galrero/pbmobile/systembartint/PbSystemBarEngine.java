/*
 * Sets the status bar's color, translucency and icon shade for one Activity, and maps price moves
 * to theme colors. On Lollipop and later, colors go straight to the Window. On older versions the
 * status bar is made translucent and a PbSystemBarTintManager paints a tint behind it. initView
 * creates the tint manager lazily and reuses it, while setStatusBarTintColor(int) builds a new one
 * on older versions. The color helpers compare the last price with a reference price and pick a
 * rise, fall or flat color. setLightStatusBar applies dark or light status bar icons by ROM type.
 */
package com.galrero.pbmobile.systembartint;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.notchutils.RomUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 工具类：沉浸式状态栏以及底部导航栏
 */
public class PbSystemBarEngine {
    private Activity mActivity;
    private Context mContext;
    /**
     * Null until initView or, on older versions, setStatusBarTintColor(int) creates it. Methods
     * that use it directly depend on one of these having run first.
     */
    private PbSystemBarTintManager tintManager;
    /**
     * Stays 0 until getStatusBarHeight finds the platform dimension, and is then cached.
     */
    private int mStatusBarHeight;

    public PbSystemBarEngine(Context context) {
        this.mContext = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.mActivity = (Activity) context;
    }


    /**
     * 设置个股详情的头部沉浸状态栏颜色
     */
    public void setDetailStatusBarTint(PbStockRecord stockRecord,int fieldID) {
        // initView must run first because setDetailHeadStatusBarTint uses tintManager directly on
        // older versions.
        initView();
        setDetailHeadStatusBarTint(stockRecord,fieldID);
    }
    /**
     * 设置指定颜色为状态栏颜色
     *
     */
    public void setDetailStatusBarTint(int color) {
        // initView runs on every version, so its first call sets FLAG_TRANSLUCENT_STATUS even on
        // Lollipop. The branch below then clears that flag again.
        initView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = mActivity.getWindow();
            // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // the translucent flags cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setStatusBarColor(color);
        } else {
            // Before Lollipop, a translucent status bar lets content draw under it, and the tint
            // manager's view supplies the color.
            setTranslucentStatus(true);
            tintManager.setStatusBarTintColor(color);
        }
    }
    /**
     * 设置个股详情的头部沉浸状态栏颜色
     *
     * @param stockRecord
     *            记录
     * @param fieldID
     *            判断
     */
    private void setDetailHeadStatusBarTint(PbStockRecord stockRecord, int fieldID) {
        // Private; each caller runs initView first, so tintManager is set when the pre-Lollipop
        // branch needs it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = mActivity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setStatusBarColor(getColorByFieldBcgTinner(stockRecord,fieldID));
        } else {
            setTranslucentStatus(true);
            tintManager.setStatusBarTintColor(getColorByFieldBcgTinner(stockRecord,fieldID));
        }
    }

    /**
     * 设置默认的状态栏背景颜色
     */
    public void setDefaultStatusBarTint() {
        // Restores the theme's default color, the same value used for the navigation bar.
        initView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = mActivity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setStatusBarColor(PbThemeManager.getInstance().getDefaultStatusBarAndNavBarColor());
        } else {
            setTranslucentStatus(true);
            tintManager.setStatusBarTintColor(PbThemeManager.getInstance().getDefaultStatusBarAndNavBarColor());
        }
    }

    public void setStatusBarTranslucentOrNot(boolean style, ImageView image, boolean isSetStatus) {
        // -1 means the view gets the theme's default background.
        setStatusBarTranslucentOrNot(style, image, isSetStatus, -1);
    }

    /**
     * 设置状态栏的显示与否
     *
     * @param style 为true时状态栏透明
     * @param view 动态设置状态栏高度的view
     * @param isSetStatus 设置状态栏的显示和隐藏
     * @param ColorBackground view的背景色，-1时使用默认颜色
     */
    public void setStatusBarTranslucentOrNot(boolean style, ImageView view, boolean isSetStatus, int ColorBackground) {
        if (style) {
            // The transparent path only repaints the tint manager's view; it does not call
            // Window.setStatusBarColor.
            setTransparentBarTint();
        } else {
            setDefaultStatusBarTint();
        }

        if (view == null) {
            return;
        }

        if (isSetStatus) {
            // If the dimension lookup fails, the height stays 0 and the lookup is retried on the
            // next call.
            if (mStatusBarHeight <= 0)
                getStatusBarHeight();

            view.setVisibility(View.VISIBLE);
            // -1 is also the int value of opaque white, so white cannot be asked for here; it
            // falls back to the default color.
            if (ColorBackground != -1) {
                view.setBackgroundColor(ColorBackground);
            } else {
                // 恢复默认的背景
                view.setBackgroundColor(PbThemeManager.getInstance().getDefaultStatusBarAndNavBarColor());
            }
            // The view's layout params must be LinearLayout.LayoutParams, or the cast throws. The
            // height is written into the existing params object.
            LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutparams.height = mStatusBarHeight;
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 设置状态栏的颜色
     * @param color 颜色值，-1时不处理
     */
    public void setStatusBarTintColor(int color) {

        // As above, -1 (opaque white) is treated as "do nothing".
        if (color == -1) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = mActivity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            window.setStatusBarColor(color);
        } else {
            setTranslucentStatus(true);
            // Unlike initView, this replaces any existing tint manager on every call.
            tintManager = new PbSystemBarTintManager(mActivity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            try {
                tintManager.setStatusBarTintColor(color);

            } catch (Exception e) {
                // Any exception from setting the tint color is printed and swallowed, leaving the
                // bar as it was.
                e.printStackTrace();

            }
        }
    }
    /**
     * 设置指定颜色为状态栏颜色
     *
     * @param color 颜色值
     */
    public void setStatusBarTintColor(Activity activity,int color) {

        // No version check here. Window.setStatusBarColor exists only from Lollipop, so callers
        // must be on that level. This method uses the given activity, not mActivity.
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        PbThemeManager.getInstance().fitSystemBarBackColor(activity);
    }


    /**
     * 设置状态栏的透明
     */
    public void setTransparentBarTint() {
        initView();
        // initView guarantees tintManager is non-null before the private method uses it.
        setTranslucentHeadStatusBarTint();
    }

    /**
     * 设置每页透明状态栏的颜色
     */
    private void setTranslucentHeadStatusBarTint() {
        tintManager.setStatusBarTintResource(R.color.pb_transparent);
    }

    /**
     * 获得状态栏的高度
     */
    private void getStatusBarHeight() {
        // getIdentifier returns 0 when the platform has no such dimension, which leaves the cached
        // height unchanged.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            mStatusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
        }

    }

    /**
     * 设置状态栏的颜色
     */
    private void initView() {
        // Once created, the manager is reused, so later calls neither set translucency nor repaint
        // it transparent.
        if (tintManager != null) {
            // 初始化过了就不必再初始化了
            return;
        }
        // 设置状态栏颜色
        setTranslucentStatus(true);
        tintManager = new PbSystemBarTintManager(mActivity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.pb_transparent);
    }

    public void setStatusBarVisible(boolean visible) {
        if (!visible) {
            // Hiding only paints the tint transparent, after initView creates tintManager if
            // needed. Showing goes through setDefaultStatusBarTint, which creates tintManager if
            // needed.
            initView();
            tintManager.setStatusBarTintResource(R.color.pb_transparent);
        } else {
            setDefaultStatusBarTint();
        }
    }

    private void setTranslucentStatus(boolean on) {
        Window win = mActivity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit changes; setAttributes is needed to apply the edited
            // copy of the flags. Every call in this class passes true.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * 根据传入字段ID返回背景色
     *
     * @return colorID
     */
    public static int getColorByFieldBcgTinner(PbStockRecord record, int nFieldID) {
        int color;
        color = PbThemeManager.getInstance().getColorById("c_2_5");

        // Only field id 5 gets a rise or fall color. Any other id, or a null record or HQRecord,
        // gives c_2_5.
        if (nFieldID == 5 && record != null && record.HQRecord != null) {

            int nZD = PbViewTools.getCustomZDPrice(record);
            // -999999999 表示无效价格
            int nPrice = record.HQRecord.nLastPrice == -999999999 ? nZD : record.HQRecord.nLastPrice;
            // The difference is compared with 0. For a last price of 1050 against a reference of
            // 1000, 50 > 0 gives c_2_4; for 980, -20 gives c_2_3. Equal prices, or an invalid last
            // price, give 0 and keep c_2_5.
            color = getColorBcgTinner(nPrice - nZD, 0);
        }

        return color;
    }

    /**
     * 根据2个对比数值返回指定颜色值
     *
     * @param Value1 数值1
     * @param Value2 数值2
     * @return colorID
     */
    public static int getColorBcgTinner(int Value1, int Value2) {
        int color = PbThemeManager.getInstance().getColorById("c_2_5");
        // The first branch needs Value2 != 0, which never holds for the callers here that pass 0.
        // For example, Value1 = 0 and Value2 = 5 returns c_2_5 even though 0 < 5. Equal values
        // fall through every branch and keep the default.
        if (Value1 == 0 && Value2 != 0) {
            color = PbThemeManager.getInstance().getColorById("c_2_5");
        } else if (Value1 > Value2) {
            color = PbThemeManager.getInstance().getColorById("c_2_4");
        } else if (Value1 < Value2) {
            color = PbThemeManager.getInstance().getColorById("c_2_3");
        }

        return color;
    }


    /**
     * 根据传入字段ID返回背景色
     *
     * @return colorID
     */
    public int getColorByFieldBcgMiddle(PbStockRecord m_StockRecord, int nFieldID) {
        int color;
        color = PbThemeManager.getInstance().getColorById("c_2_5");

        // Same rule and color ids as getColorByFieldBcgTinner, but through the instance method
        // getColorBcgMiddle.
        if (nFieldID == 5 && m_StockRecord != null && m_StockRecord.HQRecord != null) {

            int nZD = PbViewTools.getCustomZDPrice(m_StockRecord);
            int nPrice = m_StockRecord.HQRecord.nLastPrice == -999999999 ? nZD : m_StockRecord.HQRecord.nLastPrice;
            color = getColorBcgMiddle(nPrice - nZD, 0);
        }

        return color;
    }

    /**
     * 根据2个对比数值返回指定颜色值
     *
     * @param Value1 数值1
     * @param Value2 数值2
     * @return colorID
     */
    private int getColorBcgMiddle(int Value1, int Value2) {
        int color;
        color = PbThemeManager.getInstance().getColorById("c_2_5");
        if (Value1 == 0 && Value2 != 0) {
            color = PbThemeManager.getInstance().getColorById("c_2_5");
        } else if (Value1 > Value2) {
            color = PbThemeManager.getInstance().getColorById("c_2_4");
        } else if (Value1 < Value2) {
            color = PbThemeManager.getInstance().getColorById("c_2_3");
        }
        return color;
    }


    /**
     * 根据传入字段ID返回背景色
     *
     * @return colorID
     */
    public int getColorByFieldBcgXiaLa(PbStockRecord m_StockRecord, int nFieldID) {
        int color;
        color = PbThemeManager.getInstance().getColorById("c_2_5");

        // Same rule and color ids again, through getColorBcgXiala.
        if (nFieldID == 5 && m_StockRecord != null && m_StockRecord.HQRecord != null) {

            int nZD = PbViewTools.getCustomZDPrice(m_StockRecord);
            int nPrice = m_StockRecord.HQRecord.nLastPrice == -999999999 ? nZD : m_StockRecord.HQRecord.nLastPrice;
            color = getColorBcgXiala(nPrice - nZD, 0);
        }

        return color;
    }

    /**
     * 根据2个对比数值返回指定颜色值
     *
     * @param Value1 数值1
     * @param Value2 数值2
     * @return colorID
     */
    public int getColorBcgXiala(int Value1, int Value2) {
        int color;
        color = PbThemeManager.getInstance().getColorById("c_2_5");
        if (Value1 == 0 && Value2 != 0) {
            color = PbThemeManager.getInstance().getColorById("c_2_5");
        } else if (Value1 > Value2) {
            color = PbThemeManager.getInstance().getColorById("c_2_4");
        } else if (Value1 < Value2) {
            color = PbThemeManager.getInstance().getColorById("c_2_3");
        }
        return color;
    }


    /**
     * 根据传入字段ID返回背景色
     *
     * @return colorID
     */
    public int getColorByFieldBcgFontName(PbStockRecord record, int nFieldID) {
        int color;
        // Both parameters are ignored; the result is always c_1_11.
        color = PbThemeManager.getInstance().getColorById("c_1_11");
        return color;
    }


    /**
     * 获取头部Field的颜色
     */
    public int getColorByFieldId(PbStockRecord record, int fieldID) {
        return PbViewTools.getHeadPankouColorByFieldID(record, fieldID);
    }


    /**
     * 获取字体颜色
     *
     * @return colorId
     */
    public int getColor(int data) {
        // Compares against 0: positive data gives c_23_2, negative gives c_23_3, and zero keeps
        // c_23_4.
        return getColorBcgFontName(data, 0);
    }


    /**
     * 根据2个对比数值返回指定颜色值
     *
     * @param Value1 数值1
     * @param Value2 数值2
     * @return colorID
     */
    public int getColorBcgFontName(int Value1, int Value2) {
        int color = PbThemeManager.getInstance().getColorById("c_23_4");

        if (Value1 == 0 && Value2 != 0) {
            color = PbThemeManager.getInstance().getColorById("c_23_4");
        } else if (Value1 > Value2) {
            color = PbThemeManager.getInstance().getColorById("c_23_2");
        } else if (Value1 < Value2) {
            color = PbThemeManager.getInstance().getColorById("c_23_3");
        }

        return color;
    }

    /**
     * 根据传入字段ID返回背景色
     *
     * @return colorID
     */
    public int getColorByFieldBcgBiaoDi(PbStockRecord m_StockRecord, int nFieldID) {
        int color;
        // Uses fixed RGB values instead of theme ids, so a theme change does not affect these
        // colors.
        color = Color.rgb(128, 128, 134);

        if (nFieldID == 5 && m_StockRecord != null && m_StockRecord.HQRecord != null) {
            int nZD = PbViewTools.getCustomZDPrice(m_StockRecord);
            int nPrice = m_StockRecord.HQRecord.nLastPrice == -999999999 ? nZD : m_StockRecord.HQRecord.nLastPrice;
            // As in the other field helpers, an invalid last price gives a difference of 0 and
            // keeps the default.
            color = getColorBcgBiaoDi(nPrice - nZD, 0);
        }

        return color;
    }

    /**
     * 根据2个对比数值返回指定颜色值
     *
     * @param Value1 数值1
     * @param Value2 数值2
     * @return colorID
     */
    public int getColorBcgBiaoDi(int Value1, int Value2) {
        int color;

        color = Color.rgb(128, 128, 134);

        // 227,77,77 marks a rise and 13,153,71 a fall. The first branch follows the same Value2 !=
        // 0 rule as the theme versions.
        if (Value1 == 0 && Value2 != 0) {
            color = Color.rgb(128, 128, 134);
        } else if (Value1 > Value2) {
            color = Color.rgb(227, 77, 77);
        } else if (Value1 < Value2) {
            color = Color.rgb(13, 153, 71);
        }
        return color;
    }

    /**
     * 根据系统类型设置状态栏深色字体图标（1:MIUI 2:Flyme 3:原生Android）
     *
     * @param activity 需要设置的界面
     * @param dark     是否把状态栏字体及图标颜色设置为深色
     */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        if (activity == null)
            return;
        // Any ROM type other than 1, 2 or 3 leaves the status bar unchanged.
        switch (RomUtils.getLightStatusBarAvailableRomType()) {
            case 1:
                MIUISetStatusBarLightMode(activity, dark);
                break;
            case 2:
                setFlymeLightStatusBar(activity, dark);
                break;
            case 3:
                setAndroidNativeLightStatusBar(activity, dark);
                break;

        }
    }

    /**
     * MIUI下设置状态栏字体及图标的深浅色
     *
     * @param activity 需要设置的界面
     * @param dark     是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private static boolean MIUISetStatusBarLightMode(Activity activity, boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // These members are looked up by reflection. If any lookup or the invoke throws,
                // the method returns false before the second step runs.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;

            } catch (Exception e) {
                return result;
            }

            try {
                // On API 23 or later with a recent enough MIUI, the standard light-status-bar flag
                // is set as well. setSystemUiVisibility replaces all visibility flags with the two
                // given. Failures here are ignored and the result stays true.
                if (Build.VERSION.SDK_INT >= 23) {//android 6.0
                    if (RomUtils.isMiUIV7OrAbove()) {
                        if (dark) {
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        } else {
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        }
                    }
                }
            } catch (Exception e) { }
        }

        return result;
    }

    private static boolean setFlymeLightStatusBar(Activity activity, boolean dark) {
        boolean result = false;
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // Both fields are read from WindowManager.LayoutParams by reflection. If either is
                // missing, the method returns false and the window attributes stay unchanged.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);

                // The flag bit is a static field, so it is read with a null target; the current
                // flags are read from this window's params.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Only setAttributes applies the edited flags to the window.
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception e) { }
        }
        return result;
    }

    private static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            // Both branches keep LAYOUT_FULLSCREEN, so content still lays out under the status
            // bar. Because the whole visibility value is replaced, any other flags set earlier are
            // cleared.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//字体变为黑色
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
