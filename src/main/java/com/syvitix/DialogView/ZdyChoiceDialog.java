/*
 * Builds and shows a modal two-button choice dialog in code, with a header, an optional message,
 * an optional checkbox and a cancel/confirm row. Themed colours, font sizes and heights are read
 * once in the constructor. Callers set the texts and the listener, then call showDialog, which
 * creates a fresh Dialog each time and fills it from InitView. InitView rebuilds the header, body
 * and button layouts and stacks them with divider lines. The checkbox writes its state into
 * mbChooseOpen; confirm hands that value to OnSure before dismissing, and cancel calls OnCanCel.
 * Texts are read only while the view is built, so changes made after showDialog do not reach an
 * open dialog.
 */
package com.syvitix.DialogView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxCheckBox;

public class ZdyChoiceDialog {

    private Context mContext ;
    private Dialog mDialog ;

    /**
     * Pixel heights of the button row and the header, scaled by GetVRate in LoadXtFontAndEdgeSet
     * and truncated to int.
     */
    private int mBottomHeight ;
    private int mTitleHeight;

    /**
     * These stay zero until LoadXtColorSet runs in the constructor, so every layout built later
     * gets the themed values.
     */
    private int mTitleColor = 0;
    private int mBackColor  = 0 ;
    private int mConfirmTxtColor = 0 ;
    private int mContentColor = 0 ;
    private int mDivideColor = 0 ;
    private int mHintColor = 0 ;
    private int mTxtCancelColor = 0 ;

    private float mTitleSize = 0 ;
    private float mBottomTxtSize = 0 ;
    private float mContentSize = 0 ;

    /**
     * Checkbox state handed to OnSure. Only the checkbox listener changes it, so it keeps its last
     * value across repeated showDialog calls.
     */
    private boolean mbChooseOpen = false ;

    /**
     * Never null, because the setters turn null into an empty string. InitCenterView leaves out
     * content or checkbox text shorter than two characters.
     */
    private String  mStrTitle = "" ;
    private String  mStrContent = "";
    private String  mStrCheckBox = "" ;

    private OnBtnClickListener mOnBtnClickListener = null ;

    /**
     * Created once and reused. The Init methods clear them with removeAllViews before refilling
     * them, so rebuilding does not pile up children.
     */
    private LinearLayout mLayoutCenter,mLayout;
    private RelativeLayout mTopLayout,mBottomLayout;

    /**
     * Callbacks run before the dialog is dismissed. OnSure gets the checkbox state at the moment
     * confirm is tapped.
     */
    public interface OnBtnClickListener{
        public abstract void OnSure(boolean bOpen) ;
        public abstract void OnCanCel() ;
    }

    public ZdyChoiceDialog(Context context){
        mContext = context ;

        mLayoutCenter=new LinearLayout(mContext);
        mLayout = new LinearLayout(mContext);
        mTopLayout = new RelativeLayout(mContext);
        mBottomLayout =new RelativeLayout(mContext);

        // Colours and sizes are loaded once here, so theme values changed later are not picked up
        // by this instance.
        LoadXtColorSet();
        LoadXtFontAndEdgeSet();
    }

    private void LoadXtFontAndEdgeSet()
    {
        // Text sizes go through GetFontSize1080, while the header and button heights are
        // configured edge values multiplied by the vertical rate.
        mTitleSize=tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontTitle"));
        mBottomTxtSize=tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontBottonTxt"));
        mTitleHeight=(int)(tdxSizeSetV2.getInstance().GetMsgBoxEdge("TitleHeight")*tdxAppFuncs.getInstance().GetVRate());
        mBottomHeight=(int)(tdxSizeSetV2.getInstance().GetMsgBoxEdge("ButtonHeight")*tdxAppFuncs.getInstance().GetVRate());
        mContentSize=tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontTxt"));
    }

    private void LoadXtColorSet()
    {
        mTitleColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtTitleColor") ;
        mBackColor = tdxColorSetV2.getInstance().GetMsgBoxColor("BackColor") ;
        mConfirmTxtColor =tdxColorSetV2.getInstance().GetMsgBoxColor("TxtOKColor") ;
        mContentColor =tdxColorSetV2.getInstance().GetMsgBoxColor("TxtColor") ;
        mDivideColor = tdxColorSetV2.getInstance().GetMsgBoxColor("DivideColor") ;
        mHintColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtNoteColor") ;
        mTxtCancelColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtCancelColor") ;
    }

    private void InitTopView(){
        // Clearing first keeps repeated InitView calls from adding a second set of header views.
        mTopLayout.removeAllViews();
        // left button, hidden by zero width
        RelativeLayout.LayoutParams leftParam = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(50),
                tdxAppFuncs.getInstance().GetValueByVRate(32));
        leftParam.leftMargin = (int) (tdxAppFuncs.getInstance().GetHRate() * 20);
        leftParam.addRule(RelativeLayout.CENTER_VERTICAL);
        leftParam.width=0;
        Button btnHide = new Button(mContext);
        btnHide.setTextColor(mConfirmTxtColor);
        btnHide.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080(35)));
        btnHide.setGravity(Gravity.CENTER);
        btnHide.setText("");
        btnHide.setPadding(0,0,0,0);
        btnHide.setBackgroundDrawable(tdxAppFuncs.getInstance().GetShapeDrawableEx(mConfirmTxtColor,1)) ;
        btnHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mTopLayout.addView(btnHide, leftParam);
        //===标题文字
        RelativeLayout.LayoutParams TitleParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The title is centred in the whole header, not between the side views, so it stays
        // centred whatever width the side views have.
        TitleParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        tdxTextView name = new tdxTextView(mContext,1);
        name.setTextColor(mTitleColor);
        name.setTextSize(mTitleSize);
        name.setGravity(Gravity.CENTER);
        name.setText(mStrTitle);
        mTopLayout.addView(name, TitleParam);
        //==关闭按钮
        RelativeLayout.LayoutParams rightParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        rightParam.rightMargin = (int) (tdxAppFuncs.getInstance().GetHRate() * 20);
        rightParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Zero width keeps the close image from taking any space, as with the left button, so
        // closing goes through the bottom buttons.
        rightParam.width=0;
        ImageView imgHide = new ImageView(mContext);
        Drawable dClose = tdxAppFuncs.getInstance().GetResDrawable("close_dialog");
        imgHide.setImageDrawable(dClose);
        imgHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mTopLayout.addView(imgHide, rightParam);
    }

    private int GetDlgWidth()
    {
        // Dialog width is 78% of the width GetWidth reports, truncated; for 1080 this gives 842
        // pixels. The content rows, the two button halves and the window width all use it.
        return (int)(tdxAppFuncs.getInstance().GetWidth()*0.78);
    }

    private void InitCenterView(){
        mLayoutCenter.removeAllViews();
        LinearLayout center =new LinearLayout(mContext);
        center.setOrientation(LinearLayout.VERTICAL);

        // The message and checkbox rows get the same fixed size: the dialog width by 90 units
        // scaled through GetValueByVRate.
        LinearLayout.LayoutParams content = new LinearLayout.LayoutParams(
                GetDlgWidth(),
                tdxAppFuncs.getInstance().GetValueByVRate(90));

        LinearLayout.LayoutParams checkbox = new LinearLayout.LayoutParams(
                GetDlgWidth(),
                tdxAppFuncs.getInstance().GetValueByVRate(90));

        tdxTextView textContent = new tdxTextView(mContext,1);
        textContent.setTextColor(mHintColor);
        textContent.setTextSize(mContentSize);
        textContent.setGravity(Gravity.CENTER);
        // The message is drawn in the hint colour, and its text is passed through ConvertJT2FT
        // before display.
        textContent.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mStrContent));

        // The checkbox is built even when it is not added. Its GetShowView result, not the object
        // itself, is what goes into the layout.
        tdxCheckBox tdxcheck = new tdxCheckBox(mContext,null);
        tdxcheck.SetTextColor(mTitleColor);
        tdxcheck.SetText(mStrCheckBox);
        tdxcheck.setBackgroundColor(mBackColor);
        tdxcheck.SetOnTdxCheckedChangedListener(new tdxCheckBox.OnTdxCheckedChangedListener() {
            @Override
            public void OnCheckedChanged(View view) {
                // The view passed in is cast straight to CheckBox, and mbChooseOpen simply mirrors
                // its checked state.
                CheckBox checkBox = (CheckBox)view ;
                if(checkBox.isChecked())
                {
                    mbChooseOpen = true ;
                }
                else
                {
                    mbChooseOpen = false ;
                }
            }
        });

        // A length of at least 2 is required, so an empty or one-character message is left out
        // entirely. With both texts left out, the body is just an empty background strip.
        if(null != mStrContent && 1 < mStrContent.length()){
            center.addView(textContent, content);
        }
        if(null != mStrCheckBox && 1 < mStrCheckBox.length())
        {
            center.addView(tdxcheck.GetShowView(), checkbox);
        }
        center.setBackgroundColor(mBackColor);
        mLayoutCenter.addView(center);
    }

    private void InitBottomView()
    {
        mBottomLayout.removeAllViews();
        // Each button gets half the dialog width, e.g. 421 of 842 pixels, pinned to opposite
        // sides, so together they fill the row.
        RelativeLayout.LayoutParams cancel=new RelativeLayout.LayoutParams(
                GetDlgWidth()/2,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        cancel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout.LayoutParams confirm=new RelativeLayout.LayoutParams(
                GetDlgWidth()/2,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        confirm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        //取消
        TextView tvCancel=new TextView(mContext);
        // Both buttons use 1.1 times the configured bottom text size, converted through
        // GetTextSize.
        tvCancel.setTextSize(tdxAppFuncs.getInstance().GetTextSize(1.1f*mBottomTxtSize));
        tvCancel.setTextColor(mTxtCancelColor);
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setText("取消  ");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, and the dialog is dismissed even when no listener is
                // set.
                if(null != mOnBtnClickListener)
                {
                    mOnBtnClickListener.OnCanCel();
                }
                closeDialog();
            }
        });

        //确定
        TextView tvConfirm=new TextView(mContext);
        tvConfirm.setTextSize(tdxAppFuncs.getInstance().GetTextSize(1.1f*mBottomTxtSize));
        tvConfirm.setTextColor(mConfirmTxtColor);
        tvConfirm.setGravity(Gravity.CENTER);
        tvConfirm.setText("  确定");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mOnBtnClickListener)
                {
                    // Passes the checkbox state as it stands now: false if the checkbox was never
                    // toggled, or was never shown and the value was never set.
                    mOnBtnClickListener.OnSure(mbChooseOpen);
                }
                closeDialog();
            }
        });
        //布局
        mBottomLayout.addView(tvCancel,cancel);
        mBottomLayout.addView(tvConfirm,confirm);

    }

    public void addBorderView(){
        // Appends a full-width line in the divide colour whose height is GetHRate() truncated to
        // int, so a rate of 1.5 gives 1 pixel. Because it appends to mLayout, the calling order
        // decides where the line lands.
        LinearLayout.LayoutParams borderParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (tdxAppFuncs.getInstance().GetHRate() * 1));
        TextView tv = new TextView(mContext);
        tv.setBackgroundColor(mDivideColor);///边框颜色统一
        mLayout.addView(tv, borderParam);
    }

    /**
     * Order: header, divider, body, divider, buttons. mLayout is detached and cleared first, so
     * the view can be rebuilt for each display.
     */
    public View InitView(Context _context){
        // setContentView on the new Dialog would fail if mLayout were still inside the previous
        // dialog's view tree, since Android forbids a view having two parents.
        if (mLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) mLayout.getParent()).removeView(mLayout);
        }
        mLayout.removeAllViews();
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(mBackColor);
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                mTitleHeight);
        LinearLayout.LayoutParams centerParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams bottomParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                mBottomHeight);
        bottomParam.gravity=Gravity.BOTTOM;
        // The three parts are rebuilt before they are attached, so they reflect the texts and
        // colours held at this moment.
        InitTopView();
        InitCenterView();
        InitBottomView();
        mLayout.addView(mTopLayout,titleParam);
        addBorderView();
        mLayout.addView(mLayoutCenter,centerParam);
        addBorderView();
        mLayout.addView(mBottomLayout,bottomParam);
        return mLayout;
    }

    public void SetTitle(String strTitle)
    {
        // Null becomes an empty title. Call this before showDialog, because the title is read only
        // in InitTopView.
        mStrTitle = "" ;
        if(null != strTitle) mStrTitle = strTitle ;
    }

    public void SetContent(String strContent)
    {
        // Null becomes empty, which InitCenterView treats as no message row.
        mStrContent = "" ;
        if(null != strContent)mStrContent = strContent ;
    }

    public void SetCheckBoxDes(String strChoice)
    {
        mStrCheckBox = "" ;
        if(null != strChoice) mStrCheckBox = strChoice ;
    }

    public void showDialog(){
        // Every call creates a new Dialog with the dialog_notice style looked up by name. mDialog
        // is overwritten, so closeDialog acts only on the latest one.
        int resId = tdxResourceUtil.getStyleId(mContext,"dialog_notice");
        mDialog = new Dialog(mContext, resId);
        mDialog.setContentView(InitView(mContext));
        // Outside touches are ignored, so the dialog closes through its buttons or the back key.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        // Window attributes are set after setContentView and before show, so the window opens at
        // dialog width and wraps its content height.
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = GetDlgWidth() ;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        window.setAttributes(lp);
        mDialog.show();
    }

    private void closeDialog() {
        // mDialog stays null until showDialog has run.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void SetOnBtnClickListener(OnBtnClickListener clickListener)
    {
        // May be set before or after showDialog, because the click handlers read the field only
        // when tapped.
        this.mOnBtnClickListener = clickListener ;
    }
}
