/*
 * Shows a title-less dialog for creating a new self-selected stock group or renaming an existing
 * one. The caller sets the mode and group with setRenameType and a listener with
 * setConfirmListener, then calls showWindow, which builds a fresh AddGroupView and Dialog each
 * time. Input is filtered as it is typed. Confirm checks the length and calls PbNewSelfDataManager
 * to add or rename, then turns its return code into either hint text or a listener callback.
 * Dismissing the dialog clears both references, so isShowing and onThemeChanged become no-ops
 * until the next showWindow.
 */
package com.galrero.pbmobile.selfstock.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbkit.selfstock.PbSelfGroup;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbButton;
import com.galrero.pbmobile.customui.PbEditText;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PbAddSelfGroupWindow implements PbOnThemeChangedListener {

    /**
     * The title is read only when AddGroupView is built, but onConfirm reads this flag at click
     * time, so it should be set before showWindow to keep the title and the behaviour in step.
     */
    boolean mbRenameType;//false:新建编辑模式   ture:重命名编辑模式
    /**
     * Must be non-null in rename mode, because onConfirm reads its mPlateId; whenever it is
     * non-null its name prefills the field, in either mode.
     */
    PbSelfGroup mCurrentGroup;//如果是重命名编辑模式，存储的是当前选择的分组
    AddGroupView addGroupView;
    Dialog addGroupDialog;
    View mRootView;
    Activity mContext;
    AddSelfGroupConfirmInterface mConfirmListener;

    public PbAddSelfGroupWindow(Activity context) {
        mbRenameType = false;
        mContext = context;
    }

    public void setRenameType(boolean bRenameType, PbSelfGroup selfGroup) {
        mbRenameType = bRenameType;
        mCurrentGroup = selfGroup;
    }

    public void setConfirmListener(AddSelfGroupConfirmInterface confirmListener) {
        mConfirmListener = confirmListener;
    }

    /**
     * @param alpha 0-1
     */
    public void setBackgroundAlpha(float alpha) {
        // Changes the alpha of the host activity's window, not the dialog's; passing 1 restores it
        // to fully opaque.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = alpha;
        mContext.getWindow().setAttributes(lp);
    }

    public void showWindow(Context context, View rootview) {

        // A new view is inflated on every call, so the title and prefill reflect the mode and
        // group set at this moment.
        addGroupView = new AddGroupView(context);
        mRootView = rootview;
        addGroupDialog = new Dialog(context);
        addGroupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing these two flags lets the dialog window take focus and interact with the input
        // method, so the soft keyboard can open for the name field.
        addGroupDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        addGroupDialog.setContentView(addGroupView);
        // Nulling both references here is what makes isShowing return false after any dismissal,
        // whether by button, back key or outside touch.
        addGroupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                addGroupView = null;
                addGroupDialog = null;
            }
        });
        addGroupDialog.show();
    }

    public boolean isShowing() {
        if (addGroupDialog != null) {
            return addGroupDialog.isShowing();
        } else {
            return false;
        }
    }

    public void dismissWindow() {
        if (addGroupDialog != null && addGroupDialog.isShowing()) {
            addGroupDialog.dismiss();
        }
    }

    private boolean isViewReady() {
        return addGroupView != null && addGroupView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onThemeChanged() {
        // Only forwarded while a view exists; AddGroupView's own handler currently does nothing.
        if (addGroupView != null) {
            addGroupView.onThemeChanged();
        }

    }

    /**
     * Inner (non-static) class, so it reads the outer mode flag, current group and listener
     * directly.
     */
    class AddGroupView extends FrameLayout implements PbOnThemeChangedListener {
        View mView;

        PbTextView mPbTv_Title;
        PbTextView mPbTv_Hint;
        PbButton mPbBtn_Cancel;
        PbButton mPbBtn_Confirm;
        PbEditText mPbEdit_GroupName;

        String mStrGroupName;

        public AddGroupView(Context context) {
            this(context, null);
        }

        public AddGroupView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initWindow(context);
        }

        private void initWindow(Context context) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = inflater.inflate(R.layout.pb_add_self_group_view, this);

            mPbTv_Title = (PbTextView) mView.findViewById(R.id.tv_title);
            mPbTv_Hint = (PbTextView) mView.findViewById(R.id.tv_hint);

            if (mbRenameType) {
                mPbTv_Title.setText(R.string.IDS_RENAME);
            } else {
                mPbTv_Title.setText(R.string.IDS_XINJIAN_FENZU);
            }

            initGroupNameView();

            mPbBtn_Cancel = (PbButton) findViewById(R.id.btn_cancel);
            // The dialog is dismissed before onCancel runs, so the listener sees it already
            // closed.
            mPbBtn_Cancel.setOnClickListener(v -> {
                dismissWindow();
                if (mConfirmListener != null) {
                    mConfirmListener.onCancel();
                }
            });

            mPbBtn_Confirm = (PbButton) findViewById(R.id.btn_confirm);
            // Confirm never dismisses the dialog itself; the listener's onConfirm must do so on
            // success, while errors keep it open with a hint.
            mPbBtn_Confirm.setOnClickListener(v -> onConfirm());
        }

        //去除特殊字符
        private String stringFilter(String str) throws PatternSyntaxException {
            // Matches any character that is not an ASCII letter, an ASCII digit or in the
            // U+4E00–U+9FA5 ideograph range; for example "A b!中" becomes "Ab中".
            String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(str);
            return m.replaceAll("").trim();
        }

        private void initGroupNameView() {
            mPbEdit_GroupName = (PbEditText) mView.findViewById(R.id.pb_et_group);
            // Gives the field a rectangle background with a 0.5dp stroke, using the two theme
            // colour keys.
            mPbEdit_GroupName.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(
                    PbViewTools.dip2px(getContext(),0.5f),
                    "c_24_6",
                    "c_21_2"));

            mPbEdit_GroupName.setFocusableInTouchMode(true);
            mPbEdit_GroupName.requestFocus();

            if (mCurrentGroup != null) {
                mPbEdit_GroupName.setText(mCurrentGroup.mPlateName);
                // Places the cursor after the existing name so typing appends to it.
                mPbEdit_GroupName.setSelection(mCurrentGroup.mPlateName.length());
            }
            mPbEdit_GroupName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // setText below fires this watcher again, but on that pass the text already
                    // equals its filtered form, so it stops. Pasting "ab-1" leaves "ab1" and shows
                    // one toast.
                    if (mPbEdit_GroupName.getText() != null) {
                        try {
                            String str = mPbEdit_GroupName.getText().toString();
                            String temp = stringFilter(str);
                            if (!str.equals(temp)) {
                                mPbEdit_GroupName.setText(temp);
                                mPbEdit_GroupName.setSelection(temp.length());
                                PbToastUtils.showToast("分组名称只支持汉字、字母和数字");
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Any edit clears the previous error hint.
                    showError("");
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        private void onConfirm() {
            //添加或重命名自选分组
            if (mPbEdit_GroupName != null && mPbEdit_GroupName.getText() != null) {
                mStrGroupName = mPbEdit_GroupName.getText().toString();
            } else {
                mStrGroupName = "";
            }

            // Length counts UTF-16 chars, so 12 ideographs pass and 13 fail; this check runs
            // before the empty check.
            if (mStrGroupName.length() > 12) {
                showError("分组名称过长");
                return;
            }

            // Rename mode rejects an empty name here, while create mode relies on addSelfGroup
            // returning -1 for it.
            if (mbRenameType) {
                if (TextUtils.isEmpty(mStrGroupName)) {
                    showError("名称不能为空");
                    return;
                }
                int nRet = PbNewSelfDataManager.getInstance().renameSelfGroup(mCurrentGroup.mPlateId, mStrGroupName);
                // 0 is success, -1 and -2 map to messages, and any other code is also reported to
                // the listener as success.
                if (nRet == 0) {
                    if (mConfirmListener != null) {
                        mConfirmListener.onConfirm(mStrGroupName);
                    }
                } else if (nRet == -1) {
                    showError("修改异常，请退出重新修改");
                } else if (nRet == -2) {
                    showError("分组名称重复");
                } else {
                    if (mConfirmListener != null) {
                        mConfirmListener.onConfirm(mStrGroupName);
                    }
                }
            } else {
                int nRet = PbNewSelfDataManager.getInstance().addSelfGroup(mStrGroupName);
                // A positive code is success and -1, -2 and -3 map to messages; 0 or any other
                // negative value leaves the dialog unchanged with no hint.
                if (nRet > 0) {
                    if (mConfirmListener != null) {
                        mConfirmListener.onConfirm(mStrGroupName);
                    }
                } else if (nRet == -1) {
                    showError("名称不能为空");
                } else if (nRet == -2) {
                    showError("分组名称重复");
                } else if (nRet == -3) {
                    showError("自选分组达到上限");
                }
            }
        }

        /**
         * An empty string clears the hint line.
         */
        private void showError(String str) {
            if (mPbTv_Hint != null) {
                mPbTv_Hint.setText(str);
            }
        }

        @Override
        public void onThemeChanged() {
        }


    }


    /**
     * onConfirm receives the filtered name after the data manager accepted it; onCancel is called
     * after the dialog has been dismissed by the cancel button.
     */
    public interface AddSelfGroupConfirmInterface {
        public void onConfirm(String groupName);

        public void onCancel();
    }


}
