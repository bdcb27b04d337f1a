/*
 * Wraps a CustomWebView in the pull-to-refresh base so that a downward pull is reported to the
 * page's JavaScript. initOnRefreshListener wires three hooks. The refresh listener calls the
 * page's refresh function. The chrome client closes the header when loading finishes. The
 * pull-event listener tells the page when a pull begins and when the header resets.
 * isReadyForPullStart decides whether a pull may start, using either a flag set through
 * setWebTopFlag or the scroll offset. createLoadingLayout styles the header with colours looked up
 * first in a shared colour map and then through the inherited colour settings.
 */
package com.syvitix.tdxtappview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.util.UITapManage;

import java.util.HashMap;

public class PullToRefreshCustomWebView extends  com.handmark.pulltorefresh.library.PullToRefreshBase<CustomWebView>{
    /**
     * Installed by initOnRefreshListener; runs when a pull is released past the threshold and
     * hands the refresh over to the page.
     */
    private final PullToRefreshBase.OnRefreshListener<CustomWebView> defaultOnRefreshListener =
            new PullToRefreshBase.OnRefreshListener<CustomWebView>() {
                @Override
                public void onRefresh(PullToRefreshBase<CustomWebView> refreshView) {
                    notifyRefresh();
                }
            };

    /**
     * Closes the refresh header once a load reports 100 percent progress, so a reload started by
     * the page also ends the spinner; installing it replaces any chrome client set earlier on the
     * inner view.
     */
    private final WebChromeClient defaultWebChromeClient = new WebChromeClient(){
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                onRefreshComplete();
            }
        }
    };

    /**
     * Flag supplied by the page; when non-empty it overrides the scroll check in
     * isReadyForPullStart, and only "0" allows a pull.
     */
    String toTop;
    public PullToRefreshCustomWebView(Context context) {
        super(context);
        // Stops the inner web view from drawing its own edge effect while the header is being
        // pulled.
        mRefreshableView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }


        /**
         * Asks the page to run onPullDownRefresh, then closes the header 300 ms later without
         * waiting for any answer from the page.
         */
        private void notifyRefresh(){
            getRefreshableView().loadUrl("javascript:onPullDownRefresh()");
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefreshComplete();
                }
            }, 300);
        }

    /**
     * Nothing reaches the page on a pull until this runs; each call replaces all three listeners
     * and creates a new pull-event listener whose flag starts false.
     */
    public void initOnRefreshListener() {
            //下拉刷新时执行的方法
            setOnRefreshListener(defaultOnRefreshListener);

            //刷新完成
            mRefreshableView.setWebChromeClient(defaultWebChromeClient);

            setOnPullEventListener(new OnPullEventListener<CustomWebView>() {
                // Limits the begin message to one per gesture even if PULL_TO_REFRESH is reported
                // again before the header resets.
                private boolean bHaveSendMsg = false;

                @Override
                public void onPullEvent(PullToRefreshBase<CustomWebView> customWebViewPullToRefreshBase, com.handmark.pulltorefresh.library.PullToRefreshBase.State state, Mode direction) {
                    switch (state) {
                        // Every pull ends in RESET, whether or not it refreshed, so the page
                        // always gets the end message and the flag is cleared for the next pull.
                        case RESET:
                            bHaveSendMsg = false;
                            getRefreshableView().loadUrl("javascript:tdxEndPullToRefresh()");
                            break;

                        case PULL_TO_REFRESH:
                           //需要向web发送消息开始刷新
                            if(!bHaveSendMsg) {
                                bHaveSendMsg = true;
                                getRefreshableView().loadUrl("javascript:tdxBeginPullToRefresh()");
                            }
                            break;

                        default:
                            break;
                    }
                }
            });

    }

    /**
     * True while the view is scrolled above its top, which is the case while the header is being
     * dragged out.
     */
    boolean pullToRefresh = false;
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);

        // For example, t = -40 gives true, so ancestors are asked not to intercept the touch; any
        // t of 0 or more withdraws that request.
        pullToRefresh = t < 0;
        requestDisallowInterceptTouchEvent(pullToRefresh);
    }

    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected CustomWebView createRefreshableView(Context context, AttributeSet attrs) {
        return new CustomWebView(context);
    }

    /**
     * With toTop "0" a pull may start and with "1" it may not, whatever the scroll position. With
     * no flag, a scrollY of 0 allows the pull and also passes true to the inner view's
     * setPullToRefresh, which this method never resets to false.
     */
    @Override
    protected boolean isReadyForPullStart() {
        if (!TextUtils.isEmpty(toTop)){
            return toTop.equals("0") ? true : false;
        }
        boolean bRet = mRefreshableView.getScrollY() == 0;
        if(bRet)
            getRefreshableView().setPullToRefresh(true);
        return bRet;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return false;
    }

    /**
     * Stores the flag for isReadyForPullStart and forwards the same value to the inner view.
     */
    public void setWebTopFlag(String toTopFlag){
        toTop = toTopFlag;
        getRefreshableView().setWebTopFlag(toTop);
    }

    private LoadingLayout loadingLayout;
    private ColorSet colorSet;
    HashMap<String, Integer> colorMap;
    /**
     * Called by the base class while it builds a header; colorMap is assigned before the ColorSet
     * is built and before its colours are read.
     */
    @Override
    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        colorMap = UITapManage.getInstance().getColorMap();
        colorSet = new ColorSet();
        loadingLayout = super.createLoadingLayout(context, mode, attrs);
        loadingLayout.setPullLabel("下拉可以刷新");
        loadingLayout.setRefreshingLabel("数据加载中...");
        loadingLayout.setReleaseLabel("松开立即刷新");
        loadingLayout.setLoadingDrawable(tdxAppFuncs.getInstance().GetResDrawable("apng_loading"));
        loadingLayout.setBackgroundColor(colorSet.backColor);
        loadingLayout.setContentTextColor(colorSet.txtColor, colorSet.subTxtColor);
        return loadingLayout;
    }




    /**
     * Swaps in a caller's colour map and rebuilds the ColorSet; a header that was already created
     * keeps the colours it was given.
     */
    public void initColorMap(HashMap<String, Integer> colorMap) {
        this.colorMap = colorMap;
        colorSet = new ColorSet();
    }

    class ColorSet extends TdxXtSetLoad {
        private int txtColor;
        private int subTxtColor;
        private int backColor;

        @Override
        public void onSetDoamin() {setDoaminKey("PullToRefresh");}
        @Override
        public void loadXtSet() {
            txtColor = getColorByKey("TxtColor");
            subTxtColor = getColorByKey("SubTxtColor");
            backColor = getColorByKey("BackColor");
        }
        /**
         * Example: key "TxtColor" looks up "PullToRefresh_TxtColor" in colorMap, and if that entry
         * is absent the inherited getTdxColorSet("TxtColor") supplies the value.
         */
        public int getColorByKey(String key) {
            String keyName = String.format("%s_%s", "PullToRefresh", key);
            if(colorMap.containsKey(keyName)) {
                return colorMap.get(keyName);
            }
            return getTdxColorSet(key);
        }
        @Override
        public void onResetColor() {
        }
    }
}
