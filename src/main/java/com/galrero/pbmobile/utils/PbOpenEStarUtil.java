/*
 * Starts an Activity whose class is looked up by name through reflection, so nothing happens when
 * that class is not on the classpath.
 */
package com.galrero.pbmobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrero.pbmobile.PbActivityStack;

/**通过反射打开 EStar SDK 的启动页面*/
public class PbOpenEStarUtil {
    /**
     * An Activity context starts the Activity directly. Any other context uses the top Activity
     * from PbActivityStack, so no new-task flag is needed, and nothing happens if there is no top
     * Activity.
     */
    public static void openEStarSDK(Context context) {
        if (context == null) return;
        Class mEStarObj = getEStarStartupClass();
        if (mEStarObj == null)  return;
        if (context instanceof Activity) {
            context.startActivity(new Intent(context, mEStarObj));
        }
        else {
            Activity activity = PbActivityStack.getInstance().currentActivity();
            if (activity != null){
                activity.startActivity(new Intent(activity,mEStarObj));
            }
        }
    }

    /**
     * Prints the stack trace and returns null when the class cannot be found.
     */
    private static Class getEStarStartupClass() {
        Class mEStarObj = null;
        try
        {
            mEStarObj = Class.forName("com.example.estardemo.StartActivity");

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            mEStarObj = null;
        }
        return mEStarObj;
    }
}
