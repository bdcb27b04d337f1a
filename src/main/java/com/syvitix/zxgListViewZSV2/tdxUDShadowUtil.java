/*
 * Animates a watch-list row's background when a security's price changes between refreshes.
 * showUDShadow keeps the last price per code and set code in a map held by the lazily created
 * shared instance. A fall triggers DownNowAnimation and a rise triggers UpNowAnimation; both set
 * the given drawable and fade the view from 0.5 to 1 alpha. NowAnimationEnd then fades it back to
 * 0.5, clears the background and calls onHQShadowChanged. A delayed runnable posted at the start
 * clears the background and calls onTimeout if the fade-out has not ended by then.
 */
package com.syvitix.zxgListViewZSV2;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxPicManage;

import java.util.HashMap;

/**自选股列表，竖屏模式下行情变换的遮罩工具类
 */

public class tdxUDShadowUtil {

    /**
     * Created on the first getInstance call. Being static, it and its price map last for the life
     * of the process.
     */
    private static tdxUDShadowUtil mtdxUDShadowUtil;
    public static tdxUDShadowUtil getInstance() {
        if (mtdxUDShadowUtil==null) {
            mtdxUDShadowUtil = new tdxUDShadowUtil();
        }
        return mtdxUDShadowUtil;
    }

    /**
     * The key is code + "#" + setCode and the value is the last price string seen; for example,
     * code ABC with set code 1 gives "ABC#1".
     */
    private HashMap<String, String> mNowMap;
    private onHQShadowChangedListener mHQShadowChangedListener;

    public void showUDShadow(final String code,int setCode,String nowPrice, final View theScrollContentView,
                             String ImgID, final onHQShadowChangedListener listener){
        if (mNowMap==null){
            mNowMap = new HashMap<>();
        }

        // The first sighting only records the price, with no animation. An empty nowPrice is
        // stored too, but it counts as absent next time, so the following price is again only
        // recorded.
        if (TextUtils.isEmpty(mNowMap.get(code + "#" + setCode))) {
            mNowMap.put(code + "#" +setCode, nowPrice);
        }else{
            // Both strings must parse as floats; a non-numeric price throws NumberFormatException.
            // Example: with "10.5" stored and "10.2" new, oldPrice 10.5 > 10.2, so the map becomes
            // "10.2" and the falling animation runs.
            float oldPrice = Float.parseFloat(mNowMap.get(code+"#" + setCode));
            float nowFPrice = Float.parseFloat(nowPrice);
            if (oldPrice > nowFPrice) {//价格下降
                mNowMap.put(code+"#"+setCode, nowPrice);

                DownNowAnimation(theScrollContentView, ImgID,listener);

            } else if (oldPrice < nowFPrice) {

                mNowMap.put(code+ "#" +setCode, nowPrice);
                UpNowAnimation(theScrollContentView, ImgID,listener);
            }else {
                // An equal price leaves the map unchanged and only removes any background left on
                // the view.
                theScrollContentView.setBackgroundDrawable(null);
            }


        }
    }

    /**
     * 这是下跌动画-今
     **/
    public void DownNowAnimation(final View theScrollContentView, final String ImgID, onHQShadowChangedListener listener) {
        // The falling animation is skipped entirely when the picture is not registered; the rising
        // path has no such check.
        if (!tdxPicManage.getInstance().IsExistPic(ImgID)) {
            return;
        }
        AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
        aa.setDuration(800);
        // A no-argument Handler binds to the calling thread's Looper.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                theScrollContentView.setBackground(null);
                listener.onTimeout();

            }
        };
        // 1610 ms covers the 800 ms fade-in, the 800 ms fade-out and a 10 ms margin;
        // NowAnimationEnd removes this runnable when the fade-out ends first.
        handler.postDelayed(runnable,800+800+10);
        // setAnimation attaches the animation to run from the view's next drawn frame, and
        // requestLayout prompts that redraw.
        theScrollContentView.setAnimation(aa);
        theScrollContentView.requestLayout();
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The drawable is applied only when the animation actually starts, so the view
                // keeps its old background until then.
                theScrollContentView.setBackground(tdxAppFuncs.getInstance().GetResDrawable(ImgID));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                NowAnimationEnd(theScrollContentView,listener,handler,runnable);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Second phase, shared by both directions. It receives the handler and runnable so the
     * fallback can be cancelled.
     */
    public void NowAnimationEnd(View theScrollContentView,onHQShadowChangedListener changedListener,
                                 Handler handler,Runnable runnable){
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.5f);
        aa.setDuration(800);
        theScrollContentView.setAnimation(aa);
        theScrollContentView.requestLayout();
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cancelling first stops the timeout path from also clearing the background and
                // calling onTimeout after this normal finish.
                if (handler!=null) {
                    handler.removeCallbacks(runnable);
                }
                theScrollContentView.setBackground(null);
                if (changedListener != null) {
                    changedListener.onHQShadowChanged();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 这是上涨动画,今
     **/
    public void UpNowAnimation(final View theScrollContentView, final String ImgID, onHQShadowChangedListener listener) {
        // Same two-phase sequence as DownNowAnimation, except that the picture is not checked and
        // it uses setBackgroundDrawable.
        AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
        aa.setDuration(800);
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                theScrollContentView.setBackgroundDrawable(null);
                listener.onTimeout();

            }
        };
        handler.postDelayed(runnable,800+800+10);
        theScrollContentView.setAnimation(aa);
        theScrollContentView.requestLayout();
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                theScrollContentView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(ImgID));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                NowAnimationEnd(theScrollContentView,listener,handler,runnable);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * @param mHQShadowChangedListener the mHQShadowChangedListener to set
     */
    public void SetHQShadowChangedListener(onHQShadowChangedListener mHQShadowChangedListener) {
        this.mHQShadowChangedListener = mHQShadowChangedListener;
    }


    /**
     * onHQShadowChanged follows a completed fade-out; onTimeout follows the 1610 ms fallback.
     */
    public interface onHQShadowChangedListener{
        void onHQShadowChanged();

        void onTimeout();
    }


}
