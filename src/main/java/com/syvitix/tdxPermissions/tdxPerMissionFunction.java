/*
 * Checks whether a runtime permission is held and, if it is not, routes the request down one of
 * three paths: a module action when the third-party flag is set, a direct system request through
 * the main activity, or an HTML hint dialog (optionally preceded by a privacy box) that leads to
 * that direct request. Callers learn the outcome through tdxPermissionListener, and a true return
 * means the grant was already reported. Direct requests record this instance and a settings hint
 * under an incrementing request code in static maps, so a later result can be matched to its
 * listener and to the code-built go-to-settings dialog. Storage reads are mapped to
 * READ_MEDIA_IMAGES, with a picture tip, when both the device and the app target are Android 13 or
 * later.
 */
package com.syvitix.tdxPermissions;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.syvitix.Android.tdxVersionUpdateMsgBox;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class tdxPerMissionFunction {
    private final Context mContext;
    /**
     * Set only when the constructor receives an Activity; showMessageOKCancel later replaces it
     * with the main activity. The check methods return false early while it is null.
     */
    private Activity mActivity;
    /**
     * Settings hint text and permission from the last direct request on this instance, read back
     * by the no-argument showMessageOKCancel; both stay empty until a request is made.
     */
    private String mshouldShowToast = "";
    private String mpermission = "";
    /**
     * Static, so request codes keep rising across all instances in the process; it is incremented
     * on every direct check, including ones where the permission is already held.
     */
    private static int mCount = 0;

    /**
     * Maps each request code passed to requestPermissions to the instance that issued it, so a
     * result can be traced back to its mPermissionListener.
     */
    public static HashMap<Integer, tdxPerMissionFunction> mtdxPerMissionFunctionMap = new HashMap<Integer, tdxPerMissionFunction>();
    /**
     * Created lazily by the first constructor; under the same request code it holds a two-element
     * list of [hint text, permission].
     */
    public static HashMap<Integer, ArrayList> mtdxPerMissionToast = null;

    public tdxPermissionListener mPermissionListener;

    /**
     * The last hint dialog created by showPermissionDialog; each new dialog overwrites it, and the
     * cancel paths act only on the latest one.
     */
    private tdxPermissionsHintDialog mTheMsgBox;

    public tdxPerMissionFunction(Context mContextOuter) {
        // The application context is kept for permission checks, so holding it does not pin an
        // Activity.
        mContext = mContextOuter.getApplicationContext();
        if (mContextOuter instanceof Activity) {
            mActivity = (Activity) mContextOuter;
        }
        if (null == mtdxPerMissionToast) {
            mtdxPerMissionToast = new HashMap<>();
        }
    }

    /**
     * Issues the system request with a fresh request code when PermissionsChecker reports the
     * permission missing, and returns false because the answer arrives later. Otherwise it reports
     * a grant at once, with request code -1 and empty arrays, and returns true. getApplicationName
     * relies on mActivity, which every caller in this class checks first.
     */
    public boolean checkSelfTdxPerMission(String permission, tdxPermissionListener Listener, String szTips) {
        boolean bRet = false;
        mCount++;
        PermissionsChecker permissionsChecker = new PermissionsChecker(mContext);
        if (permissionsChecker.lacksPermissions(permission)) {
            mPermissionListener = Listener;
            // Registered before the request so the entry exists by the time a result comes back
            // for this code.
            mtdxPerMissionFunctionMap.put(mCount, this);
            String[] params = {permission};
            ActivityCompat.requestPermissions(tdxAppFuncs.getInstance().getMainActivity(), params, mCount);
            //需要显示温馨提示文本
            mshouldShowToast = "去设置-应用-" + getApplicationName() + "-权限中开启" + szTips + "权限,以正常使用程序相关功能";
            mpermission = permission;
            ArrayList<String> mArray = new ArrayList<>();
            mArray.add(mshouldShowToast);
            mArray.add(mpermission);
            mtdxPerMissionToast.put(mCount, mArray);

        } else {
            //回调,下一步
            if (null != Listener) {
                Listener.OnPermissionListener(true, -1, new String[0], new int[0]);
            }
            bRet = true;
        }
        return bRet;
    }

    /**
     * @param permission 申请的权限
     * @param Listener   回调
     * @param szTips     提示
     * @return true 有该权限 false 无
     */
    public boolean checkTdxPerMission(String permission, tdxPermissionListener Listener, String szTips) {
        boolean bRet = false;
        // Runtime permissions start at Android 6.0; below it, install-time grants are reported as
        // granted with no prompt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (null != Listener) {
                Listener.OnPermissionListener(true, -1, new String[0], new int[0]);
            }
            return true;
        }
        //查看是否有权限
        if (mActivity == null) {
            // No listener call on this path, so the caller only sees false.
            return false;
        }
        // The third-party path skips the image mapping and the privacy dialog; the module action's
        // reply drives the listener, hence the false return.
        if (tdxAppFuncs.getInstance().getThridPerMissionFlag()) {
            if (hasPermission(this.mContext, permission)) {
                if (null != Listener) {
                    Listener.OnPermissionListener(true, -1, new String[0], new int[0]);
                }
                return true;
            }
            sendPerMissionFunc(permission, szTips, Listener);
            return false;
        }

        // For example, on Android 13 with target 33, READ_EXTERNAL_STORAGE becomes
        // READ_MEDIA_IMAGES and the storage tip becomes the picture tip. Other permissions and
        // tips pass through unchanged.
        permission = getImagePermission(mContext, permission);
        szTips = getImageShowToast(mContext, szTips);
        if (hasPermission(mContext, permission)) {
            if (null != Listener) {
                Listener.OnPermissionListener(true, -1, new String[0], new int[0]);
            }
            return true;
        }
        // Without the privacy-policy flag the system prompt is shown at once; with it, an
        // explanation dialog comes first and the return stays false.
        if (!tdxAppFuncs.getInstance().GetUsePrivacyPolicyFlag()) {
            bRet = checkSelfTdxPerMission(permission, Listener, szTips);
        } else {
            showZdyPerMissionDialog(permission, Listener, szTips);
        }
        return bRet;
    }

    public void showMessageOKCancel() {
        showMessageOKCancel(mshouldShowToast, mpermission);
    }

    /**
     * Also closes any open hint dialog, so fetching the listener to deliver a result leaves no
     * stale dialog on screen.
     */
    public tdxPermissionListener GetPermissionListener() {
        if (mTheMsgBox != null) {
            mTheMsgBox.CanceDialog();
        }
        return mPermissionListener;
    }

    /**
     * Always shown on the main activity, which it also stores into mActivity. Sizes come from the
     * default display; for 1920×1080 the dialog is 1920/4.5 = 426 high and 1080/5*4 = 864 wide,
     * the division by 5 being done in integers first.
     */
    public void showMessageOKCancel(String szContent, String permission) {
        mActivity = tdxAppFuncs.getInstance().getMainActivity();
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int nMobileH = 0;
        int nMobileW = 0;
        nMobileH = display.getHeight();
        nMobileW = display.getWidth();
        int nHeight = (int) (nMobileH / 4.5);
        int nWidth = nMobileW / 5 * 4;

        final Dialog dialog = new Dialog(mActivity, tdxResourceUtil.getStyleId(mActivity, "dialog_notice"));
        View view = InitView(mActivity, "权限申请", szContent, "去设置", "取消", nHeight, permission, dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        // Dismissing this settings dialog also closes the hint dialog, so the two never stay
        // stacked.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (mTheMsgBox != null) {
                    mTheMsgBox.CanceDialog();
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = nWidth;
        lp.height = nHeight;
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);
        // A transparent window background leaves only the white child views painted inside the
        // sized window.
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        dialogWindow.setBackgroundDrawable(d);
        dialog.show();

    }

    /**
     * 自定义dialog添加到dialog中
     *
     * @param context
     * @param title         标题
     * @param content       内容
     * @param btn1Text      确认按钮显示字符
     * @param btn2Text      取消按钮显示字符
     * @param height        弹框总高度,以此为基础设置其余控件高宽
     * @param szPermission  权限
     * @param szCurDialog   当前dialog
     */
    public View InitView(Context context, String title, String content, String btn1Text, String btn2Text, int height, final String szPermission, Dialog szCurDialog) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout parentview = new LinearLayout(context);
        (parentview).setOrientation(LinearLayout.VERTICAL);
        parentview.setLayoutParams(params);

        LinearLayout.LayoutParams parmeTitle = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) ((height / 4) * 1.6));
        RelativeLayout view1 = new RelativeLayout(context);
        view1.setLayoutParams(parmeTitle);

        RelativeLayout.LayoutParams paramRightTextView = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lineView1 = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams parmeContent = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height - (int) ((height / 4) * 2.7));
        LinearLayout.LayoutParams lineView2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        TextView leftTextView = new TextView(context);
        leftTextView.setTextSize(tdxAppFuncs.getInstance().GetTextSize(48));
        leftTextView.setText(title);
        leftTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        leftTextView.setTextColor(Color.BLACK);
        leftTextView.setBackgroundColor(Color.WHITE);
        leftTextView.setPadding(32, 0, 0, 0);

        view1.addView(leftTextView, paramRightTextView);
        parentview.addView(view1);

        TextView rightTextView = new TextView(context);
        rightTextView.setPadding(32, 0, 32, 0);
        rightTextView.setTextSize(tdxAppFuncs.getInstance().GetTextSize(36));
        rightTextView.setLineSpacing((int) (5 * tdxAppFuncs.getInstance().GetVRate()), 1);
        rightTextView.setText(content);
        rightTextView.setTextColor(Color.BLACK);
        // Long hint text scrolls inside the fixed-height content row instead of pushing the
        // buttons out.
        rightTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        rightTextView.setBackgroundColor(Color.WHITE);
        parentview.addView(rightTextView, parmeContent);

        LinearLayout view4 = new LinearLayout(context);
        LinearLayout.LayoutParams gl = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) ((height / 4) * 1.1));
        view4.setLayoutParams(gl);

        LinearLayout view5 = new LinearLayout(context);
        // An empty white spacer that shares the button row by equal weight with the button group
        // added below.
        view4.addView(view5, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view5.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams parme6 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);
        LinearLayout view6 = new LinearLayout(context);
        view6.setBackgroundColor(Color.WHITE);
        view6.setOrientation(LinearLayout.HORIZONTAL);
        view6.setLayoutParams(parme6);

        LinearLayout.LayoutParams parme7 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);
        LinearLayout.LayoutParams parme8 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);

        // The left button shows btn2Text (the cancel label) and the right one shows btn1Text (the
        // confirm label), the reverse of the variable names.
        TextView btn1 = new TextView(context);

        btn1.setTextSize(tdxAppFuncs.getInstance().GetTextSize(40));
        btn1.setText(btn2Text);
        btn1.setGravity(Gravity.CENTER);
        btn1.setTextColor(Color.rgb(157, 157, 157));

        btn1.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {

                // Both branches only dismiss the dialog; the permission value does not change what
                // cancel does.
                if (null != szPermission) {
                    if (null != szCurDialog) {
                        szCurDialog.dismiss();
                    }
                } else {
                    if (null != szCurDialog) {
                        szCurDialog.dismiss();
                    }
                }
            }
        });
        TextView btn2 = new TextView(context);

        btn2.setTextSize(tdxAppFuncs.getInstance().GetTextSize(40));
        btn2.setText(btn1Text);
        btn2.setGravity(Gravity.CENTER);
        btn2.setTextColor(Color.rgb(26, 173, 25));

        // Opens this app's system details page through a package: URI and leaves the dialog open,
        // so the user comes back to it.
        btn2.setOnClickListener(new View.OnClickListener() {//设置
            @Override
            public void onClick(View v) {
                if (null == mActivity) {
                    return;
                }
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + mActivity.getPackageName());
                intent.setData(uri);
                mActivity.startActivity(intent);
            }
        });
        view6.addView(btn1, parme7);
        view6.addView(btn2, parme8);
        view4.addView(view6);
        parentview.addView(view4);

        return parentview;
    }

    /**
     * Reads the user-visible label of mActivity's package through the package manager; it needs
     * mActivity to be set.
     */
    public String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = mActivity.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(mActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String applicationName =
                (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;

    }


    /**
     * With a null listener no check is made and false is returned; otherwise READ_PHONE_STATE goes
     * through checkTdxPerMission with the phone tip.
     */
    public boolean CheckPhonePermission(tdxPermissionListener PermissionListener) {
        boolean bRet = false;
        //查看是否有权限
        if (null != PermissionListener) {
            bRet = checkTdxPerMission(Manifest.permission.READ_PHONE_STATE, PermissionListener, "电话");
        }
        return bRet;
    }

    /**
     * 检查分享存储权限
     *
     * @param PermissionListener
     * @return
     */
    public boolean checkShareStoragePermission(tdxPermissionListener PermissionListener) {
        if (null != PermissionListener) {
            PermissionListener.OnPermissionListener(true, -1, new String[0], new int[0]);
            return true;
        }
        return false;
    }

    /**
     * This follows the same steps as checkTdxPerMission, fixed to WRITE_EXTERNAL_STORAGE. Where
     * the image mapping applies (Android 13+ with target 33+), READ_EXTERNAL_STORAGE is mapped
     * instead, since WRITE_EXTERNAL_STORAGE is not granted there.
     */
    public boolean CheckStoragePermission(tdxPermissionListener PermissionListener) {
        boolean bRet = false;
        //查看是否有权限
        if (null != PermissionListener) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (null != PermissionListener) {
                    PermissionListener.OnPermissionListener(true, -1, new String[0], new int[0]);
                }
                bRet = true;
                return bRet;
            }
            //查看是否有权限
            if (mActivity == null) {
                return bRet;
            }
            if (tdxAppFuncs.getInstance().getThridPerMissionFlag()) {
                // On the third-party path WRITE_EXTERNAL_STORAGE is sent as is, with no Android 13
                // remapping.
                String szPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                if (hasPermission(mContext, szPermission)) {
                    if (PermissionListener != null) {
                        PermissionListener.OnPermissionListener(true, -1, new String[0], new int[0]);
                    }
                    bRet = true;
                } else {
                    sendPerMissionFunc(szPermission, "存储", PermissionListener);
                }
                return bRet;
            }


            String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            String szTip = "存储";
            szTip = getImageShowToast(mContext, szTip);
            // A changed tip shows the image mapping applies, so the permission switches to
            // READ_EXTERNAL_STORAGE, which the next line turns into READ_MEDIA_IMAGES.
            if (!TextUtils.equals(szTip, "存储")) {
                permission = Manifest.permission.READ_EXTERNAL_STORAGE;
            }
            permission = getImagePermission(mContext, permission);
            if (hasPermission(mContext, permission)) {
                if (null != PermissionListener) {
                    PermissionListener.OnPermissionListener(true, -1, new String[0], new int[0]);
                }
                bRet = true;
                return bRet;
            }
            if (!tdxAppFuncs.getInstance().GetUsePrivacyPolicyFlag()) {
                bRet = checkSelfTdxPerMission(permission, PermissionListener, szTip);
            } else {
                showZdyPerMissionDialog(permission, PermissionListener, szTip);
            }
        }
        return bRet;
    }

    /**
     * @param context 上下文
     * @param permiss 权限
     * @return true 有权限 false 无
     */
    public static boolean hasPermission(Context context, String permiss) {
        int permission = context.checkCallingOrSelfPermission(getImagePermission(context, permiss));
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * @param permission 权限
     * @param listener   listener
     * @param szTip      弹框提示
     */
    private void showZdyPerMissionDialog(String permission, tdxPermissionListener listener, String szTip) {
        Activity activity = tdxAppFuncs.getInstance().getMainActivity();
        if (activity == null) {
            return;
        }
        //浏览框,数据安全提示功能
        if (tdxAppFuncs.getInstance().getBrowseModeFlag()) {
            //隐私政策之前展示的框框
            tdxVersionUpdateMsgBox mPrivacyPolicyMsgBox = new tdxVersionUpdateMsgBox(mContext);
            mPrivacyPolicyMsgBox.SetCancelBtnTxt("取消");
            mPrivacyPolicyMsgBox.SetOpenUrl("ysmb/index.html");
            mPrivacyPolicyMsgBox.SetHideBtnFlag(true);
            mPrivacyPolicyMsgBox.ShowViewDialog("", new tdxVersionUpdateMsgBox.tdxVersionUpdateMsgBoxListener() {
                @Override
                public void onClickBtn(int nBtn) {
                    if (nBtn == 1) {
                        showPermissionDialog(permission, listener, szTip);
                    } else {
                        tdxAppFuncs.getInstance().ToastTs(String.format("该功能必须使用%s权限，您已拒绝授权将无法享受此功能!", szTip));
                        if (listener != null) {
                            listener.OnPermissionListener(false, -1, new String[0], new int[0]);
                        }
                    }
                    mPrivacyPolicyMsgBox.CanceDialog();
                }
            });
        } else {
            //隐私政策框
            showPermissionDialog(permission, listener, szTip);
        }
    }

    /**
     * 返回 图片存储权限
     *
     * @param permission
     */
    private static String getImagePermission(Context context, String permission) {
        if (TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            //安卓13及以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                if (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                    return Manifest.permission.READ_MEDIA_IMAGES;
                }
            }
            return Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        return permission;

    }

    /**
     * 返回提示
     *
     * @param context
     * @param szTip
     */
    private String getImageShowToast(Context context, String szTip) {
        //当前提示语
        String tipStr = szTip;
        if (TextUtils.equals(tipStr, "存储")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                if (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                    tipStr = "图片";
                }
            }
        }
        return tipStr;
    }


    /**
     * Shows an HTML hint page for the permission and stores the dialog in mTheMsgBox so the other
     * methods can close it. The direct request made here ignores the boolean from
     * checkSelfTdxPerMission, so the listener carries the result.
     */
    private void showPermissionDialog(String permission, tdxPermissionListener listener, String szTip) {
        mTheMsgBox = new tdxPermissionsHintDialog(tdxAppFuncs.getInstance().getMainActivity());
        mTheMsgBox.SetOpenUrl("ysmb/permission.html", permission);
        mTheMsgBox.SetHideBtnFlag(true);
        // Frame config value 1 gives a shorter dialog that ignores the page's cancel call.
        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("PermissonYsmbType", 0) == 1) {
            mTheMsgBox.SetHeight(200);
            mTheMsgBox.setIgnoreWebcallCancel();
        }
        // For QS ID 57 the hint is informational only: its buttons do nothing and the system
        // request goes out at once, while the hint is still on screen.
        if (tdxAppFuncs.getInstance().GetCurQsID() == 57) {
            mTheMsgBox.ShowViewDialog(new tdxPermissionsHintDialog.tdxVersionUpdateMsgBoxListener() {
                @Override
                public void onClickBtn(int nBtn) {
                }
            });
            checkSelfTdxPerMission(permission, listener, szTip);
        } else {
            mTheMsgBox.ShowViewDialog(new tdxPermissionsHintDialog.tdxVersionUpdateMsgBoxListener() {
                @Override
                public void onClickBtn(int nBtn) {
                    // Button 1 makes the system request and marks the dialog as confirmed; any
                    // other button reports a denial with request code -1.
                    if (mTheMsgBox != null) {
                        if (nBtn == 1) {
                            checkSelfTdxPerMission(permission, listener, szTip);
                            mTheMsgBox.setClickBtnOKFlag(true);
                        } else {
                            if (listener != null) {
                                listener.OnPermissionListener(false, -1, new String[0], new int[0]);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the permission name and tip as JSON to the "thirdPerMission" module action and turns
     * its reply into a listener call. An empty reply, a JSON parse error, or a "permission" field
     * other than 1 (missing reads as 0) is reported as denied, so {"permission":1} is the only
     * grant.
     */
    private void sendPerMissionFunc(String name, String szTip, tdxPermissionListener PermissionListener) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", "permission");
            jsonObj.put("name", name);
            jsonObj.put("shouldShowToast", szTip);
            jsonObj.put("permanent", "");
            tdxAppFuncs.getInstance().SetModuleActions("thirdPerMission", jsonObj.toString(), new tdxModuleInterface.tdxActionResultListener() {
                @Override
                public void actionResult(String ResultStr, String callBackID, String CallBackAction, Object ResultObj) {

                    if (TextUtils.isEmpty(ResultStr)) {
                        if (null != PermissionListener) {
                            PermissionListener.OnPermissionListener(false, -1, new String[0], new int[0]);
                        }
                        return;
                    }
                    try {
                        JSONObject jsonObj = new JSONObject(ResultStr);
                        int nCode = jsonObj.optInt("permission", 0);
                        if (nCode == 1) {
                            if (null != PermissionListener) {
                                PermissionListener.OnPermissionListener(true, -1, new String[0], new int[0]);
                            }
                        } else {
                            if (null != PermissionListener) {
                                PermissionListener.OnPermissionListener(false, -1, new String[0], new int[0]);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (null != PermissionListener) {
                            PermissionListener.OnPermissionListener(false, -1, new String[0], new int[0]);
                        }
                    }

                }
            });
        } catch (JSONException e) {
            // If the request JSON cannot be built, no action is sent and the listener is never
            // called.
            e.printStackTrace();
        }
    }

    /**
     * Closes the latest hint dialog, if one was created; with none created, nothing happens.
     */
    public void cancelMsgBoxDialog() {
        if (mTheMsgBox != null) {
            mTheMsgBox.CanceDialog();
        }
    }
}
