/*
 * Runs a screen where the user picks one row from a list of unsettled entries and submits a
 * quantity against it as a trade order. On creation it looks up the trade module, builds list
 * columns from a config file and sends the query issued by reques7109. Each onResume sends a hold
 * query. Replies come to mHandler as message 1000 and are routed by matching the stored request
 * number and function id. The unsettled query reloads the list, the hold query rebuilds the
 * available-count map and subscribes quotes, and a successful order clears the form and sends both
 * queries again.
 */
package com.galrero.pbmobile.trade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.pbmobile.trade.qqtrade.PbTradeHrScrollView;
import com.galrero.pbmobile.trade.qqtrade.PbTradeManager;
import com.galrero.pbmobile.trade.rzrq.adapter.PbRzUnsettledRQListViewAdapter;
import com.galrero.pbmobile.trade.rzrq.bean.PbRzPositionBean;
import com.galrero.pbmobile.trade.rzrq.view.PbRzCountKeyBoard;
import com.galrero.pbmobile.utils.PbDisplayUtils;
import com.galrero.pbmobile.utils.PbTradeLogoutUtils;
import com.galrero.tradeModule.PbTradeRequestService;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * file description：融资融券现券还券页面
 */
public class PbRZRQTradeXQHQActivity extends PbBaseActivity implements View.OnClickListener
{
	private JSONArray mFZList;
	/**
	 * Rows shown in the list; initListDatas refills this same array from the current trade data's
	 * unsettled map, and notifyDataSet hands it to the adapter.
	 */
	private JSONArray mHoldList;

	private Dialog mProgress;
	private Context mContext;
	private PbAlertDialog mWTConfirmDialog;

	/**
	 * Step used by the plus and minus buttons; onPreCreated replaces it with the
	 * "DefaultOrderCount_AddNum_RZ" preference, which falls back to 100.
	 */
	private int mAmountChangeNum = 100;

	public static final int VIEW_BDCC  = 0;      //持仓

	public static final int VIEW_BDWT  = 1;      //委托

	private View codeView;

	private ImageView mIvBack;  //back

	private TextView mTvTitle;  //title

	private Button btn_huanquan_confirm;

	private PbModuleObject mTrade;

	/**
	 * Request numbers kept by slot: 1 for reques7109, 2 for requestHold, 3 for the quote
	 * subscription and 5 for the order. The handler compares each reply's requestNO with these
	 * slots to decide what the reply is.
	 */
	private int[] mRequestCode;

	private View addView;

	private View  subView;

	private RelativeLayout mWuJiLu;

	/**
	 * Row the user last tapped. Its "54" and "512" keys give the market and code for the name
	 * lookup, and its "873" key gives the account sent with the order. It is null until a row is
	 * tapped.
	 */
	private JSONObject currentObject;

	/**
	 * Quote market and code converted from the tapped row; requestHuanQuan returns without sending
	 * while this is null.
	 */
	private PbCodeInfo mCodeInfo; //现券代码

	private TextView mZqName;   //现券名称

	private TextView mZqCode;   //现券代码

	private TextView xhTv;    //现货数量

	private TextView kyTv;    //可用数量

	private RecyclerView mListView_fz;

	private PbRzCountKeyBoard mAmountKeyboad;

	private EditText mYhAmount;

	/**
	 * Hold rows from the latest hold reply, in which "54" is read as the market and "63" as the
	 * code.
	 */
	private JSONArray ccList;

	/**
	 * Maps market ID followed by code to a hold row's "137" value. For example, market "1" and
	 * code "600000" give the key "1600000". The shown code only adds or overwrites entries and
	 * never removes them.
	 */
	private HashMap<String,String> kyMap = new HashMap<>();

	private TextView headName;

	private View listHeadView;

	/**
	 * Column definitions parsed from the config file. Entry 0 labels the fixed headName view, and
	 * each later entry becomes a generated header cell.
	 */
	private List<PbRzPositionBean> headData = new ArrayList<>();

	private JSONArray fileData;

	private LinearLayout llPublicContainer;

	private PbRzUnsettledRQListViewAdapter listViewAdapter;

	private PbTradeHrScrollView headScrollView;

	/**
	 * Set to mPagerId in initData, then passed as both owner and receiver with every request this
	 * page sends.
	 */
	private int mOwner;

	private int mReceiver;


	/**
	 * Routes messages by msg.what. 1000 carries a request reply in the bundle, 504 reports an
	 * online-time timeout, and 20005 carries a tapped row in msg.obj; this handler is also given
	 * to the list adapter.
	 */
	private PbHandler mHandler = new PbHandler(){
		public void handleMessage(Message msg) {
			// The base class's preHandleMessage can veto a message, and a vetoed message is
			// dropped before its bundle is read.
			if (!preHandleMessage(msg))
			{
				return;
			}

			Bundle bundle = msg.getData();
			if (bundle == null)
			{
				return;
			}

			int moduleId = bundle.getInt("moduleId");
			int reservId = bundle.getInt("reservId");
			int requestNo = bundle.getInt("requestNO");
			int functionId = bundle.getInt("functionNO");
			int isLastPack = bundle.getInt("isLastPack");
			int packSize = bundle.getInt("size");
			// Reply body. Key "1" holds an error code, where a negative value means failure and
			// "2" holds the error text.
			JSONObject jsonObject = (JSONObject) bundle.getSerializable("jData");
			int nId = msg.what;

			switch (nId)
			{
				case 1000:
				{
					if(jsonObject != null){
						int errorCode = PbSTD.StringToInt(jsonObject.getAsString("1"));
						// A reply is used only when both its request number and its function id
						// match. Reissuing a request overwrites its slot, so a late reply to an
						// earlier request no longer matches and is ignored.
						if (mRequestCode[1] == requestNo && functionId == 7109) {
							if (errorCode < 0) {
								String errorinfo = (String) jsonObject.get("2");
								showErrorMsg(errorinfo);
								return;
							} else {
								//获取持有的融资融券合约
								initListDatas();
								// On success the rows were just reloaded from the trade data by
								// the call above, and this line pushes them into the adapter.
								notifyDataSet();
							}
						}else if (mRequestCode[2] == requestNo && functionId == 6014){
							if (errorCode < 0) {
								String errorinfo = (String) jsonObject.get("2");
								showErrorMsg(errorinfo);
								return;
							} else {
								// kyMap is rebuilt before quotes are subscribed for all hold rows,
								// so a row tapped afterwards shows the refreshed available count.
								updateCCData();
								requestHQPushData(ccList);
							}
						}else if (mRequestCode[5] == requestNo && functionId == 7104) {
							if (errorCode < 0) {
								String errorMessage = (String) jsonObject.get("2");// 错误信息
								showErrorMsg(errorMessage);
								return;
							} else {
								// Key "65" is shown as the order number; when it is empty the
								// toast shows generic success text instead.
								String wtId = (String) jsonObject.get("65");  //委托号
								String errorMsg;
								if (!TextUtils.isEmpty(wtId)) {
									errorMsg = "委托编号: " + wtId;
								} else {
									errorMsg = "委托成功";
								}
								Toast.makeText(PbRZRQTradeXQHQActivity.this,errorMsg,Toast.LENGTH_LONG).show();
								//交易成功清空页面，持仓查询
								cleanView();
								reques7109();
								requestHold();
							}

						}
					}
				}
				break;
				case 504:       //在线时间超时
					procLoginTimeout();
					break;
				case 1002:
				{
					PbTradeData tData = PbJYDataManager.getInstance().getCurrentTradeData();

				}
				break;
				case 20005:
				{
					// The adapter posts the tapped row's JSON object as msg.obj.
					JSONObject obj = (JSONObject) msg.obj;
					int type = msg.arg1;
					if (obj != null)
					{
						procCCItemClick(obj);
					}
				}
				break;
				default:
					break;
			}
		}

	};

	/**
	 * The order of steps matters. mRequestCode must exist before reques7109 writes slot 1.
	 * mPagerId must be set before initData copies it into mOwner. initData must create mHoldList
	 * before initView loads the list. initView must run before initViewColors, which uses codeView
	 * and btn_huanquan_confirm.
	 */
	@Override
	public void onPreCreated() {
		super.onPreCreated();
		setContentView(R.layout.pb_jy_rzrq_xqhq_activity);
		mPagerId = 802507;
		mBaseHandler = mHandler;
		mContext = this;
		mRequestCode = new int[20];
		mWTConfirmDialog = new PbAlertDialog(this).builder();
		mAmountChangeNum = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_AddNum_RZ", 100);
		initData();
		reques7109();
		initView();
		initViewColors();
	}

	/**
	 * <pre>
	 * 功    能：初始化全部view
	 * 参    数：
	 * 返 回 值：
	 * 修    改：
	 * </pre>
	 */
	private void initView()
	{
		initTitleView();
		initChildView();
	}

	/**
	 * <pre>
	 * 功    能：初始化数据
	 * 返 回 值：
	 * 修    改：
	 * </pre>
	 */
	private void initData() {
		mOwner = mReceiver = mPagerId;
		mTrade = new PbModuleObject();
		// queryModule fills mTrade; requestHuanQuan later casts its mModuleObj to
		// PbTradeRequestService.
		PbKitMain.getInstance().queryModule("PbModuleTrade", 0, mTrade);
		mFZList = new JSONArray();
		mHoldList = new JSONArray();
		ccList = new JSONArray();
	}

	/**
	 * <pre>
	 * 功    能：初始化标题栏标题
	 * 返 回 值：
	 * 修    改：
	 * </pre>
	 */
	private void initTitleView()
	{
		codeView = findViewById(R.id.rlayout_zqinfo);
		//返回
		mIvBack = (ImageView) findViewById(R.id.img_public_head_left_back);
		mIvBack.setVisibility(View.VISIBLE);
		mIvBack.setOnClickListener(this);
		//设置标题
		mTvTitle = (TextView) findViewById(R.id.tv_public_head_middle_name);
		mTvTitle.setVisibility(View.VISIBLE);
		mTvTitle.setText(getString(R.string.IDS_RZRQ_XQHQ));

	}

	private void initChildView(){
		mZqCode = findViewById(R.id.tv_zqdm_input);
		mZqName = findViewById(R.id.pb_rz_xqhq_name);
		mYhAmount = findViewById(R.id.tv_xhql_input);

		addView = findViewById(R.id.pb_rz_xqhq_addamount);
		subView = findViewById(R.id.pb_rz_xqhq_reduceamount);
		addView.setOnClickListener(this);
		subView.setOnClickListener(this);

		xhTv = findViewById(R.id.pb_rz_xqhq_xh_number);
		kyTv = findViewById(R.id.pb_rz_xqhq_ky_number);
		// Starting label, with all four of its characters tinted c_21_2. updateStockInfo later
		// rebuilds it with the count and unit appended.
		SpannableString msp = new SpannableString("可用数量");
		msp.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_21_2")), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		kyTv.setText(msp);

		listHeadView = findViewById(R.id.pb_rz_xqhq_list_head_line);
		headScrollView = findViewById(R.id.pb_rz_xqhq_head_scroll);
		llPublicContainer = findViewById(R.id.pb_rz_xqhq_head_scroll_container);
		headName = findViewById(R.id.pb_rz_xqhq_head_name);

		float radius = PbViewTools.dip2px(10);
		float[] outerRadius = {radius,radius,radius,radius,0,0,0,0};
		listHeadView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape(outerRadius,
				3,"c_2_10", "c_2_10"));

		btn_huanquan_confirm = findViewById(R.id.btn_huanquan_confirm);
		btn_huanquan_confirm.setOnClickListener(this);

		mWuJiLu = findViewById(R.id.xqhq_wu);

		mListView_fz = findViewById(R.id.lv_rzrq_xqhq);

		listViewAdapter = new PbRzUnsettledRQListViewAdapter(mContext,mHandler);
		mListView_fz.setLayoutManager(new LinearLayoutManager(mContext));
		mListView_fz.setNestedScrollingEnabled(true);
		mListView_fz.setAdapter(listViewAdapter);

		PbTradeManager.createWith((Activity) mContext).addHeadView(headScrollView, headScrollView);

		initFZListView();

		// When the finger lifts, the input type is set to TYPE_NULL and the system keyboard is
		// hidden, and then the custom count keyboard is shown at the bottom of the frame. The
		// keyboard is created once and reset on later taps. Returning false lets the EditText
		// still process the touch.
		mYhAmount.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					mYhAmount.setInputType(InputType.TYPE_NULL);
					hideSoftInputMethod(mYhAmount);
					if (mAmountKeyboad == null)
					{
						mAmountKeyboad = new PbRzCountKeyBoard(PbRZRQTradeXQHQActivity.this, itemsOnClick, mYhAmount);
					}
					else
					{
						mAmountKeyboad.ResetKeyboard(mYhAmount);
					}

					mAmountKeyboad.showTitileSetting(false);
					mAmountKeyboad.showLeft(false);
					mAmountKeyboad.setOutsideTouchable(true);
					mAmountKeyboad.setFocusable(false);
					mAmountKeyboad.showAtLocation((View) findViewById(R.id.zq_jy_xqhq_frame), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

				}

				return false;
			}
		});

	}


	/**
	 * The config must be parsed before the header is built and before the adapter receives the
	 * head data; updateData then loads the first rows from the current trade data.
	 */
	private void initFZListView(){
		initFileData();
		initHeadView();
		listViewAdapter.setHeadDatas(headData);
		listViewAdapter.setHeadScrollView(headScrollView);
		updateData();
	}

	private void initViewColors()
	{
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.zq_jy_xqhq_frame, "c_4_2");

		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.title, "c_2_1");

		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");

		codeView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape( "c_2_10", "c_2_10"));

		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_zqdm, "c_21_2");

		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_zqdm_input, "c_1_29");

		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.pb_rz_xqhq_name, "c_21_2");

		findViewById(R.id.pb_jy_rz_xqhq_number_re).setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape( "c_2_10", "c_2_10"));

		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.pb_rz_xqhq_number_tv, "c_21_2");

		findViewById(R.id.pb_rz_xqhq_amount_operate_scope).setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape( "c_2_10", "c_2_10"));

		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.pb_rz_xqhq_reduceamount, "c_4_9");

		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.pb_rz_xqhq_addamount, "c_4_9");

		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.pb_rz_xqhq_reduceamount_tv, "c_1_29");

		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.pb_rz_xqhq_addeamount_tv, "c_1_29");

		PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(this, R.id.tv_xhql_input,"c_21_2");

		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_xhql_input, "c_1_29");

		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.pb_rz_xqhq_xh,	"c_21_2");

		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.pb_rz_xqhq_xh_number,"c_1_29");

		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.pb_rz_xqhq_ky,"c_21_2");

		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.pb_rz_xqhq_ky_number,"c_1_29");

		btn_huanquan_confirm.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_7", "c_6_7"));

		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.pb_rz_xqhq_head_name,"c_21_2");

		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_empty,"c_1_7");
	}

	/**
	 * Reads pbRZRQTradeConfig.cfg and takes its "RQContract" array. If the file is missing, cannot
	 * be parsed or has no such array, headData stays empty and no columns are built.
	 */
	private void initFileData(){
		PbFileService fileService = new PbFileService(mContext);
		String sFilePath = fileService.readFileWithPath(PbGlobalData.getInstance().getPbresConfPathWithFileName("pbRZRQTradeConfig.cfg"));
		if (TextUtils.isEmpty(sFilePath)) {
			return;
		}
		JSONObject jSonResult = (JSONObject) JSONValue.parse(sFilePath);
		if (jSonResult == null) {
			return;
		}
		fileData = (JSONArray) jSonResult.get("RQContract");

		if (fileData != null && fileData.size() > 0) {
			for (int i = 0; i < fileData.size(); i++) {
				JSONObject itemObj = (JSONObject) fileData.get(i);
				if (itemObj == null) {
					continue;
				}
				// Any entry with a non-empty isMoneyInfo is left out of the columns.
				if (!TextUtils.isEmpty((String) itemObj.get("isMoneyInfo"))) {
					continue;
				}
				String cellName = (String) itemObj.get("cellName");
				String cellWidth = (String) itemObj.get("cellWidth");
				String subscriptionInfo = (String) itemObj.get("subscriptionInfo");
				String textAlignment = (String) itemObj.get("textAlignment");
				PbRzPositionBean headItemData =
						new PbRzPositionBean(cellName, cellWidth, subscriptionInfo, textAlignment);
				headData.add(headItemData);
			}
		}
	}

	/**
	 * Entry 0 sets headName, and entries from index 1 on are generated as views. Every generated
	 * cell gets the gravity OptionStockUtils.getGravity gives for "middle"; the entry's own
	 * textAlignment is not read.
	 */
	private void initHeadView(){
		if (headData != null && headData.size() >= 1) {
			headName.setText(headData.get(0).cellName);
			for (int i = 0; i < headData.size(); i++) {
				if (i >= 1) {
					PbRzPositionBean item = headData.get(i);
					int headGravity = OptionStockUtils.getGravity(getGravity("middle"));
					// cellWidth is parsed as a number and used as dp in addToTitle.
					float headWidth = PbSTD.StringToValue(item.cellWidth);
					addToTitle(item.cellName, headGravity, headWidth, i);
				}
			}
		}
	}

	/**
	 * 动态生成标题视图
	 * @param headTitle
	 * @param gravity
	 * @param headWidth
	 * @param index 当前标题在标题行的位置
	 */
	private void addToTitle(String headTitle, int gravity, float headWidth, int index) {
		// For indices 0 to 3, the width is a share of the screen width minus 32dp, with the
		// weights from getWidth divided by 23. For example, a 1080px screen at density 3 gives
		// 984px; index 1 gets 984*5/23 = 213px and index 2 gets 256px. Higher indices use
		// cellWidth in dp.
		PbAutoScaleTextView personalTextView = new PbAutoScaleTextView(mContext);
		DisplayMetrics defaultDisplay= PbViewTools.getScreenSize(mContext);
		int scaleWidth = defaultDisplay.widthPixels - PbDisplayUtils.dp2px(mContext, 32);
		LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(PbDisplayUtils.dp2px(mContext, headWidth), LinearLayout.LayoutParams.MATCH_PARENT);
		if (isUseWidth(index)) {
			// Multiplying before dividing keeps the integer result from collapsing to 0.
			layoutParams.width = (scaleWidth * getWidth(index)) / 23;
			layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
		} else {
			layoutParams.width = PbDisplayUtils.dp2px(mContext, headWidth);
			layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
		}

		personalTextView.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
		// The size is converted to pixels and applied in PX units, so it matches 15dp on every
		// density.
		personalTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PbDisplayUtils.dp2px(mContext, 15));
		personalTextView.setGravity(gravity);
		personalTextView.setText(headTitle);
		personalTextView.setLayoutParams(layoutParams);
		llPublicContainer.addView(personalTextView);
	}


	/**
	 * Only "position_name" maps to "left"; an empty value or any other value maps to "middle".
	 */
	private String getGravity(String gravity){
		if(TextUtils.isEmpty(gravity)){
			return "middle";
		}
		String g_gravity;
		switch (gravity){
			case "position_name":
				g_gravity = "left";
				break;
			default:
				g_gravity = "middle";
				break;
		}
		return g_gravity;

	}

	/**
	 * Shows a modal dialog whose only button just closes it; the text comes straight from the
	 * reply's "2" key.
	 */
	private void showErrorMsg(String errorMsg)
	{
		PbAlertDialog alertDialog = new PbAlertDialog(this).builder();
		alertDialog.setTitle("提示").setMsg(errorMsg).setCancelable(false).setCanceledOnTouchOutside(false)
				.setPositiveButton("确认", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	public void updateData()
	{
		loadListDatas();
	}

	/**
	 * <pre>
	 * 功    能：组装list数据并刷新列表
	 * 返 回 值：
	 * 修    改：
	 * </pre>
	 */
	private void loadListDatas()
	{
		initListDatas();
		notifyDataSet();
	}

	/**
	 * 功    能：更新list数据
	 * 参    数：
	 * 返 回 值：
	 * 修    改：处理查询返回的数据
	 */
	private void initListDatas()
	{
		// mHoldList is cleared in place, so the adapter keeps the same array reference. When the
		// trade data returns no unsettled map, the list ends up empty.
		if (mHoldList == null)
			mHoldList = new JSONArray();

		JSONArray mData = PbJYDataManager.getInstance().getCurrentTradeData().getUnsettledRQMap();

		mHoldList.clear();

		if (mData == null)
			return;

		mHoldList.addAll(mData);
	}

	/**
	 * Hands mHoldList to the adapter; does nothing while the adapter has not been created.
	 */
	public void notifyDataSet()
	{
		if (listViewAdapter != null)
		{
			listViewAdapter.setDatas(mHoldList);
		}
	}

	/**
	 * <pre>
	 * 功    能：根据是否有数据切换列表和无记录视图的显示
	 * 返 回 值：
	 * 修    改：
	 * </pre>
	 */
	private void changeListVisible()
	{

		// Shows the list when it has at least one row, and the no-record view otherwise.
		if (mHoldList != null && mHoldList.size() > 0)
		{
			mListView_fz.setVisibility(View.VISIBLE);
			mWuJiLu.setVisibility(View.GONE);
		}
		else
		{
			mListView_fz.setVisibility(View.GONE);
			mWuJiLu.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * <pre>
	 * 功    能：持仓、委托中的item被点击的相应
	 *         @param jsonObject
	 * 返 回 值：
	 * 修    改：
	 * </pre>
	 */
	private void procCCItemClick(JSONObject jsonObject)
	{
		// The form is cleared first so that an amount typed for an earlier row does not carry
		// over. The row's trade market and code are converted to a quote market and code. The
		// "867" value goes into xhTv, and updateStockInfo fills the name and the available count.
		if (jsonObject == null)
			return;

		cleanView();
		if(jsonObject != null) {
			String marketID = jsonObject.getAsString("54");
			String code = jsonObject.getAsString("512");
			StringBuffer newCode = new StringBuffer();
			StringBuffer newMarket = new StringBuffer();
			// The returned int is used as the quote market ID and is narrowed to short for
			// PbCodeInfo.
			int mrekt = PbTradeData.getGPHQMarketAndCodeFromTradeMarketAndCode(marketID, code, newCode, newMarket);
			mCodeInfo = new PbCodeInfo((short) mrekt, newCode.toString());
			currentObject = jsonObject;
			xhTv.setText(currentObject.getAsString("867"));
			updateStockInfo();
		}
	}


	/**
	 * <pre>
	 * 功    能：隐藏软件盘
	 *         @param ed
	 * 返 回 值：
	 * 修    改：
	 * </pre>
	 */
	private void hideSoftInputMethod(EditText ed)
	{
		// Hides the soft keyboard only while an input method is active.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive())
		{
			imm.hideSoftInputFromWindow(ed.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * The handler is registered only when the current trade data is logged in. The hold query is
	 * sent on every resume so that the available counts refresh when the user returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (PbJYDataManager.getInstance().getCurrentTradeData() != null
			&& PbJYDataManager.getInstance().getCurrentTradeData().mTradeLoginFlag)
		{
			PbJYDataManager.getInstance().setHandler(mHandler);
		}
		requestHold();

	}

	@Override
	protected void onPause() {
		super.onPause();
		closeProgress();
		if (mWTConfirmDialog != null)
			mWTConfirmDialog.dismiss();
		// Clears the data manager's handler, which onResume sets again.
		PbJYDataManager.getInstance().setHandler(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeProgress();
		if (mWTConfirmDialog != null)
			mWTConfirmDialog.dismiss();
	}

	/**
	 * Its reply is function 6014 and is matched against slot 2.
	 */
	private void requestHold(){
		mRequestCode[2] = PbJYDataManager.getInstance().Request_HoldStock(-1,
				mOwner, mReceiver, null, null);
	}

	/**
	 * Its reply is function 7109 and is matched against slot 1.
	 */
	private void reques7109(){
		mRequestCode[1] = PbJYDataManager.getInstance().Request_RZRQ(mOwner, mReceiver,
				-1);

	}

	/**
	 * Takes a deep copy of the hold data before reading its "data" array. If the copy is null,
	 * ccList keeps its previous rows. Rows missing a market or a code are not added to kyMap.
	 */
	private void updateCCData()
	{
		// 获取持仓
		if (PbJYDataManager.getInstance().getCurrentTradeData() == null)
			return;
		JSONObject ret = PbTradeData
				.deepCopy(PbJYDataManager.getInstance().getCurrentTradeData().GetHoldStock());
		if (ret != null) {
			ccList = (JSONArray) ret.get("data");
		}
		for (int i = 0; i < ccList.size(); i++) {
			JSONObject holdItemData = (JSONObject) ccList.get(i);
			String marketID = holdItemData.getAsString("54");
			String code = holdItemData.getAsString("63");
			if(!TextUtils.isEmpty(code) && !TextUtils.isEmpty(marketID)){
				String kyNumber = holdItemData.getAsString("137");
				kyMap.put(marketID + code,kyNumber);
			}
		}

	}


	/**
	 * The name is looked up in order: the trade data's cache keyed by market plus code, then the
	 * quote record's ContractName, then the row's "513", then its "512" code. The first non-empty
	 * value is cached. The available count comes from kyMap under the same key.
	 */
	private void updateStockInfo(){
		if(mCodeInfo != null && currentObject != null){
			String marketID = currentObject.getAsString("54");
			String code = currentObject.getAsString("512");
			// Converts the row's trade market into the quote market that getHQData expects.
			int tradeMarket = PbViewTools.getHQMarketFromTradeMarket(marketID);

			PbTradeData tData =  PbJYDataManager.getInstance().getCurrentTradeData();
			String name = tData.getRzNameFormMap(marketID + code);
			if (TextUtils.isEmpty(name)) {
				//获取合约名称
				PbStockRecord stockInfo = new PbStockRecord();
				PbHQDataManager.getInstance().getHQData(stockInfo, (short)tradeMarket, code , 0);

				name = stockInfo.ContractName;
				if (TextUtils.isEmpty(name)) {
					name = currentObject.getAsString("513");
				}

				if (TextUtils.isEmpty(name)) {
					name = currentObject.getAsString("512");
				}
				PbJYDataManager.getInstance().getCurrentTradeData().addRzNameForMap(marketID + code, name);

			}

			mZqCode.setText(currentObject.getAsString("512"));
			mZqName.setText(name); //现券名称
			// With kyMap {"1600000":"500"} and row market "1", code "600000", the label becomes
			// "可用数量500股". If the map is not empty but lacks the key, get returns null and the bare
			// label is shown. If the map is empty, "--" is shown in place of the count.
			String ky = "--";
			if(kyMap != null && kyMap.size() > 0){
				ky = kyMap.get(marketID + code);
			}
			if(ky != null){
				kyTv.setText(ky);
				SpannableString msp = new SpannableString("可用数量"+ky+"股");
				msp.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_21_2")), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				kyTv.setText(msp);
			}else {
				SpannableString msp = new SpannableString("可用数量");
				msp.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_21_2")), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				kyTv.setText(msp);
			}
		}
	}

	/**
	 * 一次性订阅所有品种行情
	 */
	private void requestHQPushData(JSONArray ccList){
		// For each hold row, converts the market and code to quote form and writes them as an
		// object with "2" for the market and "3" for the code. These objects are collected under
		// "1", and the subscription number is stored in slot 3. An empty or null list subscribes
		// nothing.
		if(ccList == null || ccList.isEmpty()){
			return;
		}

		int i = 0;
		List<PbCodeInfo> showCIDs = new ArrayList<>();

		for (i = 0; i < ccList.size(); i++){
			JSONObject currentData = (JSONObject) ccList.get(i);
			String marketID = currentData.getAsString("54");
			String code = currentData.getAsString("63");

			StringBuffer newCode = new StringBuffer();
			StringBuffer newMarket = new StringBuffer();
			// Uses GetHQMarketAndCodeFromTradeMarketAndCode, while procCCItemClick uses
			// getGPHQMarketAndCodeFromTradeMarketAndCode.
			int mrekt = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketID, code, newCode, newMarket);
			PbCodeInfo currentObject =new PbCodeInfo((short)mrekt,newCode.toString());
			showCIDs.add(currentObject);

		}

		PbJSONArray array = new PbJSONArray();
		for (int j = 0; j < showCIDs.size(); j++){
			PbCodeInfo codeinfo = showCIDs.get(j);
			PbJSONObject object = new PbJSONObject();
			object.put("2", PbSTD.IntToString(codeinfo.MarketID), false);
			object.put("3", codeinfo.ContractID, false);
			array.add(object.getString());
		}
		PbJSONObject itemObj = new PbJSONObject();
		itemObj.put("1", array.getString(), true);
		String jsonRet = itemObj.toJSONString();
		mRequestCode[3] = PbHQController.getInstance().HQSubscribe(mOwner, mReceiver, 0, jsonRet);

	}

	/**
	 * Clears only the code, name and amount fields; xhTv, kyTv, mCodeInfo and currentObject keep
	 * their values.
	 */
	protected void cleanView(){
		mZqCode.setText("");
		mZqName.setText("");
		mYhAmount.setText("");
	}

	@Override
	public void onClick(View v) {
		int nId = v.getId();
		if (nId == R.id.img_public_head_left_back){
			finish();
		}else if(v.getId() == R.id.btn_huanquan_confirm){
			// The dialog shows the amount exactly as typed, and only its confirm button sends the
			// order; requestHuanQuan itself returns when no row has been chosen.
			PbAlertDialog alertDialog = new PbAlertDialog(this).builder();
		    	alertDialog.setTitle("现券还券").setMsg("还券数量：" + mYhAmount.getText()).setCancelable(false).setCanceledOnTouchOutside(false)
						.setPositiveButton("确认", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								requestHuanQuan();
							}
						}).setNegativeButton("取消", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			}).show();
		}else if(v.getId() == R.id.pb_rz_xqhq_reduceamount){
			// Parses the amount as an int, falling back to a truncated double for text such as
			// "350.0". With a step of 100, "350" becomes 250 and "50" clamps to 0. A negative
			// value resets to "0", and an empty field gives 0 minus the step, clamped to 0.
			String number = mYhAmount.getText().toString();
			if (number.length() > 0){
				int amount;
				try{
					amount = Integer.parseInt(number);
				}catch (Exception e){
					amount = (int)Double.parseDouble(number);
				}

				if (amount < 0){
					mYhAmount.setText("0");
					return;
				}
				amount = amount - mAmountChangeNum;
				int num = amount >= 0 ? amount : 0;

				mYhAmount.setText(String.valueOf(num));
			}else {
				int num = 0 - mAmountChangeNum;
				int number1 = num >= 0 ? num : 0;
				mYhAmount.setText(String.valueOf(number1));
			}
		}else if(v.getId() == R.id.pb_rz_xqhq_addamount){
			// Adds the step: with a step of 100, "250" becomes 350, and an empty field becomes the
			// step itself. There is no upper limit.
			String number = mYhAmount.getText().toString();
			if (number.length() > 0){
				int amount;
				try{
					amount = Integer.parseInt(number);
				}catch (Exception e){
					amount = (int)Double.parseDouble(number);
				}
				amount = amount + mAmountChangeNum;
				mYhAmount.setText(String.valueOf(amount));
			}else {
				mYhAmount.setText(String.valueOf(mAmountChangeNum));
			}
		}
	}

	/**
	 * Builds the order from the tapped row. The trade market comes from mCodeInfo's market and
	 * GroupOffset, and the account returned by GetGDZHFromMarket goes under "52". The row's "873"
	 * goes under "383", and the amount text goes under "607". It is sent as function 7104 with the
	 * trade data's cid, and the number is kept in slot 5 so the handler can match the reply.
	 */
	private void requestHuanQuan(){
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		if (tradeData == null) {
			return;
		}
		if (mCodeInfo == null){
			return;
		}

		String tradeMarket = PbTradeData.GetTradeMarketFromHQMarket(mCodeInfo.MarketID, mCodeInfo.GroupOffset);
		String super_account = tradeData.GetGDZHFromMarket(tradeMarket, "");
		String account = currentObject.getAsString("873");
		String amount = mYhAmount.getText().toString();

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("54", tradeMarket);
		jsonObject.put("512", mCodeInfo.ContractID);
		jsonObject.put("52",super_account);
		jsonObject.put("383", account);
		jsonObject.put("607", amount);

		String jsonData = jsonObject.toString();
		int cid = tradeData.cid;
		mRequestCode[5] = ((PbTradeRequestService) mTrade.mModuleObj).WTRequest(mOwner, mReceiver, cid, 7104, jsonData);

	}



	/**
	 * Digit buttons append their label text, so "00" appends two zeros: "12" followed by "00"
	 * becomes "1200". Clear empties the field, delete removes the last character, and the done
	 * button dismisses the keyboard.
	 */
	View.OnClickListener itemsOnClick = new View.OnClickListener(){
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.btn_price_0:
				case R.id.btn_price_1:
				case R.id.btn_price_2:
				case R.id.btn_price_3:
				case R.id.btn_price_4:
				case R.id.btn_price_5:
				case R.id.btn_price_6:
				case R.id.btn_price_7:
				case R.id.btn_price_8:
				case R.id.btn_price_9:
				case R.id.btn_count_1:
				case R.id.btn_count_2:
				case R.id.btn_count_3:
				case R.id.btn_count_4:
				case R.id.btn_count_5:
				case R.id.btn_count_6:
				case R.id.btn_count_7:
				case R.id.btn_count_8:
				case R.id.btn_count_9:
				case R.id.btn_count_0:
				case R.id.btn_count_00:
				{
					String strTemp = ((Button) v).getText().toString();
					// 选择键盘上的值
					if (strTemp != null)
					{
						String strValue = "";
						strValue = mYhAmount.getText().toString();
						strValue += strTemp;
						mYhAmount.setText(strValue);
					}

				}
				break;
				case R.id.btn_count_clear:
					// 清空键盘上的输入框
					mYhAmount.setText("");
					break;
				case R.id.btn_count_del:
					if (mYhAmount.getText().length() > 0)
					{
						String str = mYhAmount.getText().toString();
						str = str.substring(0, str.length() - 1);
						mYhAmount.setText(str);
					}
					break;
				case R.id.btn_count_wc:
					if (mAmountKeyboad != null)
					{
						mAmountKeyboad.dismiss();
					}
					break;
				default:
					break;
			}
		}

	};

	protected void showProgress()
	{
		// Closing first also sets mProgress to null when it was showing, so a new dialog is built
		// in that case.
		closeProgress();
		if (mProgress == null)
		{
			mProgress = new Dialog(this, R.style.AlertDialogStyle);
			mProgress.setContentView(R.layout.pb_hq_progress_list_loading);
			TextView loadingText = (TextView) mProgress.findViewById(R.id.loading_text);
			loadingText.setText("请求中，请稍候......");
			mProgress.setCancelable(true);
		}
		mProgress.show();

	}

	protected void closeProgress()
	{
		// Acts only while the dialog is showing, and drops the reference afterwards.
		if (mProgress != null && mProgress.isShowing())
		{
			mProgress.cancel();
			mProgress.dismiss();
			mProgress = null;
		}
	}

	/**
	 * Closes any progress dialog, then shows a modal notice whose confirm button calls
	 * procLogout(false, false).
	 */
	private void procLoginTimeout()
	{
		closeProgress();
		PbAlertDialog alertDialog = new PbAlertDialog(mContext).builder();
		alertDialog.setTitle("提示").setMsg("在线时间超时，请重新登录").setCancelable(false).setCanceledOnTouchOutside(false)
				.setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PbTradeLogoutUtils.procLogout(false, false);
					}
				}).show();
	}


	/**
	 * Weights 6, 5, 6 and 5 for indices 0 to 3, and 0 for any other index; addToTitle divides
	 * these weights by 23.
	 */
	private int getWidth(int index){

		if (index < 0) {
			return 0;
		}

		switch (index){
			case 0:
				return 6;
			case 1:
				return 5;
			case 2:
				return 6;
			case 3:
				return 5;
		}
		return 0;
	}


	/**
	 * True only for indices 0 to 3, the ones that have a weight in getWidth.
	 */
	private boolean isUseWidth(int index){
		if(index >= 0 && index < 4){
			return true;
		}
		return false;
	}

}
