/*
 * Shows a dialog from which the user picks the K-line chart style, one button per entry in a fixed
 * list of seven styles. ShowDialog builds the view tree (InitView, then CreateView, then
 * CreateTitleView) and puts it in a V3Dialog. Clicking a button writes that style's code through
 * tdxProcessHq, refreshes the highlight from the stored value, and closes the dialog. Every
 * dismissal notifies the optional close listener. When mbHp is true the dialog is a narrow
 * full-height panel on the right with two buttons per row; otherwise it is a full-width panel at
 * the bottom with three per row.
 */
package com.syvitix.hq.setView;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.javaControlV3.V3Dialog;

import java.util.ArrayList;

import org.json.JSONObject;

public class SetFxtLineStyle
{
    /**
     * Called from the dialog's dismiss listener; this class always passes the fixed string "FXT".
     */
    public interface OnDialogCloseListener {
        public void OnDialogClose(String szIDorName);
    }

    private Context    mContext = null;
    private V3Dialog   mDialog = null;
    private boolean    mbHp = false;
    private int        mTitleHeight = 0;
    /**
     * Height of each button row; GetHeight also uses it to size the dialog as three rows when mbHp
     * is false.
     */
    private int        mRowHeight = 0;
    private LinearLayout mShowLayout = null;

    private int        mBackColor;
    private int        mTitleBackColor;
    private int        mTitleTextColor;
    private int        mBtnTxtColor;
    private int        mBtnBackColor;
    private int        mBtnFrameColor;
    private int        mBtnTxtColor_Sel;
    private int        mBtnBackColor_Sel;
    private int        mBtnFrameColor_Sel;
    private int        mNoteTxtColor;

    private OnDialogCloseListener mOnDialogCloseListener = null;

    /**
     * Pairs the style code written to and read from tdxProcessHq with its button label; each
     * button carries one as its tag so the click handler can recover it.
     */
    public class LineInfo{
        public String mszName = "";
        public int mStyle = 0;

        public LineInfo(int iStyle, String szName){
            // A null name becomes empty, so setText never receives null.
            mszName = szName == null ? "" : szName;
            mStyle = iStyle;
        }
    }

    /**
     * mListBtnInfo fixes the button order; mListDjBtn holds the buttons from the latest
     * CreateView, at the same indexes.
     */
    private ArrayList<LineInfo> mListBtnInfo = null;
    private ArrayList<Button> mListDjBtn = null;

    /**
     * Only sizes, style entries and colors are prepared here; no views exist until ShowDialog or
     * InitView runs.
     */
    public SetFxtLineStyle(Context context, JSONObject jsonObject, boolean bHp){
        mbHp = bHp;
        mContext = context;

        mTitleHeight = tdxAppFuncs.getInstance().GetValueByVRate(49);
        mRowHeight = tdxAppFuncs.getInstance().GetValueByVRate(65);

        InitCtrl(jsonObject);
        InitColor();
    }

    /**
     * Entries are added in display order with codes 0 to 6; SetBtnState compares these codes with
     * GetKLineStyle, so a stored value outside this range highlights no button.
     */
    private void InitCtrl(JSONObject jsonObject){
        mListBtnInfo = new ArrayList<>(0);
        mListDjBtn = new ArrayList<>(0);

        mListBtnInfo.add(new LineInfo(0, "空心线"));
        mListBtnInfo.add(new LineInfo(1, "实心线"));
        mListBtnInfo.add(new LineInfo(2, "美国线"));
        mListBtnInfo.add(new LineInfo(3, "收盘线"));
        mListBtnInfo.add(new LineInfo(4, "收盘站线"));
        mListBtnInfo.add(new LineInfo(5, "宝塔线"));
        mListBtnInfo.add(new LineInfo(6, "面积线"));
    }

    /**
     * Colors are read once per instance, so a later change in tdxColorSetV2 does not reach an open
     * dialog.
     */
    private void InitColor(){
        tdxColorSetV2 cls = tdxColorSetV2.getInstance();
        mBackColor = cls.GetPZDJSZColor("BackColor");
        mTitleBackColor = cls.GetPZDJSZColor("TitleBackColor");
        mTitleTextColor = cls.GetPZDJSZColor("TitleTextColor");

        mBtnTxtColor = cls.GetPZDJSZColor("BtnTxtColor");
        mBtnBackColor = cls.GetPZDJSZColor("BtnBackColor");
        mBtnFrameColor = cls.GetPZDJSZColor("BtnFrameColor");

        mBtnTxtColor_Sel = cls.GetPZDJSZColor("BtnTxtColor_Sel");
        mBtnBackColor_Sel = cls.GetPZDJSZColor("BtnBackColor_Sel");
        mBtnFrameColor_Sel = cls.GetPZDJSZColor("BtnFrameColor_Sel");

        mNoteTxtColor = cls.GetPZDJSZColor("NoteTxtColor");
    }

    /**
     * The title text gets the full width minus 65 scaled units, which leaves room for a square
     * close area of mTitleHeight on the right; the close icon sits inside it with small margins.
     */
    private View CreateTitleView(String szTitle){
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        relativeLayout.removeAllViews();
        relativeLayout.setBackgroundColor(mTitleBackColor);

        //常规布局
        RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(GetWidth()-tdxAppFuncs.getInstance().GetValueByVRate(65), mTitleHeight);
        paramsTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView tvTitle = new TextView(mContext);
        tvTitle.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080(42)));
        tvTitle.setTextColor(mTitleTextColor);
        tvTitle.setText(szTitle);
        tvTitle.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(45), 0, 0, 0);
        tvTitle.setBackgroundColor(mTitleBackColor);
        tvTitle.setGravity(Gravity.CENTER);
        relativeLayout.addView(tvTitle, paramsTitle);

        //关闭布局
        RelativeLayout.LayoutParams paramsBtn = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, mTitleHeight);
        paramsBtn.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(0),
                tdxAppFuncs.getInstance().GetValueByVRate(8),
                tdxAppFuncs.getInstance().GetValueByVRate(20),
                tdxAppFuncs.getInstance().GetValueByVRate(8));
        paramsBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        ImageView img = new ImageView(mContext);
        img.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zb_close"));

        RelativeLayout.LayoutParams paramsRLayout = new RelativeLayout.LayoutParams(mTitleHeight, mTitleHeight);
        paramsRLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        RelativeLayout rLayout = new RelativeLayout(mContext);

        rLayout.addView(img, paramsBtn);
        // The listener is on the square container rather than the icon, so the whole square
        // responds to a tap.
        rLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseDialog();
            }
        });

        relativeLayout.addView(rLayout, paramsRLayout);

        return relativeLayout;
    }

    private View CreateView(){
        LinearLayout mainLayout = new LinearLayout(mContext);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackgroundColor(mBackColor);

        LinearLayout.LayoutParams layoutLP = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            mTitleHeight);
        mainLayout.addView(CreateTitleView("K线类型"), layoutLP);

        LinearLayout rowLayout = new LinearLayout(mContext);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setBackgroundColor(mBackColor);

        // Sets the number of buttons per row: three by default, two when mbHp is true.
        int iBtnCount = 3;
        LinearLayout.LayoutParams rowLP= null;
        int iBetween = tdxAppFuncs.getInstance().GetValueByVRate(25);

        if (mbHp){
            mRowHeight = tdxAppFuncs.getInstance().GetValueByVRate(65);
            iBtnCount = 2;
            iBetween = tdxAppFuncs.getInstance().GetValueByVRate(25);
        }

        // Splits the width into iBtnCount buttons and iBtnCount+1 gaps. For example, with a width
        // of 1080, a gap of 25 and three columns: (1080 - 4*25) / 3 = 326.
        int xWidth = (GetWidth() - (iBtnCount + 1) * iBetween) / iBtnCount;

        rowLP = new LinearLayout.LayoutParams(GetWidth(), mRowHeight);
        LinearLayout.LayoutParams btnLP = new LinearLayout.LayoutParams(xWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        // Each button takes only a left gap (plus a top offset); the gap at the right end of the
        // row comes from the extra gap already subtracted in xWidth.
        btnLP.setMargins(iBetween,tdxAppFuncs.getInstance().GetValueByVRate(20),
                tdxAppFuncs.getInstance().GetValueByVRate(0),
                tdxAppFuncs.getInstance().GetValueByVRate(0));

        //动态创建功能按钮
        mListDjBtn.clear();

        LinearLayout rLayout = null;
        // Starts a new row every iBtnCount entries, so seven entries form rows of 3, 3 and 1, or
        // 2, 2, 2 and 1. Index 0 always creates a row, so rLayout is set before the first addView.
        for (int i = 0; i < mListBtnInfo.size(); i++){
            if (i % iBtnCount == 0){
                rLayout = new LinearLayout(mContext);
                rLayout.setOrientation(LinearLayout.HORIZONTAL);
                rLayout.setBackgroundColor(mBackColor);
                mainLayout.addView(rLayout, rowLP);
            }

            Button btn = new Button(mContext);
            btn.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080(35)));
            btn.setTextColor(mBtnTxtColor);
            // The view id is the list index, which equals the style code for the current entries.
            btn.setId(i);
            btn.setTag(mListBtnInfo.get(i));
            btn.setPadding(0,0,0,0);
            btn.setBackground(tdxAppFuncs.getInstance().GetShapeDrawableEx(mBtnFrameColor,
                    tdxAppFuncs.getInstance().GetValueByVRate(1)));

            // Reads the LineInfo from the clicked view's tag rather than from the loop index.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProcessClickBtn((LineInfo) v.getTag());
                }
            });

            String s = mListBtnInfo.get(i).mszName;
            btn.setText(s);

            mListDjBtn.add(btn);
            rLayout.addView(btn, btnLP);
        }

        // Runs only after every button is in mListDjBtn, so the initial highlight matches the
        // stored style.
        SetBtnState();

        return mainLayout;
    }

    /**
     * The style is written before SetBtnState reads it back, so the highlight shows the new
     * choice. A null info skips the write but still refreshes and closes.
     */
    private void ProcessClickBtn(LineInfo info){
        if (info != null){
            tdxProcessHq.getInstance().WriteKLineStyle(info.mStyle);
        }

        SetBtnState();
        CloseDialog();
    }

    /**
     * Resets every button to its normal look, then highlights each button whose code equals the
     * stored style.
     */
    private void SetBtnState(){
        ClearBtnState();

        int iStyle = tdxProcessHq.getInstance().GetKLineStyle();

        Button btn = null;
        int iCount = mListDjBtn.size();
        for (int i = 0; i < iCount; i++){
            btn = mListDjBtn.get(i);
            if (btn != null){
                LineInfo info = (LineInfo) btn.getTag();
                if (info.mStyle == iStyle){
                    SetBtnCurSel(btn);
                }
            }
        }
    }

    /**
     * The selected look uses GetShapeDrawable with the selected frame color, while the normal look
     * uses GetShapeDrawableEx with a one-unit scaled width.
     */
    private void SetBtnCurSel(Button button){
        if (button == null){
            return;
        }
        button.setTextColor(mBtnTxtColor_Sel);
        button.setBackground(tdxAppFuncs.getInstance().GetShapeDrawable(mBtnFrameColor_Sel));
    }

    /**
     * Restores the same text color and frame that CreateView gives a new button.
     */
    private void ClearBtnState(){
        int iCount = mListDjBtn.size();
        Button btn = null;
        for (int i = 0; i < iCount; i++){
            btn = mListDjBtn.get(i);
            btn.setTextColor(mBtnTxtColor);
            btn.setBackground(tdxAppFuncs.getInstance().GetShapeDrawableEx(mBtnFrameColor,
                tdxAppFuncs.getInstance().GetValueByVRate(1)));
        }
    }

    /**
     * Rebuilds a fresh container and content on every call, which also replaces every entry in
     * mListDjBtn.
     */
    public View InitView(Context context){
        mShowLayout = new LinearLayout(mContext);
        mShowLayout.setOrientation(LinearLayout.VERTICAL);
        mShowLayout.setBackgroundColor(mBackColor);

        mShowLayout.addView(CreateView());

        return mShowLayout;
    }

    /**
     * When mbHp is true the height fills the window. Otherwise it is the title, three rows and 100
     * scaled units for a note area; three rows match the three-column layout of seven entries.
     */
    private int GetHeight(){
        if (mbHp){
            return RelativeLayout.LayoutParams.MATCH_PARENT;
        }

        int iHeight = mTitleHeight + mRowHeight * 3;
        //加上说明的高度
        iHeight = iHeight + tdxAppFuncs.getInstance().GetValueByVRate(100);

        return iHeight;
    }

    /**
     * When mbHp is true the width is 34.5% of the value from tdxAppFuncs; a width of 2000 gives
     * 690. Otherwise it is the full width.
     */
    public int GetWidth(){
        int iWidth = 0;
        if (mbHp){
            iWidth = (int) (tdxAppFuncs.getInstance().GetWidth() * 0.345);
        }else{
            iWidth = tdxAppFuncs.getInstance().GetWidth();
        }

        return iWidth;
    }

    /**
     * A null context falls back to mContext for the dialog, but the content is always built with
     * mContext. Each call creates a new dialog and replaces mDialog.
     */
    public void ShowDialog(Context context){
        Context xContext = context;
        if (context == null){
            xContext = mContext;
        }

        mDialog = new V3Dialog(xContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = InitView(mContext);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(true);
        // Fires for the close button, a style click and an outside tap alike, because each of
        // these ends in a dismiss.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mOnDialogCloseListener != null){
                    mOnDialogCloseListener.OnDialogClose("FXT");
                }
            }
        });

        // Places the panel on the right when mbHp is true, otherwise at the bottom.
        Window window = mDialog.getWindow();
        if (mbHp){
            window.setGravity(Gravity.RIGHT);
        }else{
            window.setGravity(Gravity.BOTTOM);
        }

        window.setBackgroundDrawable(new ColorDrawable(mBackColor));
        // Width and height come from GetWidth and GetHeight, so the window matches the button
        // layout computed in CreateView.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = GetWidth();
        lp.height = GetHeight();
        lp.alpha = 1f;
        window.setAttributes(lp);
        mDialog.show(mbHp);
    }

    /**
     * Does nothing if ShowDialog has not run yet.
     */
    public void CloseDialog(){
        if (mDialog != null){
            mDialog.dismiss();
        }
    }

    /**
     * May be set before or after ShowDialog; the dismiss listener reads the field when the dialog
     * closes.
     */
    public void SetOnDialogCloseListener(OnDialogCloseListener onDialogCloseListener){
        mOnDialogCloseListener = onDialogCloseListener;
    }
}
