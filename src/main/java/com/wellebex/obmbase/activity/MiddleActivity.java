/*
 * Acts as a blank, short-lived host that starts the gallery picker, the camera screen or an alert
 * on behalf of OcrCoverView and routes what comes back. The "requestCode" extra picks the action
 * in jump, and the same code comes back in onActivityResult. There, results go to the OcrCoverView
 * singleton when it exists; for code 1014 they are turned into a Bitmap and handed to
 * CallbackManager under the "h5callbackId" extra.
 */
package com.wellebex.obmbase.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.brivinix.util.CallbackManager;
import com.brivinix.util.Picture;
import com.brivinix.util.RealPathFromUriUtils;
import com.wellebex.obmbase.R;
import com.wellebex.obmbase.view.OcrCoverView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 相冊相機跳转页面
 */
public class MiddleActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hsobm_activity_midlle);
        // Only on a fresh start: after a re-creation the picker or camera started earlier is still
        // pending, and jumping again would open a second one.
        if (savedInstanceState == null) {
            jump();
        }
    }

    public void jump() {
        // Defaults to 0; a code that matches none of the branches starts nothing.
        int rc = getIntent().getIntExtra("requestCode", 0);
        if (rc == OcrCoverView.REQUEST_CODE_PIC_OCR) {
            Intent i = new Intent(Intent.ACTION_PICK, null);
            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(i, OcrCoverView.REQUEST_CODE_PIC_OCR);
        } else if (rc == OcrCoverView.REQUEST_CODE_CAMERA_OCR) {
            Intent intent = new Intent(this, TakePicActivity.class);
            // Camera type and the gallery flag are forwarded unchanged, and the gallery option
            // defaults to shown.
            intent.putExtra("cameraType", getIntent().getIntExtra("cameraType", 0));
            intent.putExtra("showPhotoGallery", getIntent().getBooleanExtra("showPhotoGallery", true));
            startActivityForResult(intent, OcrCoverView.REQUEST_CODE_CAMERA_OCR);
        } else if (rc == 1013) {

            String msg = getIntent().getStringExtra("msg");
            // Code 1013 shows the "msg" extra in a dialog that cannot be cancelled; confirming
            // notifies OcrCoverView before closing.
            new AlertDialog.Builder(this).setTitle("提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (OcrCoverView.getInstance() != null)
                        OcrCoverView.getInstance().alertConfirm();
                    MiddleActivity.this.finish();
                }
            }).setMessage(msg).setCancelable(false).show();
        } else if (rc == 1014) {
            // Code 1014 is the same gallery pick as the OCR one, but its result goes to an H5
            // callback instead of OcrCoverView.
            Intent i = new Intent(Intent.ACTION_PICK, null);
            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(i, 1014);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OcrCoverView.REQUEST_CODE_PIC_OCR) {
            // Cancelling the gallery lets OcrCoverView carry on; an OK result with data is handed
            // over whole.
            if (resultCode == RESULT_CANCELED) {
                if (OcrCoverView.getInstance() != null)
                    OcrCoverView.getInstance().invokeContinue();
            } else if (resultCode == RESULT_OK && data != null) {
                if (OcrCoverView.getInstance() != null)
                    OcrCoverView.getInstance().handleOnActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == OcrCoverView.REQUEST_CODE_CAMERA_OCR) {
            // TakePicActivity's own result codes: 1 triggers the gallery timeout handling and
            // finishes at once, 2 continues as on a cancel, and any other code with data is handed
            // to OcrCoverView.
            if (resultCode == 1) {
                if (OcrCoverView.getInstance() != null)
                    OcrCoverView.getInstance().openPhotoGalleryTimeOut();
                finish();
            } else if (resultCode == 2) {
                if (OcrCoverView.getInstance() != null)
                    OcrCoverView.getInstance().invokeContinue();
            } else if (data != null) {
                if (OcrCoverView.getInstance() != null)
                    OcrCoverView.getInstance().handleOnActivityResult(requestCode, resultCode, data);
            }
        } else if(requestCode == 1014) {
            if (resultCode == RESULT_OK && data != null) {
                //处理返回的data,该uri是图片的存储地址
                try {
                    String callbackId = getIntent().getStringExtra("h5callbackId");
                    Uri uri = data.getData();
                    // A result without a URI sends nothing to the callback.
                    if (uri == null) return;

                    String filePath = RealPathFromUriUtils.getRealPathFromUri(this, uri);
                    Bitmap bitmap = Picture.getBitmap(filePath);
                    // If the file path cannot be decoded, the image is read straight from the
                    // content resolver; the stream is closed even if decoding throws.
                    if(bitmap == null && requestCode == 1014) {
                        InputStream is = getContentResolver().openInputStream(data.getData());
                        try {
                            bitmap = BitmapFactory.decodeStream(is);
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // The callback gets a map with a single "bitmap" entry, which can still be
                    // null if both decodes failed.
                    Map paramsm = new HashMap();
                    paramsm.put("bitmap", bitmap);
                    CallbackManager.invoke(callbackId, paramsm);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // Closes the host once the result has been routed, whatever the request code.
        finish();
    }
}
