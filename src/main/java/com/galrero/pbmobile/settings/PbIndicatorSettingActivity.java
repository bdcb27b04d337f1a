/*
 * Shows a drag-sortable settings list that combines K-line form choices with the user's selected
 * main and sub chart indicators, and lets the user reorder, delete, configure or add them.
 * initIndicatorList, run on every onResume, builds one flat list: a K-line form block, a main
 * title row, the main indicators, a sub title row and the sub indicators. It hands that list to
 * IndicatorDragAdapter together with the positions of the two title rows. The drop listener and
 * the delete buttons change the flat list through the adapter's remove and insert, which keep
 * mainSelectedList and subSelectedList in step, and then pass the changed list to PbIndexManager.
 * The chosen K-line form is read from and saved to PbSettingDataManager, and leaving the screen
 * sets result 200 with the INTENT_KEY_INDICATOR flag.
 */
package com.galrero.pbmobile.settings;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.render.PbFFConstants;
import com.galrero.pbmobile.customui.render.index.indexgraph.PbIndexBean;
import com.galrero.pbmobile.customui.render.index.indexgraph.PbIndexManager;
import com.galrero.pbmobile.dslv.PbDragSortListView;
import com.galrero.pbmobile.utils.PbSettingDataManager;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbIndicatorSettingActivity extends PbBaseActivity implements View.OnClickListener {

	public final static int INDICATOR_REQUEST_CODE = 100;
	public final static String INTENT_KEY_INDICATOR = "indicator";
	
	private ImageView ivBack;
	private TextView mTvTitle;
	private View mRlAdd;
	
	private PbDragSortListView mDragListView;
	private IndicatorDragAdapter mDragAdapter;
	/**
	 * Hold the lists returned by PbIndexManager; each indicator row of mAllSelectedList must match
	 * the entry here at position minus separator minus one, because remove and insert index them
	 * that way.
	 */
	private ArrayList<PbIndexBean> mainSelectedList;
	private ArrayList<PbIndexBean> subSelectedList;
	private ArrayList<PbIndexBean> mAllSelectedList;
	/**
	 * Id of the K-line form row that shows the check mark; initView replaces this default with the
	 * saved value before any row is drawn.
	 */
	private String selectedKlineForm = "CANDLE";
	
	@Override
	public void onPreCreated() {
		super.onPreCreated();
		setContentView(R.layout.pb_indicator_setting_activity);
		// Views can only be looked up after setContentView; the list itself is built later, in
		// onResume.
		initView();
		initViewColors();
	}
	
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.img_public_head_left_back);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(this);
		
		mTvTitle =  (TextView)findViewById(R.id.tv_public_head_middle_name);
		mTvTitle.setVisibility(View.VISIBLE);
		mTvTitle.setText(getResources().getText(R.string.IDS_Indicator_Setting));
		
		mRlAdd = findViewById(R.id.rlayout_indicator_add);
		mRlAdd.setOnClickListener(this);

		initSelectedKlineFormId();
	}
	
	private void initSelectedKlineFormId() {
		selectedKlineForm = PbSettingDataManager.getKlineFormType();
	}
	
	// Item types: -1 title row, 2 K-line form, 0 main indicator, 1 sub indicator
	private ArrayList<PbIndexBean> getKLineFormBeans() {
		ArrayList<PbIndexBean> klineforms = new ArrayList<PbIndexBean>();
		
		// Each block starts with a type -1 title row whose id holds the title text; form rows
		// carry their form id and a display name.
		PbIndexBean indexBean = new PbIndexBean();
		indexBean.setType(-1);
		indexBean.setIndexId(getResources().getString(R.string.IDS_Indicator_KlineForm));
		klineforms.add(indexBean);
		
		indexBean = new PbIndexBean();
		indexBean.setType(2);
		indexBean.setIndexId("CANDLE");
		indexBean.IndexName = "K线";
		klineforms.add(indexBean);
		
		indexBean = new PbIndexBean();
		indexBean.setType(2);
		indexBean.setIndexId("BAR");
		indexBean.IndexName = "美国线";
		klineforms.add(indexBean);
		
		indexBean = new PbIndexBean();
		indexBean.setType(2);
		indexBean.setIndexId("TOWER");
		indexBean.IndexName = "宝塔线";
		klineforms.add(indexBean);
		
		indexBean = new PbIndexBean();
		indexBean.setType(2);
		indexBean.setIndexId("CLOSE");
		indexBean.IndexName = "收盘价线";
		klineforms.add(indexBean);
		
		return klineforms;
	}
	
	private void initViewColors(){
		// Applies theme colours, looked up by theme colour id, to the page background, the add
		// row, its divider line and its label.
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.rlayout_indicator_setting,"c_4_2");
		
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.rlayout_indicator_add,"c_4_15");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.line_add,"c_4_14");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.main_indicator_add,"c_1_1");
	}
	
    protected void onResume() 
    {
    	super.onResume();
    	
    	// Rebuilding the list here means indicators added in PbIndicatorAddActivity appear when
    	// the user comes back.
    	initIndicatorList();
    }
	
    private void initIndicatorList() {
		mainSelectedList = PbIndexManager.getInstance().getSelectedMainIndex();
		subSelectedList = PbIndexManager.getInstance().getSelectedSubIndex();
		
		mAllSelectedList = new ArrayList<PbIndexBean>();

		ArrayList<PbIndexBean> klineforms = getKLineFormBeans();
		mAllSelectedList.addAll(klineforms);
		
		PbIndexBean indexBean = new PbIndexBean();
		indexBean.setType(-1);
		indexBean.setIndexId(getResources().getString(R.string.IDS_Indicator_Main));
		mAllSelectedList.add(indexBean);
		
		mAllSelectedList.addAll(mainSelectedList);
		
		indexBean = new PbIndexBean();
		indexBean.setType(-1);
		indexBean.setIndexId(getResources().getString(R.string.IDS_Indicator_Sub));
		mAllSelectedList.add(indexBean);
		
		mAllSelectedList.addAll(subSelectedList);
		
		// The main title sits at index 5 (four forms plus their title) and the sub title at 5 +
		// main count + 1; with 3 main indicators the main rows are 6 to 8, the sub title is 9 and
		// sub rows start at 10.
		mDragAdapter = new IndicatorDragAdapter(this, mAllSelectedList, klineforms.size(), klineforms.size() + mainSelectedList.size() + 1);
		
		mDragListView = (PbDragSortListView) findViewById(R.id.dslv_indicator);
		
		mDragListView.setAdapter(mDragAdapter);
		mDragListView.setDragEnabled(true);
		mDragListView.setClickable(false);
		
		mDragListView.setDropListener(onDrop);
		
    }
	
	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		if (viewID == R.id.img_public_head_left_back) {
			onback();
		} else if (viewID == R.id.rlayout_indicator_add) {
			// The add screen is started without a result; its changes are picked up by onResume.
			Intent intent = new Intent(this, PbIndicatorAddActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Consuming the back key here means that path also sets the result before finishing.
			return onback();
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private boolean onback() {
		Intent intent = new Intent();
		intent.putExtra(INTENT_KEY_INDICATOR, true);
		setResult(200, intent);
		finish();
		return true;
	}
	
	// 拖动监听
	private PbDragSortListView.DropListener onDrop = new PbDragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			if (from != to && mDragAdapter != null) {
				PbIndexBean item = (PbIndexBean) mDragAdapter.getItem(from);
				int indicatorType = mDragAdapter.getIndicatorType(from);
				if (indicatorType == 0) {
					if (to > mDragAdapter.mainSepIndex && to < mDragAdapter.subSepIndex) {
						mDragAdapter.remove(from);
						mDragAdapter.insert(to, item);
						PbIndexManager.getInstance().updateMainIndicatorSelected(getApplicationContext(),
								mainSelectedList);
					} else if (to <= mDragAdapter.mainSepIndex) {
						mDragAdapter.remove(from);
						mDragAdapter.insert(mDragAdapter.mainSepIndex + 1, item);	
						PbIndexManager.getInstance().updateMainIndicatorSelected(getApplicationContext(),
								mainSelectedList);
					} else {
						mDragAdapter.remove(from);
						// After the removal the sub title has moved up into subSepIndex - 1, so
						// inserting there puts the row last in the main block; with rows 6 to 8
						// and sub title 9, dragging row 6 below 9 lands it at 8.
						mDragAdapter.insert(mDragAdapter.subSepIndex - 1, item);	
						PbIndexManager.getInstance().updateMainIndicatorSelected(getApplicationContext(),
								mainSelectedList);
					}
				} else if (1 == indicatorType) {
					if (to > mDragAdapter.subSepIndex) {
						mDragAdapter.remove(from);
						// When a row is dropped on the last position, the list is one shorter
						// after the removal, so insert takes its append branch.
						mDragAdapter.insert(to, item);
						PbIndexManager.getInstance().updateSubIndicatorSelected(getApplicationContext(),
								subSelectedList);
					} else {
						mDragAdapter.remove(from);
						mDragAdapter.insert(mDragAdapter.subSepIndex + 1, item);	
						PbIndexManager.getInstance().updateSubIndicatorSelected(getApplicationContext(),
								subSelectedList);
					}
				}
			}
		}
	};

	
	/**
	 * 获取可显示副图个数的最小值，即至少保留
	 */
	private int getLeastSubIndicatorNum() {
		// The result is at least 1 even when getSubViewNum returns 0 or less.
		int subViewNum = PbFFConstants.getSubViewNum();
		
		return Math.max(1, subViewNum);
	}
	
	/*
	 * 拖动列表类
	 */
	class IndicatorDragAdapter extends BaseAdapter{
        private ArrayList<PbIndexBean> list;		// 已选显示列表
        private Context context;
        private int mainSepIndex;
        private int subSepIndex;

		
		public IndicatorDragAdapter(Context context, ArrayList<PbIndexBean> list, int mainSepIndex, int subSepIndex){
			this.context = context;
			this.list = list;
			this.mainSepIndex = mainSepIndex;
			this.subSepIndex = subSepIndex;
		}

		public int getCount() {
			return list == null ? 0 : list.size();
		}

		public Object getItem(int position) {
			return list == null ? null : list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Finds the row's section from its position before removing it, then removes the matching
		 * sublist entry at position minus separator minus one; position 7 with mainSepIndex 5
		 * removes main entry 1. subSepIndex is left alone, so callers that change the main count
		 * must adjust it.
		 */
		public void remove(int newPos){
			if(list != null && newPos < list.size()){
				int indicatorType = mDragAdapter.getIndicatorType(newPos);
				if (indicatorType == 0) {
					mainSelectedList.remove(newPos - mainSepIndex - 1);
				} else if (1 == indicatorType) {
					subSelectedList.remove(newPos - subSepIndex - 1);
				}
				list.remove(newPos);
				notifyDataSetChanged();
			}
		}
		
		/**
		 * The section comes from the bean's own type, not from the position, so callers must pass
		 * a position inside that section. A position at or past the end only appends, and only for
		 * sub indicators, which covers a sub row dropped last.
		 */
		public void insert(int position, PbIndexBean indexBean){
			
			int type = indexBean.getType();
			
			if (list != null && position < list.size()) {
				if (type == 0) {
					mainSelectedList.add(position - mainSepIndex - 1, indexBean);
				} else if (1 == type) {
					subSelectedList.add(position - subSepIndex - 1, indexBean);
				}
				list.add(position, indexBean);
				
				notifyDataSetChanged();
			} else if (list != null && position >= list.size() && 1 == type) {
				subSelectedList.add(indexBean);
				list.add(indexBean);
				notifyDataSetChanged();
			}
		}
		
		// 0: main indicator row, 1: sub indicator row, -1: anything else
		public int getIndicatorType(int position) {
			// Title rows and everything up to mainSepIndex, including the K-line forms, give -1.
			// The separators are read from the activity's mDragAdapter rather than from this
			// instance.
			int indicatorType = -1;
			
			if (position > mDragAdapter.mainSepIndex && position < mDragAdapter.subSepIndex) {
				indicatorType = 0;
			} else if (position > mDragAdapter.subSepIndex && position < mDragAdapter.getCount()) {
				indicatorType = 1;
			}	

			return indicatorType;
		}
		
		public int getMainIndicatorCount() {
			return mainSelectedList.size();
		}
		
		public int getSubIndicatorCount() {
			return subSelectedList.size();
		}
		
		public View getView(final int position, View convertView, ViewGroup parent){
			ViewHolder viewHolder = null;
			final PbIndexBean bean = (PbIndexBean)getItem(position);
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.pb_indicator_setting_item, null);
				viewHolder.iv_delete = (ImageView)convertView.findViewById(R.id.btn_indicator_delete);
				viewHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_indicator_name);
				viewHolder.iv_setting = (ImageView)convertView.findViewById(R.id.btn_indicator_setting);
				viewHolder.iv_drag = (ImageView)convertView.findViewById(R.id.drag_handle);
				viewHolder.line = convertView.findViewById(R.id.line_zbsz);
				viewHolder.iv_check = (ImageView)convertView.findViewById(R.id.btn_indicator_check);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			viewHolder.tv_name.setText(PbIndexBean.getIndexNameByIndexId(bean));
			
			// Title rows get the page background colour so they read as section headers.
			if (-1 == bean.getType()) {
				convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_2"));
			} else {
				convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_15"));
			}
			
			// Rows are recycled, so the name click listener is set on K-line form rows and cleared
			// on every other row; tapping a form saves it and redraws so the check mark moves.
			if (2 == bean.getType()) {
				viewHolder.tv_name.setOnClickListener((v) -> {
					selectedKlineForm = bean.IndexId;
					PbSettingDataManager.saveKlineFormType(selectedKlineForm);
					notifyDataSetChanged();
				});
			} else {
				viewHolder.tv_name.setOnClickListener(null);
			}
			
			if (-1 == bean.getType()) {
				viewHolder.tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
				viewHolder.iv_delete.setVisibility(View.GONE);
				viewHolder.iv_setting.setVisibility(View.GONE);
				viewHolder.iv_drag.setVisibility(View.GONE);
				viewHolder.iv_check.setVisibility(View.GONE);
			} else if (2 == bean.getType()) {
				viewHolder.tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
				viewHolder.iv_delete.setVisibility(View.GONE);
				viewHolder.iv_setting.setVisibility(View.GONE);
				viewHolder.iv_drag.setVisibility(View.GONE);
				
				if (bean.getIndexId().equals(selectedKlineForm)) {
					viewHolder.iv_check.setVisibility(View.VISIBLE);	
				} else {
					viewHolder.iv_check.setVisibility(View.GONE);
				}
			} else {
				viewHolder.tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
				viewHolder.iv_delete.setVisibility(View.VISIBLE);
				viewHolder.iv_check.setVisibility(View.GONE);
				
				// The parameter button appears only for indicators that PbIndexBean reports as
				// settable.
				if (PbIndexBean.isSetEnable(bean.IndexId)) {
					viewHolder.iv_setting.setVisibility(View.VISIBLE);
				} else {
					viewHolder.iv_setting.setVisibility(View.GONE);	
				}
				
				viewHolder.iv_drag.setVisibility(View.VISIBLE);
			}
			
			// A new listener is bound on every draw because it captures the row position; the
			// buttons are hidden on title and K-line form rows, so only indicator rows can fire
			// it.
			viewHolder.iv_delete.setOnClickListener(new IndicatorClickListener(position, viewHolder));
			viewHolder.iv_setting.setOnClickListener(new IndicatorClickListener(position, viewHolder));
			
			viewHolder.line.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_14"));
			
			return convertView;
		}
		
		class ViewHolder{
			ImageView iv_delete;
			TextView  tv_name;
			ImageView iv_setting;
			ImageView iv_drag;
			View line;
			ImageView iv_check;
		}
		/**
		 * Handles the delete and parameter buttons of one drawn row, using the position captured
		 * when the row was drawn.
		 */
		class IndicatorClickListener implements View.OnClickListener {

			private int mPosition;
			private ViewHolder mViewHolder;
			/**
			 * Per-listener flag that keeps this row from opening a second minimum-count dialog
			 * until its confirm button is tapped.
			 */
			private boolean isDialogShowing = false;
			
			public IndicatorClickListener(int position, ViewHolder viewHolder) {
				super();
				this.mPosition = position;
				this.mViewHolder = viewHolder;
			}

			@Override
			public void onClick(View v) {
				
				if (v == mViewHolder.iv_delete) {
					if (list != null) {
						int listSize = list.size();
						if (mPosition < listSize) {
							int indicatorType = mDragAdapter.getIndicatorType(mPosition);
							if (indicatorType == 0) {
								// At least one main indicator must remain; when only one is left,
								// the dialog is shown instead of a removal.
								if (mDragAdapter.getMainIndicatorCount() <= 1 && !isDialogShowing) {
									isDialogShowing = true;
									atLeastOneIndicator("请至少保留1个主图常用指标!");
								} else {
									mDragAdapter.remove(mPosition);
									// Deleting a main row moves the sub title up by one; without
									// this step, later section lookups and sublist offsets would
									// be one row off.
									subSepIndex--;
									PbIndexManager.getInstance().updateMainIndicatorSelected(getApplicationContext(),
											mainSelectedList);
								}

							} else if (1 == indicatorType) {
								int leastSubIndicatorNum = getLeastSubIndicatorNum();
								// The minimum comes from getLeastSubIndicatorNum; with a sub view
								// count of 2, deleting is refused while two or fewer remain.
								if (mDragAdapter.getSubIndicatorCount() <= leastSubIndicatorNum && !isDialogShowing) {
									isDialogShowing = true;
									atLeastOneIndicator(String.format("请至少保留%s个副图常用指标!", leastSubIndicatorNum)); 
								} else {
									// No separator needs updating here, since sub rows come after
									// both title rows.
									mDragAdapter.remove(mPosition);
									PbIndexManager.getInstance().updateSubIndicatorSelected(getApplicationContext(),
											subSelectedList);
								}

							}
						}
					}
					
				} else if (v == mViewHolder.iv_setting) {
					
					if (list != null) {
						int listSize = list.size();
						if (mPosition < listSize) {
							if (context != null) {
								// Opens PbIndicatorParamSettingActivity for this row's indicator,
								// passing its id under the key IndicatorId.
								PbIndexBean bean = list.get(mPosition);
								Intent intent = new Intent();
								intent.putExtra("IndicatorId", bean.IndexId);
								intent.setClass(context, PbIndicatorParamSettingActivity.class);
								context.startActivity(intent);
							}
						}
					}
				}
			}
			
			/**
			 * Shows a dialog that cannot be cancelled; its confirm button clears isDialogShowing
			 * so the minimum check can show the dialog again.
			 */
			private void atLeastOneIndicator(String errorMsg) {
				new PbAlertDialog(PbIndicatorSettingActivity.this)
				.builder()
				.setTitle("提示")
				.setMsg(errorMsg)
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.setPositiveButton("确定",new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isDialogShowing = false;
					}
				}).show();
			}
		}
	}
}
