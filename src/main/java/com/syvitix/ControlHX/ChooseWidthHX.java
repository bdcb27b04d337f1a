/*
 * Builds and shows a line-width picker dialog with four buttons, for widths 3, 6, 9 and 12, each
 * drawn as a framed line sample as thick as its width. ShowDialog builds the content through
 * InitView and CreateView, sizes the window to part of the app width and the full height, and
 * docks it right or bottom according to the constructor flag. A button click stores its width in
 * mCurWidth, reports it to the listener and repaints the frames; dismissing the dialog reports
 * mCurWidth again. SetCurWidth only changes the first highlight if it is called before ShowDialog,
 * because the frames are first painted while the view is built.
 */
package com.syvitix.ControlHX;

import android.content.Context;
import android.content.DialogInterface;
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

public class ChooseWidthHX {
    private Context mContext;

    private OnDialogListener mOnDialogListener = null;
    private LinearLayout mShowLayout;
    private int mTitleHeight;
    private JSONArray mWidthArr = null;
    private ArrayList<Button> mListBtn;

    private int mBackColor,mBtnFrameColor_Sel;
    /**
     * Width that gets highlighted and is reported on dismiss; it defaults to the first choice, 3.
     */
    private int mCurWidth = 3;
    private int mRowHeight = 0;
    /**
     * True docks the dialog to the right edge, false docks it to the bottom.
     */
    private boolean mbHp = false;
    private V3Dialog mDialog;
    public interface OnDialogListener {
        void OnDialogClose(int type);
    }

    /**
     * Row and title heights are scaled through GetValueByVRate before InitCtrl builds the width
     * list, and the colors come from the GGDRLINE_TOOLBAR color set.
     */
    public ChooseWidthHX(Context context, String category, boolean bOrientation)
    {
        this.mbHp = bOrientation;
        this.mContext =context;
        this.mTitleHeight = tdxAppFuncs.getInstance().GetValueByVRate(65);
        this.mRowHeight = tdxAppFuncs.getInstance().GetValueByVRate(60);
        InitCtrl();
        InitColor();
    }

    public void SetCurWidth(int width)
    {
        mCurWidth = width;
    }
    private void InitCtrl()
    {
        mListBtn = new ArrayList<Button>(0);

        // Order here is the button order from top to bottom, and GetLayerDrawable reads the same
        // index back to size each sample line.
        mWidthArr = new JSONArray();
        mWidthArr.put(3);
        mWidthArr.put(6);
        mWidthArr.put(9);
        mWidthArr.put(12);
    }

    private void InitColor()
    {
        mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("GGDRLINE_TOOLBAR", "DlgBackColor");
        mBtnFrameColor_Sel = tdxColorSetV2.getInstance().GetTdxColorSet("GGDRLINE_TOOLBAR", "DlgSelectColor");
    }

    private View CreateTitleView(String title)
    {
        ChooseTitleHX titleTool = new ChooseTitleHX(mContext, title);
        titleTool.SetOnClickListener(new ChooseTitleHX.OnClickListener() {
            @Override
            public void OnClose() {
                CloseDialog();
            }
        });
        return titleTool.GetShowView();
    }

    private View CreateView()
    {
        LinearLayout pLayout = new LinearLayout(mContext);
        pLayout.setOrientation(LinearLayout.VERTICAL);
        pLayout.setBackgroundColor(mBackColor);

        LinearLayout.LayoutParams layoutParamsTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTitleHeight);
        layoutParamsTitle.setMargins(0,0,0,0);
        pLayout.addView(CreateTitleView("选择线粗"), layoutParamsTitle);

        int iHSpace = tdxAppFuncs.getInstance().GetValueByVRate(15);
        int iVSpace = tdxAppFuncs.getInstance().GetValueByVRate(15);
        // Cleared so that rebuilding the view does not leave buttons from an earlier build in the
        // highlight list.
        mListBtn.clear();
        for (int i = 0; i< mWidthArr.length(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRowHeight);
            layoutParams.setMargins(iHSpace, iVSpace, iHSpace,iVSpace);
            Button btn = new Button(mContext);
            btn.setId(View.generateViewId());
            // The tag carries the width, and both the click handler and SetBtnState read it back
            // from here.
            btn.setTag(mWidthArr.optInt(i));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(view!=null&&view.getTag() instanceof Integer)
                    {
                        // The dialog stays open after a pick, so the listener can hear several
                        // widths and then the final one again from onDismiss.
                        mCurWidth = (Integer) view.getTag();
                        if(mOnDialogListener != null)
                            mOnDialogListener.OnDialogClose(mCurWidth);
                        SetBtnState();
                    }
                }
            });
            mListBtn.add(btn);
            pLayout.addView(btn,layoutParams);
        }

        // Paints the first highlight from whatever mCurWidth held when the view was built.
        SetBtnState();
        return pLayout;
    }

    private void SetBtnState()
    {
        if(mListBtn!=null)
        {
            for (int i=0; i<mListBtn.size();i++)
            {
                Button btn = mListBtn.get(i);
                if(btn != null&&btn.getTag() instanceof Integer)
                {
                    // Only the button whose tag equals mCurWidth gets the selection frame; if
                    // mCurWidth is not one of the four widths, no button does.
                    if(mCurWidth==(Integer) btn.getTag()) {
                        btn.setBackground(GetLayerDrawable(mBtnFrameColor_Sel, "ggdr_linetype_0", i));
                    }
                    else
                        btn.setBackground(GetLayerDrawable(mBackColor, "ggdr_linetype_0", i));

                }
            }
        }
    }


    private LayerDrawable GetLayerDrawable(int colorRect, String sResName, int nIndex)
    {
        //获取线粗数字
        int iLineWidth = mWidthArr.optInt(nIndex);
        // Insets the line image vertically so only iLineWidth pixels of it stay visible, centred
        // in the row: with a 60 px row and width 6, (60 - 6) / 2 = 27 px at top and bottom.
        int iVSpaceLine = (mRowHeight-iLineWidth);
        iVSpaceLine /= 2;

        int iHSpaceImg = tdxAppFuncs.getInstance().GetValueByVRate(15);

        float fRadiusPx = 3.0f;

        Drawable[] drs = new Drawable[2];
        // Layer 0 fills the button with a rounded shape in colorRect, so the selected button shows
        // the select color while the others blend into the background.
        drs[0] = tdxAppFuncs.getInstance().GetShapeDrawableEx(colorRect, tdxAppFuncs.getInstance().GetValueByVRate(1.5f), fRadiusPx);
        drs[1] = tdxAppFuncs.getInstance().GetResDrawable(sResName);
        LayerDrawable layerDrawable = new LayerDrawable(drs);
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);

        layerDrawable.setLayerInset(1, iHSpaceImg, iVSpaceLine, iHSpaceImg, iVSpaceLine);
        return layerDrawable;
    }

    public View InitView()
    {
        mShowLayout = new LinearLayout(mContext);
        mShowLayout.setOrientation(LinearLayout.VERTICAL);
        mShowLayout.setBackgroundColor(mBackColor);
        mShowLayout.addView(CreateView());
        return mShowLayout;
    }

    public int GetWidth()
    {
        // Dialog width is 38.5% of the app width, for example 385 px when the width is 1000.
        return (int)((double)tdxAppFuncs.getInstance().GetWidth() * 0.385);
    }

    private int GetHeight()
    {
        // Full height, so the docked dialog spans the screen vertically.
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    public void ShowDialog()
    {
        mDialog = new V3Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(InitView());

        // Touching outside dismisses the dialog, which still reports the current width through
        // onDismiss.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(mOnDialogListener != null)
                    mOnDialogListener.OnDialogClose(mCurWidth);
            }
        });
        Window w = mDialog.getWindow();
        if(mbHp) {
            w.setGravity(Gravity.RIGHT);
        }
        else {
            w.setGravity(Gravity.BOTTOM);
        }
        w.setBackgroundDrawable(new ColorDrawable(mBackColor));
        WindowManager.LayoutParams lp=w.getAttributes();
        // Light dim behind the dialog; alpha 1 keeps the dialog itself opaque.
        lp.dimAmount=0.215f;
        lp.width = GetWidth();
        lp.height = GetHeight();
        lp.alpha = 1.0f;
        w.setAttributes(lp);
        mDialog.show(mbHp);
    }

    public void CloseDialog()
    {
        // Does nothing before ShowDialog has created the dialog.
        if(mDialog!=null)
            mDialog.dismiss();
    }

    public void SetOnDialogListener(OnDialogListener mOnDialogListener)
    {
        this.mOnDialogListener = mOnDialogListener;
    }

}
