/*
 * A bottom popup with a title, a close button and two choices, "choose one from files" and "take
 * photo", whose ids go to a FileChooseCallBack before the popup closes. The constructor inflates
 * and configures the window and builds the menu rows. mMenuArray and mMenuButtons are parallel
 * lists that pair item and button by index. showAtLocation dims the host window to alpha 0.5 and
 * dismiss restores it to 1, which requires the Context to be an Activity. onThemeChanged rebuilds
 * the root's rounded background and re-themes its children.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.selfstock.view.PbContractMenuItem;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

/**
 * 文件选择弹窗
 */
public class PbFileChooseWindow extends PopupWindow implements View.OnClickListener, PbOnThemeChangedListener, PopupWindow.OnDismissListener {
    /**
     * These ids are what the callback receives; BTN_MENU_CANCEL comes only from the close button.
     */
    public static final int BTN_MENU_FILE = 100;
    public static final int BTN_MENU_CAMERA = 101;
    public static final int BTN_MENU_VIDEO = 102;
    public static final int BTN_MENU_CANCEL = 103;
    private View mView;
    private Context mContext;
    private PbLinearlayout mRootView;
    private PbLinearlayout mItemContainer;
    PbRelativeLayout mBtnClose;
    PbTextView mTv_title;
    String strTitle;
    /**
     * Kept the same length and order by initMenus, so index i of one list matches index i of the
     * other.
     */
    private ArrayList<PbContractMenuItem> mMenuArray;
    private ArrayList<PbTextView> mMenuButtons;
    FileChooseCallBack mCallback;
    public PbFileChooseWindow(Context context, String title) {
        super(context);
        mContext = context;
        mView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pb_file_choose_menu, null);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setAnimationStyle(R.style.ActionSheetDialogAnimation);
        // ColorDrawable(0) is fully transparent, so only the root's rounded background shows.
        setBackgroundDrawable(new ColorDrawable(0));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mRootView = (PbLinearlayout) mView.findViewById(R.id.pll_contract_quick_menu);
        // A rounded rectangle of radius 20 filled from theme key "c_22_4"; onThemeChanged builds
        // it again from the same keys.
        mRootView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape(20.0f, 0, "c_22_4", "c_22_4"));

        mBtnClose = (PbRelativeLayout) mView.findViewById(R.id.btn_close);
        mBtnClose.setOnClickListener(this);

        mTv_title = (PbTextView) mView.findViewById(R.id.ptv_title);
        mItemContainer = (PbLinearlayout) mRootView.findViewById(R.id.pll_menu_item_container);

        // A null or empty title falls back to "选择"; initMenus checks again before setting the
        // text.
        if (TextUtils.isEmpty(title)) {
            strTitle = "选择";
        } else {
            strTitle = title;
        }

        initMenus();
        setOnDismissListener(this);
    }

    public void setSelectCallBack(FileChooseCallBack callBack) {
        mCallback = callBack;
    }

    /**
     * Clears the container and recreates both lists, so calling it again does not duplicate rows.
     * Each item adds a button and then a divider, so a divider also follows the last row.
     */
    protected void initMenus(
    ) {
        mMenuArray = new ArrayList<PbContractMenuItem>();
        mMenuButtons = new ArrayList<PbTextView>();
        mItemContainer.removeAllViews();

        if (TextUtils.isEmpty(strTitle)) {
            strTitle = "选择";
        }

        mTv_title.setText(strTitle);
        mTv_title.getPaint().setFakeBoldText(true);

        mMenuArray.add(new PbContractMenuItem(BTN_MENU_FILE, "从文件选择一张"));
        mMenuArray.add(new PbContractMenuItem(BTN_MENU_CAMERA, "拍照"));
        // llParams and splitParams are each shared by every row of their kind; the button height
        // is reset to 50dp on each pass.
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dividers are 0.5dp high, with left and right margins from the
        // pb_contract_menu_divider_margin_left_right dimension.
        LinearLayout.LayoutParams splitParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PbViewTools.dip2px(0.5f));

        int size = mMenuArray.size();
        for (int i = 0; i < size; i++) {
            PbContractMenuItem curItem = mMenuArray.get(i);
            PbTextView curBTN = new PbTextView(mContext);
            llParams.height = PbViewTools.dip2px(mContext, 50.0f);
            llParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            curBTN.setSingleLine(true);
            curBTN.setGravity(Gravity.CENTER);

            if (curItem != null) {
                curBTN.setText(curItem.menuText);
                curBTN.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                curBTN.setPbTextColor("c_21_1");
            }
            mMenuButtons.add(curBTN);
            mItemContainer.addView(curBTN, llParams);

            PbThemeView lineView = new PbThemeView(mContext);
            splitParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.pb_contract_menu_divider_margin_left_right);
            splitParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.pb_contract_menu_divider_margin_left_right);
            lineView.setLayoutParams(splitParams);
            lineView.setBgColor("c_22_5");
            mItemContainer.addView(lineView, splitParams);
        }

        // Listeners are attached only after every button exists.
        setBtnListener();
    }

    private void setBtnListener() {
        if (mMenuButtons == null) {
            return;
        }
        int size = mMenuButtons.size();
        for (int i = 0; i < size; i++) {
            View curBTN = (View) mMenuButtons.get(i);
            if (curBTN != null) {
                curBTN.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The close button sends BTN_MENU_CANCEL before dismissing.
        if (v.getId() == R.id.btn_close) {
            if (mCallback != null) {
                mCallback.onCallBack(BTN_MENU_CANCEL);
            }
            dismiss();
            return;
        }
        // Finds the clicked button by identity and uses the menuId of the item at the same index;
        // the loop stays within both lists' sizes.
        for (int i = 0; i < mMenuButtons.size() && i < mMenuArray.size(); i++) {
            PbTextView btn = mMenuButtons.get(i);
            if (v == (View) btn) {
                int id = mMenuArray.get(i).menuId;
                switch (id) {
                    case BTN_MENU_FILE: {
                        if (mCallback != null) {
                            mCallback.onCallBack(BTN_MENU_FILE);
                        }
                        dismiss();
                        break;
                    }
                    case BTN_MENU_CAMERA: {
                        if (mCallback != null) {
                            mCallback.onCallBack(BTN_MENU_CAMERA);
                        }
                        dismiss();
                        break;
                    }
                    case BTN_MENU_VIDEO: {
                        if (mCallback != null) {
                            mCallback.onCallBack(BTN_MENU_VIDEO);
                        }
                        dismiss();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Returning early while shown stops a second call from showing it again or re-dimming the
        // window.
        if (isShowing())
            return;
        super.showAtLocation(parent, gravity, x, y);
        setBackgroundAlpha(0.5f);
    }

    @Override
    public void dismiss() {
        // The alpha is restored before the popup closes, so each dismiss path through this method
        // undims the host window.
        setBackgroundAlpha(1f);
        super.dismiss();
    }

    @Override
    public void onDismiss() {

    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {//0.0-1.0
        // A null context does nothing, and any non-Activity context fails at the cast below.
        if (mContext == null){
            return;
        }
        WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
        // 0.5 dims the whole activity window behind the popup, and 1 shows it fully opaque again.
        lp.alpha = bgAlpha;
        ((Activity)mContext).getWindow().setAttributes(lp);
    }

    @Override
    public void onThemeChanged() {
        // Rebuilds the background from the current theme colours, then hands the root to
        // PbViewTools.traversalViewTheme for its child views.
        mRootView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape(20.0f, 0, "c_22_4", "c_22_4"));
        PbViewTools.traversalViewTheme(mRootView);
    }
}
