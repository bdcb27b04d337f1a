/*
 * Stand-in for the OCR engine SDK's scan screen (dalravex): shows the camera preview under the
 * caller's view (or a tip), reads each preview frame with the engine stand-in, and hands a found
 * card to the manager that opened it (IDCardManager, RecCardManager or BankManager).
 */
package dalravex.idcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.PlanarYUVLuminanceSource;

import dalravex.exocrengine.DALRAVEXEngine;

import org.json.JSONObject;

public class CaptureActivity extends Activity implements Camera.PreviewCallback {
    static final int REQUEST_PHOTO = 7001;

    /** What the scan screen reports to the manager that opened it. */
    public interface Session {
        View overlay();

        String tip();

        void attach(CaptureActivity activity);

        /** Whether frames are being recognised now. */
        boolean running();

        void onCard(JSONObject card, Bitmap image);

        void onCameraDenied();

        void onBack();

        void onPhoto(CaptureActivity activity, Intent data);
    }

    private static Session pending;
    private Session session;
    private Camera camera;

    public static void open(android.content.Context context, Session s) {
        pending = s;
        Intent i = new Intent(context, CaptureActivity.class);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = pending;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView preview = new SurfaceView(this);
        root.addView(preview, new FrameLayout.LayoutParams(-1, -1));
        View overlay = session == null ? null : session.overlay();
        if (overlay != null) {
            if (overlay.getParent() != null) {
                ((ViewGroup) overlay.getParent()).removeView(overlay);
            }
            root.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
        } else {
            TextView tip = new TextView(this);
            tip.setTextColor(Color.WHITE);
            tip.setText(session == null ? "" : session.tip());
            root.addView(tip, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        }
        setContentView(root);
        if (session == null) {
            finish();
            return;
        }
        session.attach(this);
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(preview.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            camera = null;
            session.onCameraDenied();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (session == null || !session.running() || data == null) {
            return;
        }
        Camera.Size s = cam.getParameters().getPreviewSize();
        int w = s.width, h = s.height;
        if (data.length < w * h) {
            return;
        }
        JSONObject card = DALRAVEXEngine.read(new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false));
        if (card != null) {
            int[] px = new int[w * h];
            for (int i = 0; i < px.length; i++) {
                px[i] = 0xff000000 | (data[i] & 0xff) * 0x010101;
            }
            session.onCard(card, Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888));
        }
    }

    public void setFlash(boolean on) {
        if (camera != null) {
            try {
                Camera.Parameters p = camera.getParameters();
                p.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(p);
            } catch (RuntimeException ignored) {
            }
        }
    }

    public void pickPhoto() {
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setType("image/*");
        startActivityForResult(pick, REQUEST_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null && session != null) {
            session.onPhoto(this, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (session != null) {
            session.onBack();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (session != null) {
            session.attach(null);
        }
    }
}
