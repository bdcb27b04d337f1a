/*
 * Shows the introduction screen for a DDI product and decides where its start button leads. On
 * start it registers for DDIInfoEvent, fetches a block list of product codes, then requests the
 * product list and, unless a recent unbind is cached, the account status. Results arrive on the
 * main thread in onEvent and are handled by type: "21" fills the product name and seven-day ratio,
 * "0" sets ddiStatus and the button label, "-1" and some "0" failures set error, and "5" handles
 * the open check. The button handler reads error and ddiStatus, so its action depends on which
 * events have arrived.
 */
package com.zaldetro.app.activity.ddi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.frame.eventbus.event.DDIInfoEvent;
import com.zaldetro.app.frame.eventbus.handler.AccountInfoHandler;
import com.zaldetro.app.frame.eventbus.handler.DDIInfoHandler;
import com.zaldetro.app.model.AccountModel;
import com.zaldetro.app.model.CCInfo;
import com.zaldetro.app.model.TdxInfo;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqCCHelp;
import com.zaldetro.app.thirdlib.CczqTdxFundHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.CommonViewUtils;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.CczqCustomDialog;
import com.syvitix.Android.TdxApp;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DDIIntroductionActivity extends AbstractBaseActivity{
	private RelativeLayout back;
	private TextView m7DayEarnings, prodInfo, prodReplace;
	private Button startButton;
	/**
	 * ddiStatus "0" means the account is already open, and the start button then goes to the
	 * detail screen instead of the open check.
	 */
	private String ddiStatus, endDate;
	/**
	 * Once true, the start button only closes this screen; it is set by a "-1" event or by a
	 * failed status lookup.
	 */
	private boolean error = false;
	/**
	 * Product code passed in the intent; when empty, the product with rk == 1 in the list is shown
	 * instead.
	 */
	private String code = "";
	private String prodTa = "";
	private String prodCode = "";
	/**
	 * Stays null unless the block-list call finds a valid entry whose date window includes today.
	 */
	private String[] blackCode = null;

	@Override
	public void initView() {
		setContentView(R.layout.cczq_activity_ddi_introduction);
		// getStringExtra can return null; later checks go through TextUtils.isEmpty, so null
		// behaves like an empty code.
		code = getIntent().getStringExtra("code");
		LogUtils.d("water1="+code);
		// EventBus rejects registering the same subscriber twice, hence the guard.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		CczqCCHelp.getEligInfo(null);
		back = (RelativeLayout) findViewById(R.id.titleImgLeft);
		m7DayEarnings = (TextView) findViewById(R.id.ddi_tv_7day_earnings);
		prodInfo = findViewById(R.id.ddi_tv_prod_name);
		prodReplace = findViewById(R.id.titleTVRight);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Closes this screen and opens the binding screen with from=new so another product can be
		// picked.
		prodReplace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				Intent intent = new Intent(DDIIntroductionActivity.this, DDIBindActivity.class);
				intent.putExtra("from", "new");
				startActivity(intent);
			}
		});

		startButton = (Button) findViewById(R.id.ddi_btn_start);
		startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The error check comes first, so after a failed lookup the button never reaches
				// the open check.
				if (error) {
					finish();
					return;
				}
				if (!TextUtils.isEmpty(ddiStatus) && ddiStatus.equals("0")) {
					finish();
					startActivity(new Intent(DDIIntroductionActivity.this,
							DDIMainDetailActivity.class));
					return;
				} else {
					AccountModel accountModel = CczqAccountHelp.getInstance()
							.getAccountModel();
					// An organProp that is set and not "0" gets the not-a-person dialog and stops;
					// a null account model skips this check.
					if (accountModel != null
							&& !TextUtils.isEmpty(accountModel.getOrganProp())
							&& !accountModel.getOrganProp().equals("0")) {
						CczqCustomDialog.Builder builder = new CczqCustomDialog.Builder(
								DDIIntroductionActivity.this);
						builder.setMessage(R.string.ddi_tips_not_person)
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										}).create().show();
						return;
					}
				}

				// The outcome comes back as a type "5" event.
				DDIInfoHandler.checkOpenDDI(CczqAccountHelp
						.getInstance().getAccountModel().getAccountNo());
			}
		});

		// The product list is requested only from this call's callback, after blackCode has been
		// parsed.
		handleDDIConversion(clientId);
		String isCancleDDI = TdxApp.getACache().getAsString("cancelDDI");
		// Right after an unbind, with a code given, the status query is skipped and the account is
		// treated as not open.
		if ((TextUtils.equals("1", isCancleDDI)) && (!TextUtils.isEmpty(code))) {//刚解绑
			ddiStatus = null;
			startButton.setText(R.string.cczq_ddi_start_earnings);
		}else {
			DDIInfoHandler.queryDDIAccount(clientId);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Subtracts today's yyyyMMdd number from endDate's and returns true when the difference is
	 * above 30; an empty endDate returns false.
	 */
	private boolean isNormalTime() {
		Date day = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

		String toDay = sdf.format(day);
		if (TextUtils.isEmpty(endDate)) {
			return false;
		}
		long apartDay = Long.parseLong(endDate)
				- Long.parseLong(toDay);
		return apartDay > 30;
	}

	/**
	 * 调接口获取7日年化暂时不使用了
	 */
	private void getFundInfo() {
		CczqTdxFundHelp.getFundInfo("002325",
				new tdxWebViewCtroller.tdxSendCallBackListener() {
					@Override
					public void onRecData(String tdxMark, String strFuncName,
										  int nErrFlag, String szData) {
						LogUtils.d("tdxMark=" + tdxMark + ",strFuncName="
								+ strFuncName + ",nErrFlag=" + nErrFlag
								+ ",szData=" + szData);
						// Any of these failures leaves the earnings label as it was: a nonzero
						// error flag, a response that cannot be parsed, a nonzero error code, or
						// no rows.
						if (nErrFlag != 0) {
							return;
						}
						TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark,
								strFuncName, nErrFlag, szData);
						if (tdxInfo == null || tdxInfo.getErrorCode() != 0
								|| tdxInfo.getNum() <= 0) {
							return;
						}

						JSONObject object = tdxInfo.getData()
								.getJSONObject(0);
						if (object.isEmpty()) {
							return;
						}
						// Only the first row is read, and its value is shown with a percent sign
						// appended.
						String earningStr = object.getString("qrnhsy");
						if (!TextUtils.isEmpty(earningStr)) {
							m7DayEarnings.setText(earningStr + "%");
						}
					}
				});
	}

	/**
	 * Runs on the main thread because every branch touches views or starts activities.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(DDIInfoEvent event) {
		LogUtils.d("type=" + event.getCurType() + ",result="
				+ event.getResult());
		switch (event.getCurType()) {
			// Here the result is a message string; it is shown, and the button becomes a back-home
			// button.
			case "-1":
				ToastUtil.show((String) event.getResult());
				startButton.setText(R.string.cczq_back_home);
				error = true;
				break;
			case "0":
				if (CczqAccountHelp.getInstance().getAccountModel()
						.getDdiInfo() != null) {
					ddiStatus = CczqAccountHelp.getInstance().getAccountModel()
							.getDdiInfo().getAccStatus();
					if (TextUtils.isEmpty(ddiStatus) || !ddiStatus.equals("0")) {
						startButton.setText(R.string.cczq_ddi_start_earnings);
					} else {
						startButton.setText(R.string.cczq_ddi_open_access);
					}
				} else {
					// This local error hides the field, which is why the field is written as
					// this.error below.
					String error = (String) event.getResult();
					if (!TextUtils.isEmpty(error)) {
						// A message containing [220049] is not treated as a failure; the user can
						// still start.
						if (error.contains("[220049]")) {
							startButton
									.setText(R.string.cczq_ddi_start_earnings);
							return;
						}
						startButton.setText(R.string.cczq_back_home);
						this.error = true;
						ToastUtil.show(error);
					} else {
						startButton.setText(R.string.cczq_ddi_start_earnings);
					}
				}
				break;
			case "21":
				JSONObject data = (JSONObject) event.getResult();
				if (data != null && !data.isEmpty() && data.containsKey("prod_list")) {
					JSONArray jsonArray = data.getJSONArray("prod_list");
					// 去掉屏蔽列表中的产品
					for (int i = 0; i < jsonArray.size(); i++) {
						String tmpProdCode = jsonArray.getJSONObject(i).getString("prod_code");
						if (blackCode != null) {
							for (int j = 0; j < blackCode.length; j++) {
								if (TextUtils.equals(tmpProdCode,blackCode[j])) {
									jsonArray.remove(i);
									i--;
									break;
								}
							}
						}
					}

					// Counts only products left after blocked codes are removed.
					if (jsonArray.size() > 1 ) {//当产品列表内的产品大于1的时候才显示重新选择按钮
						prodReplace.setVisibility(View.VISIBLE);
					}else {
						prodReplace.setVisibility(View.GONE);
					}
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject temp = jsonArray.getJSONObject(i);
						int rk = temp.getIntValue("rk");
						String tempProdTa = temp.getString("prodta_no");
						String tempProdCode = temp.getString("prod_code");
						String prodName = temp.getString("prod_name");
						String sevenRatio = temp.getString("seven_income_ratio");
						// Rows with a missing or blank trade account, code or name are skipped;
						// isEmpty is checked before trim so a null never reaches trim.
						if (TextUtils.isEmpty(tempProdTa) || TextUtils.isEmpty(tempProdCode) || TextUtils.isEmpty(prodName)
								|| TextUtils.isEmpty(tempProdTa.trim()) || TextUtils.isEmpty(tempProdCode.trim()) || TextUtils.isEmpty(prodName.trim()) ) {
							continue;
						}

						// The first matching row wins; its details are written to the cache and
						// shown. If no row matches, the labels keep their layout text.
						if (TextUtils.isEmpty(code)) { //未指定产品代码时，默认显示后台返回的推荐产品
							if (rk == 1) {
								TdxApp.getACache().put("prodTa", tempProdTa);
								TdxApp.getACache().put("prodCode", tempProdCode);
								TdxApp.getACache().put("prodName", prodName);
								prodInfo.setText(prodName + " " + tempProdCode);
								m7DayEarnings.setText(sevenRatio + "%");
								break;
							}

						}else {//显示指定代码的产品
							if (code.equals(tempProdCode)) {
								TdxApp.getACache().put("prodTa", tempProdTa);
								TdxApp.getACache().put("prodCode", tempProdCode);
								TdxApp.getACache().put("prodName", prodName);
								prodInfo.setText(prodName + " " + tempProdCode);
								m7DayEarnings.setText(sevenRatio + "%");
								break;
							}
						}
					}
				}
				break;
			case "5":
				// 0 opens the protocol signing screen, 1 shows the outside-hours dialog, 2 offers
				// the FXCP flow; any other value does nothing.
				int result = (int)event.getResult();
				if (result == 0) {
					// 跳转到协议签署界面
					finish();
					startActivity(new Intent(this,  DDIProtocolSignActivity.class));
				}else if (result == 1) {
					// 提示-不是正常时间段
					CczqCustomDialog.Builder builder = new CczqCustomDialog.Builder(this);
					builder.setMessage(R.string.ddi_tips_not_time).setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
								                    int which) {
									dialog.dismiss();
								}
							}).create().show();
				}else if (result == 2) {
					// 提示并跳转到FXCP
					CczqCustomDialog.Builder builder = new CczqCustomDialog.Builder(
							this);
					builder.setMessage(R.string.ddi_tips_fxcp)
							.setPositiveButton(R.string.ddi_to_fxcp,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											dialog.dismiss();
											// When the FXCP call returns, client preferences are
											// refreshed and this screen is started again from the
											// application context, which needs
											// FLAG_ACTIVITY_NEW_TASK because that context is not
											// an activity.
											CczqTdxHelp.callBase("FXCP", new tdxWebViewCtroller.tdxWebCallListener() {
												@Override
												public void onCallBackListener(String strMark, String strAction, int nRet, String szData) {
													LogUtils.d("test","tdxOpenUrl tdxMark=" + strMark + ",strFuncName="
															+ strAction + ",nErrFlag=" + nRet
															+ ",szData=" + szData);
													AccountInfoHandler.getClientPrefer(clientId);
													final Context context = CommonViewUtils.getContext();
													Intent i = new Intent(context.getApplicationContext(), DDIIntroductionActivity.class);
													i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													context.startActivity(i);
												}
											});

										}
									})
							.setNegativeButton(com.obm.common.R.string.cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}).create().show();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Loads the product block list from business data "100056" into blackCode, then requests the
	 * DDI product list.
	 */
	private void handleDDIConversion(final String clientId) {
		CczqCCHelp.getCCBusinessData("100056",
				new tdxWebViewCtroller.tdxSendCallBackListener() {
					@Override
					public void onRecData(String strMark, String strAction, int nRet, String szData) {
						LogUtils.d("tdxMark=" + strMark + ",strFuncName="
								+ strAction + ",nErrFlag=" + nRet
								+ ",szData=" + szData);
						CCInfo ccInfo = CczqCCHelp.handleResponse(strMark, strAction, nRet, szData);
						LogUtils.d("ccInfo=" + ccInfo.toString());
						try {
						// Code "0" means success; only the first entry of data_list is used.
						if (ccInfo.getCode().equals("0")) {
							JSONObject jsonObject = ccInfo.getData().getJSONArray("data_list").getJSONObject(0);
							// The block list applies only when is_valid and cst_num are both "1".
							if (TextUtils.equals("1",jsonObject.getString("is_valid"))
									&& TextUtils.equals("1",jsonObject.getString("cst_num"))
							) {
								SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
								String toDay = sdf.format(new Date());
								String startDate = jsonObject.getString("extd_1");
								String endDate = jsonObject.getString("extd_2");
								String alias = jsonObject.getString("alia");
								int today = Integer.parseInt(toDay);
								// 在有效期内时记录需要屏蔽的产品代码
								if (!TextUtils.isEmpty(endDate) && !TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(alias)
										&& Integer.parseInt(startDate) <= today && today <= Integer.parseInt(endDate)) {
									blackCode = alias.split(",");
								}
							}
						}
						} catch (RuntimeException e) {
							LogUtils.d("blacklist parse error=" + e);
						}
						// Outside the try block, so the product list is requested whether or not
						// the block list could be parsed.
						DDIInfoHandler.getDDIList(clientId, "1");
					}
				});
	}
}
