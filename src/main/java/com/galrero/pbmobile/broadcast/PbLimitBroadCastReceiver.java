/*
 * On receipt, blanks the stored quote account and password preferences and shows an alert on the
 * foreground activity; its only button finishes all activities and ends the process. When no
 * activity is on the stack nothing happens, and the credentials are not cleared either.
 */
package com.galrero.pbmobile.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.customui.PbAlertDialog;

public class PbLimitBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Activity activity = PbActivityStack.getInstance().currentActivity();
        if (activity == null) {
            return;
        }
        /*
          上面表示的是，弹框的上下文为前端activity，而不是Application

         */

        //清空帐号密码
        PbPreferenceEngine.getInstance().saveString("com.galrero.preference.application", "hqaddressaccount", "");
        PbPreferenceEngine.getInstance().saveString("com.galrero.preference.application", "hqaddresspassword", "");


        // 提示信息（更换成自己定义的样式 alertdialog）
        new PbAlertDialog(activity).builder()
                .setTitle("\u63d0\u793a")
                .setMsg("\u60a8\u7684\u884c\u60c5\u8d26\u53f7\u5728\u53e6\u4e00\u5730\u70b9\u767b\u5f55\uff0c\u60a8\u88ab\u8feb\u4e0b\u7ebf\u3002\u5982\u6709\u7591\u95ee\uff0c\u8bf7\u8054\u7cfb\u5ba2\u6237\u7ecf\u7406\u3002")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setShowBackDialog(false)
                .setPositiveButton("\u786e\u5b9a",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                celarAccount();
                            }
                        })
                .show();


    }

    //退出应用
    private void celarAccount() {
        // Runs only from the positive button, after onReceive has already cleared the stored
        // credentials.
        PbActivityStack.getInstance().finishAllActivity();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
