package com.syvitix.javaControl;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.widget.Button;

import com.syvitix.AndroidCore.tdxAppFuncs;

/**
 * Button whose look comes from the skin pictures: SetResName names the normal and the pressed
 * picture, SetBtnColor gives plain normal and pressed colours instead.
 */
public class tdxButton extends Button {
    public tdxButton(Context context) {
        super(context);
        setPadding(0, 0, 0, 0);
        setAllCaps(false);
    }

    /** A size in pixels, as the framework's sizes (GetFontSize1080, GetNormalSize) come. */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * A drawable that shows the first picture normally and the second while pressed or selected.
     */
    public static Drawable MakeStateDrawable(Drawable normal, Drawable press) {
        StateListDrawable sd = new StateListDrawable();
        if (press != null) {
            sd.addState(new int[]{android.R.attr.state_pressed}, press);
            sd.addState(new int[]{android.R.attr.state_selected}, press);
        }
        if (normal != null) sd.addState(new int[]{}, normal);
        return sd;
    }

    public static Drawable MakeStateDrawable(String normal, String press) {
        tdxAppFuncs app = tdxAppFuncs.getInstance();
        return MakeStateDrawable(normal == null ? null : app.GetResDrawable(normal), press == null ? null : app.GetResDrawable(press));
    }

    public void SetResName(String normal, String press) {
        setBackground(MakeStateDrawable(normal, press));
    }

    public void SetBtnColor(int normal, int press) {
        setBackground(MakeStateDrawable(new ColorDrawable(normal), new ColorDrawable(press)));
    }

    public void SetTextColor(int color) {
        setTextColor(ColorStateList.valueOf(color));
    }

    public void SetFakeBoldText(boolean bold) {
        getPaint().setFakeBoldText(bold);
        invalidate();
    }
}
