/*
 * Shows a centered, cancelable dialog that loops a frame animation for guide number 1 or 2.
 * onCreate inflates the layout and makes both images close the dialog. show() then builds the
 * animation from drawables named prefix + "_" + index and sets it as the image background. The
 * guide number must be set, by constructor or setFunNo, before show(); any other number yields no
 * frames.
 */
package com.galrero.pbmobile.customui.funcationguide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;

import com.galrero.pbmobile.R;

public class PbAnimGuideDialog extends Dialog {
    private static final String TAG = "PbAnimGuideDialog";
    private Context mContext;

    private ImageView mImageView;
    private int mFunNo;
    private AnimationDrawable mAnimationDrawable;

    /**
     * Set on the first show() and never cleared, not even by dismiss.
     */
    private boolean showed = false;

    public PbAnimGuideDialog(Activity context, int funNo) {
        super(context, R.style.AlertDialogStyle);
        mContext = context;
        mFunNo = funNo;
    }

    /**
     * Leaves mFunNo at 0, so show() builds no frames unless setFunNo is called first.
     */
    public PbAnimGuideDialog(Activity context) {
        super(context, R.style.AlertDialogStyle);
        mContext = context;
    }

    public void setFunNo(int funNo){
        mFunNo = funNo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        setContentView(R.layout.pb_hq_detail_guide_pop_layout_animal);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        mImageView = findViewById(R.id.pb_hq_detail_anim);
        ImageView imageViewISee = findViewById(R.id.pb_hq_detail_i_see);
        imageViewISee.setOnClickListener(v -> closeDialog());

        mImageView.setOnClickListener(v -> closeDialog());
    }

    /**
     * Stops the looping animation before dismissing so it does not keep running.
     */
    private void closeDialog(){
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
        dismiss();
    }

    public boolean isShowed() {
        return showed;
    }

    @Override
    public void show() {
        super.show();
        // super.show() runs first because it triggers onCreate on the first show, which assigns
        // mImageView. A fresh AnimationDrawable is built on every show.
        initAnimationDrawable();
        if (mAnimationDrawable != null) {
            if (mImageView != null) {
                mImageView.setBackground(mAnimationDrawable);
                mAnimationDrawable.start();
            }

        }

        showed = true;
    }

    private void initAnimationDrawable(){
        mAnimationDrawable = new AnimationDrawable();
        mAnimationDrawable.setOneShot(false);
        int imgCount = 0;
        int duration = 0;
        String imgPrefix = null;
        if (mFunNo == 1){
            imgPrefix = PbGuideConstants.pb_detail_guide_switch_contract_img;
            imgCount = 9;
            duration = 3000;
        } else if(mFunNo == 2){
            imgPrefix = PbGuideConstants.pb_detail_guide_line_trade_img;
            imgCount = 12;
            duration = 2000;
        }
        // For an unknown number this returns with an empty AnimationDrawable already assigned,
        // which show() still attaches and starts.
        if (duration == 0) {
            return;
        }

        int imgId;
        Drawable animDrawable;
        // Integer division spreads the total time over the frames. For number 1, 3000 / 9 gives
        // 333 ms per frame; for number 2, 2000 / 12 gives 166 ms.
        int imgDuration = duration / imgCount;

        for (int index = 0; index < imgCount; index++) {
            // A missing frame name returns id 0 and is skipped, so the loop gets shorter but keeps
            // the same per-frame time.
            imgId = mContext.getResources().getIdentifier(imgPrefix + "_"+ index, "drawable",  mContext.getPackageName());
            if (imgId != 0) {
                animDrawable = mContext.getResources().getDrawable(imgId);
                if (animDrawable != null) {
                    mAnimationDrawable.addFrame(animDrawable, imgDuration);
                }
            }
        }
    }
}
