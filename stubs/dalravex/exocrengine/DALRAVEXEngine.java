/*
 * Stand-in for the OCR engine (dalravex, a native library in the real SDK). It cannot read printed
 * text; instead a card image carries its fields in a QR code (JSON, e.g. {"card":"idcard","type":1,
 * "name":...} or {"card":"bankcard","strNumbers":...}), which this class finds and decodes with
 * ZXing. Everything else in the SDK works from the decoded fields.
 */
package dalravex.exocrengine;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class DALRAVEXEngine {
    private static int extractMode, extractMargin;

    /** The card payload in the image, or null when it holds none. */
    public static JSONObject read(LuminanceSource source) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject read(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        return read(new RGBLuminanceSource(w, h, px));
    }

    public static void nativeSetExtractImageMode2(int mode, int margin) {
        extractMode = mode;
        extractMargin = margin;
    }

    /**
     * Recognises an ID card in a still image: writes its fields as GBK JSON into json (zero
     * terminated) and returns the card image, or returns null when there is no ID card.
     */
    public static Bitmap nativeRecoIDCardV3StillImage(Bitmap image, int a, int b, byte[] json, int maxLen, int[] imageSize) {
        JSONObject card = read(image);
        if (card == null || !"idcard".equals(card.optString("card"))) {
            return null;
        }
        byte[] bytes = card.toString().getBytes(Charset.forName("GBK"));
        int n = Math.min(bytes.length, maxLen - 1);
        System.arraycopy(bytes, 0, json, 0, n);
        json[n] = 0;
        if (imageSize != null && imageSize.length >= 2) {
            imageSize[0] = image.getWidth();
            imageSize[1] = image.getHeight();
        }
        return image.copy(Bitmap.Config.ARGB_8888, false);
    }
}
