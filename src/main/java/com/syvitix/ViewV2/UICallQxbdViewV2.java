/*
 * Shows one security's detail data (UIQxbdView) under a custom title bar, and presents it either
 * as a dialog or as a popup window. The constructor reads colours and the security's set code,
 * code, name and date from a nested JSON string in the caller's parameters. InitView builds the
 * title row and the content, and both show methods call it again each time, so every showing gets
 * a fresh layout. Closing through the title's close icon or CloseDialog dismisses whichever
 * container exists; the dismiss listeners notify the optional close listener and then call
 * ExitView. SetHpStyle changes the size and placement, so it has to be called before showing.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.View.UIQxbdView;
import com.syvitix.javaControlV3.V3Dialog;

import org.json.JSONObject;

public class UICallQxbdViewV2 extends UIViewBase {
    public UICallQxbdViewV2(Context context, JSONObject jsonObj)
    {
        super(context);

        // These fields set up the base class's top bar, and mTitleHeight is the height of the
        // custom title row, scaled from 47 by the vertical rate.
        mPhoneTobBarTxt = "除权除息";
        mPhoneTopbarType = 23;
        mbUseZdyTitle = true;
        mTitleHeight = tdxAppFuncs.getInstance().GetValueByVRate(47);

        // The item info is looked up only when the frame config singleton exists; otherwise the
        // inherited value is left unchanged.
        if (tdxFrameCfgV3.getInstance() != null)
            mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindHQItemInfoByID("GGMore");

        // Colours must be loaded here because InitView and the show methods read mBackColor and
        // the title colours.
        InitColor();
        InitZqInfo(jsonObj);
    }

    /**
     * PARAM0 holds a second JSON document as a string, for example
     * {"PARAM0":"{\"ZQSETCODE\":1,\"ZQCODE\":\"X\",\"ZQNAME\":\"Y\",\"YMD\":20200101}"}. Missing
     * inner keys fall back to 0 or "". If the outer key is missing, optString returns "", and new
     * JSONObject("") throws. The exception is caught, so all four fields keep their Java defaults:
     * 0 for the numbers and null for the strings.
     */
    private void InitZqInfo(JSONObject jsonObj)
    {
        if (jsonObj == null) return;
        try {
            String paramStr = jsonObj.optString("PARAM0");
            JSONObject zqJsonObj = new JSONObject(paramStr);

            mSetcode = zqJsonObj.optInt("ZQSETCODE", 0);
            mszCode = zqJsonObj.optString("ZQCODE", "");
            mszName = zqJsonObj.optString("ZQNAME", "");
            mYMD = zqJsonObj.optLong("YMD", 0);
        }
        catch (Exception e)
        {

        }
    }
    private void InitColor()
    {
        // All three colours come from the same colour group, looked up by key name.
        mBackColor = tdxColorSetV2.getInstance().GetGGCQCZColor("BackColor");
        mTitleBackColor = tdxColorSetV2.getInstance().GetGGCQCZColor("TitleBackColor");
        mTitleTextColor = tdxColorSetV2.getInstance().GetGGCQCZColor("TitleTextColor");
    }

    private View CreateTitleView()
    {
        // The title row has three children: a button pinned left, a text view centred, and a close
        // area pinned right. All of them use the title height.
        RelativeLayout TitleRelayout = new RelativeLayout(mContext);
        TitleRelayout.removeAllViews();
        TitleRelayout.setBackgroundColor(mTitleBackColor);
        //左侧自定义按钮
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(50), mTitleHeight);
        params.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(15), tdxAppFuncs.getInstance().GetValueByVRate(8), tdxAppFuncs.getInstance().GetValueByVRate(0), tdxAppFuncs.getInstance().GetValueByVRate(8));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mLeftGnBtn = new Button(mContext);
        mLeftGnBtn.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080(35)));
        mLeftGnBtn.setTextColor(mTitleBackColor);
        mLeftGnBtn.setText(tdxAppFuncs.getInstance().ConvertJT2FT(""));
        mLeftGnBtn.setPadding(0, 0, 0, 0);
        mLeftGnBtn.setBackgroundDrawable(tdxAppFuncs.getInstance().GetShapeDrawableEx(mTitleBackColor, 1));
        mLeftGnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        TitleRelayout.addView(mLeftGnBtn, params);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mTitleHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView TitleTxt = new TextView(mContext);
        TitleTxt.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080(42)));
        TitleTxt.setTextColor(mTitleTextColor);
        TitleTxt.setText(tdxAppFuncs.getInstance().ConvertJT2FT("除权除息 (单位:每10股)"));
        TitleTxt.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(10), 0, 0, 0);
        TitleTxt.setBackgroundColor(mTitleBackColor);
        TitleTxt.setGravity(Gravity.CENTER);
        TitleRelayout.addView(TitleTxt, params);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mTitleHeight);
        params.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(0), tdxAppFuncs.getInstance().GetValueByVRate(8), tdxAppFuncs.getInstance().GetValueByVRate(20), tdxAppFuncs.getInstance().GetValueByVRate(8));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ImageView BtnIcon = new ImageView(mContext);
        BtnIcon.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zb_close"));
        // The close area is a square of mTitleHeight by mTitleHeight. Its whole wrapper layout
        // takes the click, so the tap target is larger than the icon itself.
        RelativeLayout.LayoutParams Rl1 = new RelativeLayout.LayoutParams(mTitleHeight, mTitleHeight);
        Rl1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        RelativeLayout rlNew = new RelativeLayout(mContext);
        rlNew.addView(BtnIcon, params);
        rlNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog or the popup, whichever has been created, and that in turn
                // fires its dismiss listener.
                CloseDialog();
            }
        });
        TitleRelayout.addView(rlNew, Rl1);

        return TitleRelayout;
    }
    private View CreateContentView()
    {
        LinearLayout ShowLayout = new LinearLayout(mContext);
        ShowLayout.setOrientation(LinearLayout.VERTICAL);
        ShowLayout.setBackgroundColor(mBackColor);

        // The detail view is initialised with this view as its owner, then receives the date and
        // security parsed in InitZqInfo; before any parse they are 0 and null.
        mQxbdView = new UIQxbdView(mContext);
        mQxbdView.InitControl(1, nNativeViewPtr, mHandler, mContext, this);
        mQxbdView.setVisibility(View.VISIBLE);
        mQxbdView.SetSelYMD(mYMD);
        mQxbdView.SetZqInfo(mSetcode, mszCode, mszName);

        LinearLayout.LayoutParams Rl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // GetAddView supplies the view that is actually inserted, and it fills the content area.
        ShowLayout.addView(mQxbdView.GetAddView(), Rl);

        return ShowLayout;
    }
    //begin 继承ｕｉ
    public View InitView(Handler hand, Context con)
    {
        // Base initialisation runs first, before this method uses mContext and mHandler.
        super.InitView(hand, con);

        mShowLayout = new LinearLayout(mContext);
        mShowLayout.setOrientation(LinearLayout.VERTICAL);
        mShowLayout.setBackgroundColor(mBackColor);
        // Registers the root layout with the base class as the shown view.
        SetShowView(mShowLayout);

        LinearLayout.LayoutParams Rl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mTitleHeight);
        // The title row gets a fixed height of mTitleHeight, and the content is added below it
        // with the default vertical LinearLayout parameters.
        mShowLayout.addView(CreateTitleView(), Rl);
        mShowLayout.addView(CreateContentView());

        return mShowLayout;
    }
    public void setBundleData(Bundle data)
    {
        // setBundleData, tdxActivity and onNotify only pass through to the base class.
        super.setBundleData(data);
    }
    public void tdxActivity()
    {
        super.tdxActivity();
    }
    public int onNotify(int nNotifyID, tdxParam param, long nPrivateData)
    {
        return super.onNotify(nNotifyID, param, nPrivateData);
    }

    /// popview 管理
    private boolean mbHp = false;
    public void SetHpStyle()
    {
        // The flag is read by GetWidth, GetHeight and ShowDialog at show time, so setting it after
        // showing has no effect on an open window.
        mbHp = true;
    }
    private int GetHeight()
    {
        // In the mbHp style the window takes the full height. Otherwise it takes 36.5% of the
        // screen height: for a height of 2000 that gives (int)(730.0) = 730.
        if(mbHp)
        {
            return  ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return (int)((float)tdxAppFuncs.getInstance().GetHeight() * 0.365f);
    }
    public int GetWidth()
    {
        // In the mbHp style the width is 54.5% of the screen: for a width of 1080 that gives
        // (int)588.6 = 588. Otherwise it uses the full screen width.
        if(mbHp)
        {
            return  (int)((double)tdxAppFuncs.getInstance().GetWidth() * 0.545);
        }
        return tdxAppFuncs.getInstance().GetWidth();
    }
    private V3Dialog mDialog;
    public void ShowDialog()
    {
        // A new dialog and a new layout from InitView are created on every call, so the previous
        // mDialog reference is replaced.
        mDialog = new V3Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View showView = this.InitView(mHandler, mContext);
        mDialog.setContentView(showView);
        mDialog.setCanceledOnTouchOutside(true);

        // Dismissal notifies the close listener before ExitView, so the listener still sees the
        // view before the base exit runs.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                if (mOnDialogCloseListener != null)
                {
                    mOnDialogCloseListener.OnDialogClose();
                }
                ExitView();
            }
        });

        Window window = mDialog.getWindow();// 得到对话框的窗口．
        // The mbHp style docks the dialog on the right as a side panel; otherwise it sits at the
        // bottom like a sheet.
        if (mbHp == true) {
            window.setGravity(Gravity.RIGHT);
        } else {
            window.setGravity(Gravity.BOTTOM);// 设置对话框位置
        }
        window.setBackgroundDrawable(new ColorDrawable(mBackColor));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Size comes from GetWidth and GetHeight, so it depends on mbHp at the moment of the call.
        lp.width = GetWidth();
        lp.height = GetHeight();
        lp.alpha = 1.0f;
        window.setAttributes(lp);

        mDialog.show(mbHp);
    }
    private PopupWindow mPopupWindow;
    public void ShowPopView(View mView)
    {
        // mView is used only as the anchor window for showAtLocation; with a null anchor nothing
        // is created or shown.
        if (mView == null) return;
        mPopupWindow = new PopupWindow(GetWidth(), GetHeight());
        // A focusable popup with a background drawable takes input focus and can be dismissed by
        // touches outside it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mOnDialogCloseListener != null)
                {
                    mOnDialogCloseListener.OnDialogClose();
                }
                ExitView();
            }
        });
        ColorDrawable cd = new ColorDrawable(mBackColor);
        mPopupWindow.setBackgroundDrawable(cd);
        View showView = this.InitView(mHandler, mContext);
        mPopupWindow.setContentView(showView);

        // The popup is placed at the bottom of the anchor's window with no offset, whatever mbHp
        // is.
        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
    }
    public void CloseDialog()
    {
        // Both containers are checked independently, because either show method may have been
        // used.
        if (mDialog != null)
        {
            mDialog.dismiss();
        }

        if (mPopupWindow != null)
        {
            mPopupWindow.dismiss();
        }
    }

    /**
     * The listener is optional; when it is null, dismissal only calls ExitView.
     */
    private OnDialogCloseListener mOnDialogCloseListener = null;
    public void SetOnDialogCloseListener(OnDialogCloseListener listerner)
    {
        mOnDialogCloseListener = listerner;
    }
    public interface OnDialogCloseListener
    {
        public void OnDialogClose();
    }
    private LinearLayout mShowLayout;
    private String mszCode;
    private String mszName;
    private int mSetcode;
    private int mTitleBackColor;
    private int mTitleTextColor;

    private long mYMD;

    private int mBackColor;

    private UIQxbdView mQxbdView;

    private Button mLeftGnBtn;
    private int mTitleHeight;
}
