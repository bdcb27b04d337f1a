/*
 * Runs an ID-card scan and hands the recognised fields back to the web layer as JSON. onCreate
 * calls init, which starts the recognition engine and reads the serialized LightJSAPI from the
 * extras. It then calls open, which configures the IDCardManager singleton and starts recognition
 * for the side chosen by the "type" extra. The manager calls back into this activity: onRecSuccess
 * checks the side, builds the JSON and passes it to LightJSAPI.sendIDCard, while cancel and
 * failure just finish. A refused camera leads to a dialog and a chain of permission requests
 * driven by onRequestPermissionsResult, and when the chain ends init runs again.
 */
package com.wellebex.obmbase.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import com.brivinix.util.log.ObmLog;
import com.wellebex.gmubase.utils.PermissionsHelper;
import com.wellebex.obmbase.JSAPI.LightJSAPI;
import com.wellebex.obmbase.R;
import com.wellebex.obmbase.util.HSOBMManager;
import com.wellebex.obmbase.util.ImageUtil;
import com.wellebex.obmbase.util.OBMResourceHolder;
import com.wellebex.obmbase.util.ObmBaseCommonUtils;

import dalravex.engine.EngineManager;
import dalravex.exocrengine.EXIDCardResult;
import dalravex.idcard.IDCardManager;

import org.json.JSONObject;

/**
 * 身份证Activity
 */
public class IDCardActivity extends Activity implements IDCardManager.IDCallBack {

    private static final String TAG = "IDCardActivity";

    /**
     * True when the front (portrait) side is wanted, that is when the "type" extra is "0"; any
     * other value means the back side. It is passed to recognizeWithSide and checked again against
     * result.type in onRecSuccess.
     */
    private boolean picType;
    private LightJSAPI lightJSAPI;

    private AlertDialog permissionDialog;
    /**
     * Index into permission of the request now in flight; it doubles as the request code, so
     * onRequestPermissionsResult can tell which answer it is getting. It is reset to 0 after the
     * last entry.
     */
    int permissionIndex = 0;
    /**
     * Filled from PermissionsHelper on the first checkPermissions call when null or empty, then
     * kept for the rest of the chain.
     */
    String[] permission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hsobm_idcard_layout);
        ObmLog.i(TAG,"IDCardActivity-----------");
        init();
    }

    /**
     * Order matters: the engine is started before the manager is configured and recognition is
     * launched in open. This also runs again when the permission chain has finished.
     */
    public void init(){
        EngineManager.getInstance().initEngine(this);

        /*
         * 如果你的应用界面需要自定义view，则在这里传入 layoutView 参数，否则 传 null
         */
        IDCardManager.getInstance().setView(null);
        setJSAPI();
        open();
    }

    public void setJSAPI(){
        try {
            Bundle extra = getIntent().getExtras();
            // Expects a Serializable under "jsapi"; if the extras are missing, the exception is
            // caught and printed and lightJSAPI stays null.
            lightJSAPI = (LightJSAPI) extra.getSerializable("jsapi");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void open(){
        // The "type" extra is required here; "0" selects the front side, any other string the
        // back.
        if(getIntent().getStringExtra("type").equals("0")){
            picType = true;
        }else {
            picType = false;

        }
        IDCardManager.getInstance().setTipFrontRightText("请将身份证放在屏幕中央,头像面朝上");
        IDCardManager.getInstance().setTipBackRightText("请将身份证放在屏幕中央,国徽面朝上");
        IDCardManager.getInstance().setScanMode(2, 30);
        IDCardManager.getInstance().setPhotoRecUseOriginalImg(false);
        IDCardManager.getInstance().setShowLogo(false);
        String packageName = HSOBMManager.getPackageName();
        ObmLog.d(TAG, "packageName:"+packageName);
        // Only a non-null, non-empty package name is passed on; otherwise the manager's own
        // setting is left as it is.
        if(packageName!=null&&!packageName.equals("")){
            IDCardManager.getInstance().setPackageName(packageName);
        }


        IDCardManager.getInstance().setAutoFlash(true);

        // 启动身份证识别
        IDCardManager.getInstance().recognizeWithSide(this, this, picType);
    }

    /**
     * Rejects a result whose side does not match the one asked for: with picType true only type 1
     * is accepted, with false only type 2, and a mismatch shows a dialog and finishes. Type 1 is
     * reported as "type" 0 with the personal fields, portrait and front image; type 2 is reported
     * as "type" 1 with issuing office, validity and back image. Images are scaled and
     * Base64-encoded by ImageUtil, each with its own size limit. Any exception along the way shows
     * a generic failure dialog and finishes.
     */
    @Override
    public void onRecSuccess(int side, final EXIDCardResult result) {
        ObmLog.d(TAG, "onRecSuccess---------");
        JSONObject resultObj = new JSONObject();
        try {
            // A positive boundAryooi is treated as an incomplete picture: the user is asked for
            // another image and nothing is sent.
            if (result.boundAryooi>0){
                // The dialog is attached to the activity OBMResourceHolder reports as current, not
                // to this one, which finishes right after.
                ObmBaseCommonUtils.showDialog("图片不完整，请换一张图片",OBMResourceHolder.currActivity());
                this.finish();
                return;
            }
            if(result != null){
                if (picType && result.type != 1){
                    ObmLog.d(TAG, "请选择身份证正面图片---------");
                    ObmBaseCommonUtils.showDialog("请选择身份证正面图片",OBMResourceHolder.currActivity());
                    IDCardActivity.this.finish();
                    return;
                }
                if (!picType &&  result.type != 2){
                    ObmLog.d(TAG, "请选择身份证反面图片---------");
                    ObmBaseCommonUtils.showDialog("请选择身份证反面图片",OBMResourceHolder.currActivity());
                    IDCardActivity.this.finish();
                    return;
                }
                if(result.type == 1){//正面信息
                    resultObj.put("type",0);
                    JSONObject fjson = new JSONObject();
                    fjson.put("name", result.name);//姓名
                    fjson.put("sex", result.sex);//性别
                    fjson.put("nation", result.nation);//民族
                    fjson.put("birth", result.birth);//生日
                    fjson.put("address", result.address);//地址
                    fjson.put("cardnum", result.cardnum);//身份证号
                    fjson.put("head_img", ImageUtil.getZoomImageBase64(result.GetFaceBitmap(), ImageUtil.getImgMaxSizeIdCardHead()));//人头图片
                    fjson.put("font_img", ImageUtil.getZoomImageBase64(result.stdCardIm, ImageUtil.getImgMaxSizeIdcardFront()));//证件正面图片
                    resultObj.put("idCardInfo",fjson);
                }else if(result.type == 2){//反面信息
                    resultObj.put("type", 1);
                    JSONObject bjson = new JSONObject();
                    bjson.put("office", result.office);//签发机关
                    bjson.put("validdate", result.validdate);//有效时间
                    bjson.put("back_img", ImageUtil.getZoomImageBase64(result.stdCardIm, ImageUtil.getImgMaxSizeIdcardBack()));//证件反面图片
                    resultObj.put("idCardInfo",bjson);
                }
                // Sent through the static LightJSAPI.sendIDCard, not through the lightJSAPI field;
                // finishing afterwards returns control to the caller.
                LightJSAPI.sendIDCard(resultObj);
                this.finish();
            }
        }catch(Exception e){
            e.printStackTrace();
            ObmLog.d(TAG, "onRecSuccess exception:" + e);
            ObmBaseCommonUtils.showDialog("未能识别该身份证信息",OBMResourceHolder.currActivity());
            IDCardActivity.this.finish();
        }

    }

    /**
     * Any earlier dialog is dismissed first, so repeated camera denials leave a single prompt.
     * Confirm starts the permission chain at index 0, cancel ends the activity, and touching
     * outside does not close it.
     */
    private void checkPermissionDialog() {
        ObmLog.d(TAG, "checkPermissionDialog---");
        if(permissionDialog!=null){
            permissionDialog.dismiss();
            permissionDialog.cancel();
        }
        permissionDialog = new AlertDialog.Builder(this)
        .setTitle("提示")
        .setMessage(HSOBMManager.getPermissionWord(HSOBMManager.PERMISSION_CAMERA_IDCARD, ""))
        .setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        checkPermissions(0);

                    }
                })
        .setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        IDCardActivity.this.finish();
                    }
                }).show();
        permissionDialog.setCanceledOnTouchOutside(false);

    }
    /**
     * Asks for one permission at a time, with the index as the request code;
     * onRequestPermissionsResult calls back with index + 1. For example, with three entries it
     * requests 0, 1 and 2, and then index 3 equals the length, so init restarts recognition. The
     * request is made whether or not the permission is already granted, so each step gets a result
     * callback that advances the chain. Requests are made only on API 23 or later.
     */
    public void checkPermissions(int index) {
        ObmLog.d(TAG, "权限异常-开始检查");
        if (null == permission || permission.length < 1) {
            permission = PermissionsHelper.getPermisson(this);
        }
        permissionIndex = index;
        if (index < permission.length) {
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    int status = checkSelfPermission(permission[index]);
                    if (status != PackageManager.PERMISSION_GRANTED) {
                        ObmLog.d(TAG, "checkPermissions2---------无权限  开始申请:"+permission[index]);
                        requestPermissions(
                                new String[]{permission[index]},
                                index);
                    } else {
                        ObmLog.d(TAG, "checkPermissions2---------有权限  重新申请:"+permission[index]);
                        requestPermissions(
                                new String[]{permission[index]},
                                index);

                    }
                }
        } else {
            permissionIndex = 0;
            init();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        ObmLog.d(TAG, "-------onRequestPermissionsResult------");
        // Results whose code differs from the current index are ignored; whether the permission
        // was granted or denied does not matter, and the chain simply moves on.
        if (requestCode == permissionIndex) {
            ObmLog.d(TAG, "权限-申请结束");
            checkPermissions(requestCode + 1);
        }
    }


    @Override
    public void onRecCanceled(int side) {
        this.finish();
    }

    /**
     * The failed image is not used; the user only sees a failure dialog.
     */
    @Override
    public void onRecFailed(int side, Bitmap img) {
        ObmLog.d(TAG, "onRecFailed-----------"+side);
        ObmBaseCommonUtils.showDialog("未能识别该身份证信息",OBMResourceHolder.currActivity());
        IDCardActivity.this.finish();
    }

    /**
     * Instead of finishing, the user is offered the permission prompt.
     */
    @Override
    public void onCameraDenied() {
        ObmLog.d(TAG, "onCameraDenied-----------");
        checkPermissionDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ObmLog.d(TAG, "onDestroy-----------");
        // Releases the engine started in init.
        EngineManager.getInstance().finishEngine();
    }
}
