/*
 * Gathers both sides of an identity card for upload, either through the scanner activity started
 * by CczqIntsigHelp.openOCR or through a gallery pick that goes to CczqIntsigHelp.cloudOCR. Each
 * recognized result writes text fields and a compressed base64 JPEG into the static JSON object
 * held by CczqIntsigHelp, and shows the same bytes in the front or back preview. onCreate wires
 * the clicks, creates the raw image directory and starts the permission check, whose answer
 * returns to onRequestPermissionsResult. The next button passes the object to the H5 side only
 * when both image keys are filled. Because the object is static, fields from earlier scans in the
 * same process stay in it.
 */
package com.zaldetro.app.thirdlib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.util.AppUtil;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.view.CczqBottomChooseDialog;
import com.intsig.idcardscan.sdk.ResultData;
import com.syvitix.androidCCZQ.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class CczqIntsigActivity extends Activity {

    /** 开发平台注册的appKey，开发者需要修改成自己的appKey */
    private static String APP_KEY = "YOUR_APP_KEY";

    /** 身份证扫描回调标记 */
    private final static int REQ_CODE_CAPTURE = 100;

    // 识别结果图片保存目录
    public static final String DIR_IMG_RESULT = Environment.getExternalStorageDirectory() + "/.idcardscan/";

    //原始图片存储路径
    public static final String DIR_IMG_RESULT_RAW = Environment.getExternalStorageDirectory() + "/icr/";

    /**
     * Front and back previews, set from onActivityResult for scanner results and from the helper's
     * cloudOCR callback for gallery results.
     */
    private ImageView imageViewFront;
    private ImageView imageViewBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cczq_activity_intisig);

        TextView mTitleText = findViewById(R.id.titleTV);
        mTitleText.setText(R.string.cczq_idcard_update);
        // The left title image works as a back button, finishing without sending anything.
        findViewById(R.id.titleImgLeft).setOnClickListener(onClickListener);

        imageViewFront = findViewById(R.id.intsig_id_front);
        imageViewBack  = findViewById(R.id.intsig_id_back);
        Button next    =  findViewById(R.id.intisig_next);
        imageViewFront.setOnClickListener(onClickListener);
        imageViewBack.setOnClickListener(onClickListener);
        next.setOnClickListener(onClickListener);

        // mkdirs also creates missing parent directories, and its result is ignored, so a failure
        // here goes unnoticed.
        File f = new File(DIR_IMG_RESULT_RAW);
        if (!f.exists()) {
            f.mkdirs();
        }
        // Requests CAMERA and WRITE_EXTERNAL_STORAGE if either is missing, and the answer arrives
        // in onRequestPermissionsResult under request code 2002.
        CczqIntsigHelp.checkCameraPersimion(this);

    }
    /**
     * One listener serves all four clickable views and dispatches on the view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Both previews open the same dialog, so the side that gets filled depends on the
                // recognition result (isFront, or the returned type), not on which image was
                // tapped.
                case R.id.intsig_id_front:
                case R.id.intsig_id_back:
                    LogUtils.d("click intsig_id_front");
                    new CczqBottomChooseDialog(CczqIntsigActivity.this){

                        @Override
                        public void btnPickByTake() {
                            // Passes the helper's APP_KEY, not this class's APP_KEY field, and the
                            // result returns here with request code 100.
                            CczqIntsigHelp.openOCR(CczqIntsigActivity.this,CczqIntsigHelp.APP_KEY);
                        }

                        @Override
                        public void btnPickBySelect() {
                            // The picked image returns to onActivityResult with request code 101.
                            CczqIntsigHelp.selectPicture(CczqIntsigActivity.this);
                        }
                    }.show();
                    break;
                case R.id.intisig_next:
                    // Returns the shared instance, not a copy.
                    JSONObject object = CczqIntsigHelp.getIdObject();
                    // Only the two image keys are checked, so text fields such as name may still
                    // be missing; isEmpty covers an object with no keys at all.
                    if(object.isEmpty() ||  TextUtils.isEmpty(object.getString("id_img_front_base64")) || TextUtils.isEmpty(object.getString("id_img_back_base64"))){
                        Toast.makeText(CczqIntsigActivity.this,"请先上传图片", Toast.LENGTH_LONG).show();
                        return;
                    }
                    LogUtils.d("hhocr_info="+object.toJSONString());
                    // The regex matches a backslash followed by a quote and replaces it with a
                    // plain quote, so escaped JSON logs more readably.
                    LogUtils.d("hhocr_info 2="+object.toString().replaceAll("\\\\\"","\""));
                    // Sends the object under the key "hhocr_info", then closes the screen.
                    CczqTdxHelp.notifyToH5("hhocr_info",object,null);
                    finish();
                    break;
                case R.id.titleImgLeft:
                    finish();
                    break;
            }
        }
    };



    /**
     * Three branches: request 100 with RESULT_OK reads scanner data, request 100 with
     * RESULT_CANCELED reports failure, and request 101 with RESULT_OK handles a gallery pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQ_CODE_CAPTURE) {
            // data is read without a null check, so this branch relies on the scanner always
            // returning an Intent with RESULT_OK.
            final String imagepath = data.getStringExtra("EXTRA_KEY_RESULT_IMAGE");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            final String avatar = data.getStringExtra("EXTRA_KEY_RESULT_AVATAR");

            String isRegAndDectTime = data.getStringExtra("EXTRA_KEY_RESULT_IS_REGANDDECT_TIME");

            // The full recognition result, read through Serializable, supplies the side flag, the
            // text fields and the original image path.
            ResultData resultData = (ResultData) data.getSerializableExtra("EXTRA_KEY_RESULT");
            Log.d("result:",resultData.getOriImagePath()+",trim:"+resultData.getTrimImagePath());
            Log.d("result 1:","isFront:"+resultData.isFront());
            Log.d("result 2:","getIdShotsPath:"+resultData.getIdShotsPath()+
                    ",getAvatarPath:"+resultData.getAvatarPath()+
                    ",getRegtime:"+resultData.getRegtime()+
                    ",getAngel:"+resultData.getAngel()+
                    ",getOriImagePath:"+resultData.getOriImagePath()+
                    ",isFront:"+resultData.isFront()+
                    ",isColorImage:"+resultData.isColorImage()+
                    ",isComplete:"+resultData.isComplete());
            Toast.makeText(this,"result 2:"+resultData.getId()+
                    ",getIdShotsPath:"+resultData.getIdShotsPath()+
                    ",getAddress:"+resultData.getAddress()+
                    ",getAvatarPath:"+resultData.getAvatarPath()+
                    ",getBirthday:"+resultData.getBirthday()+
                    ",getIssueauthority:"+resultData.getIssueauthority()+
                    ",getName:"+resultData.getName()+
                    ",getNational:"+resultData.getNational()+
                    ",getRegtime:"+resultData.getRegtime()+
                    ",getSex:"+resultData.getSex()+
                    ",getValidity:"+resultData.getValidity()+
                    ",getAngel:"+resultData.getAngel()+
                    ",getOriImagePath:"+resultData.getOriImagePath()+
                    ",isFront:"+resultData.isFront()+
                    ",isColorImage:"+resultData.isColorImage()+
                    ",isComplete:"+resultData.isComplete(),Toast.LENGTH_LONG).show();
            //读取图片并压缩
            byte[] compressByte =  CczqIntsigHelp.getImage(resultData.getOriImagePath(), 540f, 960f, 45);
            //base64 编码压缩后的图片
            JSONObject idObject = CczqIntsigHelp.getIdObject();
            // getImage above uses a 540x960 target and a 45 KB limit. A front result writes
            // id_number, name and address, and a back result writes issue_authority and validity.
            // Scanning the same side again overwrites that side's keys.
            if (resultData.isFront()) {
                idObject.put("id_number",resultData.getId());
                idObject.put("name",resultData.getName());
                idObject.put("address",resultData.getAddress());
                // NO_WRAP gives a single base64 line without newlines, which fits a JSON string
                // value.
                idObject.put("id_img_front_base64",Base64.encodeToString(compressByte,Base64.NO_WRAP));
                imageViewFront.setImageBitmap(BitmapFactory.decodeByteArray(compressByte,0,compressByte.length));
            }else{
                idObject.put("issue_authority",resultData.getIssueauthority());
                idObject.put("validity",resultData.getValidity());
                idObject.put("id_img_back_base64",Base64.encodeToString(compressByte,Base64.NO_WRAP));
                imageViewBack.setImageBitmap(BitmapFactory.decodeByteArray(compressByte,0,compressByte.length));

            }
            //data是上述型参
            Intent unintent = new Intent();
            unintent.putExtra("EXTRA_KEY_RESULT_IMAGE", imagepath);
            unintent.putExtra("EXTRA_KEY_RESULT", resultData);
            unintent.putExtra("EXTRA_KEY_RESULT_IS_REGANDDECT_TIME", isRegAndDectTime);
            unintent.putExtra("EXTRA_KEY_RESULT_AVATAR", avatar);
        } else if (resultCode == RESULT_CANCELED && requestCode == REQ_CODE_CAPTURE) {
            // Reached when the user closes the scanner or recognition fails.
            LogUtils.d("识别失败或取消");
            Toast.makeText(this,"识别失败或取消",Toast.LENGTH_LONG).show();
            if (null != data) {
                final int errorCode = data.getIntExtra("EXTRA_KEY_RESULT_ERROR_CODE", 0);
                Toast.makeText(this,"初始化过程中如果报错，报错日志会自动存储在/sdcard/IntsigLog/IntsigLog.txt文件中，请前往拷贝发送给合合信息技术支持分析解决问题，谢谢",Toast.LENGTH_LONG).show();
            }
        }else if (resultCode == RESULT_OK && requestCode == 101) {
            // Content URI of the image chosen in the picker.
            Uri uri = data.getData();
            LogUtils.d(AppUtil.getFilePathByUri(this,uri));
            try {
                // If getBitmap throws IOException, the catch shows a toast and cloudOCR is not
                // called.
                Bitmap
                        bm =
                        MediaStore.Images.Media.getBitmap(this.getContentResolver(),
                                uri);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] imageBytes = baos.toByteArray();
                // cloudOCR reads the file path resolved from the URI and compresses it again; its
                // result arrives later in a callback that fills idObject and a preview.
                CczqIntsigHelp.cloudOCR(AppUtil.getFilePathByUri(this,uri), imageViewFront, imageViewBack);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this,"图片读取失败",Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Handles the request started by checkCameraPersimion.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CczqIntsigHelp.MY_PERMISSIONS_REQUEST_CALL_PHONE2) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted
                CczqIntsigHelp.todosomething();
            } else {
                // permission denied
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();

            }
        }
        // Called for every request code, so other permission requests still reach the base class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
