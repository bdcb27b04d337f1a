/*
 * Lets the user pick an image from the gallery or a document picker, or take a camera photo. It
 * can pass the picture through a system crop activity, then reports the resulting file path to a
 * registered listener. Each request is launched from the main activity with code 9 (camera), 10
 * (gallery), 11 (document chooser) or 12 (crop), and onActivityResult dispatches the returned
 * results on those same codes. All state lives in one shared instance: the pending camera file,
 * the crop output directory, the crop flag, the listener and its mode. In mode 1 paths go straight
 * to the listener; otherwise SendContent checks the file and CopyImages names a destination by
 * hash and hands it to tdxCompressFileTask.
 */
package com.syvitix.tdxUtil;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxDialogPosMan;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.javaControlV2.tdxPopupWindow;
import com.syvitix.tdxPermissions.tdxPerMissionFunction;
import com.syvitix.tdxPermissions.tdxPermissionListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;

public class PackagingImagePhoneUtil {
    /**
     * Created lazily by getInstance, so every caller shares the fields below, including the
     * listener and the pending photo path.
     */
    private static PackagingImagePhoneUtil         mPackagingImagePhoneUtil                = null; //单例
    /**
     * Set by createImageFile before the camera starts and read back when result code 9 arrives or
     * when a crop is launched, so it must not change between launch and result.
     */
    private String                                 mCurPackagingImagePhoto                 = "";//照相后图片路径
    private PackagingImagePhoneUtilListener        mPackagingImagePhoneUtilListener        = null;
    /**
     * Destination directory for copies made by CopyImages and target for captures from
     * ShowPackingImagePopWindow; set by PackagingImagePhoto.
     */
    private String                                 mphotoAbsolutePath                      = "";
    /**
     * 1 means onActivityResult reports paths directly to the listener; any other value sends the
     * file through SendContent and CopyImages.
     */
    private int                                    mListenerType                           = 0;
    private final static String PHONE        = "照相机";

    private final static String IMAGE        = "相册";

    private final static int DLG_XZGDDM = 1; // 菜单框

    /**
     * Only the value 1 diverts results of codes 9, 10 and 11 into goToCropActivity.
     */
    private int cropResult = 0;	//0不裁剪；1裁剪

    /**
     * Filled by cutForPhoto with a directory path ending in a separator on API 30 and above; cases
     * 8 and 12 append a fixed file name to it.
     */
    public String cropLocalPath;

    /**
     * 获取PackagingImagePhoneUtil 实例（单例）
     */
    public static PackagingImagePhoneUtil getInstance(){
        // The null check runs without synchronization, so the instance is expected to be requested
        // from one thread.
        if(mPackagingImagePhoneUtil == null){
            mPackagingImagePhoneUtil = new PackagingImagePhoneUtil();
        }
        return  mPackagingImagePhoneUtil;
    }

    /**
     * 弹出拍照对话框
     * @param context
     * @param photoAbsolutePath 图片保存目录
     */
    public void PackagingImagePhoto(final Context context,final String photoAbsolutePath) {
        // Stored so that later CopyImages calls, which run after the activity result, still know
        // where to write.
        mphotoAbsolutePath = photoAbsolutePath;

        // Menu order matters: index 0 opens the gallery and index 1 the camera in the listener
        // below.
        final JSONArray pJSONArray = new JSONArray();
        pJSONArray.put("图片");
        pJSONArray.put("照相");
        UIDialogBase.OnTdxListViewListener lsn = new UIDialogBase.OnTdxListViewListener() {
            @Override
            public void OnListViewClick(int nSel) {
                // The gallery is tried first with ACTION_PICK on code 10; if no app handles it, an
                // ACTION_OPEN_DOCUMENT chooser is launched on code 11, and if that also fails
                // nothing is shown and no result is reported.
                if (nSel == 0) {

                    try {
                        // 启动MediaStore获取图片
                        Intent intent = new Intent("android.intent.action.PICK", android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        tdxAppFuncs.getInstance().getMainActivity().startActivityForResult(
                                intent, 10);
                    }catch (ActivityNotFoundException e){
                        e.getMessage();

                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                        Intent wrapperIntent = Intent.createChooser(intent, null);
                        try {
                            tdxAppFuncs.getInstance().getMainActivity().startActivityForResult(
                                    wrapperIntent, 11);
                        }catch (ActivityNotFoundException e1){
                        }

                    }


                } else if (nSel == 1) {
                    // The camera path goes through a runtime permission check before the capture
                    // intent is built.
                    tdxPerMissionFunction permission = new tdxPerMissionFunction(context);
                    CheckCameraPermission(context, permission, photoAbsolutePath);
                }
            }
        };
        tdxListViewDialog(context, DLG_XZGDDM, "请选择", pJSONArray.toString(), "取消", lsn);
    }

    /**
     * Does nothing if permission is null or the camera permission is denied; only a granted result
     * launches capture.
     */
    public void CheckCameraPermission(final Context context, tdxPerMissionFunction permission, final String photoAbsolutePath) {
        if (permission != null) {
            permission.checkTdxPerMission(Manifest.permission.CAMERA, new tdxPermissionListener() {
                @Override
                public void OnPermissionListener(boolean permissionState, int requestCode, String[] permissions, int[] grantResults) {
                    if (permissionState) {
                        // createImageFile only computes the path and records it in
                        // mCurPackagingImagePhoto; the camera app writes the file.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        try
                        {
                            File photoFile = createImageFile(photoAbsolutePath);
                            // From API 24 the output is a FileProvider content URI with authority
                            // package name + ".fileProvider", which needs context to be an
                            // Activity because of the cast; older versions pass a plain file URI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                String packgetName = ((Activity)context).getPackageName();
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile((Activity)context, packgetName + ".fileProvider", photoFile));
                            } else {
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                            }

                            // Launched with code 9 so that onActivityResult reads the photo back
                            // from mCurPackagingImagePhoto.
                            tdxAppFuncs.getInstance().getMainActivity().startActivityForResult(intent, 9);
                            tdxAppFuncs.getInstance().SendSubscribeNotification("TDX_OPEN_SYSTEM_ACTIVITY", "CAMERA");
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }, "照相机");
        }
    }

    /**
     * The name comes from a yyyyMMdd_HHmmss pattern plus ".jpg", so two captures within the same
     * second get the same path.
     */
    private File createImageFile(String photoAbsolutePath) throws IOException {
        // Create an image file name
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + ".jpg";
        File image = new File(photoAbsolutePath, imageFileName);

        mCurPackagingImagePhoto = image.getAbsolutePath();
        return image;
    }

    /**
     * Passes the last camera path as pPath even for gallery picks; because that path is non-null,
     * cutForPhoto writes to tdxCameraCutPic.jpg, which is the name case 12 reads back.
     */
    public void goToCropActivity(Context context,Uri uri){
        Intent cropIntent = cutForPhoto(mCurPackagingImagePhoto,uri,context);
        if(context != null){
            // If no installed app resolves the crop intent, nothing is launched and the listener
            // is never called.
            if(cropIntent.resolveActivity(context.getPackageManager()) != null){
                tdxAppFuncs.getInstance().getMainActivity().startActivityForResult(
                        cropIntent, 12);
            }
        }
    }

    /**
     * Dispatches on the request code. In mode 1 every failure reports FAIL with empty paths and
     * head length 0; in other modes a failure reports nothing.
     */
    public void onActivityResult(Context context,Context appContext,int requestCode, int resultCode, Intent data) {
        String picPath;
        switch (requestCode) {
            case 8:
                if( resultCode == Activity.RESULT_OK ){
                    //裁剪图片成功
                    picPath = cropLocalPath +"tdxPickCutPic.jpg";
                    if(mListenerType ==1){
                        if(mPackagingImagePhoneUtilListener != null){
                            mPackagingImagePhoneUtilListener.PackagingImageUtilResult(tdxCompressFileTask.SUCCEE,picPath,"",0);
                        }
                    }else {
                        // A head length of 10 marks gallery-type sources; CopyImages uses it to
                        // skip copying when the destination already exists.
                        SendContent(appContext,picPath,10);	//发送图片消息
                    }
                }else {
                    if(mListenerType ==1){
                        if(mPackagingImagePhoneUtilListener != null){
                            mPackagingImagePhoneUtilListener.PackagingImageUtilResult(tdxCompressFileTask.FAIL,"","",0);
                        }
                    }
                }

                break;
            case 9: //拍照
                if (resultCode ==Activity.RESULT_OK) {
                    String state = Environment.getExternalStorageState();
                    // If external storage is not mounted the method returns without notifying the
                    // listener, even in mode 1.
                    if (!state.equals(Environment.MEDIA_MOUNTED)) {
                        return;
                    }

                    // With cropping on, the captured file is handed to the crop activity, so the
                    // final result arrives later on code 12.
                    if( cropResult == 1 ) {
                        goToCropActivity(context,null);
                        return;
                    }
                    if(mListenerType == 1){
                        if(mPackagingImagePhoneUtilListener != null){
                            mPackagingImagePhoneUtilListener.PackagingImageUtilResult(tdxCompressFileTask.SUCCEE,mCurPackagingImagePhoto,"",0);
                        }
                    }else {
                        // A head length of 9 marks a camera source, so CopyImages always starts a
                        // fresh copy task for it.
                        SendContent(appContext,mCurPackagingImagePhoto,9);
                    }

                } else {
                    if(mListenerType ==1){
                        if(mPackagingImagePhoneUtilListener != null){
                            mPackagingImagePhoneUtilListener.PackagingImageUtilResult(tdxCompressFileTask.FAIL,"","",0);
                        }
                    }
                }
                break;

            case 10:    //从相册获取

                // A missing Intent counts as failure, like a cancelled pick.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    Uri selectedImage = data.getData();

                    if( cropResult == 1 ) {
                        goToCropActivity(context,selectedImage);
                        return;
                    }

                    App oApp = (App) appContext;

                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    ContentResolver resolver = oApp.getContentResolver();

                    // Resolves the picked content URI to a file path through the DATA column; the
                    // path stays null if the cursor is null, lacks that column, or is empty.
                    Cursor cursor = oApp.getContentResolver().query(
                            selectedImage, filePathColumn, null, null, null);
                    String picturePath = null;
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (columnIndex >= 0 && cursor.moveToFirst()) {
                            picturePath = cursor.getString(columnIndex);
                        }
                        cursor.close();
                    }
                    // In mode 1 an unresolved path becomes FAIL; in other modes a null path is
                    // passed on and SendContent returns immediately.
                    boolean pathOk = picturePath != null && !picturePath.isEmpty();
                    if(mListenerType == 1){
                        if(mPackagingImagePhoneUtilListener != null){
                            mPackagingImagePhoneUtilListener.PackagingImageUtilResult(pathOk ? tdxCompressFileTask.SUCCEE : tdxCompressFileTask.FAIL,pathOk ? picturePath : "","",0);
                        }
                    }else {
                        SendContent(appContext,picturePath,10);
                    }

                } else {
                    if(mListenerType ==1){
                        if(mPackagingImagePhoneUtilListener != null){
                            mPackagingImagePhoneUtilListener.PackagingImageUtilResult(tdxCompressFileTask.FAIL,"","",0);
                        }
                    }
                }
                break;
            case 11:    //从文档选择器获取
                if (resultCode == Activity.RESULT_OK && null != data) {
                    if( cropResult == 1 ) {
                        goToCropActivity(context,data.getData());
                        return;
                    }
                    // Document IDs take the form "type:id". For "image:42" the substring after the
                    // first ':' is "42"; without a colon, indexOf returns -1 and the whole ID is
                    // kept.
                    String wholeID = DocumentsContract.getDocumentId(data.getData());

                    String id = wholeID.substring(wholeID.indexOf(':') + 1);
                    String[] column ={MediaStore.Images.Media.DATA};
                    String sel = MediaStore.Images.Media._ID+"=?";
                    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                    String picturePath = "";
                    ContentResolver contentResolver = appContext.getContentResolver();
                    // Looks the media row up by _ID in the external images table to get its file
                    // path.
                    Cursor cursor = contentResolver.query(uri, column, sel, new String[]{id}, null);
                    int columnIndex = cursor.getColumnIndex(column[0]);
                    if (cursor.moveToFirst()){
                        picturePath = cursor.getString(columnIndex);
                    }
                    if (picturePath == null || picturePath.isEmpty()){
                        // When the media store has no path, a guess is built from the SD root plus
                        // the ID; for ID "42" the result is GetSDPath(appContext) + "/42".
                        picturePath = tdxStaticFuns.GetSDPath(appContext) + "/" +id;

                    }
                    cursor.close();

                    // After the fallback above the path is never empty, so this toast only fires
                    // if the guessed path itself is empty.
                    if (picturePath == null || picturePath.isEmpty()){
                        Toast.makeText(appContext,"路径出错",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if(mListenerType == 1){
                        if(mPackagingImagePhoneUtilListener != null){
                            mPackagingImagePhoneUtilListener.PackagingImageUtilResult(tdxCompressFileTask.SUCCEE,picturePath,"",0);
                        }
                    }else {
                        SendContent(appContext,picturePath,10);
                    }

                } else {
                    if(mListenerType ==1){
                        if(mPackagingImagePhoneUtilListener != null){
                            mPackagingImagePhoneUtilListener.PackagingImageUtilResult(tdxCompressFileTask.FAIL,"","",0);
                        }
                    }
                }
                break;

            case 12:	//裁剪照片成功
                if( resultCode == Activity.RESULT_OK ){
                    // Every crop launched from this class uses code 12, and its output was written
                    // to cropLocalPath + "tdxCameraCutPic.jpg".
                    picPath = cropLocalPath +"tdxCameraCutPic.jpg";
                    if(mListenerType ==1){
                        if(mPackagingImagePhoneUtilListener != null){
                            mPackagingImagePhoneUtilListener.PackagingImageUtilResult(tdxCompressFileTask.SUCCEE,picPath,"",0);
                        }
                    }else {
                        SendContent(appContext,picPath,9);
                    }
                }else {
                    if(mListenerType ==1){
                        if(mPackagingImagePhoneUtilListener != null){
                            mPackagingImagePhoneUtilListener.PackagingImageUtilResult(tdxCompressFileTask.FAIL,"","",0);
                        }
                    }
                }

                break;
        }
    }

    private void fixDirPath(){
        // mkdirs creates any missing parent folders, so the crop output file below can be created
        // in a fresh directory.
        File dirFile = new File(cropLocalPath);
        if(!dirFile.exists()){
            dirFile.mkdirs();
        }
    }

    /**
     * Builds a crop intent for pUri, or, when pUri is null, for the file at pPath, and writes the
     * output into cropLocalPath, which it also sets. pPath must be non-null whenever pUri is null.
     */
    private Intent cutForPhoto(String pPath, Uri pUri,Context context) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        if(Build.VERSION.SDK_INT>=30){
            cropLocalPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()+"/";
        }else {
            cropLocalPath = tdxAppFuncs.getInstance().GetSdcardTmpPath();
        }

        fixDirPath();

        File file = null;
        // A null pPath selects the pick output name and a non-null one selects the camera name;
        // cases 8 and 12 read these same names back.
        if( pPath == null ){
            file = new File(cropLocalPath,"tdxPickCutPic.jpg");		//转换成File
        }else {
            file = new File(cropLocalPath,"tdxCameraCutPic.jpg");
        }
        // Any earlier output is deleted and an empty file created so the crop app writes into a
        // new file; a creation failure is only printed.
        if(file.exists()){
            file.delete();
        }

        try {
            file.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        if( pUri == null ){
            // Same FileProvider authority as the capture path, so both rely on the same provider
            // declaration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pUri = FileProvider.getUriForFile((Activity)context, context.getPackageName() + ".fileProvider", new File(pPath));
            } else {
                pUri =  Uri.fromFile(new File(pPath));
            }
        }

        Uri outputUri = Uri.fromFile(file);

        // crop为true表示可以裁剪
        intent.putExtra("crop", true);

        // The brand string picks the aspect ratio; every other device uses a square 1:1 frame.
        if(Build.BRAND.contains("HUAWEI")){
            // 宽高比例  aspectX:aspectY = 9998:9999
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        }else {
            intent.putExtra("aspectX", 1);	//裁剪框比例
            intent.putExtra("aspectY", 1);
        }
        // 输出图片的宽高 outputX、outputY
        intent.putExtra("outputX", 320);	//输出图片的宽高
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);	//去除黑边
        //return-data为true时，会直接返回bitmap数据，但是大图裁剪时会出现OOM，因此一般设置为false
        //若设false，则在onActivityResult回调的intent参数中通过intent.getData()获得图片的Uri，由这个Uri得到输入流，再通过BitmapFactory.decodeStream转换成bitmap
        intent.putExtra("return-data", false);

        if (pUri != null) {
            intent.setDataAndType(pUri, "image/*");// pUri是待裁剪的图片Uri

        }
        if (outputUri != null) {
            if(Build.VERSION.SDK_INT>=30){
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.parse("file://" + file.getAbsolutePath()));
            }else{
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            }
        }
        intent.putExtra("noFaceDetection", true); //no face detection
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // From API 24 the input may be a content URI, so the crop app is granted temporary read
        // access to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 给目标应用临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        return intent;
    }

    /**
     * The second parameter is a file path despite its name. A null path is ignored silently, and a
     * missing file shows a toast; only an existing file is passed to CopyImages.
     */
    public void SendContent(Context appContext,String context,int nHeadLen) {
        if (context == null) {
            return;
        }
        if (!tdxStaticFuns.isExist(context)) {
            ((App)appContext).ToastTs("指定路径图片不存在");
            return;
        }
        CopyImages(appContext,context,nHeadLen);
    }

    /**
     * The destination is mphotoAbsolutePath plus the source name with its MD5 hex inserted before
     * the extension, so identical content from the same file name maps to one destination.
     */
    public void CopyImages(Context appContext,String pSrcfilePath,int nHeadLen)
    {
        String MD5 = getFileMD5(new File(pSrcfilePath));
        String srcfilePath = pSrcfilePath;
        // Without a "." after its last "/", fileName is empty. For "/a/IMG_1.jpg", picname is
        // "IMG_1", fileName is ".jpg" and the destination is mphotoAbsolutePath + "/IMG_1" + MD5 +
        // ".jpg".
        int start = srcfilePath.lastIndexOf("/");
        int end = srcfilePath.lastIndexOf(".");
        if (end <= start) {
            end = srcfilePath.length();
        }
        String fileName =  srcfilePath.substring(end);
        String picname = srcfilePath.substring(start+1, end);
        String destfilePath = mphotoAbsolutePath + "/" + picname+ MD5 + fileName;

        // The listener is told to refresh with the source path before any copy starts, so it can
        // show the image while the copy runs.
        if(mPackagingImagePhoneUtilListener != null){
            mPackagingImagePhoneUtilListener.PackagingImageUtilRefreshView(srcfilePath,nHeadLen);
        }

        File file = new File(destfilePath);
        try{
            // Only gallery-type sources (head length 10) reuse an existing destination, reporting
            // SUCCEE at once; camera sources always run the task.
            if(file.exists() && nHeadLen == 10 ){
                if(mPackagingImagePhoneUtilListener != null){
                    mPackagingImagePhoneUtilListener.PackagingImageUtilResult(tdxCompressFileTask.SUCCEE,pSrcfilePath,destfilePath,nHeadLen);
                }
                return;
            }

        }catch (Exception e){

            e.printStackTrace();
        }


        //此段代码是拷贝相片的
        tdxCompressFileTask ZipTask = new tdxCompressFileTask();
        ZipTask.SetCompressFileTaskResultListener(new tdxCompressFileTask.CompressFileTaskResultListener() {
            @Override
            public void onTaskResult(int nResult,String srcFileName,String destFileName,int nheadlen) {
                if(mPackagingImagePhoneUtilListener != null){
                    mPackagingImagePhoneUtilListener.PackagingImageUtilResult(nResult,srcFileName,destFileName,nheadlen);
                }
            }
        });
        ZipTask.execute(destfilePath, nHeadLen, pSrcfilePath,1);

    }

    /**
     * 取那文件的MD5值
     */
    public String getFileMD5(File file) {
        // Returns null for directories and missing files, and also for any read or digest error.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in=null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 1024-byte chunks and feeds only the bytes actually read, so a short final
            // chunk is hashed correctly.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The signum 1 keeps the value positive, and toString(16) drops leading zeros: a digest
        // starting with byte 0x0A gives a string starting with "a" and fewer than 32 characters.
        BigInteger bigInt = new BigInteger(1, digest.digest());

        return bigInt.toString(16);
    }


    /**
     * Stays in effect for all later results until changed, since the instance is shared.
     */
    public void setCropResult(int cole){
        cropResult = cole;
    }
    /**
     * 设置文件路径回调监听器
     * @param pPackagingImagePhoneUtilListener
     * @param nType ，0：正常显示到界面上，1：直接走报文返回
     */
    public void SetPackagingImageListener(PackagingImagePhoneUtilListener pPackagingImagePhoneUtilListener, int nType){
        // The mode is always updated, but a null listener leaves the previous listener in place
        // instead of clearing it.
        mListenerType = nType;
        if(pPackagingImagePhoneUtilListener != null){
            mPackagingImagePhoneUtilListener = pPackagingImagePhoneUtilListener;
        }
    }

    /**
     * Alternative chooser shown as a bottom popup. Items are matched by label text, not position,
     * against the PHONE and IMAGE constants.
     */
    private void ShowPackingImagePopWindow(Context context){

        App oApp = (App) context.getApplicationContext();

        ArrayList<String> strList = new ArrayList<>();
        strList.add(PHONE);
        strList.add(IMAGE);
        // The popup height is 80 scaled by the vertical rate; for a rate of 1.5 it is 120 pixels.
        tdxPopupWindow tdxPopupWindow = new tdxPopupWindow(context, (int)(tdxAppFuncs.getInstance().GetVRate()*80), true, Color.rgb(219,219,223));

        tdxPopupWindow.SetPopupWindowItemColor(Color.rgb(249,249,249));
        tdxPopupWindow.SetPopupWindowCheckItemColor(Color.rgb(191,191,191));
        tdxPopupWindow.SetCancelTextBackColor(Color.rgb(249,249,249));
        tdxPopupWindow.setTextColor(Color.rgb(0, 122, 255), Color.rgb(0, 122, 255));
        tdxPopupWindow.SetMenuNameList(strList);
        tdxPopupWindow.showAtLocation(tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        tdxPopupWindow.SetTdxListClickListener(new tdxPopupWindow.tdxListClickListener() {
            @Override
            public void onLabTextClick(int position,String key,String value) {
                if(value.equals(IMAGE)){
                    // 启动MediaStore获取图片
                    Intent intent = new Intent("android.intent.action.PICK", android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    tdxAppFuncs.getInstance().getMainActivity().startActivityForResult(
                            intent, 10);
                }else if(value.equals(PHONE)){
                    // Unlike CheckCameraPermission, this branch passes a file URI on every API
                    // level and launches capture directly without the permission step or the
                    // notification.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    try
                    {
                        File photoFile = createImageFile(mphotoAbsolutePath);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                        tdxAppFuncs.getInstance().getMainActivity().startActivityForResult(intent, 9);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onClick(View v) {

            }
        });
    }

    /********************************************************************************
     * 方法功能：显示选择界面(TdxList控件)
     * 输入参数：context-上下文环境；nID-对话框ID；strTitle-标题； strContent-内容
     * strCancel-取消按钮值； 返回值：Dialog-返回弹出的对话框
     *********************************************************************************/
    public Dialog tdxListViewDialog(Context context, int nID, String strTitle, String strContent, String strCancel, UIDialogBase.OnTdxListViewListener lsn) {
        // 界面大小
        App oApp = (App) context.getApplicationContext();

        // The returned rectangle supplies the top-left position; the dialog is only pinned there
        // when both coordinates are non-negative.
        Rect stRet = tdxDialogPosMan.GetHqDialogSize(5888);
        // 创建对话框（样式）
        final Dialog oDialog = new Dialog(context, tdxResourceUtil.getStyleId(context, "dialog_notice"));

        int x = stRet.left;
        int y = stRet.top;

        int nWidth = tdxAppFuncs.getInstance().GetWidth();
        // The edge is scaled and truncated before doubling: for width 1080, edge 20 and rate 1.5,
        // the margin is 30 * 2 and nWidth becomes 1020.
        nWidth -= (int) (tdxSizeSetV2.getInstance().GetMsgBoxEdge("Edge") * tdxAppFuncs.getInstance().GetHRate()) * 2;

        int nHigh = (int) (tdxSizeSetV2.getInstance().GetMsgBoxEdge("TitleHeight") * tdxAppFuncs.getInstance().GetVRate());//对话框的标题高度
        int butHigh = (int) (tdxSizeSetV2.getInstance().GetMsgBoxEdge("ButtonHeight") * tdxAppFuncs.getInstance().GetVRate());//对话框按钮的高度
        int space = (int) (tdxSizeSetV2.getInstance().GetMsgBoxEdge("Height") * tdxAppFuncs.getInstance().GetVRate()) * 2;//对话框内容的高度
        // The height adds the title, the button, a doubled content height, the screen's top and
        // bottom margins, and 3 scaled pixels. With title 40, button 44, content 30, margins 0 and
        // rate 1.0, it is 40 + 44 + 60 + 3 = 147.
        int nDlgHigh = nHigh + butHigh + space+tdxAppFuncs.getInstance().GetMarginTop()+tdxAppFuncs.getInstance().GetMarginButtom() + (int) (3 * tdxAppFuncs.getInstance().GetVRate());

        // 初始化控件
        final UIDialogBase oDialogView = UIViewManage.CreateUIDialog(context, 817889280, nID, 0L);
        oDialogView.SetMessageDialog(strTitle, null, null,
                strCancel);
        oDialogView.SetTitleHigh(nHigh);
        oDialogView.SetDialogSize(nDlgHigh, nWidth);
        oDialogView.SetDialog(oDialog);
        oDialogView.SetFontColor(
                tdxColorSetV2.getInstance().GetMsgBoxColor("TitleTxtColor"),
                tdxColorSetV2.getInstance().GetMsgBoxColor("TxtColor"));
        // strContent is the JSON array text of item labels; the listener receives the index of the
        // tapped label.
        oDialogView.SetListCont(strContent);
        oDialogView.SetTdxListViewListener(lsn);

        oDialog.setContentView(oDialogView.InitView(
                tdxAppFuncs.getInstance().GetHandler(), context));
        oDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling with back or an outside tap calls ExitView, so the view can clean up
                // even though no item was chosen.
                oDialogView.ExitView();
            }
        });

        oDialog.setCancelable(true);

        Window dlgWin = oDialog.getWindow();
        WindowManager.LayoutParams lp = dlgWin.getAttributes();
        // 窗口位置（左上角）
        if (x >= 0 && y >= 0) {
            // With a top-left gravity, lp.x and lp.y act as absolute offsets from the screen
            // corner; otherwise the window keeps its default placement.
            dlgWin.setGravity(Gravity.TOP | Gravity.LEFT);

            lp.x = x;
            lp.y = y;
        }

        lp.width = nWidth;
        lp.height = nDlgHigh;
        lp.alpha = 1.0f; // 透明度
        dlgWin.setAttributes(lp);

        // 显示
        oDialog.show();
        // The dialog is already showing when returned, so a caller can keep the reference to
        // dismiss it later.
        return oDialog;
    }


    //图片回调监听器，返回处理结果
    public static interface PackagingImagePhoneUtilListener{
        /**
         * nResult is tdxCompressFileTask.SUCCEE or FAIL, or a task result passed through. Direct
         * mode-1 results give an empty local path and head length 0; copy results give both paths
         * and 9 or 10.
         */
        public void PackagingImageUtilResult(int nResult, String strSourcePhotoPath, String strLocalPhotoPath, int nHeadLen);
        /**
         * Called from CopyImages before the copy task starts, with the original source path and
         * head length.
         */
        public void PackagingImageUtilRefreshView(String strSourcePhotoPath, int nHeadLen);
    }

}
