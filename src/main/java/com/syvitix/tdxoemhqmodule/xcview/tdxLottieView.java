/*
 * Builds a vertical layout holding a Lottie animation view centered above a text label, sized from
 * bottom-bar edge settings scaled by the screen rate. Callers place the view from GetImageTxtView
 * or getLayout, set the label with SetTextParam, and load an animation from a JSON file path with
 * setAnimationFrom before calling playAnimationFrom. The size and spacing setters change the
 * LayoutParams objects already attached to the views in place instead of attaching new ones.
 */
package com.syvitix.tdxoemhqmodule.xcview;

import android.content.Context;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxSizeSetV2;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class tdxLottieView {

    private Context mContext;
    private LottieAnimationView mImageButton = null;
    private TextView mTextView = null;

    /**
     * The animation view keeps this same object, so SetImageHeight, SetImageWidth and
     * SetImageSpace edit the attached params directly.
     */
    protected android.widget.LinearLayout.LayoutParams LP_IBTN = null;//图片控件layoutparams
    /**
     * Wrap-content params for the label, edited in place by SetTextHeight and SetTextSpace and
     * attached again by each SetTextParam call.
     */
    protected android.widget.LinearLayout.LayoutParams LA_IBTN = null;
    protected android.widget.LinearLayout layout = null;

    private float mLab_Size = 0;
    /**
     * Kept after construction because GetImageTxtView decides its gravity from it.
     */
    private float szSpaceTop = 0;

    private LinearLayout layoutTxt=null;


    public tdxLottieView(Context context) {
        mContext = context;
        layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);

        float szIConX = tdxSizeSetV2.getInstance().GetBottomBar2Edge("IconX");
        float szIConY = tdxSizeSetV2.getInstance().GetBottomBar2Edge("IconY");
        float szSpace = tdxSizeSetV2.getInstance().GetBottomBar2Edge("Space");
        szSpaceTop = tdxSizeSetV2.getInstance().GetBottomBar2Edge("SpaceTop");
        // Width and height both scale by the horizontal rate GetHRate, while the margins below use
        // GetVRate; for example IconX 50 at rate 2.0 gives a 100 px width.
        LP_IBTN = new LinearLayout.LayoutParams(
                (int) (szIConX * tdxAppFuncs.getInstance().GetHRate()),
                (int) (szIConY * tdxAppFuncs.getInstance().GetHRate()));//控件大小可更改
        LA_IBTN = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LP_IBTN.topMargin = (int) (szSpaceTop * tdxAppFuncs.getInstance().GetVRate());
        LP_IBTN.bottomMargin = (int) (szSpace * tdxAppFuncs.getInstance().GetVRate());


        // The image row and the text row are separate horizontal layouts, each centered
        // horizontally inside the vertical parent.
        LinearLayout mLinImgTxt = new LinearLayout(mContext);
        mLinImgTxt.setOrientation(LinearLayout.HORIZONTAL);
        mLinImgTxt.setGravity(Gravity.CENTER_HORIZONTAL);
        layoutTxt=new LinearLayout(mContext);
        layoutTxt.setOrientation(LinearLayout.HORIZONTAL);
        layoutTxt.setGravity(Gravity.CENTER_HORIZONTAL);


        mImageButton = new LottieAnimationView(mContext);
        mImageButton.setLayoutParams(LP_IBTN);
        // Not clickable, so taps on the animation are not consumed by it.
        mImageButton.setClickable(false);
        mImageButton.setPadding(0, 0, 0, 0);

        mLinImgTxt.addView(mImageButton);

        mTextView = new TextView(mContext);
        mTextView.setLayoutParams(LA_IBTN);
        layoutTxt.addView(mTextView);

        layout.addView(mLinImgTxt);
        layout.addView(layoutTxt);

    }

    public void setId(int id){
        layout.setId(id);
    }

    public int getId(){
        return layout.getId();
    }

    public View GetImageTxtView() {
        if (layout != null) {
            // With a top spacing of 2 or less the whole content is centered both ways; larger
            // spacing leaves the layout's gravity unchanged.
            if (szSpaceTop <=2) {
                layout.setGravity(Gravity.CENTER);
            }

        }

        return layout;
    }

    public void SetTextParam(String lab, float lab_size) {
        mLab_Size = lab_size;
        mTextView.setText(lab);
        mTextView.setGravity(Gravity.CENTER);
        // When the image is GONE the label is enlarged by 1.5, so size 20 becomes 30 before
        // GetFontSize1080_JZ; visibility must therefore be set before this call, since
        // setImageVisibility does not resize the text afterwards.
        if (mImageButton!=null&&mImageButton.getVisibility() == View.GONE) {
            mTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ((float) (lab_size * 1.5)));
        } else {
            mTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(lab_size));
        }
        mTextView.setLayoutParams(LA_IBTN);
    }

    public void setAnimationFrom(String filePath){
        if (mImageButton!=null){

            try {
                // Any exception from reading or parsing the file is caught and its stack trace
                // printed; the null second argument is the cache key, so nothing is cached.
                mImageButton.setAnimationFromJson(readExternal(filePath), null);

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    public void playAnimationFrom(){
        if (mImageButton!=null){
            mImageButton.playAnimation();
        }
    }


    public void setRepeatCount(int repeatCount){
        if (mImageButton!=null){
            mImageButton.setRepeatCount(repeatCount);
        }

    }

    public void clearAnimation(){
        if (mImageButton!=null){
            // cancelAnimation stops Lottie playback; clearAnimation is the View method that clears
            // any view animation.
            mImageButton.cancelAnimation();
            mImageButton.clearAnimation();
        }
    }

    public LottieAnimationView getLottieAnimationView(){
        return mImageButton;
    }

    public void SetColor(int color) {
        mTextView.setTextColor(color);
    }

    public void SetImageHeight(int Height) {
        if (LP_IBTN != null) {
            LP_IBTN.height = Height;//控件大小可更改
        }
    }

    public void SetImageWidth(int Width) {
        if (LP_IBTN != null) {
            LP_IBTN.width = Width;//控件大小可更改
        }
    }

    public void SetImageSpace(int Space) {
        if (LP_IBTN != null) {
            LP_IBTN.topMargin = Space;//控件大小可更改
            LP_IBTN.bottomMargin = Space;//控件大小可更改
        }
    }

    public void setImageVisibility(int visibility) {
        if (mImageButton != null) {
            mImageButton.setVisibility(visibility);
        }
    }

    public void SetTextHeight(int Height) {
        if (LA_IBTN != null) {
            LA_IBTN.height = Height;//控件大小可更改
        }
    }

    public void SetTextSpace(int Space) {
        if (LA_IBTN != null) {
            LA_IBTN.topMargin = Space;//控件大小可更改
            LA_IBTN.bottomMargin = Space;//控件大小可更改
        }
    }

    public void SetText(String txt) {
        if (mTextView != null) {
            mTextView.setText(txt);
        }

    }

    public void setTextSize(float textSize) {
        if (mTextView != null) {
            mTextView.setTextSize(textSize);
        }
    }

    public View getLayout() {
        return layout;
    }

    /**
     * Returns an empty string when external storage is not mounted; otherwise reads the whole file
     * in 1024-byte chunks until read returns -1 and decodes the bytes with the platform default
     * charset.
     */
    public String readExternal(String path) throws IOException {
        StringBuilder sb = new StringBuilder();
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            FileInputStream fips = new FileInputStream(path);
            byte[] b = new byte[1024];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            for (int len = fips.read(b); len > 0; len = fips.read(b)) {
                bos.write(b, 0, len);
            }
            sb.append(bos.toString());
            fips.close();
        }
        return sb.toString();
    }


}
