/*
 * Follows the screen width across configuration changes to tell when a foldable device changes
 * width, and derives a wide-screen flag and a minimum width from the screen size. One lazily
 * created shared instance holds the state. onConfigurationChange records width changes in portrait
 * and sends notifications through tdxAppFuncs. processMaxRatio uses the folding flag set there to
 * decide how minWidth is computed.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.syvitix.AndroidCore.tdxAppFuncs;

import org.json.JSONException;
import org.json.JSONObject;

public class TdxFoldingScreenUtil {
    private static TdxFoldingScreenUtil singleInstance = null;
    private int lastWidth = 0;
    private int minWidth = 0; //为传递给终端的最小宽
    private int sreenWidth = 0; //最终得到的宽
    private int screenHeight = 0; //最终得到的高
    private boolean judgedFolding = false; //是否已判断过折叠
    private boolean foldingFlag = false; //是否是折叠屏模式
    private boolean wideScreenMode = false; //是否是宽屏模式

    public static TdxFoldingScreenUtil getSingleInstance()
    {
        if(singleInstance == null)
        {
            singleInstance = new TdxFoldingScreenUtil();
        }
        return singleInstance;
    }

    public void onConfigurationChange(Context context, Configuration newConfig)
    {
        // Only portrait configurations are examined; landscape changes leave all state as it was.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            //判断是否是宽屏了
            judgedWideScreenMode(context);
            // The first portrait change only records a baseline width, so folding can be detected
            // from the second change on.
            if(lastWidth == 0)
            {
                lastWidth = newConfig.screenWidthDp;
            }
            else
            {
                judgedFolding = true;
                int newWidth = newConfig.screenWidthDp;
                if (lastWidth != newWidth)
                {
                    //宽度变化时先隐藏软键盘
                    if(tdxAppFuncs.getInstance().GetTdxKeyBoard() != null)
                    {
                        //释放键盘的资源
                        tdxAppFuncs.getInstance().GetTdxKeyBoard().releaseKeyView();
                        tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
                    }
                    // foldingFlag is only ever set true in this class, so after one width change
                    // the instance stays in folding mode.
                    foldingFlag = true;
                }
                lastWidth = newConfig.screenWidthDp;
            }
            // The notification goes out on the first portrait change and, once folding is
            // detected, on every later portrait change; a device whose width never changes gets it
            // only once.
            if (judgedFolding == false || (judgedFolding == true && foldingFlag == true))
            {
                //折叠屏的情况,或者首次进入时才会走这块
                tdxAppFuncs.getInstance().SetModuleActions("tdxSetFoldScreenFlag", "", null);
                JSONObject foldObj = new JSONObject();
                try {
                    foldObj.put("ForceFlag", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tdxAppFuncs.getInstance().SendSubscribeNotification("TdxScreenChanged", foldObj.toString());
            }

        }
    }

    public int getMinWidth() {
        // Before processMaxRatio has set minWidth, the short side reported by tdxAppFuncs is used
        // instead.
        if (minWidth == 0)
            return tdxAppFuncs.getInstance().GetShortSide();
        return minWidth;
    }

    public boolean isWideScreenMode()
    {
        return wideScreenMode;
    }

    //判断是否进行最大比例处理
    public int processMaxRatio(int screenHeight,int screenWidth)
    {
        // Height comes first in the parameters. Without folding, 1600 wide by 2000 high gives a
        // ratio of 1.25 with a width over 1500, so wide mode and minWidth 800; 1080 by 2340 gives
        // 2.17, so minWidth 1080.
        if(foldingFlag == false)
        {
            sreenWidth = screenWidth;
            this.screenHeight = screenHeight;
            //根据屏幕的宽高比进行判断
            float ratio = (float)screenHeight/screenWidth;
            //宽高比较小且宽度较大时为宽屏
            if(ratio < 1.5 && screenWidth > 1500)
            {
                //设为宽屏模式
                wideScreenMode = true;
                minWidth = screenWidth/2;
            }
            else
            {
                wideScreenMode = false;
                minWidth = screenWidth;
            }
            return screenWidth;
        }

        // In folding mode minWidth is the narrower of this width and the previous one, e.g. 1800
        // then 900 gives 900, and wideScreenMode is left unchanged.
        minWidth = Math.min(screenWidth,sreenWidth);
        sreenWidth = screenWidth;
        this.screenHeight = screenHeight;
        return screenWidth;
    }

    //根据屏幕实际像素判断是否是宽屏模式
    private void judgedWideScreenMode(Context context)
    {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        //高和宽,原始的,计算宽高比
        int totalHeight = Math.max(outMetrics.heightPixels, outMetrics.widthPixels);
        int totalWidth = Math.min(outMetrics.heightPixels, outMetrics.widthPixels);
        float fHsScale = ((float)totalHeight)/totalWidth;
        // This overwrites any wideScreenMode value that processMaxRatio set earlier.
        if(fHsScale < 1.5 && totalWidth > 1500)
        {
            wideScreenMode = true;
        }
        else
        {
            wideScreenMode = false;
        }
    }
}
