package com.wellebex.obmbase.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obrito.module.ocr.util.ResultManager;

import com.syvitix.HqModule.HqTestSupport;
import com.wellebex.obmbase.ObmPage;
import com.wellebex.obmbase.R;
import com.wellebex.upload.VideoUploadServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;

import dalravex.idcard.CaptureActivity;
import start.Finger;

import static com.galrero.pbmobile.PbSdkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TakePicActivityTest {

    /**
     * The page asks for a photo of the ID card: 拍照 in the choice opens the camera page with its frame and prompt; 取消
     * closes it. Then it asks for the card by the scan screen, where the user picks the photo from the album; the photo is uploaded with a Chinese remark.
     */
    @Test
    public void photoChoiceOpensTheCameraPageWhichTheUserCancelsAndAnAlbumPhotoIsRead() throws Exception {
        ObmPage page = new ObmPage();
        page.call("takePictures", "pic", new JSONObject().put("imageboxType", "0"));
        HqTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        Intent open = shadowOf(page.controller.get()).getNextStartedActivity();
        assertEquals(TakePicActivity.class.getName(), open.getComponent().getClassName());

        TakePicActivity camera = Robolectric.buildActivity(TakePicActivity.class, open).setup().get();
        assertEquals("请将身份证放置在取景框内", ((TextView) camera.findViewById(R.id.des)).getText().toString());
        assertTrue(camera.surfaceView.getHeight() > 0);
        HqTestSupport.tap(camera.getWindow().getDecorView(), "取消");
        assertTrue(camera.isFinishing());

        // the page asks for the ID card's portrait side: on the scan screen the user picks a photo of it from the
        // album, and its fields and pictures reach the page
        page.call("getIDCard", "idcard", new JSONObject().put("type", "0"));
        ObmActivity obm = page.controller.get();
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, shadowOf(obm).getNextStartedActivity()).setup().get();
        Finger.tap(scan.findViewById(R.id.pic));
        Intent pick = shadowOf(obm).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // the album's photo: a card whose fields the OCR engine stand-in reads from its QR code
        BitMatrix qr = new QRCodeWriter().encode("{\"card\":\"idcard\",\"type\":1,\"name\":\"张三\",\"cardnum\":\"110101199001011234\"}",
                BarcodeFormat.QR_CODE, 400, 400, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap card = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.WHITE);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                card.setPixel(40 + x, 70 + y, qr.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        card.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(obm.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(obm).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        JSONObject info = page.awaitAnswer("idcard").getJSONObject("data").getJSONObject("idCardInfo");
        assertEquals("张三", info.getString("name"));
        assertEquals("110101199001011234", info.getString("cardnum"));
        assertTrue(info.getString("font_img").length() > 0 && info.getString("head_img").length() > 0);
        for (View window : Finger.windows()) {
            assertNull(HqTestSupport.findText(window, "识别中"));
        }

        // the page keeps the card's portrait side as a file and uploads it with a remark typed in Chinese: the
        // upload server gets the remark as typed
        VideoUploadServer server = new VideoUploadServer(0, new File(obm.getCacheDir(), "uploads"));
        server.start();
        try {
            page.call("saveBase64FileToLocal", "save", new JSONObject().put("content", info.getString("font_img")).put("fileName", "front.jpg"));
            String path = page.awaitAnswer("save").getJSONObject("data").getString("path");
            page.call("upload", "up", new JSONObject().put("url", "http://127.0.0.1:" + server.getListeningPort() + "/upload")
                    .put("files", new JSONObject().put("file", path)).put("param", new JSONObject().put("remark", "身份证人像面")));
            waitUntil("the upload", () -> server.lastFields.containsKey("remark"));
            assertEquals("身份证人像面", server.lastFields.get("remark"));
        } finally {
            server.stop();
        }
    }

    /** The scan's result preview (ResultManager) shows the recognized card's image and tells its caller the tap on 使用. */
    @Test
    @Config(application = Application.class)
    public void resultPreviewShowsTheCardAndTellsTheTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap card = Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888);
        final View[] tapped = new View[1];
        ResultManager.getInstance().showResult(activity, card, v -> tapped[0] = v);
        HqTestSupport.idle();
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ImageView image = box.findViewById(com.obrito.module.ocr.R.id.iv_image);
        assertSame(card, ((BitmapDrawable) image.getDrawable()).getBitmap());
        HqTestSupport.tap(box, "使用");
        assertEquals(com.obrito.module.ocr.R.id.iv_use, tapped[0].getId());
    }
}
