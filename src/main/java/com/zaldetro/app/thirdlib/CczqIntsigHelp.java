/*
 * Static helpers behind the ID card screen. They hold the shared JSON object of card fields and
 * base64 images, start the scanner (request 100) and the gallery picker (request 101), and check
 * runtime permissions. They also compress images and send them for remote recognition through
 * CczqCCHelp.ccFunction. getImage first lowers the sample size for files of 1 MiB or more, then
 * compressImage lowers JPEG quality until the size limit is met. The scanner path in the activity
 * and the cloudOCR callback here write the same keys, so either path can fill each side.
 */
package com.zaldetro.app.thirdlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.util.LogUtils;
import com.intsig.idcardscan.sdk.ISCardScanActivity;
import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.Control.tdxWebViewCtroller;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CczqIntsigHelp {
    /** 开发平台注册的appKey，开发者需要修改成自己的appKey */
    public static String APP_KEY = "YOUR_APP_KEY";

    /** 身份证扫描回调标记 */
    public final static int REQ_CODE_CAPTURE = 100;
    /**
     * Matches the literal 101 that the activity checks in onActivityResult.
     */
    public final static int REQ_CODE_GALLERY = 101;

    // 识别结果图片保存目录
    public static final String DIR_IMG_RESULT = Environment.getExternalStorageDirectory() + "/.idcardscan/";

    //原始图片存储路径
    public static final String DIR_IMG_RESULT_RAW = Environment.getExternalStorageDirectory() + "/icr/";

    /**
     * One object per process. getIdObject hands out this same instance, so callers change it
     * directly.
     */
    private static JSONObject idObject = new JSONObject();

    public  static JSONObject getIdObject(){
        return idObject;
    }
    /**
     * Replaces only the reference; code that already holds the old object keeps writing to that
     * one.
     */
    public static void setIdObject(JSONObject jsonObject){
        idObject  = jsonObject;
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException; the result goes to that
     * activity's onActivityResult with REQ_CODE_CAPTURE.
     */
    public static void openOCR(Context context,String appKey){
        Intent intent = new Intent(context, ISCardScanActivity.class);
        intent.putExtra("EXTRA_KEY_ORIENTATION", "ORIENTATION_HORIZONTAL");
        intent.putExtra("EXTRA_KEY_SHOW_CLOSE", true);
        intent.putExtra("EXTRA_KEY_IMAGE_FOLDER", DIR_IMG_RESULT);
        // ARGB color ints with full alpha.
        intent.putExtra("EXTRA_KEY_COLOR_MATCH", 0xff2a7df3);
        intent.putExtra("EXTRA_KEY_COLOR_NORMAL", 0xff01d2ff);
        intent.putExtra("EXTRA_KEY_APP_KEY", appKey);
        intent.putExtra("EXTRA_KEY_TIPS", "请将身份证放在框内识别");

        //设置拍摄完整身份证图片
        intent.putExtra("EXTRA_KEY_COMPLETECARD_IMAGE", 1);

        ((Activity)context).startActivityForResult(intent, REQ_CODE_CAPTURE);
    }

    public static void checkCameraPersimion(Context context) {
        List<String> mPermissionList = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            mPermissionList.add(android.Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            mPermissionList.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (mPermissionList.size() == 0) {
            todosomething();
        } else {

            String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);

            // context must be an Activity, as in openOCR.
            ActivityCompat.requestPermissions((Activity)context, permissions, MY_PERMISSIONS_REQUEST_CALL_PHONE2);
        }
    }

    /**
     * Request code the activity compares against in onRequestPermissionsResult.
     */
    public static int MY_PERMISSIONS_REQUEST_CALL_PHONE2=2002;
    public static void todosomething(){
    }
    //静态方法，使用CCFunction
    public static void cloudOCR(String path, ImageView imageViewFront, ImageView imageViewBack) {
        // The catch covers compression, encoding and the ccFunction call, and shows a toast on any
        // exception.
        try {
            // Same 540x960 and 45 KB settings as the scanner path, so both paths produce images of
            // similar size.
            byte[] compressByte =  getImage(path, 540f, 960f, 45);
            String base64 = Base64.encodeToString(compressByte,Base64.NO_WRAP);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("image_base64",base64);
            // The payload carries only image_base64, and the account number comes from
            // CczqAccountHelp's current account model.
            CczqCCHelp.ccFunction("OCR.600039", CczqAccountHelp.getInstance().getAccountModel().getAccountNo(),jsonObject, "0", new tdxWebViewCtroller.tdxSendCallBackListener() {
                @Override
                public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                    LogUtils.d("cloudOCR tdxMark="+tdxMark+",strFuncName="+strFuncName+",nErrFlag="+nErrFlag+",szData="+szData);
                    // A nonzero error flag or empty reply shows a toast and leaves idObject
                    // unchanged.
                    if(nErrFlag==0 &&  !TextUtils.isEmpty(szData)){
                        JSONObject result = JSONObject.parseObject(szData);
                        // Writing the literal first keeps the comparison false, not throwing, when
                        // status_code is absent.
                        if(!result.isEmpty() && "0".equals(result.getString("status_code"))){
                            JSONObject data = result.getJSONObject("data");
                            if(!data.isEmpty() && !TextUtils.isEmpty(data.getString("type"))){
                                // The reported type picks the side. The front type fills the same
                                // keys as the scanner's front branch, and the back type below
                                // fills the back keys. Any other type changes nothing.
                                if(data.getString("type").equals("第二代身份证")){
                                    idObject.put("id_number",data.getString("id_number"));
                                    idObject.put("name",data.getString("name"));
                                    idObject.put("address",data.getString("address"));
                                    idObject.put("id_img_front_base64",base64);
                                    // The compressed bytes and base64 captured before the call are
                                    // reused, so the preview matches what was uploaded.
                                    imageViewFront.setImageBitmap(BitmapFactory.decodeByteArray(compressByte,0,compressByte.length));
                                }
                                if(data.getString("type").equals("第二代身份证背面")){
                                    idObject.put("issue_authority",data.getString("issue_authority"));
                                    idObject.put("validity",data.getString("validity"));
                                    idObject.put("id_img_back_base64",base64);
                                    imageViewBack.setImageBitmap(BitmapFactory.decodeByteArray(compressByte,0,compressByte.length));
                                }
                            }
                        }
                    }else{
                        // The callback has no activity reference, so it takes the context from
                        // TdxAndroidActivity.
                        Toast.makeText( TdxAndroidActivity.getContext(),"请先上传图片", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText( TdxAndroidActivity.getContext(),"图片读取失败", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 选择图片
     */
    public static void selectPicture(Context context) {
        // Lets the user pick from external images; context must be an Activity, and the result
        // returns with REQ_CODE_GALLERY.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity)context).startActivityForResult(photoPickerIntent, REQ_CODE_GALLERY);
    }

    /**
     * 压缩图片
     * @param imgPath
     * @param targetWidth
     * @param targetHeight
     * @param quality
     * @return
     */
    public static byte[] getImage(String imgPath, float targetWidth, float targetHeight, int quality){
        // Files under 1 MiB (1048576 bytes) are decoded at full size and only quality-compressed.
        // Larger files are first decoded at a reduced sample size.
        File file = new File(imgPath);
        LogUtils.d("compressBitmap len ="+file.length());
        if(file.length()<1024*1024){
            //尺寸没有问题，压缩质量，转字节
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
            return compressImage(bitmap,quality);
        }
        int w = 0 ;
        int h = 0;
        //大于1M先对图片尺寸进行压缩
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns no
        // bitmap. The flag must be cleared before the real decode.
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath,newOpts);
        newOpts.inJustDecodeBounds = false;
         w = newOpts.outWidth;
         h = newOpts.outHeight;
        LogUtils.d("compressBitmap len w="+w+",h="+h);
        //设置采样率
        float ww = targetWidth;// 默认宽度
        float wh = targetHeight;// 默认高度
        int be = 1;// 默认缩放1倍
        // Example: a 4000x3000 landscape gives 4000/540 = 7, and a 3000x4000 portrait gives
        // 4000/960 = 4. BitmapFactory rounds inSampleSize down to a power of two, so 7 acts as 4.
        // Square images and images within the target keep 1.
        if(w>h && w>ww) {
            be = (int) (newOpts.outWidth / ww);
        }else if(w<h && h>wh) {
            be = (int) (newOpts.outHeight / wh);
        }else{
            be = 1;
        }
        // Keeps inSampleSize at least 1.
        be = be <= 0 ? 1 : be;
        //设置采样率
        newOpts.inSampleSize=be;
        LogUtils.d("compressBitmap inSampleSize ="+be);


        //尺寸压缩后，开始质量压缩并转字节
        bitmap = BitmapFactory.decodeFile(imgPath, newOpts);
        return compressImage(bitmap,quality);
    }

    /**
     * size is a limit in KB. Quality starts at 100 and drops by 10 while length/1024 exceeds size.
     * Integer division lets up to 46079 bytes pass a limit of 45. The loop stops at quality 0 even
     * if the image is still too large.
     */
    public static byte[] compressImage(Bitmap bitmap, int size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int   options   =   100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        LogUtils.d("compressBitmap quality before len ="+baos.size());
        //循环判断如果压缩后图片是否大于size kb,大于继续压缩，质量降到0为止
        while (baos.toByteArray().length / 1024 > size && options > 0) {
            baos.reset();//重置baos即清空baos
            options -= 10;//每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中

        }
        LogUtils.d("compressBitmap quality after len ="+baos.size());
        return baos.toByteArray();
    }
    /**
     * Compresses like cloudOCR, writes the bytes to cczq/compress.jpg under external storage, and
     * returns them as one base64 line. mkdir creates only the last directory level.
     */
    static private String getBase64Str(String path) throws Exception {
        System.out.println(path);
        //读取图片字节数组
        File file = new File(path);
        byte[] compressByte =  CczqIntsigHelp.getImage(path, 540f, 960f, 45);

        File target=new File(Environment.getExternalStorageDirectory()+"/cczq/compress.jpg");
        File target1=new File(Environment.getExternalStorageDirectory()+"/cczq/");
        if(!target1.exists()){
            target1.mkdir();
        }
        if(!target.exists()){
            target.createNewFile();
        }
        FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/cczq/compress.jpg");
        try {
            out.write(compressByte);
        } finally {
            out.close();
        }
        System.out.println(String.format("原始大小： %d, 压缩后大小：%d", file.length(), compressByte.length));
        // Integer ratio; for example, 2000000 original bytes over 46000 compressed logs 43.
        LogUtils.d("compress rate="+(file.length()/compressByte.length));

        String base64Str = Base64.encodeToString(compressByte,Base64.NO_WRAP);
        System.out.println("base64_str:"+base64Str);
        return base64Str;
    }




    private static void compres(final Context context, final File file) {
    }



}
