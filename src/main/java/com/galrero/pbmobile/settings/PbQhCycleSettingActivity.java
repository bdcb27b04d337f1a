/*
 * Lets the user sort a market type's chart cycles into three sections (common, more and hidden)
 * and saves the new order on exit. onPreCreated reads the type extra set by startActForResult and
 * builds a PbCycleManager for it. onResume flattens the manager's three lists into one list with
 * two separator rows, which CycleDragAdapter shows in a PbDragSortListView. Drops and
 * visibility-icon taps both go through moveToAndNotifyChanged, which moves one row and then
 * enforces exactly four common cycles and at least one in more. The back arrow and the back key
 * both end in onback, which writes the sections back only if something moved.
 */
package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.dslv.PbDragSortListView;
import com.galrero.pbmobile.stockdetail.PbCycleBean;
import com.galrero.pbmobile.stockdetail.PbCycleManager;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbQhCycleSettingActivity extends PbBaseActivity implements View.OnClickListener {
	private static final String TAG = "PbQhCycleSettingActivit";
	private ImageView ivBack;
	private TextView mTvTitle;
	private TextView mTvCommonTitle;
	private String mType;
	private PbDragSortListView mDragListView;
	private CycleDragAdapter mDragAdapter;
	/**
	 * Built from the type extra in onPreCreated, read in initCycleList and written in onback.
	 */
	PbCycleManager cycleManager;
	/**
	 * Set by the adapter's moveTo and never cleared here; onback saves the sections only while it
	 * is true.
	 */
	private boolean isModified = false;//是否修改dragListview
	/**
	 * The adapter holds and reorders this same list instance, so it follows the on-screen order.
	 */
	private ArrayList<PbCycleBean> allCycleList;

	/**
	 * The type goes in the "type" extra that onPreCreated reads; the caller gets RESULT_OK for
	 * requestCode only when the order was changed.
	 */
	public static void startActForResult(Activity activity, String type, int requestCode) {
		Intent intent = new Intent(activity, PbQhCycleSettingActivity.class);
		intent.putExtra("type", type);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onPreCreated() {
		super.onPreCreated();
		setContentView(R.layout.pb_qh_cycle_setting_activity);
		mType = getIntent().getStringExtra("type");
		initView();
		initViewColors();
		// initView runs before this, so the title comes from mType alone; initCycleList in
		// onResume is the first code that reads the manager.
		cycleManager =new PbCycleManager(mType);
	}

	private void initView() {
		this.ivBack = (ImageView) this.findViewById(R.id.img_public_head_left_back);
		this.ivBack.setVisibility(View.VISIBLE);
		this.ivBack.setOnClickListener(this);

		this.mTvTitle = (TextView) this.findViewById(R.id.tv_public_head_middle_name);
		this.mTvTitle.setVisibility(View.VISIBLE);
		StringBuilder builder=new StringBuilder(getResources().getText(R.string.hqmenu_figure_tab_setting));
		// A null or unmatched type leaves the base title without a suffix.
		if ("QH".equals(mType)) {
			builder.append("（期货）");
		} else if ("WP".equals(mType)) {
			builder.append("（外盘）");
		} else if ("QQ".equals(mType)) {
			builder.append("（期权）");
		} else if ("GP".equals(mType)) {
			builder.append("（股票）");
		} else if ("GPQQ".equals(mType)) {
			builder.append("（股票期权）");
		} else if ("ZS".equals(mType)) {
			builder.append("（指数）");
		}
		mTvTitle.setText(builder.toString());

		mTvCommonTitle = (TextView) findViewById(R.id.tv_cycle_common_title);
		// This header names four items, the count that keepCommonAtFour enforces through
		// COMMON_SIZE.
		mTvCommonTitle.setText("默认显示（显示四个）");
	}

	private void initViewColors() {
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rlayout_qh_cycle_setting, "c_4_2");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_qh_cycle_setting_head, "c_2_1");

		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");

		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_cycle_common_title, "c_1_7");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_commcon_title, "c_4_14");
	}

	private PbDragSortListView.DropListener onDrop = new PbDragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// Dropping a row where it started returns before moveTo runs, so isModified is left as
			// it was.
			if (from == to) {
				return;
			}

			if (mDragAdapter != null) {
				// Separator rows can't be dragged away; after any other drop, the adapter's repair
				// steps fix the section sizes.
				if (from == mDragAdapter.mSepIndex || from == mDragAdapter.mSepIndex2) {
					return;
				}
				mDragAdapter.moveToAndNotifyChanged(from, to);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on resume from what PbCycleManager holds, unless there are unsaved moves.
		if (!isModified) {
			initCycleList();
		}
	}

	private void initCycleList() {
		ArrayList<PbCycleBean> commonCycles = cycleManager.getCommonCycles();
		ArrayList<PbCycleBean> moreCycles = cycleManager.getMoreCycles();
		ArrayList<PbCycleBean> hiddenCycles = cycleManager.getHiddenCycles();

		allCycleList = new ArrayList<>();
		allCycleList.addAll(commonCycles);

		// Separators are marked by viewType -1 (start of more) and -2 (start of hidden);
		// refreshAllSepIndex and getView find them by these values.
		PbCycleBean moreSep = new PbCycleBean(-1);
		allCycleList.add(moreSep);
		allCycleList.addAll(moreCycles);

		PbCycleBean hiddenSep = new PbCycleBean(-2);
		allCycleList.add(hiddenSep);
		allCycleList.addAll(hiddenCycles);

		// Example: 4 common and 3 more cycles put the more separator at index 4 and the hidden
		// separator at 4 + 3 + 1 = 8, where the extra 1 counts the first separator.
		int moreSepPosition = commonCycles.size();
		int hiddenSepPosition = commonCycles.size() + moreCycles.size() + 1;

		mDragAdapter = new CycleDragAdapter(this, allCycleList, moreSepPosition, hiddenSepPosition);
		// Both flags default to true when nothing is stored, and true keeps the guide images
		// hidden; they appear only when the stored value is false.
		boolean bhidePreCycle = PbPreferenceEngine.getInstance().getBoolean("hq_detail_guide", "pb_detail_drawer_setting_hide_cycle_new", true);
		boolean bshowPreCycle = PbPreferenceEngine.getInstance().getBoolean("hq_detail_guide", "pb_detail_drawer_setting_show_cycle_new", true);
		mDragAdapter.setbShowedShowCycleImg(bshowPreCycle);
		mDragAdapter.setbShowedHideCycleImg(bhidePreCycle);

		mDragListView = (PbDragSortListView) findViewById(R.id.dslv_cycle);
		mDragListView.setAdapter(mDragAdapter);
		mDragListView.setDragEnabled(true);
		//拖动后,被拖动的view的位置由drop函数处理
		mDragListView.setDropListener(onDrop);
		mDragListView.setClickable(false);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_public_head_left_back:
				onback();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// onback always returns true, so the back key is consumed and the default handling
			// does not run.
			return onback();
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean onback() {
		if (mDragAdapter != null) {
			// With no moves nothing is saved and setResult is never called, so the caller gets the
			// default RESULT_CANCELED.
			if (isModified){
				StringBuilder common=new StringBuilder();
				// Each section is written as its rows' viewType values joined by commas, using the
				// rows between separators; e.g. common viewTypes 1,2,3,4 give "1,2,3,4", and an
				// empty section gives an empty string.
				for (int i = 0; i < mDragAdapter.mSepIndex; i++) {
					common.append(mDragAdapter.getItem(i).viewType);
					common.append(",");
				}
				if (common.length()>0){
					common.deleteCharAt(common.length()-1);
				}

				StringBuilder more=new StringBuilder();
				for (int i = mDragAdapter.mSepIndex+1; i < mDragAdapter.mSepIndex2; i++) {
					more.append(mDragAdapter.getItem(i).viewType);
					more.append(",");
				}
				if (more.length()>0){
					more.deleteCharAt(more.length()-1);
				}

				StringBuilder hidden=new StringBuilder();
				for (int i = mDragAdapter.mSepIndex2+1; i < mDragAdapter.getCount(); i++) {
					hidden.append(mDragAdapter.getItem(i).viewType);
					hidden.append(",");
				}
				if (hidden.length()>0){
					hidden.deleteCharAt(hidden.length()-1);
				}

				cycleManager.saveCommonCycleSetting(common.toString());
				cycleManager.saveMoreCycleSetting(more.toString());
				cycleManager.saveHiddenCycleSetting(hidden.toString());

				Intent intent=new Intent();
				setResult(RESULT_OK,intent);
			}
		}
		// Both guide flags are stored as true on every exit, so the next initCycleList reads true
		// and the guide images stay hidden.
		PbPreferenceEngine.getInstance().saveBoolean("hq_detail_guide", "pb_detail_drawer_setting_hide_cycle_new", true);
		PbPreferenceEngine.getInstance().saveBoolean("hq_detail_guide", "pb_detail_drawer_setting_show_cycle_new", true);
		finish();
		return true;
	}

	class CycleDragAdapter extends BaseAdapter {
		private static final String TAG = "CycleDragAdapter";
		ArrayList<PbCycleBean> items;
		private Context context;
		/**
		 * Indices of the -1 and -2 separator rows; moveTo rescans them after each move, and
		 * getView also overwrites them when it binds a separator row.
		 */
		public int mSepIndex;
		public int mSepIndex2;
		/**
		 * keepMoreAtLeastOne treats a gap this small between the two separators as an empty more
		 * section.
		 */
		private static final int MORE_AT_LEAST = 1;//更多显示中至少保持一个周期
		private static final int COMMON_SIZE = 4;
		private boolean bShowedShowCycleImg;
		private boolean bShowedHideCycleImg;

		public CycleDragAdapter(Context context, ArrayList<PbCycleBean> items, int mSepIndex, int headerCount) {
			this.context = context;
			this.items = items;
			this.mSepIndex = mSepIndex;
			this.mSepIndex2 = headerCount;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public PbCycleBean getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids follow the position, so a row's id changes when the row moves.
			return position;
		}

		public int getTrendViewPosition() {
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					PbCycleBean currCycle = items.get(i);
					if (currCycle != null && PbCycleBean.isQHTrendView(currCycle.viewType)) {
						return i;
					}
				}
			}
			return 0;
		}

		/**
		 * Rescans the whole list for the -1 and -2 rows, so the separator indices stay correct
		 * whatever rows a move shifted.
		 */
		private void refreshAllSepIndex() {
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					PbCycleBean currCycle = items.get(i);
					if (currCycle != null) {
						if (currCycle.viewType == -1) {
							mSepIndex = i;
						} else if (currCycle.viewType == -2) {
							mSepIndex2 = i;
						}
					}
				}
			}
		}

		/**
		 * 将第from位置的元素移动至第to位置
		 */
		private void moveTo(int from, int to) {
			// to indexes the list after removal; e.g. moving 1 to 5 shifts the rows that were at 2
			// to 5 up by one and leaves the moved item at 5.
			PbCycleBean fromCycle = items.get(from);
			items.remove(from);
			items.add(to, fromCycle);
			refreshAllSepIndex();
			isModified = true;
		}

		private void printList() {
			StringBuilder stringBuilder = new StringBuilder();
			for (int i = 0; i < items.size(); i++) {
				stringBuilder.append(items.get(i).viewTypeString + ",");
			}
			PbLog.d(TAG, stringBuilder.toString());
		}

		/**
		 * Runs the user's move first and then the two repair steps in this order, each of which
		 * may call moveTo once more; each step reads the separator indices that the previous
		 * moveTo refreshed.
		 */
		public void moveToAndNotifyChanged(int from, int to) {
			moveTo(from, to);
			keepCommonAtFour();
			keepMoreAtLeastOne();
			notifyDataSetChanged();
		}

		/*默认显示保持四个周期*/
		private void keepCommonAtFour() {
			// One user move changes the common count by at most one, so a single step restores
			// four. Example: hiding row 1 of 4 leaves the separator at 3, and moveTo(4, 3) pulls
			// the first more cycle up as the fourth common one. With five common cycles, the last
			// one moves just past the separator to head the more section.
			if (mSepIndex < COMMON_SIZE) {
				moveTo(mSepIndex + 1, mSepIndex);
			} else if (mSepIndex > COMMON_SIZE) {
				moveTo(mSepIndex - 1, mSepIndex);
			}
		}
		private void keepTrendInCommon(){
			int firstCommon = getTrendViewPosition();
			if (firstCommon == mSepIndex - 1) {
				moveTo(firstCommon - 1, mSepIndex + 1);
			} else if (firstCommon < mSepIndex - 1) {
				moveTo(mSepIndex - 1, mSepIndex);
			}
		}
		/*更多显示至少显示一个*/
		private void keepMoreAtLeastOne() {
			// A difference of 1 means the separators are adjacent; the first hidden cycle then
			// moves just before the hidden separator and becomes the only more cycle.
			if ((mSepIndex2 - mSepIndex) <= MORE_AT_LEAST) {
				moveTo(mSepIndex2 + 1, mSepIndex2);
			}
		}

		public boolean isbShowedShowCycleImg() {
			return bShowedShowCycleImg;
		}

		public void setbShowedShowCycleImg(boolean bShowedShowCycleImg) {
			this.bShowedShowCycleImg = bShowedShowCycleImg;
		}

		public boolean isbShowedHideCycleImg() {
			return bShowedHideCycleImg;
		}

		public void setbShowedHideCycleImg(boolean bShowedHideCycleImg) {
			this.bShowedHideCycleImg = bShowedHideCycleImg;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			PbCycleBean item = getItem(position);
			// Rows are inflated once and reused through the ViewHolder tag; visibility, text and
			// colors are set below on every bind, so a reused row keeps nothing from its previous
			// item.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.pb_qh_cycle_setting_item, null);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_cycle_name);
				holder.ivDragHandle = (ImageView) convertView.findViewById(R.id.drag_handle);
				holder.line = (View) convertView.findViewById(R.id.line_down);
				holder.ivVisibility = (ImageView) convertView.findViewById(R.id.iv_cycle_visibility);
				holder.ivGuide = (ImageView) convertView.findViewById(R.id.iv_guide_img);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (item.viewType == -1) {
				holder.ivDragHandle.setVisibility(View.GONE);
				holder.ivVisibility.setVisibility(View.GONE);
				holder.tvName.setText("更多显示（至少保留一个）");
				holder.tvName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
				convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_2"));
				// Binding a separator also records its current position, a second source for these
				// indices besides refreshAllSepIndex.
				mSepIndex = position;
			} else if (item.viewType == -2) {
				holder.ivDragHandle.setVisibility(View.GONE);
				holder.ivVisibility.setVisibility(View.GONE);
				holder.tvName.setText("隐藏");
				holder.tvName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
				convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_2"));
				mSepIndex2 = position;
			} else {
				holder.ivDragHandle.setVisibility(View.VISIBLE);
				holder.ivVisibility.setVisibility(View.VISIBLE);
				holder.tvName.setText(item.viewTypeString);
				holder.tvName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
				convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_15"));
			}

			holder.line.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_14"));

			// Rows after the hidden separator get the show icon and all others get the hide icon;
			// separator rows also take this branch, but their icon is gone.
			if (position > mSepIndex2) {
				holder.ivVisibility.setImageResource(R.drawable.pb_cycle_setting_visible);

				holder.ivVisibility.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Setting this flag hides the guide on the first hidden row from the next
						// redraw.
						bShowedHideCycleImg = true;
						moveToAndNotifyChanged(position, mSepIndex2); //隐藏到显示是从隐藏区移动到更多显示区的最后一条
					}
				});
			} else {
				holder.ivVisibility.setImageResource(R.drawable.pb_cycle_setting_invisible);

				holder.ivVisibility.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						bShowedShowCycleImg = true;
						// Removing the row first shifts the hidden separator up by one, so
						// inserting at mSepIndex2 makes the row the first hidden one; the repair
						// steps then refill any section this emptied.
						moveToAndNotifyChanged(position, mSepIndex2);
					}
				});
			}

			// Each guide image sits on the first row of its section and disappears once its flag
			// is set, either by a tap or by reading true from preferences.
			if (!bShowedShowCycleImg && position == mSepIndex + 1) {//隐藏周期时的提示语
				holder.ivGuide.setVisibility(View.VISIBLE);
				holder.ivGuide.setImageResource(R.drawable.pb_guide_hide_cycle);
			} else if (!bShowedHideCycleImg && position == mSepIndex2 + 1) {//显示周期时的提示语
				holder.ivGuide.setVisibility(View.VISIBLE);
				holder.ivGuide.setImageResource(R.drawable.pb_guide_show_cycle);
			} else {
				holder.ivGuide.setVisibility(View.GONE);
			}


			return convertView;
		}


		/**
		 * Caches a row's child views, so findViewById runs only when the row is first inflated.
		 */
		class ViewHolder {
			TextView tvName;//周期
			ImageView ivDragHandle;//拖拽图标
			View line;//分割线
			ImageView ivVisibility;//显示/隐藏周期图标
			ImageView ivGuide;//显示/隐藏周期提示
		}
	}
}
