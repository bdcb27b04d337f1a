/*
 * Shows the client's fund account and the stockholder accounts held on each exchange, each paired
 * with a status badge. initView binds every view and reads the client's details from the account
 * helper singleton. It then sends two asynchronous queries whose callbacks fill the screen. The
 * stockholder query is sent only while logged in; its reply is parsed into accounts, which
 * showAccounts sorts into views. The financial-account query fills its own view pair from the
 * first returned row. Both paths pass each account through refreshStatus, which shows or hides the
 * badge and recolours the number, and failures appear as a toast or a dialog.
 */
package com.zaldetro.app.activity.internetboss;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.model.AccountInfoModel;
import com.zaldetro.app.model.ExchangeTypeField;
import com.zaldetro.app.model.FunctionType;
import com.zaldetro.app.model.IndividualInfoModel;
import com.zaldetro.app.model.ResultValue;
import com.zaldetro.app.model.TdxInfo;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqHSOBMHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.CommonViewUtils;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.CczqCustomDialog;
import com.zaldetro.app.view.DialogHelp;
import com.wellebex.obmbase.util.HSOBMManager;
import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

import java.util.ArrayList;
import java.util.List;

public class CczqAccountInfoActivity extends AbstractBaseActivity {

	/**
	 * Account-number views, each with a matching status badge view further down; the two are
	 * always passed together to refreshStatus.
	 */
	private TextView shTextView_A;
	private TextView shTextView_B;
	private TextView szTextView_A;
	private TextView szTextView_B;
	private TextView fundAccountTextView;
	private TextView creditTextView_shen;
	private TextView creditTextView_hu;

	/**
	 * Set to this activity in initView and used as the context of the progress dialog.
	 */
	Context mContext;

	private TextView szTextView_A_status;//状态
	private TextView shTextView_A_status;//状态
	private TextView szTextView_B_status;//状态
	private TextView shTextView_B_status;//状态
	private TextView creditTextView_shen_status;//信用账户状态
	private TextView creditTextView_hu_status;//信用账户状态

	private TextView cczq_id_account_info_sh_fund;
	private TextView cczq_id_account_info_sh_fund_status;

	private TextView cczq_id_account_info_sz_fund;
	private TextView cczq_id_account_info_sz_fund_status;

	private TextView cczq_id_account_info_bj_a;
	private TextView cczq_id_account_info_bj_a_status;

	private TextView cczq_id_account_info_sgt;
	private TextView cczq_id_account_info_sgt_status;

	private TextView cczq_id_account_info_hgt;
	private TextView cczq_id_account_info_hgt_status;
	private TextView mtvSecuritiesZZ;
	private TextView mtvSecuritiesstatusZZ;

	/**
	 * Filled in initView from the account helper; both queries read its client id, so it must be
	 * set before either is sent.
	 */
	private IndividualInfoModel individualInfo;
	/**
	 * Replaced, not merged, by each successful stockholder reply before showAccounts reads it.
	 */
	private List<AccountInfoModel> accounts = new ArrayList<AccountInfoModel>();

	@Override
	public void initView() {
		titleId = R.string.title_account_info;
		setContentView(R.layout.cczq_account_info_layout);
		mContext = this;
		fundAccountTextView = (TextView) findViewById(R.id.cczq_id_account_info_fund_account);
		szTextView_A = (TextView) findViewById(R.id.cczq_id_account_info_shenzhen_a);
		shTextView_A = (TextView) findViewById(R.id.cczq_id_account_info_shanghai_a);
		szTextView_B = (TextView) findViewById(R.id.cczq_id_account_info_shenzhen_b);
		shTextView_B = (TextView) findViewById(R.id.cczq_id_account_info_shanghai_b);
		creditTextView_shen = (TextView) findViewById(R.id.cczq_id_account_info_credit_account_shen);
		creditTextView_hu = (TextView) findViewById(R.id.cczq_id_account_info_credit_account_hu);

		szTextView_A_status = (TextView) findViewById(R.id.cczq_id_account_info_shenzhen_a_status);
		shTextView_A_status = (TextView) findViewById(R.id.cczq_id_account_info_shanghai_a_status);
		szTextView_B_status = (TextView) findViewById(R.id.cczq_id_account_info_shenzhen_b_status);
		shTextView_B_status = (TextView) findViewById(R.id.cczq_id_account_info_shanghai_b_status);
		creditTextView_shen_status = (TextView) findViewById(R.id.cczq_id_account_info_credit_account_shen_status);
		creditTextView_hu_status = (TextView) findViewById(R.id.cczq_id_account_info_credit_account_hu_status);

		mtvSecuritiesZZ = (TextView) findViewById(R.id.cczq_id_account_securities_account_zz);
		mtvSecuritiesstatusZZ = (TextView) findViewById(R.id.cczq_id_account_info_securities_account_zz_status);

		cczq_id_account_info_sh_fund = (TextView) findViewById(R.id.cczq_id_account_info_sh_fund);
		cczq_id_account_info_sh_fund_status = (TextView) findViewById(R.id.cczq_id_account_info_sh_fund_status);
		cczq_id_account_info_sz_fund = (TextView) findViewById(R.id.cczq_id_account_info_sz_fund);
		cczq_id_account_info_sz_fund_status = (TextView) findViewById(R.id.cczq_id_account_info_sz_fund_status);

		cczq_id_account_info_bj_a = (TextView) findViewById(R.id.cczq_id_account_info_bj_a);
		cczq_id_account_info_bj_a_status = (TextView) findViewById(R.id.cczq_id_account_info_bj_a_status);
		cczq_id_account_info_hgt = (TextView) findViewById(R.id.cczq_id_account_info_hgt);
		cczq_id_account_info_hgt_status = (TextView) findViewById(R.id.cczq_id_account_info_hgt_status);
		cczq_id_account_info_sgt = (TextView) findViewById(R.id.cczq_id_account_info_sgt);
		cczq_id_account_info_sgt_status = (TextView) findViewById(R.id.cczq_id_account_info_sgt_status);

		// Underlines the link label, initialises the manager and wires the tap handler before the
		// account data is requested.
		initHSOM();
		CczqAccountHelp accountHelp = CczqAccountHelp.getInstance();
		// Must run before onMakeData and queryFinancialAccount, which both dereference
		// individualInfo.
		individualInfo = accountHelp.switchAccount2IndividualInfo(accountHelp);
		fundAccountTextView.setText(individualInfo.getFundAccount());
		onMakeData();

		// Sent whatever the login state, unlike the stockholder query; its reply writes only its
		// own view pair.
		queryFinancialAccount();
	}

	public void onMakeData() {
		CczqAccountHelp helpAccount = CczqAccountHelp.getInstance();
		// When not logged in, no query is sent and the exchange account views keep their layout
		// defaults.
		if (helpAccount.getAccountModel().isLogin()) {
			// The progress dialog is dismissed inside the callback before the result is checked,
			// so it closes on success and on error alike.
			DialogHelp.createProgressDialog(mContext, 0, "").show();
			CczqTdxHelp.queryStockholderInfo(individualInfo.getClientId(),
					"", new tdxWebViewCtroller.tdxSendCallBackListener() {
						@Override
						public void onRecData(String tdxMark,
								String strFuncName, int nErrFlag, String szData) {
							LogUtils.d("tdxMark="+tdxMark+",strFuncName="+strFuncName+",nErrFlag="+nErrFlag+",szData="+szData);
							TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
							LogUtils.d("data = " + tdxInfo.getData().toString());
							DialogHelp.dismiss();
							ResultValue resultValue = CommonViewUtils.getResultValue(CczqAccountInfoActivity.this, szData, nErrFlag);
							// A result code of 0 means success; the row number is passed to the
							// parser as the count of account rows to read from szData.
							if(resultValue.getResultCode() == 0) {
								accounts = CommonViewUtils.parseAccountInfo(CczqAccountInfoActivity.this, individualInfo, szData, resultValue.getRowNumber());
								showAccounts();
							} else {
								String errorInfo = resultValue.getErrorInfo();
								// When the server sends no error text, fall back to the message
								// tied to the function key carried in tdxMark.
								if(TextUtils.isEmpty(errorInfo)){
									FunctionType func = FunctionType.getFunctionTypeFromKey(tdxMark);
									errorInfo = func.getMessage();
								}
								ToastUtil.show(errorInfo, 0);
							}
						}
					});
		}
	}

	public void initHSOM() {
		TextView tvAccountOpen = (TextView) findViewById(R.id.tv_account_xqzhzx);
		// setFlags replaces all paint flags, so anti-aliasing is set again alongside the
		// underline.
		tvAccountOpen.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		HSOBMManager.init(this);
		tvAccountOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CczqHSOBMHelp.openHSOBM(TdxAndroidActivity.getContext(),CczqHSOBMHelp.XH, false, "");
			}
		});
	}

	/**
	 * Writes each parsed account into the view pair for its exchange type. When several accounts
	 * map to the same view, the last one in the list wins, because each write just overwrites the
	 * text. Status "0" counts as normal. Example: a SHEN_ZHEN_A row with asset property "0", main
	 * flag "1", holder kind "0" and status "2" goes to szTextView_A, and its badge is shown.
	 */
	private void showAccounts() {
		fundAccountTextView.setText(individualInfo.getFundAccount());
		for(int j=0;j<2;j++) {
			for(AccountInfoModel account : this.accounts) {
				String accountStr = account.getAccountId();
				boolean isAccountOpen = false;
				if(j == 1) {
					isAccountOpen = TextUtils.equals(account.getMainFlag(), "0");
				}

				boolean normal = TextUtils.equals(account.getStatus(), "0");
				switch(ExchangeTypeField.getFieldFrom(account.getExchangeType())) {
					case SHEN_ZHEN_A:
						// Asset property "7" routes to the credit pair whatever the main flag or
						// holder kind.
						if (TextUtils.equals(account.getAssetProperty(), "7")) {
							creditTextView_shen.setText(accountStr);//信用账户
							refreshStatus(normal,creditTextView_shen_status,creditTextView_shen);
						}
						// The ordinary A pair needs all three at once: asset property "0", main
						// flag "1" and holder kind "0".
						if (TextUtils.equals(account.getAssetProperty(), "0") && TextUtils.equals(account.getMainFlag(), "1") && TextUtils.equals(account.getHolderKind(), "0")) {
							szTextView_A.setText(accountStr);
							refreshStatus(normal,szTextView_A_status,szTextView_A);
						}
						// Asset property "0" with holder kind "1" goes to the fund pair instead,
						// whatever the main flag.
						if (TextUtils.equals(account.getAssetProperty(), "0") ){
							if(TextUtils.equals(account.getHolderKind(), "1")) {
								cczq_id_account_info_sz_fund.setText(accountStr);
								refreshStatus(normal,cczq_id_account_info_sz_fund_status,cczq_id_account_info_sz_fund);
							}
						}
						break;
					case SHANG_HAI_A:
						if (TextUtils.equals(account.getAssetProperty(), "7")) {
							creditTextView_hu.setText(accountStr);
							refreshStatus(normal,creditTextView_hu_status,creditTextView_hu);
						}
						if (TextUtils.equals(account.getAssetProperty(), "0") && TextUtils.equals(account.getMainFlag(), "1") && TextUtils.equals(account.getHolderKind(), "0")) {
							shTextView_A.setText(accountStr);
							refreshStatus(normal,shTextView_A_status,shTextView_A);
						}
						if (TextUtils.equals(account.getAssetProperty(), "0") ){
							if(TextUtils.equals(account.getHolderKind(), "1")) {
								cczq_id_account_info_sh_fund.setText(accountStr);
								refreshStatus(normal,cczq_id_account_info_sh_fund_status,cczq_id_account_info_sh_fund);
							}
						}
						break;
					case SHEN_ZHEN_B:
						// B, HGT and SGT rows are written with no filter on asset property, main
						// flag or holder kind.
						szTextView_B.setText(accountStr);
						refreshStatus(normal,szTextView_B_status,szTextView_B);
						break;
					case SHANG_HAI_B:
						shTextView_B.setText(accountStr);
						refreshStatus(normal,shTextView_B_status,shTextView_B);
						break;
					case BEI_JING_A:
						// Only a row with main flag "1" is shown for this exchange.
						if (TextUtils.equals(account.getMainFlag(), "1")) {
							cczq_id_account_info_bj_a.setText(accountStr);
							refreshStatus(normal,cczq_id_account_info_bj_a_status,cczq_id_account_info_bj_a);
						}
						break;
					case HGT://沪港通账号
						cczq_id_account_info_hgt.setText(accountStr);
						refreshStatus(normal,cczq_id_account_info_hgt_status,cczq_id_account_info_hgt);
						break;
					case SGT://深港通账号
						cczq_id_account_info_sgt.setText(accountStr);
						refreshStatus(normal,cczq_id_account_info_sgt_status,cczq_id_account_info_sgt);
						break;
				}
			}
		}
	}

	/**
	 * True means normal: the badge is hidden but keeps its space (INVISIBLE, not GONE), and the
	 * number is drawn in black. False shows the badge with its text in white on a rounded
	 * grey-style rectangle and switches the number to the title colour.
	 */
	private void refreshStatus(boolean status,TextView tvStatus,TextView tvAccount){
    	if(!status){
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setText("异常");
			tvStatus.setTextColor(getResources().getColor(com.syvitix.tdxhq.R.color.white));
			GradientDrawable gradientDrawable =  new GradientDrawable();
			gradientDrawable.setShape(GradientDrawable.RECTANGLE);
			gradientDrawable.setCornerRadius(10f);
			gradientDrawable.setColor(getResources().getColor(R.color.common_menu_color_disable));
			tvStatus.setBackground(gradientDrawable);

			tvAccount.setTextColor(getResources().getColor(R.color.account_detail_title));
		}else{
			tvStatus.setVisibility(View.INVISIBLE);
			tvAccount.setTextColor(getResources().getColor(R.color.font_color_black));
		}
	}

	/**
	 * 查询资管账户
	 */
	private void queryFinancialAccount(){
		// Asks for the client's financial account. The callback reads only the first returned row,
		// taking its secum_account and prodholder_status fields.
		CczqTdxHelp.queryFinancialAccount(individualInfo.getClientId(),
				"CZZ", new tdxWebViewCtroller.tdxSendCallBackListener() {
					@Override
					public void onRecData(String tdxMark, String strFuncName,
										  int nErrFlag, String szData) {
						LogUtils.d("tdxMark="+tdxMark+",strFuncName="+strFuncName+",nErrFlag="+nErrFlag+",szData="+szData);

						TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
						// On success with no rows or a null first row, the pair keeps its layout
						// defaults and no message is shown.
						if (tdxInfo.getErrorCode() == 0) {
							if (tdxInfo.getData() != null && tdxInfo.getData().size() > 0) {
								LogUtils.d("getData="+tdxInfo.getData());
								JSONObject item = tdxInfo.getData().getJSONObject(0);
								if(item != null){
									String secum_account = item.getString("secum_account");
									mtvSecuritiesZZ.setText(secum_account);

									String prodholder_status = item
											.getString("prodholder_status");
									// prodholder_status "0" is treated as normal, the same rule
									// the stockholder rows use.
									boolean status = TextUtils.equals("0",
											prodholder_status);
									refreshStatus(status, mtvSecuritiesstatusZZ, mtvSecuritiesZZ);
								}
							}
						} else {
							// Uses the server's error text, else the default message for the
							// function key; showDialog silently drops an empty result.
							showDialog(TextUtils.isEmpty(tdxInfo
									.getErrorInfo()) ? FunctionType.getFunctionTypeFromKey(tdxMark).getMessage() : tdxInfo
									.getErrorInfo());
						}
					}
				});
	}

	/**
	 * 显示信息
	 */
	private void showDialog(String message) {
		// An empty message shows nothing, so a missing fallback text produces no blank dialog.
		if (TextUtils.isEmpty(message)) {
			return;
		}
		CczqCustomDialog.Builder builder = new CczqCustomDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
