/*
 * Lets the user choose which market categories appear in their own quote list: one draggable grid
 * holds the chosen markets, and one grid per category holds the markets not yet chosen.
 * onPreCreated sets up data, header, section visibility and theme colours, and initData must run
 * first because the later steps read views it looks up. Tapping a cell moves that market to the
 * other side. The target adapter first gets a hidden copy, then after a 50 ms delay a snapshot of
 * the cell is animated to the last visible cell of the target grid. When the animation ends the
 * market is removed from the source adapter and the copy is shown. mViewType carries the target
 * category between these steps, and only the Done button saves mUserList through the data manager.
 */
package com.galrero.pbmobile.hq.myhq;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.pbkit.config.system.PbCommonConfigJson;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.draggridview.view.PbDragGridView;
import com.galrero.pbmobile.customui.draggridview.view.PbMyGridView;
import com.galrero.pbmobile.hq.myhq.adapter.PbDragAdapter;
import com.galrero.pbmobile.hq.myhq.adapter.PbOtherAdapter;
import com.galrero.pbmobile.hq.myhq.data.PbMineHQDataManager;
import com.galrero.pbmobile.hq.myhq.data.PbMineHQModel;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

/**
 * 我的行情设置页面
 */
public class PbMyHqHeadSettingActivity extends PbBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Grid of markets the user has chosen; it is the destination of every category-to-user move
	 * and the source of every user-to-category move.
	 */
	private PbDragGridView mUserGv; //我的行情 gridview
	
	private PbMyGridView mHQListGvQH; //期货 gridview
	private PbMyGridView mHQListGvWP; //外盘 gridview
	private PbMyGridView mHQListGvWPDelay; //外盘延时 gridview
	private PbMyGridView mHQListGvXH; //现货 gridview
	private PbMyGridView mHQListGvGJS;
	private PbMyGridView mHQListGvGP; //股票 gridview
	private PbMyGridView mHQListGvQQ;
	private PbMyGridView mHQListGvBank;
	private PbMyGridView mHQListGvZx; //自选 gridview
	private View mSelfListPar;
	private PbDragAdapter mUserAdapter;
	private PbOtherAdapter mHQListAdapterQH;
	private PbOtherAdapter mHQListAdapterWP;
	private PbOtherAdapter mHQListAdapterWPDelay;
	private PbOtherAdapter mHQListAdapterXH;
	private PbOtherAdapter mHQListAdapterGJS;
	private PbOtherAdapter mHQListAdapterGP;
	private PbOtherAdapter mHQListAdapterQQ;
	private PbOtherAdapter mHQListAdapterBank;
	private PbOtherAdapter mHQListAdapterZX;
	/**
	 * Chosen markets, handed to the drag adapter in initData and written out by saveSetting when
	 * Done is tapped.
	 */
	private ArrayList<PbMineHQModel> mUserList = new ArrayList<>();
	/**
	 * Each of these lists holds the unselected markets for one category and backs the matching
	 * PbOtherAdapter.
	 */
	private ArrayList<PbMineHQModel> mHQListQH = new ArrayList<>();
	private ArrayList<PbMineHQModel> mHQListWP = new ArrayList<>();
	private ArrayList<PbMineHQModel> mHQListWPDelay = new ArrayList<>();
	private ArrayList<PbMineHQModel> mHQListXH = new ArrayList<>();
	private ArrayList<PbMineHQModel> mHQListGJS = new ArrayList<>();
	private ArrayList<PbMineHQModel> mHQListGP = new ArrayList<>();
	/**
	 * Filled from at most one of the three option sources, and left empty when the user already
	 * has an option-type market selected.
	 */
	private ArrayList<PbMineHQModel> mHQListQQ = new ArrayList<>();
	private ArrayList<PbMineHQModel> mHQListBank = new ArrayList<>();
	private ArrayList<PbMineHQModel> mHQListZX = new ArrayList<>();
	private TextView mTextLeftQuXiao, mTextMine, mTextRightWangCheng;

	/**
	 * Category code chosen by setViewOption and read by setViewAdapter and by the delayed move in
	 * onItemClick: 0, 1, 3, 4, 5, 7, 8, 11 or 14, or -1 when the market is in no default list.
	 */
	private int mViewType = -1;

	/**
	 * True while a market item is moving into the user grid.
	 */
	private boolean mIsMoving = false;

	/**
	 * Order matters: the layout must be set before any findViewById, and initMarketsVisible uses
	 * mSelfListPar, which initData looks up.
	 */
	@Override
	public void onPreCreated() {
		super.onPreCreated();
		setContentView(R.layout.pb_wdhq_setting);
		initData();
		initView();
		initMarketsVisible();
		initViewColors();
	}
	/**
	 * 根据所属市场设置mViewType
	 * @param model
	 */
	private void setViewOption(PbMineHQModel model) {
		// Reset first so that a market found in no list leaves -1; setViewAdapter then matches no
		// branch and does nothing.
		mViewType = -1;
		int i;
		//期货
		for(i = 0; i< PbMineHQDataManager.getInstance().getDefaultMarketQH().size(); i++){
			if(PbMineHQDataManager.getInstance().getDefaultMarketQH().get(i).id == model.id){
				mViewType =1;
				return;
			}
		}
		//现货
		for(i = 0; i< PbMineHQDataManager.getInstance().getDefaultMarketXH().size(); i++){
			if(PbMineHQDataManager.getInstance().getDefaultMarketXH().get(i).id == model.id){
				mViewType =4;
				return;
			}
		}
		//外盘
		for(i = 0; i< PbMineHQDataManager.getInstance().getDefaultMarketWP().size(); i++){
			if(PbMineHQDataManager.getInstance().getDefaultMarketWP().get(i).id == model.id){
				mViewType =3;
				return;
			}
		}
		//外盘延时
		for(i = 0; i< PbMineHQDataManager.getInstance().getDefaultMarketWPDelay().size(); i++){
			if(PbMineHQDataManager.getInstance().getDefaultMarketWPDelay().get(i).id == model.id){
				mViewType =14;
				return;
			}
		}
		for(i = 0; i< PbMineHQDataManager.getInstance().getDefaultMarketGJS().size(); i++){
			if(PbMineHQDataManager.getInstance().getDefaultMarketGJS().get(i).id == model.id){
				mViewType =5;
				return;
			}
		}
		//股票
		for(i = 0; i< PbMineHQDataManager.getInstance().getDefaultMarketGP().size(); i++){
			if(PbMineHQDataManager.getInstance().getDefaultMarketGP().get(i).id == model.id){
				mViewType =0;
				return;
			}
		}
		// All three option lists that follow map to the same code 7, so any option market returns
		// to the single option grid.
		for(i = 0; i< PbMineHQDataManager.getInstance().getDefaultMarketGPQQ().size(); i++){
			if(PbMineHQDataManager.getInstance().getDefaultMarketGPQQ().get(i).id == model.id){
				mViewType =7;
				return;
			}
		}
		for(i = 0; i< PbMineHQDataManager.getInstance().getDefaultMarketQHQQ().size(); i++){
			if(PbMineHQDataManager.getInstance().getDefaultMarketQHQQ().get(i).id == model.id){
				mViewType =7;
				return;
			}
		}
		for(i = 0; i< PbMineHQDataManager.getInstance().getDefaultMarketGZQQ().size(); i++){
			if(PbMineHQDataManager.getInstance().getDefaultMarketGZQQ().get(i).id == model.id){
				mViewType =7;
				return;
			}
		}
		// A match here sends the market back to the bank grid (11), and a match in the
		// self-selected defaults below sends it back with code 8.
		for(i = 0; i< PbMineHQDataManager.getInstance().getDefaultMarketBank().size(); i++){
			if(PbMineHQDataManager.getInstance().getDefaultMarketBank().get(i).id == model.id){
				mViewType =11;
				return;
			}
		}
		//自选
		for(i = 0; i< PbMineHQDataManager.getInstance().getDefaultZX().size(); i++){
			if(PbMineHQDataManager.getInstance().getDefaultZX().get(i).id == model.id){
				mViewType =8;
				return;
			}
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData(){
		// Views looked up here are used by the click handling, so this must run after
		// setContentView.
		mUserGv = (PbDragGridView) findViewById(R.id.userGridView);

		mHQListGvQH = (PbMyGridView) findViewById(R.id.myHqSettingGridViewQH);
		mHQListGvWP = (PbMyGridView) findViewById(R.id.myHqSettingGridViewWP);
		mHQListGvWPDelay = (PbMyGridView) findViewById(R.id.myHqSettingGridViewWPDelay);
		mHQListGvXH = (PbMyGridView) findViewById(R.id.myHqSettingGridViewXH);
		mHQListGvGJS = (PbMyGridView) findViewById(R.id.myHqSettingGridViewGJS);
		mHQListGvGP = (PbMyGridView) findViewById(R.id.myHqSettingGridViewGP);
		mHQListGvQQ = (PbMyGridView) findViewById(R.id.myHqSettingGridViewGZQQ);
		mHQListGvBank = (PbMyGridView) findViewById(R.id.myHqSettingGridViewBank);
		mHQListGvZx = (PbMyGridView) findViewById(R.id.myHqSettingGridViewZX);
		mSelfListPar = findViewById(R.id.ll_wdhq_set_zx);

		// The manager is asked to prepare its setting data before any of the selected or
		// unselected getters below are read.
		PbMineHQDataManager.getInstance().initMyHqSettingData();

		mUserList.addAll(PbMineHQDataManager.getInstance().getUserSelectedMarket());
		mHQListQH.addAll(PbMineHQDataManager.getInstance().getUnSelectedMarketQH());
		mHQListWP.addAll(PbMineHQDataManager.getInstance().getUnSelectedMarketWP());
		mHQListWPDelay.addAll(PbMineHQDataManager.getInstance().getUnSelectedMarketWPDelay());
		mHQListXH.addAll(PbMineHQDataManager.getInstance().getUnSelectedMarketXH());
		mHQListGJS.addAll(PbMineHQDataManager.getInstance().getUnSelectedMarketGJS());
		mHQListGP.addAll(PbMineHQDataManager.getInstance().getUnSelectedMarketGP());
		mHQListZX.addAll(PbMineHQDataManager.getInstance().getUnSelectedZX());
		//已选中类型为12、7或2的市场时，不再添加可选的QQ市场
		boolean hasSelectedQQ = false;
		// Stops at the first chosen market whose hqType is 12, 7 or 2; null entries are skipped.
		for(int i=0; i< mUserList.size(); i++){
			PbMineHQModel model = mUserList.get(i);
			if(model != null && (model.hqType == 12 || model.hqType == 7 || model.hqType == 2)){
				hasSelectedQQ = true;
				break;
			}
		}

		// Only the first non-empty option source is offered. For example, if the QHQQ list is
		// empty and GPQQ holds three markets, those three are added and GZQQ is not consulted.
		if(!hasSelectedQQ){
			if(PbMineHQDataManager.getInstance().getUnSelectedMarketQHQQ() != null
					&& PbMineHQDataManager.getInstance().getUnSelectedMarketQHQQ().size() > 0){
				mHQListQQ.addAll(PbMineHQDataManager.getInstance().getUnSelectedMarketQHQQ());
			}else if(PbMineHQDataManager.getInstance().getUnSelectedMarketGPQQ() != null
					&& PbMineHQDataManager.getInstance().getUnSelectedMarketGPQQ().size() > 0){
				mHQListQQ.addAll(PbMineHQDataManager.getInstance().getUnSelectedMarketGPQQ());
			}else if(PbMineHQDataManager.getInstance().getUnSelectedMarketGZQQ() != null
					&& PbMineHQDataManager.getInstance().getUnSelectedMarketGZQQ().size() > 0){
				mHQListQQ.addAll(PbMineHQDataManager.getInstance().getUnSelectedMarketGZQQ());
			}
		}

		mHQListBank.addAll(PbMineHQDataManager.getInstance().getUnSelectedMarketBank());

		// Each adapter wraps the list built above; the category adapters are the ones whose
		// setVisible, addItem, setRemove and remove calls drive the moves.
		mUserAdapter = new PbDragAdapter(this, mUserList, true);
		mHQListAdapterQH = new PbOtherAdapter(this, mHQListQH, false);
		mHQListAdapterWP = new PbOtherAdapter(this, mHQListWP, false);
		mHQListAdapterWPDelay = new PbOtherAdapter(this, mHQListWPDelay, false);
		mHQListAdapterXH = new PbOtherAdapter(this, mHQListXH, false);
		mHQListAdapterGJS = new PbOtherAdapter(this, mHQListGJS, false);
		mHQListAdapterGP = new PbOtherAdapter(this, mHQListGP, false);
		mHQListAdapterQQ = new PbOtherAdapter(this, mHQListQQ, false);
		mHQListAdapterBank = new PbOtherAdapter(this, mHQListBank, false);
		mHQListAdapterZX = new PbOtherAdapter(this, mHQListZX, false);

		mUserGv.setAdapter(mUserAdapter);
		mHQListGvQH.setAdapter(mHQListAdapterQH);
		mHQListGvWP.setAdapter(mHQListAdapterWP);
		mHQListGvWPDelay.setAdapter(mHQListAdapterWPDelay);
		mHQListGvXH.setAdapter(mHQListAdapterXH);
		mHQListGvGJS.setAdapter(mHQListAdapterGJS);
		mHQListGvGP.setAdapter(mHQListAdapterGP);
		mHQListGvQQ.setAdapter(mHQListAdapterQQ);
		mHQListGvBank.setAdapter(mHQListAdapterBank);
		mHQListGvZx.setAdapter(mHQListAdapterZX);

		// A single listener serves all ten grids, and onItemClick tells them apart by the parent's
		// view id.
		mUserGv.setOnItemClickListener(this);
		mHQListGvQH.setOnItemClickListener(this);
		mHQListGvWP.setOnItemClickListener(this);
		mHQListGvWPDelay.setOnItemClickListener(this);
		mHQListGvXH.setOnItemClickListener(this);
		mHQListGvGJS.setOnItemClickListener(this);
		mHQListGvGP.setOnItemClickListener(this);
		mHQListGvQQ.setOnItemClickListener(this);
		mHQListGvBank.setOnItemClickListener(this);
		mHQListGvZx.setOnItemClickListener(this);
	}
	/**
	 * 初始化view
	 */
	private void initView(){
		mTextLeftQuXiao = (TextView) findViewById(R.id.tv_public_head_left);
		mTextMine = (TextView) findViewById(R.id.tv_public_head_middle_name);
		mTextRightWangCheng = (TextView) findViewById(R.id.tv_public_head_right_wdhq);

		// The shared header views are made visible and relabelled for this page: title in the
		// middle, cancel on the left, done on the right.
		mTextMine.setVisibility(View.VISIBLE);
		mTextLeftQuXiao.setVisibility(View.VISIBLE);
		mTextRightWangCheng.setVisibility(View.VISIBLE);

		mTextMine.setText("我的行情设置");
		mTextLeftQuXiao.setText("取消");
		mTextRightWangCheng.setText("完成");

		// Only the two side buttons get click handling; the title does not.
		mTextLeftQuXiao.setOnClickListener(this);
		mTextRightWangCheng.setOnClickListener(this);
	}

	/**
	 * 判断各个市场是不是显示
	 */
	private void initMarketsVisible() {
		View qh = findViewById(R.id.ll_wdhq_set_qh);
		View wp = findViewById(R.id.ll_wdhq_set_wp);
		View wpDelay = findViewById(R.id.ll_wdhq_set_wp_delay);
		View xh = findViewById(R.id.ll_wdhq_set_xh);
		View gjs = findViewById(R.id.ll_wdhq_set_gjs);
		View gp = findViewById(R.id.ll_wdhq_set_gp);
		View qq = findViewById(R.id.ll_wdhq_set_qq);
		View bank = findViewById(R.id.ll_wdhq_set_bank);

		// Sections are only ever hidden here, apart from the two foreign-market sections, so the
		// others keep the visibility given by the layout.
		if (!PbGlobalData.getInstance().isHQSupport("8")) {
			qh.setVisibility(View.GONE);
		}

		if (!PbGlobalData.getInstance().isHQSupport("9")) {
			wp.setVisibility(View.GONE);
			wpDelay.setVisibility(View.GONE);
		} else {
			// With "9" supported, the config value picks the foreign sections: "2" shows the
			// real-time section and hides the delayed one, "3" shows both, and any other value,
			// empty included, hides the real-time section and shows the delayed one.
			String quoteServerType = PbCommonConfigJson.getInstance().gethqWaiPanSupport();
			if (!TextUtils.isEmpty(quoteServerType) && quoteServerType.equalsIgnoreCase("2")) {
				wpDelay.setVisibility(View.GONE);
			} else {
				wpDelay.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(quoteServerType) && (quoteServerType.equalsIgnoreCase("2") ||
					quoteServerType.equalsIgnoreCase("3"))) {
				wp.setVisibility(View.VISIBLE);
			} else {
				wp.setVisibility(View.GONE);
			}
		}

		if (!PbGlobalData.getInstance().isHQSupport("10")) {
			xh.setVisibility(View.GONE);
		}

		if (!PbGlobalData.getInstance().isHQSupport("7")) {
			gjs.setVisibility(View.GONE);
		}

		// The stock section stays unless both "0" and "5" are unsupported, and the option section
		// below follows the same rule for "6" and "8".
		if (!PbGlobalData.getInstance().isHQSupport("0") && !PbGlobalData.getInstance().isHQSupport("5")) {
			gp.setVisibility(View.GONE);
		}

		if (!PbGlobalData.getInstance().isHQSupport("6") && !PbGlobalData.getInstance().isHQSupport("8")) {
			qq.setVisibility(View.GONE);
		}

		if (!PbGlobalData.getInstance().isHQSupport("X")) {
			bank.setVisibility(View.GONE);
		}
		//自选股不显示
		if (!PbMineHQDataManager.getInstance().isSelfHQSupport()) {
			mSelfListPar.setVisibility(View.GONE);
		}
	}

	/**
	 * 动态设置view的颜色
	 */
	private void initViewColors(){
		// Applies theme colours by view id: header and page backgrounds, section titles and
		// divider lines, each keyed by a theme colour name.
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rlayout_wdhq_setting, "c_8_4");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_pb_mystock_head, "c_2_1");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_left, "c_1_4");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_right_wdhq, "c_1_4");

		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.llayout_wdhq_yixuan, "c_8_3");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_wdhq_yixuan, "c_1_6");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_wdhq_tuodong, "c_1_7");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_wdhq_kexuan, "c_1_6");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_wdhq_djtj, "c_1_7");

		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.more_category_text_qh, "c_1_6");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_wdhq_qh, "c_4_12");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.more_category_text_gzqq, "c_1_6");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_wdhq_gzqq, "c_4_12");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.more_category_text_gp, "c_1_6");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_wdhq_gp, "c_4_12");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.more_category_text_gjs, "c_1_6");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_wdhq_gjs, "c_4_12");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.more_category_text_xh, "c_1_6");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_wdhq_xh, "c_4_12");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.more_category_text_wp, "c_1_6");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_wdhq_wp, "c_4_12");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.more_category_text_wp_delay, "c_1_6");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_wdhq_wp_delay, "c_4_12");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.more_category_text_bank, "c_1_6");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_wdhq_bank, "c_4_12");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.more_category_text_zx, "c_1_6");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_wdhq_zx, "c_4_12");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Done saves and then closes; Cancel closes without calling saveSetting, so moves made on
		// this page are not saved through this class.
		if (id == R.id.tv_public_head_right_wdhq) {
			saveSetting();
			finish();
		} else if (id == R.id.tv_public_head_left) {
			finish();
		}
	}

	/**
	 * 保存自选行情设置
	 */
	private void saveSetting(){

		// A single remaining entry with an empty short name is treated as an empty selection, so
		// an empty list is saved instead.
		if(mUserList.size() == 1 && mUserList.get(0).shortName.isEmpty()){
			mUserList.clear();
		}

		PbMineHQDataManager.getInstance().saveMyHqSettingData(mUserList);
	}

	/**
	 * 获取点击的Item的对应View的截图
	 * @param view
	 * @return
	 *
	 */
	private ImageView getView(View view) {
		// The old cache is dropped first so the snapshot shows the cell as it is now; the bitmap
		// is copied before caching is turned off so the ImageView keeps its own image.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(cache);
		return iv;
	}

	/**
	 * 获取移动的VIEW，放入对应ViewGroup布局容器
	 * @param viewGroup
	 * @param view
	 * @param initLocation
	 * @return
     */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		// The view is added to the overlay with margins equal to the given window position, and
		// the translate animation then moves it relative to that spot.
		int x = initLocation[0];
		int y = initLocation[1];
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	/**
	 * 创建移动的ITEM对应的ViewGroup布局容器
	 */
	private ViewGroup getMoveViewGroup() {
		// A full-size LinearLayout is added on top of the window's decor view for each move, so
		// the flying snapshot can cross grid boundaries; onAnimationEnd removes it again.
		ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(this);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	/**
	 * 拖动动画
	 * @param moveView
	 * @param startLocation
	 *            起点
	 * @param endLocation
	 *            终点
	 * @param model
	 *
	 */
	private void MoveAnim(final View moveView, int[] startLocation,
						  int[] endLocation, final PbMineHQModel model, final GridView gridView,
						  final boolean isUser, final int viewType) {
		// Builds the overlay, plays a 300 ms translate of the snapshot from the start point to the
		// end point, and applies the model changes only when the animation ends.
		int[] initLocation = new int[2];
		//获取传递过来的VIEW的坐标
		moveView.getLocationInWindow(initLocation);
		//得到要移动的VIEW,并放入对应的容器中
		final ViewGroup moveViewGroup = getMoveViewGroup();
		final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
		//创建移动动画
		TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
		moveAnimation.setDuration(300L);//动画时间

		// The true argument makes the set share one interpolator across its animations.
		AnimationSet moveAnimationSet = new AnimationSet(true);
		moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置

		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			// The overlay is torn down before the adapters change, so the snapshot does not stay
			// on screen once the real cell is shown.
			@Override
			public void onAnimationEnd(Animation animation) {
				//移动动画结束后的逻辑
				moveViewGroup.removeView(mMoveView);
				((ViewGroup) getWindow().getDecorView()).removeView(moveViewGroup);
				// User-to-category move: the chosen item marked by setRemove is removed, and the
				// hidden copy already appended to the category grid is revealed.
				if (isUser) { //我的行情转到 其他行情
					mUserAdapter.remove();
					if (viewType == 1) {
						mHQListAdapterQH.setVisible(true);
						mHQListAdapterQH.notifyDataSetChanged();
					}else if(viewType == 3){
						mHQListAdapterWP.setVisible(true);
						mHQListAdapterWP.notifyDataSetChanged();
					}else if(viewType == 14){
						mHQListAdapterWPDelay.setVisible(true);
						mHQListAdapterWPDelay.notifyDataSetChanged();
					}else if (viewType == 4) {
						mHQListAdapterXH.setVisible(true);
						mHQListAdapterXH.notifyDataSetChanged();
					}else if (viewType == 5) {
						mHQListAdapterGJS.setVisible(true);
						mHQListAdapterGJS.notifyDataSetChanged();
					}else if (viewType == 0) {
						mHQListAdapterGP.setVisible(true);
						mHQListAdapterGP.notifyDataSetChanged();
					}else if (viewType == 2) {
						mHQListAdapterQQ.setVisible(true);
						mHQListAdapterQQ.notifyDataSetChanged();
					}else if (viewType == 7) {
						mHQListAdapterQQ.setVisible(true);
						mHQListAdapterQQ.notifyDataSetChanged();
					}else if (viewType == 12) {
						mHQListAdapterQQ.setVisible(true);
						mHQListAdapterQQ.notifyDataSetChanged();
					}else if (viewType == 11) {
						mHQListAdapterBank.setVisible(true);
						mHQListAdapterBank.notifyDataSetChanged();
					}else if (viewType == 8) {
						mHQListAdapterZX.setVisible(true);
						mHQListAdapterZX.notifyDataSetChanged();
					}

				} else {//其他行情转到 我的行情
					//从对应市场的可选列表中移除
					if (viewType == 1) {
						mHQListAdapterQH.remove();
					}else if(viewType == 3){
						mHQListAdapterWP.remove();
					}else if(viewType == 14){
						mHQListAdapterWPDelay.remove();
					}else if (viewType == 4) {
						mHQListAdapterXH.remove();
					}else if (viewType == 5) {
						mHQListAdapterGJS.remove();
					}else if (viewType == 0) {
						mHQListAdapterGP.remove();
					}else if (viewType == 2) {
						mHQListAdapterQQ.remove();
					}else if (viewType == 7) {
						mHQListAdapterQQ.remove();
					}else if (viewType == 12) {
						mHQListAdapterQQ.remove();
					}else if (viewType == 11) {
						mHQListAdapterBank.remove();
					}else if (viewType == 8) {
						mHQListAdapterZX.remove();
					}
					mUserAdapter.setVisible(true);
					mUserAdapter.notifyDataSetChanged();
					// Cleared only after the user grid has been updated, so a tap on another
					// category cell during the 300 ms flight is ignored.
					mIsMoving = false;
				}
			}
		});
	}


	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
		// The id of the grid that was tapped selects which side the market moves to.
		int xPoint = parent.getId();

		if (xPoint == R.id.userGridView) {
			//点击我的行情的item
			final ImageView moveImageView = getView(view);
			// The start point is the item's text view inside the tapped cell, not the cell's own
			// corner.
			if (moveImageView != null) {
				TextView tv = view.findViewById(R.id.text_item);
				final int[] startLocation = new int[2];
				tv.getLocationInWindow(startLocation);
				final PbMineHQModel channel = ((PbDragAdapter) parent.getAdapter()).getItem(position);//获取点击的频道内容

				// Cells without a short name are not moved.
				if (channel == null || channel.shortName.isEmpty()) {
					return;
				}

				// Finds the category the market returns to, then appends a hidden copy there so
				// the target grid gains a cell to aim at.
				setViewOption(channel);
				setViewAdapter(channel, true, null);
				// The 50 ms delay gives the target grid time to lay out the new child before its
				// location is read. mViewType is read when the runnable runs, not when the cell
				// was tapped.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							int[] endLocation = new int[2];
							//获取终点的坐标
							setViewAdapter(null, false, endLocation);

							// The end point is the last visible child of the category grid, read
							// by setViewAdapter in its location mode.
							MoveAnim(moveImageView, startLocation, endLocation, channel, mUserGv, true, mViewType);
							// Marks the tapped position so onAnimationEnd can remove it from the
							// user grid.
							mUserAdapter.setRemove(position);
						} catch (Exception localException) {

						}
					}
				}, 50L);
			}
		}else if(xPoint == R.id.myHqSettingGridViewQH){ //期货
			// Each category grid passes its own code, matching the codes that setViewOption and
			// MoveAnim use; the option grid passes 12.
			setDragView(parent, view, position, 1, mHQListGvQH, mHQListAdapterQH, false);
		} else if(xPoint == R.id.myHqSettingGridViewWP){ //外盘
			setDragView(parent, view, position, 3, mHQListGvWP, mHQListAdapterWP, false);
	    } else if(xPoint == R.id.myHqSettingGridViewWPDelay){ //外盘延时
			setDragView(parent, view, position, 14, mHQListGvWPDelay, mHQListAdapterWPDelay, false);
		} else if(xPoint == R.id.myHqSettingGridViewXH){ //现货
			setDragView(parent, view, position, 4, mHQListGvXH, mHQListAdapterXH, false);
		} else if(xPoint == R.id.myHqSettingGridViewGJS){
			setDragView(parent, view, position, 5, mHQListGvGJS, mHQListAdapterGJS, false);
		}else if(xPoint == R.id.myHqSettingGridViewGP){ //股票
			setDragView(parent, view, position, 0, mHQListGvGP, mHQListAdapterGP, false);
		}else if(xPoint == R.id.myHqSettingGridViewGZQQ){
			setDragView(parent, view, position, 12, mHQListGvQQ, mHQListAdapterQQ, false);
		}else if(xPoint == R.id.myHqSettingGridViewBank){
			setDragView(parent, view, position, 11, mHQListGvBank, mHQListAdapterBank, false);
		}else if(xPoint == R.id.myHqSettingGridViewZX){ //自选
			setDragView(parent, view, position, 8, mHQListGvZx, mHQListAdapterZX, false);
		}
	}


	/**
	 * Works in two modes keyed by mViewType: with bSetAdapter true it hides the category adapter's
	 * new cell and appends the channel, and with it false it writes the window location of that
	 * grid's last visible child into aLocation. It returns mViewType unchanged.
	 */
	private int setViewAdapter(PbMineHQModel channel, boolean bSetAdapter, int []aLocation){

		if (mViewType == 1) {
			if(bSetAdapter){
				mHQListAdapterQH.setVisible(false);
				mHQListAdapterQH.addItem(channel);
			}else{
				// getLocationInWindow fills the caller's array in place, which is how the delayed
				// move gets its end point.
				mHQListGvQH.getChildAt(mHQListGvQH.getLastVisiblePosition()).getLocationInWindow(aLocation);
			}
		} else if (mViewType == 3) {
			if(bSetAdapter){
				mHQListAdapterWP.setVisible(false);
				mHQListAdapterWP.addItem(channel);
			}else{
				mHQListGvWP.getChildAt(mHQListGvWP.getLastVisiblePosition()).getLocationInWindow(aLocation);
			}
		} else if (mViewType == 14) {
			if(bSetAdapter){
				mHQListAdapterWPDelay.setVisible(false);
				mHQListAdapterWPDelay.addItem(channel);
			}else{
				mHQListGvWPDelay.getChildAt(mHQListGvWPDelay.getLastVisiblePosition()).getLocationInWindow(aLocation);
			}
		} else if (mViewType == 4) {
			if(bSetAdapter){
				mHQListAdapterXH.setVisible(false);
				mHQListAdapterXH.addItem(channel);
			}else{
				mHQListGvXH.getChildAt(mHQListGvXH.getLastVisiblePosition()).getLocationInWindow(aLocation);
			}
		} else if (mViewType == 5) {
			if(bSetAdapter){
				mHQListAdapterGJS.setVisible(false);
				mHQListAdapterGJS.addItem(channel);
			}else{
				mHQListGvGJS.getChildAt(mHQListGvGJS.getLastVisiblePosition()).getLocationInWindow(aLocation);
			}
		} else if (mViewType == 0) {
			if(bSetAdapter){
				mHQListAdapterGP.setVisible(false);
				mHQListAdapterGP.addItem(channel);
			}else{
				mHQListGvGP.getChildAt(mHQListGvGP.getLastVisiblePosition()).getLocationInWindow(aLocation);
			}
		} else if (mViewType == 2) {
			if(bSetAdapter){
				mHQListAdapterQQ.setVisible(false);
				mHQListAdapterQQ.addItem(channel);
			}else {
				mHQListGvQQ.getChildAt(mHQListGvQQ.getLastVisiblePosition()).getLocationInWindow(aLocation);
			}
		} else if (mViewType == 7) {
			if(bSetAdapter){
				mHQListAdapterQQ.setVisible(false);
				mHQListAdapterQQ.addItem(channel);
			}else{
				mHQListGvQQ.getChildAt(mHQListGvQQ.getLastVisiblePosition()).getLocationInWindow(aLocation);
			}
		} else if (mViewType == 12) {
			if(bSetAdapter){
				mHQListAdapterQQ.setVisible(false);
				mHQListAdapterQQ.addItem(channel);
			}else{
				mHQListGvQQ.getChildAt(mHQListGvQQ.getLastVisiblePosition()).getLocationInWindow(aLocation);
			}
		} else if (mViewType == 11) {
			if(bSetAdapter){
				mHQListAdapterBank.setVisible(false);
				mHQListAdapterBank.addItem(channel);
			}else{
				mHQListGvBank.getChildAt(mHQListGvBank.getLastVisiblePosition()).getLocationInWindow(aLocation);
			}
		} else if (mViewType == 8) {
			if(bSetAdapter){
				mHQListAdapterZX.setVisible(false);
				mHQListAdapterZX.addItem(channel);
			}else{
				mHQListGvZx.getChildAt(mHQListGvZx.getLastVisiblePosition()).getLocationInWindow(aLocation);
			}
		}

		return mViewType;
	}


	/**
	 * Starts a category-to-user move for the tapped cell. The source grid and its adapter are
	 * passed in, and type is the category code that MoveAnim later uses to pick the source
	 * adapter.
	 */
	private void setDragView(final AdapterView<?> parent, final View view, final int position, final int type, final GridView girdViewHQList, final PbOtherAdapter adapter, final boolean select) {

		// Snapshot and start point are taken now, before the user grid changes, so the animation
		// starts where the tapped cell was.
		final ImageView moveImageView = getView(view);
		if (moveImageView != null) {
			TextView newTextView = view.findViewById(R.id.text_item);
			TextView newTextView1 = view.findViewById(R.id.text_item_null);
			final int[] startLocation = new int[2];
			newTextView.getLocationInWindow(startLocation);
			final PbMineHQModel channel = ((PbOtherAdapter) parent.getAdapter()).getItem(position);// 获取点击的频道内容

			if (select) {
				setViewOption(channel);
				setViewAdapter(channel, true, null);
			} else {
				// Empty cells are skipped, and so is any tap while a previous move into the user
				// grid is still in flight.
				if (channel == null || channel.shortName.isEmpty() || mIsMoving) {
					return;
				}
				// The flag is set before the user grid changes. It is cleared either in
				// onAnimationEnd or in the catch below, so a failed move does not block later
				// taps.
				mIsMoving = true;
				// A hidden copy is appended to the user grid so that its last visible child is the
				// landing spot.
				mUserAdapter.setVisible(false);
				mUserAdapter.addItem(channel);
				// 延迟执行移动动画
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							final int[] endLocation = new int[2];
							// 获取我的行情最后一项的View
							View view = mUserGv.getChildAt(mUserGv.getLastVisiblePosition());
							// 获取终点的坐标
							view.getLocationInWindow(endLocation);
							// Both start and end points are window coordinates, so the flight
							// lines up across the two grids even though they are different views.
							MoveAnim(moveImageView, startLocation, endLocation, channel, girdViewHQList, false, type);
							// Marks the tapped position so onAnimationEnd removes it from this
							// category grid after the flight.
							adapter.setRemove(position);

						} catch (Exception ignored) {
							// If any step fails, the flag is cleared so the next tap can start a
							// move; the hidden copy already added to the user grid is left as it
							// is.
							mIsMoving = false;

						}
					}
				}, 50L);
			}
		}

	}

}
