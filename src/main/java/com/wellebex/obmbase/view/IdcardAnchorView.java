/*
 * Stacks three kinds of child in a RelativeLayout: a full-size IdardMaskView, a centred red
 * warning TextView, and at most one anchor ImageView placed inside the mask's clear window. Which
 * image appears, and where, depends on maskType. Placement needs the measured size, so init
 * registers a one-time pre-draw listener that runs setMaskType for the first time. Later
 * setMaskType calls replace the current image. bigMode is copied into the mask; the anchor
 * positions read the same height ratio through getHeightPercent.
 */
package com.wellebex.obmbase.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivinix.util.StringUtil;
import com.wellebex.obmbase.R;

public class IdcardAnchorView extends RelativeLayout {

    /**
     * Drawn first, so the anchor image and warning text sit on top of the dimmed layer.
     */
    IdardMaskView idardMaskView;

    boolean isFront = true;
    ImageView imageView;
    /**
     * Guards the first placement from the pre-draw listener so it runs at most once.
     */
    boolean hasInit;
    boolean noImage=false;
    /**
     * Defaults to 0, the ID front with the portrait at the right, unless setMaskType is called
     * before the first draw.
     */
    int maskType=0;




    public IdcardAnchorView(Context context) {
        super(context);
        init();
    }

    public IdcardAnchorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();



    }





    /**
     * Forwards to the mask; the flag has no effect on this layout.
     */
    public void setScanMode(boolean  scanMode) {
        if(idardMaskView!=null)
            idardMaskView.setScanMode(scanMode);
    }




    public boolean bigMode=false;

    /**
     * Updates only the mask and redraws it. An anchor image that is already placed keeps its old
     * size and position until setMaskType runs again.
     */
    public void setBigMode(boolean  bigMode) {
        this.bigMode=bigMode;
        if(idardMaskView!=null)
        {
            idardMaskView.bigMode=bigMode;
            idardMaskView.invalidate();
        }




    }


    /**
     * Types 0, 5 and 7 add the portrait at the right, 1, 6 and 8 add the emblem, and 3 adds the
     * portrait at the left. Types 2, 4 and any other value add nothing. Sizes come from
     * getWidth/getHeight, so calling this before layout gives zero-sized images.
     */
    public void setMaskType(int maskType)
    {
        this.maskType=maskType;

        // Removes the previous anchor first, so only one image is shown at a time.
        if(imageView!=null)
            removeView(imageView);


        if(maskType==0)
        {
            addIdcardFront();
        }
        else if(maskType==1)
        {
            addIdcardBack();
        }
        else if(maskType==2)
        {
            // no anchor image
        }
        else if(maskType==3)
        {
            addTongxingzhengFront();
        }
        else if(maskType==4)
        {
            // no anchor image
        }
        else if(maskType==5)
        {
            addIdcardFront();
        }
        else if(maskType==6)
        {
            addIdcardBack();
        }
        else if(maskType==7)
        {
            addIdcardFront();
        }
        else if(maskType==8)
        {
            addIdcardBack();

        }



    }



    /**
     * Does nothing when the TextView does not exist yet; null or empty text clears and hides it,
     * and any other text shows it.
     */
    public void setWarnTxt(String warnTxt)
    {
        if(this.warnTxt==null)
        {
            return;
        }
        if(StringUtil.isNullOrEmpty(warnTxt))
        {
            this.warnTxt.setText("");
            this.warnTxt.setVisibility(GONE);
        }
        else
        {
            this.warnTxt.setVisibility(VISIBLE);
            this.warnTxt.setText(warnTxt);
        }
    }


    TextView warnTxt;



    void init() {

        idardMaskView = new IdardMaskView(getContext());
        idardMaskView.bigMode=bigMode;
        ViewGroup.LayoutParams vp = new ViewGroup.LayoutParams(-1, -1);
        idardMaskView.setLayoutParams(vp);
        addView(idardMaskView);




        warnTxt = new TextView(getContext());
        addView(warnTxt);
        warnTxt.setTextColor(Color.parseColor("#CF3B36"));
        // The single-argument setTextSize uses sp units.
        warnTxt.setTextSize(28);
        LayoutParams warnPar = new LayoutParams(-2, -2);
        warnPar.addRule(CENTER_IN_PARENT);

        warnTxt.setLayoutParams(warnPar);




        try{

            // Runs after the first layout pass, when getWidth and getHeight are no longer zero, so
            // the initial anchor can be sized correctly.
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {




                @Override
                public boolean onPreDraw() {
                    if (!hasInit) {
                        hasInit = true;
                        setMaskType(maskType);
                    }
                    // The listener removes itself so it fires only once, and returning true lets
                    // the frame draw.
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }



    }


    public float getHeightPercent() {
        return idardMaskView.getHeightPercent();
    }

    /**
     * Example for a 2000×1000 view without bigMode: h = 700, w = 1093, ih = 414, iw = 331.
     * topMargin = 116 + 150 = 266 and rightMargin = 101 + 453 = 554, which places the image inside
     * the window near its right edge.
     */
    void addIdcardFront() {

        int h = (int) (this.getHeight() * getHeightPercent());

        int w = (int) (h / getIdcardScale());

        int ih = h * 32 / 54;
        int iw = (int) (w * 26 / 85.6);

        LayoutParams imgPar = new LayoutParams(iw, ih);


        imgPar.topMargin = h * 280 / 1687 + (this.getHeight() - h) / 2;
        imgPar.rightMargin = w * 250 / 2680 + (this.getWidth() - w) / 2;


        // Aligned to the parent's right, so rightMargin is measured from the right edge of the
        // view.
        imgPar.addRule(ALIGN_PARENT_RIGHT);
        imgPar.addRule(ALIGN_PARENT_TOP);

        ImageView img = new ImageView(getContext());
        img.setImageResource(R.drawable.hsobm_renxiang);
        img.setLayoutParams(imgPar);
        imageView = img;


        addView(imageView);
    }


    /**
     * Same image size as addIdcardFront, but aligned left; in the 2000×1000 example leftMargin =
     * 1093 * 280 / 2500 + 453 = 575.
     */
    void addTongxingzhengFront() {

        int h = (int) (this.getHeight() * getHeightPercent());


        int w = (int) (h / getIdcardScale());


        int ih = h * 32 / 54;
        int iw = (int) (w * 26 / 85.6);

        LayoutParams imgPar = new LayoutParams(iw, ih);

        imgPar.topMargin = h * 280 / 1687 + (this.getHeight() - h) / 2;
        imgPar.leftMargin = w * 280 / 2500 + (this.getWidth() - w) / 2;

        imgPar.addRule(ALIGN_PARENT_LEFT);
        imgPar.addRule(ALIGN_PARENT_TOP);

        ImageView img = new ImageView(getContext());
        img.setImageResource(R.drawable.hsobm_renxiang);
        img.setLayoutParams(imgPar);
        imageView = img;


        addView(imageView);
    }


    /**
     * A square image whose side is w * 78 / 404. With w = 1093 that is 211 px, with topMargin = 95
     * + 150 = 245 and leftMargin = 122 + 453 = 575.
     */
    void addIdcardBack() {


        int h = (int) (this.getHeight() * getHeightPercent());

        // Uses the literal 0.64 rather than getIdcardScale; the resulting window width is the same
        // as the one the mask draws.
        int w = (int) (h / 0.64);


        int ih = w * 78 / 404;


        LayoutParams imgPar = new LayoutParams(ih, ih);


        imgPar.topMargin = h * 220 / 1617 + (this.getHeight() - h) / 2;
        imgPar.leftMargin = w * 280 / 2500 + (this.getWidth() - w) / 2;


        imgPar.addRule(ALIGN_PARENT_LEFT);
        imgPar.addRule(ALIGN_PARENT_TOP);

        ImageView img = new ImageView(getContext());
        img.setImageResource(R.drawable.hsobm_guohui);
        img.setLayoutParams(imgPar);
        imageView = img;


        addView(imageView);
    }



    /**
     * Height-to-width ratio of the window, also used by the mask's width calculation.
     */
    public float getIdcardScale()
    {
        return 0.64f;
    }







}
