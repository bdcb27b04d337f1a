/*
 * Confirmation screen after a card capture: it shows the captured bitmap, sized to fit a landscape
 * screen, next to correct and incorrect sample images. Its retake and submit buttons hide this
 * view before calling their listeners. setFront switches the sample images between the front set
 * and the back set; init only sizes the display image, and setResult fills it.
 */
package com.wellebex.obmbase.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivinix.base.ViewBase;
import com.brivinix.util.ScreenTool;
import com.wellebex.obmbase.R;

public class OcrConfirmView extends ViewBase {


    @Override
    public int getViewId() {
        return R.layout.hsobm_ocrscan_confirm_view;
    }

    public OcrConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OcrConfirmView(Context context) {
        super(context);
    }


    @Override
    public void init() {
        ImageView displayImg = (ImageView) findViewById(R.id.display_img);
        int screenWidth = ScreenTool.getScreenWidth(getActivity());
        int screenHeight = ScreenTool.getScreenHeight(getActivity());
        // Swaps the two sizes so the width is always the longer side, which sizes the image for
        // landscape whatever the current orientation.
        if (screenWidth < screenHeight) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
        int padding = ScreenTool.toDip(getActivity(), 300);
        int imageWidth = screenWidth - padding;
        // The image keeps a 0.63 height-to-width ratio. For example, if the screen is 2000×1000,
        // the converted padding is 600 and the converted 98 is 200, the image starts at 1400×882.
        // That exceeds the 800 available, so it shrinks to (int)(800 / 0.63) = 1269 wide by 800
        // high.
        int imageHeight = (int) (imageWidth * 0.63);
        int paddingBottom = screenHeight - ScreenTool.toDip(getActivity(), 98);
        if (imageHeight > paddingBottom) {
            imageWidth = (int) (paddingBottom / 0.63);
            imageHeight = paddingBottom;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        displayImg.setLayoutParams(layoutParams);

    }

    /**
     * Hides this view first, then calls the listener if it is not null; the clicked button view is
     * passed through.
     */
    public void setReTakeListner( final View.OnClickListener listener)
    {
        findViewById(R.id.retake).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if(listener!=null)
                    listener.onClick(v);
            }
        });
    }


    /**
     * Behaves like setReTakeListner, but for the submit button.
     */
    public void setSubmitListner( final View.OnClickListener listener)
    {
        findViewById(R.id.submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if(listener!=null)
                listener.onClick(v);

            }
        });
    }

    /**
     * true selects the front sample drawables and false selects the "_ne" variants. All four
     * sample ImageViews must exist in the layout.
     */
    public void setFront(boolean  isFront) {


       ImageView right_sample= (ImageView) findViewById(R.id.right_sample);
       ImageView wrong_sample1= (ImageView) findViewById(R.id.wrong_sample1);
       ImageView wrong_sample2= (ImageView) findViewById(R.id.wrong_sample2);
       ImageView wrong_sample3= (ImageView) findViewById(R.id.wrong_sample3);


        right_sample.setImageDrawable(getContext().getResources().getDrawable(isFront ? R.drawable.hsobm_camera_right_sample:R.drawable.hsobm_camera_right_sample_ne));
        wrong_sample1.setImageDrawable(getContext().getResources().getDrawable(isFront ? R.drawable.hsobm_camera_wrong1:R.drawable.hsobm_camera_wrong1_ne));
        wrong_sample2.setImageDrawable(getContext().getResources().getDrawable(isFront ? R.drawable.hsobm_camera_wrong2:R.drawable.hsobm_camera_wrong2_ne));
        wrong_sample3.setImageDrawable(getContext().getResources().getDrawable(isFront ? R.drawable.hsobm_camera_wrong3:R.drawable.hsobm_camera_wrong3_ne));

    }

    /**
     * Sets the bitmap only; it does not change visibility or size, which init already set.
     */
    public void setResult(Bitmap bitmap) {
        ImageView displayImg = (ImageView) findViewById(R.id.display_img);
        displayImg.setImageBitmap(bitmap);
    }
}
