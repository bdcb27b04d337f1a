/*
 * Scans Chinese ID cards through RecCardManager and hands the recognized fields and images to the
 * web layer through LightJSAPI.sendIDCard. There are two flows. The first open overload sets
 * showChoose to true, builds the hsobm_ydidcard screen and reports results through successOld. The
 * second open overload sets showChoose to false, drives an OcrCoverView through the sides listed
 * in actions, and shows each result for confirmation before sendToH5. Both flows validate results
 * against the expected side held in the static front field. A single static Timer fires after 15 s
 * and calls onTimeOutOld or onTimeOut, depending on showChoose at that moment. All state is
 * static, so one scanning session is assumed at a time.
 */
package com.wellebex.obmbase.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivinix.util.Callback;
import com.brivinix.util.LogUtil;
import com.brivinix.util.SensorsUtils;
import com.brivinix.util.setTimeOut;
import com.wellebex.obmbase.JSAPI.LightJSAPI;
import com.wellebex.obmbase.R;
import com.wellebex.obmbase.activity.CameraMainActivity;
import com.wellebex.obmbase.activity.ObmActivity;
import com.wellebex.obmbase.dialog.SelectDialog;
import com.wellebex.obmbase.view.CustomQuadView;
import com.wellebex.obmbase.view.IdcardAnchorView;
import com.wellebex.obmbase.view.OcrCoverView;

import dalravex.cardrec.RecCardManager;
import dalravex.engine.EngineManager;
import dalravex.exocrengine.CardInfo;
import dalravex.exocrengine.EXIDCardResult;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class YDIdcardOcr {

    /**
     * isFront picks which JSON branch notNeedOcr builds; isNeedOcr is forwarded to YDOcrManager
     * and the camera path.
     */
    static boolean isFront, isNeedOcr;
    /**
     * Side the current scan expects: true requires engine type 1 (portrait side), false requires
     * type 2 (emblem side); read by validation, timers and dialogs.
     */
    static boolean front;

    /**
     * Passed to setScanMode; 0 means the preview image is sent, any other value sends the engine's
     * stdCardIm crop.
     */
    static int borderWidth;

    /**
     * True for the first open flow, false for the actions flow; it selects the dialog's host
     * activity and the timeout handler.
     */
    static boolean showChoose = true;
    /**
     * One character per side still to capture, where '0' is front and anything else is back; the
     * first character is the side being scanned, and submit drops it.
     */
    public static String actions;

    /**
     * Holds the last dialog shown by dialog(String, Activity, OnClickListener).
     */
    static AlertDialog ensureDialog;

    private static final String TAG = "YDIdcardOcr";

    /**
     * Only the two NORMAL prompts are set on the wrongDes text in the first open flow.
     */
    static String STATE_NORMAL_FRONT = "请将身份证放在屏幕中央，头像面朝上";
    static String STATE_NORMAL_BACK = "请将身份证放在屏幕中央，国徽面朝上";
    static String STATE_WRONG_FRONT = "检测到身份证国徽面，请将人像面朝上";
    static String STATE_WRONG_BACK = "检测到身份证人像面，请将国徽面朝上";

    /**
     * Size limit handed to ImageUtil.getZoomImageBase64 for head and card images.
     */
    static double maxSize = 200;

    /**
     * Latest recognition result; the submit listener sends it with sendToH5.
     */
    static EXIDCardResult result;

    /**
     * Current flash state, toggled by the flash button and pushed to RecCardManager.setFlash.
     */
    static boolean opFlash;

    /**
     * The single pending timeout; startTimer cancels it before replacing it.
     */
    static Timer timer;
    /**
     * Cover of the actions flow; onTimeOut reads it, so that flow must have been opened first.
     */
    public static OcrCoverView cover;

    /**
     * Only the value "1" enables the occlusion check in the validators.
     */
    static String isJudgeShade;

    /**
     * Together these give the seconds reported as PageViewStay when the scan page is closed.
     */
    static long beginTime, endTime;

    /**
     * Updates configuration without building any UI; front, showChoose, actions and the timer are
     * left as they are.
     */
    public static void resetParams(boolean isFront, double maxSize, int borderWidth, String isJudgeShade, boolean isNeedOcr) {
        YDIdcardOcr.maxSize = maxSize;
        YDIdcardOcr.opFlash = false;
        YDIdcardOcr.borderWidth = borderWidth;
        YDIdcardOcr.isJudgeShade = isJudgeShade;

        YDIdcardOcr.isFront = isFront;
        YDIdcardOcr.isNeedOcr = isNeedOcr;
    }

    /**
     * Builds the scanning screen, sets the hint texts and mask for the requested side, and wires
     * close, flash and gallery buttons; openOld then starts live recognition. ablePhotoLibSupport
     * is not read here.
     */
    public static void open(Activity act, boolean isFront, double maxSize, boolean ablePhotoLibSupport, int borderWidth, String isJudgeShade, boolean isNeedOcr) {

        showChoose = true;

        // The listeners below capture this local copy, so the gallery button always uses the side
        // this call was opened with.
        boolean front = YDIdcardOcr.front = isFront;

        YDIdcardOcr.maxSize = maxSize;


        beginTime = System.currentTimeMillis();

        SensorsUtils.setSensorPoint(act, "PageView", "身份证上传", "", "扫描页面", "", 0);

        YDIdcardOcr.opFlash = false;


        YDIdcardOcr.borderWidth = borderWidth;
        YDIdcardOcr.isJudgeShade = isJudgeShade;

        YDIdcardOcr.isFront = isFront;
        YDIdcardOcr.isNeedOcr = isNeedOcr;


        final Activity activity = act;
        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewGroup base = (ViewGroup) inflater.inflate(R.layout.hsobm_ydidcard, null);
        final TextView forntface = (TextView) base.findViewById(R.id.wrongDes);
        IdcardAnchorView mask = (IdcardAnchorView) base.findViewById(R.id.mask);
        ImageView back = (ImageView) base.findViewById(R.id.cancel);


        // Html.fromHtml renders the font tag so the side name appears highlighted.
        String str = "请将身份证<font color='#FFB81C'>" + (front ? "人像面" : "国徽面") + "</font>放置在取景框内";

        TextView des = (TextView) base.findViewById(R.id.des);
        des.setText(Html.fromHtml(str));

        TextView bg = (TextView) base.findViewById(R.id.bg);
        String s = "把身份证放在<font color='#FFB81C'>深色背景</font>上更容易识别";
        bg.setText(Html.fromHtml(s));


        forntface.setText(front ? STATE_NORMAL_FRONT : STATE_NORMAL_BACK);
        forntface.setTextColor(Color.parseColor("#3296FA"));

        ImageView flash = (ImageView) base.findViewById(R.id.flash);
        ImageView pic = (ImageView) base.findViewById(R.id.pic);

        mask.setScanMode(true);
        // Mask type 0 outlines the portrait side, 1 the emblem side.
        mask.setMaskType(front ? 0 : 1);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsUtils.setSensorPoint(activity, "PageClick", "身份证上传", "", "扫描页面", "关闭", 0);
                endTime = System.currentTimeMillis();
                // Integer division truncates: opened at 1000 ms and closed at 13500 ms reports 12.
                long timed = (endTime - beginTime) / 1000;

                SensorsUtils.setSensorPoint(activity, "PageViewStay", "身份证上传", "", "扫描页面", "", timed);

                RecCardManager.getInstance().stopRecognize();

            }
        });
        flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsUtils.setSensorPoint(activity, "PageClick", "身份证上传", "", "扫描页面", "闪光", 0);
                // The icon is switched to match the new state so the button always shows whether
                // the flash is on.
                opFlash = !opFlash;
                RecCardManager.getInstance().setFlash(opFlash);
                flash.setImageDrawable(activity.getResources().getDrawable(opFlash ? R.drawable.flash : R.drawable.flash_off));
            }
        });
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsUtils.setSensorPoint(activity, "PageClick", "身份证上传", "", "相册页面", "相册", 0);
                SensorsUtils.setSensorPoint(activity, "PageView", "身份证上传", "", "相册页面", "相册", 0);

                // YDOcrManager is reset and configured with the side before the gallery opens, so
                // the picked image is handled for that side; live scanning stops first.
                YDOcrManager.reset();
                YDOcrManager.getYDOcrManager(front, YDIdcardOcr.isNeedOcr);
                RecCardManager.getInstance().stopRecognize();
                SelectDialog.openPicLib(101, true);
            }
        });
        openOld(act, mask, front, base, forntface, maxSize, borderWidth);
    }

    /**
     * Starts live recognition on the quad view in high image mode with borderWidth. A success
     * hides the hint and goes to successOld; showing the view arms the timeout and hiding it
     * cancels the timeout.
     */
    static void openOld(final Activity activity, IdcardAnchorView mask, final boolean front, View base, final TextView forntface, final double maxSize, final int borderWidth) {

        initEngine(activity);


        CustomQuadView quaView = (CustomQuadView) base.findViewById(R.id.custom_view_event_id);
        // The view and scan mode are set before recognize is called.
        RecCardManager.getInstance().setView(base);
        RecCardManager.getInstance().setScanMode(RecCardManager.scanMode.IMAGEMODE_HIGH, borderWidth);
        RecCardManager.getInstance().recognize(quaView, activity, RecCardManager.cardType.DALRAVEXCardTypeIDCARD);

        quaView.setSuccess(new Callback() {
            @Override
            public void onInvoke(Object param) {
                forntface.setVisibility(View.GONE);
                successOld(front, (EXIDCardResult) param, maxSize);
            }
        });
        quaView.setOnShow(new Callback() {
            @Override
            public void onInvoke(Object param) {
                startTimer(activity, front);
            }
        });

        quaView.setOnHide(new Callback() {
            @Override
            public void onInvoke(Object param) {
                clearTimer();
            }
        });

    }


    /**
     * Sends the picked bitmap without recognition, in the same JSON shape as sendToH5 but with
     * empty text fields. The image is scaled with a fixed limit of 500 instead of maxSize; type is
     * 0 for front and 1 for back.
     */
    public static void notNeedOcr(Bitmap bitmap) {

        JSONObject map = new JSONObject();
        try {
            if (isFront) {
                map.put("type", 0);
                JSONObject idcardInfo = new JSONObject();

                idcardInfo.put("name", "");
                idcardInfo.put("sex", "");
                idcardInfo.put("nation", "");
                idcardInfo.put("birth", "");
                idcardInfo.put("address", "");
                idcardInfo.put("cardnum", "");
                // Both head_img and font_img come from the whole bitmap, because no face crop
                // exists without recognition.
                idcardInfo.put("head_img", ImageUtil.getZoomImageBase64(bitmap, 500));
                String font_img = ImageUtil.getZoomImageBase64(bitmap, 500);
                idcardInfo.put("font_img", font_img);
                // front_size is the value ImageUtil.imageSize gives for the Base64 string.
                idcardInfo.put("front_size", ImageUtil.imageSize(font_img));
                map.put("idCardInfo", idcardInfo);
            } else {
                map.put("type", 1);
                JSONObject idcardInfo = new JSONObject();

                idcardInfo.put("office", "");
                idcardInfo.put("validdate", "");
                idcardInfo.put("back_img", ImageUtil.getZoomImageBase64(bitmap, 500));
                String back_img = ImageUtil.getZoomImageBase64(bitmap, 500);
                idcardInfo.put("back_img", back_img);
                idcardInfo.put("back_size", ImageUtil.imageSize(back_img));
                map.put("idCardInfo", idcardInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even if a JSONException left the object partly filled.
        LightJSAPI.sendIDCard(map);
    }

    /**
     * Timeout handler for the first flow. It stops the camera stream and shows a non-cancelable
     * prompt that offers either a camera photo or another scan. Any exception is printed so the
     * timer callback never throws.
     */
    public static void onTimeOutOld(final boolean front) {
        try {
            // Passes maxSize to SelectDialog's image size limit and changes the scan border to 30
            // before pausing.
            SelectDialog.getInstenes().setImgMaxSize(maxSize);
            RecCardManager.getInstance().setScanMode(RecCardManager.scanMode.IMAGEMODE_HIGH, 30);
            RecCardManager.getInstance().pauseRecognizeWithStopStream(true);

            // The dialog is hosted by the scanning activity known to RecCardManager, not by
            // ObmActivity.
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(RecCardManager.getInstance().getActivity());
            builder.setTitle("提示");
            builder.setMessage("识别超时");
            builder.setCancelable(false);

            builder.setNegativeButton("相机拍照", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens CameraMainActivity for the same side, leaving the stream paused.
                    openCameraFromOCR(front, isNeedOcr, maxSize);
                }
            });
            builder.setPositiveButton("继续扫描", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SensorsUtils.setSensorPoint(ObmActivity.getInstance(), "PageClick", "身份证上传", "", "弹窗", "继续扫描", 0);
                    // Scanning resumes and a new 15 s timeout is armed.
                    RecCardManager.getInstance().continueRecognizeWithSide();
                    startTimer(RecCardManager.getInstance().getActivity(), front);
                }
            });

            // With no activity, or one that is finishing, no dialog is shown and the stream stays
            // paused.
            if (RecCardManager.getInstance().getActivity() == null || RecCardManager.getInstance().getActivity().isFinishing()) {

            } else {
                builder.create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates a live result for the first flow and sends it. A null result only shows a dialog;
     * its OK button resumes scanning. Otherwise scanning stops before the checks, so a rejected
     * result leaves the camera stopped until the user confirms the dialog.
     */
    public static void successOld(boolean front, EXIDCardResult param, double maxSize) {
        EXIDCardResult result = null;

        if (param == null) {
            dialog("图片无法识别，请换一张图片", null);
            return;
        }
        RecCardManager.getInstance().stopRecognize();
        result = param;


        try {
            // isComplete is read reflectively; a value of 1 is treated as occlusion. If the field
            // is missing or inaccessible, the exception is printed and the check is skipped.
            if ("1".equals(isJudgeShade)) {
                Class resultClass = (Class) EXIDCardResult.class;
                Field f = resultClass.getDeclaredField("isComplete");
                if (((int) f.get(param)) == 1) {
                    dialog("图片有遮挡，请重新扫描或者换一张图片", null);
                    return;
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        // Engine type 1 is the portrait side and 2 the emblem side; a side that does not match
        // front rejects the result.
        if (front && result.type != 1) {
            dialog("请选择身份证正面图片", null);
            return;
        }

        if (!front && result.type != 2) {
            dialog("请选择身份证反面图片", null);
            return;
        }

        JSONObject map = new JSONObject();
        try {
            // Engine types 1 and 2 become JSON types 0 and 1. Any other type leaves the object
            // empty, but it is still sent.
            if (result.type == 1) {
                map.put("type", 0);
                LogUtil.info(TAG, "getIdCard result font_img address = " + result.address + " name = " + result.name);
                JSONObject idcardInfo = new JSONObject();

                idcardInfo.put("name", result.name);
                idcardInfo.put("sex", result.sex);
                idcardInfo.put("nation", result.nation);
                idcardInfo.put("birth", result.birth);
                idcardInfo.put("address", result.address);
                idcardInfo.put("cardnum", result.cardnum);
                idcardInfo.put("head_img", ImageUtil.getZoomImageBase64(result.GetFaceBitmap(), maxSize));
                String font_img;
                // Uses the static borderWidth, not a parameter: 0 sends previewImg, anything else
                // sends stdCardIm.
                if (borderWidth == 0) {
                    font_img = ImageUtil.getZoomImageBase64(result.previewImg, maxSize);
                } else {
                    font_img = ImageUtil.getZoomImageBase64(result.stdCardIm, maxSize);
                }
                idcardInfo.put("font_img", font_img);
                idcardInfo.put("front_size", ImageUtil.imageSize(font_img));
                map.put("idCardInfo", idcardInfo);
            } else if (result.type == 2) {
                map.put("type", 1);
                LogUtil.info(TAG, "getIdCard result back_img office = " + result.office + " validdate = " + result.validdate);
                JSONObject idcardInfo = new JSONObject();

                idcardInfo.put("office", result.office);
                idcardInfo.put("validdate", result.validdate);
                String back_img;
                if (borderWidth == 0) {
                    back_img = ImageUtil.getZoomImageBase64(result.previewImg, maxSize);
                } else {
                    back_img = ImageUtil.getZoomImageBase64(result.stdCardIm, maxSize);
                }
                idcardInfo.put("back_img", back_img);
                idcardInfo.put("back_size", ImageUtil.imageSize(back_img));
                map.put("idCardInfo", idcardInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LightJSAPI.sendIDCard(map);
    }







    /**
     * Drops the previous result, the action list and the cover before a new actions session.
     */
    public static void clear() {
        result = null;
        actions = "";
        cover = null;
    }


    /**
     * Opens the cover-based flow for the sides in actions, for example "01" for front then back.
     * The OcrCoverView.isShowing flag rejects a second open while one is active. Gallery and photo
     * buttons are hidden when their flags are false.
     */
    public static void open(Activity ac, double maxSize, int borderWidth, String actions, boolean ablePhotoLibSupport, boolean ablePhotoSupport, String isJudgeShade) {
        if (OcrCoverView.isShowing) {
            Log.e("ydnormal", "ocr已开启，防重点");
            return;
        }
        OcrCoverView.isShowing = true;
        YDIdcardOcr.isJudgeShade = isJudgeShade;


        // With showChoose false, dialogs use the scanning activity and timeouts go to onTimeOut.
        showChoose = false;

        clear();

        final Activity activity = ac;

        initEngine(activity);

        YDIdcardOcr.actions = actions;

        YDIdcardOcr.borderWidth = borderWidth;

        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewGroup base = (ViewGroup) inflater.inflate(R.layout.hsobm_ydocr_view, null);
        final CustomQuadView quaView = (CustomQuadView) base.findViewById(R.id.custom_view_event_id);
        final OcrCoverView cover = (OcrCoverView) base.findViewById(R.id.cover);
        YDIdcardOcr.cover = cover;
        if (!ablePhotoLibSupport) {
            cover.hidePhotoGallery();
        }

        if (!ablePhotoSupport) {
            cover.hideTakePic();
        }


        // actions must be non-empty; its first character decides the first side.
        String s = "" + actions.charAt(0);
        YDIdcardOcr.front = (s.equals("0"));

        cover.initData(front);

        cover.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel stops recognition and disarms the timeout so it cannot fire on a closed
                // screen.
                RecCardManager.getInstance().stopRecognize();
                clearTimer();
            }
        });
        cover.setOnContinueRecListener(new Callback() {
            @Override
            public void onInvoke(Object param) {
                startTimer(activity, YDIdcardOcr.front);

                // The timeout is armed first, then the engine is resumed on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RecCardManager.getInstance().continueRecognizeWithSide();
                    }
                });
            }
        });
        cover.setReTakeListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTimer(activity, YDIdcardOcr.front);
                RecCardManager.getInstance().continueRecognizeWithSide();
            }
        });

        cover.setOnPauRecListener(new Callback() {
            @Override
            public void onInvoke(Object param) {
                clearTimer();
                pauseRec();
            }
        });
        cover.setDoRecListener(new OcrCoverView.IRec() {
            @Override
            public void doRec(Bitmap bitmap, final Callback cb) {
                pauseRec();
                RecCardManager.getInstance().recPhoto(new RecCardManager.PhotoCallBack() {
                    @Override
                    public void onPhotoRecSuccess(CardInfo param) {
                        cover.closeProgressDialog();
                        result = EXIDCardResult.decode(param);


                        success(result, cover);
                    }

                    @Override
                    public void onPhotoRecFailed(Bitmap bitmap) {
                        dialog("图片无法识别，请重试", null);
                        cover.closeProgressDialog();
                    }

                    @Override
                    public void onPhotoRecParticularSuccess(Parcelable parcelable) {

                    }
                }, bitmap, RecCardManager.cardType.DALRAVEXCardTypeIDCARD);
            }
        });
        // Submit drops the side just confirmed. If sides remain, the cover switches to the next
        // one, the turn hint is shown, the timer is rearmed and scanning resumes. The confirmed
        // result is then sent. For "01", the first submit leaves "1", switches to back and sends
        // the front; the second leaves "" and stops recognition.
        cover.setSubmitListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (YDIdcardOcr.actions.length() > 0) {
                    YDIdcardOcr.actions = YDIdcardOcr.actions.substring(1);
                }

                if (YDIdcardOcr.actions.length() > 0) {
                    String s = "" + YDIdcardOcr.actions.charAt(0);
                    YDIdcardOcr.front = (s.equals("0"));
                    cover.initData(YDIdcardOcr.front);

                    cover.showTurn();
                    startTimer(activity, YDIdcardOcr.front);
                    RecCardManager.getInstance().continueRecognizeWithSide();
                }
                sendToH5(result, borderWidth);


                if (YDIdcardOcr.actions.length() == 0) {
                    RecCardManager.getInstance().stopRecognize();
                }
            }
        });


        RecCardManager.getInstance().setView(base);
        RecCardManager.getInstance().setScanMode(RecCardManager.scanMode.IMAGEMODE_HIGH, borderWidth);
        RecCardManager.getInstance().recognize(quaView, activity, RecCardManager.cardType.DALRAVEXCardTypeIDCARD);


        // The 15 s timer is armed as soon as scanning starts; RecCardManager.setTimeOut(10) is a
        // separate setting passed to the engine.
        startTimer(activity, front);


        RecCardManager.getInstance().setTimeOut(10);


        quaView.setSuccess(new Callback() {
            @Override
            public void onInvoke(Object param) {
                // The error is hidden, the timer cancelled and the stream paused, so no second
                // result or timeout arrives while the user reviews this one.
                cover.hideError();
                RecCardManager.getInstance().getActivity();
                clearTimer();
                RecCardManager.getInstance().pauseRecognizeWithStopStream(true);
                success((EXIDCardResult) param, cover);
            }
        });

        cover.setOnShow(new Callback() {
            @Override
            public void onInvoke(Object param) {
                // Showing the cover resumes scanning and gives it the current scanning activity.
                continueRec();

                cover.setActivity(RecCardManager.getInstance().getActivity());
            }
        });

        cover.setOnHide(new Callback() {
            @Override
            public void onInvoke(Object param) {
                pauseRec();
                clearTimer();
            }
        });
    }

    /**
     * Validates the result and, if it passes, stores it and shows it on the cover for
     * confirmation. The image is stdCardIm when borderWidth is above 0, else previewImg. The
     * dialog host comes from showChoose.
     */
    static void success(EXIDCardResult result, OcrCoverView newCover) {
        clearTimer();

        boolean isSuccess = success(result, showChoose ? ObmActivity.getInstance() :
                RecCardManager.getInstance().getActivity(), borderWidth, isJudgeShade, front);


        if (!isSuccess) {
            return;
        }

        YDIdcardOcr.result = result;
        Bitmap img = result.previewImg;
        img = borderWidth > 0 ? YDIdcardOcr.result.stdCardIm : img;
        newCover.closeOcrDilog();
        newCover.showResult(img, actions);


    }

    /**
     * Returns true only if the result is non-null, is not flagged as occluded when isJudgeShade is
     * "1", and matches the expected side. Each failure shows its own dialog and returns false. The
     * static result is overwritten even when validation fails.
     */
    static boolean success(EXIDCardResult result, Activity activity, int borderWidth, String isJudgeShade, boolean front) {


        YDIdcardOcr.result = result;
        if (result == null) {
            dialog("图片无法识别，请换一张图片", activity, null);
            return false;
        }

        try {
            if ("1".equals(isJudgeShade)) {
                Class resultClass = (Class) EXIDCardResult.class;
                Field f = resultClass.getDeclaredField("isComplete");
                // Reads the flag from the static copy set above, which is the same object as the
                // parameter.
                if (((int) f.get(YDIdcardOcr.result)) == 1) {
                    dialog("图片有遮挡，请重新扫描或者换一张图片", activity, null);
                    return false;
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        if (front && YDIdcardOcr.result.type != 1) {
            dialog("请选择身份证正面图片", activity, null);
            return false;
        }

        if (!front && YDIdcardOcr.result.type != 2) {
            dialog("请选择身份证反面图片", activity, null);
            return false;
        }

        return true;
    }

    /**
     * Only one timeout is pending at a time. After 15 s it picks a handler by showChoose as it
     * stands when the timer fires, not when it was armed.
     */
    public static void startTimer(final Activity activity, final boolean front) {
        Log.e("ocrTimer", "startTimer");
        if (timer != null) {
            timer.cancel();
        }
        timer = setTimeOut.excute(activity, new Callback() {
            @Override
            public void onInvoke(Object param) {
                if (showChoose) {
                    onTimeOutOld(front);
                } else {
                    onTimeOut(front);
                }
            }
        }, 15 * 1000);

    }

    /**
     * The Timer reference is kept after cancelling; a later cancel in startTimer has no further
     * effect.
     */
    public static void clearTimer() {
        Log.e("ocrTimer", "clearTimer");
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Timeout handler for the cover flow. It stops the timer and the scan, then shows the timeout
     * view on the cover. One choice takes a photo with the cover; the other resumes scanning and
     * rearms the timer.
     */
    public static void onTimeOut(final boolean front) {

        try {
            clearTimer();
            pauseRec();

            // Photo support is read back from whether the take_pic button is visible, which
            // reflects the earlier hideTakePic call.
            boolean ablePhotoSupport = cover.findViewById(R.id.take_pic).getVisibility() == View.VISIBLE;

            cover.showOverTime(!ablePhotoSupport, new Callback() {
                @Override
                public void onInvoke(Object param) {
                    cover.hideError();
                    if (cover != null) cover.takePic();
                    else openCameraFromOCR(front, isNeedOcr, maxSize);
                }
            }, new Callback() {
                @Override
                public void onInvoke(Object param) {
                    cover.hideError();
                    SensorsUtils.setSensorPoint(OBMResourceHolder.currActivity(), "PageClick",
                            "身份证上传", "", "弹窗", "继续扫描", 0);
                    continueRec();
                    startTimer(RecCardManager.getInstance().getActivity(), front);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Configures YDOcrManager for the side, ensures the takePictures directory under the app's
     * external Caches folder exists, and starts CameraMainActivity with fromOcr set. The camera
     * screen then handles the shot.
     */
    public static void openCameraFromOCR(boolean front, boolean isNeedOcr, double maxSize) {
        YDOcrManager.reset();
        YDOcrManager.getYDOcrManager(front, isNeedOcr);
        String path = OBMResourceHolder.currActivity().getExternalFilesDir("Caches") + "/takePictures/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        SensorsUtils.setSensorPoint(OBMResourceHolder.currActivity(), "PageClick",
                "身份证上传", "", "弹窗", "相机拍照", 0);
        //从OCR的识别过来是直接的拍照
        Intent intent = new Intent(OBMResourceHolder.currActivity(), CameraMainActivity.class);
        // The current time in milliseconds is used as the picture number.
        intent.putExtra("picNo", System.currentTimeMillis());
        intent.putExtra("photoType", 0);//拍照的方式
        intent.putExtra("cameraType", 0);//前置还是后置摄像头
        intent.putExtra("photoMaxSize", maxSize);
        intent.putExtra("resolutionType", "0");
        intent.putExtra("photoName", front ? "身份证人像面" : "身份证国徽面");//证件名字
        // "0" means the portrait side and "1" the emblem side, the same coding as the JSON type
        // field.
        intent.putExtra("picType", front ? "0" : "1");//证件类型，获取身份证识别的值
        intent.putExtra("filePath", path);//拍照保存路径
        intent.putExtra("fromOcr", true);
        intent.putExtra("needPoint", true);
        OBMResourceHolder.currActivity().startActivity(intent);
    }

    /**
     * Maps engine field codes to the JSON keys that sendToH5 uses. 1001–1006 give front fields,
     * and 1008 and 1009 give back fields; 1007 and any other code return "".
     */
    public static String getName(int type) {
        String s = "";
        JSONObject map = new JSONObject();
        if (type == 1001) {
            s = "name";
        }
        if (type == 1002) {
            s = "sex";
        }
        if (type == 1003) {
            s = "nation";

        }
        if (type == 1004) {
            s = "birth";

        }
        if (type == 1005) {
            s = "address";

        }
        if (type == 1006) {
            s = "cardnum";

        }
        if (type == 1008) {
            s = "office";

        }
        if (type == 1009) {
            s = "validdate";

        }
        return s;
    }


    static void pauseRec() {
        Log.e("ocrscanr", "pauseRec");

        // Passing false here, unlike the true used on timeouts and successes.
        RecCardManager.getInstance().pauseRecognizeWithStopStream(false);
    }

    static void continueRec() {
        Log.e("ocrscanr", "continueRec");
        RecCardManager.getInstance().continueRecognizeWithSide();
    }


    public static void dialog(String s, DialogInterface.OnClickListener cb) {
        // The first flow hosts dialogs on ObmActivity; the cover flow hosts them on the scanning
        // activity.
        dialog(s, showChoose ? ObmActivity.getInstance() : RecCardManager.getInstance().getActivity(), cb);
    }

    public static void dialog(String s, final Activity ac, final DialogInterface.OnClickListener cb) {

    	// If the host is gone, nothing is shown, and the timer and scanning are left untouched.
    	if(ac.isDestroyed() || ac.isFinishing()) {
    		return ;
    	}

        // The timer and scanning stay stopped while the dialog is up; OK restarts both using the
        // static front at click time, then calls cb if one was given.
        clearTimer();
        pauseRec();

        final Activity activity = ac;

        final String msg = s;


        // The dialog is built on the UI thread because callers include recognition callbacks.
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startTimer(activity, front);

                        continueRec();
                        if (cb != null) {
                            cb.onClick(dialog, which);
                        }
                    }
                }).setMessage(msg);
                builder.setCancelable(false);
                ensureDialog = builder.show();
            }
        });
    }


    /**
     * Recognizes a bitmap outside the live scan. The map must hold bitmap, front, isJudgeShade,
     * activity, borderWidth and callback; front and borderWidth are unboxed, so they must be
     * present. It returns silently if the engine fails to initialize.
     */
    public static void recPic(HashMap map) {

        final Bitmap bitmap = (Bitmap) map.get("bitmap");
        final boolean front = (boolean) map.get("front");
        final String isJudgeShade = (String) map.get("isJudgeShade");
        final Activity activity = (Activity) map.get("activity");
        final int borderWidth = (int) map.get("borderWidth");
        final Callback callback = (Callback) map.get("callback");

        if (!initEngine(activity)) {
            return;
        }

        RecCardManager.getInstance().recPhoto(new RecCardManager.PhotoCallBack() {
            @Override
            public void onPhotoRecSuccess(CardInfo param) {
                // The callback is called with "" on success and on failure, before the outcome is
                // handled.
                if (callback != null) {
                    callback.onInvoke("");
                }
                EXIDCardResult result = EXIDCardResult.decode(param);

                boolean isSuccess = success(result, activity, borderWidth, isJudgeShade, front);


                if (isSuccess) {
                    // Only a validated result is sent; a rejected one has already shown its
                    // dialog.
                    sendToH5(result, borderWidth);
                }
            }

            @Override
            public void onPhotoRecFailed(Bitmap bitmap) {
                if (callback != null) {
                    callback.onInvoke("");
                }
                dialog("图片无法识别，请重试", activity, null);
            }

            @Override
            public void onPhotoRecParticularSuccess(Parcelable parcelable) {

            }
        }, bitmap, RecCardManager.cardType.DALRAVEXCardTypeIDCARD);
    }


    /**
     * Builds the same JSON as successOld, but the border choice uses the borderWidth parameter
     * while scaling uses the static maxSize. result must be non-null.
     */
    public static void sendToH5(EXIDCardResult result, int borderWidth) {
        JSONObject map = new JSONObject();
        try {
            if (result.type == 1) {
                map.put("type", 0);
                LogUtil.info(TAG, "getIdCard result font_img address = " + result.address + " name = " + result.name);
                JSONObject idcardInfo = new JSONObject();

                idcardInfo.put("name", result.name);
                idcardInfo.put("sex", result.sex);
                idcardInfo.put("nation", result.nation);
                idcardInfo.put("birth", result.birth);
                idcardInfo.put("address", result.address);
                idcardInfo.put("cardnum", result.cardnum);
                idcardInfo.put("head_img", ImageUtil.getZoomImageBase64(result.GetFaceBitmap(), maxSize));
                String font_img;
                if (borderWidth == 0) {
                    font_img = ImageUtil.getZoomImageBase64(result.previewImg, maxSize);
                } else {
                    font_img = ImageUtil.getZoomImageBase64(result.stdCardIm, maxSize);
                }
                idcardInfo.put("font_img", font_img);
                idcardInfo.put("front_size", ImageUtil.imageSize(font_img));
                map.put("idCardInfo", idcardInfo);
            } else if (result.type == 2) {
                map.put("type", 1);
                LogUtil.info(TAG, "getIdCard result back_img office = " + result.office + " validdate = " + result.validdate);
                JSONObject idcardInfo = new JSONObject();

                idcardInfo.put("office", result.office);
                idcardInfo.put("validdate", result.validdate);
                String back_img;
                if (borderWidth == 0) {
                    back_img = ImageUtil.getZoomImageBase64(result.previewImg, maxSize);
                } else {
                    back_img = ImageUtil.getZoomImageBase64(result.stdCardIm, maxSize);
                }
                idcardInfo.put("back_img", back_img);
                idcardInfo.put("back_size", ImageUtil.imageSize(back_img));
                map.put("idCardInfo", idcardInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LightJSAPI.sendIDCard(map);
    }

    /**
     * Returns the engine's init result; recPic treats false as a reason to stop, while the open
     * flows continue regardless.
     */
    static boolean initEngine(Activity act) {
        return EngineManager.getInstance().initEngine(act);

    }
}
