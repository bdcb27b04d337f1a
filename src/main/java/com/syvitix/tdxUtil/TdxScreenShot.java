/*
 * Captures views, layouts, list views and whole activity windows into Bitmaps, and can save a
 * bitmap as a PNG file. The main path is getTdxScreenShot: it draws the view on the calling thread
 * through screenShotView and packs the bitmap, listener and view into a ScreenShotParamsHolder. It
 * then hands that holder to ScreenShotAsyncTask. The task JPEG-encodes the bitmap to Base64,
 * writes a PNG copy under the app's temporary path and recycles the bitmap. Back on the UI thread
 * it reports a status code, the Base64 text and the file path to the listener.
 */
package com.syvitix.tdxUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.ImageReader;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TdxScreenShot {

    private static TdxScreenShot singleInstance;
    public final static int SST_FULL = 0;
    public final static int SST_NOSTATUSBAR = 1;

    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static TdxScreenShot getInstance(){
        if(singleInstance == null){
            singleInstance = new TdxScreenShot();
        }
        return singleInstance;
    }
    /**
     * Reads the display size and density of the main activity, then asks the system for
     * screen-capture permission by starting the media projection capture intent with request code
     * 16. The answer arrives in the activity's onActivityResult, not in this method. Returns at
     * once when there is no main activity.
     */
    public void getFullScreenShot(UIViewBase.tdxScreenShotListener listener)
    {
        Activity act = tdxAppFuncs.getInstance().getMainActivity();
        if (null == act)
        {
            return;
        }
        Display d = tdxAppFuncs.getInstance().getMainActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        int width = metrics.widthPixels;
        int heigth = metrics.heightPixels;
        int dpi = metrics.densityDpi;
        ImageReader reader = ImageReader.newInstance(width, heigth, PixelFormat.RGBA_8888, 2);
        MediaProjectionManager mMediaProjectionManager = (MediaProjectionManager)act.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        tdxAppFuncs.getInstance().getMainActivity().startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), 16);
        reader.close();
    }

    // 获取tdx 用户处理中的 UI的VIEW，然后进行截屏处理成base64数据类型
    public void getTdxScreenShot(View theShotView,UIViewBase.tdxScreenShotListener listener)
    {
        // Both arguments are required; if either is null nothing happens and the listener is never
        // called.
        if(theShotView == null || listener == null)
        {
            return;
        }
        ScreenShotParamsHolder theHandler = new ScreenShotParamsHolder();
        theHandler.listener = listener;
        theHandler.theShotView = theShotView;
        //将截图绘制到bitmap上面
        theHandler.bitmap = screenShotView(theHandler.theShotView);
        // The view has already been drawn here, on the calling thread, before the task starts;
        // only encoding and file writing run in the background.
        new ScreenShotAsyncTask().execute(theHandler);
    }

    /**
     * Builds the view's drawing cache, copies the cached bitmap, then frees the cache and returns
     * the copy.
     */
    public Bitmap screenShotView(View v)
    {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();

        Bitmap bitmap = v.getDrawingCache();
        // The copy is needed because the cache bitmap belongs to the view and is released by
        // destroyDrawingCache below.
        bitmap = Bitmap.createBitmap(bitmap);

        v.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Height is the sum of the children's current heights, so it matches the content when children
     * are stacked vertically; margins, padding and dividers are not counted. Example: children of
     * 120 and 80 px give a 200 px tall bitmap. A layout with zero width or zero summed height
     * makes createBitmap throw.
     */
    public Bitmap getLinearLayoutBitmap(LinearLayout layout)
    {
        int layoutHeight = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View childAt = layout.getChildAt(i);
            layoutHeight = layoutHeight + childAt.getHeight();
        }

        Bitmap bmp = Bitmap.createBitmap(layout.getWidth(), layoutHeight,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);
        layout.draw(canvas);

        return bmp;
    }

    /**
     * A ScrollView holds one child, so the summed height is that child's full height and the
     * bitmap is sized to the whole content rather than the visible viewport.
     */
    public Bitmap getScrollViewBitmap(ScrollView scrollView)
    {
        int layoutHeight = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            View childAt = scrollView.getChildAt(i);
            layoutHeight = layoutHeight + childAt.getHeight();
        }

        Bitmap bmp = Bitmap.createBitmap(scrollView.getWidth(), layoutHeight,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);
        scrollView.draw(canvas);

        return bmp;
    }

    /**
     * Renders every adapter item, not only the visible rows. Each item view is created fresh from
     * the adapter, measured at the list's width with free height, laid out and cached. The cached
     * bitmaps are then stacked top to bottom into one bitmap. Example: rows of 100, 150 and 100 px
     * give a 350 px tall result.
     */
    public Bitmap shotListView(ListView listView)
    {
        ListAdapter adapter = listView.getAdapter();
        int itemsCount = adapter.getCount();
        int totalHeight = 0;
        List<Bitmap> bmps = new ArrayList<Bitmap>();
        for (int i = 0; i < itemsCount; i++)
        {
            View childView = adapter.getView(i, null, listView);
            // EXACTLY forces each row to the list's width; UNSPECIFIED lets the row take its
            // natural height, which layout then applies.
            childView.measure(
                    View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                            View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            childView.layout(0, 0, childView.getMeasuredWidth(),
                    childView.getMeasuredHeight());

            childView.setDrawingCacheEnabled(true);
            childView.buildDrawingCache();

            bmps.add(childView.getDrawingCache());
            totalHeight += childView.getMeasuredHeight();
        }
        Bitmap bigBitmap = Bitmap.createBitmap(listView.getMeasuredWidth(),
                totalHeight, Bitmap.Config.ARGB_8888);
        Canvas bigCanvas = new Canvas(bigBitmap);

        Paint paint = new Paint();
        int iHeight = 0;
        for (int i = 0; i < bmps.size(); i++)
        {
            Bitmap bmp = bmps.get(i);
            // iHeight is the running top offset, advanced by each row's height so rows do not
            // overlap.
            bigCanvas.drawBitmap(bmp, 0, iHeight, paint);
            iHeight += bmp.getHeight();
            // Each row bitmap is recycled right after it is drawn and cannot be used again.
            bmp.recycle();
        }
        return bigBitmap;
    }

    /**
     * 获取指定Activity的截屏
     */
    public static Bitmap takeScreenShot(Activity activity, float ratio) {
        //View是你需要截图的View
        View view = activity.getWindow().getDecorView();

        // Captures the decor view's drawing cache, then crops off the status bar by starting the
        // crop at the top of the window's visible frame.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap drawingCache = view.getDrawingCache();

        //获取状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        //获取屏幕长和高

        int width = view.getMeasuredWidth();
        // Height is the visible frame's height; a non-zero ratio caps it at width / ratio.
        // Example: width 1080 and ratio 0.75 give 1440, so a 1920 px frame is cut to 1440; ratio 0
        // keeps the full frame height.
        int height = frame.height();
        if (ratio != 0) {
            float ratioHeight = width / ratio;
            if (height > ratioHeight) {
                height = (int) (ratioHeight);
            }
        }
        //去掉状态栏
        Bitmap b = Bitmap.createBitmap(drawingCache, 0, statusBarHeight, width, height);
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return b;
    }

    /**
     * 获取指定Activity的截屏
     */
    public static Bitmap takeScreenShot(Activity activity) {
        // Ratio 0 skips the height cap, so the result is the whole visible frame below the status
        // bar.
        return takeScreenShot(activity, 0);
    }

    /**
     * Writes the bitmap as PNG to the given path; PNG is lossless, so the quality value 90 has no
     * effect. Errors are only printed, so the caller gets no sign of failure.
     */
    public static void savePic(Bitmap b, String strFileName) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(strFileName);
            b.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Carries the captured bitmap, its source view and the listener from getTdxScreenShot into
     * ScreenShotAsyncTask.
     */
    private class ScreenShotParamsHolder
    {
        public int nViewType;
        public Bitmap bitmap;
        public UIViewBase.tdxScreenShotListener listener;
        public View theShotView;
    }

    /**
     * Results pass from doInBackground to onPostExecute through the fields below. The Integer
     * result is 1 on success and 0 when any step throws.
     */
    private class ScreenShotAsyncTask extends AsyncTask<ScreenShotParamsHolder, Integer, Integer>
    {
        private ScreenShotParamsHolder screenShotParamsHolder;//传入的参数，可以携带响应成功和应答后的回调对象，同时传入外面的Bitmap对象
        /**
         * Stay empty when a step fails before they are set, so the listener can receive empty
         * strings.
         */
        private String filePath = "";
        private String base64Img = "";
        @Override
        protected Integer doInBackground(ScreenShotParamsHolder... params) {

            screenShotParamsHolder = params[0];
            ByteArrayOutputStream arrInfos = null;
            try
            {
                Bitmap bitmap = screenShotParamsHolder.bitmap;
                arrInfos = new ByteArrayOutputStream();
                // The Base64 text carries this JPEG at quality 40; the file written below is a
                // separate PNG encoding of the same bitmap.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, arrInfos);
                arrInfos.flush();
                arrInfos.close();
                base64Img = Base64.encodeToString(arrInfos.toByteArray(), Base64.DEFAULT);
                // The file name is the current time in milliseconds followed by tdx.png, appended
                // to the temporary path, so each capture gets its own file.
                filePath = tdxAppFuncs.getInstance().GetSdcardTmpPath() + System.currentTimeMillis() + "tdx.png";
                TdxScreenShot.savePic(bitmap, filePath);
                // Recycled only after both encodings, since neither can read a recycled bitmap;
                // when an exception is thrown it is left unrecycled.
                bitmap.recycle();
            } catch (Exception e)
            {
                return 0;
            }
            finally
            {
                if(arrInfos != null)
                {
                    try
                    {
                        arrInfos.flush();
                        arrInfos.close();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            return 1;
        }

        // onPostExecute方法用于在执行完后台任务后更新UI,显示结果
        @Override
        protected void onPostExecute(Integer nResLen) {
            super.onPostExecute(nResLen);
            // The listener gets status 0 on success and -1 on failure; on failure the strings may
            // be empty or only partly set.
            if(nResLen <= 0)
            {
                screenShotParamsHolder.listener.onTdxScreenShot(-1, base64Img, filePath);
            }else{
                screenShotParamsHolder.listener.onTdxScreenShot(0, base64Img, filePath);
            }
        }
    }
}
