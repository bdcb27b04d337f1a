/*
 * Shows a fixed palette of 25 opaque colors as a five-by-five grid of buttons in a V3Dialog and
 * reports the chosen color through OnDialogListener. The constructor sets row sizes and theme
 * colors. ShowDialog builds the view through InitView and CreateView. CreateView refills mListBtn
 * and paints each button with GetLayerDrawable, so the swatch equal to mCurColor gets a frame in
 * the selection color. A tap stores the color, notifies the listener and repaints every button
 * without closing the dialog. Dismissing the dialog notifies the listener again with mCurColor.
 */
package com.syvitix.ControlHX;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.javaControlV3.V3Dialog;

import java.util.ArrayList;

import org.json.JSONArray;

public class ChooseColorHX {
    private int mTitleHeight = 0;
    private int mRowHeight = 0;

    private int mTitleBackColor;
    private int mTitleTextColor;
    private int mBackColor;
    private int mBtnFrameColor_Sel;

    private JSONArray mColorArr = null;
    /**
     * ARGB value of the selected swatch. It starts at 0, which matches no palette entry because
     * every entry has alpha 255, so no swatch is framed until SetCurColor or a tap sets it.
     */
    private int mCurColor = 0;

    private Context mContext;
    private V3Dialog mDialog;                        // 选择Dialog
    private LinearLayout mShowLayout;
    private OnDialogListener mOnDialogListener = null;
    /**
     * Chooses where the dialog window sits: true anchors it to the right and false to the bottom.
     * The same flag is passed to V3Dialog.show.
     */
    private boolean mbHp = false;
    /**
     * Buttons of the most recently built grid, in palette order. SetBtnState repaints only these.
     */
    private ArrayList<Button> mListBtn;

    public interface OnDialogListener {
        public void OnDialogClose(int color);
    }

    public void SetCurColor(int color) {
        mCurColor = color;
    }

    /**
     * InitCtrl must run before any view is built, because it creates mListBtn and the palette that
     * CreateView iterates.
     */
    public ChooseColorHX(Context context, String title, boolean bHp) {
        mbHp = bHp;
        mContext = context;
        mTitleHeight = tdxAppFuncs.getInstance().GetValueByVRate(65);
        mRowHeight = tdxAppFuncs.getInstance().GetValueByVRate(70);
        InitCtrl();
        InitColor();
    }

    /**
     * Takes its arguments in r, g, b, a order and reorders them for Color.argb, which expects
     * alpha first.
     */
    private int TU_RGBA(int r, int g, int b, int a) {
        return Color.argb(a, r, g, b);
    }

    private void InitCtrl() {
        mListBtn = new ArrayList<>(0);
        mColorArr = new JSONArray();

        // The order of these puts is the grid order, left to right and then top to bottom. The
        // five entries of the last row run from black to white.
        mColorArr.put(TU_RGBA(255, 255, 0, 255));
        mColorArr.put(TU_RGBA(255, 255, 128, 255));
        mColorArr.put(TU_RGBA(255, 128, 64, 255));
        mColorArr.put(TU_RGBA(128, 64, 0, 255));
        mColorArr.put(TU_RGBA(128, 128, 0, 255));
        mColorArr.put(TU_RGBA(128, 255, 128, 255));
        mColorArr.put(TU_RGBA(0, 255, 0, 255));
        mColorArr.put(TU_RGBA(0, 128, 0, 255));
        mColorArr.put(TU_RGBA(0, 64, 0, 255));
        mColorArr.put(TU_RGBA(128, 128, 64, 255));
        mColorArr.put(TU_RGBA(0, 255, 255, 255));
        mColorArr.put(TU_RGBA(128, 128, 255, 255));
        mColorArr.put(TU_RGBA(0, 0, 255, 255));
        mColorArr.put(TU_RGBA(0, 0, 128, 255));
        mColorArr.put(TU_RGBA(64, 128, 128, 255));
        mColorArr.put(TU_RGBA(255, 0, 0, 255));
        mColorArr.put(TU_RGBA(255, 128, 128, 255));
        mColorArr.put(TU_RGBA(128, 64, 64, 255));
        mColorArr.put(TU_RGBA(128, 0, 0, 255));
        mColorArr.put(TU_RGBA(64, 0, 0, 255));
        mColorArr.put(TU_RGBA(0, 0, 0, 255));
        mColorArr.put(TU_RGBA(60, 60, 60, 255));
        mColorArr.put(TU_RGBA(120, 120, 120, 255));
        mColorArr.put(TU_RGBA(180, 180, 180, 255));
        mColorArr.put(TU_RGBA(255, 255, 255, 255));
    }

    private void InitColor() {
        // Both colors come from the "GGDRLINE_TOOLBAR" theme section. The title strip loads its
        // own colors in ChooseTitleHX.
        mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("GGDRLINE_TOOLBAR", "DlgBackColor");
        mBtnFrameColor_Sel = tdxColorSetV2.getInstance().GetTdxColorSet("GGDRLINE_TOOLBAR", "DlgSelectColor");
        mTitleBackColor = mBackColor;
        mTitleTextColor = Color.BLACK;
    }

    // 创建Title控件
    private View CreateTitleView(String title) {
        // The title's close area calls CloseDialog, which dismisses the dialog and so also fires
        // the dismiss listener set in ShowDialog.
        ChooseTitleHX chooseTitle = new ChooseTitleHX(mContext, title);
        chooseTitle.SetOnClickListener(new ChooseTitleHX.OnClickListener() {
            @Override
            public void OnClose() {
                CloseDialog();
            }
        });
        return chooseTitle.GetShowView();
    }

    // 创建控件
    private View CreateView() {
        // Clearing first keeps buttons from an earlier build out of the list, so taps and repaints
        // act only on the visible grid.
        mListBtn.clear();
        LinearLayout child_line = null;
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(mBackColor);

        // 创建Title View
        LinearLayout.LayoutParams lLayoutTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTitleHeight);
        layout.addView(CreateTitleView("选择颜色"), lLayoutTitle);

        int topMargin = tdxAppFuncs.getInstance().GetValueByVRate(20);
        // Each button carries a left margin of topMargin, and one more margin is left free at the
        // right, hence six margins over five buttons. For example, with GetWidth() 448 and
        // topMargin 20, each button is (448 - 120) / 5 = 65 wide.
        int btnWidth = (GetWidth() - topMargin * 6) / 5;

        // 创建Choose View
        LinearLayout.LayoutParams lLayoutChoose = new LinearLayout.LayoutParams(GetWidth(), mRowHeight);
        LinearLayout.LayoutParams LayoutBtn = new LinearLayout.LayoutParams(btnWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutBtn.setMargins(topMargin, tdxAppFuncs.getInstance().GetValueByVRate(20), tdxAppFuncs.getInstance().GetValueByVRate(0), tdxAppFuncs.getInstance().GetValueByVRate(0));
        for(int i = 0; i < mColorArr.length(); i++) {
            // Indices 0, 5, 10, 15 and 20 each open a new row, which gives five rows for 25
            // colors. Index 0 always opens a row, so child_line is set before the first button is
            // added.
            if (i%5 == 0) {
                child_line = new LinearLayout(mContext);
                child_line.setOrientation(LinearLayout.HORIZONTAL);
                child_line.setBackgroundColor(mBackColor);
                layout.addView(child_line, lLayoutChoose);
            }
            int color = mColorArr.optInt(i);
            Button btn = new Button(mContext);
            btn.setId(View.generateViewId());
            // The tag carries the ARGB value, so the click handler and SetBtnState read the color
            // back from the button itself.
            btn.setTag(color);
            btn.setBackground(GetLayerDrawable(color, mBtnFrameColor_Sel));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((v!=null)&&(v.getTag() instanceof Integer)) {
                        mCurColor = (int) v.getTag();
                        if (mOnDialogListener != null) {
                            mOnDialogListener.OnDialogClose(mCurColor);
                        }
                        SetBtnState();
                    }
                }
            });
            mListBtn.add(btn);
            child_line.addView(btn, LayoutBtn);
        }
        // The initial paint frames the swatch that matches a color set by SetCurColor before the
        // view was built.
        SetBtnState();
        return layout;
    }

    /**
     * Layer 0 is a fill in the swatch color, and layer 1 is a shape from GetShapeDrawableEx drawn
     * on top. For any swatch other than mCurColor the top layer takes the swatch's own color, so
     * only the selected swatch shows color_sel. For example, if mCurColor is opaque red, only the
     * red button shows the selection color.
     */
    private LayerDrawable GetLayerDrawable(int color, int color_sel) {
        if (mCurColor != color) {
            color_sel = color;
        }
        Drawable[] dra = new Drawable[2];
        dra[0] = tdxAppFuncs.getInstance().GetShapeDrawable(color);
        dra[1] = tdxAppFuncs.getInstance().GetShapeDrawableEx(color_sel, tdxAppFuncs.getInstance().GetValueByVRate(5.25f),3f);
        return new LayerDrawable(dra);
    }

    // 改变所有Button状态
    private void SetBtnState() {
        if (mListBtn != null) {
            for (int i = 0; i < mListBtn.size(); i++) {
                Button btn = mListBtn.get(i);
                if ((btn != null)&&(btn.getTag() instanceof Integer)) {
                    btn.setBackground(GetLayerDrawable((int)btn.getTag(),mBtnFrameColor_Sel));
                }
            }
        }
    }

    // 创建显示控件
    public View InitView(Context context) {
        mShowLayout = new LinearLayout(mContext);
        mShowLayout.setOrientation(LinearLayout.VERTICAL);
        mShowLayout.setBackgroundColor(mBackColor);
        mShowLayout.addView(CreateView());
        return mShowLayout;
    }

    // 获取控件宽度
    public int GetWidth() {
        // The result is 41.5% of the width reported by tdxAppFuncs, and both the window width and
        // each grid row use it. For example, a width of 1080 gives 448.
        return (int) (tdxAppFuncs.getInstance().GetWidth() * 0.415);
    }

    // 获取控件高度
    private int GetHeight() {
        // MATCH_PARENT lets the dialog window take the full height allowed by its gravity.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    // 显示控件
    public void ShowDialog() {
        // Each call creates a new dialog and a new view, replacing the previous mDialog reference.
        mDialog = new V3Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(InitView(mContext));
        mDialog.setCanceledOnTouchOutside(true);

        // The listener receives mCurColor on every dismissal, whether the dialog is closed from
        // the title, by a touch outside (enabled above) or by other means, and whether or not a
        // swatch was tapped.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mOnDialogListener != null) {
                    mOnDialogListener.OnDialogClose(mCurColor);
                }
            }
        });

        Window win = mDialog.getWindow();
        if (mbHp)
            win.setGravity(Gravity.RIGHT);          //设置窗口显示在右侧
        else
            win.setGravity(Gravity.BOTTOM);         //设置窗口显示在底部
        win.setBackgroundDrawable(new ColorDrawable(mBackColor));
        WindowManager.LayoutParams lp = win.getAttributes();

        // 设置窗口的属性
        lp.dimAmount = 0.215f;
        lp.width =GetWidth();
        lp.height = GetHeight();
        lp.alpha = 1.0f; // 设置本身透明度
        // The size, dim and alpha settings are applied before show, so the dialog first appears
        // with them.
        win.setAttributes(lp);
        mDialog.show(mbHp);
    }

    // 关闭Dialog
    public void CloseDialog() {
        // Does nothing if ShowDialog has not yet been called.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void SetOnDialogListener(OnDialogListener dialogListener) {
        mOnDialogListener = dialogListener;
    }

}
