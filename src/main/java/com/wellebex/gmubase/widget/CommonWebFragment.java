/*
 * Runs a hybrid web page as a fragment. onCreateView reads the GMU configuration from the
 * arguments and derives the page id and start address. It then builds the view through
 * onCreateContentView, applies the title in onInitPage and registers the page with the page
 * manager. The start address loads only if the web view has no page yet. Back, title bar buttons,
 * pull to refresh and downloads are routed through the web view, the page manager or GmuManager.
 * On destroy the page is removed from the page manager.
 */
package com.wellebex.gmubase.widget;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.gmubase.utils.ResUtil;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A framework page that shows a web page: its own title bar (unless the page sits in an activity
 * that has one) over a pull-to-refresh frame holding a LightWebView. The GMU configuration comes
 * in the arguments ("bundle_key_gmu_config"); its inputParams give the page id ("pageid"), the
 * address ("startPage") and whether the title bar shows ("navBarType" 2 hides it).
 */
public class CommonWebFragment extends Fragment implements IHybridPage {

    /** Told when a file started by startDownLoadFIile has been fetched. */
    public interface DownLoadFinishListener {
        void downLoadFinish();
    }

    protected WebView mWebView;
    protected String mUrl;
    protected String mFailingUrl;
    protected String mPageId;
    protected GmuConfig mGmuConfig;
    protected boolean mIsLoading;
    protected boolean isUseCustomTitle;
    protected boolean mPullRefreshEnabled;
    protected PullRefreshView mXPullRefreshView;
    protected FrameLayout webgmuContentLayout;
    protected FragmentGroup.ITabBarCallback mSetTabBarStatus;
    /** 0 while the status bar is shown. */
    protected int statusBar;
    /** 0 while the title bar is shown. */
    protected int titlebarStatus;

    private NavBarLayout header;
    private boolean isPage = true;
    private boolean preLoad;
    private DownLoadFinishListener downLoadFinishListener;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments leave isPage true and fall through to an empty configuration.
        Bundle args = getArguments();
        if (args != null) {
            mGmuConfig = args.getParcelable("bundle_key_gmu_config");
            isPage = args.getBoolean("bundle_key_is_page", true);
        }
        if (mGmuConfig == null) {
            mGmuConfig = new GmuConfig(new JSONObject());
        }
        JSONObject input = mGmuConfig.getInputParams();
        // Without a "pageid", the id is the class name plus a process-wide counter, such as the
        // class name followed by 7, so two pages of one class never share an id.
        mPageId = input != null && input.optString("pageid").length() > 0 ? input.optString("pageid") : getClass().getName() + ResUtil.generateId();
        if (input != null && input.optString("startPage").length() > 0) {
            mUrl = input.optString("startPage");
        }
        // This order matters: onInitPage needs the header built by onCreateContentView to set the
        // title, and loading needs mWebView, which any override of onCreateContentView must
        // therefore set.
        View view = onCreateContentView(inflater, container, savedInstanceState);
        onInitPage();
        // Only real pages are pushed; pushing with the page id lets the page manager find this
        // fragment again.
        if (HybridCore.getInstance() != null && isPage) {
            HybridCore.getInstance().getPageManager().pushPage(this, mPageId, true);
        }
        // A subclass that already loaded something while building the view keeps its page, because
        // getUrl is no longer null.
        if (!TextUtils.isEmpty(mUrl) && mWebView.getUrl() == null) {
            loadUrl(mUrl);
        }
        return view;
    }

    /** Builds the title bar and the web view; subclasses add their own handling to the result. */
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = inflater.getContext();
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        // Inside a PageBaseActivity the activity's title bar is reused and not added here, so
        // titlebarStatus stays 0 and visibility is left to the activity.
        header = getActivity() instanceof PageBaseActivity ? ((PageBaseActivity) getActivity()).getHeader() : new NavBarLayout(ctx);
        if (!(getActivity() instanceof PageBaseActivity)) {
            root.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            JSONObject input = mGmuConfig.getInputParams();
            // This reads as (navBarType "2") or (not a page), so an embedded fragment never shows
            // its own title bar, whatever navBarType says.
            titlebarStatus = input != null && "2".equals(input.optString("navBarType")) || !isPage ? 1 : 0;
            header.setVisibility(titlebarStatus == 0 ? View.VISIBLE : View.GONE);
            header.getBackBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackButtonClicked(v);
                }
            });
        }
        webgmuContentLayout = new FrameLayout(ctx);
        mXPullRefreshView = new PullRefreshView(ctx);
        mXPullRefreshView.setOnRefreshListener(new PullRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CommonWebFragment.this.onRefresh();
            }
        });
        mWebView = new LightWebView(ctx);
        mWebView.setBackgroundColor(Color.WHITE);
        mXPullRefreshView.addView(mWebView);
        webgmuContentLayout.addView(mXPullRefreshView);
        // Height 0 with weight 1 lets the web frame take all space left under the title bar.
        root.addView(webgmuContentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /** Applies the configured title. */
    protected void onInitPage() {
        JSONObject input = mGmuConfig == null ? null : mGmuConfig.getInputParams();
        // isUseCustomTitle records that the configuration fixed the title, and an empty "title"
        // leaves the header as built.
        if (input != null && input.optString("title").length() > 0) {
            isUseCustomTitle = true;
            setTitle(input.optString("title"));
        }
    }

    public NavBarLayout getHeader() {
        return header;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void loadUrl(String url) {
        // mFailingUrl is cleared and mIsLoading set before the load starts, so isLoading reports
        // true from this point on.
        mUrl = url;
        mFailingUrl = null;
        mIsLoading = true;
        mWebView.loadUrl(url);
    }

    public void setTitle(String title) {
        if (header != null) {
            header.setTitle(title);
        }
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    /** Whether the web page is scrolled to its top, so a pull may refresh. */
    public Boolean computeScrollVerticalDistance() {
        // True when there is no web view or it is at or above its top, which lets a pull start a
        // refresh.
        return mWebView == null || mWebView.getScrollY() <= 0;
    }

    public void onRefresh() {
        mWebView.reload();
    }

    public void onVisible() {
    }

    public void onInVisible() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // This fires only when a fragment transaction hides or shows the page, and maps to the
        // onVisible and onInVisible hooks, which do nothing here.
        super.onHiddenChanged(hidden);
        if (hidden) {
            onInVisible();
        } else {
            onVisible();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (HybridCore.getInstance() != null) {
            HybridCore.getInstance().getPageManager().popPage(this);
        }
    }

    public void setImmersiveMode(boolean enable) {
        // statusBar is 1 while immersive, matching the 0-means-shown rule of the field.
        statusBar = enable ? 1 : 0;
        if (getActivity() instanceof PageBaseActivity) {
            ((PageBaseActivity) getActivity()).setImmersiveMode(enable);
        }
    }

    public void save2GmuConfig(String key, Object value) {
        // The value goes to the activity's configuration when there is one, otherwise into this
        // fragment's own inputParams.
        if (getActivity() instanceof PageBaseActivity) {
            ((PageBaseActivity) getActivity()).save2GmuConfig(key, value);
        } else if (mGmuConfig != null) {
            mGmuConfig.setStringValue("inputParams", key, value);
        }
    }

    /** Opens a document link with the device's viewer, by downloading it first. */
    public void donwloadFile(String url) {
        // The name is the path's last segment, for example "a.pdf" for a link ending in
        // "/docs/a.pdf". It falls back to "download" when the path has no segment. No cookie is
        // sent.
        String name = Uri.parse(url).getLastPathSegment();
        startDownLoadFIile(null, url, name == null ? "download" : name);
    }

    /** The file name the server gives for url (Content-Disposition), else the path's last part. */
    public String getReallyFileName(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // A HEAD request fetches only the headers; getHeaderField makes the connection, so the
            // call blocks on the network.
            conn.setRequestMethod("HEAD");
            String cd = conn.getHeaderField("Content-Disposition");
            if (cd != null && cd.contains("filename=")) {
                // For "attachment; filename="a%20b.pdf"; size=3" the text after "filename=" is cut
                // at ";", the quotes are stripped, and it decodes to "a b.pdf".
                String name = cd.substring(cd.indexOf("filename=") + 9);
                int end = name.indexOf(';');
                if (end >= 0) {
                    name = name.substring(0, end);
                }
                return URLDecoder.decode(name.replace("\"", "").trim(), "UTF-8");
            }
        } catch (Exception ignored) {
        } finally {
            // The connection is released on every path, and any failure falls back to the URL's
            // last path segment, which may be null.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return Uri.parse(url).getLastPathSegment();
    }

    public void setDownLoadFinishListener(DownLoadFinishListener listener) {
        downLoadFinishListener = listener;
    }

    /** Hands the file to the system download manager (into Downloads), with the page's cookie. */
    public void startDownLoadFIile(String cookie, String url, String fileName) {
        // A fragment without an activity cannot reach the download service, so nothing is queued.
        Context ctx = getActivity();
        if (ctx == null) {
            return;
        }
        DownloadManager dm = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));
        if (cookie != null) {
            req.addRequestHeader("Cookie", cookie);
        }
        // The file goes to the public Downloads folder under the given name, with a notification
        // that stays after completion.
        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        if (dm != null) {
            dm.enqueue(req);
            Toast.makeText(ctx, "开始下载" + fileName, Toast.LENGTH_SHORT).show();
            // The listener runs right after the request is queued, not when the file has arrived;
            // if the service is unavailable neither the toast nor the listener runs.
            if (downLoadFinishListener != null) {
                downLoadFinishListener.downLoadFinish();
            }
        }
    }

    /** Closes the page. */
    public void close() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    // IHybridPage

    @Override
    public Object onMessage(String action, Object param) {
        return null;
    }

    /** Back goes back in the page's history, else closes the page. */
    @Override
    public void onBackButtonClicked(View view) {
        // Back first steps through the web page's history, then asks the page manager to go back
        // if this is its current page, and only then finishes the activity.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (HybridCore.getInstance() != null && HybridCore.getInstance().getPageManager().getCurrentPage() == this) {
            HybridCore.getInstance().getPageManager().back(0);
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onLeft1ButtonClicked(View view) {
        openTag(view);
    }

    @Override
    public void onLeft2ButtonClicked(View view) {
        openTag(view);
    }

    @Override
    public void onRight1ButtonClicked(View view) {
        openTag(view);
    }

    @Override
    public void onRight2ButtonClicked(View view) {
        openTag(view);
    }

    private void openTag(View view) {
        // A title bar button carries the GMU address to open as its tag; a button without a tag or
        // with an empty tag does nothing.
        Object tag = view.getTag();
        if (tag != null && tag.toString().length() > 0) {
            GmuManager.getInstance().openGmu(getActivity(), tag.toString());
        }
    }

    @Override
    public String getPageId() {
        return mPageId;
    }

    @Override
    public boolean isPreLoad() {
        return preLoad;
    }

    @Override
    public void setPreLoad(boolean preLoad) {
        this.preLoad = preLoad;
    }

    @Override
    public Map<String, String> outputParams() {
        // Each call returns a new empty map.
        return new HashMap<>();
    }

    @Override
    public void refreshPage() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    public boolean isPage() {
        return isPage;
    }

    @Override
    public void setIsPage(boolean flag) {
        isPage = flag;
    }

    @Override
    public void setTabBarCallback(FragmentGroup.ITabBarCallback callback) {
        mSetTabBarStatus = callback;
    }

    @Override
    public void prepareToClose() {
    }

    @Override
    public boolean isEnableAnimation() {
        return true;
    }
}
