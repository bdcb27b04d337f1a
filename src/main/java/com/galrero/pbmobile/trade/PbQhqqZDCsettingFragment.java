/*
 * Runs a two-tab screen for self-hedge settings (the type labels read option self-hedge and
 * futures self-hedge). The settings tab picks a contract from a holding row or from a search box
 * driven by custom keyboards, then sends a setting request. The query tab lists submitted records
 * and sends a cancel for rows marked cancellable. Each request number goes into one slot of
 * mRequestCode, and the shared PbHandler matches replies by that number plus the function number;
 * holdings are filtered to futures options, shown in PbQhZdcCCView and subscribed for quote pushes
 * that redraw them.
 */
package com.galrero.pbmobile.trade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAutoCompleteTextView;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbRoundTextView;
import com.galrero.pbmobile.customui.keyboard.PbNewQHStockZMKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbNewStockDigitKeyBoard;
import com.galrero.pbmobile.search.PbZdcQuickSearchActivity;
import com.galrero.pbmobile.trade.adapter.PbFastSearchAdapter;
import com.galrero.pbmobile.trade.adapter.PbQHQQZdcCDListViewAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhZdcCCView;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.tradeModule.PbTradeRequestService;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeDataItem;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Implements OnCheckedChangeListener so the tab RadioGroup calls onCheckedChanged on this fragment
 * directly; from then on mViewSwitcherIndex decides which refreshes the handler and the quote
 * callbacks carry out.
 */
public class PbQhqqZDCsettingFragment extends PbBaseFragment implements
		OnCheckedChangeListener {
	/**
	 * Current tab, VIEW_ZDC for settings and holdings or VIEW_ZDC_CD for the query list. It starts
	 * at VIEW_ZDC, which matches the settings panel that initZdcSettingView makes visible; pushes
	 * and replies check it so only the visible tab is refreshed.
	 */
	private int mViewSwitcherIndex = 0;

	public static final int VIEW_ZDC = 0;
	public static final int VIEW_ZDC_CD = 1;

	private View mView;
	ViewFlipper mFlipper;
	private RadioGroup rg_zdc;
	private LinearLayout llayout_xqwt_header;

	/**
	 * Trade module looked up by name in initDatas. It is used only for the cancel request; setting
	 * and query requests go through PbJYDataManager instead.
	 */
	private PbTradeRequestService mTradeService;

	private PbAutoCompleteTextView option_input;// 合约代码
	/**
	 * Last option selection taken from PbGlobalData. The clear icon resets it, and so does the
	 * text watcher when the typed text is edited away from the chosen contract.
	 */
	private PbCodeInfo mOptionCodeInfo;// 期权合约CodeInfo

	private ImageView mOptionClearImg;// 合约清除按钮
	/**
	 * Quote record of the chosen contract. requestZDCsetting returns at once while this is null,
	 * and its market, group offset and codes build the request.
	 */
	private PbStockRecord mCurrentOptionData;

	PbQhZdcCCView mCCView;// 持仓列表

	/**
	 * mHoldList holds the holdings object returned by the trade data. mListData_CC is its clone
	 * after detailHoldListJustMSSL drops the rows that are not futures options and writes field
	 * 244. The holdings view, the row-click handler and the quote subscription all read
	 * mListData_CC.
	 */
	private JSONObject mHoldList;// 持有股票列表
	private JSONObject mListData_CC;// 持仓列表

	private ListView mListView_ZDC_CD;// ListView ,展示可撤委托
	private PbQHQQZdcCDListViewAdapter mListAdapterZdcCD;// ListView
															// Adapter;结果列表
	private JSONArray mListData_ZdcCD;// 结果列表

	private Dialog mProgress;
	/**
	 * Timeout timer armed by showProgress and cancelled by dissmissProgress or onDestroy.
	 */
	private Timer mWTtimer = null;
	/**
	 * Holds three request numbers: slot 0 for the setting request, slot 1 for the query and slot 2
	 * for the cancel. The handler compares each reply against these slots.
	 */
	private int[] mRequestCode;
	/**
	 * Set to false when the progress dialog opens and to true when a setting or cancel reply
	 * arrives. The timeout reports a network failure only while it is still false.
	 */
	private boolean mIsWTBack;

	private PbAlertDialog mWTConfirmDialog;

	private PbNewQHStockZMKeyBoard mKeyZmBorad;
	private PbNewStockDigitKeyBoard mKeyDigitboard;
	/**
	 * mSearchResultList is the list given to PbFastSearchAdapter and read by the dropdown click.
	 * mSearchStockList is the candidate pool that initSearchStockList fills.
	 */
	public ArrayList<PbStockSearchDataItem> mSearchResultList;
	public ArrayList<PbStockSearchDataItem> mSearchStockList;

	/**
	 * ZDC_TYPE_NAME and ZDC_TYPE are parallel by index. Index 0 shows the first label and sends
	 * "1"; index 1 shows the second label and sends "3".
	 */
	public static final String[] ZDC_TYPE_NAME = { "期权自对冲", "期货自对冲" };
	public static final String ZDC_TYPE_QQ = "1";// 期权
	public static final String ZDC_TYPE_QH = "3";// 期货

	public static final String[] ZDC_TYPE = { ZDC_TYPE_QQ, ZDC_TYPE_QH };

	/**
	 * Recreated on every tap of the type label; a row click in its adapter closes it.
	 */
	private PopupWindow mZdcTypePopWindow;
	ListView lv_zdc_type_popwindow;
	TextView tv_zdc_type_input;
	EditText num_input;
	Button btn_zdc;
	View ll_zdc_setting;
	View ll_zdc_chaxun;
	View rl_zdc_type_choose;

	/**
	 * Index into ZDC_TYPE_NAME and ZDC_TYPE. Only a row click in the type popup changes it.
	 */
	int mZdcTypeIndex = 0;

	/**
	 * Trade-side code and market of the chosen contract, set by a holding click or by
	 * updateCurrentOption. The confirmation dialog shows the code.
	 */
	String mTradeCode;
	String mTradeMarket;

	/**
	 * Single receiver for trade replies and pushes, for search-result notices, and for clicks
	 * forwarded by the holdings view and the query adapter. Both of those are constructed with
	 * this handler.
	 */
	private PbHandler mHandler = new PbHandler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that the base class's pre-check rejects are dropped before any data is
			// read.
			if (!super.preHandleMessage(msg)) {
				return;
			}

			Bundle data = msg.getData();
			int moduleId = data.getInt("moduleId");
			int reservId = data.getInt("reservId");
			int requestNo = data.getInt("requestNO");
			int functionNo = data.getInt("functionNO");
			JSONObject jsonData = (JSONObject) data.getSerializable("jData");

			// No reply or push is processed without a current trade session. For module 90002 the
			// reservId must also equal the session's cid, so messages belonging to another session
			// are ignored.
			PbTradeData mTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
			if (mTradeData == null) {
				return;
			}
			if (90002 == moduleId) {
				if (reservId != mTradeData.cid) {
					return;
				}
			}
			switch (msg.what) {
			case 1000: // 请求应答
				if (jsonData == null) {
					return;
				}
				// The reply's error number is read from field 1. A negative value means failure,
				// and field 2 then carries the text shown in the alert.
				int iErrNo = PbSTD.StringToInt(jsonData
						.getAsString("1"));
				// A reply counts only when both its request number and its function number match,
				// so a number reused by a request of another kind is not mistaken for it. This
				// branch answers requestZDCsetting: it clears the progress state and shows
				// something only on failure.
				if (mRequestCode[0] == requestNo
						&& functionNo == 6119) {
					mIsWTBack = true;
					dissmissProgress();
					if (iErrNo < 0) {
						String strErrMsg = (String) jsonData
								.get("2");
						new PbAlertDialog(mActivity).builder().setTitle("提示")
								.setMsg(strErrMsg).setCancelable(false)
								.setCanceledOnTouchOutside(false)
								.setPositiveButton("确认", new OnClickListener() {

									@Override
									public void onClick(View v) {
									}
								}).show();
					}
				} else if (mRequestCode[1] == requestNo
						&& functionNo == 6125) {
					// Query reply to requestZDCResultList. On success its data array replaces
					// mListData_ZdcCD and updateZdcCDList redraws the list; no progress dialog is
					// involved here.
					if (iErrNo < 0) {
						String strErrMsg = (String) jsonData
								.get("2");
						new PbAlertDialog(mActivity).builder().setTitle("提示")
								.setMsg(strErrMsg).setCancelable(false)
								.setCanceledOnTouchOutside(false)
								.setPositiveButton("确认", new OnClickListener() {

									@Override
									public void onClick(View v) {
									}
								}).show();
					} else {
						mListData_ZdcCD = (JSONArray) jsonData
								.get("data");
						updateZdcCDList();
					}
				} else if (mRequestCode[2] == requestNo
						&& functionNo == 6120) {
					// Cancel reply to requestZdcCancel. After a success the query list is
					// requested again, but only while the query tab is showing.
					mIsWTBack = true;
					dissmissProgress();
					if (iErrNo < 0) {
						String strErrMsg = (String) jsonData
								.get("2");
						new PbAlertDialog(mActivity).builder().setTitle("提示")
								.setMsg(strErrMsg).setCancelable(false)
								.setCanceledOnTouchOutside(false)
								.setPositiveButton("确认", new OnClickListener() {

									@Override
									public void onClick(View v) {
									}
								}).show();
					} else {
						if (mViewSwitcherIndex == VIEW_ZDC_CD) {
							requestZDCResultList();
						}
					}
				}
				break;
			case 1002: // 推送
				// Trade pushes only ever refresh the holdings, re-reading them from the trade
				// data, and only while the settings tab is showing. 56004 adds a status check
				// before refreshing.
				switch (functionNo) {
				case 56005:
					if (mViewSwitcherIndex == VIEW_ZDC) {
						updateHoldList(true, null);
					}
					break;
				case 56006:
					if (mViewSwitcherIndex == VIEW_ZDC) {
						updateHoldList(true, null);
					}
					break;
				case 56103:
					if (mViewSwitcherIndex == VIEW_ZDC) {
						updateHoldList(true, null);
					}
					break;
				case 56004:
					// For push 56004 the status read from field 223 decides. Statuses 1, 3, 7 and
					// 5 all lead to the same refresh; any other status is ignored.
					iErrNo = PbSTD.StringToInt(jsonData
							.getAsString("223"));
					// 推送的委托状态为这三种状态时需要刷新持仓
					if (iErrNo == 1
							|| iErrNo == 3
							|| iErrNo == 7) {
						if (mViewSwitcherIndex == VIEW_ZDC) {
							updateHoldList(true, null);
						}
					} else if (iErrNo == 5) {
						if (mViewSwitcherIndex == VIEW_ZDC) {
							updateHoldList(true, null);
						}
					}
					break;
				case 56014:
				case 56019:
					if (mViewSwitcherIndex == VIEW_ZDC) {
						updateHoldList(true, null);
					}
					break;
				default:
					break;
				}
				break;
			case 100003: // 搜索结果已加载
				// Auto-selection happens only when the search narrows to exactly one item and the
				// typed text equals, ignoring case, that item's name, extcode, code, quanPin or
				// jianpin. For example, typing the full code of the single match selects it
				// without a tap.
				if (mSearchResultList.size() == 1) {
					PbStockSearchDataItem item = mSearchResultList.get(0);
					String input = option_input.getText().toString();
					if (input.equalsIgnoreCase(item.name)
							|| input.equalsIgnoreCase(item.extcode)
							|| input.equalsIgnoreCase(item.code)
							|| input.equalsIgnoreCase(item.quanPin)
							|| input.equalsIgnoreCase(item.jianpin)) {
						procAutoSetSearchResult(item);
					}
				}
				break;
			case 100000: // 选择持仓
				// arg1 carries the position of the clicked holding row.
				proc_MSG_OPTION_CC_CHOOSE(msg.arg1);
				break;
			case 100011: // 点击可撤单
				// arg1 carries the position of the clicked query row.
				proc_MSG_ADAPTER_KC_CD_CLICK(msg.arg1);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shared click handler for both custom keyboards. The key's id decides the action: append the
	 * key's label to option_input, delete a character, swap or close the keyboards, or open the
	 * quick-search screen.
	 */
	private OnClickListener searchItemsOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String changeString;
			int vid = v.getId();
			if (vid == R.id.btn_digit_0 || vid == R.id.btn_digit_1
					|| vid == R.id.btn_digit_2 || vid == R.id.btn_digit_3
					|| vid == R.id.btn_digit_4 || vid == R.id.btn_digit_5
					|| vid == R.id.btn_digit_6 || vid == R.id.btn_digit_7
					|| vid == R.id.btn_digit_8 || vid == R.id.btn_digit_9) {
				String lastInputString = ((TextView) v).getText().toString();
				if (option_input.getText().length() == 0) {

					option_input.setText(lastInputString);
				} else {

					changeString = option_input.getText().toString()
							+ lastInputString;
					option_input.setText(changeString);
				}
			} else if (vid == R.id.btn_digit_600 || vid == R.id.btn_digit_601
					|| vid == R.id.btn_digit_000 || vid == R.id.btn_digit_002
					|| vid == R.id.btn_digit_300) {
				String lastInputString = ((TextView) v).getText().toString();
				if (option_input.getText().length() == 0) {

					option_input.setText(lastInputString);
				} else {
					changeString = option_input.getText().toString()
							+ lastInputString;
					option_input.setText(changeString);
				}
			} else if (vid == R.id.btn_digit_confirm) {
				mKeyDigitboard.dismiss();
			} else if (vid == R.id.pb_next_setting) {
				mKeyDigitboard.dismiss();
			} else if (vid == R.id.btn_digit_del) {
				// delete
				if (option_input.getText().length() > 0) {
					changeString = option_input.getText().toString();
					// Drops the last character, so "AB1" becomes "AB"; an empty box is left alone.
					changeString = changeString.substring(0,
							changeString.length() - 1);
					option_input.setText(changeString);
				}
			} else if (vid == R.id.btn_digit_back) {

			} else if (vid == R.id.btn_digit_ABC) {
				// The ABC key swaps to the letter keyboard. The digit keyboard closes first; the
				// letter keyboard is then created on first use or re-bound to option_input with
				// ResetKeyboard, and shown at the bottom of ll_zdc_parent.
				mKeyDigitboard.dismiss();
				if (mKeyZmBorad == null) {
					mKeyZmBorad = new PbNewQHStockZMKeyBoard(mActivity,
							searchItemsOnClick, option_input,false);
					mKeyZmBorad.setOutsideTouchable(true);
					mKeyZmBorad.setFocusable(false);
					mKeyZmBorad.showAtLocation(
							(View) mView.findViewById(R.id.ll_zdc_parent),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					mKeyZmBorad.ResetKeyboard(option_input);
					mKeyZmBorad.setOutsideTouchable(true);
					mKeyZmBorad.setFocusable(false);
					mKeyZmBorad.showAtLocation(
							(View) mView.findViewById(R.id.ll_zdc_parent),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			} else if (vid == R.id.btn_digit_clear) {
				// clear
				if (option_input.getText().length() > 0) {
					option_input.setText("");
				}

			} else if (vid == R.id.btn_sz_0 || vid == R.id.btn_sz_1
					|| vid == R.id.btn_sz_2 || vid == R.id.btn_sz_3
					|| vid == R.id.btn_sz_4 || vid == R.id.btn_sz_5
					|| vid == R.id.btn_sz_6 || vid == R.id.btn_sz_7
					|| vid == R.id.btn_sz_8 || vid == R.id.btn_sz_9) {
				String lastInputString = ((PbRoundTextView) v).getText().toString();
				if (option_input.getText().length() == 0) {

					option_input.setText(lastInputString);
				} else {
					changeString = option_input.getText().toString()
							+ lastInputString;
					option_input.setText(changeString);
				}
			} else if (vid == R.id.btn_sz_gan) {
				// Appends a dash. OptionTextWatcher strips dashes again when it compares the text
				// with the chosen contract ID.
				if (option_input.getText().length() == 0) {

					option_input.setText("-");
				} else {
					changeString = option_input.getText().toString() + "-";
					option_input.setText(changeString);
				}
			} else if (vid == R.id.btn_zm_a || vid == R.id.btn_zm_b
					|| vid == R.id.btn_zm_c || vid == R.id.btn_zm_d
					|| vid == R.id.btn_zm_e || vid == R.id.btn_zm_f
					|| vid == R.id.btn_zm_g || vid == R.id.btn_zm_h
					|| vid == R.id.btn_zm_i || vid == R.id.btn_zm_j
					|| vid == R.id.btn_zm_k || vid == R.id.btn_zm_l
					|| vid == R.id.btn_zm_m || vid == R.id.btn_zm_n
					|| vid == R.id.btn_zm_o || vid == R.id.btn_zm_p
					|| vid == R.id.btn_zm_q || vid == R.id.btn_zm_r
					|| vid == R.id.btn_zm_s || vid == R.id.btn_zm_t
					|| vid == R.id.btn_zm_u || vid == R.id.btn_zm_v
					|| vid == R.id.btn_zm_w || vid == R.id.btn_zm_x
					|| vid == R.id.btn_zm_y || vid == R.id.btn_zm_z) {
				String lastInputString = ((PbRoundTextView) v).getText().toString();
				if (option_input.getText().length() == 0) {

					option_input.setText(lastInputString);
				} else {

					changeString = option_input.getText().toString()
							+ lastInputString;
					option_input.setText(changeString);
				}
			} else if (vid == R.id.btn_zm_space) {
				if (option_input.getText().length() == 0) {

					option_input.setText(" ");
				} else {
					changeString = option_input.getText().toString() + " ";
					option_input.setText(changeString);
				}
			} else if (vid == R.id.btn_zm_fastsearch) {
				// On return, onResume runs updateCurrentOption, which picks up whatever current
				// option PbGlobalData holds at that point.
				Intent intent = new Intent(
						mActivity,
						PbZdcQuickSearchActivity.class);
				startActivity(intent);
				if (mKeyZmBorad != null) {
					mKeyZmBorad.dismiss();
				}
			} else if (vid == R.id.btn_zm_123) {
				// The 123 key mirrors the ABC key: the letter keyboard closes, and the digit
				// keyboard is created or re-bound and then shown.
				mKeyZmBorad.dismiss();
				if (mKeyDigitboard == null) {
					mKeyDigitboard = new PbNewStockDigitKeyBoard(mActivity,
							searchItemsOnClick, option_input);
					mKeyDigitboard.setOutsideTouchable(true);
					mKeyDigitboard.setFocusable(false);
					mKeyDigitboard.showAtLocation(
							(View) mView.findViewById(R.id.ll_zdc_parent),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					mKeyDigitboard.ResetKeyboard(option_input);
					mKeyDigitboard.setOutsideTouchable(true);
					mKeyDigitboard.setFocusable(false);
					mKeyDigitboard.showAtLocation(
							(View) mView.findViewById(R.id.ll_zdc_parent),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			} else if (vid == R.id.btn_zm_confirm) {
				// Confirm on the letter keyboard closes it and passes the virtual-bar height to
				// option_input's completion settings. If the box has any text, it also opens the
				// dropdown at the settings panel's width.
				mKeyZmBorad.dismiss();
				option_input.setCompleteBoolean(true, getVirtualBarHeigh());
				option_input.setCompleteBooleanFlag(true);
				if (option_input.getText().length() != 0) {
					option_input.setDropDownWidth(ll_zdc_setting.getWidth());
					option_input.showDropDown();
				}
			}
		}
	};

	/**
	 * Called from the single-match case in the handler. It stores the item as the global current
	 * option, and updateCurrentOption then turns that into mCurrentOptionData and the trade code;
	 * threshold 100 keeps the dropdown from reopening when the code is written into the box.
	 */
	public void procAutoSetSearchResult(PbStockSearchDataItem item) {
		PbCodeInfo mCI = new PbCodeInfo();
		mCI.ContractID = item.code;
		mCI.MarketID = item.market;
		mCI.GroupOffset = item.groupOffset;
		mCI.ContractName = item.name;

		PbGlobalData.getInstance().setCurrentOption(mCI);
		option_input.setThreshold(100);
		updateCurrentOption();
		dismissKeyboards();
	}

	/**
	 * Fills the contract from a clicked holding row. The position may not exceed the last index,
	 * so an empty data array rejects every non-negative position; nothing changes unless the quote
	 * lookup succeeds.
	 */
	private void proc_MSG_OPTION_CC_CHOOSE(int currentChoosePosition) {
		JSONArray jsonArray = (JSONArray) mListData_CC.get("data");
		if (jsonArray != null &&
				currentChoosePosition <= jsonArray.size() - 1) {

			JSONObject subJson = (JSONObject) jsonArray
					.get(currentChoosePosition);

			String strTradeCode = subJson
					.getAsString("63");
			String strTradeMarket = subJson
					.getAsString("54");
			subJson.getAsString("137");
			PbSTD.StringToValue(subJson
					.getAsString("112"));

			// 投保
			int iTouBao = 0;
			if (PbTradeData.IsTradeMarketSupportPingJin(strTradeMarket)) {
				String tb = subJson
						.getAsString("742");
				if (tb != null) {
					iTouBao = tb.charAt(0);
				}
			}

			StringBuffer groupFlag = new StringBuffer();
			// Converts the trade market and code into a quote market. The text written into the
			// third buffer argument is then passed on as the contract ID for the quote lookup.
			int iHQMarket = PbTradeData
					.GetHQMarketAndCodeFromTradeMarketAndCode(strTradeMarket,
							strTradeCode, groupFlag, null);
			PbStockRecord record = new PbStockRecord();

			if (getQHStockHQData(record, (short) iHQMarket,
					groupFlag.toString(), false)) {
				mCurrentOptionData = record;
				// Only mCurrentOptionData, mTradeCode, mTradeMarket and the box text change here;
				// mOptionCodeInfo keeps its previous value.
				option_input.setText(strTradeCode);
				mTradeCode = strTradeCode;
				mTradeMarket = strTradeMarket;
			}
		}
	}

	/**
	 * Opens a cancel confirmation for a query row. Positions past the end are ignored, and so are
	 * rows whose 7024 field is not "1".
	 */
	private void proc_MSG_ADAPTER_KC_CD_CLICK(int currentChoosePosition) {
		if (mListData_ZdcCD == null) {
			return;
		}
		if (currentChoosePosition < mListData_ZdcCD.size()) {

			final JSONObject aStep = (JSONObject) mListData_ZdcCD
					.get(currentChoosePosition);

			String strECN = aStep
					.getAsString("7024"); // 状态为1时可撤
			if ("1".equalsIgnoreCase(strECN)) {
				// A single PbAlertDialog is reused. An existing one is dismissed and cleared
				// before it is rebuilt with new text and buttons.
				if (mWTConfirmDialog != null) {
					mWTConfirmDialog.dismiss();
				} else {
					mWTConfirmDialog = new PbAlertDialog(mActivity).builder();
				}
				mWTConfirmDialog.clear();
				mWTConfirmDialog.setMsg("是否确定要进行撤单？").setCancelable(false)
						.setCanceledOnTouchOutside(false)
						.setPositiveButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								// aStep is final, so the positive button sends the cancel for the
								// exact row that was clicked, even if the list is replaced before
								// the tap.
								requestZdcCancel(aStep);
							}
						}).setNegativeButton("取消", new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
			}
		}
	}

	/**
	 * 获取合约行情数据
	 * 
	 * @param record
	 *            - 期权合约对象
	 * @param marketID
	 * @param contractID
	 * @param autochange
	 * @return 是否获取成功
	 */
	public boolean getQHStockHQData(PbStockRecord record, short marketID,
			String contractID, boolean autochange) {
		// Returns false without any lookup when record is null, marketID is 0, or contractID is
		// null or empty. Otherwise the result is whatever getHQData returns for the record it
		// fills.
		boolean ret = false;
		if (record == null || marketID == 0 || contractID == null
				|| contractID.isEmpty()) {
			return ret;
		}
		PbNameTableItem namItem = PbHQDataManager.getInstance()
				.getNameTableItem(marketID, contractID);
		if (namItem != null && namItem.MarketID != 0
				&& namItem.ContractID != null && !namItem.ContractID.isEmpty()) {
			// 判断是否期权合约
			if (PbDataTools.isStockQHQiQuan(namItem.MarketID, namItem.GroupFlag)) {

			}
		}
		ret = PbHQDataManager.getInstance().getHQData(record, marketID,
				contractID, 0);
		return ret;
	}

	@Override
	public View initView() {
		// The order matters. initDatas creates the handler wiring and the lists that the search
		// adapter, holdings view and query adapter receive in initChildView, and initViewColors
		// needs mView to be inflated first.
		initDatas();
		initChildView();
		initViewColors();
		return mView;
	}

	private void initDatas() {
		// Looks the trade module up by name and casts its object to PbTradeRequestService for the
		// cancel request.
		PbModuleObject moduleObj = new PbModuleObject();
		PbKitMain.getInstance().queryModule("PbModuleTrade", 0,
				moduleObj);
		mTradeService = (PbTradeRequestService) moduleObj.mModuleObj;
		// The same page id serves as owner and receiver for all requests and subscriptions.
		// mBaseHandler points the base class at this fragment's handler.
		mPagerId = 802311;
		mOwner = mPagerId;
		mReceiver = mPagerId;
		mBaseHandler = mHandler;

		mWTConfirmDialog = new PbAlertDialog(mActivity).builder();
		mHoldList = new JSONObject();
		mListData_CC = new JSONObject();
		mRequestCode = new int[3];

		mSearchResultList = new ArrayList<PbStockSearchDataItem>();
		mSearchStockList = new ArrayList<PbStockSearchDataItem>();
	}

	/**
	 * Builds the pool the search box draws from: quote search items that are futures options and
	 * that the current account can trade in the matching market.
	 */
	public void initSearchStockList() {
		PbTradeData mTradeData = PbJYDataManager.getInstance()
				.getCurrentTradeData();
		if (mTradeData == null) {
			return;
		}
		ArrayList<PbStockSearchDataItem> searchCodeArray = null;
		// If the wait for the search array is interrupted, the trace is printed and
		// searchCodeArray stays null, so the method returns without adding anything.
		try {
			searchCodeArray = PbGlobalData.getInstance()
					.getSearchCodeArray();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		ArrayList<PbTradeDataItem> mTradeDataList = mTradeData.getCanTradeOptionList();
		if (mTradeDataList == null || mTradeDataList.isEmpty() || searchCodeArray == null || searchCodeArray.isEmpty()) {
			return;
		}

		int quoteCount = searchCodeArray.size();
		int tradeCount = mTradeDataList.size();

		// Keys are lower-cased quote codes, so "AB" and "ab" land on the same entry. For a
		// duplicate code, the market of the later trade item wins.
		HashMap<String, String> tradeCodeMap = new HashMap<String, String>();
		for (PbTradeDataItem tradeItem : mTradeDataList) {
			tradeCodeMap.put(tradeItem.hqCode.toLowerCase(), tradeItem.tradeMarket);
		}

		for (int i = 0; i < quoteCount; i++) {
			PbStockSearchDataItem mSearchDataItem = searchCodeArray.get(i);
			if (PbDataTools.isStockQHQiQuan(mSearchDataItem.market, mSearchDataItem.groupFlag)) {
				// An item is kept only when its code is tradable and the stored trade market
				// equals, ignoring case, the market derived from the item's quote market.
				String codeMarket = PbTradeData.GetTradeMarketFromHQMarket(mSearchDataItem.market, 0);
				String tradeMarket = tradeCodeMap.get(mSearchDataItem.code.toLowerCase());
				if (tradeMarket != null && tradeMarket.equalsIgnoreCase(codeMarket)) mSearchStockList.add(mSearchDataItem);
			}
		}
	}

	/**
	 * Inflates the fragment layout without a parent and hooks the tab group to this fragment
	 * before building both panels.
	 */
	private void initChildView() {
		mView = LayoutInflater.from(mActivity).inflate(
				R.layout.pb_jy_qhqq_zdc_frag, null);

		rg_zdc = ((RadioGroup) mView.findViewById(R.id.rg_zdc));
		rg_zdc.setOnCheckedChangeListener(this);

		initZdcSettingView();
		initZdcQueryView();
	}

	/**
	 * Applies theme colours by resource id. rb_xqcc starts in the highlight colour, matching the
	 * settings tab that is shown first.
	 */
	private void initViewColors() {
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
				mView, R.id.rg_zdc, "c_4_1");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
				R.id.rb_xqcc, "c_1_1");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
				R.id.rb_xqwt, "c_1_6");
		PbThemeManager.getInstance()
				.setBackgroundColorByResIdWithPbColorId(mView,
						R.id.ll_zdc_setting, "c_4_2");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
				mView, R.id.line_tab_bottom, "c_3_2");

		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
				mView, R.id.line_zdxq_num_top, "c_4_13");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
				mView, R.id.ll_zdxq_num, "c_4_15");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
				R.id.option, "c_1_6");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
				R.id.option_input, "c_1_6");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
				mView, R.id.line_option_bottom, "c_4_13");

		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
				mView, R.id.num, "c_4_15");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
				R.id.tv_zdxq_num, "c_1_6");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
				R.id.num_input, "c_1_6");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
				mView, R.id.line_zdxq_num, "c_4_13");

		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
				mView, R.id.rl_zdc_type_choose, "c_4_15");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
				R.id.tv_zdc_type_field, "c_1_6");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
				R.id.tv_zdc_type_input, "c_1_6");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
				mView, R.id.line_zdc_type, "c_4_13");

		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
				mView, R.id.ll_zdc_chaxun, "c_4_2");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
				mView, R.id.line_head_top, "c_3_2");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
				mView, R.id.ll_yszlb_header, "c_4_4");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
				R.id.tv_option_name, "c_1_7");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
				R.id.tv_zdc_num, "c_1_7");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
				R.id.tv_zdc_type, "c_1_7");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
				R.id.tv_zdc_state, "c_1_7");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
				mView, R.id.line_head_bottom, "c_3_2");

	}

	/**
	 * The settings panel starts visible. The type label opens a popup that is rebuilt on each tap,
	 * the button starts requestZDCsetting, and the holdings view is created once and placed in the
	 * flipper.
	 */
	private void initZdcSettingView() {
		ll_zdc_setting = mView.findViewById(R.id.ll_zdc_setting);
		ll_zdc_setting.setVisibility(View.VISIBLE);
		initSearchView();
		num_input = (EditText) mView.findViewById(R.id.num_input);
		rl_zdc_type_choose = (View) mView.findViewById(R.id.rl_zdc_type_choose);
		tv_zdc_type_input = (TextView) mView.findViewById(R.id.tv_zdc_type_input);
		tv_zdc_type_input.setText(ZDC_TYPE_NAME[mZdcTypeIndex]);
		tv_zdc_type_input.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initZdcTypePopWindow();
				mZdcTypePopWindow.showAsDropDown(tv_zdc_type_input);
			}
		});

		btn_zdc = (Button) mView.findViewById(R.id.btn_zdc);
		btn_zdc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestZDCsetting();
			}
		});
		mFlipper = (ViewFlipper) mView.findViewById(R.id.pb_zdc_flipper);

		if (mCCView == null) {
			mCCView = new PbQhZdcCCView(mActivity, mHandler);
		}
		mFlipper.addView(mCCView);
	}

	private void initSearchView() {
		// initSearchStockList runs first so that mSearchStockList is filled before the adapter is
		// built on it.
		initSearchStockList();
		option_input = (PbAutoCompleteTextView) mView.findViewById(R.id.option_input);
		mOptionClearImg = (ImageView) mView.findViewById(R.id.iv_option_clear);
		mOptionClearImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				option_input.setText("");
				mOptionCodeInfo = null;
				mCurrentOptionData = null;
			}
		});
		// The watcher shows or hides the clear icon and drops the selection when the typed text is
		// edited away from the chosen contract.
		OptionTextWatcher optionTextWatcher = new OptionTextWatcher(
				option_input);
		option_input.addTextChangedListener(optionTextWatcher);
		if (mKeyZmBorad == null) {
			mKeyZmBorad = new PbNewQHStockZMKeyBoard(mActivity,
					searchItemsOnClick, option_input,false);
		}
		// Threshold 1 lets the dropdown open after a single character. Code that writes a chosen
		// contract into the box raises the threshold to 100 so the dropdown stays shut; focus or
		// touch sets it back to 1.
		option_input.setThreshold(1);
		option_input.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					option_input.setThreshold(1);
					option_input.setDropDownWidth(ll_zdc_setting.getWidth());
				}
			}
		});
		option_input.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On finger-up the system keyboard is suppressed, through input type TYPE_NULL and
				// hideSoftInputMethod, and the custom letter keyboard is shown instead. Returning
				// false lets the view still handle the touch itself.
				if ((event.getAction() == MotionEvent.ACTION_UP)) {
					if (option_input.getText().length() != 0
							&& option_input.getCompleteBooleanFlag()) {
						option_input.setDropDownWidth(ll_zdc_setting.getWidth());
						option_input.showDropDown();
					}
					option_input.setThreshold(1);
					option_input.setInputType(InputType.TYPE_NULL);
					PbTradeDetailUtils.hideSoftInputMethod(option_input, mActivity);
					mKeyZmBorad.ResetKeyboard(option_input);
					mKeyZmBorad.setOutsideTouchable(true);
					mKeyZmBorad.setFocusable(false);
					mKeyZmBorad.showAtLocation(
							(View) mView.findViewById(R.id.ll_zdc_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
							0);
				}
				return false;
			}
		});

		option_input.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mSearchResultList is the list handed to PbFastSearchAdapter, so the tapped
				// position is read from it.
				PbStockSearchDataItem item = mSearchResultList.get(position);

				PbCodeInfo mCI = new PbCodeInfo();
				mCI.ContractID = item.code;
				mCI.MarketID = item.market;
				mCI.GroupOffset = item.groupOffset;
				mCI.ContractName = item.name;
				// 更新数据
				PbGlobalData.getInstance().setCurrentOption(mCI);
				option_input.setThreshold(100);
				updateCurrentOption();
				dismissKeyboards();
			}
		});
		PbFastSearchAdapter mTradeSearchAdapter = new PbFastSearchAdapter(mActivity, mSearchResultList,
				mSearchStockList, mHandler);
		option_input.setAdapter(mTradeSearchAdapter);
		// The dropdown is limited to five rows, each with the height defined by the dimension
		// resource.
		int density = getResources().getDimensionPixelSize(R.dimen.pb_trade_search_result_item_height);
		option_input.setMaxShowCount(5);
		option_input.setItemHeight(density);
	}

	/**
	 * Each keyboard is dismissed only if it exists and is currently showing.
	 */
	private void dismissKeyboards() {
		if (mKeyZmBorad != null && mKeyZmBorad.isShowing()) {
			mKeyZmBorad.dismiss();
		}
		if (mKeyDigitboard != null && mKeyDigitboard.isShowing()) {
			mKeyDigitboard.dismiss();
		}
	}

	/**
	 * Builds a new type popup on every call. It is half the screen width (a 1080 px wide screen
	 * gives 540 px), has a themed background, and is focusable so an outside tap closes it. It
	 * lists ZDC_TYPE_NAME in order, so row positions equal type indices.
	 */
	private void initZdcTypePopWindow() {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.pb_trade_login_popwindow, null);
		WindowManager windowManager = mActivity.getWindowManager();
		Point size = new Point();
		windowManager.getDefaultDisplay().getSize(size);
		int popupWidth = size.x / 2;
		mZdcTypePopWindow = new PopupWindow(view, popupWidth, WindowManager.LayoutParams.WRAP_CONTENT);
		mZdcTypePopWindow.setBackgroundDrawable(new ColorDrawable(PbThemeManager.getInstance().getColorById("c_4_3")));
		mZdcTypePopWindow.setFocusable(true);
		lv_zdc_type_popwindow = (ListView) view.findViewById(R.id.lv_trade_login_popwindow);

		ArrayList<String> list = new ArrayList<String>();
		for (String accountType : ZDC_TYPE_NAME) {
			list.add(accountType);
		}
		lv_zdc_type_popwindow.setAdapter(new AccountTypeAdapter(mActivity, list));
	}

	/**
	 * The query panel starts hidden. The list view and its adapter are bound once, on an empty
	 * array that later replies replace.
	 */
	private void initZdcQueryView() {
		ll_zdc_chaxun = mView.findViewById(R.id.ll_zdc_chaxun);
		ll_zdc_chaxun.setVisibility(View.GONE);
		if (mListView_ZDC_CD == null) {
			mListView_ZDC_CD = (ListView) mView.findViewById(R.id.lv_yszlb);
			mListData_ZdcCD = new JSONArray();
			mListAdapterZdcCD = new PbQHQQZdcCDListViewAdapter(mActivity, mListData_ZdcCD, mHandler);
			mListView_ZDC_CD.setAdapter(mListAdapterZdcCD);
		}
	}

	/**
	 * Returns silently when not logged in, when no contract has been resolved, when the quantity
	 * is not positive, or when the type index is out of range. Otherwise it shows a confirmation
	 * and sends the request only after the user confirms.
	 */
	private void requestZDCsetting() {
		PbTradeData mTradeData = PbJYDataManager.getInstance()
				.getCurrentTradeData();
		if (mTradeData != null && mTradeData.mTradeLoginFlag) {
		} else {
			return;
		}

		if (mCurrentOptionData == null) {
			return;
		}
		// Quantity comes from the trimmed box text, so " 10 " becomes 10.
		int wtsl = PbSTD.StringToInt(num_input.getText().toString().trim());
		if (wtsl <= 0) {
			return;
		}

		if (mZdcTypeIndex < 0 || mZdcTypeIndex > 2) {
			return;
		}

		if (mWTConfirmDialog != null) {
			mWTConfirmDialog.dismiss();
		} else {

			mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
		}
		mWTConfirmDialog.clear();
		// The dialog shows mTradeCode in two positions, together with the quantity and the chosen
		// type label.
		mWTConfirmDialog
				.setTitle("委托确认")
				.setOptionZdc()
				.setOptionInfo(mTradeCode, mTradeCode, null,
						String.valueOf(wtsl),
						ZDC_TYPE_NAME[mZdcTypeIndex])
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The trade market comes from the quote market and group offset, and
						// strGDZH and strXWH are looked up for that market. The trade code is
						// derived again from the quote record rather than taken from mTradeCode.
						String strTradeMarket = PbTradeData
								.GetTradeMarketFromHQMarket(
										mCurrentOptionData.MarketID,
										mCurrentOptionData.GroupOffset);
						String strGDZH = mTradeData
								.GetGDZHFromMarket(strTradeMarket,"");
						String strXWH = mTradeData.GetXWHFromMarket(strTradeMarket);
						String strTradeCode = PbJYDataManager
								.getInstance()
								.getCurrentTradeData()
								.GetTradeCodeFromHQCode(
										mCurrentOptionData.ContractID,
										mCurrentOptionData.ExchContractID,
										mCurrentOptionData.MarketID);

						JSONObject reqParam = new JSONObject();
						reqParam.put("54", strTradeMarket);
						reqParam.put("63",strTradeCode);
						reqParam.put("130", String.valueOf(wtsl));
						reqParam.put("52",strGDZH);
						reqParam.put("161", strXWH);
						// The type code is taken from ZDC_TYPE at the same index as the label
						// shown, so index 1 sends "3".
						reqParam.put("981",ZDC_TYPE[mZdcTypeIndex]);
						reqParam.put("119", "1");
						String reqData = reqParam.toJSONString();
						// The request number is kept in slot 0 so the handler's 6119 branch can
						// recognise the reply. showProgress then blocks the screen until the reply
						// or the timeout arrives.
						mRequestCode[0] = PbJYDataManager.getInstance()
								.Request_ListQuery(
										6119,
										mPagerId, mPagerId, -1, reqData);
							showProgress();
					}
				}).setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	/**
	 * Query request with an empty parameter object. Its number goes into slot 1, and the reply
	 * fills mListData_ZdcCD.
	 */
	private void requestZDCResultList() {
		JSONObject reqParam = new JSONObject();
		String reqData = reqParam.toJSONString();
		mRequestCode[1] = PbJYDataManager.getInstance().Request_ListQuery(
				6125, mPagerId, mPagerId,
				-1, reqData);
	}

	/**
	 * Builds the cancel request from the clicked query row, copying values from the row. strGDZH
	 * comes from the market and the row's 119 field, and strXWH from the market; 7026 and 44 are
	 * added only when present.
	 */
	private void requestZdcCancel(JSONObject aStep) {
		String strWTBH = aStep.getAsString("7026");
		String strTradeMarket = aStep
				.getAsString("54");
		String strWTBS = aStep.getAsString("162");
		String strWTJG = aStep.getAsString("44");
		String strTradeCode = aStep.getAsString("63");
		String strFlagCode = aStep.getAsString("981");

		PbTradeData mTradeData = PbJYDataManager.getInstance()
				.getCurrentTradeData();
		if (mTradeData != null) {
		} else {
			return;
		}

		String strGDZH = mTradeData.GetGDZHFromMarket(strTradeMarket,
				aStep.getAsString("119"));
		String strXWH = mTradeData.GetXWHFromMarket(strTradeMarket);
		JSONObject reqData = new JSONObject();
		if (strWTBH != null) {
			reqData.put("7026", strWTBH);
		}
		reqData.put("54", strTradeMarket);
		reqData.put("161", strXWH);
		reqData.put("162", strWTBS);
		reqData.put("52", strGDZH);
		if (strWTJG != null) {
			reqData.put("44", strWTJG);
		}
		reqData.put("63", strTradeCode);
		reqData.put("981", strFlagCode);
		// Sent through the trade module with the session cid. The number goes into slot 2, and the
		// progress dialog waits for the handler's 6120 branch.
		mRequestCode[2] = mTradeService.WTRequest(
				mOwner,
				mReceiver,
				mTradeData.cid,
				6120,
				reqData.toJSONString());
			showProgress();
	}

	@Override
	public void onResume() {

		// Refreshes whichever tab is showing, then registers the handler with PbJYDataManager.
		// onPause sets that handler back to null.
		if (mViewSwitcherIndex == VIEW_ZDC) {
			updateCurrentOption();
			updateHoldList(true, null);
		} else if (mViewSwitcherIndex == VIEW_ZDC_CD) {
			updateZdcCDList();
		}
		PbJYDataManager.getInstance().setHandler(mHandler);
		super.onResume();
	}

	@Override
	public void onPause() {
		PbJYDataManager.getInstance().setHandler(null);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Cancels a pending timeout so it cannot fire after destruction. When a session exists it
		// also clears the global current option, so the next onResume's updateCurrentOption does
		// not pick up this screen's contract.
		super.onDestroy();
		if (mWTtimer != null) {
			mWTtimer.cancel();
			mWTtimer = null;
		}

		PbTradeData mTradeData = PbJYDataManager.getInstance()
				.getCurrentTradeData();
		if (mTradeData != null) {
			PbGlobalData.getInstance().setCurrentOption(null);
		}
	}

	// 更新当前选中的期权合约
	public void updateCurrentOption() {
		// When the global option is set, it overrides mOptionCodeInfo; otherwise the previous
		// selection is reused.
		if (PbGlobalData.getInstance().getCurrentOption() != null) {
			mOptionCodeInfo = PbGlobalData.getInstance().getCurrentOption();// 更新
		}
		if (mOptionCodeInfo != null) {
			PbStockRecord record = new PbStockRecord();
			// The contract is accepted only if its quote loads and it is a futures option.
			// mCurrentOptionData is set before the session check, so without a session the record
			// changes while mTradeMarket and mTradeCode keep their older values.
			if (getQHStockHQData(record, mOptionCodeInfo.MarketID,
					mOptionCodeInfo.ContractID, false)
					&& PbDataTools.isStockQHQiQuan(record.MarketID,
							record.GroupFlag)) {
				mCurrentOptionData = record;

				PbTradeData mTradeData = PbJYDataManager.getInstance()
						.getCurrentTradeData();
				if (mTradeData == null) {
					return;
				}
				mTradeMarket = PbTradeData.GetTradeMarketFromHQMarket(
						mCurrentOptionData.MarketID,
						mCurrentOptionData.GroupFlag);
				mTradeCode = mTradeData
						.GetTradeCodeFromHQCode(mCurrentOptionData.ContractID,
								mCurrentOptionData.MarketID);

				// The threshold is raised to 100 before setText so that writing the code does not
				// open the dropdown.
				option_input.setThreshold(100);
				option_input.setText(mTradeCode);
			}
		}
	}

	// 刷新持仓列表
	public void updateHoldList(boolean needRequestQt,
			ArrayList<PbCodeInfo> hqpush) {
		// With needRequestQt true, the holdings are rebuilt from the trade data, shown, and
		// resubscribed for quotes. With false, the existing rows are redrawn using the pushed
		// codes in hqpush.
		if (mCCView == null || PbJYDataManager.getInstance().getCurrentTradeData() == null) {
			return;
		}
		if (needRequestQt) {
			updateHoldListData();
			mCCView.updateDataZDC(mListData_CC, true, hqpush);
			requestHQPushData();
		} else {
			if (mListData_CC != null) {
				mCCView.updateDataZDC(mListData_CC, false, hqpush);
			}

		}
	}

	// 更新持仓列表数据
	private void updateHoldListData() {
		PbTradeData mTradeData = PbJYDataManager.getInstance()
				.getCurrentTradeData();
		if (mTradeData == null) {
			return;
		}
		mHoldList = mTradeData.GetHoldStock();
		if (mHoldList == null) {
			return;
		}
		// Filtering and display both work on this clone. If GetHoldStock returns null,
		// mListData_CC keeps its previous content.
		mListData_CC = (JSONObject) mHoldList.clone();
		detailHoldListJustMSSL();
	}

	/**
	 * 处理持有列表的数据源:只保留期货期权
	 * 
	 */
	public void detailHoldListJustMSSL() {
		if (mListData_CC == null) {
			return;
		}
		JSONArray IssueDataArray = (JSONArray) (mListData_CC
				.get("data"));
		if (IssueDataArray == null) {
			return;
		}

		PbTradeData tradeData = PbJYDataManager.getInstance()
				.getCurrentTradeData();
		if (tradeData == null) {
			return;
		}
		ArrayList<PbTradeDataItem> optionDataItems = tradeData.getCanTradeOptionList();
		if (optionDataItems == null) {
			return;
		}
		// Removing row i shifts the next row into slot i, so i is stepped back. With three rows
		// and the middle one removed, the loop next reads the old third row at index 1.
		for (int i = 0; i < IssueDataArray.size(); i++) {
			// 从JSONARRAY获取JSONOBJECT
			JSONObject aStep = (JSONObject) IssueDataArray.get(i);
			// 获取code
			String strTradeCode = aStep.getAsString("63");
			String strTradeMarket = aStep
					.getAsString("54");
			StringBuffer stockCode = new StringBuffer();
			StringBuffer groupFlag = new StringBuffer();
			int iHQMarket = PbTradeData
					.GetHQMarketAndCodeFromTradeMarketAndCode(strTradeMarket,
							strTradeCode, stockCode, groupFlag);
			String strStockCode = stockCode.toString();
			PbNameTableItem namItem = PbHQDataManager.getInstance()
					.getNameTableItem((short) iHQMarket, strStockCode);
			// The group flag comes from the name table and defaults to 0 when the code is not
			// found there; that flag decides the futures-option test below.
			short GroupFlag = 0;
			if (namItem != null) {
				GroupFlag = namItem.GroupFlag;
			}

			aStep.getAsString("244");

			// 非期货期权的持仓移除
			if (PbDataTools.isStockQHQiQuan(iHQMarket, GroupFlag)) {

			} else {
				IssueDataArray.remove(i);
				i--;
				continue;
			}

			PbSTD.StringToValue(aStep.getAsString("112"));

			if (optionDataItems != null && optionDataItems.size() > 0) {
				// Field 244 of each kept row is overwritten with the getHYCS result for its market
				// and code.
				int mSSL = tradeData.getHYCS(strTradeMarket,strTradeCode);
				aStep.put("244",
						String.valueOf(mSSL));// 剩余可卖
			}
		}
	}

	public void updateZdcCDList() {
		// Does nothing unless the query tab is showing. A null or empty list is swapped for a new
		// empty array, so setDatas here never receives null.
		if (mViewSwitcherIndex != VIEW_ZDC_CD) {
			return;
		}
		if (mListData_ZdcCD != null && !mListData_ZdcCD.isEmpty()) {
			mListAdapterZdcCD.setDatas(mListData_ZdcCD);
		} else {
			mListData_ZdcCD = new JSONArray();
			mListAdapterZdcCD.setDatas(mListData_ZdcCD);
		}
		mListAdapterZdcCD.notifyDataSetChanged();
	}

	/**
	 * Subscribes to quotes for each holding whose quote market is positive. Each code becomes an
	 * object with the market under 2 and the contract under 3, and the array string goes under 1;
	 * HQSubscribe is called even when the list is empty.
	 */
	public void requestHQPushData() {
		ArrayList<PbCodeInfo> array = new ArrayList<PbCodeInfo>();
		if (mListData_CC != null) {
			JSONArray IssueDataArray = (JSONArray) (mListData_CC
					.get("data"));
			if (IssueDataArray != null) {
				for (int i = 0; i < IssueDataArray.size(); i++) {
					// 从JSONARRAY获取JSONOBJECT
					JSONObject stepObject = (JSONObject) IssueDataArray.get(i);

					String strTradeMarket = stepObject
							.getAsString("54");
					String strTradeCode = stepObject
							.getAsString("63");

					StringBuffer groupFlag = new StringBuffer();
					int iHQMarket = PbTradeData
							.GetHQMarketAndCodeFromTradeMarketAndCode(
									strTradeMarket, strTradeCode, groupFlag, null);

					if(iHQMarket>0){
						PbCodeInfo mCI = new PbCodeInfo((short) iHQMarket,groupFlag.toString());
						array.add(mCI);
					}
				}
			}
		}

		PbJSONArray itemArrays = new PbJSONArray();
		for (int i = 0; i < array.size(); i++) {
			PbCodeInfo codeInfo = array.get(i);
			PbJSONObject itemObject = new PbJSONObject();
			itemObject.put("2",
					PbSTD.IntToString(codeInfo.MarketID), false);
			itemObject.put("3", codeInfo.ContractID, false);
			String item = itemObject.getString();
			itemArrays.add(item);
		}

		PbJSONObject jsonObject = new PbJSONObject();
		String jsonData = itemArrays.getString();
		jsonObject.put("1", jsonData, true);
		String parma = jsonObject.toJSONString();

		PbHQController.getInstance().HQSubscribe(mOwner, mReceiver, 0, parma);
	}

	@Override
	public void onHQDataAllReturn(int nModelNo, int nFuncNo, int nRequestID,
			int nErrorNo, int nMarketID, int nCodeCount, long nNum,
			int nLocalID, int currentSecond, JSONObject extendData) {
	}

	@Override
	public void onHQDataPush(int nModelNo, int nRequestID, int nFuncNo,
			int nErrorNo, JSONObject msg1Recv1Data) {
		// Work is posted to mHandler rather than done inside the callback. Only function 17, and
		// only on the settings tab, triggers a full reload and resubscription.
		final int functionNO = nFuncNo;
		if (mHandler != null) {

			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (functionNO == 17) {
						if (mViewSwitcherIndex == VIEW_ZDC) {
							updateHoldList(true, null);
						}
					}
				}
			});
		}
	}

	@Override
	public void onHQQuotationPushResult(final ArrayList<PbCodeInfo> codeArray,
			int nErrorNo, int nMarketID, int nCodeCount, JSONObject msg1Recv1Data) {
		// Pushed quote codes redraw the holdings without reloading them; a null array is ignored.
		if (codeArray == null) {
			return;
		}
		if (mHandler != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mViewSwitcherIndex == VIEW_ZDC) {
						updateHoldList(false, codeArray);
					}
				}
			});
		}
	}

	@Override
	public void onHQDetailDataResult(ArrayList<PbCodeInfo> codeArray,
			int nErrCode) {
	}

	@Override
	public void onHQTrendDataResult(ArrayList<PbCodeInfo> codeArray,
			int nErrCode) {
	}

	@Override
	public void onHQKLineDataResult(ArrayList<PbCodeInfo> codeArray,
			int nErrCode) {
	}

	@Override
	public void onHQReChaoDataResult(ArrayList<PbCodeInfo> codeArray,
			int nErrCode) {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_xqcc) {
			changeView(VIEW_ZDC);
		} else if (checkedId == R.id.rb_xqwt) {
			changeView(VIEW_ZDC_CD);
		}
	}

	/**
	 * Selecting the tab that is already shown does nothing. Entering the settings tab reloads the
	 * holdings; entering the query tab sends a new query.
	 */
	private void changeView(int viewIndex) {
		switch (viewIndex) {
		case VIEW_ZDC:
			if (mViewSwitcherIndex != viewIndex) {
				setDrawableSelector(VIEW_ZDC);
				mViewSwitcherIndex = viewIndex;
				ll_zdc_setting.setVisibility(View.VISIBLE);
				ll_zdc_chaxun.setVisibility(View.GONE);
				updateHoldList(true, null);
			}
			break;
		case VIEW_ZDC_CD:
			if (mViewSwitcherIndex != viewIndex) {
				setDrawableSelector(VIEW_ZDC_CD);
				mViewSwitcherIndex = viewIndex;
				ll_zdc_setting.setVisibility(View.GONE);
				ll_zdc_chaxun.setVisibility(View.VISIBLE);
				requestZDCResultList();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Underlines the chosen tab with a drawable whose width is a fixed label measured at the
	 * button's text size. It also clears the other tab's drawable and swaps the two text colours.
	 */
	private void setDrawableSelector(int viewSwitcherIndex) {
		RadioButton rb_1 = (RadioButton) rg_zdc.getChildAt(0);
		RadioButton rb_2 = (RadioButton) rg_zdc.getChildAt(1);

		Drawable drawable;
		Paint paint = new Paint();
		paint.setTextSize(rb_1.getTextSize());

		switch (viewSwitcherIndex) {
		case 0:
			paint.setTextSize(rb_1.getTextSize());
			drawable = mActivity.getResources().getDrawable(
					R.drawable.pb_xingquan_selected_shortbar);
			drawable.setBounds(0, 0, (int) paint.measureText("期权自对冲"),
					drawable.getMinimumHeight());
			rb_1.setCompoundDrawables(null, null, null, drawable);
			rb_2.setCompoundDrawables(null, null, null, null);
			rb_1.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
			rb_2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
			break;

		case 1:
			paint.setTextSize(rb_2.getTextSize());
			drawable = mActivity.getResources().getDrawable(
					R.drawable.pb_xingquan_selected_shortbar);
			drawable.setBounds(0, 0, (int) paint.measureText("查询"),
					drawable.getMinimumHeight());
			rb_2.setCompoundDrawables(null, null, null, drawable);
			rb_1.setCompoundDrawables(null, null, null, null);
			rb_2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
			rb_1.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
			break;

		default:
			break;
		}
	}

	/**
	 * Lists the type labels in the popup. A fresh row view is inflated for every position, and the
	 * row at mZdcTypeIndex gets the highlight colour and the check mark.
	 */
	class AccountTypeAdapter extends BaseAdapter {
		private ArrayList<String> mList;
		private Context mContext;

		private TextView tv_name;
		private ImageView iv_check;

		public AccountTypeAdapter(Context context, ArrayList<String> list) {
			mContext = context;
			mList = list;
		}

		@Override
		public int getCount() {
			return (mList == null) ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return (mList == null) ? null : mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view = View.inflate(mContext,
					R.layout.pb_trade_login_popwindow_lv_item, null);

			RelativeLayout rl_item = (RelativeLayout) view
					.findViewById(R.id.rl_login_pop_item);
			tv_name = (TextView) view
					.findViewById(R.id.tv_login_pop_item_name);
			iv_check = (ImageView) view
					.findViewById(R.id.iv_login_pop_item_check);
			tv_name.setText(mList.get(position));
			tv_name.setTextColor(PbThemeManager.getInstance().getColorById(
					"c_1_7"));
			if (position == mZdcTypeIndex) {
				tv_name.setTextColor(PbThemeManager.getInstance().getColorById(
						"c_1_1"));
				iv_check.setVisibility(View.VISIBLE);
			}

			rl_item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Selecting a row updates the index that requestZDCsetting uses and the label
					// shown, then closes the popup.
					mZdcTypeIndex = position;
					tv_zdc_type_input.setText(ZDC_TYPE_NAME[mZdcTypeIndex]);
					if (mZdcTypePopWindow != null) {
						mZdcTypePopWindow.dismiss();
					}
				}
			});
			view.findViewById(R.id.line_pop_bottom).setBackgroundColor(
					PbThemeManager.getInstance().getColorById("c_4_14"));
			view.setBackgroundColor(PbThemeManager.getInstance().getColorById(
					"c_4_3"));
			return view;
		}
	}

	@Override
	protected String getStatisticsTitle() {
		// Statistics title taken from a string resource.
		return getString(R.string.IDS_STATISTICS_ZDC_SETTING);
	}

	/**
	 * beforeTextChanged saves the old text. afterTextChanged keeps the cursor at the end and drops
	 * the selection when an edit changes the length of text that matched the chosen contract.
	 */
	class OptionTextWatcher implements TextWatcher {
		private EditText mEditText;
		private String preString;

		public OptionTextWatcher(EditText mText) {
			this.mEditText = mText;
		}

		@Override
		public void afterTextChanged(Editable s) {
			int currentLength = mEditText.getText().length();
			// 光标置于最后输入的字符之后
			mEditText.setSelection(currentLength);
			// Nothing is compared when the old text was empty, as when the first character is
			// typed into an empty box.
			if (preString == null || (preString.isEmpty())) {
				return;
			}

			if (preString.length() != mEditText.length()) {
				if (mOptionCodeInfo != null && mCurrentOptionData != null) {
					// Dashes are ignored on both sides, so old text "AB-12" matches contract
					// "AB12". If they match and the length changed, both selection fields are
					// cleared.
					String k1 = mCurrentOptionData.ContractID.replace("-", "");
					String k2 = preString.replace("-", "");
					if (k1.equals(k2)) {
						mOptionCodeInfo = null;
						mCurrentOptionData = null;
					}
				}
			}
		}

		// 记录修改前的文本
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			preString = String.valueOf(s);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			if (s.length() > 0) {
				mOptionClearImg.setVisibility(View.VISIBLE);
			} else {
				mOptionClearImg.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * 显示进度条，委托超时仍未收到应答时按网络断开处理。
	 */
	protected void showProgress() {
		// Any earlier dialog and timer are dropped first, and mIsWTBack is reset so the new
		// timeout watches only this request.
		dissmissProgress();
		mIsWTBack = false;
		if (mProgress == null) {
			mProgress = new Dialog(
					PbActivityStack.getInstance().currentActivity(),
					R.style.AlertDialogStyle);
			mProgress.setContentView(R.layout.pb_send_loading);
			mProgress.setCancelable(false);
		}

		mProgress.show();

		// The timeout is getWtTimeout() seconds: a value of 30 fires the timer at 30000 ms, and
		// the check then runs on the handler 500 ms later.
		if (mWTtimer != null) {
			mWTtimer.cancel();
		}

		mWTtimer = null;
		mWTtimer = new Timer();
		mWTtimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// 委托超时
				if (mHandler != null) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Activity销毁时不执行
							if (getActivity() == null || getActivity().isFinishing()
									|| getActivity().isDestroyed()) {
								return;
							}
							dissmissProgress();
							if (!mIsWTBack) {
								mHandler.dispatchNetMsg(
										-1,
										mOwner,
										mReceiver,
										PbJYDataManager.getInstance()
												.getCurrentTradeData().cid);
							}
						}
					}, 500);
				}
			}
		}, PbTradeConfigJson.getInstance().getWtTimeout() * 1000);
	}

	/**
	 * 关闭等待框（进度条）。
	 */
	protected void dissmissProgress() {
		// Cancelling the timer here is what stops the timeout when a reply arrives, because the
		// handler calls this method before reading the result. The dialog is nulled only if it was
		// showing; otherwise showProgress reuses it.
		if (mWTtimer != null) {
			mWTtimer.cancel();
			mWTtimer = null;
		}
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.cancel();
			mProgress.dismiss();
			mProgress = null;
		}
	}

	/**
	 * 获得虚拟按键的高度
	 */
	public int getVirtualBarHeigh() {
		// Computes the real display height minus the usable height, so 2340 minus 2200 gives 140
		// px. getRealMetrics is called by reflection, and any failure leaves the result at 0.
		int vh = 0;
		WindowManager windowManager = (WindowManager) getActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		try {
			@SuppressWarnings("rawtypes")
			Class c = Class.forName("android.view.Display");
			@SuppressWarnings("unchecked")
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);
			vh = dm.heightPixels
					- windowManager.getDefaultDisplay().getHeight();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vh;
	}
}
