/*
 * Shows one or more PDF files passed in as JSON, with a tab for each when there are several, and
 * reports the user's exit choice back through a callback object. startPdfReaderActivity copies the
 * titles and file names from the caller's JSON, writes each base64 file body to storage with
 * PdfSdcardUtils, and stores the returned path in its place. It then sends the result as the
 * "pdf_info" string extra and keeps the callback in a static field. On creation the page hands
 * that extra to a presenter built with this activity and the callback. The showTitle, showPdf,
 * showToast and doExit methods are the view side of the contract for that presenter.
 */
package com.wellebex.pdfviewer;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.wellebex.pdfviewer.contract.PdfReaderContract;
import com.wellebex.pdfviewer.entity.PdfInfoEntity;
import com.wellebex.pdfviewer.listener.OnLoadCompleteListener;
import com.wellebex.pdfviewer.listener.OnPageChangeListener;
import com.wellebex.pdfviewer.listener.OnPageErrorListener;
import com.wellebex.pdfviewer.presenter.PdfReaderPresenter;
import com.wellebex.pdfviewer.util.PdfSdcardUtils;
import com.wellebex.pdfviewer.widget.PdfTabView;
import com.wellebex.pdfviewer.widget.ZoomImgView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PDF原生页面，主要用于：前端传递字符串参数，解析文件信息，加载显示PDF页面，切换展示各PDF文件，
 * 关闭页面等操作
 */
public class PdfReaderActivity extends AppCompatActivity implements PdfReaderContract.PdfReaderView, PdfTabView.PdfTabViewSelectListener, OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {
    private static final String TAG = "PdfReaderActivity";

    // 回调对象，交给Presenter用于返回数据给前端
    private static Object callbackObj;
    // PDF页面的Presenter
    private PdfReaderPresenter presenter;

    /*---------- 控件区 -------- start*/
    private TextView titleText;
    /**
     * Holds one PdfTabView per file, rebuilt from scratch on every showTitle call.
     */
    private LinearLayout tabContainer;
    /**
     * Hidden whenever there are fewer than two files, so a single PDF shows no tab strip.
     */
    private HorizontalScrollView tabScrollView;
    private PDFView pdfView;
    private TextView emailText;
    /**
     * Hidden each time a PDF is shown, and released when the page is destroyed.
     */
    private ZoomImgView zoomImg;
    /*---------- 控件区 -------- end*/

    // PDF切换Tab页面的容器
    private List<PdfTabView> tabs = new ArrayList<PdfTabView>();

    // 内存警告标识
    private boolean lowMemory = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are bound before initData so that the fields are set before the presenter gets
        // the data, in case it updates the screen at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_reader);
        // On Lollipop and later, paints the status bar white and requests the light status bar
        // style, which uses dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initView();
        initData();
    }

    /**
     * 初始化数据信息
     */
    private void initData() {
        // Receives whatever startPdfReaderActivity last stored, or null after a finishing page has
        // cleared it.
        presenter = new PdfReaderPresenter(this, callbackObj);
        // Registering the presenter as a lifecycle observer lets it follow this activity's
        // lifecycle events without being called from each lifecycle method.
        getLifecycle().addObserver(presenter);

        String inParams = getIntent().getStringExtra("pdf_info");
        // The raw extra is passed on unparsed, and is null if the page was started without
        // "pdf_info".
        presenter.prepareData(inParams);
    }

    private void initView() {
        this.titleText = findViewById(R.id.pdf_reader_title);
        this.tabContainer = findViewById(R.id.pdf_reader_tab_container);
        this.pdfView = findViewById(R.id.pdf_reader_pdf_view);
        this.emailText = findViewById(R.id.pdf_reader_email);
        this.tabScrollView = findViewById(R.id.pdf_reader_tab_scroll_view);
        this.zoomImg = findViewById(R.id.pdf_reader_zoom_img);
    }

    /**
     * 左上角点击事件
     *
     * @param view 控件
     */
    public void onBackClick(View view) {
        finish();
        // Code 0 with no data means a plain close, the same code that onBackPressed sends.
        presenter.sendToH5(0, null);
    }

    /**
     * 右上角点击事件
     *
     * @param view 控件
     */
    public void onSendEmailClick(View view) {
        finish();
        // Code 1 tells the front end that the top-right email action was chosen.
        presenter.sendToH5(1, null);
    }

    /**
     * 展示PDF页面
     *
     * @param index 待展示的PDF Tab索引值
     * @param path  待展示的PDF路径
     */
    @Override
    public void showPdf(int index, String path) {
        Log.e(TAG, "showPdf: path = " + path + " index = " + index);

        zoomImg.setVisibility(View.GONE);
        pdfView.setVisibility(View.VISIBLE);
        // Opens the file on its first page with 10 units between pages, and registers this
        // activity for page change, load and page error events.
        pdfView.fromFile(new File(path))
                .defaultPage(0)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .spacing(10)
                .onPageError(this)
                .load();
        // Marks only the tab at index as selected. For example, index 1 with three tabs selects
        // tab 1 and clears tabs 0 and 2. With fewer than two files the list is empty and nothing
        // changes.
        for (int i = 0; i < tabs.size(); i++) {
            if (index == i) {
                tabs.get(i).changeSelectState(true);
            } else {
                tabs.get(i).changeSelectState(false);
            }
        }
    }

    /**
     * 展示头部标题
     *
     * @param title     顶部标题
     * @param email     邮件标题
     * @param pdfInfos  PDF文件信息
     */
    @Override
    public void showTitle(String title, String email, List<PdfInfoEntity> pdfInfos) {
        this.titleText.setText(title);
        // The email label is hidden for a null or empty text rather than shown blank.
        if (TextUtils.isEmpty(email)) {
            emailText.setVisibility(View.GONE);
        } else {
            emailText.setVisibility(View.VISIBLE);
            emailText.setText(email);
        }
        // Clearing first keeps repeated calls from stacking duplicate tabs.
        tabContainer.removeAllViews();
        tabs.clear();
        if (pdfInfos.size() < 2) {
            tabScrollView.setVisibility(View.GONE);
        } else {
            tabScrollView.setVisibility(View.VISIBLE);
            for (int i = 0; i < pdfInfos.size(); i++) {
                // Each tab is given its position as its index and this activity as its listener,
                // so a tap arrives in onTabSelect with that position.
                PdfTabView pdfTabView = new PdfTabView(this, pdfInfos.get(i).getFileName(), i,
                        this);
                tabContainer.addView(pdfTabView);
                tabs.add(pdfTabView);
            }
        }
    }

    /**
     * 显示 toast
     *
     * @param msg toast 的信息
     */
    @Override
    public void showToast(String msg) {
        // Null or empty messages are skipped, so no empty toast appears.
        if (TextUtils.isEmpty(msg)) return;
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 关闭界面方法
     */
    @Override
    public void doExit() {
        finish();
    }

    /**
     * Tab切换回调
     *
     * @param index 当前切换到Tab的位置
     */
    @Override
    public void onTabSelect(int index) {
        // Only the index is passed on; the presenter resolves which file it stands for.
        presenter.showPdf(index);
    }

    @Override
    public void onBackPressed() {
        // The system back key does not call super; it finishes the page itself and reports the
        // same code 0 as the top-left button.
        finish();
        presenter.sendToH5(0, null);
    }

    /**
     * 启动PDF阅读原生页面
     *
     * @param context   上下文信息
     * @param inParams  JSON信息，用于解析并获得待显示的PDF信息
     * @param callback  回调对象，主要用于返回数据给前端
     */
    public static void startPdfReaderActivity(Context context, JSONObject inParams, Object callback) {
        // Only page_title, next_title and files are copied, so any other keys in inParams are
        // dropped.
        JSONObject pdfInfo = new JSONObject();
        try {
            if (inParams.has("page_title")) {
                pdfInfo.put("page_title", inParams.get("page_title"));
            }
            if (inParams.has("next_title")) {
                pdfInfo.put("next_title", inParams.get("next_title"));
            }
            if (inParams.has("files")) {
                JSONArray fileArray = inParams.getJSONArray("files");
                JSONArray results = new JSONArray();
                // Each input file gives exactly one output object in the same order. A file with
                // neither key gives an empty object, and one with an empty file_content gets no
                // file_path.
                for (int i = 0; i < fileArray.length(); i++) {
                    JSONObject file = fileArray.getJSONObject(i);
                    JSONObject retFile = new JSONObject();
                    if (file.has("file_name")) {
                        retFile.put("file_name", file.get("file_name"));
                    }
                    if (file.has("file_content")) {
                        String fileContent = file.getString("file_content");
                        if (!TextUtils.isEmpty(fileContent)) {
                            // The saved file's path replaces the base64 content, so the intent
                            // carries a path rather than the encoded file.
                            retFile.put("file_path", PdfSdcardUtils.saveBase64Pdf(context, fileContent));
                        }
                    }
                    results.put(retFile);
                }
                pdfInfo.put("files", results);
            }
        } catch (JSONException e) {
            // A JSON error stops the copying, but everything copied so far is still sent and the
            // page still starts.
            e.printStackTrace();
        }
        Intent intent = new Intent(context, PdfReaderActivity.class);
        Log.e(TAG, "startPdfReaderActivity: inParams = " + pdfInfo.toString());
        intent.putExtra("pdf_info", pdfInfo.toString());
        // This is set before startActivity so that initData in the new page can read it; a later
        // call replaces the callback for every page created afterwards.
        PdfReaderActivity.callbackObj = callback;
        context.startActivity(intent);
    }

    /**
     * 页面发生低内存预警
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.lowMemory = true;
    }

    /**
     * PDF加载完毕的回调
     *
     * @param nbPages PDF的页数
     */
    @Override
    public void loadComplete(int nbPages) {
    }

    /**
     * PDF页面切换回调
     *
     * @param page      切换到的页数
     * @param pageCount 总页数
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including one followed by recreation, so the recreated page gets
        // a new zoom view from its layout.
        this.zoomImg.release();
        // Clears the static reference so the callback is not kept after the page closes. A page
        // destroyed without finishing (turned, for one) is recreated and takes it again in initData.
        if (isFinishing()) PdfReaderActivity.callbackObj = null;
    }
}
