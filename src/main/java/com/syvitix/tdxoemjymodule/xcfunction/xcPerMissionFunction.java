/*
 * Asks the user for one runtime permission, with phone-state access as the ready-made case, and
 * reports the result through a tdxPermissionListener. Below Android 6.0, or when the permission is
 * already held, the listener is told success at once and true is returned. Otherwise a custom
 * dialog is shown and false is returned. Its confirm button calls checkSelfTdxPerMission, which
 * raises the static mCount, stores this instance in the static map under that number and uses the
 * same number as the request code. While mCount is above zero, a new dialog offers the app's
 * settings page instead; closing the dialog or opening settings resets mCount to zero.
 */
package com.syvitix.tdxoemjymodule.xcfunction;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.tdxoemjymodule.R;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.tdxPermissions.PermissionsChecker;
import com.syvitix.tdxPermissions.tdxPermissionListener;

import java.util.HashMap;

public class xcPerMissionFunction {

    /**
     * Always the application context, even when an Activity is passed in; used for inflating,
     * resources and permission checks.
     */
    private Context mContext;
    /**
     * Set only when the constructor receives an Activity; while null, checkPerMission returns
     * false without showing anything.
     */
    private Activity mActivity;

    /**
     * Saved only when a system request is actually made, so it can be fetched later through
     * GetPermissionListener.
     */
    public tdxPermissionListener  mPermissionListener;

    /**
     * Keys are the mCount values passed as request codes, so the request code can be used to look
     * up the instance and its listener.
     */
    public static HashMap<Integer, xcPerMissionFunction> mxcPerMissionFunctionMap  =  new HashMap<Integer, xcPerMissionFunction>();

    /**
     * Shared by all instances: 0 means the next dialog asks for the permission, and above 0 means
     * it switches to the settings wording and action.
     */
    private static int mCount = 0;

    public  xcPerMissionFunction(Context mContext) {
        this.mContext = mContext.getApplicationContext();
        if (mContext instanceof Activity) {
            mActivity = (Activity) mContext;
        }
    }

    public tdxPermissionListener GetPermissionListener() {
        return mPermissionListener;
    }

    /**
     * A null listener makes this return false without checking or showing anything.
     */
    public boolean CheckPhonePermission( tdxPermissionListener tPermissionListener) {

        if(tPermissionListener  !=  null ) {
            return  checkPerMission(Manifest.permission.READ_PHONE_STATE,  tPermissionListener);
        } else {
            return  false;
        }
    }

    /**
     * Returns true only when the permission can be used now; false covers both "dialog shown,
     * answer pending" and "no Activity to show it on".
     */
    public boolean checkPerMission(String  mPerMissionString, tdxPermissionListener  listener) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){//6.0才用动态权限
            if( listener != null ) listener.OnPermissionListener(true, -1, new String[]{}, new int[]{});
            return  true;
        }
        if(mActivity == null) return false;
        //检测是否已开启权限
        if (hasPermission(mContext, mPerMissionString)) {
            // Success is reported as true with -1 and empty arrays, the same shape used on old
            // systems and when checkSelfTdxPerMission finds the permission held.
            if( listener != null ) listener.OnPermissionListener(true, -1, new String[]{}, new int[]{});
            return  true;
        } else {
            //弹出权限管理界面
            showPerMissionDialog(mPerMissionString, listener);
        }
        return false;
    }

    /**
     * 检测是否已开启权限
     */
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    //显示权限申请的dialog
    private void showPerMissionDialog(final String mPerMissionString, final tdxPermissionListener listener) {
        // Integer division runs before the multiply: with a long side of 1920 and a short side of
        // 1083, height is 960 and width is 1083/5*4 = 216*4 = 864.
        int WinWidth  = tdxAppFuncs.getInstance().GetLongSide();
        int WinHight  = tdxAppFuncs.getInstance().GetShortSide();
        int height    = WinWidth/2;
        int ww        = WinHight;
        int width     = ww/5*4;

        final Dialog mDialog = new Dialog(mActivity, tdxResourceUtil.getStyleId(mActivity,"dialog_notice"));
        int nViewID = R.layout.get_phone_permission_layout;
        View pView = LayoutInflater.from(mContext).inflate(nViewID, null);

        ImageView imgClose = pView.findViewById(R.id.img_close);
        Drawable mClose = tdxAppFuncs.getInstance().GetResDrawable("perm_dialog_close_icon");
        imgClose.setImageDrawable(mClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Resetting here means the next dialog starts again in request mode rather than
                // settings mode.
                if(mCount > 0) mCount = 0;
            }
        });

        ImageView imgPermission = pView.findViewById(R.id.img_permission);
        Drawable mImage = tdxAppFuncs.getInstance().GetResDrawable("perm_phone_icon");
        imgPermission.setImageDrawable(mImage);

        TextView text = pView.findViewById(R.id.text_tips);
        Button btn    = pView.findViewById(R.id.btn_confirm);
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.shape_confirm_button_bkg);
        btn.setBackgroundDrawable(drawable);
        Log.i("xcPerMissionFunction", "1010 alex mCount: " + mCount);

        // A non-zero count means a request was already made, so the dialog text and button switch
        // to the settings variant.
        if(mCount > 0) {
            text.setText(R.string.perm_dialog_phone_tips2);
            btn.setText(R.string.perm_set);
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mActivity == null ) return;
                if (mCount > 0) {
                    mCount = 0;
                    if(mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    //跳转设置界面
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package:" URI makes the settings screen open on this app's own details
                    // page.
                    intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                    mActivity.startActivity(intent);
                } else {
                    // 权限管理请求
                    checkSelfTdxPerMission(mPerMissionString,  listener, mDialog);
                }
            }
        });

        mDialog.setContentView(pView);
        // The dialog can be closed only with the close icon or the button.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        Window pWin = mDialog.getWindow();
        WindowManager.LayoutParams params = pWin.getAttributes();

        params.width = width;
        params.height  = height;
        params.alpha = (float) 1;

        pWin.setAttributes(params);
        // The transparent window background lets the inflated layout's own shapes define the
        // visible edges.
        pWin.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mDialog.show();
    }

    // 权限管理
    public  void checkSelfTdxPerMission(String requestPerMission,tdxPermissionListener listener, Dialog pDialog) {
        // Counted before the check, so even a permission that turns out to be held moves the next
        // dialog into settings mode.
        mCount ++;
        PermissionsChecker mChecker = new PermissionsChecker(mContext);

        if (mChecker.lacksPermissions(requestPerMission)) {// 申请权限
            if(pDialog != null && pDialog.isShowing()) pDialog.dismiss();
            mPermissionListener  = listener;
            // A later call with the same count replaces the earlier entry for that key.
            mxcPerMissionFunctionMap.put(mCount, this);

            String[] PERMISSIONS = {requestPerMission};
            String strLogInfo = "1010 alex activity: "+ tdxAppFuncs.getInstance().getMainActivity();
            Log.i("xcPerMissionFunction", strLogInfo);
            // The request goes through the main activity from tdxAppFuncs, not mActivity, so that
            // activity's result callback receives mCount as the request code.
            ActivityCompat.requestPermissions(tdxAppFuncs.getInstance().getMainActivity(), PERMISSIONS, mCount);
        } else {// 已有权限
            if( listener != null ) listener.OnPermissionListener(true, -1, new String[]{}, new int[]{});
        }
    }
}
