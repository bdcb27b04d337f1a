/*
 * Shared base for the entrust and dealings list holders. Subclasses supply the title list, header
 * container and list view, and this class turns each title into a themed TextView added to the
 * header with a layout weight. Header building starts from onFinishInstantiate through
 * initListTitles, which subclasses may override for their own weights and alignment while still
 * adding cells through addTitleCell.
 */
package com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views;

import android.app.Activity;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.customviews.PbTradeHorizontalScrollView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

public abstract class EntrustAndDealingBaseViewHolder<C extends Activity> extends BaseViewHolder<C> {

	private PbTradeHorizontalScrollView hsvParent;

	/**
	 * getTitleCellCounts can be overridden and runs here during construction, so an override runs
	 * before the subclass's own field initialisers. The shown overrides read only
	 * TradeConfManager. Without a scroll container in the layout, no count is passed.
	 */
	protected EntrustAndDealingBaseViewHolder(C activity) {
		super(activity);
		hsvParent = (PbTradeHorizontalScrollView) findViewById(R.id.pbhsv_parent);
		if (hsvParent == null)
			return;
		hsvParent.setChildTitleCounts(getTitleCellCounts());
	}

	protected int getTitleCellCounts() {
		return getTitles().size();
	}

	protected abstract LinearLayout getTitleContainer();

	protected abstract List<String> getTitles();

	private TextView getTitleCell(String text, int gravity) {
		TextView textView = new TextView(mActivity);
		textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT));
		textView.setGravity(gravity);
		textView.setText(text);
		textView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Activity) mActivity).getResources().getDimension(R.dimen.pb_xxh_font33));
		return textView;
	}

	@Override
	protected void onFinishInstantiate() {
		initListTitles();
	}

	public void initListTitles() {
		if (PbTradeDetailUtils.isListEmpty(getTitles()))
			return;

		// Default weights are 1.1 for the first column and 1.0 for the rest, so with four titles
		// the first cell gets 1.1/4.1 of the header width.
		for (int i = 0; i < getTitles().size(); i++) {
			float width = 1.1f;
			int gravity = Gravity.LEFT;
			if (i != 0) {
				gravity = Gravity.RIGHT;
				width = 1.0f ;
			}

			addTitleCell(getTitleContainer(), getTitles().get(i), width, gravity);
		}

	}

	/**
	 * Each call resets the container width to the display width in pixels. The cell then gets zero
	 * width and the given weight, so all cells split that full row in proportion to their weights.
	 */
	protected void addTitleCell(LinearLayout container, String title, float widthWeight, int gravity) {
		ViewGroup.LayoutParams params = container.getLayoutParams();
		Point point = new Point();

		((Activity) mActivity).getWindowManager().getDefaultDisplay().getSize(point);
		params.width = point.x;
		container.setLayoutParams(params);

		TextView tvTitleCell = getTitleCell(title, gravity);
		container.addView(tvTitleCell);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvTitleCell.getLayoutParams();
		lp.weight = widthWeight;
		lp.width = 0;

		tvTitleCell.setLayoutParams(lp);
	}

	public abstract ListView getListView();
}
