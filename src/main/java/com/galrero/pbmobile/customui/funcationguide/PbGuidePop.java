/*
 * Popup that shows one themed guide image next to an anchor view. The constructors inflate the
 * layout, apply the image through PbThemeManager and measure the content, so its size is known
 * before placement. Each placement helper turns the anchor's global visible rectangle and the
 * measured size into screen coordinates, then goes through the overridden showAtLocation. That
 * call marks the pop as shown, which PbGuideConstants.setShowed checks. Tapping the image
 * dismisses the pop, unless the flag is "temporary" (any case), in which case the tap opens a help
 * page instead.
 */
package com.galrero.pbmobile.customui.funcationguide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galrero.h5browser.engine.impl.confmanager.PbConfManager;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

public class PbGuidePop extends PopupWindow implements PopupWindow.OnDismissListener {

    private static final String TAG = "PbGuidePop";

    private Activity mActivity;
    private View mContentView;
    private String mImgRes;

    private ImageView mImageView;
    private boolean showed;
    /**
     * Defaults to empty so the two constructors without a flag get the dismiss-on-tap listener.
     */
    private String temporaryFlag = "";

    public PbGuidePop(Activity context) {
        this(context, null);
    }

    public PbGuidePop(Activity context, String imgRes) {
        mActivity = context;
        mImgRes = imgRes;

        initPop();
    }

    /**
     * The flag must be stored before initPop, since initPop reads it once to pick the click
     * behavior.
     */
    public PbGuidePop(Activity context, String imgRes, String flag) {
        mActivity = context;
        mImgRes = imgRes;
        temporaryFlag = flag;

        initPop();
    }

    /**
     * A null name keeps the current image. measure(0, 0) passes unspecified specs, so the content
     * measures at its natural size; the getContentMeasure methods return 0 until this has run.
     */
    public void setImgRes(String imgRes) {
        if(mImageView != null && imgRes != null) {
            PbThemeManager.getInstance().setImageResource(mImageView, imgRes);
            mImgRes = imgRes;
        }

        if (mContentView != null) {
            mContentView.measure(0, 0);
        }
    }

    /**
     * 在控件的下方显示
     */
    public void showAtViewDownMiddle(View v, int xOrder, int yOrder) {
        if (v == null) {
            return;
        }
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        // Centers the pop under the view. For a view with left 100 and right 300 and content width
        // 120, x = (400 - 120) / 2 = 140, so the pop spans 140 to 260 around center 200.
        int x = (r.left + r.right - getContentMeasureWidth()) / 2 + xOrder;
        int y = r.bottom + yOrder;
        showAtLocation(v, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * 以控件的右下方为显示位置
     */
    public void showAtViewDownAlineRight(View v) {
        if (v == null) {
            return;
        }
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        showAtViewDownAlineRight(v, r, 0, 0);
    }

    public void showAtViewDownAlineRight(View v, Rect r, int xOrder, int yOrder) {
        if (v == null || r == null) {
            return;
        }
        // Right-aligns with the view. With right 300 and width 120, x = 180.
        int x = r.right - getContentMeasureWidth() + xOrder;
        int y = r.bottom + yOrder;
        showAtLocation(v, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * 以控件的右下方为显示位置
     */
    public void showAtViewDownAlineRight(View v, int xOrder, int yOrder) {
        if (v == null) {
            return;
        }
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        showAtViewDownAlineRight(v, r, xOrder, yOrder);
    }

    /**
     * 在控件的上方显示,与控件右侧对齐
     */
    public void showAtViewUpAlignRight(View v, int xOrder, int yOrder) {
        if (v == null) {
            return;
        }
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        int x = r.right - getContentMeasureWidth() + xOrder;
        // Places the pop's bottom on the view's top. With top 500 and height 80, y = 420 before
        // the offset.
        int y = r.top - getContentMeasureHeight() + yOrder;
        showAtLocation(v, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * 在控件的上方显示,与控件左侧对齐
     */
    public void showAtViewUpAlignLeft(View v, int x, int y) {
        if (v == null) {
            return;
        }
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        int lx = r.left + x;
        int ly = r.top - getContentMeasureHeight() + y;
        showAtLocation(v, Gravity.NO_GRAVITY, lx, ly);
    }

    /**
     * 在控件下方显示
     */
    public void showAtViewDownAlignLeft(View v, int x, int y) {
        if (v == null) {
            return;
        }
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        showAtViewDownAlignLeft(v, r, x, y);
    }

    /**
     * 在控件下方显示
     */
    public void showAtViewDownAlignLeft(View v, Rect r, int x, int y) {
        if (v == null || r == null) {
            return;
        }
        int lx = r.left + x;
        int ly = r.bottom + y;
        showAtLocation(v, Gravity.NO_GRAVITY, lx, ly);
    }

    /**
     * 在控件的左侧显示,以控件的居中为中心
     */
    public void showAtViewLeft(View viewLeft) {
        if (viewLeft == null) {
            return;
        }
        Rect r = new Rect();
        viewLeft.getGlobalVisibleRect(r);
        int x = r.left - getContentMeasureWidth();
        // Vertically centers on the view. With top 100, bottom 200 and height 40, y = 100 + 50 -
        // 20 = 130.
        int y = r.top + ((r.bottom - r.top) / 2) - getContentMeasureHeight() / 2;
        showAtLocation(viewLeft, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * 在控件的右侧显示,以控件的居中为中心
     */
    public void showAtViewRight(View viewRight) {
        if (viewRight == null) {
            return;
        }
        Rect r = new Rect();
        viewRight.getGlobalVisibleRect(r);
        showAtViewRight(viewRight, r);
    }

    /**
     * 在控件的右侧显示,以控件的居中为中心
     */
    public void showAtViewRight(View viewRight, Rect r) {
        if (viewRight == null) {
            return;
        }
        // The pop starts at the view's right edge, with the same vertical centering as
        // showAtViewLeft.
        int x = r.right;
        int y = r.top + ((r.bottom - r.top) / 2) - getContentMeasureHeight() / 2;
        showAtLocation(viewRight, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * 初始化
     */
    private void initPop() {
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.pb_hq_detail_guide_pop_layout, null);
        mImageView = mContentView.findViewById(R.id.iv_guide);
        // Runs after mImageView is found so the image can be applied and measured, and before
        // setContentView.
        setImgRes(mImgRes);
        setContentView(mContentView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // Not focusable, so the window underneath keeps key input while the guide is visible.
        setFocusable(false);

        if(temporaryFlag.equalsIgnoreCase("temporary")){
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击图片，跳转到帮助文档
                    String url = PbConfManager.getInstance().getValidUrl("http://www.vendor.example/tips/declare.html");
                    Intent intent = new Intent();
                    intent.putExtra("title", "说明");
                    intent.putExtra("url", url);
                    PbUIManager.getInstance().execUICommand(new PbUICommand(900004,
                            mActivity, intent, false));

                }
            });
        }else{

            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Returns 0 before measuring, so placement would then treat the pop as zero-sized.
     */
    public int getContentMeasureWidth() {
        if (mContentView != null) {
            return mContentView.getMeasuredWidth();
        }
        return 0;
    }

    public int getContentMeasureHeight() {
        if (mContentView != null) {
            return mContentView.getMeasuredHeight();
        }
        return 0;
    }

    /**
     * A null parent returns early without marking the pop as shown; the flag is set only after the
     * real show call.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (parent == null) {
            return;
        }

        super.showAtLocation(parent, gravity, x, y);
        afterShowPop();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (anchor == null) {
            return;
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        afterShowPop();
    }

    @Override
    public void onDismiss() {
    }

    public boolean isShowed() {
        return showed;
    }

    /**
     * Never reset to false, even after dismiss.
     */
    private void afterShowPop() {
        showed = true;
    }

    public void showAtViewCenter(View viewRight, Rect r, int xOff, int yOff) {
        if(viewRight == null || r == null){
            return;
        }
        // Centers the pop on the rectangle. For left 100, right 300, top 0, bottom 100 and content
        // 120 by 40, the pop lands at (140, 30) before offsets.
        int x = (r.left + r.right - getContentMeasureWidth()) / 2 + xOff;
        int y = (r.top + r.bottom - getContentMeasureHeight()) / 2 + yOff;
        showAtLocation(viewRight, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Returns the same instance, typed as PopupWindow, for chained use.
     */
    public PopupWindow build(){
        return this;
    }
}
