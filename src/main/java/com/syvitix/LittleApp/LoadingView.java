/*
 * Shows a full-area loading placeholder that swaps between an animated loading image and a
 * tap-to-retry failure panel inside one RelativeLayout. The swaps run through a Handler. A start
 * message builds the loading image, and an end message, sent after a timeout, replaces it with the
 * failure panel and reports the failure to the listener. Sizes and colors come from two theme
 * tables kept in static fields that every instance shares. initView must run before any swap,
 * because both views add the back button it creates.
 */
package com.syvitix.LittleApp;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.AndroidCore.tdxSizeSetV2;

import java.io.File;

public class LoadingView {
    /**
     * Reads the text and background colors from the theme table under the TAPPLOADING key.
     */
    public class ColorSet extends TdxXtSetLoad {
        public static final String KEY_PRE = "TAPPLOADING";

        public int CLR_Background;

        public int CLR_Text;

        public void loadXtSet() {
            this.CLR_Text = tdxColorSetV2.getInstance().GetTdxColorSet(KEY_PRE, "TxtDesColor");

            this.CLR_Background = tdxColorSetV2.getInstance().GetTdxColorSet(KEY_PRE, "BackColor");
        }

        /**
         * Acts only once the root view exists. Nulling the three cached parts makes the next
         * addButton or addProgressBar build them again, so a new loading-image folder is also
         * picked up.
         */
        public void onResetColor() {
            if (LoadingView.this.mShowView != null) {
                LoadingView.this.mShowView.setBackgroundColor(this.CLR_Background);

                LoadingView.this.mBackBtn.setImageBitmap(tdxPicManage.getInstance().GetCachePic("tapp_back"));
                LoadingView.this.mErrLayout = null;
                LoadingView.this.mGlideBuild = null;
                LoadingView.this.mProgressBar = null;
            }
        }

        public void onSetDoamin() {
            setDoaminKey(KEY_PRE);
        }
    }

    /**
     * Reads the layout sizes from the size table, each scaled by GetValueByVRate, and the text
     * size through GetFontSize1080_JZ. Space1 is the gap above the text, Space2 the back button's
     * top margin and Space3 its left margin.
     */
    public class SizeSet extends TdxXtSetLoad {
        public static final String KEY_PRE = "TAPPLOADING";

        public int backImgWidth;

        private int backImgSpaceTop;

        private int backImgSpaceLeft;

        public int loadingImgWidth;

        public int loadingImgHeight;

        public int failImgWidth;

        public int failImgHeight;

        public int textHeight;

        public int textWidth;

        public int textSpace;

        public float ft_Text;

        public void loadXtSet() {
            this.backImgWidth = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge(KEY_PRE, "BackImgWidth"));

            this.backImgSpaceTop = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge(KEY_PRE, "Space2"));

            this.backImgSpaceLeft = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge(KEY_PRE, "Space3"));

            this.loadingImgWidth = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge(KEY_PRE, "LoadingImgWidth"));

            this.loadingImgHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge(KEY_PRE, "LoadingImgHeight"));

            this.failImgWidth = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge(KEY_PRE, "FailedImgWidth"));

            this.failImgHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge(KEY_PRE, "FailedImgHeight"));

            this.textHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge(KEY_PRE, "TxtDesHeight"));

            this.textWidth = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge(KEY_PRE, "TxtDesWidth"));

            this.textSpace = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge(KEY_PRE, "Space1"));

            this.ft_Text = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetTdxFontInfo(KEY_PRE, "FontText1"));
        }

        public void onResetColor() {
        }

        public void onSetDoamin() {
            setDoaminKey(KEY_PRE);
        }
    }

    /**
     * onClickCancel comes from the back button, onClickReLoad after a tap on the failure panel
     * starts a retry, and onLoadFailed each time the failure panel is shown.
     */
    public static interface TdxLoadingViewListener {
        public abstract void onClickCancel();

        public abstract void onClickReLoad();

        public abstract void onLoadFailed();
    }

    /**
     * Message codes for mReloadHandler: START shows the loading image and END shows the failure
     * panel.
     */
    private static final int MSG_LOAD_START = 1;

    private static final int MSG_LOAD_END = 2;

    /**
     * Static, so every instance shares one size table and one color table.
     */
    private static SizeSet sizeSet;

    private static ColorSet colorSet;

    private Context mContext;

    private RelativeLayout mShowView;

    private ImageView mBackBtn;

    private LinearLayout mErrLayout;

    private ImageView mProgressBar;

    /**
     * True while the loading image is showing; postDelayEnd ignores calls while it is false.
     */
    private boolean mbInLoadingFlag = false;

    private boolean mbShowBackBtnFlag = false;

    private boolean mbNoTopBarFlag = false;


    public LoadingView(Context context) {
        this.mContext = context;
        // A zero back-button width is taken to mean the sizes are not loaded yet, so the shared
        // size table is built again; the color table is created only once.
        if ((sizeSet == null) || (sizeSet.backImgWidth == 0)) {
            sizeSet = new SizeSet();
        }
        if (colorSet == null) {
            colorSet = new ColorSet();
        }
        this.mShowView = new RelativeLayout(context);
        this.mShowView.setBackgroundColor(colorSet.CLR_Background);
    }


    public void setShowBackBtnView(boolean showBackBtnFlag) {
        this.mbShowBackBtnFlag = showBackBtnFlag;
    }


    public void setNoTopBarFlag(boolean noTopBarFlag) {
        this.mbNoTopBarFlag = noTopBarFlag;
    }


    public RelativeLayout getShowView() {
        return this.mShowView;
    }


    /**
     * Bound to the Looper of the thread that constructs this object, so the view swaps run on that
     * thread, and construction needs a thread that has a Looper.
     */
    private Handler mReloadHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_START:

                    LoadingView.this.addProgressBar(LoadingView.this.mShowView);
                    return true;
                case MSG_LOAD_END:

                    LoadingView.this.addButton(LoadingView.this.mShowView);
                    return true;
            }

            return false;
        }
    });


    // Shows the loading image now and switches to the retry view if loading has not ended within 5 seconds.
    public void handleReloadClick() {
        // Dropping a pending END restarts the timeout, so each retry gets its full five seconds.
        this.mReloadHandler.removeMessages(MSG_LOAD_END);
        this.mReloadHandler.sendEmptyMessage(MSG_LOAD_START);
        this.mReloadHandler.sendEmptyMessageDelayed(MSG_LOAD_END, 5000L);
    }


    /**
     * Cancels any pending swap, so the view on screen stays as it is.
     */
    public void removeAllMsg() {
        this.mReloadHandler.removeMessages(MSG_LOAD_END);
        this.mReloadHandler.removeMessages(MSG_LOAD_START);
    }


    private long lastPostMsgTime = 0L;


    /**
     * While loading, pushes the timeout back to three seconds from now, at most once per second.
     * Example: calls at uptime 10000, 10400 and 11200 ms post END for 13000, skip the second call,
     * then move END to 14200.
     */
    public void postDelayEnd() {
        if (!this.mbInLoadingFlag) {
            return;
        }
        long currentTime = SystemClock.uptimeMillis();
        if (currentTime - this.lastPostMsgTime < 1000L) {
            return;
        }
        this.lastPostMsgTime = currentTime;
        this.mReloadHandler.removeMessages(MSG_LOAD_END);
        this.mReloadHandler.sendEmptyMessageDelayed(MSG_LOAD_END, 3000L);
    }


    public void initView() {
        // The back button's click reports onClickCancel to the listener.
        this.mBackBtn = new ImageView(this.mContext);
        this.mBackBtn.setImageBitmap(tdxPicManage.getInstance().GetCachePic("tapp_back"));
        this.mBackBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (LoadingView.this.mListener != null) {
                    LoadingView.this.mListener.onClickCancel();
                }
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(sizeSet.backImgWidth, sizeSet.backImgWidth);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.topMargin = sizeSet.backImgSpaceTop;
        layoutParams.leftMargin = sizeSet.backImgSpaceLeft;
        this.mBackBtn.setLayoutParams(layoutParams);

        // Shows the loading image at once, because the START message posted next runs only later,
        // then arms the five-second timeout.
        addProgressBar(this.mShowView);
        handleReloadClick();
    }


    private void addButton(RelativeLayout layout) {
        this.mbInLoadingFlag = false;
        layout.removeAllViews();
        // The failure panel is built once and reused until onResetColor clears it; a tap on it
        // restarts loading and then reports onClickReLoad.
        if (this.mErrLayout == null) {
            this.mErrLayout = new LinearLayout(this.mContext);
            this.mErrLayout.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams errLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            errLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.mErrLayout.setLayoutParams(errLayoutParams);
            ImageView failImageView = new ImageView(this.mContext);
            failImageView.setImageBitmap(tdxPicManage.getInstance().GetCachePic("tapp_fail"));
            RelativeLayout.LayoutParams failImageParams = new RelativeLayout.LayoutParams(sizeSet.failImgWidth, sizeSet.failImgHeight);
            this.mErrLayout.addView(failImageView, failImageParams);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(sizeSet.textWidth, sizeSet.textHeight);
            textParams.topMargin = sizeSet.textSpace;
            TextView textView = new TextView(this.mContext);
            textView.setSingleLine();
            textView.setGravity(Gravity.CENTER);
            textView.setText("加载失败，点击重试");
            textView.setTextColor(colorSet.CLR_Text);
            textView.setTextSize(sizeSet.ft_Text);
            this.mErrLayout.addView(textView, textParams);
            this.mErrLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    LoadingView.this.handleReloadClick();
                    if (LoadingView.this.mListener != null) {
                        LoadingView.this.mListener.onClickReLoad();
                    }
                }
            });
        }

        // Clears the loading image's Glide request so the animation stops behind the panel; any
        // exception here is ignored.
        try {
            if (this.mProgressBar != null) {
                Glide.with(this.mContext).clear(this.mProgressBar);
            }
        } catch (Exception e) {
        }
        // removeAllViews above detached the back button, so it is added again on every swap, and
        // its visibility follows mbShowBackBtnFlag.
        layout.addView(this.mBackBtn);

        if (this.mbShowBackBtnFlag) {
            this.mBackBtn.setVisibility(View.VISIBLE);
        } else {
            this.mBackBtn.setVisibility(View.GONE);
        }
        layout.addView(this.mErrLayout);
        // Reported on every timeout, including the ones that follow retries.
        if (this.mListener != null) {
            this.mListener.onLoadFailed();
        }
    }

    /**
     * Static, so the last loading-image folder is remembered across all instances.
     */
    private static String mLastGifImg = "";

    /**
     * Cached Glide request for the loading GIF, reused on each swap.
     */
    private RequestBuilder<Drawable> mGlideBuild = null;


    private void addProgressBar(RelativeLayout layout) {
        this.mbInLoadingFlag = true;
        layout.removeAllViews();
        // The request is rebuilt only inside this branch, so once the image view exists a new
        // folder goes unnoticed until onResetColor clears it.
        if (this.mProgressBar == null) {
            this.mProgressBar = new ImageView(this.mContext);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(sizeSet.loadingImgWidth, sizeSet.loadingImgHeight);

            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.mProgressBar.setLayoutParams(layoutParams);
            String picPath = tdxPicManage.getInstance().LoadSdcardPicPath("loading");
            // A folder that differs from the remembered one drops the cached request; when nothing
            // has been remembered yet, nothing is dropped. Example: folder A, then folder B, gives
            // a new request.
            if ((!TextUtils.isEmpty(mLastGifImg)) && (!TextUtils.equals(mLastGifImg, picPath))) {
                this.mGlideBuild = null;
            }
            mLastGifImg = picPath;
            if ((!TextUtils.isEmpty(picPath)) && (this.mGlideBuild == null)) {
                File gifFile = new File(picPath + File.separator + "loading.gif");
                // The cast needs the context to be an Activity. No request is built for a
                // destroyed Activity, which leaves the image view empty.
                if ((this.mContext != null) && (!((Activity) this.mContext).isDestroyed())) {
                    this.mGlideBuild = Glide.with(this.mContext).load(gifFile).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                }
            }
        }
        // Starts the GIF load into the image view again each time the loading view is shown.
        if (this.mGlideBuild != null) {
            this.mGlideBuild.into(this.mProgressBar);
        }
        layout.addView(this.mBackBtn);

        if (this.mbShowBackBtnFlag) {
            this.mBackBtn.setVisibility(View.VISIBLE);
        } else {
            this.mBackBtn.setVisibility(View.GONE);
        }
        layout.addView(this.mProgressBar);
    }


    /**
     * Public and may stay null; every place that calls back checks it for null.
     */
    public TdxLoadingViewListener mListener = null;

    public void setLoadingViewListener(TdxLoadingViewListener listener) {
        this.mListener = listener;
    }
}
