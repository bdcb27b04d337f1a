/*
 * A grouped selector: a title bar with a switch-style CheckBox above a three-column grid of
 * toggleable text buttons, one per JkjlInfo. The box and the buttons follow each other both ways.
 * Checking or unchecking the box selects or clears every button, and clicking buttons can check or
 * uncheck the box. Changes are reported to OnItemSelectListener. initViewData fills the grid, and
 * getSelectId and writeSelectStatus read the selected flags back out. Colors and sizes come from
 * the HqConditionSelector settings domain.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.ControlList.JkjlInfo;
import com.syvitix.tdxhqgg.R;

import java.util.ArrayList;
import java.util.List;

public class JkjlItemView extends LinearLayout {
	private GridLayout mGridLayout;
	private Context mContext;
	private TextView tvTitle;
	//一个标志位，联动
	boolean gangedStatus;
	private CheckBox checkbox;
	private RelativeLayout rlTitle;
	/**
	 * Holds the buttons in grid order. Every bulk change, query and write walks this list.
	 */
	List<TextView> tvTitleList;
	OnItemSelectListener onItemSelectListener;
	//xml的字体与颜色设置
	private ColorSet colorSet;
	private SizeSet sizeSet;
	//按钮背景，选中与未选中
	private GradientDrawable drawableNormal;
	private GradientDrawable drawableSelected;
	/**
	 * When true, the CheckBox is hidden and every click first clears the whole group. Exactly one
	 * button is therefore selected after any click.
	 */
	private boolean selectZxg;

	public JkjlItemView(Context context, boolean selectZxg) {
		this(context, null);
		this.selectZxg = selectZxg;
		// INVISIBLE rather than GONE keeps the box's space in the title bar.
		checkbox.setVisibility(selectZxg ? INVISIBLE : VISIBLE);
	}

	public JkjlItemView(Context context) {
		this(context, null);
	}

	public JkjlItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		colorSet = new ColorSet();
		sizeSet = new SizeSet();

		tvTitleList = new ArrayList<>();
		// Inflating with this view as root makes the found views children of this LinearLayout.
		View view = View.inflate(context, R.layout.ydlx_content_item, this);
		setOrientation(LinearLayout.VERTICAL);
		rlTitle = view.findViewById(R.id.rlTitle);
		tvTitle = view.findViewById(R.id.tvTitle);
		checkbox = view.findViewById(R.id.checkbox);
		mGridLayout = view.findViewById(R.id.mGridLayout);

		//设置列个数为3个
		mGridLayout.setColumnCount(3);

		tvTitle.setTextColor(colorSet.txtColor);
		tvTitle.setTextSize(sizeSet.titleFont);

		//设置CheckBox的背景
		checkbox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		Drawable drawableOff = tdxAppFuncs.getInstance().GetResDrawable("switch_off");
		Drawable drawableOn = tdxAppFuncs.getInstance().GetResDrawable("switch_on");
		//一定要两个都设置可以
		StateListDrawable drawableCB = new StateListDrawable();
		drawableCB.addState(new int[]{android.R.attr.state_checked}, drawableOn);
		// StateListDrawable uses the first entry that matches. The empty state set matches
		// everything, so it must come after the checked entry.
		drawableCB.addState(new int[]{}, drawableOff);
		checkbox.setBackground(drawableCB);

		//默认CheckBox是选中状态，用户点击之后转为false
		checkbox.setChecked(true);
		int h = tdxAppFuncs.getInstance().GetValueByVRate(26.0f);
		int w = tdxAppFuncs.getInstance().GetValueByVRate(36.0f);
		checkbox.setHeight(h);
		checkbox.setWidth(w);
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				//联动标志位
				if (gangedStatus) {
					gangedStatus = false;
					return;
				}

				// The false argument makes selectAllView and restoreView change only the buttons.
				// That avoids setting this CheckBox again from inside its own listener.
				if (isChecked) {
					//全部选中
					selectAllView(false);
					onItemSelectListener.itemSelect(true);
				} else {
					//全不选
					restoreView(false);
					onItemSelectListener.itemSelect(false);
				}
			}
		});
	}

	public void initViewData(String title, List<JkjlInfo> jkjlList) {
		// The grid is built before the title. An empty or null title hides the whole title bar,
		// including the CheckBox.
		initGridLayout(jkjlList);
		if (TextUtils.isEmpty(title)) {
			//设置为空之后隐藏标题栏
			rlTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setText(title);
		}
	}

	public void initChecked(boolean check) {
		// Fires the change listener, which also selects or clears all buttons and reports. This
		// happens only when the state actually changes.
		checkbox.setChecked(check);
	}

	public String getTitleText() {
		return tvTitle.getText().toString();
	}

	/*该CheckBox是否选中*/
	public boolean getItemChecked() {
		return checkbox.isChecked();
	}

	private void initGridLayout(List<JkjlInfo> jkjlInfoList) {
		int space = tdxAppFuncs.getInstance().GetValueByVRate(10.0f);
		//按钮选中与未选中的背景
		drawableNormal = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.shape_jkjl_item_normal);
		drawableSelected = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.shape_jkjl_item_selected);
		drawableNormal.setColor(colorSet.btnBackColor);
		drawableSelected.setStroke(space / 10, colorSet.btnTxtColor_Sel);

		for (int i = 0; i < jkjlInfoList.size(); i++) {
			//构建TextView的参数
			GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
			// Weight 1 with width 0 makes the three columns share the row width equally.
			if (Build.VERSION.SDK_INT >= 21) {
				layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
				layoutParams.width = 0;
			}

			final JkjlInfo jkjlInfo = jkjlInfoList.get(i);
			final TextView tv = new TextView(mContext);
			tv.setText(jkjlInfo.getName());

			initSelectText(tv, jkjlInfo.isInitSelect());

			tv.setTextSize(sizeSet.titleFont);
			tv.setGravity(Gravity.CENTER);
			tv.setTag(jkjlInfo);
			// Only the middle column (index 1, 4, 7 …) gets left and right margins of edge, which
			// spaces it from both neighbours. Every button gets a bottom margin of space.
			boolean verticalCenter = (i % 3) == 1;
			layoutParams.setMargins(verticalCenter ? sizeSet.edge : 0, 0, verticalCenter ? sizeSet.edge : 0, sizeSet.space);
			mGridLayout.addView(tv, layoutParams);

			// A button with an empty name still takes its grid cell, so later items keep their
			// columns. It also stays in tvTitleList, so bulk selection and getSelectId include it.
			if (TextUtils.isEmpty(jkjlInfo.getName())) {
				tv.setVisibility(INVISIBLE);
			}

			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					//标识自选股第一次进入为选中状态
					if (selectZxg && onItemSelectListener != null) {
						//设置为选中状态,一个灰色块
						onItemSelectListener.itemSelect(true);

						restoreView(false);
					}

					// Flips this button's selected flag. The checks below read the new value
					// through view.isSelected().
					initSelectText(tv, !view.isSelected());

					//当点击某个时，如果自选股CheckBox为不勾选状态，且点击后存在一个高亮选项，
					//则将自选股CheckBox进行勾选
					if (!selectZxg && view.isSelected() && !checkbox.isChecked()) {
						//联动勾选,将jkjl的标志改为true
						gangedStatus = true;
						// Without gangedStatus, the listener would select every button. Here only
						// the clicked button turns on, and the report is made directly.
						checkbox.setChecked(true);
						onItemSelectListener.itemSelect(true);
					}

					//自选股状态为勾选状态，点击按钮进行区分,勾选状态为红色，反之为白色
					//判断是否需要将该CheckBox取消选中，判断的依据是，当前整个Group中的高亮状态为false
					//调整未勾选
					if (!selectZxg && !view.isSelected() && checkbox.isChecked() && adjustUnCheck()) {
						// adjustUnCheck found no button still selected, so the box is unchecked
						// without the listener clearing buttons again.
						gangedStatus = true;
						checkbox.setChecked(false);
						onItemSelectListener.itemSelect(false);
					}
				}
			});
			tvTitleList.add(tv);
		}
	}

	private void initSelectText(TextView tv, boolean select) {
		// The selected flag is the state every other method reads. Background and text color are
		// always set to match it.
		tv.setSelected(select);
		//设置文本的背景颜色
		tv.setBackground(select ? drawableSelected : drawableNormal);
		//设置文本的颜色
		tv.setTextColor(select ? colorSet.btnTxtColor_Sel : colorSet.txtColor);
	}

	/*该CheckBox需要取消*/
	public boolean adjustUnCheck() {
		for (TextView tv : tvTitleList) {
			if (tv.isSelected())
				return false;
		}
		// Also true for a group with no buttons.
		return true;
	}

	/**
	 * @return 只返回选中的项目
	 */
	public List<JkjlInfo> getSelectId() {
		// Builds a new list on each call, holding the tags in grid order.
		List<JkjlInfo> jkjlInfoList = new ArrayList<>();
		for (TextView tv : tvTitleList) {
			if (tv.isSelected()) {
				jkjlInfoList.add((JkjlInfo) tv.getTag());
			}
		}
		return jkjlInfoList;
	}

	/*异动状态写入*/
	public void writeSelectStatus() {
		for (TextView tv : tvTitleList) {
			writeSelectText(tv);
		}
	}

	private void writeSelectText(TextView tv) {
		JkjlInfo jkjlInfo = (JkjlInfo) tv.getTag();
		// The id string is parsed as a decimal integer. State is written for every button,
		// selected or not.
		tdxProcessHq.getInstance().WriteZljkSetState(Integer.valueOf(jkjlInfo.getId()), tv.isSelected());
	}

	/*重置自选股的状态*/
	public void resetZxgDefault(String id) {
		for (TextView tv : tvTitleList) {
			JkjlInfo jkjlInfo = (JkjlInfo) tv.getTag();
			// Selects only the buttons whose id equals the given one and clears the rest. The
			// CheckBox is left unchanged.
			initSelectText(tv, jkjlInfo.getId().equals(id));
		}
	}

	/*初始全部为false，外加设置checkbox为false*/
	public void restoreView(boolean status) {
		//将该分组中所有为选中状态都恢复默认false
		for (TextView tv : tvTitleList) {
			// Button changes go through initSelectText, which never fires the CheckBox listener.
			initSelectText(tv, false);
		}
		//设置该分组中的checkbox为未选中状态
		if (status)
			checkbox.setChecked(false);
	}

	/*初始全部为true，外加设置checkbox为true*/
	public void selectAllView(boolean status) {
		//将该分组中所有项都设为选中状态
		for (TextView tv : tvTitleList) {
			// As in restoreView, the box is set only when status is true. That call fires the
			// listener, which selects all again and reports.
			initSelectText(tv, true);
		}
		//设置该分组中的checkbox为checked状态
		if (status)
			checkbox.setChecked(true);
	}

	/*回调每个Item的状态*/
	public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
		this.onItemSelectListener = onItemSelectListener;
	}

	interface OnItemSelectListener {
		/**
		 * The argument is true when the group moves into a selected state and false when it is
		 * cleared.
		 */
		void itemSelect(boolean allSelected);
	}


	/**
	 * Reads the text, selected text and button background colors from the HqConditionSelector
	 * domain. Color resets are ignored.
	 */
	class ColorSet extends TdxXtSetLoad {
		@Override
		public void onSetDoamin() {
			this.setDoaminKey("HqConditionSelector");
		}

		private int txtColor;
		private int btnTxtColor_Sel;
		private int btnBackColor;

		@Override
		public void loadXtSet() {
			txtColor = getTdxColorSet("TxtColor");
			btnBackColor = getTdxColorSet("BtnBackColor");
			btnTxtColor_Sel = getTdxColorSet("BtnTxtColor_Sel");
		}

		@Override
		public void onResetColor() {
		}
	}

	/**
	 * Reads the middle-column edge margin, the row spacing and the title font size from the same
	 * domain, with the margins scaled by the vertical rate.
	 */
	class SizeSet extends TdxXtSetLoad {
		@Override
		public void onSetDoamin() {
			this.setDoaminKey("HqConditionSelector");
		}

		private int edge;
		private int space;
		private float titleFont;

		@Override
		public void loadXtSet() {
			//设置边界
			edge = getValueByVRate("Edge");
			space = getValueByVRate("Space");
			titleFont = getFontSize1080_JZ("TitleFont");
		}

		@Override
		public void onResetColor() {
		}
	}

}
