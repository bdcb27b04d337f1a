/*
 * Starts image capture flows (card-scan activity, system camera, gallery picker, crop) through
 * startActivityForResult and shrinks picked images into JPEG bytes for upload. cloudOCR is the
 * main data path. getImage downsamples the file at the given path, and compressImage lowers JPEG
 * quality until the bytes are near a KB target. The bytes are then Base64-encoded and sent through
 * CczqCCHelp.ccFunction, and the asynchronous reply fills the static idObject and shows the image
 * in the front or back ImageView. Static state (photoUri, idObject) is shared across calls, and
 * every launcher casts its Context to Activity.
 */
package com.zaldetro.app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqCCHelp;
import com.intsig.idcardscan.sdk.ISCardScanActivity;
import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.Control.tdxWebViewCtroller;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImageUtil {
    /**
     * Passed to the card-scan activity in openOCR as its image folder; built once at class load
     * from the external storage root.
     */
    public static final String DIR_IMG_RESULT = Environment.getExternalStorageDirectory() + "/.idcardscan/";
    public static final String DIR_IMG_RESULT_RAW = Environment.getExternalStorageDirectory() + "/icr/";

    /**
     * Shared by openOCR and takePicture, so an onActivityResult handler cannot tell those two
     * flows apart by request code alone.
     */
    public static final int REQ_CODE_CAPTURE = 100;

    public static final int REQ_CODE_GALLERY = 101;

    /**
     * Set by takePicture before the camera starts. The camera writes the photo to this Uri instead
     * of returning data, so the result handler must read it back through getPhotoUri.
     */
    private static Uri photoUri;

    public static String APP_KEY = "YOUR_APP_KEY";

    public static Uri getPhotoUri() {
        return photoUri;
    }

    public static void setPhotoUri(Uri photoUri) {
        ImageUtil.photoUri = photoUri;
    }

    /**
     * Accumulates recognised ID fields across cloudOCR calls. A front-side reply adds id_number,
     * name, address and the front image, and a back-side reply adds issue_authority, validity and
     * the back image. Keys are overwritten, never cleared, so a repeated scan replaces only the
     * side it recognised.
     */
    private static JSONObject idObject = new JSONObject();

    public static JSONObject getIdObject() {
        return idObject;
    }

    public static void setIdObject(JSONObject idObject) {
        ImageUtil.idObject = idObject;
    }

    /**
     * Assumes context is an Activity; the scan result comes back to its onActivityResult with
     * REQ_CODE_CAPTURE.
     */
    public static void openOCR(Context context, String appKey) {
        Intent intent = new Intent(context, ISCardScanActivity.class);
        intent.putExtra("EXTRA_KEY_ORIENTATION", "ORIENTATION_HORIZONTAL");
        intent.putExtra("EXTRA_KEY_SHOW_CLOSE", true);
        intent.putExtra("EXTRA_KEY_IMAGE_FOLDER", DIR_IMG_RESULT);
        intent.putExtra("EXTRA_KEY_COLOR_MATCH", -13992461);
        intent.putExtra("EXTRA_KEY_COLOR_NORMAL", -16657665);
        intent.putExtra("EXTRA_KEY_APP_KEY", appKey);
        intent.putExtra("EXTRA_KEY_TIPS","请将身份证放在框内识别");
        intent.putExtra("EXTRA_KEY_COMPLETECARD_IMAGE",1);
        ((Activity) context).startActivityForResult(intent, REQ_CODE_CAPTURE);

    }

    /**
     * Request code for the permission dialog raised by checkCameraPersimion; the Activity's
     * onRequestPermissionsResult receives it.
     */
    public static int MY_PERMISSIONS_REQUEST_CALL_PHONE2 = 2002;

    public static void checkCameraPersimion(@NonNull Context context) {
        List<String> perssions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            perssions.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            perssions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if(perssions.size()!=0){
            String[] permessionStr = perssions.toArray(new String[perssions.size()]);
            ActivityCompat.requestPermissions((Activity) context,
                    permessionStr, MY_PERMISSIONS_REQUEST_CALL_PHONE2);
        }else {
            todosomething();
        }
    }

    /**
     * The request is asynchronous: the method returns right after sending, and idObject and the
     * ImageViews change later in onRecData. The same compressed bytes are both uploaded and
     * decoded for display, so the view shows the compressed image, not the original file.
     */
    public static void cloudOCR(String path, ImageView iv_front, ImageView iv_back) {
        try {
            // 读取图片字节数组
            byte[] img_buffer = getImage(path, 540f, 960f, 45);

            String base64_str=android.util.Base64.encodeToString(img_buffer,Base64.NO_WRAP);
            JSONObject param = new JSONObject();
            param.put("image_base64",base64_str);

            CczqCCHelp.ccFunction("OCR.600039", CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), param, "0", new tdxWebViewCtroller.tdxSendCallBackListener() {
                @Override
                public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                    LogUtils.d("cloudOCR tdxMark="+tdxMark+",strFuncName="+strFuncName+",nErrFlag="+nErrFlag+",szData="+szData);
                    // A nonzero nErrFlag or an empty payload shows the upload-first toast, while a
                    // reply with another status_code does nothing visible.
                    if(nErrFlag==0&&!TextUtils.isEmpty(szData)){
                        JSONObject obj= JSONObject.parseObject(szData);
                        if(!obj.isEmpty()){
                            String code=obj.getString("status_code");
                            if("0".equals(code)){
                                JSONObject object=obj.getJSONObject("data");
                                if(!object.isEmpty()){
                                    if(!TextUtils.isEmpty(object.getString("type"))){
                                        // The type string picks which side was recognised; any
                                        // other type leaves idObject and both views unchanged.
                                        if( object.getString("type").equals("第二代身份证")){
                                            idObject.put("id_number",object.getString("id_number"));
                                            idObject.put("name",object.getString("name"));
                                            idObject.put("address",object.getString("address"));
                                            idObject.put("id_img_front_base64",base64_str);
                                            iv_front.setImageBitmap(BitmapFactory.decodeByteArray(img_buffer, 0, img_buffer.length));
                                        }
                                        if( object.getString("type").equals("第二代身份证背面")){
                                            idObject.put("issue_authority",object.getString("issue_authority"));
                                            idObject.put("validity",object.getString("validity"));
                                            idObject.put("id_img_back_base64",base64_str);
                                            iv_back.setImageBitmap(BitmapFactory.decodeByteArray(img_buffer, 0, img_buffer.length));
                                        }
                                    }
                                }

                            }

                        }
                    }else {
                        Toast.makeText(TdxAndroidActivity.getContext(),"请先上传图片",Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
            // Any failure before or during sending, such as an unreadable file, shows the same
            // toast as a failed reply.
            e.printStackTrace();
            Toast.makeText(TdxAndroidActivity.getContext(),"请先上传图片",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The result arrives with REQ_CODE_GALLERY, and the picked image's content Uri is the result
     * Intent's data.
     */
    public static void selectPicture(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) context).startActivityForResult(intent, REQ_CODE_GALLERY);
    }

    public static void takePicture(Context context) {
        // Needs mounted external storage because the photo file goes in the public DCIM folder.
        // The name uses a seconds-resolution timestamp, so two captures in the same second get the
        // same file.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 用来打开相机的Intent
            Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


            File imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String timeStamp = dateFormat.format(new Date());
            String pngName = "cczq_" + timeStamp + ".jpg";
            final File file = new File(imagePath, pngName);
            LogUtils.d("shine file=" + file.getAbsolutePath());
            // 获取照片路径

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } else {
                photoUri = Uri.fromFile(file);
            }
            setPhotoUri(photoUri);
// 输出到指定的Uri  不返回data
            intent_photo.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // These grants let the camera app write the photo to, and read, the content Uri.
            intent_photo.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // Checks that some app handles the capture Intent, since startActivityForResult would
            // otherwise throw ActivityNotFoundException.
            if (intent_photo.resolveActivity(context.getPackageManager()) != null) {
                // 有可处理拍照的应用时才打开相机
                ((Activity) context).startActivityForResult(intent_photo, REQ_CODE_CAPTURE);

            } else {
                Toast.makeText(context, "请安装相机应用", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "内存卡不存在", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Asks for a 1:1 crop scaled to 340x340, written back over the input uri; the result returns
     * with request code 4. Unlike the other launchers this is an instance method.
     */
    public void startPhotoZoom(Context context, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");//设置要裁剪的图片的uri和要输出的格式
// 设置剪切的宽高比，1:1是正方形
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
// 设置要裁剪的图片的宽或者高的范围
        intent.putExtra("outputX", 340);
        intent.putExtra("outputY", 340);
// 输出到指定的Uri  不返回data
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        ((Activity) context).startActivityForResult(intent, 4);
    }

    /**
     * Files under 1 MiB (1048576 bytes) are decoded at full size and only quality-compressed.
     * Larger files are first read for bounds only, then decoded with an integer inSampleSize,
     * using w as the bound for landscape images and h for portrait ones.
     */
    public static byte[] getImage(String srcPath, float w, float h, int targetKBSize) {

        File file = new File(srcPath);
        LogUtils.d("compressBitmap len =" + file.length());
        if (file.length() < 1048576) {
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
            return compressImage(bitmap, targetKBSize);
        }
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 只读边,不读内容
        BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
// 读取图片长款
        int width = newOpts.outWidth;
        int height = newOpts.outHeight;
        LogUtils.d("compressBitmap len w=" + width + ",h=" + height);

// 缩放比,由于是固定比例缩放,只用高或者宽其中一个数据进行计算即可
        int be = 1;
        // Example: a 4000x3000 image with w=540 gives be=(int)(4000/540)=7, and a 3000x4000 image
        // with h=960 gives 4. A square image matches neither branch, keeps be=1 and is decoded at
        // full size.
        if (width > height && width > w) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / w);
        } else if (width < height && height > h) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / h);
        }
        if (be <= 0)
            be = 1;
        // The decoder rounds inSampleSize down to a power of two, so be=7 decodes at 1/4 of each
        // side.
        newOpts.inSampleSize = be;
        LogUtils.d("compressBitmap inSampleSize =" + be);
// 重新读入图片,注意此时已经把options.inJustDecodeBounds = false 了
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return compressImage(bitmap, targetKBSize);// 压缩好比例大小后再进行质量压缩
    }

    /**
     * Encodes at quality 100, then retries at 90, 80 and so on down to 0 while the size exceeds
     * maxKB. Integer division means that with maxKB 45, up to 47103 bytes pass (47103/1024=45). If
     * even quality 0 is too big, the quality-0 bytes are returned anyway.
     */
    public static byte[] compressImage(Bitmap image, int maxKB) {


        ByteArrayOutputStream baos = new ByteArrayOutputStream();
// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        LogUtils.d("compressBitmap quality before len =" + baos.size());
        int options = 90;
        while (baos.toByteArray().length / 1024 > maxKB && options >= 0) {
// 重置baos即清空baos
            baos.reset();
// 这里压缩options%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        LogUtils.d("compressBitmap quality after len =" + baos.size());
        return baos.toByteArray();

    }

    /**
     * Compresses like cloudOCR, writes the bytes to cczq/compress.jpg under external storage
     * (FileOutputStream truncates any earlier copy), logs both sizes and returns the Base64 text
     * of the compressed bytes.
     */
    private static String getBase64Str(String imgPath) throws Exception {

        System.out.println(imgPath);
        // 读取图片字节数组

        File file = new File(imgPath);

        byte[] img_buffer = getImage(imgPath, 540f, 960f, 45);

        File compresfile = new File(Environment.getExternalStorageDirectory() + "/cczq/compress.jpg");
        File rootFile = new File(Environment.getExternalStorageDirectory() + "/cczq/");
        if (!rootFile.exists()) {
            // mkdir creates only the last folder, which suffices because its parent is the storage
            // root.
            rootFile.mkdir();
        }
        if (!compresfile.exists()) {
            compresfile.createNewFile();
        }
        FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/cczq/compress.jpg");
        try {
            fos.write(img_buffer);
        } finally {
            // Closing in finally releases the file even when write throws.
            fos.close();
        }
        System.out.println(String.format("原始大小： %d, 压缩后大小：%d", file.length(), img_buffer.length));
        LogUtils.d("compress rate=" + file.length() / img_buffer.length);

        // 将文件转换为Base64编码
        String base64_str = android.util.Base64.encodeToString(img_buffer, Base64.NO_WRAP);
        System.out.println("base64_str:" + base64_str);
        return base64_str;
    }


    private static void compres(Context context, File file) {
    }


    public static void todosomething() {
    }
}
