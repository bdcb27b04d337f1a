/*
 * Vertical container that shows a tip bubble built from a GGTipsInfo: text, an optional picture,
 * and a triangle arrow placed above or below the bubble. setGGTipsInfo inflates the layout afresh
 * on each call and configures it by display mode. onMeasure then shifts the arrow horizontally to
 * a fraction of the measured width.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.tdxframework.R;

public class TipsView extends LinearLayout {
    private Context mContext;
    /**
     * Fraction of the view width at which the arrow's centre sits; the sign coming from GGTipsInfo
     * is dropped.
     */
    private float arrowLeftPercent ;
    /**
     * Layout params of the arrow view, kept so onMeasure can set its left margin; null until an
     * arrow has been added.
     */
    private LayoutParams layoutParams;
    private int triangleWidth;
    public TipsView(Context context) {
        this(context,null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
    }

    /**
     * 设置提示信息
     */
    public void setGGTipsInfo(GGTipsInfo mTipsInfo)
    {
        // Clears earlier content so repeated calls do not stack layouts or arrows.
        removeAllViews();
        inflate(mContext, R.layout.layout_tips_view,this);
        arrowLeftPercent  = Math.abs(mTipsInfo.getArrowLeftPercent());
        // An arrow-top value of 0 places the arrow above the bubble.
        boolean topFlag = mTipsInfo.getArrowTop()==0?true:false;
        int paintColor = tdxColorSetV2.getInstance().GetTdxColorSet("TipsView", "TipsBackground");
        int textColor = tdxColorSetV2.getInstance().GetTdxColorSet("TipsView", "TipsTextColor");
        View llTips =  findViewById(R.id.llTips);
        LinearLayout llTipsTitle = findViewById(R.id.llTipsTitle);
        TextView tvTips = findViewById(R.id.tvTips);
        ImageView ivTips = findViewById(R.id.ivTips);
        ImageView ivIcon = findViewById(R.id.ivIcon);
        ivIcon.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_tips_xiaoda"));

        // The picture is set up unless the mode is "text" or no picture name is given.
        if(!(TextUtils.equals("text",mTipsInfo.getDisplayMode()) || TextUtils.isEmpty(mTipsInfo.getPicName())))
        {
            Drawable drawable = tdxAppFuncs.getInstance().GetResDrawable(mTipsInfo.getPicName());
            ivTips.setImageDrawable(drawable);

            LayoutParams params = (LayoutParams) ivTips.getLayoutParams();
            if (TextUtils.equals("mix", mTipsInfo.getDisplayMode())) {
                params.topMargin = (int)(8 * tdxAppFuncs.getInstance().GetVRate());
            }

            // Picture sizes in GGTipsInfo assume a 1080-pixel-wide screen, so a width of 540 on a
            // 720-pixel-wide app becomes 360.
            float vrate =  tdxAppFuncs.getInstance().GetAppWidth() / 1080f; //获取缩放比例
            if (mTipsInfo.getWidth()!= 0) {
                if (mTipsInfo.getWidth() == -1) { //-1 说明是占用一行了，所以直接设置为一行，相当于全屏宽度
                    params.width = -1;
                    params.height = mTipsInfo.getHeight();
                } else {
                    params.width = (int) (mTipsInfo.getWidth() * vrate);
                }
            }
            // Also runs after the -1 width case, so any non-zero height ends up scaled and
            // replaces the raw value set there.
            if (mTipsInfo.getHeight()!= 0) {
                params.height = (int) (mTipsInfo.getHeight() * vrate);
            }
        }

        // "image" mode hides the title row and skips the background, text and arrow, leaving
        // layoutParams as it was.
        if(TextUtils.equals("image",mTipsInfo.getDisplayMode()))
        {
            llTipsTitle.setVisibility(GONE);
            return;
        }

        if(!TextUtils.isEmpty(mTipsInfo.getPaintColor()))
        {
            paintColor = Color.parseColor(mTipsInfo.getPaintColor());
        }

        // mutate gives this view its own drawable state, so recolouring it does not change other
        // users of the same resource.
        GradientDrawable gd = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.shape_tipsview_background).mutate();
        gd.setColor(paintColor);
        llTips.setBackground(gd);
        tvTips.setTextColor(textColor);
        tvTips.setText(mTipsInfo.getDescribe());

        TipsTriangleView triangleView =new TipsTriangleView(mContext);
        triangleView.initTriangleInfo(topFlag,paintColor);
        triangleWidth = triangleView.getTriangleWidth() ;
        // Index 0 puts the arrow before the bubble, above it; -1 appends it below.
        addView(triangleView,topFlag?0:-1,layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // With a measured width of 600, a fraction of 0.25 and an arrow width of 36, the left margin
    // is 150 - 18 = 132, which centres the arrow at 150.
    if(layoutParams != null)
    {
      //按比例定位箭头位置
      layoutParams.leftMargin = (int)(getMeasuredWidth() * arrowLeftPercent - triangleWidth /2);
    }
  }
}
