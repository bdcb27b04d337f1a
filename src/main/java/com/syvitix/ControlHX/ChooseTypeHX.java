/*
 * Uses the same dialog pattern as ChooseColorHX to pick a line type: a vertical list of two
 * buttons tagged 0 and 1. Each button shows the resource image "ggdr_linetype_<index>" over a
 * framed background. The button whose tag equals mCurType is framed in the selection color and the
 * others in the background color. A tap stores the type, notifies OnDialogListener and repaints.
 * Dismissing the dialog notifies the listener again with mCurType.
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

public class ChooseTypeHX {
    private int mRowHeight = 0;
    private int mTitleHeight = 0;
    private int mBackColor;
    private int mBtnFrameColor_Sel;

    private JSONArray mTypeArr = null;
    /**
     * It starts at 0, so the first button appears selected until SetCurType or a tap changes it.
     */
    private int mCurType = 0;

    private Context mContext;
    private OnDialogListener mOnDialogListener = null;
    private V3Dialog mDialog;                        // 选择Dialog
    private LinearLayout mShowLayout;
    private boolean mbHp = false;
    private ArrayList<Button> mListBtn;

    public interface OnDialogListener {
        public void OnDialogClose(int type);
    }

    public void SetCurType(int type) {
        mCurType = type;
    }

    public ChooseTypeHX(Context context, String title, boolean bHp) {
        mbHp = bHp;
        mContext = context;
        mTitleHeight = tdxAppFuncs.getInstance().GetValueByVRate(65);
        mRowHeight = tdxAppFuncs.getInstance().GetValueByVRate(60);
        InitCtrl();
        InitColor();
    }

    private void InitCtrl() {
        mListBtn = new ArrayList<>(0);
        mTypeArr = new JSONArray();
        // SetBtnState takes the image name from the list position but matches the selection
        // against the tag. The two agree because the entries are 0 and 1 in that order.
        mTypeArr.put(0);
        mTypeArr.put(1);
    }

    private void InitColor() {
        mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("GGDRLINE_TOOLBAR", "DlgBackColor");
        mBtnFrameColor_Sel = tdxColorSetV2.getInstance().GetTdxColorSet("GGDRLINE_TOOLBAR", "DlgSelectColor");
    }

    // 创建Title控件
    private View CreateTitleView(String title) {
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
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(mBackColor);

        // 创建Title View
        LinearLayout.LayoutParams lLayTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTitleHeight);
        layout.addView(CreateTitleView("选择线型"), lLayTitle);

        int leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(15);
        int topMargin = tdxAppFuncs.getInstance().GetValueByVRate(15);
        // 创建Choose View
        mListBtn.clear();
        for (int i = 0; i < mTypeArr.length(); i++) {
            // Each button is full width less 15-unit side margins, and mRowHeight tall with
            // 15-unit margins above and below.
            LinearLayout.LayoutParams lLayoutChoose = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRowHeight);
            lLayoutChoose.setMargins(leftMargin, topMargin, leftMargin, topMargin);
            Button btn = new Button(mContext);
            btn.setId(View.generateViewId());
            btn.setTag(mTypeArr.optInt(i));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((v!=null)&&(v.getTag() instanceof Integer)) {
                        mCurType = (int) v.getTag();
                        if (mOnDialogListener != null) {
                            mOnDialogListener.OnDialogClose(mCurType);
                        }
                        SetBtnState();
                    }
                }
            });
            mListBtn.add(btn);
            layout.addView(btn, lLayoutChoose);
        }
        SetBtnState();
        return layout;
    }

    // 改变所有Button状态
    private void SetBtnState() {
        if (mListBtn != null) {
            for (int i = 0; i < mListBtn.size(); i++) {
                Button btn = mListBtn.get(i);
                if ((btn != null)&&(btn.getTag() instanceof Integer)) {
                    // For example, with mCurType 1 the second button gets the selection-color
                    // frame under ggdr_linetype_1, and the first gets a frame in the background
                    // color.
                    if (mCurType == (int) btn.getTag()) {
                        btn.setBackground(GetLayerDrawable(mBtnFrameColor_Sel,"ggdr_linetype_" + i));
                    }
                    else{
                        btn.setBackground(GetLayerDrawable(mBackColor,"ggdr_linetype_" + i));
                    }
                }
            }
        }
    }

    private LayerDrawable GetLayerDrawable(int color, String resName) {
        Drawable[] dra = new Drawable[2];
        dra[0] = tdxAppFuncs.getInstance().GetShapeDrawableEx(color, tdxAppFuncs.getInstance().GetValueByVRate(1.5f),3f);
        dra[1] = tdxAppFuncs.getInstance().GetResDrawable(resName);
        LayerDrawable lsBtnDr = new LayerDrawable(dra);
        // The image layer is inset so it becomes a band about 3 units high, centered vertically
        // and 15 units in from each side. For example, with a row of 60 px and 3 px, the top inset
        // is (60 - 3) / 2 = 28 by integer division.
        int top = (mRowHeight - tdxAppFuncs.getInstance().GetValueByVRate(3))/2;
        int left = tdxAppFuncs.getInstance().GetValueByVRate(15);
        // Layer 0, the frame, keeps no inset so it fills the whole button.
        lsBtnDr.setLayerInset(0,0,0,0,0);
        lsBtnDr.setLayerInset(1,left,top,left,top);
        return lsBtnDr;
    }

    // 创建显示控件
    public View InitView() {
        mShowLayout = new LinearLayout(mContext);
        mShowLayout.setOrientation(LinearLayout.VERTICAL);
        mShowLayout.setBackgroundColor(mBackColor);
        mShowLayout.addView(CreateView());
        return mShowLayout;
    }

    // 获取控件宽度
    public int GetWidth() {
        // The result is 38.5% of the width reported by tdxAppFuncs, which is narrower than the
        // color chooser's 41.5%.
        return (int) (tdxAppFuncs.getInstance().GetWidth() * 0.385);
    }

    // 获取控件高度
    private int GetHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    // 显示控件
    public void ShowDialog() {
        mDialog = new V3Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(InitView());
        mDialog.setCanceledOnTouchOutside(true);

        // Reports mCurType on any dismissal, including a touch outside or the title's close area.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mOnDialogListener != null) {
                    mOnDialogListener.OnDialogClose(mCurType);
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
