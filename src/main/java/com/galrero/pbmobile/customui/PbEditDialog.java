/*
 * Builds a "second verification" dialog in which the user asks for an SMS code for a stored phone
 * number and then submits that code. The constructor keeps the request ids and the number.
 * builder() inflates and wires the layout and creates the Dialog, so it must run before
 * setCancelable, setCanceledOnTouchOutside or show, which use the dialog without a null check.
 * Every click goes through the one onClick, which requests a code, verifies it or dismisses. Both
 * requests run on new threads through PbJYDataManager, and input problems are reported in a
 * PbAlertDialog.
 */
package com.galrero.pbmobile.customui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.theme.PbThemeManager;

/**
 * 自定义对话框
 */
public class PbEditDialog implements View.OnClickListener{
	private Context context;
	private Dialog dialog;

	/**
	 * These three ids are passed unchanged to both PbJYDataManager requests, and verifySmsWP only
	 * sends when mcid is zero or more.
	 */
	int mcid;
	int mownerPageId;
	int mrecvPageId;

	private TextView mHeadTitle;
	private ImageView mLeftBack;
	private TextView mMsgText;

	//短信验证
	private Button mBtn_OK;
	private TextView mMsgPhone;
	private EditText mEditPhone;
	private EditText mEditYZM;
	private String mPhoneNumer = "";
	private PbTimeButton mTimeButton;
	/**
	 * TYPE_1 shows the code-request button and any other value hides it; smsVerifyType is read
	 * only inside builder(), so setSmsVerifyType must be called first.
	 */
	private static int TYPE_1 = 1;
	private static int TYPE_2 = 2;
	private int smsVerifyType = TYPE_1;
	/**
	 * Refreshed from the code field on each submit, so it holds the last value the user sent or
	 * tried to send.
	 */
	private String mStrVerifyCode = "";

	public PbEditDialog(Context context, int cid, int ownerPageId, int recvPageId, String phoneNum) {
		mcid = cid;
		mownerPageId = ownerPageId;
		mrecvPageId = recvPageId;
		this.context = context;
		this.mPhoneNumer = phoneNum;
	}


	public PbEditDialog setSmsVerifyType(int type) {
		smsVerifyType = type;
		return this;
	}
	/**
	 * Inflating with a null parent leaves the root's layout params to the Dialog's setContentView
	 * and the EditDialogStyle theme.
	 */
	public PbEditDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.pb_jy_sms_verify_activity, null);

		initView(view);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.EditDialogStyle);
		dialog.setContentView(view);

		return this;
	}

	/**
	 * Sets fixed titles and hints and hides the risk-book checkbox and notice that the shared
	 * layout includes, then applies theme colours before the phone and code section is wired.
	 */
	private void initView(View layout)
	{
		//标题
		this.mHeadTitle = ((TextView)layout.findViewById(R.id.tv_public_head_middle_name));
		this.mHeadTitle.setVisibility(View.VISIBLE);
		this.mHeadTitle.setText("二次认证");

        TextView downNotice = layout.findViewById(R.id.tv_down_notice);
        downNotice.setText("为了您的账号安全，请验证二次密码");

        TextView tv = layout.findViewById(R.id.tv_smsverify_down_phonenumber);
        tv.setText("验证方式");

		this.mLeftBack = ((ImageView)layout.findViewById(R.id.img_public_head_left_back));
		this.mLeftBack.setVisibility(View.VISIBLE);
		this.mLeftBack.setOnClickListener(this);

		layout.findViewById(R.id.checkbox_risk_book).setVisibility(View.GONE);
		layout.findViewById(R.id.tv_notice_risk_book).setVisibility(View.GONE);

		initViewColors(layout);

		initDownloadTypeView(layout);
	}

	private void initDownloadTypeView(View layout)
	{
		layout.findViewById(R.id.ll_smsverify_down_type).setVisibility(View.VISIBLE);

		this.mEditPhone = ((EditText)layout.findViewById(R.id.edit_register_phonenum));
		// The field only displays the number; the requests always send mPhoneNumer, never the
		// field's text.
		this.mEditPhone.setEnabled(false);
		// 号码过短时不做掩码显示
		if (mPhoneNumer != null && mPhoneNumer.length() >= 8)
		{
			int length = mPhoneNumer.length();
			// Exactly four characters, at length-8 to length-4, become stars. For "12345678901"
			// (length 11), "123" + "****" + "8901" gives "123****8901". An 8-character number
			// keeps only its last four, and anything shorter leaves the field blank.
			String phoneStar=mPhoneNumer.substring(0, length-8)+"****"+mPhoneNumer.substring(length-4, length);
			this.mEditPhone.setText(phoneStar);
		}
		this.mEditYZM = ((EditText)layout.findViewById(R.id.edit_register_yzm));
		this.mTimeButton= ((PbTimeButton)layout.findViewById(R.id.btn_register_hqyzm));
		// The length passed is 120*1000 = 120000.
		this.mTimeButton.setTextAfter("%s秒后重新获取").setTextBefore("点击获取验证码").setLenght(120*1000);
		this.mTimeButton.setOnClickListener(this);
		if (smsVerifyType == TYPE_1)
		{
			//手机获取验证码
			this.mTimeButton.setVisibility(View.VISIBLE);
		}
		else
		{
			this.mTimeButton.setVisibility(View.GONE);
		}
		//确定按钮
		this.mBtn_OK = ((Button)layout.findViewById(R.id.btn_sms_verify_down));
		this.mBtn_OK.setOnClickListener(this);
	}

	private void initViewColors(View view)
	{
        // Each call finds a view in this layout by id and colours it from a theme key through
        // PbThemeManager; to recolour a view, change its key here.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.ll_jy_sms, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.ind_jy_sms_verity_title, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.tv_public_head_middle_name, "c_1_4");

		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.tv_down_notice, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.line_phonenumber_top, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.ll_smsverify_down_phonenumber, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.tv_smsverify_down_phonenumber, "c_1_7");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.edit_register_phonenum, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.line_phonenumber_bottom, "c_4_12");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.ll_smsverify_checkcode_down_type, "c_4_15");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.tv_smsverify_down_checkcode, "c_1_7");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.edit_register_yzm, "c_1_6");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.btn_register_hqyzm, "c_1_5");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.btn_register_hqyzm, "c_4_7");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.line_smsverity_checkcode_bottom, "c_4_12");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.btn_sms_verify_down, "c_1_5");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.btn_sms_verify_down, "c_6_3");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.tv_smsverify_up_type_1, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.yhmsg, "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.tv_smsverify_up_type_2, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.yhphone, "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.tv_smsverify_up_type_3, "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.tv_smsverify_up_type_4, "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.btn_sms_register_up, "c_1_5");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.btn_sms_register_up, "c_6_3");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.btn_sms_verify_up, "c_1_5");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.btn_sms_verify_up, "c_6_1");
	}

	/**
	 * Relies on builder() having created the dialog; called before that, dialog is null and the
	 * call throws.
	 */
	public PbEditDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public PbEditDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public boolean isShowing()
	{
	    if (dialog == null)
        {
            return false;
        }
		return dialog.isShowing();
	}

	/**
	 * Both checks make a call before builder() or after the dialog has closed do nothing.
	 */
	public void dismiss()
	{
		if (dialog != null)
		{
		    if (dialog.isShowing())
            {
                dialog.dismiss();
            }
		}
	}

	/**
	 * A listener passed before builder() is silently dropped, because the dialog does not exist
	 * yet.
	 */
	public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener)
	{
		if(dialog!=null)
		{
			dialog.setOnDismissListener(dismissListener);
		}
	}



	private void getVerifyCodeWP()
	{
		if (!TextUtils.isEmpty(mPhoneNumer))
		{
			// The work flag is set to true before the request starts and to false when the number
			// is empty, so the timer button knows whether this click started a request.
			this.mTimeButton.setWorkFlag(true);
			// The request runs on a new thread so it does not block the UI thread.
			Thread t = new Thread(() -> PbJYDataManager.getInstance().Request_GetVerifyCode(mcid, mownerPageId,
					mrecvPageId, mPhoneNumer));
			t.start();
		}
		else
		{
			this.mTimeButton.setWorkFlag(false);
			showConfirmDialog("手机号码不能为空！");
		}
	}

	private void showConfirmDialog(String msg)
	{
		new PbAlertDialog(this.context).builder()
				.setTitle("提示")
				.setMsg(msg)
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.setPositiveButton("确认", new View.OnClickListener() {
					// The confirm button runs no extra code.
					@Override
					public void onClick(View view) {

					}
				})
				.show();
	}

	private void verifySmsWP()
	{
		mStrVerifyCode = this.mEditYZM.getText().toString();
		// Both the stored number and the typed code must be non-empty, or the user gets the
		// combined "cannot be empty" message.
		if (!TextUtils.isEmpty(mPhoneNumer) && !TextUtils.isEmpty(mStrVerifyCode))
		{
			// A negative mcid shows the "code not obtained" message instead of sending the check
			// request.
			if (mcid >=0)
			{
				Thread t = new Thread(() -> PbJYDataManager.getInstance().Request_CheckVerifyCode(mcid, mownerPageId, mrecvPageId,
						mPhoneNumer, mStrVerifyCode));
				t.start();
			}
			else
			{
				showConfirmDialog("未获取验证码，请重新点击获取验证码！");
			}
		}
		else
		{
			showConfirmDialog("手机号码或验证码不能为空，请重新输入！");
		}
	}




	@Override
	public void onClick(View v)
	{
		// Dispatches by view id across the three wired views; any other id is ignored.
		int id = v.getId();
		if (id == R.id.btn_register_hqyzm)
		{
			getVerifyCodeWP();
		}
		else if (id == R.id.btn_sms_verify_down)
		{
			verifySmsWP();
		}
		else if (id == R.id.img_public_head_left_back)
        {
            dismiss();
        }
	}



}
