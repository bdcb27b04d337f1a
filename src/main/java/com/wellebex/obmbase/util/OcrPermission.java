/*
 * Gates ID-card OCR behind the camera permission and sends the user either to live camera capture
 * or to photo-based recognition. check asks for the camera behind an explanatory dialog; when the
 * camera is refused, it falls back to photo permissions and a choice screen. showChooseDialog and
 * photoOcr each pass a callback id to an activity and continue when CallbackManager delivers the
 * result. photoOcr then loads an OCR engine class by name and calls its recPic method reflectively
 * on the UI thread. A single shared ProgressDialog, tracked together with the context that created
 * it, is shown while recognition runs and is hidden by the engine's callback or on any failure.
 */
package com.wellebex.obmbase.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.widget.Toast;

import com.brivinix.dialog.PerssionTipDialog;
import com.brivinix.perssion.PermissionBean;
import com.brivinix.perssion.Perssion;
import com.brivinix.perssion.PerssionCallback;
import com.brivinix.perssion.PerssionDenyCallback;
import com.brivinix.util.Callback;
import com.brivinix.util.CallbackManager;
import com.brivinix.util.PermissionConfig;
import com.wellebex.obmbase.activity.OcrChooseActivity;
import com.wellebex.obmbase.activity.PotraitMiddleActivity;
import com.wellebex.obmbase.view.OcrCoverView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OcrPermission {

    /**
     * Created with the context passed to showProgress. Later calls with the same context reuse it.
     */
    static ProgressDialog prgress;

    /**
     * The context that built prgress; a different context forces a new dialog rather than reusing
     * one tied to another window.
     */
    private static Context prgressContext;

    /**
     * When the camera is already granted, callback runs right away; otherwise the tip dialog is
     * shown and its confirmation requests the camera. A grant calls callback. A refusal asks for
     * the photo permissions: a grant opens the choice screen, and a refusal only closes the dialog
     * and clears OcrCoverView.isShowing, leaving callback uncalled.
     */
    public static void check(final Activity context, final JSONObject param, final Callback callback) {

        if (Perssion.onlyCheckOne(context, "android.permission.CAMERA")) {
            callback.onInvoke(null);
            return;
        }


        final List<PermissionBean> permissions = new ArrayList<>();
        // The label and description text are looked up against OBMResourceHolder.currActivity(),
        // not against the context passed in.
        PermissionBean bean = new PermissionBean("android.permission.CAMERA", PermissionConfig.getName(OBMResourceHolder.currActivity(), "photo_camera"), PermissionConfig.getDes(OBMResourceHolder.currActivity(), "photo_camera"));
        permissions.add(bean);


        PerssionTipDialog.show(context, permissions, new Callback() {
            @Override
            public void onInvoke(Object result) {
                Perssion.check(context, permissions, 0, new PerssionCallback() {
                    @Override
                    public void onGranted() {
                        callback.onInvoke(null);
                    }
                }, new PerssionDenyCallback() {
                    @Override
                    public void onDeny() {
                        Perssion.check(context, ObmBaseCommonUtils.getPhotoPermission(), new PerssionCallback() {
                            @Override
                            public void onGranted() {
                                PerssionTipDialog.closeDialog();
                                showChooseDialog(context, param, callback);
                            }
                        }, new PerssionDenyCallback() {
                            @Override
                            public void onDeny() {
                                PerssionTipDialog.closeDialog();
                                OcrCoverView.isShowing = false;
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * The registered callback expects a HashMap whose "type" holds an int. A value of 0 re-checks
     * the camera and then calls callback; any other value starts photoOcr with the same param. The
     * callback id travels to OcrChooseActivity as "h5callbackId".
     */
    public static void showChooseDialog(final Activity activity, final JSONObject param, final Callback callback) {

        OcrCoverView.isShowing = false;

        String callbackId = CallbackManager.gen(new Callback() {
            @Override
            public void onInvoke(Object result) {

                HashMap o = (HashMap) result;
                // A missing "type" key fails the unboxing cast here.
                int position = (int) o.get("type");
                if (position == 0) {
                    Perssion.check(activity, "android.permission.CAMERA", new PerssionCallback() {
                        @Override
                        public void onGranted() {
                            if (callback != null) {
                                callback.onInvoke(null);
                            }
                        }
                    });
                } else {
                    photoOcr(activity, param);
                }
            }
        });


        Intent intent = new Intent(activity, OcrChooseActivity.class);
        intent.putExtra("h5callbackId", callbackId);
        activity.startActivity(intent);

    }


    /**
     * Settings are read from the JSON now and kept in final locals, because the callback runs
     * later, when PotraitMiddleActivity returns through the id passed as "h5callbackId".
     */
    public static void photoOcr(final Activity activity, JSONObject object) {

        object.optBoolean("usePotraitMiddle");
        int borderWidth = object.optInt("borderWidth");
        String actions = object.optString("actions");
        final String ocrConfig = object.optString("ocrConfig");
        String appKey = object.optString("appKey");
        String newHHAppKey = object.optString("newHHAppKey");
        boolean domFirstOn4 = object.optBoolean("domFirstOn4", true);
        final String oldModeDeviceList = object.optString("oldModeDeviceList");
        String id_kind = object.optString("id_kind");
        final boolean front;
        // The side comes from the first character of "actions" when that key is present: "0" means
        // front, so "10" gives the back side. Otherwise imageboxType decides, and a missing
        // imageboxType reads as 0, which means front.
        if (object.has("actions") && actions.length() > 0) {
            front = (actions.charAt(0) + "").equals("0");
        } else {
            front = object.optInt("imageboxType") == 0;
        }


        final String finalId_kind = id_kind;
        final int finalBorderWidth = borderWidth;
        final String finalAppKey = appKey;
        final String finalnewHHAppKey = newHHAppKey;
        final boolean finalDomFirstOn4 = domFirstOn4;
        String callbackId = CallbackManager.gen(new Callback() {
            @Override
            public void onInvoke(Object result) {

                // Progress is shown before the engine class is resolved, so every exit path below
                // must hide it again.
                showProgress(activity, "", "识别中");

                HashMap param = (HashMap) result;

                try {

                    Class clazz;

                    // For "2", a second class name is tried when the first is absent. For "4",
                    // domFirstOn4 (default true) picks one of two classes. "8" and every other
                    // value map to one class each.
                    if ("2".equals(ocrConfig)) {//合合
                        try {
                            clazz = Class.forName("com.wellebex.hhocr.core.HsHHOcr");
                        } catch (ClassNotFoundException e) {
                            clazz = Class.forName("com.wellebex.intsig.HHOcr");
                        }
                    } else if ("4".equals(ocrConfig)) {//易道
                        if (finalDomFirstOn4) {
                            clazz = Class.forName("com.wellebex.obm.yddomocr.YdDomUIOcr");
                        } else {
                            clazz = Class.forName("com.wellebex.obmbase.util.YDIdcardOcr");
                        }
                    } else if ("8".equals(ocrConfig)) { //易道dom
                        clazz = Class.forName("com.wellebex.obm.yddomocr.YdDomUIOcr");
                    } else {  //易道
                        clazz = Class.forName("com.wellebex.obmbase.util.YDIdcardOcr");
                    }

                    // The result map from the capture activity is extended in place with the
                    // capture settings and a callback whose only job is to hide the progress
                    // dialog.
                    param.put("activity", activity);
                    param.put("front", front);
                    param.put("id_kind", finalId_kind);
                    param.put("borderWidth", finalBorderWidth);
                    param.put("appKey", finalAppKey);
                    param.put("newHHAppKey", finalnewHHAppKey);
                    param.put("oldModeDeviceList", oldModeDeviceList);
                    param.put("callback", new Callback() {
                        @Override
                        public void onInvoke(Object object) {
                            hideProgress();
                        }
                    });

                    // The engine must expose a public recPic(HashMap); if it is absent, the catch
                    // below only hides the dialog.
                    Method idCardOcrMethod = clazz.getMethod("recPic", HashMap.class);

                    final Class finalClazz = clazz;
                    // The call is posted to the activity's UI thread, and an exception thrown from
                    // recPic is caught there and hides the dialog.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                idCardOcrMethod.invoke(finalClazz, param);
                            } catch (Exception e) {
                                e.printStackTrace();
                                hideProgress();
                            }
                        }
                    });

                } catch (ClassNotFoundException e) {
                    // The toast names the engine using the same ocrConfig branches as above; a
                    // value outside them gives an empty name.
                    String ocrName = "";
                    if ("4".equals(ocrConfig)) {
                        if (!finalDomFirstOn4) {
                            ocrName = "易道";
                        } else {
                            ocrName = "易道dom";
                        }
                    } else if ("2".equals(ocrConfig)) {
                        ocrName = "合合";
                    } else if ("8".equals(ocrConfig)) {
                        ocrName = "易道dom";
                    }
                    Toast.makeText(activity, "sdk未集成：" + ocrName, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    hideProgress();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    hideProgress();
                }
            }
        });



        Intent intent = new Intent(activity, PotraitMiddleActivity.class);
        intent.putExtra("requestCode", 1014);
        intent.putExtra("h5callbackId", callbackId);
        activity.startActivity(intent);
    }

    /**
     * Returns null without showing anything when the context is null or is an activity that is
     * finishing or destroyed.
     */
    public static ProgressDialog showProgress(Context context, String title, String message) {

        if (context == null) {
            return null;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return null;
            }
        }

        if (prgress == null || prgressContext != context) {
            prgress = new ProgressDialog(context);
            prgressContext = context;

            prgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            prgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            prgress.setCanceledOnTouchOutside(true);
            prgress.setCancelable(true);
            prgress.setIndeterminate(true);
        }

        // A null title keeps whatever title the reused dialog already had, while the message is
        // always replaced.
        if (title != null) {
            prgress.setTitle(title);
        }
        prgress.setMessage(message);
        prgress.show();

        return prgress;
    }

    public static void hideProgress() {

        // The dialog is only dismissed, not cleared, so the next showProgress call with the same
        // context reuses it.
        if (prgress != null) {
            prgress.dismiss();
        }

    }

}
