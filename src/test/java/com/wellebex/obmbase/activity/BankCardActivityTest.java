/*
 * Drives the bank-card scan from the OBM page end to end. A getBankCard call opens
 * BankCardActivity, which opens the scan screen, and a synthetic camera frame carrying a QR-coded
 * card is fed to that screen's preview callback. The test then reads the page's answer for the
 * callback id, checks the card fields, and checks that both screens finish.
 */
package com.wellebex.obmbase.activity;

import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.wellebex.obmbase.ObmPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import dalravex.idcard.CaptureActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BankCardActivityTest {

    /** A camera frame (NV21) showing a card whose fields the OCR engine stand-in reads from its QR code. */
    static byte[] frame(String card, int size) throws Exception {
        BitMatrix qr = new QRCodeWriter().encode(card, BarcodeFormat.QR_CODE, size, size,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // NV21 holds a full-size luma plane followed by interleaved chroma at a quarter of that
        // size, so a size of 320 gives 102400 + 51200 = 153600 bytes.
        byte[] nv21 = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Only the luma plane carries the code: dark modules become 0 and light ones 255.
                nv21[y * size + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        // Chroma bytes of 128 mean no colour, which leaves a grey-scale image.
        java.util.Arrays.fill(nv21, size * size, nv21.length, (byte) 128);
        return nv21;
    }

    @Test
    public void bankCardScannedByTheCameraIsSentToThePage() throws Exception {
        ObmPage page = new ObmPage();
        page.call("getBankCard", "bank", new JSONObject());
        Intent open = shadowOf(page.controller.get()).getNextStartedActivity();
        BankCardActivity bankCard = Robolectric.buildActivity(BankCardActivity.class, open).setup().get();
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, shadowOf(bankCard).getNextStartedActivity()).setup().get();

        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Parameters p = camera.getParameters();
        // Set to the 320-pixel side of the frame below, so the camera's preview size and the
        // frame's width and height agree.
        p.setPreviewSize(320, 320);
        camera.setParameters(p);
        shadowOf(camera).invokePreviewCallback(frame("{\"card\":\"bankcard\",\"strBankName\":\"示例银行\",\"strNumbers\":\"6222020200112233445\","
                + "\"strCardName\":\"借记卡\",\"strCardType\":\"DC\",\"strValid\":\"12/30\"}", 320));

        JSONObject info = page.answer("bank").getJSONObject("data").getJSONObject("bankCardInfo");
        assertEquals("6222020200112233445", info.getString("cardNum"));
        assertEquals("示例银行", info.getString("bankName"));
        assertEquals(true, scan.isFinishing() && bankCard.isFinishing());
    }
}
