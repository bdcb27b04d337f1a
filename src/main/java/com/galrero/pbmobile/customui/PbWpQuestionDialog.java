/*
 * Shows a question-and-answer verification dialog: the user picks one question from a JSONArray,
 * types an answer and confirms, and the answer is sent off on a background thread. The constructor
 * stores the request identifiers and the array, builder() inflates the layout and wires the views
 * through initView, and show() displays it. mWtIndex holds the selected question; the popup
 * adapter writes it and verifyAnswer reads it to choose which question's fields to send. The
 * question picker is enabled only when there are at least two questions, and its popup is built on
 * the first tap and reused after that.
 */
package com.galrero.pbmobile.customui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbWpQuestionDialog implements View.OnClickListener {

    /**
     * Passed unchanged to Request_CheckDA; a negative mcid stops the request from being sent.
     */
    int mcid, mownerPageId, mrecvPageId;
    private ImageView mLeftBack;
    private TextView mHeadTitle;
    private TextView mQuestion;
    private EditText mEditAnswer;
    private Button mBtn_OK;
    private int mWtIndex = 0;
    /**
     * Filled by verifyAnswer from the selected question's entries keyed "7067", "7068" and "7069"
     * and from the answer box.
     */
    private String mWtlx = "", mWtbh = "", mWtnr = "", mWtda = "";
    private JSONArray mWTArray = null; // 问题的JSONArray
    private LinearLayout rlayout_wt;
    private PopupWindow mWTPopWindow = null;
    private ListView lv_WT_popwindow;
    private DisplayMetrics mScreenSize;
    private Dialog dialog;
    private Context context;

    /**
     * A null or empty array leaves mWTArray null, which later removes the picker arrow and makes
     * verifyAnswer read from an empty object.
     */
    public PbWpQuestionDialog(Context context, int cid, int ownerPageId, int recvPageId, JSONArray mWTArray) {
        this.mcid = cid;
        this.mownerPageId = ownerPageId;
        this.mrecvPageId = recvPageId;
        this.context = context;
        if (mWTArray == null || mWTArray.isEmpty()) {
            return;
        } else {
            this.mWTArray = mWTArray;
        }
    }

    /**
     * Must run before setCancelable, setCanceledOnTouchOutside and show, which use the Dialog
     * created here without a null check.
     */
    public PbWpQuestionDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.pb_wp_question_dialog, null);
        initView(view);
        dialog = new Dialog(context, R.style.EditDialogStyle);
        dialog.setContentView(view);

        return this;
    }

    private void initView(View v) {
        mHeadTitle = (TextView) v.findViewById(R.id.tv_public_head_middle_name);
        mHeadTitle.setVisibility(View.VISIBLE);
        mHeadTitle.setText("二次认证");
        mLeftBack = (ImageView) v.findViewById(R.id.img_public_head_left_back);
        mLeftBack.setVisibility(View.VISIBLE);
        mLeftBack.setOnClickListener(this);
        initViewColors(v);

        mQuestion = (TextView) v.findViewById(R.id.tv_question);
        // Question 0 is shown first, matching the initial mWtIndex of 0.
        if (mWTArray != null && mWTArray.size() > 0) {
            mQuestion.setText(((JSONObject) mWTArray.get(0)).getAsString("7069"));
        }
        mEditAnswer = (EditText) v.findViewById(R.id.edit_answer);
        mBtn_OK = (Button) v.findViewById(R.id.btn_qa_verify_down);
        mBtn_OK.setOnClickListener(this);
        rlayout_wt = (LinearLayout) v.findViewById(R.id.ll_question);

        // setCompoundDrawables draws nothing for a drawable without bounds, so the arrow gets its
        // minimum size here.
        Drawable drawable = context.getResources().getDrawable(R.drawable.pb_trade_login_more);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // With a single question there is nothing to choose, so the arrow is removed and the text
        // is not clickable; with two or more, tapping the text opens the popup through onClick.
        if (mWTArray != null && mWTArray.size() > 1) {
            mQuestion.setCompoundDrawables(null, null, drawable, null);
            mQuestion.setOnClickListener(this);
        } else {
            mQuestion.setCompoundDrawables(null, null, null, null);
            mQuestion.setClickable(false);
        }
    }

    private void initViewColors(View view) {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.ll_wp_question_root, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.ind_wp_question_title, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.tv_public_head_middle_name, "c_1_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.tv_notice, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.line_top, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.ll_question, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.tv_question_field, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.tv_question, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.line_bottom, "c_4_12");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.ll_answer, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.tv_answer_field, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.edit_answer, "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.btn_register_hqyzm, "c_1_5");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.btn_register_hqyzm, "c_4_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.line_answer_bottom, "c_4_12");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.btn_qa_verify_down, "c_1_5");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.btn_qa_verify_down, "c_6_3");
    }

    /**
     * 是否可点击返回键/点击外部取消
     */
    public PbWpQuestionDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public PbWpQuestionDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    private void showConfirmDialog(String msg) {
        // The alert cannot be cancelled by back or an outside tap, so the user has to press its
        // button.
        PbAlertDialog confirmDialog = new PbAlertDialog(context).builder().setTitle("提示").setMsg(msg).setCancelable(false).setCanceledOnTouchOutside(false);
        confirmDialog.setPositiveButton("确认", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        }).show();

    }

    /**
     * Reads the answer and the question at mWtIndex; an empty question text or answer brings up an
     * alert, otherwise Request_CheckDA runs on a new thread so the UI thread is not blocked.
     * Nothing here dismisses the dialog or handles the result.
     */
    private void verifyAnswer() {
        mWtda = mEditAnswer.getText().toString();
        // With no question array an empty object is used, whose lookups give null, so the empty
        // check below shows the alert.
        JSONObject wt = mWTArray != null ? (JSONObject) mWTArray.get(mWtIndex) : new JSONObject();
        mWtnr = wt.getAsString("7069");
        mWtlx = wt.getAsString("7067");
        mWtbh = wt.getAsString("7068");
        if (TextUtils.isEmpty(mWtnr) || TextUtils.isEmpty(mWtda)) {
            showConfirmDialog("问题答案不能为空，请重新输入！");
            return;
        } else {
            if (mcid >= 0) {
                new Thread(() -> PbJYDataManager.getInstance().Request_CheckDA(mcid, mownerPageId, mrecvPageId, mWtlx, mWtbh, mWtda)).start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: the confirm button, the back arrow, or the question text.
        int id = v.getId();
        if (id == R.id.btn_qa_verify_down) {
            verifyAnswer();
        } else if (id == R.id.img_public_head_left_back) {
            dismiss();
        } else if (id == mQuestion.getId()) {
            // Repeated taps while the popup is open are ignored.
            if (mWTPopWindow != null && mWTPopWindow.isShowing()) {
                return;
            }
            if (mWTPopWindow == null) {
                initWTPopWindow();
            }
            // The popup drops down below the question row, not below the text itself.
            mWTPopWindow.showAsDropDown(rlayout_wt);
        }
    }

    /**
     * Builds a focusable popup as wide as the screen, listing the "7069" text of each question. It
     * is reached only by tapping the question text, which is clickable only with two or more
     * questions, so mWTArray is non-null here.
     */
    private void initWTPopWindow() {
        View pop = LayoutInflater.from(context).inflate(R.layout.pb_trade_login_popwindow, null);

        mScreenSize = PbViewTools.getScreenSize(context);
        mWTPopWindow = new PopupWindow(pop, mScreenSize.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWTPopWindow.setBackgroundDrawable(new ColorDrawable(PbThemeManager.getInstance().getColorById("c_4_3")));
        mWTPopWindow.setFocusable(true);
        lv_WT_popwindow = (ListView) pop.findViewById(R.id.lv_trade_login_popwindow);
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < mWTArray.size(); i++) {
            list.add(((JSONObject) mWTArray.get(i)).getAsString("7069"));
        }
        lv_WT_popwindow.setAdapter(new WTAdapter(context, list));
    }

    /**
     * Lists the question texts and highlights the entry at mWtIndex; tapping a row selects that
     * question and closes the popup.
     */
    class WTAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<String> mList;
        /**
         * 每个条目上显示的文字
         */
        private TextView tv_name;
        /**
         * 每个条目后面的对勾
         */
        private ImageView iv_check;

        public WTAdapter(Context context, ArrayList<String> list) {
            this.mContext = context;
            this.mList = list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call, ignoring convertView, so each row starts from
            // the layout's defaults.
            View contentView = View.inflate(mContext, R.layout.pb_trade_login_popwindow_lv_item, null);
            RelativeLayout rl = (RelativeLayout) contentView.findViewById(R.id.rl_login_pop_item);
            tv_name = (TextView) contentView.findViewById(R.id.tv_login_pop_item_name);
            iv_check = (ImageView) contentView.findViewById(R.id.iv_login_pop_item_check);
            tv_name.setText(mList.get(position));
            // Every row first gets the normal colour; only the selected row is recoloured and
            // shows the check mark.
            tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
            // 设置选中标记，要设置颜色
            if (position == mWtIndex) {
                tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
                iv_check.setVisibility(View.VISIBLE);
            }
            // 对条目设置一个点击事件
            rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 记录当前的条目
                    mWtIndex = position;
                    mQuestion.setText(mList.get(position));
                    // 销毁popwindow
                    if (mWTPopWindow != null) {
                        mWTPopWindow.dismiss();
                    }
                }
            });
            contentView.findViewById(R.id.line_pop_bottom).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_14"));
            contentView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_3"));
            return contentView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            if (mList == null) {
                return null;
            }
            return mList.get(position);
        }

        @Override
        public int getCount() {
            if (mList == null) {
                return 0;
            }
            return mList.size();
        }
    }
}
