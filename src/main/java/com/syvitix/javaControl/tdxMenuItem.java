package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;

/**
 * One entry of a menu page: its picture over its title, with a gap under it. A tap (from the
 * page's grid) tells the owner view the entry's click id and index (notice 268435459).
 */
public class tdxMenuItem extends LinearLayout {
    public static final int NOTIFY_CLICK = 268435459;
    private final UIViewBase mOwnerView;
    private final ImageView mImage;
    private final tdxTextView mText;
    private final View mSpace;
    private int mClickId, mIndex, mTab;
    private String mImagePath = "";

    public tdxMenuItem(Context context, UIViewBase ownerView) {
        super(context);
        mOwnerView = ownerView;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int icon = tdxAppFuncs.getInstance().GetValueByVRate(40);
        mImage = new ImageView(context);
        addView(mImage, new LayoutParams(icon, icon));
        mText = new tdxTextView(context, 1);
        mText.setGravity(Gravity.CENTER);
        addView(mText);
        mSpace = new View(context);
        addView(mSpace, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void SetTextColor(int color) {
        mText.setTextColor(color);
    }

    public void SetMenuItemInfo(String title, int clickId, String imagePath, int tab, int bottomSpace, int index) {
        mText.setText(tdxAppFuncs.getInstance().ConvertJT2FT(title));
        mClickId = clickId;
        mImagePath = imagePath == null ? "" : imagePath;
        mTab = tab;
        mIndex = index;
        SetSapceTxtHeight(bottomSpace);
        ResetImage();
    }

    public View GetItemView() {
        return this;
    }

    public int GetClickId() {
        return mClickId;
    }

    /**
     * Reads the picture again (after the menu's pictures were updated): a file path, or a skin name.
     */
    public void ResetImage() {
        if (new java.io.File(mImagePath).isFile()) mImage.setImageBitmap(BitmapFactory.decodeFile(mImagePath));
        else mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(mImagePath));
    }

    public void SetSapceTxtHeight(int height) {
        mSpace.getLayoutParams().height = Math.max(0, height);
        mSpace.requestLayout();
    }

    public void OnGridViewClick() {
        if (mOwnerView != null) mOwnerView.SendNotify(NOTIFY_CLICK, mClickId, mIndex, 0L);
    }
}
